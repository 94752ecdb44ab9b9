package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * First of two chained lookups per student: it reads the roll, then fetches the name and passes
 * the roll on.
 */
final class FellowStudentFragment$3 implements ValueEventListener
{

    final FellowStudentFragment fragment;
    private final String key;

    FellowStudentFragment$3(FellowStudentFragment fellowstudentfragment, String s)
    {
        fragment = fellowstudentfragment;
        key = s;
    }

    public final void onDataChange(DataSnapshot datasnapshot)
    {
        // Unboxing throws NullPointerException if the roll is missing. The cast fails unless the
        // roll is stored as a whole number, which Firebase returns as Long.
        long roll = (Long)datasnapshot.getValue();
        FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.appInstanceName);
        databaseInstance.getReference().child(AppState.databaseRootName).child("r_student").child(fragment.studentClass).child(fragment.studentSection).child(key).child("name").addListenerForSingleValueEvent(new FellowStudentFragment$4(fragment, roll));
    }

    public final void onCancelled(DatabaseError databaseerror)
    {
        // A failed roll read counts as a loaded student, as a failed name read does.
        fragment.studentLoaded();
    }

}
