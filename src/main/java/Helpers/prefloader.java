/*
 * Reads and writes app settings as strings in one private SharedPreferences file, through static
 * methods that share the cached preferences field. Integers are stored as text and parsed on read.
 */
package Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telvimex.puzzlgamesrv.App;

public class prefloader {
    public static SharedPreferences preferences;
    public static String DataFileName = "magic_wallpaper";


    /**
     * A missing key defaults to "0", and an unparsable value or a non-string value yields 0.
     * Callers therefore cannot tell a stored 0 from no value.
     */
    public static int LoadPref(String key) {

        preferences = App.app.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);

        try {
            return Integer.parseInt(preferences.getString(key, "0"));
        } catch (Exception e) {
            return 0;
        }

    }
    public static String LoadPrefString(String key) {


        preferences = App.app.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);

        try {
            String str = preferences.getString(key, "");
            Log.e("loadPrefStr", key + ":" + str);
            return str;

        } catch (Exception e) {
            return "";
        }
    }


    /**
     * commit writes synchronously before returning, so a LoadPref right after sees the new value.
     */
    public static void SavePref(String key, String str) {
        if (preferences == null) {
            preferences = App.app.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, str);
        editor.commit();
        Log.e("savePref", key + ":" + str);

    }





    public static void init(Context context) {
        preferences = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);

    }

    public static void destroy() {
        if (preferences != null) {
            preferences = null;
        }

    }

}
