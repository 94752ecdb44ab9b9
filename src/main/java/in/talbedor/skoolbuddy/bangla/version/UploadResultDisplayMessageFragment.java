/*
 * Shows the class test notices and then the exam notices stored under one chosen student in the
 * Firebase Realtime Database, each as a tappable card. onCreateView takes the class, section and
 * student key left in AppState by the earlier selection screens and reads the class test node
 * once. Only inside that read's callback does it start a one-time read of the exam node, so exam
 * cards always land below the class test cards. Both callbacks share the messageType field to pick
 * each card's icon. Tapping a card stores its key in AppState.messageKey and swaps in
 * UploadResultMessageFragment on the back stack.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

//Show the message From the Database
public final class UploadResultDisplayMessageFragment extends Fragment {
    /**
     * Last entry of AppState.classList, set in onCreateView; with selectedSection and
     * selectedStudentKey it forms the path segments under r_student for both reads.
     */
    String selectedClass = "";
    String selectedSection = "";
    /**
     * Child name of the student under class and section, taken from the last entry of
     * AppState.selectedStudentKeys, which the student screen fills with keys such as s_5_a_12.
     */
    String selectedStudentKey= "";
    /**
     * Container that both read callbacks append cards to, class test cards first, then exam cards.
     */
    LinearLayout messageContainer;
    ProgressBar progressBar;
    /**
     * Set to 1 before each class test card and to 2 before each exam card, then read back a few
     * lines later in the same pass to choose the card icon; any other value leaves the icon unset.
     */
    int messageType = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public UploadResultDisplayMessageFragment() { }

    /*
       @params - inflater is used to get the attached layout, container is parent of the layout and savedInstanceState is a Bundle
       @return - Returns the layout Object
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the view is returned at the end and the fragment
        // machinery attaches it.
        View v = inflater.inflate(R.layout.fragment_upload_result__teacher_d1__display_message, container, false);
        //Find widget by ID
        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        messageContainer = (LinearLayout)v.findViewById(R.id.motherLayout);

        //Getting the Selected Class, Section and Student
        for(String str:AppState.classList)
            selectedClass = str;
        // As with the class loop above, each loop keeps only the last entry of its list, so with
        // one selected section and one student the fields hold exactly those; an empty list leaves
        // the field at its initial value.
        for(String str:AppState.sectionList)
            selectedSection=str;
        for(String str :AppState.selectedStudentKeys)
            selectedStudentKey = str;

        // Uses the database instance at AppState.databaseUrl; the path built below is
        // databaseRootName/r_student/class/section/studentKey/classtest notice.
        FirebaseDatabase r_studentDatabaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl);

        //going through notice list from the database of the selected student
        DatabaseReference classTestRef = r_studentDatabaseReference.getReference().child(AppState.databaseRootName).child("r_student")
                    .child(selectedClass).child(selectedSection).child(selectedStudentKey).child("classtest notice");
        // One-time read: the listener fires once with the current contents and is then removed, so
        // notices added later do not produce new cards while this screen is open.
        classTestRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The reply can arrive after the fragment has left its activity; with no context
                // no views can be built, so it returns, and the exam read below is then never
                // started either.
                if (getContext() == null)
                    return;
                // Each child is one notice; a node with no children adds no cards but still goes
                // on to start the exam read.
                for (DataSnapshot studentMemo: dataSnapshot.getChildren()){
                    //Getting Data from the Database
                    String messageKey = studentMemo.getRef().getKey();
                    // getValue(String.class) returns null when the Message or date child is
                    // missing, and that value goes straight to setText below.
                    final String messageText = studentMemo.child("Message").getValue(String.class);
                    final String date = studentMemo.child("date").getValue(String.class);

                    // Marks the cards built in this loop as class test notices for the icon choice
                    // below.
                    messageType = 1;

                    //Creating Linear Layout dynamically
                    final LinearLayout currentll = new LinearLayout(getContext());
                    // Outer card: a vertical column with 8-pixel side margins and a 10-pixel gap
                    // below, holding the header row and the message row.
                    LinearLayout.LayoutParams currentll_params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    currentll_params.setMargins(8, 0, 8, 10);
                    currentll.setLayoutParams(currentll_params);
                    currentll.setOrientation(LinearLayout.VERTICAL);
                    currentll.setBackgroundResource(R.color.white);

                    //Linear layout for the first Row
                    final LinearLayout currentMessageTopLayout = new LinearLayout(getContext());
                    // Header row, laid out horizontally: the icon holder and the date and key
                    // block sit side by side.
                    currentMessageTopLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F));
                    currentMessageTopLayout.setOrientation(LinearLayout.HORIZONTAL);
                    currentMessageTopLayout.setBackgroundResource(R.color.toggleon);

                    //Text for the second Row
                    final LinearLayout currentMessageTextLayout = new LinearLayout(getContext());
                    currentMessageTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F));

                    //Attachment Row
                    final LinearLayout currentAttachmentLayout = new LinearLayout(getContext());
                    currentAttachmentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F));

                    final RelativeLayout currentMessageTopRightLayout = new RelativeLayout(getContext());
                    RelativeLayout.LayoutParams currentMessageTopRightLayout_params = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    currentMessageTopRightLayout.setLayoutParams(currentMessageTopRightLayout_params);

                    //Message Type Image Holder
                    final LinearLayout currentMessageTypeLayout = new LinearLayout(getContext());
                    // Weights with MATCH_PARENT widths work in reverse: both header children first
                    // take the full row width W, and the overflow of -W is shared by weight, so
                    // this weight-8 icon holder ends at W - 8W/9 = W/9 and the weight-1 date block
                    // at W - W/9 = 8W/9.
                    currentMessageTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 8F));

                    //Linear Layout to put the date and ID of the message
                    final LinearLayout currentDateAndIDLayout = new LinearLayout(getContext());
                    // Holds the date, the hidden message key and the type label side by side; its
                    // height wraps the text.
                    currentDateAndIDLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
                    currentDateAndIDLayout.setOrientation(LinearLayout.HORIZONTAL);

                    final LinearLayout currentDateLayout = new LinearLayout(getContext());
                    // Date, key and type label cells all use MATCH_PARENT widths with weights 1.8,
                    // 1.5 and 1.8, so the same reverse sharing applies: the lighter key cell ends
                    // wider, about 0.41 of the block against about 0.29 for each of the other two.
                    currentDateLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.8F));

                    final LinearLayout currentIDLayout = new LinearLayout(getContext());
                    currentIDLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.5F));

                    final LinearLayout currentMessageTypeTextLayout = new LinearLayout(getContext());
                    currentMessageTypeTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.8F));

                    //Image primarily for message type
                    final ImageView imageForMessageType = new ImageView(getContext());

                    //Message type text
                    final TextView messageTypeText = new TextView(getContext());

                    //Message Text
                    final TextView messageTextView = new TextView(getContext());

                    //Text for date
                    final TextView dateTextView = new TextView(getContext());

                    //Text for ID
                    final TextView IDTextView= new TextView(getContext());

                    //Attachment image
                    final ImageView attachmentImage = new ImageView(getContext());

                    //counter
                    final TextView noOfAttachment = new TextView(getContext());
                    //Setting values for message type
                    messageTypeText.setText("");
                    currentMessageTopRightLayout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    //Setting Image as Classtest or exam based on types
                    if(messageType ==1)
                        imageForMessageType.setImageResource(R.drawable.classtest);
                    // In this loop messageType was just set to 1, so only the class test icon is
                    // applied; the exam branch takes effect in the second loop.
                    if(messageType==2)
                        imageForMessageType.setImageResource(R.drawable.exam);

                    //Setting fields by getting data from database
                    //Setting Date
                    dateTextView.setText(date);
                    //Setting message key
                    IDTextView.setText(messageKey);
                    // The message key stays on the card as invisible text: it keeps its layout
                    // space but is not drawn, and the click handlers read it back from this view.
                    IDTextView.setVisibility(View.INVISIBLE);
                    messageTextView.setText(messageText);
                    attachmentImage.setImageResource(R.drawable.smallgemsclip);
                    noOfAttachment.setText("1");
                    // Parses to opaque black; all five text views on the card get the same color.
                    dateTextView.setTextColor(Color.parseColor("#000000"));
                    IDTextView.setTextColor(Color.parseColor("#000000"));
                    messageTypeText.setTextColor(Color.parseColor("#000000"));
                    messageTextView.setTextColor(Color.parseColor("#000000"));
                    noOfAttachment.setTextColor(Color.parseColor("#000000"));

                    //Assigining views inside their particular linear layout
                    currentMessageTypeLayout.addView(imageForMessageType);
                    // Builds the tree bottom-up: leaf views into their cells, cells into the date
                    // and key block, that block and the icon holder into the header row, then
                    // header and message row into the card.
                    currentDateLayout.addView(dateTextView);
                    currentIDLayout.addView(IDTextView);
                    currentMessageTypeTextLayout.addView(messageTypeText);
                    currentDateAndIDLayout.addView(currentDateLayout);
                    currentDateAndIDLayout.addView(currentIDLayout);
                    currentDateAndIDLayout.addView(currentMessageTypeTextLayout);
                    currentMessageTopLayout.addView(currentMessageTypeLayout);
                    currentMessageTopLayout.addView(currentDateAndIDLayout);
                    currentMessageTextLayout.addView(messageTextView);
                    currentAttachmentLayout.addView(attachmentImage);
                    currentAttachmentLayout.addView(noOfAttachment);
                    //Assigning layouts to its appropriate position
                    currentll.addView(currentMessageTopLayout);
                    currentll.addView(currentMessageTextLayout);
                    // The card becomes visible once added here; cards appear in the order the
                    // snapshot lists its children.
                    messageContainer.addView(currentll);

                    //Opening the message fragment on click
                    currentMessageTextLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Storing the message key
                            AppState.messageKey = IDTextView.getText().toString().trim();
                            // The key was stored in AppState just above; the new fragment gets no
                            // arguments and learns which notice was tapped only from
                            // AppState.messageKey.
                            Fragment writeMessageFagment = new UploadResultMessageFragment();
                            FragmentManager writeMessageFragmentManager = getFragmentManager();
                            // replace swaps out whatever occupies the shared container, and
                            // addToBackStack lets Back return to this list.
                            writeMessageFragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment, writeMessageFagment, "UploadResultWritesMessage").addToBackStack(null).commit();
                        }
                    });
                    // A click on the header opens the same screen with this card's message key.
                    currentMessageTopLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppState.messageKey = IDTextView.getText().toString().trim();
                            Fragment writeMessageFagment = new UploadResultMessageFragment();
                            // getFragmentManager() is the manager hosting this fragment, so the
                            // message screen replaces this list inside the same container, exactly
                            // as a tap on the message row does.
                            FragmentManager writeMessageFragmentManager = getFragmentManager();
                            writeMessageFragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment, writeMessageFagment, "UploadResultWritesMessage").addToBackStack(null).commit();
                        }
                    });

                }
                // Second read, issued only after every class test card is built, so exam cards are
                // appended below them; it uses the same class, section and student key as the
                // first read.
                FirebaseDatabase r_studentDatabaseReference = FirebaseDatabase.getInstance(AppState.databaseUrl);
                DatabaseReference ExamRef = r_studentDatabaseReference.getReference().child(AppState.databaseRootName).child("r_student")
                            .child(selectedClass).child(selectedSection).child(selectedStudentKey).child("exam notice");
                    // Also a one-time read; its path differs from the first only in the last
                    // segment, exam notice.
                    ExamRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            //Dynamically creating message
                            if (getContext() == null)
                                return;
                            for (DataSnapshot studentMemo: dataSnapshot.getChildren()){
                                //Getting Data from the Database
                                String messageKey = studentMemo.getRef().getKey();
                                // As in the first loop, a missing Message or date child reads as
                                // null.
                                final String messageText = studentMemo.child("Message").getValue(String.class);
                                final String date = studentMemo.child("date").getValue(String.class);

                                // Switches the shared field so the icon check below picks the exam
                                // drawable for every card of this loop.
                                messageType = 2;

                                //Creating Linear Layout dynamically
                                final LinearLayout currentll = new LinearLayout(getContext());
                                LinearLayout.LayoutParams currentll_params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                currentll_params.setMargins(8, 0, 8, 10);
                                currentll.setLayoutParams(currentll_params);
                                currentll.setOrientation(LinearLayout.VERTICAL);
                                currentll.setBackgroundResource(R.color.white);

                                //Linear layout for the first Row
                                final LinearLayout currentMessageTopLayout = new LinearLayout(getContext());
                                currentMessageTopLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F));
                                currentMessageTopLayout.setOrientation(LinearLayout.HORIZONTAL);
                                currentMessageTopLayout.setBackgroundResource(R.color.toggleon);

                                //Text for the second Row
                                final LinearLayout currentMessageTextLayout = new LinearLayout(getContext());
                                currentMessageTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F));

                                //Attachment Row
                                final LinearLayout currentAttachmentLayout = new LinearLayout(getContext());
                                currentAttachmentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F));

                                final RelativeLayout currentMessageTopRightLayout = new RelativeLayout(getContext());
                                RelativeLayout.LayoutParams currentMessageTopRightLayout_params = new RelativeLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                currentMessageTopRightLayout.setLayoutParams(currentMessageTopRightLayout_params);

                                //Message Type Image Holder
                                final LinearLayout currentMessageTypeLayout = new LinearLayout(getContext());
                                currentMessageTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 8F));

                                //Linear Layout to put the date and ID of the message
                                final LinearLayout currentDateAndIDLayout = new LinearLayout(getContext());
                                currentDateAndIDLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
                                currentDateAndIDLayout.setOrientation(LinearLayout.HORIZONTAL);

                                final LinearLayout currentDateLayout = new LinearLayout(getContext());
                                currentDateLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.8F));

                                final LinearLayout currentIDLayout = new LinearLayout(getContext());
                                currentIDLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.5F));

                                final LinearLayout currentMessageTypeTextLayout = new LinearLayout(getContext());
                                currentMessageTypeTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.8F));

                                //Image primarily for message type
                                final ImageView imageForMessageType = new ImageView(getContext());

                                //Message type text
                                final TextView messageTypeText = new TextView(getContext());

                                //Message Text
                                final TextView messageTextView = new TextView(getContext());

                                //Text for date
                                final TextView dateTextView = new TextView(getContext());

                                //Text for ID
                                final TextView IDTextView= new TextView(getContext());

                                //Attachment image
                                final ImageView attachmentImage = new ImageView(getContext());

                                //counter
                                final TextView noOfAttachment = new TextView(getContext());
                                //Setting values for message type
                                messageTypeText.setText("");
                                currentMessageTopRightLayout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                //Setting Image as Classtest or exam based on types
                                if(messageType ==1)
                                    imageForMessageType.setImageResource(R.drawable.classtest);
                                // Only this branch fires here, since messageType was set to 2 at
                                // the top of this pass.
                                if(messageType==2)
                                    imageForMessageType.setImageResource(R.drawable.exam);

                                //Setting fields by getting data from database
                                //Setting Date
                                dateTextView.setText(date);
                                //Setting message key
                                IDTextView.setText(messageKey);
                                // Hidden key text again, read back by both click handlers of this
                                // card.
                                IDTextView.setVisibility(View.INVISIBLE);
                                messageTextView.setText(messageText);
                                attachmentImage.setImageResource(R.drawable.smallgemsclip);
                                noOfAttachment.setText("2");
                                dateTextView.setTextColor(Color.parseColor("#000000"));
                                IDTextView.setTextColor(Color.parseColor("#000000"));
                                messageTypeText.setTextColor(Color.parseColor("#000000"));
                                messageTextView.setTextColor(Color.parseColor("#000000"));
                                noOfAttachment.setTextColor(Color.parseColor("#000000"));

                                //Assigining views inside their particular linear layout
                                currentMessageTypeLayout.addView(imageForMessageType);
                                currentDateLayout.addView(dateTextView);
                                currentIDLayout.addView(IDTextView);
                                currentMessageTypeTextLayout.addView(messageTypeText);
                                currentDateAndIDLayout.addView(currentDateLayout);
                                currentDateAndIDLayout.addView(currentIDLayout);
                                currentDateAndIDLayout.addView(currentMessageTypeTextLayout);
                                currentMessageTopLayout.addView(currentMessageTypeLayout);
                                currentMessageTopLayout.addView(currentDateAndIDLayout);
                                currentMessageTextLayout.addView(messageTextView);
                                currentAttachmentLayout.addView(attachmentImage);
                                currentAttachmentLayout.addView(noOfAttachment);
                                //Assigning layouts to its appropriate position
                                currentll.addView(currentMessageTopLayout);
                                currentll.addView(currentMessageTextLayout);
                                // Appended after every class test card, since this callback is
                                // registered only once the first loop has finished.
                                messageContainer.addView(currentll);

                                //Opening the message fragment on click
                                currentMessageTextLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //Storing the message key
                                        AppState.messageKey = IDTextView.getText().toString().trim();
                                        // Same hand-off as for class test cards: the key in
                                        // AppState.messageKey is the only input the message screen
                                        // gets from here.
                                        Fragment writeMessageFagment = new UploadResultMessageFragment();
                                        FragmentManager writeMessageFragmentManager = getFragmentManager();
                                        writeMessageFragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment, writeMessageFagment, "UploadResultWritesMessage").addToBackStack(null).commit();
                                    }
                                });
                                // Opens the message screen with this card's message key.
                                currentMessageTopLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppState.messageKey = IDTextView.getText().toString().trim();
                                        Fragment writeMessageFagment = new UploadResultMessageFragment();
                                        FragmentManager writeMessageFragmentManager = getFragmentManager();
                                        writeMessageFragmentManager.beginTransaction().replace(R.id.fragmentlayout_for_fragment, writeMessageFagment, "UploadResultWritesMessage").addToBackStack(null).commit();
                                    }
                                });

                            }
                        }
                        // A failed exam read leaves the class test cards in place and adds nothing
                        // more.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            }
            // If the class test read fails, no cards are shown and the exam read is never issued,
            // since it is only started from onDataChange above.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Returned right away; the cards are filled in later by the read callbacks, which run
        // after this method has returned.
        return v;
    }
}
