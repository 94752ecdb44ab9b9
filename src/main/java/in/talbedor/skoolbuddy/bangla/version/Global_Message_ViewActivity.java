/*
 * Shows every notice of one category sent to one student, as a list of cards built in code.
 * onCreate reads the student's class, section and id from the launching intent and picks the
 * category from AppState.screenCode. It then reads the matching node under
 * AppState.databaseRootName/r_student once. Each child key found there is read again on its own,
 * and its fields become one card with dates, text, sender, attachment count and recipients.
 * AppState.userRole decides whether sender ids and recipients appear. Tapping a card with
 * attachments stores that notice's attachment reference in AppState.databaseReference and opens
 * ImageViewActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;
import java.util.Iterator;

/**
 * Keeps the student and category in fields, so the nested database listeners and click handlers
 * created inside onCreate can rebuild the same path later.
 */
public class Global_Message_ViewActivity extends AppCompatActivity {

    /**
     * Filled from string extras in onCreate. Class, section and id become database path segments,
     * so the launching intent has to supply all three.
     */
    String studentClass = "";
    String studentSection = "";
    String studentRoll = "";
    String studentId = "";
    int studentMonth;
    int studentYear = 0;
    int sendTime = 0;
    /**
     * Name of the child node under the student that holds the chosen category, for example "exam
     * notice" for screen code 53. Each card's click handler also uses it to reach the attachment
     * node.
     */
    String noticeType="";

    /**
     * Receives one card per notice, each followed by a hidden key view, so its children alternate
     * card and key.
     */
    LinearLayout messageContainer;
    /**
     * Set together with the window title in the switch on AppState.screenCode.
     */
    TextView heading;
    ImageView headingIcon;


    /**
     * Reads the student from the intent, labels the screen from AppState.screenCode, then loads
     * that category's notices from the database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global__message__view);

        getSupportActionBar().setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.colorAccent)));

        Window window = this.getWindow();
        // Draw a colored status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, so both flags are set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));

        // Student details from the launching intent

        studentClass = getIntent().getStringExtra("studentClass");
        studentSection = getIntent().getStringExtra("studentSection");
        studentRoll = getIntent().getStringExtra("studentRoll");
        // The id is read under the extra key "studentID", with a capital D.
        studentId = getIntent().getStringExtra("studentID");
        // Absent int extras fall back to 0.
        studentMonth= getIntent().getIntExtra("studentMonth",0);
        studentYear= getIntent().getIntExtra("studentYear",0);
        sendTime = getIntent().getIntExtra("stime",0);

        messageContainer = (LinearLayout)findViewById(R.id.msgContainer);

        heading = (TextView)findViewById(R.id.msgHeading) ;
        headingIcon = (ImageView)findViewById(R.id.msgHeadingIcon) ;

        // Message category selected on the previous screen
        switch (AppState.screenCode) {
            // AppState.screenCode holds the category chosen on the previous screen. Each case
            // sets the title, the heading and, except 49 and the default, the icon.
            case 50: setTitle("Announcement");
                heading.setText("Announcement");
                headingIcon.setImageResource(R.drawable.announcement);
                break;
            case 49: setTitle("Attendance");
                heading.setText("Attendance");
                break;
            case 51: setTitle("Class Work");
                heading.setText("Class Work");
                headingIcon.setImageResource(R.drawable.classwork);
                break;
            case 52:
                setTitle("Class Test Notice");
                heading.setText("Class Test Notice");
                // Only the class test icon gets a white background behind it.
                headingIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                headingIcon.setImageResource(R.drawable.classtest);
                break;

            case 53:setTitle("Exam Notice");
                heading.setText("Exam Notice");
                headingIcon.setImageResource(R.drawable.exam);
                break;
            case 54:setTitle("Upload Result");
                heading.setText("Upload Result");
                headingIcon.setImageResource(R.drawable.result);
                break;
            case 55:setTitle("Upload Answer Sheet");
                heading.setText("Upload Answer Sheet");
                headingIcon.setImageResource(R.drawable.answersheet);
                break;
            default: setTitle("SchoolBuddy");
                heading.setText("SchoolBuddy");
                break;
        }

        // select notice type
        if(AppState.screenCode == 50){
            // This chain must stay in step with the switch above. 49 and unlisted values leave
            // noticeType at its initial value, and then no notices are read.
            noticeType = "message";
        } else if(AppState.screenCode == 51){
            noticeType = "classwork notice";
        } else if(AppState.screenCode == 52){
            noticeType = "classtest notice";
        }else if(AppState.screenCode == 53){
            noticeType = "exam notice";
        }else if(AppState.screenCode == 54){
            noticeType = "upload result";
        }else if(AppState.screenCode == 55){
            noticeType = "upload answersheet";
        }


        // For screen code 49 and unknown codes the method stops here. The heading then shows over
        // an empty list and no listener is registered.
        if (noticeType.isEmpty()) {
            return;
        }

        // read message block...............................................................................
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)

                .child("r_student")
                .child(studentClass)
                .child(studentSection)
                .child(studentId)
                .child(noticeType)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // Only the child keys are taken from this snapshot; each child's data is
                        // fetched again by the inner listener below.
                        Iterator<DataSnapshot> index = dataSnapshot.getChildren().iterator();
                        while(index.hasNext()){
                            // Final so the inner listener can use it both in the path and in the
                            // hidden key view.
                            final String key = index.next().getRef().getKey();

                            // Same path plus the key. A card is appended as each of these reads
                            // returns, one card per child of the category node.
                            FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                    .child("r_student").child(studentClass).child(studentSection).child(studentId)
                                    .child(noticeType).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // message_type, no_of_attachment and resend_flag are cast to
                                    // Long and unboxed, so every notice must store them as integer
                                    // numbers.
                                    String eventDate = (String) dataSnapshot.child("event_date").getValue();
                                    String message = (String) dataSnapshot.child("message").getValue();
                                    long messageType = (Long) dataSnapshot.child("message_type").getValue();
                                    long attachment = (Long) dataSnapshot.child("no_of_attachment").getValue();

                                    long resendFlag = (Long) dataSnapshot.child("resend_flag").getValue();
                                    Object resendMsgId = dataSnapshot.child("resend_msg_id").getValue();
                                    String sendDate = (String) dataSnapshot.child("send_date").getValue();
                                    Object sendTime = dataSnapshot.child("send_time").getValue();
                                    String sendTo = (String) dataSnapshot.child("send_to").getValue();
                                    Object sendToClass = dataSnapshot.child("send_to_class").getValue();
                                    Object sendToSection = dataSnapshot.child("send_to_section").getValue();
                                    String sender = (String) dataSnapshot.child("sender").getValue();
                                    String senderId = (String) dataSnapshot.child("sender_id").getValue();


                                    // Card layout, top to bottom: a row with send and event dates,
                                    // the message body, a row with sender and attachment clip,
                                    // then the recipients box. Margins and paddings here are raw
                                    // pixels, not dp.
                                    final LinearLayout messageBoard = new LinearLayout(Global_Message_ViewActivity.this);
                                    LinearLayout.LayoutParams mainPrmVw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    mainPrmVw.setMargins(16, 16, 16, 4);
                                    messageBoard.setLayoutParams(mainPrmVw);
                                    messageBoard.setOrientation(LinearLayout.VERTICAL);
                                    messageBoard.setBackgroundResource(R.color.white);

                                    // send date and event date
                                    final LinearLayout endeDate = new LinearLayout(Global_Message_ViewActivity.this);
                                    endeDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    endeDate.setOrientation(LinearLayout.HORIZONTAL);
                                    endeDate.setBackgroundResource(R.color.toggleon);
                                    endeDate.setPadding(4, 4, 4, 0);


                                    final LinearLayout sendDateBox = new LinearLayout(Global_Message_ViewActivity.this);
                                    // Both date boxes take weight 1 inside the horizontal row, so
                                    // the send and event dates split its width evenly.
                                    sendDateBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                    sendDateBox.setOrientation(LinearLayout.VERTICAL);
                                    sendDateBox.setBackgroundResource(R.color.studentnamecolor2);
                                    sendDateBox.setPadding(4, 4, 4, 4);
                                    final TextView send_date = new TextView(Global_Message_ViewActivity.this);
                                    LinearLayout.LayoutParams sDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    sDate.setMargins(0, 0, 0, 0);
                                    send_date.setPadding(4, 4, 4, 4);
                                    send_date.setLayoutParams(sDate);
                                    // String concatenation prints "null" when send_date is
                                    // missing, giving "Date :null"; event_date behaves the same
                                    // way below.
                                    send_date.setText("Date :"+sendDate);
                                    send_date.setTextColor(ContextCompat.getColor(Global_Message_ViewActivity.this, R.color.white));

                                    final LinearLayout eventDateBox = new LinearLayout(Global_Message_ViewActivity.this);
                                    eventDateBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                                    eventDateBox.setOrientation(LinearLayout.VERTICAL);
                                    eventDateBox.setBackgroundResource(R.color.studentnamecolor2);
                                    eventDateBox.setPadding(00, 0, 0, 0);

                                    final TextView event_date = new TextView(Global_Message_ViewActivity.this);
                                    event_date.setText("Event Date :"+eventDate);
                                    LinearLayout.LayoutParams eDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    eDate.setMargins(0, 0, 0, 0);
                                    event_date.setPadding(4, 4, 4, 4);
                                    event_date.setLayoutParams(eDate);
                                    event_date.setTextColor(ContextCompat.getColor(Global_Message_ViewActivity.this, R.color.white));

                                    // message body..........................................
                                    final LinearLayout messageBody = new LinearLayout(Global_Message_ViewActivity.this);
                                    LinearLayout.LayoutParams msgPrm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    messageBody.setLayoutParams(msgPrm);
                                    // Setting margins after setLayoutParams still works because
                                    // the view keeps this same params object. msgPrm is also given
                                    // to sendBy and sendto below, so all three get these 4,16,4,16
                                    // margins.
                                    msgPrm.setMargins(4, 16, 4, 16);
                                    messageBody.setOrientation(LinearLayout.VERTICAL);
                                    messageBody.setBackgroundResource(R.color.white);

                                    final TextView msgBody = new TextView(Global_Message_ViewActivity.this);
                                    msgBody.setText(message);

                                    // sender and attachment..........................................................
                                    final LinearLayout sndVlnbl = new LinearLayout(Global_Message_ViewActivity.this);
                                    sndVlnbl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    sndVlnbl.setOrientation(LinearLayout.HORIZONTAL);
                                    sndVlnbl.setBackgroundResource(R.color.toggleon);

                                    final LinearLayout sendby = new LinearLayout(Global_Message_ViewActivity.this);
                                    // sendby takes weight 1 and clpRlts weight 8 within the
                                    // horizontal sndVlnbl row.
                                    sendby.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                                    sendby.setOrientation(LinearLayout.VERTICAL);
                                    sendby.setBackgroundResource(R.color.colorAccent);

                                    final LinearLayout clpRlts = new LinearLayout(Global_Message_ViewActivity.this);
                                    clpRlts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 8.0f));
                                    clpRlts.setOrientation(LinearLayout.VERTICAL);
                                    clpRlts.setBackgroundResource(R.color.toggleon);

                                    // Neither child of clprlt gets position rules, so the
                                    // attachment count is drawn over the clip image at the
                                    // top-left corner.
                                    RelativeLayout clprlt = new RelativeLayout(Global_Message_ViewActivity.this);
                                    RelativeLayout.LayoutParams clipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    clprlt.setLayoutParams(clipParams);
                                    clprlt.setBackgroundResource(R.color.colorAccent);


                                    final TextView sendBy = new TextView(Global_Message_ViewActivity.this);
                                    LinearLayout.LayoutParams sndby = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    sendBy.setLayoutParams(msgPrm);
                                    sndby.setMargins(4, 4, 4, 4);
                                    sendBy.setPadding(4, 4, 4, 4);
                                    String s = "Send By:\n";
                                    // Parents see only the title-cased sender name. Every other
                                    // role also sees the sender id in brackets after the name.
                                    if (AppState.userRole.equals("r_parent")){
                                        s += AppUtils.toTitleCase(sender);
                                    }
                                    else{
                                        s += AppUtils.toTitleCase(sender)+"(" + senderId + ")";}
                                    sendBy.setText(s);

                                    sendBy.setTextColor(ContextCompat.getColor(Global_Message_ViewActivity.this, R.color.white));


                                    ImageView img = new ImageView(Global_Message_ViewActivity.this);
                                    img.setBackgroundResource(R.drawable.smallgemsclip);
                                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    img.setLayoutParams(imgParams);
                                    imgParams.setMargins(4, 4, 4, 4);
                                    img.setPadding(4, 4, 4, 4);

                                    final TextView attachmentCount = new TextView(Global_Message_ViewActivity.this);
                                    attachmentCount.setTextColor(ContextCompat.getColor(Global_Message_ViewActivity.this, R.color.white));

                                    // The attachmentCount text doubles as the click handler's
                                    // state: a count of 3 is shown as "3", while 0 leaves the text
                                    // empty.
                                    if(attachment != 0){
                                        img.setVisibility(View.VISIBLE);
                                        attachmentCount.setText(String.valueOf(attachment));
                                    }
                                    else{
                                        // INVISIBLE rather than GONE keeps the space the clip
                                        // occupies inside clprlt.
                                        img.setVisibility(View.INVISIBLE);
                                        attachmentCount.setText("");
                                    }


                                    final LinearLayout sendToBox = new LinearLayout(Global_Message_ViewActivity.this);
                                    sendToBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    sendToBox.setOrientation(LinearLayout.VERTICAL);
                                    sendToBox.setBackgroundResource(R.color.toggleon);

                                    final TextView sendto = new TextView(Global_Message_ViewActivity.this);
                                    LinearLayout.LayoutParams sndto = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    sendto.setLayoutParams(msgPrm);
                                    sndto.setMargins(4, 4, 4, 4);
                                    attachmentCount.setPadding(4, 4, 4, 4);

                                    // Parents get an empty recipients text; other roles see the
                                    // send_to value.
                                    sendto.setText(AppState.userRole.equals("r_parent") ? "" : sendTo);

                                    sendDateBox.addView(send_date);
                                    eventDateBox.addView(event_date);
                                    endeDate.addView(sendDateBox);
                                    endeDate.addView(eventDateBox);

                                    messageBoard.addView(endeDate);

                                    messageBody.addView(msgBody);
                                    messageBoard.addView(messageBody);

                                    sendby.addView(sendBy);

                                    clprlt.addView(img);
                                    clprlt.addView(attachmentCount);
                                    clpRlts.addView(clprlt);

                                    sndVlnbl.addView(sendby);
                                    sndVlnbl.addView(clpRlts);
                                    messageBoard.addView(sndVlnbl);

                                    // sendToBox is still added to every card; for parents it stays
                                    // without a child.
                                    if (!AppState.userRole.equals("r_parent")) {
                                        sendToBox.addView(sendto);
                                    }
                                    messageBoard.addView(sendToBox);

                                    // The card goes in before its key view, keeping the
                                    // card-then-key order in messageContainer.
                                    messageContainer.addView(messageBoard);

                                    // hidden view keeping the message key for the click handler
                                    final TextView keyView = new TextView(Global_Message_ViewActivity.this);
                                    // The key is held as view text, and the click handler reads it
                                    // back from there to build the attachment path.
                                    keyView.setText(key);
                                    keyView.setVisibility(View.GONE);
                                    messageContainer.addView(keyView);

                                    // The listener sits on the whole card, so a tap anywhere on it
                                    // counts.
                                    messageBoard.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Empty text means the notice has no attachments, and
                                            // the tap does nothing.
                                            if(attachmentCount.getText().toString().equals("")){
                                            }
                                            else {
                                                // Parses the count shown on the card. For example,
                                                // "2" passes the check, so this notice's attachment
                                                // node is opened.
                                                if (Integer.parseInt(attachmentCount.getText().toString()) > 0) {
                                                    // The reference is passed through shared AppState
                                                    // rather than the intent, so it must be set before
                                                    // startActivity. The next card tapped overwrites it.
                                                    AppState.databaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                                                            .child("r_student").child(studentClass).child(studentSection).child(studentId)
                                                            .child(noticeType).child(keyView.getText().toString())
                                                            .child("attachment");
                                                    Intent i = new Intent(Global_Message_ViewActivity.this, ImageViewActivity.class);
                                                    startActivity(i);
                                                }
                                            }
                                        }
                                    });
                                }

                                // A failed read of one notice leaves just that card out; the other
                                // cards are still built.
                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    }

                    // If the category read fails, nothing is added and the screen keeps only its
                    // heading.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        // read message block end..........................................................................
    }
}
