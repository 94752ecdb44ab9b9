package in.talbedor.skoolbuddy.bangla.version;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

/**
 * Test helpers: the school's data is seeded and read through the database stand-in's own API, and
 * the prefs a signed-in user has are written to the app's preferences file.
 */
final class School {

    static final String URL = "https://school.example";

    /** Every role key of an admin's assign_role node. */
    static final String[] ROLES = {"New | Change | Reset", "Student Status", "Student Summery", "Student Profile",
            "Emargency Call", "Student Details", "Announcement", "Class Work", "Class Test Notice", "Exam Notice",
            "Upload Result", "Upload Answer Sheet", "Deactivate Student", "Staff Attendance", "Staff Status",
            "Staff Summery", "Assign Role", "Assign Class Teacher", "Activate Staff", "Teacher_Show_Request",
            "Routine_Create", "Routine_Publish", "Routine_View", "StudentInfo_Create", "StudentInfo_View",
            "StudentInfo_Publish", "ParentInfo_Create", "ParentInfo_View", "ParentInfo_Publish",
            "School Info Create Structure", "School Info Input", "School Info View", "School Info Publish",
            "Helpline Number", "Admin_My_Profile", "my_time_table"};

    private School() {
    }

    /** Points the app at the test school's database and clears the shared picks of earlier tests. */
    static void open() {
        tapsNeedSize();
        AppState.databaseUrl = URL;
        AppState.classList.clear();
        AppState.sectionList.clear();
        AppState.selectedStudentKeys.clear();
        AppState.selectedStudentNames.clear();
        AppState.attachmentNames.clear();
    }

    /** Fails the test when it taps a view a user could not touch: one of no width or no height. */
    static void tapsNeedSize() {
        ShadowView.addGlobalPerformClickListener(view -> Assert.assertTrue("tapped a view of no size: "
                + view + " in " + view.getParent(),
                view.getWidth() > 0 && view.getHeight() > 0));
    }

    static DatabaseReference root() {
        return FirebaseDatabase.getInstance(URL).getReference().child(AppState.databaseRootName);
    }

    /** Writes a value under the school's root node ("a/b/c" paths) and lets its events run. */
    static void put(String path, Object value) {
        root().child(path).setValue(value);
        idle();
    }

    /** Reads the value under the school's root node: Long, Double, Boolean, String, a Map or null. */
    static Object get(String path) {
        final Object[] value = new Object[1];
        root().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** Stores prefs as key, value pairs. */
    static void prefs(String... keyValues) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE).getString(key, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A map of key, value pairs. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Gives the admin every role (true) but the denied ones (false). */
    static void roles(String id, String... denied) {
        Map<String, Object> roles = new HashMap<>();
        for (String role : ROLES) {
            roles.put(role, true);
        }
        for (String role : denied) {
            roles.put(role, false);
        }
        put("r_admin/" + id + "/assign_role", roles);
    }

    /** The admin's home screen, started with the prefs of the signed-in admin. */
    static ActivityController<Admin_homescreen> admin(String id, String name) {
        prefs("type", "r_admin", "ID", id, "studentname", name);
        ActivityController<Admin_homescreen> home = Robolectric.buildActivity(Admin_homescreen.class).setup();
        idle();
        return home;
    }

    /** Picks an item of a home screen's drawer (HomeScreen or Admin_homescreen) and lets it run. */
    static void drawer(Activity home, int item) {
        ((NavigationView.OnNavigationItemSelectedListener) home).onNavigationItemSelected(
                ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
    }

    /** Starts the screen with this intent (null: the screen's own). */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Checks that the next activity started is this screen and returns its intent. */
    static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        Assert.assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the app has just started, with its intent. */
    static <T extends Activity> T follow(Class<T> screen) {
        return start(screen, started(screen));
    }

    /** A view of the activity by its id's name ("dayBox3"). */
    static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** The first view under root (depth first) showing exactly this text, or null. */
    static View find(View root, String text) {
        return first(root, TextView.class, text);
    }

    /** The first view under root (depth first) of this type, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        return first(root, type, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Checks that the mark is shown and has a picture to show: a drawable of non-zero size. */
    static void pictured(View mark) {
        Assert.assertEquals(View.VISIBLE, mark.getVisibility());
        Drawable picture = ((ImageView) mark).getDrawable();
        Assert.assertNotNull(picture);
        Assert.assertTrue(picture.getIntrinsicWidth() > 0 && picture.getIntrinsicHeight() > 0);
    }

    /** Types the text into the screen's field. */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types a four digit PIN into the ed_p1 to ed_p4 boxes and lets the check run. */
    static void pin(Activity screen, String digits) {
        int[] boxes = {R.id.ed_p1, R.id.ed_p2, R.id.ed_p3, R.id.ed_p4};
        for (int i = 0; i < 4; i++) {
            type(screen, boxes[i], digits.substring(i, i + 1));
        }
        idle();
    }

    /** Clicks the screen's view with this id and lets it run. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view with this id under root and lets it run. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The message of the latest alert. */
    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest alert and lets it run. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
