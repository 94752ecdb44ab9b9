/*
 * Shows one student's attendance summary, for the month and year selected in AppState, as a small
 * table: a header row of month, present, absent and percentage, then at most one data row. The
 * student is identified by the class, section and roll saved in shared preferences at
 * registration. The Firebase path r_student/<class>/<section>/s_<class>_<section>_<roll> is
 * rebuilt from them and the summary node is read once. If any of its three counts is missing, only
 * the header remains. A progress indicator covers the load and is hidden when the callback
 * finishes or fails.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Table rows are built in code and appended to motherLayout, the container found in the layout.
 */
public class Parent_Student_Attendance_Activity extends AppCompatActivity {
    Button backButton;
    ProgressBar progressBar;
    LinearLayout motherLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__student__attendance_);
        motherLayout = (LinearLayout)findViewById(R.id.monther_layout);
        backButton = (Button)findViewById(R.id.btn_back);
        progressBar =  (ProgressBar)findViewById(R.id.progressBar);
        // Progress shows from here until the Firebase callback finishes.
        AppUtils.showProgress(progressBar, this);
        /////////////////////////////////////////////////////////////////
        // COLOR CHANGE FOR THE ACTION BAR AND NOTIFICATION BAR
        ////////////////////////////////////////////////////////////////
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));
        Window window = this.getWindow();
        // Clearing translucency and enabling system bar backgrounds is needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorNotificationBar));
        getSupportActionBar().hide();
        // set title
        if(AppState.userRole.equals("r_admin"))
        {
            setTitle(getString(R.string.Attendance));
        }
        if(AppState.userRole.equals("r_parent"))
        {
            setTitle(getString(R.string.Attendance));
        }
        // SETTING THE LINEAR LAYOUT
        /////////////////////////////////////////////////////////////////
        LinearLayout mainLAyout = new LinearLayout(this);
        LinearLayout.LayoutParams linearParam =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParam.setMargins(0,0,0,5);
        mainLAyout.setLayoutParams(linearParam);
        mainLAyout.setOrientation(LinearLayout.HORIZONTAL);
        mainLAyout.setBackgroundResource(R.color.white);
        ///////////////////////////////////////////////////////////////////
        // LAYOUT FOR MONTH NUMBER
        ///////////////////////////////////////////////////////////////////
        LinearLayout sl_1 = new LinearLayout(this);
        // Each column has weight 1, so the four cells share the row width equally. The data row
        // below uses identical params, so its cells line up under these headings.
        LinearLayout.LayoutParams slp_1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        sl_1.setLayoutParams(slp_1);
        sl_1.setBackgroundResource(R.color.white);
        // PERSENT DAY
        LinearLayout sl_2 = new LinearLayout(this);
        LinearLayout.LayoutParams slp_2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        sl_2.setLayoutParams(slp_2);
        sl_2.setBackgroundResource(R.color.white);
        // ABESNT DAY
        LinearLayout sl_3 = new LinearLayout(this);
        LinearLayout.LayoutParams slp_3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        sl_3.setLayoutParams(slp_3);
        sl_3.setBackgroundResource(R.color.white);
        LinearLayout sl_4 = new LinearLayout(this);
        LinearLayout.LayoutParams slp_4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        sl_4.setLayoutParams(slp_4);
        sl_4.setBackgroundResource(R.color.white);
        TextView tv1 = new TextView(this);
        TextView tv2= new TextView(this);
        TextView tv3= new TextView(this);
        TextView tv4 = new TextView(this);
        tv1.setText(getString(R.string.month));
        tv2.setText(getString(R.string.persent));
        tv3.setText(getString(R.string.absent));
        tv4.setText(getString(R.string.percentage));
        sl_1.addView(tv1);
        sl_2.addView(tv2);
        sl_3.addView(tv3);
        sl_4.addView(tv4);
        mainLAyout.addView(sl_1);
        mainLAyout.addView(sl_2);
        mainLAyout.addView(sl_3);
        mainLAyout.addView(sl_4);
        // The header is added before the read starts, so it shows even when no data arrives.
        motherLayout.addView(mainLAyout);

        ////////////////////////////////////////////////////////
        // CODE TO LOAD THE DATA
        ///////////////////////////////////////////////////

        SharedPreferences preferences = getSharedPreferences(Parent_authentication.preferencesName, MODE_PRIVATE);
        // These keys are written by the PIN registration screen on a successful match; an empty
        // string is used when a key is absent.
        String studentClass = preferences.getString("studentclass", "");
        String studentSection = preferences.getString("studentsection", "");
        String studentRoll = preferences.getString("studentroll","");
        // Same shape as the StudentID split at registration, but always with the prefix s_. Class
        // "5", section "A" and roll "12" give s_5_A_12.
        String childId = "s_"+studentClass+"_"+studentSection+"_"+studentRoll;
        DatabaseReference databaseReference =
                FirebaseDatabase.getInstance(AppState.databaseUrl).getReference();
        databaseReference.child(AppState.databaseRootName).child("r_student")
                .child(studentClass).child(studentSection).child(childId)
                .child("attendance monthly summery").child(AppState.attendanceMonth+String.valueOf(AppState.attendanceYear))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The key of the node read is the month-and-year key itself, used as the
                        // row's label.
                        String monthName = dataSnapshot.getRef().getKey();
                        // The summary's writers store absent, present and "school close"; "days"
                        // is written by none, so it is not read.
                        if (!dataSnapshot.child("absent").exists() || !dataSnapshot.child("present").exists()
                                || !dataSnapshot.child("school close").exists()) {
                            AppUtils.hideProgress(progressBar, Parent_Student_Attendance_Activity.this);
                            return;
                        }
                        // Firebase returns whole numbers as Long, which these casts rely on.
                        long absentDay = (long)dataSnapshot.child("absent").getValue();
                        long persentDay = (long)dataSnapshot.child("present").getValue();
                        long schoolClose = (long)dataSnapshot.child("school close").getValue();

                        // Views are built only while the activity still has a base context.
                        if(getBaseContext() != null) {
                            LinearLayout sl1 = new LinearLayout(Parent_Student_Attendance_Activity.this);
                            LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            linearParam1.setMargins(0, 0, 0, 5);
                            sl1.setLayoutParams(linearParam1);
                            sl1.setOrientation(LinearLayout.HORIZONTAL);
                            sl1.setBackgroundResource(R.color.white);
                            ///////////////////////////////////////////////////////////////////
                            // LAYOUT FOR MONTH NUMBER
                            ///////////////////////////////////////////////////////////////////
                            LinearLayout sl_11 = new LinearLayout(Parent_Student_Attendance_Activity.this);
                            LinearLayout.LayoutParams slp_11 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                            sl_11.setLayoutParams(slp_11);
                            sl_11.setBackgroundResource(R.color.white);
                            // PERSENT DAY
                            LinearLayout sl_22 = new LinearLayout(Parent_Student_Attendance_Activity.this);
                            LinearLayout.LayoutParams slp_22 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                            sl_22.setLayoutParams(slp_22);
                            sl_22.setBackgroundResource(R.color.white);
                            // ABESNT DAY
                            LinearLayout sl_33 = new LinearLayout(Parent_Student_Attendance_Activity.this);
                            LinearLayout.LayoutParams slp_33 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                            sl_33.setLayoutParams(slp_33);
                            sl_33.setBackgroundResource(R.color.white);
                            LinearLayout sl_44 = new LinearLayout(Parent_Student_Attendance_Activity.this);
                            LinearLayout.LayoutParams slp_44 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                            sl_44.setLayoutParams(slp_44);
                            sl_44.setBackgroundResource(R.color.white);
                            TextView tv11 = new TextView(Parent_Student_Attendance_Activity.this);
                            TextView tv22 = new TextView(Parent_Student_Attendance_Activity.this);
                            TextView tv33 = new TextView(Parent_Student_Attendance_Activity.this);
                            TextView tv44 = new TextView(Parent_Student_Attendance_Activity.this);
                            // The month key is title-cased through AppUtils before display.
                            tv11.setText(AppUtils.toTitleCase(monthName));
                            tv22.setText(String.valueOf(persentDay));
                            tv33.setText(String.valueOf(absentDay));
                            // no absences with some present days counts as full attendance
                            double percentage = 100d;
                            if (absentDay == 0 && persentDay == 0) {
                                percentage = 0d;
                            } else if (absentDay != 0) {
                                if (persentDay == 0) {
                                    percentage = 0d;
                                } else {
                                    long divideTemp = persentDay + absentDay;
                                    // Converted to double before dividing, so the ratio is not
                                    // truncated by long division, which would turn 18/20 into 0.
                                    percentage = (double) persentDay;
                                    percentage = 100d * (percentage / divideTemp);
                                }
                            }
                            // Two decimals in the default locale, so some locales show a comma
                            // instead of a point.
                            tv44.setText(String.format("%.2f", percentage));
                            sl_11.addView(tv11);
                            sl_22.addView(tv22);
                            sl_33.addView(tv33);
                            sl_44.addView(tv44);
                            sl1.addView(sl_11);
                            sl1.addView(sl_22);
                            sl1.addView(sl_33);
                            sl1.addView(sl_44);
                            // Appended below the header, giving one data row per load.
                            motherLayout.addView(sl1);

                            if(getBaseContext() != null)
                            {
                                AppUtils.hideProgress(progressBar, Parent_Student_Attendance_Activity.this);
                            }
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On failure the header stays and the database message is shown.
                        AppUtils.hideProgress(progressBar, Parent_Student_Attendance_Activity.this);
                        Toast.makeText(Parent_Student_Attendance_Activity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });



        // Back simply closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
