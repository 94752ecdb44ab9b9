/*
 * Builds the student picker from one read of the chosen class and section: each student node
 * becomes a row with the roll number, the title-cased name and a checkbox, appended to the
 * fragment's studentListLayout. Each row's checkbox gets its own StudentCheckListener, which
 * carries the row's roll view, the class and section stored on the student, and the roll cell to
 * recolour. The progress bar that the fragment shows before the read is hidden once all rows are
 * in or the read is cancelled.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.widget.LinearLayout.HORIZONTAL;

final class StudentListListener implements ValueEventListener {
    final UploadAnswerSheetSelectStudentFragment fragment;

    StudentListListener(UploadAnswerSheetSelectStudentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot isSnapShot) {
        if (fragment.getContext() == null)
            return;
        // The fragment's query orders by the roll child and getChildren follows that order, so
        // rows appear by ascending roll.
        for (DataSnapshot info : isSnapShot.getChildren()) {
            String key = info.getRef().getKey();
            String name = info.child("name").getValue(String.class);
            String cl = info.child("cl").getValue(String.class);
            String sec = info.child("section").getValue(String.class);
            // Each student node must hold a numeric roll: getValue returns null when the child is
            // absent, and unboxing null into long throws NullPointerException.
            long roll = info.child("roll").getValue(Long.class);


            LinearLayout llmother = new LinearLayout(fragment.getContext());
            LayoutParams llmotherParam = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT);
            // 5 raw pixels below each row separate consecutive rows.
            llmotherParam.setMargins(0, 0, 0, 5);
            llmother.setLayoutParams(llmotherParam);
            llmother.setOrientation(HORIZONTAL);
            llmother.setBackgroundResource(R.color.white);


            LinearLayout llForLeft = new LinearLayout(fragment.getContext());
            LayoutParams llForLeftParam = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 5);
            llForLeft.setLayoutParams(llForLeftParam);
            // bluegray1 marks an unselected row; StudentCheckListener switches this cell to
            // colorAccent on check and back on uncheck.
            llForLeft.setBackgroundResource(R.color.bluegray1);

            LinearLayout llForCenter = new LinearLayout(fragment.getContext());
            LayoutParams llForCenterParam = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 1);
            llForCenter.setLayoutParams(llForCenterParam);

            LinearLayout llForRight = new LinearLayout(fragment.getContext());
            LayoutParams llForRightParam = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 5);
            llForRight.setLayoutParams(llForRightParam);

            CheckBox checkBox = new CheckBox(fragment.getContext());
            TextView rollText = new TextView(fragment.getContext());
            TextView nameText = new TextView(fragment.getContext());

            LayoutParams rollParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rollParam.setMargins(16, 16, 0, 16);
            rollText.setLayoutParams(rollParam);

            LayoutParams nameParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParam.setMargins(16, 16, 0, 16);
            nameText.setLayoutParams(nameParam);

            LayoutParams checkBoxParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            checkBoxParam.setMargins(0, 16, 16, 16);
            checkBox.setLayoutParams(checkBoxParam);

            nameText.setText(AppUtils.toTitleCase(name));
            // setTextSize with a plain number uses scaled pixels, so 18 follows the user's
            // font-size setting.
            nameText.setTextSize(18);
            nameText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentnamecolor1));

            rollText.setText(String.valueOf(roll));
            rollText.setTextSize(18);
            rollText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.studentrollcolor1));
            // The listener builds the student key from the node's own cl and section values, not
            // from the fragment's className and section, and it recolours llForLeft, the roll
            // cell.
            checkBox.setOnCheckedChangeListener(new StudentCheckListener(fragment, rollText, cl, sec, checkBox, llForLeft));
            llForLeft.addView(rollText);
            llForCenter.addView(nameText);
            llForRight.addView(checkBox);


            llmother.addView(llForLeft);
            llmother.addView(llForCenter);
            llmother.addView(llForRight);

            fragment.studentListLayout.addView(llmother);
        }
        // Runs after the loop, so the bar disappears only once every row is added; with no
        // students the list stays empty and the bar is still hidden.
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * A cancelled read adds no rows, hides the progress bar and shows the error.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // The alert needs a Context and is skipped when the fragment has been detached; the bar is
        // hidden either way.
        if (fragment.getContext() != null)
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
    }
}
