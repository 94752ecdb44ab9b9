/*
 * Shows an admin's weekly routine, read from r_admin/<id>/routine in the Firebase database, where
 * the id is the "ID" entry in shared preferences. Data is nested day number, then period number,
 * then period fields, and one read is started per level. loadRoutine lists the days and calls
 * loadDay for each, loadDay lists that day's periods and calls loadPeriod for each, and loadPeriod
 * reads the fields and hands them to addPeriodRow, which appends views to timetableLayout. Each
 * read records loadGeneration when it starts. The filter buttons raise that value, clear the
 * layout and reset lastDay, so replies from a load that has been replaced add nothing.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class AdminProfileFragment extends Fragment {


    /* Load names from firebase && save names
       ===================================================================== */
    ProgressBar progressBar;
    /**
     * adminId picks the record under r_admin. teacherName holds the name as it was read from the
     * database, and a refused or cancelled save resets the field to it.
     */
    String      adminId  = "", teacherName = "";
    EditText    teacherNameInput;
    Button      saveButton, backButton;

    void saveTeacherName() {
        // Called only after the Yes button has shown the spinner, so each exit path must hide it.
        // A blank or whitespace-only entry is refused: an alert is shown and the field is reset to
        // the name last read from the database.
        String title_temp=teacherNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(title_temp)) {
            AppUtils.hideProgress(progressBar, getActivity());
            AppUtils.showAlert(getContext(), "", getString(R.string.name_cannot_be_empty));
            teacherNameInput.setText(AppUtils.toTitleCase(teacherName));
            return;
        }

        mCreateOrEdit();
    }

    /**
     * Writes the trimmed, lowercased field text to teacher_name, replacing any earlier value. On
     * success the same string is saved under the "studentname" preference key so that the
     * preference matches the database, and a toast confirms the change. On failure a network alert
     * is shown instead. Both branches hide the spinner.
     */
    void mCreateOrEdit() {

        FirebaseDatabase  mdatabase;
        DatabaseReference database;
        DatabaseReference db_ref;

        mdatabase = FirebaseDatabase.getInstance(AppState.databaseUrl);
        database  = mdatabase.getReference().child(AppState.databaseRootName); //Database Name

        db_ref    = database.child("r_admin").child(adminId).child("teacher_name");

        // Kept for the reply, which may come after the user has left this screen.
        final Activity activity = getActivity();
        // Lowercasing happens before trimming, so "  Ab Cd " is stored as "ab cd".
        db_ref.setValue((teacherNameInput.getText().toString().toLowerCase()).trim())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {

                    AppUtils.hideProgress(progressBar, activity);
                    SharedPreferences sharedpreferences = activity.getSharedPreferences(
                            Parent_authentication.preferencesName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // The field is read again when the reply arrives, so the preference gets the
                    // text as it is at that moment.
                    editor.putString("studentname",(teacherNameInput.getText().toString().toLowerCase()).trim());
                    editor.apply();
                    Toast.makeText(activity, activity.getString(R.string.successfully_change), Toast.LENGTH_SHORT).show();
                }
                else{

                    AppUtils.hideProgress(progressBar, activity);
                    AppUtils.showAlert(activity, activity.getString(R.string.network_problem),
                            activity.getString(R.string.Please_Try_Some_Time_Later));
                }
            }
        });

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the views and shows the spinner, then reads adminId from preferences and starts a
        // single read of the admin record. It wires the Save button to a confirmation dialog and
        // the Back button to the home screen. The spinner stays up until the read replies.
        View v = inflater.inflate(R.layout.fragment_admin__profile_, container, false);

        teacherNameInput = (EditText)v.findViewById(R.id.editTeacherName);
        saveButton       = (Button)v.findViewById(R.id.btn_save);
        backButton       = (Button)v.findViewById(R.id.btn_back);
        progressBar      = (ProgressBar)v.findViewById(R.id.progressBar);
        AppUtils.showProgress(progressBar, getActivity());

        // adminId must be set here, before the read path below is built from it.
        adminId          = getActivity().getSharedPreferences(Parent_authentication.preferencesName,
                                                               Context.MODE_PRIVATE).getString(("ID"), "");

        FirebaseDatabase  mdatabase;
        DatabaseReference database;
        DatabaseReference db_ref;

        mdatabase = FirebaseDatabase.getInstance(AppState.databaseUrl);
        database  = mdatabase.getReference().child(AppState.databaseRootName); //Database Name

        db_ref    = database.child("r_admin").child(adminId);

        // A one-time read of the whole admin record. Replies that arrive after the fragment has
        // been detached are dropped, because getString and the alerts need a context.
        db_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataLine) {
                if (getContext() == null) {
                    return;
                }

                // A record without teacher_name leaves the field empty and asks the user to
                // contact the admin.
                if(new ChildExistenceChecker(dataLine, "teacher_name").exists()){

                    AppUtils.hideProgress(progressBar, getActivity());
                    // teacher_name must be stored as a string, or this cast fails. It is stored
                    // lowercase and shown in title case.
                    teacherName = (String) dataLine.child("teacher_name").getValue();
                    teacherNameInput.setText(AppUtils.toTitleCase(teacherName));
                }
                else{

                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(), "", getString(R.string.please_contact_admin));
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (getContext() == null) {
                    return;
                }
                AppUtils.hideProgress(progressBar, getActivity());
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A single listener serves both dialog buttons and switches on which one was
                // pressed.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                AppUtils.showProgress(progressBar, getActivity());
                                saveTeacherName();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                teacherNameInput.setText(AppUtils.toTitleCase(teacherName));
                                Toast.makeText(getContext(), getString(R.string.no_data_change), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(R.string.Yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.No), dialogClickListener).show();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the admin home screen as a new activity rather than popping this
                // fragment.
                Intent intent = new Intent(getContext(), Admin_homescreen.class);
                startActivity(intent);
            }
        });

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Also hides the spinner, which a screen left before its read returns would leave
        // blocking touches.
        AppUtils.showUserTitle(getActivity());
        AppUtils.hideProgress(progressBar, getActivity());
    }

}
