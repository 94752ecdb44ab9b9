/*
 * StudentCountListener creates one instance per section toggle, bound to the SectionFragment whose
 * fields it updates. The toggle's integer tag, 1 to 12, selects the highlight layout with the same
 * number, and the trimmed toggle text is the section name. A tag outside that range skips the
 * recolouring but still updates the list and the count. The shared checkedCount is the only input
 * to the button rules at the end of onCheckedChanged.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * Keeps one toggle's highlight, AppState.sectionList and checkedCount in step with its checked
 * state, then updates which action buttons are enabled.
 */
final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    /**
     * The tag is read from compoundButton and the text from toggle; StudentCountListener registers
     * each listener on the same toggle it passes in, so both refer to one view.
     */
    final SectionFragment fragment;
    final ToggleButton toggle;
    ToggleCheckedListener(SectionFragment fragment,ToggleButton toggle)
    {
        this.fragment=fragment;
        this.toggle=toggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        if (isChecked)
        {   // highlighting the section and adding it to the section list
            // The cast unboxes the Integer tag that StudentCountListener set; a toggle without an
            // Integer tag would throw here.
            int tag = (int) compoundButton.getTag();
            LinearLayout toBeHighlighted = null;
            switch (tag)
            {
                case 1:
                    toBeHighlighted = fragment.highlightLayout1;
                    break;
                case 2:
                    toBeHighlighted = fragment.highlightLayout2;
                    break;
                case 3:
                    toBeHighlighted = fragment.highlightLayout3;
                    break;
                case 4:
                    toBeHighlighted = fragment.highlightLayout4;
                    break;
                case 5:
                    toBeHighlighted = fragment.highlightLayout5;
                    break;
                case 6:
                    toBeHighlighted = fragment.highlightLayout6;
                    break;
                case 7:
                    toBeHighlighted = fragment.highlightLayout7;
                    break;
                case 8:
                    toBeHighlighted = fragment.highlightLayout8;
                    break;
                case 9:
                    toBeHighlighted = fragment.highlightLayout9;
                    break;
                case 10:
                    toBeHighlighted = fragment.highlightLayout10;
                    break;
                case 11:
                    toBeHighlighted = fragment.highlightLayout11;
                    break;
                case 12:
                    toBeHighlighted = fragment.highlightLayout12;
                    break;

            }
            if (toBeHighlighted != null)
                toBeHighlighted.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.toggleon));

            // The same trimmed text is used for the removal below, so checking and unchecking act
            // on the same entry.
            AppState.sectionList.add(toggle.getText().toString().trim());
            fragment.checkedCount++;

        } else {
            // Unchecking finds the same layout by tag and restores the off colour.
            int tag = (int) compoundButton.getTag();
            LinearLayout toBeHighlighted = null;
            switch (tag) {
                case 1:
                    toBeHighlighted = fragment.highlightLayout1;
                    break;
                case 2:
                    toBeHighlighted = fragment.highlightLayout2;
                    break;
                case 3:
                    toBeHighlighted = fragment.highlightLayout3;
                    break;
                case 4:
                    toBeHighlighted = fragment.highlightLayout4;
                    break;
                case 5:
                    toBeHighlighted = fragment.highlightLayout5;
                    break;
                case 6:
                    toBeHighlighted = fragment.highlightLayout6;
                    break;
                case 7:
                    toBeHighlighted = fragment.highlightLayout7;
                    break;
                case 8:
                    toBeHighlighted = fragment.highlightLayout8;
                    break;
                case 9:
                    toBeHighlighted = fragment.highlightLayout9;
                    break;
                case 10:
                    toBeHighlighted = fragment.highlightLayout10;
                    break;
                case 11:
                    toBeHighlighted = fragment.highlightLayout11;
                    break;
                case 12:
                    toBeHighlighted = fragment.highlightLayout12;
                    break;
            }
            if (toBeHighlighted != null)
                toBeHighlighted.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.toggleoff));

            AppState.sectionList.remove(toggle.getText().toString().trim());
            // The count moves in step with the list, so it equals the number of checks not yet
            // undone across all toggles.
            fragment.checkedCount--;
        }

        // Student selection needs exactly one checked section. For example, checking A then B
        // gives counts 1 then 2, which enables and then disables the student button while Send
        // stays enabled.
        if (fragment.checkedCount == 1)

            fragment.selectStudentButton.setEnabled(true);

        else

            fragment.selectStudentButton.setEnabled(false);

        // Send is enabled for any positive count; at zero, for example after unchecking the only
        // section, both buttons are disabled again.
        if (fragment.checkedCount <= 0)
        {
            fragment.selectStudentButton.setEnabled(false);
            fragment.sendButton.setEnabled(false);
        }
        else
            fragment.sendButton.setEnabled(true);
    }
}
