/*
 * Shows up to six pictures for one message. It reads picture names from a local JSON file chosen
 * through AppState, downloads each from Firebase Storage under the photos folder of
 * AppState.databaseRootName, saves a copy under skool_buddy on external storage, and puts a
 * downsampled bitmap into the matching preview slot. onCreate binds the views, shows the progress
 * bar and calls loadPhotoNames, which fills photoNames and then calls downloadPhotos. Each
 * download, whether it succeeds or fails, bumps loadedCount, and the bar is hidden once that
 * equals totalCount. Tapping a filled preview hands its bitmap to ImageActivity through AppState.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.JsonReader;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import in.talbedor.skoolbuddy.bangla.version.classes.AppUtils;

public class ImageViewActivity extends AppCompatActivity {
    /**
     * Overwritten in onCreate from the NodeNumber intent extra. Being static, it is shared by
     * every instance and holds null when the extra is absent.
     */
    static String nodeNumber = "";

    /**
     * The six delete icons are hidden in onCreate. Preview slot n shows the n-th name in
     * photoNames.
     */
    ImageView deleteImage1, deleteImage2, deleteImage3, deleteImage4, deleteImage5, deleteImage6, previewImage1, previewImage2, previewImage3, previewImage4, previewImage5, previewImage6;
    ProgressBar progressBar;

    /**
     * totalCount counts downloads started and loadedCount counts downloads settled, whether they
     * succeeded or failed; the progress bar hides when the two are equal.
     */
    int totalCount = 0;
    int loadedCount = 0;
    int currentIndex = 0;

    /**
     * Filled in JSON document order, so the first pic key found goes to slot 1 whatever its digit:
     * with pic3 written before pic1 in the file, pic3's picture shows in previewImage1.
     */
    ArrayList<String> photoNames = new ArrayList<>();


    /**
     * Picks the JSON file by AppState.presentCount. With 1, messageFile is a full path; with 2, it
     * is resolved under external storage inside the messageFolder folder. Any other value leaves
     * file null. Starts the downloads once the names are read.
     */
    private void loadPhotoNames() throws IOException {

        File file = null;

        if (AppState.presentCount == 1) {
            file = new File(AppState.messageFile);
        }

        if (AppState.presentCount == 2) {
            file = new File(Environment.getExternalStorageDirectory() + "/" + AppState.messageFolder + "/" + AppState.messageFile);
        }

        FileInputStream fileInputStream = null;
        String nodeNumber = AppState.messageCategory + " " + AppState.messageFile;

        assert file != null;

        fileInputStream = new FileInputStream(file);

        JsonReader jsonReader = new JsonReader(new InputStreamReader(fileInputStream, "UTF-8"));
        try {
        // Cleared first so that a second call replaces the list instead of appending to it.
        photoNames.clear();

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();

            // The attachment count is read and dropped; the number of pic keys present decides how
            // many downloads start.
            if (name.equals("no_of_attachment")) {
                jsonReader.nextLong();

            } else if (name.equals("pic1") || name.equals("pic2") || name.equals("pic3") || name.equals("pic4") || name.equals("pic5") || name.equals("pic6")) {

                String value = jsonReader.nextString();
                photoNames.add(value);

            } else {
                // skipValue steps over a whole value, nested objects and arrays included, so an
                // unknown key leaves the reader at the next name.
                jsonReader.skipValue();
            }
        }

        jsonReader.endObject();
        } finally {
            // Closing the JsonReader also closes the InputStreamReader and the file stream under
            // it.
            jsonReader.close();
        }
        // Reached only after parsing succeeds; any IOException above propagates to onCreate, and
        // no download starts.
        downloadPhotos();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling such as /sdcard/skool_buddy2/x.jpg from matching the base
     * /sdcard/skool_buddy/, and a name like ../x.jpg resolves outside the folder and returns
     * false.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void downloadPhotos() {

        // Download the pictures.
        for (String s : photoNames) {

            // count is fixed per iteration, so each listener knows its slot; the third name gets
            // count 3. Listeners added without an executor run on the main thread after this loop
            // ends, so totalCount already holds the full total when the first comparison runs.
            // With an empty list no listener exists, and nothing here hides the progress bar.
            final int count = totalCount + 1;
            totalCount = count;

            final String fileName = s;
            StorageReference fileReference = FirebaseStorage.getInstance().getReference().child(AppState.databaseRootName).child("photos").child(s);

            // Download without a size limit.
            fileReference.getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {

                    // Store the pictures.
                    File downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/skool_buddy");

                    if (!downloadDirectory.exists()) {
                        // mkdir creates only the last folder level. If the folder is still
                        // missing, opening the output stream throws and the catch below only logs
                        // it, so the preview is still built from the bytes.
                        downloadDirectory.mkdir();
                    }

                    String filePath = Environment.getExternalStorageDirectory() + "/skool_buddy/" + fileName;

                    try {

                        File outputFile = new File(filePath);

                        // A name that resolves outside the folder is not saved, but it still falls
                        // through to the preview code below.
                        if (isInsideDirectory(downloadDirectory, outputFile)) {
                            // An existing file with the same name is overwritten.
                            FileOutputStream outputStream = new FileOutputStream(outputFile);
                            try {
                                outputStream.write(bytes);
                            } finally {
                                outputStream.close();
                            }

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 4;
                            Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/skool_buddy/" + fileName, options);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Show the images. A picture over 1000 px on its longer side is decoded
                    // sampled down (4000x3000 becomes 1000x750); a smaller one at full size.
                    BitmapFactory.Options previewOptions = new BitmapFactory.Options();
                    previewOptions.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
                    // allocates no pixels.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, previewOptions);
                    // Uses integer division: 1800x1200 gives 1800/1000 = 1, so the picture decodes
                    // at full size, and 2500x1400 gives 2. If the bytes are not an image, the
                    // bounds stay negative and max keeps the sample size at 1.
                    previewOptions.inSampleSize = Math.max(1, Math.max(previewOptions.outWidth, previewOptions.outHeight) / 1000);
                    previewOptions.inJustDecodeBounds = false;
                    // Returns null for data that cannot be decoded, which leaves that preview
                    // without a bitmap.
                    Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, previewOptions);

                    // A count above 6 matches no case, so that picture is saved but not shown.
                    switch (count) {
                        case 1:
                            previewImage1.setImageBitmap(image);
                            break;

                        case 2:
                            previewImage2.setImageBitmap(image);
                            break;

                        case 3:

                            previewImage3.setImageBitmap(image);
                            break;

                        case 4:

                            previewImage4.setImageBitmap(image);
                            break;

                        case 5:

                            previewImage5.setImageBitmap(image);
                            break;

                        case 6:

                            previewImage6.setImageBitmap(image);
                            break;
                    }

                    loadedCount++;

                    if (totalCount == loadedCount) {
                        AppUtils.hideProgress(progressBar, ImageViewActivity.this);
                    }
                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            // A failed download also counts as settled, so the progress bar still
                            // hides once every request has ended; that slot stays empty.
                            loadedCount++;
                            if (totalCount == loadedCount) {
                                AppUtils.hideProgress(progressBar, ImageViewActivity.this);
                            }
                        }
                    });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        // Change the action bar color.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The translucent flag is cleared and system bar backgrounds are enabled first; without
        // them the status bar colour set here is not drawn.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorNotificationBar));

        nodeNumber = getIntent().getStringExtra("NodeNumber");

        deleteImage1 = findViewById(R.id.delete1);
        deleteImage2 = findViewById(R.id.delete2);
        deleteImage3 = findViewById(R.id.delete3);
        deleteImage4 = findViewById(R.id.delete4);
        deleteImage5 = findViewById(R.id.delete5);
        deleteImage6 = findViewById(R.id.delete6);

        previewImage1 = findViewById(R.id.image1);
        previewImage2 = findViewById(R.id.image2);
        previewImage3 = findViewById(R.id.image3);
        previewImage4 = findViewById(R.id.image4);
        previewImage5 = findViewById(R.id.image5);
        previewImage6 = findViewById(R.id.image6);

        // Show the progress bar.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden again only by the download listeners once every download has settled.
        AppUtils.showProgress(progressBar, ImageViewActivity.this);

        currentIndex = 0;

        // Hide the delete options to the user.
        deleteImage1.setVisibility(View.GONE);
        deleteImage2.setVisibility(View.GONE);
        deleteImage3.setVisibility(View.GONE);
        deleteImage4.setVisibility(View.GONE);
        deleteImage5.setVisibility(View.GONE);
        deleteImage6.setVisibility(View.GONE);

        try {
            // The downloads finish asynchronously, so previews fill in after onCreate returns. If
            // the file cannot be read, the error is only logged and the progress bar stays shown.
            loadPhotoNames();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each preview opens ImageActivity only when it holds a drawable whose bitmap, if it is a
        // BitmapDrawable, is non-null. Otherwise a tap does nothing. The bitmap is handed over
        // through AppState.previewBitmap, not the Intent.
        previewImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A slot whose download failed or has not finished yet has no drawable here, so a
                // tap on it does nothing.
                Drawable drawable = previewImage1.getDrawable();

                boolean flag = false;
                if (drawable != null) {
                    flag = true;

                    if (drawable instanceof BitmapDrawable) {
                        flag = ((BitmapDrawable) drawable).getBitmap() != null;
                    }
                }

                if (flag) {

                    // Only the reference is stored, and a later tap on another slot replaces it.
                    AppState.previewBitmap = ((BitmapDrawable) previewImage1.getDrawable()).getBitmap();
                    AppState.previewSource = 2;
                    Intent intent = new Intent(ImageViewActivity.this, ImageActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same check and handover as previewImage1, applied to slot 2.
        previewImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = previewImage2.getDrawable();

                boolean flag = false;
                if (drawable != null) {
                    flag = true;

                    if (drawable instanceof BitmapDrawable) {
                        flag = ((BitmapDrawable) drawable).getBitmap() != null;
                    }
                }

                if (flag) {

                    AppState.previewBitmap = ((BitmapDrawable) previewImage2.getDrawable()).getBitmap();
                    AppState.previewSource = 2;
                    Intent intent = new Intent(ImageViewActivity.this, ImageActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same check and handover, applied to slot 3.
        previewImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = previewImage3.getDrawable();

                boolean flag = false;
                if (drawable != null) {
                    flag = true;

                    if (drawable instanceof BitmapDrawable) {
                        flag = ((BitmapDrawable) drawable).getBitmap() != null;
                    }
                }

                if (flag) {

                    AppState.previewBitmap = ((BitmapDrawable) previewImage3.getDrawable()).getBitmap();
                    AppState.previewSource = 2;
                    Intent intent = new Intent(ImageViewActivity.this, ImageActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same check and handover, applied to slot 4.
        previewImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = previewImage4.getDrawable();

                boolean flag = false;
                if (drawable != null) {
                    flag = true;

                    if (drawable instanceof BitmapDrawable) {
                        flag = ((BitmapDrawable) drawable).getBitmap() != null;
                    }
                }

                if (flag) {

                    AppState.previewBitmap = ((BitmapDrawable) previewImage4.getDrawable()).getBitmap();
                    AppState.previewSource = 2;
                    Intent intent = new Intent(ImageViewActivity.this, ImageActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same check and handover, applied to slot 5.
        previewImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = previewImage5.getDrawable();

                boolean flag = false;
                if (drawable != null) {
                    flag = true;

                    if (drawable instanceof BitmapDrawable) {
                        flag = ((BitmapDrawable) drawable).getBitmap() != null;
                    }
                }

                if (flag) {

                    AppState.previewBitmap = ((BitmapDrawable) previewImage5.getDrawable()).getBitmap();
                    AppState.previewSource = 2;
                    Intent intent = new Intent(ImageViewActivity.this, ImageActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same check and handover, applied to slot 6.
        previewImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = previewImage6.getDrawable();

                boolean flag = false;
                if (drawable != null) {
                    flag = true;

                    if (drawable instanceof BitmapDrawable) {
                        flag = ((BitmapDrawable) drawable).getBitmap() != null;
                    }
                }

                if (flag) {

                    AppState.previewBitmap = ((BitmapDrawable) previewImage6.getDrawable()).getBitmap();
                    AppState.previewSource = 2;
                    Intent intent = new Intent(ImageViewActivity.this, ImageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
