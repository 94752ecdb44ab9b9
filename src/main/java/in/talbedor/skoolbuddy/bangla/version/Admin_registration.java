/*
 * Registers an admin by checking typed details against the records under r_admin in Firebase and,
 * on a match, storing a newly chosen admin PIN. Each click reads the whole r_admin node once. The
 * callback parses the two PINs and the phone number, then walks the children, whose keys are user
 * names, looking for one with matching name, pins and phone and a flag still false. The first such
 * record gets the admin PIN written back with its flag set true; then the name, type and PIN are
 * saved to shared preferences and the home screen opens. When nothing matches, a failure dialog
 * appears.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AdminPrefs;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Admin_registration extends AppCompatActivity {

    /**
     * pinBox1 and pinBox2 are checked against a record's pin1 and pin2, phoneBox against its
     * phone, and adminPinBox holds the new PIN to store.
     */
    EditText userNameBox, pinBox1, pinBox2, emailBox, phoneBox,adminPinBox;
    Button registerButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_registration);

        userNameBox = (EditText) findViewById(R.id.ed_UserName);
        pinBox1 = (EditText) findViewById(R.id.ed_PIN1);
        pinBox2 = (EditText) findViewById(R.id.ed_PIN2);
        emailBox = (EditText) findViewById(R.id.ed_adminEmail);
        phoneBox = (EditText) findViewById(R.id.ed_adminPhone);
        adminPinBox = (EditText) findViewById(R.id.ed_aminPIN);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        registerButton = (Button) findViewById(R.id.BTN_AdminRegistration);
        registerButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                public void onClick(View v) {
                        // Check if the provided details matched with data base record, if not matched then give message to try again......

                        // Get reference to root node of your database.............
                        DatabaseReference ref = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();
                        // The whole r_admin node is fetched, so every admin record is downloaded
                        // and compared on the device.
                        DatabaseReference teacherRef = ref.child(AppState.databaseRootName).child("r_admin");

                        // A single-value listener reads the current data once and then detaches,
                        // so each click triggers its own fresh read.
                        teacherRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // The bar appears only after the data has arrived, so it covers
                                // the local comparison, not the network wait.
                                progressBar.setVisibility(View.VISIBLE);
                                String userName = userNameBox.getText().toString().trim();
                                long pin1, pin2, adminPhn;
                                // All three values must parse as long; an empty box or any
                                // non-digit throws NumberFormatException, which ends with an alert
                                // before any record is examined.
                                try {
                                    pin1 = Long.parseLong(pinBox1.getText().toString().trim());
                                    pin2 = Long.parseLong(pinBox2.getText().toString().trim());
                                    adminPhn = Long.parseLong(phoneBox.getText().toString().trim());
                                } catch (NumberFormatException e) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    AppUtils.showAlert(Admin_registration.this, "Registration Fail...", "Giving data is not correct!!!");
                                    return;
                                }
                                Boolean flag = false;
                                String nameInDB;
                                long pinInDB1, pinInDB2;
                                long phnInDB;

                                // Each child's key is the user name, and its pin1, pin2 and phone
                                // are read as Long and compared by value after unboxing.
                                for(DataSnapshot ds : dataSnapshot.getChildren()) {
                                    nameInDB = ds.getKey();
                                    pinInDB1 = ds.child("pin1").getValue(Long.class);
                                    pinInDB2 = ds.child("pin2").getValue(Long.class);
                                    phnInDB = ds.child("phone").getValue(Long.class);
                                    String email = ds.child("email").getValue(String.class);
                                    Boolean flagInDB = ds.child("flag").getValue(Boolean.class);

                                    // All five conditions must hold, so a record whose flag is
                                    // already true is skipped, and a wrong phone fails even with
                                    // correct pins; for example, name "admin1", pins 12 and 34 and
                                    // phone 9876543210 must all equal the stored values exactly.
                                    if(nameInDB.equals(userName)&&(flagInDB==false)&&(pin1 == pinInDB1)&&(pin2 == pinInDB2)&&(adminPhn == phnInDB)){
                                        flag = true;
                                        // The name box is refilled with the stored key, and its
                                        // text is read back when the name is saved to preferences.
                                        userNameBox.setText(nameInDB);
                                        pinBox1.setText(String.valueOf(pinInDB1));
                                        int adminPin;
                                        try {
                                            // A non-numeric admin PIN hides the bar and focuses
                                            // that box, ending the callback with no message and
                                            // nothing written.
                                            adminPin = Integer.parseInt(adminPinBox.getText().toString().trim());
                                        } catch (NumberFormatException e) {
                                            progressBar.setVisibility(View.INVISIBLE);
                                            adminPinBox.requestFocus();
                                            return;
                                        }

                                        // Write this pin to Database at Admin table at location R_Admin
                                        DatabaseReference pinRef = FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                .getReference()
                                                .child(AppState.databaseRootName);
                                        // The PIN is stored as an integer at the record named by
                                        // nameInDB under the AdminPrefs keys, and setting the flag
                                        // true stops this record from matching on a later attempt.
                                        pinRef.child(AdminPrefs.adminType).child(nameInDB).child(AdminPrefs.adminPin).setValue(adminPin);
                                        pinRef.child(AdminPrefs.adminType).child(nameInDB).child(AdminPrefs.flag).setValue(true);

                                        // Hide the progress bar........
                                        progressBar.setVisibility(View.INVISIBLE);
                                        // Write this pin to Shared preferences with type admin......
                                        SharedPreferences sharedPref = getSharedPreferences(Parent_authentication.preferencesName,Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("studentname",userNameBox.getText().toString().trim());
                                        editor.putString("type","r_admin");
                                        editor.putInt("pin",adminPin);
                                        // commit writes the name, type and PIN synchronously, so
                                        // they are stored before the home screen starts.
                                        editor.commit();

                                        //Take user to Homescreern Java class...............
                                        Intent homeScreenIntent = new Intent(Admin_registration.this,HomeScreen.class);
                                        startActivity(homeScreenIntent);
                                        // Returning stops at the first matching record, so later
                                        // records are never checked.
                                        return;
                                    }
                                }

                                //Hide progress bar.........
                                progressBar.setVisibility(View.INVISIBLE);
                                // Every path that finds a match returns earlier, so reaching this
                                // point means no record matched and flag is still false.
                                if(!flag){
                                    // Give Message you registration is not proper.............
                                    new AlertDialog.Builder(Admin_registration.this)
                                            .setTitle("Registration Fail...")
                                            .setMessage("Giving data is not correct!!!")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // Just set focus to username field so that use can provide data again.................
                                                    userNameBox.requestFocus();
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                            }
                            // A cancelled read shows nothing, and the bar needs no reset because
                            // it only becomes visible inside onDataChange.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }
                }
        );
    }
}
