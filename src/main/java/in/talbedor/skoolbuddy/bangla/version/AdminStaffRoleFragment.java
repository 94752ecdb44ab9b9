/*
 * Lets an administrator choose a staff member and edit that member's stored role flags.
 * onCreateView reads staff_list once, then reads one teacher_name per listed id, and fills the two
 * parallel lists behind the id and name spinners only after every name has answered. Choosing an
 * id (directly, or through the name spinner, which only moves the id spinner) loads that member's
 * assign_role node and sets every switch from it. The switch listeners then write each change
 * under selectedStaffId. The progress bar's visibility is shared state: the New | Change | Reset
 * listener reads it to tell a load from a user flip. The advance button passes the chosen name and
 * id to RoleAdvanceOptionFragment through static AppState fields.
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
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin screen for staff roles. A staff member is picked by id or by name. Each Boolean flag under
 * r_admin/<id>/assign_role is shown on one switch and follows it when flipped. All paths start at
 * AppState.databaseRootName in the database at AppState.databaseUrl.
 */
public final class AdminStaffRoleFragment extends Fragment {

    /**
     * Each switch stands for one Boolean key under assign_role. The key is fixed by the string in
     * that switch's listener and in the role load, not by the field's name, and several keys
     * differ from their field names.
     */
    Switch adminMyProfileSwitch;
    Switch activateStaffSwitch;
    Button advanceOptionButton;
    Switch classTestNoticeSwitch;
    Switch deactivateStudentSwitch;
    Switch emergencyCallSwitch;
    Switch examNoticeSwitch;
    Switch myTimeTableSwitch;
    Switch newChangeResetSwitch;
    Switch parentInfoCreateSwitch;
    Switch parentInfoPublishSwitch;
    Switch parentInfoViewSwitch;
    ProgressBar progressBar;
    Switch routineCreateSwitch;
    Switch routinePublishSwitch;
    Switch routineViewSwitch;
    Switch schoolCreateStructureSwitch;
    Switch schoolHelplineSwitch;
    Switch schoolInfoInputSwitch;
    Switch schoolInfoPublishSwitch;
    Switch schoolInfoViewSwitch;
    /**
     * Id that the switches currently show and write to. It is set by the id spinner's listener
     * before the role load starts, so a flip made while that load is still pending already writes
     * under the newly chosen member.
     */
    String selectedStaffId = "";
    Switch staffAssignRoleSwitch;
    /**
     * Number of children under staff_list. The spinners get their adapters once loadedCount
     * reaches this value; it stays 0 when staff_list is empty.
     */
    long staffCount = 0;
    Spinner staffIdSpinner;
    /**
     * Parallel to staffNames: index i in both lists is the same staff member. Both lists are
     * appended together in one callback, so they can never differ in length.
     */
    List<String> staffIds = new ArrayList();
    Switch staffAttendanceSwitch;
    Spinner staffNameSpinner;
    /**
     * Names title-cased by AppUtils.toTitleCase, in the same order as staffIds.
     */
    List<String> staffNames = new ArrayList();
    Switch staffStatusSwitch;
    Switch staffSummerySwitch;
    Switch studentAnnouncementSwitch;
    Switch studentClassWorkSwitch;
    Switch studentDetailsSwitch;
    Switch studentInfoCreateSwitch;
    Switch studentInfoPublishSwitch;
    Switch studentInfoViewSwitch;
    Switch studentProfileSwitch;
    Switch studentSummerySwitch;
    Switch studentStatusSwitch;
    Switch teacherAssignClassSwitch;
    Switch teacherShowRequestSwitch;
    Switch uploadAnswerSheetSwitch;
    Switch uploadResultSwitch;
    /**
     * Counts answered teacher_name reads. Cancelled reads are not counted, so one failure keeps
     * this below staffCount.
     */
    long loadedCount = 0;

    /**
     * Builds the screen, starts the staff list load and attaches every listener before returning.
     * Firebase delivers its callbacks on the main thread after onCreateView returns, so every view
     * field and listener is in place before any data arrives.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container is passed only so the layout gets the right layout
        // params.
        View rootView = inflater.inflate(R.layout.fragment_admin_staff_assign_role, container, false);
        AppUtils.showNoticeTitle(getActivity(), getString(R.string.Staff_Assign_Role), getContext());
        // These lookups must all run before the listener registrations below, which dereference
        // each field at once.
        progressBar = rootView.findViewById(R.id.progressBar);
        newChangeResetSwitch = rootView.findViewById(R.id.switch_new_change_reset);
        studentStatusSwitch = rootView.findViewById(R.id.switch_student_status);
        studentSummerySwitch = rootView.findViewById(R.id.switch_studnt_summery);
        studentProfileSwitch = rootView.findViewById(R.id.switch_student_profile);
        emergencyCallSwitch = rootView.findViewById(R.id.switch_emargency_call);
        studentDetailsSwitch = rootView.findViewById(R.id.switch_student_details);
        studentAnnouncementSwitch = rootView.findViewById(R.id.switch_student_announcement);
        studentClassWorkSwitch = rootView.findViewById(R.id.switch_student_class_work);
        classTestNoticeSwitch = rootView.findViewById(R.id.switch_student_class_test_notice);
        examNoticeSwitch = rootView.findViewById(R.id.switch_student_exam_notice);
        uploadResultSwitch = rootView.findViewById(R.id.switch_upload_result);
        uploadAnswerSheetSwitch = rootView.findViewById(R.id.switch_upload_answer_sheet);
        deactivateStudentSwitch = rootView.findViewById(R.id.switch_deactivate_student);
        staffAttendanceSwitch = rootView.findViewById(R.id.switch_staff_attendance);
        staffStatusSwitch = rootView.findViewById(R.id.switch_staff_status);
        staffSummerySwitch = rootView.findViewById(R.id.switch_staff_summery);
        staffAssignRoleSwitch = rootView.findViewById(R.id.switch_staff_assign_role);
        teacherAssignClassSwitch = rootView.findViewById(R.id.switch_teacher_assign_class);
        activateStaffSwitch = rootView.findViewById(R.id.switch_activate_staff);
        teacherShowRequestSwitch = rootView.findViewById(R.id.switch_teacher_show_request);
        schoolCreateStructureSwitch = rootView.findViewById(R.id.switch_school_create_structure);
        schoolInfoInputSwitch = rootView.findViewById(R.id.switch_schoolInfo_input);
        schoolInfoViewSwitch = rootView.findViewById(R.id.switch_Schoolinfo_view);
        schoolInfoPublishSwitch = rootView.findViewById(R.id.switch_Schoolinfo_publish);
        routineCreateSwitch = rootView.findViewById(R.id.switch_routine_create);
        routinePublishSwitch = rootView.findViewById(R.id.switch_routine_publish);
        routineViewSwitch = rootView.findViewById(R.id.switch_routine_view);
        studentInfoCreateSwitch = rootView.findViewById(R.id.switch_student_info_create);
        studentInfoPublishSwitch = rootView.findViewById(R.id.switch_student_info_publish);
        studentInfoViewSwitch = rootView.findViewById(R.id.switch_student_info_view);
        parentInfoCreateSwitch = rootView.findViewById(R.id.switch_parent_info_create);
        parentInfoPublishSwitch = rootView.findViewById(R.id.switch_parent_info_publish);
        parentInfoViewSwitch = rootView.findViewById(R.id.switch_parent_info_view);
        schoolHelplineSwitch = rootView.findViewById(R.id.switch_school_helpline);
        adminMyProfileSwitch = rootView.findViewById(R.id.switch_admin_my_profile);
        myTimeTableSwitch = rootView.findViewById(R.id.switch_my_time_table);
        staffIdSpinner = rootView.findViewById(R.id.spinner_staff_id);
        staffNameSpinner = rootView.findViewById(R.id.spinner_sftaff_name);
        advanceOptionButton = rootView.findViewById(R.id.btn_advance_option);
        // A single-value read: staff added later does not appear until the view is built again.
        // orderByKey fixes the order in which children are iterated, but each child's value, not
        // its key, is used as the staff id.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("staff_list").orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            public final void onDataChange(DataSnapshot dataSnapshot) {
                // With no children, the toast is shown and nothing more happens. If the context is
                // already gone, control falls through to the loop, which has nothing to iterate,
                // so the result is the same apart from the toast.
                if (dataSnapshot.hasChildren()) {
                    AdminStaffRoleFragment.this.staffCount = dataSnapshot.getChildrenCount();
                } else if (AdminStaffRoleFragment.this.getContext() != null) {
                    Toast.makeText(AdminStaffRoleFragment.this.getContext(), AdminStaffRoleFragment.this.getString(R.string.no_staff_data_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each child starts its own teacher_name read. These reads are in flight together
                // and may answer in any order, so the lists end up in answer order, not key order.
                for (final DataSnapshot staffSnapshot : dataSnapshot.getChildren()) {
                    // The stored value is cast straight to String, so each staff_list entry is
                    // expected to hold a text id.
                    final String staffId = (String) staffSnapshot.getValue();
                    // Reads r_admin/<id>/teacher_name once. The id captured in staffId is what
                    // gets stored, not anything taken from this second snapshot.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(staffId).child("teacher_name").addListenerForSingleValueEvent(new ValueEventListener() {
                        public final void onDataChange(DataSnapshot dataSnapshot) {
                            String name = (String) dataSnapshot.getValue();
                            // Adding the id and name side by side here keeps the two lists aligned
                            // even though the answers arrive out of order.
                            AdminStaffRoleFragment.this.staffIds.add(staffId);
                            AdminStaffRoleFragment.this.staffNames.add(AppUtils.toTitleCase(name));
                            AdminStaffRoleFragment.this.loadedCount++;
                            // The count rises by one per answer, so equality is hit exactly once,
                            // on the last answer. For example, with 3 ids the adapters are set
                            // when loadedCount goes from 2 to 3. The context check skips the
                            // adapters if the fragment was detached before that last answer.
                            if (AdminStaffRoleFragment.this.loadedCount == AdminStaffRoleFragment.this.staffCount && AdminStaffRoleFragment.this.getContext() != null) {
                                // The adapter uses the live staffIds list. Setting it lets the
                                // spinner select position 0 and report it to its listener, so the
                                // first member's roles load without a tap.
                                ArrayAdapter<String> adapter = new ArrayAdapter(AdminStaffRoleFragment.this.getContext(), R.layout.spinner_item, AdminStaffRoleFragment.this.staffIds);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                AdminStaffRoleFragment.this.staffIdSpinner.setAdapter(adapter);
                                ArrayAdapter<String> adapter2 = new ArrayAdapter(AdminStaffRoleFragment.this.getContext(), R.layout.spinner_item, AdminStaffRoleFragment.this.staffNames);
                                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                AdminStaffRoleFragment.this.staffNameSpinner.setAdapter(adapter2);
                            }
                        }

                        // Only a message is shown. Because loadedCount is not raised, the spinners
                        // stay without adapters for this view.
                        public final void onCancelled(DatabaseError databaseError) {
                            if (AdminStaffRoleFragment.this.getContext() != null) {
                                Toast.makeText(AdminStaffRoleFragment.this.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            // A failed staff list read gives no message and leaves both spinners empty.
            public final void onCancelled(DatabaseError databaseError) {
            }
        });
        // The staff list answers asynchronously, so the bar is hidden here
        // before that load answers. It is shown again only while a selected staff member's roles
        // are fetched.
        progressBar.setVisibility(View.INVISIBLE);
        advanceOptionButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Both spinners need a selected item, which requires their adapters to have been
                // set; without one the press does nothing. The selected name and id reach RoleAdvanceOptionFragment through the
                // static AppState fields, not through fragment arguments.
                if (AdminStaffRoleFragment.this.staffNameSpinner.getSelectedItem() == null || AdminStaffRoleFragment.this.staffIdSpinner.getSelectedItem() == null) {
                    return;
                }
                // toString on the selected items gives back the stored id and the title-cased
                // name, because both adapters hold plain Strings.
                AppState.teacherName = AdminStaffRoleFragment.this.staffNameSpinner.getSelectedItem().toString();
                AppState.teacherId = AdminStaffRoleFragment.this.staffIdSpinner.getSelectedItem().toString();
                // Added on top with add rather than replace, so this fragment and its view stay
                // underneath. addToBackStack lets the Back key remove the advance fragment and
                // show this screen again.
                RoleAdvanceOptionFragment advanceFragment = new RoleAdvanceOptionFragment();
                AdminStaffRoleFragment.this.getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, advanceFragment, "advance").addToBackStack(null).commit();
            }
        });
        staffIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // staffIds and staffNames are parallel, so position names the same staff member
                // in both spinners. The name spinner's listener sets this spinner back to the
                // position it already has, which does not fire this listener again, so the two
                // listeners do not keep calling each other.
                AdminStaffRoleFragment.this.staffNameSpinner.setSelection(position);
                // The id is read from the spinner's adapter at the reported position, so it always
                // matches the row shown.
                AdminStaffRoleFragment.this.selectedStaffId = String.valueOf(AdminStaffRoleFragment.this.staffIdSpinner.getItemAtPosition(position));
                // Captured for the callbacks, which compare it with the field to tell whether this
                // load is still the latest one.
                final String requestedStaffId = AdminStaffRoleFragment.this.selectedStaffId;
                // The bar is hidden again at the end of the role callback,
                // after every switch has been set.
                AdminStaffRoleFragment.this.progressBar.setVisibility(View.VISIBLE);
                // Reads the whole assign_role node once; the listeners below handle later changes
                // by writing, not by watching this node.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(String.valueOf(AdminStaffRoleFragment.this.staffIdSpinner.getItemAtPosition(position))).child("assign_role").addListenerForSingleValueEvent(new ValueEventListener() {
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        // A later selection replaces this one; its own load shows the roles.
                        if (!requestedStaffId.equals(AdminStaffRoleFragment.this.selectedStaffId)) {
                            return;
                        }
                        // A key that is missing counts as false, as on the home screen's menu.
                        // Each key string must match, character for character, the key its switch
                        // listener below uses on the same assign_role node. Spellings
                        // such as "Summery", "Emargency" and "New | Change | Reset" are the stored
                        // keys. Changing one on only one side splits the read and the listener
                        // onto different nodes.
                        boolean newChanscreset = Boolean.TRUE.equals(dataSnapshot.child("New | Change | Reset").getValue());
                        boolean studentStatus = Boolean.TRUE.equals(dataSnapshot.child("Student Status").getValue());
                        boolean studentSummery = Boolean.TRUE.equals(dataSnapshot.child("Student Summery").getValue());
                        boolean studentProfile = Boolean.TRUE.equals(dataSnapshot.child("Student Profile").getValue());
                        boolean emargencyCall = Boolean.TRUE.equals(dataSnapshot.child("Emargency Call").getValue());
                        boolean studentDetails = Boolean.TRUE.equals(dataSnapshot.child("Student Details").getValue());
                        boolean announcement = Boolean.TRUE.equals(dataSnapshot.child("Announcement").getValue());
                        boolean classWork = Boolean.TRUE.equals(dataSnapshot.child("Class Work").getValue());
                        boolean classTestNotice = Boolean.TRUE.equals(dataSnapshot.child("Class Test Notice").getValue());
                        boolean examNoticbe = Boolean.TRUE.equals(dataSnapshot.child("Exam Notice").getValue());
                        boolean uploadResult = Boolean.TRUE.equals(dataSnapshot.child("Upload Result").getValue());
                        boolean uploadAnswerSheet = Boolean.TRUE.equals(dataSnapshot.child("Upload Answer Sheet").getValue());
                        boolean deactivateStudent = Boolean.TRUE.equals(dataSnapshot.child("Deactivate Student").getValue());
                        boolean staffAttendance = Boolean.TRUE.equals(dataSnapshot.child("Staff Attendance").getValue());
                        boolean staffStatus = Boolean.TRUE.equals(dataSnapshot.child("Staff Status").getValue());
                        boolean staffSummery = Boolean.TRUE.equals(dataSnapshot.child("Staff Summery").getValue());
                        boolean staffAssignROle = Boolean.TRUE.equals(dataSnapshot.child("Assign Role").getValue());
                        boolean teacherAssignClass = Boolean.TRUE.equals(dataSnapshot.child("Assign Class Teacher").getValue());
                        boolean activateStaff = Boolean.TRUE.equals(dataSnapshot.child("Activate Staff").getValue());
                        boolean teacherShowRequest = Boolean.TRUE.equals(dataSnapshot.child("Teacher_Show_Request").getValue());
                        boolean schoolInfoCreate = Boolean.TRUE.equals(dataSnapshot.child("School Info Create Structure").getValue());
                        boolean schoolInfoInput = Boolean.TRUE.equals(dataSnapshot.child("School Info Input").getValue());
                        boolean schoolInfoView = Boolean.TRUE.equals(dataSnapshot.child("School Info View").getValue());
                        boolean schoolInfoPublish = Boolean.TRUE.equals(dataSnapshot.child("School Info Publish").getValue());
                        boolean routineCreate = Boolean.TRUE.equals(dataSnapshot.child("Routine_Create").getValue());
                        boolean routinePublish = Boolean.TRUE.equals(dataSnapshot.child("Routine_Publish").getValue());
                        boolean routineView = Boolean.TRUE.equals(dataSnapshot.child("Routine_View").getValue());
                        boolean studentInfoCreate = Boolean.TRUE.equals(dataSnapshot.child("StudentInfo_Create").getValue());
                        boolean studentInfoView = Boolean.TRUE.equals(dataSnapshot.child("StudentInfo_View").getValue());
                        boolean studentInfoPublish = Boolean.TRUE.equals(dataSnapshot.child("StudentInfo_Publish").getValue());
                        boolean parentInfoCreate = Boolean.TRUE.equals(dataSnapshot.child("ParentInfo_Create").getValue());
                        boolean parentInfoView = Boolean.TRUE.equals(dataSnapshot.child("ParentInfo_View").getValue());
                        boolean parentInfoPublish = Boolean.TRUE.equals(dataSnapshot.child("ParentInfo_Publish").getValue());
                        boolean schoolHelpline = Boolean.TRUE.equals(dataSnapshot.child("Helpline Number").getValue());
                        boolean adminMyProfile = Boolean.TRUE.equals(dataSnapshot.child("Admin_My_Profile").getValue());
                        boolean myTimeTable = Boolean.TRUE.equals(dataSnapshot.child("my_time_table").getValue());
                        // setChecked runs a switch's OnCheckedChangeListener whenever its state
                        // actually changes. Those listeners are attached further down in
                        // onCreateView, before any snapshot can arrive. So showing a staff
                        // member's roles also passes each changed value back to the same
                        // assign_role key under selectedStaffId. newChangeResetSwitch leaves
                        // attendance_level_flag alone while the progress bar shows this load.
                        // Switches whose state already matches pass nothing.
                        AdminStaffRoleFragment.this.newChangeResetSwitch.setChecked(newChanscreset);
                        // For example, if the previous member had Student Status on and this
                        // member has no such key, the switch goes off and Student Status is
                        // written as false here. In that case a missing key becomes an explicit
                        // false.
                        AdminStaffRoleFragment.this.studentStatusSwitch.setChecked(studentStatus);
                        AdminStaffRoleFragment.this.studentSummerySwitch.setChecked(studentSummery);
                        AdminStaffRoleFragment.this.studentProfileSwitch.setChecked(studentProfile);
                        AdminStaffRoleFragment.this.emergencyCallSwitch.setChecked(emargencyCall);
                        AdminStaffRoleFragment.this.studentDetailsSwitch.setChecked(studentDetails);
                        AdminStaffRoleFragment.this.studentAnnouncementSwitch.setChecked(announcement);
                        AdminStaffRoleFragment.this.studentClassWorkSwitch.setChecked(classWork);
                        AdminStaffRoleFragment.this.classTestNoticeSwitch.setChecked(classTestNotice);
                        AdminStaffRoleFragment.this.examNoticeSwitch.setChecked(examNoticbe);
                        AdminStaffRoleFragment.this.uploadResultSwitch.setChecked(uploadResult);
                        AdminStaffRoleFragment.this.uploadAnswerSheetSwitch.setChecked(uploadAnswerSheet);
                        AdminStaffRoleFragment.this.deactivateStudentSwitch.setChecked(deactivateStudent);
                        AdminStaffRoleFragment.this.staffAttendanceSwitch.setChecked(staffAttendance);
                        AdminStaffRoleFragment.this.staffStatusSwitch.setChecked(staffStatus);
                        AdminStaffRoleFragment.this.staffSummerySwitch.setChecked(staffSummery);
                        AdminStaffRoleFragment.this.staffAssignRoleSwitch.setChecked(staffAssignROle);
                        AdminStaffRoleFragment.this.teacherAssignClassSwitch.setChecked(teacherAssignClass);
                        AdminStaffRoleFragment.this.activateStaffSwitch.setChecked(activateStaff);
                        AdminStaffRoleFragment.this.teacherShowRequestSwitch.setChecked(teacherShowRequest);
                        AdminStaffRoleFragment.this.schoolCreateStructureSwitch.setChecked(schoolInfoCreate);
                        AdminStaffRoleFragment.this.schoolInfoInputSwitch.setChecked(schoolInfoInput);
                        AdminStaffRoleFragment.this.schoolInfoViewSwitch.setChecked(schoolInfoView);
                        AdminStaffRoleFragment.this.schoolInfoPublishSwitch.setChecked(schoolInfoPublish);
                        AdminStaffRoleFragment.this.routineCreateSwitch.setChecked(routineCreate);
                        AdminStaffRoleFragment.this.routinePublishSwitch.setChecked(routinePublish);
                        AdminStaffRoleFragment.this.routineViewSwitch.setChecked(routineView);
                        AdminStaffRoleFragment.this.studentInfoCreateSwitch.setChecked(studentInfoCreate);
                        AdminStaffRoleFragment.this.studentInfoViewSwitch.setChecked(studentInfoView);
                        AdminStaffRoleFragment.this.studentInfoPublishSwitch.setChecked(studentInfoPublish);
                        AdminStaffRoleFragment.this.parentInfoCreateSwitch.setChecked(parentInfoCreate);
                        AdminStaffRoleFragment.this.parentInfoViewSwitch.setChecked(parentInfoView);
                        AdminStaffRoleFragment.this.parentInfoPublishSwitch.setChecked(parentInfoPublish);
                        AdminStaffRoleFragment.this.schoolHelplineSwitch.setChecked(schoolHelpline);
                        AdminStaffRoleFragment.this.adminMyProfileSwitch.setChecked(adminMyProfile);
                        AdminStaffRoleFragment.this.myTimeTableSwitch.setChecked(myTimeTable);
                        // This must stay after every setChecked above. The New | Change | Reset
                        // listener skips the attendance level only while the bar is visible, so
                        // hiding the bar earlier would let a load write that level.
                        AdminStaffRoleFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    }

                    // A cancelled older load must not hide the bar while a newer load for the
                    // current member is still pending. The message is shown either way.
                    public final void onCancelled(DatabaseError databaseError) {
                        if (requestedStaffId.equals(AdminStaffRoleFragment.this.selectedStaffId)) {
                            AdminStaffRoleFragment.this.progressBar.setVisibility(View.INVISIBLE);
                        }
                        if (AdminStaffRoleFragment.this.getContext() != null) {
                            Toast.makeText(AdminStaffRoleFragment.this.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Moving the id spinner fires its own listener, which does the role load, so a name choice
        // and an id choice lead to the same load.
        staffNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AdminStaffRoleFragment.this.staffIdSpinner.setSelection(position);
            }

            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Unlike the other switches, this one also drives power_level_flag/attendance_level_flag
        // for the same member.
        newChangeResetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    // The assign_role flag is written first, whether the flip came from the user
                    // or from a role load.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("New | Change | Reset").setValue(isChecked);
                    // A flip made by loading a staff member's roles keeps the stored level.
                    if (AdminStaffRoleFragment.this.progressBar.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
                    if (isChecked) {
                        // Turning the switch on by hand stores 4 in attendance_level_flag, and
                        // turning it off stores 0. No other value is written here.
                        databaseReference.child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("power_level_flag").child("attendance_level_flag").setValue(4);
                    } else {
                        databaseReference.child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("power_level_flag").child("attendance_level_flag").setValue(0);
                    }
                }
            }
        });
        // Every remaining listener writes only its own key under
        // r_admin/<selectedStaffId>/assign_role, with the switch's new state as a Boolean. It runs
        // both for user flips and for flips made by a role load.
        studentStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Student Status").setValue(isChecked);
                }
            }
        });
        // The key is spelled Summery, the same as in the role load and in the staff summary
        // switch's key.
        studentSummerySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Student Summery").setValue(isChecked);
                }
            }
        });
        studentProfileSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Student Profile").setValue(isChecked);
                }
            }
        });
        // Emargency is the stored spelling. The role load reads this exact key.
        emergencyCallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Emargency Call").setValue(isChecked);
                }
            }
        });
        studentDetailsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Student Details").setValue(isChecked);
                }
            }
        });
        // The key is the bare word Announcement, without the Student prefix of the field name.
        studentAnnouncementSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Announcement").setValue(isChecked);
                }
            }
        });
        studentClassWorkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Class Work").setValue(isChecked);
                }
            }
        });
        // The exam and class test listeners are attached in a different order from the one in
        // which the load reads their keys. Only the key strings have to match; the order does not
        // matter.
        examNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Exam Notice").setValue(isChecked);
                }
            }
        });
        // Writes Class Test Notice, the same key the role load reads into classTestNotice.
        classTestNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Class Test Notice").setValue(isChecked);
                }
            }
        });
        uploadResultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Upload Result").setValue(isChecked);
                }
            }
        });
        uploadAnswerSheetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Upload Answer Sheet").setValue(isChecked);
                }
            }
        });
        deactivateStudentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Deactivate Student").setValue(isChecked);
                }
            }
        });
        staffAttendanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Staff Attendance").setValue(isChecked);
                }
            }
        });
        staffStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Staff Status").setValue(isChecked);
                }
            }
        });
        staffSummerySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Staff Summery").setValue(isChecked);
                }
            }
        });
        // The key is Assign Role, with no Staff prefix, matching the role load's staffAssignROle
        // read.
        staffAssignRoleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Assign Role").setValue(isChecked);
                }
            }
        });
        // The key's word order, Assign Class Teacher, differs from the field name; the role load
        // uses the same string.
        teacherAssignClassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Assign Class Teacher").setValue(isChecked);
                }
            }
        });
        activateStaffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Activate Staff").setValue(isChecked);
                }
            }
        });
        // The stored key mixes case with underscores, Teacher_Show_Request, unlike the
        // space-separated keys above.
        teacherShowRequestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Teacher_Show_Request").setValue(isChecked);
                }
            }
        });
        // The switch named for create structure writes School Info Create Structure, the key the
        // role load reads into schoolInfoCreate.
        schoolCreateStructureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("School Info Create Structure").setValue(isChecked);
                }
            }
        });
        schoolInfoInputSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("School Info Input").setValue(isChecked);
                }
            }
        });
        schoolInfoViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("School Info View").setValue(isChecked);
                }
            }
        });
        schoolInfoPublishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("School Info Publish").setValue(isChecked);
                }
            }
        });
        // The routine, StudentInfo and ParentInfo keys use underscores between their words.
        routineCreateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Routine_Create").setValue(isChecked);
                }
            }
        });
        routinePublishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Routine_Publish").setValue(isChecked);
                }
            }
        });
        routineViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Routine_View").setValue(isChecked);
                }
            }
        });
        studentInfoCreateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("StudentInfo_Create").setValue(isChecked);
                }
            }
        });
        studentInfoViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("StudentInfo_View").setValue(isChecked);
                }
            }
        });
        studentInfoPublishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("StudentInfo_Publish").setValue(isChecked);
                }
            }
        });
        parentInfoCreateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("ParentInfo_Create").setValue(isChecked);
                }
            }
        });
        parentInfoViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("ParentInfo_View").setValue(isChecked);
                }
            }
        });
        parentInfoPublishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("ParentInfo_Publish").setValue(isChecked);
                }
            }
        });
        // The helpline switch writes Helpline Number, not a name built from the field.
        schoolHelplineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Helpline Number").setValue(isChecked);
                }
            }
        });
        // Admin_My_Profile keeps its capitals; keys are case-sensitive paths, so any other casing
        // names a different node.
        adminMyProfileSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("Admin_My_Profile").setValue(isChecked);
                }
            }
        });
        // The only key here in all lower case; the role load reads the same my_time_table string.
        myTimeTableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AdminStaffRoleFragment.this.selectedStaffId != null) {
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_admin").child(AdminStaffRoleFragment.this.selectedStaffId).child("assign_role").child("my_time_table").setValue(isChecked);
                }
            }
        });
        return rootView;
    }

    /**
     * super.onPause runs first, as a Fragment override requires. The fragment is still attached
     * here, so getActivity returns its host for AppUtils.showUserTitle.
     */
    public final void onPause() {
        super.onPause();
        AppUtils.showUserTitle(getActivity());
    }
}
