/*
 * Gathers the game's tuning numbers, sizes, colors and string keys as static fields, most of them
 * derived from Utils.GetScreenHeight and GetScreenWidth. The values are computed once, in textual
 * order, when the class is first initialized, so they capture the screen size at that moment and a
 * later resize does not change them. Sprite sizes chain from GAME_AREA_WIDTH, which is 4/3 of the
 * screen height rather than the screen width. Speeds and eating distances chain from sprite
 * widths, so the whole play area scales together. LayerUtils, FileUtils and TreeSystem read these
 * fields directly.
 */
package com.lorvetra.ldjam46.utils;

import com.badlogic.gdx.graphics.Color;

public class Constants {

    /**
     * 3 × 60 evaluates to 180.
     */
    public static final float TIME_TO_WIN = 3 * 60;
    public static final float HEALTH_LOSS_PER_SECOND = 15f;

    /**************************************
                         LAYERS
     **************************************/

    private Constants (){

    }

    /**
     * This is 70% of the screen height, for example 756 on a screen 1080 pixels tall.
     */
    public static final float HORIZON_YPOS = Utils.GetScreenHeight() * 0.7f;

    public static final int TOTAL_NUMBER_OF_LAYERS = 10;
    /**
     * This is one fifth of the screen width. LayerUtils.getLayerDistance multiplies it by the gap
     * between two layers, so layers 2 and 5 sit three times this value apart.
     */
    public static final float DISTANCE_BETWEEN_LAYERS = Utils.GetScreenWidth() / 5;
    public static final int NUMBER_OF_PARTICLES_SPAWNED_PER_FRAME = 20;

    /**
     * GetScreenHeight yields an int, as the int font sizes below show, so this divides as integers
     * before widening: 1080 gives 54 and 1079 gives 53.
     */
    public static final float YPOS_DIFF_PER_LAYER = Utils.GetScreenHeight() / 20;
    /**
     * Each layer below the top one shrinks by this much; with 10 layers, LayerUtils scales layer 0
     * to 0.1 and layer 9 to 1.0.
     */
    public static final float SCALE_DIFF_PER_LAYER = 0.1f;

    /**************************************
                      TAGS
     **************************************/

    public static final String BACKGROUND_TAG = "BACKGROUND";
    public static final String SCORE_TEXT_TAG = "SCORE_TEXT";
    public static final String HIGH_SCORE_TEXT_TAG = "HIGH_SCORE_TEXT";
    public static final String GAMESCREEN_BUTTON_GROUP = "GAMESCREEN_BUTTONS";
    public static final String TEXT_GROUP = "TEXT";
    public static final String TEXT_ALERTS_GROUP = "TEXT_ALERTS";


    /**************************************
                  FONTS AND COLORS
     **************************************/
    public static final float FONT_FACTOR = (float) Utils.GetScreenHeight() / 1080;

    public static final String FONT_COLOR_STRING = "#3c3c3c";
    public static final Color FONT_COLOR_INGAME = Color.valueOf("#666666");
    public static final Color FONT_COLOR_SETTINGS = Color.valueOf("#666666");
    /**
     * This is integer arithmetic, and multiplying before dividing keeps precision: a height of 720
     * gives 36000 / 1080 = 33, and the remainder is dropped.
     */
    public static final int FONT_SIZE_INGAME = 50 * Utils.GetScreenHeight()/1080;
    /**
     * Scales through the float FONT_FACTOR and then truncates, so a height of 720 gives 70 ×
     * 0.6667 ≈ 46.67, stored as 46.
     */
    public static final int FONT_SIZE_SETTINGS_LARGE = (int) (70 * FONT_FACTOR);
    public static final int FONT_SIZE_DEBUG = (int) (15 * FONT_FACTOR);
    public static final int FONT_SIZE_COMBO = 35 * Utils.GetScreenHeight()/1080;
    /**
     * Dividing by 1080f forces float division before the cast, so a height of 720 gives 66.67,
     * truncated to 66.
     */
    public static final int FONT_SIZE_OVERLAY_LARGE = (int) (100 * Utils.GetScreenHeight()/1080f);
    public static final int FONT_SIZE_OVERLAY_SMALL = (int) (80 * Utils.GetScreenHeight()/1080f);
    /**
     * These are fractions of the screen height, truncated to int; a height of 1080 gives 43 for
     * the title size and 22 for the small size.
     */
    public static final int FONT_SIZE_IN_GAME_TITLE = (int) (Utils.GetScreenHeight() * 0.04);
    public static final int FONT_SIZE_IN_GAME_SMALL = (int) (Utils.GetScreenHeight() * 0.021);
    public static final int FONT_SIZE_IN_GAME_MEDIUM = (int) (Utils.GetScreenHeight() * 0.025);
    public static final int FONT_SIZE_IN_GAME_BIG = (int) (Utils.GetScreenHeight() * 0.028);

    /**************************************
                     SCREEN
     **************************************/
    public static final float GAME_AREA_HEIGHT = Utils.GetScreenHeight();
    /**
     * The area is 4:3 and tied to the height, so a screen 1080 pixels tall gives 1440 whatever its
     * real width.
     */
    public static final float GAME_AREA_WIDTH = GAME_AREA_HEIGHT * 4f / 3f;



    /**************************************
                    WALLS
     **************************************/
    public static final float WALL_WIDTH = GAME_AREA_WIDTH / 40;
    private static final String WALL_COLOR_STRING = "#666666";
    private static final String WALL_POWERUP_COLOR_STRING = "#66FF66";
    /**
     * The colors are parsed from the hex strings above once, when the class is initialized.
     */
    public static final Color WALL_COLOR = Color.valueOf(WALL_COLOR_STRING);
    public static final Color WALL_POWERUP_COLOR = Color.valueOf(WALL_POWERUP_COLOR_STRING);
    public static final float WALL_OPACITY = 0.3f;


    /**************************************
                 BACKGROUND
     **************************************/
    public static final int BACKGROUND_WIDTH = (int) (Utils.GetScreenWidth() * 1.3);
    /**
     * This is 1.3 times each screen dimension, truncated to int, so 1920 × 1080 gives 2496 × 1404.
     */
    public static final int BACKGROUND_HEIGHT = (int) (Utils.GetScreenHeight() * 1.3);


    /**************************************
                 FLOWER
     **************************************/

    public static final int MAX_STORAGE = 8;
    /**
     * The starting value is half of MAX_STORAGE.
     */
    public static final int START_STORAGE = 4;
    public static final float STARTING_GROUND_WATER = 2000f;

    /**
     * At a game-area width of 1440 this is 160; the height multiplies the width by a fixed ratio
     * so the sprite keeps its proportions.
     */
    public static final float FLOWER_WIDTH = GAME_AREA_WIDTH / 9;
    public static final float FLOWER_HEIGHT = FLOWER_WIDTH * 2.549889135f;

    public static final float FLOWER_MAX_ENERGY = 100f;
    public static final float FLOWER_MAX_HEALTH = 100f;

    public static final float FLOWER_ENERGY_LOSS_PER_SECOND = 10f;

    public static final float FLOWER_WATER_LOSS_PER_SECOND = 2.5f;
    public static final float FLOWER_WATER_FROM_GROUND_PER_SECOND = 10f;


    public static final int   NUMBER_REQUIRED_VISITORS_FOR_NEW_FLOWER = 2;
    public static final float NEW_FLOWER_ENERGY_COST = 20f;
    public static final float NEW_FLOWER_WATER_COST = 50f;


    /**************************************
                 TREE
     **************************************/

    public static final float BIG_TREE_WIDTH = GAME_AREA_WIDTH / 1.6f;
    /**
     * Naming the class lets a field refer to one declared later, but that later field would still
     * read 0 here. Each width must therefore stay above the height derived from it.
     */
    public static final float BIG_TREE_HEIGHT = Constants.BIG_TREE_WIDTH * 1.861148197f;
    public static final float SMALL_TREE_WIDTH = GAME_AREA_WIDTH / 2.5f;
    public static final float SMALL_TREE_HEIGHT = Constants.SMALL_TREE_WIDTH * 1.268714011f;

    /**************************************
                 BEE
     **************************************/

    public static final float BEE_WIDTH = GAME_AREA_WIDTH / 20f;
    public static final float BEE_HEIGHT = BEE_WIDTH * 0.9756691337f;
    /**
     * At a game-area width of 1440 the bee is 72 wide, so its speed is 108.
     */
    public static final float BEE_SPEED = BEE_WIDTH * 1.5f;

    public static final float BEE_MAX_ENERGY = 100f;
    public static final float BEE_MAX_HEALTH = 100f;

    public static final float BEE_ENERGY_LOSS_PER_SECOND = 1f;
    public static final float BEE_HEALTH_LOSS_PER_SECOND = 10f;

    /**
     * This is a fifth of FLOWER_WIDTH, or 32 at a game-area width of 1440; it reads FLOWER_WIDTH,
     * so it must stay after that field.
     */
    public static final float BEE_EATING_DISTANCE = FLOWER_WIDTH / 5f;
    public static final float BEE_EATING_PER_SECOND = 20f;
    public static final float BEE_BIRD_FOOD_ENERGY = 50f;

    public static final int NUMBER_REQUIRED_VISITORS_FOR_NEW_BEE = 2;
    public static final float NEW_BEE_ENERGY_COST = 50f;

    public static final float BEE_SOUND_DURATION = 5f;

    public static final float BEE_HIVE_WIDTH = GAME_AREA_WIDTH / 3f;
    /**
     * Square: the height equals the width.
     */
    public static final float BEE_HIVE_HEIGHT = BEE_HIVE_WIDTH * 1.0f;

    /**************************************
                 RAIN
     **************************************/

    public static final float RAIN_DURATION = 15f;

    /**************************************
                  BIRD
     **************************************/

    public static final float BIRD_FLYING_WIDTH = GAME_AREA_WIDTH / 4f * 1.2f;
    public static final float BIRD_FLYING_HEIGHT = BIRD_FLYING_WIDTH * 0.5492862255f;
    public static final float BIRD_RESTING_WIDTH = GAME_AREA_WIDTH / 4f;
    public static final float BIRD_RESTING_HEIGHT = BIRD_RESTING_WIDTH * 0.7014802432f;
    /**
     * This is half the flying width, or 216 at a game-area width of 1440; TreeSystem passes it to
     * createBird as the speed of each bird it spawns.
     */
    public static final float BIRD_SPEED = BIRD_FLYING_WIDTH * 0.5f;

    public static final float BIRD_MAX_ENERGY = 500f;
    public static final float BIRD_MAX_HEALTH = 300f;

    public static final float BIRD_ENERGY_LOSS_PER_SECOND = 3.5f;
    public static final float BIRD_HEALTH_LOSS_PER_SECOND = 10f;

    /**
     * This is a fifth of the flying width, or 86.4 at a game-area width of 1440.
     */
    public static final float BIRD_EATING_DISTANCE = BIRD_FLYING_WIDTH / 5f;

    public static final float NEW_BIRD_ENERGY_COST = 50f;
    /**
     * TreeSystem spawns one bird when a tree's bird-visitor count reaches this value, then sets
     * the count back to 0.
     */
    public static final int NUMBER_REQUIRED_VISITORS_FOR_NEW_BIRD = 3;

    public static final float BIRD_SOUND_DURATION = 5f;
    public static final float BIRD_TIME_BETWEEN_SOUNDS = 2f;


    /**************************************
                RAIN PARTICLE
     **************************************/
    public static final float RAIN_PARTICLE_WIDTH = GAME_AREA_WIDTH / 80f;
    public static final float RAIN_PARTICLE_HEIGHT = RAIN_PARTICLE_WIDTH * 2.638888889f;
    /**
     * This is twenty particle widths, so 360 at a game-area width of 1440, where
     * RAIN_PARTICLE_WIDTH is 18.
     */
    public static final float RAIN_PARTICLE_SPEED = RAIN_PARTICLE_WIDTH * 20f;
    public static final float RAIN_PER_SECOND = 150f;

    public static final float SUNLIGHT_SUNNY = 1f;
    /**
     * The sunlight level while raining, compared with 1 when sunny.
     */
    public static final float SUNLIGHT_RAINING = 0.3f;

    /**
     * Two more rain sizes, each with its own width divisor and aspect ratio; at a game-area width
     * of 1440 they are about 19.05 and 9.39 wide.
     */
    public static final float RAIN2_PARTICLE_WIDTH = GAME_AREA_WIDTH / 75.6f;
    public static final float RAIN2_PARTICLE_HEIGHT = RAIN2_PARTICLE_WIDTH * 1.176470588f;

    public static final float RAIN3_PARTICLE_WIDTH = GAME_AREA_WIDTH / 153.3f;
    public static final float RAIN3_PARTICLE_HEIGHT = RAIN3_PARTICLE_WIDTH * 1.753623188f;


    /**************************************
                 CATERPILLAR
     **************************************/

    public static final float CATERPILLAR_WIDTH = GAME_AREA_WIDTH / 15f;
    public static final float CATERPILLAR_HEIGHT = CATERPILLAR_WIDTH * 0.2858249521f;
    /**
     * At a game-area width of 1440 the caterpillar is 96 wide, so its speed is 144; TreeSystem
     * passes it to createCaterpillar for each caterpillar it spawns.
     */
    public static final float CATERPILLAR_SPEED = CATERPILLAR_WIDTH * 1.5f;

    public static final float CATERPILLAR_MAX_ENERGY = 200f;
    public static final float CATERPILLAR_MAX_HEALTH = 100f;

    public static final float CATERPILLAR_ENERGY_LOSS_PER_SECOND = 4f;
    public static final float CATERPILLAR_HEALTH_LOSS_PER_SECOND = 10f;

    public static final float CATERPILLAR_EATING_DISTANCE = FLOWER_WIDTH / 5f;
    public static final float CATERPILLAR_EATING_PER_SECOND = 35f;
    public static final float CATERPILLAR_BIRD_FOOD_ENERGY = 70f;

    /**
     * TreeSystem spawns one caterpillar when this count is reached, then sets the count back to 0,
     * the same as for birds.
     */
    public static final int NUMBER_REQUIRED_VISITORS_FOR_NEW_CATERPILLAR = 3;
    public static final float NEW_CATERPILLAR_ENERGY_COST = 60f;

    public static final float CATERPILLAR_SOUND_DURATION = 3f;


    /**************************************
              BUTTONS, ICONS
     **************************************/
    public static final float PAUSE_BUTTON_WIDTH = 0.054427084f * Utils.GetScreenWidth();
    public static final float PAUSE_BUTTON_HEIGHT = PAUSE_BUTTON_WIDTH;

    /**************************************
                 PARTICLES
     **************************************/
    public static final float PARTICLE_WIDTH = GAME_AREA_WIDTH / 100f;
    /**
     * Both sides use the width, so particles are square: 14.4 at a game-area width of 1440.
     */
    public static final float PARTICLE_HEIGHT = GAME_AREA_WIDTH / 100f;


    /**************************************
                  PREFERENCES
     **************************************/
    public static final String SAVE_SALT = "YOUR_SAVE_SALT";
    /**
     * FileUtils opens its Preferences store under this name, so changing it starts from empty
     * settings and a high score of 0.
     */
    public static final String PREFERENCES_NAME = "HIGH_SCORE_PREFERENCES";
    public static final String PREFERENCES_HIGHSCORE_ID = "HIGH_SCORE";
    /**
     * This is the key for the high-score checksum, which FileUtils checks against a hash salted
     * with SAVE_SALT. Changing this key or SAVE_SALT makes any stored high score read as 0.
     */
    public static final String PREFERENCES_HIGHSCORE_CHECKSUM_ID = "A1SD3ER6WT11QA67SFK87J";
    public static final String PREFERENCES_SOUND_VOLUME = "SOUND_VOLUME";
    public static final String PREFERENCES_MUSIC_VOLUME = "MUSIC_VOLUME";
    public static final String PREFERENCES_VIBRATION = "VIBRATION";
    public static final String PREFERENCES_SCREENSHAKE = "SCREENSHAKE";
    public static final String PREFERENCES_LEFT_HAND_MODE = "LEFT_HAND_MODE";
    public static final String PREFERENCES_LANDSCAPE_MODE = "LANDSCAPE_MODE";
    public static final String PREFERENCES_SELECTED_SHIP = "SELECTED_SHIP";
    public static final String PREFERENCES_SCREENSHOT_SHARED = "SCREENSHOT_SHARED";


    /**************************************
                  EVENTS
     **************************************/

    public static final String EVENT_GAMEOVER = "GAMEOVER";
    public static final String EVENT_SHARE_SCREENSHOT = "SHARE_SCREENSHOT";
    public static final String EVENT_START_GAME = "START_GAME";
    public static final String EVENT_SHOW_LEADERBOARD = "SHOW_LEADERBOARD";
    public static final String EVENT_SHOW_ACHIEVEMENTS = "SHOW_ACHIEVEMENTS";
    public static final String EVENT_SHOW_SETTINGS = "SHOW_SETTINGS";
    public static final String EVENT_SUBMIT_HIGH_SCORE = "SUBMIT_HIGH_SCORE";
    public static final String EVENT_PAUSE_GAME = "PAUSE_GAME";
    /**
     * Unlike the other event values, this one leaves out the SHOW_ part of its field name; all the
     * event values are still distinct.
     */
    public static final String EVENT_SHOW_MAIN_MENU = "MAIN_MENU";
    public static final String EVENT_EXIT_GAME = "EXIT_GAME";
    public static final String EVENT_SWITCH_ORIENTATION = "SWITCH_ORIENTATION";

    /**************************************
                  SOUNDTRACK
     **************************************/
    public static final float MAX_SOUND_VOLUME = 1;
    /**
     * FileUtils uses 1 and 0.6 as the defaults when no sound or music volume has been saved.
     */
    public static final float MAX_MUSIC_VOLUME = 0.6f;

    /**************************************
                  LEVELS
     **************************************/
    public static final int SEED = 324991976;
    /**
     * Holds 23 points, with x as a fraction of the screen width and y as a fraction of the
     * game-area height. Values range from -0.25 to 1.3 of the width and from -0.3 to 2.0 of the
     * height, so several points lie outside the visible area. Like the other fields, the array is
     * built once when the class is initialized.
     */
    public static final Pointf[] BACKGROUND_POINTS = {
           new Pointf(-Utils.GetScreenWidth() * 0.15f, -Constants.GAME_AREA_HEIGHT * 0.15f),
           new  Pointf(-Utils.GetScreenWidth() * 0f, Constants.GAME_AREA_HEIGHT * 1.1f) ,
           new  Pointf(-Utils.GetScreenWidth() * 0.10f, Constants.GAME_AREA_HEIGHT * 2.0f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.2f, -Constants.GAME_AREA_HEIGHT * 0.0f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.25f, Constants.GAME_AREA_HEIGHT * 0.4f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.15f, Constants.GAME_AREA_HEIGHT * 0.6f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.4f, Constants.GAME_AREA_HEIGHT * 1.1f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.6f, Constants.GAME_AREA_HEIGHT * 0.9f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.75f, Constants.GAME_AREA_HEIGHT * 0.35f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.7f, -Constants.GAME_AREA_HEIGHT * 0.0f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.8f, -Constants.GAME_AREA_HEIGHT * 0.0f),
           new  Pointf(Utils.GetScreenWidth() * 0.85f, Constants.GAME_AREA_HEIGHT * 0.3f),

           new  Pointf(Utils.GetScreenWidth() * 0.05f, -Constants.GAME_AREA_HEIGHT * 0.3f),
           new  Pointf(Utils.GetScreenWidth() * 0.85f, Constants.GAME_AREA_HEIGHT * 0.75f) ,
           new  Pointf(-Utils.GetScreenWidth() * 0.15f, Constants.GAME_AREA_HEIGHT * 0.35f) ,
           new  Pointf(-Utils.GetScreenWidth() * 0.25f, Constants.GAME_AREA_HEIGHT * 0.75f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.25f, Constants.GAME_AREA_HEIGHT * 0.65f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.45f, Constants.GAME_AREA_HEIGHT * 0.45f) ,
           new  Pointf(Utils.GetScreenWidth() * 0.9f, Constants.GAME_AREA_HEIGHT * 1.15f) ,
           new  Pointf(Utils.GetScreenWidth() * 1.05f, -Constants.GAME_AREA_HEIGHT * 0.0f) ,
           new  Pointf(Utils.GetScreenWidth() * 1.3f, Constants.GAME_AREA_HEIGHT * 1.15f),
           new  Pointf(Utils.GetScreenWidth() * 1.0f, Constants.GAME_AREA_HEIGHT * 0.3f) ,
            new Pointf(Utils.GetScreenWidth() * 1.3f, Constants.GAME_AREA_HEIGHT * -0.15f),
    };

    /**************************************
                     DEBUG
     **************************************/

    public static final boolean DEBUGGING = false;

    /**
     * This is the only field here without final, so it can be switched at run time.
     */
    public static boolean SHOW_DEBUG_TEXT = false;
    public static final boolean MUTE_SOUND = false;
}
