/*
 * Lets the user pick one class from twelve numbered toggle buttons before moving on to section
 * selection. onCreateView inflates a layout holding twelve row containers and twelve panels,
 * builds one ToggleButton per class number and puts the n-th toggle into the n-th panel. Each
 * toggle's listener uses the button's tag to find its matching row, recolours it, adds or removes
 * the class label in the shared AppState.classList, and updates selectedCount, which gates the
 * Next button. Next pushes UploadResultSelectSectionFragment onto the back stack, and onPause
 * swaps the action bar title for the stored user name.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ToggleButton;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class UploadResultSelectClassFragment extends Fragment {

    /**
     * Row containers looked up by ids ll1 to ll12; the n-th one is recoloured whenever toggle n
     * changes state, so they serve as the visible highlight for each class.
     */
    LinearLayout toggleRow1, toggleRow2, toggleRow3, toggleRow4, toggleRow5, toggleRow6;
    LinearLayout toggleRow7, toggleRow8, toggleRow9, toggleRow10, toggleRow11, toggleRow12;

    /**
     * Panels rl1 to rl12, each receiving the one dynamically created toggle whose number matches
     * the panel's.
     */
    RelativeLayout   gridPanel1, gridPanel2, gridPanel3, gridPanel4, gridPanel5, gridPanel6;

    RelativeLayout   gridPanel7, gridPanel8, gridPanel9, gridPanel10,  gridPanel11, gridPanel12;

    Button nextButton;

    ProgressBar progressBar;

    /**
     * Next tag to hand out; reset to 1 in onCreateView and bumped once per toggle, so tags run 1
     * to 12 and line up with the row switch in the listener.
     */
    int       tagCounter    =           1;
   /**
    * Count of currently checked toggles, reset to 0 on each view creation; only the toggle
    * listener changes it, and it decides whether Next is enabled.
    */
   int        selectedCount   =           0;

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager attaches the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_upload_result__teacher_a1__select_class, container, false);

        toggleRow1 = fragmentView.findViewById(R.id.ll1);
        toggleRow2 = fragmentView.findViewById(R.id.ll2);
        toggleRow3 = fragmentView.findViewById(R.id.ll3);
        toggleRow4 = fragmentView.findViewById(R.id.ll4);
        toggleRow5 = fragmentView.findViewById(R.id.ll5);
        toggleRow6 = fragmentView.findViewById(R.id.ll6);
        toggleRow7 = fragmentView.findViewById(R.id.ll7);
        toggleRow8 = fragmentView.findViewById(R.id.ll8);
        toggleRow9 = fragmentView.findViewById(R.id.ll9);
        toggleRow10 = fragmentView.findViewById(R.id.ll10);
        toggleRow11 = fragmentView.findViewById(R.id.ll11);
        toggleRow12 = fragmentView.findViewById(R.id.ll12);

        gridPanel1 = fragmentView.findViewById(R.id.rl1);
        gridPanel2 = fragmentView.findViewById(R.id.rl2);
        gridPanel3 = fragmentView.findViewById(R.id.rl3);
        gridPanel4 = fragmentView.findViewById(R.id.rl4);
        gridPanel5 = fragmentView.findViewById(R.id.rl5);
        gridPanel6 = fragmentView.findViewById(R.id.rl6);
        gridPanel7 = fragmentView.findViewById(R.id.rl7);
        gridPanel8 = fragmentView.findViewById(R.id.rl8);
        gridPanel9 = fragmentView.findViewById(R.id.rl9);
        gridPanel10 = fragmentView.findViewById(R.id.rl10);
        gridPanel11 = fragmentView.findViewById(R.id.rl11);
        gridPanel12 = fragmentView.findViewById(R.id.rl12);

        nextButton = fragmentView.findViewById(R.id.BTN_NEXT);

        progressBar = fragmentView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

         ((HomeScreen) getActivity()).setActionBarTitle("Upload Result");

        // Starts disabled because every toggle is created unchecked, so nothing is selected yet.
        nextButton.setEnabled(false);

        progressBar.setVisibility(View.VISIBLE);
        int buttonCount = 1;
        // Both counters are reset here because onCreateView can run again on the same fragment
        // instance, and leftover values would misnumber the tags or misgate Next.
        this.tagCounter = 1;
        this.selectedCount = 0;

        // i and buttonCount advance together, so label, tag and target panel all equal i: the
        // fifth pass makes a toggle labelled "5", tagged 5 and placed in gridPanel5.
        for (int i = 1; i <= 12; i++) {

            String label = String.valueOf(i);

            LinearLayout teacherLL = new LinearLayout(getContext());
            teacherLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            final ToggleButton toggleBtn = new ToggleButton(getActivity());

            LinearLayout.LayoutParams layoutParamsLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            toggleBtn.setLayoutParams(layoutParamsLl);

            toggleBtn.setText(label);
            // Using the same text for both states keeps the class number visible whether checked
            // or not, instead of the ToggleButton defaults "ON" and "OFF".
            toggleBtn.setTextOff(label);
            toggleBtn.setTextOn(label);
            toggleBtn.setTextSize(40.0f);
            toggleBtn.setTag(this.tagCounter);

            this.tagCounter++;
            toggleBtn.setBackground((ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour)));

            toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                    int tagNumber;
                     LinearLayout btnLL = null;
                    if(isChecked) {
                        // The tag was stored as an autoboxed int, so it is unboxed from Integer
                        // here; for tag 4 the switch picks toggleRow4.
                        tagNumber = ((Integer) btn.getTag());
                        switch (tagNumber) {
                            case 1: btnLL = toggleRow1; break;
                            case 2: btnLL = toggleRow2; break;
                            case 3: btnLL = toggleRow3; break;
                            case 4: btnLL = toggleRow4; break;
                            case 5: btnLL = toggleRow5; break;
                            case 6: btnLL = toggleRow6; break;
                            case 7: btnLL = toggleRow7; break;
                            case 8: btnLL = toggleRow8; break;
                            case 9: btnLL = toggleRow9; break;
                            case 10: btnLL = toggleRow10; break;
                            case 11: btnLL = toggleRow11; break;
                            case 12: btnLL = toggleRow12; break;
                        }

                        // btnLL stays null only for a tag outside 1 to 12 or a row id missing from
                        // the layout; recolouring is then skipped, but the selection is still
                        // recorded and counted.
                        if (btnLL != null) {
                            btnLL.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon));
                        }

                        // The text is the class number label, so checking the seventh toggle adds
                        // "7".
                        AppState.classList.add(toggleBtn.getText().toString().trim());

                        selectedCount++;
                    } else {
                        tagNumber = ((Integer) btn.getTag());
                        switch (tagNumber) {
                            case 1: btnLL = toggleRow1; break;
                            case 2: btnLL = toggleRow2; break;
                            case 3: btnLL = toggleRow3; break;
                            case 4: btnLL = toggleRow4; break;
                            case 5: btnLL = toggleRow5; break;
                            case 6: btnLL = toggleRow6; break;
                            case 7: btnLL = toggleRow7; break;
                            case 8: btnLL = toggleRow8; break;
                            case 9: btnLL = toggleRow9; break;
                            case 10: btnLL = toggleRow10; break;
                            case 11: btnLL = toggleRow11; break;
                            case 12: btnLL = toggleRow12; break;
                        }

                        if (btnLL != null) {
                            btnLL.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff));
                        }

                        // Removes the same trimmed label that was added on check, keeping
                        // classList in step with the checked toggles.
                        AppState.classList.remove(toggleBtn.getText().toString().trim());

                        // Mirrors the increment so checking and then unchecking a toggle restores
                        // the previous count; checking classes 3 and 8 gives 2, which leaves Next
                        // disabled under the rule below.
                        selectedCount--;
                    }

                    if (selectedCount <= 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }

                    // Next stays enabled only while exactly one class is selected
                    if(selectedCount == 1){
                        nextButton.setEnabled(true);
                    }else{
                        nextButton.setEnabled(false);
                    }
                }
            });

            // buttonCount equals i here, so the toggle lands in the panel whose number matches its
            // label and tag.
            switch (buttonCount){
                case 1: gridPanel1.addView(toggleBtn); break;
                case 2: gridPanel2.addView(toggleBtn); break;
                case 3: gridPanel3.addView(toggleBtn); break;
                case 4: gridPanel4.addView(toggleBtn); break;
                case 5: gridPanel5.addView(toggleBtn); break;
                case 6: gridPanel6.addView(toggleBtn); break;
                case 7: gridPanel7.addView(toggleBtn); break;
                case 8: gridPanel8.addView(toggleBtn); break;
                case 9: gridPanel9.addView(toggleBtn); break;
                case 10: gridPanel10.addView(toggleBtn); break;
                case 11: gridPanel11.addView(toggleBtn); break;
                case 12: gridPanel12.addView(toggleBtn); break;
            }

            buttonCount++;
        }

        // The build loop runs synchronously on the main thread, so the bar is hidden again before
        // the view is first drawn.
        progressBar.setVisibility(View.INVISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    UploadResultSelectSectionFragment uploadResultSelectSectionFragment = new UploadResultSelectSectionFragment();
                    // add rather than replace keeps this fragment's view, with its checked
                    // toggles, under the section screen, and addToBackStack lets Back pop the
                    // section fragment and return here.
                    getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment, uploadResultSelectSectionFragment, "UploadResultTeacher").addToBackStack(null).commit();
                }
            });

            return fragmentView;
    }

    /**
     * Replaces the "Upload Result" title set in onCreateView with the user's stored name in title
     * case. If "studentname" is missing, the default passed here is used. Like onCreateView, this
     * casts the host to HomeScreen, so the fragment must run inside that activity.
     */
    @Override
    public final void onPause() {
            // Fragment requires the call through to super.onPause; without it the framework throws
            // SuperNotCalledException.
            super.onPause();
            SharedPreferences sp = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
            String userName = sp.getString("studentname","");
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(userName));
        }
}
