/*
 * Handles the second step for each student during submit. It receives that student's
 * absent_present_flag for today, then reads the summary for the current month and year. The flag
 * goes to MonthlySummaryReadListener, which updates the counts.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

final class MonthlySummaryLoadListener implements ValueEventListener {
    String studentKey;
    final AdminAttendanceRegularFragment fragment;

    MonthlySummaryLoadListener(AdminAttendanceRegularFragment fragment, String studentKey) {
        this.fragment = fragment;
        this.studentKey = studentKey;
    }

    @Override
    public void onDataChange( DataSnapshot dataSnapshot)
    {
        // The flag is 1 for absent and 2 for present, the codes the row check boxes write.
        final long flag = (long) dataSnapshot.getValue();
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.className).child(fragment.sectionName).child(studentKey).child("attendance monthly summery").child(fragment.monthName +String.valueOf(fragment.year)).addListenerForSingleValueEvent(new MonthlySummaryReadListener(fragment, studentKey, flag));
    }
    /**
     * Passing 0 adds the student to neither day total, but the shared countdown still goes down.
     */
    @Override
    public void onCancelled(DatabaseError databaseError)
    {
        // Counted as a failed summary read, so the register is still posted after the last one.
        new MonthlySummaryReadListener(fragment, studentKey, 0).onCancelled(databaseError);
    }
}
