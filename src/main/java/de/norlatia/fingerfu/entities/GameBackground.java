/*
 * Draws a single texture region at a fixed position, scaled from texels to world units. Its
 * position is set once in the constructor, and act only does what the base actor does.
 */
package de.norlatia.fingerfu.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.norlatia.fingerfu.utils.Constants;

public class GameBackground extends Actor {

	private TextureRegion region;
	private final float posX;
	protected final float posY;

	public GameBackground(TextureRegion region, float x, float y) {
		this.region = region;
		this.posX = x;
		this.posY = y;
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		spriteBatch.draw(region, posX, posY, region.getRegionWidth() / Constants.TEXEL_TO_METER, region.getRegionHeight() / Constants.TEXEL_TO_METER);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

}
