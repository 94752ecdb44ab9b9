/*
 * Reacts to a student row's checkbox being ticked or cleared. It rebuilds that student's record
 * key from the row's roll text and the fragment's selected class and section, then adds or removes
 * the key in AppState.selectedStudentKeys. It also moves the fragment's checkedCount up or down,
 * recolours the row's roll area, and enables the notice button only while exactly one row is
 * ticked.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {


	private final StudentSelectFragment fragment;
	private final TextView rollView;
	private final String className;
	private final String sectionName;
	private final CheckBox box;
	private final LinearLayout rollBar;

	CheckedChangeListener(StudentSelectFragment fragment,
	                      TextView studentRoll1,
	                      String selectedClass,
	                      String selectedSection,
	                      CheckBox checkBox,
	                      LinearLayout rollLayout) {
		this.fragment  = fragment;
		this.rollView = studentRoll1;
		this.className = selectedClass;
		this.sectionName = selectedSection;
		box = checkBox;
		rollBar = rollLayout;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

		String rollInputString = rollView.getText()
				.toString().trim();
		// Every non-digit is stripped, so class 7, section A and roll text "12" give the key
		// s_7_A_12, the same form RegisterStudentFragment writes.
		String chk = rollInputString.replaceAll("[^0-9]", "");
		String studentRegistrationNumber =
				"s"+"_"+ className +"_"+ sectionName +"_"+chk;

		if (box.isChecked()) {
			rollBar.setBackgroundResource(R.color.colorAccent);
			AppState.selectedStudentKeys.add(studentRegistrationNumber);
			fragment.checkedCount = fragment.checkedCount +1;
			// With the count at 1 the button is enabled; ticking a second row makes the count 2
			// and disables it.
			if(fragment.checkedCount == 1){
				fragment.noticeButton.setEnabled(true);
			}

			else {
				fragment.noticeButton.setEnabled(false);
			}
		} else {

			rollBar.setBackgroundResource(R.color.bluegray1);
			AppState.selectedStudentKeys.remove(studentRegistrationNumber);
			// Unticking from two rows down to one re-enables the button, and dropping to zero
			// disables it.
			fragment.checkedCount = fragment.checkedCount -1;
			if(fragment.checkedCount == 1){
				fragment.noticeButton.setEnabled(true);
			}

			else {
				fragment.noticeButton.setEnabled(false);
			}
		}
	}
}
