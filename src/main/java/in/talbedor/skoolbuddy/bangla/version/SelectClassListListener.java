/*
 * Checks a first read before building the student-summary class list: a non-empty result records
 * classCount, shows the progress bar and requests class_list once for ClassItemsListener, while an
 * empty one hides the progress bar and asks the user to contact the admin.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class SelectClassListListener implements ValueEventListener {
    final StudentSummarySelectClassFragment fragment;

    SelectClassListListener(StudentSummarySelectClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.hasChildren()) {
            fragment.classCount = dataSnapshot.getChildrenCount();
            fragment.progressBar.setVisibility(View.VISIBLE);
            // Set back to 1 before class_list is requested, so each delivery of this read starts
            // the fragment's position count over.
            fragment.nextPosition = 1;
            FirebaseDatabase.getInstance(AppState.databaseUrl)
                    .getReference().child(AppState.databaseRootName)
                    .child("class_list")
                    .addListenerForSingleValueEvent(new ClassItemsListener(fragment));
        }
        else {
            if (fragment.getContext() != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.please_contact_admin), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A failed read shows no message and changes no view.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) { }
}
