/*
 * Loads and edits a parent's guardian name and two phone numbers in Firebase Realtime Database.
 * When the view is created, it reads the parent ID from shared preferences and reads
 * `r_parent/p_<id>/child_id` once. For each entry with a `StudentID`, it reads the parent node for
 * `guardian_name` and the student node for `phone1` and `phone2`. It keeps the loaded values in
 * the `original*` fields so that a rejected or cancelled edit can restore them. The save button
 * checks the name and phone lengths and asks for confirmation. It then reads `child_id` again and
 * writes the lowercased name to the parent node and to preferences, and the trimmed phones to each
 * student node.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public class ProfileFragment extends Fragment {
    /**
     * The `original*` fields hold the last values loaded from the database. They are used to
     * restore the inputs on a blank name or a No answer. They stay null until the matching
     * listener stores a value.
     */
    String parentId, originalGuardianName, originalPhone1, originalPhone2;
    EditText phone1Input, phone2Input, parentNameInput;
    ProgressBar progressBar;
    Button saveButton, backButton;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent__my__profile_, container, false);
        
        parentNameInput = v.findViewById(R.id.editParentName);
        phone1Input = v.findViewById(R.id.editEmergency1);
        phone2Input = v.findViewById(R.id.editEmergency2);
        saveButton = v.findViewById(R.id.btn_save);
        backButton = v.findViewById(R.id.btn_back);
        progressBar = v.findViewById(R.id.progressBar);
        
        // Show spinner progressBar until network db access complete.
        // So, basically when this activity started, spinner progressBar is shown.
    
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
    
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // Same preferences file and `parentID` key as EmergencyNumberFragment, so both screens
        // address the same parent node.
        parentId = sharedPreferences.getString("parentID", "");
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("r_parent")
                .child("p_" + parentId)
                .child("child_id")
                .addListenerForSingleValueEvent(new ChildLookupListener(this));
        
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int phone1Length = phone1Input.getText()
                        .toString()
                        .trim()
                        .length();
                final int phone2Length = phone2Input.getText()
                        .toString()
                        .trim()
                        .length();
                final int parentNameLength = parentNameInput.getText()
                        .toString()
                        .trim()
                        .length();
    
                // A blank name stops the save before the phone checks. The input is reset to the
                // last loaded name, which may still be null if it has not loaded.
                if (TextUtils.isEmpty(parentNameInput.getText().toString().trim())) {
                    AppUtils.showAlert(getContext(), "", getString(R.string.name_can_not_be_blank));
                    parentNameInput.setText(originalGuardianName);
                    return;
                }
            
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
                                case DialogInterface.BUTTON_POSITIVE:
                                    // No spinner is shown for the save. ChildIdListener hides it
                                    // anyway when it finishes.
                                    if (phone1Length != 0 || phone2Length != 0) {
                                        // Save new guardian_name in parentNode and phone1, phone2 in
                                        // studentNode. After save spinner will hide
                                        FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                .getReference()
                                                .child(AppState.databaseRootName)
                                                .child("r_parent")
                                                .child("p_" + parentId)
                                                .child("child_id")
                                                .addListenerForSingleValueEvent(new ChildIdListener(ProfileFragment.this));
                                    }
                                    else {
                                        Toast.makeText(getContext(), getString(R.string.please_give_one_phone),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No discards every edit by restoring all three inputs to the
                                    // last loaded values.
                                    phone1Input.setText(originalPhone1);
                                    phone2Input.setText(originalPhone2);
                                    parentNameInput.setText(originalGuardianName);
                                    Toast.makeText(getContext(), getString(R.string.no_change), Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                            }
                        }
                    };
    
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileFragment.this.getContext());
                    // Takes the message as a string resource id, while the buttons get resolved
                    // strings.
                    builder.setMessage(R.string.are_sure_change_your_info)
                            .setPositiveButton(getString(R.string.Yes), dialogClickListener)
                            .setNegativeButton(getString(R.string.No), dialogClickListener)
                            .show();
                }
                else {
                    // Invalid lengths give only a toast. The inputs keep the typed text for
                    // correction.
                    Toast.makeText(ProfileFragment.this.getContext(),
                            getString(R.string.please_give_correct_ph), Toast.LENGTH_SHORT).show();
                }
            }
        });
    
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by starting HomeScreen with an explicit intent.
                Intent backBtnI = new Intent(getActivity(), HomeScreen.class);
                startActivity(backBtnI);
            }
        });
        return v;
    }
    
    /**
     * Handles the first `child_id` read. For every entry with a `StudentID`, it starts one read of
     * the parent node and one of the student node. With several students the parent node is read
     * once per student, and the last phone response decides the inputs.
     */
    static final class ChildLookupListener implements ValueEventListener {
        final ProfileFragment fragment;
    
        ChildLookupListener(ProfileFragment fragment) {
            this.fragment = fragment;
        }
    
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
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
                    // Shown for each student found. The hide after the loop follows immediately,
                    // before any response arrives.
                    AppUtils.showProgress(fragment.progressBar, fragment.getActivity());
                    // The ID needs at least three underscores. For "a_b_c_d": class "b", section
                    // "c". Fewer underscores make a substring index -1 and throw.
                    String afterPrefix = stdtId.substring(stdtId.indexOf('_') + 1);
                    String studentClass = afterPrefix.substring(0, afterPrefix.indexOf('_'));
                    String rest = afterPrefix.substring(afterPrefix.indexOf('_') + 1);
                    String studentSection = rest.substring(0, rest.indexOf('_'));
                    
                    // Get guardian name
                    FirebaseDatabase.getInstance(AppState.databaseUrl)
                            .getReference()
                            .child(AppState.databaseRootName)
                            .child("r_parent")
                            .child("p_" + fragment.parentId)
                            .addListenerForSingleValueEvent(new GuardianNameListener(fragment));
    
                    // Get student phone_1 and phone_2 and set in phone labels
                    FirebaseDatabase.getInstance(AppState.databaseUrl)
                            .getReference()
                            .child(AppState.databaseRootName)
                            .child("r_student")
                            .child(studentClass)
                            .child(studentSection)
                            .child(stdtId)
                            .addListenerForSingleValueEvent(new PhoneNumbersListener(fragment));
                    
                }
                
            }
    
            // Runs right after the reads are issued, so the spinner goes away early.
            // PhoneNumbersListener hides it again on each response.
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
        }
    
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Checks for an activity because a failed read can arrive after detaching, and
            // hideProgress needs the activity.
            if (fragment.getActivity() != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                Toast.makeText(fragment.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    
    /**
     * Reads the whole parent node and passes it with the key to ChildExistenceChecker. It stores
     * and shows `guardian_name` only when exists() returns true. An empty onCancelled leaves the
     * name field and originalGuardianName as they were.
     */
    static final class GuardianNameListener implements ValueEventListener {
        final ProfileFragment fragment;
        
        GuardianNameListener(ProfileFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            ChildExistenceChecker guardianNameExistenceChecker = new ChildExistenceChecker(
                    dataSnapshot, "guardian_name");
            
            // Check if guardian_name key exists
            if (guardianNameExistenceChecker.exists()) {
                // Only if guardian_name exists, get its value.
                
                fragment.originalGuardianName = (String) dataSnapshot.child("guardian_name").getValue();
                // Get guardian name and set in parent name field
                if (fragment.getContext() != null) {
                    fragment.parentNameInput.setText(fragment.originalGuardianName);
                }
                
            }
        }
        
        
        @Override
        public void onCancelled(DatabaseError databaseError) {
        
        }
    }
    
    
    /**
     * Reads the whole student node and takes `phone1` and `phone2` from it. It stores the raw
     * values as originals and shows trimmed copies. A failed read does nothing, because
     * onCancelled is empty.
     */
    static final class PhoneNumbersListener implements ValueEventListener {
        final ProfileFragment fragment;
        
        PhoneNumbersListener(ProfileFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Stored untrimmed. A No answer therefore restores the raw stored text, which can
            // differ from the trimmed text shown after loading.
            fragment.originalPhone1 = (String) dataSnapshot.child("phone1").getValue();
            fragment.originalPhone2 = (String) dataSnapshot.child("phone2").getValue();
            if (fragment.getContext() != null) {
                // A missing phone shows as an empty input rather than leaving earlier text in
                // place.
                fragment.phone1Input.setText(fragment.originalPhone1 == null ? "" : fragment.originalPhone1.trim());
                fragment.phone2Input.setText(fragment.originalPhone2 == null ? "" : fragment.originalPhone2.trim());
            }
            
            // Skipped if the response arrives after the fragment has detached from its activity.
            if (fragment.getActivity() != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            }
        }
        
        
        @Override
        public void onCancelled(DatabaseError databaseError) {
        
        }
    }
    
    
    /**
     * Handles the save. Inside the loop, for each entry with a `StudentID`, it writes the guardian
     * name and updates preferences, then overwrites the student's phones. If no entry has a
     * `StudentID`, nothing is written, yet the success toast still shows.
     */
    static final class ChildIdListener implements ValueEventListener {
        final ProfileFragment fragment;
    
        ChildIdListener(ProfileFragment fragment) {
            this.fragment = fragment;
        }
    
        @Override
        public void onDataChange(DataSnapshot DS1) {
            for (DataSnapshot dsp : DS1.getChildren()) {
                String childKey = dsp.getRef().getKey();
            
                String stdtId = (String) DS1.child(childKey)
                        .child("StudentID")
                        .getValue();
                if (stdtId == null) {
                    continue;
                }
                // Assumes the layout "a_b_c_d", which gives class "b" and section "c". Fewer than
                // three underscores make a substring index -1 and throw.
                String afterPrefix = stdtId.substring(stdtId.indexOf('_') + 1);
                String studentClass = afterPrefix.substring(0, afterPrefix.indexOf('_'));
                String rest = afterPrefix.substring(afterPrefix.indexOf('_') + 1);
                String studentSection = rest.substring(0, rest.indexOf('_'));
                DatabaseReference studentNodeRef;
        
                // Set guardian name
                FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference()
                        .child(AppState.databaseRootName)
                        .child("r_parent")
                        .child("p_" + fragment.parentId)
                        .child("guardian_name")
                        .setValue(fragment.parentNameInput.getText()
                                .toString()
                                .toLowerCase()
                                .trim());
    
                // Update preference for guardian name
                if (fragment.getActivity() != null) {
                    // Keeps the `parentname` preference equal to the stored name. apply() commits
                    // in the background without reporting failure.
                    SharedPreferences sharedpreferences = fragment.getActivity().getSharedPreferences(
                            Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("parentname", fragment.parentNameInput.getText()
                            .toString()
                            .toLowerCase()
                            .trim());
                    editor.apply();
                }
    
                studentNodeRef = FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference()
                        .child(AppState.databaseRootName)
                        .child("r_student")
                        .child(studentClass)
                        .child(studentSection)
                        .child(stdtId);
                // The phones are trimmed on write. A blank input stores an empty string rather
                // than removing the key.
                studentNodeRef.child("phone1")
                        .setValue(fragment.phone1Input.getText()
                                .toString()
                                .trim());
                studentNodeRef.child("phone2")
                        .setValue(fragment.phone2Input.getText()
                                .toString()
                                .trim());
        
            }
    
            // The toast follows the issue of the writes, not confirmation from the server.
            if (fragment.getActivity() != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.ph_no_change_successfully),
                        Toast.LENGTH_SHORT).show();
            }
            
        }
        
        
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A failed save read shows only the error message. The inputs keep the edited values.
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    
    /**
     * Hides the spinner so a pending read does not leave it showing, then calls
     * AppUtils.showUserTitle. requireNonNull throws if no activity is attached.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppUtils.showUserTitle(getActivity());
    }
}
