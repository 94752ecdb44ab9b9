/*
 * Keeps the class-selection screen in step with one class toggle. Switching it on or off recolours
 * that button's row, adds or removes its class name in the shared AppState.classList and moves the
 * fragment's selectedCount up or down. The count then decides which of the section and send
 * buttons can be pressed: send needs at least one class, section exactly one.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

final class ClassToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ClassSelectionFragment fragment;
    /**
     * The same button the listener is attached to; its text, not the tag, is what goes into the
     * class list.
     */
    final ToggleButton toggleButton;

    ClassToggleCheckedListener(ClassSelectionFragment fragment, ToggleButton toggleButton) {
        this.fragment = fragment;
        this.toggleButton = toggleButton;
    }

    /**
     * Runs on every change of the checked state, including changes made from code, so each call
     * moves selectedCount by exactly one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The tag is the 1-based position given by ClassSelectionListListener. Tags above 12
            // change no row colour but still update the list and the count.
            switch ((int) buttonView.getTag()) {
                // Each case lights only the row whose number equals the tag, so tag 3 colours
                // classRow3 and leaves the other rows as they are.
                case 1:
                    this.fragment.classRow1.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 2:
                    this.fragment.classRow2.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 3:
                    this.fragment.classRow3.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 4:
                    this.fragment.classRow4.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 5:
                    this.fragment.classRow5.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 6:
                    this.fragment.classRow6.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 7:
                    this.fragment.classRow7.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 8:
                    this.fragment.classRow8.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 9:
                    this.fragment.classRow9.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 10:
                    this.fragment.classRow10.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 11:
                    this.fragment.classRow11.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
                case 12:
                    this.fragment.classRow12.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleon));
                    break;
            }
            // The trimmed label is the class name ClassSelectionListListener set as the button
            // text; removal below trims the same way, so it finds the string added here.
            AppState.classList.add(this.toggleButton.getText().toString().trim());//Add checked button's class to the list
            // The buttons below are driven by this counter, not by the size of AppState.classList.
            this.fragment.selectedCount++;//Selection count for keeping track of section enabled control
        } else {
            // The same tag-to-row mapping as above, resetting the row to the off colour.
            switch ((int) buttonView.getTag()) {
                case 1:
                    this.fragment.classRow1.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 2:
                    this.fragment.classRow2.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 3:
                    this.fragment.classRow3.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 4:
                    this.fragment.classRow4.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 5:
                    this.fragment.classRow5.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 6:
                    this.fragment.classRow6.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 7:
                    this.fragment.classRow7.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 8:
                    this.fragment.classRow8.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 9:
                    this.fragment.classRow9.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 10:
                    this.fragment.classRow10.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 11:
                    this.fragment.classRow11.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
                case 12:
                    this.fragment.classRow12.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.toggleoff));
                    break;
            }
            // Uses the same trimmed text as the add above, so an on-then-off pair removes the
            // string the on step added.
            AppState.classList.remove(this.toggleButton.getText().toString().trim());//Remove item from the check list
            // Not clamped at zero; it returns to zero only when every switch-on has been matched
            // by a switch-off.
            this.fragment.selectedCount--;//decrement selection count
        }
        // With no class selected neither the section nor the send button can be pressed; any
        // selection enables both, before the check below narrows the section button.
        if (this.fragment.selectedCount <= 0) {
            this.fragment.sectionButton.setEnabled(false);
            this.fragment.sendButton.setEnabled(false);
        } else {
            this.fragment.sectionButton.setEnabled(true);
            this.fragment.sendButton.setEnabled(true);
        }
        // Overrides the section state set above: with selectedCount 1 it stays on, while with 2
        // the block above turns it on and this turns it off, leaving only send enabled.
        if (this.fragment.selectedCount == 1) {
            this.fragment.sectionButton.setEnabled(true);
        } else {
            this.fragment.sectionButton.setEnabled(false);
        }
    }
}
