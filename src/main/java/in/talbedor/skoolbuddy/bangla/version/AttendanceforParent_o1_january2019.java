/*
 * Shows a one-month calendar screen for a parent. The grid has thirty-one day cells, and each cell
 * has a day panel, a day text box and seven indicator icons: exam, class test, absent, present,
 * event, announcement and classwork. onCreate inflates the layout, reads the integer extras "time"
 * and "examType", then calls bindViews, which looks up every cell view, hides all seven icon kinds
 * with GONE and collects each kind into an ordered list where index i belongs to day i+1. The
 * previous and next arrows each start another month activity with the same two extras and finish
 * this one. All shared state lives in instance fields, so bindViews must run once, after
 * setContentView and before the arrow listeners are attached.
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

public class AttendanceforParent_o1_january2019 extends AppCompatActivity {

    /**
     * Exam icons for day slots 1 to 31; the numeric suffix is the day slot. bindViews appends them
     * to examViews in suffix order, so examIcon5 ends up at examViews index 4.
     */
    ImageView examIcon1;
    ImageView examIcon2;
    ImageView examIcon3;
    ImageView examIcon4;
    ImageView examIcon5;
    ImageView examIcon6;
    ImageView examIcon7;
    ImageView examIcon8;
    ImageView examIcon9;
    ImageView examIcon10;
    ImageView examIcon11;
    ImageView examIcon12;
    ImageView examIcon13;
    ImageView examIcon14;
    ImageView examIcon15;
    ImageView examIcon16;
    ImageView examIcon17;
    ImageView examIcon18;
    ImageView examIcon19;
    ImageView examIcon20;
    ImageView examIcon21;
    ImageView examIcon22;
    ImageView examIcon23;
    ImageView examIcon24;
    ImageView examIcon25;
    ImageView examIcon26;
    ImageView examIcon27;
    ImageView examIcon28;
    ImageView examIcon29;
    ImageView examIcon30;
    ImageView examIcon31;
    /**
     * Class test icons for day slots 1 to 31, mirrored in classTestViews at index suffix minus
     * one. bindViews hides each one by field name rather than through the list.
     */
    ImageView classTestIcon1;
    ImageView classTestIcon2;
    ImageView classTestIcon3;
    ImageView classTestIcon4;
    ImageView classTestIcon5;
    ImageView classTestIcon6;
    ImageView classTestIcon7;
    ImageView classTestIcon8;
    ImageView classTestIcon9;
    ImageView classTestIcon10;
    ImageView classTestIcon11;
    ImageView classTestIcon12;
    ImageView classTestIcon13;
    ImageView classTestIcon14;
    ImageView classTestIcon15;
    ImageView classTestIcon16;
    ImageView classTestIcon17;
    ImageView classTestIcon18;
    ImageView classTestIcon19;
    ImageView classTestIcon20;
    ImageView classTestIcon21;
    ImageView classTestIcon22;
    ImageView classTestIcon23;
    ImageView classTestIcon24;
    ImageView classTestIcon25;
    ImageView classTestIcon26;
    ImageView classTestIcon27;
    ImageView classTestIcon28;
    ImageView classTestIcon29;
    ImageView classTestIcon30;
    ImageView classTestIcon31;
    /**
     * Loading spinner, looked up in onCreate rather than in bindViews. It is set INVISIBLE right
     * after lookup, and nothing shown here makes it visible again.
     */
    ProgressBar progressBar;
    /**
     * Absent-mark icons for day slots 1 to 31. They are hidden through the absentViews loop, so
     * they only disappear after the list has been filled.
     */
    ImageView absentIcon1;
    ImageView absentIcon2;
    ImageView absentIcon3;
    ImageView absentIcon4;
    ImageView absentIcon5;
    ImageView absentIcon6;
    ImageView absentIcon7;
    ImageView absentIcon8;
    ImageView absentIcon9;
    ImageView absentIcon10;
    ImageView absentIcon11;
    ImageView absentIcon12;
    ImageView absentIcon13;
    ImageView absentIcon14;
    ImageView absentIcon15;
    ImageView absentIcon16;
    ImageView absentIcon17;
    ImageView absentIcon18;
    ImageView absentIcon19;
    ImageView absentIcon20;
    ImageView absentIcon21;
    ImageView absentIcon22;
    ImageView absentIcon23;
    ImageView absentIcon24;
    ImageView absentIcon25;
    ImageView absentIcon26;
    ImageView absentIcon27;
    ImageView absentIcon28;
    ImageView absentIcon29;
    ImageView absentIcon30;
    ImageView absentIcon31;
    /**
     * Present-mark icons for day slots 1 to 31, hidden through the presentViews loop in the same
     * way as the absent icons.
     */
    ImageView presentIcon1;
    ImageView presentIcon2;
    ImageView presentIcon3;
    ImageView presentIcon4;
    ImageView presentIcon5;
    ImageView presentIcon6;
    ImageView presentIcon7;
    ImageView presentIcon8;
    ImageView presentIcon9;
    ImageView presentIcon10;
    ImageView presentIcon11;
    ImageView presentIcon12;
    ImageView presentIcon13;
    ImageView presentIcon14;
    ImageView presentIcon15;
    ImageView presentIcon16;
    ImageView presentIcon17;
    ImageView presentIcon18;
    ImageView presentIcon19;
    ImageView presentIcon20;
    ImageView presentIcon21;
    ImageView presentIcon22;
    ImageView presentIcon23;
    ImageView presentIcon24;
    ImageView presentIcon25;
    ImageView presentIcon26;
    ImageView presentIcon27;
    ImageView presentIcon28;
    ImageView presentIcon29;
    ImageView presentIcon30;
    ImageView presentIcon31;
    /**
     * Event icons for day slots 1 to 31, collected into eventViews and hidden through that list.
     */
    ImageView eventIcon1;
    ImageView eventIcon2;
    ImageView eventIcon3;
    ImageView eventIcon4;
    ImageView eventIcon5;
    ImageView eventIcon6;
    ImageView eventIcon7;
    ImageView eventIcon8;
    ImageView eventIcon9;
    ImageView eventIcon10;
    ImageView eventIcon11;
    ImageView eventIcon12;
    ImageView eventIcon13;
    ImageView eventIcon14;
    ImageView eventIcon15;
    ImageView eventIcon16;
    ImageView eventIcon17;
    ImageView eventIcon18;
    ImageView eventIcon19;
    ImageView eventIcon20;
    ImageView eventIcon21;
    ImageView eventIcon22;
    ImageView eventIcon23;
    ImageView eventIcon24;
    ImageView eventIcon25;
    ImageView eventIcon26;
    ImageView eventIcon27;
    ImageView eventIcon28;
    ImageView eventIcon29;
    ImageView eventIcon30;
    ImageView eventIcon31;
    /**
     * Announcement icons for day slots 1 to 31, collected into announcementViews and hidden
     * through that list.
     */
    ImageView announcementIcon1;
    ImageView announcementIcon2;
    ImageView announcementIcon3;
    ImageView announcementIcon4;
    ImageView announcementIcon5;
    ImageView announcementIcon6;
    ImageView announcementIcon7;
    ImageView announcementIcon8;
    ImageView announcementIcon9;
    ImageView announcementIcon10;
    ImageView announcementIcon11;
    ImageView announcementIcon12;
    ImageView announcementIcon13;
    ImageView announcementIcon14;
    ImageView announcementIcon15;
    ImageView announcementIcon16;
    ImageView announcementIcon17;
    ImageView announcementIcon18;
    ImageView announcementIcon19;
    ImageView announcementIcon20;
    ImageView announcementIcon21;
    ImageView announcementIcon22;
    ImageView announcementIcon23;
    ImageView announcementIcon24;
    ImageView announcementIcon25;
    ImageView announcementIcon26;
    ImageView announcementIcon27;
    ImageView announcementIcon28;
    ImageView announcementIcon29;
    ImageView announcementIcon30;
    ImageView announcementIcon31;
    /**
     * Classwork icons for day slots 1 to 31, collected into classworkViews and hidden through that
     * list.
     */
    ImageView classworkIcon1;
    ImageView classworkIcon2;
    ImageView classworkIcon3;
    ImageView classworkIcon4;
    ImageView classworkIcon5;
    ImageView classworkIcon6;
    ImageView classworkIcon7;
    ImageView classworkIcon8;
    ImageView classworkIcon9;
    ImageView classworkIcon10;
    ImageView classworkIcon11;
    ImageView classworkIcon12;
    ImageView classworkIcon13;
    ImageView classworkIcon14;
    ImageView classworkIcon15;
    ImageView classworkIcon16;
    ImageView classworkIcon17;
    ImageView classworkIcon18;
    ImageView classworkIcon19;
    ImageView classworkIcon20;
    ImageView classworkIcon21;
    ImageView classworkIcon22;
    ImageView classworkIcon23;
    ImageView classworkIcon24;
    ImageView classworkIcon25;
    ImageView classworkIcon26;
    ImageView classworkIcon27;
    ImageView classworkIcon28;
    ImageView classworkIcon29;
    ImageView classworkIcon30;
    ImageView classworkIcon31;
    /**
     * Container layouts for the thirty-one day cells. Unlike the icons, bindViews never changes
     * their visibility, so they keep whatever the layout declares.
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
     * Value of the "time" intent extra, or 0 when the extra is absent. Both arrow handlers read
     * this field at click time and forward it unchanged to the next month screen.
     */
    int selectedTime = 0;
    /**
     * Value of the "examType" intent extra, defaulting to 0, and forwarded by both arrow handlers
     * the same way as selectedTime.
     */
    int examType = 0;
    /**
     * Text boxes for the thirty-one day cells, collected into dayBoxes in suffix order. Their text
     * is not set in this class.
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
     * Arrow that opens the previous month screen. It is looked up at the end of bindViews, which
     * therefore has to run before onCreate attaches its click listener.
     */
    ImageView previousMonthButton;
    /**
     * Arrow that opens the next month screen, with the same lookup-before-listener requirement as
     * previousMonthButton.
     */
    ImageView nextMonthButton;

    ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Exam icons by day: index i holds the icon for day i + 1. The list starts empty and grows
     * only through bindViews, so one call leaves exactly 31 entries, and a second call would
     * append another 31 after them.
     */
    ArrayList<View> examViews = new ArrayList<>();
    /**
     * Class test icons by day, using the same index rule and the same fill-once rule as examViews.
     */
    ArrayList<View> classTestViews = new ArrayList<>();
    /**
     * Absent icons by day. bindViews iterates this list to hide them, so it must be filled before
     * that loop runs.
     */
    ArrayList<View> absentViews = new ArrayList<>();
    /**
     * Present icons by day, filled and then iterated by bindViews to hide each entry.
     */
    ArrayList<View> presentViews = new ArrayList<>();
    /**
     * Event icons by day, filled and then iterated by bindViews to hide each entry.
     */
    ArrayList<View> eventViews = new ArrayList<>();
    /**
     * Announcement icons by day, filled and then iterated by bindViews to hide each entry.
     */
    ArrayList<View> announcementViews = new ArrayList<>();
    /**
     * Classwork icons by day, filled and then iterated by bindViews to hide each entry.
     */
    ArrayList<View> classworkViews = new ArrayList<>();
    /**
     * Day cell containers by day, index i for day i + 1. Because these are never hidden, a null
     * entry from a missing layout id would be stored silently instead of failing here.
     */
    ArrayList<View> dayPanels = new ArrayList<>();
    /**
     * Day text boxes by day, index i for day i + 1, stored as plain View so a caller needs a cast
     * to TextView before setting text.
     */
    ArrayList<View> dayBoxes = new ArrayList<>();

    /**
     * Looks up every day-cell view in the inflated layout, fills the per-kind lists, and hides all
     * seven icon kinds. It relies on setContentView having run, because findViewById searches the
     * current content view and returns null otherwise. Each group follows the same order: look up,
     * then append, then hide, with the exam and class test groups hidden by field before they are
     * appended. For the groups that are hidden, a null from a missing id throws
     * NullPointerException at the first setVisibility call, so a layout change that drops an id
     * fails fast here.
     */
    private void bindViews(){
        // The exam icon ids follow the ivExamN pattern, so the field suffix, the id suffix and the
        // day slot all match.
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
        examIcon29 = findViewById(R.id.ivExam29);
        examIcon30 = findViewById(R.id.ivExam30);
        examIcon31 = findViewById(R.id.ivExam31);

        // The class test ids follow the ivClasstestN pattern, with the same suffix-to-day
        // matching.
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
        classTestIcon29 = findViewById(R.id.ivClasstest29);
        classTestIcon30 = findViewById(R.id.ivClasstest30);
        classTestIcon31 = findViewById(R.id.ivClasstest31);

        // GONE removes each icon from measurement and layout, so a cell with no class test leaves
        // no empty gap. These calls must come after the lookups above, or the fields would still
        // be null.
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

        // Exam icons are hidden here, before they are added to examViews. Adding to the list later
        // does not change visibility, so they stay hidden.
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

        // The absent ids follow the ivAbsentN pattern. These icons are not hidden until the loop
        // further down.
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
        absentIcon29 = findViewById(R.id.ivAbsent29);
        absentIcon30 = findViewById(R.id.ivAbsent30);
        absentIcon31 = findViewById(R.id.ivAbsent31);

        // The present ids follow the ivPresentN pattern, again hidden only later through the list
        // loop.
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
        presentIcon29 = findViewById(R.id.ivPresent29);
        presentIcon30 = findViewById(R.id.ivPresent30);
        presentIcon31 = findViewById(R.id.ivPresent31);


        // Appending in ascending order is what makes examViews.get(d - 1) return day d's icon. For
        // example, day 31 maps to index 30.
        examViews.add(examIcon1);
        examViews.add(examIcon2);
        examViews.add(examIcon3);
        examViews.add(examIcon4);
        examViews.add(examIcon5);
        examViews.add(examIcon6);
        examViews.add(examIcon7);
        examViews.add(examIcon8);
        examViews.add(examIcon9);
        examViews.add(examIcon10);
        examViews.add(examIcon11);
        examViews.add(examIcon12);
        examViews.add(examIcon13);
        examViews.add(examIcon14);
        examViews.add(examIcon15);
        examViews.add(examIcon16);
        examViews.add(examIcon17);
        examViews.add(examIcon18);
        examViews.add(examIcon19);
        examViews.add(examIcon20);
        examViews.add(examIcon21);
        examViews.add(examIcon22);
        examViews.add(examIcon23);
        examViews.add(examIcon24);
        examViews.add(examIcon25);
        examViews.add(examIcon26);
        examViews.add(examIcon27);
        examViews.add(examIcon28);
        examViews.add(examIcon29);
        examViews.add(examIcon30);
        examViews.add(examIcon31);

        // Class test icons are appended in the same ascending order, so classTestViews.get(d - 1)
        // is day d.
        classTestViews.add(classTestIcon1);
        classTestViews.add(classTestIcon2);
        classTestViews.add(classTestIcon3);
        classTestViews.add(classTestIcon4);
        classTestViews.add(classTestIcon5);
        classTestViews.add(classTestIcon6);
        classTestViews.add(classTestIcon7);
        classTestViews.add(classTestIcon8);
        classTestViews.add(classTestIcon9);
        classTestViews.add(classTestIcon10);
        classTestViews.add(classTestIcon11);
        classTestViews.add(classTestIcon12);
        classTestViews.add(classTestIcon13);
        classTestViews.add(classTestIcon14);
        classTestViews.add(classTestIcon15);
        classTestViews.add(classTestIcon16);
        classTestViews.add(classTestIcon17);
        classTestViews.add(classTestIcon18);
        classTestViews.add(classTestIcon19);
        classTestViews.add(classTestIcon20);
        classTestViews.add(classTestIcon21);
        classTestViews.add(classTestIcon22);
        classTestViews.add(classTestIcon23);
        classTestViews.add(classTestIcon24);
        classTestViews.add(classTestIcon25);
        classTestViews.add(classTestIcon26);
        classTestViews.add(classTestIcon27);
        classTestViews.add(classTestIcon28);
        classTestViews.add(classTestIcon29);
        classTestViews.add(classTestIcon30);
        classTestViews.add(classTestIcon31);

        // Absent icons are appended in ascending order. The hiding loop below depends on this list
        // already being full.
        absentViews.add(absentIcon1);
        absentViews.add(absentIcon2);
        absentViews.add(absentIcon3);
        absentViews.add(absentIcon4);
        absentViews.add(absentIcon5);
        absentViews.add(absentIcon6);
        absentViews.add(absentIcon7);
        absentViews.add(absentIcon8);
        absentViews.add(absentIcon9);
        absentViews.add(absentIcon10);
        absentViews.add(absentIcon11);
        absentViews.add(absentIcon12);
        absentViews.add(absentIcon13);
        absentViews.add(absentIcon14);
        absentViews.add(absentIcon15);
        absentViews.add(absentIcon16);
        absentViews.add(absentIcon17);
        absentViews.add(absentIcon18);
        absentViews.add(absentIcon19);
        absentViews.add(absentIcon20);
        absentViews.add(absentIcon21);
        absentViews.add(absentIcon22);
        absentViews.add(absentIcon23);
        absentViews.add(absentIcon24);
        absentViews.add(absentIcon25);
        absentViews.add(absentIcon26);
        absentViews.add(absentIcon27);
        absentViews.add(absentIcon28);
        absentViews.add(absentIcon29);
        absentViews.add(absentIcon30);
        absentViews.add(absentIcon31);

        // Present icons are appended in ascending order for the same index rule.
        presentViews.add(presentIcon1);
        presentViews.add(presentIcon2);
        presentViews.add(presentIcon3);
        presentViews.add(presentIcon4);
        presentViews.add(presentIcon5);
        presentViews.add(presentIcon6);
        presentViews.add(presentIcon7);
        presentViews.add(presentIcon8);
        presentViews.add(presentIcon9);
        presentViews.add(presentIcon10);
        presentViews.add(presentIcon11);
        presentViews.add(presentIcon12);
        presentViews.add(presentIcon13);
        presentViews.add(presentIcon14);
        presentViews.add(presentIcon15);
        presentViews.add(presentIcon16);
        presentViews.add(presentIcon17);
        presentViews.add(presentIcon18);
        presentViews.add(presentIcon19);
        presentViews.add(presentIcon20);
        presentViews.add(presentIcon21);
        presentViews.add(presentIcon22);
        presentViews.add(presentIcon23);
        presentViews.add(presentIcon24);
        presentViews.add(presentIcon25);
        presentViews.add(presentIcon26);
        presentViews.add(presentIcon27);
        presentViews.add(presentIcon28);
        presentViews.add(presentIcon29);
        presentViews.add(presentIcon30);
        presentViews.add(presentIcon31);

        // Hides through the list instead of one call per field. If this loop ran before the adds
        // above, the list would be empty, nothing would be hidden, and all absent icons would stay
        // at their layout visibility.
        for(View v : absentViews){
            v.setVisibility(View.GONE);
        }
        // Same list-based hiding for the present icons. It runs after presentViews is full.
        for(View v : presentViews){
            v.setVisibility(View.GONE);
        }

        // The event ids follow the ivEventN pattern.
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
        eventIcon29 = findViewById(R.id.ivEvent29);
        eventIcon30 = findViewById(R.id.ivEvent30);
        eventIcon31 = findViewById(R.id.ivEvent31);

        // Event icons are appended in ascending day order, so eventViews.get(d - 1) is day d.
        eventViews.add(eventIcon1);
        eventViews.add(eventIcon2);
        eventViews.add(eventIcon3);
        eventViews.add(eventIcon4);
        eventViews.add(eventIcon5);
        eventViews.add(eventIcon6);
        eventViews.add(eventIcon7);
        eventViews.add(eventIcon8);
        eventViews.add(eventIcon9);
        eventViews.add(eventIcon10);
        eventViews.add(eventIcon11);
        eventViews.add(eventIcon12);
        eventViews.add(eventIcon13);
        eventViews.add(eventIcon14);
        eventViews.add(eventIcon15);
        eventViews.add(eventIcon16);
        eventViews.add(eventIcon17);
        eventViews.add(eventIcon18);
        eventViews.add(eventIcon19);
        eventViews.add(eventIcon20);
        eventViews.add(eventIcon21);
        eventViews.add(eventIcon22);
        eventViews.add(eventIcon23);
        eventViews.add(eventIcon24);
        eventViews.add(eventIcon25);
        eventViews.add(eventIcon26);
        eventViews.add(eventIcon27);
        eventViews.add(eventIcon28);
        eventViews.add(eventIcon29);
        eventViews.add(eventIcon30);
        eventViews.add(eventIcon31);

        // Hides every event icon. It must follow the adds above for the same reason as the absent
        // loop.
        for(View v : eventViews){
            v.setVisibility(View.GONE);
        }

        // The announcement ids follow the ivAnnouncementN pattern.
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
        announcementIcon29 = findViewById(R.id.ivAnnouncement29);
        announcementIcon30 = findViewById(R.id.ivAnnouncement30);
        announcementIcon31 = findViewById(R.id.ivAnnouncement31);

        // Announcement icons are appended in ascending day order for the index rule.
        announcementViews.add(announcementIcon1);
        announcementViews.add(announcementIcon2);
        announcementViews.add(announcementIcon3);
        announcementViews.add(announcementIcon4);
        announcementViews.add(announcementIcon5);
        announcementViews.add(announcementIcon6);
        announcementViews.add(announcementIcon7);
        announcementViews.add(announcementIcon8);
        announcementViews.add(announcementIcon9);
        announcementViews.add(announcementIcon10);
        announcementViews.add(announcementIcon11);
        announcementViews.add(announcementIcon12);
        announcementViews.add(announcementIcon13);
        announcementViews.add(announcementIcon14);
        announcementViews.add(announcementIcon15);
        announcementViews.add(announcementIcon16);
        announcementViews.add(announcementIcon17);
        announcementViews.add(announcementIcon18);
        announcementViews.add(announcementIcon19);
        announcementViews.add(announcementIcon20);
        announcementViews.add(announcementIcon21);
        announcementViews.add(announcementIcon22);
        announcementViews.add(announcementIcon23);
        announcementViews.add(announcementIcon24);
        announcementViews.add(announcementIcon25);
        announcementViews.add(announcementIcon26);
        announcementViews.add(announcementIcon27);
        announcementViews.add(announcementIcon28);
        announcementViews.add(announcementIcon29);
        announcementViews.add(announcementIcon30);
        announcementViews.add(announcementIcon31);

        // Hides every announcement icon once the list holds all 31.
        for(View v : announcementViews){
            v.setVisibility(View.GONE);
        }
        // The classwork ids follow the ivClassworkN pattern.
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
        classworkIcon29 = findViewById(R.id.ivClasswork29);
        classworkIcon30 = findViewById(R.id.ivClasswork30);
        classworkIcon31 = findViewById(R.id.ivClasswork31);

        // Classwork icons are appended in ascending day order, so classworkViews.get(d - 1) is day
        // d.
        classworkViews.add(classworkIcon1);
        classworkViews.add(classworkIcon2);
        classworkViews.add(classworkIcon3);
        classworkViews.add(classworkIcon4);
        classworkViews.add(classworkIcon5);
        classworkViews.add(classworkIcon6);
        classworkViews.add(classworkIcon7);
        classworkViews.add(classworkIcon8);
        classworkViews.add(classworkIcon9);
        classworkViews.add(classworkIcon10);
        classworkViews.add(classworkIcon11);
        classworkViews.add(classworkIcon12);
        classworkViews.add(classworkIcon13);
        classworkViews.add(classworkIcon14);
        classworkViews.add(classworkIcon15);
        classworkViews.add(classworkIcon16);
        classworkViews.add(classworkIcon17);
        classworkViews.add(classworkIcon18);
        classworkViews.add(classworkIcon19);
        classworkViews.add(classworkIcon20);
        classworkViews.add(classworkIcon21);
        classworkViews.add(classworkIcon22);
        classworkViews.add(classworkIcon23);
        classworkViews.add(classworkIcon24);
        classworkViews.add(classworkIcon25);
        classworkViews.add(classworkIcon26);
        classworkViews.add(classworkIcon27);
        classworkViews.add(classworkIcon28);
        classworkViews.add(classworkIcon29);
        classworkViews.add(classworkIcon30);
        classworkViews.add(classworkIcon31);

        // Hides every classwork icon. After this, all seven icon kinds in all 31 cells are GONE.
        for(View v : classworkViews){
            v.setVisibility(View.GONE);

        }

        // The day container ids follow the llDayPanelN pattern. Nothing here calls a method on
        // them, so a missing id shows up only as a null field and a null list entry.
        dayPanel1 = findViewById(R.id.llDayPanel1);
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

        // Day panels are appended in ascending order, so dayPanels.get(d - 1) is day d's
        // container.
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

        // The day text ids reuse the field names (dayBoxN), and the results are assigned to
        // TextView fields through findViewById's generic return type.
        dayBox1 = findViewById(R.id.dayBox1);
        dayBox2 = findViewById(R.id.dayBox2);
        dayBox3 = findViewById(R.id.dayBox3);
        dayBox4 = findViewById(R.id.dayBox4);
        dayBox5 = findViewById(R.id.dayBox5);
        dayBox6 = findViewById(R.id.dayBox6);
        dayBox7 = findViewById(R.id.dayBox7);
        dayBox8 = findViewById(R.id.dayBox8);
        dayBox9 = findViewById(R.id.dayBox9);
        dayBox10 = findViewById(R.id.dayBox10);
        dayBox11 = findViewById(R.id.dayBox11);
        dayBox12 = findViewById(R.id.dayBox12);
        dayBox13 = findViewById(R.id.dayBox13);
        dayBox14 = findViewById(R.id.dayBox14);
        dayBox15 = findViewById(R.id.dayBox15);
        dayBox16 = findViewById(R.id.dayBox16);
        dayBox17 = findViewById(R.id.dayBox17);
        dayBox18 = findViewById(R.id.dayBox18);
        dayBox19 = findViewById(R.id.dayBox19);
        dayBox20 = findViewById(R.id.dayBox20);
        dayBox21 = findViewById(R.id.dayBox21);
        dayBox22 = findViewById(R.id.dayBox22);
        dayBox23 = findViewById(R.id.dayBox23);
        dayBox24 = findViewById(R.id.dayBox24);
        dayBox25 = findViewById(R.id.dayBox25);
        dayBox26 = findViewById(R.id.dayBox26);
        dayBox27 = findViewById(R.id.dayBox27);
        dayBox28 = findViewById(R.id.dayBox28);
        dayBox29 = findViewById(R.id.dayBox29);
        dayBox30 = findViewById(R.id.dayBox30);
        dayBox31 = findViewById(R.id.dayBox31);

        // Day boxes are appended in ascending order under the same index rule as the other lists.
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

        // The two arrow ids use different prefixes, as they stand in the layout. Both are needed
        // by onCreate right after this method returns.
        previousMonthButton = findViewById(R.id.id_previousMonth);
        nextMonthButton = findViewById(R.id.iv_nextMonth);
    }


    /**
     * Builds the screen in a fixed order: inflate the layout, read the extras, bind and hide the
     * day views, hide the spinner, then attach the two arrow listeners. Moving bindViews above
     * setContentView would make every lookup return null, and moving the listener setup above
     * bindViews would throw NullPointerException on the null button fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call has to come first so AppCompatActivity can set up its window before
        // the content view is set.
        super.onCreate(savedInstanceState);
        // Inflates the month grid. Everything found later in bindViews and onCreate must exist in
        // this layout.
        setContentView(R.layout.activity_attendancefor_parent_o1_january2019);

        // getIntExtra returns the given default when the key is missing. A launch with no "time"
        // extra therefore gives selectedTime 0, and the arrows pass 0 onward.
        selectedTime = getIntent().getIntExtra("time", 0);
        examType = getIntent().getIntExtra("examType", 0);

        // Must come after setContentView and before the arrow listeners below. It also fills the
        // per-day lists, so it should run only once per instance.
        bindViews();
        
        // The explicit cast is redundant with the generic findViewById, but it is harmless.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        // INVISIBLE hides the spinner but keeps its layout space reserved, unlike the GONE used
        // for the day icons.
        progressBar.setVisibility(View.INVISIBLE);



        // Replaces this screen with the previous month screen when the left arrow is tapped.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this refers to the activity rather than the anonymous listener,
                // and the Intent constructor needs that as its Context.
                Intent intent = new Intent(AttendanceforParent_o1_january2019.this, AttendanceforParent_n1_December2018.class);
                // Forwards the current field values at click time, so the target screen reads the
                // same "time" and "examType" keys this screen read in onCreate.
                intent.putExtra("time", selectedTime);
                intent.putExtra("examType", examType);
                // The new activity starts first. finish then removes this one, so pressing Back
                // from the previous month does not return here.
                startActivity(intent);
                finish();
            }
        });

        // Replaces this screen with the next month screen when the right arrow is tapped, carrying
        // the same extras as the left arrow.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is AttendanceforParent_p1_february2019, and the Context is again the
                // outer activity through the qualified this.
                Intent intent = new Intent(AttendanceforParent_o1_january2019.this, AttendanceforParent_p1_february2019.class);
                // Uses the same keys and values as the left arrow, so moving back and forth
                // between months keeps both selections intact.
                intent.putExtra("time", selectedTime);
                intent.putExtra("examType", examType);
                startActivity(intent);
                // Closes this month screen after launching the next one, so only one month screen
                // from this chain stays on the back stack.
                finish();
            }
        });

    }
}
