/*
 * Starts the libGDX game on Android and passes itself in as both the PlayServices and the
 * AdsController, so every platform call from the game lands here. Google Play Games sign-in,
 * achievements and leaderboards go through one GameHelper, and each of those calls does nothing
 * unless the player is signed in. Chartboost rewarded videos are shown at the game-over location,
 * and the listener passed to showRewardedVideo is notified later by the delegate. The high-score
 * pair is written by the asynchronous loadHighScore callback, cleared by submitScore and read by
 * the game through getHighscore and isHighScoreAvailable. Each lifecycle callback is forwarded to
 * GameHelper and Chartboost, and immersive mode is reapplied whenever the window can show the
 * system bars again.
 */
package de.norlatia.fingerfu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;

import de.norlatia.fingerfu.Persistence.Persistence;
import de.norlatia.fingerfu.utils.AdsController;
import de.norlatia.fingerfu.utils.Constants;
import de.norlatia.fingerfu.utils.PlayServices;
import de.norlatia.fingerfu.utils.RewardedVideoListener;
import de.norlatia.fingerfu.utils.ScoreAchievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every PlayServices and AdsController method is implemented here, so the game never calls Play
 * Games or Chartboost directly.
 */
public class AndroidLauncher extends AndroidApplication implements PlayServices, AdsController
{
	// Used to signon / signout non-user generated actions and to submit scores, achievements or events
    private GameHelper gameHelper;
	// listener notified when a rewarded video from chartboost was watched
	private RewardedVideoListener game;
	// persistence
	private Persistence persistence;

	// data needed for playservices
	private final static int requestCode = 1;
	/**
	 * Holds the activity so the Chartboost delegate can use it as the Toast context, because
	 * inside that anonymous class `this` is the delegate.
	 */
	private Activity activity;
	/**
	 * Pairs score thresholds with achievement string resource ids and is filled once in onCreate.
	 */
	private List<ScoreAchievement> scoreAchievements;
	/**
	 * Becomes true only when a load callback returns a score, and submitScore sets it back to
	 * false.
	 */
	private boolean highScoreAvailable = false;
	/**
	 * Holds the raw leaderboard score cast to int and is meaningful only while highScoreAvailable
	 * is true.
	 */
	private int currentHighScore;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
	    // The same instance is passed twice, first as PlayServices and then as AdsController.
	    initialize(new FingerFuGame(this, this), config);

		// Create the Google API Client with access to Games
        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(false);
		persistence = new Persistence(this);

		// Whether GameHelper connects by itself comes from the stored preference, and it is
		// decided here before onStart calls gameHelper.onStart.
		if(!persistence.isPlayServicesOn())
		{
			gameHelper.setConnectOnStart(false);
		}
		else
		{
			gameHelper.setConnectOnStart(true);
		}

		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		// With activity callbacks off, Chartboost gets no lifecycle events by itself, which is why
		// onStart through onDestroy and onBackPressed forward them by hand.
		Chartboost.setActivityCallbacks(false);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		// cbDelegate is a field initializer, so it is already assigned by the time onCreate runs.
		Chartboost.setDelegate(cbDelegate);
		Chartboost.onCreate(this);

		hideSystemUI();

		// set up score array (score - achievement)
		scoreAchievements = new ArrayList<ScoreAchievement>(7);
		// Every threshold is checked separately, so the order does not decide which achievements
		// unlock; for example, a score of 12000 unlocks rookie, pupil and over_9000 (9001 ≤ 12000)
		// but not martial_artist.
		scoreAchievements.add(new ScoreAchievement(1000, R.string.achievement_rookie));
		scoreAchievements.add(new ScoreAchievement(5000, R.string.achievement_pupil));
		scoreAchievements.add(new ScoreAchievement(9001, R.string.achievement_over_9000));
		scoreAchievements.add(new ScoreAchievement(15000, R.string.achievement_martial_artist));
		scoreAchievements.add(new ScoreAchievement(25000, R.string.achievement_master));
		scoreAchievements.add(new ScoreAchievement(50000, R.string.achievement_grandmaster));
		scoreAchievements.add(new ScoreAchievement(100000, R.string.achievement_legendary_grandmaster));

		GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener()
		{
			@Override
			public void onSignInFailed()
			{
			}

			@Override
			public void onSignInSucceeded()
			{
			}
		};
		// Both listener callbacks are empty, so the code checks sign-in state through isSignedIn
		// when it needs it instead of reacting to these events.
		gameHelper.setup(gameHelperListener);
	}

	@Override
	protected void onStart()
	{
		super.onStart(); gameHelper.onStart(this);
		Chartboost.onStart(this);
		hideSystemUI();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Chartboost.onResume(this);
		hideSystemUI();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop(); gameHelper.onStop();
		Chartboost.onStop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	public void onBackPressed()
	{
		// Chartboost returns true when it used the back press itself, such as to close an ad, and
		// only otherwise does the activity handle it normally.
		if(!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Losing and then regaining focus, for example around an ad or a dialog, can bring the
		// system bars back, so immersive mode is applied again.
		hideSystemUI();
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data)
	{
		super.onActivityResult(request, response, data);
		// Passing the result on lets GameHelper finish the resolution screens that
		// beginUserInitiatedSignIn starts.
		gameHelper.onActivityResult(request, response, data);
	}

    @Override
    public void signIn()
    {
		try
		{
			// Sign-in can open UI, so it is posted to the Android UI thread, since libGDX game
			// code runs on its own render thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					gameHelper.beginUserInitiatedSignIn();
				}
			});
		}
		catch (Exception e)
		{
			Gdx.app.log(Constants.TAG, "Log in failed");
		}
    }

    @Override
    public void signOut()
    {
		try{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameHelper.signOut();
				}
			});
		} catch (Exception e) {
			Gdx.app.log(Constants.TAG, "Log out failed");
		}
    }

    @Override
    public void rateGame()
    {
        // The market: scheme opens this app's page in the Play Store by its package name.
        String str = "market://details?id=" + getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
    }

	@Override
	public void unlockScoreAchievement(int score)
	{
		if (isSignedIn() == true)
		{
			// Every threshold at or below the score is sent again on each call, including
			// achievements that are already unlocked.
			for (ScoreAchievement scoreAchievement : scoreAchievements)
			{
				if (score >= scoreAchievement.getScoreNeeded())
					Games.Achievements.unlock(gameHelper.getApiClient(), getString(scoreAchievement.getAchievementId()));
			}
		}
	}

	@Override
	public void submitScore(int highScore)
	{
		if (isSignedIn() == true)
		{
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), getString(R.string.leaderboard_highscore), highScore);
			// Clears the flag after submitting, so the game does not use a stale best score until
			// loadHighScore has run again.
			highScoreAvailable = false;
		}
	}

	@Override
	public void loadHighScore()
	{
		if (isSignedIn() == true)
		{
			// Asks for the current player's all-time entry on the public board, and the answer
			// arrives later in the callback.
			PendingResult<Leaderboards.LoadPlayerScoreResult> result = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gameHelper.getApiClient(), getString(R.string.leaderboard_highscore), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);

			ResultCallback<Leaderboards.LoadPlayerScoreResult> finalCallback = new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
			{
				@Override
				public void onResult(@NonNull Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult)
				{
					// A null score means the player has no entry yet, and the flag is then left as
					// it was.
					if (loadPlayerScoreResult.getScore() != null)
					{
						highScoreAvailable = true;
						// getRawScore returns a long, and this cast to int truncates it.
						currentHighScore = (int) loadPlayerScoreResult.getScore().getRawScore();
					}
				}
			};

			result.setResultCallback(finalCallback);
		}
	}

    @Override
    public void showAchievements()
    {
        // When not signed in, this starts sign-in instead, so the player must ask again once
        // sign-in succeeds.
        if (isSignedIn() == true) startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), requestCode);
        else signIn();
    }

	@Override
	public void showLeaderboards()
	{
        if (isSignedIn() == true) startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), requestCode);
        else signIn();
    }

	@Override
	public boolean isSignedIn()
	{
		return gameHelper.isSignedIn();
	}

	@Override
	public void unlockWellAchievement()
	{
		if (isSignedIn() == true) Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_well___));
	}

	@Override
	public void unlockPowerfulAchievement()
	{
		if (isSignedIn() == true) Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_powerful));
	}

	@Override
	public void unlockFlowLikeWaterAchievement(int number)
	{
		if (isSignedIn() == true)
		{
			// Only the value 1 selects the first achievement, and any other number selects the
			// second.
			if (number == 1) Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_flow_like_water____1));
			else Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_flow_like_water____2));
		}
	}

	@Override
	public void unlockStingLikeBeeAchievement(int number)
	{
		if (isSignedIn() == true)
		{
			if (number == 1) Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_____sting_like_a_bee_1));
			else Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_____sting_like_a_bee_2));
		}
	}

	@Override
	public void unlockDeathByTwitchAchievement()
	{
		if (isSignedIn() == true) Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_death_by_twitch));
	}

	@Override
	public void incrementSpearDestroyerAchievement(int spears)
	{
		// Non-positive counts are skipped, and each positive count adds the same number of steps
		// to all three tiers.
		if (spears > 0)
		{
            if (isSignedIn() == true) {
                Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_spear_destroyer_1), spears);
                Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_spear_destroyer_2), spears);
                Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_spear_destroyer_3), spears);
            }
		}
	}

	@Override
	public void incrementGotThemAllAchievement()
	{
		if (isSignedIn())
		{
			// Passing false lets the load use cached data instead of forcing a fresh fetch from
			// the server.
			PendingResult<Achievements.LoadAchievementsResult> result = Games.Achievements.load(gameHelper.getApiClient(), false);

			ResultCallback<Achievements.LoadAchievementsResult> resultCallback = new ResultCallback<Achievements.LoadAchievementsResult>() {
				@Override
				public void onResult(Achievements.LoadAchievementsResult loadAchievementsResult)
				{
					// count unlocked achievements and read the current steps of "got em all"
					int unlockedCount = 0; int currentSteps = 0;
					for (Achievement achievement : loadAchievementsResult.getAchievements())
					{
						// Because of the else-if, the got_em_all steps are read only while that
						// achievement is still locked; for example, 6 unlocked and 4 current steps
						// give an increment of 2.
						if (achievement.getState() == Achievement.STATE_UNLOCKED) ++unlockedCount;
						else if (achievement.getAchievementId().equals(getString(R.string.achievement_got_em_all))) currentSteps = achievement.getCurrentSteps();
					}
					// Only a positive gap is sent, so calling this again with the same state does
					// not add any steps.
					if (unlockedCount > currentSteps) Games.Achievements.incrementImmediate(gameHelper.getApiClient(), getString(R.string.achievement_got_em_all), unlockedCount-currentSteps);
				}
			};
			result.setResultCallback(resultCallback);
		}
	}

	@Override
	public void unlockTeleDestroyerAchievement()
	{
		if (isSignedIn() == true) Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_teledestroyer));
	}

	@Override
	public void unlockSlowDestroyerAchievement()
	{
		if (isSignedIn() == true) Games.Achievements.unlock(gameHelper.getApiClient(), getString(R.string.achievement_slowdestroyer));
	}

	@Override
	public int getHighscore()
	{
		return currentHighScore;
	}

	@Override
	public boolean isHighScoreAvailable()
	{
		return highScoreAvailable;
	}

	@Override
	public void showRewardedVideo(RewardedVideoListener game)
	{
		// Keeps the listener so that didCompleteRewardedVideo can notify it once a video has been
		// watched to the end.
		this.game = game;
		Chartboost.showRewardedVideo(CBLocation.LOCATION_GAME_OVER);
	}

	@Override
	public void cacheRewardedVideo()
	{
		// Does not request another video while one is already cached for this location.
		if (!Chartboost.hasRewardedVideo(CBLocation.LOCATION_GAME_OVER)) Chartboost.cacheRewardedVideo(CBLocation.LOCATION_GAME_OVER);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void hideSystemUI()
	{
		// The immersive-sticky flags exist only from API 19 on, so on older versions this method
		// does nothing.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					// Set the content to appear under the system bars so that the
					// content doesn't resize when the system bars hide and show.
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					// Hide navigation bar
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					// Hide status bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	/**
	 * This delegate receives every Chartboost event, and most handlers only call the default
	 * behaviour.
	 */
	private ChartboostDelegate cbDelegate = new ChartboostDelegate()
	{
		// DELEGATE FUNKTIONEN

		/*
	     * Decides whether a rewarded video may be displayed.
	     */
		@Override
		public boolean shouldDisplayRewardedVideo(String location)
		{
			return super.shouldDisplayRewardedVideo(location);
		}

		/*
	     * Called when a rewarded video has been loaded from the API.
		 */
		@Override
		public void didCacheRewardedVideo(String location)
		{
			super.didCacheRewardedVideo(location);
		}

		/*
		 * Called when a rewarded video failed to load; tells the user.
		 */
		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
		{
			super.didFailToLoadRewardedVideo(location, error);
			// Tells the player that loading failed, using the stored activity as the context.
			Toast toast = Toast.makeText(activity, "Failed to load ad. Check network connection and try again", Toast.LENGTH_LONG);
			toast.show();
		}

		/*
	     * Called after a rewarded video has been dismissed.
	     */
		@Override
		public void didDismissRewardedVideo(String location)
		{
			super.didDismissRewardedVideo(location);
		}

		/*
	     * Called after a rewarded video has been closed.
	     */
		@Override
		public void didCloseRewardedVideo(String location)
		{
			super.didCloseRewardedVideo(location);
		}

		/*
	     * Called after a rewarded video has been viewed completely and user is eligible for reward.
	     * Notifies the listener.
	     */
		@Override
		public void didCompleteRewardedVideo(String location, int reward)
		{
			super.didCompleteRewardedVideo(location, reward);
			// Notifies the listener stored by the most recent showRewardedVideo call.
			game.onVideoSuccessfullyWatched();
		}

		/*
	     * Called after a rewarded video has been displayed.
	     * Caches the next rewarded video.
	     */
		@Override
		public void didDisplayRewardedVideo(String location) {
			super.didDisplayRewardedVideo(location);
			// Starts caching the next video right after one is shown, so a later showRewardedVideo
			// has one ready.
			Chartboost.cacheRewardedVideo(CBLocation.LOCATION_GAME_OVER);
		}
	};
}
