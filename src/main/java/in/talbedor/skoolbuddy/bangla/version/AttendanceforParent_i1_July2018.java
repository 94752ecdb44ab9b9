/*
 * Shows one month of a student's school calendar as a grid of 31 day cells, each of which can
 * carry an icon for a class test, exam, absence, presence, event, announcement or classwork.
 * onCreate inflates the layout, reads two intent extras, binds and hides every per-day icon, then
 * builds the student's database key from shared preferences and reads that student's month node
 * from Firebase Realtime Database once. Each stored day value packs one decimal digit per
 * category. The "time" extra chooses which digit is read and which icon kind can appear, and the
 * "examType" extra narrows the first category. The previous and next arrows start the neighbouring
 * month's activity with the same two extras and then finish this one.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The month is fixed in code: the layout, the calendar child name "july2018" and both arrow
 * targets are all written in, so this activity always loads and shows the same month.
 */
public class AttendanceforParent_i1_July2018 extends AppCompatActivity {
    /**
     * Holds one value per child of the month node, in the order the snapshot returns them. The
     * position i in this list, not the child's key, decides which day's icons the value drives.
     * onDataChange overwrites each entry in place with its digit-shifted value, so after loading
     * the list no longer holds the raw stored numbers. Entries are only appended and never
     * cleared; the single-event listener fills the list once per activity instance.
     */
    ArrayList<Long> attendanceDays = new ArrayList<>();
    /**
     * Left arrow. Its click starts AttendanceforParent_h1_June2018 and finishes this screen.
     */
    ImageView previousMonthButton;
    /**
     * Right arrow. Its click starts AttendanceforParent_j1_August2018 and finishes this screen.
     */
    ImageView nextMonthButton;
    /**
     * Absence markers for days 1 to 31. One is made visible when the day's category-2 digit is 1.
     * bindViews fills each numbered field and copies it into absentIcons, where the callback
     * reaches it by index.
     */
    ImageView absentIcon1, absentIcon2, absentIcon3, absentIcon4, absentIcon5, absentIcon6, absentIcon7, absentIcon8, absentIcon9, absentIcon10, absentIcon11, absentIcon12, absentIcon13, absentIcon14, absentIcon15, absentIcon16, absentIcon17, absentIcon18, absentIcon19, absentIcon20, absentIcon21, absentIcon22, absentIcon23, absentIcon24, absentIcon25, absentIcon26, absentIcon27, absentIcon28, absentIcon29, absentIcon30, absentIcon31;
    /**
     * Presence markers for days 1 to 31. One is made visible when the day's category-2 digit is 2.
     */
    ImageView presentIcon1, presentIcon2, presentIcon3, presentIcon4, presentIcon5, presentIcon6, presentIcon7, presentIcon8, presentIcon9, presentIcon10, presentIcon11, presentIcon12, presentIcon13, presentIcon14, presentIcon15, presentIcon16, presentIcon17, presentIcon18, presentIcon19, presentIcon20, presentIcon21, presentIcon22, presentIcon23, presentIcon24, presentIcon25, presentIcon26, presentIcon27, presentIcon28, presentIcon29, presentIcon30, presentIcon31;
    /**
     * Exam markers for days 1 to 31. One is made visible when the category-1 digit is 2 and
     * examType is 2.
     */
    ImageView examIcon1, examIcon2, examIcon3, examIcon4, examIcon5, examIcon6, examIcon7, examIcon8, examIcon9, examIcon10, examIcon11, examIcon12, examIcon13, examIcon14, examIcon15, examIcon16, examIcon17, examIcon18, examIcon19, examIcon20, examIcon21, examIcon22, examIcon23, examIcon24, examIcon25, examIcon26, examIcon27, examIcon28, examIcon29, examIcon30, examIcon31;
    /**
     * Class-test markers for days 1 to 31. One is made visible when the category-1 digit is 1 and
     * examType is 1.
     */
    ImageView classTestIcon1, classTestIcon2, classTestIcon3, classTestIcon4, classTestIcon5, classTestIcon6, classTestIcon7, classTestIcon8, classTestIcon9, classTestIcon10, classTestIcon11, classTestIcon12, classTestIcon13, classTestIcon14, classTestIcon15, classTestIcon16, classTestIcon17, classTestIcon18, classTestIcon19, classTestIcon20, classTestIcon21, classTestIcon22, classTestIcon23, classTestIcon24, classTestIcon25, classTestIcon26, classTestIcon27, classTestIcon28, classTestIcon29, classTestIcon30, classTestIcon31;
    /**
     * Event markers for days 1 to 31. One is made visible when the category-3 digit is 1.
     */
    ImageView eventIcon1, eventIcon2, eventIcon3, eventIcon4, eventIcon5, eventIcon6, eventIcon7, eventIcon8, eventIcon9, eventIcon10, eventIcon11, eventIcon12, eventIcon13, eventIcon14, eventIcon15, eventIcon16, eventIcon17, eventIcon18, eventIcon19, eventIcon20, eventIcon21, eventIcon22, eventIcon23, eventIcon24, eventIcon25, eventIcon26, eventIcon27, eventIcon28, eventIcon29, eventIcon30, eventIcon31;
    /**
     * Classwork markers for days 1 to 31. One is made visible when the category-5 digit is 1.
     */
    ImageView classworkIcon1, classworkIcon2, classworkIcon3, classworkIcon4, classworkIcon5, classworkIcon6, classworkIcon7, classworkIcon8, classworkIcon9, classworkIcon10, classworkIcon11, classworkIcon12, classworkIcon13, classworkIcon14, classworkIcon15, classworkIcon16, classworkIcon17, classworkIcon18, classworkIcon19, classworkIcon20, classworkIcon21, classworkIcon22, classworkIcon23, classworkIcon24, classworkIcon25, classworkIcon26, classworkIcon27, classworkIcon28, classworkIcon29, classworkIcon30, classworkIcon31;
    /**
     * Announcement markers for days 1 to 31. One is made visible when the category-4 digit is 1.
     */
    ImageView announcementIcon1, announcementIcon2, announcementIcon3, announcementIcon4, announcementIcon5, announcementIcon6, announcementIcon7, announcementIcon8, announcementIcon9, announcementIcon10, announcementIcon11, announcementIcon12, announcementIcon13, announcementIcon14, announcementIcon15, announcementIcon16, announcementIcon17, announcementIcon18, announcementIcon19, announcementIcon20, announcementIcon21, announcementIcon22, announcementIcon23, announcementIcon24, announcementIcon25, announcementIcon26, announcementIcon27, announcementIcon28, announcementIcon29, announcementIcon30, announcementIcon31;
    /**
     * Layout containers for the 31 day cells, looked up from the ids llDayPanel1 to llDayPanel31.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10, dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15, dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20, dayPanel21, dayPanel22, dayPanel23, dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30, dayPanel31;
    /**
     * Text views for the 31 day cells, looked up from the ids dayBox1 to dayBox31.
     */
    TextView dayBox1, dayBox2, dayBox3, dayBox4, dayBox5, dayBox6, dayBox7, dayBox8, dayBox9, dayBox10, dayBox11, dayBox12, dayBox13, dayBox14, dayBox15, dayBox16, dayBox17, dayBox18, dayBox19, dayBox20, dayBox21, dayBox22, dayBox23, dayBox24, dayBox25, dayBox26, dayBox27, dayBox28, dayBox29, dayBox30, dayBox31;
    /**
     * Looked up in onCreate rather than in bindViews. It is set INVISIBLE right after the calendar
     * read is registered.
     */
    ProgressBar progressBar;

    /**
     * In each of these lists, index i is the view for day i + 1, because bindViews adds the
     * numbered fields in the order 1 to 31. onDataChange depends on that order when it uses the
     * snapshot position as the list index.
     */
    ArrayList<View> absentIcons = new ArrayList<>();
    ArrayList<View> presentIcons = new ArrayList<>();
    ArrayList<View> eventIcons = new ArrayList<>();
    ArrayList<View> examIcons = new ArrayList<>();
    ArrayList<View> classTestIcons = new ArrayList<>();
    ArrayList<View> classworkIcons = new ArrayList<>();
    ArrayList<View> announcementIcons = new ArrayList<>();
    ArrayList<View> dayPanels = new ArrayList<>();
    ArrayList<View> dayBoxes = new ArrayList<>();
    /**
     * Both come from intent extras and default to 0 when an extra is absent. timeCategory picks
     * which packed digit is read; values 1 to 5 have handlers, so with 0 or any value above 5 no
     * icon is ever shown. examType matters only when timeCategory is 1: there 1 allows class-test
     * icons and 2 allows exam icons.
     */
    int timeCategory = 0, examType = 0;

    /**
     * Looks up every per-day view, hides every icon kind so that only the icons switched on by the
     * calendar callback appear, and fills the day-ordered lists. It must run after setContentView:
     * otherwise findViewById returns null and the first setVisibility call throws a
     * NullPointerException. A second call would append another 31 entries to each list while
     * leaving indexes 0 to 30 as they were.
     */
    private void bindViews() {

        // Exam and class-test icons are looked up first and hidden through their individual
        // fields, before their lists are built.
        examIcon1 = (ImageView) findViewById(R.id.ivExam1);
        examIcon2 = (ImageView) findViewById(R.id.ivExam2);
        examIcon3 = (ImageView) findViewById(R.id.ivExam3);
        examIcon4 = (ImageView) findViewById(R.id.ivExam4);
        examIcon5 = (ImageView) findViewById(R.id.ivExam5);
        examIcon6 = (ImageView) findViewById(R.id.ivExam6);
        examIcon7 = (ImageView) findViewById(R.id.ivExam7);
        examIcon8 = (ImageView) findViewById(R.id.ivExam8);
        examIcon9 = (ImageView) findViewById(R.id.ivExam9);
        examIcon10 = (ImageView) findViewById(R.id.ivExam10);
        examIcon11 = (ImageView) findViewById(R.id.ivExam11);
        examIcon12 = (ImageView) findViewById(R.id.ivExam12);
        examIcon13 = (ImageView) findViewById(R.id.ivExam13);
        examIcon14 = (ImageView) findViewById(R.id.ivExam14);
        examIcon15 = (ImageView) findViewById(R.id.ivExam15);
        examIcon16 = (ImageView) findViewById(R.id.ivExam16);
        examIcon17 = (ImageView) findViewById(R.id.ivExam17);
        examIcon18 = (ImageView) findViewById(R.id.ivExam18);
        examIcon19 = (ImageView) findViewById(R.id.ivExam19);
        examIcon20 = (ImageView) findViewById(R.id.ivExam20);
        examIcon21 = (ImageView) findViewById(R.id.ivExam21);
        examIcon22 = (ImageView) findViewById(R.id.ivExam22);
        examIcon23 = (ImageView) findViewById(R.id.ivExam23);
        examIcon24 = (ImageView) findViewById(R.id.ivExam24);
        examIcon25 = (ImageView) findViewById(R.id.ivExam25);
        examIcon26 = (ImageView) findViewById(R.id.ivExam26);
        examIcon27 = (ImageView) findViewById(R.id.ivExam27);
        examIcon28 = (ImageView) findViewById(R.id.ivExam28);
        examIcon29 = (ImageView) findViewById(R.id.ivExam29);
        examIcon30 = (ImageView) findViewById(R.id.ivExam30);
        examIcon31 = (ImageView) findViewById(R.id.ivExam31);

        // Class-test icons use ids with the lowercase "Classtest" spelling. The field names differ
        // from the ids in case only.
        classTestIcon1 = (ImageView) findViewById(R.id.ivClasstest1);
        classTestIcon2 = (ImageView) findViewById(R.id.ivClasstest2);
        classTestIcon3 = (ImageView) findViewById(R.id.ivClasstest3);
        classTestIcon4 = (ImageView) findViewById(R.id.ivClasstest4);
        classTestIcon5 = (ImageView) findViewById(R.id.ivClasstest5);
        classTestIcon6 = (ImageView) findViewById(R.id.ivClasstest6);
        classTestIcon7 = (ImageView) findViewById(R.id.ivClasstest7);
        classTestIcon8 = (ImageView) findViewById(R.id.ivClasstest8);
        classTestIcon9 = (ImageView) findViewById(R.id.ivClasstest9);
        classTestIcon10 = (ImageView) findViewById(R.id.ivClasstest10);
        classTestIcon11 = (ImageView) findViewById(R.id.ivClasstest11);
        classTestIcon12 = (ImageView) findViewById(R.id.ivClasstest12);
        classTestIcon13 = (ImageView) findViewById(R.id.ivClasstest13);
        classTestIcon14 = (ImageView) findViewById(R.id.ivClasstest14);
        classTestIcon15 = (ImageView) findViewById(R.id.ivClasstest15);
        classTestIcon16 = (ImageView) findViewById(R.id.ivClasstest16);
        classTestIcon17 = (ImageView) findViewById(R.id.ivClasstest17);
        classTestIcon18 = (ImageView) findViewById(R.id.ivClasstest18);
        classTestIcon19 = (ImageView) findViewById(R.id.ivClasstest19);
        classTestIcon20 = (ImageView) findViewById(R.id.ivClasstest20);
        classTestIcon21 = (ImageView) findViewById(R.id.ivClasstest21);
        classTestIcon22 = (ImageView) findViewById(R.id.ivClasstest22);
        classTestIcon23 = (ImageView) findViewById(R.id.ivClasstest23);
        classTestIcon24 = (ImageView) findViewById(R.id.ivClasstest24);
        classTestIcon25 = (ImageView) findViewById(R.id.ivClasstest25);
        classTestIcon26 = (ImageView) findViewById(R.id.ivClasstest26);
        classTestIcon27 = (ImageView) findViewById(R.id.ivClasstest27);
        classTestIcon28 = (ImageView) findViewById(R.id.ivClasstest28);
        classTestIcon29 = (ImageView) findViewById(R.id.ivClasstest29);
        classTestIcon30 = (ImageView) findViewById(R.id.ivClasstest30);
        classTestIcon31 = (ImageView) findViewById(R.id.ivClasstest31);

        // Class-test icons start hidden. onDataChange turns on only those whose category-1 digit
        // is 1 while examType is 1.
        classTestIcon1.setVisibility(View.GONE);
        classTestIcon2.setVisibility(View.GONE);
        classTestIcon3.setVisibility(View.GONE);
        classTestIcon4.setVisibility(View.GONE);
        classTestIcon5.setVisibility(View.GONE);
        classTestIcon6.setVisibility(View.GONE);
        classTestIcon7.setVisibility(View.GONE);
        classTestIcon8.setVisibility(View.GONE);
        classTestIcon9.setVisibility(View.GONE);
        classTestIcon10.setVisibility(View.GONE);
        classTestIcon11.setVisibility(View.GONE);
        classTestIcon12.setVisibility(View.GONE);
        classTestIcon13.setVisibility(View.GONE);
        classTestIcon14.setVisibility(View.GONE);
        classTestIcon15.setVisibility(View.GONE);
        classTestIcon16.setVisibility(View.GONE);
        classTestIcon17.setVisibility(View.GONE);
        classTestIcon18.setVisibility(View.GONE);
        classTestIcon19.setVisibility(View.GONE);
        classTestIcon20.setVisibility(View.GONE);
        classTestIcon21.setVisibility(View.GONE);
        classTestIcon22.setVisibility(View.GONE);
        classTestIcon23.setVisibility(View.GONE);
        classTestIcon24.setVisibility(View.GONE);
        classTestIcon25.setVisibility(View.GONE);
        classTestIcon26.setVisibility(View.GONE);
        classTestIcon27.setVisibility(View.GONE);
        classTestIcon28.setVisibility(View.GONE);
        classTestIcon29.setVisibility(View.GONE);
        classTestIcon30.setVisibility(View.GONE);
        classTestIcon31.setVisibility(View.GONE);

        // Exam icons start hidden as well. They appear only for a category-1 digit of 2 with
        // examType 2.
        examIcon1.setVisibility(View.GONE);
        examIcon2.setVisibility(View.GONE);
        examIcon3.setVisibility(View.GONE);
        examIcon4.setVisibility(View.GONE);
        examIcon5.setVisibility(View.GONE);
        examIcon6.setVisibility(View.GONE);
        examIcon7.setVisibility(View.GONE);
        examIcon8.setVisibility(View.GONE);
        examIcon9.setVisibility(View.GONE);
        examIcon10.setVisibility(View.GONE);
        examIcon11.setVisibility(View.GONE);
        examIcon12.setVisibility(View.GONE);
        examIcon13.setVisibility(View.GONE);
        examIcon14.setVisibility(View.GONE);
        examIcon15.setVisibility(View.GONE);
        examIcon16.setVisibility(View.GONE);
        examIcon17.setVisibility(View.GONE);
        examIcon18.setVisibility(View.GONE);
        examIcon19.setVisibility(View.GONE);
        examIcon20.setVisibility(View.GONE);
        examIcon21.setVisibility(View.GONE);
        examIcon22.setVisibility(View.GONE);
        examIcon23.setVisibility(View.GONE);
        examIcon24.setVisibility(View.GONE);
        examIcon25.setVisibility(View.GONE);
        examIcon26.setVisibility(View.GONE);
        examIcon27.setVisibility(View.GONE);
        examIcon28.setVisibility(View.GONE);
        examIcon29.setVisibility(View.GONE);
        examIcon30.setVisibility(View.GONE);
        examIcon31.setVisibility(View.GONE);

        // Absence icons are looked up here but hidden further down through absentIcons rather than
        // one field at a time.
        absentIcon1 = (ImageView) findViewById(R.id.ivAbsent1);
        absentIcon2 = (ImageView) findViewById(R.id.ivAbsent2);
        absentIcon3 = (ImageView) findViewById(R.id.ivAbsent3);
        absentIcon4 = (ImageView) findViewById(R.id.ivAbsent4);
        absentIcon5 = (ImageView) findViewById(R.id.ivAbsent5);
        absentIcon6 = (ImageView) findViewById(R.id.ivAbsent6);
        absentIcon7 = (ImageView) findViewById(R.id.ivAbsent7);
        absentIcon8 = (ImageView) findViewById(R.id.ivAbsent8);
        absentIcon9 = (ImageView) findViewById(R.id.ivAbsent9);
        absentIcon10 = (ImageView) findViewById(R.id.ivAbsent10);
        absentIcon11 = (ImageView) findViewById(R.id.ivAbsent11);
        absentIcon12 = (ImageView) findViewById(R.id.ivAbsent12);
        absentIcon13 = (ImageView) findViewById(R.id.ivAbsent13);
        absentIcon14 = (ImageView) findViewById(R.id.ivAbsent14);
        absentIcon15 = (ImageView) findViewById(R.id.ivAbsent15);
        absentIcon16 = (ImageView) findViewById(R.id.ivAbsent16);
        absentIcon17 = (ImageView) findViewById(R.id.ivAbsent17);
        absentIcon18 = (ImageView) findViewById(R.id.ivAbsent18);
        absentIcon19 = (ImageView) findViewById(R.id.ivAbsent19);
        absentIcon20 = (ImageView) findViewById(R.id.ivAbsent20);
        absentIcon21 = (ImageView) findViewById(R.id.ivAbsent21);
        absentIcon22 = (ImageView) findViewById(R.id.ivAbsent22);
        absentIcon23 = (ImageView) findViewById(R.id.ivAbsent23);
        absentIcon24 = (ImageView) findViewById(R.id.ivAbsent24);
        absentIcon25 = (ImageView) findViewById(R.id.ivAbsent25);
        absentIcon26 = (ImageView) findViewById(R.id.ivAbsent26);
        absentIcon27 = (ImageView) findViewById(R.id.ivAbsent27);
        absentIcon28 = (ImageView) findViewById(R.id.ivAbsent28);
        absentIcon29 = (ImageView) findViewById(R.id.ivAbsent29);
        absentIcon30 = (ImageView) findViewById(R.id.ivAbsent30);
        absentIcon31 = (ImageView) findViewById(R.id.ivAbsent31);

        // Presence icons are hidden through presentIcons in the same way once that list is filled.
        presentIcon1 = (ImageView) findViewById(R.id.ivPresent1);
        presentIcon2 = (ImageView) findViewById(R.id.ivPresent2);
        presentIcon3 = (ImageView) findViewById(R.id.ivPresent3);
        presentIcon4 = (ImageView) findViewById(R.id.ivPresent4);
        presentIcon5 = (ImageView) findViewById(R.id.ivPresent5);
        presentIcon6 = (ImageView) findViewById(R.id.ivPresent6);
        presentIcon7 = (ImageView) findViewById(R.id.ivPresent7);
        presentIcon8 = (ImageView) findViewById(R.id.ivPresent8);
        presentIcon9 = (ImageView) findViewById(R.id.ivPresent9);
        presentIcon10 = (ImageView) findViewById(R.id.ivPresent10);
        presentIcon11 = (ImageView) findViewById(R.id.ivPresent11);
        presentIcon12 = (ImageView) findViewById(R.id.ivPresent12);
        presentIcon13 = (ImageView) findViewById(R.id.ivPresent13);
        presentIcon14 = (ImageView) findViewById(R.id.ivPresent14);
        presentIcon15 = (ImageView) findViewById(R.id.ivPresent15);
        presentIcon16 = (ImageView) findViewById(R.id.ivPresent16);
        presentIcon17 = (ImageView) findViewById(R.id.ivPresent17);
        presentIcon18 = (ImageView) findViewById(R.id.ivPresent18);
        presentIcon19 = (ImageView) findViewById(R.id.ivPresent19);
        presentIcon20 = (ImageView) findViewById(R.id.ivPresent20);
        presentIcon21 = (ImageView) findViewById(R.id.ivPresent21);
        presentIcon22 = (ImageView) findViewById(R.id.ivPresent22);
        presentIcon23 = (ImageView) findViewById(R.id.ivPresent23);
        presentIcon24 = (ImageView) findViewById(R.id.ivPresent24);
        presentIcon25 = (ImageView) findViewById(R.id.ivPresent25);
        presentIcon26 = (ImageView) findViewById(R.id.ivPresent26);
        presentIcon27 = (ImageView) findViewById(R.id.ivPresent27);
        presentIcon28 = (ImageView) findViewById(R.id.ivPresent28);
        presentIcon29 = (ImageView) findViewById(R.id.ivPresent29);
        presentIcon30 = (ImageView) findViewById(R.id.ivPresent30);
        presentIcon31 = (ImageView) findViewById(R.id.ivPresent31);

        // The add order must follow the day order. onDataChange reaches icons by snapshot
        // position, so swapping two adds would show icons on the wrong days.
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
        examIcons.add(examIcon29);
        examIcons.add(examIcon30);
        examIcons.add(examIcon31);

        // Same day order as examIcons, so one index selects the same day in every list.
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
        classTestIcons.add(classTestIcon29);
        classTestIcons.add(classTestIcon30);
        classTestIcons.add(classTestIcon31);

        // absentIcons must be filled before the hiding loop below, which walks the list and not
        // the fields.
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
        absentIcons.add(absentIcon29);
        absentIcons.add(absentIcon30);
        absentIcons.add(absentIcon31);

        // presentIcons follows the same day order and is hidden by the second loop below.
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
        presentIcons.add(presentIcon29);
        presentIcons.add(presentIcon30);
        presentIcons.add(presentIcon31);

        // Hiding through the list has the same effect as the per-field calls used above for exam
        // and class-test icons.
        for (View icon : absentIcons) {
            icon.setVisibility(View.GONE);
        }

        for (View icon : presentIcons) {
            icon.setVisibility(View.GONE);
        }

        // Event icons are looked up, listed and then hidden in that order; the hiding loop depends
        // on the list already being filled.
        eventIcon1 = (ImageView) findViewById(R.id.ivEvent1);
        eventIcon2 = (ImageView) findViewById(R.id.ivEvent2);
        eventIcon3 = (ImageView) findViewById(R.id.ivEvent3);
        eventIcon4 = (ImageView) findViewById(R.id.ivEvent4);
        eventIcon5 = (ImageView) findViewById(R.id.ivEvent5);
        eventIcon6 = (ImageView) findViewById(R.id.ivEvent6);
        eventIcon7 = (ImageView) findViewById(R.id.ivEvent7);
        eventIcon8 = (ImageView) findViewById(R.id.ivEvent8);
        eventIcon9 = (ImageView) findViewById(R.id.ivEvent9);
        eventIcon10 = (ImageView) findViewById(R.id.ivEvent10);
        eventIcon11 = (ImageView) findViewById(R.id.ivEvent11);
        eventIcon12 = (ImageView) findViewById(R.id.ivEvent12);
        eventIcon13 = (ImageView) findViewById(R.id.ivEvent13);
        eventIcon14 = (ImageView) findViewById(R.id.ivEvent14);
        eventIcon15 = (ImageView) findViewById(R.id.ivEvent15);
        eventIcon16 = (ImageView) findViewById(R.id.ivEvent16);
        eventIcon17 = (ImageView) findViewById(R.id.ivEvent17);
        eventIcon18 = (ImageView) findViewById(R.id.ivEvent18);
        eventIcon19 = (ImageView) findViewById(R.id.ivEvent19);
        eventIcon20 = (ImageView) findViewById(R.id.ivEvent20);
        eventIcon21 = (ImageView) findViewById(R.id.ivEvent21);
        eventIcon22 = (ImageView) findViewById(R.id.ivEvent22);
        eventIcon23 = (ImageView) findViewById(R.id.ivEvent23);
        eventIcon24 = (ImageView) findViewById(R.id.ivEvent24);
        eventIcon25 = (ImageView) findViewById(R.id.ivEvent25);
        eventIcon26 = (ImageView) findViewById(R.id.ivEvent26);
        eventIcon27 = (ImageView) findViewById(R.id.ivEvent27);
        eventIcon28 = (ImageView) findViewById(R.id.ivEvent28);
        eventIcon29 = (ImageView) findViewById(R.id.ivEvent29);
        eventIcon30 = (ImageView) findViewById(R.id.ivEvent30);
        eventIcon31 = (ImageView) findViewById(R.id.ivEvent31);

        // Index i holds the event icon for day i + 1, matching the other icon lists.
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
        eventIcons.add(eventIcon29);
        eventIcons.add(eventIcon30);
        eventIcons.add(eventIcon31);

        // Event icons start hidden; onDataChange shows one when the category-3 digit is 1.
        for (View icon : eventIcons) {
            icon.setVisibility(View.GONE);
        }

        // Announcement icons follow the same lookup, list, hide order as the event icons.
        announcementIcon1 = (ImageView) findViewById(R.id.ivAnnouncement1);
        announcementIcon2 = (ImageView) findViewById(R.id.ivAnnouncement2);
        announcementIcon3 = (ImageView) findViewById(R.id.ivAnnouncement3);
        announcementIcon4 = (ImageView) findViewById(R.id.ivAnnouncement4);
        announcementIcon5 = (ImageView) findViewById(R.id.ivAnnouncement5);
        announcementIcon6 = (ImageView) findViewById(R.id.ivAnnouncement6);
        announcementIcon7 = (ImageView) findViewById(R.id.ivAnnouncement7);
        announcementIcon8 = (ImageView) findViewById(R.id.ivAnnouncement8);
        announcementIcon9 = (ImageView) findViewById(R.id.ivAnnouncement9);
        announcementIcon10 = (ImageView) findViewById(R.id.ivAnnouncement10);
        announcementIcon11 = (ImageView) findViewById(R.id.ivAnnouncement11);
        announcementIcon12 = (ImageView) findViewById(R.id.ivAnnouncement12);
        announcementIcon13 = (ImageView) findViewById(R.id.ivAnnouncement13);
        announcementIcon14 = (ImageView) findViewById(R.id.ivAnnouncement14);
        announcementIcon15 = (ImageView) findViewById(R.id.ivAnnouncement15);
        announcementIcon16 = (ImageView) findViewById(R.id.ivAnnouncement16);
        announcementIcon17 = (ImageView) findViewById(R.id.ivAnnouncement17);
        announcementIcon18 = (ImageView) findViewById(R.id.ivAnnouncement18);
        announcementIcon19 = (ImageView) findViewById(R.id.ivAnnouncement19);
        announcementIcon20 = (ImageView) findViewById(R.id.ivAnnouncement20);
        announcementIcon21 = (ImageView) findViewById(R.id.ivAnnouncement21);
        announcementIcon22 = (ImageView) findViewById(R.id.ivAnnouncement22);
        announcementIcon23 = (ImageView) findViewById(R.id.ivAnnouncement23);
        announcementIcon24 = (ImageView) findViewById(R.id.ivAnnouncement24);
        announcementIcon25 = (ImageView) findViewById(R.id.ivAnnouncement25);
        announcementIcon26 = (ImageView) findViewById(R.id.ivAnnouncement26);
        announcementIcon27 = (ImageView) findViewById(R.id.ivAnnouncement27);
        announcementIcon28 = (ImageView) findViewById(R.id.ivAnnouncement28);
        announcementIcon29 = (ImageView) findViewById(R.id.ivAnnouncement29);
        announcementIcon30 = (ImageView) findViewById(R.id.ivAnnouncement30);
        announcementIcon31 = (ImageView) findViewById(R.id.ivAnnouncement31);

        // Kept in day order so that the callback's snapshot position lands on the right day.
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
        announcementIcons.add(announcementIcon29);
        announcementIcons.add(announcementIcon30);
        announcementIcons.add(announcementIcon31);

        // Announcement icons start hidden; onDataChange shows one when the category-4 digit is 1.
        for (View icon : announcementIcons) {
            icon.setVisibility(View.GONE);
        }

        // Classwork icons are the last icon kind bound, following the same lookup, list, hide
        // pattern.
        classworkIcon1 = (ImageView) findViewById(R.id.ivClasswork1);
        classworkIcon2 = (ImageView) findViewById(R.id.ivClasswork2);
        classworkIcon3 = (ImageView) findViewById(R.id.ivClasswork3);
        classworkIcon4 = (ImageView) findViewById(R.id.ivClasswork4);
        classworkIcon5 = (ImageView) findViewById(R.id.ivClasswork5);
        classworkIcon6 = (ImageView) findViewById(R.id.ivClasswork6);
        classworkIcon7 = (ImageView) findViewById(R.id.ivClasswork7);
        classworkIcon8 = (ImageView) findViewById(R.id.ivClasswork8);
        classworkIcon9 = (ImageView) findViewById(R.id.ivClasswork9);
        classworkIcon10 = (ImageView) findViewById(R.id.ivClasswork10);
        classworkIcon11 = (ImageView) findViewById(R.id.ivClasswork11);
        classworkIcon12 = (ImageView) findViewById(R.id.ivClasswork12);
        classworkIcon13 = (ImageView) findViewById(R.id.ivClasswork13);
        classworkIcon14 = (ImageView) findViewById(R.id.ivClasswork14);
        classworkIcon15 = (ImageView) findViewById(R.id.ivClasswork15);
        classworkIcon16 = (ImageView) findViewById(R.id.ivClasswork16);
        classworkIcon17 = (ImageView) findViewById(R.id.ivClasswork17);
        classworkIcon18 = (ImageView) findViewById(R.id.ivClasswork18);
        classworkIcon19 = (ImageView) findViewById(R.id.ivClasswork19);
        classworkIcon20 = (ImageView) findViewById(R.id.ivClasswork20);
        classworkIcon21 = (ImageView) findViewById(R.id.ivClasswork21);
        classworkIcon22 = (ImageView) findViewById(R.id.ivClasswork22);
        classworkIcon23 = (ImageView) findViewById(R.id.ivClasswork23);
        classworkIcon24 = (ImageView) findViewById(R.id.ivClasswork24);
        classworkIcon25 = (ImageView) findViewById(R.id.ivClasswork25);
        classworkIcon26 = (ImageView) findViewById(R.id.ivClasswork26);
        classworkIcon27 = (ImageView) findViewById(R.id.ivClasswork27);
        classworkIcon28 = (ImageView) findViewById(R.id.ivClasswork28);
        classworkIcon29 = (ImageView) findViewById(R.id.ivClasswork29);
        classworkIcon30 = (ImageView) findViewById(R.id.ivClasswork30);
        classworkIcon31 = (ImageView) findViewById(R.id.ivClasswork31);

        // Kept in day order like every other icon list.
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
        classworkIcons.add(classworkIcon29);
        classworkIcons.add(classworkIcon30);
        classworkIcons.add(classworkIcon31);

        // Classwork icons start hidden; onDataChange shows one when the category-5 digit is 1.
        for (View icon : classworkIcons) {
            icon.setVisibility(View.GONE);
        }


        // Day panels are gathered in the same day order as the icons, but bindViews leaves their
        // visibility as the layout defines it.
        dayPanel1 = (LinearLayout) findViewById(R.id.llDayPanel1);
        dayPanel2 = (LinearLayout) findViewById(R.id.llDayPanel2);
        dayPanel3 = (LinearLayout) findViewById(R.id.llDayPanel3);
        dayPanel4 = (LinearLayout) findViewById(R.id.llDayPanel4);
        dayPanel5 = (LinearLayout) findViewById(R.id.llDayPanel5);
        dayPanel6 = (LinearLayout) findViewById(R.id.llDayPanel6);
        dayPanel7 = (LinearLayout) findViewById(R.id.llDayPanel7);
        dayPanel8 = (LinearLayout) findViewById(R.id.llDayPanel8);
        dayPanel9 = (LinearLayout) findViewById(R.id.llDayPanel9);
        dayPanel10 = (LinearLayout) findViewById(R.id.llDayPanel10);
        dayPanel11 = (LinearLayout) findViewById(R.id.llDayPanel11);
        dayPanel12 = (LinearLayout) findViewById(R.id.llDayPanel12);
        dayPanel13 = (LinearLayout) findViewById(R.id.llDayPanel13);
        dayPanel14 = (LinearLayout) findViewById(R.id.llDayPanel14);
        dayPanel15 = (LinearLayout) findViewById(R.id.llDayPanel15);
        dayPanel16 = (LinearLayout) findViewById(R.id.llDayPanel16);
        dayPanel17 = (LinearLayout) findViewById(R.id.llDayPanel17);
        dayPanel18 = (LinearLayout) findViewById(R.id.llDayPanel18);
        dayPanel19 = (LinearLayout) findViewById(R.id.llDayPanel19);
        dayPanel20 = (LinearLayout) findViewById(R.id.llDayPanel20);
        dayPanel21 = (LinearLayout) findViewById(R.id.llDayPanel21);
        dayPanel22 = (LinearLayout) findViewById(R.id.llDayPanel22);
        dayPanel23 = (LinearLayout) findViewById(R.id.llDayPanel23);
        dayPanel24 = (LinearLayout) findViewById(R.id.llDayPanel24);
        dayPanel25 = (LinearLayout) findViewById(R.id.llDayPanel25);
        dayPanel26 = (LinearLayout) findViewById(R.id.llDayPanel26);
        dayPanel27 = (LinearLayout) findViewById(R.id.llDayPanel27);
        dayPanel28 = (LinearLayout) findViewById(R.id.llDayPanel28);
        dayPanel29 = (LinearLayout) findViewById(R.id.llDayPanel29);
        dayPanel30 = (LinearLayout) findViewById(R.id.llDayPanel30);
        dayPanel31 = (LinearLayout) findViewById(R.id.llDayPanel31);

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
        // Day number text views. bindViews collects them in day order without changing their text
        // or visibility.
        dayBox1 = (TextView) findViewById(R.id.dayBox1);
        dayBox2 = (TextView) findViewById(R.id.dayBox2);
        dayBox3 = (TextView) findViewById(R.id.dayBox3);
        dayBox4 = (TextView) findViewById(R.id.dayBox4);
        dayBox5 = (TextView) findViewById(R.id.dayBox5);
        dayBox6 = (TextView) findViewById(R.id.dayBox6);
        dayBox7 = (TextView) findViewById(R.id.dayBox7);
        dayBox8 = (TextView) findViewById(R.id.dayBox8);
        dayBox9 = (TextView) findViewById(R.id.dayBox9);
        dayBox10 = (TextView) findViewById(R.id.dayBox10);
        dayBox11 = (TextView) findViewById(R.id.dayBox11);
        dayBox12 = (TextView) findViewById(R.id.dayBox12);
        dayBox13 = (TextView) findViewById(R.id.dayBox13);
        dayBox14 = (TextView) findViewById(R.id.dayBox14);
        dayBox15 = (TextView) findViewById(R.id.dayBox15);
        dayBox16 = (TextView) findViewById(R.id.dayBox16);
        dayBox17 = (TextView) findViewById(R.id.dayBox17);
        dayBox18 = (TextView) findViewById(R.id.dayBox18);
        dayBox19 = (TextView) findViewById(R.id.dayBox19);
        dayBox20 = (TextView) findViewById(R.id.dayBox20);
        dayBox21 = (TextView) findViewById(R.id.dayBox21);
        dayBox22 = (TextView) findViewById(R.id.dayBox22);
        dayBox23 = (TextView) findViewById(R.id.dayBox23);
        dayBox24 = (TextView) findViewById(R.id.dayBox24);
        dayBox25 = (TextView) findViewById(R.id.dayBox25);
        dayBox26 = (TextView) findViewById(R.id.dayBox26);
        dayBox27 = (TextView) findViewById(R.id.dayBox27);
        dayBox28 = (TextView) findViewById(R.id.dayBox28);
        dayBox29 = (TextView) findViewById(R.id.dayBox29);
        dayBox30 = (TextView) findViewById(R.id.dayBox30);
        dayBox31 = (TextView) findViewById(R.id.dayBox31);

        // dayBoxes index i is the cell text for day i + 1, in line with the icon lists.
        dayBoxes.add(dayBox1);
        dayBoxes.add(dayBox2);
        dayBoxes.add(dayBox3);
        dayBoxes.add(dayBox4);
        dayBoxes.add(dayBox5);
        dayBoxes.add(dayBox6);
        dayBoxes.add(dayBox7);
        dayBoxes.add(dayBox8);
        dayBoxes.add(dayBox9);
        dayBoxes.add(dayBox10);
        dayBoxes.add(dayBox11);
        dayBoxes.add(dayBox12);
        dayBoxes.add(dayBox13);
        dayBoxes.add(dayBox14);
        dayBoxes.add(dayBox15);
        dayBoxes.add(dayBox16);
        dayBoxes.add(dayBox17);
        dayBoxes.add(dayBox18);
        dayBoxes.add(dayBox19);
        dayBoxes.add(dayBox20);
        dayBoxes.add(dayBox21);
        dayBoxes.add(dayBox22);
        dayBoxes.add(dayBox23);
        dayBoxes.add(dayBox24);
        dayBoxes.add(dayBox25);
        dayBoxes.add(dayBox26);
        dayBoxes.add(dayBox27);
        dayBoxes.add(dayBox28);
        dayBoxes.add(dayBox29);
        dayBoxes.add(dayBox30);
        dayBoxes.add(dayBox31);



        // The two arrow ids use different prefixes in the layout. If either id is missing from the
        // inflated layout, findViewById returns null and the setOnClickListener call in onCreate
        // throws.
        previousMonthButton = (ImageView) findViewById(R.id.id_previousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);

    }

    /**
     * Runs in a fixed order: inflate the layout, read the extras, bind the views, build the
     * student key, register a one-time database read, hide the progress bar and wire the month
     * arrows. The read's result arrives later through the listener, after the views and lists are
     * already in place, so the callback can index them directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, because findViewById searches this inflated layout.
        setContentView(R.layout.activity_attendancefor_parent_i1__july2018);

        // The extras are read before the listener is registered, so the callback works with the
        // values that were passed in. A missing "time" extra gives 0, which shows no icons at all.
        timeCategory = getIntent().getIntExtra("time", 0);
        examType = getIntent().getIntExtra("examType", 0);
        bindViews();

        // Student identity is read from the preferences file named by
        // Parent_authentication.preferencesName. Each missing entry reads as an empty string,
        // because that is the default passed to getString.
        SharedPreferences preferences = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
        String studentClass = preferences.getString("studentclass", "");
        String studentSection = preferences.getString("studentsection", "");
        String studentRoll = preferences.getString("studentroll", "");
        // Worked example: class "5", section "A" and roll "12" give the key "s_5_A_12". Class and
        // section therefore appear twice in the final path, once as their own segments and once
        // inside this key.
        String studentKey = "s_" + studentClass + "_" + studentSection + "_" + studentRoll;

        // The database instance is opened from AppState.databaseUrl, and every path below hangs
        // under AppState.databaseRootName.
        FirebaseDatabase database = FirebaseDatabase.getInstance(AppState.databaseUrl);
        DatabaseReference dr = database.getReference();

        DatabaseReference schools = dr.child(AppState.databaseRootName);

        // The full path is root / r_student / class / section / student key / calendar / july2018.
        // Firebase child() throws a DatabaseException when a segment contains '.', '#', '$', '['
        // or ']', so a preference value containing one of those characters fails here, before any
        // read is made.
        DatabaseReference calendar = schools.child("r_student").child(studentClass).child(studentSection).child(studentKey).child("calendar").child("july2018");
        // addListenerForSingleValueEvent delivers the node's current contents once and then
        // detaches. Later edits to the calendar do not refresh this screen until it is opened
        // again.
        calendar.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Children are taken in the order the snapshot returns them, and that position
                // becomes the day index below. A missing or empty node yields no children, so
                // every icon stays hidden. If there are more than 31 children, an icon list get(i)
                // throws IndexOutOfBoundsException as soon as a matching digit asks to show an
                // icon at position 31 or later.
                for (DataSnapshot day : dataSnapshot.getChildren()) {
                    // Each child is read as a number and converted to long before it is stored.
                    long calendarDay = day.getValue(long.class);
                    attendanceDays.add(calendarDay);

                }
                // Worked example: a stored 2110 with timeCategory 2 is divided once to 211, and
                // 211 % 10 = 1, so the day is marked absent. With timeCategory 1 the value stays
                // 2110, its last digit 0 matches no case, and no icon appears. With timeCategory 3
                // it becomes 21, whose last digit 1 shows an event icon.
                for (int i = 0; i < attendanceDays.size(); i++) {
                    // Each value holds one decimal digit per category; shift down to the selected category's digit.
                    for (int j = 1; j < timeCategory; j++) {
                        // Integer division drops the lowest digit on each pass. The shifted value
                        // is written back into the list, replacing the stored number. With
                        // timeCategory 1 or 0 the loop does not run at all.
                        attendanceDays.set(i, attendanceDays.get(i) / 10);
                    }

                    // Category 1 covers class tests and exams. Digit 1 means class test and digit
                    // 2 means exam, but examType decides which of the two this screen may show. A
                    // day whose digit is 2 therefore stays blank when examType is 1, and the
                    // reverse also holds.
                    if (timeCategory == 1) {

                        // The cast to int is applied after % 10, so the switch value is always
                        // between 0 and 9 for the non-negative values this check can match.
                        switch ((int) (attendanceDays.get(i) % 10)) {
                            case 1:
                                if (examType == 1) {
                                    classTestIcons.get(i).setVisibility(View.VISIBLE);
                                }
                                break;

                            case 2:
                                if (examType == 2) {
                                    examIcons.get(i).setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // These checks are separate ifs rather than else-ifs. timeCategory does not
                    // change inside the loop, so at most one of them acts for each day. In
                    // category 2, digit 1 shows the absent icon and digit 2 the present icon.
                    if (timeCategory == 2) {
                        switch ((int) (attendanceDays.get(i) % 10)) {
                            case 1:
                                absentIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                presentIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    // In category 3, only digit 1 shows an icon, the event marker. Case 2 is
                    // listed but does nothing, the same as any other digit.
                    if (timeCategory == 3) {
                        switch ((int) (attendanceDays.get(i) % 10)) {
                            case 1:
                                eventIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }

                    // In category 4, digit 1 shows the day's announcement icon. Every other digit
                    // leaves the day blank.
                    if (timeCategory == 4) {
                        switch ((int) (attendanceDays.get(i) % 10)) {
                            case 1:
                                announcementIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }

                    // In category 5, digit 1 shows the day's classwork icon. Every other digit
                    // leaves the day blank.
                    if (timeCategory == 5) {
                        switch ((int) (attendanceDays.get(i) % 10)) {
                            case 1:
                                classworkIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }
                }

            }

            // Called when the read fails or is denied. Only a long toast with Firebase's message
            // appears, and every icon stays hidden as bindViews left it.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The toast text is built from the English prefix and the error message returned
                // by DatabaseError.getMessage.
                Toast.makeText(AttendanceforParent_i1_July2018.this, "Could not load the calendar: " + databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


        // The generic findViewById assigns here without a cast. This line runs after the listener
        // is registered but before any result is delivered.
        progressBar = findViewById(R.id.progressBar);
        // INVISIBLE hides the bar but keeps its space in the layout, whereas GONE, used for the
        // icons, removes the space as well.
        progressBar.setVisibility(View.INVISIBLE);

        // Moves to the previous month by starting AttendanceforParent_h1_June2018.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent(AttendanceforParent_i1_July2018.this, AttendanceforParent_h1_June2018.class);
                // Passes on the same "time" and "examType" keys this activity reads in onCreate,
                // so the receiving screen is given the category and exam filter currently
                // selected.
                i.putExtra("time", timeCategory);
                i.putExtra("examType", examType);
                startActivity(i);
                // finish() removes this screen from the back stack, so pressing Back on the new
                // month does not return here.
                AttendanceforParent_i1_July2018.this.finish();

            }
        });

        // Moves to the next month by starting AttendanceforParent_j1_August2018, in the same way
        // as the previous-month arrow.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent(AttendanceforParent_i1_July2018.this, AttendanceforParent_j1_August2018.class);
                // Passes the same two extras forward so the selected category is carried into the
                // next month.
                i.putExtra("time", timeCategory);
                i.putExtra("examType", examType);
                startActivity(i);
                // This screen finishes after the next one starts, so only one month screen from
                // this pair remains on the stack.
                AttendanceforParent_i1_July2018.this.finish();

            }
        });
    }
}
