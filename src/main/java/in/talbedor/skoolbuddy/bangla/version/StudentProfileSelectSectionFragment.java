/*
 * Reads the children of student_count/<class> once from Firebase, where the class is the last name
 * found in AppState.classList. It builds a ToggleButton labelled with each child's key and places
 * the Nth one in slotLayoutN, so only twelve entries get a slot. Toggling a button tints the row
 * numbered by its tag, adds or removes its trimmed label in AppState.sectionList and updates
 * selectedCount; Next is enabled only while exactly one is checked. Next clears
 * AppState.recipientMode and stacks StudentSelectFragment over this screen in a container picked
 * by AppState.userRole. onPause hides the progress bar and sets the host's title according to the
 * "type" preference.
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
 * We want to show available sections for the chosen class
 * We want the user to be able to select just one section.
 * Result must be stored in AppState.sectionList.
 */
public final class StudentProfileSelectSectionFragment extends Fragment {
    /**
     * Bound to BTN_STUDENT and disabled right away. Only the toggle listener enables it, and only
     * when the count is exactly 1.
     */
    Button nextButton;
    /**
     * Next tag to assign, starting at 1 when the instance is created. onCreateView does not reset
     * it, so a second onCreateView on the same instance continues from the last tag. Tags above 12
     * tint no row.
     */
    int nextTag = 1;
    /**
     * Count of checked section buttons: up by 1 per check, down by 1 per uncheck. It starts at 0
     * only when the instance is created, since onCreateView leaves it as it is.
     */
    int selectedCount = 0;
    /**
     * rowLayoutN, bound from ll1 to ll12, is tinted toggleon or toggleoff when the button tagged N
     * toggles; each field is bound to the id with its own number.
     */
    LinearLayout rowLayout1;
    LinearLayout rowLayout10;
    LinearLayout rowLayout11;
    LinearLayout rowLayout12;
    LinearLayout rowLayout2;
    LinearLayout rowLayout3;
    LinearLayout rowLayout4;
    LinearLayout rowLayout5;
    LinearLayout rowLayout6;
    LinearLayout rowLayout7;
    LinearLayout rowLayout8;
    LinearLayout rowLayout9;
    /**
     * slotLayoutN, bound from rl1 to rl12, receives the button for snapshot entry N; sectionIndex
     * picks the slot.
     */
    RelativeLayout slotLayout1;
    RelativeLayout slotLayout10;
    RelativeLayout slotLayout11;
    RelativeLayout slotLayout12;
    RelativeLayout slotLayout2;
    RelativeLayout slotLayout3;
    RelativeLayout slotLayout4;
    RelativeLayout slotLayout5;
    RelativeLayout slotLayout6;
    RelativeLayout slotLayout7;
    RelativeLayout slotLayout8;
    RelativeLayout slotLayout9;
    TextView sectionHeading;
    /**
     * Shown in onCreateView and passed to AppUtils.hideProgress by the data callbacks and by
     * onPause, so leaving the screen clears it even when the load has not finished.
     */
    ProgressBar progressBar;

    /**
     * Binds the views, shows the progress bar, picks the class to query from AppState.classList,
     * starts a one-time read under student_count and sets the Next handler. It then returns the
     * view before any section button exists.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        View view = layoutInflater.inflate(R.layout.fragment_student_profile_2__select_section_2, parent, false);

        // Each id must name a view of the cast type in this layout, or the cast throws
        // ClassCastException here.
        this.rowLayout1 = (LinearLayout) view.findViewById(R.id.ll1);
        this.rowLayout2 = (LinearLayout) view.findViewById(R.id.ll2);
        this.rowLayout3 = (LinearLayout) view.findViewById(R.id.ll3);
        this.rowLayout4 = (LinearLayout) view.findViewById(R.id.ll4);
        this.rowLayout5 = (LinearLayout) view.findViewById(R.id.ll5);
        this.rowLayout6 = (LinearLayout) view.findViewById(R.id.ll6);
        this.rowLayout7 = (LinearLayout) view.findViewById(R.id.ll7);
        this.rowLayout8 = (LinearLayout) view.findViewById(R.id.ll8);
        this.rowLayout9 = (LinearLayout) view.findViewById(R.id.ll9);
        this.rowLayout10 = (LinearLayout) view.findViewById(R.id.ll10);
        this.rowLayout11 = (LinearLayout) view.findViewById(R.id.ll11);
        this.rowLayout12 = (LinearLayout) view.findViewById(R.id.ll12);
        this.slotLayout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        this.slotLayout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        this.slotLayout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        this.slotLayout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        this.slotLayout5 = (RelativeLayout) view.findViewById(R.id.rl5);
        this.slotLayout6 = (RelativeLayout) view.findViewById(R.id.rl6);
        this.slotLayout7 = (RelativeLayout) view.findViewById(R.id.rl7);
        this.slotLayout8 = (RelativeLayout) view.findViewById(R.id.rl8);
        this.slotLayout9 = (RelativeLayout) view.findViewById(R.id.rl9);
        this.slotLayout10 = (RelativeLayout) view.findViewById(R.id.rl10);
        this.slotLayout11 = (RelativeLayout) view.findViewById(R.id.rl11);
        this.slotLayout12 = (RelativeLayout) view.findViewById(R.id.rl12);
        this.sectionHeading = (TextView) view.findViewById(R.id.txt_sectionHeading);
        this.nextButton = (Button) view.findViewById(R.id.BTN_STUDENT);
        this.nextButton.setEnabled(false);

        this.progressBar = view.findViewById(R.id.progressBar);
        // requireNonNull throws NullPointerException if no activity is attached, rather than
        // handing null to showProgress.
        AppUtils.showProgress(this.progressBar, Objects.requireNonNull(getActivity()));

        // Set to 0 when the view is built and again when Next is clicked.
        AppState.recipientMode = 0;

        // The last selected class decides which sections are loaded
        String className = "";
        // Walks the whole collection and keeps the last name seen. With classList holding only
        // Class 5, the read goes to student_count/Class 5.
        for (String eachClassname : AppState.classList) {
            className = eachClassname;
        }

        // Reads databaseRootName/student_count/<className> once. The listener is removed after the
        // first result, so later changes are not shown until the view is rebuilt.
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("student_count")
                .child(className)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        // Local to this callback, so each delivered snapshot numbers its entries
                        // from 1 regardless of earlier loads.
                        int sectionIndex = 1;
                        if (dataSnapshot.hasChildren()) {
                            // This writes the field declared at the end of the class. When
                            // dataSnapshot.hasChildren() is false the old value stays, and at 0 the
                            // comparison that hides the bar cannot match.
                            expectedCount = dataSnapshot.getChildrenCount();
                        } else if (StudentProfileSelectSectionFragment.this.getContext() != null) {
                            // With no children the loop below places nothing and so never reaches
                            // the expectedCount comparison, which is why the bar is hidden here
                            // instead.
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                        }
                        // Children are visited in snapshot order, which decides their slot
                        // numbers.
                        for (DataSnapshot eachSection : dataSnapshot.getChildren()) {
                            // The section name is the child's key, not its value; for a child
                            // keyed A, the button reads A whatever is stored under it.
                            String sectionName = eachSection.getRef().getKey();
                            // A detached fragment has no context to build views with, so the entry
                            // is skipped; sectionIndex below still advances.
                            if (StudentProfileSelectSectionFragment.this.getContext() != null) {
                                LinearLayout buttonContainer = new LinearLayout(StudentProfileSelectSectionFragment.this.getContext());
                                LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                buttonContainerParams.setMargins(4, 4, 4, 0);
                                buttonContainer.setLayoutParams(buttonContainerParams);
                                buttonContainer.setOrientation(LinearLayout.VERTICAL);

                                // Built with the fragment's context, which the check above found
                                // non-null.
                                final ToggleButton button = new ToggleButton(StudentProfileSelectSectionFragment.this.getContext());
                                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                // The same label for text, textOff and textOn keeps the section
                                // name visible in both states instead of the ToggleButton's own on
                                // and off texts.
                                button.setText(sectionName);
                                button.setTextOff(sectionName);
                                button.setTextOn(sectionName);
                                // Given in scaled pixels, so it follows the system font scale.
                                button.setTextSize(40.0f);
                                // The tag numbers the buttons 1-12 so a toggle can tint the matching row
                                button.setTag(StudentProfileSelectSectionFragment.this.nextTag);
                                // Advanced only for built buttons, while sectionIndex advances for
                                // every entry, so the two can differ after a skipped entry.
                                StudentProfileSelectSectionFragment.this.nextTag++;
                                // The drawable togglebuttoncolour replaces the default
                                // ToggleButton background; the row behind it is tinted separately
                                // by the listener.
                                button.setBackground(ContextCompat.getDrawable(StudentProfileSelectSectionFragment.this.getContext(), R.drawable.togglebuttoncolour));

                                // Fires on every change of checked state, whether from a tap or
                                // from setChecked.
                                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Unboxes the Integer tag. Numbers 1 to 12 choose the
                                            // row; any other tag tints nothing but still updates
                                            // the list and the count.
                                            switch ((Integer) buttonView.getTag()) {
                                                case 1: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout1.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 2: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout2.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 3: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout3.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 4: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout4.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 5: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout5.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 6: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout6.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 7: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout7.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 8: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout8.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 9: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout9.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 10: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout10.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 11: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout11.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 12: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout12.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                            }
                                            // Adds the trimmed label, which is the child key set
                                            // above.
                                            AppState.sectionList.add(button.getText().toString().trim());
                                            StudentProfileSelectSectionFragment.this.selectedCount = StudentProfileSelectSectionFragment.this.selectedCount + 1;

                                        } else {
                                            switch ((Integer) buttonView.getTag()) {
                                                case 1: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout1.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 2: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout2.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 3: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout3.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 4: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout4.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 5: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout5.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 6: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout6.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 7: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout7.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 8: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout8.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 9: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout9.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 10: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout10.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 11: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout11.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 12: {
                                                    StudentProfileSelectSectionFragment.this.rowLayout12.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectSectionFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                            }
                                            // Undoes the add made when this button was checked.
                                            AppState.sectionList.remove(button.getText().toString().trim());
                                            StudentProfileSelectSectionFragment.this.selectedCount = StudentProfileSelectSectionFragment.this.selectedCount - 1;

                                        }

                                        // Next is only enabled when exactly one section is selected
                                        if (StudentProfileSelectSectionFragment.this.selectedCount == 1) {
                                            StudentProfileSelectSectionFragment.this.nextButton.setEnabled(true);
                                        } else {
                                            StudentProfileSelectSectionFragment.this.nextButton.setEnabled(false);
                                        }
                                    }
                                });

                                // sectionIndex decides the slot: with 4 sections they fill
                                // slotLayout1 to slotLayout4 and the other eight stay empty, while
                                // a thirteenth matches no case and its button is never attached.
                                switch (sectionIndex) {
                                    case 1: {
                                        slotLayout1.addView(button);
                                        break;
                                    }
                                    case 2: {
                                        slotLayout2.addView(button);
                                        break;
                                    }
                                    case 3: {
                                        slotLayout3.addView(button);
                                        break;
                                    }
                                    case 4: {
                                        slotLayout4.addView(button);
                                        break;
                                    }
                                    case 5: {
                                        slotLayout5.addView(button);
                                        break;
                                    }
                                    case 6: {
                                        slotLayout6.addView(button);
                                        break;
                                    }
                                    case 7: {
                                        slotLayout7.addView(button);
                                        break;
                                    }
                                    case 8: {
                                        slotLayout8.addView(button);
                                        break;
                                    }
                                    case 9: {
                                        slotLayout9.addView(button);
                                        break;
                                    }
                                    case 10: {
                                        slotLayout10.addView(button);
                                        break;
                                    }
                                    case 11: {
                                        slotLayout11.addView(button);
                                        break;
                                    }
                                    case 12: {
                                        slotLayout12.addView(button);
                                        break;
                                    }
                                }

                                // sectionIndex still holds the current 1-based number here. The
                                // bar hides while placing the entry whose number equals
                                // expectedCount; for example, 3 sections with expectedCount 3 hide
                                // it at the third. With no entries the check after the count hides
                                // it; with a skipped last entry only onPause hides it.
                                if (sectionIndex == expectedCount && StudentProfileSelectSectionFragment.this.getContext() != null) {
                                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                                }
                            }

                            // Advanced for every child, built or skipped, so slot numbers follow
                            // snapshot order.
                            sectionIndex = sectionIndex + 1;
                        }
                    }

                    // This onCancelled(...) hides the bar and shows the error message when it is
                    // called instead of the other one.
                    @Override
                    public final void onCancelled(DatabaseError databaseError) {
                        // Does nothing when the fragment is detached, since both the bar and the
                        // alert need its context.
                        if (StudentProfileSelectSectionFragment.this.getContext() != null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                            // Shown with an empty title and the DatabaseError message as its body.
                            AppUtils.showAlert(StudentProfileSelectSectionFragment.this.getContext(), "", databaseError.getMessage());
                        }
                    }
                });

        // Next clears AppState.recipientMode and pushes StudentSelectFragment into a container
        // chosen by AppState.userRole. Any other role makes the click do nothing.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            // Builds a new StudentSelectFragment on each click. The chosen section is already in
            // AppState.sectionList, put there by the toggle listener.
            @Override
            public final void onClick(View v) {
                AppState.recipientMode = 0;
                StudentSelectFragment selectStudentFragment = new StudentSelectFragment();
                // getFragmentManager() is the manager that holds this fragment, so the new screen
                // goes into the same host.
                FragmentManager fragmentManager = StudentProfileSelectSectionFragment.this.getFragmentManager();
                // Using add keeps this screen and its checked button underneath, and
                // addToBackStack(null) lets Back return to it. The tag
                // studentProfileSelectCalendar is the name under which the new fragment can be
                // found with findFragmentByTag.
                if (AppState.userRole.equals("r_teacher")) {
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment, selectStudentFragment, "studentProfileSelectCalendar")
                            .addToBackStack(null)
                            .commit();
                }
                // This is a separate if; a role string equals at most one of the two values, so at
                // most one transaction runs. The role here comes from AppState.userRole, but
                // onPause reads it from the "type" preference.
                if (AppState.userRole.equals("r_admin")) {
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment_admin, selectStudentFragment, "studentProfileSelectCalendar")
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        // Returned with empty slots; the buttons appear when onDataChange runs.
        return view;
    }

    /**
     * On leaving, hides the bar whatever the load state and sets the title to Student Profile for
     * a teacher or admin host.
     */
    @Override
    public final void onPause() {
        // super.onPause() must be called, or the fragment framework throws
        // SuperNotCalledException.
        super.onPause();
        // requireNonNull throws NullPointerException if the fragment is already detached, rather
        // than passing null to hideProgress.
        AppUtils.hideProgress(this.progressBar, Objects.requireNonNull(getActivity()));
        SharedPreferences sp = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // The "type" preference defaults to "", which matches neither role, so the title is then
        // left unchanged.
        String role = sp.getString("type", "");
        // For r_teacher the host is cast to HomeScreen; an activity of another type throws
        // ClassCastException here.
        if (role.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase("Student Profile"));
        }
        if (role.equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase("Student Profile"));
        }
    }

    /**
     * Child count of the last read that had children. Being a long, it is compared with the int
     * sectionIndex after widening, and it stays 0 until such a read arrives.
     */
    long expectedCount = 0;
}
