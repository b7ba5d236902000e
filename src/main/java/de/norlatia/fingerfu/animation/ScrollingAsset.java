package de.norlatia.fingerfu.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.stages.MenuStage;

import java.util.ArrayList;
import java.util.List;

/**
 * Is an asset that will scroll with a given direction. It also stores its
 * position and image.
 */
public abstract class ScrollingAsset extends Actor {
	/**
	 * The TextureRegion used to store the texture of the asset.
	 */
	protected TextureRegion region;

	/**
	 * The position of the asset, type is a Vector2.
	 */
	protected Vector2 position;
	/**
	 * The direction to which the asset scrolls, type is a Vector2.
	 */
	protected Vector2 direction;
	/**
	 * The direction at the beginning of the scrolling.
	 */
	private Vector2 origDirection;
	/**
	 * The scrolling amount to be done of the asset, type is a Vector2. This
	 * amount will decrease until it is zero. Then the scrolling will be over.
	 */
	protected Vector2 scrollAmount;

	/**
	 * The list of all the ScrollFinishedListeners which will be informed as
	 * soon as the scrolling has finished.
	 */
	private List<ScrollFinishedListener> scrollFinishedListeners;

	/**
	 * true given to shouldScroll lets the object scroll. In the other case it
	 * will not continue to move and stay still
	 */
	private boolean shouldScroll;

	/**
	 * Is an object of type Vector2 and used to store the amount by which the
	 * object will be moved at the next step of scrolling.
	 */
	private Vector2 scrollPart;

	/**
	 * The type that a ScrollingAsset can have.
	 */
	private ScrollingType type;

	/**
	 * The scale given to the asset.
	 */
	private float scale;

	/**
	 * The x has ended flag
	 */
	private boolean xEnded;
	/**
	 * the y has ended flag
	 */
	private boolean yEnded;
	/**
	 * The parent MenuStage
	 */
	private MenuStage stage;
	/**
	 * Whether the asset is drawn flipped horizontally
	 */
	private boolean flippedX;
	/**
	 * A boolean flag that lets the ScrollingAsset be removed by its parent
	 */
	private boolean toBeRemoved = false;

	/**
	 * Constructor of ScrollingAsset. The given values will be set; the asset
	 * does not scroll.
	 * 
	 * @param region
	 *            is the TextureRegion that contains the image to be drawn
	 * @param position
	 *            is the position of the asset as Vector2
	 * @param zIndex
	 *            is an integer which is also the layer that its drawn on
	 * @param scale
	 *            is the scale used for rendering
	 * @param type
	 *            is the type of the asset if it is used as background and
	 *            covers the whole screen or it being on a different position
	 * @param stage
	 *            the used parent MenuStage
	 */
	public ScrollingAsset(TextureRegion region, Vector2 position, int zIndex,
			float scale, ScrollingType type, MenuStage stage) {
		this.stage = stage;
		this.region = region;
		this.scrollFinishedListeners = new ArrayList<ScrollFinishedListener>();
		this.position = position;
		// direction and scrollAmount share the same vector
		this.direction = this.scrollAmount = new Vector2(0, 0);
		// A copy, so resetHorizontalScrolling can restore the start direction after act zeroes
		// finished axes.
		this.origDirection = direction.cpy();
		setZIndex(zIndex);
		this.type = type;
		this.scale = scale;
	}

	/**
	 * Constructor of ScrollingAsset. The scrolling will be initialized and the
	 * given values will be set.
	 * 
	 * @param region
	 *            is the textureregion used as image of the actor
	 * @param position
	 *            is the position of the actor as a Vector2
	 * @param direction
	 *            is the direction of which the asset will be scrolling
	 * @param secondsBeforeScroll
	 *            the delay of the beginning of the scrolling in seconds
	 * @param scrollAmount
	 *            amount of pixel the image will be scrolled, type is Vector2.
	 *            The x component is the horizontal and the y component the
	 *            vertical scroll amount
	 * @param zIndex
	 *            is an integer which is also the layer that its drawn on when
	 *            drawn
	 * @param scale
	 *            is the scale applied to the texture
	 * @param type
	 *            is the type of the asset if it is used as background and
	 *            covers the whole screen or it being on a different position
	 * @param stage
	 *            the used parent MenuStage
	 */
	public ScrollingAsset(TextureRegion region, Vector2 position,
			Vector2 direction, float secondsBeforeScroll, Vector2 scrollAmount,
			int zIndex, float scale, ScrollingType type, MenuStage stage) {
		this.stage = stage;
		this.region = region;
		// position and direction are the caller's vectors, not copies; scrolling moves and changes
		// them in place.
		this.position = position;
		this.direction = direction;
		this.origDirection = direction.cpy();
		this.scale = scale;

		this.scrollFinishedListeners = new ArrayList<ScrollFinishedListener>();

		// scrollAmount is decreased in place, so a vector shared with other assets would shrink
		// for all of them.
		this.scrollAmount = scrollAmount;

		this.type = type;

		this.scrollPart = new Vector2();
		this.shouldScroll = false;
		this.yEnded = false;
		this.xEnded = false;
		this.flippedX = false;

		setZIndex(zIndex);

		Timer scrollTimer = Timer.instance();
		scrollTimer.scheduleTask(new Timer.Task() {

			@Override
			public void run() {
				// Until this task runs, act does nothing beyond Actor's own actions.
				shouldScroll = true;
			}
		}, secondsBeforeScroll);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// A zero direction skips the step; once both axes have ended, direction is zero too.
		if (shouldScroll && !direction.isZero()) {
			// scroll by the part for this step, but never farther than the
			// remaining scrollAmount
			scrollPart.set(direction.cpy().scl(delta));
			// correct if scrolling too far
			if (Math.abs(scrollPart.x) >= scrollAmount.x) {
				if (scrollPart.x < 0) {
					scrollPart.set(-scrollAmount.x, scrollPart.y);
				} else {
					scrollPart.set(scrollAmount.x, scrollPart.y);
				}
			}
			if (Math.abs(scrollPart.y) >= scrollAmount.y) {
				if (scrollPart.y < 0) {
					scrollPart.set(scrollPart.x, -scrollAmount.y);
				} else {
					scrollPart.set(scrollPart.x, scrollAmount.y);
				}
			}
			position.add(scrollPart);
			// Subtracting absolute values keeps scrollAmount a remaining distance per axis
			// whatever the sign of direction. An axis that starts at 0 ends on the first step.
			scrollAmount.sub(Math.abs(scrollPart.x), Math.abs(scrollPart.y));

			if (scrollAmount.x <= 0) {
				if (!xEnded) {
					xEnded = true;
					// Zero the finished axis once, so the other axis can go on alone.
					direction.set(0, direction.y);
				}
				if (scrollAmount.y <= 0) {
					shouldScroll = false;
					scrollFinished();
				}
			}

			if (scrollAmount.y <= 0) {
				if (!yEnded) {
					yEnded = true;
					direction.set(direction.x, 0);
				}
				// Both axes ending in one step were already reported above.
				if (scrollAmount.x <= 0 && shouldScroll) {
					shouldScroll = false;
					scrollFinished();
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		if (flippedX) {
			// Mirrors across the world width using a negative width. Example: world width 800
			// turns x 100 into 700, and the image spans 700 minus its scaled width up to 700,
			// matching 100 to 100 plus that width.
			batch.draw(region, -position.x + stage.getViewport().getWorldWidth(), position.y, 0f, 0f,
					-region.getRegionWidth(), region.getRegionHeight(), scale, scale, 0f);
		} else {
			batch.draw(region, position.x, position.y, 0f, 0f,
					region.getRegionWidth(), region.getRegionHeight(), scale,
					scale, 0f);
		}
	}

	/**
	 * Informs all listeners that the scrolling has finished.
	 */
	public void scrollFinished() {
		// Listeners must not add or remove listeners during this call; the for-each over the
		// ArrayList would throw ConcurrentModificationException.
		for (ScrollFinishedListener listener : scrollFinishedListeners)
			listener.onScrollFinished(this);
	}

	/**
	 * Setter method for the TextureRegion.
	 * 
	 * @param region
	 *            is the new TextureRegion which will be set
	 */
	public void setRegion(TextureRegion region) {
		this.region = region;
	}

	/**
	 * Adds a given Vector2 to the current position of the Actor.
	 * 
	 * @param add
	 *            is a Vector2 that will be added to the current position
	 */
	public void addToPosition(Vector2 add) {
		position.add(add);
	}

	/**
	 * Getter method for the ScrollingType.
	 * 
	 * @return the ScrollingType type
	 */
	public ScrollingType getType() {
		return type;
	}

	/**
	 * Adds an ScrollFinishedListener to the list of listeners. Once the
	 * scrolling is finished, all the items will be informed.
	 * 
	 * @param listener
	 *            is the listener which will be added
	 */
	public void addOnScrollFinishedListener(ScrollFinishedListener listener) {
		scrollFinishedListeners.add(listener);
	}

	/**
	 * Removes a listener from the list of listeners.
	 * 
	 * @param listener
	 *            is the listener which will be removed
	 * @return true if the listener was found and removed in the list, otherwise
	 *         false
	 */
	public boolean removeOnScrollFinishedListener(
			ScrollFinishedListener listener) {
		return scrollFinishedListeners.remove(listener);
	}

	/**
	 * Getter method for the position of the Actor as Vector2.
	 * 
	 * @return a copy of the position
	 */
	public Vector2 getPosition() {
		return position.cpy();
	}

	/**
	 * Only writes the position vector used by draw; Actor's own x and y stay unchanged.
	 */
	@Override
	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	/**
	 * Setter method for shouldScroll.
	 * 
	 * @param should
	 *            is the boolean that will be used for shouldScroll
	 */
	public void setShouldScroll(boolean should) {
		this.shouldScroll = should;
	}

	/**
	 * Resets the x position and the scrollAmount. This will only work for
	 * horizontally scrolling ScrollingAssets.
	 */
	public void resetHorizontalScrolling() {
		// Starts fully off the left edge. Example with scale 1: world width 800 and region width
		// 200 give x -200 and an amount of 1000, ending at 800.
		position.set(0 - region.getRegionWidth() * scale, position.y);
		direction.set(origDirection.x, origDirection.y);
		// Writes into the existing scrollAmount vector rather than replacing it.
		scrollAmount.set(stage.getViewport().getWorldWidth()
				+ region.getRegionWidth() * scale, 0);
		// Restarts at once, without the secondsBeforeScroll delay.
		shouldScroll = true;
		xEnded = false;
		yEnded = false;
	}

	/**
	 * Flags the asset to be removed by its parent
	 */
	public void removeSoon() {
		// Only a flag; ScrollLayer.act removes flagged items.
		toBeRemoved = true;
	}

	/**
	 * Shall the object be removed?
	 * 
	 * @return true if this asset should be removed by its parent
	 */
	public boolean isToBeRemoved() {
		return toBeRemoved;
	}

	/**
	 * Flips the asset horizontally.
	 */
	public void flipHorizontal() {
		flippedX = !flippedX;
	}
}
