/*
 * A scene2d actor showing a text label beside an on/off image that flips state on each touch
 * inside its fixed 20 by 20 box at x 115. isOn exposes the state for callers to read.
 */
package de.norlatia.fingerfu.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import de.norlatia.fingerfu.utils.AssetLoader;

public class ThumbSwitchButton extends Actor implements SimpleButton {
    
    private TextureRegion onState = AssetLoader.spear_on;
    private TextureRegion offState = AssetLoader.spear_off;
    private boolean on;
    private Rectangle bounds;
    private String text;
    GlyphLayout layout;
    private float fontY;
    
    public ThumbSwitchButton(String text, float y, boolean on) {
        this.on = on;
        bounds = new Rectangle(115, y, 20, 20);
        this.text = text;
        layout = new GlyphLayout(AssetLoader.medium_font, this.text);
        // The label baseline is placed 10 above y plus half the text height, e.g. y 100 and height
        // 16 give 118.
        fontY = 10 + y + layout.height/2;
    }
    
    @Override
    public void draw(Batch batch, float alpha) {
        AssetLoader.medium_font.draw(batch, text, 10, fontY, 100, Align.left, false);
        TextureRegion current;
        if (on)
            current = onState;
        else
            current = offState;
        
        batch.draw(current, bounds.x, bounds.y);
    }

    @Override
    public boolean touchDown(Vector2 coords) {
        boolean handled = true;

        if (bounds.contains(coords)) {
            on = !on;
        }
        else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean touchUp(Vector2 coords) {
        // The toggle already happened on touchDown, so release is never consumed.
        return false;
    }
    
    public boolean isOn() {
        return on;
    }

}
