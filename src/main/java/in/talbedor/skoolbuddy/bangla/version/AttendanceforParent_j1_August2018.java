/*
 * Shows one student's August 2018 calendar as 31 day slots and marks each day with the icon of one
 * chosen category. onCreate inflates the layout, reads the category and exam type from the
 * launching Intent, and calls bindViews. bindViews looks up every per-day view, gathers each kind
 * into a list in day order and hides all the icons. onCreate then builds a database path from the
 * class, section and roll saved in SharedPreferences and reads it once. The read's callback pulls
 * one decimal digit out of each day's code and makes the matching icon in that day's slot visible.
 * The two month buttons hand the same category and exam type to the July or September screen and
 * close this one.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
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
 * An Activity whose state lives entirely in fields: the per-day view references, the lists that
 * index those views by day, the fetched codes, and the two values taken from the Intent. The
 * database callback reads the icon lists by position, so they must be complete before it runs.
 * That holds because bindViews fills them in onCreate before the listener is attached.
 */
public class AttendanceforParent_j1_August2018 extends AppCompatActivity {

    /**
     * One exam icon per day from 1 to 31. Each is looked up once in bindViews and stored in
     * examIcons at index day minus one. Category 1 shows it when the day's digit is 2 and the exam
     * type is 2.
     */
    ImageView examIcon1,examIcon2,examIcon3,examIcon4,examIcon5,examIcon6,examIcon7,examIcon8,examIcon9,examIcon10,examIcon11,examIcon12,examIcon13,examIcon14,examIcon15,examIcon16,examIcon17,examIcon18,examIcon19,examIcon20,examIcon21,examIcon22,examIcon23,examIcon24,examIcon25,examIcon26,examIcon27,examIcon28,examIcon29,examIcon30,examIcon31;
    /**
     * One class test icon per day. Category 1 shows it when the day's digit is 1 and the exam type
     * is 1.
     */
    ImageView classTestIcon1,classTestIcon2,classTestIcon3,classTestIcon4,classTestIcon5,classTestIcon6,classTestIcon7,classTestIcon8,classTestIcon9,classTestIcon10,classTestIcon11,classTestIcon12,classTestIcon13,classTestIcon14,classTestIcon15,classTestIcon16,classTestIcon17,classTestIcon18,classTestIcon19,classTestIcon20,classTestIcon21,classTestIcon22,classTestIcon23,classTestIcon24,classTestIcon25,classTestIcon26,classTestIcon27,classTestIcon28,classTestIcon29,classTestIcon30,classTestIcon31;
    /**
     * One absent icon per day. Category 2 shows it when the day's digit is 1.
     */
    ImageView absentIcon1,absentIcon2,absentIcon3,absentIcon4,absentIcon5,absentIcon6,absentIcon7,absentIcon8,absentIcon9,absentIcon10,absentIcon11,absentIcon12,absentIcon13,absentIcon14,absentIcon15,absentIcon16,absentIcon17,absentIcon18,absentIcon19,absentIcon20,absentIcon21,absentIcon22,absentIcon23,absentIcon24,absentIcon25,absentIcon26,absentIcon27,absentIcon28,absentIcon29,absentIcon30,absentIcon31;
    /**
     * One present icon per day. Category 2 shows it when the day's digit is 2, so on any day at
     * most one of absent and present appears.
     */
    ImageView presentIcon1,presentIcon2,presentIcon3,presentIcon4,presentIcon5,presentIcon6,presentIcon7,presentIcon8,presentIcon9,presentIcon10,presentIcon11,presentIcon12,presentIcon13,presentIcon14,presentIcon15,presentIcon16,presentIcon17,presentIcon18,presentIcon19,presentIcon20,presentIcon21,presentIcon22,presentIcon23,presentIcon24,presentIcon25,presentIcon26,presentIcon27,presentIcon28,presentIcon29,presentIcon30,presentIcon31;

    /**
     * The exam icons in day order: index 0 is day 1 and index 30 is day 31. The callback picks an
     * entry by the position of a fetched code, so the add order in bindViews is the only thing
     * that ties a code to a calendar day.
     */
    ArrayList<View> examIcons = new ArrayList<View>();
    /**
     * The class test icons in the same day order as examIcons, so both lists share one index for a
     * given day.
     */
    ArrayList<View> classTestIcons = new ArrayList<View>();
    /**
     * The absent icons in day order, indexed by the same code position as the other icon lists.
     */
    ArrayList<View> absentIcons = new ArrayList<View>();
    /**
     * The present icons in day order, parallel to absentIcons so one code position selects the
     * same day in both.
     */
    ArrayList<View> presentIcons = new ArrayList<View>();

    /**
     * One event icon per day. Category 3 shows it when the day's digit is 1.
     */
    ImageView eventIcon1,eventIcon2,eventIcon3,eventIcon4,eventIcon5,eventIcon6,eventIcon7,eventIcon8,eventIcon9,eventIcon10,eventIcon11,eventIcon12,eventIcon13,eventIcon14,eventIcon15,eventIcon16,eventIcon17,eventIcon18,eventIcon19,eventIcon20,eventIcon21,eventIcon22,eventIcon23,eventIcon24,eventIcon25,eventIcon26,eventIcon27,eventIcon28,eventIcon29,eventIcon30,eventIcon31;

    /**
     * The event icons in day order, with index 0 for day 1, as the callback expects.
     */
    ArrayList<View> eventIcons = new ArrayList<View>();

    /**
     * One announcement icon per day. Category 4 shows it when the day's digit is 1.
     */
    ImageView announcementIcon1,announcementIcon2,announcementIcon3,announcementIcon4,announcementIcon5,announcementIcon6,announcementIcon7,announcementIcon8,announcementIcon9,announcementIcon10,announcementIcon11,announcementIcon12,announcementIcon13,announcementIcon14,announcementIcon15,announcementIcon16,announcementIcon17,announcementIcon18,announcementIcon19,announcementIcon20,announcementIcon21,announcementIcon22,announcementIcon23,announcementIcon24,announcementIcon25,announcementIcon26,announcementIcon27,announcementIcon28,announcementIcon29,announcementIcon30,announcementIcon31;

    /**
     * The announcement icons in day order, matching the index scheme of every other icon list.
     */
    ArrayList<View> announcementIcons = new ArrayList<View>();

    /**
     * One classwork icon per day. Category 5 shows it when the day's digit is 1.
     */
    ImageView classworkIcon1,classworkIcon2,classworkIcon3,classworkIcon4,classworkIcon5,classworkIcon6,classworkIcon7,classworkIcon8,classworkIcon9,classworkIcon10,classworkIcon11,classworkIcon12,classworkIcon13,classworkIcon14,classworkIcon15,classworkIcon16,classworkIcon17,classworkIcon18,classworkIcon19,classworkIcon20,classworkIcon21,classworkIcon22,classworkIcon23,classworkIcon24,classworkIcon25,classworkIcon26,classworkIcon27,classworkIcon28,classworkIcon29,classworkIcon30,classworkIcon31;

    /**
     * The classwork icons in day order, indexed by code position like the other icon lists.
     */
    ArrayList<View> classworkIcons = new ArrayList<View>();

    /**
     * The containers for the 31 day slots. They are looked up and collected, but this class never
     * changes their visibility, so they keep whatever state the layout gives them.
     */
    LinearLayout dayPanel1,dayPanel2,dayPanel3,dayPanel4,dayPanel5,dayPanel6,dayPanel7,dayPanel8,dayPanel9,dayPanel10,dayPanel11,dayPanel12,dayPanel13,dayPanel14,dayPanel15,dayPanel16,dayPanel17,dayPanel18,dayPanel19,dayPanel20,dayPanel21,dayPanel22,dayPanel23,dayPanel24,dayPanel25,dayPanel26,dayPanel27,dayPanel28,dayPanel29,dayPanel30,dayPanel31;

    /**
     * The day containers in day order, built with the same add sequence as the icon lists so index
     * i means the same day everywhere.
     */
    ArrayList<View> dayPanels = new ArrayList<View>();

    /**
     * The text views of the 31 day slots. They are looked up from ids named dayBox1 to dayBox31.
     */
    TextView dayLabel1,dayLabel2,dayLabel3,dayLabel4,dayLabel5,dayLabel6,dayLabel7,dayLabel8,dayLabel9,dayLabel10,dayLabel11,dayLabel12,dayLabel13,dayLabel14,dayLabel15,dayLabel16,dayLabel17,dayLabel18,dayLabel19,dayLabel20,dayLabel21,dayLabel22,dayLabel23,dayLabel24,dayLabel25,dayLabel26,dayLabel27,dayLabel28,dayLabel29,dayLabel30,dayLabel31;

    /**
     * The day text views in day order, parallel to dayPanels and the icon lists.
     */
    ArrayList<View> dayLabels = new ArrayList<View>();

    /**
     * Holds one long per child of the fetched month node, appended in the order the snapshot
     * yields them, so position i is matched with day slot i. It starts empty and is filled once by
     * the single read. The digit loop then overwrites each entry in place, so the list ends up
     * holding shifted values rather than the stored codes.
     */
    ArrayList<Long> attendanceCodes = new ArrayList<Long>();
    /**
     * The progress indicator from the layout. onCreate sets it to INVISIBLE, which hides it while
     * still reserving its space, unlike GONE.
     */
    ProgressBar loadingBar;

    /**
     * timeCategory picks which decimal digit of a day's code is shown, with 1 meaning the units digit.
     * Values 1 to 5 each map to a category of icons, and any other value shows nothing.
     */
    int timeCategory = 0, examTypeCode = 0;

    /**
     * Looks up every per-day view by its layout id, records each kind in its list in day order,
     * and hides every icon. The screen therefore starts with no marks, and only the database
     * callback can make an icon visible. It must run after setContentView, because findViewById
     * searches the inflated layout and returns null for an id it cannot find. A null here would
     * fail at the first setVisibility call or later when the callback reads the list, so all 31
     * ids of every kind must exist in this layout.
     */
    private void bindViews(){
        // The exam and class test icons are looked up first and hidden by direct calls before any
        // list exists. The later kinds are hidden by looping over their lists once those are
        // built, and the effect is the same.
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

        // GONE removes each icon from layout measurement, so a day slot takes up space only for
        // the icons the callback later switches to VISIBLE.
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

        // The exam icons start hidden too. In category 1 a day with digit 2 only reveals its exam
        // icon when the exam type is 2, so otherwise this GONE is what the user keeps seeing.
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

        // The absent icons are looked up here but hidden only after their list is built, in the
        // loop further down.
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

        // The present icons are likewise looked up now and hidden through presentIcons once that
        // list is complete.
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

        // The add order fixes the index. examIcon1 lands at index 0, so the code at position 4 of
        // the fetched list controls examIcon5, the icon of day 5.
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

        // The class test icons follow the same order, so classTestIcons.get(i) and
        // examIcons.get(i) always belong to the same day.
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

        // The absent list is built in day order before the loop below hides its members.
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

        // The present list mirrors absentIcons index for index, so category 2 can pick either icon
        // of a day with the same i.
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
        // Both attendance lists are hidden only now, once they are complete, by looping over the
        // lists rather than the individual fields.
        for(View icon: absentIcons){
            icon.setVisibility(View.GONE);
        }
        // With the present icons hidden as well, a day in category 2 whose digit is neither 1 nor
        // 2 shows neither mark.
        for(View icon: presentIcons){
            icon.setVisibility(View.GONE);
        }

        // The event icons are looked up in day order from ids ivEvent1 to ivEvent31.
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

        // Adding in ascending order puts eventIcon1 at index 0, matching the code positions that
        // category 3 uses.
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
        // All event icons start hidden, and category 3 reveals only the days whose digit is 1.
        for(View icon: eventIcons){
            icon.setVisibility(View.GONE);
        }

        // The announcement icons are looked up from ids ivAnnouncement1 to ivAnnouncement31.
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

        // Announcement icons are indexed the same way, so category 4 can address day i with
        // get(i).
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
        // Every announcement icon starts hidden, and only category 4 with digit 1 turns one on.
        for(View icon: announcementIcons){
            icon.setVisibility(View.GONE);
        }

        // The classwork icons are looked up from ids ivClasswork1 to ivClasswork31.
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

        // The classwork list follows the common day order, with index 0 for day 1.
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
        // The classwork icons start hidden, and only category 5 with digit 1 shows them.
        for(View icon: classworkIcons){
            icon.setVisibility(View.GONE);
        }

        // The day containers are looked up by id but not hidden. Their visibility comes from the
        // layout, so the days are drawn whatever codes arrive.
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

        // Collecting the containers in the same order as the icons keeps index i meaning day i + 1
        // across every list.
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

        // The day text views are looked up from the dayBox ids. This class does not change their
        // text, so the labels come from the layout.
        dayLabel1 = (TextView) findViewById(R.id.dayBox1);
        dayLabel2 = (TextView) findViewById(R.id.dayBox2);
        dayLabel3 = (TextView) findViewById(R.id.dayBox3);
        dayLabel4 = (TextView) findViewById(R.id.dayBox4);
        dayLabel5 = (TextView) findViewById(R.id.dayBox5);
        dayLabel6 = (TextView) findViewById(R.id.dayBox6);
        dayLabel7 = (TextView) findViewById(R.id.dayBox7);
        dayLabel8 = (TextView) findViewById(R.id.dayBox8);
        dayLabel9 = (TextView) findViewById(R.id.dayBox9);
        dayLabel10 = (TextView) findViewById(R.id.dayBox10);
        dayLabel11 = (TextView) findViewById(R.id.dayBox11);
        dayLabel12 = (TextView) findViewById(R.id.dayBox12);
        dayLabel13 = (TextView) findViewById(R.id.dayBox13);
        dayLabel14 = (TextView) findViewById(R.id.dayBox14);
        dayLabel15 = (TextView) findViewById(R.id.dayBox15);
        dayLabel16 = (TextView) findViewById(R.id.dayBox16);
        dayLabel17 = (TextView) findViewById(R.id.dayBox17);
        dayLabel18 = (TextView) findViewById(R.id.dayBox18);
        dayLabel19 = (TextView) findViewById(R.id.dayBox19);
        dayLabel20 = (TextView) findViewById(R.id.dayBox20);
        dayLabel21 = (TextView) findViewById(R.id.dayBox21);
        dayLabel22 = (TextView) findViewById(R.id.dayBox22);
        dayLabel23 = (TextView) findViewById(R.id.dayBox23);
        dayLabel24 = (TextView) findViewById(R.id.dayBox24);
        dayLabel25 = (TextView) findViewById(R.id.dayBox25);
        dayLabel26 = (TextView) findViewById(R.id.dayBox26);
        dayLabel27 = (TextView) findViewById(R.id.dayBox27);
        dayLabel28 = (TextView) findViewById(R.id.dayBox28);
        dayLabel29 = (TextView) findViewById(R.id.dayBox29);
        dayLabel30 = (TextView) findViewById(R.id.dayBox30);
        dayLabel31 = (TextView) findViewById(R.id.dayBox31);

        // The day text views are gathered in day order, parallel to dayPanels.
        dayLabels.add(dayLabel1);
        dayLabels.add(dayLabel2);
        dayLabels.add(dayLabel3);
        dayLabels.add(dayLabel4);
        dayLabels.add(dayLabel5);
        dayLabels.add(dayLabel6);
        dayLabels.add(dayLabel7);
        dayLabels.add(dayLabel8);
        dayLabels.add(dayLabel9);
        dayLabels.add(dayLabel10);
        dayLabels.add(dayLabel11);
        dayLabels.add(dayLabel12);
        dayLabels.add(dayLabel13);
        dayLabels.add(dayLabel14);
        dayLabels.add(dayLabel15);
        dayLabels.add(dayLabel16);
        dayLabels.add(dayLabel17);
        dayLabels.add(dayLabel18);
        dayLabels.add(dayLabel19);
        dayLabels.add(dayLabel20);
        dayLabels.add(dayLabel21);
        dayLabels.add(dayLabel22);
        dayLabels.add(dayLabel23);
        dayLabels.add(dayLabel24);
        dayLabels.add(dayLabel25);
        dayLabels.add(dayLabel26);
        dayLabels.add(dayLabel27);
        dayLabels.add(dayLabel28);
        dayLabels.add(dayLabel29);
        dayLabels.add(dayLabel30);
        dayLabels.add(dayLabel31);
    }

    /**
     * These buttons step to the neighbouring month screens, and each hands over the current category
     * and exam type.
     */
    ImageView previousMonthButton, nextMonthButton;

    /**
     * Inflates the month layout, reads the selected category and exam type, binds and hides all icons,
     * then starts a one-time read of the student's calendar codes. It also wires the buttons that
     * switch months.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity subclasses must call the superclass onCreate. AppCompatActivity uses this call
        // to set up its window and delegate before setContentView.
        super.onCreate(savedInstanceState);
        // Inflates the August month layout. bindViews and every later findViewById depend on this
        // having run, or they would find no views.
        setContentView(R.layout.activity_attendancefor_parent_j1__august2018);

        // When the extra is missing the value defaults to 0. With timeCategory 0 the division loop
        // never runs and no category branch matches, so every icon stays hidden.
        timeCategory = getIntent().getIntExtra("time",0);
        // examTypeCode is only consulted when timeCategory is 1. It is passed on unchanged to the
        // neighbouring month screens.
        examTypeCode = getIntent().getIntExtra("examType",0);
        // Runs before the database listener is attached, so all icon lists hold their 31 views by
        // the time the callback reads them by index.
        bindViews();

        // The student's identity comes from the private preferences file named by
        // Parent_authentication.preferencesName. Keys that were never written return the default
        // given in each getString call.
        SharedPreferences preference = getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // The class and section below are each used twice: as their own path levels and inside the
        // combined student node name.
        String studentclass = preference.getString("studentclass", "");
        String studentsection = preference.getString("studentsection", "");
        String studentroll = preference.getString("studentroll", "");

        // The database instance and root path come from AppState, so every calendar screen reads
        // from the same database and root.
        DatabaseReference mFireBaseDatabaseRoot = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName);
        // For class 5, section A and roll 12, the path below the root is
        // r_student/5/A/s_5_A_12/calendar/august2018. The roll appears only inside the combined
        // node name, while the month key august2018 is fixed for this screen.
        DatabaseReference mFireBaseDatabaseReference = mFireBaseDatabaseRoot
                .child("r_student").child(studentclass).child(studentsection)
                .child("s_"+studentclass+"_"+studentsection+"_"+studentroll).child("calendar").child("august2018");

        // A single-value listener delivers the node's value once and then detaches. Later database
        // changes are not delivered to this screen, and each opening of the month performs a fresh
        // read.
        mFireBaseDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each direct child of the month node is taken as one day's code, in the order
                // getChildren yields them. The node is therefore expected to hold one child per
                // day starting with day 1. More than 31 children would make the get(i) lookups
                // below throw IndexOutOfBoundsException, because every icon list holds 31 entries.
                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    // getValue with long.class converts the stored number to a long. The digit
                    // decoding below works on decimal digits, so the stored value must be a whole
                    // number.
                    long value = snapshot.getValue(long.class);
                    // Appending keeps list position equal to position among the children, which is
                    // the link the decoding loop uses to reach the day's icon.
                    attendanceCodes.add(value);
                }
                // each day's code holds one decimal digit per category; shift down to the selected category's digit
                for (int i=0; i<attendanceCodes.size(); i++){
                    // Each pass drops the lowest decimal digit, so after timeCategory - 1 divisions
                    // the selected category's digit sits in the units place. For a stored code of
                    // 1121, category 1 reads 1, category 2 reads 2 (112), category 3 reads 1 (11), category 4
                    // reads 1 (1) and category 5 reads 0. The division overwrites the list entry, so
                    // after this loop attendanceCodes no longer holds the full codes.
                    for(int k=1; k<timeCategory; k++){
                        // Integer division on a long truncates, so 112 divided by 10 gives 11. A
                        // code with fewer digits than the chosen category becomes 0 and stays 0.
                        // For example, 21 in category 4 goes 2, then 0, and shows no icon.
                        attendanceCodes.set(i, attendanceCodes.get(i)/10);
                    }
                    // Category 1 depends on both the digit and examTypeCode. A digit of 1 shows the
                    // class-test icon only when examTypeCode is 1, and a digit of 2 shows the exam
                    // icon only when examTypeCode is 2, so one digit can show at most one of the
                    // two.
                    if(timeCategory == 1) {
                        // The cast to int comes after the remainder, so it only ever sees values
                        // from -9 to 9. A negative stored code gives a negative remainder, for
                        // example -21 % 10 is -1, which matches no case and leaves the day blank.
                        switch ((int) (attendanceCodes.get(i) % 10)) {
                            case 1:
                                // With a digit of 1 and any exam type other than 1, such as 0 or
                                // 2, the day gets no icon in category 1.
                                if (examTypeCode == 1)
                                    classTestIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                // With a digit of 2 and exam type 1, the day also stays blank.
                                // This lets one shared digit serve two filters chosen by the
                                // launching screen.
                                if (examTypeCode == 2)
                                    examIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    // In category 2, a digit of 1 marks the day absent and a digit of 2 marks it
                    // present. Any other digit, including 0, leaves both icons hidden.
                    if(timeCategory == 2) {
                        switch ((int) (attendanceCodes.get(i) % 10)) {
                            case 1:
                                // Icons are only ever switched on in this callback. The GONE set
                                // in bindViews is the only hiding step, so each icon's state
                                // reflects this one read.
                                absentIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                // Code 1121 in category 2 gives digit 2, so that day shows the
                                // present icon. Code 1111 gives digit 1 and shows the absent icon
                                // instead.
                                presentIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    // Categories 3, 4 and 5 each use a single flag digit. Only 1 shows the icon, and
                    // any other value leaves it hidden.
                    if(timeCategory == 3) {
                        // With code 100 in category 3, two divisions give 10 and then 1, so the
                        // day shows the event icon. Code 200 gives 2 and shows nothing.
                        switch ((int) (attendanceCodes.get(i) % 10)) {
                            case 1:
                                // The event icon is picked by the same index i as the code, so a
                                // code at position 0 marks day 1.
                                eventIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    // With code 1000 in category 4, three divisions leave 1 and the announcement
                    // icon appears. Code 2000 leaves 2 and matches no case.
                    if(timeCategory == 4) {
                        switch ((int) (attendanceCodes.get(i) % 10)) {
                            case 1:
                                // Only the announcement list is touched in this category, so the
                                // other kinds keep the GONE state set by bindViews.
                                announcementIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    // With code 10000 in category 5, four divisions leave 1 and the classwork icon
                    // appears. A code below 10000 reaches 0 first and shows nothing.
                    if(timeCategory == 5) {
                        switch ((int) (attendanceCodes.get(i) % 10)) {
                            case 1:
                                // Like the other flag categories, this branch only makes an icon
                                // visible and never hides one.
                                classworkIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                }

            }

            // A cancelled or failed read leaves every icon hidden, because bindViews has already
            // set them all to GONE, and shows the error message.
            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // The text shown is the DatabaseError's own message, for example when the database
                // rules refuse the read. The toast is the only sign of the failure, because no
                // icon changes.
                Toast.makeText(AttendanceforParent_j1_August2018.this, firebaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // The progress bar is looked up after the read has been started.
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is hidden with INVISIBLE, so it keeps its place in the layout.
        loadingBar.setVisibility(View.INVISIBLE);

        // The previous-month control is an ImageView used as a button.
        previousMonthButton = (ImageView) findViewById(R.id.id_previousMonth);
        // The click handler reads timeCategory and examTypeCode at click time. These fields are
        // set once in onCreate, so they hold the values this screen was opened with.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target month is fixed by class reference: this button always opens
                // AttendanceforParent_i1_July2018.
                Intent newIntent = new Intent(AttendanceforParent_j1_August2018.this, AttendanceforParent_i1_July2018.class);
                // The extras reuse the keys this screen reads in onCreate, "time" and "examType",
                // so the same category and exam type carry across the months.
                newIntent.putExtra("time", timeCategory);
                newIntent.putExtra("examType", examTypeCode);
                // The new screen is started before this one finishes, so the month change happens
                // without returning to any earlier screen in between.
                startActivity(newIntent);
                // finish() removes this screen from the back stack, so pressing back from July
                // does not return to August.
                finish();


            }
        });

        // The next-month control is also an ImageView. It is looked up by its own id,
        // iv_nextMonth, which is named differently from the previous-month id.
        nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button always opens AttendanceforParent_k1_Spetember2018, the screen for
                // the following month.
                Intent newIntent = new Intent(AttendanceforParent_j1_August2018.this, AttendanceforParent_k1_Spetember2018.class);
                newIntent.putExtra("time", timeCategory);
                newIntent.putExtra("examType", examTypeCode);
                // As with the previous button, the category and exam type travel as extras under
                // the same keys so the chosen filter is kept.
                startActivity(newIntent);
                // Finishing here keeps August off the back stack after moving forward, in the same
                // way as the previous-month handler.
                finish();
            }
        });

    }
}
