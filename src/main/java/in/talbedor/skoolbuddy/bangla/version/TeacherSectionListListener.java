package in.talbedor.skoolbuddy.bangla.version;

import android.widget.ArrayAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.List;

/**
 * Builds a new section adapter each time it runs, replacing any earlier one, and hides the
 * progress shown before the request.
 */
final class TeacherSectionListListener implements ValueEventListener {
    final AssignClassTeacherFragment fragment;
    final List sectionList;

     TeacherSectionListListener(AssignClassTeacherFragment fragment, List sectionList) {
        this.fragment = fragment;
        this.sectionList = sectionList;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot dsp : dataSnapshot.getChildren()) {
            this.sectionList.add(dsp.getRef().getKey());
        }
        //Create an ArrayAdapter using the string array and a default spinner layout
        if (this.fragment.getContext() != null) {
            // The list given here already holds the placeholder at index 0, added by the caller.
            ArrayAdapter sectionAdapter = new ArrayAdapter(this.fragment.getContext(), R.layout.spinner_item, this.sectionList);
            //Specify the layout to use when the list of choices appears
            sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Apply the adapter to the spinner
            this.fragment.sectionSpinner.setAdapter(sectionAdapter);

            // Without a context, neither the adapter nor the progress changes.
            AppUtils.hideProgress(this.fragment.progressBar, this.fragment.getActivity());
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
