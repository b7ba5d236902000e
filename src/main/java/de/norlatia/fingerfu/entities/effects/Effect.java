/*
 * Animated sprite actors that play a frame sequence for a fixed time and then take themselves off
 * their stage. Each constructor builds a looping animation spread over the duration, sizes and
 * rotates a sprite from the first frame, and calls play, which schedules the removal on the global
 * libGDX timer. While playing, act picks the frame for the elapsed time. An effect built with the
 * stage-taking constructor also re-centers on the player's physics body every frame.
 */
package de.norlatia.fingerfu.entities.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.Constants;

public abstract class Effect extends Actor {

    private float elapsedTime;

	private Animation<TextureRegion> animation;
	private TextureRegion currentRegion;
	private Sprite sprite;
	private GameStage stage;

	private float effectDuration;

	private Timer effectTimer;
	private boolean playing;
	private boolean moving;

	public Effect(Array<TextureRegion> regions, float effectDuration, Vector2 position, float angle, float scaleX, float scaleY) {
		currentRegion = regions.first();
		// Frame length is chosen so the last frame starts exactly at effectDuration: 5 regions
		// over 0.05 s gives 0.0125 s per frame.
		animation = new Animation<>(effectDuration / (regions.size - 1), regions, Animation.PlayMode.LOOP);

		sprite = new Sprite(currentRegion);
		sprite.setPosition(position.x, position.y);
		sprite.setSize((currentRegion.getRegionWidth() / Constants.TEXEL_TO_METER) * scaleX, (currentRegion.getRegionHeight() / Constants.TEXEL_TO_METER) * scaleY);
		// Rotation pivots around the bottom center of the sprite.
		sprite.setOrigin(sprite.getWidth() / 2, 0);
		sprite.setRotation(angle);

		this.effectDuration = effectDuration;
		
		effectTimer = Timer.instance();
		playing = false;
		moving = false;
		play();
	}
	
	public Effect(Array<TextureRegion> regions, float effectDuration, int loops, Vector2 position, float angle, float scaleX, float scaleY, GameStage stage) {
		currentRegion = regions.first();
		// Fits loops passes through the frames into the duration: 6 regions, 2 loops and 1 s give
		// 1/11 s per frame.
		animation = new Animation<>(effectDuration / ((regions.size * loops) - 1), regions, Animation.PlayMode.LOOP);

		sprite = new Sprite(currentRegion);
		this.stage = stage;
		// Unlike the other constructor, position is taken as the center rather than the lower-left
		// corner.
		sprite.setPosition(position.x - (currentRegion.getRegionWidth() / 2) / Constants.TEXEL_TO_METER, position.y - (currentRegion.getRegionHeight() / 2) / Constants.TEXEL_TO_METER);
		sprite.setSize((currentRegion.getRegionWidth() / Constants.TEXEL_TO_METER) * scaleX, (currentRegion.getRegionHeight() / Constants.TEXEL_TO_METER) * scaleY);
		sprite.setOrigin(sprite.getWidth() / 2, 0);
		sprite.setRotation(angle);

		this.effectDuration = effectDuration;
		
		effectTimer = Timer.instance();
		playing = false;
		moving = true;
		play();
	}

	public void play() {
		playing = true;
		final Effect effect = this;
		// After effectDuration seconds the task detaches the actor and clears playing, so act
		// stops advancing frames.
		effectTimer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				effect.remove();
				playing = false;
			}
		}, effectDuration);
	}

	@Override
	public void act(float delta) {
		if (playing) {
			elapsedTime += delta;
			currentRegion = animation.getKeyFrame(elapsedTime);
			sprite.setRegion(currentRegion);
			if(moving) {
				// follow the player, centered on its body
				Vector2 pos = stage.getPlayer().getBody().getPosition();
				sprite.setPosition(pos.x - (currentRegion.getRegionWidth() / 2) / Constants.TEXEL_TO_METER, pos.y - (currentRegion.getRegionHeight() / 2) / Constants.TEXEL_TO_METER);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		sprite.draw(batch);
	}
}
