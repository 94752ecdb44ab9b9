package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen preview of the bitmap held in AppState.previewBitmap. The back button decides which
 * screen to return to.
 */
public class ImageActivity extends AppCompatActivity {

    ImageView previewImage;
    Button backButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ActionBar actionBar = getSupportActionBar();
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));//change Color of Action Bar
                Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));

        previewImage=(ImageView)findViewById(R.id.imageView12);
        backButton=(Button)findViewById(R.id.BTN_BACK);
        // AppState.previewBitmap must be set before this activity starts. It is read only once,
        // here.
        previewImage.setImageBitmap(AppState.previewBitmap);
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(previewImage);
        photoViewAttacher.update();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=null;
                // A previewSource of 2 returns to ImageViewActivity, and any other value returns to
                // PhotoIntentActivity. previewSource is then reset to 0 for the next preview.
                if(AppState.previewSource==2){
                    intent=new Intent(ImageActivity.this,ImageViewActivity.class);
                  }
                else{
                    intent=new Intent(ImageActivity.this,PhotoIntentActivity.class);
                }
                AppState.previewSource=0;
                ImageActivity.this.finish();
                startActivity(intent);
            }
        });
    }
}
