/*
 * Tests the admin's role-assignment and class-teacher screens. Each screen is opened through
 * SchoolInfoTest.admin with a menu id, and spinners are chosen by label through
 * RoutineTest.select. setUp turns on Robolectric's real spinner selection and seeds two staff
 * names, T1 and T2, and tearDown clears the property. The role tests give T2 a full assign_role
 * map built from School.ROLES. They check that a switch writes its single role. They also check
 * that New | Change | Reset and the advance screen move attendance_level_flag between 0, 2 and 4.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.RoutineTest.select;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.admin;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** D15-D17: staff roles, the attendance power level and class teachers. */
@RunWith(RobolectricTestRunner.class)
public class StaffRoleTest {

    @Before
    public void setUp() {
        // The property is set before School.open and before any screen is built. It is cleared in
        // tearDown, so other test classes run without it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        School.open();
        School.put("r_admin/T1/teacher_name", "rahim uddin");
        School.put("r_admin/T2/teacher_name", "karim mia");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Staff T2, with no role but New | Change | Reset as given. */
    private static void staffT2(boolean newChangeReset) {
        // Every role in School.ROLES starts false, so the switches' state comes only from this
        // map. Only New | Change | Reset takes the argument.
        Map<String, Object> roles = new HashMap<>();
        for (String role : School.ROLES) {
            roles.put(role, false);
        }
        roles.put("New | Change | Reset", newChangeReset);
        School.put("r_admin/T2/assign_role", roles);
    }

    @Test
    public void switchesWriteTheRolesAndAdvanceSetsThePowerLevel() {
        staffT2(false);
        // The spinner offers the stored names with each word capitalised, so "karim mia" is
        // selected as "Karim Mia".
        School.put("staff_list/0", "T1");
        School.put("staff_list/1", "T2");
        Admin_homescreen a = admin(R.id.Admin_staff_assignRose);
        select(a, R.id.spinner_sftaff_name, "Karim Mia");
        click(root(a), R.id.switch_routine_create);
        assertEquals(true, School.get("r_admin/T2/assign_role/Routine_Create"));
        // Advance opens with the heading "Karim Mia(T2)", and the level is 0 while New | Change |
        // Reset is off. Choosing view-only in that state only shows a toast.
        click(root(a), R.id.btn_advance_option);
        assertEquals("Karim Mia(T2)", ((TextView) a.findViewById(R.id.heading)).getText().toString());
        assertEquals(0L, School.get("r_admin/T2/power_level_flag/attendance_level_flag"));
        click(root(a), R.id.radioButton_ViewOnly);
        assertEquals(a.getString(R.string.please_click_on_NewChangeReset), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        School.idle();
        // Turning New | Change | Reset on sets the level to 4. Reopening Advance then shows the
        // all-attendance radio checked.
        click(root(a), R.id.switch_new_change_reset);
        assertEquals(4L, School.get("r_admin/T2/power_level_flag/attendance_level_flag"));
        click(root(a), R.id.btn_advance_option);
        assertTrue(((RadioButton) a.findViewById(R.id.radioButton_attendance_all)).isChecked());
        click(root(a), R.id.radioButton_view_attendance);
        // Saving view-attendance writes 2. Choosing all again, saving and backing out has to leave
        // 4. That is checked only after the pending fragment transactions have run and School.idle
        // has returned.
        click(root(a), R.id.btn_save);
        assertEquals(2L, School.get("r_admin/T2/power_level_flag/attendance_level_flag"));
        assertEquals(a.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        click(root(a), R.id.radioButton_attendance_all);
        root(a).findViewById(R.id.btn_save).performClick();
        a.onBackPressed();
        a.getSupportFragmentManager().executePendingTransactions();
        School.idle();
        assertEquals(4L, School.get("r_admin/T2/power_level_flag/attendance_level_flag"));
    }

    @Test
    public void showingAStaffMembersRolesKeepsThePowerLevel() {
        // New | Change | Reset is already on and level 2 is stored, and merely opening the screen
        // must leave the level at 2.
        staffT2(true);
        School.put("r_admin/T2/power_level_flag/attendance_level_flag", 2);
        School.put("staff_list/0", "T2");
        Admin_homescreen a = admin(R.id.Admin_staff_assignRose);
        assertTrue(((android.widget.Switch) a.findViewById(R.id.switch_new_change_reset)).isChecked());
        assertEquals(2L, School.get("r_admin/T2/power_level_flag/attendance_level_flag"));
    }

    /** A staff member whose roles were never set shows every switch off; Advance with no staff listed does nothing. */
    @Test
    public void staffWithoutRolesShowAllOffAndAdvanceNeedsAStaffMember() {
        Admin_homescreen a = admin(R.id.Admin_staff_assignRose);
        // With no staff_list, Advance adds no fragment with the tag "advance".
        click(root(a), R.id.btn_advance_option);
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("advance"));
        School.put("staff_list/0", "T2");
        // After T2 is listed, the screen is rebuilt. T2's assign_role was never seeded, and the
        // switch shows off.
        a = admin(R.id.Admin_staff_assignRose);
        assertFalse(((android.widget.Switch) a.findViewById(R.id.switch_new_change_reset)).isChecked());
    }

    @Test
    public void assignAClassTeacher() {
        // Seeds class 5 with sections A and B, which the spinners then offer as "5" and "B".
        // Clicking assign before a class is chosen only shows the select-class toast.
        School.put("student_count/5/A", 40);
        School.put("student_count/5/B", 38);
        Admin_homescreen a = admin(R.id.Admin_staff_assignClassTeacher);
        click(root(a), R.id.btn_assign);
        assertEquals(a.getString(R.string.please_select_class), ShadowToast.getTextOfLatestToast());
        select(a, R.id.spinner_class, "5");
        select(a, R.id.spinner_section, "B");
        select(a, R.id.spinner_teachername, "Karim Mia");
        click(root(a), R.id.btn_assign);
        // The assignment writes the ID and the display name under class_teacher/5/B and shows
        // "Class:5B (Karim Mia)".
        assertEquals("T2", School.get("class_teacher/5/B/id"));
        assertEquals("Karim Mia", School.get("class_teacher/5/B/name"));
        assertEquals("Class:5B (Karim Mia)", ((TextView) a.findViewById(R.id.txtAssign)).getText().toString());
    }
}
