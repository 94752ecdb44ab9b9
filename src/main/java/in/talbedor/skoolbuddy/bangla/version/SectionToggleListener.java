/*
 * Reacts to a section ToggleButton being checked or unchecked in
 * StudentSummarySelectSectionFragment. The button's Integer tag picks one of the fragment's twelve
 * toggleBg containers, whose background is set to the on or off colour. The trimmed button text is
 * added to or removed from AppState.sectionList, and the fragment's checkedCount goes up or down
 * with it. After every change the fragment's next button is enabled only when exactly one section
 * is checked.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

final class SectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    final StudentSummarySelectSectionFragment fragment;
    final ToggleButton toggleButton;

    /**
     * The button is kept so its label can be read on each change. SectionCountListener sets this
     * listener on that same button.
     */
    SectionToggleListener(StudentSummarySelectSectionFragment fragment, final ToggleButton toggleButton) {
        this.fragment = fragment;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            LinearLayout toggledbg;
            // The tag must be an Integer set by SectionCountListener. A missing tag fails when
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
            AppState.sectionList.add(toggleButton.getText().toString().trim());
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

            AppState.sectionList.remove(toggleButton.getText().toString().trim());
            fragment.checkedCount--;
        }

        // Exactly one is required. With two sections checked, checkedCount is 2 and the button is
        // disabled, so the next step is reachable only with a single section checked.
        if (fragment.checkedCount == 1) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
    }
}
