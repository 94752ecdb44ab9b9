/*
 * Final step of the attendance screen's read chain: it takes one staff member's id, name and
 * stored entry for the fragment's date, and builds one row under the fragment's motherLayout. The
 * row has the id in a status-coloured box and the title-cased name beside it. Each drawn row adds
 * one to the fragment's loadedCount, and when that count reaches staffCount, which
 * StaffListListener set, the progress bar is hidden. Nothing is drawn once onPause has cleared
 * AppState.staffStatusActive or the fragment has no context.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Objects;

final class AttendanceListener implements ValueEventListener {

    /**
     * Text of the left box, and the r_admin key that the entry was read from.
     */
    private final String adminid;

    /**
     * Name read by TeacherNameListener; it is null when the name child was missing, and it is
     * handed to AppUtils.toTitleCase as it is.
     */
    private final String tname;

    private final StaffAttendanceStatusFragment fragment;

    AttendanceListener(StaffAttendanceStatusFragment fragment, String admin_id, String tname) {
        this.fragment = fragment;
        this.adminid = admin_id;
        this.tname = tname;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        // A stored entry holds a number, and its value picks the box colour below. A missing entry
        // keeps the default colour.
        Object value = dataSnapshot.getValue();
        // Firebase gives whole numbers back as Long; -1 matches none of the 0, 1 and 2 checks
        // below.
        long m = value == null ? -1 : (Long) value;

        // The fragment's onCreateView sets staffStatusActive and onPause clears it, so a reply
        // that arrives after the screen was left neither adds a row nor counts toward loadedCount.
        if ( AppState.staffStatusActive && fragment.getContext()!=null) {

            // Row layout: a horizontal strip with a wrap-width box for the id on the left and a
            // full-width box for the name on the right; padding values are in pixels.
            final LinearLayout linearLayout = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(4, 4, 4, 0);

            final LinearLayout ll = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(ll_params);
            ll.setOrientation(LinearLayout.VERTICAL);
            // Default background; it stays for any status other than 0, 1 or 2, including the -1
            // of a missing entry.
            ll.setBackgroundResource(R.color.studentnamecolor1);
            ll.setPadding(4, 4, 4, 4);

            final TextView id = new TextView(fragment.getContext());
            LinearLayout.LayoutParams txt_para_id = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            id.setLayoutParams(txt_para_id);
            id.setText(adminid);
            id.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));

            final LinearLayout ll2 = new LinearLayout(fragment.getContext());
            LinearLayout.LayoutParams ll_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll2.setLayoutParams(ll_params2);
            ll2.setOrientation(LinearLayout.VERTICAL);
            ll2.setBackgroundResource(R.color.studentnamecolor1);
            ll2.setPadding(4, 4, 4, 4);

            final TextView nameText = new TextView(fragment.getContext());

            LinearLayout.LayoutParams txt_para_name = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameText.setLayoutParams(txt_para_name);

            nameText.setText(AppUtils.toTitleCase(tname));
            nameText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.white));

            // status 0 and 1 are shown red, status 2 green
            if (m == 0) {
                ll.setBackgroundResource(R.color.statusred);
            }
            if(m ==1) {
                ll.setBackgroundResource(R.color.statusred);
            }
            if(m ==2) {
                ll.setBackgroundResource(R.color.statusgreen);
            }
            // The order of the add calls sets position: the id box goes first, so it sits left of
            // the name box.
            ll.addView(id);
            ll2.addView(nameText);
            linearLayout.addView(ll);
            linearLayout.addView(ll2);
            fragment.motherLayout.addView(linearLayout);

            // A row is counted only after it has been drawn, so the check below is met once every
            // one of the staffCount reads has put a row on screen.
            fragment.loadedCount = fragment.loadedCount +1;


            // every staff member has been shown
            if(fragment.loadedCount == fragment.staffCount) {
                if(fragment.getContext() != null) {
                    AppUtils.hideProgress(fragment.progressBar, Objects.requireNonNull(fragment.getActivity()));
                }




            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
