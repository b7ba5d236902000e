package de.norlatia.fingerfu.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import de.norlatia.fingerfu.stages.GameStage;

/**
 * Builds the Box2D bodies of the traps in the stage's world.
 */
public class WorldUtils {

    private GameStage stage;

    public WorldUtils(GameStage stage) {
        this.stage = stage;
    }

    /**
     * Dynamic, because Box2D reports no contact between the kinematic player and another kinematic
     * body. The box runs from the body's origin to (width, height), as the entities draw with the
     * body position as their lower-left corner.
     */
    public Body createBoxTrapBody(float width, float height, Vector2 attachmentPosition, float velocityX, float velocityY) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(attachmentPosition);
        Body body = stage.getWorld().createBody(def);
        body.setLinearVelocity(velocityX, velocityY);
        PolygonShape box = new PolygonShape();
        box.set(new float[]{0, 0, width, 0, width, height, 0, height});
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
        fixtureDef.filter.categoryBits = CollisionFilters.CATEGORY_TRAP;
        fixtureDef.filter.maskBits = CollisionFilters.MASK_TRAP;
        body.createFixture(fixtureDef);
        box.dispose();
        return body;
    }
}
