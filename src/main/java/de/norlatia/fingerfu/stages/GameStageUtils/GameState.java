/*
 * Lists the phases and overlay modes a game stage can be in.
 */
package de.norlatia.fingerfu.stages.GameStageUtils;

public enum GameState {
    READY, PLAYING, PAUSED, LOST, SECOND_CHANCE, BUTTONS
}
