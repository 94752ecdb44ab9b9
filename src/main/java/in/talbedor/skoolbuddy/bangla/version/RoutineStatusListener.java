/*
 * Applies the routine_status node to the fragment, then starts the day's routine read. It copies
 * teacher_publish and all_publish into the fragment's flags and sets each button's label and
 * confirm text from them. It then registers a RoutineLoadListener on
 * routine/<class>/<section>/<day number>. The day spinner and both buttons' completion handlers
 * register it only after clearing routineLayout.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class RoutineStatusListener implements ValueEventListener {
    final RoutinePublishFragment fragment;

    RoutineStatusListener(RoutinePublishFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A flag missing from the node keeps its previous local value. A present one must be stored as
     * a boolean, since the cast throws otherwise.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // When dataSnapshot.exists() is false, no routine is loaded, so the else branch below hides
        // the progress bar.
        if (dataSnapshot.exists()) {

            // if snapshot has key
            if (dataSnapshot.hasChild("teacher_publish"))
                fragment.teacherPublished = (boolean) dataSnapshot.child("teacher_publish").getValue();

            if (dataSnapshot.hasChild("all_publish"))
                fragment.allPublished = (boolean) dataSnapshot.child("all_publish").getValue();

            // set button text
            if (fragment.teacherPublished) {
                // Published for review: the button offers to unpublish, and the dialog asks to
                // confirm that.
                fragment.reviewButton.setText(fragment.getString(R.string.unreview));
                fragment.reviewMessage = fragment.getString(R.string.are_you_sure_unpublish_for_review);
            } else {
                fragment.reviewButton.setText(fragment.getString(R.string.review));
                fragment.reviewMessage = fragment.getString(R.string.are_you_sure_publish_for_review);
            }

            // set button text
            if (fragment.allPublished) {
                // Published for all users: the button offers to unpublish, and the dialog asks to
                // confirm that.
                fragment.publishButton.setText(fragment.getString(R.string.unpublish));
                fragment.publishMessage = fragment.getString(R.string.are_you_sure_unpublish_for_all_user);
            } else {
                fragment.publishButton.setText(fragment.getString(R.string.Publish));
                fragment.publishMessage = fragment.getString(R.string.are_you_sure_publish_for_all_user);
            }

            // Load routine
            FirebaseDatabase.getInstance(AppState.databaseUrl)
                    .getReference().child(AppState.databaseRootName).child("routine")
                    .child(fragment.selectedClass).child(fragment.selectedSection)
                    .child(String.valueOf(RoutinePublishFragment.dayNumber(fragment.selectedDay)))
                    .addListenerForSingleValueEvent(new RoutineLoadListener(fragment));
        } else {
            // hideProgress
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
        }
    }

    /**
     * Only while the fragment is still attached does it hide progress and show the error text in
     * an alert; otherwise the failure is dropped.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
