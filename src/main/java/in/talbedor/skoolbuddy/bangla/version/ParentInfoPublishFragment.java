/*
 * Lets an admin move the parent-info fields through two publish stages, first to review and then
 * to all users, by raising two counters kept beside the field total under parent_info_status in
 * the Firebase Realtime Database. onCreateView wires the two buttons and calls loadStatus, which
 * reads the counters into the fields below and disables a button whose stage already covers every
 * field. It then lists every stored field as a numbered, coloured row. Each button confirms
 * through a dialog, writes totalNode into its counter, clears the list, resets fieldCount and
 * calls loadStatus again, so rows and buttons reflect the new counts. The all-users stage can only
 * be written once the review stage covers all fields.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class ParentInfoPublishFragment extends Fragment {
    /**
     * Spinner shown before the status read and again before the field-list read; each callback
     * path and onPause hide it.
     */
    ProgressBar progressBar;
    /**
     * Receives one card per field; it is emptied before every reload because loadStatus only
     * appends.
     */
    LinearLayout dataContainer;
    Button teacherButton;
    Button parentButton;
    /**
     * Number of fields in the structure, read from total_node; both publish buttons write this
     * value into their counter, so after a publish that counter equals it.
     */
    long totalNode = 0;
    long lastNodeNumber = 0;
    /**
     * How many fields, counted from the first row in listing order, are published for review; rows
     * numbered up to this value count as reviewed.
     */
    long totalNodeAdminPublish = 0;
    /**
     * How many fields are published to all users; the parent button writes it only when the review
     * counter already reaches totalNode, so it does not pass the review counter through this
     * screen.
     */
    long totalNodeAllPublish = 0;
    /**
     * 1-based position of the row being built, shared by all per-field callbacks and compared with
     * the two counters to colour the row; it must be back at 0 before each reload or numbering
     * would continue from the previous list.
     */
    int fieldCount = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent__info__publish__structure_, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        dataContainer = (LinearLayout) view.findViewById(R.id.dataContainer2);
        teacherButton = (Button) view.findViewById(R.id.btn_teacher);
        parentButton = (Button) view.findViewById(R.id.btn_parent);
        // The spinner is up before loadStatus starts its first asynchronous read and comes down in
        // that read's callbacks.
        AppUtils.showProgress(progressBar, getActivity());
        // The counters stay 0 until this read returns, so a button pressed before then compares 0
        // with 0.
        loadStatus();
        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Review publishing is offered only while some fields lie beyond the review
                // counter; with totalNode 5 and totalNodeAdminPublish 3 the dialog opens, and with
                // 5 and 5 the nothing-pending alert shows instead.
                if(totalNodeAdminPublish < totalNode) {
                    // One listener serves both dialog buttons and branches on which button was
                    // pressed.
                    DialogInterface.OnClickListener con = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Sets the review counter to the field total, marking every
                                    // current field as published for review; the write is not
                                    // awaited before the reload below.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status").child("total_node_admin_publish").setValue(totalNode);
                                    AppUtils.showAlert(getContext(), getString(R.string.review_publish_successfully), getString(R.string.review_publish_complete));
                                    // Numbering restarts at 1 and old cards are removed, so the
                                    // reload neither continues the old count nor lists the fields
                                    // twice.
                                    fieldCount = 0;
                                    dataContainer.removeAllViews();
                                    // Re-reads the counters so the row colours and the disabled
                                    // state of this button follow the write.
                                    loadStatus();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancelling writes nothing and leaves the list as it is.
                                    AppUtils.showAlert(getContext(), getString(R.string.review_publish_cancel), getString(R.string.review_publish_cancel_no_change));
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getString(R.string.are_you_sure_publish_for_review)).setPositiveButton(getString(R.string.Yes), con)
                            .setNegativeButton(getString(R.string.No), con).show();
                }else{
                    // Reached when the review counter already equals or exceeds the total, that
                    // is, every field is already reviewed.
                    AppUtils.showAlert(getContext(), getString(R.string.no_pading_for_review), getString(R.string.no_fields_for_review));
                }
            }
        });
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Publishing to all users requires review to cover every field first; with
                // totalNode 5 and totalNodeAdminPublish 3 only the pending-fields alert shows and
                // nothing is written.
                if(totalNodeAdminPublish < totalNode) {
                    AppUtils.showAlert(getContext(), getString(R.string.some_fields_are_painding), getString(R.string.some_fields_not_publish));
                }else{
                    DialogInterface.OnClickListener con = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Sets the all-users counter to the field total, so every
                                    // current field counts as published to all users.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status").child("total_node_all_publish").setValue(totalNode);
                                    AppUtils.showAlert(getContext(), getString(R.string.publish_successfully), getString(R.string.all_users_publish_complete));
                                    // Reset and clear for the same reason as in the review branch,
                                    // before loadStatus appends fresh rows.
                                    fieldCount = 0;
                                    dataContainer.removeAllViews();
                                    loadStatus();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancelling leaves the all-users counter unchanged.
                                    AppUtils.showAlert(getContext(), getString(R.string.publish_cancel), getString(R.string.all_users_publish_cancel_no_change));
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getString(R.string.publish_to_all_user)).setPositiveButton(getString(R.string.Yes), con)
                            .setNegativeButton(getString(R.string.No), con).show();
                }
            }
        });
        return view;
    }

    /**
     * Reads the counters once, then the list of field keys, then each field with a read of its
     * own, so one row is built per per-field callback. It is called from onCreateView and after
     * each confirmed publish; callers must clear dataContainer and reset fieldCount first, because
     * rows are only ever appended here.
     */
    private void loadStatus() {
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info_status")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        // The fragment was detached before the read returned, so the result is
                        // dropped rather than touching views that need a context.
                        if (getContext() == null) {
                            return;
                        }
                        // Without total_node the structure counts as not created, and the else
                        // branch leaves the screen.
                        if (new ChildExistenceChecker(dataSnapshot, "total_node").exists()) {
                            // The body reads from dataSnapshot rather than snapshot, so every pass
                            // assigns the same four values and the result equals a single pass;
                            // the casts expect each counter to be stored as a whole number.
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                totalNode = (Long) dataSnapshot.child("total_node").getValue();
                                lastNodeNumber = (Long) dataSnapshot.child("last_node_number").getValue();
                                totalNodeAdminPublish = (Long) dataSnapshot.child("total_node_admin_publish").getValue();
                                totalNodeAllPublish = (Long) dataSnapshot.child("total_node_all_publish").getValue();

                                AppUtils.hideProgress(progressBar, getActivity());
                            }
                            // A stage that already covers every field has its button disabled;
                            // nothing here enables a button again, so it stays disabled for this
                            // view. For example, total 5, review 5 and all-users 3 disable only
                            // the teacher button.
                            if(totalNode == totalNodeAdminPublish) {
                                teacherButton.setEnabled(false);
                            }
                            if(totalNode == totalNodeAllPublish) {
                                parentButton.setEnabled(false);
                            }
                            // With zero fields there is nothing to list; the spinner was already
                            // hidden inside the loop above.
                            if (totalNode > 0) {
                                // The spinner goes up again for the field reads.
                                AppUtils.showProgress(progressBar, getActivity());
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info")
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public final void onDataChange(DataSnapshot dataSnapshot) {
                                                if (getContext() == null) {
                                                    return;
                                                }
                                                // Each key gets its own read of its node, so rows
                                                // are appended and numbered in the order those
                                                // callbacks arrive.
                                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                    final String key = snapshot.getKey();

                                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info").child(key)
                                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public final void onDataChange(DataSnapshot dataSnapshot) {
                                                                    if (getContext() == null) {
                                                                        return;
                                                                    }
                                                                    // Heading and value are both read as strings from
                                                                    // the field node.
                                                                    String hdr = (String) dataSnapshot.child("heading").getValue();
                                                                    String value = (String) dataSnapshot.child("value").getValue();
                                                                    // Incremented before colouring, so the first row is
                                                                    // 1 and comparisons with the counters are 1-based.
                                                                    fieldCount++;

                                                                    // The card is white with 8-pixel margins and holds
                                                                    // the coloured label strip above the heading block.
                                                                    LinearLayout container = new LinearLayout(getContext());
                                                                    LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                                    );
                                                                    containerLp.setMargins(8,8,8,8);
                                                                    container.setLayoutParams(containerLp);
                                                                    container.setOrientation(LinearLayout.VERTICAL);
                                                                    container.setBackgroundResource(R.color.white);

                                                                    LinearLayout individual = new LinearLayout(getContext());
                                                                    LinearLayout.LayoutParams individualLp = new LinearLayout.LayoutParams(
                                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                                    );
                                                                    individual.setLayoutParams(individualLp);
                                                                    individual.setOrientation(LinearLayout.HORIZONTAL);
                                                                    // published to all users, published for review only, or still pending
                                                                    individual.setBackgroundResource((fieldCount <= totalNodeAllPublish?R.color.colorAccent:R.color.textcolor));
                                                                    // Overrides the first colour for rows past the
                                                                    // all-users counter but within the review counter.
                                                                    // With all-users 1 and review 3, row 1 keeps
                                                                    // colorAccent, rows 2 and 3 become sendMessage, and
                                                                    // rows 4 onward keep textcolor.
                                                                    if(fieldCount > totalNodeAllPublish && fieldCount <= totalNodeAdminPublish) {
                                                                        individual.setBackgroundResource(R.color.sendMessage);
                                                                    }

                                                                    TextView label = new TextView(getContext());
                                                                    LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                                    );
                                                                    label.setLayoutParams(labelLp);
                                                                    // The strip shows only the position, for example
                                                                    // "Fields: 3", in bold white on the row colour.
                                                                    label.setText("Fields: "+String.valueOf(fieldCount));
                                                                    label.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                                                    label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                                                                    TextView keyText = new TextView(getContext());
                                                                    keyText.setText(key);
                                                                    keyText.setVisibility(View.GONE);

                                                                    LinearLayout root = new LinearLayout(getContext());
                                                                    LinearLayout.LayoutParams rootlp = new LinearLayout.LayoutParams(
                                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                                    );
                                                                    root.setLayoutParams(rootlp);
                                                                    root.setOrientation(LinearLayout.VERTICAL);

                                                                    // The heading sits on a bluegray1 background below
                                                                    // the strip.
                                                                    TextView headder = new TextView(getContext());
                                                                    LinearLayout.LayoutParams headderLp = new LinearLayout.LayoutParams(
                                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                                    );
                                                                    headder.setLayoutParams(headderLp);
                                                                    headder.setText(hdr);
                                                                    // Margins are set after setLayoutParams, but the
                                                                    // view holds this same params object, so they still
                                                                    // apply at layout.
                                                                    headderLp.setMargins(8,8,8,8);
                                                                    headder.setPadding(8,8,8,8);
                                                                    headder.setTextSize(15);
                                                                    headder.setBackgroundResource(R.color.bluegray1);
                                                                    // The value view is set to GONE, so only headings
                                                                    // appear in the list.
                                                                    TextView info = new TextView(getContext());
                                                                    LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(
                                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                                    );
                                                                    info.setLayoutParams(infoLp);
                                                                    info.setText(value);
                                                                    infoLp.setMargins(12,12,12,12);
                                                                    info.setPadding(8,8,8,8);
                                                                    headder.setTextSize(15);
                                                                    info.setVisibility(View.GONE);
                                                                    // The strip goes into the card first and the heading
                                                                    // block second, and the finished card goes at the
                                                                    // end of dataContainer.
                                                                    individual.addView(label);
                                                                    container.addView(individual);

                                                                    root.addView(headder);
                                                                    root.addView(info);

                                                                    container.addView(root);

                                                                    dataContainer.addView(container);
                                                                }

                                                                @Override
                                                                public final void onCancelled(DatabaseError databaseError) {
                                                                    // Keep later rows at their true positions.
                                                                    fieldCount++;
                                                                    if (getContext() != null) {
                                                                        AppUtils.showAlert(getContext(), "Error", databaseError.getMessage());
                                                                    }
                                                                }
                                                            });
                                                }
                                                // Hidden as soon as the per-field reads are issued,
                                                // not when they complete, so rows can still appear
                                                // after the spinner is gone.
                                                AppUtils.hideProgress(progressBar, getActivity());
                                            }

                                            @Override
                                            public final void onCancelled(DatabaseError databaseError) {
                                                // The list read failed, so no rows are added and the
                                                // error message is shown.
                                                AppUtils.hideProgress(progressBar, getActivity());
                                                AppUtils.showAlert(getContext(), "Error", databaseError.getMessage());
                                            }
                                        });
                            }
                        } else {
                            // Without a structure there is nothing to publish; the alert explains
                            // this before the screen is left.
                            AppUtils.hideProgress(progressBar, getActivity());
                            AppUtils.showAlert(getContext(), getString(R.string.structure_not_created), getString(R.string.please_create_structure_from_create_structure_option));
                            // Leaves by popping the back stack when it has an entry; with an empty
                            // stack the fragment stays, showing only the alert.
                            FragmentManager fragmentManager = getFragmentManager();
                            int backStackCount = fragmentManager.getBackStackEntryCount();
                            if (backStackCount != 0) {
                                fragmentManager.popBackStack();
                            }
                        }
                    }

                    @Override
                    public final void onCancelled(DatabaseError databaseError) {
                        // The status read failed, so the counters and button states keep their
                        // previous values (0 and enabled on the first load).
                        AppUtils.hideProgress(progressBar, getActivity());
                        AppUtils.showAlert(getContext(), "Error", databaseError.getMessage());
                    }
                });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Restores the user title on the host activity whenever this screen is left, and hides
        // the spinner, which a screen left before its reads return would leave blocking touches.
        AppUtils.showUserTitle(getActivity());
        AppUtils.hideProgress(progressBar, getActivity());
    }
}
