/*
 * Lets a teacher or admin pick exactly one class number from twelve toggle buttons before moving
 * on to section selection. onCreateView binds twelve indicator strips and twelve row containers
 * from the layout, builds toggles labelled 1 to 12 into those rows, and wires each toggle to
 * recolour its indicator, add or remove its label in the shared AppState.classList and keep a
 * running selectedCount. The next button is usable only while exactly one toggle is on, and
 * pressing it stacks UploadAnswerSheetSectionFragment over this one. AppState.userRole decides
 * which activity the host is cast to and which container receives the next fragment.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.Activity;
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
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class UploadAnswerSheetClassFragment extends Fragment {

    /**
     * Coloured strips numbered 1 to 12; the listener picks one by the toggle's tag, so strip N
     * changes colour for the toggle tagged N.
     */
    LinearLayout indicator1, indicator2, indicator3, indicator4, indicator5, indicator6, indicator7, indicator8,
            indicator9, indicator10, indicator11, indicator12;
    /**
     * Containers for the toggles built in code; toggle N is added to row N.
     */
    RelativeLayout toggleRow1, toggleRow2, toggleRow3, toggleRow4, toggleRow5, toggleRow6, toggleRow7, toggleRow8,
            toggleRow9, toggleRow10, toggleRow11, toggleRow12;
    Button nextButton;
    ProgressBar loadingBar;

    /**
     * toggleId supplies the tag for each new toggle and is not reset in onCreateView, so a second
     * view creation on the same instance tags the toggles 13 to 24, which match no indicator.
     * selectedCount counts the toggles currently on and decides whether next is enabled.
     */
    int toggleId = 1, selectedCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_upload_answer_sheet__teacher_a1__select_class, container, false);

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

        nextButton = (Button) v.findViewById(R.id.BTN_NEXT);
        loadingBar = (ProgressBar) v.findViewById(R.id.progressBar);
        loadingBar.setVisibility(View.INVISIBLE);

        // AppState.userRole must be non-null, since equals is called on it. The host must be a
        // HomeScreen for r_teacher or an Admin_homescreen for r_admin, or the cast throws
        // ClassCastException. Any other role leaves the title unchanged.
        if (AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle("Upload Answer Sheet");
        }
        if (AppState.userRole.equals("r_admin")){
            ((Admin_homescreen)getActivity()).setActionBarTitle("Upload Answer Sheet");
        }

        // Next starts disabled because nothing is selected yet; only the toggle listener turns it
        // on.
        nextButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);

        // j always equals i, so on first creation toggle i is labelled i, tagged i and placed in
        // toggleRow i.
        for (int i = 1, j=1; i <=12; i++, j++) {

            String t = String.valueOf(i);
            LinearLayout ll = new LinearLayout(getContext());

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(llParams);

            //=================TOGGLE BUTTON======================

            final ToggleButton toggle = new ToggleButton(getActivity());
            toggle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            toggle.setText(t);
            // Giving textOn and textOff the same label keeps the number shown in both states, and
            // the listener relies on getText returning that number.
            toggle.setTextOff(t);
            toggle.setTextOn(t);
            toggle.setTextSize(40);
            // The tag is stored as a boxed Integer and unboxed by the (int) cast in the listener
            // to choose the indicator.
            toggle.setTag(toggleId);
            toggleId++;

            //Set the default toggle background here
            toggle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour));

            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a toggle colours its indicator with toggleon, appends its label to
                    // AppState.classList and raises the count.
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
                        // Null only when the tag falls outside 1 to 12, as after a repeated
                        // onCreateView.
                        if (indicator != null) {
                            indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                        }
                        AppState.classList.add(toggle.getText().toString().trim());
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
                        AppState.classList.remove(toggle.getText().toString().trim());
                        selectedCount--;
                    }

                    //SOLUTION FOR SINGLE SELECTION
                    if (selectedCount <=0){
                        nextButton.setEnabled(false);

                    } else {
                        nextButton.setEnabled(true);
                    }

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
                case 4: toggleRow4.addView(toggle); break;
                case 5: toggleRow5.addView(toggle); break;
                case 6: toggleRow6.addView(toggle); break;
                case 7: toggleRow7.addView(toggle); break;
                case 8: toggleRow8.addView(toggle); break;
                case 9: toggleRow9.addView(toggle); break;
                case 10: toggleRow10.addView(toggle); break;
                case 11: toggleRow11.addView(toggle); break;
                case 12: toggleRow12.addView(toggle); break;
            }
        }

        loadingBar.setVisibility(View.INVISIBLE);

        //==================START A NEW FRAGMENT=====================

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new section fragment is created on each click. add rather than replace leaves
                // this fragment in the container beneath it, and addToBackStack lets the back key
                // pop back to this class screen.
                UploadAnswerSheetSectionFragment aSF = new UploadAnswerSheetSectionFragment();
                //============STARTING THE FRAGMENT TRANSITION================
                FragmentManager fM = getFragmentManager();
                // The target container depends on the role; for any other role no transaction is
                // made, so the click does nothing.
                if (AppState.userRole.equals("r_teacher")) {
                    fM.beginTransaction().add(R.id.fragmentlayout_for_fragment, aSF, "UploadAnswerSheetSelectSection")
                            .addToBackStack(null).commit();
                }
                if (AppState.userRole.equals("r_admin")){
                    fM.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, aSF, "UploadAnswerSheetSelectSection")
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
        // The teacher title is the studentname preference in title case, or an empty string when
        // the key is absent. The admin title is the fixed text, title-cased.
        String name = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Activity.MODE_PRIVATE).getString("studentname", "");
        if (AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(name));
        }
        if (AppState.userRole.equals("r_admin")){
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase("upload Answer Sheet"));
        }
    }
}
