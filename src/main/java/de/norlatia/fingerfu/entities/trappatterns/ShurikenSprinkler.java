/*
 * Builds a sprinkler pattern from one randomly chosen slot, queuing 2 or 3 shuriken-fan volleys
 * that each fire 5 to 8 shurikens across a random arc facing into the field. Every second volley
 * starts rotated by half a step, so its shots land between the previous volley's.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.entities.Slot;

import java.util.Random;

public class ShurikenSprinkler extends Pattern {
	
	private final float DELAY_BEFORE = 0.6f;
	private final float SHOOT_DELAY = 0.22f;

	public ShurikenSprinkler(PatternManager patternManager, Random rand) {
		super(patternManager, TrapPatternType.SHURIKEN_SPRINKLER);
		
		int slotNumber = rand.nextInt(patternManager.getSlotManager().getLength());
		Slot slot = patternManager.getSlotManager().getSlot(slotNumber);
		int times = rand.nextInt(2)+2;
		int amount = rand.nextInt(4)+5;
		boolean startLeft = rand.nextBoolean();
		Vector2 startVector;
		float rotationSpan;
		// The start vector points away from the slot's wall. A TOP slot gets an arc of 90 to 150
		// degrees; the other sides get 120 to 180. The default case also faces down.
		switch (slot.getSide()) {
			case LEFT:
				startVector = new Vector2(1, 0);
				rotationSpan = rand.nextFloat()*60+120;
				break;
			case RIGHT:
				startVector = new Vector2(-1, 0);
				rotationSpan = rand.nextFloat()*60+120;
				break;
			case TOP:
				startVector = new Vector2(0, -1);
				rotationSpan = rand.nextFloat()*60+90;
				break;
			default:
				startVector = new Vector2(0, -1);
				rotationSpan = rand.nextFloat()*60+120;
				break;
		}
		
		// Example: span 150 with amount 6 gives 150 / 5 / 2 = 15 degrees, half the gap between
		// neighbouring shots.
		float rotationBetween = rotationSpan / (amount-1) / 2; // The / 2 is for the back shurikens.
		
		boolean rotated = false;
		
		for (int i = 0; i < times; i++) {
			// Later volleys wait (2 * amount - 1) shot intervals, with interval = 0.22 - 0.02 *
			// multiplier. Example: amount 5 at multiplier 3 gives 9 * 0.16 = 1.44 s.
			float delay = (amount * 2 - 1) * (SHOOT_DELAY - patternManager.getGameStage().getMultiplier().getCurrentMultiplier()*0.02f);
			if (i == 0) delay = DELAY_BEFORE;
			super.addToQueue(new ShurikenPatternObject(slot, delay, 0, SHOOT_DELAY - patternManager.getGameStage().getMultiplier().getCurrentMultiplier()*0.02f, amount, rotationSpan, startVector.cpy().rotate(rotated ? rotationBetween : 0), startLeft, true, getStage(), this));
			// Toggling makes the volleys alternate between the unrotated and the offset start
			// direction.
			if (!rotated) rotated = true;
			else rotated = false;
		}
	}
	


}
