package in.talbedor.skoolbuddy.bangla.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** B1, and the admin helpers the attendance and staff tests share. */
@RunWith(RobolectricTestRunner.class)
public class AdminHomeTest {

    static ActivityController<Admin_homescreen> controller;

    /** The admin "A1" (prefs of a signed-in admin, every role but the ones named) on its home screen. */
    static Admin_homescreen home(String... denied) {
        School.open();
        School.roles("A1", denied);
        controller = School.admin("A1", "rahim khan");
        return controller.get();
    }

    static Menu menu(Admin_homescreen home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /** Opens a drawer item and returns the screen it shows. */
    static Fragment open(Admin_homescreen home, int item) {
        School.drawer(home, item);
        return top(home);
    }

    static Fragment top(Admin_homescreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentlayout_for_fragment_admin);
    }

    /** Taps the view showing this text (a toggle, a row's name, the cell holding it) and lets the reads run. */
    static void click(Fragment screen, String text) {
        View view = School.find(screen.getView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        School.idle();
    }

    /** Picks a date on the year, month and day spinners of a date screen (month 1 = January). */
    static void pick(View screen, int year, int month, int day) {
        ((Spinner) screen.findViewById(R.id.spinner_year)).setSelection(year - 2017);
        School.idle();
        ((Spinner) screen.findViewById(R.id.spinner_month)).setSelection(month - 1);
        School.idle();
        ((Spinner) screen.findViewById(R.id.spinner_day)).setSelection(day - 1);
        School.idle();
    }

    /** Today's month key ("march2019") and day key ("5"), as the screens build them. */
    static String month() {
        Calendar c = Calendar.getInstance();
        return c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH).toLowerCase(Locale.ENGLISH) + c.get(Calendar.YEAR);
    }

    static String day() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Before
    public void setUp() {
        School.open();
    }

    @Test
    public void homeEnablesTheAssignedItemsAndHidesBillingWithoutPermission() {
        AppState.versionCode = "7";
        Admin_homescreen home = home("Staff Status");
        Menu menu = menu(home);
        assertTrue(menu.findItem(R.id.student_attendance).isEnabled());
        assertFalse(menu.findItem(R.id.admin_staff_status).isEnabled());
        assertFalse(menu.findItem(R.id.Student_Billing).isVisible());
        assertEquals("Version: 7", ((TextView) home.findViewById(R.id.txtVerion)).getText().toString());
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Name: Rahim Khan", ((TextView) header.findViewById(R.id.sName)).getText().toString());
        assertEquals("ID: A1", ((TextView) header.findViewById(R.id.sInformation)).getText().toString());

        School.put("r_admin/A1/assign_role/Staff Status", true);
        assertTrue(menu.findItem(R.id.admin_staff_status).isEnabled());
    }

    /** A role node holding only the keys the role screen has written: the others count as off. */
    @Test
    public void missingRoleKeysCountAsOff() {
        School.put("r_admin/A1/assign_role/Staff Status", true);
        Menu menu = menu(School.admin("A1", "rahim khan").get());
        assertTrue(menu.findItem(R.id.admin_staff_status).isEnabled());
        assertFalse(menu.findItem(R.id.student_attendance).isEnabled());
    }

    @Test
    public void billingPermissionKeepsBillingAndBackReturnsHome() {
        School.put("Billing/assign_billing_permission/A1", true);
        Admin_homescreen home = home();
        assertTrue(menu(home).findItem(R.id.Student_Billing).isVisible());
        open(home, R.id.admin_staff_status);
        assertEquals(View.GONE, home.findViewById(R.id.logo).getVisibility());
        home.onBackPressed();
        School.idle();
        assertEquals(null, top(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtVerion).getVisibility());
    }
}
