/*
 * Shows the student-info fields as numbered cards and lets the user move them through two publish
 * stages: review, through the teacher button, and all users, through the parent button. loadStatus
 * reads the four counters under the status node into the fields and disables any button whose
 * stage is already complete. It then reads every field under student_info and builds one card per
 * field, colored by where the card's number falls against the two counters. Each button asks for
 * confirmation and writes totalNode into its counter; it then resets fieldCount, clears the
 * container and calls loadStatus again, so the cards are rebuilt from card 1. The all-users stage
 * is refused while any field still waits for review.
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
import android.widget.Toast;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class StudentInfoPublishFragment extends Fragment {
    Button parentButton;
    Button teacherButton;

    LinearLayout dataContainer;
    /**
     * Number of fields in the structure, read from total_node. Both buttons write this value into
     * their publish counter, and the field list is only read when it is above zero.
     */
    long totalNode = 0;
    ProgressBar progressBar;
    long lastNodeNumber = 0;
    /**
     * How many leading fields are published for review. A value below totalNode means the teacher
     * button has work to do and the parent button refuses to act.
     */
    long totalNodeAdminPublish = 0;
    /**
     * How many leading fields are published to all users. Cards numbered up to this count get the
     * accent header color.
     */
    long totalNodeAllPublish = 0;
    /**
     * Running card number, raised once for each per-field read result, whether it succeeds or
     * fails. It must be reset to 0 before loadStatus runs again, or new cards keep counting from
     * the old total. For example, after 5 cards the next reload would start at 6, and every color
     * check would shift.
     */
    int fieldCount = 0;

    public StudentInfoPublishFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_student__info__publish__structure_, container, false);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        dataContainer = (LinearLayout) root.findViewById(R.id.dataContainer2);
        teacherButton = (Button) root.findViewById(R.id.btn_teacher);
        parentButton = (Button) root.findViewById(R.id.btn_parent);
        // The spinner stays up until the status callback, the field-list callback or onPause hides
        // it.
        AppUtils.showProgress(progressBar, getActivity());
        // The read is asynchronous. The counters used by both click handlers keep their 0 defaults
        // until the status callback fills them in.
        loadStatus();

        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields numbered from totalNodeAdminPublish + 1 up to totalNode are still
                // unreviewed. For example, 3 < 5 means fields 4 and 5 would be released for
                // review.
                if (totalNodeAdminPublish < totalNode) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.are_you_sure_publish_for_review))
                            .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:

                                            // Setting the counter to totalNode marks every current
                                            // field as reviewed. The write is sent without waiting
                                            // for it to complete before the reload below starts.
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                                    .child("student_info_status").child("total_node_admin_publish").setValue(totalNode);
                                            AppUtils.showAlert(getContext(), getString(R.string.review_publish_successfully),getString(R.string.review_publish_complete));

                                            //empty the fieldcount
                                            fieldCount = 0;
                                            //clear all the views
                                            dataContainer.removeAllViews();
                                            //reinitialize the views
                                            loadStatus();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            AppUtils.showAlert(getContext(), getString(R.string.review_publish_cancel),
                                                    getString(R.string.review_publish_cancel_no_change));
                                            break;
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Pressing No leaves the database unchanged; the user
                                            // only sees a cancel alert.
                                            AppUtils.showAlert(getContext(), getString(R.string.review_publish_cancel),
                                                    getString(R.string.review_publish_cancel_no_change));
                                            break;
                                    }
                                }
                            })
                            .show();
                } else {
                    // Reached when every field is already reviewed, including when totalNode is 0
                    // and both values are 0.
                    AppUtils.showAlert(getContext(), getString(R.string.no_pading_for_review), getString(R.string.no_fields_for_review));
                }
            }
        });
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must be reviewed before the all-users stage. With 3 of 5 reviewed,
                // the tap only shows an alert and nothing is written.
                if (totalNodeAdminPublish < totalNode) {
                    AppUtils.showAlert(getContext(), getString(R.string.some_fields_are_painding), getString(R.string.some_fields_not_publish));
                } else {
                    new AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.publish_to_all_user))
                            .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // This branch runs only when totalNodeAdminPublish is
                                            // at least totalNode. So at the moment of this write,
                                            // the all-users counter is raised to a value the
                                            // review counter has already reached.
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                                    .child("student_info_status").child("total_node_all_publish").setValue(totalNode);
                                            AppUtils.showAlert(getContext(), getString(R.string.publish_successfully),getString(R.string.all_users_publish_complete));

                                            //empty the fieldcount
                                            fieldCount = 0;
                                            //clear all the views
                                            dataContainer.removeAllViews();
                                            //reinitialize the views
                                            loadStatus();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            AppUtils.showAlert(getContext(), getString(R.string.publish_cancel),
                                                    getString(R.string.all_users_publish_cancel_no_change));
                                            break;
                                    }
                                }
                            })
                            .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            AppUtils.showAlert(getContext(), getString(R.string.publish_cancel),
                                                    getString(R.string.all_users_publish_cancel_no_change));
                                            break;
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        return root;
    }

    /**
     * Chains three kinds of single reads: first the status counters, then the field list if any
     * fields exist, then one separate read per field whose callback appends a card. It only
     * appends cards, so callers must clear dataContainer and reset fieldCount first.
     */
    private void loadStatus() {
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                .child("student_info_status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Callbacks can arrive after the fragment has detached. getContext() is null then,
                // and getString or building views would fail, so the result is dropped.
                if (getContext() == null) {
                    return;
                }
                // A status node with no total_node child means no structure exists yet. That case
                // goes to the else branch, which leaves the screen.
                if(new ChildExistenceChecker(dataSnapshot,"total_node").exists()){
                    // Each pass reads the same four counters from the parent snapshot, so after
                    // the loop the fields hold the values of a single read. Each counter is read
                    // as a Long and unboxed into its long field.
                    for (DataSnapshot dataSnapshot1:dataSnapshot.getChildren()){
                        totalNode = (long) dataSnapshot.child("total_node").getValue();
                        lastNodeNumber = (long) dataSnapshot.child("last_node_number").getValue();
                        totalNodeAdminPublish = (long) dataSnapshot.child("total_node_admin_publish").getValue();
                        totalNodeAllPublish = (long) dataSnapshot.child("total_node_all_publish").getValue();
                        AppUtils.hideProgress(progressBar, getActivity());
                    }

                    // A stage whose counter has reached totalNode has nothing left to do, so its
                    // button is disabled. No code here enables a button again, so a reload keeps
                    // it disabled.
                    if(totalNode == totalNodeAdminPublish){
                        teacherButton.setEnabled(false);
                    }
                    if(totalNode == totalNodeAllPublish){
                        parentButton.setEnabled(false);
                    }
                    // When totalNode is 0, no field list is read and the container stays empty.
                    if(totalNode > 0){
                        // Shown again because the loop above hid it.
                        AppUtils.showProgress(progressBar,getActivity());

                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                .child("student_info").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot2) {
                                if (getContext() == null) {
                                    return;
                                }
                                for (DataSnapshot dataSnapshot3: dataSnapshot2.getChildren()){
                                    // The child's key identifies the field, and the per-field read
                                    // below uses it to build the card.
                                    final String key = dataSnapshot3.getRef().getKey();

                                    // One separate read is issued per field. Cards are appended in
                                    // the order these reads complete, and fieldCount numbers them
                                    // in that same order.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                            .child("student_info").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot4) {
                                            if (getContext() == null) {
                                                return;
                                            }
                                            final String heading = (String) dataSnapshot4.child("heading").getValue();
                                            final String value = (String) dataSnapshot4.child("value").getValue();
                                            // Each callback raises fieldCount before building its
                                            // card, so the first card to arrive is numbered 1.
                                            fieldCount = fieldCount + 1;

                                            LinearLayout parent = new LinearLayout(getContext());
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(8,8,8,8);
                                            parent.setLayoutParams(params);
                                            parent.setOrientation(LinearLayout.VERTICAL);
                                            parent.setBackgroundResource(R.color.white);

                                            LinearLayout topBar = new LinearLayout(getContext());
                                            topBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                                            topBar.setOrientation(LinearLayout.HORIZONTAL);
                                            // Color by stage, with totalNode 5, admin 3 and all 1:
                                            // card 1 gets colorAccent (published to all users);
                                            // cards 2 and 3 are recolored below to sendMessage
                                            // (review only); cards 4 and 5 keep textcolor
                                            // (unpublished).
                                            if (fieldCount <= totalNodeAllPublish) {
                                                topBar.setBackgroundResource(R.color.colorAccent);
                                            } else {
                                                topBar.setBackgroundResource(R.color.textcolor);
                                            }
                                            // Overrides the color set above when the card number
                                            // falls between the two counters.
                                            if ((fieldCount > totalNodeAllPublish)
                                                            && (fieldCount <= totalNodeAdminPublish)){
                                                topBar.setBackgroundResource(R.color.sendMessage);
                                            }

                                            TextView bar = new TextView(getContext());
                                            bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                                            // The header shows the card's running number, not the
                                            // field's key.
                                            bar.setText("Fields: "+String.valueOf(fieldCount));
                                            bar.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                            bar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                            bar.setPadding(8,0,8,0);

                                            TextView statusKey = new TextView(getContext());
                                            statusKey.setText(key);
                                            statusKey.setVisibility(View.GONE);

                                            LinearLayout children = new LinearLayout(getContext());
                                            children.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                                            children.setOrientation(LinearLayout.VERTICAL);

                                            TextView key1 = new TextView(getContext());
                                            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                            key1.setLayoutParams(linearLp);
                                            key1.setText(heading);
                                            // Margins set after setLayoutParams still take effect,
                                            // because the view keeps this same params object.
                                            linearLp.setMargins(8,8,8,8);
                                            key1.setPadding(8,8,8,8);
                                            key1.setTextSize(15);
                                            key1.setBackgroundResource(R.color.bluegray1);

                                            TextView value1 = new TextView(getContext());
                                            LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                            value1.setLayoutParams(valueLp);
                                            value1.setText(value);
                                            valueLp.setMargins(12,12,12,12);
                                            value1.setPadding(8,8,8,8);
                                            key1.setTextSize(15);
                                            // The value is loaded into the card but hidden, so
                                            // only the heading is visible.
                                            value1.setVisibility(View.GONE);

                                            topBar.addView(bar);
                                            parent.addView(topBar);
                                            children.addView(key1);
                                            children.addView(value1);
                                            parent.addView(children);

                                            // Cards are only ever appended. A reload therefore
                                            // depends on the caller having already called
                                            // removeAllViews.
                                            dataContainer.addView(parent);
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            // Keep later cards at their true positions.
                                            fieldCount = fieldCount + 1;
                                            if (getContext() != null) {
                                                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }
                                // Runs as soon as the per-field reads are issued, not when they
                                // return. The spinner can therefore disappear while cards are
                                // still arriving.
                                AppUtils.hideProgress(progressBar, getActivity());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // If the list read fails, no cards are built. The error is shown
                                // as a toast only while the fragment is still attached.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }else{
                    // Reached when the status node lacks total_node. The spinner is hidden before
                    // the alert so it does not stay over the screen being left.
                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(), getString(R.string.structure_not_created),
                            getString(R.string.please_create_structure_from_create_structure_option));
                    // Goes back to the previous screen when there is one on the back stack. If
                    // this fragment is the root, it stays open with an empty container.
                    FragmentManager manager = getFragmentManager();
                    if(manager.getBackStackEntryCount() != 0)
                        manager.popBackStack();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // If the status read fails, the counters keep their previous values and no cards
                // are built.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Restores the user title on the host activity whenever this screen is paused, and hides
        // the spinner, which a screen left before its reads return would leave blocking touches.
        super.onPause();
        AppUtils.showUserTitle(getActivity());
        AppUtils.hideProgress(progressBar, getActivity());
    }
}
