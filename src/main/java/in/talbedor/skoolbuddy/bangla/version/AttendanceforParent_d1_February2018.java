/*
 * Shows one student's February calendar to a parent. It reads a list of numbers for the month from
 * Firebase Realtime Database and reveals icons on the matching days according to the calendar type
 * chosen by the launching screen. onCreate inflates the layout and reads the "time" and "examType"
 * extras. It then calls bindViews to look up and hide every icon, and starts a single asynchronous
 * read; the callback picks one decimal digit from each day's number and turns on the matching
 * icon. Tapping a filled day opens a single-day view, and the arrow buttons replace this screen
 * with the neighbouring month, carrying the same two extras.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The activity is the click listener for the 31 day panels, through the overridden onClick below.
 * The two month arrows get their own anonymous listeners, so this onClick only ever receives day
 * panel views.
 */
public class AttendanceforParent_d1_February2018 extends AppCompatActivity implements View.OnClickListener{

    /**
     * Arrow images that leave this screen for March or January. They are filled by bindViews and
     * wired in onCreate, so they are null until bindViews has run.
     */
    ImageView nextMonthButton, previousMonthButton;

    /**
     * Thirty-one tappable day cells whose layout ids end in their day number. onClick recovers
     * that number from the id name to find the matching text view, so the id suffixes and the list
     * order must agree.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10,
            dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15, dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20,
            dayPanel21, dayPanel22, dayPanel23, dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30, dayPanel31;

    /**
     * Text views inside the day cells. An empty text marks a cell with no date, and onClick
     * ignores taps on such cells; a non-empty text is passed on as the day to the single-day
     * screen.
     */
    TextView dayText1, dayText2, dayText3, dayText4, dayText5, dayText6, dayText7, dayText8, dayText9, dayText10,
            dayText11, dayText12, dayText13, dayText14, dayText15, dayText16, dayText17, dayText18, dayText19, dayText20,
            dayText21, dayText22, dayText23, dayText24, dayText25, dayText26, dayText27, dayText28, dayText29, dayText30, dayText31;

    /**
     * Only 28 views of each icon kind exist, one per day of this month, unlike the 31 day panels
     * and texts. The data callback reaches them by the same zero-based index as the day values it
     * reads, so index 0 is day 1 and index 27 is day 28.
     */
    ImageView absentIcon1, absentIcon2, absentIcon3, absentIcon4, absentIcon5, absentIcon6, absentIcon7, absentIcon8, absentIcon9, absentIcon10,
            absentIcon11, absentIcon12, absentIcon13, absentIcon14, absentIcon15, absentIcon16, absentIcon17, absentIcon18, absentIcon19, absentIcon20,
            absentIcon21, absentIcon22, absentIcon23, absentIcon24, absentIcon25, absentIcon26, absentIcon27, absentIcon28;

    /**
     * Present marks, shown when calendarType is 2 and the lowest digit left after shifting is 2.
     */
    ImageView presentIcon1, presentIcon2, presentIcon3, presentIcon4, presentIcon5, presentIcon6, presentIcon7, presentIcon8, presentIcon9, presentIcon10,
            presentIcon11, presentIcon12, presentIcon13, presentIcon14, presentIcon15, presentIcon16, presentIcon17, presentIcon18, presentIcon19, presentIcon20,
            presentIcon21, presentIcon22, presentIcon23, presentIcon24, presentIcon25, presentIcon26, presentIcon27, presentIcon28;

    /**
     * Event marks, shown when calendarType is 3 and the third digit from the right of the day
     * value is 1.
     */
    ImageView eventIcon1, eventIcon2, eventIcon3, eventIcon4, eventIcon5, eventIcon6, eventIcon7, eventIcon8, eventIcon9, eventIcon10,
            eventIcon11, eventIcon12, eventIcon13, eventIcon14, eventIcon15, eventIcon16, eventIcon17, eventIcon18, eventIcon19, eventIcon20,
            eventIcon21, eventIcon22, eventIcon23, eventIcon24, eventIcon25, eventIcon26, eventIcon27, eventIcon28;

    /**
     * Announcement marks, shown when calendarType is 4 and the fourth digit from the right is 1.
     */
    ImageView announcementIcon1, announcementIcon2, announcementIcon3, announcementIcon4, announcementIcon5, announcementIcon6, announcementIcon7, announcementIcon8, announcementIcon9, announcementIcon10,
            announcementIcon11, announcementIcon12, announcementIcon13, announcementIcon14, announcementIcon15, announcementIcon16, announcementIcon17, announcementIcon18, announcementIcon19, announcementIcon20,
            announcementIcon21, announcementIcon22, announcementIcon23, announcementIcon24, announcementIcon25, announcementIcon26, announcementIcon27, announcementIcon28;

    /**
     * Class test marks, shown only when calendarType is 1, the lowest digit is 1 and examType is
     * also 1.
     */
    ImageView classTestIcon1, classTestIcon2, classTestIcon3, classTestIcon4, classTestIcon5, classTestIcon6, classTestIcon7, classTestIcon8, classTestIcon9, classTestIcon10,
            classTestIcon11, classTestIcon12, classTestIcon13, classTestIcon14, classTestIcon15, classTestIcon16, classTestIcon17, classTestIcon18, classTestIcon19, classTestIcon20,
            classTestIcon21, classTestIcon22, classTestIcon23, classTestIcon24, classTestIcon25, classTestIcon26, classTestIcon27, classTestIcon28;

    /**
     * Exam marks, shown only when calendarType is 1, the lowest digit is 2 and examType is also 2.
     */
    ImageView examIcon1, examIcon2, examIcon3, examIcon4, examIcon5, examIcon6, examIcon7, examIcon8, examIcon9, examIcon10,
            examIcon11, examIcon12, examIcon13, examIcon14, examIcon15, examIcon16, examIcon17, examIcon18, examIcon19, examIcon20,
            examIcon21, examIcon22, examIcon23, examIcon24, examIcon25, examIcon26, examIcon27, examIcon28;

    /**
     * Classwork marks, shown when calendarType is 5 and the fifth digit from the right is 1.
     */
    ImageView classworkIcon1, classworkIcon2, classworkIcon3, classworkIcon4, classworkIcon5, classworkIcon6, classworkIcon7, classworkIcon8, classworkIcon9, classworkIcon10,
            classworkIcon11, classworkIcon12, classworkIcon13, classworkIcon14, classworkIcon15, classworkIcon16, classworkIcon17, classworkIcon18, classworkIcon19, classworkIcon20,
            classworkIcon21, classworkIcon22, classworkIcon23, classworkIcon24, classworkIcon25, classworkIcon26, classworkIcon27, classworkIcon28;

    /**
     * Spinner made visible after bindViews returns and hidden again by either Firebase callback.
     */
    ProgressBar loadingBar;

    /**
     * Raw per-day numbers in the order the snapshot yields its children. The callback overwrites
     * each entry in place while shifting out lower digits, so after the loop the list holds the
     * shifted values, not the originals.
     */
    ArrayList<Long> attendanceDays = new ArrayList<>();
    /**
     * Index lists over the numbered views, so loops and the callback can address a day by
     * position; entry i in every icon list belongs to day i+1.
     */
    ArrayList<View> examIcons = new ArrayList<>();
    ArrayList<View> classTestIcons = new ArrayList<>();
    ArrayList<View> absentIcons = new ArrayList<>();
    ArrayList<View> presentIcons = new ArrayList<>();
    ArrayList<View> eventIcons = new ArrayList<>();
    ArrayList<View> announcementIcons = new ArrayList<>();
    ArrayList<View> classworkIcons = new ArrayList<>();
    /**
     * Both lists hold all 31 cells in day order. onCreate attaches the click listener through
     * dayPanels, and onClick reads dayTexts at the index taken from the clicked panel's id.
     */
    ArrayList<View> dayPanels = new ArrayList<>();
    ArrayList<View> dayTexts = new ArrayList<>();

    /**
     * Chooses which decimal digit of each day value is read and which icon kind may appear: 1 exam
     * entries, 2 attendance, 3 event, 4 announcement, 5 classwork. It comes from the "time" extra
     * and defaults to 0, for which no branch matches and no icon is shown.
     */
    int calendarType = 0;
    /**
     * Narrows calendar type 1 to class tests (1) or exams (2). Any other value, including the
     * default 0, shows neither kind. It is forwarded unchanged to the day view and the
     * neighbouring months.
     */
    int examType = 0;

    /**
     * Looks up every calendar view by id, gathers them into the index lists and hides all icons,
     * so later code only ever turns icons on. The Firebase callback and the listener setup both
     * read these lists, so this must run before them. A second call would append a duplicate set
     * of entries to each list.
     */
    private void bindViews() {

        // Attendance calendar views initialization

        // Next month panel button
        nextMonthButton = findViewById(R.id.iv_nextMonth);

        // Previous month panel button
        previousMonthButton = findViewById(R.id.id_previousMonth);

        // Day panels
        dayPanel1 = findViewById(R.id.llDayPanel1);
        // Each panel id ends in its day number. onClick strips everything but the digits from the
        // id name, so renaming these ids must keep the day digits as the only digits in the name.
        dayPanel2 = findViewById(R.id.llDayPanel2);
        dayPanel3 = findViewById(R.id.llDayPanel3);
        dayPanel4 = findViewById(R.id.llDayPanel4);
        dayPanel5 = findViewById(R.id.llDayPanel5);
        dayPanel6 = findViewById(R.id.llDayPanel6);
        dayPanel7 = findViewById(R.id.llDayPanel7);
        dayPanel8 = findViewById(R.id.llDayPanel8);
        dayPanel9 = findViewById(R.id.llDayPanel9);
        dayPanel10 = findViewById(R.id.llDayPanel10);
        dayPanel11 = findViewById(R.id.llDayPanel11);
        dayPanel12 = findViewById(R.id.llDayPanel12);
        dayPanel13 = findViewById(R.id.llDayPanel13);
        dayPanel14 = findViewById(R.id.llDayPanel14);
        dayPanel15 = findViewById(R.id.llDayPanel15);
        dayPanel16 = findViewById(R.id.llDayPanel16);
        dayPanel17 = findViewById(R.id.llDayPanel17);
        dayPanel18 = findViewById(R.id.llDayPanel18);
        dayPanel19 = findViewById(R.id.llDayPanel19);
        dayPanel20 = findViewById(R.id.llDayPanel20);
        dayPanel21 = findViewById(R.id.llDayPanel21);
        dayPanel22 = findViewById(R.id.llDayPanel22);
        dayPanel23 = findViewById(R.id.llDayPanel23);
        dayPanel24 = findViewById(R.id.llDayPanel24);
        dayPanel25 = findViewById(R.id.llDayPanel25);
        dayPanel26 = findViewById(R.id.llDayPanel26);
        dayPanel27 = findViewById(R.id.llDayPanel27);
        dayPanel28 = findViewById(R.id.llDayPanel28);
        dayPanel29 = findViewById(R.id.llDayPanel29);
        dayPanel30 = findViewById(R.id.llDayPanel30);
        dayPanel31 = findViewById(R.id.llDayPanel31);

        // Texts use separate id names from the panels. Their position in dayTexts is still what
        // ties text n to panel n.
        dayText1 = findViewById(R.id.dayBox1);
        dayText2 = findViewById(R.id.dayBox2);
        dayText3 = findViewById(R.id.dayBox3);
        dayText4 = findViewById(R.id.dayBox4);
        dayText5 = findViewById(R.id.dayBox5);
        dayText6 = findViewById(R.id.dayBox6);
        dayText7 = findViewById(R.id.dayBox7);
        dayText8 = findViewById(R.id.dayBox8);
        dayText9 = findViewById(R.id.dayBox9);
        dayText10 = findViewById(R.id.dayBox10);
        dayText11 = findViewById(R.id.dayBox11);
        dayText12 = findViewById(R.id.dayBox12);
        dayText13 = findViewById(R.id.dayBox13);
        dayText14 = findViewById(R.id.dayBox14);
        dayText15 = findViewById(R.id.dayBox15);
        dayText16 = findViewById(R.id.dayBox16);
        dayText17 = findViewById(R.id.dayBox17);
        dayText18 = findViewById(R.id.dayBox18);
        dayText19 = findViewById(R.id.dayBox19);
        dayText20 = findViewById(R.id.dayBox20);
        dayText21 = findViewById(R.id.dayBox21);
        dayText22 = findViewById(R.id.dayBox22);
        dayText23 = findViewById(R.id.dayBox23);
        dayText24 = findViewById(R.id.dayBox24);
        dayText25 = findViewById(R.id.dayBox25);
        dayText26 = findViewById(R.id.dayBox26);
        dayText27 = findViewById(R.id.dayBox27);
        dayText28 = findViewById(R.id.dayBox28);
        dayText29 = findViewById(R.id.dayBox29);
        dayText30 = findViewById(R.id.dayBox30);
        dayText31 = findViewById(R.id.dayBox31);

        // Icon ids end in 1 to 28 and are later added to their lists in that same order, which is
        // what makes list index equal day minus one.
        absentIcon1 = findViewById(R.id.ivAbsent1);
        absentIcon2 = findViewById(R.id.ivAbsent2);
        absentIcon3 = findViewById(R.id.ivAbsent3);
        absentIcon4 = findViewById(R.id.ivAbsent4);
        absentIcon5 = findViewById(R.id.ivAbsent5);
        absentIcon6 = findViewById(R.id.ivAbsent6);
        absentIcon7 = findViewById(R.id.ivAbsent7);
        absentIcon8 = findViewById(R.id.ivAbsent8);
        absentIcon9 = findViewById(R.id.ivAbsent9);
        absentIcon10 = findViewById(R.id.ivAbsent10);
        absentIcon11 = findViewById(R.id.ivAbsent11);
        absentIcon12 = findViewById(R.id.ivAbsent12);
        absentIcon13 = findViewById(R.id.ivAbsent13);
        absentIcon14 = findViewById(R.id.ivAbsent14);
        absentIcon15 = findViewById(R.id.ivAbsent15);
        absentIcon16 = findViewById(R.id.ivAbsent16);
        absentIcon17 = findViewById(R.id.ivAbsent17);
        absentIcon18 = findViewById(R.id.ivAbsent18);
        absentIcon19 = findViewById(R.id.ivAbsent19);
        absentIcon20 = findViewById(R.id.ivAbsent20);
        absentIcon21 = findViewById(R.id.ivAbsent21);
        absentIcon22 = findViewById(R.id.ivAbsent22);
        absentIcon23 = findViewById(R.id.ivAbsent23);
        absentIcon24 = findViewById(R.id.ivAbsent24);
        absentIcon25 = findViewById(R.id.ivAbsent25);
        absentIcon26 = findViewById(R.id.ivAbsent26);
        absentIcon27 = findViewById(R.id.ivAbsent27);
        absentIcon28 = findViewById(R.id.ivAbsent28);

        // Present icons follow the same 1 to 28 numbering as the absent icons, so both can be
        // indexed by the same day position.
        presentIcon1 = findViewById(R.id.ivPresent1);
        presentIcon2 = findViewById(R.id.ivPresent2);
        presentIcon3 = findViewById(R.id.ivPresent3);
        presentIcon4 = findViewById(R.id.ivPresent4);
        presentIcon5 = findViewById(R.id.ivPresent5);
        presentIcon6 = findViewById(R.id.ivPresent6);
        presentIcon7 = findViewById(R.id.ivPresent7);
        presentIcon8 = findViewById(R.id.ivPresent8);
        presentIcon9 = findViewById(R.id.ivPresent9);
        presentIcon10 = findViewById(R.id.ivPresent10);
        presentIcon11 = findViewById(R.id.ivPresent11);
        presentIcon12 = findViewById(R.id.ivPresent12);
        presentIcon13 = findViewById(R.id.ivPresent13);
        presentIcon14 = findViewById(R.id.ivPresent14);
        presentIcon15 = findViewById(R.id.ivPresent15);
        presentIcon16 = findViewById(R.id.ivPresent16);
        presentIcon17 = findViewById(R.id.ivPresent17);
        presentIcon18 = findViewById(R.id.ivPresent18);
        presentIcon19 = findViewById(R.id.ivPresent19);
        presentIcon20 = findViewById(R.id.ivPresent20);
        presentIcon21 = findViewById(R.id.ivPresent21);
        presentIcon22 = findViewById(R.id.ivPresent22);
        presentIcon23 = findViewById(R.id.ivPresent23);
        presentIcon24 = findViewById(R.id.ivPresent24);
        presentIcon25 = findViewById(R.id.ivPresent25);
        presentIcon26 = findViewById(R.id.ivPresent26);
        presentIcon27 = findViewById(R.id.ivPresent27);
        presentIcon28 = findViewById(R.id.ivPresent28);

        // Event, announcement, class test, exam and classwork icons below use the same numbering,
        // so one index i addresses the same day in every kind.
        eventIcon1 = findViewById(R.id.ivEvent1);
        eventIcon2 = findViewById(R.id.ivEvent2);
        eventIcon3 = findViewById(R.id.ivEvent3);
        eventIcon4 = findViewById(R.id.ivEvent4);
        eventIcon5 = findViewById(R.id.ivEvent5);
        eventIcon6 = findViewById(R.id.ivEvent6);
        eventIcon7 = findViewById(R.id.ivEvent7);
        eventIcon8 = findViewById(R.id.ivEvent8);
        eventIcon9 = findViewById(R.id.ivEvent9);
        eventIcon10 = findViewById(R.id.ivEvent10);
        eventIcon11 = findViewById(R.id.ivEvent11);
        eventIcon12 = findViewById(R.id.ivEvent12);
        eventIcon13 = findViewById(R.id.ivEvent13);
        eventIcon14 = findViewById(R.id.ivEvent14);
        eventIcon15 = findViewById(R.id.ivEvent15);
        eventIcon16 = findViewById(R.id.ivEvent16);
        eventIcon17 = findViewById(R.id.ivEvent17);
        eventIcon18 = findViewById(R.id.ivEvent18);
        eventIcon19 = findViewById(R.id.ivEvent19);
        eventIcon20 = findViewById(R.id.ivEvent20);
        eventIcon21 = findViewById(R.id.ivEvent21);
        eventIcon22 = findViewById(R.id.ivEvent22);
        eventIcon23 = findViewById(R.id.ivEvent23);
        eventIcon24 = findViewById(R.id.ivEvent24);
        eventIcon25 = findViewById(R.id.ivEvent25);
        eventIcon26 = findViewById(R.id.ivEvent26);
        eventIcon27 = findViewById(R.id.ivEvent27);
        eventIcon28 = findViewById(R.id.ivEvent28);

        announcementIcon1 = findViewById(R.id.ivAnnouncement1);
        announcementIcon2 = findViewById(R.id.ivAnnouncement2);
        announcementIcon3 = findViewById(R.id.ivAnnouncement3);
        announcementIcon4 = findViewById(R.id.ivAnnouncement4);
        announcementIcon5 = findViewById(R.id.ivAnnouncement5);
        announcementIcon6 = findViewById(R.id.ivAnnouncement6);
        announcementIcon7 = findViewById(R.id.ivAnnouncement7);
        announcementIcon8 = findViewById(R.id.ivAnnouncement8);
        announcementIcon9 = findViewById(R.id.ivAnnouncement9);
        announcementIcon10 = findViewById(R.id.ivAnnouncement10);
        announcementIcon11 = findViewById(R.id.ivAnnouncement11);
        announcementIcon12 = findViewById(R.id.ivAnnouncement12);
        announcementIcon13 = findViewById(R.id.ivAnnouncement13);
        announcementIcon14 = findViewById(R.id.ivAnnouncement14);
        announcementIcon15 = findViewById(R.id.ivAnnouncement15);
        announcementIcon16 = findViewById(R.id.ivAnnouncement16);
        announcementIcon17 = findViewById(R.id.ivAnnouncement17);
        announcementIcon18 = findViewById(R.id.ivAnnouncement18);
        announcementIcon19 = findViewById(R.id.ivAnnouncement19);
        announcementIcon20 = findViewById(R.id.ivAnnouncement20);
        announcementIcon21 = findViewById(R.id.ivAnnouncement21);
        announcementIcon22 = findViewById(R.id.ivAnnouncement22);
        announcementIcon23 = findViewById(R.id.ivAnnouncement23);
        announcementIcon24 = findViewById(R.id.ivAnnouncement24);
        announcementIcon25 = findViewById(R.id.ivAnnouncement25);
        announcementIcon26 = findViewById(R.id.ivAnnouncement26);
        announcementIcon27 = findViewById(R.id.ivAnnouncement27);
        announcementIcon28 = findViewById(R.id.ivAnnouncement28);

        classTestIcon1 = findViewById(R.id.ivClasstest1);
        classTestIcon2 = findViewById(R.id.ivClasstest2);
        classTestIcon3 = findViewById(R.id.ivClasstest3);
        classTestIcon4 = findViewById(R.id.ivClasstest4);
        classTestIcon5 = findViewById(R.id.ivClasstest5);
        classTestIcon6 = findViewById(R.id.ivClasstest6);
        classTestIcon7 = findViewById(R.id.ivClasstest7);
        classTestIcon8 = findViewById(R.id.ivClasstest8);
        classTestIcon9 = findViewById(R.id.ivClasstest9);
        classTestIcon10 = findViewById(R.id.ivClasstest10);
        classTestIcon11 = findViewById(R.id.ivClasstest11);
        classTestIcon12 = findViewById(R.id.ivClasstest12);
        classTestIcon13 = findViewById(R.id.ivClasstest13);
        classTestIcon14 = findViewById(R.id.ivClasstest14);
        classTestIcon15 = findViewById(R.id.ivClasstest15);
        classTestIcon16 = findViewById(R.id.ivClasstest16);
        classTestIcon17 = findViewById(R.id.ivClasstest17);
        classTestIcon18 = findViewById(R.id.ivClasstest18);
        classTestIcon19 = findViewById(R.id.ivClasstest19);
        classTestIcon20 = findViewById(R.id.ivClasstest20);
        classTestIcon21 = findViewById(R.id.ivClasstest21);
        classTestIcon22 = findViewById(R.id.ivClasstest22);
        classTestIcon23 = findViewById(R.id.ivClasstest23);
        classTestIcon24 = findViewById(R.id.ivClasstest24);
        classTestIcon25 = findViewById(R.id.ivClasstest25);
        classTestIcon26 = findViewById(R.id.ivClasstest26);
        classTestIcon27 = findViewById(R.id.ivClasstest27);
        classTestIcon28 = findViewById(R.id.ivClasstest28);

        examIcon1 = findViewById(R.id.ivExam1);
        examIcon2 = findViewById(R.id.ivExam2);
        examIcon3 = findViewById(R.id.ivExam3);
        examIcon4 = findViewById(R.id.ivExam4);
        examIcon5 = findViewById(R.id.ivExam5);
        examIcon6 = findViewById(R.id.ivExam6);
        examIcon7 = findViewById(R.id.ivExam7);
        examIcon8 = findViewById(R.id.ivExam8);
        examIcon9 = findViewById(R.id.ivExam9);
        examIcon10 = findViewById(R.id.ivExam10);
        examIcon11 = findViewById(R.id.ivExam11);
        examIcon12 = findViewById(R.id.ivExam12);
        examIcon13 = findViewById(R.id.ivExam13);
        examIcon14 = findViewById(R.id.ivExam14);
        examIcon15 = findViewById(R.id.ivExam15);
        examIcon16 = findViewById(R.id.ivExam16);
        examIcon17 = findViewById(R.id.ivExam17);
        examIcon18 = findViewById(R.id.ivExam18);
        examIcon19 = findViewById(R.id.ivExam19);
        examIcon20 = findViewById(R.id.ivExam20);
        examIcon21 = findViewById(R.id.ivExam21);
        examIcon22 = findViewById(R.id.ivExam22);
        examIcon23 = findViewById(R.id.ivExam23);
        examIcon24 = findViewById(R.id.ivExam24);
        examIcon25 = findViewById(R.id.ivExam25);
        examIcon26 = findViewById(R.id.ivExam26);
        examIcon27 = findViewById(R.id.ivExam27);
        examIcon28 = findViewById(R.id.ivExam28);

        classworkIcon1 = findViewById(R.id.ivClasswork1);
        classworkIcon2 = findViewById(R.id.ivClasswork2);
        classworkIcon3 = findViewById(R.id.ivClasswork3);
        classworkIcon4 = findViewById(R.id.ivClasswork4);
        classworkIcon5 = findViewById(R.id.ivClasswork5);
        classworkIcon6 = findViewById(R.id.ivClasswork6);
        classworkIcon7 = findViewById(R.id.ivClasswork7);
        classworkIcon8 = findViewById(R.id.ivClasswork8);
        classworkIcon9 = findViewById(R.id.ivClasswork9);
        classworkIcon10 = findViewById(R.id.ivClasswork10);
        classworkIcon11 = findViewById(R.id.ivClasswork11);
        classworkIcon12 = findViewById(R.id.ivClasswork12);
        classworkIcon13 = findViewById(R.id.ivClasswork13);
        classworkIcon14 = findViewById(R.id.ivClasswork14);
        classworkIcon15 = findViewById(R.id.ivClasswork15);
        classworkIcon16 = findViewById(R.id.ivClasswork16);
        classworkIcon17 = findViewById(R.id.ivClasswork17);
        classworkIcon18 = findViewById(R.id.ivClasswork18);
        classworkIcon19 = findViewById(R.id.ivClasswork19);
        classworkIcon20 = findViewById(R.id.ivClasswork20);
        classworkIcon21 = findViewById(R.id.ivClasswork21);
        classworkIcon22 = findViewById(R.id.ivClasswork22);
        classworkIcon23 = findViewById(R.id.ivClasswork23);
        classworkIcon24 = findViewById(R.id.ivClasswork24);
        classworkIcon25 = findViewById(R.id.ivClasswork25);
        classworkIcon26 = findViewById(R.id.ivClasswork26);
        classworkIcon27 = findViewById(R.id.ivClasswork27);
        classworkIcon28 = findViewById(R.id.ivClasswork28);


        // Attendance calendar views storing into ArrayLists and setting visibility to hidden

        examIcons.add(examIcon1);
        examIcons.add(examIcon2);
        examIcons.add(examIcon3);
        examIcons.add(examIcon4);
        examIcons.add(examIcon5);
        examIcons.add(examIcon6);
        examIcons.add(examIcon7);
        examIcons.add(examIcon8);
        examIcons.add(examIcon9);
        examIcons.add(examIcon10);
        examIcons.add(examIcon11);
        examIcons.add(examIcon12);
        examIcons.add(examIcon13);
        examIcons.add(examIcon14);
        examIcons.add(examIcon15);
        examIcons.add(examIcon16);
        examIcons.add(examIcon17);
        examIcons.add(examIcon18);
        examIcons.add(examIcon19);
        examIcons.add(examIcon20);
        examIcons.add(examIcon21);
        examIcons.add(examIcon22);
        examIcons.add(examIcon23);
        examIcons.add(examIcon24);
        examIcons.add(examIcon25);
        examIcons.add(examIcon26);
        examIcons.add(examIcon27);
        examIcons.add(examIcon28);

        classTestIcons.add(classTestIcon1);
        classTestIcons.add(classTestIcon2);
        classTestIcons.add(classTestIcon3);
        classTestIcons.add(classTestIcon4);
        classTestIcons.add(classTestIcon5);
        classTestIcons.add(classTestIcon6);
        classTestIcons.add(classTestIcon7);
        classTestIcons.add(classTestIcon8);
        classTestIcons.add(classTestIcon9);
        classTestIcons.add(classTestIcon10);
        classTestIcons.add(classTestIcon11);
        classTestIcons.add(classTestIcon12);
        classTestIcons.add(classTestIcon13);
        classTestIcons.add(classTestIcon14);
        classTestIcons.add(classTestIcon15);
        classTestIcons.add(classTestIcon16);
        classTestIcons.add(classTestIcon17);
        classTestIcons.add(classTestIcon18);
        classTestIcons.add(classTestIcon19);
        classTestIcons.add(classTestIcon20);
        classTestIcons.add(classTestIcon21);
        classTestIcons.add(classTestIcon22);
        classTestIcons.add(classTestIcon23);
        classTestIcons.add(classTestIcon24);
        classTestIcons.add(classTestIcon25);
        classTestIcons.add(classTestIcon26);
        classTestIcons.add(classTestIcon27);
        classTestIcons.add(classTestIcon28);

        absentIcons.add(absentIcon1);
        absentIcons.add(absentIcon2);
        absentIcons.add(absentIcon3);
        absentIcons.add(absentIcon4);
        absentIcons.add(absentIcon5);
        absentIcons.add(absentIcon6);
        absentIcons.add(absentIcon7);
        absentIcons.add(absentIcon8);
        absentIcons.add(absentIcon9);
        absentIcons.add(absentIcon10);
        absentIcons.add(absentIcon11);
        absentIcons.add(absentIcon12);
        absentIcons.add(absentIcon13);
        absentIcons.add(absentIcon14);
        absentIcons.add(absentIcon15);
        absentIcons.add(absentIcon16);
        absentIcons.add(absentIcon17);
        absentIcons.add(absentIcon18);
        absentIcons.add(absentIcon19);
        absentIcons.add(absentIcon20);
        absentIcons.add(absentIcon21);
        absentIcons.add(absentIcon22);
        absentIcons.add(absentIcon23);
        absentIcons.add(absentIcon24);
        absentIcons.add(absentIcon25);
        absentIcons.add(absentIcon26);
        absentIcons.add(absentIcon27);
        absentIcons.add(absentIcon28);

        presentIcons.add(presentIcon1);
        presentIcons.add(presentIcon2);
        presentIcons.add(presentIcon3);
        presentIcons.add(presentIcon4);
        presentIcons.add(presentIcon5);
        presentIcons.add(presentIcon6);
        presentIcons.add(presentIcon7);
        presentIcons.add(presentIcon8);
        presentIcons.add(presentIcon9);
        presentIcons.add(presentIcon10);
        presentIcons.add(presentIcon11);
        presentIcons.add(presentIcon12);
        presentIcons.add(presentIcon13);
        presentIcons.add(presentIcon14);
        presentIcons.add(presentIcon15);
        presentIcons.add(presentIcon16);
        presentIcons.add(presentIcon17);
        presentIcons.add(presentIcon18);
        presentIcons.add(presentIcon19);
        presentIcons.add(presentIcon20);
        presentIcons.add(presentIcon21);
        presentIcons.add(presentIcon22);
        presentIcons.add(presentIcon23);
        presentIcons.add(presentIcon24);
        presentIcons.add(presentIcon25);
        presentIcons.add(presentIcon26);
        presentIcons.add(presentIcon27);
        presentIcons.add(presentIcon28);

        eventIcons.add(eventIcon1);
        eventIcons.add(eventIcon2);
        eventIcons.add(eventIcon3);
        eventIcons.add(eventIcon4);
        eventIcons.add(eventIcon5);
        eventIcons.add(eventIcon6);
        eventIcons.add(eventIcon7);
        eventIcons.add(eventIcon8);
        eventIcons.add(eventIcon9);
        eventIcons.add(eventIcon10);
        eventIcons.add(eventIcon11);
        eventIcons.add(eventIcon12);
        eventIcons.add(eventIcon13);
        eventIcons.add(eventIcon14);
        eventIcons.add(eventIcon15);
        eventIcons.add(eventIcon16);
        eventIcons.add(eventIcon17);
        eventIcons.add(eventIcon18);
        eventIcons.add(eventIcon19);
        eventIcons.add(eventIcon20);
        eventIcons.add(eventIcon21);
        eventIcons.add(eventIcon22);
        eventIcons.add(eventIcon23);
        eventIcons.add(eventIcon24);
        eventIcons.add(eventIcon25);
        eventIcons.add(eventIcon26);
        eventIcons.add(eventIcon27);
        eventIcons.add(eventIcon28);

        announcementIcons.add(announcementIcon1);
        announcementIcons.add(announcementIcon2);
        announcementIcons.add(announcementIcon3);
        announcementIcons.add(announcementIcon4);
        announcementIcons.add(announcementIcon5);
        announcementIcons.add(announcementIcon6);
        announcementIcons.add(announcementIcon7);
        announcementIcons.add(announcementIcon8);
        announcementIcons.add(announcementIcon9);
        announcementIcons.add(announcementIcon10);
        announcementIcons.add(announcementIcon11);
        announcementIcons.add(announcementIcon12);
        announcementIcons.add(announcementIcon13);
        announcementIcons.add(announcementIcon14);
        announcementIcons.add(announcementIcon15);
        announcementIcons.add(announcementIcon16);
        announcementIcons.add(announcementIcon17);
        announcementIcons.add(announcementIcon18);
        announcementIcons.add(announcementIcon19);
        announcementIcons.add(announcementIcon20);
        announcementIcons.add(announcementIcon21);
        announcementIcons.add(announcementIcon22);
        announcementIcons.add(announcementIcon23);
        announcementIcons.add(announcementIcon24);
        announcementIcons.add(announcementIcon25);
        announcementIcons.add(announcementIcon26);
        announcementIcons.add(announcementIcon27);
        announcementIcons.add(announcementIcon28);

        classworkIcons.add(classworkIcon1);
        classworkIcons.add(classworkIcon2);
        classworkIcons.add(classworkIcon3);
        classworkIcons.add(classworkIcon4);
        classworkIcons.add(classworkIcon5);
        classworkIcons.add(classworkIcon6);
        classworkIcons.add(classworkIcon7);
        classworkIcons.add(classworkIcon8);
        classworkIcons.add(classworkIcon9);
        classworkIcons.add(classworkIcon10);
        classworkIcons.add(classworkIcon11);
        classworkIcons.add(classworkIcon12);
        classworkIcons.add(classworkIcon13);
        classworkIcons.add(classworkIcon14);
        classworkIcons.add(classworkIcon15);
        classworkIcons.add(classworkIcon16);
        classworkIcons.add(classworkIcon17);
        classworkIcons.add(classworkIcon18);
        classworkIcons.add(classworkIcon19);
        classworkIcons.add(classworkIcon20);
        classworkIcons.add(classworkIcon21);
        classworkIcons.add(classworkIcon22);
        classworkIcons.add(classworkIcon23);
        classworkIcons.add(classworkIcon24);
        classworkIcons.add(classworkIcon25);
        classworkIcons.add(classworkIcon26);
        classworkIcons.add(classworkIcon27);
        classworkIcons.add(classworkIcon28);

        // Every icon starts hidden, so a day without a matching digit shows nothing. GONE also
        // makes the hidden icon take no space in its cell.
        for (View icon : classTestIcons) {
            icon.setVisibility(View.GONE);
        }
        for (View icon : examIcons) {
            icon.setVisibility(View.GONE);
        }
        for (View icon : absentIcons) {
            icon.setVisibility(View.GONE);
        }
        for (View icon : presentIcons) {
            icon.setVisibility(View.GONE);
        }
        for (View icon : eventIcons) {
            icon.setVisibility(View.GONE);
        }
        for (View icon : announcementIcons) {
            icon.setVisibility(View.GONE);
        }
        for (View icon : classworkIcons) {
            icon.setVisibility(View.GONE);
        }


        //Attendance calendar day panels storing into ArrayList


        dayPanels.add(dayPanel1);
        dayPanels.add(dayPanel2);
        dayPanels.add(dayPanel3);
        dayPanels.add(dayPanel4);
        dayPanels.add(dayPanel5);
        dayPanels.add(dayPanel6);
        dayPanels.add(dayPanel7);
        dayPanels.add(dayPanel8);
        dayPanels.add(dayPanel9);
        dayPanels.add(dayPanel10);
        dayPanels.add(dayPanel11);
        dayPanels.add(dayPanel12);
        dayPanels.add(dayPanel13);
        dayPanels.add(dayPanel14);
        dayPanels.add(dayPanel15);
        dayPanels.add(dayPanel16);
        dayPanels.add(dayPanel17);
        dayPanels.add(dayPanel18);
        dayPanels.add(dayPanel19);
        dayPanels.add(dayPanel20);
        dayPanels.add(dayPanel21);
        dayPanels.add(dayPanel22);
        dayPanels.add(dayPanel23);
        dayPanels.add(dayPanel24);
        dayPanels.add(dayPanel25);
        dayPanels.add(dayPanel26);
        dayPanels.add(dayPanel27);
        dayPanels.add(dayPanel28);
        dayPanels.add(dayPanel29);
        dayPanels.add(dayPanel30);
        dayPanels.add(dayPanel31);


        // Position in dayTexts must match position in dayPanels, because onClick turns a panel's
        // id digits into an index into this list.
        dayTexts.add(dayText1);
        dayTexts.add(dayText2);
        dayTexts.add(dayText3);
        dayTexts.add(dayText4);
        dayTexts.add(dayText5);
        dayTexts.add(dayText6);
        dayTexts.add(dayText7);
        dayTexts.add(dayText8);
        dayTexts.add(dayText9);
        dayTexts.add(dayText10);
        dayTexts.add(dayText11);
        dayTexts.add(dayText12);
        dayTexts.add(dayText13);
        dayTexts.add(dayText14);
        dayTexts.add(dayText15);
        dayTexts.add(dayText16);
        dayTexts.add(dayText17);
        dayTexts.add(dayText18);
        dayTexts.add(dayText19);
        dayTexts.add(dayText20);
        dayTexts.add(dayText21);
        dayTexts.add(dayText22);
        dayTexts.add(dayText23);
        dayTexts.add(dayText24);
        dayTexts.add(dayText25);
        dayTexts.add(dayText26);
        dayTexts.add(dayText27);
        dayTexts.add(dayText28);
        dayTexts.add(dayText29);
        dayTexts.add(dayText30);
        dayTexts.add(dayText31);
    }

    /**
     * Handles taps on any of the 31 day panels. It opens the single-day screen for the tapped date
     * unless the cell is blank or calendarType is 2.
     */
    @Override
    public void onClick(View view) {

        // The day number comes from the clicked view's id name, not from its place in the list.
        // For a panel named llDayPanel12, the regex removes every character that is not a digit or
        // a dot, leaving "12".
        String dayNumber = (getResources().getResourceEntryName(view.getId())).replaceAll("[^\\d.]", "");
        String resource =getResources().getResourceEntryName(view.getId());

        // Example: panel 12 checks dayTexts index 11. A cell whose text is empty has no date in
        // this month, so the tap does nothing.
        if (!((TextView)dayTexts.get(Integer.parseInt(dayNumber)-1)).getText().toString().equals("")){

            // The keys and the ID format match the ones used in onCreate.
            SharedPreferences s = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
            // Missing preferences fall back to empty strings rather than failing. That gives empty
            // class and section extras and an ID of s___.
            String studentClass = s.getString("studentclass","");
            String studentSection = s.getString("studentsection","");
            String studentRoll = s.getString("studentroll","");
            String studentID = "s_"+studentClass+"_"+studentSection+"_"+studentRoll;

            // The day passed on is the cell's visible text, not the panel number, so the extra
            // holds exactly what the user tapped.
            String day = ((TextView)dayTexts.get(Integer.parseInt(dayNumber)-1)).getText().toString();

            // The intent is built before the type check but only started inside it.
            Intent i = new Intent(AttendanceforParent_d1_February2018.this, CalendarDayonlyView_forParent.class);

            // With attendance selected (type 2), taps open nothing. Every other value, including
            // 0, launches the day view.
            if (calendarType!=2){

                i.putExtra("Calendar_class", studentClass);
                i.putExtra("Calendar_section", studentSection);
                i.putExtra("Calendar_ID", studentID);
                // The month is a fixed lowercase string because this screen only ever shows
                // February. The receiving screen has to use these exact extra keys, Caldar_Day
                // included.
                i.putExtra("Calendar_Month", "february");
                i.putExtra("Caldar_Day", day);
                // time and examType are forwarded unchanged, so the day view receives the same
                // type selection as this grid.
                i.putExtra("time", calendarType);
                i.putExtra("examType", examType);
                startActivity(i);
            }
        }

    }

    /**
     * Sets up the screen in a fixed order: layout, the two extras, view lookup, the database read,
     * then listeners. The read completes asynchronously, so panel taps can arrive before any icon
     * is shown. That is harmless because onClick uses only the day texts, preferences and the two
     * type fields, never the loaded values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede bindViews and the progress bar lookup, since findViewById searches this
        // inflated layout.
        setContentView(R.layout.activity_attendancefor_parent_d1__february2018);

        // Both extras default to 0 when absent. With calendarType 0 the digit loop never divides
        // and no type branch matches, so the grid stays free of icons.
        calendarType =  getIntent().getIntExtra("time", 0);
        examType = getIntent().getIntExtra("examType", 0);


        loadingBar = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden first and made visible only after bindViews has finished its lookups.
        loadingBar.setVisibility(View.INVISIBLE);

        //binding the views

        bindViews();
        // This is hidden again at the end of the data callback, after the icons are set, or when
        // the read fails.
        loadingBar.setVisibility(View.VISIBLE);

        SharedPreferences s = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
        String studentClass = s.getString("studentclass","");
        String studentSection = s.getString("studentsection","");
        String studentRoll = s.getString("studentroll","");
        // Example: class 5, section A, roll 12 gives s_5_A_12. The read below then targets
        // r_student/5/A/s_5_A_12/calendar/february2018 under the root named by AppState. The
        // listener is single-value, so it fires once and later changes in the database do not
        // refresh this grid.
        String studentID = "s_"+studentClass+"_"+studentSection+"_"+studentRoll;

        //Taking data from Firebase

        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("r_student")
                .child(studentClass)
                .child(studentSection)
                .child(studentID)
                .child("calendar")
                .child("february2018")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    // Runs once on the main thread with the month's node. Each child is unboxed
                    // into a long, so every child must hold a number. An absent or empty node
                    // yields no children, leaving every icon hidden and only clearing the spinner.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for(DataSnapshot ds : dataSnapshot.getChildren()){
                            long data = ds.getValue(Long.class);
                            // Values are appended in snapshot order, and that order is what links
                            // child i to the icons at index i.
                            attendanceDays.add(data);
                        }

                        // Each pass reduces one day's value to the digit for the chosen type and
                        // reveals at most one icon for that day. Index i has to stay below 28, the
                        // size of each icon list.
                        for (int i=0; i<attendanceDays.size(); i++){

                            // each decimal digit of a day's value holds one calendar type
                            for (int j=1; j<calendarType; j++){
                                // Dividing calendarType-1 times drops the lower digits, so the
                                // last digit is the one for this type. Example: value 12120 with
                                // type 3 becomes 1212, then 121; the last digit is 1, so the event
                                // icon shows. With type 2 it becomes 1212, last digit 2, so the
                                // present icon shows. With type 1 it stays 12120, last digit 0,
                                // and nothing shows.
                                attendanceDays.set(i,(attendanceDays.get(i)/10));
                            }

                            // Digit 1 means a class test and digit 2 an exam. Each is shown only
                            // when examType asks for that same kind, so one setting never shows
                            // both icons on a day.
                            if (calendarType==1) {                               //exam type topic
                                switch ((int)(attendanceDays.get(i)%10)){
                                    case 1: {
                                        if (examType==1)
                                        classTestIcons.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    case 2: {
                                        if (examType==2)
                                        examIcons.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }



                            // Digit 1 reveals the absent mark and digit 2 the present mark. Digits
                            // 0 and 3 to 9 leave the day blank.
                            if (calendarType==2) {                               //attendance topic
                                switch ((int)(attendanceDays.get(i)%10)){
                                    case 1: {
                                        absentIcons.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    case 2: {
                                        presentIcons.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }

                            // For events only digit 1 counts. Any other digit in that position
                            // leaves the icon hidden.
                            if (calendarType==3) {                               //event topic
                                switch ((int)(attendanceDays.get(i)%10)){

                                    case 1: {
                                        eventIcons.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }

                                }
                            }

                            // Announcements use the fourth digit from the right, and again only
                            // the value 1 reveals the icon.
                            if (calendarType==4) {                               //announcement topic
                                switch ((int)(attendanceDays.get(i)%10)){

                                    case 1: {
                                        announcementIcons.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }

                            // Classwork uses the fifth digit from the right. A day value below
                            // 10000 leaves 0 after the four divisions, so no classwork icon shows.
                            if (calendarType==5) {                               //classwork topic
                                switch ((int)(attendanceDays.get(i)%10)){

                                    case 1: {
                                        classworkIcons.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                            
                        }
                        loadingBar.setVisibility(View.INVISIBLE);

                    }

                    // Called in place of onDataChange when the read fails or is refused. The grid
                    // keeps every icon hidden, and the database's own error message is shown in a
                    // long toast.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        loadingBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AttendanceforParent_d1_February2018.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });


        //Set clickListener

        for (View dayPanel : dayPanels) {
            // Registration covers all 31 panels, including panels whose text is empty; onClick
            // filters those out when tapped.
            dayPanel.setOnClickListener(this);
        }

        // Moves forward to March, forwarding both type extras so the next month shows the same
        // kind of marks. finish() takes this screen off the back stack, so Back does not return to
        // February.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i  = new Intent(AttendanceforParent_d1_February2018.this,AttendanceforParent_e1_March2018.class);
                i.putExtra("time", calendarType);
                i.putExtra("examType", examType);
                startActivity(i);
                finish();

            }
        });


        // Mirrors the forward button, for January. It also forwards both extras and finishes this
        // screen after starting the next one.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i  = new Intent(AttendanceforParent_d1_February2018.this,AttendanceforParent_c1_January2018.class);
                i.putExtra("time", calendarType);
                i.putExtra("examType", examType);
                startActivity(i);
                finish();

            }
        });



    }
}
