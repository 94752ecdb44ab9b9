package in.talbedor.skoolbuddy.bangla.version;

import android.widget.ArrayAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the class spinner, then loads sections for the first real class so the section spinner is
 * populated before the user picks anything.
 */
final class ClassSpinnerListener implements ValueEventListener {
    final AssignClassTeacherFragment fragment;
    final List classList;

    ClassSpinnerListener(AssignClassTeacherFragment fragment, List list) {
        this.fragment = fragment;
        this.classList = list;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot dsp : snapshot.getChildren()) {
            this.classList.add(dsp.getRef().getKey());
        }

        if (this.fragment.getContext() != null) {
            //Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter classAdapter = new ArrayAdapter(this.fragment.getContext(), R.layout.spinner_item, this.classList);
            //Specify the layout to use when the list of choices appears
            classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Apply the adapter to the spinner
            this.fragment.classSpinner.setAdapter(classAdapter);
            // Needs at least one class after the placeholder. With no classes, position 1 does not
            // exist, so the pre-selection and section loading are skipped.
            if (this.classList.size() > 1) this.fragment.classSpinner.setSelection(1);//Initial position 1 has data to select other than select class

            String firstClass = this.classList.size() > 1 ? (String) this.fragment.classSpinner.getItemAtPosition(1) : null;

            //Get and apply sections for this same pre selected class
            if (firstClass != null && !firstClass.equals("")) {
                //Show progress bar while waiting for section list
                if (this.fragment.getContext() != null)
                    AppUtils.showProgress(this.fragment.progressBar, this.fragment.getActivity());
                List sectionList = new ArrayList();
                if (this.fragment.getContext() != null) sectionList.add("- Select Section -");
                DatabaseReference databaseSection = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                // A separate TeacherSectionListListener with its own list, which starts with the section
                // placeholder.
                databaseSection.child("student_count").child(firstClass).addListenerForSingleValueEvent(new TeacherSectionListListener(this.fragment, sectionList));
            }
            // The spinner is set back to the placeholder, so the user still has to pick a real
            // class before assigning.
            this.fragment.classSpinner.setSelection(0);//After processing initial pre-selection make default selection
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
