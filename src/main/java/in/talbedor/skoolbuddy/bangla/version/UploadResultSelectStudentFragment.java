/*
 * Lists the students of the chosen class and section in roll order and lets the user tick exactly
 * one before moving on to the notices screen. onCreateView takes the last entries of
 * AppState.classList and AppState.sectionList, reads r_student/class/section once and builds one
 * row per student with roll, name and a checkbox. Each checkbox builds a key from class, section
 * and roll, adds or removes it in AppState.selectedStudentKeys and updates selectedCount. The
 * notice button is enabled only at a count of 1 and opens UploadResultDisplayMessageFragment,
 * which reads that key back.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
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
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class UploadResultSelectStudentFragment extends Fragment {
    /**
     * Enabled only while exactly one student is ticked.
     */
    Button noticeButton;
    LinearLayout studentListLayout;
    TextView selectionHeading;
    ProgressBar progressBar;
    String selectedClass = "";
    String selectedSection = "";
    /**
     * Number of ticked checkboxes; reset in onCreateView and moved up or down by each checkbox
     * listener.
     */
    int selectedCount = 0;

    public UploadResultSelectStudentFragment() {}

    /*
       @params - inflater is used to get the attached layout, container is parent of the layout and savedInstanceState is a Bundle
       @return - Returns the layout Object
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upload_result__teacher_c1__select_student, container, false);
        studentListLayout = (LinearLayout)v.findViewById(R.id.LinearforStudentList);
        selectionHeading = (TextView)v.findViewById(R.id.SelectSdtudentHeading);
        noticeButton = (Button)v.findViewById(R.id.BTN_NOTICE);
        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        noticeButton.setEnabled(false);
        // The rows below are built unchecked, so the selection starts empty.
        selectedCount = 0;
        AppState.selectedStudentKeys.clear();

        // Shown while the read runs; the data callback hides it after building the rows, and
        // onCancelled hides it on failure.
        progressBar.setVisibility(View.VISIBLE);
        // Only the last entry of each list is kept; the section screen lets the user continue only
        // with one section checked.
        for(String str : AppState.classList)
            selectedClass = str;
        for(String str : AppState.sectionList)
            selectedSection = str;

        // For class 5 and section a the heading reads Class :5 Section :a.
        selectionHeading.setText("Class :"+selectedClass+" Section :"+selectedSection);

        // The query path is databaseRootName/r_student/class/section, inside the database instance
        // at AppState.databaseUrl.
        DatabaseReference studentReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName).child("r_student").child(selectedClass).child(selectedSection);

        // orderByChild("roll") makes getChildren() yield the students in ascending roll order; as
        // a one-time read, students added later do not appear while the screen is open.
        studentReference.orderByChild("roll").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The read can finish after the fragment has been detached; with no context no
                // views can be built.
                if (getContext() == null)
                    return;
                for(DataSnapshot student_key:dataSnapshot.getChildren()){
                    String key = student_key.getKey();
                    String student_name = student_key.child("name").getValue(String.class);
                    final String studentClass = student_key.child("cl").getValue(String.class);
                    final String studentSection = student_key.child("section").getValue(String.class);
                    // The Long is unboxed into a long, so every student child must carry a roll
                    // value; a missing one makes this line throw.
                    long studentRoll = student_key.child("roll").getValue(Long.class);
                    //Row layout for each student
                    LinearLayout currentll = new LinearLayout(getContext());
                    // Each row is horizontal, with a 5-pixel gap below it.
                    LinearLayout.LayoutParams currentll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    currentll_params.setMargins(0,0,0,5);
                    currentll.setLayoutParams(currentll_params);
                    currentll.setOrientation(LinearLayout.HORIZONTAL);
                    currentll.setBackgroundResource(R.color.white);
                    //Creating layout for student roll
                    final LinearLayout leftLayout = new LinearLayout(getContext());
                    // The three row cells use MATCH_PARENT widths with weights 5, 1 and 5. Each
                    // first takes the full width W, and the overflow of -2W is shared by weight,
                    // so the roll and checkbox cells end at W - 10W/11 = W/11 and the name cell at
                    // W - 2W/11 = 9W/11.
                    leftLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5F));
                    // The roll cell's color doubles as the selection mark: the listener switches
                    // it to colorAccent when ticked and back to bluegray1 when cleared.
                    leftLayout.setBackgroundResource(R.color.bluegray1);
                    //Creating layout for student details
                    final LinearLayout currentdetailslayout = new LinearLayout(getContext());
                    currentdetailslayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F));
                    //Creating layout for student check boxes
                    final LinearLayout currentchecklayout = new LinearLayout(getContext());
                    currentchecklayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5F));
                    //checkbox to chose student
                    final CheckBox checkBox = new CheckBox(getContext());
                    //Text for student name
                    final TextView studentTextView = new TextView(getContext());
                    //Text for student roll
                    final TextView studentRollText = new TextView(getContext());
                    LinearLayout.LayoutParams rollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    rollParams.setMargins(16,16,0,16);
                    studentRollText.setLayoutParams(rollParams);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(16,16,0,16);
                    studentTextView.setLayoutParams(param);
                    LinearLayout.LayoutParams checkparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    checkparam.setMargins(0,16,16,16);
                    checkBox.setLayoutParams(checkparam);
                    //Sets text to student name with capital letter at first
                    studentTextView.setText(AppUtils.toTitleCase(student_name));
                    studentTextView.setTextSize(18);
                    studentTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.studentnamecolor1));
                    //Sets text to student roll
                    studentRollText.setText(String.valueOf(studentRoll));
                    studentRollText.setTextSize(18);
                    studentRollText.setTextColor(ContextCompat.getColor(getContext(),R.color.studentrollcolor1));
                    //Adding Checkbox onchange listener
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Rebuilds the roll from the shown text, keeping only digits, so the
                            // key built on untick matches the one added on tick.
                            String studentRollString = studentRollText.getText().toString().trim().replaceAll("[^0-9]", "");
                            // For class 5, section a and roll 12 the key is s_5_a_12; the display
                            // screen uses this string as the student's child name under class and
                            // section.
                            String rollWiseKey = "s"+ "_" + studentClass + "_" + studentSection + "_" + studentRollString;
                            if (checkBox.isChecked()) {
                                leftLayout.setBackgroundResource(R.color.colorAccent);
                                // Adds the key to the shared list that the display screen reads,
                                // keeping only its last entry.
                                AppState.selectedStudentKeys.add(rollWiseKey);
                                selectedCount++;
                                // Ticking a second student gives a count of 2 and disables the
                                // button; clearing either one brings the count back to 1 and
                                // enables it again.
                                if(selectedCount==1){
                                    noticeButton.setEnabled(true);
                                }else
                                    noticeButton.setEnabled(false);
                            }
                            else{
                                leftLayout.setBackgroundResource(R.color.bluegray1);
                                AppState.selectedStudentKeys.remove(rollWiseKey);
                                selectedCount--;
                                if(selectedCount==1){
                                    noticeButton.setEnabled(true);
                                }else
                                    noticeButton.setEnabled(false);
                            }
                        }
                    });
                    //adding roll text inside left linear layout so that it can be formatted
                    leftLayout.addView(studentRollText);
                    //Bringing student data inside the middle of the list adding a new layout
                    currentdetailslayout.addView(studentTextView);
                    currentchecklayout.addView(checkBox);
                    //Adding proper layout for each block of data
                    currentll.addView(leftLayout);
                    currentll.addView(currentdetailslayout);
                    currentll.addView(currentchecklayout);
                    //Adding Each block dynamically into linear layout
                    studentListLayout.addView(currentll);
                }
                // Hidden once every row has been added; an empty result leaves the list empty with
                // no message.
                progressBar.setVisibility(View.INVISIBLE);
            }
            // A cancelled read adds no rows, hides the progress bar and shows the error.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.INVISIBLE);
                // The guard avoids building a dialog once the fragment no longer has a context.
                if (getContext() != null)
                    AppUtils.showAlert(getContext(), "", databaseError.getMessage());
            }
        });
        //Move to next fragment that displays the messages
        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen key travels only through AppState.selectedStudentKeys; the new
                // fragment gets no arguments.
                Fragment displayNoticeFagment = new UploadResultDisplayMessageFragment();
                FragmentManager studentFragmentManager = getFragmentManager();
                studentFragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment,displayNoticeFagment,"UploadResultDisplayMessage").addToBackStack(null).commit();
            }
        });
        return v;
    }

    @Override
    public void onPause(){
        // Resets the action bar title whenever this fragment pauses, such as when the display
        // screen replaces it; the host must be HomeScreen, or the cast throws.
        super.onPause();
        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase("Upload Result"));
    }
}
