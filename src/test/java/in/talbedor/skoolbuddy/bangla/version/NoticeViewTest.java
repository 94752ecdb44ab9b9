/*
 * Tests the admin's viewing, resending and photo flows for sent notices, reusing NoticeSendTest's
 * seed data and helpers. Each test first sends a notice through the send screen, then starts a
 * fresh home screen and walks the view or resend path to the message list. Card contents are read
 * as text with texts(), and a card's clip icon is found with clip().
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.click;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.home;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.key;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.send;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.stored;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.tap;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.toClass;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.view;
import static in.talbedor.skoolbuddy.bangla.version.NoticeSendTest.yes;
import static in.talbedor.skoolbuddy.bangla.version.School.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** C3 to C5: the admin views sent notices for a date range, resends one and opens its photos. */
@RunWith(RobolectricTestRunner.class)
public class NoticeViewTest {

    /** Every text shown inside a view, one per line. */
    static String texts(View view) {
        // A TextView contributes its text and a newline, and groups recurse in child order. Card
        // text therefore reads top to bottom, one line per view, and an empty TextView gives an
        // empty line. Views that are neither add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** Views today's notices of the category for the class toggle in the given slot. */
    static Admin_homescreen viewToday(int category, int button, int classSlot) {
        Admin_homescreen home = home().get();
        drawer(home, category);
        click(home, button);
        tap(home, classSlot, 0);
        click(home, R.id.BTN_sendmsg);
        // btn_View is pressed without changing any date, so the list covers whatever range the
        // screen starts with.
        click(home, R.id.btn_View);
        return home;
    }

    @Before
    public void setUp() {
        NoticeSendTest.seedSchool();
    }

    @Test
    public void todaysNoticesOfAClassShowAsCards() {
        Admin_homescreen home = home().get();
        toClass(home, R.id.Admin_Announcement, R.id.rl1);
        send(home, "Holiday tomorrow");
        home = viewToday(R.id.Admin_Announcement, R.id.announce_view, R.id.rl1);

        // The heading counts the notices found, here the single one just sent.
        assertEquals("Announcement (1)", ((TextView) view(home, R.id.msgHeading)).getText().toString());
        String card = texts(view(home, R.id.msgContainer));
        // The empty line between the sender and "Send To:" comes from a blank TextView in the
        // card.
        assertTrue(card, card.contains("Holiday tomorrow\nSend By:\nhead teacher(a1)\n\nSend To:\nClass:  1 (All Sections)"));
    }

    @Test
    public void aClassWithoutNoticesSaysSo() {
        // Nothing was sent to class 2's exam notices, so viewing shows the toast instead of cards.
        viewToday(R.id.Admin_Exam_Notice, R.id.announce_view, R.id.rl2);
        assertEquals("No message found", ShadowToast.getTextOfLatestToast());
    }

    /** A class with no sections yet: its section picker stays usable. */
    @Test
    public void aClassWithoutSectionsLeavesTheSectionPickerUsable() {
        // Class "3" has no section list, and its toggle sits in slot rl3.
        School.put("class_list", Arrays.asList("1", "2", "3"));
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Announcement);
        click(home, R.id.announce_view);
        tap(home, R.id.rl3, 0);
        click(home, R.id.BTN_SelectSection);
        assertFalse(StudentAttendanceTest.untouchable(home));
    }

    @Test
    public void aNoticeToPickedStudentsIsResentToThem() {
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Announcement);
        click(home, R.id.announce_send);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_SelectSection);
        tap(home, R.id.rl1, 0);
        click(home, R.id.btn_selectstudentList);
        // Index 1 picks roll 2 only, so the notice reaches a single student.
        tap(home, R.id.LinearforStudentList, 1);
        click(home, R.id.BTN_send);
        send(home, "Bring your report card");
        String first = key("general/teacher/1/a/announcement/message");

        home = viewToday(R.id.Admin_Announcement, R.id.announce_resend, R.id.rl1);
        // Taps the first card of the resend list, and yes() confirms resending it.
        tap(home, R.id.msgContainer, 0);
        yes();
        send(home, "Reminder");

        java.util.Map<?, ?> sent = (java.util.Map<?, ?>) School.get("r_student/1/a/s_1_a_2/announcement/message");
        // The student's node holds the first notice and the resend. Removing the first key leaves
        // only the resend's key.
        sent.remove(first);
        String json = stored(AppState.databaseRootName + "/announcement/" + sent.keySet().iterator().next() + ".json");
        // The resent JSON keeps the original text and its sending date, then a separator line and
        // the new message, addressed to section a of class 1.
        assertTrue(json, json.contains("Bring your report card\\nSending Date:") && json.contains("----------- Resent Announcement -----------\\nReminder")
                && json.contains("Class:  1 (Section: [a])"));
        // Roll 1 was not picked originally and gets nothing from the resend either.
        assertNull(School.get("r_student/1/a/s_1_a_1/announcement"));
    }

    @Test
    public void aNoticeWhoseFileIsMissingStillEndsTheProgress() {
        Admin_homescreen home = home().get();
        toClass(home, R.id.Admin_Announcement, R.id.rl1);
        send(home, "Holiday tomorrow");
        String sent = key("general/teacher/1/a/announcement/message");
        // Adds a second key under the same node, sharing the sent key's first eight characters,
        // for which no JSON was uploaded. The view still counts it, as the "(2)" heading shows.
        School.put("general/teacher/1/a/announcement/message/" + sent.substring(0, 8) + "235959000", true);

        home = viewToday(R.id.Admin_Announcement, R.id.announce_view, R.id.rl1);
        assertEquals("Announcement (2)", ((TextView) view(home, R.id.msgHeading)).getText().toString());
        assertTrue(texts(view(home, R.id.msgContainer)).contains("Holiday tomorrow"));
        // Even with one file missing, the spinner must end INVISIBLE.
        assertEquals(View.INVISIBLE, view(home, R.id.progressBar).getVisibility());
    }

    static Bitmap picture() {
        // A 3 by 2 picture, so a width of 3 in the zoom view shows it came through the upload and
        // download.
        return Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aNoticesPhotoOpensZoomed() throws IOException {
        ActivityController<Admin_homescreen> controller = home();
        Admin_homescreen home = controller.get();
        toClass(home, R.id.Admin_Upload_Result, R.id.rl2);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG at quality 100 keeps the exact pixel size when the bytes are decoded again.
        picture().compress(Bitmap.CompressFormat.PNG, 100, png);
        NoticeSendTest.photo(controller, png.toByteArray());
        send(home, "Results attached");
        home = home().get();
        drawer(home, R.id.Admin_Upload_Result);
        click(home, R.id.announce_view);
        tap(home, R.id.rl2, 0);
        click(home, R.id.BTN_SelectSection);
        // Class 2 has one section, b, at index 0 of the section list.
        tap(home, R.id.rl1, 0);
        click(home, R.id.btn_messagesend);
        click(home, R.id.btn_View);
        ViewGroup card = (ViewGroup) ((ViewGroup) view(home, R.id.msgContainer)).getChildAt(0);
        // The first ImageView in the card is taken as the clip icon, and yes() confirms opening
        // the photos.
        clip(card).performClick();
        yes();

        ImageViewActivity photos = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        School.idle();
        photos.findViewById(R.id.image1).performClick();
        ImageActivity zoom = Robolectric.buildActivity(ImageActivity.class, shadowOf(photos).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.imageView12)).getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        // Back from the zoom view must start the photo list again.
        zoom.findViewById(R.id.BTN_BACK).performClick();
        School.started(ImageViewActivity.class);
    }

    /** The clip icon of a notice card. */
    static ImageView clip(View view) {
        // Searches depth-first in child order and returns the first ImageView found, or null if
        // the subtree has none.
        if (view instanceof ImageView) return (ImageView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = clip(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aResentNoticeGoesToTheClassOfItsOwnNameOnly() {
        // Class "10" sits beside class "1", whose name is its prefix. The resend to class 10 must
        // not reach class 1's students.
        School.put("class_list", Arrays.asList("1", "2", "10"));
        School.put("section_list/10", Arrays.asList("c"));
        School.put("student_count/10/c", 1);
        School.put("student_list/10/c", Arrays.asList("s_10_c_1"));
        NoticeSendTest.student("10", "c", 1, "tania akter");
        Admin_homescreen home = home().get();
        toClass(home, R.id.Admin_Announcement, R.id.rl3);
        send(home, "Class ten meets at noon");

        home = viewToday(R.id.Admin_Announcement, R.id.announce_resend, R.id.rl3);
        tap(home, R.id.msgContainer, 0);
        yes();
        send(home, "Again");
        // The count of 2 means the class 10 student got both the original and the resend.
        assertEquals(2L, School.get("r_student/10/c/s_10_c_1/announcement/message_count/count"));
        assertNull(School.get("r_student/1/a/s_1_a_1/announcement"));
    }
}
