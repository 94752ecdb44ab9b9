/*
 * Lists a teacher's notices read from the Firebase Realtime Database, and lets one button cycle
 * the list between all notices and those dated today, in the last 7 days or in the last 30 days.
 * onCreateView reads the teacher ID from shared preferences, starts an unfiltered load and wires
 * the button. Each tap clears the shared notices list and shows it empty, then runs a one-time
 * read of the same node and refills the list. Every read captures loadGeneration, so a late answer
 * from an earlier tap is dropped instead of being added to the list. Dates stored as dd/MM/yyyy
 * strings are tested by isDateWithinDays.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.a.a.b_2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.Teacher_NoticeInformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Holds the views, the teacher ID and one notices list that every load clears or fills; the same
 * list object is handed to every adapter built here, so its contents are what the screen shows.
 */
public final class TeacherNoticeFragment extends Fragment {
    Button filterButton;
    ListView noticeList;
    ProgressBar progressBar;
    String teacherId;
    /**
     * Shared by all loads: each filter tap clears it before starting its query, and the callback
     * that matches the current generation appends to it.
     */
    ArrayList<Teacher_NoticeInformation> notices;
    /**
     * Position in the filter cycle, 1 to 4 when a case runs. It starts at 1 for the unfiltered
     * first load, each tap adds one before the switch, and case 4 sets it back to 0. Taps from the
     * start therefore run 2 (Today), 3 (7 Days), 4 (30 Day), 1 (All), 2, and so on.
     */
    int filterIndex;
    /**
     * Raised on every filter tap. A query callback only fills the list when it still matches.
     */
    int loadGeneration;

    /**
     * Starts with an empty teacher ID, an empty list and the filter at 1, which matches the
     * unfiltered load that onCreateView starts; loadGeneration keeps its default of 0.
     */
    public TeacherNoticeFragment() {
        this.teacherId = "";
        this.notices = new ArrayList<>();
        this.filterIndex = 1;
    }

    /**
     * Reads every notice of the current teacher once, with no date filter, and appends each one to
     * notices. It captures loadGeneration when called, so a tap must raise the counter before
     * calling it, as case 1 does, for its answer to be used.
     */
    private void loadNotices() {
        final int generation = loadGeneration;
        // Path: the configured root name, then r_teacher, the stored teacher ID, then Teacher
        // Notice. Each child under it is one notice with Message, date and teacher_name strings.
        // addListenerForSingleValueEvent reads once and stops listening, so later changes show
        // only after another tap.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher").child(this.teacherId).child("Teacher Notice").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                // A tap made since this read began has raised loadGeneration, so this result is
                // dropped and the newer read owns the list.
                if (generation != loadGeneration) return;
                // Children arrive in Firebase key order. When the node has no children, no adapter
                // is set here, so the list keeps its earlier adapter: none on the first load, or
                // the empty one set by case 1 after a tap.
                for (DataSnapshot child : snapshot.getChildren()) {
                    String message = child.child("Message").getValue(String.class);
                    String date = child.child("date").getValue(String.class);
                    String teacherName = child.child("teacher_name").getValue(String.class);
                    // The third constructor argument is the same fixed string for every notice
                    // built in this class.
                    notices.add(new Teacher_NoticeInformation(message, date, "1:1:1", teacherName));
                    // Each callback below returns one field of a notice (message, date or teacher
                    // name) and is paired with a view id from the row layout.
                    com.a.a.a_2 bindings = new com.a.a.a_2<>();
                    bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                        @Override
                        public final String a(Object obj) {
                            return ((Teacher_NoticeInformation) obj).getMsg();
                        }
                    });
                    bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                        @Override
                        public final String a(Object obj) {
                            return ((Teacher_NoticeInformation) obj).getMdate();
                        }
                    });
                    bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                        @Override
                        public final String a(Object obj) {
                            return ((Teacher_NoticeInformation) obj).getMteacher();
                        }
                    });
                    // A new adapter over the shared list and the row layout teacher_notice_layout
                    // is set on each pass of the loop, after that pass's notice has been appended.
                    b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                    noticeList.setAdapter(adapter);
                }
                // Reverses the shared list in place after all appends, so the notice with the last
                // key ends up first.
                Collections.reverse(notices);
            }

            @Override
            public final void onCancelled(DatabaseError error) {
                showReadError(error);
            }
        });
    }

    /**
     * Shows the message of a notice query that failed or was denied. The callback can come after
     * the fragment is detached, when there is no Context to show it in.
     */
    private void showReadError(DatabaseError error) {
        if (getContext() != null) {
            // The alert has an empty title and uses the database error's message as its text.
            AppUtils.showAlert(getContext(), "", error.getMessage());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because onCreateView returns the view and
        // the fragment manager attaches it.
        final View view = inflater.inflate(R.layout.fragment_teacher_notice_a1__view_notice, container, false);

        filterButton = view.findViewById(R.id.BTN_FILTER);
        noticeList = view.findViewById(R.id.lvNotice);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(ProgressBar.INVISIBLE);

        // Load Teacher ID
        final SharedPreferences sp = getActivity().getSharedPreferences(Parent_authentication.preferencesName, Context.MODE_PRIVATE);
        teacherId = sp.getString("ID", "");

        // Load Notices
        loadNotices();

        // A tap advances the filter, raises the generation, shows an empty list, and starts a new
        // read whose answer refills the list for that filter.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incremented before the switch, so the first tap after the view is created runs
                // case 2, not case 1.
                filterIndex++;
                // Raised before any read starts, so any read still pending from an earlier tap or
                // from the first load is ignored when it answers. The inline reads compare against
                // this captured value; loadNotices reads the field itself and gets the same
                // number.
                final int generation = ++loadGeneration;
                switch (filterIndex) {
                    // All Messages
                    case 1: {
                        // Shows all notices again: the list is cleared, an adapter over the empty
                        // list is set at once, and then loadNotices refills it.
                        filterButton.setText("All");

                        // Clear Array List
                        notices.clear();

                        // Setup List View With Custom Adaptor
                        com.a.a.a_2 bindings = new com.a.a.a_2<>();
                        bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMsg();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMdate();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMteacher();
                            }
                        });
                        b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                        noticeList.setAdapter(adapter);

                        // loadNotices captures loadGeneration, which already holds the value this
                        // tap raised, so its answer is accepted unless another tap follows.
                        loadNotices();
                        break;
                    }
                    // Messages of Today
                    case 2: {
                        // Today filter: a notice passes only when its date string parses to the
                        // current local date.
                        filterButton.setText("Today");

                        // Clear Array List
                        notices.clear();

                        // Setup List View With Custom Adaptor
                        com.a.a.a_2 bindings = new com.a.a.a_2<>();
                        bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMsg();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMdate();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMteacher();
                            }
                        });
                        b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                        // The empty list is shown right away while the read runs, so entries from
                        // the previous filter disappear at once.
                        noticeList.setAdapter(adapter);

                        // With an offset of 0, the window in isDateWithinDays starts and ends on
                        // the same day, today at midnight.
                        final int days = 0;
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher").child(teacherId).child("Teacher Notice").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                // Same stale-answer check as in loadNotices, made against the
                                // generation captured by this tap.
                                if (generation != loadGeneration) return;
                                for (DataSnapshot child : snapshot.getChildren()) {
                                    String message = child.child("Message").getValue(String.class);
                                    String date = child.child("date").getValue(String.class);
                                    String teacherName = child.child("teacher_name").getValue(String.class);
                                    // Notices dated outside the window are skipped; the raw date
                                    // string from the database is passed in unchanged.
                                    if (isDateWithinDays(date, days) == true) {
                                        notices.add(new Teacher_NoticeInformation(message, date, "1:1:1", teacherName));
                                    }
                                }
                                // Reversed before the adapter is built, so the last-keyed matching
                                // notice comes first.
                                Collections.reverse(notices);
                                com.a.a.a_2 bindings = new com.a.a.a_2<>();
                                bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMsg();
                                    }
                                });
                                bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMdate();
                                    }
                                });
                                bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMteacher();
                                    }
                                });
                                // One new adapter is set after filtering, replacing the empty one
                                // that was set before the read.
                                b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                                noticeList.setAdapter(adapter);
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                showReadError(error);
                            }
                        });
                        break;
                    }
                    // Messages of Last 1 Week
                    case 3: {
                        // Seven-day filter: the window runs from seven days before today through
                        // today, with both ends included.
                        filterButton.setText("7 Days");

                        // Clear Array List
                        notices.clear();

                        // Setup List View With Custom Adaptor
                        com.a.a.a_2 bindings = new com.a.a.a_2<>();
                        bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMsg();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMdate();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMteacher();
                            }
                        });
                        b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                        noticeList.setAdapter(adapter);

                        // Because both bounds are inclusive, eight calendar days qualify: a notice
                        // dated seven days ago passes, and one dated eight days ago does not.
                        final int days = -7;
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher").child(teacherId).child("Teacher Notice").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                // Dropped when a later tap has raised the counter, so this tap's
                                // results never land in a list that a newer filter owns.
                                if (generation != loadGeneration) return;
                                for (DataSnapshot child : snapshot.getChildren()) {
                                    String message = child.child("Message").getValue(String.class);
                                    String date = child.child("date").getValue(String.class);
                                    String teacherName = child.child("teacher_name").getValue(String.class);
                                    if (isDateWithinDays(date, days) == true) {
                                        notices.add(new Teacher_NoticeInformation(message, date, "1:1:1", teacherName));
                                    }
                                }
                                // Matching notices are appended in key order, then reversed before
                                // display, as with the other filters.
                                Collections.reverse(notices);
                                com.a.a.a_2 bindings = new com.a.a.a_2<>();
                                bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMsg();
                                    }
                                });
                                bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMdate();
                                    }
                                });
                                bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMteacher();
                                    }
                                });
                                b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                                noticeList.setAdapter(adapter);
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                showReadError(error);
                            }
                        });
                        break;
                    }
                    // Messages of Last 30 Days
                    case 4: {
                        // Thirty-day filter, the last step of the cycle.
                        filterButton.setText("30 Day");
                        // Reset to 0 here so that the next tap's increment gives 1 and shows all
                        // notices again.
                        filterIndex = 0;

                        // Clear Array List
                        notices.clear();

                        // Setup List View With Custom Adaptor
                        com.a.a.a_2 bindings = new com.a.a.a_2<>();
                        bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMsg();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMdate();
                            }
                        });
                        bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                            @Override
                            public final String a(Object obj) {
                                return ((Teacher_NoticeInformation) obj).getMteacher();
                            }
                        });
                        b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                        noticeList.setAdapter(adapter);

                        // The window spans thirty-one calendar days, from thirty days before today
                        // through today.
                        final int days = -30;
                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_teacher").child(teacherId).child("Teacher Notice").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public final void onDataChange(DataSnapshot snapshot) {
                                if (generation != loadGeneration) return;
                                for (DataSnapshot child : snapshot.getChildren()) {
                                    String message = child.child("Message").getValue(String.class);
                                    String date = child.child("date").getValue(String.class);
                                    String teacherName = child.child("teacher_name").getValue(String.class);
                                    // Same test as the other filters; the -30 offset is a final
                                    // local, so the anonymous listener can read it.
                                    if (isDateWithinDays(date, days) == true) {
                                        notices.add(new Teacher_NoticeInformation(message, date, "1:1:1", teacherName));
                                    }
                                }
                                Collections.reverse(notices);
                                com.a.a.a_2 bindings = new com.a.a.a_2<>();
                                bindings.a(R.id.NoticeTeacherMessage, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMsg();
                                    }
                                });
                                bindings.a(R.id.NoticeTeacherDate, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMdate();
                                    }
                                });
                                bindings.a(R.id.NoticeTeacherName, new com.a.a.a.c() {
                                    @Override
                                    public final String a(Object obj) {
                                        return ((Teacher_NoticeInformation) obj).getMteacher();
                                    }
                                });
                                b_2 adapter = new b_2<>(getContext(), notices, R.layout.teacher_notice_layout, bindings);
                                // The adapter is replaced only when this read is still current; a
                                // stale answer leaves the list to the newer tap.
                                noticeList.setAdapter(adapter);
                            }

                            @Override
                            public final void onCancelled(DatabaseError error) {
                                showReadError(error);
                            }
                        });
                        break;
                    }
                }
            }
        });

        // The first read is already pending when the view is returned, so its answer can arrive
        // after the fragment is on screen.
        return view;
    }

    // True when the dd/MM/yyyy date lies between today shifted by the given days and today
    static boolean isDateWithinDays(String date1, int days) {
        // Calendar.getInstance uses the device's default time zone and locale, so today means the
        // local date.
        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        // Shifts by whole days, and Calendar rolls over months and years, so -7 from the third day
        // of a month lands in the previous month.
        c.add(Calendar.DATE, days);
        d = c.getTime();
        // Day comes first in this pattern, so a stored 05/03/… is read as the fifth day of the
        // third month, not the other way round.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date d1 = null;
        Date d2 = null;
        Date d3 = null;

        try {
            // d1 is today at midnight, the upper bound.
            d1 = sdf.parse(sdf.format(new Date()));
            // d2 is the shifted day at midnight, the lower bound.
            d2 = sdf.parse(sdf.format(c.getTime()));
            // d3 is the notice date at midnight, since the pattern has no time fields.
            d3 = sdf.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        boolean check_1 = false;
        boolean check_2 = false;

        // Upper bound, inclusive: the notice must be dated on or before today.
        if (d3.compareTo(d1) <= 0) {
            check_1 = true;
        }

        // Lower bound, inclusive: the notice must be dated on or after the shifted day.
        if (d3.compareTo(d2) >= 0) {
            check_2 = true;
        }

        // Both checks must hold. For example, with days -30, a notice from thirty days ago passes
        // both, while one dated tomorrow fails the first.
        if (check_1 == true && check_2 == true) {
            return true;
        }
         return false;
    }
}
