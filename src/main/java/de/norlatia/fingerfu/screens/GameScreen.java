package de.norlatia.fingerfu.screens;

import com.badlogic.gdx.Gdx;

import de.norlatia.fingerfu.FingerFuGame;
import de.norlatia.fingerfu.stages.GameStage;

public class GameScreen extends StageScreen {

    public GameScreen(FingerFuGame game) {
        super(new GameStage(game));
    }

    @Override
    public void show() {
        super.show();
        // lets GameStage.keyDown take the player back to the menu
        Gdx.input.setCatchBackKey(true);
    }
}
