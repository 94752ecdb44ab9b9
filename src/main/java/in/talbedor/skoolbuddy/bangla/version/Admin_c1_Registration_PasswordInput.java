/*
 * Checks the password an admin enters for a teacher ID received from the previous screen, signs in
 * with it, and decides whether registration may continue. A button tap runs local checks first,
 * then an e-mail and password sign-in, then a single read of an app_info record in the default
 * database that supplies a database URL and a version code, then a single read of the teacher's
 * r_admin record at that URL. Each step is started only from the success callback of the step
 * before it, and results are left in the shared static AppState fields for later screens. A false
 * flag moves on to the name input screen, while a true or missing flag, read errors and recognised
 * sign-in failures are reported with a dialog or a toast.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

/**
 * The password is read from the field again each time it is needed, so the value length-checked,
 * sent for sign-in and stored after success is always the trimmed field text at that moment.
 */
public class Admin_c1_Registration_PasswordInput extends AppCompatActivity {

    ImageButton teacherPasswordButton;
    EditText teacherPasswordField;
    ProgressBar progressBar;
    private FirebaseAuth firebaseAuth;
    String tempText="";
    /**
     * Filled from the "tID" extra. It forms both the sign-in e-mail and the r_admin child key, and
     * it is passed on unchanged to the next screen. If the extra is absent this is null, and
     * string concatenation then puts the text "null" into the e-mail.
     */
    String teacherId="";
    String tempValue="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_c1__registration__password_input);
        teacherPasswordButton =findViewById(R.id.teacherPasswordButton);
        teacherPasswordField = findViewById(R.id.textTeacherPassword);

        progressBar =findViewById(R.id.progressBar);
        // Stays hidden until a tap starts the checks.
        progressBar.setVisibility(View.INVISIBLE);

        firebaseAuth = FirebaseAuth.getInstance();
        Intent intent=getIntent();
        teacherId=intent.getStringExtra("tID");

        // All validation and network work starts from this single click handler, and nothing runs
        // before the first tap.
        teacherPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is shown before any check is made, and the branches below that
                // stop the flow call hideProgress to clear it.
                AppUtils.showProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so whether it opens or
                // closes here depends on whether it was showing at the moment of the tap.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                // Because of the trim, input made only of spaces counts as empty and lands here.
                if(TextUtils.isEmpty(teacherPasswordField.getText().toString().trim())){

                    AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Admin_c1_Registration_PasswordInput.this);
                    alertDialog.setTitle(getString(R.string.Error_CodeA000))
                            .setMessage(getString(R.string.Please_Enter_Register_Password))
                            .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            teacherPasswordField.requestFocus();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    // Focus and the keyboard are requested as soon as show() returns, without
                    // waiting for the dialog. The dialog's button requests focus again when it is
                    // pressed.
                    teacherPasswordField.requestFocus();
                    showSoftKeyboard(teacherPasswordField);

                    // Returns before any sign-in call is made, with the progress indicator already
                    // hidden.
                    return;
                }

                // This counts the trimmed field text, the same value that is sent for sign-in.
                // Surrounding spaces therefore do not count toward the minimum of 6.
                if(teacherPasswordField.getText().toString().trim().length()<6){

                    // Example: "  abc12 " trims to "abc12", which has five characters, so it fails
                    // the check and lands here.
                    AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Admin_c1_Registration_PasswordInput.this);
                    alertDialog.setTitle(getString(R.string.Error_CodeA000))
                            .setMessage(getString(R.string.Password_Should_Be_6_Character))
                            .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            teacherPasswordField.requestFocus();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    teacherPasswordField.requestFocus();
                    showSoftKeyboard(teacherPasswordField);

                    return;
                }

                // Admin accounts sign in with an e-mail derived from the teacher ID
                final String email = "a_"+teacherId+"@hotmail.com";

                // The complete listener runs for both success and failure, and the failure
                // listener runs as well when the task fails. Example: teacher ID T7 gives the
                // e-mail a_T7 at the fixed domain.
                firebaseAuth.signInWithEmailAndPassword(email, teacherPasswordField.getText().toString().trim()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            // This is stored right after sign-in succeeds and before either
                            // database read, so it stays set even if those reads later report an
                            // error.
                            AppState.adminPassword=teacherPasswordField.getText().toString().trim();

                            // This is a single-value read: the listener fires once and is not kept
                            // registered. The child it reads is named by AppState.appInfoKey,
                            // which this class reads but never sets.
                            FirebaseDatabase.getInstance().getReference().child("app_info").child(AppState.appInfoKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    ChildExistenceChecker childExistenceChecker=new ChildExistenceChecker(dataSnapshot,"code");
                                    ChildExistenceChecker childExistenceChecker2=new ChildExistenceChecker(dataSnapshot,"name");
                                    // Only code and name are checked for existence. link is read
                                    // without any check, and a missing link gives null.
                                    if(childExistenceChecker.exists() && childExistenceChecker2.exists()){
                                        // The cast expects a whole number to be stored under code.
                                        long code =(long) dataSnapshot.child("code").getValue();
                                        dataSnapshot.child("name").getValue();
                                        String databaseUrl =(String) dataSnapshot.child("link").getValue();
                                        // This must be set before the lookup below, because that
                                        // lookup is made against AppState.databaseUrl.
                                        AppState.databaseUrl =databaseUrl;
                                        // The version code is kept as text, so a code of 12
                                        // becomes "12".
                                        AppState.versionCode=code+ "";
                                        // This second read goes to the database at the URL just
                                        // stored, under AppState.databaseRootName, then r_admin,
                                        // then the teacher ID.
                                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(teacherId).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                ChildExistenceChecker childExistenceChecker= new ChildExistenceChecker(dataSnapshot,"flag");
                                                // The flag decides the path. False continues
                                                // registration, true means the ID is already
                                                // registered on another device, and a missing flag
                                                // asks the user to contact the admin.
                                                if(childExistenceChecker.exists()){
                                                    // The cast expects a boolean to be stored under
                                                    // flag.
                                                    boolean flag=(boolean) dataSnapshot.child("flag").getValue();
                                                    if(!flag){
                                                        // The progress indicator is left showing when moving
                                                        // on. The tID extra carries the same teacher ID to
                                                        // the name screen.
                                                        Intent intent=new Intent(Admin_c1_Registration_PasswordInput.this,Admin_a1_Registration_NameInput.class);
                                                        intent.putExtra("tID",teacherId);
                                                        startActivity(intent);
                                                    }
                                                    else{
                                                        AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Admin_c1_Registration_PasswordInput.this);
                                                        alertDialog.setTitle(getString(R.string.Error_CodeA010))
                                                                .setMessage(getString(R.string.User_Already_Register_To_Another_Device))
                                                                .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                                teacherPasswordField.requestFocus();
                                                            }
                                                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                                        teacherPasswordField.requestFocus();
                                                        showSoftKeyboard(teacherPasswordField);

                                                        return;
                                                    }
                                                }else{
                                                    // Reached when the r_admin record for this ID has no
                                                    // flag child. In that case AppState still holds the
                                                    // URL and version code set above.
                                                    AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Admin_c1_Registration_PasswordInput.this);
                                                    alertDialog.setTitle(getString(R.string.Error_CodeA100))
                                                            .setMessage(getString(R.string.please_contact_admin))
                                                            .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int which) {
                                                            teacherPasswordField.requestFocus();
                                                        }
                                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                                    teacherPasswordField.requestFocus();
                                                    showSoftKeyboard(teacherPasswordField);

                                                    return;
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                                // A failed second read shows the database's own
                                                // message as a short toast. The empty-string prefix
                                                // turns a null message into the text "null".
                                                AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                                                Toast.makeText(getApplicationContext(), "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                    else{

                                        // Reached when app_info lacks code or name.
                                        // AppState.databaseUrl and versionCode keep whatever
                                        // values they had before, while adminPassword has already
                                        // been set.
                                        AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                                        Toast.makeText(getApplicationContext(), R.string.please_contact_admin, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                                    Toast.makeText(getApplicationContext(), "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                        else {
                            // The sign-in failed. The message for the failure comes from the
                            // failure listener below, which runs for the same task.
                            AppUtils.hideProgress(progressBar,Admin_c1_Registration_PasswordInput.this);
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(Exception e) {

                        // The progress indicator is hidden by the complete listener above, which
                        // also runs for a failed task.
                        if (e instanceof FirebaseAuthInvalidCredentialsException) {

                            Toast.makeText(getApplicationContext(), R.string.Invalid_Password, Toast.LENGTH_SHORT).show();
                        }
                        else if (e instanceof FirebaseAuthInvalidUserException) {

                            String errorCode = ((FirebaseAuthInvalidUserException) e).getErrorCode();

                            // The error code string tells the invalid-user cases apart. A missing
                            // account gets a dialog that closes this screen, a disabled account
                            // gets a toast, and any other code shows its localized message.
                            if (errorCode.equals("ERROR_USER_NOT_FOUND")) {

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Admin_c1_Registration_PasswordInput.this);
                                alertDialog.setTitle(R.string.Error_CodeA001)
                                        .setMessage(R.string.User_ID_Mess_Match_Try_Again)
                                        .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // finish() ends this activity and returns to whichever
                                        // screen started it.
                                        finish();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();

                            } else if (errorCode.equals("ERROR_USER_DISABLED")) {

                                Toast.makeText(getApplicationContext(), R.string.User_Account_Has_Been_Disabled, Toast.LENGTH_SHORT).show();
                            } else {

                                // The empty-string prefix turns a null localized message into the
                                // text "null" instead of passing null to the toast.
                                Toast.makeText(getApplicationContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }


                });
            }
        });
    }




    /**
     * Shows the keyboard only when requestFocus reports that the view actually took focus.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
