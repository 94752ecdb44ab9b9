/*
 * Robolectric tests of the admin's student lookups, on the school that NoticeSendTest.seedSchool
 * puts in the store. studentList drives the drawer item, the class picker and the section picker.
 * pick then ticks one row of the student list and confirms it. The tests check the details text
 * with the parent's information, the profile calendar and its icons, and empty or abandoned
 * pickers that must not leave the screen blocked. The last two tests cover parent request cards,
 * read from a JSON file in Firebase Storage, and the toast shown when there are none.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.click;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.home;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.tap;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.view;
import static in.talbedor.skoolbuddy.bangla.version.NoticeViewTest.texts;
import static in.talbedor.skoolbuddy.bangla.version.School.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/** C6 to C8: student details with the parent's information, the student's calendar, parent requests. */
@RunWith(RobolectricTestRunner.class)
public class StudentLookupTest {

    /**
     * One entry in the heading and value shape the student and parent info lists are read as.
     */
    static Map<String, Object> row(String heading, String value) {
        Map<String, Object> row = new HashMap<>();
        row.put("heading", heading);
        row.put("value", value);
        return row;
    }

    /** Picks class 1, section a and the student in the given row, from the drawer item on. */
    static Admin_homescreen pick(int item, int row) {
        // Tapping a row ticks that student, and BTN_NOTICE confirms the choice and opens the
        // item's screen.
        Admin_homescreen home = studentList(item);
        tap(home, R.id.LinearforStudentList, row);
        click(home, R.id.BTN_NOTICE);
        return home;
    }

    /** The item's student list of the first class and section. */
    static Admin_homescreen studentList(int item) {
        return studentList(item, R.id.rl1);
    }

    /** The item's student list of the first class and the section whose button stands in the given row. */
    static Admin_homescreen studentList(int item, int sectionRow) {
        // A fresh home for each call. The rl1 row 0 tap picks the first class, and the sectionRow
        // tap picks that row's first section.
        Admin_homescreen home = home().get();
        drawer(home, item);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_NEXT);
        tap(home, sectionRow, 0);
        click(home, R.id.BTN_STUDENT);
        return home;
    }

    @Before
    public void setUp() {
        NoticeSendTest.seedSchool();
    }

    @Test
    public void aStudentsDetailsShowWithTheParentsInformation() {
        // Only student 2, row 1, gets an info entry and a parent. The parent's total_node of 1
        // matches the one parent_info entry put beside it.
        School.put("r_student/1/a/s_1_a_2/student_info_data/student_info/0", row("Blood group", "B+"));
        School.put("r_student/1/a/s_1_a_2/parentID1", "p7");
        School.put("r_parent/p7/parent_info_data/parent_info_status/total_node", 1);
        School.put("r_parent/p7/parent_info_data/parent_info/0", row("Occupation", "Farmer"));
        Admin_homescreen home = pick(R.id.Admin_Student_Details, 1);
        // The texts join each text view's content with a newline, so one heading and value read
        // "Blood group\nB+\n".
        assertEquals("Blood group\nB+\n", texts(view(home, R.id.studentContainer)));
        click(home, R.id.btn_parentInfo);
        assertEquals("GUARDIAN-1 INFORMATION\n\nOccupation\nFarmer\n", texts(view(home, R.id.mainContainer)));
    }

    @Test
    public void detailsFollowTheOneStudentLeftTicked() {
        School.put("r_student/1/a/s_1_a_1/student_info_data/student_info/0", row("Blood group", "A+"));
        School.put("r_student/1/a/s_1_a_2/student_info_data/student_info/0", row("Blood group", "B+"));
        Admin_homescreen home = studentList(R.id.Admin_Student_Details);
        // Row 0 is ticked, row 1 is ticked and then unticked. With only the first student left
        // ticked, the details show A+, not B+.
        tap(home, R.id.LinearforStudentList, 0);
        tap(home, R.id.LinearforStudentList, 1);
        tap(home, R.id.LinearforStudentList, 1);
        click(home, R.id.BTN_NOTICE);
        assertEquals("Blood group\nA+\n", texts(view(home, R.id.studentContainer)));
    }

    @Test
    public void aSectionWithNoStudentsFreesTheScreen() {
        // Section b, reached through rl2, is given no students. Both drawer items must hide the
        // progress bar and lift the touch block.
        School.put("student_count/1/b", 0);
        for (int item : new int[]{R.id.Admin_Student_Details, R.id.Admin_Student_Profile}) {
            Admin_homescreen home = studentList(item, R.id.rl2);
            assertEquals(View.INVISIBLE, view(home, R.id.progressBar).getVisibility());
            assertFalse(StudentAttendanceTest.untouchable(home));
        }
    }

    @Test
    public void aStudentsProfileOpensTheirCalendar() {
        Calendar now = Calendar.getInstance();
        // The calendar's month key is the month name plus the year, with the month made 1-based
        // for monthName.
        String month = AppUtils.monthName(now.get(Calendar.MONTH) + 1) + now.get(Calendar.YEAR);
        String[] flags = {"exam_flag", "absent_present_flag", "event_flag", "announcement_flag", "class_work_flag", "result_flag", "answersheet_flag"};
        for (int day = 1; day <= 2; day++)
            for (String student : new String[]{"s_1_a_1", "s_1_a_2"})
                for (String flag : flags)
                    School.put("r_student/1/a/" + student + "/calendar/" + month + "/" + day + "/" + flag,
                            flag.equals("announcement_flag") && day == 2 && student.equals("s_1_a_2") ? 1 : 0);
        Admin_homescreen home = pick(R.id.Admin_Student_Profile, 1);
        // The profile job starts CalendarView by intent. The test builds it from that intent and
        // idles so the calendar reads its flags.
        CalendarView calendar = Robolectric.buildActivity(CalendarView.class, shadowOf(home).getNextStartedActivity()).setup().get();
        School.idle();
        assertEquals("Student Profile", calendar.getTitle().toString());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.ivAnnouncement2).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.ivAnnouncement1).getVisibility());
        calendar.findViewById(R.id.llDayPanel2).performClick();
        Intent day = shadowOf(calendar).getNextStartedActivity();
        // Tapping day 2 starts the day screen with the student key and the day as string extras,
        // under the keys spelled as shown.
        assertEquals("s_1_a_2", day.getStringExtra("Calendar_ID"));
        assertEquals("2", day.getStringExtra("Caldar_Day"));
    }

    /** Back before a picker's list has come in: the list arrives for a screen that is gone. */
    @Test
    public void leavingAPickerBeforeItsListComesIn() {
        Admin_homescreen home = home().get();
        // Selected directly and not through drawer, so no idle runs before back. The class list
        // comes in only after the screen has left.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.Admin_Student_Details));
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        School.idle();
        drawer(home, R.id.Admin_Student_Details);
        tap(home, R.id.rl1, 0);
        // The same again one step later: back is pressed before the section list has loaded. The
        // class picker must be what remains.
        view(home, R.id.BTN_NEXT).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        School.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentlayout_for_fragment_admin) instanceof SelectClassFragment);
    }

    /** A school with no classes yet, and a class with no sections: the pickers leave the screen usable. */
    @Test
    public void emptyClassAndSectionListsLeaveThePickersUsable() {
        // Adds class 3 as the third row, rl3, with no sections, so its section picker gets an
        // empty list.
        School.put("class_list/2", "3");
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Student_Details);
        tap(home, R.id.rl3, 0);
        click(home, R.id.BTN_NEXT);
        assertFalse(StudentAttendanceTest.untouchable(home));
        drawer(home, R.id.Admin_Student_Profile);
        tap(home, R.id.rl3, 0);
        click(home, R.id.BTN_NEXT);
        assertFalse(StudentAttendanceTest.untouchable(home));
        // With no class list at all, opening either drawer item must still leave the window
        // touchable.
        School.put("class_list", null);
        drawer(home, R.id.Admin_Student_Details);
        assertFalse(StudentAttendanceTest.untouchable(home));
        drawer(home, R.id.Admin_Student_Profile);
        assertFalse(StudentAttendanceTest.untouchable(home));
    }

    @Test
    public void parentRequestsShowAsCards() throws Exception {
        File file = File.createTempFile("request", ".json");
        FileWriter writer = new FileWriter(file);
        writer.write("{\"message_type\": 1, \"send_date\": \"2/3/2019\", \"event_date\": \"5/3/2019\", \"sender\": \"abdul[Student Name: karim mia(1)]\", \"message\": \"Please call me\"}");
        writer.close();
        // The request body is a JSON file under the root's parent_request folder. The admin's
        // parent_request entry with the same key points the screen at it.
        FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName + "/parent_request/20190302101010000.json").putFile(Uri.fromFile(file));
        School.put("r_admin/a1/parent_request/20190302101010000", true);
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_parent_request);
        String card = texts(view(home, R.id.msgContainer));
        // The sender text is recased word by word: each space-separated word gets its first
        // character upper-cased and the rest lower-cased. So a word that opens with a bracket
        // keeps the bracket and lower-cases the letter after it.
        assertTrue(card, card.startsWith("Date :2/3/2019\nEvent Date :5/3/2019\nPlease call me\nSend By:\nAbdul[student Name: Karim Mia(1)]"));
    }

    @Test
    public void noParentRequestsSaysSo() {
        drawer(home().get(), R.id.Admin_parent_request);
        // The toast text is expected exactly as written here.
        assertEquals("To message to display", ShadowToast.getTextOfLatestToast());
    }
}
