/*
 * Reads a four-digit PIN through four boxes, moving focus forward each time one character is typed
 * into a box, and masks every box with "*". On a character typed into the fourth box it stores the
 * PIN as an Integer in AppState.enteredPin. It then hides the keyboard and opens the second PIN
 * screen with the incoming extras. enteredPin grows as the first three boxes are filled but is
 * rebuilt from all four at the end. onRestart clears the boxes and the saved text, so coming back
 * from a later screen starts the entry over.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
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

public class Parent_Registration_f1_InputmPIN1_Input extends AppCompatActivity {

    EditText pinBox1, pinBox2, pinBox3, pinBox4;
    Bundle extras;

    String spareText1 = "";

    Integer pinCount = 0;
    /**
     * Built up one box at a time by the watchers, then replaced by the four-box concatenation in
     * the last watcher.
     */
    String enteredPin = "";
    String spareText2 = "";
    String spareText3 = "";
    String spareText4 = "";
    String spareText5 = "";
    String spareText6 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__registration_f1__inputm_pin1__input);
        //Getting the info passed from the previous activity
        extras  = getIntent().getExtras();


        pinBox1 = findViewById(R.id.ed_p1);
        pinBox2 = findViewById(R.id.ed_p2);
        pinBox3 = findViewById(R.id.ed_p3);
        pinBox4 = findViewById(R.id.ed_p4);

        // Asks for a number keyboard for the first box; the other boxes get no input type here.
        pinBox1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        pinBox1.requestFocus();
        //Forcefully make keyboard visible
        showSoftKeyboard(pinBox1);


        pinBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was inserted. Deleting (count 0) or
                // pasting several characters leaves enteredPin unchanged; the fourth box rebuilds it
                // from all four.
                if(count==1){
                    // Appends whatever box 1 holds after the change, then passes focus on so the
                    // next keystroke lands in box 2.
                    enteredPin = enteredPin+pinBox1.getText().toString().trim();//saving one digit in pin
                    pinBox2.requestFocus();//moving focus to box 2 from box 1
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        pinBox2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same single-insert rule as box 1: one typed character appends and moves focus to
                // box 3.
                if(count==1){
                    enteredPin = enteredPin+pinBox2.getText().toString().trim();//saving one more digit
                    pinBox3.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        pinBox3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Third box appends its text and hands focus to the last box.
                if(count==1){
                    enteredPin = enteredPin+pinBox3.getText().toString().trim();
                    pinBox4.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        pinBox4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1){
                    // The PIN is rebuilt from the four boxes, so a deleted and retyped digit counts once.
                    enteredPin = pinBox1.getText().toString().trim()+pinBox2.getText().toString().trim()+pinBox3.getText().toString().trim()+pinBox4.getText().toString().trim();
                    // Integer.valueOf drops leading zeros, e.g. boxes "0","1","2","3" give "0123"
                    // and store 123. Any non-digit text makes it throw NumberFormatException, and
                    // nothing is stored.
                    AppState.enteredPin=Integer.valueOf(enteredPin);//saving entered pin-code

                    // The extras are forwarded unchanged, so the second PIN screen receives the
                    // same bundle.
                    Intent i = new Intent(Parent_Registration_f1_InputmPIN1_Input.this, Parent_Registration_g1_InputmPIN2_Input.class);
                    i.putExtras(extras);
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(pinBox4.getWindowToken(), 0);
                    startActivity(i);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });


        //Hiding the input to show only *
        pinBox1.setTransformationMethod(new TransformationMethod() {
            // Returns a single "*" whatever the source text is, so the real characters are never
            // drawn in the box.
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }
            // Empty on purpose in effect: focus changes do not alter the mask.
            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });

        // Box 2 gets the same single-star mask as box 1.
        pinBox2.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }
            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });

        // Box 3 is masked the same way.
        pinBox3.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }
            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        });

        // Box 4 is masked the same way, so no digit of the PIN is shown.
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Setting empty text reports count 0 to each watcher, so the clearing itself neither
        // appends digits nor navigates.
        pinBox1.setText("");
        pinBox2.setText("");
        pinBox3.setText("");
        pinBox4.setText("");
        pinBox1.requestFocus();
        pinCount = 0;
        // Cleared after the boxes so the next entry starts from an empty PIN.
        enteredPin = "";
    }

    //method to force keyboard to open immediately on new activity
    public void showSoftKeyboard(View view) {
        // The keyboard opens only if box focus is granted.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
