/*
 * For each student key in the read list, requests that student's name under r_student for the
 * selected class and section, handing the key to StudentNameListener. Read failures go to the
 * fragment's showReadError.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class SelectStudentListListener implements ValueEventListener {

	private final StudentSelectFragment fragment;

	SelectStudentListListener(StudentSelectFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onDataChange(DataSnapshot dataSnapshot) {

		for (DataSnapshot studentEntry: dataSnapshot.getChildren()) {

			// The child's value, not its own key, names the student record to read.
			String studentRecordKey = (String) studentEntry.getValue();

			// Leaves selectedClass at the last entry of AppState.classList, or unchanged when the
			// list is empty; the section loop below works the same way.
			for(String x:AppState.classList){
				fragment.selectedClass  = x;
			}

			for(String x:AppState.sectionList){
				fragment.selectedSection  = x;
			}

			FirebaseDatabase.getInstance(AppState.databaseUrl)
					.getReference()
					.child(AppState.databaseRootName)
					.child("r_student")
					.child(fragment.selectedClass)
					.child(fragment.selectedSection)
					.child(studentRecordKey)
					.child("name")
					.addListenerForSingleValueEvent(new StudentNameListener(fragment,studentRecordKey));
		}

		// A section with no students builds no row, so nothing else hides the progress bar.
		if (!dataSnapshot.hasChildren() && fragment.getContext() != null) {
			AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
		}

	}

	@Override
	public final void onCancelled(DatabaseError databaseError) {
		fragment.showReadError(databaseError);
	}

}
