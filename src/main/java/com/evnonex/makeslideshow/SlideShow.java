/*
 * Runs a full-screen slideshow of the image paths passed in the launching intent's "selectedItems"
 * extra. While the activity is resumed, a Timer fires after an initial delay and then every period
 * and posts to a Handler created on the main thread, so animateandSlideShow swaps the ImageView's
 * bitmap on the UI thread. onPause cancels the timer and onResume builds a new one.
 */
package com.evnonex.makeslideshow;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SlideShow extends AppCompatActivity {

    /**
     * Both are in milliseconds, as scheduleAtFixedRate takes them: the first picture appears after
     * 10 ms, then a new one every 3 s.
     */
    int delay = 10;
    int period = 3000;
    ArrayList<String> selectedItems;
    ImageView imageView;
    Timer timer;
    /**
     * Keeps counting across pause and resume, so the show continues where it stopped.
     */
    public int currentimageindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedItems = getIntent().getStringArrayListExtra("selectedItems");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        imageView = new ImageView(this);
        setContentView(imageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Handler mHandler = new Handler();
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
                animateandSlideShow();
            }
        };

        // A cancelled Timer cannot be scheduled again, so each resume needs a fresh one.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mHandler.post(mUpdateResults);
            }
        }, delay, period);
    }

    private void animateandSlideShow() {
        // The modulo wraps the index: with 3 paths, counts 0, 1, 2, 3 pick items 0, 1, 2, 0.
        String path = selectedItems.get(currentimageindex % selectedItems.size());
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        currentimageindex++;
        imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.custom_anim));
    }

    @Override
    protected void onPause() {
        timer.cancel();
        super.onPause();
    }
}
