package pritevo.central.publicschool.samastipur.bihar.activity;

/**
 * Shows a page outside the logged-in portal, such as the request-access form, as WebViewActivity
 * does.
 */
public class WebViewExternalActivity extends WebViewActivity {
}
