/*
 * Asks for an ID and, if the trimmed text is not blank, passes it as the "tID" extra to
 * Admin_c1_Registration_PasswordInput. Nothing is stored or checked against the database on this
 * screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseAuth;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Admin_b1_Registration_IDInput extends AppCompatActivity {

    ImageButton teacherIdButton;
    EditText teacherIdInput;
    ProgressBar progressBar;
    String teacherId="";

    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_b1__registration__idinput);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        teacherIdButton=(ImageButton)findViewById(R.id.teacherIDButton);
        teacherIdInput=(EditText)findViewById(R.id.textTeacherID);
        auth = FirebaseAuth.getInstance();

        teacherIdButton.setOnClickListener(
        new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                  // The check is on trimmed text, so input of only spaces counts as empty.
                  if (TextUtils.isEmpty(teacherIdInput.getText().toString().trim())) {
                    new AlertDialog.Builder(Admin_b1_Registration_IDInput.this)
                            .setTitle(getString(R.string.Error_CodeA000))
                            .setMessage(getString(R.string.Please_Enter_Your_ID))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog button moves focus to the submit button, while
                                    // the lines after the dialog put focus and the keyboard on the
                                    // input at once.
                                    teacherIdButton.requestFocus();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    teacherIdInput.requestFocus();
                    showSoftKeyboard(teacherIdInput);
                    return;
                  }
                  else {

                      // Progress is shown and hidden in the same synchronous step, since no remote
                      // call happens in between.
                      AppUtils.showProgress(progressBar, Admin_b1_Registration_IDInput.this);
                      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                      imm.hideSoftInputFromWindow(teacherIdInput.getWindowToken(), 0);
                      teacherId= teacherIdInput.getText().toString().trim();
                      AppUtils.hideProgress(progressBar, Admin_b1_Registration_IDInput.this);
                      Intent skipHomeScreenIntent = new Intent(Admin_b1_Registration_IDInput.this, Admin_c1_Registration_PasswordInput.class);
                      skipHomeScreenIntent.putExtra("tID", teacherId);
                      startActivity(skipHomeScreenIntent);
                  }

                }
            }
        );
    }

    /**
     * Shows the keyboard only if the view actually takes focus.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
