/*
 * Collects a user id and password and, once both are non-empty, sends them through LoginParser
 * behind a non-cancelable progress dialog. On success the returned login records are saved with
 * DBHelper, the session is marked logged in, the first record's id is stored for the splash
 * screen's notification redirects, the device's FCM token is registered for every returned id, and
 * the dashboard opens in WebViewActivity. Connection and server errors only dismiss the dialog and
 * show a toast. The sign-up button opens the request-access page in WebViewExternalActivity.
 */
package pritevo.central.publicschool.samastipur.bihar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import pritevo.central.publicschool.samastipur.bihar.R;
import pritevo.central.publicschool.samastipur.bihar.constants.PreferenceManager;
import pritevo.central.publicschool.samastipur.bihar.helper.AsyncLoader;
import pritevo.central.publicschool.samastipur.bihar.helper.DBHelper;
import pritevo.central.publicschool.samastipur.bihar.model.LoginModel;
import pritevo.central.publicschool.samastipur.bihar.parser.LoginParser;
import pritevo.central.publicschool.samastipur.bihar.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {

    private static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    private final int PERMISSION_REQUEST_CODE = 100;
    EditText userIdEditText, passwordEditText;
    Button loginButton, signupButton;
    String loginId = "";
    /**
     * Holds the most recent FCM token; each completed token fetch in sendFCMToServer overwrites
     * it.
     */
    String registrationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initializeViews();
    }

    private void initializeViews() {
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

        userIdEditText = findViewById(R.id.login_userId);
        passwordEditText = findViewById(R.id.login_password);

        /* setting the last login user id */
        String lastLoginId = PreferenceManager.getLastLoginId(LoginActivity.this);
        // Prefills the id that PreferenceManager.saveLoginId stored after the last successful
        // login, so a returning user only types the password.
        userIdEditText.setText(lastLoginId);
        // Raw input type only changes which keyboard appears, giving a phone-style keypad.
        userIdEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);

        loginButton = findViewById(R.id.login_button);
        signupButton = findViewById(R.id.login_new_user);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure validate() has already set an error on the first empty field, and no
                // request is made.
                if (validate()) {
                    // UI interactions
                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    // Non-cancelable, so further taps are blocked until one of the three listener
                    // callbacks dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(userIdEditText.getText().toString(), passwordEditText.getText().toString());

                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(final ArrayList<LoginModel> loginModelArrayList) {
                            progressDialog.dismiss();
                            DBHelper dbHelper = new DBHelper(LoginActivity.this);
                            // Saves every returned record; the splash screen reads them back with
                            // getDetails and uses the first one.
                            dbHelper.addLoginDetails(loginModelArrayList);

                            PreferenceManager.saveBooleanForKey(LoginActivity.this, "is_login", true);
                            PreferenceManager.saveLoginId(userIdEditText.getText().toString(), LoginActivity.this);

                            // Collects each returned account's id so that this device's single
                            // token is registered for all of them.
                            ArrayList<String> loginIds = new ArrayList<>();
                            for (int i = 0; i < loginModelArrayList.size(); i++) {
                                loginIds.add(loginModelArrayList.get(i).loginId);
                            }

                            sendFCMToServer(loginIds);

                            SharedPreferences preferences = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The first model's id goes under "loginid" in FCM_STUD_LOGIN, the
                            // same file and key the splash screen reads to build redirect URLs. An
                            // empty result list would throw at get(0).
                            editor.putString("loginid", loginModelArrayList.get(0).loginId);
                            // commit writes synchronously, so the value is stored before this
                            // activity finishes.
                            editor.commit();

                            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                            Log.d("HomeActivity", "https://portal.example/mw/user/mwdashboard?LoginId=" + lastLoginId);
                            // The first record's id becomes the query value; for an id 4521 the
                            // URL ends in mwdashboard?LoginId=4521.
                            intent.putExtra("URL", "https://portal.example/mw/user/mwdashboard?LoginId=" + loginModelArrayList.get(0).loginId);
                            intent.putExtra("TITLE", "dashboard");
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back on
                            // the dashboard does not return here.
                            finish();
                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
                            progressDialog.dismiss();

                            // Every connection error gets the same message, whatever status is
                            // passed.
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String errorMessage) {
                            progressDialog.dismiss();
                            // Clears both fields before showing the server's message, so the user
                            // must retype both.
                            userIdEditText.getText().clear();
                            passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewExternalActivity.class);
                intent.putExtra("URL", "https://portal.example/mw/user/requestaccess?");
                intent.putExtra("TITLE", "Request Access");
                startActivity(intent);
            }
        });
    }

    /**
     * The token arrives asynchronously, possibly after this activity has finished. A failed fetch
     * is dropped without a retry, so no registration is sent for that login.
     */
    private void sendFCMToServer(final ArrayList<String> loginIds) {

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }

            // Get the FCM registration token
            registrationId = task.getResult();
            System.out.println("Registration id is-----------" + registrationId);
            Log.d("", "Hello" + registrationId);
            SendGcmParser sendGcmParser = new SendGcmParser(this);
            // Sends all collected ids together with the fetched token in one call.
            sendGcmParser.sendGCMDetails(loginIds, registrationId, "NA");

        });
    }

    /**
     * Checks the fields in order and stops at the first empty one, so when both are blank only the
     * user id shows an error. A value of only spaces is not empty and passes.
     */
    private boolean validate() {

        if (userIdEditText.getText().toString().equals("")) {
            userIdEditText.setError("Invalid username");
            return false;
        } else if (passwordEditText.getText().toString().equals("")) {
            passwordEditText.setError("Enter password");
            return false;
        }

        return true;
    }

}
