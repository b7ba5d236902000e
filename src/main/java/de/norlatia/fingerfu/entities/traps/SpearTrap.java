/*
 * A spear that slides out of a slot on the top, left or right edge, speeds up to a capped speed
 * along its side's direction, and animates while it moves. A hit tests where it landed in the
 * spear's local coordinates: near the base it costs the player damage, and elsewhere it scores six
 * times the trap's points. After a hit the spear moves to the stage's destroyed list, shows a hit
 * frame, and is flagged for removal one second later through the fade timer.
 */
package de.norlatia.fingerfu.entities.traps;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.FFSounds;

public class SpearTrap extends TrapEntity
{
    private final float WIDTH = 3.25f / 15f, HEIGHT = 1.5f;
    private float elapsedTime = 0f;
    private Vector2 velocity;
    private Animation<TextureRegion> animation;
    private Vector2 acceleration;
    private final static float MAX_VELOCITY = 2.5f;
    private boolean patternSpear = false;

    public SpearTrap(Slot slot, float delayTilShoot, GameStage stage)
    {
        super(AssetLoader.spearKeyFrames.get(0), 1, 5, delayTilShoot, TrapType.SPEAR, stage, stage.getFadeTimer());
        sprite = new Sprite(animRegion);
        sprite.setOrigin(0,0);
        // The physics box is created at the slot's attachment point, and its user data links
        // contacts back to this trap.
        body = stage.createBoxTrapBody(WIDTH, HEIGHT, slot.getAttachmentPosition(), 0.5f, 0.1f);
        body.setUserData(this);
        setWidth(WIDTH); setHeight(HEIGHT);

        // put entity to rightPart position
        switch(slot.getSide())
        {
            case TOP:
                acceleration = new Vector2(0f, -3f);
                setPosition(slot.getAttachmentPosition().x , slot.getAttachmentPosition().y - 0.7f/3f);
                break;

            case LEFT:
                acceleration = new Vector2(3f, 0f);
                setPosition(slot.getAttachmentPosition().x + 0.7f/3f , slot.getAttachmentPosition().y);
                setRotation(90f);
                break;

            case RIGHT:
                acceleration = new Vector2(-3f, 0f);
                setPosition(slot.getAttachmentPosition().x - 0.7f/3f, slot.getAttachmentPosition().y + 3.25f / 15f);
                setRotation(-90f);
                break;

            default: break;
        }

        setShooting(false);
        velocity = new Vector2(0,0);
        animation = new Animation<>(0.15f, AssetLoader.spearKeyFrames.get(0), AssetLoader.spearKeyFrames.get(1));
        setZIndex(1);
        setShadowOffsetAmount(6);
    }

    public void act(float delta)
    {
        super.act(delta);
        if(isShooting() && !isPaused())
        {
            float worldSpeed = stage.getWorldSpeed();
            // Animation time is scaled by world speed, so the frames speed up together with the
            // movement.
            elapsedTime += delta *worldSpeed;
            animRegion = animation.getKeyFrame(elapsedTime, true);

            //control move speed with velocity
            velocity.add(acceleration.cpy().scl(delta).scl(worldSpeed));
            if(velocity.x < -1 * MAX_VELOCITY * worldSpeed)
                velocity.x = -1 * MAX_VELOCITY * worldSpeed;
            else if(velocity.x > MAX_VELOCITY * worldSpeed)
                velocity.x = MAX_VELOCITY * worldSpeed;

            if(velocity.y < -1 * MAX_VELOCITY * worldSpeed)
                velocity.y = -1 * MAX_VELOCITY * worldSpeed;
            else if(velocity.y > MAX_VELOCITY * worldSpeed)
                velocity.y = MAX_VELOCITY * worldSpeed;

            body.setLinearVelocity(velocity);

            //if out of bounds, remove from traps and add to out of bounds traps
            if(isOutOfBounds() && !getOutOfBounds())
            {
                setOutOfBounds(true);
                stage.getTraps().remove(this);
                stage.addOutOfBoundsTrap(this);
            }
        }
        else
        {
            // The body is held still while the spear is not shooting or is paused.
            body.setLinearVelocity(0,0);
        }
    }

    @Override
    public void shoot()
    {

        if(!isDestroyed())
        {
            stage.getSoundPlayer().playSound(FFSounds.SPEAR);
            setShooting(true);
        }
    }

    @Override
    public int onHit(Vector2[] cPoints)
    {
        if(!isDestroyed())
        {
            for (Vector2 contactPoint : cPoints)
            {
                // Only the first non-zero contact point counts. If every point is zero, or the
                // spear is already destroyed, the method returns 0.
                if (!contactPoint.isZero())
                {
                    setDestroyed(true);
                    stage.getTraps().remove(this);
                    stage.addDestroyedTrap(this);
                    // Converts the contact point into the spear's own coordinates, so the zone
                    // tests below work the same for any rotation.
                    Vector2 hitLocation = stageToLocalCoordinates(contactPoint.cpy());
                    setShooting(false);

                    //body hit
                    if (hitLocation.y < 0.7f / 3f)
                        return onHitHurtZone();
                    else
                    {
                        //spear hit
                        if (contactPoint.x <= 3.5f / 3f)
                        {
                            stage.getSoundPlayer().playSound(FFSounds.DESTROYED);
                        }
                        else
                        {
                            stage.getSoundPlayer().playSound(FFSounds.DESTROYED);
                        }
                        // Returns a positive score. Example: the constructor's 5 points give 30.
                        return onHitSpecialZone(hitLocation);
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onReachScreenEnd()
    {
        // Awards the trap's points before the base destroy notifies the listener and frees the
        // body.
        stage.addPoints(getPoints());
        super.onReachScreenEnd();
    }

    public int onHitHurtZone()
    {
        removeAfter(1);
        animRegion = AssetLoader.spearKeyFrames.get(1);
        // Returned as a negative value, so a damage of 1 gives -1.
        return -getDamage();
    }

    public int onHitSpecialZone(Vector2 contactPoint)
    {
        removeAfter(1);
        // Local x under 1.3/12 shows the sharp-part hit frame, otherwise the wood-part frame.
        if(contactPoint.x < 1.3f / 12f)      // sharpPart hit
        {
            animRegion = AssetLoader.spearKeyFrames.get(3);
        }
        else                                // woodPart hit
        {
            animRegion = AssetLoader.spearKeyFrames.get(2);
        }
        return getPoints() * 6;
    }

    public void removeAfter(float seconds)
    {
       // Only sets the removal flag when the shared fade timer fires. Acting on the flag is left
       // to whoever reads getToBeRemoved.
       getFadeTimer().scheduleTask(new Timer.Task()
        {
            @Override
            public void run()
            {
                setToBeRemoved(true);
            }
        }, seconds);
    }

    public void setPatternSpear(boolean patternSpear)
    {
        this.patternSpear = patternSpear;
    }

    public boolean isPatternSpear()
    {
        return this.patternSpear;
    }
}
