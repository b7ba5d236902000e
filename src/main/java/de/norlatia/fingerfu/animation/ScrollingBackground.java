package de.norlatia.fingerfu.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.stages.MenuStage;

/**
 * Implementation of ScrollingAsset which is used as background.
 */
public class ScrollingBackground extends ScrollingAsset {

	/**
	 * Constructor of ScrollingBackground. Aligns the top of the asset with the
	 * top of the screen
	 * 
	 * @param region
	 *            is the TextureRegion used for this background. It should be
	 *            as big or bigger than the screen size
	 * @param stage
	 *            the parent MenuStage
	 */
	public ScrollingBackground(TextureRegion region, MenuStage stage) {
		// Top edges align because y is world height minus region height. Example: world height 480
		// and region height 600 give y -120. zIndex 1, no scrolling.
		super(region, new Vector2(0, -region.getRegionHeight()
				+ stage.getViewport().getWorldHeight()), 1, 1f,
				ScrollingType.BACKGROUND, stage);
	}
}
