/*
 * Drives the admin emergency-call flow on Admin_homescreen with Robolectric. Each test opens the
 * drawer item, picks the first entry on two successive lists, opens the student list and taps
 * students by index. The first test follows the screen the home screen starts and checks its text
 * and the call intent. The second checks how many selected students the next button allows.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.click;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.home;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.tap;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.view;
import static in.talbedor.skoolbuddy.bangla.version.NoticeViewTest.texts;
import static in.talbedor.skoolbuddy.bangla.version.School.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C9: the admin calls a student's guardian. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyCallTest {

    @Before
    public void setUp() {
        NoticeSendTest.seedSchool();
        // Gives the student in class 1, section a, roll 2 a second guardian number, which the
        // first test expects to see on the call screen and to dial.
        School.put("r_student/1/a/s_1_a_2/phone2", "01900000002");
    }

    @Test
    public void theChosenStudentsGuardianIsCalled() {
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Emargency_Call);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_NEXT);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_STUDENT);
        // Index 1 in the student list is the student the call screen later shows as Karim Mia,
        // roll 2.
        tap(home, R.id.LinearforStudentList, 1);
        click(home, R.id.BTN_NOTICE);
        // The permission is granted before the call screen is built, so the click on phone 2 is
        // expected to start the call intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The call screen is built from the intent the home screen started, so it receives
        // whatever the selection put into that intent.
        EmergencyCall_d1_ConnectCall call = Robolectric.buildActivity(EmergencyCall_d1_ConnectCall.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the call screen's pending reads finish before its text is compared.
        School.idle();
        assertEquals("Karim Mia\nClass:  1 Section: A Roll: 2\nGuardian phone 1: 01711000012\nGuardian phone 2: 01900000002\n",
                texts(call.findViewById(android.R.id.content)));
        call.findViewById(R.id.call_phone2).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:01900000002", dial.getDataString());
    }

    @Test
    public void theCallNeedsExactlyOneStudent() {
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Emargency_Call);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_NEXT);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_STUDENT);
        tap(home, R.id.LinearforStudentList, 0);
        // With students 0 and 1 both selected, the next button is disabled.
        tap(home, R.id.LinearforStudentList, 1);
        assertFalse(view(home, R.id.BTN_NOTICE).isEnabled());
        // Tapping student 0 again deselects it, leaving one student selected, and the button is
        // enabled again.
        tap(home, R.id.LinearforStudentList, 0);
        assertTrue(view(home, R.id.BTN_NOTICE).isEnabled());
    }
}
