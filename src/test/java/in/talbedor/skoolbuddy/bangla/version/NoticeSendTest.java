/*
 * Drives the admin's notice-sending flows on the admin home screen: drawer item, send button,
 * class, section and student pickers, message box and confirm dialog. It then checks the database
 * nodes through School.get and the uploaded JSON through FirebaseStorage. setUp reseeds a small
 * school before every test. The static helpers are shared with NoticeViewTest, and each relies on
 * School.idle after a step so pending callbacks run before the next view lookup. The photo helpers
 * pause the home screen, run the attachment window and camera result by hand, then resume it.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/** C1 and C2: the admin sends notices to classes, sections and picked students, with photos. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSendTest {

    /** The school: class 1 section a (rolls 1 to 3), class 2 section b (roll 1); admin a1 may do all. */
    static void seedSchool() {
        School.open();
        // Clearing the root first means each test sees only the nodes seeded below, not the writes
        // of an earlier test.
        School.root().setValue(null);
        School.roles("a1");
        // The thousands digit here is 3. The power-flag test shows that 1 enables only viewing and
        // 2 adds sending.
        School.put("r_admin/a1/teacher_power_flag", 3000);
        School.put("class_list", Arrays.asList("1", "2"));
        // Each count matches the length of the student list seeded for the same class and section.
        School.put("student_count/1/a", 3);
        School.put("student_count/2/b", 1);
        School.put("section_list/1", Arrays.asList("a"));
        School.put("section_list/2", Arrays.asList("b"));
        School.put("student_list/1/a", Arrays.asList("s_1_a_1", "s_1_a_2", "s_1_a_3"));
        School.put("student_list/2/b", Arrays.asList("s_2_b_1"));
        student("1", "a", 1, "rahim uddin");
        student("1", "a", 2, "karim mia");
        student("1", "a", 3, "nila roy");
        student("2", "b", 1, "salma begum");
    }

    static void student(String cl, String section, long roll, String name) {
        Map<String, Object> record = new HashMap<>();
        record.put("name", name);
        record.put("cl", cl);
        record.put("section", section);
        record.put("roll", roll);
        // For class "1" and roll 2 this concatenates to "01711000012".
        record.put("phone1", "017110000" + cl + roll);
        // The record sits at r_student/<class>/<section>/s_<class>_<section>_<roll>, the same ids
        // put in student_list above.
        School.put("r_student/" + cl + "/" + section + "/s_" + cl + "_" + section + "_" + roll, record);
    }

    /** The signed-in admin's home screen. */
    static ActivityController<Admin_homescreen> home() {
        // The second value is the sender name shown on the notice cards, as in "head teacher(a1)".
        return School.admin("a1", "head teacher");
    }

    /** A view of the screen on top of the admin's fragment container. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(Admin_homescreen home, int id) {
        // Looks only inside the fragment currently in the admin container, so the id must belong
        // to the top screen. The unchecked cast lets callers assign the result to any View type,
        // and a wrong type fails at the call site.
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.fragmentlayout_for_fragment_admin).getView().findViewById(id);
    }

    static void click(Admin_homescreen home, int id) {
        view(home, id).performClick();
        // Idles after the click so a fragment switch or database read it triggers has finished
        // before the next lookup.
        School.idle();
    }

    /** Taps the first view inside the given layout of the top screen (a class or section toggle, a student row). */
    static void tap(Admin_homescreen home, int layoutId, int index) {
        ((ViewGroup) view(home, layoutId)).getChildAt(index).performClick();
        School.idle();
    }

    static void yes() {
        // Idles first so the dialog raised by the last click exists before it is fetched.
        School.idle();
        Object dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // The screens use both the support and the framework AlertDialog, so the positive button
        // is pressed on whichever type was shown last.
        School.idle();
    }

    /** Types the message, sends it and confirms. */
    static void send(Admin_homescreen home, String message) {
        ((EditText) view(home, R.id.editText_messageBox)).setText(message);
        click(home, R.id.btn_sendMessage);
        // The send click opens a confirmation dialog, and the notice is written only after yes()
        // accepts it.
        yes();
    }

    /** Opens the category's send screen for a whole class (the class toggle in slot rl1 or rl2). */
    static void toClass(Admin_homescreen home, int category, int classSlot) {
        drawer(home, category);
        click(home, R.id.announce_send);
        tap(home, classSlot, 0);
        // Picks the whole class with the toggle at index 0 of the given slot and moves on without
        // choosing sections.
        click(home, R.id.BTN_sendmsg);
    }

    /** The only key under a node. */
    static String key(String path) {
        // Returns the first key in the map's iteration order, so it is only meaningful for a node
        // that one send has written.
        return (String) ((Map<?, ?>) School.get(path)).keySet().iterator().next();
    }

    static String stored(String path) {
        // A one-slot array lets the success lambda store the text, since a local it captures must
        // be effectively final.
        final String[] text = new String[1];
        // Long.MAX_VALUE sets no size limit on the download.
        FirebaseStorage.getInstance().getReference().child(path).getBytes(Long.MAX_VALUE)
                .addOnSuccessListener(bytes -> text[0] = new String(bytes));
        // The listener runs only during this idle. If the download did not succeed, the slot stays
        // null and null is returned.
        School.idle();
        return text[0];
    }

    static String today() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. On the fifth of March 2019 this gives
        // AppUtils.monthName(3) + "2019/5".
        return AppUtils.monthName(now.get(Calendar.MONTH) + 1) + now.get(Calendar.YEAR) + "/" + now.get(Calendar.DAY_OF_MONTH);
    }

    @Before
    public void setUp() {
        seedSchool();
    }

    @Test
    public void announcementGoesToEveryStudentOfTheChosenClasses() {
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Announcement);
        click(home, R.id.announce_send);
        // Both class toggles are picked, so the notice goes to all four seeded students.
        tap(home, R.id.rl1, 0);
        tap(home, R.id.rl2, 0);
        click(home, R.id.BTN_sendmsg);
        send(home, "Holiday tomorrow");

        String key = key("general/teacher/1/a/announcement/message");
        String json = stored(AppState.databaseRootName + "/announcement/" + key + ".json");
        // The backslash-n in the expected text is the JSON escape for the newline between the two
        // class lines.
        assertTrue(json, json.contains("Holiday tomorrow") && json.contains("Class:  1 (All Sections)\\nClass:  2 (All Sections)"));
        for (String student : new String[]{"1/a/s_1_a_1", "1/a/s_1_a_2", "1/a/s_1_a_3", "2/b/s_2_b_1"}) {
            assertEquals(true, School.get("r_student/" + student + "/announcement/message/" + key));
            assertEquals(1L, School.get("r_student/" + student + "/announcement/message_count/count"));
            assertEquals(1L, School.get("r_student/" + student + "/calendar/" + today() + "/announcement_flag"));
        }
        // Class 2 section b's teacher node gets its own message count.
        assertEquals(1L, School.get("general/teacher/2/b/announcement/message_count/count"));
        // The heading counts the students reached out of those targeted, here 4 of 4.
        assertEquals("( 4 / 4 ) sending...", ((TextView) view(home, R.id.headingannouncement)).getText().toString());
        School.started(Admin_homescreen.class);
    }

    @Test
    public void examNoticeGoesToTheChosenSectionWithItsEventDate() {
        ActivityController<Admin_homescreen> controller = home();
        Admin_homescreen home = controller.get();
        drawer(home, R.id.Admin_Exam_Notice);
        click(home, R.id.announce_send);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_SelectSection);
        tap(home, R.id.rl1, 0);
        click(home, R.id.btn_messagesend);
        click(home, R.id.date_Picker_btn);
        // Pausing home before building the date screen lets the later resume deliver the chosen
        // date back to the send screen.
        controller.pause();
        SelectDateActivity date = Robolectric.buildActivity(SelectDateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((Spinner) date.findViewById(R.id.spinner_year)).setSelection(2);
        ((Spinner) date.findViewById(R.id.spinner_month)).setSelection(2);
        // Idling after the month lets its selection handling run before the day is chosen.
        School.idle();
        ((Spinner) date.findViewById(R.id.spinner_day)).setSelection(4);
        School.idle();
        date.findViewById(R.id.btn_back).performClick();
        controller.resume();
        assertEquals("5/3/2019", ((TextView) view(home, R.id.dateTextBox)).getText().toString());
        send(home, "Exam on 5 March");

        String key = key("general/teacher/1/a/exam notice/message");
        String json = stored(AppState.databaseRootName + "/exam notice/" + key + ".json");
        assertTrue(json, json.contains("\"event_date\": \"5/3/2019\"") && json.contains("Class:  1 (Section: [a] )"));
        // Exam notices set exam_flag to 2, while class test notices set it to 1.
        assertEquals(2L, School.get("r_student/1/a/s_1_a_3/calendar/" + today() + "/exam_flag"));
        // The student of class 2 was not chosen and gets no exam notice node.
        assertNull(School.get("r_student/2/b/s_2_b_1/exam notice"));
    }

    @Test
    public void classTestGoesToThePickedStudentsOnlyAndCountsOnceForTheSection() {
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Class_Test_Notice);
        click(home, R.id.announce_send);
        tap(home, R.id.rl1, 0);
        click(home, R.id.BTN_SelectSection);
        tap(home, R.id.rl1, 0);
        click(home, R.id.btn_selectstudentList);
        tap(home, R.id.LinearforStudentList, 1);
        // Rows 1 and 2 pick rolls 2 and 3. Roll 1 is left out and must get nothing.
        tap(home, R.id.LinearforStudentList, 2);
        click(home, R.id.BTN_send);
        send(home, "Test on Monday");

        String key = key("general/teacher/1/a/classtest notice/message");
        assertTrue(stored(AppState.databaseRootName + "/classtest notice/" + key + ".json").contains("[2]Karim Mia\\n[3]Nila Roy"));
        assertNull(School.get("r_student/1/a/s_1_a_1/classtest notice"));
        assertEquals(true, School.get("r_student/1/a/s_1_a_3/classtest notice/message/" + key));
        assertEquals(1L, School.get("r_student/1/a/s_1_a_2/calendar/" + today() + "/exam_flag"));
        // The section's teacher count rises by 1 even though two students were picked.
        assertEquals(1L, School.get("general/teacher/1/a/classtest notice/message_count/count"));
        shadowOf(home).getNextStartedActivity();
        // After the one expected start, no further activity may have been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** A class with no sections yet: the section screen stops its spinner. */
    @Test
    public void aClassWithoutSectionsStopsTheSpinner() {
        // Replaces index 2 of class_list with class "3", which has no section_list entry, and its
        // toggle sits in slot rl3.
        School.put("class_list/2", "3");
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Exam_Notice);
        click(home, R.id.announce_send);
        tap(home, R.id.rl3, 0);
        click(home, R.id.BTN_SelectSection);
        // With no sections to load, the spinner must still end INVISIBLE.
        assertEquals(View.INVISIBLE, view(home, R.id.progressBar).getVisibility());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        Admin_homescreen home = home().get();
        toClass(home, R.id.Admin_Announcement, R.id.rl2);
        ((EditText) view(home, R.id.editText_messageBox)).setText("  ");
        click(home, R.id.btn_sendMessage);
        assertEquals("Can not send empty message", ShadowToast.getTextOfLatestToast());
        // The toast replaces the confirmation dialog, so no dialog was created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Going back before the students have loaded: nothing left running touches the closed screen. */
    @Test
    public void leavingWhileTheStudentsLoadIsSafe() {
        Admin_homescreen home = home().get();
        drawer(home, R.id.Admin_Announcement);
        click(home, R.id.announce_send);
        tap(home, R.id.rl2, 0);
        // No idle follows this click, so the student load is still pending when the screen is
        // left.
        view(home, R.id.BTN_sendmsg).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        // Running a second of main-looper time lets the pending load finish after the fragment is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragmentlayout_for_fragment_admin) instanceof SendMessageFragment);
        assertFalse(StudentAttendanceTest.untouchable(home));
    }

    @Test
    public void eachCategoryHasItsOwnNodeAndCalendarFlag() {
        // The arrays are parallel: index i gives the drawer item, the node name, the calendar flag
        // and its value. The JSON message_type is 50 + i, so exam notice at i = 3 must carry 53.
        int[] items = {R.id.Admin_Announcement, R.id.Admin_Class_Work, R.id.Admin_Class_Test_Notice,
                R.id.Admin_Exam_Notice, R.id.Admin_Upload_Result, R.id.Admin_Upload_AnswerSheet};
        String[] categories = {"announcement", "classwork notice", "classtest notice", "exam notice", "upload result", "upload answersheet"};
        String[] flags = {"announcement_flag", "class_work_flag", "exam_flag", "exam_flag", "result_flag", "answersheet_flag"};
        long[] values = {1, 1, 1, 2, 1, 1};
        for (int i = 0; i < items.length; i++) {
            // A new home screen per category. Every send goes to class 2 section b, whose category
            // nodes each get exactly one message, so key() applies.
            Admin_homescreen home = home().get();
            toClass(home, items[i], R.id.rl2);
            send(home, "Notice " + i);
            String key = key("general/teacher/2/b/" + categories[i] + "/message");
            assertTrue(stored(AppState.databaseRootName + "/" + categories[i] + "/" + key + ".json").contains("\"message_type\": " + (50 + i)));
            assertEquals(true, School.get("r_student/2/b/s_2_b_1/" + categories[i] + "/message/" + key));
            assertEquals(values[i], School.get("r_student/2/b/s_2_b_1/calendar/" + today() + "/" + flags[i]));
        }
    }

    @Test
    public void thePowerFlagsThousandsDigitEnablesTheButtons() {
        // A thousands digit of 1 enables view only. At 2000, send is added but resend stays off.
        // With no flag, view and send are both off.
        School.put("r_admin/a1/teacher_power_flag", 1999);
        Admin_homescreen home = home().get();
        // The drawer is reopened after each flag change so the buttons are set again from the new
        // value.
        drawer(home, R.id.Admin_Announcement);
        assertTrue(view(home, R.id.announce_view).isEnabled());
        assertFalse(view(home, R.id.announce_send).isEnabled() || view(home, R.id.announce_resend).isEnabled());
        School.put("r_admin/a1/teacher_power_flag", 2000);
        drawer(home, R.id.Admin_Announcement);
        assertTrue(view(home, R.id.announce_send).isEnabled());
        assertFalse(view(home, R.id.announce_resend).isEnabled());
        School.put("r_admin/a1/teacher_power_flag", null);
        drawer(home, R.id.Admin_Announcement);
        assertFalse(view(home, R.id.announce_view).isEnabled() || view(home, R.id.announce_send).isEnabled());
    }

    /** Opens the attachment window of the send screen, as the attachment icon starts it. */
    static Attachment_Preview_WindowActivity attachments(ActivityController<Admin_homescreen> controller) {
        click(controller.get(), R.id.attachmentIcon);
        controller.pause();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Granting camera and storage permissions up front lets the window start the camera
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The window is built from the intent the attachment icon started, with home already
        // paused so the resume can deliver its result.
        return Robolectric.buildActivity(Attachment_Preview_WindowActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
    }

    /** The device's camera: it writes the picture at EXTRA_OUTPUT and answers; returns the file name. */
    static String shoot(Attachment_Preview_WindowActivity window, byte[] picture, int result) throws IOException {
        window.findViewById(R.id.btnIntend).performClick();
        // The camera intent carries the output Uri, and the picture bytes are written to that file
        // before the result is sent.
        Intent camera = shadowOf(window).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        out.write(picture);
        out.close();
        shadowOf(window).receiveResult(camera, result, null);
        // The file name is what the notice stores as pic1 and the name it is uploaded under in
        // photos.
        return output.getLastPathSegment();
    }

    /** Attaches one camera picture through the attachment window; returns its file name. */
    static String photo(ActivityController<Admin_homescreen> controller, byte[] picture) throws IOException {
        Attachment_Preview_WindowActivity window = attachments(controller);
        String name = shoot(window, picture, android.app.Activity.RESULT_OK);
        // OK closes the window. The resume then returns home to the send screen with the
        // attachment count updated.
        window.findViewById(R.id.BTN_OK).performClick();
        controller.resume();
        return name;
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedWithTheNotice() throws IOException {
        ActivityController<Admin_homescreen> controller = home();
        Admin_homescreen home = controller.get();
        toClass(home, R.id.Admin_Class_Work, R.id.rl2);
        String name = photo(controller, "picture".getBytes());
        assertEquals("1", ((TextView) view(home, R.id.noofattachment)).getText().toString());
        send(home, "Draw the map");

        // The upload holds exactly the bytes the camera wrote.
        assertEquals("picture", stored(AppState.databaseRootName + "/photos/" + name));
        String key = key("general/teacher/2/b/classwork notice/message");
        String json = stored(AppState.databaseRootName + "/classwork notice/" + key + ".json");
        assertTrue(json, json.contains("\"no_of_attachment\": 1") && json.contains("\"pic1\": \"" + name + "\""));
    }

    @Test
    public void aCancelledPhotoIsNotAttached() throws IOException {
        ActivityController<Admin_homescreen> controller = home();
        toClass(controller.get(), R.id.Admin_Class_Work, R.id.rl2);
        Attachment_Preview_WindowActivity window = attachments(controller);
        shoot(window, "picture".getBytes(), android.app.Activity.RESULT_CANCELED);
        // A cancelled camera result must leave no name in AppState.attachmentNames.
        assertEquals(0, AppState.attachmentNames.size());
        window.findViewById(R.id.BTN_OK).performClick();
        controller.resume();
        assertEquals("0", ((TextView) view(controller.get(), R.id.noofattachment)).getText().toString());
    }

    /** The device's media provider: scanning the camera's output file gives back that file. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
