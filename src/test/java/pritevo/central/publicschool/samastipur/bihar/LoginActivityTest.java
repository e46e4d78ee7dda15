/*
 * Robolectric tests of the login screen covering field checks, a successful login against
 * SchoolService, a wrong password, an unreachable server and the request-access link. setUp builds
 * a fresh LoginActivity for each test. The network tests start SchoolService first and stop it in
 * finally, so the port is freed even when an assertion fails. logIn fills the fields, taps the
 * button and pumps the main looper, so that results posted from the request thread reach the
 * activity.
 */
package pritevo.central.publicschool.samastipur.bihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pritevo.central.publicschool.samastipur.bihar.activity.LoginActivity;
import pritevo.central.publicschool.samastipur.bihar.activity.WebViewActivity;
import pritevo.central.publicschool.samastipur.bihar.activity.WebViewExternalActivity;
import pritevo.central.publicschool.samastipur.bihar.constants.PreferenceManager;
import pritevo.central.publicschool.samastipur.bihar.helper.DBHelper;
import pritevo.central.publicschool.samastipur.bihar.model.LoginModel;
import school.SchoolService;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;
    private EditText userId;
    private EditText password;

    @Before
    public void setUp() {
        login = Robolectric.setupActivity(LoginActivity.class);
        userId = login.findViewById(R.id.login_userId);
        password = login.findViewById(R.id.login_password);
    }

    /** Taps Login, then runs the main looper until done holds, for 10 s at most. */
    private void logIn(String id, String pwd, BooleanSupplier done) throws InterruptedException {
        userId.setText(id);
        password.setText(pwd);
        login.findViewById(R.id.login_button).performClick();
        // Up to 200 passes of 50 ms give the 10 s limit, and idling the main looper on each pass
        // runs the callbacks the request thread posted. The loop stops once done holds but never
        // fails by itself, which leaves any timeout to the assertions that follow.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() throws Exception {
        // A done that is already true makes the loop run no pass, since an empty field should be
        // rejected at once without any request.
        logIn("", "secret", () -> true);
        assertEquals("Invalid username", userId.getError().toString());
        assertNull(password.getError());

        logIn("9876543210", "", () -> true);
        assertEquals("Enter password", password.getError().toString());
        // The unreachable-server test finds a dialog after a request, so finding none here shows
        // that the empty password stopped the login before any request was made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginStoresRowsOpensDashboardAndRegistersToken() throws Exception {
        SchoolService service = new SchoolService();
        try {
            // Waits for both the activity finishing and the device record, because the token
            // registration (sid=16) can arrive after the activity has already moved on.
            logIn("9876543210", "secret", () -> login.isFinishing() && !service.devices.isEmpty());

            ArrayList<LoginModel> rows = new DBHelper(login).getDetails();
            // Both rows come from the service's answer for this login id. Checking the second row
            // shows that their order is kept.
            assertEquals(2, rows.size());
            assertEquals("Ravi Kumar", rows.get(1).studentName);
            assertTrue(PreferenceManager.isLogin(login));
            assertEquals("9876543210", login.getSharedPreferences("FCM_STUD_LOGIN", 0).getString("loginid", ""));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("https://portal.example/mw/user/mwdashboard?LoginId=9876543210", next.getStringExtra("URL"));
            assertEquals("dashboard", next.getStringExtra("TITLE"));

            Map<String, String> device = service.devices.get(0);
            assertEquals("9876543210", device.get("loginid"));
            // FirebaseMessaging.getInstance returns one instance whose token stays the same for
            // the whole run, so reading it again gives the token the app sent.
            assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), device.get("deviceid"));
            assertEquals("NA", device.get("imeino"));

            // A new login screen prefills the id that the successful login saved.
            LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
            assertEquals("9876543210", ((EditText) again.findViewById(R.id.login_userId)).getText().toString());
        } finally {
            service.stop();
        }
    }

    @Test
    public void wrongPasswordShowsToastAndClearsFields() throws Exception {
        SchoolService service = new SchoolService();
        try {
            logIn("9876543210", "wrong", () -> ShadowToast.getLatestToast() != null);
            assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
            assertEquals("", userId.getText().toString());
            assertEquals("", password.getText().toString());
            assertFalse(PreferenceManager.isLogin(login));
        } finally {
            service.stop();
        }
    }

    @Test
    public void unreachableServerShowsNoInternetConnection() throws Exception {
        // No SchoolService is started, so the connection fails and the app reports it as no
        // internet connection.
        logIn("9876543210", "secret", () -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The dialog made for the request must be dismissed once the error arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void requestAccessOpensItsPage() {
        login.findViewById(R.id.login_new_user).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewExternalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example/mw/user/requestaccess?", next.getStringExtra("URL"));
        assertEquals("Request Access", next.getStringExtra("TITLE"));
    }
}
