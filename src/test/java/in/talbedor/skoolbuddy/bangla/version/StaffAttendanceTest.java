/*
 * Tests the admin's staff screens: taking today's attendance, today's status colours, the monthly
 * summary and the active switch. setUp seeds two staff: T1 "karim" and T2 "lata". Each gets a 0
 * entry for today and a summary for this month of 5 present, 1 absent and 0 leave, and today's
 * register is left unsubmitted. setUp then builds the admin home through AdminHomeTest.home. Each
 * test opens a fragment from a menu id with open, acts on it, and reads the results back under
 * r_admin through staff. Dates come from AdminHomeTest's month and day, so seeded and asserted
 * paths share the same keys.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.click;
import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.day;
import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.month;
import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.open;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.School.find;
import static in.talbedor.skoolbuddy.bangla.version.School.map;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static in.talbedor.skoolbuddy.bangla.version.StudentAttendanceTest.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B8 to B10 and B12: staff attendance, status, monthly summary, and activating a staff member. */
@RunWith(RobolectricTestRunner.class)
public class StaffAttendanceTest {

    /**
     * The admin home is rebuilt in setUp, so each test starts from its own screen.
     */
    Admin_homescreen home;

    /** Staff T1 (Karim) and T2 (Lata), today's register not yet submitted. */
    @Before
    public void setUp() {
        School.open();
        School.put("staff_list", map("k1", "T1", "k2", "T2"));
        for (String id : new String[] {"T1", "T2"}) {
            School.put("r_admin/" + id + "/teacher_name", id.equals("T1") ? "karim" : "lata");
            // Today's entry starts at 0 for both staff. One click on Lata's box is expected to
            // turn hers into 2.
            School.put("r_admin/" + id + "/attendance/" + month() + "/" + day(), 0);
            School.put("r_admin/" + id + "/attendance_monthle_summery/" + month(),
                    map("total_present", 5, "total_absent", 1, "total_leave", 0));
        }
        School.put("staff_attendance_register/" + month() + "/" + day() + "/submit_flag", false);
        home = AdminHomeTest.home();
    }

    /**
     * Reads a record under r_admin, where staff records are kept by ID.
     */
    static Object staff(String path) {
        return School.get("r_admin/" + path);
    }

    @Test
    public void takeStaffAttendance() {
        Fragment rows = open(home, R.id.admin_staff_attendance);
        box(rows, "Lata").performClick();
        School.idle();
        // The click writes the entry at once, before the register is submitted.
        assertEquals(2L, staff("T2/attendance/" + month() + "/" + day()));
        click(rows.getView(), R.id.BTN_staff_attendance_submit);

        // Karim was left unmarked and counts as absent, and Lata counts as present, so the
        // register totals are 1 and 1. Each summary gains one on the matching side: T1's absent
        // goes from 1 to 2, and T2's present goes from 5 to 6. Leave stays at 0.
        assertEquals(map("total_absent", 1L, "total_present", 1L, "submit_flag", true),
                School.get("staff_attendance_register/" + month() + "/" + day()));
        assertEquals(map("total_present", 5L, "total_absent", 2L, "total_leave", 0L),
                staff("T1/attendance_monthle_summery/" + month()));
        assertEquals(map("total_present", 6L, "total_absent", 1L, "total_leave", 0L),
                staff("T2/attendance_monthle_summery/" + month()));
        // After submit, the admin home is started again with FLAG_ACTIVITY_CLEAR_TOP set.
        Intent next = started(Admin_homescreen.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** A later day of the month: no register entry yet, and each summary holds only the total the first submit wrote. */
    @Test
    public void aLaterDayOfTheMonthIsTakenAndCounted() {
        // Today's register is removed, and each summary is cut down to a single total. The lone
        // total goes from 1 to 2, and the other totals are not added.
        School.put("staff_attendance_register/" + month() + "/" + day(), null);
        School.put("r_admin/T1/attendance_monthle_summery/" + month(), map("total_absent", 1));
        School.put("r_admin/T2/attendance_monthle_summery/" + month(), map("total_present", 1));
        Fragment rows = open(home, R.id.admin_staff_attendance);
        // With no register entry for today, the submit button starts out enabled.
        assertTrue(rows.getView().findViewById(R.id.BTN_staff_attendance_submit).isEnabled());
        box(rows, "Lata").performClick();
        School.idle();
        click(rows.getView(), R.id.BTN_staff_attendance_submit);

        assertEquals(map("total_absent", 2L), staff("T1/attendance_monthle_summery/" + month()));
        assertEquals(map("total_present", 2L), staff("T2/attendance_monthle_summery/" + month()));
        started(Admin_homescreen.class);
    }

    @Test
    public void submittedRegisterLocksTheRows() {
        // With submit_flag true, both the submit button and Lata's row box are disabled.
        School.put("staff_attendance_register/" + month() + "/" + day() + "/submit_flag", true);
        Fragment rows = open(home, R.id.admin_staff_attendance);
        assertFalse(rows.getView().findViewById(R.id.BTN_staff_attendance_submit).isEnabled());
        assertFalse(box(rows, "Lata").isEnabled());
    }

    @Test
    public void staffStatusToday() {
        // Entry 2 is expected to show a green background behind the ID, and entry 1 a red one.
        School.put("r_admin/T2/attendance/" + month() + "/" + day(), 2);
        School.put("r_admin/T1/attendance/" + month() + "/" + day(), 1);
        Fragment status = open(home, R.id.admin_staff_status);
        assertEquals(home.getColor(R.color.statusgreen), idColour(status, "T2"));
        assertEquals(home.getColor(R.color.statusred), idColour(status, "T1"));
        assertTrue(find(status.getView(), "Lata") != null);
    }

    /** A staff member with no entry for today yet is listed unmarked on both attendance screens. */
    @Test
    public void staffWithoutTodaysEntryAreListed() {
        // With T1's entry for today removed, Karim still shows in the status list and as a box on
        // the attendance screen. The name is shown capitalised.
        School.put("r_admin/T1/attendance/" + month() + "/" + day(), null);
        assertTrue(find(open(home, R.id.admin_staff_status).getView(), "Karim") != null);
        assertTrue(box(open(home, R.id.admin_staff_attendance), "Karim") != null);
    }

    /**
     * Finds the view that shows the ID and reads the colour of its parent's background. The
     * parent's background has to be a ColorDrawable, or the cast fails.
     */
    static int idColour(Fragment status, String id) {
        return ((ColorDrawable) ((View) find(status.getView(), id).getParent()).getBackground()).getColor();
    }

    @Test
    public void staffMonthlySummary() {
        // Picking 2019 and 3 is expected to read the march2019 summary. Every figure, including
        // school_close and days, appears in the text.
        for (String id : new String[] {"T1", "T2"}) {
            School.put("r_admin/" + id + "/attendance_monthle_summery/march2019",
                    map("total_present", 18, "total_absent", 1, "total_leave", 2, "school_close", 3, "days", 24));
        }
        Fragment picker = open(home, R.id.admin_staff_summrey);
        // Only a month is picked here, so the day spinner stays invisible.
        assertEquals(View.INVISIBLE, picker.getView().findViewById(R.id.spinner_day).getVisibility());
        AdminHomeTest.pick(picker.getView(), 2019, 3, 1);
        click(picker.getView(), R.id.btn_back);
        // Each entry reads as the capitalised name, then present, absent, leave, school closed and
        // days, in that fixed order.
        assertTrue(find(AdminHomeTest.top(home).getView(),
                "Karim: \nPresent:18 Absent:1\nLeave:2 School Closed:3\nDays:24") != null);
    }

    /** The summary counts a total nothing has written yet, or a month with no summary at all, as 0. */
    @Test
    public void staffMonthlySummaryWithMissingTotals() {
        // T1 lacks leave, school_close and days, and T2 has no march2019 summary at all. Each
        // missing figure prints as 0.
        School.put("r_admin/T1/attendance_monthle_summery/march2019", map("total_present", 18, "total_absent", 1));
        Fragment picker = open(home, R.id.admin_staff_summrey);
        AdminHomeTest.pick(picker.getView(), 2019, 3, 1);
        click(picker.getView(), R.id.btn_back);
        View summary = AdminHomeTest.top(home).getView();
        assertTrue(find(summary, "Karim: \nPresent:18 Absent:1\nLeave:0 School Closed:0\nDays:0") != null);
        assertTrue(find(summary, "Lata: \nPresent:0 Absent:0\nLeave:0 School Closed:0\nDays:0") != null);
    }

    /** Sign-up stores no active flag, and the login lets such staff in: the switch shows them active. */
    @Test
    public void staffWithoutAnActiveFlagShowAsActive() {
        // Selecting spinner position 1 shows Karim, whose record has no staff_active_flag, and the
        // switch still reads checked.
        Fragment screen = open(home, R.id.Admin_staff_activateSuff);
        ((Spinner) screen.getView().findViewById(R.id.spinner_staff_id)).setSelection(1);
        School.idle();
        assertEquals("Karim", ((TextView) screen.getView().findViewById(R.id.txtStaffName)).getText().toString());
        assertTrue(((Switch) screen.getView().findViewById(R.id.switch_staff_activate)).isChecked());
    }

    @Test
    public void staffIsDeactivatedAndActivatedAgain() {
        // T2 starts with the flag true. Each click on the switch writes the opposite value: first
        // false, then true again.
        School.put("r_admin/T2/staff_active_flag", true);
        Fragment screen = open(home, R.id.Admin_staff_activateSuff);
        ((Spinner) screen.getView().findViewById(R.id.spinner_staff_id)).setSelection(2);
        School.idle();
        Switch active = screen.getView().findViewById(R.id.switch_staff_activate);
        assertEquals("Lata", ((TextView) screen.getView().findViewById(R.id.txtStaffName)).getText().toString());
        assertTrue(active.isChecked());

        active.performClick();
        School.idle();
        assertEquals(false, staff("T2/staff_active_flag"));

        active.performClick();
        School.idle();
        assertEquals(true, staff("T2/staff_active_flag"));
    }
}
