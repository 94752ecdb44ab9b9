/*
 * Shows a read-only view of today's attendance for one class and section, one row per student with
 * roll, name and a disabled checkbox. onCreateView binds the views and sets the heading from the
 * last entries of AppState.classList and AppState.sectionList. It also works out today's month
 * name, year and day, then starts loadStudentCount. That method chains Firebase single-value
 * reads, each nested in the previous callback: the section's student count, the section's student
 * key list, then each student's roll, name and attendance flag for today. The keys, the date parts
 * and the count are fields shared by these callbacks, and the count acts as a countdown that hides
 * the progress bar.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public final class StudentAttendanceViewFragment extends Fragment {
    /**
     * Set to the last entry of AppState.classList before the queries run; the nested listeners
     * read this field when they fire, not a captured copy.
     */
    String classKey = "";
    /**
     * Shown in the heading; it comes from the same list as classKey.
     */
    String className;
    /**
     * Set to the last entry of AppState.sectionList; it forms part of every student_list and
     * r_student path.
     */
    String sectionKey = "";
    /**
     * Used in the heading and as the child key under the class's student_count node. sectionList
     * must be non-empty, because toUpperCase is called on this value.
     */
    String sectionName;
    Button submitButton;
    int rowCount = 0;
    TextView headingView;
    LinearLayout studentListLayout;
    ArrayList<String> studentNames = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Lowercase English month name, joined with the year to form the calendar node key for the
     * attendance flag.
     */
    String monthName = "";

    /**
     * These are only defaults; onCreateView overwrites all three with the current date before any
     * query uses them.
     */
    int year = 2017, month = 1, day = 1;

    String selectedDate = null;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public StudentAttendanceViewFragment() {
    }

    ArrayList<String> pendingRolls = new ArrayList<>();
    /**
     * Loaded from the database and decremented once per row built. Reaching zero or below hides
     * the progress bar; for example, a count of 3 reaches 0 on the third row.
     */
    long studentCount = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.fragment_admin__attendance_d1__select_view_only,
                container, false);
        submitButton = (Button) rootView.findViewById(R.id.BTN_submit);

        studentListLayout = (LinearLayout) rootView.findViewById(R.id.LinearforStudentList);
        headingView = (TextView) rootView.findViewById(R.id.SelectSdtudentHeading);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The spinner stays up until the student count runs down or the list turns out to be
        // empty.
        AppUtils.showProgress(progressBar, getActivity());


        // Each loop leaves the field at the final list element, so with several entries only the
        // last class and section are used.
        for (String component : AppState.classList) {
            className = component;
        }
        for (String item : AppState.sectionList) {
            sectionName = item;
        }
        headingView.setText(getString(R.string.class1) + className + "    " + getString(R.string.section1) + sectionName.toUpperCase());

        Calendar c = Calendar.getInstance();

        // Calendar.MONTH counts from 0, so one is added to get 1 to 12. For example, February
        // reads as 1, becomes 2, and selects "february" below.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        month += 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        // The name picked here must match the month part of the calendar node names stored in the
        // database, or no flag is found and every box shows unchecked.
        switch (month) {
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
        // The reads are asynchronous, so the view is returned while it is still empty, and rows
        // are added later on the main thread as the callbacks arrive.
        loadStudentCount();
        return rootView;
    }

    /**
     * Reads the class's student_count node first, then nests the list, roll, name and flag reads
     * inside its callback. That order ensures studentCount is set before any row can decrement it.
     */
    private void loadStudentCount() {

        for (String component : AppState.classList) {
            classKey = component;
        }
        for (String item : AppState.sectionList) {
            sectionKey = item;
        }
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("student_count")
                .child(classKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The count is taken from the child named by sectionName. That field holds
                        // the same last sectionList entry as sectionKey, so it matches the list
                        // read below.
                        studentCount = (Long) dataSnapshot.child(sectionName).getValue();
                        for (String component : AppState.classList) {
                            classKey = component;
                        }
                        for (String item : AppState.sectionList) {
                            sectionKey = item;
                        }

                        // Each child of student_list/class/section stores a student key as its
                        // value; those keys address the per-student records under r_student.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_list").child(classKey).child(sectionKey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {


                                // Reads for all students start at once without waiting for each
                                // other. Each row is added when its own flag read returns, so the
                                // display order is the order in which the reads finish.
                                for (final DataSnapshot child : dataSnapshot1.getChildren()) {

                                    final String studentKey = (String) child.getValue();
                                    // The roll is read as a number and shown as text; for example,
                                    // a stored 12 shows as "12".
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classKey).child(sectionKey).child(studentKey).child("roll").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot2) {
                                            // The roll and name nodes must exist. getValue
                                            // returns null for a missing node, and the primitive
                                            // casts then throw.
                                            final long studRoll = (long) dataSnapshot2.getValue();

                                            // The name is fetched only after the roll arrives, so
                                            // both are available when the flag callback builds the
                                            // row.
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classKey).child(sectionKey).child(studentKey).child("name").addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot3) {
                                                    final String studName = (String) dataSnapshot3.getValue();

                                                    // For the 5th of the month the path ends with the
                                                    // month name followed by the year, then "5", then
                                                    // absent_present_flag. The day has no zero padding.
                                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(classKey).child(sectionKey).child(studentKey).child("calendar").child(monthName + String.valueOf(year)).child(String.valueOf(day)).child("absent_present_flag").addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot4) {
                                                            final Object flagValue = dataSnapshot4.getValue();
                                                            // A missing flag counts as 0, which leaves the
                                                            // checkbox unchecked, the same as any value other
                                                            // than 2.
                                                            final long currentSTATUS = flagValue == null ? 0 : (Long) flagValue;

                                                            // If the fragment has been detached, no row is built
                                                            // and studentCount is not decremented for this
                                                            // student.
                                                            if (getContext() != null) {
                                                                int flag = (int) currentSTATUS;


                                                                // Showing the spinner again for each row keeps it
                                                                // visible until the countdown hides it.
                                                                if (getContext() != null)
                                                                    AppUtils.showProgress(progressBar,getActivity());

                                                                // Each row is horizontal with a 5 px bottom gap. The
                                                                // white row background shows through the gap between
                                                                // rows.
                                                                LinearLayout rowLayout = new LinearLayout(getContext());
                                                                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                                rowParams.setMargins(0, 0, 0, 5);
                                                                rowLayout.setLayoutParams(rowParams);
                                                                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                                rowLayout.setBackgroundResource(R.color.white);

                                                                LinearLayout rollSublayout = new LinearLayout(getContext());
                                                                // The three cells all ask for full width, so the
                                                                // shortfall is split by weight and a larger weight
                                                                // gives a narrower cell. With weights 5, 1 and 5 of
                                                                // 11, the roll and checkbox cells each get about
                                                                // 1/11 of the row and the name cell about 9/11.
                                                                LinearLayout.LayoutParams rollSubParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                                                                rollSublayout.setLayoutParams(rollSubParams);
                                                                rollSublayout.setBackgroundResource(R.color.bluegray1);

                                                                LinearLayout studentSublayout = new LinearLayout(getContext());
                                                                LinearLayout.LayoutParams studentSubParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                                                studentSublayout.setLayoutParams(studentSubParams);

                                                                LinearLayout checkBoxSublayout = new LinearLayout(getContext());
                                                                LinearLayout.LayoutParams checkBoxSubParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                                                                checkBoxSublayout.setLayoutParams(checkBoxSubParams);


                                                                CheckBox checkBox = new CheckBox(getContext());

                                                                TextView studentName = new TextView(getContext());
                                                                TextView rollName = new TextView(getContext());
                                                                // Margins set through LayoutParams are in pixels, so
                                                                // spacing does not scale with screen density.
                                                                LinearLayout.LayoutParams rollParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                rollParams.setMargins(16, 16, 0, 16);
                                                                rollName.setLayoutParams(rollParams);
                                                                LinearLayout.LayoutParams studentParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                studentParams.setMargins(16, 16, 0, 16);
                                                                studentName.setLayoutParams(studentParams);
                                                                LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                checkBoxParams.setMargins(0, 16, 16, 16);
                                                                checkBox.setLayoutParams(checkBoxParams);


                                                                studentName.setText(AppUtils.toTitleCase(studName));
                                                                // setTextSize with a bare number uses scaled pixels,
                                                                // so the text follows the user's font size setting.
                                                                studentName.setTextSize(18);
                                                                studentName.setTextColor(ContextCompat.getColor(getContext(), R.color.studentnamecolor1));

                                                                rollName.setText(String.valueOf(studRoll));
                                                                rollName.setTextSize(18);
                                                                rollName.setTextColor(ContextCompat.getColor(getContext(), R.color.studentrollcolor1));


                                                                // a flag of 2 means the student was marked present
                                                                if (flag == 2) {
                                                                    checkBox.setChecked(true);
                                                                } else {
                                                                    checkBox.setChecked(false);
                                                                }
                                                                // Disabled so the view stays read-only; the checkbox
                                                                // only reports the stored flag.
                                                                checkBox.setEnabled(false);
                                                                rollSublayout.addView(rollName);
                                                                studentSublayout.addView(studentName);
                                                                checkBoxSublayout.addView(checkBox);
                                                                rowLayout.addView(rollSublayout);
                                                                rowLayout.addView(studentSublayout);
                                                                rowLayout.addView(checkBoxSublayout);
                                                                studentListLayout.addView(rowLayout);
                                                                // The countdown is driven by the stored count, not
                                                                // by how many list children exist. If the two
                                                                // differ, the spinner hides early or stays up.
                                                                studentCount--;
                                                                if (studentCount <= 0) {
                                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                                }
                                                            }
                                                        }

                                                        // A cancelled read is ignored, so that student gets
                                                        // no row and the count is not decremented.
                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                }
                                // With no students the countdown never runs, so the spinner is
                                // hidden here; otherwise the per-row decrement hides it.
                                if (!dataSnapshot1.hasChildren() && getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }

                });
    }


    /**
     * Hides the spinner when the fragment leaves the foreground, because pending reads may never
     * finish the countdown.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (getContext() != null) {

            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        }
    }
}
