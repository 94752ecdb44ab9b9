package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Lists one class and section with a checkbox per student for today's attendance. Its
 * package-level fields are read and written by the listener classes that build the rows and post
 * the submission.
 */
public final class AdminAttendanceRegularFragment extends Fragment
{
     String sectionName;
    ProgressBar progressBar;
     Button submitButton;
     String className;
     LinearLayout studentListLayout;
   TextView selectHeading;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_admin__attendance_f1__select_regular, container, false);
        submitButton = (Button)view.findViewById(R.id.BTN_submit);
        studentListLayout = (LinearLayout)view.findViewById(R.id.LinearforStudentList);
        selectHeading = (TextView) view.findViewById(R.id.SelectSdtudentHeading);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        AppUtils.showProgress(progressBar,getActivity());

        //Getting the section and class from the state values.
        for(String nameValue : AppState.classList)
        {
            className = nameValue;
        }
        for(String nameValue : AppState.sectionList)
        {
            sectionName = nameValue;
        }

        selectHeading.setText(getString(R.string.class1) + className + "    " + getString(R.string.section2) + sectionName.toUpperCase());

        //Getting the current date,month,year and time
        Calendar calendar = Calendar.getInstance();
        // year and monthName together form the month key used under "calendar" and in the
        // summaries. For example, month 3 with year 2017 gives "march2017".
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so January is 0. Adding one makes it line up with the
        // switch cases 1 to 12.
        month++;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour field (0 to 23), so 13:05 gives hour 13.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);


        //Get the month name
        switch (month)
        {
            case 1:monthName = "january";
                break;
            case 2:monthName = "february";
                break;
            case 3:monthName = "march";
                break;
            case 4:monthName = "april";
                break;
            case 5:monthName = "may";
                break;
            case 6:monthName = "june";
                break;
            case 7:monthName = "july";
                break;
            case 8:monthName = "august";
                break;
            case 9:monthName = "september";
                break;
            case 10:monthName = "october";
                break;
            case 11:monthName = "november";
                break;
            case 12:monthName = "december";
                break;

        }

        //Load the student from the database
        loadStudentCount();
        //----listener to the submit button to, post the attendance list to the database and update the value in the database.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //Disabling the button.
                submitButton.setEnabled(false);

                // Shown again for the submit chain. Only AttendanceSubmitListener on success, or
                // onPause, hides it.
                AppUtils.showProgress(progressBar,getActivity());

                //Resetting the attendance monitor flag, then updating every student's attendance.

                for(String name1 : AppState.classList)
                {
                    // Re-read at click time with the same last-entry rule. The submit listeners
                    // use these ids.
                    classId = name1;
                }
                for(String name2 : AppState.sectionList)
                {
                    sectionId = name2;
                }

                 // The monitor flag is written first. The per-student summary updates start only
                 // once this write completes successfully. A failure just shows a toast, and the
                 // button stays disabled.
                 FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("Attendance_monitor")
                        .child(classId)
                        .child(sectionId)
                         .child("flag")
                         .setValue(false)
                         .addOnCompleteListener(new AttendanceResetListener(AdminAttendanceRegularFragment.this))
                         .addOnFailureListener(new LoadStudentFailListener(AdminAttendanceRegularFragment.this));
            }
        });
       return view;
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // After detach getContext() is null and there is no activity to hide the progress in.
        if(getContext() != null)
        {
            AppUtils.hideProgress(progressBar, getActivity());
        }
    }


    String monthName="";
    int sessionCounter=0;

    String  classId="";
    String sectionId="";


    /**
     * Reads student_count/<class>/<section> to start both countdowns, then the student_list, which
     * drives row building.
     */
    private void loadStudentCount()
    {
        for(String name3 : AppState.classList)
        {
            classId = name3;
        }
        for(String name4 : AppState.sectionList)
        {
            sectionId = name4;
        }

        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                .child("student_count")
                .child(classId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot dataSnapshot) {

                //Loading the student count from the server and updating the values
                //This is to be initialized only one time at the beginning. To be decremented at each iteration. When it becomes zero close the progerss bar.
                remainingStudents = (long)dataSnapshot.child(sectionName).getValue();
                //This needs to be initialized one time. At the end it is to be decremented by one at each iteration. When it becomes zero, it will mean the database computation has successfully finished.
                remainingSummaries = (long)dataSnapshot.child(sectionName).getValue();





                for(String name1 : AppState.classList)
                {
                    classId = name1;
                }
                for(String name2 : AppState.sectionList)
                {
                    sectionId = name2;
                }

                //Now reading all the students and updating the view.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("student_list")
                        .child(classId)
                        .child(sectionId).addListenerForSingleValueEvent(new StudentRollListener(AdminAttendanceRegularFragment.this));

            }
            @Override
            public void onCancelled( DatabaseError databaseError) {
                if(getContext() != null)
                {
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }
        });
    }

    /**
     * Placeholders only. onCreateView overwrites them before any listener reads them.
     */
    int year = 2017;
    int month = 1;
    int day = 1;
    int hour = 1;
    int minute = 1;
    int weekday = 1;

    ArrayList<String> rollNumbers = new ArrayList<>();

    /**
     * Decremented once per row built, or read failed, in CalendarFlagListener. At zero the
     * progress bar is hidden.
     */
    long remainingStudents=0;
    /**
     * Decremented once per summary write in MonthlySummaryReadListener. At zero the day's register
     * entry is posted.
     */
    long remainingSummaries=0;

    /**
     * Accumulated by MonthlySummaryReadListener and posted as the day's totals.
     */
    int presentCount=0;
    int absentCount=0;


    String  selectedStudent = null;
    ArrayList<String> pendingSubmits=new ArrayList<>();

}
