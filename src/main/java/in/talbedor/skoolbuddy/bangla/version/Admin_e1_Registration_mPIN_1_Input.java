/*
 * Collects a four-digit PIN across four single-character fields, masks each field with an
 * asterisk, and hands the PIN, the name and the teacher ID to the next PIN screen. Each field's
 * watcher reacts to a one-character insertion by rebuilding the PIN from all four fields and
 * moving focus to the next field. The fourth field's watcher also checks that the first three
 * fields hold text, parses the joined text into an integer and starts the next activity. Name and
 * teacher ID come from the incoming intent and are passed through unchanged.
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
import android.widget.ProgressBar;

public class Admin_e1_Registration_mPIN_1_Input extends AppCompatActivity {
    String userName="";
    /**
     * Set only when the fourth field completes, by parsing pinBuffer. Leading zeros are lost in
     * the parse: "0472" becomes 472.
     */
    Integer pin=0;
    /**
     * Rebuilt from the current contents of the four fields, in field order, whenever a character is
     * typed into any of them.
     */
    String pinBuffer="";
    String teacherId="";
    String tempValue1="";
    String tempValue2="";

    EditText pinDigit1;
    EditText pinDigit2;
    EditText pinDigit3;
    EditText pinDigit4;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_e1__registration_m_pin_1__input);
        Intent intent=getIntent();
        // Taken from the "Name" and "tID" extras and forwarded under the same keys. Either one is
        // null if its extra is absent.
        userName=intent.getStringExtra("Name");
        teacherId=intent.getStringExtra("tID");

        progressBar =findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        pinDigit1=findViewById(R.id.ed_p1);
        pinDigit2=findViewById(R.id.ed_p2);
        pinDigit3=findViewById(R.id.ed_p3);
        pinDigit4=findViewById(R.id.ed_p4);

        pinDigit1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        pinDigit1.requestFocus();

        pinDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when exactly one character is inserted. The buffer is rebuilt from all
                // four fields, so a deleted and retyped digit is not counted twice.
                if(count==1){
                    pinBuffer=collectPin();
                    // Focus only moves forward. A deletion reports count 0, so it neither rebuilds
                    // the buffer nor moves focus back.
                    pinDigit2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pinDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(count==1){
                    pinBuffer=collectPin();
                    pinDigit3.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pinDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1){
                    pinBuffer=collectPin();
                    pinDigit4.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pinDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(count==1){
                    pinBuffer=collectPin();
                    // Field four has just received a character, so checking the other three
                    // confirms that all four fields hold text.
                    if(pinDigit1.length()>0 && pinDigit2.length()>0 && pinDigit3.length()>0){
                    // Integer.valueOf throws NumberFormatException if the joined text is not a
                    // valid integer.
                    pin=Integer.valueOf(pinBuffer);
                    // Starts the next screen when a character is typed into the fourth field and
                    // the other three fields are filled, passing the PIN built from all four.
                    Intent intent=new Intent(Admin_e1_Registration_mPIN_1_Input.this,Admin_f1_Registration_mPIN_2_Input.class);
                    intent.putExtra("Name", userName);
                    intent.putExtra("tID", teacherId);
                    // The PIN is passed as an Integer extra, not as text.
                    intent.putExtra("pin", pin);
                    startActivity(intent);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // getTransformation ignores the field's content and always returns a single asterisk as
        // the displayed text. The typed digit stays in getText(), which is what collectPin reads.
        pinDigit1.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence charSequence, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {

            }
        });

        pinDigit2.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence charSequence, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {

            }
        });

        pinDigit3.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence charSequence, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {

            }
        });

        pinDigit4.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence charSequence, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {

            }
        });


    }

    /**
     * Joins the trimmed text of the four fields in order. An empty field adds nothing, so the
     * result can be shorter than four characters when it is called from the first three watchers.
     */
    private String collectPin(){
        return pinDigit1.getText().toString().trim()
                +pinDigit2.getText().toString().trim()
                +pinDigit3.getText().toString().trim()
                +pinDigit4.getText().toString().trim();
    }
}
