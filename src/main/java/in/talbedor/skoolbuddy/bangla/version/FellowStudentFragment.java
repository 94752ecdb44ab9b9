package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Shows the classmates of the child stored in shared preferences. The back button unlocks only
 * after every row has loaded.
 */
public final class FellowStudentFragment extends Fragment
{
    String studentClass  = "";
    String studentSection  = "";
    String studentRoll  = "";
    String studentKey = "";
    String studentName = "";
    long totalStudents = 0;
    long loadedStudents = 0;
    LinearLayout studentListLayout;
    ProgressBar progressBar;
    TextView heading;
    Button backButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(R.layout.fragment_fellow__student, viewGroup, false);

        // ui design
        studentListLayout = (LinearLayout) view.findViewById(R.id.LinearforStudentList);
        backButton = view.findViewById(R.id.BTN_back);
        // studentLoaded enables this once loadedStudents equals totalStudents. With no
        // students listed no row loads, so it stays disabled.
        backButton.setEnabled(false);
        heading = view.findViewById(R.id.fellowStudentHeading);
        progressBar = view.findViewById(R.id.progressBar);

        // The host must be a HomeScreen; the casts in this class throw ClassCastException for any
        // other activity.
        AppUtils.showProgress(progressBar,Objects.requireNonNull(getActivity()));

        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.Follow_Student)));

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);

        // Missing preference entries fall back to an empty string.
        this.studentClass = sharedPreferences.getString("studentclass", "");
        this.studentSection = sharedPreferences.getString("studentsection", "");
        this.studentRoll = sharedPreferences.getString("studentroll", "");
        this.studentName = sharedPreferences.getString("studentname", "");
        this.studentKey = "s_" + this.studentClass + "_" + this.studentSection  + "_" + this.studentRoll;
        heading.setText(getString(R.string.fellow_student_of) + AppUtils.toTitleCase(this.studentName));

        FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.appInstanceName);
        databaseInstance.getReference().child(AppState.databaseRootName).child("student_list").child(this.studentClass).child(this.studentSection).orderByKey().addListenerForSingleValueEvent(new FellowStudentFragment$2(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                // This acts only when the back stack has entries, and it shows the header views
                // again before the call below.
                if (fragmentManager.getBackStackEntryCount() != 0){
                    ((HomeScreen)getActivity()).showHeaderViews();
                    fragmentManager.popBackStackImmediate();
                }
            }
        });

        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
        AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));

        // Puts the parent's name back as the action bar title when leaving this screen.
        String parentName = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).getString("parentname", "");
        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(parentName));

    }


    /** Counts one student as loaded, row built or read failed; after the last one the bar hides and Back is enabled. */
    void studentLoaded()
    {
        loadedStudents = loadedStudents + 1;
        if(loadedStudents == totalStudents && getContext()!=null){
            AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
            backButton.setEnabled(true);
        }
    }
}
