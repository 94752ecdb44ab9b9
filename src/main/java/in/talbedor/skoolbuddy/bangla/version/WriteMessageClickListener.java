/*
 * Handles a tap on the header row of a notice card built by either notice listener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Opens the write-message screen from a card header without touching AppState.messageKey, so the
 * last key set by MessageItemClickListener stays in place.
 */
final class WriteMessageClickListener implements View.OnClickListener {
    final UploadAnswerSheetDisplayMessageFragment fragment;

    WriteMessageClickListener(UploadAnswerSheetDisplayMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // A fresh fragment each tap. It is added over the notice list in the container for the
        // user's role and put on the back stack, so Back returns to the list; roles other than
        // "r_teacher" and "r_admin" open nothing.
        UploadAnswerSheetWriteMessageFragment writeMessageFragment = new UploadAnswerSheetWriteMessageFragment();
        FragmentManager fragmentManager = fragment.getFragmentManager();

        if (AppState.userRole.equals("r_teacher")) {
            fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment, writeMessageFragment, "UploadAnswerSheetWriteMessage")
                    .addToBackStack(null).commit();
        }
        if (AppState.userRole.equals("r_admin")) {
            fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, writeMessageFragment, "UploadAnswerSheetWriteMessage")
                    .addToBackStack(null).commit();
        }

    }
}
