package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Second of the chained lookups. It adds a row with roll and name and counts it; the last row
 * hides the progress bar and unlocks the back button.
 */
final class FellowStudentFragment$4
        implements ValueEventListener
{

    final FellowStudentFragment fragment;
    private final long rollNumber;

    FellowStudentFragment$4(FellowStudentFragment fellowstudentfragment, long rollNumber)
    {
        fragment = fellowstudentfragment;
        this.rollNumber = rollNumber;
    }

    public final void onDataChange(DataSnapshot datasnapshot)
    {
        String studentName = (String)datasnapshot.getValue();
        // adjust student layout
        if(fragment.getContext() != null) {
            LinearLayout lineartotal1 = new LinearLayout(fragment.getContext());
            android.widget.LinearLayout.LayoutParams layoutptotalParam1 = new android.widget.LinearLayout.LayoutParams(-1, -1);
            layoutptotalParam1.setMargins(0, 0, 0, 5);
            lineartotal1.setLayoutParams(layoutptotalParam1);
            // 0 is HORIZONTAL. The weights 5 and 1 give the roll and name columns.
            lineartotal1.setOrientation(0);
            lineartotal1.setBackgroundResource(R.color.white);
            LinearLayout lineartotal2 = new LinearLayout(fragment.getContext());
            android.widget.LinearLayout.LayoutParams layoutptotalParam2 = new android.widget.LinearLayout.LayoutParams(-1, -1, 5F);
            lineartotal2.setLayoutParams(layoutptotalParam2);
            lineartotal2.setBackgroundResource(R.color.bluegray1);
            LinearLayout lineartotal3 = new LinearLayout(fragment.getContext());
            android.widget.LinearLayout.LayoutParams layoutptotalParam3 = new android.widget.LinearLayout.LayoutParams(-1, -1, 1.0F);
            lineartotal3.setLayoutParams(layoutptotalParam3);

            // This is a string comparison, so roll 7 matches a stored "7" but not "07". The
            // matching row is the parent's own child and gets the defaultchild background.
            if(String.valueOf(rollNumber).equals(fragment.studentRoll))
                lineartotal3.setBackgroundResource(R.color.defaultchild);
            LinearLayout lineartotal4 = new LinearLayout(fragment.getContext());
            android.widget.LinearLayout.LayoutParams layoutptotalParam4 = new android.widget.LinearLayout.LayoutParams(-1, -1, 5F);
            lineartotal4.setLayoutParams(layoutptotalParam4);
            CheckBox checkBox = new CheckBox(fragment.getContext());
            TextView studentNameView = new TextView(fragment.getContext());
            TextView studentRollView = new TextView(fragment.getContext());
            LinearLayout.LayoutParams rollViewParams = new LinearLayout.LayoutParams(-2, -2);
            rollViewParams.setMargins(16, 16, 0, 16);
            studentRollView.setLayoutParams(rollViewParams);
            LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(-2, -2);
            nameViewParams.setMargins(16, 16, 0, 16);
            studentNameView.setLayoutParams(nameViewParams);
            LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(-2, -2);
            checkBoxParam.setMargins(0, 16, 16, 16);
            checkBox.setLayoutParams(checkBoxParam);
            studentNameView.setText(AppUtils.toTitleCase(studentName));
            studentNameView.setTextSize(18F);
            studentNameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentnamecolor1));
            studentRollView.setText(String.valueOf(rollNumber));
            studentRollView.setTextSize(18F);
            studentRollView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentrollcolor1));
            checkBox.setChecked(false);
            // 8 is View.GONE, so the checkbox takes no space.
            checkBox.setVisibility(8);
            lineartotal2.addView(studentRollView);
            lineartotal3.addView(studentNameView);
            lineartotal4.addView(checkBox);
            lineartotal1.addView(lineartotal2);
            lineartotal1.addView(lineartotal3);
            fragment.studentListLayout.addView(lineartotal1);
            // A row is counted only when a context exists. A row skipped while detached keeps
            // loadedStudents below totalStudents, so the bar never hides and the button stays off.
            // stop the wheel after configuring the last part of the view
            fragment.studentLoaded();
        }
    }

    public final void onCancelled(DatabaseError databaseerror)
    {
        fragment.studentLoaded();
    }
}
