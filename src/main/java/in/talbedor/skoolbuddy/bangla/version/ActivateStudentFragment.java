/*
 * Lets an admin pick a class, a section and a roll number through three chained spinners filled
 * from the database, then shows that student's name with a switch that reads and writes the
 * student's active flag. Class names are the keys under student_count, a class's children are its
 * sections, and each section's value is its roll count, which becomes the roll items 1 to that
 * count. Picking a roll builds the key s_<class>_<section>_<roll>, reads the name and then
 * student_active_flag under r_student/<class>/<section>/<key>, and the switch writes that same
 * flag path back. The chosen values sit in fields shared by all the listeners, and the roll step
 * waits on a TaskCompletionSource that is replaced after each successful roll load.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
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

import android.support.v4.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ActivateStudentFragment extends Fragment {
    Spinner classSpinner;
    Spinner sectionSpinner;
    Spinner rollSpinner;
    TextView studentNameView;
    TextView activityView;
    Switch activeSwitch;
    /**
     * Set by the spinner listeners and read later by the roll listener and the switch; they start
     * empty, so they equal no placeholder text until a selection is made.
     */
    String selectedClass = "";
    String selectedSection = "";
    String selectedRoll = "";
    /**
     * Built only when class, section and roll are all real choices; the switch uses it to address
     * the flag, and until then it is the empty string.
     */
    String studentKey = "";
    ProgressBar progressBar;
    /**
     * The whenAll task for the latest section choice; it succeeds or fails together with rollTask.
     */
    Task<Void> pendingTask;
    /**
     * Roll count stored for the chosen section; for example a stored value of 40 yields roll items
     * "1" to "40", and 0 leaves only the placeholder.
     */
    long rollCount = 0L;
    /**
     * classCount is the number of class keys read; loadedClassCount counts keys as they are added,
     * so the class adapter is built once, on the last key.
     */
    long classCount = 0L;
    long loadedClassCount = 0L;
    /**
     * Completed by the section read; a TaskCompletionSource can complete only once, so a new one
     * with its task is made after each successful roll load.
     */
    TaskCompletionSource<DataSnapshot> rollSource;
    Task rollTask;

    public ActivateStudentFragment() {
        // Made here so that the first section selection already has a task to wait on.
        rollSource = new TaskCompletionSource<>();
        rollTask = rollSource.getTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_activate__student, container, false);
        classSpinner = view.findViewById(R.id.spinner_student_class);
        sectionSpinner = view.findViewById(R.id.spinner_student_section);
        rollSpinner = view.findViewById(R.id.spinner_roll_section);
        studentNameView = view.findViewById(R.id.txtStudentName);
        activityView = view.findViewById(R.id.txt_student_activity);
        activeSwitch = view.findViewById(R.id.switch_student_activate);
        progressBar = view.findViewById(R.id.progressBar);
        // The bar stays up until the class list is built, no classes are found or the read fails.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
        studentNameView.setVisibility(View.GONE);
        activityView.setVisibility(View.GONE);
        activeSwitch.setVisibility(View.GONE);
        AppUtils.showNoticeTitle(getActivity(), getString(R.string.activate_deactivate_student), getContext());
        final List<String> classList = new ArrayList<>();
        // The placeholder sits at position 0, and the roll listener compares against this exact
        // text to tell that no class has been chosen.
        classList.add("- Select Class -");
        FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
        DatabaseReference dbRoot  = firebaseInstance.getReference().child(AppState.databaseRootName).child("student_count");
        dbRoot.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
               // With no class under student_count the progress is hidden, a toast is shown and
               // the class spinner is left without an adapter.
               if(dataSnapshot.hasChildren())
                   classCount = dataSnapshot.getChildrenCount();
                else {
                   // A null context means the fragment is detached, and getString would throw
                   // there, so the callback stops.
                   if (getContext() == null)
                       return;
                   AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                   Toast.makeText(getContext(), getString(R.string.no_class_data_found), Toast.LENGTH_SHORT).show();
                   return;
               }
                loadedClassCount = 0L;
                for(DataSnapshot dataSnapshot1: dataSnapshot.getChildren())
                {
                    classList.add(dataSnapshot1.getKey());
                    loadedClassCount++;
                    // For example, with 3 classes the adapter is built on the third pass, holding
                    // the placeholder plus the 3 keys in the order the snapshot gives them.
                    if(loadedClassCount == classCount && getContext() != null) {
                        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, classList);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        classSpinner.setAdapter(arrayAdapter);
                    }
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                if (getContext() == null)
                    return;
                AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
        classSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (getContext() != null) {
                    AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
                }
                // The field is updated from the adapter position; the local of the same name below
                // shadows it and is used only to build the path.
                selectedClass = (String) adapterView.getItemAtPosition(position);
                final List<String> sectionItems = new ArrayList<>();
                if (getContext() != null) {
                    sectionItems.add("- Select Section -");
                }
                String selectedClass = classSpinner.getSelectedItem().toString();
                FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName).child("student_count");
                // Reading student_count/<class> gives one child per section of that class.
                dbRoot = dbRoot.child(selectedClass);
                DatabaseReference dbRoot1 = dbRoot;
                // This read is asynchronous. Sections are added to sectionItems when it returns,
                // after the adapter below has been given the list, and the adapter is then told.
                dbRoot1.addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for(DataSnapshot dataSnapshot1: dataSnapshot.getChildren())
                        {
                            sectionItems.add(dataSnapshot1.getKey());
                        }
                        ((ArrayAdapter<?>) sectionSpinner.getAdapter()).notifyDataSetChanged();

                    }

                    public void onCancelled(DatabaseError databaseError) {


                    }
                });
                // The adapter is set at once with only the placeholder, and the bar is hidden
                // here, before the section read returns.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, sectionItems);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sectionSpinner.setAdapter(arrayAdapter);
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (getContext() != null)
                selectedSection = (String) adapterView.getItemAtPosition(position);
            final List<String> rollItems = new ArrayList<>();
            if (getContext() != null) {
                rollItems.add("- Select Roll -");
            }
            // Both values are read from the spinners and kept final so the database listener below
            // can capture them.
            final String selectedClass = classSpinner.getSelectedItem().toString();
            final String selectedSection = sectionSpinner.getSelectedItem().toString();
            FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
            DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName).child("student_count");
            dbRoot = dbRoot.child(selectedClass);
            DatabaseReference dbRoot1 = dbRoot;
            dbRoot1.addListenerForSingleValueEvent(new ValueEventListener() {
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The source is completed only when the chosen section exists under the class;
                    // otherwise rollTask stays pending and no roll list is built for this choice.
                    if (dataSnapshot.hasChild(selectedSection)) {
                        // The stored count must be a number; the cast to Long and its unboxing
                        // into the long field need a non-null numeric value.
                        rollCount = (Long) dataSnapshot.child(selectedSection).getValue();
                        // trySetResult returns false instead of throwing if the source has already
                        // completed.
                        rollSource.trySetResult(dataSnapshot);
                    }
                }

                public void onCancelled(DatabaseError databaseError) {
                    rollSource.trySetException(databaseError.toException());
                }
            });
            // whenAll over a single task finishes exactly when rollTask does, and fails if
            // rollTask fails.
            pendingTask = Tasks.whenAll(new Task[]{rollTask});
            // Passing the activity makes the listener activity-scoped, so it is removed when the
            // activity stops.
            pendingTask.addOnSuccessListener(getActivity(), new OnSuccessListener() {
                public void onSuccess(Object obj) {
                    // For example, rollCount 3 gives the list "- Select Roll -", "1", "2", "3".
                    for (long roll = 1L; roll <= rollCount; roll += 1L) {
                        rollItems.add(String.valueOf(roll));

                    }
                    if (getContext() != null) {
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, rollItems);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        rollSpinner.setAdapter(arrayAdapter);
                    }
                    // Start a fresh completion source so the next section selection waits for its own result
                    rollSource = null;
                    rollTask = null;
                    pendingTask = null;
                    rollSource = new TaskCompletionSource<>();
                    rollTask = rollSource.getTask();
                }
            });
            // A cancelled section read completes the source with an exception, which ends here as
            // the no_roll toast.
            pendingTask.addOnFailureListener(getActivity(), new OnFailureListener() {
                public void onFailure(Exception exception) {
                    if (getContext() != null)
                        Toast.makeText(getContext(), getString(R.string.no_roll), Toast.LENGTH_SHORT).show();

                }
            });
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    });
        rollSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The checks run in order class, section, roll, and only the first placeholder
                // found produces a toast; the student read happens only when none match.
                selectedRoll = (String) adapterView.getItemAtPosition(position);
                if (selectedClass.equals("- Select Class -")){
                    if(getContext() == null)        return;
                    Toast.makeText(getContext(), getString(R.string.please_select_class), Toast.LENGTH_SHORT).show();
                }else if (selectedSection.equals("- Select Section -")) {
                    if(getContext() == null)        return;
                    Toast.makeText(getContext(), getString(R.string.please_select_section), Toast.LENGTH_SHORT).show();
                }else if (selectedRoll.equals("- Select Roll -")) {
                    if (getContext() == null) return;
                    Toast.makeText(getContext(), getString(R.string.please_select_roll), Toast.LENGTH_SHORT).show();
                }else{
                    // For example, class "5", section "A" and roll "12" give the key "s_5_A_12".
                    studentKey = "s_"+selectedClass +"_"+ selectedSection + "_"+ selectedRoll;
                    FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                    DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
                    dbRoot = dbRoot.child("r_student").child(selectedClass);
                    dbRoot = dbRoot.child(selectedSection);
                    dbRoot = dbRoot.child(studentKey);
                    dbRoot = dbRoot.child("name");
                    dbRoot.addListenerForSingleValueEvent(new ValueEventListener() {
                        // Kept in this listener object so that the nested flag listener can read
                        // the name, or the not-found marker, after the flag arrives.
                        String studentName;
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            studentName = (String) dataSnapshot.getValue();
                            if(studentName != null) {
                                if(getContext() != null) {
                                    studentNameView.setVisibility(View.VISIBLE);
                                    activityView.setVisibility(View.VISIBLE);
                                    activeSwitch.setVisibility(View.VISIBLE);
                                }
                            }else if(getContext() != null) {
                                // This text is the marker the flag listener checks to tell that no
                                // name was found.
                                studentName="Student not found";
                                studentNameView.setVisibility(View.GONE);
                                activityView.setVisibility(View.GONE);
                                activeSwitch.setVisibility(View.GONE);
                            }

                            // The flag is read only after the name has arrived, so studentName is
                            // already set when the flag listener runs.
                            FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                            DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
                            dbRoot = dbRoot.child("r_student").child(selectedClass);
                            dbRoot = dbRoot.child(selectedSection);
                            dbRoot = dbRoot.child(studentKey);
                            dbRoot = dbRoot.child("student_active_flag");
                            dbRoot.addListenerForSingleValueEvent (new ValueEventListener() {
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // No student under the key: nothing to show. A student with
                                    // no flag stored yet counts as active, as at the parent's login.
                                    if (dataSnapshot.getValue() == null && "Student not found".equals(studentName))
                                        return;
                                    // Only a stored false gives false; for example a null value or
                                    // true both check the switch.
                                    boolean flag = !Boolean.FALSE.equals(dataSnapshot.getValue());
                                    studentNameView.setText(AppUtils.toTitleCase(studentName));
                                    // setChecked notifies the switch's change listener when the
                                    // state actually changes, so showing a student whose flag
                                    // differs from the switch's current position writes that value
                                    // back to the flag path.
                                    activeSwitch.setChecked(flag);
                                    if(flag){
                                        if(getContext() != null) {
                                            activityView.setText(getString(R.string.activate));
                                        }
                                    }else if(getContext() != null) {
                                        activityView.setText(getString(R.string.deactivate));
                                    }
                                }

                                public void onCancelled(DatabaseError databaseError) {
                                    hideStudent(databaseError);
                                }
                            });
                        }
                        public void onCancelled(DatabaseError databaseError) {
                            hideStudent(databaseError);
                        }
                    });
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each change of the switch, by the user or by setChecked, writes isChecked to the flag of
        // the student in studentKey.
        activeSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
                if (selectedClass == null )    return;
                if (selectedSection == null )    return;
                if (studentKey == null )    return;
                dbRoot = dbRoot.child("r_student").child(selectedClass);
                dbRoot = dbRoot.child(selectedSection);
                dbRoot = dbRoot.child(studentKey);
                dbRoot = dbRoot.child("student_active_flag");
                // The write goes to r_student/<class>/<section>/<key>/student_active_flag, the
                // same path the flag read above uses.
                dbRoot.setValue(isChecked).addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()){
                            // The label follows isChecked only inside the completion listener, so it never
                            // changes ahead of the write's result.
                            if (isChecked) {
                                if(getContext() != null) {
                                    activityView.setText(getString(R.string.activate));
                                }
                            }else if(getContext() != null) {
                                activityView.setText(getString(R.string.deactivate));
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    public void onFailure(Exception exception) {
                        if(getContext()!=null)
                        Toast.makeText(getContext(), getString(R.string.network_problem_no_change), Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });

        return view;
    }
    /**
     * Leaving the screen hides any progress still showing and restores the user title in the
     * activity.
     */
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppUtils.showUserTitle(getActivity());
    }

    /** A failed read of the student hides the name and the switch, and says why. */
    private void hideStudent(DatabaseError databaseError) {
        // A detached fragment has no context for the toast or getString, so nothing is shown.
        if (getContext() == null)
            return;
        studentNameView.setVisibility(View.GONE);
        activityView.setVisibility(View.GONE);
        activeSwitch.setVisibility(View.GONE);
        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
