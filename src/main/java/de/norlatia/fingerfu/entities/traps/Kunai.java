/*
 * A kunai trap aimed at the player. The constructor creates a physics box at the slot, turns the
 * sprite toward the player's center and fixes an acceleration of length 10 along that line.
 * Nothing moves until shoot() sets the shooting flag. After that, act accelerates the kunai,
 * scales its velocity by world speed and animates it, and it hands itself over to the stage's
 * out-of-bounds list once. onHit destroys it on the first non-zero contact point, and removal is
 * then deferred by one second on the fade timer.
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
import de.norlatia.fingerfu.utils.FFSoundPlayer;
import de.norlatia.fingerfu.utils.FFSounds;

public class Kunai extends TrapEntity {
	FFSoundPlayer sp;
	
	private final float MAX_VELOCITY = 7f;
	private final float WIDTH = 0.7f/6f;
	private final float HEIGHT = 3.2f/6f;
	private Vector2 velocity;
	private float elapsedTime = 0;
	private Animation<TextureRegion> animation;
	private float accelScalar = 10;
	private Vector2 acceleration;

	public Kunai(Slot slot, float delayTilShoot, GameStage stage) {
		super(AssetLoader.kunaiKeyFrames.get(0), 1, 10, delayTilShoot, TrapType.KUNAI, stage, stage.getFadeTimer());
		super.sprite = new Sprite(animRegion);
		super.sprite.setOrigin(0, 0);
		
		super.body = stage.createBoxTrapBody(WIDTH, HEIGHT, slot.getAttachmentPosition(), 0.8f, 0.1f);
		super.body.setUserData(this);
		
		setWidth(WIDTH);
		setHeight(HEIGHT);
		
		Vector2 playerCoords = stage.getPlayerCenter();
		// The aim is taken once, here, so the path does not follow the player's later movement.
		Vector2 diff = playerCoords.cpy().sub(super.body.getWorldCenter().cpy());
		diff.nor().scl(accelScalar);
		// The sprite is drawn pointing down, so the rotation is measured from (0, -1) to the aim
		// direction.
		setRotation(new Vector2(0, -1).angle(diff));
		
		acceleration = new Vector2(diff);
		
		setShooting(false);
		
		velocity = new Vector2(0, 0);
		
		animation = new Animation<>(0.1f, AssetLoader.kunaiKeyFrames.get(0), AssetLoader.kunaiKeyFrames.get(1));
		
		setZIndex(6);
		setShadowOffsetAmount(4);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// While idle or paused, the body is held still, but the velocity field is kept, so the
		// kunai resumes at its previous speed.
		if (!isShooting() || isPaused()) {
			super.body.setLinearVelocity(0, 0);
			return;
		}
		
		float worldSpeed = stage.getWorldSpeed();
		
		// Scaling animation time by world speed keeps the frame rate in step with the movement
		// speed.
		elapsedTime += delta * worldSpeed;
		animRegion = animation.getKeyFrame(elapsedTime, true);
		
		// The limit is checked before adding, so speed can pass 7 by one step: at 6.95 with delta
		// 0.016, adding 0.16 gives 7.11, after which it stops growing.
		if (!(velocity.len() > MAX_VELOCITY)) {
			velocity.add(acceleration.cpy().scl(delta));
		}
		
		super.body.setLinearVelocity(velocity.cpy().scl(worldSpeed));
		
		// The getOutOfBounds flag ensures the move from traps to out-of-bounds happens only on the
		// first frame outside.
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
			stage.getSoundPlayer().playSound(FFSounds.KUNAI);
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
	 * Only marks the trap once the delay passes on the fade timer; the object is not removed here.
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
