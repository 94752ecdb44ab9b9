/*
 * First registration step: reads an ID from a text field and, if it is non-empty, opens
 * Parent_Registration_b1_InputChileClass with the ID in the "ID" extra. An empty entry shows an
 * alert and keeps the user here, with focus and the keyboard on the field.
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

import com.google.firebase.auth.FirebaseAuth;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class Parent_Registration_a1_InputChileName extends AppCompatActivity {

    EditText idInput;
    ImageButton idButton;
    /**
     * Holds the trimmed ID from the most recent button press.
     */
    String enteredId = "";
    ProgressBar progressBar;

    private FirebaseAuth auth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__registration_a1__input_chile_name);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        idInput = (EditText) findViewById(R.id.ParentID);
        idButton = (ImageButton) findViewById(R.id.IDButton);

        auth = FirebaseAuth.getInstance();

        idButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggling the soft input hides the keyboard if it is showing, or shows it if it
                // is hidden, before validation runs.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                // Trimming makes an entry of only spaces count as empty.
                enteredId = idInput.getText().toString().trim();

                if (TextUtils.isEmpty(enteredId)) {
                    AppUtils.showAlertWithFocus(Parent_Registration_a1_InputChileName.this,
                            getString(R.string.Error_CodeA000),
                            getString(R.string.Please_Enter_Your_ID),
                            idInput);
                    idInput.requestFocus();
                    showSoftKeyboard(idInput);
                    // Stops here so that an empty ID never reaches the next screen.
                    return;
                }
                else {
                    AppUtils.hideProgress(progressBar, Parent_Registration_a1_InputChileName.this);

                    Bundle extras = new Bundle();
                    // The next screen reads this "ID" key to build the sign-in address and the
                    // parent record path.
                    extras.putString("ID", enteredId);

                    Intent nextScreen = new Intent(Parent_Registration_a1_InputChileName.this, Parent_Registration_b1_InputChileClass.class);
                    nextScreen.putExtras(extras);
                    // This screen is not finished, so Back from the next step returns here.
                    startActivity(nextScreen);
                }
            }
        });
    }


    /**
     * Shows the keyboard only if the view took focus; SHOW_IMPLICIT lets the system decline the
     * request.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
