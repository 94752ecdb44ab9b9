/*
 * Lets a user register one student. The register button reads class, section, roll and name from
 * four text fields, checks them in that order, and writes a StudentRecord to the Realtime Database
 * under r_student/<class>/<section>/<key>. The first empty field, or a roll that is not an int,
 * stops the save and opens a dialog that sends focus back to that field. After a write only the
 * roll and name fields are cleared, so class and section stay filled for entering the next student
 * of the same section.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.StudentRecord;

public final class RegisterStudentFragment extends Fragment {

	EditText classInput;
	EditText sectionInput;
	EditText rollInput;
	EditText nameInput;
	Button registerButton;

	/**
	 * These hold the values from the latest click, and each click overwrites them before they are
	 * used.
	 */
	String className = "";
	String sectionName = "";
	String studentName = "";
	int rollNumber = 0;

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
	                               @Nullable ViewGroup viewGroup,
	                               @Nullable Bundle bundle) {

		View rootView =
				layoutInflater.inflate(
						R.layout.fragment_register_student_from_admin
						,viewGroup,
						false
				);

		classInput = rootView.findViewById(R.id.ed_sClass);
		sectionInput = rootView.findViewById(R.id.ed_sSection);
		rollInput = rootView.findViewById(R.id.ed_sRoll);
		nameInput = rootView.findViewById(R.id.ed_sName);
		registerButton = rootView.findViewById(R.id.BTN_Register);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				className = classInput.getText().toString().trim();
				sectionName = sectionInput.getText().toString().trim();
				studentName = nameInput.getText().toString().trim();

				// Only the first failing field is reported, because each failure returns before
				// the later checks run.
				if (TextUtils.isEmpty(className)) {
					showErrorDialog("Incomplete Data","Class can't empty",classInput);
					return;
				}
				else if (TextUtils.isEmpty(sectionName)) {
					showErrorDialog("Incomplete Data","Section can't empty",sectionInput);
					return;
				}
				else if (TextUtils.isEmpty(rollInput.getText().toString().trim())) {
					showErrorDialog("Incomplete Data","Roll can't empty",rollInput);
					return;
				}

				else if (TextUtils.isEmpty(studentName)) {
					showErrorDialog("Incomplete Data","Name can't empty",nameInput);
					return;
				}
				// Roll must be a decimal integer in int range; other text shows a dialog and
				// nothing is written.
				try {
					rollNumber = Integer.parseInt(rollInput.getText().toString().trim());
				} catch (NumberFormatException e) {
					showErrorDialog("Invalid Data","Roll must be a number",rollInput);
					return;
				}
				DatabaseReference databaseReference =
						FirebaseDatabase.getInstance(AppState.databaseUrl).
								getReference().child(AppState.databaseRootName);

				// The key repeats class, section and the parsed roll, so roll "012" becomes
				// s_7_A_12; registering the same class, section and roll again targets the same
				// key, and setValue replaces that record.
				String studentRecordKey =
						"s"+"_"+className+"_"+sectionName+"_"+rollNumber;

				StudentRecord studentRecord =
						new StudentRecord(className,
								sectionName,
								rollNumber,
								studentName,
								"0");

				databaseReference
				.child("r_student")
				.child(className)
						.child(sectionName)
						.child(studentRecordKey)
						.setValue(studentRecord);

				// The fields are cleared and the toast shows as soon as setValue is issued,
				// because nothing waits for the write to finish.
				rollInput.setText("");
				nameInput.setText("");
				Toast.makeText
				(getContext(), "Data Save", Toast.LENGTH_SHORT)
				.show();

				rollInput.requestFocus();



			}
		});


		return rootView;
	}


	// For Showing Error Dialog
	private void showErrorDialog(String headline,String detail,EditText inputBox) {

		// Copied into a final local so the anonymous dialog listener can capture it.
		final EditText thisInputBox = inputBox;

		AlertDialog.Builder builder =
				new AlertDialog.Builder(getContext());
		// The dialog cannot be cancelled, so it closes only through the positive button, which
		// moves focus to the field that failed.
		builder.setTitle(headline).setMessage(detail).setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						thisInputBox.requestFocus();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();

	}

}
