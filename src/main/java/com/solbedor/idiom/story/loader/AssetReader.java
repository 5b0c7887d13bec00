package com.solbedor.idiom.story.loader;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    /**
     * Decodes the asset as UTF-8. Returns "" when the asset cannot be opened or read, so a missing
     * file looks the same as an empty one.
     */
    public static String readAssetText(Context context, String path){
        String result = "";
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getResources().getAssets().open(path);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            int length = is.read(buffer);
            System.out.println(length);
            is.close();
            // Convert the buffer into a string.
            result = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
