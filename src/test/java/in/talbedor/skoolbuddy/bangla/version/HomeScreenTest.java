/*
 * Builds HomeScreen with role preferences and checks the title, the drawer header, the version
 * line and AppState.userRole for each role. It also checks the order in which back closes the
 * drawer, pops a fragment and finishes the screen. The timetable tests seed routine entries at
 * routine/class/section/day/period and a routine_status/all_publish flag. Only with that flag true
 * does the timetable show entries; otherwise the "under preparation" alert appears. setUp sets
 * AppState.versionCode to "3", which the version line then shows as "Version: 3".
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static in.talbedor.skoolbuddy.bangla.version.School.drawer;
import static in.talbedor.skoolbuddy.bangla.version.School.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** E1 HomeScreen for each role and E11 the timetable, HomeScreen's own drawer item. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void openSchool() {
        School.open();
        AppState.versionCode = "3";
    }

    private static HomeScreen home(String type) {
        // Every role gets the same preferences apart from type, so any difference in title or
        // header comes from the role alone. The names are stored in lower case and expected
        // capitalised.
        School.prefs("type", type, "ID", "t7", "studentname", "mita roy", "parentname", "karim roy",
                "studentclass", "7", "studentsection", "a", "studentroll", "3");
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private static String header(HomeScreen home, int id) {
        // The name and info lines sit in the first header view of the navigation view, not in the
        // activity layout.
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void titleAndHeaderFollowTheRole() {
        // Each row holds the role, the expected title and the expected info line. The teacher's
        // title is Mita Roy with an ID line; parent and student get Karim Roy with class, section
        // and roll.
        String[][] roles = {{"r_teacher", "Mita Roy", "Techer ID : t7"},
                {"r_parent", "Karim Roy", "Class: 7 Section: a Roll:3"},
                {"r_student", "Karim Roy", "Class: 7 Section: a Roll:3"}};
        for (String[] role : roles) {
            HomeScreen home = home(role[0]);
            assertEquals(role[1], home.getSupportActionBar().getTitle().toString());
            assertEquals("Mita Roy", header(home, R.id.sName));
            assertEquals(role[2], header(home, R.id.sInformation));
            assertEquals("Version: 3", ((TextView) home.findViewById(R.id.txtVerion)).getText().toString());
            assertEquals(role[0], AppState.userRole);
        }
    }

    @Test
    public void backClosesTheDrawerThenPopsThenLeaves() {
        HomeScreen home = home("r_parent");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so the first back closes it and leaves the
        // screen running.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertFalse(home.isFinishing());

        home = home("r_parent");
        // Opening the fellow-student fragment hides the logo. Back then pops it, empties the back
        // stack and shows the logo, and only the next back finishes.
        drawer(home, R.id.fellow_student);
        assertEquals(View.GONE, home.findViewById(R.id.logo).getVisibility());
        home.onBackPressed();
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.logo).getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void timetableReadsReturningAfterTheUserLeft() {
        School.prefs("type", "r_parent", "studentclass", "7", "studentsection", "a");
        School.put("routine_status/all_publish", true);
        // Runs the same flow twice: once with a routine entry and once with the entry cleared to
        // null.
        for (boolean routine : new boolean[] {true, false}) {
            School.put("routine/7/a/1/1", routine ? period("math") : null);
            ActivityController<HomeScreen> screen = Robolectric.buildActivity(HomeScreen.class).setup();
            HomeScreen home = screen.get();
            ((NavigationView.OnNavigationItemSelectedListener) home).onNavigationItemSelected(
                    ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.timetable));
            // The screen is paused, saved and stopped before its reads return, then restarted. The
            // results that arrive while it is stopped must still show, or alert, after it resumes.
            screen.pause().saveInstanceState(new Bundle()).stop();
            School.idle();
            screen.restart().start().resume();
            School.idle();
            if (routine) {
                assertNotNull(find(home.findViewById(R.id.Linearfortimetable), "Math"));
            } else {
                assertEquals(home.getString(R.string.Routine_under_preparation), alert());
            }
        }
    }

    /**
     * Every time is "10" with AM. The name is lower case and is expected on screen capitalised, so
     * "math" is looked up as "Math".
     */
    private static Map<String, Object> period(String name) {
        Map<String, Object> period = new HashMap<>();
        for (String key : new String[] {"start_hour", "start_minute", "end_hour", "end_minute"}) {
            period.put(key, "10");
        }
        period.put("start_period", "AM");
        period.put("end_period", "AM");
        period.put("period_name", name);
        period.put("teacher_name", "rina das");
        return period;
    }

    @Test
    public void timetableShowsThePublishedRoutineByDay() {
        HomeScreen home = home("r_parent");
        drawer(home, R.id.timetable);
        // Both a missing publish flag and a false one give the same alert.
        assertEquals(home.getString(R.string.Routine_under_preparation), alert());
        School.put("routine_status/all_publish", false);
        drawer(home, R.id.timetable);
        assertEquals(home.getString(R.string.Routine_under_preparation), alert());

        School.put("routine_status/all_publish", true);
        School.put("routine/7/a/1/1", period("math"));
        School.put("routine/7/a/2/1", period("english"));
        // Calendar.DAY_OF_WEEK is 1 on Sunday, so today is 0 on Sunday and 1 on Monday. Sunday
        // maps to 7, so routine days run from 1 for Monday to 7 for Sunday; on a Monday, drawing
        // goes to routine/7/a/1/2.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        School.put("routine/7/a/" + (today == 0 ? 7 : today) + "/2", period("drawing"));
        drawer(home, R.id.timetable);
        View table = home.findViewById(R.id.Linearfortimetable);
        assertNotNull(find(table, "Math"));
        assertNotNull(find(table, "English"));
        TextView dayButton = home.findViewById(R.id.BTN_AllDAY);
        // The day button cycles its label: the first click shows "All", the second "Monday". The
        // Monday view keeps day-1 Math and drops day-2 English.
        for (String label : new String[] {"All", "Monday"}) {
            dayButton.performClick();
            School.idle();
            assertEquals(label, dayButton.getText().toString());
        }
        assertNotNull(find(table, "Math"));
        assertNull(find(table, "English"));
        click(home, R.id.BTN_TODAY);
        assertNotNull(find(table, "Drawing"));
        // The today view shows drawing in period 2 and hides a subject from another day. On a
        // Monday, day 1, Math belongs to today, so English is the one checked as absent.
        assertNull(find(table, today == 1 ? "English" : "Math"));
    }
}
