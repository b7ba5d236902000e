/*
 * Queues 8 to 15 shuriken objects from one random slot, each 0.1 s apart, aimed from that slot
 * toward the player.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.entities.Slot;

import java.util.Random;

public class ShurikenBarrage extends Pattern {
	
	private final float BETWEEN_DELAY = 0.1f;
		
	public ShurikenBarrage(PatternManager manager, Random rndm) {
		super(manager, TrapPatternType.SHURIKEN_BARRAGE);
		
		int times = rndm.nextInt(8) + 8;
		int slotNumber = rndm.nextInt(manager.getSlotManager().getLength());
		Slot slot = manager.getSlotManager().getSlot(slotNumber);
		
		int amount;
		float rotationSpan;
		// The side sets count and spread: LEFT and RIGHT fire 3 to 5 over 120 to 180 degrees, TOP
		// fires 3 to 5 over 90 to 150, and any other side fires 2 to 6 over 90 to 150.
		switch(slot.getSide()){
		default:
		    amount =  rndm.nextInt(5) + 2;
		    rotationSpan = 90f + 60f * rndm.nextFloat();
			break;
		case LEFT:
		case RIGHT:
		    amount =  rndm.nextInt(3) + 3;
		    rotationSpan = 120f + 60f * rndm.nextFloat();
			break;
		case TOP:
		    amount =  rndm.nextInt(3) + 3;
		    rotationSpan = 90f + 60f * rndm.nextFloat();
			break;
		}
		Vector2 playerCoords = getStage().getPlayerCenter();
		Vector2 slotCoords = slot.getAttachmentPosition();
		Vector2 difference = playerCoords.sub(slotCoords);
		Vector2 startDirection = difference.nor();
		for(int i = 0; i < times; i ++) {
			// Each object gets its own copy of the unit direction.
			super.addToQueue(new ShurikenPatternObject(slot, BETWEEN_DELAY, 0, 0, amount, rotationSpan, startDirection.cpy(), getStage(), this));
		}
	}
}
