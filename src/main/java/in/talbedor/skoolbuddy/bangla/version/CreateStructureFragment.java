/*
 * Lets an admin define the list of school-info fields. It reads the counters under
 * school_info_status, then lists every school_info node as a row through
 * CreateStructureNodesListener and CreateFieldListener. Add creates a node keyed by the next
 * lastNodeNumber and writes the counters back; save writes the unlocked rows; delete removes the
 * checked nodes and lowers total_node. Save and delete both clear the four parallel lists and the
 * container, then call loadStructureStatus again, so the screen is rebuilt from the database with
 * positions starting at 1.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class CreateStructureFragment extends Fragment {
        /**
         * Spinner shown while reads are pending; loadStructureStatus and the listing listener hide
         * it.
         */
        ProgressBar progressBar;
    LinearLayout container;
    Button addButton, saveButton, deleteButton;
    /**
     * Number of rows built so far, which is also the 1-based position given to the next row; it is
     * reset to 0 before each reload.
     */
    int fieldCount = 0;
    /**
     * Parallel lists with one entry per row, filled in row order by CreateFieldListener and the
     * add handler; entry i in each list belongs to the same field.
     */
    List<EditText> headingInputs = new ArrayList<>();
    List<EditText> valueInputs = new ArrayList<>();
    List<CheckBox> checkBoxes = new ArrayList<>();
    List<TextView> labelViews = new ArrayList<>();
    /**
     * These mirror the counters in school_info_status. A row's 1-based position is compared with
     * totalNodeAllPublish to lock it and to skip it on save.
     */
    long totalNodes = 0,lastNodeNumber = 0,totalNodeAdminPublish = 0,totalNodeAllPublish = 0;
    /**
     * emptyHeadingFound collects the result of one save pass and is reset after it. isAdding
     * switches the row label to "New".
     */
    boolean emptyHeadingFound = false,isAdding;
    private TaskCompletionSource<DataSnapshot> completionSource = new TaskCompletionSource<>();
    private Task<DataSnapshot> completionTask = completionSource.getTask();

    /**
     * Reads the status counters once and, if any nodes exist, starts listing school_info. It
     * resets isAdding first, so rows built by the reload are labelled by position.
     */
    private void loadStructureStatus() {
        isAdding = false;
        final DatabaseReference SchoolInfoStateRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status");
        SchoolInfoStateRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot statusSnapshot) {
                if (new ChildExistenceChecker(statusSnapshot,"total_node").exists()) {
                for(DataSnapshot statusData : statusSnapshot.getChildren()) {
                    // Each counter is read from the status node itself, not from the loop
                    // variable. It is unboxed into the long fields that add, save and delete use.
                    totalNodes = (Long) statusSnapshot.child("total_node").getValue();
                    lastNodeNumber = (Long) statusSnapshot.child("last_node_number").getValue();
                    totalNodeAdminPublish = (Long) statusSnapshot.child("total_node_admin_publish").getValue();
                    totalNodeAllPublish = (Long) statusSnapshot.child("total_node_all_publish").getValue();
                    // Hides the spinner once the counters are known; it is shown again below while
                    // the listing loads.
                    AppUtils.hideProgress(progressBar,getActivity());
                }

                    // With no nodes there is nothing to list, so the spinner stays hidden and the
                    // container stays empty.
                    if (totalNodes > 0) {
                        AppUtils.showProgress(progressBar,getActivity());
                        DatabaseReference schoolInfoDataRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info");
                        schoolInfoDataRef.addListenerForSingleValueEvent(new CreateStructureNodesListener(CreateStructureFragment.this));
                    }
                }
                else {
                    // No status node yet: all four counters are created at 0. On a fresh screen
                    // lastNodeNumber is also 0, so the first add uses key 1.
                    totalNodes = 0;

                    SchoolInfoStateRef.child("total_node").setValue(0);
                    SchoolInfoStateRef.child("last_node_number").setValue(0);
                    SchoolInfoStateRef.child("total_node_admin_publish").setValue(0);
                    SchoolInfoStateRef.child("total_node_all_publish").setValue(0);

                    AppUtils.hideProgress(progressBar,getActivity());

                }
            }
            @Override
            public final void onCancelled(DatabaseError error) {
                // A failed status read leaves the counters and rows as they were and shows the
                // database message.
                AppUtils.hideProgress(progressBar,getActivity());
                AppUtils.showAlert(getContext(),getString(R.string.Create_Structure),error.getMessage());
            }
        });
    }


    /**
     * Inflates the screen, starts the status read and wires add, save and delete. The spinner is
     * shown before the read so it covers the whole load.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_info__create__structure_, container, false);
                AppUtils.showNoticeTitle(getActivity(),getString(R.string.Create_Structure),getContext());

        this.container = (LinearLayout) view.findViewById(R.id.info_container);
        addButton = (Button) view.findViewById(R.id.btn_add);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        deleteButton = (Button) view.findViewById(R.id.btn_del);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        AppUtils.showProgress(progressBar,getActivity());
        loadStructureStatus();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Marks the new row for the "New" label; loadStructureStatus clears the flag on
                // the next reload.
                isAdding = true;
//                Inserting nodes

                String newLabel = String.valueOf(++lastNodeNumber);


                // The new key is the pre-incremented lastNodeNumber, so keys keep rising after
                // deletes: with last_node_number 5 and only 3 nodes left, the new key is 6.
                // fieldCount gives the row the position after the existing rows.
                fieldCount++;
                LinearLayout fieldContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams fieldContainerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                fieldContainerParams.setMargins(8,8,8,8);
                fieldContainer.setLayoutParams(fieldContainerParams);
                fieldContainer.setOrientation(LinearLayout.VERTICAL);
                fieldContainer.setBackgroundResource(R.color.white);

                LinearLayout headerContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams headerContainerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                headerContainer.setLayoutParams(headerContainerParams);
                headerContainer.setOrientation(LinearLayout.HORIZONTAL);
                // A new row is locked only if its position is within totalNodeAllPublish, the same
                // rule CreateFieldListener uses.
                headerContainer.setBackgroundResource((fieldCount <= totalNodeAllPublish ? R.color.colorAccent : R.color.textcolor));

                CheckBox checkBox = new CheckBox(getContext());
                LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                checkBox.setLayoutParams(checkBoxParams);
                checkBox.setText(isAdding ?"New" : "Fields: " + String.valueOf(fieldCount));

                checkBox.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                checkBoxes.add(checkBox);

                if(fieldCount <= totalNodeAllPublish)
                    checkBox.setEnabled(false);

                // Hidden view holding the node key of this field
                TextView labelTextView = new TextView(getContext());
                // The hidden label carries the new key, so save writes the heading typed here to
                // school_info/<key>.
                labelTextView.setText(newLabel);
                labelTextView.setVisibility(View.GONE);
                labelViews.add(labelTextView);

                LinearLayout inputContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams inputContainerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                inputContainer.setLayoutParams(inputContainerParams);
                inputContainer.setOrientation(LinearLayout.VERTICAL);

                final EditText headingInput = new EditText(getContext());
                LinearLayout.LayoutParams headingInputParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                headingInput.setLayoutParams(headingInputParams);
                headingInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                headingInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                headingInput.setSingleLine(false);
                headingInput.setText("");
                headingInputs.add(headingInput);

                if(fieldCount <= totalNodeAllPublish)
                    headingInput.setEnabled(false);

                EditText valueInput = new EditText(getContext());
                LinearLayout.LayoutParams valueInputParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                valueInput.setLayoutParams(valueInputParams);
                valueInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                valueInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                valueInput.setSingleLine(false);
                // As on loaded rows, the value stays disabled on this screen.
                valueInput.setEnabled(false);
                valueInput.setText("");
                valueInputs.add(valueInput);

                headerContainer.addView(checkBox);
                fieldContainer.addView(headerContainer);

                inputContainer.addView(headingInput);
                inputContainer.addView(valueInput);

                fieldContainer.addView(inputContainer);
                CreateStructureFragment.this.container.addView(fieldContainer);

                // The node is created at once with an empty heading and value, so it exists in the
                // database before any save; save later overwrites both.
                DatabaseReference newChild = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info").child(String.valueOf(lastNodeNumber));
                newChild.child("heading").setValue("");
                newChild.child("value").setValue("");

                DatabaseReference SchoolInfoStateRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status");

                // The counters are written back from the fields: last_node_number gets the key
                // just used, and total_node gets the incremented count.
                SchoolInfoStateRef.child("last_node_number").setValue(lastNodeNumber);
                SchoolInfoStateRef.child("total_node").setValue(++totalNodes);

//              End of inserting nodes

                headingInputs.get(headingInputs.size() - 1).requestFocus(); // Refocus on new field
            }
        });

        // Writes each unlocked row's trimmed heading and value to school_info/<key>, then rebuilds
        // the screen from the database.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Index i is the same field in every list, and i + 1 is its position. With
                // totalNodeAllPublish 2, the locked rows at index 0 and 1 are not written.
                for(int i =0 ;i < labelViews.size();i++) {
                    // Only fields beyond the locked (all-published) ones are written
                    if(i + 1 > totalNodeAllPublish) {
                        // An empty heading is still written; it only sets the flag for the warning
                        // shown after the reload starts.
                        if(TextUtils.isEmpty(headingInputs.get(i).getText().toString().trim()))
                            emptyHeadingFound = true;
                        DatabaseReference storeData = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info").child(labelViews.get(i).getText().toString().trim());
                        storeData.child("heading").setValue(headingInputs.get(i).getText().toString().trim());
                        storeData.child("value").setValue(valueInputs.get(i).getText().toString().trim());
                    }

                }

                // Shown right after the writes are issued, without waiting for them to finish.
                AppUtils.showAlert(getContext(),getString(R.string.data_save),getString(R.string.save_successfully));

                // The lists, the position counter and the container are emptied before the reload,
                // so the rebuilt rows start again at position 1 and their indexes line up.
                headingInputs.clear();
                valueInputs.clear();
                checkBoxes.clear();
                labelViews.clear();
                fieldCount = 0;
                CreateStructureFragment.this.container.removeAllViews();
                loadStructureStatus();
                if(emptyHeadingFound) {
                    AppUtils.showAlert(getContext(),getString(R.string.empty_heading),getString(R.string.one_or_more_heading_are_empty));
                }
                // Reset so that the next save reports only its own empty headings.
                emptyHeadingFound = false;
            }
        });

        // Removes the node of every checked row and lowers totalNodes by one per node, writing the
        // new value to total_node each time. last_node_number is left unchanged, so add never
        // hands out a removed key again.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AppUtils.showProgress(progressBar,getActivity());
                for(int i = 0; i < checkBoxes.size();i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        // Setting the node to null removes it from the database.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info").child(labelViews.get(i).getText().toString().trim()).setValue(null);
                        --totalNodes;
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status").child("total_node").setValue(totalNodes);
                        DatabaseReference SchoolInfoNodeRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status");
                        // Starts a one-time read of the status node for each removed field.
                        SchoolInfoNodeRef.addListenerForSingleValueEvent(new NodeRemovalListener(CreateStructureFragment.this));
                    }
                }
                // The screen is then rebuilt the same way as after save, and the spinner shown
                // above is hidden once the status read returns.
                AppUtils.showAlert(getContext(),getString(R.string.field_remove),getString(R.string.remove_successfully));
                headingInputs.clear();
                valueInputs.clear();
                checkBoxes.clear();
                labelViews.clear();
                fieldCount = 0;
                CreateStructureFragment.this.container.removeAllViews();
                loadStructureStatus();
            }
        });

        return view;
    }

    /**
     * Switches the activity title back through AppUtils when the screen is left.
     */
    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.showUserTitle(getActivity());
    }
}
