/*
 * Shows the sections of the class chosen on the previous screen as toggle buttons, and lets the
 * user switch exactly one of them on before opening the student screen. onCreateView binds twelve
 * row layouts and twelve cells, then reads student_count/<class> from Firebase once. Each child
 * key there becomes one button, placed in the cell for its position and tagged so that its check
 * listener colours the row with the same number. The listener keeps AppState.sectionList,
 * AppState.detailsSection and selectedCount in step with the checked buttons. The progress bar
 * shown at start is hidden after the last button is added, on an empty result, or when the read
 * fails.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * SelectSectionFragment Class
 * This class contains the user interface and logic associated to SelectSectionFragment
 */
public final class SelectSectionFragment extends Fragment {

    /**
     * Tag for the next section button. It is a field, so it keeps counting across callbacks, while
     * itemPosition starts again at 1 in each callback. On the first load both run 1, 2, 3
     * together, so the button in sectionCell n carries tag n and colours sectionRow n.
     */
    int tagCounter = 1;
    /**
     * Opens the student screen. It is enabled only while exactly one section button is switched
     * on.
     */
    Button studentButton;
    TextView headingText;
    ProgressBar progressBar;
    /**
     * Rows coloured by the check listener, picked by the button's tag number.
     */
    LinearLayout sectionRow1, sectionRow2, sectionRow3, sectionRow4, sectionRow5, sectionRow6, sectionRow7, sectionRow8, sectionRow9, sectionRow10, sectionRow11, sectionRow12;
    /**
     * Cells that hold the generated section buttons, picked by their position in the query result.
     */
    RelativeLayout sectionCell1, sectionCell2, sectionCell3, sectionCell4, sectionCell5, sectionCell6, sectionCell7, sectionCell8, sectionCell9, sectionCell10, sectionCell11, sectionCell12;

    /**
     * Mirrors the number of section buttons that are switched on. It goes up by one on each check
     * and down by one on each uncheck, and the student button's state is derived from it.
     */
    int selectedCount = 0;
    /**
     * Holds the child count of the class's student_count node; it is compared with
     * itemPosition to find the last section.
     */
    long sectionCount = 0;

    /**
     * Returns the view right away, before the sections arrive. The Firebase callback fills the
     * cells later, so nothing in this method can rely on the buttons existing yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //  inflates the UI
        View layoutView = inflater.inflate(R.layout.fragment_student_details_b1__select_section, container, false);
        // The row and cell ids run from 1 to 12. The tag and position switches below depend on row
        // n and cell n pairing up by that index.
        sectionRow1 = layoutView.findViewById(R.id.ll1);
        sectionRow2 = layoutView.findViewById(R.id.ll2);
        sectionRow3 = layoutView.findViewById(R.id.ll3);
        sectionRow4 = layoutView.findViewById(R.id.ll4);
        sectionRow5 = layoutView.findViewById(R.id.ll5);
        sectionRow6 = layoutView.findViewById(R.id.ll6);
        sectionRow7 = layoutView.findViewById(R.id.ll7);
        sectionRow8 = layoutView.findViewById(R.id.ll8);
        sectionRow9 = layoutView.findViewById(R.id.ll9);
        sectionRow10 = layoutView.findViewById(R.id.ll10);
        sectionRow11 = layoutView.findViewById(R.id.ll11);
        sectionRow12 = layoutView.findViewById(R.id.ll12);
        sectionCell1 = layoutView.findViewById(R.id.rl1);
        sectionCell2 = layoutView.findViewById(R.id.rl2);
        sectionCell3 = layoutView.findViewById(R.id.rl3);
        sectionCell4 = layoutView.findViewById(R.id.rl4);
        sectionCell5 = layoutView.findViewById(R.id.rl5);
        sectionCell6 = layoutView.findViewById(R.id.rl6);
        sectionCell7 = layoutView.findViewById(R.id.rl7);
        sectionCell8 = layoutView.findViewById(R.id.rl8);
        sectionCell9 = layoutView.findViewById(R.id.rl9);
        sectionCell10 = layoutView.findViewById(R.id.rl10);
        sectionCell11 = layoutView.findViewById(R.id.rl11);
        sectionCell12 = layoutView.findViewById(R.id.rl12);
        headingText = layoutView.findViewById(R.id.txt_sectionHeading);
        studentButton = layoutView.findViewById(R.id.BTN_STUDENT);
        // Starts disabled because no section is switched on yet. The check listener enables it
        // only when selectedCount is exactly 1.
        studentButton.setEnabled(false);

        //  progresses
        progressBar = layoutView.findViewById(R.id.progressBar);
        // The bar stays visible until the callback below hides it, either after the last button is
        // added or on an empty or failed read.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

        //  resets the recipientMode
        AppState.recipientMode = 0;

        //  shows the progress bar
        progressBar.setVisibility(View.VISIBLE);

        //  picks the last selected class
        String currentClass = "";
        // Keeps overwriting currentClass, so the last entry in classList's iteration order wins.
        // The class screen only enables its Next button when exactly one class is switched on, so
        // in that flow the list holds a single class and that class is the one queried.
        for (String single : AppState.classList) {
            currentClass = single;
        }

        // queries the firebase database to retrieve section list
        // checks if current class has student count
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(currentClass).addListenerForSingleValueEvent(new ValueEventListener() {
            // This is a single value event, so the callback runs once for the current data. Later
            // changes under the node do not rebuild the buttons.
            @Override
            public void onDataChange(DataSnapshot dataSnapshotClassList) {
                // The read can finish after the fragment has left its activity. In that case
                // getContext() is null, and returning here avoids building views or fetching
                // drawables without a context.
                if (getContext() == null) {
                    return;
                }

                // Each child under student_count for this class becomes one section button, and
                // the count marks the last one for hiding the progress bar. If this branch is
                // skipped, sectionCount keeps its earlier value (0 on first load) and the loop
                // does not hide the bar.
                if (dataSnapshotClassList.hasChildren()) {
                    sectionCount = dataSnapshotClassList.getChildrenCount();
                }

                // This counter is local, so each result fills the cells from sectionCell1 onwards.
                // For example, with sections A, B and C the positions are 1, 2 and 3, and they
                // land in cells 1 to 3.
                int itemPosition = 1;

                for (DataSnapshot node : dataSnapshotClassList.getChildren()) {
                    // The section name is the child's key, not its value. Each section is stored
                    // as a key under the class, and the value under that key is not read here.
                    String sectionNode = node.getRef().getKey();

                    // creation of a LinearLayout
                    final LinearLayout linearLayout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(4, 4, 4, 0);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    // creation of the toggle buttons
                    final ToggleButton toggleButton = new ToggleButton(getContext());

                    // set the layout parameters
                    toggleButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    // sets the text on the toggle button
                    toggleButton.setText(sectionNode);
                    // setting the same text for on and off state of toggle button
                    toggleButton.setTextOff(sectionNode);
                    // Both states use the same text, so the label stays the section name when the
                    // button is switched on or off. Otherwise ToggleButton would replace the label
                    // with its default on or off text on each change.
                    toggleButton.setTextOn(sectionNode);
                    // setting the text size of the toggle button
                    toggleButton.setTextSize(40f);
                    // The int is autoboxed to Integer here, which is why the listener below can
                    // cast getTag() back to Integer.
                    toggleButton.setTag(tagCounter);
                    tagCounter++;

                    // sets the background color according to the on or off state of the toggle buttons
                    toggleButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));

                    // setting of click listener
                    toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        // This runs on every change of checked state, one call per tap.
                        // selectedCount therefore moves by exactly one per call.
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            //  sets the colours according to states
                            if (isChecked) {
                                // The tag, not the position, picks the row. On the first load tag
                                // n is the button placed in sectionCell n, so switching it on
                                // colours the row beside that cell.
                                switch ((Integer) buttonView.getTag()) {
                                    case 1:
                                        sectionRow1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 2:
                                        sectionRow2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 3:
                                        sectionRow3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 4:
                                        sectionRow4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 5:
                                        sectionRow5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 6:
                                        sectionRow6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 7:
                                        sectionRow7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 8:
                                        sectionRow8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 9:
                                        sectionRow9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 10:
                                        sectionRow10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 11:
                                        sectionRow11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 12:
                                        sectionRow12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    default:
                                        break;
                                }

                                // The trimmed label is the section key set as the button text
                                // above. Unchecking removes the same trimmed string from the list.
                                AppState.sectionList.add(toggleButton.getText().toString().trim());

                                // detailsSection is overwritten with the last section switched on and is
                                // left as is when a section is switched off.
                                AppState.detailsSection = toggleButton.getText().toString().trim();

                                // For example, switching A and then B on gives 2. Switching B off
                                // then gives 1, which enables the student button again.
                                selectedCount = selectedCount + 1;
                            } else {
                                switch ((Integer) buttonView.getTag()) {
                                    case 1:
                                        sectionRow1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 2:
                                        sectionRow2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 3:
                                        sectionRow3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 4:
                                        sectionRow4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 5:
                                        sectionRow5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 6:
                                        sectionRow6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 7:
                                        sectionRow7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 8:
                                        sectionRow8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 9:
                                        sectionRow9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 10:
                                        sectionRow10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 11:
                                        sectionRow11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 12:
                                        sectionRow12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    default:
                                        break;
                                }

                                // The same trimmed text is used here as when the section was
                                // added, so that the add and the remove match.
                                AppState.sectionList.remove(toggleButton.getText().toString().trim());
                                selectedCount = selectedCount - 1;
                            }

                            // setting of the next button
                            if (selectedCount == 1) {
                                // The button is enabled only for exactly one selection. With 0
                                // sections, or with 2 or more, it stays disabled, so the next
                                // screen always starts from a single section.
                                studentButton.setEnabled(true);
                            } else {
                                studentButton.setEnabled(false);
                            }

                        }
                    });

                    // setting of wrapping Relative layout
                    // current sections are maximum 12 hence 12 cases exists
                    switch (itemPosition) {
                        // Position 1 goes to sectionCell1, and so on up to 12. Any position above
                        // 12 falls to the default case.
                        case 1:
                            // adding to the wrapping RelativeLayout
                            sectionCell1.addView(toggleButton);
                            break;
                        case 2:
                            sectionCell2.addView(toggleButton);
                            break;
                        case 3:
                            sectionCell3.addView(toggleButton);
                            break;
                        case 4:
                            sectionCell4.addView(toggleButton);
                            break;
                        case 5:
                            sectionCell5.addView(toggleButton);
                            break;
                        case 6:
                            sectionCell6.addView(toggleButton);
                            break;
                        case 7:
                            sectionCell7.addView(toggleButton);
                            break;
                        case 8:
                            sectionCell8.addView(toggleButton);
                            break;
                        case 9:
                            sectionCell9.addView(toggleButton);
                            break;
                        case 10:
                            sectionCell10.addView(toggleButton);
                            break;
                        case 11:
                            sectionCell11.addView(toggleButton);
                            break;
                        case 12:
                            sectionCell12.addView(toggleButton);
                            break;
                        default:
                            break;
                    }

                    // hides the progress bar once the last section is added
                    if (itemPosition == sectionCount) {
                        // Hides the bar only after the last section, e.g. the 3rd of 3. With no
                        // sections the loop never runs and the bar is hidden after it.
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                        }
                    }

                    // This increment comes after the sectionCount check, so the first button is
                    // compared as position 1. With 3 sections, the bar is hidden when itemPosition
                    // is 3.
                    itemPosition++;
                }

                // A class with no entry under student_count also gives a snapshot without
                // children. Both cases end here with the bar hidden.
                if (!dataSnapshotClassList.hasChildren()) {
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }

            // for failed event
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Runs when Firebase refuses or cancels the read. If the fragment is still
                // attached, the bar is hidden and the database message is shown in an alert with
                // an empty title.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(), "", databaseError.getMessage());
                }
            }
        });

        //  function click
        studentButton.setOnClickListener(new View.OnClickListener() {
            // recipientMode is reset here as well as in onCreateView, so it is 0 when
            // SelectStudentFragment is created, whatever value it was given in between.
            @Override
            public void onClick(View view) {
                //  resets the recipientMode
                AppState.recipientMode = 0;
                // A new SelectStudentFragment is built on each tap. It reads its selection from
                // AppState, which the listeners above have already updated.
                SelectStudentFragment selectStudentFragment = new SelectStudentFragment();
                // add, not replace, is used below, so this fragment stays in the container
                // underneath with its buttons and selection. addToBackStack lets Back pop the
                // student screen and show this one again.
                FragmentManager mFragmentManager = getFragmentManager();
                // The role picks the container: HomeScreen's container for teachers and the admin
                // screen's container for admins. For any other role the tap does nothing.
                if (AppState.userRole.equals("r_teacher")) {
                    mFragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment, selectStudentFragment, "StudenDetailStudent")
                            .addToBackStack(null)
                            .commit();
                }
                // This uses the same tag and back stack handling as the teacher branch, but the
                // admin home screen's container id.
                if (AppState.userRole.equals("r_admin")) {
                    mFragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment_admin, selectStudentFragment, "StudenDetailStudent")
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        // The view is returned with its cells still empty. They are filled when the Firebase
        // callback runs.
        return layoutView;
    }

    /**
     * onPause function for SelectSectionFragment, restores the title
     */
    @Override
    public void onPause() {
        // super.onPause() comes first, as the Fragment lifecycle requires.
        super.onPause();
        // Puts the Student Details title, converted by toTitleCase, back on the activity's action
        // bar. The cast matches each role's activity, HomeScreen for teachers and Admin_homescreen
        // for admins, so the title is set only for those two roles.
        if (AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.Student_Details)));
        }
        if (AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.Student_Details)));
        }
    }
}
