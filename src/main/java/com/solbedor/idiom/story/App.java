/*
 * Stores the running application in a static field during onCreate, before HTTP setup starts, so
 * getContext returns it from then on; until onCreate runs it returns null.
 */
package com.solbedor.idiom.story;

import android.app.Application;
import android.content.Context;

import com.solbedor.idiom.story.loader.HttpInitializer;

public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        HttpInitializer.init(this);
    }
}
