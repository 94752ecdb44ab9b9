/*
 * Collects a four-digit PIN across four one-character boxes and checks it against the r_teacher
 * records in Firebase. Typing a character into each of the first three boxes moves focus forward.
 * A character in the fourth box builds the PIN from all four boxes, reads the stored name from
 * shared preferences and scans every r_teacher child for a record whose teacher_name and pin both
 * match. A match opens HomeScreen as a fresh task; no match or a failed read goes through
 * showPinError, which clears the boxes and restarts entry at the first box. Each box masks its
 * content with a star.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.AppState;
import in.talbedor.skoolbuddy.bangla.version.HomeScreen;
import in.talbedor.skoolbuddy.bangla.version.Parent_authentication;
import in.talbedor.skoolbuddy.bangla.version.R;

public class TeacherPIN extends AppCompatActivity {
    EditText pinBox1, pinBox2, pinBox3, pinBox4;
    String teacherName = "";
    /**
     * Numeric form of the assembled PIN; it is turned back into a string for the comparison, so
     * leading zeros are lost, for example 0427 becomes 427.
     */
    Integer pin = 0;
    /**
     * The first three boxes' watchers append to this, but the fourth box's watcher rebuilds it
     * from all four boxes before it is used.
     */
    String enteredPin = "";
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_pin);
        pinBox1 = (EditText) findViewById(R.id.ed_p1);
        pinBox2 = (EditText) findViewById(R.id.ed_p2);
        pinBox3 = (EditText) findViewById(R.id.ed_p3);
        pinBox4 = (EditText) findViewById(R.id.ed_p4);
        // Only the first box is given a numeric input type here; the others keep whatever type the
        // layout gives them.
        pinBox1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        // Hidden until a lookup starts; a match or showPinError hides it again.
        progressBar.setVisibility(View.INVISIBLE);
        pinBox1.requestFocus();
        pinBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters just inserted, so typing one digit advances
                // focus while deleting or clearing (count 0) does not; this is why the setText
                // calls in showPinError do not move focus.
                if (count == 1) {
                enteredPin=enteredPin+pinBox1.getText().toString().trim();
                pinBox2.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        pinBox2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(count==1){
                    enteredPin=enteredPin+pinBox2.getText().toString().trim();
                    pinBox3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        pinBox3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(count==1){
                enteredPin=enteredPin+pinBox3.getText().toString().trim();
                pinBox4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        pinBox4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(count==1) {
                    // Rebuilt from the boxes themselves rather than from enteredPin, so digits
                    // changed after the first pass still count; boxes holding 0, 4, 2 and 7 give
                    // 0427.
                    enteredPin=pinBox1.getText().toString().trim()+pinBox2.getText().toString().trim()+pinBox3.getText().toString().trim()+pinBox4.getText().toString().trim();
                    // Integer.valueOf throws NumberFormatException if any box holds a non-digit,
                    // and turns 0427 into 427.
                    pin=Integer.valueOf(enteredPin);

                    SharedPreferences details = getSharedPreferences(Parent_authentication.preferencesName,Context.MODE_PRIVATE);
                    // The name to match is read from the key studentname in the
                    // Parent_authentication preferences, with an empty default when it was never
                    // stored.
                    teacherName=details.getString("studentname","");
                    progressBar.setVisibility(View.VISIBLE);

                    // The whole r_teacher node is fetched once and searched on the device rather
                    // than queried by name.
                    DatabaseReference check_pin= FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher");
                    check_pin.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            Boolean hasPinMatched=false;
                            for (DataSnapshot d : dataSnapshot.getChildren()) {
                                d.getRef().getKey();
                                String name=d.child("teacher_name").getValue(String.class);
                                String pin_check=d.child("pin").getValue(String.class);

                                // A record matches only if its teacher_name equals the stored name
                                // and its pin string equals String.valueOf(pin); a stored pin of
                                // 0427 does not equal 427.
                                if(teacherName.equals(name) && pin_check.equals(String.valueOf(pin))){
                                    progressBar.setVisibility(View.INVISIBLE);
                                    hasPinMatched=true;

                                    final Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                                    // CLEAR_TASK together with NEW_TASK makes HomeScreen the root
                                    // of a fresh task, so Back from it cannot return to this PIN
                                    // screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                            // Reached when no child matched, including when r_teacher has no
                            // children.
                            if(!hasPinMatched){
                                showPinError("PIN not mathch!!!");
                            }
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // A cancelled read resets the entry the same way as a wrong PIN,
                            // showing the database message instead.
                            showPinError(databaseError.getMessage());
                        }
                    });
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // use this to make the text masked

        pinBox1.setTransformationMethod(new TransformationMethod() {
            // Returns a single star for any source text, so the box never shows the digit it
            // holds.
            @Override public CharSequence getTransformation(CharSequence source, View view) { return "*"; }
            @Override public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) { }
        });
        pinBox2.setTransformationMethod(new TransformationMethod() {
            @Override public CharSequence getTransformation(CharSequence source, View view) { return "*"; }
            @Override public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) { }
        });
        pinBox3.setTransformationMethod(new TransformationMethod() {
            @Override public CharSequence getTransformation(CharSequence source, View view) { return "*"; }
            @Override public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) { }
        });
        pinBox4.setTransformationMethod(new TransformationMethod() {
            @Override public CharSequence getTransformation(CharSequence source, View view) { return "*"; }
            @Override public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) { }
        });

    }

    /**
     * Resets the screen for a new attempt. It hides the progress bar and empties all four boxes;
     * their watchers see count 0 and do not move focus. It clears enteredPin so the first three
     * watchers start appending afresh, shows the message and puts focus back on the first box.
     */
    private void showPinError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        pinBox1.setText("");
        pinBox2.setText("");
        pinBox3.setText("");
        pinBox4.setText("");
        enteredPin = "";
        Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT ).show();
        pinBox1.requestFocus();
    }
}
