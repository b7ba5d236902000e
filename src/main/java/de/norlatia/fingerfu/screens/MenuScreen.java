/*
 * A StageScreen whose stage is a new MenuStage, given the game and anim unchanged.
 */
package de.norlatia.fingerfu.screens;

import de.norlatia.fingerfu.FingerFuGame;
import de.norlatia.fingerfu.stages.MenuStage;

public class MenuScreen extends StageScreen {

    public MenuScreen(FingerFuGame game, boolean anim) {
        super(new MenuStage(game, anim));
    }
}
