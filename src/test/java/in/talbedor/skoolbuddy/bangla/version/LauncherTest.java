/*
 * Builds MainActivity to check launch routing. With no role preference, its three buttons open the
 * admin, teacher and parent sign-up screens. With a role and the school's app_info entry, it takes
 * the database URL and version code from that entry and starts the role's PIN screen, or
 * HomeScreen for a student. Without the entry it toasts please_contact_admin and starts nothing.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.nextStarted;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.talbedor.skoolbuddy.bangla.version.classes.TeacherPIN;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        School.tapsNeedSize();
    }

    @Test
    public void freshInstallOffersTheThreeSignUps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        School.idle();
        activity.findViewById(R.id.btnAdmin).performClick();
        started(Admin_b1_Registration_IDInput.class);
        activity.findViewById(R.id.btnTeacher).performClick();
        started(Teacher_b1_Registration_IDInput.class);
        activity.findViewById(R.id.btnParent).performClick();
        started(Parent_Registration_a1_InputChileName.class);
    }

    @Test
    public void signedUpUserGoesToThePinScreenOfTheSchoolDatabase() {
        Map<String, Object> info = new HashMap<>();
        // The entry's code 7 becomes AppState.versionCode "7", and its link becomes
        // AppState.databaseUrl.
        info.put("code", 7);
        info.put("name", "Test School");
        info.put("link", School.URL);
        FirebaseDatabase.getInstance().getReference().child("app_info").child(AppState.appInfoKey).setValue(info);
        // Each role is paired with the class name of the screen it should reach.
        String[][] roles = {{"r_admin", AdminPIN.class.getName()}, {"r_teacher", TeacherPIN.class.getName()},
                {"r_parent", ParentPIN.class.getName()}, {"r_student", HomeScreen.class.getName()}};
        for (String[] role : roles) {
            School.prefs("type", role[0]);
            // A fresh MainActivity is built for each role, after the type preference is changed,
            // and nextStarted reads the screen it started.
            Robolectric.buildActivity(MainActivity.class).setup();
            School.idle();
            assertEquals(role[1], nextStarted().getComponent().getClassName());
        }
        assertEquals(School.URL, AppState.databaseUrl);
        assertEquals("7", AppState.versionCode);
    }

    @Test
    public void signedUpUserWithoutTheSchoolsAppInfoIsToldToContactTheAdmin() {
        School.prefs("type", "r_admin");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        School.idle();
        assertEquals(activity.getString(R.string.please_contact_admin), ShadowToast.getTextOfLatestToast());
        // Apart from the toast, no screen is started when the school's app_info entry is missing.
        assertNull(nextStarted());
    }
}
