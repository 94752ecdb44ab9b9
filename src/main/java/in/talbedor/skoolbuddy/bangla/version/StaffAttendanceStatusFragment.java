/*
 * Screen that shows each staff member's attendance status for today. onCreateView inflates the
 * layout, sets AppState.staffStatusActive, stores today's day, month and year in d, m and y, shows
 * them as the heading and starts the staff_list read. StaffListListener, TeacherNameListener and
 * AttendanceListener then fill motherLayout and the two counters. onPause hides the progress bar,
 * clears the flag so late replies draw nothing, and restores the user title.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

import java.util.Calendar;
import java.util.Objects;

public final class StaffAttendanceStatusFragment extends Fragment {
    LinearLayout motherLayout;
    TextView headingDate;
    ProgressBar progressBar;

    /**
     * Today's date as day, month 1 to 12 and year; TeacherNameListener builds the attendance key
     * from them.
     */
    int y , m , d ;

    /**
     * staffCount is set from the staff list size and loadedCount grows by one per drawn row; when
     * they are equal the progress bar is hidden.
     */
    long loadedCount=0, staffCount=0;

    public StaffAttendanceStatusFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_admin__staff__attendance__status, container, false);


        headingDate=rootView.findViewById(R.id.heading_current_date);

        motherLayout= rootView.findViewById(R.id.motherLayout4);

        progressBar=rootView.findViewById(R.id.progressBar);

        AppState.staffStatusActive = true;
        AppUtils.showNoticeTitle(getActivity(), getString(R.string.Staff_Attendance_Status), getContext());
        Calendar calendar = Calendar.getInstance();
        d = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so 1 is added: March gives 2 + 1 = 3.
        m = calendar.get(Calendar.MONTH) + 1;
        y = calendar.get(Calendar.YEAR);

        if (getContext() != null) {
            headingDate.setText((d) + "/" + (m) + "/" + y);


        }


        FirebaseDatabase.
                getInstance(AppState.databaseUrl)
                .getReference()
                .child(AppState.databaseRootName)
                .child("staff_list")
                .orderByKey()
                .addListenerForSingleValueEvent(new StaffListListener(this));



        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress(progressBar, Objects.requireNonNull(getActivity()));
        AppState.staffStatusActive = false;
        AppUtils.showUserTitle(Objects.requireNonNull(getActivity()));
    }

}
