/*
 * Shows the student last added to the AppState selection lists, with their class, section and
 * roll, then reads that student's node once from the school's database to fill in the name and
 * both guardian numbers. onCreate works out studentClass, studentSection and studentKey first,
 * because the database path is built from them. The two click listeners read phone1 and phone2
 * only when tapped, so they dial whatever the read has stored there by then. Both taps go through
 * callNumber, which checks the call permission before each call.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

/**
 * Shows the student picked in EmergencyCallStudentFragment with the two guardian numbers of the
 * student node. Tapping a number calls it.
 */
public class EmergencyCall_d1_ConnectCall extends AppCompatActivity {

    TextView studentNameView;
    TextView studentDetailsView;
    TextView phone1View;
    TextView phone2View;
    ProgressBar progressBar;
    /**
     * Each of these starts empty and stays empty when its AppState list is empty; an empty
     * studentKey gives an empty roll.
     */
    String studentClass = "";
    String studentSection = "";
    String studentKey = "";
    /**
     * Replaced by the snapshot's phone1 and phone2 values; a child missing from the node leaves
     * null here, which the label shows as "null".
     */
    String phone1 = "";
    String phone2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_call_d1__connect_call);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));
        Window window = getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));
        setTitle(AppUtils.toTitleCase(getString(R.string.emergency_call)));

        studentNameView = (TextView) findViewById(R.id.call_student_name);
        studentDetailsView = (TextView) findViewById(R.id.call_student_details);
        phone1View = (TextView) findViewById(R.id.call_phone1);
        phone2View = (TextView) findViewById(R.id.call_phone2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The chosen student is the last entry of each list, the same rule the chooser uses.
        // Its key has the form s_<class>_<section>_<roll>.
        for (String classDetail : AppState.classList) {
            studentClass = classDetail;
        }
        for (String sectionDetail : AppState.sectionList) {
            studentSection = sectionDetail;
        }
        for (String key : AppState.selectedStudentKeys) {
            studentKey = key;
        }
        // The roll is the text after the last underscore: for "s_5_a_12", lastIndexOf gives 5, so
        // substring(6) yields "12". A key with no underscore gives -1 + 1 = 0 and so the whole
        // key.
        String roll = studentKey.substring(studentKey.lastIndexOf('_') + 1);
        studentDetailsView.setText(getString(R.string.class1) + studentClass + " " + getString(R.string.section1)
                + AppUtils.toTitleCase(studentSection) + " " + getString(R.string.roll1) + roll);

        phone1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNumber(phone1);
            }
        });
        phone2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNumber(phone2);
            }
        });

        // The spinner is hidden in both callbacks, so it clears whether the read succeeds or
        // fails.
        AppUtils.showProgress(progressBar, this);
        FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName)
                .child("r_student").child(studentClass).child(studentSection).child(studentKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String name = (String) dataSnapshot.child("name").getValue();
                phone1 = (String) dataSnapshot.child("phone1").getValue();
                phone2 = (String) dataSnapshot.child("phone2").getValue();
                studentNameView.setText(AppUtils.toTitleCase(name));
                phone1View.setText(getString(R.string.guardian_phone1) + phone1);
                phone2View.setText(getString(R.string.guardian_phone2) + phone2);
                AppUtils.hideProgress(progressBar, EmergencyCall_d1_ConnectCall.this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the labels keep their layout text and phone1 and phone2 stay empty,
                // so a tap passes an empty number to callNumber.
                AppUtils.hideProgress(progressBar, EmergencyCall_d1_ConnectCall.this);
                Toast.makeText(EmergencyCall_d1_ConnectCall.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts one call to the number. Without the call permission it asks for it instead, and the
     * number can be tapped again once it is granted.
     */
    void callNumber(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The number is appended to the tel: scheme as it is. ACTION_CALL places the call directly
        // instead of opening the dialer, which is why CALL_PHONE is needed.
        callIntent.setData(Uri.parse("tel:" + number));
        // The check runs before every call because the permission can be revoked at any time;
        // starting ACTION_CALL without it throws a SecurityException.
        if (ActivityCompat.checkSelfPermission(EmergencyCall_d1_ConnectCall.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(EmergencyCall_d1_ConnectCall.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        startActivity(callIntent);
    }
}
