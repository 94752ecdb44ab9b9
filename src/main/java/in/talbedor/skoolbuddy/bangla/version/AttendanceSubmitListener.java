/*
 * Final step of the submit chain: runs when the register's total present write completes, and on
 * success hides the progress bar and returns to the admin home screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class AttendanceSubmitListener implements OnCompleteListener<Void> {
    final AdminAttendanceRegularFragment fragment;

    AttendanceSubmitListener(AdminAttendanceRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete( Task<Void> task) {
        if (task.isSuccessful()) {
            // The fragment may be detached when the write finishes, and without an activity there
            // is nothing to hide the bar on or start the screen from.
            if (fragment.getActivity() == null) {
                return;
            }

            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            Intent intent = new Intent(fragment.getContext(), Admin_homescreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment. startActivity(intent);
        }
    }
}
