/*
 * Second step of the summary screen: it stores the staff_list child count in the fragment's
 * staffCount. For each child it then reads teacher_name under r_admin for that id and hands the id
 * and the fragment to SummaryTeacherNameListener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

final class SummaryStaffListListener implements ValueEventListener {


    final StaffSummaryFragment fragment;

    SummaryStaffListListener(StaffSummaryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // An empty list leaves staffCount unchanged and starts no reads.
        if (dataSnapshot.hasChildren()) {
            fragment.staffCount =dataSnapshot.getChildrenCount();
        }
        for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
            // The admin id used in the path is each child's value, not its key.
            final String adminId = (String) postSnapShot.getValue();
            FirebaseDatabase.
                    getInstance(AppState.databaseUrl)
                    .getReference()
                    .child(AppState.databaseRootName)
                    .child("r_admin")
                    .child(adminId)
                    .child("teacher_name").addListenerForSingleValueEvent(new SummaryTeacherNameListener(fragment, adminId));

        }


    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
