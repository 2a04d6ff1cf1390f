package ai.velritia;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Host fix: Robolectric 4.18.1 lists an asset folder of the resource APK with the paths of all the
 * files below it ("English/icon.png"), where Android lists the folder's own entries ("English").
 * Registered in robolectric.properties, so the app sees Android's answer.
 */
@Implements(AssetManager.class)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        TreeSet<String> entries = new TreeSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            entries.add(name.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
