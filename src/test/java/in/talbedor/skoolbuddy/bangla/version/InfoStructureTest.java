/*
 * Drives the admin screens that build, view and publish the parent-info and student-info field
 * structures, and the parent's child-profile screen that reads the published fields. Fields live
 * under kind + "_info_data/" + kind + "_info/n" and counters under kind + "_info_status", so the
 * helpers serve both kinds with the kind string swapped. Some tests open a screen before its reads
 * return, to check that add waits for stored fields and that back leaves the home screen usable.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.answer;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.admin;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.all;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.root;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.structure;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D5-D10: the parent-info and student-info structures, their views and publishing. */
@RunWith(RobolectricTestRunner.class)
public class InfoStructureTest {

    @Before
    public void setUp() {
        School.open();
    }

    /** Add two fields, name one, save, then delete the other. */
    private void createStructure(String kind, int item) {
        Admin_homescreen a = admin(item);
        click(root(a), R.id.btn_add);
        click(root(a), R.id.btn_add);
        all(a.findViewById(R.id.info_container), EditText.class).get(0).setText("Blood group");
        click(root(a), R.id.btn_save);
        // Saving with the second heading empty gives the alert, yet field 1's heading is already
        // stored, as the next line checks.
        assertEquals(a.getString(R.string.one_or_more_heading_are_empty), alert());
        assertEquals("Blood group", School.get(kind + "_info_data/" + kind + "_info/1/heading"));
        all(a.findViewById(R.id.info_container), CheckBox.class).get(1).setChecked(true);
        click(root(a), R.id.btn_del);
        assertNull(School.get(kind + "_info_data/" + kind + "_info/2"));
        assertEquals(1L, School.get(kind + "_info_data/" + kind + "_info_status/total_node"));
        // After deleting field 2, total_node drops to 1 but last_node_number stays at 2, so the
        // two counters differ once a field is deleted.
        assertEquals(2L, School.get(kind + "_info_data/" + kind + "_info_status/last_node_number"));
    }

    @Test
    public void parentInfoStructure() {
        createStructure("parent", R.id.ParentInfo_Create_Structure);
    }

    @Test
    public void studentInfoStructure() {
        createStructure("student", R.id.StudentInfo_Create_Structure);
    }

    /** Picks a drawer item and builds its screen, before any of the screen's reads return. */
    private static Admin_homescreen openUnloaded(int item) {
        // The item is selected through the listener and the pending transactions run without
        // idling. The fragment therefore exists while none of its reads have returned.
        School.roles("T1");
        Admin_homescreen a = School.admin("T1", "rahim uddin").get();
        ((NavigationView.OnNavigationItemSelectedListener) a).onNavigationItemSelected(
                ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(item));
        a.getSupportFragmentManager().executePendingTransactions();
        return a;
    }

    /** Add waits for the stored fields, so a new field never takes the key of field 1. */
    @Test
    public void addWaitsForTheStoredFields() {
        structure("student", 0, 0, "Blood group");
        Admin_homescreen a = openUnloaded(R.id.StudentInfo_Create_Structure);
        // Before the stored fields arrive, the add button is disabled.
        assertFalse(root(a).findViewById(R.id.btn_add).isEnabled());
        School.idle();
        click(root(a), R.id.btn_add);
        assertEquals("Blood group", School.get("student_info_data/student_info/1/heading"));
        // With field 1 loaded, the added field takes key 2 with an empty heading, and field 1
        // keeps its heading.
        assertEquals("", School.get("student_info_data/student_info/2/heading"));
    }

    /** Back before the publish screen's reads return: the home screen stays and takes taps. */
    @Test
    public void leavingThePublishScreenBeforeItLoads() {
        structure("student", 1, 0, "Blood group", "Height");
        Admin_homescreen a = openUnloaded(R.id.StudentInfo_Publish);
        a.onBackPressed();
        School.idle();
        // untouchable returning false means the home screen still accepts taps after the early
        // back.
        assertFalse(StudentAttendanceTest.untouchable(a));
    }

    /** The same for school info: the input screen with no structure yet, then the publish screen. */
    @Test
    public void leavingTheSchoolInfoScreensBeforeTheyLoad() {
        for (int item : new int[] {R.id.SchoolInfo_Input, R.id.SchoolInfo_Publish}) {
            Admin_homescreen a = openUnloaded(item);
            a.onBackPressed();
            School.idle();
            assertFalse(StudentAttendanceTest.untouchable(a));
            // After the first pass a school structure is seeded, so the publish pass runs with a
            // structure present.
            structure("school", 1, 0, "Principal");
        }
    }

    @Test
    public void parentInfoViewShowsTheReviewedHeadings() {
        structure("parent", 1, 0, "Occupation", "Income");
        Admin_homescreen a = admin(R.id.ParentInfo_View);
        // The structure is seeded with two headings, but the parent view shows only Occupation,
        // under the label "Fields: 1 1".
        assertEquals("Fields: 1 1|Occupation|", texts(a.findViewById(R.id.dataContainer)));
    }

    @Test
    public void studentInfoViewShowsTheReviewedHeadings() {
        structure("student", 1, 0, "Blood group", "Height");
        Admin_homescreen a = admin(R.id.StudentInfo_View);
        assertEquals("Fields: 1|Blood group|", texts(a.findViewById(R.id.dataContainer)));
    }

    /** Review, refuse to publish to all once, then publish to all. */
    private void publish(String kind, int item) {
        structure(kind, 0, 0, "Blood group", "Height");
        Admin_homescreen a = admin(item);
        click(root(a), R.id.btn_teacher);
        // Confirming the teacher button sets the admin-publish count to both fields.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2L, School.get(kind + "_info_data/" + kind + "_info_status/total_node_admin_publish"));
        click(root(a), R.id.btn_parent);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining the publish-to-all dialog gives the no-change alert; confirming it on the next
        // try sets total_node_all_publish to 2.
        assertEquals(a.getString(R.string.all_users_publish_cancel_no_change), alert());
        click(root(a), R.id.btn_parent);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2L, School.get(kind + "_info_data/" + kind + "_info_status/total_node_all_publish"));
        // After publishing to all, both fields are listed in order in the second container.
        assertEquals("Fields: 1|Blood group|Fields: 2|Height|", texts(a.findViewById(R.id.dataContainer2)));
    }

    @Test
    public void parentInfoPublish() {
        publish("parent", R.id.ParentInfo_Publish);
    }

    @Test
    public void studentInfoPublish() {
        publish("student", R.id.StudentInfo_Publish);
    }

    @Test
    public void newlyPublishedFieldsKeepTheChildsSavedValues() {
        structure("student", 2, 2, "Blood group", "Height");
        String child = "r_student/5/A/s_5_A_7/student_info_data/";
        // The child has a saved value only for field 1, with its own total_node of 1.
        School.put(child + "student_info_status/total_node", 1);
        School.put(child + "student_info/1/heading", "Blood group");
        School.put(child + "student_info/1/value", "O+");
        // The parent preferences point at class 5, section A, roll 7, so the profile reads the
        // child seeded above.
        School.prefs("type", "r_parent", "ID", "P1", "studentclass", "5", "studentsection", "A", "studentroll", "7",
                "studentname", "karim", "parentname", "rahim");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        School.idle();
        School.drawer(home, R.id.childrenprofile);
        // Opening the profile keeps the saved O+ and writes an empty value for the newly published
        // Height.
        assertEquals("O+", School.get(child + "student_info/1/value"));
        assertEquals("", School.get(child + "student_info/2/value"));
        assertEquals("Blood group|O+|Height||", texts(home.findViewById(R.id.studentContainer)));
    }

    /** A structure not yet published to all: the child's profile opens empty and takes taps. */
    @Test
    public void childrenProfileWithNothingPublishedTakesTaps() {
        structure("student", 1, 0, "Blood group");
        School.prefs("type", "r_parent", "ID", "P1", "studentclass", "5", "studentsection", "A", "studentroll", "7",
                "studentname", "karim", "parentname", "rahim");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        School.idle();
        School.drawer(home, R.id.childrenprofile);
        // Nothing is published to all, so the child's container shows no text.
        assertEquals("", texts(home.findViewById(R.id.studentContainer)));
        assertFalse(StudentAttendanceTest.untouchable(home));
    }
}
