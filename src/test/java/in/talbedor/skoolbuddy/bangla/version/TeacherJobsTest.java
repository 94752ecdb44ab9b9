/*
 * Robolectric tests of the teacher's drawer jobs on HomeScreen. signIn opens the store, writes the
 * prefs of a signed-in teacher, builds the screen and seeds class 7, section a with one student.
 * pickStudent walks the class, section and student pickers that most jobs share. The tests check
 * the activity or fragment each job ends on, the result and answer sheet messages built from the
 * student's notices, and AppState keys. They also check that back steps rebuild the pickers, and
 * that the teacher notice list filters by date window, with a second tap before the first query
 * answers.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.drawer;
import static in.talbedor.skoolbuddy.bangla.version.School.find;
import static in.talbedor.skoolbuddy.bangla.version.School.first;
import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** E2-E7: the teacher's drawer jobs on HomeScreen, run with the prefs of a signed-in teacher. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

    private HomeScreen home;

    @Before
    public void signIn() {
        School.open();
        // The studentname pref holds the teacher's own name. Uploaded results carry it as
        // teacher_name.
        School.prefs("type", "r_teacher", "ID", "t7", "studentname", "rina das");
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Seeded after the activity is built. The data is read only when a drawer job runs.
        seedClass();
    }

    private void click(String label) {
        // Searches only the fragment container, so a label elsewhere on HomeScreen does not count.
        // A missing label fails with the label as the message.
        View view = find(home.findViewById(R.id.fragmentlayout_for_fragment), label);
        assertNotNull(label, view);
        view.performClick();
        School.idle();
    }

    private static Map<String, Object> notice(String message, String date) {
        Map<String, Object> notice = new HashMap<>();
        notice.put("Message", message);
        notice.put("date", date);
        notice.put("teacher_name", "head");
        return notice;
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        // Formats as dd/MM/yyyy. A negative count gives a future date, so daysAgo(-1) is tomorrow.
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no view to reuse, so the text comes from
            // the adapter's data and not from what is on screen. Rows end with ';', giving strings
            // such as "today;week;".
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.NoticeTeacherMessage)).getText()).append(';');
        }
        return rows.toString();
    }

    /** The school's class 7 section a with one student, roll 3, as its operator enters them. */
    private static void seedClass() {
        School.put("class_list/c1", "7");
        School.put("student_count/7/a", 1);
        // The student key s_7_a_3 is built from class, section and roll. The tests expect it back
        // in AppState.selectedStudentKeys.
        School.put("student_list/7/a/k1", "s_7_a_3");
        Map<String, Object> student = new HashMap<>();
        student.put("name", "mita roy");
        student.put("cl", "7");
        student.put("section", "a");
        student.put("roll", 3);
        student.put("phone1", "01711111111");
        School.put("r_student/7/a/s_7_a_3", student);
    }

    /** Picks class 7, section a and the student, pressing each screen's own button. */
    private void pickStudent() {
        click("7");
        School.click(home, R.id.BTN_NEXT);
        click("a");
        School.click(home, R.id.BTN_STUDENT);
        // Ticks the only student before BTN_NOTICE confirms the choice.
        first(home.findViewById(R.id.LinearforStudentList), CheckBox.class).performClick();
        School.click(home, R.id.BTN_NOTICE);
    }

    @Test
    public void studentProfileOpensTheStudentsCalendar() {
        drawer(home, R.id.student_profile);
        pickStudent();
        started(CalendarView.class);
        // The picked student's key is what the calendar is opened for.
        assertEquals("[s_7_a_3]", AppState.selectedStudentKeys.toString());
    }

    @Test
    public void studentDetailsThenParentInfo() {
        Map<String, Object> row = new HashMap<>();
        row.put("heading", "Blood group");
        row.put("value", "B+");
        School.put("r_student/7/a/s_7_a_3/student_info_data/student_info/i1", row);
        School.put("r_student/7/a/s_7_a_3/parentID1", "p_9");
        School.put("r_parent/p_9/parent_info_data/parent_info_status/total_node", 1);
        row.put("heading", "Father");
        row.put("value", "Kamal");
        // The row map is filled again with the parent's heading and value after being put under
        // the student.
        School.put("r_parent/p_9/parent_info_data/parent_info/i1", row);
        drawer(home, R.id.student_info_teacher);
        assertEquals("Student Details", home.getSupportActionBar().getTitle().toString());
        pickStudent();
        assertNotNull(find(home.findViewById(R.id.studentContainer), "B+"));
        School.click(home, R.id.btn_parentInfo);
        assertEquals(home.getString(R.string.parent_info), home.getSupportActionBar().getTitle().toString());
        assertNotNull(find(home.findViewById(R.id.mainContainer), "Kamal"));
        home.findViewById(R.id.btn_back).performClick();
        // Back removes the parent details fragment, found by its tag.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("Parent Details"));
    }

    @Test
    public void emergencyCallPicksAStudentToCall() {
        drawer(home, R.id.emergency_call_teacher);
        pickStudent();
        started(EmergencyCall_d1_ConnectCall.class);
        assertEquals("[s_7_a_3]", AppState.selectedStudentKeys.toString());
    }

    /** Picks class 7, section a and the student, then taps the text of the student's notice n1. */
    private void pickNotice(String noticeKind) {
        School.put("r_student/7/a/s_7_a_3/" + noticeKind + "/n1", notice("Math test", "2/3/2019"));
        pickStudent();
        ((View) find(home.findViewById(R.id.motherLayout), "Math test").getParent()).performClick();
        School.idle();
    }

    @Test
    public void uploadedResultShowsToTheParent() {
        drawer(home, R.id.upload_result);
        pickNotice("classtest notice");
        home.findViewById(R.id.btn_sendMessage).performClick();
        // An empty box is refused with a toast and nothing is written.
        assertEquals("Empty Message can't be send", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.tmessageBox)).setText("A+");
        School.click(home, R.id.btn_sendMessage);
        // Result holds the single entry from this send. Its messageId links it to notice n1, and
        // teacher_name comes from the teacher's prefs.
        Map<?, ?> result = (Map<?, ?>) ((Map<?, ?>) School.get("r_student/7/a/s_7_a_3/Result")).values().iterator().next();
        assertEquals("A+", result.get("Message"));
        assertEquals("n1", result.get("messageId"));
        assertEquals("rina das", result.get("teacher_name"));

        // Switches the prefs to the parent of class 7, section a, roll 3, who must see the result
        // as "\nScrore / Result: \nA+\n".
        School.prefs("type", "r_parent", "studentclass", "7", "studentsection", "a", "studentroll", "3");
        Result_Parent_a1_DisplayMessage parent = Robolectric.buildActivity(Result_Parent_a1_DisplayMessage.class).setup().get();
        School.idle();
        assertNotNull(find(parent.findViewById(R.id.motherLayout), "\nScrore / Result: \nA+\n"));
    }

    /** Back from the student list rebuilds the class and section screens: both can be picked again. */
    @Test
    public void uploadResultPicksAgainAfterBack() {
        drawer(home, R.id.upload_result);
        click("7");
        School.click(home, R.id.BTN_NEXT);
        click("a");
        School.click(home, R.id.BTN_STUDENT);
        // One back returns to the section screen. Picking "a" again must enable BTN_STUDENT.
        home.onBackPressed();
        School.idle();
        click("a");
        assertTrue(home.findViewById(R.id.BTN_STUDENT).isEnabled());
        School.click(home, R.id.BTN_STUDENT);
        assertNotNull(find(home.findViewById(R.id.LinearforStudentList), "Mita Roy"));
        // Two more backs reach the class screen, where picking "7" must enable BTN_NEXT again.
        home.onBackPressed();
        home.onBackPressed();
        School.idle();
        click("7");
        assertTrue(home.findViewById(R.id.BTN_NEXT).isEnabled());
    }

    @Test
    public void uploadResultStudentCanBeTickedAgainAfterBack() {
        drawer(home, R.id.upload_result);
        pickStudent();
        home.onBackPressed();
        School.idle();
        // After back the list must take a tick again and enable BTN_NOTICE.
        first(home.findViewById(R.id.LinearforStudentList), CheckBox.class).performClick();
        assertTrue(home.findViewById(R.id.BTN_NOTICE).isEnabled());
    }

    @Test
    public void resultFromACardsHeaderCarriesThatCardsNotice() {
        School.put("r_student/7/a/s_7_a_3/classtest notice/n2", notice("Science test", "4/3/2019"));
        drawer(home, R.id.upload_result);
        pickNotice("classtest notice");
        home.onBackPressed();
        School.idle();
        // Two parents up from the notice text is the card. Its first child is the header, whose
        // tap picks that card's notice, n2, in place of the n1 opened before.
        View card = (View) find(home.findViewById(R.id.motherLayout), "Science test").getParent().getParent();
        ((ViewGroup) card).getChildAt(0).performClick();
        School.idle();
        ((EditText) home.findViewById(R.id.tmessageBox)).setText("B");
        School.click(home, R.id.btn_sendMessage);
        Map<?, ?> result = (Map<?, ?>) ((Map<?, ?>) School.get("r_student/7/a/s_7_a_3/Result")).values().iterator().next();
        assertEquals("n2", result.get("messageId"));
    }

    @Test
    public void answerSheetReachesTheMaintenanceDialog() {
        // An exam notice is seeded beside the class test notice. The answer sheet screen lists it
        // too, while the open message stays n1.
        School.put("r_student/7/a/s_7_a_3/exam notice/n2", notice("Final exam", "9/3/2019"));
        drawer(home, R.id.upload_answer_sheet);
        pickNotice("classtest notice");
        assertNotNull(find(home.findViewById(R.id.motherLayout), "Final exam"));
        assertEquals("n1", AppState.messageKey);
        home.findViewById(R.id.BTN_ATTACH).performClick();
        UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity photos = Robolectric.buildActivity(
                UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // OK finishes the gallery. Sending then ends at the alert titled for a server under
        // maintenance.
        photos.findViewById(R.id.BTN_OK).performClick();
        assertTrue(photos.isFinishing());
        home.findViewById(R.id.btn_sendNotice).performClick();
        assertEquals("Photo upload Server under maintenance",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void noticeWindowHoldsItsFirstDayAndTodayOnly() {
        // The window includes its first day and today: 7 days ago is inside -7, 8 days ago is not,
        // and tomorrow is outside 0.
        assertTrue(TeacherNoticeFragment.isDateWithinDays(daysAgo(7), -7));
        assertTrue(!TeacherNoticeFragment.isDateWithinDays(daysAgo(8), -7));
        assertTrue(TeacherNoticeFragment.isDateWithinDays(daysAgo(0), 0));
        assertTrue(!TeacherNoticeFragment.isDateWithinDays(daysAgo(-1), 0));
    }

    /** Notices of 20 days ago, 3 days ago and today, on the teacher notice screen. */
    private void noticesOfThreeAges() {
        School.put("r_teacher/t7/Teacher Notice/n1", notice("old", daysAgo(20)));
        School.put("r_teacher/t7/Teacher Notice/n2", notice("week", daysAgo(3)));
        School.put("r_teacher/t7/Teacher Notice/n3", notice("today", daysAgo(0)));
        drawer(home, R.id.teacher_notice);
    }

    @Test
    public void teacherNoticesListAndFilter() {
        noticesOfThreeAges();
        ListView list = home.findViewById(R.id.lvNotice);
        // Unfiltered, the list shows newest first.
        assertEquals("today;week;old;", rows(list));
        Button filter = home.findViewById(R.id.BTN_FILTER);
        // Pairs of label and rows. Each tap moves the filter on: Today, 7 Days, 30 Day, All. The
        // 20-day notice joins at 30 Day.
        String[] expected = {"Today", "today;", "7 Days", "today;week;", "30 Day", "today;week;old;", "All", "today;week;old;"};
        for (int i = 0; i < expected.length; i += 2) {
            filter.performClick();
            School.idle();
            assertEquals(expected[i], filter.getText().toString());
            assertEquals(expected[i + 1], rows(list));
        }
    }

    /** A second filter tap before the first query answers lists the second filter's notices once. */
    @Test
    public void quickSecondFilterTapListsEachNoticeOnce() {
        noticesOfThreeAges();
        Button filter = home.findViewById(R.id.BTN_FILTER);
        filter.performClick();
        // Both taps run before any idle. The list must show only the second filter's notices, each
        // once, not the rows of both queries.
        filter.performClick();
        School.idle();
        assertEquals("7 Days", filter.getText().toString());
        assertEquals("today;week;", rows(home.findViewById(R.id.lvNotice)));
    }
}
