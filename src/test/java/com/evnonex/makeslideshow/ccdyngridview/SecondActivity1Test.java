/*
 * Tests SecondActivity1, a grid editor that picks photos through ImagePickerActivity, writes
 * thumbnails into the temp folder and sends them to SlideShow on save. pickTwoPhotos carries a
 * pick from the click on the gallery view to the grid being filled, and can first turn the first
 * thumbnail's file into a symbolic link so that writing it fails. openFiles, shared with the
 * editor test, reads /proc/self/fd and so needs a Linux host.
 */
package com.evnonex.makeslideshow.ccdyngridview;

import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnonex.makeslideshow.Constants;
import com.evnonex.makeslideshow.R;
import com.evnonex.makeslideshow.SlideShow;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static com.evnonex.makeslideshow.FirstActivityTest.waitUntil;
import static com.evnonex.makeslideshow.demo_d_grid.DraggableGridExampleActivityTest.openFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondActivity1Test {

    @Test
    public void withNothingLoadedSaveAsksForImagesAndBackEndsTheScreen() {
        // With no photos loaded, save only shows a toast and starts no activity, and the back view
        // in the custom action bar finishes the screen.
        SecondActivity1 activity = Robolectric.buildActivity(SecondActivity1.class).setup().get();
        View actionBar = activity.getSupportActionBar().getCustomView();

        actionBar.findViewById(R.id.save).performClick();
        assertEquals("Please select some images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        actionBar.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen, picks two photos with its gallery button and waits for the grid */
    private static SecondActivity1 pickTwoPhotos(String firstThumbnailLinkedTo) throws Exception {
        // Two PNGs, 10 and 20 wide, go into the DCIM folder, where the picker lists them.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ImageIO.write(new BufferedImage(10, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dcim, "a.png"));
        ImageIO.write(new BufferedImage(20, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dcim, "b.png"));
        SecondActivity1 activity = Robolectric.buildActivity(SecondActivity1.class).setup().get();
        // Any image1.png left by an earlier run is removed, so that without a link target the
        // first thumbnail is written as a plain file.
        Path first = Paths.get(Constants.tempFolder, "image1.png");
        Files.deleteIfExists(first);
        if (firstThumbnailLinkedTo != null) {
            Files.createSymbolicLink(first, Paths.get(firstThumbnailLinkedTo));
        }

        // idGallery is a static id field of SecondActivity1, used because the gallery view is
        // looked up by it.
        activity.findViewById(SecondActivity1.idGallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Positions 0 and 1 tick both listed files.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are read off its shadow and delivered to the editor by hand.
        shadowOf(picker).clickMenuItem(Menu.NONE);
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The grid's adapter is only set once the thumbnails are made, so its presence marks the
        // pick as finished.
        waitUntil(() -> activity.gv.getAdapter() != null);
        return activity;
    }

    @Test
    public void theGalleryButtonPicksPhotosIntoTheGridAndSaveShowsThem() throws Exception {
        SecondActivity1 activity = pickTwoPhotos(null);
        assertEquals(2, activity.gv.getAdapter().getCount());
        activity.getSupportActionBar().getCustomView().findViewById(R.id.save).performClick();
        Intent slideShow = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShow.class.getName(), slideShow.getComponent().getClassName());
        ArrayList<String> slides = slideShow.getStringArrayListExtra("selectedItems");
        assertEquals(2, slides.size());
        // The paths sent to SlideShow are the thumbnails in the temp folder, not the DCIM
        // originals.
        assertEquals(new File(Constants.tempFolder), new File(slides.get(0)).getParentFile());
    }

    @Test
    public void aThumbnailThatCannotBeWrittenIsLeftOutAndNoFileStaysOpen() throws Exception {
        // storage full: the first thumbnail's file is /dev/full
        SecondActivity1 activity = pickTwoPhotos("/dev/full");
        // Writing to /dev/full fails with no space left, so only one path remains in thumUriList,
        // the second photo's thumbnail.
        assertEquals(Collections.singletonList(Constants.tempFolder + "/image3.png"), activity.thumUriList);
        // No descriptor still points at /dev/full, so the failing output stream was closed.
        assertEquals(0, openFiles(new File("/dev/full")));
    }
}
