/*
 * Lets the user pick a class before choosing a section. onCreateView binds twelve toggleBg and
 * twelve classSlot containers, shows the progress bar and starts a one-time read of the class_list
 * node, handing the result to SelectClassListListener. The class toggles and their
 * ToggleCheckListener instances share this fragment's counters and button. The select section
 * button stays disabled until ToggleCheckListener sees exactly one class checked, and a click adds
 * StudentSummarySelectSectionFragment on top and onto the back stack.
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

import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class StudentSummarySelectClassFragment extends Fragment {

    /**
     * toggleBgN is recoloured for the toggle tagged N, and classSlotN holds the toggle placed at
     * position N.
     */
    LinearLayout toggleBg1, toggleBg2, toggleBg3, toggleBg4, toggleBg5, toggleBg6, toggleBg7, toggleBg8, toggleBg9, toggleBg10, toggleBg11, toggleBg12;
    RelativeLayout classSlot1, classSlot2, classSlot3, classSlot4, classSlot5, classSlot6, classSlot7, classSlot8, classSlot9, classSlot10, classSlot11, classSlot12;
    Button selectSectionButton;
    ProgressBar progressBar;

    /**
     * buttonTagCounter and nextPosition start at 1, so the first toggle gets tag 1 and goes into
     * classSlot1. checkedCount starts at 0 and is kept by ToggleCheckListener. onCreateView resets
     * none of them, so they keep counting if the view is built again on the same instance.
     */
    int buttonTagCounter = 1, checkedCount = 0, nextPosition = 1;
    /**
     * ClassItemsListener hides the progress when a placed toggle's position equals this value, and
     * at 0 no position matches.
     */
    long classCount = 0;


    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_admin__summery_c1__select__select_class, container, false);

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

        classSlot1 = view.findViewById(R.id.rl1);
        classSlot2 = view.findViewById(R.id.rl2);
        classSlot3 = view.findViewById(R.id.rl3);
        classSlot4 = view.findViewById(R.id.rl4);
        classSlot5 = view.findViewById(R.id.rl5);
        classSlot6 = view.findViewById(R.id.rl6);
        classSlot7 = view.findViewById(R.id.rl7);
        classSlot8 = view.findViewById(R.id.rl8);
        classSlot9 = view.findViewById(R.id.rl9);
        classSlot10 = view.findViewById(R.id.rl10);
        classSlot11 = view.findViewById(R.id.rl11);
        classSlot12 = view.findViewById(R.id.rl12);

        selectSectionButton = view.findViewById(R.id.BTN_SelectSection);
        progressBar = view.findViewById(R.id.progressBar);
        AppUtils.showProgress(progressBar, getActivity());
        // The button stays disabled until ToggleCheckListener counts exactly one checked class.
        selectSectionButton.setEnabled(false);

        //Select Section Button Section
        selectSectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment selectSectionFragment = new StudentSummarySelectSectionFragment();
                // add rather than replace leaves this fragment in the container under the new one,
                // and addToBackStack lets back remove the section fragment again.
                getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, selectSectionFragment, "AdminSummerySelectSection").addToBackStack(null).commit();
            }
        });

        //Pick Unique Class List From Database Institute
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName)
                .child("class_list")
                .addListenerForSingleValueEvent(new SelectClassListListener(this));

        return view;
    }


    //Pausing Fragment
    @Override
    public final void onPause() {
        super.onPause();
        // Hides the progress when the fragment pauses, even if the class read has not returned
        // yet.
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, getActivity());
        }
    }


}
