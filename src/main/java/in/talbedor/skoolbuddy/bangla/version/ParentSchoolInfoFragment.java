/*
 * Shows the school's information to a parent as heading and value text pairs built at runtime.
 * onCreateView shows the progress bar, sets the action-bar title and starts a chain of
 * single-value reads. SchoolInfoStatusListener reads the counts node, SchoolInfoListListener reads
 * the entry list, and one SchoolInfoItemListener per entry adds that entry's views. The count
 * fields are shared state written and read by those listeners. onPause hides the progress bar and
 * restores the stored parent name as the title.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

public final class ParentSchoolInfoFragment extends Fragment {

    Button backButton;
    LinearLayout infoLayout;
    /**
     * Number of entry responses received so far, starting from 0 for each fragment instance;
     * SchoolInfoItemListener compares it with allPublishCount.
     */
    int itemCount = 0;
    ProgressBar progressBar;
    /**
     * Filled from school_info_status by SchoolInfoStatusListener. totalNodes decides whether
     * entries are fetched at all, and allPublishCount caps how many are displayed.
     */
    long totalNodes = 0;
    long lastNodeNumber = 0;
    long adminPublishCount = 0;
    long allPublishCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate( R.layout.fragment_school__info, container,false);

        progressBar = view.findViewById(R.id.progressBar);
        infoLayout = view.findViewById(R.id.informationLayout);
        backButton = view.findViewById(R.id.btn_back);
        // Progress stays visible until SchoolInfoItemListener reaches allPublishCount entries, or
        // until the status node turns out to be missing or to count no fields, or a read fails.
        AppUtils.showProgress(  progressBar,Objects.requireNonNull(getActivity()));
        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(getString(R.string.School_Info)));

        DatabaseReference dataBaseRef_total_nodes = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName)
                .child("school_info_data").child("school_info_status");

                        // The status read must finish first, because its counts are needed before
                        // any entry is fetched or counted.
                        dataBaseRef_total_nodes.addListenerForSingleValueEvent(new SchoolInfoStatusListener(this));

        //back to home screen
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), HomeScreen.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
        SharedPreferences getPrefs1 = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // Falls back to an empty title when no parent name is stored in the preferences.
        String parentName = getPrefs1.getString("parentname","");
        ((HomeScreen)getActivity()).setActionBarTitle(AppUtils.toTitleCase(parentName));

    }

}
