/*
 * Press and release handlers, each returning whether the touch was handled.
 */
package de.norlatia.fingerfu.UI;

import com.badlogic.gdx.math.Vector2;

public interface SimpleButton {
    public boolean touchDown(Vector2 coords);
    public boolean touchUp(Vector2 coords);
}
