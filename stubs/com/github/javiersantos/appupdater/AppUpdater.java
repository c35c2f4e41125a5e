// Stand-in for the AppUpdater library (javiersantos), which checks a store page for a newer
// version. The library and the store can't be had or reached here, so its check finds no update
// and nothing is ever shown.
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {
    private final Context context;
    private int showEvery = 1;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater showEvery(int times) {
        this.showEvery = times;
        return this;
    }

    public void start() {
        // No update source is reachable: the check finds no update, so no prompt is shown.
    }
}
