/*
 * Checks that the teacher described by the intent extras matches a not-yet-registered record under
 * r_teacher, and if so creates a Firebase Authentication account for them. onCreate starts one
 * read of the whole r_teacher node. The first record whose name, stored password and false flag
 * match the extras triggers a second read of defaultauthentication, and a matching entry there
 * triggers account creation with the email and password extras. Success writes the pin and a true
 * flag back to the record, saves the login to shared preferences and opens the mPIN screen. Each
 * failure path hides the progress bar and reports the problem.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Teacher_authentication extends AppCompatActivity {
    /**
     * Filled from the intent extras in onCreate. A missing extra leaves its field null, and the
     * equals checks below then return false, so the record is treated as no match.
     */
    String teacherName = "",teacherId = "",email = "",password = "",pin = "";
    Button submitButton;
    EditText defaultNameInput,defaultPasswordInput;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_authentication);
        teacherName = getIntent().getStringExtra("Name");
        teacherId = getIntent().getStringExtra("id");
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        pin = getIntent().getStringExtra("pin");
        defaultNameInput = findViewById(R.id.ediitextteacherdefaultname);
        defaultPasswordInput = findViewById(R.id.edittextteacherdefaultpassword);
        submitButton = findViewById(R.id.btn_teacher_authentication_ok);
        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        // The submit button starts hidden and is shown only by the failure paths below, so it is
        // reachable only after the automatic check has failed.
        submitButton.setVisibility(View.GONE);
        setTitle("Teacher Registration");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs only have to be non-empty after trimming. The first empty one gets a
                // toast and the focus, and nothing is sent to the database.
                if(TextUtils.isEmpty(defaultNameInput.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(), "Please Enter Default Name", Toast.LENGTH_SHORT).show();
                    defaultNameInput.requestFocus();
                    return;
                }else
                if(TextUtils.isEmpty(defaultPasswordInput.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(), "Please Enter Default Password", Toast.LENGTH_SHORT).show();
                    defaultPasswordInput.requestFocus();
                    return;
                }else{
                    submitButton.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(Teacher_authentication.this,Teacher_a1_Registration_NameInput.class);
                    // Finishing before starting the next screen removes this activity from the
                    // back stack, so pressing back on the name input screen does not return here.
                    finish();
                    startActivity(intent);
                }
            }
        });

        // The progress bar stays visible while r_teacher is read once; every callback path below
        // hides it again.
        progressBar.setVisibility(View.VISIBLE);
        final DatabaseReference defaultRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher");
        defaultRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String name = "",tPassword ="";
                Boolean flag = false;
                for (DataSnapshot child: dataSnapshot.getChildren()){
                    // Each child is one teacher record keyed by ID. flag and tPassword are reset
                    // for each child so that values from an earlier record cannot leak into this
                    // record's comparison.
                    flag = false;
                    child.getRef().getKey();
                    // A record without flag yields null, and Boolean.FALSE.equals(null) is false,
                    // so only an explicit false flag marks a teacher as still unregistered.
                    flag = child.child("flag").getValue(Boolean.class);
                    child.child("teacher_email").getValue(String.class);
                    tPassword = "";
                    // If teacher_password is absent, tPassword stays empty and can match only an
                    // empty password extra.
                    if(child.hasChild("teacher_password")){
                        tPassword = child.child("teacher_password").getValue(String.class);
                    }
                    name = child.child("teacher_name").getValue(String.class);
                    // All three must hold for the same record. For example, a record with the
                    // right name but flag true is skipped, and the scan goes on to the next child.
                    if(name != null && name.equals(teacherName) && Boolean.FALSE.equals(flag) && tPassword.equals(password)){
                        // The teacher is known and not yet registered: check the default credentials
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("defaultauthentication").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                String user_name = "",user_password = "";
                                boolean authenticate = false;
                                // Each entry whose name and password both equal the literal
                                // teacher starts an account creation, and authenticate records
                                // that at least one entry did.
                                for(DataSnapshot child: dataSnapshot.getChildren()){
                                    user_name = child.child("name").getValue(String.class);
                                    user_password = child.child("password").getValue(String.class);
                                    if("teacher".equals(user_name) && "teacher".equals(user_password)){
                                        authenticate = true;
                                        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                        // The listener is bound to this activity, so the Tasks API
                                        // drops the callback if the activity stops before the task
                                        // completes.
                                        firebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(Teacher_authentication.this, new OnCompleteListener<AuthResult>() {

                                                    @Override
                                                    public void onComplete(Task<AuthResult> task) {

                                                        if (task.isSuccessful()) {
                                                            // Store the pin, mark the teacher as registered and remember the login
                                                            DatabaseReference rootRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();
                                                            // Stored in the static AppState, where any other
                                                            // screen in this process can read it.
                                                            AppState.registeredTeacherId = teacherId;
                                                            rootRef.child(AppState.databaseRootName).child("r_teacher").child(teacherId).child("pin").setValue(pin);
                                                            rootRef.child(AppState.databaseRootName).child("r_teacher").child(teacherId).child("flag").setValue(true);

                                                            // Shares the preferences file named by
                                                            // Parent_authentication, with type set to r_teacher.
                                                            // commit writes synchronously, so the values are
                                                            // stored before the next screen starts.
                                                            SharedPreferences sharedPreferences = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            editor.putString("studentname", teacherName);
                                                            editor.putString("type", "r_teacher");
                                                            editor.putString("ID", teacherId);
                                                            editor.commit();
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            Intent intent = new Intent(Teacher_authentication.this, Teacher_e1_Registration_mPIN_1_Input.class);
                                                            // Copies all of this activity's extras (Name, id,
                                                            // email, password and pin) into the next intent.
                                                            intent.putExtras(getIntent());
                                                            startActivity(intent);
                                                            Teacher_authentication.this.finish();

                                                        } else {
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            Toast.makeText(getApplicationContext(), "Registratin fail...", Toast.LENGTH_SHORT).show();
                                                            // Account creation failed, for example because the
                                                            // email is already in use. Showing the submit button
                                                            // gives the user a route back to the name input
                                                            // screen.
                                                            submitButton.setVisibility(View.VISIBLE);

                                                        }
                                                    }
                                                });
                                    }
                                }
                                // Reached when no defaultauthentication entry matched, including
                                // when that node is empty; no account is created.
                                if(!authenticate){
                                    new AlertDialog.Builder(Teacher_authentication.this)
                                            .setTitle("REGISTRATION FAIL")
                                            .setMessage("User name password not match...")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    defaultNameInput.requestFocus();
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();



                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Hidden as soon as the second read has been started, while that read is
                        // still pending. The return ends the scan at the first matching teacher,
                        // so only one default-credential read is issued.
                        progressBar.setVisibility(View.INVISIBLE);

                        return;
                    }else{
                        continue;
                    }
                }
                // Reached only when no record matched, including when r_teacher is empty or
                // missing.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Error3(10060): \nUnauthorized access", Toast.LENGTH_SHORT).show();
                submitButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Read failures such as a permission denial end here, and the toast shows the
                // database's own message.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
