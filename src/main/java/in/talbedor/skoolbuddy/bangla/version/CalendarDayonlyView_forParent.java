/*
 * Shows one day of a student's calendar for a parent. It reads class, section, student, month,
 * day, category and exam type from the launching intent, then reads that month's calendar node
 * from Firebase once. The stored number for the chosen day is split into decimal digits, and the
 * digit for the requested category decides which icon becomes visible. For exam, class test,
 * announcement and classwork days it then reads the matching notice node, keeps notices whose date
 * text equals the chosen day and shows them in the list, latest insertion first. Tapping a row
 * opens ImageViewActivity when the notice has attachments, otherwise shows a toast; the items list
 * and the date fields set in onCreate are shared by every nested listener.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.c;
import com.a.a.a_2;
import com.a.a.b_2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.NoticeRecord;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDayonlyView_forParent extends AppCompatActivity {
    /**
     * Receives a new adapter and a new click listener each time a matching notice is found, so
     * nothing is shown here until a notice read finishes.
     */
    ListView messageList;
    TextView monthNameView;
    TextView dayBox;
    /**
     * These three path segments under r_student are copied from the intent in onCreate and used
     * unchanged as keys in every database path this screen builds.
     */
    String className = "";
    String sectionName = "";
    String studentId = "";
    /**
     * Month name from the intent, lowercased in onCreate; the lowercased text is both the source
     * of the title and the prefix of the calendar key, so the month node is looked up as, for
     * example, march followed by the year.
     */
    String monthText = "";
    /**
     * Taken from the device clock rather than the intent, so the screen always reads the calendar
     * and matches dates of the current year.
     */
    String year = "";
    /**
     * Month as text from 1 to 12 with no zero padding; it stays empty when the month name is none
     * of the twelve English names checked in onCreate.
     */
    String monthNumber = "";
    /**
     * Day of month from the Caldar_Day extra; it selects the calendar entry whose key equals it
     * and is the first part of the date text notices are matched against.
     */
    int day = 0;
    /**
     * Read from the time extra, default 0; values 1 to 5 each select one digit of the day's value,
     * and any other value shows no icon and starts no notice read.
     */
    int category = 0;
    /**
     * Consulted only when category is 1: 2 selects exam notices and 1 selects class test notices,
     * and each must agree with the stored digit.
     */
    int examType = 0;
    /**
     * All icons start hidden in onCreate; the calendar listener only ever makes them visible and
     * never hides one again.
     */
    ImageView absentIcon;
    ImageView presentIcon;
    ImageView eventIcon;
    ImageView announcementIcon;
    ImageView classworkIcon;
    ImageView examIcon;
    ImageView classtestIcon;
    /**
     * Shared by every notice listener and every row click handler; notices are inserted at index
     * 0, and nothing here ever clears the list while the activity lives.
     */
    ArrayList<NoticeRecord> items = new ArrayList<>();
    ProgressBar progressBar;

    /**
     * Sets up the views, decodes the intent, then starts one asynchronous read; all later work
     * runs in the listeners, so onCreate returns before any icon or notice appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_dayonly_view_for_parent);
        messageList = (ListView) findViewById(R.id.lvMessage);
        monthNameView = (TextView) findViewById(R.id.monthName);
        dayBox = (TextView) findViewById(R.id.dayBox);
        absentIcon = (ImageView) findViewById(R.id.ivAbsent);
        presentIcon = (ImageView) findViewById(R.id.ivPresent);
        eventIcon = (ImageView) findViewById(R.id.ivEvent);
        announcementIcon = (ImageView) findViewById(R.id.ivAnnouncement);
        classworkIcon = (ImageView) findViewById(R.id.ivClasswork);
        examIcon = (ImageView) findViewById(R.id.ivExam);
        classtestIcon = (ImageView) findViewById(R.id.ivClasstest);
        // Every category icon begins hidden so that only the one selected by the decoded digit can
        // appear.
        absentIcon.setVisibility(View.GONE);
        presentIcon.setVisibility(View.GONE);
        eventIcon.setVisibility(View.GONE);
        announcementIcon.setVisibility(View.GONE);
        classworkIcon.setVisibility(View.GONE);
        classtestIcon.setVisibility(View.GONE);
        examIcon.setVisibility(View.GONE);
        classtestIcon.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Kept hidden until the calendar read is about to start.
        progressBar.setVisibility(View.INVISIBLE);

        // getStringExtra returns null for a missing key, so the launching screen must supply all
        // four string extras; monthText in particular is dereferenced by toLowerCase below.
        className = getIntent().getStringExtra("Calendar_class");
        sectionName = getIntent().getStringExtra("Calendar_section");
        studentId = getIntent().getStringExtra("Calendar_ID");
        monthText = getIntent().getStringExtra("Calendar_Month");
        // The day arrives as text under the Caldar_Day key and is parsed here; a missing or
        // non-numeric value makes Integer.parseInt throw NumberFormatException and the activity
        // fails in onCreate.
        day = Integer.parseInt(getIntent().getStringExtra("Caldar_Day"));
        // Category comes from the time extra as an int; when the extra is absent it is 0, which
        // matches none of the branches in the listener.
        category = getIntent().getIntExtra("time", 0);
        examType = getIntent().getIntExtra("examType", 0);
        // Only the year is taken from the clock; month and day always come from the intent.
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        year = String.valueOf(mYear);
        // Lowercasing first lets the comparisons below accept March or MARCH alike, and gives the
        // lowercase form used in the calendar key.
        monthText = monthText.toLowerCase();
        // Each test stands alone and at most one can match; for march the result is 3. Any other
        // text leaves monthNumber empty, so the date text becomes the day, two slashes and the
        // year, and no notice can match.
        if (monthText.equals("january"))
            monthNumber = "1";
        if (monthText.equals("february"))
            monthNumber = "2";
        if (monthText.equals("march"))
            monthNumber = "3";
        if (monthText.equals("april"))
            monthNumber = "4";
        if (monthText.equals("may"))
            monthNumber = "5";
        if (monthText.equals("june"))
            monthNumber = "6";
        if (monthText.equals("july"))
            monthNumber = "7";
        if (monthText.equals("august"))
            monthNumber = "8";
        if (monthText.equals("september"))
            monthNumber = "9";
        if (monthText.equals("october"))
            monthNumber = "10";
        if (monthText.equals("november"))
            monthNumber = "11";
        if (monthText.equals("december"))
            monthNumber = "12";


        // The title shows the lowercased month back in title case, such as March for march.
        monthNameView.setText(AppUtils.toTitleCase(monthText));
        dayBox.setText(String.valueOf(day));
        // Shown just before the read starts; both callbacks of the calendar listener hide it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        // The path is keyed by the class, section and student ID extras and the month with the
        // year. Each entry under it is decoded as a number whose digits flag what happened on
        // that day.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                .child(AppState.databaseRootName)
                .child("r_student")
                .child(className)
                .child(sectionName)
                .child(studentId)
                .child("calendar")
                .child(monthText + year)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    // Runs once with the whole month node; it scans every day entry but acts only
                    // on the one whose key equals the chosen day.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot post : dataSnapshot.getChildren()) {
                            // get data
                            long value = post.getValue(long.class);
                            // Keys are compared as integers, so a key of 05 would match day 5 just
                            // like 5; a key that is not a number throws NumberFormatException from
                            // Integer.parseInt.
                            if (Integer.parseInt(post.getRef().getKey()) == day) {
                                // each decimal digit of the value flags one kind of entry, lowest digit first
                                if (category == 1) {

                                    // Units digit: 2 marks an exam and 1 a class test, each
                                    // counted only when examType asks for the same kind. For a
                                    // stored 10121 the units digit is 1, so with examType 1 the
                                    // class test icon shows and with examType 2 nothing shows.
                                    switch ((int) (value % 10)) {
                                        case 2:
                                            if (examType == 2) {
                                                examIcon.setVisibility(View.VISIBLE);
                                                // Reads every exam notice of this student; filtering
                                                // by date happens on the device in the loop below,
                                                // not in the query.
                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                        .child(AppState.databaseRootName)
                                                        .child("r_student")
                                                        .child(className)
                                                        .child(sectionName)
                                                        .child(studentId)
                                                        .child("exam notice")
                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                for (DataSnapshot post : dataSnapshot.getChildren()) {
                                                                    // get data
                                                                    String n0_node = post.getRef().getKey();
                                                                    // Message, time, date and teacher_name are read as
                                                                    // strings and are null when a field is absent.
                                                                    String n1_message = post.child("Message").getValue(String.class);
                                                                    String n2_time = post.child("time").getValue(String.class);
                                                                    String n3_date = post.child("date").getValue(String.class);
                                                                    String n4_teacherName = post.child("teacher_name").getValue(String.class);
                                                                    String n5_sectionType = post.child("SecType").getValue(String.class);

                                                                    // The attachment count defaults to 0 when the field
                                                                    // is missing; the field is read once for the null
                                                                    // test and again for its value.
                                                                    long c = 0;
                                                                    if (post.child("no_of_attachment").getValue(Long.class) != null)
                                                                        c = post.child("no_of_attachment").getValue(Long.class);

                                                                    // Built as day, month number and year joined by
                                                                    // slashes with no padding, such as 5/3/ followed by
                                                                    // the year for the fifth of March; a stored 05/03
                                                                    // would not match.
                                                                    String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                                                    // equals is called on the stored date, so each
                                                                    // notice under this node needs a date field; the
                                                                    // comparison is exact text.
                                                                    if (n3_date.equals(selectedDate)) {


                                                                        // Here the teacher name is title cased, and the
                                                                        // attachment count passes through its decimal text
                                                                        // into an int, which throws when the count is
                                                                        // outside int range.
                                                                        NoticeRecord onInstance = new NoticeRecord(n1_message, n3_date, n2_time, AppUtils.toTitleCase(n4_teacherName), n0_node, Integer.parseInt(String.valueOf(c)));
                                                                        items.add(0, onInstance);
                                                                        // Each added notice goes to the top of the list.
                                                                        // Adding A, B and C in turn leaves C, B, A. The click
                                                                        // handler reads items by position, so it follows the
                                                                        // same order.
                                                                        // Rebuilt on every match with the same six bindings,
                                                                        // each tying one row view of calendar_message_layout
                                                                        // to one NoticeRecord field.
                                                                        a_2 mapWignet = new a_2<>();
                                                                        mapWignet.a(R.id.itbDate, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).date;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.itbTime, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).time;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.itbtName, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).teacherName;
                                                                            }
                                                                        }).b(View.GONE);
                                                                        mapWignet.a(R.id.itbMsg, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).message;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.idNumber, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).messageId;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.iAttachNo, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return "" + ((NoticeRecord) item).attachmentCount;
                                                                            }
                                                                        });
                                                                        // The new b_2 is built over the same shared items
                                                                        // list that the click handler indexes.
                                                                        b_2 adapter = new b_2<>(CalendarDayonlyView_forParent.this, items, R.layout.calendar_message_layout, mapWignet);
                                                                        messageList.setAdapter(adapter);
                                                                        // Like the adapter, the click listener is replaced
                                                                        // on every match; each version reads the shared
                                                                        // list, so the last one set serves all rows.
                                                                        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                            @Override
                                                                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                                                // position indexes the shared items list directly,
                                                                                // matching row order only because the list was built
                                                                                // over that same list.
                                                                                NoticeRecord thisItem = items.get(position);
                                                                                // A notice opens the image screen only with at least
                                                                                // one attachment; a count of 0, including a missing
                                                                                // field, gives the toast.
                                                                                if (thisItem.attachmentCount > 0) {
                                                                                    Intent intent = new Intent(CalendarDayonlyView_forParent.this, ImageViewActivity.class);
                                                                                    // The notice key is the only value handed to
                                                                                    // ImageViewActivity.
                                                                                    intent.putExtra("NodeNumber", thisItem.messageId);
                                                                                    startActivity(intent);
                                                                                } else
                                                                                    Toast.makeText(CalendarDayonlyView_forParent.this, "There is no attachment...", Toast.LENGTH_SHORT).show();

                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });
                                            }
                                            // Leaves only the switch; the digit shifts below still
                                            // run for every category.
                                            break;
                                        // Class test: the same units digit, value 1, paired with
                                        // examType 1.
                                        case 1:
                                            if (examType == 1) {
                                                classtestIcon.setVisibility(View.VISIBLE);
                                                // Same flow as the exam branch, reading the
                                                // classtest notice node instead.
                                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                        .child(AppState.databaseRootName)
                                                        .child("r_student")
                                                        .child(className)
                                                        .child(sectionName)
                                                        .child(studentId)
                                                        .child("classtest notice")
                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                // Every class test notice is scanned, and only those
                                                                // dated on the chosen day are kept.
                                                                for (DataSnapshot post : dataSnapshot.getChildren()) {
                                                                    // get data
                                                                    String n0_node = post.getRef().getKey();
                                                                    String n1_message = post.child("Message").getValue(String.class);
                                                                    String n2_time = post.child("time").getValue(String.class);
                                                                    String n3_date = post.child("date").getValue(String.class);
                                                                    String n4_teacherName = post.child("teacher_name").getValue(String.class);
                                                                    String n5_sectionType = post.child("SecType").getValue(String.class);
                                                                    // Missing attachment count stays 0, so such rows
                                                                    // give the toast when tapped.
                                                                    long c = 0;
                                                                    if (post.child("no_of_attachment").getValue(Long.class) != null)
                                                                        c = post.child("no_of_attachment").getValue(Long.class);

                                                                    // Same date text as in the exam branch, rebuilt for
                                                                    // each notice from the fields set in onCreate.
                                                                    String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                                                    if (n3_date.equals(selectedDate)) {
                                                                        // As for exams, the teacher name is title cased
                                                                        // before it is stored.
                                                                        NoticeRecord onInstance = new NoticeRecord(n1_message, n3_date, n2_time, AppUtils.toTitleCase(n4_teacherName), n0_node, Integer.parseInt(String.valueOf(c)));
                                                                        // Inserted at the front, so a class test notice
                                                                        // found later appears above earlier ones.
                                                                        items.add(0, onInstance);
                                                                        a_2 mapWignet = new a_2<>();
                                                                        mapWignet.a(R.id.itbDate, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).date;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.itbTime, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).time;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.itbtName, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).teacherName;
                                                                            }
                                                                        }).b(View.GONE);
                                                                        mapWignet.a(R.id.itbMsg, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).message;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.idNumber, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return ((NoticeRecord) item).messageId;
                                                                            }
                                                                        });
                                                                        mapWignet.a(R.id.iAttachNo, new c() {
                                                                            @Override
                                                                            public String a(Object item) {
                                                                                return "" + ((NoticeRecord) item).attachmentCount;
                                                                            }
                                                                        });
                                                                        // Replaces the adapter on each match, over the same
                                                                        // shared list.
                                                                        b_2 adapter = new b_2<>(CalendarDayonlyView_forParent.this, items, R.layout.calendar_message_layout, mapWignet);
                                                                        messageList.setAdapter(adapter);
                                                                        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                            @Override
                                                                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                                                // Reads the notice by list position from the shared
                                                                                // list.
                                                                                NoticeRecord thisItem = items.get(position);
                                                                                if (thisItem.attachmentCount > 0) {
                                                                                    Intent intent = new Intent(CalendarDayonlyView_forParent.this, ImageViewActivity.class);
                                                                                    intent.putExtra("NodeNumber", thisItem.messageId);
                                                                                    startActivity(intent);
                                                                                } else
                                                                                    Toast.makeText(CalendarDayonlyView_forParent.this, "There is no attachment...", Toast.LENGTH_SHORT).show();

                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });
                                            }
                                            break;
                                    }
                                }
                                // Dropping the units digit brings the attendance digit into place.
                                // This shift runs for every category, so later digits stay in
                                // position even when category is not 1; 10121 becomes 1012.
                                value = value / 10;
                                if (category == 2) {
                                    // Tens digit: 1 marks absent and 2 present; 0 or any other
                                    // digit shows neither. With 1012 the digit is 2, so the
                                    // present icon shows.
                                    switch ((int) (value % 10)) {
                                        case 1:
                                            absentIcon.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:
                                            presentIcon.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }
                                // The example is now 101; the hundreds digit is next.
                                value = value / 10;
                                if (category == 3) {
                                    // Only a 1 marks an event; events show just the icon and start
                                    // no read.
                                    if (value % 10 == 1)
                                        eventIcon.setVisibility(View.VISIBLE);
                                }
                                // The example is now 10; the thousands digit drives announcements.
                                value = value / 10;
                                if (category == 4) {
                                    // In the example this digit is 0, so neither the announcement
                                    // icon nor the message read happens.
                                    if (value % 10 == 1) {
                                        announcementIcon.setVisibility(View.VISIBLE);

                                        // Announcement notices are read from the node named
                                        // message.
                                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                .child(AppState.databaseRootName)
                                                .child("r_student")
                                                .child(className)
                                                .child(sectionName)
                                                .child(studentId)
                                                .child("message")
                                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        // Scans every announcement of this student and keeps
                                                        // only those dated on the chosen day.
                                                        for (DataSnapshot post : dataSnapshot.getChildren()) {
                                                            // get data
                                                            String n0_node = post.getRef().getKey();
                                                            String n1_message = post.child("Message").getValue(String.class);
                                                            String n2_time = post.child("time").getValue(String.class);
                                                            String n3_date = post.child("date").getValue(String.class);
                                                            String n4_teacherName = post.child("teacher_name").getValue(String.class);
                                                            String n5_sectionType = post.child("SecType").getValue(String.class);

                                                            // Attachment count is 0 unless the field exists.
                                                            long c = 0;
                                                            if (post.child("no_of_attachment").getValue(Long.class) != null)
                                                                c = post.child("no_of_attachment").getValue(Long.class);

                                                            // Same unpadded day, month number and year text used
                                                            // by the other branches.
                                                            String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                                            if (n3_date.equals(selectedDate)) {
                                                                // Unlike the exam and class test branches, the
                                                                // teacher name is stored as read, without title
                                                                // casing.
                                                                NoticeRecord onInstance = new NoticeRecord(n1_message, n3_date, n2_time, n4_teacherName, n0_node, Integer.parseInt(String.valueOf(c)));
                                                                // Front insertion keeps the order of every other
                                                                // branch.
                                                                items.add(0, onInstance);
                                                                a_2 mapWignet = new a_2<>();
                                                                mapWignet.a(R.id.itbDate, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).date;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.itbTime, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).time;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.itbtName, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).teacherName;
                                                                    }
                                                                }).b(View.GONE);
                                                                mapWignet.a(R.id.itbMsg, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).message;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.idNumber, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).messageId;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.iAttachNo, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return "" + ((NoticeRecord) item).attachmentCount;
                                                                    }
                                                                });
                                                                // A new adapter over the shared list is set on each
                                                                // matching announcement.
                                                                b_2 adapter = new b_2<>(CalendarDayonlyView_forParent.this, items, R.layout.calendar_message_layout, mapWignet);
                                                                messageList.setAdapter(adapter);
                                                                messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                    @Override
                                                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                                        // The clicked row maps to the same index in items.
                                                                        NoticeRecord thisItem = items.get(position);
                                                                        if (thisItem.attachmentCount > 0) {
                                                                            Intent intent = new Intent(CalendarDayonlyView_forParent.this, ImageViewActivity.class);
                                                                            intent.putExtra("NodeNumber", thisItem.messageId);
                                                                            startActivity(intent);
                                                                        } else
                                                                            Toast.makeText(CalendarDayonlyView_forParent.this, "There is no attachment...", Toast.LENGTH_SHORT).show();

                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                    }
                                }
                                // The example is now 1; the ten-thousands digit drives classwork,
                                // and any higher digits are never read.
                                value = value / 10;
                                if (category == 5) {
                                    // In the example this digit is 1, so the classwork icon shows
                                    // and classwork notices load.
                                    if (value % 10 == 1) {
                                        classworkIcon.setVisibility(View.VISIBLE);
                                        // Classwork notices are read from the classwork notice
                                        // node of this student.
                                        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference()
                                                .child(AppState.databaseRootName)
                                                .child("r_student")
                                                .child(className)
                                                .child(sectionName)
                                                .child(studentId)
                                                .child("classwork notice")
                                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        // Each classwork notice is checked against the
                                                        // chosen day.
                                                        for (DataSnapshot post : dataSnapshot.getChildren()) {
                                                            // get data
                                                            String n0_node = post.getRef().getKey();
                                                            String n1_message = post.child("Message").getValue(String.class);
                                                            String n2_time = post.child("time").getValue(String.class);
                                                            String n3_date = post.child("date").getValue(String.class);
                                                            String n4_teacherName = post.child("teacher_name").getValue(String.class);
                                                            String n5_sectionType = post.child("SecType").getValue(String.class);
                                                            // Defaults to 0 when no attachment count is stored.
                                                            long c = 0;
                                                            if (post.child("no_of_attachment").getValue(Long.class) != null)
                                                                c = post.child("no_of_attachment").getValue(Long.class);

                                                            // The date text again has no zero padding, so stored
                                                            // dates must use the same form.
                                                            String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                                            if (n3_date.equals(selectedDate)) {
                                                                // As in the announcement branch, the teacher name is
                                                                // stored without title casing.
                                                                NoticeRecord onInstance = new NoticeRecord(n1_message, n3_date, n2_time, n4_teacherName, n0_node, Integer.parseInt(String.valueOf(c)));
                                                                // Inserted at index 0, so the latest match is shown
                                                                // first.
                                                                items.add(0, onInstance);
                                                                a_2 mapWignet = new a_2<>();
                                                                mapWignet.a(R.id.itbDate, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).date;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.itbTime, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).time;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.itbtName, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).teacherName;
                                                                    }
                                                                }).b(View.GONE);
                                                                mapWignet.a(R.id.itbMsg, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).message;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.idNumber, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return ((NoticeRecord) item).messageId;
                                                                    }
                                                                });
                                                                mapWignet.a(R.id.iAttachNo, new c() {
                                                                    @Override
                                                                    public String a(Object item) {
                                                                        return "" + ((NoticeRecord) item).attachmentCount;
                                                                    }
                                                                });
                                                                // The adapter is rebuilt over the shared list on
                                                                // each match.
                                                                b_2 adapter = new b_2<>(CalendarDayonlyView_forParent.this, items, R.layout.calendar_message_layout, mapWignet);
                                                                messageList.setAdapter(adapter);
                                                                messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                    @Override
                                                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                                        // position selects the notice from the shared list.
                                                                        NoticeRecord thisItem = items.get(position);
                                                                        if (thisItem.attachmentCount > 0) {
                                                                            Intent intent = new Intent(CalendarDayonlyView_forParent.this, ImageViewActivity.class);
                                                                            intent.putExtra("NodeNumber", thisItem.messageId);
                                                                            // Opens the attachment view for this notice key.
                                                                            startActivity(intent);
                                                                        } else
                                                                            Toast.makeText(CalendarDayonlyView_forParent.this, "There is no attachment...", Toast.LENGTH_SHORT).show();

                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                    }
                                }
                            }
                        }
                        // Hidden as soon as the month scan ends, even though notice reads it
                        // started may still be pending; it also runs when no day matched or the
                        // month node is empty.
                        progressBar.setVisibility(View.INVISIBLE);


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On failure the bar is hidden and a toast is shown; every icon stays
                        // hidden and no notice read starts.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(CalendarDayonlyView_forParent.this, "Could not load calendar", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
