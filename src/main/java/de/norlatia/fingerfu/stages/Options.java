/*
 * Holds the four menu settings (vibration, left-handed, sound, music) as plain mutable flags.
 * MenuStage reads them to set its toggles and writes them back as they change.
 */
package de.norlatia.fingerfu.stages;

public class Options {
    private boolean vibrate;
    private boolean lefty;
    private boolean sound;
    private boolean music;

    /**
     * The parameter order (sound, music, lefty, vibrate) differs from the field order, so callers
     * must pass values in this order.
     */
    public Options(boolean sound, boolean music, boolean lefty, boolean
            vibrate) {
        this.vibrate = vibrate;
        this.lefty = lefty;
        this.sound = sound;
        this.music = music;
    }

    public boolean isSoundEnabled() {
        return sound;
    }

    public boolean isLefty() {
        return lefty;
    }

    public boolean isVibrateEnabled() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setLefty(boolean lefty) {
        this.lefty = lefty;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isMusicEnabled() {
        return this.music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }
}
