/*
 * Lets the user pick a year, month and day from three spinners and mirrors every change into
 * AppState and a day/month/year label. onCreateView reads today's date, fills the year and month
 * spinners and calls populateDays to build the day list for the stored month, and only then
 * attaches listeners. Each listener stores its part of the date and refreshes the label, and the
 * month listener also rebuilds the day list. The back button pushes one of three screens, and
 * onPause clears AppState.staffStatusActive and restores the user title.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks one date with year, month and day spinners, writing straight into AppState:
 * selectedYear holds the year, selectedMonth the month (1–12) and selectedDay the day.
 * AppState.datePickerTarget chooses which screen the back button opens.
 */
public final class DatePickerFragment extends Fragment {

    Spinner yearSpinner;
    Spinner monthSpinner;
    Spinner daySpinner;
    Button backButton;

    TextView currentDateView;
    TextView calendarDayView;

    /**
     * Today's date, filled in by onCreateView; currentMonth is 1–12 because Calendar.MONTH is
     * incremented once, and currentDay is the fallback day in populateDays.
     */
    int currentYear = 0;
    int currentMonth = 0;
    int currentDay = 0;


    /**
     * Formats the stored date without leading zeros, so day 5 of month 3 shows as "5/3/" followed
     * by the year.
     */
    private void showSelectedDate() {
        String selectedDate = String.valueOf(AppState.selectedDay)
                + "/" + String.valueOf(AppState.selectedMonth)
                + "/" + String.valueOf(AppState.selectedYear);

        currentDateView.setText(selectedDate);
    }

    /**
     * month goes to Calendar.set, which treats it as zero-based, so 1 means February. The year
     * comes from AppState.selectedYear.
     */
    private void populateDays(int month) {

        int selectedMonth = month;
        int selectedYear = AppState.selectedYear;

        // The calendar starts at the current moment; setting the year, the month and day 1 moves
        // it to the first of the chosen month, so getActualMaximum reads that month's length, such
        // as 29 for February in a leap year.
        Calendar mycal = Calendar.getInstance();
        mycal.set(selectedYear, selectedMonth, 1);

        // Get number of days in that month.
        int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Labels run from "1" to the month's length, so spinner position p stands for day p + 1.
        List<String> daysList = new ArrayList<>();

        for (int i=1; i <= daysInMonth; i++) {
            daysList.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapterDay = new ArrayAdapter<>(getContext(), R.layout.spinner_item, daysList);
        adapterDay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(adapterDay);
        // Keeps the stored day but clamps it to the month, falling back to today's day when none
        // is stored. A stored 31 becomes 30 when April (month 3) loads, the spinner moves to
        // position 29, and AppState is corrected to match.
        int selectedDay = Math.min(AppState.selectedDay > 0 ? AppState.selectedDay : currentDay, daysInMonth);
        AppState.selectedDay = selectedDay;
        daySpinner.setSelection(selectedDay - 1);

        showSelectedDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_date_picker, container, false);

        currentDateView = view.findViewById(R.id.currentDate);
        backButton = view.findViewById(R.id.btn_back);

        yearSpinner = view.findViewById(R.id.spinner_year);
        monthSpinner = view.findViewById(R.id.spinner_month);
        daySpinner = view.findViewById(R.id.spinner_day);

        calendarDayView = view.findViewById(R.id.txt_calendar_day);

        // --- Get the current date ---
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, and the increment brings currentMonth into the 1–12 range
        // used for selectedMonth.
        currentMonth++;
        currentDay = calendar.get(Calendar.DATE);
        // The day starts at today, as the year and month do.
        AppState.selectedDay = currentDay;

        // Year Spinner
        List<String> yearList = new ArrayList<>();
        // The list always covers 2017 to 2019 and grows to reach the current year when that is
        // later, so any current year from 2017 onward can be selected below.
        for (int year = 2017; year <= Math.max(currentYear, 2019); year++) {
            yearList.add(String.valueOf(year));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, yearList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(arrayAdapter);
        // Only the spinner position is set here; AppState.selectedYear is written only by the year
        // listener below.
        yearSpinner.setSelection(arrayAdapter.getPosition(String.valueOf(currentYear)));

        // Month Spinner
        List<String> monthList = new ArrayList<>();
        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, monthList);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(arrayAdapter1);
        // The month is matched by its title-cased name rather than by index, so the selected
        // position is wherever that name sits in monthList.
        String strMonthName = AppUtils.toTitleCase(AppUtils.monthName(currentMonth));
        monthSpinner.setSelection(arrayAdapter1.getPosition(String.valueOf(strMonthName)));

        // Day Spinner
        populateDays(AppState.selectedMonth - 1);

        // For target 3 only the year and month stay visible; INVISIBLE keeps the hidden views'
        // space in the layout, unlike GONE.
        if (AppState.datePickerTarget == 3) // Staff Summary
        {
            backButton.setText(getString(R.string.view_summary));

            calendarDayView.setVisibility(View.INVISIBLE);
            daySpinner.setVisibility(View.INVISIBLE);
        }

        // --- Event handlers ---
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item text is the year itself, so parsing it gives the stored year directly;
                // the day list is not rebuilt here.
                AppState.selectedYear = Integer.parseInt((String)parent.getItemAtPosition(position));

                showSelectedDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showSelectedDate();
            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is January, so position + 1 stores the 1–12 month, while the
                // unshifted position goes to populateDays for Calendar's zero-based months; March
                // at position 2 stores 3 and builds 31 days.
                AppState.selectedMonth = position + 1;
                populateDays(position);

                showSelectedDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showSelectedDate();
            }
        });

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppState.selectedDay = position + 1;

                showSelectedDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showSelectedDate();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three separate checks on datePickerTarget: 1 opens the attendance summary, 2 opens the
                // date range screen and 3 opens the staff summary.
                if (AppState.datePickerTarget == 1)
                {
                    // Each screen is added on top of this one in fragmentlayout_for_fragment_admin
                    // and put on the back stack, so pressing back returns to the picker; any other
                    // target value leaves the button doing nothing.
                    AttendanceStatusFragment fragment = new AttendanceStatusFragment();

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.fragmentlayout_for_fragment_admin , fragment, "AdminStatusReport");
                    ft.addToBackStack(null);
                    ft.commit();
                }

                if (AppState.datePickerTarget == 2)
                {
                    StudentSummaryDateRangeFragment fragment = new StudentSummaryDateRangeFragment();

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.fragmentlayout_for_fragment_admin, fragment, "AdminSelectDateRange");
                    ft.addToBackStack(null);
                    ft.commit();
                }

                if (AppState.datePickerTarget == 3) // Staff Summary
                {
                    StaffSummaryFragment fragment = new StaffSummaryFragment();

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.fragmentlayout_for_fragment_admin, fragment, "stuff summery");
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });

        // Return the view.
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        AppState.staffStatusActive = false;

        AppUtils.showUserTitle(getActivity());
    }
}
