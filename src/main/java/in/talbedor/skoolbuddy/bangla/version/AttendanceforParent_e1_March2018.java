/*
 * Renders a calendar of 31 day slots for one student and marks each slot with an icon chosen from
 * a per-day number read once from Firebase Realtime Database. The caller picks one of five
 * categories through the "time" extra and, for category 1, an exam type through the "examType"
 * extra. bindViews must run first: it looks up every icon, puts each kind into a 31-entry list
 * indexed by day slot, and hides the icons, so the read callback only has to reveal matching ones.
 * onCreate builds the database path from the class, section and roll saved in shared preferences,
 * and the callback pulls the selected decimal digit out of each child in order. The arrow buttons
 * open the neighbouring month's screen with the same two extras and finish this one.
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * An activity that holds one view per day slot for each icon kind, plus the state the read
 * callback uses: the collected codes and the two selectors taken from the starting intent. Every
 * per-kind list is filled in day order, so index i in any list means day slot i+1, and the same
 * index in attendanceCodes supplies that slot's number.
 */
public class AttendanceforParent_e1_March2018 extends AppCompatActivity {

    /**
     * Holds one number per child of the month node, in the order the snapshot returns them. The
     * read callback overwrites each entry in place with its shifted value, so after rendering the
     * list no longer holds the stored numbers. It is filled once per activity instance, because
     * the listener fires a single time.
     */
    ArrayList<Long> attendanceCodes = new ArrayList<>();
    ProgressBar loadingBar;
    /**
     * Exam icons 4 to 25. The rest of the exam icon fields are declared further down; together
     * they cover slots 1 to 31, and all of them are bound and listed in bindViews.
     */
    ImageView examImage4, examImage5, examImage6, examImage7, examImage8, examImage9, examImage10, examImage11, examImage12, examImage13, examImage14, examImage15, examImage16, examImage17, examImage18, examImage19, examImage20, examImage21, examImage22, examImage23, examImage24, examImage25;
    /**
     * Exam icons in day order. The category 1 branch reveals entry i when digit 2 is read and
     * examType is 2.
     */
    ArrayList<View> examImageViews = new ArrayList<>();
    ImageView classTestImage1, classTestImage2, classTestImage3, classTestImage4, classTestImage5, classTestImage6, classTestImage7, classTestImage8, classTestImage9, classTestImage10, classTestImage11, classTestImage12, classTestImage13, classTestImage14, classTestImage15, classTestImage16, classTestImage17, classTestImage18, classTestImage19, classTestImage20, classTestImage21, classTestImage22, classTestImage23, classTestImage24, classTestImage25, classTestImage26, classTestImage27, classTestImage28, classTestImage29, classTestImage30, classTestImage31;
    /**
     * Class test icons in day order. The category 1 branch reveals entry i when digit 1 is read
     * and examType is 1.
     */
    ArrayList<View> classTestImageViews = new ArrayList<>();
    ImageView absentImage1, absentImage2, absentImage3, absentImage4, absentImage5, absentImage6, absentImage7, absentImage8, absentImage9, absentImage10, absentImage11, absentImage12, absentImage13, absentImage14, absentImage15, absentImage16, absentImage17, absentImage18, absentImage19, absentImage20, absentImage21, absentImage22, absentImage23, absentImage24, absentImage25, absentImage26, absentImage27, absentImage28, absentImage29, absentImage30, absentImage31;
    /**
     * Absent icons in day order, revealed by the category 2 branch for digit 1.
     */
    ArrayList<View> absentImageViews = new ArrayList<>();
    ImageView presentImage1, presentImage2, presentImage3, presentImage4, presentImage5, presentImage6, presentImage7, presentImage8, presentImage9, presentImage10, presentImage11, presentImage12, presentImage13, presentImage14, presentImage15, presentImage16, presentImage17, presentImage18, presentImage19, presentImage20, presentImage21, presentImage22, presentImage23, presentImage24, presentImage25, presentImage26, presentImage27, presentImage28, presentImage29, presentImage30, presentImage31;
    /**
     * Present icons in day order, revealed by the category 2 branch for digit 2.
     */
    ArrayList<View> presentImageViews = new ArrayList<>();
    /**
     * The numbers in these field names do not match the layout ids: bindViews binds them in a
     * rotated order, described there.
     */
    ImageView eventImage1, eventImage2, eventImage3, eventImage4, eventImage5, eventImage6, eventImage7, eventImage8, eventImage9, eventImage10, eventImage11, eventImage12, eventImage13, eventImage14, eventImage15, eventImage16, eventImage17, eventImage18, eventImage19, eventImage20, eventImage21, eventImage22, eventImage23, eventImage24, eventImage25, eventImage26, eventImage27, eventImage28, eventImage29, eventImage30, eventImage31;
    /**
     * Event icons in layout id order, not field-number order. Index 0 holds eventImage6, which is
     * bound to ivEvent1.
     */
    ArrayList<View> eventImageViews = new ArrayList<>();
    ImageView announcementImage1, announcementImage2, announcementImage3, announcementImage4, announcementImage5, announcementImage6, announcementImage7, announcementImage8, announcementImage9, announcementImage10, announcementImage11, announcementImage12, announcementImage13, announcementImage14, announcementImage15, announcementImage16, announcementImage17, announcementImage18, announcementImage19, announcementImage20, announcementImage21, announcementImage22, announcementImage23, announcementImage24, announcementImage25, announcementImage26, announcementImage27, announcementImage28, announcementImage29, announcementImage30, announcementImage31;
    /**
     * Announcement icons in day order, revealed by the category 4 branch for digit 1.
     */
    ArrayList<View> announcementImageViews = new ArrayList<>();
    ImageView classworkImage1, classworkImage2, classworkImage3, classworkImage4, classworkImage5, classworkImage6, classworkImage7, classworkImage8, classworkImage9, classworkImage10, classworkImage11, classworkImage12, classworkImage13, classworkImage14, classworkImage15, classworkImage16, classworkImage17, classworkImage18, classworkImage19, classworkImage20, classworkImage21, classworkImage22, classworkImage23, classworkImage24, classworkImage25, classworkImage26, classworkImage27, classworkImage28, classworkImage29, classworkImage30, classworkImage31;
    /**
     * Classwork icons in day order, revealed by the category 5 branch for digit 1.
     */
    ArrayList<View> classworkImageViews = new ArrayList<>();

    /**
     * Layout containers for the 31 day slots, bound in bindViews. The rendering code does not
     * change them.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10, dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15, dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20, dayPanel21, dayPanel22, dayPanel23, dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30, dayPanel31;
    ArrayList<View> dayPanelViews = new ArrayList<>();

    /**
     * Text views for the 31 day slots, bound and listed in day order. The read callback does not
     * alter them.
     */
    TextView dayBox1, dayBox2, dayBox3, dayBox4, dayBox5, dayBox6, dayBox7, dayBox8, dayBox9, dayBox10, dayBox11, dayBox12, dayBox13, dayBox14, dayBox15, dayBox16, dayBox17, dayBox18, dayBox19, dayBox20, dayBox21, dayBox22, dayBox23, dayBox24, dayBox25, dayBox26, dayBox27, dayBox28, dayBox29, dayBox30, dayBox31;
    ArrayList<View> dayBoxViews = new ArrayList<>();

    /**
     * The remaining exam icon fields, for slots 1 to 3 and 26 to 31.
     */
    ImageView examImage1, examImage2, examImage3, examImage26, examImage27, examImage28, examImage29, examImage30, examImage31;
    /**
     * Bound in bindViews. onCreate gives this arrow a click handler that opens the previous
     * month's screen.
     */
    ImageView previousMonthButton;
    ImageView nextMonthButton;
    /**
     * Chooses which decimal digit of each stored number is read, counting the units digit as 1,
     * and which icon kind that digit drives: 1 exam and class test, 2 absent and present, 3 event,
     * 4 announcement, 5 classwork. It is set from the "time" extra and passed on unchanged when
     * the user moves to another month.
     */
    int timeCategory = 0;
    /**
     * Used only when timeCategory is 1. Code digit 1 shows only when this is 1, and code digit 2 shows
     * only when this is 2.
     */
    int examType = 0;

    /**
     * Looks up every day-slot view in the layout set by onCreate, so it must run after
     * setContentView. It then fills each list in day order and hides every icon kind, but leaves
     * day panels and day boxes as the layout defines them. The read callback switches icons only
     * to VISIBLE, so this initial hiding is what keeps a day blank when its digit does not match.
     */
    private void bindViews() {

        // Each exam field is bound to the layout icon with the same number, so examImageN is the
        // icon for day slot N.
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
        examImage31 = (ImageView) findViewById(R.id.ivExam31);

        // Class test fields follow the same numbering as their layout ids.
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
        classTestImage31 = (ImageView) findViewById(R.id.ivClasstest31);

        // Class test and exam icons are hidden field by field before being listed. Absent,
        // present, event, announcement and classwork icons are hidden by loops over their lists.
        // Any new icon kind has to be hidden here as well, or it shows on every day whatever the
        // stored digit is.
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

        // The exam icons get the same treatment as the class test icons above. Both sets share the
        // timeCategory 1 digit.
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

        // Absent and present icons are bound here and hidden by the two loops after their lists
        // are built.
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
        absentImage31 = (ImageView) findViewById(R.id.ivAbsent31);

        // Present icons use the same numbering as their layout ids, so presentImageN pairs with
        // absentImageN for day slot N.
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
        presentImage31 = (ImageView) findViewById(R.id.ivPresent31);

        // The lists are filled only after every field they take is bound. add stores the reference
        // the field holds at that moment, so moving these adds above the findViewById calls would
        // store nulls.
        examImageViews.add(examImage1);
        examImageViews.add(examImage2);
        examImageViews.add(examImage3);
        examImageViews.add(examImage4);
        examImageViews.add(examImage5);
        examImageViews.add(examImage6);
        examImageViews.add(examImage7);
        examImageViews.add(examImage8);
        examImageViews.add(examImage9);
        examImageViews.add(examImage10);
        examImageViews.add(examImage11);
        examImageViews.add(examImage12);
        examImageViews.add(examImage13);
        examImageViews.add(examImage14);
        examImageViews.add(examImage15);
        examImageViews.add(examImage16);
        examImageViews.add(examImage17);
        examImageViews.add(examImage18);
        examImageViews.add(examImage19);
        examImageViews.add(examImage20);
        examImageViews.add(examImage21);
        examImageViews.add(examImage22);
        examImageViews.add(examImage23);
        examImageViews.add(examImage24);
        examImageViews.add(examImage25);
        examImageViews.add(examImage26);
        examImageViews.add(examImage27);
        examImageViews.add(examImage28);
        examImageViews.add(examImage29);
        examImageViews.add(examImage30);
        examImageViews.add(examImage31);

        classTestImageViews.add(classTestImage1);
        classTestImageViews.add(classTestImage2);
        classTestImageViews.add(classTestImage3);
        classTestImageViews.add(classTestImage4);
        classTestImageViews.add(classTestImage5);
        classTestImageViews.add(classTestImage6);
        classTestImageViews.add(classTestImage7);
        classTestImageViews.add(classTestImage8);
        classTestImageViews.add(classTestImage9);
        classTestImageViews.add(classTestImage10);
        classTestImageViews.add(classTestImage11);
        classTestImageViews.add(classTestImage12);
        classTestImageViews.add(classTestImage13);
        classTestImageViews.add(classTestImage14);
        classTestImageViews.add(classTestImage15);
        classTestImageViews.add(classTestImage16);
        classTestImageViews.add(classTestImage17);
        classTestImageViews.add(classTestImage18);
        classTestImageViews.add(classTestImage19);
        classTestImageViews.add(classTestImage20);
        classTestImageViews.add(classTestImage21);
        classTestImageViews.add(classTestImage22);
        classTestImageViews.add(classTestImage23);
        classTestImageViews.add(classTestImage24);
        classTestImageViews.add(classTestImage25);
        classTestImageViews.add(classTestImage26);
        classTestImageViews.add(classTestImage27);
        classTestImageViews.add(classTestImage28);
        classTestImageViews.add(classTestImage29);
        classTestImageViews.add(classTestImage30);
        classTestImageViews.add(classTestImage31);

        absentImageViews.add(absentImage1);
        absentImageViews.add(absentImage2);
        absentImageViews.add(absentImage3);
        absentImageViews.add(absentImage4);
        absentImageViews.add(absentImage5);
        absentImageViews.add(absentImage6);
        absentImageViews.add(absentImage7);
        absentImageViews.add(absentImage8);
        absentImageViews.add(absentImage9);
        absentImageViews.add(absentImage10);
        absentImageViews.add(absentImage11);
        absentImageViews.add(absentImage12);
        absentImageViews.add(absentImage13);
        absentImageViews.add(absentImage14);
        absentImageViews.add(absentImage15);
        absentImageViews.add(absentImage16);
        absentImageViews.add(absentImage17);
        absentImageViews.add(absentImage18);
        absentImageViews.add(absentImage19);
        absentImageViews.add(absentImage20);
        absentImageViews.add(absentImage21);
        absentImageViews.add(absentImage22);
        absentImageViews.add(absentImage23);
        absentImageViews.add(absentImage24);
        absentImageViews.add(absentImage25);
        absentImageViews.add(absentImage26);
        absentImageViews.add(absentImage27);
        absentImageViews.add(absentImage28);
        absentImageViews.add(absentImage29);
        absentImageViews.add(absentImage30);
        absentImageViews.add(absentImage31);

        presentImageViews.add(presentImage1);
        presentImageViews.add(presentImage2);
        presentImageViews.add(presentImage3);
        presentImageViews.add(presentImage4);
        presentImageViews.add(presentImage5);
        presentImageViews.add(presentImage6);
        presentImageViews.add(presentImage7);
        presentImageViews.add(presentImage8);
        presentImageViews.add(presentImage9);
        presentImageViews.add(presentImage10);
        presentImageViews.add(presentImage11);
        presentImageViews.add(presentImage12);
        presentImageViews.add(presentImage13);
        presentImageViews.add(presentImage14);
        presentImageViews.add(presentImage15);
        presentImageViews.add(presentImage16);
        presentImageViews.add(presentImage17);
        presentImageViews.add(presentImage18);
        presentImageViews.add(presentImage19);
        presentImageViews.add(presentImage20);
        presentImageViews.add(presentImage21);
        presentImageViews.add(presentImage22);
        presentImageViews.add(presentImage23);
        presentImageViews.add(presentImage24);
        presentImageViews.add(presentImage25);
        presentImageViews.add(presentImage26);
        presentImageViews.add(presentImage27);
        presentImageViews.add(presentImage28);
        presentImageViews.add(presentImage29);
        presentImageViews.add(presentImage30);
        presentImageViews.add(presentImage31);

        // Both loops run after the lists are complete. In category 2 a day's digit cannot be both
        // 1 and 2, so at most one of the two icons appears per day.
        for (View easyView : absentImageViews) {
            easyView.setVisibility(View.GONE);
        }

        for (View easyView : presentImageViews) {
            easyView.setVisibility(View.GONE);
        }

        // Event fields are bound with rotated numbers: eventImage6 takes ivEvent1, eventImage31
        // takes ivEvent26, and eventImage1 to eventImage5 take ivEvent27 to ivEvent31. To find
        // which day an event field belongs to, use its layout id, not its field number.
        eventImage6 = (ImageView) findViewById(R.id.ivEvent1);
        eventImage7 = (ImageView) findViewById(R.id.ivEvent2);
        eventImage8 = (ImageView) findViewById(R.id.ivEvent3);
        eventImage9 = (ImageView) findViewById(R.id.ivEvent4);
        eventImage10 = (ImageView) findViewById(R.id.ivEvent5);
        eventImage11 = (ImageView) findViewById(R.id.ivEvent6);
        eventImage12 = (ImageView) findViewById(R.id.ivEvent7);
        eventImage13 = (ImageView) findViewById(R.id.ivEvent8);
        eventImage14 = (ImageView) findViewById(R.id.ivEvent9);
        eventImage15 = (ImageView) findViewById(R.id.ivEvent10);
        eventImage16 = (ImageView) findViewById(R.id.ivEvent11);
        eventImage17 = (ImageView) findViewById(R.id.ivEvent12);
        eventImage18 = (ImageView) findViewById(R.id.ivEvent13);
        eventImage19 = (ImageView) findViewById(R.id.ivEvent14);
        eventImage20 = (ImageView) findViewById(R.id.ivEvent15);
        eventImage21 = (ImageView) findViewById(R.id.ivEvent16);
        eventImage22 = (ImageView) findViewById(R.id.ivEvent17);
        eventImage23 = (ImageView) findViewById(R.id.ivEvent18);
        eventImage24 = (ImageView) findViewById(R.id.ivEvent19);
        eventImage25 = (ImageView) findViewById(R.id.ivEvent20);
        eventImage26 = (ImageView) findViewById(R.id.ivEvent21);
        eventImage27 = (ImageView) findViewById(R.id.ivEvent22);
        eventImage28 = (ImageView) findViewById(R.id.ivEvent23);
        eventImage29 = (ImageView) findViewById(R.id.ivEvent24);
        eventImage30 = (ImageView) findViewById(R.id.ivEvent25);
        eventImage31 = (ImageView) findViewById(R.id.ivEvent26);
        eventImage1 = (ImageView) findViewById(R.id.ivEvent27);
        eventImage2 = (ImageView) findViewById(R.id.ivEvent28);
        eventImage3 = (ImageView) findViewById(R.id.ivEvent29);
        eventImage4 = (ImageView) findViewById(R.id.ivEvent30);
        eventImage5 = (ImageView) findViewById(R.id.ivEvent31);

        // The list starts at eventImage6, so index i is ivEvent(i+1), just as in every other list.
        // For example, index 26 is eventImage1, bound to ivEvent27. Reordering these adds to
        // follow the field numbers would move every event icon by five slots.
        eventImageViews.add(eventImage6);
        eventImageViews.add(eventImage7);
        eventImageViews.add(eventImage8);
        eventImageViews.add(eventImage9);
        eventImageViews.add(eventImage10);
        eventImageViews.add(eventImage11);
        eventImageViews.add(eventImage12);
        eventImageViews.add(eventImage13);
        eventImageViews.add(eventImage14);
        eventImageViews.add(eventImage15);
        eventImageViews.add(eventImage16);
        eventImageViews.add(eventImage17);
        eventImageViews.add(eventImage18);
        eventImageViews.add(eventImage19);
        eventImageViews.add(eventImage20);
        eventImageViews.add(eventImage21);
        eventImageViews.add(eventImage22);
        eventImageViews.add(eventImage23);
        eventImageViews.add(eventImage24);
        eventImageViews.add(eventImage25);
        eventImageViews.add(eventImage26);
        eventImageViews.add(eventImage27);
        eventImageViews.add(eventImage28);
        eventImageViews.add(eventImage29);
        eventImageViews.add(eventImage30);
        eventImageViews.add(eventImage31);
        eventImageViews.add(eventImage1);
        eventImageViews.add(eventImage2);
        eventImageViews.add(eventImage3);
        eventImageViews.add(eventImage4);
        eventImageViews.add(eventImage5);

        // Event icons start hidden. The timeCategory 3 branch reveals only days whose digit is 1.
        for (View easyView : eventImageViews) {
            easyView.setVisibility(View.GONE);
        }

        // Announcement fields, layout ids and list positions all share the same number.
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
        announcementImage31 = (ImageView) findViewById(R.id.ivAnnouncement31);

        // Filled after binding, so index i holds the icon for day slot i+1.
        announcementImageViews.add(announcementImage1);
        announcementImageViews.add(announcementImage2);
        announcementImageViews.add(announcementImage3);
        announcementImageViews.add(announcementImage4);
        announcementImageViews.add(announcementImage5);
        announcementImageViews.add(announcementImage6);
        announcementImageViews.add(announcementImage7);
        announcementImageViews.add(announcementImage8);
        announcementImageViews.add(announcementImage9);
        announcementImageViews.add(announcementImage10);
        announcementImageViews.add(announcementImage11);
        announcementImageViews.add(announcementImage12);
        announcementImageViews.add(announcementImage13);
        announcementImageViews.add(announcementImage14);
        announcementImageViews.add(announcementImage15);
        announcementImageViews.add(announcementImage16);
        announcementImageViews.add(announcementImage17);
        announcementImageViews.add(announcementImage18);
        announcementImageViews.add(announcementImage19);
        announcementImageViews.add(announcementImage20);
        announcementImageViews.add(announcementImage21);
        announcementImageViews.add(announcementImage22);
        announcementImageViews.add(announcementImage23);
        announcementImageViews.add(announcementImage24);
        announcementImageViews.add(announcementImage25);
        announcementImageViews.add(announcementImage26);
        announcementImageViews.add(announcementImage27);
        announcementImageViews.add(announcementImage28);
        announcementImageViews.add(announcementImage29);
        announcementImageViews.add(announcementImage30);
        announcementImageViews.add(announcementImage31);

        // Announcement icons start hidden. Only the timeCategory 4 branch reveals them.
        for (View easyView : announcementImageViews) {
            easyView.setVisibility(View.GONE);
        }

        // Classwork fields use the same numbering as their layout ids.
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
        classworkImage31 = (ImageView) findViewById(R.id.ivClasswork31);

        // Filled after binding, in day order, for the category 5 branch.
        classworkImageViews.add(classworkImage1);
        classworkImageViews.add(classworkImage2);
        classworkImageViews.add(classworkImage3);
        classworkImageViews.add(classworkImage4);
        classworkImageViews.add(classworkImage5);
        classworkImageViews.add(classworkImage6);
        classworkImageViews.add(classworkImage7);
        classworkImageViews.add(classworkImage8);
        classworkImageViews.add(classworkImage9);
        classworkImageViews.add(classworkImage10);
        classworkImageViews.add(classworkImage11);
        classworkImageViews.add(classworkImage12);
        classworkImageViews.add(classworkImage13);
        classworkImageViews.add(classworkImage14);
        classworkImageViews.add(classworkImage15);
        classworkImageViews.add(classworkImage16);
        classworkImageViews.add(classworkImage17);
        classworkImageViews.add(classworkImage18);
        classworkImageViews.add(classworkImage19);
        classworkImageViews.add(classworkImage20);
        classworkImageViews.add(classworkImage21);
        classworkImageViews.add(classworkImage22);
        classworkImageViews.add(classworkImage23);
        classworkImageViews.add(classworkImage24);
        classworkImageViews.add(classworkImage25);
        classworkImageViews.add(classworkImage26);
        classworkImageViews.add(classworkImage27);
        classworkImageViews.add(classworkImage28);
        classworkImageViews.add(classworkImage29);
        classworkImageViews.add(classworkImage30);
        classworkImageViews.add(classworkImage31);

        // Classwork icons start hidden. Only the timeCategory 5 branch reveals them.
        for (View easyView : classworkImageViews) {
            easyView.setVisibility(View.GONE);
        }

        // Day panels and day boxes are bound and listed in the same day order as the icons, but
        // nothing here hides them.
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

        // Index i holds the panel for day slot i+1, matching the icon lists.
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

        // Day box fields are bound to the layout ids with the same number.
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

        // Listed in day order like every other per-slot list.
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

        // The arrows are bound last. onCreate attaches their click handlers after the read has
        // started, so they respond while the read is still pending.
        previousMonthButton = (ImageView) findViewById(R.id.id_previousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);
    }

    /**
     * Sets the layout, reads the two selectors, binds and hides all icons, starts one asynchronous
     * read of the student's month node, and wires the month arrows. setContentView must come
     * before bindViews so the lookups succeed. bindViews must come before the read so the callback
     * finds filled lists. onCreate returns before the read completes, and the progress bar stays
     * on screen until a callback hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancefor_parent_e1__march2018);

        // Both extras default to 0 when absent. With timeCategory 0 the screen loads but shows no
        // icons.
        timeCategory = getIntent().getIntExtra("time", 0);
        // examType is read for every category, but only the category 1 branch checks it.
        examType = getIntent().getIntExtra("examType", 0);

        // The bar is fetched and hidden before binding, then shown once binding is done. It is
        // hidden again when a read completes or fails.
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingBar.setVisibility(View.INVISIBLE);

        // Runs after setContentView above, because every lookup in it searches that layout.
        bindViews();

        // This stays visible until the read handler finishes or the error handler below runs.
        loadingBar.setVisibility(View.VISIBLE);

        // The student's identity comes from the shared preferences file named by
        // Parent_authentication.preferencesName, opened in private mode. A missing key yields the
        // default given in each call.
        SharedPreferences speciaLskpref = getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String studentClassNumeral = speciaLskpref.getString("studentclass","");
        String studentSectionAlphabet = speciaLskpref.getString("studentsection","");
        String studentRoll = speciaLskpref.getString("studentroll","");

        // Builds the student's node name from the same three values. For example, class "5",
        // section "A" and roll "12" give "s_5_A_12". The path below also uses class and section as
        // parent nodes, so all three values must match how the data is stored.
        String studentReference = "s_"+studentClassNumeral+"_"+studentSectionAlphabet+"_"+studentRoll;

        // Path read: root / r_student / class / section / student reference / calendar / march2018. The
        // per-day codes are read from whatever children sit at the end of this path.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(studentClassNumeral).child(studentSectionAlphabet).child(studentReference).child("calendar").child("march2018")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            // Runs once with the whole month node, because the listener was added for a single
            // value event. Later database changes do not refresh this screen.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Children are taken in the order the snapshot yields them. The i-th child drives
                // day slot i+1 whatever its key is, so the node needs one child per day, in day
                // order. It must have at most 31 children, the size of every icon list.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each child must hold a number, which is converted to a primitive long before
                    // it is stored.
                    long attendanceDescrpter = postSnapshot.getValue(long.class);
                    attendanceCodes.add(attendanceDescrpter);
                }

                // This second pass reduces each collected value in place and then reads its last
                // digit. For example, with timeCategory 5 and a stored 21112, four divisions give
                // 2111, 211, 21 and 2, so the digit is 2 and no classwork icon appears. With
                // timeCategory 3 the same number becomes 211, whose digit 1 shows the event icon.
                for(int i = 0; i < attendanceCodes.size(); i++){

                    // each stored value holds one decimal digit per category; shift down to the selected one
                    for(int j = 1; j < timeCategory; j++){

                        // Example with timeCategory 2 and a stored 21112: one pass gives 2111, and
                        // 2111 % 10 = 1, so the day is marked absent. With timeCategory 1 the loop
                        // does not run and the digit read is 2. Integer division truncates, so
                        // digits above the selected one do not affect the result.
                        attendanceCodes.set(i,(attendanceCodes.get(i)/10));

                    }

                    // Category 1 drives two icon kinds: digit 1 for class tests and digit 2 for
                    // exams, each also gated by examType. A day with digit 2 therefore stays blank
                    // when examType is 1. Any other digit, including 0, leaves the day blank.
                    if(timeCategory == 1) {

                        // The remainder is between -9 and 9, so the cast to int loses nothing. A
                        // negative stored number gives a remainder from -9 to 0, which matches no
                        // case.
                        int attendanceCode = (int) (attendanceCodes.get(i) % 10);

                        switch (attendanceCode) {
                            case 1:
                                if(examType == 1) {
                                    classTestImageViews.get(i).setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if(examType == 2) {
                                    examImageViews.get(i).setVisibility(View.VISIBLE);
                                }
                                break;
                        }

                    }

                    // Category 2 maps digit 1 to the absent icon and digit 2 to the present icon.
                    // Digits 0 and 3 to 9 show neither, so a day without a recorded status stays
                    // blank.
                    if(timeCategory == 2) {

                        int attendanceCode = (int) (attendanceCodes.get(i) % 10);

                        // Uses the digit left after one division by ten, that is, the tens digit
                        // of the stored number.
                        switch (attendanceCode) {
                            case 1:
                                absentImageViews.get(i).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                presentImageViews.get(i).setVisibility(View.VISIBLE);
                                break;
                        }

                    }

                    // Categories 3, 4 and 5 each drive a single icon kind and react only to digit
                    // 1. Every other digit leaves the day blank. Category 3 reads the hundreds
                    // digit, after two divisions.
                    if(timeCategory == 3) {
                        int attendanceCode = (int)(attendanceCodes.get(i)%10);
                        if (attendanceCode == 1) {
                            eventImageViews.get(i).setVisibility(View.VISIBLE);
                        }
                    }

                    // Category 4 reads the thousands digit. For example, 21112 is divided three
                    // times to 21, and its digit 1 shows the announcement icon.
                    if(timeCategory == 4) {
                        int attendanceCode = (int)(attendanceCodes.get(i)%10);
                        if (attendanceCode == 1) {
                            announcementImageViews.get(i).setVisibility(View.VISIBLE);
                        }
                    }

                    // Category 5 reads the ten-thousands digit. A stored number below 10000 is 0
                    // after the four divisions, for example 9999 becomes 999, 99, 9 and then 0, so
                    // no classwork icon appears.
                    if(timeCategory == 5) {
                        int attendanceCode = (int)(attendanceCodes.get(i)%10);
                        if (attendanceCode == 1) {
                            classworkImageViews.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Hidden after every collected day has been processed, ending the loading state
                // that began after bindViews.
                loadingBar.setVisibility(View.INVISIBLE);
            }
            // A failed read leaves every icon hidden, hides the loading bar and shows the error
            // message.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadingBar.setVisibility(View.INVISIBLE);
                // Shows the error's own message as a long toast over this activity.
                Toast.makeText(AttendanceforParent_e1_March2018.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });



        // Opens the previous month's screen with the same category and exam type, then finishes
        // this activity, so pressing back does not return to it.
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previousMonth = new Intent(AttendanceforParent_e1_March2018.this, AttendanceforParent_d1_February2018.class);
                previousMonth.putExtra("time", timeCategory);
                previousMonth.putExtra("examType", examType);
                startActivity(previousMonth);
                finish();
            }
        });

        // Opens the next month's screen with the same two extras and finishes this activity,
        // mirroring the previous-month handler.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(AttendanceforParent_e1_March2018.this, AttendanceforParent_f1_April2018.class);
                nextActivity.putExtra("time", timeCategory);
                nextActivity.putExtra("examType", examType);
                startActivity(nextActivity);
                finish();
            }
        });


    }
}
