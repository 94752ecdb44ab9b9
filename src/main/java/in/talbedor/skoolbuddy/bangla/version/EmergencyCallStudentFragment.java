/*
 * Builds a checkable list of the students in the current class and section, from which one student
 * is picked before the emergency call screen opens. onCreateView reads the student_list node once.
 * StudentKeysListener then starts one name read per student key under r_student, and each
 * NameRowListener parses the roll from its key, builds a row and counts down remainingStudents to
 * hide the progress bar. SelectionCheckListener keeps AppState.selectedStudentKeys and
 * selectedCount in step with the checkboxes and enables the notice button only while exactly one
 * box is checked. RowToggleListener lets a tap anywhere on a row flip its checkbox.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;
import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class EmergencyCallStudentFragment extends Fragment
{
    String studentClass = "";
    String studentSection = "";
    LinearLayout studentListLayout;
    /**
     * Number of currently checked boxes, raised and lowered by SelectionCheckListener; the notice
     * button is usable only while it equals 1.
     */
    int selectedCount = 0;
    /**
     * Set to the number of student entries, then lowered by one for each row built; the progress
     * bar is hidden once it reaches zero.
     */
    long remainingStudents = 0;
    TextView selectHeading;
    Button noticeButton;
    ProgressBar progressBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_emergency_call_c1__select_student, container, false);

        final FirebaseDatabase databaseInstance;

        // ui design
        studentListLayout = view.findViewById(R.id.LinearforStudentList);
        selectHeading = view.findViewById(R.id.SelectSdtudentHeading);
        noticeButton = view.findViewById(R.id.BTN_NOTICE);
        progressBar = view.findViewById(R.id.progressBar);

        // Starts disabled because no student is checked yet; SelectionCheckListener turns it on
        // when the count becomes exactly 1.
        noticeButton.setEnabled(false);

        // use the last selected class and section
        for (String classDetail : AppState.classList) {
            studentClass = classDetail;
        }
        for (String sectionDetail : AppState.sectionList) {
            studentSection = sectionDetail;
        }
        // getString needs the fragment to be attached, so the heading is set only when a context
        // exists.
        if (getContext() != null) {
            selectHeading.setText(getString(R.string.class1) + studentClass + " " + getString(R.string.section) + " " + AppUtils.toTitleCase(studentSection));
        }

        databaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
        // A single-value listener reads the node once, with no later updates. Each child's value
        // is a student key, and orderByKey returns the children sorted by their own keys.
        databaseInstance.getReference().child(AppState.databaseRootName).child("student_list").child(studentClass).child(studentSection).orderByKey().addListenerForSingleValueEvent(new StudentKeysListener(this));

        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put in the intent, so the next screen must find the chosen student
                // in AppState.selectedStudentKeys.
                Intent intent = new Intent(getContext(), EmergencyCall_d1_ConnectCall.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onPause(){
        super.onPause();

        // requireNonNull throws if the fragment has no activity at this point.
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));

        // Each role casts the activity to the host it expects, so a teacher role on an admin host,
        // or the reverse, throws ClassCastException; a null userRole throws NullPointerException.
        if(AppState.userRole.equals("r_teacher")) {
            ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.emergency_call)));
        }
        if(AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.emergency_call)));
        }
    }

    /**
     * Handles the one-time read of the key list and fans out one name read per student.
     */
    private static final class StudentKeysListener implements ValueEventListener
    {

        final EmergencyCallStudentFragment fragment;

        StudentKeysListener(EmergencyCallStudentFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * A failed list read builds no rows and leaves remainingStudents unchanged.
         */
        public final void onCancelled(DatabaseError databaseError)
        {
        }

        public final void onDataChange(DataSnapshot dataSnapshot)
        {
            // With no children the count is left as it was, which is 0 on a fresh fragment.
            if(dataSnapshot.hasChildren())
            {
                fragment.remainingStudents = dataSnapshot.getChildrenCount();
            }
            for(Iterator iterator = dataSnapshot.getChildren().iterator(); iterator.hasNext();)
            {
                DataSnapshot studentEntry = (DataSnapshot)iterator.next();
                // Entries whose value is null start no name read.
                String studentKey = (String)studentEntry.getValue();
                if(studentKey != null)
                {
                    // The loop bodies are empty: the update clause assigns each element in turn,
                    // so the fragment ends up with the last class and section, as in onCreateView.
                    for(Iterator iterator2 = AppState.classList.iterator(); iterator2.hasNext(); fragment.studentClass = (String)iterator2.next());
                    for(Iterator iterator3 = AppState.sectionList.iterator(); iterator3.hasNext(); fragment.studentSection = (String)iterator3.next());
                    FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                    // Each name is fetched separately, and rows are appended in the order these
                    // reads complete.
                    databaseInstance.getReference().child(AppState.databaseRootName).child("r_student").child(fragment.studentClass).child(fragment.studentSection).child(studentKey).child("name").addListenerForSingleValueEvent(new NameRowListener(fragment, studentKey));
                }
            }
        }
    }

    /**
     * Builds one student row from a name read, taking the roll from the student key it was created
     * with.
     */
    private static final class NameRowListener implements ValueEventListener
    {

        final EmergencyCallStudentFragment fragment;
        private final String key;

        NameRowListener(EmergencyCallStudentFragment fragment, String key)
        {
            this.fragment = fragment;
            this.key = key;
        }

        public final void onCancelled(DatabaseError databaseError)
        {
        }

        /**
         * Receives the student's name and turns it, with the roll parsed from the key, into a row
         * of roll, name and checkbox.
         */
        public final void onDataChange(DataSnapshot dataSnapshot)
        {
            String studentName = (String)dataSnapshot.getValue();
            int index;
            String temp1;
            String classPart;
            String temp2;
            String temp3;
            long roll;
            // key has the form s_<class>_<section>_<roll>
            index = key.indexOf('_');
            // Example: key "s_5_a_12" gives temp1 "5_a_12", classPart "5", temp2 "a_12", temp3
            // "a", and then roll 12 from the text after the last underscore.
            temp1 = key.substring(index + 1);
            index = temp1.indexOf('_');
            classPart = temp1.substring(0, index);
            temp2 = temp1.substring(index + 1);
            index = temp2.indexOf('_');
            temp3 = temp2.substring(0, index);
            // A key with fewer than three underscores makes substring throw, and a roll part that
            // is not a whole number makes parseLong throw NumberFormatException.
            roll = Long.parseLong(temp2.substring(temp2.indexOf('_') + 1));

            // When the fragment is detached no row is built and remainingStudents is not
            // decremented.
            if(fragment.getContext() != null)
            {
                LinearLayout lineartotal1 = new LinearLayout(fragment.getContext());
                // The weights 5, 1 and 5 set the roll, name and checkbox columns of the row.
                LinearLayout.LayoutParams layoutptotalParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutptotalParam1.setMargins(0, 0, 0, 5);
                lineartotal1.setLayoutParams(layoutptotalParam1);
                lineartotal1.setOrientation(LinearLayout.HORIZONTAL);
                lineartotal1.setBackgroundResource(R.color.white);

                LinearLayout lineartotal2 = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutptotalParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5f);
                lineartotal2.setLayoutParams(layoutptotalParam2);
                // The roll column starts blue-gray; SelectionCheckListener switches it to the
                // accent color while checked and back when unchecked.
                lineartotal2.setBackgroundResource(R.color.bluegray1);

                LinearLayout lineartotal3 = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutptotalParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                lineartotal3.setLayoutParams(layoutptotalParam3);

                LinearLayout lineartotal4 = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutptotalParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5f);
                lineartotal4.setLayoutParams(layoutptotalParam4);

                final CheckBox checkBox = new CheckBox(fragment.getContext());
                TextView studentNameView = new TextView(fragment.getContext());
                TextView studentRollView = new TextView(fragment.getContext());

                LinearLayout.LayoutParams rollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixel values, not dp.
                rollViewParams.setMargins(16, 16, 0, 16);
                studentRollView.setLayoutParams(rollViewParams);

                LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameViewParams.setMargins(16, 16, 0, 16);
                studentNameView.setLayoutParams(nameViewParams);

                LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                checkBoxParam.setMargins(0, 16, 16, 16);
                checkBox.setLayoutParams(checkBoxParam);

                studentNameView.setText(AppUtils.toTitleCase(studentName));
                studentNameView.setTextSize(18f);
                studentNameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentnamecolor1));
                // SelectionCheckListener rebuilds the student key from this text, so the roll
                // shown here is what identifies the student.
                studentRollView.setText(String.valueOf(roll));
                studentRollView.setTextSize(18f);
                studentRollView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentrollcolor1));

                // The class and section are captured at the time the row is built and reused for
                // every later check change.
                checkBox.setOnCheckedChangeListener(new SelectionCheckListener(fragment, studentRollView, fragment.studentClass, fragment.studentSection, checkBox, lineartotal2));

                // A tap anywhere on the row flips the checkbox, which in turn fires
                // SelectionCheckListener.
                lineartotal1.setOnClickListener(new RowToggleListener(fragment, checkBox));

                lineartotal2.addView(studentRollView);
                lineartotal3.addView(studentNameView);
                lineartotal4.addView(checkBox);
                lineartotal1.addView(lineartotal2);
                lineartotal1.addView(lineartotal3);
                lineartotal1.addView(lineartotal4);
                fragment.studentListLayout.addView(lineartotal1);

                // stop the wheel after configuring the last part of the view
                fragment.remainingStudents = fragment.remainingStudents-1;
                // The test uses <= 0 rather than == 0, so a count driven below zero still hides
                // the bar.
                if(fragment.remainingStudents <=0 && fragment.getContext()!=null){
                    AppUtils.hideProgress(fragment.progressBar,Objects.requireNonNull(fragment.getActivity()));
                }
            }
        }
    }

    /**
     * Keeps the shared selection list, the checked count and the roll column color in step with
     * one row's checkbox.
     */
    private static final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {

        final EmergencyCallStudentFragment fragment;
        final CheckBox checkBox;
        private final TextView studentRollView;
        private final String studentClass;
        private final String studentSection;
        private final LinearLayout rollBar;

        SelectionCheckListener(EmergencyCallStudentFragment fragment, TextView studentRollView, String studentClass, String studentSection, CheckBox checkBox, LinearLayout rollBar){
            this.fragment = fragment;
            this.studentClass = studentClass;
            this.studentSection = studentSection;
            this.checkBox = checkBox;
            this.rollBar = rollBar;
            this.studentRollView = studentRollView;
        }

        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only the digits of the roll text are kept. Example: class "5", section "a" and roll
            // text "12" give the key "s_5_a_12".
            String stringRoll = studentRollView.getText().toString().trim().replaceAll("[^0-9]", "");
            String studentKey = "s_" + studentClass + "_" + studentSection + "_" + stringRoll;

            // Reads the box's own state, which matches isChecked because this runs after the
            // change.
            if (checkBox.isChecked()) {
                rollBar.setBackgroundResource(R.color.colorAccent);
                AppState.selectedStudentKeys.add(studentKey);
                fragment.selectedCount = (fragment.selectedCount + 1);
                // Enabled only at exactly one: checking a second box gives 2 and disables it, and
                // unchecking either brings it back to 1 and enables it again.
                if (fragment.selectedCount == 1) {
                    fragment.noticeButton.setEnabled(true);
                } else {
                    fragment.noticeButton.setEnabled(false);
                }
            } else {
                rollBar.setBackgroundResource(R.color.bluegray1);
                // remove(Object) drops only the first matching key, so one uncheck undoes one
                // earlier add.
                AppState.selectedStudentKeys.remove(studentKey);
                fragment.selectedCount = (fragment.selectedCount - 1);
                if (fragment.selectedCount == 1) {
                    fragment.noticeButton.setEnabled(true);
                } else {
                    fragment.noticeButton.setEnabled(false);
                }
            }
        }

    }

    /**
     * Makes the whole row a tap target for its checkbox.
     */
    private static final class RowToggleListener implements View.OnClickListener {

        final EmergencyCallStudentFragment fragment;
        final CheckBox checkBox;

        RowToggleListener(EmergencyCallStudentFragment fragment, CheckBox checkBox){
            this.fragment = fragment;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            // The state always changes here, so the checkbox's change listener fires on every tap.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
