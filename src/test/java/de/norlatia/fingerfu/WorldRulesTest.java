/*
 * Checks the game world's rules on a live run: slot layout and the trap types each slot allows,
 * trap creation, player clamping and hit area, spear hits, and how trap patterns are picked and
 * queued. Before each test, startRun begins a run with the tutorial done, presses at world point
 * (1.2, 1.5) and clears everything, so trap counts and points start from a known state. After each
 * test, leave finishes the host.
 */
package de.norlatia.fingerfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.math.Vector2;

import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlatia.fingerfu.entities.Player;
import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.trappatterns.KunaiSniper;
import de.norlatia.fingerfu.entities.trappatterns.LogPath;
import de.norlatia.fingerfu.entities.trappatterns.Pattern;
import de.norlatia.fingerfu.entities.trappatterns.PatternManager;
import de.norlatia.fingerfu.entities.trappatterns.ShurikenBarrage;
import de.norlatia.fingerfu.entities.trappatterns.ShurikenSprinkler;
import de.norlatia.fingerfu.entities.trappatterns.SpearBarrage;
import de.norlatia.fingerfu.entities.trappatterns.TrapPatternType;
import de.norlatia.fingerfu.entities.trappatterns.TrapProbablitiy;
import de.norlatia.fingerfu.entities.traps.Kunai;
import de.norlatia.fingerfu.entities.traps.Log;
import de.norlatia.fingerfu.entities.traps.MultiTraps.ShurikenFan;
import de.norlatia.fingerfu.entities.traps.SlotMap;
import de.norlatia.fingerfu.entities.traps.SpearTrap;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.GameStageUtils.SlotManager;
import de.norlatia.fingerfu.utils.TrapCreator;

@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {
    private GameHost host;
    private GameStage stage;

    @Before
    public void startRun() {
        host = Play.startRun(true);
        stage = Play.game();
        host.touchDown(Play.gameX(1.2f), Play.gameY(1.5f));
        stage.clearEverything();
    }

    @After
    public void leave() {
        host.finish();
    }

    @Test
    public void slotsHaveTheirSidesTrapsAndNumbers() {
        SlotManager slots = stage.getSlotManager();
        // Valid slots run from 0 to 24. In this stage slot 9 is on the top, 10 on the left and 24
        // on the right.
        assertEquals(Slot.AttachmentSide.TOP, slots.getSlot(9).getSide());
        assertEquals(Slot.AttachmentSide.LEFT, slots.getSlot(10).getSide());
        assertEquals(Slot.AttachmentSide.RIGHT, slots.getSlot(24).getSide());
        // Built with true, slot 10 is on the right instead of the left.
        assertEquals(Slot.AttachmentSide.RIGHT, new SlotManager(true).getSlot(10).getSide());
        // Numbers outside 0 to 24 throw InvalidSlotNumberException.
        for (int bad : new int[]{-1, 25}) {
            try {
                slots.getSlot(bad);
                fail();
            } catch (SlotManager.InvalidSlotNumberException expected) {
                // rejected
            }
        }
        // The map built here lets slot 0 take logs but not spears, slot 9 no logs, slot 13 spears,
        // and slot 21 shuriken fans but not logs.
        SlotMap map = slots.buildSlotMap(null);
        assertFalse(map.getTypes(0).contains(TrapType.SPEAR));
        assertTrue(map.getTypes(0).contains(TrapType.LOG));
        assertFalse(map.getTypes(9).contains(TrapType.LOG));
        assertTrue(map.getTypes(13).contains(TrapType.SPEAR));
        assertFalse(map.getTypes(21).contains(TrapType.LOG));
        assertTrue(map.getTypes(21).contains(TrapType.SHURIKENFAN));
    }

    @Test
    public void trapCreatorMapsEachTypeToItsTrap() {
        Slot slot = stage.getSlotManager().getSlot(2);
        assertTrue(TrapCreator.createTrap(TrapType.SPEAR, slot, 1, stage) instanceof SpearTrap);
        assertTrue(TrapCreator.createTrap(TrapType.LOG, slot, 1, stage) instanceof Log);
        assertTrue(TrapCreator.createTrap(TrapType.KUNAI, slot, 1, stage) instanceof Kunai);
        // Through createTrap, SHURIKENFAN gives a SpearTrap.
        assertTrue(TrapCreator.createTrap(TrapType.SHURIKENFAN, slot, 1, stage) instanceof SpearTrap);
        int traps = stage.getTraps().size();
        ShurikenFan fan = TrapCreator.createShurikenFan(slot, 1, 0.1f, stage, 5, 120, new Vector2(0, -1), true, true);
        assertEquals(TrapType.SHURIKENFAN, fan.getType());
        // Building one fan adds nine traps to the stage, yet the fan reports the SHURIKENFAN type.
        assertEquals(traps + 9, stage.getTraps().size());
    }

    @Test
    public void playerStaysOnScreenAndIsHitInsideItsSquare() {
        Player player = stage.getPlayer();
        // Positions are clamped into the viewport: x -1 becomes 0.1 and y 100 becomes
        // VIEWPORT_HEIGHT - 0.3.
        player.setPosition(new Vector2(-1, 100));
        assertEquals(0.1f, player.getBody().getPosition().x, 0.001f);
        assertEquals(GameStage.VIEWPORT_HEIGHT - 0.3f, player.getBody().getPosition().y, 0.001f);
        // x 5 is clamped to 2.2333333 and y -1 to 0.1, so the margins differ from side to side.
        player.setPosition(new Vector2(5, -1));
        assertEquals(2.2333333f, player.getBody().getPosition().x, 0.001f);
        assertEquals(0.1f, player.getBody().getPosition().y, 0.001f);

        player.setPosition(new Vector2(1, 1));
        // The hit area is a square reaching PLAYER_RADIUS from the centre on each axis: its corner
        // counts, and 0.01 past its edge does not.
        assertTrue(player.isPointInPlayerBounds(1 + Player.PLAYER_RADIUS, 1 - Player.PLAYER_RADIUS));
        assertFalse(player.isPointInPlayerBounds(1 + Player.PLAYER_RADIUS + 0.01f, 1));
        assertTrue(player.setLifes(0) <= 0 && player.isDead());
    }

    /**
     * Puts a spear from slot 12 at `along` units right of the player centre and 0.1 below it. The
     * two frames give the physics step time to report the contact.
     */
    private SpearTrap sideSpear(float along) {
        stage.getSlotManager().getSlot(12).addTrap(TrapType.SPEAR, 0f, stage, null);
        SpearTrap spear = (SpearTrap) stage.getTraps().get(stage.getTraps().size() - 1);
        Vector2 p = stage.getPlayerCenter();
        spear.setPosition(p.x + along, p.y - 0.1f);
        host.frame();
        host.frame();
        return spear;
    }

    @Test
    public void sideSpearHurtsAtItsTipAndBreaksElsewhere() {
        int lives = stage.getPlayer().getLifes();
        // At 0.8 the shaft touches the player: the spear breaks, the stage gains 30 points and no
        // life is lost.
        SpearTrap shaft = sideSpear(0.8f);
        assertTrue(shaft.isDestroyed());
        assertEquals(30, (int) Reflect.get(stage, "points"));
        assertEquals(lives, stage.getPlayer().getLifes());
        // At 0.05 the tip touches: one life is lost and the points stay at 30.
        sideSpear(0.05f);
        assertEquals(lives - 1, stage.getPlayer().getLifes());
        assertEquals(30, (int) Reflect.get(stage, "points"));
    }

    @Test
    public void patternChancesShareOneAndHalveOnEachPick() {
        PatternManager patterns = new PatternManager(stage);
        List<TrapProbablitiy> chances = Reflect.get(patterns, "probabilities");
        patterns.addPattern(TrapPatternType.LOG_PATH);
        // A new manager holds one chance. Adding LOG_PATH gives two, and both are 0.5.
        assertEquals(2, chances.size());
        assertEquals(0.5f, chances.get(0).getProbability(), 0.001f);
        assertEquals(0.5f, chances.get(1).getProbability(), 0.001f);

        // Picking a pattern starts it and halves the picked chance to 0.25, while the other rises
        // to 0.75, so the sum stays 1.
        patterns.executePattern();
        assertTrue(patterns.isPatternRunning());
        float low = Math.min(chances.get(0).getProbability(), chances.get(1).getProbability());
        assertEquals(0.25f, low, 0.001f);
        assertEquals(1f, chances.get(0).getProbability() + chances.get(1).getProbability(), 0.001f);
    }

    @Test
    public void patternsQueueTheirTrapsAndTheLastOneReportsTheEnd() {
        PatternManager patterns = new PatternManager(stage);
        // A fixed seed makes the random counts below repeat on every run.
        Random random = new Random(3);
        assertEquals(10, new SpearBarrage(patterns, random).getObjectCount());
        int logs = new LogPath(patterns, random).getObjectCount();
        // LogPath makes an even count from 6 to 12, KunaiSniper 5 to 9, ShurikenBarrage 8 to 15
        // and ShurikenSprinkler 2 or 3 waves, while SpearBarrage always makes 10.
        assertTrue(logs >= 6 && logs <= 12 && logs % 2 == 0);
        int kunai = new KunaiSniper(patterns, random).getObjectCount();
        assertTrue(kunai >= 5 && kunai <= 9);
        int shuriken = new ShurikenBarrage(patterns, random).getObjectCount();
        assertTrue(shuriken >= 8 && shuriken <= 15);
        int waves = new ShurikenSprinkler(patterns, random).getObjectCount();
        assertTrue(waves >= 2 && waves <= 3);

        Pattern barrage = new SpearBarrage(patterns, random);
        int traps = stage.getTraps().size();
        // One next() queues all ten spears at once, and the object count drops to 0.
        barrage.next();
        assertEquals(0, barrage.getObjectCount());
        assertEquals(traps + 10, stage.getTraps().size());
        TrapEntity last = stage.getTraps().get(stage.getTraps().size() - 1);
        // Only the last spear carries a destroy listener and is marked as a pattern spear, so its
        // end reports the pattern's end. None of the nine before it has a listener.
        assertNotNull(last.getTrapDestroyedListener());
        assertTrue(((SpearTrap) last).isPatternSpear());
        for (int i = traps; i < traps + 9; i++) assertFalse(stage.getTraps().get(i).isListenerSet());
    }
}
