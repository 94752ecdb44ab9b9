/*
 * Second stage of the section load: each instance handles one class's section list, merges its
 * names into AppState.allSectionNames and adds one to the shared loadedCount on the
 * DateRangeFragment that started the load. The callback whose increment brings loadedCount to
 * classCount hides the progress bar and adds UniversalMessageFragment.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Iterator;

/**
 * Adds the section names listed under one class to allSectionNames, skipping names already present,
 * and counts finished classes on the owning fragment.
 */
final class SectionValueListener implements ValueEventListener {

    final DateRangeFragment fragment;
    /**
     * The child count of section_list read by SectionKeyListener; every listener of one load gets
     * the same value.
     */
    final long classCount;

    // Initializer.
    SectionValueListener(DateRangeFragment fragment, long classCount) {
        this.fragment = fragment;
        this.classCount = classCount;
    }

    @Override
    public void onDataChange(DataSnapshot sectionList) {

        Iterator cit = sectionList.getChildren().iterator();
        while (cit.hasNext()) {
            DataSnapshot csnapshot = (DataSnapshot) cit.next();

            // Each child value is cast to String, and the contains check keeps allSectionNames
            // free of repeats, so a name listed under two classes is stored once.
            String section = (String) csnapshot.getValue();
            if (AppState.allSectionNames.contains(section) == false) {
                AppState.allSectionNames.add(section);
            }
        }

        // Move on once every section has been loaded.
        fragment.loadedCount++;
        // With three classes, the first two callbacks only merge names and the third opens the
        // next screen, whichever order they arrive in.
        if (classCount == fragment.loadedCount) {
            Context mContext = fragment.getContext();
            if (mContext != null) {
                AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            }

            // A fragment with no manager is no longer attached, so nothing is added; the progress
            // bar was already handled above.
            if (fragment.getFragmentManager() == null) {
                return;
            }

            UniversalMessageFragment messageFragment = new UniversalMessageFragment();

            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.add(R.id.fragmentlayout_for_fragment_admin, messageFragment, "RUView");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Hides the progress bar and shows the alert only while the fragment is attached.
        // loadedCount is not advanced, so this load never reaches the point that opens the next
        // screen.
        if (fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
