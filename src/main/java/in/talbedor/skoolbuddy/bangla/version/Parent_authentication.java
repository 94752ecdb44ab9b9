/*
 * Checks a parent's registration details against the student records in a Firebase Realtime
 * Database, then creates a parent record and signs the parent in on the device.
 * Parent_registration passes the student and parent values as intent extras, and onCreate copies
 * them into fields. Tapping OK starts three single-value reads, each nested in the previous one's
 * success callback. The first finds the student under r_student/class/section, the second picks a
 * free parent key under r_parent and writes the parent, and the third adds the student key under
 * that parent's child_id, saves session values to shared preferences and opens HomeScreen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.MessageHolder;
import in.talbedor.skoolbuddy.bangla.version.classes.ParentInformation;

public class Parent_authentication extends AppCompatActivity {

    EditText userNameInput, passwordInput;
    Button okButton;

    /**
     * Name of the SharedPreferences file that receives the signed-in parent's session values; it
     * is public and static so other classes can open the same file by name.
     */
    public static String preferencesName = "school";

    ProgressBar progressBar;

    /**
     * Replaced in onCreate by the intent extras; getStringExtra returns null for a missing extra,
     * so the "" starting values do not survive.
     */
    String studentClass = "", studentSection = "", studentRoll = "",
            studentName = "", parentName, parentEmail = "", parentPassword = "";


    Boolean verified = false;

    /**
     * Built on each OK tap as "s_<class>_<section>_<roll>" (class 5, section A, roll 12 gives
     * "s_5_A_12") and compared with the child keys under r_student/class/section.
     */
    String studentKey = "";

    /**
     * Key of the new parent node, "p_<parentCount>_<studentKey>", set in the second read and
     * reused by the third read and its write.
     */
    String parentId = "";

    /**
     * Number of existing parent nodes, raised until the key it forms is free; without the "p_"
     * prefix it also becomes the stored "parentID" value.
     */
    int parentCount = 0;
    /**
     * Number of entries already under the new parent's child_id, used as the index of the next
     * child slot.
     */
    int childCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_authentication);


        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden until a database read starts, and hidden again where the chain ends in a result,
        // a dialog or an error.
        progressBar.setVisibility(View.INVISIBLE);

        userNameInput = (EditText)findViewById(R.id.editText_UserName);
        passwordInput = (EditText)findViewById(R.id.editText_UserPassword);
        okButton = (Button)findViewById(R.id.BTN_OK);


        // These keys must match the ones Parent_registration puts, including the capital "S_roll".
        studentClass = getIntent().getStringExtra("s_class");
        studentSection = getIntent().getStringExtra("s_section");
        studentRoll = getIntent().getStringExtra("S_roll");
        studentName = getIntent().getStringExtra("s_name");
        parentName = getIntent().getStringExtra("p_name");


        parentEmail = getIntent().getStringExtra("p_email");
        parentPassword = getIntent().getStringExtra("p_password");

        setTitle("Parent Registration");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Rebuilt on each tap from the class, section and roll extras read in onCreate.
                studentKey = "s_"+studentClass+"_"+studentSection+"_"+studentRoll;

                progressBar.setVisibility(View.VISIBLE);
                // Reads the section's students once instead of subscribing to changes, so later
                // edits do not fire this callback again.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                        .child(AppState.databaseRootName)
                        .child("r_student")
                        .child(studentClass)
                        .child(studentSection)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                // Only a key equal to studentKey is checked further, and both
                                // branches for a match return, so the code after the loop runs
                                // only when no key matched.
                                for(DataSnapshot data: dataSnapshot.getChildren()){

                                    String id= data.getKey();
                                    String name=data.child("name").getValue(String.class);

                                    if(studentKey.equals(id)){


                                        // The stored name must equal the entered name exactly,
                                        // case included; a missing name reads as null, equals
                                        // returns false and the Error-2 branch runs.
                                        if(studentName.equals(name)){
                                            FirebaseDatabase database = FirebaseDatabase.getInstance(AppState.databaseUrl);




                                            database.getReference().child(AppState.databaseRootName)
                                                    .child("r_parent")
                                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {


                                                            // Reset because the field keeps its value from
                                                            // earlier taps.
                                                            parentCount = 0;
                                                            // Counts every parent node under r_parent, across
                                                            // all students.
                                                            for(DataSnapshot d : dataSnapshot.getChildren()){


                                                                parentCount++;
                                                            }

                                                            // Starts at the node count and moves up until the
                                                            // key is unused: with 3 parents and studentKey
                                                            // "s_5_A_12" it tries p_3_s_5_A_12, then
                                                            // p_4_s_5_A_12 if that exists.
                                                            while(dataSnapshot.hasChild("p_"+parentCount+"_"+studentKey)){
                                                                parentCount++;
                                                            }

                                                            parentId = "p_"+parentCount+"_"+studentKey;



                                                            // Name, email and password are written together as
                                                            // the new parent node, replacing anything already
                                                            // stored at parentId.
                                                            ParentInformation parentInformation = new ParentInformation(parentName, parentEmail,
                                                                    parentPassword);


                                                            database.getReference().child(AppState.databaseRootName)
                                                                    .child("r_parent")
                                                                    .child(parentId).setValue(parentInformation);

                                                            // Reads the new parent's child_id list to find the
                                                            // index of the next child slot.
                                                            database.getReference().child(AppState.databaseRootName)
                                                                    .child("r_parent")
                                                                    .child(parentId)
                                                                    .child("child_id")
                                                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                                                            childCount = 0;
                                                                            // With N existing entries the student key goes to
                                                                            // child_N, so 0 entries gives child_0 and 2 entries
                                                                            // gives child_2.
                                                                            for(DataSnapshot d : dataSnapshot.getChildren()){

                                                                                childCount++;
                                                                            }

                                                                            // Wraps the student key so the parent record links
                                                                            // to the matched student.
                                                                            MessageHolder messageHolder = new MessageHolder(studentKey);

                                                                            database.getReference().child(AppState.databaseRootName)
                                                                                    .child("r_parent")
                                                                                    .child(parentId)
                                                                                    .child("child_id")
                                                                                    .child("child_"+childCount)
                                                                                    .setValue(messageHolder);

                                                                            // Session values kept on the device; parentID is
                                                                            // parentId without "p_" (for example "3_s_5_A_12"),
                                                                            // and type holds the database branch name
                                                                            // "r_parent".
                                                                            SharedPreferences preferences = Parent_authentication.this.getSharedPreferences(preferencesName, MODE_PRIVATE);
                                                                            SharedPreferences.Editor editor = preferences.edit();
                                                                            editor.putString("parentID", parentCount+"_"+studentKey);
                                                                            editor.putString("studentclass", studentClass);
                                                                            editor.putString("studentsection", studentSection);
                                                                            editor.putString("studentroll", studentRoll);
                                                                            editor.putString("studentname", studentName);
                                                                            editor.putString("email", parentEmail);
                                                                            editor.putString("password", parentPassword);
                                                                            editor.putString("type", "r_parent");
                                                                            editor.putString("parentname", parentName);

                                                                            // commit writes synchronously, so the values are
                                                                            // stored before HomeScreen starts.
                                                                            editor.commit();

                                                                            progressBar.setVisibility(View.INVISIBLE);
                                                                            startActivity(new Intent(Parent_authentication.this, HomeScreen.class));
                                                                        }

                                                                        // A failed child_id read stops the chain after the
                                                                        // parent node write; only the database error message
                                                                        // is shown.
                                                                        @Override
                                                                        public void onCancelled(DatabaseError databaseError) {
                                                                            progressBar.setVisibility(View.INVISIBLE);
                                                                            new AlertDialog.Builder(Parent_authentication.this)
                                                                                    .setMessage(databaseError.getMessage())
                                                                                    .setPositiveButton(android.R.string.ok, null)
                                                                                    .show();
                                                                        }
                                                                    });



                                                        }

                                                        // A failed r_parent read stops the chain before
                                                        // anything is written, and the error message is
                                                        // shown in a dialog.
                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError) {
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            new AlertDialog.Builder(Parent_authentication.this)
                                                                    .setMessage(databaseError.getMessage())
                                                                    .setPositiveButton(android.R.string.ok, null)
                                                                    .show();
                                                        }
                                                    });



                                            // Leaves onDataChange so the Error-1 dialog after the
                                            // loop does not show while the nested reads run.
                                            return;
                                        }
                                        else{
                                            // The key matched but the stored name did not, so the
                                            // chain stops with Error-2.
                                            progressBar.setVisibility(View.INVISIBLE);

                                            new AlertDialog.Builder(Parent_authentication.this)
                                                    .setTitle("Error-2(10020)")
                                                    .setMessage("Student Not Found")

                                                    // Specifying a listener allows you to take an action before dismissing the dialog.
                                                    // The dialog is automatically dismissed when a dialog button is clicked.
                                                    .setCancelable(false)
                                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        // While focusView is null, as it is when the dialog
                                                        // is built, tapping Yes opens Parent_registration
                                                        // again.
                                                        EditText focusView = null;
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (focusView != null) {
                                                                focusView.requestFocus();
                                                            } else{
                                                                // Starts a new Parent_registration on top of this
                                                                // activity without finishing it, so the form is
                                                                // shown empty.
                                                                Intent i= new Intent(Parent_authentication.this, Parent_registration.class);
                                                                startActivity(i);
                                                            }
                                                        }
                                                    })

                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .show();

                                            return;
                                        }

                                    }

                                }



                                // Reached when no key in the section equals studentKey, including
                                // when the section has no students or does not exist.
                                new AlertDialog.Builder(Parent_authentication.this)
                                        .setTitle("Error-1(10010)")
                                        .setMessage("Student Not Found")


                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            EditText focusView = null;
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (focusView != null) {
                                                    focusView.requestFocus();
                                                } else{
                                                    Intent i= new Intent(Parent_authentication.this, Parent_registration.class);
                                                    startActivity(i);
                                                }

                                            }
                                        })


                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();

                                // Hidden after the dialog is shown, since this path ends the
                                // chain.
                                progressBar.setVisibility(View.INVISIBLE);
                            }

                            // The first read failed, so nothing was written; the database error
                            // message is shown with an OK button.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressBar.setVisibility(View.INVISIBLE);
                                new AlertDialog.Builder(Parent_authentication.this)
                                        .setMessage(databaseError.getMessage())
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
                            }
                        });



            }
        });


    }
}
