/*
 * Stand-in for RxHttp's rxhttp.wrapper.param.RxHttp (RxHttp is not served by Maven Central): the
 * OkHttp client that the app sets up and the form POST that the app builds. A relative url is
 * resolved against the system property api.baseUrl, read at each request, or else ApiConfig.baseUrl.
 */
package rxhttp.wrapper.param;

import android.util.Log;

import okhttp3.OkHttpClient;

public class RxHttp {
    static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    static void log(String message) {
        if (debug) {
            Log.d("RxHttp", message);
        }
    }
}
