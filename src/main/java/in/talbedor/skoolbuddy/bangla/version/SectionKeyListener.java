/*
 * First stage of the section load started by DateRangeFragment's view button: one read of
 * section_list fans out into a separate read per child, and SectionValueListener finishes the
 * work.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Iterator;

/**
 * Reads section_list, records each child key in allClassKeys, and attaches one
 * SectionValueListener per key. Each listener gets the total child count so it can tell when all
 * sections have loaded.
 */
final class SectionKeyListener implements ValueEventListener {

    final DateRangeFragment fragment;


    // Initializer.
    SectionKeyListener(DateRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot section_list) {
        // Taken before the loop and passed to every value listener, so each one checks the
        // fragment's loadedCount against this total.
        long count = section_list.getChildrenCount();

        Iterator cit = section_list.getChildren().iterator();
        while (cit.hasNext()) {
            DataSnapshot csnapshot = (DataSnapshot) cit.next();
            String key = csnapshot.getRef().getKey();

            AppState.allClassKeys.add(key);

            SectionValueListener listener = new SectionValueListener(fragment, count);
            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").child(key)
                    .addListenerForSingleValueEvent(listener);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Acts only while the fragment is still attached: it hides the progress bar and shows the
        // database error message in an alert with an empty title.
        if (fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
