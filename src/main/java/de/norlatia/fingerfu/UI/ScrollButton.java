/*
 * A scene2d actor that builds a horizontal text button from a left cap, a given number of repeated
 * middle tiles and a right cap, centred on a bottom point, in normal and pressed versions. The
 * constructor turns the centre into a left edge and fixes the hit rectangle once. draw lays the
 * tiles out from left to right and writes the text over them. Press handling follows the shared
 * press-then-release pattern, and its Vector3 overloads use only x and y, so callers can pass a 3D
 * touch point directly.
 */
package de.norlatia.fingerfu.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import de.norlatia.fingerfu.utils.AssetLoader;

public class ScrollButton extends Actor implements SimpleButton {

    private boolean pressed;

    /**
     * Tiles are read from the asset loader when the object is created, so those lists must hold at
     * least three entries before any instance is made.
     */
    private TextureRegion leftScroll = AssetLoader.menu_scroll_tiles.get(0);
    private TextureRegion middleScroll = AssetLoader.menu_scroll_tiles.get(1);
    private TextureRegion rightScroll = AssetLoader.menu_scroll_tiles.get(2);

    private TextureRegion leftPressed = AssetLoader.menu_scroll_pressed_tiles.get(0);
    private TextureRegion middlePressed = AssetLoader.menu_scroll_pressed_tiles.get(1);
    private TextureRegion rightPressed = AssetLoader.menu_scroll_pressed_tiles.get(2);

    private int amountMiddles;
    private String text;
    private Vector2 bottomCenterPosition;
    private float scale;
    private float width;
    private Rectangle bounds;

    ShapeRenderer renderer;

    public ScrollButton(int amountMiddles, String text, Vector2 bottomCenterPosition, float scale) {
        this.amountMiddles = amountMiddles;
        this.text = text;
        // Copied because the vector is then shifted to the left edge, and the caller's vector
        // stays unchanged.
        this.bottomCenterPosition = bottomCenterPosition.cpy();
        this.scale = scale;

        // The unscaled widths are summed and then scaled, e.g. caps of 10, two middles of 8 and
        // scale 2 give (10+16+10)*2 = 72, so the left edge is the centre minus 36.
        width = leftScroll.getRegionWidth() +
                middleScroll.getRegionWidth() * amountMiddles +
                rightScroll.getRegionWidth();
        width *= scale;

        this.bottomCenterPosition.set(this.bottomCenterPosition.x - width / 2, this.bottomCenterPosition.y);

        // The height comes from the left cap only, so the hit area matches the drawn button only
        // when all tiles share that height.
        bounds = new Rectangle(this.bottomCenterPosition.x, this.bottomCenterPosition.y,
                width, leftScroll.getRegionHeight() * scale);

        renderer = new ShapeRenderer();
        
        setZIndex(5);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        float leftX = bottomCenterPosition.x;
        // Each pressed tile is drawn first and the normal tile is drawn over it unless the button
        // is pressed, so the pressed look shows only when the normal tile is skipped.
        batch.draw(leftPressed, bottomCenterPosition.x, bottomCenterPosition.y, 0, 0,
                leftPressed.getRegionWidth(), leftPressed.getRegionHeight(), scale, scale, 0);
        if (!pressed)
            batch.draw(leftScroll, bottomCenterPosition.x, bottomCenterPosition.y, 0, 0,
                    leftScroll.getRegionWidth(), leftScroll.getRegionHeight(), scale, scale, 0);

        // currentX advances by one scaled middle width per tile and ends where the right cap goes;
        // with zero middles the right cap sits directly after the left cap.
        float currentX = leftX + leftScroll.getRegionWidth() * scale;
        for (int i = 0; i < amountMiddles; i++) {
            batch.draw(middlePressed, currentX, bottomCenterPosition.y, 0, 0,
                    middlePressed.getRegionWidth(), middlePressed.getRegionHeight(), scale, scale, 0);
            if (!pressed)
                batch.draw(middleScroll, currentX, bottomCenterPosition.y, 0, 0,
                        middleScroll.getRegionWidth(), middleScroll.getRegionHeight(), scale, scale, 0);
            currentX += middleScroll.getRegionWidth() * scale;
        }

        batch.draw(rightPressed, currentX, bottomCenterPosition.y, 0, 0,
                rightPressed.getRegionWidth(), rightPressed.getRegionHeight(), scale, scale, 0);
        if (!pressed)
            batch.draw(rightScroll, currentX, bottomCenterPosition.y, 0, 0,
                    rightScroll.getRegionWidth(), rightScroll.getRegionHeight(), scale, scale, 0);

        // Text is centred across the full width; y is the scaled top minus half the
        // unscaled height, e.g. height 20, scale 2 gives y + 30.
        AssetLoader.standard_font.draw(batch, text,
                bottomCenterPosition.x,
                bottomCenterPosition.y + leftScroll.getRegionHeight() * scale -
                        0.5f * leftScroll.getRegionHeight(),
                width, Align.center, false);
    }

    public boolean isInBounds(Vector2 position) {
        return (bounds.contains(position));
    }

    public boolean isInBounds(Vector3 position) {
        return (bounds.contains(position.x, position.y));
    }

    public boolean touchDown(Vector2 coords) {
        boolean handled = true;

        if (isInBounds(coords)) {
            pressed = true;
        }
        else {
            handled = false;
        }

        return handled;

    }

    public boolean touchDown(Vector3 coords) {
        boolean handled = true;

        if (isInBounds(coords)) {
            pressed = true;
        }
        else {
            handled = false;
        }

        return handled;
    }

    public boolean touchUp(Vector2 coords) {
        boolean handled = false;

        if (pressed && isInBounds(coords)) {
            pressed = false;
            handled = true;
        }
        else {
            pressed = false;
        }

        return handled;
    }

    public boolean touchUp(Vector3 coords) {
        boolean handled = false;

        if (pressed && isInBounds(coords)) {
            pressed = false;
            handled = true;
        }
        else {
            pressed = false;
        }

        return handled;
    }
}
