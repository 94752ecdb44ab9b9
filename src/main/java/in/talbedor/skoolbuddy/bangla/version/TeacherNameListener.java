/*
 * Third step of the attendance screen: it takes one teacher_name reply, then reads that admin id's
 * attendance entry for the fragment's stored date, and hands the id, the name and the fragment to
 * AttendanceListener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class TeacherNameListener implements ValueEventListener {

    private final String adminId;

    private final StaffAttendanceStatusFragment fragment;

    TeacherNameListener(StaffAttendanceStatusFragment fragment, String admin_id) {
        this.fragment = fragment;
        this.adminId = admin_id;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The name is null when none is stored and is passed on as it is. The path goes through
        // attendance, then AppUtils.monthName of m joined with the year digits, then the unpadded
        // day such as 5, all from the date fixed when the screen opened.
        String tname = (String) dataSnapshot.getValue();
        // today's attendance entry of this staff member
        FirebaseDatabase.
                getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("r_admin")
                .child(adminId)
                .child("attendance")
                .child(AppUtils.monthName(fragment.m) + String.valueOf(fragment.y))
                .child(String.valueOf(fragment.d))
                .addListenerForSingleValueEvent(new AttendanceListener(fragment, adminId, tname));
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
