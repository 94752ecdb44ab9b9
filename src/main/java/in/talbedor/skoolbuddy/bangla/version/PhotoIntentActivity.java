/*
 * Lets the user collect up to six photos and shows them as thumbnails, each with a delete icon.
 * The photos come from the camera app, which writes into a temporary JPEG, or from a gallery
 * result. The chosen photos live in the shared AppState lists selectedBitmaps, selectedPhotoUris
 * and attachmentNames, so they outlive this activity, and onCreate rebuilds the slots from them. A
 * camera capture starts in photoCaptureListener, which records currentImagePath, and ends in
 * onActivityResult with request code 1. That step decodes the file scaled to the preview, adds it
 * through addThumbnail and asks the media scanner to index it. Delete icons remove one index from
 * the lists and redraw through refreshThumbnails, while tapping a thumbnail hands its bitmap to
 * ImageActivity.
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

import in.talbedor.skoolbuddy.bangla.version.classes.DcimPathResolver;
import in.talbedor.skoolbuddy.bangla.version.classes.PathResolver;
import in.talbedor.skoolbuddy.bangla.version.classes.PicturesPathResolver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoIntentActivity extends AppCompatActivity {

    private ImageView previewImage;
    /**
     * Bitmap shown in the large preview, kept across recreation through the instance state bundle;
     * it is set to null whenever a video preview replaces it.
     */
    private Bitmap previewBitmap;

    private VideoView previewVideo;
    /**
     * URI of the captured video in previewVideo, null while an image preview is shown;
     * onSaveInstanceState derives the saved visibility flags from whether this field and
     * previewBitmap are null.
     */
    private Uri previewVideoUri;
    /**
     * Most recent URI appended to AppState.selectedPhotoUris: a file URI for a camera photo or the
     * content URI returned by a gallery pick.
     */
    private Uri selectedImageUri;
    private Button   intentButton;
    /**
     * Absolute path of the temporary file the camera app is told to write into. It is set before
     * launch and read by onActivityResult request code 1. It is set back to null after use or on
     * IOException, so a result that arrives without a path is ignored.
     */
    private String   currentImagePath;
    /**
     * Chosen in onCreate by SDK level; photoCaptureListener dereferences it whenever external
     * storage is mounted, so it must be set before that button can be clicked.
     */
    private PathResolver albumStorage = null;
    /**
     * Name recorded in AppState.attachmentNames, built from the prefix and ".jpg" only;
     * createTempFile adds generated characters between prefix and suffix in the real file name.
     */
    private String       currentImageName = "";


    ImageView thumbnail1;
    ImageView thumbnail2;
    ImageView thumbnail3;
    ImageView thumbnail4;
    ImageView thumbnail5;
    ImageView thumbnail6;

    ImageView deleteIcon1;
    ImageView deleteIcon2;
    ImageView deleteIcon3;
    ImageView deleteIcon4;
    ImageView deleteIcon5;
    ImageView deleteIcon6;

    Button    okButton;
    Button    galleryButton;

    /**
     * Request code handled after the switch in onActivityResult; it differs from the codes 1, 2
     * and 3 used by the capture listeners, so the cases cannot overlap.
     */
    int galleryRequestCode = 111;

    /**
     * One-based index of the next free thumbnail slot, with 7 meaning all six are full. For
     * example, with two bitmaps in AppState.selectedBitmaps, onCreate sets it to 3, so the next
     * capture fills thumbnail3.
     */
    int nextThumbnailSlot = 1;

    /**
     * Redraws every slot from AppState.selectedBitmaps: it first clears all six images and hides
     * all delete icons, then fills slot i+1 from entry i in list order. This is what keeps the
     * display in step after a removal shifts the list.
     */
    private void refreshThumbnails()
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

        // The buttons are enabled here only while a slot is free; addThumbnail also disables them.
        intentButton.setEnabled(AppState.selectedBitmaps.size() < 6);
        galleryButton.setEnabled(AppState.selectedBitmaps.size() < 6);

        // Only indexes 0 to 5 have a case, so list entries beyond the sixth are skipped and not
        // drawn.
        for(int i=0; i<AppState.selectedBitmaps.size(); i++)
        {
            switch (i)
            {
                case 0 :
                    thumbnail1.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon1.setVisibility(View.VISIBLE);
                    break;
                case 1 :
                    thumbnail2.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon2.setVisibility(View.VISIBLE);
                    break;
                case 2 :
                    thumbnail3.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon3.setVisibility(View.VISIBLE);
                    break;
                case 3 :
                    thumbnail4.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon4.setVisibility(View.VISIBLE);
                    break;
                case 4 :
                    thumbnail5.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon5.setVisibility(View.VISIBLE);
                    break;
                case 5 :
                    thumbnail6.setImageBitmap(AppState.selectedBitmaps.get(i));
                    deleteIcon6.setVisibility(View.VISIBLE);
                    break;
            }
        }



    }

    /**
     * Appends the bitmap to AppState.selectedBitmaps and draws it into the slot named by
     * nextThumbnailSlot, without redrawing the others. It relies on nextThumbnailSlot equalling
     * the list size before the add plus one. A counter above 6 matches no case, so the bitmap is
     * stored but not shown.
     */
    private void addThumbnail(Bitmap bitmap)
    {
        AppState.selectedBitmaps.add(bitmap);
        switch(nextThumbnailSlot)
        {
            case 1:
                thumbnail1.setImageBitmap(bitmap);
                deleteIcon1.setVisibility(View.VISIBLE);
                break;
            case 2:
                thumbnail2.setImageBitmap(bitmap);
                deleteIcon2.setVisibility(View.VISIBLE);
                break;
            case 3:
                thumbnail3.setImageBitmap(bitmap);
                deleteIcon3.setVisibility(View.VISIBLE);
                break;
            case 4:
                thumbnail4.setImageBitmap(bitmap);
                deleteIcon4.setVisibility(View.VISIBLE);
                break;
            case 5:
                thumbnail5.setImageBitmap(bitmap);
                deleteIcon5.setVisibility(View.VISIBLE);
                break;
            case 6:
                thumbnail6.setImageBitmap(bitmap);
                deleteIcon6.setVisibility(View.VISIBLE);
                break;
        }
        nextThumbnailSlot++;
        // After the sixth slot is filled the counter reaches 7 and both buttons turn off;
        // refreshThumbnails turns them back on once a delete brings the list below six.
        if(nextThumbnailSlot > 6) {
            intentButton.setEnabled(false);
            galleryButton.setEnabled(false);
        }
    }
    /**
     * Creates a temporary file and passes its file URI as EXTRA_OUTPUT so the camera app stores
     * the full-size photo there, then starts the capture with request code 1. onActivityResult
     * later finds the file through currentImagePath.
     */
    View.OnClickListener photoCaptureListener = new View.OnClickListener() {
        public void onClick(View v) {
            // captureType is fixed at 1 here, so the file-creating branch below always runs and
            // the result always arrives under request code 1.
            int captureType = 1;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (captureType == 1) {
                try {
                    // The prefix follows the pattern IMG_yyyyMMdd_HHmmss_; two captures within one
                    // second share a prefix, but createTempFile still produces distinct files.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "IMG_" + timeStamp + "_";
                    File storageDirectory = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == true) {
                        // Resolves the album directory named by the album_name string through the
                        // resolver chosen in onCreate.
                        storageDirectory = albumStorage.resolve(PhotoIntentActivity.this.getString(R.string.album_name));
                        // Create the storage directory if it does not exist
                        if (storageDirectory.mkdirs() == false) {
                            // mkdirs returns false both on failure and when the directory already
                            // exists, so exists() tells the two apart. A null directory makes
                            // createTempFile fall back to the java.io.tmpdir directory.
                            if (storageDirectory.exists() == false) {
                                storageDirectory = null;
                            }
                        }
                    } else {
                        // External storage not mounted so cannot use it
                        String appName = getString(R.string.app_name);
                    }
                    // Create a temporary file to hold photograph
                    File file = File.createTempFile(imageFileName, ".jpg", storageDirectory);
                    currentImageName = imageFileName + ".jpg";
                    currentImagePath = file.getAbsolutePath();
                    currentImagePath = file.getAbsolutePath();
                    // Uri.fromFile yields a file scheme URI pointing at the temporary file.
                    Uri imageUri = Uri.fromFile(file);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } catch (IOException e) {
                    // On failure the path is cleared and the method returns before any activity is
                    // started, so no camera launch happens without a target file.
                    e.printStackTrace();
                    currentImagePath = null;
                    return;
                }
            }

            if (      ActivityCompat.checkSelfPermission(PhotoIntentActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(intent, captureType);
                return;
            }

            startActivityForResult(intent, captureType);
        }
    };
    /**
     * Starts the camera without EXTRA_OUTPUT, so the camera app returns only a small bitmap in the
     * result extras under "data"; onActivityResult handles it as request code 2.
     */
    View.OnClickListener imageCaptureListener = new View.OnClickListener() {
        public void onClick(View v) {
            int captureType = 2;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (      ActivityCompat.checkSelfPermission(PhotoIntentActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(intent, captureType);
            }

            startActivityForResult(intent, captureType);
        }
    };
    /**
     * Starts video capture with request code 3; the camera app returns the recorded video's URI
     * through data.getData().
     */
    View.OnClickListener videoCaptureListener = new View.OnClickListener() {
        public void onClick(View v) {
            int captureType = 3;
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(intent, captureType);
        }
    };

    /**
     * Dispatches on the request code: 1 is a full-size camera photo, 2 a small camera bitmap and 3
     * a video; the gallery code 111 is checked after the switch. Only code 1 and the gallery path
     * add entries to the AppState lists, while codes 2 and 3 change only the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        switch (requestCode) {
            case 1:
                // Make sure the photo was taken
                if (resultCode == RESULT_OK) {
                    // A null path means file creation failed or this result was already consumed,
                    // so nothing is decoded.
                    if (currentImagePath != null) {

                        BitmapFactory.Options  options = null;
                        // Get dimensions of view
                        int viewWidth  = previewImage.getWidth();
                        int viewHeight = previewImage.getHeight();

                        // Determine how much to scale down the image
                        options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixel memory, so the size is known before the real decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(currentImagePath, options);
                        int photoWidth  = options.outWidth;
                        int photoHeight = options.outHeight;

                        // Determine scale size
                        int scaleFactor = 1;
                        if (viewWidth > 0 && viewHeight > 0) {
                            // Integer division picks the smaller ratio so the decoded image still
                            // covers the view. A 3264x2448 photo in an 800x600 view gives min(4,
                            // 4) = 4, decoding about 816x612. A photo smaller than the view gives
                            // 0, which BitmapFactory treats like 1.
                            scaleFactor = Math.min(photoWidth / viewWidth, photoHeight / viewHeight);
                        }

                        // Decode the image file into a Bitmap sized to fills view
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = scaleFactor;
                        options.inPurgeable = true;

                        bitmap = BitmapFactory.decodeFile(currentImagePath, options);
                        // addThumbnail appends the bitmap, and the name and URI are appended right
                        // after, so the three AppState lists gain entries at the same index.
                        addThumbnail(bitmap);
                        AppState.attachmentNames.add(currentImageName);

                        // The image preview is made visible and previewVideoUri is cleared, so a
                        // later onSaveInstanceState records the image view as shown and the video
                        // view as hidden.
                        previewBitmap = bitmap;
                        previewImage.setImageBitmap(bitmap);
                        previewVideoUri = null;
                        previewImage.setVisibility(View.VISIBLE);
                        previewVideo.setVisibility(View.INVISIBLE);

                        // Add image path to album
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(currentImagePath);
                        selectedImageUri = Uri.fromFile(f);
                        AppState.selectedPhotoUris.add(selectedImageUri);
                        mediaScanIntent.setData(selectedImageUri);
                        this.sendBroadcast(mediaScanIntent);

                        // Delete image path
                        currentImagePath = null;
                    }
                }
                break;
            case 2:
                // Make sure the photo was taken
                if (resultCode == RESULT_OK) {
                    // The small bitmap from the extras is only previewed; it is not added to any
                    // AppState list, so it does not become an attachment.
                    previewBitmap = (Bitmap) data.getExtras().get("data");
                    previewImage.setImageBitmap(previewBitmap);
                    previewVideoUri = null;
                    previewImage.setVisibility(View.VISIBLE);
                    previewVideo.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // Make sure the video was captured
                if (resultCode == RESULT_OK) {
                    // The video replaces the image preview and previewBitmap is cleared, so the
                    // saved visibility flags switch to the video view.
                    previewVideoUri = data.getData();
                    previewVideo.setVideoURI(previewVideoUri);
                    previewBitmap = null;
                    previewVideo.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Gallery results need both RESULT_OK and a non-null data URI. The full image is read
        // through the content resolver. Any exception while loading is printed and leaves the
        // lists unchanged only if it is thrown before the first add.
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null)
                if (data.getData() != null) {
                    selectedImageUri = data.getData();
                    try {

                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                        AppState.selectedPhotoUris.add(selectedImageUri);
                        AppState.selectedBitmaps.add(bitmap);
                        // Shows the picked URI as text in a short toast.
                        Toast.makeText(getApplicationContext(), "" + selectedImageUri, Toast.LENGTH_SHORT).show();
                        addThumbnail(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
        }


    /**
     * Binds the views, chooses the album path resolver, restores the thumbnail slots from the
     * AppState lists and attaches the listeners. The order matters: refreshThumbnails calls
     * setEnabled on intentButton and galleryButton, so both must be found before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_intent);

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

        // attachmentCount is written by the OK button. When it is 0 the slots are cleared here,
        // and refreshThumbnails below clears and redraws them in any case.
        if(AppState.attachmentCount == 0){
            thumbnail1.setImageDrawable(null);
            thumbnail2.setImageDrawable(null);
            thumbnail3.setImageDrawable(null);
            thumbnail4.setImageDrawable(null);
            thumbnail5.setImageDrawable(null);
            thumbnail6.setImageDrawable(null);
        }

        deleteIcon1.setVisibility(View.GONE);
        deleteIcon2.setVisibility(View.GONE);
        deleteIcon3.setVisibility(View.GONE);
        deleteIcon4.setVisibility(View.GONE);
        deleteIcon5.setVisibility(View.GONE);
        deleteIcon6.setVisibility(View.GONE);

        this.intentButton = (Button)findViewById(R.id.btnIntend);
        // This local variable refers to the same button as the field; the rest of onCreate uses
        // the local.
        Button intentButton = this.intentButton;
        // Disable button if no recording app is available
        View.OnClickListener capture = null;

        capture = photoCaptureListener;

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The query asks whether any installed activity handles ACTION_IMAGE_CAPTURE by default.
        // If none does, the button text is prefixed with the cannot string and the button is made
        // unclickable instead of getting the listener.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(captureIntent,PackageManager.MATCH_DEFAULT_ONLY);
        boolean bIsIntentAvailable = false;
        if (list.size() > 0) {
            bIsIntentAvailable = true;
        }
        // Set the click listener
        if (bIsIntentAvailable == true) {
            intentButton.setOnClickListener(capture);
        } else {
            intentButton.setText(getText(R.string.cannot).toString() + " " + intentButton.getText());
            intentButton.setClickable(false);
        }

        // FROYO is API level 8; the Pictures resolver is used from that level on and the DCIM
        // resolver below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            albumStorage = new PicturesPathResolver();
        } else {
            albumStorage = new DcimPathResolver();
        }

        // Rebuilds the slot counter from the shared list, so returning to this screen continues
        // after the photos already chosen.
        nextThumbnailSlot = AppState.selectedBitmaps.size() + 1;

        refreshThumbnails();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // OK resets the slot counter and records the attachment count in
                // AppState.attachmentCount, which onCreate checks on the next launch.
                nextThumbnailSlot = 1;
                AppState.attachmentCount = AppState.attachmentNames.size();
                PhotoIntentActivity.this.finish();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // Removing index 0 shifts every later entry down one place. refreshThumbnails therefore
        // redraws all six slots rather than only this one. The same index is removed from
        // attachmentNames, selectedBitmaps and selectedPhotoUris, so those three lists are expected to
        // stay index-aligned.
        deleteIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                thumbnail1.setImageDrawable(null);
                deleteIcon1.setVisibility(View.GONE);
                AppState.attachmentNames.remove(0);
                AppState.selectedBitmaps.remove(0);
                AppState.selectedPhotoUris.remove(0);
                // Keeps the counter equal to list size plus one: with four photos it is 5, and
                // after this delete there are three photos and it becomes 4.
                nextThumbnailSlot--;
                refreshThumbnails();
            }

        });

        // Same steps as the first delete icon but for index 1. Delete icons are visible only for
        // drawn entries, so the index exists in selectedBitmaps when the icon can be clicked.
        deleteIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                thumbnail2.setImageDrawable(null);
                deleteIcon2.setVisibility(View.GONE);
                AppState.attachmentNames.remove(1);
                AppState.selectedBitmaps.remove(1);
                AppState.selectedPhotoUris.remove(1);
                nextThumbnailSlot--;
                refreshThumbnails();
            }
        });

        // Removes index 2 from the three lists and redraws, shifting later photos down one slot.
        deleteIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                thumbnail3.setImageDrawable(null);
                deleteIcon3.setVisibility(View.GONE);
                AppState.attachmentNames.remove(2);
                AppState.selectedBitmaps.remove(2);
                AppState.selectedPhotoUris.remove(2);
                nextThumbnailSlot--;
                refreshThumbnails();
            }
        });

        // Removes index 3 from the three lists and redraws, shifting the photos in slots five and
        // six down.
        deleteIcon4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                thumbnail4.setImageDrawable(null);
                deleteIcon4.setVisibility(View.GONE);
                AppState.attachmentNames.remove(3);
                AppState.selectedBitmaps.remove(3);
                AppState.selectedPhotoUris.remove(3);
                nextThumbnailSlot--;
                refreshThumbnails();
            }

        });

        // Removes index 4 from the three lists and redraws; only the photo in slot six moves down.
        deleteIcon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                thumbnail5.setImageDrawable(null);
                deleteIcon5.setVisibility(View.GONE);
                AppState.attachmentNames.remove(4);
                AppState.selectedBitmaps.remove(4);
                AppState.selectedPhotoUris.remove(4);
                nextThumbnailSlot--;
                refreshThumbnails();
            }
        });

        // Removes the last index, 5; nothing shifts, but the redraw re-enables both buttons
        // because the list drops below six.
        deleteIcon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                thumbnail6.setImageDrawable(null);
                deleteIcon6.setVisibility(View.GONE);
                AppState.attachmentNames.remove(5);
                AppState.selectedBitmaps.remove(5);
                AppState.selectedPhotoUris.remove(5);
                nextThumbnailSlot--;
                refreshThumbnails();
            }
        });

        thumbnail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // setImageBitmap wraps the bitmap in a BitmapDrawable, which is what this cast
                // relies on. The bitmap is handed to ImageActivity through AppState.previewBitmap,
                // not through the intent.
                if (thumbnail1.getDrawable() == null) return;
                AppState.previewBitmap = ((BitmapDrawable)thumbnail1.getDrawable()).getBitmap();
                Intent profileIntent = new Intent(PhotoIntentActivity.this, ImageActivity.class);
                PhotoIntentActivity.this.startActivity(profileIntent);
            }
        });

        // Same as the first thumbnail: an empty slot has a null drawable and is ignored, otherwise
        // its bitmap is placed in AppState.previewBitmap for ImageActivity.
        thumbnail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (thumbnail2.getDrawable() == null) return;
                AppState.previewBitmap = ((BitmapDrawable)thumbnail2.getDrawable()).getBitmap();
                Intent profileIntent = new Intent(PhotoIntentActivity.this, ImageActivity.class);
                PhotoIntentActivity.this.startActivity(profileIntent);
            }
        });

        // Opens ImageActivity for slot three through AppState.previewBitmap, skipping an empty
        // slot.
        thumbnail3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (thumbnail3.getDrawable() == null) return;
                AppState.previewBitmap = ((BitmapDrawable)thumbnail3.getDrawable()).getBitmap();
                Intent profileIntent = new Intent(PhotoIntentActivity.this, ImageActivity.class);
                PhotoIntentActivity.this.startActivity(profileIntent);
            }
        });

        // Opens ImageActivity for slot four through AppState.previewBitmap, skipping an empty
        // slot.
        thumbnail4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (thumbnail4.getDrawable() == null) return;
                AppState.previewBitmap = ((BitmapDrawable)thumbnail4.getDrawable()).getBitmap();
                Intent profileIntent = new Intent(PhotoIntentActivity.this, ImageActivity.class);
                PhotoIntentActivity.this.startActivity(profileIntent);
            }

        });

        // Opens ImageActivity for slot five through AppState.previewBitmap, skipping an empty
        // slot.
        thumbnail5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (thumbnail5.getDrawable() == null) return;
                AppState.previewBitmap = ((BitmapDrawable)thumbnail5.getDrawable()).getBitmap();
                Intent profileIntent = new Intent(PhotoIntentActivity.this, ImageActivity.class);
                PhotoIntentActivity.this.startActivity(profileIntent);
            }
        });

        // Opens ImageActivity for slot six through AppState.previewBitmap, skipping an empty slot.
        thumbnail6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (thumbnail6.getDrawable() == null) return;
                AppState.previewBitmap = ((BitmapDrawable)thumbnail6.getDrawable()).getBitmap();
                Intent profileIntent = new Intent(PhotoIntentActivity.this, ImageActivity.class);
                PhotoIntentActivity.this.startActivity(profileIntent);
            }
        });

    }



    /**
     * Restores only the large preview from the keys written by onSaveInstanceState; the thumbnails
     * are not in the bundle and come back from the AppState lists in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state members from saved instance
        previewBitmap = (Bitmap) savedInstanceState.getParcelable("viewbitmap");
        previewVideoUri = (Uri) savedInstanceState.getParcelable("viewvideo");
        previewImage.setImageBitmap(previewBitmap);
        boolean visibility = savedInstanceState.getBoolean("imageviewvisibility");
        // A false flag maps to INVISIBLE rather than GONE, so the hidden preview keeps its place
        // in the layout.
        int viewVisibility = (visibility == true) ? View.VISIBLE : View.INVISIBLE;
        previewImage.setVisibility(viewVisibility);
        previewVideo.setVideoURI(previewVideoUri);
        visibility = savedInstanceState.getBoolean("videoviewvisibility");
        viewVisibility = (visibility == true) ? View.VISIBLE : View.INVISIBLE;
        previewVideo.setVisibility(viewVisibility);
    }

    /**
     * Saves the preview bitmap and video URI and derives each view's visibility from whether its
     * value is non-null. For example, after a video capture previewBitmap is null and
     * previewVideoUri is set, so the image flag is false and the video flag true.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putParcelable("viewbitmap", previewBitmap);
        savedInstanceState.putParcelable("viewvideo", previewVideoUri);
        boolean visibility = (previewBitmap == null) ? false : true;
        savedInstanceState.putBoolean("imageviewvisibility", visibility);
        visibility = (previewVideoUri == null) ? false : true;
        savedInstanceState.putBoolean("videoviewvisibility", visibility);
        super.onSaveInstanceState(savedInstanceState);
    }


}
