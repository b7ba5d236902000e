/*
 * A scene2d actor drawn as one of two icons at a fixed position and scale, with press-then-release
 * click logic: touchDown sets the pressed flag inside the bounds, and touchUp returns true only
 * for a release inside after a press.
 */
package de.norlatia.fingerfu.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class IconButton extends Actor implements SimpleButton {
    private Vector2 position;
    private TextureRegion normal;
    private TextureRegion pressed;

    private boolean isPressed;

    private float scale;

    private Rectangle bounds;

    public IconButton(Vector2 position, TextureRegion normal, TextureRegion pressed, float scale) {
        this.position = position;
        this.normal = normal;
        this.pressed = pressed;
        isPressed = false;
        this.scale = scale;

        // Bounds use the scaled size of the normal icon, e.g. a 32 by 32 icon at scale 1.5 gives a
        // 48 by 48 hit area.
        bounds = new Rectangle(position.x, position.y, normal.getRegionWidth() * scale, normal.getRegionHeight() * scale);
    }
    
    @Override
    public void draw(Batch batch, float alpha) {
        if (isPressed) {
            batch.draw(pressed, position.x, position.y, 0, 0,
                    pressed.getRegionWidth(), pressed.getRegionHeight(), scale, scale, 0);
        }
        else {
            batch.draw(normal, position.x, position.y, 0, 0,
                    normal.getRegionWidth(), normal.getRegionHeight(), scale, scale, 0);
        }
    }

    public boolean touchDown(Vector2 coords) {
        boolean handled = true;

        if (bounds.contains(coords)) {
            isPressed = true;
        }
        else {
            handled = false;
        }

        return handled;
    }

    public boolean touchUp(Vector2 coords) {
        boolean handled = false;

        if (isPressed && bounds.contains(coords)) {
            isPressed = false;
            handled = true;
        }
        else {
            isPressed = false;
        }

        return handled;
    }
    
    /**
     * Bounds are not recomputed, so the hit area keeps the size taken from the first normal icon.
     */
    public void setIcons(TextureRegion normal, TextureRegion pressed) {
        this.normal = normal;
        this.pressed = pressed;
    }
}
