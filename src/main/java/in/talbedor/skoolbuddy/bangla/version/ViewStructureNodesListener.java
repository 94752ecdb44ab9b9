/*
 * Handles the one-time read of the whole school_info node for the input-data screen. For each
 * child key it starts a separate read of that child, and the ViewFieldListener for that read
 * builds the row. The spinner is hidden once those reads are started, not when the rows arrive.
 * Results or errors that arrive after the fragment is detached are dropped.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class ViewStructureNodesListener implements ValueEventListener {
    final InputDataFragment fragment;

    ViewStructureNodesListener(InputDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot schoolSnapshot) {
        if (fragment.getActivity() == null) {
            return;
        }
        for (DataSnapshot nodeData : schoolSnapshot.getChildren()) {
            final String nodeKey = nodeData.getKey();

            DatabaseReference specificNodeRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                    .child("school_info_data").child("school_info").child(nodeKey);

            specificNodeRef.addListenerForSingleValueEvent(new ViewFieldListener(fragment, nodeKey));
        }

        // Rows may still be arriving when the spinner goes away.
        AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        if (fragment.getActivity() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
