/*
 * Shows the sections of the chosen class as toggle buttons and records the section picked for an
 * emergency call. onCreateView takes the last entry of AppState.classList, which the class screen
 * filled, and reads student_count/<class> once; the key of each child becomes a ToggleButton
 * placed in the slot matching its position. Toggling a button colours the row whose number equals
 * its tag, adds or removes the section name in AppState.sectionList and updates checkedCount. The
 * student button is enabled only when exactly one section is on. Clicking it resets
 * AppState.recipientMode and pushes EmergencyCallStudentFragment into a container chosen by
 * AppState.userRole, while onPause restores the action bar title for each role.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

public final class EmergencyCallSectionFragment extends Fragment {

    /**
     * Shown while the section query runs; it is hidden after the last button, on an empty result,
     * on cancellation, or in onPause.
     */
    ProgressBar progressBar;
    /**
     * Bound from the layout but not otherwise set in this code.
     */
    TextView sectionHeading;
    /**
     * Section buttons go into these twelve slots in the order of the query result.
     */
    RelativeLayout slotLayout1;
    RelativeLayout slotLayout2;
    RelativeLayout slotLayout3;
    RelativeLayout slotLayout4;
    RelativeLayout slotLayout5;
    RelativeLayout slotLayout6;
    RelativeLayout slotLayout7;
    RelativeLayout slotLayout8;
    RelativeLayout slotLayout9;
    RelativeLayout slotLayout10;
    RelativeLayout slotLayout11;
    RelativeLayout slotLayout12;
    /**
     * These rows are only recoloured: the button tagged N colours rowLayoutN.
     */
    LinearLayout rowLayout1;
    LinearLayout rowLayout2;
    LinearLayout rowLayout3;
    LinearLayout rowLayout4;
    LinearLayout rowLayout5;
    LinearLayout rowLayout6;
    LinearLayout rowLayout7;
    LinearLayout rowLayout8;
    LinearLayout rowLayout9;
    LinearLayout rowLayout10;
    LinearLayout rowLayout11;
    LinearLayout rowLayout12;
    /**
     * Opens the student screen and is enabled only while checkedCount equals 1.
     */
    Button studentButton;


    public EmergencyCallSectionFragment() {
        // Required empty public constructor
    }

    /**
     * Tag for the next section button. Unlike on the class screen, this and checkedCount are not
     * reset in onCreateView, so they carry over if the view is created again on the same instance.
     */
    int toggleTagCounter=1;
    /**
     * Count of section toggles currently on, updated by the checked-change listener.
     */
    int checkedCount=0;
    /**
     * Set to the number of children of the class node; the section at that position hides the
     * progress bar.
     */
    long expectedCount=0;
    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.fragment_emergency_call_b1__select_section, container, false);
        rowLayout1=view.findViewById(R.id.ll1);
        rowLayout2=view.findViewById(R.id.ll2);
        rowLayout3=view.findViewById(R.id.ll3);
        rowLayout4=view.findViewById(R.id.ll4);
        rowLayout5=view.findViewById(R.id.ll5);
        rowLayout6=view.findViewById(R.id.ll6);
        rowLayout7=view.findViewById(R.id.ll7);
        rowLayout8=view.findViewById(R.id.ll8);
        rowLayout9=view.findViewById(R.id.ll9);
        rowLayout10=view.findViewById(R.id.ll10);
        rowLayout11=view.findViewById(R.id.ll11);
        rowLayout12=view.findViewById(R.id.ll12);

        slotLayout1=view.findViewById(R.id.rl1);
        slotLayout2=view.findViewById(R.id.rl2);
        slotLayout3=view.findViewById(R.id.rl3);
        slotLayout4=view.findViewById(R.id.rl4);
        slotLayout5=view.findViewById(R.id.rl5);
        slotLayout6=view.findViewById(R.id.rl6);
        slotLayout7=view.findViewById(R.id.rl7);
        slotLayout8=view.findViewById(R.id.rl8);
        slotLayout9=view.findViewById(R.id.rl9);
        slotLayout10=view.findViewById(R.id.rl10);
        slotLayout11=view.findViewById(R.id.rl11);
        slotLayout12=view.findViewById(R.id.rl12);

        sectionHeading=view.findViewById(R.id.txt_sectionHeading);

        studentButton=view.findViewById(R.id.BTN_STUDENT);
        // Starts disabled and stays so until exactly one section is checked.
        studentButton.setEnabled(false);

        progressBar=view.findViewById(R.id.progressBar);
        // requireNonNull throws if the fragment has no activity when the view is created.
        AppUtils.showProgress(progressBar,Objects.requireNonNull(getActivity()));
        // AppState.recipientMode is set to 0 here and again just before the student screen opens,
        // so that screen always starts from 0.
        AppState.recipientMode=0;


        // The last selected class is the one whose sections are shown
        String tempClassBatch="";
        // The loop keeps overwriting the value, so what is left is whichever element the iteration
        // of AppState.classList visits last.
        for (String className : AppState.classList) {
            tempClassBatch=className;
        }

        // A one-time read of student_count for that class; its child keys are taken as section
        // names, so the values under them are not used here.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(tempClassBatch).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If this branch is skipped, expectedCount stays 0 and no slot index equals it,
                // so the progress bar is hidden here instead.
                if(dataSnapshot.hasChildren())
                    expectedCount=dataSnapshot.getChildrenCount();
                else if(getContext()!=null)
                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                // A local counter that restarts at 1 for each callback and chooses the slot for
                // each section.
                int sectionIndex=1;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // The section name is the child's key, whereas the class screen uses child
                    // values.
                    final String sectionname=snapshot.getRef().getKey();
                    if(getContext()!=null) {
                        // Copy of the position taken before sectionIndex advances; the slot switch
                        // and the progress check below use it.
                        final int tempSectionIndex = sectionIndex;
                        LinearLayout tempLayoutForSeparation=new LinearLayout(getContext());
                        LinearLayout.LayoutParams paramsForSeparation = new LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        paramsForSeparation.setMargins(4,4,4,0);
                        tempLayoutForSeparation.setLayoutParams(paramsForSeparation);
                        tempLayoutForSeparation.setOrientation(LinearLayout.VERTICAL);
                        // The button is built from the fragment's context, which the enclosing
                        // check has just confirmed is non-null.
                        ToggleButton toggleButton = new ToggleButton(getContext());
                        LinearLayout.LayoutParams paramsToggleButton = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        toggleButton.setLayoutParams(paramsToggleButton);
                        // textOn and textOff are set to the same name so the label does not change
                        // when the button is toggled.
                        toggleButton.setText(sectionname);
                        toggleButton.setTextOff(sectionname);
                        toggleButton.setTextOn(sectionname);
                        // setTextSize(float) uses scaled pixels, so the size is 40sp, larger than
                        // the class buttons at 22sp.
                        toggleButton.setTextSize(40);
                        // The tag is autoboxed to an Integer; the listener's (Integer) casts
                        // depend on that.
                        toggleButton.setTag(toggleTagCounter);

                        toggleTagCounter++;

                        toggleButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));

                        // For example, checking section "A" tagged 1 colours rowLayout1, adds "A"
                        // to AppState.sectionList and makes checkedCount 1, which enables the
                        // student button; checking a second section makes it 2 and disables the
                        // button.
                        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // Tags outside 1 to 12 recolour nothing, but the list and the
                                    // count are still updated below.
                                    switch ((Integer) buttonView.getTag()) {
                                        case 1:
                                            rowLayout1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 2:
                                            rowLayout2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 3:
                                            rowLayout3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 4:
                                            rowLayout4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 5:
                                            rowLayout5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 6:
                                            rowLayout6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 7:
                                            rowLayout7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 8:
                                            rowLayout8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 9:
                                            rowLayout9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 10:
                                            rowLayout10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 11:
                                            rowLayout11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                        case 12:
                                            rowLayout12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                                            break;
                                    }
                                    // The trimmed label goes into the shared AppState.sectionList
                                    // for the next screen to use.
                                    AppState.sectionList.add(toggleButton.getText().toString().trim());
                                    checkedCount = checkedCount + 1;

                                } else {
                                    switch ((Integer) buttonView.getTag()) {
                                        case 1:
                                            rowLayout1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 2:
                                            rowLayout2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 3:
                                            rowLayout3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 4:
                                            rowLayout4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 5:
                                            rowLayout5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 6:
                                            rowLayout6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 7:
                                            rowLayout7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 8:
                                            rowLayout8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 9:
                                            rowLayout9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 10:
                                            rowLayout10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 11:
                                            rowLayout11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                        case 12:
                                            rowLayout12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                                            break;
                                    }
                                    // Removes the same trimmed label that was added when the
                                    // button was checked.
                                    AppState.sectionList.remove(toggleButton.getText().toString().trim());
                                    checkedCount = checkedCount - 1;
                                }
                                // Moving on is only allowed with exactly one section selected
                                if (checkedCount==1){

                                    studentButton.setEnabled(true);
                                } else {
                                    studentButton.setEnabled(false);
                                }
                            }
                        });
                        // Only positions 1 to 12 have a slot; a section at any other position is
                        // never attached to the view.
                        switch (tempSectionIndex) {
                            case 1:
                                slotLayout1.addView(toggleButton);

                                break;
                            case 2:
                                slotLayout2.addView(toggleButton);

                                break;
                            case 3:
                                slotLayout3.addView(toggleButton);

                                break;
                            case 4:
                                slotLayout4.addView(toggleButton);

                                break;
                            case 5:
                                slotLayout5.addView(toggleButton);

                                break;
                            case 6:
                                slotLayout6.addView(toggleButton);

                                break;
                            case 7:
                                slotLayout7.addView(toggleButton);

                                break;
                            case 8:
                                slotLayout8.addView(toggleButton);

                                break;
                            case 9:
                                slotLayout9.addView(toggleButton);

                                break;
                            case 10:
                                slotLayout10.addView(toggleButton);

                                break;
                            case 11:
                                slotLayout11.addView(toggleButton);

                                break;
                            case 12:
                                slotLayout12.addView(toggleButton);

                                break;

                        }
                        // Hide the progress bar once the last section button is added
                        if(tempSectionIndex==expectedCount){
                            // The context is checked again before hiding the progress bar and
                            // using the activity.
                            if(getContext()!=null) {
                                AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                            }
                        }
                        }
                    // Advances even when the fragment is detached, so positions keep matching the
                    // order of the query result.
                    sectionIndex++;

                }
            }

            // On cancellation the progress bar is hidden and the error message is shown.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A detached fragment skips both the progress change and the Toast.
                if(getContext()!=null) {
                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each click creates a new student fragment and adds it on top, keeping this screen
        // underneath on the back stack.
        studentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppState.recipientMode=0;
                Fragment selectEmergencyCallStudent=new EmergencyCallStudentFragment();
                FragmentManager fragmentManager = getFragmentManager();
                // Teachers get the fragmentlayout_for_fragment container and admins the admin
                // container; both use the same transaction tag.
                if(AppState.userRole.equals("r_teacher")){
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.fragmentlayout_for_fragment, selectEmergencyCallStudent, "TeacherNoticeSelectStudent").addToBackStack(null).commit();

                }
                // For a role that is neither teacher nor admin, no transaction is made and the
                // click only resets recipientMode.
                if(AppState.userRole.equals("r_admin")) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.fragmentlayout_for_fragment_admin, selectEmergencyCallStudent, "TeacherNoticeSelectStudent").addToBackStack(null).commit();

                }
            }
        });

        return view;
    }

    /**
     * On pause the progress bar is hidden and the action bar title is set to the title-cased
     * emergency call string, using HomeScreen for teachers and Admin_homescreen for admins.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
        if(AppState.userRole.equals("r_teacher")){
            ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.emergency_call)));
        }
        if(AppState.userRole.equals("r_admin")){
            ((Admin_homescreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.emergency_call)));
        }
    }

}
