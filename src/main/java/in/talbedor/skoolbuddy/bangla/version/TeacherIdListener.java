package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

/**
 * Appends one string per entry to the ID list in delivery order. That order must match
 * TeacherNameListListener for the paired spinners to agree.
 */
final class TeacherIdListener implements ValueEventListener {
    final AssignClassTeacherFragment fragment;
    final List teacherIds;

    TeacherIdListener(AssignClassTeacherFragment fragment, List teacherIds) {
        this.fragment = fragment;
        this.teacherIds = teacherIds;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot dsp : snapshot.getChildren()) {
            this.teacherIds.add(dsp.getRef().getKey());
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
