/*
 * Keeps a row's roll-cell colour and the stored day flag in step with its check box. Any check
 * change, whether from the box, the name or the row, writes 2 for present or 1 for absent. The
 * write goes to that student's absent_present_flag for today.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.firebase.database.FirebaseDatabase;

final class RowCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
 final   AdminAttendanceRegularFragment fragment;
    final CheckBox box;
    final  LinearLayout layout;
    final String studentKey;

    RowCheckChangeListener(AdminAttendanceRegularFragment fragment, CheckBox box, LinearLayout layout, String studentKey) {
        this.fragment = fragment;
        this.box = box;
        this.layout = layout;
        this.studentKey = studentKey;
    }

    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
        //Changing teh color of the rolllayout basedon the layout
        final long valueToBeUpdated;

        // Checked means present (2, accent colour) and unchecked means absent (1, blue-gray).
        // These are the codes CalendarFlagListener reads when it sets each box at build time.
        if(box.isChecked())
        {
            layout.setBackgroundResource(R.color.colorAccent);
            valueToBeUpdated =2;
        }
        else
        {
            layout.setBackgroundResource(R.color.bluegray1);
            valueToBeUpdated=1;
        }
        //update the value to the server.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(fragment.className).child(fragment.sectionName).child(studentKey).child("calendar").child(fragment.monthName + String.valueOf(fragment.year)).child(String.valueOf(fragment.day)).child("absent_present_flag").setValue(valueToBeUpdated);
    }
}
