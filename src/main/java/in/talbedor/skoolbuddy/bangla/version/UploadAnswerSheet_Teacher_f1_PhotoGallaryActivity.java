/*
 * Collects up to six answer-sheet photos, taken with the camera app or returned by an image
 * picker, and shows them in six thumbnail slots with a larger preview above. The selections live
 * in the static lists AppState.selectedBitmaps, attachmentNames and selectedPhotoUris, so they
 * outlive this Activity instance, and onCreate rebuilds the slots from them. capturePhoto launches
 * the camera, onActivityResult decodes what comes back and hands it to addPhoto, which appends to
 * the bitmap list and fills the slot named by nextSlot. The delete icons remove entries by index
 * and call updateThumbnails to redraw every slot from the list. The OK button stores the number of
 * attachment names in AppState.attachmentCount and closes the screen.
 */
package in.talbedor.skoolbuddy.bangla.version;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import in.talbedor.skoolbuddy.bangla.version.classes.DcimPathResolver;
import in.talbedor.skoolbuddy.bangla.version.classes.PathResolver;
import in.talbedor.skoolbuddy.bangla.version.classes.PicturesPathResolver;

public class UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity extends AppCompatActivity
{

    /**
     * Large preview view. Its laid-out size sets the downsampling for the request code 1 result,
     * and a zero width or height, as before layout, leaves the scale at 1.
     */
    private ImageView previewImage;
    /**
     * After any camera result branch, at most one of previewBitmap and previewVideoUri is
     * non-null. onSaveInstanceState uses which one is set to record which preview view was
     * visible.
     */
    private Bitmap previewBitmap;
    private VideoView previewVideo;
    private Uri previewVideoUri;


    /**
     * Camera button. onCreate gives it capturePhotoListener only when some app handles
     * ACTION_IMAGE_CAPTURE, and it is disabled together with galleryButton while all six slots are
     * full.
     */
    private Button intendButton;


    /**
     * Absolute path of the file handed to the camera by capturePhoto(1). A non-null value marks a
     * pending full-size capture, and the code 1 result branch reads it and then clears it.
     */
    private String photoPath;
    /**
     * Set in onCreate according to the API level. capturePhoto(1) calls resolve on it to find the
     * album folder, so it must be set before the first capture.
     */
    private PathResolver albumStorage = null;
    /**
     * Name added to AppState.attachmentNames when the full-size capture returns. It is the IMG_
     * timestamp prefix followed by .jpg.
     */
    private String photoName = "";

    ImageView thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5,thumbnail6;
    ImageView deleteIcon1,deleteIcon2,deleteIcon3,deleteIcon4,deleteIcon5,deleteIcon6;
    Button okButton, galleryButton;


    private Uri photoUri;

    /**
     * Request code for an image chosen from a picker. onActivityResult tests it after the camera
     * switch, and its value does not collide with camera codes 1 to 3.
     */
    int pickImageRequestCode = 111;
    /**
     * One-based number of the slot addPhoto fills next. onCreate sets it to list size + 1, each
     * add raises it and each delete lowers it, so with three stored pictures it is 4.
     */
    int nextSlot = 1;

    /**
     * Redraws all six slots from AppState.selectedBitmaps. It first clears every image and hides
     * every delete icon, then fills slot i+1 for index i, so after a deletion the later pictures
     * shift down one slot. Entries beyond index 5 match no case and are not drawn.
     */
    private void updateThumbnails()
    {
        thumbnail1.setImageDrawable(null);
        thumbnail2.setImageDrawable(null);
        thumbnail3.setImageDrawable(null);
        thumbnail4.setImageDrawable(null);
        thumbnail5.setImageDrawable(null);
        thumbnail6.setImageDrawable(null);


        deleteIcon1.setVisibility(View.GONE);
        deleteIcon2.setVisibility(View.GONE);
        deleteIcon3.setVisibility(View.GONE);
        deleteIcon4.setVisibility(View.GONE);
        deleteIcon5.setVisibility(View.GONE);
        deleteIcon6.setVisibility(View.GONE);

        // Both buttons are enabled on every redraw only while a slot is free; addPhoto also
        // disables them.
        intendButton.setEnabled(AppState.selectedBitmaps.size() < 6);
        galleryButton.setEnabled(AppState.selectedBitmaps.size() < 6);


        for(int i=0;i<AppState.selectedBitmaps.size();i++)
        {
            switch (i)
            {
                case 0:
                    thumbnail1.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    thumbnail2.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    thumbnail3.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    thumbnail4.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    thumbnail5.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon5.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    thumbnail6.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon6.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    /**
     * Appends bmp to AppState.selectedBitmaps and draws only the slot named by nextSlot instead of
     * redrawing all six. A nextSlot above 6 matches no case, so no slot is drawn. Callers add the
     * matching name or Uri to the other lists themselves.
     */
    private void addPhoto(Bitmap bmp)
    {
        AppState.selectedBitmaps.add(bmp);

        switch (nextSlot)
        {

            case 1:
                thumbnail1.setImageBitmap(bmp);
                deleteIcon1.setVisibility(View.VISIBLE);
                break;
            case 2:
                thumbnail2.setImageBitmap(bmp);
                deleteIcon2.setVisibility(View.VISIBLE);
                break;
            case 3:
                thumbnail3.setImageBitmap(bmp);
                deleteIcon3.setVisibility(View.VISIBLE);
                break;
            case 4:
                thumbnail4.setImageBitmap(bmp);
                deleteIcon4.setVisibility(View.VISIBLE);
                break;
            case 5:
                thumbnail5.setImageBitmap(bmp);
                deleteIcon5.setVisibility(View.VISIBLE);
                break;
            case 6:
                thumbnail6.setImageBitmap(bmp);
                deleteIcon6.setVisibility(View.VISIBLE);
                break;

        }

        nextSlot++;

        // Filling the sixth slot makes nextSlot 7, which turns off both picture sources.
        // updateThumbnails turns them back on after a delete.
        if(nextSlot>6)
        {
            intendButton.setEnabled(false);
            galleryButton.setEnabled(false);
        }
    }


    /**
     * The request code also picks the result branch in onActivityResult. Only code 1 creates a
     * file for the camera to write the full-size picture into; its name joins attachmentNames when the
     * picture comes back.
     * Any other code launches the same capture intent with no output file, so the result carries
     * only the "data" extra.
     */
    private void capturePhoto(int Code)
    {
        Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Code == 1)
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String imageFileName = "IMG_" + sdf.format(new Date()) + "_";
                File storagePath = null;
                // The album folder is used only while external storage is mounted. mkdirs returns
                // false both on failure and when the folder already exists, so exists() tells the
                // two cases apart, and only a folder that is still missing falls back to null.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                {
                    storagePath = albumStorage.resolve(getString(R.string.album_name));
                    if (!storagePath.mkdirs()) {
                        if (!storagePath.exists()){
                            storagePath = null;
                        }
                    }
                } else {
                    String albumName = getString(R.string.app_name);
                }
                // With a null directory, File.createTempFile places the file in the system
                // temporary directory.
                File image = File.createTempFile(imageFileName, ".jpg", storagePath);

                this.photoName = imageFileName + ".jpg";

                photoPath = image.getAbsolutePath();

                photoPath = image.getAbsolutePath();
                // EXTRA_OUTPUT makes the camera app write the full-size JPEG to this file instead
                // of returning only a small bitmap.
                cInt.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
            }
            catch (IOException e)
            {
                // If the file cannot be created, no capture is launched, so no code 1 result
                // follows.
                e.printStackTrace();
                photoPath = null;
                return;
            }
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Camera permission is not granted; the capture is launched anyway
            startActivityForResult(cInt ,Code);
            return;
        }

        // Default app for image capture
        startActivityForResult(cInt ,Code);

    }


    /**
     * Full-size capture. Code 1 is the only path that adds a camera picture to the slots and to
     * all three lists.
     */
    View.OnClickListener capturePhotoListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            capturePhoto(1);
        }
    };

    /**
     * Code 2 only shows the small bitmap from the result in the preview. It adds no slot and no
     * list entry.
     */
    View.OnClickListener captureThumbnailListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            capturePhoto(2);

        }
    };


    /**
     * A video result with code 3 goes only to the preview VideoView.
     */
    View.OnClickListener captureVideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Implicit Intent for capturing video material
            Intent cInt = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(cInt, 3);
        }
    };


    /**
     * The switch handles the three camera codes. The picker code is tested afterwards by a
     * separate if, and because 111 matches no case, each result runs at most one branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && photoPath != null) {
                    /* Size of the preview view and dimensions of the captured photo
                     */
                    int targetW = previewImage.getWidth();
                    int targetH = previewImage.getHeight();
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this first decode only fills opt.outWidth and
                    // opt.outHeight and allocates no pixels.
                    BitmapFactory.decodeFile(photoPath, opt);
                    int photoW = opt.outWidth;
                    int photoH = opt.outHeight;
                    int scaleFactor = 1;
                    if (targetW > 0 && targetH > 0) {
                        // The scale is the smaller of the two integer ratios. A 4000x3000 photo in
                        // an 800x600 view gives min(5, 5) = 5, and in a 1000x1000 view gives
                        // min(4, 3) = 3. A photo smaller than the view gives 0, which
                        // BitmapFactory treats like 1.
                        scaleFactor = Math.min(photoW / targetW, photoH / targetH);
                    }
                    /*
                     * Decode file to a bitmap
                     */
                    opt.inJustDecodeBounds = false;
                    opt.inSampleSize = scaleFactor;
                    opt.inPurgeable = true;

                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath, opt);
                    // The slot, the bitmap list and the name list are updated here, and the Uri
                    // list a few lines below. This keeps index i of each list pointing at the same
                    // picture, which the delete handlers rely on.
                    addPhoto(bitmap);
                    AppState.attachmentNames.add(photoName);
                    previewBitmap = bitmap;
                    previewImage.setImageBitmap(bitmap);
                    previewVideoUri = null;
                    previewImage.setVisibility(View.VISIBLE);
                    previewVideo.setVisibility(View.INVISIBLE);
                    /*
                     * When new picture is available, broadcast to other apps (eg.
                     * Gallery)
                     */
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    photoUri = Uri.fromFile(new File(photoPath));
                    AppState.selectedPhotoUris.add(photoUri);

                    intent.setData(photoUri);
                    sendBroadcast(intent);
                    // Clearing the path means a repeated code 1 result decodes nothing.
                    photoPath = null;
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Without EXTRA_OUTPUT, the camera returns a reduced bitmap in the "data"
                    // extra.
                    previewBitmap = (Bitmap) data.getExtras().get("data");
                    previewImage.setImageBitmap(previewBitmap);
                    previewVideoUri = null;
                    previewImage.setVisibility(View.VISIBLE);
                    previewVideo.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    previewVideoUri = data.getData();
                    previewVideo.setVideoURI(previewVideoUri);
                    previewBitmap = null;
                    previewVideo.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.INVISIBLE);
                }
        }


        // A picker result is used only when it is OK and carries an Intent with a Uri. Cancelled
        // or empty results are ignored.
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK && null != data && null != data.getData())
        {
            photoUri = data.getData();

            try
            {
                // Loads the full image through the content resolver. If this throws, the catch
                // below runs before any list or slot has changed.
                Bitmap bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);

                AppState.selectedPhotoUris.add(photoUri);
                AppState.selectedBitmaps.add(bmp);

                Toast.makeText(getApplicationContext(), "" + photoUri, Toast.LENGTH_SHORT).show();
                addPhoto(bmp);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }



    /**
     * Binds the views, checks that a camera app exists, chooses the album resolver and rebuilds
     * the slots from AppState before the click handlers are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_answer_sheet__teacher_f1__photo_gallary);

        /* Find UI Views */
        previewImage = (ImageView) findViewById(R.id.imageView1);
        previewVideo = (VideoView) findViewById(R.id.videoView1);

        previewBitmap = null;
        previewVideoUri = null;


        deleteIcon1 = (ImageView) findViewById(R.id.delete1);
        deleteIcon2 = (ImageView) findViewById(R.id.delete2);
        deleteIcon3 = (ImageView) findViewById(R.id.delete3);
        deleteIcon4 = (ImageView) findViewById(R.id.delete4);
        deleteIcon5 = (ImageView) findViewById(R.id.delete5);
        deleteIcon6 = (ImageView) findViewById(R.id.delete6);

        thumbnail1 = (ImageView) findViewById(R.id.image1);
        thumbnail2 = (ImageView) findViewById(R.id.image2);
        thumbnail3 = (ImageView) findViewById(R.id.image3);
        thumbnail4 = (ImageView) findViewById(R.id.image4);
        thumbnail5 = (ImageView) findViewById(R.id.image5);
        thumbnail6 = (ImageView) findViewById(R.id.image6);

        okButton = (Button) findViewById(R.id.BTN_OK);
        galleryButton = (Button) findViewById(R.id.BTN_GALLAEY);


        // The delete icons start hidden. updateThumbnails below shows only the icons whose slot
        // holds a stored picture.
        deleteIcon1.setVisibility(View.GONE);
        deleteIcon2.setVisibility(View.GONE);
        deleteIcon3.setVisibility(View.GONE);
        deleteIcon4.setVisibility(View.GONE);
        deleteIcon5.setVisibility(View.GONE);
        deleteIcon6.setVisibility(View.GONE);

        intendButton = (Button) findViewById(R.id.btnIntend);

        Button btnClick = intendButton;
        View.OnClickListener actList = capturePhotoListener;
        PackageManager pckMngr = getPackageManager();
        boolean isIntentSafe;
        Intent queryIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // MATCH_DEFAULT_ONLY counts only activities that can receive this implicit intent. If
        // there are none, the button gets no listener, has the "cannot" text put before its label
        // and is made unclickable.
        List<ResolveInfo> activities = pckMngr.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
        isIntentSafe = activities.size() > 0;

        if(isIntentSafe)
        {
            btnClick.setOnClickListener(actList);
        }
        else
        {
            String prevText = btnClick.getText().toString();
            String addText = getText(R.string.cannot).toString();
            btnClick.setText(addText + " " + prevText);
            btnClick.setClickable(false);
        }

        // FROYO is API level 8. The PathResolver used for full-size captures depends on whether
        // the device runs that level or later.
        albumStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new PicturesPathResolver()
                : new DcimPathResolver();

        // When the screen opens with pictures already stored, for example two in the list,
        // nextSlot becomes 3 and the next capture fills the third slot.
        nextSlot = AppState.selectedBitmaps.size()+1;

        updateThumbnails();

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // attachmentCount is taken from attachmentNames, which only full-size camera
                // captures add to.
                AppState.attachmentCount = AppState.attachmentNames.size();
                finish();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            }
        });

        // Slot N removes index N-1 from attachmentNames, selectedBitmaps and selectedPhotoUris
        // together. The three lists are assumed to stay aligned with the thumbnails by index. The
        // redraw then moves later pictures down one slot.
        deleteIcon1.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        thumbnail1.setImageDrawable(null);
                        deleteIcon1.setVisibility(View.GONE);
                        AppState.attachmentNames.remove(0);
                        AppState.selectedBitmaps.remove(0);
                        AppState.selectedPhotoUris.remove(0);
                        // Lowering nextSlot keeps it at list size + 1 after one entry is removed.
                        nextSlot--;
                        updateThumbnails();
                    }
                }
        );

        deleteIcon2.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        thumbnail2.setImageDrawable(null);
                        deleteIcon2.setVisibility(View.GONE);
                        AppState.attachmentNames.remove(1);
                        AppState.selectedBitmaps.remove(1);
                        AppState.selectedPhotoUris.remove(1);
                        nextSlot--;
                        updateThumbnails();
                    }
                }
        );

        deleteIcon3.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        thumbnail3.setImageDrawable(null);
                        deleteIcon3.setVisibility(View.GONE);
                        AppState.attachmentNames.remove(2);
                        AppState.selectedBitmaps.remove(2);
                        AppState.selectedPhotoUris.remove(2);
                        nextSlot--;
                        updateThumbnails();
                    }
                }
        );

        deleteIcon4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        thumbnail4.setImageDrawable(null);
                        deleteIcon4.setVisibility(View.GONE);
                        AppState.attachmentNames.remove(3);
                        AppState.selectedBitmaps.remove(3);
                        AppState.selectedPhotoUris.remove(3);
                        nextSlot--;
                        updateThumbnails();
                    }
                }
        );

        deleteIcon5.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        thumbnail5.setImageDrawable(null);
                        deleteIcon5.setVisibility(View.GONE);
                        AppState.attachmentNames.remove(4);
                        AppState.selectedBitmaps.remove(4);
                        AppState.selectedPhotoUris.remove(4);
                        nextSlot--;
                        updateThumbnails();
                    }
                }
        );

        deleteIcon6.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        thumbnail6.setImageDrawable(null);
                        deleteIcon6.setVisibility(View.GONE);
                        AppState.attachmentNames.remove(5);
                        AppState.selectedBitmaps.remove(5);
                        AppState.selectedPhotoUris.remove(5);
                        nextSlot--;
                        updateThumbnails();
                    }
                }
        );




        thumbnail1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The shown bitmap reaches ImageActivity through AppState.previewBitmap rather than
                // the Intent. The cast relies on setImageBitmap having produced a BitmapDrawable.
                if (thumbnail1.getDrawable() == null) return;
                Bitmap bitmap = ((BitmapDrawable) thumbnail1.getDrawable()).getBitmap();
                AppState.previewBitmap = bitmap;
                Intent intent = new Intent(UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.this, ImageActivity.class);
                startActivity(intent);

            }
        });

        thumbnail2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (thumbnail2.getDrawable() == null) return;
                Bitmap bitmap = ((BitmapDrawable) thumbnail2.getDrawable()).getBitmap();
                AppState.previewBitmap = bitmap;
                Intent intent = new Intent(UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.this, ImageActivity.class);
                startActivity(intent);

            }
        });

        thumbnail3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (thumbnail3.getDrawable() == null) return;
                Bitmap bitmap = ((BitmapDrawable) thumbnail3.getDrawable()).getBitmap();
                AppState.previewBitmap = bitmap;
                Intent intent = new Intent(UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.this, ImageActivity.class);
                startActivity(intent);

            }
        });

        thumbnail4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (thumbnail4.getDrawable() == null) return;
                Bitmap bitmap = ((BitmapDrawable) thumbnail4.getDrawable()).getBitmap();
                AppState.previewBitmap = bitmap;
                Intent intent = new Intent(UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.this, ImageActivity.class);
                startActivity(intent);

            }
        });

        thumbnail5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (thumbnail5.getDrawable() == null) return;
                Bitmap bitmap = ((BitmapDrawable) thumbnail5.getDrawable()).getBitmap();
                AppState.previewBitmap = bitmap;
                Intent intent = new Intent(UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.this, ImageActivity.class);
                startActivity(intent);

            }
        });

        thumbnail6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (thumbnail6.getDrawable() == null) return;
                Bitmap bitmap = ((BitmapDrawable) thumbnail6.getDrawable()).getBitmap();
                AppState.previewBitmap = bitmap;
                Intent intent = new Intent(UploadAnswerSheet_Teacher_f1_PhotoGallaryActivity.this, ImageActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Runs after onCreate, so the preview views are already bound. It restores the preview content
     * and visibility saved in onSaveInstanceState, and a null bitmap leaves the image view empty.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        previewBitmap = savedInstanceState.getParcelable("viewbitmap");
        previewVideoUri = savedInstanceState.getParcelable("viewvideo");
        previewImage.setImageBitmap(previewBitmap);
        previewImage.setVisibility(savedInstanceState.getBoolean("imageviewvisibility") ? View.VISIBLE : View.INVISIBLE);
        previewVideo.setVideoURI(previewVideoUri);
        previewVideo.setVisibility(savedInstanceState.getBoolean("videoviewvisibility") ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the preview is saved in the Bundle. The slot pictures live in AppState and are
        // redrawn by onCreate.
        outState.putParcelable("viewbitmap", previewBitmap);
        outState.putParcelable("viewvideo", previewVideoUri);
        // Each visibility flag comes from whether that preview is set, so at most one of the two
        // views is restored as visible.
        outState.putBoolean("imageviewvisibility", previewBitmap != null);
        outState.putBoolean("videoviewvisibility", previewVideoUri != null);
        super.onSaveInstanceState(outState);
    }
}
