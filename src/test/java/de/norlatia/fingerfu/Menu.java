package de.norlatia.fingerfu;

import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.stages.MenuStage;

/** Screen positions of the menu's world coordinates (140 units across the 540 px screen). */
public final class Menu {
    private static final float SCALE = GameHost.WIDTH / MenuStage.VIEWPORT_WIDTH;

    public static float x(float worldX) {
        return worldX * SCALE;
    }

    public static float y(float worldY) {
        return GameHost.HEIGHT - worldY * SCALE;
    }
}
