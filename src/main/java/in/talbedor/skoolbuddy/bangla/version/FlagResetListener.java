/*
 * Completes the missing-flag path of AttendanceFlagListener: after 0 is written, the fragment's
 * powerLevel becomes 0 and applyPowerLevel checks no option but hides the progress bar.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class FlagResetListener implements OnCompleteListener<Void> {

        final AttendanceFlagListener flagListener;

        FlagResetListener(AttendanceFlagListener flagListener) {
            this.flagListener = flagListener;
        }

        @Override
        public void onComplete(Task<Void> task) {
            // A failed write changes nothing here, so the progress bar stays shown.
            if (task.isSuccessful()) {
                flagListener.fragment.powerLevel = 0;
                flagListener.fragment.applyPowerLevel(flagListener.fragment.powerLevel);
            }
        }
    }
