/*
 * Starts building the attendance rows. For each student key in the section list, it reads that
 * student's roll and hands it to RollNumberListener, which then reads the name for the row.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

final class StudentRollListener implements ValueEventListener {
    final AdminAttendanceRegularFragment fragment;

    StudentRollListener(AdminAttendanceRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange( DataSnapshot dataSnapshot)
    {

        //Reading the roll number of every student in the list.
        for(DataSnapshot snapshot : dataSnapshot.getChildren())
        {
            // The list's child values hold the student keys used under r_student.
            final String studentKey = (String) snapshot.getValue();
            //Take the student
            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.classId).child(fragment.sectionId).child(studentKey).child("roll").addListenerForSingleValueEvent(new RollNumberListener(fragment, studentKey));
        }
    }

    /**
     * Nothing is decremented here, so remainingStudents keeps its full count.
     */
    @Override
    public void onCancelled(DatabaseError databaseError)
    {
    }
}
