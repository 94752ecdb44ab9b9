/*
 * Signs a user in to Firebase Authentication with the email and password typed into two fields. A
 * progress bar shows while the request runs, and a short toast reports the result. Apart from that
 * toast, the code here takes no further step on success.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class LoginActity extends AppCompatActivity {

    EditText userNameField, passwordField;
    Button loginButton;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_actity);

        userNameField = (EditText) findViewById(R.id.etUserName);
        passwordField = (EditText) findViewById(R.id.etUserPassword);
        loginButton = (Button) findViewById(R.id.BTN_Login);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Starts hidden; only a tap on the login button shows it.
        progressBar.setVisibility(View.INVISIBLE);

        // Kept so the inner listener can pass the activity to addOnCompleteListener, which ties
        // the callback to this activity's lifecycle.
        final LoginActity activity = this;
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                progressBar.setVisibility(View.VISIBLE);

                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                // Both fields are trimmed, so spaces before or after the text never reach the
                // sign-in call. Each tap starts a new request, even while one is still running.
                mAuth.signInWithEmailAndPassword(userNameField.getText().toString().trim(), passwordField.getText().toString().trim())
                        .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {

                                // The bar is hidden on both branches before the toast, so the user
                                // can tap again after a failure.
                                if (task.isSuccessful()) {

                                    progressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_SHORT).show();

                                } else {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
            }
        });
    }
}
