/*
 * Lets the user pick exactly one section from four toggles labelled a to d before opening student
 * selection. onCreateView binds the same twelve indicator and row views as the class screen and
 * sets AppState.recipientMode to 0. It then builds four toggles and wires each to recolour its
 * indicator, add or remove its letter in AppState.sectionList and track selectedCount. Next is
 * enabled only while exactly one toggle is on. Pressing it stacks
 * UploadAnswerSheetSelectStudentFragment over this one, in the container chosen by
 * AppState.userRole.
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
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class UploadAnswerSheetSectionFragment extends Fragment {

    /**
     * Twelve strips are bound, but with four toggles only four tags ever reach a strip per view
     * creation, so the remaining strips keep their inflated colour.
     */
    LinearLayout indicator1, indicator2, indicator3, indicator4, indicator5, indicator6, indicator7, indicator8,
            indicator9, indicator10, indicator11, indicator12;
    /**
     * Only rows 1 to 4 receive a toggle; the rest stay as inflated.
     */
    RelativeLayout toggleRow1, toggleRow2, toggleRow3, toggleRow4, toggleRow5, toggleRow6, toggleRow7, toggleRow8,
            toggleRow9, toggleRow10, toggleRow11, toggleRow12;
    TextView heading;
    Button nextButton;
    ProgressBar loadingBar;

    /**
     * toggleId carries over between view creations on the same instance, as in the class screen,
     * and selectedCount counts the sections currently on.
     */
    int toggleId = 1, selectedCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_upload_answer_sheet__teacher_b1__select_section, container, false);

        indicator1 = (LinearLayout) v.findViewById(R.id.ll1);
        indicator2 = (LinearLayout) v.findViewById(R.id.ll2);
        indicator3 = (LinearLayout) v.findViewById(R.id.ll3);
        indicator4 = (LinearLayout) v.findViewById(R.id.ll4);
        indicator5 = (LinearLayout) v.findViewById(R.id.ll5);
        indicator6 = (LinearLayout) v.findViewById(R.id.ll6);
        indicator7 = (LinearLayout) v.findViewById(R.id.ll7);
        indicator8 = (LinearLayout) v.findViewById(R.id.ll8);
        indicator9 = (LinearLayout) v.findViewById(R.id.ll9);
        indicator10 = (LinearLayout) v.findViewById(R.id.ll10);
        indicator11 = (LinearLayout) v.findViewById(R.id.ll11);
        indicator12 = (LinearLayout) v.findViewById(R.id.ll12);

        toggleRow1 = (RelativeLayout) v.findViewById(R.id.rl1);
        toggleRow2 = (RelativeLayout) v.findViewById(R.id.rl2);
        toggleRow3 = (RelativeLayout) v.findViewById(R.id.rl3);
        toggleRow4 = (RelativeLayout) v.findViewById(R.id.rl4);
        toggleRow5 = (RelativeLayout) v.findViewById(R.id.rl5);
        toggleRow6 = (RelativeLayout) v.findViewById(R.id.rl6);
        toggleRow7 = (RelativeLayout) v.findViewById(R.id.rl7);
        toggleRow8 = (RelativeLayout) v.findViewById(R.id.rl8);
        toggleRow9 = (RelativeLayout) v.findViewById(R.id.rl9);
        toggleRow10 = (RelativeLayout) v.findViewById(R.id.rl10);
        toggleRow11 = (RelativeLayout) v.findViewById(R.id.rl11);
        toggleRow12 = (RelativeLayout) v.findViewById(R.id.rl12);


        heading = (TextView) v.findViewById(R.id.txt_sectionHeading);

        nextButton = (Button) v.findViewById(R.id.BTN_STUDENT);
        nextButton.setEnabled(false);//This activates only if 1 section is selected

        loadingBar = (ProgressBar) v.findViewById(R.id.progressBar);
        loadingBar.setVisibility(View.INVISIBLE);

        // recipientMode is set to 0 every time the view is built, before any toggle can fire.
        AppState.recipientMode = 0;


        // i runs over the character codes 97 to 100, which cast to char give the labels a, b, c
        // and d; j counts 1 to 4 to pick the row.
        for (int i = 97, j = 1; i <=100; i++,j++) {

            String t = String.valueOf((char)i);
            LinearLayout ll = new LinearLayout(getContext());

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llParams.setMargins(4, 4, 4, 0);
            ll.setLayoutParams(llParams);
            ll.setOrientation(LinearLayout.VERTICAL);

            //=================TOGGLE BUTTON======================

            final ToggleButton toggle = new ToggleButton(getContext());
            toggle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            toggle.setText(t);
            // Matching textOn and textOff keep the letter shown in both states, and the listener
            // reads it back through getText.
            toggle.setTextOff(t);
            toggle.setTextOn(t);
            toggle.setTextSize(40);
            // Tags run 1 to 4 on first creation and light indicator1 to indicator4; a second
            // creation on the same instance tags 5 to 8, so strips 5 to 8 light instead.
            toggle.setTag(toggleId);
            toggleId++;

            //Set the default toggle background here
            toggle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));

            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking colours the indicator with toggleon, appends the letter to
                    // AppState.sectionList and raises the count. Unchecking removes the same
                    // string, so each add is paired with a remove for that toggle.
                    if (isChecked) {
                        int id = (int) buttonView.getTag();
                        LinearLayout indicator = null;
                        switch (id){
                            case 1: indicator = indicator1; break;
                            case 2: indicator = indicator2; break;
                            case 3: indicator = indicator3; break;
                            case 4: indicator = indicator4; break;
                            case 5: indicator = indicator5; break;
                            case 6: indicator = indicator6; break;
                            case 7: indicator = indicator7; break;
                            case 8: indicator = indicator8; break;
                            case 9: indicator = indicator9; break;
                            case 10: indicator = indicator10; break;
                            case 11: indicator = indicator11; break;
                            case 12: indicator = indicator12; break;
                        } //Selects the respectve indicator to change color
                        // Null only when the tag lies outside 1 to 12, which takes several
                        // repeated view creations.
                        if (indicator != null) {
                            indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                        }
                        AppState.sectionList.add(toggle.getText().toString().trim());
                        selectedCount++;
                    }
                    else {
                        int id = (int) buttonView.getTag();
                        LinearLayout indicator = null;
                        switch (id){
                            case 1: indicator = indicator1; break;
                            case 2: indicator = indicator2; break;
                            case 3: indicator = indicator3; break;
                            case 4: indicator = indicator4; break;
                            case 5: indicator = indicator5; break;
                            case 6: indicator = indicator6; break;
                            case 7: indicator = indicator7; break;
                            case 8: indicator = indicator8; break;
                            case 9: indicator = indicator9; break;
                            case 10: indicator = indicator10; break;
                            case 11: indicator = indicator11; break;
                            case 12: indicator = indicator12; break;
                        } //Selects the respectve indicator to change color
                        if (indicator != null) {
                            indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                        }
                        AppState.sectionList.remove(toggle.getText().toString().trim());
                        selectedCount--;
                    }

                    //SOLUTION FOR SINGLE SELECTION

                    if (selectedCount == 1) {
                        nextButton.setEnabled(true);
                    }
                    else {
                        nextButton.setEnabled(false);
                    }
                }
            });
            //============ADD ALL ELEMENTS TO A SPECIFIC ROW==============

            switch (j) {
                case 1: toggleRow1.addView(toggle); break;
                case 2: toggleRow2.addView(toggle); break;
                case 3: toggleRow3.addView(toggle); break;
                default: toggleRow4.addView(toggle); break;
            }
        }

        //==================START A NEW FRAGMENT=====================

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pressing next adds the student fragment on top of this one and records the
                // transaction on the back stack, so back returns to this section screen.
                UploadAnswerSheetSelectStudentFragment aSSSF = new UploadAnswerSheetSelectStudentFragment();
                //============STARTING THE FRAGMENT TRANSITION================
                FragmentManager fM = getFragmentManager();
                // The container follows the role; for a role other than r_teacher or r_admin no
                // transaction is made and the click does nothing.
                if (AppState.userRole.equals("r_teacher")) {
                    fM.beginTransaction().add(R.id.fragmentlayout_for_fragment, aSSSF, "UploadAnswersheetSelectStudent")
                            .addToBackStack(null).commit();
                }
                if (AppState.userRole.equals("r_admin")){
                    fM.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, aSSSF, "UploadAnswersheetSelectStudent")
                            .addToBackStack(null).commit();
                }
            }
        });
        return v; //dont delete this return statement
    }
    @Override
    public void onPause() {
        //Sets the action bar title when this fragment is paused
        super.onPause();
        // Unlike the class screen, onPause sets the same fixed title for both roles, title-cased
        // through AppUtils.
        String name = "Upload Answer Sheet";
        if (AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(name));
        }
        if (AppState.userRole.equals("r_admin")){
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(name));
        }
    }
}
