/*
 * Second step of looking up one student's row: once the student's name arrives, it reads that
 * student's absent_present_flag for the fragment's chosen day and passes the key, name and roll on
 * to CalendarFlagListener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

//This should give us the students name
final class AttendanceStudentNameListener implements ValueEventListener {
    final AdminAttendanceRegularFragment fragment;
    final String studentKey;
    final long roll;

    AttendanceStudentNameListener(AdminAttendanceRegularFragment fragment, String studentKey, long roll) {
        this.fragment = fragment;
        this.studentKey = studentKey;
        this.roll = roll;
    }

    @Override
    public void onDataChange( DataSnapshot dataSnapshot) {
        final String studentsName = (String) dataSnapshot.getValue();
        // Class, section, month, year and day are read from the fragment when the name arrives;
        // month name and year join with no separator, so "march" and 2019 give "march2019".
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.classId).child(fragment.sectionId).child(studentKey).child("calendar").child(fragment.monthName + String.valueOf(fragment.year)).child(String.valueOf(fragment.day)).child("absent_present_flag").addListenerForSingleValueEvent(new CalendarFlagListener(fragment, studentKey, studentsName, roll));
    }

    @Override
    public void onCancelled( DatabaseError databaseError) {
    }
}
