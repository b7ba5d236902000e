package de.norlatia.fingerfu.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.GameStageUtils.SlotManager;
import de.norlatia.fingerfu.utils.TrapCreator;

import java.util.Random;

/**
 * A slot in which traps spawn, mainly an abstraction to hold the needed information to manipulate a slot
 * 
 */
public class Slot extends Actor {

	/**
	 * 13 px and 10 px in world units at 60 px per unit.
	 */
	public static final float SLOTWIDTH = 0.21666667f;
	public static final float SLOTHEIGHT = 0.16666667f;

	private Vector2 position;
	private Vector2 attachmentPosition;
	private TrapEntity trap;
	private AttachmentSide side;
	private boolean isFilled;
	private boolean isReady;
	private boolean slowed = false;
	private ShapeRenderer debugRenderer = new ShapeRenderer();
	private int slotNumber;
	private Timer readyTimer;
	// only used to intialise shuriken fan which randomly has a bigger arc
	private Random random;

	public Slot(int slotNumber, boolean lefty) {
		this.slotNumber = slotNumber;
		// Numbers below 10 form the top row. Numbers 10–19 and from 20 upward form the two side
		// columns, and lefty swaps which side each column uses.
		if (slotNumber < 10) {
			// Top slots are spaced 0.2333 apart (slot 3 at x = 0.7), one slot width plus height
			// below the top.
			position = new Vector2(0.23333333f * slotNumber, GameStage.VIEWPORT_HEIGHT - SLOTWIDTH - SLOTHEIGHT);
			attachmentPosition = position.cpy();
			side = AttachmentSide.TOP;
		} else if (slotNumber < 20) {
			// Each index step moves down by one slot width plus VERTICALGAP from VERTICALSTART.
			int verticalIndex = slotNumber - 10;
			if (lefty) {
				position = new Vector2(2.1499999f, SlotManager.VERTICALSTART - verticalIndex * SLOTWIDTH - verticalIndex
						* SlotManager.VERTICALGAP);
				attachmentPosition = position.cpy();
				side = AttachmentSide.RIGHT;
			} else {
				position = new Vector2(0, SlotManager.VERTICALSTART - verticalIndex * SLOTWIDTH - verticalIndex * SlotManager.VERTICALGAP);
				// Left slots attach at their inner edge, SLOTHEIGHT to the right. Right slots
				// attach at their own position.
				attachmentPosition = position.cpy().add(SLOTHEIGHT, 0);
				side = AttachmentSide.LEFT;
			}
		}

		else {
			int verticalIndex = slotNumber - 20;
			if (lefty) {
				position = new Vector2(0, SlotManager.VERTICALSTART - verticalIndex * SLOTWIDTH - verticalIndex * SlotManager.VERTICALGAP);
				attachmentPosition = position.cpy().add(SLOTHEIGHT, 0);
				side = AttachmentSide.LEFT;
			} else {
				position = new Vector2(2.1499999f, SlotManager.VERTICALSTART - verticalIndex * SLOTWIDTH - verticalIndex
						* SlotManager.VERTICALGAP);
				attachmentPosition = position.cpy();
				side = AttachmentSide.RIGHT;
			}
		}
		readyTimer = new Timer();
		random = new Random();
		setZIndex(5);
	}

	/**
	 * Getter
	 * 
	 * @return The slots associated trap
	 */
	public TrapEntity getTrap() {
		return trap;
	}

	/**
	 * Adds a new trap to the level and initialises it.
	 * 
	 * @param type
	 *            The type of trap to add
	 * @param readyTimer
	 *            The time in seconds the trap needs to be shot
	 */
	public TrapEntity addTrap(TrapType type, float readyTimer, GameStage stage, Vector2 fingerDirection) {
		if (type == TrapType.SHURIKENFAN) {
			float standardArcDegrees = 180f;
			float standardArcHalf = standardArcDegrees / 2.0f;
			int shurikensInFanParts = 4;
			float offset = 0f;
			// create 4 or 6 shurikens with a bigger or smaller arc
			if (random.nextBoolean()) {
				offset = 0.0f;
				standardArcHalf = standardArcDegrees / 4.0f;
				shurikensInFanParts = 4;
			} else {
				offset = 0.3f;
				standardArcHalf = standardArcDegrees / 3.0f;
				shurikensInFanParts = 6;
			}
			trap = TrapCreator.createShurikenFan(this, readyTimer, offset, stage, shurikensInFanParts, standardArcHalf * 2, fingerDirection);
		} else {
			trap = TrapCreator.createTrap(type, this, readyTimer, stage);
		}
		// The slot is marked filled before shooting is scheduled, because pause and unPause only
		// act on filled slots.
		setFilled(true);
		stage.addTrap(trap);
		shootAfter(readyTimer);
		return trap;
	}

	/**
	 * adds a trap to the slot and shoots it after the set amount of time, used mainly for a custom ShurikenFan
	 * 
	 * @param trap
	 *            The trap to add
	 * @param stage
	 *            The stage to add the trap to
	 */
	public void addTrap(TrapEntity trap, GameStage stage) {
		this.trap = trap;
		setFilled(true);
		stage.addTrap(trap);
		shootAfter(trap.getDelay());
	}

	private void shootAfter(float timer) {
		// A delay of zero or less shoots within this call. Otherwise a timer task does it later,
		// and both paths then leave the slot ready and empty.
		if (timer > 0) {
			readyTimer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					// Only a trap still held is shot; the slot is freed either way.
					if (trap != null) {
						trap.shoot();
					}
					setReady(true);
					setFilled(false);
					trap = null;
					slowed = false;
				}
			}, timer);
		} else {
			if (trap != null) {
				trap.shoot();
			}
			setReady(true);
			setFilled(false);
			trap = null;
			slowed = false;
		}
	}

	public Vector2 getPosition() {
		return position;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public AttachmentSide getSide() {
		return side;
	}

	public void setSide(AttachmentSide side) {
		this.side = side;
	}

	public boolean isFilled() {
		return isFilled;
	}

	public void setFilled(boolean isFilled) {
		this.isFilled = isFilled;
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public Vector2 getAttachmentPosition() {
		return attachmentPosition;
	}

	public enum AttachmentSide {
		LEFT, TOP, RIGHT;
	}

	public String toString() {
		return "Number: " + slotNumber + "Position: " + position.toString() + ", filled: " + isFilled;
	}

	public void pause() {
		if (isFilled) {
			// Only filled slots stop their timer, matching unPause.
			readyTimer.stop();
		}

	}

	public void unPause(long timerDelay) {
		if (isFilled) {
			// The libgdx Timer delay is in milliseconds; it pushes pending tasks back by the
			// paused time before restarting.
			readyTimer.delay(timerDelay);
			readyTimer.start();
		}
	}

	public void reset() {
		// A task already scheduled is cancelled, so it cannot shoot a trap added after the reset.
		readyTimer.clear();
		trap = null;
		isFilled = false;
		isReady = true;
	}
}
