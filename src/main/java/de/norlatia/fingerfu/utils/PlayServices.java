/*
 * Declares the calls the game can make to a game-services backend: signing in and out, opening the
 * leaderboard and achievement screens, unlocking or incrementing achievements, submitting a score,
 * rating the game, and loading, checking and reading a high score. No behaviour is defined here;
 * each method's effect depends on the class that implements it.
 */
package de.norlatia.fingerfu.utils;

public interface PlayServices {
    public void signIn();

    public void showLeaderboards();

    public void showAchievements();

    public void signOut();

    public void rateGame();

    public void unlockFlowLikeWaterAchievement(int number);

    public void unlockStingLikeBeeAchievement(int number);

    public void unlockDeathByTwitchAchievement();

    public void unlockPowerfulAchievement();

    public void unlockWellAchievement();

    public void unlockSlowDestroyerAchievement();

    public void unlockTeleDestroyerAchievement();

    public void incrementGotThemAllAchievement();

    public void incrementSpearDestroyerAchievement(int spears);

    public void unlockScoreAchievement(int score);

    public void submitScore(int score);

    public boolean isSignedIn();

    public void loadHighScore();

    public int getHighscore();

    public boolean isHighScoreAvailable();
}
