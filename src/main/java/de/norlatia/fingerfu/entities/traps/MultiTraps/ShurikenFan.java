/*
 * Fires a fan of Shuriken traps from one slot, spread evenly over an angle, either all at once or
 * one after another with a fixed pause. The constructors build every shuriken up front and
 * register each with the stage, and shoot() then releases them. With a pause, a libGDX Timer
 * chains one task per shuriken through a shared iterator, and act() holds that timer while the
 * trap is paused. Only the last shuriken gets the fan's destroyed listener, and the fan removes
 * itself from the stage's trap list once that shuriken has been fired.
 */
package de.norlatia.fingerfu.entities.traps.MultiTraps;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.traps.Shuriken;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.FFSoundPlayer;
import de.norlatia.fingerfu.utils.FFSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShurikenFan extends TrapEntity
{
    private List<Shuriken> shurikens;
    private float rotationIncrement;
    private Vector2 startDirection;
    private float betweenSeconds;
    /**
     * Shuriken taken from the iterator by the running timer task.
     */
    private Shuriken currentShuriken;
    /**
     * Iterator shared by the chained timer tasks, so each task continues where the previous one
     * stopped.
     */
    private Iterator<Shuriken> iter;
    private Timer betweenTimer;
    /**
     * Wall-clock time in milliseconds at which the pause began, not a delay length.
     */
    private long timerDelayMillis;
    private boolean stoppedTimer = false;
    /**
     * Lets the anonymous timer task refer to the fan, since this inside the task is the task.
     */
    private final TrapEntity me = this;
    FFSoundPlayer sp;

    public ShurikenFan(Slot slot, float delayTilShoot, float between, GameStage stage, int amount, float rotationSpan, Vector2 direction)
    {
        super(null, 0,0, delayTilShoot, TrapType.SHURIKENFAN, stage, stage.getFadeTimer());

        // Example: amount 5 and span 60 give a step of 15 degrees, so shots point at -30, -15, 0,
        // 15 and 30 degrees from direction.
        rotationIncrement = rotationSpan / (amount - 1); // amount -1 because the first item does not get rotated
        startDirection = direction.cpy().rotate(-rotationSpan/2);
        betweenSeconds = between;
        shurikens = new ArrayList<>();
        for(int i = 0; i < amount; i++)
        {
            Shuriken shuriken = new Shuriken(slot, startDirection.cpy().rotate(rotationIncrement * i), stage);
            shurikens.add(shuriken);
            stage.addTrap(shuriken);
        }
        iter = shurikens.iterator();
        sp = stage.getSoundPlayer();
    }

    public ShurikenFan(Slot slot, float delayTilShoot, float between, GameStage stage, int amount, float rotationSpan, Vector2 startDirection, boolean back, boolean startLeft)
    {
        super(null, 0,0, delayTilShoot, TrapType.SHURIKENFAN, stage, stage.getFadeTimer());

        // With no direction given, the fan aims at the player's centre as seen from the slot.
        if(startDirection == null)
        {
            Vector2 playerCoords = stage.getPlayerCenter();
            Vector2 diff = playerCoords.sub(slot.getAttachmentPosition());
            if(startLeft) this.startDirection = diff.nor().rotate(-rotationSpan/2);
            else this.startDirection = diff.nor().rotate(rotationSpan/2);
        }
        else
        {
            // nor and rotate change the passed vector itself, and that same object becomes
            // this.startDirection.
            if(startLeft) this.startDirection = startDirection.nor().rotate(-rotationSpan/2);
            else this.startDirection = startDirection.nor().rotate(rotationSpan/2);
        }
        betweenSeconds = between;
        shurikens = new ArrayList<>();
        rotationIncrement = rotationSpan / (amount - 1); // amount -1 because the first item does not get rotated
        for(int i = 0; i < amount; i++)
        {
            Shuriken shuriken;
            if(startLeft) shuriken = new Shuriken(slot, this.startDirection.cpy().rotate(rotationIncrement * i), stage);
            else shuriken = new Shuriken(slot, this.startDirection.cpy().rotate(-rotationIncrement * i), stage);
            shurikens.add(shuriken);
            stage.addTrap(shuriken);
        }
        // Adds a return sweep that starts at the far edge and skips the shot already placed there.
        // Amount 3 and span 40 give -20, 0, 20, then 0, -20, so 2*amount-1 shots in all. It only
        // happens when there is a pause between shots.
        if(back && between != 0)
        {
            if(startLeft) this.startDirection.rotate(rotationSpan);
            else this.startDirection.rotate(-rotationSpan);
            for(int i = 1; i < amount; i++)
            {
                Shuriken shuriken;
                if(startLeft) shuriken = new Shuriken(slot, this.startDirection.cpy().rotate(-rotationIncrement * i), stage);
                else shuriken = new Shuriken(slot, this.startDirection.cpy().rotate(rotationIncrement * i), stage);
                shurikens.add(shuriken);
                stage.addTrap(shuriken);
            }
        }
        iter = shurikens.iterator();
        sp = stage.getSoundPlayer();
    }

    @Override
    public void act(float delta)
    {
        // On pause, note the time and stop the timer once. On resume, push pending tasks back by
        // the paused time. Example: a pause of 400 ms delays the next shot by 400 ms.
        if(isPaused() && !stoppedTimer && betweenTimer != null)
        {
            stoppedTimer = true;
            timerDelayMillis = TimeUtils.nanosToMillis(TimeUtils.nanoTime());
            betweenTimer.stop();
        }
        else if(!isPaused() && stoppedTimer)
        {
            stoppedTimer = false;
            long delay = TimeUtils.nanosToMillis(TimeUtils.nanoTime()) - timerDelayMillis;
            betweenTimer.delay(delay);
            betweenTimer.start();
        }
    }

    @Override
    public void shoot()
    {
        if(!isShooting())
        {
            setShooting(true);
            // A pause of zero fires every shuriken in the same call, with the listener on the last
            // one.
            if(betweenSeconds == 0)
            {
                for(int i = 0; i < shurikens.size() - 1; i ++)
                {
                    shurikens.get(i).shoot();
                }

                sp.playSound(FFSounds.SHURIKEN);
                Shuriken last = shurikens.get(shurikens.size() - 1);
                if(isListenerSet())
                    last.setTrapDestroyedListener(getTrapDestroyedListener());
                last.shoot();
                stage.getTraps().remove(this);
            }
            else
            {
                // A fresh Timer per shoot call.
                betweenTimer = new Timer();
                shootNext();
            }
        }
    }

    private void shootNext()
    {
        if(iter.hasNext())
        {
            // The delay is divided by the world speed at scheduling time. Example: 0.2 s at speed
            // 2 becomes 0.1 s.
            betweenTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    currentShuriken = iter.next();
                    // The next task is scheduled before this shuriken fires. The last task
                    // attaches the listener, drops the fan from the trap list and stops the timer.
                    if(!iter.hasNext())
                    {
                        if(isListenerSet())
                            currentShuriken.setTrapDestroyedListener(getTrapDestroyedListener());
                        stage.getTraps().remove(me);
                        betweenTimer.stop();
                    }
                    else shootNext();
                    currentShuriken.shoot();
                    sp.playSound(FFSounds.SHURIKEN);
                }
            }, betweenSeconds * 1f / stage.getWorldSpeed());
        }
    }

    @Override
    public int onHit(Vector2[] contactPoints)
    {
        // The fan has no body of its own, so a hit on it scores nothing. The shurikens are
        // separate traps.
        return 0;
    }

    @Override
    public void destroy()
    {
        // Clears pending shots before stopping the timer, so no further shuriken fires after the
        // actor is removed.
        if(betweenTimer != null){betweenTimer.clear(); betweenTimer.stop();}
        remove();
    }
}
