package pritevo.central.publicschool.samastipur.bihar;

// Auto-generated constants (ignore).
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "pritevo.central.publicschool.samastipur.bihar";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.4";
}
