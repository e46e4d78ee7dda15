/*
 * Logs a student in against a remote service and turns the JSON reply into LoginModel objects.
 * userLogin builds a GET URL and hands it to an AsyncLoader with this object as listener. When
 * bytes arrive, didReceivedData starts the AsyncTask, and doInBackground parses off the main
 * thread, storing the list or an error message in fields. onPostExecute then reports the list or
 * the message to the LoginParserListener, while connection failures skip the task and go straight
 * to the listener.
 */
package pritevo.central.publicschool.samastipur.bihar.parser;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pritevo.central.publicschool.samastipur.bihar.helper.AsyncLoader;
import pritevo.central.publicschool.samastipur.bihar.model.LoginModel;

public class LoginParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private static final String METHOD_LOGIN = "https://school-service.example/MobileApp/User/Service?";
    private Context context;
    public LoginParserListener loginParserListener;
    private AsyncLoader asyncLoader;
    /**
     * Filled by doInBackground and handed to the listener only when parsing returns true.
     */
    ArrayList<LoginModel> loginModelArrayList;
    /**
     * Set only on the failure paths of doInBackground; onPostExecute passes it on when the result
     * is false.
     */
    private String msg;

    public LoginParser(Context context) {
        this.context = context;
    }

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    public void userLogin(String loginId, String loginPwd) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);

        // Credentials are encoded so characters like '&' or '#' cannot alter the query
        String requestUrl = METHOD_LOGIN + "loginid=" + Uri.encode(loginId) + "&loginpwd=" + Uri.encode(loginPwd) + "&sid=" + 1 + "&InstId=1228";
        asyncLoader.executeRequest(requestUrl);
        // Registers this parser so the loader's data or error callbacks reach didReceivedData or
        // didReceivedError.
        asyncLoader.setListener(this);
    }

    @Override
    protected Boolean doInBackground(String... jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString[0]);
            // A fresh list for each parse; after a false return the partly filled list stays in
            // the field but is not delivered.
            loginModelArrayList = new ArrayList<LoginModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every element must carry ServiceStatus "100". For example, in a two-object array
                // whose second object has any other status, the first model is built and then the
                // method returns false. An empty array returns true with an empty list.
                if (jsonObject.optString("ServiceStatus").equals("100")) {
                    LoginModel loginModel = new LoginModel();
                    loginModel.loginId = jsonObject.optString("LogInId");
                    loginModel.studentId = jsonObject.optString("StudId");
                    loginModel.studentName = jsonObject.optString("StudentName");
                    loginModel.className = jsonObject.optString("ClassName");
                    loginModel.sectionName = jsonObject.optString("SectionName");
                    loginModel.institutionName = jsonObject.optString("InstName");
                    loginModelArrayList.add(loginModel);
                }else{
                    msg="Invalid username or password";
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            msg = "Invalid response from server";
            return false;
        }
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status) {
        if (loginParserListener != null) {
            loginParserListener.loginParserDidReceivedConnectionError(status);
        }
    }

    @Override
    public void didReceivedData(final byte[] data) {
        // Decodes the bytes with the platform default charset.
        String requestData = new String(data);
        Log.v("LOGINPARSER", "didReceivedData is " + requestData);

        // An AsyncTask may be executed only once, so each LoginParser handles one response. The
        // result comes back on the main thread in onPostExecute.
        this.execute(requestData);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (loginParserListener != null) {
            if (result) {
                loginParserListener.loginParserDidReceiveData(loginModelArrayList);
            } else {
                loginParserListener.loginParserDidReceivedProcessingError(msg);
            }
        }
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }


    public interface LoginParserListener {
        public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);

        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

        public void loginParserDidReceivedProcessingError(String msg);
    }


}
