/*
 * Base actor for entities that pair a Box2D body with a sprite, where the body is the source of
 * truth for position and angle. draw copies the body's transform into the sprite and the actor,
 * then draws a translucent shadow and the sprite on top of it. setPosition and setRotation push
 * changes into the body first, so the three stay in sync. The body and the sprite are set through
 * setters after construction, and both are needed before draw, setPosition, setRotation or
 * isOutOfBounds are called.
 */
package de.norlatia.fingerfu.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.Constants;

public class FingerFuEntity extends Actor {
	protected Body body;
	protected int shadowOffsetAmount;
	/**
	 * These offsets are static, so they are shared by every entity; the per-entity
	 * shadowOffsetAmount scales them.
	 */
	protected static float shadowOffsetX = 1;
	protected static float shadowOffsetY = 2;
	protected Sprite sprite;

	protected boolean flipY = false;
	protected boolean flipX = false;

	protected TextureRegion animRegion;
	private boolean destroyed;
	protected GameStage stage;

	public FingerFuEntity(TextureRegion tr, GameStage stage) {
		this.animRegion = tr;
		this.destroyed = false;
		this.stage = stage;
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		// When no region is set, the entity is skipped entirely, shadow included.
		if (animRegion != null) {
			sprite.setRegion(animRegion);
			// Now we reset the sprites position to match the Bodies new
			// position
			sprite.setX(getBody().getPosition().x);
			sprite.setY(getBody().getPosition().y);
			// Box2D angles are in radians; the sprite takes degrees.
			sprite.setRotation(getBody().getAngle() * MathUtils.radiansToDegrees);
			// This goes through the overridden setPosition, which writes the body's own position
			// back into it with an unchanged angle, so the actor's coordinates follow the body.
			this.setPosition(getBody().getPosition().x, getBody().getPosition().y);
			// The shadow is drawn before the sprite, so the sprite covers it.
			drawShadow(spriteBatch);
			spriteBatch.draw(sprite, sprite.getX(), sprite.getY(), sprite.getOriginX(), sprite.getOriginY(), sprite.getWidth() / Constants.TEXEL_TO_METER,
					sprite.getHeight() / Constants.TEXEL_TO_METER, sprite.getScaleX(), sprite.getScaleY(), sprite.getRotation());
		}
	}

	/**
	 * Returns true, if this entity is too far away from the screen and no longer needed
	 * @return True, if the entity is outside the visible area of the screen
	 */
	public boolean isOutOfBounds() {
		// Because && binds tighter than ||, the result is true when x is outside the viewport and
		// a further half-size margin beyond it, or when the same holds for y. An entity just past
		// the right edge but within max(width, height) of it is still in bounds.
		return (getBody().getPosition().x < 0f || getBody().getPosition().x > Constants.VIEWPORT_WIDTH)
				&& (getBody().getPosition().x + Math.max(sprite.getWidth(), sprite.getHeight()) / Constants.TEXEL_TO_METER < 0f || getBody().getPosition().x
				- Math.max(sprite.getWidth(), sprite.getHeight()) / Constants.TEXEL_TO_METER > Constants.VIEWPORT_WIDTH)
				|| (getBody().getPosition().y < 0f || getBody().getPosition().y > GameStage.VIEWPORT_HEIGHT)
						&& (getBody().getPosition().y + Math.max(sprite.getWidth(), sprite.getHeight()) / Constants.TEXEL_TO_METER < 0f || getBody().getPosition().y
						- Math.max(sprite.getWidth(), sprite.getHeight()) / Constants.TEXEL_TO_METER > GameStage.VIEWPORT_HEIGHT);
	}

	@Override
	public void setRotation(float r) {
		// The body takes radians.
		getBody().setTransform(getBody().getPosition().x, getBody().getPosition().y, r * MathUtils.degreesToRadians);
		sprite.setRotation(r);
		super.setRotation(r);
	}

	@Override
	public void setPosition(float x, float y) {
		// The angle is kept, and the sprite and actor copy the position back from the body.
		getBody().setTransform(x, y, getBody().getAngle());
		sprite.setPosition(getBody().getPosition().x, getBody().getPosition().y);
		super.setPosition(getBody().getPosition().x, getBody().getPosition().y);
	}

	public TextureRegion getAnimRegion() {
		return animRegion;
	}

	public void setAnimRegion(TextureRegion animRegion) {
		this.animRegion = animRegion;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public void setShadowOffsetAmount(int amount) {
		this.shadowOffsetAmount = amount;
	}

	public void drawShadow(Batch spriteBatch) {
		// The batch colour is saved and restored, so the black tint at 30% alpha affects only the
		// shadow.
		Color c = spriteBatch.getColor();
		spriteBatch.setColor(0, 0, 0, 0.3f);
		// With shadowOffsetAmount 3, the shadow is shifted by 3 times the base offsets in world
		// units, to the right and downward. A destroyed entity uses the base offsets alone, with
		// no scaling.
		if (!destroyed)
			spriteBatch.draw(sprite, sprite.getX() + shadowOffsetAmount * shadowOffsetX / Constants.TEXEL_TO_METER, sprite.getY() - shadowOffsetAmount * shadowOffsetY
					/ Constants.TEXEL_TO_METER, sprite.getOriginX(), sprite.getOriginY(), sprite.getWidth() / Constants.TEXEL_TO_METER, sprite.getHeight() / Constants.TEXEL_TO_METER, sprite.getScaleX(),
					sprite.getScaleY(), sprite.getRotation());
		else
			spriteBatch.draw(sprite, sprite.getX() + shadowOffsetX / Constants.TEXEL_TO_METER, sprite.getY() - shadowOffsetY / Constants.TEXEL_TO_METER, sprite.getOriginX(),
					sprite.getOriginY(), sprite.getWidth() / Constants.TEXEL_TO_METER, sprite.getHeight() / Constants.TEXEL_TO_METER, sprite.getScaleX(), sprite.getScaleY(),
					sprite.getRotation());
		spriteBatch.setColor(c);
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	public void removeBody() {
		// Only a non-null body is removed from the stage's world.
		if (body != null) {
			stage.getWorld().destroyBody(body);
		}
	}

}
