/*
 * Receives the one-time read of school_info_status that the create screen starts for each deleted
 * field. onDataChange walks the status children and takes each key, and a failed read is ignored.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class NodeRemovalListener implements ValueEventListener {
    final CreateStructureFragment fragment;

    NodeRemovalListener(CreateStructureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot nodeSnapshot) {
        for (DataSnapshot nodeData : nodeSnapshot.getChildren()) {
            final String nodeKey = nodeData.getKey();
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
