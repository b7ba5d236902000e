/*
 * Robolectric tests of the game rules, played through GameHost with touches mapped into world
 * coordinates. They cover traps fired from slots, scoring and the multiplier, pausing on lift,
 * hits and invincibility, and power-ups. They also cover the second chance by video, game over
 * with high score and achievements, sounds, and play without platform services. Most tests call
 * play to start a seeded run with the player held down, then quiet to stop the random traps, and
 * then place spears on the player themselves. Private state is read and set by reflection, and
 * leave finishes the host after each test.
 */
package de.norlatia.fingerfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlatia.fingerfu.entities.AnimatedForeground;
import de.norlatia.fingerfu.entities.Player;
import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.powerups.PowerUp;
import de.norlatia.fingerfu.entities.powerups.PowerUpType;
import de.norlatia.fingerfu.entities.trappatterns.PatternManager;
import de.norlatia.fingerfu.entities.trappatterns.TrapPatternType;
import de.norlatia.fingerfu.entities.trappatterns.TrapProbablitiy;
import de.norlatia.fingerfu.entities.traps.Log;
import de.norlatia.fingerfu.entities.traps.SlotMap;
import de.norlatia.fingerfu.entities.traps.SpearTrap;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.screens.MenuScreen;
import de.norlatia.fingerfu.screens.ScreenManager;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.GameStageUtils.GameState;
import de.norlatia.fingerfu.stages.Levels.Level;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.FFSoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Set by play and used by every helper below.
     */
    private GameHost host;
    private GameStage stage;

    /** Opens a default run and places the player at (x, y) of the game world. */
    private void play(float x, float y) {
        host = Play.startRun(true);
        stage = Play.game();
        // a seeded chain of traps: its first roll fires a single trap, not a pattern
        Reflect.set(stage, "random", new Random(1));
        // The touch puts the run in PLAYING with the player under the finger; Play.gameX and gameY
        // turn world units into screen coordinates.
        host.touchDown(Play.gameX(x), Play.gameY(y));
    }

    /** Stops the random chain of traps, so that only the test's traps fly. */
    private void quiet() {
        // Empties the slots and cancels their pending shots, as the first test checks.
        stage.clearEverything();
    }

    private GameState state() {
        return Reflect.get(stage, "gameState");
    }

    private int points() {
        return Reflect.get(stage, "points");
    }

    /** A spear from the top slot 4, moved so that the player lies `along` units from its tip. */
    private SpearTrap spearOnPlayer(float along) {
        // Delay 0 fires the spear at once, and the new trap is the last in getTraps.
        stage.getSlotManager().getSlot(4).addTrap(TrapType.SPEAR, 0f, stage, null);
        SpearTrap spear = (SpearTrap) stage.getTraps().get(stage.getTraps().size() - 1);
        Vector2 p = stage.getPlayerCenter();
        // Puts the spear's lower-left corner 0.1 left of the player's centre and along units below
        // it; a negative along puts it above.
        spear.setPosition(p.x - 0.1f, p.y - along);
        // Two frames, so the move is stepped and its outcome applied before the caller asserts.
        host.frame();
        host.frame();
        return spear;
    }

    /** Lets the time of a timer's tasks pass at once. */
    private void fastForward(String timer, long millis) {
        // Timer.delay adds to every task of that timer, so a negative value brings them all millis
        // earlier.
        Reflect.<Timer>get(stage, timer).delay(-millis);
        // Posting an empty task wakes the timer thread so it checks the moved tasks; the 0.1 s of
        // play then lets their runnables run on the render thread.
        Timer.post(new Timer.Task() {
            @Override
            public void run() {
            }
        });
        host.play(0.1f);
    }

    private void tapUi(float x, float y) {
        Play.tapMenu(host, x, y);
    }

    private Map<String, Achievement> achievements() {
        Map<String, Achievement> all = new HashMap<>();
        // The map is read as soon as load returns, so this relies on the result callback running
        // inside load.
        Games.Achievements.load(null, false).setResultCallback(result -> {
            for (Achievement a : result.getAchievements()) all.put(a.getAchievementId(), a);
        });
        return all;
    }

    private boolean unlocked(String id) {
        Achievement a = achievements().get(id);
        // False for an achievement never reported, as get then returns null.
        return a != null && a.getState() == Achievement.STATE_UNLOCKED;
    }

    @After
    public void leave() {
        if (host != null) host.finish();
    }

    @Test
    public void defaultLevelFiresTrapsFromAllowedSlotsAndScores() {
        play(1.2f, 1.5f);
        Player player = stage.getPlayer();
        assertEquals(3, player.getLifes());
        assertEquals(GameState.PLAYING, state());
        host.drag(Play.gameX(1.6f), Play.gameY(1.0f));
        assertEquals(1.6f, player.getBody().getPosition().x, 0.02f);
        assertEquals(1.0f, player.getBody().getPosition().y, 0.02f);

        SlotMap slotMap = Reflect.get(stage, "slotMap");
        Slot fired = null;
        // At most 200 steps of 0.02 s, 4 s of play, for the seeded chain to fill a slot; every
        // filled slot must hold a trap type that slotMap allows for it.
        for (int i = 0; i < 200 && fired == null; i++) {
            host.play(0.02f);
            for (int s = 0; s < 25; s++) {
                Slot slot = stage.getSlotManager().getSlot(s);
                if (slot.getTrap() != null) {
                    assertTrue(slotMap.getTypes(s).contains(slot.getTrap().getType()));
                    fired = slot;
                }
            }
        }
        assertNotNull(fired);

        quiet();
        // clearing the slots, as a replay does, cancels a pending shot: a trap placed after it waits its own time
        Slot slot = stage.getSlotManager().getSlot(6);
        slot.addTrap(TrapType.KUNAI, 0.2f, stage, null);
        quiet();
        slot.addTrap(TrapType.KUNAI, 5f, stage, null);
        host.play(0.5f);
        assertTrue(slot.isFilled());
        quiet();
        // A spear moved out below the world, away from the player, leaves the total at 5 before
        // the break below.
        SpearTrap gone = spearOnPlayer(-3f);
        gone.setPosition(0.5f, -3f);
        host.frame();
        host.frame();
        assertEquals(5, points());

        // At 0.8 units the player breaks the spear: the total goes from 5 to 35 and no life is
        // lost; at 0.05 the spear hits and a life goes.
        spearOnPlayer(0.8f);
        assertEquals(35, points());
        assertEquals(3, player.getLifes());
        spearOnPlayer(0.05f);
        assertEquals(2, player.getLifes());
    }

    @Test
    public void multiplierPatternsAndRainFollowTheScore() {
        play(1.2f, 1.5f);
        quiet();
        // At multiplier 1, 100 points add 100 and lift the multiplier to 2; the next 200 count
        // double, 100 + 400 = 500, and lift it to 3.
        stage.addPoints(100);
        assertEquals(2, stage.getMultiplier().getCurrentMultiplier());
        stage.addPoints(200);
        assertEquals(500, points());
        assertEquals(3, stage.getMultiplier().getCurrentMultiplier());

        PatternManager patterns = Reflect.get(stage, "patternManager");
        List<TrapProbablitiy> probabilities = Reflect.get(patterns, "probabilities");
        assertEquals(1, probabilities.size());
        // 200 at multiplier 3 add 600, so 500 + 600 = 1100, and this score adds LOG_PATH as the
        // second pattern with a chance.
        stage.addPoints(200);
        assertEquals(1100, points());
        assertEquals(TrapPatternType.LOG_PATH, probabilities.get(1).getType());

        Level level = Reflect.get(stage, "currentLevel");
        AnimatedForeground rain = (AnimatedForeground) level.getForeground();
        boolean raining = rain.isLayerVisible();
        // 1000 more toggle the rain layer and bring the number of pattern chances to three.
        stage.addPoints(1000);
        assertEquals(raining, !rain.isLayerVisible());
        assertEquals(3, probabilities.size());
    }

    @Test
    public void liftingPausesAndQuickResumeCostsALife() {
        play(1.2f, 1.5f);
        Player player = stage.getPlayer();
        host.play(1.3f);
        host.touchUp(Play.gameX(1.2f), Play.gameY(1.5f));
        assertEquals(GameState.PAUSED, state());
        assertTrue(player.isPaused());
        for (TrapEntity trap : stage.getTraps()) assertTrue(trap.isPaused());

        // A touch away from where the player was lifted does not resume; only a touch on that
        // place does.
        host.touchDown(Play.gameX(0.3f), Play.gameY(3f));
        assertEquals(GameState.PAUSED, state());
        host.touchDown(Play.gameX(1.2f), Play.gameY(1.5f));
        assertEquals(GameState.PLAYING, state());
        assertFalse(player.isPaused());
        assertEquals(3, player.getLifes());

        // Lifting and touching again with no time between costs one life.
        host.touchUp(Play.gameX(1.2f), Play.gameY(1.5f));
        host.touchDown(Play.gameX(1.2f), Play.gameY(1.5f));
        assertEquals(2, player.getLifes());
    }

    /**
     * Sets the broken-spear count one below a multiple of ten, e.g. 9, so the spear broken here is
     * the tenth and drops exactly one power-up.
     */
    private PowerUp nextPowerUp(int destroyed) {
        Reflect.set(stage, "destroyedSpears", destroyed);
        spearOnPlayer(0.8f);
        List<PowerUp> powerUps = Reflect.get(stage, "powerUps");
        assertEquals(1, powerUps.size());
        return powerUps.get(0);
    }

    /**
     * Dragging the player onto the power-up's centre picks it up and takes it off the list.
     */
    private void collect(PowerUp powerUp) {
        Rectangle bounds = powerUp.getBounds();
        host.drag(Play.gameX(bounds.x + bounds.width / 2), Play.gameY(bounds.y + bounds.height / 2));
        host.frame();
        assertEquals(0, Reflect.<List<PowerUp>>get(stage, "powerUps").size());
    }

    @Test
    public void tenthSpearBringsPowerUpsInTurn() {
        play(1.2f, 1.5f);
        quiet();
        Player player = stage.getPlayer();
        // With the counter at 0 the turns seen below are EXTRA_LIFE, TELEPORT, SLOW, then
        // EXTRA_LIFE again.
        Reflect.set(stage, "powerUpCounter", 0);
        // Nine broken spears, counts 1 to 9, bring no power-up.
        for (int i = 0; i < 9; i++) spearOnPlayer(0.8f);
        assertEquals(0, Reflect.<List<PowerUp>>get(stage, "powerUps").size());
        PowerUp life = nextPowerUp(9);
        assertEquals(PowerUpType.EXTRA_LIFE, life.getType());
        // Lives drop to 2 first, so the extra life can be seen restoring 3.
        player.setLifes(2);
        collect(life);
        assertEquals(3, player.getLifes());

        PowerUp teleport = nextPowerUp(19);
        assertEquals(PowerUpType.TELEPORT, teleport.getType());
        collect(teleport);
        assertSame(teleport, player.getCurrentPowerUp());
        // With a teleport held, lifting and touching elsewhere moves the player to the new touch
        // and stays PLAYING instead of pausing, and it uses up the power-up.
        host.touchUp(0, 0);
        host.touchDown(Play.gameX(0.5f), Play.gameY(3f));
        assertEquals(GameState.PLAYING, state());
        assertEquals(0.5f, player.getBody().getPosition().x, 0.02f);
        assertEquals(3f, player.getBody().getPosition().y, 0.02f);
        assertFalse(player.hasPowerUp());

        PowerUp slow = nextPowerUp(29);
        assertEquals(PowerUpType.SLOW, slow.getType());
        collect(slow);
        Vector2 at = stage.getPlayerCenter();
        // 1.1 s of play before the lift and retouch that set off SLOW; 0.4 s later the world runs
        // at SLOWMO_SPEED, and 7.2 s after that it is back to 1.
        host.play(1.1f);
        host.touchUp(0, 0);
        host.touchDown(Play.gameX(at.x), Play.gameY(at.y));
        host.play(0.4f);
        assertEquals(GameStage.SLOWMO_SPEED, stage.getWorldSpeed(), 0.01f);
        host.play(7.2f);
        assertEquals(1f, stage.getWorldSpeed(), 0.01f);

        PowerUp another = nextPowerUp(39);
        assertEquals(PowerUpType.EXTRA_LIFE, another.getType());
        collect(another);
        assertEquals(3, player.getLifes());
    }

    @Test
    public void hitCostsALifeResetsMultiplierAndGivesInvincibility() {
        play(1.2f, 1.5f);
        quiet();
        // Turned on so the hit below must start the device vibrator.
        stage.getOptions().setVibrate(true);
        stage.addPoints(100);
        assertEquals(2, stage.getMultiplier().getCurrentMultiplier());
        spearOnPlayer(0.05f);
        assertEquals(2, stage.getPlayer().getLifes());
        assertEquals(1, stage.getMultiplier().getCurrentMultiplier());
        assertTrue(stage.getInvincibilityFrames() > 0);
        assertTrue(shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // While invincibility frames remain, a second hit costs nothing; after 0.5 s a third one
        // costs a life.
        spearOnPlayer(0.05f);
        assertEquals(2, stage.getPlayer().getLifes());
        host.play(0.5f);
        spearOnPlayer(0.05f);
        assertEquals(1, stage.getPlayer().getLifes());
    }

    private void die() {
        // One life left and no invincibility frames, so the next hit ends the run.
        stage.getPlayer().setLifes(1);
        Reflect.set(stage, "invincibilityFrames", 0);
        spearOnPlayer(0.05f);
    }

    @Test
    public void secondChanceThroughARewardedVideo() {
        play(1.2f, 1.5f);
        quiet();
        die();
        assertEquals(GameState.SECOND_CHANCE, state());
        // In SECOND_CHANCE the button at 0.4 of the UI height watches a video; the run goes back
        // to PAUSED with the one life and 120 invincibility frames, and touching the player
        // resumes.
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.4f + 12);
        assertEquals(GameState.PAUSED, state());
        assertEquals(1, stage.getPlayer().getLifes());
        assertEquals(120, stage.getInvincibilityFrames());
        Vector2 at = stage.getPlayerCenter();
        host.touchDown(Play.gameX(at.x), Play.gameY(at.y));
        assertEquals(GameState.PLAYING, state());

        host.play(1.1f);
        // A second death in the same run skips the offer and shows BUTTONS.
        die();
        host.frame();
        assertEquals(GameState.BUTTONS, state());

        // In BUTTONS the 0.4 button replays into READY; in SECOND_CHANCE the 0.2 button declines
        // the video and leads to BUTTONS.
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.4f + 12);
        assertEquals(GameState.READY, state());
        host.touchDown(Play.gameX(1.2f), Play.gameY(1.5f));
        quiet();
        die();
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.2f + 12);
        host.frame();
        assertEquals(GameState.BUTTONS, state());
    }

    @Test
    public void gameOverSavesTheHighScoreAndReportsToPlayGames() {
        play(1.2f, 1.5f);
        host.activity.signIn();
        quiet();
        for (int i = 0; i < 3; i++) spearOnPlayer(0.8f);
        stage.addPoints(50000);
        int score = points();
        // Steps before this death, so the three spears broken above can be checked as +3.
        int steps = achievements().containsKey("achievement_spear_destroyer_1")
                ? achievements().get("achievement_spear_destroyer_1").getCurrentSteps() : 0;
        stage.getPlayer().setLifes(1);
        // adWatched skips the second chance, so this hit goes straight to game over.
        Reflect.set(stage, "adWatched", true);
        spearOnPlayer(0.05f);
        host.frame();
        assertEquals(GameState.BUTTONS, state());
        assertTrue(Reflect.<Boolean>get(stage, "newHighScore"));
        assertTrue(Play.onlineScore() >= score);
        assertTrue(unlocked("achievement_rookie"));
        assertEquals(steps + 3, achievements().get("achievement_spear_destroyer_1").getCurrentSteps());

        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.4f + 12);
        assertEquals(GameState.READY, state());
        assertEquals(0, points());
        host.touchDown(Play.gameX(1.2f), Play.gameY(1.5f));
        quiet();
        // A new Achievements object, so flow_like_water_1 below must be earned in this run.
        Games.Achievements = new Achievements();
        // The multiplier climbs to 5, and 20 s moved forward on achievementTimer unlock
        // flow_like_water_1.
        for (int step : new int[]{100, 500, 1000, 2000}) stage.addPoints(step);
        fastForward("achievementTimer", 20000);
        assertTrue(unlocked("achievement_flow_like_water_1"));
        die();
        // 0.2 declines the video into BUTTONS; after the frame the same button leads to the menu.
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.2f + 12);
        host.frame();
        // Kept before leaving, so it can be checked that they are freed once the menu loads.
        Music gameMusic = AssetLoader.bgm;
        TextureAtlas menuAtlas = Reflect.get(new AssetLoader(), "menu_atlas");
        TextureAtlas gameAtlas = Reflect.get(new AssetLoader(), "game_atlas");
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.2f + 12);
        assertTrue(ScreenManager.game.getScreen() instanceof MenuScreen);
        assertEquals(score, Play.prefs("highScores").getLong("high"));
        // the menu's assets replace the game music and the earlier menu group, which are freed
        assertNull(Reflect.get(gameMusic, "player"));
        assertEquals(0, menuAtlas.getTextures().size);

        Music menuMusic = AssetLoader.bgm;
        Play.tapMenu(host, 70, de.norlatia.fingerfu.stages.MenuStage.VIEWPORT_HEIGHT / 2 + 32);
        // Starting a game in turn frees the menu music and the game atlas of the first run.
        assertNull(Reflect.get(menuMusic, "player"));
        assertEquals(0, gameAtlas.getTextures().size);
        stage = Play.game();
        host.touchDown(Play.gameX(1.2f), Play.gameY(1.5f));
        // The back key, caught by GameScreen, leads back to the menu.
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(ScreenManager.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void achievementsEarnedInPlayReachPlayGames() {
        play(1.2f, 1.5f);
        host.activity.signIn();
        quiet();
        stage.addPoints(100);
        stage.addPoints(500);
        stage.addPoints(1000);
        stage.addPoints(2000);
        // Four additions lift the multiplier from 1 to 5.
        assertEquals(5, stage.getMultiplier().getCurrentMultiplier());
        fastForward("achievementTimer", 20000);
        assertTrue(unlocked("achievement_flow_like_water_1"));
        // Another 40 s at multiplier 5 unlock the second level.
        fastForward("achievementTimer", 40000);
        assertTrue(unlocked("achievement_flow_like_water_2"));

        // A teleport set directly and used by lift and touch; the spear broken after it unlocks
        // teledestroyer.
        stage.getPlayer().setCurrentPowerUp(new de.norlatia.fingerfu.entities.powerups.Teleport(new Vector2()));
        host.touchUp(0, 0);
        host.touchDown(Play.gameX(0.6f), Play.gameY(2f));
        spearOnPlayer(0.8f);
        assertTrue(unlocked("achievement_teledestroyer"));

        // Time passes before each lift and touch here, so only the last one follows quickly enough
        // to cost a life.
        host.play(1.1f);
        stage.getPlayer().setCurrentPowerUp(new de.norlatia.fingerfu.entities.powerups.SlowMo(new Vector2()));
        host.touchUp(0, 0);
        host.touchDown(Play.gameX(0.6f), Play.gameY(2f));
        assertTrue(unlocked("achievement_powerful"));
        for (int i = 0; i < 5; i++) spearOnPlayer(0.8f);
        // Five spears broken in slow motion; ending slowTimer early and letting 1.5 s pass unlocks
        // slowdestroyer.
        fastForward("slowTimer", 6000);
        host.play(1.5f);
        assertTrue(unlocked("achievement_slowdestroyer"));

        host.touchUp(0, 0);
        host.touchDown(Play.gameX(0.6f), Play.gameY(2f));
        stage.getPlayer().setLifes(1);
        Reflect.set(stage, "adWatched", true);
        // A second lift and touch straight after the one above costs the last life, and with
        // adWatched the run ends at once and unlocks death_by_twitch.
        host.touchUp(0, 0);
        host.touchDown(Play.gameX(0.6f), Play.gameY(2f));
        host.frame();
        assertTrue(unlocked("achievement_death_by_twitch"));
    }

    @Test
    public void stingLikeABeeForTenPatternSpearsBrokenInARow() {
        play(1.2f, 1.5f);
        host.activity.signIn();
        quiet();
        Games.Achievements = new Achievements();
        // Fires one pattern directly. Each frame, every shooting spear is moved 0.8 from the
        // player's centre, from below for rotation 0 and from the right otherwise, so each one
        // breaks. This goes on for up to 500 frames, 10 s.
        Reflect.<PatternManager>get(stage, "patternManager").executePattern();
        Vector2 p = stage.getPlayerCenter();
        for (int i = 0; i < 500 && !unlocked("achievement_sting_like_a_bee_1"); i++) {
            for (TrapEntity trap : new ArrayList<>(stage.getTraps())) {
                if (trap instanceof SpearTrap && trap.isShooting()) {
                    if (trap.getRotation() == 0) trap.setPosition(p.x - 0.1f, p.y - 0.8f);
                    else trap.setPosition(p.x + 0.8f, p.y - 0.1f);
                }
            }
            host.play(0.02f);
        }
        assertTrue(unlocked("achievement_sting_like_a_bee_1"));
    }

    @Test
    public void wellIsUnlockedForNoPoints() {
        play(1.2f, 1.5f);
        host.activity.signIn();
        quiet();
        die();
        // Declining the video after dying with no points, then one frame, unlocks well.
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.2f + 12);
        host.frame();
        assertTrue(unlocked("achievement_well"));
    }

    @Test
    public void soundsPlayWhenOnAndAtMostTwoLogsLoop() {
        play(1.2f, 1.5f);
        quiet();
        // The hit sound's streamIds grow by one for each play, so their size counts the hits
        // heard.
        IntArray hits = Reflect.get(Reflect.get(new AssetLoader(), "hit"), "streamIds");
        int played = hits.size;
        spearOnPlayer(0.05f);
        assertEquals(played + 1, hits.size);
        stage.getOptions().setSound(false);
        host.play(0.4f);
        spearOnPlayer(0.05f);
        // With sound off the second hit plays nothing.
        assertEquals(played + 1, hits.size);

        stage.getOptions().setSound(true);
        FFSoundPlayer sounds = stage.getSoundPlayer();
        // Three logs fired from slots 0, 2 and 4, but at most two loop sounds run.
        Log[] logs = new Log[3];
        for (int i = 0; i < 3; i++) {
            stage.getSlotManager().getSlot(i * 2).addTrap(TrapType.LOG, 0f, stage, null);
            logs[i] = (Log) stage.getTraps().get(stage.getTraps().size() - 1);
        }
        host.frame();
        assertEquals(2, (int) Reflect.get(sounds, "logsPlaying"));
        // Two logs moved below the world; after three frames one loop remains.
        logs[0].setPosition(0.5f, -3f);
        logs[1].setPosition(0.5f, -3f);
        host.frame();
        host.frame();
        host.frame();
        assertEquals(1, (int) Reflect.get(sounds, "logsPlaying"));
        stage.getSlotManager().getSlot(1).addTrap(TrapType.LOG, 0f, stage, null);
        stage.getSlotManager().getSlot(3).addTrap(TrapType.LOG, 0f, stage, null);
        host.frame();
        assertEquals(2, (int) Reflect.get(sounds, "logsPlaying"));
        // killSounds resets the count, so a new loop makes it 1.
        sounds.killSounds();
        sounds.playLogLooping();
        assertEquals(1, (int) Reflect.get(sounds, "logsPlaying"));
    }

    @Test
    public void gameWithoutPlatformServicesPlaysToTheMenu() {
        play(1.2f, 1.5f);
        // With no playServices or adsController the video button does nothing and the run stays in
        // SECOND_CHANCE; declining still reaches BUTTONS and then the menu.
        ScreenManager.game.playServices = null;
        ScreenManager.game.adsController = null;
        quiet();
        die();
        assertEquals(GameState.SECOND_CHANCE, state());
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.4f + 12);
        assertEquals(GameState.SECOND_CHANCE, state());
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.2f + 12);
        host.frame();
        assertEquals(GameState.BUTTONS, state());
        tapUi(70, GameStage.UI_VIEWPORT_HEIGHT * 0.2f + 12);
        assertTrue(ScreenManager.game.getScreen() instanceof MenuScreen);
        host.play(0.1f);
        // A tap near the menu's lower-left corner, and more play, with both services still null.
        Play.tapMenu(host, 10, 10);
        host.play(0.1f);
    }
}
