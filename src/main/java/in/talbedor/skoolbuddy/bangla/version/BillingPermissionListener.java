/*
 * Receives the one-time result of BillingFragment's key-range query. When the snapshot exists it
 * reads the count of matching children, and a cancelled read is ignored.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class BillingPermissionListener implements ValueEventListener {
    final BillingFragment fragment;

    BillingPermissionListener(BillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            String.valueOf(dataSnapshot.getChildrenCount());
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
