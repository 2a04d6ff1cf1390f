/*
 * Static helpers over one private SharedPreferences file, in which every value is stored as a
 * string. The loaders reopen the file on each call and keep it in the shared static field.
 * SavePref reuses that field, reopening it only if it is null, for example after destroy.
 */
package ai.velritia;

import android.content.Context;
import android.content.SharedPreferences;

public class prefloader {

    public static SharedPreferences sharedPreferences;
    public static boolean alreadyUsed = false;
    public static String DataFileName = "magic_wallpaper";
    public static boolean InfoSended = false;

    public static String StoredVarName = "sendedtrue";

    public static int LoadPref(String var, Context cont)
    {
        sharedPreferences = cont.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        int value = 0;

        try {
            // Ints are stored as strings: a missing key reads "0", and text such as "abc" throws
            // inside parseInt and leaves value at 0.
            value = Integer.parseInt(sharedPreferences.getString(var, "0"));
        }

        catch(Exception e)
        {

        }

        return value;
    }

    public static String LoadPrefString(String var, Context cont)
    {
        sharedPreferences = cont.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        String value = "";

        try {
            value = sharedPreferences.getString(var, "");
        }

        catch(Exception e)
        {

        }

        return value;
    }

    public static void init(Context c)
    {
        sharedPreferences = c.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
    }

    public static void destroy()
    {
        if(sharedPreferences!=null)
        {
            sharedPreferences = null;
        }
    }

    public static void SavePref(String var, String data, Context cont)
    {
        // The file is opened lazily, so SavePref works even when no loader or init call has run
        // first.
        if(sharedPreferences == null)
        {
            sharedPreferences = cont.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(var,data);
        // commit writes synchronously on the calling thread, and its success flag is not checked.
        ed.commit();
    }

}
