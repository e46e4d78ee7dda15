/*
 * Performs a single GET with HttpURLConnection on a new thread for each call. The listener must be
 * set before executeRequest, because each result is posted to it through a Handler on the main
 * looper. A status other than 200 gives SERVER_ERROR. Any IOException, whether in connecting or in
 * reading, gives NO_CONNECTION. Otherwise the whole body is buffered in memory and passed on as
 * bytes.
 */
package pritevo.central.publicschool.samastipur.bihar.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one request on a background thread and hands its body, or an error status, to the listener
 * on the main thread.
 */
public class AsyncLoader {

    public enum RequestMethod {
        GET_HEADER
    }

    public enum Status {
        NO_CONNECTION,
        SERVER_ERROR
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;

    /** GET_HEADER, the one method, sends a GET with its parameters in the URL. */
    public AsyncLoader(RequestMethod requestMethod) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void executeRequest(final String url) {
        // Each call starts its own thread, so several requests may run at once and report back in
        // any order.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                // Every status but 200, other 2xx codes included, counts as a server error, and
                // the body is then not read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    mainHandler.post(() -> listener.didReceivedError(Status.SERVER_ERROR));
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, read);
                    }
                }
                mainHandler.post(() -> listener.didReceivedData(body.toByteArray()));
            } catch (IOException e) {
                mainHandler.post(() -> listener.didReceivedError(Status.NO_CONNECTION));
            }
        }).start();
    }

    public interface Listener {
        void didReceivedData(byte[] data);

        void didReceivedError(Status status);

        void didReceivedProgress(Double progress);
    }
}
