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

public class Teacher_a1_Registration_NameInput extends AppCompatActivity {

    ImageButton teacherNameButton;
    String teacherId="";
    String extraId="";
    String teacherName = "";
    EditText nameInput;
    ProgressBar progressBar;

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
        teacherId = intent.getStringExtra("tID");

        teacherNameButton.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    teacherName = nameInput.getText().toString().trim().toLowerCase();

                    if (TextUtils.isEmpty(teacherName)) {
                        new AlertDialog.Builder(Teacher_a1_Registration_NameInput.this)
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
                        AppUtils.showProgress(progressBar, Teacher_a1_Registration_NameInput.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                        DatabaseReference dRef = FirebaseDatabase.getInstance(AppState.appInstanceName).getReference().child(AppState.databaseRootName).child("r_teacher").child(teacherId).child("teacher_name");
                        dRef.setValue(teacherName).addOnCompleteListener(
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                if(task.isSuccessful()) {
                                    AppUtils.hideProgress(progressBar, Teacher_a1_Registration_NameInput.this);
                                    Intent intent = new Intent(Teacher_a1_Registration_NameInput.this, Teacher_c1_Registration_PasswordInput.class);
                                    intent.putExtra("tID", teacherId);
                                    intent.putExtra("Name", teacherName);
                                    startActivity(intent);
                                }
                                else {
                                    AppUtils.showAlert(Teacher_a1_Registration_NameInput.this, getString(R.string.Network_Failure), getString(R.string.Please_Try_Some_Time_Later));
                                    Teacher_a1_Registration_NameInput.this.finish();
                                }
                                }
                            });
                    }
                }
            }
        );
    }

    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
