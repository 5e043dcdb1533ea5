/*
 * Lets the user pick up to 60 images, writes a scaled PNG thumbnail of each into a temporary
 * folder, shows them in a reorderable grid, and starts SlideShow with the thumbnail paths in grid
 * order. A picker result goes through checkImageCorruptedOrNot, which fills all_path2 with the
 * paths that decode. Then PreLoadTask builds thumbnails into thumUriList, and startFrag rebuilds
 * the data-provider fragment and the grid fragment from that list. The save button reads the
 * possibly reordered list back from the provider. Back navigation deletes the temporary folders
 * and their gallery entries.
 */
package com.evnonex.makeslideshow.demo_d_grid;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.evnonex.makeslideshow.Constants;
import com.evnonex.makeslideshow.R;
import com.evnonex.makeslideshow.ScanFile;
import com.evnonex.makeslideshow.SlideShow;
import com.evnonex.makeslideshow.common.data.AbstractDataProvider;
import com.evnonex.makeslideshow.common.fragment.ExampleDataProviderFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DraggableGridExampleActivity extends AppCompatActivity
{
    /**
     * Tag of the grid fragment in R.id.container; startFrag looks it up so it can replace it.
     */
    private static final String FRAGMENT_LIST_VIEW = "list view";
    /**
     * Paths of the picked images whose bounds decoded to a positive size; cleared on every picker
     * result and read by PreLoadTask.
     */
    public ArrayList<String> all_path2;
    /**
     * Number used in thumbnail file names and never reset, so images from a later pick get new
     * names instead of overwriting earlier files; the first file is image1.png.
     */
    int count = 1;
    int maxResolution = 0;
    /**
     * Start as the window metrics and are replaced by the full display size where available;
     * PreLoadTask asks Glide for a third of each.
     */
    int width = 0, height = 0;
    /**
     * Absolute paths of thumbnail files in grid order; passed to the provider fragment and to
     * SlideShow under "selectedItems".
     */
    public ArrayList<String> thumUriList;
    /**
     * Tag of the headless fragment that holds the grid's data provider.
     */
    private static final String FRAGMENT_TAG_DATA_PROVIDER = "data provider";
    private int currentApiVersion;
    Button idGallery;
    /**
     * File written by the latest convertBitmapToFile call.
     */
    private File filePath;
    Bundle savedInstanceState;
    Bundle bundle;
    /**
     * Set by startFrag; it stays null until the first load finishes, which is why the save handler
     * and PreLoadTask test it.
     */
    ExampleDataProviderFragment providerFragment;
    float Orientation;
    MaterialDialog.Builder backPressDialogue;
    /**
     * Overwritten in onPostExecute from preferences, where the default is true.
     */
    private boolean isHelpShown = true;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    /**
     * Default preferences holding "isHelpShown"; both overlay buttons store false so the help
     * overlay appears only until it is dismissed once.
     */
    SharedPreferences prefHelpShow;
    /**
     * Number of images from the latest pick that failed the bounds check; reported in a toast when
     * saving.
     */
    int countCorrupted = 0;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private int REQUEST_CODE_PICKER=2000;
    private ArrayList<Image> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.savedInstanceState = savedInstanceState;

        // Window features must be requested before super.onCreate and setContentView, or the
        // request fails.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        // Relies on the theme supplying an action bar for the requested feature.
        final ActionBar ab = getSupportActionBar();
        ab.setElevation(0);

        final LayoutInflater inflater = LayoutInflater.from(this);
        final View customView = inflater.inflate(R.layout.actionbar_layout_second, null);
        // The custom layout replaces the home icon and title, which are turned off here.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(customView);

        // Zeroing the toolbar's padding and content insets lets the custom view span the full
        // width of the bar.
        final Toolbar parent = (Toolbar)customView.getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);

        setContentView(R.layout.activity_demo);

        // Both lists must exist before any click handler or activity result touches them.
        all_path2 = new ArrayList<>();
        thumUriList = new ArrayList<>();

        // Creates the thumbnail and video folders before any thumbnail is written.
        createAllFolder();

        idGallery = (Button) findViewById(R.id.idGallery);

        // The first ad is requested at start-up so it may already be loaded by the time the user
        // saves.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        prefHelpShow = PreferenceManager.getDefaultSharedPreferences(this);

        final ImageButton backButton = (ImageButton)customView.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        final Button saveButton = (Button) customView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.i("all_path2.size() " + thumUriList.size(), "makeslideshow");

                // Rebuilding from the provider picks up the order the user set by dragging; an
                // empty list means nothing has been loaded, so it is left as is.
                if(thumUriList!=null && thumUriList.size()>0)
                {
                    thumUriList.clear();

                    if(providerFragment!=null)
                    {
                        AbstractDataProvider dataProvider = providerFragment.getDataProvider();

                        for (int i = 0; i < dataProvider.getCount(); i++)
                        {
                            thumUriList.add(dataProvider.getItem(i).getText());
                        }
                    }
                }

                if(thumUriList!=null && thumUriList.size()>0)
                {
                    if(countCorrupted>0)
                    {
                        Toast.makeText(DraggableGridExampleActivity.this,countCorrupted+" images are corrupted!",Toast.LENGTH_SHORT).show();
                    }

                    // Clears files from any earlier slideshow before a new one starts.
                    File dir = new File(Constants.tempFolderSlide);
                    if (dir.exists() && dir.isDirectory()) {
                        deleteRecursive(dir);
                    }

                    // When an ad is ready, SlideShow starts only after the ad is closed, and
                    // another ad is requested at that point; otherwise SlideShow starts at once.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();

                                Intent start_intent = new Intent(DraggableGridExampleActivity.this, SlideShow.class);
                                start_intent.putStringArrayListExtra("selectedItems", thumUriList);
                                startActivity(start_intent);

                            }
                        });
                    } else {
                        if (thumUriList != null && thumUriList.size() > 0) {
                            Intent start_intent = new Intent(DraggableGridExampleActivity.this, SlideShow.class);
                            start_intent.putStringArrayListExtra("selectedItems", thumUriList);
                            startActivity(start_intent);
                        }
                    }
                }else{
                    Toast.makeText(DraggableGridExampleActivity.this,"Please select some images",Toast.LENGTH_SHORT).show();
                }

                // Hints to the runtime to reclaim memory after the bitmap work.
                System.gc();

            }
        });

        // These metrics give the usable window size, which excludes system decorations.
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        maxResolution = width = metrics.widthPixels;
        height = metrics.heightPixels;

// includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17)
            try {
                // On API 14 to 16 the raw size comes through reflection; any failure keeps the
                // window metrics.
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }

// includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 17)
            try {
                // On API 17 and above getRealSize gives the full physical display size; on failure
                // the earlier values stay.
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ignored) {
            }

        idGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling the button for one second stops a quick double tap from opening the
                // picker twice.
                v.setEnabled(false);

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);

                // The extras are keys read by the picker library; limit caps the selection at 60
                // images and showCamera false hides the camera option.
                Intent intent = new Intent(DraggableGridExampleActivity.this, ImagePickerActivity.class);
                intent.putExtra("folderMode", true);
                intent.putExtra("mode", 2);
                intent.putExtra("limit", 60);
                intent.putExtra("showCamera", false);
                intent.putExtra("folderTitle", "Album");
                intent.putExtra("imageTitle", "Tap to select images");
                intent.putExtra("imageDirectory", "Camera");
                startActivityForResult(intent, REQUEST_CODE_PICKER);

            }
        });




    }

    /**
     * Finds the provider fragment by tag. Callers must wait until startFrag's add transaction has
     * committed, because before that the lookup returns null and the call throws a
     * NullPointerException.
     */
    public AbstractDataProvider getDataProvider() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER);
        return ((ExampleDataProviderFragment) fragment).getDataProvider();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("onActivityRes: data: " + data,"DraggableGridExampleActivity");

        // Only a successful picker result with data is handled; a cancel leaves the current grid
        // unchanged.
        if (requestCode == REQUEST_CODE_PICKER && resultCode == RESULT_OK && data!=null)
        {
            images.clear();
            // The field is replaced by the picker's parcelable list, which may be null; that case
            // is tested below.
            images = data.getParcelableArrayListExtra("selectedImages");

            // Clearing makes only this pick's valid paths get processed, while thumbnails from
            // earlier picks live on in the provider.
            all_path2.clear();

            if(images!=null && images.size()>0){

                // The check runs on the UI thread before the background task starts.
                countCorrupted = checkImageCorruptedOrNot(images);

                // Each pick gets a new task, since an AsyncTask instance can execute only once.
                new PreLoadTask().execute();

            }
        }


    }

    /**
     * Decodes only the header of each file (inJustDecodeBounds), so no pixel memory is allocated.
     * A path is appended to all_path2 only when both dimensions are positive; open or decode
     * errors are logged and the path skipped. Returns the number rejected: if 5 images are given
     * and 4 pass, it returns 1. This count is right only if all_path2 is empty on entry, as
     * onActivityResult ensures.
     */
    public int checkImageCorruptedOrNot(ArrayList<Image> array){
        for(int i=0;i<array.size();i++){
            try (FileInputStream imageStream = new FileInputStream(array.get(i).getPath())) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(imageStream, null, options);

                Log.i("imagePath: "+array.get(i).getPath(),"Slideshow");

                final int srcWidth = options.outWidth;

                final int srcHeight = options.outHeight;
                if(srcWidth>0 && srcHeight>0){
                    all_path2.add(array.get(i).getPath());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return array.size()-all_path2.size();
    }

    /**
     * Replaces the provider fragment with one built from thumUriList, then replaces the grid
     * fragment so the new grid binds to the new provider. The commits are asynchronous but run in
     * order, so the provider is added before the grid.
     */
    void startFrag(){
        final Fragment oldProvider = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER);
        if (oldProvider != null) {
            getSupportFragmentManager().beginTransaction().remove(oldProvider).commit();
        }
        providerFragment = ExampleDataProviderFragment.getInstance(thumUriList);
        // The provider has no container, so it is a headless fragment found only by its tag.
        getSupportFragmentManager().beginTransaction().add(providerFragment, FRAGMENT_TAG_DATA_PROVIDER).commit();

        // An existing grid is removed and a fresh one added in a second transaction, rather than
        // being reused.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_VIEW);
        if (fragment == null) {
            DraggableGridExampleFragment draggableGridExampleFragment = new DraggableGridExampleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container,draggableGridExampleFragment, FRAGMENT_LIST_VIEW).commit();
        } else {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            DraggableGridExampleFragment draggableGridExampleFragment = new DraggableGridExampleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container,draggableGridExampleFragment, FRAGMENT_LIST_VIEW).commit();
        }


    }

    /**
     * Compresses the bitmap to PNG in memory, writes the bytes to tempFolder/image<count>.png, and
     * returns the file's absolute path. The quality argument is ignored because PNG is lossless.
     * Stream errors return null. A null bitmap skips the write, so the path of the empty file from
     * createNewFile is returned. A failed createNewFile is only logged.
     */
    protected String convertBitmapToFile(Bitmap resultBitmap,int count) {

        Log.i("convertBitmapToFile","start");

        filePath = new File(Constants.tempFolder + "/image" + count + ".png");
        try {
            filePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //write the bytes in file
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        if (resultBitmap != null) {
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            byte[] byteArray = stream.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(byteArray);
                fos.flush();

                stream.flush();
                stream.close();
                fos.close();

                // The bitmap is recycled here after a successful write, which is why PreLoadTask
                // checks isRecycled before recycling it again.
                if (!resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                }

                Log.i("convertBitmapToFile", "done");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return filePath.getAbsolutePath();
    }

    /**
     * The .nomedia marker is created only when the temp folder is newly made; it keeps media
     * scanners from indexing the thumbnails. The video output folder is created if missing.
     */
    public void createAllFolder(){
        File tempDir = new File(Constants.tempFolder);
        if (!tempDir.exists()) {
            tempDir.mkdirs();

            File output = new File(Constants.tempFolder, ".nomedia");

            try {
                output.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File direct1 = new File(Constants.videoFolder);
        if (!direct1.exists()) { //if (Output folder doesn't exist, then create it)
            direct1.mkdirs();
        }

    }

    @Override
    public void onBackPressed(){
        // With thumbnails loaded, the user must confirm; agreeing deletes both temp folders and
        // finishes the activity, and cancelling only closes the dialog.
        if(thumUriList!=null && thumUriList.size()>0){

            backPressDialogue = new MaterialDialog.Builder(this);
            backPressDialogue.content(R.string.back_content);
            backPressDialogue.positiveText(R.string.back_agree);
            backPressDialogue.negativeText(R.string.back_cancel);
            backPressDialogue.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    File dir = new File(Constants.tempFolder);
                    if (dir.exists() && dir.isDirectory()) {
                        deleteRecursive(dir);
                    }

                    File dir2 = new File(Constants.tempFolderSlide);
                    if (dir2.exists() && dir2.isDirectory()) {
                        deleteRecursive(dir2);
                        deleteRecursive(dir2);
                    }

                    DraggableGridExampleActivity.this.finish();

                }
            });
            backPressDialogue.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
            backPressDialogue.show();
        }else{
            // super.onBackPressed finishes the activity, but the folder deletion below still runs
            // within this call.
            super.onBackPressed();

            File dir = new File(Constants.tempFolder);
            if (dir.exists() && dir.isDirectory()) {
                deleteRecursive(dir);
            }


            File dir2 = new File(Constants.tempFolderSlide);
            if (dir2.exists() && dir2.isDirectory()) {
                deleteRecursive(dir2);
            }
        }

    }

    /**
     * Depth first: each child is deleted and its gallery entry removed, then the directory itself.
     * A child's path gets a second gallery call from its parent's loop after the recursive call
     * has handled it. The API level is stored in the field for deleteFromGallery.
     */
    void deleteRecursive(File fileOrDirectory) {


        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }

        fileOrDirectory.delete();
        deleteFromGallery(fileOrDirectory.getPath());


    }

    /**
     * Looks up the path in the external video MediaStore table by its DATA column. A match is
     * deleted by its content URI and id. Otherwise the file itself is deleted and ScanFile asks
     * the gallery to refresh that path. The cursor is closed in both branches.
     */
    private void deleteFromGallery(String filePath) {
        final String[] projection = {MediaStore.Video.Media._ID};

        final String selection = MediaStore.Video.VideoColumns.DATA + " = ?";
        final String[] selectionArgs = {filePath};

        final Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver contentResolver = getContentResolver();

        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        } else {
            File file = new File(filePath);
            file.delete();
            ScanFile scanFile = new ScanFile();

            scanFile.refreshGallery(this,filePath,currentApiVersion);

        }
        c.close();
    }


    /**
     * Called after an ad closes, so a later save can show another ad.
     */
    public void requestNewInterstitial() {
        // Load the next interstitial ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows a transparent full-screen help overlay; either button stores isHelpShown as false and
     * closes it.
     */
    private void showOverLay() {
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overlay_view);


        final ImageView btnOk = (ImageView) dialog.findViewById(R.id.continueImageView);
        final ImageView ivClose = (ImageView) dialog.findViewById(R.id.closeImageView);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                prefHelpShow.edit().putBoolean("isHelpShown",false).commit();
                dialog.dismiss();
            }
        });


        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                prefHelpShow.edit().putBoolean("isHelpShown",false).commit();
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Flipped or transposed
     * values, a missing tag and a read error all give 0.
     */
    private float getImageOrientation(String selectedImagePath) {

        float rotation = 0.0f;

        ExifInterface exif;
        try {
            exif = new ExifInterface(selectedImagePath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90f;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180f;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }



    /**
     * Shows a progress dialog that cannot be cancelled, builds thumbnails on a background thread,
     * then shows the help overlay and rebuilds the grid on the UI thread.
     */
    private class PreLoadTask extends AsyncTask<Void, String, String> {
        private MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();



            // progress(false, 100) makes a determinate bar with a maximum of 100, fed by
            // publishProgress.
            dialog = new MaterialDialog.Builder(DraggableGridExampleActivity.this)
                    .content("Please wait..")
                    .progress(false, 100)
                    .backgroundColor(Color.WHITE)
                    .contentColor(Color.DKGRAY)
                    .dividerColor(Color.GRAY)
                    .titleColor(Color.DKGRAY)
                    .cancelable(false)
                    .show();

        }

        @Override
        protected void onProgressUpdate(final String... progress) {
            // Progress arrives as a string percentage and is parsed back to an int.
            dialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected String doInBackground(Void... params)
        {
            AbstractDataProvider dataProvider;
            // Before new thumbnails are appended, the list is resynced from the provider so
            // earlier thumbnails keep their dragged order and the new ones follow them.
            if (all_path2 != null && all_path2.size() > 0 && providerFragment!=null) {

                dataProvider = providerFragment.getDataProvider();

                thumUriList.clear();

                for (int i = 0; i < dataProvider.getCount(); i++) {
                    thumUriList.add(dataProvider.getItem(i).getText());
                }

            }else{

                // Reached when no image of this pick passed the check; the list is still resynced
                // when some images were rejected.
                if(providerFragment!=null && countCorrupted>0){
                    dataProvider = providerFragment.getDataProvider();

                    thumUriList.clear();

                    for (int i = 0; i < dataProvider.getCount(); i++) {
                        thumUriList.add(dataProvider.getItem(i).getText());
                    }
                }
            }

            // Used as the denominator of the progress percentage.
            int tot = all_path2.size();

            if(all_path2 != null && all_path2.size()>0){
                for (int i = 0; i < all_path2.size(); i++) {

                    Log.i("unscaledBitmap: before","PreLoadTask");

                    Bitmap glideBitmap = null;
                    try {
                        // get() blocks this background thread until Glide has decoded the image
                        // for a width/3 by height/3 target; on a 1080 by 1920 display the target
                        // is 360 by 640. An interrupt or failure leaves the bitmap null and the
                        // image is skipped.
                        glideBitmap = Glide.with(DraggableGridExampleActivity.this)
                                .load(all_path2.get(i))
                                .asBitmap()
                                .into(width/3,height/3)
                                .get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                    if (glideBitmap != null) {

                        String thumbnail = convertBitmapToFile(glideBitmap, count++);
                        if (thumbnail != null) {
                            thumUriList.add(thumbnail);
                        }

                        Log.i("thumUriList: ok " + count++, "PreLoadTask");
                    }

                    if (glideBitmap != null && !glideBitmap.isRecycled()) {
                        glideBitmap.recycle();
                    }

                    // The percentage is taken before the item counts, so four images report 0, 25,
                    // 50 and 75, and the dialog closes without showing 100.
                    publishProgress("" + (i * 100) / tot);
                }


            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The preference defaults to true, so the overlay shows after every load until a
            // button on it is pressed.
            isHelpShown = prefHelpShow.getBoolean("isHelpShown",true);
            if(isHelpShown){
                showOverLay();
            }




            // The grid and provider are rebuilt only when at least one thumbnail exists.
            if(thumUriList!=null && thumUriList.size()>0){
                startFrag();
            }

        }
    }
}
