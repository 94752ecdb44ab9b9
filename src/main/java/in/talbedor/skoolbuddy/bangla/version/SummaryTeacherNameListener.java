/*
 * Third step of the summary screen: it takes the teacher name read for one admin id, then reads
 * that id's attendance_monthle_summery entry for the month in AppState.selectedMonth and
 * selectedYear, and passes the id, the name and the fragment to SummaryValuesListener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class SummaryTeacherNameListener implements ValueEventListener {
        private final String adminId;

        private final StaffSummaryFragment fragment;

        SummaryTeacherNameListener(StaffSummaryFragment fragment, String admin_id) {
            this.fragment = fragment;
            this.adminId = admin_id;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The name is null when its child is missing and is passed on unchanged. The month key
            // joins AppUtils.monthName of the selected month with the year digits, the same shape
            // TeacherNameListener builds from today's month.
            String tname = (String) dataSnapshot.getValue();
            // monthly summary of the selected month
            FirebaseDatabase.
                    getInstance(AppState.databaseUrl)
                    .getReference()
                    .child(AppState.databaseRootName)
                    .child("r_admin")
                    .child(adminId)
                    .child("attendance_monthle_summery")
                    .child(AppUtils.monthName(AppState.selectedMonth)+String.valueOf(AppState.selectedYear))

                    .addListenerForSingleValueEvent(new SummaryValuesListener(fragment, adminId, tname));
        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    }
