package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Sets the expected row count before any lookup starts, then begins one roll lookup per
 * student_list child.
 */
final class FellowStudentFragment$2 implements ValueEventListener {

    final FellowStudentFragment fragment;

    FellowStudentFragment$2(FellowStudentFragment fellowstudentfragment) {
        fragment = fellowstudentfragment;
    }

    @Override
    public void onDataChange(DataSnapshot datasnapshot) {
        // This must come before the loop so the completion check in FellowStudentFragment$4
        // compares against the full count.
        fragment.totalStudents = datasnapshot.getChildrenCount();
        for (DataSnapshot datasnapshot1 : datasnapshot.getChildren()) {
            // Each child's value is used as the student's key under r_student.
            String s = (String) datasnapshot1.getValue();
            FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.appInstanceName);
            databaseInstance.getReference().child(AppState.databaseRootName).child("r_student").child(fragment.studentClass).child(fragment.studentSection).child(s).child("roll").addListenerForSingleValueEvent(new FellowStudentFragment$3(fragment, s));
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseerror) {
    }
}
