/*
 * Handles the read of school_info_status, the first step of ParentSchoolInfoFragment's load. If
 * ChildExistenceChecker reports total_node, four counters are copied into the fragment. When
 * totalNodes is then positive, the entry list is read through SchoolInfoListListener. Otherwise
 * progress is hidden and the availability notice from resources is shown. When total_node is not
 * found at all, the notice is shown and the back stack is also popped to leave the screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.app.FragmentManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.ChildExistenceChecker;

import java.util.Objects;

final class SchoolInfoStatusListener implements ValueEventListener
{
    final ParentSchoolInfoFragment fragment;
    SchoolInfoStatusListener(ParentSchoolInfoFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot)
    {   // checking if node status exists
        // The counters below are read only when exists() reports true for total_node.
        ChildExistenceChecker checker = new ChildExistenceChecker(dataSnapshot, "total_node");
        if (checker.exists())
        {   // setting appropriate values to the total node numbers
            for (DataSnapshot data1 : dataSnapshot.getChildren())
            {
                // Each cast unboxes a Long, which is how the database client returns whole
                // numbers, so all four children must hold integers.
                fragment.totalNodes = (long) (dataSnapshot.child("total_node").getValue());
                fragment.lastNodeNumber = (long) (dataSnapshot.child("last_node_number").getValue());
                fragment.adminPublishCount = (long) (dataSnapshot.child("total_node_admin_publish").getValue());
                fragment.allPublishCount = (long) (dataSnapshot.child("total_node_all_publish").getValue());
            }
            // A zero or negative totalNodes shows the notice but keeps the fragment on screen,
            // unlike the missing-node branch below.
            if (fragment.totalNodes > 0)
            {   // parent info display
                DatabaseReference dataBaseRef_parent_info = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                        .child("school_info_data").child("school_info");
                dataBaseRef_parent_info.addListenerForSingleValueEvent(new SchoolInfoListListener(fragment));
            }
            else if (fragment.getContext() != null)
            {
                AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
                AppUtils.showAlert(fragment.getContext(), "", fragment.getString(R.string.school_info_avaable_soon));
            }
        }
        // when info node does not exist
        else {
            if (fragment.getContext() != null)
            {
                AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
                AppUtils.showAlert(fragment.getContext(), "", fragment.getString(R.string.school_info_avaable_soon));
                // Pops only when the back stack has an entry; popBackStackImmediate removes this
                // screen before the method returns.
                FragmentManager fm = fragment.getFragmentManager();
                if (fm.getBackStackEntryCount() != 0) {
                    fm.popBackStackImmediate();
                }
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError)
    {
        // The context check skips the UI work once the fragment has detached.
        if (fragment.getContext() != null)
        {
            AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
