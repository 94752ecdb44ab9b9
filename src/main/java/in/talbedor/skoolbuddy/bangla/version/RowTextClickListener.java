/*
 * Toggles a row's check box when its name or row is tapped, which in turn fires the box's change
 * listener and its database write.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.view.View;
import android.widget.CheckBox;

final class RowTextClickListener implements View.OnClickListener {
   final CheckBox box;
    final AdminAttendanceRegularFragment fragment;

    RowTextClickListener(AdminAttendanceRegularFragment fragment, CheckBox box) {
        this.fragment = fragment;
        this.box = box;
    }

    @Override
    public void onClick(View view) {
        if( box.isChecked()){
            box.setChecked(false);
        }else{
            box.setChecked(true);
        }
    }
}
