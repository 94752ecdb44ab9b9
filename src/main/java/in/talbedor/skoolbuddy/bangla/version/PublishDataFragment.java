/*
 * Shows an admin screen that lists the school info fields stored in the Firebase Realtime Database
 * and lets the user publish them in two stages, first for review and then for all users.
 * loadStatus reads the status node into the fragment's counter fields, then reads each field under
 * school_info and adds one card per field to dataContainer, numbering the cards with fieldCount.
 * The two buttons compare those counters and, once the user confirms, write totalNodes into the
 * matching publish counter. They then clear the cards, reset fieldCount and call loadStatus again.
 * Every field must be published for review before the all-users publish is offered.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.app.AlertDialog;
import android.app.Dialog;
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

/**
 * Holds the screen's views and the status counters that loadStatus fills and both click handlers
 * read; the counters stay at zero until the first status read returns.
 */
public final class PublishDataFragment extends Fragment {
    ProgressBar progressBar;
    LinearLayout dataContainer;
    Button teacherButton, parentButton;
    /**
     * The counters mirror total_node, last_node_number, total_node_admin_publish and
     * total_node_all_publish. The two publish counters cover fields from the start of the list, so
     * card n counts as published for review when n <= adminPublishedNodes.
     */
    long totalNodes = 0, lastNodeNumber = 0, adminPublishedNodes = 0, allPublishedNodes = 0;
    /**
     * Running number of cards built since the last clear, shared by every field callback; it must
     * be reset to 0 together with clearing dataContainer, or numbering and colours would carry on
     * from the old count.
     */
    int fieldCount = 0;

    /**
     * Starts a chain of single-value reads: the status node first, then the field list, then one
     * read per field. Each callback returns early when getContext() is null, that is when the
     * fragment is no longer attached, because the rest builds views from that context.
     */
    private void loadStatus() {
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (getContext() == null) {
                    return;
                }
                // When this check fails, the else branch below treats the structure as not created
                // and leaves the screen.
                ChildExistenceChecker c = new ChildExistenceChecker( dataSnapshot,"total_node");
                if (c.exists()) {
                    // Each pass reads the same four counters from the status snapshot itself, not
                    // from posSnapshot, so any number of passes gives the same values as one. The
                    // casts rely on whole numbers, which Firebase returns as Long.
                    for (DataSnapshot posSnapshot : dataSnapshot.getChildren()) {
                        totalNodes = (long) dataSnapshot.child("total_node").getValue();
                        lastNodeNumber = (long) dataSnapshot.child("last_node_number").getValue();
                        adminPublishedNodes = (long) dataSnapshot.child("total_node_admin_publish").getValue();
                        allPublishedNodes = (long) dataSnapshot.child("total_node_all_publish").getValue();
                        AppUtils.hideProgress(progressBar, getActivity());
                    }
                    // Equality disables a button: with 5 fields in total and 5 published for
                    // review, the review button is disabled; with 5 total and 3 for all users, the
                    // publish button stays enabled.
                    if (totalNodes == adminPublishedNodes) {
                        teacherButton.setEnabled(false);
                    }
                    if (totalNodes == allPublishedNodes) {
                        parentButton.setEnabled(false);
                    }
                    // With no fields there is nothing to list, and the spinner hidden in the loop
                    // above stays hidden; otherwise it is shown again for the field reads.
                    if (totalNodes > 0) {
                        AppUtils.showProgress(progressBar, getActivity());
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (getContext() == null) {
                                    return;
                                }
                                // One more read is issued for each field key. Each callback adds
                                // its card when its read returns, so cards appear in the order the
                                // callbacks run.
                                for (DataSnapshot posSnapshot : dataSnapshot.getChildren()) {
                                    final String fieldKey = posSnapshot.getRef().getKey();
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info").child(fieldKey)
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (getContext() == null) {
                                                        return;
                                                    }
                                                    String heading = (String) dataSnapshot.child("heading").getValue();
                                                    String value = (String) dataSnapshot.child("value").getValue();
                                                    // Incremented before use, so the first card to
                                                    // arrive shows 1.
                                                    fieldCount++;

                                                    LinearLayout dataLayout = new LinearLayout(getContext());
                                                    LinearLayout.LayoutParams dLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    dLayoutParam.setMargins(8, 8, 8, 8);
                                                    dataLayout.setLayoutParams(dLayoutParam);
                                                    dataLayout.setOrientation(LinearLayout.VERTICAL);
                                                    dataLayout.setBackgroundResource(R.color.white);

                                                    //Count
                                                    LinearLayout fLayout = new LinearLayout(getContext());
                                                    fLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                    fLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                    // Header colour marks whether the field is published to all users, only for review, or not at all
                                                    fLayout.setBackgroundResource(fieldCount <= allPublishedNodes? R.color.colorAccent : R.color.textcolor);
                                                    // The second check overrides the first. With
                                                    // allPublishedNodes = 2 and adminPublishedNodes = 4,
                                                    // cards 1 and 2 get colorAccent, cards 3 and 4 get
                                                    // sendMessage, and cards 5 onward keep textcolor.
                                                    if(fieldCount > allPublishedNodes && fieldCount <= adminPublishedNodes)
                                                        fLayout.setBackgroundResource(R.color.sendMessage);

                                                    TextView fCount = new TextView(getContext());
                                                    fCount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                    fCount.setText("Fields: "+String.valueOf(fieldCount));
                                                    fCount.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                                    fCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                                                    TextView keyView = new TextView(getContext());
                                                    keyView.setText(fieldKey);
                                                    keyView.setVisibility(View.GONE);

                                                    //Title Value
                                                    LinearLayout tLayout = new LinearLayout(getContext());
                                                    tLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                    tLayout.setOrientation(LinearLayout.VERTICAL);

                                                    TextView tTitle = new TextView(getContext());
                                                    LinearLayout.LayoutParams tLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    tTitle.setLayoutParams(tLayoutParam);
                                                    tTitle.setText(heading);
                                                    // The margins are set after the params object is
                                                    // passed to setLayoutParams. They still apply
                                                    // because the view keeps that same object and is
                                                    // laid out only after the card is added to
                                                    // dataContainer.
                                                    tLayoutParam.setMargins(8, 8, 8, 8);
                                                    tTitle.setPadding(8, 8, 8, 8);
                                                    tTitle.setTextSize(15);
                                                    tTitle.setBackgroundResource(R.color.bluegray1);

                                                    TextView tValue = new TextView(getContext());
                                                    LinearLayout.LayoutParams vLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    tValue.setLayoutParams(vLayoutParam);
                                                    tValue.setText(value);
                                                    vLayoutParam.setMargins(12, 12, 12, 12);
                                                    tValue.setPadding(8, 8, 8, 8);
                                                    tValue.setTextSize(15);

                                                    // Card nesting: fLayout with the count sits on top,
                                                    // then tLayout with heading and value, both inside
                                                    // dataLayout, which is added to dataContainer last.
                                                    fLayout.addView(fCount);
                                                    dataLayout.addView(fLayout);

                                                    tLayout.addView(tTitle);
                                                    tLayout.addView(tValue);
                                                    dataLayout.addView(tLayout);

                                                    dataContainer.addView(dataLayout);
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                }
                                            });
                                }
                                // Runs as soon as the per-field reads are issued, not when they
                                // finish, so the spinner can disappear before the cards arrive.
                                AppUtils.hideProgress(progressBar, getActivity());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }
                } else {
                    // The back stack is popped only when it has an entry, so a screen opened
                    // without one stays in place under the alert.
                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(), "Structure not Created", "Please create structure from Create Structure option");
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found before loadStatus runs, because its callbacks use progressBar,
        // both buttons and dataContainer.
        View view = inflater.inflate(R.layout.fragment_school_info__publish__data_, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        dataContainer = (LinearLayout) view.findViewById(R.id.dataContainer2);
        teacherButton = (Button) view.findViewById(R.id.btn_teacher);
        parentButton = (Button) view.findViewById(R.id.btn_parent);
        AppUtils.showProgress(progressBar, getActivity());
        loadStatus();
        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the counters from the latest finished status read. Before the first read
                // returns they are all 0, so this test fails and the no-fields alert shows.
                if (adminPublishedNodes < totalNodes) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only Yes and No buttons are set on this dialog, so only these two
                            // cases arise.
                            switch (which) {
                                case Dialog.BUTTON_POSITIVE:
                                    // The value is written without waiting for the write to
                                    // finish. The cards are then cleared and fieldCount reset
                                    // before loadStatus rebuilds the list, so numbering restarts
                                    // at 1.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status").child("total_node_admin_publish").setValue(totalNodes);
                                    AppUtils.showAlert(getContext(), "Review publish Successfully", "Review publish complete...");
                                    fieldCount=0;
                                    dataContainer.removeAllViews();
                                    loadStatus();
                                    break;
                                case Dialog.BUTTON_NEGATIVE:
                                    AppUtils.showAlert(getContext(), "Review Publish Cancel", "Review publish cancel no change...");
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Are you sure publish for review?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
                } else {
                    AppUtils.showAlert(getContext(), "No pading Fields for Review!!!", "There are no fields for review...");
                }
            }
        });
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing to all users needs every field published for review first. With 5
                // total and 3 for review this alert shows; the confirmation is offered only once
                // adminPublishedNodes reaches 5.
                if (adminPublishedNodes < totalNodes) {
                    AppUtils.showAlert(getContext(), "Some fields are painding!!!", "Some Fields are not publish for review. Please Publish painding fields for review (using Review Button) then publish for all users using Publish Button");
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case Dialog.BUTTON_POSITIVE:
                                    // Same refresh sequence as the review publish, but writing
                                    // total_node_all_publish instead.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_info_data").child("school_info_status").child("total_node_all_publish").setValue(totalNodes);
                                    AppUtils.showAlert(getContext(), "Publish Successfully", "All users publish complete...");
                                    fieldCount=0;
                                    dataContainer.removeAllViews();
                                    loadStatus();
                                    break;
                                case Dialog.BUTTON_NEGATIVE:
                                    AppUtils.showAlert(getContext(), "Publish Cancel", "All users publish cancel no change...");
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Publish to all users. Are you sure?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the user title in the activity when this screen stops being in the foreground,
        // and hides the spinner, which a screen left before its reads return would leave blocking
        // touches.
        AppUtils.showUserTitle(getActivity());
        AppUtils.hideProgress(progressBar, getActivity());
    }
}
