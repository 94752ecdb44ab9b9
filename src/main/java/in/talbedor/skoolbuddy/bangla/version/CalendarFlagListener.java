package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Builds one row per student with roll, name and checkbox. Rows are appended in the order these
 * callbacks arrive.
 */
final class CalendarFlagListener implements ValueEventListener {
   
    final AdminAttendanceRegularFragment fragment;
    final String studentKey;
    final String studentName;
    final long roll;

    CalendarFlagListener(AdminAttendanceRegularFragment fragment, String studentKey, String studentName, long roll) {
        this.fragment = fragment;
        this.studentKey = studentKey;
        this.studentName = studentName;
        this.roll = roll;
    }

    @Override
    public void onDataChange( DataSnapshot dataSnapshot) {
        // This will just read the absent flag and 1 means absent 2 means present and 0 means not initilised.
        final long flag1 = (long) dataSnapshot.getValue();
        // The flag node must exist (0 when not initialised). A missing node gives null and the
        // unboxing cannot take it.
        int flag = (int) flag1;

        //If there is no value for the monthly calendar then put the value 1 for that student i.e. absent.
        if (flag == 0) {
            // An uninitialised day is stored as absent, so every listed student counts as absent
            // until checked. The local flag follows, so the box starts unchecked.
            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.classId).child(fragment.sectionId).child(studentKey).child("calendar").child(fragment.monthName + String.valueOf(fragment.year)).child(String.valueOf(fragment.day)).child("absent_present_flag").setValue(1);
            flag = 1;       }


        //Creating the layouts to hold the respective data for student.
        if(fragment.getContext() != null)
        {
            LinearLayout mainlinearlayout = new LinearLayout(fragment.getContext());
            //Setting parameters for the main linear layout
            LinearLayout.LayoutParams mainlinearlayout_layout_parameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mainlinearlayout_layout_parameter.setMargins(0, 0, 0, 5);  //Margin from bottom 5
            mainlinearlayout.setLayoutParams(mainlinearlayout_layout_parameter);    //Seting the parameters
            mainlinearlayout.setOrientation(LinearLayout.HORIZONTAL);    //Horizintal Orientation    [Putting the oubjects horizontally]
            mainlinearlayout.setBackgroundResource(R.color.white);  //Background

            //Create a roll holding child linear layout and add it as a child to the main layout
            LinearLayout rolllayout = new LinearLayout(fragment.getContext());
            //Setting parameters for the roll layout of every row.
            LinearLayout.LayoutParams rolllayout_parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5.0f);
            rolllayout.setLayoutParams(rolllayout_parameters);
            rolllayout.setBackgroundResource(R.color.bluegray1);

            //Create another child layout. This will hold the name.
            LinearLayout namelayout = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams namelayout_parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            namelayout.setLayoutParams(namelayout_parameters);


            //Create the next child linear layout. This will hold the corresponding check box.
            LinearLayout checkboxlayout = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams checkboxlayout_parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5.0f);
            checkboxlayout.setLayoutParams(checkboxlayout_parameters);


            final CheckBox checkBox = new CheckBox(fragment.getContext());

            //Create text view for student name.
            TextView studentnametextview = new TextView(fragment.getContext());
            //Setting the layout for the roll text view
            TextView rolltextview = new TextView(fragment.getContext());
            LinearLayout.LayoutParams rolllayouttextview_parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, not dp.
            rolllayouttextview_parameters.setMargins(16, 16, 0, 16);  //Margin from top 16
            rolltextview.setLayoutParams(rolllayouttextview_parameters);

            //******Setting  LayoutParams for the student name and the corresponding check box
            LinearLayout.LayoutParams studentname_parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            studentname_parameters.setMargins(16, 16, 0, 16);  //Margin from top 16
            studentnametextview.setLayoutParams(studentname_parameters);     //Seting the parameters
            LinearLayout.LayoutParams checkbox_parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkbox_parameters.setMargins(0, 16, 16, 16);  //Margin from top 16
            checkBox.setLayoutParams(checkbox_parameters);
            //The above 3 statements are used to make the check box, roll number and student name alignedn properly.

            //Making the Textview to display the student name and enveloping the values.
            //Making the TExt true case.
            studentnametextview.setText(AppUtils.toTitleCase(studentName));

            // This overload takes sp.
            studentnametextview.setTextSize(18);        //Setting teh size of the text

            //Setting the color of the student's name

            studentnametextview.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentnamecolor1));
            rolltextview.setText(String.valueOf(roll));
            rolltextview.setTextSize(18);
            rolltextview.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentrollcolor1));

            //Cehcking for the check box already have any value, set it accordingly.
            if (flag == 2) {
                // Set before the change listener is attached below, so restoring the state writes
                // nothing back.
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            //Adding event listenes for the check box to change the color of the children layout according to the color.

            //A listener for the student name also added. When the student name is selected the check box is toggled.
            studentnametextview.setOnClickListener(new RowTextClickListener(fragment, checkBox));
            // The roll column, not namelayout, is what the change listener recolours.
            final LinearLayout finalRollLayout = rolllayout;
            final String finalStudentKey = studentKey;
            checkBox.setOnCheckedChangeListener(new RowCheckChangeListener(fragment, checkBox, finalRollLayout, finalStudentKey));
              // Tapping the row or the name toggles the box. The resulting change event does the
              // write.
              mainlinearlayout.setOnClickListener(new RowTextClickListener(fragment, checkBox));


            //Now adding these corresponding vies to there containers and add the conatiners to final frame and add it as a child to student layout
            //adding roll to rolllayout
            //Adding student name to corresponding text
            //adding each check boxes to the linear layout
            //REMEMBER SEQUENCE IS VERY IMPORTANT.even change could make appearnance horrible
            rolllayout.addView(rolltextview);
            namelayout.addView(studentnametextview);
            checkboxlayout.addView(checkBox);

            //Now the linearlayout conatining the roll and student name to the mainlayout
            mainlinearlayout.addView(rolllayout);       //This is the first child.
            mainlinearlayout.addView(namelayout);
            mainlinearlayout.addView(checkboxlayout);

            fragment.studentListLayout.addView(mainlinearlayout);
            // Reaches zero only if student_count equals the rows built plus the reads that failed.
            fragment.remainingStudents--;
            if(fragment.remainingStudents <=0 ){
                // All rows are added, hiding the progress bar.
                if(fragment.getContext() != null)
                {
                    AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                }
            }
        }
    }

    @Override
    public void onCancelled( DatabaseError databaseError) {
        // No row is built for this student, but the count still goes down so the progress bar is hidden.
        fragment.remainingStudents--;
        if (fragment.remainingStudents <= 0 && fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
        }
    }
}
