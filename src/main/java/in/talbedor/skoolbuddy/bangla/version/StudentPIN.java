/*
 * Takes a four-character PIN for a student whose class, section, roll and name arrive as intent
 * extras. Once the length check passes, it stores the student's details in shared preferences,
 * writes the PIN under the student's database node and opens HomeScreen. The preference keys
 * written here are the ones Result_Parent_a1_DisplayMessage reads to find the student.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class StudentPIN extends AppCompatActivity {

    Button submitButton;
    EditText pinInput;
    String studentClass="",studentSection="",studentName="",studentEmail="",studentPassword="",studentPinHint="";
    int studentRoll=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_pin);

        // Initializing
        pinInput=(EditText)findViewById(R.id.ed_studentPIN);
        submitButton=(Button)findViewById(R.id.studentPINOK);

        Intent i= getIntent();
        studentClass = i.getStringExtra("s_class");
        studentSection= i.getStringExtra("s_section");
        // Integer.parseInt throws NumberFormatException if s_roll is missing or not a number.
        // Parsing also drops leading zeros, so "07" is later saved and used in the key as "7".
        studentRoll= Integer.parseInt(i.getStringExtra("s_roll"));
        studentName=i.getStringExtra("s_name");
        studentEmail=i.getStringExtra("s_email");
        studentPassword=i.getStringExtra("s_password");

        // On Click
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the trimmed length is tested; any other length just shows the toast and
                // nothing is saved.
                if(pinInput.getText().toString().trim().length()==4){
                    SharedPreferences pref_pin = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
                    SharedPreferences.Editor editor_pin = pref_pin.edit();
                    editor_pin.putString("studentname", studentName);
                    editor_pin.putString("studentclass", studentClass);
                    editor_pin.putString("studentroll", String.valueOf(studentRoll));
                    editor_pin.putString("studentsection", studentSection);
                    editor_pin.putString("type","r_student");
                    // commit writes synchronously, so the preferences are stored before HomeScreen
                    // starts.
                    editor_pin.commit();

                    DatabaseReference database = FirebaseDatabase
                            .getInstance(AppState.databaseUrl).getReference();

                    // With class 5, section B and roll 7 the key is s_5_B_7, the same form
                    // Result_Parent_a1_DisplayMessage builds.
                    String key="s_"+studentClass+"_"+studentSection+"_"+studentRoll;
                    String value = pinInput.getText().toString().trim();
                    // setValue is asynchronous, and HomeScreen is started without waiting for the
                    // write to finish.
                    database.child(AppState.databaseRootName).child("r_student").child(studentClass).child(studentSection).child(key).child("pin").setValue(value);
                    Intent i=new Intent(StudentPIN.this,HomeScreen.class);
                    startActivity(i);

                }else{
                    Toast.makeText(getApplicationContext(),"PIN should be 4 digit...",Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


}
