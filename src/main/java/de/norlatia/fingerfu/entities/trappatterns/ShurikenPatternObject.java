/*
 * Represents one pattern step that places a shuriken fan into a slot, carrying the fan's firing
 * parameters: shot count, rotation span, start direction, delay between shots, which side it
 * starts from and whether it also fires backward. The owning Pattern calls set(), which builds the
 * trap through TrapCreator and attaches it to the slot. Only the pattern's last step also
 * registers the pattern as the trap's destroyed listener, so the pattern hears about its final
 * trap.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.TrapCreator;

public class ShurikenPatternObject extends PatternObject {
	float delayBetweenSeconds;
	private boolean back;
	private boolean startLeft;
	int amount;
	float rotationSpan;
	private Vector2 startDirection;

	/**
	 * Short form: fires forward only (back is false) and starts from the left (startLeft is true).
	 */
	public ShurikenPatternObject(Slot slot, float delayBeforeSetSeconds, float delayBeforeShootSeconds, float delayBetweenSeconds, int amount, float rotationSpan, Vector2 startDirection, GameStage stage, Pattern patternLink) {
		super(slot, TrapType.SHURIKENFAN, delayBeforeSetSeconds, delayBeforeShootSeconds, stage, patternLink);
		this.delayBetweenSeconds = delayBetweenSeconds;
		this.back = false;
		this.startLeft = true;
		this.amount = amount;
		this.rotationSpan = rotationSpan;
		this.startDirection = startDirection;
	}
	
	/**
	 * Full form, used when the caller chooses the side order and whether backward shots are added.
	 */
	public ShurikenPatternObject(Slot slot, float delayBeforeSetSeconds, float delayBeforeShootSeconds, float delayBetweenSeconds, int amount, float rotationSpan, Vector2 startDirection, boolean startLeft, boolean back, GameStage stage, Pattern patternLink) {
		super(slot, TrapType.SHURIKENFAN, delayBeforeSetSeconds, delayBeforeShootSeconds, stage, patternLink);
		this.delayBetweenSeconds = delayBetweenSeconds;
		this.amount = amount;
		this.rotationSpan = rotationSpan;
		this.back = back;
		this.startDirection = startDirection;
		this.startLeft = startLeft;
	}
	
	/**
	 * Sets the shuriken fan trap in its slot. Returns false for the last object of the pattern, true otherwise.
	 */
	@Override
	public boolean set() {
		TrapEntity trap = TrapCreator.createShurikenFan(getSlot(), getDelayBeforeShootSeconds(), delayBetweenSeconds, getStage(), amount, rotationSpan, startDirection, back, startLeft);
		
		// The listener is attached before addTrap, so it is already in place when the slot
		// receives the trap.
		if (isLast()) {
			trap.setTrapDestroyedListener(getPattern());
			getSlot().addTrap(trap, getStage());
			return false;
		} else {
			getSlot().addTrap(trap, getStage());
			return true;
		}
	}
}
