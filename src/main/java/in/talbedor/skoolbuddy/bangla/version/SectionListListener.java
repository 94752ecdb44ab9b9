/*
 * Fills the section spinner with the child keys of student_count/<class>, the node the class
 * spinner's handler queries. It appends to fragment.sectionList, which that handler clears first,
 * binds the list to sectionSpinner and records the current item in selectedSection.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.widget.ArrayAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class SectionListListener implements ValueEventListener {
    final RoutinePublishFragment fragment;

    SectionListListener(RoutinePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // loop dataSnapshot
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            // Section names are the child keys, e.g. children A and B add A then B.
            String section = snapshot.getRef().getKey();
            fragment.sectionList.add(section);
        }

        // Create adapter
        if (fragment.getContext() == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                fragment.getContext(), R.layout.routine_spinner_item, fragment.sectionList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.sectionSpinner.setAdapter(adapter);

        // Select from spinner
        Object selectedItem = fragment.sectionSpinner.getSelectedItem();
        // A class with no sections leaves no selected item. Otherwise the progress bar stays up
        // for the day and routine reads.
        if (selectedItem != null) {
            fragment.selectedSection = selectedItem.toString();
        } else {
            // No section to load: nothing else will hide the spinner.
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
        }
    }

    /**
     * A cancelled read leaves the section list and spinner unchanged.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
