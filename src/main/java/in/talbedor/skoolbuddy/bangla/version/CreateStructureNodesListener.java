/*
 * Handles the one-time read of the whole school_info node for the create screen. For each child
 * key it starts a separate read of that child, and the CreateFieldListener for that read builds
 * the row. Rows therefore appear as those reads return, and the spinner is hidden as soon as the
 * reads are started, not when the rows arrive.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class CreateStructureNodesListener implements ValueEventListener {
    final CreateStructureFragment fragment;

    CreateStructureNodesListener(CreateStructureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot nodeSnapshot : snapshot.getChildren()) {
            final String nodeKey = nodeSnapshot.getKey();

            DatabaseReference fieldRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                    .child("school_info_data").child("school_info").child(nodeKey);

            fieldRef.addListenerForSingleValueEvent(new CreateFieldListener(fragment, nodeKey));
        }

        AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        // The error is shown only while the fragment is attached, because the toast and the
        // spinner need its activity.
        if (fragment.getActivity() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
