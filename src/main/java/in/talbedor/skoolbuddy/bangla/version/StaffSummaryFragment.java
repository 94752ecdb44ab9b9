/*
 * Entry point of the summary screen: onCreateView inflates the layout, keeps summaryLayout and
 * progressBar for the listeners, and starts the staff_list read that SummaryStaffListListener,
 * SummaryTeacherNameListener and SummaryValuesListener carry on. Unlike the attendance screen
 * there is no active flag, so a row is added whenever the fragment still has a context.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Shows each staff member's totals for the month picked in StudentSummaryDateRangeFragment, one row per member,
 * through the same three-step listener chain as the attendance screen.
 */
public final class StaffSummaryFragment extends Fragment {
    LinearLayout summaryLayout;
    ProgressBar progressBar;

    /**
     * staffCount comes from the staff list size and loadedCount rises by one per row; when they
     * are equal the progress bar is hidden.
     */
    long staffCount =0, loadedCount =0;

    public StaffSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_admin__staff__summery, container, false);

        summaryLayout  = rootView.findViewById(R.id.mainlayout);
        progressBar= rootView.findViewById(R.id.progressBar);

        FirebaseDatabase.
                getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("staff_list")
                .orderByKey()
                .addListenerForSingleValueEvent(new SummaryStaffListListener(this));


        return rootView;
    }
}
