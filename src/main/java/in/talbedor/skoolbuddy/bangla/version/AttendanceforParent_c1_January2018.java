/*
 * Shows a month calendar grid of 31 day panels to a parent and marks days with icons read from a
 * Firebase Realtime Database node for the logged-in student. onCreate binds every panel, day box
 * and marker view through bindViews, which hides all markers and stores them in per-kind lists
 * where index 0 is day 1. It then reads the student's class, section and roll from shared
 * preferences and loads the month node once. For each stored number it picks the decimal digit
 * chosen by the "time" intent extra, and that digit decides which marker to show for the day.
 * Tapping a day panel opens CalendarDayonlyView_forParent for that day, and the arrow views swap
 * this screen for the neighbouring month's activity, passing the same "time" and "examType" extras
 * along.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import java.util.Calendar;

/**
 * Implements View.OnClickListener so the activity itself is the click target for all 31 day
 * panels, while the two month arrows use their own anonymous listeners set up in onCreate.
 */
public class AttendanceforParent_c1_January2018 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Invisible when the screen is created, visible while the month query is pending, and hidden
     * again by either database callback.
     */
    ProgressBar progressBar;
    ImageView nextMonthButton, previousMonthButton;
    /**
     * Raw numbers from the month node, one per child in snapshot order. onDataChange fills it and
     * then overwrites each entry in place with the value divided down to the selected digit, so
     * after a load the entries no longer hold the stored numbers. It is only appended to, so entry
     * i lines up with day i+1 only because it is filled once per activity instance.
     */
    ArrayList <Long> attendanceDays = new ArrayList<>();

    /**
     * Each of these lists is filled by bindViews in day order, so index i belongs to day i+1
     * (index 0 is day 1, index 30 is day 31). onDataChange and onClick both depend on that order,
     * and every list holds exactly 31 entries.
     */
    ArrayList<View> examViews = new ArrayList<>();
    ArrayList<View> classTestViews = new ArrayList<>();
    ArrayList<View> absentViews = new ArrayList<>();
    ArrayList<View> presentViews = new ArrayList<>();
    ArrayList<View> eventViews = new ArrayList<>();
    ArrayList<View> announcementViews = new ArrayList<>();
    ArrayList<View> classworkViews = new ArrayList<>();
    /**
     * Clickable containers, one per day. onCreate tints today's panel and registers this activity
     * as their click listener. Their resource entry names end in the day number, which onClick
     * parses.
     */
    ArrayList<View> dayPanels = new ArrayList<View>();
    /**
     * Text views holding each panel's day label. onClick ignores a panel whose label is empty and
     * otherwise sends the label text as the chosen day.
     */
    ArrayList<View> dayBoxes = new ArrayList<View>();
    /**
     * These numbered fields are only looked up and added to the lists inside bindViews. Outside
     * bindViews the class reaches panels, boxes and icons only through the lists.
     */
    LinearLayout dayPanel1,dayPanel2,dayPanel3,dayPanel4,dayPanel5,dayPanel6,dayPanel7,dayPanel8,dayPanel9,dayPanel10,dayPanel11,dayPanel12,dayPanel13,dayPanel14,dayPanel15,dayPanel16,dayPanel17,dayPanel18,dayPanel19,dayPanel20,dayPanel21,dayPanel22,dayPanel23,dayPanel24,dayPanel25,dayPanel26,dayPanel27,dayPanel28,dayPanel29,dayPanel30,dayPanel31;
    TextView dayBox1,dayBox2,dayBox3,dayBox4,dayBox5,dayBox6,dayBox7,dayBox8,dayBox9,dayBox10,dayBox11,dayBox12,dayBox13,dayBox14,dayBox15,dayBox16,dayBox17,dayBox18,dayBox19,dayBox20,dayBox21,dayBox22,dayBox23,dayBox24,dayBox25,dayBox26,dayBox27,dayBox28,dayBox29,dayBox30,dayBox31;
    ImageView exam1,exam2,exam3,exam4,exam5,exam6,exam7,exam8,exam9,exam10,exam11,exam12,exam13,exam14,exam15,exam16,exam17,exam18,exam19,exam20,exam21,exam22,exam23,exam24,exam25,exam26,exam27,exam28,exam29,exam30,exam31;
    ImageView classTest1,classTest2,classTest3,classTest4,classTest5,classTest6,classTest7,classTest8,classTest9,classTest10,classTest11,classTest12,classTest13,classTest14,classTest15,classTest16,classTest17,classTest18,classTest19,classTest20,classTest21,classTest22,classTest23,classTest24,classTest25,classTest26,classTest27,classTest28,classTest29,classTest30,classTest31;
    ImageView absent1,absent2,absent3,absent4,absent5,absent6,absent7,absent8,absent9,absent10,absent11,absent12,absent13,absent14,absent15,absent16,absent17,absent18,absent19,absent20,absent21,absent22,absent23,absent24,absent25,absent26,absent27,absent28,absent29,absent30,absent31;
    ImageView present1,present2,present3,present4,present5,present6,present7,present8,present9,present10,present11,present12,present13,present14,present15,present16,present17,present18,present19,present20,present21,present22,present23,present24,present25,present26,present27,present28,present29,present30,present31;
    ImageView event1,event2,event3,event4,event5,event6,event7,event8,event9,event10,event11,event12,event13,event14,event15,event16,event17,event18,event19,event20,event21,event22,event23,event24,event25,event26,event27,event28,event29,event30,event31;
    ImageView announcement1,announcement2,announcement3,announcement4,announcement5,announcement6,announcement7,announcement8,announcement9,announcement10,announcement11,announcement12,announcement13,announcement14,announcement15,announcement16,announcement17,announcement18,announcement19,announcement20,announcement21,announcement22,announcement23,announcement24,announcement25,announcement26,announcement27,announcement28,announcement29,announcement30,announcement31;
    ImageView classwork1,classwork2,classwork3,classwork4,classwork5,classwork6,classwork7,classwork8,classwork9,classwork10,classwork11,classwork12,classwork13,classwork14,classwork15,classwork16,classwork17,classwork18,classwork19,classwork20,classwork21,classwork22,classwork23,classwork24,classwork25,classwork26,classwork27,classwork28,classwork29,classwork30,classwork31;


    /**
     * Selects which kind of mark the screen shows, read from the "time" extra with default 0: 1
     * class tests or exams, 2 absent or present, 3 events, 4 announcements, 5 classwork. It is
     * also the 1-based position, counted from the right, of the decimal digit read from each
     * stored number. Any other value, such as 0 or 6, shows no markers at all.
     */
    int timeCode = 0;
    /**
     * Consulted only when timeCode is 1. A value of 1 lets digit 1 show class-test icons, 2 lets
     * digit 2 show exam icons, and any other value shows neither. It is forwarded unchanged to the
     * day view and to the neighbouring months.
     */
    int examType = 0;


    /**
     * Looks up every view of the month grid in the current content view and records the views in
     * the per-kind lists in day order. It hides every marker icon, so only those switched on by
     * onDataChange appear. findViewById needs setContentView to have run first, and the layout
     * must define all 31 ids of each kind because each looked-up view is used without a null
     * check. It only appends, so it must run once per instance; a second call would add another 31
     * entries after the first set.
     */
    private void bindViews(){
        exam1=(ImageView)findViewById(R.id.ivExam1);
        exam2=(ImageView)findViewById(R.id.ivExam2);
        exam3=(ImageView)findViewById(R.id.ivExam3);
        exam4=(ImageView)findViewById(R.id.ivExam4);
        exam5=(ImageView)findViewById(R.id.ivExam5);
        exam6=(ImageView)findViewById(R.id.ivExam6);
        exam7=(ImageView)findViewById(R.id.ivExam7);
        exam8=(ImageView)findViewById(R.id.ivExam8);
        exam9=(ImageView)findViewById(R.id.ivExam9);
        exam10=(ImageView)findViewById(R.id.ivExam10);
        exam11=(ImageView)findViewById(R.id.ivExam11);
        exam12=(ImageView)findViewById(R.id.ivExam12);
        exam13=(ImageView)findViewById(R.id.ivExam13);
        exam14=(ImageView)findViewById(R.id.ivExam14);
        exam15=(ImageView)findViewById(R.id.ivExam15);
        exam16=(ImageView)findViewById(R.id.ivExam16);
        exam17=(ImageView)findViewById(R.id.ivExam17);
        exam18=(ImageView)findViewById(R.id.ivExam18);
        exam19=(ImageView)findViewById(R.id.ivExam19);
        exam20=(ImageView)findViewById(R.id.ivExam20);
        exam21=(ImageView)findViewById(R.id.ivExam21);
        exam22=(ImageView)findViewById(R.id.ivExam22);
        exam23=(ImageView)findViewById(R.id.ivExam23);
        exam24=(ImageView)findViewById(R.id.ivExam24);
        exam25=(ImageView)findViewById(R.id.ivExam25);
        exam26=(ImageView)findViewById(R.id.ivExam26);
        exam27=(ImageView)findViewById(R.id.ivExam27);
        exam28=(ImageView)findViewById(R.id.ivExam28);
        exam29=(ImageView)findViewById(R.id.ivExam29);
        exam30=(ImageView)findViewById(R.id.ivExam30);
        exam31=(ImageView)findViewById(R.id.ivExam31);

        classTest1=(ImageView)findViewById(R.id.ivClasstest1);
        classTest2=(ImageView)findViewById(R.id.ivClasstest2);
        classTest3=(ImageView)findViewById(R.id.ivClasstest3);
        classTest4=(ImageView)findViewById(R.id.ivClasstest4);
        classTest5=(ImageView)findViewById(R.id.ivClasstest5);
        classTest6=(ImageView)findViewById(R.id.ivClasstest6);
        classTest7=(ImageView)findViewById(R.id.ivClasstest7);
        classTest8=(ImageView)findViewById(R.id.ivClasstest8);
        classTest9=(ImageView)findViewById(R.id.ivClasstest9);
        classTest10=(ImageView)findViewById(R.id.ivClasstest10);
        classTest11=(ImageView)findViewById(R.id.ivClasstest11);
        classTest12=(ImageView)findViewById(R.id.ivClasstest12);
        classTest13=(ImageView)findViewById(R.id.ivClasstest13);
        classTest14=(ImageView)findViewById(R.id.ivClasstest14);
        classTest15=(ImageView)findViewById(R.id.ivClasstest15);
        classTest16=(ImageView)findViewById(R.id.ivClasstest16);
        classTest17=(ImageView)findViewById(R.id.ivClasstest17);
        classTest18=(ImageView)findViewById(R.id.ivClasstest18);
        classTest19=(ImageView)findViewById(R.id.ivClasstest19);
        classTest20=(ImageView)findViewById(R.id.ivClasstest20);
        classTest21=(ImageView)findViewById(R.id.ivClasstest21);
        classTest22=(ImageView)findViewById(R.id.ivClasstest22);
        classTest23=(ImageView)findViewById(R.id.ivClasstest23);
        classTest24=(ImageView)findViewById(R.id.ivClasstest24);
        classTest25=(ImageView)findViewById(R.id.ivClasstest25);
        classTest26=(ImageView)findViewById(R.id.ivClasstest26);
        classTest27=(ImageView)findViewById(R.id.ivClasstest27);
        classTest28=(ImageView)findViewById(R.id.ivClasstest28);
        classTest29=(ImageView)findViewById(R.id.ivClasstest29);
        classTest30=(ImageView)findViewById(R.id.ivClasstest30);
        classTest31=(ImageView)findViewById(R.id.ivClasstest31);

        // The class-test and exam icons are hidden one by one before they are added to their
        // lists, while the other marker kinds are hidden by loops after being listed. Either way
        // every marker starts GONE and takes no space in its panel until switched on.
        classTest1.setVisibility(View.GONE);
        classTest2.setVisibility(View.GONE);
        classTest3.setVisibility(View.GONE);
        classTest4.setVisibility(View.GONE);
        classTest5.setVisibility(View.GONE);
        classTest6.setVisibility(View.GONE);
        classTest7.setVisibility(View.GONE);
        classTest8.setVisibility(View.GONE);
        classTest9.setVisibility(View.GONE);
        classTest10.setVisibility(View.GONE);
        classTest11.setVisibility(View.GONE);
        classTest12.setVisibility(View.GONE);
        classTest13.setVisibility(View.GONE);
        classTest14.setVisibility(View.GONE);
        classTest15.setVisibility(View.GONE);
        classTest16.setVisibility(View.GONE);
        classTest17.setVisibility(View.GONE);
        classTest18.setVisibility(View.GONE);
        classTest19.setVisibility(View.GONE);
        classTest20.setVisibility(View.GONE);
        classTest21.setVisibility(View.GONE);
        classTest22.setVisibility(View.GONE);
        classTest23.setVisibility(View.GONE);
        classTest24.setVisibility(View.GONE);
        classTest25.setVisibility(View.GONE);
        classTest26.setVisibility(View.GONE);
        classTest27.setVisibility(View.GONE);
        classTest28.setVisibility(View.GONE);
        classTest29.setVisibility(View.GONE);
        classTest30.setVisibility(View.GONE);
        classTest31.setVisibility(View.GONE);

        exam1.setVisibility(View.GONE);
        exam2.setVisibility(View.GONE);
        exam3.setVisibility(View.GONE);
        exam4.setVisibility(View.GONE);
        exam5.setVisibility(View.GONE);
        exam6.setVisibility(View.GONE);
        exam7.setVisibility(View.GONE);
        exam8.setVisibility(View.GONE);
        exam9.setVisibility(View.GONE);
        exam10.setVisibility(View.GONE);
        exam11.setVisibility(View.GONE);
        exam12.setVisibility(View.GONE);
        exam13.setVisibility(View.GONE);
        exam14.setVisibility(View.GONE);
        exam15.setVisibility(View.GONE);
        exam16.setVisibility(View.GONE);
        exam17.setVisibility(View.GONE);
        exam18.setVisibility(View.GONE);
        exam19.setVisibility(View.GONE);
        exam20.setVisibility(View.GONE);
        exam21.setVisibility(View.GONE);
        exam22.setVisibility(View.GONE);
        exam23.setVisibility(View.GONE);
        exam24.setVisibility(View.GONE);
        exam25.setVisibility(View.GONE);
        exam26.setVisibility(View.GONE);
        exam27.setVisibility(View.GONE);
        exam28.setVisibility(View.GONE);
        exam29.setVisibility(View.GONE);
        exam30.setVisibility(View.GONE);
        exam31.setVisibility(View.GONE);

        absent1=(ImageView)findViewById(R.id.ivAbsent1);
        absent2=(ImageView)findViewById(R.id.ivAbsent2);
        absent3=(ImageView)findViewById(R.id.ivAbsent3);
        absent4=(ImageView)findViewById(R.id.ivAbsent4);
        absent5=(ImageView)findViewById(R.id.ivAbsent5);
        absent6=(ImageView)findViewById(R.id.ivAbsent6);
        absent7=(ImageView)findViewById(R.id.ivAbsent7);
        absent8=(ImageView)findViewById(R.id.ivAbsent8);
        absent9=(ImageView)findViewById(R.id.ivAbsent9);
        absent10=(ImageView)findViewById(R.id.ivAbsent10);
        absent11=(ImageView)findViewById(R.id.ivAbsent11);
        absent12=(ImageView)findViewById(R.id.ivAbsent12);
        absent13=(ImageView)findViewById(R.id.ivAbsent13);
        absent14=(ImageView)findViewById(R.id.ivAbsent14);
        absent15=(ImageView)findViewById(R.id.ivAbsent15);
        absent16=(ImageView)findViewById(R.id.ivAbsent16);
        absent17=(ImageView)findViewById(R.id.ivAbsent17);
        absent18=(ImageView)findViewById(R.id.ivAbsent18);
        absent19=(ImageView)findViewById(R.id.ivAbsent19);
        absent20=(ImageView)findViewById(R.id.ivAbsent20);
        absent21=(ImageView)findViewById(R.id.ivAbsent21);
        absent22=(ImageView)findViewById(R.id.ivAbsent22);
        absent23=(ImageView)findViewById(R.id.ivAbsent23);
        absent24=(ImageView)findViewById(R.id.ivAbsent24);
        absent25=(ImageView)findViewById(R.id.ivAbsent25);
        absent26=(ImageView)findViewById(R.id.ivAbsent26);
        absent27=(ImageView)findViewById(R.id.ivAbsent27);
        absent28=(ImageView)findViewById(R.id.ivAbsent28);
        absent29=(ImageView)findViewById(R.id.ivAbsent29);
        absent30=(ImageView)findViewById(R.id.ivAbsent30);
        absent31=(ImageView)findViewById(R.id.ivAbsent31);

        present1=(ImageView)findViewById(R.id.ivPresent1);
        present2=(ImageView)findViewById(R.id.ivPresent2);
        present3=(ImageView)findViewById(R.id.ivPresent3);
        present4=(ImageView)findViewById(R.id.ivPresent4);
        present5=(ImageView)findViewById(R.id.ivPresent5);
        present6=(ImageView)findViewById(R.id.ivPresent6);
        present7=(ImageView)findViewById(R.id.ivPresent7);
        present8=(ImageView)findViewById(R.id.ivPresent8);
        present9=(ImageView)findViewById(R.id.ivPresent9);
        present10=(ImageView)findViewById(R.id.ivPresent10);
        present11=(ImageView)findViewById(R.id.ivPresent11);
        present12=(ImageView)findViewById(R.id.ivPresent12);
        present13=(ImageView)findViewById(R.id.ivPresent13);
        present14=(ImageView)findViewById(R.id.ivPresent14);
        present15=(ImageView)findViewById(R.id.ivPresent15);
        present16=(ImageView)findViewById(R.id.ivPresent16);
        present17=(ImageView)findViewById(R.id.ivPresent17);
        present18=(ImageView)findViewById(R.id.ivPresent18);
        present19=(ImageView)findViewById(R.id.ivPresent19);
        present20=(ImageView)findViewById(R.id.ivPresent20);
        present21=(ImageView)findViewById(R.id.ivPresent21);
        present22=(ImageView)findViewById(R.id.ivPresent22);
        present23=(ImageView)findViewById(R.id.ivPresent23);
        present24=(ImageView)findViewById(R.id.ivPresent24);
        present25=(ImageView)findViewById(R.id.ivPresent25);
        present26=(ImageView)findViewById(R.id.ivPresent26);
        present27=(ImageView)findViewById(R.id.ivPresent27);
        present28=(ImageView)findViewById(R.id.ivPresent28);
        present29=(ImageView)findViewById(R.id.ivPresent29);
        present30=(ImageView)findViewById(R.id.ivPresent30);
        present31=(ImageView)findViewById(R.id.ivPresent31);

        // Add order is day order: the n-th add in each block is day n, which is what makes each
        // list index equal to the day number minus one.
        examViews.add(exam1);
        examViews.add(exam2);
        examViews.add(exam3);
        examViews.add(exam4);
        examViews.add(exam5);
        examViews.add(exam6);
        examViews.add(exam7);
        examViews.add(exam8);
        examViews.add(exam9);
        examViews.add(exam10);
        examViews.add(exam11);
        examViews.add(exam12);
        examViews.add(exam13);
        examViews.add(exam14);
        examViews.add(exam15);
        examViews.add(exam16);
        examViews.add(exam17);
        examViews.add(exam18);
        examViews.add(exam19);
        examViews.add(exam20);
        examViews.add(exam21);
        examViews.add(exam22);
        examViews.add(exam23);
        examViews.add(exam24);
        examViews.add(exam25);
        examViews.add(exam26);
        examViews.add(exam27);
        examViews.add(exam28);
        examViews.add(exam29);
        examViews.add(exam30);
        examViews.add(exam31);

        classTestViews.add(classTest1);
        classTestViews.add(classTest2);
        classTestViews.add(classTest3);
        classTestViews.add(classTest4);
        classTestViews.add(classTest5);
        classTestViews.add(classTest6);
        classTestViews.add(classTest7);
        classTestViews.add(classTest8);
        classTestViews.add(classTest9);
        classTestViews.add(classTest10);
        classTestViews.add(classTest11);
        classTestViews.add(classTest12);
        classTestViews.add(classTest13);
        classTestViews.add(classTest14);
        classTestViews.add(classTest15);
        classTestViews.add(classTest16);
        classTestViews.add(classTest17);
        classTestViews.add(classTest18);
        classTestViews.add(classTest19);
        classTestViews.add(classTest20);
        classTestViews.add(classTest21);
        classTestViews.add(classTest22);
        classTestViews.add(classTest23);
        classTestViews.add(classTest24);
        classTestViews.add(classTest25);
        classTestViews.add(classTest26);
        classTestViews.add(classTest27);
        classTestViews.add(classTest28);
        classTestViews.add(classTest29);
        classTestViews.add(classTest30);
        classTestViews.add(classTest31);

        absentViews.add(absent1);
        absentViews.add(absent2);
        absentViews.add(absent3);
        absentViews.add(absent4);
        absentViews.add(absent5);
        absentViews.add(absent6);
        absentViews.add(absent7);
        absentViews.add(absent8);
        absentViews.add(absent9);
        absentViews.add(absent10);
        absentViews.add(absent11);
        absentViews.add(absent12);
        absentViews.add(absent13);
        absentViews.add(absent14);
        absentViews.add(absent15);
        absentViews.add(absent16);
        absentViews.add(absent17);
        absentViews.add(absent18);
        absentViews.add(absent19);
        absentViews.add(absent20);
        absentViews.add(absent21);
        absentViews.add(absent22);
        absentViews.add(absent23);
        absentViews.add(absent24);
        absentViews.add(absent25);
        absentViews.add(absent26);
        absentViews.add(absent27);
        absentViews.add(absent28);
        absentViews.add(absent29);
        absentViews.add(absent30);
        absentViews.add(absent31);


        presentViews.add(present1);
        presentViews.add(present2);
        presentViews.add(present3);
        presentViews.add(present4);
        presentViews.add(present5);
        presentViews.add(present6);
        presentViews.add(present7);
        presentViews.add(present8);
        presentViews.add(present9);
        presentViews.add(present10);
        presentViews.add(present11);
        presentViews.add(present12);
        presentViews.add(present13);
        presentViews.add(present14);
        presentViews.add(present15);
        presentViews.add(present16);
        presentViews.add(present17);
        presentViews.add(present18);
        presentViews.add(present19);
        presentViews.add(present20);
        presentViews.add(present21);
        presentViews.add(present22);
        presentViews.add(present23);
        presentViews.add(present24);
        presentViews.add(present25);
        presentViews.add(present26);
        presentViews.add(present27);
        presentViews.add(present28);
        presentViews.add(present29);
        presentViews.add(present30);
        presentViews.add(present31);

        for(View myView : absentViews){
            myView.setVisibility(View.GONE);
        }
        for(View myView : presentViews){
            myView.setVisibility(View.GONE);
        }


        // Event, announcement and classwork icons are each bound, listed and then hidden as a
        // group, keeping the same day-order rule as the lists above.
        event1=(ImageView)findViewById(R.id.ivEvent1);
        event2=(ImageView)findViewById(R.id.ivEvent2);
        event3=(ImageView)findViewById(R.id.ivEvent3);
        event4=(ImageView)findViewById(R.id.ivEvent4);
        event5=(ImageView)findViewById(R.id.ivEvent5);
        event6=(ImageView)findViewById(R.id.ivEvent6);
        event7=(ImageView)findViewById(R.id.ivEvent7);
        event8=(ImageView)findViewById(R.id.ivEvent8);
        event9=(ImageView)findViewById(R.id.ivEvent9);
        event10=(ImageView)findViewById(R.id.ivEvent10);
        event11=(ImageView)findViewById(R.id.ivEvent11);
        event12=(ImageView)findViewById(R.id.ivEvent12);
        event13=(ImageView)findViewById(R.id.ivEvent13);
        event14=(ImageView)findViewById(R.id.ivEvent14);
        event15=(ImageView)findViewById(R.id.ivEvent15);
        event16=(ImageView)findViewById(R.id.ivEvent16);
        event17=(ImageView)findViewById(R.id.ivEvent17);
        event18=(ImageView)findViewById(R.id.ivEvent18);
        event19=(ImageView)findViewById(R.id.ivEvent19);
        event20=(ImageView)findViewById(R.id.ivEvent20);
        event21=(ImageView)findViewById(R.id.ivEvent21);
        event22=(ImageView)findViewById(R.id.ivEvent22);
        event23=(ImageView)findViewById(R.id.ivEvent23);
        event24=(ImageView)findViewById(R.id.ivEvent24);
        event25=(ImageView)findViewById(R.id.ivEvent25);
        event26=(ImageView)findViewById(R.id.ivEvent26);
        event27=(ImageView)findViewById(R.id.ivEvent27);
        event28=(ImageView)findViewById(R.id.ivEvent28);
        event29=(ImageView)findViewById(R.id.ivEvent29);
        event30=(ImageView)findViewById(R.id.ivEvent30);
        event31=(ImageView)findViewById(R.id.ivEvent31);


        eventViews.add(event1);
        eventViews.add(event2);
        eventViews.add(event3);
        eventViews.add(event4);
        eventViews.add(event5);
        eventViews.add(event6);
        eventViews.add(event7);
        eventViews.add(event8);
        eventViews.add(event9);
        eventViews.add(event10);
        eventViews.add(event11);
        eventViews.add(event12);
        eventViews.add(event13);
        eventViews.add(event14);
        eventViews.add(event15);
        eventViews.add(event16);
        eventViews.add(event17);
        eventViews.add(event18);
        eventViews.add(event19);
        eventViews.add(event20);
        eventViews.add(event21);
        eventViews.add(event22);
        eventViews.add(event23);
        eventViews.add(event24);
        eventViews.add(event25);
        eventViews.add(event26);
        eventViews.add(event27);
        eventViews.add(event28);
        eventViews.add(event29);
        eventViews.add(event30);
        eventViews.add(event31);

        for(View myView : eventViews){
            myView.setVisibility(View.GONE);
        }

        announcement1=(ImageView)findViewById(R.id.ivAnnouncement1);
        announcement2=(ImageView)findViewById(R.id.ivAnnouncement2);
        announcement3=(ImageView)findViewById(R.id.ivAnnouncement3);
        announcement4=(ImageView)findViewById(R.id.ivAnnouncement4);
        announcement5=(ImageView)findViewById(R.id.ivAnnouncement5);
        announcement6=(ImageView)findViewById(R.id.ivAnnouncement6);
        announcement7=(ImageView)findViewById(R.id.ivAnnouncement7);
        announcement8=(ImageView)findViewById(R.id.ivAnnouncement8);
        announcement9=(ImageView)findViewById(R.id.ivAnnouncement9);
        announcement10=(ImageView)findViewById(R.id.ivAnnouncement10);
        announcement11=(ImageView)findViewById(R.id.ivAnnouncement11);
        announcement12=(ImageView)findViewById(R.id.ivAnnouncement12);
        announcement13=(ImageView)findViewById(R.id.ivAnnouncement13);
        announcement14=(ImageView)findViewById(R.id.ivAnnouncement14);
        announcement15=(ImageView)findViewById(R.id.ivAnnouncement15);
        announcement16=(ImageView)findViewById(R.id.ivAnnouncement16);
        announcement17=(ImageView)findViewById(R.id.ivAnnouncement17);
        announcement18=(ImageView)findViewById(R.id.ivAnnouncement18);
        announcement19=(ImageView)findViewById(R.id.ivAnnouncement19);
        announcement20=(ImageView)findViewById(R.id.ivAnnouncement20);
        announcement21=(ImageView)findViewById(R.id.ivAnnouncement21);
        announcement22=(ImageView)findViewById(R.id.ivAnnouncement22);
        announcement23=(ImageView)findViewById(R.id.ivAnnouncement23);
        announcement24=(ImageView)findViewById(R.id.ivAnnouncement24);
        announcement25=(ImageView)findViewById(R.id.ivAnnouncement25);
        announcement26=(ImageView)findViewById(R.id.ivAnnouncement26);
        announcement27=(ImageView)findViewById(R.id.ivAnnouncement27);
        announcement28=(ImageView)findViewById(R.id.ivAnnouncement28);
        announcement29=(ImageView)findViewById(R.id.ivAnnouncement29);
        announcement30=(ImageView)findViewById(R.id.ivAnnouncement30);
        announcement31=(ImageView)findViewById(R.id.ivAnnouncement31);



        announcementViews.add(announcement1);
        announcementViews.add(announcement2);
        announcementViews.add(announcement3);
        announcementViews.add(announcement4);
        announcementViews.add(announcement5);
        announcementViews.add(announcement6);
        announcementViews.add(announcement7);
        announcementViews.add(announcement8);
        announcementViews.add(announcement9);
        announcementViews.add(announcement10);
        announcementViews.add(announcement11);
        announcementViews.add(announcement12);
        announcementViews.add(announcement13);
        announcementViews.add(announcement14);
        announcementViews.add(announcement15);
        announcementViews.add(announcement16);
        announcementViews.add(announcement17);
        announcementViews.add(announcement18);
        announcementViews.add(announcement19);
        announcementViews.add(announcement20);
        announcementViews.add(announcement21);
        announcementViews.add(announcement22);
        announcementViews.add(announcement23);
        announcementViews.add(announcement24);
        announcementViews.add(announcement25);
        announcementViews.add(announcement26);
        announcementViews.add(announcement27);
        announcementViews.add(announcement28);
        announcementViews.add(announcement29);
        announcementViews.add(announcement30);
        announcementViews.add(announcement31);

        for(View myView : announcementViews){
            myView.setVisibility(View.GONE);
        }


        classwork1=(ImageView)findViewById(R.id.ivClasswork1);
        classwork2=(ImageView)findViewById(R.id.ivClasswork2);
        classwork3=(ImageView)findViewById(R.id.ivClasswork3);
        classwork4=(ImageView)findViewById(R.id.ivClasswork4);
        classwork5=(ImageView)findViewById(R.id.ivClasswork5);
        classwork6=(ImageView)findViewById(R.id.ivClasswork6);
        classwork7=(ImageView)findViewById(R.id.ivClasswork7);
        classwork8=(ImageView)findViewById(R.id.ivClasswork8);
        classwork9=(ImageView)findViewById(R.id.ivClasswork9);
        classwork10=(ImageView)findViewById(R.id.ivClasswork10);
        classwork11=(ImageView)findViewById(R.id.ivClasswork11);
        classwork12=(ImageView)findViewById(R.id.ivClasswork12);
        classwork13=(ImageView)findViewById(R.id.ivClasswork13);
        classwork14=(ImageView)findViewById(R.id.ivClasswork14);
        classwork15=(ImageView)findViewById(R.id.ivClasswork15);
        classwork16=(ImageView)findViewById(R.id.ivClasswork16);
        classwork17=(ImageView)findViewById(R.id.ivClasswork17);
        classwork18=(ImageView)findViewById(R.id.ivClasswork18);
        classwork19=(ImageView)findViewById(R.id.ivClasswork19);
        classwork20=(ImageView)findViewById(R.id.ivClasswork20);
        classwork21=(ImageView)findViewById(R.id.ivClasswork21);
        classwork22=(ImageView)findViewById(R.id.ivClasswork22);
        classwork23=(ImageView)findViewById(R.id.ivClasswork23);
        classwork24=(ImageView)findViewById(R.id.ivClasswork24);
        classwork25=(ImageView)findViewById(R.id.ivClasswork25);
        classwork26=(ImageView)findViewById(R.id.ivClasswork26);
        classwork27=(ImageView)findViewById(R.id.ivClasswork27);
        classwork28=(ImageView)findViewById(R.id.ivClasswork28);
        classwork29=(ImageView)findViewById(R.id.ivClasswork29);
        classwork30=(ImageView)findViewById(R.id.ivClasswork30);
        classwork31=(ImageView)findViewById(R.id.ivClasswork31);

        classworkViews.add(classwork1);
        classworkViews.add(classwork2);
        classworkViews.add(classwork3);
        classworkViews.add(classwork4);
        classworkViews.add(classwork5);
        classworkViews.add(classwork6);
        classworkViews.add(classwork7);
        classworkViews.add(classwork8);
        classworkViews.add(classwork9);
        classworkViews.add(classwork10);
        classworkViews.add(classwork11);
        classworkViews.add(classwork12);
        classworkViews.add(classwork13);
        classworkViews.add(classwork14);
        classworkViews.add(classwork15);
        classworkViews.add(classwork16);
        classworkViews.add(classwork17);
        classworkViews.add(classwork18);
        classworkViews.add(classwork19);
        classworkViews.add(classwork20);
        classworkViews.add(classwork21);
        classworkViews.add(classwork22);
        classworkViews.add(classwork23);
        classworkViews.add(classwork24);
        classworkViews.add(classwork25);
        classworkViews.add(classwork26);
        classworkViews.add(classwork27);
        classworkViews.add(classwork28);
        classworkViews.add(classwork29);
        classworkViews.add(classwork30);
        classworkViews.add(classwork31);


        for(View myView : classworkViews){
            myView.setVisibility(View.GONE);
        }



        // Day panels are never hidden, so all 31 stay visible whatever the month length. The text
        // of each panel's day box decides whether onClick acts on a tap.
        dayPanel1 = (LinearLayout) findViewById(R.id.llDayPanel1);
        dayPanel2 = (LinearLayout) findViewById(R.id.llDayPanel2);
        dayPanel3= (LinearLayout) findViewById(R.id.llDayPanel3);
        dayPanel4= (LinearLayout) findViewById(R.id.llDayPanel4);
        dayPanel5 = (LinearLayout) findViewById(R.id.llDayPanel5);
        dayPanel6 = (LinearLayout) findViewById(R.id.llDayPanel6);
        dayPanel7 = (LinearLayout) findViewById(R.id.llDayPanel7);
        dayPanel8 = (LinearLayout) findViewById(R.id.llDayPanel8);
        dayPanel9 = (LinearLayout) findViewById(R.id.llDayPanel9);
        dayPanel10 = (LinearLayout) findViewById(R.id.llDayPanel10);
        dayPanel11 = (LinearLayout) findViewById(R.id.llDayPanel11);
        dayPanel12 = (LinearLayout) findViewById(R.id.llDayPanel12);
        dayPanel13 = (LinearLayout) findViewById(R.id.llDayPanel13);
        dayPanel14= (LinearLayout) findViewById(R.id.llDayPanel14);
        dayPanel15 = (LinearLayout) findViewById(R.id.llDayPanel15);
        dayPanel16= (LinearLayout) findViewById(R.id.llDayPanel16);
        dayPanel17 = (LinearLayout) findViewById(R.id.llDayPanel17);
        dayPanel18 = (LinearLayout) findViewById(R.id.llDayPanel18);
        dayPanel19= (LinearLayout) findViewById(R.id.llDayPanel19);
        dayPanel20= (LinearLayout) findViewById(R.id.llDayPanel20);
        dayPanel21= (LinearLayout) findViewById(R.id.llDayPanel21);
        dayPanel22= (LinearLayout) findViewById(R.id.llDayPanel22);
        dayPanel23 = (LinearLayout) findViewById(R.id.llDayPanel23);
        dayPanel24= (LinearLayout) findViewById(R.id.llDayPanel24);
        dayPanel25 = (LinearLayout) findViewById(R.id.llDayPanel25);
        dayPanel26= (LinearLayout) findViewById(R.id.llDayPanel26);
        dayPanel27 = (LinearLayout) findViewById(R.id.llDayPanel27);
        dayPanel28= (LinearLayout) findViewById(R.id.llDayPanel28);
        dayPanel29 = (LinearLayout) findViewById(R.id.llDayPanel29);
        dayPanel30= (LinearLayout) findViewById(R.id.llDayPanel30);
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


        // Only the panels get the click listener. onClick reaches the matching box through the
        // shared index, so box n and panel n must stay at the same list position.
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

        // The two arrow views are bound here but get their listeners in onCreate, after the data
        // query has been started.
        previousMonthButton = (ImageView)findViewById(R.id.id_previousMonth);
        nextMonthButton=(ImageView)findViewById(R.id.iv_nextMonth);
    }

    /**
     * Handles taps on any day panel. The day number comes from the tapped view's resource entry
     * name, so this only works for views whose names carry their day number; for example,
     * llDayPanel12 gives 12 and list index 11. The matching day box's text becomes the chosen day,
     * and nothing happens if that text is empty. Otherwise the student's keys are read again from
     * shared preferences and CalendarDayonlyView_forParent is started, except when timeCode is 2,
     * where the tap is ignored.
     */
    @Override
    public void onClick(View v){
        String stringViewID = getResources().getResourceEntryName(v.getId());
        // the panel's day number is the digit part of its resource name
        String stringNumber= stringViewID.replaceAll("[^\\d.]", "");
        String buttonName= getResources().getResourceEntryName(v.getId());

        // Subtracting 1 turns the 1-based day into a list index. Only the day panels are
        // registered with this listener, so the parsed number always comes from a panel name in
        // the range 1 to 31.
        TextView tempText= (TextView)dayBoxes.get(Integer.parseInt(stringNumber)-1);

        // Taps on a panel whose day box shows no text stop here, before any preference read or
        // activity start.
        if(!tempText.getText().toString().equals("")){


            // Each key is read with an empty-string default, so a missing key gives an empty
            // segment in the student id rather than null. onCreate runs the same lookup.
            SharedPreferences authenticationInfo = getSharedPreferences(Parent_authentication.preferencesName,
                    Context.MODE_PRIVATE);
            String studentClass = authenticationInfo.getString("studentclass","");
            String studentSection = authenticationInfo.getString("studentsection","");
            String studentRoll = authenticationInfo.getString("studentroll","");

            // Student key format shared with the database path built in onCreate; for class 5,
            // section A and roll 12 it is s_5_A_12.
            String judgeID ="s_"+ studentClass+"_"+studentSection+"_"+studentRoll;
            String whichDay = tempText.getText().toString();



            Intent intent= new Intent(this,CalendarDayonlyView_forParent.class);

            // With timeCode 2, the absent/present view, the empty statement makes the tap do
            // nothing. Every other timeCode, including 0, opens the day view.
            if(timeCode==2);
            else{
                intent.putExtra("Calendar_class",studentClass);
                intent.putExtra("Calendar_section",studentSection);
                intent.putExtra("Calendar_ID",judgeID);
                // The month is sent as a fixed lowercase name. The day goes under the key
                // Caldar_Day exactly as spelled, and the receiving activity must read it under
                // that same key.
                intent.putExtra("Calendar_Month","january");
                intent.putExtra("Caldar_Day",whichDay);
                // timeCode and examType are forwarded unchanged, just as the month arrows forward
                // them.
                intent.putExtra("time",timeCode);
                intent.putExtra("examType",examType);
                // Unlike the month arrows, this does not finish the current activity, so it stays
                // on the back stack under the day view.
                startActivity(intent);
            }
        }

    }


    /**
     * Order matters here. The content view is set before any lookup, and the extras are read
     * before bindViews and before the query callback uses them. bindViews fills the lists before
     * today's panel is tinted and before any callback indexes them. The database read is
     * asynchronous, so the click listeners below are attached while the query may still be
     * pending, and a tap can arrive before the markers appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancefor_parent_c1__january2018);

        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        // Starts invisible; it is made visible just before the query is issued further down.
        progressBar.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        // Both extras default to 0 when absent. That shows no markers, and a tap then opens the
        // day view with time 0.
        timeCode = intent.getIntExtra("time",0);
        examType = intent.getIntExtra("examType",0);

        bindViews();

        Calendar cal= Calendar.getInstance();

        int currentDate=cal.get((Calendar.DATE));
        int currentYear=cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January.
        int cuurentMonth=cal.get(Calendar.MONTH)+1;

        // Today's panel is tinted only when the device date falls in this screen's month and year.
        // In any other month no panel is highlighted.
        if(currentYear==2018){
            if(cuurentMonth==1){
                // Day of month to list index: on the 15th, index 14 selects dayPanel15 and gives
                // it a fixed grey background.
                int indexForDate = currentDate - 1;
                dayPanels.get(indexForDate).setBackgroundColor(Color.parseColor("#919191"));
            }
        }


        // The progress bar is shown while the query runs and is hidden again at the end of
        // onDataChange or in onCancelled.
        progressBar.setVisibility(View.VISIBLE);

        // The same three keys as in onClick, read from the preferences file named by
        // Parent_authentication.preferencesName with empty defaults.
        SharedPreferences authenticationInfo = getSharedPreferences(Parent_authentication.preferencesName,
                Context.MODE_PRIVATE);
        String studentClass = authenticationInfo.getString("studentclass","");
        String studentSection = authenticationInfo.getString("studentsection","");
        String studentRoll = authenticationInfo.getString("studentroll","");

        // Must match the key format used in onClick, because both identify the same student node.
        String judgeID ="s_"+ studentClass+"_"+studentSection+"_"+studentRoll;


        // The database instance is selected by the URL held in AppState.databaseUrl, not the
        // default instance.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();

        // Path: root / r_student / class / section / student id / calendar / month key. The children of
        // that node are read as one long each.
        mDatabase.child(AppState.databaseRootName).child("r_student").child(studentClass).child(studentSection).child(judgeID).child("calendar").child("january2018")
                .addListenerForSingleValueEvent(new ValueEventListener() {


                    // Runs once with the whole month node. It first collects every child as a
                    // long. Then, for each entry, it divides by 10 until the digit selected by
                    // timeCode is in the ones place and reads that digit to show at most one
                    // marker for the matching day. Digits other than 1 and 2 show nothing, and
                    // digit 2 shows something only in the exam and attendance modes.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // Children are taken in the order the snapshot iterates them, and child i
                        // is treated as day i+1. The node's children must therefore iterate in day
                        // order, and there must be no more than 31 of them, since each view list
                        // holds 31 entries.
                        for(DataSnapshot childrenDataSnapshot:dataSnapshot.getChildren()){


                            // Each child value is read as a primitive long, so every child of the
                            // month node must hold a number.
                            long statusCode=childrenDataSnapshot.getValue(long.class);
                            attendanceDays.add(statusCode);
                        }

                        // The digit extraction divides the stored entry itself, so attendanceDays
                        // ends up holding the shifted values, not the originals.
                        for(int i=0;i<attendanceDays.size();i++){


                            // each value holds one status digit per view type; shift to the digit picked by timeCode
                            for(int j=1;j<timeCode;j++){
                                // The loop runs timeCode minus 1 times: not at all for timeCode 1,
                                // twice for timeCode 3. For example, a stored 21 with timeCode 2
                                // becomes 2, whose last digit shows the present icon. With
                                // timeCode 1 it stays 21, and its digit 1 marks a class test when
                                // examType is 1.
                                long temp=attendanceDays.get(i);
                                attendanceDays.set(i,temp/10);
                            }

                            // The five blocks below are mutually exclusive because timeCode holds
                            // a single value. Each one reads the ones digit of the already shifted
                            // entry.
                            if(timeCode==1){
                                int value = (int) (attendanceDays.get(i)%10);
                                switch(value){

                                    case 1:
                                        // Digit 1 is a class test and digit 2 an exam, but each is
                                        // shown only when examType asks for that kind. With
                                        // examType 0 neither appears, even though the digits are
                                        // present.
                                        if(examType==1){
                                            classTestViews.get(i).setVisibility(View.VISIBLE);
                                        }

                                        break;
                                    case 2:
                                        if(examType==2){
                                            examViews.get(i).setVisibility(View.VISIBLE);
                                        }
                                        break;
                                }
                            }

                            if(timeCode==2){
                                int value = (int) (attendanceDays.get(i)%10);
                                switch(value){

                                    case 1:
                                        // In the attendance mode, digit 1 shows the absent icon
                                        // and digit 2 the present icon for day i+1. A day with
                                        // digit 0 keeps both icons hidden.
                                        absentViews.get(i).setVisibility(View.VISIBLE);

                                        break;
                                    case 2:
                                        presentViews.get(i).setVisibility(View.VISIBLE);
                                        break;
                                }
                            }

                            if(timeCode==3){
                                int value = (int) (attendanceDays.get(i)%10);
                                switch(value){

                                    case 1:
                                        // Events, announcements and classwork use only digit 1.
                                        // The empty case 2, and any other digit, leave the day
                                        // unmarked in these three modes.
                                        eventViews.get(i).setVisibility(View.VISIBLE);

                                        break;
                                    case 2:
                                        break;
                                }
                            }

                            if(timeCode==4){
                                int value = (int) (attendanceDays.get(i)%10);
                                switch(value){

                                    case 1:
                                        announcementViews.get(i).setVisibility(View.VISIBLE);

                                        break;
                                    case 2:
                                        break;
                                }
                            }

                            if(timeCode==5){
                                int value = (int) (attendanceDays.get(i)%10);
                                switch(value){

                                    case 1:
                                        classworkViews.get(i).setVisibility(View.VISIBLE);

                                        break;
                                    case 2:
                                        break;
                                }
                            }

                        }
                        // Hidden only after every entry has been applied to the grid.
                        progressBar.setVisibility(View.INVISIBLE);

                    }

                    // Called instead of onDataChange when the read fails or is refused. No markers
                    // are shown, and the database's error message appears in a long toast built
                    // with the outer activity as its context.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AttendanceforParent_c1_January2018.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });

        // Every panel gets this activity as its listener, including panels whose day box is empty;
        // onClick filters those out.
        for(View myView : dayPanels){
            myView.setOnClickListener(this);
        }

        // Opens the previous month's screen with the same timeCode and examType, then finishes
        // this one. Moving between months therefore replaces screens instead of stacking them on
        // the back stack.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(AttendanceforParent_c1_January2018.this,AttendanceforParent_b1_December.class);
                intent.putExtra("time",timeCode);
                intent.putExtra("examType",examType);
                startActivity(intent);
                finish();
            }
        });

        // Mirrors the previous-month arrow, moving forward to the next month's activity and
        // finishing this one.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(AttendanceforParent_c1_January2018.this,AttendanceforParent_d1_February2018.class);
                intent.putExtra("time",timeCode);
                intent.putExtra("examType",examType);
                startActivity(intent);
                finish();
            }
        });
    }

}
