/*
 * Handles a tap on the message row of a notice card built by either notice listener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the write-message screen for one notice and passes the notice key through
 * AppState.messageKey.
 */
final class MessageItemClickListener implements View.OnClickListener {
    final UploadAnswerSheetDisplayMessageFragment fragment;
    final TextView keyView;

    MessageItemClickListener(UploadAnswerSheetDisplayMessageFragment fragment, TextView keyView) {
        this.fragment = fragment;
        this.keyView = keyView;
    }

    @Override
    public final void onClick(View v) {
        // The key comes from the card's hidden TextView and is trimmed before it is stored; it
        // stays in AppState until the next message tap, since header taps leave it alone.
        AppState.messageKey = this.keyView.getText().toString().trim();

        UploadAnswerSheetWriteMessageFragment writeMessage = new UploadAnswerSheetWriteMessageFragment();
        FragmentManager fragmentManager = fragment.getFragmentManager();

        // Only the roles "r_teacher" and "r_admin" pick a container; for any other role the key is
        // still stored but no fragment is added. add keeps the notice list underneath, and
        // addToBackStack lets Back remove the new screen.
        if (AppState.userRole.equals("r_teacher")) {
            fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment, writeMessage, "UploadAnswerSheetWriteMessage")
                    .addToBackStack(null).commit();
        }
        if (AppState.userRole.equals("r_admin")) {
            fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, writeMessage, "UploadAnswerSheetWriteMessage")
                    .addToBackStack(null).commit();
        }

    }
}
