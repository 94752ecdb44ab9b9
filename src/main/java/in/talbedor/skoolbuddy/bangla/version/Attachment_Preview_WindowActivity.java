package in.talbedor.skoolbuddy.bangla.version;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Attachment window of SendMessageFragment. Each camera photo is written to
 * <external storage>/skook_buddy/<name>, the file sendMessage uploads; its name is appended to
 * AppState.attachmentNames and the count kept in AppState.attachmentCount. At most six photos.
 */
public class Attachment_Preview_WindowActivity extends AppCompatActivity {

    Button cameraButton, okButton;
    TextView countText;
    /**
     * Name of the photo the camera is writing; it is recorded only when the camera returns OK.
     */
    String pendingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingName = savedInstanceState.getString("pendingName");
        }
        setContentView(R.layout.activity_attachment__preview__window);
        cameraButton = findViewById(R.id.btnIntend);
        okButton = findViewById(R.id.BTN_OK);
        countText = findViewById(R.id.attachment_count);
        showCount();

        // Same camera-intent form as PhotoIntentActivity: the camera writes the full photo to the
        // EXTRA_OUTPUT file.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(Attachment_Preview_WindowActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(Attachment_Preview_WindowActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Attachment_Preview_WindowActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
                File folder = new File(Environment.getExternalStorageDirectory(), "skook_buddy");
                folder.mkdirs();
                pendingName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, pendingName)));
                startActivityForResult(intent, 1);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingName", pendingName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && pendingName != null) {
            AppState.attachmentNames.add(pendingName);
            AppState.attachmentCount = AppState.attachmentNames.size();
            pendingName = null;
            showCount();
        }
    }

    /**
     * Shows the photo count and disables the camera once six photos are attached.
     */
    private void showCount() {
        countText.setText(getString(R.string.attachments) + AppState.attachmentCount);
        cameraButton.setEnabled(AppState.attachmentNames.size() < 6);
    }
}
