/*
 * Keeps every texture, font, music track and sound of the game in static fields that the rest of
 * the code reads directly. load() creates the general assets once. loadMenuAssets() and
 * loadGameAssets() each build one group from its own texture atlas and audio files, and both write
 * the shared bgm slot, so bgm holds the track of the group loaded last. Each group loader first
 * frees its own previous group, and dispose() frees the general assets plus any group whose loaded
 * flag is set. Regions are views into an atlas, so they stay usable only while that atlas is
 * alive.
 */
package de.norlatia.fingerfu.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class AssetLoader {

    /**
     * Set to true at the end of the matching loader and read by that loader and by dispose() to
     * decide whether there is a group to free; no code here sets it back to false.
     */
    private static boolean menuAssetsLoaded = false;
    private static boolean gameAssetsLoaded = false;
    // ------------- General Assets (logo, fonts, etc.) -------------
    public static Texture logo;
    /**
     * Comes from the menu atlas, not from load(), so it is null until loadMenuAssets() runs and
     * invalid once that atlas is disposed.
     */
    public static TextureRegion ff_logo;
    /**
     * Five separate BitmapFont instances from two font files; setScale changes the data of one
     * instance only, so each size needs its own, e.g. small_font draws at 0.7 of standard_font's
     * size.
     */
    public static BitmapFont standard_font;
    public static BitmapFont small_font;
    public static BitmapFont medium_font;
    public static BitmapFont gold_font;
    public static BitmapFont gold_font_small;

    // ------------- Menu Assets (background, scroll, etc.) -------------
    private static TextureAtlas menu_atlas;
    public static TextureRegion menu_bg;
    /**
     * Index 0 is the left slice, 1 the middle, 2 the right; the pressed array keeps the same
     * order.
     */
    public static Array<TextureRegion> menu_scroll_tiles;
    public static Array<TextureRegion> menu_scroll_pressed_tiles;
    public static TextureRegion menu_finger_cliff;
    /**
     * Fifteen frames in file order, band_animation0000 to band_animation0014.
     */
    public static Array<TextureRegion> menu_band_keyFrames;
    public static TextureRegion menu_light_rays;
    public static TextureRegion menu_cloud1;
    public static TextureRegion menu_cloud2;
    public static TextureRegion spear_on;
    public static TextureRegion spear_off;
    public static TextureRegion settings_1;
    public static TextureRegion settings_2;
    /**
     * Filled with findRegions, so the number of frames follows the atlas rather than the capacity
     * of 2 passed in.
     */
    public static Array<TextureRegion> g_play_signed_in;
    public static Array<TextureRegion> g_play_signed_out;
    public static Array<TextureRegion> g_play_leaderboards;
    public static Array<TextureRegion> g_play_achievements;

    // ------------- Game Assets (Background, Traps, Hero, etc. -------------
    private static TextureAtlas game_atlas;
    public static TextureRegion bg_default;
    public static Array<TextureRegion> rain;

    public static TextureRegion top_bar;
    public static TextureRegion heart;
    public static TextureRegion heart_gold;
    public static Array<TextureRegion> heart_animation;
    public static Array<TextureRegion> playerIndicatorKeyFrames_gold;

    public static Array<TextureRegion> spearKeyFrames;
    public static Array<TextureRegion> logKeyFrames;
    public static Array<TextureRegion> kunaiKeyFrames;
    public static Array<TextureRegion> shurikenKeyFrames;
    public static Array<TextureRegion> playerIndicatorKeyFrames;

    public static Array<TextureRegion> coin_flash;
    public static Array<TextureRegion> teleport_effect;
    public static Array<TextureRegion> coin_slow;
    public static Array<TextureRegion> slow_effect;
    public static TextureRegion slow_indicator;
    public static TextureRegion flash_indicator;

    public static Array<TextureRegion> press_animation;

    // ------------- Music and Sounds --------------
    public static Music bgm;
    public static Music lost;
    public static Music replay;

    /**
     * The package-private sounds are played through FFSoundPlayer in this package; log and kunai
     * are public as well.
     */
    static Sound hit;
    static Sound spearDestroyed;
    static Sound collect_coin;
    static Sound collect_heart;
    static Sound slow;
    static Sound flash;
    static Sound spear;
    public static Sound log;
    public static Sound kunai;
    static Sound shuriken;
    static Sound click;

    // ========================================================================================

    public static void load() {
        logo = new Texture(Gdx.files.internal("img/norlatia.png"));

        // flip=false keeps the y axis pointing up; this instance stays at the file's scale of 1.
        standard_font = new BitmapFont(Gdx.files.internal("fonts/upheaval.fnt"),
                Gdx.files.internal("fonts/upheaval.png"), false);
        small_font = new BitmapFont(Gdx.files.internal("fonts/upheaval.fnt"),
                Gdx.files.internal("fonts/upheaval.png"), false);
        // Scales this instance only, because it has its own font data; at 0.7 a glyph 70 px tall
        // in the file draws 49 px tall.
        small_font.getData().setScale(0.7f);
        medium_font = new BitmapFont(Gdx.files.internal("fonts/upheaval.fnt"),
                Gdx.files.internal("fonts/upheaval.png"), false);
        medium_font.getData().setScale(0.8f);

        // The gold fonts load a separate glyph file and are scaled to 0.9 and 0.65 of it.
        gold_font = new BitmapFont(Gdx.files.internal("fonts/upheaval_gold.fnt"),
                Gdx.files.internal("fonts/upheaval_gold.png"), false);
        gold_font.getData().setScale(0.9f);
        gold_font_small = new BitmapFont(Gdx.files.internal("fonts/upheaval_gold.fnt"),
                Gdx.files.internal("fonts/upheaval_gold.png"), false);
        gold_font_small.getData().setScale(0.65f);

        collect_coin = Gdx.audio.newSound(Gdx.files.internal("sounds/Collect_Coin.wav"));
    }

    /**
     * Builds the menu group from Menu_Assets.pack plus the theme track and the click sound. The
     * new theme is created stopped, so playing it is left to the caller.
     */
    public static void loadMenuAssets() {
        // bgm is about to be replaced by a new Music, so the current track is disposed first, which
        // also stops it. A second visit frees the earlier menu group the same way.
        if (bgm != null) bgm.dispose();
        if (menuAssetsLoaded) disposeMenuAssets();

        // Loads the pack description and its page textures; findRegion below returns null for a
        // name the pack lacks, so a misspelt name shows up later as a null region.
        menu_atlas = new TextureAtlas(Gdx.files.internal("img/Menu_Assets.pack"));
        ff_logo = menu_atlas.findRegion("FFlogo");
        menu_bg = menu_atlas.findRegion("ff_menu_background_smaller");
        menu_scroll_tiles = new Array<TextureRegion>(3);
        menu_scroll_tiles.add(menu_atlas.findRegion("Scroll_Left"));
        menu_scroll_tiles.add(menu_atlas.findRegion("Scroll_Middle"));
        menu_scroll_tiles.add(menu_atlas.findRegion("Scroll_Right"));
        menu_scroll_pressed_tiles = new Array<TextureRegion>(3);
        menu_scroll_pressed_tiles.add(menu_atlas.findRegion("Scroll_Left_Pressed"));
        menu_scroll_pressed_tiles.add(menu_atlas.findRegion("Scroll_Middle_Pressed"));
        menu_scroll_pressed_tiles.add(menu_atlas.findRegion("Scroll_Right_Pressed"));
        menu_band_keyFrames = new Array<TextureRegion>(15);
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0000"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0001"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0002"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0003"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0004"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0005"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0006"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0007"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0008"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0009"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0010"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0011"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0012"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0013"));
        menu_band_keyFrames.add(menu_atlas.findRegion("band_animation0014"));
        menu_finger_cliff = menu_atlas.findRegion("ff_finger_cliff");
        // The second argument picks the region with that index in the pack, here clouds 1 and 2.
        menu_cloud1 = menu_atlas.findRegion("ff_wolke", 1);
        menu_cloud2 = menu_atlas.findRegion("ff_wolke",2);
        menu_light_rays = menu_atlas.findRegion("ff_light_rays");
        // Index 0 is stored as the on image and index 1 as the off image; the settings icon uses
        // the same 0/1 pair.
        spear_on = menu_atlas.findRegion("spear_button", 0);
        spear_off = menu_atlas.findRegion("spear_button", 1);
        settings_1 = menu_atlas.findRegion("Settings_Icon", 0);
        settings_2 = menu_atlas.findRegion("Settings_Icon", 1);

        g_play_signed_out = new Array<TextureRegion>(2);
        // findRegions appends every region of that name in index order, so the array grows past 2
        // if the pack holds more.
        g_play_signed_out.addAll(menu_atlas.findRegions("Google_Play_Icon_Signed_Out"));
        g_play_signed_in = new Array<TextureRegion>(2);
        g_play_signed_in.addAll(menu_atlas.findRegions("Google_Play_Icon_Signed_In"));

        g_play_achievements = new Array<TextureRegion>(2);
        g_play_achievements.addAll(menu_atlas.findRegions("Google_Play_Achievements"));
        g_play_leaderboards = new Array<TextureRegion>(2);
        g_play_leaderboards.addAll(menu_atlas.findRegions("Google_Play_Leaderboards"));

        // Music and Sounds
        bgm = Gdx.audio.newMusic(Gdx.files.internal("music/FingerFu - Theme.ogg"));
        // Replaced on every menu load; disposeMenuAssets() above freed the old instance if the
        // group existed.
        click = Gdx.audio.newSound(Gdx.files.internal("sounds/Button_Click.wav"));

        menuAssetsLoaded = true;
    }

    /**
     * Builds the game group from Game_Assets.pack plus the game, lose and replay tracks and nine
     * sound effects; like the theme, the new bgm is left stopped.
     */
    public static void loadGameAssets() {
        // Same as in the menu loader: dispose the old track and the earlier game group first.
        if (bgm != null) bgm.dispose();
        if (gameAssetsLoaded) disposeGameAssets();
        //Assets
        game_atlas = new TextureAtlas(Gdx.files.internal("img/Game_Assets.pack"));
        bg_default = game_atlas.findRegion("BG_Default");
        rain = new Array<TextureRegion>(3);
        // Rain layers use indices 1 to 3 and there is no index 0; array order is layer 1, 2, 3.
        rain.add(game_atlas.findRegion("rain_layer_brighter", 1));
        rain.add(game_atlas.findRegion("rain_layer_brighter", 2));
        rain.add(game_atlas.findRegion("rain_layer_brighter", 3));

        // Capacities are starting sizes only. The calls below give spear 4 frames, log 3, kunai 2,
        // shuriken 3 and the plain indicator 4; spear, log and kunai start at index 1, shuriken
        // and the indicator at 0.
        spearKeyFrames = new Array<TextureRegion>(4);
        logKeyFrames = new Array<TextureRegion>(3);
        kunaiKeyFrames = new Array<TextureRegion>(2);
        shurikenKeyFrames = new Array<TextureRegion>(3);
        playerIndicatorKeyFrames = new Array<TextureRegion>(4);
        playerIndicatorKeyFrames_gold = new Array<TextureRegion>(4);

        spearKeyFrames.add(game_atlas.findRegion("Speer", 1));
        spearKeyFrames.add(game_atlas.findRegion("Speer", 2));
        spearKeyFrames.add(game_atlas.findRegion("Speer", 3));
        spearKeyFrames.add(game_atlas.findRegion("Speer", 4));
        logKeyFrames.add(game_atlas.findRegion("Stamm", 1));
        logKeyFrames.add(game_atlas.findRegion("Stamm", 2));
        logKeyFrames.add(game_atlas.findRegion("Stamm", 3));
        kunaiKeyFrames.add(game_atlas.findRegion("Kunai", 1));
        kunaiKeyFrames.add(game_atlas.findRegion("Kunai", 2));
        shurikenKeyFrames.add(game_atlas.findRegion("Shuriken", 0));
        shurikenKeyFrames.add(game_atlas.findRegion("Shuriken", 1));
        shurikenKeyFrames.add(game_atlas.findRegion("Shuriken", 2));
        playerIndicatorKeyFrames.add(game_atlas.findRegion("PlayerIndicator", 0));
        playerIndicatorKeyFrames.add(game_atlas.findRegion("PlayerIndicator", 1));
        playerIndicatorKeyFrames.add(game_atlas.findRegion("PlayerIndicator", 2));
        playerIndicatorKeyFrames.add(game_atlas.findRegion("PlayerIndicator", 3));
        // The gold indicator and the other arrays filled with findRegions take as many frames as
        // the pack holds under that name.
        playerIndicatorKeyFrames_gold.addAll(game_atlas.findRegions("PlayerIndicator_Gold"));

        heart = game_atlas.findRegion("Heart");
        heart_gold = game_atlas.findRegion("Heart_Gold");
        top_bar = game_atlas.findRegion("Top_Bar");
        heart_animation = new Array<TextureRegion>(4);
        heart_animation.addAll(game_atlas.findRegions("Heart_Animation"));

        coin_flash = new Array<TextureRegion>(8);
        coin_flash.addAll(game_atlas.findRegions("Coin_Flash"));
        teleport_effect = new Array<TextureRegion>(4);
        teleport_effect.addAll(game_atlas.findRegions("Teleport"));
        coin_slow = new Array<TextureRegion>(8);
        coin_slow.addAll(game_atlas.findRegions("Coin_Slow"));
        slow_effect = new Array<TextureRegion>(4);
        slow_effect.addAll(game_atlas.findRegions("SlowMo_Effect"));

        slow_indicator = game_atlas.findRegion("Slow_Indicator");
        flash_indicator = game_atlas.findRegion("Flash_Indicator");

        press_animation = new Array<TextureRegion>(3);
        press_animation.add(game_atlas.findRegion("Tutorial_Press",0));
        press_animation.add(game_atlas.findRegion("Tutorial_Press",1));
        press_animation.add(game_atlas.findRegion("Tutorial_Press",1));

        //Music and Sounds
        bgm = Gdx.audio.newMusic(Gdx.files.internal("music/FingerFu - Game.ogg"));
        lost = Gdx.audio.newMusic(Gdx.files.internal("music/FingerFu - Lose.ogg"));
        replay = Gdx.audio.newMusic(Gdx.files.internal("music/FingerFu - Replay.ogg"));
        hit = Gdx.audio.newSound(Gdx.files.internal("sounds/Hit.wav"));
        spearDestroyed = Gdx.audio.newSound(Gdx.files.internal("sounds/Spear_Destroy.wav"));
        collect_heart = Gdx.audio.newSound(Gdx.files.internal("sounds/Collect_Heart.wav"));
        slow = Gdx.audio.newSound(Gdx.files.internal("sounds/SlowMo.wav"));
        flash = Gdx.audio.newSound(Gdx.files.internal("sounds/Flash.wav"));
        spear = Gdx.audio.newSound(Gdx.files.internal("sounds/Spear.wav"));
        log = Gdx.audio.newSound(Gdx.files.internal("sounds/Log.wav"));
        shuriken = Gdx.audio.newSound(Gdx.files.internal("sounds/Shuriken.wav"));
        kunai = Gdx.audio.newSound(Gdx.files.internal("sounds/Kunai.wav"));

        // Set last; from here on the next game load and dispose() both free this group.
        gameAssetsLoaded = true;
    }

    /**
     * Frees only the groups whose flag is set. collect_coin, the logo and the fonts are always
     * disposed, so load() must have run; bgm only once a group loader has created it. Regions from
     * a disposed atlas must not be drawn afterwards.
     */
    public static void dispose() {
        // Groups go first; bgm is freed last because it belongs to whichever group was loaded most
        // recently, and the group disposers skip it.
        if (gameAssetsLoaded) disposeGameAssets();
        if (menuAssetsLoaded) disposeMenuAssets();
        collect_coin.dispose();
        logo.dispose();
        standard_font.dispose();
        small_font.dispose();
        medium_font.dispose();
        gold_font.dispose();
        gold_font_small.dispose();
        if (bgm != null) bgm.dispose();
    }

    /** The game group without bgm, freed on exit and before the game loader runs again. */
    private static void disposeGameAssets() {
        // Disposing the atlas frees its textures, so every game region field points at released
        // textures until the next load.
        game_atlas.dispose();
        //Music and Sounds
        lost.dispose();
        replay.dispose();
        hit.dispose();
        flash.dispose();
        slow.dispose();
        collect_heart.dispose();
        spearDestroyed.dispose();
        spear.dispose();
        log.dispose();
        kunai.dispose();
        shuriken.dispose();
    }

    /** The menu group without bgm, freed on exit and before the menu loader runs again. */
    private static void disposeMenuAssets() {
        // Frees the menu textures, including the one behind ff_logo, and the click sound.
        menu_atlas.dispose();
        click.dispose();
    }
}
