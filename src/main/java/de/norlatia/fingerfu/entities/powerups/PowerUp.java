/*
 * Collectible actors that loop an animation inside fixed world-unit bounds and draw it with a drop
 * shadow. The bounds are sized from the first frame and never move, so collision code can read
 * getBounds. onCollected takes the actor off its stage.
 */
package de.norlatia.fingerfu.entities.powerups;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import de.norlatia.fingerfu.utils.Constants;

public abstract class PowerUp extends Actor {
	
	private Rectangle bounds;
	private float elapsedTime = 0;
	
	private PowerUpType type;
	
	private Animation<TextureRegion> animation;
	private TextureRegion currentFrame;
	
	/**
	 * Null for power-ups without one, as ExtraLife passes.
	 */
	private TextureRegion indicator;
	
	public PowerUp(PowerUpType type, Array<TextureRegion> regions, TextureRegion indicator, float frameDuration, Vector2 position) {
		this.type = type;
		animation = new Animation<>(frameDuration, regions, Animation.PlayMode.LOOP);
		currentFrame = regions.first();
		this.indicator = indicator;
		
		// Texel sizes are divided by TEXEL_TO_METER so the rectangle is in world units.
		bounds = new Rectangle(position.x, position.y, currentFrame.getRegionWidth() / Constants.TEXEL_TO_METER, currentFrame.getRegionHeight() / Constants.TEXEL_TO_METER);
	}
	
	@Override
	public void act(float delta) {
		elapsedTime += delta;
		currentFrame = animation.getKeyFrame(elapsedTime);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// drop shadow, offset by one pixel
		batch.setColor(0, 0, 0, 0.5f);
		batch.draw(currentFrame, bounds.x + (1f / Constants.TEXEL_TO_METER), bounds.y - (1f / Constants.TEXEL_TO_METER), bounds.getWidth(), bounds.getHeight());
		// Resetting to opaque white keeps the real frame, and whatever the batch draws later,
		// untinted.
		batch.setColor(1, 1, 1, 1);
		batch.draw(currentFrame, bounds.x, bounds.y, bounds.getWidth(), bounds.getHeight());
	}
	
	public void onCollected() {
		remove();
	}
	
	public PowerUpType getType() {
		return type;
	}
	
	public Rectangle getBounds() {
		return bounds;
	}
	
	public TextureRegion getIndicator() {
		return indicator;
	}
}
