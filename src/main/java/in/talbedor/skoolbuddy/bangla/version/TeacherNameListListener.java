package in.talbedor.skoolbuddy.bangla.version;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.List;

/**
 * Appends each entry's "teacher_name", in title case, to the shared name list. Entries are only
 * appended, never cleared.
 */
final class TeacherNameListListener implements com.google.firebase.database.n {
    final AssignClassTeacherFragment fragment;
    final List teacherNames;

    TeacherNameListListener(AssignClassTeacherFragment fragment, List list) {
        this.fragment = fragment;
        this.teacherNames = list;
    }

    @Override
    public void a(com.google.firebase.database.b snapshot) {
        for (com.google.firebase.database.b dsp : snapshot.f()) {
            String tName = (String) dsp.a("teacher_name").c();
            this.teacherNames.add(AppUtils.toTitleCase(tName));
        }
    }

    @Override
    public void a(com.google.firebase.database.c databaseError) {
    }
}
