package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Second link of the display chain: roll, then name, then today's flag. Each read is nested so the
 * row gets all three values.
 */
final class RollNumberListener implements ValueEventListener {
    final AdminAttendanceRegularFragment fragment;
    final String studentKey;

    RollNumberListener(AdminAttendanceRegularFragment fragment, String studentKey) {
        this.fragment = fragment;
        this.studentKey = studentKey;
    }

    @Override
    public void onDataChange( DataSnapshot dataSnapshot)
    {
        // A roll that is missing or not a number shows as 0; the student still gets a row, so the
        // rows built still reach the student count.
        final Object rollValue = dataSnapshot.getValue();
        final long rollNumber = rollValue instanceof Number ? ((Number) rollValue).longValue() : 0;
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.classId).child(fragment.sectionId).child(studentKey).child("name").addListenerForSingleValueEvent(new AttendanceStudentNameListener(fragment, studentKey, rollNumber));
    }

    @Override
    public void onCancelled( DatabaseError databaseError)
    {
    }
}
