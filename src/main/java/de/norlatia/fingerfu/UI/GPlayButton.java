/*
 * A scene2d actor that works as a press-and-release button whose image shows whether platform
 * sign-in is active. touchDown marks it pressed when the point falls inside its bounds, and
 * touchUp reports a click only if it was pressed and the release also lands inside. draw picks one
 * of four images from the pressed flag and the current sign-in state.
 */
package de.norlatia.fingerfu.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.norlatia.fingerfu.FingerFuGame;

public class GPlayButton extends Actor implements SimpleButton {
    private Vector2 position;
    private TextureRegion off;
    private TextureRegion off_pressed;
    private TextureRegion on;
    private TextureRegion on_pressed;

    private FingerFuGame game;

    private boolean isPressed;

    private Rectangle bounds;

    public GPlayButton(Vector2 position,
            TextureRegion off,
            TextureRegion off_pressed,
            TextureRegion on,
            TextureRegion on_pressed,
            FingerFuGame game) {
        this.position = position;
        this.off = off;
        this.off_pressed = off_pressed;
        this.on = on;
        this.on_pressed = on_pressed;
        this.game = game;

        isPressed = false;

        // The hit area is sized from the signed-in image at scale 1.
        bounds = new Rectangle(position.x, position.y, on.getRegionWidth(), on.getRegionHeight());
    }

    public boolean touchDown(Vector2 coords) {
        boolean handled = true;

        if (bounds.contains(coords)) {
            isPressed = true;
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Always clears the pressed flag, so dragging out before release cancels the click and returns
     * false.
     */
    public boolean touchUp(Vector2 coords) {
        boolean handled = false;

        if (isPressed && bounds.contains(coords)) {
            isPressed = false;
            handled = true;
        } else {
            isPressed = false;
        }

        return handled;
    }

    /**
     * Queried on every draw, so the image changes as soon as sign-in changes, with no notification
     * needed. A game without platform services shows the signed-out images.
     */
    private boolean isOn() {
        return game.playServices != null && game.playServices.isSignedIn();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // All four images are drawn at the size of the pressed signed-in image at scale 1, so they
        // line up only if they share that size.
        if (isPressed) {
            batch.draw(isOn() ? on_pressed : off_pressed, position.x, position.y, 0, 0,
                    on_pressed.getRegionWidth(), on_pressed.getRegionHeight(), 1, 1, 0);
        } else {
            batch.draw(isOn() ? on : off, position.x, position.y, 0, 0,
                    on_pressed.getRegionWidth(), on_pressed.getRegionHeight(), 1, 1, 0);
        }
    }
}
