package de.norlatia.fingerfu.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.stages.MenuStage;

/**
 * Extension of ScrollingAsset which has the additional function of rotating the
 * image of the asset.
 */
public class RotatingActor extends ScrollingAsset {
	/**
	 * The current amount of rotation that the asset has. It increases until it
	 * reaches the variable maxRotation.
	 */
	private float currentRotation;
	/**
	 * The speed of the rotation per second.
	 */
	private float rotSpeed;
	/**
	 * The x coordinate of the origin the texture is rotated around.
	 */
	private float originX;
	/**
	 * The y coordinate of the origin the texture is rotated around.
	 */
	private float originY;
	/**
	 * The maximum of rotation possible.
	 */
	private float maxRotation;
	/**
	 * Describes whether the rotation should be looped after reaching its
	 * maximum value or not.
	 */
	private boolean loop;
	/**
	 * When the value is false, then it will rotate counterclockwise.
	 */
	private boolean clockwise;

	/**
	 * Constructor without parameter for the direction of the object, this will
	 * be a RotatingActor that will not scroll but still rotate.
	 * 
	 * @param region
	 *            is the TextureRegion that is used to render the rotating
	 *            object
	 * @param rotSpeed
	 *            is the speed of rotating
	 * @param originX
	 *            is the x coordinate of the origin on which it circles
	 * @param originY
	 *            is the y coordinate of the origin on which it circles
	 * @param maxRotation
	 *            is the maximum of rotation if it looped, until it will
	 *            reinitialize again
	 * @param loop
	 *            boolean that lets the asset rotate indefinitely if it is true,
	 *            but stops the rotation at its maximum if false
	 * @param position
	 *            is a Vector2 of its position
	 * @param zIndex
	 *            the z index of the rotating asset
	 * @param stage
	 *            the stage instance of the RotatingActor
	 */
	public RotatingActor(TextureRegion region, float rotSpeed, float originX,
			float originY, float maxRotation, boolean loop, boolean clockwise,
			Vector2 position, int zIndex, MenuStage stage) {
		// Uses the non-scrolling base constructor, whose direction is zero, so super.act never
		// moves this actor. The scale 1f is not read by this class's draw.
		super(region, position, zIndex, 1f, ScrollingType.ACTOR, stage);
		this.rotSpeed = rotSpeed;
		this.originX = originX;
		this.originY = originY;
		this.maxRotation = maxRotation;
		this.loop = loop;
		this.currentRotation = 0.0f;
		this.clockwise = clockwise;
		setZIndex(zIndex);
	}

	/**
	 * Constructor of RotatingActor with a direction, this will be a
	 * RotatingActor that will scroll next to the usual rotation.
	 * 
	 * @param region
	 *            is the TextureRegion that is used to render the rotating
	 *            object
	 * @param rotSpeed
	 *            is the speed of rotating
	 * @param originX
	 *            is the x coordinate of the origin on which it circles
	 * @param originY
	 *            is the y coordinate of the origin on which it circles
	 * @param maxRotation
	 *            is the maximum of rotation if it looped, until it will
	 *            reinitialize again
	 * @param loop
	 *            boolean that lets the asset rotate indefinitely if it is true,
	 *            but stops the rotation at its maximum if false
	 * @param direction
	 *            is the direction in which the Actor will scroll
	 * @param secondsBeforeScroll
	 *            the delay of the beginning of the scrolling in seconds
	 * @param scrollAmount
	 *            amount of pixel the image will be scrolled
	 * @param zIndex
	 *            the z index of the rotating asset
	 * @param stage
	 *            the stage used of the ScrollingActor
	 */
	public RotatingActor(TextureRegion region, float rotSpeed, float originX,
			float originY, float maxRotation, boolean loop, boolean clockwise,
			Vector2 position, Vector2 direction, float secondsBeforeScroll,
			Vector2 scrollAmount, int zIndex, MenuStage stage) {
		super(region, position, direction, secondsBeforeScroll, scrollAmount,
				zIndex, 1f, ScrollingType.ACTOR, stage);
		this.rotSpeed = rotSpeed;
		this.originX = originX;
		this.originY = originY;
		this.maxRotation = maxRotation;
		this.loop = loop;
		this.currentRotation = 0.0f;
		this.clockwise = clockwise;
		setZIndex(zIndex);
	}

	@Override
	public void act(float delta) {
		// Base scrolling runs first, so position and rotation are both current before draw.
		super.act(delta);
		// calculate the new rotation
		if (currentRotation < maxRotation) {
			// Rotation grows by rotSpeed per second and can pass maxRotation by up to one step.
			// Example: max 360, current 350, rotSpeed 90 and delta 0.2 give 368.
			currentRotation += rotSpeed * delta;
		} else if (loop) {
			// Wrapping happens one frame after crossing and keeps the overshoot, so 368 becomes 8;
			// that frame adds no rotation. Without loop the value stays at its last, possibly
			// overshot, amount.
			currentRotation = 0 + (currentRotation - maxRotation);
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// The scale and flippedX of ScrollingAsset are not applied here. Batch.draw turns
		// counterclockwise for a positive angle, so clockwise turns by the negative angle.
		batch.draw(region, position.x, position.y, originX, originY,
				region.getRegionWidth(), region.getRegionHeight(), 1.0f, 1.0f,
				clockwise ? -currentRotation : currentRotation);
	}

}
