package com.raldelia.tubevideodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;

import java.time.Instant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ProvidersFirstRunner.class)
public class HowToUseActivityTest {

    @Test
    public void nextPagesOnTheTimerAdvancesAfterFiveSecondsAndGotItCloses() throws Exception {
        // The timer runs on its own thread in real time (Instant: System.currentTimeMillis is
        // Robolectric's clock here); its posts reach the main looper when it is idled.
        Instant start = Instant.now();
        HowToUseActivity tutorial = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        Instant end = Instant.now().plusSeconds(30);
        tutorial.findViewById(R.id.next_button).performClick();
        assertEquals(1, HowToUseActivity.pager.getCurrentItem());
        while (HowToUseActivity.pager.getCurrentItem() == 1 && Instant.now().isBefore(end)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, HowToUseActivity.pager.getCurrentItem());
        assertTrue(Instant.now().isAfter(start.plusSeconds(5)));

        tutorial.findViewById(R.id.next_button).performClick();
        Button gotIt = tutorial.findViewById(R.id.next_button);
        assertEquals("GOT IT", gotIt.getText().toString());
        gotIt.performClick();
        assertTrue(tutorial.isFinishing());
    }

    @After
    public void leaveTheTimerNoPageToTurn() {
        // The app keeps no hold on its timer, which ticks on after the test into later ones
        HowToUseActivity.pager.setAdapter(null);
    }
}
