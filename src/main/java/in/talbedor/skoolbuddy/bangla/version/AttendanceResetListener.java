/*
 * Continues the submit after the attendance monitor flag is set to false. On success it reads the
 * section's student list and passes it to StudentListLoadListener. On failure nothing happens
 * here.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;

final class  AttendanceResetListener implements OnCompleteListener<Void> {
    final AdminAttendanceRegularFragment fragment;

    AttendanceResetListener(AdminAttendanceRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete( Task<Void> task) {

        if (task.isSuccessful()) {
            // The last entry of each state list wins, which is the same choice the fragment made
            // when it built the rows.
            for(String name1 : AppState.classList) {
                fragment.classId = name1;
            }
            for(String name2 : AppState.sectionList) {
                fragment.sectionId = name2;
            }

            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_list").child(fragment.classId).child(fragment.sectionId).addListenerForSingleValueEvent(new StudentListLoadListener(fragment));
        }
    }
}
