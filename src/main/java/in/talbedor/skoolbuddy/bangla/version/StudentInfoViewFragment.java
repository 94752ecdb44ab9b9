/*
 * Shows a read-only list of the student-info fields as numbered cards, limited by the same status
 * counters the publish screen writes. onCreateView reads the status counters, then the field list,
 * then each field separately; each per-field callback appends one card. Fields within the review
 * count show a colored header and their heading. Cards numbered beyond that count are added as
 * empty containers, and this screen never shows field values. The back button restores the host's
 * home views and pops this screen.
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
import android.widget.Toast;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

public final class StudentInfoViewFragment extends Fragment {
    LinearLayout dataContainer;
    ProgressBar progressBar;
    Button backButton;

    /**
     * Card number assigned as each per-field read returns. It is raised for failed reads too, so
     * later cards keep their numbering.
     */
    int fieldCount = 0;

    long totalNode = 0;
    long lastNodeNumber = 0;
    /**
     * Cards numbered above this count are added without a header or heading.
     */
    long totalNodeAdminPublish = 0;
    /**
     * Cards numbered up to this count get the accent header color; higher-numbered visible cards
     * get textcolor.
     */
    long totalNodeAllPublish = 0;

    public StudentInfoViewFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_student__info__view__data_, container, false);
        dataContainer = (LinearLayout) root.findViewById(R.id.dataContainer);
        backButton = (Button) root.findViewById(R.id.btn_back);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        // The spinner stays up until the status callback, the field-list callback or onPause hides
        // it.
        AppUtils.showProgress(progressBar, getActivity());

        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                .child("student_info_status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Drops results that arrive after the fragment has detached, because building
                // views and calling getString need an attached context.
                if (getContext() == null) {
                    return;
                }
                // With no total_node under the status node there is no structure to show, so the
                // else branch alerts the user and leaves the screen.
                if(new ChildExistenceChecker(dataSnapshot,"total_node").exists()){
                    // Each pass reads the same four counters from the parent snapshot, so after
                    // the loop the fields hold the values of a single read.
                    for (DataSnapshot dataSnapshot1:dataSnapshot.getChildren()){
                        totalNode = (long) dataSnapshot.child("total_node").getValue();
                        lastNodeNumber = (long) dataSnapshot.child("last_node_number").getValue();
                        totalNodeAdminPublish = (long) dataSnapshot.child("total_node_admin_publish").getValue();
                        totalNodeAllPublish = (long) dataSnapshot.child("total_node_all_publish").getValue();
                        AppUtils.hideProgress(progressBar, getActivity());
                    }
                    // When totalNode is 0, no field list is read and the container stays empty.
                    if(totalNode > 0){
                        AppUtils.showProgress(progressBar,getActivity());

                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                .child("student_info").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot2) {
                                if (getContext() == null) {
                                    return;
                                }
                                for (DataSnapshot dataSnapshot3: dataSnapshot2.getChildren()){
                                    final String key = dataSnapshot3.getRef().getKey();

                                    // One read is issued per field key. Cards appear, and
                                    // fieldCount numbers them, in the order these reads complete.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("student_info_data")
                                            .child("student_info").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot4) {
                                            if (getContext() == null) {
                                                return;
                                            }
                                            final String heading = (String) dataSnapshot4.child("heading").getValue();

                                            // Raised before the card is built, so the first card
                                            // to arrive is number 1, and the visibility checks
                                            // below compare against that number.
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
                                            // Only two header colors are used here. With all 1 and
                                            // admin 3, card 1 is colorAccent and cards 2 and 3 are
                                            // textcolor.
                                            if(fieldCount <= totalNodeAllPublish){
                                                topBar.setBackgroundResource(R.color.colorAccent);
                                            }else{
                                                topBar.setBackgroundResource(R.color.textcolor);
                                            }

                                            TextView bar = new TextView(getContext());
                                            bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                                            bar.setText("Fields: "+String.valueOf(fieldCount));
                                            bar.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                            bar.setPadding(8,0,8,0);
                                            bar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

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
                                            linearLp.setMargins(8,8,8,8);
                                            key1.setPadding(8,8,8,8);
                                            key1.setTextSize(15);
                                            key1.setBackgroundResource(R.color.bluegray1);

                                            TextView value1 = new TextView(getContext());
                                            LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                            value1.setLayoutParams(valueLp);
                                            // Only headings are shown on this screen. The value
                                            // child is never read, and this view stays empty and
                                            // hidden.
                                            value1.setText("");
                                            valueLp.setMargins(12,12,12,12);
                                            value1.setPadding(8,8,8,8);
                                            key1.setTextSize(15);
                                            value1.setVisibility(View.GONE);

                                            topBar.addView(bar);
                                            // With admin 3, cards 1 to 3 get a header and heading,
                                            // while card 4 and later get neither. The empty white
                                            // parent with its margins is still added below for
                                            // every card.
                                            if(fieldCount <= totalNodeAdminPublish){
                                                parent.addView(topBar);
                                            }
                                            children.addView(key1);
                                            children.addView(value1);

                                            if(fieldCount <= totalNodeAdminPublish){
                                                parent.addView(children);
                                            }

                                            // Cards are only appended. Since onCreateView runs
                                            // this read chain each time, a new view starts from an
                                            // empty container, with fieldCount carried over from
                                            // any earlier run.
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
                                // Runs as soon as the per-field reads are issued, so the spinner
                                // hides before the cards finish arriving.
                                AppUtils.hideProgress(progressBar, getActivity());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                    // If the list read fails, no cards are built and the error is
                                    // shown as a toast.
                                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }else{
                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(), getString(R.string.structure_not_created),
                            getString(R.string.please_create_structure_from_create_structure_option));
                    // Goes back only when there is a back stack entry; otherwise the screen stays
                    // open and empty.
                    FragmentManager manager = getFragmentManager();
                    if(manager.getBackStackEntryCount() != 0)
                        manager.popBackStack();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    // If the status read fails, no list read follows.
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the back stack is empty. Otherwise the host must be an
                // Admin_homescreen, or the cast throws ClassCastException, and it restores its
                // home views before the pop.
                FragmentManager manager = getFragmentManager();
                if(manager.getBackStackEntryCount() != 0){
                    ((Admin_homescreen)getActivity()).showHomeViews();
                    manager.popBackStack();
                }
            }
        });
        return root;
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
