/*
 * Lets the user fill in the values of the fields set up on the create screen. It reads the
 * school_info_status counters, lists every school_info node through ViewStructureNodesListener and
 * ViewFieldListener, and on save writes the unlocked rows back. Headings are read-only here, and
 * the add and delete buttons are hidden. Save clears the three parallel lists and the container
 * before calling loadStructureStatus again, so positions restart at 1.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class InputDataFragment extends Fragment {

    ProgressBar progressBar;
    LinearLayout container;
    Button addButton, saveButton, deleteButton;
    /**
     * Position counter shared with ViewFieldListener, which increments it once for each row it
     * builds.
     */
    int fieldCount = 0;
    /**
     * Entry i in each list belongs to the same row; save takes the key from labelViews and the
     * text from the two inputs at the same index.
     */
    List<EditText> headingInputs = new ArrayList<>();
    List<EditText> valueInputs = new ArrayList<>();
    List<TextView> labelViews = new ArrayList<>();
    /**
     * Set during one save when a value is empty, and reset after the warning.
     */
    boolean emptyHeadingFound = false;
    long totalNodes = 0, lastNodeNumber = 0, totalNodeAdminPublish = 0, totalNodeAllPublish = 0;

    /**
     * Reads the four status counters once and lists the nodes when total_node is above 0.
     */
    private void loadStructureStatus() {
        DatabaseReference SchoolInfoStateRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status");
        SchoolInfoStateRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot statusSnapshot) {
                // A result that arrives after the fragment is detached is dropped, since the
                // alerts and getString below need a context.
                if (getContext() == null) {
                    return;
                }
                if (new ChildExistenceChecker(statusSnapshot,"total_node").exists()) {
                    for (DataSnapshot statusData : statusSnapshot.getChildren()) {
                        totalNodes = (Long) statusSnapshot.child("total_node").getValue();
                        lastNodeNumber = (Long) statusSnapshot.child("last_node_number").getValue();
                        totalNodeAdminPublish = (Long) statusSnapshot.child("total_node_admin_publish").getValue();
                        totalNodeAllPublish = (Long) statusSnapshot.child("total_node_all_publish").getValue();
                    }

                    // With zero nodes, only the spinner is hidden and the screen stays empty.
                    if (totalNodes > 0) {
                        AppUtils.showProgress(progressBar,getActivity());
                        DatabaseReference schoolInfoDataRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info");
                        schoolInfoDataRef.addListenerForSingleValueEvent(new ViewStructureNodesListener(InputDataFragment.this));
                    } else {
                        AppUtils.hideProgress(progressBar,getActivity());
                    }
                } else {
                    // No status node yet: the user is told to create the structure first and, if
                    // the back stack has an entry, is returned to the previous screen.
                    AppUtils.hideProgress(progressBar,getActivity());
                    AppUtils.showAlert(getContext(),getString(R.string.structure_not_created),getString(R.string.please_create_structure_from_create_structure_option));
                        FragmentManager fm = getFragmentManager();
                        if (fm.getBackStackEntryCount() != 0) {
                            fm.popBackStack();
                        }

                }
            }

            @Override
            public final void onCancelled(DatabaseError error) {
                // Errors are shown only while the fragment is attached.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar,getActivity());
                    AppUtils.showAlert(getContext(), "", error.getMessage());
                }
            }
        });
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_info__input__data_, container, false);
        AppUtils.showNoticeTitle(getActivity(), getString(R.string.Create_Structure), getContext());

        this.container = (LinearLayout) view.findViewById(R.id.info_container);
        addButton = (Button) view.findViewById(R.id.btn_add);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        deleteButton = (Button) view.findViewById(R.id.btn_del);
        // Fields are only filled in on this screen; adding and deleting stay on the create screen.
        addButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Hidden by the node listing, or when there are no fields or no structure.
        AppUtils.showProgress(progressBar,getActivity());


        loadStructureStatus();


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Positions up to totalNodeAllPublish, the locked rows, are skipped, as on the
                // create screen. The heading is written back unchanged from its disabled input.
                for (int i = 0; i < valueInputs.size(); i++) {
                    // Only fields beyond the locked (all-published) ones are written
                    if (i + 1 > totalNodeAllPublish) {
                        // The check is on the value, so an empty value sets emptyHeadingFound and
                        // brings up the empty-heading alert. The row is still written.
                        if (TextUtils.isEmpty(valueInputs.get(i).getText().toString().trim()))
                            emptyHeadingFound = true;
                        DatabaseReference storeData = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info").child(labelViews.get(i).getText().toString().trim());
                        storeData.child("heading").setValue(headingInputs.get(i).getText().toString().trim());
                        storeData.child("value").setValue(valueInputs.get(i).getText().toString().trim());
                    }
                }

                // Shown as soon as the writes are issued; it does not wait for them to finish.
                AppUtils.showAlert(getContext(), getString(R.string.data_save), getString(R.string.save_successfully));

                // Clearing before the reload keeps indexes and positions aligned for the rebuilt
                // rows.
                headingInputs.clear();
                valueInputs.clear();
                labelViews.clear();
                fieldCount = 0;
                InputDataFragment.this.container.removeAllViews();
                loadStructureStatus();
                if (emptyHeadingFound) {
                    AppUtils.showAlert(getContext(), getString(R.string.empty_heading), getString(R.string.one_or_more_heading_are_empty));
                }
                emptyHeadingFound = false;
            }
        });

        return view;
    }

    @Override
    public final void onPause() {
        // Also hides the spinner, which a screen left before its reads return would leave
        // blocking touches.
        super.onPause();
        AppUtils.showUserTitle(getActivity());
        AppUtils.hideProgress(progressBar, getActivity());
    }

}
