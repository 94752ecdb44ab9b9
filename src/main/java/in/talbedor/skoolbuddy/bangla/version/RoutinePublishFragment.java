/*
 * Screen for browsing and publishing a routine stored in a Firebase Realtime Database. Selection
 * runs as a chain: the student_count read fills classSpinner, picking a class reads its sections,
 * picking a section fills the seven days, and picking a day reads routine_status and then that
 * day's periods into routineLayout. The listener classes in this package write straight into the
 * package-private fields below, so those fields are state shared across the whole chain. The
 * review and publish buttons flip the teacher_publish and all_publish flags after a confirm dialog
 * and then redraw from the stored status.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class RoutinePublishFragment extends Fragment {
    ProgressBar progressBar;
    /**
     * Class names from student_count; cleared here before each read and filled by
     * ClassListListener, which only appends.
     */
    List<String> classList = new ArrayList<>();
    /**
     * Sections of the selected class; cleared before each section read and filled by
     * SectionListListener.
     */
    List<String> sectionList = new ArrayList<>();
    /**
     * Fixed Sun to Sat labels, rebuilt each time a section is picked.
     */
    List<String> dayList = new ArrayList<>();
    Button backButton, reviewButton, publishButton;
    /**
     * Current choices that build the routine path; selectedDay passes through dayNumber. All three
     * must be set before RoutineStatusListener or RoutineLoadListener runs.
     */
    String selectedClass, selectedSection, selectedDay;
    Spinner classSpinner, sectionSpinner, daySpinner;

    /**
     * Holds one row per period, added by PeriodDetailListener and cleared before each reload.
     */
    LinearLayout routineLayout;
    /**
     * Local copies of routine_status/teacher_publish and all_publish. Each button writes the
     * negation of its flag, and RoutineStatusListener refreshes both from the database.
     */
    boolean teacherPublished = false, allPublished = false;
    /**
     * Confirm dialog texts for the two buttons, set by RoutineStatusListener to match the current
     * flags.
     */
    String reviewMessage = "", publishMessage = "";

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fragment View
        View fragmentView = inflater.inflate(R.layout.fragment_routine__publish_, container, false);

        // Get views
        progressBar = fragmentView.findViewById(R.id.progressBar);
        backButton = fragmentView.findViewById(R.id.btn_back);
        reviewButton = fragmentView.findViewById(R.id.btn_review);
        publishButton = fragmentView.findViewById(R.id.btn_publish);
        // The three spinners drive the selection chain wired up below.
        classSpinner = fragmentView.findViewById(R.id.spinner_class);
        sectionSpinner = fragmentView.findViewById(R.id.spinner_section);
        daySpinner = fragmentView.findViewById(R.id.spinner_day);
        routineLayout = fragmentView.findViewById(R.id.monther_layout);

        // showProgress
        AppUtils.showProgress(progressBar, getActivity());

        // Load class list from firebase
        classList.clear();
        // The progress shown above stays up until a listener further down the chain hides it,
        // either on an empty result or after the routine read.
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName).child("student_count")
                .addListenerForSingleValueEvent(new ClassListListener(this));

        // Set item selected listener for class spinner
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each class pick reloads sections from student_count/<class>; the list is cleared
                // first because SectionListListener only appends.
                selectedClass = (String) parent.getItemAtPosition(position);

                // Load section list
                sectionList.clear();
                FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference().child(AppState.databaseRootName).child("student_count").child(selectedClass)
                        .addListenerForSingleValueEvent(new SectionListListener(RoutinePublishFragment.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Set item selected listener for section spinner
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a section reads nothing from the database, since the day list is fixed.
                selectedSection = (String) parent.getItemAtPosition(position);

                // Load day list
                dayList.clear();
                // These labels must match the cases in dayNumber, which maps them to the stored
                // day keys.
                dayList.add("Sun");
                dayList.add("Mon");
                dayList.add("Tue");
                dayList.add("Wed");
                dayList.add("Thu");
                dayList.add("Fri");
                dayList.add("Sat");

                // Create adapter
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        getContext(), R.layout.routine_spinner_item, dayList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // With the new adapter the first entry, Sun, is the selected item, so selectedDay
                // is set before any day is picked.
                daySpinner.setAdapter(adapter);

                // Select from spinner
                selectedDay = daySpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Set item selected listener for day spinner
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Every day pick clears the rows and shows progress, then reads routine_status;
            // RoutineStatusListener goes on to read that day's routine.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // load routine
                selectedDay = (String) parent.getItemAtPosition(position);

                // remove all views from routineLayout
                routineLayout.removeAllViews();

                // showProgress
                AppUtils.showProgress(progressBar, getActivity());

                // Load routine status
                FirebaseDatabase.getInstance(AppState.databaseUrl)
                        .getReference().child(AppState.databaseRootName).child("routine_status")
                        .addListenerForSingleValueEvent(new RoutineStatusListener(RoutinePublishFragment.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Set onclick listener for back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = getFragmentManager();
                // Only acts when there is a back stack entry to pop. The host activity must be an
                // Admin_homescreen, or the cast throws ClassCastException.
                if (manager.getBackStackEntryCount() != 0) {
                    ((Admin_homescreen) getActivity()).showHomeViews();
                    manager.popBackStackImmediate();
                }
            }
        });

        // teacher_publish
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes writes the negation of teacherPublished to routine_status/teacher_publish;
                // No only closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                boolean newValue;
                                // Computed once before the write, so the toast chosen on
                                // completion matches the value actually written; e.g.
                                // teacherPublished false writes true.
                                newValue = !teacherPublished;
                                FirebaseDatabase.getInstance(AppState.databaseUrl)
                                        .getReference().child(AppState.databaseRootName).child("routine_status")
                                        .child("teacher_publish").setValue(newValue).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // When task.isSuccessful() is false, no toast is shown and the flag
                                        // stays as it was. On true, the flag is flipped locally
                                        // and RoutineStatusListener then overwrites it from the
                                        // stored routine_status.
                                        if (task.isSuccessful()) {
                                            // newValue true means the flag was just turned on, so
                                            // the publish toast shows; false shows the unpublish
                                            // one.
                                            if (newValue)
                                                Toast.makeText(getContext(), getString(R.string.review_publish_successfully), Toast.LENGTH_SHORT).show();
                                            if (!newValue)
                                                Toast.makeText(getContext(), getString(R.string.review_unpublish_successfully), Toast.LENGTH_SHORT).show();
                                            // Change teacherPublished
                                            teacherPublished = !teacherPublished;
                                            // remove all views from routineLayout
                                            routineLayout.removeAllViews();
                                            // Load routine status
                                            FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                    .getReference().child(AppState.databaseRootName).child("routine_status")
                                                    .addListenerForSingleValueEvent(new RoutineStatusListener(RoutinePublishFragment.this));
                                        }
                                    }
                                });
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                // The dialog text is reviewMessage, which matches the current flag once
                // routine_status has been read.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(reviewMessage)
                        .setPositiveButton(getString(R.string.Yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.No), dialogClickListener).show();
            }
        });

        // all_publish
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as review, but on all_publish and allPublished: confirm, write the
                // negated flag, then on success toast, flip locally, clear the rows and reload
                // routine_status.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked

                                boolean newValue;
                                // e.g. allPublished true writes false, and on success the
                                // unpublish toast shows.
                                newValue = !allPublished;
                                FirebaseDatabase.getInstance(AppState.databaseUrl)
                                        .getReference().child(AppState.databaseRootName).child("routine_status")
                                        .child("all_publish").setValue(newValue).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // On failure nothing changes locally and no toast is
                                        // shown; on success the reload through
                                        // RoutineStatusListener replaces the flipped flag with the
                                        // stored one.
                                        if (task.isSuccessful()) {
                                            if (newValue)
                                                Toast.makeText(getContext(), getString(R.string.routine_publish_successfully), Toast.LENGTH_SHORT).show();
                                            if (!newValue)
                                                Toast.makeText(getContext(), getString(R.string.routine_unpublish_successfully), Toast.LENGTH_SHORT).show();
                                            // Change allPublished
                                            allPublished = !allPublished;
                                            // remove all views from routineLayout
                                            routineLayout.removeAllViews();
                                            // Load routine status
                                            FirebaseDatabase.getInstance(AppState.databaseUrl)
                                                    .getReference().child(AppState.databaseRootName).child("routine_status")
                                                    .addListenerForSingleValueEvent(new RoutineStatusListener(RoutinePublishFragment.this));
                                        }
                                    }
                                });
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                // publishMessage is set by RoutineStatusListener to match allPublished.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(publishMessage)
                        .setPositiveButton(getString(R.string.Yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.No), dialogClickListener).show();
            }
        });

        // Return fragment view
        return fragmentView;
    }

    /**
     * Maps the day labels to the numbered keys under routine/<class>/<section>: Mon is 1 through
     * Sat 6, and Sun is 7, not 0. Any other label returns 0. day must not be null, since switching
     * on a null String throws NullPointerException. For example, Sun reads .../7 and Wed reads
     * .../3.
     */
    static int dayNumber(String day) {
        int x = 0;
        switch (day) {
            case "Sun":
                x = 7;
                break;
            case "Mon":
                x = 1;
                break;
            case "Tue":
                x = 2;
                break;
            case "Wed":
                x = 3;
                break;
            case "Thu":
                x = 4;
                break;
            case "Fri":
                x = 5;
                break;
            case "Sat":
                x = 6;
                break;
        }
        return x;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls AppUtils.showUserTitle with the host activity each time the fragment pauses.
        AppUtils.showUserTitle(getActivity());
    }
}
