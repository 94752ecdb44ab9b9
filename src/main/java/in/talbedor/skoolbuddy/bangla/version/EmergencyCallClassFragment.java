/*
 * Builds a screen of class toggle buttons from the database and records which classes the user
 * picks for an emergency call. onCreateView binds twelve row layouts and twelve slot layouts,
 * shows the progress bar, and then reads the class_list node once. Each child value becomes a
 * ToggleButton that is placed in the slot matching its position and tagged with the same number.
 * Toggling a button colours the row with that number, adds or removes the class name in the shared
 * AppState.classList, and updates checkedCount, which gates the next button. The next button
 * pushes EmergencyCallSectionFragment, which reads AppState.classList, onto the back stack in a
 * container chosen by AppState.userRole.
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
import android.widget.ToggleButton;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

public final class EmergencyCallClassFragment extends Fragment {


    /**
     * Disabled until exactly one class is checked; its click handler opens the section screen.
     */
    Button nextButton;
    /**
     * The twelve slot containers receive the generated toggle buttons in the order the classes
     * arrive, so the first class goes in slotLayout1.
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
     * The twelve row containers only have their background recoloured; a button tagged N recolours
     * rowLayoutN.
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
    ProgressBar progressBar;


    public EmergencyCallClassFragment() {
        // Required empty public constructor
    }

    /**
     * Tag given to the next toggle button; 1 to 12 map to row layouts in the checked-change
     * switch.
     */
    int toggleTagCounter=1;
    /**
     * Number of class toggles currently on, kept by the checked-change listener; the next button
     * is enabled only when it equals 1.
     */
    int checkedCount=0;
    /**
     * Position of the current class snapshot, starting at 1; it picks the slot layout and is
     * compared with expectedCount.
     */
    int classIndex=1;
    /**
     * Number of children under class_list, set in onDataChange; once the position reaches it, the
     * progress bar is hidden.
     */
    long expectedCount=0;
    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.fragment_emergency_call_a1__select_class, container, false);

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


        nextButton=view.findViewById(R.id.BTN_NEXT);
        progressBar=view.findViewById(R.id.progressBar);

        // requireNonNull throws if the fragment is no longer attached to an activity at this
        // point.
        AppUtils.showProgress(progressBar,Objects.requireNonNull(getActivity()));
        // Only for the admin role is the activity cast to Admin_homescreen to set the title; for
        // other roles the title is left as it is here.
        if(AppState.userRole.equals("r_admin")){
            ((Admin_homescreen)getActivity()).setActionBarTitle(getString(R.string.emergency_call));
        }
        nextButton.setEnabled(false);

        // The field initialisers run once per instance, so these resets make a recreated view, for
        // example one rebuilt from the back stack, number its buttons and slots from 1 again with
        // nothing counted as checked.
        classIndex=1;
        toggleTagCounter=1;
        checkedCount=0;

        // A single-value read fetches class_list under the configured root once, so later changes
        // in the database do not rebuild the buttons.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("class_list").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // With no classes, expectedCount stays 0 and the progress bar is hidden here.
            if(dataSnapshot.hasChildren())
                expectedCount=dataSnapshot.getChildrenCount();
            else if(getContext()!=null)
                AppUtils.hideProgress(progressBar, getActivity());
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                // The cast needs every child value to be a String; any other type throws
                // ClassCastException inside the callback.
                final String classname=(String)snapshot.getValue();

                // The callback can arrive after the fragment is detached. In that case no button
                // is built, but classIndex still advances below, so later classes keep their
                // positions.
                if(getContext()!=null) {
                    // Snapshot of the position for this class; classIndex is a field and changes
                    // on the next iteration.
                    final int tempClassIndex=classIndex;

                    LinearLayout tempLayoutForSeparation = new LinearLayout(getContext());
                    LinearLayout.LayoutParams paramsForSeparation = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tempLayoutForSeparation.setLayoutParams(paramsForSeparation);


                    ToggleButton toggleButton = new ToggleButton(getActivity());

                    LinearLayout.LayoutParams paramsToggleButton = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    toggleButton.setLayoutParams(paramsToggleButton);
                    // A ToggleButton shows textOn or textOff depending on its state, so all three
                    // are set to the class name to keep the label the same when it is toggled.
                    toggleButton.setText(classname);
                    toggleButton.setTextOff(classname);
                    toggleButton.setTextOn(classname);
                    toggleButton.setTextSize(22);
                    // The int is autoboxed to an Integer; the (Integer) casts in the listener
                    // depend on this.
                    toggleButton.setTag(toggleTagCounter);


                    toggleTagCounter++;

                    // The background drawable is shared by every class button and is taken from
                    // the fragment's context.
                    toggleButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));

                    // For example, with classes A, B and C tagged 1 to 3: checking B colours
                    // rowLayout2, adds "B" to AppState.classList and makes checkedCount 1, which
                    // enables next; checking C as well makes it 2, which disables next again.
                    toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                // Tags above 12 match no case, so no row is recoloured, but the
                                // list and the count are still updated.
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
                                // The trimmed label is stored; the section screen later takes the
                                // last entry of this shared list.
                                AppState.classList.add(toggleButton.getText().toString().trim());
                                checkedCount=checkedCount+1;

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
                                // Removal is by the same trimmed label, so it undoes the add made
                                // when the button was checked.
                                AppState.classList.remove(toggleButton.getText().toString().trim());
                                checkedCount=checkedCount-1;
                            }
                            if(checkedCount>0){
                                nextButton.setEnabled(true);
                            }else{
                                nextButton.setEnabled(false);
                            }

                            // Moving on is only allowed with exactly one class selected
                            if(checkedCount==1) {
                                nextButton.setEnabled(true);
                            } else {
                                nextButton.setEnabled(false);
                            }

                        }
                    });


                    // The slot is chosen by position, 1 to 12; a position past 12 matches no case
                    // and that button is never added to the view.
                    switch (tempClassIndex) {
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
                    // Hide the progress bar once the last class button is added
                    if(tempClassIndex==expectedCount){
                        // expectedCount is a long, so the int position is widened for the
                        // comparison. With 3 classes the progress bar hides after the third button
                        // is placed.
                        if(getContext()!=null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                        }
                    }}
                // Incremented outside the context check so that positions stay aligned with the
                // snapshot order.
                classIndex++;

            }

        }

        // On cancellation the progress bar is hidden and the error message is shown.
        @Override
        public void onCancelled(DatabaseError databaseError) {
                        if(getContext()!=null) {
                            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                            Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // Each click creates a new section fragment and adds it on top of this one without
        // removing it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment selectEmergencyCallSection=new EmergencyCallSectionFragment();
                FragmentManager fragmentManager = getFragmentManager();

                // Teachers use the fragmentlayout_for_fragment container; both roles use the same
                // transaction tag and add to the back stack so that Back returns here.
                if(AppState.userRole.equals("r_teacher")){
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.fragmentlayout_for_fragment, selectEmergencyCallSection, "TeacherNoticeSelectSection").addToBackStack(null).commit();
                }

                // Admins use the admin container; a role that is neither teacher nor admin gets no
                // transaction, so the click does nothing.
                if(AppState.userRole.equals("r_admin")) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.fragmentlayout_for_fragment_admin, selectEmergencyCallSection, "TeacherNoticeSelectSection").addToBackStack(null).commit();

                }
            }
        });
        return view;
    }

    /**
     * When pausing, the progress bar is hidden in case loading is unfinished, and showUserTitle is
     * applied to the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
        AppUtils.showUserTitle(getActivity());
    }

}
