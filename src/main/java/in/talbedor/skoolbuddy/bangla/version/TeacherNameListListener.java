/*
 * Walks each child of the snapshot the database hands to onDataChange, reads its "teacher_name"
 * child and adds AppUtils.toTitleCase of that value to the list passed in at construction.
 */
package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.List;

/**
 * Appends each entry's "teacher_name", in title case, to the shared name list. Entries are only
 * appended, never cleared.
 */
final class TeacherNameListListener implements ValueEventListener {
    final AssignClassTeacherFragment fragment;
    final List teacherNames;

    /**
     * The list is kept by reference, not copied, so the caller sees each name as soon as it is
     * added.
     */
    TeacherNameListListener(AssignClassTeacherFragment fragment, List teacherNames) {
        this.fragment = fragment;
        this.teacherNames = teacherNames;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot dsp : snapshot.getChildren()) {
            // The cast expects a string: a non-string value throws ClassCastException.
            String tName = (String) dsp.child("teacher_name").getValue();
            this.teacherNames.add(AppUtils.toTitleCase(tName));
        }
    }

    /**
     * Empty, so a failed read leaves the list unchanged.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
