/*
 * Lets an admin pick a class for attendance from a grid of toggle buttons built at run time from
 * the database's class_list node. onCreateView binds twelve row layouts and twelve cell layouts,
 * shows a progress bar, and reads class_list once to learn how many children it has. If there are
 * children, it reads class_list again and turns each child value into a toggle placed in the next
 * cell. Toggling a button recolors the matching row, adds or removes the class name in the shared
 * AppState.classList and updates selectedCount, which decides whether the select-section button is
 * enabled. That button pushes AdminAttendanceSelectSectionFragment, which reads AppState.classList
 * to choose its class.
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
import android.widget.Toast;
import android.widget.ToggleButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * The layout supplies only the fixed rows and cells. Every class button is created in code inside
 * the database callback and added to one of those cells.
 */
public final class AdminAttendanceSelectClassFragment extends Fragment {
    /**
     * These are background rows that show selection state: the toggle whose tag is N recolors row
     * N.
     */
    LinearLayout classRow1, classRow2, classRow3, classRow4, classRow5, classRow6, classRow7, classRow8, classRow9, classRow10,
            classRow11, classRow12;
    /**
     * These are fixed slots for the generated toggles: the Nth placed toggle is added to cell N,
     * so at most twelve class buttons can appear.
     */
    RelativeLayout classCell1, classCell2, classCell3, classCell4, classCell5, classCell6, classCell7, classCell8, classCell9,
            classCell10, classCell11, classCell12;
    /**
     * Starts disabled in onCreateView and ends up enabled only while exactly one class is
     * selected.
     */
    Button selectSectionButton;
    /**
     * nextToggleId starts at 1 because tag 1 maps to classRow1 in the checked-change switch.
     * cellNumber also starts at 1 because 1 maps to classCell1 in the placement switch.
     */
    int nextToggleId = 1, selectedCount = 0, cellNumber = 1;
    /**
     * Hidden by AppUtils.hideProgress when the last expected class is placed, when class_list has
     * no children, or when either read fails.
     */
    ProgressBar progressBar;
    /**
     * Holds the value of snapshot.getChildrenCount() from the first read. Placement compares it with
     * cellNumber to decide when to hide the progress bar.
     */
    long classCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        final View v = inflater.inflate(R.layout.fragment_admin__attendance_a1__select_class, container, false);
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
        selectSectionButton = v.findViewById(R.id.BTN_SelectSection);
        progressBar = v.findViewById(R.id.progressBar);
        // The progress bar is started only while the fragment has a context. Otherwise it keeps
        // the visibility set by the layout.
        if (getContext() != null) {
            AppUtils.showProgress(progressBar,getActivity());
        }
        selectSectionButton.setEnabled(false);
        // Replaces the screen title with the attendance notice title. onPause hands the title back
        // through showUserTitle.
        AppUtils.showNoticeTitle(getActivity(),getString(R.string.Attendance),getContext());
        // This is the first of two one-time reads of the same class_list node. It only checks that
        // classes exist and records how many there are, so the placement loop can tell which
        // button is the last.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("class_list")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // A class_list with no children skips button building entirely and goes to
                        // the else branch.
                        if (snapshot.hasChildren()) {
                            classCount = snapshot.getChildrenCount();
                            // Reset so that the first placed toggle lands in classCell1 and the
                            // comparison with classCount starts counting from 1.
                            cellNumber = 1;
                            DatabaseReference classRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                    .child("class_list");
                            classRef.getKey();
                            // Second read of class_list. Children arrive in the database's order,
                            // and each child's value becomes one toggle in the next free cell.
                            classRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(final DataSnapshot snapshot) {
                                    for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                                        String newClassName = (String) postSnapshot.getValue();
                                        // Database callbacks can arrive after the fragment is
                                        // detached. Building views then would need a null context,
                                        // so that entry is skipped, and cellNumber does not
                                        // advance for it.
                                        if (getContext() != null) {
                                            final LinearLayout classLayout = new LinearLayout(getContext());
                                            classLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                                            // The toggle fills its cell through MATCH_PARENT
                                            // params. The classLayout made just above is never
                                            // attached to anything.
                                            ToggleButton toggleButton = new ToggleButton(getActivity());
                                            LinearLayout.LayoutParams toggleButtonParams = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                            toggleButton.setLayoutParams(toggleButtonParams);
                                            // The same name is used as the plain, off and on text,
                                            // so the label does not change when the button is
                                            // checked. The listener later reads this text back as
                                            // the class name.
                                            toggleButton.setText(newClassName);
                                            toggleButton.setTextOff(newClassName);
                                            toggleButton.setTextOn(newClassName);
                                            // setTextSize(float) takes scaled pixels (sp), so this
                                            // is 22sp.
                                            toggleButton.setTextSize(22);
                                            toggleButton.setTag(nextToggleId);
                                            nextToggleId++;
                                            // The button's own background comes from the
                                            // togglebuttoncolour drawable. The row behind it is
                                            // recolored separately in the listener.
                                            toggleButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.togglebuttoncolour));
                                            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    // When checked, the row for this tag turns to the
                                                    // toggleon color, the trimmed label is added to
                                                    // AppState.classList and selectedCount rises by one.
                                                    // A tag above 12 matches no case, so only the list
                                                    // and the count change.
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
                                                        // AppState.classList is shared with the section
                                                        // screen, which reads it when that fragment builds
                                                        // its view.
                                                        AppState.classList.add(toggleButton.getText().toString().trim());
                                                        selectedCount = selectedCount + 1;
                                                    } else {
                                                        // Unchecking mirrors the checked branch: the row
                                                        // goes back to toggleoff, the trimmed label is
                                                        // removed from AppState.classList and selectedCount
                                                        // drops by one.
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
                                                        AppState.classList.remove(toggleButton.getText().toString().trim());
                                                        selectedCount = selectedCount - 1;
                                                    }
                                                    // Of these two checks, the second sets the final
                                                    // state: the button is enabled only when
                                                    // selectedCount is exactly 1. Example: check A gives
                                                    // count 1, enabled; check B gives 2, disabled;
                                                    // uncheck A gives 1, enabled again.
                                                    if (selectedCount <= 0) {
                                                        selectSectionButton.setEnabled(false);
                                                    } else {
                                                        selectSectionButton.setEnabled(true);
                                                    }
                                                    if (selectedCount == 1) {
                                                        selectSectionButton.setEnabled(true);
                                                    } else {
                                                        selectSectionButton.setEnabled(false);
                                                    }
                                                }
                                            });
                                            // cellNumber picks the slot. A thirteenth class
                                            // matches no case, so its button is built, tagged and
                                            // wired, but never added to the layout.
                                            switch (cellNumber) {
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
                                            // When classCount is 5, the progress bar hides
                                            // after the fifth button is placed. If fewer buttons
                                            // are placed, for example because the fragment
                                            // detached, it stays visible.
                                            if (classCount == cellNumber) {
                                                AppUtils.hideProgress(progressBar,getActivity());
                                            }
                                            // Advanced only inside the context check, so an entry
                                            // skipped while detached does not use up a cell.
                                            cellNumber = cellNumber + 1;
                                        }

                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // A failed second read hides the spinner and shows the
                                    // database error text. This happens only while attached, since
                                    // both calls need a context.
                                    if (getContext() != null) {
                                        AppUtils.hideProgress(progressBar,getActivity());
                                        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // class_list is empty or absent: no buttons are built, the spinner is
                            // hidden and the please_contact_admin message is shown.
                            if (getContext() != null) {
                                AppUtils.hideProgress(progressBar,getActivity());
                                Toast.makeText(getContext(), getString(R.string.please_contact_admin), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed first read is handled the same way as a failed second one: hide
                        // the spinner and toast the error only while attached.
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar,getActivity());
                            Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Pushes the section screen with add, not replace, and puts the transaction on the back
        // stack. This fragment's view stays underneath, so pressing back returns to the same
        // toggles. The section screen reads AppState.classList, so the selection must already be
        // recorded when this is clicked.
        selectSectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminAttendanceSelectSectionFragment f = new AdminAttendanceSelectSectionFragment();
                getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin,
                        f, "AdminAttendanceSelectSection").addToBackStack(null).commit();
            }
        });
        return v;
    }
    /**
     * Hands the title back through AppUtils.showUserTitle, undoing the showNoticeTitle call made
     * in onCreateView.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.showUserTitle(getActivity());
    }
}
