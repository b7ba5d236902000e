/*
 * Lets the tween engine fade a Sprite. ALPHA is read as one value from the colour's alpha, and
 * writing it sets the colour to white (1, 1, 1) with the new alpha, so the RGB of any tint is
 * replaced while tweening. Other types do nothing.
 */
package de.norlatia.fingerfu.screens.TweenStuff;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

    public static final int ALPHA = 1;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case ALPHA:
                target.setColor(1, 1, 1, newValues[0]);
                break;
            default:
                break;
        }
    }
}
