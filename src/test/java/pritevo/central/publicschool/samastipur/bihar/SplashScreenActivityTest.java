/*
 * Tests the three routes of the launch screen: to LoginActivity when not logged in, to the
 * dashboard of the first stored student when logged in, and straight to a pushed page when it is
 * started with a RedirectUrl extra. The first two routes wait out the real timer, while the push
 * route is checked right after setup with no wait.
 */
package pritevo.central.publicschool.samastipur.bihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritevo.central.publicschool.samastipur.bihar.activity.LoginActivity;
import pritevo.central.publicschool.samastipur.bihar.activity.SplashScreenActivity;
import pritevo.central.publicschool.samastipur.bihar.activity.WebViewActivity;
import pritevo.central.publicschool.samastipur.bihar.constants.PreferenceManager;
import pritevo.central.publicschool.samastipur.bihar.helper.DBHelper;
import pritevo.central.publicschool.samastipur.bihar.model.LoginModel;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as the phone's launcher does, and waits out its timer. */
    private Intent startedAfterTimer() throws Exception {
        // Reading the launcher from the manifest, instead of naming SplashScreenActivity, makes
        // these tests also check which activity the manifest launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Nothing is started during setup, so the next screen must come from the timer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A wait of 3.5 s covers the three-second delay with half a second to spare.
        Thread.sleep(3500);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void notLoggedInOpensLoginAfterThreeSeconds() throws Exception {
        assertEquals(LoginActivity.class.getName(), startedAfterTimer().getComponent().getClassName());
    }

    @Test
    public void loggedInOpensDashboardOfFirstStoredRow() throws Exception {
        // Writes the flag under the literal key that PreferenceManager.isLogin reads.
        PreferenceManager.saveBooleanForKey(app, "is_login", true);
        ArrayList<LoginModel> rows = new ArrayList<>();
        for (String loginId : new String[] {"111", "222"}) {
            LoginModel row = new LoginModel();
            row.loginId = loginId;
            rows.add(row);
        }
        // With two rows, the test shows that the first row's login id, 111, is the one used for
        // both the URL and the title.
        new DBHelper(app).addLoginDetails(rows);

        Intent next = startedAfterTimer();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example/mw/user/mwdashboard?LoginId=111", next.getStringExtra("URL"));
        assertEquals("111", next.getStringExtra("TITLE"));
    }

    @Test
    public void tappedPushOpensItsPageAtOnce() {
        app.getSharedPreferences("FCM_STUD_LOGIN", 0).edit().putString("loginid", "9876543210").commit();
        Intent launch = new Intent(app, SplashScreenActivity.class).putExtra("RedirectUrl", "notice");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // Read at once with no timer wait, because a RedirectUrl extra sends the app straight to
        // that page.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example/mw/user/notice?LoginId=9876543210", next.getStringExtra("URL"));
        assertTrue(splash.isFinishing());
    }
}
