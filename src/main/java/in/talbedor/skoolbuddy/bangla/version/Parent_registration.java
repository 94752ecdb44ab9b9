/*
 * Collects class, section, roll, student name, guardian name, email and password from a form and
 * passes them to Parent_authentication as intent extras. Nothing is sent until every field holds
 * text other than whitespace; that activity checks the student and writes the parent record.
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

public class Parent_registration extends AppCompatActivity {

    EditText classInput, sectionInput, rollInput, studentNameInput,
            guardianNameInput, emailInput, passwordInput;
    Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_registration);

        classInput = (EditText) findViewById(R.id.editText_Class);
        sectionInput = (EditText) findViewById(R.id.editText_Section);
        rollInput = (EditText) findViewById(R.id.editText_RollNo);

        studentNameInput = (EditText) findViewById(R.id.editText_StudentName);
        guardianNameInput = (EditText) findViewById(R.id.editText_GuardianName);
        emailInput = (EditText) findViewById(R.id.editText_UserName);
        passwordInput = (EditText) findViewById(R.id.editText_Password);


        registerButton = (Button) findViewById(R.id.BTN_Register);

        setTitle("Parent Registration");

        // Fields are checked in order from class to password; the first one that is empty after
        // trimming gets a toast and focus, so each tap reports at most one missing field.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (TextUtils.isEmpty(classInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Class", Toast.LENGTH_SHORT).show();
                    classInput.requestFocus();
                } else if (TextUtils.isEmpty(sectionInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Section", Toast.LENGTH_SHORT).show();
                    sectionInput.requestFocus();
                } else if (TextUtils.isEmpty(rollInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Roll No.", Toast.LENGTH_SHORT).show();
                    rollInput.requestFocus();
                } else if (TextUtils.isEmpty(studentNameInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Student Name", Toast.LENGTH_SHORT).show();
                    studentNameInput.requestFocus();
                } else if (TextUtils.isEmpty(guardianNameInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Guardian Name", Toast.LENGTH_SHORT).show();
                    guardianNameInput.requestFocus();
                } else if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Please Enter emil", Toast.LENGTH_SHORT).show();
                    emailInput.requestFocus();
                } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                    passwordInput.requestFocus();
                } else {

                    // Values are trimmed again here, and the extra keys must match what
                    // Parent_authentication reads, including the capital "S_roll".
                    Intent intent = new Intent(Parent_registration.this, Parent_authentication.class);

                    intent.putExtra("s_class", classInput.getText().toString().trim());
                    intent.putExtra("s_section", sectionInput.getText().toString().trim());
                    intent.putExtra("S_roll", rollInput.getText().toString().trim());
                    intent.putExtra("s_name", studentNameInput.getText().toString().trim());
                    intent.putExtra("p_name", guardianNameInput.getText().toString().trim());

                    intent.putExtra("p_email", emailInput.getText().toString().trim());
                    intent.putExtra("p_password", passwordInput.getText().toString().trim());

                    // This activity stays on the back stack, so going back returns to the
                    // filled-in form.
                    startActivity(intent);


                }


            }
        });


    }
}
