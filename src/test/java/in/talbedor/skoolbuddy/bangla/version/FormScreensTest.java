/*
 * Starts registration, login and plain screens directly with an intent, fills their fields and
 * clicks through. Each test then checks the toast or alert shown, the screen opened next, and what
 * was written to the test database and preferences. The teacher tests idle after starting
 * Teacher_authentication, so its reads and account creation finish before anything is checked. The
 * last test opens the school emergency call from the parent drawer and checks that the call button
 * first asks for CALL_PHONE and dials only once it is granted.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.School.follow;
import static in.talbedor.skoolbuddy.bangla.version.School.nextStarted;
import static in.talbedor.skoolbuddy.bangla.version.School.start;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static in.talbedor.skoolbuddy.bangla.version.School.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.talbedor.skoolbuddy.bangla.version.classes.SchoolEmergencyCall;

/** A8 to A15: the form screens Android starts directly, the plain screens and the school emergency call. */
@RunWith(RobolectricTestRunner.class)
public class FormScreensTest {

    @Before
    public void setUp() {
        School.open();
    }

    @Test
    public void adminFormRegistrationWritesThePinAndOpensTheHomeScreen() {
        // Seeds admin rahim with pins 11 and 22, a phone number and an unset flag, which the
        // form's typed values are compared against.
        School.put("r_admin/rahim/pin1", 11);
        School.put("r_admin/rahim/pin2", 22);
        School.put("r_admin/rahim/phone", 1712345678L);
        School.put("r_admin/rahim/flag", false);
        Activity form = start(Admin_registration.class, new Intent());
        type(form, R.id.ed_UserName, "rahim");
        type(form, R.id.ed_PIN1, "11");
        // PIN2 is typed as 21 against the stored 22, so the first click ends in the "not correct"
        // alert and no screen is opened.
        type(form, R.id.ed_PIN2, "21");
        type(form, R.id.ed_adminPhone, "1712345678");
        type(form, R.id.ed_aminPIN, "5555");
        click(form, R.id.BTN_AdminRegistration);
        assertEquals("Giving data is not correct!!!", alert());
        type(form, R.id.ed_PIN2, "22");
        click(form, R.id.BTN_AdminRegistration);
        follow(HomeScreen.class);
        // The admin PIN typed as "5555" is stored in the database as the long 5555L, and as the
        // int 5555 in the preferences file named by Parent_authentication.preferencesName.
        assertEquals(5555L, School.get("r_admin/rahim/admin_pin"));
        assertEquals(true, School.get("r_admin/rahim/flag"));
        assertEquals("r_admin", School.pref("type"));
        assertEquals(5555, form.getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).getInt("pin", 0));
    }

    @Test
    public void adminFormLoginMatchesTheAdminPin() {
        // The studentname preference names the admin whose admin_pin the login compares against.
        // The A2 entry holds the same digits as a string.
        School.prefs("type", "r_admin", "studentname", "rahim");
        School.put("r_admin/rahim/admin_pin", 5555);
        School.put("r_admin/A2/pin", "5555");
        Activity login = start(Admin_authentication.class, new Intent());
        // Clicking with the field still empty gives the same mismatch toast as a wrong PIN.
        click(login, R.id.BTN_AdminLogin);
        assertEquals("PIN not mathch!!!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_AdminPIN, "5556");
        click(login, R.id.BTN_AdminLogin);
        assertEquals("PIN not mathch!!!", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt started a screen.
        assertNull(nextStarted());
        type(login, R.id.ed_AdminPIN, "5555");
        click(login, R.id.BTN_AdminLogin);
        follow(HomeScreen.class);
    }

    @Test
    public void teacherFormRegistrationCreatesTheAccountAndGoesOnToThePin() {
        School.put("r_teacher/T2/teacher_name", "salma");
        School.put("r_teacher/T2/teacher_password", "secret1");
        School.put("r_teacher/T2/flag", false);
        School.put("defaultauthentication/d1/name", "teacher");
        School.put("defaultauthentication/d1/password", "teacher");
        // Name, ID and password arrive as extras; the form only adds the email and the PIN.
        Activity form = start(Teacher_registration.class,
                new Intent().putExtra("Name", "Salma").putExtra("tID", "T2").putExtra("tPassword", "secret1"));
        type(form, R.id.edittextteacheremail, "salma@school.example");
        // A three-digit PIN is refused with the 4-digit toast.
        type(form, R.id.edittextteacehrpin, "135");
        click(form, R.id.btn_teacher_registration_ok);
        assertEquals("PIN should be 4 digit...", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edittextteacehrpin, "1357");
        click(form, R.id.btn_teacher_registration_ok);
        // Registration passes through Teacher_authentication, which moves on to the mPIN input
        // screen only after its reads return.
        follow(Teacher_authentication.class);
        School.idle();
        follow(Teacher_e1_Registration_mPIN_1_Input.class);
        assertEquals("1357", School.get("r_teacher/T2/pin"));
        assertEquals(true, School.get("r_teacher/T2/flag"));
        assertEquals("r_teacher", School.pref("type"));
        assertEquals("T2", School.pref("ID"));
        // Signing in with the typed email and the password from the extra shows that the account
        // was created with exactly those.
        Task<?> signIn = FirebaseAuth.getInstance().signInWithEmailAndPassword("salma@school.example", "secret1");
        School.idle();
        assertTrue(signIn.isSuccessful());
    }

    @Test
    public void teacherFormRegistrationRefusesAnUnknownTeacher() {
        // T9 has no entry in the database, so authentication ends in the Error3 unauthorized
        // toast.
        start(Teacher_authentication.class, new Intent().putExtra("Name", "nobody").putExtra("id", "T9")
                .putExtra("password", "secret1"));
        School.idle();
        assertEquals("Error3(10060): \nUnauthorized access", ShadowToast.getTextOfLatestToast());
    }

    /** A listed teacher without a name, or without a registration flag, is passed over instead of crashing the screen. */
    @Test
    public void teacherFormRegistrationPassesOverTeachersWithoutANameOrFlag() {
        // T0 has a flag but no name, and T1 has a name but no flag. Both are passed over, so T1
        // gets the same refusal as an unknown teacher.
        School.put("r_teacher/T0/flag", false);
        School.put("r_teacher/T1/teacher_name", "salma");
        School.put("r_teacher/T1/teacher_password", "secret1");
        start(Teacher_authentication.class, new Intent().putExtra("Name", "salma").putExtra("id", "T1")
                .putExtra("password", "secret1"));
        School.idle();
        assertEquals("Error3(10060): \nUnauthorized access", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherFormRegistrationStopsTheSpinnerWhenTheAccountCannotBeMade() {
        School.put("r_teacher/T2/teacher_name", "salma");
        School.put("r_teacher/T2/teacher_password", "secret1");
        School.put("r_teacher/T2/flag", false);
        School.put("defaultauthentication/d1/name", "teacher");
        School.put("defaultauthentication/d1/password", "teacher");
        // An account with this email already exists, so the screen's own attempt to create it
        // fails.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("salma@school.example", "other1");
        Activity screen = start(Teacher_authentication.class, new Intent().putExtra("Name", "salma").putExtra("id", "T2")
                .putExtra("email", "salma@school.example").putExtra("password", "secret1").putExtra("pin", "1357"));
        School.idle();
        assertEquals("Registratin fail...", ShadowToast.getTextOfLatestToast());
        // After the failure the progress bar is hidden again.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void parentFormRegistrationLinksTheChildAndOpensTheHomeScreen() {
        // The form finds the child by class 5, section A and roll 12, with the name karim.
        School.put("r_student/5/A/s_5_A_12/name", "karim");
        Activity form = start(Parent_registration.class, new Intent());
        // Fields and values are paired by index, so both arrays must stay in the same order.
        int[] fields = {R.id.editText_Class, R.id.editText_Section, R.id.editText_RollNo, R.id.editText_StudentName,
                R.id.editText_GuardianName, R.id.editText_UserName, R.id.editText_Password};
        String[] values = {"5", "A", "12", "karim", "abdul", "abdul@home.example", "secret1"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        click(form, R.id.BTN_Register);
        Activity check = follow(Parent_authentication.class);
        click(check, R.id.BTN_OK);
        follow(HomeScreen.class);
        // The parent key p_0_s_5_A_12 joins a 0 with the student key s_5_A_12. The parentID
        // preference holds it without the p_ prefix.
        assertEquals("abdul", School.get("r_parent/p_0_s_5_A_12/guardian_name"));
        assertEquals("s_5_A_12", School.get("r_parent/p_0_s_5_A_12/child_id/child_0/StudentID"));
        assertEquals("0_s_5_A_12", School.pref("parentID"));
        assertEquals("r_parent", School.pref("type"));

        // Only the name changes to rahim, while class, section and roll stay the same, so no
        // student matches and the check alerts.
        type(form, R.id.editText_StudentName, "rahim");
        click(form, R.id.BTN_Register);
        click(follow(Parent_authentication.class), R.id.BTN_OK);
        assertEquals("Student Not Found", alert());
    }

    @Test
    public void studentPinIsSavedUnderTheSchoolAndOpensTheHomeScreen() {
        Activity screen = start(StudentPIN.class, new Intent().putExtra("s_class", "5").putExtra("s_section", "A")
                .putExtra("s_roll", "12").putExtra("s_name", "karim").putExtra("s_email", "k@home.example")
                .putExtra("s_password", "secret1"));
        type(screen, R.id.ed_studentPIN, "444");
        click(screen, R.id.studentPINOK);
        assertEquals("PIN should be 4 digit...", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_studentPIN, "4444");
        click(screen, R.id.studentPINOK);
        follow(HomeScreen.class);
        // The PIN is stored under the student path built from the class, section and roll extras:
        // 5, A and 12 give r_student/5/A/s_5_A_12.
        assertEquals("4444", School.get("r_student/5/A/s_5_A_12/pin"));
        assertEquals("r_student", School.pref("type"));
        assertEquals("12", School.pref("studentroll"));
    }

    @Test
    public void emailSignInToastsTheOutcome() {
        // The account is created first, so the wrong password toasts "fail" and the right one
        // "success".
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("user@school.example", "secret1");
        Activity screen = start(LoginActity.class, new Intent());
        type(screen, R.id.etUserName, "user@school.example");
        type(screen, R.id.etUserPassword, "secret2");
        click(screen, R.id.BTN_Login);
        assertEquals("fail", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etUserPassword, "secret1");
        click(screen, R.id.BTN_Login);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plainScreensShowAndUnderConstructionReadsAndGoesHome() {
        // These two screens are only started; the test checks nothing on them beyond their start.
        start(UpdateActivity.class, new Intent());
        start(StudentBlockActivity.class, new Intent());
        // The under-construction button reads r_student/4/c and toasts the value it finds.
        School.put("r_student/4/c", "Section C");
        Activity screen = start(UnderConstructionActivity.class, new Intent());
        click(screen, R.id.btn);
        assertTrue(ShadowToast.showedToast("Section C"));
        click(screen, R.id.call_layout);
        started(HomeScreen.class);
    }

    @Test
    public void underConstructionSurvivesADoubleTap() {
        School.put("r_student/4/c", "Section C");
        Activity screen = start(UnderConstructionActivity.class, new Intent());
        // Both clicks land before any read returns. The test passes if the screen handles both
        // results and shows the after-read toast.
        screen.findViewById(R.id.btn).performClick();
        screen.findViewById(R.id.btn).performClick();
        School.idle();
        assertTrue(ShadowToast.showedToast("########### After read ########### "));
    }

    @Test
    public void schoolEmergencyCallFromTheParentDrawerCallsTheSchool() {
        School.prefs("type", "r_parent", "ID", "P1", "parentname", "abdul", "studentname", "karim");
        School.put("school_contact_no/phone1", "01712345678");
        HomeScreen home = start(HomeScreen.class, new Intent());
        // The drawer item is selected through the listener directly, rather than by tapping the
        // drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.school_emergency_call));
        SchoolEmergencyCall call = follow(SchoolEmergencyCall.class);
        School.idle();
        assertEquals("01712345678", ((TextView) call.findViewById(R.id.call_number)).getText().toString());
        click(call, R.id.call_btn);
        // Without the permission, the first click only launches the permission request and starts
        // no call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertNull(nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(call, R.id.call_btn);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:01712345678", dial.getDataString());
        // The granted click starts exactly one call intent.
        assertNull(nextStarted());
    }
}
