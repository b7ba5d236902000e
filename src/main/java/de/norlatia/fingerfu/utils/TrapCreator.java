/*
 * Factory methods that turn a trap type or a fan description into a trap object tied to a slot and
 * the GameStage. createTrap maps SPEAR, LOG and KUNAI to their classes and falls back to SpearTrap
 * for any other type. The two createShurikenFan overloads pass their arguments unchanged to the
 * matching ShurikenFan constructor.
 */
package de.norlatia.fingerfu.utils;

import com.badlogic.gdx.math.Vector2;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.Kunai;
import de.norlatia.fingerfu.entities.traps.Log;
import de.norlatia.fingerfu.entities.traps.MultiTraps.ShurikenFan;
import de.norlatia.fingerfu.entities.traps.SpearTrap;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStage;

public class TrapCreator {

    public static TrapEntity createTrap(TrapType trapType, Slot slot, float delayTilShoot, GameStage gameStage){
        TrapEntity trap;
        // A null trapType makes this switch throw NullPointerException rather than reach the
        // default branch.
        switch(trapType) {
            case SPEAR:
                trap = new SpearTrap(slot,delayTilShoot,gameStage);
                break;
            case LOG:
                trap = new Log(slot, delayTilShoot, gameStage);
                break;
            case KUNAI:
                trap = new Kunai(slot, delayTilShoot, gameStage);
                break;
            default:
                trap = new SpearTrap(slot,delayTilShoot,gameStage);
                break;
        }
        return trap;
    }

    public static ShurikenFan createShurikenFan(Slot slot, float delayUntilFirstWave, float timeBetweenSpawns,
                                                GameStage gameStage, int shurikenCount, float rotationSpan,
                                                Vector2 startDirection){
        return new ShurikenFan(slot, delayUntilFirstWave, timeBetweenSpawns,
                gameStage, shurikenCount, rotationSpan, startDirection);
    }

    /**
     * Adds back and startLeft on top of the shorter overload; the argument order matches the
     * constructor exactly.
     */
    public static ShurikenFan createShurikenFan(Slot slot, float delayUntilFirstWave, float timeBetweenSpawns,
                                                GameStage gameStage, int shurikenCount, float rotationSpan,
                                                Vector2 startDirection, boolean back,
                                                boolean startLeft ){
        return new ShurikenFan(slot, delayUntilFirstWave, timeBetweenSpawns,
                gameStage, shurikenCount, rotationSpan, startDirection, back, startLeft);
    }
}
