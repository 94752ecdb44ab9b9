/*
 * Signs in as the parent of roll 12 in class 5, section A, seeds that student's nodes, starts each
 * viewer and checks the cards it builds. Before each test, signIn writes the parent prefs and sets
 * the role on AppState. Each test then writes data with School.put, starts the activity and drains
 * the main looper so the database reads can deliver. Only then does it read texts from the card
 * container.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E23: the host-started viewers of one student's notices and results. */
@RunWith(RobolectricTestRunner.class)
public class ParentViewersTest {

    /**
     * Every seeded path starts here; the trailing slash lets a test append the sub-path directly,
     * as in STUDENT + "Result/r1".
     */
    private static final String STUDENT = "r_student/5/A/s_5_A_12/";

    @Before
    public void signIn() {
        // Clears the shared AppState lists so picks from earlier tests do not leak into this one.
        School.open();
        // Prefs are string pairs; class, section and roll must agree with the s_5_A_12 key in
        // STUDENT.
        School.prefs("type", "r_parent", "studentclass", "5", "studentsection", "A", "studentroll", "12");
        AppState.userRole = "r_parent";
    }

    @Test
    public void noticeViewerListsTheStudentsNoticesOfTheCategory() {
        // Screen code 51 matches the seeded notice's message_type of 51L, and the test expects the
        // heading "Class Work" for it.
        AppState.screenCode = 51;
        School.put(STUDENT + "classwork notice/20181105101500000", map("message", "Finish chapter 3",
                "message_type", 51L, "no_of_attachment", 0L, "resend_flag", 0L, "send_date", "5/11/2018",
                "sender", "mr roy", "sender_id", "t_1", "send_to", "5 A"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Global_Message_ViewActivity.class)
                .putExtra("studentClass", "5").putExtra("studentSection", "A").putExtra("studentID", "s_5_A_12");
        Global_Message_ViewActivity viewer = Robolectric.buildActivity(Global_Message_ViewActivity.class, intent).setup().get();
        // Lets the viewer's database reads answer before the cards are checked.
        School.idle();
        assertEquals("Class Work", ((TextView) viewer.findViewById(R.id.msgHeading)).getText().toString());
        ViewGroup cards = viewer.findViewById(R.id.msgContainer);
        // A single seeded notice is expected to leave two children in the container.
        assertEquals(2, cards.getChildCount());
        assertTrue(ParentCalendarTest.texts(cards).contains("Finish chapter 3|"));
        // The stored sender "mr roy" is expected back capitalised as "Mr Roy", under a "Send By:"
        // line.
        assertTrue(ParentCalendarTest.texts(cards).contains("Send By:\nMr Roy|"));
    }

    @Test
    public void resultViewerShowsEachResultOnceWithItsClassTest() {
        // Each result's messageId names a class test notice key (n1, n2), which ties a mark to its
        // test.
        School.put(STUDENT + "Result/r1", map("Message", "18/20", "messageId", "n1"));
        School.put(STUDENT + "Result/r2", map("Message", "15/20", "messageId", "n2"));
        School.put(STUDENT + "classtest notice/n1", map("Message", "Maths test", "date", "5/11/2018", "time", "10:15"));
        School.put(STUDENT + "classtest notice/n2", map("Message", "Science test", "date", "6/11/2018", "time", "11:00"));
        Result_Parent_a1_DisplayMessage results = Robolectric.buildActivity(Result_Parent_a1_DisplayMessage.class).setup().get();
        School.idle();
        ViewGroup cards = results.findViewById(R.id.motherLayout);
        // Two results give two cards, so neither result is shown twice.
        assertEquals(2, cards.getChildCount());
        String text = ParentCalendarTest.texts(cards);
        // Name and mark are checked together for each result.
        assertTrue(text.contains("Maths test") && text.contains("18/20"));
        assertTrue(text.contains("Science test") && text.contains("15/20"));
    }
}
