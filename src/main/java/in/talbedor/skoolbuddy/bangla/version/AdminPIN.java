/*
 * Collects a four-digit PIN through four single-character fields, masks each one, and checks it
 * with a stored name against the admin record in the Firebase Realtime Database. Each of the first
 * three fields moves focus to the next when one character is typed, and a character typed in the
 * fourth starts the check. The name and user ID come from the preferences file named by
 * Parent_authentication.preferencesName, so "studentname" and "ID" must be stored there before a
 * check can match. On a match the same record is read again for its active flag, which picks the
 * admin home screen or the block screen. A mismatch or read error clears the fields through
 * showPinError.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public class AdminPIN extends AppCompatActivity {

    /**
     * Reloaded from the "studentname" preference before every check and compared with the record's
     * teacher_name.
     */
    String studentName = "";
    String userId="";
    /**
     * The four digits parsed as an int, for example "0427" gives 427.
     */
    int pinValue =0;
    /**
     * The first three watchers append to this, but the fourth watcher replaces it with all four
     * fields joined, and showPinError resets it to empty.
     */
    String pinBuffer="";

    EditText firstDigit;
    EditText secondDigit;
    EditText thirdDigit;
    EditText fourthDigit;
    private FirebaseAuth auth;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pin);

        firstDigit=(EditText)findViewById(R.id.ed_p1);
        secondDigit=(EditText)findViewById(R.id.ed_p2);
        thirdDigit=(EditText)findViewById(R.id.ed_p3);
        fourthDigit=(EditText)findViewById(R.id.ed_p4);


        // Only the first field is switched to a numeric input type here.
        firstDigit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        auth = FirebaseAuth.getInstance();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        firstDigit.requestFocus();

        firstDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is 1 only when exactly one character was inserted, so deletions (count 0)
                // and multi-character pastes do not move focus.
                if(count == 1){
                    pinBuffer += firstDigit.getText().toString().trim();
                    secondDigit.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        secondDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count == 1){
                    pinBuffer += secondDigit.getText().toString().trim();
                    thirdDigit.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        thirdDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count == 1){
                    pinBuffer += thirdDigit.getText().toString().trim();
                    fourthDigit.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fourthDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same one-character rule applies, so the check starts only when a single
                // character lands in the last field.
                if(count == 1){

                    firstDigit.setEnabled(false);
                    secondDigit.setEnabled(false);
                    thirdDigit.setEnabled(false);
                    fourthDigit.setEnabled(false);

                    firstDigit.setEnabled(true);
                    secondDigit.setEnabled(true);
                    thirdDigit.setEnabled(true);
                    fourthDigit.setEnabled(true);

                    // Rebuilt from the current contents of all four fields, so characters the
                    // earlier watchers appended, including re-typed boxes, never reach the PIN.
                    pinBuffer = firstDigit.getText().toString().trim() + secondDigit.getText().toString().trim()
                            + thirdDigit.getText().toString().trim() + fourthDigit.getText().toString().trim();

                    // For example, fields 0, 4, 2, 7 give "0427" and pinValue 427, and the stored
                    // pin is later compared with String.valueOf(pinValue), which is "427".
                    pinValue = Integer.valueOf(pinBuffer);
                    // Missing preference keys fall back to the empty string.
                    SharedPreferences prefs = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
                    studentName = prefs.getString("studentname", "");
                    userId = prefs.getString("ID", "");
                    AppUtils.showProgress(progressBar, AdminPIN.this);
                    AppUtils.toggleKeyboard(AdminPIN.this);

                    // A single-value read of <root>/r_admin/<userId>; the listener fires once and
                    // is then removed.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // Stays false unless both children exist and both match, so every
                            // other outcome reaches the error at the end of this callback.
                            boolean proceed = false;

                            // Both children are checked first because getValue returns null for a
                            // missing child, and the equals calls below need non-null values.
                            if (new ChildExistenceChecker(dataSnapshot, "pin").exists() &&
                                    new ChildExistenceChecker(dataSnapshot, "teacher_name").exists()){

                                String userPassword = dataSnapshot.child("pin").getValue(String.class);
                                String userTeacherName = dataSnapshot.child("teacher_name").getValue(String.class);

                                // Both comparisons are exact, case-sensitive string equality; the
                                // name screen in this document writes teacher_name in lower case.
                                if (userTeacherName.equals(studentName)  && userPassword.equals(String.valueOf(pinValue))) {
                                    proceed = true;
                                    SharedPreferences prefs = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
                                    String userId = prefs.getString("ID", "");
                                    // Reads the same node a second time for its active flag; this
                                    // local userId, taken again from the preferences, shadows the
                                    // field.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // Sign-up writes no flag: an admin is blocked only once deactivated.
                                            boolean activeFlag = !Boolean.FALSE.equals(dataSnapshot.child("staff_active_flag").getValue(Boolean.class));
                                            if (activeFlag) {
                                                //if admin is not a inactive user
                                                progressBar.setVisibility(View.INVISIBLE);
                                                Intent intent = new Intent(getApplicationContext(), Admin_homescreen.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                // If admin is a deactivated user then the block screen is shown
                                                progressBar.setVisibility(View.INVISIBLE);
                                                Intent intent = new Intent(AdminPIN.this, StudentBlockActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            // A cancelled flag read clears the entry just like a
                                            // wrong PIN, but shows the database message instead.
                                            showPinError(databaseError.getMessage());
                                        }
                                    });
                                }
                            }
                            // This runs as soon as the match branch has scheduled the second read,
                            // so a match never shows this error while the flag is still loading.
                            if (!proceed){
                                showPinError(getString(R.string.mPIN_Not_Match_Try_Again));

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            showPinError(databaseError.getMessage());
                        }

                    });

                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Each of the four transformations returns "*" whatever the source text, so a field always
        // displays a single asterisk.
        firstDigit.setTransformationMethod(new TransformationMethod() {

            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
        secondDigit.setTransformationMethod(new TransformationMethod() {

            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
        thirdDigit.setTransformationMethod(new TransformationMethod() {

            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
        fourthDigit.setTransformationMethod(new TransformationMethod() {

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
     * Resets the screen for a fresh attempt: hides progress, empties the fields and the buffer,
     * shows the alert, and returns focus and the keyboard to the first field.
     */
    private void showPinError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        // setText("") reports a change with count 0, so the watchers neither move focus nor start
        // another check while clearing.
        firstDigit.setText("");
        secondDigit.setText("");
        thirdDigit.setText("");
        fourthDigit.setText("");
        pinBuffer = "";
        AppUtils.showAlertWithFocus(AdminPIN.this, getString(R.string.PIN_Error), message, firstDigit);
        firstDigit.requestFocus();
        AppUtils.showKeyboard(AdminPIN.this, firstDigit);
    }

}
