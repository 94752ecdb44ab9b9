/*
 * Shows the notice cards of one selected student. onCreateView takes the current class, section
 * and student key from AppState and starts ClassTestNoticeListener, which draws its cards and then
 * chains ExamNoticeListener. Both listeners build into motherLayout and write noticeType.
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

public final class UploadAnswerSheetDisplayMessageFragment extends Fragment {
    LinearLayout motherLayout;
    ProgressBar progressBar;

    String className = "", section = "", selectedStudent = "";
    /**
     * 0 until a notice listener draws a card, then 1 for class-test or 2 for exam, holding the
     * kind of the last card drawn.
     */
    int noticeType = 0;

    public UploadAnswerSheetDisplayMessageFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_upload_answer_sheet__teacher_d1__display_message, container, false);

        progressBar = inflatedView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        motherLayout = inflatedView.findViewById(R.id.motherLayout);


        // Each loop keeps only the last element, and an empty list leaves the field at "".
        // Example: a sectionList of ["A", "B"] gives section "B".
        for (String clName : AppState.classList) {
            className = clName;
        }
        for (String sec : AppState.sectionList) {
            section = sec;
        }
        for (String snum : AppState.selectedStudentKeys) {
            selectedStudent = snum;
        }


        // Path: root, "r_student", class, section, student key, "classtest notice".
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("r_student").child(className).child(section).child(selectedStudent).child("classtest notice").addListenerForSingleValueEvent(new ClassTestNoticeListener(this));

        return inflatedView;

    }

}
