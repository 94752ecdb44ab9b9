/*
 * Shows the school's contact number and dials it. On creation the activity colours the action and
 * status bars, shows a progress bar and starts a one-time Firebase read of
 * school_contact_no/phone1. The result replaces the text of callNumber and hides the progress bar,
 * while a failure hides it and shows the error. The call button builds an ACTION_CALL intent from
 * callNumber's text at the moment it is tapped, so it dials whatever the read has put there, or
 * the layout's initial text if the read has not finished.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talbedor.skoolbuddy.bangla.version.AppState;
import in.talbedor.skoolbuddy.bangla.version.R;

public class SchoolEmergencyCall extends AppCompatActivity {

    Button callButton;
    ProgressBar progressBar;
    TextView callNumber;
    String phoneNumber="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_emergency_call);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));
        Window windw = getWindow();
        // The translucent flag is cleared and the system-bar background flag added so that the
        // colour set on the next line is drawn behind the status bar.
        windw.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        windw.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        windw.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));
        setTitle(getString(R.string.school_emergency_call));

        callButton = (Button) findViewById(R.id.call_btn);
        callNumber = (TextView) findViewById(R.id.call_number);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        // Hidden by either database callback once the number read finishes or fails.
        AppUtils.showProgress(progressBar,this);

        if (getBaseContext()!=null){
            // Read here, before the database reply arrives, so it holds the layout's starting
            // text.
            phoneNumber=callNumber.getText().toString().trim();
        }

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is taken from the view when tapped, so it matches the database value
                // only after the read has filled it in.
                callIntent.setData(Uri.parse("tel:" + callNumber.getText().toString()));
                // Without CALL_PHONE the permission is requested with request code 1 and this tap
                // returns without dialling; ACTION_CALL dials directly, so it needs that
                // permission.
                if (ActivityCompat.checkSelfPermission(SchoolEmergencyCall.this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SchoolEmergencyCall.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                startActivity(callIntent);

            }
        });

        /*
         * Reading school contact no. from firebase
         * */
        DatabaseReference get_collect_contact_no = FirebaseDatabase.getInstance(AppState.databaseUrl).getReference().child(AppState.databaseRootName).child("school_contact_no");
        get_collect_contact_no.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing phone1 child gives null, which TextView.setText shows as empty text.
                String phone = (String) dataSnapshot.child("phone1").getValue();
                if(getBaseContext()!=null){
                    callNumber.setText(phone);
                }
                // The progress bar is hidden whether or not a number was found.
                AppUtils.hideProgress(progressBar,SchoolEmergencyCall.this);
                }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                AppUtils.hideProgress(progressBar,SchoolEmergencyCall.this);
                Toast.makeText(SchoolEmergencyCall.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });



    }
}
