/*
 * Lets an admin build a class timetable stored in a Firebase Realtime Database by picking a class,
 * section, day and period number, setting start and end times, a period name and a teacher, then
 * saving or deleting that period. The selections run in a chain: the student_count read fills the
 * class spinner, a class pick loads that class's sections, a section pick fills the fixed day
 * list, and a day pick lists every saved period of that day and looks up the period currently
 * chosen. Period lookups copy a saved record into the shared form fields and into periodKey. Save
 * writes those fields under routine/class/section/day/periodKey and, when a teacher is set, writes
 * a copy under that teacher's r_admin entry. Start and end times come back from
 * Time_Picker_Activity through AppState fields that onStart reads. Every database read is an
 * asynchronous single read, so the shared fields hold whatever the last finished callback or
 * listener wrote.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state lives in fields, because the anonymous listeners and database callbacks created in
 * onCreateView run after that method has returned and must read and write the same values.
 */
public class RoutineCreateFragment extends Fragment{

    /**
     * View references bound in onCreateView. Each listener reaches the views through these fields
     * instead of through local variables.
     */
    Spinner classSpinner, sectionSpinner, daySpinner, teacherSpinner,periodSpinner;
    /**
     * periodAdapter is built at once from fixed numbers. teacherAdapter is assigned only when the
     * r_admin read finishes.
     */
    ArrayAdapter<String>teacherAdapter,periodAdapter;
    /**
     * Receives one row per saved period of the chosen day. Every reload empties it first, so rows
     * from another day or an earlier load do not stay.
     */
    LinearLayout routineLayout;
    CheckBox noTeacherCheckBox;
    Button saveButton, deleteButton, startButton, endButton;
    EditText periodNameField;
    TextView teacherIdText;
    ProgressBar progressBar;

    boolean initialized = false;
    boolean dayChanged = false;
    boolean sectionChanged = false;
    boolean dayChosen = false;
    boolean periodChosen = false;

    /**
     * Backing lists for the spinner adapters. Each is cleared before it is refilled, so a repeated
     * load replaces the old entries rather than appending to them.
     */
    List<String> teacherNames = new ArrayList<>();
    List<String> classNames = new ArrayList<>();
    List<String> sectionNames = new ArrayList<>();
    List<String> dayNames = new ArrayList<>();
    /**
     * Maps a period key such as "3" to the teacher id read for it. Every list load adds entries,
     * and the map is cleared when the class, section or day changes or a period is deleted. The
     * key is the period alone, without class, section or day.
     */
    HashMap<String, String> periodTeacherIds = new HashMap<>();

    /**
     * Together these form the path routine/<class>/<section>/<day number> that every routine read
     * and write uses. Each is set by its spinner's event and also right after a new adapter is
     * set.
     */
    String selectedClass, selectedSection, selectedDay;
    /**
     * Save writes these values as they stand. A picker return in onStart or a period lookup
     * replaces them, and until then they hold "00", "00", "AM" and an empty name.
     */
    String endHour = "00", endMinute = "00", endPeriod = "AM", periodName = "";
    /**
     * periodKey is the period number under which Save writes. Only the period lookups set it, so
     * it is null until one of them has finished. teacherId and teacherName come from the teacher
     * spinner, the checkbox or a lookup.
     */
    String startHour = "00", startMinute = "00", startPeriod = "AM",  teacherId, teacherName, pendingTeacherName, periodKey;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view must be found before the listeners below are attached, because each listener
        // reads these fields.
        View rootView = inflater.inflate(R.layout.fragment_routine__create_, container, false);

        classSpinner = rootView.findViewById(R.id.spinner_class);
        sectionSpinner = rootView.findViewById(R.id.spinner_section);
        daySpinner = rootView.findViewById(R.id.spinner_day);
        teacherSpinner = rootView.findViewById(R.id.spinner_teacher_name);
        periodSpinner = rootView.findViewById(R.id.spinner_period_no);
        routineLayout = rootView.findViewById(R.id.monther_layout);
        noTeacherCheckBox = rootView.findViewById(R.id.no_teacher);
        saveButton = rootView.findViewById(R.id.btn_save);
        deleteButton = rootView.findViewById(R.id.btn_del);
        startButton = rootView.findViewById(R.id.btn_start);
        endButton = rootView.findViewById(R.id.btn_end);
        periodNameField = rootView.findViewById(R.id.ed_period_name);
        teacherIdText = rootView.findViewById(R.id.txt_teacherid);
        progressBar = rootView.findViewById(R.id.progressBar);

        AppUtils.hideProgress(progressBar, getActivity());

        // Cleared before the read because the fragment instance, and with it this list, can
        // outlive its view. A second onCreateView would otherwise add the classes again.
        classNames.clear();
        // The child keys of student_count are the class names. Each class's own children are its
        // section names, which the class listener reads.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName).child("student_count").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child  :dataSnapshot.getChildren()){
                    String value = child.getKey();
                    classNames.add(value);
                }
                // The adapter is built inside the callback because the class names exist only once
                // the read returns.
                ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getContext(), R.layout.routine_spinner_item, classNames);
                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                classSpinner.setAdapter(classAdapter);
                // The first class is taken at once, so later paths have a value before any
                // selection event. getSelectedItem() returns null when student_count is empty.
                if (classSpinner.getSelectedItem() != null)
                    selectedClass = classSpinner.getSelectedItem().toString();

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

        });

        // Builds 21 entries, "0" to "20". "0" is the no-period choice: Save refuses it, and the
        // period listener returns at once when it is picked.
        List<String> periNum = new ArrayList<>();
        for(int i=0;i<=20;i++){
            periNum.add(String.valueOf(i));
        }

        periodAdapter = new ArrayAdapter<>(getContext(), R.layout.routine_spinner_item,  periNum);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);


        // Each r_admin child contributes its teacher_name, in snapshot order. The teacher listener
        // later finds the id by matching a name against the same children.
        teacherNames.clear();
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName).child("r_admin").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot child  :dataSnapshot.getChildren()){
                    final String teacherName = child.child("teacher_name").getValue(String.class);
                    teacherNames.add(teacherName);

                }
                // Created here, after the names arrive. The lookups and the checkbox listener
                // depend on this adapter to move the teacher spinner.
                teacherAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, teacherNames);
                teacherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                teacherSpinner.setAdapter(teacherAdapter);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Saves the form as one routine record under the current class, section, day and
        // periodKey, then rebuilds the list. It also updates the teacher-side copy of the period.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the field at click time, trimmed and lowercased, so " Math
                // " is saved as "math". This replaces whatever a lookup stored.
                periodName = periodNameField.getText().toString().trim().toLowerCase();
                // parseInt cannot meet bad text here because the spinner holds only "0" to "20".
                // Picking "0" shows an alert and writes nothing.
                if(Integer.parseInt(periodSpinner.getSelectedItem().toString())==0){
                    AppUtils.showAlert(getContext(), getString(R.string.no_period_selection), getString(R.string.please_select_proper_period));
                }else {
                    // The times come from the fields that a lookup or a picker return last set,
                    // not from the button texts.
                    Map<String, Object> postValues = new HashMap<>();
                    postValues.put("end_hour", endHour);
                    postValues.put("end_minute", endMinute);
                    postValues.put("end_period", endPeriod);
                    postValues.put("period_name", periodName);
                    postValues.put("start_hour", startHour);
                    postValues.put("start_minute", startMinute);
                    postValues.put("start_period", startPeriod);
                    // When the no-teacher box is ticked, its listener has set both of these to
                    // "-", and that is the value saved.
                    postValues.put("teacher_id", teacherId);
                    postValues.put("teacher_name", teacherName);

                    Map<String, Object> period = new HashMap<>();
                    // Class and section are stored inside the record as well. The teacher copy's
                    // path has no class or section, so these values are the only way that copy
                    // tells which class the period belongs to.
                    postValues.put("cl", selectedClass);
                    postValues.put("section", selectedSection);

                    // The routine record is written under the period key in periodKey,
                    // not the spinner's current text. That key comes from the last period lookup
                    // to finish.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                            .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                            .child(String.valueOf(dayNumber(selectedDay))).child(periodKey).setValue(postValues).addOnCompleteListener(new OnCompleteListener<Void>() {
                        // Runs once the write has finished, whether it succeeded or failed,
                        // because the task result is not checked. The list is then rebuilt from a
                        // fresh read of the day.
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // The old rows are removed before the reload. periodTeacherIds is not
                            // cleared here, so the reload overwrites its entries key by key.
                            routineLayout.removeAllViews();
                            periodChosen = false;
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                    .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                                    .child(String.valueOf(dayNumber(selectedDay))).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Each child key of the day node is a period number. A second
                                    // single read fetches each period, and a row is added as each
                                    // of these reads finishes.
                                    for (DataSnapshot child  :dataSnapshot.getChildren()){

                                        final String periodId =  child.getKey();

                                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                                                .child(String.valueOf(dayNumber(selectedDay))).child(periodId).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                // Every field is cast to String. A missing field
                                                // gives null, and string concatenation prints it as
                                                // "null" in the row.
                                                String periodEndHour =  (String) dataSnapshot.child("end_hour").getValue();
                                                String periodEndMinute =  (String) dataSnapshot.child("end_minute").getValue();
                                                String periodEndPeriod =  (String) dataSnapshot.child("end_period").getValue();
                                                String periodName =  (String) dataSnapshot.child("period_name").getValue();
                                                String periodStartHour =  (String) dataSnapshot.child("start_hour").getValue();
                                                String periodStartMinute =  (String) dataSnapshot.child("start_minute").getValue();
                                                String periodStartPeriod =  (String) dataSnapshot.child("start_period").getValue();
                                                String tId =  (String) dataSnapshot.child("teacher_id").getValue();
                                                String tName =  (String) dataSnapshot.child("teacher_name").getValue();

                                                // Records the period's teacher so that a later Save
                                                // of this period number can remove the copy kept
                                                // under that teacher.
                                                periodTeacherIds.put(periodId, tId);

                                                // Each row is a horizontal layout holding the period
                                                // number, a two-line time and a two-line name.
                                                LinearLayout innerLayout = new LinearLayout(getContext());

                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                                // setMargins takes raw pixels, so these gaps vary
                                                // with screen density.
                                                layoutParams.setMargins(16, 16, 16, 4);
                                                innerLayout.setLayoutParams(layoutParams);
                                                innerLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView periodTv = new TextView(getContext());

                                                // The period number view fills the row's height, and
                                                // the two text views size to their content.
                                                LinearLayout.LayoutParams tel = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT);

                                                tel.setMargins(0, 0, 0, 0);
                                                periodTv.setPadding(4, 4, 4, 4);
                                                periodTv.setLayoutParams(tel);
                                                periodTv.setText(periodId);
                                                periodTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                TextView timeTv = new TextView(getContext());

                                                LinearLayout.LayoutParams pel = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                                pel.setMargins(0, 0, 0, 0);
                                                timeTv.setPadding(4, 4, 4, 4);
                                                timeTv.setLayoutParams(pel);
                                                // Shows the start time over the end time. For
                                                // example, start "09","30","AM" and end
                                                // "10","15","AM" give "09:30 AM" and then "10:15
                                                // AM".
                                                timeTv.setText(""+periodStartHour+ ":"+periodStartMinute+ " "+periodStartPeriod+"\n"+periodEndHour+":"+periodEndMinute+" "+periodEndPeriod+""  );
                                                timeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                TextView nameTv = new TextView(getContext());

                                                LinearLayout.LayoutParams nel = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                                nel.setMargins(0, 0, 0, 0);
                                                nameTv.setPadding(4, 4, 4, 4);
                                                nameTv.setLayoutParams(nel);
                                                // Shows the period name over the teacher name with
                                                // the id in brackets. A period saved with no teacher
                                                // shows its name and then "-(-)".
                                                nameTv.setText(""+periodName+"\n"+tName+"("+tId+")");
                                                nameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                innerLayout.addView(periodTv);
                                                innerLayout.addView(timeTv);
                                                innerLayout.addView(nameTv);
                                                // Appended in callback order, so the row order
                                                // follows which per-period read finishes first.
                                                routineLayout.addView(innerLayout);
                                            }
                                            // A failed read of one period adds no row and reports
                                            // nothing.
                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                                    }
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                }
                            });
                        }
                    });
                    // Before the new teacher copy is written, this removes the copy kept under the
                    // teacher that periodTeacherIds last recorded for this period key. Reassigning a
                    // period then leaves nothing in the previous teacher's routine. The loop runs
                    // as soon as the routine write is issued, not when it completes, and finds
                    // nothing if the day list has not been loaded.
                    for (Map.Entry<String, String> entry : periodTeacherIds.entrySet()) {
                        // HashMap keys are unique, so at most one entry matches periodKey.
                        if(entry.getKey().toString().equals(periodKey)){

                            // Deletes r_admin/<old teacher id>/routine/<day>/<periodKey>. A later
                            // write by the block below can then put the period back under the same
                            // or a new teacher.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                    .child(AppState.databaseRootName).child("r_admin").child(String.valueOf(entry.getValue()))
                                    .child("routine").child(String.valueOf(dayNumber(selectedDay)))
                                    .child(periodKey).setValue(null);

                        }
                    }

                    // The teacher copy is written only when the box is clear. For Monday period
                    // "3" the path is r_admin/<teacherId>/routine/1/3, holding the same map as the
                    // routine record. This write does not wait for the routine write.
                    if(!noTeacherCheckBox.isChecked()){
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                .child(AppState.databaseRootName).child("r_admin").child(teacherId)
                                .child("routine").child(String.valueOf(dayNumber(selectedDay)))
                                .child(periodKey).setValue(postValues);
                    }
                }
            }
        });

        // Deletes the period named by the spinner's current text. It uses that text, not
        // periodKey, and asks for confirmation only after checking that a record exists.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When pn is "0", the read looks at routine/.../0.
                final String pn = periodSpinner.getSelectedItem().toString();
                final DatabaseReference ref =FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                        .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                        .child(String.valueOf(dayNumber(selectedDay))).child(pn);

                // One read decides between the no-record alert and the confirm dialog.
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!dataSnapshot.exists()){
                            AppUtils.showAlert(getContext(), getString(R.string.no_record_found), getString(R.string.cancel_deletion));
                        }else {
                            // The record's teacher id is taken before the dialog opens, so the
                            // teacher copy can still be found once the record is gone.
                            final String recordTeacherId = (String) dataSnapshot.child("teacher_id").getValue();
                            // One listener serves both dialog buttons and tells them apart by the
                            // which argument.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                    .child(AppState.databaseRootName).child("routi1ne").child(selectedClass).child(selectedSection)
                                                    .child(String.valueOf(dayNumber(selectedDay))).child(pn);
                                            // ref still points at
                                            // routine/<class>/<section>/<day>/<pn> from the read
                                            // above, and writing null deletes that node.
                                            ref.setValue(null);
                                            // The teacher copy is located by the teacher_id and
                                            // period key of the deleted record.
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                    .child(AppState.databaseRootName).child("r_admin")
                                                    .child(String.valueOf(recordTeacherId))
                                                    .child("routine").child(String.valueOf(dayNumber(selectedDay)))
                                                    .child(pn).setValue(null);

                                            // The success alert appears as soon as both deletes
                                            // are issued, without waiting for them to finish.
                                            AppUtils.showAlert(getContext(), getString(R.string.delete_successfully), getString(R.string.deletion_complete));
                                            // The view and the map are both cleared so the reload
                                            // below starts from nothing and drops the deleted
                                            // period's entry.
                                            routineLayout.removeAllViews();
                                            periodTeacherIds.clear();

                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                    .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                                                    .child(String.valueOf(dayNumber(selectedDay))).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    // Performs the same per-period read and row building
                                                    // as the day listener, so the list shows the day
                                                    // without the deleted period.
                                                    for (DataSnapshot child  :dataSnapshot.getChildren()){

                                                        final String periodId =  child.getKey();

                                                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                                .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                                                                .child(String.valueOf(dayNumber(selectedDay))).child(periodId).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                                String periodEndHour =  (String) dataSnapshot.child("end_hour").getValue();
                                                                String periodEndMinute =  (String) dataSnapshot.child("end_minute").getValue();
                                                                String periodEndPeriod =  (String) dataSnapshot.child("end_period").getValue();
                                                                String periodName =  (String) dataSnapshot.child("period_name").getValue();
                                                                String periodStartHour =  (String) dataSnapshot.child("start_hour").getValue();
                                                                String periodStartMinute =  (String) dataSnapshot.child("start_minute").getValue();
                                                                String periodStartPeriod =  (String) dataSnapshot.child("start_period").getValue();
                                                                String tId =  (String) dataSnapshot.child("teacher_id").getValue();
                                                                String tName =  (String) dataSnapshot.child("teacher_name").getValue();

                                                                // Refills the map from the records that remain after
                                                                // the delete.
                                                                periodTeacherIds.put(periodId, tId);

                                                                LinearLayout innerLayout = new LinearLayout(getContext());

                                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                                                layoutParams.setMargins(16, 16, 16, 4);
                                                                innerLayout.setLayoutParams(layoutParams);
                                                                innerLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                                TextView periodTv = new TextView(getContext());

                                                                LinearLayout.LayoutParams tel = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                        LinearLayout.LayoutParams.MATCH_PARENT);

                                                                tel.setMargins(0, 0, 0, 0);
                                                                periodTv.setPadding(4, 4, 4, 4);
                                                                periodTv.setLayoutParams(tel);
                                                                // The row's first column is the period number, which
                                                                // is the key under the day node.
                                                                periodTv.setText(periodId);
                                                                periodTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                                TextView timeTv = new TextView(getContext());

                                                                LinearLayout.LayoutParams pel = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                                                pel.setMargins(0, 0, 0, 0);
                                                                timeTv.setPadding(4, 4, 4, 4);
                                                                timeTv.setLayoutParams(pel);
                                                                timeTv.setText(""+periodStartHour+ ":"+periodStartMinute+ " "+periodStartPeriod+"\n"+periodEndHour+":"+periodEndMinute+" "+periodEndPeriod+""  );
                                                                timeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                                TextView nameTv = new TextView(getContext());

                                                                LinearLayout.LayoutParams nel = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                                                nel.setMargins(0, 0, 0, 0);
                                                                nameTv.setPadding(4, 4, 4, 4);
                                                                nameTv.setLayoutParams(nel);
                                                                nameTv.setText(""+periodName+"\n"+tName+"("+tId+")");
                                                                nameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                                innerLayout.addView(periodTv);
                                                                innerLayout.addView(timeTv);
                                                                innerLayout.addView(nameTv);
                                                                // Rows are added to the emptied list as each
                                                                // per-period read returns.
                                                                routineLayout.addView(innerLayout);
                                                            }
                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });
                                                    }
                                                }
                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                }
                                            });

                                            // Moves the period spinner back to "0". The period
                                            // listener returns at once for "0", so this selection
                                            // starts no lookup.
                                            periodSpinner.setSelection(periodAdapter.getPosition("0"));
                                            final String n = "0";

                                            if(n != null && !n.equals("0")){
                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                        .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                                                        .child(String.valueOf(dayNumber(selectedDay))).child(n).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        final String endHour = (String) dataSnapshot.child("end_hour").getValue();
                                                        final String endMinute = (String) dataSnapshot.child("end_minute").getValue();
                                                        final String endPeriod = (String) dataSnapshot.child("end_period").getValue();
                                                        String prdName = (String) dataSnapshot.child("period_name").getValue();
                                                        final String startHour = (String) dataSnapshot.child("start_hour").getValue();
                                                        final String startMinute = (String) dataSnapshot.child("start_minute").getValue();
                                                        final String startPeriod = (String) dataSnapshot.child("start_period").getValue();
                                                        dataSnapshot.child("teacher_id").getValue();
                                                        final String teacherName = (String) dataSnapshot.child("teacher_name").getValue();

                                                        // Moves the teacher spinner to the position of the
                                                        // record's teacher_name within the current adapter.
                                                        ArrayAdapter<String>teacherAdapter = (ArrayAdapter<String>) teacherSpinner.getAdapter();
                                                        int teacherPosition = teacherAdapter.getPosition(teacherName);
                                                        teacherSpinner.setSelection(teacherPosition);

                                                        periodChosen= false;

                                                        String et = (endHour != null) ? endHour : "00";
                                                        String em = (endMinute != null) ? endMinute : "00";
                                                        String etp = (endPeriod != null) ? endPeriod : "AM";

                                                        if (prdName == null) {
                                                            periodNameField.setText("");
                                                        }

                                                        String st = (startHour != null) ? startHour : "00";
                                                        String sm = (startMinute != null) ? startMinute : "00";
                                                        String stp = (startPeriod != null) ? startPeriod : "AM";

                                                        startButton.setText(""+st+":"+sm+" "+stp+"");
                                                        endButton.setText(""+et+":"+em+" "+etp+"");
                                                        periodNameField.setText(prdName);

                                                        // The loaded period number becomes the key that Save
                                                        // writes under.
                                                        periodKey = n;

                                                        // Form fields are copied only when the record has a
                                                        // teacher_name.
                                                        if(teacherName != null){
                                                            RoutineCreateFragment.this.endHour = et;
                                                            RoutineCreateFragment.this.endMinute = em;
                                                            RoutineCreateFragment.this.endPeriod = etp;
                                                            RoutineCreateFragment.this.startHour = st;
                                                            RoutineCreateFragment.this.startMinute = sm;
                                                            RoutineCreateFragment.this.startPeriod = stp;
                                                            periodName = periodNameField.getText().toString().trim().toLowerCase();
                                                            teacherId = teacherIdText.getText().toString().trim();
                                                            if(teacherName.equals("-")){
                                                                noTeacherCheckBox.setChecked(true);
                                                            }else{
                                                                noTeacherCheckBox.setChecked(false);
                                                                pendingTeacherName = teacherName;
                                                            }
                                                        }

                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            }else {
                                                // Resets only the visible texts to zero times and an
                                                // empty name. The time fields keep their last
                                                // values.
                                                startButton.setText("00:00 AM");
                                                endButton.setText("00:00 AM");
                                                periodNameField.setText("");
                                            }

                                            break;

                                        // No: nothing is deleted and a notice says so.
                                        case DialogInterface.BUTTON_NEGATIVE:

                                            AppUtils.showAlert(getContext(), getString(R.string.deletion_cancel), getString(R.string.deletion_cancel_no_change));
                                            break;
                                    }
                                }
                            };

                            // The confirm dialog is shown from inside the read callback, after the
                            // record has been found.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(getString(R.string.are_you_sure_delete_period)).setPositiveButton(getString(R.string.Yes), dialogClickListener)
                                    .setNegativeButton(getString(R.string.No), dialogClickListener).show();
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });

        // timePickerTarget must be set before the picker starts so onStart can tell which time it is
        // getting back.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 tells onStart that the returning time is the start time.
                AppState.timePickerTarget = 1;
                // The picker runs as its own activity. When it returns, this fragment's onStart
                // applies the chosen time.
                Intent intent = new Intent(getContext(), Time_Picker_Activity.class);
                startActivity(intent);
            }
        });

        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 tells onStart that the returning time is the end time.
                AppState.timePickerTarget = 2;
                Intent intent = new Intent(getContext(), Time_Picker_Activity.class);
                startActivity(intent);
            }
        });


        // A class pick loads that class's sections. Setting the new section adapter then drives
        // the section and day steps that follow.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The class is taken from the event's position rather than from getSelectedItem.
                selectedClass = (String) parent.getItemAtPosition(position);

                sectionNames.clear();
                // The map's keys are bare period numbers without a class, so entries from the
                // previous class must go before any reload.
                periodTeacherIds.clear();
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("student_count").child(selectedClass).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot child  :dataSnapshot.getChildren()){

                            String value = child.getKey();
                            sectionNames.add(value);
                        }
                        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(getContext(), R.layout.routine_spinner_item, sectionNames);
                        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sectionSpinner.setAdapter(sectionAdapter);
                        // The first section is taken at once so the day listener has a section
                        // before any section event arrives.
                        selectedSection = sectionSpinner.getSelectedItem().toString();
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A section pick resets the day list and the period map. Setting the new day adapter leads
        // on to the day listener.
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSection = (String) parent.getItemAtPosition(position);
                dayNames.clear();
                periodTeacherIds.clear();
                // The seven days are fixed and start on Sunday. A new adapter is built on every
                // section pick, which puts the day spinner back on its first entry.
                dayNames.add("Sun");
                dayNames.add("Mon");
                dayNames.add("Tue");
                dayNames.add("Wed");
                dayNames.add("Thu");
                dayNames.add("Fri");
                dayNames.add("Sat");

                ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(getContext(), R.layout.routine_spinner_item, dayNames);
                dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                daySpinner.setAdapter(dayAdapter);
                // The first entry is "Sun". dayNumber maps it to 7, so Sunday's periods are stored
                // under day key 7 even though Sunday is at position 0.
                selectedDay = daySpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A day pick empties the list and the map, lists that day's saved periods, and looks up
        // the period currently in the period spinner so the form follows the new day.
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDay = (String) parent.getItemAtPosition(position);
                // Rows from the previous day are removed before the reload.
                routineLayout.removeAllViews();
                dayChosen = true;
                periodTeacherIds.clear();
                periodChosen= false;

                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                        .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                        .child(String.valueOf(dayNumber(selectedDay))).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Makes one read per period key, the same pattern as the list rebuild
                        // after Save.
                        for (DataSnapshot child  :dataSnapshot.getChildren()){

                            final String periodId =  child.getKey();

                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                    .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                                    .child(String.valueOf(dayNumber(selectedDay))).child(periodId).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    String periodEndHour =  (String) dataSnapshot.child("end_hour").getValue();
                                    String periodEndMinute =  (String) dataSnapshot.child("end_minute").getValue();
                                    String periodEndPeriod =  (String) dataSnapshot.child("end_period").getValue();
                                    String periodName =  (String) dataSnapshot.child("period_name").getValue();
                                    String periodStartHour =  (String) dataSnapshot.child("start_hour").getValue();
                                    String periodStartMinute =  (String) dataSnapshot.child("start_minute").getValue();
                                    String periodStartPeriod =  (String) dataSnapshot.child("start_period").getValue();
                                    String tId =  (String) dataSnapshot.child("teacher_id").getValue();
                                    String tName =  (String) dataSnapshot.child("teacher_name").getValue();

                                    // These entries are what Save uses to find the teacher copy it
                                    // must remove.
                                    periodTeacherIds.put(periodId, tId);

                                    LinearLayout innerLayout = new LinearLayout(getContext());

                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);

                                    layoutParams.setMargins(16, 16, 16, 4);
                                    innerLayout.setLayoutParams(layoutParams);
                                    innerLayout.setOrientation(LinearLayout.HORIZONTAL);

                                    TextView periodTv = new TextView(getContext());

                                    LinearLayout.LayoutParams tel = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);

                                    tel.setMargins(0, 0, 0, 0);
                                    periodTv.setPadding(4, 4, 4, 4);
                                    periodTv.setLayoutParams(tel);
                                    // Shows the period key itself, for example "3".
                                    periodTv.setText(periodId);
                                    periodTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                    TextView timeTv = new TextView(getContext());

                                    LinearLayout.LayoutParams pel = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);

                                    pel.setMargins(0, 0, 0, 0);
                                    timeTv.setPadding(4, 4, 4, 4);
                                    timeTv.setLayoutParams(pel);
                                    // Shows the start time and the end time on two lines, each as
                                    // hour:minute followed by the period.
                                    timeTv.setText(""+periodStartHour+ ":"+periodStartMinute+ " "+periodStartPeriod+"\n"+periodEndHour+":"+periodEndMinute+" "+periodEndPeriod+""  );
                                    timeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                    TextView nameTv = new TextView(getContext());

                                    LinearLayout.LayoutParams nel = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);

                                    nel.setMargins(0, 0, 0, 0);
                                    nameTv.setPadding(4, 4, 4, 4);
                                    nameTv.setLayoutParams(nel);
                                    // Shows the period name over the teacher name and its id.
                                    nameTv.setText(""+periodName+"\n"+tName+"("+tId+")");
                                    nameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                    innerLayout.addView(periodTv);
                                    innerLayout.addView(timeTv);
                                    innerLayout.addView(nameTv);
                                    routineLayout.addView(innerLayout);
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                // The period spinner's current text. Unlike in the period listener, "0" is handled
                // here by resetting the visible form instead of returning.
                final String n = periodSpinner.getSelectedItem().toString();

                if(n != null && !n.equals("0")){
                    // Reads routine/<class>/<section>/<day number>/<n>. A missing record gives a
                    // snapshot whose fields are all null.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                            .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                            .child(String.valueOf(dayNumber(selectedDay))).child(n).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            final String endHour = (String) dataSnapshot.child("end_hour").getValue();
                            final String endMinute = (String) dataSnapshot.child("end_minute").getValue();
                            final String endPeriod = (String) dataSnapshot.child("end_period").getValue();
                            String prdName = (String) dataSnapshot.child("period_name").getValue();
                            final String startHour = (String) dataSnapshot.child("start_hour").getValue();
                            final String startMinute = (String) dataSnapshot.child("start_minute").getValue();
                            final String startPeriod = (String) dataSnapshot.child("start_period").getValue();
                            dataSnapshot.child("teacher_id").getValue();
                            final String teacherName = (String) dataSnapshot.child("teacher_name").getValue();

                            // ArrayAdapter.getPosition returns -1 for a name the adapter does not
                            // hold.
                            ArrayAdapter<String>teacherAdapter = (ArrayAdapter<String>) teacherSpinner.getAdapter();
                            int teacherPosition = teacherAdapter.getPosition(teacherName);
                            teacherSpinner.setSelection(teacherPosition);

                            periodChosen= false;

                            // Missing times default to "00", "00", "AM", so the button then shows
                            // "00:00 AM".
                            String et = (endHour != null) ? endHour : "00";
                            String em = (endMinute != null) ? endMinute : "00";
                            String etp = (endPeriod != null) ? endPeriod : "AM";

                            if (prdName == null) {
                                periodNameField.setText("");
                            }

                            String st = (startHour != null) ? startHour : "00";
                            String sm = (startMinute != null) ? startMinute : "00";
                            String stp = (startPeriod != null) ? startPeriod : "AM";

                            startButton.setText(""+st+":"+sm+" "+stp+"");
                            endButton.setText(""+et+":"+em+" "+etp+"");
                            periodNameField.setText(prdName);

                            // periodKey is set even when no record exists, so a Save after looking
                            // up an empty period creates it under n.
                            periodKey = n;

                            // When the record has no teacher_name, which is also the case for a
                            // missing record, only the button texts change. The time and name
                            // fields keep their previous values.
                            if(teacherName != null){
                                RoutineCreateFragment.this.endHour = et;
                                RoutineCreateFragment.this.endMinute = em;
                                RoutineCreateFragment.this.endPeriod = etp;
                                RoutineCreateFragment.this.startHour = st;
                                RoutineCreateFragment.this.startMinute = sm;
                                RoutineCreateFragment.this.startPeriod = stp;
                                periodName = periodNameField.getText().toString().trim().toLowerCase();
                                // teacherId is taken from the text that the last finished teacher
                                // lookup wrote into teacherIdText.
                                teacherId = teacherIdText.getText().toString().trim();
                                // "-" marks a period saved with no teacher. setChecked calls the
                                // checkbox listener only when the checked state actually changes.
                                if(teacherName.equals("-")){
                                    noTeacherCheckBox.setChecked(true);
                                }else{
                                    noTeacherCheckBox.setChecked(false);
                                    pendingTeacherName = teacherName;
                                }
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }else {
                    // For period "0", only the visible texts are reset.
                    startButton.setText("00:00 AM");
                    endButton.setText("00:00 AM");
                    periodNameField.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A teacher pick stores the chosen name and then looks up that teacher's id by scanning
        // r_admin.
        teacherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String itemText = (String) parent.getItemAtPosition(position);
                // teacherName changes at once, while teacherId and teacherIdText change only when
                // the read below finishes.
                teacherName = itemText;
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("r_admin").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Compares the spinner text with each child's teacher_name after
                        // lowercasing. Each match overwrites teacherId, so the last matching child
                        // in snapshot order wins, and with no match the previous id stays.
                        for (DataSnapshot child  :dataSnapshot.getChildren()){
                            final String teacherId =  child.getKey();
                            String teacherName = (String) child.child("teacher_name").getValue();
                            assert teacherName != null;

                            if (itemText.equals(teacherName.toLowerCase())) {
                                RoutineCreateFragment.this.teacherId = teacherId;
                                teacherIdText.setText(teacherId);
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A period pick loads that period's saved record into the form, using the class, section
        // and day currently selected.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String n = (String) parent.getItemAtPosition(position);
                // "0" is the no-period entry, so nothing is loaded for it.
                if(n.equals("0")){
                    return;
                }

                periodChosen = true;

                if(n != null && !n.equals("0")){
                    // Performs the same lookup as in the day listener, for the newly picked period
                    // number.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                            .child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection)
                            .child(String.valueOf(dayNumber(selectedDay))).child(n).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            final String endHour = (String) dataSnapshot.child("end_hour").getValue();
                            final String endMinute = (String) dataSnapshot.child("end_minute").getValue();
                            final String endPeriod = (String) dataSnapshot.child("end_period").getValue();
                            String prdName = (String) dataSnapshot.child("period_name").getValue();
                            final String startHour = (String) dataSnapshot.child("start_hour").getValue();
                            final String startMinute = (String) dataSnapshot.child("start_minute").getValue();
                            final String startPeriod = (String) dataSnapshot.child("start_period").getValue();
                            dataSnapshot.child("teacher_id").getValue();
                            final String teacherName = (String) dataSnapshot.child("teacher_name").getValue();

                            // Selects the saved teacher on the spinner so the teacher listener can
                            // fill in the id.
                            ArrayAdapter<String>teacherAdapter = (ArrayAdapter<String>) teacherSpinner.getAdapter();
                            int pos = teacherAdapter.getPosition(teacherName);
                            teacherSpinner.setSelection(pos);

                            periodChosen= false;

                            String et = (endHour != null) ? endHour : "00";
                            String em = (endMinute != null) ? endMinute : "00";
                            String etp = (endPeriod != null) ? endPeriod : "AM";

                            if (prdName == null) {
                                periodNameField.setText("");
                            }

                            String st = (startHour != null) ? startHour : "00";
                            String sm = (startMinute != null) ? startMinute : "00";
                            String stp = (startPeriod != null) ? startPeriod : "AM";

                            startButton.setText(""+st+":"+sm+" "+stp+"");
                            endButton.setText(""+et+":"+em+" "+etp+"");
                            periodNameField.setText(prdName);

                            // Save writes under this period number from now on.
                            periodKey = n;

                            // Copies the record's values into the fields Save writes, but only
                            // when the record has a teacher_name.
                            if(teacherName != null){
                                RoutineCreateFragment.this.endHour = et;
                                RoutineCreateFragment.this.endMinute = em;
                                RoutineCreateFragment.this.endPeriod = etp;
                                RoutineCreateFragment.this.startHour = st;
                                RoutineCreateFragment.this.startMinute = sm;
                                RoutineCreateFragment.this.startPeriod = stp;
                                periodName = periodNameField.getText().toString().trim().toLowerCase();
                                teacherId = teacherIdText.getText().toString().trim();
                                // Ticking the box through setChecked runs the checkbox listener,
                                // which sets the teacher name and id to "-".
                                if(teacherName.equals("-")){
                                    noTeacherCheckBox.setChecked(true);
                                }else{
                                    noTeacherCheckBox.setChecked(false);
                                    pendingTeacherName = teacherName;
                                }
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }else {
                    startButton.setText("00:00 AM");
                    endButton.setText("00:00 AM");
                    periodNameField.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps the teacher fields consistent with the box, because Save reads teacherName and
        // teacherId directly.
        noTeacherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticked: the spinner is locked, and "-" is stored as both name and id. Save
                // writes "-", and a lookup reads it back as the no-teacher mark.
                if (noTeacherCheckBox.isChecked()){
                    teacherSpinner.setEnabled(false);
                    teacherName = "-";
                    teacherId = "-";
                }else {
                    teacherSpinner.setEnabled(true);
                    // The first item's position is 0, so this selects the first teacher.
                    // teacherName comes from the spinner at once, while teacherId comes from the
                    // current text, which a lookup started by this selection may change later.
                    teacherSpinner.setSelection(teacherAdapter.getPosition(teacherAdapter.getItem(0)));
                    teacherName = teacherSpinner.getSelectedItem().toString();
                    teacherId = teacherIdText.getText().toString().trim();
                }
            }
        });

        return rootView;
    }

    /**
     * Applies a pick from Time_Picker_Activity on return. The result arrives through AppState, and
     * timePickerTarget says which button started the pick.
     */
    @Override
    public void onStart() {
        // super.onStart must run first, as Fragment requires.
        super.onStart();

        // A value of 1 means the start button launched the picker. Both the time texts and
        // timePickerTarget are reset afterwards, so a later onStart without a new pick does not apply the
        // same time again.
        if(AppState.timePickerTarget == 1){
            // With hourText "09", minuteText "30" and meridiem "AM", the button reads "09:30 AM",
            // and the three values become the start time that Save writes.
            startButton.setText(""+AppState.hourText+":"+AppState.minuteText+" "+AppState.meridiem+"");
            startHour = AppState.hourText;
            startMinute = AppState.minuteText;
            startPeriod = AppState.meridiem;

            // The shared time texts go back to "00", "00", "AM", so the next pick starts from a
            // clean state.
            AppState.hourText = "00";
            AppState.minuteText = "00";
            AppState.meridiem = "AM";

            AppState.timePickerTarget = 0;
        }

        // The block above sets timePickerTarget to 0, so only one of the two branches can run per
        // onStart.
        if(AppState.timePickerTarget == 2){
            // Applies the returned time as the end time, in the same way the start block does.
            endButton.setText(""+AppState.hourText+":"+AppState.minuteText+" "+AppState.meridiem+"");
            endHour = AppState.hourText;
            endMinute = AppState.minuteText;
            endPeriod = AppState.meridiem;

            AppState.hourText = "00";
            AppState.minuteText = "00";
            AppState.meridiem = "AM";

            AppState.timePickerTarget = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On every pause, AppUtils.showUserTitle is handed the activity.
        AppUtils.showUserTitle(getActivity());
    }

    /**
     * Maps "Mon" to "Sat" onto 1 to 6 and "Sun" onto 7, and any other text onto 0. For example,
     * "Wed" gives 3, the day key in every routine path. A switch on a null String throws
     * NullPointerException, so selectedDay must be set before any path is built.
     */
    static int dayNumber(String day){
        int feedback = 0;

        switch (day){
            case "Mon":
                feedback = 1;
                break;
            case "Tue":
                feedback = 2;
                break;
            case "Wed":
                feedback = 3;
                break;
            case "Thu":
                feedback = 4;
                break;
            case "Fri":
                feedback = 5;
                break;
            case "Sat":
                feedback = 6;
                break;
            case "Sun":
                feedback = 7;
                break;
        }
        return feedback;
    }
}
