/*
 * Lets a parent unlock the app by typing a four-digit PIN into four one-character boxes, then
 * checks it against the parent record in the realtime database. Each box's text watcher moves
 * focus to the next box. The fourth watcher joins all four digits, loads the parent name and ID
 * from shared preferences, and starts a chain of single-value reads. If the stored guardian name
 * and pin match, the linked student record is read: an active student leads to a login-time write
 * and HomeScreen, and an inactive one leads to StudentBlockActivity. A mismatch or a cancelled
 * read goes through resetPinEntry before an alert is shown.
 */
package in.talbedor.skoolbuddy.bangla.version;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class ParentPIN  extends AppCompatActivity {

    /**
     * The four PIN boxes, filled in order from etPin1 to etPin4; only a character typed into
     * etPin4 starts verification.
     */
    EditText etPin1, etPin2, etPin3, etPin4;
    /**
     * Loaded from preferences when the fourth digit arrives and compared with the stored
     * guardian_name child.
     */
    String parentName = "";
    /**
     * Loaded from preferences along with the name; it forms the parent key, so an ID of 42 reads
     * r_parent/p_42, and a missing value reads r_parent/p_.
     */
    String parentId = "";

    /**
     * Numeric form of the joined digits, compared with the stored pin as an int; parsing drops
     * leading zeros, so boxes 0,1,2,3 give 123.
     */
    int enteredPin = 0;
    /**
     * Appended to by the first three watchers, but rebuilt from all four boxes when the last digit
     * arrives, so only that rebuilt value is parsed; resetPinEntry empties it.
     */
    String pinDigits = "";
    ProgressBar progressBar;

    // Completed once the login time has been written for the parent
    Task<Void> combinedTask;
    /**
     * Completion source for the login-time step; onDataChange replaces it with a fresh one on each
     * attempt, because a TaskCompletionSource can be completed only once.
     */
    TaskCompletionSource<DataSnapshot> loginSource = new TaskCompletionSource<DataSnapshot>();
    /**
     * Task view of loginSource; it is reassigned together with loginSource so that whenAll wraps
     * the current attempt's task.
     */
    Task loginTask = loginSource.getTask();

    private FirebaseAuth auth;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_pin);

        etPin1 = (EditText) findViewById(R.id.ed_p1);
        etPin2 = (EditText) findViewById(R.id.ed_p2);
        etPin3 = (EditText) findViewById(R.id.ed_p3);
        etPin4 = (EditText) findViewById(R.id.ed_p4);

        // Only the first box gets a numeric raw input type here; the other three keep the input
        // type set in the layout.
        etPin1.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        auth = FirebaseAuth.getInstance();

        etPin1.requestFocus();

        // Shows the keyboard straight away so the parent can start typing into the first box.
        showSoftKeyboard(etPin1);


        etPin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count==1 means one character was inserted, so deletions and clearing (count 0)
                // and multi-character pastes neither append a digit nor move focus.
                if(count==1){
                    // Adds this box's digit to the running string; the fourth watcher overwrites
                    // the string later.
                    pinDigits=pinDigits+etPin1.getText().toString().trim();
                    // Moving focus to the next box lets the parent type the PIN without tapping
                    // each field.
                    etPin2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1){
                    pinDigits=pinDigits+etPin2.getText().toString().trim();
                    etPin3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1){
                    pinDigits=pinDigits+etPin3.getText().toString().trim();
                    etPin4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1){
                    // Toggles the keyboard as soon as the last digit arrives, before the database
                    // reads begin.
                    AppUtils.toggleKeyboard(ParentPIN.this);
                    // Rebuilds the PIN from the boxes rather than from the accumulated string; for
                    // example boxes 4,0,7,2 give "4072", which parses to 4072.
                    pinDigits=etPin1.getText().toString().trim()+etPin2.getText().toString().trim()+etPin3.getText().toString().trim()+etPin4.getText().toString().trim();
                    // Integer.valueOf throws NumberFormatException if the joined text is not a
                    // valid integer, for example when a box holds a non-digit character.
                    enteredPin = Integer.valueOf(pinDigits);


                    // Reads the same preferences file named by
                    // Parent_authentication.preferencesName, where parentname and ID are expected
                    // to be stored.
                    SharedPreferences prefs = getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);

                    parentName = prefs.getString("parentname", "");
                    parentId = prefs.getString("ID", "");


                    // Progress stays visible until a success or failure branch hides it or leaves
                    // the screen.
                    AppUtils.showProgress(progressBar, ParentPIN.this);


                    // Single-value read of the parent record under AppState.databaseRootName, on
                    // the database at AppState.databaseUrl.
                    FirebaseDatabase.getInstance(AppState.databaseUrl)
                            .getReference().child(AppState.databaseRootName).child("r_parent").child("p_"+parentId)
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    dataSnapshot.getChildren();
                                    // The database client returns whole numbers as Long, so the
                                    // pin is cast to Long here and narrowed to int for the
                                    // comparison below.
                                    long tempPin = (Long) dataSnapshot.child("pin").getValue();

                                    // Becomes true only when both name and pin match; if it stays
                                    // false, the mismatch branch after this block runs.
                                    boolean loginVerified = false;
                                    // Both checks must pass: the stored guardian_name must equal
                                    // the name saved in preferences, and the stored pin must equal
                                    // the typed number.
                                    if(dataSnapshot.child("guardian_name").getValue(String.class).equals(parentName) && ((int) tempPin==enteredPin))
                                    {
                                        loginVerified = true;

                                        SharedPreferences prefs = getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);

                                        // Class, section and roll from preferences form the
                                        // student path; for example class 5, section A, roll 12
                                        // reads r_student/5/A/s_5_A_12.
                                        String studentClass = prefs.getString("studentclass", "");
                                        String studentSection = prefs.getString("studentsection", "");
                                        String studentRoll = prefs.getString("studentroll", "");

                                        FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                .getReference().child(AppState.databaseRootName).child("r_student")
                                                .child(studentClass).child(studentSection).child("s_"+studentClass+"_"+studentSection+"_"+studentRoll)
                                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot)
                                                    {

                                                        // A missing flag reads as null, which is not
                                                        // Boolean.FALSE, so it counts as active; only an
                                                        // explicit false sends the parent to the block
                                                        // screen.
                                                        if(!Boolean.FALSE.equals(dataSnapshot.child("student_active_flag").getValue()))
                                                        {
                                                            final DatabaseReference parentDatabaseReference =
                                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                                    .child(AppState.databaseRootName).child("r_parent")
                                                                    .child("p_"+parentId);

                                                            // A fresh source for this attempt, because the
                                                            // previous one may already be complete; it must be
                                                            // assigned before whenAll wraps loginTask below.
                                                            loginSource = new TaskCompletionSource<DataSnapshot>();
                                                            loginTask = loginSource.getTask();
                                                            parentDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener()
                                                            {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot)
                                                                {
                                                                    // Builds the login timestamp from device local time
                                                                    // as day/month/year - hour:minute:second, with no
                                                                    // zero padding, so minute 7 is written as 7.
                                                                    final Calendar c = Calendar.getInstance();
                                                                    int hour = c.get(Calendar.HOUR_OF_DAY); // for 24 hr.
                                                                    int minute = c.get(Calendar.MINUTE);
                                                                    int second = c.get(Calendar.SECOND);
                                                                    int year = c.get(Calendar.YEAR);
                                                                    int month= c.get(Calendar.MONTH);
                                                                    month = month+1; //Increased by one because it counts from zero
                                                                    int day = c.get(Calendar.DAY_OF_MONTH);
                                                                    String todayDate = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);

                                                                    String loginTime = todayDate + " - " + String.valueOf(hour) + ":" + String.valueOf(minute) + ":" + String.valueOf(second);

                                                                    // The write's own task is not awaited: loginSource
                                                                    // is completed on the next line, so navigation does
                                                                    // not wait for the server to confirm the write.
                                                                    parentDatabaseReference.child("login_time").setValue(loginTime);

                                                                    // Completing the source here fires the success
                                                                    // listener attached to combinedTask below.
                                                                    loginSource.setResult(dataSnapshot);
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError)
                                                                {
                                                                    // A cancelled read fails loginTask, which routes the
                                                                    // attempt to the failure listener below.
                                                                    loginSource.setException(databaseError.toException());

                                                                }
                                                            });

                                                            // whenAll over the single loginTask gives a
                                                            // Task<Void> that succeeds or fails with it;
                                                            // listeners added after the read has started still
                                                            // run once the task completes.
                                                            combinedTask = Tasks.whenAll(loginTask);
                                                            combinedTask.addOnSuccessListener(new OnSuccessListener<Void>() {

                                                                @Override
                                                                public void onSuccess(Void aVoid) {
                                                                    // Progress is hidden before HomeScreen is opened.
                                                                    progressBar.setVisibility(View.INVISIBLE);
                                                                    Intent homeIntent = new Intent(getApplicationContext(),HomeScreen.class);
                                                                    // NEW_TASK with CLEAR_TASK clears the back stack, so
                                                                    // Back from HomeScreen cannot return to PIN entry.
                                                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    startActivity(homeIntent);
                                                                }
                                                            });
                                                            combinedTask.addOnFailureListener(new OnFailureListener() {
                                                                @Override
                                                                public void onFailure(@NonNull Exception e)
                                                                {
                                                                    // Clears the boxes so the next attempt starts at
                                                                    // etPin1.
                                                                    resetPinEntry();
                                                                    AppUtils.showAlertWithFocus(ParentPIN.this,
                                                                            getString(R.string.Network_Error),
                                                                            getString(R.string.Please_Try_Some_Time_Later),
                                                                            etPin1);
                                                                }
                                                            });

                                                        }
                                                        else
                                                        {
                                                            // Hides progress before the block screen replaces
                                                            // this one.
                                                            AppUtils.hideProgress(progressBar, ParentPIN.this);

                                                            Intent blockIntent = new Intent(ParentPIN.this, StudentBlockActivity.class);
                                                            // Clears the back stack in the same way, so this
                                                            // screen is not left behind the block screen.
                                                            blockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(blockIntent);
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError)
                                                    {
                                                        // A cancelled student read is reported as a network
                                                        // error and lets the parent try again.
                                                        resetPinEntry();
                                                        AppUtils.showAlertWithFocus(ParentPIN.this,
                                                                getString(R.string.Network_Error),
                                                                getString(R.string.Please_Try_Some_Time_Later),
                                                                etPin1);
                                                    }
                                                });

                                    }

                                    // Checked right after the student read is started, so it
                                    // reflects only the name and pin check, not the result of the
                                    // later reads.
                                    if(!loginVerified)
                                    {
                                        // Clears the boxes and the accumulated digits before the
                                        // alert is shown.
                                        resetPinEntry();

                                        AppUtils.showAlertWithFocus(ParentPIN.this,
                                                getString(R.string.Parent_Login),
                                                getString(R.string.mPIN_Not_Match_Try_Again),
                                                etPin1);
                                        // Returns focus and the keyboard to the first box so the
                                        // parent can retype the PIN at once.
                                        etPin1.requestFocus();
                                        AppUtils.showKeyboard(ParentPIN.this, etPin1);

                                    }

                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // A cancelled parent read is reported as a network error, with
                                    // the same reset as a mismatch.
                                    resetPinEntry();
                                    AppUtils.showAlertWithFocus(ParentPIN.this,
                                            getString(R.string.Network_Error),
                                            getString(R.string.Please_Try_Some_Time_Later),
                                            etPin1);
                                }
                            });

                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        //Show * instead of PIN number
        etPin1.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                // Each box shows a single asterisk in place of its content, whatever that content
                // is.
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                                       Rect previouslyFocusedRect) {
            }
        });

        etPin2.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                                       Rect previouslyFocusedRect) {
            }
        });

        etPin3.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                                       Rect previouslyFocusedRect) {
            }
        });

        etPin4.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return "*";
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                                       Rect previouslyFocusedRect) {
            }
        });
    }





    /**
     * Clears all four boxes and the accumulator and hides progress; every failure path calls it.
     * Clearing fires the watchers with count 0, which they ignore, so no focus jumps occur.
     */
    private void resetPinEntry() {
        AppUtils.hideProgress(progressBar, ParentPIN.this);
        etPin1.setText("");
        etPin2.setText("");
        etPin3.setText("");
        etPin4.setText("");
        pinDigits = "";
    }

    /**
     * Shows the keyboard only if the view actually took focus; SHOW_IMPLICIT lets the system
     * decline the request.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
