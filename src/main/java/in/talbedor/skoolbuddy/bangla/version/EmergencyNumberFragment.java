/*
 * Loads and edits a parent's two emergency phone numbers in Firebase Realtime Database. When the
 * view is created, it reads the parent ID from shared preferences and reads
 * `r_parent/p_<id>/child_id` once. For each entry with a `StudentID`, it derives class and section
 * from that ID and reads the student's `phone1` and `phone2` into the two inputs. The change
 * button validates the inputs and asks for confirmation. It then reads `child_id` again and writes
 * the trimmed inputs to each such student node and to the parent node. The static listener classes
 * keep a reference to the fragment and check `getContext()` before they touch its views, so late
 * responses after detaching do not update the UI.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class EmergencyNumberFragment extends Fragment {
    /**
     * Set once in onCreateView from preferences. ChildIdListener reads it later to address the
     * parent node when saving.
     */
    String parentId;
    /**
     * Filled by Phone1ValueListener and Phone2ValueListener, and read back by ChildIdListener as
     * the values to save.
     */
    EditText emergencyPhone1Input, emergencyPhone2Input;
    Button changeButton, backButton;
    /**
     * Shared with the nested listeners, which show and hide it as reads start and finish.
     */
    ProgressBar progressBar;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent__my__emergency_no_, container, false);
    
        emergencyPhone1Input = v.findViewById(R.id.editEmergency1);
        emergencyPhone2Input = v.findViewById(R.id.editEmergency2);
        changeButton = v.findViewById(R.id.btn_change);
        backButton = v.findViewById(R.id.btn_back);
        progressBar = v.findViewById(R.id.progressBar);
        
        // Show spinner progressBar until network db access complete.
        // So, basically when this activity started, spinner progressBar is shown.
        // When work done, hideProgress( ) call from Phone2ValueListener,
        // it gets to invisible.
        AppUtils.showProgress(progressBar, getActivity());
        // Same preferences file and `parentID` key that ProfileFragment reads, so both screens
        // address the same parent node.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        parentId = sharedPreferences.getString("parentID", "");
        // Single-value read: the listener fires once with the current data and does not follow
        // later changes to `child_id`.
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("r_parent")
                .child("p_" + parentId)
                .child("child_id")
                .addListenerForSingleValueEvent(new ChildLookupListener(this));
    
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths are taken after trimming, so surrounding spaces do not count. For
                // example, " 0123456789 " counts as 10 and passes, while 9 digits fails.
                final int phone1Length = emergencyPhone1Input.getText()
                        .toString()
                        .trim()
                        .length();
                final int phone2Length = emergencyPhone2Input.getText()
                        .toString()
                        .trim()
                        .length();
            
                // All phones may be blank. Not blank phones should be 10 or 11.
                // After reviewing phones, find which students are enrolled to this parent,
                // and update those student nodes with those phones as new phone.
            
                if ((phone1Length == 0 || phone1Length == 10 || phone1Length == 11) &&
                        (phone2Length == 0 || phone2Length == 10 || phone2Length == 11)) {
                    // Ask user for confirmation
                
                    DialogInterface.OnClickListener dialogClickListener
                            = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: // Dialog positive btn clicked
                                    // Two blank inputs pass the length check above, but they are
                                    // rejected only here, after the user has confirmed.
                                    if (phone1Length != 0 || phone2Length != 0) {
                                        // The dialog can be answered after the fragment has
                                        // detached. Without this check, getActivity() and
                                        // getString() would have no host.
                                        if (EmergencyNumberFragment.this.getContext() != null) {
                                            // ChildIdListener hides this spinner once it has
                                            // issued the writes.
                                            AppUtils.showProgress(progressBar,getActivity());
                                        }
                    
                                        // Save new phone1, phone2 in studentNode and
                                        // parentNode. After save spinner will hide
                                        FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                .getReference()
                                                .child(AppState.databaseRootName)
                                                .child("r_parent")
                                                .child("p_" + parentId)
                                                .child("child_id")
                                                .addListenerForSingleValueEvent(new ChildIdListener(EmergencyNumberFragment.this));
                                    }
                                    else {
                                        if (EmergencyNumberFragment.this.getContext() != null) {
                                            AppUtils.hideProgress(progressBar,getActivity());
                                            Toast.makeText(getContext(), getString(R.string.please_give_one_phone),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE: // Dialog negative clicked
                                    if (EmergencyNumberFragment.this.getContext() != null) {
                                        AppUtils.hideProgress(progressBar, getActivity());
                                        Toast.makeText(getContext(), getString(R.string.emergency_number_no_change),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                    };
                
                    // The dialog is built only when both inputs pass the length rule. Its one
                    // listener handles both buttons by checking `which`.
                    AlertDialog.Builder builder = new AlertDialog.Builder(EmergencyNumberFragment.this.getContext());
                    builder.setMessage(getString(R.string.are_you_sure_change_emergency_no))
                            .setPositiveButton(getString(R.string.Yes), dialogClickListener)
                            .setNegativeButton(getString(R.string.No), dialogClickListener)
                            .show();
                }
                else {
                    // Invalid lengths give only a toast. The typed text stays in the inputs for
                    // correction.
                    if (EmergencyNumberFragment.this.getContext() != null) {
                        AppUtils.hideProgress(progressBar, getActivity());
                        Toast.makeText(EmergencyNumberFragment.this.getContext(),
                                getString(R.string.please_give_correct_ph), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by starting HomeScreen with an explicit intent.
                Intent backBtnI = new Intent(EmergencyNumberFragment.this.getContext(), HomeScreen.class);
                startActivity(backBtnI);
            }
        });
        
        return v;
    }
    
    /** A failed read hides the spinner and says why. */
    void showReadError(DatabaseError databaseError) {
        // Skips all UI work if the fragment has no context, since a failed read can arrive after
        // it has detached.
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, getActivity());
            Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the first `child_id` read. It starts two phone reads for each entry that has a
     * `StudentID`. With several students, each response overwrites the inputs, so the values shown
     * come from whichever response arrives last.
     */
    static final class ChildLookupListener implements ValueEventListener {
        final EmergencyNumberFragment fragment;
    
        ChildLookupListener(EmergencyNumberFragment fragment) {
            this.fragment = fragment;
        }
    
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Records whether any student read was started. If none was, nothing else would hide
            // the spinner shown in onCreateView, so it is hidden below.
            boolean started = false;
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                // If StudentID key exists, get its value
                String childKey = child.getRef().getKey();
                String stdtId = null;
                if (childKey != null) {
                    stdtId = (String) dataSnapshot.child(childKey)
                            .child("StudentID")
                            .getValue();
                }
            
                // Skip children without a StudentID
                if (stdtId != null) {
                    started = true;
                    // Shown again for each student, because an earlier Phone2ValueListener may
                    // already have hidden it.
                    AppUtils.showProgress(fragment.progressBar, fragment.getActivity());
                    // The ID needs at least three underscores. For "a_b_c_d": afterPrefix =
                    // "b_c_d", studentClass = "b", rest = "c_d", studentSection = "c". With fewer
                    // underscores a substring call gets index -1 and throws.
                    String afterPrefix = stdtId.substring(stdtId.indexOf('_') + 1);
                    String studentClass = afterPrefix.substring(0, afterPrefix.indexOf('_'));
                    String rest = afterPrefix.substring(afterPrefix.indexOf('_') + 1);
                    String studentSection = rest.substring(0, rest.indexOf('_'));
                // Get student phone_1 and set in phone_1 label
                    FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference()
                        .child(AppState.databaseRootName)
                        .child("r_student")
                        .child(studentClass)
                        .child(studentSection)
                        .child(stdtId)
                        .child("phone1")
                        .addListenerForSingleValueEvent(new Phone1ValueListener(fragment));
                
                    // Get student phone_2 and set in phone_2 label
                    FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference()
                        .child(AppState.databaseRootName)
                        .child("r_student")
                        .child(studentClass)
                        .child(studentSection)
                        .child(stdtId)
                        .child("phone2")
                        .addListenerForSingleValueEvent(new Phone2ValueListener(fragment));
                }
            }
            // Covers a `child_id` node that is empty or has no entries with a `StudentID`.
            if (!started && fragment.getContext() != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            }
        }
    
        @Override
        public void onCancelled(DatabaseError databaseError) {
            fragment.showReadError(databaseError);
        }
    }
    
    /**
     * Fills the first input only. It leaves the spinner to Phone2ValueListener. A failed `phone1`
     * read does nothing, because onCancelled is empty.
     */
    static final class Phone1ValueListener implements ValueEventListener {
        final EmergencyNumberFragment fragment;
        
        Phone1ValueListener(EmergencyNumberFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The cast needs the stored value to be a String or absent. A number stored under
            // `phone1` would throw ClassCastException here.
            String parentPhone1 = (String) dataSnapshot.getValue();
            // A missing `phone1` gives null and leaves whatever the input already holds.
            if (fragment.getContext() != null && parentPhone1 != null) {
                assert parentPhone1 != null;
                fragment.emergencyPhone1Input.setText(parentPhone1.trim());
            }
        }
        
        
        @Override
        public void onCancelled(DatabaseError databaseError) {
        
        }
    }
    
    
    /**
     * Fills the second input and hides the spinner on its response, whether or not the phone1
     * response has arrived.
     */
    static final class Phone2ValueListener implements ValueEventListener {
        final EmergencyNumberFragment fragment;
        
        Phone2ValueListener(EmergencyNumberFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Get student phone_2 and set in phone_2 label, then hide the spinner
            String parentPhone2 = (String) dataSnapshot.getValue();
            if (fragment.getContext() != null && parentPhone2 != null) {
                assert parentPhone2 != null;
                fragment.emergencyPhone2Input.setText(parentPhone2.trim());
            }
            // The spinner is hidden even when `phone2` is absent, so a student with no second
            // number still ends the loading state.
            if (fragment.getContext() != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            }
        }
        
        
        @Override
        public void onCancelled(DatabaseError databaseError) {
            fragment.showReadError(databaseError);
        }
    }
    
    
    /**
     * Handles the save. For every `child_id` entry with a `StudentID`, it overwrites that
     * student's `phone1` and `phone2`, then it writes both values to the parent node.
     */
    static final class ChildIdListener implements ValueEventListener {
        final EmergencyNumberFragment fragment;
    
        ChildIdListener(EmergencyNumberFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onDataChange(DataSnapshot DS1) {
            for (DataSnapshot dsp : DS1.getChildren()) {
                String childKey = dsp.getRef().getKey();
                    
                // An entry without `StudentID` gives null and is skipped by the `continue` below.
                String stdtId = (String) DS1.child(childKey)
                        .child("StudentID")
                        .getValue();
                if (stdtId == null) {
                    continue;
                }
                // Same ID layout as in ChildLookupListener: "a_b_c_d" gives class "b" and section
                // "c".
                String afterPrefix = stdtId.substring(stdtId.indexOf('_') + 1);
                String studentClass = afterPrefix.substring(0, afterPrefix.indexOf('_'));
                String rest = afterPrefix.substring(afterPrefix.indexOf('_') + 1);
                String studentSection = rest.substring(0, rest.indexOf('_'));
                DatabaseReference studentNodeRef;
                studentNodeRef = FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference()
                        .child(AppState.databaseRootName)
                        .child("r_student")
                        .child(studentClass)
                        .child(studentSection)
                        .child(stdtId);
                // The `setValue` calls are issued without waiting for their results. A blank input
                // stores an empty string rather than removing the key.
                studentNodeRef.child("phone1")
                        .setValue(fragment.emergencyPhone1Input.getText()
                                .toString()
                                .trim());
                studentNodeRef.child("phone2")
                        .setValue(fragment.emergencyPhone2Input.getText()
                                .toString()
                                .trim());
                
            }
    
            // The parent node is written once, after the loop. It is written even when no entry
            // had a `StudentID`.
            FirebaseDatabase.getInstance(AppState.databaseUrl)
                    .getReference()
                    .child(AppState.databaseRootName)
                    .child("r_parent")
                    .child("p_" + fragment.parentId)
                    .child("phone1")
                    .setValue(fragment.emergencyPhone1Input.getText().toString().trim());
            FirebaseDatabase.getInstance(AppState.databaseUrl)
                    .getReference()
                    .child(AppState.databaseRootName)
                    .child("r_parent")
                    .child("p_" + fragment.parentId)
                    .child("phone2")
                    .setValue(fragment.emergencyPhone2Input.getText().toString().trim());
            // The success toast follows the issue of the writes, not confirmation from the server.
            if (fragment.getContext() != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.ph_no_change_successfully),
                        Toast.LENGTH_SHORT).show();
            }
            
        }
        
        
        @Override
        public void onCancelled(DatabaseError databaseError) {
            fragment.showReadError(databaseError);
        }
    }
    
    
    /**
     * Hides the spinner so that a read still pending when the fragment pauses does not leave it
     * showing, then calls AppUtils.showUserTitle on the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, getActivity());
        AppUtils.showUserTitle(getActivity());
    }
}
