/*
 * A log trap that rolls straight out of its slot, away from the slot's wall, at unit speed times
 * world speed, with a looping rolling sound. The sound starts on the first moving frame inside
 * bounds. It is stopped when the log is hit, when it reaches the screen end and when destroy()
 * runs. The hit and removal handling otherwise mirrors the other traps: a non-zero contact
 * destroys it and returns negative damage, and it is flagged for removal one second later.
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

public class Log extends TrapEntity {
	

	private final float WIDTH = 5.5f/6f;
	private final float HEIGHT = 2.5f/6f;
	private Vector2 velocity;
	private float elapsedTime = 0;
	private Animation<TextureRegion> animation;
	long soundID = 0;
	FFSoundPlayer sp;

	public Log(Slot slot, float delayTilShoot, GameStage stage) {
		super(AssetLoader.logKeyFrames.get(0), 1, 5, delayTilShoot, TrapType.LOG, stage, stage.getFadeTimer());
		super.sprite = new Sprite(animRegion);
		super.sprite.setOrigin(0, 0);
		
		super.body = stage.createBoxTrapBody(WIDTH, HEIGHT, slot.getAttachmentPosition(), 0.8f, 0.4f);
		super.body.setUserData(this);
		
		setWidth(WIDTH);
		setHeight(HEIGHT);
		
		// The sprite origin is (0, 0), so a RIGHT log rotated -90 degrees swings its width below
		// the attachment point. Raising y by WIDTH lines it back up, while LEFT rotates +90 and
		// needs no shift.
		switch(slot.getSide()) {
		case TOP: velocity = new Vector2(0, -1);
			setPosition(slot.getAttachmentPosition().x, slot.getAttachmentPosition().y);
			break;
		case LEFT: velocity = new Vector2(1, 0);
			setPosition(slot.getAttachmentPosition().x, slot.getAttachmentPosition().y);
			setRotation(90);
			break;
		case RIGHT: velocity = new Vector2(-1, 0);
			setPosition(slot.getAttachmentPosition().x, slot.getAttachmentPosition().y + WIDTH);
			setRotation(-90);
			break;
		}
		
		setShooting(false);
		
		animation = new Animation<>(0.2f, AssetLoader.logKeyFrames.get(0), AssetLoader.logKeyFrames.get(1), AssetLoader.logKeyFrames.get(2));
		
		setZIndex(0);
		setShadowOffsetAmount(1);
		sp = stage.getSoundPlayer();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// While idle or paused, the body is held still and no sound is started.
		if (!isShooting() || isPaused()) {
			super.body.setLinearVelocity(0, 0);
			return;
		}
		
		float worldSpeed = stage.getWorldSpeed();
		
		elapsedTime += delta * worldSpeed;
		animRegion = animation.getKeyFrame(elapsedTime, true);
		
		super.body.setLinearVelocity(velocity.cpy().scl(worldSpeed));
		
		if (isOutOfBounds() && !getOutOfBounds()) {
			setOutOfBounds(true);
			stage.getTraps().remove(this);
			stage.addOutOfBoundsTrap(this);
		} else if (soundID == 0) soundID = sp.playLogLooping();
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
					// The looping sound is stopped before the log is marked destroyed, so the
					// rolling sound ends with the hit.
					if (soundID != 0) {sp.stopLogLooping(soundID);}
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
		// The guard skips stopping when the log never played its loop.
		if (soundID != 0) sp.stopLogLooping(soundID);
		stage.addPoints(getPoints());
		super.onReachScreenEnd();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		sp.stopLogLooping(soundID);
	}
}
