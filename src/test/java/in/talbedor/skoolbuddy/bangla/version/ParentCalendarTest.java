/*
 * Drives a signed-in parent's calendar screens under Robolectric against data seeded through
 * School. Each test writes day flags, notices or storage files, launches a screen with start, and
 * follows the Intent that screen fires (read back with started) into the next screen. It then
 * checks icons, titles, cards, progress bars and toasts. Data is normally seeded before start,
 * which idles after setup before handing the screen back. The fields today, month and year tie
 * seeded keys and expected titles to the current month, so they move with the clock.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static in.talbedor.skoolbuddy.bangla.version.School.started;
import static in.talbedor.skoolbuddy.bangla.version.School.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * E8 to E10 and E22's day views: a signed-in parent's category calendars, attendance month and
 * full calendar from HomeScreen's drawer, into the day viewer and the photos; the December 2017
 * calendar with its day view, and the month screens' day view.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentCalendarTest {

    /**
     * Path prefix of the student in class 5, section A, roll 12, matching the prefs signIn sets;
     * every node the tests seed hangs under it.
     */
    private static final String STUDENT = "r_student/5/A/s_5_A_12/";
    private final Calendar today = Calendar.getInstance();
    /**
     * Calendar.MONTH counts from 0, so +1 gives the 1-based month that monthName takes; for March,
     * MONTH is 2 and monthName gets 3. Tests join month and year with no separator to form month
     * keys.
     */
    private final String month = AppUtils.monthName(today.get(Calendar.MONTH) + 1);
    private final int year = today.get(Calendar.YEAR);

    /**
     * Also resets the static AppState flags, since creating a new test instance does not reset
     * static fields; a viewMode of 1 set by one test would otherwise carry into the next.
     */
    @Before
    public void signIn() {
        School.open();
        School.prefs("type", "r_parent", "studentclass", "5", "studentsection", "A", "studentroll", "12",
                "studentname", "rina das", "parentname", "amit das");
        AppState.viewMode = 0;
        AppState.openedFromCalendar = false;
    }

    /** A day node of the month holds every flag: day 1 a class test and an absence, day 2 the rest. */
    private static void seedMonth(String monthKey) {
        // Day 1 gets exam_flag 1, absent_present_flag 1 and 0 in the other five flags; day 2 gets
        // 2, 2 and 1. The tests expect exam_flag 1 to show the class test icon and 2 the exam
        // icon, and absent_present_flag 1 to show absent and 2 present.
        for (int day = 1; day <= 2; day++) {
            Map<String, Object> flags = new HashMap<>();
            flags.put("exam_flag", (long) day);
            flags.put("absent_present_flag", (long) day);
            for (String flag : new String[]{"event_flag", "announcement_flag", "class_work_flag", "result_flag", "answersheet_flag"}) {
                // day - 1L is 0 on day 1 and 1 on day 2, stored as a long like the other flags.
                flags.put(flag, day - 1L);
            }
            School.put(STUDENT + "calendar/" + monthKey + "/" + day, flags);
        }
    }

    /**
     * Builds a class test notice in which only message and send_date vary; send_date is
     * day/month/year, e.g. "1/12/2017", which the December test uses to tell day 1's notice from
     * day 2's.
     */
    private static Map<String, Object> notice(String message, String sendDate) {
        Map<String, Object> notice = new HashMap<>();
        notice.put("message", message);
        notice.put("send_date", sendDate);
        notice.put("message_type", 52L);
        notice.put("no_of_attachment", 0L);
        notice.put("resend_flag", 0L);
        notice.put("sender", "mr roy");
        notice.put("sender_id", "t_1");
        return notice;
    }

    /** The operator's upload of a file to storage, through the stand-in's own putFile. */
    private static void store(String path, String content) throws IOException {
        // The temp file gives putFile a local Uri; try-with-resources closes the stream, so the
        // bytes are written before the upload reads the file.
        File file = File.createTempFile("upload", ".tmp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        // The storage path is prefixed with AppState.databaseRootName, the same prefix
        // ParentJobsTest reads request files back from; School.idle then runs before returning, as
        // in start.
        FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName + "/" + path).putFile(Uri.fromFile(file));
        School.idle();
    }

    /** A sent announcement: its key under the student, and its JSON file with one photo in storage. */
    private static void seedAnnouncement(String key, String message) throws IOException {
        // The database key only marks the announcement as sent; its content is the JSON uploaded
        // as announcement/<key>.json. The message is spliced into the JSON text as is, so it must
        // hold no double quote or backslash.
        School.put(STUDENT + "announcement/message/" + key, true);
        store("announcement/" + key + ".json", "{\"message_type\":50,\"send_date\":\"today\",\"event_date\":\"\","
                + "\"message\":\"" + message + "\",\"sender\":\"mr roy\",\"sender_id\":\"t_1\",\"send_to\":\"5 A\","
                + "\"no_of_attachment\":1,\"pic1\":\"p1.jpg\"}");
        // The file named by pic1 is uploaded under photos/, and the first test expects the photo
        // screen to show it as image1's drawable.
        store("photos/p1.jpg", "picture bytes");
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume with the given Intent, so
        // onCreate already sees the extras.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        School.idle();
        return activity;
    }

    private static Intent drawer(HomeScreen home, int item) {
        // Every drawer entry these tests use opens AttendanceforParent_f1_April2018; the returned
        // Intent carries the extras the drawer set, and the caller launches the calendar with it.
        School.drawer(home, item);
        return started(AttendanceforParent_f1_April2018.class);
    }

    /** The id number of the grid cell that shows the day. */
    private static int cell(Activity activity, int day) {
        // Cells dayBox1 to dayBox42 are scanned in order and the first whose text equals the day
        // number wins. The category calendar needs this lookup, while the full calendar's ids
        // carry the day number itself.
        for (int k = 1; k <= 42; k++) {
            if (((TextView) view(activity, "dayBox" + k)).getText().toString().equals(String.valueOf(day))) {
                return k;
            }
        }
        // A day that no cell shows fails the test here, instead of returning an id that would
        // point at the wrong icon.
        throw new AssertionError("no cell shows day " + day);
    }

    /**
     * Flattens a view tree into its texts, depth-first in child order, each followed by "|": a row
     * holding TextViews "Rina" and "3" gives "Rina|3|". Buttons and EditTexts are TextViews, so
     * they count; a view that is neither a TextView nor a ViewGroup adds "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The title after one arrow step: after March 2019 both calendars step only into January to March. */
    private String titleAfter(int step) {
        Calendar shown = (Calendar) today.clone();
        shown.add(Calendar.MONTH, step);
        // Worked case: stepping -1 from January gives December, MONTH 11, which is above MARCH
        // (2), so the expected title stays at today's January and year.
        if (shown.get(Calendar.MONTH) > Calendar.MARCH) {
            shown = today;
        }
        return AppUtils.toTitleCase(AppUtils.monthName(shown.get(Calendar.MONTH) + 1)) + " " + shown.get(Calendar.YEAR);
    }

    private String key(int day) {
        // Locale.US keeps the digits ASCII whatever the default locale is. For January 2019, day 1
        // gives "20190101101500000": the year, a two-digit month and day, then a fixed suffix, the
        // same shape as the literal keys the January tests use.
        return String.format(Locale.US, "%d%02d%02d101500000", year, today.get(Calendar.MONTH) + 1, day);
    }

    @Test
    public void categoryCalendarsShowTheirIconsAndShowOpensTheNoticesAndTheirPhotos() throws IOException {
        seedMonth(month + year);
        HomeScreen home = start(HomeScreen.class, new Intent());
        // Each row holds a drawer item id, an icon id prefix and the seeded day that must carry
        // that icon. Only the class test expects day 1, because exam_flag 1 stands for it there;
        // the others rely on day 2's flags.
        Object[][] categories = {{R.id.classswork_teacher, "ivClasswork", 2}, {R.id.examinationnotice, "ivExam", 2},
                {R.id.classtextnotice, "ivClasstest", 1}, {R.id.retult, "ivResult", 2}, {R.id.answer_sheet, "ivAnswerSheet", 2},
                {R.id.announcement, "ivAnnouncement", 2}};
        List<AttendanceforParent_f1_April2018> calendars = new ArrayList<>();
        for (Object[] category : categories) {
            AttendanceforParent_f1_April2018 calendar = start(AttendanceforParent_f1_April2018.class, drawer(home, (Integer) category[0]));
            int day = (Integer) category[2];
            School.pictured(view(calendar, category[1] + "" + cell(calendar, day)));
            // 3 - day is the other seeded day (2 for 1, 1 for 2), where this category's icon must
            // be hidden.
            assertEquals(View.GONE, view(calendar, category[1] + "" + cell(calendar, 3 - day)).getVisibility());
            calendars.add(calendar);
        }
        // The classwork calendar steps forward and the exam calendar steps back, so each arrow is
        // checked once against titleAfter.
        calendars.get(0).findViewById(R.id.iv_nextMonth).performClick();
        assertEquals(titleAfter(1), ((TextView) calendars.get(0).findViewById(R.id.tb_monthname)).getText().toString());
        calendars.get(1).findViewById(R.id.iv_previousMonth).performClick();
        assertEquals(titleAfter(-1), ((TextView) calendars.get(1).findViewById(R.id.tb_monthname)).getText().toString());

        // Seeded after the calendars loaded; the announcement only has to exist by the time Show
        // opens the day viewer.
        seedAnnouncement(key(1), "Sports day");
        AttendanceforParent_f1_April2018 announcements = calendars.get(5);
        // Index 5 is the announcement row of categories; its Show passes that calendar's month and
        // year to the day viewer.
        announcements.findViewById(R.id.btnShow).performClick();
        Intent show = started(UniversalMessageDayOnlyViewerActivity.class);
        assertEquals(month, show.getStringExtra("Calendar_Month"));
        assertEquals(year, show.getIntExtra("my_Year", 0));
        UniversalMessageDayOnlyViewerActivity viewer = start(UniversalMessageDayOnlyViewerActivity.class, show);
        ViewGroup cards = viewer.findViewById(R.id.msgContainer);
        assertTrue(texts(cards).contains("Sports day"));

        // Tapping the first card fires the photo screen's Intent, which is then launched to check
        // the pic1 upload.
        cards.getChildAt(0).performClick();
        ImageViewActivity photos = start(ImageViewActivity.class, started(ImageViewActivity.class));
        assertNotNull(((ImageView) photos.findViewById(R.id.image1)).getDrawable());
    }

    @Test
    public void dayViewerListsTheWholeMonthOfTheCategoryUpToItsLastDay() throws IOException {
        // These static AppState values stand in for a calendar in front of the viewer; screenCode
        // 50 equals the message_type in seedAnnouncement's JSON.
        AppState.userRole = "r_parent";
        AppState.viewMode = 1;
        AppState.screenCode = 50;
        // The notice is dated 31 January while Caldar_Day below is 5.
        seedAnnouncement("20190131101500000", "Last day of January");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversalMessageDayOnlyViewerActivity.class)
                .putExtra("Calendar_class", "5").putExtra("Calendar_section", "A").putExtra("Calendar_ID", "s_5_A_12")
                .putExtra("Calendar_Month", "january").putExtra("Caldar_Day", "5").putExtra("my_Year", 2019);
        UniversalMessageDayOnlyViewerActivity viewer = start(UniversalMessageDayOnlyViewerActivity.class, intent);
        assertTrue(texts(viewer.findViewById(R.id.msgContainer)).contains("Last day of January"));
    }

    /** The day viewer on 5 January 2019 for the announcements, as the category calendar's Show opens it. */
    private static UniversalMessageDayOnlyViewerActivity januaryAnnouncements() {
        // Same static state and extras as the previous test but no seeding, so each caller decides
        // what the database and files hold.
        AppState.userRole = "r_parent";
        AppState.viewMode = 1;
        AppState.screenCode = 50;
        return start(UniversalMessageDayOnlyViewerActivity.class, new Intent(RuntimeEnvironment.getApplication(), UniversalMessageDayOnlyViewerActivity.class)
                .putExtra("Calendar_class", "5").putExtra("Calendar_section", "A").putExtra("Calendar_ID", "s_5_A_12")
                .putExtra("Calendar_Month", "january").putExtra("Caldar_Day", "5").putExtra("my_Year", 2019));
    }

    /** A stored notice file that an interrupted download left empty is skipped, and the progress ends. */
    @Test
    public void dayViewerEndsItsProgressPastAnEmptyStoredNotice() throws IOException {
        // This is the local folder for student s_5_A_12's class 5 A announcements. mkdirs must
        // return true, so the folder must not exist yet.
        File folder = new File(Environment.getExternalStorageDirectory(), "school_data/s_5_A_12/announcement/5/A");
        assertTrue(folder.mkdirs());
        // A zero-length file under the same key the January tests use; no database key is seeded
        // here.
        assertTrue(new File(folder, "20190131101500000.json").createNewFile());
        UniversalMessageDayOnlyViewerActivity viewer = januaryAnnouncements();
        // The check is for INVISIBLE exactly; GONE would fail it.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void dayViewerEndsItsProgressWhenANoticeFileIsMissingFromStorage() {
        // The database marks the notice as sent but nothing was uploaded, so its file cannot be
        // fetched; both progress views must still close.
        School.put(STUDENT + "announcement/message/20190131101500000", true);
        UniversalMessageDayOnlyViewerActivity viewer = januaryAnnouncements();
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.progressBarinsideText).getVisibility());
    }

    @Test
    public void attendanceMonthShowsPresenceAndItsSummary() {
        seedMonth(month + year);
        Map<String, Object> summary = new HashMap<>();
        summary.put("present", 3L);
        summary.put("absent", 1L);
        summary.put("days", 4L);
        summary.put("school close", 0L);
        School.put(STUDENT + "attendance monthly summery/" + month + year, summary);
        HomeScreen home = start(HomeScreen.class, new Intent());
        AttendanceforParent_f1_April2018 calendar = start(AttendanceforParent_f1_April2018.class, drawer(home, R.id.studentattendance));
        // absent_present_flag 1 on day 1 must show ivAbsent, and 2 on day 2 must show ivPresent.
        School.pictured(view(calendar, "ivAbsent" + cell(calendar, 1)));
        School.pictured(view(calendar, "ivPresent" + cell(calendar, 2)));
        // The attendance calendar hides Show, unlike the category calendars.
        assertEquals(View.GONE, calendar.findViewById(R.id.btnShow).getVisibility());

        calendar.findViewById(R.id.btn_attendance).performClick();
        Parent_Student_Attendance_Activity attendance = start(Parent_Student_Attendance_Activity.class,
                started(Parent_Student_Attendance_Activity.class));
        ViewGroup table = attendance.findViewById(R.id.monther_layout);
        // The month's row reads title, present, absent and percentage: 3 present out of 3 + 1
        // counted days gives 75.00, with two decimals.
        assertEquals(AppUtils.toTitleCase(month + year) + "|3|1|75.00|", texts(table.getChildAt(1)));
        // Both the first row and the month's row must have a background on their second child.
        for (int row = 0; row < 2; row++) {
            assertNotNull(((ViewGroup) table.getChildAt(row)).getChildAt(1).getBackground());
        }
    }

    /** The summary as the app writes it: absent, present and "school close", with no "days". */
    @Test
    public void attendanceSummaryAsTheAppWritesIt() {
        School.put(STUDENT + "attendance monthly summery/" + month + year,
                School.map("present", 3L, "absent", 1L, "school close", 0L));
        // With no calendar in front, these static fields set which month the attendance screen
        // reads. Without "days", the same 75.00 is expected from present 3 and absent 1.
        AppState.attendanceMonth = month;
        AppState.attendanceYear = year;
        Parent_Student_Attendance_Activity attendance = start(Parent_Student_Attendance_Activity.class, new Intent());
        ViewGroup table = attendance.findViewById(R.id.monther_layout);
        assertEquals(AppUtils.toTitleCase(month + year) + "|3|1|75.00|", texts(table.getChildAt(1)));
    }

    /** A sent notice marks its day with its own flag only: the calendars read the others as 0. */
    @Test
    public void aDayWithOneFlagShowsInTheCategoryAndFullCalendars() {
        // A single leaf is written, so day 1 has no node for the other six flags. The classwork
        // calendar opened next must still finish loading, with its progress bar INVISIBLE.
        School.put(STUDENT + "calendar/" + month + year + "/1/announcement_flag", 1L);
        HomeScreen home = start(HomeScreen.class, new Intent());
        AttendanceforParent_f1_April2018 category = start(AttendanceforParent_f1_April2018.class, drawer(home, R.id.classswork_teacher));
        assertEquals(View.INVISIBLE, category.findViewById(R.id.progressBar).getVisibility());
        // The full calendar opens through its navigation item rather than School.drawer; its ids
        // carry the day number, so ivAnnouncement1 is day 1.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.calendar_parent));
        CalendarView calendar = start(CalendarView.class, started(CalendarView.class));
        School.pictured(calendar.findViewById(R.id.ivAnnouncement1));
    }

    @Test
    public void fullCalendarShowsEveryFlagAndADayTapOpensThatDay() throws IOException {
        seedMonth(month + year);
        seedAnnouncement(key(2), "Picnic");
        HomeScreen home = start(HomeScreen.class, new Intent());
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.calendar_parent));
        CalendarView calendar = start(CalendarView.class, started(CalendarView.class));
        // Day 1 carries only the class test (exam_flag 1). Day 2 carries every other icon,
        // including the exam from exam_flag 2 and present from absent_present_flag 2.
        School.pictured(calendar.findViewById(R.id.ivClasstest1));
        for (String icon : new String[]{"ivExam", "ivPresent", "ivEvent", "ivAnnouncement", "ivClasswork", "ivResult", "ivAnswerSheet"}) {
            School.pictured(view(calendar, icon + "2"));
        }

        // The day's row is its panel: it holds the day and its marks, so a tap on the day reaches it.
        View panel = calendar.findViewById(R.id.llDayPanel2);
        assertSame(panel, calendar.findViewById(R.id.dayBox2).getParent());
        assertSame(panel, calendar.findViewById(R.id.ivPresent2).getParent());
        panel.performClick();
        Intent day = started(UniversalMessageDayOnlyViewerActivity.class);
        // The day arrives as a String extra.
        assertEquals("2", day.getStringExtra("Caldar_Day"));
        UniversalMessageDayOnlyViewerActivity viewer = start(UniversalMessageDayOnlyViewerActivity.class, day);
        // The viewer shows day 2's attendance icon and the Picnic notice keyed to day 2.
        School.pictured(viewer.findViewById(R.id.ivPresent));
        assertTrue(texts(viewer.findViewById(R.id.msgContainer)).contains("Picnic"));

        calendar.findViewById(R.id.iv_nextMonth).performClick();
        // The full calendar's title view is tv_monthname, while the category calendar uses
        // tb_monthname.
        assertEquals(titleAfter(1), ((TextView) calendar.findViewById(R.id.tv_monthname)).getText().toString());
    }

    @Test
    public void december2017CalendarOpensItsDayWithTheClassTestNotices() {
        // The December screen takes class, section and student from these static lists and
        // userRole rather than from prefs.
        AppState.userRole = "r_parent";
        AppState.classList.add("5");
        AppState.sectionList.add("A");
        AppState.selectedStudentKeys.add("s_5_A_12");
        // Here each day node is a bare number, not a map: 1 on day 1 must show the class test
        // icon, and 0 on day 2 none.
        School.put(STUDENT + "calendar/december2017/1", 1L);
        School.put(STUDENT + "calendar/december2017/2", 0L);
        CalendarView_December_2 december = start(CalendarView_December_2.class, new Intent());
        School.pictured(december.findViewById(R.id.ivClasstest1));
        assertEquals(View.GONE, december.findViewById(R.id.ivClasstest2).getVisibility());
        // The day view's Intent is kept in day and launched only after both arrows are checked.
        // Next has no January screen and only toasts; previous opens CalendarView.
        december.findViewById(R.id.llDayPanel1).performClick();
        Intent day = started(CalendarDayonlyView.class);
        december.findViewById(R.id.iv_nextMonth).performClick();
        assertEquals("Create January", ShadowToast.getTextOfLatestToast());
        december.findViewById(R.id.iv_previousMonth).performClick();
        started(CalendarView.class);

        // The day view reads the same month as day nodes holding every flag.
        seedMonth("december2017");
        // Only the first notice's send_date, 1/12/2017, matches the tapped day 1, so the second
        // must be missing from the cards.
        School.put(STUDENT + "classtest notice/n1", notice("Unit test on Friday", "1/12/2017"));
        School.put(STUDENT + "classtest notice/n2", notice("Another day", "2/12/2017"));
        CalendarDayonlyView dayView = start(CalendarDayonlyView.class, day);
        assertEquals("December 2017", ((TextView) dayView.findViewById(R.id.monthName)).getText().toString());
        School.pictured(dayView.findViewById(R.id.ivClasstest));
        String cards = texts(dayView.findViewById(R.id.msgContainer));
        assertTrue(cards.contains("Unit test on Friday"));
        assertTrue(!cards.contains("Another day"));
    }

    @Test
    public void monthScreenDayViewListsThatDaysExamNotices() {
        // Month keys use december with the current year; day 2's bare 2 must show the exam icon.
        School.put(STUDENT + "calendar/december" + year + "/1", 0L);
        School.put(STUDENT + "calendar/december" + year + "/2", 2L);
        Map<String, Object> notice = new HashMap<>();
        // This notice has a different shape from notice(), with keys Message, date, time and
        // teacher_name; its date 2/12/year matches Caldar_Day 2.
        notice.put("Message", "Half-yearly exam");
        notice.put("date", "2/12/" + year);
        notice.put("time", "10:15");
        notice.put("teacher_name", "mr roy");
        School.put(STUDENT + "exam notice/n1", notice);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarDayonlyView_forParent.class)
                .putExtra("Calendar_class", "5").putExtra("Calendar_section", "A").putExtra("Calendar_ID", "s_5_A_12")
                .putExtra("Calendar_Month", "december").putExtra("Caldar_Day", "2").putExtra("time", 1).putExtra("examType", 2);
        CalendarDayonlyView_forParent dayView = start(CalendarDayonlyView_forParent.class, intent);
        School.pictured(dayView.findViewById(R.id.ivExam));
        ListView list = dayView.findViewById(R.id.lvMessage);
        assertEquals(1, list.getAdapter().getCount());
        // No toast may appear while the list loads; the notice has no attachment field, so tapping
        // its item must give the no-attachment toast.
        assertEquals(0, ShadowToast.shownToastCount());
        list.performItemClick(null, 0, 0);
        assertEquals("There is no attachment...", ShadowToast.getTextOfLatestToast());
    }
}
