/*
 * Builds one month page of a calendar grid with 31 day cells. Each cell has a panel, a text box
 * and seven marker icons: exam, class test, absent, present, event, announcement and classwork.
 * onCreate inflates the layout, reads two integer extras from the launching intent and calls
 * initViews. initViews looks up every cell view by id, hides all marker icons and collects each
 * kind of view into a list ordered by day number. The two arrow buttons then replace this page
 * with a neighbouring month's activity and forward the same two extras, so the values follow the
 * user from page to page.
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

public class AttendanceforParent_l1_October2018 extends AppCompatActivity {

    /**
     * Day panels 17 to 31 are declared here and panels 1 to 16 further down. Declaration order has
     * no effect, because dayPanelViews gets its order only from the add calls in initViews, which
     * run from panel 1 to panel 31.
     */
    LinearLayout dayPanel17;
    LinearLayout dayPanel18;
    LinearLayout dayPanel19;
    LinearLayout dayPanel20;
    LinearLayout dayPanel21;
    LinearLayout dayPanel22;
    LinearLayout dayPanel23;
    LinearLayout dayPanel24;
    LinearLayout dayPanel25;
    LinearLayout dayPanel26;
    LinearLayout dayPanel27;
    LinearLayout dayPanel28;
    LinearLayout dayPanel29;
    LinearLayout dayPanel30;
    LinearLayout dayPanel31;
    /**
     * Text boxes for days 1 to 11; boxes 12 to 31 are declared after the navigation fields. Each
     * is bound in initViews from the ids dayBox1 to dayBox31 and then held in dayBoxViews as a
     * plain View. A caller that wants to set a day's text from that list must cast the entry back
     * to TextView.
     */
    TextView dayBox1;
    TextView dayBox2;
    TextView dayBox3;
    TextView dayBox4;
    TextView dayBox5;
    TextView dayBox6;
    TextView dayBox7;
    TextView dayBox8;
    TextView dayBox9;
    TextView dayBox10;
    TextView dayBox11;
    /**
     * One class-test icon per day of the month. initViews hides all 31 with View.GONE, one call
     * each, before they are put into classTestViews. Each day cell therefore starts without this
     * icon, and the icon takes no layout space.
     */
    ImageView classTestImage1;
    ImageView classTestImage2;
    ImageView classTestImage3;
    ImageView classTestImage4;
    ImageView classTestImage5;
    ImageView classTestImage6;
    ImageView classTestImage7;
    ImageView classTestImage8;
    ImageView classTestImage9;
    ImageView classTestImage10;
    ImageView classTestImage11;
    ImageView classTestImage12;
    ImageView classTestImage13;
    ImageView classTestImage14;
    ImageView classTestImage15;
    ImageView classTestImage16;
    ImageView classTestImage17;
    ImageView classTestImage18;
    ImageView classTestImage19;
    ImageView classTestImage20;
    ImageView classTestImage21;
    ImageView classTestImage22;
    ImageView classTestImage23;
    ImageView classTestImage24;
    ImageView classTestImage25;
    ImageView classTestImage26;
    ImageView classTestImage27;
    ImageView classTestImage28;
    ImageView classTestImage29;
    ImageView classTestImage30;
    ImageView classTestImage31;
    /**
     * Absent icons for days 1 to 31. Unlike the class-test and exam icons, these are hidden by a
     * loop over absentViews after the list is filled. That loop reaches only icons that were added
     * to the list, so every icon here must also be added there to end up hidden.
     */
    ImageView absentImage1;
    ImageView absentImage2;
    ImageView absentImage3;
    ImageView absentImage4;
    ImageView absentImage5;
    ImageView absentImage6;
    ImageView absentImage7;
    ImageView absentImage8;
    ImageView absentImage9;
    ImageView absentImage10;
    ImageView absentImage11;
    ImageView absentImage12;
    ImageView absentImage13;
    ImageView absentImage14;
    ImageView absentImage15;
    ImageView absentImage16;
    ImageView absentImage17;
    ImageView absentImage18;
    ImageView absentImage19;
    ImageView absentImage20;
    ImageView absentImage21;
    ImageView absentImage22;
    ImageView absentImage23;
    ImageView absentImage24;
    ImageView absentImage25;
    ImageView absentImage26;
    ImageView absentImage27;
    ImageView absentImage28;
    ImageView absentImage29;
    ImageView absentImage30;
    ImageView absentImage31;
    /**
     * Present icons, handled like the absent ones. They are bound from ivPresent1 to ivPresent31,
     * added to presentViews in day order, then hidden by a loop over that list.
     */
    ImageView presentImage1;
    ImageView presentImage2;
    ImageView presentImage3;
    ImageView presentImage4;
    ImageView presentImage5;
    ImageView presentImage6;
    ImageView presentImage7;
    ImageView presentImage8;
    ImageView presentImage9;
    ImageView presentImage10;
    ImageView presentImage11;
    ImageView presentImage12;
    ImageView presentImage13;
    ImageView presentImage14;
    ImageView presentImage15;
    ImageView presentImage16;
    ImageView presentImage17;
    ImageView presentImage18;
    ImageView presentImage19;
    ImageView presentImage20;
    ImageView presentImage21;
    ImageView presentImage22;
    ImageView presentImage23;
    ImageView presentImage24;
    ImageView presentImage25;
    ImageView presentImage26;
    ImageView presentImage27;
    ImageView presentImage28;
    ImageView presentImage29;
    ImageView presentImage30;
    ImageView presentImage31;
    /**
     * Exam icons for each day. initViews looks them up first, hides them individually and only
     * afterwards collects them into examViews. Their hiding therefore does not depend on the list
     * being filled.
     */
    ImageView examImage1;
    ImageView examImage2;
    ImageView examImage3;
    ImageView examImage4;
    ImageView examImage5;
    ImageView examImage6;
    ImageView examImage7;
    ImageView examImage8;
    ImageView examImage9;
    ImageView examImage10;
    ImageView examImage11;
    ImageView examImage12;
    ImageView examImage13;
    ImageView examImage14;
    ImageView examImage15;
    ImageView examImage16;
    ImageView examImage17;
    ImageView examImage18;
    ImageView examImage19;
    ImageView examImage20;
    ImageView examImage21;
    ImageView examImage22;
    ImageView examImage23;
    ImageView examImage24;
    ImageView examImage25;
    ImageView examImage26;
    ImageView examImage27;
    ImageView examImage28;
    ImageView examImage29;
    ImageView examImage30;
    ImageView examImage31;

    /**
     * Event icons. initViews binds them from ivEvent1 to ivEvent31, lists them in eventViews and
     * hides the whole list, so every event marker starts as GONE.
     */
    ImageView eventImage1;
    ImageView eventImage2;
    ImageView eventImage3;
    ImageView eventImage4;
    ImageView eventImage5;
    ImageView eventImage6;
    ImageView eventImage7;
    ImageView eventImage8;
    ImageView eventImage9;
    ImageView eventImage10;
    ImageView eventImage11;
    ImageView eventImage12;
    ImageView eventImage13;
    ImageView eventImage14;
    ImageView eventImage15;
    ImageView eventImage16;
    ImageView eventImage17;
    ImageView eventImage18;
    ImageView eventImage19;
    ImageView eventImage20;
    ImageView eventImage21;
    ImageView eventImage22;
    ImageView eventImage23;
    ImageView eventImage24;
    ImageView eventImage25;
    ImageView eventImage26;
    ImageView eventImage27;
    ImageView eventImage28;
    ImageView eventImage29;
    ImageView eventImage30;
    ImageView eventImage31;

    /**
     * Announcement icons, one per day, treated the same way as the event icons: bound, listed in
     * announcementViews, then hidden through the list.
     */
    ImageView announcementImage1;
    ImageView announcementImage2;
    ImageView announcementImage3;
    ImageView announcementImage4;
    ImageView announcementImage5;
    ImageView announcementImage6;
    ImageView announcementImage7;
    ImageView announcementImage8;
    ImageView announcementImage9;
    ImageView announcementImage10;
    ImageView announcementImage11;
    ImageView announcementImage12;
    ImageView announcementImage13;
    ImageView announcementImage14;
    ImageView announcementImage15;
    ImageView announcementImage16;
    ImageView announcementImage17;
    ImageView announcementImage18;
    ImageView announcementImage19;
    ImageView announcementImage20;
    ImageView announcementImage21;
    ImageView announcementImage22;
    ImageView announcementImage23;
    ImageView announcementImage24;
    ImageView announcementImage25;
    ImageView announcementImage26;
    ImageView announcementImage27;
    ImageView announcementImage28;
    ImageView announcementImage29;
    ImageView announcementImage30;
    ImageView announcementImage31;
    /**
     * Classwork icons for days 1 to 31. They are the last group of markers that initViews binds,
     * lists in classworkViews and hides before it turns to the day panels.
     */
    ImageView classworkImage1;
    ImageView classworkImage2;
    ImageView classworkImage3;
    ImageView classworkImage4;
    ImageView classworkImage5;
    ImageView classworkImage6;
    ImageView classworkImage7;
    ImageView classworkImage8;
    ImageView classworkImage9;
    ImageView classworkImage10;
    ImageView classworkImage11;
    ImageView classworkImage12;
    ImageView classworkImage13;
    ImageView classworkImage14;
    ImageView classworkImage15;
    ImageView classworkImage16;
    ImageView classworkImage17;
    ImageView classworkImage18;
    ImageView classworkImage19;
    ImageView classworkImage20;
    ImageView classworkImage21;
    ImageView classworkImage22;
    ImageView classworkImage23;
    ImageView classworkImage24;
    ImageView classworkImage25;
    ImageView classworkImage26;
    ImageView classworkImage27;
    ImageView classworkImage28;
    ImageView classworkImage29;
    ImageView classworkImage30;
    ImageView classworkImage31;

    ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Each list here is filled by one call to initViews with 31 views in day order, so index i
     * holds the view for day i + 1; for example, examViews.get(9) is examImage10. The lists are
     * created with the activity and are only appended to. initViews must therefore run once per
     * instance; a second call would leave 62 entries, with day 1 again at index 31.
     */
    ArrayList<View> examViews = new ArrayList<>();
    /**
     * Class-test icons by day index. As with examViews, its views are already hidden before they
     * are added.
     */
    ArrayList<View> classTestViews = new ArrayList<>();
    /**
     * Absent icons by day index; the hiding loop in initViews runs over this list.
     */
    ArrayList<View> absentViews = new ArrayList<>();
    /**
     * Present icons by day index, hidden through this list in initViews just like the absent ones.
     */
    ArrayList<View> presentViews = new ArrayList<>();
    /**
     * Event icons by day index; in initViews this list is filled first and then iterated to hide
     * its views.
     */
    ArrayList<View> eventViews = new ArrayList<>();
    /**
     * Announcement icons by day index, filled and then hidden in the same way as eventViews.
     */
    ArrayList<View> announcementViews = new ArrayList<>();
    /**
     * Classwork icons by day index; index 30 holds classworkImage31.
     */
    ArrayList<View> classworkViews = new ArrayList<>();
    /**
     * Day panel layouts in day order. Unlike the marker lists, initViews does not change their
     * visibility, so every panel keeps the visibility the layout file gives it.
     */
    ArrayList<View> dayPanelViews = new ArrayList<>();
    /**
     * Day text boxes as plain Views in day order; index 0 is dayBox1 and index 30 is dayBox31.
     */
    ArrayList<View> dayBoxViews = new ArrayList<>();
    /**
     * Loading indicator, looked up in onCreate after initViews and set to INVISIBLE. INVISIBLE
     * hides it but keeps its space in the layout, unlike the GONE used for the markers.
     */
    ProgressBar progressBar;
    /**
     * Integer extra "time" from the launching intent, 0 when the extra is missing. This class
     * never changes it; it only hands it on to the month page that an arrow opens.
     */
    int selectedTime = 0;
    /**
     * Integer extra "examType", 0 when absent. Like selectedTime, it is read once in onCreate and
     * forwarded unchanged by both arrow handlers.
     */
    int selectedExamType = 0;
    /**
     * Left arrow, bound in initViews from id_previousMonth. onCreate attaches its click listener
     * afterwards, so initViews must have run first or that call would hit a null field.
     */
    ImageView previousMonthButton;
    /**
     * Right arrow, bound from iv_nextMonth in initViews; its listener opens the following month's
     * page.
     */
    ImageView nextMonthButton;

    /**
     * Panels for days 1 to 16, the other half of the set declared at the top of the class; all 31
     * are bound and listed together in initViews.
     */
    LinearLayout dayPanel1;
    LinearLayout dayPanel2;
    LinearLayout dayPanel3;
    LinearLayout dayPanel4;
    LinearLayout dayPanel5;
    LinearLayout dayPanel6;
    LinearLayout dayPanel7;
    LinearLayout dayPanel8;
    LinearLayout dayPanel9;
    LinearLayout dayPanel10;
    LinearLayout dayPanel11;
    LinearLayout dayPanel12;
    LinearLayout dayPanel13;
    LinearLayout dayPanel14;
    LinearLayout dayPanel15;
    LinearLayout dayPanel16;
    /**
     * Text boxes for days 12 to 31, completing the set that starts with dayBox1 above.
     */
    TextView dayBox12;
    TextView dayBox13;
    TextView dayBox14;
    TextView dayBox15;
    TextView dayBox16;
    TextView dayBox17;
    TextView dayBox18;
    TextView dayBox19;
    TextView dayBox20;
    TextView dayBox21;
    TextView dayBox22;
    TextView dayBox23;
    TextView dayBox24;
    TextView dayBox25;
    TextView dayBox26;
    TextView dayBox27;
    TextView dayBox28;
    TextView dayBox29;
    TextView dayBox30;
    TextView dayBox31;


    /**
     * Binds every per-day view and sets the starting state. For each marker kind it looks up 31
     * views by id, hides them with View.GONE and appends them to the matching list. It then looks
     * up and lists the panels and day boxes without touching their visibility, and finally binds
     * the two arrow buttons. It relies on setContentView having run, since findViewById searches
     * only the inflated content. If an id is missing from the layout, the lookup gives null and
     * the first setVisibility call on that view throws a NullPointerException.
     */
    private void initViews() {

        // Exam
        examImage1 = (ImageView)findViewById(R.id.ivExam1);
        examImage2 = (ImageView)findViewById(R.id.ivExam2);
        examImage3 = (ImageView)findViewById(R.id.ivExam3);
        examImage4 = (ImageView)findViewById(R.id.ivExam4);
        examImage5 = (ImageView)findViewById(R.id.ivExam5);
        examImage6 = (ImageView)findViewById(R.id.ivExam6);
        examImage7 = (ImageView)findViewById(R.id.ivExam7);
        examImage8 = (ImageView)findViewById(R.id.ivExam8);
        examImage9 = (ImageView)findViewById(R.id.ivExam9);
        examImage10 = (ImageView)findViewById(R.id.ivExam10);
        examImage11 = (ImageView)findViewById(R.id.ivExam11);
        examImage12 = (ImageView)findViewById(R.id.ivExam12);
        examImage13 = (ImageView)findViewById(R.id.ivExam13);
        examImage14 = (ImageView)findViewById(R.id.ivExam14);
        examImage15 = (ImageView)findViewById(R.id.ivExam15);
        examImage16 = (ImageView)findViewById(R.id.ivExam16);
        examImage17 = (ImageView)findViewById(R.id.ivExam17);
        examImage18 = (ImageView)findViewById(R.id.ivExam18);
        examImage19 = (ImageView)findViewById(R.id.ivExam19);
        examImage20 = (ImageView)findViewById(R.id.ivExam20);
        examImage21 = (ImageView)findViewById(R.id.ivExam21);
        examImage22 = (ImageView)findViewById(R.id.ivExam22);
        examImage23 = (ImageView)findViewById(R.id.ivExam23);
        examImage24 = (ImageView)findViewById(R.id.ivExam24);
        examImage25 = (ImageView)findViewById(R.id.ivExam25);
        examImage26 = (ImageView)findViewById(R.id.ivExam26);
        examImage27 = (ImageView)findViewById(R.id.ivExam27);
        examImage28 = (ImageView)findViewById(R.id.ivExam28);
        examImage29 = (ImageView)findViewById(R.id.ivExam29);
        examImage30 = (ImageView)findViewById(R.id.ivExam30);
        examImage31 = (ImageView)findViewById(R.id.ivExam31);

        //classTest
        classTestImage1 = (ImageView)findViewById(R.id.ivClasstest1);
        classTestImage2 = (ImageView)findViewById(R.id.ivClasstest2);
        classTestImage3 = (ImageView)findViewById(R.id.ivClasstest3);
        classTestImage4 = (ImageView)findViewById(R.id.ivClasstest4);
        classTestImage5 = (ImageView)findViewById(R.id.ivClasstest5);
        classTestImage6 = (ImageView)findViewById(R.id.ivClasstest6);
        classTestImage7 = (ImageView)findViewById(R.id.ivClasstest7);
        classTestImage8 = (ImageView)findViewById(R.id.ivClasstest8);
        classTestImage9 = (ImageView)findViewById(R.id.ivClasstest9);
        classTestImage10 = (ImageView)findViewById(R.id.ivClasstest10);
        classTestImage11 = (ImageView)findViewById(R.id.ivClasstest11);
        classTestImage12 = (ImageView)findViewById(R.id.ivClasstest12);
        classTestImage13 = (ImageView)findViewById(R.id.ivClasstest13);
        classTestImage14 = (ImageView)findViewById(R.id.ivClasstest14);
        classTestImage15 = (ImageView)findViewById(R.id.ivClasstest15);
        classTestImage16 = (ImageView)findViewById(R.id.ivClasstest16);
        classTestImage17 = (ImageView)findViewById(R.id.ivClasstest17);
        classTestImage18 = (ImageView)findViewById(R.id.ivClasstest18);
        classTestImage19 = (ImageView)findViewById(R.id.ivClasstest19);
        classTestImage20 = (ImageView)findViewById(R.id.ivClasstest20);
        classTestImage21 = (ImageView)findViewById(R.id.ivClasstest21);
        classTestImage22 = (ImageView)findViewById(R.id.ivClasstest22);
        classTestImage23 = (ImageView)findViewById(R.id.ivClasstest23);
        classTestImage24 = (ImageView)findViewById(R.id.ivClasstest24);
        classTestImage25 = (ImageView)findViewById(R.id.ivClasstest25);
        classTestImage26 = (ImageView)findViewById(R.id.ivClasstest26);
        classTestImage27 = (ImageView)findViewById(R.id.ivClasstest27);
        classTestImage28 = (ImageView)findViewById(R.id.ivClasstest28);
        classTestImage29 = (ImageView)findViewById(R.id.ivClasstest29);
        classTestImage30 = (ImageView)findViewById(R.id.ivClasstest30);
        classTestImage31 = (ImageView)findViewById(R.id.ivClasstest31);



        //to hide all class test image initially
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
        classTestImage31.setVisibility(View.GONE);

        //to hide all exam image initially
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
        examImage31.setVisibility(View.GONE);

        //Absent
        absentImage1 = (ImageView)findViewById(R.id.ivAbsent1);
        absentImage2 = (ImageView)findViewById(R.id.ivAbsent2);
        absentImage3 = (ImageView)findViewById(R.id.ivAbsent3);
        absentImage4 = (ImageView)findViewById(R.id.ivAbsent4);
        absentImage5 = (ImageView)findViewById(R.id.ivAbsent5);
        absentImage6 = (ImageView)findViewById(R.id.ivAbsent6);
        absentImage7 = (ImageView)findViewById(R.id.ivAbsent7);
        absentImage8 = (ImageView)findViewById(R.id.ivAbsent8);
        absentImage9 = (ImageView)findViewById(R.id.ivAbsent9);
        absentImage10 = (ImageView)findViewById(R.id.ivAbsent10);
        absentImage11 = (ImageView)findViewById(R.id.ivAbsent11);
        absentImage12 = (ImageView)findViewById(R.id.ivAbsent12);
        absentImage13 = (ImageView)findViewById(R.id.ivAbsent13);
        absentImage14 = (ImageView)findViewById(R.id.ivAbsent14);
        absentImage15 = (ImageView)findViewById(R.id.ivAbsent15);
        absentImage16 = (ImageView)findViewById(R.id.ivAbsent16);
        absentImage17 = (ImageView)findViewById(R.id.ivAbsent17);
        absentImage18 = (ImageView)findViewById(R.id.ivAbsent18);
        absentImage19 = (ImageView)findViewById(R.id.ivAbsent19);
        absentImage20 = (ImageView)findViewById(R.id.ivAbsent20);
        absentImage21 = (ImageView)findViewById(R.id.ivAbsent21);
        absentImage22 = (ImageView)findViewById(R.id.ivAbsent22);
        absentImage23 = (ImageView)findViewById(R.id.ivAbsent23);
        absentImage24 = (ImageView)findViewById(R.id.ivAbsent24);
        absentImage25 = (ImageView)findViewById(R.id.ivAbsent25);
        absentImage26 = (ImageView)findViewById(R.id.ivAbsent26);
        absentImage27 = (ImageView)findViewById(R.id.ivAbsent27);
        absentImage28 = (ImageView)findViewById(R.id.ivAbsent28);
        absentImage29 = (ImageView)findViewById(R.id.ivAbsent29);
        absentImage30 = (ImageView)findViewById(R.id.ivAbsent30);
        absentImage31 = (ImageView)findViewById(R.id.ivAbsent31);

        //Present
        presentImage1 = (ImageView)findViewById(R.id.ivPresent1);
        presentImage2 = (ImageView)findViewById(R.id.ivPresent2);
        presentImage3 = (ImageView)findViewById(R.id.ivPresent3);
        presentImage4 = (ImageView)findViewById(R.id.ivPresent4);
        presentImage5 = (ImageView)findViewById(R.id.ivPresent5);
        presentImage6 = (ImageView)findViewById(R.id.ivPresent6);
        presentImage7 = (ImageView)findViewById(R.id.ivPresent7);
        presentImage8 = (ImageView)findViewById(R.id.ivPresent8);
        presentImage9 = (ImageView)findViewById(R.id.ivPresent9);
        presentImage10 = (ImageView)findViewById(R.id.ivPresent10);
        presentImage11 = (ImageView)findViewById(R.id.ivPresent11);
        presentImage12 = (ImageView)findViewById(R.id.ivPresent12);
        presentImage13 = (ImageView)findViewById(R.id.ivPresent13);
        presentImage14 = (ImageView)findViewById(R.id.ivPresent14);
        presentImage15 = (ImageView)findViewById(R.id.ivPresent15);
        presentImage16 = (ImageView)findViewById(R.id.ivPresent16);
        presentImage17 = (ImageView)findViewById(R.id.ivPresent17);
        presentImage18 = (ImageView)findViewById(R.id.ivPresent18);
        presentImage19 = (ImageView)findViewById(R.id.ivPresent19);
        presentImage20 = (ImageView)findViewById(R.id.ivPresent20);
        presentImage21 = (ImageView)findViewById(R.id.ivPresent21);
        presentImage22 = (ImageView)findViewById(R.id.ivPresent22);
        presentImage23 = (ImageView)findViewById(R.id.ivPresent23);
        presentImage24 = (ImageView)findViewById(R.id.ivPresent24);
        presentImage25 = (ImageView)findViewById(R.id.ivPresent25);
        presentImage26 = (ImageView)findViewById(R.id.ivPresent26);
        presentImage27 = (ImageView)findViewById(R.id.ivPresent27);
        presentImage28 = (ImageView)findViewById(R.id.ivPresent28);
        presentImage29 = (ImageView)findViewById(R.id.ivPresent29);
        presentImage30 = (ImageView)findViewById(R.id.ivPresent30);
        presentImage31 = (ImageView)findViewById(R.id.ivPresent31);

        //adding all the exam monitoring to a array list
        examViews.add(examImage1);
        examViews.add(examImage2);
        examViews.add(examImage3);
        examViews.add(examImage4);
        examViews.add(examImage5);
        examViews.add(examImage6);
        examViews.add(examImage7);
        examViews.add(examImage8);
        examViews.add(examImage9);
        examViews.add(examImage10);
        examViews.add(examImage11);
        examViews.add(examImage12);
        examViews.add(examImage13);
        examViews.add(examImage14);
        examViews.add(examImage15);
        examViews.add(examImage16);
        examViews.add(examImage17);
        examViews.add(examImage18);
        examViews.add(examImage19);
        examViews.add(examImage20);
        examViews.add(examImage21);
        examViews.add(examImage22);
        examViews.add(examImage23);
        examViews.add(examImage24);
        examViews.add(examImage25);
        examViews.add(examImage26);
        examViews.add(examImage27);
        examViews.add(examImage28);
        examViews.add(examImage29);
        examViews.add(examImage30);
        examViews.add(examImage31);

        //adding all the classTest monitoring to a array list
        classTestViews.add(classTestImage1);
        classTestViews.add(classTestImage2);
        classTestViews.add(classTestImage3);
        classTestViews.add(classTestImage4);
        classTestViews.add(classTestImage5);
        classTestViews.add(classTestImage6);
        classTestViews.add(classTestImage7);
        classTestViews.add(classTestImage8);
        classTestViews.add(classTestImage9);
        classTestViews.add(classTestImage10);
        classTestViews.add(classTestImage11);
        classTestViews.add(classTestImage12);
        classTestViews.add(classTestImage13);
        classTestViews.add(classTestImage14);
        classTestViews.add(classTestImage15);
        classTestViews.add(classTestImage16);
        classTestViews.add(classTestImage17);
        classTestViews.add(classTestImage18);
        classTestViews.add(classTestImage19);
        classTestViews.add(classTestImage20);
        classTestViews.add(classTestImage21);
        classTestViews.add(classTestImage22);
        classTestViews.add(classTestImage23);
        classTestViews.add(classTestImage24);
        classTestViews.add(classTestImage25);
        classTestViews.add(classTestImage26);
        classTestViews.add(classTestImage27);
        classTestViews.add(classTestImage28);
        classTestViews.add(classTestImage29);
        classTestViews.add(classTestImage30);
        classTestViews.add(classTestImage31);

        //adding all the absent monitoring to a array list
        absentViews.add(absentImage1);
        absentViews.add(absentImage2);
        absentViews.add(absentImage3);
        absentViews.add(absentImage4);
        absentViews.add(absentImage5);
        absentViews.add(absentImage6);
        absentViews.add(absentImage7);
        absentViews.add(absentImage8);
        absentViews.add(absentImage9);
        absentViews.add(absentImage10);
        absentViews.add(absentImage11);
        absentViews.add(absentImage12);
        absentViews.add(absentImage13);
        absentViews.add(absentImage14);
        absentViews.add(absentImage15);
        absentViews.add(absentImage16);
        absentViews.add(absentImage17);
        absentViews.add(absentImage18);
        absentViews.add(absentImage19);
        absentViews.add(absentImage20);
        absentViews.add(absentImage21);
        absentViews.add(absentImage22);
        absentViews.add(absentImage23);
        absentViews.add(absentImage24);
        absentViews.add(absentImage25);
        absentViews.add(absentImage26);
        absentViews.add(absentImage27);
        absentViews.add(absentImage28);
        absentViews.add(absentImage29);
        absentViews.add(absentImage30);
        absentViews.add(absentImage31);

        //adding all the present monitoring to a array list
        presentViews.add(presentImage1);
        presentViews.add(presentImage2);
        presentViews.add(presentImage3);
        presentViews.add(presentImage4);
        presentViews.add(presentImage5);
        presentViews.add(presentImage6);
        presentViews.add(presentImage7);
        presentViews.add(presentImage8);
        presentViews.add(presentImage9);
        presentViews.add(presentImage10);
        presentViews.add(presentImage11);
        presentViews.add(presentImage12);
        presentViews.add(presentImage13);
        presentViews.add(presentImage14);
        presentViews.add(presentImage15);
        presentViews.add(presentImage16);
        presentViews.add(presentImage17);
        presentViews.add(presentImage18);
        presentViews.add(presentImage19);
        presentViews.add(presentImage20);
        presentViews.add(presentImage21);
        presentViews.add(presentImage22);
        presentViews.add(presentImage23);
        presentViews.add(presentImage24);
        presentViews.add(presentImage25);
        presentViews.add(presentImage26);
        presentViews.add(presentImage27);
        presentViews.add(presentImage28);
        presentViews.add(presentImage29);
        presentViews.add(presentImage30);
        presentViews.add(presentImage31);


        //to hide all absent image initially
        for (View view: absentViews){
            // GONE rather than INVISIBLE, so a hidden icon reserves no space in its day cell;
            // every hiding loop below uses GONE as well.
            view.setVisibility(View.GONE);
        }

        //to hide all present image initially
        for (View view: presentViews){
            // Present icons get the same treatment, so each day cell opens showing neither the
            // absent nor the present icon.
            view.setVisibility(View.GONE);
        }


        //event

        eventImage1 = (ImageView)findViewById(R.id.ivEvent1);
        eventImage2 = (ImageView)findViewById(R.id.ivEvent2);
        eventImage3 = (ImageView)findViewById(R.id.ivEvent3);
        eventImage4 = (ImageView)findViewById(R.id.ivEvent4);
        eventImage5 = (ImageView)findViewById(R.id.ivEvent5);
        eventImage6 = (ImageView)findViewById(R.id.ivEvent6);
        eventImage7 = (ImageView)findViewById(R.id.ivEvent7);
        eventImage8 = (ImageView)findViewById(R.id.ivEvent8);
        eventImage9 = (ImageView)findViewById(R.id.ivEvent9);
        eventImage10 = (ImageView)findViewById(R.id.ivEvent10);
        eventImage11 = (ImageView)findViewById(R.id.ivEvent11);
        eventImage12 = (ImageView)findViewById(R.id.ivEvent12);
        eventImage13 = (ImageView)findViewById(R.id.ivEvent13);
        eventImage14 = (ImageView)findViewById(R.id.ivEvent14);
        eventImage15 = (ImageView)findViewById(R.id.ivEvent15);
        eventImage16 = (ImageView)findViewById(R.id.ivEvent16);
        eventImage17 = (ImageView)findViewById(R.id.ivEvent17);
        eventImage18 = (ImageView)findViewById(R.id.ivEvent18);
        eventImage19 = (ImageView)findViewById(R.id.ivEvent19);
        eventImage20 = (ImageView)findViewById(R.id.ivEvent20);
        eventImage21 = (ImageView)findViewById(R.id.ivEvent21);
        eventImage22 = (ImageView)findViewById(R.id.ivEvent22);
        eventImage23 = (ImageView)findViewById(R.id.ivEvent23);
        eventImage24 = (ImageView)findViewById(R.id.ivEvent24);
        eventImage25 = (ImageView)findViewById(R.id.ivEvent25);
        eventImage26 = (ImageView)findViewById(R.id.ivEvent26);
        eventImage27 = (ImageView)findViewById(R.id.ivEvent27);
        eventImage28 = (ImageView)findViewById(R.id.ivEvent28);
        eventImage29 = (ImageView)findViewById(R.id.ivEvent29);
        eventImage30 = (ImageView)findViewById(R.id.ivEvent30);
        eventImage31 = (ImageView)findViewById(R.id.ivEvent31);

        // The add order fixes the index: eventImage1 lands at index 0 and eventImage31 at index
        // 30. This matches the other lists, so one index picks out the same day in all of them.
        eventViews.add(eventImage1);
        eventViews.add(eventImage2);
        eventViews.add(eventImage3);
        eventViews.add(eventImage4);
        eventViews.add(eventImage5);
        eventViews.add(eventImage6);
        eventViews.add(eventImage7);
        eventViews.add(eventImage8);
        eventViews.add(eventImage9);
        eventViews.add(eventImage10);
        eventViews.add(eventImage11);
        eventViews.add(eventImage12);
        eventViews.add(eventImage13);
        eventViews.add(eventImage14);
        eventViews.add(eventImage15);
        eventViews.add(eventImage16);
        eventViews.add(eventImage17);
        eventViews.add(eventImage18);
        eventViews.add(eventImage19);
        eventViews.add(eventImage20);
        eventViews.add(eventImage21);
        eventViews.add(eventImage22);
        eventViews.add(eventImage23);
        eventViews.add(eventImage24);
        eventViews.add(eventImage25);
        eventViews.add(eventImage26);
        eventViews.add(eventImage27);
        eventViews.add(eventImage28);
        eventViews.add(eventImage29);
        eventViews.add(eventImage30);
        eventViews.add(eventImage31);

        // Hides every event icon through the list. This works only because the list was filled
        // just above, so this loop must stay after the add calls.
        for (View view: eventViews){
            view.setVisibility(View.GONE);
        }


        //announcement here
        announcementImage1 = (ImageView)findViewById(R.id.ivAnnouncement1);
        announcementImage2 = (ImageView)findViewById(R.id.ivAnnouncement2);
        announcementImage3 = (ImageView)findViewById(R.id.ivAnnouncement3);
        announcementImage4 = (ImageView)findViewById(R.id.ivAnnouncement4);
        announcementImage5 = (ImageView)findViewById(R.id.ivAnnouncement5);
        announcementImage6 = (ImageView)findViewById(R.id.ivAnnouncement6);
        announcementImage7 = (ImageView)findViewById(R.id.ivAnnouncement7);
        announcementImage8 = (ImageView)findViewById(R.id.ivAnnouncement8);
        announcementImage9 = (ImageView)findViewById(R.id.ivAnnouncement9);
        announcementImage10 = (ImageView)findViewById(R.id.ivAnnouncement10);
        announcementImage11 = (ImageView)findViewById(R.id.ivAnnouncement11);
        announcementImage12 = (ImageView)findViewById(R.id.ivAnnouncement12);
        announcementImage13 = (ImageView)findViewById(R.id.ivAnnouncement13);
        announcementImage14 = (ImageView)findViewById(R.id.ivAnnouncement14);
        announcementImage15 = (ImageView)findViewById(R.id.ivAnnouncement15);
        announcementImage16 = (ImageView)findViewById(R.id.ivAnnouncement16);
        announcementImage17 = (ImageView)findViewById(R.id.ivAnnouncement17);
        announcementImage18 = (ImageView)findViewById(R.id.ivAnnouncement18);
        announcementImage19 = (ImageView)findViewById(R.id.ivAnnouncement19);
        announcementImage20 = (ImageView)findViewById(R.id.ivAnnouncement20);
        announcementImage21 = (ImageView)findViewById(R.id.ivAnnouncement21);
        announcementImage22 = (ImageView)findViewById(R.id.ivAnnouncement22);
        announcementImage23 = (ImageView)findViewById(R.id.ivAnnouncement23);
        announcementImage24 = (ImageView)findViewById(R.id.ivAnnouncement24);
        announcementImage25 = (ImageView)findViewById(R.id.ivAnnouncement25);
        announcementImage26 = (ImageView)findViewById(R.id.ivAnnouncement26);
        announcementImage27 = (ImageView)findViewById(R.id.ivAnnouncement27);
        announcementImage28 = (ImageView)findViewById(R.id.ivAnnouncement28);
        announcementImage29 = (ImageView)findViewById(R.id.ivAnnouncement29);
        announcementImage30 = (ImageView)findViewById(R.id.ivAnnouncement30);
        announcementImage31 = (ImageView)findViewById(R.id.ivAnnouncement31);

        // Announcement icons go into announcementViews in day order, index 0 for day 1, mirroring
        // the event list.
        announcementViews.add(announcementImage1);
        announcementViews.add(announcementImage2);
        announcementViews.add(announcementImage3);
        announcementViews.add(announcementImage4);
        announcementViews.add(announcementImage5);
        announcementViews.add(announcementImage6);
        announcementViews.add(announcementImage7);
        announcementViews.add(announcementImage8);
        announcementViews.add(announcementImage9);
        announcementViews.add(announcementImage10);
        announcementViews.add(announcementImage11);
        announcementViews.add(announcementImage12);
        announcementViews.add(announcementImage13);
        announcementViews.add(announcementImage14);
        announcementViews.add(announcementImage15);
        announcementViews.add(announcementImage16);
        announcementViews.add(announcementImage17);
        announcementViews.add(announcementImage18);
        announcementViews.add(announcementImage19);
        announcementViews.add(announcementImage20);
        announcementViews.add(announcementImage21);
        announcementViews.add(announcementImage22);
        announcementViews.add(announcementImage23);
        announcementViews.add(announcementImage24);
        announcementViews.add(announcementImage25);
        announcementViews.add(announcementImage26);
        announcementViews.add(announcementImage27);
        announcementViews.add(announcementImage28);
        announcementViews.add(announcementImage29);
        announcementViews.add(announcementImage30);
        announcementViews.add(announcementImage31);

        // As with events, the hiding loop follows the adds. Moved earlier, it would iterate a
        // still-empty list and leave all 31 announcement icons visible.
        for (View view: announcementViews){
            view.setVisibility(View.GONE);
        }


        //classwork
        classworkImage1 = (ImageView)findViewById(R.id.ivClasswork1);
        classworkImage2 = (ImageView)findViewById(R.id.ivClasswork2);
        classworkImage3 = (ImageView)findViewById(R.id.ivClasswork3);
        classworkImage4 = (ImageView)findViewById(R.id.ivClasswork4);
        classworkImage5 = (ImageView)findViewById(R.id.ivClasswork5);
        classworkImage6 = (ImageView)findViewById(R.id.ivClasswork6);
        classworkImage7 = (ImageView)findViewById(R.id.ivClasswork7);
        classworkImage8 = (ImageView)findViewById(R.id.ivClasswork8);
        classworkImage9 = (ImageView)findViewById(R.id.ivClasswork9);
        classworkImage10 = (ImageView)findViewById(R.id.ivClasswork10);
        classworkImage11 = (ImageView)findViewById(R.id.ivClasswork11);
        classworkImage12 = (ImageView)findViewById(R.id.ivClasswork12);
        classworkImage13 = (ImageView)findViewById(R.id.ivClasswork13);
        classworkImage14 = (ImageView)findViewById(R.id.ivClasswork14);
        classworkImage15 = (ImageView)findViewById(R.id.ivClasswork15);
        classworkImage16 = (ImageView)findViewById(R.id.ivClasswork16);
        classworkImage17 = (ImageView)findViewById(R.id.ivClasswork17);
        classworkImage18 = (ImageView)findViewById(R.id.ivClasswork18);
        classworkImage19 = (ImageView)findViewById(R.id.ivClasswork19);
        classworkImage20 = (ImageView)findViewById(R.id.ivClasswork20);
        classworkImage21 = (ImageView)findViewById(R.id.ivClasswork21);
        classworkImage22 = (ImageView)findViewById(R.id.ivClasswork22);
        classworkImage23 = (ImageView)findViewById(R.id.ivClasswork23);
        classworkImage24 = (ImageView)findViewById(R.id.ivClasswork24);
        classworkImage25 = (ImageView)findViewById(R.id.ivClasswork25);
        classworkImage26 = (ImageView)findViewById(R.id.ivClasswork26);
        classworkImage27 = (ImageView)findViewById(R.id.ivClasswork27);
        classworkImage28 = (ImageView)findViewById(R.id.ivClasswork28);
        classworkImage29 = (ImageView)findViewById(R.id.ivClasswork29);
        classworkImage30 = (ImageView)findViewById(R.id.ivClasswork30);
        classworkImage31 = (ImageView)findViewById(R.id.ivClasswork31);

        // Classwork icons are listed in day order, so classworkViews.get(30) is classworkImage31.
        classworkViews.add(classworkImage1);
        classworkViews.add(classworkImage2);
        classworkViews.add(classworkImage3);
        classworkViews.add(classworkImage4);
        classworkViews.add(classworkImage5);
        classworkViews.add(classworkImage6);
        classworkViews.add(classworkImage7);
        classworkViews.add(classworkImage8);
        classworkViews.add(classworkImage9);
        classworkViews.add(classworkImage10);
        classworkViews.add(classworkImage11);
        classworkViews.add(classworkImage12);
        classworkViews.add(classworkImage13);
        classworkViews.add(classworkImage14);
        classworkViews.add(classworkImage15);
        classworkViews.add(classworkImage16);
        classworkViews.add(classworkImage17);
        classworkViews.add(classworkImage18);
        classworkViews.add(classworkImage19);
        classworkViews.add(classworkImage20);
        classworkViews.add(classworkImage21);
        classworkViews.add(classworkImage22);
        classworkViews.add(classworkImage23);
        classworkViews.add(classworkImage24);
        classworkViews.add(classworkImage25);
        classworkViews.add(classworkImage26);
        classworkViews.add(classworkImage27);
        classworkViews.add(classworkImage28);
        classworkViews.add(classworkImage29);
        classworkViews.add(classworkImage30);
        classworkViews.add(classworkImage31);

        // Hides the classwork icons. After this loop, all seven marker kinds are GONE for all 31
        // days, 217 icons in total.
        for (View view: classworkViews){
            view.setVisibility(View.GONE);
        }

        // Day panels are bound from ids llDayPanel1 to llDayPanel31, one LinearLayout per day
        // cell, and cast to LinearLayout.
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

        // adding all the day pannel in one array
        dayPanelViews.add(dayPanel1);
        dayPanelViews.add(dayPanel2);
        dayPanelViews.add(dayPanel3);
        dayPanelViews.add(dayPanel4);
        dayPanelViews.add(dayPanel5);
        dayPanelViews.add(dayPanel6);
        dayPanelViews.add(dayPanel7);
        dayPanelViews.add(dayPanel8);
        dayPanelViews.add(dayPanel9);
        dayPanelViews.add(dayPanel10);
        dayPanelViews.add(dayPanel11);
        dayPanelViews.add(dayPanel12);
        dayPanelViews.add(dayPanel13);
        dayPanelViews.add(dayPanel14);
        dayPanelViews.add(dayPanel15);
        dayPanelViews.add(dayPanel16);
        dayPanelViews.add(dayPanel17);
        dayPanelViews.add(dayPanel18);
        dayPanelViews.add(dayPanel19);
        dayPanelViews.add(dayPanel20);
        dayPanelViews.add(dayPanel21);
        dayPanelViews.add(dayPanel22);
        dayPanelViews.add(dayPanel23);
        dayPanelViews.add(dayPanel24);
        dayPanelViews.add(dayPanel25);
        dayPanelViews.add(dayPanel26);
        dayPanelViews.add(dayPanel27);
        dayPanelViews.add(dayPanel28);
        dayPanelViews.add(dayPanel29);
        dayPanelViews.add(dayPanel30);
        dayPanelViews.add(dayPanel31);


        // The day boxes are cast to TextView here, but dayBoxViews below stores them as View.
        dayBox1 = (TextView)findViewById(R.id.dayBox1);
        dayBox2 = (TextView)findViewById(R.id.dayBox2);
        dayBox3 = (TextView)findViewById(R.id.dayBox3);
        dayBox4 = (TextView)findViewById(R.id.dayBox4);
        dayBox5 = (TextView)findViewById(R.id.dayBox5);
        dayBox6 = (TextView)findViewById(R.id.dayBox6);
        dayBox7 = (TextView)findViewById(R.id.dayBox7);
        dayBox8 = (TextView)findViewById(R.id.dayBox8);
        dayBox9 = (TextView)findViewById(R.id.dayBox9);
        dayBox10 = (TextView)findViewById(R.id.dayBox10);
        dayBox11 = (TextView)findViewById(R.id.dayBox11);
        dayBox12 = (TextView)findViewById(R.id.dayBox12);
        dayBox13 = (TextView)findViewById(R.id.dayBox13);
        dayBox14 = (TextView)findViewById(R.id.dayBox14);
        dayBox15 = (TextView)findViewById(R.id.dayBox15);
        dayBox16 = (TextView)findViewById(R.id.dayBox16);
        dayBox17 = (TextView)findViewById(R.id.dayBox17);
        dayBox18 = (TextView)findViewById(R.id.dayBox18);
        dayBox19 = (TextView)findViewById(R.id.dayBox19);
        dayBox20 = (TextView)findViewById(R.id.dayBox20);
        dayBox21 = (TextView)findViewById(R.id.dayBox21);
        dayBox22 = (TextView)findViewById(R.id.dayBox22);
        dayBox23 = (TextView)findViewById(R.id.dayBox23);
        dayBox24 = (TextView)findViewById(R.id.dayBox24);
        dayBox25 = (TextView)findViewById(R.id.dayBox25);
        dayBox26 = (TextView)findViewById(R.id.dayBox26);
        dayBox27 = (TextView)findViewById(R.id.dayBox27);
        dayBox28 = (TextView)findViewById(R.id.dayBox28);
        dayBox29 = (TextView)findViewById(R.id.dayBox29);
        dayBox30 = (TextView)findViewById(R.id.dayBox30);
        dayBox31 = (TextView)findViewById(R.id.dayBox31);


        // dayBoxViews gets the boxes in the same day order as the other lists. Index 4, for
        // example, gives day 5's box alongside day 5's panel and markers.
        dayBoxViews.add(dayBox1);
        dayBoxViews.add(dayBox2);
        dayBoxViews.add(dayBox3);
        dayBoxViews.add(dayBox4);
        dayBoxViews.add(dayBox5);
        dayBoxViews.add(dayBox6);
        dayBoxViews.add(dayBox7);
        dayBoxViews.add(dayBox8);
        dayBoxViews.add(dayBox9);
        dayBoxViews.add(dayBox10);
        dayBoxViews.add(dayBox11);
        dayBoxViews.add(dayBox12);
        dayBoxViews.add(dayBox13);
        dayBoxViews.add(dayBox14);
        dayBoxViews.add(dayBox15);
        dayBoxViews.add(dayBox16);
        dayBoxViews.add(dayBox17);
        dayBoxViews.add(dayBox18);
        dayBoxViews.add(dayBox19);
        dayBoxViews.add(dayBox20);
        dayBoxViews.add(dayBox21);
        dayBoxViews.add(dayBox22);
        dayBoxViews.add(dayBox23);
        dayBoxViews.add(dayBox24);
        dayBoxViews.add(dayBox25);
        dayBoxViews.add(dayBox26);
        dayBoxViews.add(dayBox27);
        dayBoxViews.add(dayBox28);
        dayBoxViews.add(dayBox29);
        dayBoxViews.add(dayBox30);
        dayBoxViews.add(dayBox31);


        // The two arrows use ids with different prefixes, id_previousMonth and iv_nextMonth. Both
        // must exist in the layout, because onCreate calls setOnClickListener on each right after
        // initViews returns.
        previousMonthButton = (ImageView)findViewById(R.id.id_previousMonth);
        nextMonthButton = (ImageView)findViewById(R.id.iv_nextMonth);

    }

    /**
     * Starts the page by inflating the month layout, reading the two extras, binding and hiding
     * views through initViews, and wiring the arrows. The order matters: the layout must be set
     * before any findViewById, and the button fields are non-null only after initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in initViews, and the progress bar lookup below, searches this
        // inflated layout, so this call has to come first.
        setContentView(R.layout.activity_attendancefor_parent_l1__october2018);

        // getIntExtra returns the default 0 when the launching intent carries no "time" extra, for
        // example when the page is opened with a bare intent.
        selectedTime = getIntent().getIntExtra("time", 0);
        // Read the same way as "time". Both values are kept only to be passed on when the user
        // changes month.
        selectedExamType = getIntent().getIntExtra("examType", 0);

        // Must precede the listener setup below, because it assigns previousMonthButton and
        // nextMonthButton; it must also run only once, since it appends to the view lists.
        initViews();
        // Looked up here rather than in initViews; like every lookup, it still needs the layout
        // set by setContentView.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        //set all the on click listener
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            // The listener is an anonymous class, so the activity is referenced as
            // AttendanceforParent_l1_October2018.this when building the intent; a plain this there
            // would be the listener.
            @Override
            public void onClick(View v) {
                // The left arrow opens the previous month's page.
                Intent intent = new Intent(AttendanceforParent_l1_October2018.this, AttendanceforParent_k1_Spetember2018.class);
                // Forwards the values read in onCreate, so the previous month's page is started
                // with the same time and examType. Without these two lines, the new intent would
                // carry neither extra.
                intent.putExtra("time", selectedTime);
                intent.putExtra("examType", selectedExamType);
                // startActivity only requests the new page. The finish call that follows closes
                // this one, so the new page replaces it rather than stacking on top of it.
                startActivity(intent);
                // Closing this page after the launch keeps the back stack from growing by one page
                // per arrow tap; Back then does not return to this page.
                finish();
            }
        });
        // Mirror of the left arrow, with the next month's activity as the target.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow opens the next month's page.
                Intent intent = new Intent(AttendanceforParent_l1_October2018.this, AttendanceforParent_m1_Noverber2018.class);
                // Same extras as the left arrow, so time and examType are carried along in either
                // direction, however many times the month changes.
                intent.putExtra("time", selectedTime);
                intent.putExtra("examType", selectedExamType);
                startActivity(intent);
                // As with the left arrow, this page is removed once the next month's page has been
                // started.
                finish();
            }
        });
    }


}
