package de.norlatia.fingerfu.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.norlatia.fingerfu.stages.MenuStage;

/**
 * Extension of ScrollingAsset which has the additional function of being
 * animated.
 */
public class ScrollingActor extends ScrollingAsset {

	/**
	 * The animation which will be looped if the Actor is animated
	 */
	private Animation<TextureRegion> animation;
	/**
	 * The time that has already passed while the Actor is animated
	 */
	private float elapsedTime = 0f;
	/**
	 * The boolean used to decide whether the actor should animate or not.
	 */
	private boolean animated;

	/**
	 * Constructor of ScrollingActor without a direction; does not animate
	 * 
	 * @param region
	 *            is the textureregion used as image of the actor
	 * @param position
	 *            is the position of the actor as a simple vector2
	 * @param zIndex
	 *            is the zIndex that is used for layering the sprites
	 * @param scale
	 *            is the scale used for rendering
	 * @param stage
	 *            is the used parent MenuStage
	 */
	public ScrollingActor(TextureRegion region, Vector2 position, int zIndex,
			float scale, MenuStage stage) {
		// Uses the non-scrolling base constructor, so this actor never moves on its own; it only
		// changes place through setPosition or addToPosition.
		super(region, position, zIndex, scale, ScrollingType.ACTOR, stage);
		animated = false;
	}

	/**
	 * Constructor of ScrollingActor. It creates an actor that scrolls but is
	 * not animated.
	 * 
	 * @param region
	 *            is the textureregion used as image of the actor
	 * @param position
	 *            is the position of the actor
	 * @param direction
	 *            is the direction of which the actor scrolls of type Vector2
	 * @param secondsBeforeScroll
	 *            the delay of the beginning of the scrolling in seconds
	 * @param scrollAmount
	 *            amount of pixel the image will be scrolled
	 * @param zIndex
	 *            the z index of the ScrollingActor
	 * @param scale
	 *            the scale used for rendering
	 * @param stage
	 *            the used parent MenuStage
	 */
	public ScrollingActor(TextureRegion region, Vector2 position,
			Vector2 direction, float secondsBeforeScroll, Vector2 scrollAmount,
			int zIndex, float scale, MenuStage stage) {
		super(region, position, direction, secondsBeforeScroll, scrollAmount,
				zIndex, scale, ScrollingType.ACTOR, stage);
		animated = false;
	}

	/**
	 * Constructor of ScrollingActor which creates an animated actor without a
	 * direction
	 * 
	 * @param regions
	 *            are all the regions used to animate the actor
	 * @param frameDelay
	 *            the delay of one frame in seconds
	 * @param position
	 *            is the position of the actor
	 * @param zIndex
	 *            the z index of the ScrollingActor
	 * @param scale
	 *            is the scale used for rendering
	 * @param stage
	 *            is the used parent MenuStage
	 */
	public ScrollingActor(Array<TextureRegion> regions, float frameDelay,
			Vector2 position, int zIndex, float scale, MenuStage stage) {
		// The first region is shown until the first act; an empty array fails at get(0).
		super(regions.get(0), position, zIndex, scale, ScrollingType.ACTOR,
				stage);
		animated = true;
		// LOOP makes getKeyFrame wrap. Example: frameDelay 0.1 with 4 regions at elapsedTime 0.45
		// gives frame 4 mod 4, the first region.
		animation = new Animation<>(frameDelay, regions, Animation.PlayMode.LOOP);
	}

	/**
	 * Constructor of ScrollingActor. The actor is animated and scrolls
	 * 
	 * @param regions
	 *            are the different frames used to animate the actor
	 * @param frameDelay
	 *            the delay of one frame in seconds
	 * @param position
	 *            is the position of the actor
	 * @param direction
	 *            is the direction of which the actor scrolls
	 * @param secondsBeforeScroll
	 *            the delay of the beginning of the scrolling in seconds
	 * @param scrollAmount
	 *            amount of pixel the image will be scrolled
	 * @param zIndex
	 *            the z index of the ScrollingActor
	 * @param scale
	 *            the scale used for rendering
	 * @param stage
	 *            the used MenuStage as parent
	 */
	public ScrollingActor(Array<TextureRegion> regions, float frameDelay,
			Vector2 position, Vector2 direction, float secondsBeforeScroll,
			Vector2 scrollAmount, int zIndex, float scale, MenuStage stage) {
		super(regions.get(0), position, direction, secondsBeforeScroll,
				scrollAmount, zIndex, scale, ScrollingType.ACTOR, stage);
		animated = true;
		animation = new Animation<>(frameDelay, regions, Animation.PlayMode.LOOP);
	}

	@Override
	public void act(float delta) {
		if (animated) {
			// elapsedTime only grows; this class never resets it.
			elapsedTime += delta;
			// The frame is picked before super.act, so the region drawn this frame matches the
			// elapsed time.
			setRegion(animation.getKeyFrame(elapsedTime));
		}
		// Scrolling from ScrollingAsset runs after the frame change and does not depend on it.
		super.act(delta);
	}
}
