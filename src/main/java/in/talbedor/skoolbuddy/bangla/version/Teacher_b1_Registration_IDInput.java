/*
 * First step of teacher registration: takes a teacher ID, confirms it is a key under r_teacher and
 * that its record has a false flag, then opens the name input screen with the ID as the tID extra.
 * The click handler reads the whole r_teacher node once to find the key. On a hit it issues a
 * second single read of that child to inspect its flag. Each outcome ends either in the next
 * screen or in an error dialog with its own code. Both reads send their failures to showReadError,
 * which also hides the progress bar.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Teacher_b1_Registration_IDInput extends AppCompatActivity {
    ImageButton idButton;
    EditText idField;
    ProgressBar progressBar;
    /**
     * Overwritten on each button press and read later by the asynchronous callbacks, so those
     * callbacks see the ID from the most recent press.
     */
    String teacherId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_b1__registration__idinput);
        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        idButton = findViewById(R.id.teacherIDButton);
        idField = findViewById(R.id.textTeacherID);
        idButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input is rejected before any database access, and no
                // progress bar is shown.
                if (TextUtils.isEmpty(idField.getText().toString().trim())) {
                    new AlertDialog.Builder(Teacher_b1_Registration_IDInput.this)
                            .setTitle("Error Code : A000")
                            .setMessage("Please Enter you ID...")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    idButton.requestFocus();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                    return;
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // Trimmed, so the input " T7 " looks up the key T7. The match below is exact
                    // and case-sensitive.
                    teacherId = idField.getText().toString().trim();
                    final DatabaseReference defaultRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher");
                    defaultRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Boolean siteFlag = false;
                            // Keys under one Firebase node are unique, so at most one child can
                            // match. siteFlag records whether any did, so that the not-found
                            // dialog can be chosen after the loop.
                            for (DataSnapshot info:dataSnapshot.getChildren()){
                                if(info.getRef().getKey().equals(teacherId)){
                                    siteFlag = true;
                                    // The ID exists: check whether it is already registered on a device
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher").child(teacherId).addListenerForSingleValueEvent(new ValueEventListener() {
                                        private boolean registered = false;
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // A record that exists but lacks flag goes to the
                                            // A1000 branch, which asks the user to contact an
                                            // admin.
                                            if(dataSnapshot.exists() && dataSnapshot.hasChild("flag")){
                                                if(dataSnapshot.hasChild("flag")){
                                                    // Teacher_authentication sets this flag to true
                                                    // after it creates the account, so false means the
                                                    // ID has not yet been registered.
                                                    registered = dataSnapshot.child("flag").getValue(boolean.class);
                                                    if(!registered){
                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        Intent intent = new Intent(Teacher_b1_Registration_IDInput.this,Teacher_a1_Registration_NameInput.class);
                                                        intent.putExtra("tID",teacherId);
                                                        // This screen is not finished, so pressing back on
                                                        // the name input screen returns here with the ID
                                                        // still in the field.
                                                        startActivity(intent);

                                                    } else{
                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        new AlertDialog.Builder(Teacher_b1_Registration_IDInput.this)
                                                                .setTitle("Error Code : A010")
                                                                .setMessage("User Already Register to another device")
                                                                .setCancelable(false)
                                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        idButton.requestFocus();
                                                                    }
                                                                })
                                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                                .show();

                                                    }
                                                }
                                            }else{
                                                progressBar.setVisibility(View.INVISIBLE);
                                                new AlertDialog.Builder(Teacher_b1_Registration_IDInput.this)
                                                        .setTitle("Error Code : A1000")
                                                        .setMessage("Please Contact Admin !!!")
                                                        .setCancelable(false)
                                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                idButton.requestFocus();
                                                            }
                                                        })
                                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                                        .show();
                                            }

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            showReadError(databaseError);
                                        }
                                    });
                                }
                            }
                            // Also reached when r_teacher is empty or missing, because then the
                            // loop has no children to compare.
                            if(!siteFlag){
                                progressBar.setVisibility(View.INVISIBLE);
                                new AlertDialog.Builder(Teacher_b1_Registration_IDInput.this)
                                        .setTitle("Error Code : A001")
                                        .setMessage("User ID Miss Match Try Again...")
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                idButton.requestFocus();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            showReadError(databaseError);
                        }
                    });

                }
            }
        });


    }

    /**
     * Shared by the onCancelled of both reads. It hides the progress bar so the bar does not keep
     * spinning behind the dialog. The OK button has no listener and only dismisses the dialog.
     */
    private void showReadError(DatabaseError databaseError) {
        progressBar.setVisibility(View.INVISIBLE);
        new AlertDialog.Builder(Teacher_b1_Registration_IDInput.this)
                .setTitle("Error")
                .setMessage(databaseError.getMessage())
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

}
