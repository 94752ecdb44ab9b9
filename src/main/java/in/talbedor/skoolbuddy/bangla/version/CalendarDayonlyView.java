/*
 * Shows one day of one student's calendar. It reads the student's calendar node for a month and
 * year from Firebase Realtime Database, finds the entry whose key is the chosen day and turns that
 * entry's numeric flags into visible icons. onCreate takes class, section, student id, month name,
 * day and year from intent extras, derives a month number and calls loadDayFlags, which may
 * replace the first three with the last entries of AppState lists. For flags tied to a notice
 * list, a second read fetches the whole list and adds a card to msgContainer for each notice sent
 * on that day. Tapping a card that has attachments hands a database reference to ImageViewActivity
 * through AppState.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import in.talbedor.skoolbuddy.bangla.version.classes.NoticeRecord;

/**
 * Apart from the static AppState values, all state sits in instance fields: the views found in
 * onCreate, the selection strings and numbers from the intent, and noticeType. The nested Firebase
 * callbacks and click listeners read these fields when they run, not when they are created. Any
 * field changed after loadDayFlags starts would therefore be seen by callbacks that are still
 * pending. Every read is a single-value listener that fires once, so nothing here reacts to later
 * changes in the database.
 */
public class CalendarDayonlyView extends AppCompatActivity {

    ListView messageList;
    TextView monthName;
    TextView dayBox;
    /**
     * Every one of these icons starts GONE in onCreate, and only loadDayFlags switches them,
     * always to VISIBLE. One icon therefore appears for each flag set on the chosen day, and an
     * icon that is shown stays shown for the life of the activity. GONE takes no layout space, so
     * the icons for unset flags leave no empty space.
     */
    ImageView absentIcon;
    ImageView presentIcon;
    ImageView eventIcon;
    ImageView announcementIcon;
    ImageView classworkIcon;
    ImageView examIcon;
    ImageView classTestIcon;
    ImageView resultIcon;
    ImageView answerSheetIcon;
    /**
     * Receives every card that the notice callbacks build. Each card is followed by a hidden
     * TextView that holds the notice key, so the children alternate: card, id view, card, id view.
     * Code that counts or indexes these children has to skip every second one. Nothing in this
     * class removes children, so cards only accumulate while the activity lives.
     */
    LinearLayout msgContainer;
    /**
     * Set INVISIBLE in onCreate and made VISIBLE at the start of loadDayFlags. It tracks only the
     * calendar read, not the notice reads that the calendar callback starts.
     */
    ProgressBar progressBar;

    /**
     * Filled from the Calendar_class extra in onCreate, then overwritten in loadDayFlags by the
     * last entry of AppState.classList when that list has any entries. sectionName follows the
     * same rule with sectionList, and studentId with selectedStudentKeys. The values these fields
     * hold at that point form every read path and, later, the attachment path that the click
     * handlers set.
     */
    String className = "";
    String sectionName = "";
    String studentId = "";
    /**
     * Month name from the Calendar_Month extra, used as given in two places. It is joined directly
     * to the year to form the calendar child key, and it is compared with lower-case English month
     * names to choose monthNumber.
     */
    String monthValue = "";
    /**
     * Month as an unpadded decimal string from "1" to "12", or "" when monthValue matches no name.
     * It forms the middle part of the date string that each notice's send_date must equal. With ""
     * the selected date for day 5 becomes "5//" followed by the year, which matches only a
     * send_date stored in exactly that form. The icons still show in that case, because they
     * depend only on the calendar flags.
     */
    String monthNumber = "";
    /**
     * Day of the month parsed from the Caldar_Day extra. It picks the calendar child whose numeric
     * key equals it. It is also the first part of the send_date comparison, unpadded, so day 5 is
     * written "5", not "05".
     */
    int day = 0;
    /**
     * Year from the my_Year int extra, 0 when the extra is absent. It is appended to monthValue to
     * form the calendar key and ends the send_date comparison string.
     */
    int year = 0;
    ArrayList<NoticeRecord> messages = new ArrayList<NoticeRecord>();

    /**
     * One field is shared by every notice branch below. Each branch assigns it just before
     * starting its own read, and the card click handlers use their own list's key instead.
     */
    String noticeType = "";
    /**
     * Starts the single calendar read for the chosen student, month and year, and does all further
     * work inside its callback. The method therefore returns at once and the screen fills in
     * later. progressBar, the icons, msgContainer, day, monthValue, monthNumber and year must all
     * be set before it runs, which is why onCreate calls it last. Each flag that names a notice
     * list starts its own read from inside the callback, so up to five more reads can still be in
     * flight after the calendar read ends.
     */
    private void loadDayFlags() {

        // Shown here. It is hidden again at the end of the calendar success callback, if that
        // callback finishes without an exception, or when the calendar read fails.
        progressBar.setVisibility(View.VISIBLE);

        //Class
        for (String value : AppState.classList) {
            // Keeps only the last element in iteration order: for a list holding "5" and then "6",
            // className ends as "6". An empty list leaves the intent value in place, and a list
            // with one entry simply replaces it.
            className = value;
        }
        //Section
        for (String value : AppState.sectionList) {
            // Same last-wins rule as the class loop. The three loops are independent, so when only
            // some of the lists are empty, the class, section and student id can come from
            // different sources: some from AppState and some from the intent.
            sectionName = value;
        }
        //Student
        for (String value : AppState.selectedStudentKeys) {
            // studentId becomes the last key in selectedStudentKeys, or stays as the Calendar_ID
            // extra when the collection is empty. With several selected keys, only one student's
            // day is read and shown.
            studentId = value;
        }

        // The path runs through databaseRootName, r_student, class, section, student id and
        // calendar, then a key made of monthValue followed directly by the year digits with no
        // separator. A single-value listener reads this node once. The callback receives the whole
        // month rather than one day, so the filtering by day happens on the device.
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("calendar").child(monthValue + String.valueOf(year)).addListenerForSingleValueEvent(new ValueEventListener() {


            // Runs once with the month node. A path with no data arrives as a snapshot with no
            // children, so the loop does nothing, the bar is hidden and every icon stays GONE.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Visits every day child in the month, not just the chosen one, and reads all
                // seven flags before checking the day. A bad flag value on any day of the month
                // therefore stops the whole pass, even when the chosen day's own flags are valid.
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // Flags are held as long because the database returns whole numbers as Long.
                    // The two switches below cast them to int, while the if checks compare the
                    // long directly with 1.
                    long examFlag;
                    long absentPresentFlag;
                    long eventFlag;
                    long announcementFlag;
                    long classWorkFlag;
                    long resultFlag;
                    long answerSheetFlag;

                    // A missing flag counts as 0. Any stored type other than Long throws
                    // ClassCastException, which ends this callback before the progress bar is
                    // hidden.
                    examFlag = AppUtils.flagOf(data, "exam_flag");
                    absentPresentFlag = AppUtils.flagOf(data, "absent_present_flag");
                    eventFlag = AppUtils.flagOf(data, "event_flag");
                    announcementFlag = AppUtils.flagOf(data, "announcement_flag");
                    classWorkFlag = AppUtils.flagOf(data, "class_work_flag");
                    resultFlag = AppUtils.flagOf(data, "result_flag");
                    answerSheetFlag = AppUtils.flagOf(data, "answersheet_flag");

                    // The child key is taken as the day number, so "7" and "07" both parse to 7. A
                    // key that is not a plain integer throws NumberFormatException, which ends the
                    // callback the same way a bad flag does and leaves the progress bar visible.
                    int dateValue = Integer.parseInt(data.getRef().getKey());
                    // Only a child whose parsed key equals day runs the branches below. If two
                    // keys parse to the same number, such as "7" and "07", both run. Every read
                    // below then starts twice and each matching notice gets two cards.
                    if (dateValue == day) {

                        //Exam
                        switch ((int) examFlag) {
                            // exam_flag is a single value with two meanings. 1 selects the class
                            // test icon and the "classtest notice" list, 2 selects the exam icon
                            // and the "exam notice" list, and any other value, including the 0 of
                            // a missing flag, shows neither. The long is cast to int, so a stored
                            // 4294967297 wraps to 1 and takes this case.
                            case 1: {
                                // The icon is shown before the list is read, so it appears even
                                // when the read fails or when no notice in the list was sent on
                                // this day.
                                classTestIcon.setVisibility(View.VISIBLE);
                                noticeType = "classtest notice";

                                // The path is built from noticeType, so this call depends on the
                                // assignment just before it. The whole class test list for the
                                // student is downloaded once. There is no query on send_date, so
                                // every notice comes down and is filtered in the loop below.
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child(noticeType).addListenerForSingleValueEvent(new ValueEventListener() {


                                    // Builds one card per matching notice, in the order the
                                    // snapshot lists its children. For a plain read like this one,
                                    // Firebase orders those children by key.
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        for (DataSnapshot data : dataSnapshot.getChildren()) {

                                            // The notice key, kept for the attachment path. It is
                                            // stored in a hidden view placed after the card and
                                            // read back from that view when the card is tapped.
                                            final String messageId = data.getRef().getKey();
                                            // event_date and message are used only for display. A
                                            // missing event_date prints as "Event Date :null", and
                                            // a missing message leaves its view empty. A value
                                            // stored as anything other than a string throws
                                            // ClassCastException at the cast, which ends this
                                            // loop, so later notices in the list get no card.
                                            String eventDate = (String) data.child("event_date").getValue();
                                            String message = (String) data.child("message").getValue();
                                            // The numeric fields are cast straight to the
                                            // primitive long, so each one must exist and be stored
                                            // as a whole number. A missing child unboxes null and
                                            // throws NullPointerException. A decimal value arrives
                                            // as Double and throws ClassCastException. Either
                                            // error ends card building for the rest of this list.
                                            long messageType = (long) data.child("message_type").getValue();
                                            // no_of_attachment sets both the count text and the
                                            // clip icon on the card, and through the count text it
                                            // decides whether a tap opens the image viewer.
                                            long noOfAttachment = (long) data.child("no_of_attachment").getValue();
                                            long resendFlag = (long) data.child("resend_flag").getValue();
                                            data.child("resend_msg_id").getValue();
                                            // send_date is the only filter. It must not be null,
                                            // because equals is called on it below, and a null
                                            // value throws NullPointerException and ends the loop.
                                            String sendDate = (String) data.child("send_date").getValue();
                                            data.child("send_time").getValue();
                                            String sendTo = (String) data.child("send_to").getValue();
                                            data.child("send_to_class").getValue();
                                            data.child("send_to_section").getValue();
                                            String sender = (String) data.child("sender").getValue();
                                            String senderId = (String) data.child("sender_id").getValue();
                                            //ADD TO VIEW
                                            String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                            // An exact string match, with no padding or parsing.
                                            // Day 5 of "march" builds "5/3/" followed by the year.
                                            // A notice whose send_date is "05/03/" followed by the
                                            // year does not match and gets no card.
                                            if (sendDate.equals(selectedDate)) {


                                                // Card root: a white vertical stack of four rows,
                                                // added in this order further down. The rows are the
                                                // date header, the message, the sender row with the
                                                // attachment marker, and the recipients.
                                                final LinearLayout msgItemContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams msgItemContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                // setMargins takes raw pixels, not dp, so this
                                                // 16-pixel side gap looks smaller on denser screens.
                                                // The same holds for every margin and padding number
                                                // on this card.
                                                msgItemContainer_Params.setMargins(16, 16, 16, 4);
                                                msgItemContainer.setLayoutParams(msgItemContainer_Params);
                                                msgItemContainer.setOrientation(LinearLayout.VERTICAL);
                                                msgItemContainer.setBackgroundResource(R.color.white);

                                                // Header row. Because it is horizontal, the weights
                                                // of its two panels decide how they split its width.
                                                LinearLayout datApContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams datApContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                datApContainer.setLayoutParams(datApContainer_Params);
                                                datApContainer.setOrientation(LinearLayout.HORIZONTAL);
                                                datApContainer.setBackgroundResource(R.color.toggleon);
                                                datApContainer.setPadding(4, 4, 4, 0);

                                                LinearLayout dateDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                // Both header panels ask for MATCH_PARENT width with
                                                // weight 1. LinearLayout then spreads the shortfall
                                                // of one full width by weight, so each panel ends at
                                                // 1 − 1/2 = 1/2 of the row. Giving one panel a
                                                // larger weight would make it narrower, not wider.
                                                LinearLayout.LayoutParams dateDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                                dateDataContainer.setLayoutParams(dateDataContainer_Params);
                                                dateDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                dateDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                                dateDataContainer.setPadding(4, 4, 4, 4);

                                                final TextView dateDataTextView = new TextView(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams dateDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                dateDataTextView_Params.setMargins(0, 0, 0, 0);
                                                dateDataTextView.setPadding(4, 4, 4, 4);
                                                dateDataTextView.setLayoutParams(dateDataTextView_Params);
                                                // Shows send_date as stored. Inside this filter it
                                                // always equals the selected date string, for
                                                // example "Date :5/3/" followed by the year.
                                                dateDataTextView.setText("Date :" + sendDate);
                                                dateDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));


                                                LinearLayout eventDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams eventDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                                eventDataContainer.setLayoutParams(eventDataContainer_Params);
                                                eventDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                eventDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                                dateDataContainer.setPadding(0, 0, 0, 0);
                                                final TextView eventDataTextView = new TextView(CalendarDayonlyView.this);
                                                // The event date is shown as stored. Unlike
                                                // send_date it plays no part in choosing the day, so
                                                // a notice appears under its send day whatever its
                                                // event_date holds.
                                                eventDataTextView.setText("Event Date :" + eventDate);

                                                LinearLayout.LayoutParams eventDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                eventDataTextView_Params.setMargins(0, 0, 0, 0);
                                                eventDataTextView.setPadding(4, 4, 4, 4);
                                                eventDataTextView.setLayoutParams(eventDataTextView_Params);
                                                eventDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                                LinearLayout messageDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams messageDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                messageDataContainer.setLayoutParams(messageDataContainer_Params);
                                                // The margins are set after the params object is
                                                // handed to the view. They still take effect,
                                                // because the view keeps the same object and reads
                                                // it at layout time. The same object is later given
                                                // to sendByTextView and sendToTextView, so all three
                                                // share margins of 4, 16, 4 and 16, and any change
                                                // here moves all three together.
                                                messageDataContainer_Params.setMargins(4, 16, 4, 16);
                                                messageDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                messageDataContainer.setBackgroundResource(R.color.white);

                                                final TextView messageTextView = new TextView(CalendarDayonlyView.this);
                                                // The message is set as plain text. A null message
                                                // leaves the view empty instead of printing "null".
                                                messageTextView.setText(message);

                                                // Footer row, horizontal: sender details on the left
                                                // and the attachment marker on the right. The
                                                // weights below set their split.
                                                LinearLayout sendByContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendByContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                sendByContainer.setLayoutParams(sendByContainer_Params);
                                                sendByContainer.setOrientation(LinearLayout.HORIZONTAL);
                                                sendByContainer.setBackgroundResource(R.color.toggleon);

                                                LinearLayout sendDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                // sendDataContainer and attachmentRow both take
                                                // MATCH_PARENT width in the horizontal footer, with
                                                // weights 1 and 8. The overflow of one full width is
                                                // shared out by weight. sendDataContainer therefore
                                                // ends at 1 − 1/9 = 8/9 of the row and attachmentRow
                                                // at 1 − 8/9 = 1/9, so the larger weight gives the
                                                // narrower column.
                                                LinearLayout.LayoutParams sendDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                                sendDataContainer.setLayoutParams(sendDataContainer_Params);
                                                sendDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                sendDataContainer.setBackgroundResource(R.color.colorAccent);

                                                LinearLayout attachmentRow = new LinearLayout(CalendarDayonlyView.this);
                                                // Full footer height with weight 8 against the
                                                // sender column's 1. As worked out for the sender
                                                // column, this leaves the attachment column 1/9 of
                                                // the row's width.
                                                LinearLayout.LayoutParams attachmentRow_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT, 8f);
                                                attachmentRow.setLayoutParams(attachmentRow_Params);
                                                attachmentRow.setOrientation(LinearLayout.VERTICAL);
                                                attachmentRow.setBackgroundResource(R.color.toggleon);

                                                // A RelativeLayout with no placement rules puts
                                                // every child at its top-left corner, so the clip
                                                // and the count sit in the same spot on top of each
                                                // other.
                                                RelativeLayout attImageContainer = new RelativeLayout(CalendarDayonlyView.this);
                                                RelativeLayout.LayoutParams attImageContainer_Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                                attImageContainer.setLayoutParams(attImageContainer_Params);

                                                attImageContainer.setBackgroundResource(R.color.colorAccent);


                                                final TextView sendByTextView = new TextView(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendByTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                sendByTextView.setLayoutParams(messageDataContainer_Params);
                                                sendByTextView_Params.setMargins(4, 4, 4, 4);
                                                sendByTextView.setPadding(4, 4, 4, 4);
                                                // Two lines: the label, then the sender name
                                                // followed directly by the id in parentheses, with
                                                // no space. A null sender or id prints as "null".
                                                sendByTextView.setText("Send By:\n"+ sender + "("+senderId+")");
                                                sendByTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                                final ImageView attImage = new ImageView(CalendarDayonlyView.this);
                                                // The clip drawable is set as the background, not as
                                                // the image, so it is scaled to fill the view's
                                                // bounds instead of being fitted the way an image
                                                // source would be.
                                                attImage.setBackgroundResource(R.drawable.smallgemsclip);
                                                LinearLayout.LayoutParams attImage_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                attImage.setLayoutParams(attImage_Params);
                                                attImage_Params.setMargins(4, 4, 4, 4);
                                                attImage.setPadding(4, 4, 4, 4);

                                                final TextView attValueTextView = new TextView(CalendarDayonlyView.this);
                                                attValueTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));
                                                String noOfAttStr ="";
                                                // A non-zero count makes the clip visible and prints
                                                // the number, while zero leaves the text empty. For
                                                // example, 3 gives "3" and a visible clip, so a tap
                                                // opens the viewer. 0 gives "" and a hidden clip, so
                                                // a tap does nothing. A count of −1 still shows the
                                                // clip and "-1", but the tap check requires a value
                                                // above 0.
                                                if(noOfAttachment!=0)
                                                {
                                                    attImage.setVisibility(View.VISIBLE);
                                                    noOfAttStr = String.valueOf(noOfAttachment);
                                                }
                                                else {
                                                    // INVISIBLE rather than GONE keeps the clip's space
                                                    // in the layout, so the footer is laid out the same
                                                    // way whether or not the notice has attachments.
                                                    attImage.setVisibility(View.INVISIBLE);
                                                }
                                                attValueTextView.setText(noOfAttStr);
                                                // Last row: the send_to value exactly as stored,
                                                // with no label in front of it.
                                                LinearLayout sendToContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendToContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                sendToContainer.setLayoutParams(sendToContainer_Params);
                                                sendToContainer.setOrientation(LinearLayout.VERTICAL);
                                                sendToContainer.setBackgroundResource(R.color.toggleon);

                                                final TextView sendToTextView = new TextView(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendToTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT);

                                                sendToTextView.setLayoutParams(messageDataContainer_Params);
                                                sendToTextView_Params.setMargins(4, 4, 4, 4);
                                                attValueTextView.setPadding(4, 4, 4, 4);
                                                sendToTextView.setText(sendTo);

                                                // Assembly runs from the innermost views outward.
                                                // Each panel gets its text, the header row gets both
                                                // panels, and the card gets the header row. The
                                                // order of addView calls on one parent is the
                                                // display order, which is why the date panel sits to
                                                // the left of the event panel.
                                                dateDataContainer.addView(dateDataTextView);
                                                eventDataContainer.addView(eventDataTextView);
                                                datApContainer.addView(dateDataContainer);
                                                datApContainer.addView(eventDataContainer);
                                                msgItemContainer.addView(datApContainer);

                                                messageDataContainer.addView(messageTextView);
                                                msgItemContainer.addView(messageDataContainer);

                                                sendDataContainer.addView(sendByTextView);

                                                // Child order sets the draw order in this
                                                // RelativeLayout. The count text, added second, is
                                                // drawn over the clip.
                                                attImageContainer.addView(attImage);
                                                attImageContainer.addView(attValueTextView);
                                                attachmentRow.addView(attImageContainer);
                                                sendByContainer.addView(sendDataContainer);
                                                sendByContainer.addView(attachmentRow);
                                                msgItemContainer.addView(sendByContainer);

                                                sendToContainer.addView(sendToTextView);
                                                msgItemContainer.addView(sendToContainer);
                                                // Only this call puts the card on screen; until now
                                                // the whole tree was detached. Cards from one list
                                                // stay together, since a single callback adds them
                                                // all. The lists themselves appear in whatever order
                                                // their reads complete.
                                                msgContainer.addView(msgItemContainer);

                                                // The key reaches the click handler through this
                                                // hidden view. GONE means it takes no space and is
                                                // never drawn. Adding it straight after its card is
                                                // what makes msgContainer alternate between card and
                                                // id view.
                                                final TextView messageIdTv = new TextView(CalendarDayonlyView.this);
                                                messageIdTv.setText(messageId);
                                                messageIdTv.setVisibility(View.GONE);
                                                msgContainer.addView(messageIdTv);

                                                // The whole card is the tap target. Taps on a card
                                                // without a positive attachment count are ignored.
                                                msgItemContainer.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Reads the count back from the view rather than
                                                        // from noOfAttachment. The empty string left by a
                                                        // zero count is rejected first, which also keeps
                                                        // parseInt away from "", where it would throw
                                                        // NumberFormatException.
                                                        if (!(attValueTextView.getText().toString().equals("")) && Integer.parseInt(attValueTextView.getText().toString()) > 0) {
                                                            // The intent carries no extras, so this shared field
                                                            // is the only value passed on, and it must be
                                                            // assigned before startActivity. Its last keys are
                                                            // this list's notice type, the notice id
                                                            // from the hidden view, then attachment.
                                                            AppState.databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("classtest notice").child(messageIdTv.getText().toString()).child("attachment");
                                                            Intent intent = new Intent(CalendarDayonlyView.this, ImageViewActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }

                                    // This handler is empty. If the class test list cannot be
                                    // read, the icon shown above stays visible and no card and no
                                    // message appear.
                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                            // This break sits outside the braces of case 1 but still ends it, so
                            // exam_flag 1 never falls through into case 2.
                            break;
                            // exam_flag 2 builds the same cards from the "exam notice" list. The
                            // two exam lists never both load for one day entry, since a single
                            // flag value selects a single case.
                            case 2: {

                                noticeType = "exam notice";
                                examIcon.setVisibility(View.VISIBLE);
                                // The same one-shot, unfiltered read as in the class test branch.
                                // The full exam list is downloaded each time this day is opened,
                                // however few of its notices match.
                                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child(noticeType).addListenerForSingleValueEvent(new ValueEventListener() {


                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        // Each exam notice is checked on its own, but all share
                                        // one loop. One malformed notice therefore ends card
                                        // building for every exam notice after it in key order.
                                        for (DataSnapshot data : dataSnapshot.getChildren()) {

                                            final String messageId= data.getRef().getKey();
                                            String eventDate = (String) data.child("event_date").getValue();
                                            String message = (String) data.child("message").getValue();
                                            long messageType = (long) data.child("message_type").getValue();
                                            long noOfAttachment = (long) data.child("no_of_attachment").getValue();
                                            long resendFlag = (long) data.child("resend_flag").getValue();
                                            data.child("resend_msg_id").getValue();
                                            String sendDate = (String) data.child("send_date").getValue();
                                            data.child("send_time").getValue();
                                            String sendTo = (String) data.child("send_to").getValue();
                                            data.child("send_to_class").getValue();
                                            data.child("send_to_section").getValue();
                                            String sender = (String) data.child("sender").getValue();
                                            String senderId = (String) data.child("sender_id").getValue();
                                            //ADD TO VIEW
                                            String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                            // The same unpadded comparison as for class tests.
                                            // selectedDate is rebuilt from the fields when this
                                            // callback runs, so it uses day, monthNumber and year
                                            // as they are at that moment.
                                            if (sendDate.equals(selectedDate)) {


                                                // A fresh view tree is built for every matching
                                                // notice and none are reused. Counting the hidden id
                                                // view, each notice adds 18 views, so five matching
                                                // exam notices add 90.
                                                final LinearLayout msgItemContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams msgItemContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                msgItemContainer_Params.setMargins(16, 16, 16, 4);
                                                msgItemContainer.setLayoutParams(msgItemContainer_Params);
                                                msgItemContainer.setOrientation(LinearLayout.VERTICAL);
                                                msgItemContainer.setBackgroundResource(R.color.white);

                                                LinearLayout datApContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams datApContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                datApContainer.setLayoutParams(datApContainer_Params);
                                                datApContainer.setOrientation(LinearLayout.HORIZONTAL);
                                                datApContainer.setBackgroundResource(R.color.toggleon);
                                                datApContainer.setPadding(4, 4, 4, 0);

                                                LinearLayout dateDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams dateDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                                dateDataContainer.setLayoutParams(dateDataContainer_Params);
                                                dateDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                dateDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                                dateDataContainer.setPadding(4, 4, 4, 4);

                                                final TextView dateDataTextView = new TextView(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams dateDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                dateDataTextView_Params.setMargins(0, 0, 0, 0);
                                                dateDataTextView.setPadding(4, 4, 4, 4);
                                                dateDataTextView.setLayoutParams(dateDataTextView_Params);
                                                dateDataTextView.setText("Date :" + sendDate);
                                                // ContextCompat.getColor turns the colour resource
                                                // id into a packed ARGB int. Passing the resource id
                                                // straight to setTextColor would make the id number
                                                // itself be read as a colour.
                                                dateDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));


                                                LinearLayout eventDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams eventDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                                eventDataContainer.setLayoutParams(eventDataContainer_Params);
                                                eventDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                eventDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                                dateDataContainer.setPadding(0, 0, 0, 0);
                                                final TextView eventDataTextView = new TextView(CalendarDayonlyView.this);
                                                eventDataTextView.setText("Event Date :" + eventDate);

                                                LinearLayout.LayoutParams eventDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                eventDataTextView_Params.setMargins(0, 0, 0, 0);
                                                eventDataTextView.setPadding(4, 4, 4, 4);
                                                eventDataTextView.setLayoutParams(eventDataTextView_Params);
                                                eventDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                                LinearLayout messageDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams messageDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                messageDataContainer.setLayoutParams(messageDataContainer_Params);
                                                messageDataContainer_Params.setMargins(4, 16, 4, 16);
                                                messageDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                messageDataContainer.setBackgroundResource(R.color.white);

                                                final TextView messageTextView = new TextView(CalendarDayonlyView.this);
                                                messageTextView.setText(message);

                                                LinearLayout sendByContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendByContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                sendByContainer.setLayoutParams(sendByContainer_Params);
                                                sendByContainer.setOrientation(LinearLayout.HORIZONTAL);
                                                sendByContainer.setBackgroundResource(R.color.toggleon);

                                                LinearLayout sendDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                                sendDataContainer.setLayoutParams(sendDataContainer_Params);
                                                sendDataContainer.setOrientation(LinearLayout.VERTICAL);
                                                sendDataContainer.setBackgroundResource(R.color.colorAccent);

                                                LinearLayout attachmentRow = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams attachmentRow_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT, 8f);
                                                attachmentRow.setLayoutParams(attachmentRow_Params);
                                                attachmentRow.setOrientation(LinearLayout.VERTICAL);
                                                attachmentRow.setBackgroundResource(R.color.toggleon);

                                                RelativeLayout attImageContainer = new RelativeLayout(CalendarDayonlyView.this);
                                                RelativeLayout.LayoutParams attImageContainer_Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                                attImageContainer.setLayoutParams(attImageContainer_Params);

                                                attImageContainer.setBackgroundResource(R.color.colorAccent);


                                                final TextView sendByTextView = new TextView(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendByTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                sendByTextView.setLayoutParams(messageDataContainer_Params);
                                                sendByTextView_Params.setMargins(4, 4, 4, 4);
                                                sendByTextView.setPadding(4, 4, 4, 4);
                                                sendByTextView.setText("Send By:\n"+ sender + "("+senderId+")");
                                                sendByTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                                final ImageView attImage = new ImageView(CalendarDayonlyView.this);
                                                attImage.setBackgroundResource(R.drawable.smallgemsclip);
                                                LinearLayout.LayoutParams attImage_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                attImage.setLayoutParams(attImage_Params);
                                                attImage_Params.setMargins(4, 4, 4, 4);
                                                attImage.setPadding(4, 4, 4, 4);

                                                final TextView attValueTextView = new TextView(CalendarDayonlyView.this);
                                                attValueTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));
                                                String noOfAttStr ="";
                                                if(noOfAttachment!=0)
                                                {
                                                    attImage.setVisibility(View.VISIBLE);
                                                    noOfAttStr = String.valueOf(noOfAttachment);
                                                }
                                                else {
                                                    attImage.setVisibility(View.INVISIBLE);
                                                }
                                                attValueTextView.setText(noOfAttStr);
                                                LinearLayout sendToContainer = new LinearLayout(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendToContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                sendToContainer.setLayoutParams(sendToContainer_Params);
                                                sendToContainer.setOrientation(LinearLayout.VERTICAL);
                                                sendToContainer.setBackgroundResource(R.color.toggleon);

                                                final TextView sendToTextView = new TextView(CalendarDayonlyView.this);
                                                LinearLayout.LayoutParams sendToTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT);

                                                sendToTextView.setLayoutParams(messageDataContainer_Params);
                                                sendToTextView_Params.setMargins(4, 4, 4, 4);
                                                attValueTextView.setPadding(4, 4, 4, 4);
                                                sendToTextView.setText(sendTo);

                                                dateDataContainer.addView(dateDataTextView);
                                                eventDataContainer.addView(eventDataTextView);
                                                datApContainer.addView(dateDataContainer);
                                                datApContainer.addView(eventDataContainer);
                                                msgItemContainer.addView(datApContainer);

                                                messageDataContainer.addView(messageTextView);
                                                msgItemContainer.addView(messageDataContainer);

                                                sendDataContainer.addView(sendByTextView);

                                                attImageContainer.addView(attImage);
                                                attImageContainer.addView(attValueTextView);
                                                attachmentRow.addView(attImageContainer);
                                                sendByContainer.addView(sendDataContainer);
                                                sendByContainer.addView(attachmentRow);
                                                msgItemContainer.addView(sendByContainer);

                                                sendToContainer.addView(sendToTextView);
                                                msgItemContainer.addView(sendToContainer);
                                                msgContainer.addView(msgItemContainer);

                                                final TextView messageIdTv = new TextView(CalendarDayonlyView.this);
                                                messageIdTv.setText(messageId);
                                                messageIdTv.setVisibility(View.GONE);
                                                // The exam card and its hidden id view are added as
                                                // a pair. Removing one without the other breaks the
                                                // alternating card and id order of msgContainer.
                                                msgContainer.addView(messageIdTv);

                                                // The listener captures this card's own
                                                // attValueTextView and messageIdTv, so each card
                                                // opens the attachments of its own notice, even
                                                // though every card shares the one handler shape.
                                                msgItemContainer.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (!(attValueTextView.getText().toString().equals("")) && Integer.parseInt(attValueTextView.getText().toString()) > 0) {
                                                            // The only value handed to ImageViewActivity is this
                                                            // field, set before startActivity. Its keys end with
                                                            // this list's notice type, the notice id, then
                                                            // attachment.
                                                            AppState.databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("exam notice").child(messageIdTv.getText().toString()).child("attachment");
                                                            Intent intent = new Intent(CalendarDayonlyView.this, ImageViewActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }

                                    // As with class tests, a failed exam read shows nothing and
                                    // leaves the exam icon visible.
                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                            break;
                            // Values other than 1 and 2, including the 0 of a missing flag and
                            // negative numbers, leave both exam icons hidden and start no read.
                            default:
                                break;
                        }
                        //absent_present_flag
                        switch ((int) absentPresentFlag) {
                            // absent_present_flag 1 shows the absent icon and 2 the present icon.
                            // No read is made for attendance, so this part finishes at once. A
                            // single day entry shows at most one of the two icons.
                            case 1:
                                absentIcon.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                presentIcon.setVisibility(View.VISIBLE);

                                break;
                            default:
                                break;
                        }


                        //Event
                        if (eventFlag == 1) {
                            // event_flag shows only an icon. Unlike the notice flags it starts no
                            // read and builds no card, and only the value 1 counts.
                            eventIcon.setVisibility(View.VISIBLE);
                        }
                        //Announcement
                        if (announcementFlag == 1) {
                            // Announcements come from the "message" list. The read below names
                            // that key directly, so the value stored in noticeType does not select
                            // the list here.
                            noticeType = "message";
                            // Only announcement_flag equal to 1 triggers this branch. Unlike
                            // exam_flag, a value such as 2 does nothing.
                            announcementIcon.setVisibility(View.VISIBLE);
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("message").addListenerForSingleValueEvent(new ValueEventListener() {


                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // Apart from the list name used in the attachment path, the
                                    // loop body is the same in all six notice callbacks. A change
                                    // to the notice fields or to the card layout has to be
                                    // repeated in each one.
                                    for (DataSnapshot data : dataSnapshot.getChildren()) {

                                        final String messageId = data.getRef().getKey();
                                        String eventDate = (String) data.child("event_date").getValue();
                                        String message = (String) data.child("message").getValue();
                                        long messageType = (long) data.child("message_type").getValue();
                                        long noOfAttachment = (long) data.child("no_of_attachment").getValue();
                                        long resendFlag = (long) data.child("resend_flag").getValue();
                                        data.child("resend_msg_id").getValue();
                                        String sendDate = (String) data.child("send_date").getValue();
                                        data.child("send_time").getValue();
                                        String sendTo = (String) data.child("send_to").getValue();
                                        data.child("send_to_class").getValue();
                                        data.child("send_to_section").getValue();
                                        String sender = (String) data.child("sender").getValue();
                                        String senderId = (String) data.child("sender_id").getValue();
                                        //ADD TO VIEW
                                        String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                        // The day filter applies to announcements too. An
                                        // announcement whose send_date string differs from the
                                        // selected date shows the icon but no card.
                                        if (sendDate.equals(selectedDate)) {


                                            // These cards are plain views built in code and held
                                            // by msgContainer, not items recycled by any adapter.
                                            // All of them stay in memory while the screen is open.
                                            final LinearLayout msgItemContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams msgItemContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            msgItemContainer_Params.setMargins(16, 16, 16, 4);
                                            msgItemContainer.setLayoutParams(msgItemContainer_Params);
                                            msgItemContainer.setOrientation(LinearLayout.VERTICAL);
                                            msgItemContainer.setBackgroundResource(R.color.white);

                                            LinearLayout datApContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams datApContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            datApContainer.setLayoutParams(datApContainer_Params);
                                            datApContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            datApContainer.setBackgroundResource(R.color.toggleon);
                                            datApContainer.setPadding(4, 4, 4, 0);

                                            LinearLayout dateDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            dateDataContainer.setLayoutParams(dateDataContainer_Params);
                                            dateDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            dateDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(4, 4, 4, 4);

                                            final TextView dateDataTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            dateDataTextView_Params.setMargins(0, 0, 0, 0);
                                            dateDataTextView.setPadding(4, 4, 4, 4);
                                            dateDataTextView.setLayoutParams(dateDataTextView_Params);
                                            dateDataTextView.setText("Date :" + sendDate);
                                            dateDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));


                                            LinearLayout eventDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams eventDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            eventDataContainer.setLayoutParams(eventDataContainer_Params);
                                            eventDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            eventDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(0, 0, 0, 0);
                                            final TextView eventDataTextView = new TextView(CalendarDayonlyView.this);
                                            eventDataTextView.setText("Event Date :" + eventDate);

                                            LinearLayout.LayoutParams eventDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            eventDataTextView_Params.setMargins(0, 0, 0, 0);
                                            eventDataTextView.setPadding(4, 4, 4, 4);
                                            eventDataTextView.setLayoutParams(eventDataTextView_Params);
                                            eventDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            LinearLayout messageDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams messageDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            messageDataContainer.setLayoutParams(messageDataContainer_Params);
                                            messageDataContainer_Params.setMargins(4, 16, 4, 16);
                                            messageDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            messageDataContainer.setBackgroundResource(R.color.white);

                                            final TextView messageTextView = new TextView(CalendarDayonlyView.this);
                                            messageTextView.setText(message);

                                            LinearLayout sendByContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByContainer.setLayoutParams(sendByContainer_Params);
                                            sendByContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            sendByContainer.setBackgroundResource(R.color.toggleon);

                                            LinearLayout sendDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                            sendDataContainer.setLayoutParams(sendDataContainer_Params);
                                            sendDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendDataContainer.setBackgroundResource(R.color.colorAccent);

                                            LinearLayout attachmentRow = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams attachmentRow_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 8f);
                                            attachmentRow.setLayoutParams(attachmentRow_Params);
                                            attachmentRow.setOrientation(LinearLayout.VERTICAL);
                                            attachmentRow.setBackgroundResource(R.color.toggleon);

                                            RelativeLayout attImageContainer = new RelativeLayout(CalendarDayonlyView.this);
                                            RelativeLayout.LayoutParams attImageContainer_Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                            attImageContainer.setLayoutParams(attImageContainer_Params);

                                            attImageContainer.setBackgroundResource(R.color.colorAccent);


                                            final TextView sendByTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByTextView.setLayoutParams(messageDataContainer_Params);
                                            sendByTextView_Params.setMargins(4, 4, 4, 4);
                                            sendByTextView.setPadding(4, 4, 4, 4);
                                            sendByTextView.setText("Send By:\n"+ sender + "("+senderId+")");
                                            sendByTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            final ImageView attImage = new ImageView(CalendarDayonlyView.this);
                                            attImage.setBackgroundResource(R.drawable.smallgemsclip);
                                            LinearLayout.LayoutParams attImage_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            attImage.setLayoutParams(attImage_Params);
                                            attImage_Params.setMargins(4, 4, 4, 4);
                                            attImage.setPadding(4, 4, 4, 4);

                                            final TextView attValueTextView = new TextView(CalendarDayonlyView.this);
                                            attValueTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));
                                            // noOfAttStr starts empty so that a zero count
                                            // produces the "" case that the tap check rejects.
                                            String noOfAttStr ="";
                                            if(noOfAttachment!=0)
                                            {
                                                attImage.setVisibility(View.VISIBLE);
                                                noOfAttStr = String.valueOf(noOfAttachment);
                                            }
                                            else {
                                                attImage.setVisibility(View.INVISIBLE);
                                            }
                                            attValueTextView.setText(noOfAttStr);
                                            LinearLayout sendToContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendToContainer.setLayoutParams(sendToContainer_Params);
                                            sendToContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendToContainer.setBackgroundResource(R.color.toggleon);

                                            final TextView sendToTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);

                                            sendToTextView.setLayoutParams(messageDataContainer_Params);
                                            sendToTextView_Params.setMargins(4, 4, 4, 4);
                                            attValueTextView.setPadding(4, 4, 4, 4);
                                            sendToTextView.setText(sendTo);

                                            dateDataContainer.addView(dateDataTextView);
                                            eventDataContainer.addView(eventDataTextView);
                                            datApContainer.addView(dateDataContainer);
                                            datApContainer.addView(eventDataContainer);
                                            msgItemContainer.addView(datApContainer);

                                            messageDataContainer.addView(messageTextView);
                                            msgItemContainer.addView(messageDataContainer);

                                            sendDataContainer.addView(sendByTextView);

                                            attImageContainer.addView(attImage);
                                            attImageContainer.addView(attValueTextView);
                                            attachmentRow.addView(attImageContainer);
                                            sendByContainer.addView(sendDataContainer);
                                            sendByContainer.addView(attachmentRow);
                                            msgItemContainer.addView(sendByContainer);

                                            sendToContainer.addView(sendToTextView);
                                            msgItemContainer.addView(sendToContainer);
                                            // Announcement cards join the same container as the
                                            // cards from the other lists. Nothing but their
                                            // content shows which list a card came from.
                                            msgContainer.addView(msgItemContainer);

                                            final TextView messageIdTv = new TextView(CalendarDayonlyView.this);
                                            messageIdTv.setText(messageId);
                                            messageIdTv.setVisibility(View.GONE);
                                            msgContainer.addView(messageIdTv);

                                            msgItemContainer.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!(attValueTextView.getText().toString().equals("")) && Integer.parseInt(attValueTextView.getText().toString()) > 0) {
                                                        // Set before startActivity, because the intent
                                                        // passes nothing else. The key ends with this list's
                                                        // key, the notice id, then attachment.
                                                        AppState.databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("message").child(messageIdTv.getText().toString()).child("attachment");
                                                        Intent intent = new Intent(CalendarDayonlyView.this, ImageViewActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                        }

                                    }
                                }

                                // A failed announcement read is dropped. The error is neither
                                // logged nor shown, and the announcement icon stays visible.
                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                        //Classwork
                        if (classWorkFlag == 1) {
                            // class_work_flag 1 reads the "classwork notice" list.
                            noticeType = "classwork notice";
                            // The icon goes up before the read, so it is shown even when no
                            // classwork notice matches the day or the read fails.
                            classworkIcon.setVisibility(View.VISIBLE);
                            // The path takes noticeType at this moment. All of this runs
                            // synchronously within one callback, so no other branch can change the
                            // field between the assignment and this call.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child(noticeType).addListenerForSingleValueEvent(new ValueEventListener() {


                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    for (DataSnapshot data : dataSnapshot.getChildren()) {

                                        final String messageId = data.getRef().getKey();
                                        String eventDate = (String) data.child("event_date").getValue();
                                        String message = (String) data.child("message").getValue();
                                        long messageType = (long) data.child("message_type").getValue();
                                        long noOfAttachment = (long) data.child("no_of_attachment").getValue();
                                        long resendFlag = (long) data.child("resend_flag").getValue();
                                        data.child("resend_msg_id").getValue();
                                        String sendDate = (String) data.child("send_date").getValue();
                                        data.child("send_time").getValue();
                                        String sendTo = (String) data.child("send_to").getValue();
                                        data.child("send_to_class").getValue();
                                        data.child("send_to_section").getValue();
                                        String sender = (String) data.child("sender").getValue();
                                        String senderId = (String) data.child("sender_id").getValue();
                                        //ADD TO VIEW
                                        String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                        if (sendDate.equals(selectedDate)) {


                                            final LinearLayout msgItemContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams msgItemContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            msgItemContainer_Params.setMargins(16, 16, 16, 4);
                                            msgItemContainer.setLayoutParams(msgItemContainer_Params);
                                            msgItemContainer.setOrientation(LinearLayout.VERTICAL);
                                            msgItemContainer.setBackgroundResource(R.color.white);

                                            LinearLayout datApContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams datApContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            datApContainer.setLayoutParams(datApContainer_Params);
                                            datApContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            datApContainer.setBackgroundResource(R.color.toggleon);
                                            datApContainer.setPadding(4, 4, 4, 0);

                                            LinearLayout dateDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            dateDataContainer.setLayoutParams(dateDataContainer_Params);
                                            dateDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            dateDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(4, 4, 4, 4);

                                            final TextView dateDataTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            dateDataTextView_Params.setMargins(0, 0, 0, 0);
                                            dateDataTextView.setPadding(4, 4, 4, 4);
                                            dateDataTextView.setLayoutParams(dateDataTextView_Params);
                                            dateDataTextView.setText("Date :" + sendDate);
                                            dateDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));


                                            LinearLayout eventDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams eventDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            eventDataContainer.setLayoutParams(eventDataContainer_Params);
                                            eventDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            eventDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(0, 0, 0, 0);
                                            final TextView eventDataTextView = new TextView(CalendarDayonlyView.this);
                                            eventDataTextView.setText("Event Date :" + eventDate);

                                            LinearLayout.LayoutParams eventDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            eventDataTextView_Params.setMargins(0, 0, 0, 0);
                                            eventDataTextView.setPadding(4, 4, 4, 4);
                                            eventDataTextView.setLayoutParams(eventDataTextView_Params);
                                            eventDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            LinearLayout messageDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams messageDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            messageDataContainer.setLayoutParams(messageDataContainer_Params);
                                            messageDataContainer_Params.setMargins(4, 16, 4, 16);
                                            messageDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            messageDataContainer.setBackgroundResource(R.color.white);

                                            final TextView messageTextView = new TextView(CalendarDayonlyView.this);
                                            messageTextView.setText(message);

                                            LinearLayout sendByContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByContainer.setLayoutParams(sendByContainer_Params);
                                            sendByContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            sendByContainer.setBackgroundResource(R.color.toggleon);

                                            LinearLayout sendDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                            sendDataContainer.setLayoutParams(sendDataContainer_Params);
                                            sendDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendDataContainer.setBackgroundResource(R.color.colorAccent);

                                            LinearLayout attachmentRow = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams attachmentRow_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 8f);
                                            attachmentRow.setLayoutParams(attachmentRow_Params);
                                            attachmentRow.setOrientation(LinearLayout.VERTICAL);
                                            attachmentRow.setBackgroundResource(R.color.toggleon);

                                            RelativeLayout attImageContainer = new RelativeLayout(CalendarDayonlyView.this);
                                            RelativeLayout.LayoutParams attImageContainer_Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                            attImageContainer.setLayoutParams(attImageContainer_Params);

                                            attImageContainer.setBackgroundResource(R.color.colorAccent);


                                            final TextView sendByTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByTextView.setLayoutParams(messageDataContainer_Params);
                                            sendByTextView_Params.setMargins(4, 4, 4, 4);
                                            sendByTextView.setPadding(4, 4, 4, 4);
                                            sendByTextView.setText("Send By:\n"+ sender + "("+senderId+")");
                                            sendByTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            final ImageView attImage = new ImageView(CalendarDayonlyView.this);
                                            attImage.setBackgroundResource(R.drawable.smallgemsclip);
                                            LinearLayout.LayoutParams attImage_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            attImage.setLayoutParams(attImage_Params);
                                            attImage_Params.setMargins(4, 4, 4, 4);
                                            attImage.setPadding(4, 4, 4, 4);

                                            final TextView attValueTextView = new TextView(CalendarDayonlyView.this);
                                            attValueTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));
                                            String noOfAttStr ="";
                                            if(noOfAttachment!=0)
                                            {
                                                attImage.setVisibility(View.VISIBLE);
                                                noOfAttStr = String.valueOf(noOfAttachment);
                                            }
                                            else {
                                                attImage.setVisibility(View.INVISIBLE);
                                            }
                                            // The text of attValueTextView is the only source for
                                            // the tap check. Showing anything but a bare number
                                            // here, for example "3 files", would make parseInt
                                            // throw on tap.
                                            attValueTextView.setText(noOfAttStr);
                                            LinearLayout sendToContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendToContainer.setLayoutParams(sendToContainer_Params);
                                            sendToContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendToContainer.setBackgroundResource(R.color.toggleon);

                                            final TextView sendToTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);

                                            sendToTextView.setLayoutParams(messageDataContainer_Params);
                                            sendToTextView_Params.setMargins(4, 4, 4, 4);
                                            attValueTextView.setPadding(4, 4, 4, 4);
                                            sendToTextView.setText(sendTo);

                                            dateDataContainer.addView(dateDataTextView);
                                            eventDataContainer.addView(eventDataTextView);
                                            datApContainer.addView(dateDataContainer);
                                            datApContainer.addView(eventDataContainer);
                                            msgItemContainer.addView(datApContainer);

                                            messageDataContainer.addView(messageTextView);
                                            msgItemContainer.addView(messageDataContainer);

                                            sendDataContainer.addView(sendByTextView);

                                            attImageContainer.addView(attImage);
                                            attImageContainer.addView(attValueTextView);
                                            attachmentRow.addView(attImageContainer);
                                            sendByContainer.addView(sendDataContainer);
                                            sendByContainer.addView(attachmentRow);
                                            msgItemContainer.addView(sendByContainer);

                                            sendToContainer.addView(sendToTextView);
                                            msgItemContainer.addView(sendToContainer);
                                            msgContainer.addView(msgItemContainer);

                                            final TextView messageIdTv = new TextView(CalendarDayonlyView.this);
                                            messageIdTv.setText(messageId);
                                            messageIdTv.setVisibility(View.GONE);
                                            msgContainer.addView(messageIdTv);

                                            msgItemContainer.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!(attValueTextView.getText().toString().equals("")) && Integer.parseInt(attValueTextView.getText().toString()) > 0) {
                                                        // The only handoff to ImageViewActivity. It must be
                                                        // set before startActivity, and its key ends with
                                                        // this list's notice type, the notice id and
                                                        // attachment.
                                                        AppState.databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("classwork notice").child(messageIdTv.getText().toString()).child("attachment");
                                                        Intent intent = new Intent(CalendarDayonlyView.this, ImageViewActivity.class);
                                                        startActivity(intent);
                                                    }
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
                        //Result
                        if (resultFlag == 1) {
                            // result_flag 1 reads the "upload result" list. The name, space
                            // included, is used as the database key exactly as written.
                            noticeType = "upload result";
                            resultIcon.setVisibility(View.VISIBLE);
                            // A further independent read started from the same day entry. It does
                            // not wait for the others. Firebase runs these callbacks on the main
                            // thread one after another, so msgContainer is never changed from two
                            // threads at once.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child(noticeType).addListenerForSingleValueEvent(new ValueEventListener() {


                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    for (DataSnapshot data : dataSnapshot.getChildren()) {

                                        final String messageId = data.getRef().getKey();
                                        String eventDate = (String) data.child("event_date").getValue();
                                        String message = (String) data.child("message").getValue();
                                        long messageType = (long) data.child("message_type").getValue();
                                        long noOfAttachment = (long) data.child("no_of_attachment").getValue();
                                        long resendFlag = (long) data.child("resend_flag").getValue();
                                        data.child("resend_msg_id").getValue();
                                        String sendDate = (String) data.child("send_date").getValue();
                                        data.child("send_time").getValue();
                                        String sendTo = (String) data.child("send_to").getValue();
                                        data.child("send_to_class").getValue();
                                        data.child("send_to_section").getValue();
                                        String sender = (String) data.child("sender").getValue();
                                        String senderId = (String) data.child("sender_id").getValue();

                                        //ADD TO VIEW
                                        String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                        if (sendDate.equals(selectedDate)) {


                                            final LinearLayout msgItemContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams msgItemContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            msgItemContainer_Params.setMargins(16, 16, 16, 4);
                                            msgItemContainer.setLayoutParams(msgItemContainer_Params);
                                            msgItemContainer.setOrientation(LinearLayout.VERTICAL);
                                            msgItemContainer.setBackgroundResource(R.color.white);

                                            LinearLayout datApContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams datApContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            datApContainer.setLayoutParams(datApContainer_Params);
                                            datApContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            datApContainer.setBackgroundResource(R.color.toggleon);
                                            datApContainer.setPadding(4, 4, 4, 0);

                                            LinearLayout dateDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            dateDataContainer.setLayoutParams(dateDataContainer_Params);
                                            dateDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            dateDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(4, 4, 4, 4);

                                            final TextView dateDataTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            dateDataTextView_Params.setMargins(0, 0, 0, 0);
                                            dateDataTextView.setPadding(4, 4, 4, 4);
                                            dateDataTextView.setLayoutParams(dateDataTextView_Params);
                                            dateDataTextView.setText("Date :" + sendDate);
                                            dateDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));


                                            LinearLayout eventDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams eventDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            eventDataContainer.setLayoutParams(eventDataContainer_Params);
                                            eventDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            eventDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(0, 0, 0, 0);
                                            final TextView eventDataTextView = new TextView(CalendarDayonlyView.this);
                                            eventDataTextView.setText("Event Date :" + eventDate);

                                            LinearLayout.LayoutParams eventDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            eventDataTextView_Params.setMargins(0, 0, 0, 0);
                                            eventDataTextView.setPadding(4, 4, 4, 4);
                                            eventDataTextView.setLayoutParams(eventDataTextView_Params);
                                            eventDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            LinearLayout messageDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams messageDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            messageDataContainer.setLayoutParams(messageDataContainer_Params);
                                            messageDataContainer_Params.setMargins(4, 16, 4, 16);
                                            messageDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            messageDataContainer.setBackgroundResource(R.color.white);

                                            final TextView messageTextView = new TextView(CalendarDayonlyView.this);
                                            messageTextView.setText(message);

                                            LinearLayout sendByContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByContainer.setLayoutParams(sendByContainer_Params);
                                            sendByContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            sendByContainer.setBackgroundResource(R.color.toggleon);

                                            LinearLayout sendDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                            sendDataContainer.setLayoutParams(sendDataContainer_Params);
                                            sendDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendDataContainer.setBackgroundResource(R.color.colorAccent);

                                            LinearLayout attachmentRow = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams attachmentRow_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 8f);
                                            attachmentRow.setLayoutParams(attachmentRow_Params);
                                            attachmentRow.setOrientation(LinearLayout.VERTICAL);
                                            attachmentRow.setBackgroundResource(R.color.toggleon);

                                            RelativeLayout attImageContainer = new RelativeLayout(CalendarDayonlyView.this);
                                            RelativeLayout.LayoutParams attImageContainer_Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                            attImageContainer.setLayoutParams(attImageContainer_Params);

                                            attImageContainer.setBackgroundResource(R.color.colorAccent);


                                            final TextView sendByTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByTextView.setLayoutParams(messageDataContainer_Params);
                                            sendByTextView_Params.setMargins(4, 4, 4, 4);
                                            sendByTextView.setPadding(4, 4, 4, 4);
                                            sendByTextView.setText("Send By:\n"+ sender + "("+senderId+")");
                                            sendByTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            final ImageView attImage = new ImageView(CalendarDayonlyView.this);
                                            attImage.setBackgroundResource(R.drawable.smallgemsclip);
                                            LinearLayout.LayoutParams attImage_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            attImage.setLayoutParams(attImage_Params);
                                            attImage_Params.setMargins(4, 4, 4, 4);
                                            attImage.setPadding(4, 4, 4, 4);

                                            final TextView attValueTextView = new TextView(CalendarDayonlyView.this);
                                            attValueTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));
                                            String noOfAttStr ="";
                                            if(noOfAttachment!=0)
                                            {
                                                attImage.setVisibility(View.VISIBLE);
                                                noOfAttStr = String.valueOf(noOfAttachment);
                                            }
                                            else {
                                                attImage.setVisibility(View.INVISIBLE);
                                            }
                                            attValueTextView.setText(noOfAttStr);
                                            LinearLayout sendToContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendToContainer.setLayoutParams(sendToContainer_Params);
                                            sendToContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendToContainer.setBackgroundResource(R.color.toggleon);

                                            final TextView sendToTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);

                                            sendToTextView.setLayoutParams(messageDataContainer_Params);
                                            sendToTextView_Params.setMargins(4, 4, 4, 4);
                                            attValueTextView.setPadding(4, 4, 4, 4);
                                            sendToTextView.setText(sendTo);

                                            dateDataContainer.addView(dateDataTextView);
                                            eventDataContainer.addView(eventDataTextView);
                                            datApContainer.addView(dateDataContainer);
                                            datApContainer.addView(eventDataContainer);
                                            msgItemContainer.addView(datApContainer);

                                            messageDataContainer.addView(messageTextView);
                                            msgItemContainer.addView(messageDataContainer);

                                            sendDataContainer.addView(sendByTextView);

                                            attImageContainer.addView(attImage);
                                            attImageContainer.addView(attValueTextView);
                                            attachmentRow.addView(attImageContainer);
                                            sendByContainer.addView(sendDataContainer);
                                            sendByContainer.addView(attachmentRow);
                                            msgItemContainer.addView(sendByContainer);

                                            sendToContainer.addView(sendToTextView);
                                            msgItemContainer.addView(sendToContainer);
                                            // Each matching result adds two children to
                                            // msgContainer, so three matching results add six:
                                            // three cards and three hidden id views.
                                            msgContainer.addView(msgItemContainer);

                                            final TextView messageIdTv = new TextView(CalendarDayonlyView.this);
                                            messageIdTv.setText(messageId);
                                            messageIdTv.setVisibility(View.GONE);
                                            msgContainer.addView(messageIdTv);

                                            msgItemContainer.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!(attValueTextView.getText().toString().equals("")) && Integer.parseInt(attValueTextView.getText().toString()) > 0) {
                                                        // Set before startActivity as the sole handoff. The
                                                        // key ends with this list's notice type, the notice
                                                        // id and attachment.
                                                        AppState.databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("upload result").child(messageIdTv.getText().toString()).child("attachment");
                                                        Intent intent = new Intent(CalendarDayonlyView.this, ImageViewActivity.class);
                                                        startActivity(intent);
                                                    }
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
                        //Answersheet
                        if (answerSheetFlag == 1) {
                            // The last notice branch. Since each branch assigns noticeType, once
                            // the calendar callback ends the field holds the key of the last
                            // branch that ran, "upload answersheet" when this flag is set.
                            noticeType = "upload answersheet";
                            answerSheetIcon.setVisibility(View.VISIBLE);
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child(noticeType).addListenerForSingleValueEvent(new ValueEventListener() {


                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    for (DataSnapshot data : dataSnapshot.getChildren()) {

                                        final String messageId = data.getRef().getKey();
                                        String eventDate = (String) data.child("event_date").getValue();
                                        String message = (String) data.child("message").getValue();
                                        long messageType = (long) data.child("message_type").getValue();
                                        long noOfAttachment = (long) data.child("no_of_attachment").getValue();
                                        long resendFlag = (long) data.child("resend_flag").getValue();
                                        data.child("resend_msg_id").getValue();
                                        String sendDate = (String) data.child("send_date").getValue();
                                        data.child("send_time").getValue();
                                        String sendTo = (String) data.child("send_to").getValue();
                                        data.child("send_to_class").getValue();
                                        data.child("send_to_section").getValue();
                                        String sender = (String) data.child("sender").getValue();
                                        String senderId = (String) data.child("sender_id").getValue();

                                        //ADD TO VIEW
                                        String selectedDate = String.valueOf(day) + "/" + monthNumber + "/" + year;
                                        if (sendDate.equals(selectedDate)) {


                                            final LinearLayout msgItemContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams msgItemContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            msgItemContainer_Params.setMargins(16, 16, 16, 4);
                                            msgItemContainer.setLayoutParams(msgItemContainer_Params);
                                            msgItemContainer.setOrientation(LinearLayout.VERTICAL);
                                            msgItemContainer.setBackgroundResource(R.color.white);

                                            LinearLayout datApContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams datApContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            datApContainer.setLayoutParams(datApContainer_Params);
                                            datApContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            datApContainer.setBackgroundResource(R.color.toggleon);
                                            datApContainer.setPadding(4, 4, 4, 0);

                                            LinearLayout dateDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            dateDataContainer.setLayoutParams(dateDataContainer_Params);
                                            dateDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            dateDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(4, 4, 4, 4);

                                            final TextView dateDataTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams dateDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            dateDataTextView_Params.setMargins(0, 0, 0, 0);
                                            dateDataTextView.setPadding(4, 4, 4, 4);
                                            dateDataTextView.setLayoutParams(dateDataTextView_Params);
                                            dateDataTextView.setText("Date :" + sendDate);
                                            dateDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));


                                            LinearLayout eventDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams eventDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                            eventDataContainer.setLayoutParams(eventDataContainer_Params);
                                            eventDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            eventDataContainer.setBackgroundResource(R.color.studentnamecolor2);
                                            dateDataContainer.setPadding(0, 0, 0, 0);
                                            final TextView eventDataTextView = new TextView(CalendarDayonlyView.this);
                                            eventDataTextView.setText("Event Date :" + eventDate);

                                            LinearLayout.LayoutParams eventDataTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            eventDataTextView_Params.setMargins(0, 0, 0, 0);
                                            eventDataTextView.setPadding(4, 4, 4, 4);
                                            eventDataTextView.setLayoutParams(eventDataTextView_Params);
                                            eventDataTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            LinearLayout messageDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams messageDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            messageDataContainer.setLayoutParams(messageDataContainer_Params);
                                            messageDataContainer_Params.setMargins(4, 16, 4, 16);
                                            messageDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            messageDataContainer.setBackgroundResource(R.color.white);

                                            final TextView messageTextView = new TextView(CalendarDayonlyView.this);
                                            messageTextView.setText(message);

                                            LinearLayout sendByContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByContainer.setLayoutParams(sendByContainer_Params);
                                            sendByContainer.setOrientation(LinearLayout.HORIZONTAL);
                                            sendByContainer.setBackgroundResource(R.color.toggleon);

                                            LinearLayout sendDataContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendDataContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                            sendDataContainer.setLayoutParams(sendDataContainer_Params);
                                            sendDataContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendDataContainer.setBackgroundResource(R.color.colorAccent);

                                            LinearLayout attachmentRow = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams attachmentRow_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT, 8f);
                                            attachmentRow.setLayoutParams(attachmentRow_Params);
                                            attachmentRow.setOrientation(LinearLayout.VERTICAL);
                                            attachmentRow.setBackgroundResource(R.color.toggleon);

                                            RelativeLayout attImageContainer = new RelativeLayout(CalendarDayonlyView.this);
                                            RelativeLayout.LayoutParams attImageContainer_Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                            attImageContainer.setLayoutParams(attImageContainer_Params);

                                            attImageContainer.setBackgroundResource(R.color.colorAccent);


                                            final TextView sendByTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendByTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendByTextView.setLayoutParams(messageDataContainer_Params);
                                            sendByTextView_Params.setMargins(4, 4, 4, 4);
                                            sendByTextView.setPadding(4, 4, 4, 4);
                                            sendByTextView.setText("Send By:\n"+ sender + "("+senderId+")");
                                            sendByTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));

                                            final ImageView attImage = new ImageView(CalendarDayonlyView.this);
                                            attImage.setBackgroundResource(R.drawable.smallgemsclip);
                                            LinearLayout.LayoutParams attImage_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            attImage.setLayoutParams(attImage_Params);
                                            attImage_Params.setMargins(4, 4, 4, 4);
                                            attImage.setPadding(4, 4, 4, 4);

                                            final TextView attValueTextView = new TextView(CalendarDayonlyView.this);
                                            attValueTextView.setTextColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.white));
                                            String noOfAttStr ="";
                                            if(noOfAttachment!=0)
                                            {
                                                attImage.setVisibility(View.VISIBLE);
                                                noOfAttStr = String.valueOf(noOfAttachment);
                                            }
                                            else {
                                                attImage.setVisibility(View.INVISIBLE);
                                            }
                                            attValueTextView.setText(noOfAttStr);
                                            LinearLayout sendToContainer = new LinearLayout(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToContainer_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            sendToContainer.setLayoutParams(sendToContainer_Params);
                                            sendToContainer.setOrientation(LinearLayout.VERTICAL);
                                            sendToContainer.setBackgroundResource(R.color.toggleon);

                                            final TextView sendToTextView = new TextView(CalendarDayonlyView.this);
                                            LinearLayout.LayoutParams sendToTextView_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);

                                            sendToTextView.setLayoutParams(messageDataContainer_Params);
                                            sendToTextView_Params.setMargins(4, 4, 4, 4);
                                            attValueTextView.setPadding(4, 4, 4, 4);
                                            sendToTextView.setText(sendTo);

                                            dateDataContainer.addView(dateDataTextView);
                                            eventDataContainer.addView(eventDataTextView);
                                            datApContainer.addView(dateDataContainer);
                                            datApContainer.addView(eventDataContainer);
                                            msgItemContainer.addView(datApContainer);

                                            messageDataContainer.addView(messageTextView);
                                            msgItemContainer.addView(messageDataContainer);

                                            sendDataContainer.addView(sendByTextView);

                                            attImageContainer.addView(attImage);
                                            attImageContainer.addView(attValueTextView);
                                            attachmentRow.addView(attImageContainer);
                                            sendByContainer.addView(sendDataContainer);
                                            sendByContainer.addView(attachmentRow);
                                            msgItemContainer.addView(sendByContainer);

                                            sendToContainer.addView(sendToTextView);
                                            msgItemContainer.addView(sendToContainer);
                                            msgContainer.addView(msgItemContainer);

                                            final TextView messageIdTv = new TextView(CalendarDayonlyView.this);
                                            messageIdTv.setText(messageId);
                                            messageIdTv.setVisibility(View.GONE);
                                            msgContainer.addView(messageIdTv);

                                            msgItemContainer.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!(attValueTextView.getText().toString().equals("")) && Integer.parseInt(attValueTextView.getText().toString()) > 0) {
                                                        // The sole value handed on, set before
                                                        // startActivity. The key ends with this list's notice
                                                        // type, the notice id and attachment.
                                                        AppState.databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(sectionName).child(studentId).child("upload answersheet").child(messageIdTv.getText().toString()).child("attachment");
                                                        Intent intent = new Intent(CalendarDayonlyView.this, ImageViewActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                        }

                                    }
                                }

                                // This handler is empty like the other notice read handlers. The
                                // only error the screen reports is therefore a failed calendar
                                // read.
                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    }
                }
                // Runs as soon as the calendar loop ends, while the notice reads it started may
                // still be pending. Cards can keep appearing after the bar is hidden.
                progressBar.setVisibility(View.INVISIBLE);
            }

            // A failed calendar read hides the progress bar, leaves every icon hidden and shows
            // the error message.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(CalendarDayonlyView.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing is restored from savedInstanceState. A re-created activity reads the extras again
     * and repeats every database read, starting from a freshly inflated layout with an empty
     * msgContainer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_calendar_dayonly_view);
        Window window = getWindow();
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
        // lets setStatusBarColor take effect. Without these flags the window does not draw the
        // status bar colour it is given.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(CalendarDayonlyView.this, R.color.colorNotificationBar));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));

        getSupportActionBar().hide();

        // Each result is cast to the view type the layout is expected to hold. An id bound to a
        // different view type in the layout fails here with ClassCastException.
        messageList = (ListView) findViewById(R.id.lvMessage);
        monthName = (TextView) findViewById(R.id.monthName);
        dayBox = (TextView) findViewById(R.id.dayBox);
        absentIcon = (ImageView) findViewById(R.id.ivAbsent);
        presentIcon = (ImageView) findViewById(R.id.ivPresent);
        eventIcon = (ImageView) findViewById(R.id.ivEvent);
        announcementIcon = (ImageView) findViewById(R.id.ivAnnouncement);
        classworkIcon = (ImageView) findViewById(R.id.ivClasswork);
        examIcon = (ImageView) findViewById(R.id.ivExam);
        classTestIcon = (ImageView) findViewById(R.id.ivClasstest);
        resultIcon = (ImageView) findViewById(R.id.ivResult);
        answerSheetIcon = (ImageView) findViewById(R.id.ivAnswerSheet);

        // Every icon is set to GONE here whatever the layout file says, so only the flags found in
        // loadDayFlags can make one appear.
        absentIcon.setVisibility(View.GONE);
        presentIcon.setVisibility(View.GONE);
        eventIcon.setVisibility(View.GONE);
        announcementIcon.setVisibility(View.GONE);
        classworkIcon.setVisibility(View.GONE);
        classTestIcon.setVisibility(View.GONE);
        examIcon.setVisibility(View.GONE);
        classTestIcon.setVisibility(View.GONE);
        resultIcon.setVisibility(View.GONE);
        answerSheetIcon.setVisibility(View.GONE);

        msgContainer = (LinearLayout) findViewById(R.id.msgContainer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden here and shown again by loadDayFlags, so it is visible only while the calendar
        // read is pending.
        progressBar.setVisibility(View.INVISIBLE);

        // getStringExtra returns null for a missing extra. className, sectionName and studentId
        // can still be replaced from the AppState lists in loadDayFlags, but monthValue and the
        // day have no fallback.
        className = getIntent().getStringExtra("Calendar_class");
        sectionName = getIntent().getStringExtra("Calendar_section");
        studentId = getIntent().getStringExtra("Calendar_ID");
        monthValue = getIntent().getStringExtra("Calendar_Month");
        // parseInt needs the Caldar_Day extra as a decimal string such as "5". A missing extra or
        // text such as "5th" throws NumberFormatException and onCreate ends there.
        day = Integer.parseInt(getIntent().getStringExtra("Caldar_Day"));
        // Unlike the string extras above, the year is an int extra. A missing one gives 0, which
        // makes the calendar key monthValue followed by "0" and the date string end in "/0".
        year = getIntent().getIntExtra("my_Year", 0);
        // The header shows the month name and year together, passed through AppUtils.toTitleCase.
        // dayBox shows the day without padding, for example "5".
        monthName.setText(AppUtils.toTitleCase(monthValue + " " + year));
        dayBox.setText(String.valueOf(day));

        monthValue.toLowerCase();
        // Each check is an exact match against a lower-case English month name: "march" gives "3"
        // and "december" gives "12". The checks are independent and at most one can match, so
        // their order does not matter. Any other value leaves monthNumber as "".
        if (monthValue.equals("january")) {
            monthNumber = "1";
        }
        if (monthValue.equals("february")) {
            monthNumber = "2";
        }
        if (monthValue.equals("march")) {
            monthNumber = "3";
        }
        if (monthValue.equals("april")) {
            monthNumber = "4";
        }
        if (monthValue.equals("may")) {
            monthNumber = "5";
        }
        if (monthValue.equals("june")) {
            monthNumber = "6";
        }
        if (monthValue.equals("july")) {
            monthNumber = "7";
        }
        if (monthValue.equals("august")) {
            monthNumber = "8";
        }
        if (monthValue.equals("september")) {
            monthNumber = "9";
        }
        if (monthValue.equals("october")) {
            monthNumber = "10";
        }
        if (monthValue.equals("november")) {
            monthNumber = "11";
        }
        if (monthValue.equals("december")) {
            monthNumber = "12";
        }

        // Called last because it uses progressBar and the icons at once, and its callbacks read
        // day, monthNumber and year. Until the calendar read returns, the screen shows only the
        // header, the day and the progress bar, with every icon hidden.
        loadDayFlags();


    }
}
