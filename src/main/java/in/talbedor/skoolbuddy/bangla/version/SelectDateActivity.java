/*
 * Builds three spinners for year, month and day, each set up from AppState and writing back to it
 * when an item is selected, with a text view echoing the chosen date. populateDays rebuilds the
 * day list for a 0-based month of AppState.selectedYear, clamps the stored day into it, selects
 * that day and refreshes the text. onCreate calls it once with selectedMonth - 1, and the month
 * listener calls it with the chosen position. The back button only closes the screen, since every
 * selection is already stored.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
 * Lets the user choose a date. The year is stored in AppState.selectedYear, the month
 * (1-based) in selectedMonth, and the day in selectedDay. Changes take effect immediately; nothing is
 * returned to the caller.
 */
public class SelectDateActivity extends AppCompatActivity {

    TextView currentDateView;
    Button backButton;
    /**
     * Each spinner's items are plain strings, and the listeners turn the chosen position or text
     * back into the numbers kept in AppState.
     */
    Spinner yearSpinner, monthSpinner, daySpinner;

    private void updateDateDisplay() {
        // Shows day/month/year. For example, selectedDay 5, selectedMonth 3 and selectedYear 2018 show
        // "5/3/2018".
        currentDateView.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
    }

    /**
     * month is a Calendar month, 0 for January up to 11 for December. Callers pass either
     * selectedMonth - 1 or the month spinner's position.
     */
    private void populateDays(int month) {
        Calendar mycal = Calendar.getInstance();
        mycal.set(Calendar.YEAR, AppState.selectedYear);
        mycal.set(Calendar.MONTH, month);
        // Day 1 is set before the length is asked for, so a calendar still on, say, the 31st
        // cannot roll into the next month when the month is changed.
        mycal.set(Calendar.DAY_OF_MONTH, 1);

        // For month 1 (February) in 2020 this gives 29, so the list holds "1" to "29".
        int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<String> daysNumber = new ArrayList<String>();
        for (int i = 1; i <= daysInMonth; i++) {
            daysNumber.add(String.valueOf(i));
        }

        ArrayAdapter<String> listAdapterDays = new ArrayAdapter<String>(
                SelectDateActivity.this, R.layout.spinner_item, daysNumber);
        listAdapterDays.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        daySpinner.setAdapter(listAdapterDays);
        // A stored day beyond the new month's length, such as 31 in a 30-day month, becomes its
        // last day.
        AppState.selectedDay = Math.min(Math.max(AppState.selectedDay, 1), daysInMonth);
        // Spinner positions start at 0, so day 1 is position 0.
        daySpinner.setSelection(AppState.selectedDay - 1);
        updateDateDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));

        Window window = this.getWindow();

        // The translucent-status flag is cleared and the draw-system-bar-backgrounds flag set
        // because setStatusBarColor takes effect only under those window flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));

        // Initialization

        currentDateView = (TextView) findViewById(R.id.currentDate);
        backButton = (Button) findViewById(R.id.btn_back);
        yearSpinner = (Spinner) findViewById(R.id.spinner_year);
        monthSpinner = (Spinner) findViewById(R.id.spinner_month);
        daySpinner = (Spinner) findViewById(R.id.spinner_day);

        // Year Spinner
        List<String> yearNumber = new ArrayList<String>();
        // Years from 2017 to this year are offered.
        for (int year = 2017; year <= Math.max(Calendar.getInstance().get(Calendar.YEAR), 2019); year++) {
            yearNumber.add(String.valueOf(year));
        }

        // The list runs from 2017 up to the later of the current year and 2019. For example, it
        // holds 2017 to 2019 in 2018, and 2017 to 2025 in 2025.
        ArrayAdapter<String> listAdapterYear = new ArrayAdapter<String>(
                SelectDateActivity.this, R.layout.spinner_item, yearNumber);
        listAdapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        yearSpinner.setAdapter(listAdapterYear);
        // The stored year is located by its text. getPosition returns -1 when that year is not in
        // the list.
        yearSpinner.setSelection(listAdapterYear.getPosition(String.valueOf(AppState.selectedYear)));

        // Month Spinner
        List<String> monthNumber = new ArrayList<String>();
        monthNumber.add("January");
        monthNumber.add("February");
        monthNumber.add("March");
        monthNumber.add("April");
        monthNumber.add("May");
        monthNumber.add("June");
        monthNumber.add("July");
        monthNumber.add("August");
        monthNumber.add("September");
        monthNumber.add("October");
        monthNumber.add("November");
        monthNumber.add("December");

        ArrayAdapter<String> listAdapterMonth = new ArrayAdapter<String>(
                SelectDateActivity.this, R.layout.spinner_item, monthNumber);
        listAdapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        monthSpinner.setAdapter(listAdapterMonth);

        // The month is matched by text, so the string produced from AppUtils must exactly equal
        // an entry spelled as in the list above, e.g. "March".
        monthSpinner.setSelection(listAdapterMonth.getPosition(String.valueOf(AppUtils.toTitleCase(AppUtils.monthName(AppState.selectedMonth)))));


        // Converts the 1-based month to Calendar's 0-based form. For example, selectedMonth 3
        // (March) becomes 2.
        populateDays(AppState.selectedMonth - 1);

        // Spinner Events
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                String selectedItem = (String) parentView.getItemAtPosition(position);
                // The items are the year strings built in onCreate, so parsing yields the year
                // itself.
                AppState.selectedYear = Integer.parseInt(selectedItem);

                updateDateDisplay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                updateDateDisplay();
            }

        });


        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                String selectedItem = (String) parentView.getItemAtPosition(position);
                // Position 0 is January, so adding 1 gives the 1-based month kept in AppState,
                // while populateDays takes the raw 0-based position.
                AppState.selectedMonth = position + 1;
                populateDays(position);
                updateDateDisplay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                updateDateDisplay();
            }

        });

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // Position 0 holds "1", so the stored day is the position plus 1.
                AppState.selectedDay = position + 1;
                updateDateDisplay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                updateDateDisplay();
            }

        });

        // Button Events
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing needs saving first, because each spinner has already written its value
                // to AppState.
                finish();
            }
        });

    }

}
