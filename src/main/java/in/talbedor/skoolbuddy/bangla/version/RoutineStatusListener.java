package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.b;
import com.google.firebase.database.c;
import com.google.firebase.database.g;
import com.google.firebase.database.n;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Reads routine_status into the fragment's flags, updates the button labels and dialog messages,
 * then loads the selected day's routine.
 */
final class RoutineStatusListener implements n {
    final RoutinePublishFragment fragment;

    RoutineStatusListener(RoutinePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b dataSnapshot) {
        // When dataSnapshot.b() is false, no routine is loaded, so this branch is the only place
        // the progress bar is hidden.
        if (dataSnapshot.b()) {

            // if snapshot has key
            if (dataSnapshot.b("teacher_publish"))
                fragment.teacherPublished = (boolean) dataSnapshot.a("teacher_publish").c();

            if (dataSnapshot.b("all_publish"))
                fragment.allPublished = (boolean) dataSnapshot.a("all_publish").c();

            // set button text
            if (fragment.teacherPublished) {
                fragment.reviewButton.setText(fragment.getString(R.string.unreview));
                fragment.reviewMessage = fragment.getString(R.string.are_you_sure_unpublish_for_review);
            } else {
                fragment.reviewButton.setText(fragment.getString(R.string.review));
                fragment.reviewMessage = fragment.getString(R.string.are_you_sure_publish_for_review);
            }

            // set button text
            if (fragment.allPublished) {
                fragment.publishButton.setText(fragment.getString(R.string.unpublish));
                fragment.publishMessage = fragment.getString(R.string.are_you_sure_unpublish_for_all_user);
            } else {
                fragment.publishButton.setText(fragment.getString(R.string.Publish));
                fragment.publishMessage = fragment.getString(R.string.are_you_sure_publish_for_all_user);
            }

            // Load routine
            g.a(AppConfig.appInstanceName)
                    .b().a(AppConfig.databaseRootName).a("routine")
                    .a(fragment.selectedClass).a(fragment.selectedSection)
                    .a(String.valueOf(RoutinePublishFragment.dayNumber(fragment.selectedDay)))
                    .b(new RoutineLoadListener(fragment));
        } else {
            // hideProgress
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
        }
    }

    @Override
    public void a(c databaseError) {

    }
}
