/*
 * Last step of the summary screen: it reads five whole-number totals from one staff member's
 * monthly summary snapshot and adds a row to the fragment's summaryLayout. The row has the admin
 * id in a left box and the title-cased name plus the totals in a wider right box. Each added row
 * adds one to loadedCount, and when that count reaches staffCount, set by
 * SummaryStaffListListener, the progress bar is hidden. When the fragment has no context, the row
 * is skipped and not counted.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

final class SummaryValuesListener implements ValueEventListener {

    /**
     * Text of the left box, and the r_admin key that the summary came from.
     */
    private final String adminId;

    /**
     * Name from SummaryTeacherNameListener; it is null when the name was missing.
     */
    private final String teacherName;

    private final StaffSummaryFragment fragment;

    SummaryValuesListener(StaffSummaryFragment fragment, String admin_id, String tname) {
        this.fragment = fragment;
        this.adminId = admin_id;
        this.teacherName = tname;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        // Each of the five children holds a whole number read as Long. A missing one (no summary
        // for the month yet, or a total the attendance screen never writes) counts as 0.
        long days = longOrZero(dataSnapshot, "days");
        long sClose = longOrZero(dataSnapshot, "school_close");
        long tAbsent = longOrZero(dataSnapshot, "total_absent");
        long tPresent = longOrZero(dataSnapshot, "total_present");
        long tLeave = longOrZero(dataSnapshot, "total_leave");

        // Without a context no views can be built, so the row is skipped and loadedCount stays as
        // it is.
        if (fragment.getContext() != null) {
            LinearLayout linearLayout = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(4, 4, 4, 0);

            LinearLayout ll = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(ll_params);
            ll.setOrientation(LinearLayout.VERTICAL);
            // Both boxes share one background colour; unlike the attendance screen, no status
            // value changes it.
            ll.setBackgroundResource(R.color.studentnamecolor1);
            ll.setPadding(4, 4, 4, 4);

            TextView id = new TextView(fragment.getContext());
            LinearLayout.LayoutParams txt_para_id = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            id.setLayoutParams(txt_para_id);
            id.setText(adminId);
            if (fragment.getContext() != null) {
                id.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));
            }

            LinearLayout ll2 = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams ll_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll2.setLayoutParams(ll_params2);
            ll2.setOrientation(LinearLayout.VERTICAL);
            ll2.setBackgroundResource(R.color.studentnamecolor1);
            ll2.setPadding(4, 4, 4, 4);

            TextView stat = new TextView(fragment.getContext());

            LinearLayout.LayoutParams txt_para_stat = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            stat.setLayoutParams(txt_para_stat);

            // Three lines follow the name: for example, totals of 20, 2, 1, 3 and 26 give
            // Present:20 Absent:2, then Leave:1 School Closed:3, then Days:26.
            stat.setText(AppUtils.toTitleCase(teacherName) + ": \nPresent:" + tPresent + " Absent:" + tAbsent + "\nLeave:" + tLeave + " School Closed:" + sClose + "\nDays:" + days);
            stat.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));

            ll.addView(id);
            ll2.addView(stat);
            linearLayout.addView(ll);
            linearLayout.addView(ll2);
            fragment.summaryLayout.addView(linearLayout);


            // A row is counted only after it has been added, so equality means every staff
            // member's row is on screen.
            fragment.loadedCount = fragment.loadedCount +1;
            // every staff member has been shown
            if(fragment.loadedCount == fragment.staffCount) {
                if(fragment.getContext() != null) {
                    AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
                }


            }

        }
    }

    /**
     * Returns the child's value, or 0 when the child is absent; Firebase gives whole numbers back
     * as Long, so the cast holds for stored integers.
     */
    private static long longOrZero(DataSnapshot snapshot, String key) {
        Long value = (Long) snapshot.child(key).getValue();
        return value == null ? 0L : value;
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
