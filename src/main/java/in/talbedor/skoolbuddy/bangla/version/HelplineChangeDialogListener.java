/*
 * Handles the Yes and No buttons of the confirmation dialog that HelplineFragment opens before
 * changing the helpline number. On Yes it writes the fragment's trimmed input to
 * school_contact_no/phone1 under the app's root node. When that asynchronous write completes, it
 * hides the progress bar, shows a success or failure toast and, on success, reloads the number
 * from the database. On No it hides the progress bar and reports that nothing changed. Every view
 * and context it touches comes from the fragment passed in.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.DialogInterface;
import android.widget.Toast;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class HelplineChangeDialogListener implements DialogInterface.OnClickListener
{
    /**
     * Fragment whose input field, progress bar and context this listener reads.
     */
    final HelplineFragment fragment;

    HelplineChangeDialogListener(HelplineFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // Only the two buttons that HelplineFragment sets can arrive here; dismissing the dialog
        // without a button goes to the cancel listener set in the fragment instead.
        switch (which)
        {
            // When Yes is pressed, save the new helpline number in the database
            case DialogInterface.BUTTON_POSITIVE:

                //changes done in help line no
                DatabaseReference reference = FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference().child(AppState.databaseRootName)
                        .child("school_contact_no").child("phone1");
                // The trim matches the length check the fragment made before opening the dialog.
                // The progress bar shown when Change was tapped stays visible until onComplete
                // runs.
                reference.setValue(fragment.helplineInput.getText().toString().trim()).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                            @Override
                            public void onComplete(Task<Void> task)
                            {
                                if (task.isSuccessful())
                                {
                                    AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.help_line_number_change), Toast.LENGTH_SHORT).show();
                                    // Rereading the stored value refills the field with what the
                                    // database actually holds rather than what was typed.
                                    fragment.loadHelplineNumber();
                                } else
                                {
                                    AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.cannot_change_helpline), Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                break;

            // When the No is pressed then display this notification
            case DialogInterface.BUTTON_NEGATIVE:
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                Toast.makeText(fragment.getContext(),   fragment.getString(R.string.helpline_number_not_change), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
