/*
 * Robolectric tests of the admin's attendance jobs, run against the School test store. setUp seeds
 * one class and section with two students, today's empty register and a closed monitor flag, then
 * opens the admin home screen. Each test drives the screens by clicks from that home and reads the
 * store back by path. The tests check flags, monthly summaries, register counters and the screen
 * that ends up on top. taken() writes the state a submitted register leaves, so the view, change,
 * reset and limit tests start from it without running the regular flow first.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.click;
import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.day;
import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.month;
import static in.talbedor.skoolbuddy.bangla.version.AdminHomeTest.top;
import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.answer;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.School.find;
import static in.talbedor.skoolbuddy.bangla.version.School.map;
import static in.talbedor.skoolbuddy.bangla.version.School.nextStarted;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B2 to B7 and B11: the admin takes, views, changes and resets today's attendance; status, summary, activation. */
@RunWith(RobolectricTestRunner.class)
public class StudentAttendanceTest {

    /**
     * Built fresh in setUp. Every navigation starts from it, and top(home) reads whichever
     * fragment it shows at that moment.
     */
    Admin_homescreen home;

    /** Class 5 section A, students 1 (Abir) and 2 (Bina), with today's register, flags and counters. */
    @Before
    public void setUp() {
        // Called before any put, so each test starts from only the entries below.
        School.open();
        School.put("class_list", map("c1", "5"));
        School.put("student_count/5/A", 2);
        School.put("student_list/5/A", map("k1", "s_5_A_1", "k2", "s_5_A_2"));
        for (int roll = 1; roll <= 2; roll++) {
            String student = "r_student/5/A/s_5_A_" + roll + "/";
            School.put(student + "roll", roll);
            School.put(student + "name", roll == 1 ? "abir" : "bina");
            // A flag of 0 means nothing is recorded for today. After a submit, 1 marks absent and
            // 2 marks present.
            School.put(student + "calendar/" + month() + "/" + day() + "/absent_present_flag", 0);
            // Each student starts the month at absent 3, present 10 and school close 8. A submit
            // moves one day out of school close into absent or present.
            School.put(student + "attendance monthly summery/" + month(), map("absent", 3, "present", 10, "school close", 8));
        }
        // Three empty name slots and all counters at 0: the register as it stands before anyone
        // has taken attendance today.
        School.put(register(), map("attendance", map("1", "", "2", "", "3", ""), "attendance_attempts", 0,
                "attendance_change", 0, "attendance_reset", 0, "attendance_submit", 0, "attendance_time", "",
                "total absent", 0, "total present", 0));
        // False lets the regular action start. regularOnlyOncePerDay shows that true refuses it
        // with an alert.
        School.put("Attendance_monitor/5/A/flag", false);
        // Level 4 is the admin's attendance level in every test except
        // attendanceLevelEnablesTheFirstActions, which lowers it to 2.
        School.put("r_admin/A1/power_level_flag/attendance_level_flag", 4);
        home = AdminHomeTest.home();
    }

    /**
     * The register path is keyed by month and day and then by class and section, so a test only
     * ever touches today's register.
     */
    static String register() {
        return "attendance register/" + month() + "/" + day() + "/5/A";
    }

    /**
     * Reads back what the store holds. Numbers put as int are expected back as Long in the
     * asserts.
     */
    static Object flag(int roll) {
        return School.get("r_student/5/A/s_5_A_" + roll + "/calendar/" + month() + "/" + day() + "/absent_present_flag");
    }

    static Object summary(int roll) {
        return School.get("r_student/5/A/s_5_A_" + roll + "/attendance monthly summery/" + month());
    }

    /** Drawer "Attendance", class 5, section A: the screen of the four attendance actions. */
    Fragment classFiveA() {
        return classFive("A");
    }

    /** Drawer "Attendance", class 5 and the given section. */
    Fragment classFive(String section) {
        Fragment screen = AdminHomeTest.open(home, R.id.student_attendance);
        // The class picker lists classes by their label, so "5" is clicked as text. The section is
        // picked on the screen the button opens, which is why screen is re-read from top(home).
        click(screen, "5");
        click(screen.getView(), R.id.BTN_SelectSection);
        screen = top(home);
        click(screen, section);
        click(screen.getView(), R.id.btn_selectstudentList);
        return top(home);
    }

    Fragment regular(Fragment menu) {
        // The regular action first asks for confirmation. Answering positive is what opens the
        // list of rows.
        click(menu.getView(), R.id.btn_regulat);
        answer(DialogInterface.BUTTON_POSITIVE);
        return top(home);
    }

    @Test
    public void takeTodaysAttendance() {
        Fragment rows = regular(classFiveA());
        assertTrue(rows instanceof AdminAttendanceRegularFragment);
        // The monitor flag is raised while the register is open and lowered again on submit.
        assertEquals(true, School.get("Attendance_monitor/5/A/flag"));
        // Clicking the second student marks that student present; the unclicked first student is
        // submitted as absent.
        click(rows, "Bina");
        click(rows.getView(), R.id.BTN_submit);

        assertEquals(1L, flag(1));
        assertEquals(2L, flag(2));
        // Worked numbers for student 1, absent: absent 3→4, present stays 10, school close 8→7.
        // Student 2, present: present 10→11, school close 8→7.
        assertEquals(map("absent", 4L, "present", 10L, "school close", 7L), summary(1));
        assertEquals(map("absent", 3L, "present", 11L, "school close", 7L), summary(2));
        Map<?, ?> register = (Map<?, ?>) School.get(register());
        assertEquals(1L, register.get("total absent"));
        assertEquals(1L, register.get("total present"));
        assertEquals(1L, register.get("attendance_submit"));
        assertEquals(1L, register.get("attendance_attempts"));
        // Slot 1 now holds the taker's name, in lower case. changeTodaysAttendance expects slot 2
        // to be filled by the change.
        assertEquals("rahim khan", ((Map<?, ?>) register.get("attendance")).get("1"));
        assertEquals(false, School.get("Attendance_monitor/5/A/flag"));
        started(Admin_homescreen.class);
    }

    /** The state after today's attendance was taken: Abir absent, Bina present. */
    static void taken() {
        School.put("r_student/5/A/s_5_A_1/calendar/" + month() + "/" + day() + "/absent_present_flag", 1);
        School.put("r_student/5/A/s_5_A_2/calendar/" + month() + "/" + day() + "/absent_present_flag", 2);
        School.put("r_student/5/A/s_5_A_1/attendance monthly summery/" + month(), map("absent", 4, "present", 10, "school close", 7));
        School.put("r_student/5/A/s_5_A_2/attendance monthly summery/" + month(), map("absent", 3, "present", 11, "school close", 7));
        School.put(register() + "/attendance/1", "rahim khan");
        School.put(register() + "/attendance_submit", 1);
        School.put(register() + "/attendance_attempts", 1);
        School.put(register() + "/total absent", 1);
        School.put(register() + "/total present", 1);
    }

    static CheckBox box(Fragment rows, String name) {
        // Climbs two parents from the name's text view to the row. The row's third child holds the
        // checkbox as its first child, so this breaks if the row layout changes.
        ViewGroup row = (ViewGroup) find(rows.getView(), name).getParent().getParent();
        return (CheckBox) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
    }

    @Test
    public void viewTodaysAttendance() {
        taken();
        click(classFiveA().getView(), R.id.btn_viewonly);
        Fragment rows = top(home);
        assertTrue(rows instanceof StudentAttendanceViewFragment);
        // Absent shows unticked and present shows ticked. Boxes on the view-only screen are
        // disabled.
        assertFalse(box(rows, "Abir").isChecked());
        assertTrue(box(rows, "Bina").isChecked());
        assertFalse(box(rows, "Bina").isEnabled());
    }

    @Test
    public void viewBeforeTodaysAttendanceIsRecorded() {
        // Removing the whole day node, rather than setting the flag to 0, covers a day with no
        // calendar entry at all. The view must still draw unticked boxes and release the screen.
        School.put("r_student/5/A/s_5_A_1/calendar/" + month() + "/" + day(), null);
        School.put("r_student/5/A/s_5_A_2/calendar/" + month() + "/" + day(), null);
        click(classFiveA().getView(), R.id.btn_viewonly);
        Fragment rows = top(home);
        assertFalse(box(rows, "Abir").isChecked());
        assertFalse(box(rows, "Bina").isChecked());
        // A window left with FLAG_NOT_TOUCHABLE means the progress bar never went away.
        assertFalse(untouchable(home));
    }

    @Test
    public void viewOfASectionWithNoStudents() {
        // A student count of 0 is the empty case. The view screen must open and the touch block
        // must lift.
        School.put("student_count/5/B", 0);
        click(classFive("B").getView(), R.id.btn_viewonly);
        assertTrue(top(home) instanceof StudentAttendanceViewFragment);
        assertFalse(untouchable(home));
    }

    @Test
    public void changeTodaysAttendance() {
        taken();
        click(classFiveA().getView(), R.id.btn_change);
        Fragment rows = top(home);
        assertTrue(rows instanceof AttendanceChangeFragment);
        // Clicking the absent student flips them to present. That undoes the absent day: absent
        // 4→3, present 10→11, school close unchanged at 7.
        click(rows, "Abir");
        click(rows.getView(), R.id.BTN_submit);

        assertEquals(2L, flag(1));
        assertEquals(map("absent", 3L, "present", 11L, "school close", 7L), summary(1));
        Map<?, ?> register = (Map<?, ?>) School.get(register());
        assertEquals(0L, register.get("total absent"));
        assertEquals(2L, register.get("total present"));
        // Each change adds one to attempts (1→2) and to attendance_change (0→1). Totals become 0
        // absent and 2 present.
        assertEquals(2L, register.get("attendance_attempts"));
        assertEquals(1L, register.get("attendance_change"));
        assertEquals("rahim khan", ((Map<?, ?>) register.get("attendance")).get("2"));
        // After a change no fragment is on top and the home logo shows again, so the flow returns
        // to the home screen itself.
        assertEquals(null, top(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void resetTodaysAttendance() {
        taken();
        // Raising the flag before the reset checks that the reset also lowers it.
        School.put("Attendance_monitor/5/A/flag", true);
        click(classFiveA().getView(), R.id.btn_reset);

        assertEquals(0L, flag(1));
        assertEquals(0L, flag(2));
        // The reset reverses the submit. Student 1 goes absent 4→3 and school close 7→8; student 2
        // goes present 11→10 and school close 7→8. Both end at the seed values.
        assertEquals(map("absent", 3L, "present", 10L, "school close", 8L), summary(1));
        assertEquals(map("absent", 3L, "present", 10L, "school close", 8L), summary(2));
        // The register returns to its seed form with every counter at 0, except attendance_reset,
        // which counts this reset as 1.
        assertEquals(map("attendance", map("1", "", "2", "", "3", ""), "attendance_attempts", 0L,
                "attendance_change", 0L, "attendance_reset", 1L, "attendance_submit", 0L, "attendance_time", "",
                "total absent", 0L, "total present", 0L), School.get(register()));
        assertEquals(false, School.get("Attendance_monitor/5/A/flag"));
    }

    @Test
    public void dayStatusOfEverySectionWithDetails() {
        School.put("section_list/5", map("s1", "A", "s2", "B"));
        // A register for 5 March 2019 under the key "march2019", with 3 present and 1 absent.
        // Section B has no register that day.
        School.put("attendance register/march2019/5/5/A", map("attendance", map("1", "rahim khan", "2", "rahim khan", "3", ""),
                "attendance_attempts", 2, "attendance_change", 1, "attendance_reset", 0, "attendance_submit", 1,
                "attendance_time", "9:5", "total absent", 1, "total present", 3));
        Fragment picker = AdminHomeTest.open(home, R.id.admin_submit_status);
        AdminHomeTest.pick(picker.getView(), 2019, 3, 5);
        click(picker.getView(), R.id.btn_back);
        Fragment status = top(home);
        assertTrue(status instanceof AttendanceStatusFragment);
        // The test expects this toast when the status screen is built for that day.
        assertEquals("No data out of range", ShadowToast.getTextOfLatestToast());
        // The cell text is present over total, 3/(3+1) shown as "3/4". The colours are read from
        // the ColorDrawable of the parent cell.
        View cell = (View) find(status.getView(), "3/4").getParent();
        assertEquals(home.getColor(R.color.statusgreen), ((ColorDrawable) cell.getBackground()).getColor());
        cell = (View) find(status.getView(), "5A").getParent();
        assertEquals(home.getColor(R.color.toggleon), ((ColorDrawable) cell.getBackground()).getColor());
        // The taker's name in the register shows on this screen with each word capitalised.
        assertTrue(find(status.getView(), "Rahim Khan") != null);

        click(status, "5A");
        TextView details = top(home).getView().findViewById(R.id.all);
        // The detail text shows the register's attendance_change count, here 1. Note the two
        // spaces before the colon.
        assertTrue(details.getText().toString().contains("Attendance Changed  : 1"));
    }

    @Test
    public void summaryOverADateRange() {
        School.put("attendance register/march2019/4/5/A", map("total absent", 1, "total present", 3));
        School.put("attendance register/march2019/5/5/A", map("total absent", 0, "total present", 4));
        Fragment summary = summaryOfFiveAFromTheFourthToTheFifth();
        assertTrue(summary instanceof StudentSummaryFragment);
        ViewGroup days = summary.getView().findViewById(R.id.motherLayout3);
        assertEquals(2, days.getChildCount());
        // Each row is date as day/month/year, then class and section, then present/total, then the
        // percentage to two decimals. Day 4 gives 3/(3+1) = 75.00 and day 5 gives 4/(4+0) =
        // 100.00.
        assertEquals("4/3/2019 5A 3/4 75.00", row(days, 0));
        assertEquals("5/3/2019 5A 4/4 100.00", row(days, 1));
    }

    /** Picks 4 to 5 March 2019, then class 5, section A: the summary screen. */
    private Fragment summaryOfFiveAFromTheFourthToTheFifth() {
        // Start and end dates are picked on a separate activity before the class and section are
        // chosen, each through its own screen on top of home.
        Fragment range = AdminHomeTest.open(home, R.id.admin_summery);
        pickDate(range, R.id.imgStart, 4);
        pickDate(range, R.id.imgEnd, 5);
        click(range.getView(), R.id.BTN_SelectClass);
        click(top(home), "5");
        click(top(home).getView(), R.id.BTN_SelectSection);
        click(top(home), "A");
        click(top(home).getView(), R.id.btn_next);
        return top(home);
    }

    /** The range's last day has no register entry (a holiday): the days before it show and the screen is usable. */
    @Test
    public void summaryRangeEndingOnADayWithoutData() {
        // Only day 4 has a register. The range still runs to day 5, and only one row comes out.
        School.put("attendance register/march2019/4/5/A", map("total absent", 1, "total present", 3));
        assertEquals(1, ((ViewGroup) summaryOfFiveAFromTheFourthToTheFifth().getView().findViewById(R.id.motherLayout3)).getChildCount());
        assertFalse(untouchable(home));
    }

    /** A school with no classes yet: the class picker says so and leaves the screen usable. */
    @Test
    public void noClassesYet() {
        // A null put removes the class list, so the attendance picker finds no classes.
        School.put("class_list", null);
        AdminHomeTest.open(home, R.id.student_attendance);
        assertEquals("Please contact admin", ShadowToast.getTextOfLatestToast());
        assertFalse(untouchable(home));
    }

    /** The progress bar blocks every touch on the window while it shows. */
    static boolean untouchable(Activity screen) {
        // The progress bar is expected to set this flag on the window. A non-zero AND with the
        // flag means touches are still blocked.
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    /** Taps a date icon and picks that day of March 2019 on SelectDateActivity. */
    void pickDate(Fragment range, int icon, int day) {
        // The icon starts SelectDateActivity. nextStarted hands back the intent so the test can
        // build that activity itself.
        click(range.getView(), icon);
        Intent intent = nextStarted();
        // Home is paused while the date picker runs and resumed after it finishes, as it would be
        // on a device. School.idle then lets pending work run before the next step.
        AdminHomeTest.controller.pause();
        SelectDateActivity picker = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
        AdminHomeTest.pick(picker.getWindow().getDecorView(), 2019, 3, day);
        picker.findViewById(R.id.btn_back).performClick();
        // A finishing picker shows that the back button accepted the picked date.
        assertTrue(picker.isFinishing());
        AdminHomeTest.controller.resume();
        School.idle();
    }

    static String row(ViewGroup rows, int index) {
        ViewGroup row = (ViewGroup) rows.getChildAt(index);
        StringBuilder text = new StringBuilder();
        // Joins the first child's text of each cell with single spaces, no leading space, giving
        // strings such as "4/3/2019 5A 3/4 75.00".
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(i == 0 ? "" : " ").append(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getText());
        }
        return text.toString();
    }

    @Test
    public void deactivateAStudent() {
        School.put("r_student/5/A/s_5_A_2/student_active_flag", true);
        Fragment screen = AdminHomeTest.open(home, R.id.Admin_Deactivate_Student);
        // Position 1 picks the first real class. Picking the section then checks that the section
        // spinner shows every entry its adapter holds.
        select(screen, R.id.spinner_student_class, 1);
        Spinner sections = screen.getView().findViewById(R.id.spinner_student_section);
        assertEquals(sections.getAdapter().getCount(), sections.getCount());
        select(screen, R.id.spinner_student_section, 1);
        // With class and section chosen but no roll, the screen asks for a roll.
        assertEquals("Please select roll", ShadowToast.getTextOfLatestToast());
        // Position 2 is roll 2, whose name then shows title-cased.
        select(screen, R.id.spinner_roll_section, 2);
        assertEquals("Bina", ((TextView) screen.getView().findViewById(R.id.txtStudentName)).getText().toString());
        Switch active = screen.getView().findViewById(R.id.switch_student_activate);
        assertTrue(active.isChecked());
        // Switching off writes false to the student's active flag once pending work has run.
        active.performClick();
        School.idle();
        assertEquals(false, School.get("r_student/5/A/s_5_A_2/student_active_flag"));
    }

    /**
     * Sets the selection and then idles, so the spinner's listener and its store reads have
     * finished before the test goes on.
     */
    static void select(Fragment screen, int spinner, int position) {
        ((Spinner) screen.getView().findViewById(spinner)).setSelection(position);
        School.idle();
    }

    @Test
    public void regularOnlyOncePerDay() {
        Fragment menu = classFiveA();
        School.put("Attendance_monitor/5/A/flag", true);
        regular(menu);
        // An open monitor flag blocks a second regular start with an alert.
        assertEquals("Attendance already started", alert());
        School.put("Attendance_monitor/5/A/flag", false);
        taken();
        // Once today's register has a submit, regular stays on the same menu and shows a toast
        // instead of opening the rows.
        assertEquals(menu, regular(menu));
        assertEquals("Today's attendance is already taken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeNeedsASubmitAndAtMostTwoAttempts() {
        Fragment menu = classFiveA();
        click(menu.getView(), R.id.btn_change);
        // Change is refused before any submit.
        assertEquals("Please goto Regular change option", ShadowToast.getTextOfLatestToast());
        taken();
        // With attempts at 3, change asks for a reset instead and the menu stays on top.
        // changeTodaysAttendance shows a change from 1 attempt going through.
        School.put(register() + "/attendance_attempts", 3);
        click(menu.getView(), R.id.btn_change);
        assertEquals("Please reset your attendance data", ShadowToast.getTextOfLatestToast());
        assertEquals(menu, top(home));
    }

    @Test
    public void attendanceLevelEnablesTheFirstActions() {
        // At level 2 the first two actions, view and regular, are enabled; change and reset are
        // not.
        School.put("r_admin/A1/power_level_flag/attendance_level_flag", 2);
        View menu = classFiveA().getView();
        assertTrue(menu.findViewById(R.id.btn_viewonly).isEnabled());
        assertTrue(menu.findViewById(R.id.btn_regulat).isEnabled());
        assertFalse(menu.findViewById(R.id.btn_change).isEnabled());
        assertFalse(menu.findViewById(R.id.btn_reset).isEnabled());
    }
}
