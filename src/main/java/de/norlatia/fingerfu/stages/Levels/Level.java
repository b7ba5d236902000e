/*
 * Base actor for levels, holding the background and foreground layers a stage can fetch and
 * leaving play to each subclass.
 */
package de.norlatia.fingerfu.stages.Levels;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.norlatia.fingerfu.entities.GameBackground;

public abstract class Level extends Actor {
    private GameBackground background;
    private GameBackground foreground;

    public Level(GameBackground background, GameBackground foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    public GameBackground getBackground() {
        return background;
    }

    public GameBackground getForeground() {
        return foreground;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void play();
}
