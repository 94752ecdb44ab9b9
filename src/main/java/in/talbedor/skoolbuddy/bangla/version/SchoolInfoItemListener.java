/*
 * Receives one school-info entry and appends a bold heading TextView and a value TextView for it
 * to the fragment's infoLayout. SchoolInfoListListener creates one instance per entry, but every
 * instance shares the fragment's itemCount. Responses are therefore numbered in arrival order, not
 * database order. That shared counter both caps how many entries are added and decides when the
 * progress bar is hidden.
 */
package in.talbedor.skoolbuddy.bangla.version;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

final class SchoolInfoItemListener implements ValueEventListener
{
    final ParentSchoolInfoFragment fragment;

    SchoolInfoItemListener(ParentSchoolInfoFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot)
    {   // adding data to the info layout
        // Both casts expect string children; a missing child yields null, which leaves that
        // TextView empty.
        String heading = (String) dataSnapshot.child("heading").getValue();
        String value = (String) dataSnapshot.child("value").getValue();

        // A null context means the fragment has detached; the response is then dropped without
        // being counted.
        if (fragment.getContext() != null)
        {
            // Incremented before the checks below, so the first response sees 1 and each check
            // uses this entry's position.
            fragment.itemCount++;

            // heading text view
            final TextView txt_Heading = new TextView(fragment.getContext());
            LinearLayout.LayoutParams heading_params =  new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
            heading_params.setMargins(16, 16, 16, 0);
            txt_Heading.setPadding(8,0,8,0);
            txt_Heading.setLayoutParams(heading_params);
            txt_Heading.setText(heading);
            txt_Heading.setBackground(ContextCompat.getDrawable(fragment.getContext(),R.drawable.backgroundofthetogglebutton));
            txt_Heading.setTextColor(ContextCompat.getColor(fragment.getContext(),R.color.white));
            txt_Heading.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            //  value text view
            final TextView txt_value = new TextView(fragment.getContext());
            LinearLayout.LayoutParams value_params =  new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
            value_params.setMargins(16, 0, 16, 20);
            txt_value.setLayoutParams(value_params);
            txt_value.setText(value);
            txt_value.setTextColor(ContextCompat.getColor(fragment.getContext(),R.color.white));
            // Only the first allPublishCount responses are shown. For example, with
            // allPublishCount 3 and five entries, responses 4 and 5 are counted but their views
            // are never added.
            if(fragment.itemCount<=fragment.allPublishCount)
            {
                fragment.infoLayout.addView(txt_Heading);
                fragment.infoLayout.addView(txt_value);
            }
            // hide progressbar
            if(fragment.itemCount == fragment.allPublishCount)
            {
                if (fragment.getContext() != null) {
                    AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
                }
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Each failed entry read hides the progress bar and shows its own alert.
        if (fragment.getContext() != null)
        {
            AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
            AppUtils.showAlert(fragment.getContext(), "", databaseError.getMessage());
        }
    }
}
