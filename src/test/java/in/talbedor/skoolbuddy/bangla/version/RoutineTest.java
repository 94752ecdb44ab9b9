/*
 * Drives the admin's routine screens (create, publish, view and my timetable) and the parent's
 * timetable. Class periods are stored at routine/class/section/day/period, and each teacher's copy
 * at r_admin/id/routine/day/period. The tests expect day 1 to show as Monday and day 7 as Sunday.
 * Helpers pick spinner items by label, make a round trip through Time_Picker_Activity, write a
 * full period map, and move the default time zone so that today is a Sunday. Sign-in, the fragment
 * root and text collection come from SchoolInfoTest's static helpers.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.answer;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.SchoolInfoTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** D11-D14: routine periods, publishing, the admin's view and my timetable. */
@RunWith(RobolectricTestRunner.class)
public class RoutineTest {

    /**
     * The property is set before any screen is built, so every spinner in the test uses
     * device-like selection.
     */
    @Before
    public void setUp() {
        // Spinners select as on a device: a pick fires once, when the selection changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Class 5, section A, with 40 students gives the class and section spinners one choice
        // each; the two admin names fill the teacher spinner.
        School.open();
        School.put("student_count/5/A", 40);
        School.put("r_admin/T1/teacher_name", "rahim uddin");
        School.put("r_admin/T2/teacher_name", "karim mia");
    }

    @After
    public void tearDown() {
        // Cleared after each test so other test classes get Robolectric's default spinner
        // handling.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Picks the item from the spinner's drop-down list, which shows what its adapter holds. */
    static void select(Admin_homescreen a, int spinner, String item) {
        Spinner s = a.findViewById(spinner);
        // Matches the label against each adapter item; if nothing matches, the selection stays
        // where it was.
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).equals(item)) {
                s.setSelection(i);
            }
        }
        // Lets the selection listener, and any read it starts, run before the next step.
        School.idle();
    }

    /** Picks a time on Time_Picker_Activity, started by the button, and comes back to the routine screen. */
    static void pickTime(ActivityController<Admin_homescreen> screen, int button, int hour, int minute, int meridiem) {
        // The button starts the picker; its intent is read from the routine screen's own
        // started-activity queue.
        click(screen.get().findViewById(button), button);
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        // The routine screen is paused and stopped, as when the picker covers it, and later
        // restarted and resumed as on return.
        screen.pause().stop();
        // Hour, minute and period spinners are set by position: hour 8, minute 5, AM 0 is expected
        // to be saved as 09:05 AM.
        Time_Picker_Activity picker = Robolectric.buildActivity(Time_Picker_Activity.class, intent).setup().get();
        School.idle();
        ((Spinner) picker.findViewById(R.id.spinner_hour)).setSelection(hour);
        ((Spinner) picker.findViewById(R.id.spinner_minute)).setSelection(minute);
        ((Spinner) picker.findViewById(R.id.spinner_period)).setSelection(meridiem);
        School.idle();
        // The back button closes the picker with the chosen time before the routine screen comes
        // back.
        picker.findViewById(R.id.btn_back).performClick();
        screen.restart().resume();
        School.idle();
    }

    @Test
    public void createAPeriodThenDeleteIt() {
        ActivityController<Admin_homescreen> screen = adminScreen(R.id.Admin_Create_Routine);
        Admin_homescreen a = screen.get();
        // Saving before any pick must give the please_select_proper_period alert.
        click(root(a), R.id.btn_save);
        assertEquals(a.getString(R.string.please_select_proper_period), alert());
        // Mon is expected to be stored as day 1, and period "2" as key 2.
        select(a, R.id.spinner_day, "Mon");
        select(a, R.id.spinner_period_no, "2");
        select(a, R.id.spinner_teacher_name, "karim mia");
        pickTime(screen, R.id.btn_start, 8, 5, 0);
        pickTime(screen, R.id.btn_end, 8, 45, 0);
        ((EditText) a.findViewById(R.id.ed_period_name)).setText("Maths");
        click(root(a), R.id.btn_save);
        // A TreeMap sorts the keys, so the expected string does not depend on the map's order.
        assertEquals("{cl=5, end_hour=09, end_minute=45, end_period=AM, period_name=maths, section=A, start_hour=09, "
                + "start_minute=05, start_period=AM, teacher_id=T2, teacher_name=karim mia}",
                new java.util.TreeMap<>((java.util.Map<?, ?>) School.get("routine/5/A/1/2")).toString());
        // The teacher's copy must equal the class's period in every field.
        assertEquals(School.get("routine/5/A/1/2"), School.get("r_admin/T2/routine/1/2"));
        // The row shows the period number, the time range, the name and the teacher with the id in
        // brackets.
        assertEquals("2|09:05 AM\n09:45 AM|maths\nkarim mia(T2)|", texts(a.findViewById(R.id.monther_layout)));
        click(root(a), R.id.btn_del);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(School.get("routine/5/A/1/2"));
        // The whole routine node of T2 is expected gone, because that period was its only one.
        assertNull(School.get("r_admin/T2/routine"));
    }

    /** A period as the create screen stores it. */
    static void period(String path, String name) {
        // Pairs of key and value: 09:05 to 09:45 AM, teacher T1, class 5 A, with only the period
        // name varying.
        java.util.Map<String, Object> p = new java.util.HashMap<>();
        String[] fields = {"start_hour", "09", "start_minute", "05", "start_period", "AM", "end_hour", "09",
                "end_minute", "45", "end_period", "AM", "teacher_id", "T1", "teacher_name", "rahim uddin",
                "cl", "5", "section", "A", "period_name", name};
        for (int i = 0; i < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        School.put(path, p);
    }

    /** Saving a period in a second class leaves the first class's teacher copy of that period. */
    @Test
    public void savingInAnotherClassKeepsTheFirstClassTeachersCopy() {
        // A second class, 6/A, so the class spinner has something to switch to.
        School.put("student_count/6/A", 30);
        period("routine/5/A/1/2", "maths");
        period("r_admin/T1/routine/1/2", "maths");
        Admin_homescreen a = admin(R.id.Admin_Create_Routine);
        select(a, R.id.spinner_day, "Mon");
        select(a, R.id.spinner_class, "6");
        select(a, R.id.spinner_day, "Mon");
        select(a, R.id.spinner_period_no, "2");
        select(a, R.id.spinner_teacher_name, "karim mia");
        click(root(a), R.id.btn_save);
        // The new period is expected as T2's copy for class 6, while T1's copy from class 5 stays.
        assertEquals("6", School.get("r_admin/T2/routine/1/2/cl"));
        assertEquals("maths", School.get("r_admin/T1/routine/1/2/period_name"));
    }

    /** Deleting a period removes the copy of the teacher it was saved for, not of the teacher now picked. */
    @Test
    public void deletingAPeriodRemovesItsOwnTeachersCopy() {
        period("routine/5/A/1/2", "maths");
        period("r_admin/T1/routine/1/2", "maths");
        // T2 holds a different period in the same slot; karim mia is picked before deleting, yet
        // only T1's copy must go.
        period("r_admin/T2/routine/1/2", "english");
        Admin_homescreen a = admin(R.id.Admin_Create_Routine);
        select(a, R.id.spinner_day, "Mon");
        select(a, R.id.spinner_period_no, "2");
        select(a, R.id.spinner_teacher_name, "karim mia");
        click(root(a), R.id.btn_del);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(School.get("r_admin/T1/routine/1/2"));
        assertEquals("english", School.get("r_admin/T2/routine/1/2/period_name"));
    }

    /** A school with no classes yet: the routine screens open and stay usable. */
    @Test
    public void routineScreensWithNoClassesStayUsable() {
        // Writing null removes the student_count node, so no class exists.
        School.put("student_count", null);
        School.put("routine_status/teacher_publish", true);
        for (int item : new int[] {R.id.Admin_Create_Routine, R.id.Admin_View_Routine, R.id.Admin_Publish_Routine}) {
            // Each routine screen opened from the drawer must not be untouchable as
            // StudentAttendanceTest checks it.
            assertFalse(StudentAttendanceTest.untouchable(admin(item)));
        }
    }

    /** A class with no sections yet: the routine view and publish screens open on it and stay usable. */
    @Test
    public void routineScreensOnAClassWithNoSectionsStayUsable() {
        // A number in place of a map of sections: class 5 exists but has no sections.
        School.put("student_count/5", 0);
        School.put("routine_status/teacher_publish", true);
        for (int item : new int[] {R.id.Admin_View_Routine, R.id.Admin_Publish_Routine}) {
            assertFalse(StudentAttendanceTest.untouchable(admin(item)));
        }
    }

    @Test
    public void reviewThenPublishTheRoutine() {
        period("routine/5/A/7/1", "maths");
        Admin_homescreen a = admin(R.id.Admin_Publish_Routine);
        click(root(a), R.id.btn_review);
        // Confirming review sets teacher_publish and shows the success toast; the row then appears
        // on the publish screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, School.get("routine_status/teacher_publish"));
        assertEquals(a.getString(R.string.review_publish_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("1|09:05 AM\n09:45 AM|maths\nrahim uddin(T1)|", texts(a.findViewById(R.id.monther_layout)));
        click(root(a), R.id.btn_publish);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming publish sets all_publish, and the button then offers unpublish.
        assertEquals(true, School.get("routine_status/all_publish"));
        assertEquals(a.getString(R.string.unpublish), ((Button) a.findViewById(R.id.btn_publish)).getText());
    }

    @Test
    public void viewShowsTheReviewedRoutineOfTheDay() {
        period("routine/5/A/1/3", "english");
        Admin_homescreen a = admin(R.id.Admin_View_Routine);
        // Before teacher_publish is set, the view shows the please_try_later alert; the screen is
        // then opened again.
        assertEquals(a.getString(R.string.please_try_later), alert());
        School.put("routine_status/teacher_publish", true);
        a = admin(R.id.Admin_View_Routine);
        select(a, R.id.spinner_day, "Mon");
        assertEquals("3|09:05 AM\n09:45 AM|english\nrahim uddin(T1)|", texts(a.findViewById(R.id.monther_layout)));
    }

    /** Runs the body with the default time zone moved so that today is a Sunday. */
    static void onASunday(Runnable body) {
        TimeZone zone = TimeZone.getDefault();
        // Calendar.SUNDAY is 1, so on a Wednesday (4) in UTC the shift is (1 - 4 + 7) % 7 = 3 days
        // of 86400000 ms, which lands on Saturday local time. On a Sunday the shift is 0.
        int today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_WEEK);
        TimeZone.setDefault(new SimpleTimeZone((Calendar.SUNDAY - today + 7) % 7 * 86400000, "Sunday"));
        try {
            body.run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void myTimetableShowsAllDaysThenTodayOnASunday() {
        period("r_admin/T1/routine/1/2", "maths");
        period("r_admin/T1/routine/7/1", "english");
        Admin_homescreen a = admin(R.id.Admin_My_TimeTable);
        // Period numbers are zero-padded and names capitalised; the full list is expected to show
        // Monday before Sunday.
        String sunday = "Sunday|01|09:05 AM|09:45 AM|Class:  5 Section: A|English|";
        assertEquals("Monday|02|09:05 AM|09:45 AM|Class:  5 Section: A|Maths|" + sunday,
                texts(a.findViewById(R.id.Linearfortimetable)));
        // The filter is clicked inside onASunday, so "today" is read as Sunday.
        onASunday(() -> click(root(a), R.id.BTN_FILTER));
        assertEquals(sunday, texts(a.findViewById(R.id.Linearfortimetable)));
    }

    /** The timetable screen of a parent of 5/A, with the routine published. */
    private static HomeScreen parentTimetable() {
        // all_publish must be true for the parent to see the routine; the prefs sign in the parent
        // of 5/A, roll 7.
        School.put("routine_status/all_publish", true);
        School.prefs("type", "r_parent", "ID", "P1", "studentclass", "5", "studentsection", "A", "studentroll", "7",
                "studentname", "karim", "parentname", "rahim");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        School.idle();
        School.drawer(home, R.id.timetable);
        return home;
    }

    @Test
    public void parentsTodayOnASundayShowsSundaysPeriods() {
        period("routine/5/A/1/2", "maths");
        period("routine/5/A/7/1", "english");
        HomeScreen home = parentTimetable();
        // The teacher's name is expected to be capitalised as "Rahim Uddin" on the parent's view.
        onASunday(() -> click(home.findViewById(R.id.fragmentlayout_for_fragment), R.id.BTN_TODAY));
        assertEquals("Sunday|01|09:05 AM|09:45 AM|English|Rahim Uddin|", texts(home.findViewById(R.id.Linearfortimetable)));
    }

    /** A second tap on the day button before the first load answers shows that day's rows alone. */
    @Test
    public void parentsSecondDayTapShowsOnlyThatDay() {
        period("routine/5/A/1/2", "maths");
        period("routine/5/A/2/1", "english");
        HomeScreen home = parentTimetable();
        Button days = home.findViewById(R.id.BTN_AllDAY);
        // Both taps happen before the looper runs, so the first load has not answered when the
        // second tap comes.
        days.performClick();
        days.performClick();
        School.idle();
        // Only Monday's row is expected, once, and not the day 2 period.
        assertEquals("Monday|02|09:05 AM|09:45 AM|Maths|Rahim Uddin|", texts(home.findViewById(R.id.Linearfortimetable)));
    }
}
