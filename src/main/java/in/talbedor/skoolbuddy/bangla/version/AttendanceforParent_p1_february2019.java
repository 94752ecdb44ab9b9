/*
 * Builds a calendar screen of 31 day cells, where each numbered slot can hold icons of seven
 * kinds, and lets the user step to the neighbouring month screens. onCreate loads the layout,
 * reads two integer extras into fields, and calls bindViews. bindViews looks up every view by
 * resource ID into its own field. It then appends those fields to per-kind lists, where list index
 * i holds the view numbered i+1, and sets every icon to GONE. The two arrow buttons start another
 * activity with the same two extras and then finish this one. Any code that touches the fields or
 * lists has to run after bindViews, because before that they are null or empty.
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
 * Keeps every view it uses in a named field and also in an ordered list of the same kind. Code can
 * then reach one slot by its number, or reach all slots of a kind with a single loop. The screen
 * state lives only in these fields and in the two integers taken from the launching intent.
 */
public class AttendanceforParent_p1_february2019 extends AppCompatActivity {

    /**
     * There are 28 numbered slots for each of the seven icon kinds, from 1 to 28. The fields stay
     * null until bindViews assigns them from the layout, so any access before bindViews has run
     * throws a NullPointerException.
     */
    ImageView classTestIcon1, classTestIcon2, classTestIcon3, classTestIcon4, classTestIcon5, classTestIcon6, classTestIcon7, classTestIcon8, classTestIcon9, classTestIcon10;
    ImageView classTestIcon11, classTestIcon12, classTestIcon13, classTestIcon14, classTestIcon15, classTestIcon16, classTestIcon17, classTestIcon18, classTestIcon19, classTestIcon20;
    ImageView classTestIcon21, classTestIcon22, classTestIcon23, classTestIcon24, classTestIcon25, classTestIcon26, classTestIcon27, classTestIcon28;
    ImageView presentIcon1, presentIcon2, presentIcon3, presentIcon4, presentIcon5, presentIcon6, presentIcon7, presentIcon8, presentIcon9, presentIcon10;
    ImageView presentIcon11, presentIcon12, presentIcon13, presentIcon14, presentIcon15, presentIcon16, presentIcon17, presentIcon18, presentIcon19, presentIcon20;
    ImageView presentIcon21, presentIcon22, presentIcon23, presentIcon24, presentIcon25, presentIcon26, presentIcon27, presentIcon28;
    ImageView absentIcon1, absentIcon2, absentIcon3, absentIcon4, absentIcon5, absentIcon6, absentIcon7, absentIcon8, absentIcon9, absentIcon10;
    ImageView absentIcon11, absentIcon12, absentIcon13, absentIcon14, absentIcon15, absentIcon16, absentIcon17, absentIcon18, absentIcon19, absentIcon20;
    ImageView absentIcon21, absentIcon22, absentIcon23, absentIcon24, absentIcon25, absentIcon26, absentIcon27, absentIcon28;
    ImageView eventIcon1, eventIcon2, eventIcon3, eventIcon4, eventIcon5, eventIcon6, eventIcon7, eventIcon8, eventIcon9, eventIcon10;
    ImageView eventIcon11, eventIcon12, eventIcon13, eventIcon14, eventIcon15, eventIcon16, eventIcon17, eventIcon18, eventIcon19, eventIcon20;
    ImageView eventIcon21, eventIcon22, eventIcon23, eventIcon24, eventIcon25, eventIcon26, eventIcon27, eventIcon28;
    ImageView announcementIcon1, announcementIcon2, announcementIcon3, announcementIcon4, announcementIcon5, announcementIcon6, announcementIcon7, announcementIcon8, announcementIcon9, announcementIcon10;
    ImageView announcementIcon11, announcementIcon12, announcementIcon13, announcementIcon14, announcementIcon15, announcementIcon16, announcementIcon17, announcementIcon18, announcementIcon19, announcementIcon20;
    ImageView announcementIcon21, announcementIcon22, announcementIcon23, announcementIcon24, announcementIcon25, announcementIcon26, announcementIcon27, announcementIcon28;
    ImageView examIcon1, examIcon2, examIcon3, examIcon4, examIcon5, examIcon6, examIcon7, examIcon8, examIcon9, examIcon10;
    ImageView examIcon11, examIcon12, examIcon13, examIcon14, examIcon15, examIcon16, examIcon17, examIcon18, examIcon19, examIcon20;
    ImageView examIcon21, examIcon22, examIcon23, examIcon24, examIcon25, examIcon26, examIcon27, examIcon28;
    ImageView classworkIcon1, classworkIcon2, classworkIcon3, classworkIcon4, classworkIcon5, classworkIcon6, classworkIcon7, classworkIcon8, classworkIcon9, classworkIcon10;
    ImageView classworkIcon11, classworkIcon12, classworkIcon13, classworkIcon14, classworkIcon15, classworkIcon16, classworkIcon17, classworkIcon18, classworkIcon19, classworkIcon20;
    ImageView classworkIcon21, classworkIcon22, classworkIcon23, classworkIcon24, classworkIcon25, classworkIcon26, classworkIcon27, classworkIcon28;
    /**
     * Assigned in onCreate right after bindViews, and not inside it, so it is null for the whole
     * time bindViews runs.
     */
    ProgressBar progressBar;

    ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Each list receives exactly 28 entries in bindViews, in slot order, so get(0) is the slot-1
     * view and get(27) is the slot-28 view. The lists are created once per activity instance and
     * bindViews only appends to them. A second call would push each list to 56 entries, and index
     * 28 would point at slot 1 again.
     */
    ArrayList<View> examIcons = new ArrayList<>();
    ArrayList<View> classTestIcons = new ArrayList<>();
    ArrayList<View> absentIcons = new ArrayList<>();
    ArrayList<View> presentIcons = new ArrayList<>();
    ArrayList<View> eventIcons = new ArrayList<>();
    ArrayList<View> announcementIcons = new ArrayList<>();
    ArrayList<View> classworkIcons = new ArrayList<>();
    /**
     * These two lists hold 31 entries each, not 28 like the icon lists. Index i is day panel or
     * day box i+1, so get(30) is the 31st. An index that works for the icon lists (0 to 27) is
     * therefore valid here too, but indices 28 to 30 exist only in these two lists.
     */
    ArrayList<View> dayPanels = new ArrayList<>();
    ArrayList<View> dayBoxes = new ArrayList<>();

    /**
     * The 31 panels and 31 boxes are matched by number. dayPanelN and dayBoxN come from the IDs
     * with the same suffix N. bindViews leaves both at whatever visibility the layout gives them.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10, dayPanel11;
    LinearLayout dayPanel12, dayPanel13, dayPanel14, dayPanel15, dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20, dayPanel21, dayPanel22;
    LinearLayout dayPanel23, dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30, dayPanel31;
    TextView dayBox1, dayBox2, dayBox3, dayBox4, dayBox5, dayBox6, dayBox7, dayBox8, dayBox9, dayBox10, dayBox11;
    TextView dayBox12, dayBox13, dayBox14, dayBox15, dayBox16, dayBox17, dayBox18, dayBox19, dayBox20, dayBox21, dayBox22;
    TextView dayBox23, dayBox24, dayBox25, dayBox26, dayBox27, dayBox28, dayBox29, dayBox30, dayBox31;

    /**
     * Filled in onCreate from the launching intent's extras. If the intent carries no extra under
     * the key, getIntExtra returns the given default of 0. Each arrow handler forwards these
     * values unchanged.
     */
    int selectedTime = 0;
    int selectedExamType = 0;
    /**
     * Bound at the end of bindViews from two layout IDs. onCreate attaches the click listeners
     * that open the adjacent month activities.
     */
    ImageView previousMonthButton, nextMonthButton;

    /**
     * Resolves every view ID in the current content view, so it only works after setContentView
     * has loaded the layout. If an ID is missing from that layout, findViewById returns null. The
     * matching setVisibility call, or the hiding loop over that list, then throws a
     * NullPointerException. A view of a different class at an ID fails the cast with a
     * ClassCastException. Every icon kind ends up GONE, but the kinds are handled in different
     * ways. Exam and class-test icons are hidden field by field. The other five kinds are hidden
     * by looping over their list once it is filled.
     */
    private void bindViews() {
        // The exam icons are looked up first, but they are hidden only after the class-test block.
        // The class-test lookups and hides do not depend on these, so swapping the two kinds would
        // not change the result.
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
        // These 28 lookups must stay above the setVisibility calls below. Otherwise each field is
        // still null when it is hidden.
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
        // GONE removes each icon from layout, so it takes no space inside its panel. INVISIBLE
        // would hide it but keep the space. For class tests each icon is hidden by its own field,
        // not by looping over classTestIcons, because that list is filled only further down.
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
        // Depends on the exam lookups, which already ran above.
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
        // Absent and present icons are looked up here but hidden only further down, after both
        // lists are filled.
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
        // The present icons are fetched right after the absent ones. Both kinds must be complete
        // before the two hiding loops further down, since those loops walk the lists and not the
        // fields.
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
        // The order of these adds fixes the index mapping: the Nth add becomes index N-1. Adding
        // one out of order would move an icon under the wrong day number for any code that reads
        // examIcons by index.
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
        // Adding a view to a list does not change its visibility. These icons are already GONE
        // from the calls above.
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
        // Order matters as for the exam list: absentIcons.get(4) is absentIcon5. This list is
        // filled before its hiding loop below, so that loop sees all 28 entries.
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
        // Filled just like absentIcons, in slot order from 1 to 28. Index k in presentIcons and
        // index k in absentIcons refer to the same slot number k+1, so the two lists line up index
        // for index.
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
        // These loops must stay after the add calls above. Run earlier, they would iterate empty
        // lists and leave every absent and present icon at the layout's own visibility.
        for (View absentIcon : absentIcons) {
            absentIcon.setVisibility(View.GONE);
        }
        for (View presentIcon : presentIcons) {
            presentIcon.setVisibility(View.GONE);
        }
        // From this kind onward the block follows one pattern: 28 lookups, then 28 adds in slot
        // order, then a loop that hides each entry. Each step depends on the one before it. The
        // loop can only hide what was added, and each add stores whatever the lookup returned.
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
        // The list entries are the field values as they stand right now. If a field were
        // reassigned later, the list would keep pointing at the old view.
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
        // Iterates all 28 event entries added just above. If the list held a null because an ID
        // was missing, the loop would throw a NullPointerException when it reached that entry.
        for (View eventIcon : eventIcons) {
            eventIcon.setVisibility(View.GONE);
        }
        // The announcement icons are looked up under IDs that end in the same slot number as their
        // field. So announcementIcon17 is bound to ivAnnouncement17, which keeps the index mapping
        // of the list below consistent.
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
        // Slot order again sets the index: announcementIcons.get(27) is announcementIcon28, the
        // last slot. Every icon list in this class holds exactly these 28 slots, so the indexes
        // match across all of them.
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
        // Same ordering rule as for events. The loop sees only what was added just above.
        for (View announcementIcon : announcementIcons) {
            announcementIcon.setVisibility(View.GONE);
        }
        // The classwork icons are the last icon kind bound. They follow the same lookup, add and
        // hide sequence as events and announcements.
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
        // After these adds, classworkIcons holds all 28 classwork views. The loop below relies on
        // that to hide every one.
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
        // After this loop all seven icon kinds are GONE. So a day panel shows only what the layout
        // puts in it apart from these icons, until some code makes an icon visible again.
        for (View classworkIcon : classworkIcons) {
            classworkIcon.setVisibility(View.GONE);
        }
        // There are 31 panels, three more than there are icon slots. Panels 29 to 31 have no icon
        // fields of any kind in this class.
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
        // Added from 1 to 31, so dayPanels.get(n-1) is panel n. Nothing here changes their
        // visibility, so each panel keeps the state set in the layout.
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
        // The day boxes are typed as TextView, so code holding the fields can set their text
        // directly. In the dayBoxes list they are stored only as View, so code reading that list
        // must cast back to TextView before setting text.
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
        // Index mapping as for dayPanels: dayBoxes.get(n-1) is dayBox n. Entry k here and entry k
        // in dayPanels share the same day number.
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
        // The two arrow IDs follow a different naming pattern from each other. A layout change has
        // to keep both exact names, or findViewById returns null and the setOnClickListener calls
        // in onCreate throw a NullPointerException.
        previousMonthButton = (ImageView) findViewById(R.id.id_previousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);
    }

    /**
     * Runs setContentView, reads the extras, calls bindViews, sets up the progress bar, then
     * installs the two navigation handlers. The order is fixed: bindViews needs the content view,
     * and the handlers need the buttons that bindViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, because findViewById searches only the content view set here.
        // Called earlier, every lookup would return null.
        setContentView(R.layout.activity_attendancefor_parent_p1_february2019);
        // Reads under the keys "time" and "examType", and both arrow handlers write back under the
        // same keys. If the launcher omits either one, the value becomes 0. Example: an intent
        // carrying only "time" set to 3 gives selectedTime 3 and selectedExamType 0.
        selectedTime = getIntent().getIntExtra("time", 0);
        selectedExamType = getIntent().getIntExtra("examType", 0);
        // Must precede the two setOnClickListener calls. Until this call runs, previousMonthButton
        // and nextMonthButton are null.
        bindViews();
        // This lookup sits outside bindViews, so progressBar is bound after every icon and day
        // view. Code inside bindViews cannot use it.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // INVISIBLE hides the bar but keeps its space in the layout. Switching it to VISIBLE later
        // therefore does not shift the views around it.
        progressBar.setVisibility(View.INVISIBLE);
        // Moves one month back, carrying both values under the same keys this activity reads
        // above. That way, if the target reads the same keys, the selection survives
        // month-to-month navigation.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is named explicitly by class. The explicit Intent goes straight to
                // that activity within this app, with no intent resolution.
                Intent i = new Intent(AttendanceforParent_p1_february2019.this, AttendanceforParent_o1_january2019.class);
                i.putExtra("time", selectedTime);
                i.putExtra("examType", selectedExamType);
                // startActivity only queues the launch, and finish right after it marks this
                // activity for removal. As a result, pressing Back from the target does not return
                // to this screen.
                startActivity(i);
                finish();
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward handler mirrors the back one with a different target class. It sends
                // the same two extras under the same keys, so the two values reach either
                // neighbour in the same form.
                Intent i = new Intent(AttendanceforParent_p1_february2019.this, AttendanceforParent_q1_March2019.class);
                i.putExtra("time", selectedTime);
                i.putExtra("examType", selectedExamType);
                startActivity(i);
                // As when going back, navigating forward replaces this screen rather than stacking
                // on top of it.
                finish();
            }
        });
    }
}
