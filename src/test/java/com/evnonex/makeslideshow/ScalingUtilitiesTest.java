/*
 * Checks the halving loop of decodeSampledBitmapFromPath on a 400 x 200 PNG written with ImageIO.
 */
package com.evnonex.makeslideshow;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScalingUtilitiesTest {

    @Test
    public void halvesThePictureAsLongAsItStaysAtLeastTheAskedSize() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);

        // For 100 x 40 the sample goes 2 (200 x 100), then 4 (100 x 50); 8 would give width 50,
        // under 100, so the result is 100 x 50.
        Bitmap quarter = ScalingUtilities.decodeSampledBitmapFromPath(picture.getPath(), 100, 40);
        assertEquals(100, quarter.getWidth());
        assertEquals(50, quarter.getHeight());

        // Halving once gives width 200, under 300, so the sample stays 1 and the full 400 width is
        // decoded.
        Bitmap whole = ScalingUtilities.decodeSampledBitmapFromPath(picture.getPath(), 300, 150);
        assertEquals(400, whole.getWidth());
    }
}
