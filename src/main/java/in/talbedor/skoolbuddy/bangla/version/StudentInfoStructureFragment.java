/*
 * Lets an admin edit the student-info field headings stored under student_info_data in the
 * Firebase Realtime Database, with one row per node under student_info. loadStructureStatus reads
 * the counters in student_info_status, then reads each student_info node and builds a row for it.
 * The Add button creates a row and a blank node under the next unused number, Save writes the
 * edited headings, and Delete removes the checked nodes. Save and Delete both clear every row and
 * call loadStructureStatus again, so the screen is rebuilt from the database. The first
 * totalAllPublish rows, by build position, are locked.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

import java.util.ArrayList;
import java.util.List;

public final class StudentInfoStructureFragment extends Fragment {
    Button addButton,saveButton,deleteButton;
    LinearLayout fieldsContainer;
    /**
     * True from an Add tap until the next loadStructureStatus call. While it is true, any row
     * built gets the label "New Field:" instead of "Fields: n", including rows from a load whose
     * reads are still arriving.
     */
    boolean adding;
    /**
     * headingInputs, checkBoxes and nodeKeys are parallel: index i of each belongs to the same row,
     * in the order rows were built. Save and Delete rely on this, so the three are always appended
     * and cleared together.
     */
    List<EditText> headingInputs = new ArrayList<>();
    List<EditText> pendingValues = new ArrayList<>();
    List<CheckBox> checkBoxes = new ArrayList<>();
    List<TextView> nodeKeys = new ArrayList<>();
    /**
     * Local copies of the student_info_status counters total_node, last_node_number,
     * total_node_admin_publish and total_node_all_publish. lastNodeNumber is the highest key ever
     * issued and is never lowered here, so deleted keys are not reused. totalAllPublish is how
     * many leading rows are locked.
     */
    long totalNodes = 0,lastNodeNumber=0 , totalAdminPublish = 0, totalAllPublish = 0;
    /**
     * 1-based position of the most recently built row. It numbers the "Fields: n" labels and is
     * compared with totalAllPublish to lock rows; it is reset to 0 before each reload.
     */
    int fieldCount = 0;
    /**
     * Set by Save when an editable row's trimmed heading is empty, then checked and reset at the
     * end of the same click.
     */
    boolean emptyHeadingFound = false;
    ProgressBar progressBar;

    /**
     * Finds the views, starts the status read and wires the three buttons. Every handler writes
     * under the same root built from AppState.databaseUrl, AppState.databaseRootName and
     * student_info_data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_student__info__create__structure_, container, false);
        addButton = (Button)rootView.findViewById(R.id.btn_add);
        saveButton = (Button)rootView.findViewById(R.id.btn_save);
        deleteButton = (Button)rootView.findViewById(R.id.btn_del);
        fieldsContainer = (LinearLayout)rootView.findViewById(R.id.info_container);
        progressBar = rootView.findViewById(R.id.progressBar);

        // Add stays off until the status read answers, because it builds its key from
        // lastNodeNumber. Tapped while that is still 0, it would issue key "1" and blank an
        // existing node 1. If the status read is cancelled, the button is never enabled.
        addButton.setEnabled(false);
        loadStructureStatus();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adding = true;
                String heading = "";
                // The pre-increment issues the next unused key. Example: last_node_number 7 gives
                // key "8", and 8 is written back to last_node_number further down.
                String key = String.valueOf(++lastNodeNumber);
                fieldCount++;

//Top Container
                // LinearLayout has the margin functionality
                LinearLayout topContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams topContainerParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                topContainerParam.setMargins(8,8,8,8);
                topContainer.setLayoutParams(topContainerParam);
                topContainer.setOrientation(LinearLayout.VERTICAL);
                topContainer.setBackgroundResource(R.color.white);


//Header row
                LinearLayout rowContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams rowContainerParam =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                rowContainer.setLayoutParams(rowContainerParam);
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);

                // Rows whose build position is within totalAllPublish get the accent colour, a
                // disabled checkbox and a disabled heading. Example: with totalAllPublish 2, rows
                // 1 and 2 are locked and row 3 is editable. A new row is locked only when fewer
                // rows than that are on screen.
                if(fieldCount <= totalAllPublish)
                    rowContainer.setBackgroundResource(R.color.colorAccent);
                else  rowContainer.setBackgroundResource(R.color.textcolor);

                //CheckBox
                CheckBox checkBox = new CheckBox(getContext());
                LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                checkBox.setLayoutParams(checkBoxParam);
                // adding was set to true at the top of this click, so a row built here always gets
                // the label "New Field:".
                if(adding)
                    checkBox.setText("New Field:");
                else checkBox.setText("Fields: " + String.valueOf(fieldCount));
                checkBox.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                checkBoxes.add(checkBox);

                if(fieldCount <= totalAllPublish)
                    checkBox.setEnabled(false);

                //Node Key <hide>
                TextView keyText = new TextView(getContext());
                // keyText is never added to a layout. It only carries the database key, so Save
                // and Delete can read it back through nodeKeys at the same index.
                keyText.setText(key);
                keyText.setVisibility(View.GONE);
                nodeKeys.add(keyText);



//Value container
                LinearLayout valueContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams valueContainerParam =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                valueContainer.setLayoutParams(valueContainerParam);
                valueContainer.setOrientation(LinearLayout.VERTICAL);

                //Heading EditText
                EditText headingEditText = new EditText(getContext());
                LinearLayout.LayoutParams newFieldParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                headingEditText.setLayoutParams(newFieldParam);
                // Multi-line text input; IME_FLAG_NO_ENTER_ACTION keeps Enter as a newline rather
                // than an editor action.
                headingEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                headingEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                headingEditText.setTextColor(ContextCompat.getColor(getContext(),R.color.textcolor));
                headingEditText.setSingleLine(false);
                headingEditText.setText(heading);
                headingInputs.add(headingEditText);
                if(fieldCount <= totalAllPublish)
                    headingEditText.setEnabled(false);

                rowContainer.addView(checkBox);
                topContainer.addView(rowContainer);
                valueContainer.addView(headingEditText);
                topContainer.addView(valueContainer);
                // The row goes on screen at once, before the database writes below.
                fieldsContainer.addView(topContainer);

                //Add blank field to DB
                DatabaseReference newFieldNode = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                        .child("student_info").child(String.valueOf(lastNodeNumber));
                newFieldNode.child("heading").setValue("");
                newFieldNode.child("value").setValue("");

                //Update structure status
                DatabaseReference totalNodesNode = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                        .child("student_info_status");
                // last_node_number takes the key just issued, and total_node is pre-incremented so
                // the stored count includes this row. Example: total_node 4 becomes 5.
                totalNodesNode.child("last_node_number").setValue(lastNodeNumber);
                totalNodesNode.child("total_node").setValue(++totalNodes);
                // The new row's input is the last entry in headingInputs.
                headingInputs.get(headingInputs.size()-1).requestFocus();

            }
        }); // end of add-on click listener

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the rows by index. nodeKeys and headingInputs at index i belong to the
                // same row because they were appended in the same click or callback.
                for (int i=0; i<nodeKeys.size();i++){
                    // i+1 is the row's build position, so locked rows are skipped and never
                    // written. Example: with totalAllPublish 2, i 0 and 1 are skipped and writing
                    // starts at i 2.
                    if(i+1 > totalAllPublish) {
                        // An empty heading is still written, as ""; the flag only triggers the
                        // warning shown after the reload.
                        if (TextUtils.isEmpty(headingInputs.get(i).getText().toString().trim()))
                            emptyHeadingFound = true;

                        // Only the heading child is written, trimmed; the stored value is left as
                        // it is.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                .child("student_info").child(nodeKeys.get(i).getText().toString().trim()).child("heading")
                                .setValue(headingInputs.get(i).getText().toString().trim());
                    }
                }
                // The success alert is shown whether or not a heading was empty, and the
                // empty-heading alert follows it.
                AppUtils.showAlert(getContext(),getString(R.string.data_save),getString(R.string.save_successfully));

                //Next time should be fresh
                headingInputs.clear();
                pendingValues.clear();
                checkBoxes.clear();
                nodeKeys.clear();
                fieldCount = 0;
                fieldsContainer.removeAllViews();
                loadStructureStatus();

                if(emptyHeadingFound)
                    AppUtils.showAlert(getContext(),getString(R.string.empty_heading),getString(R.string.one_or_more_heading_are_empty));
                emptyHeadingFound = false;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar shown here is hidden only by the reload's callbacks or by
                // onPause.
                AppUtils.showProgress(progressBar,getActivity());
                // Locked rows have disabled checkboxes, so only editable rows can be checked and
                // removed.
                for(int i=0;i<checkBoxes.size();i++){
                    if(checkBoxes.get(i).isChecked()) {
                        // setValue(null) deletes the node together with its heading and value.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                .child("student_info").child(nodeKeys.get(i).getText().toString().trim()).setValue(null);
                        // The counters drop by one per removed node and are written after each
                        // one. Example: deleting two rows from total_node 5 writes 4, then 3.
                        // lastNodeNumber is untouched, so the next Add still takes a fresh key.
                        totalNodes--;
                        totalAdminPublish--;
                        DatabaseReference totalNodesNode = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                .child("student_info_status");
                        totalNodesNode.child("total_node").setValue(totalNodes);
                        totalNodesNode.child("total_node_admin_publish").setValue(totalAdminPublish);
                        // This read only logs the key of each status child and changes no state.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                .child("student_info_status").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot x : dataSnapshot.getChildren()) {
                                    Log.wtf("delete node", x.getRef().getKey()+"*********************************");
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }
                }
                // Same reset as Save: lists, fieldCount and views are cleared before the reload,
                // so row indexes start again at 0.
                AppUtils.showAlert(getContext(),getString(R.string.field_remove),getString(R.string.remove_successfully));
                headingInputs.clear();
                pendingValues.clear();
                checkBoxes.clear();
                nodeKeys.clear();
                fieldCount = 0;
                fieldsContainer.removeAllViews();
                loadStructureStatus();
            }
        }); // end of delete button listener

        return rootView;

    }

    /**
     * Reads student_info_status and, when nodes exist, builds a row for each student_info node.
     * Each level is a single-value read whose callback starts the next. Rows therefore appear only
     * after three rounds: the status, the node list, then one read per node.
     */
    private void loadStructureStatus(){
        // Rows built by this load are labelled "Fields: n" unless an Add tap sets adding again
        // before they arrive.
        adding=false;
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                .child("student_info_status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Callbacks can arrive after the fragment has lost its context. Returning here
                // stops views and colours from being built with a null context.
                if (getContext() == null) {
                    return;
                }
                // Add is enabled as soon as the status answers, before the rows themselves are
                // read.
                addButton.setEnabled(true);
                ChildExistenceChecker checker = new ChildExistenceChecker(dataSnapshot,"total_node");
                // When checker.exists() is false, the else branch creates the status node with
                // four zero counters.
                if (checker.exists()) {
                    // The counters are read from dataSnapshot itself, not from subSnapshot, so
                    // each pass assigns the same four values. Each counter must be stored as an
                    // integer, because the cast unboxes it and a missing one throws.
                    for (DataSnapshot subSnapshot : dataSnapshot.getChildren()) {
                        totalNodes = (long) dataSnapshot.child("total_node").getValue();
                        lastNodeNumber = (long) dataSnapshot.child("last_node_number").getValue();
                        totalAdminPublish = (long) dataSnapshot.child("total_node_admin_publish").getValue();
                        totalAllPublish = (long) dataSnapshot.child("total_node_all_publish").getValue();
                    }
                    // With no nodes, the list read is skipped and only the progress bar is hidden.
                    if (totalNodes > 0) {
                        AppUtils.showProgress(progressBar,getActivity());
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                .child("student_info_data").child("student_info").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot11) {
                                if (getContext() == null) {
                                    return;
                                }
                                // Each child key gets its own single-value read, and each answer
                                // builds one row.
                                for (DataSnapshot  post11Snapshot : dataSnapshot11.getChildren()) {
                                    final String nodeKey = post11Snapshot.getRef().getKey();
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                            .child("student_info_data").child("student_info").child(nodeKey)
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (getContext() == null) {
                                                        return;
                                                    }
                                                    String heading = (String) dataSnapshot.child("heading").getValue();
                                                    // fieldCount counts rows in the order their reads
                                                    // answer. That order decides the "Fields: n" numbers
                                                    // and which rows fall within totalAllPublish and are
                                                    // locked.
                                                    fieldCount++;
                                                    //Top Container
                                                    // LinearLayout has the margin functionality
                                                    LinearLayout topContainer = new LinearLayout(getContext());
                                                    LinearLayout.LayoutParams topContainerParam = new LinearLayout.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    topContainerParam.setMargins(8,8,8,8);
                                                    topContainer.setLayoutParams(topContainerParam);
                                                    topContainer.setOrientation(LinearLayout.VERTICAL);
                                                    topContainer.setBackgroundResource(R.color.white);


                                                    //Header row
                                                    LinearLayout rowContainer = new LinearLayout(getContext());
                                                    LinearLayout.LayoutParams rowContainerParam =
                                                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    rowContainer.setLayoutParams(rowContainerParam);
                                                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);

                                                    if(fieldCount <= totalAllPublish)
                                                        rowContainer.setBackgroundResource(R.color.colorAccent);
                                                    else  rowContainer.setBackgroundResource(R.color.textcolor);

                                                    //CheckBox
                                                    CheckBox checkBox = new CheckBox(getContext());
                                                    LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    checkBox.setLayoutParams(checkBoxParam);
                                                    if(adding)
                                                        checkBox.setText("New Field:");
                                                    else checkBox.setText("Fields: " + String.valueOf(fieldCount));
                                                    checkBox.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                                                    checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                                    checkBoxes.add(checkBox);

                                                    if(fieldCount <= totalAllPublish)
                                                        checkBox.setEnabled(false);

                                                    //Node Key <hide>
                                                    TextView keyText = new TextView(getContext());
                                                    // Unlike Add, the key comes from the stored node, so
                                                    // gaps left by deletions carry through. Example:
                                                    // after node 2 is deleted, the hidden keys are "1"
                                                    // and "3" while the labels read "Fields: 1" and
                                                    // "Fields: 2".
                                                    keyText.setText(nodeKey);
                                                    keyText.setVisibility(View.GONE);
                                                    nodeKeys.add(keyText);



                                                    //Value container
                                                    LinearLayout valueContainer = new LinearLayout(getContext());
                                                    LinearLayout.LayoutParams valueContainerParam =
                                                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    valueContainer.setLayoutParams(valueContainerParam);
                                                    valueContainer.setOrientation(LinearLayout.VERTICAL);

                                                    //Heading EditText
                                                    EditText headingEditText = new EditText(getContext());
                                                    LinearLayout.LayoutParams newFieldParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    headingEditText.setLayoutParams(newFieldParam);
                                                    headingEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                                    headingEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                                    headingEditText.setTextColor(ContextCompat.getColor(getContext(),R.color.textcolor));
                                                    headingEditText.setSingleLine(false);
                                                    headingEditText.setText(heading);
                                                    headingInputs.add(headingEditText);
                                                    if(fieldCount <= totalAllPublish)
                                                        headingEditText.setEnabled(false);

                                                    rowContainer.addView(checkBox);
                                                    topContainer.addView(rowContainer);
                                                    valueContainer.addView(headingEditText);
                                                    topContainer.addView(valueContainer);
                                                    fieldsContainer.addView(topContainer);

                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });

                                }
                                // The per-node reads have only been requested at this point, so
                                // the bar is hidden before those rows appear.
                                AppUtils.hideProgress(progressBar,getActivity());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // A failed list read hides the bar and shows the database message,
                                // provided the fragment still has a context.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar,getActivity());
                                    AppUtils.showAlert(getContext(),"Error",databaseError.getMessage());
                                }
                            }
                        });
                    }
                    else AppUtils.hideProgress(progressBar,getActivity());

                } else {
                    // There is no total_node yet, so the status node is created with all four
                    // counters at 0, and only totalNodes is reset locally. The progress bar was
                    // not shown on this path.
                    DatabaseReference totalNodesNode = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                            .child("student_info_data").child("student_info_status");
                    totalNodesNode.child("total_node").setValue(0);
                    totalNodesNode.child("last_node_number").setValue(0);
                    totalNodesNode.child("total_node_admin_publish").setValue(0);
                    totalNodesNode.child("total_node_all_publish").setValue(0);
                    totalNodes = 0;

                }
            }

            // A cancelled status read leaves Add disabled and nothing loaded.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.showUserTitle(getActivity());
        // A screen left before its reads return would otherwise keep blocking touches.
        AppUtils.hideProgress(progressBar, getActivity());
    }
}
