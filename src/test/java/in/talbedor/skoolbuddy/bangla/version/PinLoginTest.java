/*
 * For each stored user type, this test seeds the prefs and the PIN node, starts the matching PIN
 * screen and types four digits with School.pin. It then checks which activity the app started
 * next, or which alert or toast it showed. nextStarted takes intents off the application's
 * started-activity queue, so a null after a wrong PIN shows that nothing more was started. setUp
 * only opens the school; each test seeds its own data.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.nextStarted;
import static in.talbedor.skoolbuddy.bangla.version.School.pin;
import static in.talbedor.skoolbuddy.bangla.version.School.start;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import in.talbedor.skoolbuddy.bangla.version.classes.TeacherPIN;

/** A3, A5, A7: a signed-up user's PIN screen, as the launcher opens it for the stored type. */
@RunWith(RobolectricTestRunner.class)
public class PinLoginTest {

    @Before
    public void setUp() {
        School.open();
    }

    /**
     * Resolves both string resources through the application and compares them with the latest
     * alert's title and message.
     */
    private static void assertAlert(int title, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void adminPinOpensTheAdminHomeOrTheBlockedScreen() {
        // Type r_admin with ID A1 points the screen at the r_admin/A1 node.
        School.prefs("type", "r_admin", "ID", "A1", "studentname", "rahim");
        School.put("r_admin/A1/pin", "1234");
        School.put("r_admin/A1/teacher_name", "rahim");
        // With the flag true, the correct PIN leads to Admin_homescreen; later the same PIN with
        // the flag false leads to StudentBlockActivity.
        School.put("r_admin/A1/staff_active_flag", true);
        pin(start(AdminPIN.class, null), "1234");
        started(Admin_homescreen.class);

        // The same digits with the last two swapped must fail: the alert appears and no activity
        // is started.
        pin(start(AdminPIN.class, null), "1243");
        assertAlert(R.string.PIN_Error, R.string.mPIN_Not_Match_Try_Again);
        assertNull(nextStarted());

        School.put("r_admin/A1/staff_active_flag", false);
        pin(start(AdminPIN.class, null), "1234");
        started(StudentBlockActivity.class);
    }

    /** A digit typed, cleared and typed again counts once; sign-up stores no active flag, so that admin is let in. */
    @Test
    public void aCorrectedDigitStillOpensTheHomeOfAnAdminJustSignedUp() {
        School.prefs("type", "r_admin", "ID", "A1", "studentname", "rahim");
        School.put("r_admin/A1/pin", "1234");
        School.put("r_admin/A1/teacher_name", "rahim");
        // No staff_active_flag is written here, so the node looks as it does right after sign-up.
        AdminPIN screen = start(AdminPIN.class, null);
        // Box 3 gets 9, is emptied, then gets 3; the test expects only the final 1, 2, 3, 4 to be
        // checked.
        School.type(screen, R.id.ed_p1, "1");
        School.type(screen, R.id.ed_p2, "2");
        School.type(screen, R.id.ed_p3, "9");
        School.type(screen, R.id.ed_p3, "");
        School.type(screen, R.id.ed_p3, "3");
        School.type(screen, R.id.ed_p4, "4");
        // Lets the check that the last box triggers run before the started activity is read.
        School.idle();
        started(Admin_homescreen.class);
    }

    @Test
    public void teacherPinOpensTheHomeScreen() {
        School.prefs("type", "r_teacher", "ID", "T1", "studentname", "salma");
        // T0 holds the same PIN under another name and T3 has only a flag, so the screen has more
        // than one teacher node to look through.
        School.put("r_teacher/T0/teacher_name", "other");
        School.put("r_teacher/T0/pin", "2468");
        School.put("r_teacher/T1/teacher_name", "salma");
        School.put("r_teacher/T1/pin", "2468");
        School.put("r_teacher/T3/flag", false);
        pin(start(TeacherPIN.class, null), "2468");
        started(HomeScreen.class);
        // Exactly one HomeScreen start is expected, not one per node that matches.
        assertNull(nextStarted());

        pin(start(TeacherPIN.class, null), "8642");
        // The toast is compared with the exact text the app shows, spelling included.
        assertEquals("PIN not mathch!!!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void parentPinWritesTheLoginTimeAndOpensTheHomeScreenOrTheBlockedScreen() {
        School.prefs("type", "r_parent", "ID", "P1", "parentname", "abdul karim",
                "studentclass", "5", "studentsection", "A", "studentroll", "12");
        School.put("r_parent/p_P1/guardian_name", "abdul karim");
        // The PIN is stored as a number, yet typing "4321" must still match it.
        School.put("r_parent/p_P1/pin", 4321);
        // The active flag lives on the student node built from the class, section and roll prefs:
        // 5/A/s_5_A_12.
        School.put("r_student/5/A/s_5_A_12/student_active_flag", true);
        pin(start(ParentPIN.class, null), "4321");
        started(HomeScreen.class);
        // A correct parent PIN must write login_time under r_parent/p_P1; the node is p_ plus the
        // stored ID.
        assertNotNull(School.get("r_parent/p_P1/login_time"));

        pin(start(ParentPIN.class, null), "1234");
        assertAlert(R.string.Parent_Login, R.string.mPIN_Not_Match_Try_Again);
        assertNull(nextStarted());

        // The same correct PIN now leads to the blocked screen, because the student is inactive.
        School.put("r_student/5/A/s_5_A_12/student_active_flag", false);
        pin(start(ParentPIN.class, null), "4321");
        started(StudentBlockActivity.class);
    }
}
