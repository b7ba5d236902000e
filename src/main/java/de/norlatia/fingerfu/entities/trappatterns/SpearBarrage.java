/*
 * Queues one spear per slot over a slot range, with shoot delays rising in 0.5 s steps. Below
 * multiplier 5, the range is a randomly chosen half (slots 0–9 or 10–19); from 5 on it covers all
 * 20. There is a 20% chance the slots fire in index order; otherwise they fire in random order
 * without repeats. From multiplier 4, some steps skip the delay increase, so several spears fire
 * together.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.utils.FromTo;
import de.norlatia.fingerfu.utils.RandomIntPool;

import java.util.Random;

public class SpearBarrage extends Pattern {

	private final float SHOOT_DELAY = 0.5f;
	
	public SpearBarrage(PatternManager patternManager, Random rand) {
		super(patternManager, TrapPatternType.SPEAR_BARRAGE);
		
		int multiplier = getStage().getMultiplier().getCurrentMultiplier();
		
		boolean top = rand.nextBoolean();
		boolean row = rand.nextFloat() <= 0.2f;
		
		int startSlot = 0;
		int endSlot = 19;
		
		if (multiplier < 5) {
			if (top) {
				startSlot = 0;
				endSlot = 9;
			} else {
				startSlot = 10;
				endSlot = 19;
			}
		}
		
		float delay = SHOOT_DELAY;
		
		boolean multiple = multiplier >= 4;
		
		if (row) { // shoot the slots in order
			for (int i = startSlot; i <= endSlot; i++) {
				Slot slot = getSlotManager().getSlot(i);
				super.addToQueue(new PatternObject(slot, TrapType.SPEAR, 0, delay, patternManager.getGameStage(), this));
				// With multiple on, there is a 30% chance the delay stays the same, so the next
				// spear fires at the same moment as this one.
				if (!multiple || rand.nextFloat() >= 0.3f) delay += SHOOT_DELAY;
			}
		} else { // shoot in a random order
			// The loop ends only when getSize reaches zero, so it relies on each getRandomNumber
			// draw consuming its number.
			RandomIntPool pool = new RandomIntPool(new FromTo(startSlot, endSlot));
			while (pool.getSize() > 0) {
				Slot slot = getSlotManager().getSlot(pool.getRandomNumber());
				super.addToQueue(new PatternObject(slot, TrapType.SPEAR, 0, delay, patternManager.getGameStage(), this));
				// Random order uses a 20% chance of sharing the previous delay instead of 30%.
				if (!multiple || rand.nextFloat() >= 0.2f) delay += SHOOT_DELAY;
			}
		}
		
	}

}
