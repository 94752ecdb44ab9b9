package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Builds one selectable row for a student once the name arrives. The key is the child value from
 * student_list; it names the lookup path and supplies the roll.
 */
final class EmergencyCallStudentFragment$3 implements ValueEventListener
{

    final EmergencyCallStudentFragment fragment;
    private final String key;

    EmergencyCallStudentFragment$3(EmergencyCallStudentFragment emergencycallstudentfragment, String s)
    {
        fragment = emergencycallstudentfragment;
        key = s;
    }

    public final void onCancelled(DatabaseError databaseerror)
    {
    }

    public final void onDataChange(DataSnapshot datasnapshot)
    {
        String studentName = (String)datasnapshot.getValue();
        int index;
        String temp1;
        String classPart;
        String temp2;
        String temp3;
        long roll;
        // key has the form s_<class>_<section>_<roll>
        index = key.indexOf('_');
        // For "s_5_a_12", index 1 gives "5_a_12". That yields classPart "5" and "a_12", then temp3
        // "a" and roll 12.
        temp1 = key.substring(index + 1);
        index = temp1.indexOf('_');
        classPart = temp1.substring(0, index);
        temp2 = temp1.substring(index + 1);
        index = temp2.indexOf('_');
        temp3 = temp2.substring(0, index);
        // A key with fewer than three underscores throws StringIndexOutOfBoundsException above. A
        // non-numeric last part throws NumberFormatException here.
        roll = Long.parseLong(temp2.substring(temp2.indexOf('_') + 1));

        // If the fragment is detached when the name arrives, no row is added and remainingStudents
        // is not decremented.
        if(fragment.getContext() != null)
        {
            LinearLayout lineartotal1 = new LinearLayout(fragment.getContext());
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The weights 5, 1 and 5 set the roll, name
            // and checkbox columns of the row.
            android.widget.LinearLayout.LayoutParams layoutptotalParam1 = new android.widget.LinearLayout.LayoutParams(-1, -1);
            layoutptotalParam1.setMargins(0, 0, 0, 5);
            lineartotal1.setLayoutParams(layoutptotalParam1);
            lineartotal1.setOrientation(LinearLayout.HORIZONTAL);
            lineartotal1.setBackgroundResource(R.color.white);

            LinearLayout lineartotal2 = new LinearLayout(fragment.getContext());
            android.widget.LinearLayout.LayoutParams layoutptotalParam2 = new android.widget.LinearLayout.LayoutParams(-1, -1, 5f);
            lineartotal2.setLayoutParams(layoutptotalParam2);
            lineartotal2.setBackgroundResource(R.color.bluegray1);

            LinearLayout lineartotal3 = new LinearLayout(fragment.getContext());
            android.widget.LinearLayout.LayoutParams layoutptotalParam3 = new android.widget.LinearLayout.LayoutParams(-1, -1, 1f);
            lineartotal3.setLayoutParams(layoutptotalParam3);

            LinearLayout lineartotal4 = new LinearLayout(fragment.getContext());
            android.widget.LinearLayout.LayoutParams layoutptotalParam4 = new android.widget.LinearLayout.LayoutParams(-1, -1, 5f);
            lineartotal4.setLayoutParams(layoutptotalParam4);

            final CheckBox checkBox = new CheckBox(fragment.getContext());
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
            studentNameView.setTextSize(18f);
            studentNameView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentnamecolor1));
            studentRollView.setText(String.valueOf(roll));
            studentRollView.setTextSize(18f);
            studentRollView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentrollcolor1));

            // Class and section are passed now, so the row keeps the key it was built with even if
            // the fragment fields are reassigned later.
            checkBox.setOnCheckedChangeListener(new EmergencyCallStudentFragment$4(fragment, studentRollView, fragment.studentClass, fragment.studentSection, checkBox, lineartotal2));

            // Tapping anywhere on the row toggles the checkbox, which fires the listener above.
            lineartotal1.setOnClickListener(new EmergencyCallStudentFragment$5(fragment, checkBox));

            lineartotal2.addView(studentRollView);
            lineartotal3.addView(studentNameView);
            lineartotal4.addView(checkBox);
            lineartotal1.addView(lineartotal2);
            lineartotal1.addView(lineartotal3);
            lineartotal1.addView(lineartotal4);
            fragment.studentListLayout.addView(lineartotal1);

            // stop the wheel after configuring the last part of the view
            fragment.remainingStudents = fragment.remainingStudents-1;
            // With <= 0, a count left at 0 or extra rows still end with the bar hidden.
            if(fragment.remainingStudents <=0 && fragment.getContext()!=null){
                AppUtils.hideProgress(fragment.progressBar,Objects.requireNonNull(fragment.getActivity()));
            }
        }
    }
}
