/*
 * Keeps the selection state of the student list in step with each checkbox. A change recolours the
 * roll cell, adds or removes a student key in AppState.selectedStudentKeys, and updates the
 * fragment's selectedCount, which decides whether the notice button is enabled.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class StudentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UploadAnswerSheetSelectStudentFragment fragment;

    final TextView rollView;
    final CheckBox checkBox;
    final LinearLayout layout;
    final String className;
    final String section;

    StudentCheckListener(UploadAnswerSheetSelectStudentFragment fragment, TextView rollView, String className, String section, CheckBox checkBox, LinearLayout layout) {
        this.fragment = fragment;
        this.rollView = rollView;

        this.className = className;
        this.section = section;

        this.checkBox = checkBox;
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Drops everything but digits from the roll text; with class "7", section "B" and roll
        // text "12", keyStudent becomes "s_7_B_12". The same key is rebuilt on uncheck, so the
        // remove matches the earlier add.
        String keyRoll = this.rollView.getText().toString().trim().replaceAll("[^0-9]", "");

        String keyStudent = "s_" + this.className + "_" + this.section + "_" + keyRoll;

        if (this.checkBox.isChecked()) {
            this.layout.setBackgroundResource(R.color.colorAccent);


            AppState.selectedStudentKeys.add(keyStudent);

            // the button is only enabled while exactly one student is selected
            this.fragment.selectedCount++;
            // Example: checking two students gives counts 1 then 2, enabling and then disabling
            // the button; unchecking one brings the count back to 1 and enables it again.
            if (this.fragment.selectedCount == 1) {
                this.fragment.noticeButton.setEnabled(true);
            } else {
                this.fragment.noticeButton.setEnabled(false);
                return;
            }


        } else {
            // bluegray1 is the colour StudentListListener first gave the roll cell, so unchecking
            // restores the unselected look.
            this.layout.setBackgroundResource(R.color.bluegray1);


            AppState.selectedStudentKeys.remove(keyStudent);

            this.fragment.selectedCount--;
            if (this.fragment.selectedCount == 1) {
                this.fragment.noticeButton.setEnabled(true);
            } else {
                this.fragment.noticeButton.setEnabled(false);
                return;
            }
        }
    }
}
