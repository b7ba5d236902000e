/*
 * Owns a fixed array of 25 trap slots created for left- or right-handed play, hands them out by
 * index with a range check, and passes reset, pause and unpause on to every slot. buildSlotMap
 * gives each slot index its list of allowed trap types.
 */
package de.norlatia.fingerfu.stages.GameStageUtils;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.SlotMap;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.Levels.Level;

public class SlotManager {
    public class InvalidSlotNumberException extends RuntimeException {
        public InvalidSlotNumberException() {
        }

        public InvalidSlotNumberException(String message) {
            super(message);
        }
    }

    /**
     * Spacing splits the viewport height, less two fixed margins, into ten equal gaps.
     */
    public static final float VERTICALGAP = (GameStage.VIEWPORT_HEIGHT - 2.1666667f - 0.5f) / 10f;
    public static final float VERTICALSTART = GameStage.MIDDLE_HEIGHT + 3.5f * VERTICALGAP + 0.8666667f;

    public final int LENGTH = 25;

    private Slot[] slots;

    public SlotManager(boolean lefty) {
        slots = new Slot[LENGTH];

        // for optimization Instead of filling every slot with an instance of Slot,
        // we might consider initializing just a few instances which are reused and
        // renamed when the player scores more points

        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Slot(i, lefty);
        }
    }

    public Slot getSlot(int slotNumber) {
        // Valid indices run 0 to 24; anything else throws the inner unchecked exception instead of
        // an array index error.
        if(slotNumber<0 || slotNumber>=slots.length){
            throw new InvalidSlotNumberException("SlotNumber has to be between 0 and "+LENGTH+"exclusively, found:"+slotNumber);
        }

        return slots[slotNumber];
    }

    public int getLength() {
        return LENGTH;
    }

    public void clearSlots(){
        for (Slot slot : slots){
            slot.reset();
        }
    }

    public void pause() {
        for (Slot slot : slots) {
            slot.pause();
        }
    }

    public void unPause(long timerDelayAdd) {
        for (Slot slot : slots) {
            slot.unPause(timerDelayAdd);
        }
    }

    public SlotMap buildSlotMap(Level level) {
        SlotMap map = new SlotMap();

        for (int i = 0; i < LENGTH; i++) {
            SlotMap.RandomElementList<TrapType> list = new SlotMap.RandomElementList<>();
            list.add(TrapType.KUNAI);
            list.add(TrapType.SHURIKENFAN);
            // Kunai and shuriken fans are allowed everywhere, logs only in slots 0–6, 13–19 and
            // 23–24, and spears everywhere except 0, 9, 10 and 20. Slot 8, for example, gets
            // kunai, shuriken fan and spear but no log.
            if (i < 7 || (i > 12 && i < 20) || i > 22) {
                list.add(TrapType.LOG);
            }
            if (i != 0 && i != 9 && i != 10 && i != 20) {
                list.add(TrapType.SPEAR);
            }

            map.addSlotDefinition(i, list);

        }

        return map;
    }
}
