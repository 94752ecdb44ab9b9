/*
 * Shows a read-only roster of the class and section of the child saved in the parent's shared
 * preferences, with the child's own row highlighted. Reads are chained. StudentKeysListener reads
 * student_list once and records totalStudents, RollListener then reads each student's roll, and
 * NameRowListener reads the name and appends a row. Built rows and failed roll or name reads call
 * studentLoaded, which hides the progress bar and enables Back once loadedStudents reaches
 * totalStudents. Back pops the fragment back stack, and onPause restores the action bar title to
 * the parent's name.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class FellowStudentFragment extends Fragment
{
    String studentClass  = "";
    String studentSection  = "";
    /**
     * Compared with each row's roll in decimal form to pick the row that gets the highlight color.
     */
    String studentRoll  = "";
    String studentKey = "";
    String studentName = "";
    /**
     * Set once from the child count of the key list; studentLoaded compares loadedStudents with it
     * using ==.
     */
    long totalStudents = 0;
    long loadedStudents = 0;
    LinearLayout studentListLayout;
    ProgressBar progressBar;
    TextView heading;
    Button backButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_fellow__student, container, false);

        // ui design
        studentListLayout = (LinearLayout) view.findViewById(R.id.LinearforStudentList);
        backButton = view.findViewById(R.id.BTN_back);
        // studentLoaded enables this once loadedStudents equals totalStudents. With no
        // students listed no row loads, so it stays disabled.
        backButton.setEnabled(false);
        heading = view.findViewById(R.id.fellowStudentHeading);
        progressBar = view.findViewById(R.id.progressBar);

        // Shown here and hidden by studentLoaded after the last student, or by onPause if the
        // screen is left earlier.
        AppUtils.showProgress(progressBar,Objects.requireNonNull(getActivity()));

        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.Follow_Student)));

        // Missing preference entries read as empty strings, and those empty values are then used
        // as the class and section path segments.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);

        this.studentClass = sharedPreferences.getString("studentclass", "");
        this.studentSection = sharedPreferences.getString("studentsection", "");
        this.studentRoll = sharedPreferences.getString("studentroll", "");
        this.studentName = sharedPreferences.getString("studentname", "");
        this.studentKey = "s_" + this.studentClass + "_" + this.studentSection  + "_" + this.studentRoll;
        heading.setText(getString(R.string.fellow_student_of) + AppUtils.toTitleCase(this.studentName));

        FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
        // A single-value listener reads the key list once; each child value is a student key under
        // r_student.
        databaseInstance.getReference().child(AppState.databaseRootName).child("student_list").child(this.studentClass).child(this.studentSection).orderByKey().addListenerForSingleValueEvent(new StudentKeysListener(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                // With an empty back stack the tap does nothing, so the header views are restored
                // only when a pop actually happens.
                if (fragmentManager.getBackStackEntryCount() != 0){
                    ((HomeScreen)getActivity()).showHeaderViews();
                    // Pops synchronously, so this fragment is removed before the click handler
                    // returns.
                    fragmentManager.popBackStackImmediate();
                }
            }
        });

        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Hides the bar here as well, because leaving before every student has loaded would
        // otherwise leave it showing.
        AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));

        // The title falls back to an empty string when no parent name is stored.
        String parentName = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).getString("parentname", "");
        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(parentName));

    }


    /** Counts one student as loaded, row built or read failed; after the last one the bar hides and Back is enabled. */
    void studentLoaded()
    {
        // Example: with 30 students, the 30th call makes the counts equal and finishes the screen.
        // A call made after the fragment loses its context still counts but skips the UI changes.
        loadedStudents = loadedStudents + 1;
        if(loadedStudents == totalStudents && getContext()!=null){
            AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
            backButton.setEnabled(true);
        }
    }

    /**
     * Receives the list of student keys and starts the roll read for each one.
     */
    private static final class StudentKeysListener implements ValueEventListener {

        final FellowStudentFragment fragment;

        StudentKeysListener(FellowStudentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // This must come before the loop so the completion check in NameRowListener
            // compares against the full count.
            fragment.totalStudents = dataSnapshot.getChildrenCount();
            for (DataSnapshot studentEntry : dataSnapshot.getChildren()) {
                // The value of each child, not its key, names the student's record under
                // r_student.
                String studentKey = (String) studentEntry.getValue();
                FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                databaseInstance.getReference().child(AppState.databaseRootName).child("r_student").child(fragment.studentClass).child(fragment.studentSection).child(studentKey).child("roll").addListenerForSingleValueEvent(new RollListener(fragment, studentKey));
            }
        }

        /**
         * A failed list read leaves totalStudents at 0 and starts no rows, so studentLoaded is
         * never called and Back stays disabled.
         */
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }

    /**
     * First step of the per-student chain: reads the roll, then starts the name read with that
     * roll.
     */
    private static final class RollListener implements ValueEventListener
    {

        final FellowStudentFragment fragment;
        private final String key;

        RollListener(FellowStudentFragment fragment, String key)
        {
            this.fragment = fragment;
            this.key = key;
        }

        public final void onDataChange(DataSnapshot dataSnapshot)
        {
            // Whole numbers stored in the database arrive as Long. A missing roll gives null, and
            // unboxing it throws NullPointerException.
            long roll = (Long)dataSnapshot.getValue();
            FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
            // The name read is started only after the roll arrives, so each row has both values
            // before it is built.
            databaseInstance.getReference().child(AppState.databaseRootName).child("r_student").child(fragment.studentClass).child(fragment.studentSection).child(key).child("name").addListenerForSingleValueEvent(new NameRowListener(fragment, roll));
        }

        public final void onCancelled(DatabaseError databaseError)
        {
            // A failed roll read counts as a loaded student, as a failed name read does.
            fragment.studentLoaded();
        }

    }

    /**
     * Final step of the per-student chain: builds the row and reports the student as loaded.
     */
    private static final class NameRowListener
            implements ValueEventListener
    {

        final FellowStudentFragment fragment;
        private final long rollNumber;

        NameRowListener(FellowStudentFragment fragment, long rollNumber)
        {
            this.fragment = fragment;
            this.rollNumber = rollNumber;
        }

        public final void onDataChange(DataSnapshot dataSnapshot)
        {
            String studentName = (String)dataSnapshot.getValue();
            // adjust student layout
            if(fragment.getContext() != null) {
                LinearLayout lineartotal1 = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutptotalParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutptotalParam1.setMargins(0, 0, 0, 5);
                lineartotal1.setLayoutParams(layoutptotalParam1);
                // The weights 5 and 1 give the roll and name columns.
                lineartotal1.setOrientation(LinearLayout.HORIZONTAL);
                lineartotal1.setBackgroundResource(R.color.white);
                LinearLayout lineartotal2 = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutptotalParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5F);
                lineartotal2.setLayoutParams(layoutptotalParam2);
                lineartotal2.setBackgroundResource(R.color.bluegray1);
                LinearLayout lineartotal3 = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutptotalParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                lineartotal3.setLayoutParams(layoutptotalParam3);

                // Matches only when the stored roll text equals the number's decimal form. For
                // example, 12 matches "12".
                if(String.valueOf(rollNumber).equals(fragment.studentRoll))
                    lineartotal3.setBackgroundResource(R.color.defaultchild);
                LinearLayout lineartotal4 = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutptotalParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5F);
                lineartotal4.setLayoutParams(layoutptotalParam4);
                CheckBox checkBox = new CheckBox(fragment.getContext());
                TextView studentNameView = new TextView(fragment.getContext());
                TextView studentRollView = new TextView(fragment.getContext());
                LinearLayout.LayoutParams rollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rollViewParams.setMargins(16, 16, 0, 16);
                studentRollView.setLayoutParams(rollViewParams);
                LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameViewParams.setMargins(16, 16, 0, 16);
                studentNameView.setLayoutParams(nameViewParams);
                LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                checkBoxParam.setMargins(0, 16, 16, 16);
                checkBox.setLayoutParams(checkBoxParam);
                studentNameView.setText(AppUtils.toTitleCase(studentName));
                studentNameView.setTextSize(18F);
                studentNameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentnamecolor1));
                studentRollView.setText(String.valueOf(rollNumber));
                studentRollView.setTextSize(18F);
                studentRollView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentrollcolor1));
                checkBox.setChecked(false);
                // The checkbox takes no space.
                checkBox.setVisibility(View.GONE);
                lineartotal2.addView(studentRollView);
                lineartotal3.addView(studentNameView);
                lineartotal4.addView(checkBox);
                lineartotal1.addView(lineartotal2);
                lineartotal1.addView(lineartotal3);
                // Rows are appended in the order the name reads complete.
                fragment.studentListLayout.addView(lineartotal1);
                // A row is counted only when a context exists. A row skipped while detached keeps
                // loadedStudents below totalStudents, so the bar never hides and the button stays off.
                // stop the wheel after configuring the last part of the view
                fragment.studentLoaded();
            }
        }

        public final void onCancelled(DatabaseError databaseError)
        {
            // A failed name read still counts toward totalStudents, so studentLoaded can still
            // reach the total.
            fragment.studentLoaded();
        }
    }
}
