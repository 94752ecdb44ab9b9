/*
 * Reacts to a class ToggleButton being checked or unchecked in StudentSummarySelectClassFragment.
 * The button's Integer tag, set by ClassItemsListener, picks one of the fragment's twelve toggleBg
 * containers for the on or off colour. The trimmed label is added to or removed from
 * AppState.classList, where StudentSummarySelectSectionFragment later reads the chosen class, and
 * the fragment's checkedCount follows each change. The select section button's enabled state is
 * recomputed after every change.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StudentSummarySelectClassFragment fragment;
    final ToggleButton toggleButton;

    /**
     * The button is kept so its label can be read on each change. ClassItemsListener sets this
     * listener on that same button.
     */
    ToggleCheckListener(final StudentSummarySelectClassFragment fragment, final ToggleButton toggleButton) {
        this.fragment = fragment;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            LinearLayout toggledbg;
            // The tag must be an Integer set by ClassItemsListener. A missing tag fails when
            // unboxed, and any other type fails the cast.
            int buttontag = (Integer)buttonView.getTag();
            switch (buttontag) {
                case 1:
                    toggledbg = fragment.toggleBg1;
                    break;
                case 2:
                    toggledbg = fragment.toggleBg2;
                    break;
                case 3:
                    toggledbg = fragment.toggleBg3;
                    break;
                case 4:
                    toggledbg = fragment.toggleBg4;
                    break;
                case 5:
                    toggledbg = fragment.toggleBg5;
                    break;
                case 6:
                    toggledbg = fragment.toggleBg6;
                    break;
                case 7:
                    toggledbg = fragment.toggleBg7;
                    break;
                case 8:
                    toggledbg = fragment.toggleBg8;
                    break;
                case 9:
                    toggledbg = fragment.toggleBg9;
                    break;
                case 10:
                    toggledbg = fragment.toggleBg10;
                    break;
                case 11:
                    toggledbg = fragment.toggleBg11;
                    break;
                case 12:
                    toggledbg = fragment.toggleBg12;
                    break;
                // Tags above 12 have no background container, so the colour change is skipped, but
                // the list and the count below still change.
                default:
                    toggledbg = null;
                    break;
            }
            if (toggledbg != null) {
                toggledbg.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.toggleon));
            }

            // The label is trimmed before it is stored so that it matches the trimmed label
            // removed on uncheck.
            AppState.classList.add(toggleButton.getText().toString().trim());
            fragment.checkedCount++;

        } else {

            LinearLayout toggledbg;
            int buttontag = (Integer)buttonView.getTag();
            switch (buttontag) {
                case 1:
                    toggledbg = fragment.toggleBg1;
                    break;
                case 2:
                    toggledbg = fragment.toggleBg2;
                    break;
                case 3:
                    toggledbg = fragment.toggleBg3;
                    break;
                case 4:
                    toggledbg = fragment.toggleBg4;
                    break;
                case 5:
                    toggledbg = fragment.toggleBg5;
                    break;
                case 6:
                    toggledbg = fragment.toggleBg6;
                    break;
                case 7:
                    toggledbg = fragment.toggleBg7;
                    break;
                case 8:
                    toggledbg = fragment.toggleBg8;
                    break;
                case 9:
                    toggledbg = fragment.toggleBg9;
                    break;
                case 10:
                    toggledbg = fragment.toggleBg10;
                    break;
                case 11:
                    toggledbg = fragment.toggleBg11;
                    break;
                case 12:
                    toggledbg = fragment.toggleBg12;
                    break;
                default:
                    toggledbg = null;
                    break;
            }
            if (toggledbg != null) {
                toggledbg.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.toggleoff));
            }
            // Removal uses the same trimmed label that was added on check, so the class text must
            // not change while the button is checked.
            AppState.classList.remove(toggleButton.getText().toString().trim());
            fragment.checkedCount--;

        }

        // This enables the button for any positive count, and the check below then sets its final
        // state.
        if (fragment.checkedCount <= 0) {
            fragment.selectSectionButton.setEnabled(false);
        } else {
            fragment.selectSectionButton.setEnabled(true);
        }

        // The button ends enabled only when exactly one class is checked. For example, two checked
        // classes disable it, so StudentSummarySelectSectionFragment receives one class.
        if (fragment.checkedCount == 1) {
            fragment.selectSectionButton.setEnabled(true);
        } else {
            fragment.selectSectionButton.setEnabled(false);
        }

    }
}
