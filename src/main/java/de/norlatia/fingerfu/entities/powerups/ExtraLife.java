/*
 * Heart power-up of type EXTRA_LIFE, animated at 0.15 s per frame, with no indicator region.
 */
package de.norlatia.fingerfu.entities.powerups;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.utils.AssetLoader;

public class ExtraLife extends PowerUp {

	public ExtraLife(Vector2 position) {
		super(PowerUpType.EXTRA_LIFE, AssetLoader.heart_animation, null, 0.15f, position);
	}
}
