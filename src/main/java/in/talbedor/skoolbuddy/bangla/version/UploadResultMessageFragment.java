/*
 * Lets a teacher write a result message and store it under one student's record. On view creation
 * it loads the teacher's name from shared preferences. The send button rejects a blank message;
 * otherwise it builds an UploadResultInformation from the text, the current date and time, the
 * teacher's name and AppState.messageKey. It writes that object to
 * r_student/<class>/<section>/<student key>/Result/<time key>, taking class, section and student
 * from the last entries of the AppState collections. After the write it adds an
 * UploadResultSelectStudentFragment into the fragment container.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.UploadResultInformation;

import java.util.Calendar;
import java.util.TimeZone;

public final class UploadResultMessageFragment extends Fragment {


	Button sendButton;
	EditText messageBox;
	ProgressBar progressBar;
	String message = "";
	String teacherName = "";

	@Nullable
	@Override
	public final View onCreateView
			(LayoutInflater inflater,
			 @Nullable ViewGroup container,
			 @Nullable Bundle savedInstanceState) {

		View rootView =
				inflater.inflate(
						R.layout.fragment_upload_result__teacher_e1__write_message,
						container,
						false);

		messageBox = rootView.findViewById(R.id.tmessageBox);
		sendButton = rootView.findViewById(R.id.btn_sendMessage);
		sendButton.setText("Send Message");
		progressBar = rootView.findViewById(R.id.progressBar);
		// The bar stays hidden, and no code here shows it.
		progressBar.setVisibility(View.INVISIBLE);
		messageBox.requestFocus();

		// Reading the teacher's own name, kept under "studentname", from Shared Preferences
		SharedPreferences prefs = null;
		prefs =
				getActivity().getSharedPreferences
						(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
		// An absent key gives the empty string as the sender name.
		teacherName = prefs.getString("studentname", "");



		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				message = messageBox.getText().toString().trim();

				// Input is trimmed first, so a message of only whitespace counts as empty.
				if (message.length()<=0){

					progressBar.setVisibility(View.INVISIBLE);

					Toast.makeText(getContext(),
							"Empty Message can't be send", Toast.LENGTH_SHORT).show();
					return;

				}

				String selectedClassCode = "";
				String selectedSectionCode = "";
				String selectedStudentCode = "";

				for(String x:AppState.classList){
					selectedClassCode  = x;
				}

				for(String x:AppState.sectionList){
					selectedSectionCode  = x;
				}

				// If several keys are present, only the last one iterated receives the message; if
				// there are none, the empty string is used as the child name.
				for(String x:AppState.selectedStudentKeys){
					selectedStudentCode  = x;
				}

				Calendar cal = Calendar.getInstance(TimeZone.getDefault());

				int messageYear = cal.get(Calendar.YEAR);
				int messageMonth = cal.get(Calendar.MONTH)+1;
				int messageDay = cal.get(Calendar.DATE);
				int messageHour = cal.get(Calendar.HOUR_OF_DAY);
				int messageMinute = cal.get(Calendar.MINUTE);
				int messageSecond = cal.get(Calendar.SECOND);

				// Packs the timestamp into one long as yyyyMMddHHmmss, so 9:05:07 fills the low
				// six digits as 090507. The date part (about 20 million) fits in an int, and the
				// 1000000L factor moves the product into long arithmetic. Two sends in the same
				// second share a key, and the later setValue replaces the earlier message.
				String uniqueMessageKey =
						String.valueOf
								((messageMonth*100+messageDay+messageYear*10000)*1000000L
										+(messageHour*10000+messageMinute*100+messageSecond));

				// The parts are not zero-padded, so 9:05:07 is stored as "9:5:7", and the date
				// reads day/month/year.
				String messageTimeKey =
						messageHour+":"+messageMinute+":"+messageSecond;

				String messageDateKey =
						messageDay+"/"+messageMonth+"/"+messageYear;


				// Save the result message under the selected student

				UploadResultInformation messageData =
						new UploadResultInformation(message,
								messageDateKey,messageTimeKey,teacherName, AppState.messageKey);

				FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
						.child(AppState.databaseRootName)
						.child("r_student")
						.child(selectedClassCode)
						.child(selectedSectionCode)
						.child(selectedStudentCode)
						.child("Result")
						.child(uniqueMessageKey)
						.setValue(messageData);


				// add keeps this fragment's view under the new one, and with no addToBackStack
				// call, Back does not undo this transaction.
				UploadResultSelectStudentFragment uploadResultSelectStudentFragment =
						new UploadResultSelectStudentFragment();
				FragmentTransaction fragmentTransaction =
						getFragmentManager().beginTransaction();
				fragmentTransaction.
						add
								(R.id.fragmentlayout_for_fragment,
										uploadResultSelectStudentFragment,
										"UploadResultSendMessage");

				fragmentTransaction.commit();

			}
		});


		return rootView;

	}

}
