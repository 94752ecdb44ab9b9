/*
 * Shows a parent the student's class-test results as a vertical list of cards built in code.
 * onCreate reads the student's class, section and roll from shared preferences, forms the student
 * node key from them, and reads that node's Result children once into two parallel lists of result
 * text and notice id. Only after that read has returned does it read the student's "classtest
 * notice" children once. For every pair of notice key and collected id that are equal, it builds a
 * card from the notice fields plus the matching result text and appends it to motherLayout. A
 * failed read shows its error message in a long toast.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Cards come from two database reads, one nested inside the other, and the fields below carry data
 * from the first read into the second.
 */
public class Result_Parent_a1_DisplayMessage extends AppCompatActivity {

    // Message Components
    ProgressBar progressBar;
    /**
     * Picks the header icon: 1 selects the class-test drawable and 2 the exam drawable. Nothing in
     * this class assigns it, so it stays 0 and the icon view gets no image.
     */
    int noticeType=0;
    /**
     * Read from the preferences in onCreate. Each one falls back to an empty string when its key
     * is absent.
     */
    String studentClass="",studentSection="",studentRoll="";
    String studentKey="";
    LinearLayout motherLayout;

    /**
     * Hold the fields of the notice currently being turned into a card. They are overwritten for
     * every notice child, and each card copies them into its own text views before the loop moves
     * on.
     */
    String messageText="",messageDate="",teacherName="",messageTime="";

    /**
     * Filled by the first read. Index i of messages is the result text whose notice id sits at
     * index i of messageIds, so both lists must always be appended together to stay aligned.
     */
    ArrayList<String> messages=new ArrayList<>();
    ArrayList<String> messageIds=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result__parent_a1__display_message);

            // Progress Bar
            progressBar=(ProgressBar)findViewById(R.id.progressBar);
            // Hidden from the start, and nothing in this class makes it visible again.
            progressBar.setVisibility(View.INVISIBLE);

            // Layouts
            motherLayout=(LinearLayout)findViewById(R.id.motherLayout);



        // The keys read here are the same ones StudentPIN writes when the student's PIN is set.
        SharedPreferences pref = this.getSharedPreferences(Parent_authentication.preferencesName,MODE_PRIVATE);
        studentClass=pref.getString("studentclass","");
        studentSection=pref.getString("studentsection","");
        studentRoll=pref.getString("studentroll","");

        // With class 5, section A and roll 12 the key is s_5_A_12. With no saved values it becomes
        // s___, which matches no student written by StudentPIN.
        studentKey="s_"+studentClass+"_"+studentSection+"_"+studentRoll;

        // Getting Index and Details
        FirebaseDatabase.getInstance(AppState.databaseUrl)
                .getReference().child(AppState.databaseRootName).child("r_student").child(studentClass).child(studentSection).child(studentKey).child("Result")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    // The second read is started from inside this callback so that it runs only
                    // after both lists are complete. Starting it alongside the first read could
                    // compare notices against half-filled lists.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The message and id of every result entry are stored, then the notice
                        // node is read once and compared against all the collected ids.
                        for (DataSnapshot n1:dataSnapshot.getChildren()
                        ) {

                            // getValue gives null when a child is missing. A null result text
                            // later appears as the word null in the card, because it is joined
                            // into a string.
                            String subject=n1.child("Message").getValue(String.class);
                            String id=n1.child("messageId").getValue(String.class);
                            messages.add(subject);
                            messageIds.add(id);
                        }

                            // Getting Content
                            FirebaseDatabase.getInstance(AppState.databaseUrl)
                                    .getReference().child(AppState.databaseRootName).child("r_student").child(studentClass).child(studentSection).child(studentKey).child("classtest notice")
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        // By the time this runs, messages and messageIds hold
                                        // every result entry from the first read.
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            // Notices are visited in the order the snapshot
                                            // returns them. Cards are therefore added in notice
                                            // order, not in the order of the result entries.
                                            for (DataSnapshot n1:dataSnapshot.getChildren()
                                                    ) {

                                                // The notice's own key is what the result entries
                                                // refer to through their messageId child.
                                                String key=n1.getRef().getKey();

                                                messageText=n1.child("Message").getValue(String.class);
                                                messageDate=n1.child("date").getValue(String.class);
                                                teacherName=n1.child("teacher_name").getValue(String.class);
                                                messageTime=n1.child("time").getValue(String.class);

                                                 // Every collected id is checked. A notice referred
                                                 // to by two result entries gets two cards, one with
                                                 // each result text, and a notice with no matching id
                                                 // gets no card at all.
                                                 for(int i=0;i<messageIds.size();i++){

                                                    if(messageIds.get(i).equals(key)){

                                                        // Card
                                                        final LinearLayout newCardLayout = new LinearLayout(getApplicationContext());
                                                        // setMargins takes pixels, not dp, so the gaps
                                                        // between cards vary with screen density.
                                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                        linearParams.setMargins(8, 0, 8, 10);
                                                        newCardLayout.setLayoutParams(linearParams);
                                                        newCardLayout.setOrientation(LinearLayout.VERTICAL);
                                                        newCardLayout.setBackgroundResource(R.color.white);

                                                        // Row 1
                                                        final LinearLayout mainHeaderLayout = new LinearLayout(getApplicationContext());
                                                        // The header and content rows each carry weight 1
                                                        // inside the vertical card.
                                                        LinearLayout.LayoutParams mainHeaderLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                                        mainHeaderLayout.setLayoutParams(mainHeaderLayoutParams);
                                                        mainHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                        mainHeaderLayout.setBackgroundResource(R.color.toggleon);

                                                        final LinearLayout mainContentLayout = new LinearLayout(getApplicationContext());
                                                        LinearLayout.LayoutParams mainContentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                                        mainContentLayout.setLayoutParams(mainContentLayoutParams);
                                                        mainContentLayout.setPadding(8, 0, 8, 0);
                                                        mainContentLayout.setOrientation(LinearLayout.VERTICAL);

                                                        final LinearLayout footerSuccessLayout = new LinearLayout(getApplicationContext());
                                                        LinearLayout.LayoutParams footerSuccessLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                                        footerSuccessLayout.setLayoutParams(footerSuccessLayoutParams);

                                                        RelativeLayout relativeTopRight = new RelativeLayout(getApplicationContext());
                                                        RelativeLayout.LayoutParams relativeTopRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                                        relativeTopRight.setLayoutParams(relativeTopRightParams);

                                                        // Columns in Header
                                                        LinearLayout columnIcon = new LinearLayout(getApplicationContext());
                                                        // Inside the horizontal header, the icon column has
                                                        // weight 8 and the details column weight 1.
                                                        LinearLayout.LayoutParams columnIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 8);
                                                        columnIcon.setLayoutParams(columnIconParams);

                                                        LinearLayout columnAllDetails = new LinearLayout(getApplicationContext());
                                                        LinearLayout.LayoutParams columnAllDetailsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                                        columnAllDetails.setLayoutParams(columnAllDetailsParams);
                                                        columnAllDetails.setOrientation(LinearLayout.HORIZONTAL);

                                                        LinearLayout columnDate = new LinearLayout(getApplicationContext());
                                                        // Inside the details row, the date and time columns
                                                        // get weight 1.8 and the teacher column 1.5.
                                                        LinearLayout.LayoutParams columnDateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.8f);
                                                        columnDate.setLayoutParams(columnDateParams);

                                                        LinearLayout columnTeacherName = new LinearLayout(getApplicationContext());
                                                        LinearLayout.LayoutParams columnTeacherNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                                                        columnTeacherName.setLayoutParams(columnTeacherNameParams);

                                                        LinearLayout columnTime = new LinearLayout(getApplicationContext());
                                                        LinearLayout.LayoutParams columnTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.8f);
                                                        columnTime.setLayoutParams(columnTimeParams);

                                                        // Icon
                                                        final ImageView iconMsgLayout = new ImageView(getApplicationContext());

                                                        final TextView msgDate = new TextView(getApplicationContext());

                                                        TextView msgTeacherName = new TextView(getApplicationContext());

                                                        TextView msgTime = new TextView(getApplicationContext());

                                                        // Footer
                                                        TextView footerMessage = new TextView(getApplicationContext());

                                                        TextView footerNote = new TextView(getApplicationContext());

                                                        // Footer Success
                                                        TextView footerResult = new TextView(getApplicationContext());
                                                        ImageView footerFilesIcon = new ImageView(getApplicationContext());
                                                        TextView footerFilesAttachedCount = new TextView(getApplicationContext());

                                                        // Defining Layout Arrangements
                                                        relativeTopRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
// Placing Controls
                                                        if(noticeType==1){iconMsgLayout.setImageResource(R.drawable.classtest);}
                                                        // Any noticeType other than 1 or 2 leaves the icon
                                                        // view without an image.
                                                        if(noticeType==2){iconMsgLayout.setImageResource(R.drawable.exam);}


                                                        // These values come from the notice now being
                                                        // visited. They are set on fresh views, so later
                                                        // notices overwriting the shared fields cannot
                                                        // change a finished card.
                                                        msgDate.setText(messageDate);
                                                        msgTeacherName.setText(teacherName);
                                                        msgTime.setText(messageTime);


                                                        // The leading and trailing newlines put a blank line
                                                        // above and below the message text.
                                                        footerMessage.setText("\n"+messageText+"\n");
                                                        footerNote.setText("text");
                                                        // At 0.5 sp the word is barely drawn, so the view
                                                        // shows mainly as a thin strip of its background
                                                        // colour between the message and the result.
                                                        footerNote.setTextSize(0.5f);
                                                        // messages.get(i) is the result whose id matched
                                                        // this notice. For example, if messageIds index 2
                                                        // equals the notice key, the text at messages index
                                                        // 2 is shown.
                                                        footerResult.setText("\nScrore / Result: \n"+messages.get(i)+"\n");
                                                        footerFilesIcon.setImageResource(R.drawable.smallgemsclip);
                                                        footerFilesAttachedCount.setText("0");


// Color and Text Formatting
                                                        msgDate.setTextColor(Color.parseColor("#000000"));
                                                        msgTeacherName.setTextColor(Color.parseColor("#000000"));
                                                        msgTime.setTextColor(Color.parseColor("#000000"));
                                                        footerMessage.setTextColor(Color.parseColor("#000000"));
                                                        footerNote.setBackgroundResource(R.color.studentnamecolor1);
                                                        footerNote.setTextColor(Color.parseColor("#37474F"));
                                                        footerResult.setTextColor(Color.parseColor("#311B92"));
                                                        footerFilesAttachedCount.setTextColor(Color.parseColor("#000000"));


// Adding Controls to Separate views
                                                        columnIcon.addView(iconMsgLayout);
                                                        columnDate.addView(msgDate);
                                                        columnTeacherName.addView(msgTeacherName);
                                                        // INVISIBLE rather than GONE keeps the teacher
                                                        // column's space, so the date and time stay where
                                                        // they would be if the name were shown.
                                                        msgTeacherName.setVisibility(View.INVISIBLE);
                                                        columnTime.addView(msgTime);

// Adding Controls to Layouts
                                                        columnAllDetails.addView(columnDate);
                                                        columnAllDetails.addView(columnTeacherName);
                                                        columnAllDetails.addView(columnTime);

                                                        mainHeaderLayout.addView(columnIcon);
                                                        mainHeaderLayout.addView(columnAllDetails);

                                                        mainContentLayout.addView(footerMessage);
                                                        mainContentLayout.addView(footerNote);
                                                        mainContentLayout.addView(footerResult);

                                                        footerSuccessLayout.addView(footerFilesIcon);
                                                        footerSuccessLayout.addView(footerFilesAttachedCount);

                                                        // The card stacks the header row above the content
                                                        // row, and each card is added below the earlier ones
                                                        // in motherLayout.
                                                        newCardLayout.addView(mainHeaderLayout);
                                                        newCardLayout.addView(mainContentLayout);

                                                        // Adding Controls to Mother
                                                        motherLayout.addView(newCardLayout);

                                                        // Both click listeners have empty bodies, so tapping
                                                        // a card's header or body does nothing.
                                                        mainContentLayout.setOnClickListener(
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                    }
                                                                }
                                                        );

                                                        mainHeaderLayout.setOnClickListener(
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                    }
                                                                }
                                                        );

                                                    }
                                                }

                                            }
                                        }

                                        // Read errors are shown to the user, and the list simply
                                        // stays as it is.
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            Toast.makeText(Result_Parent_a1_DisplayMessage.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    });

                     }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // If the result read fails, the notice read is never started, so the
                        // screen shows no cards.
                        Toast.makeText(Result_Parent_a1_DisplayMessage.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });


    }





}
