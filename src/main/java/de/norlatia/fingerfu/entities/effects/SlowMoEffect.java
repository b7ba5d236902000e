/*
 * Slow-motion effect lasting one second that plays its frames twice, centered on and following the
 * player.
 */
package de.norlatia.fingerfu.entities.effects;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.AssetLoader;

public class SlowMoEffect extends Effect {

	public SlowMoEffect(Vector2 pos, GameStage stage) {
		super(AssetLoader.slow_effect, 1f, 2, pos, 0f, 1, 1, stage);
	}
}
