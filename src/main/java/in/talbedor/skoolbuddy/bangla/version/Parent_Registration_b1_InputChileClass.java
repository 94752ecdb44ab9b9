/*
 * Second registration step: takes a password and signs in with Firebase Authentication, using an
 * email-style address built from the "ID" extra. After a successful sign-in it reads
 * app_info/<AppState.appInfoKey> from the default database. If that node has both code and name
 * children, its link becomes AppState.databaseUrl for later reads. The parent record at
 * r_parent/p_<ID> must then have a flag child set to false before the flow moves to
 * Parent_Registration_c1_InputChileSection, with the password added to the extras. Otherwise the
 * user stays here and sees an alert or a toast.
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

public class Parent_Registration_b1_InputChileClass extends AppCompatActivity
{
    /**
     * The password field; its trimmed text is both checked for emptiness and sent to sign-in.
     */
    EditText passwordInput;
    ImageButton classButton;
    /**
     * Kept so that the same password can be added to the extras for the next screen once the flag
     * check passes.
     */
    String enteredPassword = "";
    /**
     * Bundle received from the previous screen holding "ID"; it is extended with "pwd" and
     * forwarded as it is.
     */
    Bundle extras;
    ProgressBar progressBar;

    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__registration_b1__input_chile_class);

        classButton = (ImageButton) findViewById(R.id.childClassButton);
        passwordInput = (EditText) findViewById(R.id.textPWD);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        auth = FirebaseAuth.getInstance();

        // Read once in onCreate; every later lookup of "ID" uses this same bundle.
        extras = getIntent().getExtras();

        classButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                enteredPassword = passwordInput.getText().toString().trim();

                // Trimmed text, so a password of only spaces is rejected here before any network
                // call.
                if (TextUtils.isEmpty(enteredPassword))
                {
                    AppUtils.showAlertWithFocus(Parent_Registration_b1_InputChileClass.this,
                            getString(R.string.Error_CodeA000), getString(R.string.Please_Enter_Register_Password),
                            passwordInput);
                    passwordInput.requestFocus();
                    showSoftKeyboard(passwordInput);
                    return;
                }
                else
                {
                    // Progress stays visible through sign-in and both database reads, and each
                    // exit branch hides it.
                    AppUtils.showProgress(progressBar, Parent_Registration_b1_InputChileClass.this);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the keyboard, normally hiding it while the requests run.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);


                    // The address is "p_" followed by the ID and a fixed suffix; for example ID 42
                    // gives an address starting with p_42.
                    auth.signInWithEmailAndPassword("p_"+extras.getString("ID")+"sb_17t@parents.example", passwordInput.getText().toString().trim())
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task)
                                {
                                    // A failed sign-in only resets progress and focus here; the
                                    // failure listener below runs for the same task and shows the
                                    // message.
                                    if (!task.isSuccessful())
                                    {
                                        AppUtils.hideProgress(progressBar, Parent_Registration_b1_InputChileClass.this);
                                        passwordInput.requestFocus();
                                        showSoftKeyboard(passwordInput);
                                        return;
                                    }
                                    else
                                    {
                                        // Uses the default database instance because
                                        // AppState.databaseUrl is only set from this node's link.
                                        FirebaseDatabase.getInstance().getReference().child("app_info").child(AppState.appInfoKey)
                                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // Both code and name must exist; otherwise the user
                                                // is asked to contact the admin and the link is not
                                                // read.
                                                if (new ChildExistenceChecker(dataSnapshot, "code").exists()
                                                        && new ChildExistenceChecker(dataSnapshot, "name").exists()) {
                                                    // Stores the database URL in AppState; the parent
                                                    // read below and ParentPIN's reads connect through
                                                    // it.
                                                    AppState.databaseUrl = (String) dataSnapshot.child("link").getValue();

                                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                            .child("r_parent").child("p_" + extras.getString("ID"))
                                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                                            // A parent record with no flag child is treated as
                                                            // not set up and leads to the contact-admin toast.
                                                            if (dataSnapshot.hasChild("flag")) {
                                                                // A false flag lets registration continue; true
                                                                // leads to the already-registered alert. The cast is
                                                                // applied to the raw value, so the flag is read as a
                                                                // Boolean.
                                                                if (!((Boolean) dataSnapshot.child("flag").getValue()))
                                                                {
                                                                    AppUtils.hideProgress(progressBar, Parent_Registration_b1_InputChileClass.this);

                                                                    //Info fed from onDataChange and passed to next activity via Bundle
                                                                    extras.putString("pwd", enteredPassword);

                                                                    // Moves to the section step with the bundle now
                                                                    // holding both "ID" and "pwd".
                                                                    Intent nextScreen = new Intent(Parent_Registration_b1_InputChileClass.this,
                                                                            Parent_Registration_c1_InputChileSection.class);
                                                                    nextScreen.putExtras(extras);
                                                                    startActivity(nextScreen);
                                                                }
                                                                else
                                                                {
                                                                    AppUtils.hideProgress(progressBar, Parent_Registration_b1_InputChileClass.this);
                                                                    AppUtils.showAlert(Parent_Registration_b1_InputChileClass.this,
                                                                            getString(R.string.Error_CodeA010), getString(R.string.User_Already_Register_To_Another_Device));
                                                                }
                                                            }
                                                            else
                                                            {
                                                                AppUtils.hideProgress(progressBar, Parent_Registration_b1_InputChileClass.this);
                                                                Toast.makeText(getApplicationContext(), R.string.please_contact_admin,  Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError)
                                                        {
                                                            AppUtils.hideProgress(progressBar, Parent_Registration_b1_InputChileClass.this);
                                                            // Prefixing with an empty string turns a null
                                                            // message into "null" instead of passing null to the
                                                            // toast.
                                                            Toast.makeText(getApplicationContext(), "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });

                                                }
                                                else
                                                {
                                                    AppUtils.hideProgress(progressBar, Parent_Registration_b1_InputChileClass.this);
                                                    Toast.makeText(getApplicationContext(), R.string.please_contact_admin,  Toast.LENGTH_SHORT).show();
                                                }

                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError)
                                            {
                                                AppUtils.hideProgress(progressBar, Parent_Registration_b1_InputChileClass.this);
                                                Toast.makeText(getApplicationContext(), "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Failures are split by exception type: bad credentials,
                                    // unknown or disabled user, and any other error, which shows
                                    // the localized message.
                                    if (e instanceof FirebaseAuthInvalidCredentialsException) {
                                        // invalid password
                                        Toast.makeText(getApplicationContext(), R.string.Invalid_Password, Toast.LENGTH_SHORT).show();
                                    } else if (e instanceof FirebaseAuthInvalidUserException) {
                                        // invalid email
                                        FirebaseAuthInvalidUserException invalidEmail = (FirebaseAuthInvalidUserException) e;

                                        // The error code separates an unknown account from a
                                        // disabled one; only the unknown case uses a dialog that
                                        // cannot be cancelled.
                                        if (invalidEmail.getErrorCode().equals("ERROR_USER_NOT_FOUND")) {
                                            // user not registered: show a dialog and close this screen
                                            new AlertDialog.Builder(Parent_Registration_b1_InputChileClass.this)
                                                    .setTitle(R.string.Error_CodeA001)
                                                    .setMessage(R.string.User_ID_Mess_Match_Try_Again)
                                                    .setCancelable(false)
                                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // Finishing returns the user to the ID screen, since
                                                            // that screen stays on the back stack.
                                                            finish(); // close this screen
                                                        }
                                                    })
                                                    .setIcon(android.R.drawable.ic_dialog_alert).show();

                                        } else if (invalidEmail.getErrorCode().equals("ERROR_USER_DISABLED")) {
                                            // account disabled
                                            Toast.makeText(getApplicationContext(), R.string.User_Account_Has_Been_Disabled, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // for other reason
                                            Toast.makeText(getApplicationContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // for other reason
                                        Toast.makeText(getApplicationContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                }
            }
        });


    }

    /**
     * Shows the keyboard only if the view took focus; SHOW_IMPLICIT lets the system decline the
     * request.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
