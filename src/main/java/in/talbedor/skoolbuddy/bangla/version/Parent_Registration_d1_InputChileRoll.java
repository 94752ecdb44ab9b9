/*
 * Collects one mandatory and one optional ten-character phone number for a parent, then writes
 * them to the parent record and to every linked student record in Firebase. On start it reads the
 * parent's child_id list and works out each student's class and section from the StudentID. It
 * then fills the two fields from that student record's phone1 and phone2. On submit it validates
 * both fields and writes them under r_parent. It then reads child_id again to copy the numbers to
 * each linked student, and only after that read returns does it open the parent-name screen with
 * the incoming extras. Every path is keyed by "p_" plus the "ID" extra.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Parent_Registration_d1_InputChileRoll extends AppCompatActivity {

    ProgressBar progressBar;
    EditText phone1Input, phone2Input;
    ImageButton submitButton;
    Bundle extras;

    /**
     * Hold the trimmed text from the last submit; the child_id callback reads them later to write
     * the student records.
     */
    String phone1 = "", phone2 = "";
    /**
     * Reset at the start of every click; phone2 starts valid because the second number is
     * optional.
     */
    boolean phone1Valid = false, phone2Valid = true;

    String parentId = "";

    /**
     * Returns the second underscore-separated segment of a StudentID, e.g. "s_5_A_12" gives
     * spareStr1 "5_A_12", classID "5", spareStr2 "A_12". The id needs at least three underscores;
     * with fewer, an indexOf returns -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException. A null id throws NullPointerException.
     */
    static String parseClassId(String studentID) {
        String classID, spareStr1, spareStr2, sectionID, rollID;
        spareStr1 = studentID.substring(studentID.indexOf('_') + 1);
        classID = spareStr1.substring(0, spareStr1.indexOf('_'));
        spareStr2 = spareStr1.substring(spareStr1.indexOf('_') + 1);
        sectionID = spareStr2.substring(0, spareStr2.indexOf('_'));
        rollID = spareStr2.substring(spareStr2.indexOf('_') + 1);

        return classID;
    }

    /**
     * Returns the third underscore-separated segment, with the same format rule as parseClassId:
     * "s_5_A_12" gives spareStr1 "5_A_12", then "A_12", so sectionID is "A".
     */
    static String parseSectionId(String studentID) {
        String sectionID, spareStr1, spareStr2, rollID;
        spareStr1 = studentID.substring(studentID.indexOf('_') + 1);
        spareStr2 = spareStr1.substring(0, spareStr1.indexOf('_'));
        spareStr1 = spareStr1.substring(spareStr1.indexOf('_') + 1);
        sectionID = spareStr1.substring(0, spareStr1.indexOf('_'));
        rollID = spareStr1.substring(spareStr1.indexOf('_') + 1);

        return sectionID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__registration_d1__input_chile_roll);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        phone1Input   = findViewById(R.id.edEmergencyNo1);
        phone2Input   = findViewById(R.id.edEmergencyNo2);
        submitButton = findViewById(R.id.btn_emergencyno);
        // Submit stays disabled until the parent's child list has been read below. If that read is
        // cancelled, the progress bar is hidden and submit enabled with a message.
        submitButton.setEnabled(false);
        // The intent must carry extras with an "ID" string, otherwise this throws; the same bundle
        // is forwarded to the next screen.
        extras = getIntent().getExtras();
        parentId = extras.getString("ID");
        phone1Input.requestFocus();
        showSoftKeyboard(phone1Input);

        // All paths in this activity are built under AppState.databaseRootName on the
        // AppState.databaseUrl instance.
        DatabaseReference fdb = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
        fdb.child("r_parent").child("p_"+parentId).child("child_id").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child entry holds a StudentID, and each one starts its own nested single
                // read of the student record.
                for(DataSnapshot datas : dataSnapshot.getChildren()) {
                    String studentID = "",tClassId = "", tSectionId = "";
                    studentID = datas.child("StudentID").getValue(String.class);
                    tClassId = parseClassId(studentID);
                    tSectionId = parseSectionId(studentID);
                    DatabaseReference fstudentdb = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    // Student records live at r_student/<class>/<section>/<StudentID>, so the
                    // parsed segments pick the node.
                    fstudentdb.child("r_student").child(tClassId).child(tSectionId).child(studentID).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot studentDataSnapShot) {


                            String loadedPhone1 = "", loadedPhone2 = "";
                            loadedPhone1 = studentDataSnapShot.child("phone1").getValue(String.class);
                            loadedPhone2 = studentDataSnapShot.child("phone2").getValue(String.class);
                            // Each student read overwrites both fields as it returns, so with
                            // several children the last reply to arrive decides what is shown.
                            phone1Input.setText(loadedPhone1);
                            phone2Input.setText(loadedPhone2);
                        }
                        // A cancelled student read leaves the fields as they were.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });

                }
                // This runs once the nested reads have been requested, not when they finish, so
                // the button can become usable before the fields are filled.
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                Toast.makeText(Parent_Registration_d1_InputChileRoll.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Validates phone1 first, then phone2, and saves only when both flags end true.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Disabling the next button
                submitButton.setEnabled(false);

                // Reset so the outcome of an earlier click cannot carry into this one.
                phone1Valid = false;
                phone2Valid = true;

                AppUtils.toggleKeyboard(Parent_Registration_d1_InputChileRoll.this);

                //Phone1 validation
                phone1 = phone1Input.getText().toString().trim();
                // Only emptiness and length are checked, not whether the characters are digits;
                // e.g. "98765 43210" has 11 characters and is rejected.
                if (TextUtils.isEmpty(phone1)) {
                    // Enable the button again and show an alert
                    submitButton.setEnabled(true);
                    // Clearing the field and focusing it makes the user retype the number in full.
                    phone1Input.setText("");
                    AppUtils.showAlertWithFocus(Parent_Registration_d1_InputChileRoll.this, getString(R.string.phone_no_error), getString(R.string.please_enter_phone1_its_mandatory), phone1Input);
                    AppUtils.showKeyboard(Parent_Registration_d1_InputChileRoll.this, phone1Input);
                    return;
                } else if (phone1.length() != 10) {
                    // Enable the button again and show an alert
                    submitButton.setEnabled(true);
                    phone1Input.setText("");
                    AppUtils.showAlertWithFocus(Parent_Registration_d1_InputChileRoll.this, getString(R.string.phone_no_error), getString(R.string.please_enter_phone1_ten_digit), phone1Input);
                    AppUtils.showKeyboard(Parent_Registration_d1_InputChileRoll.this, phone1Input);
                    return;
                } else {
                    phone1Valid = true;
                }

                //Phone2 is optional; it is validated only if filled
                phone2 = phone2Input.getText().toString().trim();
                // An empty phone2 is accepted and saved as an empty string, which clears any
                // earlier second number.
                if (TextUtils.isEmpty(phone2)) {
                    phone2Valid = true;
                } else if (phone2.length() != 10) {
                    // Enable the button again and show an alert
                    submitButton.setEnabled(true);
                    // There is no return on this path; phone2Valid being false is what keeps the
                    // save block below from running.
                    phone2Valid = false;
                    phone2Input.setText("");
                    AppUtils.showAlertWithFocus(Parent_Registration_d1_InputChileRoll.this, getString(R.string.phone_no_error), getString(R.string.please_enter_phone2_optional), phone2Input);
                    AppUtils.showKeyboard(Parent_Registration_d1_InputChileRoll.this, phone2Input);
                    phone2Valid = false;
                } else {
                    phone2Valid = true;
                }

                //If everything is alright, proceed next!
                if (phone1Valid && phone2Valid) {
                    //Disable next button and make progressbar visible
                    submitButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    //Update Child Details
                    DatabaseReference fdb = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    // These parent writes are not awaited; the student update below starts at
                    // once, whatever their outcome.
                    fdb.child("r_parent").child("p_"+parentId).child("phone1").setValue(phone1);
                    fdb.child("r_parent").child("p_"+parentId).child("phone2").setValue(phone2);
                    DatabaseReference fparentdb = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    // Navigation happens only from this callback; a cancelled read hides the
                    // progress bar, re-enables the button and shows the error.
                    fparentdb.child("r_parent").child("p_"+parentId).child("child_id").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Uses the same id parsing as the load step to reach each student node
                            // and set its phone1 and phone2 to the submitted values.
                            for(DataSnapshot datas : dataSnapshot.getChildren()) {
                                String studentID = "",tClassId = "", tSectionId = "";

                                studentID = datas.child("StudentID").getValue(String.class);
                                tClassId = parseClassId(studentID);
                                tSectionId = parseSectionId(studentID);

                                DatabaseReference fstudentdb = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                                fstudentdb.child("r_student").child(tClassId).child(tSectionId).child(studentID).child("phone1").setValue(phone1);
                                fstudentdb.child("r_student").child(tClassId).child(tSectionId).child(studentID).child("phone2").setValue(phone2);
                            }
                            // Re-enabled before leaving, so the button works again if the user
                            // comes back to this screen.
                            submitButton.setEnabled(true);
                            progressBar.setVisibility(View.INVISIBLE);

                            // Forwards the received extras unchanged, so the next screen gets the
                            // same "ID".
                            Intent i = new Intent(Parent_Registration_d1_InputChileRoll.this, Parent_Registration_e1_InputParentName.class);
                            i.putExtras(extras);
                            startActivity(i);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            submitButton.setEnabled(true);
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(Parent_Registration_d1_InputChileRoll.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }

    //method to force keyboard to open immediately on new activity
    public void showSoftKeyboard(View view) {
        // The keyboard is requested only when the view actually takes focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


}
