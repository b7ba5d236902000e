/*
 * Runs one round of the game: a Box2D world with zero gravity only detects hits between the
 * player's body and traps, and scored hits raise points, the multiplier, rain toggles, new
 * patterns and power-up spawns. Touch input drives a state machine. The first touch in READY
 * creates the player and starts PLAYING. Lifting the primary finger pauses, and touching the
 * player again resumes. A lethal hit leads to SECOND_CHANCE, or to LOST and then BUTTONS. Traps
 * come from a self-rescheduling task chain on trapTimer. Pausing stops the trap, fade and
 * achievement timers, and resuming shifts them by the paused time. Stage actors draw in four layer
 * groups, then the HUD through a separate UI camera, then a red hit flash.
 */
package de.norlatia.fingerfu.stages;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import de.norlatia.fingerfu.FingerFuGame;
import de.norlatia.fingerfu.Persistence.Persistence;
import de.norlatia.fingerfu.UI.ScrollButton;
import de.norlatia.fingerfu.entities.AnimatedForeground;
import de.norlatia.fingerfu.entities.Player;
import de.norlatia.fingerfu.entities.Slot;
import de.norlatia.fingerfu.entities.effects.SlowMoEffect;
import de.norlatia.fingerfu.entities.effects.TeleportEffect;
import de.norlatia.fingerfu.entities.powerups.ExtraLife;
import de.norlatia.fingerfu.entities.powerups.PowerUp;
import de.norlatia.fingerfu.entities.powerups.PowerUpType;
import de.norlatia.fingerfu.entities.powerups.SlowMo;
import de.norlatia.fingerfu.entities.powerups.Teleport;
import de.norlatia.fingerfu.entities.trappatterns.PatternManager;
import de.norlatia.fingerfu.entities.trappatterns.TrapPatternType;
import de.norlatia.fingerfu.entities.traps.SlotMap;
import de.norlatia.fingerfu.entities.traps.SpearTrap;
import de.norlatia.fingerfu.entities.traps.TrapEntity;
import de.norlatia.fingerfu.entities.traps.TrapType;
import de.norlatia.fingerfu.screens.ScreenManager;
import de.norlatia.fingerfu.screens.TweenStuff.GameStageAccessor;
import de.norlatia.fingerfu.stages.GameStageUtils.GameState;
import de.norlatia.fingerfu.stages.GameStageUtils.Multiplier;
import de.norlatia.fingerfu.stages.GameStageUtils.SlotManager;
import de.norlatia.fingerfu.stages.GameStageUtils.StepChecker;
import de.norlatia.fingerfu.stages.Levels.DefaultLevel;
import de.norlatia.fingerfu.stages.Levels.Level;
import de.norlatia.fingerfu.stages.Levels.TutorialLevel;
import de.norlatia.fingerfu.utils.AssetLoader;
import de.norlatia.fingerfu.utils.Constants;
import de.norlatia.fingerfu.utils.FFSoundPlayer;
import de.norlatia.fingerfu.utils.FFSounds;
import de.norlatia.fingerfu.utils.RewardedVideoListener;
import de.norlatia.fingerfu.utils.WorldUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Contains all Actors and does all the Logic Stuff
 */
public class GameStage extends Stage implements ContactListener, RewardedVideoListener {

	/**
	 * World width in meters. The height follows the screen's aspect ratio: on a 1080x1920 screen
	 * it is 1920 / (1080 / (7/3)) ≈ 4.15 m.
	 */
	public static final float VIEWPORT_WIDTH = 7f / 3f;
	public static final float VIEWPORT_HEIGHT = (Gdx.graphics
			.getHeight() / (Gdx.graphics.getWidth() / VIEWPORT_WIDTH));
	/**
	 * The UI is 60 times the world scale (7/3 * 60 = 140), so 60 UI pixels equal one world unit.
	 * Constants.TEXEL_TO_METER is the same ratio.
	 */
	public static final float UI_VIEWPORT_WIDTH = 140f;
	/**
	 * Same aspect-ratio derivation as VIEWPORT_HEIGHT. On a 1080x1920 screen this gives 1920 /
	 * (1080 / 140) ≈ 248.9 UI units.
	 */
	public static final float UI_VIEWPORT_HEIGHT = (Gdx.graphics
			.getHeight() / (Gdx.graphics.getWidth() / UI_VIEWPORT_WIDTH));
	public static final float MIDDLE_HEIGHT = VIEWPORT_HEIGHT / 2;
	/**
	 * Target of the worldSpeed tween in slowMo. Because nextTrapOrPattern divides its delay by
	 * worldSpeed, trap spacing grows about 3.3 times while it applies.
	 */
	public static final float SLOWMO_SPEED = 0.3f;
	/**
	 * Static, so each new GameStage replaces the world that getWorld hands out.
	 */
	private static World world;
	/**
	 * Set to 2 by showHit and decremented once per draw, so the red overlay covers two frames.
	 */
	private static int hitFrames = 0;
	private final FingerFuGame game;
	private Level currentLevel;
	Matrix4 debugMatrix;
	/**
	 * Multiplies the trap rate: nextTrapOrPattern divides its delay by this value, and the
	 * slow-motion tweens move it between 1 and SLOWMO_SPEED.
	 */
	private float worldSpeed = 1f;
	/**
	 * True for one second after each resume. Resuming again inside that window costs a life, which
	 * discourages rapid lift-and-touch pausing.
	 */
	private boolean abuseTimerRunning = false;
	private boolean playerRegistered = false;
	/**
	 * Per-run flags, counted only in the DEFAULT level. Using both teleport and slow motion in one
	 * run unlocks an achievement. replay resets both flags.
	 */
	private boolean teleportUsed;
	private boolean slowmoUsed;
	/**
	 * True for 0.5 s after a teleport. Destroying a spear in that window unlocks an achievement.
	 * Taking damage also clears the flag.
	 */
	private boolean teleportUsedRecently = false;
	/**
	 * Counted down once per act while PLAYING. It is set to 20 after a hit and to 120 after a
	 * watched ad. Hearts draw gold while it is above zero.
	 */
	private int invincibilityFrames = 0;
	/**
	 * Advances only in READY, to pick the frame of the one-second-per-frame touch hint animation.
	 */
	private float elapsedTime = 0;
	private boolean flipHand = false;
	private WorldUtils wUtils;
	private Persistence persistence;
	private Options options;
	private Group bgLayerGroup;
	private Group trapLayerGroup;
	private Group fgLayerGroup;
	private Group uiLayerGroup;
	/**
	 * trapTimer carries the trap chain. fadeTimer is handed out through getFadeTimer. abuseTimer
	 * and slowTimer time the pause penalty and slow motion. achievementTimer holds time-based
	 * achievement tasks. Only the trap, fade and achievement timers are stopped on pause.
	 */
	private Timer trapTimer;
	private Timer fadeTimer;
	private Timer abuseTimer;
	private Timer slowTimer;
	private Timer achievementTimer;
	/**
	 * Run of consecutively destroyed spears that belong to a pattern. Any non-pattern spear resets
	 * it to 0. checkPatternSpearsDestroyed compares it against a pattern's spear count.
	 */
	private int patternSpears = 0;
	/**
	 * Value of destroyedSpears when slow motion started. endSlowMo compares against it.
	 */
	private int tempSpears;
	private SlotManager slotManager;
	private Multiplier multiplier;
	/**
	 * Every live trap added through addTrap, so that pause and resume can reach all of them.
	 */
	private List<TrapEntity> traps;
	/**
	 * Traps queued by addOutOfBoundsTrap. checkTraps handles each one once and then empties the
	 * list.
	 */
	private List<TrapEntity> outOfBoundsTraps;
	/**
	 * Destroyed traps stay here until they report getToBeRemoved, and only then are destroyed.
	 */
	private List<TrapEntity> destroyedTraps;
	private ShapeRenderer shapeRenderer;
	private int points;
	private List<PowerUp> powerUps;
	private OrthographicCamera uiCamera;
	private Random random;
	private SlotMap slotMap;
	private PatternManager patternManager;
	private Vector2 touchVector;
	private Vector3 uiTouchVector;
	private Levels levelNumber;
	private List<ScrollButton> uiButtons;
	private ScrollButton replayButton;
	private ScrollButton backButton;
	private List<ScrollButton> adButtons;
	private ScrollButton yesButton;
	private ScrollButton noButton;
	/**
	 * Built with steps 5000, 1000 and 10. rainChecker and patternChecker are fed the score, and
	 * pickUpChecker is fed destroyedSpears.
	 */
	private StepChecker rainChecker;
	private StepChecker patternChecker;
	private StepChecker pickUpChecker;
	private GameState gameState;
	private Vector2 powerUpPosition;
	/**
	 * Starts at a random index, so the first power-up type varies between runs. After that, types
	 * repeat in enum order.
	 */
	private int powerUpCounter;
	private int destroyedSpears = 0;
	private Player player;
	private Animation<TextureRegion> pressAnimation;
	private TextureRegion pressFrame;
	private Box2DDebugRenderer debugrenderer;
	private FFSoundPlayer soundPlayer;
	private TweenManager tweenManager;
	/**
	 * Set by checkHighScore when the run beats the stored score. It shows "Highscore!" on the
	 * game-over screen and is reset by replay.
	 */
	private boolean newHighScore;
	private ScrollButton tutorialButton;
	/**
	 * Millisecond timestamp taken when play froze. unPauseGame delays every timer by the time
	 * elapsed since then.
	 */
	private long timerDelay;
	/**
	 * Limits a run to one rewarded-ad revive. Once it is true, the next lethal hit goes straight
	 * to LOST.
	 */
	private boolean adWatched;

	/**
	 * The order matters here. random and the layer groups must exist before setLevel, because
	 * changeLevel uses both. slotManager and setLevel must both run before buildSlotMap, which
	 * needs currentLevel.
	 */
	public GameStage(FingerFuGame game) {

		super(new ExtendViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT));

		this.game = game;

		//init world and contactlistener
		world = new World(new Vector2(0, 0), true);
		// The stage is the world's contact listener, so every hit between bodies arrives in
		// beginContact.
		world.setContactListener(this);

		wUtils = new WorldUtils(this);

		// load settings and highscore
		persistence = new Persistence(game.playServices);
		options = persistence.getOptions();

		// setup groups (determines order of drawing)
		bgLayerGroup = new Group();
		trapLayerGroup = new Group();
		fgLayerGroup = new Group();
		uiLayerGroup = new Group();
		addActor(bgLayerGroup);
		addActor(trapLayerGroup);
		addActor(fgLayerGroup);
		addActor(uiLayerGroup);

		// init timers
		trapTimer = new Timer();
		fadeTimer = new Timer();
		abuseTimer = new Timer();
		slowTimer = new Timer();
		achievementTimer = new Timer();

		//build slots
		slotManager = new SlotManager(options.isLefty());
		multiplier = new Multiplier(100, 500, 1000, 2000);
		// Slots go into the trap layer, so they draw above the background and below the
		// foreground.
		for (int i = 0; i < slotManager.getLength(); i++) {
			trapLayerGroup.addActor(slotManager.getSlot(i));
		}

		//init trapholders
		traps = new ArrayList<>();
		outOfBoundsTraps = new ArrayList<>();
		destroyedTraps = new ArrayList<>();
		shapeRenderer = new ShapeRenderer();
		points = 0;
		powerUps = new ArrayList<>();
		uiCamera = new OrthographicCamera(UI_VIEWPORT_WIDTH, UI_VIEWPORT_HEIGHT);
		uiCamera.setToOrtho(false, UI_VIEWPORT_WIDTH, UI_VIEWPORT_HEIGHT);
		random = new Random();

		//set level
		setLevel(persistence.getTutorialDone() ? Levels.DEFAULT : Levels.TUTORIAL);

		//init patterns
		slotMap = slotManager.buildSlotMap(currentLevel);
		patternManager = new PatternManager(this);

		// UI setup
		touchVector = new Vector2();
		uiTouchVector = new Vector3();
		uiButtons = new ArrayList<>(2);
		// Retry/Back and Yes/No share the same two positions, at 40% and 20% of the UI height.
		// Only one pair is drawn and handled, depending on gameState.
		replayButton = new ScrollButton(2, "Retry?", new Vector2(UI_VIEWPORT_WIDTH / 2f, UI_VIEWPORT_HEIGHT * 0.40f), 2);
		uiButtons.add(replayButton);
		backButton = new ScrollButton(1, "Back", new Vector2(UI_VIEWPORT_WIDTH / 2f, UI_VIEWPORT_HEIGHT * 0.20f), 2);
		uiButtons.add(backButton);
		adButtons = new ArrayList<>(2);
		yesButton = new ScrollButton(1,"Yes",new Vector2(UI_VIEWPORT_WIDTH / 2f, UI_VIEWPORT_HEIGHT * 0.40f), 2);
		adButtons.add(yesButton);
		noButton = new ScrollButton(1,"No",new Vector2(UI_VIEWPORT_WIDTH / 2f, UI_VIEWPORT_HEIGHT * 0.20f), 2);
		adButtons.add(noButton);
		rainChecker = new StepChecker(5000);
		patternChecker = new StepChecker(1000);
		pickUpChecker = new StepChecker(10);
		gameState = GameState.READY;
		powerUpPosition = new Vector2();
		// Random start index into the power-up type cycle, used by spawnPowerUp.
		powerUpCounter = random.nextInt(PowerUpType.values().length);

		destroyedSpears = 0;

		pressAnimation = new Animation<>(1f, AssetLoader.press_animation, Animation.PlayMode.LOOP);
		pressFrame = AssetLoader.press_animation.first();

		flipHand = options.isLefty();

		setupTween();

		soundPlayer = new FFSoundPlayer(options);

		if (options.isMusicEnabled()) {
			AssetLoader.bgm.setLooping(true);
			AssetLoader.bgm.setVolume(0.7f);
			AssetLoader.bgm.play();
		}

		adWatched = false;
	}

	public Timer getTrapTimer() {
		return trapTimer;
	}

	public SlotManager getSlotManager() {
		return slotManager;
	}

	/**
	 * Registers the tween accessor for the GameStage class so that worldSpeed can be tweened. Each
	 * new stage creates its own TweenManager.
	 */
	private void setupTween() {
		Tween.registerAccessor(GameStage.class, new GameStageAccessor());
		tweenManager = new TweenManager();
	}

	/**
	 * The tutorial level is also added as an actor directly on the stage, after the four layer
	 * groups. changeLevel then swaps in the level's background and foreground.
	 */
	private void setLevel(Levels level) {
		levelNumber = level;
		switch (level) {
			case TUTORIAL:
				currentLevel = new TutorialLevel(this);
				addActor((TutorialLevel) currentLevel);
				break;
			case DEFAULT:
				currentLevel = new DefaultLevel(this);
				break;
			default:
				currentLevel = new DefaultLevel(this);
				break;
		}
		changeLevel();
	}

	/**
	 * Replaces the contents of the background and foreground groups. In DEFAULT, rain starts on
	 * half the time. toggleRain casts the foreground to AnimatedForeground, so that level's
	 * foreground must be one.
	 */
	private void changeLevel() {
		bgLayerGroup.clear();
		bgLayerGroup.addActor(currentLevel.getBackground());
		fgLayerGroup.clear();
		if (currentLevel.getForeground() != null) {
			fgLayerGroup.addActor(currentLevel.getForeground());
		}
		if (levelNumber == Levels.DEFAULT) {
			if (random.nextBoolean()) {
				toggleRain();
			}
		}
	}

	/**
	 * Clears the pending tasks of four timers and resets worldSpeed. It then destroys every trap
	 * in all three lists. Clearing trapLayerGroup also removes the slot actors, which is why
	 * replay adds them back. The player is left in place.
	 */
	public void clearEverything() {
		fadeTimer.clear();
		trapTimer.clear();
		abuseTimer.clear();
		slowTimer.clear();
		abuseTimerRunning = false;
		worldSpeed = 1f;
		slotManager.clearSlots();
		for (TrapEntity trap : traps) {
			trap.destroy();
		}
		traps.clear();
		for (TrapEntity destrTrap : destroyedTraps) {
			destrTrap.destroy();
		}
		destroyedTraps.clear();
		for (TrapEntity oob : outOfBoundsTraps) {
			oob.destroy();
		}
		outOfBoundsTraps.clear();
		trapLayerGroup.clear();
		powerUps.clear();
		soundPlayer.killSounds();
	}

	/**
	 * The music is restarted before clearing. Timers are started again because playerLost stopped
	 * them. unregisterPlayer runs after clearEverything and removes the old body. slotMap and
	 * patternManager are rebuilt for the new DEFAULT level. The state returns to READY, so the
	 * next touch creates a fresh player.
	 */
	public void replay() {
		if (options.isMusicEnabled()) {
			AssetLoader.replay.stop();
			AssetLoader.lost.stop();
			AssetLoader.bgm.setLooping(true);
			AssetLoader.bgm.play();
		}
		clearEverything();
		newHighScore = false;
		points = 0;
		patternSpears = 0;
		multiplier = new Multiplier(100, 500, 1000, 2000);
		unregisterPlayer();
		fadeTimer.start();
		trapTimer.start();
		achievementTimer.start();
		for (int i = 0; i < slotManager.getLength(); i++) {
			trapLayerGroup.addActor(slotManager.getSlot(i));
		}
		rainChecker.reset();
		patternChecker.reset();
		pickUpChecker.reset();
		teleportUsed = false;
		slowmoUsed = false;
		destroyedSpears = 0;
		setLevel(Levels.DEFAULT);
		slotMap = slotManager.buildSlotMap(currentLevel);
		patternManager = new PatternManager(this);
		gameState = GameState.READY;
		adWatched = false;
	}

	// General Libgdx functions

	@Override
	public void draw() {
		// Draw order: the stage's actors through the world camera, then the HUD through the UI
		// camera, then the flash. The flash is last so that it covers everything.
		Batch batch = getBatch();
		super.draw();
		drawUI(batch);
		drawShapeRendererObjects();
	}

	/**
	 * The ShapeRenderer keeps its default screen-pixel projection, so the rectangle spans the
	 * whole screen. begin and end run every frame even when nothing is drawn.
	 */
	private void drawShapeRendererObjects() {
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		if (hitFrames > 0) {
			hitFrames--;
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		shapeRenderer.end();
	}

	@Override
	public void act(float delta) {
		if (gameState == GameState.PLAYING) {
			// A fixed 1/45 s step, independent of delta, so physics speed follows the frame rate.
			// Slow motion does not alter the step; it only stretches the trap timing.
			world.step(1 / 45f, 6, 2);
			checkTraps();
			if (!powerUps.isEmpty()) {
				checkPowerUps();
			}
			if (invincibilityFrames > 0) invincibilityFrames--;
		} else if (gameState == GameState.LOST) {
			// playerLost switches the state to BUTTONS, so this branch runs once per loss.
			playerLost();
		} else if (gameState == GameState.READY) {
			elapsedTime += delta;
			pressFrame = pressAnimation.getKeyFrame(elapsedTime);
		} else if (gameState == GameState.SECOND_CHANCE) {
			// Waits for the rewarded-video callback. onVideoSuccessfullyWatched also sets PAUSED
			// directly.
			if (adWatched) {
				gameState = GameState.PAUSED;
			}
		}
		// Tweens advance in every state, pauses included, so a slow-motion ramp keeps moving while
		// the game is frozen.
		tweenManager.update(delta);
		super.act(delta);
	}

	/**
	 * A power-up is collected when the center of the player's body lies inside its bounds. Removal
	 * goes through the iterator so the list can shrink during the loop.
	 */
	private void checkPowerUps() {
		Vector2 playerPos = player.getBody().getWorldCenter();
		Iterator<PowerUp> it = powerUps.iterator();
		while (it.hasNext()) {
			PowerUp current = it.next();
			Rectangle bounds = current.getBounds();
			if (bounds.contains(playerPos)) {
				onPowerUpCollected(current);
				it.remove();
			}
		}
	}

	/**
	 * Only pressing happens here. In READY, the first touch creates the player at the touch point
	 * and starts play. In PAUSED, touching the player resumes play, and fires slow motion if SLOW
	 * is held. Touching elsewhere teleports there if TELEPORT is held. Any other touch leaves the
	 * game paused. Button actions fire in touchUp.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (gameState == GameState.READY) {
			if (!playerRegistered) {
				player = new Player(3, getViewport().unproject(touchVector.set(x, y)), this);
				playerRegistered = true;
				bgLayerGroup.addActor(player);
				startGame();
			}
		} else if (gameState == GameState.PAUSED) {
			Vector2 pos = getViewport().unproject(touchVector.set(x, y));
			if (player.isPointInPlayerBounds(pos.x, pos.y)) {
				player.setPosition(pos);
				if (player.hasPowerUp() && player.getCurrentPowerUp().getType() == PowerUpType.SLOW) {
					// In the tutorial the power-up is not consumed, so its steps can be repeated.
					if (levelNumber == Levels.DEFAULT) {
						player.removePowerUp();
					}
					unPauseGame();
					slowMo();
				} else {
					unPauseGame();
				}
			} else if (player.hasPowerUp() && player.getCurrentPowerUp().getType() == PowerUpType.TELEPORT) {
				if (levelNumber == Levels.DEFAULT) {
					player.removePowerUp();
				}
				spawnTeleportAnimation(pos, player.getBody().getPosition());
				player.setPosition(pos);
				unPauseGame();
			}
		} else if (gameState == GameState.BUTTONS) {
			for (ScrollButton sButton : uiButtons) {
				if (sButton.touchDown(uiCamera.unproject(uiTouchVector.set(x, y, 0)))) {
					soundPlayer.playSound(FFSounds.CLICK);
				}
			}
		} else if (gameState == GameState.SECOND_CHANCE) {
			for (ScrollButton sButton : adButtons) {
				if (sButton.touchDown(uiCamera.unproject(uiTouchVector.set(x, y, 0)))) {
					soundPlayer.playSound(FFSounds.CLICK);
				}
			}
		}
		// From tutorial step 5 on, the tutorial's own button takes presses, in addition to the
		// state-specific handling above.
		if (levelNumber == Levels.TUTORIAL) {
			if ((((TutorialLevel) currentLevel).getStep() > 4)) {
				if (tutorialButton.touchDown(uiCamera.unproject(uiTouchVector.set(x, y, 0)))) {
					soundPlayer.playSound(FFSounds.CLICK);
				}
			}
		}
		return super.touchDown(x, y, pointer, button);
	}

	/**
	 * Beam effect from the old position to the new one. scaleY stretches the texture's height, in
	 * meters, to the jump distance: a 60-texel region with a ratio of 60 is 1 m, so a 2 m jump
	 * gives scaleY 2. rotation is the angle from straight up to the jump direction, so a jump
	 * straight to the right gives -90 degrees.
	 */
	private void spawnTeleportAnimation(Vector2 newPos, Vector2 oldPos) {
		if (levelNumber == Levels.DEFAULT) {
			teleportUsed = true;
			teleportUsedRecently = true;
			// Runs on achievementTimer, so the 0.5 s window pauses along with play.
			achievementTimer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					teleportUsedRecently = false;
				}
			}, 0.5f);
			if (slowmoUsed) {
				if (game.playServices != null) game.playServices.unlockPowerfulAchievement();
			}
		}
		soundPlayer.playSound(FFSounds.FLASH);
		Vector2 diff = newPos.cpy().sub(oldPos);
		float length = diff.len();
		float scaleY = length / (AssetLoader.teleport_effect.first().getRegionHeight() / Constants.TEXEL_TO_METER);
		float rotation = new Vector2(0,1).angle(diff);
		bgLayerGroup.addActor(new TeleportEffect(oldPos.cpy(), rotation, 1f, scaleY));
	}

	/**
	 * Lowers worldSpeed over 0.2 s and schedules the end after 6 s on slowTimer. pauseGame does
	 * not stop slowTimer, so those 6 s keep running while paused.
	 */
	private void slowMo() {
		if (levelNumber == Levels.DEFAULT) {
			slowmoUsed = true;
			if (teleportUsed) {
				if (game.playServices != null) game.playServices.unlockPowerfulAchievement();
			}
		}
		soundPlayer.playSound(FFSounds.SLOWMO);
		// Eases the world speed toward SLOWMO_SPEED over 0.2 s.
		Tween.to(this, GameStageAccessor.WORLDSPEED, 0.2f).target(SLOWMO_SPEED).ease(TweenEquations.easeInOutQuad).start(tweenManager);
		bgLayerGroup.addActor(new SlowMoEffect(player.getBody().getPosition(), this));
		if (patternManager.isPatternRunning()) {
			// Here timerDelay still holds the timestamp from the pause that unPauseGame just
			// ended, so the pattern manager gets that pause's length in milliseconds.
			patternManager.slow(TimeUtils.nanosToMillis(TimeUtils.nanoTime()) - timerDelay);
		}
		tempSpears = destroyedSpears;
		slowTimer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				endSlowMo();
			}
		}, 6f);
	}

	/**
	 * Ramps worldSpeed back to 1 over one second. When the tween ends, the callback checks the
	 * spears destroyed since slowMo began. For example, tempSpears 12 and destroyedSpears 17 make
	 * 5, which unlocks the achievement.
	 */
	private void endSlowMo() {
		Tween.to(this, GameStageAccessor.WORLDSPEED, 1f).target(1f).ease(TweenEquations.easeInOutQuad).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if ((destroyedSpears - tempSpears) >= 5) {
					if (game.playServices != null) game.playServices.unlockSlowDestroyerAchievement();
				}
			}
		}).setCallbackTriggers(TweenCallback.END).start(tweenManager);
	}

	/**
	 * The touch point is converted to UI coordinates once, for all button checks. Lifting the
	 * primary finger while playing pauses. Release completes the Retry/Back or Yes/No choice. "No"
	 * resumes and then sets LOST, so the next act runs playerLost.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Vector3 touchPoint = uiCamera.unproject(uiTouchVector.set(screenX, screenY, 0));
		if (gameState == GameState.PLAYING && playerRegistered) {
			if (pointer == 0) {
				pauseGame();
			}
		} else if (gameState == GameState.BUTTONS) {
			if (replayButton != null && replayButton.touchUp(touchPoint)) {
				replay();
			} else if (backButton != null && backButton.touchUp(touchPoint)) {
				back();
			}
		} else if (gameState == GameState.SECOND_CHANCE) {
			if (yesButton != null && yesButton.touchUp(touchPoint)) {
				if (game.adsController != null) game.adsController.showRewardedVideo(this);
			} else if (noButton != null && noButton.touchUp(touchPoint)) {
				unPauseGame();
				gameState = GameState.LOST;
			}
		}
		// Tutorial progression. From step 5, a release on the tutorial button advances, and steps
		// below 7 first re-center the player. At steps below 5 other than 1, any release advances,
		// and step 4 re-centers. The x value 1.75 * 2/3 = 7/6 is half the 7/3-meter width.
		if (levelNumber == Levels.TUTORIAL) {
			if (((TutorialLevel) currentLevel).getStep() >= 5) {
				if (tutorialButton != null && tutorialButton.touchUp(touchPoint)) {
					if (((TutorialLevel) currentLevel).getStep() < 7) {
						player.setPosition(new Vector2(1.75f * 2f / 3f, 11f / 6f));
					}
					((TutorialLevel) currentLevel).nextStep();
				}
			} else if (((TutorialLevel) currentLevel).getStep() != 1) {
				if (((TutorialLevel) currentLevel).getStep() < 5) {
					if (((TutorialLevel) currentLevel).getStep() == 4) {
						player.setPosition(new Vector2(1.75f * 2f / 3f, 11f / 6f));
					}
					((TutorialLevel) currentLevel).nextStep();
				}
			}
		}
		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Only the primary pointer steers, and only while the player is not paused. This keeps a
		// second finger from moving the character.
		if (gameState == GameState.PLAYING && playerRegistered && !player.isPaused() && pointer == 0) {
			player.setPosition(getViewport().unproject(touchVector.set(screenX, screenY)));
		}
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Android's back key leaves to the menu in any state. Returning false leaves the key
		// unconsumed.
		if (keyCode == Keys.BACK) {
			back();
		}
		return false;
	}

	/*
	Game logic
	 */

	private void startGame() {
		gameState = GameState.PLAYING;
		if (levelNumber == Levels.DEFAULT) {
			nextTrapOrPattern();
		} else {
			slotManager.getSlot(4).addTrap(TrapType.SPEAR, 0.5f, this, null).setTrapDestroyedListener((TutorialLevel) currentLevel);
			((TutorialLevel) currentLevel).nextStep();
		}
	}

	/**
	 * Schedules one trap or pattern on trapTimer. shootRandomTrap calls back here, so one task
	 * chain keeps the game running. The delay is (1.1 - 0.1 × multiplier) / worldSpeed: multiplier
	 * 1 gives 1.0 s, and multiplier 5 gives 0.6 s, or 2.0 s at slow-motion speed 0.3. Nothing is
	 * scheduled outside PLAYING.
	 */
	public void nextTrapOrPattern() {
		Gdx.app.log(Constants.TAG, "Next Trap Or Pattern called");
		if (gameState == GameState.PLAYING) {
			trapTimer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					// There is a 10% chance of a pattern instead of a single trap.
					if (random.nextFloat() < 0.1f) {
						patternManager.executePattern();
					} else {
						shootRandomTrap();
					}
				}
			}, (1.1f - multiplier.getCurrentMultiplier() * 0.1f) * (1f / worldSpeed));
		}
	}

	/**
	 * Picks a random slot number until it finds one that has allowed trap types and is empty. The
	 * loop keeps drawing until such a slot exists. The type is chosen at random from the slot's
	 * allowed types.
	 */
	private void shootRandomTrap() {
		boolean filled = false;
		int slotNumber = 0;
		Slot slot = slotManager.getSlot(0);
		while (!filled) {
			// Only slots with allowed trap types that are currently empty are chosen.
			slotNumber = random.nextInt(slotManager.getLength());
			if (slotMap.getTypes(slotNumber).size() > 0) {
				slot = slotManager.getSlot(slotNumber);
				if (!slot.isFilled()) filled = true;
			}
		}
		TrapType type = slotMap.getTypes(slotNumber).getRandomElement();
		Vector2 startDirection = new Vector2();
		// A shuriken fan is aimed at the player's current center with a unit vector from the
		// slot's attachment point. Other types get a zero vector.
		if (type == TrapType.SHURIKENFAN) {
			Vector2 playerCoords = getPlayerCenter();
			Vector2 diff = playerCoords.sub(slot.getAttachmentPosition());
			startDirection = diff.nor();
		}
		slot.addTrap(type, 0.5f, this, startDirection);
		nextTrapOrPattern();
	}

	/**
	 * Runs from act after world.step returns, so trap clean-up queued during contact callbacks
	 * happens outside the physics step.
	 */
	private void checkTraps() {
		if (gameState == GameState.PLAYING) {
			Iterator<TrapEntity> iter = destroyedTraps.iterator();
			while (iter.hasNext()) {
				TrapEntity trap = iter.next();
				if (trap.getToBeRemoved()) {
					trap.destroy();
					iter.remove();
				}
			}
			for (TrapEntity oob : outOfBoundsTraps) {
				oob.onReachScreenEnd();
			}
			outOfBoundsTraps.clear();
		}
	}

	/**
	 * In the tutorial, music and sounds keep playing through pauses. The timestamp lets
	 * unPauseGame shift the timers by exactly the paused time.
	 */
	private void pauseGame() {
		if (levelNumber != Levels.TUTORIAL) {
			AssetLoader.bgm.pause();
			soundPlayer.pauseSounds();
		}
		gameState = GameState.PAUSED;
		timerDelay = TimeUtils.nanosToMillis(TimeUtils.nanoTime());
		trapTimer.stop();
		fadeTimer.stop();
		achievementTimer.stop();
		for (TrapEntity trap : traps) {
			trap.setPaused(true);
		}
		slotManager.pause();
		player.setPaused(true);
	}

	/**
	 * Shifts the slots and the trap, fade and achievement timers by the paused milliseconds, so
	 * pending events keep their remaining time. A resume within one second of the previous resume
	 * calls damagePlayer(-1, true). Example: resume at 0.0 s and again at 0.9 s costs a life.
	 * abuseTimer is never stopped, so that second is wall-clock time.
	 */
	private void unPauseGame() {
		if (levelNumber != Levels.TUTORIAL) {
			if (options.isMusicEnabled()) {
				AssetLoader.bgm.play();
			}
			if (options.isSoundEnabled()) {
				soundPlayer.unPauseSounds();
			}
		}
		gameState = GameState.PLAYING;
		for (TrapEntity trap : traps) {
			trap.setPaused(false);
		}
		long timerDelayAdd = TimeUtils.nanosToMillis(TimeUtils.nanoTime()) - timerDelay;
		slotManager.unPause(timerDelayAdd);
		trapTimer.delay(timerDelayAdd);
		trapTimer.start();
		fadeTimer.delay(timerDelayAdd);
		fadeTimer.start();
		achievementTimer.delay(timerDelayAdd);
		achievementTimer.start();
		if (!abuseTimerRunning) {
			abuseTimerRunning = true;
			abuseTimer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					abuseTimerRunning = false;
				}
			}, 1f);
		} else {
			damagePlayer(-1, true);
		}
		player.setPaused(false);
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Contacts are disabled at once, so Box2D applies no collision response. Box2D re-enables a
	 * contact on every update, which is why preSolve disables it again. When the trap is fixture
	 * A, onHit returns a negative value to damage the player or a positive value to score. When
	 * the trap is fixture B, the result is ignored and the trap is only marked for removal.
	 * Contacts without a trap are ignored.
	 */
	@Override
	public void beginContact(Contact contact) {
		contact.setEnabled(false);
		if (gameState == GameState.PLAYING && contact.isTouching()) {
			Fixture fixA = contact.getFixtureA();
			Fixture fixB = contact.getFixtureB();
			if (fixA.getBody().getUserData() instanceof TrapEntity) {
				TrapEntity trap = (TrapEntity) fixA.getBody().getUserData();
				Vector2[] points = contact.getWorldManifold().getPoints();
				int hitInt = trap.onHit(points);
				if (hitInt < 0) { //player hurt
					if (invincibilityFrames <= 0) {
						// The hit takes away -hitInt lives. The 20 invincibility frames then make
						// overlapping contacts in the next frames harmless.
						damagePlayer(hitInt, false);
						invincibilityFrames = 20;
					}
				} else if (hitInt > 0) {
					addPoints(hitInt);
					destroyedSpears++;
					// Only SpearTrap instances may return a positive value here, because of this
					// cast.
					if (((SpearTrap) trap).isPatternSpear()) {
						patternSpears++;
					} else {
						patternSpears = 0;
					}
					if (teleportUsedRecently) {
						if (game.playServices != null) game.playServices.unlockTeleDestroyerAchievement();
					}
					// pickUpChecker has a step of 10, fed with destroyedSpears, so it decides when
					// a power-up appears.
					if (pickUpChecker.checkInStep(destroyedSpears)) {
						spawnPowerUp();
					}
				}
			} else if (fixB.getBody().getUserData() instanceof TrapEntity) {
				TrapEntity trap = (TrapEntity) fixB.getBody().getUserData();
				trap.onHit(contact.getWorldManifold().getPoints());
				trap.setToBeRemoved(true);
			}
		}
	}

	/**
	 * Every hit resets the multiplier and cancels time-based achievement tasks. Lives can drop to
	 * zero or below in the tutorial without ending the game. In DEFAULT, a first death offers the
	 * ad revive, and a death after a revive goes to LOST. A death caused by the quick-resume
	 * penalty also unlocks an achievement.
	 */
	private void damagePlayer(int hitInt, boolean penalty) {
		if (options.isVibrateEnabled()) {
			Gdx.input.vibrate(100);
		}
		soundPlayer.playSound(FFSounds.HIT);
		multiplier.reset(points);
		onMultiplierChanged(false);
		showHit();
		if (player.setLifes(player.getLifes() + hitInt) <= 0 && levelNumber == Levels.DEFAULT) {
			if (adWatched) {
				gameState = GameState.LOST;
				if (penalty && game.playServices != null) game.playServices.unlockDeathByTwitchAchievement();
			} else {
				if (penalty && game.playServices != null) game.playServices.unlockDeathByTwitchAchievement();
				secondChance();
			}
		}
	}

	/**
	 * Freezes play like pauseGame, but leaves audio alone and sets SECOND_CHANCE. It caches the
	 * rewarded video in advance. timerDelay lets a later unPauseGame restore the timers.
	 */
	private void secondChance() {
		gameState = GameState.SECOND_CHANCE;
		if (game.adsController != null) game.adsController.cacheRewardedVideo();
		timerDelay = TimeUtils.nanosToMillis(TimeUtils.nanoTime());
		trapTimer.stop();
		fadeTimer.stop();
		achievementTimer.stop();
		for (TrapEntity trap : traps) {
			trap.setPaused(true);
		}
		slotManager.pause();
		player.setPaused(true);
	}

	/**
	 * Reaching multiplier 5 schedules a first achievement after 20 s of play and a second 40 s
	 * after that, 60 s in all. A drop clears every achievementTimer task, so the chain survives
	 * only without a hit. The timer stops during pauses, so pauses do not count.
	 */
	private void onMultiplierChanged(boolean up) {
		if (up) {
			if (multiplier.getCurrentMultiplier() == 5) {
				achievementTimer.scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						if (game.playServices != null) game.playServices.unlockFlowLikeWaterAchievement(1);
						achievementTimer.scheduleTask(new Timer.Task() {
							@Override
							public void run() {
								if (game.playServices != null) game.playServices.unlockFlowLikeWaterAchievement(2);
							}
						}, 40f);
					}
				}, 20f);
			}
		} else {
			achievementTimer.clear();
			teleportUsedRecently = false;
		}
	}

	/**
	 * Reached through act once LOST is set. It records the score and submits achievements, then
	 * plays the loss jingle, which hands over to the looping replay music when it finishes.
	 */
	private void playerLost() {
		gameState = GameState.BUTTONS;
		checkHighScore();
		soundPlayer.killSounds();
		if (game.playServices != null) game.playServices.incrementSpearDestroyerAchievement(destroyedSpears);
		if (options.isMusicEnabled()) {
			AssetLoader.bgm.stop();
			AssetLoader.lost.play();
			AssetLoader.lost.setOnCompletionListener(new Music.OnCompletionListener() {
				@Override
				public void onCompletion(Music music) {
					AssetLoader.replay.setLooping(true);
					AssetLoader.replay.play();
				}
			});
		}
		trapTimer.stop();
		fadeTimer.stop();
		achievementTimer.stop();
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		contact.setEnabled(false);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		// Nothing
	}

	/**
	 * The raw hit value is scaled by the current multiplier: multiplier 3 and a hit worth 10 add
	 * 30. When patternChecker reports a step, getLast values 1 to 4 each add one pattern type, and
	 * any other value adds none.
	 */
	public void addPoints(int points) {
		this.points += multiplier.getCurrentMultiplier() * points;
		if (multiplier.checkScores(this.points)) {
			onMultiplierChanged(true);
		}
		if (levelNumber == Levels.DEFAULT) {
			if (rainChecker.checkInStep(this.points)) {
				toggleRain();
			}
		}
		if (patternChecker.checkInStep(this.points)) {
			int last = patternChecker.getLast();
			if (last == 1) {
				patternManager.addPattern(TrapPatternType.LOG_PATH);
			} else if (last == 2) {
				patternManager.addPattern(TrapPatternType.SHURIKEN_SPRINKLER);
			} else if (last == 3) {
				patternManager.addPattern(TrapPatternType.SHURIKEN_BARRAGE);
			} else if (last == 4) {
				patternManager.addPattern(TrapPatternType.KUNAI_SNIPER);
			}
		}
	}

	/**
	 * Flips the rain layer. The foreground must be an AnimatedForeground.
	 */
	public void toggleRain() {
		boolean visible = ((AnimatedForeground) currentLevel.getForeground()).isLayerVisible();
		if (visible) {
			((AnimatedForeground) currentLevel.getForeground()).blendOut();
		} else {
			((AnimatedForeground) currentLevel.getForeground()).blendIn();
		}
	}

	/**
	 * x is drawn from 20 to 109 texels and converted to meters. With the ratio of 60 noted for
	 * TEXEL_TO_METER, it lies between about 0.33 and 1.82 m. y lies from 0.183 m up to 0.567 m
	 * below the top. The type cycles through PowerUpType by powerUpCounter.
	 */
	private void spawnPowerUp() {
		float x = (random.nextInt(90) + 20) / Constants.TEXEL_TO_METER;
		float y = (random.nextFloat() * (VIEWPORT_HEIGHT - 0.75f) + 0.18333334f);
		powerUpPosition.set(x, y);
		PowerUpType nextType = PowerUpType.values()[powerUpCounter++ % PowerUpType.values().length];
		switch (nextType) {
			case EXTRA_LIFE:
				addPowerUp(new ExtraLife(powerUpPosition));
				break;
			case TELEPORT:
				addPowerUp(new Teleport(powerUpPosition));
				break;
			case SLOW:
				addPowerUp(new SlowMo(powerUpPosition));
				break;
			default:
				addPowerUp(new ExtraLife(powerUpPosition));
				break;
		}
	}

	private void addPowerUp(PowerUp powerUp) {
		bgLayerGroup.addActor(powerUp);
		powerUps.add(powerUp);
	}

	/**
	 * An extra life is capped at 3 lives. Teleport and slow motion replace whatever power-up the
	 * player holds. The sound plays even when the player is dead, and onCollected always runs.
	 */
	private void onPowerUpCollected(PowerUp powerUp) {
		switch (powerUp.getType()) {
			case EXTRA_LIFE:
				soundPlayer.playSound(FFSounds.HEART);
				if (!player.isDead()) {
					if (player.getLifes() < 3) {
						player.setLifes(player.getLifes() + 1);
					}
				}
				break;
			case TELEPORT:
			case SLOW:
				soundPlayer.playSound(FFSounds.COIN);
				if (!player.isDead()) {
					player.setCurrentPowerUp(powerUp);
				}
				break;
		}
		powerUp.onCollected();
	}

	private void showHit() {
		hitFrames = 2;
	}

	public Player getPlayer() {
		return player;
	}

	public Vector2 getPlayerCenter() {
		return player.getBody().getWorldCenter();
	}

	public List<TrapEntity> getTraps() {
		return traps;
	}

	/**
	 * Registering the trap here lets pause and resume reach it. Adding it to the trap layer draws
	 * it between the background and the foreground.
	 */
	public void addTrap(TrapEntity trap) {
		traps.add(trap);
		trapLayerGroup.addActor(trap);
	}

	/**
	 * The batch's projection is copied and restored afterwards, so the next stage draw still uses
	 * the world camera. The score is zero-padded to six digits, so 4250 shows as "004250". The
	 * multiplier shows only from x2.
	 */
	public void drawUI(Batch batch) {
		Matrix4 oldMatrix = batch.getProjectionMatrix().cpy();
		batch.setProjectionMatrix(uiCamera.combined);
		batch.begin();
		if (gameState == GameState.BUTTONS) {
			AssetLoader.standard_font.draw(batch, "Game Over", 0, UI_VIEWPORT_HEIGHT * 0.9f, UI_VIEWPORT_WIDTH, Align.center, false);
			replayButton.draw(batch, 1);
			backButton.draw(batch, 1);
			if (newHighScore) {
				AssetLoader.gold_font.draw(batch, "Highscore!", 0, UI_VIEWPORT_HEIGHT * 0.80f, UI_VIEWPORT_WIDTH, Align.center, false);
			}
			AssetLoader.standard_font.draw(batch, "Score: " + points, 0, UI_VIEWPORT_HEIGHT * 0.7f, UI_VIEWPORT_WIDTH, Align.center, false);
		} else {
			batch.draw(AssetLoader.top_bar, 0, UI_VIEWPORT_HEIGHT - AssetLoader.top_bar.getRegionHeight());
			AssetLoader.small_font.draw(batch, String.format(Locale.GERMAN, "%06d", points), 10, UI_VIEWPORT_HEIGHT - 0.5f);
			if (multiplier.getCurrentMultiplier() >= 2) {
				AssetLoader.gold_font_small.draw(batch, "x" + multiplier.getCurrentMultiplier(), 65, UI_VIEWPORT_HEIGHT - 0.5f);
			}
			drawHearts(batch, 96);
			drawPowerUp(batch);
			if (gameState == GameState.SECOND_CHANCE) {
				AssetLoader.small_font.draw(batch,"Watch Video Ad to get a",5,UI_VIEWPORT_HEIGHT * 0.90f,UI_VIEWPORT_WIDTH - 10,Align.center,true);
				AssetLoader.gold_font.draw(batch,"Last Chance",0,UI_VIEWPORT_HEIGHT * 0.7f,UI_VIEWPORT_WIDTH,Align.center,false);
				yesButton.draw(batch,1);
				noButton.draw(batch,1);
			}
		}
		if (!playerRegistered && gameState == GameState.READY && levelNumber == Levels.DEFAULT) {
			// The hand hint is mirrored for left-handers by drawing with a negative width from the
			// far edge. Both cases cover the same span, from the center minus the frame width to
			// the center plus it.
			batch.draw(pressFrame, flipHand ? UI_VIEWPORT_WIDTH / 2f + pressFrame.getRegionWidth() : UI_VIEWPORT_WIDTH / 2f - pressFrame.getRegionWidth(), 20, flipHand ? -pressFrame.getRegionWidth() * 2 : pressFrame.getRegionWidth() * 2, pressFrame.getRegionHeight() * 2);
		}
		batch.end();
		batch.setProjectionMatrix(oldMatrix);
	}

	private void drawPowerUp(Batch batch) {
		if (playerRegistered && player.hasPowerUp()) {
			// The indicator goes in the bottom corner away from the playing hand: the right edge
			// for left-handers, the left edge otherwise.
			batch.draw(player.getCurrentPowerUp().getIndicator(), options.isLefty() ? UI_VIEWPORT_WIDTH - player.getCurrentPowerUp().getIndicator().getRegionWidth() : 0, 0);
		}
	}

	/**
	 * Draws up to three hearts, each offset by the heart width plus one UI unit. All of them turn
	 * gold while invincibility frames remain.
	 */
	private void drawHearts(Batch batch, float startX) {
		if (playerRegistered && player.getLifes() > 0) {
			batch.draw(invincibilityFrames > 0 ? AssetLoader.heart_gold : AssetLoader.heart, startX, UI_VIEWPORT_HEIGHT - AssetLoader.heart.getRegionHeight() - 1);
		}
		if (playerRegistered && player.getLifes() > 1) {
			batch.draw(invincibilityFrames > 0 ? AssetLoader.heart_gold : AssetLoader.heart, startX + AssetLoader.heart.getRegionWidth() + 1, UI_VIEWPORT_HEIGHT - AssetLoader.heart.getRegionHeight() - 1);
		}
		if (playerRegistered && player.getLifes() > 2) {
			batch.draw(invincibilityFrames > 0 ? AssetLoader.heart_gold : AssetLoader.heart, startX + AssetLoader.heart.getRegionWidth() * 2 + 2, UI_VIEWPORT_HEIGHT - AssetLoader.heart.getRegionHeight() - 1);
		}
	}

	/**
	 * A score of 0 unlocks its own achievement. The score is always submitted to play services
	 * when they are present, and the local record changes only when it is beaten.
	 */
	private void checkHighScore() {
		if (points == 0) {
			if (game.playServices != null) game.playServices.unlockWellAchievement();
		}
		if (game.playServices != null) game.playServices.unlockScoreAchievement(points);
		long old = persistence.getHighScore();
		if (game.playServices != null) game.playServices.submitScore(points);
		if (points > old) {
			persistence.setHighScore(points);
			newHighScore = true;
		}
	}

	/**
	 * Called with a pattern's spear count. A full run of 10 or 20 consecutive pattern spears
	 * unlocks the matching achievement tier and restarts the count. Other sizes leave
	 * patternSpears unchanged.
	 */
	public void checkPatternSpearsDestroyed(int possibleSpears) {
		if (patternSpears == possibleSpears) {
			if (possibleSpears == 10) {
				if (game.playServices != null) game.playServices.unlockStingLikeBeeAchievement(1);
				patternSpears = 0;
			} else if (possibleSpears == 20) {
				if (game.playServices != null) game.playServices.unlockStingLikeBeeAchievement(2);
				patternSpears = 0;
			}
		}
	}

	/**
	 * Removes the actor and its Box2D body. A new player is then created only by the next READY
	 * touch.
	 */
	private void unregisterPlayer() {
		bgLayerGroup.removeActor(player);
		world.destroyBody(player.getBody());
		player = null;
		playerRegistered = false;
	}

	/**
	 * Stops the end-of-game music and clears all traps and timers before handing over to the menu
	 * screen.
	 */
	private void back() {
		AssetLoader.lost.stop();
		AssetLoader.replay.stop();
		clearEverything();
		ScreenManager.setMenuScreen(false);
	}

	/*
	Debris Management
	 */

	public void addOutOfBoundsTrap(TrapEntity trap) {
		outOfBoundsTraps.add(trap);
	}

	/**
	 * Kept until the trap reports getToBeRemoved. checkTraps then destroys it.
	 */
	public void addDestroyedTrap(TrapEntity trap) {
		destroyedTraps.add(trap);
	}

	/*
	Getters and Setters
	 */

	public Body createBoxTrapBody(float width, float height, Vector2 attachmentPosition, float velocityX, float velocityY) {
		return wUtils.createBoxTrapBody(width, height, attachmentPosition, velocityX, velocityY);
	}

	public Multiplier getMultiplier() {
		return multiplier;
	}

	/**
	 * Persistence is saved before the world is disposed.
	 */
	@Override
	public void dispose() {
		persistence.save();
		world.dispose();
		shapeRenderer.dispose();
		super.dispose();
	}

	public Timer getFadeTimer() {
		return fadeTimer;
	}

	public float getWorldSpeed() {
		return worldSpeed;
	}

	public void setWorldSpeed(float worldSpeed) {
		this.worldSpeed = worldSpeed;
	}

	public OrthographicCamera getUiCamera() {
		return uiCamera;
	}

	public Persistence getPersistence() {
		return persistence;
	}

	public ScrollButton getTutorialButton() {
		return tutorialButton;
	}

	public void setTutorialButton(ScrollButton tutorialButton) {
		this.tutorialButton = tutorialButton;
	}

	public Options getOptions() {
		return options;
	}

	public FFSoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	/**
	 * The revive resets the player to one life and 120 invincibility frames. It sets PAUSED, so
	 * play resumes only when the player's figure is touched. adWatched prevents a second offer in
	 * this run.
	 */
	@Override
	public void onVideoSuccessfullyWatched() {
		adWatched = true;
		player.setLifes(1);
		gameState = GameState.PAUSED;
		invincibilityFrames = 120;
		soundPlayer.playSound(FFSounds.HEART);
	}

	@Override
	public void onVideoCancelOrError() {
		gameState = GameState.LOST;
	}

	public int getInvincibilityFrames() {
		return invincibilityFrames;
	}

	public enum Levels {
		TUTORIAL,
		DEFAULT
	}
}
