/*
 * Adds another child to the signed-in parent's account through three chained single-read database
 * lookups. On click, the typed class, section and roll form a student key
 * "s_<class>_<section>_<roll>". The first read checks that this key exists under
 * r_student/<class>/<section> with the typed name. The second reads the parent record p_<parentId>
 * to check the PIN and to reject a child who is already linked. The third counts the child_id
 * entries to choose the new entry's key. The button stays disabled and the progress bar visible
 * for the whole chain, and each error branch that shows a toast restores both; on success the
 * student details become the current child in shared preferences and HomeScreen is started.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.MessageHolder;

public final class RegisterChildFragment extends Fragment {

    Button addChildButton;
    EditText classInput, sectionInput, rollInput, nameInput, parentPinInput;
    ProgressBar progressBar;
    /**
     * Holds the last values read from the inputs; the callbacks read the EditTexts again before
     * building ids, so these always reflect what is typed when each callback runs.
     */
    String studentClass = "", studentSection = "", studentRoll = "", studentName = "", parentPin = "";
    LayoutInflater layoutInflater;
    ViewGroup container;
    /**
     * Set from shared preferences on each click; the later callbacks read "parentID" again into
     * local variables of the same name.
     */
    String parentId = "";
    /**
     * Set by the third lookup to the number of existing child_id entries, which becomes the suffix
     * of the new entry's key.
     */
    int childCount = 0;

    public RegisterChildFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_child, container, false);
        layoutInflater = inflater;
        this.container = container;
        classInput = (EditText) view.findViewById(R.id.ed_studentClass);
        sectionInput = (EditText) view.findViewById(R.id.ed_studentSection);
        rollInput = (EditText) view.findViewById(R.id.ed_studentroll);
        nameInput = (EditText) view.findViewById(R.id.ed_studentname);
        parentPinInput = (EditText) view.findViewById(R.id.ed_ParentPIN);
        addChildButton = (Button) view.findViewById(R.id.BTN_addchild);
        progressBar =  (ProgressBar) view.findViewById(R.id.progressBar);
        // Hidden until a submission starts.
        progressBar.setVisibility(View.INVISIBLE);
        ((HomeScreen) getActivity()).setActionBarTitle("Register another Child");
        addChildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentPin = parentPinInput.getText().toString().trim();
                // Uses the same preferences file as Parent_authentication, which supplies the
                // "parentID" used in the parent record path "p_" + parentId.
                SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                String role = preferences.getString("type", "");
                parentId = preferences.getString("parentID", "");
                // The button is disabled before the asynchronous reads start, so a second click
                // cannot launch a parallel chain; every error path turns it back on.
                addChildButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                studentClass = classInput.getText().toString().trim();
                studentSection = sectionInput.getText().toString().trim();
                studentRoll = rollInput.getText().toString().trim();
                studentName = nameInput.getText().toString().trim();
                // The student must exist in the register with the same name
                final String key = "s_" + studentClass + "_" + studentSection + "_" + studentRoll;
                // Catches a DatabaseException thrown while the path is built, for example when the
                // class or section contains characters the database rejects in keys, such as '.'
                // or '#'.
                try {
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(studentClass).child(studentSection).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The callback can arrive after the fragment has left its activity; with
                        // no activity there is nothing to update, so it returns early.
                        if (getActivity() == null) return;
                        // Scans every student in the section instead of reading the key directly;
                        // a match needs both the exact key and an exactly equal (case-sensitive)
                        // stored name.
                        for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                            String dbKey = snapshot.getKey();
                            String dbName = snapshot.child("name").getValue(String.class);
                            if(key.equals(dbKey) && studentName.equals(dbName)){
                                studentClass = classInput.getText().toString().trim();
                                studentSection = sectionInput.getText().toString().trim();
                                studentRoll = rollInput.getText().toString().trim();
                                studentName = nameInput.getText().toString().trim();
                                // Rebuilt from the current input text; it is the id compared
                                // against the parent's existing child_id entries.
                                final String childStudentId = "s_" + studentClass + "_" + studentSection + "_" + studentRoll;
                                // Second lookup: the parent's whole record, which holds both "pin"
                                // and the "child_id" list.
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_parent").child("p_" + parentId).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (getActivity() == null) return;
                                        // The typed PIN must be the parent's; it is stored as a
                                        // number, which drops leading zeros.
                                        if (!parentPin.matches("0*" + dataSnapshot.child("pin").getValue())) {
                                            Toast.makeText(getContext(), getString(R.string.PIN_Error), Toast.LENGTH_SHORT).show();
                                            progressBar.setVisibility(View.INVISIBLE);
                                            addChildButton.setEnabled(true);
                                            return;
                                        }
                                        boolean alreadyRegistered = false;
                                        // Each child_id entry stores the linked student's id under
                                        // "StudentID"; the first equal id stops the scan and shows
                                        // a toast instead of writing.
                                        for(DataSnapshot snapshot : dataSnapshot.child("child_id").getChildren()){
                                            String id = snapshot.child("StudentID").getValue(String.class);
                                            if(id.equals(childStudentId)){
                                                alreadyRegistered = true;
                                                Toast.makeText(getContext(), "Child already register...", Toast.LENGTH_SHORT).show();
                                                progressBar.setVisibility(View.INVISIBLE);
                                                addChildButton.setEnabled(true);
                                                break;
                                            }
                                        }
                                        if(!alreadyRegistered){
                                            // Reads the parent id again from preferences and
                                            // shadows the field of the same name; it must match
                                            // the record that was just checked.
                                            SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                                            String parentId = preferences.getString("parentID", "");
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_parent").child("p_" + parentId).child("child_id").addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (getActivity() == null) return;
                                                    // Counts from -1 so the loop leaves the index of the
                                                    // last entry; with two existing entries, -1 + 2
                                                    // gives 1, and the increment below gives 2, so the
                                                    // new key is "child_2". With no entries the key is
                                                    // "child_0".
                                                    childCount = -1;
                                                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                                                        childCount = childCount + 1;
                                                    }
                                                    studentClass = classInput.getText().toString().trim();
                                                    studentSection = sectionInput.getText().toString().trim();
                                                    studentRoll = rollInput.getText().toString().trim();
                                                    studentName = nameInput.getText().toString().trim();
                                                    final String studentID = "s_" + studentClass + "_" + studentSection + "_" + studentRoll;
                                                    SharedPreferences preferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                                                    String parentId = preferences.getString("parentID", "");
                                                    childCount = childCount + 1;
                                                    MessageHolder m = new MessageHolder(studentID);
                                                    // The write has no completion listener, so
                                                    // navigation below does not wait for it and its
                                                    // failures are not reported.
                                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_parent").child("p_" + parentId).child("child_id").child("child_" + childCount).setValue(m);
                                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                                                    // Makes the new child the current one;
                                                    // SendRequestFragment reads these same
                                                    // "studentclass", "studentsection", "studentroll"
                                                    // and "studentname" keys.
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.putString("studentclass", studentClass);
                                                    editor.putString("studentsection", studentSection);
                                                    editor.putString("studentroll", studentRoll);
                                                    editor.putString("studentname", studentName);
                                                    // commit writes the values synchronously, so they
                                                    // are stored before HomeScreen starts and reads
                                                    // them.
                                                    editor.commit();
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    // Clears every input, including the PIN, before
                                                    // leaving the screen.
                                                    classInput.setText("");
                                                    sectionInput.setText("");
                                                    rollInput.setText("");
                                                    nameInput.setText("");
                                                    parentPinInput.setText("");
                                                    Intent intent = new Intent(getActivity(), HomeScreen.class);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                    if (getActivity() == null) return;
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                                    addChildButton.setEnabled(true);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        if (getActivity() == null) return;
                                        progressBar.setVisibility(View.INVISIBLE);
                                        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                        addChildButton.setEnabled(true);
                                    }
                                });
                                // Ends the scan after the first match, so the "Invalid child
                                // information" toast below is not shown; the remaining steps run
                                // later in the nested callbacks.
                                return;
                            }
                        }
                        // Reached when no student in the section matches the key and name,
                        // including when the section is empty or does not exist.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), "Invalid child information...", Toast.LENGTH_SHORT).show();
                        addChildButton.setEnabled(true);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        addChildButton.setEnabled(true);
                    }
                });
                } catch (DatabaseException e) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getContext(), "Invalid child information...", Toast.LENGTH_SHORT).show();
                    addChildButton.setEnabled(true);
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the action bar title to the parent's name, replacing the title set in
        // onCreateView.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String parentName = sharedPreferences.getString("parentname", "");
        ((HomeScreen) getActivity()).setActionBarTitle(parentName);
    }
}
