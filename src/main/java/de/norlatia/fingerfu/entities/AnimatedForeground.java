/*
 * Draws a looping animated layer whose top edge is aligned with the top of the viewport, and fades
 * it in and out. The constructor builds the animation and a sprite that starts fully transparent.
 * act advances the tweens and picks the current frame, and draw renders only that sprite. blendIn
 * and blendOut queue five-second alpha tweens on the sprite.
 */
package de.norlatia.fingerfu.entities;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import de.norlatia.fingerfu.screens.TweenStuff.SpriteAccessor;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.utils.Constants;

public class AnimatedForeground extends GameBackground {
	private TweenManager tweenManager;
	private float elapsedTime;
	private Animation<TextureRegion> animation;
	private Sprite currentFrame;
	private float width;
	private float height;
	private boolean visible;
	private GameStage stage;

	public AnimatedForeground(Array<TextureRegion> keyFrames, float frameDuration, GameStage stage) {
		// The y position is viewport height minus the first frame's height in world units, so the
		// frame's top edge meets the top of the viewport.
		super(keyFrames.get(0), 0, -(keyFrames.get(0).getRegionHeight() / Constants.TEXEL_TO_METER - GameStage.VIEWPORT_HEIGHT));
		elapsedTime = 0f;
		animation = new Animation<>(frameDuration, keyFrames, Animation.PlayMode.LOOP);
		currentFrame = new Sprite(keyFrames.get(0));
		currentFrame.setPosition(0, -(keyFrames.get(0).getRegionHeight() / Constants.TEXEL_TO_METER - GameStage.VIEWPORT_HEIGHT));
		width = keyFrames.get(0).getRegionWidth() / Constants.TEXEL_TO_METER;
		height = keyFrames.get(0).getRegionHeight() / Constants.TEXEL_TO_METER;
		currentFrame.setSize(width, height);
		// Nothing shows until blendIn has run its tween.
		currentFrame.setColor(1, 1, 1, 0);
		visible = false;
		this.stage = stage;
		setUpTween();
	}

	private void setUpTween() {
		// The accessor registration is static for Sprite.class, so it is repeated for each
		// instance, while each instance gets its own TweenManager.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		tweenManager = new TweenManager();
	}

	public void act(float delta) {
		tweenManager.update(delta);
		// The animation runs at world speed: at speed 2 and delta 0.016 the time advances by
		// 0.032, and at speed 0 the frame stays the same.
		elapsedTime += stage.getWorldSpeed() * delta;
		currentFrame.setRegion(animation.getKeyFrame(elapsedTime));
	}

	public void draw(Batch spriteBatch, float parentAlpha) {		
		currentFrame.draw(spriteBatch);
	}
	
	public void blendOut() {
		// The flag flips as soon as the tween starts, so isLayerVisible reports the target state
		// during the fade and a repeated call is ignored.
		if (visible) {
			Tween.to(currentFrame, SpriteAccessor.ALPHA, 5f).target(0f).ease(TweenEquations.easeInOutQuad).start(tweenManager);
			visible = false;
		}
	}

	public void blendIn() {
		if (!visible) {
			Tween.to(currentFrame, SpriteAccessor.ALPHA, 5f).target(1f).ease(TweenEquations.easeInOutQuad).start(tweenManager);
			visible = true;
		}
	}

	public boolean isLayerVisible() {
		return visible;
	}

}
