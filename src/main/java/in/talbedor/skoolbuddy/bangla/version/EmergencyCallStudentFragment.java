package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Lists the students of the last selected class and section so one can be picked for an emergency
 * call. The call screen can open only while exactly one student is checked.
 */
public final class EmergencyCallStudentFragment extends Fragment
{
    String studentClass = "";
    String studentSection = "";
    LinearLayout studentListLayout;
    int selectedCount = 0;
    long remainingStudents = 0;
    TextView selectHeading;
    Button noticeButton;
    ProgressBar progressBar;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(R.layout.fragment_emergency_call_c1__select_student, viewGroup, false);

        final FirebaseDatabase databaseInstance;

        // ui design
        studentListLayout = view.findViewById(R.id.LinearforStudentList);
        selectHeading = view.findViewById(R.id.SelectSdtudentHeading);
        noticeButton = view.findViewById(R.id.BTN_NOTICE);
        progressBar = view.findViewById(R.id.progressBar);

        // This stays disabled until a checkbox listener counts exactly one selection.
        noticeButton.setEnabled(false);

        // use the last selected class and section
        for (String classDetail : AppState.classList) {
            studentClass = classDetail;
        }
        for (String sectionDetail : AppState.sectionList) {
            studentSection = sectionDetail;
        }
        if (getContext() != null) {
            selectHeading.setText(getString(R.string.class1) + studentClass + " " + getString(R.string.section) + " " + AppUtils.toTitleCase(studentSection));
        }

        databaseInstance = FirebaseDatabase.getInstance(AppState.appInstanceName);
        // The listener re-reads class and section from AppState for every child before each name
        // lookup.
        databaseInstance.getReference().child(AppState.databaseRootName).child("student_list").child(studentClass).child(studentSection).orderByKey().addListenerForSingleValueEvent(new EmergencyCallStudentFragment$2(this));

        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EmergencyCall_d1_ConnectCall.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onPause(){
        super.onPause();

        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));

        // The host activity depends on the role: HomeScreen for "r_teacher" and Admin_homescreen
        // for "r_admin". Any other role leaves the title unchanged, and a null userRole throws
        // here.
        if(AppState.userRole.equals("r_teacher")) {
            ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.emergency_call)));
        }
        if(AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.emergency_call)));
        }
    }
}
