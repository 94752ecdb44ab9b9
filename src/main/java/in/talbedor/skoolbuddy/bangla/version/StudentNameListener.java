/*
 * Turns one student's name snapshot into a row of the selection list. It takes the roll number
 * from the record key it was built with, then builds a horizontal row with roll, name and checkbox
 * areas. The checkbox is wired to CheckedChangeListener, the row to RowClickListener, and the row
 * is appended to the fragment's studentListLayout. Each row it finishes lowers the fragment's
 * pendingCount, and the progress bar is hidden once that count reaches zero. A failed read goes to
 * the fragment's showReadError.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class StudentNameListener implements ValueEventListener {

	private final StudentSelectFragment fragment;
	/**
	 * This is the record key, in the form s_<class>_<section>_<roll>.
	 */
	private final String key;

	StudentNameListener(StudentSelectFragment fragment, String key) {
		this.fragment = fragment;
		this.key = key;
	}

	@Override
	public final void onDataChange(DataSnapshot dataSnapshot) {

		// The value is cast to String, so the node must hold a string, or the cast throws.
		String studentName =
				(String) dataSnapshot.getValue();

		// The roll number is the part after the third '_' of the record key
		String rollPart = key;

		// For s_7_A_12, cutting after each '_' in turn gives 7_A_12, then A_12, then 12. A class
		// or section that contains '_' would shift the cut, and the parse below would then fail.
		int firstIndex  = rollPart.indexOf('_');
		rollPart =
				rollPart.substring((firstIndex+1));
		rollPart.substring(0, rollPart.indexOf('_'));

		int secondIndex  = rollPart.indexOf('_');
		rollPart =
				rollPart.substring((secondIndex+1));
		rollPart.substring(0, rollPart.indexOf('_'));

		int thirdIndex  = rollPart.indexOf('_');
		rollPart =
				rollPart.substring((thirdIndex+1));

		// A non-numeric tail throws NumberFormatException; this parse runs before the detach check
		// below.
		long studentRoll = Long.parseLong(rollPart);


		// A detached fragment has no Context to build views with, so the row is dropped; this
		// return also skips the pendingCount decrement.
		if (fragment.getContext()==null){
			return;
		}

		LinearLayout singleRowLayout = new LinearLayout(fragment.getContext());
		LinearLayout.LayoutParams rowLayoutParams =
				new LinearLayout.
						LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		rowLayoutParams.setMargins(0,0,0,5);
		singleRowLayout.setLayoutParams(rowLayoutParams);
		singleRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		singleRowLayout.setBackgroundResource(R.color.white);


		//Roll layout of single student
		LinearLayout rollLayout = new LinearLayout(fragment.getContext());
		// The roll, name and checkbox areas get weights 5, 1 and 5 with MATCH_PARENT widths in a
		// horizontal row. Here the negative leftover width is shared by weight, so the roll and
		// checkbox areas each get 1/11 of the row and the name area gets 9/11.
		LinearLayout.LayoutParams rollParams = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,5.0f);
		rollLayout.setLayoutParams(rollParams);
		rollLayout.setBackgroundResource(R.color.bluegray1);


		//Name layout of single student
		LinearLayout nameLayout = new LinearLayout(fragment.getContext());
		LinearLayout.LayoutParams nameParams = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1f);
		nameLayout.setLayoutParams(nameParams);



		//Checkbox Layout
		LinearLayout checkBoxLayout = new LinearLayout(fragment.getContext());
		LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,5.0f);
		checkBoxLayout.setLayoutParams(checkBoxLayoutParams);


		final CheckBox checkBox = new CheckBox(fragment.getContext());


		final TextView studentName1 = new TextView(fragment.getContext());
		final TextView studentRoll1 = new TextView(fragment.getContext());

		LinearLayout.LayoutParams rollParams1 =
				new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
		rollParams1.setMargins(16,16,0,16);
		studentRoll1.setLayoutParams(rollParams1);

		LinearLayout.LayoutParams nameParams1 =
				new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
		nameParams1.setMargins(16,16,0,16);
		studentName1.setLayoutParams(nameParams1);

		LinearLayout.LayoutParams checkBoxParams =
				new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
		checkBoxParams.setMargins(0,16,16,16);
		checkBox.setLayoutParams(checkBoxParams);

		studentName1.setText(AppUtils.toTitleCase(studentName));
		studentName1.setTextSize(18);
		studentName1.setTextColor(ContextCompat
				.getColor(fragment.getContext(), R.color.studentnamecolor1));

		studentRoll1.setText(String.valueOf(studentRoll));
		studentRoll1.setTextSize(18);
		studentRoll1.setTextColor(ContextCompat
				.getColor(fragment.getContext(), R.color.studentrollcolor1));

		// The listener gets the roll TextView and the roll area, so it can rebuild the key from
		// the displayed roll and recolour that area.
		checkBox.
				setOnCheckedChangeListener
						(new CheckedChangeListener
								(fragment,studentRoll1,
										fragment.selectedClass,
										fragment.selectedSection,
										checkBox,rollLayout));

		singleRowLayout.setOnClickListener(new RowClickListener(fragment, checkBox));


		rollLayout.addView(studentRoll1);
		nameLayout.addView(studentName1);
		checkBoxLayout.addView(checkBox);

		singleRowLayout.addView(rollLayout);
		singleRowLayout.addView(nameLayout);
		singleRowLayout.addView(checkBoxLayout);

		fragment.studentListLayout.addView(singleRowLayout);

		// pendingCount starts at the stored student count, so the bar hides after that many rows
		// arrive; a stored count of 0 drops to -1 on the first row, and the <= test still catches
		// that.
		fragment.pendingCount = fragment.pendingCount - 1;

		if (fragment.pendingCount<=0){
			// hideProgress receives the host activity, which is absent once the fragment is
			// detached.
			if (fragment.getContext()!=null){
				AppUtils
						.hideProgress(fragment.progressBar, fragment.getActivity());
			}
		}

	}

	@Override
	public final void onCancelled(DatabaseError databaseError) {
		fragment.showReadError(databaseError);
	}
}
