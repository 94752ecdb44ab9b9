/*
 * Builds the admin attendance menu from the signed-in admin's id in shared preferences, the last
 * entries of the shared class and section lists, and today's date. It then reads the admin's
 * attendance level from the Realtime Database to decide which of the four buttons are enabled.
 * Each button starts its own chain of single-value reads and writes under the database root. View
 * opens a viewer, change checks today's register entry first, reset rolls back each student's mark
 * for today and rewrites the register entry, and regular sets a monitor flag before opening the
 * attendance-taking screen. Every chain reads the class, section, month name, year and day fields
 * that onCreateView fills in before any click can happen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Menu fragment whose fields are filled once in onCreateView and then read by the click handlers
 * and database callbacks. Those callbacks run later on the main thread, after onCreateView has
 * returned, so every field they read already holds its final value by then. The exceptions are
 * classId and sectionId, which the reset chain derives again from the shared lists.
 */
public final class AdminAttendanceFragment extends Fragment {
    /**
     * The four actions. Their enabled state comes only from the attendance level read in
     * onCreateView, or from the cancelled-read branch, which disables all of them.
     */
    Button viewOnlyButton, changeButton, resetButton, regularButton;
    ProgressBar progressBar;
    /**
     * Empty until filled. classId and sectionId stay empty if the shared lists are empty.
     * monthName stays empty only until the month switch runs later in onCreateView.
     */
    String adminId = "", classId = "", sectionId = "", monthName = "";
    /**
     * Placeholders that the Calendar reads below overwrite before any database path uses them.
     */
    int year = 1, monthNumber = 1, day = 1;
    /**
     * attendanceLevel holds the stored level that chooses the enabled buttons. resetCount is read
     * from the register entry and written back one higher during a reset. studentCount is filled
     * from the student_count node during a reset.
     */
    long attendanceLevel = 0, resetCount = 0, studentCount = 0;

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View view = paramLayoutInflater.inflate(R.layout.fragment_admin__attendance_c1__select_view_type, paramViewGroup, false);
        viewOnlyButton = view.findViewById(R.id.btn_viewonly);
        changeButton = view.findViewById(R.id.btn_change);
        resetButton = view.findViewById(R.id.btn_reset);
        regularButton = view.findViewById(R.id.btn_regulat);
        progressBar = view.findViewById(R.id.progressBar);
        // Starts hidden. It is shown again a few steps later while the power level is read, and
        // that read's callbacks hide it.
        AppUtils.hideProgress(progressBar, getActivity());

        /*
         * Getting the stored user id
         * */
        adminId = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE)
                .getString("ID", "");

        /*
         * taking the selected class and section
         * */
        for (String classKey : AppState.classList) {
            // The loop leaves classId holding the last element of the list. For example, a list of
            // two classes a then b leaves b. An empty list leaves the empty default.
            classId = classKey;
        }

        // Same rule for the section: the last entry of AppState.sectionList wins, and an empty
        // list leaves sectionId empty.
        for (String sectionKey : AppState.sectionList) {
            sectionId = sectionKey;
        }

        /*
         * getting current date
         * */
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so January reads 0. The next line adds one so that
        // January becomes 1, which is what the month-name switch below expects.
        monthNumber = calendar.get(Calendar.MONTH);
        monthNumber = monthNumber + 1;
        // The day is later turned into a register key with String.valueOf, so the fifth of the
        // month becomes the key "5", with no leading zero.
        day = calendar.get(Calendar.DAY_OF_MONTH);

        for (String classKey : AppState.classList) {
        }
        for (String sectionKey : AppState.sectionList) {
        }

        // The progress bar stays visible until one of the level callbacks below hides it. Those
        // callbacks skip the hide if the fragment has no context by then.
        AppUtils.showProgress(progressBar, getActivity());
        // Path: root, then r_admin, then the admin id from preferences, then power_level_flag. The
        // attendance_level_flag child of this node holds the level.
        final DatabaseReference adminPowerLevelRef = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName).child("r_admin")
                .child(adminId).child("power_level_flag");

        // A single-value listener fires once with the current data and is then removed. The button
        // state therefore does not follow later changes to the level until the view is created
        // again.
        adminPowerLevelRef
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The stored level must be a whole number, because the Long cast on the
                        // next line fails for any other type.
                        if (new ChildExistenceChecker(dataSnapshot, "attendance_level_flag").exists()) {
                            attendanceLevel = (Long) dataSnapshot.child("attendance_level_flag").getValue();
                            // The callback can arrive after the fragment has been detached.
                            // Checking the context first avoids touching views and calling
                            // getActivity or getString on a detached fragment.
                            if (getContext() != null) {
                                // Buttons unlock cumulatively: 0 enables none, 1 enables view, 2
                                // adds regular, 3 adds change, and 4 adds reset. A level outside 0
                                // to 4 matches no case, so the buttons keep whatever enabled state
                                // the layout gave them.
                                switch ((int) attendanceLevel) {
                                    case 0:
                                        viewOnlyButton.setEnabled(false);
                                        regularButton.setEnabled(false);
                                        changeButton.setEnabled(false);
                                        resetButton.setEnabled(false);
                                        break;
                                    case 1:
                                        viewOnlyButton.setEnabled(true);
                                        regularButton.setEnabled(false);
                                        changeButton.setEnabled(false);
                                        resetButton.setEnabled(false);
                                        break;
                                    case 2:
                                        viewOnlyButton.setEnabled(true);
                                        regularButton.setEnabled(true);
                                        changeButton.setEnabled(false);
                                        resetButton.setEnabled(false);
                                        break;
                                    case 3:
                                        viewOnlyButton.setEnabled(true);
                                        regularButton.setEnabled(true);
                                        changeButton.setEnabled(true);
                                        resetButton.setEnabled(false);
                                        break;
                                    case 4:
                                        viewOnlyButton.setEnabled(true);
                                        regularButton.setEnabled(true);
                                        changeButton.setEnabled(true);
                                        resetButton.setEnabled(true);
                                        break;
                                }

                                AppUtils.hideProgress(progressBar, getActivity());
                            }
                        } else {
                            // When the level child is missing, it is created with 0. The
                            // completion handler runs whether or not the write succeeded, because
                            // it never checks task.isSuccessful.
                            adminPowerLevelRef.child("attendance_level_flag").setValue(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    attendanceLevel = 0;

                                    if (getContext() != null) {
                                        // attendanceLevel was just set to 0, so only the first
                                        // case runs here and all four buttons end up disabled.
                                        switch ((int) attendanceLevel) {
                                            case 0:
                                                viewOnlyButton.setEnabled(false);
                                                regularButton.setEnabled(false);
                                                changeButton.setEnabled(false);
                                                resetButton.setEnabled(false);
                                                break;
                                            case 1:
                                                viewOnlyButton.setEnabled(true);
                                                regularButton.setEnabled(false);
                                                changeButton.setEnabled(false);
                                                resetButton.setEnabled(false);
                                                break;
                                            case 2:
                                                viewOnlyButton.setEnabled(true);
                                                regularButton.setEnabled(true);
                                                changeButton.setEnabled(false);
                                                resetButton.setEnabled(false);
                                                break;
                                            case 3:
                                                viewOnlyButton.setEnabled(true);
                                                regularButton.setEnabled(true);
                                                changeButton.setEnabled(true);
                                                resetButton.setEnabled(false);
                                                break;
                                            case 4:
                                                viewOnlyButton.setEnabled(true);
                                                regularButton.setEnabled(true);
                                                changeButton.setEnabled(true);
                                                resetButton.setEnabled(true);
                                                break;
                                        }

                                        AppUtils.hideProgress(progressBar, getActivity());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // If the level cannot be read, every action is disabled and a network
                        // alert is shown, so nothing can start without a known level.
                        if (getContext() != null) {
                            viewOnlyButton.setEnabled(false);
                            regularButton.setEnabled(false);
                            changeButton.setEnabled(false);
                            resetButton.setEnabled(false);
                            AppUtils.hideProgress(progressBar, getActivity());
                            AppUtils.showAlert(getContext(), getString(R.string.network_problem), getString(R.string.Please_Try_Some_Time_Later));
                        }
                    }
                });

        // Maps monthNumber 1 to 12 onto a lowercase English month name. The name is joined with
        // the year to form the month key used throughout, e.g. month 3 gives "march" followed by
        // the four year digits. This runs before any click, so each handler sees the final name.
        switch (monthNumber) {
            case 1:
                monthName = "january";
                break;
            case 2:
                monthName = "february";
                break;
            case 3:
                monthName = "march";
                break;
            case 4:
                monthName = "april";
                break;
            case 5:
                monthName = "may";
                break;
            case 6:
                monthName = "june";
                break;
            case 7:
                monthName = "july";
                break;
            case 8:
                monthName = "august";
                break;
            case 9:
                monthName = "september";
                break;
            case 10:
                monthName = "october";
                break;
            case 11:
                monthName = "november";
                break;
            case 12:
                monthName = "december";
                break;
        }

        /*
         * Click listener for view attendance;*/
        viewOnlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer with no database check. Only the level decides whether this
                // button can be pressed.
                StudentAttendanceViewFragment viewAttendanceFragment = new StudentAttendanceViewFragment();
                // add places the new fragment over this one in the admin container instead of
                // replacing it. addToBackStack lets the back button pop it and return to this
                // menu.
                getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, viewAttendanceFragment,
                        "AdminAttendanceSelectView").addToBackStack(null).commit();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From here every end branch hides the progress bar again, as long as the fragment
                // still has a context.
                AppUtils.showProgress(progressBar, getActivity());
                // Today's register entry lives at root, then "attendance register", then month
                // name plus year, then day, then class, then section. The reset and regular chains
                // read the same path.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("attendance register").child(monthName + String.valueOf(year)).child(String.valueOf(day))
                        .child(classId).child(sectionId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The branch is entered only if both children exist, and then both values
                        // are read. Submit 1 with at most 2 attempts opens the change screen. More
                        // attempts ask for a reset. Any other submit value points to the regular
                        // option.
                        if ((new ChildExistenceChecker(dataSnapshot, "attendance_submit").exists()) &&
                                (new ChildExistenceChecker(dataSnapshot, "attendance_attempts").exists())) {

                            long submit = dataSnapshot.child("attendance_submit").getValue(long.class);
                            long attempt = dataSnapshot.child("attendance_attempts").getValue(long.class);

                            if (submit == 1) {
                                if (attempt <= 2) {
                                    if (getContext() != null) {
                                        AppUtils.hideProgress(progressBar, getActivity());
                                        // Opened only for a submitted register with few enough
                                        // attempts, and added over this menu with a back-stack
                                        // entry like the viewer.
                                        AttendanceChangeFragment changeAttendanceFragment = new AttendanceChangeFragment();
                                        getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, changeAttendanceFragment,
                                                "AdminAttendanceChangeType").addToBackStack(null).commit();
                                    }
                                } else {
                                    if (getContext() != null) {
                                        AppUtils.hideProgress(progressBar, getActivity());
                                        // Too many attempts: the admin is told to use reset, which
                                        // sets attendance_attempts back to 0.
                                        Toast.makeText(getContext(), getString(R.string.please_reset_your_attendance_data), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                    // Any submit value other than 1 lands here. That includes 0,
                                    // which is the value a reset writes.
                                    Toast.makeText(getContext(), getString(R.string.please_goto_Regular_change_option), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            if (getContext() != null) {
                                AppUtils.hideProgress(progressBar, getActivity());
                                // Shown when today's register node for this class and section is
                                // missing, or when either of the two required children is missing.
                                Toast.makeText(getContext(), getString(R.string.class_not_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                            AppUtils.showAlert(getContext(), getString(R.string.network_problem), getString(R.string.Please_Try_Some_Time_Later));
                        }
                    }
                });
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is only touched while the fragment is attached. The database
                // work below runs either way.
                if (getContext() != null) {
                    AppUtils.showProgress(progressBar, getActivity());
                }
                // Clears the monitor flag for this class and section before the register is even
                // read. It therefore runs on every reset press, including those that end in the
                // not-found or negative-submit toasts. The write is not awaited.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("Attendance_monitor").child(classId).child(sectionId).child("flag")
                        .setValue(false);

                // Reads today's register entry. Its attendance_submit child decides whether the
                // rollback goes ahead.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("attendance register").child(monthName + String.valueOf(year)).child(String.valueOf(day))
                        .child(classId).child(sectionId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // hasChild is used here rather than ChildExistenceChecker. A missing
                        // submit child ends in the data-not-found toast.
                        if (dataSnapshot.hasChild("attendance_submit")) {
                            // Any submit value of zero or more goes ahead. Only a negative value
                            // is sent to the regular-option toast.
                            if (dataSnapshot.child("attendance_submit").getValue(long.class) >= 0) {
                                // classId and sectionId are derived again from the shared lists at
                                // this moment. If the lists changed after the view was created,
                                // the student paths below use the new last entries, while the
                                // register was read with the earlier ones.
                                for (String classKey : AppState.classList) {
                                    classId = classKey;
                                }
                                for (String sectionKey : AppState.sectionList) {
                                    sectionId = sectionKey;
                                }

                                // Reads root, then student_count, then the class. The section
                                // child of that node is read next as the stored count.
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                        .child(AppState.databaseRootName)
                                        .child("student_count").child(classId)
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // This is the stored student count. The countdown for
                                                // the reset loop below starts from the size of the
                                                // student list, and the register is rewritten only
                                                // when that many monthly-summary callbacks have run.
                                                studentCount = (Long) dataSnapshot.child(sectionId).getValue();
                                                // classId and sectionId are refreshed once more
                                                // before the student list is read, by the same
                                                // last-entry rule.
                                                for (String classKey : AppState.classList) {
                                                    classId = classKey;
                                                }
                                                for (String sectionKey : AppState.sectionList) {
                                                    sectionId = sectionKey;
                                                }

                                                // Each child of root, then student_list, then class,
                                                // then section holds a student key as its value.
                                                // Every key becomes a path segment under r_student
                                                // below.
                                                FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                        .getReference().child(AppState.databaseRootName)
                                                        .child("student_list")
                                                        .child(classId).child(sectionId).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot1) {
                                                        // A one-element array lets the nested anonymous
                                                        // callbacks decrement a shared count, since a
                                                        // captured local must be effectively final. With an
                                                        // empty list the loop body never runs, so the
                                                        // register is never rewritten and the progress bar
                                                        // stays up until onPause hides it.
                                                        final long[] remaining = {dataSnapshot1.getChildrenCount()};
                                                        for (DataSnapshot student : dataSnapshot1.getChildren()) {
                                                            // Each child value is cast to String, so every entry
                                                            // in the student list must be stored as text.
                                                            final String studentKey = (String) student.getValue();
                                                            // Reads this student's mark for today at r_student,
                                                            // then class, section, student, calendar, month key,
                                                            // day, then absent_present_flag. One read is issued
                                                            // per student, all in parallel.
                                                            FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                                    .getReference().child(AppState.databaseRootName)
                                                                    .child("r_student").child(classId)
                                                                    .child(sectionId).child(studentKey)
                                                                    .child("calendar").child(monthName + String.valueOf(year))
                                                                    .child(String.valueOf(day)).child("absent_present_flag")
                                                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot2) {
                                                                            // The old mark is kept in a final local before being
                                                                            // overwritten, because the summary callback below
                                                                            // needs it. A missing mark gives null, and unboxing
                                                                            // null into a long throws.
                                                                            final long absent_present_flag = (Long) dataSnapshot2.getValue();

                                                                            // Sets today's mark to 0 without waiting for the
                                                                            // write. The summary adjustment below relies only on
                                                                            // the local copy of the old value.
                                                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                                                    .child("r_student").child(classId)
                                                                                    .child(sectionId).child(studentKey)
                                                                                    .child("calendar").child(monthName + String.valueOf(year))
                                                                                    .child(String.valueOf(day)).child("absent_present_flag").setValue(0);

                                                                            // The summary key is spelled exactly as it is
                                                                            // stored, "attendance monthly summery". Its absent,
                                                                            // present and "school close" children must all exist
                                                                            // as numbers, or the unboxing below throws.
                                                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                                                    .child(AppState.databaseRootName).child("r_student")
                                                                                    .child(classId).child(sectionId)
                                                                                    .child(studentKey).child("attendance monthly summery")
                                                                                    .child(monthName + String.valueOf(year))
                                                                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                        @Override
                                                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                            dataSnapshot.getRef().getKey();
                                                                                            long absent = (Long) dataSnapshot.child("absent").getValue();
                                                                                            long present = (Long) dataSnapshot.child("present").getValue();
                                                                                            long schoolClose = (Long) dataSnapshot.child("school close").getValue();

                                                                                            // Mark 1 moves one day from absent to school close.
                                                                                            // For example, absent 4 and school close 2 become 3
                                                                                            // and 3. Mark 2 does the same with present. Any
                                                                                            // other mark, such as 0, leaves all three counts as
                                                                                            // read, but they are still written back.
                                                                                            if (absent_present_flag == 1) {
                                                                                                absent = absent - 1;
                                                                                                schoolClose = schoolClose + 1;
                                                                                            }
                                                                                            if (absent_present_flag == 2) {
                                                                                                present = present - 1;
                                                                                                schoolClose = schoolClose + 1;
                                                                                            }

                                                                                            // The three counters are written back as three
                                                                                            // separate, unawaited writes. Another client can
                                                                                            // therefore briefly see one changed and the others
                                                                                            // not.
                                                                                            final DatabaseReference dbref = FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                                                                    .getReference().child(AppState.databaseRootName);
                                                                                            dbref.child("r_student").child(classId)
                                                                                                    .child(sectionId).child(studentKey)
                                                                                                    .child("attendance monthly summery").child(monthName + String.valueOf(year))
                                                                                                    .child("absent").setValue(absent);

                                                                                            dbref.child("r_student").child(classId)
                                                                                                    .child(sectionId).child(studentKey)
                                                                                                    .child("attendance monthly summery").child(monthName + String.valueOf(year))
                                                                                                    .child("present").setValue(present);

                                                                                            dbref.child("r_student").child(classId)
                                                                                                    .child(sectionId).child(studentKey)
                                                                                                    .child("attendance monthly summery").child(monthName + String.valueOf(year))
                                                                                                    .child("school close").setValue(schoolClose);

                                                                                            // The callbacks for all students of this reset share
                                                                                            // one counter. The register reset below fires on whichever
                                                                                            // summary callback brings it to zero, whatever order
                                                                                            // they arrive in.
                                                                                            remaining[0] = remaining[0] - 1;
                                                                                            // Reaches zero only after every student's summary
                                                                                            // callback has run. If any per-student read is
                                                                                            // cancelled, its empty onCancelled never decrements
                                                                                            // the count, so the register is not rewritten.
                                                                                            if (remaining[0] == 0) {
                                                                                                // Reads today's register entry again to get the
                                                                                                // latest attendance_reset value before replacing the
                                                                                                // whole entry.
                                                                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                                                                        .child("attendance register").child(monthName + String.valueOf(year)).child(String.valueOf(day))
                                                                                                        .child(classId).child(sectionId).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                    @Override
                                                                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                                        // attendance_reset must already exist as a number.
                                                                                                        // The next line adds one, so a stored 2 is written
                                                                                                        // back as 3.
                                                                                                        resetCount = (Long) dataSnapshot.child("attendance_reset").getValue();
                                                                                                        resetCount = resetCount + 1;
                                                                                                        /*
                                                                                                         * Setting default value
                                                                                                         * */
                                                                                                        Map sectionData = new HashMap();
                                                                                                        Map attendanceData = new HashMap();

                                                                                                        // The attendance child is rebuilt with keys "1", "2"
                                                                                                        // and "3", each holding an empty string.
                                                                                                        attendanceData.put("1", "");
                                                                                                        attendanceData.put("2", "");
                                                                                                        attendanceData.put("3", "");

                                                                                                        sectionData.put("attendance", attendanceData);
                                                                                                        // Attempts, change, submit and both totals go back
                                                                                                        // to 0, and the time goes back to empty. Only the
                                                                                                        // reset counter carries forward. Submit 0 is the
                                                                                                        // value the regular button requires before it will
                                                                                                        // start attendance again.
                                                                                                        sectionData.put("attendance_attempts", 0);
                                                                                                        sectionData.put("attendance_change", 0);
                                                                                                        sectionData.put("attendance_reset", resetCount);
                                                                                                        sectionData.put("attendance_submit", 0);
                                                                                                        sectionData.put("attendance_time", "");
                                                                                                        sectionData.put("total absent", 0);
                                                                                                        sectionData.put("total present", 0);

                                                                                                        // setValue replaces the whole node at this path with
                                                                                                        // sectionData. Any other child under today's class
                                                                                                        // and section entry is removed by the write.
                                                                                                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                                                                                .child("attendance register").child(monthName + String.valueOf(year)).child(String.valueOf(day))
                                                                                                                .child(classId).child(sectionId).setValue(sectionData)
                                                                                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                                                    @Override
                                                                                                                    public void onComplete(Task<Void> task) {
                                                                                                                        // The progress bar is hidden once the write
                                                                                                                        // finishes. On failure a network alert is shown.
                                                                                                                        if (getContext() != null) {
                                                                                                                            AppUtils.hideProgress(progressBar, getActivity());
                                                                                                                            if (!task.isSuccessful()) {
                                                                                                                                AppUtils.showAlert(getContext(), getString(R.string.network_problem), getString(R.string.Please_Try_Some_Time_Later));
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                });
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
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                            } else {
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                    // Reached only for a negative attendance_submit value. No
                                    // rollback or register rewrite happens in this case.
                                    Toast.makeText(getContext(), getString(R.string.please_goto_Regular_change_option),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            if (getContext() != null) {
                                AppUtils.hideProgress(progressBar, getActivity());
                                // No attendance_submit child in today's register entry. Nothing
                                // else is touched apart from the monitor flag cleared earlier.
                                Toast.makeText(getContext(), getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        });

        regularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both dialog buttons and tells them apart by which. Only the
                // positive button starts any database work.
                DialogInterface.OnClickListener dialogClickListner = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Nothing is started if the fragment has lost its context by the
                                // time the dialog is confirmed.
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                    // Reads Attendance_monitor, then class, then section. Its
                                    // boolean flag tells whether attendance for this class and
                                    // section is already under way.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                            .child("Attendance_monitor").child(classId).child(sectionId)
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (new ChildExistenceChecker(dataSnapshot, "flag").exists()) {
                                                        // The flag must be stored as a boolean for this
                                                        // cast. True means a session has already started, so
                                                        // the admin gets an alert with an empty title
                                                        // instead of a new session.
                                                        if (((boolean) dataSnapshot.child("flag").getValue())) {
                                                            if (getContext() != null) {
                                                                AppUtils.hideProgress(progressBar, getActivity());
                                                                AppUtils.showAlert(getContext(), "", getString(R.string.attendance_already_started));
                                                            }
                                                        } else {
                                                            // With the flag false, today's register decides the
                                                            // outcome. Only an entry whose attendance_submit is
                                                            // 0 may start.
                                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                                    .child("attendance register").child(monthName + String.valueOf(year)).child(String.valueOf(day))
                                                                    .child(classId).child(sectionId).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                                    if ((new ChildExistenceChecker(dataSnapshot, "attendance_submit").exists())) {
                                                                        long submit = dataSnapshot.child("attendance_submit").getValue(long.class);
                                                                        if (submit == 0) {
                                                                            // Setting the flag to true before opening the screen
                                                                            // makes a second press, from this or another device,
                                                                            // take the already-started branch. The reset button
                                                                            // sets it back to false.
                                                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                                                    .child("Attendance_monitor").child(classId).child(sectionId).child("flag")
                                                                                    .setValue(true).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                @Override
                                                                                public void onComplete(Task<Void> task) {
                                                                                    // The regular screen opens only after the flag write
                                                                                    // succeeds. A failed write shows the network alert
                                                                                    // and leaves the menu as it was.
                                                                                    if (task.isSuccessful()) {
                                                                                        if (getContext() != null) {
                                                                                            AppUtils.hideProgress(progressBar, getActivity());
                                                                                            AdminAttendanceRegularFragment adminAttendanceFragment = new AdminAttendanceRegularFragment();
                                                                                            getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, adminAttendanceFragment,
                                                                                                    "AdminAttendanceRegular").addToBackStack(null).commit();
                                                                                        }
                                                                                    } else {
                                                                                        if (getContext() != null) {
                                                                                            AppUtils.hideProgress(progressBar, getActivity());
                                                                                            AppUtils.showAlert(getContext(), getString(R.string.network_problem), getString(R.string.Please_Try_Some_Time_Later));
                                                                                        }
                                                                                    }
                                                                                }
                                                                            });


                                                                        } else {
                                                                            if (getContext() != null) {
                                                                                AppUtils.hideProgress(progressBar, getActivity());
                                                                                // Any nonzero submit value means today's register is
                                                                                // treated as already taken.
                                                                                Toast.makeText(getContext(), getString(R.string.today_attendace_taken), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        if (getContext() != null) {
                                                                            AppUtils.hideProgress(progressBar, getActivity());
                                                                            // Today's register entry exists without
                                                                            // attendance_submit, or does not exist at all.
                                                                            Toast.makeText(getContext(), getString(R.string.class_data_not_found), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        if (getContext() != null) {
                                                            AppUtils.hideProgress(progressBar, getActivity());
                                                            // No flag child under the monitor node for this
                                                            // class and section.
                                                            Toast.makeText(getContext(), getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // option NO
                                break;
                        }
                    }
                };
                // The dialog is built with getContext, which is non-null here because the click
                // comes from this fragment's own view.
                AlertDialog.Builder firstYearbuilder2 = new AlertDialog.Builder(getContext());

                // The confirmation names the class and section ids that every database path in
                // this chain will use.
                firstYearbuilder2.setMessage(getString(R.string.class1) + classId + " " +
                        getString(R.string.section1) + sectionId
                        + "\n\n" + getString(R.string.do_you_want_to_starts_attandance))
                        .setPositiveButton(getString(R.string.Yes), dialogClickListner)
                        .setNegativeButton(getString(R.string.No), dialogClickListner).show();
            }
        });
        // The returned view is the one whose buttons the level callbacks enable later, once the
        // database answers.
        return view;
    }

    /**
     * Hides the progress bar whenever the fragment pauses, including while a database callback is
     * still pending. The attached check avoids calling getActivity on a detached fragment.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, getActivity());
        }
    }
}
