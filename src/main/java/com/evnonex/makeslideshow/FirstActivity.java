/*
 * Runs the launch screen: a looping background sound, a slideshow of five bundled images that
 * changes every three seconds, a button that opens the grid screen, and native ads shown in a
 * pulsing popup and in an exit dialog. Launch and each resume wipe two temporary folders, also
 * removing matching video rows from the media store. A Timer thread only posts to a main-thread
 * Handler; onPause cancels the Timer and onResume rebuilds it. Two separate ad loaders fill shared
 * fields: refreshAd feeds the popup and refreshAd_dialog feeds the exit dialog, and each records
 * which ad type arrived last so the matching view layout is inflated later.
 */
package com.evnonex.makeslideshow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.makeslideshow.demo_d_grid.DraggableGridExampleActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FirstActivity extends AppCompatActivity {


    int currentApiVersion;
    /**
     * Timer start delay and repeat interval in milliseconds: the first slide appears after 10 ms,
     * then a new one every 3000 ms.
     */
    int delay = 10;
    int period = 3000;
    /**
     * Screen height in pixels from the default display, read in onCreate; the dialog ad layouts
     * size their main image from it.
     */
    int height;
    /**
     * Slide images shown in turn; the slide index is taken modulo this length so the sequence
     * wraps back to the first image.
     */
    private int[] IMAGE_IDS = {R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4, R.drawable.image5};
    Button create;
    Context context;
    MediaPlayer mediaPlayer;
    Timer timer;
    TimerTask task;
    Handler mHandler;
    Runnable mUpdateResults;
    LinearLayout linearLayout1;
    ImageView imageView;
    Display display;
    /**
     * Counts slides shown since creation; it only increases, and the modulo in animateandSlideShow
     * maps it to an image.
     */
    public int currentimageindex = 0;
    private AdView adView;
    /**
     * True while the native ad container is open; the create button ignores taps while it is set,
     * and closing the ad or pressing back clears it.
     */
    private boolean IsNativeAdVisible = false;
    private NativeAppInstallAd adviewNative;
    private NativeAppInstallAd adviewNative_dialog;
    private NativeContentAd adviewNativeContent;
    private AdRequest adRequest;
    private LinearLayout requestPopup;
    FrameLayout frameLayout;
    LinearLayout layoutContainer;
    private NativeContentAd adviewNativeContent_dialog;
    /**
     * Set by whichever popup ad callback ran last, and read when the popup is tapped to pick the
     * install or content layout; isNativeInstall_dialog does the same for the exit dialog.
     */
    boolean isNativeInstall;
    boolean isNativeInstall_dialog;
    ImageView popUpImageView;
    Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_first);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (!isTaskRoot()) {
            // This activity is NOT the first in the task,
            // do not start a new instance of this activity
            finish();
        } else {
            // This activity is the first in the task,
            // e.g. as a result of your app's lauching icon
            display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Stored for the dialog ad image height, e.g. a 1920 px tall screen gives a 548 px
            // tall ad image.
            height = outMetrics.heightPixels;
            ActionBar ab = getSupportActionBar();
            // Zero elevation removes the action bar shadow under the custom view.
            ab.setElevation(0);
            View v = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_first, null);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(v);
            // The inflated custom view is placed inside the support Toolbar; clearing its padding
            // and content insets lets the view span the full bar width instead of starting after
            // the default inset.
            Toolbar parent = (Toolbar) v.getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);

            create = (Button) findViewById(R.id.create);


            // Both temporary folders are wiped on launch and again in onResume, so files left by
            // earlier slideshow work do not carry over; each step checks existence and directory
            // type first, so a missing folder is just skipped.
            File tempDir = new File(Constants.tempFolder);
            if (tempDir != null) {
                if (tempDir.exists()) {
                    if (tempDir.isDirectory()) {

                        deleteRecursive(tempDir);
                    }
                }
            }


            File deleteSlide = new File(Constants.tempFolderSlide);
            if (deleteSlide != null) {
                if (deleteSlide.exists()) {
                    if (deleteSlide.isDirectory()) {

                        deleteRecursive(deleteSlide);
                    }
                }
            }

            // Sets up banner ad
            adView = (AdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // MediaPlayer.create returns a prepared player, so start can be called at once; onStop
            // stops it and onRestart prepares it again.
            mediaPlayer = MediaPlayer.create(context, R.raw.morning_bird);
            mediaPlayer.start();


            // The Handler is created on the main thread, so runnables posted to it from the Timer
            // thread run where views may be touched.
            mHandler = new Handler();
            // Create runnable for posting
            mUpdateResults = new Runnable() {
                public void run() {

                    animateandSlideShow();

                }

            };


            // A TimerTask runs on the Timer's own thread, so it only posts the slide update
            // instead of changing the ImageView itself.
            task = new TimerTask() {
                public void run() {
                    mHandler.post(mUpdateResults);
                }
            };


            timer = new Timer();
            // Runs first after delay and then every period ms; with fixed-rate scheduling, a late
            // run is followed by quicker ones so the average rate holds.
            timer.scheduleAtFixedRate(task, delay, period);

            View.OnClickListener mcreateClick = new View.OnClickListener() {


                @Override
                public void onClick(final View v) {

                    // Taps are ignored while the native ad overlay is open. The button is disabled
                    // for one second after a tap so a quick double tap cannot start the grid
                    // screen twice.
                    if (IsNativeAdVisible == false) {
                        v.setEnabled(false);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 1000);


                        // Music stops before the grid screen opens; onRestart prepares and
                        // restarts it when this screen comes back.
                        mediaPlayer.stop();
                        Intent start_intent = new Intent(FirstActivity.this, DraggableGridExampleActivity.class);
                        startActivity(start_intent);
                    }
                }
            };

            create.setOnClickListener(mcreateClick);
            // Must run before the popup listener below, because it assigns requestPopup,
            // frameLayout, layoutContainer and animation, which would still be null otherwise.
            initNativeAdvanced();

            requestPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The infinite pulse started when an ad loaded must be cancelled and cleared
                    // here, or the hidden button keeps animating.
                    animation.cancel();
                    animation.reset();
                    requestPopup.clearAnimation();

                    requestPopup.setVisibility(View.GONE);
                    requestPopup.setEnabled(false);
                    layoutContainer.setVisibility(View.VISIBLE);
                    IsNativeAdVisible = true;
                    // True right after the line above set it; the branch then picks the layout by
                    // isNativeInstall, which names the ad type the last refreshAd callback stored.
                    if (layoutContainer.getVisibility() == View.VISIBLE) {
                        if (isNativeInstall) {
                            NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                    .inflate(R.layout.ad_app_install_popup, null);
                            populateAppInstallAdView(adviewNative, adView);
                            // Earlier ad views are removed so the placeholder holds one ad at a
                            // time.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        } else {
                            NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
                                    .inflate(R.layout.native_content_ads, null);
                            showNativeContentAd(adviewNativeContent, adViewContent);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adViewContent);
                        }


                    }
                }
            });
            // Starts loading the exit-dialog ad early so one may be ready by the first back press.
            refreshAd_dialog();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause cancels and nulls the timer, so it is rebuilt here; on the first resume after
        // onCreate the timer already exists and is left alone. A cancelled Timer cannot be
        // scheduled again, which is why a new Timer and TimerTask are made.
        if (timer == null) {
            task = new TimerTask() {
                public void run() {
                    mHandler.post(mUpdateResults);
                }
            };
            timer = new Timer();
            timer.scheduleAtFixedRate(task, delay, period);
        }
        File tempDir = new File(Constants.tempFolder);
        if (tempDir != null) {
            if (tempDir.exists()) {
                if (tempDir.isDirectory()) {

                    deleteRecursive(tempDir);
                }
            }
        }

        File deleteSlide = new File(Constants.tempFolderSlide);
        if (deleteSlide != null) {
            if (deleteSlide.exists()) {
                if (deleteSlide.isDirectory()) {

                    deleteRecursive(deleteSlide);
                }
            }
        }
    }


    /**
     * Ends the activity and then kills the app process at once, so lifecycle callbacks after
     * finish may not get to run.
     */
    public void onClick(View w) {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void animateandSlideShow() {
        imageView = (ImageView) findViewById(R.id.imageView);

        // With currentimageindex 7, 7 % 5 = 2 selects the third image, and the counter then
        // becomes 8.
        imageView.setImageResource(IMAGE_IDS[currentimageindex % IMAGE_IDS.length]);

        currentimageindex++;

        // The animation is loaded for each slide and started on the newly set image.
        Animation rotateimage = AnimationUtils.loadAnimation(FirstActivity.this, R.anim.custom_anim);

        imageView.startAnimation(rotateimage);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown, but no items are added to it.
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mediaPlayer != null) {
            try {
                // A stopped MediaPlayer must be prepared again before start; if prepare fails the
                // stack trace is printed and start is still attempted.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    @Override
    protected void onStop() {
        // Stops playback whenever the screen leaves view; the null check covers an exit dialog
        // button having released and cleared the player.
        if (mediaPlayer != null) {
        mediaPlayer.stop();

        }


        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's native resources; skipped when an exit dialog button already
        // released it and set the field to null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown;

        // Only the first down event of a back press is handled, so holding the key does not repeat
        // it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // With the ad overlay open, back just closes it, clears the flag and requests a fresh
            // popup ad; super is not called, so the activity's default back handling does not
            // start.
            if (layoutContainer.getVisibility() == View.VISIBLE) {
                refreshAd();
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                isKeyDown=false;
            } else {

                // A new dialog ad is requested, but it loads asynchronously, so the dialog shown
                // next uses whatever an earlier request stored, and only if adloaded is set.
                refreshAd_dialog();
                launchAlertDialog("Would you like to try more?");
                isKeyDown = super.onKeyDown(keyCode, event);
            }
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    /**
     * Builds a plain AlertDialog form of the exit prompt: OK opens a store search view and
     * finishes, Cancel just finishes.
     */
    public void launchAlertDialog1() {

        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle("Thanks for using this app");
        myAlertDialog.setMessage("Would you like to try more.");

        myAlertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {

                        Intent intent_moreapps = new Intent(Intent.ACTION_VIEW);
                        intent_moreapps.setData(Uri.parse("market://search?q=pub:EXAMPLE STUDIO"));
                        startActivityForResult(intent_moreapps, 5);
                        finish();
                    }
                });

        myAlertDialog.setNegativeButton("Cancel",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        finish();

                    }
                });

        myAlertDialog.show();

    }

    @Override
    protected void onPause() {
        // Cancelling stops further slide ticks while the screen is paused; the field is set to
        // null so onResume knows to build a new Timer.
        timer.cancel();
        timer = null;
        super.onPause();

    }

    /**
     * Removes a file or directory tree depth first: children are deleted before their directory,
     * since File.delete cannot remove a non-empty directory. Each path is also passed to
     * deleteFromGallery so the media store drops any video row for it.
     */
    void deleteRecursive(File fileOrDirectory) {
        currentApiVersion = Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory() && fileOrDirectory != null) {

            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }
        // By now a directory has been emptied; the return value of delete is not checked.
        fileOrDirectory.delete();
        deleteFromGallery(fileOrDirectory.getPath());
    }

    /**
     * Looks up a video row in the external media store whose stored file path equals path and
     * deletes it through the content provider; with no matching row it deletes the file by path
     * instead.
     */
    private void deleteFromGallery(String path) {

        // Only the _ID column is needed to build the row URI.
        String[] projection = new String[]{MediaStore.Video.Media._ID};

        // Match on the file path
        String selection = MediaStore.Video.Media.DATA + " = ?";
        // The path is passed as a selection argument, so it is bound to the ? placeholder rather
        // than pasted into the query text.
        String[] selectionArgs = new String[]{path};

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        if (c.moveToFirst()) {
            // We found the ID. Deleting the item via the content provider will also remove the file
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            // Appending the id gives the row's own URI, e.g. id 42 becomes the video content URI
            // followed by /42.
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        } else {
            // File not found in media store DB, but the file still exists in the file system. Remove the file via its path:
            File file = new File(path);
            file.delete();
        }
        // The cursor is closed after either branch.
        c.close();
    }

    // Native Ads

    private void initNativeAdvanced() {
        // Initializes the Mobile Ads SDK before the first native ad load below.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        requestPopup = (LinearLayout) findViewById(R.id.popupButton);

        frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        // The scale animation is started on the popup button each time an ad loads; its repeat is
        // set to infinite below, so it pulses until cancelled on tap.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tone);
        LinearLayout.LayoutParams paramsrequestPopup = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both sides use the bitmap's width, so the popup image is a square sized to the tone
        // drawable's width, e.g. a 96 px wide bitmap gives a 96 by 96 image.
        paramsrequestPopup.width = bitmap1.getWidth();
        paramsrequestPopup.height = bitmap1.getWidth();
        popUpImageView.setLayoutParams(paramsrequestPopup);
        // The container stays hidden until the popup button is tapped.
        layoutContainer.setVisibility(View.INVISIBLE);
        animation.setRepeatCount(Animation.INFINITE);

        // First popup ad request; its success callbacks show the popup button.
        refreshAd();


    }


    /**
     * Binds an install ad to the popup layout: asset views are registered with the ad view, filled
     * from the ad, and setNativeAd is called last so the SDK ties the filled views to this ad.
     */
    private void populateAppInstallAdView(final NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        // Set the headline view.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // The close button hides the overlay, clears the flag and requests a new ad, which shows
        // the popup button again once it loads.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());


        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown; with an empty list the image view keeps what the layout
        // gave it.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Requests one native ad for the popup, accepting either an install or a content ad. Each
     * success callback stores the ad, records its type in isNativeInstall, puts its icon or logo
     * on the popup button and shows it pulsing. A failed load does nothing, so the button keeps
     * its current state.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                //Handle appinstall
                isNativeInstall = true;
                // The icon drawable is cast to BitmapDrawable to get a bitmap for the button
                // image.
                Bitmap bitmap = ((BitmapDrawable) nativeAppInstallAd.getIcon().getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(bitmap);
                adviewNative = nativeAppInstallAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                isNativeInstall = false;
                // Starts as null so the fallback below can tell whether a logo bitmap was found.
                Bitmap contentBitmap=null;
                // If the logo or its drawable is missing, or the cast to BitmapDrawable throws,
                // the bundled ads icon is used instead, so the button still gets an image.
                try {
                    if (nativeContentAd.getLogo() != null) {

                        if (nativeContentAd.getLogo().getDrawable() != null) {
                            contentBitmap = ((BitmapDrawable) nativeContentAd.getLogo().getDrawable()).getBitmap();
                        }
                    }
                    if(contentBitmap==null)
                    {
                        contentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                }
                catch (Exception e)
                {
                    if(contentBitmap==null)
                    {
                        contentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                }
                popUpImageView.setImageBitmap(contentBitmap);
                adviewNativeContent = nativeContentAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same binding as the install popup, for a content ad: the logo view is hidden when the ad has
     * no logo, and only the first image is used.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd,
                                     NativeContentAdView adViewForNativeContentAdView) {

        adViewForNativeContentAdView
                .setHeadlineView(adViewForNativeContentAdView.findViewById(R.id.contentAdsTitle));
        adViewForNativeContentAdView
                .setBodyView(adViewForNativeContentAdView.findViewById(R.id.contentAdsBody));
        adViewForNativeContentAdView
                .setImageView(adViewForNativeContentAdView.findViewById(R.id.contentAdsImage));
        adViewForNativeContentAdView
                .setCallToActionView(adViewForNativeContentAdView.findViewById(R.id.contentAction));
        adViewForNativeContentAdView
                .setLogoView(adViewForNativeContentAdView.findViewById(R.id.contentAdsLogo));
        adViewForNativeContentAdView.findViewById(R.id.close_ad_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) adViewForNativeContentAdView.getHeadlineView())
                .setText(nativeContentAd.getHeadline());
        ((TextView) adViewForNativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
        // The call to action is set through both a Button and a TextView cast; Button is a
        // TextView, so both write the same text.
        adViewForNativeContentAdView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adViewForNativeContentAdView.getCallToActionView())
                .setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adViewForNativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adViewForNativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
        }


        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView) adViewForNativeContentAdView.getImageView())
                    .setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        adViewForNativeContentAdView.setNativeAd(nativeContentAd);
    }



    // Popup dialog code


    private void refreshAd_dialog() {
        // Loads the exit-dialog ad from a second ad unit into the _dialog fields only; the popup
        // fields are untouched. adloaded becomes true for either ad type and false on failure, so
        // after a failed refresh the dialog hides its ad section even if an older ad is still
        // stored.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                //Handle appinstall
                adloaded = true;
                isNativeInstall_dialog = true;
                adviewNative_dialog = nativeAppInstallAd;
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                adloaded = true;
                isNativeInstall_dialog = false;
                adviewNativeContent_dialog = nativeContentAd;
            }
        });
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adloaded = false;
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Fills the dialog install ad view; unlike the popup version it has no close button and it
     * resizes the main image first.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd nativeAppInstallAd,
                                                 NativeAppInstallAdView adView_dialog) {

        // Set the headline view.
        adView_dialog.setHeadlineView(adView_dialog.findViewById(R.id.popup_appinstall_headline_dialog));


        RelativeLayout.LayoutParams paramsrequestPopup = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The main image height is screen height divided by 3.5, truncated, e.g. 1920 px gives 548
        // px; the width stays wrap content.
        paramsrequestPopup.height = (int) (height / 3.5f);


        adView_dialog.findViewById(R.id.popup_appinstall_image_dialog).setLayoutParams(paramsrequestPopup);
        adView_dialog.setImageView(adView_dialog.findViewById(R.id.popup_appinstall_image_dialog));
        adView_dialog.setBodyView(adView_dialog.findViewById(R.id.popup_appinstall_body_dialog));
        adView_dialog.setCallToActionView(adView_dialog.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView_dialog.setIconView(adView_dialog.findViewById(R.id.popup_appinstall_app_icon_dialog));


        ((TextView) adView_dialog.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView_dialog.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView_dialog.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView_dialog.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());


        ((ImageView) adView_dialog.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView_dialog.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView_dialog.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Content-ad counterpart of the method above for the dialog layout, with the same image height
     * rule and the same logo handling as the popup.
     */
    private void showNativeContentAd_dialog(NativeContentAd nativeContentAd,
                                            NativeContentAdView adViewForNativeContentAdView_dialog) {

        RelativeLayout.LayoutParams paramsrequestPopup = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsrequestPopup.height = (int) (height / 3.5f);

        adViewForNativeContentAdView_dialog.findViewById(R.id.contentAdsImage_dialog).setLayoutParams(paramsrequestPopup);
        adViewForNativeContentAdView_dialog
                .setHeadlineView(adViewForNativeContentAdView_dialog.findViewById(R.id.contentAdsTitle_dialog));
        adViewForNativeContentAdView_dialog
                .setBodyView(adViewForNativeContentAdView_dialog.findViewById(R.id.contentAdsBody_dialog));
        adViewForNativeContentAdView_dialog
                .setImageView(adViewForNativeContentAdView_dialog.findViewById(R.id.contentAdsImage_dialog));
        adViewForNativeContentAdView_dialog
                .setCallToActionView(adViewForNativeContentAdView_dialog.findViewById(R.id.contentAction_dialog));
        adViewForNativeContentAdView_dialog
                .setLogoView(adViewForNativeContentAdView_dialog.findViewById(R.id.contentAdsLogo_dialog));


        ((TextView) adViewForNativeContentAdView_dialog.getHeadlineView())
                .setText(nativeContentAd.getHeadline());
        ((TextView) adViewForNativeContentAdView_dialog.getBodyView()).setText(nativeContentAd.getBody());
        adViewForNativeContentAdView_dialog.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adViewForNativeContentAdView_dialog.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adViewForNativeContentAdView_dialog.getCallToActionView())
                .setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage_dialog = nativeContentAd.getLogo();

        if (logoImage_dialog == null) {
            adViewForNativeContentAdView_dialog.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adViewForNativeContentAdView_dialog.getLogoView()).setImageDrawable(logoImage_dialog.getDrawable());
            adViewForNativeContentAdView_dialog.getLogoView().setVisibility(View.VISIBLE);
        }


        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView) adViewForNativeContentAdView_dialog.getImageView())
                    .setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        adViewForNativeContentAdView_dialog.setNativeAd(nativeContentAd);
    }

    /**
     * True once refreshAd_dialog has stored a dialog ad and false after a failed load;
     * launchAlertDialog shows the ad section only when it is set.
     */
    boolean adloaded = false;


    /**
     * Shows the full-screen exit dialog with msg, a fixed title, an optional ad section and two
     * buttons: one closes the activity, the other opens a store search and then closes it.
     */
    public void launchAlertDialog(String msg) {


        final Dialog exit_dialog;


        // The fullscreen no-title theme makes the dialog cover the whole screen, with the
        // dialog_box drawable as the window background.
        exit_dialog = new Dialog(FirstActivity.this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        exit_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);
        exit_dialog.setContentView(R.layout.pic_reset_dialog);

        FrameLayout frameLayout_dialog = (FrameLayout) exit_dialog.findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutcontainer_dialog = (LinearLayout) exit_dialog.findViewById(R.id.layoutContainer_dialog);
        View bottomline = exit_dialog.findViewById(R.id.bottomline);
        // Without a loaded dialog ad, the ad container and bottom line keep whatever visibility
        // the layout gives them.
        if (adloaded) {
            layoutcontainer_dialog.setVisibility(View.VISIBLE);
            bottomline.setVisibility(View.VISIBLE);

            // The type flag picks the layout matching the stored ad, since install and content ads
            // need different ad view classes.
            if (isNativeInstall_dialog) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(adviewNative_dialog, adView);
                frameLayout_dialog.removeAllViews();
                frameLayout_dialog.addView(adView);
            } else {
                NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(adviewNativeContent_dialog, adViewContent);
                frameLayout_dialog.removeAllViews();
                frameLayout_dialog.addView(adViewContent);
            }
        }

        TextView title = (TextView) exit_dialog.findViewById(R.id.pic_reset_confirm);
        TextView text = (TextView) exit_dialog.findViewById(R.id.pic_reset_txt);
        text.setText(msg);
        title.setText("Thanks for using this app");

        // The view with id pic_dialog_yes is labelled No and the one with id pic_dialog_no is
        // labelled Yes; the listeners below follow the labels.
        TextView exit_nobtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_yes);
        TextView exit_yesbtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_no);

        exit_nobtn.setText("No");
        exit_yesbtn.setText("Yes");


        exit_nobtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                try {

                    // The player is stopped, released and nulled only if it is playing; setting
                    // null makes the null checks in onStop, onRestart and onDestroy skip it. Any
                    // exception here is swallowed so the dialog still closes.
                    if (mediaPlayer.isPlaying()) {


                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    System.gc();
                } catch (Exception e) {
                }

                // Dismissed before finish so the dialog window closes along with the activity.
                exit_dialog.dismiss();
                finish();


            }
        });


        exit_yesbtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // Opens a store search through ACTION_VIEW, then releases the music the same way
                // as the No button and finishes.
                Intent intent_moreapps = new Intent(Intent.ACTION_VIEW);
                intent_moreapps.setData(Uri.parse("market://search?q=pub:EXAMPLE STUDIO"));
                startActivityForResult(intent_moreapps, 5);
                try {


                    if (mediaPlayer.isPlaying()) {


                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    System.gc();
                } catch (Exception e) {
                }
                finish();

            }
        });
        exit_dialog.show();
    }
}
