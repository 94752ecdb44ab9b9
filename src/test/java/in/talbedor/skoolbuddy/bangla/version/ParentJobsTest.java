package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.TeacherJobsTest.first;
import static in.talbedor.skoolbuddy.bangla.version.TeacherJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E12-E21: the parent's drawer jobs on HomeScreen, run with the prefs a signed-up parent has. */
@RunWith(RobolectricTestRunner.class)
public class ParentJobsTest {

    private HomeScreen home;

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Parent 9 with two children in class 7 section a, rolls 3 and 5, as the operator enters them. */
    @Before
    public void signIn() {
        School.open();
        School.prefs("type", "r_parent", "parentID", "9", "ID", "9", "parentname", "karim roy",
                "studentclass", "7", "studentsection", "a", "studentroll", "3", "studentname", "mita roy");
        School.put("student_list/7/a", map("k1", "s_7_a_3", "k2", "s_7_a_5"));
        School.put("r_student/7/a/s_7_a_3", map("name", "mita roy", "roll", 3, "phone1", "01711111111", "phone2", ""));
        School.put("r_student/7/a/s_7_a_5", map("name", "rafi roy", "roll", 5));
        School.put("r_parent/p_9", map("guardian_name", "karim roy", "child_id", map(
                "child_0", map("StudentID", "s_7_a_3", "name", "mita roy"))));
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private void drawer(int itemId) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        School.idle();
    }

    private void type(int id, String value) {
        ((EditText) home.findViewById(id)).setText(value);
    }

    private void press(int id) {
        home.findViewById(id).performClick();
        School.idle();
    }

    private View shown(String text) {
        return text(home.findViewById(R.id.fragmentlayout_for_fragment), text);
    }

    private String started() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        School.idle();
    }

    @Test
    public void switchChildMakesTheOtherChildCurrent() {
        School.put("r_parent/p_9/child_id/child_1", map("StudentID", "s_7_a_5", "name", "rafi roy"));
        drawer(R.id.switchchildren);
        ((View) shown("Rafi Roy").getParent().getParent()).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        School.idle();
        assertEquals("5", School.pref("studentroll"));
        assertEquals("rafi roy", School.pref("studentname"));
        assertEquals(HomeScreen.class.getName(), started());
    }

    @Test
    public void registerAnotherChild() {
        drawer(R.id.registeranotherchild);
        String[][] tries = {{"rafi", "Invalid child information..."}, {"mita roy", "Child already register..."}};
        for (String[] attempt : tries) {
            type(R.id.ed_studentClass, "7");
            type(R.id.ed_studentSection, "a");
            type(R.id.ed_studentroll, attempt[0].startsWith("mita") ? "3" : "5");
            type(R.id.ed_studentname, attempt[0]);
            press(R.id.BTN_addchild);
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }
        type(R.id.ed_studentroll, "5");
        type(R.id.ed_studentname, "rafi roy");
        press(R.id.BTN_addchild);
        assertEquals("s_7_a_5", School.get("r_parent/p_9/child_id/child_1/StudentID"));
        assertEquals("5", School.pref("studentroll"));
        assertEquals(HomeScreen.class.getName(), started());
    }

    @Test
    public void registerAStudent() {
        drawer(R.id.registerstudent);
        type(R.id.ed_sClass, "8");
        type(R.id.ed_sSection, "b");
        type(R.id.ed_sName, "tuli");
        press(R.id.BTN_Register);
        assertEquals("Roll can't empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(R.id.ed_sRoll, "4");
        press(R.id.BTN_Register);
        assertEquals(map("cl", "8", "section", "b", "roll", 4L, "name", "tuli", "extra", "0"), School.get("r_student/8/b/s_8_b_4"));
        assertEquals("Data Save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fellowStudentsListTheClassAndBackGoesHome() {
        drawer(R.id.fellow_student);
        assertNotNull(shown("Mita Roy"));
        assertNotNull(shown("Rafi Roy"));
        assertTrue(home.findViewById(R.id.BTN_back).isEnabled());
        press(R.id.BTN_back);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void myProfileSavesNameAndPhones() {
        drawer(R.id.myprofile);
        assertEquals("karim roy", ((EditText) home.findViewById(R.id.editParentName)).getText().toString());
        type(R.id.editEmergency2, "0171");
        press(R.id.btn_save);
        assertEquals(home.getString(R.string.please_give_correct_ph), ShadowToast.getTextOfLatestToast());
        type(R.id.editParentName, "Karim Uddin");
        type(R.id.editEmergency2, "01822222222");
        press(R.id.btn_save);
        yes();
        assertEquals("karim uddin", School.get("r_parent/p_9/guardian_name"));
        assertEquals("01822222222", School.get("r_student/7/a/s_7_a_3/phone2"));
        assertEquals("karim uddin", School.pref("parentname"));
    }

    @Test
    public void profileRefusesABlankNameAndTwoBlankPhones() {
        drawer(R.id.myprofile);
        type(R.id.editParentName, " ");
        press(R.id.btn_save);
        assertEquals(home.getString(R.string.name_can_not_be_blank),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("karim roy", ((EditText) home.findViewById(R.id.editParentName)).getText().toString());
        type(R.id.editEmergency1, "");
        press(R.id.btn_save);
        yes();
        assertEquals(home.getString(R.string.please_give_one_phone), ShadowToast.getTextOfLatestToast());
        assertEquals("01711111111", School.get("r_student/7/a/s_7_a_3/phone1"));
    }

    @Test
    public void parentDetailsTakeTheSchoolsFieldsAndSaveValues() {
        School.put("parent_info_data/parent_info_status", map("total_node", 1, "last_node_number", 1,
                "total_node_admin_publish", 1, "total_node_all_publish", 1));
        School.put("parent_info_data/parent_info/f1/heading", "Occupation");
        drawer(R.id.parentDetails);
        assertNotNull(shown("Occupation"));
        first(home.findViewById(R.id.info_container), EditText.class).setText("farmer");
        press(R.id.btn_save);
        assertEquals("farmer", School.get("r_parent/p_9/parent_info_data/parent_info/f1/value"));
    }

    @Test
    public void emergencyNumbersGoToTheStudentAndTheParent() {
        drawer(R.id.myEmergencyNo);
        assertEquals("01711111111", ((EditText) home.findViewById(R.id.editEmergency1)).getText().toString());
        type(R.id.editEmergency1, "123");
        press(R.id.btn_change);
        assertEquals(home.getString(R.string.please_give_correct_ph), ShadowToast.getTextOfLatestToast());
        type(R.id.editEmergency1, "01933333333");
        press(R.id.btn_change);
        yes();
        assertEquals("01933333333", School.get("r_student/7/a/s_7_a_3/phone1"));
        assertEquals("01933333333", School.get("r_parent/p_9/phone1"));
    }

    @Test
    public void requestToTheClassTeacherReachesTheAdminsRequests() {
        School.put("class_teacher/7/a", map("id", "t7", "name", "rina das"));
        drawer(R.id.request_teacher);
        press(R.id.btn_msgSend);
        assertEquals(home.getString(R.string.empty_message_cannot_send), ShadowToast.getTextOfLatestToast());
        type(R.id.request_text, "Please call me");
        press(R.id.btn_msgSend);
        assertEquals(HomeScreen.class.getName(), started());
        Map<?, ?> flags = (Map<?, ?>) School.get("r_admin/t7/parent_request");
        String requestId = (String) flags.keySet().iterator().next();
        assertEquals(true, flags.get(requestId));
        // The admin's device has no copy of the file: it comes from storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "school_data/preq/" + requestId + ".json").delete());

        School.prefs("type", "r_admin", "ID", "t7");
        Map<String, Object> roles = new HashMap<>();
        for (String role : ("New | Change | Reset,Student Status,Student Summery,Student Profile,Emargency Call,"
                + "Student Details,Announcement,Class Work,Class Test Notice,Exam Notice,Upload Result,Upload Answer Sheet,"
                + "Deactivate Student,Staff Attendance,Staff Status,Staff Summery,Assign Role,Assign Class Teacher,"
                + "Activate Staff,Teacher_Show_Request,Routine_Create,Routine_Publish,Routine_View,StudentInfo_Create,"
                + "StudentInfo_View,StudentInfo_Publish,ParentInfo_Create,ParentInfo_View,ParentInfo_Publish,"
                + "School Info Create Structure,School Info Input,School Info View,School Info Publish,Helpline Number,"
                + "Admin_My_Profile,my_time_table").split(",")) {
            roles.put(role, true);
        }
        School.put("r_admin/t7/assign_role", roles);
        Admin_homescreen admin = Robolectric.buildActivity(Admin_homescreen.class).setup().get();
        School.idle();
        admin.onNavigationItemSelected(((NavigationView) admin.findViewById(R.id.nav_view)).getMenu().findItem(R.id.Admin_parent_request));
        School.idle();
        assertNotNull(text(admin.findViewById(R.id.msgContainer), "Please call me"));
    }

    @Test
    public void schoolInfoShowsThePublishedFields() {
        School.put("school_info_data/school_info_status", map("total_node", 2, "last_node_number", 2,
                "total_node_admin_publish", 2, "total_node_all_publish", 1));
        School.put("school_info_data/school_info", map("i1", map("heading", "Founded", "value", "1965"),
                "i2", map("heading", "Motto", "value", "unpublished")));
        drawer(R.id.school_info);
        assertNotNull(shown("1965"));
        assertEquals(null, shown("unpublished"));
    }

    @Test
    public void childrenProfileTakesTheSchoolsFieldsAndSavesValues() {
        School.put("student_info_data/student_info_status", map("total_node", 1, "last_node_number", 1,
                "total_node_admin_publish", 1, "total_node_all_publish", 1));
        School.put("student_info_data/student_info/f1/heading", "Hobby");
        drawer(R.id.childrenprofile);
        assertNotNull(shown("Hobby"));
        first(home.findViewById(R.id.studentContainer), EditText.class).setText("chess");
        press(R.id.btn_save);
        assertEquals("chess", School.get("r_student/7/a/s_7_a_3/student_info_data/student_info/f1/value"));
        assertFalse(home.isFinishing());
    }
}
