/*
 * Collects the first entry of a four-digit mPIN for teacher registration, one digit per box, and
 * hands it on to the confirmation screen. onCreate reads the teacher's name, id, email, password
 * and an initial pin from the launching intent. It then attaches a text watcher to each box. A
 * digit typed in boxes one to three moves focus to the next box. A digit in the fourth box joins
 * all four boxes into a number and starts Teacher_f1_Registration_mPIN_2_Input with the name, id
 * and that number.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;

public class Teacher_e1_Registration_mPIN_1_Input extends AppCompatActivity {
    EditText pinBox1,pinBox2,pinBox3,pinBox4;
    /**
     * pinText is appended to by the first three watchers but replaced outright by the fourth, so
     * only the four box contents at that moment form the PIN.
     */
    String name="",pinText ="",id="",email="",password="";
    Integer pin=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_e1__registration_m_pin_1__input);

        name=getIntent().getStringExtra("Name");
        id=getIntent().getStringExtra("id");
        email=getIntent().getStringExtra("email");
        password=getIntent().getStringExtra("password");
        // parseInt throws NumberFormatException if the "pin" extra is missing or not numeric, so
        // every launcher must send a numeric string; the retry path from the confirmation screen
        // sends "0". This value is overwritten once the fourth digit arrives.
        pin=Integer.parseInt(getIntent().getStringExtra("pin"));

        pinBox1=(EditText)findViewById(R.id.ed_p1);
        pinBox2=(EditText)findViewById(R.id.ed_p2);
        pinBox3=(EditText)findViewById(R.id.ed_p3);
        pinBox4=(EditText)findViewById(R.id.ed_p4);

        // Only the first box is given a numeric keyboard here, and focus starts there so typing
        // can begin at once.
        pinBox1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        pinBox1.requestFocus();

        pinBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so this fires for one typed
                // digit but not for a deletion (count 0) or a multi-character paste; only then
                // does focus move on.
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
                    // The PIN is rebuilt from all four boxes rather than taken from pinText, so a
                    // box edited earlier is read as it now stands.
                    pinText=pinBox1.getText().toString().trim()+pinBox2.getText().toString().trim()+pinBox3.getText().toString().trim()+pinBox4.getText().toString().trim();
                    // Leading zeros are lost: boxes 0,0,4,2 give "0042" and pin 42. A non-digit in
                    // any box makes valueOf throw NumberFormatException.
                    pin= Integer.valueOf(pinText);
                    Intent i= new Intent(Teacher_e1_Registration_mPIN_1_Input.this, Teacher_f1_Registration_mPIN_2_Input.class);
                    i.putExtra("Name",name);
                    i.putExtra("id",id);
                    // Email and password are not forwarded; the next screen gets only the name,
                    // the id and the number it must match.
                    i.putExtra("pin",pin);
                    // This activity is not finished, so it stays on the back stack beneath the
                    // confirmation screen.
                    startActivity(i);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Each box displays a single asterisk in place of whatever it holds, so the digit is never
        // shown; the focus callback does nothing.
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
