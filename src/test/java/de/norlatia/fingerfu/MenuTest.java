/*
 * Drives the whole app through GameHost with taps and keys, as a player would, with the Play
 * helpers storing preferences, waiting for the menu and turning menu world points into screen
 * taps. The tests cover the intro skip, routing to the tutorial, settings switches that take
 * effect and persist, Play Games sign-in and its screens, high-score sync in both directions, and
 * the high-score checksum. Each test finishes its own host, and several start a second host to
 * check what survived the restart.
 */
package de.norlatia.fingerfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlatia.fingerfu.Persistence.Persistence;
import de.norlatia.fingerfu.animation.ScrollLayer;
import de.norlatia.fingerfu.animation.ScrollingAsset;
import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.MenuStage;
import de.norlatia.fingerfu.stages.MenuStageUtils.MenuState;
import de.norlatia.fingerfu.stages.Options;
import de.norlatia.fingerfu.utils.AssetLoader;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Menu y of a settings row given as a fraction of the viewport height, e.g. 0.7 gives 0.7 ×
     * VIEWPORT_HEIGHT + 10.
     */
    private static float switchY(float row) {
        return row * MenuStage.VIEWPORT_HEIGHT + 10;
    }

    @Test
    public void tapSkipsIntroAndShowsStoredHighScore() {
        GameHost host = Play.startToMenu(true, 1234);
        MenuStage menu = Play.menu();
        ScrollLayer bgLayer = Reflect.get(menu, "bgLayer");
        List<ScrollingAsset> items = Reflect.get(bgLayer, "layerItems");
        // Before the tap, the background's first item sits so that its top edge lines up with the
        // top of the viewport, and no start button exists yet.
        assertEquals(-AssetLoader.menu_bg.getRegionHeight() + MenuStage.VIEWPORT_HEIGHT, items.get(0).getPosition().y, 0.01f);
        assertNull(Reflect.get(menu, "startButton"));

        // Any tap skips the intro. The background jumps to its end, y 0, and the buttons are
        // created.
        host.tap(10, 10);
        assertEquals(0, items.get(0).getPosition().y, 0.01f);
        assertNotNull(Reflect.get(menu, "startButton"));
        // The value comes from the stored 1234, which was written with a matching checksum.
        assertEquals(1234L, (long) Reflect.get(menu, "hiScore"));
        // After 1.2 s the logo has fully faded in.
        host.play(1.2f);
        assertEquals(1f, Reflect.<com.badlogic.gdx.graphics.g2d.Sprite>get(menu, "logo").getColor().a, 0.01f);
        host.finish();
    }

    @Test
    public void startOpensTheTutorialUntilItIsDone() {
        // With the tutorial not done, START leads to the tutorial level.
        GameHost host = Play.startRun(false);
        assertEquals(GameStage.Levels.TUTORIAL, Reflect.get(Play.game(), "levelNumber"));
        host.finish();
    }

    @Test
    public void settingsToggleApplySaveAndComeBack() {
        GameHost host = Play.startToMenu(false, 0);
        host.tap(10, 10);
        MenuStage menu = Play.menu();
        Play.tapMenu(host, 125, 15);
        assertEquals(MenuState.SETTINGS, Reflect.get(menu, "state"));
        // store() cleared the options, so music starts switched on.
        assertTrue(AssetLoader.bgm.isPlaying());

        // Rows used here: 0.7 toggles music, 0.8 left-handed mode (mirrors the foreground items),
        // 0.9 vibration, 0.6 sound. After the 0.5 tap the stored tutorial flag reads true.
        Play.tapMenu(host, 125, switchY(0.7f));
        assertFalse(AssetLoader.bgm.isPlaying());
        Play.tapMenu(host, 125, switchY(0.8f));
        ScrollLayer fgLayer = Reflect.get(menu, "fgLayer");
        List<ScrollingAsset> items = Reflect.get(fgLayer, "layerItems");
        assertTrue(Reflect.<Boolean>get(items.get(0), "flippedX"));
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        Play.tapMenu(host, 125, switchY(0.9f));
        assertFalse(shadowOf(vibrator).isVibrating());
        // The second tap turns vibration back on, and the device vibrates at that point.
        Play.tapMenu(host, 125, switchY(0.9f));
        assertTrue(shadowOf(vibrator).isVibrating());
        Play.tapMenu(host, 125, switchY(0.6f));
        Play.tapMenu(host, 125, switchY(0.5f));

        // Back returns to MAIN and writes the options and stats checked below.
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(MenuState.MAIN, Reflect.get(menu, "state"));
        assertFalse(Play.prefs("options").getBoolean("Music"));
        assertTrue(Play.prefs("options").getBoolean("Lefty"));
        assertFalse(Play.prefs("options").getBoolean("Sound"));
        assertTrue(Play.prefs("stats").getBoolean("tutDone"));

        Play.tapMenu(host, 125, 15);
        Play.tapMenu(host, 125, switchY(0.6f));
        // The tap at (70, 17) also leaves settings for MAIN, and the sound switched back on is
        // saved too.
        Play.tapMenu(host, 70, 17);
        assertEquals(MenuState.MAIN, Reflect.get(menu, "state"));
        assertTrue(Play.prefs("options").getBoolean("Sound"));

        // The tutorial is now marked done, so START opens the default level.
        Play.tapMenu(host, 70, MenuStage.VIEWPORT_HEIGHT / 2 + 32);
        assertEquals(GameStage.Levels.DEFAULT, Reflect.get(Play.game(), "levelNumber"));
        host.finish();

        // A fresh host reads the saved options. Vibration ends on because it was toggled twice.
        host = GameHost.start();
        Play.waitForMenu(host);
        Options options = Play.menu().getOptions();
        assertFalse(options.isMusicEnabled());
        assertTrue(options.isLefty());
        assertTrue(options.isSoundEnabled());
        assertTrue(options.isVibrateEnabled());
        host.finish();
    }

    @Test
    public void googlePlayButtonSignsInAndOut() {
        GameHost host = Play.startToMenu(true, 0);
        host.tap(10, 10);
        boolean signedIn = host.activity.isSignedIn();
        // The button at (15, 15) flips the sign-in state, whichever it was.
        Play.tapMenu(host, 15, 15);
        assertEquals(!signedIn, host.activity.isSignedIn());
        Play.tapMenu(host, 15, 15);
        assertEquals(signedIn, host.activity.isSignedIn());
        host.finish();
    }

    @Test
    public void leaderboardsAndAchievementsNeedSignIn() {
        GameHost host = Play.startToMenu(true, 0);
        host.tap(10, 10);
        // Signs out first, so the next tap starts from the signed-out state.
        if (host.activity.isSignedIn()) Play.tapMenu(host, 15, 15);
        // While signed out, the leaderboard button only signs in and opens no screen.
        Play.tapMenu(host, 40, 15);
        assertTrue(host.activity.isSignedIn());
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());

        Play.tapMenu(host, 40, 15);
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS,
                shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
        Play.tapMenu(host, 65, 15);
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS,
                shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
        host.finish();
    }

    @Test
    public void higherScoreWinsTheSync() {
        // Puts a 5000 score on the online board; online reads back whatever that board now holds
        // as the best.
        Games.Leaderboards.submitScore(null, "leaderboard_highscore", 5000);
        long online = Play.onlineScore();
        GameHost host = GameHost.start();
        host.activity.signIn();
        // The local 10 is lower, so after the menu and one more frame the menu shows the online
        // score.
        Play.store(true, 10);
        Play.waitForMenu(host);
        host.frame();
        assertEquals(online, (long) Reflect.get(Play.menu(), "hiScore"));
        host.finish();

        host = GameHost.start();
        host.activity.signIn();
        // Now the local score is 1000 higher, and the sync uploads it.
        Play.store(true, online + 1000);
        Play.waitForMenu(host);
        host.frame();
        assertEquals(online + 1000, Play.onlineScore());
        host.finish();
    }

    @Test
    public void highScoreLoadsOnlyWithItsChecksum() {
        GameHost host = GameHost.start();
        Play.store(true, 4321);
        assertEquals(4321, new Persistence(host.activity).getHighScore());
        // Changing the score without rewriting its checksum makes the load give 0.
        Play.prefs("highScores").putLong("high", 9999).flush();
        assertEquals(0, new Persistence(host.activity).getHighScore());
        host.finish();
    }
}
