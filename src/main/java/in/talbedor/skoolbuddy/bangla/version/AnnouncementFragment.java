/*
 * Shows the announcement menu with send, resend and view buttons, all disabled until a single
 * Firebase read of the user's teacher_power_flag decides which to enable. The user's type and ID
 * come from shared preferences and form the path of that read. Each button adds a new fragment
 * over this one and pushes it onto the back stack: send opens ClassSelectionFragment, and resend
 * and view open SentNoticeClassSelectionFragment. Resend first empties the shared AppState
 * selection lists. The progress bar shown during the read is hidden when the read returns or the
 * fragment pauses.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class AnnouncementFragment extends Fragment {
    Button sendButton;
    Button resendButton;
    Button viewButton;
    TextView headingText;
    ProgressBar progressBar;

    /**
     * type and userId are filled from shared preferences in onCreateView and become two path
     * segments under the database root; powerFlag's starting 9 is replaced in the read callback
     * before the switch uses it.
     */
    String type = "";
    String userId = "";
    long powerFlag = 9;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_common__announcement_a1__selection, container, false);

        AppUtils.showNoticeTitle(getActivity(), "", getContext());
        // Clears the shared resend message and its dates each time this view is created.
        AppState.resendMessage = "";
        AppState.resendEventDate = "";
        AppState.resendSendDate = "";

        progressBar = view.findViewById(R.id.progressBar);
        headingText = view.findViewById(R.id.commonHeading1);

        sendButton = view.findViewById(R.id.announce_send);
        resendButton = view.findViewById(R.id.announce_resend);
        viewButton = view.findViewById(R.id.announce_view);

        // Reads the keys "type" and "ID"; a missing key gives an empty string.
        SharedPreferences sp = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        type = sp.getString("type", "");
        userId = sp.getString("ID", "");
        progressBar = view.findViewById(R.id.progressBar);

        // Buttons start disabled so nothing can be tapped before the flag is known; onCancelled
        // does nothing, so a cancelled read leaves them disabled.
        sendButton.setEnabled(false);
        resendButton.setEnabled(false);
        viewButton.setEnabled(false);
        headingText.setText("");

        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppUtils.showNoticeAnnouncement(getContext());

        // addListenerForSingleValueEvent delivers one result and then removes the listener, so
        // later changes to the flag do not update these buttons while the view is shown.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child(type).child(userId).child("teacher_power_flag").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing value counts as 0, which enables nothing; a non-Long value throws on this cast.
                Object value = dataSnapshot.getValue();
                long data = value != null ? (long) value : 0;
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ds.getRef().getKey();
                }
                // the thousands digit of the stored flag selects which buttons are enabled
                powerFlag = (data / 1000) % 10;
                // getContext() is null once the fragment is detached, so the progress bar and
                // buttons are left untouched in that case.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    switch ((int) powerFlag) {
                        case 1:
                            //viewButton
                            viewButton.setEnabled(true);
                            break;
                        case 2:
                            //viewButton and sendButton
                            viewButton.setEnabled(true);
                            sendButton.setEnabled(true);
                            break;
                        case 3:
                            //all are enabled
                            viewButton.setEnabled(true);
                            sendButton.setEnabled(true);
                            resendButton.setEnabled(true);
                            break;
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError ignored) {
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                Fragment selectedFragment = new ClassSelectionFragment();
                final FragmentManager fragmentManager = getFragmentManager();
                // The container depends on the role; for any role other than r_teacher or r_admin
                // no transaction is made and the tap does nothing.
                if (AppState.userRole.equals("r_teacher")) {
                    fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment, selectedFragment, "ClassSection").addToBackStack(null).commit();
                }
                if (AppState.userRole.equals("r_admin")) {
                    fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, selectedFragment, "ClassSection").addToBackStack(null).commit();
                }
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Empties the shared class, section and student selections and sets recipientMode
                // 0 and resendMode 1 before the next fragment is created. This transaction always
                // uses the admin container, whatever the role.
                AppState.classList.clear();
                AppState.sectionList.clear();
                AppState.selectedStudentKeys.clear();
                AppState.selectedStudentNames.clear();
                AppState.recipientMode=0;
                AppState.resendMode=1;
                Fragment selectedFragment = new SentNoticeClassSelectionFragment();
                final FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, selectedFragment, "RUSelectClass").addToBackStack(null).commit();
            }
        });
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Unlike resend, this sets no AppState fields first; the tag "USelectClass",
                // against "RUSelectClass" for resend, is what separates the two transactions in
                // the fragment manager.
                Fragment selectedFragment = new SentNoticeClassSelectionFragment();
                final FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, selectedFragment, "USelectClass").addToBackStack(null).commit();
            }
        });
        return view;
    }

    @Override
    public final void onPause() {
        // Hides the progress bar only while attached, then restores the user title that replaced
        // the notice title.
        super.onPause();
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        }
        AppUtils.showUserTitle(getActivity());
    }
}
