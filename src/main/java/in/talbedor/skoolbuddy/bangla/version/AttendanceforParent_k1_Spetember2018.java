/*
 * Builds a screen of 31 day panels, 31 day text boxes and seven sets of 30 indicator icons, and
 * hides every icon so the grid opens with no markers shown. onCreate inflates the layout and reads
 * two int extras. It then calls bindViews to look up, group and hide the views, hides the progress
 * bar, and wires two navigation buttons. bindViews must run after setContentView, because each
 * lookup searches the layout that call inflated. Each button starts a sibling activity with the
 * same two extras and then finishes this one, so the values pass along unchanged and moving
 * between screens replaces this one instead of stacking it.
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
 * Holds all its state in instance fields that bindViews fills and onCreate reads. The view fields
 * are valid only after onCreate has called setContentView and then bindViews. Before that they are
 * null, and the lists are empty.
 */
public class AttendanceforParent_k1_Spetember2018 extends AppCompatActivity {

    ArrayList<Long> timeStamps = new ArrayList<>();

    /**
     * bindViews fills this in slot order, so index 0 holds the view with id ivExam1 and index 29
     * holds ivExam30; for a day number n, use index n - 1. bindViews only appends and never
     * clears, so each icon list holds exactly 30 entries only when bindViews has run exactly once
     * on this instance.
     */
    ArrayList<View> examImages = new ArrayList<>();
    /**
     * Uses the same slot order as the exam list, from ivClasstest1 at index 0 to ivClasstest30 at
     * index 29. These views are already GONE before they are added, because bindViews hides them
     * through their fields first.
     */
    ArrayList<View> classTestImages = new ArrayList<>();
    /**
     * Ordered from ivAbsent1 to ivAbsent30. Unlike the exam and class-test sets, these icons are
     * hidden by a loop over this list, so the loop reaches only views that were added before it
     * ran.
     */
    ArrayList<View> absentImages = new ArrayList<>();
    /**
     * Ordered from ivPresent1 to ivPresent30, and hidden the same way as the absent list: by
     * iterating over this list after all 30 entries are added.
     */
    ArrayList<View> presentImages = new ArrayList<>();
    /**
     * Ordered from ivEvent1 to ivEvent30. bindViews fills it and then walks it to set every entry
     * to GONE.
     */
    ArrayList<View> eventImages = new ArrayList<>();
    /**
     * Ordered from ivAnnouncement1 to ivAnnouncement30, and filled and hidden with the same
     * pattern as the event list.
     */
    ArrayList<View> announcementImages = new ArrayList<>();
    /**
     * Ordered from ivClasswork1 to ivClasswork30. This is the last icon set bindViews builds, and
     * its loop hides all 30 entries.
     */
    ArrayList<View> classworkImages = new ArrayList<>();

    /**
     * Set from the "time" extra in onCreate, and 0 when the launching Intent has no such extra.
     * This class never changes it and only forwards it under the same key to whichever screen a
     * navigation button opens.
     */
    int selectedTime = 0;
    /**
     * Set from the "examType" extra, defaulting to 0. Like selectedTime, it is read once in
     * onCreate and relayed unchanged by both button handlers.
     */
    int selectedExamType = 0;

    /**
     * Each of the thirty fields matches a layout id from ivExam1 to ivExam30. examImages refers to
     * the same objects, so a visibility change made through a field or through the list shows on
     * the same view.
     */
    ImageView examImage1, examImage2, examImage3, examImage4, examImage5, examImage6, examImage7, examImage8, examImage9, examImage10;
    ImageView examImage11, examImage12, examImage13, examImage14, examImage15, examImage16, examImage17, examImage18, examImage19, examImage20;
    ImageView examImage21, examImage22, examImage23, examImage24, examImage25, examImage26, examImage27, examImage28, examImage29, examImage30;


    /**
     * Matches ids ivClasstest1 to ivClasstest30. Note the lower-case "test" in the id names when
     * editing the layout, since the field names use a capital T.
     */
    ImageView classTestImage1, classTestImage2, classTestImage3, classTestImage4, classTestImage5, classTestImage6, classTestImage7, classTestImage8, classTestImage9, classTestImage10;
    ImageView classTestImage11, classTestImage12, classTestImage13, classTestImage14, classTestImage15, classTestImage16, classTestImage17, classTestImage18, classTestImage19, classTestImage20;
    ImageView classTestImage21, classTestImage22, classTestImage23, classTestImage24, classTestImage25, classTestImage26, classTestImage27, classTestImage28, classTestImage29, classTestImage30;

    /**
     * Matches ids ivPresent1 to ivPresent30. presentImages holds the same references in the same
     * order.
     */
    ImageView presentImage1, presentImage2, presentImage3, presentImage4, presentImage5, presentImage6, presentImage7, presentImage8, presentImage9, presentImage10;
    ImageView presentImage11, presentImage12, presentImage13, presentImage14, presentImage15, presentImage16, presentImage17, presentImage18, presentImage19, presentImage20;
    ImageView presentImage21, presentImage22, presentImage23, presentImage24, presentImage25, presentImage26, presentImage27, presentImage28, presentImage29, presentImage30;

    /**
     * Matches ids ivAbsent1 to ivAbsent30, held in absentImages in numeric order.
     */
    ImageView absentImage1, absentImage2, absentImage3, absentImage4, absentImage5, absentImage6, absentImage7, absentImage8, absentImage9, absentImage10;
    ImageView absentImage11, absentImage12, absentImage13, absentImage14, absentImage15, absentImage16, absentImage17, absentImage18, absentImage19, absentImage20;
    ImageView absentImage21, absentImage22, absentImage23, absentImage24, absentImage25, absentImage26, absentImage27, absentImage28, absentImage29, absentImage30;

    /**
     * Matches ids ivEvent1 to ivEvent30, held in eventImages in numeric order.
     */
    ImageView eventImage1, eventImage2, eventImage3, eventImage4, eventImage5, eventImage6, eventImage7, eventImage8, eventImage9, eventImage10;
    ImageView eventImage11, eventImage12, eventImage13, eventImage14, eventImage15, eventImage16, eventImage17, eventImage18, eventImage19, eventImage20;
    ImageView eventImage21, eventImage22, eventImage23, eventImage24, eventImage25, eventImage26, eventImage27, eventImage28, eventImage29, eventImage30;

    /**
     * Matches ids ivAnnouncement1 to ivAnnouncement30, held in announcementImages in numeric
     * order.
     */
    ImageView announcementImage1, announcementImage2, announcementImage3, announcementImage4, announcementImage5, announcementImage6, announcementImage7, announcementImage8, announcementImage9, announcementImage10;
    ImageView announcementImage11, announcementImage12, announcementImage13, announcementImage14, announcementImage15, announcementImage16, announcementImage17, announcementImage18, announcementImage19, announcementImage20;
    ImageView announcementImage21, announcementImage22, announcementImage23, announcementImage24, announcementImage25, announcementImage26, announcementImage27, announcementImage28, announcementImage29, announcementImage30;

    /**
     * Matches ids ivClasswork1 to ivClasswork30, held in classworkImages in numeric order.
     */
    ImageView classworkImage1, classworkImage2, classworkImage3, classworkImage4, classworkImage5, classworkImage6, classworkImage7, classworkImage8, classworkImage9, classworkImage10;
    ImageView classworkImage11, classworkImage12, classworkImage13, classworkImage14, classworkImage15, classworkImage16, classworkImage17, classworkImage18, classworkImage19, classworkImage20;
    ImageView classworkImage21, classworkImage22, classworkImage23, classworkImage24, classworkImage25, classworkImage26, classworkImage27, classworkImage28, classworkImage29, classworkImage30;

    /**
     * Bound from id_previousMonth. onCreate attaches a listener to it right after bindViews, so
     * the field must be non-null by then.
     */
    ImageView previousMonthButton;
    /**
     * Bound from iv_nextMonth. Its id prefix differs from id_previousMonth, so each id has to be
     * kept exactly as written in the layout.
     */
    ImageView nextMonthButton;

    /**
     * Has 31 entries while each icon list has 30. A loop that uses one index across both must stop
     * at 29. At index 30, the panel from llDayPanel31, no icon list has an entry, and get(30)
     * throws IndexOutOfBoundsException.
     */
    ArrayList<View> dayPanels = new ArrayList<>();
    /**
     * Holds 31 TextViews from dayBox1 to dayBox31 at indices 0 to 30, in the same order as
     * dayPanels, so index i in both lists refers to the same day number i + 1.
     */
    ArrayList<View> dayBoxes = new ArrayList<>();
    /**
     * Bound in onCreate rather than in bindViews. It is therefore null during bindViews and
     * becomes usable only after onCreate's own lookup.
     */
    ProgressBar progressBar;
    /**
     * Matches the 31 LinearLayout ids llDayPanel1 to llDayPanel31. The cast in bindViews requires
     * each of those ids to be a LinearLayout, or a subclass of it, in the layout.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10, dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15;
    LinearLayout dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20, dayPanel21, dayPanel22, dayPanel23, dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30, dayPanel31;

    /**
     * Matches ids dayBox1 to dayBox31. Here the id names equal the field names, unlike the icon
     * sets, which use an iv prefix.
     */
    TextView dayBox1, dayBox2, dayBox3, dayBox4, dayBox5, dayBox6, dayBox7, dayBox8, dayBox9, dayBox10, dayBox11, dayBox12, dayBox13, dayBox14, dayBox15;
    TextView dayBox16, dayBox17, dayBox18, dayBox19, dayBox20, dayBox21, dayBox22, dayBox23, dayBox24, dayBox25, dayBox26, dayBox27, dayBox28, dayBox29, dayBox30, dayBox31;

    /**
     * Resolves every view in four steps per group: look each id up in the inflated layout, cast
     * it, append it to its list, and set icons to GONE. Exam and class-test icons are hidden
     * through their fields before the lists exist, and the other five icon sets are hidden by
     * looping over their lists. Day panels and day boxes are only collected and keep their layout
     * visibility. findViewById returns null for an id not found in the current layout, and any
     * such null fails with a NullPointerException at the first setVisibility call.
     */
    private void bindViews() {
        // Each cast assumes the id names an ImageView in the inflated layout. A different view
        // type at that id throws ClassCastException here, before any later view is bound.
        examImage1 = (ImageView) findViewById(R.id.ivExam1);
        examImage2 = (ImageView) findViewById(R.id.ivExam2);
        examImage3 = (ImageView) findViewById(R.id.ivExam3);
        examImage4 = (ImageView) findViewById(R.id.ivExam4);
        examImage5 = (ImageView) findViewById(R.id.ivExam5);
        examImage6 = (ImageView) findViewById(R.id.ivExam6);
        examImage7 = (ImageView) findViewById(R.id.ivExam7);
        examImage8 = (ImageView) findViewById(R.id.ivExam8);
        examImage9 = (ImageView) findViewById(R.id.ivExam9);
        examImage10 = (ImageView) findViewById(R.id.ivExam10);
        examImage11 = (ImageView) findViewById(R.id.ivExam11);
        examImage12 = (ImageView) findViewById(R.id.ivExam12);
        examImage13 = (ImageView) findViewById(R.id.ivExam13);
        examImage14 = (ImageView) findViewById(R.id.ivExam14);
        examImage15 = (ImageView) findViewById(R.id.ivExam15);
        examImage16 = (ImageView) findViewById(R.id.ivExam16);
        examImage17 = (ImageView) findViewById(R.id.ivExam17);
        examImage18 = (ImageView) findViewById(R.id.ivExam18);
        examImage19 = (ImageView) findViewById(R.id.ivExam19);
        examImage20 = (ImageView) findViewById(R.id.ivExam20);
        examImage21 = (ImageView) findViewById(R.id.ivExam21);
        examImage22 = (ImageView) findViewById(R.id.ivExam22);
        examImage23 = (ImageView) findViewById(R.id.ivExam23);
        examImage24 = (ImageView) findViewById(R.id.ivExam24);
        examImage25 = (ImageView) findViewById(R.id.ivExam25);
        examImage26 = (ImageView) findViewById(R.id.ivExam26);
        examImage27 = (ImageView) findViewById(R.id.ivExam27);
        examImage28 = (ImageView) findViewById(R.id.ivExam28);
        examImage29 = (ImageView) findViewById(R.id.ivExam29);
        examImage30 = (ImageView) findViewById(R.id.ivExam30);
        // Class-test lookups come right after the exam lookups, and both sets are hidden next,
        // still before either list is filled.
        classTestImage1 = (ImageView) findViewById(R.id.ivClasstest1);
        classTestImage2 = (ImageView) findViewById(R.id.ivClasstest2);
        classTestImage3 = (ImageView) findViewById(R.id.ivClasstest3);
        classTestImage4 = (ImageView) findViewById(R.id.ivClasstest4);
        classTestImage5 = (ImageView) findViewById(R.id.ivClasstest5);
        classTestImage6 = (ImageView) findViewById(R.id.ivClasstest6);
        classTestImage7 = (ImageView) findViewById(R.id.ivClasstest7);
        classTestImage8 = (ImageView) findViewById(R.id.ivClasstest8);
        classTestImage9 = (ImageView) findViewById(R.id.ivClasstest9);
        classTestImage10 = (ImageView) findViewById(R.id.ivClasstest10);
        classTestImage11 = (ImageView) findViewById(R.id.ivClasstest11);
        classTestImage12 = (ImageView) findViewById(R.id.ivClasstest12);
        classTestImage13 = (ImageView) findViewById(R.id.ivClasstest13);
        classTestImage14 = (ImageView) findViewById(R.id.ivClasstest14);
        classTestImage15 = (ImageView) findViewById(R.id.ivClasstest15);
        classTestImage16 = (ImageView) findViewById(R.id.ivClasstest16);
        classTestImage17 = (ImageView) findViewById(R.id.ivClasstest17);
        classTestImage18 = (ImageView) findViewById(R.id.ivClasstest18);
        classTestImage19 = (ImageView) findViewById(R.id.ivClasstest19);
        classTestImage20 = (ImageView) findViewById(R.id.ivClasstest20);
        classTestImage21 = (ImageView) findViewById(R.id.ivClasstest21);
        classTestImage22 = (ImageView) findViewById(R.id.ivClasstest22);
        classTestImage23 = (ImageView) findViewById(R.id.ivClasstest23);
        classTestImage24 = (ImageView) findViewById(R.id.ivClasstest24);
        classTestImage25 = (ImageView) findViewById(R.id.ivClasstest25);
        classTestImage26 = (ImageView) findViewById(R.id.ivClasstest26);
        classTestImage27 = (ImageView) findViewById(R.id.ivClasstest27);
        classTestImage28 = (ImageView) findViewById(R.id.ivClasstest28);
        classTestImage29 = (ImageView) findViewById(R.id.ivClasstest29);
        classTestImage30 = (ImageView) findViewById(R.id.ivClasstest30);
        // GONE removes each class-test icon from layout measurement, so hidden icons take no space
        // in their day panel. INVISIBLE would keep the gap.
        classTestImage1.setVisibility(View.GONE);
        classTestImage2.setVisibility(View.GONE);
        classTestImage3.setVisibility(View.GONE);
        classTestImage4.setVisibility(View.GONE);
        classTestImage5.setVisibility(View.GONE);
        classTestImage6.setVisibility(View.GONE);
        classTestImage7.setVisibility(View.GONE);
        classTestImage8.setVisibility(View.GONE);
        classTestImage9.setVisibility(View.GONE);
        classTestImage10.setVisibility(View.GONE);
        classTestImage11.setVisibility(View.GONE);
        classTestImage12.setVisibility(View.GONE);
        classTestImage13.setVisibility(View.GONE);
        classTestImage14.setVisibility(View.GONE);
        classTestImage15.setVisibility(View.GONE);
        classTestImage16.setVisibility(View.GONE);
        classTestImage17.setVisibility(View.GONE);
        classTestImage18.setVisibility(View.GONE);
        classTestImage19.setVisibility(View.GONE);
        classTestImage20.setVisibility(View.GONE);
        classTestImage21.setVisibility(View.GONE);
        classTestImage22.setVisibility(View.GONE);
        classTestImage23.setVisibility(View.GONE);
        classTestImage24.setVisibility(View.GONE);
        classTestImage25.setVisibility(View.GONE);
        classTestImage26.setVisibility(View.GONE);
        classTestImage27.setVisibility(View.GONE);
        classTestImage28.setVisibility(View.GONE);
        classTestImage29.setVisibility(View.GONE);
        classTestImage30.setVisibility(View.GONE);
        // Exam icons are hidden one field at a time because examImages is still empty at this
        // point. A loop over it here would hide nothing.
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
        // These absent icons stay at their layout visibility until the loop after the present list
        // is built. Anything reading them between these steps would still see the layout default.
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
        // Present lookups complete the four sets whose lists are built in the block that follows.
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
        // The add order fixes list indices, so swapping two add calls would move a marker onto
        // another day's slot without any error.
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
        // By now every class-test view is already GONE, so adding them changes only list
        // membership, not what is on screen.
        classTestImages.add(classTestImage1);
        classTestImages.add(classTestImage2);
        classTestImages.add(classTestImage3);
        classTestImages.add(classTestImage4);
        classTestImages.add(classTestImage5);
        classTestImages.add(classTestImage6);
        classTestImages.add(classTestImage7);
        classTestImages.add(classTestImage8);
        classTestImages.add(classTestImage9);
        classTestImages.add(classTestImage10);
        classTestImages.add(classTestImage11);
        classTestImages.add(classTestImage12);
        classTestImages.add(classTestImage13);
        classTestImages.add(classTestImage14);
        classTestImages.add(classTestImage15);
        classTestImages.add(classTestImage16);
        classTestImages.add(classTestImage17);
        classTestImages.add(classTestImage18);
        classTestImages.add(classTestImage19);
        classTestImages.add(classTestImage20);
        classTestImages.add(classTestImage21);
        classTestImages.add(classTestImage22);
        classTestImages.add(classTestImage23);
        classTestImages.add(classTestImage24);
        classTestImages.add(classTestImage25);
        classTestImages.add(classTestImage26);
        classTestImages.add(classTestImage27);
        classTestImages.add(classTestImage28);
        classTestImages.add(classTestImage29);
        classTestImages.add(classTestImage30);
        // Filling absentImages before its hiding loop is required, because the loop sees only
        // entries present when it starts.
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
        // The present list must hold all 30 entries before the loop at the end of this block runs
        // for it.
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
        // Runs after all 30 adds, so every absent icon ends GONE. A null entry from a failed
        // lookup would stop the loop with a NullPointerException at that index.
        for (View v : absentImages) {
            v.setVisibility(View.GONE);
        }
        // Hides the present icons the same way. After this loop four of the seven icon sets are
        // hidden.
        for (View v : presentImages) {
            v.setVisibility(View.GONE);
        }
        // Events, announcements and classwork each follow the same order: bind all 30 fields,
        // append them to the list, then hide through the list.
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
        // This loop hides all 30 event icons, and it must stay after the adds above it.
        for (View v : eventImages) {
            v.setVisibility(View.GONE);
        }
        // Announcement lookups start a new group. Its list is filled and hidden before the
        // classwork group begins.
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
        // This loop hides all 30 announcement icons now in the list.
        for (View v : announcementImages) {
            v.setVisibility(View.GONE);
        }
        // Classwork is the last icon group. Once its loop finishes, all 210 icons across the seven
        // sets are GONE.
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
        // Hiding classwork completes the rule that no icon is visible when bindViews returns.
        for (View v : classworkImages) {
            v.setVisibility(View.GONE);
        }
        // Day panels are looked up but never hidden, so all 31 keep whatever visibility the layout
        // gives them.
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
        // Appending in numeric order makes dayPanels.get(0) the llDayPanel1 view and
        // dayPanels.get(30) the llDayPanel31 view.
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
        // Each day box is cast to TextView, so every dayBox id must name a TextView or a subclass
        // of it.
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
        // Same order as dayPanels, so index i in both lists always refers to the same day number.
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
        // These two fields are the last things bindViews binds. onCreate sets listeners on them
        // directly, so a missing id here surfaces as a NullPointerException in onCreate, not in
        // this method.
        previousMonthButton = (ImageView) findViewById(R.id.id_previousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);
    }
    
    /**
     * Lifecycle order matters here. The layout must exist before bindViews, bindViews must fill
     * both button fields before the listeners are attached, and the extras are read before any
     * listener can fire, so a click always forwards the values this screen was opened with.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, as the activity contract requires, before any window
        // content is set.
        super.onCreate(savedInstanceState);
        // Inflates the layout that every later findViewById searches. Moving bindViews above this
        // line would make every lookup return null.
        setContentView(R.layout.activity_attendancefor_parent_k1__spetember2018);
        // getIntExtra returns the fallback 0 when the Intent has no "time" entry. For example,
        // launching without extras leaves both fields at 0, and 0 is what gets forwarded.
        selectedTime = getIntent().getIntExtra("time", 0);
        selectedExamType = getIntent().getIntExtra("examType", 0);
        // Binding runs after both extras are read, although bindViews itself does not use them.
        bindViews();
        // Bound outside bindViews. This lookup must also follow setContentView to find the view.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
	    // INVISIBLE hides the progress bar but keeps its space in the layout, so showing it later
	    // does not shift surrounding views. GONE would let them reflow.
	    progressBar.setVisibility(View.INVISIBLE);
        // This handler and the one below differ only in the activity class they start.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an explicit Intent from this activity's context to the class it names, so
                // only that activity is started.
                Intent intent = new Intent(AttendanceforParent_k1_Spetember2018.this, AttendanceforParent_j1_August2018.class);
                // Uses the same "time" and "examType" keys that onCreate reads here. A screen that
                // reads extras the same way receives the forwarded values unchanged.
                intent.putExtra("time", selectedTime);
                intent.putExtra("examType", selectedExamType);
                // startActivity is called before finish so the new screen is launched while this
                // context is still active. finish then removes this screen, so Back does not
                // return to it.
                startActivity(intent);
                finish();
            }
        });

        // Mirrors the previous-month handler, relaying the same two values to a different target
        // class.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only difference from the handler above is the target class,
                // AttendanceforParent_l1_October2018.
                Intent intent = new Intent(AttendanceforParent_k1_Spetember2018.this, AttendanceforParent_l1_October2018.class);
                // Forwards selectedTime under "time", unchanged from the value read in onCreate.
                intent.putExtra("time", selectedTime);
                intent.putExtra("examType", selectedExamType);
                // Starting the target first and then finishing this activity keeps a single one of
                // these screens on the back stack per move.
                startActivity(intent);
                finish();
            }
        });

    }
}
