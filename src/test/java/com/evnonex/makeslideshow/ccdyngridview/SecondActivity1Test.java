package com.evnonex.makeslideshow.ccdyngridview;

import android.view.View;

import com.evnonex.makeslideshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondActivity1Test {

    @Test
    public void withNothingLoadedSaveAsksForImagesAndBackEndsTheScreen() {
        SecondActivity1 activity = Robolectric.buildActivity(SecondActivity1.class).setup().get();
        View actionBar = activity.getSupportActionBar().getCustomView();

        actionBar.findViewById(R.id.save).performClick();
        assertEquals("Please select some images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        actionBar.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
