/*
 * Lets the user pick one or more sections of a class and then move on to choosing a date range.
 * The class comes from AppState.filterClasses, and its section names are read once from the
 * Firebase Realtime Database under section_list. Each name becomes a toggle button placed in one
 * of twelve fixed containers. Checking a toggle colours the bar with the same number and adds its
 * trimmed text to AppState.filterSections; unchecking undoes both, and selectedCount decides which
 * action buttons are enabled. The send button sets AppState.messageFilterMode from the number of
 * sections chosen, zeroes the stored date and opens DateRangeFragment on the back stack.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class SectionSelectFragment extends Fragment {
    Button sendButton; Button selectStudentsButton;
    /**
     * Number of toggles currently checked: each check adds one and each uncheck subtracts one, and
     * the enabled state of both action buttons is worked out from it after every change.
     */
    int selectedCount = 0;
    /**
     * Starts at 1 so the first toggle's tag lines up with case 1 of the colour-bar switches, and
     * it rises only when a toggle is actually built.
     */
    int nextToggleTag = 1;
    /**
     * Child count of the section snapshot; the loop compares its 1-based position against this to
     * know when the final toggle has been placed.
     */
    long sectionCount = 0;
    TextView headingText;
    LinearLayout buttonLayout;
    FragmentManager fragmentManager;
    ProgressBar progressBar;
    /**
     * Numbered 1 to 12: a toggle with tag n recolours colourBarn, and the nth section read is
     * added to containern, so the two series stay paired by number.
     */
    LinearLayout colourBar1,colourBar2,colourBar3,colourBar4,colourBar5,colourBar6,colourBar7,colourBar8,colourBar9,colourBar10,colourBar11,colourBar12;
    RelativeLayout container1, container2, container3, container4, container5, container6, container7, container8, container9, container10, container11, container12;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_common__announcement_c1__select__section, container, false);
        sendButton= (Button) inflate.findViewById(R.id.btn_messagesend);
        selectStudentsButton= (Button) inflate.findViewById(R.id.btn_selectstudentList);
        buttonLayout= (LinearLayout) inflate.findViewById(R.id.LinerarLayoutforSectionButton);
        headingText= inflate.findViewById(R.id.txt_sectionHeading);
        // Both actions stay disabled until at least one section is checked; the toggle listener is
        // the only place that enables them.
        sendButton.setEnabled(false);
        selectStudentsButton.setEnabled(false);
        fragmentManager = getFragmentManager();
        progressBar= inflate.findViewById(R.id.progressBar);

        colourBar1= inflate.findViewById(R.id.ll1);
        colourBar2= inflate.findViewById(R.id.ll2);
        colourBar3= inflate.findViewById(R.id.ll3);
        colourBar4= inflate.findViewById(R.id.ll4);
        colourBar5= inflate.findViewById(R.id.ll5);
        colourBar6= inflate.findViewById(R.id.ll6);
        colourBar7= inflate.findViewById(R.id.ll7);
        colourBar8= inflate.findViewById(R.id.ll8);
        colourBar9= inflate.findViewById(R.id.ll9);
        colourBar10= inflate.findViewById(R.id.ll10);
        colourBar11= inflate.findViewById(R.id.ll11);
        colourBar12= inflate.findViewById(R.id.ll12);


        container1 = inflate.findViewById(R.id.rl1);
        container2 = inflate.findViewById(R.id.rl2);
        container3 = inflate.findViewById(R.id.rl3);
        container4 = inflate.findViewById(R.id.rl4);
        container5 = inflate.findViewById(R.id.rl5);
        container6 = inflate.findViewById(R.id.rl6);
        container7 = inflate.findViewById(R.id.rl7);
        container8 = inflate.findViewById(R.id.rl8);
        container9 = inflate.findViewById(R.id.rl9);
        container10 = inflate.findViewById(R.id.rl10);
        container11 = inflate.findViewById(R.id.rl11);
        container12 = inflate.findViewById(R.id.rl12);

        buttonLayout= (LinearLayout) inflate.findViewById(R.id.LinerarLayoutforClassButton);
        AppUtils.showNoticeAnnouncement(getContext());
        // The shared selection collections are emptied before any toggle exists, so selectedCount,
        // which starts at 0, begins in step with filterSections.
        AppState.filterSections.clear();
        AppState.selectedStudentKeys.clear();
        AppState.selectedStudentNames.clear();
        // The progress bar is hidden again by the database callbacks, or by onPause if the user
        // leaves first.
        AppUtils.showProgress(progressBar,getActivity());
       String Class="";
        // Keeps the last item the loop visits, so when filterClasses holds one class that class is
        // used; when it holds none, Class keeps its initial value.
        for (String item : AppState.filterClasses){
            Class =item;
        }
        // getString needs the fragment to be attached to a context, hence the check.
        if(getContext() != null) {
            headingText.setText(getString(R.string.class1) + Class +"  "+getString(R.string.select_section_s));
        }
        /**Section List
         *
         * Each section read from firebase becomes a toggle button. nextToggleTag counts the buttons
         * made and gives each one its own tag, which later identifies the selected button.
         *
         * */

        DatabaseReference sections = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").child(Class);
        // A single-value listener fetches the list once, so later edits in the database do not add
        // or remove toggles.
        sections.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                sectionCount=dataSnapshot.getChildrenCount();
                // With no children the loop never runs and the hide at the end of the loop is
                // never reached, so the progress bar is hidden here instead.
                if (sectionCount==0 && getContext()!=null){
                    AppUtils.hideProgress(progressBar,getActivity());
                }
                // i is the 1-based position of the child being read; it advances even when the
                // fragment has lost its context, so positions follow the snapshot order.
                int i =1;
                for(DataSnapshot d:dataSnapshot.getChildren()){
                    // Each child value is cast to String, so a child holding another type fails
                    // the cast.
                    String section=(String) d.getValue();
                    if(getContext()!=null){
                        LinearLayout linearLayout=new LinearLayout(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(4,4,4,0);
                        linearLayout.setLayoutParams(layoutParams);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);

                        final ToggleButton toggleButton=new ToggleButton(getContext());
                        toggleButton.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        toggleButton.setText(section);
                        toggleButton.setTextOff(section);
                        toggleButton.setTextOn(section);
                        toggleButton.setTextSize(40);
                        // While the context stays attached, the tag equals i: the third section
                        // gets tag 3, sits in container3 and recolours colourBar3.
                        toggleButton.setTag(nextToggleTag);
                        nextToggleTag=nextToggleTag+1;

                        //setting oval shape
                        Drawable oval = ContextCompat.getDrawable(getContext(), R.drawable.togglebuttoncolour);
                        toggleButton.setBackground(oval);
                        //toggle button oval shape end
                        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // The tag was stored as an Integer, which the cast unboxes; a
                                    // tag above 12 matches no case, so no bar changes colour, but
                                    // the section is still added below.
                                    switch ((int)buttonView.getTag()) {
                                        case 1: colourBar1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 2: colourBar2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 3: colourBar3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 4: colourBar4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 5: colourBar5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 6: colourBar6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 7: colourBar7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 8: colourBar8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 9: colourBar9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 10: colourBar10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 11: colourBar11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                        case 12: colourBar12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleon)); break;
                                    }
                                    // The trimmed button text is what goes into
                                    // AppState.filterSections, and unchecking removes the same
                                    // trimmed string.
                                    AppState.filterSections.add(toggleButton.getText().toString().trim());
                                    selectedCount=selectedCount+1;
                                }else{
                                    switch ((int)buttonView.getTag()) {
                                        case 1: colourBar1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 2: colourBar2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 3: colourBar3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 4: colourBar4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 5: colourBar5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 6: colourBar6.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 7: colourBar7.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 8: colourBar8.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 9: colourBar9.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 10: colourBar10.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 11: colourBar11.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                        case 12: colourBar12.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toggleoff)); break;
                                    }

                                    AppState.filterSections.remove(toggleButton.getText().toString().trim());
                                    selectedCount=selectedCount-1;
                                }
                                // Worked through: one checked enables both buttons; two checked
                                // disables the students button but keeps send enabled; zero
                                // checked disables both.
                                if(selectedCount==1){
                                    selectStudentsButton.setEnabled(true);
                                }else selectStudentsButton.setEnabled(false);

                                if (selectedCount<=0){
                                    selectStudentsButton.setEnabled(false);
                                    sendButton.setEnabled(false);
                                } else sendButton.setEnabled(true);
                            }
                        });
                        // Position i picks the container; a thirteenth or later section matches no
                        // case, so its toggle is not added to the layout.
                        switch (i) {
                            case 1: container1.addView(toggleButton); break;
                            case 2: container2.addView(toggleButton); break;
                            case 3: container3.addView(toggleButton); break;
                            case 4: container4.addView(toggleButton); break;
                            case 5: container5.addView(toggleButton); break;
                            case 6: container6.addView(toggleButton); break;
                            case 7: container7.addView(toggleButton); break;
                            case 8: container8.addView(toggleButton); break;
                            case 9: container9.addView(toggleButton); break;
                            case 10: container10.addView(toggleButton); break;
                            case 11: container11.addView(toggleButton); break;
                            case 12: container12.addView(toggleButton); break;}
                        if(getContext()!=null){
                            // i is an int and sectionCount a long, so i is widened for the
                            // comparison; the progress bar hides once the last child has been
                            // handled.
                            if (i==sectionCount){
                                AppUtils.hideProgress(progressBar,getActivity());
                            }
                        }
                    }
                    i=i+1;
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Hiding the progress bar and showing the error are skipped once the fragment is
                // no longer attached.
                if(getContext()!=null){
                    AppUtils.hideProgress(progressBar,getActivity());
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        sendButton.setText(getString(R.string.View));
        selectStudentsButton.setText(getString(R.string.students));
        selectStudentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the mode depends on whether one or several sections are selected
                if (AppState.filterSections.size() ==1) { AppState.messageFilterMode=3; }
                // Example: sections A and B checked gives size 2 and mode 2, and only A checked
                // gives mode 3; an empty collection leaves the mode as it was.
                if (AppState.filterSections.size() > 1){ AppState.messageFilterMode=2; }

                // The day, month and year held in AppState are reset to 0 before the date range
                // step opens.
                AppState.selectedDay=0;
                AppState.selectedMonth=0;
                AppState.selectedYear=0;
                DateRangeFragment dateRangeFragment=new DateRangeFragment();
                // Using add rather than replace keeps this fragment underneath, and addToBackStack
                // lets Back pop DateRangeFragment to return to the section list.
                getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, dateRangeFragment, "UDateSelect").addToBackStack(null).commit();
            }

        });

        return inflate;
    }
    /**
     * Leaving the screen hides the progress bar even if the database read has not answered yet.
     */
    @Override public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar,getActivity());
    }
}
