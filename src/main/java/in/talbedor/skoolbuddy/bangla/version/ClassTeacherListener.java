/*
 * Reads one class_teacher/<class>/<section> node and shows its teacher in the fragment's status
 * text. Replies for a selection that is no longer current are dropped.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class ClassTeacherListener implements ValueEventListener {
    final AssignClassTeacherFragment fragment;
    private final String requestedClass;
    private final String requestedSection;

    ClassTeacherListener(AssignClassTeacherFragment fragment) {
        this.fragment = fragment;
        // String.valueOf turns a null field into "null", so the comparison in onDataChange cannot
        // throw.
        this.requestedClass = String.valueOf(fragment.selectedClass);
        this.requestedSection = String.valueOf(fragment.selectedSection);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Example: a request made for class 5 section A returns after the user picked section B,
        // so requestedSection "A" no longer matches and the reply is dropped.
        if (!this.requestedClass.equals(String.valueOf(this.fragment.selectedClass))
                || !this.requestedSection.equals(String.valueOf(this.fragment.selectedSection))) {
            return;
        }
        String statusText = "";
        if (snapshot.child("id").getValue() == null) {
            statusText = this.fragment.getString(R.string.no_class_teacher_assign);
        } else {
            snapshot.child("id").getValue();
        }
        // Only the name child decides the final text. A missing name gives the no-teacher string;
        // otherwise class and section are joined, as in "Class:5A (Name)". A non-String name value
        // would throw ClassCastException at the cast.
        if (snapshot.child("name").getValue() == null) {
            statusText = this.fragment.getString(R.string.no_class_teacher_assign);
        } else {
            statusText = "Class:" + this.fragment.selectedClass + this.fragment.selectedSection +" (" + (String) snapshot.child("name").getValue() + ")";
        }

        // Results for a selection other than the current one are ignored above.
        this.fragment.statusText.setText(statusText);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
