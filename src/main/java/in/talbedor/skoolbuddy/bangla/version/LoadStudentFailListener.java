/*
 * Shows a short toast when the monitor flag reset fails, and only while the fragment still has a
 * context, so a detached fragment shows nothing.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

final class LoadStudentFailListener implements OnFailureListener {
    final  AdminAttendanceRegularFragment fragment;

    LoadStudentFailListener(AdminAttendanceRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure( Exception e) {
        if(fragment.getContext() != null)
        {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.fail_to_get_student_info), Toast.LENGTH_SHORT).show();
        }
    }
}
