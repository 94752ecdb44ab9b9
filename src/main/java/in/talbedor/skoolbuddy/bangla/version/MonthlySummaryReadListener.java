/*
 * Updates one student's monthly attendance summary and counts the student into the fragment's day
 * totals. Each callback, on success or failure, decrements the shared remainingSummaries, which
 * loadStudentCount set from the section's student count. When it reaches zero, the class
 * attendance register for the day is written. The completion of the final write goes to
 * AttendanceSubmitListener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

final class MonthlySummaryReadListener implements ValueEventListener {
    final AdminAttendanceRegularFragment fragment;
    String studentKey;
    final long flag;

    MonthlySummaryReadListener(AdminAttendanceRegularFragment fragment, String studentKey, long flag) {
        this.fragment = fragment;
        this.studentKey = studentKey;
        this.flag = flag;
    }

    @Override
    public void onDataChange( DataSnapshot monthlySnapshot)
    {
        // All three counters must already exist as numbers under the month node for these casts to
        // succeed.
        long absent = (long)monthlySnapshot.child("absent").getValue();
        long present = (long)monthlySnapshot.child("present").getValue();
        long schoolClose =  (long)monthlySnapshot.child("school close").getValue();


        // Example: stored absent 3, present 10 and school close 20 with flag 1 become absent 4,
        // present 10 and school close 19.
        if(flag==1){
            fragment.absentCount++;
            absent++;
        }

        if(flag==2){
            fragment.presentCount++;
            present++;
        }

        // Every processed student takes one off school close, whatever the flag.
        schoolClose--;
        DatabaseReference summaryRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.className).child(fragment.sectionName).child(studentKey).child("attendance monthly summery").child(fragment.monthName +String.valueOf(fragment.year));
        summaryRef.child("absent").setValue(absent);
        summaryRef.child("present").setValue(present);
        summaryRef.child("school close").setValue(schoolClose);
        postRegisterIfLast();
    }

    private void postRegisterIfLast() {
        // Example: with 30 students, the 30th callback, success or failure, drops this to 0 and
        // writes the register. Earlier callbacks only update their own summary.
        fragment.remainingSummaries--;
        if(fragment.remainingSummaries <=0 ){
            // Setting the value to be posted to the database.
            final String userName = fragment.studentListLayout.getContext().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).getString("studentname", "");

            Calendar calendar = Calendar.getInstance();
            fragment. hour = calendar.get(Calendar.HOUR_OF_DAY);
            fragment.minute = calendar.get(Calendar.MINUTE);
            // 24-hour value and unpadded minutes, so 14:05 gives "14:5".
            final String time = String.valueOf(fragment.hour )+ ":" + String.valueOf(fragment.minute);
            // Keyed by month name and year, then day of month, class and section, the same date
            // fields the summary path uses.
            DatabaseReference registerRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("attendance register").child(fragment.monthName + String.valueOf(fragment.year)).child(String.valueOf(fragment.day)).child(fragment.className).child(fragment.sectionName);
            registerRef.child("attendance").child("1").setValue(userName);
            registerRef.child("attendance_attempts").setValue(1);
            registerRef.child("attendance_submit").setValue(1);
            registerRef.child("attendance_time").setValue(time);
            registerRef.child("total absent").setValue(fragment.absentCount);
            // Only this last write carries a completion listener. The other register writes are
            // not waited on.
            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("attendance register").child(fragment.monthName + String.valueOf(fragment.year)).child(String.valueOf(fragment.day)).child(fragment.className).child(fragment.sectionName).child("total present").setValue(fragment.presentCount).addOnCompleteListener(new AttendanceSubmitListener(fragment));    //On completion go back to the admin home screen.
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError)
    {
        // A failed summary read still counts the student into the day totals and only leaves the
        // stored summary unchanged.
        if(flag==1){
            fragment.absentCount++;
        }
        if(flag==2){
            fragment.presentCount++;
        }
        postRegisterIfLast();
    }
}
