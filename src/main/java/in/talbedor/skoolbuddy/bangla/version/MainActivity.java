/*
 * Reads the stored role from shared preferences and shows the sign-up buttons only when none is
 * stored. It then reads app_info/<appInfoKey> once from the default database. When both the code
 * and name children exist, it copies link into AppState.databaseUrl and code into
 * AppState.versionCode before starting the role's PIN screen, so later screens find the URL set.
 * With a stored type but incomplete app_info a toast asks the user to contact the admin. With no
 * stored type the user stays on the role choice, and a failed read does nothing.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;
import in.talbedor.skoolbuddy.bangla.version.classes.TeacherPIN;

/**
 * The launcher. It reads app_info for AppState.appInfoKey, as Admin_c1_Registration_PasswordInput
 * does, to set the school's database and code. A signed-up user then goes to the PIN screen of the
 * stored type; with no type stored it offers Admin, Teacher and Parent sign-up.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This is the same preferences file Parent_authentication uses; an empty type means no
        // role has signed up on this device.
        final String type = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE).getString("type", "");
        if (type.equals("")) {
            findViewById(R.id.roleChoice).setVisibility(View.VISIBLE);
            choice(R.id.btnAdmin, Admin_b1_Registration_IDInput.class);
            choice(R.id.btnTeacher, Teacher_b1_Registration_IDInput.class);
            choice(R.id.btnParent, Parent_Registration_a1_InputChileName.class);
        }
        // The default database is used here because the school's own URL is only known once this
        // node returns.
        FirebaseDatabase.getInstance().getReference().child("app_info").child(AppState.appInfoKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (new ChildExistenceChecker(dataSnapshot, "code").exists() && new ChildExistenceChecker(dataSnapshot, "name").exists()) {
                    AppState.databaseUrl = (String) dataSnapshot.child("link").getValue();
                    // Concatenating with "" turns a stored number such as 12 into the text "12".
                    AppState.versionCode = dataSnapshot.child("code").getValue() + "";
                    // Each of the four stored types maps to its own screen; any other value leaves
                    // next null, so no screen starts and no toast shows.
                    Class<?> next = type.equals("r_admin") ? AdminPIN.class : type.equals("r_teacher") ? TeacherPIN.class
                            : type.equals("r_parent") ? ParentPIN.class : type.equals("r_student") ? HomeScreen.class : null;
                    if (next != null) {
                        startActivity(new Intent(MainActivity.this, next));
                        // Finishing takes this launcher off the back stack.
                        finish();
                    }
                } else if (!type.equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.please_contact_admin, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Binds one role button to open its sign-up screen, leaving this activity underneath.
     */
    private void choice(int buttonId, final Class<?> screen) {
        ((Button) findViewById(buttonId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
