/*
 * Shows the logo centred on a black screen while a tween takes its alpha from 0 to 1 and back,
 * then switches to the menu with its intro. The constructor registers the sprite accessor and
 * starts the tween. Each render advances the tween manager by the frame's delta. Once the
 * completion callback has set the flag, render calls ScreenManager instead of drawing. resize
 * keeps the batch's projection in pixels and recentres the logo.
 */
package de.norlatia.fingerfu.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.norlatia.fingerfu.screens.TweenStuff.SpriteAccessor;
import de.norlatia.fingerfu.utils.AssetLoader;

/**
 * Fades the logo in and out, then hands over to the menu with its intro.
 */
public class SplashScreen extends ScreenAdapter {

    private SpriteBatch batch;
    private Sprite logo;
    private TweenManager tweenManager;
    /**
     * Set from the tween callback, which runs inside tweenManager.update, so it is seen in the
     * same frame.
     */
    private boolean finished = false;

    public SplashScreen() {
        batch = new SpriteBatch();
        logo = new Sprite(AssetLoader.logo);
        // Alpha 0, so nothing shows before the fade starts.
        logo.setColor(1, 1, 1, 0);
        // Registration is static in the tween engine, so it holds for every Sprite tween in the
        // app.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        tweenManager = new TweenManager();
        // 1 s in, 0.5 s held, 1 s out
        Tween.to(logo, SpriteAccessor.ALPHA, 1f).target(1).ease(TweenEquations.easeInOutQuad).repeatYoyo(1, 0.5f)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        finished = true;
                    }
                }).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
    }

    @Override
    public void render(float delta) {
        tweenManager.update(delta);
        if (finished) {
            // The menu disposes this screen, so nothing is drawn after the hand-over.
            ScreenManager.setMenuScreen(true);
            return;
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        logo.draw(batch);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // Projection in pixels with the origin at the lower left, so the logo's position is in
        // pixels too.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        // Centres the logo, e.g. width 800 and a 256 wide logo give x = 272.
        logo.setPosition((width - logo.getWidth()) / 2, (height - logo.getHeight()) / 2);
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
