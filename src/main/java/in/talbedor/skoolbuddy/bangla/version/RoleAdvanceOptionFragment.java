/*
 * Shows one teacher's attendance power level as four radio options and saves the chosen level.
 * onCreateView shows progress and reads r_admin/<teacherId>/power_level_flag once through
 * AttendanceFlagListener, which fills powerLevel and calls applyPowerLevel to check an option and
 * hide progress. While powerLevel is 0, each option click is undone with a toast. The save button
 * writes a value from 0 to 4 to attendance_level_flag at the same path.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class RoleAdvanceOptionFragment extends Fragment {
    TextView heading;
    Button saveButton;
    ProgressBar progressBar;
    RadioButton viewOnlyButton;
    RadioButton viewAttendanceButton;
    RadioButton viewAttendanceChangeButton;
    RadioButton attendanceAllButton;
    /**
     * Level read from the database, with 1 to 4 mapping to the four options in order; 0 means
     * unset or not yet loaded, and it blocks option clicks.
     */
    long powerLevel = 0;

    /**
     * Applies the power level by checking the radio button based on the passed value.
     * The passed level determines which of the power level options is to be checked.
     *
     * @param level the power level to set checked
     */
    void applyPowerLevel(long level) {
        // The long is cast to int and matched; 0 or any value outside 1 to 4 checks nothing,
        // though progress is still hidden below.
        switch ((int) level) {
            case 1:
                viewOnlyButton.setChecked(true);
                break;
            case 2:
                viewAttendanceButton.setChecked(true);
                break;
            case 3:
                viewAttendanceChangeButton.setChecked(true);
                break;
            case 4:
                attendanceAllButton.setChecked(true);
                break;
        }
        AppUtils.hideProgress(progressBar, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_staff_assign_role__advance_option, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        heading = view.findViewById(R.id.heading);
        saveButton = view.findViewById(R.id.btn_save);
        viewOnlyButton = view.findViewById(R.id.radioButton_ViewOnly);
        viewAttendanceButton = view.findViewById(R.id.radioButton_view_attendance);
        viewAttendanceChangeButton = view.findViewById(R.id.radioButton_view_attendance_change);
        attendanceAllButton = view.findViewById(R.id.radioButton_attendance_all);

        // Progress is hidden and then shown again before the read, so the read's callback chain is
        // what finally hides it through applyPowerLevel.
        AppUtils.hideProgress(progressBar, getActivity());
        String displayString = AppState.teacherName + "(" + AppState.teacherId + ")";
        heading.setText(displayString);
        AppUtils.showProgress(progressBar, getActivity());
        DatabaseReference powerLevelFlagRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName).child("r_admin").child(AppState.teacherId)
                .child("power_level_flag");
        // The listener gets the reference so it can write the default 0 to the same node when the
        // flag is missing.
        powerLevelFlagRef.addListenerForSingleValueEvent(new AttendanceFlagListener(this, powerLevelFlagRef));
        // A RadioButton is already checked when its click listener runs, so with powerLevel 0 this
        // reverts the tap; the same guard repeats for the other three options.
        viewOnlyButton.setOnClickListener(v -> {
            if (powerLevel == 0) {
                Toast.makeText(getContext(), getString(R.string.please_click_on_NewChangeReset), Toast.LENGTH_SHORT).show();
                viewOnlyButton.setChecked(false);
            }
        });
        viewAttendanceButton.setOnClickListener(v -> {
            if (powerLevel == 0) {
                Toast.makeText(getContext(), getString(R.string.please_click_on_NewChangeReset), Toast.LENGTH_SHORT).show();
                viewAttendanceButton.setChecked(false);
            }
        });

        viewAttendanceChangeButton.setOnClickListener(v -> {
            if (powerLevel == 0) {
                Toast.makeText(getContext(), getString(R.string.please_click_on_NewChangeReset), Toast.LENGTH_SHORT).show();
                viewAttendanceChangeButton.setChecked(false);
            }
        });

        attendanceAllButton.setOnClickListener(v -> {
            if (powerLevel == 0) {
                Toast.makeText(getContext(), getString(R.string.please_click_on_NewChangeReset), Toast.LENGTH_SHORT).show();
                attendanceAllButton.setChecked(false);
            }
        });
        saveButton.setOnClickListener(v -> {
            // Checks run in order and a later checked option overwrites an earlier one, so the
            // highest checked level wins (for example, 1 and 3 gives 3); with none checked, 0 is
            // saved.
            int i = 0;
            if (viewOnlyButton.isChecked()) {
                i = 1;
            }
            if (viewAttendanceButton.isChecked()) {
                i = 2;
            }
            if (viewAttendanceChangeButton.isChecked()) {
                i = 3;
            }
            if (attendanceAllButton.isChecked()) {
                i = 4;
            }
            DatabaseReference powerLevelFlagDBRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                    .child(AppState.databaseRootName).child("r_admin").child(AppState.teacherId)
                    .child("power_level_flag");
            powerLevelFlagDBRef.child("attendance_level_flag").setValue(i).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // The write can finish after the fragment is detached, and getString needs an
                    // attached fragment, so no toast is shown then.
                    if (getContext() == null) {
                        return;
                    }
                    if (task.isSuccessful()) {
                        Toast.makeText(getContext(), getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.Please_Try_Some_Time_Later), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        return view;
    }
}
