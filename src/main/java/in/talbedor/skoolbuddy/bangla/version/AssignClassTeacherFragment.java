/*
 * Lets an admin choose a class, a section and a teacher, then records that teacher's ID and name
 * as the class teacher at class_teacher/<class>/<section>. onCreateView starts single reads: class
 * keys from student_count go to ClassSpinnerListener, and two reads of r_admin fill the teacher
 * name and ID lists that the paired spinners match by position. Choosing a class asks
 * TeacherSectionListListener for that class's sections. Once a real class and section are both
 * chosen, ClassTeacherListener shows the current assignment in statusText. The Assign button
 * checks each selection against its placeholder text before writing.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class AssignClassTeacherFragment extends Fragment {

    Spinner classSpinner;
    Spinner sectionSpinner;
    Spinner teacherNameSpinner;
    Spinner teacherIdSpinner;
    Button assignButton;
    TextView statusText;
    ProgressBar progressBar;

    /**
     * Selection state read by the Assign button and by ClassTeacherListener. Each field starts
     * empty and is replaced with the spinner's item text on every selection, so choosing row 0
     * stores the placeholder string that the checks compare against.
     */
    String teacherId = "";
    String teacherName = "";
    String selectedClass = "";
    String selectedSection = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_assign__class__teacher, container, false);

        ((Admin_homescreen) getActivity()).setActionBarTitle(getString(R.string.Assign_Class_Teacher));

        classSpinner = root.findViewById(R.id.spinner_class);
        sectionSpinner = root.findViewById(R.id.spinner_section);
        teacherNameSpinner = root.findViewById(R.id.spinner_teachername);
        teacherIdSpinner = root.findViewById(R.id.spinner_teacherid);
        assignButton = root.findViewById(R.id.btn_assign);
        statusText = root.findViewById(R.id.txtAssign);
        progressBar = root.findViewById(R.id.progressBar);

        AppUtils.showProgress(progressBar, getActivity());
        // The placeholder is added before the request, so ClassSpinnerListener appends class keys
        // after it and index 0 stays "- Select Class -".
        List classList = new ArrayList();
        if (getContext() != null)
            classList.add("- Select Class -");
        // Class names come from the keys of student_count, and each class's child under that node
        // is read later for its sections.
        DatabaseReference r = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
        r.child("student_count").addListenerForSingleValueEvent(new ClassSpinnerListener(this, classList));

        if (getContext() != null)
            AppUtils.showProgress(progressBar, getActivity());
        // Each of the two teacher lists starts with its own placeholder at index 0, so a position
        // chosen in one spinner points at the same teacher in the other.
        List tname = new ArrayList();
        if (getContext() != null) tname.add("- Select Name -");
        DatabaseReference database2 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
        database2.child("r_admin").addListenerForSingleValueEvent(new TeacherNameListListener(this, tname));

        //Create an ArrayAdapter using the string array and a default spinner layout
        if (getContext() != null) {
            // The adapter is built at once over the same list object the r_admin listener appends
            // to, rather than after the reply arrives. The ID adapter below is built the same way.
            ArrayAdapter teacherNameAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, tname);
            teacherNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            teacherNameSpinner.setAdapter(teacherNameAdapter);
        }

        List tid = new ArrayList();
        if (getContext() != null) tid.add("- Select ID -");
        DatabaseReference database3 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
        database3.child("r_admin").addListenerForSingleValueEvent(new TeacherIdListener(this, tid));

        //Create an ArrayAdapter using the string array and a default spinner layout
        if (getContext() != null) {
            ArrayAdapter teacherIdAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, tid);
            teacherIdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            teacherIdSpinner.setAdapter(teacherIdAdapter);

            // Progress is hidden here without waiting for any listener. It is shown again while
            // sections load, and TeacherSectionListListener hides it.
            AppUtils.hideProgress(progressBar, getActivity());
        }

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedClass = (String) classSpinner.getItemAtPosition(position);

                if (getContext() != null)
                    AppUtils.showProgress(progressBar, getActivity());
                // Each request gets its own list starting with the section placeholder, so one
                // reply never holds the sections of two classes.
                List cname = new ArrayList();
                if (getContext() != null) cname.add("- Select Section -");
                DatabaseReference databaseSection = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                // Every class choice, including the placeholder, requests a fresh section list.
                // TeacherSectionListListener replaces the section adapter when it arrives.
                databaseSection.child("student_count").child(selectedClass).addListenerForSingleValueEvent(new TeacherSectionListListener(AssignClassTeacherFragment.this, cname));

                // The new section list has not arrived yet, so the section chosen for the previous
                // class is cleared until a section of this class is chosen.
                selectedSection = "- Select Section -";
                if (!selectedClass.equals("- Select Class -") && !selectedSection.equals("- Select Section -")) {
                    DatabaseReference database4 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    database4.child("class_teacher").child(selectedClass).child(selectedSection).addListenerForSingleValueEvent(new ClassTeacherListener(AssignClassTeacherFragment.this));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reading the item at the chosen position keeps the placeholder text for row 0,
                // which the check below and the Assign button both reject.
                selectedSection = (String) sectionSpinner.getItemAtPosition(position);

                // ClassTeacherListener copies the class and section when it is created, so if the
                // user picks another section before the reply arrives, the old reply is dropped.
                // For example, a request for class 5 section A is ignored once section B is
                // selected.
                if (!selectedClass.equals("- Select Class -") && !selectedSection.equals("- Select Section -")) {
                    DatabaseReference database4 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    database4.child("class_teacher").child(selectedClass).child(selectedSection).addListenerForSingleValueEvent(new ClassTeacherListener(AssignClassTeacherFragment.this));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        teacherNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Moving the ID spinner to the same position keeps the name and ID of one teacher
                // paired, and the ID spinner's own listener moves this spinner to that same row.
                teacherIdSpinner.setSelection(position);
                teacherName = (String) teacherNameSpinner.getItemAtPosition(position);


                // A teacher choice also reloads the stored assignment, so statusText shows what is
                // saved rather than the pending choice.
                if (!selectedClass.equals("- Select Class -") && !selectedSection.equals("- Select Section -")) {
                    DatabaseReference database4 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    database4.child("class_teacher").child(selectedClass).child(selectedSection).addListenerForSingleValueEvent(new ClassTeacherListener(AssignClassTeacherFragment.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        teacherIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Works like the name spinner's listener: the ID choice drives the name spinner to
                // the matching row.
                teacherNameSpinner.setSelection(position);
                teacherId = (String) teacherIdSpinner.getItemAtPosition(position);


                if (!selectedClass.equals("- Select Class -") && !selectedSection.equals("- Select Section -")) {
                    DatabaseReference database4 = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    database4.child("class_teacher").child(selectedClass).child(selectedSection).addListenerForSingleValueEvent(new ClassTeacherListener(AssignClassTeacherFragment.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        assignButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in the order class, section, ID, name. The first one still on its
                // placeholder shows a toast and returns, so nothing is written.
                if (selectedClass.equals("- Select Class -")) {
                    Toast.makeText(getContext(), getString(R.string.please_select_class), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedSection.equals("- Select Section -")) {
                    Toast.makeText(getContext(), getString(R.string.please_select_section), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (teacherId.equals("- Select ID -")) {
                    Toast.makeText(getContext(), getString(R.string.please_select_teacher_id), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (teacherName.equals("- Select Name -")) {
                    Toast.makeText(getContext(), getString(R.string.please_select_teacher_name), Toast.LENGTH_SHORT).show();
                    return;
                }

                DatabaseReference myDatabase = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);

                if (!(selectedClass == null || selectedSection == null
                        || teacherId == null || teacherName == null)) {

                    // The data is written as two separate setValue calls under the same node, ID
                    // first and then name. For example, class "5", section "A" and ID "T01" write
                    // "T01" to class_teacher/5/A/id.
                    myDatabase.child("class_teacher").child(selectedClass).child(selectedSection).child("id").setValue(teacherId);

                    myDatabase.child("class_teacher").child(selectedClass).child(selectedSection).child("name").setValue(teacherName);

                    // The status text is set as soon as the writes are issued, without waiting for
                    // them to finish, and reads for example "Class:5A (Name)".
                    if (getContext() != null)
                        statusText.setText("Class:" + selectedClass + selectedSection + " (" + teacherName + ")");
                }
            }

        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the user title that onCreateView replaced with the Assign Class Teacher
        // heading.
        AppUtils.showUserTitle(getActivity());
    }

}
