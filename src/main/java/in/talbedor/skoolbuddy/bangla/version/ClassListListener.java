/*
 * Fills the class spinner from the child keys of the node it is registered on. It appends each key
 * to fragment.classList, binds that list to classSpinner and records the current item in
 * selectedClass.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.ArrayAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class ClassListListener implements ValueEventListener {
    final RoutinePublishFragment fragment;

    ClassListListener(RoutinePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // loop dataSnapshot
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            // The child's key, not its value, is the class name; e.g. children Six and Seven add
            // both names in snapshot order.
            String className = snapshot.getRef().getKey();
            fragment.classList.add(className);
        }

        // Create adapter
        if (fragment.getContext() == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                fragment.getContext(), R.layout.routine_spinner_item, fragment.classList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.classSpinner.setAdapter(adapter);

        // Select from spinner
        Object selectedItem = fragment.classSpinner.getSelectedItem();
        // An empty node leaves no selected item. Otherwise selectedClass takes the adapter's first
        // entry, and the progress bar stays up for the section and routine reads that follow.
        if (selectedItem != null) {
            fragment.selectedClass = selectedItem.toString();
        } else {
            // No class to load: nothing else will hide the spinner.
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
        }
    }

    /**
     * A cancelled read leaves the list and spinner unchanged.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
