package de.norlatia.fingerfu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.screens.GameScreen;
import de.norlatia.fingerfu.screens.MenuScreen;
import de.norlatia.fingerfu.screens.ScreenManager;
import de.norlatia.fingerfu.screens.SplashScreen;
import de.norlatia.fingerfu.stages.MenuStage;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startsWithSplashThenMenuIntroThenGame() {
        GameHost host = GameHost.start();
        host.frame();
        assertTrue(ScreenManager.game.getScreen() instanceof SplashScreen);

        host.play(2.7f);
        assertTrue(ScreenManager.game.getScreen() instanceof MenuScreen);
        MenuStage menu = Reflect.get(ScreenManager.game.getScreen(), "stage");
        assertFalse(Reflect.<Boolean>get(menu, "scrollEnded"));

        host.tap(100, 100);
        assertTrue(Reflect.<Boolean>get(menu, "scrollEnded"));

        Play.tapMenu(host, 70, MenuStage.VIEWPORT_HEIGHT / 2 + 32);
        assertTrue(ScreenManager.game.getScreen() instanceof GameScreen);
        host.play(0.1f);

        host.finish();
    }
}
