/*
 * Runs a scripted tutorial over the game stage. A step counter picks the instruction text, hand or
 * coin animation and marker shapes that draw renders in UI camera coordinates, while act advances
 * the looping animation. nextStep moves the counter forward and, at steps 5 and 6, sets up the
 * stage: a Next button and slow-motion power-up with repeating shuriken fans, then a cleared stage
 * and a teleport power-up. trapDestroyed records a destroyed trap and also advances. Past the last
 * step the tutorial is marked done and the stage replays.
 */
package de.norlatia.fingerfu.stages.Levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.UI.ScrollButton;
import de.norlatia.fingerfu.entities.GameBackground;
import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.powerups.SlowMo;
import de.norlatia.fingerfu.entities.powerups.Teleport;
import de.norlatia.fingerfu.entities.traps.TrapDestroyedListener;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.Constants;

public class TutorialLevel extends Level implements TrapDestroyedListener {
    GameStage stage;

    Animation<TextureRegion> animation;
    private TextureRegion currentFrame;
    boolean flipHand;

    private int step;
    float elapsedTime;

    Timer trapTimer;
    boolean destroyed;

    ScrollButton nextButton;

    ShapeRenderer areaRenderer;

    public TutorialLevel(GameStage stage) {
        // The background is raised by half the gap between the viewport height and the texture
        // height in meters, which centers it vertically; no foreground is used.
        super(new GameBackground(AssetLoader.bg_default, 0f,(GameStage.VIEWPORT_HEIGHT - (AssetLoader.bg_default.getRegionHeight() / Constants.TEXEL_TO_METER)) * 0.5f), null);
        this.stage = stage;
        animation = new Animation<>(1f, AssetLoader.press_animation, Animation.PlayMode.LOOP);
        currentFrame = AssetLoader.press_animation.first();
        flipHand = stage.getOptions().isLefty();

        step = 0;
        elapsedTime = 0f;

        trapTimer = stage.getTrapTimer();
        destroyed = false;

        nextButton = new ScrollButton(1, "Next", new Vector2(70, 20), 2f);

        areaRenderer = new ShapeRenderer();
    }

    @Override
    void play() {

    }

    @Override
    public void act(float delta) {
        elapsedTime += delta;
        currentFrame = animation.getKeyFrame(elapsedTime);

    }

    @Override
    public void draw(Batch batch, float alpha) {
        // The stage's batch is ended and restarted so text and images draw with the UI camera, and
        // the saved projection copy is restored at the end.
        batch.end();

        Matrix4 oldMatrix = batch.getProjectionMatrix().cpy();
        batch.setProjectionMatrix(stage.getUiCamera().combined);
        batch.begin();
        if (step == 0) {

            AssetLoader.small_font.draw(batch, "Keep pressed", 5, 200, 130, Align.center, false);
            // A negative width mirrors the hand. With frame width w, lefty draws from x 70+w with
            // width -2w and right-handed from 70-w with width 2w, so both cover 70-w to 70+w at
            // double size.
            batch.draw(currentFrame, flipHand?70+currentFrame.getRegionWidth():70-currentFrame.getRegionWidth(), 20, flipHand?-currentFrame.getRegionWidth()*2:currentFrame.getRegionWidth()*2, currentFrame.getRegionHeight() * 2);
        } else if(step == 1){

            AssetLoader.small_font.draw(batch, "Evade", 5, 200, 130, Align.center, false);
        } else if(step == 2){
            // Praise needs a destroyed trap and still three lives; otherwise the hit message
            // shows.
            if(destroyed&&stage.getPlayer().getLifes()==3){
                AssetLoader.gold_font_small.draw(batch, "Great!", 5, 200, 130, Align.center, false);
            } else{
                AssetLoader.small_font.draw(batch, "I said evade, not get hit...well...", 5, 200, 130, Align.center, true);
            }
            AssetLoader.small_font.draw(batch, "Lift Finger to pause", 5, 140, 130, Align.center, true);
        } else if(step == 3){
            AssetLoader.small_font.draw(batch, "Re-press in red band area to unpause", 5, 200, 130, Align.center, true);
            AssetLoader.small_font.draw(batch, "After pausing you receive a penalty if you pause again too soon", 5, 120, 130, Align.center, true);
        } else if(step == 4){
            AssetLoader.small_font.draw(batch, "Destroy spears for extra points and powerups", 5, 200, 130, Align.center, true);
        } else if(step == 5){
            AssetLoader.small_font.draw(batch, "Slow-Motion", 5, 200, 130, Align.center, true);
            batch.draw(currentFrame, 70-currentFrame.getRegionWidth()/2, 140, currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
            AssetLoader.small_font.draw(batch, "Lift and re-press to activate", 5, 100, 130, Align.center, true);
        } else if(step == 6){
            AssetLoader.small_font.draw(batch, "Teleport", 5, 200, 130, Align.center, true);
            batch.draw(currentFrame, 70-currentFrame.getRegionWidth()/2, 140, currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
            AssetLoader.small_font.draw(batch, "Lift and press somewhere else to activate", 5, 100, 130, Align.center, true);
        } else if(step ==7){
            AssetLoader.small_font.draw(batch, "Choose your dominant hand from the menu screen. Depending on your selection, the safe zone switches sides.", 5, 200, 130, Align.center, true);

            // ShapeRenderer and the sprite batch must not draw at the same time, so the batch is
            // closed around the green outline.
            batch.end();

            areaRenderer.setProjectionMatrix(stage.getUiCamera().combined);
            areaRenderer.begin(ShapeRenderer.ShapeType.Filled);
            areaRenderer.setColor(Color.GREEN);

            // A 5-wide vertical bar on the left or right edge and a 5-high bar along the bottom
            // outline the safe zone for the current handedness.
            areaRenderer.rect(stage.getOptions().isLefty() ? 0 : 135f, 0, 5, GameStage.UI_VIEWPORT_HEIGHT / 2f - 12f);
            areaRenderer.rect(0, 0, 140, 5);

            areaRenderer.end();

            batch.begin();
        }
        batch.end();
        batch.setProjectionMatrix(oldMatrix);
        batch.begin();
    }


    /**
     * Steps count 0 to 7; a call at step 7 finishes the tutorial instead of showing a new screen.
     */
    public void nextStep() {
        if (step < 7) {
            step++;

            if (step == 5) {
                stage.addActor(nextButton);
                stage.setTutorialButton(nextButton);
                animation = new Animation<>(0.2f, AssetLoader.coin_slow, Animation.PlayMode.LOOP);
                currentFrame = AssetLoader.coin_slow.first();
                stage.getPlayer().setCurrentPowerUp(new SlowMo(new Vector2()));

                // With no delay and a 3-second interval, slot 4 throws a shuriken fan at the
                // player's center until step 6 clears the timer.
                trapTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        Slot slot = stage.getSlotManager().getSlot(4);
                        Vector2 playerCoords = stage.getPlayerCenter();
                        // libGDX sub and nor work in place, so diff and startDirection are the
                        // same unit vector from the slot toward the player.
                        Vector2 diff = playerCoords.sub(slot.getAttachmentPosition());
                        Vector2 startDirection = diff.nor();

                        slot.addTrap(TrapType.SHURIKENFAN, 0f, stage, startDirection);
                    }
                }, 0f, 3f);
            } else if(step == 6){
                // Stops the repeating shuriken task and clears the stage before the teleport
                // power-up is given.
                trapTimer.clear();
                stage.clearEverything();
                animation = new Animation<>(0.2f, AssetLoader.coin_flash, Animation.PlayMode.LOOP);
                currentFrame = AssetLoader.coin_flash.first();
                stage.getPlayer().setCurrentPowerUp(new Teleport(new Vector2()));
            }
        } else {
            step++;

            // The tutorial is saved as done before the stage replays; the actor then removes
            // itself and frees its shape renderer.
            stage.getPersistence().setTutorialDone(true);
            stage.replay();

            this.remove();
            areaRenderer.dispose();
        }
    }

    public int getStep() {
        return step;
    }

    @Override
    public void trapDestroyed() {
        // The flag set here is what step 2 checks to choose its praise.
        destroyed = true;
        nextStep();
    }
}
