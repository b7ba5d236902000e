/*
 * Base class for every trap. It stores damage, points, shoot delay, type and the stage's fade
 * timer, plus the shooting, paused, out-of-bounds and to-be-removed flags that subclasses and the
 * stage read and set. Subclasses supply shoot and onHit. destroy runs the single registered
 * listener, removes the actor and frees its physics body.
 */
package de.norlatia.fingerfu.entities.traps;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.entities.FingerFuEntity;
import de.norlatia.fingerfu.stages.GameStage;

public abstract class TrapEntity extends FingerFuEntity
{
    private boolean isPaused;
    private boolean isShooting;
    private TrapDestroyedListener listener;
    private boolean listenerSet = false;
    public float speedScaled = 1f;

    protected enum Direction
    {
        DOWN, RIGHT, LEFT
    }

    private boolean outOfBounds, toBeRemoved;
    private int damage;
    private int points;
    private float delay;
    private TrapType type;
    private Timer fadeTimer;

    public TrapEntity(TextureRegion textureRegion, int damage, int points, float delayTilShoot, TrapType type, GameStage stage, Timer fade)
    {
        super(textureRegion, stage);
        setZIndex(2);
        outOfBounds = false;
        toBeRemoved = false;
        this.damage = damage;
        this.points = points;
        this.delay = delayTilShoot;
        this.type = type;
        this.fadeTimer = fade;
    }

    public boolean getToBeRemoved()
    {
        return toBeRemoved;
    }

    public float getDelay() { return delay; }
    public void setDelay(long delay) { this.delay = delay; }

    public void setDamage(int damage) { this.damage = damage; }

    public int getPoints() { return points; }

    public void setPoints(int points) { this.points = points; }

    public boolean getOutOfBounds() { return outOfBounds; }

    public void setOutOfBounds(boolean oob) { outOfBounds = oob; }

    public void setToBeRemoved(boolean tbr) { toBeRemoved = tbr; }

    public int getDamage() { return damage; }

    public TrapType getType()
    {
        return this.type;
    }

    public void setType(TrapType type)
    {
        this.type = type;
    }

    public void onReachScreenEnd()
    {
        destroy();
    }

    public void destroy()
    {
        if(listenerSet)
        {
            listener.trapDestroyed();
        }
        remove();
        // Box2D forbids destroying bodies while the world is stepping, so a locked world leaves
        // the body in place.
        if(body != null && !stage.getWorld().isLocked())
        {
            this.stage.getWorld().destroyBody(body);
        }
    }

    public Timer getFadeTimer() { return fadeTimer; }

    public boolean isShooting()
    {
        return isShooting;
    }

    public void setShooting(boolean shooting)
    {
        isShooting = shooting;
    }

    public boolean isPaused()
    {
        return isPaused;
    }

    public void setPaused(boolean paused)
    {
        isPaused = paused;
    }

    /**
     * The first listener wins: later calls return false and leave the existing one.
     */
    public boolean setTrapDestroyedListener(TrapDestroyedListener list)
    {
        if(listener == null)
        {
            listener = list;
            listenerSet = true;
            return true;
        }
        return false;
    }

    public boolean isListenerSet()
    {
        return listenerSet;
    }

    public TrapDestroyedListener getTrapDestroyedListener()
    {
        return listener;
    }

    public abstract int onHit(Vector2[] contactPoints);

    public abstract void shoot();
}
