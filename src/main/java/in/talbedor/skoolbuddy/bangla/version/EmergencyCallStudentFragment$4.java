package in.talbedor.skoolbuddy.bangla.version;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tracks one row's checkbox. It colours the roll column, adds or removes the student's key in
 * AppState.selectedStudentKeys, and keeps selectedCount in step.
 */
final class EmergencyCallStudentFragment$4 implements android.widget.CompoundButton.OnCheckedChangeListener {

    final EmergencyCallStudentFragment fragment;
    final CheckBox checkBox;
    private final TextView studentRollView;
    private final String studentClass;
    private final String studentSection;
    private final LinearLayout thirdColourBar;

    EmergencyCallStudentFragment$4(EmergencyCallStudentFragment emergencyCallStudentFragment, TextView studentRollView, String studentClass, String studentSection, CheckBox checkBox, LinearLayout thirdColourBar){
        fragment = emergencyCallStudentFragment;
        this.studentClass = studentClass;
        this.studentSection = studentSection;
        this.checkBox = checkBox;
        this.thirdColourBar = thirdColourBar;
        this.studentRollView = studentRollView;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // Rebuilds the key from the displayed roll. Class "5", section "a" and roll text "12" give
        // "s_5_a_12", the same form the row was parsed from.
        String stringRoll = studentRollView.getText().toString().trim().replaceAll("[^0-9]", "");
        String studentKey = "s_" + studentClass + "_" + studentSection + "_" + stringRoll;

        if (checkBox.isChecked()) {
            thirdColourBar.setBackgroundResource(R.color.colorAccent);
            AppState.selectedStudentKeys.add(studentKey);
            fragment.selectedCount = (fragment.selectedCount + 1);
            // The button is enabled only while exactly one student is checked. None, or two or
            // more, disable it.
            if (fragment.selectedCount == 1) {
                fragment.noticeButton.setEnabled(true);
            } else {
                fragment.noticeButton.setEnabled(false);
            }
        } else {
            thirdColourBar.setBackgroundResource(R.color.bluegray1);
            // ArrayList.remove drops only the first equal key, matching the single add made when
            // the box was checked.
            AppState.selectedStudentKeys.remove(studentKey);
            fragment.selectedCount = (fragment.selectedCount - 1);
            if (fragment.selectedCount == 1) {
                fragment.noticeButton.setEnabled(true);
            } else {
                fragment.noticeButton.setEnabled(false);
            }
        }
    }

}
