/*
 * Runs one case per row of screens(), each row naming a parent month screen, the calendar node it
 * reads (or null), its number of day boxes, its previous and next screens (null at the ends) and
 * the month name its day view sends (or null). The single test stores the student's class, section
 * and roll as prefs and, when a node key is given, codes for two days. It then starts the screen
 * with extras time 4 and examType 0 and checks, in this order, the last day box, the announcement
 * marks, the day panel and the two arrows. Null columns switch off the checks that need them.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static in.talbedor.skoolbuddy.bangla.version.School.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * E22: each host-started month screen a1 … q1 but f1 (ParentCalendarTest) opens with the extras
 * its code reads, shows its month (its day boxes, and the marks of the month node it reads), opens
 * the day view for a day where its code does, and its arrows move to the neighbouring months.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MonthScreensTest {

    /**
     * The case name is the first column, the screen class, so each failing case reports which
     * month screen it ran.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each row's next screen is the screen of the row below, except that f1 has no row: e1's
        // next and g1's previous both point to it. The first row has no previous screen and the
        // last has no next, and the test checks how each end hides its arrow. Rows with a null
        // node key seed no codes and skip the mark checks. Rows with a null day-view month skip
        // the day panel click.
        return Arrays.asList(new Object[][]{
                {AttendanceforParent_a1_November.class, "november2017", 30, null, AttendanceforParent_b1_December.class, "november"},
                {AttendanceforParent_b1_December.class, "december2017", 31, AttendanceforParent_a1_November.class, AttendanceforParent_c1_January2018.class, "december"},
                {AttendanceforParent_c1_January2018.class, "january2018", 31, AttendanceforParent_b1_December.class, AttendanceforParent_d1_February2018.class, "january"},
                {AttendanceforParent_d1_February2018.class, "february2018", 28, AttendanceforParent_c1_January2018.class, AttendanceforParent_e1_March2018.class, "february"},
                {AttendanceforParent_e1_March2018.class, "march2018", 31, AttendanceforParent_d1_February2018.class, AttendanceforParent_f1_April2018.class, null},
                {AttendanceforParent_g1_May2018.class, "may2018", 31, AttendanceforParent_f1_April2018.class, AttendanceforParent_h1_June2018.class, null},
                {AttendanceforParent_h1_June2018.class, "june2018", 30, AttendanceforParent_g1_May2018.class, AttendanceforParent_i1_July2018.class, null},
                {AttendanceforParent_i1_July2018.class, "july2018", 31, AttendanceforParent_h1_June2018.class, AttendanceforParent_j1_August2018.class, null},
                {AttendanceforParent_j1_August2018.class, "august2018", 31, AttendanceforParent_i1_July2018.class, AttendanceforParent_k1_Spetember2018.class, null},
                {AttendanceforParent_k1_Spetember2018.class, null, 30, AttendanceforParent_j1_August2018.class, AttendanceforParent_l1_October2018.class, null},
                {AttendanceforParent_l1_October2018.class, null, 31, AttendanceforParent_k1_Spetember2018.class, AttendanceforParent_m1_Noverber2018.class, null},
                {AttendanceforParent_m1_Noverber2018.class, null, 30, AttendanceforParent_l1_October2018.class, AttendanceforParent_n1_December2018.class, null},
                {AttendanceforParent_n1_December2018.class, null, 31, AttendanceforParent_m1_Noverber2018.class, AttendanceforParent_o1_january2019.class, null},
                {AttendanceforParent_o1_january2019.class, null, 31, AttendanceforParent_n1_December2018.class, AttendanceforParent_p1_february2019.class, null},
                {AttendanceforParent_p1_february2019.class, null, 28, AttendanceforParent_o1_january2019.class, AttendanceforParent_q1_March2019.class, null},
                {AttendanceforParent_q1_March2019.class, null, 31, AttendanceforParent_p1_february2019.class, null, null},
        });
    }

    private final Class<? extends Activity> screen;
    /**
     * Month node under the student's calendar path, such as "november2017". Null means the case
     * seeds no day codes and checks no marks.
     */
    private final String monthKey;
    /**
     * Number of the last day box that must show its number; days + 1 must be absent or empty.
     */
    private final int days;
    private final Class<?> previous;
    private final Class<?> next;
    /**
     * Expected "Calendar_Month" extra of the day view opened from day 2. Null means the click is
     * not tested.
     */
    private final String dayViewMonth;

    /**
     * Arguments arrive in the column order of each screens() row, so a new column must be added in
     * both places at the same position.
     */
    public MonthScreensTest(Class<? extends Activity> screen, String monthKey, int days, Class<?> previous,
                            Class<?> next, String dayViewMonth) {
        this.screen = screen;
        this.monthKey = monthKey;
        this.days = days;
        this.previous = previous;
        this.next = next;
        this.dayViewMonth = dayViewMonth;
    }

    /** The screen started `target` in the same mode and finished itself. */
    private static void assertMovedTo(Activity activity, Class<?> target) {
        // The start intent carries time 4. A missing extra reads as the default 0 and fails, so
        // the move must pass the same mode on to the target screen.
        assertEquals(4, started(target).getIntExtra("time", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsItsMonthAndMovesOn() {
        School.open();
        // The calendar path seeded below, s_5_A_12, is built from these same class, section and
        // roll values.
        School.prefs("studentclass", "5", "studentsection", "A", "studentroll", "12");
        if (monthKey != null) {
            // One code a day, a decimal digit per mode: the fourth digit is the announcement's.
            School.put("r_student/5/A/s_5_A_12/calendar/" + monthKey + "/1", 0);
            // Code 1000 has 1 as its fourth digit from the right and code 0 has none. The check
            // below expects day 1 unmarked and day 2 pictured.
            School.put("r_student/5/A/s_5_A_12/calendar/" + monthKey + "/2", 1000);
        }
        // The time value 4 is the one assertMovedTo expects on the screen each arrow starts.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("time", 4).putExtra("examType", 0);
        Activity activity = Robolectric.buildActivity(screen, start).setup().get();
        // Lets the pending database reads deliver before the views are checked.
        School.idle();

        // The last day box shows its own number. For February, with 28 days, dayBox28 must read
        // "28".
        assertEquals(String.valueOf(days), ((TextView) view(activity, "dayBox" + days)).getText().toString());
        View afterLastDay = view(activity, "dayBox" + (days + 1));
        // The box after the last day may be missing from the layout or present and blank. For a
        // 28-day month, dayBox29 passes either way.
        assertTrue(afterLastDay == null || ((TextView) afterLastDay).getText().length() == 0);
        if (monthKey != null) {
            assertEquals(View.GONE, view(activity, "ivAnnouncement1").getVisibility());
            School.pictured(view(activity, "ivAnnouncement2"));
        }
        if (dayViewMonth != null) {
            // Panel 2 is day 2, so the day view must receive "2" under the key "Caldar_Day",
            // spelled as the screen writes it.
            view(activity, "llDayPanel2").performClick();
            Intent day = started(CalendarDayonlyView_forParent.class);
            assertEquals(dayViewMonth, day.getStringExtra("Calendar_Month"));
            assertEquals("2", day.getStringExtra("Caldar_Day"));
        }

        if (previous == null) {
            // The first screen hides its previous arrow with INVISIBLE, while the last screen
            // hides its next arrow with GONE. The two ends are checked with different
            // visibilities.
            assertEquals(View.INVISIBLE, view(activity, "id_previousMonth").getVisibility());
        } else {
            // After the previous click the activity is already finishing, yet the next arrow is
            // still clicked on the same instance and checked by the target it started.
            view(activity, "id_previousMonth").performClick();
            assertMovedTo(activity, previous);
        }
        if (next == null) {
            assertEquals(View.GONE, view(activity, "iv_nextMonth").getVisibility());
        } else {
            view(activity, "iv_nextMonth").performClick();
            assertMovedTo(activity, next);
        }
    }
}
