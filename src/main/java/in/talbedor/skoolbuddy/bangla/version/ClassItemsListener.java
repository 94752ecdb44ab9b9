/*
 * Turns each child of a database snapshot into a class-name ToggleButton and places it in one of
 * the twelve classSlot containers of a StudentSummarySelectClassFragment. Placement reads and
 * advances the fragment's nextPosition and buttonTagCounter, which both start at 1 and rise
 * together here, so the button in slot N carries tag N. ToggleCheckListener later uses that tag to
 * pick toggleBgN. The progress bar is hidden when the position reaches the fragment's classCount,
 * or when the read is cancelled.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

final class ClassItemsListener implements ValueEventListener {
    final StudentSummarySelectClassFragment fragment;

    ClassItemsListener(StudentSummarySelectClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {

        for (DataSnapshot classItem : dataSnapshot.getChildren()) {

            // Each child's value must be a String, since any other type throws ClassCastException
            // at this cast.
            String className = (String) classItem.getValue();

            // A detached fragment has no context, so the child is skipped and nextPosition does
            // not advance.
            if (fragment.getContext() != null) {

                // The position is read from the fragment rather than a local counter, so positions
                // keep rising across calls to this method instead of restarting at 1.
                int layoutPosition = fragment.nextPosition;

                LinearLayout linearLayout = new LinearLayout(fragment.getContext());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                ToggleButton toggleButton = new ToggleButton(fragment.getActivity());
                toggleButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                toggleButton.setText(className);
                toggleButton.setTextOff(className);
                toggleButton.setTextOn(className);
                toggleButton.setTextSize(22);
                // ToggleCheckListener reads this tag back to find the toggleBg container with the
                // same number, so buttonTagCounter must advance once per button to stay in step
                // with nextPosition.
                toggleButton.setTag(fragment.buttonTagCounter);
                fragment.buttonTagCounter++;
                toggleButton.setBackground(ContextCompat.getDrawable(fragment.getContext(), R.drawable.togglebuttoncolour));
                toggleButton.setOnCheckedChangeListener(new ToggleCheckListener(fragment, toggleButton));

                // Positions 1 to 12 map to classSlot1 to classSlot12. A 13th or later class falls
                // to default and its button is never shown, though its tag and position are still
                // used up.
                switch (layoutPosition) {
                    case 1:
                        fragment.classSlot1.addView(toggleButton);
                        break;
                    case 2:
                        fragment.classSlot2.addView(toggleButton);
                        break;
                    case 3:
                        fragment.classSlot3.addView(toggleButton);
                        break;
                    case 4:
                        fragment.classSlot4.addView(toggleButton);
                        break;
                    case 5:
                        fragment.classSlot5.addView(toggleButton);
                        break;
                    case 6:
                        fragment.classSlot6.addView(toggleButton);
                        break;
                    case 7:
                        fragment.classSlot7.addView(toggleButton);
                        break;
                    case 8:
                        fragment.classSlot8.addView(toggleButton);
                        break;
                    case 9:
                        fragment.classSlot9.addView(toggleButton);
                        break;
                    case 10:
                        fragment.classSlot10.addView(toggleButton);
                        break;
                    case 11:
                        fragment.classSlot11.addView(toggleButton);
                        break;
                    case 12:
                        fragment.classSlot12.addView(toggleButton);
                        break;
                    default:
                        break;
                }
                //Hiding the progress
                if (layoutPosition == fragment.classCount) {
                    if (fragment.getContext() != null) {
                        AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
                    }
                }

                fragment.nextPosition++;

            }

        }

    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        // Only a fragment that still has a context can hide its progress and show the error text.
        if (fragment.getContext() != null) {
            AppUtils.hideProgress(fragment.progressBar, fragment.getActivity());
            Toast.makeText(fragment.getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
