/*
 * Checks a typed password against the teacher_password stored under r_teacher for the ID received
 * as the tID extra. After local checks for emptiness and length, one read of that teacher's record
 * decides between moving on and showing an error dialog. On a match it opens the mPIN input screen
 * with the extras Name, id, email, password and pin. These are the same keys that
 * Teacher_authentication reads and forwards to that screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Teacher_c1_Registration_PasswordInput extends AppCompatActivity {
    EditText passwordField;
    ImageButton passwordButton;
    ProgressBar progressBar;
    /**
     * teacherId and name come from the tID and Name extras. password is overwritten with the
     * stored value when the read returns.
     */
    String name = "",teacherId = "",password = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_c1__registration__password_input);
        passwordField = (EditText) findViewById(R.id.textTeacherPassword);
        passwordButton = (ImageButton) findViewById(R.id.teacherPasswordButton);
        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        teacherId = getIntent().getStringExtra("tID");
        name = getIntent().getStringExtra("Name");

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is shown before validation and hidden again on each branch that rejects
                // the input.
                progressBar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
                    progressBar.setVisibility(View.INVISIBLE);
                    new AlertDialog.Builder(Teacher_c1_Registration_PasswordInput.this)
                            .setTitle("Error Code : A000")
                            .setMessage("Please Enter Registration Password...")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    passwordField.requestFocus();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // length() counts the untrimmed text, while the emptiness check and the later
                    // comparison use the trimmed text. So the input "  abc  " passes here with
                    // length 7 and is then compared as abc. Firebase Authentication also rejects
                    // email/password accounts whose password is shorter than six characters.
                    if (passwordField.length() < 6) {
                        progressBar.setVisibility(View.INVISIBLE);
                        new AlertDialog.Builder(Teacher_c1_Registration_PasswordInput.this)
                                .setTitle("Error Code : A000 ")
                                .setMessage("Password should be 6 character...")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        passwordField.requestFocus();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        // Reads only this teacher's node, keyed by the tID extra, rather than the
                        // whole r_teacher list.
                        final DatabaseReference defaultRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher").child(teacherId);
                         defaultRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            // The entered password is taken when the request is made
                            String enteredPassword = passwordField.getText().toString().trim();
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.hasChild("teacher_password")) {
                                    password = dataSnapshot.child("teacher_password").getValue(String.class);
                                    // hasChild guaranteed the key, so password holds the stored
                                    // value. That stored value, not the typed text, is what gets
                                    // forwarded.
                                    if (password.equals(enteredPassword)) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        Intent intent = new Intent(Teacher_c1_Registration_PasswordInput.this, Teacher_e1_Registration_mPIN_1_Input.class);
                                        intent.putExtra("Name", name);
                                        intent.putExtra("id", teacherId);
                                        // The account email is derived from the ID. For example,
                                        // the ID T7 gives t_T7 followed by the fixed mail domain,
                                        // so each ID maps to one address.
                                        intent.putExtra("email", "t_"+teacherId+"@gmail.com");
                                        intent.putExtra("password", password);
                                        intent.putExtra("pin","0");
                                        // This screen is not finished, so pressing back on the
                                        // mPIN screen returns here.
                                        startActivity(intent);
                                    } else {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        new AlertDialog.Builder(Teacher_c1_Registration_PasswordInput.this)
                                                .setTitle("Error Code : A003")
                                                .setMessage("User Password Not Match. Please Enter Again...")
                                                .setCancelable(false)
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        passwordField.requestFocus();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    }
                                } else {
                                    // A record without teacher_password ends here. So does an
                                    // unknown ID, because a snapshot of a missing node has no
                                    // children.
                                    progressBar.setVisibility(View.INVISIBLE);
                                    new AlertDialog.Builder(Teacher_c1_Registration_PasswordInput.this)
                                            .setTitle("Error Code : A1000")
                                            .setMessage("Please Contact Admin")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    passwordField.requestFocus();
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // Read failures show the database's message, and afterwards the
                                // focus goes back to the password field for a retry.
                                progressBar.setVisibility(View.INVISIBLE);
                                new AlertDialog.Builder(Teacher_c1_Registration_PasswordInput.this)
                                        .setTitle("Error")
                                        .setMessage(databaseError.getMessage())
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                passwordField.requestFocus();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        });
                    }
                }
            }
        });

    }

}
