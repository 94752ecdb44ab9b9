/*
 * Shows one month as a grid of 31 day cells, each made of a day panel, a day label and seven kinds
 * of marker icons. onCreate inflates the layout, reads two integer extras and then calls
 * bindViews. bindViews looks up every cell view by id, hides all marker icons, and collects each
 * kind into an ordered list where the index is the day number minus one. The previous and next
 * arrows start the neighbouring month screens, pass them the same two extras and close this one,
 * so those two values travel unchanged from month to month. bindViews must run after
 * setContentView, and the arrow handlers must be attached after bindViews.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Each instance is one month screen. Its state is the two values read from the launching intent
 * plus the per-day view fields and lists that bindViews fills once per creation.
 */
public class AttendanceforParent_n1_December2018 extends AppCompatActivity {

    ArrayList<Long> timeStamps=new ArrayList<>();
    /**
     * examIcons through classworkIcons each hold 31 entries in day order once bindViews finishes,
     * so examIcons.get(14) is the exam icon of day 15. They are typed as View so one loop can
     * change visibility whatever the concrete widget class. Before bindViews runs they are empty,
     * and any lookup by index would throw IndexOutOfBoundsException.
     */
    ArrayList<View> examIcons=new ArrayList<>();
    ArrayList<View> classTestIcons=new ArrayList<>();
    ArrayList<View> absentIcons=new ArrayList<>();
    ArrayList<View> presentIcons=new ArrayList<>();
    ArrayList<View> eventIcons=new ArrayList<>();
    ArrayList<View> announcementIcons=new ArrayList<>();
    ArrayList<View> classworkIcons=new ArrayList<>();
    /**
     * dayPanels holds the LinearLayout containers and dayBoxes the TextView labels for days 1 to
     * 31, filled in the same order as the icon lists. Unlike the icon lists, bindViews leaves
     * their visibility exactly as the layout declares it.
     */
    ArrayList<View> dayPanels=new ArrayList<>();
    ArrayList<View> dayBoxes=new ArrayList<>();
    /**
     * Holds the "time" extra, or 0 when the launching intent carries none. This class does not
     * interpret the value; it only forwards it to the neighbouring month screen from either arrow
     * handler.
     */
    int selectedTime=0;
    /**
     * Holds the "examType" extra, defaulting to 0 in the same way as selectedTime. Like
     * selectedTime, it is only passed on, under the same key, when an arrow is tapped.
     */
    int selectedExamType=0;


    /**
     * One field per day for the exam marker, numbered 1 to 31 to match the layout ids ivExam1 to
     * ivExam31. The fields stay null until bindViews assigns them, and afterwards examIcons gives
     * indexed access to the same objects.
     */
    ImageView examIcon1,examIcon2,examIcon3,examIcon4,examIcon5,examIcon6,examIcon7,examIcon8;
    ImageView examIcon9,examIcon10,examIcon11,examIcon12,examIcon13,examIcon14,examIcon15,examIcon16;
    ImageView examIcon17,examIcon18,examIcon19,examIcon20,examIcon21,examIcon22,examIcon23,examIcon24;
    ImageView examIcon25,examIcon26,examIcon27,examIcon28,examIcon29,examIcon30,examIcon31;

    /**
     * Class test markers for days 1 to 31, bound to ivClasstest1 to ivClasstest31 and mirrored in
     * classTestIcons at index day minus one.
     */
    ImageView classTestIcon1,classTestIcon2,classTestIcon3,classTestIcon4,classTestIcon5,classTestIcon6,classTestIcon7,classTestIcon8;
    ImageView classTestIcon9,classTestIcon10,classTestIcon11,classTestIcon12,classTestIcon13,classTestIcon14,classTestIcon15,classTestIcon16;
    ImageView classTestIcon17,classTestIcon18,classTestIcon19,classTestIcon20,classTestIcon21,classTestIcon22,classTestIcon23,classTestIcon24;
    ImageView classTestIcon25,classTestIcon26,classTestIcon27,classTestIcon28,classTestIcon29,classTestIcon30,classTestIcon31;

    /**
     * Absent markers for days 1 to 31, bound to ivAbsent1 to ivAbsent31. Together with the present
     * markers below, they form the per-day attendance pair, and bindViews starts both hidden.
     */
    ImageView absentIcon1,absentIcon2,absentIcon3,absentIcon4,absentIcon5,absentIcon6,absentIcon7,absentIcon8;
    ImageView absentIcon9,absentIcon10,absentIcon11,absentIcon12,absentIcon13,absentIcon14,absentIcon15,absentIcon16;
    ImageView absentIcon17,absentIcon18,absentIcon19,absentIcon20,absentIcon21,absentIcon22,absentIcon23,absentIcon24;
    ImageView absentIcon25,absentIcon26,absentIcon27,absentIcon28,absentIcon29,absentIcon30,absentIcon31;

    /**
     * Present markers for days 1 to 31, bound to ivPresent1 to ivPresent31 and mirrored in
     * presentIcons.
     */
    ImageView presentIcon1,presentIcon2,presentIcon3,presentIcon4,presentIcon5,presentIcon6,presentIcon7,presentIcon8;
    ImageView presentIcon9,presentIcon10,presentIcon11,presentIcon12,presentIcon13,presentIcon14,presentIcon15,presentIcon16;
    ImageView presentIcon17,presentIcon18,presentIcon19,presentIcon20,presentIcon21,presentIcon22,presentIcon23,presentIcon24;
    ImageView presentIcon25,presentIcon26,presentIcon27,presentIcon28,presentIcon29,presentIcon30,presentIcon31;

    /**
     * Event markers for days 1 to 31, bound to ivEvent1 to ivEvent31 and mirrored in eventIcons.
     */
    ImageView eventIcon1,eventIcon2,eventIcon3,eventIcon4,eventIcon5,eventIcon6,eventIcon7,eventIcon8;
    ImageView eventIcon9,eventIcon10,eventIcon11,eventIcon12,eventIcon13,eventIcon14,eventIcon15,eventIcon16;
    ImageView eventIcon17,eventIcon18,eventIcon19,eventIcon20,eventIcon21,eventIcon22,eventIcon23,eventIcon24;
    ImageView eventIcon25,eventIcon26,eventIcon27,eventIcon28,eventIcon29,eventIcon30,eventIcon31;

    /**
     * Announcement markers for days 1 to 31, bound to ivAnnouncement1 to ivAnnouncement31 and
     * mirrored in announcementIcons.
     */
    ImageView announcementIcon1,announcementIcon2,announcementIcon3,announcementIcon4,announcementIcon5,announcementIcon6,announcementIcon7,announcementIcon8;
    ImageView announcementIcon9,announcementIcon10,announcementIcon11,announcementIcon12,announcementIcon13,announcementIcon14,announcementIcon15,announcementIcon16;
    ImageView announcementIcon17,announcementIcon18,announcementIcon19,announcementIcon20,announcementIcon21,announcementIcon22,announcementIcon23,announcementIcon24;
    ImageView announcementIcon25,announcementIcon26,announcementIcon27,announcementIcon28,announcementIcon29,announcementIcon30,announcementIcon31;

    /**
     * Classwork markers for days 1 to 31, bound to ivClasswork1 to ivClasswork31 and mirrored in
     * classworkIcons.
     */
    ImageView classworkIcon1,classworkIcon2,classworkIcon3,classworkIcon4,classworkIcon5,classworkIcon6,classworkIcon7,classworkIcon8;
    ImageView classworkIcon9,classworkIcon10,classworkIcon11,classworkIcon12,classworkIcon13,classworkIcon14,classworkIcon15,classworkIcon16;
    ImageView classworkIcon17,classworkIcon18,classworkIcon19,classworkIcon20,classworkIcon21,classworkIcon22,classworkIcon23,classworkIcon24;
    ImageView classworkIcon25,classworkIcon26,classworkIcon27,classworkIcon28,classworkIcon29,classworkIcon30,classworkIcon31;

    /**
     * Per-day container layouts bound to llDayPanel1 to llDayPanel31. They are declared as
     * LinearLayout, so the layout must define those ids with that type or the cast in bindViews
     * fails.
     */
    LinearLayout dayPanel1,dayPanel2,dayPanel3,dayPanel4,dayPanel5,dayPanel6,dayPanel7,dayPanel8;
    LinearLayout dayPanel9,dayPanel10,dayPanel11,dayPanel12,dayPanel13,dayPanel14,dayPanel15,dayPanel16;
    LinearLayout dayPanel17,dayPanel18,dayPanel19,dayPanel20,dayPanel21,dayPanel22,dayPanel23,dayPanel24;
    LinearLayout dayPanel25,dayPanel26,dayPanel27,dayPanel28,dayPanel29,dayPanel30,dayPanel31;

    /**
     * Per-day labels bound to dayBox1 to dayBox31. Nothing in this class sets their text, so what
     * they show comes from the layout.
     */
    TextView dayBox1,dayBox2,dayBox3,dayBox4,dayBox5,dayBox6,dayBox7,dayBox8;
    TextView dayBox9,dayBox10,dayBox11,dayBox12,dayBox13,dayBox14,dayBox15,dayBox16;
    TextView dayBox17,dayBox18,dayBox19,dayBox20,dayBox21,dayBox22,dayBox23,dayBox24;
    TextView dayBox25,dayBox26,dayBox27,dayBox28,dayBox29,dayBox30,dayBox31;

    /**
     * The two arrow images that switch months. onCreate attaches click handlers to them, so they
     * must already be bound; called on a null field, setOnClickListener would throw
     * NullPointerException.
     */
    ImageView previousMonthButton,nextMonthButton;

    /**
     * Looks up 279 day-cell views (seven icon kinds, panels and labels, 31 of each) plus the two
     * arrows. It hides every one of the 217 marker icons and fills the nine lists in day order. It
     * has to run after setContentView, because findViewById searches the current content view;
     * called earlier, it returns null and the first setVisibility call throws. A second call would
     * append another 31 references to each list, giving size 62 with day n at both index n-1 and
     * n+30.
     */
    private void bindViews(){

        // Each cast assumes the layout declares the view under that id as an ImageView, and a
        // mismatch throws ClassCastException here. An id absent from this layout leaves the field
        // null, which then fails at the hide step below.
        examIcon1= (ImageView) findViewById(R.id.ivExam1);
        examIcon2= (ImageView) findViewById(R.id.ivExam2);
        examIcon3= (ImageView) findViewById(R.id.ivExam3);
        examIcon4= (ImageView) findViewById(R.id.ivExam4);
        examIcon5= (ImageView) findViewById(R.id.ivExam5);
        examIcon6= (ImageView) findViewById(R.id.ivExam6);
        examIcon7= (ImageView) findViewById(R.id.ivExam7);
        examIcon8= (ImageView) findViewById(R.id.ivExam8);
        examIcon9= (ImageView) findViewById(R.id.ivExam9);
        examIcon10= (ImageView) findViewById(R.id.ivExam10);
        examIcon11= (ImageView) findViewById(R.id.ivExam11);
        examIcon12= (ImageView) findViewById(R.id.ivExam12);
        examIcon13= (ImageView) findViewById(R.id.ivExam13);
        examIcon14= (ImageView) findViewById(R.id.ivExam14);
        examIcon15= (ImageView) findViewById(R.id.ivExam15);
        examIcon16= (ImageView) findViewById(R.id.ivExam16);
        examIcon17= (ImageView) findViewById(R.id.ivExam17);
        examIcon18= (ImageView) findViewById(R.id.ivExam18);
        examIcon19= (ImageView) findViewById(R.id.ivExam19);
        examIcon20= (ImageView) findViewById(R.id.ivExam20);
        examIcon21= (ImageView) findViewById(R.id.ivExam21);
        examIcon22= (ImageView) findViewById(R.id.ivExam22);
        examIcon23= (ImageView) findViewById(R.id.ivExam23);
        examIcon24= (ImageView) findViewById(R.id.ivExam24);
        examIcon25= (ImageView) findViewById(R.id.ivExam25);
        examIcon26= (ImageView) findViewById(R.id.ivExam26);
        examIcon27= (ImageView) findViewById(R.id.ivExam27);
        examIcon28= (ImageView) findViewById(R.id.ivExam28);
        examIcon29= (ImageView) findViewById(R.id.ivExam29);
        examIcon30= (ImageView) findViewById(R.id.ivExam30);
        examIcon31= (ImageView) findViewById(R.id.ivExam31);

        // Class test icons are bound next. Like the exam icons, they are hidden one by one right
        // after lookup, before either list is filled; the later kinds are instead hidden by
        // looping over their lists.
        classTestIcon1= (ImageView) findViewById(R.id.ivClasstest1);
        classTestIcon2= (ImageView) findViewById(R.id.ivClasstest2);
        classTestIcon3= (ImageView) findViewById(R.id.ivClasstest3);
        classTestIcon4= (ImageView) findViewById(R.id.ivClasstest4);
        classTestIcon5= (ImageView) findViewById(R.id.ivClasstest5);
        classTestIcon6= (ImageView) findViewById(R.id.ivClasstest6);
        classTestIcon7= (ImageView) findViewById(R.id.ivClasstest7);
        classTestIcon8= (ImageView) findViewById(R.id.ivClasstest8);
        classTestIcon9= (ImageView) findViewById(R.id.ivClasstest9);
        classTestIcon10= (ImageView) findViewById(R.id.ivClasstest10);
        classTestIcon11= (ImageView) findViewById(R.id.ivClasstest11);
        classTestIcon12= (ImageView) findViewById(R.id.ivClasstest12);
        classTestIcon13= (ImageView) findViewById(R.id.ivClasstest13);
        classTestIcon14= (ImageView) findViewById(R.id.ivClasstest14);
        classTestIcon15= (ImageView) findViewById(R.id.ivClasstest15);
        classTestIcon16= (ImageView) findViewById(R.id.ivClasstest16);
        classTestIcon17= (ImageView) findViewById(R.id.ivClasstest17);
        classTestIcon18= (ImageView) findViewById(R.id.ivClasstest18);
        classTestIcon19= (ImageView) findViewById(R.id.ivClasstest19);
        classTestIcon20= (ImageView) findViewById(R.id.ivClasstest20);
        classTestIcon21= (ImageView) findViewById(R.id.ivClasstest21);
        classTestIcon22= (ImageView) findViewById(R.id.ivClasstest22);
        classTestIcon23= (ImageView) findViewById(R.id.ivClasstest23);
        classTestIcon24= (ImageView) findViewById(R.id.ivClasstest24);
        classTestIcon25= (ImageView) findViewById(R.id.ivClasstest25);
        classTestIcon26= (ImageView) findViewById(R.id.ivClasstest26);
        classTestIcon27= (ImageView) findViewById(R.id.ivClasstest27);
        classTestIcon28= (ImageView) findViewById(R.id.ivClasstest28);
        classTestIcon29= (ImageView) findViewById(R.id.ivClasstest29);
        classTestIcon30= (ImageView) findViewById(R.id.ivClasstest30);
        classTestIcon31= (ImageView) findViewById(R.id.ivClasstest31);

        // GONE, unlike INVISIBLE, removes the icon from layout measurement, so a day with no
        // markers collapses to its panel and label instead of reserving empty icon slots.
        // ImageView.GONE is the constant inherited from View and has the same value as View.GONE
        // used in the loops below.
        classTestIcon1.setVisibility(ImageView.GONE);
        classTestIcon2.setVisibility(ImageView.GONE);
        classTestIcon3.setVisibility(ImageView.GONE);
        classTestIcon4.setVisibility(ImageView.GONE);
        classTestIcon5.setVisibility(ImageView.GONE);
        classTestIcon6.setVisibility(ImageView.GONE);
        classTestIcon7.setVisibility(ImageView.GONE);
        classTestIcon8.setVisibility(ImageView.GONE);
        classTestIcon9.setVisibility(ImageView.GONE);
        classTestIcon10.setVisibility(ImageView.GONE);
        classTestIcon11.setVisibility(ImageView.GONE);
        classTestIcon12.setVisibility(ImageView.GONE);
        classTestIcon13.setVisibility(ImageView.GONE);
        classTestIcon14.setVisibility(ImageView.GONE);
        classTestIcon15.setVisibility(ImageView.GONE);
        classTestIcon16.setVisibility(ImageView.GONE);
        classTestIcon17.setVisibility(ImageView.GONE);
        classTestIcon18.setVisibility(ImageView.GONE);
        classTestIcon19.setVisibility(ImageView.GONE);
        classTestIcon20.setVisibility(ImageView.GONE);
        classTestIcon21.setVisibility(ImageView.GONE);
        classTestIcon22.setVisibility(ImageView.GONE);
        classTestIcon23.setVisibility(ImageView.GONE);
        classTestIcon24.setVisibility(ImageView.GONE);
        classTestIcon25.setVisibility(ImageView.GONE);
        classTestIcon26.setVisibility(ImageView.GONE);
        classTestIcon27.setVisibility(ImageView.GONE);
        classTestIcon28.setVisibility(ImageView.GONE);
        classTestIcon29.setVisibility(ImageView.GONE);
        classTestIcon30.setVisibility(ImageView.GONE);
        classTestIcon31.setVisibility(ImageView.GONE);

        // Exam icons get the same treatment. After this block all 62 class test and exam icons are
        // GONE, and any marker meant to appear on a given day has to be set back to VISIBLE
        // afterwards.
        examIcon1.setVisibility(ImageView.GONE);
        examIcon2.setVisibility(ImageView.GONE);
        examIcon3.setVisibility(ImageView.GONE);
        examIcon4.setVisibility(ImageView.GONE);
        examIcon5.setVisibility(ImageView.GONE);
        examIcon6.setVisibility(ImageView.GONE);
        examIcon7.setVisibility(ImageView.GONE);
        examIcon8.setVisibility(ImageView.GONE);
        examIcon9.setVisibility(ImageView.GONE);
        examIcon10.setVisibility(ImageView.GONE);
        examIcon11.setVisibility(ImageView.GONE);
        examIcon12.setVisibility(ImageView.GONE);
        examIcon13.setVisibility(ImageView.GONE);
        examIcon14.setVisibility(ImageView.GONE);
        examIcon15.setVisibility(ImageView.GONE);
        examIcon16.setVisibility(ImageView.GONE);
        examIcon17.setVisibility(ImageView.GONE);
        examIcon18.setVisibility(ImageView.GONE);
        examIcon19.setVisibility(ImageView.GONE);
        examIcon20.setVisibility(ImageView.GONE);
        examIcon21.setVisibility(ImageView.GONE);
        examIcon22.setVisibility(ImageView.GONE);
        examIcon23.setVisibility(ImageView.GONE);
        examIcon24.setVisibility(ImageView.GONE);
        examIcon25.setVisibility(ImageView.GONE);
        examIcon26.setVisibility(ImageView.GONE);
        examIcon27.setVisibility(ImageView.GONE);
        examIcon28.setVisibility(ImageView.GONE);
        examIcon29.setVisibility(ImageView.GONE);
        examIcon30.setVisibility(ImageView.GONE);
        examIcon31.setVisibility(ImageView.GONE);


        // Absent icons are only looked up here. They are hidden later, by a loop over absentIcons
        // that runs once the list is filled.
        absentIcon1= (ImageView) findViewById(R.id.ivAbsent1);
        absentIcon2= (ImageView) findViewById(R.id.ivAbsent2);
        absentIcon3= (ImageView) findViewById(R.id.ivAbsent3);
        absentIcon4= (ImageView) findViewById(R.id.ivAbsent4);
        absentIcon5= (ImageView) findViewById(R.id.ivAbsent5);
        absentIcon6= (ImageView) findViewById(R.id.ivAbsent6);
        absentIcon7= (ImageView) findViewById(R.id.ivAbsent7);
        absentIcon8= (ImageView) findViewById(R.id.ivAbsent8);
        absentIcon9= (ImageView) findViewById(R.id.ivAbsent9);
        absentIcon10= (ImageView) findViewById(R.id.ivAbsent10);
        absentIcon11= (ImageView) findViewById(R.id.ivAbsent11);
        absentIcon12= (ImageView) findViewById(R.id.ivAbsent12);
        absentIcon13= (ImageView) findViewById(R.id.ivAbsent13);
        absentIcon14= (ImageView) findViewById(R.id.ivAbsent14);
        absentIcon15= (ImageView) findViewById(R.id.ivAbsent15);
        absentIcon16= (ImageView) findViewById(R.id.ivAbsent16);
        absentIcon17= (ImageView) findViewById(R.id.ivAbsent17);
        absentIcon18= (ImageView) findViewById(R.id.ivAbsent18);
        absentIcon19= (ImageView) findViewById(R.id.ivAbsent19);
        absentIcon20= (ImageView) findViewById(R.id.ivAbsent20);
        absentIcon21= (ImageView) findViewById(R.id.ivAbsent21);
        absentIcon22= (ImageView) findViewById(R.id.ivAbsent22);
        absentIcon23= (ImageView) findViewById(R.id.ivAbsent23);
        absentIcon24= (ImageView) findViewById(R.id.ivAbsent24);
        absentIcon25= (ImageView) findViewById(R.id.ivAbsent25);
        absentIcon26= (ImageView) findViewById(R.id.ivAbsent26);
        absentIcon27= (ImageView) findViewById(R.id.ivAbsent27);
        absentIcon28= (ImageView) findViewById(R.id.ivAbsent28);
        absentIcon29= (ImageView) findViewById(R.id.ivAbsent29);
        absentIcon30= (ImageView) findViewById(R.id.ivAbsent30);
        absentIcon31= (ImageView) findViewById(R.id.ivAbsent31);

        // Present icons follow the same pattern as absent icons: looked up now, hidden after
        // presentIcons is filled.
        presentIcon1= (ImageView) findViewById(R.id.ivPresent1);
        presentIcon2= (ImageView) findViewById(R.id.ivPresent2);
        presentIcon3= (ImageView) findViewById(R.id.ivPresent3);
        presentIcon4= (ImageView) findViewById(R.id.ivPresent4);
        presentIcon5= (ImageView) findViewById(R.id.ivPresent5);
        presentIcon6= (ImageView) findViewById(R.id.ivPresent6);
        presentIcon7= (ImageView) findViewById(R.id.ivPresent7);
        presentIcon8= (ImageView) findViewById(R.id.ivPresent8);
        presentIcon9= (ImageView) findViewById(R.id.ivPresent9);
        presentIcon10= (ImageView) findViewById(R.id.ivPresent10);
        presentIcon11= (ImageView) findViewById(R.id.ivPresent11);
        presentIcon12= (ImageView) findViewById(R.id.ivPresent12);
        presentIcon13= (ImageView) findViewById(R.id.ivPresent13);
        presentIcon14= (ImageView) findViewById(R.id.ivPresent14);
        presentIcon15= (ImageView) findViewById(R.id.ivPresent15);
        presentIcon16= (ImageView) findViewById(R.id.ivPresent16);
        presentIcon17= (ImageView) findViewById(R.id.ivPresent17);
        presentIcon18= (ImageView) findViewById(R.id.ivPresent18);
        presentIcon19= (ImageView) findViewById(R.id.ivPresent19);
        presentIcon20= (ImageView) findViewById(R.id.ivPresent20);
        presentIcon21= (ImageView) findViewById(R.id.ivPresent21);
        presentIcon22= (ImageView) findViewById(R.id.ivPresent22);
        presentIcon23= (ImageView) findViewById(R.id.ivPresent23);
        presentIcon24= (ImageView) findViewById(R.id.ivPresent24);
        presentIcon25= (ImageView) findViewById(R.id.ivPresent25);
        presentIcon26= (ImageView) findViewById(R.id.ivPresent26);
        presentIcon27= (ImageView) findViewById(R.id.ivPresent27);
        presentIcon28= (ImageView) findViewById(R.id.ivPresent28);
        presentIcon29= (ImageView) findViewById(R.id.ivPresent29);
        presentIcon30= (ImageView) findViewById(R.id.ivPresent30);
        presentIcon31= (ImageView) findViewById(R.id.ivPresent31);

        // The add order defines the index mapping: examIcon1 goes in first, so index 0 is day 1
        // and index 30 is day 31. Reordering these calls would put markers on the wrong day for
        // any code that walks the list by index.
        examIcons.add(examIcon1); examIcons.add(examIcon2); examIcons.add(examIcon3); examIcons.add(examIcon4);examIcons.add(examIcon5);examIcons.add(examIcon6);examIcons.add(examIcon7);
        examIcons.add(examIcon8);examIcons.add(examIcon9);examIcons.add(examIcon10);examIcons.add(examIcon11);examIcons.add(examIcon12);examIcons.add(examIcon13);examIcons.add(examIcon14);
        examIcons.add(examIcon15);examIcons.add(examIcon16);examIcons.add(examIcon17);examIcons.add(examIcon18);examIcons.add(examIcon19);examIcons.add(examIcon20);examIcons.add(examIcon21);
        examIcons.add(examIcon22);examIcons.add(examIcon23);examIcons.add(examIcon24);examIcons.add(examIcon25);examIcons.add(examIcon26);examIcons.add(examIcon27);examIcons.add(examIcon28);
        examIcons.add(examIcon29);examIcons.add(examIcon30);examIcons.add(examIcon31);

        // Same day-order mapping for class test icons. These fields were already hidden above, so
        // adding them here changes no visibility.
        classTestIcons.add(classTestIcon1); classTestIcons.add(classTestIcon2); classTestIcons.add(classTestIcon3); classTestIcons.add(classTestIcon4);classTestIcons.add(classTestIcon5); classTestIcons.add(classTestIcon6); classTestIcons.add(classTestIcon7);
        classTestIcons.add(classTestIcon8);classTestIcons.add(classTestIcon9);classTestIcons.add(classTestIcon10);classTestIcons.add(classTestIcon11);classTestIcons.add(classTestIcon12);classTestIcons.add(classTestIcon13);classTestIcons.add(classTestIcon14);
        classTestIcons.add(classTestIcon15);classTestIcons.add(classTestIcon16);classTestIcons.add(classTestIcon17);classTestIcons.add(classTestIcon18);classTestIcons.add(classTestIcon19);classTestIcons.add(classTestIcon20);classTestIcons.add(classTestIcon21);
        classTestIcons.add(classTestIcon22);classTestIcons.add(classTestIcon23);classTestIcons.add(classTestIcon24);classTestIcons.add(classTestIcon25);classTestIcons.add(classTestIcon26);classTestIcons.add(classTestIcon27);classTestIcons.add(classTestIcon28);
        classTestIcons.add(classTestIcon29);classTestIcons.add(classTestIcon30);classTestIcons.add(classTestIcon31);


        // absentIcons and presentIcons must be filled before the hide loops below, because those
        // loops iterate the lists. Run over still-empty lists, the loops would do nothing and
        // leave all 62 attendance icons as the layout declares them.
        absentIcons.add(absentIcon1); absentIcons.add(absentIcon2); absentIcons.add(absentIcon3); absentIcons.add(absentIcon4);absentIcons.add(absentIcon5); absentIcons.add(absentIcon6); absentIcons.add(absentIcon7);
        absentIcons.add(absentIcon8);absentIcons.add(absentIcon9);absentIcons.add(absentIcon10);absentIcons.add(absentIcon11);absentIcons.add(absentIcon12);absentIcons.add(absentIcon13);absentIcons.add(absentIcon14);
        absentIcons.add(absentIcon15);absentIcons.add(absentIcon16);absentIcons.add(absentIcon17);absentIcons.add(absentIcon18);absentIcons.add(absentIcon19);absentIcons.add(absentIcon20);absentIcons.add(absentIcon21);
        absentIcons.add(absentIcon22);absentIcons.add(absentIcon23);absentIcons.add(absentIcon24);absentIcons.add(absentIcon25);absentIcons.add(absentIcon26);absentIcons.add(absentIcon27);absentIcons.add(absentIcon28);
        absentIcons.add(absentIcon29);absentIcons.add(absentIcon30);absentIcons.add(absentIcon31);

        presentIcons.add(presentIcon1); presentIcons.add(presentIcon2); presentIcons.add(presentIcon3); presentIcons.add(presentIcon4);presentIcons.add(presentIcon5); presentIcons.add(presentIcon6); presentIcons.add(presentIcon7);
        presentIcons.add(presentIcon8);presentIcons.add(presentIcon9);presentIcons.add(presentIcon10);presentIcons.add(presentIcon11);presentIcons.add(presentIcon12);presentIcons.add(presentIcon13);presentIcons.add(presentIcon14);
        presentIcons.add(presentIcon15);presentIcons.add(presentIcon16);presentIcons.add(presentIcon17);presentIcons.add(presentIcon18);presentIcons.add(presentIcon19);presentIcons.add(presentIcon20);presentIcons.add(presentIcon21);
        presentIcons.add(presentIcon22);presentIcons.add(presentIcon23);presentIcons.add(presentIcon24);presentIcons.add(presentIcon25);presentIcons.add(presentIcon26);presentIcons.add(presentIcon27);presentIcons.add(presentIcon28);
        presentIcons.add(presentIcon29);presentIcons.add(presentIcon30);presentIcons.add(presentIcon31);

        // Hides all 31 absent icons by walking the list just filled.
        for (View vw:absentIcons){
            vw.setVisibility(View.GONE);
        }

        // Hides all 31 present icons the same way. After both loops, every day shows neither
        // attendance marker until something sets one visible.
        for (View vw:presentIcons){
            vw.setVisibility(View.GONE);
        }



        // Event icons start the pattern used for the remaining three kinds: look up each field,
        // add all to the list in day order, then hide them with one loop.
        eventIcon1= (ImageView) findViewById(R.id.ivEvent1);
        eventIcon2= (ImageView) findViewById(R.id.ivEvent2);
        eventIcon3= (ImageView) findViewById(R.id.ivEvent3);
        eventIcon4= (ImageView) findViewById(R.id.ivEvent4);
        eventIcon5= (ImageView) findViewById(R.id.ivEvent5);
        eventIcon6= (ImageView) findViewById(R.id.ivEvent6);
        eventIcon7= (ImageView) findViewById(R.id.ivEvent7);
        eventIcon8= (ImageView) findViewById(R.id.ivEvent8);
        eventIcon9= (ImageView) findViewById(R.id.ivEvent9);
        eventIcon10= (ImageView) findViewById(R.id.ivEvent10);
        eventIcon11= (ImageView) findViewById(R.id.ivEvent11);
        eventIcon12= (ImageView) findViewById(R.id.ivEvent12);
        eventIcon13= (ImageView) findViewById(R.id.ivEvent13);
        eventIcon14= (ImageView) findViewById(R.id.ivEvent14);
        eventIcon15= (ImageView) findViewById(R.id.ivEvent15);
        eventIcon16= (ImageView) findViewById(R.id.ivEvent16);
        eventIcon17= (ImageView) findViewById(R.id.ivEvent17);
        eventIcon18= (ImageView) findViewById(R.id.ivEvent18);
        eventIcon19= (ImageView) findViewById(R.id.ivEvent19);
        eventIcon20= (ImageView) findViewById(R.id.ivEvent20);
        eventIcon21= (ImageView) findViewById(R.id.ivEvent21);
        eventIcon22= (ImageView) findViewById(R.id.ivEvent22);
        eventIcon23= (ImageView) findViewById(R.id.ivEvent23);
        eventIcon24= (ImageView) findViewById(R.id.ivEvent24);
        eventIcon25= (ImageView) findViewById(R.id.ivEvent25);
        eventIcon26= (ImageView) findViewById(R.id.ivEvent26);
        eventIcon27= (ImageView) findViewById(R.id.ivEvent27);
        eventIcon28= (ImageView) findViewById(R.id.ivEvent28);
        eventIcon29= (ImageView) findViewById(R.id.ivEvent29);
        eventIcon30= (ImageView) findViewById(R.id.ivEvent30);
        eventIcon31= (ImageView) findViewById(R.id.ivEvent31);

        // Index 0 is day 1 here too, matching every other list, so the same index selects the same
        // day across all nine lists.
        eventIcons.add(eventIcon1);eventIcons.add(eventIcon2);eventIcons.add(eventIcon3);eventIcons.add(eventIcon4);eventIcons.add(eventIcon5);eventIcons.add(eventIcon6);eventIcons.add(eventIcon7);
        eventIcons.add(eventIcon8);eventIcons.add(eventIcon9);eventIcons.add(eventIcon10);eventIcons.add(eventIcon11);eventIcons.add(eventIcon12);eventIcons.add(eventIcon13);eventIcons.add(eventIcon14);
        eventIcons.add(eventIcon15);eventIcons.add(eventIcon16);eventIcons.add(eventIcon17);eventIcons.add(eventIcon18);eventIcons.add(eventIcon19);eventIcons.add(eventIcon20);eventIcons.add(eventIcon21);
        eventIcons.add(eventIcon22);eventIcons.add(eventIcon23);eventIcons.add(eventIcon24);eventIcons.add(eventIcon25);eventIcons.add(eventIcon26);eventIcons.add(eventIcon27);eventIcons.add(eventIcon28);
        eventIcons.add(eventIcon29);eventIcons.add(eventIcon30);eventIcons.add(eventIcon31);

        // Must follow the adds above; on an empty list this loop would hide nothing.
        for (View vw:eventIcons){
            vw.setVisibility(View.GONE);
        }

        // Announcement icons, looked up by the ids ivAnnouncement1 to ivAnnouncement31.
        announcementIcon1= (ImageView) findViewById(R.id.ivAnnouncement1);
        announcementIcon2= (ImageView) findViewById(R.id.ivAnnouncement2);
        announcementIcon3= (ImageView) findViewById(R.id.ivAnnouncement3);
        announcementIcon4= (ImageView) findViewById(R.id.ivAnnouncement4);
        announcementIcon5= (ImageView) findViewById(R.id.ivAnnouncement5);
        announcementIcon6= (ImageView) findViewById(R.id.ivAnnouncement6);
        announcementIcon7= (ImageView) findViewById(R.id.ivAnnouncement7);
        announcementIcon8= (ImageView) findViewById(R.id.ivAnnouncement8);
        announcementIcon9= (ImageView) findViewById(R.id.ivAnnouncement9);
        announcementIcon10= (ImageView) findViewById(R.id.ivAnnouncement10);
        announcementIcon11= (ImageView) findViewById(R.id.ivAnnouncement11);
        announcementIcon12= (ImageView) findViewById(R.id.ivAnnouncement12);
        announcementIcon13= (ImageView) findViewById(R.id.ivAnnouncement13);
        announcementIcon14= (ImageView) findViewById(R.id.ivAnnouncement14);
        announcementIcon15= (ImageView) findViewById(R.id.ivAnnouncement15);
        announcementIcon16= (ImageView) findViewById(R.id.ivAnnouncement16);
        announcementIcon17= (ImageView) findViewById(R.id.ivAnnouncement17);
        announcementIcon18= (ImageView) findViewById(R.id.ivAnnouncement18);
        announcementIcon19= (ImageView) findViewById(R.id.ivAnnouncement19);
        announcementIcon20= (ImageView) findViewById(R.id.ivAnnouncement20);
        announcementIcon21= (ImageView) findViewById(R.id.ivAnnouncement21);
        announcementIcon22= (ImageView) findViewById(R.id.ivAnnouncement22);
        announcementIcon23= (ImageView) findViewById(R.id.ivAnnouncement23);
        announcementIcon24= (ImageView) findViewById(R.id.ivAnnouncement24);
        announcementIcon25= (ImageView) findViewById(R.id.ivAnnouncement25);
        announcementIcon26= (ImageView) findViewById(R.id.ivAnnouncement26);
        announcementIcon27= (ImageView) findViewById(R.id.ivAnnouncement27);
        announcementIcon28= (ImageView) findViewById(R.id.ivAnnouncement28);
        announcementIcon29= (ImageView) findViewById(R.id.ivAnnouncement29);
        announcementIcon30= (ImageView) findViewById(R.id.ivAnnouncement30);
        announcementIcon31= (ImageView) findViewById(R.id.ivAnnouncement31);

        // Fills announcementIcons in day order, so announcementIcons.get(n-1) is the marker for
        // day n.
        announcementIcons.add(announcementIcon1);announcementIcons.add(announcementIcon2);announcementIcons.add(announcementIcon3);announcementIcons.add(announcementIcon4);announcementIcons.add(announcementIcon5);announcementIcons.add(announcementIcon6);announcementIcons.add(announcementIcon7);
        announcementIcons.add(announcementIcon8);announcementIcons.add(announcementIcon9);announcementIcons.add(announcementIcon10);announcementIcons.add(announcementIcon11);announcementIcons.add(announcementIcon12);announcementIcons.add(announcementIcon13);announcementIcons.add(announcementIcon14);
        announcementIcons.add(announcementIcon15);announcementIcons.add(announcementIcon16);announcementIcons.add(announcementIcon17);announcementIcons.add(announcementIcon18);announcementIcons.add(announcementIcon19);announcementIcons.add(announcementIcon20);announcementIcons.add(announcementIcon21);
        announcementIcons.add(announcementIcon22);announcementIcons.add(announcementIcon23);announcementIcons.add(announcementIcon24);announcementIcons.add(announcementIcon25);announcementIcons.add(announcementIcon26);announcementIcons.add(announcementIcon27);announcementIcons.add(announcementIcon28);
        announcementIcons.add(announcementIcon29);announcementIcons.add(announcementIcon30);announcementIcons.add(announcementIcon31);

        // Hides all 31 announcement icons, following the same lookup, list and hide order as the
        // event icons.
        for (View vw:announcementIcons){
            vw.setVisibility(View.GONE);
        }

        // Classwork icons, the last of the seven marker kinds.
        classworkIcon1= (ImageView) findViewById(R.id.ivClasswork1);
        classworkIcon2= (ImageView) findViewById(R.id.ivClasswork2);
        classworkIcon3= (ImageView) findViewById(R.id.ivClasswork3);
        classworkIcon4= (ImageView) findViewById(R.id.ivClasswork4);
        classworkIcon5= (ImageView) findViewById(R.id.ivClasswork5);
        classworkIcon6= (ImageView) findViewById(R.id.ivClasswork6);
        classworkIcon7= (ImageView) findViewById(R.id.ivClasswork7);
        classworkIcon8= (ImageView) findViewById(R.id.ivClasswork8);
        classworkIcon9= (ImageView) findViewById(R.id.ivClasswork9);
        classworkIcon10= (ImageView) findViewById(R.id.ivClasswork10);
        classworkIcon11= (ImageView) findViewById(R.id.ivClasswork11);
        classworkIcon12= (ImageView) findViewById(R.id.ivClasswork12);
        classworkIcon13= (ImageView) findViewById(R.id.ivClasswork13);
        classworkIcon14= (ImageView) findViewById(R.id.ivClasswork14);
        classworkIcon15= (ImageView) findViewById(R.id.ivClasswork15);
        classworkIcon16= (ImageView) findViewById(R.id.ivClasswork16);
        classworkIcon17= (ImageView) findViewById(R.id.ivClasswork17);
        classworkIcon18= (ImageView) findViewById(R.id.ivClasswork18);
        classworkIcon19= (ImageView) findViewById(R.id.ivClasswork19);
        classworkIcon20= (ImageView) findViewById(R.id.ivClasswork20);
        classworkIcon21= (ImageView) findViewById(R.id.ivClasswork21);
        classworkIcon22= (ImageView) findViewById(R.id.ivClasswork22);
        classworkIcon23= (ImageView) findViewById(R.id.ivClasswork23);
        classworkIcon24= (ImageView) findViewById(R.id.ivClasswork24);
        classworkIcon25= (ImageView) findViewById(R.id.ivClasswork25);
        classworkIcon26= (ImageView) findViewById(R.id.ivClasswork26);
        classworkIcon27= (ImageView) findViewById(R.id.ivClasswork27);
        classworkIcon28= (ImageView) findViewById(R.id.ivClasswork28);
        classworkIcon29= (ImageView) findViewById(R.id.ivClasswork29);
        classworkIcon30= (ImageView) findViewById(R.id.ivClasswork30);
        classworkIcon31= (ImageView) findViewById(R.id.ivClasswork31);


        // Fills classworkIcons in day order, aligned with the other icon lists.
        classworkIcons.add(classworkIcon1);classworkIcons.add(classworkIcon2);classworkIcons.add(classworkIcon3);classworkIcons.add(classworkIcon4);classworkIcons.add(classworkIcon5);classworkIcons.add(classworkIcon6);classworkIcons.add(classworkIcon7);
        classworkIcons.add(classworkIcon8);classworkIcons.add(classworkIcon9);classworkIcons.add(classworkIcon10);classworkIcons.add(classworkIcon11);classworkIcons.add(classworkIcon12);classworkIcons.add(classworkIcon13);classworkIcons.add(classworkIcon14);
        classworkIcons.add(classworkIcon15);classworkIcons.add(classworkIcon16);classworkIcons.add(classworkIcon17);classworkIcons.add(classworkIcon18);classworkIcons.add(classworkIcon19);classworkIcons.add(classworkIcon20);classworkIcons.add(classworkIcon21);
        classworkIcons.add(classworkIcon22);classworkIcons.add(classworkIcon23);classworkIcons.add(classworkIcon24);classworkIcons.add(classworkIcon25);classworkIcons.add(classworkIcon26);classworkIcons.add(classworkIcon27);classworkIcons.add(classworkIcon28);
        classworkIcons.add(classworkIcon29);classworkIcons.add(classworkIcon30);classworkIcons.add(classworkIcon31);

        // After this loop, every icon in all seven kinds, 217 in total, is GONE. The grid
        // therefore starts with no markers on any day.
        for (View vw:classworkIcons){
            vw.setVisibility(View.GONE);
        }
        // Day panels are the per-day containers. bindViews neither hides nor otherwise changes
        // them, so all 31 keep the visibility and content the layout gives them.
        dayPanel1=(LinearLayout) findViewById(R.id.llDayPanel1);
        dayPanel2=(LinearLayout) findViewById(R.id.llDayPanel2);
        dayPanel3=(LinearLayout) findViewById(R.id.llDayPanel3);
        dayPanel4=(LinearLayout) findViewById(R.id.llDayPanel4);
        dayPanel5=(LinearLayout) findViewById(R.id.llDayPanel5);
        dayPanel6=(LinearLayout) findViewById(R.id.llDayPanel6);
        dayPanel7=(LinearLayout) findViewById(R.id.llDayPanel7);
        dayPanel8=(LinearLayout) findViewById(R.id.llDayPanel8);
        dayPanel9=(LinearLayout) findViewById(R.id.llDayPanel9);
        dayPanel10=(LinearLayout) findViewById(R.id.llDayPanel10);
        dayPanel11=(LinearLayout) findViewById(R.id.llDayPanel11);
        dayPanel12=(LinearLayout) findViewById(R.id.llDayPanel12);
        dayPanel13=(LinearLayout) findViewById(R.id.llDayPanel13);
        dayPanel14=(LinearLayout) findViewById(R.id.llDayPanel14);
        dayPanel15=(LinearLayout) findViewById(R.id.llDayPanel15);
        dayPanel16=(LinearLayout) findViewById(R.id.llDayPanel16);
        dayPanel17=(LinearLayout) findViewById(R.id.llDayPanel17);
        dayPanel18=(LinearLayout) findViewById(R.id.llDayPanel18);
        dayPanel19=(LinearLayout) findViewById(R.id.llDayPanel19);
        dayPanel20=(LinearLayout) findViewById(R.id.llDayPanel20);
        dayPanel21=(LinearLayout) findViewById(R.id.llDayPanel21);
        dayPanel22=(LinearLayout) findViewById(R.id.llDayPanel22);
        dayPanel23=(LinearLayout) findViewById(R.id.llDayPanel23);
        dayPanel24=(LinearLayout) findViewById(R.id.llDayPanel24);
        dayPanel25=(LinearLayout) findViewById(R.id.llDayPanel25);
        dayPanel26=(LinearLayout) findViewById(R.id.llDayPanel26);
        dayPanel27=(LinearLayout) findViewById(R.id.llDayPanel27);
        dayPanel28=(LinearLayout) findViewById(R.id.llDayPanel28);
        dayPanel29=(LinearLayout) findViewById(R.id.llDayPanel29);
        dayPanel30=(LinearLayout) findViewById(R.id.llDayPanel30);
        dayPanel31=(LinearLayout) findViewById(R.id.llDayPanel31);


        // Fills dayPanels in day order, so dayPanels.get(n-1) is the container for day n, at the
        // same index as that day's icons.
        dayPanels.add(dayPanel1); dayPanels.add(dayPanel2); dayPanels.add(dayPanel3); dayPanels.add(dayPanel4);dayPanels.add(dayPanel5); dayPanels.add(dayPanel6); dayPanels.add(dayPanel7);
        dayPanels.add(dayPanel8);dayPanels.add(dayPanel9);dayPanels.add(dayPanel10);dayPanels.add(dayPanel11);dayPanels.add(dayPanel12);dayPanels.add(dayPanel13);dayPanels.add(dayPanel14);
        dayPanels.add(dayPanel15);dayPanels.add(dayPanel16);dayPanels.add(dayPanel17);dayPanels.add(dayPanel18);dayPanels.add(dayPanel19);dayPanels.add(dayPanel20);dayPanels.add(dayPanel21);
        dayPanels.add(dayPanel22);dayPanels.add(dayPanel23);dayPanels.add(dayPanel24);dayPanels.add(dayPanel25);dayPanels.add(dayPanel26);dayPanels.add(dayPanel27);dayPanels.add(dayPanel28);
        dayPanels.add(dayPanel29);dayPanels.add(dayPanel30);dayPanels.add(dayPanel31);

        // Day labels are cast to TextView, so the layout must declare dayBox1 to dayBox31 as text
        // views.
        dayBox1= (TextView) findViewById(R.id.dayBox1);
        dayBox2= (TextView) findViewById(R.id.dayBox2);
        dayBox3= (TextView) findViewById(R.id.dayBox3);
        dayBox4= (TextView) findViewById(R.id.dayBox4);
        dayBox5= (TextView) findViewById(R.id.dayBox5);
        dayBox6= (TextView) findViewById(R.id.dayBox6);
        dayBox7= (TextView) findViewById(R.id.dayBox7);
        dayBox8= (TextView) findViewById(R.id.dayBox8);
        dayBox9= (TextView) findViewById(R.id.dayBox9);
        dayBox10= (TextView) findViewById(R.id.dayBox10);
        dayBox11= (TextView) findViewById(R.id.dayBox11);
        dayBox12= (TextView) findViewById(R.id.dayBox12);
        dayBox13= (TextView) findViewById(R.id.dayBox13);
        dayBox14= (TextView) findViewById(R.id.dayBox14);
        dayBox15= (TextView) findViewById(R.id.dayBox15);
        dayBox16= (TextView) findViewById(R.id.dayBox16);
        dayBox17= (TextView) findViewById(R.id.dayBox17);
        dayBox18= (TextView) findViewById(R.id.dayBox18);
        dayBox19= (TextView) findViewById(R.id.dayBox19);
        dayBox20= (TextView) findViewById(R.id.dayBox20);
        dayBox21= (TextView) findViewById(R.id.dayBox21);
        dayBox22= (TextView) findViewById(R.id.dayBox22);
        dayBox23= (TextView) findViewById(R.id.dayBox23);
        dayBox24= (TextView) findViewById(R.id.dayBox24);
        dayBox25= (TextView) findViewById(R.id.dayBox25);
        dayBox26= (TextView) findViewById(R.id.dayBox26);
        dayBox27= (TextView) findViewById(R.id.dayBox27);
        dayBox28= (TextView) findViewById(R.id.dayBox28);
        dayBox29= (TextView) findViewById(R.id.dayBox29);
        dayBox30= (TextView) findViewById(R.id.dayBox30);
        dayBox31= (TextView) findViewById(R.id.dayBox31);

        // Fills dayBoxes in the same day order as every other list, completing the nine lists.
        dayBoxes.add(dayBox1); dayBoxes.add(dayBox2); dayBoxes.add(dayBox3); dayBoxes.add(dayBox4);dayBoxes.add(dayBox5); dayBoxes.add(dayBox6); dayBoxes.add(dayBox7);
        dayBoxes.add(dayBox8);dayBoxes.add(dayBox9);dayBoxes.add(dayBox10);dayBoxes.add(dayBox11);dayBoxes.add(dayBox12);dayBoxes.add(dayBox13);dayBoxes.add(dayBox14);
        dayBoxes.add(dayBox15);dayBoxes.add(dayBox16);dayBoxes.add(dayBox17);dayBoxes.add(dayBox18);dayBoxes.add(dayBox19);dayBoxes.add(dayBox20);dayBoxes.add(dayBox21);
        dayBoxes.add(dayBox22);dayBoxes.add(dayBox23);dayBoxes.add(dayBox24);dayBoxes.add(dayBox25);dayBoxes.add(dayBox26);dayBoxes.add(dayBox27);dayBoxes.add(dayBox28);
        dayBoxes.add(dayBox29);dayBoxes.add(dayBox30);dayBoxes.add(dayBox31);

        // The arrow ids use different prefixes, id_previousMonth and iv_nextMonth. These names
        // must match the layout exactly; otherwise findViewById returns null and onCreate fails
        // when attaching the click handler.
        previousMonthButton=(ImageView) findViewById(R.id.id_previousMonth);
        nextMonthButton=(ImageView) findViewById(R.id.iv_nextMonth);
    }

    /**
     * Looked up in onCreate, not in bindViews, and hidden right after the lookup.
     */
    ProgressBar progressBar;


    /**
     * Runs in a fixed order: inflate the layout, read the extras, bind the views, hide the
     * progress bar, then attach the arrow handlers. Each step relies on the ones before it; moving
     * bindViews above setContentView or a listener above bindViews would throw
     * NullPointerException at startup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must define every id that bindViews and the progress bar lookup ask for,
        // because all later lookups search only this inflated view tree.
        setContentView(R.layout.activity_attendancefor_parent_n1__december2018);

        // getIntExtra returns the given default 0 when the intent has no "time" entry, so a screen
        // launched without extras still starts and forwards 0. For example, if it is launched with
        // time=3 and examType=1, both arrows send time=3 and examType=1.
        selectedTime=getIntent().getIntExtra("time",0);
        selectedExamType=getIntent().getIntExtra("examType",0);
        // Called only after setContentView, so every lookup finds its view. All 217 marker icons
        // are hidden before the arrows get their handlers.
        bindViews();
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        // INVISIBLE keeps the bar's measured space but draws nothing. Making it visible later
        // therefore would not shift the rest of the screen, unlike the GONE icons, which take no
        // space.
        progressBar.setVisibility(ProgressBar.INVISIBLE);

        // Previous arrow: builds an explicit intent for AttendanceforParent_m1_Noverber2018
        // carrying both stored values, then closes this screen.
        previousMonthButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent= new Intent(AttendanceforParent_n1_December2018.this, AttendanceforParent_m1_Noverber2018.class);
                        // The extras use the same keys that onCreate reads, "time" and "examType".
                        // As long as each month screen reads them under these keys, the values
                        // pass from month to month unchanged.
                        intent.putExtra("time",selectedTime);
                        intent.putExtra("examType",selectedExamType);
                        // Starting the next screen and then calling finish removes this one from
                        // the back stack. Repeated arrow taps therefore replace screens instead of
                        // piling them up, and back from the new month does not return here.
                        startActivity(intent);
                        // Once finished, this screen's fields and lists are discarded, so only the
                        // two extras carry state to the month that opens next.
                        finish();
                    }
                }
        );

        // Next arrow: mirrors the previous arrow's handler but targets
        // AttendanceforParent_o1_january2019, with the same two extras and the same finish step.
        nextMonthButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Explicit intent for the following month's screen, built with this
                        // activity as the context.
                        Intent intent= new Intent(AttendanceforParent_n1_December2018.this, AttendanceforParent_o1_january2019.class);
                        intent.putExtra("time",selectedTime);
                        intent.putExtra("examType",selectedExamType);
                        // Launches the next month before this screen is finished, the same order
                        // the previous arrow uses.
                        startActivity(intent);
                        // Removes this screen so the next month takes its place on the back stack
                        // instead of sitting on top of it.
                        finish();
                    }
                }
        );
    }

}
