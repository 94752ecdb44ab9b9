/*
 * Runs a parent's drawer jobs on HomeScreen against a database seeded in signIn. Each test picks a
 * drawer item with School.drawer, fills the fragment's boxes with type, presses a button with
 * click and answers any dialog. It then checks toasts, alerts, prefs and database nodes through
 * School. Parent p_9 starts with one linked child, roll 3. Roll 5 exists in the class list and the
 * student records, but only the tests that need it link it. The request test goes on to the
 * admin's home screen, which reads what the parent's screen wrote.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.answer;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.School.drawer;
import static in.talbedor.skoolbuddy.bangla.version.School.find;
import static in.talbedor.skoolbuddy.bangla.version.School.first;
import static in.talbedor.skoolbuddy.bangla.version.School.map;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static in.talbedor.skoolbuddy.bangla.version.School.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E12-E21: the parent's drawer jobs on HomeScreen, run with the prefs a signed-up parent has. */
@RunWith(RobolectricTestRunner.class)
public class ParentJobsTest {

    /**
     * Built after the data is seeded, so the screen's first load sees the prefs and records.
     */
    private HomeScreen home;

    /** Parent 9 with two children in class 7 section a, rolls 3 and 5, as the operator enters them. */
    @Before
    public void signIn() {
        School.open();
        School.prefs("type", "r_parent", "parentID", "9", "ID", "9", "parentname", "karim roy",
                "studentclass", "7", "studentsection", "a", "studentroll", "3", "studentname", "mita roy");
        // student_list/7/a holds both students' ids, so the fellow-students screen has two names
        // to show.
        School.put("student_list/7/a", map("k1", "s_7_a_3", "k2", "s_7_a_5"));
        // Only roll 3 has phone fields, with phone1 filled and phone2 empty, so the blank-phones
        // test only has to clear phone1.
        School.put("r_student/7/a/s_7_a_3", map("name", "mita roy", "roll", 3, "phone1", "01711111111", "phone2", ""));
        School.put("r_student/7/a/s_7_a_5", map("name", "rafi roy", "roll", 5));
        // pin is stored as the number 427. The tests expect a typed "0427" to be accepted and
        // "4270" to be refused.
        School.put("r_parent/p_9", map("guardian_name", "karim roy", "pin", 427, "child_id", map(
                "child_0", map("StudentID", "s_7_a_3", "name", "mita roy"))));
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private View shown(String text) {
        // Searches only inside the fragment container; a text not found gives null, which the
        // school info test relies on.
        return find(home.findViewById(R.id.fragmentlayout_for_fragment), text);
    }

    @Test
    public void switchChildMakesTheOtherChildCurrent() {
        // Linking rafi roy as child_1 gives the switch screen a second row. The name's TextView
        // sits two levels below the clickable row, so the test clicks its grandparent.
        School.put("r_parent/p_9/child_id/child_1", map("StudentID", "s_7_a_5", "name", "rafi roy"));
        drawer(home, R.id.switchchildren);
        ((View) shown("Rafi Roy").getParent().getParent()).performClick();
        // Confirming the dialog switches the current child prefs to roll 5 and relaunches
        // HomeScreen.
        NoticeSendTest.yes();
        assertEquals("5", School.pref("studentroll"));
        assertEquals("rafi roy", School.pref("studentname"));
        started(HomeScreen.class);
    }

    @Test
    public void registerAnotherChild() {
        drawer(home, R.id.registeranotherchild);
        // Each pair is a typed name and its expected toast. "rafi" with roll 5 does not match the
        // record's "rafi roy". "mita roy" with roll 3 is already child_0. "rafi roy" with roll 5
        // matches, but the PIN typed is "4270".
        String[][] tries = {{"rafi", "Invalid child information..."}, {"mita roy", "Child already register..."},
                {"rafi roy", "PIN Error"}};
        for (String[] attempt : tries) {
            type(home, R.id.ed_ParentPIN, attempt[0].equals("rafi roy") ? "4270" : "0427");
            type(home, R.id.ed_studentClass, "7");
            type(home, R.id.ed_studentSection, "a");
            type(home, R.id.ed_studentroll, attempt[0].startsWith("mita") ? "3" : "5");
            type(home, R.id.ed_studentname, attempt[0]);
            click(home, R.id.BTN_addchild);
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }
        // No refused try may write child_1.
        assertNull(School.get("r_parent/p_9/child_id/child_1"));
        type(home, R.id.ed_studentname, "rafi");
        // One more refused press, then back pops the fragment. executePendingTransactions and idle
        // finish the pop before the drawer opens the form again, so the successful entry retypes
        // every box.
        home.findViewById(R.id.BTN_addchild).performClick();
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        School.idle();
        drawer(home, R.id.registeranotherchild);
        type(home, R.id.ed_studentClass, "7");
        type(home, R.id.ed_studentSection, "a");
        type(home, R.id.ed_studentroll, "5");
        type(home, R.id.ed_studentname, "rafi roy");
        type(home, R.id.ed_ParentPIN, "0427");
        click(home, R.id.BTN_addchild);
        // Success links roll 5 as child_1 and also makes it the current child in prefs.
        assertEquals("s_7_a_5", School.get("r_parent/p_9/child_id/child_1/StudentID"));
        assertEquals("5", School.pref("studentroll"));
        started(HomeScreen.class);
    }

    @Test
    public void registerAStudent() {
        drawer(home, R.id.registerstudent);
        type(home, R.id.ed_sClass, "8");
        type(home, R.id.ed_sSection, "b");
        type(home, R.id.ed_sName, "tuli");
        click(home, R.id.BTN_Register);
        // The roll is checked before anything is written: empty gives one alert, non-numeric "4a"
        // another, and r_student/8/b stays null.
        assertEquals("Roll can't empty", alert());
        type(home, R.id.ed_sRoll, "4a");
        click(home, R.id.BTN_Register);
        assertEquals("Roll must be a number", alert());
        assertEquals(null, School.get("r_student/8/b"));
        type(home, R.id.ed_sRoll, "4");
        click(home, R.id.BTN_Register);
        // The record key s_8_b_4 is built from class, section and roll; the roll is stored as the
        // long 4, not the typed text, and extra is "0".
        assertEquals(map("cl", "8", "section", "b", "roll", 4L, "name", "tuli", "extra", "0"), School.get("r_student/8/b/s_8_b_4"));
        assertEquals("Data Save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fellowStudentsListTheClassAndBackGoesHome() {
        drawer(home, R.id.fellow_student);
        // Names are stored in lower case but the rows must show them title-cased.
        assertNotNull(shown("Mita Roy"));
        assertNotNull(shown("Rafi Roy"));
        assertTrue(home.findViewById(R.id.BTN_back).isEnabled());
        // Back must empty the fragment back stack, and the home logo must show again.
        click(home, R.id.BTN_back);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void myProfileSavesNameAndPhones() {
        drawer(home, R.id.myprofile);
        assertEquals("karim roy", ((EditText) home.findViewById(R.id.editParentName)).getText().toString());
        // "0171" fails the phone check, so save only toasts and asks for nothing.
        type(home, R.id.editEmergency2, "0171");
        click(home, R.id.btn_save);
        assertEquals(home.getString(R.string.please_give_correct_ph), ShadowToast.getTextOfLatestToast());
        type(home, R.id.editParentName, "Karim Uddin");
        type(home, R.id.editEmergency2, "01822222222");
        click(home, R.id.btn_save);
        // Valid input asks for confirmation, and only BUTTON_POSITIVE writes. The typed "Karim
        // Uddin" is stored lower-cased in the parent record and the parentname pref, and phone2
        // goes to the current child's record.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("karim uddin", School.get("r_parent/p_9/guardian_name"));
        assertEquals("01822222222", School.get("r_student/7/a/s_7_a_3/phone2"));
        assertEquals("karim uddin", School.pref("parentname"));
    }

    @Test
    public void profileRefusesABlankNameAndTwoBlankPhones() {
        drawer(home, R.id.myprofile);
        // A single space counts as blank. After the alert the box is refilled with the stored
        // "karim roy", so the next save passes the name check.
        type(home, R.id.editParentName, " ");
        click(home, R.id.btn_save);
        assertEquals(home.getString(R.string.name_can_not_be_blank), alert());
        assertEquals("karim roy", ((EditText) home.findViewById(R.id.editParentName)).getText().toString());
        // With phone1 cleared and phone2 already empty, confirming gives the one-phone toast and
        // leaves phone1's stored value alone.
        type(home, R.id.editEmergency1, "");
        click(home, R.id.btn_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.please_give_one_phone), ShadowToast.getTextOfLatestToast());
        assertEquals("01711111111", School.get("r_student/7/a/s_7_a_3/phone1"));
    }

    @Test
    public void parentDetailsTakeTheSchoolsFieldsAndSaveValues() {
        // One field, f1, published to everyone; its value box is the first EditText in
        // info_container, and the value is saved under the parent record at the same key f1.
        School.put("parent_info_data/parent_info_status", map("total_node", 1, "last_node_number", 1,
                "total_node_admin_publish", 1, "total_node_all_publish", 1));
        School.put("parent_info_data/parent_info/f1/heading", "Occupation");
        drawer(home, R.id.parentDetails);
        assertNotNull(shown("Occupation"));
        first(home.findViewById(R.id.info_container), EditText.class).setText("farmer");
        click(home, R.id.btn_save);
        assertEquals("farmer", School.get("r_parent/p_9/parent_info_data/parent_info/f1/value"));
    }

    @Test
    public void emergencyNumbersGoToTheStudentAndTheParent() {
        drawer(home, R.id.myEmergencyNo);
        // phone1 is prefilled from the current child's record; "123" is refused before any dialog.
        assertEquals("01711111111", ((EditText) home.findViewById(R.id.editEmergency1)).getText().toString());
        type(home, R.id.editEmergency1, "123");
        click(home, R.id.btn_change);
        assertEquals(home.getString(R.string.please_give_correct_ph), ShadowToast.getTextOfLatestToast());
        type(home, R.id.editEmergency1, "01933333333");
        click(home, R.id.btn_change);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The confirmed number is written to both the child's and the parent's phone1.
        assertEquals("01933333333", School.get("r_student/7/a/s_7_a_3/phone1"));
        assertEquals("01933333333", School.get("r_parent/p_9/phone1"));
    }

    /** A registered child whose record holds no phones yet: both phone screens open with blank boxes. */
    @Test
    public void phoneScreensOpenForAChildWithNoPhones() {
        // Repoints child_0 to roll 5, whose record has no phone fields; the name still comes from
        // the parent record.
        School.put("r_parent/p_9/child_id/child_0/StudentID", "s_7_a_5");
        drawer(home, R.id.myprofile);
        assertEquals("", ((EditText) home.findViewById(R.id.editEmergency1)).getText().toString());
        assertEquals("karim roy", ((EditText) home.findViewById(R.id.editParentName)).getText().toString());
        drawer(home, R.id.myEmergencyNo);
        assertEquals("", ((EditText) home.findViewById(R.id.editEmergency1)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void requestToTheClassTeacherReachesTheAdminsRequests() {
        // The class teacher of 7 a is t7, so the request is flagged under r_admin/t7 after an
        // empty send is refused.
        School.put("class_teacher/7/a", map("id", "t7", "name", "rina das"));
        drawer(home, R.id.request_teacher);
        click(home, R.id.btn_msgSend);
        assertEquals(home.getString(R.string.empty_message_cannot_send), ShadowToast.getTextOfLatestToast());
        type(home, R.id.request_text, "Please call me");
        click(home, R.id.btn_msgSend);
        started(HomeScreen.class);
        // parent_request maps request ids to true; with one request sent, the first key is its id.
        Map<?, ?> flags = (Map<?, ?>) School.get("r_admin/t7/parent_request");
        String requestId = (String) flags.keySet().iterator().next();
        assertEquals(true, flags.get(requestId));
        // The admin's device has no copy of the file: it comes from storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "school_data/preq/" + requestId + ".json").delete());

        // delete() returning true shows the sender kept a local copy. Prefs and roles then switch
        // to admin t7 before Admin_homescreen is built, so it loads t7's requests.
        School.prefs("type", "r_admin", "ID", "t7");
        School.roles("t7");
        Admin_homescreen admin = Robolectric.buildActivity(Admin_homescreen.class).setup().get();
        School.idle();
        drawer(admin, R.id.Admin_parent_request);
        assertNotNull(find(admin.findViewById(R.id.msgContainer), "Please call me"));
    }

    /** The request file carries the type picked in the spinner: Complain is the second, 2. */
    @Test
    public void requestCarriesTheChosenType() {
        School.put("class_teacher/7/a", map("id", "t7", "name", "rina das"));
        drawer(home, R.id.request_teacher);
        ((Spinner) home.findViewById(R.id.spinner_request_type)).setSelection(1);
        // Selection index 1 must be written as message_type 2.
        School.idle();
        type(home, R.id.request_text, "The bus is late");
        click(home, R.id.btn_msgSend);
        String requestId = (String) ((Map<?, ?>) School.get("r_admin/t7/parent_request")).keySet().iterator().next();
        String json = NoticeSendTest.stored(AppState.databaseRootName + "/parent_request/" + requestId + ".json");
        // The stored JSON is the assertion message, so a failure prints it; the match includes the
        // space after the colon and the trailing comma.
        assertTrue(json, json.contains("\"message_type\": 2,"));
    }

    @Test
    public void schoolInfoShowsThePublishedFields() {
        // Both fields count as admin-published, but the all-publish counter is 1: 1965 from i1
        // must show, and "unpublished" from i2 must give null.
        School.put("school_info_data/school_info_status", map("total_node", 2, "last_node_number", 2,
                "total_node_admin_publish", 2, "total_node_all_publish", 1));
        School.put("school_info_data/school_info", map("i1", map("heading", "Founded", "value", "1965"),
                "i2", map("heading", "Motto", "value", "unpublished")));
        drawer(home, R.id.school_info);
        assertNotNull(shown("1965"));
        assertEquals(null, shown("unpublished"));
    }

    /** No field yet, with the counters Create Structure writes first: the parent is told so. */
    @Test
    public void schoolInfoWithNoFieldsYet() {
        // All four counters are 0 and there are no field nodes: the parent gets the available-soon
        // alert, and StudentAttendanceTest.untouchable must be false for the home screen.
        School.put("school_info_data/school_info_status", map("total_node", 0, "last_node_number", 0,
                "total_node_admin_publish", 0, "total_node_all_publish", 0));
        drawer(home, R.id.school_info);
        assertEquals(home.getString(R.string.school_info_avaable_soon), alert());
        assertFalse(StudentAttendanceTest.untouchable(home));
    }

    @Test
    public void childrenProfileTakesTheSchoolsFieldsAndSavesValues() {
        // One field, f1 "Hobby"; its value is saved under the current child s_7_a_3 at the same
        // key, and HomeScreen stays open.
        School.put("student_info_data/student_info_status", map("total_node", 1, "last_node_number", 1,
                "total_node_admin_publish", 1, "total_node_all_publish", 1));
        School.put("student_info_data/student_info/f1/heading", "Hobby");
        drawer(home, R.id.childrenprofile);
        assertNotNull(shown("Hobby"));
        first(home.findViewById(R.id.studentContainer), EditText.class).setText("chess");
        click(home, R.id.btn_save);
        assertEquals("chess", School.get("r_student/7/a/s_7_a_3/student_info_data/student_info/f1/value"));
        assertFalse(home.isFinishing());
    }
}
