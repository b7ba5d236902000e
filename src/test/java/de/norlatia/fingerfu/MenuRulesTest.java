/*
 * Tests the menu's building blocks one at a time: scroll layers, scrolling and rotating actors,
 * and the three kinds of touch button. Before each test, startMenu boots the game with the
 * tutorial marked done and a zero high score and waits for the menu stage. That stage is handed to
 * each actor, and its batch is used for the drawing checks. After each test, leave shuts the host
 * down so the next test starts from a fresh game. Drawing checks draw one actor and read the raw
 * corner data that SpriteBatch keeps.
 */
package de.norlatia.fingerfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlatia.fingerfu.UI.IconButton;
import de.norlatia.fingerfu.UI.ScrollButton;
import de.norlatia.fingerfu.UI.ThumbSwitchButton;
import de.norlatia.fingerfu.animation.RotatingActor;
import de.norlatia.fingerfu.animation.ScrollLayer;
import de.norlatia.fingerfu.animation.ScrollingActor;
import de.norlatia.fingerfu.host.GameHost;
import de.norlatia.fingerfu.stages.MenuStage;
import de.norlatia.fingerfu.utils.AssetLoader;

@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
    private GameHost host;
    private MenuStage menu;
    /**
     * Counts calls to the scroll-finished listeners; JUnit builds a new instance for each test, so
     * it starts at 0 every time.
     */
    private int finished;

    @Before
    public void startMenu() {
        host = Play.startToMenu(true, 0);
        menu = Play.menu();
    }

    @After
    public void leave() {
        // Without this the next test's host would start while this one's game still runs.
        host.finish();
    }

    @Test
    public void layerScrollsItsItemsToTheEndOnce() {
        // The layer moves its item 90 units per second upward and stops after 100 units: 0.5 s
        // gives y 45, and the next full second would reach 135 but is held at 100.
        ScrollLayer layer = new ScrollLayer(new Vector2(0, 90), 0, new Vector2(0, 100));
        ScrollingActor item = new ScrollingActor(AssetLoader.menu_cloud1, new Vector2(0, 0), 1, 1, menu);
        layer.addLayerItem(item);
        layer.addOnScrollFinishedListener(l -> finished++);
        host.play(0.05f);
        layer.act(0.5f);
        assertEquals(45, item.getPosition().y, 0.01f);
        // The listener has not fired yet, because the 100-unit end was not reached.
        assertEquals(0, finished);
        layer.act(1f);
        assertEquals(100, item.getPosition().y, 0.01f);
        // The listener fires once, on the act call that reaches the end.
        assertEquals(1, finished);
        layer.act(1f);
        // A further act after the end neither moves the item nor fires the listener again.
        assertEquals(100, item.getPosition().y, 0.01f);

        ScrollLayer skipped = new ScrollLayer(new Vector2(-20, 0), 10, new Vector2(60, 0));
        ScrollingActor other = new ScrollingActor(AssetLoader.menu_cloud1, new Vector2(100, 5), 1, 1, menu);
        skipped.addLayerItem(other);
        // jumpToEnd moves the whole 60 units in the velocity's direction at once: x 100 becomes
        // 40, and later act calls leave it there.
        skipped.jumpToEnd();
        assertEquals(40, other.getPosition().x, 0.01f);
        skipped.act(1f);
        assertEquals(40, other.getPosition().x, 0.01f);
    }

    @Test
    public void assetScrollsItsOwnAmountAndStartsOverFromTheLeft() {
        // Starts at x 10, moves 20 units per second along x and stops after 30 units: 1 s gives
        // 30, and the second second would reach 50 but is held at 40, with y left at 50.
        ScrollingActor cloud = new ScrollingActor(AssetLoader.menu_cloud1, new Vector2(10, 50), new Vector2(20, 0), 0,
                new Vector2(30, 0), 1, 1, menu);
        cloud.addOnScrollFinishedListener(asset -> finished++);
        host.play(0.05f);
        cloud.act(1f);
        assertEquals(30, cloud.getPosition().x, 0.01f);
        assertEquals(0, finished);
        cloud.act(1f);
        assertEquals(40, cloud.getPosition().x, 0.01f);
        assertEquals(50, cloud.getPosition().y, 0.01f);
        assertEquals(1, finished);

        // The reset puts the asset one region width left of x 0, just off screen. Scrolling then
        // resumes at 20 per second, so 1 s later x is -width + 20.
        cloud.resetHorizontalScrolling();
        float width = AssetLoader.menu_cloud1.getRegionWidth();
        assertEquals(-width, cloud.getPosition().x, 0.01f);
        cloud.act(1f);
        assertEquals(-width + 20, cloud.getPosition().x, 0.01f);
    }

    @Test
    public void clockwiseTurnsTheImageClockwiseAndUpright() {
        RotatingActor turning = new RotatingActor(AssetLoader.settings_1, 90, 0, 0, 360, true, true, new Vector2(0, 0), 1, menu);
        // One second of this setup gives the quarter turn checked below.
        turning.act(1f);
        float[] quad = drawn(turning);
        // the top-left corner (0, height) turns a quarter clockwise onto the x axis, texture unturned
        assertEquals(AssetLoader.settings_1.getRegionHeight(), quad[5], 0.01f);
        assertEquals(0, quad[6], 0.01f);
        // Indices 8 and 9 are the u and v of the same corner. Matching the region's own u and v
        // means the corner moved while its texture mapping stayed unturned.
        assertEquals(AssetLoader.settings_1.getU(), quad[8], 0);
        assertEquals(AssetLoader.settings_1.getV(), quad[9], 0);
    }

    /** Draws the actor alone and returns its first quad (x, y, colour, u, v per corner) as SpriteBatch holds it. */
    private float[] drawn(Actor actor) {
        SpriteBatch batch = (SpriteBatch) menu.getBatch();
        batch.begin();
        actor.draw(batch, 1);
        // SpriteBatch keeps its vertex array private. Twenty floats are one quad (4 corners of 5
        // values each), copied before end() flushes the batch.
        float[] quad = Arrays.copyOf(Reflect.<float[]>get(batch, "vertices"), 20);
        batch.end();
        return quad;
    }

    @Test
    public void buttonsActOnlyWhenPressedAndReleasedInside() {
        ScrollButton scroll = new ScrollButton(1, "Go", new Vector2(70, 100), 2);
        // A release with no press before it is refused.
        assertFalse(scroll.touchUp(new Vector2(70, 110)));
        assertFalse(scroll.touchDown(new Vector2(10, 110)));
        // Both the Vector3 and the Vector2 forms are accepted.
        assertTrue(scroll.touchDown(new Vector3(70, 110, 0)));
        assertFalse(scroll.touchUp(new Vector2(10, 110)));
        // The press was ended by the release outside, so a release inside afterwards does not
        // count.
        assertFalse(scroll.touchUp(new Vector2(70, 110)));
        assertTrue(scroll.touchDown(new Vector2(70, 110)));
        assertTrue(scroll.touchUp(new Vector3(70, 110, 0)));

        // At scale 2, the point (45, 45) lies inside the button and (55, 45) outside.
        IconButton icon = new IconButton(new Vector2(10, 10), AssetLoader.settings_1, AssetLoader.settings_2, 2);
        assertTrue(icon.touchDown(new Vector2(45, 45)));
        assertTrue(icon.touchUp(new Vector2(45, 45)));
        assertFalse(icon.touchDown(new Vector2(55, 45)));
        // The last press missed, so this release inside does not count.
        assertFalse(icon.touchUp(new Vector2(45, 45)));
        float[] quad = drawn(icon);
        // Indices 10 and 11 are the third corner, the top right: x and y are 10 plus twice the
        // region size, so the icon is drawn at scale 2.
        assertEquals(10 + AssetLoader.settings_1.getRegionWidth() * 2, quad[10], 0.01f);
        assertEquals(10 + AssetLoader.settings_1.getRegionHeight() * 2, quad[11], 0.01f);

        ThumbSwitchButton toggle = new ThumbSwitchButton("Sound", 50, false);
        // The switch flips and answers true on the press itself. The release answers false and
        // leaves the state unchanged.
        assertTrue(toggle.touchDown(new Vector2(120, 60)));
        assertTrue(toggle.isOn());
        assertFalse(toggle.touchUp(new Vector2(120, 60)));
        assertTrue(toggle.touchDown(new Vector2(120, 60)));
        assertFalse(toggle.isOn());
        // A press at x 100 misses the switch and leaves it off.
        assertFalse(toggle.touchDown(new Vector2(100, 60)));
        assertFalse(toggle.isOn());
    }
}
