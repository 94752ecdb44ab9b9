/*
 * Confirms a four-digit admin mPIN by having it typed again into four single-digit boxes and
 * comparing it with the PIN passed in from the previous screen. Watchers on the first three boxes
 * move focus forward after each typed character, and the fourth box's watcher assembles all four
 * digits and does the check. On a match, the PIN and a flag set to true are written under the
 * admin's node in Firebase, login details are saved to shared preferences, and the admin home
 * screen opens. On a mismatch, a dialog sends the user back to the first mPIN entry screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Admin_f1_Registration_mPIN_2_Input extends AppCompatActivity {

    EditText pinBox1,pinBox2,pinBox3,pinBox4;
    ProgressBar progressBar;

    /**
     * expectedPin comes from the intent, and enteredPin is the numeric value of the four boxes
     * read together, so leading zeros are lost: boxes 0, 1, 2, 3 give 123.
     */
    int enteredPin = 0, expectedPin = 0;;
    /**
     * The first three watchers append to enteredDigits, but the fourth replaces it entirely, so
     * only the fourth box's rebuild decides the comparison; teacherId names the admin node that is
     * written in Firebase.
     */
    String studentName = "", enteredDigits = "", teacherId ="", className="", classKey ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_f1__registration_m_pin_2__input);
        studentName = getIntent().getStringExtra("Name");
        teacherId = getIntent().getStringExtra("tID");
        // A missing "pin" extra yields 0, since the literal 0000 is just zero, and a typed 0000
        // would then match it.
        expectedPin = getIntent().getIntExtra("pin", 0000);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar stays hidden until a matching PIN starts the database write.
        progressBar.setVisibility(View.INVISIBLE);

        pinBox1 = (EditText) findViewById(R.id.ed_p1);
        pinBox2 = (EditText) findViewById(R.id.ed_p2);
        pinBox3 = (EditText) findViewById(R.id.ed_p3);
        pinBox4 = (EditText) findViewById(R.id.ed_p4);

        // setRawInputType asks for a numeric keyboard without changing how the text is handled,
        // and focus starts on the first box so entry begins there.
        pinBox1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        pinBox1.requestFocus();

        pinBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so one typed digit moves focus
                // to the next box, while a deletion (count 0) leaves focus where it is.
                if (count == (1)) {
                    enteredDigits = enteredDigits + pinBox1.getText().toString().trim();
                    pinBox2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pinBox2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first box: one inserted character moves focus on to the third
                // box.
                if (count == (1)) {
                    enteredDigits = enteredDigits + pinBox2.getText().toString().trim();
                    pinBox3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pinBox3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One inserted character here moves focus to the last box, whose watcher performs
                // the check.
                if (count == (1)) {
                    enteredDigits = enteredDigits + pinBox3.getText().toString().trim();
                    pinBox4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pinBox4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == (1)) {
                    // The PIN is rebuilt from the current text of all four boxes rather than from
                    // enteredDigits, so a digit retyped in an earlier box counts at its current
                    // value; boxes 4, 0, 7, 2 give "4072".
                    enteredDigits = pinBox1.getText().toString().trim() + pinBox2.getText().toString().trim()
                            + pinBox3.getText().toString().trim() + pinBox4.getText().toString().trim();
                    // Integer.valueOf drops leading zeros, so "0815" becomes 815 and matches an
                    // expectedPin of 815.
                    enteredPin = Integer.valueOf(enteredDigits);
                    if (expectedPin == enteredPin) {
                        //Hide virtual keypad.............
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pinBox4.getWindowToken(), 0);

                        AppUtils.showProgress(progressBar,Admin_f1_Registration_mPIN_2_Input.this);
                        // Get reference to root node of your database in firebase..
                        DatabaseReference ref = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();

                        //set updated pin into firbase
                        ref.child(AppState.databaseRootName).child("r_admin").child(teacherId).child("pin").setValue(String.valueOf(enteredPin));
                        // With flag true, Admin_registration's lookup, which only accepts r_admin
                        // records whose flag is false, no longer matches this admin; the PIN above
                        // is stored as a string of the int, so 0815 is saved as "815".
                        ref.child(AppState.databaseRootName).child("r_admin").child(teacherId).child("flag").setValue(true);

                        // commit writes the location, name, type and ID synchronously, so they are
                        // stored before this activity finishes.
                        SharedPreferences.Editor editor = getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).edit();
                        editor.putString("location", AppState.adminPassword);
                        editor.putString("studentname", studentName);
                        editor.putString("type", "r_admin");
                        editor.putString("ID", teacherId);
                        editor.commit();

                        //Take user to Admin HomeScreen...........
                        Intent adminHomeIntent = new Intent(Admin_f1_Registration_mPIN_2_Input.this, Admin_homescreen.class);
                        Admin_f1_Registration_mPIN_2_Input.this.finish();
                        startActivity(adminHomeIntent);
                        // NEW_TASK with CLEAR_TASK clears the existing task stack, so the admin
                        // home screen becomes the root of a fresh task.
                        adminHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(adminHomeIntent);
                    }
                    else {
                        //hide progressbar again..........
                        AppUtils.hideProgress(progressBar,Admin_f1_Registration_mPIN_2_Input.this);

                        //Give message that Entered MPIN is not Correct.........
                        new AlertDialog.Builder(Admin_f1_Registration_mPIN_2_Input.this)
                                .setTitle(R.string.teacher_admin_Register)
                                .setMessage(R.string.mpin_not_match_try_again)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    // The dialog cannot be cancelled, so this button is the only
                                    // way out of a mismatch.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Go back to the first mPIN input page...............
                                        Intent i = new Intent(Admin_f1_Registration_mPIN_2_Input.this, Admin_e1_Registration_mPIN_1_Input.class);
                                        // Name and tID are passed back so the first mPIN screen
                                        // restarts entry for the same admin, and finishing removes
                                        // this screen from the back stack.
                                        i.putExtra("Name",studentName);
                                        i.putExtra("tID",teacherId);
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pinBox1.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                // Returns one asterisk whatever the box holds, so each single-digit box displays
                // "*" instead of its digit.
                return "*";
            }
            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
        pinBox2.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }
            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
        pinBox3.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }
            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
        pinBox4.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }
            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });
    }
}
