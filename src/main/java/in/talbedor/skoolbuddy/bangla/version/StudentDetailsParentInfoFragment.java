/*
 * Shows the stored guardian details of the chosen student as heading and value text pairs. One
 * read of the student node yields parentID1 and parentID2; for each non-empty id, a read of
 * parent_info_status is followed by a read of parent_info, whose entries become rows through
 * addInfoRow. The first guardian's chain ends by calling loadGuardianTwoInfo whether its reads
 * succeed or fail, and the progress bar is hidden by whichever chain finishes last. parentId1 and
 * parentId2 are shared fields set by the first read and read by both chains.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Shows the information of up to two guardians of the student at detailsClass/detailsSection/detailsStudentKey.
 * Guardian 1 is loaded fully before guardian 2, so their rows appear in that order.
 */
public final class StudentDetailsParentInfoFragment extends Fragment{


    Button backButton ;
    LinearLayout mainContainer ;
    ProgressBar progressBar ;

    int rowCount = 0 ;
    /**
     * An empty string means no guardian in that slot; both chains test for it before any read.
     */
    String parentId1 = "" ;
    String parentId2 = "" ;
    long guardian1Nodes = 0 ;
    long guardian2Nodes = 0 ;

    public StudentDetailsParentInfoFragment () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_student_details_e1__display_parent_informationt, container, false);

        mainContainer = (LinearLayout) mainView.findViewById(R.id.mainContainer) ;
        backButton = (Button) mainView.findViewById(R.id.btn_back) ;
        progressBar = (ProgressBar) mainView.findViewById(R.id.progressBar) ;

        AppUtils.showProgress(progressBar, getActivity());

        // AppState.detailsClass, detailsSection and detailsStudentKey are read once here, so they
        // must be set before onCreateView runs.
        DatabaseReference refGetParentKey = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName)
                .child("r_student")
                .child(AppState.detailsClass)
                .child(AppState.detailsSection)
                .child(AppState.detailsStudentKey);

        refGetParentKey.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each pass reads the same two children of the student node, so the loop only
                // decides whether they are read at all: a node with no children leaves both ids at
                // their previous values, initially empty.
                for(DataSnapshot unitSnapShot : dataSnapshot.getChildren()) {

                    if(dataSnapshot.hasChild("parentID1")){
                        parentId1 = (String) dataSnapshot.child("parentID1").getValue();
                    } else {
                        parentId1 = "" ;
                    }

                    if(dataSnapshot.hasChild("parentID2")){
                        parentId2 = (String) dataSnapshot.child("parentID2").getValue();
                    } else {
                        parentId2 = "" ;
                    }

                }


                // No first guardian: the bar is hidden and the second guardian is loaded directly;
                // that chain hides the bar again when it finishes.
                if(parentId1.equals("")){
                    if(getContext()!=null) {
                        AppUtils.hideProgress(progressBar, getActivity());
                    }
                    loadGuardianTwoInfo();
                    return;
                }


                DatabaseReference refGetTotalNode =
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                .child(AppState.databaseRootName)
                                .child("r_parent")
                                .child(parentId1)
                                .child("parent_info_data")
                                .child("parent_info_status");

                refGetTotalNode.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for(DataSnapshot unitSnapShot : dataSnapshot.getChildren()) {

                            // Runs once per child of the status node, each time reading the same
                            // total_node value; a status node without children leaves
                            // guardian1Nodes at 0.
                            guardian1Nodes = (long) dataSnapshot.child("total_node").getValue();

                        }

                        if(getContext()!=null){
                            // Section heading row with an empty value line, added before any of
                            // guardian 1's entries.
                            addInfoRow("GUARDIAN-1 INFORMATION", "");
                        }

                        DatabaseReference refGetParentInfo =
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                        .child(AppState.databaseRootName)
                                        .child("r_parent")
                                        .child(parentId1)
                                        .child("parent_info_data")
                                        .child("parent_info");

                        refGetParentInfo.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Each child holds a heading and a value; they become rows in the
                                // order the snapshot lists them.
                                for(DataSnapshot unitSnapShot : dataSnapshot.getChildren()) {

                                    final String heading = (String) unitSnapShot.child("heading").getValue();
                                    final String valueOfHeading = (String) unitSnapShot.child("value").getValue();

                                    if(getContext()!=null){
                                        addInfoRow(heading, valueOfHeading) ;
                                    }
                                }
                                // No second guardian to load, so loading ends here
                                if(parentId2.equals("") && getContext()!=null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                                // Called only after all of guardian 1's rows are added, which
                                // keeps guardian 2's rows below them; it returns at once when
                                // there is no second id.
                                loadGuardianTwoInfo();
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // A failed info read still moves on to guardian 2, hiding the bar
                                // only when no second chain will run.
                                if(parentId2.equals("") && getContext()!=null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                                loadGuardianTwoInfo();
                            }
                        });
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Same fallback when the status read fails.
                        if(parentId2.equals("") && getContext()!=null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                        }
                        loadGuardianTwoInfo();
                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(getContext()!=null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    // Failure of the student read shows the message and stops, so no guardian rows
                    // are loaded.
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Children Profile");

                FragmentManager we = getFragmentManager();

                // Pops only when an entry exists, so Back does nothing if this fragment was not
                // put on the back stack.
                if(we.getBackStackEntryCount() != 0) {
                    we.popBackStackImmediate();
                }

            }
        });


        return mainView ;
    }


    /**
     * Second guardian's chain: status read, heading row, then info rows. It runs after the first
     * chain or straight from the student read, and both its success and failure paths end by
     * hiding the progress bar.
     */
    void loadGuardianTwoInfo(){

        // No second id: returns without touching the bar, as every caller has already hidden it in
        // that case.
        if(parentId2.equals("")){
            return ;
        }

        DatabaseReference refGetTotalNode =
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                        .child(AppState.databaseRootName)
                        .child("r_parent")
                        .child(parentId2)
                        .child("parent_info_data")
                        .child("parent_info_status");

        refGetTotalNode.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for(DataSnapshot unitSnapShot : dataSnapshot.getChildren()) {

                    guardian2Nodes = (long) dataSnapshot.child("total_node").getValue();

                }

                // Heading row for the second guardian, added before its entries.
                if(getContext()!=null){
                    addInfoRow("GUARDIAN-2 INFORMATION", "");
                }

                DatabaseReference refGetParentInfo =
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                .child(AppState.databaseRootName)
                                .child("r_parent")
                                .child(parentId2)
                                .child("parent_info_data")
                                .child("parent_info");

                refGetParentInfo.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for(DataSnapshot unitSnapShot : dataSnapshot.getChildren()) {

                            final String heading = (String) unitSnapShot.child("heading").getValue();
                            final String valueOfHeading = (String) unitSnapShot.child("value").getValue();

                            if(getContext()!=null){
                                addInfoRow(heading, valueOfHeading) ;
                            }
                        }

                        if(getContext()!=null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if(getContext()!=null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                        }
                    }
                });
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(getContext()!=null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }
        });
    }

    /**
     * Appends a heading TextView and a value TextView to mainContainer. Both need a context, so
     * callers invoke it only while attached. The heading has no bottom margin and the value a 20
     * px one, so each pair sits together and is spaced from the next.
     */
    void addInfoRow(String heading, String valueOfHeading){
        rowCount++ ;

        LinearLayout.LayoutParams layoutParams_heading = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_heading.setMargins(16, 16, 16,0);  //left,top,right,bottom
        TextView headingview = new TextView(getContext());
        headingview.setPadding(8,0,8,0);
        headingview.setLayoutParams(layoutParams_heading);
        headingview.setText(heading);
        headingview.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.backgroundofthetogglebutton));
        headingview.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        headingview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        LinearLayout.LayoutParams layoutParams_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_content.setMargins(16,0,16,20);
        TextView contentView = new TextView(getContext());
        contentView.setLayoutParams(layoutParams_content);
        contentView.setText(valueOfHeading);
        contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        mainContainer.addView(headingview);
        mainContainer.addView(contentView);
    }
}
