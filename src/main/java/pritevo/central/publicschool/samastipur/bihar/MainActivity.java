/*
 * An Android activity that hosts Flutter, inheriting FlutterActivity's behavior unchanged.
 */
package pritevo.central.publicschool.samastipur.bihar;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {}
