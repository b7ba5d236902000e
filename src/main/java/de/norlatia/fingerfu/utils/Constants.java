/*
 * Game-wide constants; the viewport height is derived from the screen size when the class loads.
 */
package de.norlatia.fingerfu.utils;

import com.badlogic.gdx.Gdx;

public class Constants {

    // ------------ Viewport Dimensions ---------------
    public static final float VIEWPORT_WIDTH = 2.3333333f;
    public static final boolean DEBUG = false;

    // ------------ Game Constants --------------------
    public static final String TAG = "FingerFuGame";
    /**
     * Keeps the screen's aspect ratio: a 1080×1920 screen gives 1920 / (1080 / 2.3333333) ≈ 4.15.
     * It is computed once when the class loads, so Gdx.graphics must exist by then, and later
     * resizes do not change it.
     */
    public static final float VIEWPORT_HEIGHT = Gdx.graphics.getHeight() / (Gdx.graphics.getWidth() / VIEWPORT_WIDTH);

    // Pixel-per-Meter Ratio
    public static final float TEXEL_TO_METER = 60f;

    public static final int APP_WIDTH = 540;
    public static final int APP_HEIGHT = 920;
}
