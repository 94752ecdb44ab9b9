package in.talbedor.skoolbuddy.bangla.version;

import android.view.View;
import android.widget.CheckBox;

/**
 * The same toggle as RowTextClickListener, attached to the whole row so any tap on it flips the
 * box.
 */
final class RowClickListener implements View.OnClickListener {
 final CheckBox box;
    final  AdminAttendanceFragment2 fragment;

    RowClickListener(AdminAttendanceFragment2 fragment, CheckBox box) {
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
