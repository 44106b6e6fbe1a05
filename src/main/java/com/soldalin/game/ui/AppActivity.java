/*
 * Main game activity: it hosts the UnityPlayer view, lays a splash image over it until Unity asks
 * to remove it, and forwards permission results to PermissionUtil.
 */
package com.soldalin.game.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.gamelib.util.PermissionUtil;
import com.soldalin.game.R;
import com.unity3d.player.UnityPlayer;

public class AppActivity extends ADActivity {

    /**
     * Set in onCreate so other code can reach the running activity; it holds the most recently
     * created one.
     */
    public static AppActivity instance;

    private View splashMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(new UnityPlayer(this));
        // Covers the game until Unity calls hideSplashMask.
        splashMask = new View(this);
        splashMask.setBackgroundResource(R.drawable.app_splash_mask);
        addContentView(splashMask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideSplashMask() {
        if (splashMask != null) {
            ((ViewGroup) splashMask.getParent()).removeView(splashMask);
            // Clearing the field makes a second hideSplashMask call do nothing.
            splashMask = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then PermissionUtil gets the same results.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
