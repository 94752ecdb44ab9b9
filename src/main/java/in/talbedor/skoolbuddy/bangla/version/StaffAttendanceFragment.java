/*
 * Lists every staff member with a checkbox for today's attendance, keeps each change in the
 * database at once, and submits the day's totals. A read of the staff list starts two nested reads
 * per member, for the name and then for today's status. When the status arrives, one row is built
 * and appended to the layout. Each toggle writes status 2 (checked) or 1 (unchecked) under the
 * member's attendance, moves the shared present and absent counters, and updates the
 * checkbox-id-indexed arrays. Submit writes the day's totals and flag, and then adds one present
 * or absent day to each member's monthly summary.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

//This is a Fragment showing a list of the staff and a submit button. It takes attendance for staff by setting checkboxes for each person. All manipulations are done to the staff attendance register in the database.


public final class StaffAttendanceFragment extends Fragment {
	LinearLayout attendanceList;
	CheckBox currentCheckBox;
	Button submitButton;

/**
 * presentCount and absentCount start at 0, grow by one for each built row, and then shift by one
 * in opposite directions on every toggle, so their sum stays the number of rows built.
 */
int year = 0,month = 0,day = 0,presentCount = 0,absentCount = 0;
	boolean submitted = false;
	long staffCount = 0;
	List<String> staffKeys = new ArrayList<>();
	List<String> statusList = new ArrayList<>();
	long presentTotal = 0, absentTotal = 0, leaveTotal = 0;
	/**
	 * rowKeys and rowStatuses are indexed by checkbox id, so a row's checkbox id locates its key
	 * and its status (2 for checked, 1 otherwise) in the submit step.
	 */
	String[] rowKeys = new String[200];
	int[] rowStatuses = new int[200];
	private TaskCompletionSource<DataSnapshot> taskSource = new TaskCompletionSource<>();
	private Task task = taskSource.getTask();
	String placeholder = "";
	ProgressBar progressBar;
	long unusedCount = 0;
	int rowIdCounter = 0;
	long rowsAdded = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_staff__attendance_, container, false);
		progressBar = view.findViewById(R.id.progressBar);
		submitButton = view.findViewById(R.id.BTN_staff_attendance_submit);
		// The progress bar shows until all rows are built or a read fails, and submit stays
		// disabled until the register read reports the day as not yet submitted.
		AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
		submitButton.setEnabled(false);

		attendanceList = view.findViewById(R.id.LinearforStaffList);//this is the layout containing the list of staff on it. Each staff member will have a view added to the layout.
		AppUtils.showNoticeTitle(getActivity(),getString(R.string.Staff_Attendance),getContext());


	//clear rowKeys and rowStatuses:
	for(int i1=0;i1<200;i1++){
		// Every slot gets a non-null string so that the equals check in the summary update can run
		// over each index up to rowIdCounter.
		rowKeys[i1] = "";
	}
	for(int i1=0;i1<200;i1++){
		rowStatuses[i1] = 0;
	}


	Calendar calendar = Calendar.getInstance();
	day = calendar.get(Calendar.DAY_OF_MONTH);
	month = calendar.get(Calendar.MONTH);
	// Calendar months start at 0, so one is added before the month is turned into the key; the key
	// is monthName(month) followed by the year digits, and the day number is its own child.
	month = month+1;
	year = calendar.get(Calendar.YEAR);

	FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("staff_attendance_register").addListenerForSingleValueEvent(new ValueEventListener(){
		@Override
		public void onDataChange(DataSnapshot dataSnapshot){
			// A missing flag or any value other than Boolean true counts as not submitted.
			submitted = Boolean.TRUE.equals(dataSnapshot.child(AppUtils.monthName(month)+ String.valueOf(year)).child(String.valueOf(day)).child("submit_flag").getValue());
			if(getContext()!=null){
				// Only the button depends on this read; rows built before it returns keep their
				// checkboxes enabled, while rows built after it see submitted set and are
				// disabled.
				submitButton.setEnabled(!submitted);
			}
		}
		@Override
		public void onCancelled(DatabaseError databaseError){
		}
	});

	FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("staff_list").addListenerForSingleValueEvent(new ValueEventListener(){
		@Override
		public void onDataChange(DataSnapshot dataSnapshotA){
			//get the teacher names
			if(dataSnapshotA.hasChildren()){
				// With no children, staffCount stays 0 and the loop below does nothing.
				staffCount = dataSnapshotA.getChildrenCount(); //get count of staff
			}
			for(DataSnapshot staffSnapshot: dataSnapshotA.getChildren()){
				// Each staff_list child's value is a staff key, which is used as the child name
				// under r_admin.
				final String staffKey = (String) staffSnapshot.getValue();
				// Rows are appended in the order the per-member reads complete, so the list may
				// not follow staff_list order.
				FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(staffKey).child("teacher_name").addListenerForSingleValueEvent(new ValueEventListener(){
					@Override
					public void onDataChange(DataSnapshot dataSnapshotName){
						final String teacherName = (String) dataSnapshotName.getValue();

						//get and set current attendance
						FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(staffKey).child("attendance").child(AppUtils.monthName(month)+ String.valueOf(year)).child(String.valueOf(day)).addListenerForSingleValueEvent(new ValueEventListener(){
							@Override
							public void onDataChange(DataSnapshot dataSnapshot){
								// The stored status must be a whole number, because the value is
								// cast to long before it is narrowed to int.
								// No entry for today yet counts as 0, not yet marked.
								long attendanceStatusL = dataSnapshot.getValue() == null ? 0 : (long) dataSnapshot.getValue();
								if(getContext()!=null) {
									// Narrowing is harmless for the small status codes in use,
									// such as 1 and 2.
									final int attendanceStatus = (int) attendanceStatusL;
									LinearLayout row = new LinearLayout(getContext());
									LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
									rowParams.setMargins(0, 0, 0, 5);
									row.setLayoutParams(rowParams);
									row.setOrientation(LinearLayout.HORIZONTAL);
									row.setBackgroundResource(R.color.white);
									//prepare absent/present indicator
									final LinearLayout statusContainer = new LinearLayout(getContext());
									statusContainer.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.MATCH_PARENT, 1.6f));
									statusContainer.setBackgroundResource(R.color.bluegray1);

									//prepare staff name
									LinearLayout nameContainer = new LinearLayout(getContext());
									nameContainer.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
									//prepare checkbox
									final LinearLayout checkboxContainer = new LinearLayout(getContext());
									LinearLayout.LayoutParams checkboxContainerLP =
											new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.MATCH_PARENT, 1.6f);
									checkboxContainer.setLayoutParams(checkboxContainerLP);
									checkboxContainerLP.gravity = Gravity.END;


									//prepare staff roll
									currentCheckBox = new CheckBox(getContext());
									TextView staffNameTV = new TextView(getContext());
									TextView staffRollTV = new TextView(getContext());

									LinearLayout.LayoutParams staffRollLP =
											new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
									staffRollLP.setMargins(16, 16, 0, 16);
									staffRollTV.setLayoutParams(staffRollLP);

									LinearLayout.LayoutParams staffNameLP =
											new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
									staffNameLP.setMargins(16, 16, 0, 16);
									staffNameTV.setLayoutParams(staffNameLP);

									LinearLayout.LayoutParams checkboxLP =
											new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
									checkboxLP.setMargins(0, 16, 16, 16);
									currentCheckBox.setLayoutParams(checkboxLP);
									// The counter goes up before it becomes the checkbox id, so
									// ids start at 1 and slot 0 of rowKeys and rowStatuses is
									// never filled; at most 199 rows fit the 200-slot arrays.
									rowIdCounter++;
									currentCheckBox.setId(rowIdCounter);

									staffNameTV.setText(AppUtils.toTitleCase(teacherName));
									staffNameTV.setTextSize(18);
									if(getContext()!=null) {
										staffNameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.studentnamecolor1));
									}
									// The staff key is shown as the roll text inside the coloured
									// status strip.
									staffRollTV.setText(staffKey);
									staffRollTV.setTextSize(18);
									staffRollTV.setTextColor(ContextCompat.getColor(getContext(), R.color.studentrollcolor1));

									//add keys and statuses to the relevant lists
									staffKeys.add(staffKey);
									statusList.add(String.valueOf(attendanceStatus));
									// Only a stored 2 starts checked and present; a stored 0 or 1
									// starts unchecked and absent, and is recorded as 1 in
									// rowStatuses, while statusList keeps the stored value, such
									// as "0".
									if(attendanceStatus==2) {
										currentCheckBox.setChecked(true);
										presentCount++;
										rowKeys[rowIdCounter] = staffKey;
										rowStatuses[rowIdCounter] = 2;
									}else{
										currentCheckBox.setChecked(false);
										absentCount++;
										rowKeys[rowIdCounter] = staffKey;
										rowStatuses[rowIdCounter] = 1;
									}
									// A day already submitted locks every row's checkbox once the
									// flag has been read.
									if(submitted){
										currentCheckBox.setEnabled(false);
										submitButton.setEnabled(false);
									}

									//each check box will have its own listener to save changes into the database:
									currentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
										@Override
										public void onCheckedChanged(CompoundButton cBox, boolean isChecked) {
											//do stuff when check box becomes unchecked or checked
											if(cBox.isChecked()) {
												// The strip starts with the unchecked colour even
												// when a row loads as present, and only later
												// toggles change it.
												statusContainer.setBackgroundResource(R.color.colorAccent);
												//write to database
												FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(staffKey).child("attendance").child(AppUtils.monthName(month)+ String.valueOf(year)).child(String.valueOf(day)).setValue(2);

												//update local counts
												presentCount = presentCount + 1;
												absentCount = absentCount - 1;
												// The position comes from the first matching key in
												// staffKeys, so staff keys are expected to be
												// unique.
												statusList.set(staffKeys.indexOf(staffKey),"2");
												// The checkbox id was set from rowIdCounter when the
												// row was built, so it points to that row's slot in
												// rowStatuses.
												rowStatuses[cBox.getId()] = 2;
											}else{
												statusContainer.setBackgroundResource(R.color.bluegray1);
												//write to database
												FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(staffKey).child("attendance").child(AppUtils.monthName(month)+ String.valueOf(year)).child(String.valueOf(day)).setValue(1);

												//update local counts
												presentCount = presentCount - 1;
												absentCount = absentCount + 1;
												statusList.set(staffKeys.indexOf(staffKey),"1");
												rowStatuses[cBox.getId()] = 1;
											}
										}
									});
									nameContainer.addView(staffNameTV);
									statusContainer.addView(staffRollTV);
									checkboxContainer.addView(currentCheckBox);

									row.addView(statusContainer);
									row.addView(nameContainer);
									row.addView(checkboxContainer);

									attendanceList.addView(row);

									// The counter is checked against staffCount after each row is
									// added, so the progress bar hides on the last row.
									rowsAdded++;
									// The progress bar hides when every staff row has been built,
									// or when a name or attendance read fails. If staffCount stays
									// 0, this check never passes and only onPause hides it.
									if (rowsAdded==staffCount){
										if(getContext()!=null) {
											AppUtils.hideProgress(progressBar,  Objects.requireNonNull(getActivity()));
										}
									}
								}
							}
							@Override
							public void onCancelled(DatabaseError databaseError){
								showReadError(databaseError);
							}
						});
					}
					@Override
					public void onCancelled(DatabaseError databaseError){
						showReadError(databaseError);
					}
				});
			}
		}
		@Override
		public void onCancelled(DatabaseError databaseError){
		}
	});

	// A local copy is captured for the click listener and its nested callbacks.
	ProgressBar finalProgressBar = progressBar;
	submitButton.setOnClickListener(new View.OnClickListener() {
		@Override public void onClick(View v) {
			if(getContext()!=null) {
				AppUtils.showProgress(finalProgressBar,getActivity());
				submitButton.setEnabled(false);
			}

			DatabaseReference databaseDevicetemp = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
			// The totals come from the counters as they stand at the moment of the click,
			// including toggles already written.
			databaseDevicetemp.child("staff_attendance_register").child(AppUtils.monthName(month) + String.valueOf(year)).child(String.valueOf(day)).child("total_absent").setValue(absentCount);
			databaseDevicetemp.child("staff_attendance_register").child(AppUtils.monthName(month) + String.valueOf(year)).child(String.valueOf(day)).child("total_present").setValue(presentCount);
			// The flag is written after both totals, and the monthly summary update starts only
			// when this write succeeds.
			databaseDevicetemp.child("staff_attendance_register").child(AppUtils.monthName(month) + String.valueOf(year)).child(String.valueOf(day)).child("submit_flag").setValue(true).addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task){
					// If the flag write fails, the progress bar hides and submit is enabled again,
					// so the user can retry; the two totals may already be written.
					if(!task.isSuccessful()){
						if(getContext()!=null) {
							AppUtils.hideProgress(finalProgressBar,getActivity());
							submitButton.setEnabled(true);
						}
						return;
					}
					//update attendance monthly summery
					FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("staff_list").addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot){
							for(DataSnapshot stNameSnapshot: dataSnapshot.getChildren()){
								final String staffKey = (String) stNameSnapshot.getValue();
								FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(staffKey).child("attendance_monthle_summery").child(AppUtils.monthName(month) + String.valueOf(year)).addListenerForSingleValueEvent(new ValueEventListener(){
									@Override
									public void onDataChange(DataSnapshot dataSnapshot){
										// Each pass reads the same three children, so the loop
										// gives the same result as a single read; an empty summary
										// skips it and the totals stay at the 0 left by the reset
										// below.
										for(DataSnapshot stNameSnapshot: dataSnapshot.getChildren()){
											presentTotal = longOrZero(dataSnapshot.child("total_present").getValue());
											absentTotal = longOrZero(dataSnapshot.child("total_absent").getValue());
											leaveTotal = longOrZero(dataSnapshot.child("total_leave").getValue());
										}

										//add 1 to current value of present total or absent total:
										int attendanceStatus = 0;
										// The last slot whose key matches wins, and a member with
										// no built row keeps status 0, which falls into the absent
										// branch.
										for(int i1 = 0;i1<=rowIdCounter;i1++){
											if(rowKeys[i1].equals(staffKey)){
												attendanceStatus = rowStatuses[i1];
											}
										}
										DatabaseReference databaseDevicetemp = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(staffKey).child("attendance_monthle_summery").child(AppUtils.monthName(month) + String.valueOf(year));
										// For example, a summary with total_present 10 and status
										// 2 gets 11 written, while total_absent is left as stored.
										if(attendanceStatus==2) {
											presentTotal = presentTotal + 1;
											databaseDevicetemp.child("total_present").setValue(presentTotal);
										}else{
											absentTotal = absentTotal + 1;
											databaseDevicetemp.child("total_absent").setValue(absentTotal);
										}
										// The three totals are shared fields used by every
										// member's callback, so they are reset here and the next
										// member starts from 0 when its summary is empty.
										presentTotal = 0;
										absentTotal = 0;
										leaveTotal = 0;
									}
									@Override
									public void onCancelled(DatabaseError databaseError){
									}
								});
							}
							// Navigation runs right after the summary reads are issued and does
							// not wait for them to return.
							if(getContext()!=null) {
								AppUtils.hideProgress(finalProgressBar,getActivity());
								// The flags clear activities above the admin home screen and start
								// it as a new task.
								startActivity(new Intent(getContext(), Admin_homescreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						}
						@Override
						public void onCancelled(DatabaseError databaseError){
							// The flag and the totals are already written at this point; only the
							// button is enabled again.
							showReadError(databaseError);
							if(getContext()!=null) {
								submitButton.setEnabled(true);
							}
						}
					});
				}
			});
		}
	});
		return view;
	}
	@Override
	public void onPause(){
		super.onPause();
		// The progress bar hides and the user title returns in place of the notice title set when
		// the view was created.
		AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
		AppUtils.showUserTitle(getActivity());
	}

	// A month's summary holds only the totals written so far: a missing one counts as 0.
	private static long longOrZero(Object value){
		// The cast to long means the stored totals must be whole numbers.
		return value == null ? 0 : (long) value;
	}

	/**
	 * Read failures hide the progress bar and show the database message in a short toast, but only
	 * while the fragment is attached.
	 */
	private void showReadError(DatabaseError databaseError){
		if(getContext()!=null){
			AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
			Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
