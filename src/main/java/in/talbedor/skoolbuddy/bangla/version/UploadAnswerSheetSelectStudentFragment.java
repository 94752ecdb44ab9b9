/*
 * First screen of the answer-sheet flow. It loads the students of the class and section last
 * entered in AppState, ordered by roll, through StudentListListener, and lets StudentCheckListener
 * track which ones are picked. The notice button stays disabled until exactly one student is
 * selected, and then it opens UploadAnswerSheetDisplayMessageFragment over the container that
 * matches the user's role.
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
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class UploadAnswerSheetSelectStudentFragment extends Fragment {

    LinearLayout studentListLayout;
    Button noticeButton;
    TextView headingView;
    ProgressBar progressBar;

    String className = "", section = "";
    /**
     * Number of checked rows, kept by StudentCheckListener; the notice button is enabled only when
     * it equals 1.
     */
    int selectedCount = 0;

    public UploadAnswerSheetSelectStudentFragment() {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_upload_answer_sheet__teacher_c1__select_student, container, false);
        studentListLayout = inflatedView.findViewById(R.id.LinearforStudentList);
        headingView = inflatedView.findViewById(R.id.SelectSdtudentHeading);
        noticeButton = inflatedView.findViewById(R.id.BTN_NOTICE);
        progressBar = inflatedView.findViewById(R.id.progressBar);

        progressBar.setVisibility(View.INVISIBLE);
        // Starts disabled because no student is selected yet.
        noticeButton.setEnabled(false);

        // The bar stays visible until StudentListListener has added every row or the load fails.
        progressBar.setVisibility(View.VISIBLE);

        // the last entry of each list is the selected one
        for (String clName : AppState.classList) {
            className = clName;
        }
        for (String sec : AppState.sectionList) {
            section = sec;
        }

        // Example: class "7" and section "B" give the heading "Class :7 Section :B".
        headingView.setText("Class :" + className + " Section :" + section);

        // A single read, so students added later do not appear until the screen is rebuilt; rows
        // arrive ordered by roll.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(section).orderByChild("roll").addListenerForSingleValueEvent(new StudentListListener(this));

        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                UploadAnswerSheetDisplayMessageFragment displayMessageFragment = new UploadAnswerSheetDisplayMessageFragment();

                FragmentManager fragmentManager = getFragmentManager();

                // The display fragment is added over this one rather than replacing it, and it
                // goes on the back stack, so Back returns here; roles other than "r_teacher" and
                // "r_admin" open nothing.
                if (AppState.userRole.equals("r_teacher")) {
                    fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment, displayMessageFragment, "UploadAnswerSheetDisplayMessage")
                            .addToBackStack(null).commit();
                }
                if (AppState.userRole.equals("r_admin")) {
                    fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, displayMessageFragment, "UploadAnswerSheetDisplayMessage")
                            .addToBackStack(null).commit();
                }
            }
        });


        return inflatedView;

    }


    /**
     * Resets the action bar title whenever this fragment pauses. The cast requires the host to be
     * HomeScreen for "r_teacher" and Admin_homescreen for "r_admin", and any other role leaves the
     * title unchanged.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase("Upload Answer Sheet"));
        }
        if (AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase("Upload Answer Sheet"));
        }
    }
}
