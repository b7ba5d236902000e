package de.norlatia.fingerfu.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Stores one frame of an animation. When the game reaches this frame, the
 * frame variable will be drawn to the screen. Also stores the amount of game
 * ticks that the frame will stay on the screen.
 */
public class AnimFrame {
	/**
	 * Image of the frame
	 */
	private TextureRegion frame;

	/**
	 * Amount of game ticks that the frame stays on the screen
	 */
	private int amount;

	/**
	 * Creates a new AnimFrame and sets the image and amount parameters to the
	 * instance variables
	 * 
	 * @param image
	 *            is the TextureRegion that is drawn for this frame
	 * @param amount
	 *            is the amount of game ticks that the frame stays on the screen
	 */
	public AnimFrame(TextureRegion image, int amount) {
		// The region is kept by reference, not copied, so later changes to it show in this frame.
		this.frame = image;
		// No range check: zero or negative tick counts are stored as given.
		this.amount = amount;
	}

	/**
	 * Getter method for the frame
	 * 
	 * @return frame variable
	 */
	public TextureRegion getFrame() {
		return this.frame;
	}

	/**
	 * Getter method for the amount
	 * 
	 * @return amount variable
	 */
	public int getAmount() {
		return amount;
	}
}
