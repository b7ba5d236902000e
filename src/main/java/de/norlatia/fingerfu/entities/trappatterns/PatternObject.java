/*
 * One queued trap placement in a pattern: the slot, the trap type, the wait before placing and the
 * trap's own delay before shooting. set builds the trap through TrapCreator, attaches it to the
 * slot and reports whether the pattern should go on. Pattern.next records the start and end
 * timestamps in milliseconds so that slow motion can stretch a pending wait.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.SpearTrap;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.TrapCreator;

public class PatternObject {
	
	private boolean last = false;
	private long endTime, startTime;
	private boolean delayed;
	private Slot slot;
	private TrapType type;
	/**
	 * delaySeconds is the wait before placement; delayBeforeShootSeconds is handed to the trap.
	 */
	private float delaySeconds, delayBeforeShootSeconds;
	private GameStage stage;
	private Pattern pattern;

	public PatternObject(Slot slot, TrapType type, float delayBeforeSetTimeSeconds, float delayBeforeShootSeconds, GameStage stage, Pattern pattern) {
		this.slot = slot;
		this.type = type;
		this.delaySeconds = delayBeforeSetTimeSeconds;
		this.delayBeforeShootSeconds = delayBeforeShootSeconds;
		this.stage = stage;
		this.pattern = pattern;
		this.delayed = false;
	}

	public Slot getSlot() {
		return slot;
	}
	
	public float getDelayBeforeSetSeconds() {
		return delaySeconds;
	}
	
	/** Places the trap; returns true if the pattern should continue with the next object. */
	public boolean set() {
		// The shoot delay is divided by world speed, as the placement wait is in Pattern.next.
		TrapEntity trap = TrapCreator.createTrap(type, slot, delayBeforeShootSeconds / getStage().getWorldSpeed(), stage);
		if(trap.getType() == TrapType.SPEAR) {
			((SpearTrap) trap).setPatternSpear(true);
		}
		slot.addTrap(trap, stage);
		if(last) {
			// Only the last trap reports its destruction to the pattern, which then finishes.
			trap.setTrapDestroyedListener(pattern);
			return false;
		} else {
			return true;
		}
	}

	public void setLast(boolean last) {
		this.last = last;
	}
	
	public float getDelayBeforeShootSeconds() {
		return delayBeforeShootSeconds;
	}

	public GameStage getStage() {
		return stage;
	}

	public boolean isLast() {
		return last;
	}
	
	public Pattern getPattern() {
		return pattern;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getStartTime() {
		return this.startTime;
	}

	public void setEndTime(long endTime) {
		// Setting an end time is what marks the object as delayed for Pattern.delay.
		this.delayed = true;
		this.endTime = endTime;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public boolean isDelayed() {
		return this.delayed;
	}
	
}
