/*
 * Lets an admin pick a staff id from a spinner and switch that staff member's active flag in the
 * Firebase Realtime Database. onCreateView first reads the ids under staff_list into the spinner.
 * Choosing a real id stores it in selectedStaffId and reads that staff member's node to show the
 * name and set the switch. Each change of the switch then writes the boolean to that id's
 * staff_active_flag. The name, label and switch stay hidden until a node has been read, and by
 * then selectedStaffId holds the id being shown.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Screen for switching one staff member's active flag, r_admin/<id>/staff_active_flag, which
 * AdminPIN reads at login. The staff member is picked from a spinner of the ids under "staff_list".
 */
public final class ActivateStaffFragment extends Fragment {
    /**
     * Views found in onCreateView and kept in fields, because the database callbacks and listeners
     * run after onCreateView has returned and still need them.
     */
    Spinner staffIdSpinner;
    TextView staffNameView;
    TextView activityView;
    Switch activeSwitch;
    ProgressBar progressBar;
    /**
     * Id whose flag the switch shows and writes, set when a real id is selected.
     */
    String selectedStaffId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_activate_staff, container, false);
        staffIdSpinner = view.findViewById(R.id.spinner_staff_id);
        staffNameView = view.findViewById(R.id.txtStaffName);
        activityView = view.findViewById(R.id.txt_staff_activity);
        activeSwitch = view.findViewById(R.id.switch_staff_activate);
        progressBar = view.findViewById(R.id.progressBar);
        // The progress bar stays visible until the staff_list read returns or onPause runs.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
        // These three views stay GONE until a staff member's node has been read, so the switch
        // cannot be toggled before selectedStaffId names a real id.
        staffNameView.setVisibility(View.GONE);
        activityView.setVisibility(View.GONE);
        activeSwitch.setVisibility(View.GONE);
        AppUtils.showNoticeTitle(getActivity(), getString(R.string.Activate_Staff), getContext());
        // The prompt is added before the read, so it is item 0 and every id fetched follows it.
        final List<String> staffIds = new ArrayList<>();
        staffIds.add("- Select ID -");
        // Each value under "staff_list" is a staff id, the key of that staff member under r_admin.
        FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
        DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName).child("staff_list");
        dbRoot.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If the fragment was detached while the read was in flight, this returns before
                // getString or the adapter need a context.
                if (getContext() == null)
                    return;
                AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                // With no ids the adapter is never set, so the spinner stays empty and no
                // selection can follow.
                if (!dataSnapshot.hasChildren()) {
                    Toast.makeText(getContext(), getString(R.string.no_staff_data_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // Each value is cast to String, so a non-string value under staff_list throws
                    // ClassCastException and ends the callback.
                    staffIds.add((String) dataSnapshot1.getValue());
                }
                // For example, ids "T1" and "T2" give the three items "- Select ID -", "T1" and
                // "T2".
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, staffIds);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                staffIdSpinner.setAdapter(arrayAdapter);
            }

            public void onCancelled(DatabaseError databaseError) {

            }
        });
        staffIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String staffId = (String) adapterView.getItemAtPosition(position);
                // The prompt is matched by its text. Picking it leaves selectedStaffId and the
                // shown views as they were.
                if (staffId.equals("- Select ID -"))
                    return;
                // This is set before the read starts, so the switch listener writes under this id
                // from then on.
                selectedStaffId = staffId;
                FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
                dbRoot = dbRoot.child("r_admin").child(staffId);
                // The name and the flag are read together from the staff member's node.
                dbRoot.addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing teacher_name gives null here.
                        String staffName = (String) dataSnapshot.child("teacher_name").getValue();
                        // No flag stored yet counts as active, as at the login.
                        boolean flag = !Boolean.FALSE.equals(dataSnapshot.child("staff_active_flag").getValue());
                        // Both values are read from the snapshot before this check. Only the view
                        // updates are skipped when the fragment is gone.
                        if (getContext() == null)
                            return;
                        staffNameView.setText(AppUtils.toTitleCase(staffName));
                        // setChecked fires the switch listener when the state changes, which
                        // writes the loaded value back.
                        activeSwitch.setChecked(flag);
                        // The label follows the loaded flag: activate for true, deactivate for
                        // false.
                        activityView.setText(getString(flag ? R.string.activate : R.string.deactivate));
                        staffNameView.setVisibility(View.VISIBLE);
                        activityView.setVisibility(View.VISIBLE);
                        activeSwitch.setVisibility(View.VISIBLE);
                    }

                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Every toggle writes straight to the selected staff member's "staff_active_flag".
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
                // For example, selecting "T1" and turning the switch off writes false to
                // r_admin/T1/staff_active_flag.
                dbRoot = dbRoot.child("r_admin").child(selectedStaffId).child("staff_active_flag");
                dbRoot.setValue(isChecked).addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(Task<Void> task) {
                        // The label changes only after the write has succeeded. If the write
                        // fails, the label keeps its old text while the switch shows the new
                        // state.
                        if (task.isSuccessful() && getContext() != null) {
                            activityView.setText(getString(isChecked ? R.string.activate : R.string.deactivate));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    public void onFailure(Exception exception) {
                        // The context check guards the toast when the failure arrives after the
                        // fragment has been detached.
                        if (getContext() != null)
                            Toast.makeText(getContext(), getString(R.string.network_problem_no_change), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        return view;
    }

    /**
     * Hides any progress left running by a pending read and puts back the user title.
     */
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppUtils.showUserTitle(getActivity());
    }
}
