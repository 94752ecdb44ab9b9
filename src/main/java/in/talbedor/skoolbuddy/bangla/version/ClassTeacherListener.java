package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the stored class teacher for the selected class and section. A missing "name" shows the
 * no-teacher text; the "id" value never changes the result.
 */
final class ClassTeacherListener implements ValueEventListener {
    final AssignClassTeacherFragment fragment;

    ClassTeacherListener(AssignClassTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String id = "";
        if (snapshot.child("id").getValue() == null) {
            id = this.fragment.getString(R.string.no_class_teacher_assign);
        } else {
            snapshot.child("id").getValue();
        }
        if (snapshot.child("name").getValue() == null) {
            id = this.fragment.getString(R.string.no_class_teacher_assign);
        } else {
            id = "Class:" + this.fragment.selectedClass + this.fragment.selectedSection +" (" + (String) snapshot.child("name").getValue() + ")";
        }

        // Uses the fragment's current selection, which may have changed since the request was
        // made.
        this.fragment.statusText.setText(id);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
