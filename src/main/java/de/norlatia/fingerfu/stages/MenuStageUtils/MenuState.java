/*
 * The two screens a menu stage can show, MAIN and SETTINGS.
 */
package de.norlatia.fingerfu.stages.MenuStageUtils;

public enum MenuState {
    MAIN,
    SETTINGS
}
