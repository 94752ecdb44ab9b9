/*
 * Builds a screen for choosing which classes receive a message. onCreateView empties the shared
 * AppState class, section and student selections, resets recipientMode and the row counter, and
 * then reads class_list once. ClassSelectionListListener places one toggle per class from that
 * reply. The Section button opens SectionFragment and the Send button opens SendMessageFragment,
 * each added into the container that matches AppState.userRole.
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

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

public final class ClassSelectionFragment extends Fragment {

    Button	sectionButton;
    Button	sendButton;
    ProgressBar progressBar;
    /**
     * The container, twelve row layouts and twelve slot layouts are looked up once in onCreateView
     * and kept as package-visible fields.
     */
    LinearLayout classButtonContainer;
    LinearLayout classRow1;
    LinearLayout classRow2;
    LinearLayout classRow3;
    LinearLayout classRow4;
    LinearLayout classRow5;
    LinearLayout classRow6;
    LinearLayout classRow7;
    LinearLayout classRow8;
    LinearLayout classRow9;
    LinearLayout classRow10;
    LinearLayout classRow11;
    LinearLayout classRow12;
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
     * Package-visible counters. onCreateView resets only nextRowIndex, to 1, before the class list
     * is requested, and the others keep the values set at construction.
     */
    int selectedCount = 0;
    int startIndex = 1;
    int nextToggleId = 1;
    int nextRowIndex = 1;
    long totalClasses = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_class_selection, container, false);

        sectionButton = root.findViewById(R.id.BTN_SelectSection);
        sendButton = root.findViewById(R.id.BTN_sendmsg);
        progressBar = root.findViewById(R.id.progressBar);

        // requireNonNull makes this throw NullPointerException at once if the fragment has no
        // activity.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));

        classRow1 = root.findViewById(R.id.ll1);
        classRow2 = root.findViewById(R.id.ll2);
        classRow3 = root.findViewById(R.id.ll3);
        classRow4 = root.findViewById(R.id.ll4);
        classRow5 = root.findViewById(R.id.ll5);
        classRow6 = root.findViewById(R.id.ll6);
        classRow7 = root.findViewById(R.id.ll7);
        classRow8 = root.findViewById(R.id.ll8);
        classRow9 = root.findViewById(R.id.ll9);
        classRow10 = root.findViewById(R.id.ll10);
        classRow11 = root.findViewById(R.id.ll11);
        classRow12 = root.findViewById(R.id.ll12);

        slotLayout1 = root.findViewById(R.id.rl1);
        slotLayout2 = root.findViewById(R.id.rl2);
        slotLayout3 = root.findViewById(R.id.rl3);
        slotLayout4 = root.findViewById(R.id.rl4);
        slotLayout5 = root.findViewById(R.id.rl5);
        slotLayout6 = root.findViewById(R.id.rl6);
        slotLayout7 = root.findViewById(R.id.rl7);
        slotLayout8 = root.findViewById(R.id.rl8);
        slotLayout9 = root.findViewById(R.id.rl9);
        slotLayout10 = root.findViewById(R.id.rl10);
        slotLayout11 = root.findViewById(R.id.rl11);
        slotLayout12 = root.findViewById(R.id.rl12);
        classButtonContainer = root.findViewById(R.id.LinerarLayoutforClassButton);

        // The button labels come from string resources and replace whatever text the layout gives.
        sendButton.setText(R.string.send);
        sectionButton.setText(R.string.section);
        // Both buttons stay disabled until ClassToggleCheckedListener sees a checked class.
        sectionButton.setEnabled(false);
        sendButton.setEnabled(false);

        AppUtils.showNoticeAnnouncement(getContext());


        //Before loading set selected classes to empty
        AppState.classList.clear();
        // These selection lists are static state on AppState, shared across screens, so each new
        // view of this screen starts them empty before the class list read begins.
        AppState.sectionList.clear();
        AppState.selectedStudentKeys.clear();
        AppState.selectedStudentNames.clear();
        //Reset section index
        AppState.recipientMode = 0;
        this.nextRowIndex = 1;

        //create database reference to get class list info from database and select calss(s)
        DatabaseReference myDatabase = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);

        // ClassSelectionListListener adds one toggle per class and hides the progress once the last
        // one is placed.
        myDatabase.child("class_list").addListenerForSingleValueEvent(new ClassSelectionListListener(this));

        sectionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final SectionFragment s = new SectionFragment();
                FragmentManager fr = getFragmentManager();

                // Teachers and admins host fragments in different container layouts, and a role
                // that matches neither string opens nothing. Because the fragment is added rather
                // than replaced, this screen stays beneath it, and addToBackStack lets Back return
                // here.
                if (AppState.userRole.equals("r_teacher"))
                    fr.beginTransaction().add(R.id.fragmentlayout_for_fragment, s, "SectionSelection").addToBackStack(null).commit();

                if (AppState.userRole.equals("r_admin"))
                    fr.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, s, "SectionSelection").addToBackStack(null).commit();
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The loop sets recipientMode to 1 when at least one class is selected. With an
                // empty classList, recipientMode keeps its current value.
                for (Object i : AppState.classList) {
                    AppState.recipientMode = 1;
                }
                // A new SendMessageFragment is created on every click, and with addToBackStack
                // each click pushes another back stack entry.
                final SendMessageFragment s = new SendMessageFragment();
                FragmentManager fr = getFragmentManager();

                if (AppState.userRole.equals("r_teacher"))
                    fr.beginTransaction().add(R.id.fragmentlayout_for_fragment, s, "SendMessage").addToBackStack(null).commit();

                if (AppState.userRole.equals("r_admin"))
                    fr.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, s, "SendMessage").addToBackStack(null).commit();

            }
        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The context check skips hiding when the fragment is detached, since
        // requireNonNull(getActivity()) would throw with no activity.
        if (getContext() != null)
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
    }
}
