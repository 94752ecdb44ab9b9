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
import android.widget.ToggleButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * SelectClassFragment Class
 * <p>
 * This class contains the user interface and logic associated
 * with selecting a class for the student details
 */
public final class SelectClassFragment extends Fragment {

    /**
     * Tag for the next toggle button created; starting at 1 lines it up with classRow1 in the
     * colouring switch. It is reset in onCreateView.
     */
    int tagCounter = 1;
    Button nextButton;
    ProgressBar progressBar;
    /**
     * The layout holds 12 rows (ll1 to ll12) and 12 cells (rl1 to rl12), so at most 12 classes can
     * be shown.
     */
    LinearLayout classRow1, classRow2, classRow3, classRow4, classRow5, classRow6, classRow7, classRow8, classRow9, classRow10, classRow11, classRow12;
    RelativeLayout classCell1, classCell2, classCell3, classCell4, classCell5, classCell6, classCell7, classCell8, classCell9, classCell10, classCell11, classCell12;

    /**
     * Number of class buttons currently on; raised on check and lowered on uncheck.
     */
    int selectedCount = 0;
    /**
     * 1-based position of the next class in the snapshot, which picks the classCell that receives
     * its button.
     */
    int itemPosition = 1;
    /**
     * Holds the child count of class_list; it is compared with itemPosition to spot the
     * last class.
     */
    long classCount = 0;


    /**
     * Our overriding the fragment's onCreateView, which is called when a fragment's UI is being created
     *
     * @param inflater           used to inflate the UI from the layout
     * @param container          is the root view from which a fragment is created.
     * @param savedInstanceState is the state of a fragment if it needs to be recreated.
     * @return a view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //  inflates the UI
        View layoutView = inflater.inflate(R.layout.fragment_student_details_a1__select_class, container, false);
        classRow1 = layoutView.findViewById(R.id.ll1);
        classRow2 = layoutView.findViewById(R.id.ll2);
        classRow3 = layoutView.findViewById(R.id.ll3);
        classRow4 = layoutView.findViewById(R.id.ll4);
        classRow5 = layoutView.findViewById(R.id.ll5);
        classRow6 = layoutView.findViewById(R.id.ll6);
        classRow7 = layoutView.findViewById(R.id.ll7);
        classRow8 = layoutView.findViewById(R.id.ll8);
        classRow9 = layoutView.findViewById(R.id.ll9);
        classRow10 = layoutView.findViewById(R.id.ll10);
        classRow11 = layoutView.findViewById(R.id.ll11);
        classRow12 = layoutView.findViewById(R.id.ll12);
        classCell1 = layoutView.findViewById(R.id.rl1);
        classCell2 = layoutView.findViewById(R.id.rl2);
        classCell3 = layoutView.findViewById(R.id.rl3);
        classCell4 = layoutView.findViewById(R.id.rl4);
        classCell5 = layoutView.findViewById(R.id.rl5);
        classCell6 = layoutView.findViewById(R.id.rl6);
        classCell7 = layoutView.findViewById(R.id.rl7);
        classCell8 = layoutView.findViewById(R.id.rl8);
        classCell9 = layoutView.findViewById(R.id.rl9);
        classCell10 = layoutView.findViewById(R.id.rl10);
        classCell11 = layoutView.findViewById(R.id.rl11);
        classCell12 = layoutView.findViewById(R.id.rl12);
        nextButton = layoutView.findViewById(R.id.BTN_NEXT);
        progressBar = layoutView.findViewById(R.id.progressBar);
        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity when the view is created.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

        //  sets up the home title
        if (AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(getString(R.string.Student_Details));
        }
        if (AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(getString(R.string.Student_Details));
        }

        //  disables the next button by default
        if (getContext() != null) {
            // Next stays disabled until exactly one class is switched on.
            nextButton.setEnabled(false);
        }

        // The fragment instance, and this field with it, outlives its view when the fragment
        // returns from the back stack. Starting again at 1 puts the first class into classCell1 of
        // the newly inflated layout. The new toggles start unchecked, so tags and the selection
        // start again as well.
        itemPosition = 1;
        tagCounter = 1;
        selectedCount = 0;
        AppState.classList.clear();

        // populates the class datalist (class list)
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("class_list").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshotClassListLocal) {
                if (getContext() == null) {
                    return;
                }

                /*
                    looping through all the class nodes
                    creating the toggle button
                        sets the width and height of the toggle buttons
                        sets the text to display name of class in the toggle button
                        tagging
                        setting of text size
                        setting of background according to on or off state of the button
                */

                if (dataSnapshotClassListLocal.hasChildren()) {
                    // If this branch does not run, classCount keeps its earlier value, 0 on
                    // first load, and the progress bar is hidden in the else branch.
                    classCount = dataSnapshotClassListLocal.getChildrenCount();
                } else {
                    AppUtils.hideProgress(progressBar, getActivity());
                }

                // Children are visited in the snapshot's order, which fixes the cell and the tag
                // of each class.
                for (DataSnapshot node : dataSnapshotClassListLocal.getChildren()) {
                    // The cast throws ClassCastException if a child value is not a String.
                    final String classNode = (String) node.getValue();

                    // Creation of a LinearLayout
                    final LinearLayout linearLayout22 = new LinearLayout(getContext());
                    linearLayout22.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    // creates a toggle button
                    final ToggleButton toggleButton = new ToggleButton(getActivity());

                    // sets the layout parameters
                    toggleButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    // sets the text on the toggle button
                    toggleButton.setText(classNode);

                    // setting the same text for on and off state of toggle button
                    toggleButton.setTextOff(classNode);
                    // ToggleButton swaps its text for textOn or textOff on every state change, so
                    // both are set to the class name; otherwise the default labels would replace
                    // it.
                    toggleButton.setTextOn(classNode);

                    // setting the text size of the toggle button
                    toggleButton.setTextSize(22f);

                    // tagging
                    toggleButton.setTag(tagCounter);

                    tagCounter++;

                    // sets the background color according to the on or off state of the toggle buttons
                    if (getContext() != null) {
                        toggleButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));
                    }

                    // setting of click listener
                    toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            /*
                            colours the matching row with the on colour if the toggle button is on
                            and with the off colour otherwise
                             */
                            if (isChecked) {
                                // The tag was set from tagCounter, so tag n colours classRow n.
                                // Tags above 12 match no case and colour nothing.
                                switch ((Integer) buttonView.getTag()) {
                                    case 1:
                                        classRow1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 2:
                                        classRow2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 3:
                                        classRow3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 4:
                                        classRow4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 5:
                                        classRow5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 6:
                                        classRow6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 7:
                                        classRow7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 8:
                                        classRow8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 9:
                                        classRow9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 10:
                                        classRow10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 11:
                                        classRow11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    case 12:
                                        classRow12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                        break;
                                    default:
                                        break;
                                }
                                //  Add the selected classes
                                AppState.classList.add(toggleButton.getText().toString().trim());
                                // detailsClass is overwritten with the last class switched on and is
                                // left unchanged when a class is switched off.
                                AppState.detailsClass = toggleButton.getText().toString().trim();
                                selectedCount = selectedCount + 1;
                            } else {
                                switch ((Integer) buttonView.getTag()) {
                                    case 1:
                                        classRow1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 2:
                                        classRow2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 3:
                                        classRow3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 4:
                                        classRow4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 5:
                                        classRow5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 6:
                                        classRow6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 7:
                                        classRow7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 8:
                                        classRow8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 9:
                                        classRow9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 10:
                                        classRow10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 11:
                                        classRow11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    case 12:
                                        classRow12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                        break;
                                    default:
                                        break;
                                }
                                // doing necessary actions
                                AppState.classList.remove(toggleButton.getText().toString().trim());
                                selectedCount = selectedCount - 1;
                            }

                            // The check below runs after this one and sets the final state, so
                            // Next ends enabled only when exactly one class is on. For example,
                            // two selected classes leave it disabled, and so do zero.
                            if (selectedCount > 0) {
                                nextButton.setEnabled(true);
                            } else {
                                nextButton.setEnabled(false);
                            }

                            // setting of the next button
                            if (selectedCount == 1) {
                                nextButton.setEnabled(true);
                            } else {
                                nextButton.setEnabled(false);
                            }

                        }
                    });

                    // setting of wrapping Relative layout
                    // current classes are 12 hence 12 cases exists
                    switch (itemPosition) {
                        // The nth class from the snapshot goes into classCell n. A 13th class or
                        // later matches no case, and its button is never added to the layout.
                        case 1:
                            // adding to the wrapping RelativeLayout
                            classCell1.addView(toggleButton);
                            break;
                        case 2:
                            classCell2.addView(toggleButton);
                            break;
                        case 3:
                            classCell3.addView(toggleButton);
                            break;
                        case 4:
                            classCell4.addView(toggleButton);
                            break;
                        case 5:
                            classCell5.addView(toggleButton);
                            break;
                        case 6:
                            classCell6.addView(toggleButton);
                            break;
                        case 7:
                            classCell7.addView(toggleButton);
                            break;
                        case 8:
                            classCell8.addView(toggleButton);
                            break;
                        case 9:
                            classCell9.addView(toggleButton);
                            break;
                        case 10:
                            classCell10.addView(toggleButton);
                            break;
                        case 11:
                            classCell11.addView(toggleButton);
                            break;
                        case 12:
                            classCell12.addView(toggleButton);
                            break;
                        default:
                            break;
                    }

                    // hides the progress bar once the last class is added
                    if (itemPosition == classCount) {
                        // itemPosition equals the child count only at the last class, e.g. after
                        // the 5th of 5 children. The context check skips hiding once the fragment
                        // is detached, where requireNonNull(getActivity()) would throw.
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                        }
                    }

                    itemPosition++;

                }
            }

            // for failed event
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(), "", databaseError.getMessage());
                }
            }
        });

        //  function click
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SelectSectionFragment loads the sections of the class iterated last in
                // AppState.classList, so the class switched on here decides what it shows.
                SelectSectionFragment selectSectionFragment = new SelectSectionFragment();
                FragmentManager mFragmentManager = getFragmentManager();

                // The container depends on the role. A role other than r_teacher or r_admin
                // commits no transaction, and the click does nothing.
                if (AppState.userRole.equals("r_teacher")) {
                    mFragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment, selectSectionFragment, "StudentDetailsSection")
                            .addToBackStack(null)
                            .commit();
                }

                if (AppState.userRole.equals("r_admin")) {
                    mFragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment_admin, selectSectionFragment, "StudentDetailsSection")
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        return layoutView;
    }

    //fragment lifecycle functions

    /**
     * Hides the progress bar and restores the user title when the fragment pauses
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hides the bar even if the class list has not finished loading when the fragment is left.
        // requireNonNull throws if the activity is already gone.
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppUtils.showUserTitle(getActivity());
    }

}
