/*
 * Reads the class-test notices stored under the selected student and turns each one into a card
 * appended to the display fragment's motherLayout. Only after that does it start the exam-notice
 * read, so exam cards always land below every class-test card. Each card has a coloured header row
 * with an icon, the date and a hidden copy of the notice key, and a body row with the message
 * text. A tap on the body hands the hidden key to MessageItemClickListener, and a tap on the
 * header goes to WriteMessageClickListener. The fragment's noticeType field picks the icon, and
 * this listener writes 1 into it before each card is drawn.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Single-value listener registered by UploadAnswerSheetDisplayMessageFragment.onCreateView; it
 * runs once per read and does not react to later database changes.
 */
final class ClassTestNoticeListener implements ValueEventListener {
    /**
     * Supplies the Context for every view, the motherLayout the cards go into, and the class,
     * section and student values that build the exam-notice path.
     */
    final UploadAnswerSheetDisplayMessageFragment fragment;

    ClassTestNoticeListener(UploadAnswerSheetDisplayMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot isSnapShot) {
        // The read completes asynchronously, so the fragment may be detached by then; with no
        // Context no view can be built, and this early return also skips the exam-notice read, so
        // neither kind of card appears.
        if (fragment.getContext() == null)
            return;
        for (DataSnapshot notice : isSnapShot.getChildren()) {
            // The child node's own key, kept in the hidden keyView so a body tap can report which
            // notice it was.
            String key = notice.getRef().getKey();
            // Firebase returns null for a missing Message or date child, and that null goes
            // straight into setText below.
            String message = notice.child("Message").getValue(String.class);
            String date = notice.child("date").getValue(String.class);

            // Set before the icon choice below, so a class-test card always gets the classtest
            // drawable; ExamNoticeListener later overwrites the same field with 2.
            fragment.noticeType = 1;

            LinearLayout mother_layout = new LinearLayout(this.fragment.getContext());
            LayoutParams mother_layout_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT);
            // Margins are raw pixels: 8 on the left and right and 10 below each card, which spaces
            // consecutive cards apart.
            mother_layout_lp.setMargins(8, 0, 8, 10);
            mother_layout.setLayoutParams(mother_layout_lp);
            mother_layout.setOrientation(LinearLayout.VERTICAL);
            mother_layout.setBackgroundResource(R.color.white);

            LinearLayout layer1 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer1_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 1);
            layer1.setLayoutParams(layer1_lp);
            layer1.setOrientation(LinearLayout.HORIZONTAL);
            layer1.setBackgroundResource(R.color.toggleon);

            LinearLayout layer2 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer2_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 1);
            layer2.setLayoutParams(layer2_lp);

            LinearLayout layer3 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer3_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 1);
            layer3.setLayoutParams(layer3_lp);

            RelativeLayout relativeLayout = new RelativeLayout(this.fragment.getContext());
            RelativeLayout.LayoutParams imageViewDetails = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT);
            relativeLayout.setLayoutParams(imageViewDetails);

            LinearLayout layer1_1 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer1_1_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 8);
            layer1_1.setLayoutParams(layer1_1_lp);

            LinearLayout layer1_2 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer1_2_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            layer1_2.setLayoutParams(layer1_2_lp);
            layer1_2.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout layer1_2_3 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer1_2_3_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 1.8f);
            layer1_2_3.setLayoutParams(layer1_2_3_lp);

            LinearLayout layer1_2_4 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer1_2_4_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 1.5f);
            layer1_2_4.setLayoutParams(layer1_2_4_lp);

            LinearLayout layer1_2_5 = new LinearLayout(this.fragment.getContext());
            LayoutParams layer1_2_5_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT, 1.8f);
            layer1_2_5.setLayoutParams(layer1_2_5_lp);

            ImageView imageView = new ImageView(this.fragment.getContext());
            TextView dateView = new TextView(this.fragment.getContext());
            TextView keyView = new TextView(this.fragment.getContext());
            TextView subject = new TextView(this.fragment.getContext());
            TextView messageView = new TextView(this.fragment.getContext());
            ImageView clipimageView = new ImageView(this.fragment.getContext());
            TextView fileCount = new TextView(this.fragment.getContext());
            imageViewDetails.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            if (fragment.noticeType == 1) {
                imageView.setImageResource(R.drawable.classtest);
            }
            if (fragment.noticeType == 2) {
                imageView.setImageResource(R.drawable.exam);
            }

            dateView.setText(date);
            keyView.setText(key);
            subject.setText("");
            messageView.setText(message);
            clipimageView.setImageResource(R.drawable.smallgemsclip);
            // A fixed "1" rather than a value taken from the notice; ExamNoticeListener uses a
            // fixed "2".
            fileCount.setText("1");


            dateView.setTextColor(Color.parseColor("#000000"));
            keyView.setTextColor(Color.parseColor("#000000"));
            subject.setTextColor(Color.parseColor("#000000"));
            messageView.setTextColor(Color.parseColor("#000000"));
            fileCount.setTextColor(Color.parseColor("#000000"));


            layer1_1.addView(imageView);
            layer1_2_3.addView(dateView);
            layer1_2_4.addView(keyView);
            // INVISIBLE rather than GONE hides the key text but keeps its cell's space, and the
            // text stays readable through getText for MessageItemClickListener.
            keyView.setVisibility(View.INVISIBLE);
            layer1_2_5.addView(subject);
            layer1_2.addView(layer1_2_3);
            layer1_2.addView(layer1_2_4);
            layer1_2.addView(layer1_2_5);
            layer1.addView(layer1_1);
            layer1.addView(layer1_2);
            layer2.addView(messageView);
            layer3.addView(clipimageView);
            layer3.addView(fileCount);
            mother_layout.addView(layer1);
            mother_layout.addView(layer2);
            // Cards are appended in the order getChildren yields the notices, one card per child;
            // an empty node adds nothing and moves straight on to the exam read.
            fragment.motherLayout.addView(mother_layout);

            // A tap on the message passes this card's key through keyView. A tap on the header
            // opens the same screen without setting AppState.messageKey.
            layer2.setOnClickListener(new MessageItemClickListener(fragment, keyView));
            layer1.setOnClickListener(new WriteMessageClickListener(fragment));


        }

        // class test notices are followed by the exam notices
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(this.fragment.className).child(this.fragment.section).child(this.fragment.selectedStudent).child("exam notice").addListenerForSingleValueEvent(new ExamNoticeListener(fragment));

    }

    /**
     * A cancelled read draws nothing, and since the exam read is only started from onDataChange,
     * no exam cards are loaded either.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
