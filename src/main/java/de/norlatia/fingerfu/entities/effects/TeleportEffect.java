/*
 * Teleport flash lasting 0.05 s, drawn from a point seven texels left of pos; pos.set moves the
 * caller's vector in place.
 */
package de.norlatia.fingerfu.entities.effects;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.Constants;

public class TeleportEffect extends Effect {

	public TeleportEffect(Vector2 pos, float angle, float sx, float sy) {
		super(AssetLoader.teleport_effect, .05f, pos.set(pos.x - 7f / Constants.TEXEL_TO_METER, pos.y), angle, sx, sy);
	}
}
