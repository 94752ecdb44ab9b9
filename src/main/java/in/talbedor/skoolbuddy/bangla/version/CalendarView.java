/*
 * Shows one month of a student's school calendar as a fixed column of 31 day rows, each carrying
 * icons for exams, class tests, attendance, events, announcements, class work, results and answer
 * sheets. onCreate binds every view into per-kind lists indexed by day minus one, then runs the
 * fixed sequence updateSelectedMonth, resetViews, populateWeekdayNames, hideUnusedRows,
 * loadCalendarData; the next and previous arrows rerun that sequence only when updateSelectedMonth
 * accepts the move. Shared state is the selected month and year, the lowercase month name used in
 * the database key, and seven flag lists that the database callback fills and then turns into
 * visible icons. Tapping a row opens a day viewer for that day.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class CalendarView extends AppCompatActivity implements View.OnClickListener {

    /**
     * selectedMonth is 1-based (1 = January) while java.util.Calendar months are 0-based, so each
     * Calendar call adds or subtracts one; the literal 01 is octal but equals 1. The starting year
     * and month are overwritten by the first updateSelectedMonth call, which reads today's date
     * while isFirstRun is 1 and then sets it to 0. navigationDirection is 1 after the next arrow
     * and 2 after the previous arrow; the starting 0 moves nothing.
     */
    int selectedYear = 2017, selectedMonth = 01, currentDay = 1, isFirstRun = 1, navigationDirection = 0;
    /**
     * Lowercase English month name set by updateSelectedMonth; it forms part of the database key
     * (for example "april" with 2018 gives "april2018"), feeds the title and the intent extra, and
     * is what hideUnusedRows compares against.
     */
    String monthName = "";
    /**
     * Counts loadCalendarData calls. Each call captures the incremented value as its request id,
     * and a database callback whose id is no longer the latest returns at once, so a reply for a
     * month the user already left neither adds flags nor touches the icons or the progress bar.
     */
    int loadRequestCount = 0;
    ArrayList<Long> recordIds = new ArrayList<>();
    /**
     * Per-kind view lists filled by bindViews in day order, so index i always holds the view for
     * day i + 1; for example examViews.get(11) is the exam icon of day 12. loadCalendarData,
     * resetViews and onClick address day views only through these indices.
     */
    ArrayList<View> examViews = new ArrayList<View>(), classTestViews = new ArrayList<View>(), absentViews = new ArrayList<View>(),
            presentViews = new ArrayList<View>(), eventViews = new ArrayList<View>(), announcementViews = new ArrayList<View>(), classWorkViews = new ArrayList<View>(),
            dayPanels = new ArrayList<View>(), dayBoxes = new ArrayList<View>(), dayNameBoxes = new ArrayList<View>(), resultViews = new ArrayList<View>(),
            answerSheetViews = new ArrayList<View>();
    /**
     * Class, section and student key of the calendar on screen, copied from AppState by
     * loadCalendarData and forwarded as extras by onClick; they stay empty strings until the first
     * load runs.
     */
    String className = "", sectionName = "", studentId = "";
    /**
     * Parallel flag lists: entry i of each belongs to the i-th day child of the latest snapshot.
     * resetViews clears all seven before each load so indices restart at day 1, and onDataChange
     * appends to all seven per child, which keeps their sizes equal.
     */
    ArrayList<Long> examFlags = new ArrayList<Long>(), absentPresentFlags = new ArrayList<Long>(), eventFlags = new ArrayList<Long>(),
            announcementFlags = new ArrayList<Long>(), classWorkFlags = new ArrayList<Long>(), resultFlags = new ArrayList<Long>(),
            answerSheetFlags = new ArrayList<Long>();

    ProgressBar progressBar;
    /**
     * One icon per day for each kind; the numbered fields exist to be gathered into the lists
     * above by bindViews and, for class tests and exams, hidden one by one in resetViews.
     */
    ImageView examImage1, examImage2, examImage3, examImage4, examImage5, examImage6, examImage7, examImage8, examImage9, examImage10,
            examImage11, examImage12, examImage13, examImage14, examImage15, examImage16, examImage17, examImage18, examImage19, examImage20,
            examImage21, examImage22, examImage23, examImage24, examImage25, examImage26, examImage27, examImage28, examImage29, examImage30,
            examImage31;
    ImageView classTestImage1, classTestImage2, classTestImage3, classTestImage4, classTestImage5, classTestImage6, classTestImage7,
            classTestImage8, classTestImage9, classTestImage10,
            classTestImage11, classTestImage12, classTestImage13, classTestImage14, classTestImage15, classTestImage16, classTestImage17,
            classTestImage18, classTestImage19, classTestImage20,
            classTestImage21, classTestImage22, classTestImage23, classTestImage24, classTestImage25, classTestImage26, classTestImage27,
            classTestImage28, classTestImage29, classTestImage30, classTestImage31;
    ImageView absentImage1, absentImage2, absentImage3, absentImage4, absentImage5, absentImage6, absentImage7, absentImage8,
            absentImage9, absentImage10,
            absentImage11, absentImage12, absentImage13, absentImage14, absentImage15, absentImage16, absentImage17, absentImage18, absentImage19,
            absentImage20,
            absentImage21, absentImage22, absentImage23, absentImage24, absentImage25, absentImage26, absentImage27, absentImage28, absentImage29,
            absentImage30,
            absentImage31;
    ImageView presentImage1, presentImage2, presentImage3, presentImage4, presentImage5, presentImage6, presentImage7, presentImage8,
            presentImage9, presentImage10,
            presentImage11, presentImage12, presentImage13, presentImage14, presentImage15, presentImage16, presentImage17, presentImage18, presentImage19,
            presentImage20,
            presentImage21, presentImage22, presentImage23, presentImage24, presentImage25, presentImage26, presentImage27, presentImage28, presentImage29,
            presentImage30,
            presentImage31;
    ImageView eventImage1, eventImage2, eventImage3, eventImage4, eventImage5, eventImage6, eventImage7, eventImage8, eventImage9, eventImage10,
            eventImage11, eventImage12, eventImage13, eventImage14, eventImage15, eventImage16, eventImage17, eventImage18, eventImage19, eventImage20,
            eventImage21, eventImage22, eventImage23, eventImage24, eventImage25, eventImage26, eventImage27, eventImage28, eventImage29, eventImage30,
            eventImage31;
    ImageView announcementImage1, announcementImage2, announcementImage3, announcementImage4, announcementImage5, announcementImage6, announcementImage7,
            announcementImage8, announcementImage9, announcementImage10,
            announcementImage11, announcementImage12, announcementImage13, announcementImage14, announcementImage15, announcementImage16, announcementImage17,
            announcementImage18, announcementImage19, announcementImage20,
            announcementImage21, announcementImage22, announcementImage23, announcementImage24, announcementImage25, announcementImage26, announcementImage27,
            announcementImage28, announcementImage29, announcementImage30,
            announcementImage31;
    ImageView classWorkImage1, classWorkImage2, classWorkImage3, classWorkImage4, classWorkImage5, classWorkImage6, classWorkImage7, classWorkImage8,
            classWorkImage9, classWorkImage10,
            classWorkImage11, classWorkImage12, classWorkImage13, classWorkImage14, classWorkImage15, classWorkImage16, classWorkImage17, classWorkImage18,
            classWorkImage19, classWorkImage20,
            classWorkImage21, classWorkImage22, classWorkImage23, classWorkImage24, classWorkImage25, classWorkImage26, classWorkImage27, classWorkImage28,
            classWorkImage29, classWorkImage30,
            classWorkImage31;
    ImageView resultImage1, resultImage2, resultImage3, resultImage4, resultImage5, resultImage6, resultImage7, resultImage8, resultImage9, resultImage10,
            resultImage11, resultImage12, resultImage13, resultImage14, resultImage15, resultImage16, resultImage17, resultImage18, resultImage19, resultImage20,
            resultImage21, resultImage22, resultImage23, resultImage24, resultImage25, resultImage26, resultImage27, resultImage28, resultImage29, resultImage30,
            resultImage31;

    ImageView answerSheetImage1, answerSheetImage2, answerSheetImage3, answerSheetImage4, answerSheetImage5, answerSheetImage6, answerSheetImage7, answerSheetImage8,
            answerSheetImage9, answerSheetImage10,
            answerSheetImage11, answerSheetImage12, answerSheetImage13, answerSheetImage14, answerSheetImage15, answerSheetImage16, answerSheetImage17, answerSheetImage18,
            answerSheetImage19, answerSheetImage20,
            answerSheetImage21, answerSheetImage22, answerSheetImage23, answerSheetImage24, answerSheetImage25, answerSheetImage26, answerSheetImage27, answerSheetImage28,
            answerSheetImage29, answerSheetImage30,
            answerSheetImage31;
    /**
     * Row containers for days 1 to 31. Each receives the activity as click listener in onCreate,
     * and rows 29 to 31 are kept as named fields because resetViews and hideUnusedRows show or
     * remove them per month.
     */
    LinearLayout dayPanel1, dayPanel2, dayPanel3, dayPanel4, dayPanel5, dayPanel6, dayPanel7, dayPanel8, dayPanel9, dayPanel10,
            dayPanel11, dayPanel12, dayPanel13, dayPanel14, dayPanel15, dayPanel16, dayPanel17, dayPanel18, dayPanel19, dayPanel20,
            dayPanel21, dayPanel22, dayPanel23, dayPanel24, dayPanel25, dayPanel26, dayPanel27, dayPanel28, dayPanel29, dayPanel30,
            dayPanel31;
    /**
     * Day-number labels. Their text comes from the layout and is never written here; onClick reads
     * it to decide whether a tapped row has a day and which day string to pass on.
     */
    TextView dayBox1, dayBox2, dayBox3, dayBox4, dayBox5, dayBox6, dayBox7, dayBox8, dayBox9, dayBox10, dayBox11, dayBox12, dayBox13,
            dayBox14, dayBox15, dayBox16, dayBox17, dayBox18, dayBox19, dayBox20, dayBox21, dayBox22, dayBox23, dayBox24, dayBox25, dayBox26,
            dayBox27, dayBox28, dayBox29, dayBox30, dayBox31;
    /**
     * Weekday labels, hidden by resetViews, then relabelled and shown again by
     * populateWeekdayNames for only the days that exist in the selected month.
     */
    TextView dayNameBox1, dayNameBox2, dayNameBox3, dayNameBox4, dayNameBox5, dayNameBox6, dayNameBox7, dayNameBox8, dayNameBox9, dayNameBox10,
            dayNameBox11, dayNameBox12, dayNameBox13, dayNameBox14, dayNameBox15, dayNameBox16, dayNameBox17, dayNameBox18, dayNameBox19, dayNameBox20,
            dayNameBox21, dayNameBox22, dayNameBox23, dayNameBox24, dayNameBox25, dayNameBox26, dayNameBox27, dayNameBox28, dayNameBox29, dayNameBox30,
            dayNameBox31;
    /**
     * Title text view written by resetViews from the month name and year before each read starts.
     */
    TextView monthNameText;
    /**
     * Arrow images whose listeners, set in onCreate, move the calendar one month forward or back.
     */
    ImageView nextMonthButton;
    ImageView previousMonthButton;

    /**
     * Writes a three-letter English weekday under each day of the selected month and makes those
     * labels visible. getActualMaximum gives the month's length, so only the first 28 to 31 labels
     * are touched and the rest stay hidden from resetViews; for April 2018, which starts on a
     * Sunday, label 1 reads "Sun", label 2 "Mon", and labels 1 to 30 become visible. It must run
     * after updateSelectedMonth and resetViews, since it reads selectedYear and selectedMonth and
     * relies on all labels having been hidden first.
     */
    private void populateWeekdayNames() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence selectedMonth - 1. Setting the day to 1 keeps a
        // lenient Calendar from rolling today's day into the next month (day 31 in a 30-day
        // month), so getActualMaximum measures the month intended.
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String dayName = "";
        for (int i = 0; i < days; i++) {
            // Each pass sets the full date again, so the weekday of day i + 1 is read directly
            // rather than carried over from the previous pass.
            calendar.set(selectedYear, selectedMonth - 1, i + 1);
            // DAY_OF_WEEK always yields one of the seven constants below, so dayName is set on
            // every pass and never keeps its empty starting value.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    dayName = "Sun";
                    break;
                case Calendar.MONDAY:
                    dayName = "Mon";
                    break;
                case Calendar.TUESDAY:
                    dayName = "Tue";
                    break;
                case Calendar.WEDNESDAY:
                    dayName = "Wed";
                    break;
                case Calendar.THURSDAY:
                    dayName = "Thu";
                    break;
                case Calendar.FRIDAY:
                    dayName = "Fri";
                    break;
                case Calendar.SATURDAY:
                    dayName = "Sat";
                    break;
            }
            dayNameBoxes.get(i).setVisibility(View.VISIBLE);
            ((TextView) dayNameBoxes.get(i)).setText(String.valueOf(dayName));
        }
    }

    /**
     * Moves the selected month by navigationDirection, recomputes monthName and returns whether
     * the move was accepted. On the first call it instead loads today's year, month and day and
     * clears isFirstRun, so the screen opens on the current month; that branch does not apply the
     * session limits. A refused move restores the previous month and year, shows a toast and
     * returns before the name switch, so monthName still matches the month on screen and the
     * callers keep the current view by not reloading.
     */
    private boolean updateSelectedMonth() {
        if (isFirstRun != 1) {
            // Saved so a refused move can be undone exactly, including a year change made by the
            // wrap-around below.
            int previousMonth = selectedMonth, previousYear = selectedYear;
            // Direction 1 adds a month and 2 subtracts one; any other value, such as the starting
            // 0, leaves the month as it is and only the checks below run.
            if (navigationDirection == 1) selectedMonth++;
            if (navigationDirection == 2) selectedMonth--;
            // Wrap-around keeps the month within 1 to 12: December 2018 plus one gives 13, which
            // becomes January 2019; January 2019 minus one gives 0, which becomes December 2018.
            if (selectedMonth == 13) {
                selectedMonth = 1;
                selectedYear++;
            }
            if (selectedMonth == 0) {
                selectedMonth = 12;
                selectedYear--;
            }
            // Navigation stays within the April 2018 to March 2019 session
            if (selectedMonth <= 3 && selectedYear <= 2018) {
                // Worked case: from April 2018 the previous arrow yields March 2018, and 3 <= 3
                // with 2018 <= 2018 refuses it, putting back April 2018 and showing the
                // start-of-session toast.
                selectedMonth = previousMonth;
                selectedYear = previousYear;
                Toast.makeText(getApplicationContext(), getString(R.string.start_of_sesstion), Toast.LENGTH_SHORT).show();
                // false tells both arrow listeners to skip resetting and reloading, so the current
                // month's icons stay as they are.
                return false;
            }
            // Worked case: from March 2019 the next arrow yields April 2019, where 4 >= 4 and 2019
            // >= 2019, so the move is undone and the end-of-session toast shown. December 2018 to
            // January 2019 passes both tests, since January 2019 fails the first year test and the
            // second month test.
            if (selectedMonth >= 4 && selectedYear >= 2019) {
                selectedMonth = previousMonth;
                selectedYear = previousYear;
                Toast.makeText(getApplicationContext(), getString(R.string.end_of_sesstion), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Calendar cal = Calendar.getInstance();
            selectedYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so the next line adds one; a date in October reads 9 and
            // stores 10.
            selectedMonth = cal.get(Calendar.MONTH);
            selectedMonth = selectedMonth + 1;
            currentDay = cal.get(Calendar.DAY_OF_MONTH);
            // Cleared so every later call takes the navigation branch instead of resetting to
            // today.
            isFirstRun = 0;
        }

        // Maps the 1-based month to the lowercase English name used in the database key, the title
        // and the extras; because the wrap-around keeps selectedMonth within 1 to 12, one case
        // always matches.
        switch (selectedMonth) {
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
        }
        return true;
    }

    /**
     * Removes the day rows the selected month lacks, reading monthName and selectedYear from
     * updateSelectedMonth. Months not named here (January, March, May, July, August, October,
     * December) keep all 31 rows, which resetViews has just made visible again, so this method
     * only ever hides rows and must run after resetViews.
     */
    private void hideUnusedRows() {
        // February has 28 days, or 29 in a leap year, so rows 30 and 31 are removed, and row 29
        // too outside leap years. This relies on resetViews having made those rows visible again
        // first.
        if (monthName.equals("february")) {
            // GregorianCalendar.isLeapYear applies the Gregorian rule: February 2020 keeps row 29
            // because 2020 is a leap year, while February 2018 and 2019 lose it.
            if (!new GregorianCalendar().isLeapYear(selectedYear)) dayPanel29.setVisibility(View.GONE);
            dayPanel30.setVisibility(View.GONE);
            dayPanel31.setVisibility(View.GONE);
        }
        if (monthName.equals("february") && selectedYear == 2019) {
            dayPanel29.setVisibility(View.GONE);
            dayPanel30.setVisibility(View.GONE);
            dayPanel31.setVisibility(View.GONE);
        }
        // April, June, September and November have 30 days, so each of these blocks hides row 31
        // only; rows 29 and 30 stay as resetViews left them.
        if (monthName.equals("april")) {
            dayPanel31.setVisibility(View.GONE);
        }
        if (monthName.equals("june")) {
            dayPanel31.setVisibility(View.GONE);
        }
        if (monthName.equals("september")) {
            dayPanel31.setVisibility(View.GONE);
        }
        if (monthName.equals("november")) {
            dayPanel31.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress bar, then reads the month's flags for the current student and shows each
     * day's icons when the data arrives. The progress bar is hidden when the latest read completes or fails.
     */
    private void loadCalendarData() {
        // The progress bar is shown before the read and hidden only by the callback of the newest
        // request, so overlapping loads keep it visible until the last one reports back.
        AppUtils.showProgress(progressBar, CalendarView.this);
        recordIds.clear();
        // Each loop leaves its field holding the last element of the AppState collection; an empty
        // collection leaves the previous value, which is the empty string before any load.
        for (String className_ : AppState.classList) className = className_;
        for (String sectionName_ : AppState.sectionList) sectionName = sectionName_;
        for (String studentId_ : AppState.selectedStudentKeys) studentId = studentId_;

        Calendar cal = Calendar.getInstance();
        String.format(Locale.US, "%tB", cal).toLowerCase();
        FirebaseDatabase database = FirebaseDatabase.getInstance(AppState.databaseUrl);
        // Pre-increment makes the first request id 1; the value is captured as final so the
        // anonymous listener can compare it with loadRequestCount when its reply arrives.
        final int requestId = ++loadRequestCount;
        // Reads once from root, r_student, class, section, student, calendar, then the month name
        // joined with the year, for example "april2018". A single-value listener fires one
        // callback and is then removed, so each month change issues a fresh read.
        database.getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId)
                .child("calendar").child(monthName + String.valueOf(selectedYear)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A reply from an older request stops here; without this check, flags of a month
                // already left would be appended after resetViews cleared the lists and would
                // light icons on the month now shown.
                if (requestId != loadRequestCount) return;
                // Children are taken in the order the snapshot returns them; the i-th child fills
                // index i of every flag list, and its key does not choose the day, so rows line up
                // with days when the children run from day 1 in order. With no children the lists
                // stay empty and the loop below draws nothing.
                for (DataSnapshot ds : snapshot.getChildren()) {
                    ds.getKey();
                    long recordId = 100000;
                    recordIds.add(recordId);
                    // A day child holds the flags written for it; a missing flag counts as 0.
                    long examFlag = AppUtils.flagOf(ds, "exam_flag");
                    long absentPresentFlag = AppUtils.flagOf(ds, "absent_present_flag");
                    long eventFlag = AppUtils.flagOf(ds, "event_flag");
                    long announcementFlag = AppUtils.flagOf(ds, "announcement_flag");
                    long classWorkFlag = AppUtils.flagOf(ds, "class_work_flag");
                    long resultFlag = AppUtils.flagOf(ds, "result_flag");
                    long answerSheetFlag = AppUtils.flagOf(ds, "answersheet_flag");
                    // One entry per child in each of the seven lists keeps them aligned, which the
                    // loop below relies on when it uses the size of absentPresentFlags as the
                    // bound for all of them.
                    examFlags.add(examFlag);
                    absentPresentFlags.add(absentPresentFlag);
                    eventFlags.add(eventFlag);
                    announcementFlags.add(announcementFlag);
                    classWorkFlags.add(classWorkFlag);
                    resultFlags.add(resultFlag);
                    answerSheetFlags.add(answerSheetFlag);
                }

                // Index i maps to the views of day i + 1, so the third child lights icons in row
                // 3. Each long flag is turned into an int by parsing its decimal text, so a stored
                // value beyond the int range would make parseInt throw before the progress bar is
                // hidden.
                for (int i = 0; i < absentPresentFlags.size(); i++) {
                    // exam flag: 1 = class test, 2 = exam
                    switch (Integer.parseInt(String.valueOf(examFlags.get(i)))) {
                        case 1:
                            classTestViews.get(i).setVisibility(View.VISIBLE);
                            break;
                        // Exam and class test share one flag, so a day shows at most one of the
                        // two icons, and any value other than 1 or 2, such as 0, shows neither.
                        case 2:
                            examViews.get(i).setVisibility(View.VISIBLE);
                            break;
                    }
                    // attendance flag: 1 = absent, 2 = present
                    switch (Integer.parseInt(String.valueOf(absentPresentFlags.get(i)))) {
                        // Attendance works the same way: one flag, so at most one of absent or
                        // present appears per day, and 0 shows neither.
                        case 1:
                            absentViews.get(i).setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            presentViews.get(i).setVisibility(View.VISIBLE);
                            break;
                    }
                    // Event, announcement, class work, result and answer-sheet flags are on/off:
                    // only the value 1 shows the icon, and every other value leaves it hidden from
                    // resetViews.
                    if (Integer.parseInt(String.valueOf(eventFlags.get(i))) == 1)
                        eventViews.get(i).setVisibility(View.VISIBLE);
                    if (Integer.parseInt(String.valueOf(announcementFlags.get(i))) == 1)
                        announcementViews.get(i).setVisibility(View.VISIBLE);
                    if (Integer.parseInt(String.valueOf(classWorkFlags.get(i))) == 1)
                        classWorkViews.get(i).setVisibility(View.VISIBLE);
                    if (Integer.parseInt(String.valueOf(resultFlags.get(i))) == 1)
                        resultViews.get(i).setVisibility(View.VISIBLE);
                    if (Integer.parseInt(String.valueOf(answerSheetFlags.get(i))) == 1)
                        answerSheetViews.get(i).setVisibility(View.VISIBLE);
                }
                // Hidden only after all icons are set, so the bar covers the whole update.
                AppUtils.hideProgress(progressBar, CalendarView.this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Same stale-reply check as onDataChange; an outdated failure neither hides the
                // bar of the newer load nor shows its message.
                if (requestId != loadRequestCount) return;
                AppUtils.hideProgress(progressBar, CalendarView.this);
                // The database error's own message is shown; the flag lists stay empty and the
                // icons stay hidden from resetViews, so the month appears with no markers.
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up every view of the layout into its field, then adds the per-day views to the kind
     * lists in day order 1 to 31, which fixes the rule that list index i means day i + 1. It must
     * run first in onCreate, after setContentView, because all other methods use these fields or
     * lists; calling it a second time would append another 31 entries to each list.
     */
    private void bindViews() {
        progressBar = findViewById(R.id.progressBar);

        examImage1 = findViewById(R.id.ivExam1);
        examImage2 = findViewById(R.id.ivExam2);
        examImage3 = findViewById(R.id.ivExam3);
        examImage4 = findViewById(R.id.ivExam4);
        examImage5 = findViewById(R.id.ivExam5);
        examImage6 = findViewById(R.id.ivExam6);
        examImage7 = findViewById(R.id.ivExam7);
        examImage8 = findViewById(R.id.ivExam8);
        examImage9 = findViewById(R.id.ivExam9);
        examImage10 = findViewById(R.id.ivExam10);
        examImage11 = findViewById(R.id.ivExam11);
        examImage12 = findViewById(R.id.ivExam12);
        examImage13 = findViewById(R.id.ivExam13);
        examImage14 = findViewById(R.id.ivExam14);
        examImage15 = findViewById(R.id.ivExam15);
        examImage16 = findViewById(R.id.ivExam16);
        examImage17 = findViewById(R.id.ivExam17);
        examImage18 = findViewById(R.id.ivExam18);
        examImage19 = findViewById(R.id.ivExam19);
        examImage20 = findViewById(R.id.ivExam20);
        examImage21 = findViewById(R.id.ivExam21);
        examImage22 = findViewById(R.id.ivExam22);
        examImage23 = findViewById(R.id.ivExam23);
        examImage24 = findViewById(R.id.ivExam24);
        examImage25 = findViewById(R.id.ivExam25);
        examImage26 = findViewById(R.id.ivExam26);
        examImage27 = findViewById(R.id.ivExam27);
        examImage28 = findViewById(R.id.ivExam28);
        examImage29 = findViewById(R.id.ivExam29);
        examImage30 = findViewById(R.id.ivExam30);
        examImage31 = findViewById(R.id.ivExam31);

        classTestImage1 = findViewById(R.id.ivClasstest1);
        classTestImage2 = findViewById(R.id.ivClasstest2);
        classTestImage3 = findViewById(R.id.ivClasstest3);
        classTestImage4 = findViewById(R.id.ivClasstest4);
        classTestImage5 = findViewById(R.id.ivClasstest5);
        classTestImage6 = findViewById(R.id.ivClasstest6);
        classTestImage7 = findViewById(R.id.ivClasstest7);
        classTestImage8 = findViewById(R.id.ivClasstest8);
        classTestImage9 = findViewById(R.id.ivClasstest9);
        classTestImage10 = findViewById(R.id.ivClasstest10);
        classTestImage11 = findViewById(R.id.ivClasstest11);
        classTestImage12 = findViewById(R.id.ivClasstest12);
        classTestImage13 = findViewById(R.id.ivClasstest13);
        classTestImage14 = findViewById(R.id.ivClasstest14);
        classTestImage15 = findViewById(R.id.ivClasstest15);
        classTestImage16 = findViewById(R.id.ivClasstest16);
        classTestImage17 = findViewById(R.id.ivClasstest17);
        classTestImage18 = findViewById(R.id.ivClasstest18);
        classTestImage19 = findViewById(R.id.ivClasstest19);
        classTestImage20 = findViewById(R.id.ivClasstest20);
        classTestImage21 = findViewById(R.id.ivClasstest21);
        classTestImage22 = findViewById(R.id.ivClasstest22);
        classTestImage23 = findViewById(R.id.ivClasstest23);
        classTestImage24 = findViewById(R.id.ivClasstest24);
        classTestImage25 = findViewById(R.id.ivClasstest25);
        classTestImage26 = findViewById(R.id.ivClasstest26);
        classTestImage27 = findViewById(R.id.ivClasstest27);
        classTestImage28 = findViewById(R.id.ivClasstest28);
        classTestImage29 = findViewById(R.id.ivClasstest29);
        classTestImage30 = findViewById(R.id.ivClasstest30);
        classTestImage31 = findViewById(R.id.ivClasstest31);

        monthNameText = findViewById(R.id.tv_monthname);

        absentImage1 = findViewById(R.id.ivAbsent1);
        absentImage2 = findViewById(R.id.ivAbsent2);
        absentImage3 = findViewById(R.id.ivAbsent3);
        absentImage4 = findViewById(R.id.ivAbsent4);
        absentImage5 = findViewById(R.id.ivAbsent5);
        absentImage6 = findViewById(R.id.ivAbsent6);
        absentImage7 = findViewById(R.id.ivAbsent7);
        absentImage8 = findViewById(R.id.ivAbsent8);
        absentImage9 = findViewById(R.id.ivAbsent9);
        absentImage10 = findViewById(R.id.ivAbsent10);
        absentImage11 = findViewById(R.id.ivAbsent11);
        absentImage12 = findViewById(R.id.ivAbsent12);
        absentImage13 = findViewById(R.id.ivAbsent13);
        absentImage14 = findViewById(R.id.ivAbsent14);
        absentImage15 = findViewById(R.id.ivAbsent15);
        absentImage16 = findViewById(R.id.ivAbsent16);
        absentImage17 = findViewById(R.id.ivAbsent17);
        absentImage18 = findViewById(R.id.ivAbsent18);
        absentImage19 = findViewById(R.id.ivAbsent19);
        absentImage20 = findViewById(R.id.ivAbsent20);
        absentImage21 = findViewById(R.id.ivAbsent21);
        absentImage22 = findViewById(R.id.ivAbsent22);
        absentImage23 = findViewById(R.id.ivAbsent23);
        absentImage24 = findViewById(R.id.ivAbsent24);
        absentImage25 = findViewById(R.id.ivAbsent25);
        absentImage26 = findViewById(R.id.ivAbsent26);
        absentImage27 = findViewById(R.id.ivAbsent27);
        absentImage28 = findViewById(R.id.ivAbsent28);
        absentImage29 = findViewById(R.id.ivAbsent29);
        absentImage30 = findViewById(R.id.ivAbsent30);
        absentImage31 = findViewById(R.id.ivAbsent31);

        presentImage1 = findViewById(R.id.ivPresent1);
        presentImage2 = findViewById(R.id.ivPresent2);
        presentImage3 = findViewById(R.id.ivPresent3);
        presentImage4 = findViewById(R.id.ivPresent4);
        presentImage5 = findViewById(R.id.ivPresent5);
        presentImage6 = findViewById(R.id.ivPresent6);
        presentImage7 = findViewById(R.id.ivPresent7);
        presentImage8 = findViewById(R.id.ivPresent8);
        presentImage9 = findViewById(R.id.ivPresent9);
        presentImage10 = findViewById(R.id.ivPresent10);
        presentImage11 = findViewById(R.id.ivPresent11);
        presentImage12 = findViewById(R.id.ivPresent12);
        presentImage13 = findViewById(R.id.ivPresent13);
        presentImage14 = findViewById(R.id.ivPresent14);
        presentImage15 = findViewById(R.id.ivPresent15);
        presentImage16 = findViewById(R.id.ivPresent16);
        presentImage17 = findViewById(R.id.ivPresent17);
        presentImage18 = findViewById(R.id.ivPresent18);
        presentImage19 = findViewById(R.id.ivPresent19);
        presentImage20 = findViewById(R.id.ivPresent20);
        presentImage21 = findViewById(R.id.ivPresent21);
        presentImage22 = findViewById(R.id.ivPresent22);
        presentImage23 = findViewById(R.id.ivPresent23);
        presentImage24 = findViewById(R.id.ivPresent24);
        presentImage25 = findViewById(R.id.ivPresent25);
        presentImage26 = findViewById(R.id.ivPresent26);
        presentImage27 = findViewById(R.id.ivPresent27);
        presentImage28 = findViewById(R.id.ivPresent28);
        presentImage29 = findViewById(R.id.ivPresent29);
        presentImage30 = findViewById(R.id.ivPresent30);
        presentImage31 = findViewById(R.id.ivPresent31);

        eventImage1 = findViewById(R.id.ivEvent1);
        eventImage2 = findViewById(R.id.ivEvent2);
        eventImage3 = findViewById(R.id.ivEvent3);
        eventImage4 = findViewById(R.id.ivEvent4);
        eventImage5 = findViewById(R.id.ivEvent5);
        eventImage6 = findViewById(R.id.ivEvent6);
        eventImage7 = findViewById(R.id.ivEvent7);
        eventImage8 = findViewById(R.id.ivEvent8);
        eventImage9 = findViewById(R.id.ivEvent9);
        eventImage10 = findViewById(R.id.ivEvent10);
        eventImage11 = findViewById(R.id.ivEvent11);
        eventImage12 = findViewById(R.id.ivEvent12);
        eventImage13 = findViewById(R.id.ivEvent13);
        eventImage14 = findViewById(R.id.ivEvent14);
        eventImage15 = findViewById(R.id.ivEvent15);
        eventImage16 = findViewById(R.id.ivEvent16);
        eventImage17 = findViewById(R.id.ivEvent17);
        eventImage18 = findViewById(R.id.ivEvent18);
        eventImage19 = findViewById(R.id.ivEvent19);
        eventImage20 = findViewById(R.id.ivEvent20);
        eventImage21 = findViewById(R.id.ivEvent21);
        eventImage22 = findViewById(R.id.ivEvent22);
        eventImage23 = findViewById(R.id.ivEvent23);
        eventImage24 = findViewById(R.id.ivEvent24);
        eventImage25 = findViewById(R.id.ivEvent25);
        eventImage26 = findViewById(R.id.ivEvent26);
        eventImage27 = findViewById(R.id.ivEvent27);
        eventImage28 = findViewById(R.id.ivEvent28);
        eventImage29 = findViewById(R.id.ivEvent29);
        eventImage30 = findViewById(R.id.ivEvent30);
        eventImage31 = findViewById(R.id.ivEvent31);

        announcementImage1 = findViewById(R.id.ivAnnouncement1);
        announcementImage2 = findViewById(R.id.ivAnnouncement2);
        announcementImage3 = findViewById(R.id.ivAnnouncement3);
        announcementImage4 = findViewById(R.id.ivAnnouncement4);
        announcementImage5 = findViewById(R.id.ivAnnouncement5);
        announcementImage6 = findViewById(R.id.ivAnnouncement6);
        announcementImage7 = findViewById(R.id.ivAnnouncement7);
        announcementImage8 = findViewById(R.id.ivAnnouncement8);
        announcementImage9 = findViewById(R.id.ivAnnouncement9);
        announcementImage10 = findViewById(R.id.ivAnnouncement10);
        announcementImage11 = findViewById(R.id.ivAnnouncement11);
        announcementImage12 = findViewById(R.id.ivAnnouncement12);
        announcementImage13 = findViewById(R.id.ivAnnouncement13);
        announcementImage14 = findViewById(R.id.ivAnnouncement14);
        announcementImage15 = findViewById(R.id.ivAnnouncement15);
        announcementImage16 = findViewById(R.id.ivAnnouncement16);
        announcementImage17 = findViewById(R.id.ivAnnouncement17);
        announcementImage18 = findViewById(R.id.ivAnnouncement18);
        announcementImage19 = findViewById(R.id.ivAnnouncement19);
        announcementImage20 = findViewById(R.id.ivAnnouncement20);
        announcementImage21 = findViewById(R.id.ivAnnouncement21);
        announcementImage22 = findViewById(R.id.ivAnnouncement22);
        announcementImage23 = findViewById(R.id.ivAnnouncement23);
        announcementImage24 = findViewById(R.id.ivAnnouncement24);
        announcementImage25 = findViewById(R.id.ivAnnouncement25);
        announcementImage26 = findViewById(R.id.ivAnnouncement26);
        announcementImage27 = findViewById(R.id.ivAnnouncement27);
        announcementImage28 = findViewById(R.id.ivAnnouncement28);
        announcementImage29 = findViewById(R.id.ivAnnouncement29);
        announcementImage30 = findViewById(R.id.ivAnnouncement30);
        announcementImage31 = findViewById(R.id.ivAnnouncement31);

        classWorkImage1 = findViewById(R.id.ivClasswork1);
        classWorkImage2 = findViewById(R.id.ivClasswork2);
        classWorkImage3 = findViewById(R.id.ivClasswork3);
        classWorkImage4 = findViewById(R.id.ivClasswork4);
        classWorkImage5 = findViewById(R.id.ivClasswork5);
        classWorkImage6 = findViewById(R.id.ivClasswork6);
        classWorkImage7 = findViewById(R.id.ivClasswork7);
        classWorkImage8 = findViewById(R.id.ivClasswork8);
        classWorkImage9 = findViewById(R.id.ivClasswork9);
        classWorkImage10 = findViewById(R.id.ivClasswork10);
        classWorkImage11 = findViewById(R.id.ivClasswork11);
        classWorkImage12 = findViewById(R.id.ivClasswork12);
        classWorkImage13 = findViewById(R.id.ivClasswork13);
        classWorkImage14 = findViewById(R.id.ivClasswork14);
        classWorkImage15 = findViewById(R.id.ivClasswork15);
        classWorkImage16 = findViewById(R.id.ivClasswork16);
        classWorkImage17 = findViewById(R.id.ivClasswork17);
        classWorkImage18 = findViewById(R.id.ivClasswork18);
        classWorkImage19 = findViewById(R.id.ivClasswork19);
        classWorkImage20 = findViewById(R.id.ivClasswork20);
        classWorkImage21 = findViewById(R.id.ivClasswork21);
        classWorkImage22 = findViewById(R.id.ivClasswork22);
        classWorkImage23 = findViewById(R.id.ivClasswork23);
        classWorkImage24 = findViewById(R.id.ivClasswork24);
        classWorkImage25 = findViewById(R.id.ivClasswork25);
        classWorkImage26 = findViewById(R.id.ivClasswork26);
        classWorkImage27 = findViewById(R.id.ivClasswork27);
        classWorkImage28 = findViewById(R.id.ivClasswork28);
        classWorkImage29 = findViewById(R.id.ivClasswork29);
        classWorkImage30 = findViewById(R.id.ivClasswork30);
        classWorkImage31 = findViewById(R.id.ivClasswork31);

        resultImage1 = findViewById(R.id.ivResult1);
        resultImage2 = findViewById(R.id.ivResult2);
        resultImage3 = findViewById(R.id.ivResult3);
        resultImage4 = findViewById(R.id.ivResult4);
        resultImage5 = findViewById(R.id.ivResult5);
        resultImage6 = findViewById(R.id.ivResult6);
        resultImage7 = findViewById(R.id.ivResult7);
        resultImage8 = findViewById(R.id.ivResult8);
        resultImage9 = findViewById(R.id.ivResult9);
        resultImage10 = findViewById(R.id.ivResult10);
        resultImage11 = findViewById(R.id.ivResult11);
        resultImage12 = findViewById(R.id.ivResult12);
        resultImage13 = findViewById(R.id.ivResult13);
        resultImage14 = findViewById(R.id.ivResult14);
        resultImage15 = findViewById(R.id.ivResult15);
        resultImage16 = findViewById(R.id.ivResult16);
        resultImage17 = findViewById(R.id.ivResult17);
        resultImage18 = findViewById(R.id.ivResult18);
        resultImage19 = findViewById(R.id.ivResult19);
        resultImage20 = findViewById(R.id.ivResult20);
        resultImage21 = findViewById(R.id.ivResult21);
        resultImage22 = findViewById(R.id.ivResult22);
        resultImage23 = findViewById(R.id.ivResult23);
        resultImage24 = findViewById(R.id.ivResult24);
        resultImage25 = findViewById(R.id.ivResult25);
        resultImage26 = findViewById(R.id.ivResult26);
        resultImage27 = findViewById(R.id.ivResult27);
        resultImage28 = findViewById(R.id.ivResult28);
        resultImage29 = findViewById(R.id.ivResult29);
        resultImage30 = findViewById(R.id.ivResult30);
        resultImage31 = findViewById(R.id.ivResult31);

        answerSheetImage1 = findViewById(R.id.ivAnswerSheet1);
        answerSheetImage2 = findViewById(R.id.ivAnswerSheet2);
        answerSheetImage3 = findViewById(R.id.ivAnswerSheet3);
        answerSheetImage4 = findViewById(R.id.ivAnswerSheet4);
        answerSheetImage5 = findViewById(R.id.ivAnswerSheet5);
        answerSheetImage6 = findViewById(R.id.ivAnswerSheet6);
        answerSheetImage7 = findViewById(R.id.ivAnswerSheet7);
        answerSheetImage8 = findViewById(R.id.ivAnswerSheet8);
        answerSheetImage9 = findViewById(R.id.ivAnswerSheet9);
        answerSheetImage10 = findViewById(R.id.ivAnswerSheet10);
        answerSheetImage11 = findViewById(R.id.ivAnswerSheet11);
        answerSheetImage12 = findViewById(R.id.ivAnswerSheet12);
        answerSheetImage13 = findViewById(R.id.ivAnswerSheet13);
        answerSheetImage14 = findViewById(R.id.ivAnswerSheet14);
        answerSheetImage15 = findViewById(R.id.ivAnswerSheet15);
        answerSheetImage16 = findViewById(R.id.ivAnswerSheet16);
        answerSheetImage17 = findViewById(R.id.ivAnswerSheet17);
        answerSheetImage18 = findViewById(R.id.ivAnswerSheet18);
        answerSheetImage19 = findViewById(R.id.ivAnswerSheet19);
        answerSheetImage20 = findViewById(R.id.ivAnswerSheet20);
        answerSheetImage21 = findViewById(R.id.ivAnswerSheet21);
        answerSheetImage22 = findViewById(R.id.ivAnswerSheet22);
        answerSheetImage23 = findViewById(R.id.ivAnswerSheet23);
        answerSheetImage24 = findViewById(R.id.ivAnswerSheet24);
        answerSheetImage25 = findViewById(R.id.ivAnswerSheet25);
        answerSheetImage26 = findViewById(R.id.ivAnswerSheet26);
        answerSheetImage27 = findViewById(R.id.ivAnswerSheet27);
        answerSheetImage28 = findViewById(R.id.ivAnswerSheet28);
        answerSheetImage29 = findViewById(R.id.ivAnswerSheet29);
        answerSheetImage30 = findViewById(R.id.ivAnswerSheet30);
        answerSheetImage31 = findViewById(R.id.ivAnswerSheet31);


        // Row panels are LinearLayouts; rows 29 to 31 are also toggled by name in resetViews and
        // hideUnusedRows, so those three fields must stay bound here.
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

        dayNameBox1 = findViewById(R.id.dayNameBox1);
        dayNameBox2 = findViewById(R.id.dayNameBox2);
        dayNameBox3 = findViewById(R.id.dayNameBox3);
        dayNameBox4 = findViewById(R.id.dayNameBox4);
        dayNameBox5 = findViewById(R.id.dayNameBox5);
        dayNameBox6 = findViewById(R.id.dayNameBox6);
        dayNameBox7 = findViewById(R.id.dayNameBox7);
        dayNameBox8 = findViewById(R.id.dayNameBox8);
        dayNameBox9 = findViewById(R.id.dayNameBox9);
        dayNameBox10 = findViewById(R.id.dayNameBox10);
        dayNameBox11 = findViewById(R.id.dayNameBox11);
        dayNameBox12 = findViewById(R.id.dayNameBox12);
        dayNameBox13 = findViewById(R.id.dayNameBox13);
        dayNameBox14 = findViewById(R.id.dayNameBox14);
        dayNameBox15 = findViewById(R.id.dayNameBox15);
        dayNameBox16 = findViewById(R.id.dayNameBox16);
        dayNameBox17 = findViewById(R.id.dayNameBox17);
        dayNameBox18 = findViewById(R.id.dayNameBox18);
        dayNameBox19 = findViewById(R.id.dayNameBox19);
        dayNameBox20 = findViewById(R.id.dayNameBox20);
        dayNameBox21 = findViewById(R.id.dayNameBox21);
        dayNameBox22 = findViewById(R.id.dayNameBox22);
        dayNameBox23 = findViewById(R.id.dayNameBox23);
        dayNameBox24 = findViewById(R.id.dayNameBox24);
        dayNameBox25 = findViewById(R.id.dayNameBox25);
        dayNameBox26 = findViewById(R.id.dayNameBox26);
        dayNameBox27 = findViewById(R.id.dayNameBox27);
        dayNameBox28 = findViewById(R.id.dayNameBox28);
        dayNameBox29 = findViewById(R.id.dayNameBox29);
        dayNameBox30 = findViewById(R.id.dayNameBox30);
        dayNameBox31 = findViewById(R.id.dayNameBox31);

        nextMonthButton = findViewById(R.id.iv_nextMonth);
        previousMonthButton = findViewById(R.id.iv_previousMonth);

        // Lists are filled only after all lookups, so each add stores a bound view; the order of
        // the adds, not the field names, decides which day an index refers to.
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

        classWorkViews.add(classWorkImage1);
        classWorkViews.add(classWorkImage2);
        classWorkViews.add(classWorkImage3);
        classWorkViews.add(classWorkImage4);
        classWorkViews.add(classWorkImage5);
        classWorkViews.add(classWorkImage6);
        classWorkViews.add(classWorkImage7);
        classWorkViews.add(classWorkImage8);
        classWorkViews.add(classWorkImage9);
        classWorkViews.add(classWorkImage10);
        classWorkViews.add(classWorkImage11);
        classWorkViews.add(classWorkImage12);
        classWorkViews.add(classWorkImage13);
        classWorkViews.add(classWorkImage14);
        classWorkViews.add(classWorkImage15);
        classWorkViews.add(classWorkImage16);
        classWorkViews.add(classWorkImage17);
        classWorkViews.add(classWorkImage18);
        classWorkViews.add(classWorkImage19);
        classWorkViews.add(classWorkImage20);
        classWorkViews.add(classWorkImage21);
        classWorkViews.add(classWorkImage22);
        classWorkViews.add(classWorkImage23);
        classWorkViews.add(classWorkImage24);
        classWorkViews.add(classWorkImage25);
        classWorkViews.add(classWorkImage26);
        classWorkViews.add(classWorkImage27);
        classWorkViews.add(classWorkImage28);
        classWorkViews.add(classWorkImage29);
        classWorkViews.add(classWorkImage30);
        classWorkViews.add(classWorkImage31);

        resultViews.add(resultImage1);
        resultViews.add(resultImage2);
        resultViews.add(resultImage3);
        resultViews.add(resultImage4);
        resultViews.add(resultImage5);
        resultViews.add(resultImage6);
        resultViews.add(resultImage7);
        resultViews.add(resultImage8);
        resultViews.add(resultImage9);
        resultViews.add(resultImage10);
        resultViews.add(resultImage11);
        resultViews.add(resultImage12);
        resultViews.add(resultImage13);
        resultViews.add(resultImage14);
        resultViews.add(resultImage15);
        resultViews.add(resultImage16);
        resultViews.add(resultImage17);
        resultViews.add(resultImage18);
        resultViews.add(resultImage19);
        resultViews.add(resultImage20);
        resultViews.add(resultImage21);
        resultViews.add(resultImage22);
        resultViews.add(resultImage23);
        resultViews.add(resultImage24);
        resultViews.add(resultImage25);
        resultViews.add(resultImage26);
        resultViews.add(resultImage27);
        resultViews.add(resultImage28);
        resultViews.add(resultImage29);
        resultViews.add(resultImage30);
        resultViews.add(resultImage31);

        answerSheetViews.add(answerSheetImage1);
        answerSheetViews.add(answerSheetImage2);
        answerSheetViews.add(answerSheetImage3);
        answerSheetViews.add(answerSheetImage4);
        answerSheetViews.add(answerSheetImage5);
        answerSheetViews.add(answerSheetImage6);
        answerSheetViews.add(answerSheetImage7);
        answerSheetViews.add(answerSheetImage8);
        answerSheetViews.add(answerSheetImage9);
        answerSheetViews.add(answerSheetImage10);
        answerSheetViews.add(answerSheetImage11);
        answerSheetViews.add(answerSheetImage12);
        answerSheetViews.add(answerSheetImage13);
        answerSheetViews.add(answerSheetImage14);
        answerSheetViews.add(answerSheetImage15);
        answerSheetViews.add(answerSheetImage16);
        answerSheetViews.add(answerSheetImage17);
        answerSheetViews.add(answerSheetImage18);
        answerSheetViews.add(answerSheetImage19);
        answerSheetViews.add(answerSheetImage20);
        answerSheetViews.add(answerSheetImage21);
        answerSheetViews.add(answerSheetImage22);
        answerSheetViews.add(answerSheetImage23);
        answerSheetViews.add(answerSheetImage24);
        answerSheetViews.add(answerSheetImage25);
        answerSheetViews.add(answerSheetImage26);
        answerSheetViews.add(answerSheetImage27);
        answerSheetViews.add(answerSheetImage28);
        answerSheetViews.add(answerSheetImage29);
        answerSheetViews.add(answerSheetImage30);
        answerSheetViews.add(answerSheetImage31);

        // dayPanels is the list onCreate walks to give each row the click listener.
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

        // dayBoxes is read by onClick, indexed by the digits of the tapped row's id minus one.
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

        // dayNameBoxes is labelled and shown by populateWeekdayNames and hidden as a whole by
        // resetViews.
        dayNameBoxes.add(dayNameBox1);
        dayNameBoxes.add(dayNameBox2);
        dayNameBoxes.add(dayNameBox3);
        dayNameBoxes.add(dayNameBox4);
        dayNameBoxes.add(dayNameBox5);
        dayNameBoxes.add(dayNameBox6);
        dayNameBoxes.add(dayNameBox7);
        dayNameBoxes.add(dayNameBox8);
        dayNameBoxes.add(dayNameBox9);
        dayNameBoxes.add(dayNameBox10);
        dayNameBoxes.add(dayNameBox11);
        dayNameBoxes.add(dayNameBox12);
        dayNameBoxes.add(dayNameBox13);
        dayNameBoxes.add(dayNameBox14);
        dayNameBoxes.add(dayNameBox15);
        dayNameBoxes.add(dayNameBox16);
        dayNameBoxes.add(dayNameBox17);
        dayNameBoxes.add(dayNameBox18);
        dayNameBoxes.add(dayNameBox19);
        dayNameBoxes.add(dayNameBox20);
        dayNameBoxes.add(dayNameBox21);
        dayNameBoxes.add(dayNameBox22);
        dayNameBoxes.add(dayNameBox23);
        dayNameBoxes.add(dayNameBox24);
        dayNameBoxes.add(dayNameBox25);
        dayNameBoxes.add(dayNameBox26);
        dayNameBoxes.add(dayNameBox27);
        dayNameBoxes.add(dayNameBox28);
        dayNameBoxes.add(dayNameBox29);
        dayNameBoxes.add(dayNameBox30);
        dayNameBoxes.add(dayNameBox31);
    }


    /**
     * Returns the screen to a blank month before a load: rows 29 to 31 are made visible again, the
     * title is rewritten, every icon and weekday label is hidden and the seven flag lists are
     * emptied. It reads monthName and selectedYear, so it must follow updateSelectedMonth, and it
     * must precede populateWeekdayNames, hideUnusedRows and loadCalendarData, which show labels,
     * remove rows and append flags on top of this clean state. The annotation silences the lint
     * warning about concatenated text in setText.
     */
    @SuppressLint("SetTextI18n")
    private void resetViews() {
        // Restoring these three rows lets a move from a short month to a longer one show them
        // again; February to March brings back rows 29, 30 and 31 that hideUnusedRows had removed.
        dayPanel29.setVisibility(View.VISIBLE);
        dayPanel30.setVisibility(View.VISIBLE);
        dayPanel31.setVisibility(View.VISIBLE);
        // The title changes before the read starts, so it names the new month even while data is
        // loading or if the read fails.
        monthNameText.setText(AppUtils.toTitleCase(monthName) + " " + selectedYear);
        // Class test and exam icons are hidden field by field; they are the same views held in
        // classTestViews and examViews, so the effect matches the list loops below.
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

        // Each remaining kind is hidden through its list; weekday labels go too, and
        // populateWeekdayNames shows again only the days the month has.
        for (View tmpView : absentViews) tmpView.setVisibility(View.GONE);
        for (View tmpView : presentViews) tmpView.setVisibility(View.GONE);
        for (View tmpView : eventViews) tmpView.setVisibility(View.GONE);
        for (View tmpView : announcementViews) tmpView.setVisibility(View.GONE);
        for (View tmpView : classWorkViews) tmpView.setVisibility(View.GONE);
        for (View tmpView : dayNameBoxes) tmpView.setVisibility(View.GONE);
        for (View tmpView : resultViews) tmpView.setVisibility(View.GONE);
        for (View tmpView : answerSheetViews) tmpView.setVisibility(View.GONE);

        // Emptying the flag lists makes the next onDataChange start at index 0, so its first child
        // lands on day 1 rather than after the previous month's entries.
        examFlags.clear();
        absentPresentFlags.clear();
        eventFlags.clear();
        announcementFlags.clear();
        classWorkFlags.clear();
        resultFlags.clear();
        answerSheetFlags.clear();
    }

    /**
     * Handles a tap on a day row. The row's resource entry name is stripped to digits and dots to
     * get its day number, for example "llDayPanel12" becomes "12" and selects dayBoxes index 11.
     * If that day's label text is not empty, it becomes the day string and the day viewer starts
     * with the class, section, student, month name, day and year; a row whose label is empty does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        String dayNumber = getResources().getResourceEntryName(v.getId());
        // The pattern keeps digits and dots, so a row id needs one run of digits naming its day; a
        // leftover dot, or an id with no digits, would make the Integer.parseInt below throw.
        dayNumber = dayNumber.replaceAll("[^\\d.]", "");
        getResources().getResourceEntryName(v.getId());
        if (!((TextView) dayBoxes.get(Integer.parseInt(dayNumber) - 1)).getText().toString().equals("")) {
            dayNumber = ((TextView) dayBoxes.get(Integer.parseInt(dayNumber) - 1)).getText().toString();
            Intent in = new Intent(this, UniversalMessageDayOnlyViewerActivity.class);
            // The shared AppState flag is raised before startActivity, so it is already set when
            // the next activity starts.
            AppState.openedFromCalendar = true;
            // Extras are looked up by key, so these names, including "Caldar_Day" and "my_Year",
            // must match what the receiving activity reads; the year is put as an int and the rest
            // as strings.
            in.putExtra("Calendar_class", className);
            in.putExtra("Calendar_section", sectionName);
            in.putExtra("Calendar_ID", studentId);
            in.putExtra("Calendar_Month", monthName);
            in.putExtra("Caldar_Day", dayNumber);
            in.putExtra("my_Year", selectedYear);
            startActivity(in);
        }
    }

    /**
     * Sets up the screen and shows the current month. After the layout is inflated and the status
     * bar coloured, the title is set by user role; bindViews must come before the first load
     * sequence, which runs in the same order the arrows use: updateSelectedMonth (first run, so
     * today's month), resetViews, populateWeekdayNames, hideUnusedRows, then loadCalendarData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view);
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, hence the two flag calls first; the method needs API
        // level 21 or above.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));
        // Only the two roles named here change the title; any other role keeps the title the
        // activity already has.
        if (AppState.userRole.equals("r_admin"))
            setTitle("Student Profile");
        if (AppState.userRole.equals("r_parent"))
            setTitle("Calendar");

        bindViews();

        // The return value is not checked here because the first-run branch always reaches return
        // true.
        updateSelectedMonth();
        resetViews();
        populateWeekdayNames();
        hideUnusedRows();
        loadCalendarData();

        // Every row uses this activity as its listener, which routes taps to onClick above; rows
        // removed with GONE by hideUnusedRows cannot be tapped.
        for (View tmpView : dayPanels) tmpView.setOnClickListener(this);

        // Both arrows share one pattern: set the direction, then rerun the reset-and-load sequence
        // only when updateSelectedMonth accepts the move, so a refused move leaves the current
        // month, its icons and its flags untouched.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 makes updateSelectedMonth add one month; from December 2018 this reaches
                // January 2019.
                navigationDirection = 1;
                if (updateSelectedMonth()) {
                    resetViews();
                    populateWeekdayNames();
                    hideUnusedRows();
                    // Each accepted move issues a new read; the request counter makes a late reply
                    // from the previous move drop out instead of drawing over this month.
                    loadCalendarData();
                }
            }
        });
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 makes updateSelectedMonth subtract one month; from April 2018 this is refused
                // and only a toast appears.
                navigationDirection = 2;
                if (updateSelectedMonth()) {
                    resetViews();
                    populateWeekdayNames();
                    hideUnusedRows();
                    loadCalendarData();
                }
            }
        });
    }
}
