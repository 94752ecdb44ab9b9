package in.talbedor.skoolbuddy.bangla.version;

import android.view.View;
import android.widget.CheckBox;

/**
 * Changing the checkbox state fires its OnCheckedChangeListener, so the selection bookkeeping
 * happens there rather than here.
 */
final class EmergencyCallStudentFragment$5 implements android.view.View.OnClickListener {

    final EmergencyCallStudentFragment fragment;
    final CheckBox checkBox;

    EmergencyCallStudentFragment$5(EmergencyCallStudentFragment emergencyCallStudentFragment, CheckBox checkBox){
        this.fragment = emergencyCallStudentFragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
