/*
 * Queues a burst of kunai traps whose shape depends on the stage's current multiplier.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.TrapType;

import java.util.Random;

public class KunaiSniper extends Pattern {
	
	private final float BETWEEN_DELAY = 0.4f;
	
	public KunaiSniper(PatternManager manager, Random rndm) {
		super(manager, TrapPatternType.KUNAI_SNIPER);
		int multiplier = manager.getGameStage().getMultiplier().getCurrentMultiplier();
		
		// At multiplier 5 it alternates slot 0 and slot 9 for 4 to 10 pairs, each left kunai
		// waiting 0.4 s and each right one 0.5 s.
		if(multiplier == 5) {
			int times = rndm.nextInt(7) + 4;
			Slot leftSlot = super.getSlotManager().getSlot(0);
			Slot rightSlot = super.getSlotManager().getSlot(9);
			
			for(int i = 0; i < times; i ++) {
				super.addToQueue(new PatternObject(leftSlot, TrapType.KUNAI, BETWEEN_DELAY, 0, manager.getGameStage(), this));			
				super.addToQueue(new PatternObject(rightSlot, TrapType.KUNAI, 0.5f, 0, manager.getGameStage(), this));
			}
		} else {
			// Otherwise 5 to multiplier+8 kunai come from one random slot, spaced 0.42 -
			// 0.02*multiplier s apart: multiplier 1 gives 0.4 s, multiplier 4 gives 0.34 s.
			int slotNum = rndm.nextInt(10);
			int times = rndm.nextInt(multiplier + 4) + 5;
			Slot slot = super.getSlotManager().getSlot(slotNum);
			for(int i = 0; i < times; i ++) {
				super.addToQueue(new PatternObject(slot, TrapType.KUNAI, BETWEEN_DELAY + 0.02f - multiplier * 0.02f, 0, manager.getGameStage(), this));			
			}
		}
	}
}
