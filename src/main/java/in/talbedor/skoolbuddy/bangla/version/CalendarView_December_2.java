/*
 * Shows a month grid of 31 day cells for one student and switches small per-day icons on or off
 * from numbers read once from a Firebase Realtime Database node. onCreate inflates the layout, and
 * bindViews looks up every cell view, hides every icon and files each kind into a list in day
 * order. The class, section and student are then taken from the last entries of the AppState lists
 * and used to build the database path. When the one-shot read returns, each child's number is
 * split into decimal digits, one digit per icon kind, and the i-th child sets the icons of day
 * i+1. Tapping a day cell whose label has text opens CalendarDayonlyView for that day, and the
 * previous-month arrow replaces this screen with CalendarView.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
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
import java.util.Calendar;

/**
 * An activity that is also the click listener for the 31 day panels. The previous and next arrows
 * get their own anonymous listeners, so the onClick below only ever receives day panels. Every
 * view is held twice: as a numbered field for the one-by-one lookups in bindViews, and as an entry
 * in an index-aligned list so the decoding loops and the click handler can reach day n by index
 * n-1.
 */
public class CalendarView_December_2 extends AppCompatActivity implements View.OnClickListener{

        // 1. Define the variables
        ImageView
                classtestIcon1, classtestIcon2, classtestIcon3, classtestIcon4,
                classtestIcon5, classtestIcon6, classtestIcon7, classtestIcon8,
                classtestIcon9, classtestIcon10, classtestIcon11, classtestIcon12,
                classtestIcon13, classtestIcon14, classtestIcon15, classtestIcon16,
                classtestIcon17, classtestIcon18, classtestIcon19, classtestIcon20,
                classtestIcon21,  classtestIcon22, classtestIcon23, classtestIcon24,
                classtestIcon25, classtestIcon26, classtestIcon27, classtestIcon28,
                classtestIcon29, classtestIcon30, classtestIcon31,

                examIcon1, examIcon2, examIcon3, examIcon4,
                examIcon5, examIcon6, examIcon7, examIcon8,
                examIcon9, examIcon10, examIcon11, examIcon12,
                examIcon13, examIcon14, examIcon15, examIcon16,
                examIcon17, examIcon18, examIcon19, examIcon20,
                examIcon21,  examIcon22, examIcon23, examIcon24,
                examIcon25, examIcon26, examIcon27, examIcon28,
                examIcon29, examIcon30, examIcon31,

                absentIcon1, absentIcon2, absentIcon3, absentIcon4,
                absentIcon5, absentIcon6, absentIcon7, absentIcon8,
                absentIcon9, absentIcon10, absentIcon11, absentIcon12,
                absentIcon13, absentIcon14, absentIcon15, absentIcon16,
                absentIcon17, absentIcon18, absentIcon19, absentIcon20,
                absentIcon21, absentIcon22, absentIcon23, absentIcon24,
                absentIcon25, absentIcon26, absentIcon27, absentIcon28,
                absentIcon29, absentIcon30, absentIcon31,

                presentIcon1, presentIcon2, presentIcon3, presentIcon4,
                presentIcon5, presentIcon6, presentIcon7, presentIcon8,
                presentIcon9, presentIcon10, presentIcon11, presentIcon12,
                presentIcon13, presentIcon14, presentIcon15, presentIcon16,
                presentIcon17, presentIcon18, presentIcon19, presentIcon20,
                presentIcon21, presentIcon22, presentIcon23, presentIcon24,
                presentIcon25, presentIcon26, presentIcon27, presentIcon28,
                presentIcon29, presentIcon30, presentIcon31,

                eventIcon1, eventIcon2, eventIcon3, eventIcon4,
                eventIcon5, eventIcon6, eventIcon7, eventIcon8,
                eventIcon9, eventIcon10, eventIcon11, eventIcon12,
                eventIcon13, eventIcon14, eventIcon15, eventIcon16,
                eventIcon17, eventIcon18, eventIcon19, eventIcon20,
                eventIcon21, eventIcon22, eventIcon23, eventIcon24,
                eventIcon25, eventIcon26, eventIcon27, eventIcon28,
                eventIcon29, eventIcon30, eventIcon31,

                announcementIcon1, announcementIcon2, announcementIcon3, announcementIcon4,
                announcementIcon5, announcementIcon6, announcementIcon7, announcementIcon8,
                announcementIcon9, announcementIcon10, announcementIcon11, announcementIcon12,
                announcementIcon13, announcementIcon14, announcementIcon15, announcementIcon16,
                announcementIcon17, announcementIcon18, announcementIcon19, announcementIcon20,
                announcementIcon21, announcementIcon22, announcementIcon23, announcementIcon24,
                announcementIcon25, announcementIcon26, announcementIcon27, announcementIcon28,
                announcementIcon29, announcementIcon30, announcementIcon31,

                classworkIcon1, classworkIcon2, classworkIcon3, classworkIcon4,
                classworkIcon5, classworkIcon6, classworkIcon7, classworkIcon8,
                classworkIcon9, classworkIcon10, classworkIcon11, classworkIcon12,
                classworkIcon13, classworkIcon14, classworkIcon15, classworkIcon16,
                classworkIcon17, classworkIcon18, classworkIcon19, classworkIcon20,
                classworkIcon21, classworkIcon22, classworkIcon23, classworkIcon24,
                classworkIcon25, classworkIcon26, classworkIcon27, classworkIcon28,
                classworkIcon29, classworkIcon30, classworkIcon31,

                previousMonthButton, nextMonthButton;

        /**
         * Tappable containers, one per day. onClick finds a panel's day from the digits at the end
         * of its resource entry name, not from its place in dayPanels, so the id names in the
         * layout carry the day number.
         */
        LinearLayout
                dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5,
                dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10,
                dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15,
                dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20,
                dayPanel21, dayPanel22, dayPanel23, dayPanel24, dayPanel25,
                dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30,
                dayPanel31;

        /**
         * Day labels whose text decides whether a tap does anything. onClick opens the day view
         * only when the label of the tapped panel has text, and that text is what it sends on as
         * the day. Nothing in this class calls setText on them, so their text is whatever the
         * layout gives them.
         */
        TextView
                dayLabel1, dayLabel2, dayLabel3, dayLabel4, dayLabel5,
                dayLabel6, dayLabel7, dayLabel8, dayLabel9, dayLabel10,
                dayLabel11, dayLabel12, dayLabel13, dayLabel14, dayLabel15,
                dayLabel16, dayLabel17, dayLabel18, dayLabel19, dayLabel20,
                dayLabel21, dayLabel22, dayLabel23, dayLabel24, dayLabel25,
                dayLabel26, dayLabel27, dayLabel28, dayLabel29, dayLabel30,
                dayLabel31,

                monthNameText;

        /**
         * Filled in onDataChange with one number per child of the month node, then rewritten in
         * place. Each of the five decoding passes divides every entry by 10, so afterwards an
         * entry holds its value divided by 100000 in integer division; 12021 ends up as 0.
         */
        ArrayList<Long> markers = new ArrayList<>();
        /**
         * Each icon list holds 31 views in day order, so index i is always day i+1. The decoding
         * loops index every list with the same i as markers, which only lines up because bindViews
         * adds the fields in ascending order. This list is shown for a units digit of 2.
         */
        ArrayList<View> examIcons = new ArrayList<>();
        /**
         * Shown for a units digit of 1. It shares that digit with the exam icons, so one day can
         * show at most one of the two.
         */
        ArrayList<View> classtestIcons = new ArrayList<>();
        /**
         * Shown when the second decoding pass reads 1, which is the marker's tens digit.
         */
        ArrayList<View> absentIcons = new ArrayList<>();
        /**
         * Shown when the tens digit is 2; it shares that digit with the absent icons, so a day
         * never shows both.
         */
        ArrayList<View> presentIcons = new ArrayList<>();
        /**
         * Shown when the hundreds digit is 1; any other value of that digit, 2 to 9 included,
         * shows nothing.
         */
        ArrayList<View> eventIcons = new ArrayList<>();
        /**
         * Shown when the thousands digit is 1; other values of that digit are ignored.
         */
        ArrayList<View> announcementIcons = new ArrayList<>();
        /**
         * Shown when the ten-thousands digit is 1, the last digit the code reads.
         */
        ArrayList<View> classworkIcons = new ArrayList<>();
        /**
         * Only iterated in onCreate to attach the click listener, never indexed, so its order
         * matters less than that of the other lists.
         */
        ArrayList<View> dayPanels = new ArrayList<>();
        /**
         * Indexed by onClick with the panel's day number minus one; a tap on llDayPanel7 reads
         * dayLabels.get(6).
         */
        ArrayList<View> dayLabels = new ArrayList<>();
        /**
         * These three keep the empty string unless onCreate finds an entry in the matching
         * AppState list.
         */
        String className = "";
        String sectionName = "";
        /**
         * In onClick all three are forwarded unchanged as extras to CalendarDayonlyView, so the
         * day screen gets the same class, section and student path parts that the markers were
         * read with.
         */
        String studentId = "";

        // 2. Bind all views
        private void bindViews(){
            //bind icons
            examIcon1 = (ImageView) findViewById(R.id.ivExam1);
            // findViewById only searches the layout installed by setContentView, so this method
            // must run after it. Any id missing from that layout leaves its field null, and the
            // setVisibility calls further down would then throw NullPointerException.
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
            // Class-test icons are looked up right after the exam icons because both kinds are
            // hidden by explicit per-field calls that come before any list is filled.
            classtestIcon1 = (ImageView) findViewById(R.id.ivClasstest1);
            classtestIcon2 = (ImageView) findViewById(R.id.ivClasstest2);
            classtestIcon3 = (ImageView) findViewById(R.id.ivClasstest3);
            classtestIcon4 = (ImageView) findViewById(R.id.ivClasstest4);
            classtestIcon5 = (ImageView) findViewById(R.id.ivClasstest5);
            classtestIcon6 = (ImageView) findViewById(R.id.ivClasstest6);
            classtestIcon7 = (ImageView) findViewById(R.id.ivClasstest7);
            classtestIcon8 = (ImageView) findViewById(R.id.ivClasstest8);
            classtestIcon9 = (ImageView) findViewById(R.id.ivClasstest9);
            classtestIcon10 = (ImageView) findViewById(R.id.ivClasstest10);
            classtestIcon11 = (ImageView) findViewById(R.id.ivClasstest11);
            classtestIcon12 = (ImageView) findViewById(R.id.ivClasstest12);
            classtestIcon13 = (ImageView) findViewById(R.id.ivClasstest13);
            classtestIcon14 = (ImageView) findViewById(R.id.ivClasstest14);
            classtestIcon15 = (ImageView) findViewById(R.id.ivClasstest15);
            classtestIcon16 = (ImageView) findViewById(R.id.ivClasstest16);
            classtestIcon17 = (ImageView) findViewById(R.id.ivClasstest17);
            classtestIcon18 = (ImageView) findViewById(R.id.ivClasstest18);
            classtestIcon19 = (ImageView) findViewById(R.id.ivClasstest19);
            classtestIcon20 = (ImageView) findViewById(R.id.ivClasstest20);
            classtestIcon21 = (ImageView) findViewById(R.id.ivClasstest21);
            classtestIcon22 = (ImageView) findViewById(R.id.ivClasstest22);
            classtestIcon23 = (ImageView) findViewById(R.id.ivClasstest23);
            classtestIcon24 = (ImageView) findViewById(R.id.ivClasstest24);
            classtestIcon25 = (ImageView) findViewById(R.id.ivClasstest25);
            classtestIcon26 = (ImageView) findViewById(R.id.ivClasstest26);
            classtestIcon27 = (ImageView) findViewById(R.id.ivClasstest27);
            classtestIcon28 = (ImageView) findViewById(R.id.ivClasstest28);
            classtestIcon29 = (ImageView) findViewById(R.id.ivClasstest29);
            classtestIcon30 = (ImageView) findViewById(R.id.ivClasstest30);
            classtestIcon31 = (ImageView) findViewById(R.id.ivClasstest31);
            monthNameText = (TextView) findViewById(R.id.tv_monthname);
            // Every icon of every kind starts GONE, so a day shows an icon only when onDataChange
            // later switches it to VISIBLE. GONE, unlike INVISIBLE, also removes the view from
            // layout, so hidden icons take no room inside the day cell.
            classtestIcon1.setVisibility(View.GONE);
            classtestIcon2.setVisibility(View.GONE);
            classtestIcon3.setVisibility(View.GONE);
            classtestIcon4.setVisibility(View.GONE);
            classtestIcon5.setVisibility(View.GONE);
            classtestIcon6.setVisibility(View.GONE);
            classtestIcon7.setVisibility(View.GONE);
            classtestIcon8.setVisibility(View.GONE);
            classtestIcon9.setVisibility(View.GONE);
            classtestIcon10.setVisibility(View.GONE);
            classtestIcon11.setVisibility(View.GONE);
            classtestIcon12.setVisibility(View.GONE);
            classtestIcon13.setVisibility(View.GONE);
            classtestIcon14.setVisibility(View.GONE);
            classtestIcon15.setVisibility(View.GONE);
            classtestIcon16.setVisibility(View.GONE);
            classtestIcon17.setVisibility(View.GONE);
            classtestIcon18.setVisibility(View.GONE);
            classtestIcon19.setVisibility(View.GONE);
            classtestIcon20.setVisibility(View.GONE);
            classtestIcon21.setVisibility(View.GONE);
            classtestIcon22.setVisibility(View.GONE);
            classtestIcon23.setVisibility(View.GONE);
            classtestIcon24.setVisibility(View.GONE);
            classtestIcon25.setVisibility(View.GONE);
            classtestIcon26.setVisibility(View.GONE);
            classtestIcon27.setVisibility(View.GONE);
            classtestIcon28.setVisibility(View.GONE);
            classtestIcon29.setVisibility(View.GONE);
            classtestIcon30.setVisibility(View.GONE);
            classtestIcon31.setVisibility(View.GONE);
            // Exam icons are hidden field by field here, while absent, present, event,
            // announcement and classwork icons are hidden by looping over their lists once those
            // are filled; the end state is the same GONE for all of them.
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
            // Absent and present icons are not hidden here; that happens in the two loops below,
            // once both lists are complete.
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
            // Present icons sit in the same day cells as absent icons, and both are driven by the
            // tens digit of the day's marker.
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
            // The add order fixes the index: examIcon1 lands at 0 and examIcon31 at 30. Swapping
            // two of these lines would make a marker switch on the icon of the wrong day.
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
            // Same day order as examIcons, so classtestIcons.get(i) and examIcons.get(i) belong to
            // the same cell and are chosen between by one digit.
            classtestIcons.add(classtestIcon1);
            classtestIcons.add(classtestIcon2);
            classtestIcons.add(classtestIcon3);
            classtestIcons.add(classtestIcon4);
            classtestIcons.add(classtestIcon5);
            classtestIcons.add(classtestIcon6);
            classtestIcons.add(classtestIcon7);
            classtestIcons.add(classtestIcon8);
            classtestIcons.add(classtestIcon9);
            classtestIcons.add(classtestIcon10);
            classtestIcons.add(classtestIcon11);
            classtestIcons.add(classtestIcon12);
            classtestIcons.add(classtestIcon13);
            classtestIcons.add(classtestIcon14);
            classtestIcons.add(classtestIcon15);
            classtestIcons.add(classtestIcon16);
            classtestIcons.add(classtestIcon17);
            classtestIcons.add(classtestIcon18);
            classtestIcons.add(classtestIcon19);
            classtestIcons.add(classtestIcon20);
            classtestIcons.add(classtestIcon21);
            classtestIcons.add(classtestIcon22);
            classtestIcons.add(classtestIcon23);
            classtestIcons.add(classtestIcon24);
            classtestIcons.add(classtestIcon25);
            classtestIcons.add(classtestIcon26);
            classtestIcons.add(classtestIcon27);
            classtestIcons.add(classtestIcon28);
            classtestIcons.add(classtestIcon29);
            classtestIcons.add(classtestIcon30);
            classtestIcons.add(classtestIcon31);
            // Absent and present share the tens digit of a marker, read in the second decoding
            // pass in onDataChange.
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
            // Must follow the same order as absentIcons; the second pass picks between
            // absentIcons.get(i) and presentIcons.get(i) for day i+1.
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
            // These loops rely on the add calls above having finished; placed earlier they would
            // walk empty lists and leave those icons visible.
            for (View v : absentIcons){
                v.setVisibility(View.GONE);
            }
            for (View v : presentIcons){
                v.setVisibility(View.GONE);
            }
            // Event, announcement and classwork icons follow one pattern: look up 31 fields, add
            // them in day order, then hide them all through the list.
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
            // Index i again means day i+1; the third decoding pass indexes this list.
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
            // Hiding through the list after adding all 31 covers every event field in one loop.
            for (View v : eventIcons){
                v.setVisibility(View.GONE);
            }
            // The same lookup, add and hide sequence as for the event icons, for the kind read
            // from the thousands digit.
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
            // Day order again; the fourth decoding pass indexes this list.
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
            // Hides all 31 announcement icons so only the fourth pass can show them.
            for (View v : announcementIcons){
                v.setVisibility(View.GONE);
            }
            // Lookup of the icon kind read from the ten-thousands digit, the last one decoded.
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
            // Day order again; the fifth decoding pass indexes this list.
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
            // After this loop every icon of all seven kinds is GONE, which is the state any day
            // keeps when its digits match no case.
            for (View v : classworkIcons){
                v.setVisibility(View.GONE);
            }

            //bind the dayPanels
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
            // Added in day order like the others, though the only use is the listener loop in
            // onCreate, which does not depend on position.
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

            //bind the daylabels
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
            // Must stay in day order: onClick turns the digits of a panel's name into an index
            // here, so the label of day n has to sit at n-1.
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

            //bind previous and next button
            previousMonthButton = (ImageView) findViewById(R.id.iv_previousMonth);
            // These two arrows get their own listeners in onCreate rather than this activity's
            // onClick, which expects a day number in the view's resource entry name.
            nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);

        }

        /**
         * Maps a tapped day panel back to its day and, when that day's label has text, opens the
         * single-day screen. The day number comes from the view's resource entry name rather than
         * the panel's position, so it relies on panel ids ending in their day number.
         */
        @Override
        public void onClick(View view) {
            // Removes everything except digits and dots from the entry name: llDayPanel23 becomes
            // 23, used below as index 22 into dayLabels. A name with no digits would give an empty
            // string, and the parseInt below would throw NumberFormatException.
            String dayNumber= getResources().getResourceEntryName(view.getId()).replaceAll("[^\\d.]", "");
            String viewIdstring = getResources().getResourceEntryName(view.getId());
            // A panel whose label text is empty does nothing on tap. Any non-empty text, even a
            // single space, passes this check and is sent on as the day.
            if(!((TextView)dayLabels.get(Integer.parseInt(dayNumber)-1)).getText().toString().equals("")) {
                // The label text, not dayNumber, goes into the intent, so the day sent is whatever
                // the label shows; for llDayPanel5 it is the text of dayLabels.get(4).
                String day = ((TextView)dayLabels.get(Integer.parseInt(dayNumber)-1)).getText().toString();
                // Class, section and student id are the values onCreate took from AppState, so the
                // day screen receives the same parts the markers path was built from.
                Intent intent = new Intent(CalendarView_December_2.this, CalendarDayonlyView.class);
                intent.putExtra("Calendar_class", className);
                intent.putExtra("Calendar_section",sectionName);
                intent.putExtra("Calendar_ID",studentId);
                // Month and year together make the same month key as the "december2017" argument
                // used to fetch the markers in onCreate.
                intent.putExtra("Calendar_Month","december");
                // The day travels as a String extra while the year below is an int extra, so a
                // receiver must read each with the getter of its type; getIntExtra on the day key
                // would not find an int.
                intent.putExtra("Caldar_Day", day);
                intent.putExtra("my_Year", 2017);

                // This activity is not finished here, so Back from the day screen returns to this
                // grid with its icons as they were already set.
                startActivity(intent);
            }
        }

        /**
         * Sets up the layout, picks the class, section and student from AppState, fetches the
         * markers for this month, and wires up the day cells and the month buttons.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set first; every lookup in bindViews searches it.
            setContentView(R.layout.activity_calendar_view__december_2);
            // Runs before the AppState picks, the database read and the listener loop, all of
            // which use fields or lists it fills. The read's callback also relies on every icon
            // being GONE before it starts showing some.
            bindViews();

            int currentday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            // the last entry of each list is the one used
            for (String s : AppState.classList){
                // With a class list such as [A, B, C] the loop leaves className as C; an empty
                // list leaves the empty-string default.
                className = s;
            }

            for (String s : AppState.sectionList){
                // Same rule as for the class: the loop leaves the section at the last list entry.
                sectionName = s;
            }


            for (String s : AppState.selectedStudentKeys){
                // Same rule again: the loop leaves the student at the last selected key; with no
                // selected key studentId stays empty.
                studentId = s;
            }



            Calendar cal = Calendar.getInstance();

            // The database instance is chosen by the URL in AppState, so this screen reads
            // whichever database that URL names.
            FirebaseDatabase mDatabase =
                    FirebaseDatabase.getInstance(AppState.databaseUrl);
            // The node path is root name / r_student / class / section / student / calendar /
            // december2017. The month key is fixed, so this activity only ever shows this one
            // month for the chosen student.
            DatabaseReference markerRef = mDatabase.getReference().child(AppState.databaseRootName)
                    .child("r_student").child(className).child(sectionName).child(studentId)
                    .child("calendar").child("december2017");
            // addListenerForSingleValueEvent reads the node once and then drops the listener, so
            // later database changes do not reach this screen until it is opened again. The
            // callback arrives later on the main thread, after onCreate has returned, which is why
            // it can change view visibility directly.
            markerRef.addListenerForSingleValueEvent(new ValueEventListener() {
                // Runs once with the snapshot of the month node. A node with no children adds no
                // markers, every loop below runs zero times, and all icons stay hidden.
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Children are taken in the order getChildren returns them, and the i-th
                    // becomes day i+1; their keys play no part in which day gets which value. A
                    // day missing in the middle would shift every later day back by one cell.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child must hold a whole number; the value is stored as a long so
                        // markers up to five digits and beyond fit.
                        long markerValue = ds.getValue(long.class);
                        ds.getRef().getKey();
                        // Values are only appended. The listener fires once per activity instance,
                        // so markers ends up with one entry per child in child order.
                        markers.add(markerValue);

                    }

                    //assign the icons in accordance with the numbers, one decimal digit per pass
                    //classtest and exam icons
                    for (int i = 0; i < markers.size(); i++){
                        // Pass one reads the units digit: 1 shows the class-test icon, 2 the exam
                        // icon, anything else neither. markers must hold at most 31 entries, since
                        // each icon list has 31 views and get(i) uses the same i. A negative
                        // marker gives a remainder of zero or below, so no case matches.
                        switch((int)(markers.get(i) % 10))
                        {
                            case 1:
                                classtestIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                examIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        // Dividing by 10 drops the digit just read and moves the next one into the
                        // units place. With 12021 this pass sees 1, shows the class-test icon, and
                        // stores 1202.
                        markers.set(i,markers.get(i)/10);
                    }

                    //absent and present icons
                    for (int i = 0; i < markers.size(); i++){
                        // Pass two reads what was the tens digit: 1 shows the absent icon, 2 the
                        // present icon. Continuing 12021, it sees 2 in 1202, shows present, and
                        // stores 120.
                        switch((int)(markers.get(i) % 10))
                        {
                            case 1:
                                absentIcons.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                presentIcons.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                        // The division here prepares the third pass; skipping it would make the
                        // event pass reread the attendance digit.
                        markers.set(i,markers.get(i)/10);
                    }

                    //event icons
                    for (int i = 0; i < markers.size(); i++){
                        // Pass three reads the hundreds digit, and only a 1 shows the event icon.
                        // For 12021 it sees 0 in 120, shows nothing, and stores 12.
                        switch((int)(markers.get(i) % 10))
                        {
                            case 1:
                                eventIcons.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                        // After this division the thousands digit of the original value is in the
                        // units place.
                        markers.set(i,markers.get(i)/10);
                    }

                    //announcement icons
                    for (int i = 0; i < markers.size(); i++){
                        // Pass four reads the thousands digit, and only a 1 shows the announcement
                        // icon. For 12021 it sees 2 in 12, shows nothing, and stores 1.
                        switch((int)(markers.get(i) % 10))
                        {
                            case 1:
                                announcementIcons.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                        // After this division only the ten-thousands digit and any higher ones
                        // remain.
                        markers.set(i,markers.get(i)/10);
                    }

                    //classwork icons
                    for (int i = 0; i < markers.size(); i++){
                        // Pass five reads the ten-thousands digit, and a 1 shows the classwork
                        // icon. For 12021 it sees 1, so that day ends with class-test, present and
                        // classwork icons visible.
                        switch((int)(markers.get(i) % 10))
                        {
                            case 1:
                                classworkIcons.get(i).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                        // After this last division an entry keeps only the digits above the fifth,
                        // and nothing reads them; a marker such as 1012021 sets icons only from
                        // its lowest five digits, 12021.
                        markers.set(i,markers.get(i)/10);
                    }
                }

                // If this overload runs instead of the one above, every icon keeps the GONE state
                // set in bindViews, and a toast shows the error message.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The text shown is the message DatabaseError supplies, unchanged. Nothing
                    // retries the read; opening the screen again is the only way to read the month
                    // anew.
                    Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });




            // Listeners are attached right after the read starts, not after it finishes, so a day
            // can be tapped before any icon appears. onClick uses only the labels and the AppState
            // picks, never markers, so taps behave the same before and after the data arrives.
            for(View view : dayPanels) {
                view.setOnClickListener(this);
            }


            //connect the previous month button to corresponding actions
            previousMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is the CalendarView screen; no extras are passed, so that screen
                    // gets nothing from here.
                    Intent i = new Intent(CalendarView_December_2.this, CalendarView.class);
                    // finish only marks this activity to close once the handler returns, so the
                    // startActivity call below still runs. The result is that CalendarView
                    // replaces this screen and Back does not return here.
                    finish();
                    startActivity(i);
                }
            });

            //connect the nextmonth button to corresponding actions
            nextMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This arrow only shows a short toast; it starts no activity and this screen
                    // stays open.
                    Toast.makeText(getApplicationContext(), "Create January", Toast.LENGTH_SHORT).show();
                }
            });

        }


    }
