/*
 * Maps slot numbers to the trap types allowed at each slot, kept in a TreeMap sorted by slot
 * number. RandomElementList lets a caller pick one of a slot's types uniformly at random.
 */
package de.norlatia.fingerfu.entities.traps;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class SlotMap {
	
	private Map<Integer, RandomElementList<TrapType>> types = new TreeMap<Integer, RandomElementList<TrapType>>();
	
	@SuppressWarnings("serial")
	public static class RandomElementList<T> extends LinkedList<T> {
		private Random random = new Random();
		/**
		 * The list must not be empty, since Random.nextInt(0) throws IllegalArgumentException.
		 */
		public T getRandomElement() {
			return get(random.nextInt(size()));
		}
	}
	
	public boolean addSlotDefinition(int slotNumber, RandomElementList<TrapType> possibleTraps) {
		// The first definition for a slot wins; a duplicate returns false and leaves the existing
		// list in place.
		if (types.containsKey(slotNumber)) return false;
		types.put(slotNumber, possibleTraps);
		return true;
	}
	
	public void addTrapType(int slotNumber, TrapType type) {
		// The slot must already be defined, because get returns null otherwise. Skipping types
		// already present keeps each type at equal weight in the random pick.
		List<TrapType> slotList = types.get(slotNumber);
		if (!slotList.contains(type)) slotList.add(type);
	}
	
	public RandomElementList<TrapType> getTypes(int slot) {
		return types.get(slot);
	}
	
}
