/*
 * Reads the class_list node under AppState.databaseRootName once from Firebase and turns each
 * child value into a ToggleButton, placing the Nth one in slotLayoutN so that only the first
 * twelve entries get a slot. Toggling a button tints the row whose number matches the button's
 * tag, adds or removes its trimmed label in AppState.classList and updates selectedCount. Next is
 * enabled only while that count is exactly one. Next then stacks
 * StudentProfileSelectSectionFragment over this screen in a container picked by AppState.userRole.
 * The progress bar shown in onCreateView is hidden by an empty result, by placing the entry
 * numbered expectedCount, by onCancelled, or by onPause.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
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
 * Lists the classes read under class_list as toggle buttons in up to twelve fixed slots. It
 * records each checked class name in AppState.classList and opens StudentProfileSelectSectionFragment once
 * exactly one is checked.
 */
public final class StudentProfileSelectClassFragment extends Fragment {
    /**
     * Starts disabled in onCreateView, and every toggle re-evaluates it. It is left enabled only
     * while selectedCount is exactly 1.
     */
    Button nextButton;
    /**
     * Tag to give the next built button, starting at 1. It advances only when a button is actually
     * built, while position advances for every snapshot entry, so the two can differ after an
     * entry is skipped because the fragment was detached. Tags above 12 match no case in the
     * toggle switch, so such a button tints no row but still updates AppState.classList and
     * selectedCount.
     */
    int nextTag = 1;
    /**
     * Number of buttons currently checked: it goes up by 1 on each check, down by 1 on each
     * uncheck, and is reset to 0 in onCreateView. Checking two classes gives 2 and disables Next;
     * unchecking one brings it back to 1 and enables Next again.
     */
    int selectedCount = 0;
    /**
     * The 1-based number of the snapshot entry being handled, used both to pick slotLayoutN and to
     * compare with expectedCount. It advances after every entry, whether a button was built or
     * not, so the fifth child always goes to slotLayout5 when built. A thirteenth child matches no
     * slot case, so its button is never attached.
     */
    int position = 1;
    /**
     * Stays 0 unless dataSnapshot.hasChildren() holds. At 0 the comparison that hides the progress bar
     * cannot match, because position is always at least 1.
     */
    long expectedCount = 0;
    /**
     * rowLayoutN, bound from ll1 to ll12, is the row tinted toggleon or toggleoff when the button
     * tagged N changes state. The fields are listed out of numeric order, but each is bound to the
     * id with its own number.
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
     * slotLayoutN, bound from rl1 to rl12, receives the button built for snapshot entry N, one
     * button per slot per load.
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
    /**
     * Shown at the start of onCreateView and passed to AppUtils.hideProgress from the data
     * callbacks and from onPause, so leaving the screen clears it even when the load never
     * finished.
     */
    ProgressBar progressBar;

    /**
     * Binds the layout fields, shows the progress bar, resets the counters, starts a one-time read
     * of class_list and sets the Next click handler, then returns the view at once. Buttons are
     * added only when the read's callback fires, so the returned view starts with empty slots.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself; attaching it here as well would give the view a parent before that happens.
        View view = layoutInflater.inflate(R.layout.fragment_student_profile_1__select_class_1, parent, false);
        // All twelve rows and slots are bound here, before the read's callback runs, because both
        // the slot switch and the toggle listeners reach these fields by number.
        this.rowLayout1 = view.findViewById(R.id.ll1);
        this.rowLayout2 = view.findViewById(R.id.ll2);
        this.rowLayout3 = view.findViewById(R.id.ll3);
        this.rowLayout4 = view.findViewById(R.id.ll4);
        this.rowLayout5 = view.findViewById(R.id.ll5);
        this.rowLayout6 = view.findViewById(R.id.ll6);
        this.rowLayout7 = view.findViewById(R.id.ll7);
        this.rowLayout8 = view.findViewById(R.id.ll8);
        this.rowLayout9 = view.findViewById(R.id.ll9);
        this.rowLayout10 = view.findViewById(R.id.ll10);
        this.rowLayout11 = view.findViewById(R.id.ll11);
        this.rowLayout12 = view.findViewById(R.id.ll12);
        this.slotLayout1 = view.findViewById(R.id.rl1);
        this.slotLayout2 = view.findViewById(R.id.rl2);
        this.slotLayout3 = view.findViewById(R.id.rl3);
        this.slotLayout4 = view.findViewById(R.id.rl4);
        this.slotLayout5 = view.findViewById(R.id.rl5);
        this.slotLayout6 = view.findViewById(R.id.rl6);
        this.slotLayout7 = view.findViewById(R.id.rl7);
        this.slotLayout8 = view.findViewById(R.id.rl8);
        this.slotLayout9 = view.findViewById(R.id.rl9);
        this.slotLayout10 = view.findViewById(R.id.rl10);
        this.slotLayout11 = view.findViewById(R.id.rl11);
        this.slotLayout12 = view.findViewById(R.id.rl12);
        this.nextButton = view.findViewById(R.id.BTN_NEXT);

        this.progressBar = view.findViewById(R.id.progressBar);
        // requireNonNull throws NullPointerException if the fragment has no host activity at this
        // point, rather than passing null into AppUtils.showProgress.
        AppUtils.showProgress(this.progressBar, Objects.requireNonNull(getActivity()));

        // The role is read from the "type" preference with "" as the default, so a missing key
        // leaves the title unchanged. For "r_admin" the host is cast to Admin_homescreen, which
        // throws ClassCastException if the activity is of another type.
        if (getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).getString("type", "").equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(getString(R.string.student_profile));
        }

        // onCreateView can run again on the same fragment instance, so the counters are reset to
        // start at slot 1, tag 1 and no selections. Without this reset, a rebuilt view would place
        // its first button at the old position and compare with stale numbers.
        this.nextButton.setEnabled(false);
        this.position = 1;
        this.nextTag = 1;
        this.selectedCount = 0;
        // addListenerForSingleValueEvent reads the node once and then drops the listener, so later
        // changes to class_list do not update the buttons until the view is built again.
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("class_list")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    // Builds one button per child of class_list in snapshot order. The 1-based
                    // position of each child decides its slot and is compared with expectedCount
                    // to hide the progress bar.
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        // When dataSnapshot.hasChildren() is false the previous expectedCount is kept
                        // and the bar is hidden here.
                        if (dataSnapshot.hasChildren()) {
                            // Saved so the loop below can recognise the last entry; for a
                            // class_list with 7 children, expectedCount becomes 7.
                            StudentProfileSelectClassFragment.this.expectedCount = dataSnapshot.getChildrenCount();
                        } else if (StudentProfileSelectClassFragment.this.getContext() != null) {
                            // The context check skips the call when the fragment is no longer
                            // attached, since hiding the bar needs the activity.
                            AppUtils.hideProgress(progressBar, StudentProfileSelectClassFragment.this.getActivity());
                        }
                        // getChildren() yields nothing when there are no children, so the loop
                        // body then never runs and no button is built.
                        for (DataSnapshot eachClassname : dataSnapshot.getChildren()) {
                            // The cast throws ClassCastException when getValue() returns anything other
                            // than a String or null.
                            final String className = (String) eachClassname.getValue();
                            // When the fragment has been detached before the data arrived, there
                            // is no context to build views with, so the entry is skipped; position
                            // below still advances.
                            if (StudentProfileSelectClassFragment.this.getContext() != null) {
                                new LinearLayout(StudentProfileSelectClassFragment.this.getContext()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Built with the host activity as its context.
                                final ToggleButton button = new ToggleButton(StudentProfileSelectClassFragment.this.getActivity());
                                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                // Setting the same label for text, textOff and textOn keeps the
                                // class name showing in both states; otherwise a ToggleButton
                                // replaces its text with textOn or textOff when toggled.
                                button.setText(className);
                                button.setTextOff(className);
                                button.setTextOn(className);
                                // setTextSize(float) takes scaled pixels, so the label follows the
                                // user's font size setting.
                                button.setTextSize(22.0f);
                                // The tag numbers the buttons 1-12 so a toggle can tint the matching row
                                button.setTag(StudentProfileSelectClassFragment.this.nextTag);
                                StudentProfileSelectClassFragment.this.nextTag++;
                                // The drawable togglebuttoncolour replaces the default
                                // ToggleButton background; the row behind the slot is tinted
                                // separately by the listener.
                                button.setBackground(ContextCompat.getDrawable(StudentProfileSelectClassFragment.this.getContext(), R.drawable.togglebuttoncolour));

                                // Runs each time the checked state changes, whether by a tap or by
                                // a setChecked call. The button captured here ties the listener to
                                // this one label.
                                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // The tag was stored as an Integer by setTag, so the
                                            // cast and unboxing give back the number 1 to 12 that
                                            // selects the row to tint. Any other number falls
                                            // through all cases and tints nothing.
                                            switch ((Integer) buttonView.getTag()) {
                                                case 1: {
                                                    StudentProfileSelectClassFragment.this.rowLayout1.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 2: {
                                                    StudentProfileSelectClassFragment.this.rowLayout2.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 3: {
                                                    StudentProfileSelectClassFragment.this.rowLayout3.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 4: {
                                                    StudentProfileSelectClassFragment.this.rowLayout4.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 5: {
                                                    StudentProfileSelectClassFragment.this.rowLayout5.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 6: {
                                                    StudentProfileSelectClassFragment.this.rowLayout6.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 7: {
                                                    StudentProfileSelectClassFragment.this.rowLayout7.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 8: {
                                                    StudentProfileSelectClassFragment.this.rowLayout8.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 9: {
                                                    StudentProfileSelectClassFragment.this.rowLayout9.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 10: {
                                                    StudentProfileSelectClassFragment.this.rowLayout10.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 11: {
                                                    StudentProfileSelectClassFragment.this.rowLayout11.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                                case 12: {
                                                    StudentProfileSelectClassFragment.this.rowLayout12.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleon));
                                                    break;
                                                }
                                            }
                                            // The name is taken from the button's current text,
                                            // which is the class name set above, and trimmed; a
                                            // class stored as " Class 5 " is recorded as "Class
                                            // 5".
                                            AppState.classList.add(button.getText().toString().trim());
                                            StudentProfileSelectClassFragment.this.selectedCount = StudentProfileSelectClassFragment.this.selectedCount + 1;
                                        } else {
                                            switch ((Integer) buttonView.getTag()) {
                                                case 1: {
                                                    StudentProfileSelectClassFragment.this.rowLayout1.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 2: {
                                                    StudentProfileSelectClassFragment.this.rowLayout2.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 3: {
                                                    StudentProfileSelectClassFragment.this.rowLayout3.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 4: {
                                                    StudentProfileSelectClassFragment.this.rowLayout4.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 5: {
                                                    StudentProfileSelectClassFragment.this.rowLayout5.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 6: {
                                                    StudentProfileSelectClassFragment.this.rowLayout6.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 7: {
                                                    StudentProfileSelectClassFragment.this.rowLayout7.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 8: {
                                                    StudentProfileSelectClassFragment.this.rowLayout8.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 9: {
                                                    StudentProfileSelectClassFragment.this.rowLayout9.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 10: {
                                                    StudentProfileSelectClassFragment.this.rowLayout10.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 11: {
                                                    StudentProfileSelectClassFragment.this.rowLayout11.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                                case 12: {
                                                    StudentProfileSelectClassFragment.this.rowLayout12.setBackgroundColor(ContextCompat.getColor(StudentProfileSelectClassFragment.this.getContext(), R.color.toggleoff));
                                                    break;
                                                }
                                            }
                                            // Removes the same trimmed label that was added when
                                            // the button was checked, undoing that add.
                                            AppState.classList.remove(button.getText().toString().trim());
                                            StudentProfileSelectClassFragment.this.selectedCount = StudentProfileSelectClassFragment.this.selectedCount - 1;
                                        }

                                        if (StudentProfileSelectClassFragment.this.selectedCount <= 0) {
                                            StudentProfileSelectClassFragment.this.nextButton.setEnabled(false);
                                        } else {
                                            StudentProfileSelectClassFragment.this.nextButton.setEnabled(true);
                                        }

                                        // Next is only enabled when exactly one class is selected
                                        if (StudentProfileSelectClassFragment.this.selectedCount == 1) {
                                            StudentProfileSelectClassFragment.this.nextButton.setEnabled(true);
                                        } else {
                                            StudentProfileSelectClassFragment.this.nextButton.setEnabled(false);
                                        }
                                    }
                                });

                                // Places the button by its entry number. With 3 children the
                                // buttons land in slotLayout1, slotLayout2 and slotLayout3, and
                                // the other nine slots stay empty.
                                switch (StudentProfileSelectClassFragment.this.position) {
                                    case 1: {
                                        StudentProfileSelectClassFragment.this.slotLayout1.addView(button);
                                        break;
                                    }
                                    case 2: {
                                        StudentProfileSelectClassFragment.this.slotLayout2.addView(button);
                                        break;
                                    }
                                    case 3: {
                                        StudentProfileSelectClassFragment.this.slotLayout3.addView(button);
                                        break;
                                    }
                                    case 4: {
                                        StudentProfileSelectClassFragment.this.slotLayout4.addView(button);
                                        break;
                                    }
                                    case 5: {
                                        StudentProfileSelectClassFragment.this.slotLayout5.addView(button);
                                        break;
                                    }
                                    case 6: {
                                        StudentProfileSelectClassFragment.this.slotLayout6.addView(button);
                                        break;
                                    }
                                    case 7: {
                                        StudentProfileSelectClassFragment.this.slotLayout7.addView(button);
                                        break;
                                    }
                                    case 8: {
                                        StudentProfileSelectClassFragment.this.slotLayout8.addView(button);
                                        break;
                                    }
                                    case 9: {
                                        StudentProfileSelectClassFragment.this.slotLayout9.addView(button);
                                        break;
                                    }
                                    case 10: {
                                        StudentProfileSelectClassFragment.this.slotLayout10.addView(button);
                                        break;
                                    }
                                    case 11: {
                                        StudentProfileSelectClassFragment.this.slotLayout11.addView(button);
                                        break;
                                    }
                                    case 12: {
                                        StudentProfileSelectClassFragment.this.slotLayout12.addView(button);
                                        break;
                                    }
                                }

                                // position still holds the current entry's 1-based number here,
                                // since it advances afterwards. For example, 5 entries with
                                // expectedCount 5 hide the bar while the fifth is placed. With a
                                // skipped last entry the bar stays until onPause hides it.
                                if (StudentProfileSelectClassFragment.this.position == StudentProfileSelectClassFragment.this.expectedCount && StudentProfileSelectClassFragment.this.getContext() != null) {
                                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                                }
                            }

                            // Advanced for every child, including ones skipped for lack of a
                            // context, so slot numbers keep following snapshot order.
                            StudentProfileSelectClassFragment.this.position = StudentProfileSelectClassFragment.this.position + 1;
                        }
                    }

                    // When this onCancelled(...) is called instead of the other one, the progress
                    // bar is hidden and the error message is shown.
                    @Override
                    public final void onCancelled(DatabaseError databaseError) {
                        // Skipped entirely when the fragment is detached, since both the bar and
                        // the alert need its context.
                        if (StudentProfileSelectClassFragment.this.getContext() != null) {
                            AppUtils.hideProgress(progressBar, StudentProfileSelectClassFragment.this.getActivity());
                            // The alert has an empty title and the DatabaseError message as its
                            // body.
                            AppUtils.showAlert(StudentProfileSelectClassFragment.this.getContext(), "", databaseError.getMessage());
                        }
                    }
                });

        // Next pushes StudentProfileSelectSectionFragment into a container chosen by AppState.userRole. Any
        // role other than r_teacher or r_admin makes the click do nothing.
        nextButton.setOnClickListener(new View.OnClickListener() {
            // Each click builds a new StudentProfileSelectSectionFragment, which reads
            // AppState.classList when its view is created. The checked class is already recorded
            // there by the toggle listener.
            @Override
            public final void onClick(View v) {
                StudentProfileSelectSectionFragment selectSectionFragment = new StudentProfileSelectSectionFragment();
                // getFragmentManager() returns the manager that holds this fragment, so the new
                // screen goes into the same host.
                FragmentManager fragmentManager = StudentProfileSelectClassFragment.this.getFragmentManager();
                // Using add rather than replace keeps this fragment and its checked buttons
                // underneath. addToBackStack(null) lets Back remove the section screen and show
                // this one again.
                if (AppState.userRole.equals("r_teacher")) {
                    fragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment, selectSectionFragment, "StudentProfileSelectSection")
                            .addToBackStack(null)
                            .commit();
                }
                // This is a separate if, not an else-if; since a role string equals at most one of
                // the two values, at most one transaction is committed per click. The role here
                // comes from AppState.userRole, while onCreateView and onPause read it from the
                // "type" preference.
                if (AppState.userRole.equals("r_admin")) {
                    fragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment_admin, selectSectionFragment, "StudentProfileSelectSection")
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        // Returned before any class button exists; the buttons are added into its slots when
        // onDataChange runs.
        return view;
    }

    /**
     * On leaving, the progress bar is hidden whatever the load state, and an admin host's title
     * goes back to the admin's own name, which is stored under "studentname".
     */
    @Override
    public final void onPause() {
        // super.onPause() must be called, or the fragment framework throws
        // SuperNotCalledException.
        super.onPause();
        AppUtils.hideProgress(this.progressBar, Objects.requireNonNull(getActivity()));
        // Read before the instanceof test and used only for an Admin_homescreen host; a missing
        // key gives "" to toTitleCase.
        String adminName = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).getString("studentname", "");
        // Checks the activity's actual type, unlike onCreateView, which decides from the "type"
        // preference, so a host of any other type keeps its title.
        if (getActivity() instanceof Admin_homescreen) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(adminName));
        }
    }
}
