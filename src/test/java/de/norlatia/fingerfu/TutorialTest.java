/*
 * Plays the tutorial level from step 0 to its end, using touches on the game field and taps on its
 * UI button, checking the traps, power-ups and camera state of each step. It then restarts the
 * game to check that START now skips the tutorial.
 */
package de.norlatia.fingerfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlatia.fingerfu.entities.powerups.PowerUpType;
import de.norlatia.fingerfu.entities.traps.MultiTraps.ShurikenFan;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.Levels.TutorialLevel;
import de.norlatia.fingerfu.stages.MenuStage;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void tutorialRunsItsStepsAndEndsDone() {
        GameHost host = Play.startRun(false);
        GameStage stage = Play.game();
        TutorialLevel tutorial = Reflect.get(stage, "currentLevel");
        // Screen point of the game-world point (about 1.1667, 1.8333), where the player centre is
        // checked to be after step 4's drag.
        float cx = Play.gameX(1.75f * 2f / 3f);
        float cy = Play.gameY(11f / 6f);
        assertEquals(0, tutorial.getStep());

        // Pressing starts step 1, which spawns exactly one trap.
        host.touchDown(cx, cy);
        assertEquals(1, tutorial.getStep());
        assertEquals(1, stage.getTraps().size());
        // Plays at most 400 frames of 0.02 s (8 s) until the level moves on to step 2.
        for (int i = 0; i < 400 && tutorial.getStep() == 1; i++) host.play(0.02f);
        assertEquals(2, tutorial.getStep());

        host.touchUp(cx, cy);
        assertEquals(3, tutorial.getStep());
        // the tutorial draws its text with the UI camera and hands the batch back with the game camera
        Batch batch = stage.getBatch();
        // Sets the game camera first, so the check below shows that draw hands the batch back with
        // that camera.
        batch.setProjectionMatrix(stage.getCamera().combined);
        batch.begin();
        tutorial.draw(batch, 1);
        batch.end();
        assertArrayEquals(stage.getCamera().combined.val, batch.getProjectionMatrix().val, 0);
        host.touchDown(cx, cy);
        host.touchUp(cx, cy);
        assertEquals(4, tutorial.getStep());
        host.touchDown(cx, cy);
        // Press, drag 100 pixels and release to move on to step 5.
        host.drag(cx + 100, cy + 100);
        host.touchUp(cx + 100, cy + 100);
        assertEquals(5, tutorial.getStep());
        Vector2 centre = stage.getPlayerCenter();
        assertEquals(1.75f * 2f / 3f, centre.x, 0.01f);
        assertEquals(11f / 6f, centre.y, 0.01f);

        assertNotNull(stage.getTutorialButton());
        // Step 5 gives the SLOW power-up, and pressing with it spawns a shuriken fan. Its traps
        // count if they are a ShurikenFan or have no type.
        assertEquals(PowerUpType.SLOW, stage.getPlayer().getCurrentPowerUp().getType());
        host.touchDown(cx, cy);
        host.play(0.2f);
        boolean fan = false;
        for (TrapEntity trap : stage.getTraps()) fan |= trap instanceof ShurikenFan || trap.getType() == null;
        assertTrue(fan);

        // The tap at (70, 32) hits the tutorial button. Step 6 clears all traps and swaps in
        // TELEPORT.
        Play.tapMenu(host, 70, 32);
        assertEquals(6, tutorial.getStep());
        assertEquals(0, stage.getTraps().size());
        assertEquals(PowerUpType.TELEPORT, stage.getPlayer().getCurrentPowerUp().getType());
        Play.tapMenu(host, 70, 32);
        assertEquals(7, tutorial.getStep());
        // The tap after step 7 ends the tutorial, switches to the default level and saves the
        // tutorial as done.
        Play.tapMenu(host, 70, 32);
        assertEquals(GameStage.Levels.DEFAULT, Reflect.get(stage, "levelNumber"));
        assertTrue(stage.getPersistence().getTutorialDone());
        host.finish();

        // After a restart the saved flag sends START straight to the default level.
        host = GameHost.start();
        Play.waitForMenu(host);
        host.tap(10, 10);
        Play.tapMenu(host, 70, MenuStage.VIEWPORT_HEIGHT / 2 + 32);
        assertEquals(GameStage.Levels.DEFAULT, Reflect.get(Play.game(), "levelNumber"));
        host.finish();
    }
}
