/*
 * Shows the sections of the chosen class as toggles. onCreateView binds twelve toggleBg and twelve
 * sectionSlot containers, builds the heading from the class name and reads once under
 * student_count for that name, handing the result to SectionCountListener. SectionCountListener
 * builds the toggles with SectionToggleListener attached, and that listener enables the next
 * button when exactly one section is checked. A click on next adds StudentSummaryFragment on top
 * and onto the back stack.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Shows the sections of the class picked in StudentSummarySelectClassFragment, read from student_count under
 * that class name. The user picks one before StudentSummaryFragment opens.
 */
public final class StudentSummarySelectSectionFragment extends Fragment {

    LinearLayout toggleBg1, toggleBg2, toggleBg3, toggleBg4, toggleBg5, toggleBg6, toggleBg7, toggleBg8, toggleBg9, toggleBg10, toggleBg11, toggleBg12;
    RelativeLayout sectionSlot1, sectionSlot2, sectionSlot3, sectionSlot4, sectionSlot5, sectionSlot6, sectionSlot7, sectionSlot8, sectionSlot9, sectionSlot10, sectionSlot11, sectionSlot12;

    TextView headingText;
    ProgressBar progressBar;
    Button nextButton;
    /**
     * tagCounter starts at 1, so the first section toggle is tagged 1 and recolours toggleBg1.
     * checkedCount is kept by SectionToggleListener.
     */
    int tagCounter = 1, checkedCount = 0;
    /**
     * SectionCountListener sets this from the snapshot's child count, and it decides which placed
     * toggle hides the progress.
     */
    long sectionCount = 0;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_admin__summery_c1__select__select_selction, container, false);

        toggleBg1 = view.findViewById(R.id.ll1);
        toggleBg2 = view.findViewById(R.id.ll2);
        toggleBg3 = view.findViewById(R.id.ll3);
        toggleBg4 = view.findViewById(R.id.ll4);
        toggleBg5 = view.findViewById(R.id.ll5);
        toggleBg6 = view.findViewById(R.id.ll6);
        toggleBg7 = view.findViewById(R.id.ll7);
        toggleBg8 = view.findViewById(R.id.ll8);
        toggleBg9 = view.findViewById(R.id.ll9);
        toggleBg10 = view.findViewById(R.id.ll10);
        toggleBg11 = view.findViewById(R.id.ll11);
        toggleBg12 = view.findViewById(R.id.ll12);

        sectionSlot1 = view.findViewById(R.id.rl1);
        sectionSlot2 = view.findViewById(R.id.rl2);
        sectionSlot3 = view.findViewById(R.id.rl3);
        sectionSlot4 = view.findViewById(R.id.rl4);
        sectionSlot5 = view.findViewById(R.id.rl5);
        sectionSlot6 = view.findViewById(R.id.rl6);
        sectionSlot7 = view.findViewById(R.id.rl7);
        sectionSlot8 = view.findViewById(R.id.rl8);
        sectionSlot9 = view.findViewById(R.id.rl9);
        sectionSlot10 = view.findViewById(R.id.rl10);
        sectionSlot11 = view.findViewById(R.id.rl11);
        sectionSlot12 = view.findViewById(R.id.rl12);


        nextButton = view.findViewById(R.id.btn_next);
        // The button stays disabled until SectionToggleListener counts exactly one checked
        // section.
        nextButton.setEnabled(false);
        headingText = view.findViewById(R.id.txt_sectionHeading);
        progressBar = view.findViewById(R.id.progressBar);
        // requireNonNull throws NullPointerException if the fragment has no activity yet. The
        // progress is shown again just below, before the read starts.
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));

        //Next button
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment studentSummaryFragment = new StudentSummaryFragment();
                getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, studentSummaryFragment, "AdminDisplaySummery").addToBackStack(null).commit();
            }
        });

        //Showing progress bar
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

        //Getting Class details from AppState
        String currentClassName = "";
        // The loop keeps the last entry it visits. With one class in AppState.classList that class
        // is used, and with more, the iteration order decides.
        for (String value : AppState.classList) {
            currentClassName = value;
        }

        // Fragment.getString needs the fragment attached, so the heading is only set while a
        // context exists.
        if (getContext() != null) {
            //Showing Section details on Header
            headingText.setText(getString(R.string.class1) + currentClassName + getString(R.string.select_section2));
        }

        //Pick unique Section names from database

        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName)
                .child("student_count").child(currentClassName)
                .addListenerForSingleValueEvent(new SectionCountListener(this));
        return view;
    }


    //Pausing the fragment
    @Override
    public final void onPause() {
        super.onPause();
        // Hides the progress when the fragment pauses, even if the section read has not returned
        // yet.
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        }
    }
}
