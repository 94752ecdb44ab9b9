/*
 * Shows an admin a read-only list of the parent-info fields from the Firebase Realtime Database,
 * revealing headings only for fields within the review counter. onCreateView reads the counters
 * under parent_info_status once, then the list of field keys under parent_info, then each field
 * with a read of its own. Each of those last callbacks appends one card to dataContainer.
 * fieldCount, shared by all callbacks, gives each card its 1-based position, which is compared
 * with the two counters to pick the strip colour and decide whether the card shows anything. A
 * back button returns through the host activity by popping the back stack.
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

public final class ParentInfoViewFragment extends Fragment {
    /**
     * Spinner shown before the status read and again before the field-list read; each callback
     * path and onPause hide it.
     */
    ProgressBar progressBar;
    /**
     * Receives one card per field, including empty cards for fields beyond the review counter.
     */
    LinearLayout dataContainer;
    Button backButton;
    /**
     * 1-based position of the card being built, incremented by both the success and failure
     * callbacks of each per-field read.
     */
    int fieldCount = 0;
    /**
     * Number of fields, from total_node; the field list is read only when it is above 0.
     */
    long totalNode = 0;
    long lastNodeNumber = 0;
    /**
     * Cards numbered up to this value show their strip and heading; later cards stay empty.
     */
    long totalNodeAdminPublish = 0;
    /**
     * Cards numbered up to this value get the colorAccent strip, the rest get textcolor.
     */
    long totalNodeAllPublish = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent__info__view__structure_, container, false);
        dataContainer = (LinearLayout) view.findViewById(R.id.dataContainer);
        backButton = (Button) view.findViewById(R.id.btn_back);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The fragment instance can outlive its view, for example while it sits on the back stack,
        // so numbering is reset here before a new view lists the fields again.
        fieldCount = 0;
        // The spinner stays up until the status read below calls back.
        AppUtils.showProgress(progressBar, getActivity());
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
                            // The body reads from dataSnapshot rather than snapshot, so each pass
                            // assigns the same four values and the result equals one pass; the
                            // casts expect whole-number counters.
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                totalNode = (Long) dataSnapshot.child("total_node").getValue();
                                lastNodeNumber = (Long) dataSnapshot.child("last_node_number").getValue();
                                totalNodeAdminPublish = (Long) dataSnapshot.child("total_node_admin_publish").getValue();
                                totalNodeAllPublish = (Long) dataSnapshot.child("total_node_all_publish").getValue();

                                AppUtils.hideProgress(progressBar, getActivity());
                            }
                            // With zero fields nothing is listed, and the spinner was already
                            // hidden in the loop above.
                            if (totalNode > 0) {
                                AppUtils.showProgress(progressBar, getActivity());
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info")
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public final void onDataChange(DataSnapshot dataSnapshot) {
                                                if (getContext() == null) {
                                                    return;
                                                }
                                                // Each key gets its own read, so cards are appended
                                                // and numbered in the order those callbacks arrive.
                                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                    final String key = snapshot.getKey();

                                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("parent_info_data").child("parent_info").child(key)
                                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public final void onDataChange(DataSnapshot dataSnapshot) {
                                                                    if (getContext() == null) {
                                                                        return;
                                                                    }
                                                                    // Only the heading is read from the field node on
                                                                    // this screen.
                                                                    String hdr = (String) dataSnapshot.child("heading").getValue();
                                                                    // The value is fixed to empty, so the hidden info
                                                                    // view carries no field content here.
                                                                    String value = "";
                                                                    // Incremented before any comparison, so the first
                                                                    // card is 1.
                                                                    fieldCount++;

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
                                                                    // There is no middle shade on this screen: with
                                                                    // all-users 1, card 1 gets colorAccent and cards 2
                                                                    // onward get textcolor, whatever the review counter.
                                                                    individual.setBackgroundResource((fieldCount <= totalNodeAllPublish?R.color.colorAccent:R.color.textcolor));
                                                                    TextView label = new TextView(getContext());
                                                                    LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                                                    );
                                                                    label.setLayoutParams(labelLp);
                                                                    // The strip shows the position followed by the field
                                                                    // key, for example "Fields: 2 " and then the key.
                                                                    label.setText("Fields: "+String.valueOf(fieldCount)+" "+key);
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
                                                                    // The info view stays GONE, so only the heading is
                                                                    // visible inside a shown card.
                                                                    info.setVisibility(View.GONE);
                                                                    individual.addView(label);
                                                                    // only fields already published for review get their content shown
                                                                    if(fieldCount <= totalNodeAdminPublish) {
                                                                        container.addView(individual);
                                                                    }

                                                                    root.addView(headder);
                                                                    root.addView(info);

                                                                    // The same test as for the strip decides the heading
                                                                    // block. With review 2 and total 4, cards 1 and 2
                                                                    // show strip and heading, while cards 3 and 4 are
                                                                    // added empty.
                                                                    if(fieldCount <= totalNodeAdminPublish) {
                                                                        container.addView(root);
                                                                    }

                                                                    // The card is appended even when empty, so every
                                                                    // field leaves a white card with 8-pixel margins in
                                                                    // the list.
                                                                    dataContainer.addView(container);
                                                                }

                                                                @Override
                                                                public final void onCancelled(DatabaseError databaseError) {
                                                                    // Keep later rows at their true positions.
                                                                    fieldCount++;
                                                                    if (getContext() != null) {
                                                                        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                }
                                                // Hidden once the per-field reads are issued, not
                                                // when they complete, so cards can still appear
                                                // after the spinner is gone.
                                                AppUtils.hideProgress(progressBar, getActivity());
                                            }

                                            @Override
                                            public final void onCancelled(DatabaseError databaseError) {
                                                // The list read failed, so no cards are added and
                                                // the message appears as a short toast.
                                                AppUtils.hideProgress(progressBar, getActivity());
                                                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        } else {
                            // Without a structure there is nothing to view; the alert explains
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
                        // The status read failed, so no list read starts and the error appears as
                        // a toast.
                        AppUtils.hideProgress(progressBar, getActivity());
                        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                // With an empty back stack the press does nothing.
                int backStackCount = fragmentManager.getBackStackEntryCount();
                if (backStackCount != 0) {
                    // The cast requires the host to be Admin_homescreen; its showHomeViews is
                    // called before the pop.
                    Admin_homescreen activity = (Admin_homescreen) getActivity();
                    activity.showHomeViews();
                    fragmentManager.popBackStack();
                }
            }
        });
        return view;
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
