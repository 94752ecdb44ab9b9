/*
 * Builds one toggle button per entry of class_list, read once from Firebase, and places them in
 * fixed slots of the layout. Each toggle adds or removes its label in the shared
 * AppState.filterClasses list, recolours its row and updates a local count of selected classes.
 * That count enables the Section button only when exactly one class is selected, and the View
 * button when at least one is. onCreateView first clears the shared filters and messageFilterMode,
 * then fills the slots when the read returns. Section opens SectionSelectFragment, and View sets
 * messageFilterMode to 1 and opens DateRangeFragment.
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
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Lets the user pick classes from class_list as toggle buttons, and the chosen names go into
 * AppState.filterClasses. The layout has twelve slots, so only the first twelve classes get placed.
 */
public final class SentNoticeClassSelectionFragment extends Fragment {
    Button selectSectionButton;
    Button sendMessageButton;
    /**
     * Number of toggles currently checked; it rises and falls with each check change and drives
     * which buttons are enabled.
     */
    int selectedCount = 0;
    /**
     * Rows whose background shows a toggle's state, chosen by the toggle's tag: the toggle tagged
     * 1 colours classRow1, and so on up to 12.
     */
    LinearLayout classRow1, classRow2, classRow3, classRow4, classRow5, classRow6, classRow7, classRow8, classRow9, classRow10, classRow11, classRow12;
    /**
     * Containers that receive the toggles in read order, chosen by classIndex; sectionRow11 to
     * sectionRow13 are bound to rl10 to rl12, so the tenth to twelfth classes land there.
     */
    RelativeLayout sectionRow1, sectionRow2, sectionRow3, sectionRow4, sectionRow5, sectionRow6, sectionRow7, sectionRow8, sectionRow9;
    RelativeLayout sectionRow11, sectionRow12, sectionRow13;
    ProgressBar progressBar;
    int sectionIndex = 1;
    /**
     * Source of the tag given to each new toggle; it starts at 1 when the field is created and is
     * not reset in onCreateView.
     */
    int nextToggleId = 1;
    /**
     * 1-based position of the class being placed, reset to 1 before the read and compared with
     * classCount to find the last entry.
     */
    int classIndex = 1;
    /**
     * Number of children under class_list, set when the read returns.
     */
    long classCount = 0;
    LinearLayout classButtonLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_common__announcement_b1__select__class, container, false);

        selectSectionButton = fragmentView.findViewById(R.id.BTN_SelectSection);
        sendMessageButton = fragmentView.findViewById(R.id.BTN_sendmsg);

        progressBar = fragmentView.findViewById(R.id.progressBar);
        // The progress bar stays visible until the last class has been handled, or until the read
        // is cancelled or the fragment pauses.
        AppUtils.showProgress(progressBar, getActivity());

        classRow1 = fragmentView.findViewById(R.id.ll1);
        classRow2 = fragmentView.findViewById(R.id.ll2);
        classRow3 = fragmentView.findViewById(R.id.ll3);
        classRow4 = fragmentView.findViewById(R.id.ll4);
        classRow5 = fragmentView.findViewById(R.id.ll5);
        classRow6 = fragmentView.findViewById(R.id.ll6);
        classRow7 = fragmentView.findViewById(R.id.ll7);
        classRow8 = fragmentView.findViewById(R.id.ll8);
        classRow9 = fragmentView.findViewById(R.id.ll9);
        classRow10 = fragmentView.findViewById(R.id.ll10);
        classRow11 = fragmentView.findViewById(R.id.ll11);
        classRow12 = fragmentView.findViewById(R.id.ll12);

        sectionRow1 = fragmentView.findViewById(R.id.rl1);
        sectionRow2 = fragmentView.findViewById(R.id.rl2);
        sectionRow3 = fragmentView.findViewById(R.id.rl3);
        sectionRow4 = fragmentView.findViewById(R.id.rl4);
        sectionRow5 = fragmentView.findViewById(R.id.rl5);
        sectionRow6 = fragmentView.findViewById(R.id.rl6);
        sectionRow7 = fragmentView.findViewById(R.id.rl7);
        sectionRow8 = fragmentView.findViewById(R.id.rl8);
        sectionRow9 = fragmentView.findViewById(R.id.rl9);
        sectionRow11 = fragmentView.findViewById(R.id.rl10);
        sectionRow12 = fragmentView.findViewById(R.id.rl11);
        sectionRow13 = fragmentView.findViewById(R.id.rl12);

        classButtonLayout = fragmentView.findViewById(R.id.LinerarLayoutforClassButton);

        // The second button is labelled "View" from resources, which matches what its click
        // handler does: it moves on to date selection.
        sendMessageButton.setText(getString(R.string.View));
        selectSectionButton.setText(getString(R.string.section));
        // Both buttons stay disabled until a toggle is checked, because selectedCount starts at 0.
        selectSectionButton.setEnabled(false);
        sendMessageButton.setEnabled(false);
        AppUtils.showNoticeAnnouncement(getContext());
        // Clears the class and section filters and sets the filter mode to 0, so no selection from
        // an earlier visit carries into this screen.
        AppState.filterClasses.clear();
        AppState.filterSections.clear();
        AppState.messageFilterMode = 0;
        classIndex = 1;

        // A single-value read of class_list; each child's value is taken as a class name.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("class_list").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no children nothing is built; the user only sees a toast asking them to
                // contact the admin.
                if (dataSnapshot.hasChildren()) {
                    classCount = dataSnapshot.getChildrenCount();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // A child value that is not a String throws a ClassCastException on this
                        // cast.
                        String cls = (String) ds.getValue();
                        // If the fragment has been detached, no button is built for this entry,
                        // but classIndex still advances below, so positions stay aligned with read
                        // order.
                        if (getContext() != null) {
                            ToggleButton classToggleButton = new ToggleButton(getActivity());
                            LinearLayout classButtonInnerLayout = new LinearLayout(getContext());
                            classButtonInnerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            classToggleButton.setLayoutParams(cl);
                            classToggleButton.setText(cls);
                            // ToggleButton shows textOn or textOff in place of text, so all three
                            // are set to keep the class name as the label. That label is also the
                            // key stored in filterClasses.
                            classToggleButton.setTextOff(cls);
                            classToggleButton.setTextOn(cls);
                            classToggleButton.setTextSize(22);
                            // The tag is boxed as an Integer, and the listener casts it back to
                            // pick the row to colour. The first toggle built gets 1, the second 2,
                            // and so on.
                            classToggleButton.setTag(nextToggleId);
                            nextToggleId++;
                            classToggleButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));

                            // The listener reads the toggle through the captured classToggleButton
                            // and the row through buttonView's tag, and both refer to the same
                            // button.
                            classToggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // A tag above 12 matches no case, so that toggle gets no
                                        // row colour but is still added to the filter and counted.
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
                                        }
                                        // The trimmed label is stored, so a class name with
                                        // surrounding spaces is kept in filterClasses without
                                        // them.
                                        AppState.filterClasses.add(classToggleButton.getText().toString().trim());
                                        selectedCount++;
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
                                        }
                                        // Removes the same trimmed label that was added when the
                                        // toggle was checked.
                                        AppState.filterClasses.remove(classToggleButton.getText().toString().trim());
                                        selectedCount--;
                                    }
                                    // Worked trace: check A gives count 1, so both buttons are
                                    // enabled; check B gives 2, so View stays enabled and the next
                                    // block disables Section; uncheck both and the count falls to
                                    // 0, so both are disabled.
                                    if (selectedCount <= 0) {
                                        selectSectionButton.setEnabled(false);
                                        sendMessageButton.setEnabled(false);
                                    } else {
                                        selectSectionButton.setEnabled(true);
                                        sendMessageButton.setEnabled(true);
                                    }
                                    // sections can only be chosen when exactly one class is selected
                                    if (selectedCount == 1) {
                                        selectSectionButton.setEnabled(true);
                                    } else {
                                        selectSectionButton.setEnabled(false);
                                    }
                                }
                            });

                            // Places the toggle by read position; positions above 12 match no
                            // case, so those toggles are never added to the view and cannot be
                            // checked.
                            switch (classIndex) {
                                case 1:
                                    sectionRow1.addView(classToggleButton);
                                    break;
                                case 2:
                                    sectionRow2.addView(classToggleButton);
                                    break;
                                case 3:
                                    sectionRow3.addView(classToggleButton);
                                    break;
                                case 4:
                                    sectionRow4.addView(classToggleButton);
                                    break;
                                case 5:
                                    sectionRow5.addView(classToggleButton);
                                    break;
                                case 6:
                                    sectionRow6.addView(classToggleButton);
                                    break;
                                case 7:
                                    sectionRow7.addView(classToggleButton);
                                    break;
                                case 8:
                                    sectionRow8.addView(classToggleButton);
                                    break;
                                case 9:
                                    sectionRow9.addView(classToggleButton);
                                    break;
                                case 10:
                                    sectionRow11.addView(classToggleButton);
                                    break;
                                case 11:
                                    sectionRow12.addView(classToggleButton);
                                    break;
                                case 12:
                                    sectionRow13.addView(classToggleButton);
                                    break;
                            }

                            // Example: with three classes classCount is 3, and the progress bar is
                            // hidden on the third pass, when classIndex equals 3. With fifteen
                            // classes it is hidden on the fifteenth pass, even though that toggle
                            // was not placed.
                            if (getContext() != null && classIndex == classCount) {
                                AppUtils.hideProgress(progressBar, getActivity());
                            }
                        }
                        // classIndex advances even when no button was built, so the last-entry
                        // check above still uses each entry's position in read order.
                        classIndex++;
                    }
                } else {
                    // Shown only while attached, since a Toast needs a context.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.please_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read the progress bar is hidden and the same contact-admin toast
                // is shown, with no toggles built.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    Toast.makeText(getContext(), R.string.please_contact_admin, Toast.LENGTH_SHORT).show();
                }
            }
        });

        selectSectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // SectionSelectFragment is reached only with exactly one class in filterClasses,
                // because this button is enabled only when selectedCount is 1.
                Fragment selectedFragment = new SectionSelectFragment();
                final FragmentManager fragmentManager = getFragmentManager();
                // The container depends on the role; for any other role no transaction is made and
                // the tap does nothing.
                if (AppState.userRole.equals("r_teacher")) {
                    fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment, selectedFragment, "USectionSelection").addToBackStack(null).commit();
                }
                if (AppState.userRole.equals("r_admin")) {
                    fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, selectedFragment, "USectionSelection").addToBackStack(null).commit();
                }
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Resets the shared counters before DateRangeFragment is shown. messageFilterMode
                // becomes 1 here, while it was set to 0 on entry.
                AppState.messageFilterMode = 1;
                AppState.selectedDay=0;
                AppState.selectedMonth=0;
                AppState.selectedYear=0;
                // DateRangeFragment is added to the admin container for every role, on top of this
                // fragment and onto the back stack, so going back returns here.
                Fragment selectedFragment = new DateRangeFragment();
                final FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, selectedFragment, "UCDateSelect").addToBackStack(null).commit();
            }
        });
        return fragmentView;
    }

    /**
     * The progress bar is hidden on pause so it does not stay visible if the read has not finished
     * yet; the check skips this when the fragment is detached.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, getActivity());
        }
    }
}
