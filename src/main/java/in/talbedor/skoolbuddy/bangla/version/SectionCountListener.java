/*
 * Builds one ToggleButton per section key in a database snapshot and places them, in order, into
 * the twelve sectionSlot containers of a StudentSummarySelectSectionFragment. Each button's tag
 * comes from the fragment's tagCounter, and its check changes go to a SectionToggleListener, which
 * uses the tag to colour the matching toggleBg container. The fragment's sectionCount is set from
 * the snapshot, and the progress bar is hidden once the last section is placed, or straight away
 * when there are none.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class SectionCountListener implements ValueEventListener {
    final StudentSummarySelectSectionFragment fragment;

    SectionCountListener(StudentSummarySelectSectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Holds the slot position for the next button. Unlike the fragment's tagCounter it is
        // local, so it restarts at 1 on every call while tags keep counting.
        int count = 1;

        for (DataSnapshot sectionCountItem : dataSnapshot.getChildren()) {

            // Section names are the child keys, not the values, so each child's own content is not
            // read.
            String sectionName = sectionCountItem.getKey();

            // This is the parent's child count, the number of sections. It is the same on every
            // iteration.
            fragment.sectionCount = dataSnapshot.getChildrenCount();

            // Without a context no view can be built, so the child is skipped and count does not
            // advance.
            if (fragment.getContext() != null) {

                //Creating dynamic view
                LinearLayout linearLayout = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llp.setMargins(4, 4, 4, 0);
                linearLayout.setLayoutParams(llp);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                ToggleButton toggleButton = new ToggleButton(fragment.getContext());
                toggleButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                toggleButton.setText(sectionName);
                toggleButton.setTextOff(sectionName);
                toggleButton.setTextOn(sectionName);
                toggleButton.setTextSize(40);
                // The tag must equal the slot number for SectionToggleListener to recolour the
                // right toggleBg container. Both start at 1 and advance once per placed button.
                toggleButton.setTag(fragment.tagCounter);
                fragment.tagCounter++;
                toggleButton.setBackground(ContextCompat.getDrawable(fragment.getContext(), R.drawable.togglebuttoncolour));
                toggleButton.setOnCheckedChangeListener(new SectionToggleListener(fragment, toggleButton));

                //Adding views to predefined slots
                switch (count) {
                    case 1:
                        fragment.sectionSlot1.addView(toggleButton);
                        break;
                    case 2:
                        fragment.sectionSlot2.addView(toggleButton);
                        break;
                    case 3:
                        fragment.sectionSlot3.addView(toggleButton);
                        break;
                    case 4:
                        fragment.sectionSlot4.addView(toggleButton);
                        break;
                    case 5:
                        fragment.sectionSlot5.addView(toggleButton);
                        break;
                    case 6:
                        fragment.sectionSlot6.addView(toggleButton);
                        break;
                    case 7:
                        fragment.sectionSlot7.addView(toggleButton);
                        break;
                    case 8:
                        fragment.sectionSlot8.addView(toggleButton);
                        break;
                    case 9:
                        fragment.sectionSlot9.addView(toggleButton);
                        break;
                    case 10:
                        fragment.sectionSlot10.addView(toggleButton);
                        break;
                    case 11:
                        fragment.sectionSlot11.addView(toggleButton);
                        break;
                    case 12:
                        fragment.sectionSlot12.addView(toggleButton);
                        break;
                    default:
                        break;
                }

                String countReport = String.valueOf(fragment.sectionCount);
                String dialogText = String.valueOf(count) + "====>";
                //Hiding progress
                if (fragment.sectionCount == count) {
                    if (fragment.getContext() != null) {
                        // requireNonNull throws NullPointerException if the fragment has no
                        // activity at this point.
                        AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
                    }
                }

                count++;

            }
        }
        // An empty snapshot never enters the loop, so this is the only place the progress is
        // hidden for a class that has no sections.
        if (!dataSnapshot.hasChildren() && fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) { }
}
