/*
 * A single shuriken that flies in a fixed direction at constant speed (direction times 2 times
 * world speed), without acceleration. It is created with no shoot delay and no TrapType. It stays
 * still until shoot() sets the shooting flag, moves into the stage's out-of-bounds list once when
 * it leaves, and on a non-zero contact is destroyed, returns negative damage and is flagged for
 * removal one second later.
 */
package de.norlatia.fingerfu.entities.traps;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.AssetLoader;

public class Shuriken extends TrapEntity {
	private final float WIDTH = 0.9f/6f;
	private final float HEIGHT = WIDTH;
	private final float SPEED_SCALAR = 2;
	private Vector2 direction;
	private float elapsedTime = 0;
	private Animation<TextureRegion> animation;

	public Shuriken(Slot slot, Vector2 direction, GameStage stage) {
		super(AssetLoader.shurikenKeyFrames.get(0), 1, 5, 0, null, stage, stage.getFadeTimer());
		// Vector2.scl scales the vector in place, so the caller's vector is changed too and is the
		// same object stored here. Example: (1, 0) becomes (2, 0).
		this.direction = direction.scl(SPEED_SCALAR);
		super.sprite = new Sprite(animRegion);
		super.sprite.setOrigin(0, 0);
		
		super.body = stage.createBoxTrapBody(WIDTH, HEIGHT, slot.getAttachmentPosition(), 0.5f, 0.2f);
		super.body.setUserData(this);
		setWidth(WIDTH);
		setHeight(HEIGHT);
		// The rotation uses the already scaled vector; its length does not affect the angle.
		setRotation(new Vector2(0, -1).angle(direction));
		setShooting(false);
		animation = new Animation<>(0.05f, AssetLoader.shurikenKeyFrames.get(0), AssetLoader.shurikenKeyFrames.get(1), AssetLoader.shurikenKeyFrames.get(2));
		setShadowOffsetAmount(3);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// While idle or paused, the body is held still.
		if (!isShooting() || isPaused()) {
			super.body.setLinearVelocity(0, 0);
			return;
		}
		
		float worldSpeed = stage.getWorldSpeed();
		
		elapsedTime += delta * worldSpeed;
		animRegion = animation.getKeyFrame(elapsedTime, true);
		
		super.body.setLinearVelocity(direction.cpy().scl(worldSpeed));
		// The flag limits the hand-off to the first frame outside the bounds.
		if (isOutOfBounds() && !getOutOfBounds()) {
			setOutOfBounds(true);
			stage.getTraps().remove(this);
			stage.addOutOfBoundsTrap(this);
		}
	}
	
	@Override
	public void shoot() {
		if (!isDestroyed()) {
			setShooting(true);
		}
	}
	
	@Override
	public int onHit(Vector2[] cPoints) {
		if (!isDestroyed()) {
			for (Vector2 v : cPoints) {
				if (!v.isZero()) {
					setDestroyed(true);
					setShooting(false);
					removeAfter(1);
					stage.getTraps().remove(this);
					stage.addDestroyedTrap(this);
					return -getDamage();
				}
			}
		}
		return 0;
	}
	
	/**
	 * Sets the removal flag after the delay instead of removing the object directly.
	 */
	public void removeAfter(float seconds) {
		getFadeTimer().scheduleTask(new Timer.Task(){
		    @Override
		    public void run() {
		        setToBeRemoved(true);
		    }
		}, seconds);
	}
	
	@Override
	public void onReachScreenEnd() {
		stage.addPoints(getPoints());
		super.onReachScreenEnd();
	}
}
