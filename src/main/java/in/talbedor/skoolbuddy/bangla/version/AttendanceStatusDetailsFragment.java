/*
 * Reads one attendance record once from the Firebase Realtime Database and shows its fields as a
 * single multi-line text block. onCreateView inflates the layout, binds summaryText and builds the
 * record's path from AppState values. It then attaches a one-shot listener and returns the view at
 * once, so the text is filled in later when the callback arrives. The callback writes to the view
 * only while the fragment still has a context.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Shows one attendance record as a text block. The record is selected from AppState values:
 * summaryMonthKey, selectedDay as text (2 gives "2"), summaryClassName and summarySectionName.
 */
public final class AttendanceStatusDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin__attendance_status_c1__display__individual__summery_details, container, false);

        // Bound before the listener is attached because the callback writes into this view.
        summaryText = view.findViewById(R.id.all);

        // The path goes month key, then day, class and section. addListenerForSingleValueEvent
        // delivers the current data once and does not follow later changes.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("attendance register").child(AppState.summaryMonthKey).child(String.valueOf(AppState.selectedDay)).child(AppState.summaryClassName).child(AppState.summarySectionName).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The three entries under "attendance" are read as strings and pass through
                // AppUtils.toTitleCase before display.
                String A1 = (String) dataSnapshot.child("attendance").child("1").getValue();
                String A2 = (String) dataSnapshot.child("attendance").child("2").getValue();
                String A3 = (String) dataSnapshot.child("attendance").child("3").getValue();

                // The counters are cast to long because the database returns whole numbers as Long
                // objects.
                long aa = (long) dataSnapshot.child("attendance_attempts").getValue();
                long ac = (long) dataSnapshot.child("attendance_change").getValue();
                long ar = (long) dataSnapshot.child("attendance_reset").getValue();
                long as = (long) dataSnapshot.child("attendance_submit").getValue();
                String at = (String) dataSnapshot.child("attendance_time").getValue();
                long as_prsnt = (long) dataSnapshot.child("total present").getValue();
                long as_absent = (long) dataSnapshot.child("total absent").getValue();

                // The callback can arrive after the fragment has been detached, and then the
                // update is skipped.
                if (getContext() != null) {

                    summaryText.setText("Attendence Attempts : " + aa + "\n" +
                            "Attendance Taken [1]: " + AppUtils.toTitleCase(A1) + "\n" +
                            "Attendance Taken [2]: " + AppUtils.toTitleCase(A2) + "\n" +
                            "Attendance Taken [3]: " + AppUtils.toTitleCase(A3) + "\n" +
                            "---------------------------------------" + "\n" +
                            "Attendance Changed  : " + ac + "\n" +
                            "Attendance Reset    : " + ar + "\n" +
                            "Attendance Submited : " + as + "\n" +
                            "Last Attendeance Submit Time : " + at + "\n" +
                            "---------------------------------------" + "\n" +
                            "TOTAL PRESENT : " + as_prsnt + "\n" +
                            "TOTAL ABSENT  : " + as_absent
                    );
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Returned before the data arrives, so the text block stays empty until onDataChange runs.
        return view;
    }

    /**
     * Set in onCreateView and written only by the database callback.
     */
    TextView summaryText;
}
