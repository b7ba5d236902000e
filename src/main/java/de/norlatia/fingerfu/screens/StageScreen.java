/*
 * Subclasses hand in the stage they build, and it is kept for the screen's whole life. Each frame
 * clears to black, then acts before drawing, so what is drawn is the state after this frame's
 * update. resize passes true so the viewport recentres its camera, and dispose disposes the stage.
 */
package de.norlatia.fingerfu.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen around one stage, which takes the input, acts and draws.
 */
public class StageScreen extends ScreenAdapter {

    protected final Stage stage;

    public StageScreen(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
