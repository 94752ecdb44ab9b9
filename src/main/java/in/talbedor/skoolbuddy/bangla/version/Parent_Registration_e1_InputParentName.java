/*
 * Asks for the guardian's name and stores it trimmed and lower-cased at
 * r_parent/p_<ID>/guardian_name. It then adds the name to the passed-on extras as "parentname" and
 * opens the first PIN screen. An empty name shows an alert, refocuses the field and stays on this
 * screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Parent_Registration_e1_InputParentName extends AppCompatActivity {

    ProgressBar progressBar;
    EditText parentNameInput;
    ImageButton nextButton;
    Bundle extras;

    String spareText1 = "", spareText2 = "", spareText3 = "", spareText4 = "";

    String parentName = "";
    String parentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__registration_e1__input_parent_name);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        parentNameInput = findViewById(R.id.textParentName);
        nextButton = findViewById(R.id.childParentName);
        extras = getIntent().getExtras();
        // The intent's extras must hold "ID"; it selects the parent node that gets written.
        parentId = extras.getString("ID");

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Normalised before the check, e.g. "  Ab Cd " becomes "ab cd", and input made
                // only of spaces counts as empty.
                parentName = parentNameInput.getText().toString().trim().toLowerCase();

                //Validate name input
                if (TextUtils.isEmpty(parentName)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    AppUtils.showAlertWithFocus(Parent_Registration_e1_InputParentName.this, getString(R.string.Error_CodeA000), getString(R.string.please_enter_parent_name), parentNameInput);
                    //Focus on the input text slot and show keyboard automatically
                    parentNameInput.requestFocus();
                    showSoftKeyboard(parentNameInput);
                    return;
                } else {
                    DatabaseReference fdb = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    // The write is not awaited, so navigation below happens whatever its outcome.
                    fdb.child("r_parent").child("p_"+parentId).child("guardian_name").setValue(parentName);
                }
                // Changes the bundle taken from the intent in place, so it now carries both "ID"
                // and "parentname".
                extras.putString("parentname", parentName);
                Intent i = new Intent(Parent_Registration_e1_InputParentName.this, Parent_Registration_f1_InputmPIN1_Input.class);
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility before the next screen
                // opens.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                i.putExtras(extras);
                progressBar.setVisibility(View.INVISIBLE);
                startActivity(i);
            }
        });
    }

    //method to force keyboard to open immediately on new activity
    public void showSoftKeyboard(View view) {
        // Shows the keyboard only if the view takes focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
