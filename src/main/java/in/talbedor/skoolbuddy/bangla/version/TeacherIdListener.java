package in.talbedor.skoolbuddy.bangla.version;

import java.util.List;

/**
 * Appends one string per entry to the ID list in delivery order. That order must match
 * TeacherNameListener for the paired spinners to agree.
 */
final class TeacherIdListener implements com.google.firebase.database.n {
    final AssignClassTeacherFragment fragment;
    final List teacherIds;

    TeacherIdListener(AssignClassTeacherFragment fragment, List list) {
        this.fragment = fragment;
        this.teacherIds = list;
    }

    @Override
    public void a(com.google.firebase.database.b snapshot) {
        for (com.google.firebase.database.b dsp : snapshot.f()) {
            this.teacherIds.add(dsp.a.b());
        }
    }

    @Override
    public void a(com.google.firebase.database.c databaseError) {
    }
}
