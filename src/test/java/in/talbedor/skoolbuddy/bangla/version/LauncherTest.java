package in.talbedor.skoolbuddy.bangla.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.talbedor.skoolbuddy.bangla.version.classes.TeacherPIN;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static String next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallOffersTheThreeSignUps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnAdmin).performClick();
        assertEquals(Admin_b1_Registration_IDInput.class.getName(), next(activity));
        activity.findViewById(R.id.btnTeacher).performClick();
        assertEquals(Teacher_b1_Registration_IDInput.class.getName(), next(activity));
        activity.findViewById(R.id.btnParent).performClick();
        assertEquals(Parent_Registration_a1_InputChileName.class.getName(), next(activity));
    }

    @Test
    public void signedUpUserGoesToThePinScreenOfTheSchoolDatabase() {
        Map<String, Object> info = new HashMap<>();
        info.put("code", 7);
        info.put("name", "Test School");
        info.put("link", School.URL);
        FirebaseDatabase.getInstance().getReference().child("app_info").child(AppState.userTypeCode).setValue(info);
        String[][] roles = {{"r_admin", AdminPIN.class.getName()}, {"r_teacher", TeacherPIN.class.getName()},
                {"r_parent", ParentPIN.class.getName()}, {"r_student", HomeScreen.class.getName()}};
        for (String[] role : roles) {
            School.prefs("type", role[0]);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(role[1], next(activity));
        }
        assertEquals(School.URL, AppState.appInstanceName);
        assertEquals("7", AppState.selectedClassIndex);
    }

    @Test
    public void signedUpUserWithoutTheSchoolsAppInfoIsToldToContactTheAdmin() {
        School.prefs("type", "r_admin");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_contact_admin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
