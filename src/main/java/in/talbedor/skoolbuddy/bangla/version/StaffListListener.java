/*
 * Second step of the attendance screen: from the staff_list snapshot it records the member count
 * in the fragment. For each child it then reads that id's teacher_name under r_admin and passes
 * the id and the fragment on to TeacherNameListener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

final class StaffListListener implements ValueEventListener {


    final StaffAttendanceStatusFragment fragment;

    StaffListListener(StaffAttendanceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        // With no children, staffCount keeps its value and the loop below starts no reads.
        if (dataSnapshot.hasChildren()) {
            fragment.staffCount =dataSnapshot.getChildrenCount();
        }
        for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
            // The admin id is each child's value, taken as a string; the keys only set the order.
            final String adminId = (String) postSnapShot.getValue();

            FirebaseDatabase.
                    getInstance(AppState.databaseUrl)
                    .getReference()
                    .child(AppState.databaseRootName)
                    .child("r_admin")
                    .child(adminId)
                    .child("teacher_name").addListenerForSingleValueEvent(new TeacherNameListener(fragment, adminId));
        }


    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
