/*
 * Loads game settings, the high score and play statistics from three libGDX preference groups into
 * fields when constructed, lets the game read and change those fields, and writes all of them back
 * only when save() is called. The high score is stored with a salted hash beside it, and a
 * mismatch on load resets the score to zero. Setters and addDestroyedSpears never touch storage
 * themselves, so changes made without a later save() are lost.
 */
package de.norlatia.fingerfu.Persistence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import de.norlatia.fingerfu.stages.Options;
import de.norlatia.fingerfu.utils.PlayServices;

public class Persistence {

    private static Preferences highScores = Gdx.app.getPreferences("HighScores");

    private static Preferences options = Gdx.app.getPreferences("Options");

    private static Preferences stats = Gdx.app.getPreferences("Stats");

    private final static String SALT = "KUNGFINGER";

    /**
     * Appends the salt to the decimal score and takes Java's String hash, so the stored check
     * value depends on both.
     */
    private int hash(long score) {
        String stringToEncrypt = score + SALT;
        return stringToEncrypt.hashCode();
    }

    private boolean lefty;
    private boolean soundEnabled;
    private boolean musicEnabled;
    private boolean vibrate;
    private long highScore;
    private long spearsDestroyed;
    private boolean tutorialDone;
    private boolean playServicesOn;
    
    private PlayServices playServices;

    public Persistence(PlayServices playServices) {
        // A missing check entry defaults to the hash of zero, so a fresh install with no stored
        // score passes the check, while a stored nonzero score without its check entry is reset to
        // zero.
        int defaultScore = hash(0);

        this.playServices = playServices;
        
        lefty = options.getBoolean("Lefty", false);
        soundEnabled = options.getBoolean("Sound", true);
        musicEnabled = options.getBoolean("Music", true);
        vibrate = options.getBoolean("Vibrate", true);
        highScore = highScores.getLong("high", 0);
        if (highScores.getInteger("secure", defaultScore) != hash(highScore)) {
            // Score did not match the hash
            highScore = 0;
        }
        spearsDestroyed = stats.getLong("spears", 0);
        tutorialDone = stats.getBoolean("tutDone", false);
        // Read only here, while save() writes the current sign-in state, so isPlayServicesOn
        // reports the state as of the last save rather than the live state.
        playServicesOn = stats.getBoolean("PServices", true);
    }

    public Options getOptions() {
        return new Options(soundEnabled, musicEnabled, lefty, vibrate);
    }

    public void setOptions(Options options) {
        vibrate = options.isVibrateEnabled();
        soundEnabled = options.isSoundEnabled();
        musicEnabled = options.isMusicEnabled();
        lefty = options.isLefty();
    }

    public long getHighScore() {
        return highScore;
    }

    public void setHighScore(long hiScore) {
        highScore = hiScore;
    }

    public boolean getTutorialDone() {
        return tutorialDone;
    }

    public void setTutorialDone(boolean done) {
        tutorialDone = done;
    }

    public void addDestroyedSpears(long _spearsDestroyed) {
        spearsDestroyed += _spearsDestroyed;
    }

    public void save() {
        // The check value is recomputed from the score being written, so both entries stay in
        // step.
        highScores.putLong("high", highScore).putInteger("secure", hash(highScore)).flush();
        options.putBoolean("Sound", soundEnabled).putBoolean("Music", musicEnabled).putBoolean("Lefty", lefty)
                .putBoolean("Vibrate", vibrate).flush();
        stats.putBoolean("tutDone", tutorialDone).putLong("spears", spearsDestroyed).putBoolean("PServices", playServices != null && playServices.isSignedIn()).flush();
    }

    public boolean isPlayServicesOn() {
        return playServicesOn;
    }
}
