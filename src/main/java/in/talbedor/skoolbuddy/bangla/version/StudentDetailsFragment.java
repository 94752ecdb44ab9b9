/*
 * Reads the student_info entries once from the database path
 * r_student/detailsClass/detailsSection/detailsStudentKey/student_info_data/student_info and shows
 * each entry as a bold heading line followed by its value line. AppState.detailsClass,
 * detailsSection and detailsStudentKey must be set before onCreateView runs, because they form the
 * query path. The parent-info button stacks StudentDetailsParentInfoFragment on top and retitles
 * the action bar. onPause sets the title back to the stored parent name, using the activity that
 * matches AppState.userRole.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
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
 * Shows the heading/value pairs stored for the student whose key is in AppState.detailsStudentKey, under
 * detailsClass and detailsSection.
 */
public final class StudentDetailsFragment extends Fragment {


    Button callButton ;
    Button parentInfoButton ;
    /**
     * Receives two TextViews per record, appended in the order the snapshot yields its children.
     */
    LinearLayout detailsContainer ;
    int rowCount = 0 ;
    ProgressBar progressBar ;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public StudentDetailsFragment () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_student_details_d1__display_informationt, container, false);

        callButton = (Button) mainView.findViewById(R.id.btn_call) ;
        parentInfoButton = (Button) mainView.findViewById(R.id.btn_parentInfo) ;
        detailsContainer = (LinearLayout) mainView.findViewById(R.id.studentContainer) ;
        progressBar = (ProgressBar) mainView.findViewById(R.id.progressBar) ;

        // Shown before the query starts. Both listener callbacks hide it again while the fragment
        // is attached.
        AppUtils.showProgress(progressBar,
                getActivity());

        DatabaseReference refGetDisplayInfo = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName)
                .child("r_student")
                .child(AppState.detailsClass)
                .child(AppState.detailsSection)
                .child(AppState.detailsStudentKey)
                .child("student_info_data")
                .child("student_info");

        // A single-value listener reads once, so later database changes do not redraw the rows.
        refGetDisplayInfo.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each child is expected to hold "heading" and "value". They are rendered as a
                // bold heading line followed by its content line, in snapshot order.
                for(DataSnapshot unitSnapShot : dataSnapshot.getChildren()){

                    // A missing heading or value child reads as null. A child of any other type
                    // throws ClassCastException on these casts.
                    final String heading = (String) unitSnapShot.child("heading").getValue();
                    final String valueOfHeading = (String)unitSnapShot.child("value").getValue();

                    // Data can arrive after the fragment is detached. Rows are then skipped,
                    // because the views need a Context.
                    if(getContext()!=null) {
                        rowCount++ ;

                        LinearLayout.LayoutParams layoutParams_heading = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are in pixels. The heading has a top margin and no bottom
                        // margin, while the content has a bottom margin and no top margin, so each
                        // pair sits together with a 20-pixel gap before the next pair.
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

                        // The heading is added before its content so each pair stays adjacent in
                        // the vertical container.
                        detailsContainer.addView(headingview);
                        detailsContainer.addView(contentView);
                    }
                }

                // The progress bar is hidden after the loop, so an empty result hides it
                // immediately with no rows shown.
                if(getContext()!=null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(getContext()!=null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    // Shows the database's own error text rather than a string resource.
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        parentInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // add() leaves this fragment in place under the new one, and the back-stack entry
                // lets Back remove the parent view.
                Fragment fragment = new StudentDetailsParentInfoFragment() ;
                FragmentManager manager = getFragmentManager() ;
                // The container follows AppState.userRole: the teacher's HomeScreen or the admin's
                // home screen, as in onPause.
                manager.beginTransaction().add(AppState.userRole.equals("r_teacher") ? R.id.fragmentlayout_for_fragment : R.id.fragmentlayout_for_fragment_admin, fragment, "Parent Details").addToBackStack(null).commit();

                // Assumes the hosting activity is an AppCompatActivity. The title changes right
                // away, while the committed transaction runs later.
                ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar() ;

                actionbar.setTitle(getString(R.string.parent_info));
            }
        });


        return mainView ;
    }


    @Override
    public void onPause() {
        super.onPause();

        // A missing "parentname" entry yields an empty title.
        SharedPreferences sp = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String parentyNameUI = sp.getString("parentname", "");

        // Each role check casts to that role's activity class. Any other role leaves the title
        // unchanged.
        if(AppState.userRole.equals("r_teacher")) {
            ((HomeScreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(parentyNameUI));
        }

        if(AppState.userRole.equals("r_admin")) {
            ((Admin_homescreen) getActivity()).setActionBarTitle(AppUtils.toTitleCase(parentyNameUI));
        }
    }

}
