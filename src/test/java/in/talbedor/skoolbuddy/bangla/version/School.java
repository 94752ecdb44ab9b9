package in.talbedor.skoolbuddy.bangla.version;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the school's data is seeded and read through the database stand-in's own API, and
 * the prefs a signed-in user has are written to the app's preferences file.
 */
final class School {

    static final String URL = "https://school.example";

    private School() {
    }

    /** Points the app at the test school's database and clears the shared picks of earlier tests. */
    static void open() {
        AppState.appInstanceName = URL;
        AppState.classList.clear();
        AppState.sectionList.clear();
        AppState.selectedStudentKeys.clear();
        AppState.rollList.clear();
        AppState.subjectList.clear();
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
}
