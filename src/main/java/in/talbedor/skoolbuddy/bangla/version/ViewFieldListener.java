/*
 * Builds one row of the input-data screen from a single field node read once from the database.
 * The heading goes into a disabled input, the value into an input the user can edit, and a hidden
 * view keeps the node key. Each row appends to labelViews, headingInputs and valueInputs, keeping
 * index i the same field in all three for save. The row's 1-based position comes from the
 * fragment's shared fieldCount; rows within totalNodeAllPublish get the accent header and a
 * disabled value.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class ViewFieldListener implements ValueEventListener {
    final InputDataFragment fragment;
    final String key;

    ViewFieldListener(InputDataFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public final void onDataChange(DataSnapshot nodeSnapshot) {
        // Drops a result that arrives after the fragment is detached, since every view below needs
        // its context.
        if (fragment.getActivity() == null) {
            return;
        }
        String heading = (String) nodeSnapshot.child("heading").getValue();
        String value = (String) nodeSnapshot.child("value").getValue();

        // Incremented first, so this row's position is fieldCount. With totalNodeAllPublish 1, the
        // first row to arrive is read-only and the second is editable.
        fragment.fieldCount++;

        // Field container
        LinearLayout fieldContainer = new LinearLayout(fragment.getContext());
        LinearLayout.LayoutParams fieldCParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        fieldCParams.setMargins(8, 8, 8, 8);
        fieldContainer.setLayoutParams(fieldCParams);
        fieldContainer.setOrientation(LinearLayout.VERTICAL);
        fieldContainer.setBackgroundResource(R.color.white);

        // Header container
        LinearLayout headerContainer = new LinearLayout(fragment.getContext());
        LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        headerContainer.setLayoutParams(hParams);
        headerContainer.setOrientation(LinearLayout.HORIZONTAL);
        headerContainer.setBackgroundResource(fragment.fieldCount <= fragment.totalNodeAllPublish ? R.color.colorAccent : R.color.textcolor);

        // Field number label
        CheckBox checkBox = new CheckBox(fragment.getContext());
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        checkBox.setLayoutParams(lParams);
        // The checkbox only shows the position here; it is kept in no list, so its checked state
        // is never read.
        checkBox.setText("Fields: " + String.valueOf(fragment.fieldCount));
        checkBox.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));
        checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (fragment.fieldCount <= fragment.totalNodeAllPublish) {
            checkBox.setEnabled(false);
        }

        // Hidden view holding the node key of this field
        TextView labelTextView = new TextView(fragment.getContext());
        // Save addresses school_info/<key> through this text.
        labelTextView.setText(key);
        labelTextView.setVisibility(View.GONE);
        fragment.labelViews.add(labelTextView);

        // Input container
        LinearLayout inputContainer = new LinearLayout(fragment.getContext());
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        inputContainer.setLayoutParams(inputParams);
        inputContainer.setOrientation(LinearLayout.VERTICAL);

        // Heading
        final EditText headingInput = new EditText(fragment.getContext());
        LinearLayout.LayoutParams hIParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        headingInput.setLayoutParams(hIParams);
        headingInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        headingInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        headingInput.setSingleLine(false);
        // Headings are set on the create screen, so they are always read-only here, and save
        // writes them back unchanged.
        headingInput.setEnabled(false);
        headingInput.setText(heading);
        fragment.headingInputs.add(headingInput);

        // Value
        EditText valueInput = new EditText(fragment.getContext());
        LinearLayout.LayoutParams vIParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        valueInput.setLayoutParams(vIParams);
        valueInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        valueInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        valueInput.setSingleLine(false);

        // Values within the all-publish count cannot be edited, and save skips them.
        if (fragment.fieldCount <= fragment.totalNodeAllPublish) {
            valueInput.setEnabled(false);
        }

        valueInput.setText(value);
        fragment.valueInputs.add(valueInput);

        headerContainer.addView(checkBox);
        fieldContainer.addView(headerContainer);
        inputContainer.addView(headingInput);
        inputContainer.addView(valueInput);
        fieldContainer.addView(inputContainer);

        // Rows are added in the order the per-node reads return.
        fragment.container.addView(fieldContainer);
    }

    /**
     * A failed read adds no row, so fieldCount and the lists stay as they were.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
