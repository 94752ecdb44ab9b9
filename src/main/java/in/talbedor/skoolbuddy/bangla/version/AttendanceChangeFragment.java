/*
 * Lets a user change today's attendance for one class section stored in Firebase Realtime
 * Database, then updates the per-student and per-day totals to match. loadStudentCount builds one
 * row per student from student_list, reading roll, name and today's flag, and checks the box when
 * the flag is 2. Each toggle records the student key and the chosen state (2 checked, 1 unchecked)
 * in the parallel lists changedStudents and chosenStates. Submit compares each chosen state with
 * the stored flag and rewrites the flag and monthly summary for those that differ, counting moves
 * in toAbsentChanges and toPresentChanges. When processedCount reaches the list size, it either
 * leaves at once or calls refreshAttendanceCounts to apply those counters to the day's register,
 * and navigateBack then clears the back stack.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Every Firebase callback below reads and writes these fields, so the date, keys and change lists
 * set up in onCreateView stay in force for the whole submit pass.
 */
public class AttendanceChangeFragment extends Fragment
{
    LinearLayout studentListLayout;
    Button submitButton;
    TextView headingText;
    ScrollView scrollView;
    ProgressBar progressBar;
    /**
     * classname and sectname have no initial value and are set in onCreateView. classKey and
     * sectionKey get the same list elements in loadStudentCount and key the reads that build rows.
     */
    String classKey = "", sectionKey = "", monthName = "", classname, sectname;
    int count = 0;
    ArrayList<String> names = new ArrayList<>();
    /**
     * Placeholders only: onCreateView overwrites year, month and day from the device clock before
     * any node key is built.
     */
    int year = 2017;//default year
    int month = 1;//default month
    int day = 1;
    int hour = 1, minute = 1;
    int weekday = 1;
    int selectedIndex;
    int rowsPending = 0;
    /**
     * toAbsentChanges and toPresentChanges count students moved to state 1 and to state 2 during
     * one submit, and refreshAttendanceCounts applies them to the register totals.
     */
    long totalStudents = 0, totalAbsent = 0, totalPresent = 0, totalAttempts = 0, toAbsentChanges = 0, toPresentChanges = 0;
    String selectedStudent = null;
    ArrayList<String> studentRolls = new ArrayList<>();
    ArrayList<String> studentNameList = new ArrayList<>();
    ArrayList<Integer> rollNumbers = new ArrayList<>();
    /**
     * Parallel to changedStudents: the entry at each index is the state, 1 or 2, chosen for the
     * student key at the same index in changedStudents.
     */
    ArrayList<Integer> chosenStates = new ArrayList<>();
    /**
     * Student keys whose box was toggled, each listed at most once, in the order of their latest
     * toggle.
     */
    ArrayList<String> changedStudents = new ArrayList<>();
    /**
     * studentCount starts at the section count from student_count and is decremented for each row
     * built, which drives hiding the progress bar.
     */
    long studentCount = 0, studentTotal = 0;
    /**
     * Set once any chosen state differs from the stored flag. It decides whether the register is
     * refreshed or the screen is simply left.
     */
    boolean hasChanges = false;
    /**
     * Number of changed students whose submit callback has finished, whether matched or written.
     * Reaching changedStudents.size() marks the end of the pass.
     */
    int processedCount = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_admin__attendance_e1__select_change, container, false);
        submitButton = view.findViewById(R.id.BTN_submit);
        studentListLayout = view.findViewById(R.id.LinearforStudentList);
        headingText = view.findViewById(R.id.SelectSdtudentHeading);
        scrollView = view.findViewById(R.id.scrollView);
        progressBar = view.findViewById(R.id.progressBar);

        // Keeps the last element of AppState.classList, and the section loop below does the same.
        // AppState.sectionList must hold at least one entry, since sectname otherwise stays null
        // and toUpperCase in the heading throws.
        for (String temp : AppState.classList)
            classname = temp;

        for (String temp : AppState.sectionList)
            sectname = temp;

        headingText.setText(getString(R.string.class1) + classname + "    " + getString(R.string.section1) + sectname.toUpperCase());

        // Day, month and year are read from the device clock once, when the view is created, so a
        // submit made after midnight still targets the day the screen opened on.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;//January is Zero so need to add 1 to get real month
        day = calendar.get(Calendar.DATE);
        // HOUR is the 12-hour field. refreshAttendanceCounts reads the clock again with
        // HOUR_OF_DAY before storing a time.
        hour = calendar.get(Calendar.HOUR);
        minute = calendar.get(Calendar.MINUTE);
        //get the month value
        switch (month)
        {
            // Calendar.MONTH plus one is always 1 to 12, so exactly one case sets monthName. Every
            // node key joins this lower-case name with the year digits, so month 3 gives a key
            // starting with "march".
            case 1:
                monthName = "january";
                break;

            case 2:
                monthName = "february";
                break;

            case 3:
                monthName = "march";
                break;

            case 4:
                monthName = "april";
                break;

            case 5:
                monthName = "may";
                break;

            case 6:
                monthName = "june";
                break;

            case 7:
                monthName = "july";
                break;

            case 8:
                monthName = "august";
                break;

            case 9:
                monthName = "september";
                break;

            case 10:
                monthName = "october";
                break;

            case 11:
                monthName = "november";
                break;

            case 12:
                monthName = "december";
                break;
        }

        // Starts the asynchronous row build. The submit listener below is attached without waiting
        // for it, and each row is added only when its own reads return.
        loadStudentCount();

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Showing the bar and disabling the button first keeps a second tap from starting
                // another pass over the same lists, which would count the same moves twice.
                AppUtils.showProgress(progressBar, getActivity());
                submitButton.setEnabled(false);
                if (changedStudents.size() > 0)
                {
                    for (int i = 0; i < changedStudents.size(); ++i)
                    {
                        // index is copied into a final local so the callback reads the matching
                        // entries of changedStudents and chosenStates. The read targets today's
                        // flag under r_student, the class, the section, the month-and-year node
                        // and the day number.
                        final int index = i;
                        String temp = changedStudents.get(i);
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classname).child(sectname).child(changedStudents.get(i)).child("calendar").child(monthName + String.valueOf(year)).child(String.valueOf(day)).child("absent_present_flag").addListenerForSingleValueEvent(new ValueEventListener()
                        {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot)
                            {
                                // The flag must exist: Firebase returns whole numbers as Long, and
                                // a missing node yields null, which throws a NullPointerException
                                // when unboxed.
                                long flagInDatabase = (long) dataSnapshot.getValue();
                                // chosenStates holds the state the user picked, so a match here
                                // means the stored flag already equals the choice, for example a
                                // box toggled twice. Nothing is written, and the student only
                                // counts toward processedCount. The Integer unboxes and widens to
                                // long for a numeric comparison.
                                if (flagInDatabase == chosenStates.get(index))
                                {
                                    processedCount++;
                                    if (processedCount == changedStudents.size())
                                    {
                                        // Reached when the last callback to finish is a match.
                                        // With no differing student nothing was written, so the
                                        // register is left alone; otherwise the register still
                                        // needs the counters applied.
                                        if (hasChanges == false)
                                            navigateBack();
                                        else
                                            refreshAttendanceCounts();
                                    }
                                } else
                                {
                                    hasChanges = true;
                                    // Key and state are copied now into finals for the nested
                                    // summary callback.
                                    final String studentKey = changedStudents.get(index);
                                    final int state = chosenStates.get(index);
                                    // Reads this student's summary for the whole month, keyed by
                                    // monthName and year without the day.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classname).child(sectname).child(studentKey).child("attendance monthly summery").child(monthName + String.valueOf(year)).addListenerForSingleValueEvent(new ValueEventListener()
                                    {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot)
                                        {
                                            // The month summary must already hold both counts, for
                                            // the same null reason as the flag read.
                                            long absent = (long) dataSnapshot.child("absent").getValue();
                                            long present = (long) dataSnapshot.child("present").getValue();
                                            // A student moved to state 1 adds one to absent and
                                            // to toAbsentChanges, and refreshAttendanceCounts
                                            // later adds that counter to "total absent".
                                            if (state == 1) //absent
                                            {
                                                absent++;
                                                present--;
                                                toAbsentChanges++;
                                            }
                                            // State 2 is the reverse move. A summary of 3 absent
                                            // and 17 present becomes 2 and 18, and
                                            // toPresentChanges goes up by one.
                                            if (state == 2)//present
                                            {
                                                absent--;
                                                present++;
                                                toPresentChanges++;
                                            }
                                            // The summary is written before the day's flag. Both
                                            // are separate setValue calls with no completion
                                            // listener, so the pass does not wait for either
                                            // write.
                                            DatabaseReference monthlySummery = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classname).child(sectname).child(studentKey).child("attendance monthly summery").child(monthName + String.valueOf(year));
                                            monthlySummery.child("absent").setValue(absent);
                                            monthlySummery.child("present").setValue(present);
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classname).child(sectname).child(studentKey).child("calendar").child(monthName + String.valueOf(year)).child(String.valueOf(day)).child("absent_present_flag").setValue(state);
                                            // processedCount reaches the list size only after
                                            // every student's callback has run, so both change
                                            // counters are final when refreshAttendanceCounts
                                            // reads them.
                                            processedCount++;
                                            if (processedCount == changedStudents.size())
                                            {
                                                refreshAttendanceCounts();
                                            }
                                        }

                                        // A failed summary read leaves processedCount unchanged,
                                        // so the count for this pass stays short of the list size.
                                        @Override
                                        public void onCancelled(DatabaseError databaseError)
                                        {

                                        }
                                    });
                                }
                            }

                            // Likewise, a failed flag read does not advance processedCount.
                            @Override
                            public void onCancelled(DatabaseError databaseError)
                            {

                            }
                        });
                    }
                    if (processedCount == changedStudents.size())
                    {
                        if (!hasChanges)
                            navigateBack();
                        else
                            refreshAttendanceCounts();
                    }
                } else
                {
                    // With nothing toggled there is nothing to compare, so the bar is hidden and
                    // the screen is left without touching the database.
                    AppUtils.hideProgress(progressBar, getActivity());
                    Toast.makeText(getContext(), getString(R.string.no_change), Toast.LENGTH_SHORT).show();
                    navigateBack();
                }

            }
        });
        return view;
    }

    /**
     * Applies one submit's change counters to the day's register for this class and section. It
     * also bumps the attempt and change counters and records the time and an audit entry, and it
     * leaves the screen once the audit write succeeds.
     */
    final void refreshAttendanceCounts()
    {
        // The register node for this month, day, class and section must already hold "total
        // absent", "total present", "attendance_attempts" and "attendance_change".
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("attendance register").child(monthName + String.valueOf(year)).child(String.valueOf(day)).child(classname).child(sectname).addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                long absent = (long) dataSnapshot.child("total absent").getValue();
                long present = (long) dataSnapshot.child("total present").getValue();
                long tempAttempt = (long) dataSnapshot.child("attendance_attempts").getValue();
                // The incremented attempt number is stored and also keys the audit entry. An
                // attempt count of 4 leads to an entry written under "5".
                long attendanceAttempt = tempAttempt + 1;
                // Worked example: the register has 5 absent and 30 present, two students move to
                // state 1 (toAbsentChanges = 2) and one moves to state 2
                // (toPresentChanges = 1). Absent becomes 5 - 1 + 2 = 6 and present becomes
                // 30 - 2 + 1 = 29, so the sum stays 35.
                absent = absent - toPresentChanges;
                absent = absent + toAbsentChanges;
                present = present - toAbsentChanges;
                present = present + toPresentChanges;
                // The writes go back to the same register node that was just read.
                DatabaseReference overRall = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("attendance register").child(monthName + String.valueOf(year)).child(String.valueOf(day)).child(classname).child(sectname);
                overRall.child("total absent").setValue(absent);
                overRall.child("total present").setValue(present);
                overRall.child("attendance_attempts").setValue(attendanceAttempt);
                // attendance_change is read from the same snapshot and written back one higher,
                // whatever the number of students that moved.
                overRall.child("attendance_change").setValue((long) dataSnapshot.child("attendance_change").getValue() + 1);
                Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                // HOUR_OF_DAY is the 24-hour field, and neither part is zero-padded, so 14:05 is
                // stored as "14:5".
                String time = String.valueOf(hour) + ":" + String.valueOf(minute);
                overRall.child("attendance_time").setValue(time);
                // The audit entry stores the name saved under "studentname" in the app's private
                // preferences. The view keeps its context after the fragment detaches, so the
                // entry is still written when the user has left the screen.
                SharedPreferences preferences = submitButton.getContext().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                String fullName = preferences.getString("studentname", "");
                // Audit entries sit under the "attendance" child of the register node, one per
                // attempt number.
                DatabaseReference audit = overRall.child("attendance");
                audit.child(String.valueOf(attendanceAttempt)).setValue(fullName).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        // Only a successful audit write hides the progress bar and leaves the
                        // screen. Otherwise both stay as they are, with the submit button still
                        // disabled. A screen already left has nothing to hide or leave.
                        if (task.isSuccessful() && getActivity() != null)
                        {
                            AppUtils.hideProgress(progressBar, getActivity());
                            navigateBack();
                        }
                    }
                });
            }

            // A failed register read writes nothing and leaves the bar shown and the submit button
            // disabled.
            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        });
    }

    /**
     * Hides the progress bar on every pause while the fragment is attached, whether or not a load
     * or submit is still running.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (getContext() != null)
            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
    }

    /**
     * Asks the host activity to show its home views, then empties the fragment back stack. The
     * host must be Admin_homescreen, or the cast fails.
     */
    final void navigateBack()
    {
        assert (Admin_homescreen) getActivity() != null;
        ((Admin_homescreen) getActivity()).showHomeViews();
        FragmentManager fragmentManager = getFragmentManager();
        assert fragmentManager != null;
        // popBackStackImmediate removes one entry per call, so three stacked entries take three
        // passes. The loop stops when the count reads zero.
        while (fragmentManager.getBackStackEntryCount() != 0)
            fragmentManager.popBackStackImmediate();
    }

    /**
     * Builds the student rows through a chain of single reads: the section's count, the list of
     * student keys, then each student's roll, name and today's flag. Each row is added only when
     * its last read returns.
     */
    private void loadStudentCount()
    {
        // Takes the last list elements, as onCreateView does for classname and sectname. The
        // callback below repeats this before the list read.
        for (String classKeytemp : AppState.classList)
            classKey = classKeytemp;

        for (String temp1 : AppState.sectionList)
            sectionKey = temp1;

        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(classKey).addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // Both fields get the section's count stored under the class node, looked up by
                // sectname. Only studentCount is counted down as rows are built.
                studentCount = (long) dataSnapshot.child(sectname).getValue();
                studentTotal = (long) dataSnapshot.child(sectname).getValue();
                for (String classKeytemp : AppState.classList)
                    classKey = classKeytemp;

                for (String temp1 : AppState.sectionList)
                    sectionKey = temp1;

                // Each child value of student_list is a student key used to reach that student's
                // node under r_student.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_list").child(classKey).child(sectionKey).addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // Starts an independent read chain for each student. All of the chains
                        // share studentCount and studentListLayout.
                        for (DataSnapshot temp : dataSnapshot.getChildren())
                        {
                            final String studentKey = (String) temp.getValue();
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classKey).child(sectionKey).child(studentKey).child("roll").addListenerForSingleValueEvent(new ValueEventListener()
                            {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot)
                                {
                                    final long roll = (long) dataSnapshot.getValue();
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classKey).child(sectionKey).child(studentKey).child("name").addListenerForSingleValueEvent(new ValueEventListener()
                                    {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot)
                                        {
                                            final String name = (String) dataSnapshot.getValue();
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classKey).child(sectionKey).child(studentKey).child("calendar").child(monthName + String.valueOf(year)).child(String.valueOf(day)).child("absent_present_flag").addListenerForSingleValueEvent(new ValueEventListener()
                                            {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot)
                                                {
                                                    // A flag of 2 is treated as present and checks the
                                                    // box. The flag must exist for the unboxing to
                                                    // succeed.
                                                    long flag = (long) dataSnapshot.getValue();
                                                    // If the fragment has detached by the time this read
                                                    // returns, no row is built and studentCount is not
                                                    // decremented.
                                                    if (getContext() != null)
                                                    {
                                                        LinearLayout layoutStudentRow = new LinearLayout(getContext());
                                                        LinearLayout.LayoutParams layoutStudentRowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                        layoutStudentRowParam.setMargins(0, 0, 0, 5);
                                                        layoutStudentRow.setLayoutParams(layoutStudentRowParam);
                                                        layoutStudentRow.setOrientation(LinearLayout.HORIZONTAL);
                                                        layoutStudentRow.setBackgroundResource(R.color.white);
                                                        final LinearLayout layoutRoll = new LinearLayout(getContext());
                                                        LinearLayout.LayoutParams layoutRollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                                                        layoutRoll.setLayoutParams(layoutRollParam);
                                                        layoutRoll.setBackgroundResource(R.color.bluegray1);
                                                        LinearLayout layoutName = new LinearLayout(getContext());
                                                        LinearLayout.LayoutParams layoutNameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                                        layoutName.setLayoutParams(layoutNameParam);
                                                        LinearLayout layoutCheckBox = new LinearLayout(getContext());
                                                        LinearLayout.LayoutParams layoutCheckBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                                                        layoutCheckBox.setLayoutParams(layoutCheckBoxParam);
                                                        final CheckBox checkBox = new CheckBox(getContext());
                                                        TextView nameText = new TextView(getContext());
                                                        TextView rollText = new TextView(getContext());
                                                        LinearLayout.LayoutParams rollTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                        rollTextParam.setMargins(16, 16, 0, 16);
                                                        rollText.setLayoutParams(rollTextParam);
                                                        LinearLayout.LayoutParams nameTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                        nameTextParam.setMargins(16, 16, 0, 16);
                                                        nameText.setLayoutParams(nameTextParam);
                                                        LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                        checkBoxParam.setMargins(0, 16, 16, 16);
                                                        checkBox.setLayoutParams(checkBoxParam);
                                                        nameText.setText(AppUtils.toTitleCase(name));
                                                        nameText.setTextSize(18);
                                                        nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.studentnamecolor1));
                                                        rollText.setText(String.valueOf(roll));
                                                        rollText.setTextSize(18);
                                                        rollText.setTextColor(ContextCompat.getColor(getContext(), R.color.studentrollcolor1));
                                                        // The box is set before the change listener below is
                                                        // attached, so loading a row records nothing in
                                                        // changedStudents. Any flag other than 2, including
                                                        // 1, leaves it unchecked.
                                                        if ((int) flag == 2)
                                                            checkBox.setChecked(true);
                                                        else
                                                            checkBox.setChecked(false);
                                                        // Tapping the name or anywhere on the row flips the
                                                        // box, which then fires the change listener just
                                                        // like a direct tap.
                                                        nameText.setOnClickListener(new View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View view)
                                                            {
                                                                if (checkBox.isChecked())
                                                                {
                                                                    checkBox.setChecked(false);
                                                                } else
                                                                {
                                                                    checkBox.setChecked(true);
                                                                }
                                                            }
                                                        });
                                                        layoutStudentRow.setOnClickListener(new View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View view)
                                                            {
                                                                if (checkBox.isChecked())
                                                                {
                                                                    checkBox.setChecked(false);
                                                                } else
                                                                {
                                                                    checkBox.setChecked(true);
                                                                }
                                                            }
                                                        });
                                                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                                                        {
                                                            @Override
                                                            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                                                            {
                                                                int state;
                                                                // The state follows the box: checked means 2 with an
                                                                // accent roll cell, and unchecked means 1 with the
                                                                // default roll colour. Flipping a box back still
                                                                // records it, and submit then finds that it matches
                                                                // the stored flag.
                                                                if (checkBox.isChecked())
                                                                {
                                                                    layoutRoll.setBackgroundResource(R.color.colorAccent);
                                                                    state = 2;
                                                                } else
                                                                {
                                                                    layoutRoll.setBackgroundResource(R.color.bluegray1);
                                                                    state = 1;
                                                                }
                                                                // keep only the latest state for each student
                                                                int index = changedStudents.indexOf(studentKey);
                                                                if (index != -1)
                                                                {
                                                                    // Removes by position from chosenStates and by
                                                                    // value from changedStudents, so both lists lose the
                                                                    // same slot and stay parallel. The re-added key goes
                                                                    // to the end with its newest state.
                                                                    chosenStates.remove(index);
                                                                    changedStudents.remove(studentKey);
                                                                }
                                                                // Example: toggling A, then B, then A again leaves
                                                                // changedStudents as [B, A], with A's latest state
                                                                // in the second slot of chosenStates.
                                                                changedStudents.add(studentKey);
                                                                chosenStates.add(state);
                                                            }
                                                        });
                                                        layoutRoll.addView(rollText);
                                                        layoutName.addView(nameText);
                                                        layoutCheckBox.addView(checkBox);
                                                        layoutStudentRow.addView(layoutRoll);
                                                        layoutStudentRow.addView(layoutName);
                                                        layoutStudentRow.addView(layoutCheckBox);
                                                        studentListLayout.addView(layoutStudentRow);
                                                        // Rows count down from the stored section count, so
                                                        // a count of 30 hides the bar after the thirtieth
                                                        // row is added.
                                                        studentCount--;
                                                        if (studentCount <= 0)
                                                        {
                                                            if (getContext() != null)
                                                                AppUtils.hideProgress(progressBar, getActivity());
                                                        }
                                                    }
                                                }

                                                // A failed read at any step of a student's chain
                                                // adds no row and leaves studentCount where it was.
                                                @Override
                                                public void onCancelled(DatabaseError databaseError)
                                                {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError)
                                        {

                                        }
                                    });
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError)
                                {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {

                    }
                });
            }

            // A failed count read builds no rows at all and leaves the progress bar as it is.
            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        });
    }
}
