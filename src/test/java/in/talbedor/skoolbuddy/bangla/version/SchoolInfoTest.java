/*
 * Tests the admin's school info screens and holds the static helpers that RoutineTest also uses.
 * Each field is stored under kind_info_data/kind_info/n, with a heading and a value. The status
 * counters total_node, last_node_number, total_node_admin_publish and total_node_all_publish sit
 * beside the fields. adminScreen signs admin T1 in with every role and opens a drawer item, and
 * structure seeds fields and counters. all and texts collect the shown views depth first, so
 * assertions can compare one joined string.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.alert;
import static in.talbedor.skoolbuddy.bangla.version.School.answer;
import static in.talbedor.skoolbuddy.bangla.version.School.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** D1-D4: the school info structure, its values, the admin's view and publishing. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoTest {

    /**
     * Same as adminScreen but returns only the activity, for tests that never pause or resume it.
     */
    static Admin_homescreen admin(int item) {
        return adminScreen(item).get();
    }

    /** Signs admin T1 in with every role the school gave it, opens the home screen and picks the drawer item. */
    static ActivityController<Admin_homescreen> adminScreen(int item) {
        // Roles are written before the home screen starts, so the drawer is built with them; the
        // assertion fails early if the item is disabled or hidden.
        School.roles("T1");
        ActivityController<Admin_homescreen> screen = School.admin("T1", "rahim uddin");
        MenuItem menuItem = ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().findItem(item);
        assertTrue(menuItem.isEnabled() && menuItem.isVisible());
        School.drawer(screen.get(), item);
        return screen;
    }

    /** Seeds a structure (school, parent or student info) of fields 1..n with the two publish counters. */
    static void structure(String kind, long adminPublish, long allPublish, String... headings) {
        // Fields are numbered from 1: headings "Principal", "Founded" give 1/heading Principal
        // with 1/value v1, then 2/heading Founded with 2/value v2.
        for (int i = 0; i < headings.length; i++) {
            School.put(kind + "_info_data/" + kind + "_info/" + (i + 1) + "/heading", headings[i]);
            School.put(kind + "_info_data/" + kind + "_info/" + (i + 1) + "/value", "v" + (i + 1));
        }
        String status = kind + "_info_data/" + kind + "_info_status/";
        // total_node and last_node_number both equal the field count; the publish counters are set
        // separately by the caller.
        School.put(status + "total_node", headings.length);
        School.put(status + "last_node_number", headings.length);
        School.put(status + "total_node_admin_publish", adminPublish);
        School.put(status + "total_node_all_publish", allPublish);
    }

    /**
     * Visits the parent before its children; isShown also checks the ancestors, so nothing inside
     * a hidden group is collected.
     */
    static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The shown texts under a view, joined by "|". */
    static String texts(View view) {
        // Each text ends with "|": texts "A" and "B" give "A|B|", and an empty text adds a bare
        // "|".
        StringBuilder s = new StringBuilder();
        for (TextView t : all(view, TextView.class)) {
            s.append(t.getText()).append('|');
        }
        return s.toString();
    }

    /**
     * The admin's fragments sit in this container, so clicks and texts are looked up under it.
     */
    static View root(Admin_homescreen activity) {
        return activity.findViewById(R.id.fragmentlayout_for_fragment_admin);
    }

    @Before
    public void setUp() {
        School.open();
    }

    @Test
    public void createStructureAddsSavesAndDeletesFields() {
        Admin_homescreen a = admin(R.id.School_Create_Structure);
        // Two empty fields are added and only the first heading is filled. Save is expected to
        // alert yet still store field 1, with last_node_number 2.
        click(root(a), R.id.btn_add);
        click(root(a), R.id.btn_add);
        List<EditText> inputs = all(a.findViewById(R.id.info_container), EditText.class);
        inputs.get(0).setText("Principal");
        click(root(a), R.id.btn_save);
        assertEquals(a.getString(R.string.one_or_more_heading_are_empty), alert());
        assertEquals("Principal", School.get("school_info_data/school_info/1/heading"));
        assertEquals(2L, School.get("school_info_data/school_info_status/last_node_number"));
        // Ticking the second field's box and deleting removes node 2 and drops total_node to 1.
        all(a.findViewById(R.id.info_container), CheckBox.class).get(1).setChecked(true);
        click(root(a), R.id.btn_del);
        assertNull(School.get("school_info_data/school_info/2"));
        assertEquals(1L, School.get("school_info_data/school_info_status/total_node"));
        assertEquals("Fields: 1|Principal||", texts(a.findViewById(R.id.info_container)));
    }

    @Test
    public void inputDataSavesTheValues() {
        structure("school", 0, 0, "Principal", "Founded");
        Admin_homescreen a = admin(R.id.SchoolInfo_Input);
        List<EditText> inputs = all(a.findViewById(R.id.info_container), EditText.class);
        // Each field has a heading box and a value box, so index 1 is field 1's value and index 3
        // is field 2's. The blank value brings up the alert while field 1 is still saved.
        inputs.get(1).setText("Dr. Rahman");
        inputs.get(3).setText(" ");
        click(root(a), R.id.btn_save);
        assertEquals("Dr. Rahman", School.get("school_info_data/school_info/1/value"));
        assertEquals(a.getString(R.string.one_or_more_heading_are_empty), alert());
    }

    @Test
    public void fieldsReviewedButNotPublishedToAllAreStillSaved() {
        // Two fields reviewed, none published to all; heading and value edits must still be saved.
        structure("school", 2, 0, "Principal", "Founded");
        Admin_homescreen a = admin(R.id.School_Create_Structure);
        all(a.findViewById(R.id.info_container), EditText.class).get(0).setText("Head teacher");
        click(root(a), R.id.btn_save);
        assertEquals("Head teacher", School.get("school_info_data/school_info/1/heading"));
        a = admin(R.id.SchoolInfo_Input);
        all(a.findViewById(R.id.info_container), EditText.class).get(3).setText("1950");
        click(root(a), R.id.btn_save);
        assertEquals("1950", School.get("school_info_data/school_info/2/value"));
    }

    @Test
    public void viewShowsTheReviewedFields() {
        // Only the first two fields, the reviewed count, are expected in the view, though three
        // exist.
        structure("school", 2, 1, "Principal", "Founded", "Motto");
        Admin_homescreen a = admin(R.id.SchoolInfo_View);
        assertEquals("Fields1|Principal|v1|Fields2|Founded|v2|", texts(a.findViewById(R.id.dataContainer)));
    }

    /** The admin goes back while the fields are still on their way. */
    @Test
    public void viewLeftBeforeItsFieldsArrive() {
        structure("school", 2, 1, "Principal", "Founded");
        School.roles("T1");
        Admin_homescreen a = School.admin("T1", "rahim uddin").get();
        ((NavigationView.OnNavigationItemSelectedListener) a).onNavigationItemSelected(
                ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.SchoolInfo_View));
        // One step at a time, up to the field list: the bar hides once each field's read is asked for.
        SchoolInfoFragment view = null;
        // Runs one main-looper task at a time until the fragment exists and its loading bar is
        // hidden, then goes back at that point.
        while (view == null || view.loadingBar.getVisibility() == View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            view = (SchoolInfoFragment) a.getSupportFragmentManager().findFragmentByTag("school_info_view_data");
        }
        click(root(a), R.id.btn_back);
        // Back must leave no fragment on the back stack.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Create Structure opened, no field added yet: the input screen stays usable. */
    @Test
    public void inputWithNoFieldsYetStaysUsable() {
        admin(R.id.School_Create_Structure);
        // Opening Create Structure alone is expected to write total_node 0.
        assertEquals(0L, School.get("school_info_data/school_info_status/total_node"));
        assertFalse(StudentAttendanceTest.untouchable(admin(R.id.SchoolInfo_Input)));
    }

    @Test
    public void viewWithoutAStructureSendsTheAdminBack() {
        Admin_homescreen a = admin(R.id.SchoolInfo_View);
        // With no structure, the view alerts and does not stay on the back stack.
        assertEquals(a.getString(R.string.please_create_structure_from_create_structure_option), alert());
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void publishForReviewThenForAll() {
        structure("school", 0, 0, "Principal", "Founded");
        Admin_homescreen a = admin(R.id.SchoolInfo_Publish);
        // Publishing to parents before review is refused with an alert.
        click(root(a), R.id.btn_parent);
        assertTrue(alert().startsWith("Some Fields are not publish for review"));
        click(root(a), R.id.btn_teacher);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming review sets the admin publish counter to the two fields.
        assertEquals(2L, School.get("school_info_data/school_info_status/total_node_admin_publish"));
        click(root(a), R.id.btn_parent);
        answer(DialogInterface.BUTTON_POSITIVE);
        // After review, confirming the parent publish sets the all-publish counter to 2 and shows
        // the completion alert.
        assertEquals(2L, School.get("school_info_data/school_info_status/total_node_all_publish"));
        assertEquals("All users publish complete...", alert());
    }
}
