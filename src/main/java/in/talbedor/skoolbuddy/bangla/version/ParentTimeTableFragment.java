/*
 * Shows a parent the class routine of the student saved in shared preferences, built row by row
 * from Firebase Realtime Database reads. loadRoutine reads the section node, then each day node,
 * then each period node; each period read builds one row, preceded by a day heading when its day
 * differs from the last appended row. The Today button and the allDayButton cycle clear the
 * container and read a single day node, building rows the same way inline. A row is appended only
 * while the loadGeneration value its load started with is still current, so a superseded load adds
 * nothing.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Calendar;

/**
 * Fragment showing the class routine of the student stored in shared preferences. It reads
 * <databaseRootName>/routine/<class>/<section>/<day>/<period>. Day keys are numbers 1 to 7, shown
 * as Monday to Sunday, and period keys are serial numbers. Rows are built in code: one horizontal
 * row per period, plus a day heading row whenever the day changes.
 */
public final class ParentTimeTableFragment extends Fragment {
    /**
     * Each case of the click handler sets its text to the state that tap enters, so after any tap
     * it reads "All" or a weekday name from "Monday" to "Sunday". Before the first tap its text
     * comes from the layout resource.
     */
    Button allDayButton;
    /**
     * Position in the allDayButton cycle. It is 0 before the first tap, taps move it through 1 to
     * 8, and case 8 returns it to 0.
     */
    int dayFilterIndex = 0;
    /**
     * Gets its text once, in onCreateView: the time_table_for string, then the class, then the
     * title-cased section, joined with no separator. Class "5" and section "a" give that string
     * followed by "5A".
     */
    TextView heading;
    /**
     * Day number of the row appended most recently. 0 means no row yet. Day keys run from 1 to 7,
     * so 0 never matches and the next row always gets a heading.
     */
    int lastDay;
    /**
     * Counts the clears of timetableContainer. Each load keeps the value it started with and
     * appends rows only while that value is still current.
     */
    int loadGeneration;
    /**
     * Every callback level shows this bar on entry and hides it on exit, so whether it is visible
     * depends on which callback ran last, not on how many reads are still outstanding.
     */
    ProgressBar progressBar;
    /**
     * Day being viewed. 0 marks the All state. The day cases store 1 to 7, and the Today button
     * stores today's day key, also 1 to 7.
     */
    int selectedDay;
    /**
     * Class read from shared preferences in onCreateView. It is a path segment in every routine
     * query, so it must be assigned before loadRoutine or either button handler runs.
     */
    String studentClass;
    /**
     * Used raw as a path segment but title-cased in the heading, so a stored "b" queries the node
     * named "b" while the heading shows "B".
     */
    String studentSection;
    /**
     * Reloads the current weekday only. It changes selectedDay, lastDay and loadGeneration but
     * leaves dayFilterIndex where the last allDayButton tap put it, so the next allDayButton tap
     * continues the cycle from there.
     */
    Button todayButton;
    /**
     * Every row and heading is appended to this container. Nothing is ever removed except by the
     * full clears before each reload.
     */
    LinearLayout timetableContainer;

    /**
     * A public no-argument constructor lets the framework recreate the fragment. The body only
     * sets three counters to 0, which is also their default value; loadGeneration and the view
     * fields keep their defaults.
     */
    public ParentTimeTableFragment() {
        // Starting at 0 means the first allDayButton tap raises the index to 1 and enters All, the
        // same all-days view that onCreateView loads first.
        this.dayFilterIndex = 0;
        // onCreateView overwrites this with today's key before the first load, so the 0 here lasts
        // only until the view is created.
        this.selectedDay = 0;
        this.lastDay = 0;
    }

    /**
     * Lower-cases the whole input, then upper-cases the first character of the string and the
     * first character after each space character. null gives "". Example: "CLASS two-a" gives
     * "Class Two-a". Only Character.isSpaceChar starts a new word, so hyphens, apostrophes and
     * tabs do not.
     */
    static String toTitleCase(String input) {
        // Checked first because toLowerCase on a null reference would throw NullPointerException.
        if (input != null) {
            // toLowerCase() without a locale uses the device's default locale, so results can
            // differ by device language.
            input = input.toLowerCase();
        } else {
            return "";
        }

        // One char is appended per char of the lower-cased input, so the result has exactly the
        // length of that lower-cased string.
        StringBuilder titleCase = new StringBuilder();
        // Starts true so the first non-space character is title-cased. A leading space keeps it
        // set, so " maths" gives " Maths".
        boolean nextTitleCase = true;

        // toCharArray yields UTF-16 units, so a character outside the Basic Multilingual Plane
        // arrives as two surrogate halves, which Character.toTitleCase(char) returns unchanged.
        for (char c : input.toCharArray()) {
            // A run of spaces keeps nextTitleCase set, so "a  b" gives "A  B" and the spaces are
            // kept as they are.
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                // Character.toTitleCase gives the title form, which differs from the upper-case
                // form for a few digraph characters.
                c = Character.toTitleCase(c);
                // Any non-space character uses up the title-case slot, not only letters. "2nd
                // period" gives "2nd Period", because '2' clears the flag and 'n' stays
                // lower-case.
                nextTitleCase = false;
            }

            titleCase.append(c);
        }

        return titleCase.toString();
    }

    /**
     * Loads every day of the routine in three levels. It queries the section node, then each day
     * key, then each period key. One row per period is appended whenever an innermost callback
     * of the current load arrives. Rows are only ever appended, so callers clear
     * timetableContainer, reset lastDay and advance loadGeneration before calling.
     */
    private void loadRoutine() {
        // Captured once per call and closed over by every nested callback. Example: loadGeneration
        // is 2 here, the user taps Friday and it becomes 3; Monday rows still arriving from this
        // call compare 2 with 3 and are not appended.
        final int generation = loadGeneration;
        // addListenerForSingleValueEvent delivers one snapshot, or one onCancelled, and then
        // detaches. Nothing reloads by itself when routine data changes on the server; only a new
        // load shows the change.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).addListenerForSingleValueEvent(new ValueEventListener() {
            // Firebase delivers this callback on the main thread, so views can be created and
            // added directly inside it.
            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                // An empty section node means no routine exists yet. The bar is hidden, the
                // under-preparation alert is shown, and popBackStackImmediate() runs when the back stack
                // has an entry and the user has not left the app.
                if (snapshot.getChildrenCount() <= 0) {
                    // Callbacks can run after the fragment has been detached. getContext() is null
                    // then, and every call in this branch needs a Context, so the branch is
                    // skipped.
                    if (getContext() != null) {
                        // Hidden here because no later callback of this load will hide it: an
                        // empty node registers no day queries.
                        AppUtils.hideProgress(progressBar, getActivity());
                        // The alert's title is an empty string and its message is the
                        // Routine_under_preparation resource.
                        AppUtils.showAlert(getContext(), "", getString(R.string.Routine_under_preparation));
                        // getFragmentManager() is the manager holding this fragment; popping its
                        // back stack reverses the most recent recorded transaction.
                        FragmentManager fragmentManager = getFragmentManager();
                        // The count check keeps popBackStackImmediate() from running when the back stack is empty,
                        // and the state check when the user has left the app, where it would throw.
                        if (fragmentManager.getBackStackEntryCount() != 0 && !fragmentManager.isStateSaved()) {
                            // Runs the pop synchronously, so the back stack has changed before
                            // this callback returns.
                            fragmentManager.popBackStackImmediate();
                        }
                    }
                    // Returning here keeps the day loop from running over an empty snapshot.
                    return;
                }

                // One nested query is registered per day child. The loop finishes before any of
                // them answers.
                for (DataSnapshot dayChild : snapshot.getChildren()) {
                    if (getContext() != null) {
                        AppUtils.showProgress(progressBar, getActivity());
                    }

                    // The day key is both a path segment and, further down, the day number parsed
                    // with Integer.parseInt. It must be a decimal integer.
                    final String day = dayChild.getRef().getKey();
                    // Each day is read again through its own path, so the periods of each day
                    // arrive in a separate callback.
                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                        // The listener closes over the final local day, so each day's callback
                        // reads its own key even though all of them are created in one loop pass.
                        @Override
                        public final void onDataChange(DataSnapshot daySnapshot) {
                            // Re-checked here because this callback arrives only after the section
                            // callback has returned, by which time the fragment may have been
                            // detached.
                            if (getContext() != null) {
                                AppUtils.showProgress(progressBar, getActivity());
                            }

                            // One query per period key. Each answer appends exactly one row.
                            for (DataSnapshot periodChild : daySnapshot.getChildren()) {
                                // The period key is both a path segment and the serial number.
                                // Integer.parseInt below throws NumberFormatException if it is not
                                // a decimal integer.
                                final String periodKey = periodChild.getRef().getKey();
                                // With six period keys under a day, this loop registers six reads,
                                // and the day callback returns before any of them answers.
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                    // Closes over day, periodKey and generation from the enclosing
                                    // scopes, so each period callback knows its path and its load
                                    // without reading any field other than loadGeneration and
                                    // lastDay.
                                    @Override
                                    public final void onDataChange(DataSnapshot periodSnapshot) {
                                        if (getContext() != null) {
                                            AppUtils.showProgress(progressBar, getActivity());
                                        }

                                        // Each field is cast to String, so it must be stored as
                                        // text or the cast throws. A missing field is null and
                                        // prints as "null" in the time strings below.
                                        String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                        String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                        String end_period = (String) periodSnapshot.child("end_period").getValue();
                                        // The raw period name is never shown; only its title-cased
                                        // forms reach the text views.
                                        String period_name = (String) periodSnapshot.child("period_name").getValue();
                                        String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                        String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                        String start_period = (String) periodSnapshot.child("start_period").getValue();
                                        // teacher_id is read but not kept.
                                        periodSnapshot.child("teacher_id").getValue();
                                        String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                        // Checked again, because this callback runs later than the
                                        // outer ones and the fragment can be detached in between.
                                        if (getContext() != null) {
                                            // masterLayout is the period row itself: white
                                            // background, full width, holding the serial, time and
                                            // name columns added further down.
                                            LinearLayout masterLayout = new LinearLayout(getContext());
                                            // A fresh LayoutParams object per row, so setting its
                                            // bottom margin affects this row alone.
                                            LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            // setMargins takes pixels, not dp. The 5-pixel gap
                                            // under each row and the 16-pixel margins below look
                                            // smaller on denser screens.
                                            int margin = 5;
                                            myParams.setMargins(0, 0, 0, margin);
                                            masterLayout.setLayoutParams(myParams);
                                            // The row is horizontal: serial column, then time
                                            // column, then the period and teacher column, in the
                                            // order they are added below.
                                            masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                            masterLayout.setBackgroundResource(R.color.white);

                                            // dayLayout is built for every period, but only a row
                                            // that starts a new day adds it to the container; for
                                            // the other rows it is never attached.
                                            LinearLayout dayLayout = new LinearLayout(getContext());
                                            dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                            dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                            // This background never shows, because the if/else
                                            // further down always replaces it with statusgreen or
                                            // colorAccent.
                                            dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                            // The serial column wraps its text and is shaded
                                            // bluegray1.
                                            LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                            timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                            timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                            LinearLayout timeLayout = new LinearLayout(getContext());
                                            timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            // Vertical, so the start time sits above the end time.
                                            timeLayout.setOrientation(LinearLayout.VERTICAL);
                                            timeLayout.setBackgroundResource(R.color.toggleoff);

                                            LinearLayout startTimeLayout = new LinearLayout(getContext());
                                            // With weight 1 each, start and end split the time
                                            // column's height evenly.
                                            startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                            startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                            LinearLayout endTimeLayout = new LinearLayout(getContext());
                                            endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                            endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                            // downLayout is the name column: period name above
                                            // teacher name. WRAP_CONTENT width means it takes only
                                            // the width its longer text needs.
                                            LinearLayout downLayout = new LinearLayout(getContext());
                                            downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            // Vertical, so the period name sits above the teacher
                                            // name.
                                            downLayout.setOrientation(LinearLayout.VERTICAL);

                                            // periodLayout and teacherLayout each wrap one
                                            // TextView; weight 1 inside the vertical downLayout
                                            // gives them equal shares of its height.
                                            LinearLayout periodLayout = new LinearLayout(getContext());
                                            periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                            periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                            LinearLayout teacherLayout = new LinearLayout(getContext());
                                            teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                            teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                            LinearLayout classLayout = new LinearLayout(getContext());
                                            LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                            myParams_1.weight = 0.5f;
                                            classLayout.setLayoutParams(myParams_1);
                                            teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                            TextView serialTextView = new TextView(getContext());
                                            TextView startTimeTextView = new TextView(getContext());
                                            TextView endTimeTextView = new TextView(getContext());
                                            TextView periodNameView = new TextView(getContext());
                                            TextView teacherTextView = new TextView(getContext());

                                            TextView periodTitleView = new TextView(getContext());
                                            // dayTextView is the only child of dayLayout and holds
                                            // the weekday name.
                                            TextView dayTextView = new TextView(getContext());

                                            // Every margin in this row is 16 pixels. The serial
                                            // gets it on all sides, the two times only left and
                                            // right, and the period and teacher texts only on the
                                            // left.
                                            int textMargin = 16;
                                            // Each TextView gets its own LayoutParams object, so
                                            // changing one view's margins never moves another.
                                            LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            // The serial's 16-pixel top and bottom margins add 32
                                            // pixels to the height of its column.
                                            myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                            serialTextView.setLayoutParams(myParams_2);

                                            LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            myParams_00.setMargins(0, 0, textMargin, textMargin);
                                            periodTitleView.setLayoutParams(myParams_00);

                                            LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                            // With no top or bottom margin, the start and end
                                            // texts sit directly on top of each other; only their
                                            // 16-pixel sides separate them from the serial and the
                                            // names.
                                            startTimeTextView.setLayoutParams(myParams_3);

                                            LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                            endTimeTextView.setLayoutParams(myParams_4);

                                            LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            myParams_5.setMargins(textMargin, 0, 0, 0);
                                            periodNameView.setLayoutParams(myParams_5);

                                            LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            myParams_6.setMargins(textMargin, 0, 0, 0);
                                            teacherTextView.setLayoutParams(myParams_6);

                                            int serialNumber = 0;
                                            // The parse happens inside the period callback, so a
                                            // key that is not a decimal integer fails only when
                                            // its own row is built, after the day loop has
                                            // registered every period query.
                                            serialNumber = Integer.parseInt(periodKey);
                                            // Serials below 10 get a leading zero so they line up
                                            // with two-digit ones: key "3" shows "03" and key "12"
                                            // shows "12". The zero is put in front of the key
                                            // text, so a key stored as "03" would show "003".
                                            if (serialNumber < 10) {
                                                // Plain concatenation: "0" + "3" gives "03".
                                                serialTextView.setText("0" + periodKey);
                                            } else {
                                                // Two-digit keys go out unchanged: "11" stays "11".
                                                serialTextView.setText(periodKey);
                                            }
                                            // Time fields are joined exactly as stored, with no
                                            // padding. Hour "9", minute "05" and period "AM" give
                                            // "9:05 AM"; minute "5" gives "9:5 AM".
                                            startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                            // Start and end strings are built separately, so a
                                            // missing end field shows up only in the end line.
                                            endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                            // Period and teacher names are title-cased by AppUtils
                                            // before display.
                                            periodNameView.setText(AppUtils.toTitleCase(period_name));
                                            // Teacher names also go through AppUtils.toTitleCase,
                                            // so the teacher line is cased the same way as the
                                            // period line.
                                            teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                            // periodTitleView receives the period name title-cased
                                            // twice, first by AppUtils and then by this class's
                                            // toTitleCase.
                                            periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));


                                            int dayValue = 0;
                                            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
                                            // Saturday. This gives the stored day key: 1 to 6 for
                                            // Monday to Saturday and 7 for Sunday. That value is
                                            // compared with the stored day key.
                                            int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                            // Parsed from the day key captured in the outer loop,
                                            // so every period of one day yields the same dayValue.
                                            // A key that is not a decimal integer throws
                                            // NumberFormatException here.
                                            dayValue = Integer.parseInt(day);
                                            // The heading of the current day gets statusgreen;
                                            // every other day gets colorAccent.
                                            if (dayValue == currentDayValue) {
                                                dayLayout.setBackgroundResource(R.color.statusgreen);
                                            } else {
                                                dayLayout.setBackgroundResource(R.color.colorAccent);
                                            }
                                            String dayString = "";
                                            // Day keys 1 to 7 map to Monday to Sunday. Any other
                                            // key leaves the heading text empty, but the heading
                                            // row is still added.
                                            switch (dayValue) {
                                                // The case labels are the stored day keys, which
                                                // start the week on Monday; Calendar numbers Sunday
                                                // as 1 instead.
                                                case 1:
                                                    dayString = "Monday";
                                                    break;
                                                case 2:
                                                    dayString = "Tuesday";
                                                    break;
                                                case 3:
                                                    dayString = "Wednesday";
                                                    break;
                                                case 4:
                                                    dayString = "Thursday";
                                                    break;
                                                case 5:
                                                    dayString = "Friday";
                                                    break;
                                                case 6:
                                                    dayString = "Saturday";
                                                    break;
                                                case 7:
                                                    dayString = "Sunday";
                                                    break;
                                            }
                                            // Set whether or not dayLayout is later appended.
                                            dayTextView.setText(dayString);

                                            // Leaf views go into their containers before the
                                            // containers join the row. The order of the addView
                                            // calls fixes the left-to-right and top-to-bottom
                                            // order.
                                            timeSerialLayout.addView(serialTextView);
                                            startTimeLayout.addView(startTimeTextView);
                                            endTimeLayout.addView(endTimeTextView);
                                            periodLayout.addView(periodNameView);
                                            teacherLayout.addView(teacherTextView);

                                            // Start layout first, end layout second, so the
                                            // vertical time column shows start above end.
                                            timeLayout.addView(startTimeLayout);
                                            timeLayout.addView(endTimeLayout);

                                            // Period name first, teacher name second, top to
                                            // bottom in the name column.
                                            downLayout.addView(periodLayout);
                                            downLayout.addView(teacherLayout);

                                            // The row joins serial, times and names in that order
                                            // from left to right.
                                            masterLayout.addView(timeSerialLayout);
                                            // The time column sits second, between the serial on
                                            // the left and the names on the right.
                                            masterLayout.addView(timeLayout);
                                            masterLayout.addView(downLayout);

                                            // The text joins dayLayout before the append decision,
                                            // so a heading that gets added always shows its
                                            // weekday.
                                            dayLayout.addView(dayTextView);

                                            // A heading is added only when this row's day differs
                                            // from the previous appended row's day. Rows of one
                                            // day that arrive one after another share a single
                                            // heading. Rows are appended in the order their
                                            // callbacks arrive, and only while this load is
                                            // still the current one.
                                            if (generation == loadGeneration) {
                                                // Example: rows arrive as day 1 period 1, day 1
                                                // period 2, then day 2 period 1. lastDay goes 0, 1,
                                                // 1, 2, so headings are added before the first and
                                                // third rows only.
                                                if (dayValue != lastDay) {
                                                    // The heading goes in before masterLayout, so it
                                                    // sits directly above the first row of its day.
                                                    timetableContainer.addView(dayLayout);
                                                }
                                                // addView without an index appends at the end, so
                                                // the on-screen order is the order in which rows
                                                // reach this point.
                                                timetableContainer.addView(masterLayout);

                                                // Recorded after appending, so the next row is
                                                // compared with this one.
                                                lastDay = dayValue;
                                            }

                                            // Hidden after every row. Each period callback shows
                                            // it again on entry, so it reappears while rows are
                                            // still arriving.
                                            if (getContext() != null) {
                                                AppUtils.hideProgress(progressBar, getActivity());
                                            }
                                        }
                                    }

                                    @Override
                                    public final void onCancelled(DatabaseError error) {
                                        // A failed period read hides the bar and shows the error;
                                        // reads already registered for other periods carry on, so
                                        // rows can still appear after the alert.
                                        showReadError(error);
                                    }
                                });
                            }

                            // This runs as soon as the period queries are registered, before any
                            // of their rows exist. Each row callback shows and hides the bar
                            // again.
                            if (getContext() != null) {
                                AppUtils.hideProgress(progressBar, getActivity());
                            }
                        }

                        @Override
                        public final void onCancelled(DatabaseError error) {
                            // A failed day read registers no period queries for that day; reads
                            // for the other days carry on.
                            showReadError(error);
                        }
                    });
                }

                // The same applies one level up: this runs once the day queries are registered,
                // before their periods are read.
                if (getContext() != null) {
                    AppUtils.hideProgress(progressBar, getActivity());
                }
            }

            @Override
            public final void onCancelled(DatabaseError error) {
                // If the section read fails, no day queries start and the container stays as the
                // caller left it, which is empty after a clear.
                showReadError(error);
            }
        });
    }

    /**
     * Hides the progress bar and shows the error message when a routine query fails or is denied.
     */
    private void showReadError(DatabaseError error) {
        // The alert needs a Context, so after detach the error is not shown at all.
        if (getContext() != null) {
            AppUtils.hideProgress(progressBar, getActivity());
            // The alert has an empty title and shows DatabaseError.getMessage(), so its wording
            // comes from the database client rather than from string resources.
            AppUtils.showAlert(getContext(), "", error.getMessage());
        }
    }

    /**
     * Reads class and section from shared preferences, sets the heading and the action bar title,
     * loads all days, then wires the two buttons. studentClass and studentSection must be assigned
     * before loadRoutine, which uses them as path segments.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        final View view = inflater.inflate(R.layout.fragment_time_tablefor_parent, container, false);

        // Each id must exist in fragment_time_tablefor_parent; a missing one makes findViewById
        // return null and the first use of that field throw.
        heading = view.findViewById(R.id.teachertimetableheading);
        todayButton = view.findViewById(R.id.BTN_TODAY);
        allDayButton = view.findViewById(R.id.BTN_AllDAY);
        // timetableContainer is the only parent that loads append to or clear.
        timetableContainer = view.findViewById(R.id.Linearfortimetable);
        progressBar = view.findViewById(R.id.progressBar);

        // Shown before the first load. loadRoutine hides it through its callbacks.
        if (getContext() != null) {
            // During onCreateView the fragment is attached, so this check passes and the bar is
            // shown.
            AppUtils.showProgress(progressBar, getActivity());
        }

        // Get User Information
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        String studentName = sharedPreferences.getString("studentname", "");
        // Missing keys give empty strings, and those become path segments of every routine query.
        studentClass = sharedPreferences.getString("studentclass", "");
        studentSection = sharedPreferences.getString("studentsection", "");

        // Set Routine Heading
        heading.setText(getString(R.string.time_table_for) + studentClass + toTitleCase(studentSection));

        // Set Action Bar Title
        ((HomeScreen) getActivity()).setActionBarTitle(getString(R.string.time_table));

        // Populate Timetable
        selectedDay = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Shown again right before the load, so the bar is visible however the earlier check went.
        AppUtils.showProgress(progressBar, getActivity());
        // This first call needs no clear or increment: the freshly inflated container is empty,
        // and loadRoutine captures loadGeneration as it stands.
        loadRoutine();

        // Shows only today's periods. It empties the container, resets lastDay, and queries the
        // single day key derived from the calendar.
        todayButton.setOnClickListener(new View.OnClickListener() {
            // Click listeners run on the main thread, so the container can be cleared directly
            // inside onClick.
            @Override
            public void onClick(View view) {
                // A new Calendar on each tap, so a screen left open past midnight shows the new
                // day on the next tap.
                Calendar calendar = Calendar.getInstance();
                // Monday to Saturday give 1 to 6 and Sunday gives 7, the stored day keys. The value
                // is used as the day key unchanged.
                selectedDay = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                // String.valueOf gives the plain decimal key: on a Wednesday selectedDay is 3 and
                // day is "3".
                final String day = String.valueOf(selectedDay);

                // Shown before the clear, so the bar is already visible while the container is
                // empty.
                AppUtils.showProgress(progressBar, getActivity());

                // Rows are only ever appended, so the container is emptied first. Otherwise
                // today's rows would follow the previous view's rows.
                timetableContainer.removeAllViews();
                // Reset to 0 so the first row of this load gets its day heading.
                lastDay = 0;
                // Pre-increment stores and captures the new value together. Example: after the
                // first load (0), the first tap makes it 1, and rows still arriving from the first
                // load compare 0 with 1 and are not appended.
                final int generation = ++loadGeneration;

                // Queries one day node. The periods under it are fetched one query each below.
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                    // An empty or missing day node has no children, so the loop below does
                    // nothing, the bar is hidden and the container stays empty. Unlike
                    // loadRoutine, this path shows no under-preparation alert.
                    @Override
                    public final void onDataChange(DataSnapshot snapshot) {
                        // The callback can run after detach; the bar is only touched while a
                        // Context exists.
                        if (getContext() != null) {
                            AppUtils.showProgress(progressBar, getActivity());
                        }

                        // One nested query per period key. Each callback appends one row.
                        for (DataSnapshot periodChild : snapshot.getChildren()) {
                            // The period key must be a decimal integer, because it is parsed for
                            // the serial number.
                            final String periodKey = periodChild.getRef().getKey();

                            // One read of day/periodKey per key; with four periods today, four
                            // reads are registered before this callback returns.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                // Closes over day, periodKey and generation from this tap, so the
                                // row knows its path and its load without extra fields.
                                @Override
                                public final void onDataChange(DataSnapshot periodSnapshot) {
                                    if (getContext() != null) {
                                        AppUtils.showProgress(progressBar, getActivity());
                                    }

                                    // Each field must be stored as text for the casts. A missing
                                    // one prints as "null" in the times.
                                    String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                    String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                    String end_period = (String) periodSnapshot.child("end_period").getValue();
                                    String period_name = (String) periodSnapshot.child("period_name").getValue();
                                    String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                    String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                    String start_period = (String) periodSnapshot.child("start_period").getValue();
                                    periodSnapshot.child("teacher_id").getValue();
                                    // teacher_name becomes the second line of the name column.
                                    String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                    // Checked again because this callback runs later than the day
                                    // callback.
                                    if (getContext() != null) {
                                        // From here to the append, the row is built the same way
                                        // as in loadRoutine's period callback. A layout change has
                                        // to be made in every copy of this block for all views to
                                        // stay alike.
                                        LinearLayout masterLayout = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        // Pixel margin: a 5-pixel gap under each row.
                                        int margin = 5;
                                        // The same 5-pixel bottom gap as the all-days rows.
                                        myParams.setMargins(0, 0, 0, margin);
                                        masterLayout.setLayoutParams(myParams);
                                        masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        masterLayout.setBackgroundResource(R.color.white);

                                        // Built for every row, though only the first row of this
                                        // load attaches it.
                                        LinearLayout dayLayout = new LinearLayout(getContext());
                                        dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                        dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                        LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                        timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                        LinearLayout timeLayout = new LinearLayout(getContext());
                                        timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        timeLayout.setOrientation(LinearLayout.VERTICAL);
                                        timeLayout.setBackgroundResource(R.color.toggleoff);

                                        LinearLayout startTimeLayout = new LinearLayout(getContext());
                                        startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                        startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                        LinearLayout endTimeLayout = new LinearLayout(getContext());
                                        endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                        endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                        LinearLayout downLayout = new LinearLayout(getContext());
                                        downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        downLayout.setOrientation(LinearLayout.VERTICAL);

                                        LinearLayout periodLayout = new LinearLayout(getContext());
                                        periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                        periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                        LinearLayout teacherLayout = new LinearLayout(getContext());
                                        teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                        teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                        LinearLayout classLayout = new LinearLayout(getContext());
                                        LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                        myParams_1.weight = 0.5f;
                                        classLayout.setLayoutParams(myParams_1);
                                        teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                        TextView serialTextView = new TextView(getContext());
                                        TextView startTimeTextView = new TextView(getContext());
                                        TextView endTimeTextView = new TextView(getContext());
                                        TextView periodNameView = new TextView(getContext());
                                        TextView teacherTextView = new TextView(getContext());

                                        TextView periodTitleView = new TextView(getContext());
                                        TextView dayTextView = new TextView(getContext());

                                        int textMargin = 16;
                                        LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                        serialTextView.setLayoutParams(myParams_2);

                                        LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        myParams_00.setMargins(0, 0, textMargin, textMargin);
                                        periodTitleView.setLayoutParams(myParams_00);

                                        LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                        startTimeTextView.setLayoutParams(myParams_3);

                                        LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                        endTimeTextView.setLayoutParams(myParams_4);

                                        LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        myParams_5.setMargins(textMargin, 0, 0, 0);
                                        periodNameView.setLayoutParams(myParams_5);

                                        LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        myParams_6.setMargins(textMargin, 0, 0, 0);
                                        teacherTextView.setLayoutParams(myParams_6);

                                        int serialNumber = 0;
                                        // Key "7" shows "07"; keys of 10 and above are shown as
                                        // stored.
                                        serialNumber = Integer.parseInt(periodKey);
                                        if (serialNumber < 10) {
                                            serialTextView.setText("0" + periodKey);
                                        } else {
                                            serialTextView.setText(periodKey);
                                        }
                                        // Joined as stored with no padding. Hour "10", minute "30"
                                        // and period "AM" give "10:30 AM".
                                        startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                        // Example: end_hour "2", end_minute "15" and end_period
                                        // "PM" give "2:15 PM".
                                        endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                        periodNameView.setText(AppUtils.toTitleCase(period_name));
                                        teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                        periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                        // Set to 0 first and replaced by the parsed day key a few
                                        // lines down.
                                        int dayValue = 0;
                                        // The day key of today: 1 for Monday through 7 for
                                        // Sunday.
                                        int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                        // day is the same key for every row of this load, so every
                                        // heading check below compares the same value.
                                        dayValue = Integer.parseInt(day);
                                        // For the Today button the key comes from the same
                                        // calendar value, so the heading is statusgreen whenever a
                                        // row is built.
                                        if (dayValue == currentDayValue) {
                                            dayLayout.setBackgroundResource(R.color.statusgreen);
                                        } else {
                                            dayLayout.setBackgroundResource(R.color.colorAccent);
                                        }
                                        String dayString = "";
                                        // Keys 1 to 7 map to Monday to Sunday; a key of 0 leaves
                                        // the heading empty.
                                        switch (dayValue) {
                                            case 1:
                                                dayString = "Monday";
                                                break;
                                            case 2:
                                                dayString = "Tuesday";
                                                break;
                                            case 3:
                                                dayString = "Wednesday";
                                                break;
                                            case 4:
                                                dayString = "Thursday";
                                                break;
                                            case 5:
                                                dayString = "Friday";
                                                break;
                                            case 6:
                                                dayString = "Saturday";
                                                break;
                                            case 7:
                                                dayString = "Sunday";
                                                break;
                                        }
                                        // For this load the text is today's name, for example
                                        // "Friday" when the key is 5.
                                        dayTextView.setText(dayString);

                                        timeSerialLayout.addView(serialTextView);
                                        startTimeLayout.addView(startTimeTextView);
                                        endTimeLayout.addView(endTimeTextView);
                                        periodLayout.addView(periodNameView);
                                        teacherLayout.addView(teacherTextView);

                                        timeLayout.addView(startTimeLayout);
                                        timeLayout.addView(endTimeLayout);

                                        downLayout.addView(periodLayout);
                                        downLayout.addView(teacherLayout);

                                        // Serial, time, names: the same column order as the
                                        // all-days rows.
                                        masterLayout.addView(timeSerialLayout);
                                        masterLayout.addView(timeLayout);
                                        masterLayout.addView(downLayout);

                                        dayLayout.addView(dayTextView);

                                        // Every row in this load has the same day, so only the
                                        // first appended row gets a heading.
                                        if (generation == loadGeneration) {
                                            if (dayValue != lastDay) {
                                                timetableContainer.addView(dayLayout);
                                            }
                                            // Each row of today's load is appended after the
                                            // previous one, in arrival order.
                                            timetableContainer.addView(masterLayout);

                                            // Recorded after appending so later rows of the same day
                                            // add no heading.
                                            lastDay = dayValue;
                                        }

                                        // Hidden per row; the next row callback shows it again.
                                        if (getContext() != null) {
                                            AppUtils.hideProgress(progressBar, getActivity());
                                        }
                                    }
                                }

                                @Override
                                public final void onCancelled(DatabaseError error) {
                                    // Each failed period read shows its own alert.
                                    showReadError(error);
                                }
                            });
                        }

                        // Runs right after the period queries are registered, before their rows
                        // arrive.
                        if (getContext() != null) {
                            AppUtils.hideProgress(progressBar, getActivity());
                        }
                    }

                    @Override
                    public final void onCancelled(DatabaseError error) {
                        // If today's node cannot be read, the container stays empty after the
                        // clear above.
                        showReadError(error);
                    }
                });
            }
        });

        // Each tap advances dayFilterIndex. 1 shows all days; 2 to 8 show Monday to Sunday with
        // selectedDay 1 to 7. Case 8 sets the index back to 0, so the tap after Sunday returns to
        // All.
        allDayButton.setOnClickListener(new View.OnClickListener() {
            // Each tap runs one full state change: show the bar, advance the index, then clear and
            // load for the new state.
            @Override
            public void onClick(View view) {
                // Shown before the switch, so every state starts with the bar visible.
                AppUtils.showProgress(progressBar, getActivity());
                // Incremented before the switch, so each case is the state being entered.
                dayFilterIndex++;

                // No case matches 0, and case 8 sets the index back to 0, so the value switched on
                // here always lies between 1 and 8.
                switch (dayFilterIndex) {
                    // All: the same full reload as on creation.
                    case 1: {
                        // The text names the state just entered; after this tap the button reads
                        // "All".
                        allDayButton.setText("All");
                        // 0 marks the all-days state.
                        selectedDay = 0;
                        // loadRoutine only appends, so the container is emptied first.
                        timetableContainer.removeAllViews();
                        // Reset so the first row appended after the clear gets a heading.
                        lastDay = 0;
                        // Advanced before loadRoutine captures it, so rows still arriving from the
                        // Sunday view, or any earlier view, fail the check and are not appended.
                        loadGeneration++;
                        // Must follow the clear and the reset above.
                        loadRoutine();
                        // Only this case delegates to loadRoutine; cases 2 to 8 run their own
                        // single-day query inline. If the section node is empty, loadRoutine's
                        // alert and back-stack pop also run from this tap.
                        break;
                    }
                    // Monday: day key "1".
                    case 2: {
                        // The button now reads "Monday", the view this tap shows; the next tap
                        // moves to Tuesday.
                        allDayButton.setText("Monday");
                        // Monday is 1 here, while the Calendar-derived value used by the Today
                        // button is also 1 on Mondays.
                        selectedDay = 1;
                        // Emptied before the query so only Monday's rows remain.
                        timetableContainer.removeAllViews();
                        // Reset so Monday's first row gets its heading.
                        lastDay = 0;
                        // Example: loadGeneration is 1 after the All tap; this makes it 2, and All
                        // rows still arriving hold 1 and are dropped.
                        final int generation = ++loadGeneration;
                        // String.valueOf(1) gives "1". It is both the path segment and the value
                        // parsed into dayValue for each row.
                        final String day = String.valueOf(selectedDay);

                        // Reads the Monday node under the class and section once. If Monday has no
                        // node, the snapshot has no children and the container stays empty with no
                        // alert.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                // The callback may arrive after detach, so the bar is only shown
                                // while a Context exists.
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                }

                                // One query per period under Monday; each callback appends one
                                // row.
                                for (DataSnapshot periodChild : snapshot.getChildren()) {
                                    // The period key must be a decimal integer, because
                                    // Integer.parseInt reads it as the serial.
                                    final String periodKey = periodChild.getRef().getKey();

                                    // One read per Monday period key, each building exactly one
                                    // row.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // The listener closes over day ("1"), periodKey and the
                                        // generation taken by this tap.
                                        @Override
                                        public final void onDataChange(DataSnapshot periodSnapshot) {
                                            if (getContext() != null) {
                                                AppUtils.showProgress(progressBar, getActivity());
                                            }

                                            // Fields must be stored as text for the casts; a
                                            // missing one prints as "null".
                                            String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                            String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                            String end_period = (String) periodSnapshot.child("end_period").getValue();
                                            String period_name = (String) periodSnapshot.child("period_name").getValue();
                                            String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                            String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                            String start_period = (String) periodSnapshot.child("start_period").getValue();
                                            periodSnapshot.child("teacher_id").getValue();
                                            String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                            // Checked again because this callback arrives later
                                            // than the day callback.
                                            if (getContext() != null) {
                                                // Row construction from here matches the loadRoutine
                                                // copy; keep the copies in step when changing the
                                                // layout.
                                                LinearLayout masterLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                int margin = 5;
                                                myParams.setMargins(0, 0, 0, margin);
                                                masterLayout.setLayoutParams(myParams);
                                                masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                masterLayout.setBackgroundResource(R.color.white);

                                                // Built per row; only the first Monday row to arrive
                                                // attaches it.
                                                LinearLayout dayLayout = new LinearLayout(getContext());
                                                dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                                dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                                LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                                timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                                LinearLayout timeLayout = new LinearLayout(getContext());
                                                timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeLayout.setOrientation(LinearLayout.VERTICAL);
                                                timeLayout.setBackgroundResource(R.color.toggleoff);

                                                LinearLayout startTimeLayout = new LinearLayout(getContext());
                                                startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout endTimeLayout = new LinearLayout(getContext());
                                                endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout downLayout = new LinearLayout(getContext());
                                                downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                downLayout.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout periodLayout = new LinearLayout(getContext());
                                                periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout teacherLayout = new LinearLayout(getContext());
                                                teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout classLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                                myParams_1.weight = 0.5f;
                                                classLayout.setLayoutParams(myParams_1);
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView serialTextView = new TextView(getContext());
                                                TextView startTimeTextView = new TextView(getContext());
                                                TextView endTimeTextView = new TextView(getContext());
                                                TextView periodNameView = new TextView(getContext());
                                                TextView teacherTextView = new TextView(getContext());

                                                TextView periodTitleView = new TextView(getContext());
                                                TextView dayTextView = new TextView(getContext());

                                                int textMargin = 16;
                                                LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                                serialTextView.setLayoutParams(myParams_2);

                                                LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_00.setMargins(0, 0, textMargin, textMargin);
                                                periodTitleView.setLayoutParams(myParams_00);

                                                LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                                startTimeTextView.setLayoutParams(myParams_3);

                                                LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                                endTimeTextView.setLayoutParams(myParams_4);

                                                LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_5.setMargins(textMargin, 0, 0, 0);
                                                periodNameView.setLayoutParams(myParams_5);

                                                LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_6.setMargins(textMargin, 0, 0, 0);
                                                teacherTextView.setLayoutParams(myParams_6);

                                                int serialNumber = 0;
                                                serialNumber = Integer.parseInt(periodKey);
                                                // Key "4" shows "04"; keys from 10 up are shown as
                                                // stored.
                                                if (serialNumber < 10) {
                                                    serialTextView.setText("0" + periodKey);
                                                } else {
                                                    serialTextView.setText(periodKey);
                                                }
                                                // Joined as stored: hour, colon, minute, space,
                                                // period.
                                                startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                                // Example: end_hour "11", end_minute "40" and
                                                // end_period "AM" give "11:40 AM".
                                                endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                                periodNameView.setText(AppUtils.toTitleCase(period_name));
                                                teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                                periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                                int dayValue = 0;
                                                // Monday to Saturday give 1 to 6, and Sunday gives
                                                // 7.
                                                int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                                // On a Monday, DAY_OF_WEEK is 2 and (2 + 5) % 7 + 1
                                                // = 1, equal to this parsed 1.
                                                dayValue = Integer.parseInt(day);
                                                // dayValue is 1 for every row here, so the heading
                                                // is statusgreen only on a Monday.
                                                if (dayValue == currentDayValue) {
                                                    dayLayout.setBackgroundResource(R.color.statusgreen);
                                                } else {
                                                    dayLayout.setBackgroundResource(R.color.colorAccent);
                                                }
                                                String dayString = "";
                                                switch (dayValue) {
                                                    case 1:
                                                        dayString = "Monday";
                                                        break;
                                                    case 2:
                                                        dayString = "Tuesday";
                                                        break;
                                                    case 3:
                                                        dayString = "Wednesday";
                                                        break;
                                                    case 4:
                                                        dayString = "Thursday";
                                                        break;
                                                    case 5:
                                                        dayString = "Friday";
                                                        break;
                                                    case 6:
                                                        dayString = "Saturday";
                                                        break;
                                                    case 7:
                                                        dayString = "Sunday";
                                                        break;
                                                }
                                                // The heading text is always "Monday" in this case.
                                                dayTextView.setText(dayString);

                                                timeSerialLayout.addView(serialTextView);
                                                startTimeLayout.addView(startTimeTextView);
                                                endTimeLayout.addView(endTimeTextView);
                                                periodLayout.addView(periodNameView);
                                                teacherLayout.addView(teacherTextView);

                                                timeLayout.addView(startTimeLayout);
                                                timeLayout.addView(endTimeLayout);

                                                downLayout.addView(periodLayout);
                                                downLayout.addView(teacherLayout);

                                                masterLayout.addView(timeSerialLayout);
                                                masterLayout.addView(timeLayout);
                                                masterLayout.addView(downLayout);

                                                dayLayout.addView(dayTextView);

                                                // All rows here share day 1, so only the first
                                                // appended row gets the heading.
                                                if (generation == loadGeneration) {
                                                    if (dayValue != lastDay) {
                                                        timetableContainer.addView(dayLayout);
                                                    }
                                                    // Monday rows are appended in arrival order below
                                                    // the single heading.
                                                    timetableContainer.addView(masterLayout);

                                                    // Later Monday rows compare equal to this and add no
                                                    // heading.
                                                    lastDay = dayValue;
                                                }

                                                // Hidden per row; the next period callback shows it
                                                // again.
                                                if (getContext() != null) {
                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onCancelled(DatabaseError error) {
                                            // A failed Monday period read shows an alert; other
                                            // Monday periods may still append.
                                            showReadError(error);
                                        }
                                    });
                                }

                                // Runs once the period queries are registered, before their rows
                                // arrive.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                // If Monday's node cannot be read, the container stays empty after
                                // the clear.
                                showReadError(error);
                            }
                        });
                        // Leaves dayFilterIndex at 2, so the next tap enters Tuesday.
                        break;
                    }
                    // Tuesday: day key "2".
                    case 3: {
                        // The button now reads "Tuesday"; the next tap moves to Wednesday.
                        allDayButton.setText("Tuesday");
                        // Tuesday's stored key is 2, one less than its Calendar.DAY_OF_WEEK value
                        // of 3.
                        selectedDay = 2;
                        // Emptied so only Tuesday's rows remain.
                        timetableContainer.removeAllViews();
                        // Reset so Tuesday's first row gets its heading.
                        lastDay = 0;
                        // Example: the Monday view left loadGeneration at 2; it becomes 3 here,
                        // and Monday rows still in flight hold 2 and are dropped.
                        final int generation = ++loadGeneration;
                        // "2" is the path segment and the day parsed for every row.
                        final String day = String.valueOf(selectedDay);

                        // Reads the Tuesday node once; a missing node leaves the cleared container
                        // empty with no alert.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                }

                                // One query per period under Tuesday; each callback appends one
                                // row.
                                for (DataSnapshot periodChild : snapshot.getChildren()) {
                                    // The period key must be a decimal integer for the serial
                                    // parse.
                                    final String periodKey = periodChild.getRef().getKey();

                                    // One read per Tuesday period key; five keys mean five reads
                                    // registered before this callback returns.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // Closes over day ("2"), periodKey and this tap's
                                        // generation.
                                        @Override
                                        public final void onDataChange(DataSnapshot periodSnapshot) {
                                            if (getContext() != null) {
                                                AppUtils.showProgress(progressBar, getActivity());
                                            }

                                            // Fields must be stored as text; a missing one prints
                                            // as "null".
                                            String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                            String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                            String end_period = (String) periodSnapshot.child("end_period").getValue();
                                            String period_name = (String) periodSnapshot.child("period_name").getValue();
                                            String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                            String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                            String start_period = (String) periodSnapshot.child("start_period").getValue();
                                            periodSnapshot.child("teacher_id").getValue();
                                            String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                            // Checked again because the fragment can detach before
                                            // this callback runs.
                                            if (getContext() != null) {
                                                // Same row construction as the other copies: a white
                                                // row holding serial, time and name columns.
                                                LinearLayout masterLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                int margin = 5;
                                                myParams.setMargins(0, 0, 0, margin);
                                                masterLayout.setLayoutParams(myParams);
                                                masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                masterLayout.setBackgroundResource(R.color.white);

                                                // Built per row; only the first Tuesday row to
                                                // arrive attaches it.
                                                LinearLayout dayLayout = new LinearLayout(getContext());
                                                dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                                dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                                LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                                timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                                LinearLayout timeLayout = new LinearLayout(getContext());
                                                timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeLayout.setOrientation(LinearLayout.VERTICAL);
                                                timeLayout.setBackgroundResource(R.color.toggleoff);

                                                LinearLayout startTimeLayout = new LinearLayout(getContext());
                                                startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout endTimeLayout = new LinearLayout(getContext());
                                                endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout downLayout = new LinearLayout(getContext());
                                                downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                downLayout.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout periodLayout = new LinearLayout(getContext());
                                                periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout teacherLayout = new LinearLayout(getContext());
                                                teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout classLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                                myParams_1.weight = 0.5f;
                                                classLayout.setLayoutParams(myParams_1);
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView serialTextView = new TextView(getContext());
                                                TextView startTimeTextView = new TextView(getContext());
                                                TextView endTimeTextView = new TextView(getContext());
                                                TextView periodNameView = new TextView(getContext());
                                                TextView teacherTextView = new TextView(getContext());

                                                TextView periodTitleView = new TextView(getContext());
                                                TextView dayTextView = new TextView(getContext());

                                                int textMargin = 16;
                                                LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                                serialTextView.setLayoutParams(myParams_2);

                                                LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_00.setMargins(0, 0, textMargin, textMargin);
                                                periodTitleView.setLayoutParams(myParams_00);

                                                LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                                startTimeTextView.setLayoutParams(myParams_3);

                                                LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                                endTimeTextView.setLayoutParams(myParams_4);

                                                LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_5.setMargins(textMargin, 0, 0, 0);
                                                periodNameView.setLayoutParams(myParams_5);

                                                LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_6.setMargins(textMargin, 0, 0, 0);
                                                teacherTextView.setLayoutParams(myParams_6);

                                                int serialNumber = 0;
                                                serialNumber = Integer.parseInt(periodKey);
                                                // Key "5" shows "05"; keys from 10 up are shown as
                                                // stored.
                                                if (serialNumber < 10) {
                                                    serialTextView.setText("0" + periodKey);
                                                } else {
                                                    serialTextView.setText(periodKey);
                                                }
                                                // Joined as stored, with no padding of hour or
                                                // minute.
                                                startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                                // Example: end_hour "12", end_minute "30" and
                                                // end_period "PM" give "12:30 PM".
                                                endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                                periodNameView.setText(AppUtils.toTitleCase(period_name));
                                                teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                                periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                                int dayValue = 0;
                                                // 1 to 6 for Monday to Saturday, 7 for Sunday.
                                                int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                                // parseInt("2") gives 2; on a Tuesday DAY_OF_WEEK is
                                                // 3 and (3 + 5) % 7 + 1 = 2, so the two match.
                                                dayValue = Integer.parseInt(day);
                                                // dayValue is 2 here, so the heading is statusgreen
                                                // only on a Tuesday.
                                                if (dayValue == currentDayValue) {
                                                    dayLayout.setBackgroundResource(R.color.statusgreen);
                                                } else {
                                                    dayLayout.setBackgroundResource(R.color.colorAccent);
                                                }
                                                String dayString = "";
                                                switch (dayValue) {
                                                    case 1:
                                                        dayString = "Monday";
                                                        break;
                                                    case 2:
                                                        dayString = "Tuesday";
                                                        break;
                                                    case 3:
                                                        dayString = "Wednesday";
                                                        break;
                                                    case 4:
                                                        dayString = "Thursday";
                                                        break;
                                                    case 5:
                                                        dayString = "Friday";
                                                        break;
                                                    case 6:
                                                        dayString = "Saturday";
                                                        break;
                                                    case 7:
                                                        dayString = "Sunday";
                                                        break;
                                                }
                                                // The heading text is always "Tuesday" here, since
                                                // dayValue is 2.
                                                dayTextView.setText(dayString);

                                                timeSerialLayout.addView(serialTextView);
                                                startTimeLayout.addView(startTimeTextView);
                                                endTimeLayout.addView(endTimeTextView);
                                                periodLayout.addView(periodNameView);
                                                teacherLayout.addView(teacherTextView);

                                                timeLayout.addView(startTimeLayout);
                                                timeLayout.addView(endTimeLayout);

                                                downLayout.addView(periodLayout);
                                                downLayout.addView(teacherLayout);

                                                masterLayout.addView(timeSerialLayout);
                                                masterLayout.addView(timeLayout);
                                                masterLayout.addView(downLayout);

                                                dayLayout.addView(dayTextView);

                                                // All rows share day 2, so only the first appended
                                                // row gets the heading.
                                                if (generation == loadGeneration) {
                                                    if (dayValue != lastDay) {
                                                        timetableContainer.addView(dayLayout);
                                                    }
                                                    // Tuesday rows follow the heading in arrival order.
                                                    timetableContainer.addView(masterLayout);

                                                    // Later Tuesday rows match this and add no heading.
                                                    lastDay = dayValue;
                                                }

                                                if (getContext() != null) {
                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onCancelled(DatabaseError error) {
                                            // A failed Tuesday period read shows an alert; the
                                            // other Tuesday reads carry on.
                                            showReadError(error);
                                        }
                                    });
                                }

                                // Runs once the period queries are registered; rows come later.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                // If Tuesday's node cannot be read, the container stays empty
                                // after the clear.
                                showReadError(error);
                            }
                        });
                        // Leaves dayFilterIndex at 3, so the next tap enters Wednesday.
                        break;
                    }
                    // Wednesday: day key "3".
                    case 4: {
                        // The button now reads "Wednesday"; the next tap moves to Thursday.
                        allDayButton.setText("Wednesday");
                        // Wednesday's stored key is 3, one less than its Calendar.DAY_OF_WEEK
                        // value of 4.
                        selectedDay = 3;
                        // Emptied so only Wednesday's rows remain.
                        timetableContainer.removeAllViews();
                        // Reset so Wednesday's first row gets its heading.
                        lastDay = 0;
                        // Example: the Tuesday view left loadGeneration at 3; it becomes 4 here,
                        // and late Tuesday rows holding 3 are dropped.
                        final int generation = ++loadGeneration;
                        // "3" is the path segment and the day parsed for every row.
                        final String day = String.valueOf(selectedDay);

                        // Reads the Wednesday node once; a missing node leaves the cleared
                        // container empty with no alert.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                }

                                // One query per period under Wednesday; each callback appends one
                                // row.
                                for (DataSnapshot periodChild : snapshot.getChildren()) {
                                    // The period key must be a decimal integer for the serial
                                    // parse.
                                    final String periodKey = periodChild.getRef().getKey();

                                    // One read per Wednesday period key, each building one row.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // Closes over day ("3"), periodKey and this tap's
                                        // generation.
                                        @Override
                                        public final void onDataChange(DataSnapshot periodSnapshot) {
                                            if (getContext() != null) {
                                                AppUtils.showProgress(progressBar, getActivity());
                                            }

                                            // Fields must be stored as text; a missing one prints
                                            // as "null".
                                            String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                            String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                            String end_period = (String) periodSnapshot.child("end_period").getValue();
                                            String period_name = (String) periodSnapshot.child("period_name").getValue();
                                            String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                            String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                            String start_period = (String) periodSnapshot.child("start_period").getValue();
                                            periodSnapshot.child("teacher_id").getValue();
                                            String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                            // Checked again because the fragment can detach before
                                            // this callback runs.
                                            if (getContext() != null) {
                                                // Same row construction as the other copies; the
                                                // layout must change in each copy together.
                                                LinearLayout masterLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                int margin = 5;
                                                myParams.setMargins(0, 0, 0, margin);
                                                masterLayout.setLayoutParams(myParams);
                                                masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                masterLayout.setBackgroundResource(R.color.white);

                                                // Built per row; only the first Wednesday row to
                                                // arrive attaches it.
                                                LinearLayout dayLayout = new LinearLayout(getContext());
                                                dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                                dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                                LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                                timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                                LinearLayout timeLayout = new LinearLayout(getContext());
                                                timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeLayout.setOrientation(LinearLayout.VERTICAL);
                                                timeLayout.setBackgroundResource(R.color.toggleoff);

                                                LinearLayout startTimeLayout = new LinearLayout(getContext());
                                                startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout endTimeLayout = new LinearLayout(getContext());
                                                endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout downLayout = new LinearLayout(getContext());
                                                downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                downLayout.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout periodLayout = new LinearLayout(getContext());
                                                periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout teacherLayout = new LinearLayout(getContext());
                                                teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout classLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                                myParams_1.weight = 0.5f;
                                                classLayout.setLayoutParams(myParams_1);
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView serialTextView = new TextView(getContext());
                                                TextView startTimeTextView = new TextView(getContext());
                                                TextView endTimeTextView = new TextView(getContext());
                                                TextView periodNameView = new TextView(getContext());
                                                TextView teacherTextView = new TextView(getContext());

                                                TextView periodTitleView = new TextView(getContext());
                                                TextView dayTextView = new TextView(getContext());

                                                int textMargin = 16;
                                                LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                                serialTextView.setLayoutParams(myParams_2);

                                                LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_00.setMargins(0, 0, textMargin, textMargin);
                                                periodTitleView.setLayoutParams(myParams_00);

                                                LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                                startTimeTextView.setLayoutParams(myParams_3);

                                                LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                                endTimeTextView.setLayoutParams(myParams_4);

                                                LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_5.setMargins(textMargin, 0, 0, 0);
                                                periodNameView.setLayoutParams(myParams_5);

                                                LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_6.setMargins(textMargin, 0, 0, 0);
                                                teacherTextView.setLayoutParams(myParams_6);

                                                int serialNumber = 0;
                                                serialNumber = Integer.parseInt(periodKey);
                                                // Key "6" shows "06"; keys from 10 up are shown as
                                                // stored.
                                                if (serialNumber < 10) {
                                                    serialTextView.setText("0" + periodKey);
                                                } else {
                                                    serialTextView.setText(periodKey);
                                                }
                                                // Example: start_hour "8", start_minute "00" and
                                                // start_period "AM" give "8:00 AM".
                                                startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                                // The end time is joined the same way from the three
                                                // end fields.
                                                endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                                periodNameView.setText(AppUtils.toTitleCase(period_name));
                                                teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                                periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                                int dayValue = 0;
                                                // 1 to 6 for Monday to Saturday, 7 for Sunday.
                                                int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                                // parseInt("3") gives 3; on a Wednesday DAY_OF_WEEK
                                                // is 4 and (4 + 5) % 7 + 1 = 3, so the two match.
                                                dayValue = Integer.parseInt(day);
                                                // dayValue is 3 here, so the heading is statusgreen
                                                // only on a Wednesday.
                                                if (dayValue == currentDayValue) {
                                                    dayLayout.setBackgroundResource(R.color.statusgreen);
                                                } else {
                                                    dayLayout.setBackgroundResource(R.color.colorAccent);
                                                }
                                                String dayString = "";
                                                switch (dayValue) {
                                                    case 1:
                                                        dayString = "Monday";
                                                        break;
                                                    case 2:
                                                        dayString = "Tuesday";
                                                        break;
                                                    case 3:
                                                        dayString = "Wednesday";
                                                        break;
                                                    case 4:
                                                        dayString = "Thursday";
                                                        break;
                                                    case 5:
                                                        dayString = "Friday";
                                                        break;
                                                    case 6:
                                                        dayString = "Saturday";
                                                        break;
                                                    case 7:
                                                        dayString = "Sunday";
                                                        break;
                                                }
                                                // The heading text is always "Wednesday" here, since
                                                // dayValue is 3.
                                                dayTextView.setText(dayString);

                                                timeSerialLayout.addView(serialTextView);
                                                startTimeLayout.addView(startTimeTextView);
                                                endTimeLayout.addView(endTimeTextView);
                                                periodLayout.addView(periodNameView);
                                                teacherLayout.addView(teacherTextView);

                                                timeLayout.addView(startTimeLayout);
                                                timeLayout.addView(endTimeLayout);

                                                downLayout.addView(periodLayout);
                                                downLayout.addView(teacherLayout);

                                                masterLayout.addView(timeSerialLayout);
                                                masterLayout.addView(timeLayout);
                                                masterLayout.addView(downLayout);

                                                dayLayout.addView(dayTextView);

                                                // All rows share day 3, so only the first appended
                                                // row gets the heading.
                                                if (generation == loadGeneration) {
                                                    if (dayValue != lastDay) {
                                                        timetableContainer.addView(dayLayout);
                                                    }
                                                    // Wednesday rows follow the heading in arrival
                                                    // order.
                                                    timetableContainer.addView(masterLayout);

                                                    // Later Wednesday rows match this and add no
                                                    // heading.
                                                    lastDay = dayValue;
                                                }

                                                if (getContext() != null) {
                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onCancelled(DatabaseError error) {
                                            // A failed Wednesday period read shows an alert; the
                                            // other Wednesday reads carry on.
                                            showReadError(error);
                                        }
                                    });
                                }

                                // Runs once the period queries are registered; rows come later.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                // If Wednesday's node cannot be read, the container stays empty
                                // after the clear.
                                showReadError(error);
                            }
                        });
                        // Leaves dayFilterIndex at 4, so the next tap enters Thursday.
                        break;
                    }
                    // Thursday: day key "4".
                    case 5: {
                        // The button now reads "Thursday"; the next tap moves to Friday.
                        allDayButton.setText("Thursday");
                        // Thursday's stored key is 4, one less than its Calendar.DAY_OF_WEEK value
                        // of 5.
                        selectedDay = 4;
                        // Emptied so only Thursday's rows remain.
                        timetableContainer.removeAllViews();
                        // Reset so Thursday's first row gets its heading.
                        lastDay = 0;
                        // Example: the Wednesday view left loadGeneration at 4; it becomes 5 here,
                        // and late Wednesday rows holding 4 are dropped.
                        final int generation = ++loadGeneration;
                        // "4" is the path segment and the day parsed for every row.
                        final String day = String.valueOf(selectedDay);

                        // Reads the Thursday node once; a missing node leaves the cleared
                        // container empty with no alert.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                }

                                // One query per period under Thursday; each callback appends one
                                // row.
                                for (DataSnapshot periodChild : snapshot.getChildren()) {
                                    // The period key must be a decimal integer for the serial
                                    // parse.
                                    final String periodKey = periodChild.getRef().getKey();

                                    // One read per Thursday period key, each building one row.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // Closes over day ("4"), periodKey and this tap's
                                        // generation.
                                        @Override
                                        public final void onDataChange(DataSnapshot periodSnapshot) {
                                            if (getContext() != null) {
                                                AppUtils.showProgress(progressBar, getActivity());
                                            }

                                            // Fields must be stored as text; a missing one prints
                                            // as "null".
                                            String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                            String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                            String end_period = (String) periodSnapshot.child("end_period").getValue();
                                            String period_name = (String) periodSnapshot.child("period_name").getValue();
                                            String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                            String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                            String start_period = (String) periodSnapshot.child("start_period").getValue();
                                            periodSnapshot.child("teacher_id").getValue();
                                            String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                            // Checked again because the fragment can detach before
                                            // this callback runs.
                                            if (getContext() != null) {
                                                // Same row construction as the other copies: serial,
                                                // times, then names.
                                                LinearLayout masterLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                int margin = 5;
                                                myParams.setMargins(0, 0, 0, margin);
                                                masterLayout.setLayoutParams(myParams);
                                                masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                masterLayout.setBackgroundResource(R.color.white);

                                                // Built per row; only the first Thursday row to
                                                // arrive attaches it.
                                                LinearLayout dayLayout = new LinearLayout(getContext());
                                                dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                                dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                                LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                                timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                                LinearLayout timeLayout = new LinearLayout(getContext());
                                                timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeLayout.setOrientation(LinearLayout.VERTICAL);
                                                timeLayout.setBackgroundResource(R.color.toggleoff);

                                                LinearLayout startTimeLayout = new LinearLayout(getContext());
                                                startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout endTimeLayout = new LinearLayout(getContext());
                                                endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout downLayout = new LinearLayout(getContext());
                                                downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                downLayout.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout periodLayout = new LinearLayout(getContext());
                                                periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout teacherLayout = new LinearLayout(getContext());
                                                teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout classLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                                myParams_1.weight = 0.5f;
                                                classLayout.setLayoutParams(myParams_1);
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView serialTextView = new TextView(getContext());
                                                TextView startTimeTextView = new TextView(getContext());
                                                TextView endTimeTextView = new TextView(getContext());
                                                TextView periodNameView = new TextView(getContext());
                                                TextView teacherTextView = new TextView(getContext());

                                                TextView periodTitleView = new TextView(getContext());
                                                TextView dayTextView = new TextView(getContext());

                                                int textMargin = 16;
                                                LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                                serialTextView.setLayoutParams(myParams_2);

                                                LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_00.setMargins(0, 0, textMargin, textMargin);
                                                periodTitleView.setLayoutParams(myParams_00);

                                                LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                                startTimeTextView.setLayoutParams(myParams_3);

                                                LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                                endTimeTextView.setLayoutParams(myParams_4);

                                                LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_5.setMargins(textMargin, 0, 0, 0);
                                                periodNameView.setLayoutParams(myParams_5);

                                                LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_6.setMargins(textMargin, 0, 0, 0);
                                                teacherTextView.setLayoutParams(myParams_6);

                                                int serialNumber = 0;
                                                serialNumber = Integer.parseInt(periodKey);
                                                // Key "8" shows "08"; keys from 10 up are shown as
                                                // stored.
                                                if (serialNumber < 10) {
                                                    serialTextView.setText("0" + periodKey);
                                                } else {
                                                    serialTextView.setText(periodKey);
                                                }
                                                // Example: start_hour "1", start_minute "10" and
                                                // start_period "PM" give "1:10 PM".
                                                startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                                // The end time is joined the same way from the three
                                                // end fields.
                                                endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                                periodNameView.setText(AppUtils.toTitleCase(period_name));
                                                teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                                periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                                int dayValue = 0;
                                                // 1 to 6 for Monday to Saturday, 7 for Sunday.
                                                int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                                // parseInt("4") gives 4; on a Thursday DAY_OF_WEEK
                                                // is 5 and (5 + 5) % 7 + 1 = 4, so the two match.
                                                dayValue = Integer.parseInt(day);
                                                // dayValue is 4 here, so the heading is statusgreen
                                                // only on a Thursday.
                                                if (dayValue == currentDayValue) {
                                                    dayLayout.setBackgroundResource(R.color.statusgreen);
                                                } else {
                                                    dayLayout.setBackgroundResource(R.color.colorAccent);
                                                }
                                                String dayString = "";
                                                switch (dayValue) {
                                                    case 1:
                                                        dayString = "Monday";
                                                        break;
                                                    case 2:
                                                        dayString = "Tuesday";
                                                        break;
                                                    case 3:
                                                        dayString = "Wednesday";
                                                        break;
                                                    case 4:
                                                        dayString = "Thursday";
                                                        break;
                                                    case 5:
                                                        dayString = "Friday";
                                                        break;
                                                    case 6:
                                                        dayString = "Saturday";
                                                        break;
                                                    case 7:
                                                        dayString = "Sunday";
                                                        break;
                                                }
                                                // The heading text is always "Thursday" here, since
                                                // dayValue is 4.
                                                dayTextView.setText(dayString);

                                                timeSerialLayout.addView(serialTextView);
                                                startTimeLayout.addView(startTimeTextView);
                                                endTimeLayout.addView(endTimeTextView);
                                                periodLayout.addView(periodNameView);
                                                teacherLayout.addView(teacherTextView);

                                                timeLayout.addView(startTimeLayout);
                                                timeLayout.addView(endTimeLayout);

                                                downLayout.addView(periodLayout);
                                                downLayout.addView(teacherLayout);

                                                masterLayout.addView(timeSerialLayout);
                                                masterLayout.addView(timeLayout);
                                                masterLayout.addView(downLayout);

                                                dayLayout.addView(dayTextView);

                                                // All rows share day 4, so only the first appended
                                                // row gets the heading.
                                                if (generation == loadGeneration) {
                                                    if (dayValue != lastDay) {
                                                        timetableContainer.addView(dayLayout);
                                                    }
                                                    // Thursday rows follow the heading in arrival order.
                                                    timetableContainer.addView(masterLayout);

                                                    // Later Thursday rows match this and add no heading.
                                                    lastDay = dayValue;
                                                }

                                                if (getContext() != null) {
                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onCancelled(DatabaseError error) {
                                            // A failed Thursday period read shows an alert; the
                                            // other Thursday reads carry on.
                                            showReadError(error);
                                        }
                                    });
                                }

                                // Runs once the period queries are registered; rows come later.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                // If Thursday's node cannot be read, the container stays empty
                                // after the clear.
                                showReadError(error);
                            }
                        });
                        // Leaves dayFilterIndex at 5, so the next tap enters Friday.
                        break;
                    }
                    // Friday: day key "5".
                    case 6: {
                        // The button now reads "Friday"; the next tap moves to Saturday.
                        allDayButton.setText("Friday");
                        // Friday's stored key is 5, one less than its Calendar.DAY_OF_WEEK value
                        // of 6.
                        selectedDay = 5;
                        // Emptied so only Friday's rows remain.
                        timetableContainer.removeAllViews();
                        // Reset so Friday's first row gets its heading.
                        lastDay = 0;
                        // Example: the Thursday view left loadGeneration at 5; it becomes 6 here,
                        // and late Thursday rows holding 5 are dropped.
                        final int generation = ++loadGeneration;
                        // "5" is the path segment and the day parsed for every row.
                        final String day = String.valueOf(selectedDay);

                        // Reads the Friday node once; a missing node leaves the cleared container
                        // empty with no alert.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                }

                                // One query per period under Friday; each callback appends one
                                // row.
                                for (DataSnapshot periodChild : snapshot.getChildren()) {
                                    // The period key must be a decimal integer for the serial
                                    // parse.
                                    final String periodKey = periodChild.getRef().getKey();

                                    // One read per Friday period key, each building one row.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // Closes over day ("5"), periodKey and this tap's
                                        // generation.
                                        @Override
                                        public final void onDataChange(DataSnapshot periodSnapshot) {
                                            if (getContext() != null) {
                                                AppUtils.showProgress(progressBar, getActivity());
                                            }

                                            // Fields must be stored as text; a missing one prints
                                            // as "null".
                                            String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                            String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                            String end_period = (String) periodSnapshot.child("end_period").getValue();
                                            String period_name = (String) periodSnapshot.child("period_name").getValue();
                                            String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                            String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                            String start_period = (String) periodSnapshot.child("start_period").getValue();
                                            periodSnapshot.child("teacher_id").getValue();
                                            String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                            // Checked again because the fragment can detach before
                                            // this callback runs.
                                            if (getContext() != null) {
                                                // Same row construction as the other copies; keep
                                                // them in step when changing the layout.
                                                LinearLayout masterLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                int margin = 5;
                                                myParams.setMargins(0, 0, 0, margin);
                                                masterLayout.setLayoutParams(myParams);
                                                masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                masterLayout.setBackgroundResource(R.color.white);

                                                // Built per row; only the first Friday row to arrive
                                                // attaches it.
                                                LinearLayout dayLayout = new LinearLayout(getContext());
                                                dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                                dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                                LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                                timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                                LinearLayout timeLayout = new LinearLayout(getContext());
                                                timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeLayout.setOrientation(LinearLayout.VERTICAL);
                                                timeLayout.setBackgroundResource(R.color.toggleoff);

                                                LinearLayout startTimeLayout = new LinearLayout(getContext());
                                                startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout endTimeLayout = new LinearLayout(getContext());
                                                endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout downLayout = new LinearLayout(getContext());
                                                downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                downLayout.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout periodLayout = new LinearLayout(getContext());
                                                periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout teacherLayout = new LinearLayout(getContext());
                                                teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout classLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                                myParams_1.weight = 0.5f;
                                                classLayout.setLayoutParams(myParams_1);
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView serialTextView = new TextView(getContext());
                                                TextView startTimeTextView = new TextView(getContext());
                                                TextView endTimeTextView = new TextView(getContext());
                                                TextView periodNameView = new TextView(getContext());
                                                TextView teacherTextView = new TextView(getContext());

                                                TextView periodTitleView = new TextView(getContext());
                                                TextView dayTextView = new TextView(getContext());

                                                int textMargin = 16;
                                                LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                                serialTextView.setLayoutParams(myParams_2);

                                                LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_00.setMargins(0, 0, textMargin, textMargin);
                                                periodTitleView.setLayoutParams(myParams_00);

                                                LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                                startTimeTextView.setLayoutParams(myParams_3);

                                                LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                                endTimeTextView.setLayoutParams(myParams_4);

                                                LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_5.setMargins(textMargin, 0, 0, 0);
                                                periodNameView.setLayoutParams(myParams_5);

                                                LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_6.setMargins(textMargin, 0, 0, 0);
                                                teacherTextView.setLayoutParams(myParams_6);

                                                int serialNumber = 0;
                                                serialNumber = Integer.parseInt(periodKey);
                                                // Key "9" shows "09"; keys from 10 up are shown as
                                                // stored.
                                                if (serialNumber < 10) {
                                                    serialTextView.setText("0" + periodKey);
                                                } else {
                                                    serialTextView.setText(periodKey);
                                                }
                                                // Example: start_hour "9", start_minute "45" and
                                                // start_period "AM" give "9:45 AM".
                                                startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                                // The end time is joined the same way from the three
                                                // end fields.
                                                endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                                periodNameView.setText(AppUtils.toTitleCase(period_name));
                                                teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                                periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                                int dayValue = 0;
                                                // 1 to 6 for Monday to Saturday, 7 for Sunday.
                                                int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                                // parseInt("5") gives 5; on a Friday DAY_OF_WEEK is
                                                // 6 and (6 + 5) % 7 + 1 = 5, so the two match.
                                                dayValue = Integer.parseInt(day);
                                                // dayValue is 5 here, so the heading is statusgreen
                                                // only on a Friday.
                                                if (dayValue == currentDayValue) {
                                                    dayLayout.setBackgroundResource(R.color.statusgreen);
                                                } else {
                                                    dayLayout.setBackgroundResource(R.color.colorAccent);
                                                }
                                                String dayString = "";
                                                switch (dayValue) {
                                                    case 1:
                                                        dayString = "Monday";
                                                        break;
                                                    case 2:
                                                        dayString = "Tuesday";
                                                        break;
                                                    case 3:
                                                        dayString = "Wednesday";
                                                        break;
                                                    case 4:
                                                        dayString = "Thursday";
                                                        break;
                                                    case 5:
                                                        dayString = "Friday";
                                                        break;
                                                    case 6:
                                                        dayString = "Saturday";
                                                        break;
                                                    case 7:
                                                        dayString = "Sunday";
                                                        break;
                                                }
                                                // The heading text is always "Friday" here, since
                                                // dayValue is 5.
                                                dayTextView.setText(dayString);

                                                timeSerialLayout.addView(serialTextView);
                                                startTimeLayout.addView(startTimeTextView);
                                                endTimeLayout.addView(endTimeTextView);
                                                periodLayout.addView(periodNameView);
                                                teacherLayout.addView(teacherTextView);

                                                timeLayout.addView(startTimeLayout);
                                                timeLayout.addView(endTimeLayout);

                                                downLayout.addView(periodLayout);
                                                downLayout.addView(teacherLayout);

                                                masterLayout.addView(timeSerialLayout);
                                                masterLayout.addView(timeLayout);
                                                masterLayout.addView(downLayout);

                                                dayLayout.addView(dayTextView);

                                                // All rows share day 5, so only the first appended
                                                // row gets the heading.
                                                if (generation == loadGeneration) {
                                                    if (dayValue != lastDay) {
                                                        timetableContainer.addView(dayLayout);
                                                    }
                                                    // Friday rows follow the heading in arrival order.
                                                    timetableContainer.addView(masterLayout);

                                                    // Later Friday rows match this and add no heading.
                                                    lastDay = dayValue;
                                                }

                                                if (getContext() != null) {
                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onCancelled(DatabaseError error) {
                                            // A failed Friday period read shows an alert; the
                                            // other Friday reads carry on.
                                            showReadError(error);
                                        }
                                    });
                                }

                                // Runs once the period queries are registered; rows come later.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                // If Friday's node cannot be read, the container stays empty after
                                // the clear.
                                showReadError(error);
                            }
                        });
                        // Leaves dayFilterIndex at 6, so the next tap enters Saturday.
                        break;
                    }
                    // Saturday: day key "6".
                    case 7: {
                        // The button now reads "Saturday"; the next tap moves to Sunday.
                        allDayButton.setText("Saturday");
                        // Saturday's stored key is 6, one less than its Calendar.DAY_OF_WEEK value
                        // of 7.
                        selectedDay = 6;
                        // Emptied so only Saturday's rows remain.
                        timetableContainer.removeAllViews();
                        // Reset so Saturday's first row gets its heading.
                        lastDay = 0;
                        // Example: the Friday view left loadGeneration at 6; it becomes 7 here,
                        // and late Friday rows holding 6 are dropped.
                        final int generation = ++loadGeneration;
                        // "6" is the path segment and the day parsed for every row.
                        final String day = String.valueOf(selectedDay);

                        // Reads the Saturday node once; a missing node leaves the cleared
                        // container empty with no alert.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                }

                                // One query per period under Saturday; each callback appends one
                                // row.
                                for (DataSnapshot periodChild : snapshot.getChildren()) {
                                    // The period key must be a decimal integer for the serial
                                    // parse.
                                    final String periodKey = periodChild.getRef().getKey();

                                    // One read per Saturday period key, each building one row.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // Closes over day ("6"), periodKey and this tap's
                                        // generation.
                                        @Override
                                        public final void onDataChange(DataSnapshot periodSnapshot) {
                                            if (getContext() != null) {
                                                AppUtils.showProgress(progressBar, getActivity());
                                            }

                                            // Fields must be stored as text; a missing one prints
                                            // as "null".
                                            String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                            String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                            String end_period = (String) periodSnapshot.child("end_period").getValue();
                                            String period_name = (String) periodSnapshot.child("period_name").getValue();
                                            String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                            String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                            String start_period = (String) periodSnapshot.child("start_period").getValue();
                                            periodSnapshot.child("teacher_id").getValue();
                                            String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                            // Checked again because the fragment can detach before
                                            // this callback runs.
                                            if (getContext() != null) {
                                                // Same row construction as the other copies: serial,
                                                // times, then names.
                                                LinearLayout masterLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                int margin = 5;
                                                myParams.setMargins(0, 0, 0, margin);
                                                masterLayout.setLayoutParams(myParams);
                                                masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                masterLayout.setBackgroundResource(R.color.white);

                                                // Built per row; only the first Saturday row to
                                                // arrive attaches it.
                                                LinearLayout dayLayout = new LinearLayout(getContext());
                                                dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                                dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                                LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                                timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                                LinearLayout timeLayout = new LinearLayout(getContext());
                                                timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeLayout.setOrientation(LinearLayout.VERTICAL);
                                                timeLayout.setBackgroundResource(R.color.toggleoff);

                                                LinearLayout startTimeLayout = new LinearLayout(getContext());
                                                startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout endTimeLayout = new LinearLayout(getContext());
                                                endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout downLayout = new LinearLayout(getContext());
                                                downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                downLayout.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout periodLayout = new LinearLayout(getContext());
                                                periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout teacherLayout = new LinearLayout(getContext());
                                                teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout classLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                                myParams_1.weight = 0.5f;
                                                classLayout.setLayoutParams(myParams_1);
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView serialTextView = new TextView(getContext());
                                                TextView startTimeTextView = new TextView(getContext());
                                                TextView endTimeTextView = new TextView(getContext());
                                                TextView periodNameView = new TextView(getContext());
                                                TextView teacherTextView = new TextView(getContext());

                                                TextView periodTitleView = new TextView(getContext());
                                                TextView dayTextView = new TextView(getContext());

                                                int textMargin = 16;
                                                LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                                serialTextView.setLayoutParams(myParams_2);

                                                LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_00.setMargins(0, 0, textMargin, textMargin);
                                                periodTitleView.setLayoutParams(myParams_00);

                                                LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                                startTimeTextView.setLayoutParams(myParams_3);

                                                LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                                endTimeTextView.setLayoutParams(myParams_4);

                                                LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_5.setMargins(textMargin, 0, 0, 0);
                                                periodNameView.setLayoutParams(myParams_5);

                                                LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_6.setMargins(textMargin, 0, 0, 0);
                                                teacherTextView.setLayoutParams(myParams_6);

                                                int serialNumber = 0;
                                                serialNumber = Integer.parseInt(periodKey);
                                                // Key "1" shows "01"; keys from 10 up are shown as
                                                // stored.
                                                if (serialNumber < 10) {
                                                    serialTextView.setText("0" + periodKey);
                                                } else {
                                                    serialTextView.setText(periodKey);
                                                }
                                                // Example: start_hour "11", start_minute "05" and
                                                // start_period "AM" give "11:05 AM".
                                                startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                                // The end time is joined the same way from the three
                                                // end fields.
                                                endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                                periodNameView.setText(AppUtils.toTitleCase(period_name));
                                                teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                                periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                                int dayValue = 0;
                                                // Saturday gives 6, which equals this case's key.
                                                int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                                // parseInt("6") gives 6; on a Saturday DAY_OF_WEEK
                                                // is 7 and (7 + 5) % 7 + 1 = 6.
                                                dayValue = Integer.parseInt(day);
                                                // dayValue is 6 here, so the heading is statusgreen
                                                // only on a Saturday.
                                                if (dayValue == currentDayValue) {
                                                    dayLayout.setBackgroundResource(R.color.statusgreen);
                                                } else {
                                                    dayLayout.setBackgroundResource(R.color.colorAccent);
                                                }
                                                String dayString = "";
                                                switch (dayValue) {
                                                    case 1:
                                                        dayString = "Monday";
                                                        break;
                                                    case 2:
                                                        dayString = "Tuesday";
                                                        break;
                                                    case 3:
                                                        dayString = "Wednesday";
                                                        break;
                                                    case 4:
                                                        dayString = "Thursday";
                                                        break;
                                                    case 5:
                                                        dayString = "Friday";
                                                        break;
                                                    case 6:
                                                        dayString = "Saturday";
                                                        break;
                                                    case 7:
                                                        dayString = "Sunday";
                                                        break;
                                                }
                                                // The heading text is always "Saturday" here, since
                                                // dayValue is 6.
                                                dayTextView.setText(dayString);

                                                timeSerialLayout.addView(serialTextView);
                                                startTimeLayout.addView(startTimeTextView);
                                                endTimeLayout.addView(endTimeTextView);
                                                periodLayout.addView(periodNameView);
                                                teacherLayout.addView(teacherTextView);

                                                timeLayout.addView(startTimeLayout);
                                                timeLayout.addView(endTimeLayout);

                                                downLayout.addView(periodLayout);
                                                downLayout.addView(teacherLayout);

                                                masterLayout.addView(timeSerialLayout);
                                                masterLayout.addView(timeLayout);
                                                masterLayout.addView(downLayout);

                                                dayLayout.addView(dayTextView);

                                                // All rows share day 6, so only the first appended
                                                // row gets the heading.
                                                if (generation == loadGeneration) {
                                                    if (dayValue != lastDay) {
                                                        timetableContainer.addView(dayLayout);
                                                    }
                                                    // Saturday rows follow the heading in arrival order.
                                                    timetableContainer.addView(masterLayout);

                                                    // Later Saturday rows match this and add no heading.
                                                    lastDay = dayValue;
                                                }

                                                if (getContext() != null) {
                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onCancelled(DatabaseError error) {
                                            // A failed Saturday period read shows an alert; the
                                            // other Saturday reads carry on.
                                            showReadError(error);
                                        }
                                    });
                                }

                                // Runs once the period queries are registered; rows come later.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                // If Saturday's node cannot be read, the container stays empty
                                // after the clear.
                                showReadError(error);
                            }
                        });
                        // Leaves dayFilterIndex at 7, so the next tap enters Sunday.
                        break;
                    }
                    // Sunday: day key "7", the last state before the cycle returns to All.
                    case 8: {
                        // The button now reads "Sunday"; the next tap returns to All.
                        allDayButton.setText("Sunday");
                        // Sunday's stored key is 7, while its Calendar.DAY_OF_WEEK value is 1; the
                        // formula wraps it to 7.
                        selectedDay = 7;
                        // Emptied so only Sunday's rows remain.
                        timetableContainer.removeAllViews();
                        // Reset so Sunday's first row gets its heading.
                        lastDay = 0;
                        // Example: the Saturday view left loadGeneration at 7; it becomes 8 here,
                        // and late Saturday rows holding 7 are dropped.
                        final int generation = ++loadGeneration;
                        // "7" is the path segment and the day parsed for every row.
                        final String day = String.valueOf(selectedDay);

                        // Reads the Sunday node once; a missing node leaves the cleared container
                        // empty with no alert.
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                if (getContext() != null) {
                                    AppUtils.showProgress(progressBar, getActivity());
                                }

                                // One query per period under Sunday; each callback appends one
                                // row.
                                for (DataSnapshot periodChild : snapshot.getChildren()) {
                                    // The period key must be a decimal integer for the serial
                                    // parse.
                                    final String periodKey = periodChild.getRef().getKey();

                                    // One read per Sunday period key, each building one row.
                                    FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("routine").child(studentClass).child(studentSection).child(day).child(periodKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // Closes over day ("7"), periodKey and this tap's
                                        // generation, so the index reset after this query does not
                                        // affect these rows.
                                        @Override
                                        public final void onDataChange(DataSnapshot periodSnapshot) {
                                            if (getContext() != null) {
                                                AppUtils.showProgress(progressBar, getActivity());
                                            }

                                            // Fields must be stored as text; a missing one prints
                                            // as "null".
                                            String end_hour = (String) periodSnapshot.child("end_hour").getValue();
                                            String end_minute = (String) periodSnapshot.child("end_minute").getValue();
                                            String end_period = (String) periodSnapshot.child("end_period").getValue();
                                            String period_name = (String) periodSnapshot.child("period_name").getValue();
                                            String start_hour = (String) periodSnapshot.child("start_hour").getValue();
                                            String start_minute = (String) periodSnapshot.child("start_minute").getValue();
                                            String start_period = (String) periodSnapshot.child("start_period").getValue();
                                            periodSnapshot.child("teacher_id").getValue();
                                            String teacher_name = (String) periodSnapshot.child("teacher_name").getValue();

                                            // Checked again because the fragment can detach before
                                            // this callback runs.
                                            if (getContext() != null) {
                                                // Same row construction as the other copies; keep
                                                // them in step when changing the layout.
                                                LinearLayout masterLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                int margin = 5;
                                                myParams.setMargins(0, 0, 0, margin);
                                                masterLayout.setLayoutParams(myParams);
                                                masterLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                masterLayout.setBackgroundResource(R.color.white);

                                                // Built per row; only the first Sunday row to arrive
                                                // attaches it.
                                                LinearLayout dayLayout = new LinearLayout(getContext());
                                                dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                                dayLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                dayLayout.setBackgroundResource(R.color.daylayoutcolor);

                                                LinearLayout timeSerialLayout = new LinearLayout(getContext());
                                                timeSerialLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeSerialLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                timeSerialLayout.setBackgroundResource(R.color.bluegray1);

                                                LinearLayout timeLayout = new LinearLayout(getContext());
                                                timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                timeLayout.setOrientation(LinearLayout.VERTICAL);
                                                timeLayout.setBackgroundResource(R.color.toggleoff);

                                                LinearLayout startTimeLayout = new LinearLayout(getContext());
                                                startTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                startTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout endTimeLayout = new LinearLayout(getContext());
                                                endTimeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                endTimeLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout downLayout = new LinearLayout(getContext());
                                                downLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                downLayout.setOrientation(LinearLayout.VERTICAL);

                                                LinearLayout periodLayout = new LinearLayout(getContext());
                                                periodLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                periodLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout teacherLayout = new LinearLayout(getContext());
                                                teacherLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                LinearLayout classLayout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams myParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                                myParams_1.weight = 0.5f;
                                                classLayout.setLayoutParams(myParams_1);
                                                teacherLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                TextView serialTextView = new TextView(getContext());
                                                TextView startTimeTextView = new TextView(getContext());
                                                TextView endTimeTextView = new TextView(getContext());
                                                TextView periodNameView = new TextView(getContext());
                                                TextView teacherTextView = new TextView(getContext());

                                                TextView periodTitleView = new TextView(getContext());
                                                TextView dayTextView = new TextView(getContext());

                                                int textMargin = 16;
                                                LinearLayout.LayoutParams myParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_2.setMargins(textMargin, textMargin, textMargin, textMargin);
                                                serialTextView.setLayoutParams(myParams_2);

                                                LinearLayout.LayoutParams myParams_00 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_00.setMargins(0, 0, textMargin, textMargin);
                                                periodTitleView.setLayoutParams(myParams_00);

                                                LinearLayout.LayoutParams myParams_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_3.setMargins(textMargin, 0, textMargin, 0);
                                                startTimeTextView.setLayoutParams(myParams_3);

                                                LinearLayout.LayoutParams myParams_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_4.setMargins(textMargin, 0, textMargin, 0);
                                                endTimeTextView.setLayoutParams(myParams_4);

                                                LinearLayout.LayoutParams myParams_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_5.setMargins(textMargin, 0, 0, 0);
                                                periodNameView.setLayoutParams(myParams_5);

                                                LinearLayout.LayoutParams myParams_6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                myParams_6.setMargins(textMargin, 0, 0, 0);
                                                teacherTextView.setLayoutParams(myParams_6);

                                                int serialNumber = 0;
                                                serialNumber = Integer.parseInt(periodKey);
                                                // Key "2" shows "02"; keys from 10 up are shown as
                                                // stored.
                                                if (serialNumber < 10) {
                                                    serialTextView.setText("0" + periodKey);
                                                } else {
                                                    serialTextView.setText(periodKey);
                                                }
                                                // Example: start_hour "10", start_minute "00" and
                                                // start_period "AM" give "10:00 AM".
                                                startTimeTextView.setText(start_hour + ":" + start_minute + " " + start_period);
                                                // The end time is joined the same way from the three
                                                // end fields.
                                                endTimeTextView.setText(end_hour + ":" + end_minute + " " + end_period);
                                                periodNameView.setText(AppUtils.toTitleCase(period_name));
                                                teacherTextView.setText(AppUtils.toTitleCase(teacher_name));
                                                periodTitleView.setText(toTitleCase(AppUtils.toTitleCase(period_name)));

                                                int dayValue = 0;
                                                // On a Sunday DAY_OF_WEEK is 1, and (1 + 5) % 7 + 1
                                                // = 7, which equals this case's key.
                                                int currentDayValue = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                                                dayValue = Integer.parseInt(day);
                                                // dayValue is 7 for every row here, so the heading
                                                // is statusgreen only on a Sunday.
                                                if (dayValue == currentDayValue) {
                                                    dayLayout.setBackgroundResource(R.color.statusgreen);
                                                } else {
                                                    dayLayout.setBackgroundResource(R.color.colorAccent);
                                                }
                                                String dayString = "";
                                                // Key 7 maps to "Sunday" in the heading.
                                                switch (dayValue) {
                                                    case 1:
                                                        dayString = "Monday";
                                                        break;
                                                    case 2:
                                                        dayString = "Tuesday";
                                                        break;
                                                    case 3:
                                                        dayString = "Wednesday";
                                                        break;
                                                    case 4:
                                                        dayString = "Thursday";
                                                        break;
                                                    case 5:
                                                        dayString = "Friday";
                                                        break;
                                                    case 6:
                                                        dayString = "Saturday";
                                                        break;
                                                    case 7:
                                                        dayString = "Sunday";
                                                        break;
                                                }
                                                // The heading text is always "Sunday" here, since
                                                // dayValue is 7.
                                                dayTextView.setText(dayString);

                                                timeSerialLayout.addView(serialTextView);
                                                startTimeLayout.addView(startTimeTextView);
                                                endTimeLayout.addView(endTimeTextView);
                                                periodLayout.addView(periodNameView);
                                                teacherLayout.addView(teacherTextView);

                                                timeLayout.addView(startTimeLayout);
                                                timeLayout.addView(endTimeLayout);

                                                downLayout.addView(periodLayout);
                                                downLayout.addView(teacherLayout);

                                                masterLayout.addView(timeSerialLayout);
                                                masterLayout.addView(timeLayout);
                                                masterLayout.addView(downLayout);

                                                dayLayout.addView(dayTextView);

                                                // All rows share day 7, so only the first appended
                                                // row gets the heading.
                                                if (generation == loadGeneration) {
                                                    if (dayValue != lastDay) {
                                                        timetableContainer.addView(dayLayout);
                                                    }
                                                    // Sunday rows follow the heading in arrival order.
                                                    timetableContainer.addView(masterLayout);

                                                    // Later Sunday rows match this and add no heading.
                                                    lastDay = dayValue;
                                                }

                                                if (getContext() != null) {
                                                    AppUtils.hideProgress(progressBar, getActivity());
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onCancelled(DatabaseError error) {
                                            // A failed Sunday period read shows an alert; the
                                            // other Sunday reads carry on.
                                            showReadError(error);
                                        }
                                    });
                                }

                                // Runs once the period queries are registered; rows come later.
                                if (getContext() != null) {
                                    AppUtils.hideProgress(progressBar, getActivity());
                                }
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                // If Sunday's node cannot be read, the container stays empty after
                                // the clear.
                                showReadError(error);
                            }
                        });
                        // Reset after the query is registered. The next tap's increment makes the
                        // index 1, which is the All state.
                        dayFilterIndex = 0;
                        // Unlike cases 2 to 7, this break leaves the index at 0 rather than at its
                        // case number.
                        break;
                    }
                }
            }
        });

        // Returned before any query answers; rows appear later, as their callbacks arrive.
        return view;
    }

    /**
     * Puts the parent's name back as the action bar title when the fragment leaves the foreground,
     * since onCreateView replaced it with the timetable title. The activity must be a HomeScreen,
     * or the cast throws ClassCastException.
     */
    @Override
    public final void onPause() {
        // super.onPause() runs first, as Fragment requires of overrides.
        super.onPause();

        // Set Action Bar Title
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        // A missing name gives an empty string, and toTitleCase turns that into an empty title.
        String parentName = sharedPreferences.getString("parentname", "");
        ((HomeScreen) getActivity()).setActionBarTitle(toTitleCase(parentName));
    }
}
