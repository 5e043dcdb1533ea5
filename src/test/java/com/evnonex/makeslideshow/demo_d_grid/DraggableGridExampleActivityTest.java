/*
 * Tests DraggableGridExampleActivity, the editor that lets the user pick photos, shows them as
 * draggable thumbnails and sends them to SlideShow. The @Before method fills DCIM and empties the
 * temp folder before building the editor. pick drives the picker and returns the grid once the
 * progress dialog closes. gridOrder reads the data provider, and photoWidths maps thumbnail paths
 * back to photos by width, so checks compare orders as width lists. Drags, moveItem calls and save
 * are then checked against that order.
 */
package com.evnonex.makeslideshow.demo_d_grid;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evnonex.makeslideshow.Constants;
import com.evnonex.makeslideshow.R;
import com.evnonex.makeslideshow.SlideShow;
import com.evnonex.makeslideshow.common.data.AbstractDataProvider;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static com.evnonex.makeslideshow.FirstActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraggableGridExampleActivityTest {
    private DraggableGridExampleActivity editor;

    /**
     * Four PNGs, 10 to 40 wide, and a text file named broken.jpg go into DCIM before each test.
     */
    @Before
    public void openTheEditorWithPhotosOnTheDevice() throws IOException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // the widths tell the photos apart in their thumbnails
        for (int width = 10; width <= 40; width += 10) {
            ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dcim, "w" + width + ".png"));
        }
        try (FileWriter notAPicture = new FileWriter(new File(dcim, "broken.jpg"))) {
            notAPicture.write("not a picture");
        }
        // as on a device, a file that is no picture decodes to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // as the first screen leaves it, the temp folder starts empty
        File[] left = new File(Constants.tempFolder).listFiles();
        // listFiles gives null when the folder does not exist, which the loop treats as empty;
        // only plain files can be deleted this way.
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        editor = Robolectric.buildActivity(DraggableGridExampleActivity.class).setup().get();
    }

    /** Taps the gallery button, ticks the files in the picker from stubs/, hands its result back and waits for the grid. */
    private RecyclerView pick(String... names) throws InterruptedException {
        editor.findViewById(R.id.idGallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The intent asks the picker for at most 60 photos.
        assertEquals(60, request.intent.getIntExtra("limit", 0));

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The outer loop runs over the names, so the ticks follow the order given here, not the
        // list's order; the grid tests rely on this to check the thumbnail order.
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        shadowOf(picker).clickMenuItem(Menu.NONE);
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Right after the result is delivered, the latest dialog is the progress dialog, and its
        // closing marks the end of thumbnail writing.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        return grid();
    }

    /** How many of this process's open files are the given file or lie in the given folder */
    public static long openFiles(File fileOrFolder) throws IOException {
        // Each entry of /proc/self/fd is a symbolic link to an open file; Path.startsWith compares
        // whole name parts, so a folder matches every file under it. A descriptor closed while the
        // list is read makes readSymbolicLink throw, and it is left uncounted.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).startsWith(fileOrFolder.toPath());
                } catch (IOException gone) {
                    return false;
                }
            }).count();
        }
    }

    private RecyclerView grid() {
        // Before any pick no fragment has the "list view" tag, so the method returns null.
        android.support.v4.app.Fragment fragment = editor.getSupportFragmentManager().findFragmentByTag("list view");
        return fragment == null ? null : (RecyclerView) fragment.getView();
    }

    /** The widths of the photos behind the grid's thumbnails, in the data provider's order */
    private List<Integer> photoWidths(List<String> thumbnails) {
        List<Integer> widths = new ArrayList<>();
        for (String thumbnail : thumbnails) {
            widths.add(BitmapFactory.decodeFile(thumbnail).getWidth());
        }
        return widths;
    }

    private List<String> gridOrder() {
        AbstractDataProvider provider = editor.getDataProvider();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < provider.getCount(); i++) {
            // The provider's item text is the thumbnail path.
            paths.add(provider.getItem(i).getText());
        }
        return paths;
    }

    /**
     * Help overlays are the shown dialogs that contain continueImageView, whether showing or
     * dismissed.
     */
    private static List<Dialog> helpOverlays() {
        List<Dialog> overlays = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.continueImageView) != null) {
                overlays.add(dialog);
            }
        }
        return overlays;
    }

    @Test
    public void pickingWritesPngThumbnailsWithProgressShowsTheHelpAndTheGridInOrder() throws Exception {
        // broken.jpg decodes to null, so it is counted once as corrupted and gets no thumbnail;
        // the rest keep the tick order, 30 then 10.
        pick("w30.png", "broken.jpg", "w10.png");

        assertEquals(1, editor.countCorrupted);
        for (String thumbnail : gridOrder()) {
            assertEquals(new File(Constants.tempFolder), new File(thumbnail).getParentFile());
            assertTrue(thumbnail.endsWith(".png"));
        }
        assertEquals(Arrays.asList(30, 10), photoWidths(gridOrder()));
        // The first dialog shown was the progress dialog, now closed, while the help overlay stays
        // up.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof MaterialDialog);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertTrue(helpOverlays().get(0).isShowing());
    }

    @Test
    public void pickingAgainAddsTheNewPhotosAfterTheGridsOrderAndNoMoreHelp() throws Exception {
        pick("w10.png", "w20.png");
        // Continuing from the help overlay stores isHelpShown as false, and moveItem(1, 0) turns
        // the grid into 20, 10.
        helpOverlays().get(0).findViewById(R.id.continueImageView).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(editor).getBoolean("isHelpShown", true));
        editor.getDataProvider().moveItem(1, 0);

        // The new photo is added after the current order, and the editor shows no second help
        // overlay or second "data provider" fragment.
        pick("w40.png");
        assertEquals(Arrays.asList(20, 10, 40), photoWidths(gridOrder()));
        assertEquals(1, helpOverlays().size());
        assertEquals(1, editor.getSupportFragmentManager().getFragments().stream().filter(f -> "data provider".equals(f.getTag())).count());
    }

    @Test
    public void aThumbnailThatCannotBeWrittenIsLeftOutAndNoFileStaysOpen() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Checking a photo directly must close every file it opens in DCIM.
        editor.checkImageCorruptedOrNot(new ArrayList<>(Arrays.asList(new Image(new File(dcim, "w10.png").getPath()))));
        assertEquals(0, openFiles(dcim));

        // storage full: the first thumbnail's file is /dev/full
        Files.createSymbolicLink(Paths.get(Constants.tempFolder, "image1.png"), Paths.get("/dev/full"));
        pick("w10.png", "w20.png");
        assertEquals(Arrays.asList(20), photoWidths(gridOrder()));
        assertEquals(0, openFiles(new File("/dev/full")));
    }

    @Test
    public void draggingAThumbnailMovesItInTheDataProvider() throws Exception {
        // Presses the centre of the first cell, waits past the long-press timeout to start the
        // drag, moves in 20 steps to the third cell's right edge and lifts there. The 10-wide
        // photo ends last: 20, 30, 10.
        RecyclerView grid = pick("w10.png", "w20.png", "w30.png");
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        float toX = third.getRight();
        for (int step = 1; step <= 20; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (toX - x) * step / 20, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(20, 30, 10), photoWidths(gridOrder()));
    }

    @Test
    public void saveSendsTheGridsOrderToTheSlideShowOrAsksForImages() throws Exception {
        // Save with an empty grid only shows a toast and starts no activity.
        editor.findViewById(R.id.save).performClick();
        assertEquals("Please select some images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // The pick gives 20, 10 with broken.jpg left out; moveItem(0, 1) makes it 10, 20, and save
        // reports the one corrupted file and sends that order.
        pick("w20.png", "broken.jpg", "w10.png");
        editor.getDataProvider().moveItem(0, 1);
        editor.findViewById(R.id.save).performClick();

        assertEquals("1 images are corrupted!", ShadowToast.getTextOfLatestToast());
        Intent slideShow = shadowOf(editor).getNextStartedActivity();
        assertEquals(SlideShow.class.getName(), slideShow.getComponent().getClassName());
        assertEquals(gridOrder(), slideShow.getStringArrayListExtra("selectedItems"));
        assertEquals(Arrays.asList(10, 20), photoWidths(slideShow.getStringArrayListExtra("selectedItems")));
    }

    @Test
    public void backAsksBeforeDroppingThePhotosAndEndsAtOnceWithout() throws Exception {
        // With photos loaded, back only asks first; the positive button deletes both temp folders,
        // asks the media scanner to scan tempFolder and finishes. An editor with no photos
        // finishes at once.
        pick("w10.png");
        new File(Constants.tempFolderSlide).mkdirs();
        editor.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.back_content), dialog.getContentView().getText().toString());
        assertFalse(editor.isFinishing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(new File(Constants.tempFolder).exists());
        assertFalse(new File(Constants.tempFolderSlide).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Constants.tempFolder));
        assertTrue(editor.isFinishing());

        DraggableGridExampleActivity empty = Robolectric.buildActivity(DraggableGridExampleActivity.class).setup().get();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
