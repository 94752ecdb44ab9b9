/*
 * Collects a teacher's registration details and, once they pass basic checks, passes them to
 * Teacher_authentication. The name, id and password fields may be prefilled from the extras Name,
 * tID and tPassword of the launching intent. Pressing OK trims each field and stops at the first
 * failed check, showing a toast and moving focus to that field.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Teacher_registration extends AppCompatActivity {

    EditText nameField, idField, emailField, passwordField, pinField;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_registration);

        nameField=(EditText)findViewById(R.id.edittextteachername);
        idField=(EditText)findViewById(R.id.edittextteacherid);
        emailField=(EditText)findViewById(R.id.edittextteacheremail);
        passwordField=(EditText)findViewById(R.id.edittextteacherpassword);
        pinField=(EditText)findViewById(R.id.edittextteacehrpin);
        okButton=(Button)findViewById(R.id.btn_teacher_registration_ok);
        setTitle("Teacher Registration");

        // A missing extra yields null, which setText displays as an empty field.
        String teacherName=getIntent().getStringExtra("Name");
        String tID=getIntent().getStringExtra("tID");
        String tPassword=getIntent().getStringExtra("tPassword");
        nameField.setText(teacherName);
        idField.setText(tID);
        passwordField.setText(tPassword);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameField.getText().toString().trim();
                String id = idField.getText().toString().trim();
                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();

                // Checks run in field order and return at the first failure, so each press reports
                // at most one problem.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(getApplicationContext(), "Please Enter Name",
                            Toast.LENGTH_SHORT).show();
                    nameField.requestFocus();
                    return;
                }
                if(TextUtils.isEmpty(id)){
                    Toast.makeText(getApplicationContext(), "Please Enter ID",
                            Toast.LENGTH_SHORT).show();
                    idField.requestFocus();
                    return;
                }
                if(TextUtils.isEmpty(email)){
                    Toast.makeText(getApplicationContext(), "Please Enter email",
                            Toast.LENGTH_SHORT).show();
                    emailField.requestFocus();
                    return;
                }
                if(TextUtils.isEmpty(password)){
                    Toast.makeText(getApplicationContext(), "Please Enter Password",
                            Toast.LENGTH_SHORT).show();
                    passwordField.requestFocus();
                    return;
                }
                // The trimmed password needs at least six characters: "abc12" (5) is rejected and
                // "abc123" passes.
                if (passwordField.getText().toString().trim().length() < 6 ){
                    Toast.makeText(getApplicationContext(), "Password contain 6 character or digit",
                            Toast.LENGTH_SHORT).show();
                    passwordField.requestFocus();
                    return;
                }
                // Only the length is tested here: exactly four characters after trimming, so "123"
                // and "12345" are both rejected.
                if (pinField.getText().toString().trim().length() != 4 ){
                    Toast.makeText(getApplicationContext(), "PIN should be 4 digit...",
                            Toast.LENGTH_SHORT).show();
                    pinField.requestFocus();
                    return;
                }
                // Every check has passed at this point, so all four text fields are non-empty.
                Intent teacherInfo_intent = new Intent(Teacher_registration.this, Teacher_authentication.class);
                // Name and email are lower-cased before sending, while id, password and pin keep
                // their case. The pin travels as a string, matching the parseInt read on the first
                // PIN screen.
                teacherInfo_intent.putExtra("Name", nameField.getText().toString().trim().toLowerCase());
                teacherInfo_intent.putExtra("id", idField.getText().toString().trim());
                teacherInfo_intent.putExtra("email", emailField.getText().toString().trim().toLowerCase());
                teacherInfo_intent.putExtra("password", passwordField.getText().toString().trim());
                teacherInfo_intent.putExtra("pin", pinField.getText().toString().trim());
                startActivity(teacherInfo_intent);
            }
        });
    }
}
