/*
 * Builds the message screen and wires its buttons; the attachment count is read from AppState both
 * while the view is created and again in onResume.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;

/**
 * Message screen: attach opens the photo gallery activity, send shows a maintenance dialog, and
 * the heading shows AppState.attachmentCount.
 */
public final class UploadAnswerSheetWriteMessageFragment extends Fragment {

    EditText messageBox;
    Button sendButton, attachButton;
    public TextView selectedCountView;
    ProgressBar progressBar;


    /**
     * Filled below from AppState.sectionList each time the view is created.
     */
    String messageText = "";

    public UploadAnswerSheetWriteMessageFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_upload_answer_sheet__teacher_e1__write_message, container, false);

        messageBox = inflatedView.findViewById(R.id.editText_messageBox);
        sendButton = inflatedView.findViewById(R.id.btn_sendNotice);
        attachButton = inflatedView.findViewById(R.id.BTN_ATTACH);
        selectedCountView = inflatedView.findViewById(R.id.classWorkImageSedingHeading);
        progressBar = inflatedView.findViewById(R.id.progressBar);

        progressBar.setVisibility(View.INVISIBLE);

        // Sorts the shared list in place, so other screens that read AppState.sectionList
        // afterwards see the sorted order; ["B", "A"] becomes ["A", "B"], and its last entry
        // becomes "B".
        Collections.sort(AppState.sectionList);
        for (String sec : AppState.sectionList) {
            // Joins the sections with no separator: ["A", "B"] gives "AB".
            messageText += sec;
        }

        messageBox.requestFocus();

        // Shows the count only when it is positive, and leaves the heading empty for 0 or less.
        if (AppState.attachmentCount > 0) {
            selectedCountView.setText(String.valueOf(AppState.attachmentCount));
        } else {
            selectedCountView.setText("");
        }


        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                Intent intent = new Intent(getActivity(), UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.class);
                // Leaves this fragment in place; when this screen resumes after the gallery
                // activity, onResume rereads the count.
                startActivity(intent);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // setCancelable(false) means Back and outside touches do not close the dialog, so
                // only the positive button, handled by MaintenanceDialogListener, dismisses it;
                // the typed message is not read.
                new AlertDialog.Builder(getContext())
                        .setTitle("Photo upload Server under maintenance")
                        .setMessage("Photo upload Server under maintenance")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new MaintenanceDialogListener(UploadAnswerSheetWriteMessageFragment.this))
                        .setIcon(R.drawable.maintenance)
                        .show();


            }
        });


        return inflatedView;

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs after onCreateView and on every return to this screen, and it always writes the
        // number, so a count of 0 appears as "0" here even though onCreateView left the heading
        // empty.
        selectedCountView.setText(String.valueOf(AppState.attachmentCount));
    }
}
