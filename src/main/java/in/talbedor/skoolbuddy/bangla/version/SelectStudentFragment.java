/*
 * Lists the students of the chosen class and section as tappable rows and lets the user pick
 * exactly one to open its details. onCreateView starts three chained one-shot database reads: the
 * expected student count, then the key-ordered list of student keys, then each student's name,
 * rendering one row per name as it arrives. The count is decremented per rendered row, so the
 * progress bar hides once the expected number of rows exists. Checkbox listeners keep
 * selectedCount, AppState.selectedStudentKeys and AppState.detailsStudentKey in step, and the
 * notice button, enabled only at one selection, pushes StudentDetailsFragment.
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
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

public final class SelectStudentFragment extends Fragment {

    /**
     * Set from the last entry of AppState.classList and AppState.sectionList; both are path
     * segments for the count, list and name reads.
     */
    String className = "";
    String sectionName = "";
    /**
     * Number of rows currently checked; the notice button is enabled only while it equals 1.
     */
    int selectedCount = 0 ;
    /**
     * Starts as the stored student count for the section and drops by one per rendered row; at
     * zero or below the progress bar is hidden, so it governs loading state, not the list size.
     */
    long studentCount = 0 ;

    LinearLayout studentListContainer ;
    TextView headingView ;
    Button noticeButton ;
    ProgressBar progressBar ;

    public SelectStudentFragment () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_student_details_c1__select_student,container,false) ;

        studentListContainer = (LinearLayout) view.findViewById(R.id.LinearforStudentList);
        headingView = (TextView) view.findViewById(R.id.SelectSdtudentHeading);
        noticeButton = (Button) view.findViewById(R.id.BTN_NOTICE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar) ;

        // Stays disabled until exactly one student is checked, since the details screen shows a
        // single student.
        noticeButton.setEnabled(false);


        // requireNonNull throws NullPointerException if the fragment has no activity at this
        // point.
        AppUtils.showProgress(progressBar,
                Objects.requireNonNull(getActivity()));

        // Getting the selected class name
        for(String temp : AppState.classList){
            // Each pass overwrites className, so the last element the collection iterates wins; an
            // empty list leaves the empty string.
            className = temp ;
        }

        // Getting the selected section name
        for(String temp : AppState.sectionList){
            // Same rule as for the class: the last section iterated is used.
            sectionName = temp ;
        }

        // Getting the number of student in the selected section

        DatabaseReference refGetStudentCount = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName)
                .child("student_count")
                .child(className) ;

        // Single-value listener: fires once with the whole student_count/<class> node and is then
        // removed, so later database changes don't redraw the list.
        refGetStudentCount.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The count is stored per section under the class node; a missing entry gives null
                // and falls back to 0, which lets the first rendered row hide the progress bar.
                // The (long) cast relies on the database returning whole numbers as Long.
                Object storedCount = dataSnapshot.child(sectionName).getValue() ;
                studentCount = storedCount != null ? (long) storedCount : 0 ;

                // Re-reads class and section from AppState when the answer arrives, so the header
                // and the later paths use the selection current at that moment.
                for(String temp : AppState.classList){
                    className = temp ;
                }

                for(String temp : AppState.sectionList){
                    sectionName = temp ;
                }

                // Updating list header
                if(getContext()!=null) {
                    // Only set while attached, because getString needs a context.
                    headingView.setText(getString(R.string.class1)
                            + className
                            + " "
                            + getString(R.string.section1)
                            + sectionName);
                }

                // Getting the student list and details
                Query refGetStudentList = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                        .child(AppState.databaseRootName)
                        .child("student_list")
                        .child(className)
                        .child(sectionName)
                        .orderByKey() ;

                // Keys are requested in key order, but each row is added only when its own name
                // read returns, so the screen order follows the order those replies arrive.
                refGetStudentList.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for(DataSnapshot studentKey : dataSnapshot.getChildren()) {

                            // Each child's value, not its key, is the student key, e.g. s_5_A_12,
                            // used as the path segment under r_student.
                            final String key = (String) studentKey.getValue();

                            DatabaseReference refGetStudentDetail =
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                            .child(AppState.databaseRootName)
                                            .child("r_student")
                                            .child(className)
                                            .child(sectionName)
                                            .child(key)
                                            .child("name") ;

                            refGetStudentDetail.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // The name is null if the node is missing; it is passed to
                                    // AppUtils.toTitleCase as is.
                                    final String name = dataSnapshot.getValue(String.class);

                                    // Getting the student roll
                                    String rollString = key.substring(key.indexOf('_') + 1);
                                    // rollString has already dropped the prefix up to the first
                                    // underscore: for the key s_5_A_12 it is 5_A_12, this line
                                    // takes 5, the next leaves A_12, the one after takes A, and
                                    // the parse reads 12 after the third underscore. A key with
                                    // fewer than three underscores makes substring throw
                                    // StringIndexOutOfBoundsException, and a non-numeric tail
                                    // makes parseLong throw NumberFormatException.
                                    String textTemp = rollString.substring(0, rollString.indexOf('_'));
                                    rollString = rollString.substring(rollString.indexOf('_') + 1);
                                    textTemp = rollString.substring(0, rollString.indexOf('_'));

                                    final long roll = Long.parseLong(rollString.substring(rollString.indexOf('_') + 1));

                                    // Rendering the student lists
                                    if (getContext() != null) {

                                        // Class and section at the time the row is rendered
                                        final String rowClassName = className;
                                        // Copied into finals so the checkbox listener rebuilds
                                        // this row's key from them, not from the fields, which
                                        // later replies may reassign.
                                        final String rowSectionName = sectionName;

                                        // Each row is a horizontal white bar holding roll, name
                                        // and checkbox cells, with a 5 px bottom margin between
                                        // rows.
                                        LinearLayout parent = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                        parentLayoutParams.setMargins(0, 0, 0, 5);
                                        parent.setLayoutParams(parentLayoutParams);
                                        parent.setOrientation(LinearLayout.HORIZONTAL);
                                        parent.setBackgroundResource(R.color.white);

                                        final LinearLayout roll_outer = new LinearLayout(getContext());
                                        // With MATCH_PARENT widths, each of the three cells first
                                        // measures at the full width W, and the excess of -2W is
                                        // shared 5:1:5, leaving roll and checkbox cells W/11 each
                                        // and the name cell 9W/11.
                                        LinearLayout.LayoutParams fiveweight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT, 5);
                                        roll_outer.setLayoutParams(fiveweight);
                                        roll_outer.setBackgroundResource(R.color.bluegray1);

                                        LinearLayout name_outer = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams oneweight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                        name_outer.setLayoutParams(oneweight);

                                        LinearLayout checkBox_outer = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams fiveweightCheck = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT, 5);
                                        checkBox_outer.setLayoutParams(fiveweightCheck);

                                        final CheckBox checkbox = new CheckBox(getContext());

                                        final TextView roll_tv = new TextView(getContext());
                                        TextView name_tv = new TextView(getContext());

                                        LinearLayout.LayoutParams rollBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        rollBoxParams.setMargins(16, 16, 0, 16);
                                        roll_tv.setLayoutParams(rollBoxParams);

                                        LinearLayout.LayoutParams nameBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        nameBoxParams.setMargins(16, 16, 0, 16);
                                        name_tv.setLayoutParams(nameBoxParams);

                                        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        checkBoxParams.setMargins(0, 16, 16, 16);
                                        checkbox.setLayoutParams(checkBoxParams);

                                        name_tv.setText(AppUtils.toTitleCase(name));
                                        name_tv.setTextSize(18);
                                        //Separate TextColor for "NAME"
                                        name_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.studentnamecolor1));

                                        roll_tv.setText(String.valueOf(roll));
                                        roll_tv.setTextSize(18);
                                        //Separate TextColor for "ROLL"
                                        roll_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.studentrollcolor1));

                                        //noinspection Convert2Lambda
                                        checkbox.setOnCheckedChangeListener(
                                                new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                                                        String studentKey1 ;

                                                        // The key is rebuilt from the shown roll with
                                                        // non-digits stripped, so roll 12 in class 5,
                                                        // section A gives s_5_A_12, matching the form of the
                                                        // keys read from the list.
                                                        String roll1 = roll_tv.getText().toString().trim().replaceAll("[^0-9]", "");
                                                        studentKey1 = "s_" + rowClassName + "_" + rowSectionName + "_" + roll1;

                                                        if (checkbox.isChecked()) {
                                                            roll_outer.setBackgroundResource(R.color.colorAccent);
                                                            AppState.selectedStudentKeys.add(studentKey1);

                                                            // The last checked key becomes the path segment
                                                            // StudentDetailsFragment reads details from. With one
                                                            // box checked, that is the selected student.
                                                            AppState.detailsStudentKey = studentKey1;

                                                            selectedCount = selectedCount+1 ;

                                                            // Any count other than exactly one disables the
                                                            // button, so checking a second row disables it even
                                                            // though detailsStudentKey now names the latest row.
                                                            if(selectedCount==1){
                                                                noticeButton.setEnabled(true);
                                                             } else {
                                                                noticeButton.setEnabled(false);
                                                            }

                                                        } else {
                                                            roll_outer.setBackgroundResource(R.color.bluegray1);
                                                            AppState.selectedStudentKeys.remove(studentKey1);
                                                            selectedCount = selectedCount-1 ;

                                                            // When exactly one check remains, detailsStudentKey
                                                            // is reset from the keys still stored, since it may
                                                            // still name the row just unchecked.
                                                            if(selectedCount==1){
                                                                for(String temp : AppState.selectedStudentKeys){
                                                                    AppState.detailsStudentKey = temp ;
                                                                }
                                                                noticeButton.setEnabled(true);
                                                            } else {
                                                                noticeButton.setEnabled(false);
                                                            }

                                                        }
                                                    }
                                                });

                                        //noinspection Convert2Lambda
                                        parent.setOnClickListener(
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View arg0) {

                                                        // Tapping anywhere on the row flips the box, which
                                                        // fires the listener above and so updates the
                                                        // selection state.
                                                        checkbox.setChecked(!checkbox.isChecked() ? true : false);

                                                    }
                                                });

                                        roll_outer.addView(roll_tv);
                                        name_outer.addView(name_tv);
                                        checkBox_outer.addView(checkbox);

                                        parent.addView(roll_outer);
                                        parent.addView(name_outer);
                                        parent.addView(checkBox_outer);

                                        studentListContainer.addView(parent);

                                        // Counting down toward zero: with a stored count of 3, the
                                        // third rendered row takes it to 0 and hides the bar. A
                                        // row whose name read fails, or that arrives while
                                        // detached, is never counted.
                                        studentCount-- ;

                                        if (studentCount<=0){
                                            if (getContext()!=null) {
                                                AppUtils.hideProgress(progressBar,
                                                        Objects.requireNonNull(getActivity()));
                                            }
                                        }

                                    }
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    showReadError(databaseError);
                                }
                            });
                        }

                        // An empty list renders no rows, so the countdown never runs; the bar is
                        // hidden here instead.
                        if (!dataSnapshot.hasChildren() && getContext()!=null) {
                            AppUtils.hideProgress(progressBar,
                                    Objects.requireNonNull(getActivity()));
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        showReadError(databaseError);
                    }
                });
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                showReadError(databaseError);
            }
        });


        // Opens StudentDetailsFragment for AppState.detailsStudentKey. It is added, not replaced,
        // into the container of the role's home screen and put on the back stack so Back returns
        // here; for a role other than r_teacher and r_admin the click does nothing.
        noticeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Fragment studentDetailsFragment = new StudentDetailsFragment();
                FragmentManager fm = getFragmentManager();
                if(AppState.userRole.equals("r_teacher")){
                    fm.beginTransaction().add(R.id.fragmentlayout_for_fragment, studentDetailsFragment, "DisplayDetails").addToBackStack(null).commit();
                }
                if(AppState.userRole.equals("r_admin")){
                    fm.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, studentDetailsFragment, "DisplayDetails").addToBackStack(null).commit();
                }

            }
        });

        return view ;
    }

    /** A denied or failed read hides the progress bar and shows the error. */
    private void showReadError(DatabaseError databaseError) {
        // Skipped when detached, as the alert and progress helpers need the activity and context.
        if (getContext()!=null) {
            AppUtils.hideProgress(progressBar, getActivity());
            AppUtils.showAlert(getContext(), "", databaseError.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving this screen hides the bar even if reads are still running, then restores the
        // action bar title. The casts assume HomeScreen hosts r_teacher and Admin_homescreen hosts
        // r_admin, and throw ClassCastException otherwise.
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        if(AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.Student_Details)));
        }

        if(AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.Student_Details)));
        }
    }

}
