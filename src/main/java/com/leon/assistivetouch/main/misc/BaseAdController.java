package com.leon.assistivetouch.main.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Lifecycle hooks default to no-ops, so subclasses override only the ones they need. Callers
 * forward the parent Activity's lifecycle calls here.
 */
public abstract class BaseAdController {

    protected final Context context;
    /**
     * Subclasses check this before showing anything. It defaults to on.
     */
    boolean enabled = true;

    public BaseAdController(Context context) {
        this.context = context;
    }

    /**
     * Called when the parent Activity is paused.
     */
    public void onPause() {

    }

    /**
     * Called when the parent Activity is created.
     *
     * @param savedInstanceState the activity's saved state
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Add the ad view to the container.
     *
     * @param container the ViewGroup in which you want to add the ad view
     */
    public abstract void addToContainer(ViewGroup container);

    /**
     * Called when the parent Activity is resumed.
     */
    public void onResume() {

    }

    /**
     * Called when the parent Activity is destroyed.
     */
    public void onDestroy() {

    }

    /**
     * Display an interstitial if there is one.
     */
    public abstract void show();
}
