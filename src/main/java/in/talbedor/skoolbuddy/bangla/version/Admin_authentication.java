/*
 * Checks a name from shared preferences and a typed numeric PIN against the children of the
 * AdminPrefs.adminType node, and opens HomeScreen on a match. Each press of the login button
 * parses the PIN first, and empty or non-numeric input shows a toast without any database read.
 * The node is read once and scanned child by child. Each child's key is taken as the name, and its
 * AdminPrefs.adminPin child holds the PIN as a number.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AdminPrefs;

public class Admin_authentication extends AppCompatActivity {


    EditText pinInput;
    String studentName = "";
    Button loginButton;
    ProgressBar progressBar;
    Integer pinEntered=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_authentication);
        pinInput = (EditText) findViewById(R.id.ed_AdminPIN);
        loginButton = (Button) findViewById(R.id.BTN_AdminLogin);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
                studentName = prefs.getString("studentname", "");
                try {
                    // For example, "0042" parses to 42, while "" or "12a" throws and ends the
                    // click before the progress bar appears.
                    pinEntered = Integer.valueOf(pinInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(),"PIN not mathch!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
               ValueEventListener adminListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        boolean matched = false;
                        // Keys under one node are unique, so at most one child can equal
                        // studentName and start HomeScreen.
                        for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                            String userTeacherName = userSnapshot.getKey();
                            // A missing PIN child gives null, and Long.equals(null) is false, so
                            // such a child never matches.
                            Long userPassword = userSnapshot.child(AdminPrefs.adminPin).getValue(Long.class);
                            // The entered value is converted to Long because an Integer never
                            // equals a Long, even when both hold the same number.
                            if (userTeacherName.equals(studentName) && Long.valueOf(pinEntered).equals(userPassword)) {
                                progressBar.setVisibility(View.INVISIBLE);
                                matched=true;
                                Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                                startActivity(intent);
                            }
                        }
                        if (!matched){
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(),"PIN not mathch!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                };
                // A single-value read, so the listener runs once per button press.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child(AdminPrefs.adminType).addListenerForSingleValueEvent(adminListener);
            }
        });

    }
}
