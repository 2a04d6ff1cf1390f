package ai.velritia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values are stored as strings in one private preferences file.
 */
public class prefloader {

    public static SharedPreferences Tpdata;
    public static boolean alreadyUsed = false;
    public static String DataFileName = "magic_wallpaper";
    public static boolean InfoSended = false;

    public static String StoredVarName = "sendedtrue";

    public static int LoadPref(String var, Context cont)
    {
        Tpdata = cont.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        int korg = 0;

        try {
            // A missing key reads as "0"; a non-numeric string is caught and also gives 0.
            korg = Integer.parseInt(Tpdata.getString(var, "0"));
        }

        catch(Exception e)
        {

        }

        return korg;
    }

    public static String LoadPrefString(String var, Context cont)
    {
        Tpdata = cont.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        String korg = "";

        try {
            // A missing key reads as "".
            korg = Tpdata.getString(var, "");
        }

        catch(Exception e)
        {

        }

        return korg;
    }

    public static void init(Context c)
    {
        Tpdata = c.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
    }

    public static void destroy()
    {
        if(Tpdata!=null)
        {
            Tpdata = null;
        }
    }

    public static void SavePref(String var, String data, Context cont)
    {
        // Reuses the cached instance; it is reopened only after destroy() or before any load.
        if(Tpdata == null)
        {
            Tpdata = cont.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor ed = Tpdata.edit();
        ed.putString(var,data);
        // commit() writes synchronously; its result is ignored.
        ed.commit();
    }

}
