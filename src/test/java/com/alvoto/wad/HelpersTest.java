/*
 * Tests three helpers. ParseHTML fetches pages and pulls ad paths out of a list page. URLBuilder
 * joins a server, a channel and the time to the minute. TouchEffect dims a control's background
 * while it is pressed.
 */
package com.alvoto.wad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvoto.utils.ParseHTML;
import com.alvoto.utils.TouchEffect;
import com.alvoto.utils.URLBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void parseHtmlFetchesPagesAndReadsAdLinks() throws Exception {
        TestSupport.standIn();
        ParseHTML parser = new ParseHTML();
        String list = parser.getHTML("http://ads.example/availableads/Lounge/0");
        // The list page for server Lounge names one ad path, and fetching that path returns the ad
        // page itself.
        assertArrayEquals(new String[] {"/ads/Lounge/welcome.html"}, parser.parseAdList(list));
        assertTrue(parser.getHTML("http://ads.example/ads/Lounge/welcome.html").contains("Lounge Sessions"));
        // Nothing is expected to listen on localhost port 1. getHTML then returns the string
        // Failed instead of throwing.
        assertEquals("Failed", parser.getHTML("http://localhost:1/"));
        // A server with no ads gives an empty array, not null.
        assertEquals(0, parser.parseAdList(parser.getHTML("http://ads.example/availableads/Nobody/0")).length);
    }

    @Test
    public void urlCombinesServerChannelAndTime() {
        String url = URLBuilder.urlServerTimeCombine("http://wad", "jazz");
        // The channel appears twice, followed by year-month-day-hour-minute as dash-separated
        // numbers.
        assertTrue(url, url.matches("http://wad/jazz/jazz/\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"));
    }

    @Test
    public void touchEffectDimsWhilePressed() {
        View control = new View(RuntimeEnvironment.getApplication());
        control.setBackground(new ColorDrawable(0xFF1565C0));
        TouchEffect touch = new TouchEffect();
        long now = SystemClock.uptimeMillis();
        touch.onTouch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Pressed, the background's alpha drops to 150 of 255. A cancel restores it to 255.
        assertEquals(150, control.getBackground().getAlpha());
        touch.onTouch(control, MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(255, control.getBackground().getAlpha());
    }
}
