/*
 * Toggles the row's checkbox when the row is tapped; setChecked fires the checkbox's change
 * listener, so a row tap updates the selection just as a direct tap on the box does.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.view.View;
import android.widget.CheckBox;

final class RowClickListener implements View.OnClickListener {

	private final StudentSelectFragment fragment;
	private final CheckBox checkBox;

	RowClickListener(StudentSelectFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		if (checkBox.isChecked()) {checkBox.setChecked(false);}

		else {checkBox.setChecked(true);}
	}
}
