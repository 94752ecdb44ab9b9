/*
 * Shows the school's helpline number in an editable field and lets the user change it after
 * confirming. onCreateView binds the views, wires the Back and Change buttons and starts a
 * one-time read of school_contact_no that fills the field. Change shows the progress bar and
 * checks the trimmed length. If the length passes, it opens a Yes/No dialog handled by
 * HelplineChangeDialogListener, which writes the value and calls loadHelplineNumber again after a
 * successful save. The package-private view fields are shared with that listener, so they must be
 * bound before any dialog can appear.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class HelplineFragment extends Fragment {
    /**
     * Read by HelplineChangeDialogListener as well as by this class.
     */
    EditText helplineInput;
    Button backButton,changeButton;
    ProgressBar progressBar;



    // loading the existing helpline number from database to edittext
    final void loadHelplineNumber()
    {
        // This is a single-value read: the listener fires once and is then removed, so later
        // database changes reach the field only when this method is called again.
        DatabaseReference reference = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName)
                .child("school_contact_no");
        reference.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // The cast expects phone1 to be stored as a string; if the child is absent,
                // getValue returns null and the field is cleared.
                String phone1 = (String) dataSnapshot.child("phone1").getValue();
                helplineInput.setText(phone1);
                AppUtils.hideProgress(progressBar,getActivity());
            }
            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                AppUtils.hideProgress(progressBar,getActivity());
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate( R.layout.fragment_school__helpline_, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        helplineInput = view.findViewById(R.id.txt_helpline);
        changeButton = view.findViewById(R.id.btn_change);
        backButton = view.findViewById(R.id.btn_back);


        // Starts Admin_homescreen as a new activity rather than popping this fragment off the back
        // stack.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getContext(), Admin_homescreen.class);
                startActivity(intent);
            }
        });

                //when change button is pressed
                changeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Progress is shown before validation, so every outcome (invalid length,
                        // Yes, No or a dismissed dialog) has its own path that hides it again.
                        AppUtils.showProgress(progressBar, getActivity());
                        int length = helplineInput.getText().toString().trim().length();
                        // Only trimmed lengths of exactly 0, 10 or 11 are accepted, and every
                        // character counts, not just digits. For example, " 98765 43210 " trims to
                        // 11 characters and passes, while a 9-character entry shows the error
                        // toast.
                        if (length == 0 || length == 10 || length == 11)
                        {
                            // One listener instance serves both buttons and tells them apart by
                            // the which argument.
                            final HelplineChangeDialogListener dialogListener = new HelplineChangeDialogListener(HelplineFragment.this);
                            new AlertDialog.Builder(getContext())
                                    .setMessage(getString(R.string.are_your_sure_change_the_help_line_number))
                                    .setPositiveButton("Yes", dialogListener)
                                    .setNegativeButton("No", dialogListener)
                                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                                    {
                                        @Override
                                        public void onCancel(DialogInterface dialog)
                                        {
                                            AppUtils.hideProgress(progressBar, getActivity());
                                        }
                                    })
                                    .show();
                        }
                        else
                        {
                            AppUtils.hideProgress(progressBar, getActivity());
                            Toast.makeText(getContext(), getString(R.string.please_give_correct_number), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // Runs after both click listeners are set; the field keeps the layout's initial text until
        // the read returns.
        loadHelplineNumber();
        return view;
    }
}
