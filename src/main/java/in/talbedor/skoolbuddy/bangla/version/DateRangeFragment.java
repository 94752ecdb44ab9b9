/*
 * Collects a start and end date, checks them and turns them into stored Date objects and integer
 * keys before UniversalMessageFragment opens. Tapping either image records which view should
 * receive the pick in dateTarget, saves the other view's text in a static field and opens
 * SelectDateActivity; onResume then copies the AppState date into the chosen view and restores the
 * saved one. The view button validates with isDateRangeValid, swaps the dates if they are out of
 * order, and fills AppState.startDate, endDate, rangeStartKey and rangeEndKey. It then either
 * opens the message screen at once or, when AppState.resendMode is 1, first loads sections through
 * SectionKeyListener and SectionValueListener, which track their progress in loadedCount.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for choosing a start and end date. A date picked in SelectDateActivity comes back through
 * AppState.selectedDay (day), selectedMonth (month) and selectedYear (year), and dateTarget decides
 * which of the two views receives it.
 */
public final class DateRangeFragment extends Fragment {

    // Which date view the picked date goes to: 1 = start, 2 = end.
    static int dateTarget = 0;
    /**
     * Static so the text outlives this instance while SelectDateActivity is in front; each holds
     * the view that is not being edited, written by the image handlers and read back in onResume.
     */
    static String savedStartDate = "";
    static String savedEndDate = "";

    ImageView startImage;
    ImageView endImage;
    TextView startDateView;
    TextView endDateView;
    Button viewButton;
    ProgressBar progressBar;

    int currentYear = 0;
    int currentMonth = 0;
    int currentDay = 0;

    /**
     * Shared counter for SectionValueListener: each finished class adds one, and the listener
     * whose increment makes it equal the class count opens the next screen.
     */
    long loadedCount = 0;


    /**
     * Parses both view texts and today's date with the same dd/MM/yyyy pattern. Formatting and
     * reparsing today drops the time of day, so a range ending today passes and one ending
     * tomorrow fails with a toast. The order of start and end is not checked here.
     */
    private boolean isDateRangeValid() {
        String startDateString = startDateView.getText().toString().trim();
        String endDateString = endDateView.getText().toString().trim();

        Date today = null;
        Date startDate = null;
        Date endDate = null;

        // Accepts the single-digit day and month fields that onCreateView and onResume write,
        // because SimpleDateFormat's numeric fields parse fewer digits than the pattern shows.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        try {
            String dateString = formatter.format(new Date());
            today = formatter.parse(dateString);
            startDate = formatter.parse(startDateString);
            endDate = formatter.parse(endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if ((startDate.compareTo(today) > 0) || (endDate.compareTo(today) > 0)) {
            Toast.makeText(getContext(), "Invalid range...", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_common__announcement_d1__select__date, container, false);

        startImage = view.findViewById(R.id.imgStart);
        endImage = view.findViewById(R.id.imgEnd);

        startDateView = view.findViewById(R.id.startDate);
        endDateView = view.findViewById(R.id.endDate);
        viewButton = view.findViewById(R.id.btn_View);
        progressBar = view.findViewById(R.id.progressBar);

        AppUtils.hideProgress(progressBar, getActivity());

        // --- Initialize date ---
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentMonth++;
        currentDay = calendar.get(Calendar.DATE);

        // Cleared on each new view; the image handlers set it to 1 or 2 just before opening
        // SelectDateActivity.
        dateTarget = 0;

        // All three fields at zero counts as nothing picked yet; today then appears in both views
        // and is written to AppState so later screens read a real date.
        if ((AppState.selectedDay == 0)
                && (AppState.selectedMonth == 0)
                && (AppState.selectedYear == 0)) {

            startDateView.setText(currentDay + "/" + currentMonth + "/" + currentYear);
            endDateView.setText(currentDay + "/" + currentMonth + "/" + currentYear);
            // Set the saved dates to current.
            AppState.selectedDay = currentDay;
            AppState.selectedMonth = currentMonth;
            AppState.selectedYear = currentYear;
        } else {
            // A date was chosen earlier, so both views show that date.
            startDateView.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            endDateView.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
        }

        if (dateTarget == 1) {
            startDateView.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            endDateView.setText(savedEndDate);
        }

        if (dateTarget == 2) {
            endDateView.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            startDateView.setText(savedStartDate);
        }

        // --- Event handlers ---
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // datePickerTarget 2 tells DatePickerFragment's back button to open StudentSummaryDateRangeFragment.
                AppState.datePickerTarget = 2;
                dateTarget = 1;

                // onResume overwrites the start view from AppState and puts this saved text back
                // into the end view.
                savedEndDate = endDateView.getText().toString().trim();

                Intent mIntent = new Intent(getContext(), SelectDateActivity.class);
                startActivity(mIntent);
            }
        });

        endImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start handler with the roles reversed: dateTarget 2 marks the end
                // view, and the start text is kept.
                AppState.datePickerTarget = 2;
                dateTarget = 2;

                savedStartDate = startDateView.getText().toString().trim();

                Intent mIntent = new Intent(getContext(), SelectDateActivity.class);
                startActivity(mIntent);
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDateRangeValid rejects only future dates; a reversed order is handled below by
                // swapping rather than rejecting.
                if (isDateRangeValid()) {
                    String startDateString = startDateView.getText().toString().trim();
                    String endDateString = endDateView.getText().toString().trim();

                    // Check which date comes first.
                    Date startDate = null;
                    Date endDate = null;

                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

                    try {
                        startDate = formatter.parse(startDateString);
                        endDate = formatter.parse(endDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A start on or after the end swaps the two and rewrites the views as
                    // zero-padded dd/MM/yyyy text, so a start on the 10th and an end on the 3rd of
                    // one month become the 3rd and the 10th. Equal dates also enter this branch,
                    // where the only change is the padding.
                    if (startDate.compareTo(endDate) >= 0) {
                        String temp = (DateFormat.format("dd", endDate)
                                + "/" + DateFormat.format("MM", endDate)
                                + "/" + DateFormat.format("yyyy", endDate));

                        String temp1 = (DateFormat.format("dd", startDate)
                                + "/" + DateFormat.format("MM", startDate)
                                + "/" + DateFormat.format("yyyy", startDate));

                        startDateView.setText(temp);
                        endDateView.setText(temp1);

                        Date temp2 = endDate;
                        endDate = startDate;
                        startDate = temp2;
                    }

                    // From here startDate is never after endDate, and AppState holds both as Date
                    // values at midnight, since the pattern carries no time.
                    AppState.startDate = startDate;
                    AppState.endDate = endDate;

                    ArrayList<Date> dates = new ArrayList<>();

                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();

                    cal1.setTime(startDate);
                    cal2.setTime(endDate);

                    dates.clear();

                    // Steps one day at a time until cal1 passes cal2, so both ends are included;
                    // equal dates give one entry, and a range from the 3rd to the 5th gives three.
                    while (cal1.after(cal2) == false) {
                        dates.add(cal1.getTime());
                        cal1.add(Calendar.DATE, 1);
                    }

                    for (Date allDate : dates) {
                        Calendar tempCalendar = Calendar.getInstance();
                        tempCalendar.setTime(allDate);

                        int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
                        int monthInt = tempCalendar.get(Calendar.MONTH);
                        monthInt++;
                        int year = tempCalendar.get(Calendar.YEAR);

                        String monthString = "";
                        switch (monthInt) {
                            case 1:
                                monthString = "january";
                                break;
                            case 2:
                                monthString = "february";
                                break;
                            case 3:
                                monthString = "march";
                                break;
                            case 4:
                                monthString = "april";
                                break;
                            case 5:
                                monthString = "may";
                                break;
                            case 6:
                                monthString = "june";
                                break;
                            case 7:
                                monthString = "july";
                                break;
                            case 8:
                                monthString = "august";
                                break;
                            case 9:
                                monthString = "september";
                                break;
                            case 10:
                                monthString = "october";
                                break;
                            case 11:
                                monthString = "november";
                                break;
                            case 12:
                                monthString = "december";
                                break;
                        }
                        monthString += String.valueOf(year);

                        String.valueOf(day);
                    }

                    // Read after the possible swap, so these strings keep the same
                    // start-before-end order as the Date objects.
                    String startDateNumber = startDateView.getText().toString();
                    String endDateNumber = endDateView.getText().toString();

                    // Save the start date number (as yyyyMMdd).
                    int startMonth = 0;
                    int startDay = 0;
                    int startYear = 0;
                    {
                        // Splits the text at the first slash for the day and at the next slash for
                        // the month, and keeps the rest as the year; leading zeros are present
                        // only when the swap rewrote the text.
                        int index = startDateNumber.indexOf('/');
                        String tempStringStart = "";
                        tempStringStart = startDateNumber.substring(0, index);
                        startDateNumber = startDateNumber.substring(index + 1);

                        if (tempStringStart.length() == 1) {
                            tempStringStart = "0" + tempStringStart;
                        }
                        startDay = Integer.parseInt(tempStringStart);

                        index = startDateNumber.indexOf('/');
                        tempStringStart = startDateNumber.substring(0, index);
                        if (tempStringStart.length() == 1) {
                            tempStringStart = "0" + tempStringStart;
                        }
                        startMonth = Integer.parseInt(tempStringStart);

                        tempStringStart = startDateNumber.substring(index + 1);
                        startYear = Integer.parseInt(tempStringStart);

                        // Packs the date as year * 10000 + month * 100 + day, so day 7 of month 4
                        // adds 407 to the year times 10000. With two digits each for month and
                        // day, comparing keys as integers orders them the same way as the dates.
                        AppState.rangeStartKey = startDay + (startMonth * 100) + (startYear * 10000);
                    }

                    // Save the end date number (as yyyyMMdd).
                    int endMonth = 0;
                    int endDay = 0;
                    int endYear = 0;
                    {
                        // The same three-part split, applied to the end text.
                        int index = endDateNumber.indexOf('/');
                        String tempStringStart = "";
                        tempStringStart = endDateNumber.substring(0, index);
                        endDateNumber = endDateNumber.substring(index + 1);

                        if (tempStringStart.length() == 1) {
                            tempStringStart = "0" + tempStringStart;
                        }
                        endDay = Integer.parseInt(tempStringStart);

                        index = endDateNumber.indexOf('/');
                        tempStringStart = endDateNumber.substring(0, index);
                        if (tempStringStart.length() == 1) {
                            tempStringStart = "0" + tempStringStart;
                        }
                        endMonth = Integer.parseInt(tempStringStart);

                        tempStringStart = endDateNumber.substring(index + 1);
                        endYear = Integer.parseInt(tempStringStart);

                        // Same packing for the end date, stored in rangeEndKey.
                        AppState.rangeEndKey = endDay + (endMonth * 100) + (endYear * 10000);
                    }

                    // When resendMode is 1, the section list is loaded first and
                    // SectionValueListener opens UniversalMessageFragment after the last section
                    // arrives. Otherwise the fragment opens at once.
                    if (AppState.resendMode == 1) {
                        // The progress bar is shown only while the fragment is attached; the
                        // section listeners hide it again on completion or failure.
                        Context mContext = getContext();
                        if (mContext != null) {
                            AppUtils.showProgress(progressBar, getActivity());
                        }

                        // Both lists are emptied first so a second press does not keep keys and
                        // names from an earlier load.
                        AppState.allClassKeys.clear();
                        AppState.allSectionNames.clear();

                        // Go through all the sections.
                        SectionKeyListener listener = new SectionKeyListener(DateRangeFragment.this);

                        // A single read of section_list; the listener holds this fragment so its
                        // callbacks can reach progressBar, loadedCount and the fragment manager.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list")
                                .addListenerForSingleValueEvent(listener);
                    }
                    else {
                        // Added on top of this screen with a back stack entry, so pressing back
                        // returns to the range screen.
                        UniversalMessageFragment fragment = new UniversalMessageFragment();

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragmentlayout_for_fragment_admin, fragment, "UView");
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            }
        });

        // Return the view.
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the progress bar when leaving, so it does not stay visible while a section load is
        // still pending.
        AppUtils.hideProgress(progressBar, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on return from SelectDateActivity: the picked date in AppState goes into the view
        // named by dateTarget, and the other view gets its saved text back. With dateTarget 0
        // neither view changes.
        if (dateTarget == 1) {
            startDateView.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            endDateView.setText(savedEndDate);
        }

        if (dateTarget == 2) {
            endDateView.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            startDateView.setText(savedStartDate);
        }
    }
}
