/*
 * Asks for a name, trims and lower-cases it, and writes it to <root>/<roleNode>/<tID>/teacher_name
 * in the Firebase Realtime Database. After a successful write it opens nextScreen with the ID and
 * name as extras. The ID arrives as the "tID" extra of the intent that started this screen. An
 * empty name shows a non-cancelable alert and keeps focus on the input. A failed write shows a
 * network alert and closes the screen.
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Admin_a1_Registration_NameInput extends AppCompatActivity {

    ImageButton teacherNameButton;
    String teacherId="";
    String extraId="";
    String teacherName = "";
    EditText nameInput;
    ProgressBar progressBar;
    /**
     * The role's node the name is written under and the next sign-up screen; the teacher's name
     * screen sets its own.
     */
    String roleNode = "r_admin";
    /**
     * Started with the "tID" and "Name" extras after the name is written.
     */
    Class<?> nextScreen = Admin_e1_Registration_mPIN_1_Input.class;

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already
     * shown hides it.
     */
    public void openKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_a1__registration__name_input);

        teacherNameButton = findViewById(R.id.teacherNameButton);
        nameInput = findViewById(R.id.textTeacherName);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        // Used as the database key below; nothing here checks that the extra was supplied.
        teacherId = intent.getStringExtra("tID");

        teacherNameButton.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // For example, "  Head Office " is stored as "head office".
                    teacherName = nameInput.getText().toString().trim().toLowerCase();

                    if (TextUtils.isEmpty(teacherName)) {
                        // The alert is shown without waiting, so focus and the keyboard are
                        // requested on the input right away, and the button click ends with no
                        // write.
                        new AlertDialog.Builder(Admin_a1_Registration_NameInput.this)
                                .setTitle(getString(R.string.Error_CodeA000))
                                .setMessage(getString(R.string.Please_Enter_User_Name))
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        nameInput.requestFocus();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        openKeyboard();
                        nameInput.requestFocus();
                        showSoftKeyboard(nameInput);
                        return;
                    }
                    else {
                        openKeyboard();
                        AppUtils.showProgress(progressBar, Admin_a1_Registration_NameInput.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                        // This write only sets the teacher_name child; other children of the role
                        // record are left untouched.
                        DatabaseReference dRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child(roleNode).child(teacherId).child("teacher_name");
                        dRef.setValue(teacherName).addOnCompleteListener(
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                // On success the next screen starts and this one stays in the back
                                // stack. On failure the alert is shown and finish() closes this
                                // screen.
                                if(task.isSuccessful()) {
                                    AppUtils.hideProgress(progressBar, Admin_a1_Registration_NameInput.this);
                                    Intent intent = new Intent(Admin_a1_Registration_NameInput.this, nextScreen);
                                    intent.putExtra("tID", teacherId);
                                    intent.putExtra("Name", teacherName);
                                    startActivity(intent);
                                }
                                else {
                                    AppUtils.showAlert(Admin_a1_Registration_NameInput.this, getString(R.string.Network_Failure), getString(R.string.Please_Try_Some_Time_Later));
                                    Admin_a1_Registration_NameInput.this.finish();
                                }
                                }
                            });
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
