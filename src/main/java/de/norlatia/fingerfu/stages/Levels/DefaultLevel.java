/*
 * The standard level pairs a default background with an animated rain foreground, and its play
 * step may toggle the stage's rain.
 */
package de.norlatia.fingerfu.stages.Levels;

import de.norlatia.fingerfu.entities.AnimatedForeground;
import de.norlatia.fingerfu.entities.GameBackground;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.AssetLoader;

import java.util.Random;

public class DefaultLevel extends Level {
    GameStage stage;

    Random random = new Random();

    public DefaultLevel(GameStage stage) {
        super(new GameBackground(AssetLoader.bg_default, 0f, 0f), new AnimatedForeground(AssetLoader.rain, 0.1f, stage));
        this.stage = stage;
    }
    @Override
    public void play(){
        // nextBoolean gives about an even chance on each call.
        if(random.nextBoolean()){
            stage.toggleRain();
        }
    }
}
