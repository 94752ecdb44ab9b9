/*
 * Lists the students of one class and section as selectable rows, and opens the CalendarView
 * activity from the notice button. On view creation it shows the progress bar and reads the
 * section's stored count from student_count into pendingCount. It then reads student_list for that
 * class and section in key order and passes the result to SelectStudentListListener. Its
 * package-level fields are shared state for the row helpers: StudentNameListener adds rows to
 * studentListLayout and counts pendingCount down, while CheckedChangeListener updates checkedCount
 * and noticeButton.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Calendar;

public final class StudentSelectFragment extends Fragment {


	ProgressBar progressBar;
	String selectedClass = "";
	String selectedSection= "";
	/**
	 * This is the number of ticked rows; CheckedChangeListener enables the notice button only
	 * while it equals 1.
	 */
	int checkedCount = 0;
	Button noticeButton;
	TextView headingView;
	LinearLayout studentListLayout;
	/**
	 * This is the number of rows still expected. It is set from the stored count, lowered once for
	 * each built row, and the bar is hidden when it reaches zero or below.
	 */
	long pendingCount = 0;


	@Nullable
	@Override
	public final View onCreateView
			(LayoutInflater inflater,
			 @Nullable ViewGroup container,
			 @Nullable Bundle savedInstanceState) {

		View rootView =
				inflater.inflate(
						R.layout.fragment_studentprofile_3_selectstudent_3,
						container,
						false);

		studentListLayout = rootView.findViewById(R.id.LinearforStudentList);

		headingView = rootView.findViewById(R.id.SelectSdtudentHeading);

		noticeButton = rootView.findViewById(R.id.BTN_NOTICE);

		progressBar = rootView.findViewById(R.id.progressBar);
		AppUtils.showProgress(progressBar,getActivity());

		// The button starts disabled and stays so until exactly one row is ticked.
		noticeButton.setEnabled(false);

		// This keeps the last element of each list; an empty list leaves the initial empty string.
		for(String x:AppState.classList){
			selectedClass  = x;
		}

		for(String x:AppState.sectionList){
			selectedSection  = x;
		}

		// Reading number of student from student count
		FirebaseDatabase.getInstance(AppState.databaseUrl)
				.getReference()
				.child(AppState.databaseRootName)
				.child("student_count")
				.child(selectedClass)
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {


						// The stored count must be a whole number. A missing section gives null,
						// which is taken as zero.
						Long storedCount = (Long)
								dataSnapshot.child(selectedSection).getValue();
						pendingCount = storedCount == null ? 0 : storedCount;


						// The values are read again when the callback runs, so the list query uses
						// the lists' last entries at that moment rather than at view creation.
						for(String x:AppState.classList){
							selectedClass  = x;
						}

						for(String x:AppState.sectionList){
							selectedSection  = x;
						}
						// Reading details for all online student on selected class and selected section

						FirebaseDatabase.getInstance(AppState.databaseUrl)
								.getReference()
								.child(AppState.databaseRootName)
								.child("student_list")
								.child(selectedClass)
								.child(selectedSection)
								.orderByKey().addListenerForSingleValueEvent(new SelectStudentListListener(StudentSelectFragment.this));

					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						showReadError(databaseError);
					}
				});

		noticeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Calendar.getInstance().get(Calendar.MONTH);

				// No extras are put in the intent; the selection stays only in
				// AppState.selectedStudentKeys.
				Intent intent = new Intent(getActivity(),CalendarView.class);
				startActivity(intent);

			}
		});


		return rootView;

	}

	/** A denied or failed read hides the progress bar and shows the error. */
	void showReadError(DatabaseError databaseError) {
		// Both calls need the host, so nothing is shown once the fragment is detached.
		if (getContext() != null) {
			AppUtils.hideProgress(progressBar,getActivity());
			AppUtils.showAlert(getContext(), "", databaseError.getMessage());
		}
	}

	@Override
	public final void onPause() {

		super.onPause();
		// Hides the bar on leaving, even if rows are still loading.
		AppUtils.hideProgress(progressBar,getActivity());

		// Set main activity header title
		if(AppState.userRole.equals("r_teacher")){
			((HomeScreen)getActivity())
					.setActionBarTitle
							(AppUtils
									.toTitleCase("Student Profile"));
		}

		// The cast follows the role: a teacher's host must be HomeScreen and an admin's must be
		// Admin_homescreen, or a ClassCastException is thrown; any other role leaves the title
		// unchanged.
		if(AppState.userRole.equals("r_admin")){
			((Admin_homescreen)getActivity())
					.setActionBarTitle
							(AppUtils
									.toTitleCase("Student Profile"));
		}
	}


}
