/*
 * Walks through the HowToUseActivity tutorial. NEXT moves the pager by hand, a timer thread moves
 * it after five seconds, and the last page's button closes the activity. The timer posts to the
 * main looper, so the test polls with sleeps and idles against real time. A first instance is
 * built and destroyed before the measured run starts.
 */
package com.raldelia.tubevideodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(ProvidersFirstRunner.class)
public class HowToUseActivityTest {

    @Test
    public void nextPagesOnTheTimerAdvancesAfterFiveSecondsAndGotItCloses() throws Exception {
        // The timer runs on its own thread in real time (Instant: System.currentTimeMillis is
        // Robolectric's clock here); its posts reach the main looper when it is idled.
        Robolectric.buildActivity(HowToUseActivity.class).setup().destroy(); // its timer stops with it
        Thread.sleep(2000);
        Instant start = Instant.now();
        ActivityController<HowToUseActivity> controller = Robolectric.buildActivity(HowToUseActivity.class).setup();
        HowToUseActivity tutorial = controller.get();
        // The 30-second limit ends the loop if the timer never fires, so the test fails at the
        // page check instead of hanging.
        Instant end = Instant.now().plusSeconds(30);
        assertTrue("NEXT shows", tutorial.findViewById(R.id.next_button).getHeight() > 0);
        tutorial.findViewById(R.id.next_button).performClick();
        assertEquals(1, HowToUseActivity.pager.getCurrentItem());
        // Each 50 ms pass idles the main looper so a page change the timer posted gets applied.
        while (HowToUseActivity.pager.getCurrentItem() == 1 && Instant.now().isBefore(end)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, HowToUseActivity.pager.getCurrentItem());
        // start is taken before setup, so this shows the automatic advance waited more than five
        // seconds.
        assertTrue(Instant.now().isAfter(start.plusSeconds(5)));

        // One more NEXT turns the button's label into GOT IT, and tapping that finishes the
        // activity.
        tutorial.findViewById(R.id.next_button).performClick();
        Button gotIt = tutorial.findViewById(R.id.next_button);
        assertEquals("GOT IT", gotIt.getText().toString());
        gotIt.performClick();
        assertTrue(tutorial.isFinishing());
        // Destroying the activity stops its timer thread so it doesn't outlive the test.
        controller.destroy();
    }
}
