/*
 * Starts SlideShow with an intent holding three picture paths and checks it shows them in the
 * list's order, not sorted by name or size. The pictures lie in the temp folder and are told apart
 * only by width.
 */
package com.evnonex.makeslideshow;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.evnonex.makeslideshow.FirstActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

    @Test
    public void playsTheSelectedPicturesOneAfterAnotherInTheirOrder() throws Exception {
        File dir = new File(Constants.tempFolder);
        dir.mkdirs();
        ArrayList<String> selectedItems = new ArrayList<>();
        // Widths 30, 10 and 20 put the list out of both name and size order, so only the list
        // order predicts what is shown.
        for (int width : new int[]{30, 10, 20}) {
            File picture = new File(dir, "image" + width + ".png");
            ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
            selectedItems.add(picture.getPath());
        }

        SlideShow slideShow = Robolectric.buildActivity(SlideShow.class,
                new Intent().putStringArrayListExtra("selectedItems", selectedItems)).setup().get();
        // SlideShow has no id for its picture; the ImageView is taken as the first child of the
        // content frame.
        ImageView imageView = (ImageView) ((ViewGroup) slideShow.findViewById(android.R.id.content)).getChildAt(0);

        // At index 1 the first path, 30 wide, is on screen, and at index 2 the second, 10 wide.
        waitUntil(() -> slideShow.currentimageindex == 1);
        assertEquals(30, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        waitUntil(() -> slideShow.currentimageindex == 2);
        assertEquals(10, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
    }
}
