/*
 * Receives a day's routine node and starts one detail read per period key beneath it, each handled
 * by a PeriodDetailListener that draws that period's row. Each detail path is rebuilt from the
 * fragment's selectedClass, selectedSection and selectedDay when the callback runs, so those must
 * still be set.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class RoutineLoadListener implements ValueEventListener {
    final RoutinePublishFragment fragment;

    RoutineLoadListener(RoutinePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The progress bar is hidden as soon as every detail read is queued, before their rows
        // arrive; a day with no periods just hides it.
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            String key = snapshot.getRef().getKey();

            // Reads routine/<class>/<section>/<day number>/<key>; e.g. Wed with key P1 reads
            // .../3/P1.
            FirebaseDatabase.getInstance(AppState.databaseUrl)
                    .getReference().child(AppState.databaseRootName).child("routine")
                    .child(fragment.selectedClass).child(fragment.selectedSection)
                    .child(String.valueOf(RoutinePublishFragment.dayNumber(fragment.selectedDay)))
                    .child(key).addListenerForSingleValueEvent(new PeriodDetailListener(fragment, key));
        }

        // hideProgress
        AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
    }

    /**
     * Only while the fragment is still attached does it hide progress and show the error text in
     * an alert.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
