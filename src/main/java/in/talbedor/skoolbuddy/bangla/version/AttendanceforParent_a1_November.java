/*
 * Shows a parent a November grid of 30 day cells and marks cells with one family of markers,
 * chosen by an integer mode passed in through the launching Intent. onCreate inflates the layout,
 * then bindViews binds every marker and hides it. onCreate then reads the student's class, section
 * and roll from shared preferences and makes a single Firebase read of that student's November
 * calendar node. The read's callback pulls one decimal digit per entry, chosen by the mode, and
 * reveals the matching marker at the same position. A tap on a non-empty day cell opens a per-day
 * view, except in mode 2, and the next-month arrow passes the mode on to the December screen and
 * closes this one.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Implements the click listener itself, so the one onClick below serves all 30 day panels. It
 * tells the panels apart by the digits in each clicked view's resource entry name, not by separate
 * listeners.
 */
public class AttendanceforParent_a1_November extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw per-day codes from the Firebase read, appended in the order the snapshot yields its
     * children. The callback rewrites each element in place by dividing it down, so after the read
     * returns these hold reduced values, not the stored ones. The list is never cleared; it is
     * filled by the single read started in onCreate.
     */
    ArrayList<Long> entryCodes = new ArrayList<>();
    /**
     * Day labels for the 30 cells, bound in bindViews and also collected into dayBoxes in cell
     * order. onClick reads their text to decide whether a tapped cell counts as a day (non-empty
     * text). It also sends that text on as the day value.
     */
    TextView dayBox1, dayBox2, dayBox3, dayBox4, dayBox5;
    TextView dayBox6, dayBox7, dayBox8, dayBox9, dayBox10;
    TextView dayBox11, dayBox12, dayBox13, dayBox14, dayBox15;
    TextView dayBox16, dayBox17, dayBox18, dayBox19, dayBox20;
    TextView dayBox21, dayBox22, dayBox23, dayBox24, dayBox25;
    TextView dayBox26, dayBox27, dayBox28, dayBox29, dayBox30;
    /**
     * Clickable containers, one per grid cell. onCreate registers this activity as the click
     * listener on each of them, and their resource entry names carry the cell number that onClick
     * parses.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5;
    LinearLayout dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10;
    LinearLayout dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15;
    LinearLayout dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20;
    LinearLayout dayPanel21, dayPanel22, dayPanel23, dayPanel24, dayPanel25;
    LinearLayout dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30;
    /**
     * Markers revealed in mode 1 when a day's digit is 1 and examTypeCode is 1; every one starts
     * hidden.
     */
    ImageView classtestImage1, classtestImage2, classtestImage3, classtestImage4, classtestImage5;
    ImageView classtestImage6, classtestImage7, classtestImage8, classtestImage9, classtestImage10;
    ImageView classtestImage11, classtestImage12, classtestImage13, classtestImage14, classtestImage15;
    ImageView classtestImage16, classtestImage17, classtestImage18, classtestImage19, classtestImage20;
    ImageView classtestImage21, classtestImage22, classtestImage23, classtestImage24, classtestImage25;
    ImageView classtestImage26, classtestImage27, classtestImage28, classtestImage29, classtestImage30;
    /**
     * Markers revealed in mode 1 when a day's digit is 2 and examTypeCode is 2; every one starts
     * hidden.
     */
    ImageView examImage1, examImage2, examImage3, examImage4, examImage5;
    ImageView examImage6, examImage7, examImage8, examImage9, examImage10;
    ImageView examImage11, examImage12, examImage13, examImage14, examImage15;
    ImageView examImage16, examImage17, examImage18, examImage19, examImage20;
    ImageView examImage21, examImage22, examImage23, examImage24, examImage25;
    ImageView examImage26, examImage27, examImage28, examImage29, examImage30;
    /**
     * Each of these marker lists holds its 30 views in cell order, so index i is cell i + 1. The
     * data callback reveals a marker by the position of the matching entry code. The lists are
     * only appended to, and only in bindViews.
     */
    ArrayList<View> examImages = new ArrayList<>();
    ArrayList<View> classtestImages = new ArrayList<>();

    /**
     * Mode 2 markers for a digit of 1.
     */
    ImageView absentImage1, absentImage2,absentImage3,absentImage4,absentImage5;
    ImageView absentImage6,absentImage7,absentImage8,absentImage9, absentImage10;
    ImageView absentImage11,absentImage12,absentImage13,absentImage14, absentImage15;
    ImageView absentImage16,absentImage17,absentImage18,absentImage19, absentImage20;
    ImageView absentImage21,absentImage22,absentImage23,absentImage24, absentImage25;
    ImageView absentImage26,absentImage27,absentImage28,absentImage29, absentImage30;

    /**
     * Mode 2 markers for a digit of 2. In mode 2 onClick opens no day screen, so these cells only
     * display state.
     */
    ImageView presentImage1, presentImage2, presentImage3, presentImage4, presentImage5;
    ImageView presentImage6, presentImage7,presentImage8, presentImage9, presentImage10;
    ImageView presentImage11, presentImage12, presentImage13, presentImage14, presentImage15;
    ImageView presentImage16, presentImage17, presentImage18, presentImage19, presentImage20;
    ImageView presentImage21, presentImage22, presentImage23, presentImage24, presentImage25;
    ImageView presentImage26, presentImage27, presentImage28, presentImage29, presentImage30;

    /**
     * Filled in bindViews in cell order and indexed by entry position in the mode 2 branch of the
     * callback. A digit of 1 reveals a view from absentImages and a digit of 2 reveals one from
     * presentImages.
     */
    ArrayList<View> absentImages = new ArrayList<>();
    ArrayList<View> presentImages = new ArrayList<>();

    /**
     * Mode 3 markers, shown only for a digit of 1.
     */
    ImageView eventImage1, eventImage2, eventImage3, eventImage4, eventImage5;
    ImageView eventImage6, eventImage7, eventImage8, eventImage9, eventImage10;
    ImageView eventImage11, eventImage12, eventImage13, eventImage14, eventImage15;
    ImageView eventImage16, eventImage17, eventImage18, eventImage19, eventImage20;
    ImageView eventImage21, eventImage22, eventImage23, eventImage24, eventImage25;
    ImageView eventImage26, eventImage27, eventImage28, eventImage29, eventImage30;

    /**
     * Filled in bindViews in cell order and read only by the mode 3 branch of the data callback.
     */
    ArrayList<View> eventImages = new ArrayList<>();

    /**
     * Mode 4 markers, shown only for a digit of 1.
     */
    ImageView announcementImage1, announcementImage2, announcementImage3, announcementImage4, announcementImage5;
    ImageView announcementImage6, announcementImage7, announcementImage8, announcementImage9, announcementImage10;
    ImageView announcementImage11, announcementImage12, announcementImage13, announcementImage14, announcementImage15;
    ImageView announcementImage16, announcementImage17, announcementImage18, announcementImage19, announcementImage20;
    ImageView announcementImage21, announcementImage22, announcementImage23, announcementImage24, announcementImage25;
    ImageView announcementImage26, announcementImage27, announcementImage28, announcementImage29, announcementImage30;

    /**
     * Filled in bindViews in cell order and read only by the mode 4 branch of the data callback.
     */
    ArrayList<View> announcementImages = new ArrayList<>();

    /**
     * Mode 5 markers, shown only for a digit of 1.
     */
    ImageView classworkImage1, classworkImage2, classworkImage3, classworkImage4, classworkImage5;
    ImageView classworkImage6, classworkImage7, classworkImage8, classworkImage9, classworkImage10;
    ImageView classworkImage11, classworkImage12, classworkImage13, classworkImage14, classworkImage15;
    ImageView classworkImage16, classworkImage17, classworkImage18, classworkImage19, classworkImage20;
    ImageView classworkImage21, classworkImage22, classworkImage23, classworkImage24, classworkImage25;
    ImageView classworkImage26, classworkImage27, classworkImage28, classworkImage29, classworkImage30;

    /**
     * Filled in bindViews in cell order and read only by the mode 5 branch of the data callback.
     */
    ArrayList<View> classworkImages = new ArrayList<>();

    /**
     * onCreate uses dayPanels to register clicks. onClick indexes dayBoxes by the number parsed
     * from the clicked panel's id name, minus one, so both lists must stay in the same cell order.
     */
    ArrayList<View> dayPanels = new ArrayList<>();
    ArrayList<View> dayBoxes = new ArrayList<>();

    /**
     * Selects which digit of each entry code is read and which marker family is used: 1 class test
     * or exam, 2 absent or present, 3 event, 4 announcement, 5 classwork. It comes from the
     * launching Intent's time extra and defaults to 0. For 0, or any value outside 1 to 5, no
     * marker is ever revealed. It is also forwarded to the day screen and to the next month.
     */
    int timeMode=0;
    /**
     * Only matters in mode 1: 1 lets digit-1 days show class test markers, and 2 lets digit-2 days
     * show exam markers. Any other value, including the default 0 from a missing examType extra,
     * shows neither. It is forwarded unchanged on both outgoing Intents.
     */
    int examTypeCode=0;

    /**
     * Set INVISIBLE in onCreate, which keeps its space in the layout; this screen attaches no
     * listener to it.
     */
    ImageView previousMonthButton;
    /**
     * Its listener, set in onCreate, opens the December screen with the same mode and exam type
     * and then finishes this activity.
     */
    ImageView nextMonthButton;

    /**
     * Looks up every marker, day panel, day box and arrow in the inflated layout, hides every
     * marker, and builds the ordered lists that the data callback and onClick use. It must run
     * after setContentView, because findViewById searches the current content view and would
     * return null before it, making the first setVisibility call throw. It must also run only once
     * per instance, because the lists are only appended to and a second call would double each of
     * them.
     */
    private void bindViews()
    {
        // Exam markers are bound here and hidden individually below. The number in each id matches
        // the cell number, and the list order built later depends on that.
        examImage1=(ImageView)findViewById(R.id.ivExam1);
        examImage2=(ImageView)findViewById(R.id.ivExam2);
        examImage3=(ImageView)findViewById(R.id.ivExam3);
        examImage4=(ImageView)findViewById(R.id.ivExam4);
        examImage5=(ImageView)findViewById(R.id.ivExam5);
        examImage6=(ImageView)findViewById(R.id.ivExam6);
        examImage7=(ImageView)findViewById(R.id.ivExam7);
        examImage8=(ImageView)findViewById(R.id.ivExam8);
        examImage9=(ImageView)findViewById(R.id.ivExam9);
        examImage10=(ImageView)findViewById(R.id.ivExam10);
        examImage11=(ImageView)findViewById(R.id.ivExam11);
        examImage12=(ImageView)findViewById(R.id.ivExam12);
        examImage13=(ImageView)findViewById(R.id.ivExam13);
        examImage14=(ImageView)findViewById(R.id.ivExam14);
        examImage15=(ImageView)findViewById(R.id.ivExam15);
        examImage16=(ImageView)findViewById(R.id.ivExam16);
        examImage17=(ImageView)findViewById(R.id.ivExam17);
        examImage18=(ImageView)findViewById(R.id.ivExam18);
        examImage19=(ImageView)findViewById(R.id.ivExam19);
        examImage20=(ImageView)findViewById(R.id.ivExam20);
        examImage21=(ImageView)findViewById(R.id.ivExam21);
        examImage22=(ImageView)findViewById(R.id.ivExam22);
        examImage23=(ImageView)findViewById(R.id.ivExam23);
        examImage24=(ImageView)findViewById(R.id.ivExam24);
        examImage25=(ImageView)findViewById(R.id.ivExam25);
        examImage26=(ImageView)findViewById(R.id.ivExam26);
        examImage27=(ImageView)findViewById(R.id.ivExam27);
        examImage28=(ImageView)findViewById(R.id.ivExam28);
        examImage29=(ImageView)findViewById(R.id.ivExam29);
        examImage30 = (ImageView) findViewById(R.id.ivExam30);

        // Class test markers, hidden right after binding so nothing shows before the data arrives.
        classtestImage1=(ImageView)findViewById(R.id.ivClasstest1);
        classtestImage2=(ImageView)findViewById(R.id.ivClasstest2);
        classtestImage3=(ImageView)findViewById(R.id.ivClasstest3);
        classtestImage4=(ImageView)findViewById(R.id.ivClasstest4);
        classtestImage5=(ImageView)findViewById(R.id.ivClasstest5);
        classtestImage6=(ImageView)findViewById(R.id.ivClasstest6);
        classtestImage7=(ImageView)findViewById(R.id.ivClasstest7);
        classtestImage8=(ImageView)findViewById(R.id.ivClasstest8);
        classtestImage9=(ImageView)findViewById(R.id.ivClasstest9);
        classtestImage10=(ImageView)findViewById(R.id.ivClasstest10);
        classtestImage11=(ImageView)findViewById(R.id.ivClasstest11);
        classtestImage12=(ImageView)findViewById(R.id.ivClasstest12);
        classtestImage13=(ImageView)findViewById(R.id.ivClasstest13);
        classtestImage14=(ImageView)findViewById(R.id.ivClasstest14);
        classtestImage15=(ImageView)findViewById(R.id.ivClasstest15);
        classtestImage16=(ImageView)findViewById(R.id.ivClasstest16);
        classtestImage17=(ImageView)findViewById(R.id.ivClasstest17);
        classtestImage18=(ImageView)findViewById(R.id.ivClasstest18);
        classtestImage19=(ImageView)findViewById(R.id.ivClasstest19);
        classtestImage20=(ImageView)findViewById(R.id.ivClasstest20);
        classtestImage21=(ImageView)findViewById(R.id.ivClasstest21);
        classtestImage22=(ImageView)findViewById(R.id.ivClasstest22);
        classtestImage23=(ImageView)findViewById(R.id.ivClasstest23);
        classtestImage24=(ImageView)findViewById(R.id.ivClasstest24);
        classtestImage25=(ImageView)findViewById(R.id.ivClasstest25);
        classtestImage26=(ImageView)findViewById(R.id.ivClasstest26);
        classtestImage27=(ImageView)findViewById(R.id.ivClasstest27);
        classtestImage28=(ImageView)findViewById(R.id.ivClasstest28);
        classtestImage29=(ImageView)findViewById(R.id.ivClasstest29);
        classtestImage30=(ImageView)findViewById(R.id.ivClasstest30);

        // Every marker starts GONE, and only the data callback turns any of them VISIBLE. A mode
        // whose digits match nothing therefore leaves the grid bare.
        classtestImage1.setVisibility(View.GONE);
        classtestImage2.setVisibility(View.GONE);
        classtestImage3.setVisibility(View.GONE);
        classtestImage4.setVisibility(View.GONE);
        classtestImage5.setVisibility(View.GONE);
        classtestImage6.setVisibility(View.GONE);
        classtestImage7.setVisibility(View.GONE);
        classtestImage8.setVisibility(View.GONE);
        classtestImage9.setVisibility(View.GONE);
        classtestImage10.setVisibility(View.GONE);
        classtestImage11.setVisibility(View.GONE);
        classtestImage12.setVisibility(View.GONE);
        classtestImage13.setVisibility(View.GONE);
        classtestImage14.setVisibility(View.GONE);
        classtestImage15.setVisibility(View.GONE);
        classtestImage16.setVisibility(View.GONE);
        classtestImage17.setVisibility(View.GONE);
        classtestImage18.setVisibility(View.GONE);
        classtestImage19.setVisibility(View.GONE);
        classtestImage20.setVisibility(View.GONE);
        classtestImage21.setVisibility(View.GONE);
        classtestImage22.setVisibility(View.GONE);
        classtestImage23.setVisibility(View.GONE);
        classtestImage24.setVisibility(View.GONE);
        classtestImage25.setVisibility(View.GONE);
        classtestImage26.setVisibility(View.GONE);
        classtestImage27.setVisibility(View.GONE);
        classtestImage28.setVisibility(View.GONE);
        classtestImage29.setVisibility(View.GONE);
        classtestImage30.setVisibility(View.GONE);

        examImage1.setVisibility(View.GONE);
        examImage2.setVisibility(View.GONE);
        examImage3.setVisibility(View.GONE);
        examImage4.setVisibility(View.GONE);
        examImage5.setVisibility(View.GONE);
        examImage6.setVisibility(View.GONE);
        examImage7.setVisibility(View.GONE);
        examImage8.setVisibility(View.GONE);
        examImage9.setVisibility(View.GONE);
        examImage10.setVisibility(View.GONE);
        examImage11.setVisibility(View.GONE);
        examImage12.setVisibility(View.GONE);
        examImage13.setVisibility(View.GONE);
        examImage14.setVisibility(View.GONE);
        examImage15.setVisibility(View.GONE);
        examImage16.setVisibility(View.GONE);
        examImage17.setVisibility(View.GONE);
        examImage18.setVisibility(View.GONE);
        examImage19.setVisibility(View.GONE);
        examImage20.setVisibility(View.GONE);
        examImage21.setVisibility(View.GONE);
        examImage22.setVisibility(View.GONE);
        examImage23.setVisibility(View.GONE);
        examImage24.setVisibility(View.GONE);
        examImage25.setVisibility(View.GONE);
        examImage26.setVisibility(View.GONE);
        examImage27.setVisibility(View.GONE);
        examImage28.setVisibility(View.GONE);
        examImage29.setVisibility(View.GONE);
        examImage30.setVisibility(View.GONE);

        // Absent and present markers are bound here but hidden only after they have been added to
        // their lists.
        absentImage1 = (ImageView) findViewById(R.id.ivAbsent1);
        absentImage2 = (ImageView) findViewById(R.id.ivAbsent2);
        absentImage3 = (ImageView) findViewById(R.id.ivAbsent3);
        absentImage4 = (ImageView) findViewById(R.id.ivAbsent4);
        absentImage5 = (ImageView) findViewById(R.id.ivAbsent5);
        absentImage6 = (ImageView) findViewById(R.id.ivAbsent6);
        absentImage7 = (ImageView) findViewById(R.id.ivAbsent7);
        absentImage8 = (ImageView) findViewById(R.id.ivAbsent8);
        absentImage9 = (ImageView) findViewById(R.id.ivAbsent9);
        absentImage10 = (ImageView) findViewById(R.id.ivAbsent10);
        absentImage11 = (ImageView) findViewById(R.id.ivAbsent11);
        absentImage12 = (ImageView) findViewById(R.id.ivAbsent12);
        absentImage13 = (ImageView) findViewById(R.id.ivAbsent13);
        absentImage14 = (ImageView) findViewById(R.id.ivAbsent14);
        absentImage15 = (ImageView) findViewById(R.id.ivAbsent15);
        absentImage16 = (ImageView) findViewById(R.id.ivAbsent16);
        absentImage17 = (ImageView) findViewById(R.id.ivAbsent17);
        absentImage18 = (ImageView) findViewById(R.id.ivAbsent18);
        absentImage19 = (ImageView) findViewById(R.id.ivAbsent19);
        absentImage20 = (ImageView) findViewById(R.id.ivAbsent20);
        absentImage21 = (ImageView) findViewById(R.id.ivAbsent21);
        absentImage22 = (ImageView) findViewById(R.id.ivAbsent22);
        absentImage23 = (ImageView) findViewById(R.id.ivAbsent23);
        absentImage24 = (ImageView) findViewById(R.id.ivAbsent24);
        absentImage25 = (ImageView) findViewById(R.id.ivAbsent25);
        absentImage26 = (ImageView) findViewById(R.id.ivAbsent26);
        absentImage27 = (ImageView) findViewById(R.id.ivAbsent27);
        absentImage28 = (ImageView) findViewById(R.id.ivAbsent28);
        absentImage29 = (ImageView) findViewById(R.id.ivAbsent29);
        absentImage30 = (ImageView) findViewById(R.id.ivAbsent30);

        presentImage1 = (ImageView) findViewById(R.id.ivPresent1);
        presentImage2 = (ImageView) findViewById(R.id.ivPresent2);
        presentImage3 = (ImageView) findViewById(R.id.ivPresent3);
        presentImage4 = (ImageView) findViewById(R.id.ivPresent4);
        presentImage5 = (ImageView) findViewById(R.id.ivPresent5);
        presentImage6 = (ImageView) findViewById(R.id.ivPresent6);
        presentImage7 = (ImageView) findViewById(R.id.ivPresent7);
        presentImage8 = (ImageView) findViewById(R.id.ivPresent8);
        presentImage9 = (ImageView) findViewById(R.id.ivPresent9);
        presentImage10 = (ImageView) findViewById(R.id.ivPresent10);
        presentImage11 = (ImageView) findViewById(R.id.ivPresent11);
        presentImage12 = (ImageView) findViewById(R.id.ivPresent12);
        presentImage13 = (ImageView) findViewById(R.id.ivPresent13);
        presentImage14 = (ImageView) findViewById(R.id.ivPresent14);
        presentImage15 = (ImageView) findViewById(R.id.ivPresent15);
        presentImage16 = (ImageView) findViewById(R.id.ivPresent16);
        presentImage17 = (ImageView) findViewById(R.id.ivPresent17);
        presentImage18 = (ImageView) findViewById(R.id.ivPresent18);
        presentImage19 = (ImageView) findViewById(R.id.ivPresent19);
        presentImage20 = (ImageView) findViewById(R.id.ivPresent20);
        presentImage21 = (ImageView) findViewById(R.id.ivPresent21);
        presentImage22 = (ImageView) findViewById(R.id.ivPresent22);
        presentImage23 = (ImageView) findViewById(R.id.ivPresent23);
        presentImage24 = (ImageView) findViewById(R.id.ivPresent24);
        presentImage25 = (ImageView) findViewById(R.id.ivPresent25);
        presentImage26 = (ImageView) findViewById(R.id.ivPresent26);
        presentImage27 = (ImageView) findViewById(R.id.ivPresent27);
        presentImage28 = (ImageView) findViewById(R.id.ivPresent28);
        presentImage29 = (ImageView) findViewById(R.id.ivPresent29);
        presentImage30 = (ImageView) findViewById(R.id.ivPresent30);

        // Appending in id order makes index i refer to cell i + 1 in every list. The callback
        // relies on this to match an entry's position to a cell.
        classtestImages.add(classtestImage1);
        classtestImages.add(classtestImage2);
        classtestImages.add(classtestImage3);
        classtestImages.add(classtestImage4);
        classtestImages.add(classtestImage5);
        classtestImages.add(classtestImage6);
        classtestImages.add(classtestImage7);
        classtestImages.add(classtestImage8);
        classtestImages.add(classtestImage9);
        classtestImages.add(classtestImage10);

        classtestImages.add(classtestImage11);
        classtestImages.add(classtestImage12);
        classtestImages.add(classtestImage13);
        classtestImages.add(classtestImage14);
        classtestImages.add(classtestImage15);
        classtestImages.add(classtestImage16);
        classtestImages.add(classtestImage17);
        classtestImages.add(classtestImage18);
        classtestImages.add(classtestImage19);
        classtestImages.add(classtestImage20);

        classtestImages.add(classtestImage21);
        classtestImages.add(classtestImage22);
        classtestImages.add(classtestImage23);
        classtestImages.add(classtestImage24);
        classtestImages.add(classtestImage25);
        classtestImages.add(classtestImage26);
        classtestImages.add(classtestImage27);
        classtestImages.add(classtestImage28);
        classtestImages.add(classtestImage29);
        classtestImages.add(classtestImage30);

        // The exam list follows the same cell order as the class test list, so a given index names
        // the same day in both.
        examImages.add(examImage1);
        examImages.add(examImage2);
        examImages.add(examImage3);
        examImages.add(examImage4);
        examImages.add(examImage5);
        examImages.add(examImage6);
        examImages.add(examImage7);
        examImages.add(examImage8);
        examImages.add(examImage9);
        examImages.add(examImage10);

        examImages.add(examImage11);
        examImages.add(examImage12);
        examImages.add(examImage13);
        examImages.add(examImage14);
        examImages.add(examImage15);
        examImages.add(examImage16);
        examImages.add(examImage17);
        examImages.add(examImage18);
        examImages.add(examImage19);
        examImages.add(examImage20);

        examImages.add(examImage21);
        examImages.add(examImage22);
        examImages.add(examImage23);
        examImages.add(examImage24);
        examImages.add(examImage25);
        examImages.add(examImage26);
        examImages.add(examImage27);
        examImages.add(examImage28);
        examImages.add(examImage29);
        examImages.add(examImage30);

        absentImages.add(absentImage1);
        absentImages.add(absentImage2);
        absentImages.add(absentImage3);
        absentImages.add(absentImage4);
        absentImages.add(absentImage5);
        absentImages.add(absentImage6);
        absentImages.add(absentImage7);
        absentImages.add(absentImage8);
        absentImages.add(absentImage9);
        absentImages.add(absentImage10);

        absentImages.add(absentImage11);
        absentImages.add(absentImage12);
        absentImages.add(absentImage13);
        absentImages.add(absentImage14);
        absentImages.add(absentImage15);
        absentImages.add(absentImage16);
        absentImages.add(absentImage17);
        absentImages.add(absentImage18);
        absentImages.add(absentImage19);
        absentImages.add(absentImage20);

        absentImages.add(absentImage21);
        absentImages.add(absentImage22);
        absentImages.add(absentImage23);
        absentImages.add(absentImage24);
        absentImages.add(absentImage25);
        absentImages.add(absentImage26);
        absentImages.add(absentImage27);
        absentImages.add(absentImage28);
        absentImages.add(absentImage29);
        absentImages.add(absentImage30);

        presentImages.add(presentImage1);
        presentImages.add(presentImage2);
        presentImages.add(presentImage3);
        presentImages.add(presentImage4);
        presentImages.add(presentImage5);
        presentImages.add(presentImage6);
        presentImages.add(presentImage7);
        presentImages.add(presentImage8);
        presentImages.add(presentImage9);
        presentImages.add(presentImage10);

        presentImages.add(presentImage11);
        presentImages.add(presentImage12);
        presentImages.add(presentImage13);
        presentImages.add(presentImage14);
        presentImages.add(presentImage15);
        presentImages.add(presentImage16);
        presentImages.add(presentImage17);
        presentImages.add(presentImage18);
        presentImages.add(presentImage19);
        presentImages.add(presentImage20);

        presentImages.add(presentImage21);
        presentImages.add(presentImage22);
        presentImages.add(presentImage23);
        presentImages.add(presentImage24);
        presentImages.add(presentImage25);
        presentImages.add(presentImage26);
        presentImages.add(presentImage27);
        presentImages.add(presentImage28);
        presentImages.add(presentImage29);
        presentImages.add(presentImage30);

        // Same hidden-by-default rule as for the exam and class test markers, applied through the
        // lists once they are filled.
        for(View absentImage:absentImages)
        {
            absentImage.setVisibility(View.GONE);
        }
        for(View presentImage:presentImages)
        {
            presentImage.setVisibility(View.GONE);
        }

        // Event markers follow the same sequence of bind, collect in cell order, then hide.
        eventImage1 = (ImageView) findViewById(R.id.ivEvent1);
        eventImage2 = (ImageView) findViewById(R.id.ivEvent2);
        eventImage3 = (ImageView) findViewById(R.id.ivEvent3);
        eventImage4 = (ImageView) findViewById(R.id.ivEvent4);
        eventImage5 = (ImageView) findViewById(R.id.ivEvent5);
        eventImage6 = (ImageView) findViewById(R.id.ivEvent6);
        eventImage7 = (ImageView) findViewById(R.id.ivEvent7);
        eventImage8 = (ImageView) findViewById(R.id.ivEvent8);
        eventImage9 = (ImageView) findViewById(R.id.ivEvent9);
        eventImage10 = (ImageView) findViewById(R.id.ivEvent10);
        eventImage11 = (ImageView) findViewById(R.id.ivEvent11);
        eventImage12 = (ImageView) findViewById(R.id.ivEvent12);
        eventImage13 = (ImageView) findViewById(R.id.ivEvent13);
        eventImage14 = (ImageView) findViewById(R.id.ivEvent14);
        eventImage15 = (ImageView) findViewById(R.id.ivEvent15);
        eventImage16 = (ImageView) findViewById(R.id.ivEvent16);
        eventImage17 = (ImageView) findViewById(R.id.ivEvent17);
        eventImage18 = (ImageView) findViewById(R.id.ivEvent18);
        eventImage19 = (ImageView) findViewById(R.id.ivEvent19);
        eventImage20 = (ImageView) findViewById(R.id.ivEvent20);
        eventImage21 = (ImageView) findViewById(R.id.ivEvent21);
        eventImage22 = (ImageView) findViewById(R.id.ivEvent22);
        eventImage23 = (ImageView) findViewById(R.id.ivEvent23);
        eventImage24 = (ImageView) findViewById(R.id.ivEvent24);
        eventImage25 = (ImageView) findViewById(R.id.ivEvent25);
        eventImage26 = (ImageView) findViewById(R.id.ivEvent26);
        eventImage27 = (ImageView) findViewById(R.id.ivEvent27);
        eventImage28 = (ImageView) findViewById(R.id.ivEvent28);
        eventImage29 = (ImageView) findViewById(R.id.ivEvent29);
        eventImage30 = (ImageView) findViewById(R.id.ivEvent30);

        eventImages.add(eventImage1);
        eventImages.add(eventImage2);
        eventImages.add(eventImage3);
        eventImages.add(eventImage4);
        eventImages.add(eventImage5);
        eventImages.add(eventImage6);
        eventImages.add(eventImage7);
        eventImages.add(eventImage8);
        eventImages.add(eventImage9);
        eventImages.add(eventImage10);

        eventImages.add(eventImage11);
        eventImages.add(eventImage12);
        eventImages.add(eventImage13);
        eventImages.add(eventImage14);
        eventImages.add(eventImage15);
        eventImages.add(eventImage16);
        eventImages.add(eventImage17);
        eventImages.add(eventImage18);
        eventImages.add(eventImage19);
        eventImages.add(eventImage20);

        eventImages.add(eventImage21);
        eventImages.add(eventImage22);
        eventImages.add(eventImage23);
        eventImages.add(eventImage24);
        eventImages.add(eventImage25);
        eventImages.add(eventImage26);
        eventImages.add(eventImage27);
        eventImages.add(eventImage28);
        eventImages.add(eventImage29);
        eventImages.add(eventImage30);

        for(View eventImage:eventImages)
        {
            eventImage.setVisibility(View.GONE);
        }

        // Announcement markers are bound, collected in cell order and hidden, as above.
        announcementImage1 = (ImageView) findViewById(R.id.ivAnnouncement1);
        announcementImage2 = (ImageView) findViewById(R.id.ivAnnouncement2);
        announcementImage3 = (ImageView) findViewById(R.id.ivAnnouncement3);
        announcementImage4 = (ImageView) findViewById(R.id.ivAnnouncement4);
        announcementImage5 = (ImageView) findViewById(R.id.ivAnnouncement5);
        announcementImage6 = (ImageView) findViewById(R.id.ivAnnouncement6);
        announcementImage7 = (ImageView) findViewById(R.id.ivAnnouncement7);
        announcementImage8 = (ImageView) findViewById(R.id.ivAnnouncement8);
        announcementImage9 = (ImageView) findViewById(R.id.ivAnnouncement9);
        announcementImage10 = (ImageView) findViewById(R.id.ivAnnouncement10);
        announcementImage11 = (ImageView) findViewById(R.id.ivAnnouncement11);
        announcementImage12 = (ImageView) findViewById(R.id.ivAnnouncement12);
        announcementImage13 = (ImageView) findViewById(R.id.ivAnnouncement13);
        announcementImage14 = (ImageView) findViewById(R.id.ivAnnouncement14);
        announcementImage15 = (ImageView) findViewById(R.id.ivAnnouncement15);
        announcementImage16 = (ImageView) findViewById(R.id.ivAnnouncement16);
        announcementImage17 = (ImageView) findViewById(R.id.ivAnnouncement17);
        announcementImage18 = (ImageView) findViewById(R.id.ivAnnouncement18);
        announcementImage19 = (ImageView) findViewById(R.id.ivAnnouncement19);
        announcementImage20 = (ImageView) findViewById(R.id.ivAnnouncement20);
        announcementImage21 = (ImageView) findViewById(R.id.ivAnnouncement21);
        announcementImage22 = (ImageView) findViewById(R.id.ivAnnouncement22);
        announcementImage23 = (ImageView) findViewById(R.id.ivAnnouncement23);
        announcementImage24 = (ImageView) findViewById(R.id.ivAnnouncement24);
        announcementImage25 = (ImageView) findViewById(R.id.ivAnnouncement25);
        announcementImage26 = (ImageView) findViewById(R.id.ivAnnouncement26);
        announcementImage27 = (ImageView) findViewById(R.id.ivAnnouncement27);
        announcementImage28 = (ImageView) findViewById(R.id.ivAnnouncement28);
        announcementImage29 = (ImageView) findViewById(R.id.ivAnnouncement29);
        announcementImage30 = (ImageView) findViewById(R.id.ivAnnouncement30);

        announcementImages.add(announcementImage1);
        announcementImages.add(announcementImage2);
        announcementImages.add(announcementImage3);
        announcementImages.add(announcementImage4);
        announcementImages.add(announcementImage5);
        announcementImages.add(announcementImage6);
        announcementImages.add(announcementImage7);
        announcementImages.add(announcementImage8);
        announcementImages.add(announcementImage9);
        announcementImages.add(announcementImage10);

        announcementImages.add(announcementImage11);
        announcementImages.add(announcementImage12);
        announcementImages.add(announcementImage13);
        announcementImages.add(announcementImage14);
        announcementImages.add(announcementImage15);
        announcementImages.add(announcementImage16);
        announcementImages.add(announcementImage17);
        announcementImages.add(announcementImage18);
        announcementImages.add(announcementImage19);
        announcementImages.add(announcementImage20);

        announcementImages.add(announcementImage21);
        announcementImages.add(announcementImage22);
        announcementImages.add(announcementImage23);
        announcementImages.add(announcementImage24);
        announcementImages.add(announcementImage25);
        announcementImages.add(announcementImage26);
        announcementImages.add(announcementImage27);
        announcementImages.add(announcementImage28);
        announcementImages.add(announcementImage29);
        announcementImages.add(announcementImage30);

        for(View announcementImage:announcementImages)
        {
            announcementImage.setVisibility(View.GONE);
        }
        // Classwork markers use the same sequence; mode 5 is the only mode that reveals them.
        classworkImage1 = (ImageView) findViewById(R.id.ivClasswork1);
        classworkImage2 = (ImageView) findViewById(R.id.ivClasswork2);
        classworkImage3 = (ImageView) findViewById(R.id.ivClasswork3);
        classworkImage4 = (ImageView) findViewById(R.id.ivClasswork4);
        classworkImage5 = (ImageView) findViewById(R.id.ivClasswork5);
        classworkImage6 = (ImageView) findViewById(R.id.ivClasswork6);
        classworkImage7 = (ImageView) findViewById(R.id.ivClasswork7);
        classworkImage8 = (ImageView) findViewById(R.id.ivClasswork8);
        classworkImage9 = (ImageView) findViewById(R.id.ivClasswork9);
        classworkImage10 = (ImageView) findViewById(R.id.ivClasswork10);
        classworkImage11 = (ImageView) findViewById(R.id.ivClasswork11);
        classworkImage12 = (ImageView) findViewById(R.id.ivClasswork12);
        classworkImage13 = (ImageView) findViewById(R.id.ivClasswork13);
        classworkImage14 = (ImageView) findViewById(R.id.ivClasswork14);
        classworkImage15 = (ImageView) findViewById(R.id.ivClasswork15);
        classworkImage16 = (ImageView) findViewById(R.id.ivClasswork16);
        classworkImage17 = (ImageView) findViewById(R.id.ivClasswork17);
        classworkImage18 = (ImageView) findViewById(R.id.ivClasswork18);
        classworkImage19 = (ImageView) findViewById(R.id.ivClasswork19);
        classworkImage20 = (ImageView) findViewById(R.id.ivClasswork20);
        classworkImage21 = (ImageView) findViewById(R.id.ivClasswork21);
        classworkImage22 = (ImageView) findViewById(R.id.ivClasswork22);
        classworkImage23 = (ImageView) findViewById(R.id.ivClasswork23);
        classworkImage24 = (ImageView) findViewById(R.id.ivClasswork24);
        classworkImage25 = (ImageView) findViewById(R.id.ivClasswork25);
        classworkImage26 = (ImageView) findViewById(R.id.ivClasswork26);
        classworkImage27 = (ImageView) findViewById(R.id.ivClasswork27);
        classworkImage28 = (ImageView) findViewById(R.id.ivClasswork28);
        classworkImage29 = (ImageView) findViewById(R.id.ivClasswork29);
        classworkImage30 = (ImageView) findViewById(R.id.ivClasswork30);

        classworkImages.add(classworkImage1);
        classworkImages.add(classworkImage2);
        classworkImages.add(classworkImage3);
        classworkImages.add(classworkImage4);
        classworkImages.add(classworkImage5);
        classworkImages.add(classworkImage6);
        classworkImages.add(classworkImage7);
        classworkImages.add(classworkImage8);
        classworkImages.add(classworkImage9);
        classworkImages.add(classworkImage10);

        classworkImages.add(classworkImage11);
        classworkImages.add(classworkImage12);
        classworkImages.add(classworkImage13);
        classworkImages.add(classworkImage14);
        classworkImages.add(classworkImage15);
        classworkImages.add(classworkImage16);
        classworkImages.add(classworkImage17);
        classworkImages.add(classworkImage18);
        classworkImages.add(classworkImage19);
        classworkImages.add(classworkImage20);

        classworkImages.add(classworkImage21);
        classworkImages.add(classworkImage22);
        classworkImages.add(classworkImage23);
        classworkImages.add(classworkImage24);
        classworkImages.add(classworkImage25);
        classworkImages.add(classworkImage26);
        classworkImages.add(classworkImage27);
        classworkImages.add(classworkImage28);
        classworkImages.add(classworkImage29);
        classworkImages.add(classworkImage30);

        for(View classworkImage:classworkImages)
        {
            classworkImage.setVisibility(View.GONE);
        }

        // Day panels carry no marker state. They are collected only so onCreate can attach the
        // click listener to all 30 of them.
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

        // Day boxes hold the labels whose text onClick checks and forwards. They are bound after
        // the panels but listed in the same cell order.
        dayBox1=(TextView)findViewById(R.id.dayBox1);
        dayBox2=(TextView)findViewById(R.id.dayBox2);
        dayBox3=(TextView)findViewById(R.id.dayBox3);
        dayBox4=(TextView)findViewById(R.id.dayBox4);
        dayBox5=(TextView)findViewById(R.id.dayBox5);

        dayBox6=(TextView)findViewById(R.id.dayBox6);
        dayBox7=(TextView)findViewById(R.id.dayBox7);
        dayBox8=(TextView)findViewById(R.id.dayBox8);
        dayBox9=(TextView)findViewById(R.id.dayBox9);
        dayBox10=(TextView)findViewById(R.id.dayBox10);

        dayBox11=(TextView)findViewById(R.id.dayBox11);
        dayBox12=(TextView)findViewById(R.id.dayBox12);
        dayBox13=(TextView)findViewById(R.id.dayBox13);
        dayBox14=(TextView)findViewById(R.id.dayBox14);
        dayBox15=(TextView)findViewById(R.id.dayBox15);

        dayBox16=(TextView)findViewById(R.id.dayBox16);
        dayBox17=(TextView)findViewById(R.id.dayBox17);
        dayBox18=(TextView)findViewById(R.id.dayBox18);
        dayBox19=(TextView)findViewById(R.id.dayBox19);
        dayBox20=(TextView)findViewById(R.id.dayBox20);

        dayBox21=(TextView)findViewById(R.id.dayBox21);
        dayBox22=(TextView)findViewById(R.id.dayBox22);
        dayBox23=(TextView)findViewById(R.id.dayBox23);
        dayBox24=(TextView)findViewById(R.id.dayBox24);
        dayBox25=(TextView)findViewById(R.id.dayBox25);

        dayBox26=(TextView)findViewById(R.id.dayBox26);
        dayBox27=(TextView)findViewById(R.id.dayBox27);
        dayBox28=(TextView)findViewById(R.id.dayBox28);
        dayBox29=(TextView)findViewById(R.id.dayBox29);
        dayBox30=(TextView)findViewById(R.id.dayBox30);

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

        // The two month arrows belong to no list; onCreate hides the previous one and wires the
        // next one.
        previousMonthButton = (ImageView) findViewById(R.id.id_previousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);
    }

    /**
     * Handles a tap on any day panel. It maps the panel to its cell from the digits in its
     * resource entry name and ignores cells whose day box is empty. Outside mode 2 it opens the
     * per-day screen with the student's ids, the fixed month, the day text, and the current mode
     * and exam type.
     */
    @Override
    public void onClick(View v) {

        // getResourceEntryName returns the id's name without package or type, for example
        // llDayPanel12 for the twelfth panel.
        String dayPanelName = getResources().getResourceEntryName(v.getId());
        // Removes every character that is neither a digit nor a dot, so llDayPanel12 becomes 12.
        // Only the panels registered in onCreate reach here, and each of their names ends in its
        // cell number.
        String dayBoxOrder = dayPanelName.replaceAll("[^\\d.]", "");
        String dayBoxName = getResources().getResourceEntryName(v.getId());

        // The parsed number is one-based, hence the minus one: 12 reads dayBoxes index 11. A box
        // whose text is empty counts as no day, and the tap does nothing.
        if(!(((TextView)dayBoxes.get(Integer.parseInt(dayBoxOrder)-1)).getText().toString().equals("")))
        {
            // The same three preference values and key format that onCreate uses for the database
            // path. Each value defaults to an empty string when it is not stored.
            SharedPreferences sharedPreferences = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
            String studentClass = sharedPreferences.getString("studentclass", "");
            String studentSection = sharedPreferences.getString("studentsection", "");
            String studentRoll = sharedPreferences.getString("studentroll", "");
            // Joins s_ with class, section and roll, separated by underscores. For class 5,
            // section A and roll 12 this gives s_5_A_12.
            String calendarID = "s_" + studentClass + "_" + studentSection + "_" + studentRoll;
            // The day sent on is the box's displayed text, not the parsed cell number.
            String calendarDay = ((TextView)dayBoxes.get(Integer.parseInt(dayBoxOrder)-1)).getText().toString();

            // The Intent is built in every mode, but it is started only when the mode check below
            // passes.
            Intent calendarDayIntent = new Intent(this, CalendarDayonlyView_forParent.class);

            // Days are not opened in the absent/present mode
            if(timeMode!=2)
            {
                // Extras are matched by their exact key strings, so renaming any key here,
                // Caldar_Day included, needs the same change wherever they are read.
                calendarDayIntent.putExtra("Calendar_class", studentClass);
                calendarDayIntent.putExtra("Calendar_section", studentSection);
                calendarDayIntent.putExtra("Calendar_ID", calendarID);
                // The month is sent as the fixed word november. The database node read in onCreate
                // names the year as well.
                calendarDayIntent.putExtra("Calendar_Month","november");
                calendarDayIntent.putExtra("Caldar_Day",calendarDay);
                // timeMode and examTypeCode go out as ints, so they must be read back as ints to
                // recover these values.
                calendarDayIntent.putExtra("time",timeMode);
                calendarDayIntent.putExtra("examType",examTypeCode);
                // startActivity leaves this screen on the back stack, unlike the next-month arrow,
                // which finishes it.
                startActivity(calendarDayIntent);
            }
        }
    }

    /**
     * Sets up the screen in a fixed order: layout, mode extras, view binding, one asynchronous
     * database read, then click wiring. The read call returns at once and its callback runs later.
     * The day panels and the arrow therefore work before any marker has been revealed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, whose findViewById calls search this layout.
        setContentView(R.layout.activity_attendancefor_parent_a1__november);

        // Both extras default to 0 when absent. That leaves every marker hidden but still lets
        // taps through to the day screen, because 0 is not mode 2.
        int timeModeExtra = getIntent().getIntExtra("time",0);
        timeMode = timeModeExtra;

        int examTypeCodeExtra = getIntent().getIntExtra("examType",0);
        examTypeCode=examTypeCodeExtra;

        // Runs after timeMode and examTypeCode are set, although bindViews does not read them.
        // What matters is that the lists are filled before the callback or a click can index them.
        bindViews();


        // The three student fields come from the preferences file named by
        // Parent_authentication.preferencesName, and each defaults to an empty string when unset.
        SharedPreferences sharedPreferences = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
        String studentClass=sharedPreferences.getString("studentclass","");
        String studentSection=sharedPreferences.getString("studentsection","");
        String studentRoll=sharedPreferences.getString("studentroll","");
        // Same key format as in onClick. It names the student's node under class and section,
        // below which the calendar is read.
        String databaseUser="s_"+studentClass+"_"+studentSection+"_"+studentRoll;

        FirebaseDatabase database = FirebaseDatabase.getInstance(AppState.databaseUrl);
        DatabaseReference myRef = database.getReference();

        // addListenerForSingleValueEvent delivers the node's value once and then drops the
        // listener, so later database changes do not update this screen. The node name fixes both
        // the month and the year.
        myRef.child(AppState.databaseRootName).child("r_student").child(studentClass).child(studentSection).child(databaseUser).child("calendar").child("november2017").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each child of the november2017 node is one entry. They are taken in the order
                // the snapshot returns them, and that position, not the child's key, picks the
                // cell.
                for(DataSnapshot singleDate: dataSnapshot.getChildren())
                {
                    // Each child's value is converted to a long before it is appended, so
                    // entryCodes holds numbers the digit arithmetic below can divide.
                    long entry = singleDate.getValue(long.class);
                    entryCodes.add(entry);
                }
                // Each code holds one digit per mode; the digit for the current mode is shifted to the end
                for(int i=0;i<entryCodes.size();i++)
                {
                    // Runs timeMode - 1 times, so mode 1 reads the last digit unchanged and mode 3
                    // drops two digits. For a stored code of 21211, mode 3 gives 2121 and then
                    // 212, and 212 % 10 is 2, which mode 3 ignores. Mode 2 stops at 2121, whose
                    // last digit 1 reveals an absent marker.
                    for(int j=1;j<timeMode;j++)
                    {
                        // The reduced value replaces the stored one in entryCodes, so once this
                        // loop runs the list no longer holds the original codes.
                        entryCodes.set(i,entryCodes.get(i)/10);
                    }


                    // At most one of the five mode blocks runs for an entry, because each tests a
                    // different value of timeMode.
                    if(timeMode==1) {
                        // The switch takes the last digit left after the shifting. The cast to int
                        // keeps the value, since a long taken % 10 always fits in an int.
                        switch ((int) (entryCodes.get(i) % 10)) {

                            case 1:
                                // A digit of 1 shows a class test marker only when the screen was
                                // opened with exam type 1; otherwise the day stays blank in this
                                // mode.
                                if (examTypeCode ==1) {
                                    classtestImages.get(i).setVisibility(View.VISIBLE);
                                }
                                break;

                            case 2:
                                // A digit of 2 shows an exam marker only for exam type 2. Digits 0
                                // and 3 to 9 show nothing in mode 1.
                                if (examTypeCode ==2) {
                                    examImages.get(i).setVisibility(View.VISIBLE);
                                }

                                break;

                            default:
                                break;

                        }
                    }

                    // Mode 2 shows a marker for every day whose digit is 1 or 2, with no further
                    // filter; any other digit leaves the cell blank.
                    if(timeMode==2) {
                        switch ((int) (entryCodes.get(i) % 10)) {

                            case 1:
                                absentImages.get(i).setVisibility(View.VISIBLE);
                                break;

                            case 2:
                                presentImages.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;

                        }
                    }
                    // Modes 3, 4 and 5 share one pattern: a digit of 1 reveals that mode's marker
                    // at the entry's position, and every other digit shows nothing.
                    if(timeMode==3) {
                        switch ((int) (entryCodes.get(i) % 10)) {

                            case 1:
                                eventImages.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;

                        }
                    }
                    // Mode 4 reveals announcement markers.
                    if(timeMode==4) {
                        switch ((int) (entryCodes.get(i) % 10)) {

                            case 1:
                                announcementImages.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;

                        }
                    }

                    // Mode 5 reveals classwork markers.
                    if(timeMode==5) {
                        switch ((int) (entryCodes.get(i) % 10)) {

                            case 1:
                                classworkImages.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;

                        }
                    }
                }
            }

            // A failed or denied read shows the error message. Every marker stays hidden as
            // bindViews left it, and the days remain clickable.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(AttendanceforParent_a1_November.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Registers this activity as the listener for all 30 panels. This runs without waiting for
        // the read, so taps already work while the data is still loading.
        for(View dayPanel:dayPanels)
        {
            dayPanel.setOnClickListener(this);
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so the surrounding views keep their
        // positions. No earlier month can be reached from this screen.
        previousMonthButton.setVisibility(View.INVISIBLE);
        // The next-month handler forwards both mode values, so December opens in the same mode and
        // with the same exam type.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target class is fixed, so this screen links only forward to December.
                Intent nextMonth = new Intent(AttendanceforParent_a1_November.this, AttendanceforParent_b1_December.class);

                // Uses the same time and examType keys this activity reads in onCreate, so the
                // mode carries from one month screen to the next.
                nextMonth.putExtra("time",timeMode);
                nextMonth.putExtra("examType",examTypeCode);

                startActivity(nextMonth);
                // finish removes November from the back stack, so pressing back from December does
                // not return here.
                finish();
            }
        });
    }
}
