/*
 * Entry screen that either forwards a "RedirectUrl" extra straight to the matching portal page in
 * WebViewActivity, or waits three seconds and opens the dashboard or the login screen. The choice
 * after the delay depends on PreferenceManager.isLogin and on the first login record in DBHelper.
 * The flag field records that a redirect has already started; in that case the timer is never
 * scheduled and the splash closes itself at once. onDestroy cancels any pending timer so a late
 * task does not start another screen.
 */
package pritevo.central.publicschool.samastipur.bihar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pritevo.central.publicschool.samastipur.bihar.R;
import pritevo.central.publicschool.samastipur.bihar.constants.PreferenceManager;
import pritevo.central.publicschool.samastipur.bihar.helper.DBHelper;
import pritevo.central.publicschool.samastipur.bihar.model.LoginModel;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Created only on the normal path; it stays null after a redirect, which is why onDestroy
     * checks for null.
     */
    Timer timer;
    ArrayList<LoginModel> loginModelArrayList;
    String data = "";
    String loginId = "";
    /**
     * 0 means a normal launch and 1 means a redirect activity was already started.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                data = intent.getExtras().getString("RedirectUrl");
                if (data != null) {
                    Intent mainIntent = new Intent(this, WebViewActivity.class);
                    SharedPreferences preferences = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE);
                    // Defaults to an empty string when no login was ever recorded, leaving the URL
                    // ending in "LoginId=".
                    String savedLoginId = preferences.getString("loginid", "");
                    mainIntent.putExtra("URL", "https://portal.example/mw/user/" + data + "?LoginId=" + savedLoginId);
                    mainIntent.putExtra("TITLE", data);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                    // Marks the redirect as done so the timer is skipped and the splash backs out
                    // below.
                    flag = 1;
                }
            }
        }

        /* Hide actionBar */
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        /* Set up windows */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        if (flag == 0) {
            timer = new Timer();
            // The task runs on the Timer's background thread after 3000 ms, and it starts the next
            // screen and finishes from there.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (PreferenceManager.isLogin(SplashScreenActivity.this)) {
                        Intent intent = new Intent(SplashScreenActivity.this, WebViewActivity.class);
                        DBHelper dbHelper = new DBHelper(SplashScreenActivity.this);
                        // With isLogin true the database is expected to hold at least one record;
                        // an empty list would throw at get(0).
                        loginModelArrayList = dbHelper.getDetails();
                        SharedPreferences preferences = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE);
                        preferences.getString("loginid", "");
                        intent.putExtra("URL", "https://portal.example/mw/user/mwdashboard?LoginId=" + loginModelArrayList.get(0).loginId);
                        intent.putExtra("TITLE", loginModelArrayList.get(0).loginId);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 3000);
        }

        if (flag == 1) {
            // Closes the splash right away, leaving only the redirected page.
            onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending task if the screen is destroyed within the three seconds, so it does not
        // open the next screen afterwards.
        if (timer != null)
            timer.cancel();
    }
}
