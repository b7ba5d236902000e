/*
 * Plain JUnit checks, with no Android runner, of the score multiplier, the step checker, the
 * random number pool and the slot map.
 */
package de.norlatia.fingerfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import de.norlatia.fingerfu.entities.traps.SlotMap;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStageUtils.Multiplier;
import de.norlatia.fingerfu.stages.GameStageUtils.StepChecker;
import de.norlatia.fingerfu.utils.FromTo;
import de.norlatia.fingerfu.utils.RandomIntPool;

public class ScoreRulesTest {

    @Test
    public void multiplierRisesOneStepPerCheckAndCountsFromItsReset() {
        // The thresholds are 100, 500, 1000 and 2000; the multiplier starts at 1, as the reset
        // below shows.
        Multiplier multiplier = new Multiplier(100, 500, 1000, 2000);
        assertFalse(multiplier.checkScores(99));
        assertTrue(multiplier.checkScores(100));
        assertFalse(multiplier.checkScores(499));
        // One check raises at most one step even when 9000 passes every threshold. Three calls
        // plus the earlier one give four steps, from 1 to 5.
        for (int i = 0; i < 3; i++) assertTrue(multiplier.checkScores(9000));
        assertEquals(5, multiplier.getCurrentMultiplier());
        // With no threshold left, no score raises it further.
        assertFalse(multiplier.checkScores(99999));

        // reset(9000) returns to 1 and counts the thresholds from 9000, so 9099 is 99 above it and
        // 9100 is 100.
        multiplier.reset(9000);
        assertEquals(1, multiplier.getCurrentMultiplier());
        assertFalse(multiplier.checkScores(9099));
        assertTrue(multiplier.checkScores(9100));
    }

    @Test
    public void stepCheckerReportsEachStepOnceInIntervalsOrGivenSteps() {
        StepChecker each = new StepChecker(1000);
        assertFalse(each.checkInStep(999));
        // 2500 covers steps 1 and 2, and they are reported one per call; getLast then gives 2.
        assertTrue(each.checkInStep(2500));
        assertTrue(each.checkInStep(2500));
        assertFalse(each.checkInStep(2500));
        assertEquals(2, each.getLast());
        each.reset();
        // After reset, step 1 at 1000 is reported again.
        assertTrue(each.checkInStep(1000));

        // Only the given steps 10 and 30 count; nothing past the last one is reported.
        StepChecker steps = new StepChecker(10, 30);
        assertTrue(steps.checkInStep(10));
        assertFalse(steps.checkInStep(29));
        assertTrue(steps.checkInStep(30));
        assertFalse(steps.checkInStep(1000));
    }

    @Test
    public void randomIntPoolDrawsEachNumberOnce() {
        // Both ends of FromTo are included, giving 2, 3 and 4. A number already held is refused.
        RandomIntPool pool = new RandomIntPool(new FromTo(2, 4));
        assertFalse(pool.addNumber(3));
        assertTrue(pool.addNumber(7));
        Set<Integer> drawn = new HashSet<>();
        while (pool.getSize() > 0) drawn.add(pool.getRandomNumber());
        assertEquals(Set.of(2, 3, 4, 7), drawn);
        // A range whose start is above its end gives an empty pool.
        assertEquals(0, new RandomIntPool(new FromTo(5, 4)).getSize());
    }

    @Test
    public void slotMapKeepsTheFirstDefinitionAndNoDuplicateTypes() {
        SlotMap map = new SlotMap();
        SlotMap.RandomElementList<TrapType> kunai = new SlotMap.RandomElementList<>();
        kunai.add(TrapType.KUNAI);
        assertTrue(map.addSlotDefinition(3, kunai));
        // The second definition for slot 3 is refused, and the KUNAI list stays.
        assertFalse(map.addSlotDefinition(3, new SlotMap.RandomElementList<>()));
        assertEquals(TrapType.KUNAI, map.getTypes(3).getRandomElement());
        map.addTrapType(3, TrapType.LOG);
        // A type already in the slot's list is not added again, so the size is 2, not 3.
        map.addTrapType(3, TrapType.LOG);
        assertEquals(2, map.getTypes(3).size());
    }
}
