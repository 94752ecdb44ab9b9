/*
 * Lets the user choose a clock time with three spinners, hour 01 to 12, minute 00 to 59 and AM or
 * PM, and publishes each choice to static fields of AppState. onCreate fills the spinners, using
 * populateMinutes for the minutes, then attaches listeners that copy the chosen label into
 * AppState.hourText, minuteText and meridiem. The back button only finishes the activity, so the
 * time is read from AppState, which keeps the last selection.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class Time_Picker_Activity extends AppCompatActivity {

    Spinner hourSpinner, minuteSpinner, periodSpinner;
    Button backButton;


    /**
     * Builds the 60 minute labels, zero-padding single digits so 5 becomes "05" and 42 stays "42".
     * It sets minuteSpinner's adapter, so it must run after that view has been looked up.
     */
    private void populateMinutes() {
        List<String> span = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            String k;
            if (i < 10) {
                k = "0" + i;
                span.add(String.valueOf(k));
            }
            else{
                span.add(String.valueOf(i));
            }

        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, span);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minuteSpinner.setAdapter(spinnerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time__picker_);


        hourSpinner = (Spinner) findViewById(R.id.spinner_hour);
        minuteSpinner = (Spinner) findViewById(R.id.spinner_minute);
        periodSpinner  =(Spinner) findViewById(R.id.spinner_period);
        backButton = (Button) findViewById(R.id.btn_back);

        List<String> hourList = new ArrayList<>();
        // Hours run from 1 to 12 with the same padding, giving "01" through "12".
        for (int i = 1; i <= 12; i++) {
            String j;
            if (i < 10) {
                j = "0" + i;
                hourList.add(String.valueOf(j));
            }
            else{
                hourList.add(String.valueOf(i));
            }
        }
        ArrayAdapter<String> hourSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item , hourList);
        hourSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hourSpinner.setAdapter(hourSpinnerAdapter);

        //minute
        populateMinutes();

        //period
        List<String> periodList = new ArrayList<>();
        periodList.add("AM");
        periodList.add("PM");
        ArrayAdapter<String> periodSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item , periodList);
        periodSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodSpinnerAdapter);

        // Leaving needs no save step, because each selection was already copied to AppState when
        // it was made.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Spinners report their initial selection once laid out, so AppState receives "01", "00"
        // and "AM" even if the user changes nothing.
        hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the label itself, such as "07", not its position.
                AppState.hourText = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        minuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppState.minuteText = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppState.meridiem = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
