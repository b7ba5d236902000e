/*
 * Builds and drives the main menu. A background and a foreground ScrollLayer play an intro scroll,
 * after which the main buttons appear and the logo fades in; a touch during the intro skips to its
 * end. A MenuState of MAIN or SETTINGS chooses which button list takes touches and which group and
 * overlay are drawn. Toggles are applied to Options and Persistence at once and saved on Back, the
 * back key or dispose. While acting, the stage syncs the high score with Play Games once, keeping
 * the larger of the local and online values.
 */
package de.norlatia.fingerfu.stages;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import de.norlatia.fingerfu.FingerFuGame;
import de.norlatia.fingerfu.Persistence.Persistence;
import de.norlatia.fingerfu.UI.GPlayButton;
import de.norlatia.fingerfu.UI.IconButton;
import de.norlatia.fingerfu.UI.ScrollButton;
import de.norlatia.fingerfu.UI.SimpleButton;
import de.norlatia.fingerfu.UI.ThumbSwitchButton;
import de.norlatia.fingerfu.animation.RotatingActor;
import de.norlatia.fingerfu.animation.ScrollFinishedListener;
import de.norlatia.fingerfu.animation.ScrollLayer;
import de.norlatia.fingerfu.animation.ScrollLayerFinishedListener;
import de.norlatia.fingerfu.animation.ScrollingActor;
import de.norlatia.fingerfu.animation.ScrollingAsset;
import de.norlatia.fingerfu.animation.ScrollingBackground;
import de.norlatia.fingerfu.screens.ScreenManager;
import de.norlatia.fingerfu.screens.TweenStuff.SpriteAccessor;
import de.norlatia.fingerfu.stages.MenuStageUtils.MenuState;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.FFSoundPlayer;
import de.norlatia.fingerfu.utils.FFSounds;

import java.util.ArrayList;
import java.util.List;

public class MenuStage extends Stage implements ScrollLayerFinishedListener {
    public static final float VIEWPORT_WIDTH = 140;
    /**
     * Keeps the screen's aspect ratio at a fixed width of 140 units, e.g. a 1080x1920 screen gives
     * 1920 / (1080 / 140) ≈ 248.9. Being static, it is computed when the class loads, so
     * Gdx.graphics must already exist.
     */
    public static final float VIEWPORT_HEIGHT = Gdx.graphics.getHeight() / (Gdx.graphics.getWidth() / VIEWPORT_WIDTH);
    private final FingerFuGame game;
    private IconButton achievementsButton;
    private GPlayButton googlePlayButton;
    private IconButton leaderboardsButton;
    private IconButton settingsButton;
    private ScrollButton startButton;
    /**
     * Created in setupTween and advanced in act; it runs the logo fade.
     */
    private TweenManager tweenManager;

    /**
     * Main-menu buttons, filled only once the intro has ended, so the list is empty before that.
     */
    private List<SimpleButton> buttons;

    private List<SimpleButton> settingsButtons;
    private ScrollLayer bgLayer;
    private ScrollLayer fgLayer;
    private Group settingsGroup;
    private Group mainButtonGroup;

    private ScrollingBackground bg;

    private RotatingActor rays;
    private ScrollingActor cliffFinger;
    private ScrollingActor band;
    /**
     * Reused for every touch's unprojected coordinates, so no vector is allocated per event.
     */
    private Vector2 checkVector;
    /**
     * Guards onBgScrollEnded, which can be reached from the layer listener, a skipping touch or
     * the constructor, so that it builds the buttons only once.
     */
    private boolean scrollEnded;
    private Persistence persistence;
    private long hiScore;
    private MenuState state;
    private Options options;
    private ThumbSwitchButton vibrate;
    private ThumbSwitchButton lefty;
    private ThumbSwitchButton music;
    private ThumbSwitchButton sound;
    private ScrollButton backButton;
    private Sprite logo;
    private FFSoundPlayer soundPlayer;
    private ThumbSwitchButton tutorial;
    /**
     * Set once the online and local high scores have been compared, so act syncs only once per
     * stage.
     */
    private boolean hiScoreSynced;

    public MenuStage(FingerFuGame game, boolean anim) {
        super(new ExtendViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT));
        this.game = game;
        buttons = new ArrayList<>();
        settingsButtons = new ArrayList<>();
        // The last vector's y is how much taller the background region is than the viewport, e.g.
        // a 400-unit region and a 249-unit viewport give 151.
        bgLayer = new ScrollLayer(new Vector2(0, 90), 3, new Vector2(0, AssetLoader.menu_bg.getRegionHeight() - VIEWPORT_HEIGHT));
        fgLayer = new ScrollLayer(new Vector2(0, 30), 3, new Vector2(0, 60));
        settingsGroup = new Group();
        mainButtonGroup = new Group();
        // Actors are drawn in the order they are added: background, foreground, settings, then the
        // main buttons on top.
        addActor(bgLayer);
        addActor(fgLayer);
        addActor(settingsGroup);
        addActor(mainButtonGroup);

        bg = new ScrollingBackground(AssetLoader.menu_bg, this);
        // Only bgLayer reports its end to this stage, so the background's scroll alone decides
        // when the menu becomes usable.
        bgLayer.addOnScrollFinishedListener(this);
        bgLayer.addLayerItem(bg);
        rays = new RotatingActor(AssetLoader.menu_light_rays, 10, AssetLoader.menu_light_rays.getRegionWidth() / 2, AssetLoader.menu_light_rays.getRegionHeight() / 2, 360, true, false, new Vector2(-AssetLoader.menu_light_rays.getRegionWidth() / 4 - 18,
                -AssetLoader.menu_bg.getRegionHeight() - AssetLoader.menu_light_rays.getRegionHeight() / 4 + VIEWPORT_HEIGHT + 10), 2, this);
        bgLayer.addLayerItem(rays);
        cliffFinger = new ScrollingActor(AssetLoader.menu_finger_cliff, new Vector2(VIEWPORT_WIDTH - AssetLoader.menu_finger_cliff.getRegionWidth() + 15, -90), 3, 1, this);
        fgLayer.addLayerItem(cliffFinger);
        band = new ScrollingActor(AssetLoader.menu_band_keyFrames, 0.14f, new Vector2(114, 31), 3, 1, this);
        fgLayer.addLayerItem(band);
        addClouds();
        checkVector = new Vector2();
        scrollEnded = false;
        persistence = new Persistence(game.playServices);
        hiScore = persistence.getHighScore();
        state = MenuState.MAIN;
        options = persistence.getOptions();
        // Flips the foreground at start for left-handed players; applyOptions flips it again
        // whenever the toggle changes, so the flip keeps matching the option.
        if (options.isLefty())
            fgLayer.flipHorizontal();
        // The settings toggles are stacked from 90% down to 50% of the viewport height, in 10%
        // steps.
        vibrate = new ThumbSwitchButton("Vibration", 0.9f * VIEWPORT_HEIGHT, options.isVibrateEnabled());
        settingsGroup.addActor(vibrate);
        settingsButtons.add(vibrate);
        lefty = new ThumbSwitchButton("Left-Handed", 0.8f * VIEWPORT_HEIGHT, options.isLefty());
        settingsGroup.addActor(lefty);
        settingsButtons.add(lefty);
        music = new ThumbSwitchButton("Music", 0.7f * VIEWPORT_HEIGHT, options.isMusicEnabled());
        settingsGroup.addActor(music);
        settingsButtons.add(music);
        sound = new ThumbSwitchButton("Sound", 0.6f * VIEWPORT_HEIGHT, options.isSoundEnabled());
        settingsGroup.addActor(sound);
        settingsButtons.add(sound);
        // The toggle shows as on while the tutorial is still not done; applyOptions turns it back
        // into a done flag.
        tutorial = new ThumbSwitchButton("Tutorial", 0.5f * VIEWPORT_HEIGHT, !persistence.getTutorialDone());
        settingsGroup.addActor(tutorial);
        settingsButtons.add(tutorial);
        backButton = new ScrollButton(1, "Back", new Vector2(VIEWPORT_WIDTH / 2, 5), 2);
        settingsGroup.addActor(backButton);
        settingsButtons.add(backButton);
        // Hidden until the state becomes SETTINGS; from then on, draw keeps both groups'
        // visibility in line with the state through showSettings.
        settingsGroup.setVisible(false);
        logo = new Sprite(AssetLoader.ff_logo);
        // Centres the logo horizontally at three quarters of the height and makes it fully
        // transparent, so the tween fades it in from nothing.
        logo.setPosition(VIEWPORT_WIDTH / 2 - (0.5f * AssetLoader.ff_logo.getRegionWidth()), (VIEWPORT_HEIGHT * 0.75f));
        logo.setColor(1, 1, 1, 0);
        // Must run before the onBgScrollEnded call below, which starts a tween on tweenManager.
        setupTween();
        // Without the animation, both layers jump to their end and the buttons appear at once.
        if (!anim) {
            bgLayer.jumpToEnd();
            fgLayer.jumpToEnd();
            onBgScrollEnded();
        }
        soundPlayer = new FFSoundPlayer(options);
        // Looping is set before play, so the music repeats from its first run.
        if (options.isMusicEnabled()) {
            AssetLoader.bgm.setLooping(true);
            AssetLoader.bgm.play();
        }

        hiScoreSynced = false;

        // A game without platform services (the no-argument FingerFuGame) skips Play Games.
        if (game.playServices != null) game.playServices.incrementGotThemAllAchievement();
        // Requests the online score that act later compares once the playServices report it as
        // available.
        if (game.playServices != null) game.playServices.loadHighScore();
    }

    private void setupTween() {
        // Registration is static in the tween engine, so each new MenuStage registers the accessor
        // again for every Sprite tween.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        tweenManager = new TweenManager();
    }

    private void addClouds() {
        ScrollingActor cloud1 = new ScrollingActor(AssetLoader.menu_cloud1, new Vector2(VIEWPORT_WIDTH / 3, -AssetLoader.menu_bg.getRegionHeight() + VIEWPORT_HEIGHT * 1.75f), new Vector2(5, 0), 0, new Vector2(VIEWPORT_WIDTH - 10, 0), 4, 1, this);
        ScrollingActor cloud2 = new ScrollingActor(AssetLoader.menu_cloud2, new Vector2(3 * VIEWPORT_WIDTH / 4, -AssetLoader.menu_bg.getRegionHeight() + VIEWPORT_HEIGHT * 1.65f), new Vector2(3, 0), 0, new Vector2(VIEWPORT_WIDTH, 0), 5, 1, this);
        ScrollingActor cloud5 = new ScrollingActor(AssetLoader.menu_cloud2, new Vector2(14, -AssetLoader.menu_bg.getRegionHeight() + VIEWPORT_HEIGHT * 1.45f), new Vector2(6, 0), 1, new Vector2(VIEWPORT_WIDTH, 0), 5, 0.75f, this);
        ScrollingActor cloud3 = new ScrollingActor(AssetLoader.menu_cloud1, new Vector2(10, VIEWPORT_HEIGHT * 0.65f), new Vector2(7, 0), 0, new Vector2(VIEWPORT_WIDTH - 9, 0), 3, 2, this);
        ScrollingActor cloud4 = new ScrollingActor(AssetLoader.menu_cloud2, new Vector2(5, VIEWPORT_HEIGHT * 0.6f), new Vector2(10, 0), 0, new Vector2(VIEWPORT_WIDTH - 4, 0), 4, 1.9f, this);
        // Looping clouds start over, one-shot clouds are removed once they leave
        ScrollFinishedListener cloudMover = new ScrollFinishedListener() {

            @Override
            public void onScrollFinished(ScrollingAsset asset) {
                asset.resetHorizontalScrolling();
            }
        };

        ScrollFinishedListener cloudDeleter = new ScrollFinishedListener() {

            @Override
            public void onScrollFinished(ScrollingAsset asset) {
                asset.setShouldScroll(false);
                bgLayer.removeLayerItem(asset);
            }
        };

        cloud1.addOnScrollFinishedListener(cloudMover);
        cloud2.addOnScrollFinishedListener(cloudMover);
        cloud5.addOnScrollFinishedListener(cloudMover);
        cloud3.addOnScrollFinishedListener(cloudDeleter);
        cloud4.addOnScrollFinishedListener(cloudDeleter);
        bgLayer.addLayerItem(cloud1);
        bgLayer.addLayerItem(cloud2);
        bgLayer.addLayerItem(cloud5);
        bgLayer.addLayerItem(cloud3);
        bgLayer.addLayerItem(cloud4);
    }

    /**
     * Builds the five main buttons and starts the logo fade. Every call after the first does
     * nothing because of scrollEnded.
     */
    private void onBgScrollEnded() {

        if (!scrollEnded) {
            scrollEnded = true;
            startButton = new ScrollButton(1, "START", new Vector2(VIEWPORT_WIDTH / 2, (VIEWPORT_HEIGHT / 2 + 20)), 2);
            settingsButton = new IconButton(new Vector2(VIEWPORT_WIDTH - 25, 5), AssetLoader.settings_1, AssetLoader.settings_2, 1);
            googlePlayButton = new GPlayButton(new Vector2(5, 5), AssetLoader.g_play_signed_out.get(0), AssetLoader.g_play_signed_out.get(1), AssetLoader.g_play_signed_in.get(0), AssetLoader.g_play_signed_in.get(1), game);
            leaderboardsButton = new IconButton(new Vector2(30, 5), AssetLoader.g_play_leaderboards.get(0), AssetLoader.g_play_leaderboards.get(1), 1);
            achievementsButton = new IconButton(new Vector2(55, 5), AssetLoader.g_play_achievements.get(0), AssetLoader.g_play_achievements.get(1), 1);
            mainButtonGroup.addActor(startButton);
            mainButtonGroup.addActor(googlePlayButton);
            mainButtonGroup.addActor(leaderboardsButton);
            mainButtonGroup.addActor(achievementsButton);
            mainButtonGroup.addActor(settingsButton);
            // The list order decides the order of hit tests and click sounds in touchDown.
            buttons.add(startButton);
            buttons.add(settingsButton);
            buttons.add(googlePlayButton);
            buttons.add(leaderboardsButton);
            buttons.add(achievementsButton);
            // Fades the logo's alpha from 0 to 1 over one second of the deltas fed in by act,
            // easing in and out.
            Tween.to(logo, SpriteAccessor.ALPHA, 1).target(1).ease(TweenEquations.easeInOutQuad).start(tweenManager);


        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are turned into viewport units once and then tested against every button.
        getViewport().unproject(checkVector.set(screenX, screenY));
        // During the intro a touch only skips it; no button exists yet to receive it.
        if (!scrollEnded) {
            bgLayer.jumpToEnd();
            fgLayer.jumpToEnd();
            onBgScrollEnded();
        } else if (state == MenuState.MAIN) {
            // Every button is tested, and each one that reports a hit plays its own click.
            for (SimpleButton sButton : buttons) {
                if (sButton.touchDown(checkVector)) {
                    soundPlayer.playSound(FFSounds.CLICK);
                }
            }
        } else if (state == MenuState.SETTINGS) {
            // Remembered before the loop, so the 100 ms vibration below is given only when this
            // touch turned vibration on, as feedback.
            boolean oldVibr = vibrate.isOn();
            for (SimpleButton settingB : settingsButtons) {
                if (settingB.touchDown(checkVector)) {
                    soundPlayer.playSound(FFSounds.CLICK);
                    // Applied after each hit toggle, so a change takes effect at once;
                    // persistence.save() is only called from saveOptions.
                    applyOptions();
                }
            }
            if (vibrate.isOn() && (oldVibr != vibrate.isOn()))
                Gdx.input.vibrate(100);
        }
        // The event still goes on to the Stage, so scene2d actors receive it too.
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        getViewport().unproject(checkVector.set(screenX, screenY));
        // The first button in the chain that reports a release wins. The null checks cover the
        // main buttons, which exist only after the intro, while backButton exists from
        // construction.
        if (startButton != null && startButton.touchUp(checkVector)) {
            ScreenManager.setGameScreen();
        } else if (settingsButton != null && settingsButton.touchUp(checkVector)) {
            state = MenuState.SETTINGS;
        } else if (backButton != null && backButton.touchUp(checkVector)) {
            // Leaving the settings is one of the points where the options are saved.
            saveOptions();
            state = MenuState.MAIN;
        } else if (achievementsButton != null && achievementsButton.touchUp(checkVector)) {
            if (game.playServices != null) game.playServices.showAchievements();
        } else if (googlePlayButton != null && googlePlayButton.touchUp(checkVector)) {
            // Toggles the sign-in state: signs out when already signed in, otherwise signs in, and
            // does nothing without platform services.
            if (game.playServices != null && game.playServices.isSignedIn())
                game.playServices.signOut();
            else if (game.playServices != null)
                game.playServices.signIn();
        } else if (leaderboardsButton != null && leaderboardsButton.touchUp(checkVector)) {
            if (game.playServices != null) game.playServices.showLeaderboards();
        }

        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // In the settings the back key acts like the Back button. The method always returns false,
        // so the key is never reported as handled.
        if (keyCode == Input.Keys.BACK) {
            if (state == MenuState.SETTINGS) {
                saveOptions();
                state = MenuState.MAIN;
            }
        }
        return false;
    }

    /**
     * Reads every toggle and copies it into options and persistence; it is called after any
     * settings hit, not only for the toggle that changed.
     */
    private void applyOptions() {
        boolean shouldVibrate = vibrate.isOn();
        boolean isLefty = lefty.isOn();
        // Compares against the stored value before setLefty updates it below; swapping the order
        // would stop the layer from flipping.
        if (isLefty != options.isLefty()) {
            fgLayer.flipHorizontal();
        }
        boolean soundOn = sound.isOn();
        boolean musicOn = music.isOn();
        // Music off stops the track. Music on starts it looping only if it isn't already playing,
        // so repeated calls don't restart it.
        if (musicOn == false) {
            if (AssetLoader.bgm.isPlaying())
                AssetLoader.bgm.stop();
        } else {
            if (!AssetLoader.bgm.isPlaying()) {
                AssetLoader.bgm.play();
                AssetLoader.bgm.setLooping(true);
            }
        }
        // The tutorial switch shows "needs tutorial", so on is saved as not done.
        boolean tutorialDone = true;
        if (tutorial.isOn())
            tutorialDone = false;
        persistence.setTutorialDone(tutorialDone);
        options.setVibrate(shouldVibrate);
        options.setLefty(isLefty);
        options.setSound(soundOn);
        options.setMusic(musicOn);
        persistence.setOptions(options);
    }

    private void saveOptions() {
        persistence.save();

    }

    public Options getOptions() {
        return options;
    }

    /**
     * The logo and the high score are drawn with the stage's batch after the actors, and only once
     * the intro has ended.
     */
    @Override
    public void draw() {
        super.draw();
        if (scrollEnded) {
            getBatch().begin();
            if (state == MenuState.SETTINGS) {
                // Called every frame, so the shown group always follows the state set in touchUp
                // and keyDown.
                showSettings(true);
            } else if (state == MenuState.MAIN) {
                showSettings(false);
                logo.draw(getBatch());
                // Centred across the full viewport width at 55% of the viewport height.
                AssetLoader.small_font.draw(getBatch(), "Highscore: " + hiScore, 0, VIEWPORT_HEIGHT * 0.55f, VIEWPORT_WIDTH, Align.center, false);
            }
            getBatch().end();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        tweenManager.update(delta);
        // Retried every frame until the player is signed in and the online score is available. For
        // example, local 120 and online 150 make 150 the local and shown score, while local 200
        // and online 150 submit 200. Equal scores change nothing.
        if (!hiScoreSynced && game.playServices != null && game.playServices.isSignedIn() && game.playServices.isHighScoreAvailable()) {
            int onlineScore = game.playServices.getHighscore();
            long offlineScore = persistence.getHighScore();
            if (offlineScore < onlineScore) {
                persistence.setHighScore(onlineScore);
                hiScore = onlineScore;
            } else if (onlineScore < offlineScore) {
                game.playServices.submitScore((int) offlineScore);
            }
            hiScoreSynced = true;
        }
    }

    /**
     * Besides swapping the groups' visibility, catches the back key only while the settings are
     * shown, so in the main menu the back key is left to the system.
     */
    private void showSettings(boolean show) {
        if (show) {
            if (mainButtonGroup.isVisible())
                mainButtonGroup.setVisible(false);
            if (!settingsGroup.isVisible())
                settingsGroup.setVisible(true);
            Gdx.input.setCatchBackKey(true);
        } else {
            if (settingsGroup.isVisible())
                settingsGroup.setVisible(false);
            if (!mainButtonGroup.isVisible())
                mainButtonGroup.setVisible(true);
            Gdx.input.setCatchBackKey(false);
        }
    }

    @Override
    public void onScrollLayerFinished(ScrollLayer layer) {
        // Only bgLayer is registered, so this always means the background intro has finished.
        onBgScrollEnded();
    }

    @Override
    public void dispose() {
        // Saving here keeps toggle changes when the stage is torn down without Back being pressed,
        // e.g. by switching to the game screen.
        super.dispose();
        saveOptions();
    }

}
