/*
 * Builds each page screen with URL and TITLE extras and checks, through Robolectric's WebView
 * shadow, that the URL was loaded and that the title was set on the support action bar. It also
 * checks that MainActivity, which is built on FlutterActivity, starts without finishing.
 */
package pritevo.central.publicschool.samastipur.bihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritevo.central.publicschool.samastipur.bihar.activity.WebViewActivity;
import pritevo.central.publicschool.samastipur.bihar.activity.WebViewExternalActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void bothPageScreensLoadTheUrlUnderTheTitle() {
        // The subclass is checked as well, since it must behave just as WebViewActivity does.
        for (Class<? extends WebViewActivity> screen : new Class[] {WebViewActivity.class, WebViewExternalActivity.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("URL", "https://portal.example/mw/user/notice?LoginId=9876543210")
                    .putExtra("TITLE", "notice");
            WebViewActivity page = Robolectric.buildActivity(screen, intent).setup().get();

            WebView webView = page.findViewById(R.id.webView);
            assertEquals("https://portal.example/mw/user/notice?LoginId=9876543210", shadowOf(webView).getLastLoadedUrl());
            assertEquals("notice", page.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void flutterHostScreenStarts() {
        // FlutterActivity here is a plain Activity, so this only shows the screen is created and
        // not finished.
        assertFalse(Robolectric.setupActivity(MainActivity.class).isFinishing());
    }
}
