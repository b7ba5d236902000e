/*
 * Queues 3 to 6 rounds of paired log traps that appear together on two slots.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.TrapType;

import java.util.Random;

public class LogPath extends Pattern {
	
	private final float SECONDS_BETWEEN_ITERATIONS = 1f;
	private int iterations;
	private int startPos;
	
	public LogPath(PatternManager manager, Random rndm) {
		super(manager, TrapPatternType.LOG_PATH);
		this.iterations = rndm.nextInt(4) + 3;
		this.startPos = rndm.nextInt(3);
		for(int i = 0; i < iterations; i ++){
			Slot slot, slot2;
			// startPos 0 uses slots 0 and 4, 2 uses slots 2 and 6, and 1 uses slots 0 and 6; it is
			// re-rolled after each round.
			if(startPos == 0){
				slot = super.getSlotManager().getSlot(0);
				slot2 = super.getSlotManager().getSlot(4);
			} else if(startPos == 2){
				slot = super.getSlotManager().getSlot(2);
				slot2 = super.getSlotManager().getSlot(6);
			} else{
				slot = super.getSlotManager().getSlot(0);
				slot2 = super.getSlotManager().getSlot(6);
			}
			// The first log waits 1.03 - 0.03*multiplier s (multiplier 1: 1.0 s, 3: 0.94 s); the
			// second has no wait, so next places it at once.
			super.addToQueue(new PatternObject(slot, TrapType.LOG, 1.03f - 0.03f * manager.getGameStage().getMultiplier().getCurrentMultiplier(), 0, manager.getGameStage(), this));
			super.addToQueue(new PatternObject(slot2, TrapType.LOG, 0, 0, manager.getGameStage(), this));
			startPos = rndm.nextInt(3);
		}
	}
}
