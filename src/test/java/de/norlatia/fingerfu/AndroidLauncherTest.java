/*
 * Robolectric tests that start the whole game in an Android activity through GameHost and check
 * the host side. They cover the screen sequence from splash through menu to game, the loading and
 * freeing of assets, and the lifecycle reaching Play Games sign-in and Chartboost. They also cover
 * the immersive system bars, the rate-the-game intent and the rewarded-video bridge. Each test
 * starts and finishes its own hosts and reads the game through static fields such as
 * ScreenManager.game and AssetLoader.
 */
package de.norlatia.fingerfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.utils.Array;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.screens.GameScreen;
import de.norlatia.fingerfu.screens.MenuScreen;
import de.norlatia.fingerfu.screens.ScreenManager;
import de.norlatia.fingerfu.screens.SplashScreen;
import de.norlatia.fingerfu.stages.MenuStage;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.RewardedVideoListener;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startsWithSplashThenMenuIntroThenGame() throws IllegalAccessException {
        GameHost host = GameHost.start();
        host.frame();
        assertTrue(ScreenManager.game.getScreen() instanceof SplashScreen);

        // 2.7 s covers the splash's 1 s fade-in, 0.5 s hold and 1 s fade-out, 2.5 s in all; the
        // menu then shows with its intro still scrolling.
        host.play(2.7f);
        assertTrue(ScreenManager.game.getScreen() instanceof MenuScreen);
        MenuStage menu = Play.menu();
        assertFalse(Reflect.<Boolean>get(menu, "scrollEnded"));

        // Any tap ends the intro scroll.
        host.tap(100, 100);
        assertTrue(Reflect.<Boolean>get(menu, "scrollEnded"));

        // The button at half the menu height plus 32 starts a game; after 0.1 s every static field
        // of AssetLoader must hold an asset, and so must each element of an Array field.
        Play.tapMenu(host, 70, MenuStage.VIEWPORT_HEIGHT / 2 + 32);
        assertTrue(ScreenManager.game.getScreen() instanceof GameScreen);
        host.play(0.1f);
        for (Field field : AssetLoader.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object asset = field.get(null);
            assertNotNull(field.getName(), asset);
            if (asset instanceof Array) for (Object region : (Array<?>) asset) assertNotNull(field.getName(), region);
        }

        // Finishing clears the current screen and disposes the textures, whose GL handle then
        // reads 0.
        host.finish();
        assertNull(Reflect.get(new ScreenManager(), "currentScreen"));
        assertEquals(0, AssetLoader.bg_default.getTexture().getTextureObjectHandle());
    }

    @Test
    public void lifecycleReachesPlayGamesChartboostAndTheSystemBars() {
        AssetLoader.bgm = null; // as in a new process, where no group loader has run yet
        GameHost first = GameHost.start();
        // PServices false, flushed after the first start, leaves the second start signed out; true
        // makes the third start sign in.
        Play.prefs("stats").putBoolean("PServices", false).flush();
        assertTrue(ScreenManager.game.getScreen() instanceof SplashScreen);
        first.activity.onBackPressed();
        first.lifecycle(() -> first.controller.pause().stop().destroy());
        assertNull(Reflect.get(new ScreenManager(), "currentScreen"));
        GameHost second = GameHost.start();
        assertFalse(second.activity.isSignedIn());
        Play.prefs("stats").putBoolean("PServices", true).flush();
        second.finish();
        GameHost host = GameHost.start();
        assertTrue(host.activity.isSignedIn());
        // The third host's resume was the last lifecycle call to reach Chartboost.
        assertEquals("onResume", Chartboost.lastLifecycleCall);

        View decor = host.activity.getWindow().getDecorView();
        // With the flags cleared, regaining focus must set immersive sticky again.
        decor.setSystemUiVisibility(0);
        host.activity.onWindowFocusChanged(true);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Stopping reaches Chartboost as onStop, and back then finishes the activity.
        host.lifecycle(() -> host.controller.pause().stop());
        assertEquals("onStop", Chartboost.lastLifecycleCall);
        host.activity.onBackPressed();
        assertTrue(host.activity.isFinishing());
        host.lifecycle(() -> host.controller.destroy());
    }

    @Test
    public void rateGameOpensTheStorePage() {
        GameHost host = GameHost.start();
        // rateGame must start a view intent for the game's store page.
        host.activity.rateGame();
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=de.norlatia.fingerfu", intent.getDataString());
        host.finish();
    }

    @Test
    public void adsBridgeCachesShowsAndTellsOfFailure() {
        GameHost host = GameHost.start();
        ChartboostDelegate launcherDelegate = Reflect.get(host.activity, "cbDelegate");
        // counting tallies cache callbacks while it is the delegate.
        int[] cached = {0};
        ChartboostDelegate counting = new ChartboostDelegate() {
            @Override
            public void didCacheRewardedVideo(String location) {
                cached[0]++;
            }
        };
        Chartboost.setDelegate(counting);
        // A video already cached is shown first, so the two cache calls start from none; together
        // they bring only one cache callback.
        if (Chartboost.hasRewardedVideo(CBLocation.LOCATION_GAME_OVER)) Chartboost.showRewardedVideo(CBLocation.LOCATION_GAME_OVER);
        host.activity.cacheRewardedVideo();
        host.activity.cacheRewardedVideo();
        assertEquals(1, cached[0]);

        Chartboost.setDelegate(launcherDelegate);
        boolean[] watched = {false};
        RewardedVideoListener listener = new RewardedVideoListener() {
            @Override
            public void onVideoSuccessfullyWatched() {
                watched[0] = true;
            }

            @Override
            public void onVideoCancelOrError() {
            }
        };
        // With the launcher's delegate back, showing tells the listener the video was watched and
        // leaves a new video cached.
        host.activity.showRewardedVideo(listener);
        assertTrue(watched[0]);
        assertTrue(Chartboost.hasRewardedVideo(CBLocation.LOCATION_GAME_OVER));

        Chartboost.setDelegate(counting);
        // Shown under counting, the cached video is used up with no new one; showing through the
        // launcher then finds none and tells the user by toast.
        Chartboost.showRewardedVideo(CBLocation.LOCATION_GAME_OVER);
        Chartboost.setDelegate(launcherDelegate);
        host.activity.showRewardedVideo(listener);
        assertEquals("Failed to load ad. Check network connection and try again", ShadowToast.getTextOfLatestToast());
        host.finish();
    }
}
