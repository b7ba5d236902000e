package de.norlatia.fingerfu;

import com.badlogic.gdx.Game;

import de.norlatia.fingerfu.screens.ScreenManager;
import de.norlatia.fingerfu.utils.AdsController;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.PlayServices;

/**
 * Main class of the game <br>
 * Loads the assets via AssetLoader and initializes the screen manager
 *
 * <p>Interfaces:
 * <br> - PlayServices
 * <br> - AdsController
 */
public class FingerFuGame extends Game
{
	// Used to signon / signout non-user generated actions and to submit scores, achievements or events
    public PlayServices playServices;
	// showing ads
	public AdsController adsController;

	/**
	 * Leaves playServices and adsController null, so callers must check them before use.
	 */
	public FingerFuGame()
	{
		// Constructor without platform services
	}

	// Constructor for Android
    public FingerFuGame(PlayServices playServices, AdsController adsController)
    {
        this.playServices = playServices;
		this.adsController = adsController;
    }

	@Override
	public void create()
	{
		// assets need only to be loaded once - even if the user replays the game
		AssetLoader.load();

		// initialize ScreenManager which handles all the screens of this game
		ScreenManager.initialize(this);
		// ScreenManager has to be initialized before a screen is set.
		ScreenManager.setSplashScreen();
	}

	@Override
	public void dispose()
	{
		AssetLoader.dispose();
		ScreenManager.disposeCurrentScreen();
	}
}
