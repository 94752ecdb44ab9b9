/*
 * Shows the school's info fields as cards built in code, after checking a status node that
 * describes them. A read of school_info_data/school_info_status stores four counts; if total_node
 * is present and above zero, school_info is read and one further read is made for each child key,
 * and each result adds a card with its heading and value. fieldIndex numbers the cards as those
 * reads return, and comparing it with the two publish counts picks the heading colour and whether
 * the card gets any content. If the status has no total_node, an alert is shown and the fragment
 * is popped, and the back button restores the home views before popping.
 */
package in.talbedor.skoolbuddy.bangla.version;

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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class SchoolInfoFragment extends Fragment {
    LinearLayout dataContainer;
    Button backButton;
    ProgressBar loadingBar;
    /**
     * Counts field reads as they return and numbers the cards; it starts at 0 and is not reset
     * within one fragment instance.
     */
    int fieldIndex = 0;
    long totalNode = 0L;
    long lastNodeNumber = 0L;
    /**
     * Read from the status node: fields up to totalNodeAllPublish get the accent heading colour,
     * and fields up to totalNodeAdminPublish get their heading and body shown.
     */
    long totalNodeAdminPublish = 0L;
    long totalNodeAllPublish = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_school_info__view__data_, container, false);
        dataContainer = view.findViewById(R.id.dataContainer);
        backButton = view.findViewById(R.id.btn_back);
        loadingBar = view.findViewById(R.id.progressBar);
        AppUtils.showProgress(loadingBar, getActivity());
        FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
        DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
        dbRoot = dbRoot.child("school_info_data");
        dbRoot = dbRoot.child("school_info_status");

        dbRoot.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                ChildExistenceChecker checker = new ChildExistenceChecker(dataSnapshot, "total_node");

                // Only when the status has total_node are the counts read and the fields loaded;
                // otherwise the alert branch below runs.
                if (checker.exists()) {
                    // Every pass reads the same four children of the status snapshot, so after the
                    // loop the values are those of a single read; each must be stored as a number,
                    // since null or text cannot be cast and unboxed into the long fields.
                    for (DataSnapshot ignored : dataSnapshot.getChildren()) {
                        totalNode = (Long) dataSnapshot.child("total_node").getValue();
                        lastNodeNumber = (Long) dataSnapshot.child("last_node_number").getValue();
                        totalNodeAdminPublish = (Long) dataSnapshot.child("total_node_admin_publish").getValue();
                        totalNodeAllPublish = (Long) dataSnapshot.child("total_node_all_publish").getValue();
                        String str = "True " + totalNode;
                        AppUtils.hideProgress(loadingBar, getActivity());

                    }
                    // With no fields there is nothing to load, and the progress already hidden in
                    // the loop stays hidden.
                    if(totalNode <= 0L) return;
                    AppUtils.showProgress(loadingBar, getActivity());
                    FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                    DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
                    dbRoot = dbRoot.child("school_info_data");
                    dbRoot = dbRoot.child("school_info");
                    dbRoot.addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // One separate read is started per child key, and each builds its own
                            // card when it returns.
                            for(DataSnapshot dataSnapshot1: dataSnapshot.getChildren() ) {
                                final String key  = dataSnapshot1.getKey();
                                FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance(AppState.databaseUrl);
                                DatabaseReference dbRoot = firebaseInstance.getReference().child(AppState.databaseRootName);
                                dbRoot = dbRoot.child("school_info_data");
                                dbRoot = dbRoot.child("school_info");
                                dbRoot = dbRoot.child(key);
                                dbRoot.addListenerForSingleValueEvent(new ValueEventListener() {
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        String heading = (String) dataSnapshot.child("heading").getValue();
                                        String value = (String) dataSnapshot.child("value").getValue();
                                        // Incremented before the context check, so a read that
                                        // returns after detach still uses up a field number.
                                        fieldIndex++;
                                        if (getContext() == null) return;
                                        LinearLayout parentNode = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams parentNodeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        parentNodeLayoutParams.setMargins(8, 8, 8, 8);
                                        parentNode.setLayoutParams(parentNodeLayoutParams);
                                        parentNode.setOrientation(LinearLayout.VERTICAL);
                                        parentNode.setBackgroundResource(R.color.white);
                                        LinearLayout parentInfoFieldHeading = new LinearLayout(getContext());
                                        parentInfoFieldHeading.setLayoutParams(new LinearLayout.LayoutParams
                                                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        parentInfoFieldHeading.setOrientation(LinearLayout.HORIZONTAL);
                                        // For example, with totalNodeAllPublish 2 the headings of
                                        // fields 1 and 2 get colorAccent and fields from 3 on get
                                        // textcolor.
                                        parentInfoFieldHeading.setBackgroundResource
                                                (fieldIndex <= totalNodeAllPublish ?
                                                        R.color.colorAccent : R.color.textcolor);
                                        TextView parentInfoFieldHeadingText = new TextView(getContext());
                                        parentInfoFieldHeadingText.setLayoutParams
                                                (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                        // The heading shows the fields label followed by the field
                                        // number, for example the label then "3" for the third
                                        // card.
                                        parentInfoFieldHeadingText.setText(getString(R.string.fields) + String.valueOf(fieldIndex));
                                        parentInfoFieldHeadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                        parentInfoFieldHeadingText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                        parentInfoFieldHeadingText.setPadding(8,0,8,0);
                                        TextView nodeNumber = new TextView(getContext());
                                        nodeNumber.setText(key);
                                        nodeNumber.setVisibility(View.GONE);
                                        LinearLayout parentInfoField = new LinearLayout(getContext());
                                        parentInfoField.setLayoutParams
                                                (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                        parentInfoField.setOrientation(LinearLayout.VERTICAL);
                                        TextView txtView = new TextView(getContext());
                                        LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams
                                                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        txtView.setLayoutParams(lprms);
                                        txtView.setText(heading);
                                        lprms.setMargins(8,8,8,8);
                                        txtView.setPadding(8,8,8,8);
                                        txtView.setTextSize(15);
                                        txtView.setBackgroundResource(R.color.bluegray1);
                                        TextView txtView1 = new TextView(getContext());
                                        lprms = new LinearLayout.LayoutParams
                                                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        txtView1.setLayoutParams(lprms);
                                        txtView1.setText(value);
                                        lprms.setMargins(12,12,12,12);
                                        txtView1.setPadding(8,8,8,8);
                                        txtView1.setTextSize(15);
                                        parentInfoFieldHeading.addView(parentInfoFieldHeadingText);

                                        // Add the field heading to the parent node
                                        if(fieldIndex <= totalNodeAdminPublish) parentNode.addView(parentInfoFieldHeading);

                                        parentInfoField.addView(txtView);
                                        parentInfoField.addView(txtView1);
                                        if(fieldIndex <= totalNodeAdminPublish) parentNode.addView(parentInfoField);
                                        // The parent node is added for every returned field,
                                        // whether or not it received content.
                                        dataContainer.addView(parentNode);
                                    }

                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                            // The bar is hidden once the per-key reads have been started, before
                            // their results arrive.
                            AppUtils.hideProgress(loadingBar, getActivity());
                        }

                        public void onCancelled(DatabaseError databaseError) {
                            showReadError(databaseError);
                        }
                    });


                }else{
                    AppUtils.hideProgress(loadingBar, getActivity());
                    // Without a status node the user is told to create the structure, and the
                    // fragment is popped if the back stack has an entry.
                    AppUtils.showAlert(getContext(),getString(R.string.structure_not_created),getString(R.string.please_create_structure_from_create_structure_option));
                    FragmentManager fragmentManager = getFragmentManager();
                    if(fragmentManager.getBackStackEntryCount() != 0)
                        fragmentManager.popBackStackImmediate();
                }

            }



            public void onCancelled(DatabaseError databaseError) {
                showReadError(databaseError);
            }
        });
        // Only with a back stack entry does the button act: it restores the home views and then
        // pops; the cast needs the host activity to be Admin_homescreen.
        backButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                if(fragmentManager.getBackStackEntryCount() != 0) {
                    ((Admin_homescreen) getActivity()).showHomeViews();
                    fragmentManager.popBackStackImmediate();
                }
            }
        });
        return view;
    }

    /** A failed read hides the loading bar and says why. */
    private void showReadError(DatabaseError databaseError) {
        // A detached fragment has no context for the alert, so nothing is shown; otherwise the
        // alert has an empty title and the error text.
        if (getContext() == null) return;
        AppUtils.hideProgress(loadingBar, getActivity());
        AppUtils.showAlert(getContext(), "", databaseError.getMessage());
    }

    @Override
    public void onPause() {
        // Leaving the screen restores the user title in the host activity.
        super.onPause();
        AppUtils.showUserTitle(getActivity());
    }
}
