/*
 * Lets the user pick exactly one section, a to d, in the upload result flow before moving on to
 * student selection. onCreateView clears the shared AppState section list, creates four toggle
 * buttons tagged 1 to 4 and places them in the first four button holders from the layout. Each
 * toggle's listener colors the matching highlight layout, adds or removes its letter in
 * AppState.sectionList and updates checkedCount. The submit button is enabled only while that
 * count is 1. Submit replaces the shared container with UploadResultSelectStudentFragment, which
 * reads the section list back.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.drawable.Drawable;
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

public final class UploadResultSelectSectionFragment extends Fragment {
    /**
     * Highlight layouts from the XML, picked by toggle tag 1 to 12 in the listener; only tags 1 to
     * 4 are given out, so layouts 5 to 12 are never recolored by this code.
     */
    LinearLayout toggleLayout1, toggleLayout2, toggleLayout3, toggleLayout4, toggleLayout5, toggleLayout6,
                 toggleLayout7, toggleLayout8, toggleLayout9, toggleLayout10, toggleLayout11, toggleLayout12;
    /**
     * Parents for the toggle buttons; the placement switch below puts buttons only into holders 1
     * to 4.
     */
    RelativeLayout buttonHolder1,buttonHolder2,buttonHolder3,buttonHolder4,buttonHolder5,buttonHolder6,
                buttonHolder7,buttonHolder8,buttonHolder9,buttonHolder10,buttonHolder11,buttonHolder12;
    /**
     * Tag for the next toggle button created. It starts at 1 and goes up by one per button. It is
     * reset to 1 each time onCreateView builds the buttons.
     */
    int nextTag = 1;
    /**
     * Number of toggle buttons now checked. onCreateView resets it, the listener moves it up on
     * check and down on uncheck, and the submit button state is derived from it.
     */
    int checkedCount = 0;
    TextView headingText;
    /**
     * Enabled only while exactly one section is checked.
     */
    Button submitButton;
    ProgressBar progressBar;

    public UploadResultSelectSectionFragment() {}

    /*
       @params - inflater is used to get the attached layout, container is parent of the layout and savedInstanceState is a Bundle
       @return - Returns the layout Object
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upload_result__teacher_b1__select_section,container,false);

        /* Getting the reference for widgets created on xml files and type castng them according to their type */
        toggleLayout1 = (LinearLayout)v.findViewById(R.id.ll1);
        toggleLayout2 = (LinearLayout)v.findViewById(R.id.ll2);
        toggleLayout3 = (LinearLayout)v.findViewById(R.id.ll3);
        toggleLayout4 = (LinearLayout)v.findViewById(R.id.ll4);
        toggleLayout5 = (LinearLayout)v.findViewById(R.id.ll5);
        toggleLayout6 = (LinearLayout)v.findViewById(R.id.ll6);
        toggleLayout7 = (LinearLayout)v.findViewById(R.id.ll7);
        toggleLayout8 = (LinearLayout)v.findViewById(R.id.ll8);
        toggleLayout9 = (LinearLayout)v.findViewById(R.id.ll9);
        toggleLayout10 = (LinearLayout)v.findViewById(R.id.ll10);
        toggleLayout11 = (LinearLayout)v.findViewById(R.id.ll11);
        toggleLayout12 = (LinearLayout)v.findViewById(R.id.ll12);

        buttonHolder1 = (RelativeLayout)v.findViewById(R.id.rl1);
        buttonHolder2 = (RelativeLayout)v.findViewById(R.id.rl2);
        buttonHolder3 = (RelativeLayout)v.findViewById(R.id.rl3);
        buttonHolder4 = (RelativeLayout)v.findViewById(R.id.rl4);
        buttonHolder5 = (RelativeLayout)v.findViewById(R.id.rl5);
        buttonHolder6 = (RelativeLayout)v.findViewById(R.id.rl6);
        buttonHolder7 = (RelativeLayout)v.findViewById(R.id.rl7);
        buttonHolder8 = (RelativeLayout)v.findViewById(R.id.rl8);
        buttonHolder9 = (RelativeLayout)v.findViewById(R.id.rl9);
        buttonHolder10 = (RelativeLayout)v.findViewById(R.id.rl10);
        buttonHolder11 = (RelativeLayout)v.findViewById(R.id.rl11);
        buttonHolder12 = (RelativeLayout)v.findViewById(R.id.rl12);

        headingText = (TextView)v.findViewById(R.id.txt_sectionHeading);
        submitButton = (Button)v.findViewById(R.id.BTN_STUDENT);

        //Setting the Button initail State
        submitButton.setEnabled(false);

        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        //Sets the current Index to zero
        AppState.recipientMode = 0;
        // Resetting here matters when the view is rebuilt, for example on return through the back
        // stack: the new toggles start unchecked, so the count and AppState.sectionList must start
        // empty too, or the one-section rule would work from stale values.
        checkedCount = 0;
        AppState.sectionList.clear();
        nextTag = 1;

        //Assigning each toggle button with a unique tag
        String label = null;
        // Picks the holder for each button: 1 for a, 2 for b, 3 for c and 4 for d.
        int layoutindex = 1;

        //Ascii values of 'a' to 'd'
        for(int i=97; i<=100; i++){
            //Converting integer to characters
            label= Character.toString((char)i);
            //Linear layout created for each toggle button, not attached to the view
            LinearLayout currentll = new LinearLayout(getContext());
            LinearLayout.LayoutParams currentll_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            currentll_params.setMargins(4, 4,4,0);
            currentll.setLayoutParams(currentll_params);
            currentll.setOrientation(LinearLayout.VERTICAL);
            //Creating and customising new toggle button, setting its hegiht, widht, text and other properties on fly
            final ToggleButton tb = new ToggleButton(getContext());
            tb.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Setting the plain, on and off text to the same letter keeps getText() equal to that
            // letter in both states, which the listener relies on to add and remove the same
            // entry.
            tb.setText(label);
            tb.setTextOff(label);
            tb.setTextOn(label);
            tb.setTextSize(40f);
            // The tag is an autoboxed Integer that the listener casts back with (int) to find the
            // matching highlight layout; a gets tag 1, b tag 2, c tag 3 and d tag 4.
            tb.setTag(nextTag);
            nextTag++;
            Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.togglebuttoncolour);
            tb.setBackground(drawable);
            // Setting listener according to toggle status.
            tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Changing the background colour of the matching layout when changing the toggle status,
                    // also adds or removes the section and increases or decreases the counter approprietly
                    // also enables or disables the Start Button approprietly.
                    if(isChecked) {
                        // Tags 1 to 12 map to toggleLayout1 to toggleLayout12; any other tag
                        // leaves currentll null, and only the coloring step is skipped.
                        int btnTag = (int)compoundButton.getTag();
                        LinearLayout currentll = null;
                        switch (btnTag) {
                            case 1:
                                currentll = toggleLayout1;
                                break;
                            case 2:
                                currentll = toggleLayout2;
                                break;
                            case 3:
                                currentll = toggleLayout3;
                                break;
                            case 4:
                                currentll = toggleLayout4;
                                break;
                            case 5:
                                currentll = toggleLayout5;
                                break;
                            case 6:
                                currentll = toggleLayout6;
                                break;
                            case 7:
                                currentll = toggleLayout7;
                                break;
                            case 8:
                                currentll = toggleLayout8;
                                break;
                            case 9:
                                currentll = toggleLayout9;
                                break;
                            case 10:
                                currentll = toggleLayout10;
                                break;
                            case 11:
                                currentll = toggleLayout11;
                                break;
                            case 12:
                                currentll = toggleLayout12;
                                break;
                        }
                        if(currentll != null)
                            currentll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.toggleon));
                        // Adds the letter, such as b, to the shared list that the student screen
                        // reads.
                        AppState.sectionList.add(tb.getText().toString().trim());
                        checkedCount++;
                    }
                    else{
                        // Same tag lookup as the checked branch, here to reset the highlight
                        // color.
                        int btnTag = (int)compoundButton.getTag();
                        LinearLayout currentll = null;
                        switch (btnTag) {
                            case 1:
                                currentll = toggleLayout1;
                                break;
                            case 2:
                                currentll = toggleLayout2;
                                break;
                            case 3:
                                currentll = toggleLayout3;
                                break;
                            case 4:
                                currentll = toggleLayout4;
                                break;
                            case 5:
                                currentll = toggleLayout5;
                                break;
                            case 6:
                                currentll = toggleLayout6;
                                break;
                            case 7:
                                currentll = toggleLayout7;
                                break;
                            case 8:
                                currentll = toggleLayout8;
                                break;
                            case 9:
                                currentll = toggleLayout9;
                                break;
                            case 10:
                                currentll = toggleLayout10;
                                break;
                            case 11:
                                currentll = toggleLayout11;
                                break;
                            case 12:
                                currentll = toggleLayout12;
                                break;
                        }
                        if(currentll != null)
                            currentll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.toggleoff));
                        AppState.sectionList.remove(tb.getText().toString().trim());
                        checkedCount--;
                    }
                    // Worked example: check a gives count 1 and enables submit, check b gives 2
                    // and disables it, and unchecking a brings the count back to 1 and enables it
                    // again. The student screen keeps only the last entry of the list, so this
                    // rule matters for which section it uses.
                    if(checkedCount == 1)
                        submitButton.setEnabled(true);
                    else
                        submitButton.setEnabled(false);
                }
            });
            //Choosing the holder for the toggle button
            RelativeLayout currentButtonHolder= null;
            switch (layoutindex) {
                case 1: currentButtonHolder= buttonHolder1; break;
                case 2: currentButtonHolder= buttonHolder2; break;
                case 3: currentButtonHolder= buttonHolder3; break;
                // default covers index 4, the last of the four passes of the loop.
                default: currentButtonHolder= buttonHolder4; break;
            }
            //Adding button into relative layout
            currentButtonHolder.addView(tb);
            layoutindex++;
        }
        //Move to next fragment that selects students
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves on with the section held in AppState.sectionList; the next screen receives
                // no arguments and reads the section from there.
                Fragment selectStudenrFragment = new UploadResultSelectStudentFragment();
                FragmentManager selectStudenFragmentManager = getFragmentManager();
                selectStudenFragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment,selectStudenrFragment,"UploadResultSelectStudets").addToBackStack(null).commit();
            }
        });
        return v;
    }

    @Override
    public void onPause(){
        // Runs whenever the fragment pauses, including when the student screen replaces it; the
        // cast assumes the host activity is HomeScreen and throws otherwise.
        super.onPause();
        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase("Upload Result"));
    }
}
