/*
 * Draws one month of a student's school calendar as a grid of 42 day cells and lets the user step
 * between months, marking days with icons read from the Firebase Realtime Database. onCreate binds
 * the views of every cell and collects them into per-kind lists indexed by cell. It then runs
 * advanceMonth, resetCalendarViews, fillDayNumbers and loadCalendarFlags in that order, and each
 * arrow button repeats the last three after a successful advanceMonth. A one-off read in
 * loadCalendarFlags and a persistent listener on the opening month both refill the shared
 * flagValues list through readFlags and paint it with showCalendarFlags. The intent extras "time"
 * and "examType" choose which flag field is read and which icon kind is drawn.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * All calendar state lives in instance fields, so the shown month, flagValues and the cell views
 * are shared by the click handlers and both database callbacks. Firebase on Android delivers those
 * callbacks on the main thread, the same thread as the clicks, so they never run at the same time
 * as a click handler.
 */
public class AttendanceforParent_f1_April2018 extends AppCompatActivity {

    /**
     * The two arrow images that act as month navigation buttons. Their click listeners set
     * monthStep and call advanceMonth, and they redraw only when that call returns true.
     */
    ImageView previousMonthButton, nextMonthButton;

    /**
     * One exam icon per grid cell. The grid has 42 cells, and the first day of a month lands in
     * cell DAY_OF_WEEK, with Sunday as 1, so cell n always falls on weekday ((n - 1) mod 7) + 1.
     * showCalendarFlags shows one of these only when the exam flag is 2 and examType is 2.
     */
    ImageView examImage1, examImage2, examImage3, examImage4, examImage5, examImage6, examImage7,
            examImage8, examImage9, examImage10, examImage11, examImage12, examImage13, examImage14,
            examImage15, examImage16, examImage17, examImage18, examImage19, examImage20, examImage21,
            examImage22, examImage23, examImage24, examImage25, examImage26, examImage27, examImage28,
            examImage29, examImage30, examImage31, examImage32, examImage33, examImage34, examImage35,
            examImage36, examImage37, examImage38, examImage39, examImage40, examImage41, examImage42;

    /**
     * One class-test icon per cell, shown when the exam flag is 1 and examType is 1. Class tests
     * share the exam_flag field with exams, and the value 1 or 2 tells them apart.
     */
    ImageView classTestImage1, classTestImage2, classTestImage3, classTestImage4, classTestImage5, classTestImage6,
            classTestImage7, classTestImage8, classTestImage9, classTestImage10, classTestImage11, classTestImage12,
            classTestImage13, classTestImage14, classTestImage15, classTestImage16, classTestImage17,
            classTestImage18, classTestImage19, classTestImage20, classTestImage21, classTestImage22,
            classTestImage23, classTestImage24, classTestImage25, classTestImage26,
            classTestImage27, classTestImage28, classTestImage29, classTestImage30, classTestImage31,
            classTestImage32, classTestImage33, classTestImage34, classTestImage35, classTestImage36, classTestImage37,
            classTestImage38, classTestImage39, classTestImage40, classTestImage41, classTestImage42;

    /**
     * One absent icon per cell. In attendance mode (timeType 2) it is toggled together with the
     * present icon of the same cell, so that at most one of the pair is visible.
     */
    ImageView absentImage1, absentImage2, absentImage3, absentImage4, absentImage5, absentImage6, absentImage7,
            absentImage8, absentImage9, absentImage10, absentImage11, absentImage12, absentImage13, absentImage14,
            absentImage15, absentImage16, absentImage17, absentImage18, absentImage19, absentImage20, absentImage21,
            absentImage22, absentImage23, absentImage24, absentImage25, absentImage26, absentImage27, absentImage28,
            absentImage29, absentImage30, absentImage31, absentImage32, absentImage33, absentImage34, absentImage35,
            absentImage36, absentImage37, absentImage38, absentImage39, absentImage40, absentImage41, absentImage42;

    /**
     * One present icon per cell, the other half of the pair with absentImage. A flag of 2 shows it
     * and hides the absent icon.
     */
    ImageView presentImage1, presentImage2, presentImage3, presentImage4, presentImage5, presentImage6,
            presentImage7, presentImage8, presentImage9, presentImage10, presentImage11, presentImage12,
            presentImage13, presentImage14, presentImage15, presentImage16, presentImage17, presentImage18,
            presentImage19, presentImage20, presentImage21, presentImage22, presentImage23, presentImage24,
            presentImage25, presentImage26, presentImage27, presentImage28, presentImage29, presentImage30,
            presentImage31, presentImage32, presentImage33, presentImage34, presentImage35, presentImage36,
            presentImage37, presentImage38, presentImage39, presentImage40, presentImage41, presentImage42;

    /**
     * One event icon per cell, shown when timeType is 3 and that day's event_flag is 1.
     */
    ImageView eventImage1, eventImage2, eventImage3, eventImage4, eventImage5,
            eventImage6, eventImage7, eventImage8, eventImage9, eventImage10, eventImage11,
            eventImage12, eventImage13, eventImage14, eventImage15, eventImage16, eventImage17,
            eventImage18, eventImage19, eventImage20, eventImage21, eventImage22, eventImage23,
            eventImage24, eventImage25, eventImage26, eventImage27, eventImage28,
            eventImage29, eventImage30, eventImage31, eventImage32, eventImage33, eventImage34,
            eventImage35, eventImage36, eventImage37, eventImage38, eventImage39, eventImage40, eventImage41, eventImage42;

    /**
     * One announcement icon per cell, shown when timeType is 4 and the day's announcement_flag is
     * 1.
     */
    ImageView announcementImage1, announcementImage2, announcementImage3, announcementImage4, announcementImage5,
            announcementImage6, announcementImage7, announcementImage8, announcementImage9, announcementImage10,
            announcementImage11, announcementImage12, announcementImage13, announcementImage14, announcementImage15,
            announcementImage16, announcementImage17, announcementImage18, announcementImage19, announcementImage20,
            announcementImage21, announcementImage22, announcementImage23, announcementImage24, announcementImage25,
            announcementImage26, announcementImage27, announcementImage28, announcementImage29, announcementImage30,
            announcementImage31, announcementImage32, announcementImage33, announcementImage34, announcementImage35,
            announcementImage36, announcementImage37, announcementImage38, announcementImage39, announcementImage40,
            announcementImage41, announcementImage42;

    /**
     * One class-work icon per cell, shown when timeType is 5 and the day's class_work_flag is 1.
     */
    ImageView classworkImage1, classworkImage2, classworkImage3, classworkImage4,
            classworkImage5, classworkImage6, classworkImage7, classworkImage8,
            classworkImage9, classworkImage10, classworkImage11, classworkImage12,
            classworkImage13, classworkImage14, classworkImage15, classworkImage16,
            classworkImage17, classworkImage18, classworkImage19, classworkImage20,
            classworkImage21, classworkImage22, classworkImage23, classworkImage24,
            classworkImage25, classworkImage26, classworkImage27, classworkImage28,
            classworkImage29, classworkImage30, classworkImage31, classworkImage32,
            classworkImage33, classworkImage34, classworkImage35, classworkImage36,
            classworkImage37, classworkImage38, classworkImage39, classworkImage40,
            classworkImage41, classworkImage42;

    /**
     * One result icon per cell, shown when timeType is 6 and the day's result_flag is 1.
     */
    ImageView resultImage1, resultImage2, resultImage3, resultImage4, resultImage5, resultImage6, resultImage7,
            resultImage8, resultImage9, resultImage10, resultImage11, resultImage12, resultImage13, resultImage14,
            resultImage15, resultImage16, resultImage17, resultImage18, resultImage19, resultImage20, resultImage21,
            resultImage22, resultImage23, resultImage24, resultImage25, resultImage26, resultImage27, resultImage28,
            resultImage29, resultImage30, resultImage31, resultImage32, resultImage33, resultImage34, resultImage35,
            resultImage36, resultImage37, resultImage38, resultImage39, resultImage40, resultImage41, resultImage42;

    /**
     * One answer-sheet icon per cell, shown when timeType is 7 and the day's answersheet_flag is
     * 1.
     */
    ImageView answerSheetImage1, answerSheetImage2, answerSheetImage3, answerSheetImage4, answerSheetImage5,
            answerSheetImage6, answerSheetImage7, answerSheetImage8, answerSheetImage9,
            answerSheetImage10, answerSheetImage11, answerSheetImage12, answerSheetImage13, answerSheetImage14,
            answerSheetImage15, answerSheetImage16, answerSheetImage17, answerSheetImage18, answerSheetImage19,
            answerSheetImage20, answerSheetImage21, answerSheetImage22, answerSheetImage23, answerSheetImage24,
            answerSheetImage25, answerSheetImage26, answerSheetImage27, answerSheetImage28,
            answerSheetImage29, answerSheetImage30, answerSheetImage31, answerSheetImage32, answerSheetImage33,
            answerSheetImage34, answerSheetImage35, answerSheetImage36, answerSheetImage37, answerSheetImage38,
            answerSheetImage39, answerSheetImage40, answerSheetImage41, answerSheetImage42;

    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7,
            dayPanel8, dayPanel9, dayPanel10, dayPanel11, dayPanel12, dayPanel13, dayPanel14,
            dayPanel15, dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20, dayPanel21,
            dayPanel22, dayPanel23, dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28,
            dayPanel29, dayPanel30, dayPanel31, dayPanel32, dayPanel33, dayPanel34, dayPanel35,
            dayPanel36, dayPanel37, dayPanel38, dayPanel39, dayPanel40, dayPanel41, dayPanel42;

    /**
     * The day-number text of each cell. fillDayNumbers writes "1" to the last day into the cells
     * the month covers and makes them visible, and resetCalendarViews blanks the text of all 42
     * without changing their visibility.
     */
    TextView dayBox1, dayBox2, dayBox3, dayBox4, dayBox5, dayBox6, dayBox7,
            dayBox8, dayBox9, dayBox10, dayBox11, dayBox12, dayBox13, dayBox14,
            dayBox15, dayBox16, dayBox17, dayBox18, dayBox19, dayBox20, dayBox21,
            dayBox22, dayBox23, dayBox24, dayBox25, dayBox26, dayBox27, dayBox28,
            dayBox29, dayBox30, dayBox31, dayBox32, dayBox33, dayBox34, dayBox35,
            dayBox36, dayBox37, dayBox38, dayBox39, dayBox40, dayBox41, dayBox42;

    /**
     * Title line above the grid. resetCalendarViews sets it to the title-cased month name followed
     * by the year.
     */
    TextView monthNameView;
    /**
     * showButton and attendanceButton are alternatives: onCreate shows attendanceButton only when
     * timeType is 2 and showButton in every other case.
     */
    Button showButton, attendanceButton;
    /**
     * One int per child of the month's calendar node, in the order the snapshot returns them.
     * Entry i is painted into the cell of day i + 1, so this only lines up when the children are
     * the days of the month in order. Both database callbacks clear it and refill it, and
     * showCalendarFlags reads it.
     */
    ArrayList<Integer> flagValues = new ArrayList<Integer>();
    /**
     * Each list holds the numbered fields of one kind in order 1 to 42, so index n - 1 is cell n.
     * The drawing code indexes only these lists and never the individual fields.
     */
    ArrayList<View> examImageViews = new ArrayList<View>();
    ArrayList<View> classTestImageViews = new ArrayList<View>();
    ArrayList<View> absentImageViews = new ArrayList<View>();
    ArrayList<View> presentImageViews = new ArrayList<View>();
    ArrayList<View> eventImageViews = new ArrayList<View>();
    ArrayList<View> announcementImageViews = new ArrayList<View>();
    ArrayList<View> classworkImageViews = new ArrayList<View>();
ArrayList<View> dayPanelViews = new ArrayList<View>();
    /**
     * Holds the 42 dayBox TextViews as plain Views. fillDayNumbers and resetCalendarViews cast
     * each element back to TextView before setting its text.
     */
    ArrayList<View> dayBoxViews = new ArrayList<View>();
    ArrayList<View> resultImageViews = new ArrayList<View>();
    ArrayList<View> answerSheetImageViews = new ArrayList<View>();

    /**
     * Chosen by the intent extra "time" (default 0). Going by the flag field each value reads: 1
     * exam or class test, 2 attendance, 3 event, 4 announcement, 5 class work, 6 result, 7 answer
     * sheet. Any other value makes readFlags record 0 for every day, and showCalendarFlags draws
     * nothing.
     */
    int timeType =0;
    /**
     * Chosen by the intent extra "examType" and used only when timeType is 1: 1 shows class-test
     * icons for flag 1, 2 shows exam icons for flag 2, and any other value shows neither.
     */
    int examType = 0;
    /**
     * This starting value is never displayed, because onCreate calls advanceMonth, which
     * overwrites year with today's year, before anything reads it.
     */
    int year = 2017;
    /**
     * month runs 1 to 12, unlike Calendar.MONTH. day is today's day of the month, set only by the
     * first advanceMonth call, so month navigation never changes it.
     */
    int month = 1;int day=1;
    /**
     * Stays 1 until the first advanceMonth call, which takes today's date and sets it to 0. After
     * that every call steps by monthStep.
     */
    int initDone = 1;
    /**
     * Direction for the next advanceMonth call: 1 is forward, 2 is back, and any other value keeps
     * month and year as they are. Only the click listeners set it.
     */
    int monthStep = 0;
    /**
     * The lowercase English month name. It forms both the database key (for example "april" +
     * "2018" gives "april2018") and the title text, and it travels to the next screens through
     * AppState or intent extras.
     */
    String monthName = "";
    boolean pending = false;
    /**
     * openingMonthRef and openingMonthListener are kept in fields because onDestroy needs both to
     * detach the persistent listener that onCreate registers.
     */
    private DatabaseReference openingMonthRef;
    private ValueEventListener openingMonthListener;

    // Loading indicator
    ProgressBar progressBar;
    Bundle extras;



    /**
     * Starts the database read for the shown month. The student id comes from shared preferences;
     * for example class "5", section "A" and roll "12" give "s_5_A_12", and missing entries
     * default to empty strings, which gives "s___". The call only registers the request and
     * returns at once, so the grid is painted later, on the main thread, when the answer arrives.
     */
    private void loadCalendarFlags() {
        SharedPreferences sharedPref;
        String prefType;
        prefType = Parent_authentication.preferencesName;

        sharedPref = this.getSharedPreferences(prefType, MODE_PRIVATE);
        String section = sharedPref.getString("studentsection", "");
        String classOfStudent = sharedPref.getString("studentclass", "");
        String roll = sharedPref.getString("studentroll", "");
        // This id is built in the same way in the showButton handler and in onCreate's listener
        // setup, so all three address the same student node.
        String id = "s_" + classOfStudent + "_" + section + "_" + roll;

        // The list is cleared when the request is made and again when the answer arrives, so
        // onDataChange replaces the list, which is also the list the persistent listener in
        // onCreate writes to.
        flagValues.clear();
        // A single-value read fires once with the current data and then detaches by itself. An
        // answer for a month that is no longer shown when it arrives is ignored.
        final String requestedKey = monthName + String.valueOf(year);
        // The path is root/r_student/<class>/<section>/<id>/calendar/<monthName><year>, and the
        // persistent listener in onCreate uses the same path. A month node with no children leaves
        // flagValues empty, and the grid then shows numbers but no icons.
        FirebaseDatabase
                .getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("r_student")
                .child(classOfStudent)
                .child(section)
                .child(id)
                .child("calendar")
                .child(requestedKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Example: the user taps next from April 2018 to May 2018 before the April
                        // answer returns. requestedKey is "april2018", but the current key is
                        // "may2018", so the answer is dropped and cannot paint April's flags over
                        // May's cells.
                        if (!requestedKey.equals(monthName + String.valueOf(year))) {
                            return;
                        }
                        flagValues.clear();
                        // readFlags only fills the list. Drawing happens afterwards in
                        // showCalendarFlags, which assumes resetCalendarViews has already hidden
                        // the icons of the previous month.
                        readFlags(snapshot);
                        if (getBaseContext() != null) {
                            showCalendarFlags();
                        }
                    }

                    // A failed or denied read draws nothing, hides the progress indicator and
                    // shows the error message.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        AppUtils.hideProgress(progressBar, AttendanceforParent_f1_April2018.this);
                        Toast.makeText(AttendanceforParent_f1_April2018.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Collects, per day of the month, the flag that belongs to the current time type
    private void readFlags(DataSnapshot snapshot) {
        // Each child adds exactly one entry, whatever timeType is, so the list length always
        // equals the child count. For instance, a month node with 30 children yields 30 entries,
        // even if every one of them is 0.
        for (DataSnapshot flagSnapshot : snapshot.getChildren()) {
            long flagValue = 0;
            // The key is used to look the same child up again through snapshot.child, so flagOf
            // reads the named field from this day's node.
            String childKey = flagSnapshot.getKey();
            // AppUtils.flagOf unboxes the stored number, and Firebase returns whole numbers as
            // Long. A child without the selected flag field gives null, which counts as flag 0. A
            // fractional value comes back as Double and fails the cast.
            switch (timeType) {
                // The order of the cases does not matter. Each case reads a different field of the
                // same day node, and a timeType outside 1 to 7 matches no case and leaves
                // flagValue at 0.
                case 2:
                    flagValue = AppUtils.flagOf(snapshot.child(childKey), "absent_present_flag");
                    break;
                case 1:
                    flagValue = AppUtils.flagOf(snapshot.child(childKey), "exam_flag");
                    break;
                case 3:
                    flagValue = AppUtils.flagOf(snapshot.child(childKey), "event_flag");
                    break;
                case 4:
                    flagValue = AppUtils.flagOf(snapshot.child(childKey), "announcement_flag");
                    break;
                case 5:
                    flagValue = AppUtils.flagOf(snapshot.child(childKey), "class_work_flag");
                    break;
                case 6:
                    flagValue = AppUtils.flagOf(snapshot.child(childKey), "result_flag");
                    break;
                case 7:
                    flagValue = AppUtils.flagOf(snapshot.child(childKey), "answersheet_flag");
                    break;
            }
            // The stored long is narrowed to int. The switch statements in showCalendarFlags only
            // test small values such as 1 and 2.
            flagValues.add((int) flagValue);
        }
    }

    /**
     * Paints flagValues onto the grid, starting at the cell of day 1. It only ever makes icons
     * visible, except in attendance mode, where it also hides the other icon of the pair, so the
     * icons left over from the previous month must already be hidden by resetCalendarViews. It
     * ends by hiding the progress indicator, even when the list is empty.
     */
    private void showCalendarFlags() {
        Calendar sun = Calendar.getInstance();
        // Only year, month and day are set; the time of day from getInstance stays, which does not
        // affect DAY_OF_WEEK. month - 1 converts the 1-based month to Calendar's 0-based one.
        sun.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. Example: 1 April 2018 is a Sunday,
        // so START_DAY is 1; 1 March 2018 is a Thursday, so START_DAY is 5.
        int START_DAY = sun.get(Calendar.DAY_OF_WEEK);
        int imageIndex = START_DAY;
        // imageIndex is START_DAY + i and the cell index is imageIndex - 1. For March 2018, entry
        // 0 goes to cell index 4 and entry 30, day 31, to index 34. With START_DAY 7, at most 36
        // entries fit into the 42 cells.
        for (int i = 0; i < flagValues.size(); i++, imageIndex++) {

            if (getBaseContext() != null) {

                // Exam mode: flag 1 marks a class test and flag 2 an exam, and examType decides
                // which of the two this screen shows. For example, with examType 2, a day with
                // flag 1 stays blank.
                if (timeType == 1) {
                    switch (flagValues.get(i)) {
                        case 1:
                            // The class-test icon is drawn only on the class-test screen, so an
                            // exam screen does not show class-test days.
                            if (examType == 1) {
                                classTestImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (examType == 2) {
                                examImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }

                // Attendance mode sets both icons of the pair every time, so a repaint, such as a
                // listener update for the opening month, also removes a mark that has changed.
                if (timeType == 2) {
                    switch (flagValues.get(i)) {
                        case 1:
                            // Flag 1 means absent: absent icon on, present icon off.
                            absentImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                            presentImageViews.get(imageIndex - 1).setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            // Flag 2 means present: present icon on, absent icon off.
                            presentImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                            absentImageViews.get(imageIndex - 1).setVisibility(View.INVISIBLE);
                            break;
                        default:
                            // Flag 0, which also covers a day without the field, or any other
                            // value, hides both icons. INVISIBLE keeps the icon's space in the
                            // layout, unlike the GONE that resetCalendarViews uses.
                            presentImageViews.get(imageIndex - 1).setVisibility(View.INVISIBLE);
                            absentImageViews.get(imageIndex - 1).setVisibility(View.INVISIBLE);
                            break;
                    }
                }

                // From here on, every mode shows its icon only for flag 1, and any other value
                // leaves that cell's icon as it was.
                if (timeType == 3) {
                    if (flagValues.get(i) == 1) {
                        eventImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                    }
                }

                if (timeType == 4) {
                    if (flagValues.get(i) == 1) {
                        announcementImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                    }
                }

                if (timeType == 5) {
                    if (flagValues.get(i) == 1) {
                        classworkImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                    }
                }

                if (timeType == 6) {
                    if (flagValues.get(i) == 1) {
                        resultImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                    }
                }

                if (timeType == 7) {
                    if (flagValues.get(i) == 1 && flagValues.get(i) == 1) {
                        answerSheetImageViews.get(imageIndex - 1).setVisibility(View.VISIBLE);
                    }
                }


            }
        }


        // The progress indicator is hidden after the whole list is painted. On a failed read,
        // onCancelled in loadCalendarFlags hides it instead.
        if (getBaseContext() != null) {
            AppUtils.hideProgress(progressBar, AttendanceforParent_f1_April2018.this);
        }
    }

    /**
     * Writes the day numbers 1 to the last day into consecutive cells, starting at the cell for
     * the weekday of the 1st. Cells before and after the month keep blank text from
     * resetCalendarViews.
     */
    private void fillDayNumbers() {
        Calendar sun = Calendar.getInstance();
        sun.set(year, month - 1, 1);
        // getActualMaximum gives the real length of this month, with leap years counted, for
        // example 28 for February 2018 and 31 for March 2018.
        int dayCount = sun.getActualMaximum(Calendar.DAY_OF_MONTH);
        int START_DAY = sun.get(Calendar.DAY_OF_WEEK);
        int imageCounter = START_DAY;
        int counter = 1;

        // The loop bound is START_DAY + dayCount, recomputed each pass but constant. For March
        // 2018, imageCounter runs 5 to 35, filling cell indexes 4 to 34 with "1" to "31".
        while (imageCounter < sun.get(Calendar.DAY_OF_WEEK) + dayCount) {
            // Visibility is set here because resetCalendarViews only clears the text of day boxes.
            // Boxes made visible for an earlier month stay visible, with blank text.
            dayBoxViews.get(imageCounter - 1).setVisibility(View.VISIBLE);
            ((TextView) dayBoxViews.get(imageCounter - 1)).setText(String.valueOf(counter));
            counter++;
            imageCounter++;

        }
    }

    /**
     * Moves month and year one step in the monthStep direction, or takes today's date on the first
     * call, and then sets monthName. A step that lands on January or February of 2018 or earlier,
     * or on April or later of 2019 or later, is refused: month and year stay as shown. Both cases
     * return false, leave monthName as it was, and the click handlers then skip the redraw, so the
     * grid keeps the month it already had.
     */
    private boolean advanceMonth() {
        if (initDone != 1) {
            // Saved so that a refused step can put both values back, leaving the grid on the month
            // it shows.
            int previousMonth = month, previousYear = year;
            if (monthStep == 1)
                month++;
            if (monthStep == 2)
                month--;
            // Wraps forward across a year: stepping next from December 2018 gives month 13, which
            // becomes January 2019.
            if (month == 13) {
                month = 1;
                year++;
            }

            // Wraps back across a year: stepping back from January 2019 gives month 0, which
            // becomes December 2018.
            if (month == 0) {
                month = 12;
                year--;
            }

            // Example: stepping back from March 2018 gives February 2018, which is refused and
            // returns false. Because the test is month ≤ 2 with year ≤ 2018, December of
            // an earlier year does not trip it.
            if (month <= 2 && year <= 2018) {
                month = previousMonth;
                year = previousYear;
                return false;
            }

            // Example: stepping forward from March 2019 gives April 2019, which is refused and
            // returns false. Because the test is month ≥ 4 with year ≥ 2019, January to
            // March of a later year pass it.
            if (month >= 4 && year >= 2019) {
                month = previousMonth;
                year = previousYear;
                return false;
            }

        } else {
            // The first call reads today's date and skips both range tests, so the opening month
            // is shown even if it lies outside March 2018 to March 2019.
            Calendar sun = Calendar.getInstance();
            year = sun.get(Calendar.YEAR);
            month = sun.get(Calendar.MONTH);
            // Calendar.MONTH is 0-based, with January as 0, and the increment brings it to the
            // 1-to-12 range used throughout this class.
            month++;
            // Stored once here and passed later as the "Caldar_Day" extra by the showButton
            // handler.
            day = sun.get(Calendar.DAY_OF_MONTH);

            // Cleared so that every later call, from the arrow buttons only, takes the stepping
            // branch.
            initDone = 0;
        }

        // On both branches month is 1 to 12 when this runs, so every call that reaches this point
        // sets monthName. A refused step returns earlier and leaves the old name in place.
        switch (month) {
            case 1:
                monthName = "january";
                break;
            case 2:
                monthName = "february";
                break;
            case 3:
                monthName = "march";
                break;
            case 4:
                monthName = "april";
                break;
            case 5:
                monthName = "may";
                break;
            case 6:
                monthName = "june";
                break;
            case 7:
                monthName = "july";
                break;
            case 8:
                monthName = "august";
                break;
            case 9:
                monthName = "september";
                break;
            case 10:
                monthName = "october";
                break;
            case 11:
                monthName = "november";
                break;
            case 12:
                monthName = "december";
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Prepares the grid for a new month: it sets the title, blanks all 42 day numbers and removes
     * every icon of every kind, whatever timeType is. It must run before fillDayNumbers and before
     * showCalendarFlags, which only turn things on.
     */
    private void resetCalendarViews() {
        // The title comes from monthName and year, so it reflects whatever the last successful
        // advanceMonth set.
        monthNameView.setText(AppUtils.toTitleCase(monthName) + " " + year);
        // Only the text is cleared. Visibility is left to fillDayNumbers, which sets the cells of
        // the new month to visible.
        for (View img : dayBoxViews) {
            ((TextView) img).setText("");
        }
        // GONE removes the icons from the layout, in contrast to the INVISIBLE that attendance
        // mode uses when it hides one icon of a pair.
        for (View img : classTestImageViews) {
            img.setVisibility(View.GONE);
        }
        for (View img : examImageViews) {
            img.setVisibility(View.GONE);
        }
        for (View img : absentImageViews) {
            img.setVisibility(View.GONE);
        }
        for (View img : presentImageViews) {
            img.setVisibility(View.GONE);
        }
        for (View img : announcementImageViews) {
            img.setVisibility(View.GONE);
        }
        for (View img : classworkImageViews) {
            img.setVisibility(View.GONE);
        }

        for (View img : eventImageViews) {
            img.setVisibility(View.GONE);
        }
        for (View img : resultImageViews) {
            img.setVisibility(View.GONE);
        }
        for (View img : answerSheetImageViews) {
            img.setVisibility(View.GONE);
        }


    }

    /**
     * Looks up every view by its resource id, so it must run after setContentView in onCreate.
     * Each kind has ids numbered 1 to 42 that match its field numbers. A cast fails if the layout
     * gives a view of another type under one of these ids.
     */
    private void bindViews() {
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
        examImage32 = (ImageView) findViewById(R.id.ivExam32);
        examImage33 = (ImageView) findViewById(R.id.ivExam33);
        examImage34 = (ImageView) findViewById(R.id.ivExam34);
        examImage35 = (ImageView) findViewById(R.id.ivExam35);
        examImage36 = (ImageView) findViewById(R.id.ivExam36);
        examImage37 = (ImageView) findViewById(R.id.ivExam37);
        examImage38 = (ImageView) findViewById(R.id.ivExam38);
        examImage39 = (ImageView) findViewById(R.id.ivExam39);
        examImage40 = (ImageView) findViewById(R.id.ivExam40);
        examImage41 = (ImageView) findViewById(R.id.ivExam41);
        examImage42 = (ImageView) findViewById(R.id.ivExam42);

        // Class test
        classTestImage1 = (ImageView) findViewById(R.id.ivClasstest1);
        classTestImage2 = (ImageView) findViewById(R.id.ivClasstest2);
        classTestImage3 = (ImageView) findViewById(R.id.ivClasstest3);
        classTestImage4 = (ImageView) findViewById(R.id.ivClasstest4);
        classTestImage5 = (ImageView) findViewById(R.id.ivClasstest5);
        classTestImage6 = (ImageView) findViewById(R.id.ivClasstest6);
        classTestImage7 = (ImageView) findViewById(R.id.ivClasstest7);
        classTestImage8 = (ImageView) findViewById(R.id.ivClasstest8);
        classTestImage9= (ImageView) findViewById(R.id.ivClasstest9);
        classTestImage10 = (ImageView) findViewById(R.id.ivClasstest10);
        classTestImage11 = (ImageView) findViewById(R.id.ivClasstest11);
        classTestImage12 = (ImageView) findViewById(R.id.ivClasstest12);
        classTestImage13 = (ImageView) findViewById(R.id.ivClasstest13);
        classTestImage14 = (ImageView) findViewById(R.id.ivClasstest14);
        classTestImage15 = (ImageView) findViewById(R.id.ivClasstest15);
        classTestImage16 = (ImageView) findViewById(R.id.ivClasstest16);
        classTestImage17= (ImageView) findViewById(R.id.ivClasstest17);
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
        classTestImage29= (ImageView) findViewById(R.id.ivClasstest29);
        classTestImage30 = (ImageView) findViewById(R.id.ivClasstest30);
        classTestImage31 = (ImageView) findViewById(R.id.ivClasstest31);
        classTestImage32 = (ImageView) findViewById(R.id.ivClasstest32);
        classTestImage33 = (ImageView) findViewById(R.id.ivClasstest33);
        classTestImage34 = (ImageView) findViewById(R.id.ivClasstest34);
        classTestImage35 = (ImageView) findViewById(R.id.ivClasstest35);
        classTestImage36 = (ImageView) findViewById(R.id.ivClasstest36);
        classTestImage37 = (ImageView) findViewById(R.id.ivClasstest37);
        classTestImage38 = (ImageView) findViewById(R.id.ivClasstest38);
        classTestImage39 = (ImageView) findViewById(R.id.ivClasstest39);
        classTestImage40 = (ImageView) findViewById(R.id.ivClasstest40);
        classTestImage41= (ImageView) findViewById(R.id.ivClasstest41);
        classTestImage42 = (ImageView) findViewById(R.id.ivClasstest42);

        //Absent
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
        absentImage17= (ImageView) findViewById(R.id.ivAbsent17);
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
        absentImage29= (ImageView) findViewById(R.id.ivAbsent29);
        absentImage30 = (ImageView) findViewById(R.id.ivAbsent30);
        absentImage31 = (ImageView) findViewById(R.id.ivAbsent31);
        absentImage32 = (ImageView) findViewById(R.id.ivAbsent32);
        absentImage33 = (ImageView) findViewById(R.id.ivAbsent33);
        absentImage34 = (ImageView) findViewById(R.id.ivAbsent34);
        absentImage35 = (ImageView) findViewById(R.id.ivAbsent35);
        absentImage36 = (ImageView) findViewById(R.id.ivAbsent36);
        absentImage37 = (ImageView) findViewById(R.id.ivAbsent37);
        absentImage38 = (ImageView) findViewById(R.id.ivAbsent38);
        absentImage39 = (ImageView) findViewById(R.id.ivAbsent39);
        absentImage40 = (ImageView) findViewById(R.id.ivAbsent40);
        absentImage41= (ImageView) findViewById(R.id.ivAbsent41);
        absentImage42 = (ImageView) findViewById(R.id.ivAbsent42);

        //Present
        presentImage1 = (ImageView) findViewById(R.id.ivPresent1);
        presentImage2 = (ImageView) findViewById(R.id.ivPresent2);
        presentImage3= (ImageView) findViewById(R.id.ivPresent3);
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
        presentImage25= (ImageView) findViewById(R.id.ivPresent25);
        presentImage26 = (ImageView) findViewById(R.id.ivPresent26);
        presentImage27 = (ImageView) findViewById(R.id.ivPresent27);
        presentImage28 = (ImageView) findViewById(R.id.ivPresent28);
        presentImage29= (ImageView) findViewById(R.id.ivPresent29);
        presentImage30 = (ImageView) findViewById(R.id.ivPresent30);
        presentImage31 = (ImageView) findViewById(R.id.ivPresent31);
        presentImage32 = (ImageView) findViewById(R.id.ivPresent32);
        presentImage33 = (ImageView) findViewById(R.id.ivPresent33);
        presentImage34 = (ImageView) findViewById(R.id.ivPresent34);
        presentImage35 = (ImageView) findViewById(R.id.ivPresent35);
        presentImage36= (ImageView) findViewById(R.id.ivPresent36);
        presentImage37 = (ImageView) findViewById(R.id.ivPresent37);
        presentImage38 = (ImageView) findViewById(R.id.ivPresent38);
        presentImage39 = (ImageView) findViewById(R.id.ivPresent39);
        presentImage40= (ImageView) findViewById(R.id.ivPresent40);
        presentImage41 = (ImageView) findViewById(R.id.ivPresent41);
        presentImage42 = (ImageView) findViewById(R.id.ivPresent42);
        // Event starts
        eventImage1 = (ImageView) findViewById(R.id.ivEvent1);
        eventImage2= (ImageView) findViewById(R.id.ivEvent2);
        eventImage3 = (ImageView) findViewById(R.id.ivEvent3);
        eventImage4 = (ImageView) findViewById(R.id.ivEvent4);
        eventImage5 = (ImageView) findViewById(R.id.ivEvent5);
        eventImage6  = (ImageView) findViewById(R.id.ivEvent6);
        eventImage7 = (ImageView) findViewById(R.id.ivEvent7);
        eventImage8= (ImageView) findViewById(R.id.ivEvent8);
        eventImage9= (ImageView) findViewById(R.id.ivEvent9);
        eventImage10 = (ImageView) findViewById(R.id.ivEvent10);
        eventImage11 = (ImageView) findViewById(R.id.ivEvent11);
        eventImage12  = (ImageView) findViewById(R.id.ivEvent12);
        eventImage13 = (ImageView) findViewById(R.id.ivEvent13);
        eventImage14= (ImageView) findViewById(R.id.ivEvent14);
        eventImage15= (ImageView) findViewById(R.id.ivEvent15);
        eventImage16 = (ImageView) findViewById(R.id.ivEvent16);
        eventImage17 = (ImageView) findViewById(R.id.ivEvent17);
        eventImage18  = (ImageView) findViewById(R.id.ivEvent18);
        eventImage19 = (ImageView) findViewById(R.id.ivEvent19);
        eventImage20= (ImageView) findViewById(R.id.ivEvent20);
        eventImage21= (ImageView) findViewById(R.id.ivEvent21);
        eventImage22 = (ImageView) findViewById(R.id.ivEvent22);
        eventImage23 = (ImageView) findViewById(R.id.ivEvent23);
        eventImage24 = (ImageView) findViewById(R.id.ivEvent24);
        eventImage25= (ImageView) findViewById(R.id.ivEvent25);
        eventImage26= (ImageView) findViewById(R.id.ivEvent26);
        eventImage27= (ImageView) findViewById(R.id.ivEvent27);
        eventImage28 = (ImageView) findViewById(R.id.ivEvent28);
        eventImage29 = (ImageView) findViewById(R.id.ivEvent29);
        eventImage30 = (ImageView) findViewById(R.id.ivEvent30);
        eventImage31= (ImageView) findViewById(R.id.ivEvent31);
        eventImage32= (ImageView) findViewById(R.id.ivEvent32);
        eventImage33= (ImageView) findViewById(R.id.ivEvent33);
        eventImage34 = (ImageView) findViewById(R.id.ivEvent34);
        eventImage35 = (ImageView) findViewById(R.id.ivEvent35);
        eventImage36 = (ImageView) findViewById(R.id.ivEvent36);
        eventImage37= (ImageView) findViewById(R.id.ivEvent37);
        eventImage38 = (ImageView) findViewById(R.id.ivEvent38);
        eventImage39 = (ImageView) findViewById(R.id.ivEvent39);
        eventImage40 = (ImageView) findViewById(R.id.ivEvent40);
        eventImage41 = (ImageView) findViewById(R.id.ivEvent41);
        eventImage42 = (ImageView) findViewById(R.id.ivEvent42);
        // Event end

        //Announcement Start
        announcementImage1= (ImageView) findViewById(R.id.ivAnnouncement1);
        announcementImage2 = (ImageView) findViewById(R.id.ivAnnouncement2);
        announcementImage3 = (ImageView) findViewById(R.id.ivAnnouncement3);
        announcementImage4 = (ImageView) findViewById(R.id.ivAnnouncement4);
        announcementImage5 = (ImageView) findViewById(R.id.ivAnnouncement5);
        announcementImage6= (ImageView) findViewById(R.id.ivAnnouncement6);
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
        announcementImage22= (ImageView) findViewById(R.id.ivAnnouncement22);
        announcementImage23 = (ImageView) findViewById(R.id.ivAnnouncement23);
        announcementImage24 = (ImageView) findViewById(R.id.ivAnnouncement24);
        announcementImage25 = (ImageView) findViewById(R.id.ivAnnouncement25);
        announcementImage26 = (ImageView) findViewById(R.id.ivAnnouncement26);
        announcementImage27 = (ImageView) findViewById(R.id.ivAnnouncement27);
        announcementImage28= (ImageView) findViewById(R.id.ivAnnouncement28);
        announcementImage29 = (ImageView) findViewById(R.id.ivAnnouncement29);
        announcementImage30 = (ImageView) findViewById(R.id.ivAnnouncement30);
        announcementImage31 = (ImageView) findViewById(R.id.ivAnnouncement31);
        announcementImage32 = (ImageView) findViewById(R.id.ivAnnouncement32);
        announcementImage33 = (ImageView) findViewById(R.id.ivAnnouncement33);
        announcementImage34= (ImageView) findViewById(R.id.ivAnnouncement34);
        announcementImage35 = (ImageView) findViewById(R.id.ivAnnouncement35);
        announcementImage36 = (ImageView) findViewById(R.id.ivAnnouncement36);
        announcementImage37 = (ImageView) findViewById(R.id.ivAnnouncement37);
        announcementImage38 = (ImageView) findViewById(R.id.ivAnnouncement38);
        announcementImage39 = (ImageView) findViewById(R.id.ivAnnouncement39);
        announcementImage40= (ImageView) findViewById(R.id.ivAnnouncement40);
        announcementImage41 = (ImageView) findViewById(R.id.ivAnnouncement41);
        announcementImage42 = (ImageView) findViewById(R.id.ivAnnouncement42);
        //Announcement End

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
        classworkImage15= (ImageView) findViewById(R.id.ivClasswork15);
        classworkImage16 = (ImageView) findViewById(R.id.ivClasswork16);
        classworkImage17= (ImageView) findViewById(R.id.ivClasswork17);
        classworkImage18 = (ImageView) findViewById(R.id.ivClasswork18);
        classworkImage19 = (ImageView) findViewById(R.id.ivClasswork19);
        classworkImage20 = (ImageView) findViewById(R.id.ivClasswork20);
        classworkImage21 = (ImageView) findViewById(R.id.ivClasswork21);
        classworkImage22= (ImageView) findViewById(R.id.ivClasswork22);
        classworkImage23 = (ImageView) findViewById(R.id.ivClasswork23);
        classworkImage24 = (ImageView) findViewById(R.id.ivClasswork24);
        classworkImage25 = (ImageView) findViewById(R.id.ivClasswork25);
        classworkImage26 = (ImageView) findViewById(R.id.ivClasswork26);
        classworkImage27 = (ImageView) findViewById(R.id.ivClasswork27);
        classworkImage28= (ImageView) findViewById(R.id.ivClasswork28);
        classworkImage29 = (ImageView) findViewById(R.id.ivClasswork29);
        classworkImage30 = (ImageView) findViewById(R.id.ivClasswork30);
        classworkImage31 = (ImageView) findViewById(R.id.ivClasswork31);
        classworkImage32= (ImageView) findViewById(R.id.ivClasswork32);
        classworkImage33= (ImageView) findViewById(R.id.ivClasswork33);
        classworkImage34 = (ImageView) findViewById(R.id.ivClasswork34);
        classworkImage35 = (ImageView) findViewById(R.id.ivClasswork35);
        classworkImage36 = (ImageView) findViewById(R.id.ivClasswork36);
        classworkImage37 = (ImageView) findViewById(R.id.ivClasswork37);
        classworkImage38 = (ImageView) findViewById(R.id.ivClasswork38);
        classworkImage39 = (ImageView) findViewById(R.id.ivClasswork39);
        classworkImage40= (ImageView) findViewById(R.id.ivClasswork40);
        classworkImage41 = (ImageView) findViewById(R.id.ivClasswork41);
        classworkImage42 = (ImageView) findViewById(R.id.ivClasswork42);
        //Result

        resultImage1 = (ImageView) findViewById(R.id.ivResult1);
        resultImage2 = (ImageView) findViewById(R.id.ivResult2);
        resultImage3 = (ImageView) findViewById(R.id.ivResult3);
        resultImage4 = (ImageView) findViewById(R.id.ivResult4);
        resultImage5 = (ImageView) findViewById(R.id.ivResult5);
        resultImage6 = (ImageView) findViewById(R.id.ivResult6);
        resultImage7 = (ImageView) findViewById(R.id.ivResult7);
        resultImage8 = (ImageView) findViewById(R.id.ivResult8);
        resultImage9 = (ImageView) findViewById(R.id.ivResult9);
        resultImage10 = (ImageView) findViewById(R.id.ivResult10);
        resultImage11 = (ImageView) findViewById(R.id.ivResult11);
        resultImage12= (ImageView) findViewById(R.id.ivResult12);
        resultImage13 = (ImageView) findViewById(R.id.ivResult13);
        resultImage14= (ImageView) findViewById(R.id.ivResult14);
        resultImage15=(ImageView) findViewById(R.id.ivResult15);
        resultImage16=(ImageView) findViewById(R.id.ivResult16);
        resultImage17=(ImageView) findViewById(R.id.ivResult17);
        resultImage18=(ImageView) findViewById(R.id.ivResult18);
        resultImage19=(ImageView) findViewById(R.id.ivResult19);
        resultImage20=(ImageView) findViewById(R.id.ivResult20);
        resultImage21=(ImageView) findViewById(R.id.ivResult21);
        resultImage22=(ImageView) findViewById(R.id.ivResult22);
        resultImage23=(ImageView) findViewById(R.id.ivResult23);
        resultImage24=(ImageView) findViewById(R.id.ivResult24);
        resultImage25 = (ImageView) findViewById(R.id.ivResult25);
        resultImage26 = (ImageView) findViewById(R.id.ivResult26);
        resultImage27 = (ImageView) findViewById(R.id.ivResult27);
        resultImage28=(ImageView) findViewById(R.id.ivResult28);
        resultImage29=(ImageView) findViewById(R.id.ivResult29);
        resultImage30=(ImageView) findViewById(R.id.ivResult30);
        resultImage31=(ImageView) findViewById(R.id.ivResult31);
        resultImage32=(ImageView) findViewById(R.id.ivResult32);
        resultImage33=(ImageView) findViewById(R.id.ivResult33);
        resultImage34=(ImageView) findViewById(R.id.ivResult34);
        resultImage35 = (ImageView) findViewById(R.id.ivResult35);
        resultImage36 = (ImageView) findViewById(R.id.ivResult36);
        resultImage37 = (ImageView) findViewById(R.id.ivResult37);
        resultImage38 = (ImageView) findViewById(R.id.ivResult38);
        resultImage39 = (ImageView) findViewById(R.id.ivResult39);
        resultImage40 = (ImageView) findViewById(R.id.ivResult40);
        resultImage41 = (ImageView) findViewById(R.id.ivResult41);
        resultImage42 = (ImageView) findViewById(R.id.ivResult42);

        //Answersheet
        answerSheetImage1 = (ImageView) findViewById(R.id.ivAnswerSheet1);
        answerSheetImage2 = (ImageView) findViewById(R.id.ivAnswerSheet2);
        answerSheetImage3 = (ImageView) findViewById(R.id.ivAnswerSheet3);
        answerSheetImage4 = (ImageView) findViewById(R.id.ivAnswerSheet4);
        answerSheetImage5 = (ImageView) findViewById(R.id.ivAnswerSheet5);
        answerSheetImage6 = (ImageView) findViewById(R.id.ivAnswerSheet6);
        answerSheetImage7 = (ImageView) findViewById(R.id.ivAnswerSheet7);
        answerSheetImage8 = (ImageView) findViewById(R.id.ivAnswerSheet8);
        answerSheetImage9 = (ImageView) findViewById(R.id.ivAnswerSheet9);
        answerSheetImage10 = (ImageView) findViewById(R.id.ivAnswerSheet10);
        answerSheetImage11 = (ImageView) findViewById(R.id.ivAnswerSheet11);
        answerSheetImage12 = (ImageView) findViewById(R.id.ivAnswerSheet12);
        answerSheetImage13 = (ImageView) findViewById(R.id.ivAnswerSheet13);
        answerSheetImage14= (ImageView) findViewById(R.id.ivAnswerSheet14);
        answerSheetImage15= (ImageView) findViewById(R.id.ivAnswerSheet15);
        answerSheetImage16= (ImageView) findViewById(R.id.ivAnswerSheet16);
        answerSheetImage17= (ImageView) findViewById(R.id.ivAnswerSheet17);
        answerSheetImage18= (ImageView) findViewById(R.id.ivAnswerSheet18);
        answerSheetImage19= (ImageView) findViewById(R.id.ivAnswerSheet19);
        answerSheetImage20= (ImageView) findViewById(R.id.ivAnswerSheet20);
        answerSheetImage21= (ImageView) findViewById(R.id.ivAnswerSheet21);
        answerSheetImage22= (ImageView) findViewById(R.id.ivAnswerSheet22);
        answerSheetImage23 = (ImageView) findViewById(R.id.ivAnswerSheet23);
        answerSheetImage24 = (ImageView) findViewById(R.id.ivAnswerSheet24);
        answerSheetImage25 = (ImageView) findViewById(R.id.ivAnswerSheet25);
        answerSheetImage26 = (ImageView) findViewById(R.id.ivAnswerSheet26);
        answerSheetImage27 = (ImageView) findViewById(R.id.ivAnswerSheet27);
        answerSheetImage28=(ImageView) findViewById(R.id.ivAnswerSheet28);
        answerSheetImage29=(ImageView) findViewById(R.id.ivAnswerSheet29);
        answerSheetImage30=(ImageView) findViewById(R.id.ivAnswerSheet30);
        answerSheetImage31=(ImageView) findViewById(R.id.ivAnswerSheet31);
        answerSheetImage32=(ImageView) findViewById(R.id.ivAnswerSheet32);
        answerSheetImage33=(ImageView) findViewById(R.id.ivAnswerSheet33);
        answerSheetImage34 = (ImageView) findViewById(R.id.ivAnswerSheet34);
        answerSheetImage35 = (ImageView) findViewById(R.id.ivAnswerSheet35);
        answerSheetImage36 = (ImageView) findViewById(R.id.ivAnswerSheet36);
        answerSheetImage37 = (ImageView) findViewById(R.id.ivAnswerSheet37);
        answerSheetImage38 = (ImageView) findViewById(R.id.ivAnswerSheet38);
        answerSheetImage39 = (ImageView) findViewById(R.id.ivAnswerSheet39);
        answerSheetImage40 = (ImageView) findViewById(R.id.ivAnswerSheet40);
        answerSheetImage41 = (ImageView) findViewById(R.id.ivAnswerSheet41);
        answerSheetImage42 = (ImageView) findViewById(R.id.ivAnswerSheet42);

        //Days Slot

        dayPanel1 = (LinearLayout) findViewById(R.id.llDayPanel1);
        dayPanel2 = (LinearLayout) findViewById(R.id.llDayPanel2);
        dayPanel3= (LinearLayout) findViewById(R.id.llDayPanel3);
        dayPanel4 = (LinearLayout) findViewById(R.id.llDayPanel4);
        dayPanel5 = (LinearLayout) findViewById(R.id.llDayPanel5);
        dayPanel6= (LinearLayout) findViewById(R.id.llDayPanel6);
        dayPanel7 = (LinearLayout) findViewById(R.id.llDayPanel7);
        dayPanel8 = (LinearLayout) findViewById(R.id.llDayPanel8);
        dayPanel9 = (LinearLayout) findViewById(R.id.llDayPanel9);
        dayPanel10 = (LinearLayout) findViewById(R.id.llDayPanel10);
        dayPanel11 = (LinearLayout) findViewById(R.id.llDayPanel11);
        dayPanel12= (LinearLayout) findViewById(R.id.llDayPanel12);
        dayPanel13 = (LinearLayout) findViewById(R.id.llDayPanel13);
        dayPanel14= (LinearLayout) findViewById(R.id.llDayPanel14);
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
        dayPanel25 = (LinearLayout) findViewById(R.id.llDayPanel25);
        dayPanel26 = (LinearLayout) findViewById(R.id.llDayPanel26);
        dayPanel27 = (LinearLayout) findViewById(R.id.llDayPanel27);
        dayPanel28=(LinearLayout) findViewById(R.id.llDayPanel28);
        dayPanel29=(LinearLayout) findViewById(R.id.llDayPanel29);
        dayPanel30=(LinearLayout) findViewById(R.id.llDayPanel30);
        dayPanel31=(LinearLayout) findViewById(R.id.llDayPanel31);
        dayPanel32=(LinearLayout) findViewById(R.id.llDayPanel32);
        dayPanel33=(LinearLayout) findViewById(R.id.llDayPanel33);
        dayPanel34=(LinearLayout) findViewById(R.id.llDayPanel34);
        dayPanel35 = (LinearLayout) findViewById(R.id.llDayPanel35);
        dayPanel36= (LinearLayout) findViewById(R.id.llDayPanel36);
        dayPanel37 = (LinearLayout) findViewById(R.id.llDayPanel37);
        dayPanel38 = (LinearLayout) findViewById(R.id.llDayPanel38);
        dayPanel39 = (LinearLayout) findViewById(R.id.llDayPanel39);
        dayPanel40 = (LinearLayout) findViewById(R.id.llDayPanel40);
        dayPanel41 = (LinearLayout) findViewById(R.id.llDayPanel41);
        dayPanel42= (LinearLayout) findViewById(R.id.llDayPanel42);

        dayBox1 = (TextView) findViewById(R.id.dayBox1);
        dayBox2 = (TextView) findViewById(R.id.dayBox2);
        dayBox3= (TextView) findViewById(R.id.dayBox3);
        dayBox4 = (TextView) findViewById(R.id.dayBox4);
        dayBox5 = (TextView) findViewById(R.id.dayBox5);
        dayBox6= (TextView) findViewById(R.id.dayBox6);
        dayBox7 = (TextView) findViewById(R.id.dayBox7);
        dayBox8 = (TextView) findViewById(R.id.dayBox8);
        dayBox9 = (TextView) findViewById(R.id.dayBox9);
        dayBox10 = (TextView) findViewById(R.id.dayBox10);

        dayBox11 = (TextView) findViewById(R.id.dayBox11);
        dayBox12= (TextView) findViewById(R.id.dayBox12);
        dayBox13 = (TextView) findViewById(R.id.dayBox13);
        dayBox14 = (TextView) findViewById(R.id.dayBox14);
        dayBox15 = (TextView) findViewById(R.id.dayBox15);

        dayBox16= (TextView) findViewById(R.id.dayBox16);
        dayBox17= (TextView) findViewById(R.id.dayBox17);
        dayBox18 = (TextView) findViewById(R.id.dayBox18);
        dayBox19 = (TextView) findViewById(R.id.dayBox19);
        dayBox20 = (TextView) findViewById(R.id.dayBox20);

        dayBox21 = (TextView) findViewById(R.id.dayBox21);
        dayBox22= (TextView) findViewById(R.id.dayBox22);
        dayBox23 = (TextView) findViewById(R.id.dayBox23);
        dayBox24 = (TextView) findViewById(R.id.dayBox24);
        dayBox25 = (TextView) findViewById(R.id.dayBox25);

        dayBox26 = (TextView) findViewById(R.id.dayBox26);
        dayBox27 = (TextView) findViewById(R.id.dayBox27);
        dayBox28= (TextView) findViewById(R.id.dayBox28);
        dayBox29 = (TextView) findViewById(R.id.dayBox29);
        dayBox30 = (TextView) findViewById(R.id.dayBox30);

        dayBox31 = (TextView) findViewById(R.id.dayBox31);
        dayBox32 = (TextView) findViewById(R.id.dayBox32);
        dayBox33= (TextView) findViewById(R.id.dayBox33);
        dayBox34 = (TextView) findViewById(R.id.dayBox34);
        dayBox35 = (TextView) findViewById(R.id.dayBox35);


        dayBox36= (TextView) findViewById(R.id.dayBox36);
        dayBox37 = (TextView) findViewById(R.id.dayBox37);
        dayBox38 = (TextView) findViewById(R.id.dayBox38);
        dayBox39 = (TextView) findViewById(R.id.dayBox39);
        dayBox40 = (TextView) findViewById(R.id.dayBox40);

        dayBox41 = (TextView) findViewById(R.id.dayBox41);
        dayBox42 = (TextView) findViewById(R.id.dayBox42);


        // The arrows, title and buttons are single views. onCreate attaches their click listeners
        // after the month has been drawn for the first time.
        previousMonthButton = (ImageView) findViewById(R.id.iv_previousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.iv_nextMonth);
        monthNameView = (TextView) findViewById(R.id.tb_monthname);

        showButton = (Button) findViewById(R.id.btnShow);
        attendanceButton = (Button) findViewById(R.id.btn_attendance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancefor_parent_f1__april2018);

        // The extras are read before any drawing, because readFlags and showCalendarFlags switch
        // on both values. A missing extra yields 0, which draws no icons.
        timeType = getIntent().getIntExtra("time", 0);
        examType = getIntent().getIntExtra("examType", 0);

        // Progress bar init
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is made invisible at once and shown again just below through
        // AppUtils.showProgress, so it is visible while the first month loads.
        progressBar.setVisibility(View.INVISIBLE);

        // colour the status bar
        Window window = getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and
        // FLAG_TRANSLUCENT_STATUS cleared, which is why both flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));

        // Hide Action bar
        getSupportActionBar().hide();

        // Show progress
        if (getBaseContext() != null) {
            // Shown here, and hidden at the end of showCalendarFlags, in onCancelled or in onPause.
            AppUtils.showProgress(progressBar, this);
        }

        // The title comes from AppState.screenCode, not from an intent extra. Values other than
        // 49 to 55 keep the default title.
        if(AppState.screenCode==49)
        {
            // Each of the codes 49 to 55 picks one title, and at most one of these tests can match
            // a given value.
            this.setTitle("Attendance");
        }

        if(AppState.screenCode==50)
        {
            this.setTitle("Announcement");
        }
        if(AppState.screenCode==51)
        {
            this.setTitle("Class Work");
        }

        if(AppState.screenCode==52)
        {
            this.setTitle("Class Test Notice");
        }

        if(AppState.screenCode==53)
        {
            this.setTitle("Exam Notice");
        }

        if(AppState.screenCode==54)
            this.setTitle("Upload Result");
        if(AppState.screenCode==55)
            this.setTitle("Upload Answer Sheet");

        extras = getIntent().getExtras();

        // Must come before the lists are filled below, since they copy the field values; filled
        // before the lookups, every list entry would be null.
        bindViews();

        // Exam Image Views
        examImageViews.add(examImage1);
        // Elements are added in order 1 to 42, so list index n - 1 is cell n. Every list must keep
        // exactly 42 entries in this order, or icons and numbers land on the wrong day or the
        // lookup for a late cell fails.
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
        examImageViews.add(examImage32);
        examImageViews.add(examImage33);
        examImageViews.add(examImage34);
        examImageViews.add(examImage35);
        examImageViews.add(examImage36);
        examImageViews.add(examImage37);
        examImageViews.add(examImage38);
        examImageViews.add(examImage39);
        examImageViews.add(examImage40);
        examImageViews.add(examImage41);
        examImageViews.add(examImage42);
        // Class Test Image Views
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
        classTestImageViews.add(classTestImage32);
        classTestImageViews.add(classTestImage33);
        classTestImageViews.add(classTestImage34);
        classTestImageViews.add(classTestImage35);
        classTestImageViews.add(classTestImage36);
        classTestImageViews.add(classTestImage37);
        classTestImageViews.add(classTestImage38);
        classTestImageViews.add(classTestImage39);
        classTestImageViews.add(classTestImage40);
        classTestImageViews.add(classTestImage41);
        classTestImageViews.add(classTestImage42);
        // Absent Image Views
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
        absentImageViews.add(absentImage32);
        absentImageViews.add(absentImage33);
        absentImageViews.add(absentImage34);
        absentImageViews.add(absentImage35);
        absentImageViews.add(absentImage36);
        absentImageViews.add(absentImage37);
        absentImageViews.add(absentImage38);
        absentImageViews.add(absentImage39);
        absentImageViews.add(absentImage40);
        absentImageViews.add(absentImage41);
        absentImageViews.add(absentImage42);

        // Present Image Views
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
        presentImageViews.add(presentImage32);
        presentImageViews.add(presentImage33);
        presentImageViews.add(presentImage34);
        presentImageViews.add(presentImage35);
        presentImageViews.add(presentImage36);
        presentImageViews.add(presentImage37);
        presentImageViews.add(presentImage38);
        presentImageViews.add(presentImage39);
        presentImageViews.add(presentImage40);
        presentImageViews.add(presentImage41);
        presentImageViews.add(presentImage42);

        // Event Image Views
        eventImageViews.add(eventImage1);
        eventImageViews.add(eventImage2);
        eventImageViews.add(eventImage3);
        eventImageViews.add(eventImage4);
        eventImageViews.add(eventImage5);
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
        eventImageViews.add(eventImage32);
        eventImageViews.add(eventImage33);
        eventImageViews.add(eventImage34);
        eventImageViews.add(eventImage35);
        eventImageViews.add(eventImage36);
        eventImageViews.add(eventImage37);
        eventImageViews.add(eventImage38);
        eventImageViews.add(eventImage39);
        eventImageViews.add(eventImage40);
        eventImageViews.add(eventImage41);
        eventImageViews.add(eventImage42);

        // Announcement Image Views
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
        announcementImageViews.add(announcementImage32);
        announcementImageViews.add(announcementImage33);
        announcementImageViews.add(announcementImage34);
        announcementImageViews.add(announcementImage35);
        announcementImageViews.add(announcementImage36);
        announcementImageViews.add(announcementImage37);
        announcementImageViews.add(announcementImage38);
        announcementImageViews.add(announcementImage39);
        announcementImageViews.add(announcementImage40);
        announcementImageViews.add(announcementImage41);
        announcementImageViews.add(announcementImage42);

        // Classwork Image Views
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
        classworkImageViews.add(classworkImage32);
        classworkImageViews.add(classworkImage33);
        classworkImageViews.add(classworkImage34);
        classworkImageViews.add(classworkImage35);
        classworkImageViews.add(classworkImage36);
        classworkImageViews.add(classworkImage37);
        classworkImageViews.add(classworkImage38);
        classworkImageViews.add(classworkImage39);
        classworkImageViews.add(classworkImage40);
        classworkImageViews.add(classworkImage41);
        classworkImageViews.add(classworkImage42);

        // day panel views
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
        dayPanelViews.add(dayPanel32);
        dayPanelViews.add(dayPanel33);
        dayPanelViews.add(dayPanel34);
        dayPanelViews.add(dayPanel35);
        dayPanelViews.add(dayPanel36);
        dayPanelViews.add(dayPanel37);
        dayPanelViews.add(dayPanel38);
        dayPanelViews.add(dayPanel39);
        dayPanelViews.add(dayPanel40);
        dayPanelViews.add(dayPanel41);
        dayPanelViews.add(dayPanel42);

        // Filled in the same cell order as the icon lists, so a day number and its icons share one
        // index.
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
        dayBoxViews.add(dayBox32);
        dayBoxViews.add(dayBox33);
        dayBoxViews.add(dayBox34);
        dayBoxViews.add(dayBox35);
        dayBoxViews.add(dayBox36);
        dayBoxViews.add(dayBox37);
        dayBoxViews.add(dayBox38);
        dayBoxViews.add(dayBox39);
        dayBoxViews.add(dayBox40);
        dayBoxViews.add(dayBox41);
        dayBoxViews.add(dayBox42);

        // Result
        resultImageViews.add(resultImage1);
        resultImageViews.add(resultImage2);
        resultImageViews.add(resultImage3);
        resultImageViews.add(resultImage4);
        resultImageViews.add(resultImage5);
        resultImageViews.add(resultImage6);
        resultImageViews.add(resultImage7);
        resultImageViews.add(resultImage8);
        resultImageViews.add(resultImage9);
        resultImageViews.add(resultImage10);
        resultImageViews.add(resultImage11);
        resultImageViews.add(resultImage12);
        resultImageViews.add(resultImage13);
        resultImageViews.add(resultImage14);
        resultImageViews.add(resultImage15);
        resultImageViews.add(resultImage16);
        resultImageViews.add(resultImage17);
        resultImageViews.add(resultImage18);
        resultImageViews.add(resultImage19);
        resultImageViews.add(resultImage20);
        resultImageViews.add(resultImage21);
        resultImageViews.add(resultImage22);
        resultImageViews.add(resultImage23);
        resultImageViews.add(resultImage24);
        resultImageViews.add(resultImage25);
        resultImageViews.add(resultImage26);
        resultImageViews.add(resultImage27);
        resultImageViews.add(resultImage28);
        resultImageViews.add(resultImage29);
        resultImageViews.add(resultImage30);
        resultImageViews.add(resultImage31);
        resultImageViews.add(resultImage32);
        resultImageViews.add(resultImage33);
        resultImageViews.add(resultImage34);
        resultImageViews.add(resultImage35);
        resultImageViews.add(resultImage36);
        resultImageViews.add(resultImage37);
        resultImageViews.add(resultImage38);
        resultImageViews.add(resultImage39);
        resultImageViews.add(resultImage40);
        resultImageViews.add(resultImage41);
        resultImageViews.add(resultImage42);


        // answer sheet

        answerSheetImageViews.add(answerSheetImage1);
        answerSheetImageViews.add(answerSheetImage2);
        answerSheetImageViews.add(answerSheetImage3);
        answerSheetImageViews.add(answerSheetImage4);
        answerSheetImageViews.add(answerSheetImage5);
        answerSheetImageViews.add(answerSheetImage6);
        answerSheetImageViews.add(answerSheetImage7);
        answerSheetImageViews.add(answerSheetImage8);
        answerSheetImageViews.add(answerSheetImage9);
        answerSheetImageViews.add(answerSheetImage10);
        answerSheetImageViews.add(answerSheetImage11);
        answerSheetImageViews.add(answerSheetImage12);
        answerSheetImageViews.add(answerSheetImage13);
        answerSheetImageViews.add(answerSheetImage14);
        answerSheetImageViews.add(answerSheetImage15);
        answerSheetImageViews.add(answerSheetImage16);
        answerSheetImageViews.add(answerSheetImage17);
        answerSheetImageViews.add(answerSheetImage18);
        answerSheetImageViews.add(answerSheetImage19);
        answerSheetImageViews.add(answerSheetImage20);
        answerSheetImageViews.add(answerSheetImage21);
        answerSheetImageViews.add(answerSheetImage22);
        answerSheetImageViews.add(answerSheetImage23);
        answerSheetImageViews.add(answerSheetImage24);
        answerSheetImageViews.add(answerSheetImage25);
        answerSheetImageViews.add(answerSheetImage26);
        answerSheetImageViews.add(answerSheetImage27);
        answerSheetImageViews.add(answerSheetImage28);
        answerSheetImageViews.add(answerSheetImage29);
        answerSheetImageViews.add(answerSheetImage30);
        answerSheetImageViews.add(answerSheetImage31);
        answerSheetImageViews.add(answerSheetImage32);
        answerSheetImageViews.add(answerSheetImage33);
        answerSheetImageViews.add(answerSheetImage34);
        answerSheetImageViews.add(answerSheetImage35);
        answerSheetImageViews.add(answerSheetImage36);
        answerSheetImageViews.add(answerSheetImage37);
        answerSheetImageViews.add(answerSheetImage38);
        answerSheetImageViews.add(answerSheetImage39);
        answerSheetImageViews.add(answerSheetImage40);
        answerSheetImageViews.add(answerSheetImage41);
        answerSheetImageViews.add(answerSheetImage42);


        // First draw: advanceMonth takes today's month, resetCalendarViews clears the grid and
        // sets the title, fillDayNumbers writes the days, and loadCalendarFlags requests the
        // flags, which are painted when the answer arrives. The grid lists must already be full at
        // this point.
        advanceMonth();
        resetCalendarViews();
        fillDayNumbers();
        loadCalendarFlags();
        
        // The attendance screen opens a per-month attendance view, while the other modes open a
        // day-message viewer. Exactly one of the two buttons is visible.
        if (getBaseContext() != null) {
            if (timeType == 2) {
                showButton.setVisibility(View.GONE);
                attendanceButton.setVisibility(View.VISIBLE);
            } else {
                showButton.setVisibility(View.VISIBLE);
                attendanceButton.setVisibility(View.GONE);
            }
        }
        
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // monthStep is set just before each call because advanceMonth reads it and nothing
                // resets it afterwards.
                monthStep = 1;
                // A refused step, outside March 2018 to March 2019, returns false, and the grid
                // and title stay as they are, with no new request and no progress indicator.
                if (advanceMonth()) {
                    // The indicator is shown before the request and hidden by showCalendarFlags or
                    // by onCancelled when the answer arrives.
                    AppUtils.showProgress(progressBar, AttendanceforParent_f1_April2018.this);
                    resetCalendarViews();
                    fillDayNumbers();
                    loadCalendarFlags();
                }

            }
        });

        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as the next button, stepping back one month. Stepping back from
                // March 2018 is refused.
                monthStep = 2;
                if (advanceMonth()) {
                    AppUtils.showProgress(progressBar, AttendanceforParent_f1_April2018.this);
                    resetCalendarViews();
                    fillDayNumbers();
                    loadCalendarFlags();
                }

            }
        });

        attendanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month and year reach the next screen through AppState fields rather than intent
                // extras. The month passed is the current monthName, which a false return from
                // advanceMonth leaves unchanged.
                AppState.attendanceMonth = monthName;
                // The year is the one shown on the grid, paired with monthName, so the next screen
                // gets the month the user is looking at.
                AppState.attendanceYear = year;
                // The current activity stays open, so returning from the attendance screen shows
                // the same month again.
                Intent in = new Intent(AttendanceforParent_f1_April2018.this, Parent_Student_Attendance_Activity.class);
                startActivity(in);
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules this activity to close; the rest of the handler still
                // runs and starts the viewer, and going back from the viewer does not return to
                // this grid.
                finish();
                // Sets a shared mode value in AppState before starting the viewer.
                AppState.viewMode = 1;

                SharedPreferences sharedPref;
                String prefType;
                prefType = Parent_authentication.preferencesName;

                sharedPref = AttendanceforParent_f1_April2018.this.getSharedPreferences(prefType, MODE_PRIVATE);
                String classy = sharedPref.getString("studentclass", "");
                String section = sharedPref.getString("studentsection", "");
                String roll = sharedPref.getString("studentroll", "");
                // Rebuilt from preferences with the same "s_<class>_<section>_<roll>" pattern as
                // loadCalendarFlags, so the viewer addresses the same student node.
                String student_id = "s_" + classy + "_" + section + "_" + roll;


                Intent intent = new Intent(AttendanceforParent_f1_April2018.this, UniversalMessageDayOnlyViewerActivity.class);
                intent.putExtra("Calendar_class", classy);
                intent.putExtra("Calendar_section", section);
                intent.putExtra("Calendar_ID", student_id);
                // Month and day are sent as strings and the year as an int extra, under the keys
                // "Calendar_Month", "Caldar_Day" and "my_Year". The day is today's day from the
                // first advanceMonth call, even after the user has moved to another month.
                intent.putExtra("Calendar_Month", monthName);
                intent.putExtra("Caldar_Day", String.valueOf(day));
                intent.putExtra("my_Year", year);
                startActivity(intent);
            }
        });

        // Keep listening to the month shown at start and refresh the flags on every change
        SharedPreferences sharedPref = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
        // The same preference keys and id pattern as loadCalendarFlags, read again here because
        // that method keeps them in local variables.
        String classOfStudent = sharedPref.getString("studentclass", "");
        String section = sharedPref.getString("studentsection", "");
        String id = "s_" + classOfStudent + "_" + section + "_" + sharedPref.getString("studentroll", "");
        // This path is fixed to the month and year that were current when it was registered, so
        // the listener only ever reports the opening month. A callback is painted through
        // showCalendarFlags only while that month is the one shown, and the listener is removed
        // in onDestroy. A value listener also fires once with the current data right after
        // registration, so at startup the opening month is read twice: once by loadCalendarFlags
        // and once here.
        final String openingKey = monthName + String.valueOf(year);
        // The reference is kept in a field so that onDestroy can call removeEventListener on the
        // same location.
        openingMonthRef = FirebaseDatabase
                .getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("r_student")
                .child(classOfStudent)
                .child(section)
                .child(id)
                .child("calendar")
                .child(openingKey);
        // addValueEventListener returns the listener it was given, and that object is stored as
        // the handle to remove in onDestroy.
        openingMonthListener = openingMonthRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Example: after the user moves from April 2018 to May 2018, a change to
                        // "april2018" still arrives here but is ignored, because the key now shown
                        // is "may2018". The update is applied again only after the user moves back
                        // to April.
                        if (!openingKey.equals(monthName + String.valueOf(year))) {
                            return;
                        }
                        // Like loadCalendarFlags, this clears inside the callback, so each
                        // change replaces the list instead of adding to it. The icons are not
                        // reset first, so for every type except attendance a flag switched off in
                        // the database stays visible until the next resetCalendarViews.
                        flagValues.clear();
                        readFlags(snapshot);
                        if (getBaseContext() != null) {
                            showCalendarFlags();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        openingMonthRef.removeEventListener(openingMonthListener);
    }
}
