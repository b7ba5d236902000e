/*
 * Tracks the player's finger position as a kinematic Box2D circle, along with lives and an
 * optional power-up. act advances an indicator animation and uses the gold frames while the stage
 * reports invincibility frames, and draw renders that frame. Both only touch the frame while
 * isPaused is true. setPosition clamps the requested point into the playfield before moving the
 * body.
 */
package de.norlatia.fingerfu.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.norlatia.fingerfu.entities.powerups.PowerUp;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.CollisionFilters;
import de.norlatia.fingerfu.utils.Constants;

public class Player extends Actor {

	/**
	 * This radius sizes the collision circle and the square used by isPointInPlayerBounds.
	 */
	public static final float PLAYER_RADIUS = 7.0f / Constants.TEXEL_TO_METER;
	private int lifes;
	private GameStage stage;
	private Body body;
	private Animation<TextureRegion> animation;
	private Animation<TextureRegion> gold_animation;
	private TextureRegion currentFrame;
	private float elapsedtime;
	private boolean isPaused = false;
	private ShapeRenderer renderer = new ShapeRenderer();
	private PowerUp currentPowerUp;
	private boolean hasPowerUp;

	public Player(int lifes, Vector2 startPosition, GameStage stage) {
		super();
		this.lifes = lifes;
		this.stage = stage;
		BodyDef def = new BodyDef();
		// A kinematic body is moved only through setTransform in setPosition, not by forces.
		def.type = BodyDef.BodyType.KinematicBody;
		def.position.set(startPosition);
		body = stage.getWorld().createBody(def);
		CircleShape circle = new CircleShape();
		circle.setRadius(PLAYER_RADIUS);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 10f;
		// This fixture collides only with trap fixtures.
		fixtureDef.filter.categoryBits = CollisionFilters.CATEGORY_PLAYER;
		fixtureDef.filter.maskBits = CollisionFilters.MASK_PLAYER;
		body.createFixture(fixtureDef);
		animation = new Animation<>(0.15f, AssetLoader.playerIndicatorKeyFrames, Animation.PlayMode.LOOP);
		gold_animation = new Animation<>(0.15f, AssetLoader.playerIndicatorKeyFrames_gold, Animation.PlayMode.LOOP);
		// The first regular frame is set so that draw has a frame before act has chosen one.
		currentFrame = AssetLoader.playerIndicatorKeyFrames.first();
		elapsedtime = 0f;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		if (isPaused()) {
			batch.draw(currentFrame, body.getPosition().x - 0.16666667f, body.getPosition().y - 0.16666667f, currentFrame.getRegionWidth()
					/ Constants.TEXEL_TO_METER, currentFrame.getRegionHeight() / Constants.TEXEL_TO_METER);
		}
	}

	@Override
	public void act(float delta) {
		// Time runs even when not paused, so the animation resumes at a later phase.
		elapsedtime += delta;
		if (isPaused()) {
			if (stage.getInvincibilityFrames() > 0) {
				currentFrame = gold_animation.getKeyFrame(elapsedtime);
			} else {
				currentFrame = animation.getKeyFrame(elapsedtime);
			}
		}
	}

	public void setPosition(Vector2 position) {
		// This changes the caller's vector in place: x = 2.5 becomes 2.2333333 and y = 0.05
		// becomes 0.1.
		if (position.x < 0.1f) {
			position.x = 0.1f;
		} else if (position.x > 2.2333333f) {
			position.x = 2.2333333f;
		}

		if (position.y < 0.1f) {
			position.y = 0.1f;
		} else if (position.y > GameStage.VIEWPORT_HEIGHT - 0.3f) {
			position.y = GameStage.VIEWPORT_HEIGHT - 0.3f;
		}

		// Each move also resets the body's angle to zero.
		body.setTransform(position, 0f);
	}

	public int getLifes() {
		return lifes;
	}

	public int setLifes(int lifes) {
		this.lifes = lifes;
		return lifes;
	}

	public boolean isDead() {
		// Zero or negative lives count as dead.
		return lifes <= 0;
	}

	public Body getBody() {
		return body;
	}

	public boolean isPointInPlayerBounds(float x, float y) {
		// This is a square test, not a circle: a point offset by the radius in both x and y counts
		// as inside, even though its distance is about 1.41 times the radius.
		return (x >= body.getPosition().x - PLAYER_RADIUS && x <= body.getPosition().x + PLAYER_RADIUS && y <= body.getPosition().y + PLAYER_RADIUS
				&& y >= body.getPosition().y - PLAYER_RADIUS);
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	public void setCurrentPowerUp(PowerUp powerUp) {
		this.currentPowerUp = powerUp;
		// This flag becomes true even when null is passed.
		hasPowerUp = true;
	}

	public PowerUp getCurrentPowerUp() {
		return currentPowerUp;
	}

	public void removePowerUp() {
		this.hasPowerUp = false;
		this.currentPowerUp = null;
	}

	public boolean hasPowerUp() {
		return hasPowerUp;
	}

}
