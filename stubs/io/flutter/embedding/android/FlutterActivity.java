// Stand-in for the Flutter engine's host activity: the engine is not served here. A plain
// activity, so that a screen built on it starts.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
