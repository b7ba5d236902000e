/*
 * TELEPORT power-up: flash coin animation at 0.15 s per frame plus its indicator region.
 */
package de.norlatia.fingerfu.entities.powerups;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.utils.AssetLoader;

public class Teleport extends PowerUp {

	public Teleport(Vector2 position) {
		super(PowerUpType.TELEPORT, AssetLoader.coin_flash, AssetLoader.flash_indicator, 0.15f, position);
	}
}
