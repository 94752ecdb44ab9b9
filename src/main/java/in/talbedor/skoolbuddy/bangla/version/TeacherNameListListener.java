package in.talbedor.skoolbuddy.bangla.version;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.List;

/**
 * Appends each entry's "teacher_name", in title case, to the shared name list. Entries are only
 * appended, never cleared.
 */
final class TeacherNameListListener implements com.google.firebase.database.ValueEventListener {
    final AssignClassTeacherFragment fragment;
    final List teacherNames;

    TeacherNameListListener(AssignClassTeacherFragment fragment, List list) {
        this.fragment = fragment;
        this.teacherNames = list;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
        for (com.google.firebase.database.DataSnapshot dsp : snapshot.getChildren()) {
            String tName = (String) dsp.child("teacher_name").getValue();
            this.teacherNames.add(AppUtils.toTitleCase(tName));
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
    }
}
