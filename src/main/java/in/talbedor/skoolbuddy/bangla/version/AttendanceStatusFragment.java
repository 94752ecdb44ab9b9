/*
 * Builds the admin's per-section attendance table for the date held in AppState through a chain of
 * single-value reads. onCreateView first adds up the section counts under section_list into
 * totalSections. It then reads class_list, each class's section_list entry and each section's
 * attendance register record for that date. Each record found becomes one four-cell row in
 * contentLayout and raises loadedCount, and the progress bar is hidden once loadedCount equals
 * totalSections. Tapping any cell of a row stores the record's keys in AppState and, when the
 * record was changed or reset, adds AttendanceStatusDetailsFragment over this screen.
 * AppState.attendanceSummaryActive is true from onCreateView or onResume until onPause.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Calendar;
import java.util.Objects;

/**
 * Admin view that lists every class section's attendance for one date. Each row shows the section
 * name, the name under attendance/1, present over total, and a details icon.
 */
public final class AttendanceStatusFragment extends Fragment {

    /**
     * Shows the selected date, set once in onCreateView.
     */
    TextView dateLabel;

    Button changeDateButton;

    /**
     * Parent of the section rows. Rows are appended in the order their record reads complete, not
     * in class_list order.
     */
    LinearLayout contentLayout;

    /**
     * Hidden when every row is in, when a section has no record, when section_list is empty or
     * fails to load, and in onPause.
     */
    ProgressBar progressBar;

    /**
     * Defaults only. onCreateView overwrites them from AppState.
     */
    int year = 2017;
    int month = 1;
    int day = 1;

    /**
     * Lower-case month name used in the database key, e.g. "march" for month 3.
     */
    String monthName = "";

    /**
     * totalSections is summed from section_list before any row loads, and loadedCount counts rows
     * added. The progress bar hides when the two match.
     */
    long   totalSections       =     0;
    long    loadedCount      =      0;

    /**
     * Only starts the read chain and returns the view at once. Rows appear later, as each nested
     * callback arrives.
     */
    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_admin__attendance_status_b1__display_summery, container, false);

        progressBar = fragmentView.findViewById(R.id.progressBar);
        // requireNonNull throws NullPointerException if the fragment has no activity at this
        // point.
        AppUtils.showProgress(progressBar,Objects.requireNonNull(getActivity()));

       // The rows built in the callbacks are added to this layout.
       contentLayout = fragmentView.findViewById(R.id.motherLayout2);

       changeDateButton = fragmentView.findViewById(R.id.BTN_changeDate);
       dateLabel = fragmentView.findViewById(R.id.textView3);

        // Cleared again in onPause, so the flag holds only while this screen is active.
        AppState.attendanceSummaryActive = true;

        Calendar.getInstance();
        // The date comes from AppState: selectedYear is the year, selectedMonth the month and
        // selectedDay the day.
        year = AppState.selectedYear; month = AppState.selectedMonth; day = AppState.selectedDay;

        changeDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {}
        });

        // Only months 1 to 12 map to a name.
        switch (month){
            // The cases are 1-based, matching AppState.selectedMonth as shown in dateLabel. Any
            // other month leaves monthName as "", and the register key is then just the year, e.g.
            // "2018".
            case 1: monthName = "january"; break;
            case 2: monthName = "february"; break;
            case 3: monthName = "march"; break;
            case 4: monthName = "april"; break;
            case 5: monthName = "may"; break;
            case 6: monthName = "june"; break;
            case 7: monthName = "july"; break;
            case 8: monthName = "august"; break;
            case 9: monthName = "september"; break;
            case 10: monthName = "october"; break;
            case 11: monthName = "november"; break;
            case 12: monthName = "december"; break;
        }

        // Shown as day/month/year, e.g. 5/3/2018.
        dateLabel.setText((AppState.selectedDay+"/"+AppState.selectedMonth+"/"+AppState.selectedYear));

        // Count all sections first so the progress bar can be hidden once every row is loaded
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").addListenerForSingleValueEvent(new ValueEventListener() {
            // The first read in the chain. Every later read is started from inside this callback.
            @Override
            public final void onDataChange(DataSnapshot dataSnapshot) {
                // If this check fails, the else branch hides the progress bar and shows
                // no_section_found instead of loading rows.
                if (dataSnapshot.hasChildren()) {
                    // Each child of section_list is a class, and its children are that class's
                    // sections. For example, 2 sections in one class and 3 in another give
                    // totalSections 5.
                    for (DataSnapshot eachClassSnapshot : dataSnapshot.getChildren()) {
                        // getChildrenCount counts only direct children, so each section counts
                        // once whatever data it holds.
                        long thisClassSectionCount = eachClassSnapshot.getChildrenCount();
                        totalSections = totalSections + thisClassSectionCount;
                    }

                    // class_list is read only inside this callback, after the total is known, so
                    // no row can be counted before totalSections is set.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("class_list").addListenerForSingleValueEvent(new ValueEventListener() {
                        // Runs once for the whole class list. Each class then starts its own
                        // independent section read.
                        @Override
                        public final void onDataChange(DataSnapshot dataSnapshot) {
                            // The per-class reads are not awaited one after another, so their
                            // callbacks, and the rows they add, can arrive in any order.
                            for (final DataSnapshot eachClassSnapshot : dataSnapshot.getChildren()) {
                                // The value of each class_list entry, not its key, names the
                                // class. That value is also the section_list child read next.
                                final String currentClassName = (String) eachClassSnapshot.getValue();
                                // This reads again the section_list node counted above, here one
                                // class at a time, to get the section names for the attendance
                                // paths.
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("section_list").child(currentClassName).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public final void onDataChange(DataSnapshot dataSnapshot) {
                                        // Each section starts its own register read, so a class
                                        // with 3 sections issues 3 reads.
                                        for (final DataSnapshot eachSectionSnapshot : dataSnapshot.getChildren()) {
                                            // As with classes, the entry's value names the section
                                            // used in the attendance path.
                                            final String currentSectionName = (String) eachSectionSnapshot.getValue();
                                            // The path is attendance register/<month
                                            // name><year>/<day>/<class>/<section>, e.g.
                                            // "march2018" then "5".
                                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("attendance register").child(monthName+String.valueOf(year)).child(String.valueOf(day)).child(currentClassName).child(currentSectionName).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public final void onDataChange(DataSnapshot dataSnapshot) {
                                                    // A section without a record hides the progress bar
                                                    // and shows a toast instead of adding a row.
                                                    // loadedCount is not advanced for it.
                                                    if (dataSnapshot.exists()) {
                                                        // attendance/1 may be missing. ctName is
                                                        // null-checked before it is shown, and the row is
                                                        // still built.
                                                        final String ctName = (String) dataSnapshot.child("attendance").child("1").getValue();
                                                        dataSnapshot.child("attendance").child("2").getValue();
                                                        dataSnapshot.child("attendance").child("3").getValue();
                                                        ((Long) dataSnapshot.child("attendance_attempts").getValue()).longValue();
                                                        // Each of these children must hold a whole number,
                                                        // because the casts and the unboxing to long reject
                                                        // anything else and end the callback with an
                                                        // exception.
                                                        final long atc = (Long) dataSnapshot.child("attendance_change").getValue();
                                                        // atc and atr are captured by the row's click
                                                        // handlers, which repeat the change-or-reset test
                                                        // with these values read now.
                                                        final long atr = (Long) dataSnapshot.child("attendance_reset").getValue();
                                                        // ats only chooses the colour of the
                                                        // present-over-total cell.
                                                        final long ats = (Long) dataSnapshot.child("attendance_submit").getValue();
                                                        dataSnapshot.child("attendance_time").getValue();
                                                        // Together the two totals give the status text, with
                                                        // total present + total absent as the denominator.
                                                        final long totalPresent = (Long) dataSnapshot.child("total present").getValue();
                                                        final long totalAbsent = (Long) dataSnapshot.child("total absent").getValue();
                                                        // Database callbacks can arrive after the fragment
                                                        // has left its activity, so views are built only
                                                        // while a context is available.
                                                        if(getContext() != null) {

                                                            // Each section gets a fresh horizontal row holding
                                                            // four weighted cells.
                                                            final LinearLayout sectionRowLayout = new LinearLayout(getContext());
                                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                                                            // The margin values are pixels, and only the bottom
                                                            // one is set, so it leaves a 5 px gap under each
                                                            // row.
                                                            layoutParams.setMargins(0, 0, 0, 5);
                                                            sectionRowLayout.setLayoutParams(layoutParams);
                                                            sectionRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                            sectionRowLayout.setBackgroundResource(R.color.white);
                                                            final LinearLayout sectionNameLabelLayout = new LinearLayout(getContext());
                                                            // The four cells share the row by weights 2, 1, 2,
                                                            // 2.
                                                            sectionNameLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 2));
                                                            // The cell colours distinguish the four columns. The
                                                            // third cell's colour is replaced below by the
                                                            // status colour.
                                                            sectionNameLabelLayout.setBackgroundResource(R.color.toggleon);
                                                            final LinearLayout monitoringPrefectNameLabelLayout = new LinearLayout(getContext());
                                                            monitoringPrefectNameLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
                                                            monitoringPrefectNameLabelLayout.setBackgroundResource(R.color.colorAccent);
                                                            final LinearLayout totalPresentLabelLayout = new LinearLayout(getContext());
                                                            totalPresentLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 2));
                                                            // This background is overwritten by statusgreen or
                                                            // statusred before the row is added.
                                                            totalPresentLabelLayout.setBackgroundResource(R.color.actionbarcolor);
                                                            final LinearLayout optionsLabelLayout = new LinearLayout(getContext());
                                                            optionsLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 2));
                                                            optionsLabelLayout.setBackgroundResource(R.color.daylayoutcolor);
                                                            TextView rowSectionNameLabel = new TextView(getContext());
                                                            TextView rowMpNameLabel = new TextView(getContext());
                                                            TextView rowStatusLabel = new TextView(getContext());
                                                            // The details icon sits in the fourth cell. It has
                                                            // no image unless the change-or-reset test passes.
                                                            ImageView changeBtn = new ImageView(getContext());
                                                            changeBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                                                            // Padding of 4 px on each side keeps the icon off
                                                            // the cell's edges.
                                                            changeBtn.setPadding(4, 4, 4, 4);
                                                            // Class and section are joined with no separator,
                                                            // e.g. "5" and "A" give "5A".
                                                            rowSectionNameLabel.setText(currentClassName + currentSectionName);
                                                            if (ctName != null) {
                                                                rowMpNameLabel.setText(AppUtils.toTitleCase(ctName));
                                                            }
                                                            // Present over total, e.g. 28 present and 2 absent
                                                            // show "28/30".
                                                            rowStatusLabel.setText(String.valueOf(totalPresent) + "/" + String.valueOf(totalPresent + totalAbsent));
                                                            // Green once attendance_submit is above zero, red
                                                            // otherwise.
                                                            if (ats > 0) {
                                                                totalPresentLabelLayout.setBackgroundResource(R.color.statusgreen);
                                                            } else {
                                                                totalPresentLabelLayout.setBackgroundResource(R.color.statusred);
                                                            }
                                                            // The details icon appears only when the record was
                                                            // changed or reset at least once. The click handlers
                                                            // use the same test.
                                                            if (atc >= 1 || atr >= 1) {
                                                                // Without this image the options cell stays blank
                                                                // but still takes clicks.
                                                                changeBtn.setImageDrawable(getResources().getDrawable(R.drawable.summerydetails));
                                                            }
                                                            // All four cells use the same handler body. Each
                                                            // stores the month-year key, day, class and section
                                                            // in AppState, then opens AttendanceStatusDetailsFragment
                                                            // only under the change-or-reset test. The AppState
                                                            // fields are written even when nothing opens.
                                                            sectionNameLabelLayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public final void onClick(View view) {
                                                                    // This key is built the same way as the register
                                                                    // path read above. AttendanceStatusDetailsFragment
                                                                    // reads attendance
                                                                    // register/summaryMonthKey/selectedDay/summaryClassName/summarySectionName,
                                                                    // so it loads this same record.
                                                                    AppState.summaryMonthKey = monthName+String.valueOf(year);
                                                                    AppState.selectedDay = day;
                                                                    AppState.summaryClassName = currentClassName;
                                                                    AppState.summarySectionName = currentSectionName;
                                                                    // A record with attendance_change and
                                                                    // attendance_reset both at zero stores the keys but
                                                                    // opens nothing.
                                                                    if (atc >= 1 || atr >= 1) {
                                                                        AttendanceStatusDetailsFragment statusDetailsFragment = new AttendanceStatusDetailsFragment();
                                                                        // add, not replace, puts the details view over this
                                                                        // one in fragmentlayout_for_fragment_admin.
                                                                        // addToBackStack(null) lets Back remove it and
                                                                        // return to the table.
                                                                        getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, statusDetailsFragment, "AdminDisplaySummeryReport").addToBackStack(null).commit();
                                                                    }
                                                                }
                                                            });
                                                            // Same body as the section-name cell, so tapping
                                                            // anywhere on the row acts alike.
                                                            monitoringPrefectNameLabelLayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public final void onClick(View view) {
                                                                    AppState.summaryMonthKey = monthName+String.valueOf(year);
                                                                    AppState.selectedDay = day;
                                                                    AppState.summaryClassName = currentClassName;
                                                                    AppState.summarySectionName = currentSectionName;
                                                                    if (atc >= 1 || atr >= 1) {
                                                                        AttendanceStatusDetailsFragment statusDetailsFragment = new AttendanceStatusDetailsFragment();
                                                                        getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, statusDetailsFragment, "AdminDisplaySummeryReport").addToBackStack(null).commit();
                                                                    }
                                                                }
                                                            });
                                                            // Same body again, for the present-over-total cell.
                                                            totalPresentLabelLayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public final void onClick(View view) {
                                                                    AppState.summaryMonthKey = monthName + String.valueOf(year);
                                                                    AppState.selectedDay = day;
                                                                    AppState.summaryClassName = currentClassName;
                                                                    AppState.summarySectionName = currentSectionName;
                                                                    if (atc >= 1 || atr >= 1) {
                                                                        AttendanceStatusDetailsFragment statusDetailsFragment = new AttendanceStatusDetailsFragment();
                                                                        getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, statusDetailsFragment, "AdminDisplaySummeryReport").addToBackStack(null).commit();
                                                                    }
                                                                }
                                                            });
                                                            // Same body again, for the icon cell.
                                                            optionsLabelLayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public final void onClick(View view) {
                                                                    AppState.summaryMonthKey = monthName+String.valueOf(year);
                                                                    AppState.selectedDay = day;
                                                                    AppState.summaryClassName = currentClassName;
                                                                    AppState.summarySectionName = currentSectionName;
                                                                    if (atc >= 1 || atr >= 1) {
                                                                        AttendanceStatusDetailsFragment statusDetailsFragment = new AttendanceStatusDetailsFragment();
                                                                        getFragmentManager().beginTransaction().add(R.id.fragmentlayout_for_fragment_admin, statusDetailsFragment, "AdminDisplaySummeryReport").addToBackStack(null).commit();
                                                                    }
                                                                }
                                                            });
                                                            // Each label goes into its cell first. The cells are
                                                            // then added left to right: section, name, status,
                                                            // options.
                                                            sectionNameLabelLayout.addView(rowSectionNameLabel);
                                                            monitoringPrefectNameLabelLayout.addView(rowMpNameLabel);
                                                            totalPresentLabelLayout.addView(rowStatusLabel);
                                                            optionsLabelLayout.addView(changeBtn);
                                                            sectionRowLayout.addView(sectionNameLabelLayout);
                                                            sectionRowLayout.addView(monitoringPrefectNameLabelLayout);
                                                            sectionRowLayout.addView(totalPresentLabelLayout);
                                                            sectionRowLayout.addView(optionsLabelLayout);
                                                            // The row becomes visible only here, after all its
                                                            // cells and handlers are in place.
                                                            contentLayout.addView(sectionRowLayout);

                                                            // Only sections with a record reach here. On this
                                                            // path the bar hides only when every section counted
                                                            // in section_list has produced a row.
                                                            loadedCount++;
                                                            // The equality test is true once, on the row that
                                                            // brings the count level. For example, with 5
                                                            // sections that all have records, it is true on the
                                                            // fifth row added.
                                                            if(totalSections == loadedCount && getContext() != null){
                                                                AppUtils.hideProgress(progressBar,getActivity());
                                                            }
                                                        }
                                                    } else {
                                                        // A missing record hides the bar at once, even while
                                                        // other sections are still loading, and each such
                                                        // section shows its own toast.
                                                        if (getContext() != null) {
                                                            AppUtils.hideProgress(progressBar,getActivity());
                                                            Toast.makeText(getContext(), "No data out of range", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public final void onCancelled(DatabaseError databaseError) {

                                                }

                                            });
                                        }
                                    }

                                    @Override
                                    public final void onCancelled(DatabaseError databaseError) {

                                    }

                                });
                            }
                        }

                        @Override
                        public final void onCancelled(DatabaseError databaseError) {

                        }

                    });
                } else {
                    // Reached when section_list has no children. Nothing further is read, so the
                    // table stays empty.
                    if (getContext() != null) {
                        AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
                        Toast.makeText(getContext(), getString(R.string.no_section_found), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public final void onCancelled(DatabaseError databaseError) {
                // If the section_list read fails, the bar is hidden and the toast shows the
                // database's own error message.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar,Objects.requireNonNull(getActivity()));
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

       return fragmentView;
    }

    @Override
    public final void onPause() {
        // Runs when the screen is left or covered by another activity, whether or not the rows are
        // still loading.
        super.onPause();
        // Pairs with the flag set in onCreateView and onResume. Hiding the progress bar here covers leaving the
        // screen before all rows have loaded.
        AppState.attendanceSummaryActive = false;
        // This hide is not guarded by a context check, unlike the ones in the callbacks.
        AppUtils.hideProgress(progressBar,getActivity());
    }

    @Override
    public final void onResume() {
        // onCreateView does not run again when a kept view resumes, so the flag cleared in onPause
        // is set again here.
        super.onResume();
        AppState.attendanceSummaryActive = true;
    }
}
