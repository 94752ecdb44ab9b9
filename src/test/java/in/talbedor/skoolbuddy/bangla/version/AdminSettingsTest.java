/*
 * Robolectric tests that open admin settings screens from the drawer, type into their fields, tap
 * buttons, answer the confirmation dialogs and then check the stored database values, the saved
 * preferences and the toasts or alerts shown.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.answer;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.admin;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** D18-D20: the helpline number, the admin's profile and the billing lookup. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingsTest {

    /**
     * School.open runs before each test, so the seeded name below is the only admin data a test
     * starts with.
     */
    @Before
    public void setUp() {
        School.open();
        School.put("r_admin/T1/teacher_name", "rahim uddin");
    }

    @Test
    public void changeTheHelplineNumber() {
        School.put("school_contact_no/phone1", "01711000000");
        // The number seeded above must already be in the field when the screen opens.
        Admin_homescreen a = admin(R.id.School_Helpline);
        EditText number = a.findViewById(R.id.txt_helpline);
        assertEquals("01711000000", number.getText().toString());
        // "12345" is rejected with a toast before any dialog appears, while the padded number
        // later is saved without its spaces.
        number.setText("12345");
        click(root(a), R.id.btn_change);
        assertEquals(a.getString(R.string.please_give_correct_number), ShadowToast.getTextOfLatestToast());
        number.setText(" 01811222333 ");
        click(root(a), R.id.btn_change);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("01811222333", School.get("school_contact_no/phone1"));
        assertEquals(a.getString(R.string.help_line_number_change), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeTheAdminsName() {
        Admin_homescreen a = admin(R.id.Admin_Profile);
        EditText name = a.findViewById(R.id.editTeacherName);
        // The name is stored in lower case but shown in title case.
        assertEquals("Rahim Uddin", name.getText().toString());
        // A blank name still gets the confirmation dialog, and the empty-name alert comes only
        // after Yes is pressed.
        name.setText(" ");
        click(root(a), R.id.btn_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.name_cannot_be_empty), alert());
        name.setText("Rahim Uddin Ahmed");
        click(root(a), R.id.btn_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        // A saved name is written in lower case, both to the database and to the "studentname"
        // preference.
        assertEquals("rahim uddin ahmed", School.get("r_admin/T1/teacher_name"));
        assertEquals("rahim uddin ahmed", School.pref("studentname"));
        name.setText("Rahim");
        click(root(a), R.id.btn_save);
        // This save clicks the dialog button and runs a single main-looper task instead of calling
        // answer(), then presses Back before checking the preference.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        a.onBackPressed();
        a.getSupportFragmentManager().executePendingTransactions();
        School.idle();
        assertEquals("rahim", School.pref("studentname"));
        assertFalse(StudentAttendanceTest.untouchable(a));
    }

    @Test
    public void billingLookupRunsItsGo() {
        // The permission is seeded for T1 so the billing item is usable. The test makes no
        // assertion and passes as long as tapping Go throws nothing.
        School.put("Billing/assign_billing_permission/T1", true);
        Admin_homescreen a = admin(R.id.Student_Billing);
        click(root(a), R.id.btn_go);
    }
}
