/*
 * Confirms the teacher's mPIN by having it typed a second time and, on a match, records the
 * registration and opens the home screen. The name, id and expected number come from the intent
 * sent by Teacher_e1_Registration_mPIN_1_Input, and the four boxes advance focus digit by digit as
 * on that screen. When the fourth digit arrives, the boxes are joined and compared. A match writes
 * pin and flag under the teacher's id in the Firebase database, saves the user in shared
 * preferences and starts HomeScreen. A mismatch shows a dialog that sends the user back to the
 * first entry screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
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
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Teacher_f1_Registration_mPIN_2_Input extends AppCompatActivity {
    EditText pinBox1,pinBox2,pinBox3,pinBox4;
    /**
     * enteredPin holds the number typed on this screen; expectedPin holds the one from the first
     * screen.
     */
    int  enteredPin  = 0;
    int expectedPin =0;
    String pinText ="";
    String name="";
    String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_f1__registration_m_pin_2__input);
        name=getIntent().getStringExtra("Name");
        id=getIntent().getStringExtra("id");
        pinBox1=(EditText)findViewById(R.id.ed_p1);
        pinBox2=(EditText)findViewById(R.id.ed_p2);
        pinBox3=(EditText)findViewById(R.id.ed_p3);
        pinBox4=(EditText)findViewById(R.id.ed_p4);

        pinBox1.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // getIntExtra falls back to 0 when no int extra named "pin" is present.
        expectedPin=getIntent().getIntExtra("pin",0);
        pinBox1.requestFocus();

        pinBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when exactly one character was inserted, so deleting a digit does not
                // move focus.
                if (count == 1){
                    pinText+=pinBox1.getText().toString().trim();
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
                if (count == 1){
                    pinText+=pinBox2.getText().toString().trim();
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
                if (count == 1){
                    pinText+=pinBox3.getText().toString().trim();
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
                if (count == 1){
                // The partial pinText built above is discarded; boxes 1,2,3,4 join to "1234".
                pinText=pinBox1.getText().toString().trim()+pinBox2.getText().toString().trim()+pinBox3.getText().toString().trim()+pinBox4.getText().toString().trim();
                // Leading zeros drop as on the first screen, so "0042" becomes 42 here and
                // compares equal to the 42 sent from there.
                enteredPin= Integer.valueOf(pinText);

                if(expectedPin == enteredPin){

                    // The database is addressed through AppState's URL and root name. Both writes
                    // go to r_teacher/<id>, and neither is awaited, so navigation continues while
                    // they are in flight.
                    DatabaseReference databaseRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();

                    // The pin is stored as its decimal string, for example "42" for an entry of
                    // 0042, and flag is set to true for this teacher.
                    databaseRef.child(AppState.databaseRootName).child("r_teacher").child(id).child("pin").setValue(String.valueOf(enteredPin));
                    databaseRef.child(AppState.databaseRootName).child("r_teacher").child(id).child("flag").setValue(true);

                    // The preferences file is named by Parent_authentication.preferencesName. The
                    // name is saved under the key studentname even for a teacher, with type
                    // r_teacher marking the role. commit writes synchronously before navigation.
                    SharedPreferences pref = getSharedPreferences(Parent_authentication.preferencesName,MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();

                    editor.putString("studentname", name);
                    editor.putString("type", "r_teacher");
                    editor.putString("ID", id);
                    editor.commit();

                    Intent go_to_homepage = new Intent(Teacher_f1_Registration_mPIN_2_Input.this,HomeScreen.class);
                    // finish before startActivity takes this screen off the back stack; the first
                    // entry screen, which was never finished, remains beneath HomeScreen.
                    finish();
                    startActivity(go_to_homepage);
                }
                else {
                    // The dialog is not cancelable, so the positive button is the only way out of
                    // it.
                    new AlertDialog.Builder(Teacher_f1_Registration_mPIN_2_Input.this)
                            .setTitle("TEACHER REGISTRATION")
                            .setMessage("mPIN not match \n" +
                                    "Try again...")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent go_to_first_pin_input = new Intent(Teacher_f1_Registration_mPIN_2_Input.this, Teacher_e1_Registration_mPIN_1_Input.class);
                                    go_to_first_pin_input.putExtra("Name", name);
                                    go_to_first_pin_input.putExtra("id", id);
                                    // The first screen parses this extra with Integer.parseInt, so
                                    // it must be a numeric string, and "0" satisfies that. Email
                                    // and password are not sent, so that screen reads them as
                                    // null.
                                    go_to_first_pin_input.putExtra("pin", "0");
                                    // Starting a fresh first entry screen and then finishing this
                                    // one replaces the confirmation step rather than stacking on
                                    // it.
                                    startActivity(go_to_first_pin_input);
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each box shows a single asterisk in place of its content.
        pinBox1.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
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
