/*
 * Second step of parent PIN registration: the parent types four digits, one per field, and the
 * last digit triggers a numeric comparison with AppState.enteredPin. On a match it reads the
 * parent's first child record from Firebase and splits the student ID into class, section and
 * roll. It then writes the PIN, the registration and login times and a flag under the parent's
 * node. It saves the session details to shared preferences and opens HomeScreen as a fresh task.
 * On a mismatch a non-cancelable dialog closes this screen. Text watchers move focus from field to
 * field, so the digits are entered in order.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

/**
 * Values live in fields because the Firebase callback fills the student details after onCreate has
 * returned, and it still needs the parent values and extras read here.
 */
public class Parent_Registration_g1_InputmPIN2_Input extends AppCompatActivity {
    ProgressBar progressBar;
    EditText pin1Input;
    EditText pin2Input;
    EditText pin3Input;
    EditText pin4Input;
    Bundle extras;
    /**
     * Numeric form of the four digits, so leading zeros are lost: digits 0,4,5,6 give 456. This
     * number is what gets compared and written as the parent's pin.
     */
    int pinValue = 0;
    int spareCounter=0;
    /**
     * Digits collected so far. The first three watchers append to it, and the fourth rebuilds it
     * from all fields before parsing.
     */
    String enteredPin ="";
    String spareText1 ="";
    String spareText2 ="";
    /**
     * Filled from the child record's StudentID in the Firebase callback, then split into class,
     * section and roll.
     */
    String studentId = "";
    String studentName ="";
    String spareText3 ="";
    String spareText4 ="";
    String spareText5 ="";
    /**
     * Both come from the launching intent's extras ("parentname" and "ID"). parentId names the
     * Firebase node p_<parentId> that is read and written.
     */
    String parentName = "";
    String parentId = "";
    String spareText6 ="";
    String spareText7 ="";
    int spareCount1=0;
    int spareCount2=0;
    /**
     * Parts of studentId, saved to shared preferences, where the attendance screen rebuilds the
     * student node path from them.
     */
    String studentClass = "";
    String studentSection = "";
    String studentRoll = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__registration_g1__inputm_pin2__input);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Stays hidden until the fourth digit starts verification.
        progressBar.setVisibility(View.INVISIBLE);
        pin1Input = findViewById(R.id.ed_p1);
        pin2Input = findViewById(R.id.ed_p2);
        pin3Input = findViewById(R.id.ed_p3);
        pin4Input = findViewById(R.id.ed_p4);
        // Only the first field is switched to numeric input here; the others keep whatever input
        // type the layout declares.
        pin1Input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // The launching intent must carry extras, because getExtras() returns null when none were
        // put and the next line dereferences it. The bundle is kept so the success callback can
        // later read "pwd" from it.
        extras = getIntent().getExtras();
        parentId = extras.getString("ID");
        parentName = extras.getString("parentname");

        // Fixed at 1, so the mismatch dialog's button only finishes this screen.
        final int choice = 1;
        //////////////////////////////////////////////////////////////////////////
        // FOR THE 1ST PIN INPUT
        //////////////////////////////////////////////////////////////////////////
        pin1Input.requestFocus();
        // Focus and keyboard go to the first digit so the parent can type at once.
        showSoftKeyboard(pin1Input);

        pin1Input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // count is the number of characters just inserted. A single typed digit advances,
                // while deletions (count 0) and multi-character pastes do nothing.
                if(count==1)
                {
                    // Appends the whole field content; with one digit per field that is just the
                    // new digit.
                    enteredPin = enteredPin+pin1Input.getText().toString().trim();
                    // Moving focus is what chains the fields, so the parent reaches the fourth
                    // field and its checking watcher.
                    pin2Input.requestFocus();
                }
            }
        });
        /////////////////////////////////////////////////////////////////////////
        // FOR THE 2ND PIN INPUT
        ////////////////////////////////////////////////////////////////////////
        pin2Input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(count==1)
                {
                    // Same step for the second digit, handing focus to the third field.
                    enteredPin = enteredPin+pin2Input.getText().toString().trim();
                    pin3Input.requestFocus();
                }
            }
        });
        ///////////////////////////////////////////////////////////////////////////
        // FOR THE 3RD PIN INPUT
        ///////////////////////////////////////////////////////////////////////////
        pin3Input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, final int count) {
                if(count==1)
                {
                    // Third digit; focus moves to the last field, whose watcher does the check.
                    enteredPin = enteredPin+pin3Input.getText().toString().trim();
                    pin4Input.requestFocus();
                }
            }
        });
        ////////////////////////////////////////////////////////////////////////////
        // FOR THE  4TH PIN INPUT
        ////////////////////////////////////////////////////////////////////////////
        pin4Input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(count==1)
                {
                    // Rebuilds the PIN from all four fields instead of using the appended string,
                    // so the current content of every field is what counts. For example, fields
                    // 1,2,0,9 give "1209".
                    enteredPin=pin1Input.getText().toString().trim()+pin2Input.getText().toString().trim()+pin3Input.getText().toString().trim()+pin4Input.getText().toString().trim();
                    // Integer.valueOf throws NumberFormatException if the joined text is empty or
                    // holds a non-digit. "0042" parses to 42.
                    pinValue = Integer.valueOf(enteredPin);
                    progressBar.setVisibility(View.VISIBLE);
                    // The comparison is numeric, so digits 0,0,4,2 match a stored value of 42.
                    if(AppState.enteredPin == pinValue)
                    {
                        // The database instance comes from AppState.databaseUrl, and every path
                        // below sits under AppState.databaseRootName.
                        DatabaseReference database = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();
                        // A single read of the parent's first child, child_0; no other child entry
                        // is consulted.
                        database.child(AppState.databaseRootName).child("r_parent").child("p_"+parentId).child("child_id").child("child_0").addListenerForSingleValueEvent(
                                new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot)
                                    {
                                        // StudentID and name are read as strings. The split below
                                        // expects at least three underscores in the ID.
                                        studentId = dataSnapshot.child("StudentID").getValue(String.class);
                                        studentName = dataSnapshot.child("name").getValue(String.class);
                                        // student id has the form <prefix>_<class>_<section>_<roll>
                                        String temp = studentId.substring(studentId.indexOf('_') + 1);
                                        // Worked example: "s_5_A_12" gives temp "5_A_12" and class
                                        // "5", then temp "A_12", section "A" and roll "12".
                                        // Anything after a further underscore stays in the roll.
                                        studentClass = temp.substring(0, temp.indexOf('_'));
                                        temp = temp.substring(temp.indexOf('_') + 1);
                                        studentSection = temp.substring(0, temp.indexOf('_'));
                                        studentRoll = temp.substring(temp.indexOf('_') + 1);
                                        //////////////////////////////////////////////////
                                        // STORING THE REGISTRATION TIME-DATE
                                        ///////////////////////////////////////////////
                                        Calendar calendar = Calendar.getInstance();
                                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                        int minute = calendar.get(Calendar.MINUTE);
                                        int seconds = calendar.get(Calendar.SECOND);
                                        int year = calendar.get(Calendar.YEAR);
                                        // Calendar.MONTH counts from 0, hence the +1. No part is
                                        // zero-padded, so the time 9:05:03 is stored as "9:5:3".
                                        int month = calendar.get(Calendar.MONTH)+1;
                                        String date = String.valueOf(calendar.get(Calendar.DATE));
                                        // The format is day/month/year - hour:minute:second, with
                                        // the hour on the 24-hour clock.
                                        String registrationTimeAndDate = date+"/"+String.valueOf(month)+"/"+String.valueOf(year)+" - "+String.valueOf(hour)+":"+String.valueOf(minute)+":"+String.valueOf(seconds);
                                        DatabaseReference db = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();
                                        // The confirmed PIN is written as the parsed number, not
                                        // as the typed text.
                                        db.child(AppState.databaseRootName).child("r_parent").child("p_"+parentId).child("pin").setValue(pinValue);
                                        db.child(AppState.databaseRootName).child("r_parent").child("p_"+parentId).child("registration_time").setValue(registrationTimeAndDate);
                                        // These keys form the session.
                                        // Parent_Student_Attendance_Activity reads studentclass,
                                        // studentsection and studentroll back from the same
                                        // preferences file.
                                        SharedPreferences preferences = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("parentID", parentId);
                                        editor.putString("ID", parentId);
                                        editor.putString("studentclass", studentClass);
                                        editor.putString("studentsection", studentSection);
                                        editor.putString("studentroll", studentRoll);
                                        editor.putString("studentname",studentName);
                                        editor.putString("type", "r_parent");
                                        editor.putString("parentname", parentName);
                                        // The value stored under "location" is the "pwd" extra
                                        // passed in by the launching screen.
                                        editor.putString("location", extras.getString("pwd"));
                                        // commit() writes synchronously, so the values are on disk
                                        // before HomeScreen starts.
                                        editor.commit();
                                        /////////////////////////////////////////////
                                        // FOR THE LOGIN TIME-DATE
                                        ///////////////////////////////////////////
                                        Calendar calndr = Calendar.getInstance();
                                        int hur = calndr.get(Calendar.HOUR_OF_DAY);
                                        int mint = calndr.get(Calendar.MINUTE);
                                        int sec = calndr.get(Calendar.SECOND);
                                        int yr = calndr.get(Calendar.YEAR);
                                        int mnth = calndr.get(Calendar.MONTH)+1;
                                        String dt = String.valueOf(calndr.get(Calendar.DATE));
                                        String loginTimeAndDate = dt+"/"+String.valueOf(mnth)+"/"+String.valueOf(yr)+" - "+String.valueOf(hur)+":"+String.valueOf(mint)+":"+String.valueOf(sec);
                                        DatabaseReference dBase = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();
                                        // The flag is set to true in the same pass as the login
                                        // time.
                                        dBase.child(AppState.databaseRootName).child("r_parent").child("p_"+parentId).child("flag").setValue(true);
                                        dBase.child(AppState.databaseRootName).child("r_parent").child("p_"+parentId).child("login_time").setValue(loginTimeAndDate);
                                        progressBar.setVisibility(View.INVISIBLE);
                                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // The keyboard is dismissed before leaving, since focus is
                                        // still in the fourth field.
                                        imm1.hideSoftInputFromWindow(pin4Input.getWindowToken(), 0);
                                        Intent intent = new Intent(Parent_Registration_g1_InputmPIN2_Input.this, HomeScreen.class);
                                        // NEW_TASK together with CLEAR_TASK removes the
                                        // registration screens from the back stack, so Back from
                                        // HomeScreen does not return here.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        // On a read failure the parent stays on this screen with
                                        // the database message shown, and nothing is written.
                                        progressBar.setVisibility(View.INVISIBLE);
                                        Toast.makeText(Parent_Registration_g1_InputmPIN2_Input.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                        );
                    }
                    else
                    {
                        // Mismatch path: progress shown before the comparison is hidden, nothing
                        // is written and no field is cleared.
                        progressBar.setVisibility(View.INVISIBLE);
                        String inputTxtMessage = getString(R.string.mPIN_Not_Match_Try_Again);
                        AlertDialog.Builder adb = new AlertDialog.Builder(Parent_Registration_g1_InputmPIN2_Input.this);
                        adb.setTitle("PARENT REGISTRATION");
                        adb.setMessage(inputTxtMessage);
                        // Non-cancelable, so the dialog closes only through its button.
                        adb.setCancelable(false);
                        adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With choice fixed at 1, the button finishes this screen and
                                // returns to the screen beneath it.
                                if (choice == 1) {

                                    finish();
                                }
                                if (choice == 2) {
                                    Intent intent = new Intent(Parent_Registration_g1_InputmPIN2_Input.this, Parent_Registration_a1_InputChileName.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        adb.setIcon(android.R.drawable.ic_dialog_alert);
                        adb.show();
                    }
                }
            }
        });




        // Each field displays a single asterisk whatever its content, even when empty, so neither
        // the digit nor its presence shows as text.
        pin1Input.setTransformationMethod(new TransformationMethod()
        {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

            }
        });
        pin2Input.setTransformationMethod(new TransformationMethod()
        {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

            }
        });
        pin3Input.setTransformationMethod(new TransformationMethod()
        {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

            }
        });
        pin4Input.setTransformationMethod(new TransformationMethod()
        {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

            }
        });


    }

    /**
     * Shows the keyboard only if the view actually took focus. SHOW_IMPLICIT marks the request as
     * not made explicitly by the user.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
