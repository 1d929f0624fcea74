/*
 * Draws one frame of the game in a single SpriteBatch pass under the game camera, with later
 * groups appearing on top of earlier ones. The order is the background, then every entity that has
 * a Transform and a Spatial, grouped by layer, then optional debug stats, particles, rain, boxed
 * text, fading alerts and screen buttons. Entity sets come from aspect subscriptions, named groups
 * and a tag, and components are read through mappers on each pass. Layer scale and vertical offset
 * come from LayerUtils, and begin and end bracket each pass to time how long the drawing took.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySubscription;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.artemis.utils.IntBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.TimeUtils;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Health;
import com.lorvetra.ldjam46.components.Particle;
import com.lorvetra.ldjam46.components.RainParticle;
import com.lorvetra.ldjam46.components.Score;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.SoundEffect;
import com.lorvetra.ldjam46.components.Spatial;
import com.lorvetra.ldjam46.components.TextRender;
import com.lorvetra.ldjam46.components.Timer;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Velocity;
import com.lorvetra.ldjam46.components.Water;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.LayerUtils;
import com.lorvetra.ldjam46.utils.Utils;

public class RenderSystem extends BaseEntitySystem {
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;

    private ComponentMapper<Spatial> sm;

    private ComponentMapper<Transform> transformComponentMapper;

    private ComponentMapper<Score> scoreComponentMapper;

    private ComponentMapper<Size> sizeMapper;

    private ComponentMapper<Timer> timerMapper;

    private ComponentMapper<TextRender> textRenderComponentMapper;

    private ComponentMapper<SoundEffect> soundEffectComponentMapper;

    private ComponentMapper<Velocity> velocityComponentMapper;

    private ComponentMapper<Energy> energyComponentMapper;

    private ComponentMapper<Health> healthComponentMapper;

    private ComponentMapper<Flower> flowerComponentMapper;

    private TagManager tagManager;

    private GroupManager groupManager;

    private Camera gameCamera;
    private Camera uiCamera;

    private Pixmap walls;
    private Texture wallsTexture;

    /**
     * Milliseconds measured from begin to end of the most recent pass, so it covers only this
     * system's drawing.
     */
    private float lastFrameTime = 0f;
    private long currentTime;

    private com.badlogic.gdx.utils.StringBuilder stringBuilder;

    private int backgroundXPos;

    private int clipX, clipY, clipWidth, clipHeight;

    private long startTime = 0;
    private float lastRotation = 0;

    private FrameBuffer shadowMapFBO;
    private TextureRegion shadowMapRegion;
    private Sprite shadowSprite;
    /**
     * Fraction of the back-buffer size used for the off-screen shadow buffer and its camera.
     */
    private float shadowMapRatio = 0.75f;
    private OrthographicCamera shadowCamera;

    private Assets assets;

    private EntitySubscription particleSubscription;
    private EntitySubscription renderEntitiesSubscription;
    private EntitySubscription livingEntitiesSubscription;

    /**
     * One bag of entity ids per layer index, rebuilt on every pass so that drawing can go from
     * layer 0 upward.
     */
    private IntBag[] renderBags = new IntBag[Constants.TOTAL_NUMBER_OF_LAYERS];

    private EntitySubscription waterSubscription;
    private ComponentMapper<Water> waterComponentMapper;
    private EntitySubscription rainParticleSubscription;

    public RenderSystem(SpriteBatch batch, Camera gameCamera, Camera uiCamera, ShapeRenderer sr, Assets assets) {
        // The system reads its own subscriptions and groups rather than this aspect's entity list.
        super(Aspect.one(Spatial.class));
        this.batch = batch;
        this.gameCamera = gameCamera;
        this.uiCamera = uiCamera;
        this.shapeRenderer = sr;
        this.assets = assets;
    }

    @Override
    protected void initialize() {
        sm = world.getMapper(Spatial.class);
        transformComponentMapper = world.getMapper(Transform.class);
        scoreComponentMapper = world.getMapper(Score.class);
        sizeMapper = world.getMapper(Size.class);
        tagManager = world.getSystem(TagManager.class);
        groupManager = world.getSystem(GroupManager.class);
        textRenderComponentMapper = world.getMapper(TextRender.class);
        soundEffectComponentMapper = world.getMapper(SoundEffect.class);

        particleSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Particle.class));
        rainParticleSubscription = world.getAspectSubscriptionManager().get(Aspect.all(RainParticle.class));
        // Rain particles are left out here because they are drawn in their own loop after the
        // ordinary particles.
        renderEntitiesSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Transform.class, Spatial.class).exclude(RainParticle.class));
        livingEntitiesSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Energy.class, Health.class, Transform.class));
        waterSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Water.class));

        stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
        startTime = TimeUtils.nanoTime();

        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        // Off-screen buffer scaled by shadowMapRatio; a 1920x1080 back buffer gives 1440x810.
        shadowMapFBO = new FrameBuffer(Pixmap.Format.RGBA8888, (int)(width * shadowMapRatio), (int)(height * shadowMapRatio), false);
        Texture temp = shadowMapFBO.getColorBufferTexture();
        temp.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
        shadowMapRegion = new TextureRegion(temp, 0, 0, (int)(width * shadowMapRatio), (int)(height * shadowMapRatio));
        // Frame-buffer colour textures are stored upside down in libGDX, so the region is flipped
        // vertically to read upright.
        shadowMapRegion.flip(false, true);

        shadowSprite = new Sprite(shadowMapRegion);

        shadowCamera = new OrthographicCamera();
        // The shadow camera starts from the game viewport, then has its size and position scaled
        // by the same ratio so it covers the same view at the smaller resolution.
        shadowCamera.setToOrtho(false, gameCamera.viewportWidth, gameCamera.viewportHeight);
        shadowCamera.viewportWidth *= shadowMapRatio;
        shadowCamera.viewportHeight *= shadowMapRatio;
        shadowCamera.position.set(gameCamera.position.x * shadowMapRatio, gameCamera.position.y * shadowMapRatio, 0f);
        shadowCamera.update();

        // Bags are made once here and only cleared later, so no new bags are allocated each frame.
        for (int i = 0; i < renderBags.length; i++)
            renderBags[i] = new IntBag();
    }

    @Override
    protected void begin() {

        currentTime = TimeUtils.millis();
    }

    @Override
    protected void end() {
        // begin runs before processSystem and end after it, so currentTime is always set when this
        // subtraction happens.
        lastFrameTime = TimeUtils.millis() - currentTime;
    }

    @Override
    protected void processSystem() {
        // Centring both cameras on the window means world coordinates from 0 to the window width
        // and height map straight onto the screen.
        gameCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
        uiCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
        gameCamera.update();
        uiCamera.update();
        // Only the game camera's matrix goes to the batch, so text and buttons are drawn in the
        // same coordinates as the world.
        batch.setProjectionMatrix(gameCamera.combined);
        batch.begin();

        // Left-hand mode pushes the background left by the width it has beyond the game area;
        // otherwise it starts at -15% of screen width, so a 1000-pixel-wide screen gives -150.
        backgroundXPos = Assets.LEFT_HAND_MODE ?
                ((int) (Constants.BACKGROUND_WIDTH - Constants.GAME_AREA_WIDTH)) * -1 :
                (int) (Utils.GetScreenWidth() * -0.15);
        // Expects an entity tagged BACKGROUND that has a Spatial; only that sprite's texture is
        // drawn, stretched to the background constants.
        Entity backgroundEntity = tagManager.getEntity("BACKGROUND");
        Sprite backgroundSprite = sm.get(backgroundEntity).getSprite();
        Texture backgroundTexture = backgroundSprite.getTexture();
        batch.draw(backgroundTexture, backgroundXPos, (int) (Utils.GetScreenHeight() * -0.15), Constants.BACKGROUND_WIDTH, Constants.BACKGROUND_HEIGHT);

        ImmutableBag<Entity> textEntities = groupManager.getEntities("TEXT");
        ImmutableBag<Entity> textAlerts = groupManager.getEntities("TEXT_ALERTS");

        // Clearing keeps each bag's storage but drops last frame's ids, so entities that changed
        // layer or were removed do not linger.
        for (int i = 0; i < renderBags.length; i++)
            renderBags[i].clear();

        IntBag renderEntities = renderEntitiesSubscription.getEntities();
        int[] renderEntitiesIds = renderEntities.getData();
        for (int i = 0; i < renderEntities.size(); i++) {
            int renderEntity = renderEntitiesIds[i];
            Transform transform = transformComponentMapper.get(renderEntity);
            // The layer is cast to int to index the bag array, so it must lie between 0 and
            // TOTAL_NUMBER_OF_LAYERS - 1.
            renderBags[(int) transform.layer].add(renderEntity);
        }

        for (int i = 0; i < renderBags.length; i++) {
            IntBag renderBag = renderBags[i];
            int[] renderIds = renderBag.getData();
            for (int r = 0; r < renderBag.size(); r++)
            {
                int renderEntity = renderIds[r];

                Transform transform = transformComponentMapper.get(renderEntity);
                // Each layer has its own scale and vertical shift, so the same Size and Transform
                // look smaller or larger and sit higher or lower depending on the layer.
                float scaleFactor = LayerUtils.getScaleFactorFromLayer(transform.layer);
                float yDiff = LayerUtils.getYPosDiffFromLayer(transform.layer);

                Spatial spatial = sm.get(renderEntity);
                Sprite sprite = spatial.getSprite();
                Size size = sizeMapper.get(renderEntity);
                // Size is set before centring because setCenter uses the current size, and before
                // setOriginCenter so rotation turns about the new centre.
                sprite.setSize(size.getWidth() * scaleFactor, size.getHeight() * scaleFactor);
                sprite.setCenter(transform.getX(), transform.getY() + yDiff);
                sprite.setOriginCenter();
                // Transform direction is in radians, while Sprite rotation takes degrees.
                sprite.setRotation((float) Math.toDegrees(transform.getDirection()));

                Velocity velocity = velocityComponentMapper.get(renderEntity);
                if(velocity != null) {
                    // An entity moving left uses its Spatial flip value as it is, and one that is
                    // still or moving right uses the opposite, so spatial.flip sets which way the
                    // sprite faces when moving left.
                    if(velocity.xVelocity < 0) {
                        sprite.setFlip(spatial.flip, false);
                    }
                    else {
                        sprite.setFlip(!spatial.flip, false);
                    }
                }

                sprite.draw(batch);
            }
        }

        // Debug overlay: for each entity with Energy, Health and Transform, it stacks lines below
        // its drawn position, each 1.2 glyph heights lower than the one before.
        if (Constants.SHOW_DEBUG_TEXT){
            IntBag livingEntities = livingEntitiesSubscription.getEntities();
            int[] livingEntitiesIds = livingEntities.getData();
            for (int i = 0; i < livingEntities.size(); i++) {
                int livingEntity = livingEntitiesIds[i];

                Energy energy = energyComponentMapper.get(livingEntity);
                Health health = healthComponentMapper.get(livingEntity);
                Transform transform = transformComponentMapper.get(livingEntity);

                String energyText = "Energy: " + energy.energy;
                assets.debugTextFont.setColor(Color.RED);
                assets.ingameGlyphLayout.setText(assets.debugTextFont, energyText);
                float xPos = transform.getX();
                // The offset uses the same layer shift as the sprite, so the text lines up with
                // where the entity is drawn.
                float yPos = transform.getY() + LayerUtils.getYPosDiffFromLayer((int) transform.layer);
                assets.debugTextFont.draw(batch, assets.ingameGlyphLayout, xPos, yPos);

                String healthText = "Health: " + health.currentHealth;
                assets.ingameGlyphLayout.setText(assets.debugTextFont, healthText);
                xPos = transform.getX();
                yPos = transform.getY() + LayerUtils.getYPosDiffFromLayer((int) transform.layer) - assets.ingameGlyphLayout.height * 1.2f;
                assets.debugTextFont.draw(batch, assets.ingameGlyphLayout, xPos, yPos);

                // Flower entities get two more lines, at 2.4 and 3.6 glyph heights down, for
                // stored nutrition and water.
                Flower flower = flowerComponentMapper.get(livingEntity);
                if (flower != null) {
                    String flowerText = "Nutrition: " + flower.storedNutrition;
                    assets.ingameGlyphLayout.setText(assets.debugTextFont, flowerText);
                    xPos = transform.getX();
                    yPos = transform.getY() + LayerUtils.getYPosDiffFromLayer((int) transform.layer) - assets.ingameGlyphLayout.height * 2.4f;
                    assets.debugTextFont.draw(batch, assets.ingameGlyphLayout, xPos, yPos);

                    String flowerText2 = "Water: " + flower.storedWater;
                    assets.ingameGlyphLayout.setText(assets.debugTextFont, flowerText2);
                    xPos = transform.getX();
                    yPos = transform.getY() + LayerUtils.getYPosDiffFromLayer((int) transform.layer) - assets.ingameGlyphLayout.height * 3.6f;
                    assets.debugTextFont.draw(batch, assets.ingameGlyphLayout, xPos, yPos);
                }
            }

            // Expects at least one Water entity while debug text is on, and shows only the first
            // one's ground water at a fixed screen point.
            int waterEntity = waterSubscription.getEntities().get(0);
            Water water = waterComponentMapper.get(waterEntity);
            
            String waterText = "Water: " + water.groundWater;
            assets.ingameGlyphLayout.setText(assets.debugTextFont, waterText);
            float xPos = 100;
            float yPos = 1000;
            assets.debugTextFont.draw(batch, assets.ingameGlyphLayout, xPos, yPos);

        }

        IntBag particleEntities = particleSubscription.getEntities();
        int[] particleIds = particleEntities.getData();
        for (int i = 0; i < particleEntities.size(); i++) {
            int particle = particleIds[i];
            Spatial particleSpatial = sm.get(particle);
            // Entities whose Spatial is null are skipped, so a particle without one draws nothing.
            if (particleSpatial != null) {
                Transform particleTransform = transformComponentMapper.get(particle);
                Sprite particleSprite = particleSpatial.getSprite();
                Size particleSize = sizeMapper.get(particle);

                particleSprite.setAlpha(particleSpatial.getAlpha());
                particleSprite.setRotation((float) Math.toDegrees(particleTransform.getDirection()));
                
                // Particles are placed by their bottom-left corner, not centred, and get no layer
                // scaling.
                particleSprite.setPosition(particleTransform.getX(), particleTransform.getY());
                particleSprite.setSize(particleSize.getWidth(), particleSize.getHeight());
                particleSprite.draw(batch);
            }
        }

        IntBag rainParticleEntities = rainParticleSubscription.getEntities();
        int[] rainParticleIds = rainParticleEntities.getData();
        for (int i = 0; i < rainParticleEntities.size(); i++) {
            int rainParticle = rainParticleIds[i];
            Spatial rainParticleSpatial = sm.get(rainParticle);
            if (rainParticleSpatial != null) {
                Transform rainParticleTransform = transformComponentMapper.get(rainParticle);
                Sprite rainParticleSprite = rainParticleSpatial.getSprite();
                Size rainParticleSize = sizeMapper.get(rainParticle);

                // Rain is drawn by position and size only, with no alpha or rotation applied.
                rainParticleSprite.setPosition(rainParticleTransform.getX(), rainParticleTransform.getY());
                rainParticleSprite.setSize(rainParticleSize.getWidth(), rainParticleSize.getHeight());
                rainParticleSprite.draw(batch);
            }
        }

        //TEXT
        for (Entity text : textEntities) {
            Spatial s = sm.get(text);

            Sprite textSprite = s.getSprite();

            Size textSize = sizeMapper.get(text);
            Transform textTransform = transformComponentMapper.get(text);
            Timer textTimer = timerMapper.get(text);

            float alpha = 1.0f;
            // Fade in over the first 0.0625 timer units: a time of 0.03125 gives 0.5 before
            // easing, and the value reaches 1 at the end of that window.
            if(textTimer.getTime() < 0.0625) {
                alpha = textTimer.getTime() * 16.0f;
                alpha = Utils.easeIn(alpha);
            }
            else if(textTimer.getDuration() - textTimer.getTime() < 0.125){
                alpha = (textTimer.getDuration() - textTimer.getTime()) * 8.0f;
                alpha = Utils.easeOut(alpha);
            }
            else {
                alpha = 1.0f;
            }

            textSprite.setPosition(textTransform.getX(), textTransform.getY());
            textSprite.setSize(textSize.getWidth(), textSize.getHeight());
            textSprite.setAlpha(alpha);
            textSprite.draw(batch);

            TextRender tr = textRenderComponentMapper.get(text);
            BitmapFont font = tr.getFont();
            tr.getGlyphLayout().setText(font, tr.getText());

            // Centres the text in the sprite's box; BitmapFont draws with y at the top of the
            // text, so half the text height is added to reach the vertical middle.
            float xPos = textTransform.getX() + textSize.getWidth() / 2 - tr.getGlyphLayout().width / 2;
            float yPos = textTransform.getY() + textSize.getHeight() / 2 + tr.getGlyphLayout().height / 2;
            font.draw(batch, tr.getGlyphLayout(), xPos, yPos);
        }

        //TEXT ALERTS
        for (Entity text : textAlerts) {
            Transform textTransform = transformComponentMapper.get(text);
            Timer textTimer = timerMapper.get(text);

            float alpha = 1.0f;
            // Uses the same fade-in and fade-out windows as the boxed text above.
            if(textTimer.getTime() < 0.0625) {
                alpha = textTimer.getTime() * 16.0f;
                alpha = Utils.easeIn(alpha);
            }
            else if(textTimer.getDuration() - textTimer.getTime() < 0.125){
                alpha = (textTimer.getDuration() - textTimer.getTime()) * 8.0f;
                alpha = Utils.easeOut(alpha);
            }
            else {
                alpha = 1.0f;
            }

            TextRender tr = textRenderComponentMapper.get(text);
            BitmapFont font = tr.getFont();
            // The alert's own colour is kept, with only its alpha replaced by the fade value; the
            // font is shared, so this colour stays set on it after the draw.
            font.setColor(tr.getColor().r, tr.getColor().g, tr.getColor().b, alpha);
            tr.getGlyphLayout().setText(font, tr.getText());

            // Alerts have no box, so the text is centred on the transform point itself.
            float xPos = textTransform.getX() - tr.getGlyphLayout().width / 2;
            float yPos = textTransform.getY() + tr.getGlyphLayout().height / 2;
            font.draw(batch, tr.getGlyphLayout(), xPos, yPos);
        }

        //Buttons
        ImmutableBag<Entity> buttons = groupManager.getEntities("GAMESCREEN_BUTTONS");
        // Buttons are drawn last, so they sit above everything else in the frame.
        for(Entity button : buttons) {
            Transform t = transformComponentMapper.get(button);
            Size size = sizeMapper.get(button);
            Spatial spatial = sm.get(button);
            Sprite sprite = spatial.getSprite();
            sprite.setPosition(t.getX(), t.getY());
            sprite.setSize(size.getWidth(), size.getHeight());
            sprite.draw(batch);
        }

        // A single begin/end pair wraps every draw above, so all groups are sent in one batch
        // pass.
        batch.end();
    }

    @Override
    protected boolean checkProcessing() {
        // Returning true makes the system run every frame, whatever its own aspect matches.
        return true;
    }
}
