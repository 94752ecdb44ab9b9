/*
 * Turns one period node of a day's routine into a row in the fragment's routineLayout.
 * RoutineLoadListener creates one instance per period key and passes that key in. onDataChange
 * reads the period's time, name and teacher fields, builds a horizontal LinearLayout holding three
 * white TextViews, and appends it after any rows already shown. Rows appear in the order their
 * callbacks run, and the fragment clears routineLayout before each new load, so rows from an
 * earlier day are not mixed in.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class PeriodDetailListener implements ValueEventListener {
    final RoutinePublishFragment fragment;
    /**
     * Key of the period node under the day; shown as the row's header text.
     */
    final String key;

    PeriodDetailListener(RoutinePublishFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    /**
     * Every field is cast to String, so the stored values must be strings. A missing child yields
     * null, which the string concatenations below render as the word null.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // fill variables
        String endHour = (String) dataSnapshot.child("end_hour").getValue();
        String endMinute = (String) dataSnapshot.child("end_minute").getValue();
        String endPeriod = (String) dataSnapshot.child("end_period").getValue();
        String periodName = (String) dataSnapshot.child("period_name").getValue();
        String startHour = (String) dataSnapshot.child("start_hour").getValue();
        String startMinute = (String) dataSnapshot.child("start_minute").getValue();
        String startPeriod = (String) dataSnapshot.child("start_period").getValue();
        String teacherID = (String) dataSnapshot.child("teacher_id").getValue();
        String teacherName = (String) dataSnapshot.child("teacher_name").getValue();

        // Create views
        LinearLayout youngerSonLayout = new LinearLayout(fragment.getContext());
        //noinspection ResourceType
        youngerSonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) youngerSonLayout.getLayoutParams()).setMargins(16, 16, 16, 4);
        // The row lays its three views side by side; the margins set just above are passed to
        // setMargins, which takes pixels, so the 16, 16, 16, 4 gap does not scale with screen
        // density.
        youngerSonLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView headerTextView = new TextView(fragment.getContext());
        // The header fills the row's height, while the time and info views wrap their content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        headerTextView.setPadding(4, 4, 4, 4);
        headerTextView.setLayoutParams(params);
        headerTextView.setText(key);
        headerTextView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));

        TextView timeTextView = new TextView(fragment.getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 0, 0, 0);
        timeTextView.setPadding(4, 4, 4, 4);
        timeTextView.setLayoutParams(params2);
        // Start time over end time, e.g. start 9, 30, AM and end 10, 15, AM give "9:30 AM" on the
        // first line and "10:15 AM" on the second.
        timeTextView.setText(startHour + ":" + startMinute + " " + startPeriod + "\n" + endHour + ":" + endMinute + " " + endPeriod);
        timeTextView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));

        TextView infoTextView = new TextView(fragment.getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0, 0, 0, 0);
        infoTextView.setPadding(4, 4, 4, 4);
        infoTextView.setLayoutParams(params3);
        // Period name on the first line, then the teacher's name with the ID right after it in
        // brackets, e.g. name X and ID 7 give "X(7)".
        infoTextView.setText(periodName + "\n" + teacherName + "(" + teacherID + ")");
        infoTextView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));

        // Add to youngerson layout
        youngerSonLayout.addView(headerTextView);
        youngerSonLayout.addView(timeTextView);
        youngerSonLayout.addView(infoTextView);

        // Add to routineLayout
        fragment.routineLayout.addView(youngerSonLayout);
    }

    /**
     * A cancelled read adds no row for this period and reports nothing.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
