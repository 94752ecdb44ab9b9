/*
 * Turns a database list of class names into toggle buttons, one per child in read order, placed in
 * the fragment's twelve row slots. The fragment's nextToggleId and nextRowIndex counters carry the
 * position from child to child and are not reset here, so a second delivery continues from where
 * the first stopped. ClassToggleCheckedListener later maps each button's tag back to its row.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

final class ClassSelectionListListener implements ValueEventListener {
    final ClassSelectionFragment fragment;

    ClassSelectionListListener(ClassSelectionFragment fragment) {
        this.fragment = fragment;
    }
    //Load list of classes from firebase

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // An empty list builds nothing and leaves the progress bar showing.
        if (snapshot.hasChildren()) {
            // Stored so the last button can be recognised by comparing this total with
            // nextRowIndex.
            this.fragment.totalClasses = snapshot.getChildrenCount();//Get total children

            for (DataSnapshot dsp : snapshot.getChildren()) {
                // Each child's value is the class name shown on the button; a non-string value
                // would fail this cast.
                String cls = (String) dsp.getValue();

                // A child read while the fragment has no context is skipped without moving either
                // counter.
                if (this.fragment.getContext() != null) {
                    LinearLayout buttonLayout = new LinearLayout(this.fragment.getContext());
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonLayout.setLayoutParams(ll);
                    ToggleButton tbtn = new ToggleButton(this.fragment.getActivity());

                    LinearLayout.LayoutParams layoutParamsForButton = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);

                    tbtn.setLayoutParams(layoutParamsForButton);
                    tbtn.setText(cls);
                    // Giving both states the same label keeps the class name on the button whether
                    // it is on or off.
                    tbtn.setTextOff(cls);
                    tbtn.setTextOn(cls);
                    tbtn.setTextSize(22);
                    // Tags start at 1, and ClassToggleCheckedListener uses them as row numbers 1 to
                    // 12. The int is boxed to an Integer here and unboxed there.
                    tbtn.setTag(this.fragment.nextToggleId);/*Set its tag and increament for next tag*/
                    this.fragment.nextToggleId++;
                    tbtn.setBackground(ContextCompat.getDrawable(this.fragment.getContext(), R.drawable.togglebuttoncolour));
                    // The listener keeps this button so it can read the class name when the toggle
                    // changes.
                    tbtn.setOnCheckedChangeListener(new ClassToggleCheckedListener(this.fragment, tbtn));

                    /*Add the button to the slot layout of its row.*/
                    switch (this.fragment.nextRowIndex) {
                        // Index 1 goes to slotLayout1 and so on; an index above 12 matches no
                        // case, so that button is built but added to no layout.
                        case 1:
                            this.fragment.slotLayout1.addView(tbtn);
                            break;
                        case 2:
                            this.fragment.slotLayout2.addView(tbtn);
                            break;
                        case 3:
                            this.fragment.slotLayout3.addView(tbtn);
                            break;
                        case 4:
                            this.fragment.slotLayout4.addView(tbtn);
                            break;
                        case 5:
                            this.fragment.slotLayout5.addView(tbtn);
                            break;
                        case 6:
                            this.fragment.slotLayout6.addView(tbtn);
                            break;
                        case 7:
                            this.fragment.slotLayout7.addView(tbtn);
                            break;
                        case 8:
                            this.fragment.slotLayout8.addView(tbtn);
                            break;
                        case 9:
                            this.fragment.slotLayout9.addView(tbtn);
                            break;
                        case 10:
                            this.fragment.slotLayout10.addView(tbtn);
                            break;
                        case 11:
                            this.fragment.slotLayout11.addView(tbtn);
                            break;
                        case 12:
                            this.fragment.slotLayout12.addView(tbtn);
                            break;
                    }

                    if (this.fragment.getContext() != null) {
                        // If the index starts at 1, five classes reach 5 on the fifth button,
                        // which equals totalClasses and hides the progress bar.
                        if (this.fragment.nextRowIndex == this.fragment.totalClasses) {
                            //Hide progressbar when the final toggle button is added
                            AppUtils.hideProgress(this.fragment.progressBar, Objects.requireNonNull(this.fragment.getActivity()));
                        }
                    }
                    // Advanced only after the comparison, so the check above sees the index of the
                    // button just added.
                    this.fragment.nextRowIndex++;
                }
            }
        }
    }

    /**
     * A failed read leaves the progress bar showing, as nothing here hides it.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
