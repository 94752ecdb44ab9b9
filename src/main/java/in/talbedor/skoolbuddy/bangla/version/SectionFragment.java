/*
 * Lets a teacher or admin pick sections of a chosen class, then either choose students or go
 * straight to writing a message. onCreateView binds twelve fixed highlight and container pairs and
 * clears the shared selections in AppState. It then reads student_count for the class, and
 * StudentCountListener adds one ToggleButton per section into the containers in order.
 * ToggleCheckedListener keeps AppState.sectionList, checkedCount and the two buttons in step with
 * those toggles. Both buttons add another fragment to the back stack, in a container chosen by
 * AppState.userRole. The class is the last entry of AppState.classList.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

/**
 * This Fragment shows the sections of all Selected class, along with button
 * to select student and send message
 */
public final class  SectionFragment extends Fragment {

    /**
     * Matched by number to the toggle tags 1 to 12: ToggleCheckedListener recolours
     * highlightLayoutN when the toggle tagged N changes.
     */
    LinearLayout classButtonLayout,highlightLayout1,highlightLayout2,highlightLayout3,highlightLayout4,highlightLayout5,highlightLayout6
            ,highlightLayout7,highlightLayout8,highlightLayout9,highlightLayout10,highlightLayout11,highlightLayout12;

    /**
     * Slot N receives the Nth section toggle from StudentCountListener; a section past the twelfth
     * has no slot.
     */
    RelativeLayout buttonContainer1,buttonContainer2,buttonContainer3,buttonContainer4,buttonContainer5,buttonContainer6
            ,buttonContainer7,buttonContainer8,buttonContainer9,buttonContainer10,buttonContainer11,buttonContainer12;

    Button sendButton,selectStudentButton;
    TextView sectionHeading;
    ProgressBar progressBar;
    FragmentManager fragmentManager;
    /**
     * Number of currently checked toggles, kept by ToggleCheckedListener. Exactly 1 enables
     * student selection, and any positive value enables Send.
     */
    int checkedCount = 0;
    /**
     * Next tag to hand to a toggle. It starts at 1 so tags line up with the highlight layouts, and
     * it is set only here, so it keeps counting across calls to onCreateView on the same instance.
     */
    int nextToggleTag = 1;
    /**
     * Section count from the student_count read; StudentCountListener hides progress when the
     * number of toggles placed equals it.
     */
    long sectionCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate( R.layout.fragment_section_section, container,false);

        sendButton = view.findViewById(R.id.btn_messagesend);
        selectStudentButton = view.findViewById(R.id.btn_selectstudentList);
        classButtonLayout = view.findViewById(R.id.LinerarLayoutforSectionButton);
        sectionHeading = view.findViewById(R.id.txt_sectionHeading);
        // Both actions stay disabled until ToggleCheckedListener sees a checked toggle.
        sendButton.setEnabled(false);
        selectStudentButton.setEnabled(false);
        fragmentManager =getFragmentManager();

        progressBar = view.findViewById(R.id.progressBar);
        AppUtils.hideProgress(this.progressBar,Objects.requireNonNull(getActivity()));

        highlightLayout1 = view.findViewById(R.id.ll1);
        highlightLayout2 = view.findViewById(R.id.ll2);
        highlightLayout3 = view.findViewById(R.id.ll3);
        highlightLayout4 = view.findViewById(R.id.ll4);
        highlightLayout5 = view.findViewById(R.id.ll5);
        highlightLayout6 = view.findViewById(R.id.ll6);
        highlightLayout7 = view.findViewById(R.id.ll7);
        highlightLayout8 = view.findViewById(R.id.ll8);
        highlightLayout9 = view.findViewById(R.id.ll9);
        highlightLayout10 = view.findViewById(R.id.ll10);
        highlightLayout11 = view.findViewById(R.id.ll11);
        highlightLayout12 = view.findViewById(R.id.ll12);

        buttonContainer1 = view.findViewById(R.id.rl1);
        buttonContainer2 = view.findViewById(R.id.rl2);
        buttonContainer3 = view.findViewById(R.id.rl3);
        buttonContainer4 = view.findViewById(R.id.rl4);
        buttonContainer5 = view.findViewById(R.id.rl5);
        buttonContainer6 = view.findViewById(R.id.rl6);
        buttonContainer7 = view.findViewById(R.id.rl7);
        buttonContainer8 = view.findViewById(R.id.rl8);
        buttonContainer9 = view.findViewById(R.id.rl9);
        buttonContainer10 = view.findViewById(R.id.rl10);
        buttonContainer11 = view.findViewById(R.id.rl11);
        buttonContainer12 = view.findViewById(R.id.rl12);

        classButtonLayout = view.findViewById(R.id.LinerarLayoutforClassButton);
        AppUtils.showNoticeAnnouncement(getContext());
        // The selections live in shared AppState, so they are reset each time the view is built;
        // otherwise sections or students from an earlier visit would still count as selected.
        AppState.sectionList.clear();
        AppState.selectedStudentKeys.clear();
        AppState.selectedStudentNames.clear();
        // Stays visible until StudentCountListener places the last section, finds none, or its
        // read fails.
        progressBar.setVisibility(View.VISIBLE);

        //get selected class in class list
        String chosenClass = "";
        // Only the last element survives the loop, so the class is the final entry of classList;
        // an empty list leaves it as the empty string.
        for(String class_list : AppState.classList)
            chosenClass = class_list;

        // The context check keeps getString from running on a detached fragment.
        if (getContext() != null) {
            String text = getString(R.string.class1)+" "+chosenClass+" "+getString(R.string.select_section_s);
            sectionHeading.setText(text);
        }
        DatabaseReference databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName)
                .child("student_count").child(chosenClass);

        // The read is asynchronous, so the toggles appear after onCreateView has returned.
        databaseReference.addListenerForSingleValueEvent(new StudentCountListener(this));



        sendButton.setText(getString(R.string.send));
        selectStudentButton.setText(getString(R.string.student));


        //selection of student list
        selectStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected student list fragment to be called
                StudentSectionFragment StudentSectionFragment = new StudentSectionFragment();
                FragmentManager fragmentManager = getFragmentManager();

                // for teacher (r_teacher)
                if (AppState.userRole.equals("r_teacher")) {
                    fragmentManager.beginTransaction()

                            .add(R.id.fragmentlayout_for_fragment, StudentSectionFragment,
                                    "SelectStudent")
                            .addToBackStack(null).commit();
                }
                // for Admin (r_admin)
                if (AppState.userRole.equals("r_admin")) {
                    fragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment_admin, StudentSectionFragment,
                                    "SelectStudent")
                            .addToBackStack(null).commit();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ClassName = "";
                // As in onCreateView, each loop keeps only the last entry of its list.
                for (String class_list : AppState.classList)
                    ClassName = class_list;
                String SectionName = "";
                for (String get : AppState.sectionList)
                    SectionName = get;

                // Set before SendMessageFragment is created and added, so the mode is already in
                // AppState when that fragment starts.
                AppState.recipientMode = 2;

                SendMessageFragment SendMessageFragment = new SendMessageFragment();
                FragmentManager fragmentManager = getFragmentManager();

                // for teacher (r_teacher)
                if (AppState.userRole.equals("r_teacher")) {
                    fragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment, SendMessageFragment, "SendMessage")
                            .addToBackStack(null).commit();
                }
                // for Admin (r_admin)
                if (AppState.userRole.equals("r_admin")) {
                    fragmentManager.beginTransaction()
                            .add(R.id.fragmentlayout_for_fragment_admin, SendMessageFragment, "SendMessage")
                            .addToBackStack(null).commit();
                }

            }
        });
        return view;
    }


    @Override
    public void onPause() {

        super.onPause();
        // The context check skips hiding when the fragment has already detached.
        if (getContext() != null)
            AppUtils.hideProgress(this.progressBar,Objects.requireNonNull(getActivity()));

    }


}
