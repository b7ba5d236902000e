/*
 * Plays the sound effects held by AssetLoader, but only while the Options it holds report sound as
 * enabled. playSound fires one-shot effects at fixed volumes, while the log sound can also run as
 * a loop. Loop ids are kept in logIds and counted in logsPlaying, at most two at once, so pause
 * and stop calls can target them. The AssetLoader load calls must have created the sounds before
 * any play call.
 */
package de.norlatia.fingerfu.utils;

import de.norlatia.fingerfu.stages.Options;

import java.util.ArrayList;

public class FFSoundPlayer {

    /**
     * Used only for CLICK, SLOWMO and FLASH; the other effects pass their own fixed volume.
     */
    private float volume = 0.5f;

    private ArrayList<Long> logIds;
    private int logsPlaying = 0;
    private final int MAX_CONCURRENT_LOG_SOUNDS = 2;

    private Options options;

    public FFSoundPlayer() {
        // Builds a private Options from four fixed flags, so this player does not follow settings
        // changed in another Options object.
        options = new Options(true, true, false, true);
        logIds = new ArrayList<Long>(MAX_CONCURRENT_LOG_SOUNDS);
    }

    public FFSoundPlayer(Options options) {
        this.options = options;
        logIds = new ArrayList<Long>(MAX_CONCURRENT_LOG_SOUNDS);
    }

    public long playSound(FFSounds sound) {
        // Returns 0 when sound is off; otherwise it is the id libGDX gives back, which is -1 if
        // the sound could not be played.
        long id = 0;
        if (options.isSoundEnabled()) {
            switch (sound) {
                case CLICK:
                    id = AssetLoader.click.play(volume);
                    break;
                case HIT:
                    id = AssetLoader.hit.play(0.2f);
                    break;
                case DESTROYED:
                    id = AssetLoader.spearDestroyed.play(0.1f);
                    break;
                case COIN:
                    id = AssetLoader.collect_coin.play(0.2f);
                    break;
                case HEART:
                    id = AssetLoader.collect_heart.play(0.3f);
                    break;
                case SLOWMO:
                    id = AssetLoader.slow.play(volume);
                    break;
                case FLASH:
                    id = AssetLoader.flash.play(volume);
                    break;
                case SPEAR:
                    id = AssetLoader.spear.play(0.2f);
                    break;
                case LOG:
                    id = AssetLoader.log.play(0.3f);
                    break;
                case KUNAI:
                    id = AssetLoader.kunai.play(0.3f);
                    break;
                case SHURIKEN:
                    id = AssetLoader.shuriken.play(0.3f);
                    break;
            }
        }
        return id;
    }

    public long playLogLooping() {
        long id = 0;
        // Example: with two loops tracked, a third call plays nothing and returns 0, so callers
        // must treat 0 as no loop started.
        if (logsPlaying < MAX_CONCURRENT_LOG_SOUNDS && options.isSoundEnabled()) {
            logsPlaying++;
            id = AssetLoader.log.loop(0.3f);
            logIds.add(id);
        }
        return id;
    }

    public void stopLogLooping(long id) {
        // Because id is a long, this calls remove(Object) with a boxed Long, not remove(int
        // index). Only a loop still tracked counts down, so a second stop changes nothing.
        if (logIds.remove(id)) logsPlaying--;
        AssetLoader.log.stop(id);
        AssetLoader.log.setLooping(id, false);
    }

    public void pauseSounds() {
        for (long id : logIds) AssetLoader.log.pause(id);
    }

    public void unPauseSounds() {
        // Resumes every paused instance of the log sound, not just the tracked ids.
        AssetLoader.log.resume();
    }

    public void killSounds() {
        for (long id : logIds) AssetLoader.log.stop(id);
        // The stopped loops no longer count toward the cap.
        logIds.clear();
        logsPlaying = 0;
    }
}
