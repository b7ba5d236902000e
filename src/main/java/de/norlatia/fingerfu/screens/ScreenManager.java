/*
 * Keeps one static current screen for the game. The menu and game switches dispose the previous
 * screen, load that screen's assets through AssetLoader, build the new screen and hand it to the
 * stored game. initialize must run before any switch, since every setter passes the stored game
 * on.
 */
package de.norlatia.fingerfu.screens;

import com.badlogic.gdx.Screen;

import de.norlatia.fingerfu.FingerFuGame;
import de.norlatia.fingerfu.utils.AssetLoader;

public class ScreenManager {

    public static FingerFuGame game;


    private static Screen currentScreen;

    public static void initialize(FingerFuGame myGame) {
        game = myGame;
    }

    /**
     * anim is passed unchanged to MenuScreen; loading the menu assets first means the new screen
     * finds them ready when it is built.
     */
    public static void setMenuScreen(boolean anim) {
        if (currentScreen != null)
            currentScreen.dispose();
        AssetLoader.loadMenuAssets();
        currentScreen = new MenuScreen(game, anim);
        game.setScreen(currentScreen);
    }

    public static void setGameScreen() {
        if (currentScreen != null)
            currentScreen.dispose();
        AssetLoader.loadGameAssets();
        currentScreen = new GameScreen(game);
        game.setScreen(currentScreen);

    }

    public static void disposeCurrentScreen() {
        currentScreen.dispose();
        currentScreen = null;
    }

    public static void setSplashScreen() {
        currentScreen = new SplashScreen();
        game.setScreen(currentScreen);
    }


}
