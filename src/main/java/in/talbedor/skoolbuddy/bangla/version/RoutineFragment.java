/*
 * Shows a school timetable for a chosen class, section and day, read from a Firebase Realtime
 * Database. Three spinners are chained: the class list loads when the view is built, picking a
 * class loads that class's sections, picking a section refills the day spinner with a fixed week,
 * and picking a day loads that day's periods. The current choices live in fields, so the nested
 * database callbacks, which arrive later, build their paths from the latest selection. The routine
 * is read only when routine_status/teacher_publish is true; otherwise an alert is shown and the
 * back stack is popped, the same steps the back button takes.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class RoutineFragment extends Fragment {
    /**
     * Each list is handed directly to its spinner's ArrayAdapter. They are instance fields, so
     * they outlive a single view of this fragment and must be cleared before refilling.
     */
    List<String> classList = new ArrayList<>();
    List<String> sectionList = new ArrayList<>();
    List<String> dayList = new ArrayList<>();

    Button backButton;
    LinearLayout routineLayout;
    Spinner classSpinner, sectionSpinner, daySpinner;
    ProgressBar progressBar;

    /**
     * Set by the spinner listeners and also right after each adapter is installed. The routine
     * read at the day level builds its database path from all three.
     */
    String selectedClass, selectedSection, selectedDay;

    // Counts day selections, so that replies for an earlier selection can be told apart
    int routineRequest;

    // Maps a short weekday name to the key used for that day in the routine data
    static int dayNumber(String day) {
        // The mapping does not follow spinner order: "Sun" sits at position 0 in dayList but maps
        // to 7, so choosing it reads the key "7". Any name not listed, such as "Xyz", falls to 0
        // and would read the day key "0".
        switch (day) {
            case "Mon":
                return 1;
            case "Tue":
                return 2;
            case "Wed":
                return 3;
            case "Thu":
                return 4;
            case "Fri":
                return 5;
            case "Sat":
                return 6;
            case "Sun":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Every load here is asynchronous. The method only wires the listeners and returns the view at
     * once; the spinners fill in as database replies arrive.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_routine__view_, container, false);

        progressBar = v.findViewById(R.id.progressBar);
        backButton = v.findViewById(R.id.btn_back);
        classSpinner = v.findViewById(R.id.spinner_class);
        sectionSpinner = v.findViewById(R.id.spinner_section);
        daySpinner = v.findViewById(R.id.spinner_day);
        routineLayout = v.findViewById(R.id.monther_layout);

        // The progress bar stays up through the whole spinner chain when classes exist. It is
        // hidden here only on failure or an empty class list; otherwise the day-level routine load
        // hides it.
        AppUtils.showProgress(progressBar, getActivity());
        // Rebuilding the view of the same fragment instance would otherwise append the class names
        // a second time.
        classList.clear();
        DatabaseReference ref1 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count");
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the child keys under student_count are used, as class names; their values
                // are ignored.
                for (DataSnapshot classSnap : dataSnapshot.getChildren()) {
                    String ClassNo = classSnap.getRef().getKey();
                    classList.add(ClassNo);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.routine_spinner_item, classList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                classSpinner.setAdapter(adapter);
                // With a non-empty list the spinner already has its first class selected, and its
                // selection listener goes on to load sections. An empty list leaves nothing
                // selected, so the chain stops here and the progress bar must be hidden now.
                if (classSpinner.getSelectedItem() != null)
                    selectedClass = classSpinner.getSelectedItem().toString();
                else
                    AppUtils.hideProgress(progressBar, getActivity());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Hides the progress bar and shows the database error text, since the class list
                // could not be read.
                AppUtils.hideProgress(progressBar, getActivity());
                AppUtils.showAlert(getContext(), databaseError.getMessage(),
                        getString(R.string.please_try_later));
            }
        });

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedClass = (String) adapterView.getItemAtPosition(position);
                // Clearing first keeps sections from a previously chosen class out of the new
                // adapter.
                sectionList.clear();

                // Sections are the child keys under student_count/<class>. For a class key "5",
                // this reads student_count/5.
                DatabaseReference ref2 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_count").child(selectedClass);
                ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot sectionSnap : dataSnapshot.getChildren()) {
                            String sectionName = sectionSnap.getRef().getKey();
                            sectionList.add(sectionName);
                        }
                        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getContext(), R.layout.routine_spinner_item, sectionList);
                        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sectionSpinner.setAdapter(adapter2);
                        // A class with no sections selects nothing and ends the chain, so the
                        // still-visible progress bar is hidden here.
                        if (sectionSpinner.getSelectedItem() != null)
                            selectedSection = sectionSpinner.getSelectedItem().toString();
                        else
                            AppUtils.hideProgress(progressBar, getActivity());
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The section is stored before the day list is rebuilt. The day-level read uses it
                // in its routine path.
                selectedSection = (String) adapterView.getItemAtPosition(position);

                // The week is rebuilt and a fresh adapter installed on every section change. This
                // leaves "Sun", the first entry, selected for the new section.
                dayList.clear();
                dayList.add("Sun");
                dayList.add("Mon");
                dayList.add("Tue");
                dayList.add("Wed");
                dayList.add("Thu");
                dayList.add("Fri");
                dayList.add("Sat");
                ArrayAdapter<String> adapter3 = new ArrayAdapter<>(getContext(), R.layout.routine_spinner_item, dayList);
                adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                daySpinner.setAdapter(adapter3);
                // Never null here, because the list was just given seven entries.
                selectedDay = daySpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each day choice takes a new request number and captures it in request. Suppose
                // Mon gets 1 and Tue quickly gets 2: any reply still carrying 1 then finds 1 != 2
                // and returns without touching the layout.
                selectedDay = (String) adapterView.getItemAtPosition(position);
                final int request = ++routineRequest;

                // Rows from the previous day are removed before the new read. Without this, the
                // new day's periods would be appended below the old ones.
                routineLayout.removeAllViews();
                AppUtils.showProgress(progressBar, getActivity());

                // The publish flag is checked before any routine data is read.
                DatabaseReference ref1 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine_status");
                ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (request != routineRequest)
                            return;
                        // A missing teacher_publish child counts as not published.
                        boolean routinePublished = false;
                        if (dataSnapshot.hasChild("teacher_publish"))
                            routinePublished = (Boolean) dataSnapshot.child("teacher_publish").getValue();

                        if (routinePublished) {
                            // For example, class "5", section "A" and day "Mon" read
                            // routine/5/A/1. The periods are that node's children.
                            DatabaseReference ref2 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection).child(String.valueOf(dayNumber(selectedDay)));
                            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (request != routineRequest)
                                        return;
                                    // Each child key is a period key, and each period gets its own
                                    // read. Every reply appends its row as it arrives, so rows
                                    // appear in reply order.
                                    for (DataSnapshot subDataSnapshot : dataSnapshot.getChildren()) {
                                        final String periodKey = subDataSnapshot.getRef().getKey();
                                        DatabaseReference ref3 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(selectedClass).child(selectedSection).child(String.valueOf(dayNumber(selectedDay))).child(periodKey);
                                        ref3.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // This check is repeated at the period level, since
                                                // per-period replies can still arrive after a newer
                                                // day choice has cleared the layout.
                                                if (request != routineRequest)
                                                    return;
                                                // Each value is cast to String. A missing child
                                                // gives null, which string concatenation below
                                                // prints as "null".
                                                String endHour = (String) dataSnapshot.child("end_hour").getValue();
                                                String endMinute = (String) dataSnapshot.child("end_minute").getValue();
                                                String endPeriod = (String) dataSnapshot.child("end_period").getValue();

                                                String periodFullName = (String) dataSnapshot.child("period_name").getValue();
                                                String startHour = (String) dataSnapshot.child("start_hour").getValue();
                                                String startMinute = (String) dataSnapshot.child("start_minute").getValue();
                                                String startPeriod = (String) dataSnapshot.child("start_period").getValue();
                                                String teacherId = (String) dataSnapshot.child("teacher_id").getValue();
                                                String teacherName = (String) dataSnapshot.child("teacher_name").getValue();

                                                // One horizontal row per period holds three text
                                                // columns: period key, time range and subject with
                                                // teacher. The margin and padding values are raw
                                                // pixels.
                                                LinearLayout llLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                llParams.setMargins(16, 16, 16, 4);
                                                llLayout.setLayoutParams(llParams);
                                                llLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView periodNameTextView = new TextView(getContext());
                                                LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                llParams1.setMargins(0, 0, 0, 0);
                                                periodNameTextView.setPadding(4, 4, 4, 4);
                                                periodNameTextView.setLayoutParams(llParams1);
                                                // The column shows the period's database key. The
                                                // period_name value goes into the third column
                                                // instead.
                                                periodNameTextView.setText(periodKey);
                                                periodNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                TextView timeTextView = new TextView(getContext());
                                                LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                llParams2.setMargins(0, 0, 0, 0);
                                                timeTextView.setPadding(4, 4, 4, 4);
                                                timeTextView.setLayoutParams(llParams2);
                                                // For start "9", "05", "AM" and end "9", "45", "AM",
                                                // the text is "9:05 AM" above "9:45 AM".
                                                timeTextView.setText(startHour + ":" + startMinute + " " + startPeriod + "\n" + endHour + ":" + endMinute + " " + endPeriod);
                                                timeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                TextView teacherTextView = new TextView(getContext());
                                                LinearLayout.LayoutParams llParams3 = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                llParams3.setMargins(0, 0, 0, 0);
                                                teacherTextView.setPadding(4, 4, 4, 4);
                                                teacherTextView.setLayoutParams(llParams3);
                                                // Renders as period_name on one line and
                                                // teacher_name(teacher_id) on the next.
                                                teacherTextView.setText(periodFullName + "\n" + teacherName + "(" + teacherId + ")");
                                                teacherTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                                llLayout.addView(periodNameTextView);
                                                llLayout.addView(timeTextView);
                                                llLayout.addView(teacherTextView);

                                                routineLayout.addView(llLayout);

                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                                    }
                                    // This runs once every period read has been started, not when
                                    // they finish. The bar therefore goes away before the rows
                                    // fill in.
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // A failed read of the day's node hides progress and reports
                                    // the database error message.
                                    AppUtils.hideProgress(progressBar, getActivity());
                                    AppUtils.showAlert(getContext(), databaseError.getMessage(),
                                            getString(R.string.please_try_later));
                                }
                            });
                        } else {
                            // An unpublished routine is reported as under preparation, and the
                            // screen is then left.
                            AppUtils.hideProgress(progressBar, getActivity());
                            AppUtils.showAlert(getContext(),
                                    getString(R.string.Routine_under_preparation),
                                    getString(R.string.please_try_later));
                            FragmentManager fm = getFragmentManager();
                            // The fragment is popped, and the activity's home views restored, only
                            // if the back stack has an entry. With an empty stack this screen
                            // stays after the alert.
                            if (fm.getBackStackEntryCount() != 0) {
                                ((Admin_homescreen) getActivity()).showHomeViews();
                                fm.popBackStackImmediate();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        AppUtils.hideProgress(progressBar, getActivity());
                        AppUtils.showAlert(getContext(), databaseError.getMessage(),
                                getString(R.string.please_try_later));
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Performs the same back-stack check, home-view restore and immediate pop as the
        // unpublished-routine case.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                if (fm.getBackStackEntryCount() != 0) {
                    ((Admin_homescreen) getActivity()).showHomeViews();
                    fm.popBackStackImmediate();
                }
            }
        });
        return v;
    }

    /**
     * Runs whenever the fragment pauses, including when it is popped off the back stack. It passes
     * the activity to AppUtils.showUserTitle.
     */
    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.showUserTitle(getActivity());
    }
}
