package com.evnonex.makeslideshow;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.makeslideshow.demo_d_grid.DraggableGridExampleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Before
    public void giveTheHostMediaInfo() {
        // Every data source gets a 60000 ms length and no preparation delay; the shadow player
        // needs such info for the source the activity gives it before it can play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Checks the condition, then sleeps 20 ms so other threads can move on and idles the main
     * looper so what they posted runs; it fails with "timed out" once 20 seconds of wall-clock
     * time pass. A condition already true returns at once, without idling.
     */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Calls onKeyDown directly instead of dispatching through the window, and returns the same
     * activity so building and pressing fit in one expression.
     */
    private static FirstActivity pressBack(FirstActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return activity;
    }

    @Test
    public void launchClearsTheTempFoldersPlaysMusicAndCyclesThePictures() throws Exception {
        // The folders exist before launch, tempFolder even holding a child "old", so the checks
        // below show that launch deletes them when they are not empty.
        new File(Constants.tempFolder, "old").mkdirs();
        new File(Constants.tempFolderSlide).mkdirs();
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity activity = controller.get();
        assertFalse(new File(Constants.tempFolder).exists());
        assertFalse(new File(Constants.tempFolderSlide).exists());
        assertTrue(activity.mediaPlayer.isPlaying());

        ImageView imageView = activity.findViewById(R.id.imageView);
        // currentimageindex counts the pictures shown so far: at 1 the view holds image1, at 2
        // image2, each told apart by the drawable's resource id.
        waitUntil(() -> activity.currentimageindex == 1);
        assertEquals(R.drawable.image1, shadowOf(imageView.getDrawable()).getCreatedFromResId());
        waitUntil(() -> activity.currentimageindex == 2);
        assertEquals(R.drawable.image2, shadowOf(imageView.getDrawable()).getCreatedFromResId());

        // The slide folder is made again so that the check after the restart shows this path
        // deletes it too.
        new File(Constants.tempFolderSlide).mkdirs();
        controller.pause().stop().restart().resume();
        assertFalse(new File(Constants.tempFolderSlide).exists());
        // back from another screen, the pictures and the music go on
        waitUntil(() -> activity.currentimageindex > 2);
        assertTrue(activity.mediaPlayer.isPlaying());

        // The player is kept in a local first, because the activity can null its field on the way
        // out; END is the state a released shadow player reaches.
        MediaPlayer player = activity.mediaPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void createStopsTheMusicAndOpensTheEditor() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        View create = activity.findViewById(R.id.create);
        create.performClick();

        // Create stops the music without releasing it, so the player ends in STOPPED.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mediaPlayer).getState());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DraggableGridExampleActivity.class.getName(), started.getComponent().getClassName());
        // The click disables create, and it is enabled again once one second of main-looper time
        // has run, advanced here by idleFor instead of sleeping.
        assertFalse(create.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(create.isEnabled());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsEndTheScreen() {
        FirstActivity activity = pressBack(Robolectric.buildActivity(FirstActivity.class).setup().get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("Thanks for using this app", ((TextView) dialog.findViewById(R.id.pic_reset_confirm)).getText());
        // The view with id pic_dialog_yes carries the "No" label; clicking it nulls the player
        // field and finishes the activity.
        TextView no = dialog.findViewById(R.id.pic_dialog_yes);
        assertEquals("No", no.getText());
        no.performClick();
        assertNull(activity.mediaPlayer);
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing.
        activity = pressBack(Robolectric.buildActivity(FirstActivity.class).setup().get());
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_no);
        assertEquals("Yes", yes.getText());
        yes.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://search?q=pub:EXAMPLE STUDIO"), market.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenNativeAdPanelInsteadOfTheDialog() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // An open native ad panel takes the back key first: it becomes GONE and no dialog appears,
        // which a null latest dialog confirms because Robolectric resets shown dialogs between
        // tests.
        View panel = activity.findViewById(R.id.layoutContainer);
        panel.setVisibility(View.VISIBLE);
        pressBack(activity);
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theExitButtonEndsTheApp() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The whole custom action bar view is the exit control; ShadowProcess records the kill of
        // the app's own pid instead of ending the test JVM.
        activity.getSupportActionBar().getCustomView().performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void adsThatNeverFillLeaveNoAdOnTheFirstScreenNorInTheExitDialog() {
        FirstActivity activity = pressBack(Robolectric.buildActivity(FirstActivity.class).setup().get());
        assertEquals(View.GONE, activity.findViewById(R.id.popupButton).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bottomline).getVisibility());
    }
}
