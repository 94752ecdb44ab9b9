package in.talbedor.skoolbuddy.bangla.version;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.b;
import com.google.firebase.database.c;
import com.google.firebase.database.n;

/**
 * Adds one row for a period to routineLayout: the key, then start and end times, then the period
 * and teacher details.
 */
final class PeriodDetailListener implements n {
    final RoutinePublishFragment fragment;
    final String key;

    PeriodDetailListener(RoutinePublishFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void a(b dataSnapshot) {
        // fill variables
        String endHour = (String) dataSnapshot.a("end_hour").c();
        String endMinute = (String) dataSnapshot.a("end_minute").c();
        String endPeriod = (String) dataSnapshot.a("end_period").c();
        String periodName = (String) dataSnapshot.a("period_name").c();
        String startHour = (String) dataSnapshot.a("start_hour").c();
        String startMinute = (String) dataSnapshot.a("start_minute").c();
        String startPeriod = (String) dataSnapshot.a("start_period").c();
        String teacherID = (String) dataSnapshot.a("teacher_id").c();
        String teacherName = (String) dataSnapshot.a("teacher_name").c();

        // Create views
        LinearLayout youngerSonLayout = new LinearLayout(fragment.getContext());
        //noinspection ResourceType
        youngerSonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) youngerSonLayout.getLayoutParams()).setMargins(16, 16, 16, 4);
        youngerSonLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView headerTextView = new TextView(fragment.getContext());
        // MATCH_PARENT height keeps the header as tall as the two-line columns beside it.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params = layoutParams1;
        params.setMargins(0, 0, 0, 0);
        headerTextView.setPadding(4, 4, 4, 4);
        headerTextView.setLayoutParams(params);
        headerTextView.setText(key);
        headerTextView.setTextColor(android.support.v4.a.a_2.c(fragment.getContext(), R.color.white));

        TextView timeTextView = new TextView(fragment.getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = layoutParams2;
        params2.setMargins(0, 0, 0, 0);
        timeTextView.setPadding(4, 4, 4, 4);
        timeTextView.setLayoutParams(params2);
        // For example, start "8","05","AM" and end "8","45","AM" gives "8:05 AM\n8:45 AM". A null
        // field is printed as "null".
        timeTextView.setText(startHour + ":" + startMinute + " " + startPeriod + "\n" + endHour + ":" + endMinute + " " + endPeriod);
        timeTextView.setTextColor(android.support.v4.a.a_2.c(fragment.getContext(), R.color.white));

        TextView infoTextView = new TextView(fragment.getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params3 = layoutParams3;
        params3.setMargins(0, 0, 0, 0);
        infoTextView.setPadding(4, 4, 4, 4);
        infoTextView.setLayoutParams(params3);
        infoTextView.setText(periodName + "\n" + teacherName + "(" + teacherID + ")");
        infoTextView.setTextColor(android.support.v4.a.a_2.c(fragment.getContext(), R.color.white));

        // Add to youngerson layout
        youngerSonLayout.addView(headerTextView);
        youngerSonLayout.addView(timeTextView);
        youngerSonLayout.addView(infoTextView);

        // Add to motherLayout
        fragment.routineLayout.addView(youngerSonLayout);
    }

    @Override
    public void a(c databaseError) {

    }
}
