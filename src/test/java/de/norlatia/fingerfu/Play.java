package de.norlatia.fingerfu;

import com.badlogic.gdx.Preferences;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import java.lang.reflect.Field;

import de.norlatia.fingerfu.Persistence.Persistence;
import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.screens.MenuScreen;
import de.norlatia.fingerfu.screens.ScreenManager;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.MenuStage;

/** Starts the game in its host and finds the way around it for the tests. */
public final class Play {
    private static final float MENU_SCALE = GameHost.WIDTH / MenuStage.VIEWPORT_WIDTH;
    private static final float GAME_SCALE = GameHost.WIDTH / GameStage.VIEWPORT_WIDTH;

    /** Starts the game with the given stored values and waits out the splash. */
    public static GameHost startToMenu(boolean tutorialDone, long highScore) {
        GameHost host = GameHost.start();
        store(tutorialDone, highScore);
        waitForMenu(host);
        return host;
    }

    /** Plays frames until the splash has handed over to the menu. */
    public static void waitForMenu(GameHost host) {
        while (!(ScreenManager.game.getScreen() instanceof MenuScreen)) host.play(0.1f);
    }

    /** Writes fresh options (all on, right-handed), the tutorial state and a high score. */
    public static void store(boolean tutorialDone, long highScore) {
        prefs("options").clear();
        prefs("options").flush();
        prefs("stats").putBoolean("tutDone", tutorialDone).flush();
        prefs("highScores").putLong("high", highScore).putInteger("secure", (highScore + "KUNGFINGER").hashCode()).flush();
    }

    /** The game's own preference files, as Persistence holds them. */
    public static Preferences prefs(String name) {
        try {
            Field field = Persistence.class.getDeclaredField(name);
            field.setAccessible(true);
            return (Preferences) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The best score the Play Games stand-in holds. */
    public static long onlineScore() {
        long[] score = {0};
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(null, "leaderboard_highscore",
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(result -> score[0] = result.getScore() == null ? 0 : result.getScore().getRawScore());
        return score[0];
    }

    public static MenuStage menu() {
        return Reflect.get(ScreenManager.game.getScreen(), "stage");
    }

    public static GameStage game() {
        return Reflect.get(ScreenManager.game.getScreen(), "stage");
    }

    /** Taps the menu at a point of its world (140 units across the screen). */
    public static void tapMenu(GameHost host, float x, float y) {
        host.tap(x * MENU_SCALE, GameHost.HEIGHT - y * MENU_SCALE);
    }

    public static float gameX(float worldX) {
        return worldX * GAME_SCALE;
    }

    public static float gameY(float worldY) {
        return GameHost.HEIGHT - worldY * GAME_SCALE;
    }

    /** Skips the intro and taps START. */
    public static GameHost startRun(boolean tutorialDone) {
        GameHost host = startToMenu(tutorialDone, 0);
        host.tap(10, 10);
        tapMenu(host, 70, MenuStage.VIEWPORT_HEIGHT / 2 + 32);
        return host;
    }
}
