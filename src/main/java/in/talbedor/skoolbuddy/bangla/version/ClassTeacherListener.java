package in.talbedor.skoolbuddy.bangla.version;

/**
 * Shows the stored class teacher for the selected class and section. A missing "name" shows the
 * no-teacher text; the "id" value never changes the result.
 */
final class ClassTeacherListener implements com.google.firebase.database.n {
    final AssignClassTeacherFragment fragment;

    ClassTeacherListener(AssignClassTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.google.firebase.database.b snapshot) {
        String id = "";
        if (snapshot.a("id").c() == null) {
            id = this.fragment.getString(R.string.no_class_teacher_assign);
        } else {
            snapshot.a("id").c();
        }
        if (snapshot.a("name").c() == null) {
            id = this.fragment.getString(R.string.no_class_teacher_assign);
        } else {
            id = "Class:" + this.fragment.selectedClass + this.fragment.selectedSection +" (" + (String) snapshot.a("name").c() + ")";
        }

        // Uses the fragment's current selection, which may have changed since the request was
        // made.
        this.fragment.statusText.setText(id);
    }

    @Override
    public void a(com.google.firebase.database.c databaseError) {
    }
}
