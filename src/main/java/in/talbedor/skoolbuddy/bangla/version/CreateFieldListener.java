/*
 * Builds one editable row on the create screen from a single field node read once from the
 * database. The node's heading and value go into two text inputs under a header checkbox, and a
 * hidden view keeps the node key. Each row appends one entry to each of the fragment's four lists,
 * so index i names the same field in all of them; save and delete rely on this. The row's 1-based
 * position, taken from the fragment's shared fieldCount, is compared with totalNodeAllPublish to
 * decide whether the row is locked.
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

/**
 * Result handler for the read of one school_info child; CreateStructureNodesListener makes one
 * instance per node key.
 */
final class CreateFieldListener implements ValueEventListener {
    final CreateStructureFragment fragment;
    /**
     * Node key of the field. It is never displayed, but it is kept in the hidden label so save and
     * delete can address school_info/<key>.
     */
    final String key;

    CreateFieldListener(CreateStructureFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public final void onDataChange(DataSnapshot nodeSnapshot) {
        // Headings and values must be stored as strings, as both casts require.
        String head = (String) nodeSnapshot.child("heading").getValue();
        String val = (String) nodeSnapshot.child("value").getValue();

        // Incremented before anything else, so this row's position is fieldCount. With
        // totalNodeAllPublish 2, the third row to arrive gets 3, stays editable and gets the
        // textcolor header, while rows 1 and 2 get the accent header.
        fragment.fieldCount++;
        LinearLayout fieldContainer = new LinearLayout(fragment.getContext());
        LinearLayout.LayoutParams fieldContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        fieldContainerParams.setMargins(8, 8, 8, 8);
        fieldContainer.setLayoutParams(fieldContainerParams);
        fieldContainer.setOrientation(LinearLayout.VERTICAL);
        fieldContainer.setBackgroundResource(R.color.white);

        LinearLayout headerContainer = new LinearLayout(fragment.getContext());
        LinearLayout.LayoutParams headerContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        headerContainer.setLayoutParams(headerContainerParams);
        headerContainer.setOrientation(LinearLayout.HORIZONTAL);
        headerContainer.setBackgroundResource(fragment.fieldCount <= fragment.totalNodeAllPublish ? R.color.colorAccent : R.color.textcolor);

        CheckBox checkBox = new CheckBox(fragment.getContext());
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        checkBox.setLayoutParams(checkBoxParams);
        // isAdding is false after loadStructureStatus, so loaded rows read "Fields: n". It becomes
        // true only through the add button, whose rows read "New".
        checkBox.setText(fragment.isAdding ? "New" : "Fields: " + String.valueOf(fragment.fieldCount));

        checkBox.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));
        checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        fragment.checkBoxes.add(checkBox);

        // A locked row gets a disabled checkbox, so the user cannot mark it for delete.
        if (fragment.fieldCount <= fragment.totalNodeAllPublish)
            checkBox.setEnabled(false);

        // Hidden view holding the node key of this field
        TextView labelTextView = new TextView(fragment.getContext());
        labelTextView.setText(key);
        labelTextView.setVisibility(View.GONE);
        fragment.labelViews.add(labelTextView);

        LinearLayout inputContainer = new LinearLayout(fragment.getContext());
        LinearLayout.LayoutParams inputContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        inputContainer.setLayoutParams(inputContainerParams);
        inputContainer.setOrientation(LinearLayout.VERTICAL);

        final EditText headingInput = new EditText(fragment.getContext());
        LinearLayout.LayoutParams headingInputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        headingInput.setLayoutParams(headingInputParams);
        headingInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        headingInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        headingInput.setSingleLine(false);
        headingInput.setText(head);
        fragment.headingInputs.add(headingInput);

        if (fragment.fieldCount <= fragment.totalNodeAllPublish)
            headingInput.setEnabled(false);

        EditText valueInput = new EditText(fragment.getContext());
        LinearLayout.LayoutParams valueInputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        valueInput.setLayoutParams(valueInputParams);
        valueInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        valueInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        valueInput.setSingleLine(false);
        // The value is never editable on this screen; it is filled in on the input-data screen.
        valueInput.setEnabled(false);
        valueInput.setText(val);
        fragment.valueInputs.add(valueInput);

        headerContainer.addView(checkBox);
        fieldContainer.addView(headerContainer);

        inputContainer.addView(headingInput);
        inputContainer.addView(valueInput);
        fieldContainer.addView(inputContainer);
        // Rows are added in the order the per-node reads return, and that order is also the order
        // in which positions are given.
        fragment.container.addView(fieldContainer);
    }

    /**
     * A failed read adds no row and leaves fieldCount and the lists unchanged.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
