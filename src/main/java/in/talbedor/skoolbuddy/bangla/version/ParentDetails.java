/*
 * Shows a parent's profile fields from Firebase Realtime Database and saves edits, first bringing
 * the parent's own field list in line with the shared list kept under the root. onCreateView reads
 * the shared counters, then loadParentStatus reads how far this parent's copy was synced.
 * checkParentTotal either copies the missing shared headings through writeParentInfo or goes
 * straight to loadParentInfo. loadParentInfo builds one card per field with addParentField, which
 * fills three parallel view lists. The save button writes each edited value back under its key,
 * then clears those lists and the container and reloads.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class ParentDetails extends Fragment {
    /**
     * Set in onCreateView from the ID entry of the Parent_authentication preferences; every
     * per-parent path in this class is built as p_ followed by it.
     */
    String parentId = "";
    ProgressBar progressBar;
    Button backButton;
    Button saveButton;
    LinearLayout infoContainer;
    /**
     * labelViews, inputViews and keyViews are parallel: index i in each belongs to the same
     * field, and the save handler depends on that.
     */
    List<TextView> labelViews = new ArrayList<>();
    List<EditText> inputViews = new ArrayList<>();
    List<TextView> keyViews = new ArrayList<>();
    /**
     * Filled by checkParentTotal with the first totalNodeAllPublish entries of the shared field
     * list, index i in each belonging to the same entry; nothing shown here clears them.
     */
    List<String> keys = new ArrayList<>();
    List<String> headings = new ArrayList<>();
    List<String> values = new ArrayList<>();
    long totalNode = 0;
    long lastNodeNumber = 0;
    long totalNodeAdminPublish = 0;
    /**
     * Number of shared fields each parent should have, read from the root parent_info_status; it
     * caps how many shared entries are copied and is the count addParentField compares against.
     */
    long totalNodeAllPublish = 0;
    /**
     * How many shared fields this parent's copy was last synced to, taken from its own
     * parent_info_status/total_node, or 0 when that node was just created.
     */
    long parentTotalNode = 0;
    /**
     * Cards built since the last reset; it numbers the hidden index label and drives the hide
     * check in addParentField, and the save handler resets it before reloading.
     */
    int fieldCount = 0;

    /**
     * Reads the parent's parent_info once and adds one card per child, in the order the snapshot
     * yields them, using each child's key plus its heading and value strings. The bar is hidden
     * after the loop even when there are no children, so an empty list still ends the loading
     * state.
     */
    final void loadParentInfo() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(AppState.databaseUrl);
        DatabaseReference databaseReference = firebaseDatabase.getReference().child(AppState.databaseRootName)
                .child("r_parent").child("p_" + parentId)
                .child("parent_info_data").child("parent_info");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String key = snapshot.getRef().getKey();
                    String heading = (String) snapshot.child("heading").getValue();
                    String value = (String) snapshot.child("value").getValue();

                    // A result that arrives after the fragment has detached would otherwise build
                    // views with a null Context, so those children are dropped.
                    if(getContext() != null){
                        addParentField(heading, value, key);
                    }
                }
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Adds a new parent field dynamically
    private void addParentField(String heading, String value, final String key) {
        // Incremented first, so the first card is numbered 1 and the count compared below includes
        // this card.
        fieldCount++;

        // Create LinearLayout for the field
        LinearLayout fieldLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams  mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Margins are raw pixels, not dp, so the spacing varies with screen density.
        mLayoutParams.setMargins(8, 8, 8, 8);//it will take a integer, and will set the margin of the items inside the layout
        fieldLayout.setLayoutParams(mLayoutParams);
        fieldLayout.setOrientation(LinearLayout.VERTICAL);
        fieldLayout.setBackgroundResource(R.color.white);

        // Create LinearLayout for the preData
        LinearLayout preDataLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams  prePDataLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        preDataLayout.setLayoutParams(prePDataLayoutParams);
        preDataLayout.setOrientation(LinearLayout.HORIZONTAL);
        preDataLayout.setBackgroundResource(R.color.textcolor);

        // TextView for index
        final TextView indexView = new TextView(getContext());
        LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        indexView.setLayoutParams(indexParams);
        indexView.setText("Fields: "+ String.valueOf(fieldCount));
        indexView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        indexView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The index strip is built but hidden; preDataLayout still holds it.
        indexView.setVisibility(View.GONE);

        // Hidden view carrying this field's database key; the save handler reads the key back from
        // its text to choose where the edited value goes.
        final TextView keyView = new TextView(getContext());
        keyView.setText(key);
        keyView.setVisibility(View.GONE);
        // keyViews, labelViews and inputViews each gain exactly one entry per call to this method,
        // which keeps their indices aligned for the save loop.
        keyViews.add(keyView);

        // Create LinearLayout for the Data
        LinearLayout DataLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams  mDataLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        DataLayout.setLayoutParams(mDataLayoutParams);
        DataLayout.setOrientation(LinearLayout.VERTICAL);

        // TextView for heading
        final TextView headingView = new TextView(getContext());
        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        headingView.setLayoutParams(headingParams);
        headingView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        headingView.setText(heading);
        labelViews.add(headingView);
        // Clearing the key listener keeps the heading from accepting typed input.
        headingView.setKeyListener(null);
        headingView.setBackgroundResource(R.color.colorAccent);
        headingView.setPadding(8, 0, 0, 0);

        // EditText for value
        final EditText valueView = new EditText(getContext());
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        valueView.setLayoutParams(valueParams);
        // With no enter action, the Enter key inserts a newline in this multi-line field instead
        // of triggering an editor action.
        valueView.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        valueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        valueView.setSingleLine(false);
        valueView.setText(value);
        inputViews.add(valueView);

        // Add views to fieldLayout
        DataLayout.addView(headingView);
        DataLayout.addView(valueView);
        preDataLayout.addView(indexView);
        fieldLayout.addView(preDataLayout);
        fieldLayout.addView(DataLayout);
        // The card is appended last, so cards appear in the order addParentField is called.
        infoContainer.addView(fieldLayout);

        // Equality, not >=: the bar hides only when the rendered count lands exactly on
        // totalNodeAllPublish. Otherwise loadParentInfo hides it after the last row.
        if (fieldCount == totalNodeAllPublish) {
            if(getContext() != null){
                AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
            }
        }
    }

    /**
     * Reads the parent's own parent_info_status once to learn how far its field list was synced;
     * on success it always continues with checkParentTotal.
     */
    private void loadParentStatus() {
        FirebaseDatabase database = FirebaseDatabase.getInstance(AppState.databaseUrl);
        DatabaseReference databaseReference = database.getReference().child(AppState.databaseRootName)
                .child("r_parent").child("p_" + parentId)
                .child("parent_info_data").child("parent_info_status");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                    // ChildExistenceChecker decides whether total_node is present; the loop
                    // assigns the same value once per child of the snapshot, so its result matches
                    // a single read.
                    boolean dataPresent = new ChildExistenceChecker(dataSnapshot, "total_node").exists();
                    if (dataPresent) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            parentTotalNode = (Long) dataSnapshot.child("total_node").getValue();
                        }

                    } else {
                        // Creates the parent's counter when it is missing
                        DatabaseReference databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                .child(AppState.databaseRootName)
                                .child("r_parent").child("p_" + parentId)
                                .child("parent_info_data").child("parent_info_status");
                        // The write is not awaited; parentTotalNode is set to 0 locally so
                        // checkParentTotal can go on at once, and any positive totalNodeAllPublish
                        // then causes a full copy (0 < 5, for example).
                        databaseReference.child("total_node").setValue(0);
                        parentTotalNode = 0;
                    }
                    checkParentTotal();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (getContext() != null) {
                        AppUtils.hideProgress(progressBar, getActivity());
                        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }

    /**
     * Copies shared headings only when the parent's synced count is below the shared count.
     * Example: parentTotalNode 3 with totalNodeAllPublish 5 reads the shared list, while 5 and 5,
     * or 6 and 5, go straight to loadParentInfo.
     */
    private void checkParentTotal() {
        if (parentTotalNode < totalNodeAllPublish) {

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(AppState.databaseUrl);
            // This path starts at the root's parent_info_data, not under r_parent, so it reads the
            // shared list rather than the parent's copy.
            DatabaseReference databaseReference = firebaseDatabase.getReference().child(AppState.databaseRootName)
                    .child("parent_info_data").child("parent_info");

            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    int count = 0;

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // count is raised before the test, so entries 1 through
                        // totalNodeAllPublish are kept; with a cap of 3 and five children, the
                        // fourth pass sees count 4 and stops, leaving three entries.
                        count++;

                        if(count>totalNodeAllPublish){
                            break;
                        }

                        String key = snapshot.getRef().getKey();
                        String heading = (String) snapshot.child("heading").getValue();
                        String value = (String) snapshot.child("value").getValue();

                        keys.add(key);
                        headings.add(heading);
                        values.add(value);
                    }
                    // Runs after the loop even when nothing was collected, in which case only the
                    // counter is written.
                    writeParentInfo();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (getContext() != null) {
                        AppUtils.hideProgress(progressBar, getActivity());
                        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            loadParentInfo();
        }
    }

    /**
     * Writes each collected heading under the same key in the parent's parent_info, leaving any
     * value child already at that key in place. It then sets the parent's total_node to
     * totalNodeAllPublish, so the next view creation skips the copy.
     */
    private void writeParentInfo() {
        DatabaseReference infoReference = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName)
                .child("r_parent").child("p_" + parentId).child("parent_info_data").child("parent_info");
        for (int i = 0; i < keys.size(); i++) {
            infoReference.child(keys.get(i)).child("heading").setValue(headings.get(i));
        }

        // Only this counter write is watched; the heading writes above are started without
        // completion listeners.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                .child("r_parent").child("p_" + parentId).child("parent_info_data").child("parent_info_status")
                .child("total_node").setValue(totalNodeAllPublish)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // loadParentInfo runs only when this check passes; otherwise the
                        // progress bar is hidden and the failure shown.
                        if (task.isSuccessful()) {
                            loadParentInfo();
                        } else if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                            Toast.makeText(getContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Finds the views, reads the parent ID, shows the bar and starts the load chain by reading the
     * shared parent_info_status; both button listeners are set before that asynchronous read
     * returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parent__parent__details_, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        infoContainer = (LinearLayout) view.findViewById(R.id.info_container);
        backButton = (Button) view.findViewById(R.id.btn_back);
        saveButton = (Button) view.findViewById(R.id.btn_save);

        // Same preferences file and ID key that ParentRequests reads.
        SharedPreferences pref = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        parentId = pref.getString("ID", "");

        // Stays visible until a later callback hides it: loadParentInfo after its rows, an error
        // handler, or the branch below when the counters are missing.
        AppUtils.showProgress(progressBar, getActivity());

        DatabaseReference databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Without total_node in the shared status, nothing is loaded and both buttons are
                // disabled; with it, all four counters are read as Long values, again once per
                // child.
                boolean dataPresent = new ChildExistenceChecker(dataSnapshot, "total_node").exists();
                if (dataPresent) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        totalNode = (Long) dataSnapshot.child("total_node").getValue();
                        lastNodeNumber = (Long) dataSnapshot.child("last_node_number").getValue();
                        totalNodeAdminPublish = (Long) dataSnapshot.child("total_node_admin_publish").getValue();
                        totalNodeAllPublish = (Long) dataSnapshot.child("total_node_all_publish").getValue();
                    }
                    loadParentStatus();
                } else {
                    // A detached fragment returns early so that getString and the views are not
                    // used without a Context.
                    if (getContext() == null) {
                        return;
                    }
                    AppUtils.hideProgress(progressBar, getActivity());
                    backButton.setEnabled(false);
                    saveButton.setEnabled(false);

                   Toast.makeText( getContext(),getString(R.string.parent_info_available_soon), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts HomeScreen as a new activity without finishing the current one.
                Intent homeScreen = new Intent(getActivity(), HomeScreen.class);
                startActivity(homeScreen);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loops by labelViews.size() but reads keyViews and inputViews at the same index,
                // relying on all three lists having the same length.
                for (int i = 0; i < labelViews.size(); i++) {
                    String key = keyViews.get(i).getText().toString();
                    String value = inputViews.get(i).getText().toString();

                    Log.wtf("parent Data", key + " " + value + "*************************");

                    // Each field's text is written to parent_info/<key>/value; the writes are not
                    // awaited, so the success alert below appears before they complete.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                            .child("r_parent").child("p_" + parentId).child("parent_info_data")
                            .child("parent_info").child(keyViews.get(i).getText().toString())
                            .child("value").setValue(inputViews.get(i).getText().toString());
                }
                    AppUtils.showAlert(getContext(), getString(R.string.data_save), getString(R.string.save_successfully));
                    // Cleared before reloading; otherwise loadParentInfo would append new views
                    // after the removed ones, and the next save would also loop over views no
                    // longer shown.
                    labelViews.clear();
                    inputViews.clear();
                    keyViews.clear();

                    infoContainer.removeAllViews();
                    // Reset so that new cards are numbered from 1 and the equality check in
                    // addParentField can match again.
                    fieldCount = 0;
                    loadParentInfo();
            }
        });

        return view;
    }

    /**
     * Hides the bar and passes the activity to AppUtils.showUserTitle whenever the fragment
     * pauses; Objects.requireNonNull throws if no activity is attached at that moment.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppUtils.showUserTitle(getActivity());
    }

}
