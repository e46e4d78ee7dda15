/*
 * Registers a device for push messages by sending the first student's login id, the IMEI and the
 * device id to the remote service as a GET request. It follows the same path as LoginParser:
 * AsyncLoader fetches, didReceivedData starts the AsyncTask, and onPostExecute notifies the
 * GCMParserListener. The reply body is logged but not parsed.
 */
package pritevo.central.publicschool.samastipur.bihar.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import pritevo.central.publicschool.samastipur.bihar.helper.AsyncLoader;

public class SendGcmParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private static final String METHOD_SEND_GCM = "https://school-service.example/MobileApp/User/Service?";
    private Context context;
    private AsyncLoader asyncLoader;
    public GCMParserListener gcmParserListener;
    private String msg;

    public SendGcmParser(Context context) {
        this.context = context;
    }

    public void setGcmParserListener(GCMParserListener gcmParserListener) {
        this.gcmParserListener = gcmParserListener;
    }

    public void sendGCMDetails(ArrayList<String> students, String deviceId, String imeiNo) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        // Only students.get(0) is sent, so the list must hold at least one entry or get throws
        // IndexOutOfBoundsException.
        String requestUrl = METHOD_SEND_GCM + "loginid=" + students.get(0) + "&imeino=" + imeiNo + "&deviceid=" + deviceId + "&sid=" + 16;
        Log.d("Hello", requestUrl);
        asyncLoader.executeRequest(requestUrl);
        asyncLoader.setListener(this);
    }

    @Override
    protected Boolean doInBackground(String... jsonString) {
        // Ignores the response body and returns true, so once a response arrives the listener gets
        // gcmParserDidReceiveData(true).
        return true;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status) {
        // Connection failures bypass the AsyncTask and reach the listener directly.
        if (gcmParserListener != null) {
            gcmParserListener.gcmParserDidReceivedConnectionError(status);
        }
    }

    @Override
    public void didReceivedData(final byte[] data) {
        String requestData = new String(data);
        Log.v("GCM PARSER", "didReceivedData is " + requestData);
        // AsyncTask allows one execute per instance, so each SendGcmParser serves a single
        // request.
        this.execute(requestData);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (gcmParserListener != null) {
            if (result) {
                gcmParserListener.gcmParserDidReceiveData(result);
            } else {
                gcmParserListener.gcmParserDidReceivedProcessingError("try again");
            }
        }
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }

    public interface GCMParserListener {
        public void gcmParserDidReceiveData(Boolean status);

        public void gcmParserDidReceivedConnectionError(AsyncLoader.Status status);

        public void gcmParserDidReceivedProcessingError(String msg);
    }
}
