/*
 * Second and last step of the notice chain: ClassTestNoticeListener starts this read only after
 * drawing its own cards, so the exam cards built here are appended below them in the same
 * motherLayout. Each exam notice under the selected student becomes one card, laid out exactly
 * like a class-test card but with noticeType set to 2, which selects the exam icon, and a fixed
 * file-count text of "2". Body and header taps are wired to the same two click listeners, and no
 * further read follows.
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
import com.google.firebase.database.ValueEventListener;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

final class ExamNoticeListener implements ValueEventListener {
    /**
     * Shared with ClassTestNoticeListener: both write noticeType and append to motherLayout of
     * this one fragment instance.
     */
    final UploadAnswerSheetDisplayMessageFragment fragment;

    ExamNoticeListener(UploadAnswerSheetDisplayMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot isSnapShot) {
        // A detached fragment has no Context for building views, so nothing is drawn and
        // motherLayout keeps only the class-test cards drawn earlier.
        if (fragment.getContext() == null)
            return;
        for (DataSnapshot notice : isSnapShot.getChildren()) {
            // Stored below in the hidden keyView; MessageItemClickListener reads it back from
            // there on a body tap.
            String key = notice.getRef().getKey();
            String message = notice.child("Message").getValue(String.class);
            String date = notice.child("date").getValue(String.class);

            // Overwrites the 1 left by the class-test step. Example: with two class-test notices
            // and no exam notice this line never runs and noticeType stays 1; with one exam notice
            // it ends at 2.
            fragment.noticeType = 2;
            LinearLayout mother_layout = new LinearLayout(this.fragment.getContext());
            LayoutParams mother_layout_lp = new LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT);
            // Same pixel margins as the class-test cards, 8 left and right and 10 below, so both
            // kinds stack with equal gaps.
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
            // With noticeType just set to 2 above, only this branch runs and every card here gets
            // the exam drawable.
            if (fragment.noticeType == 2) {
                imageView.setImageResource(R.drawable.exam);
            }

            dateView.setText(date);
            keyView.setText(key);
            subject.setText("");
            messageView.setText(message);
            clipimageView.setImageResource(R.drawable.smallgemsclip);
            // Fixed text, not counted from the notice.
            fileCount.setText("2");


            dateView.setTextColor(Color.parseColor("#000000"));
            keyView.setTextColor(Color.parseColor("#000000"));
            subject.setTextColor(Color.parseColor("#000000"));
            messageView.setTextColor(Color.parseColor("#000000"));
            fileCount.setTextColor(Color.parseColor("#000000"));


            layer1_1.addView(imageView);
            layer1_2_3.addView(dateView);
            layer1_2_4.addView(keyView);
            // Hidden but still laid out, so the header cells keep their widths and the key text
            // remains available to the click listener.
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
            // Added after the header and body rows are filled, one card per exam notice in
            // getChildren order; an empty node leaves the list unchanged.
            fragment.motherLayout.addView(mother_layout);

            // A message tap sets AppState.messageKey to this notice's key. A header tap leaves
            // messageKey as it was.
            layer2.setOnClickListener(new MessageItemClickListener(fragment, keyView));
            layer1.setOnClickListener(new WriteMessageClickListener(fragment));
        }

    }

    /**
     * A cancelled read adds no exam cards and leaves the class-test cards in place.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
