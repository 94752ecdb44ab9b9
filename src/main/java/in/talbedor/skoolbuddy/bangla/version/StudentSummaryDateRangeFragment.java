/*
 * Lets the user choose a start and an end date, checks and orders them, stores them in
 * AppState.startDate and AppState.endDate, and then opens StudentSummarySelectClassFragment. Each
 * calendar icon starts SelectDateActivity, but first the click saves the other field's text and
 * sets the static pickerTarget. On return, onResume, or onCreateView if the view was rebuilt, puts
 * the date from AppState.selectedDay, selectedMonth and selectedYear into the picked field and
 * restores the other one. The statics outlive this instance, so a new instance of the screen picks
 * up the last picker state.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class StudentSummaryDateRangeFragment extends Fragment {



    TextView startDate, endDate;

    ImageView startIcon, endIcon;

    Button selectClassButton;

    /**
     * Text of the field that is not being picked, saved on the icon click and restored when the
     * screen comes back; it is static so it survives a rebuilt view or fragment.
     */
    static String savedStartDate="", savedEndDate ="";

    /**
     * onCreateView overwrites these with today before they are used.
     */
    int year = 2017, month = 1, day = 1;


    // 1 while the start date is being picked, 2 while the end date is being picked
    static int pickerTarget;

    public StudentSummaryDateRangeFragment() {
    }

    /**
     * Parses both fields as dd/MM/yyyy and accepts them only if neither lies after today. A start
     * after the end is allowed here because the button handler swaps them. Text that does not
     * parse, or a future date, shows the invalid_range toast and returns false.
     */
    private boolean isDateRangeValid() {
        String start = (startDate.getText().toString()).trim();
        String end = (endDate.getText().toString()).trim();

        // The parser is lenient by default, so a day past the end of the month, such as 31/2,
        // rolls into the next month instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date beforeDate = null, afterDate = null, currentDate = null;
        try {
            // Formatting and then parsing drops the time of day, so a field holding today compares
            // as equal to today, not as earlier.
            currentDate = sdf.parse(sdf.format(new Date()));
            beforeDate = sdf.parse(start);
            afterDate = sdf.parse(end);

        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), this.getString(R.string.invalid_range), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Example: if today is 5/3 of some year, an end of 6/3 in the same year is rejected even
        // when the start is valid.
        if ((beforeDate.compareTo(currentDate)) > 0 || (afterDate.compareTo(currentDate)) > 0) {
            Toast.makeText(this.getContext(), this.getString(R.string.invalid_range), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_admin__summery_a1__select__date_range, container, false);
        startIcon = (ImageView) rootView.findViewById(R.id.imgStart);
        endIcon = (ImageView) rootView.findViewById(R.id.imgEnd);
        startDate = (TextView) rootView.findViewById(R.id.startDate);
        endDate = (TextView) rootView.findViewById(R.id.endDate);
        selectClassButton = (Button) rootView.findViewById(R.id.BTN_SelectClass);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        AppUtils.showNoticeTitle(getActivity(), this.getString(R.string.summary), getContext());

        // All three zero means no date has been chosen yet. Both fields then start at today, and
        // today is stored as day, month and year in AppState.selectedDay, selectedMonth and
        // selectedYear; the summary screen reads the month and year from there.
        if (AppState.selectedDay == 0 && AppState.selectedMonth== 0 && AppState.selectedYear == 0) {
            // Fresh start: no picker round trip is pending.
            pickerTarget=0;
            startDate.setText(day + "/" + month + "/" + year);
            endDate.setText(day + "/" + month + "/" + year);
            AppState.selectedDay = day;
            AppState.selectedMonth= month;
            AppState.selectedYear = year;
        }else{

        // Rebuilt before any pick: both fields show the stored date.
        if (pickerTarget == 0){
            startDate.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            endDate.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
        }
        // Rebuilt while coming back from a start-date pick: the start field takes the picked date
        // and the end field gets its saved text.
        if (pickerTarget == 1){
            startDate.setText(AppState.selectedDay + "/" + AppState.selectedMonth+ "/" + AppState.selectedYear);
            endDate.setText(savedEndDate);
        }
        if (pickerTarget == 2){
            endDate.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            startDate.setText(savedStartDate);
        }}


        startIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.datePickerTarget = 2;
                // pickerTarget 1 tells onResume and onCreateView to put the picked date into the
                // start field; the end field's current text is kept in savedEndDate so it can be
                // restored.
                StudentSummaryDateRangeFragment.pickerTarget =1;
                savedEndDate = endDate.getText().toString().trim();
                Intent intent = new Intent(getContext() , SelectDateActivity.class);
                startActivity(intent);
            }
        });

        endIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.datePickerTarget = 2;
                // Mirror of the start icon: the end field receives the pick and the start field's
                // text is saved.
                StudentSummaryDateRangeFragment.pickerTarget =2;
                savedStartDate = startDate.getText().toString().trim();
                Intent intent = new Intent(getContext() , SelectDateActivity.class);
                startActivity(intent);

            }
        });

        selectClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are known to parse here, because isDateRangeValid has already parsed
                // them.
                if (isDateRangeValid()) {
                    ArrayList<Date> dates = new ArrayList<>();

                    Date beforeDate = null, afterDate = null;
                    String start = startDate.getText().toString().trim(), end = endDate.getText().toString().trim();

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    try {
                        beforeDate = sdf.parse(start);
                        afterDate = sdf.parse(end);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // put the earlier date first
                    if ((beforeDate.compareTo(afterDate)) >= 0) {
                        // The swap also runs for equal dates, which changes nothing. DateFormat's
                        // dd and MM rewrite the fields zero padded, so a start of 10/3 and an end
                        // of 2/3 leave start showing 02/03 and end showing 10/03, each followed by
                        // the year.
                        startDate.setText(DateFormat.format("dd", afterDate) + "/" + DateFormat.format("MM", afterDate) + "/" + DateFormat.format("yyyy", afterDate));
                        endDate.setText(DateFormat.format("dd", beforeDate) + "/" + DateFormat.format("MM", beforeDate) + "/" + DateFormat.format("yyyy", beforeDate));
                        Date swap = afterDate;
                        afterDate = beforeDate;
                        beforeDate = swap;
                    }
                    // From here beforeDate is never after afterDate; both are stored for the
                    // screens that follow.
                    AppState.startDate= beforeDate;
                    AppState.endDate = afterDate;


                    //iterate dates
                    Calendar calendar1 = Calendar.getInstance();
                    Calendar calendar2 = Calendar.getInstance();
                    calendar1.setTime(beforeDate);
                    calendar2.setTime(afterDate);
                    dates.clear();
                    // Walks one day at a time and includes both ends: 2/3 to 4/3 gives three
                    // dates, and equal dates give one. Both calendars hold midnight, because
                    // parsed dates carry no time.
                    while (!calendar1.after(calendar2)) {
                        dates.add(calendar1.getTime());
                        calendar1.add(Calendar.DATE, 1);
                    }
                    String monthName="";
                    // calendar1 is reused; the loop above left it past the end, so setTime resets
                    // it for each date.
                    for (Date d1 : dates) {
                        calendar1.setTime(d1);
                        int d = calendar1.get(Calendar.DAY_OF_MONTH);
                        int m = calendar1.get(Calendar.MONTH) + 1;
                        int y = calendar1.get(Calendar.YEAR);





                        // m is always 1 to 12 here, so exactly one case matches each time.
                        switch (m) {
                            case 1:
                                monthName="january";
                                break;
                            case 2:
                                monthName="february";
                                break;
                            case 3:
                                monthName="march";
                                break;
                            case 4:
                                monthName="april";
                                break;
                            case 5:
                                monthName="may";
                                break;
                            case 6:
                                monthName="june";
                                break;
                            case 7:
                                monthName="july";
                                break;
                            case 8:
                                monthName="august";
                                break;
                            case 9:
                                monthName="september";
                                break;
                            case 10:
                                monthName="october";
                                break;
                            case 11:
                                monthName="november";
                                break;
                            case 12:
                                monthName="december";
                                break;
                        }

                        // Lowercase English month name joined with the year, such as march
                        // followed by the four-digit year, and the day number as unpadded text,
                        // such as 5.
                        String month = monthName+String.valueOf(y);
                        String day = String.valueOf(d);

                    }

                    StudentSummarySelectClassFragment obj = new StudentSummarySelectClassFragment();

                    // add, unlike replace, keeps this fragment in the container under the new one,
                    // and the back stack entry lets Back return here.
                    getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, obj, "AdminSummerySelectClass").addToBackStack(null).commit();

                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The picked date is read as day/month/year from AppState.selectedDay, selectedMonth and
        // selectedYear. It goes into the field being picked, and the other field gets its saved
        // text back. It is unpadded, such as 5/3, but SimpleDateFormat with dd/MM still parses
        // single digits.
        if (pickerTarget == 1){
            startDate.setText(AppState.selectedDay + "/" + AppState.selectedMonth+ "/" + AppState.selectedYear);
            endDate.setText(savedEndDate);
        }
        if (pickerTarget == 2){
            endDate.setText(AppState.selectedDay + "/" + AppState.selectedMonth + "/" + AppState.selectedYear);
            startDate.setText(savedStartDate);
        }
    }
}
