/*
 * Builds an attendance summary with one row per day from AppState.startDate to AppState.endDate
 * inclusive. onCreateView shows progress, prints the date range and calls loadAttendanceSummaries,
 * which sets totalDays and starts one single-value read per day through loadDaySummary. Each
 * response increments loadedDays; when it holds both totals, addSummaryRow appends a row of date,
 * class and section, present over total and percentage, in the order responses arrive. Whichever
 * path handles the response that makes loadedDays equal totalDays hides the progress bar, and
 * onPause also hides it while the fragment is attached.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class StudentSummaryFragment extends Fragment {
    ProgressBar progressBar;
    String className = "";
    String sectionName = "";

    /**
     * These defaults are replaced from AppState in onCreateView.
     */
    int selectedYear = 2017;

    int selectedMonth = 1;

    int selectedDay = 1;

    String selectedMonthName = "";

    LinearLayout summaryLayout;

    TextView dateRangeText;

    /**
     * Number of dates requested, the target loadedDays must reach before progress is hidden.
     */
    int totalDays;

    /**
     * Responses received so far, counted whether or not the day had totals.
     */
    int loadedDays;

    private void loadAttendanceSummaries() {
        List<Date> dateList = new ArrayList<>();
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        calendarStart.setTime(AppState.startDate);
        calendarEnd.setTime(AppState.endDate);
        dateList.clear();
        // Walks day by day with Calendar.add, which rolls into the next month or year. A start two
        // days before a month's end and an end on the 2nd of the next month gives 4 dates. A start
        // after the end gives none and totalDays 0, so no read ever hides progress.
        while (!calendarStart.after(calendarEnd)) {
            dateList.add(calendarStart.getTime());
            calendarStart.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Both counters are set before any read is started, so each callback compares against the
        // full count.
        loadedDays = 0;
        totalDays = dateList.size();
        for (Date date : dateList) {
            loadDaySummary(date);
        }
    }

    /**
     * Appends one row of four equal-weight cells to summaryLayout and, if this response completed
     * the count, hides progress.
     */
    private void addSummaryRow(String className, String sectionName, long presentCount, long absentCount, Date date) {
        LinearLayout list_item = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 5);
        list_item.setLayoutParams(layoutParams);
        list_item.setOrientation(LinearLayout.HORIZONTAL);
        list_item.setBackgroundResource(R.color.white);
        LinearLayout listSub01 = new LinearLayout(getContext());
        listSub01.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        listSub01.setBackgroundResource(R.color.toggleon);
        LinearLayout listSub02 = new LinearLayout(getContext());
        listSub02.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        listSub02.setBackgroundResource(R.color.daylayoutcolor);
        LinearLayout listSub03 = new LinearLayout(getContext());
        listSub03.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        listSub03.setBackgroundResource(R.color.actionbarcolor);
        LinearLayout listSub04 = new LinearLayout(getContext());
        listSub04.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        listSub04.setBackgroundResource(R.color.daylayoutcolor);
        TextView textView1 = new TextView(getContext());
        TextView textView2 = new TextView(getContext());
        TextView textView3 = new TextView(getContext());
        TextView textView4 = new TextView(getContext());
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        // Calendar.MONTH is zero-based, so 1 is added: March, stored as 2, prints as 3 in the
        // day/month/year string.
        String dateStr = String.valueOf(calendarDate.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(calendarDate.get(Calendar.MONTH) + 1) + "/" + String.valueOf(calendarDate.get(Calendar.YEAR));
        textView1.setText(dateStr);
        textView2.setText(className + sectionName);
        // Shows present over the total of both counts; for example, 18 present and 2 absent gives
        // 18/20.
        String presentAbsentStr = String.valueOf(presentCount) + "/" + String.valueOf(presentCount + absentCount);
        textView3.setText(presentAbsentStr);
        // No records gives 0, nobody absent gives 100
        double percentage = 100;
        if (absentCount != 0 || presentCount != 0) {
            if (absentCount != 0) {
                // Continuing the example, 100 * 18 / 20 gives 90, shown below as 90.00.
                percentage = presentCount == 0 ? 0 : 100 * ((double) presentCount / (double) (presentCount + absentCount));
            }
        } else {
            percentage = 0;
        }

        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        textView4.setText(String.format("%.2f", percentage));

        listSub01.addView(textView1);
        listSub02.addView(textView2);
        listSub03.addView(textView3);
        listSub04.addView(textView4);

        list_item.addView(listSub01);
        list_item.addView(listSub02);
        list_item.addView(listSub03);
        list_item.addView(listSub04);
        summaryLayout.addView(list_item);
        // Only a response that both brings loadedDays up to totalDays and adds a row hides
        // progress here. If the last day to answer has no totals, onDataChange hides it instead.
        if (getContext() != null && loadedDays == totalDays) {
            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        }
    }

    private void loadDaySummary(Date date) {
        // Each loop leaves the field holding the list's last entry, so every day's read uses the
        // last class and the last section; an empty list leaves the field's previous value.
        for (String className : AppState.classList) {
            this.className = className;
        }

        for (String sectionName : AppState.sectionList) {
            this.sectionName = sectionName;
        }

        DatabaseReference database = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName).child("attendance register");

        String monthName = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int monthInt = calendar.get(Calendar.MONTH);
        // Calendar.MONTH runs from 0 to 11, so 1 is added to match the 1 to 12 cases below.
        monthInt += 1;

        switch (monthInt) {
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
        }

        Calendar calendarNew = Calendar.getInstance();
        calendarNew.setTime(date);

        // The path is the lowercase month name joined to the year, then the unpadded day of month,
        // then class and section. For example, the 5th of March uses march plus the year, then 5.
        // Inside the callback, className and sectionName refer to the fields and are read when the
        // response arrives.
        database.child(monthName + String.valueOf(calendarNew.get(Calendar.YEAR)))
                .child(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))).child(className).child(sectionName).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Every answered read counts here, with or without totals. onCancelled does not
                // count, so a cancelled read keeps loadedDays below totalDays and leaves progress
                // to onPause.
                loadedDays++;
                if (dataSnapshot.hasChild("total present") && dataSnapshot.hasChild("total absent") ) {
                    // The casts assume both totals are stored as whole numbers, which Firebase
                    // returns as Long.
                    long presentCount = (long) dataSnapshot.child("total present").getValue();
                    long absentCount = (long) dataSnapshot.child("total absent").getValue();

                    // Without a context the row is skipped, since addSummaryRow builds views from
                    // getContext().
                    if (getContext() != null) {
                        addSummaryRow(className, sectionName, presentCount, absentCount, date);
                    }
                } else if (getContext() != null && loadedDays == totalDays) {
                    AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin__summery_d1__select__display_summey, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        // Progress stays shown until the final day's response or onPause hides it.
        AppUtils.showProgress(progressBar, Objects.requireNonNull(getActivity()));
        summaryLayout = view.findViewById(R.id.motherLayout3);
        dateRangeText = view.findViewById(R.id.textView3);

        Calendar date = Calendar.getInstance();

        selectedYear = AppState.selectedYear;
        selectedMonth = AppState.selectedMonth;
        selectedDay = AppState.selectedDay;

        // Maps the month number to its lowercase name; a value outside 1 to 12 leaves the previous
        // name.
        switch (selectedMonth) {
            case 1:
                selectedMonthName = "january";
                break;
            case 2:
                selectedMonthName = "february";
                break;
            case 3:
                selectedMonthName = "march";
                break;
            case 4:
                selectedMonthName = "april";
                break;
            case 5:
                selectedMonthName = "may";
                break;
            case 6:
                selectedMonthName = "june";
                break;
            case 7:
                selectedMonthName = "july";
                break;
            case 8:
                selectedMonthName = "august";
                break;
            case 9:
                selectedMonthName = "september";
                break;
            case 10:
                selectedMonthName = "october";
                break;
            case 11:
                selectedMonthName = "november";
                break;
            case 12:
                selectedMonthName = "december";
                break;
            default:
                break;
        }

        if (getContext() != null) {
            String startDateString;
            startDateString = "";

            Calendar calendarStartDate = Calendar.getInstance();
            calendarStartDate.setTime(AppState.startDate);
            // Formats the range as day/month/year - day/month/year, with months shifted to 1 to
            // 12.
            startDateString = String.valueOf(calendarStartDate.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(calendarStartDate.get(Calendar.MONTH) + 1) + "/" + String.valueOf(calendarStartDate.get(Calendar.YEAR));

            Calendar calendarEndDate = Calendar.getInstance();
            calendarEndDate.setTime(AppState.endDate);
            startDateString = startDateString + " - " + String.valueOf(calendarEndDate.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(calendarEndDate.get(Calendar.MONTH) + 1) + "/" + String.valueOf(calendarEndDate.get(Calendar.YEAR));
            dateRangeText.setText(startDateString);
        }
        // Must run after summaryLayout and progressBar are assigned, since the read callbacks use
        // both.
        loadAttendanceSummaries();
        return view;
    }

    /**
     * Hides progress on leaving, since it may still be shown if the day count never completed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        }
    }
}
