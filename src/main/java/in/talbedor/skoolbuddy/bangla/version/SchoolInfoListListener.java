/*
 * Reads the list of school-info entries and starts a separate single-value read for each child
 * key. Each read hands its response to a new SchoolInfoItemListener, which adds the entry to the
 * fragment. This method does not wait for those reads, and their listeners update the shared
 * fragment counter as each one returns.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

final class SchoolInfoListListener implements ValueEventListener
{
    final ParentSchoolInfoFragment fragment;

    SchoolInfoListListener(ParentSchoolInfoFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot)
    {
        // Only each child's key is used here; every entry is read again by its own path rather
        // than taken from this snapshot.
        for (DataSnapshot data1 : dataSnapshot.getChildren())
        {   // firebase database reference of node ids
            String nodeId = data1.getRef().getKey();
            DatabaseReference dataBaseRef_parent_info = FirebaseDatabase.getInstance(AppState.databaseUrl)
                    .getReference().child(AppState.databaseRootName)
                    .child("school_info_data")
                    .child("school_info")
                    .child(nodeId);
            dataBaseRef_parent_info.addListenerForSingleValueEvent(new SchoolInfoItemListener(fragment));
        }
    }
    @Override
    public void onCancelled(DatabaseError databaseError)
    {
        // The context check skips the UI work when the fragment has already detached.
        if (fragment.getContext() != null)
        {
            AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
