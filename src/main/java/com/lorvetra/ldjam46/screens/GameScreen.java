/*
 * Runs one libGDX screen for an ecosystem game, with a title view, a running view, a paused
 * overlay and an end view, picked each frame in render from the gameStarted, paused and gameOver
 * flags. The constructor builds an Artemis world of managers and systems, and two UI renderers,
 * one for the in-game panel and one for the pause panel. startNewGame deletes every entity, seeds
 * a fresh set through EntityFactory, and resets the inventories, flags and countdown. While
 * running, each frame processes the world, counts timeLeft down, checks the per-species entity
 * counts for extinction, refreshes the panel text and applies the release, capture, rain or
 * panel-toggle button the player let go of. The lifecycle callbacks pause or resume the game music
 * and set the paused flag.
 */
package com.lorvetra.ldjam46.screens;

import com.artemis.Aspect;
import com.artemis.BaseSystem;
import com.artemis.ComponentMapper;
import com.artemis.EntitySubscription;
import com.artemis.World;
import com.artemis.WorldConfiguration;
import com.artemis.WorldConfigurationBuilder;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.IntBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.LdJam46;
import com.lorvetra.ldjam46.components.Bee;
import com.lorvetra.ldjam46.components.Bird;
import com.lorvetra.ldjam46.components.Caterpillar;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Rain;
import com.lorvetra.ldjam46.components.Water;
import com.lorvetra.ldjam46.systems.BeeControlSystem;
import com.lorvetra.ldjam46.systems.BeeHiveSystem;
import com.lorvetra.ldjam46.systems.BirdControlSystem;
import com.lorvetra.ldjam46.systems.ButtonSystem;
import com.lorvetra.ldjam46.systems.CaterpillarControlSystem;
import com.lorvetra.ldjam46.systems.EnergySystem;
import com.lorvetra.ldjam46.systems.EventSystem;
import com.lorvetra.ldjam46.systems.FlowerSystem;
import com.lorvetra.ldjam46.systems.HealthSystem;
import com.lorvetra.ldjam46.systems.RainParticleSystem;
import com.lorvetra.ldjam46.systems.RainSystem;
import com.lorvetra.ldjam46.systems.RenderSystem;
import com.lorvetra.ldjam46.systems.SoundSystem;
import com.lorvetra.ldjam46.systems.TimerSystem;
import com.lorvetra.ldjam46.systems.TreeSystem;
import com.lorvetra.ldjam46.systems.VelocitySystem;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.FileUtils;
import com.lorvetra.ldjam46.utils.UI.AnimatedImage;
import com.lorvetra.ldjam46.utils.UI.IUIObject;
import com.lorvetra.ldjam46.utils.UI.TextRenderObject;
import com.lorvetra.ldjam46.utils.UI.UIAnimatedObject;
import com.lorvetra.ldjam46.utils.UI.UIRenderer;
import com.lorvetra.ldjam46.utils.UI.UIScreen;
import com.lorvetra.ldjam46.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The state is one mutable screen object driven by libGDX on the render thread. The Artemis world,
 * the subscriptions and the UI objects are created once in initialize and reused across restarts.
 * Only the entities and the counters are rebuilt.
 */
public class GameScreen implements Screen {
    private World world;
    private SpriteBatch batch;
    private LdJam46 game;
    private Camera gameCamera;
    private Camera uiCamera;

    /**
     * gameOver and gameStarted together select the view in render. gameStarted turns true on the
     * first startNewGame and is never set back here, so the title view is shown only before the
     * first game.
     */
    private boolean gameOver = false;
    private int gameOverScore = 0;
    private int highscore = 0;
    private boolean paused = false;
    /**
     * Compared against 0 before a main-action restart on the end view. It starts at 0f and nothing
     * in this class assigns it.
     */
    private float restartGameDelay;
    private float timeToStartMusic;
    private long loopSound;
    private com.badlogic.gdx.utils.StringBuilder stringBuilder;
    private boolean gameStarted = false;
    private EntityFactory entityFactory;
    private Assets assets;
    private UIRenderer gameOverUiRenderer;
    private UIRenderer pauseUiRenderer;
    private UIRenderer inGameUiRenderer;

    private AnimatedImage uiOpenButton;
    private AnimatedImage uiFrame;
    private AnimatedImage continueButton;
    private Vector3 input;

    private TextRenderObject inventoryFlowers;
    private TextRenderObject inventoryBirds;
    private TextRenderObject inventoryCaterpillars;
    private TextRenderObject inventoryBees;

    private TextRenderObject worldBees;
    private TextRenderObject worldFlowers;
    private TextRenderObject worldBirds;
    private TextRenderObject worldCaterpillars;
    private TextRenderObject worldWater;

    /**
     * Aspect subscriptions that track the live entities holding each species component. Their
     * sizes are the world counts shown in the panel and tested for extinction.
     */
    private EntitySubscription beeSubscription;
    private EntitySubscription birdSubscription;
    private EntitySubscription flowerSubscription;
    private EntitySubscription caterpillarSubscription;

    private AnimatedImage beeReleaseButton;
    private AnimatedImage birdReleaseButton;
    private AnimatedImage flowerReleaseButton;
    private AnimatedImage caterpillarReleaseButton;

    private AnimatedImage beeCaptureButton;
    private AnimatedImage birdCaptureButton;
    private AnimatedImage flowerCaptureButton;
    private AnimatedImage caterpillarCaptureButton;

    /**
     * Inventory counts. A release is allowed only while a count is above 0 and lowers it by one; a
     * capture is allowed only while it is below Constants.MAX_STORAGE and at least one such entity
     * exists, and raises it by one.
     */
    private int storedCaterpillars;
    private int storedBees;
    private int storedBirds;
    private int storedFlowers;

    private Random random;

    /**
     * Keeps the shared batch, cameras, factory and assets, then builds the world and the UI at
     * once, so the screen is usable before its first render.
     */
    public GameScreen(SpriteBatch batch, LdJam46 game, Camera gameCamera, Camera uiCamera, EntityFactory entityFactory, Assets assets) {
        this.batch = batch;
        this.assets = assets;
        this.game = game;
        this.gameCamera = gameCamera;

        this.uiCamera = uiCamera;
        this.entityFactory = entityFactory;
        initialize();
    }

    /**
     * Must run after the constructor fields are set, because the systems and the UI are built from
     * batch, cameras, assets and entityFactory. The UI build comes last because it needs the
     * assets but no world state.
     */
    public void initialize() {
        // Artemis-odb runs systems in the order they are registered. Each world.process therefore
        // handles events and timers first, then movement, energy and health, then the species and
        // weather logic, and then rendering, sound and buttons last. Changing the order changes
        // which state RenderSystem draws in a frame.
        WorldConfiguration config = new WorldConfigurationBuilder()
                .with(
                        new TagManager(), // managers
                        new GroupManager(),
                        new EventSystem(game), // systems
                        new TimerSystem(),
                        new VelocitySystem(),
                        new EnergySystem(),
                        new HealthSystem(),
                        new FlowerSystem(entityFactory),
                        new BeeControlSystem(entityFactory),
                        new BirdControlSystem(assets, entityFactory),
                        new BeeHiveSystem(entityFactory),
                        new TreeSystem(entityFactory),
                        new RainParticleSystem(),
                        new RainSystem(entityFactory),
                        new CaterpillarControlSystem(entityFactory),
                       new RenderSystem(batch, gameCamera, uiCamera, new ShapeRenderer(), assets),
                        new SoundSystem(assets),
                        new ButtonSystem(gameCamera, entityFactory)
                ).build();

        // Create Artemis "world"
        world = new World(config);

        // The factory reads component mappers from this world, so this call must come after the
        // World is built and before any create call in startNewGame.
        entityFactory.initializeMappers(world);
        // Each subscription stays live and follows entities as they are added or deleted. Capture
        // and updateUiTexts read index 0 of these bags, so the rain and water bags depend on
        // startNewGame having created those entities first.
        beeSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Bee.class));
        birdSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Bird.class));
        flowerSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Flower.class));
        caterpillarSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Caterpillar.class));
        rainSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Rain.class));
        waterSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Water.class));
        rainComponentMapper = world.getMapper(Rain.class);
        waterComponentMapper = world.getMapper(Water.class);
        // Allocated once and reused each frame: input receives every touch before unprojection,
        // and random places released species.
        stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
        input = new Vector3();
        random = new Random();
        initInGameUIElements();
    }

    /**
     * Rain and water are each read through their subscription's first entity. The mappers give the
     * components that the rain button and the water label touch.
     */
    private EntitySubscription rainSubscription;
    private EntitySubscription waterSubscription;
    private ComponentMapper<Rain> rainComponentMapper;
    private ComponentMapper<Water> waterComponentMapper;
    private AnimatedImage rainButton;
    private TextRenderObject winCountDown;

    /**
     * Counts down by the frame delta only while the running view is not paused. It is refilled to
     * Constants.TIME_TO_WIN by startNewGame.
     */
    private float timeLeft = Constants.TIME_TO_WIN; // seconds
    private boolean gameWon;

    /**
     * Set by the win check in render or by checkGameOver, and drawn centred on the end view.
     */
    private String gameOverText;
    /**
     * Packed RGBA8888 value, as read by libGDX's Color(int) constructor. It is shared by every
     * label built here and by the title fonts.
     */
    private Color textColor = new Color(0x303030FF);

    /**
     * The cast binds before the division, so the seconds are truncated first. For timeLeft 125.7:
     * (int)125.7 is 125, 125 / 60 = 2 and 125 % 60 = 5, giving "2m 5s". After a win the label
     * reads "You won!" no matter how far timeLeft has fallen.
     */
    private String getTimeToWinString() {
       return gameWon ? "You won!" : (int)timeLeft / 60 + "m " + (int)timeLeft % 60 + "s";
    }

    /**
     * Builds the in-game panel on a 1920 by 1080 design screen that the renderer scales to the
     * real screen size. Labels and buttons are placed relative to a parent object (the frame or a
     * column title), so moving a title moves everything under it. An object is clickable only if
     * it is passed to addButton.
     */
    private void initInGameUIElements() {
        inGameUiRenderer = new UIRenderer(batch, Assets.LEFT_HAND_MODE);
        // The same 1920 by 1080 design size is used for the pause screen, so both panels scale the
        // same way.
        UIScreen screen = new UIScreen(1920f, 1080f);

        inGameUiRenderer.setDesignScreen(screen, Utils.GetScreenWidth(), Utils.GetScreenHeight());

        // The open button is 12 * 16 = 192 design units wide, and its height is 192 * 0.23433875,
        // about 45.
        float width = 12 * 16;
        float height = width * 0.23433875f;
        Sprite sprite = new Sprite(assets.uiFrameButton);
        uiOpenButton = new AnimatedImage(0, 0, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                screen, sprite, UIAnimatedObject.AnimationType.None, 0);
        inGameUiRenderer.addAnimatedObject(uiOpenButton);
        inGameUiRenderer.addRenderObject(uiOpenButton);

        // The frame spans the full design width; 1920 * 0.15078124 gives a height of about 289.5.
        width = 1920f;
        height = width * 0.15078124f;
        sprite = new Sprite(assets.uiFrame);
        uiFrame = new AnimatedImage(0, 0, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                screen, sprite, UIAnimatedObject.AnimationType.None, 0);
        inGameUiRenderer.addAnimatedObject(uiFrame);
        inGameUiRenderer.addRenderObject(uiFrame);

        uiFrame.setIsVisible(true);

        // The columns sit at design x 170 (timer), 400 (inventory), 650 (world counts), 900
        // (tools), 1200 (capture) and 1500 (release), each with a title at y 20 and rows below it.
        float currentXPos = 170f;
        TextRenderObject textRenderObject = new TextRenderObject(currentXPos, 20f, 300f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Time to win", assets.ingameFontBig, textColor, false, 8);

        inGameUiRenderer.addRenderObject(textRenderObject);

        // Built from getTimeToWinString so it starts with the full countdown. updateUiTexts
        // rewrites it every running frame.
        winCountDown = new TextRenderObject(currentXPos, 55f, 300f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, getTimeToWinString(), assets.ingameFontSmall, textColor, false, 8);



        inGameUiRenderer.addRenderObject(winCountDown);


        currentXPos = 400f;
        textRenderObject = new TextRenderObject(currentXPos, 20f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Inventory", assets.ingameFontBig, textColor, false, 8);
        inGameUiRenderer.addRenderObject(textRenderObject);

        // The four inventory labels and the five world labels get their first text here.
        // startNewGame and updateUiTexts overwrite it before the running view is drawn.
        inventoryFlowers = new TextRenderObject(currentXPos, 60f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Flowers: 2 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(inventoryFlowers);

        inventoryBees = new TextRenderObject(currentXPos, 85f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Bees: 2 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(inventoryBees);

        inventoryCaterpillars = new TextRenderObject(currentXPos, 110f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Caterpillars: 2 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(inventoryCaterpillars);

        inventoryBirds = new TextRenderObject(currentXPos, 135f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Birds: 2 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(inventoryBirds);

        currentXPos = 650f;
        TextRenderObject worldText = new TextRenderObject(currentXPos, 20f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "World", assets.ingameFontBig, textColor, false, 8);
        inGameUiRenderer.addRenderObject(worldText);

        worldFlowers = new TextRenderObject(currentXPos, 60f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Flowers: 0 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(worldFlowers);

        worldBees = new TextRenderObject(currentXPos, 85f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Bees: 0 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(worldBees);
        worldCaterpillars = new TextRenderObject(currentXPos, 110f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Caterpillars: 0 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(worldCaterpillars);

        worldBirds = new TextRenderObject(currentXPos, 135f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Birds: 0 of 4", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(worldBirds);

        worldWater = new TextRenderObject(currentXPos, 160f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Water: 50 of 100", assets.ingameFontSmall, textColor, false, 8);
        inGameUiRenderer.addRenderObject(worldWater);


        // One button sprite and one size serve the rain, release and capture buttons: 400 / 2 =
        // 200 wide and 200 * 0.16478555, about 33, high.
        sprite = new Sprite(assets.uiButton);
            width = 400f / 2;
            height = width * 0.16478555f;

        textRenderObject = new TextRenderObject(900f, 20f, 300f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Tools", assets.ingameFontBig, textColor, false, 8);

        inGameUiRenderer.addRenderObject(textRenderObject);


        // The rain button hangs 35 units below the "Tools" title. Its label is a child placed 8
        // units down inside it.
        rainButton = new AnimatedImage(0, 35f, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                textRenderObject, sprite, UIAnimatedObject.AnimationType.None, 0);
        inGameUiRenderer.addRenderObject(rainButton);
        inGameUiRenderer.addButton(rainButton);
        inGameUiRenderer.addAnimatedObject(rainButton);

        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                rainButton, "Turn on rain", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);


        TextRenderObject releaseTitle = new TextRenderObject(1500f, 20f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Release species", assets.ingameFontBig, textColor, false, 8);

        inGameUiRenderer.addRenderObject(releaseTitle);

        // In both the release and the capture columns the rows run flower at y 35, bee at 75,
        // caterpillar at 115 and bird at 155 below the column title.
        caterpillarReleaseButton = new AnimatedImage(0, 115, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                releaseTitle, sprite, UIAnimatedObject.AnimationType.None, 0);

        inGameUiRenderer.addRenderObject(caterpillarReleaseButton);
        inGameUiRenderer.addButton(caterpillarReleaseButton);
        inGameUiRenderer.addAnimatedObject(caterpillarReleaseButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                caterpillarReleaseButton, "Caterpillar", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);

        beeReleaseButton = new AnimatedImage(0, 75f, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                releaseTitle, sprite, UIAnimatedObject.AnimationType.None, 0);

        inGameUiRenderer.addRenderObject(beeReleaseButton);
        inGameUiRenderer.addButton(beeReleaseButton);
        inGameUiRenderer.addAnimatedObject(beeReleaseButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                beeReleaseButton, "Bee", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);


        birdReleaseButton = new AnimatedImage(0, 155f, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                releaseTitle, sprite, UIAnimatedObject.AnimationType.None, 0);

        inGameUiRenderer.addRenderObject(birdReleaseButton);
        inGameUiRenderer.addButton(birdReleaseButton);
        inGameUiRenderer.addAnimatedObject(birdReleaseButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                birdReleaseButton, "Bird", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);



        flowerReleaseButton = new AnimatedImage(0, 35, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                releaseTitle, sprite, UIAnimatedObject.AnimationType.None, 0);
        inGameUiRenderer.addRenderObject(flowerReleaseButton);
        inGameUiRenderer.addButton(flowerReleaseButton);
        inGameUiRenderer.addAnimatedObject(flowerReleaseButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                flowerReleaseButton, "Flower", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);


        TextRenderObject captureTitle = new TextRenderObject(1200f, 20f, 500f, 100f, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                uiFrame, "Capture species", assets.ingameFontBig, textColor, false, 8);

        inGameUiRenderer.addRenderObject(captureTitle);

        caterpillarCaptureButton = new AnimatedImage(0, 115, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                captureTitle, sprite, UIAnimatedObject.AnimationType.None, 0);

        inGameUiRenderer.addRenderObject(caterpillarCaptureButton);
        inGameUiRenderer.addButton(caterpillarCaptureButton);
        inGameUiRenderer.addAnimatedObject(caterpillarCaptureButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                caterpillarCaptureButton, "Caterpillar", assets.ingameFontSmall, textColor, false,1);
        inGameUiRenderer.addRenderObject(textRenderObject);

        beeCaptureButton = new AnimatedImage(0, 75f, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                captureTitle, sprite, UIAnimatedObject.AnimationType.None, 0);

        inGameUiRenderer.addRenderObject(beeCaptureButton);
        inGameUiRenderer.addButton(beeCaptureButton);
        inGameUiRenderer.addAnimatedObject(beeCaptureButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                beeCaptureButton, "Bee", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);


        birdCaptureButton = new AnimatedImage(0, 155f, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                captureTitle, sprite, UIAnimatedObject.AnimationType.None, 0);

        inGameUiRenderer.addRenderObject(birdCaptureButton);
        inGameUiRenderer.addButton(birdCaptureButton);
        inGameUiRenderer.addAnimatedObject(birdCaptureButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                birdCaptureButton, "Bird", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);



        flowerCaptureButton = new AnimatedImage(0, 35, width, height, IUIObject.HorizontalAlignment.Left, IUIObject.VerticalAlignment.Top,
                captureTitle, sprite, UIAnimatedObject.AnimationType.None, 0);
        inGameUiRenderer.addRenderObject(flowerCaptureButton);
        inGameUiRenderer.addButton(flowerCaptureButton);
        inGameUiRenderer.addAnimatedObject(flowerCaptureButton);
        textRenderObject = new TextRenderObject(0, 8f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                flowerCaptureButton, "Flower", assets.ingameFontSmall, textColor, false, 1);
        inGameUiRenderer.addRenderObject(textRenderObject);



        // The frame itself is clickable: releasing it hides the panel. uiOpenButton is not
        // registered as a button until the frame is hidden, so only one of the two toggles is live
        // at a time.
        inGameUiRenderer.addButton(uiFrame);

        // The paused view has one button, which leaves the pause.
        pauseUiRenderer = new UIRenderer(batch, Assets.LEFT_HAND_MODE);
        UIScreen pauseScreen = new UIScreen(1920f, 1080f);
        pauseUiRenderer.setDesignScreen(pauseScreen, Utils.GetScreenWidth(), Utils.GetScreenHeight());

        // The continue button is twice the width of the panel buttons, 400 by about 66, centred on
        // the pause screen.
        width = 400f;
        height = width * 0.16478555f;
        continueButton = new AnimatedImage(0, 0, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Center,
                pauseScreen, sprite, UIAnimatedObject.AnimationType.None, 0);
        pauseUiRenderer.addRenderObject(continueButton);
        pauseUiRenderer.addButton(continueButton);
        pauseUiRenderer.addAnimatedObject(continueButton);
        textRenderObject = new TextRenderObject(0, 18f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                continueButton, "Continue", assets.ingameFontBig, textColor, false, 1);
        pauseUiRenderer.addRenderObject(textRenderObject);

    }

    /**
     * Chooses one of four views per frame. The end view is checked first, then the running or
     * paused view once a game has started, and the title view otherwise. Only the running branch
     * advances the timer and handles gameplay buttons.
     */
    @Override
    public void render(float delta) {
        // The world keeps processing behind the end view, so the scene still animates; its systems
        // do their own drawing, and the overlay is drawn on top with the batch's current
        // projection.
        if (gameOver) {
            world.setDelta(delta);
            world.process();

            batch.begin();
            // The background is stretched to the screen width, and its height is width * 0.5625;
            // for a 1920 wide screen that is 1080.
            batch.draw(assets.uiBackground, 0,0, Utils.GetScreenWidth(), Utils.GetScreenWidth() * 0.5625f);
            assets.ingameGlyphLayout.setText(assets.ingameFontBig, gameOverText);

            assets.ingameFontBig.draw(batch, assets.ingameGlyphLayout, Utils.GetScreenWidth() / 2 - assets.ingameGlyphLayout.width /2, Utils.GetScreenHeight() * 0.5f);
            batch.end();


            // A main action restarts only once restartGameDelay has dropped to 0 or below.
            if ((Utils.mainActionJustPressed(false)) && (restartGameDelay <= 0)) {
                startNewGame();
            }

            // Any touch leaves the end view. After a loss this starts a new game. After a win
            // gameWon stays true, so the same world keeps running, checkGameOver returns at once
            // and the timer label keeps reading "You won!".
            if (Gdx.input.isTouched()) {
                gameOver = false;
                if (!gameWon)
                    startNewGame();
            }
        } else if (gameStarted) {

            // Screen y points down while the UI camera's y points up, so the raw pointer is
            // unprojected through uiCamera before the renderer tests it against buttons later in
            // this frame.
            if (Gdx.input.isTouched()) {
                input.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                uiCamera.unproject(input);
                inGameUiRenderer.setInputPoint(input.x, input.y);
            }

            // While paused none of this runs, so the world, the countdown and the extinction check
            // all stand still.
            if (!paused) {
                world.setDelta(delta);
                world.process();

                // The win test runs after world.process and before checkGameOver. If the countdown
                // ends on the same frame a species dies out, gameWon is already true and
                // checkGameOver returns without overwriting the win text.
                timeLeft -= delta;
                if (timeLeft <= 0 && !gameWon) {
                    gameWon = true;
                    gameOver = true;
                    gameOverText = "Congratulations! You saved the ecosystem. Click anywhere to continue playing.";
                }

                // Always true at this point, since this branch is entered only when gameStarted is
                // set.
                if (gameStarted)
                    checkGameOver();

                // Re-centres the UI camera on the current window size each frame, so the panel
                // follows a resized window before it is drawn.
                uiCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
                uiCamera.update();
                batch.setProjectionMatrix(uiCamera.combined);

                batch.begin();

                // Toggles the shared debug-text flag in Constants. Other code reads that flag;
                // nothing here does.
                if (Gdx.input.isKeyJustPressed(Input.Keys.D))
                    Constants.SHOW_DEBUG_TEXT = !Constants.SHOW_DEBUG_TEXT;

                // Texts are refreshed before the renderer draws, so the counts shown match this
                // frame's world state.
                updateUiTexts();


                inGameUiRenderer.render(delta);
                // At most one object is returned per frame. The two if-chains below each match on
                // it, so a release chain and a capture chain are checked against the same object.
                IUIObject button = inGameUiRenderer.buttonReleased();

                // A release does nothing while the stored count is 0. It spawns the species
                // through the factory on a random layer drawn from [0, TOTAL_NUMBER_OF_LAYERS),
                // then lowers the stored count and updates its label.
                if (caterpillarReleaseButton.equals(button) && storedCaterpillars > 0) {
                    // release Caterpillar
                    int layer = random.nextInt(Constants.TOTAL_NUMBER_OF_LAYERS);

                    // Spawns within the middle 70% of the screen: on a 1920 wide screen,
                    // nextFloat() in [0,1) times 1344 plus 288 gives x in [288, 1632).
                    float xPos = random.nextFloat() * Utils.GetScreenWidth() * 0.7f  + Utils.GetScreenWidth() * 0.15f;

                    entityFactory.createCaterpillar(world,xPos, 0, layer, Constants.CATERPILLAR_SPEED);
                    storedCaterpillars--;
                    inventoryCaterpillars.setText("Caterpillars: " + storedCaterpillars + " of " + Constants.MAX_STORAGE);
                } else if (beeReleaseButton.equals(button) && storedBees > 0) {
                    // release bee
                    int layer = random.nextInt(Constants.TOTAL_NUMBER_OF_LAYERS);

                    float xPos = random.nextFloat() * Utils.GetScreenWidth()  * 0.7f  + Utils.GetScreenWidth()  * 0.15f;

                    entityFactory.createBee(world, xPos, 100, layer, Constants.BEE_SPEED);
                    storedBees--;
                    inventoryBees.setText("Bees: " + storedBees + " of " + Constants.MAX_STORAGE);
                } else if (birdReleaseButton.equals(button) && storedBirds > 0) {
                    // release Bird
                    int layer = random.nextInt(Constants.TOTAL_NUMBER_OF_LAYERS);
                    float xPos = random.nextFloat() * Utils.GetScreenWidth() *  0.7f  + Utils.GetScreenWidth() * 0.15f ;
                    entityFactory.createBird(world, xPos,100, layer, Constants.BIRD_SPEED);
                    storedBirds--;
                    inventoryBirds.setText("Birds: " + storedBirds + " of " + Constants.MAX_STORAGE);
                } else if (flowerReleaseButton.equals(button) && storedFlowers > 0) {
                    // release flower
                    int layer = random.nextInt(Constants.TOTAL_NUMBER_OF_LAYERS);
                    float xPos = random.nextFloat() * Utils.GetScreenWidth() *  0.7f  + Utils.GetScreenWidth() * 0.15f ;
                    entityFactory.createFlower(world, xPos, layer);
                    storedFlowers--;
                    inventoryFlowers.setText("Flowers: " + storedFlowers + " of " + Constants.MAX_STORAGE);
                } else if (rainButton.equals(button)) {
                    // Takes the first rain entity, the one made by createRain in startNewGame, and
                    // switches it on for Constants.RAIN_DURATION. justStartedRaining marks the
                    // start for whatever system reads it.
                    int rainEntityId = rainSubscription.getEntities().get(0);
                    Rain rain = rainComponentMapper.get(rainEntityId);
                    rain.isRaining = true;
                    rain.duration = Constants.RAIN_DURATION;
                    rain.justStartedRaining = true;
                } else if (uiOpenButton.equals(button)) {
                    uiFrame.setIsVisible(true);
                    inGameUiRenderer.addButton(uiFrame);
                    inGameUiRenderer.removeButton(uiOpenButton);
                }else if (uiFrame.equals(button)) {
                    uiFrame.setIsVisible(false);
                    inGameUiRenderer.removeButton(uiFrame);
                    inGameUiRenderer.addButton(uiOpenButton);
                }


                // Capture removes the first entity in the subscription bag, not one chosen by
                // position, and does so only while storage has room and at least one such entity
                // exists.
                if (caterpillarCaptureButton.equals(button) && storedCaterpillars < Constants.MAX_STORAGE && caterpillarSubscription.getEntities().size()  > 0) {
                    int caterpillarEntityId = caterpillarSubscription.getEntities().get(0);
                    world.delete(caterpillarEntityId);
                    storedCaterpillars++;
                    inventoryCaterpillars.setText("Caterpillars: " + storedCaterpillars + " of " + Constants.MAX_STORAGE);
                } else if (beeCaptureButton.equals(button) && storedBees < Constants.MAX_STORAGE && beeSubscription.getEntities().size() > 0) {
                    int beeEntityId = beeSubscription.getEntities().get(0);
                    world.delete(beeEntityId);
                    storedBees++;
                    inventoryBees.setText("Bees: " + storedBees + " of " + Constants.MAX_STORAGE);
                } else if (birdCaptureButton.equals(button) && storedBirds < Constants.MAX_STORAGE && birdSubscription.getEntities().size() > 0) {
                    int birdEntityId = birdSubscription.getEntities().get(0);
                    world.delete(birdEntityId);
                    storedBirds++;
                    inventoryBirds.setText("Birds: " + storedBirds + " of " + Constants.MAX_STORAGE);
                } else if (flowerCaptureButton.equals(button) && storedFlowers < Constants.MAX_STORAGE && flowerSubscription.getEntities().size() > 0) {
                    int flowerEntityId = flowerSubscription.getEntities().get(0);
                    world.delete(flowerEntityId);
                    storedFlowers++;
                    inventoryFlowers.setText("Flowers: " + storedFlowers + " of " + Constants.MAX_STORAGE);
                } else if (uiOpenButton.equals(button)) {
                    uiFrame.setIsVisible(true);
                    inGameUiRenderer.addButton(uiFrame);
                    inGameUiRenderer.removeButton(uiOpenButton);
                }else if (uiFrame.equals(button)) {
                    uiFrame.setIsVisible(false);
                    inGameUiRenderer.removeButton(uiFrame);
                    inGameUiRenderer.addButton(uiOpenButton);
                }

                batch.end();
            } else {
                // Render paused screen
                world.getSystem(RenderSystem.class).process();
                uiCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
                uiCamera.update();
                batch.setProjectionMatrix(uiCamera.combined);
                batch.begin();
                // The in-game panel is drawn under the pause panel, but only the pause renderer is
                // given input points while paused.
                inGameUiRenderer.render(delta);
                pauseUiRenderer.render(delta);
                batch.end();

                // Input is fed after drawing, so a touch made this frame is seen by buttonReleased
                // in the line below.
                if (Gdx.input.isTouched()) {
                    input.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                    uiCamera.unproject(input);
                    pauseUiRenderer.setInputPoint(input.x, input.y);
                }
                // Continue is the only way out of the pause here. It clears paused and restarts
                // the music that pause, pauseGame or hide stopped.
                if (continueButton.equals(pauseUiRenderer.buttonReleased())) {
                    paused = false;
                    assets.gameMusic.play();
                }
            }
        } else {
            // render 'title' screen
            batch.begin();
            // The title screen draws the game background and then the UI background over it, both
            // at the same width * 0.5625 height.
            batch.draw(assets.backgroundTexture, 0,0, Utils.GetScreenWidth(), Utils.GetScreenWidth() * 0.5625f);
            batch.draw(assets.uiBackground, 0,0, Utils.GetScreenWidth(), Utils.GetScreenWidth() * 0.5625f);
            assets.ingameFontTitle.setColor(textColor);

            assets.ingameGlyphLayout.setText(assets.ingameFontTitle, "BIOTERNITY");

            assets.ingameFontTitle.draw(batch, assets.ingameGlyphLayout, Utils.GetScreenWidth() / 2 - assets.ingameGlyphLayout.width /2, Utils.GetScreenHeight() * 0.7f);
            assets.ingameFontBig.setColor(textColor);

            float width = Utils.GetScreenWidth() / 2f;
            String text = "Ecosystems can be sensitive and all species must be in balance. Flowers need sun and" +
                    " water to grow, but too much or too little and they might go extinct. No flowers means no food " +
                    "for the bees and the caterpillars, which then leads to not enough food for the birds. " +
                    "You know the drill. ";

            // This draw wraps the text to half the screen width, centred with halign 1 (libGDX
            // Align.center). The other lines are centred by hand from their GlyphLayout width.
            assets.ingameFontBig.draw(batch, text, (Utils.GetScreenWidth() / 2 ) - width / 2f, Utils.GetScreenHeight() * 0.6f, width, 1, true);


            assets.ingameGlyphLayout.setText(assets.ingameFontBig, "Keep the ecosystem alive by adjusting the number of species in the world.");

            assets.ingameFontBig.draw(batch, assets.ingameGlyphLayout, Utils.GetScreenWidth() / 2 - assets.ingameGlyphLayout.width /2, Utils.GetScreenHeight() * 0.4f);

            assets.ingameGlyphLayout.setText(assets.ingameFontBig, "Click anywhere to start");

            assets.ingameFontBig.draw(batch, assets.ingameGlyphLayout, Utils.GetScreenWidth() / 2 - assets.ingameGlyphLayout.width /2, Utils.GetScreenHeight() * 0.3f);
            batch.end();

            // justTouched fires once per press, so holding the pointer down does not start more
            // than one game.
            if (Gdx.input.justTouched()) {
                startNewGame();
            }
        }

    }

    /**
     * Runs after each running-frame world update. The game ends as soon as any of the four species
     * counts reaches zero, and nothing happens once the game is won.
     */
    private void checkGameOver() {
        if (gameWon)
            return;

        // check game over
        int numOfBees = beeSubscription.getEntities().size();
        int numOfBirds = birdSubscription.getEntities().size();
        int numOfFlowers = flowerSubscription.getEntities().size();
        int numOfCaterpillars = caterpillarSubscription.getEntities().size();

        if (numOfBees == 0 || numOfBirds == 0 || numOfFlowers == 0 || numOfCaterpillars == 0) {
            gameOver = true;

            // Each later test overwrites the earlier one, so when several species are gone the
            // last match wins. For example, with no bees and no flowers the text names the
            // flowers; caterpillars win over every other species.
            String extinct = null;
            if (numOfBees == 0)
                extinct = "The bees went extinct.";
            if (numOfBirds == 0)
                extinct = "The birds went extinct.";
            if (numOfFlowers == 0)
                extinct = "The flowers went extinct.";
            if (numOfCaterpillars == 0)
                extinct = "The caterpillars went extinct.";

            gameOverText = "Game over. " + extinct + " Click anywhere to try again";
        }
    }

    /**
     * Runs every running frame. The world labels show bare counts without the " of N" suffix used
     * when they were built, and the water label switches to a "Ground water" text.
     */
    private void updateUiTexts() {
        int numOfBees = beeSubscription.getEntities().size();
        worldBees.setText("Bees: " + numOfBees);

        int numOfBirds = birdSubscription.getEntities().size();
        worldBirds.setText("Birds: " + numOfBirds);

        int numOfFlowers = flowerSubscription.getEntities().size();
        worldFlowers.setText("Flowers: " + numOfFlowers);

        int numOfCaterpillars = caterpillarSubscription.getEntities().size();
        worldCaterpillars.setText("Caterpillars: " + numOfCaterpillars);

        winCountDown.setText(getTimeToWinString());

        // Reads the first water entity, the one startNewGame created with createWater. The level
        // is truncated to an int for display, so 49.9 shows as 49.
        Water water = waterComponentMapper.get(waterSubscription.getEntities().get(0));

        worldWater.setText("Ground water: " + (int)water.groundWater);
    }

    /**
     * Resets the world to a fixed opening layout and resets the session counters. It is called
     * from the title, from the end view and from a restart, with the same World instance every
     * time.
     */
    private void startNewGame() {
        System.gc();

        // Aspect.all() with no components matches every entity. The loop takes the bag's size once
        // and walks the backing array, deleting each entity that was in the bag when the loop
        // began.
        IntBag entities = world.getAspectSubscriptionManager().get(Aspect.all()).getEntities();
        int[] ids = entities.getData();
        for (int i = 0, s = entities.size(); s > i; i++) {
            world.delete(ids[i]);
        }

        // Two big trees sit at the left edge on layers 3 and 1, and two small trees near the right
        // edge on layers 8 and 4.
        entityFactory.createBigTree(world,Constants.BIG_TREE_WIDTH / 2f, 3);
        entityFactory.createBigTree(world, Constants.BIG_TREE_WIDTH, 1);

        entityFactory.createSmallTree(world,
                Utils.GetScreenWidth() - Constants.SMALL_TREE_WIDTH / 2f,
                8);
        entityFactory.createSmallTree(world,
                Utils.GetScreenWidth() - ((Constants.SMALL_TREE_WIDTH * 3f)),
                4);

        // Seven flowers are placed at fixed fractions of the screen width, between 25% and 85%, on
        // mixed layers.
        entityFactory.createFlower(world,Utils.GetScreenWidth() * 0.25f , 8);
        entityFactory.createFlower(world,Utils.GetScreenWidth() * 0.5f, 2);
        entityFactory.createFlower(world,Utils.GetScreenWidth() * 0.4f, 9);
        entityFactory.createFlower(world,Utils.GetScreenWidth() * 0.65f, 6);
        entityFactory.createFlower(world,Utils.GetScreenWidth() * 0.35f, 4);
        entityFactory.createFlower(world,Utils.GetScreenWidth() * 0.75f, 3);
        entityFactory.createFlower(world,Utils.GetScreenWidth() * 0.85f, 5);

        // Four bees start at height 100; the two with negative speed start on the right and the
        // other two on the left.
        entityFactory.createBee(world, 350, 100, 4, Constants.BEE_SPEED);
        entityFactory.createBee(world, 500, 100, 0, Constants.BEE_SPEED);
        entityFactory.createBee(world, 900, 100, 6, -Constants.BEE_SPEED);
        entityFactory.createBee(world, 850, 100, 2, -Constants.BEE_SPEED);

        entityFactory.createCaterpillar(world, 300, 0, 9, Constants.CATERPILLAR_SPEED);
        entityFactory.createCaterpillar(world, 100, 0, 3, Constants.CATERPILLAR_SPEED);
        entityFactory.createCaterpillar(world, 600, 0, 7, Constants.CATERPILLAR_SPEED);

        entityFactory.createBird(world, 600, 100, 9, Constants.BIRD_SPEED);

        entityFactory.createBeeHive(world, Constants.BEE_HIVE_WIDTH, 4);
        entityFactory.createSun(world);
        entityFactory.createWater(world);
        // The environment entities are created once per game. The rain button and the water label
        // read the single rain and water entities made here, and the rain starts switched off.
        entityFactory.createRain(world, false);
        entityFactory.createBackground(world);
        entityFactory.createScoreText(world);
        entityFactory.createHighScoreText(world);

        // Clearing gameOver and paused and setting gameStarted sends the next render into the
        // running view.
        gameOver = false;
        paused = false;

        gameStarted = true;

        assets.gameMusic.play();


        // Every inventory restarts at Constants.START_STORAGE and its label is rewritten to match,
        // replacing the text built in initInGameUIElements.
        storedBees = Constants.START_STORAGE;
        storedCaterpillars = Constants.START_STORAGE;
        storedBirds = Constants.START_STORAGE;
        storedFlowers = Constants.START_STORAGE;

        inventoryBees.setText("Bees: " + storedBees + " of " + Constants.MAX_STORAGE);
        inventoryCaterpillars.setText("Caterpillars: " + storedCaterpillars + " of " + Constants.MAX_STORAGE);
        inventoryBirds.setText("Birds: " + storedBirds + " of " + Constants.MAX_STORAGE);
        inventoryFlowers.setText("Flowers: " + storedFlowers + " of " + Constants.MAX_STORAGE);

        // The countdown is refilled last, after the world is seeded.
        timeLeft = Constants.TIME_TO_WIN;
    }

    /**
     * Draws gameOverUiRenderer over the whole screen with the UI camera centred on the screen size
     * from Utils.
     */
    private void renderGameOver(float delta) {
        uiCamera.position.set(Utils.GetScreenWidth() / 2, Utils.GetScreenHeight() / 2, 0);
        uiCamera.update();
        batch.setProjectionMatrix(uiCamera.combined);
        batch.begin();
        gameOverUiRenderer.render(delta);
        batch.end();
    }

    /**
     * Grabs the back buffer with rows flipped, writes it to the local file
     * screenshots/Screenshot.png (replacing any earlier one), then raises a SHARE_SCREENSHOT event
     * carrying the file's full path to the game.
     */
    private void takeScreenshot() {
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
        // In RGBA8888 every fourth byte is alpha. Starting at i = 4 and stepping by 4 while i is
        // below the length, the loop writes 255 into byte i - 1 (bytes 3, 7, 11 and so on), so the
        // saved PNG does not carry the framebuffer's alpha.
        for(int i = 4; i < pixels.length; i+= 4) {
            pixels[i - 1] = (byte)255;
        }
        String fileName = "Screenshot.png";

        String path = "screenshots/" + fileName;
        // The pixmap matches the back buffer size and format, so the raw pixel bytes can be copied
        // straight into its buffer.
        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(),
                Pixmap.Format.RGBA8888);
        pixmap.setFilter(Pixmap.Filter.NearestNeighbour);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        PixmapIO.writePNG(Gdx.files.local(path), pixmap);
        pixmap.dispose();

        // The event holds one value, the path built from the local storage root plus the relative
        // path written above, for the game's event handler.
        Event e = new Event();
        e.setMessage("SHARE_SCREENSHOT");
        List<String> values = new ArrayList<String>(1);
        values.add(Gdx.files.getLocalStoragePath() + "/" + path);
        e.setValues(values);
        game.handleEvent(e);

        // Records the saved-and-shared state through FileUtils and sets the unlocked flag on entry
        // 25 of the static shipSkins list.
        FileUtils.saveScreenShotShared(true);
        Assets.shipSkins.get(25).unlocked = true;
    }


    /**
     * Called from outside the render loop. It enters the paused view, turns the global screenshake
     * flag off and pauses the music; pressing Continue resumes play.
     */
    public void pauseGame() {
        paused = true;
        Assets.SCREENSHAKE_ON = false;
        assets.gameMusic.pause();
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Applies the saved music volume and looping each time the screen is shown, and resumes music
     * only if the game is not paused. Screenshake is reloaded from the saved setting.
     */
    @Override
    public void show() {
        assets.gameMusic.setVolume(Assets.MUSIC_VOLUME);
        if (!paused) {
            assets.gameMusic.play();
        }

        assets.gameMusic.setLooping(true);

        Assets.SCREENSHAKE_ON = FileUtils.getSavedScreenshake();
    }

    /**
     * Leaving the screen pauses the music and restores screenshake from the saved setting, undoing
     * the override made by pauseGame.
     */
    @Override
    public void hide() {
        assets.gameMusic.pause();
        Assets.SCREENSHAKE_ON = FileUtils.getSavedScreenshake();
    }

    /**
     * libGDX calls this when the application loses focus. Setting paused makes the next render
     * show the pause panel with the world frozen.
     */
    @Override
    public void pause() {
        paused = true;
        assets.gameMusic.pause();
    }

    /**
     * libGDX calls this when the application regains focus. paused is set to true just before the
     * check, so the play call is skipped and play resumes only through the Continue button, which
     * also starts the music.
     */
    @Override
    public void resume() {
        paused = true;
        assets.gameMusic.setVolume(Assets.MUSIC_VOLUME);
        if (!paused) {
            assets.gameMusic.play();
        }

        assets.gameMusic.setLooping(true);
    }

    @Override
    public void dispose() {

    }
}
