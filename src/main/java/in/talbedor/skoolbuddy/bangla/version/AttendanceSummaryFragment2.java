package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Shows one attendance record as a text block. The record is selected from AppState values:
 * pendingBadge, pageIndex as text (2 gives "2"), userId and userPhone.
 */
public final class AttendanceSummaryFragment2 extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin__attendance_status_c1__display__individual__summery_details, container, false);

        summaryText = view.findViewById(R.id.all);

        com.google.firebase.database.g.a(AppState.appInstanceName).b().a(AppState.databaseRootName).a("attendance register").a(AppState.pendingBadge).a(String.valueOf(AppState.pageIndex)).a(AppState.userId).a(AppState.userPhone).b(new com.google.firebase.database.n() {
            @Override
            public void a(com.google.firebase.database.b dataSnapshot) {

                String A1 = (String) dataSnapshot.a("attendance").a("1").c();
                String A2 = (String) dataSnapshot.a("attendance").a("2").c();
                String A3 = (String) dataSnapshot.a("attendance").a("3").c();

                // Casting to long first casts the Object to Long and then unboxes it. A null value
                // throws NullPointerException, and a value of any other boxed type throws
                // ClassCastException.
                long aa = (long) dataSnapshot.a("attendance_attempts").c();
                long ac = (long) dataSnapshot.a("attendance_change").c();
                long ar = (long) dataSnapshot.a("attendance_reset").c();
                long as = (long) dataSnapshot.a("attendance_submit").c();
                String at = (String) dataSnapshot.a("attendance_time").c();
                long as_prsnt = (long) dataSnapshot.a("total present").c();
                long as_absent = (long) dataSnapshot.a("total absent").c();

                // Skips the update if the callback arrives after the fragment has been detached.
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

            // On error nothing is written, so the text keeps its value from the layout.
            @Override
            public void a(com.google.firebase.database.c databaseError) {
            }
        });
        return view;
    }

    TextView summaryText;
}
