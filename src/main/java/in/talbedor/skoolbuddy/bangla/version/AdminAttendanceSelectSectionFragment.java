/*
 * Shows the sections of the class chosen on the class screen as toggle buttons and lets the admin
 * pick one. onCreateView binds twelve rows and twelve cells, takes the last entry of
 * AppState.classList as the class, and writes it into the heading. It then reads student_count
 * under that class once, and each child key becomes a section toggle placed in cell order.
 * Toggling a button recolors the matching row, adds or removes the section name in
 * AppState.sectionList and updates selectedCount. The select-student button is enabled only when
 * exactly one section is selected, and it pushes AdminAttendanceFragment.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;
import android.widget.ToggleButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

/**
 * Built like the class screen, except that the toggle tag comes from the field nextToggleId while
 * the cell comes from a local tagNumber that restarts on each read.
 */
public final class AdminAttendanceSelectSectionFragment extends Fragment {
    /**
     * Background rows that show selection state: the toggle tagged N recolors row N.
     */
    LinearLayout classRow1, classRow2, classRow3, classRow4, classRow5, classRow6, classRow7, classRow8, classRow9, classRow10,
            classRow11, classRow12;
    /**
     * Slots for the generated section toggles: the Nth placed toggle goes into cell N, so at most
     * twelve sections appear.
     */
    RelativeLayout classCell1, classCell2, classCell3, classCell4, classCell5, classCell6, classCell7, classCell8, classCell9,
            classCell10, classCell11, classCell12;
    /**
     * Nothing here disables it up front, so it keeps the enabled state given by the layout until
     * the first toggle change sets it.
     */
    Button selectStudentButton;
    /**
     * Shows the chosen class name between two string resources.
     */
    TextView headingText;
    /**
     * Both counters start at 1, so the first toggle's tag selects case 1 (classRow1).
     * selectedCount is the number of currently checked section toggles.
     */
    int nextToggleId = 1, selectedCount = 0;
    /**
     * Set from snapshot.getChildrenCount() and compared with tagNumber to decide when the progress bar is hidden.
     */
    long sectionCount = 0;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_admin__attendance_b1__select_sections, container, false);
        classRow1 = v.findViewById(R.id.ll1);
        classRow2 = v.findViewById(R.id.ll2);
        classRow3 = v.findViewById(R.id.ll3);
        classRow4 = v.findViewById(R.id.ll4);
        classRow5 = v.findViewById(R.id.ll5);
        classRow6 = v.findViewById(R.id.ll6);
        classRow7 = v.findViewById(R.id.ll7);
        classRow8 = v.findViewById(R.id.ll8);
        classRow9 = v.findViewById(R.id.ll9);
        classRow10 = v.findViewById(R.id.ll10);
        classRow11 = v.findViewById(R.id.ll11);
        classRow12 = v.findViewById(R.id.ll12);
        classCell1 = v.findViewById(R.id.rl1);
        classCell2 = v.findViewById(R.id.rl2);
        classCell3 = v.findViewById(R.id.rl3);
        classCell4 = v.findViewById(R.id.rl4);
        classCell5 = v.findViewById(R.id.rl5);
        classCell6 = v.findViewById(R.id.rl6);
        classCell7 = v.findViewById(R.id.rl7);
        classCell8 = v.findViewById(R.id.rl8);
        classCell9 = v.findViewById(R.id.rl9);
        classCell10 = v.findViewById(R.id.rl10);
        classCell11 = v.findViewById(R.id.rl11);
        classCell12 = v.findViewById(R.id.rl12);
        selectStudentButton = v.findViewById(R.id.btn_selectstudentList);
        headingText = v.findViewById(R.id.txt_sectionHeading);
        progressBar = v.findViewById(R.id.progressBar);
        // The bar is made invisible first, and then showProgress runs only if the fragment is
        // attached. If it is not attached, the bar stays invisible.
        progressBar.setVisibility(View.INVISIBLE);
        if (getContext() != null) {
            AppUtils.showProgress(progressBar, getActivity());
        }
        // the heading and the query use the last class in the selection
        String selectedClassName = "";
        // Keeps the last value the iteration yields: if classList yields A and then B,
        // selectedClassName ends as B.
        for (String passedClassName : AppState.classList) {
            selectedClassName = passedClassName;
        }
        if (getContext() != null) {
            // Guarded because getString needs the fragment to be attached.
            headingText.setText(getString(R.string.class1) + selectedClassName + getString(R.string.select_section2));
        }
        // One-time read of student_count under the chosen class. Each child of that node is
        // treated as a section, and its key, not its value, becomes the label.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(selectedClassName)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot snapshot) {
                        // Counts placed buttons for cell placement and for the last-button check.
                        // It restarts at 1 on every callback, unlike the nextToggleId field.
                        int tagNumber = 1;
                        for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                            String newSectionName = postSnapshot.getRef().getKey();
                            // This is the total child count of the class node and has the same
                            // value on every pass. Because it is set inside the loop, a node with
                            // no children leaves sectionCount unchanged.
                            sectionCount = snapshot.getChildrenCount();
                            if (getContext() != null) {
                                final LinearLayout classLayout = new LinearLayout(getContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins(4, 4, 4, 0);
                                classLayout.setLayoutParams(layoutParams);
                                classLayout.setOrientation(LinearLayout.VERTICAL);
                                // The toggle fills its cell through MATCH_PARENT params. The
                                // classLayout with margins built above is never attached to
                                // anything.
                                ToggleButton toggleButton = new ToggleButton(getContext());
                                LinearLayout.LayoutParams toggleButtonParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                toggleButton.setLayoutParams(toggleButtonParams);
                                toggleButton.setText(newSectionName);
                                toggleButton.setTextOff(newSectionName);
                                toggleButton.setTextOn(newSectionName);
                                // setTextSize(float) takes sp, so section labels are 40sp, larger
                                // than the class screen's 22sp.
                                toggleButton.setTextSize(40);
                                // The tag selects the row in the listener's switches. On a fresh
                                // fragment, the first placed section gets tag 1 and row 1, the
                                // second gets tag 2, and so on.
                                toggleButton.setTag(nextToggleId);
                                nextToggleId++;
                                toggleButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));
                                toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // When checked, the row for this tag turns to the toggleon
                                        // color, the trimmed label is added to
                                        // AppState.sectionList and selectedCount rises. A tag
                                        // above 12 matches no case, so only the list and the count
                                        // change.
                                        if (isChecked) {
                                            switch ((int) buttonView.getTag()) {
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
                                            }
                                            AppState.sectionList.add(toggleButton.getText().toString().trim());
                                            selectedCount = selectedCount + 1;
                                        } else {
                                            // Unchecking reverts the row to toggleoff, removes the
                                            // trimmed label from AppState.sectionList and lowers
                                            // selectedCount.
                                            switch ((int) buttonView.getTag()) {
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
                                            }
                                            AppState.sectionList.remove(toggleButton.getText().toString().trim());
                                            selectedCount = selectedCount - 1;
                                        }
                                        // The button is enabled only at exactly one selection.
                                        // Example: check A gives count 1, enabled; check B gives
                                        // 2, disabled; uncheck B gives 1, enabled.
                                        if (selectedCount == 1) {
                                            selectStudentButton.setEnabled(true);
                                        } else {
                                            selectStudentButton.setEnabled(false);
                                        }
                                    }
                                });
                                // tagNumber picks the slot. A thirteenth section matches no case,
                                // so its button is built and wired but never added to the layout.
                                switch (tagNumber) {
                                    case 1:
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
                                }
                                // When sectionCount is 3, the progress bar hides after the third
                                // button is placed. If fewer buttons are placed, it stays visible.
                                if (tagNumber == sectionCount) {
                                    if (getContext() != null) {
                                        AppUtils.hideProgress(progressBar, getActivity());
                                    }
                                }
                                // Incremented only inside the context check, so a pass skipped
                                // while detached neither places a button nor uses up a cell.
                                tagNumber = tagNumber + 1;
                            }
                        }
                        // With no sections the loop never runs and nothing would hide the spinner,
                        // so it is hidden here. No message is shown, unlike the class screen's
                        // empty case.
                        if (!snapshot.hasChildren() && getContext() != null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read hides the spinner and shows the database error text as a
                        // long toast, only while attached.
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                            Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // Pushes AdminAttendanceFragment with add and puts the transaction on the back stack, so
        // pressing back returns to this section grid with its toggles intact.
        selectStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminAttendanceFragment f = new AdminAttendanceFragment();
                getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,
                        f, "AdminAttandanceSelectViewType").addToBackStack(null).commit();
            }
        });
        return v;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides the spinner each time the fragment pauses. requireNonNull makes a pause with no
        // activity fail here with a NullPointerException instead of passing null on.
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
    }
}
