/*
 * Shows one month of a student's school calendar to a parent as a grid of day panels, each holding
 * hidden marker icons for exams, class tests, absence, presence, events, announcements and
 * classwork. onCreate sets the layout, reads the "time" and "examType" Intent extras, and calls
 * initViews to bind and hide every marker. It then builds the student's key from shared
 * preferences and reads the june2018 calendar node from Firebase once. The callback collects one
 * number per child, pulls out the decimal digit chosen by timeCategory, and shows the marker at
 * the same position when that digit matches. The two arrow buttons open the neighbouring month
 * screens with the same two extras and close this one, so the chosen category carries from month
 * to month.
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
 * All state lives in fields: view references bound once in initViews, per-kind lists that hold the
 * markers in numbered order, and the codes read from the database. The callback uses one index i
 * for both the i-th child of the snapshot and slot i of whichever marker list the category picks.
 * The data order and the list order must therefore line up.
 */
public class AttendanceforParent_h1_June2018 extends AppCompatActivity {

    /**
     * One ImageView per numbered slot for each marker kind, 1 to 30 in each kind. The declarations
     * are spread over several groups. initViews binds them by id and copies each kind into its
     * list. From then on the callback reaches markers only through those lists, never through
     * these fields.
     */
    ImageView absentImage18, absentImage19, absentImage20, absentImage21, absentImage22, absentImage23, absentImage24, absentImage25, absentImage26, absentImage27, absentImage28, absentImage29, absentImage30, presentImage1,
            presentImage2,presentImage3,presentImage4,presentImage5,presentImage6,presentImage7,presentImage8,presentImage9,presentImage10,presentImage11,presentImage12,presentImage13,classTestImage22,classTestImage23,classTestImage24,classTestImage25,
            classTestImage26,classTestImage27,classTestImage28,classTestImage29,classTestImage30,absentImage1,absentImage2,absentImage3,absentImage4,absentImage5,absentImage6,absentImage7,absentImage8,absentImage9,absentImage10,absentImage11,
            absentImage12,absentImage13,absentImage14,absentImage15,absentImage16,absentImage17, examImage1, eventImage10, eventImage11, eventImage12, eventImage13, eventImage14, eventImage15, eventImage16, eventImage17, eventImage18, eventImage19, eventImage20,
            eventImage21, eventImage22, eventImage23, eventImage24, eventImage25, eventImage26, eventImage27, eventImage28, eventImage29, eventImage30, announcementImage1, announcementImage2, announcementImage3, announcementImage4, announcementImage5,
            presentImage14, presentImage15, presentImage16, presentImage17, presentImage18, presentImage19, presentImage20, presentImage21, presentImage22, presentImage23, presentImage24, presentImage25, presentImage26, presentImage27, presentImage28,
            presentImage29, presentImage30, eventImage1, eventImage2, eventImage3, eventImage4, eventImage5, eventImage6, eventImage7, eventImage8, eventImage9, examImage2, classworkImage2, classworkImage3, classworkImage4, classworkImage5, classworkImage6, classworkImage7, classworkImage8, classworkImage9, classworkImage10,
            classworkImage11, classworkImage12, classworkImage13, classworkImage14, classworkImage15, classworkImage16, classworkImage17, classworkImage18, classworkImage19, classworkImage20, classworkImage21, classworkImage22, classworkImage23, classworkImage24, classworkImage25, classworkImage26, classworkImage27, announcementImage6,
            announcementImage7, announcementImage8, announcementImage9, announcementImage10, announcementImage11, announcementImage12, announcementImage13, announcementImage14, announcementImage15, announcementImage16, announcementImage17, announcementImage18, announcementImage19, announcementImage20, announcementImage21,
            announcementImage22, announcementImage23, announcementImage24, announcementImage25, announcementImage26, announcementImage27, announcementImage28, announcementImage29, announcementImage30, classworkImage1, examImage3;
    /**
     * Day panels 24 to 31. Together with dayPanel1 to dayPanel23 below they make 31 panels, one
     * more than the 30 slots each marker kind has.
     */
    LinearLayout dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30, dayPanel31;
    /**
     * Day labels 1 to 18. dayLabel19 to dayLabel31 are declared further down, giving 31 labels in
     * all, bound to the dayBox ids.
     */
    TextView dayLabel1, dayLabel2, dayLabel3, dayLabel4, dayLabel5, dayLabel6, dayLabel7, dayLabel8, dayLabel9, dayLabel10, dayLabel11, dayLabel12, dayLabel13, dayLabel14, dayLabel15, dayLabel16, dayLabel17, dayLabel18;
    /**
     * The last three classwork markers. They are declared apart from the other 27 but are bound
     * and listed the same way in initViews, as entries 28 to 30 of classworkViews.
     */
    ImageView classworkImage28, classworkImage29, classworkImage30;
    /**
     * The first 23 day panels. initViews adds all 31 panels to dayPanelViews in numbered order.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10, dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15, dayPanel16, dayPanel17, dayPanel18,
            dayPanel19, dayPanel20, dayPanel21, dayPanel22, dayPanel23;
    /**
     * Exam marker 4, declared on its own. initViews still places it fourth in examViews, so its
     * slot matches the fourth code read.
     */
    ImageView examImage4;
    /**
     * Day labels 19 to 31. They complete the 31 entries that initViews puts into dayLabelViews.
     */
    TextView dayLabel19, dayLabel20, dayLabel21, dayLabel22, dayLabel23, dayLabel24, dayLabel25, dayLabel26, dayLabel27, dayLabel28, dayLabel29, dayLabel30, dayLabel31;
    /**
     * The two arrow images act as month navigation. initViews binds them, and onCreate gives them
     * click listeners that open the previous and next month activities.
     */
    ImageView previousMonthButton, nextMonthButton;
    /**
     * Class-test marker 21, exam markers 5 to 30 and class-test markers 1 to 20. The remaining
     * members of these two kinds sit in the first field group. Every one must be bound before
     * initViews hides them, or setVisibility would run on null.
     */
    ImageView classTestImage21, examImage5, examImage6, examImage7, examImage8, examImage9, examImage10, examImage11, examImage12, examImage13, examImage14, examImage15, examImage16, examImage17, examImage18, examImage19,
            examImage20,examImage21,examImage22,examImage23,examImage24,examImage25,examImage26,examImage27,examImage28,examImage29,examImage30,
            classTestImage1,classTestImage2,classTestImage3,classTestImage4,classTestImage5,classTestImage6,classTestImage7,classTestImage8,classTestImage9,classTestImage10,
            classTestImage11,classTestImage12,classTestImage13,classTestImage14,classTestImage15,classTestImage16,classTestImage17,classTestImage18,classTestImage19,classTestImage20;
    /**
     * Bound in onCreate after the database request has been sent, and set INVISIBLE right away. It
     * keeps its layout space, and nothing in this activity makes it visible again.
     */
    ProgressBar progressBar;
    /**
     * Numeric codes from the calendar node, one per child, in the order the snapshot yields them.
     * The callback later divides each entry in place. After the callback has run, the list holds
     * shifted values rather than the stored codes.
     */
    ArrayList<Long> attendanceCodes = new ArrayList<>();
    /**
     * Exam markers 1 to 30 in order. Slot i is revealed for the i-th code only when timeCategory
     * is 1, examType is 2 and the units digit is 2.
     */
    ArrayList<View> examViews = new ArrayList<View>( );
    /**
     * Class-test markers 1 to 30 in order. Slot i is revealed when timeCategory is 1, examType is
     * 1 and the units digit is 1.
     */
    ArrayList<View> classTestViews = new ArrayList<View>( );
    /**
     * Absent markers in slot order. Slot i is revealed when timeCategory is 2 and the tens digit
     * of the i-th code is 1.
     */
    ArrayList<View> absentViews = new ArrayList<View>(  );
    /**
     * Present markers in slot order. Slot i is revealed when timeCategory is 2 and the tens digit
     * of the i-th code is 2.
     */
    ArrayList<View> presentViews = new ArrayList<View>(  );
    /**
     * Event markers in slot order. Slot i is revealed when timeCategory is 3 and the hundreds
     * digit of the i-th code is 1.
     */
    ArrayList<View> eventViews = new ArrayList<View>(  );
    /**
     * Announcement markers in slot order. Slot i is revealed when timeCategory is 4 and the
     * thousands digit of the i-th code is 1.
     */
    ArrayList<View> announcementViews = new ArrayList<View>(  );
    /**
     * Classwork markers in slot order. Slot i is revealed when timeCategory is 5 and the
     * ten-thousands digit of the i-th code is 1.
     */
    ArrayList<View> classworkViews = new ArrayList<View>(  );
    /**
     * All 31 day panels in numbered order, filled by initViews. The database callback does not
     * touch this list.
     */
    ArrayList<View> dayPanelViews = new ArrayList<>( );
    /**
     * All 31 day-number TextViews in order, filled by initViews from dayBox1 to dayBox31. This
     * activity never sets their text.
     */
    ArrayList<View> dayLabelViews = new ArrayList<View>( );
    /**
     * Both come from the launching Intent and default to 0. timeCategory picks which decimal digit of
     * each code is read (1 = units). examType only matters when timeCategory is 1. With 0, none of the
     * branches in onDataChange match, so the calendar stays empty.
     */
    int timeCategory = 0, examType = 0;

    /**
     * Binds every calendar view from the layout, hides all marker icons and loads each kind into
     * its list in numbered order. It has to run after setContentView, because findViewById
     * searches the current content view. It also has to run before the database callback and the
     * click-listener setup, which use the lists and the arrow fields. If an id were absent from
     * the layout, findViewById would return null and the next setVisibility or setOnClickListener
     * call on it would throw.
     */
    private void initViews(){
        // Marker ids follow the kind plus a slot number, for example ivExam7 for the seventh exam
        // slot. The add calls further down rely on those numbers to put each view in its slot.
        examImage1 = (ImageView)findViewById( R.id.ivExam1);
        examImage2 = (ImageView)findViewById( R.id.ivExam2 );
        examImage3 = (ImageView)findViewById( R.id.ivExam3 );
        examImage4 = (ImageView)findViewById( R.id.ivExam4 );
        examImage5 = (ImageView)findViewById( R.id.ivExam5 );
        examImage6 = (ImageView)findViewById( R.id.ivExam6 );
        examImage7 = (ImageView)findViewById( R.id.ivExam7 );
        examImage8 = (ImageView)findViewById( R.id.ivExam8 );
        examImage9 = (ImageView)findViewById( R.id.ivExam9 );
        examImage10 = (ImageView)findViewById( R.id.ivExam10 );
        examImage11 = (ImageView)findViewById( R.id.ivExam11);
        examImage12 = (ImageView)findViewById( R.id.ivExam12 );
        examImage13 = (ImageView)findViewById( R.id.ivExam13 );
        examImage14 = (ImageView)findViewById( R.id.ivExam14 );
        examImage15 = (ImageView)findViewById( R.id.ivExam15 );
        examImage16 = (ImageView)findViewById( R.id.ivExam16 );
        examImage17 = (ImageView)findViewById( R.id.ivExam17 );
        examImage18 = (ImageView)findViewById( R.id.ivExam18 );
        examImage19 = (ImageView)findViewById( R.id.ivExam19 );
        examImage20 = (ImageView)findViewById( R.id.ivExam20 );
        examImage21 = (ImageView)findViewById( R.id.ivExam21 );
        examImage22 = (ImageView)findViewById( R.id.ivExam22 );
        examImage23 = (ImageView)findViewById( R.id.ivExam23 );
        examImage24 = (ImageView)findViewById( R.id.ivExam24 );
        examImage25 = (ImageView)findViewById( R.id.ivExam25 );
        examImage26 = (ImageView)findViewById( R.id.ivExam26 );
        examImage27 = (ImageView)findViewById( R.id.ivExam27 );
        examImage28 = (ImageView)findViewById( R.id.ivExam28 );
        examImage29 = (ImageView)findViewById( R.id.ivExam29 );
        examImage30 = (ImageView)findViewById( R.id.ivExam30 );
        // Class-test ids run from ivClasstest1 to ivClasstest30. The whole block is then hidden
        // one view at a time, just like the exam markers after it.
        classTestImage1 = (ImageView)findViewById( R.id.ivClasstest1);
        classTestImage2 = (ImageView)findViewById( R.id.ivClasstest2 );
        classTestImage3 = (ImageView)findViewById( R.id.ivClasstest3 );
        classTestImage4 = (ImageView)findViewById( R.id.ivClasstest4 );
        classTestImage5 = (ImageView)findViewById( R.id.ivClasstest5 );
        classTestImage6 = (ImageView)findViewById( R.id.ivClasstest6 );
        classTestImage7 = (ImageView)findViewById( R.id.ivClasstest7 );
        classTestImage8 = (ImageView)findViewById( R.id.ivClasstest8 );
        classTestImage9 = (ImageView)findViewById( R.id.ivClasstest9 );
        classTestImage10 = (ImageView)findViewById( R.id.ivClasstest10 );
        classTestImage11 = (ImageView)findViewById( R.id.ivClasstest11);
        classTestImage12 = (ImageView)findViewById( R.id.ivClasstest12 );
        classTestImage13 = (ImageView)findViewById( R.id.ivClasstest13 );
        classTestImage14 = (ImageView)findViewById( R.id.ivClasstest14 );
        classTestImage15 = (ImageView)findViewById( R.id.ivClasstest15 );
        classTestImage16 = (ImageView)findViewById( R.id.ivClasstest16 );
        classTestImage17 = (ImageView)findViewById( R.id.ivClasstest17 );
        classTestImage18 = (ImageView)findViewById( R.id.ivClasstest18 );
        classTestImage19 = (ImageView)findViewById( R.id.ivClasstest19 );
        classTestImage20 = (ImageView)findViewById( R.id.ivClasstest20 );
        classTestImage21 = (ImageView)findViewById( R.id.ivClasstest21 );
        classTestImage22 = (ImageView)findViewById( R.id.ivClasstest22 );
        classTestImage23 = (ImageView)findViewById( R.id.ivClasstest23 );
        classTestImage24 = (ImageView)findViewById( R.id.ivClasstest24 );
        classTestImage25 = (ImageView)findViewById( R.id.ivClasstest25 );
        classTestImage26 = (ImageView)findViewById( R.id.ivClasstest26 );
        classTestImage27 = (ImageView)findViewById( R.id.ivClasstest27 );
        classTestImage28 = (ImageView)findViewById( R.id.ivClasstest28 );
        classTestImage29 = (ImageView)findViewById( R.id.ivClasstest29 );
        classTestImage30 = (ImageView)findViewById( R.id.ivClasstest30 );

        // Class-test markers start GONE, so a day cell shows nothing for this kind until the
        // callback matches its code. Only timeCategory 1 with examType 1 can reveal them. GONE,
        // unlike INVISIBLE, also gives up the icon's space inside its day panel.
        classTestImage1.setVisibility( View.GONE);
        classTestImage2.setVisibility( View.GONE  );
        classTestImage3.setVisibility( View.GONE  );
        classTestImage4.setVisibility( View.GONE  );
        classTestImage5.setVisibility( View.GONE  );
        classTestImage6.setVisibility( View.GONE  );
        classTestImage7.setVisibility( View.GONE  );
        classTestImage8.setVisibility( View.GONE  );
        classTestImage9.setVisibility( View.GONE  );
        classTestImage10.setVisibility( View.GONE  );
        classTestImage11.setVisibility( View.GONE);
        classTestImage12.setVisibility( View.GONE  );
        classTestImage13.setVisibility( View.GONE  );
        classTestImage14.setVisibility( View.GONE  );
        classTestImage15.setVisibility( View.GONE  );
        classTestImage16.setVisibility( View.GONE  );
        classTestImage17.setVisibility( View.GONE  );
        classTestImage18.setVisibility( View.GONE  );
        classTestImage19.setVisibility( View.GONE  );
        classTestImage20.setVisibility( View.GONE  );
        classTestImage21.setVisibility( View.GONE  );
        classTestImage22.setVisibility( View.GONE  );
        classTestImage23.setVisibility( View.GONE  );
        classTestImage24.setVisibility( View.GONE  );
        classTestImage25.setVisibility( View.GONE  );
        classTestImage26.setVisibility( View.GONE  );
        classTestImage27.setVisibility( View.GONE  );
        classTestImage28.setVisibility( View.GONE  );
        classTestImage29.setVisibility( View.GONE  );
        classTestImage30.setVisibility( View.GONE  );

        // Exam markers are hidden for the same reason; only timeCategory 1 with examType 2 can reveal
        // them.
        examImage1.setVisibility( View.GONE  );
        examImage2.setVisibility( View.GONE  );
        examImage3.setVisibility( View.GONE  );
        examImage4.setVisibility( View.GONE  );
        examImage5.setVisibility( View.GONE  );
        examImage6.setVisibility( View.GONE  );
        examImage7.setVisibility( View.GONE  );
        examImage8.setVisibility( View.GONE  );
        examImage9.setVisibility( View.GONE  );
        examImage10.setVisibility( View.GONE  );
        examImage11.setVisibility( View.GONE);
        examImage12.setVisibility( View.GONE  );
        examImage13.setVisibility( View.GONE  );
        examImage14.setVisibility( View.GONE  );
        examImage15.setVisibility( View.GONE  );
        examImage16.setVisibility( View.GONE  );
        examImage17.setVisibility( View.GONE  );
        examImage18.setVisibility( View.GONE  );
        examImage19.setVisibility( View.GONE  );
        examImage20.setVisibility( View.GONE  );
        examImage21.setVisibility( View.GONE  );
        examImage22.setVisibility( View.GONE  );
        examImage23.setVisibility( View.GONE  );
        examImage24.setVisibility( View.GONE  );
        examImage25.setVisibility( View.GONE  );
        examImage26.setVisibility( View.GONE  );
        examImage27.setVisibility( View.GONE  );
        examImage28.setVisibility( View.GONE  );
        examImage29.setVisibility( View.GONE  );
        examImage30.setVisibility( View.GONE  );

        // Absent markers 1 to 30 come from ivAbsent1 to ivAbsent30. They are bound here but hidden
        // only after their list is built, by the loop that walks absentViews.
        absentImage1 = (ImageView)findViewById( R.id.ivAbsent1 );
        absentImage2 = (ImageView)findViewById( R.id.ivAbsent2 );
        absentImage3 = (ImageView)findViewById( R.id.ivAbsent3 );
        absentImage4 = (ImageView)findViewById( R.id.ivAbsent4 );
        absentImage5 = (ImageView)findViewById( R.id.ivAbsent5 );
        absentImage6 = (ImageView)findViewById( R.id.ivAbsent6 );
        absentImage7 = (ImageView)findViewById( R.id.ivAbsent7 );
        absentImage8 = (ImageView)findViewById( R.id.ivAbsent8 );
        absentImage9 = (ImageView)findViewById( R.id.ivAbsent9 );
        absentImage10 = (ImageView)findViewById( R.id.ivAbsent10);
        absentImage11 = (ImageView)findViewById( R.id.ivAbsent11 );
        absentImage12 = (ImageView)findViewById( R.id.ivAbsent12 );
        absentImage13 = (ImageView)findViewById( R.id.ivAbsent13 );
        absentImage14 = (ImageView)findViewById( R.id.ivAbsent14 );
        absentImage15 = (ImageView)findViewById( R.id.ivAbsent15 );
        absentImage16 = (ImageView)findViewById( R.id.ivAbsent16 );
        absentImage17 = (ImageView)findViewById( R.id.ivAbsent17 );
        absentImage18 = (ImageView)findViewById( R.id.ivAbsent18 );
        absentImage19 = (ImageView)findViewById( R.id.ivAbsent19 );
        absentImage20 = (ImageView)findViewById( R.id.ivAbsent20 );
        absentImage21 = (ImageView)findViewById( R.id.ivAbsent21 );
        absentImage22 = (ImageView)findViewById( R.id.ivAbsent22 );
        absentImage23 = (ImageView)findViewById( R.id.ivAbsent23 );
        absentImage24 = (ImageView)findViewById( R.id.ivAbsent24 );
        absentImage25 = (ImageView)findViewById( R.id.ivAbsent25 );
        absentImage26 = (ImageView)findViewById( R.id.ivAbsent26 );
        absentImage27 = (ImageView)findViewById( R.id.ivAbsent27 );
        absentImage28 = (ImageView)findViewById( R.id.ivAbsent28 );
        absentImage29 = (ImageView)findViewById( R.id.ivAbsent29 );
        absentImage30 = (ImageView)findViewById( R.id.ivAbsent30 );

        // Present markers 1 to 30 come from ivPresent1 to ivPresent30. Their slot numbers pair
        // with the absent ones, since the callback uses the same index for both kinds.
        presentImage1 = (ImageView)findViewById( R.id.ivPresent1 );
        presentImage2 = (ImageView)findViewById( R.id.ivPresent2 );
        presentImage3 = (ImageView)findViewById( R.id.ivPresent3 );
        presentImage4 = (ImageView)findViewById( R.id.ivPresent4 );
        presentImage5 = (ImageView)findViewById( R.id.ivPresent5 );
        presentImage6 = (ImageView)findViewById( R.id.ivPresent6 );
        presentImage7 = (ImageView)findViewById( R.id.ivPresent7 );
        presentImage8 = (ImageView)findViewById( R.id.ivPresent8 );
        presentImage9 = (ImageView)findViewById( R.id.ivPresent9 );
        presentImage10 = (ImageView)findViewById( R.id.ivPresent10 );
        presentImage11 = (ImageView)findViewById( R.id.ivPresent11 );
        presentImage12 = (ImageView)findViewById( R.id.ivPresent12 );
        presentImage13 = (ImageView)findViewById( R.id.ivPresent13 );
        presentImage14 = (ImageView)findViewById( R.id.ivPresent14 );
        presentImage15 = (ImageView)findViewById( R.id.ivPresent15 );
        presentImage16 = (ImageView)findViewById( R.id.ivPresent16 );
        presentImage17 = (ImageView)findViewById( R.id.ivPresent17 );
        presentImage18 = (ImageView)findViewById( R.id.ivPresent18 );
        presentImage19 = (ImageView)findViewById( R.id.ivPresent19 );
        presentImage20 = (ImageView)findViewById( R.id.ivPresent20 );
        presentImage21 = (ImageView)findViewById( R.id.ivPresent21 );
        presentImage22 = (ImageView)findViewById( R.id.ivPresent22 );
        presentImage23 = (ImageView)findViewById( R.id.ivPresent23 );
        presentImage24 = (ImageView)findViewById( R.id.ivPresent24 );
        presentImage25 = (ImageView)findViewById( R.id.ivPresent25 );
        presentImage26 = (ImageView)findViewById( R.id.ivPresent26 );
        presentImage27 = (ImageView)findViewById( R.id.ivPresent27 );
        presentImage28 = (ImageView)findViewById( R.id.ivPresent28 );
        presentImage29 = (ImageView)findViewById( R.id.ivPresent29 );
        presentImage30 = (ImageView)findViewById( R.id.ivPresent30 );

        // The add order fixes the mapping: examViews.get(0) is examImage1, so the first code read
        // drives the first exam slot and the thirtieth code the thirtieth.
        examViews.add( examImage1 );
        examViews.add( examImage2 );
        examViews.add( examImage3 );
        examViews.add( examImage4 );
        examViews.add( examImage5 );
        examViews.add( examImage6 );
        examViews.add( examImage7 );
        examViews.add( examImage8 );
        examViews.add( examImage9 );
        examViews.add( examImage10 );
        examViews.add( examImage11 );
        examViews.add( examImage12 );
        examViews.add( examImage13 );
        examViews.add( examImage14 );
        examViews.add( examImage15 );
        examViews.add( examImage16 );
        examViews.add( examImage17 );
        examViews.add( examImage18 );
        examViews.add( examImage19 );
        examViews.add( examImage20 );
        examViews.add( examImage21 );
        examViews.add( examImage22 );
        examViews.add( examImage23 );
        examViews.add( examImage24 );
        examViews.add( examImage25 );
        examViews.add( examImage26 );
        examViews.add( examImage27 );
        examViews.add( examImage28 );
        examViews.add( examImage29 );
        examViews.add( examImage30 );

        // The callback indexes classTestViews with the same i it uses for examViews. Both lists
        // hold 30 entries in matching order, so a code picks the same slot whichever of the two
        // exam types is active.
        classTestViews.add( classTestImage1 );
        classTestViews.add( classTestImage2 );
        classTestViews.add( classTestImage3 );
        classTestViews.add( classTestImage4 );
        classTestViews.add( classTestImage5 );
        classTestViews.add( classTestImage6 );
        classTestViews.add( classTestImage7 );
        classTestViews.add( classTestImage8 );
        classTestViews.add( classTestImage9 );
        classTestViews.add( classTestImage10 );
        classTestViews.add( classTestImage11 );
        classTestViews.add( classTestImage12 );
        classTestViews.add( classTestImage13 );
        classTestViews.add( classTestImage14 );
        classTestViews.add( classTestImage15 );
        classTestViews.add( classTestImage16 );
        classTestViews.add( classTestImage17 );
        classTestViews.add( classTestImage18 );
        classTestViews.add( classTestImage19 );
        classTestViews.add( classTestImage20 );
        classTestViews.add( classTestImage21 );
        classTestViews.add( classTestImage22 );
        classTestViews.add( classTestImage23 );
        classTestViews.add( classTestImage24 );
        classTestViews.add( classTestImage25 );
        classTestViews.add( classTestImage26 );
        classTestViews.add( classTestImage27 );
        classTestViews.add( classTestImage28 );
        classTestViews.add( classTestImage29 );
        classTestViews.add( classTestImage30 );

        // The absent and present lists share index i. The tens digit is either 1 or 2 but never
        // both, so at most one of the two icons in a slot turns visible per code.
        absentViews.add( absentImage1 );
        absentViews.add( absentImage2 );
        absentViews.add( absentImage3 );
        absentViews.add( absentImage4 );
        absentViews.add( absentImage5 );
        absentViews.add( absentImage6 );
        absentViews.add( absentImage7 );
        absentViews.add( absentImage8 );
        absentViews.add( absentImage9 );
        absentViews.add( absentImage10 );
        absentViews.add( absentImage11 );
        absentViews.add( absentImage12 );
        absentViews.add( absentImage13 );
        absentViews.add( absentImage14 );
        absentViews.add( absentImage15 );
        absentViews.add( absentImage16 );
        absentViews.add( absentImage17 );
        absentViews.add( absentImage18 );
        absentViews.add( absentImage19 );
        absentViews.add( absentImage20 );
        absentViews.add( absentImage21 );
        absentViews.add( absentImage22 );
        absentViews.add( absentImage23 );
        absentViews.add( absentImage24 );
        absentViews.add( absentImage25 );
        absentViews.add( absentImage26 );
        absentViews.add( absentImage27 );
        absentViews.add( absentImage28 );
        absentViews.add( absentImage29 );
        absentViews.add( absentImage30 );

        // Present markers enter presentViews in slot order, matching absentViews entry for entry.
        presentViews.add( presentImage1 );
        presentViews.add( presentImage2 );
        presentViews.add( presentImage3 );
        presentViews.add( presentImage4 );
        presentViews.add( presentImage5 );
        presentViews.add( presentImage6 );
        presentViews.add( presentImage7 );
        presentViews.add( presentImage8 );
        presentViews.add( presentImage9 );
        presentViews.add( presentImage10 );
        presentViews.add( presentImage11 );
        presentViews.add( presentImage12 );
        presentViews.add( presentImage13 );
        presentViews.add( presentImage14 );
        presentViews.add( presentImage15 );
        presentViews.add( presentImage16 );
        presentViews.add( presentImage17 );
        presentViews.add( presentImage18 );
        presentViews.add( presentImage19 );
        presentViews.add( presentImage20 );
        presentViews.add( presentImage21 );
        presentViews.add( presentImage22 );
        presentViews.add( presentImage23 );
        presentViews.add( presentImage24 );
        presentViews.add( presentImage25 );
        presentViews.add( presentImage26 );
        presentViews.add( presentImage27 );
        presentViews.add( presentImage28 );
        presentViews.add( presentImage29 );
        presentViews.add( presentImage30 );

        // Absent and present markers start hidden, just as the exam and class-test ones do above.
        // Only timeCategory 2 can reveal them.
        for(View absentView : absentViews){
            // Every marker has to start hidden. The callback only ever sets VISIBLE and never
            // hides one, so a marker left visible here would stay visible whatever the data says.
            absentView.setVisibility( View.GONE );
        }
        for(View presentView : presentViews){
            presentView.setVisibility( View.GONE );
        }

        //EVENTS
        eventImage1 = (ImageView)findViewById( R.id.ivEvent1 );
        // Event ids run from ivEvent1 to ivEvent30. The list built next keeps that order.
        eventImage2 = (ImageView)findViewById( R.id.ivEvent2 );
        eventImage3 = (ImageView)findViewById( R.id.ivEvent3 );
        eventImage4 = (ImageView)findViewById( R.id.ivEvent4 );
        eventImage5 = (ImageView)findViewById( R.id.ivEvent5 );
        eventImage6 = (ImageView)findViewById( R.id.ivEvent6 );
        eventImage7 = (ImageView)findViewById( R.id.ivEvent7 );
        eventImage8 = (ImageView)findViewById( R.id.ivEvent8 );
        eventImage9 = (ImageView)findViewById( R.id.ivEvent9 );
        eventImage10 = (ImageView)findViewById( R.id.ivEvent10);
        eventImage11 = (ImageView)findViewById( R.id.ivEvent11 );
        eventImage12 = (ImageView)findViewById( R.id.ivEvent12 );
        eventImage13 = (ImageView)findViewById( R.id.ivEvent13 );
        eventImage14 = (ImageView)findViewById( R.id.ivEvent14 );
        eventImage15 = (ImageView)findViewById( R.id.ivEvent15 );
        eventImage16 = (ImageView)findViewById( R.id.ivEvent16 );
        eventImage17 = (ImageView)findViewById( R.id.ivEvent17 );
        eventImage18 = (ImageView)findViewById( R.id.ivEvent18 );
        eventImage19 = (ImageView)findViewById( R.id.ivEvent19 );
        eventImage20 = (ImageView)findViewById( R.id.ivEvent20 );
        eventImage21 = (ImageView)findViewById( R.id.ivEvent21 );
        eventImage22 = (ImageView)findViewById( R.id.ivEvent22 );
        eventImage23 = (ImageView)findViewById( R.id.ivEvent23 );
        eventImage24 = (ImageView)findViewById( R.id.ivEvent24 );
        eventImage25 = (ImageView)findViewById( R.id.ivEvent25 );
        eventImage26 = (ImageView)findViewById( R.id.ivEvent26 );
        eventImage27 = (ImageView)findViewById( R.id.ivEvent27 );
        eventImage28 = (ImageView)findViewById( R.id.ivEvent28 );
        eventImage29 = (ImageView)findViewById( R.id.ivEvent29 );
        eventImage30 = (ImageView)findViewById( R.id.ivEvent30 );

        // eventViews keeps slot order. The callback reads eventViews.get(i) only when timeCategory
        // is 3.
        eventViews.add( eventImage1 );
        eventViews.add( eventImage2 );
        eventViews.add( eventImage3 );
        eventViews.add( eventImage4 );
        eventViews.add( eventImage5 );
        eventViews.add( eventImage6 );
        eventViews.add( eventImage7 );
        eventViews.add( eventImage8 );
        eventViews.add( eventImage9 );
        eventViews.add( eventImage10 );
        eventViews.add( eventImage11 );
        eventViews.add( eventImage12 );
        eventViews.add( eventImage13 );
        eventViews.add( eventImage14 );
        eventViews.add( eventImage15 );
        eventViews.add( eventImage16 );
        eventViews.add( eventImage17 );
        eventViews.add( eventImage18 );
        eventViews.add( eventImage19 );
        eventViews.add( eventImage20 );
        eventViews.add( eventImage21 );
        eventViews.add( eventImage22 );
        eventViews.add( eventImage23 );
        eventViews.add( eventImage24 );
        eventViews.add( eventImage25 );
        eventViews.add( eventImage26 );
        eventViews.add( eventImage27 );
        eventViews.add( eventImage28 );
        eventViews.add( eventImage29 );
        eventViews.add( eventImage30 );

        // Event markers start hidden; only timeCategory 3 reveals them.
        for(View eventView : eventViews){
            // Each event icon becomes GONE, so a slot with no matching hundreds digit shows
            // nothing.
            eventView.setVisibility( View.GONE);
        }

        //Announcements

        announcementImage1 = (ImageView)findViewById( R.id.ivAnnouncement1 );
        // Announcement ids run from ivAnnouncement1 to ivAnnouncement30. Each is bound to its
        // same-numbered field.
        announcementImage2 = (ImageView)findViewById( R.id.ivAnnouncement2 );
        announcementImage3 = (ImageView)findViewById( R.id.ivAnnouncement3 );
        announcementImage4 = (ImageView)findViewById( R.id.ivAnnouncement4 );
        announcementImage5 = (ImageView)findViewById( R.id.ivAnnouncement5 );
        announcementImage6 = (ImageView)findViewById( R.id.ivAnnouncement6 );
        announcementImage7 = (ImageView)findViewById( R.id.ivAnnouncement7 );
        announcementImage8 = (ImageView)findViewById( R.id.ivAnnouncement8 );
        announcementImage9 = (ImageView)findViewById( R.id.ivAnnouncement9 );
        announcementImage10 = (ImageView)findViewById( R.id.ivAnnouncement10);
        announcementImage11 = (ImageView)findViewById( R.id.ivAnnouncement11 );
        announcementImage12 = (ImageView)findViewById( R.id.ivAnnouncement12 );
        announcementImage13 = (ImageView)findViewById( R.id.ivAnnouncement13 );
        announcementImage14 = (ImageView)findViewById( R.id.ivAnnouncement14 );
        announcementImage15 = (ImageView)findViewById( R.id.ivAnnouncement15 );
        announcementImage16 = (ImageView)findViewById( R.id.ivAnnouncement16 );
        announcementImage17 = (ImageView)findViewById( R.id.ivAnnouncement17 );
        announcementImage18 = (ImageView)findViewById( R.id.ivAnnouncement18 );
        announcementImage19 = (ImageView)findViewById( R.id.ivAnnouncement19 );
        announcementImage20 = (ImageView)findViewById( R.id.ivAnnouncement20 );
        announcementImage21 = (ImageView)findViewById( R.id.ivAnnouncement21 );
        announcementImage22 = (ImageView)findViewById( R.id.ivAnnouncement22 );
        announcementImage23 = (ImageView)findViewById( R.id.ivAnnouncement23 );
        announcementImage24 = (ImageView)findViewById( R.id.ivAnnouncement24 );
        announcementImage25 = (ImageView)findViewById( R.id.ivAnnouncement25 );
        announcementImage26 = (ImageView)findViewById( R.id.ivAnnouncement26 );
        announcementImage27 = (ImageView)findViewById( R.id.ivAnnouncement27 );
        announcementImage28 = (ImageView)findViewById( R.id.ivAnnouncement28 );
        announcementImage29 = (ImageView)findViewById( R.id.ivAnnouncement29 );
        announcementImage30 = (ImageView)findViewById( R.id.ivAnnouncement30 );

        // announcementViews keeps slot order. The callback reads announcementViews.get(i) only
        // when timeCategory is 4.
        announcementViews.add( announcementImage1 );
        announcementViews.add( announcementImage2 );
        announcementViews.add( announcementImage3 );
        announcementViews.add( announcementImage4 );
        announcementViews.add( announcementImage5 );
        announcementViews.add( announcementImage6 );
        announcementViews.add( announcementImage7 );
        announcementViews.add( announcementImage8 );
        announcementViews.add( announcementImage9 );
        announcementViews.add( announcementImage10 );
        announcementViews.add( announcementImage11 );
        announcementViews.add( announcementImage12 );
        announcementViews.add( announcementImage13 );
        announcementViews.add( announcementImage14 );
        announcementViews.add( announcementImage15 );
        announcementViews.add( announcementImage16 );
        announcementViews.add( announcementImage17 );
        announcementViews.add( announcementImage18 );
        announcementViews.add( announcementImage19 );
        announcementViews.add( announcementImage20 );
        announcementViews.add( announcementImage21 );
        announcementViews.add( announcementImage22 );
        announcementViews.add( announcementImage23 );
        announcementViews.add( announcementImage24 );
        announcementViews.add( announcementImage25 );
        announcementViews.add( announcementImage26 );
        announcementViews.add( announcementImage27 );
        announcementViews.add( announcementImage28 );
        announcementViews.add( announcementImage29 );
        announcementViews.add( announcementImage30 );

        // Announcement markers start hidden; only timeCategory 4 reveals them.
        for(View announcementView : announcementViews){
            // Each announcement icon becomes GONE. Only a thousands digit of 1 brings one back.
            announcementView.setVisibility( View.GONE);
        }

        //Classwork views:

        classworkImage1 = (ImageView)findViewById( R.id.ivClasswork1 );
        // Classwork ids run from ivClasswork1 to ivClasswork30. Slots 28 to 30 fill the three
        // separately declared fields.
        classworkImage2 = (ImageView)findViewById( R.id.ivClasswork2 );
        classworkImage3 = (ImageView)findViewById( R.id.ivClasswork3 );
        classworkImage4 = (ImageView)findViewById( R.id.ivClasswork4 );
        classworkImage5 = (ImageView)findViewById( R.id.ivClasswork5 );
        classworkImage6 = (ImageView)findViewById( R.id.ivClasswork6 );
        classworkImage7 = (ImageView)findViewById( R.id.ivClasswork7 );
        classworkImage8 = (ImageView)findViewById( R.id.ivClasswork8 );
        classworkImage9 = (ImageView)findViewById( R.id.ivClasswork9 );
        classworkImage10 = (ImageView)findViewById( R.id.ivClasswork10);
        classworkImage11 = (ImageView)findViewById( R.id.ivClasswork11 );
        classworkImage12 = (ImageView)findViewById( R.id.ivClasswork12 );
        classworkImage13 = (ImageView)findViewById( R.id.ivClasswork13 );
        classworkImage14 = (ImageView)findViewById( R.id.ivClasswork14 );
        classworkImage15 = (ImageView)findViewById( R.id.ivClasswork15 );
        classworkImage16 = (ImageView)findViewById( R.id.ivClasswork16 );
        classworkImage17 = (ImageView)findViewById( R.id.ivClasswork17 );
        classworkImage18 = (ImageView)findViewById( R.id.ivClasswork18 );
        classworkImage19 = (ImageView)findViewById( R.id.ivClasswork19 );
        classworkImage20 = (ImageView)findViewById( R.id.ivClasswork20 );
        classworkImage21 = (ImageView)findViewById( R.id.ivClasswork21 );
        classworkImage22 = (ImageView)findViewById( R.id.ivClasswork22 );
        classworkImage23 = (ImageView)findViewById( R.id.ivClasswork23 );
        classworkImage24 = (ImageView)findViewById( R.id.ivClasswork24);
        classworkImage25 = (ImageView)findViewById( R.id.ivClasswork25 );
        classworkImage26 = (ImageView)findViewById( R.id.ivClasswork26);
        classworkImage27 = (ImageView)findViewById( R.id.ivClasswork27);
        classworkImage28 = (ImageView)findViewById( R.id.ivClasswork28);
        classworkImage29 = (ImageView)findViewById( R.id.ivClasswork29);
        classworkImage30 = (ImageView)findViewById( R.id.ivClasswork30);

        // classworkViews keeps slot order. The callback reads classworkViews.get(i) only when
        // timeCategory is 5.
        classworkViews.add( classworkImage1 );
        classworkViews.add( classworkImage2 );
        classworkViews.add( classworkImage3 );
        classworkViews.add( classworkImage4 );
        classworkViews.add( classworkImage5 );
        classworkViews.add( classworkImage6 );
        classworkViews.add( classworkImage7 );
        classworkViews.add( classworkImage8 );
        classworkViews.add( classworkImage9 );
        classworkViews.add( classworkImage10 );
        classworkViews.add( classworkImage11 );
        classworkViews.add( classworkImage12 );
        classworkViews.add( classworkImage13 );
        classworkViews.add( classworkImage14 );
        classworkViews.add( classworkImage15 );
        classworkViews.add( classworkImage16 );
        classworkViews.add( classworkImage17 );
        classworkViews.add( classworkImage18 );
        classworkViews.add( classworkImage19 );
        classworkViews.add( classworkImage20 );
        classworkViews.add( classworkImage21 );
        classworkViews.add( classworkImage22 );
        classworkViews.add( classworkImage23 );
        classworkViews.add( classworkImage24 );
        classworkViews.add( classworkImage25 );
        classworkViews.add( classworkImage26 );
        classworkViews.add( classworkImage27 );
        classworkViews.add( classworkImage28 );
        classworkViews.add( classworkImage29 );
        classworkViews.add( classworkImage30 );

        // Classwork markers start hidden; only timeCategory 5 reveals them.
        for(View classworkView : classworkViews){
            // Each classwork icon becomes GONE. Only a ten-thousands digit of 1 brings one back.
            classworkView.setVisibility( View.GONE);
        }

        //dayPanels:
        dayPanel1 = (LinearLayout)findViewById( R.id.llDayPanel1 );
        // Day panels are bound from llDayPanel1 to llDayPanel31. Unlike the markers, initViews
        // does not change their visibility.
        dayPanel2 = (LinearLayout)findViewById( R.id.llDayPanel2 );
        dayPanel3 = (LinearLayout)findViewById( R.id.llDayPanel3 );
        dayPanel4 = (LinearLayout)findViewById( R.id.llDayPanel4 );
        dayPanel5 = (LinearLayout)findViewById( R.id.llDayPanel5 );
        dayPanel6 = (LinearLayout)findViewById( R.id.llDayPanel6 );
        dayPanel7 = (LinearLayout)findViewById( R.id.llDayPanel7 );
        dayPanel8 = (LinearLayout)findViewById( R.id.llDayPanel8 );
        dayPanel9 = (LinearLayout)findViewById( R.id.llDayPanel9 );
        dayPanel10 = (LinearLayout)findViewById( R.id.llDayPanel10);
        dayPanel11 = (LinearLayout)findViewById( R.id.llDayPanel11 );
        dayPanel12 = (LinearLayout)findViewById( R.id.llDayPanel12 );
        dayPanel13 = (LinearLayout)findViewById( R.id.llDayPanel13 );
        dayPanel14 = (LinearLayout)findViewById( R.id.llDayPanel14 );
        dayPanel15 = (LinearLayout)findViewById( R.id.llDayPanel15 );
        dayPanel16 = (LinearLayout)findViewById( R.id.llDayPanel16 );
        dayPanel17 = (LinearLayout)findViewById( R.id.llDayPanel17 );
        dayPanel18 = (LinearLayout)findViewById( R.id.llDayPanel18 );
        dayPanel19 = (LinearLayout)findViewById( R.id.llDayPanel19 );
        dayPanel20 = (LinearLayout)findViewById( R.id.llDayPanel20 );
        dayPanel21 = (LinearLayout)findViewById( R.id.llDayPanel21 );
        dayPanel22 = (LinearLayout)findViewById( R.id.llDayPanel22 );
        dayPanel23 = (LinearLayout)findViewById( R.id.llDayPanel23 );
        dayPanel24 = (LinearLayout)findViewById( R.id.llDayPanel24 );
        dayPanel25 = (LinearLayout)findViewById( R.id.llDayPanel25 );
        dayPanel26 = (LinearLayout)findViewById( R.id.llDayPanel26 );
        dayPanel27 = (LinearLayout)findViewById( R.id.llDayPanel27 );
        dayPanel28 = (LinearLayout)findViewById( R.id.llDayPanel28);
        dayPanel29 = (LinearLayout)findViewById( R.id.llDayPanel29 );
        dayPanel30 = (LinearLayout)findViewById( R.id.llDayPanel30);
        dayPanel31 = (LinearLayout)findViewById( R.id.llDayPanel31 );

        // dayPanelViews gets the 31 panels in numbered order, so index 0 is dayPanel1.
        dayPanelViews.add( dayPanel1 );
        dayPanelViews.add( dayPanel2 );
        dayPanelViews.add( dayPanel3 );
        dayPanelViews.add( dayPanel4 );
        dayPanelViews.add( dayPanel5 );
        dayPanelViews.add( dayPanel6 );
        dayPanelViews.add( dayPanel7 );
        dayPanelViews.add( dayPanel8 );
        dayPanelViews.add( dayPanel9 );
        dayPanelViews.add( dayPanel10 );
        dayPanelViews.add( dayPanel11 );
        dayPanelViews.add( dayPanel12 );
        dayPanelViews.add( dayPanel13 );
        dayPanelViews.add( dayPanel14 );
        dayPanelViews.add( dayPanel15 );
        dayPanelViews.add( dayPanel16 );
        dayPanelViews.add( dayPanel17 );
        dayPanelViews.add( dayPanel18 );
        dayPanelViews.add( dayPanel19 );
        dayPanelViews.add( dayPanel20 );
        dayPanelViews.add( dayPanel21 );
        dayPanelViews.add( dayPanel22 );
        dayPanelViews.add( dayPanel23 );
        dayPanelViews.add( dayPanel24 );
        dayPanelViews.add( dayPanel25 );
        dayPanelViews.add( dayPanel26 );
        dayPanelViews.add( dayPanel27 );
        dayPanelViews.add( dayPanel28 );
        dayPanelViews.add( dayPanel29 );
        dayPanelViews.add( dayPanel30 );
        dayPanelViews.add( dayPanel31 );

        // Day labels are bound from dayBox1 to dayBox31. Whatever number each one shows is left as
        // the layout sets it.
        dayLabel1 = (TextView)findViewById( R.id.dayBox1 );
        dayLabel2 = (TextView)findViewById( R.id.dayBox2);
        dayLabel3 = (TextView)findViewById( R.id.dayBox3 );
        dayLabel4 = (TextView)findViewById( R.id.dayBox4 );
        dayLabel5 = (TextView)findViewById( R.id.dayBox5 );
        dayLabel6 = (TextView)findViewById( R.id.dayBox6 );
        dayLabel7 = (TextView)findViewById( R.id.dayBox7 );
        dayLabel8 = (TextView)findViewById( R.id.dayBox8 );
        dayLabel9 = (TextView)findViewById( R.id.dayBox9 );
        dayLabel10 = (TextView)findViewById( R.id.dayBox10);
        dayLabel11 = (TextView)findViewById( R.id.dayBox11 );
        dayLabel12 = (TextView)findViewById( R.id.dayBox12 );
        dayLabel13 = (TextView)findViewById( R.id.dayBox13 );
        dayLabel14 = (TextView)findViewById( R.id.dayBox14 );
        dayLabel15 = (TextView)findViewById( R.id.dayBox15 );
        dayLabel16 = (TextView)findViewById( R.id.dayBox16 );
        dayLabel17 = (TextView)findViewById( R.id.dayBox17 );
        dayLabel18 = (TextView)findViewById( R.id.dayBox18 );
        dayLabel19 = (TextView)findViewById( R.id.dayBox19 );
        dayLabel20 = (TextView)findViewById( R.id.dayBox20);
        dayLabel21 = (TextView)findViewById( R.id.dayBox21 );
        dayLabel22 = (TextView)findViewById( R.id.dayBox22);
        dayLabel23 = (TextView)findViewById( R.id.dayBox23);
        dayLabel24 = (TextView)findViewById( R.id.dayBox24);
        dayLabel25 = (TextView)findViewById( R.id.dayBox25);
        dayLabel26 = (TextView)findViewById( R.id.dayBox26);
        dayLabel27 = (TextView)findViewById( R.id.dayBox27);
        dayLabel28 = (TextView)findViewById( R.id.dayBox28);
        dayLabel29 = (TextView)findViewById( R.id.dayBox29);
        dayLabel30 = (TextView)findViewById( R.id.dayBox30);
        dayLabel31 = (TextView)findViewById( R.id.dayBox31);

        // dayLabelViews gets the 31 labels in numbered order, so index 0 is dayLabel1.
        dayLabelViews.add( dayLabel1 );
        dayLabelViews.add( dayLabel2 );
        dayLabelViews.add( dayLabel3 );
        dayLabelViews.add( dayLabel4 );
        dayLabelViews.add( dayLabel5 );
        dayLabelViews.add( dayLabel6 );
        dayLabelViews.add( dayLabel7 );
        dayLabelViews.add( dayLabel8 );
        dayLabelViews.add( dayLabel9 );
        dayLabelViews.add( dayLabel10 );
        dayLabelViews.add( dayLabel11 );
        dayLabelViews.add( dayLabel12 );
        dayLabelViews.add( dayLabel13 );
        dayLabelViews.add( dayLabel14 );
        dayLabelViews.add( dayLabel15 );
        dayLabelViews.add( dayLabel16 );
        dayLabelViews.add( dayLabel17 );
        dayLabelViews.add( dayLabel18 );
        dayLabelViews.add( dayLabel19 );
        dayLabelViews.add( dayLabel20 );
        dayLabelViews.add( dayLabel21 );
        dayLabelViews.add( dayLabel22 );
        dayLabelViews.add( dayLabel23 );
        dayLabelViews.add( dayLabel24 );
        dayLabelViews.add( dayLabel25 );
        dayLabelViews.add( dayLabel26 );
        dayLabelViews.add( dayLabel27 );
        dayLabelViews.add( dayLabel28 );
        dayLabelViews.add( dayLabel29 );
        dayLabelViews.add( dayLabel30 );
        dayLabelViews.add( dayLabel31 );

        // The two arrows use differently styled ids, id_previousMonth and iv_nextMonth. Both are
        // bound here so that onCreate can attach listeners to them after initViews returns.
        previousMonthButton = (ImageView)findViewById( R.id.id_previousMonth );
        nextMonthButton = (ImageView)findViewById(  R.id.iv_nextMonth );
    }

    /**
     * Order matters here. The layout is set before initViews, and the extras are read before the
     * listener is registered, because the callback reads timeCategory and examType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls the superclass first, as Android requires, before the activity uses its window or
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancefor_parent_h1__june2018);
        // The extra keys "time" and "examType" are the same ones the arrow listeners write further
        // down. Moving between months therefore keeps the category the user opened the calendar
        // with.
        timeCategory = getIntent().getIntExtra( "time", 0 );
        // examType is consulted only when timeCategory is 1. For every other category it is passed
        // on unchanged to the next month screen.
        examType = getIntent().getIntExtra( "examType", 0 );
        // initViews runs before the listener is registered. Even if the callback arrives quickly,
        // it finds every list already filled and every marker already hidden.
        initViews();
        // The stored class, section and roll number decide whose calendar is loaded. They are read
        // from the private preferences file named by Parent_authentication.preferencesName.
        SharedPreferences sharedPreferences = this.getSharedPreferences( Parent_authentication.preferencesName, Context.MODE_PRIVATE );
        String studentClassname = sharedPreferences.getString( "studentclass", "" );
        String sectionName = sharedPreferences.getString( "studentsection", "" );
        String studentrollNo = sharedPreferences.getString( "studentroll", "" );
        // The student key joins the three stored values with underscores after an s prefix. For
        // example, class 5, section A and roll 12 give s_5_A_12.
        String studentKey = "s_"+studentClassname+"_"+sectionName+"_"+studentrollNo;

        // Uses the database at the URL held in AppState, not the default instance.
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance( AppState.databaseUrl );
        // getReference with no path returns the database root. The child chain below descends from
        // it.
        DatabaseReference databaseReference = firebaseDatabase.getReference();
        // Path: root / r_student / class / section / student key / calendar / month node. Class and
        // section appear both as path levels and inside the key.
        DatabaseReference studentreference = databaseReference.child(AppState.databaseRootName).child("r_student").child( studentClassname ).child( sectionName ).child(studentKey).child("calendar").child("june2018");
        // A single-value listener fires once with the node's current contents, or with
        // onCancelled, and then detaches. Later changes in the database do not refresh the screen
        // while it stays open. The call itself returns at once, and Firebase delivers the callback
        // on the main thread.
        studentreference.addListenerForSingleValueEvent( new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child of the month node becomes one code. Children come in the snapshot's
                // order, which is by key unless a query sets another. A missing or empty node has
                // no children, so nothing is added and every marker stays hidden.
                for(DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()){
                    // getValue(long.class) turns each child's stored number into a long. Its
                    // decimal digits carry one category per place value, units first.
                    long attendanceCode = dataSnapshot1.getValue( long.class );
                    // Codes are appended to the field list. The listener fires only once per
                    // activity, so the list starts empty on that call.
                    attendanceCodes.add( attendanceCode );
                }

                // i is both the position in attendanceCodes and the marker slot. Code i can only
                // ever affect slot i of the list its category picks.
                for(int i=0; i<attendanceCodes.size(); i++){
                    // Shifts the code right by timeCategory-1 decimal digits so the wanted digit lands
                    // in the units place. Example: code 21212 with timeCategory 3 is divided twice,
                    // giving 212, and 212 % 10 = 2. With timeCategory 0 or 1 the loop body never runs.
                    for(int j=1; j<timeCategory; j++){
                        // Integer division by 10 drops the units digit on each pass, and set
                        // writes the shorter value back into the list. For example, 345 with
                        // timeCategory 2 gets one pass and becomes 34, and 34 % 10 = 4.
                        attendanceCodes.set( i,attendanceCodes.get( i )/10 );
                    }

                    // Category 1 reads the units digit with no shift. examType then decides
                    // whether that digit is checked for exams (2) or class tests (1).
                    if(timeCategory == 1) {
                    // % 10 of a long leaves a value between -9 and 9, so the cast to int keeps it
                    // exactly for the switch.
                    switch ((int) (attendanceCodes.get( i ) % 10)) {
                        // Digit 2 marks an exam slot. For example, code 12 with examType 2 reveals
                        // the matching exam icon, while with examType 1 it shows nothing.
                        case 2:
                                if(examType ==2){
                                    examViews.get( i ).setVisibility( View.VISIBLE );
                            }
                            break;
                        // Digit 1 marks a class-test slot, revealed only with examType 1. For
                        // example, code 21 with examType 1 shows the class-test icon for that
                        // slot.
                        case 1:
                            if(examType == 1){
                                classTestViews.get( i ).setVisibility( View.VISIBLE );
                            }
                            break;
                    }
                    }// if ends

                    // Category 2 reads the tens digit after one division. Code 21 becomes 2, and 2
                    // shows the present icon. Code 12 becomes 1, and 1 shows the absent icon. Any
                    // other tens digit shows neither.
                    if (timeCategory==2) {
                    switch((int) (attendanceCodes.get( i )%10)) {
                        // Tens digit 1 means absent for that slot.
                        case 1:
                            absentViews.get( i ).setVisibility( View.VISIBLE );
                            break;
                        // Tens digit 2 means present for that slot.
                        case 2:
                            presentViews.get( i ).setVisibility( View.VISIBLE );
                            break;
                    }
                    }// if conditional ends

                    // Category 3 reads the hundreds digit after two divisions. For example, code
                    // 120 gives 1 and reveals the event icon, while code 220 gives 2 and shows
                    // nothing.
                    if (timeCategory==3){
                        switch((int) (attendanceCodes.get( i )%10)){
                            case 1:
                                eventViews.get( i ).setVisibility( View.VISIBLE );
                        }
                    }// if conditional ends

                    // Category 4 reads the thousands digit after three divisions. For example,
                    // code 1000 gives 1 and reveals the announcement icon for that slot.
                    if (timeCategory==4) {
                        switch ((int) (attendanceCodes.get( i )%10)) {
                            case 1:
                                announcementViews.get( i ).setVisibility( View.VISIBLE );
                        }
                    }// if conditional ends

                    // Category 5 reads the ten-thousands digit after four divisions. For example,
                    // code 10000 gives 1 and reveals the classwork icon, while any other digit
                    // there leaves the slot empty.
                    if (timeCategory==5) {
                        switch ((int) (attendanceCodes.get( i )%10)) {
                            case 1:
                                classworkViews.get( i ).setVisibility( View.VISIBLE );
                        }
                    }// if conditional ends

                }//end of for
            }// on data change ends
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Runs when the read is refused or fails, for example when database rules deny
                // access. The error text appears as a long toast, and all markers stay hidden
                // because onDataChange never runs.
                Toast.makeText( AttendanceforParent_h1_June2018.this, databaseError.getMessage(), Toast.LENGTH_LONG ).show();
            }
        } );// addlistenerforsinglevalueevent ends

        // The progress bar is bound after the request has been sent. The callback is delivered on
        // the main thread, so it cannot run until onCreate has returned.
        progressBar = (ProgressBar)findViewById( R.id.progressBar );
        // INVISIBLE hides the bar but keeps its space in the layout. It is set straight away, so
        // the bar is not shown while the data loads.
        progressBar.setVisibility( View.INVISIBLE );

        // The left arrow opens AttendanceforParent_g1_May2018. It needs previousMonthButton bound
        // by initViews, or this call would throw on a null field.
        previousMonthButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previousMonth = new Intent( AttendanceforParent_h1_June2018.this, AttendanceforParent_g1_May2018.class );
                // Passing both current values keeps the same category and exam type on the other
                // month's screen.
                previousMonth.putExtra( "time", timeCategory );
                previousMonth.putExtra( "examType", examType );
                startActivity( previousMonth );
                // finish closes this month after the next one starts. Paging back and forth
                // replaces screens instead of stacking them, and Back does not return here.
                finish();
            }
        } );

        // The right arrow mirrors the left one and opens AttendanceforParent_i1_July2018 with the
        // same two extras.
        nextMonthButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextMonth = new Intent( AttendanceforParent_h1_June2018.this, AttendanceforParent_i1_July2018.class );
                nextMonth.putExtra( "time", timeCategory );
                nextMonth.putExtra( "examType", examType );
                startActivity( nextMonth );
                // As with the previous-month button, this screen closes once the next month has
                // been started.
                finish();
            }
        } );

    }
}// class ends
