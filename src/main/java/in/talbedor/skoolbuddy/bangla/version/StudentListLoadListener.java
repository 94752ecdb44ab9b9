/*
 * First per-student step of the submit: for each student in the section list, reads that student's
 * absent_present_flag for today and hands it to MonthlySummaryLoadListener. A cancelled list read
 * does nothing, so the countdown never reaches zero.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

final class StudentListLoadListener implements ValueEventListener {
    final AdminAttendanceRegularFragment fragment;

    StudentListLoadListener(AdminAttendanceRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange( DataSnapshot dataSnapshot){

        //Reading the attendance flag of every student in the list.
        for(DataSnapshot snapshot : dataSnapshot.getChildren())
        {
            // Each child's value, not its key, is the student key. The date path uses the
            // fragment's month name, year and day from view creation.
            final String studentKey= (String) snapshot.getValue();
            //Take the student
            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.classId).child(fragment.sectionId).child(studentKey).child("calendar").child(fragment.monthName +String.valueOf(fragment.year)).child(String.valueOf(fragment.day)).child("absent_present_flag").addListenerForSingleValueEvent(new MonthlySummaryLoadListener(fragment, studentKey));
        }
    }

    @Override
    public void onCancelled( DatabaseError databaseError) {
    }

}
