/*
 * Turns the student_count snapshot for the chosen class into section ToggleButtons on
 * SectionFragment. Each child key becomes one toggle. The toggle is labelled with the key, tagged
 * from the fragment's nextToggleTag, given a ToggleCheckedListener and placed in the container
 * whose number matches its position. sectionCount is set from the child count before the loop
 * runs. The loop compares against it to know when the last toggle is placed, and then hides the
 * progress bar.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class StudentCountListener implements ValueEventListener
{
    final SectionFragment fragment;
    StudentCountListener(SectionFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // With no children, progress is hidden at once and the loop below does nothing, so
        // sectionCount keeps its previous value.
        if (dataSnapshot.hasChildren()) {
            // sectionCount is compared with count below to tell when the last toggle has been
            // placed.
            Long count = dataSnapshot.getChildrenCount();
            fragment.sectionCount = count;
        } else if (fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar,fragment.getActivity());
        }
        // Position of the current child, starting at 1; it advances even when the fragment has no
        // context, so positions stay tied to snapshot order.
        int count = 1;

        for (DataSnapshot dataSnapshot_count : dataSnapshot.getChildren())
        {
            String section_name = dataSnapshot_count.getRef().getKey();
            if (fragment.getContext() != null)
            {
                final LinearLayout linearLayout = new LinearLayout(fragment.getContext());
                LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
                layoutParams.setMargins(4, 4, 4, 0);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                final ToggleButton toggle = new ToggleButton (fragment.getContext());
                LinearLayout.LayoutParams button_layout = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                toggle.setLayoutParams(button_layout);
                toggle.setText(section_name);
                // Using the same key for textOff and textOn keeps the label fixed when the toggle
                // is checked; ToggleCheckedListener reads this text back as the section name.
                toggle.setTextOff(section_name);
                toggle.setTextOn(section_name);
                toggle.setTextSize(40);
                // The tag comes from the fragment-wide counter rather than from count, so tag and
                // slot number agree only while nextToggleTag started at 1 for this read.
                // ToggleCheckedListener uses the tag to pick the highlight layout.
                toggle.setTag(fragment.nextToggleTag);
                fragment.nextToggleTag++;
                toggle.setBackground(ContextCompat.getDrawable(fragment.getContext(),R.drawable.togglebuttoncolour));

                toggle.setOnCheckedChangeListener(new ToggleCheckedListener(fragment,toggle));
                // Positions 1 to 12 map to the fixed containers; a 13th section still gets a
                // toggle and listener but no case adds it to the layout.
                switch (count)
                {
                    case 1: fragment.buttonContainer1.addView(toggle);break;
                    case 2: fragment.buttonContainer2.addView(toggle);break;
                    case 3: fragment.buttonContainer3.addView(toggle);break;
                    case 4: fragment.buttonContainer4.addView(toggle);break;
                    case 5: fragment.buttonContainer5.addView(toggle);break;
                    case 6: fragment.buttonContainer6.addView(toggle);break;
                    case 7: fragment.buttonContainer7.addView(toggle);break;
                    case 8: fragment.buttonContainer8.addView(toggle);break;
                    case 9: fragment.buttonContainer9.addView(toggle);break;
                    case 10: fragment.buttonContainer10.addView(toggle);break;
                    case 11: fragment.buttonContainer11.addView(toggle);break;
                    case 12: fragment.buttonContainer12.addView(toggle);break;
                }
                // hide progressbar
                if(fragment.getContext() != null && count==fragment.sectionCount)
                {
                    AppUtils.hideProgress(fragment.progressBar,fragment.getActivity());
                }
            }
            count++;
        }
    }


    @Override
    public void onCancelled(DatabaseError databaseError)
    {
        // The context check skips the UI work once the fragment has detached.
        if (fragment.getContext() != null)
        {
            AppUtils.hideProgress(fragment.progressBar,fragment.getActivity());
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
