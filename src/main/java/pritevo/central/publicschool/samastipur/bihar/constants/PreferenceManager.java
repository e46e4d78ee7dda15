/*
 * Every method opens the same private preferences file by its fixed name, so a value written from
 * one screen is read back by any other part of the app. Writes use apply, which updates the
 * in-memory copy at once and saves it to disk in the background.
 */
package pritevo.central.publicschool.samastipur.bihar.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: whether a user is logged in, and the last login id typed.
 */
public class PreferenceManager {

    private static final String PREFERENCES = "APP_PREFERENCES";
    private static final String IS_LOGIN = "is_login";
    private static final String LAST_LOGIN_ID = "last_login_id";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stays false until some caller stores true through saveBooleanForKey under the literal key
     * is_login, since that key's constant is private.
     */
    public static boolean isLogin(Context context) {
        return getPreferences(context).getBoolean(IS_LOGIN, false);
    }

    public static void saveBooleanForKey(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveLoginId(String loginId, Context context) {
        getPreferences(context).edit().putString(LAST_LOGIN_ID, loginId).apply();
    }

    public static String getLastLoginId(Context context) {
        return getPreferences(context).getString(LAST_LOGIN_ID, "");
    }
}
