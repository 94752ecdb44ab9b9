package in.talbedor.skoolbuddy.bangla.version;

import java.util.List;

/**
 * Appends one string per entry to the ID list in delivery order. That order must match
 * TeacherNameListListener for the paired spinners to agree.
 */
final class TeacherIdListener implements com.google.firebase.database.ValueEventListener {
    final AssignClassTeacherFragment fragment;
    final List teacherIds;

    TeacherIdListener(AssignClassTeacherFragment fragment, List list) {
        this.fragment = fragment;
        this.teacherIds = list;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
        for (com.google.firebase.database.DataSnapshot dsp : snapshot.getChildren()) {
            this.teacherIds.add(dsp.getRef().getKey());
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
    }
}
