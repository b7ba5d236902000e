/*
 * Lets the Universal Tween Engine animate a GameStage's world speed: getValues reads the speed
 * into slot 0 and reports one value, and setValues writes slot 0 back. Any other tween type reads
 * nothing, returns 0, and writes nothing.
 */
package de.norlatia.fingerfu.screens.TweenStuff;

import aurelienribon.tweenengine.TweenAccessor;

import de.norlatia.fingerfu.stages.GameStage;

public class GameStageAccessor implements TweenAccessor<GameStage> {

    public static final int WORLDSPEED = 1;

    @Override
    public int getValues(GameStage target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case WORLDSPEED:
                returnValues[0] = target.getWorldSpeed();
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void setValues(GameStage target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case WORLDSPEED:
                target.setWorldSpeed(newValues[0]);
                break;
            default:
                break;
        }
    }
}
