/*
 * Drives the sign-up screens of the admin, teacher and parent roles under Robolectric. Each test
 * seeds records with School.put, types into fields and clicks buttons, and moves from screen to
 * screen with follow, which returns the activity the last step started. At the end it reads the
 * stored records back with School.get and the saved preferences with School.pref. setUp writes an
 * app_info entry under AppState.appInfoKey and creates two auth accounts with password secret1.
 * The happy-path tests run a whole chain from the launcher. The mistake tests start single screens
 * directly with hand-built Intent extras, to reach each alert or toast on its own.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.answer;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.School.follow;
import static in.talbedor.skoolbuddy.bangla.version.School.pin;
import static in.talbedor.skoolbuddy.bangla.version.School.start;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static in.talbedor.skoolbuddy.bangla.version.School.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A2, A4, A6: the sign-up chains of the three roles, from the launcher's choice to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        School.open();
        // The app_info record carries the number 7. The admin test later expects it back as the
        // string "7" in AppState.versionCode, so these two values must change together.
        Map<String, Object> info = new HashMap<>();
        info.put("code", 7);
        info.put("name", "Test School");
        info.put("link", School.URL);
        FirebaseDatabase.getInstance().getReference().child("app_info").child(AppState.appInfoKey).setValue(info);
        // Only the admin and parent logins get auth accounts, with their IDs A1 and P1 inside the
        // addresses. The teacher tests instead store teacher_password in the database and check
        // the typed password against that.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a_A1@hotmail.com", "secret1");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("p_P1sb_17t@parents.example", "secret1");
        // createUserWithEmailAndPassword returns a Task and does not finish at once. School.idle
        // is run after these calls, as the tests do after their own actions, before anything
        // relies on the accounts.
        School.idle();
    }

    /**
     * Builds and sets up the launcher, idles, then clicks the role button given by its view id.
     * Callers then pick up the screen that the click started with follow.
     */
    private static Activity launcher(int choice) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        School.idle();
        main.findViewById(choice).performClick();
        return main;
    }

    @Test
    public void adminSignsUpAndReachesTheAdminHome() {
        School.put("r_admin/A1/flag", false);
        launcher(R.id.btnAdmin);
        Activity id = follow(Admin_b1_Registration_IDInput.class);
        type(id, R.id.textTeacherID, "A1");
        click(id, R.id.teacherIDButton);
        Activity password = follow(Admin_c1_Registration_PasswordInput.class);
        type(password, R.id.textTeacherPassword, "secret1");
        click(password, R.id.teacherPasswordButton);
        Activity name = follow(Admin_a1_Registration_NameInput.class);
        type(name, R.id.textTeacherName, "Rahim Uddin");
        click(name, R.id.teacherNameButton);
        // Both PIN entries match, so the second PIN screen goes on to the admin home instead of
        // the mismatch alert.
        pin(follow(Admin_e1_Registration_mPIN_1_Input.class), "1234");
        pin(follow(Admin_f1_Registration_mPIN_2_Input.class), "1234");
        started(Admin_homescreen.class);
        // The name is typed as "Rahim Uddin" but expected in lower case, both in the admin record
        // and in the studentname preference. The flag now reads true.
        assertEquals("rahim uddin", School.get("r_admin/A1/teacher_name"));
        assertEquals("1234", School.get("r_admin/A1/pin"));
        assertEquals(true, School.get("r_admin/A1/flag"));
        assertEquals("r_admin", School.pref("type"));
        assertEquals("A1", School.pref("ID"));
        assertEquals("rahim uddin", School.pref("studentname"));
        // This ties back to the code 7 written in setUp.
        assertEquals("7", AppState.versionCode);
    }

    @Test
    public void adminSignUpMistakesGiveTheCodesMessages() {
        // The ID screen is built on its own, and the button is clicked with the field still empty,
        // which gives the enter-your-ID alert.
        Activity id = Robolectric.buildActivity(Admin_b1_Registration_IDInput.class).setup().get();
        click(id, R.id.teacherIDButton);
        assertEquals(id.getString(R.string.Please_Enter_Your_ID), alert());

        // This starts the password screen with tID A1 and skips the ID step. Five characters gives
        // the six-character alert. A longer but wrong password gets past that length check and
        // shows an invalid-password toast, not an alert.
        Activity password = start(Admin_c1_Registration_PasswordInput.class, new Intent().putExtra("tID", "A1"));
        type(password, R.id.textTeacherPassword, "short");
        click(password, R.id.teacherPasswordButton);
        assertEquals(password.getString(R.string.Password_Should_Be_6_Character), alert());
        type(password, R.id.textTeacherPassword, "wrong-one");
        click(password, R.id.teacherPasswordButton);
        assertEquals(password.getString(R.string.Invalid_Password), ShadowToast.getTextOfLatestToast());
        // With the flag now set true, the right password reaches the already-registered alert.
        School.put("r_admin/A1/flag", true);
        type(password, R.id.textTeacherPassword, "secret1");
        click(password, R.id.teacherPasswordButton);
        assertEquals(password.getString(R.string.User_Already_Register_To_Another_Device), alert());

        // No account was created for B9 in setUp. Even with the shared password, the test expects
        // the ID mismatch alert.
        Activity unknown = start(Admin_c1_Registration_PasswordInput.class, new Intent().putExtra("tID", "B9"));
        type(unknown, R.id.textTeacherPassword, "secret1");
        click(unknown, R.id.teacherPasswordButton);
        assertEquals(unknown.getString(R.string.User_ID_Mess_Match_Try_Again), alert());

        // The first PIN arrives as the int extra 1234, so entering 4321 gives the mismatch alert.
        // Its positive button goes back to the first PIN screen, and the tID is still carried
        // along.
        Activity second = start(Admin_f1_Registration_mPIN_2_Input.class,
                new Intent().putExtra("tID", "A1").putExtra("Name", "rahim").putExtra("pin", 1234));
        pin(second, "4321");
        assertEquals(second.getString(R.string.mpin_not_match_try_again), alert());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("A1", follow(Admin_e1_Registration_mPIN_1_Input.class).getIntent().getStringExtra("tID"));
    }

    @Test
    public void teacherSignsUpAndReachesTheHomeScreen() {
        School.put("r_teacher/T1/flag", false);
        School.put("r_teacher/T1/teacher_password", "secret1");
        launcher(R.id.btnTeacher);
        Activity id = follow(Teacher_b1_Registration_IDInput.class);
        type(id, R.id.textTeacherID, "T1");
        click(id, R.id.teacherIDButton);
        Activity name = follow(Teacher_a1_Registration_NameInput.class);
        type(name, R.id.textTeacherName, "Salma Begum");
        click(name, R.id.teacherNameButton);
        Activity password = follow(Teacher_c1_Registration_PasswordInput.class);
        type(password, R.id.textTeacherPassword, "secret1");
        click(password, R.id.teacherPasswordButton);
        pin(follow(Teacher_e1_Registration_mPIN_1_Input.class), "2468");
        pin(follow(Teacher_f1_Registration_mPIN_2_Input.class), "2468");
        follow(HomeScreen.class);
        assertEquals("salma begum", School.get("r_teacher/T1/teacher_name"));
        assertEquals("2468", School.get("r_teacher/T1/pin"));
        assertEquals(true, School.get("r_teacher/T1/flag"));
        assertEquals("r_teacher", School.pref("type"));
        assertEquals("T1", School.pref("ID"));
        assertEquals("salma begum", School.pref("studentname"));
    }

    @Test
    public void teacherSignUpMistakesGiveTheCodesMessages() {
        // The teacher screens' messages are compared as literal strings, not as string resources
        // like the admin ones.
        School.put("r_teacher/T1/teacher_password", "secret1");
        Activity password = start(Teacher_c1_Registration_PasswordInput.class,
                new Intent().putExtra("tID", "T1").putExtra("Name", "salma"));
        type(password, R.id.textTeacherPassword, "wrong-one");
        click(password, R.id.teacherPasswordButton);
        assertEquals("User Password Not Match. Please Enter Again...", alert());

        // The teacher confirm screen reads its ID from the extra "id", not "tID". After the
        // mismatch, a correct first PIN leads back to the confirm screen, which still carries id
        // T1.
        Activity second = start(Teacher_f1_Registration_mPIN_2_Input.class,
                new Intent().putExtra("id", "T1").putExtra("Name", "salma").putExtra("pin", 2468));
        pin(second, "8642");
        assertEquals("mPIN not match \nTry again...", alert());
        answer(DialogInterface.BUTTON_POSITIVE);
        pin(follow(Teacher_e1_Registration_mPIN_1_Input.class), "2468");
        assertEquals("T1", follow(Teacher_f1_Registration_mPIN_2_Input.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aTeacherWithoutARegistrationFlagIsSentToTheAdmin() {
        // T5 has a password record but no flag record. The ID step answers with the contact-admin
        // alert, and the progress bar is hidden again.
        School.put("r_teacher/T5/teacher_password", "secret1");
        Activity id = start(Teacher_b1_Registration_IDInput.class, new Intent());
        type(id, R.id.textTeacherID, "T5");
        click(id, R.id.teacherIDButton);
        assertEquals("Please Contact Admin !!!", alert());
        assertEquals(View.INVISIBLE, id.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void parentSignsUpAndReachesTheHomeScreen() {
        // Parent P1 has one child whose StudentID, s_5_A_12, matches the prefs checked at the end:
        // class 5, section A, roll 12. The student's phone record lives at the path built from the
        // same parts, and it pre-fills the first emergency field.
        School.put("r_parent/p_P1/flag", false);
        School.put("r_parent/p_P1/child_id/child_0/StudentID", "s_5_A_12");
        School.put("r_parent/p_P1/child_id/child_0/name", "karim");
        School.put("r_parent/p_P1/child_id/child_0/d_o_b", "5032010");
        School.put("r_student/5/A/s_5_A_12/phone1", "0111111111");
        launcher(R.id.btnParent);
        Activity id = follow(Parent_Registration_a1_InputChileName.class);
        type(id, R.id.ParentID, "P1");
        click(id, R.id.IDButton);
        Activity password = follow(Parent_Registration_b1_InputChileClass.class);
        type(password, R.id.textPWD, "secret1");
        click(password, R.id.childClassButton);
        Activity birth = follow(Parent_Registration_c1_InputChileSection.class);
        // This idles before dateOfBirth sets the spinners, because dateOfBirth reads the child
        // rows inside childContener.
        School.idle();
        // Against the stored d_o_b, year position 9 gives the wrong-date-of-birth alert. Year
        // position 10, with the same day and month, lets the screen move on.
        dateOfBirth(birth, 4, 2, 9);
        click(birth, R.id.childDataofBirthButton);
        assertEquals(birth.getString(R.string.wrong_date_of_birth), alert());
        dateOfBirth(birth, 4, 2, 10);
        click(birth, R.id.childDataofBirthButton);
        Activity phones = follow(Parent_Registration_d1_InputChileRoll.class);
        assertEquals("0111111111", ((EditText) phones.findViewById(R.id.edEmergencyNo1)).getText().toString());
        // The pre-filled number is replaced. The new one is expected in both the parent record and
        // the student record.
        type(phones, R.id.edEmergencyNo1, "0123456789");
        click(phones, R.id.btn_emergencyno);
        Activity guardian = follow(Parent_Registration_e1_InputParentName.class);
        type(guardian, R.id.textParentName, "Abdul Karim");
        click(guardian, R.id.childParentName);
        pin(follow(Parent_Registration_f1_InputmPIN1_Input.class), "4321");
        pin(follow(Parent_Registration_g1_InputmPIN2_Input.class), "4321");
        follow(HomeScreen.class);
        assertEquals("0123456789", School.get("r_parent/p_P1/phone1"));
        assertEquals("0123456789", School.get("r_student/5/A/s_5_A_12/phone1"));
        assertEquals("abdul karim", School.get("r_parent/p_P1/guardian_name"));
        // The parent PIN is expected as the number 4321L, unlike the string PINs stored for admin
        // and teacher. A login_time is also written.
        assertEquals(4321L, School.get("r_parent/p_P1/pin"));
        assertEquals(true, School.get("r_parent/p_P1/flag"));
        assertNotNull(School.get("r_parent/p_P1/login_time"));
        // Each pair is a preference key and its expected value. Both parentID and ID hold P1, and
        // the names are in lower case.
        String[][] prefs = {{"type", "r_parent"}, {"parentID", "P1"}, {"ID", "P1"}, {"studentclass", "5"},
                {"studentsection", "A"}, {"studentroll", "12"}, {"studentname", "karim"}, {"parentname", "abdul karim"}};
        for (String[] pref : prefs) {
            assertEquals(pref[1], School.pref(pref[0]));
        }
    }

    /** Picks day, month and year by their positions in the first child's date-of-birth spinners. */
    private static void dateOfBirth(Activity screen, int day, int month, int year) {
        // This takes the first child row of childContener, then that row's child at index 7.
        // Children 1 to 3 of that one are the day, month and year spinners, so i + 1 skips child
        // 0. Each selection is made with animate set to false.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.childContener)).getChildAt(0)).getChildAt(7);
        int[] positions = {day, month, year};
        for (int i = 0; i < 3; i++) {
            ((Spinner) row.getChildAt(i + 1)).setSelection(positions[i], false);
        }
        School.idle();
    }
}
