/*
 * Click handler for the positive button of the send dialog in
 * UploadAnswerSheetWriteMessageFragment; onClick does nothing, so the button only closes the
 * dialog.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.DialogInterface;

final class MaintenanceDialogListener implements DialogInterface.OnClickListener {
    final UploadAnswerSheetWriteMessageFragment fragment;

    MaintenanceDialogListener(UploadAnswerSheetWriteMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
