/*
 * Edits the parent info headings kept under parent_info_data, where parent_info holds one child
 * per field keyed by a number and parent_info_status holds four counters. loadParentInfo reads the
 * counters first, then reads each field on its own and appends one row for it. The add button
 * appends a row and creates its node and counter values at once; save writes the headings of
 * unlocked rows; delete removes the nodes of checked rows. Each row adds one entry to
 * headingInputs, checkBoxes and keyLabels in the same order. Save and delete both clear every
 * list, the container and fieldCount before reloading.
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
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

/**
 * Edits the shared list of parent info headings. The first totalNodeAllPublish rows are published
 * and locked; later rows can be renamed or deleted, and new ones added.
 */
public final class ParentInfoStructureFragment extends Fragment {

    /**
     * Add stays disabled until the counters load; save and delete work on the rows currently
     * listed.
     */
    Button addButton, saveButton, deleteButton;
    LinearLayout infoContainer;
    ProgressBar progressBar;
    /**
     * Index i names the same row in headingInputs, checkBoxes and keyLabels, because each row adds
     * to all three at once; save and delete pair them by that index.
     */
    List<EditText> headingInputs = new ArrayList<>();
    List<EditText> editInputs = new ArrayList<>();
    List<CheckBox> checkBoxes = new ArrayList<>();
    List<TextView> keyLabels = new ArrayList<>();

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * and take no setup.
     */
    public ParentInfoStructureFragment() {

    }

    /**
     * addingNewField switches the row label to "New Field:"; loadParentInfo resets it so reloaded
     * rows show their number.
     */
    boolean addingNewField;
    /**
     * lastNodeNumber only grows, so a deleted key is never reused; totalNode counts the live
     * fields.
     */
    long totalNode = 0, lastNodeNumber = 0, totalNodeAdminPublish = 0, totalNodeAllPublish = 0;
    /**
     * fieldCount is the 1-based position of the row being built and is reset to 0 before each
     * reload. It sets the "Fields: n" label and is compared with totalNodeAllPublish to decide
     * whether a row is locked.
     */
    int fieldCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent__info__create__structure_, container, false);

        addButton = (Button) v.findViewById(R.id.btn_add);
        saveButton = (Button) v.findViewById(R.id.btn_save);
        deleteButton = (Button) v.findViewById(R.id.btn_del);
        infoContainer = (LinearLayout) v.findViewById(R.id.info_container);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);


        // Disply existing node
        addButton.setEnabled(false);
        // The button is enabled again in the status callback, once lastNodeNumber holds the stored
        // value; before that, a new key would be counted from 0 and could match a node that
        // already exists.
        loadParentInfo();

        // Adds one row at the bottom and creates its Firebase node right away, so the field exists
        // even if save is never tapped.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addingNewField = true;
                // The new key is one past lastNodeNumber, and the push below pre-increments to the
                // same number. For example, lastNodeNumber 4 gives key "5" and stores 5 as
                // last_node_number.
                String tempkey = String.valueOf(lastNodeNumber + 1);
                String heading = "";



                LinearLayout fieldContainer = new LinearLayout(getContext());
                // Counting before the lock test makes the new row's position one past the rows
                // shown: with 2 rows shown and 3 published, the new row is row 3 and is locked.
                fieldCount++;
                LinearLayout.LayoutParams contL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // setMargins takes pixels, not density-independent units.
                contL.setMargins(8, 8, 8, 8);
                fieldContainer.setLayoutParams(contL);
                fieldContainer.setOrientation(LinearLayout.VERTICAL);
                fieldContainer.setBackgroundResource(R.color.white);

                LinearLayout horizontalLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                horizontalLayout.setLayoutParams(params);
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                // fieldCount is 1-based here, so a row is locked when its position is within the
                // published count. With 3 published, rows 1 to 3 are locked.
                if (fieldCount <= totalNodeAllPublish) {
                    horizontalLayout.setBackgroundResource(R.color.colorAccent);
                } else {
                    horizontalLayout.setBackgroundResource(R.color.textcolor);
                }

                // The check box serves both as the row label and as the delete selector.
                CheckBox fieldCounter = new CheckBox(getContext());
                fieldCounter.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                if (addingNewField) {
                    fieldCounter.setText("New Field:");
                } else {
                    fieldCounter.setText("Fields: " + String.valueOf(fieldCount));
                }
                fieldCounter.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                fieldCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                checkBoxes.add(fieldCounter);
                // Disabled check boxes keep published fields out of deletion.
                if (fieldCount <= totalNodeAllPublish) {
                    fieldCounter.setEnabled(false);
                }

                TextView keyTxt = new TextView(getContext());
                // The hidden label carries the node key, so save and delete can find this row's
                // node by index.
                keyTxt.setText(tempkey);
                keyTxt.setVisibility(View.GONE);
                keyLabels.add(keyTxt);

                LinearLayout subFieldContainer = new LinearLayout(getContext());
                subFieldContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                subFieldContainer.setOrientation(LinearLayout.VERTICAL);


                //Heading  creation
                final EditText headingEditText = new EditText(getContext());
                headingEditText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                headingEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                // Multi-line text with no enter action lets the Enter key insert a line break in
                // the heading.
                headingEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                headingEditText.setSingleLine(false);
                // The input starts blank, matching the empty heading written to the node below.
                headingEditText.setText(heading);
                headingInputs.add(headingEditText);

                if (fieldCount <= totalNodeAllPublish) {
                    headingEditText.setEnabled(false);
                }

                //Attach
                horizontalLayout.addView(fieldCounter);

                fieldContainer.addView(horizontalLayout);

                subFieldContainer.addView(headingEditText);
                fieldContainer.addView(subFieldContainer);
                // The row goes in after any rows already loaded.
                infoContainer.addView(fieldContainer);

                // Push in firebase
                DatabaseReference dbRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                        .child(AppState.databaseRootName).child("parent_info_data").child("parent_info").child(String.valueOf(++lastNodeNumber));
                // The node is created at once with an empty heading and value, before anything is
                // typed; only save fills in the heading.
                dbRef.child("heading").setValue(""); // Empty heading
                // The value child is created here; save never writes it.
                dbRef.child("value").setValue("");

                DatabaseReference dbRefStatus = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                        .child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status");
                // Both counters change in memory at once, without waiting for the writes, so a
                // second tap builds the next key: after key "5", lastNodeNumber is 5 and the next
                // row gets "6".
                dbRefStatus.child("last_node_number").setValue(lastNodeNumber);

                // total_node gets the incremented count; for example, 3 live fields store 4.
                dbRefStatus.child("total_node").setValue(++totalNode);
                // Focus goes to the input just appended.
                headingInputs.get(headingInputs.size() - 1).requestFocus();
            }
        });

        // Writes each unlocked heading one at a time, then rebuilds every row from the database.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows are matched to keys by index, and i + 1 is the row position, so published
                // rows are skipped. For example, 3 published and 5 rows writes rows 4 and 5 only.
                for (int i = 0; i < keyLabels.size(); i++) {
                    if ((i + 1) > totalNodeAllPublish) {
                        // An empty heading is still written; it only raises the warning shown
                        // after the save alert.
                        if (TextUtils.isEmpty(headingInputs.get(i).getText().toString().trim())) {
                            emptyHeadingFound = true;
                        }
                        // The heading is trimmed before it is written, and the key comes from the
                        // row's hidden label; the value child is left unchanged.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info").child(keyLabels.get(i).getText().toString().trim()).child("heading").setValue(headingInputs.get(i).getText().toString().trim());
                    }
                }

                // The alert opens as soon as the writes are queued, not when they finish.
                AppUtils.showAlert(getContext(), getString(R.string.data_save), getString(R.string.save_successfully));
                // loadParentInfo appends, so the lists, the counter and the container are cleared
                // first.
                headingInputs.clear();
                editInputs.clear();
                checkBoxes.clear();
                keyLabels.clear();
                // Resetting fieldCount lets the reloaded rows be numbered and locked from position
                // 1 again.
                fieldCount = 0;
                infoContainer.removeAllViews();
                loadParentInfo();

                if (emptyHeadingFound)
                    AppUtils.showAlert(getContext(), getString(R.string.empty_heading), getString(R.string.one_or_more_heading_are_empty));
                // Reset so the next save starts without a stale warning.
                emptyHeadingFound = false;


            }

        });

        // Removes the node of every checked row, updates total_node, and rebuilds the list.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showProgress(progressBar, getActivity());
                // Locked rows have disabled check boxes, so only rows past the published count can
                // be checked and reach the delete.
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        // Writing null removes the whole field node, heading and value together.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info").child(keyLabels.get(i).getText().toString().trim()).setValue(null);


                        // Each checked row lowers total_node by one. last_node_number is left as
                        // is so keys stay unique.
                        totalNode = totalNode - 1;
                        // total_node is written once per checked row: with totalNode 5 and two
                        // rows checked, it stores 4 and then 3.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status")
                                .child("total_node").setValue(totalNode);


                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status")
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                                            String tempkey = data.getKey();

                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                    }
                }

                // The spinner is hidden and success is shown without waiting for the deletes to
                // finish.
                AppUtils.hideProgress(progressBar, getActivity());
                AppUtils.showAlert(getContext(), getString(R.string.field_remove), getString(R.string.remove_successfully));
                // The rows are rebuilt from the database just as after save, so the removed fields
                // drop out of all three lists together.
                headingInputs.clear();
                editInputs.clear();
                checkBoxes.clear();
                keyLabels.clear();
                fieldCount = 0;
                infoContainer.removeAllViews();
                loadParentInfo();
            }
        });

        return v;
    }

    /**
     * Reads the status counters, then renders one row per parent_info child. Otherwise all four
     * counters are written as 0 and nothing is rendered.
     */
    private void loadParentInfo() {
        // Rows rendered by this load show their number instead of "New Field:".
        addingNewField = false;
        DatabaseReference dbRefStatus = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status");
        // The counters are read before any row, because both row locking and new keys depend on
        // them.
        dbRefStatus.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A callback can arrive after the fragment has left its activity; with no context,
                // no view is touched.
                if (getContext() == null) {
                    return;
                }
                // Add becomes usable only once the counters have been read.
                addButton.setEnabled(true);
                // Only total_node decides whether the counters exist; when it does, the other
                // three are read too.
                ChildExistenceChecker childExistenceChecker = new ChildExistenceChecker(dataSnapshot, "total_node");
                if (childExistenceChecker.exists()) {
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        // All four counters must be present, because a missing value cannot be
                        // unboxed into a long.
                        totalNode = (Long) dataSnapshot.child("total_node").getValue();
                        lastNodeNumber = (Long) dataSnapshot.child("last_node_number").getValue();
                        totalNodeAdminPublish = (Long) dataSnapshot.child("total_node_admin_publish").getValue();
                        totalNodeAllPublish = (Long) dataSnapshot.child("total_node_all_publish").getValue();
                    }
                    // With totalNode 0 no rows are requested and the spinner is never shown.
                    if (totalNode > 0) {

                        AppUtils.showProgress(progressBar, getActivity());
                        DatabaseReference dbRef = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info");
                        // The key list is read once and each field is then read separately, so
                        // rows arrive one callback at a time.
                        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (getContext() == null) {
                                    return;
                                }
                                // Children come back ordered by key, and keys that parse as
                                // integers sort by number, so "2" comes before "10"; each key then
                                // gets its own read.
                                for (DataSnapshot data : dataSnapshot.getChildren()) {
                                    String tempkey = data.getKey();
                                    // Each key is read again on its own, so rows are added in
                                    // callback order. fieldCount follows that order, and it
                                    // decides which rows count as published and locked.
                                    dbRef.child(tempkey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if (getContext() == null) {
                                                return;
                                            }
                                            // The heading is read as a String; a missing heading
                                            // child gives null.
                                            String tempValueHeading = (String) dataSnapshot.child("heading").getValue();
                                            // This row's position, counted as its read returns.
                                            fieldCount++;
                                            LinearLayout fieldContainer = new LinearLayout(getContext());
                                            LinearLayout.LayoutParams contL = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            contL.setMargins(8, 8, 8, 8);
                                            fieldContainer.setLayoutParams(contL);
                                            fieldContainer.setOrientation(LinearLayout.VERTICAL);
                                            fieldContainer.setBackgroundResource(R.color.white);

                                            LinearLayout horizontalLayout = new LinearLayout(getContext());
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );

                                            horizontalLayout.setLayoutParams(params);
                                            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

                                            // Rows up to the published count get the accent color
                                            // and are locked below; later rows get the text color
                                            // and stay editable.
                                            if (fieldCount <= totalNodeAllPublish) {
                                                horizontalLayout.setBackgroundResource(R.color.colorAccent);
                                            } else {
                                                horizontalLayout.setBackgroundResource(R.color.textcolor);
                                            }

                                            CheckBox fieldCounter = new CheckBox(getContext());
                                            fieldCounter.setLayoutParams(new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            ));
                                            if (addingNewField) {
                                                fieldCounter.setText("New Field:");
                                            } else {
                                                fieldCounter.setText("Fields: " + String.valueOf(fieldCount));
                                            }

                                            fieldCounter.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                            fieldCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                            checkBoxes.add(fieldCounter);
                                            if (fieldCount <= totalNodeAllPublish) {
                                                fieldCounter.setEnabled(false);
                                            }

                                            TextView keyTxt = new TextView(getContext());
                                            // Holds the key read from parent_info, so a reloaded
                                            // row writes back to its own node.
                                            keyTxt.setText(tempkey);
                                            keyTxt.setVisibility(View.GONE);
                                            keyLabels.add(keyTxt);

                                            LinearLayout subFieldContainer = new LinearLayout(getContext());
                                            subFieldContainer.setLayoutParams(new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            ));
                                            subFieldContainer.setOrientation(LinearLayout.VERTICAL);


                                            //Heading  creation
                                            final EditText headingEditText = new EditText(getContext());
                                            headingEditText.setLayoutParams(new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            ));
                                            headingEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                            headingEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                            headingEditText.setSingleLine(false);
                                            headingEditText.setText(tempValueHeading);
                                            headingInputs.add(headingEditText);
                                            // Published headings cannot be edited, and save skips
                                            // the same positions.
                                            if (fieldCount <= totalNodeAllPublish) {
                                                headingEditText.setEnabled(false);
                                            }

                                            //Attach
                                            horizontalLayout.addView(fieldCounter);

                                            fieldContainer.addView(horizontalLayout);

                                            subFieldContainer.addView(headingEditText);
                                            fieldContainer.addView(subFieldContainer);
                                            // Each row is appended at the bottom, so the screen
                                            // order is the order in which the reads return.
                                            infoContainer.addView(fieldContainer);

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });

                                }
                                // This runs once the per-key reads are queued, before their rows
                                // are added.
                                AppUtils.hideProgress(progressBar, getActivity());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // The error is shown only while the fragment is attached.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    // Reached when total_node is missing, as before any field exists; with
                    // lastNodeNumber still 0 in memory, the first field added gets key "1".
                    DatabaseReference dbRefStatus = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                            .child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status");
                    dbRefStatus.child("total_node").setValue(0);  // One time Initiation
                    dbRefStatus.child("last_node_number").setValue(0);
                    dbRefStatus.child("total_node_admin_publish").setValue(0);
                    dbRefStatus.child("total_node_all_publish").setValue(0);

                    // Only totalNode is reset locally; the other counters keep their in-memory
                    // values.
                    totalNode = 0;
                }

            }

            // On a failed status read nothing is rendered and the add button stays disabled.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
        // On leaving, showUserTitle is applied to the host activity and the spinner is hidden,
        // which a screen left before its reads return would leave blocking touches.
        AppUtils.showUserTitle(getActivity());
        AppUtils.hideProgress(progressBar, getActivity());
    }

    /**
     * Set by save when an editable row has a blank heading; read and cleared at the end of the
     * same click.
     */
    boolean emptyHeadingFound = false;

}
