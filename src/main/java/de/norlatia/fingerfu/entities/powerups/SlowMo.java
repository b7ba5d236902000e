/*
 * SLOW power-up: coin animation at 0.15 s per frame plus its indicator region.
 */
package de.norlatia.fingerfu.entities.powerups;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.utils.AssetLoader;

public class SlowMo extends PowerUp {

	public SlowMo(Vector2 position) {
		super(PowerUpType.SLOW, AssetLoader.coin_slow, AssetLoader.slow_indicator, 0.15f, position);
	}
}
