package in.talbedor.skoolbuddy.bangla.version;

import android.widget.ArrayAdapter;

import com.google.firebase.database.b;
import com.google.firebase.database.c;
import com.google.firebase.database.n;

/**
 * Fills sectionList for the selected class from the children of student_count/<class>, then
 * rebuilds the section spinner.
 */
final class SectionListListener implements n {
    final RoutinePublishFragment fragment;

    SectionListListener(RoutinePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b dataSnapshot) {
        // loop dataSnapshot
        for (b snapshot : dataSnapshot.f()) {
            // Appends without clearing; the caller clears sectionList before attaching this
            // listener.
            String section = snapshot.a.b();
            fragment.sectionList.add(section);
        }

        // Create adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                fragment.getContext(), R.layout.routine_spinner_item, fragment.sectionList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.sectionSpinner.setAdapter(adapter);

        // Select from spinner
        fragment.selectedSection = fragment.sectionSpinner.getSelectedItem().toString();
    }

    @Override
    public void a(c databaseError) {

    }
}
