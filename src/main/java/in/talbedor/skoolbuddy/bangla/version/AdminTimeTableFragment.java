package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public final class AdminTimeTableFragment extends Fragment {

    /**
     * Chooses the record under r_admin. onCreateView sets it before the first load, and every path
     * built below depends on it.
     */
    String adminId;

    ProgressBar progressBar;
    Button filterButton, allDayButton;
    LinearLayout timetableLayout;
    /**
     * Supplies the weekday names and the all-days label that are shown in the day headers and on
     * allDayButton.
     */
    StringConstants dayLabels     = new StringConstants();
    /**
     * Routine day number of the current filter: 1 is Monday and 7 is Sunday. The all-days view
     * sets it to 0.
     */
    int             selectedDay   = 0;
    /**
     * Position in allDayButton's cycle. Each click adds one: 1 shows all days, 2 to 8 show Monday
     * to Sunday, and 8 resets it to 0 so that the next click shows all days again.
     */
    int             clickCount    = 0;
    /**
     * Holds the day number of the last row added. A day header is added only when
     * the incoming day differs from it. Each reload resets it to 0 so the first row gets a header.
     */
    int             lastDay = 0;
    /** Raised on each reload; callbacks started under an older value add nothing. */
    int             loadGeneration = 0;

    /* Loads every day of the routine; if there is none, tells the user and leaves the screen
       ===================================================================== */
    private void loadRoutine()
    {
        FirebaseDatabase  mdatabase;
        DatabaseReference database;
        DatabaseReference db_ref;

        mdatabase = FirebaseDatabase.getInstance(AppState.databaseUrl);
        database  = mdatabase.getReference().child(AppState.databaseRootName); //Database Name

        // Every direct child of routine is a day number, such as "1" for Monday.
        db_ref    = database.child("r_admin").child(adminId).child("routine");

        // Captures the current load; the reply is ignored if a button has started a newer load in
        // the meantime.
        final int generation = loadGeneration;
        db_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataLine) {
                if (generation != loadGeneration) return;

                // When days exist, only further reads are started here. The rows come later, from
                // loadDay and loadPeriod, in the order their reads finish.
                if(dataLine.getChildrenCount() > 0)
                {
                    for (DataSnapshot day: dataLine.getChildren())
                    {
                        String days = day.getRef().getKey();// day number
                        loadDay(days);
                    }

                }
                else
                {
                    // No routine at all: the user is told it is still being prepared. If this
                    // screen was reached through the back stack, the activity's home views are
                    // restored and this fragment is popped. The cast requires the host to be
                    // Admin_homescreen.
                    if(getContext()!=null) {
                        AppUtils.hideProgress(progressBar, getActivity());
                        AppUtils.showAlert(getContext(),"",getString(R.string.Routine_under_preparation));
                        FragmentManager fm=getFragmentManager();
                        if (fm.getBackStackEntryCount() != 0)
                        {
                            Admin_homescreen sh=(Admin_homescreen)getActivity();
                            sh.showHomeViews();
                            fm.popBackStack();
                        }

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(getContext()!=null && generation == loadGeneration) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(),"",databaseError.getMessage());
                }
            }
        });

    }

    /**
     * Reads one day's node and starts a loadPeriod read for each period key under it. Both filter
     * buttons call it directly to show a single day, and loadRoutine calls it for every day.
     */
    void loadDay(final String day){
        FirebaseDatabase  mdatabase;
        DatabaseReference database;
        DatabaseReference db_ref;

        mdatabase = FirebaseDatabase.getInstance(AppState.databaseUrl);
        database  = mdatabase.getReference().child(AppState.databaseRootName); //Database Name

        db_ref    = database.child("r_admin").child(adminId).child("routine");

        final int generation = loadGeneration;
        DatabaseReference db_ref_period = db_ref.child(day);
        db_ref_period.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataLine) {
                if (generation != loadGeneration) return;

                // loadPeriod only starts reads, so the spinner is shown and hidden again within
                // this reply. The period rows arrive later, and addPeriodRow hides the spinner
                // once more.
                AppUtils.showProgress(progressBar, getActivity());
                for (DataSnapshot period: dataLine.getChildren())
                {
                    String periods = period.getRef().getKey();// Period number
                    loadPeriod(day, periods);
                }
                AppUtils.hideProgress(progressBar, getActivity());

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(getContext()!=null && generation == loadGeneration) {
                    AppUtils.hideProgress(progressBar, getActivity());
                    AppUtils.showAlert(getContext(),"",databaseError.getMessage());
                }
            }
        });
    }

    /**
     * Reads one period's fields as strings and passes them to addPeriodRow. Each field must be
     * stored as a string, because the casts below fail on any other type, and a missing field
     * comes back as null.
     */
    void loadPeriod(final String day, final String prd){

        FirebaseDatabase  mdatabase;
        DatabaseReference database;

        DatabaseReference db_ref_days;

        mdatabase = FirebaseDatabase.getInstance(AppState.databaseUrl);
        database  = mdatabase.getReference().child(AppState.databaseRootName); //Database Name

        db_ref_days = database.child("r_admin").child(adminId).child("routine");

        final int generation = loadGeneration;
        DatabaseReference db_ref_period = db_ref_days.child(day).child(prd);
                db_ref_period.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataLine) {
                        // A stale reply is dropped before any views are built, so a cleared layout
                        // is not refilled by an older filter.
                        if (generation != loadGeneration) return;
                        AppUtils.showProgress(progressBar, getActivity());

                        String cl           = (String) dataLine.child("cl").getValue();
                        String section      = (String) dataLine.child("section").getValue();
                        String end_hour     = (String) dataLine.child("end_hour").getValue();
                        String end_minute   = (String) dataLine.child("end_minute").getValue();
                        String end_period   = (String) dataLine.child("end_period").getValue();
                        String period_name  = (String) dataLine.child("period_name").getValue();
                        String start_hour   = (String) dataLine.child("start_hour").getValue();
                        String start_minute = (String) dataLine.child("start_minute").getValue();
                        String start_period = (String) dataLine.child("start_period").getValue();
                        dataLine.child("teacher_id").getValue();
                        dataLine.child("teacher_name").getValue();

                        // addPeriodRow calls getContext and getString, so the row is skipped once
                        // the fragment has been detached.
                        if (getContext() != null){
                            addPeriodRow(day, prd, cl, section, end_hour, end_minute, end_period,
                                    period_name, start_hour, start_minute, start_period);
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }


    /**
     * Builds one row: the period number box, a vertical column with the start time above the end
     * time, and a vertical column with the class and the subject. It also builds a day header that
     * is placed above the row only when the row's day differs from lastDay. Both are appended to
     * timetableLayout, so the rows follow the order in which the replies arrive. day and prd must
     * be decimal strings, because both are parsed as int.
     */
    void addPeriodRow(
            String day, String prd, String cl, String section, String end_hour, String end_minute, String end_period,
            String period_name, String start_hour, String start_minute, String start_period) {
        LinearLayout linearLayout_parent        = new LinearLayout(getContext());
        LinearLayout start_time_date_linear     = new LinearLayout(getContext());
        LinearLayout end_time_date_linear       = new LinearLayout(getContext());
        LinearLayout teacher_class_linear       = new LinearLayout(getContext());
        LinearLayout class_subject_linear       = new LinearLayout(getContext());
        LinearLayout day_layout_linear          = new LinearLayout(getContext());
        LinearLayout class_name_linear          = new LinearLayout(getContext());
        LinearLayout tv_select_period_l         = new LinearLayout(getContext());
        LinearLayout start_end_time_partition   = new LinearLayout(getContext());

        LinearLayout weightLinear = new LinearLayout(getContext());

        TextView tv_period_number   = new TextView(getContext());
        TextView tv_start_time      = new TextView(getContext());
        TextView tv_end_time        = new TextView(getContext());
        TextView tv_class           = new TextView(getContext());
        TextView tv_period_name     = new TextView(getContext());
        TextView tv_title           = new TextView(getContext());
        TextView tv_day_name        = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams_childs_of_parent    = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams layoutParams_childs_start_end_linear = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        LinearLayout.LayoutParams layoutParams_childs_teacher_class_linear = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        LinearLayout.LayoutParams layoutParams_grand_childs     = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams od_mile_to_weight_weight      = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);

        //Parent layout configurations
        linearLayout_parent.setOrientation(LinearLayout.HORIZONTAL);

        linearLayout_parent.setBackgroundResource(R.color.white);
        // The 5-pixel bottom margin separates consecutive rows. setMargins takes pixels, not dp.
        layoutParams_grand_childs.setMargins(0,0,0,5);
        linearLayout_parent.setLayoutParams(layoutParams_grand_childs);


        //Day layout configurations
        day_layout_linear.setLayoutParams(layoutParams_childs_of_parent);
        day_layout_linear.setOrientation(LinearLayout.HORIZONTAL);
        day_layout_linear.setBackgroundResource(R.color.daylayoutcolor);

        //First childe layout configurations
        tv_select_period_l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_select_period_l.setOrientation(LinearLayout.HORIZONTAL);
        tv_select_period_l.setBackgroundResource(R.color.bluegray1);

        //Start time+End time Sub-child layout configurations
        start_end_time_partition.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        start_end_time_partition.setOrientation(LinearLayout.VERTICAL);
        start_end_time_partition.setBackgroundResource(R.color.toggleoff);

        //Start time + end time sub-child layout configurations
        start_time_date_linear.setLayoutParams(layoutParams_childs_start_end_linear);
        end_time_date_linear.setLayoutParams(layoutParams_childs_start_end_linear);

        start_time_date_linear.setOrientation(LinearLayout.HORIZONTAL);
        end_time_date_linear.setOrientation(LinearLayout.HORIZONTAL);

        //Class and Subject name Sub-child layout configurations
        teacher_class_linear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        class_name_linear.setLayoutParams(layoutParams_childs_teacher_class_linear);
        class_subject_linear.setLayoutParams(layoutParams_childs_teacher_class_linear);

        teacher_class_linear.setOrientation(LinearLayout.VERTICAL);
        class_name_linear.setOrientation(LinearLayout.HORIZONTAL);
        class_subject_linear.setOrientation(LinearLayout.HORIZONTAL);

        od_mile_to_weight_weight.weight = 0.5f;
        weightLinear.setLayoutParams(od_mile_to_weight_weight);
        class_subject_linear.setOrientation(LinearLayout.HORIZONTAL);


        //Selrctions Start----------------------------------------------
        LinearLayout.LayoutParams period_number_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        period_number_params.setMargins(16,16,16,16);
        tv_period_number.setLayoutParams(period_number_params);

        LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_params.setMargins(0,0,16,16);
        tv_title.setLayoutParams(title_params);

        LinearLayout.LayoutParams start_time_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        start_time_params.setMargins(16,0,16,0);
        tv_start_time.setLayoutParams(start_time_params);

        LinearLayout.LayoutParams end_time_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        end_time_params.setMargins(16,0,16,0);
        tv_end_time.setLayoutParams(end_time_params);

        LinearLayout.LayoutParams class_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        class_params.setMargins(16,0,0,0);
        tv_class.setLayoutParams(class_params);

        LinearLayout.LayoutParams period_name_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        period_name_params.setMargins(16,0,0,0);
        tv_period_name.setLayoutParams(period_name_params);



        //Selrctions end-------------------------------------------------

        tv_period_number.setText(Integer.parseInt(prd) < 10 ? "0"+prd: prd);
        // The time is built from the stored parts. Hour "9", minute "05" and period "AM" give
        // "9:05 AM", and a missing part prints as "null".
        tv_start_time.setText(start_hour + ":" + start_minute + " " + start_period);
        tv_end_time.setText(end_hour + ":" + end_minute + " " + end_period);

        // The class label and the section label come from string resources. They are joined to the
        // stored class and section with a single space between the two pairs.
        String classString = getString(R.string.class1) +
                cl + " " + getString(R.string.section1) + section;
        tv_class.setText(classString);

        tv_period_name.setText(AppUtils.toTitleCase(period_name));
        tv_title.setText(AppUtils.toTitleCase(classString));
        int dayNum = Integer.parseInt(day);

        Calendar c = Calendar.getInstance();
        int numday = c.get(Calendar.DAY_OF_WEEK);

        // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7; this makes Monday 1 and
        // Sunday 7. On a Monday, DAY_OF_WEEK is 2 and day "1" is drawn green.
        if(dayNum == (numday + 5) % 7 + 1){
            // The header for today's day number is coloured green, and every other day's header
            // uses the accent colour.
            day_layout_linear.setBackgroundResource(R.color.statusgreen);
        }
        else{
            day_layout_linear.setBackgroundResource(R.color.colorAccent);
        }

        String dayName = "";
        // Maps routine day numbers 1 to 7 to weekday labels, Monday first. Any other number leaves
        // the header text empty.
        switch (dayNum) {
            case 1:
                dayName = dayLabels.weekdayMonday;
                break;
            case 2:
                dayName = dayLabels.weekdayTuesday;
                break;
            case 3:
                dayName = dayLabels.weekdayWednesday;
                break;
            case 4:
                dayName = dayLabels.weekdayThursday;
                break;
            case 5:
                dayName = dayLabels.weekdayFriday;
                break;
            case 6:
                dayName = dayLabels.weekdaySaturday;
                break;
            case 7:
                dayName = dayLabels.weekdaySunday;
                break;
        }


        tv_day_name.setText(dayName);

        //timeDate and period name set data in one linear layout
        tv_select_period_l.addView(tv_period_number);

        start_time_date_linear.addView(tv_start_time);
        end_time_date_linear.addView(tv_end_time);
        class_name_linear.addView(tv_class);
        class_subject_linear.addView(tv_period_name);

        start_end_time_partition.addView(start_time_date_linear);
        start_end_time_partition.addView(end_time_date_linear);

        teacher_class_linear.addView(class_name_linear);
        teacher_class_linear.addView(class_subject_linear);

        linearLayout_parent.addView(tv_select_period_l);
        linearLayout_parent.addView(start_end_time_partition);
        linearLayout_parent.addView(teacher_class_linear);

        day_layout_linear.addView(tv_day_name);

        // A header is added only when the day changes from the previous row. For example, rows for
        // days 1, 1 and 2 get headers before the first and the third. Because lastDay starts at 0
        // after each reset, the first row always gets one.
        if (dayNum != lastDay) timetableLayout.addView(day_layout_linear);
        timetableLayout.addView(linearLayout_parent);
        lastDay = dayNum;

        // The spinner is hidden after each row, so it disappears once the first row is shown.
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, getActivity());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the views, shows the spinner and sets the title. It then sets selectedDay to today
        // and reads adminId before loadRoutine, because the load builds its paths from adminId.
        // The first view shows every day, and the buttons switch it afterwards.
        View v = inflater.inflate(R.layout.fragment_admin__my__time_table_, container, false);

        filterButton       = (Button)v.findViewById(R.id.BTN_FILTER);
        allDayButton       = (Button)v.findViewById(R.id.btn_allday);
        timetableLayout    = (LinearLayout)v.findViewById(R.id.Linearfortimetable);
        progressBar        = (ProgressBar)v.findViewById(R.id.progressBar);

        AppUtils.showProgress(progressBar, getActivity());

        ((Admin_homescreen)getActivity()).setActionBarTitle(getString(R.string.my_time_table));

        // Today as a routine day number, e.g. Wednesday (DAY_OF_WEEK 4) gives 3. A Sunday gives 7.
        selectedDay         = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        adminId             = getActivity().getSharedPreferences(
                Parent_authentication.preferencesName, Context.MODE_PRIVATE).getString(("ID"), "");


        // The first load shows all days, even though selectedDay already holds today.
        loadRoutine();

        // Shows only today's periods. The day is recomputed on every click, so a screen left open
        // overnight still filters by the current day.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c  = Calendar.getInstance();
                selectedDay = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;

                AppUtils.showProgress(progressBar, getActivity());
                // Clearing views and lastDay together lets the first reloaded row get its day
                // header again.
                loadGeneration++;
                timetableLayout.removeAllViews();
                lastDay = 0;
                loadDay(String.valueOf(selectedDay));
            }
        });

        allDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickCount and loadGeneration are raised before the switch, so the new view is
                // chosen, and earlier replies are cut off, before anything is cleared or loaded.
                clickCount++;
                loadGeneration++;

                switch(clickCount){

                    // The all-days view goes through loadRoutine, which also leaves the screen
                    // when the routine is empty.
                    case 1:
                        allDayButton.setText(dayLabels.allFilter);
                        selectedDay = 0;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadRoutine();
                        break;
                    case 2:
                        // The button text names the view now on screen. It advances one weekday
                        // per click, and the same steps follow for each day.
                        allDayButton.setText(dayLabels.weekdayMonday);
                        selectedDay = 1;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadDay(String.valueOf(selectedDay));
                        break;

                    case 3:
                        allDayButton.setText(dayLabels.weekdayTuesday);
                        selectedDay = 2;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadDay(String.valueOf(selectedDay));
                        break;

                    case 4:
                        allDayButton.setText(dayLabels.weekdayWednesday);
                        selectedDay = 3;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadDay(String.valueOf(selectedDay));
                        break;

                    case 5:
                        allDayButton.setText(dayLabels.weekdayThursday);
                        selectedDay = 4;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadDay(String.valueOf(selectedDay));
                        break;

                    case 6:
                        allDayButton.setText(dayLabels.weekdayFriday);
                        selectedDay = 5;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadDay(String.valueOf(selectedDay));
                        break;

                    case 7:
                        allDayButton.setText(dayLabels.weekdaySaturday);
                        selectedDay = 6;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadDay(String.valueOf(selectedDay));
                        break;

                    case 8:
                        allDayButton.setText(dayLabels.weekdaySunday);
                        selectedDay = 7;
                        timetableLayout.removeAllViews();
                        lastDay = 0;
                        loadDay(String.valueOf(selectedDay));
                        // Resetting to 0 after Sunday makes the next click reach case 1, so the
                        // cycle repeats: all days, then Monday to Sunday.
                        clickCount=0;
                        break;
                }

            }
        });

        return v;
    }
}
