package in.talbedor.skoolbuddy.bangla.version;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

/**
 * Receives the student_list children for the class and section and starts one name lookup per
 * child. Each lookup adds its row when it arrives.
 */
final class EmergencyCallStudentFragment$2 implements ValueEventListener
{

    final EmergencyCallStudentFragment fragment;

    EmergencyCallStudentFragment$2(EmergencyCallStudentFragment emergencycallstudentfragment)
    {
        fragment = emergencycallstudentfragment;
    }

    public final void onCancelled(DatabaseError databaseerror)
    {
    }

    public final void onDataChange(DataSnapshot datasnapshot)
    {
        if(datasnapshot.hasChildren())
        {
            // Rows count down from this value. If it is never set it stays 0, and the first row
            // already hides the progress bar.
            fragment.remainingStudents = datasnapshot.getChildrenCount();
        }
        for(Iterator iterator = datasnapshot.getChildren().iterator(); iterator.hasNext();)
        {
            DataSnapshot datasnapshot1 = (DataSnapshot)iterator.next();
            String s = (String)datasnapshot1.getValue();
            // Children whose value is null get no lookup.
            if(s != null)
            {
                // These reassign class and section to the last list entries, the same rule
                // onCreateView uses.
                for(Iterator iterator2 = AppState.classList.iterator(); iterator2.hasNext(); fragment.studentClass = (String)iterator2.next());
                for(Iterator iterator3 = AppState.sectionList.iterator(); iterator3.hasNext(); fragment.studentSection = (String)iterator3.next());
                FirebaseDatabase databaseInstance = FirebaseDatabase.getInstance(AppState.appInstanceName);
                databaseInstance.getReference().child(AppState.databaseRootName).child("r_student").child(fragment.studentClass).child(fragment.studentSection).child(s).child("name").addListenerForSingleValueEvent(new EmergencyCallStudentFragment$3(fragment, s));
            }
        }
    }
}
