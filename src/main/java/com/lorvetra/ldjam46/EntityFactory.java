/*
 * Builds the game's entities in an Artemis world by creating an entity id, attaching components
 * through cached component mappers and filling their fields from Constants, the held Assets and
 * the caller's arguments. initializeMappers must run once, before any create method, because it
 * fetches all mappers from the world and creates the random generator used for rain drops. Each
 * create method returns the new entity id and sets up only the initial state; the components then
 * carry that state for whatever processes them. Ground-standing entities get their y position from
 * their layer's scale factor. The background and the two score text entities are also registered
 * under fixed tags in the world's TagManager, so they can be found later by tag rather than by id.
 */
package com.lorvetra.ldjam46;

import com.artemis.ComponentMapper;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorvetra.ldjam46.components.Bee;
import com.lorvetra.ldjam46.components.BeeHive;
import com.lorvetra.ldjam46.components.Bird;
import com.lorvetra.ldjam46.components.BirdFood;
import com.lorvetra.ldjam46.components.Caterpillar;
import com.lorvetra.ldjam46.components.CollisionArea;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Health;
import com.lorvetra.ldjam46.components.Particle;
import com.lorvetra.ldjam46.components.ParticlesSpawnInfo;
import com.lorvetra.ldjam46.components.Rain;
import com.lorvetra.ldjam46.components.RainParticle;
import com.lorvetra.ldjam46.components.Score;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.Sound;
import com.lorvetra.ldjam46.components.SoundEffect;
import com.lorvetra.ldjam46.components.Spatial;
import com.lorvetra.ldjam46.components.Spawning;
import com.lorvetra.ldjam46.components.Sun;
import com.lorvetra.ldjam46.components.TextRender;
import com.lorvetra.ldjam46.components.Timer;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Tree;
import com.lorvetra.ldjam46.components.Velocity;
import com.lorvetra.ldjam46.components.Water;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.LayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The single class where all entities will be created. This way control for creation and access to
 * mappers is centralized.
 */
public final class EntityFactory {
    /* Mappers for components */
    private ComponentMapper<Transform> mTransform;
    /**
     * Mappers stay null until initializeMappers runs, so calling a create method first fails with
     * a NullPointerException on the first mapper it uses.
     */
    private ComponentMapper<Velocity> mVelocity;
    private ComponentMapper<Spatial> mSpatial;
    private ComponentMapper<CollisionArea> mCollisionArea;
    private ComponentMapper<Size> mSize;
    private ComponentMapper<Score> mScore;
    private ComponentMapper<Timer> mTime;
    private ComponentMapper<TextRender> mTextRender;
    private ComponentMapper<SoundEffect> mSoundEffect;
    private ComponentMapper<Event> mEvent;
    private ComponentMapper<Spawning> mSpawning;
    private ComponentMapper<ParticlesSpawnInfo> mParticleSpawnInfo;
    private ComponentMapper<Particle> mParticle;
    /**
     * The mappers declared from here on use a longer naming style but work exactly like the
     * m-prefixed ones; the two styles are mixed inside the same methods.
     */
    private ComponentMapper<Energy> energyComponentMapper;
    private ComponentMapper<Health> healthComponentMapper;
    private ComponentMapper<Flower> flowerComponentMapper;
    private ComponentMapper<Sun> sunComponentMapper;
    private ComponentMapper<Bee> beeComponentMapper;
    private ComponentMapper<Bird> birdComponentMapper;
    private ComponentMapper<BirdFood> birdFoodComponentMapper;
    private ComponentMapper<BeeHive> beeHiveComponentMapper;
    private ComponentMapper<Water> waterComponentMapper;
    private ComponentMapper<Tree> treeComponentMapper;
    private ComponentMapper<RainParticle> rainParticleComponentMapper;
    private ComponentMapper<Caterpillar> caterpillarComponentMapper;
    private ComponentMapper<Sound> soundComponentMapper;
    private ComponentMapper<Rain> rainComponentMapper;

    /**
     * Created in initializeMappers rather than in the constructor, and used only by
     * createRainParticle to pick one of three drop sprites.
     */
    private Random random;


    /* Reference to the game's assets. */
    private Assets assets;

    /**
     * Only the assets are stored here; the factory cannot create entities until initializeMappers
     * has also been called with a world.
     */
    public EntityFactory(Assets assets) {
        this.assets = assets;
    }

    /**
     * Every mapper is tied to the world passed here, so each later create method should receive
     * this same world; otherwise the entity id comes from one world while its components are
     * attached in another.
     */
    public void initializeMappers(World world) {
        mTransform = world.getMapper(Transform.class);
        mVelocity = world.getMapper(Velocity.class);
        mSpatial = world.getMapper(Spatial.class);
        mSize = world.getMapper(Size.class);
        mScore = world.getMapper(Score.class);
        mCollisionArea = world.getMapper(CollisionArea.class);
        mTime = world.getMapper(Timer.class);
        mTextRender = world.getMapper(TextRender.class);
        mSoundEffect = world.getMapper(SoundEffect.class);
        mEvent = world.getMapper(Event.class);
        mSpawning= world.getMapper(Spawning.class);
        mParticleSpawnInfo = world.getMapper(ParticlesSpawnInfo.class);
        mParticle = world.getMapper(Particle.class);
        healthComponentMapper = world.getMapper(Health.class);
        energyComponentMapper = world.getMapper(Energy.class);
        flowerComponentMapper = world.getMapper(Flower.class);
        sunComponentMapper = world.getMapper(Sun.class);
        beeComponentMapper = world.getMapper(Bee.class);
        birdComponentMapper = world.getMapper(Bird.class);
        birdFoodComponentMapper = world.getMapper(BirdFood.class);
        beeHiveComponentMapper = world.getMapper(BeeHive.class);
        waterComponentMapper = world.getMapper(Water.class);
        treeComponentMapper = world.getMapper(Tree.class);
        rainParticleComponentMapper = world.getMapper(RainParticle.class);
        caterpillarComponentMapper = world.getMapper(Caterpillar.class);
        soundComponentMapper = world.getMapper(Sound.class);
        rainComponentMapper = world.getMapper(Rain.class);

        random = new Random();
    }

    /**
     * Creates a component-only entity with no transform or sprite, holding the sun's light level,
     * which starts at the sunny setting.
     */
    public int createSun(World world){
        int sun = world.create();
        Sun sunComponent = sunComponentMapper.create(sun);
        sunComponent.sunLightLevel = Constants.SUNLIGHT_SUNNY;
        return sun;
    }

    /**
     * justStartedRaining copies isRaining, so a rain entity created already raining is also marked
     * as having just started, while one created with false has both flags off; duration is always
     * set, even when not raining.
     */
    public int createRain(World world, boolean isRaining){
        int rain = world.create();
        Rain rainComponent = rainComponentMapper.create(rain);
        rainComponent.isRaining = isRaining;
        rainComponent.justStartedRaining = isRaining;
        rainComponent.duration = Constants.RAIN_DURATION;

        return rain;
    }

    /**
     * Like the sun, this entity has no position or sprite and only holds the starting ground-water
     * amount.
     */
    public int createWater(World world){
        int water = world.create();
        Water waterComponent = waterComponentMapper.create(water);
        waterComponent.groundWater = Constants.STARTING_GROUND_WATER;
        return water;
    }

    /**
     * Places the tree so its y position equals its layer's scale factor times half of
     * BIG_TREE_HEIGHT; for example a factor of 0.5 and a height of 200 give y = 50, so nearer
     * layers with larger factors sit higher.
     */
    public int createBigTree(World world, float xPos, int layer) {
        int tree = world.create();

        Transform transform = mTransform.create(tree);
        float yPos = LayerUtils.getScaleFactorFromLayer(layer) * Constants.BIG_TREE_HEIGHT / 2;
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Spatial spatial = mSpatial.create(tree);
        Sprite sprite = null;
        // Layers below 3, including negative ones, use the back sprite, layers 3 to 6 the middle
        // sprite, and 7 and above the front sprite; for example layer 5 gets the middle region.
        if(layer<3)
            sprite = new Sprite(assets.bigTreeBackRegion);
        else if(layer<7)
            sprite = new Sprite(assets.bigTreeMiddleRegion);
        else
            sprite = new Sprite(assets.bigTreeRegion);

        spatial.setSprite(sprite);


        // The size stays at the full constant width and height whatever the layer, and the chosen
        // sprite does not change it.
        Size size = mSize.create(tree);
        size.setWidth(Constants.BIG_TREE_WIDTH);
        size.setHeight(Constants.BIG_TREE_HEIGHT);

        // The Tree component is added with default values and serves to mark the entity as a tree.
        treeComponentMapper.create(tree);

        return tree;
    }

    /**
     * Same layout as createBigTree with the small-tree height, sizes and sprites: y is the layer
     * scale factor times half of SMALL_TREE_HEIGHT.
     */
    public int createSmallTree(World world, float xPos, int layer) {
        int tree = world.create();

        Transform transform = mTransform.create(tree);
        float yPos = LayerUtils.getScaleFactorFromLayer(layer) * Constants.SMALL_TREE_HEIGHT / 2;
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Spatial spatial = mSpatial.create(tree);
        Sprite sprite = null;
        // Uses the same layer thresholds as the big tree: below 3 back, 3 to 6 middle, 7 and above
        // front.
        if(layer<3)
            sprite = new Sprite(assets.smallTreeBackRegion);
        else if(layer<7)
            sprite = new Sprite(assets.smallTreeMiddleRegion);
        else
            sprite = new Sprite(assets.smallTreeRegion);

        spatial.setSprite(sprite);


        Size size = mSize.create(tree);
        size.setWidth(Constants.SMALL_TREE_WIDTH);
        size.setHeight(Constants.SMALL_TREE_HEIGHT);

        treeComponentMapper.create(tree);

        return tree;
    }

    /**
     * A flower uses a single sprite on every layer, and its y is the layer scale factor times half
     * of FLOWER_HEIGHT.
     */
    public int createFlower(World world, float xPos, int layer) {
        int flower = world.create();

        Transform transform = mTransform.create(flower);
        float yPos = LayerUtils.getScaleFactorFromLayer(layer) * Constants.FLOWER_HEIGHT / 2;
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Spatial spatial = mSpatial.create(flower);
        Sprite sprite = new Sprite(assets.flowerRegion);
        spatial.setSprite(sprite);

        Size size = mSize.create(flower);
        size.setWidth(Constants.FLOWER_WIDTH);
        size.setHeight(Constants.FLOWER_HEIGHT);

        // Energy starts full: current energy is set to the same FLOWER_MAX_ENERGY value as
        // maxEnergy.
        Energy energy = energyComponentMapper.create(flower);
        energy.energy = Constants.FLOWER_MAX_ENERGY;
        energy.energyLossPerSecond = Constants.FLOWER_ENERGY_LOSS_PER_SECOND;
        energy.maxEnergy = Constants.FLOWER_MAX_ENERGY;

        Health health = healthComponentMapper.create(flower);
        health.maxHealth = Constants.FLOWER_MAX_HEALTH;
        health.currentHealth = health.maxHealth;

        // Apart from the ground-water rate, these starting values are literals in this method
        // rather than constants.
        Flower flowerComponent = flowerComponentMapper.create(flower);
        flowerComponent.storedNutrition = 50;
        flowerComponent.maxStoredNutrition = 100;
        flowerComponent.nutritionPerSecond = 5;
        flowerComponent.energyFromSunPerSecond = 20;
        flowerComponent.maxStoredWater = 200;
        // Water starts at 30 percent of capacity: 0.3 times 200 gives 60. The multiplication uses
        // maxStoredWater, so that field must be set on the line before.
        flowerComponent.storedWater = 0.3f * flowerComponent.maxStoredWater;
        flowerComponent.waterFromGroundPerSecond = Constants.FLOWER_WATER_FROM_GROUND_PER_SECOND;

        return flower;
    }

    /**
     * Unlike ground entities, a bee takes its y from the caller and moves only horizontally at the
     * given speed; the sign of speed sets its direction.
     */
    public int createBee(World world, float xPos, float yPos, int layer, float speed){
        int bee = world.create();

        Transform transform = mTransform.create(bee);
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Velocity velocity = mVelocity.create(bee);
        velocity.xVelocity = speed;

        Spatial spatial = mSpatial.create(bee);
        Sprite sprite = new Sprite(assets.beeRegion);
        spatial.setSprite(sprite);

        Size size = mSize.create(bee);
        size.setWidth(Constants.BEE_WIDTH);
        size.setHeight(Constants.BEE_HEIGHT);

        Energy energy = energyComponentMapper.create(bee);
        energy.maxEnergy = Constants.BEE_MAX_ENERGY;
        // A bee starts at half its maximum energy; for example a maximum of 80 gives 40.
        energy.energy = 0.5f * energy.maxEnergy;
        energy.energyLossPerSecond = Constants.BEE_ENERGY_LOSS_PER_SECOND;


        Health health = healthComponentMapper.create(bee);
        health.maxHealth = Constants.BEE_MAX_HEALTH;
        health.currentHealth = health.maxHealth;

        // The Bee component is added with defaults and marks the entity as a bee.
        beeComponentMapper.create(bee);


        // The BirdFood component lets the bee be eaten, and energyValue is the energy that is
        // given for eating it.
        BirdFood birdFoodComponent = birdFoodComponentMapper.create(bee);
        birdFoodComponent.energyValue = Constants.BEE_BIRD_FOOD_ENERGY;

        return bee;
    }

    /**
     * A bird gets the flying sprite and flying size, with the sprite flipped, and moves
     * horizontally at the given speed.
     */
    public int createBird(World world, float xPos, float yPos, int layer, float speed){
        int bird = world.create();

        Transform transform = mTransform.create(bird);
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Velocity velocity = mVelocity.create(bird);
        velocity.xVelocity = speed;

        Spatial spatial = mSpatial.create(bird);
        Sprite sprite = new Sprite(assets.birdFlyingRegion);
        spatial.setSprite(sprite);
        spatial.flip = true;

        Size size = mSize.create(bird);
        size.setWidth(Constants.BIRD_FLYING_WIDTH);
        size.setHeight(Constants.BIRD_FLYING_HEIGHT);

        Energy energy = energyComponentMapper.create(bird);
        energy.maxEnergy = Constants.BIRD_MAX_ENERGY;
        // A bird starts at 60 percent of its maximum energy; for example a maximum of 100 gives
        // 60.
        energy.energy = 0.6f * energy.maxEnergy;
        energy.energyLossPerSecond = Constants.BIRD_ENERGY_LOSS_PER_SECOND;

        Health health = healthComponentMapper.create(bird);
        health.maxHealth = Constants.BIRD_MAX_HEALTH;
        health.currentHealth = health.maxHealth;

        Bird birdComponent = birdComponentMapper.create(bird);
        // Explicitly starts the bird in the non-hunting state.
        birdComponent.hunting = false;
        return bird;
    }

    /**
     * A hive is static: it has no velocity, energy or health, and its y is the layer scale factor
     * times half of BEE_HIVE_HEIGHT.
     */
    public int createBeeHive(World world, float xPos, int layer){
        int beeHive = world.create();

        Transform transform = mTransform.create(beeHive);
        float yPos = LayerUtils.getScaleFactorFromLayer(layer) * Constants.BEE_HIVE_HEIGHT / 2;
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Spatial spatial = mSpatial.create(beeHive);
        Sprite sprite = new Sprite(assets.beeHiveRegion);
        spatial.setSprite(sprite);

        Size size = mSize.create(beeHive);
        size.setWidth(Constants.BEE_HIVE_WIDTH);
        size.setHeight(Constants.BEE_HIVE_HEIGHT);

        beeHiveComponentMapper.create(beeHive);

        return beeHive;
    }

    /**
     * Both velocity components are negative, with the horizontal one 30 percent of the vertical;
     * for example speed 100 gives yVelocity -100 and xVelocity -30.
     */
    public int createRainParticle(World world, float xPos, float yPos, int layer, float speed){
        int rainParticle = world.create();

        Transform transform = mTransform.create(rainParticle);
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Velocity velocity = mVelocity.create(rainParticle);
        velocity.yVelocity = -speed;
        velocity.xVelocity = -speed * 0.3f;

        Spatial spatial = mSpatial.create(rainParticle);

        Size size = mSize.create(rainParticle);
        // nextInt(3) returns only 0, 1 or 2, so exactly one branch below runs and the sprite and
        // size are always set together.
        int rainDrop = random.nextInt(3);
        Sprite sprite = null;
        if(rainDrop == 0){
            sprite = new Sprite(assets.rainRegion);
            size.setWidth(Constants.RAIN_PARTICLE_WIDTH);
            size.setHeight(Constants.RAIN_PARTICLE_HEIGHT);
        } else if(rainDrop ==1) {
            sprite = new Sprite(assets.rainRegion2);
            size.setWidth(Constants.RAIN2_PARTICLE_WIDTH);
            size.setHeight(Constants.RAIN2_PARTICLE_HEIGHT);
        } else if(rainDrop == 2) {
            sprite = new Sprite(assets.rainRegion3);
            size.setWidth(Constants.RAIN3_PARTICLE_WIDTH);
            size.setHeight(Constants.RAIN3_PARTICLE_HEIGHT);
        }

        // The sprite is set after the random choice because Spatial is created before the drop
        // variant is known.
        spatial.setSprite(sprite);

        rainParticleComponentMapper.create(rainParticle);

        return rainParticle;
    }

    /**
     * A caterpillar is set up like a bee: caller-given position, horizontal speed, half its
     * maximum energy, full health, and a BirdFood component.
     */
    public int createCaterpillar(World world, float xPos, float yPos, int layer, float speed){
        int caterpillar = world.create();

        Transform transform = mTransform.create(caterpillar);
        transform.setPosition(xPos, yPos);
        transform.layer = layer;

        Velocity velocity = mVelocity.create(caterpillar);
        velocity.xVelocity = speed;

        Spatial spatial = mSpatial.create(caterpillar);
        Sprite sprite = new Sprite(assets.caterpillarRegion);
        spatial.setSprite(sprite);

        Size size = mSize.create(caterpillar);
        size.setWidth(Constants.CATERPILLAR_WIDTH);
        size.setHeight(Constants.CATERPILLAR_HEIGHT);

        Energy energy = energyComponentMapper.create(caterpillar);
        energy.maxEnergy = Constants.CATERPILLAR_MAX_ENERGY;
        // A caterpillar starts at half its maximum energy; for example a maximum of 50 gives 25.
        energy.energy = 0.5f * energy.maxEnergy;
        energy.energyLossPerSecond = Constants.CATERPILLAR_ENERGY_LOSS_PER_SECOND;

        Health health = healthComponentMapper.create(caterpillar);
        health.maxHealth = Constants.CATERPILLAR_MAX_HEALTH;
        health.currentHealth = health.maxHealth;

        caterpillarComponentMapper.create(caterpillar);

        BirdFood birdFoodComponent = birdFoodComponentMapper.create(caterpillar);
        birdFoodComponent.energyValue = Constants.CATERPILLAR_BIRD_FOOD_ENERGY;

        return caterpillar;
    }

    /**
     * Creates a short-lived entity that only carries a sound type and a timer.
     */
    public int createSound(World world, Sound.SoundType soundType, float duration){
        int sound = world.create();

        Sound soundComponent = soundComponentMapper.create(sound);
        soundComponent.soundType = soundType;

        Timer timer = mTime.create(sound);
        timer.setDuration(duration);
        // Flags the timer so the entity is to be removed once the given duration has run out,
        // rather than kept after it ends.
        timer.setDeleteWhenTimeIsUp(true);

        return sound;
    }

    /**
     * Creates an emitter entity rather than particles: it stores the position, direction, source
     * sprite, tint and the spawn settings; the particles themselves are made by createParticle.
     */
    public int createParticleSpawn(World world, float xPos, float yPos, float speedFactor,
                                   float direction, Sprite fromSprite, Color color,
                                   int numberOfParticles, float duration,
                                   ParticlesSpawnInfo.ParticleType particleType){
        int particleSpawn = world.create();

        Transform transform = mTransform.create(particleSpawn);
        transform.setPosition(xPos, yPos);
        // The direction is kept on the transform so that whatever reads this spawn info can use it
        // for the particles' heading.
        transform.setDirection(direction);

        Spatial spatial = mSpatial.create(particleSpawn);
        spatial.setColor(color);
        spatial.setSprite(fromSprite);

        ParticlesSpawnInfo particlesSpawnInfo = mParticleSpawnInfo.create(particleSpawn);
        particlesSpawnInfo.setNumberOfParticles(numberOfParticles);
        particlesSpawnInfo.setSpeedFactor(speedFactor);
        particlesSpawnInfo.setDuration(duration);
        particlesSpawnInfo.setParticleType(particleType);

        return particleSpawn;
    }


    /**
     * Convenience overload that passes a null color, which leaves the sprite returned by Assets
     * untinted.
     */
    public int createParticle(World world, float xPos, float yPos, float speed, float direction,
                              float width, float height, float duration,
                              TextureRegion texture, boolean useAlpha,
                              ParticlesSpawnInfo.ParticleType particleType) {
        return createParticle(world, xPos, yPos, speed, direction, width, height, duration, texture,
                useAlpha, null, particleType);
    }

    /**
     * The speed and direction arguments are not applied here; the Velocity component is created
     * with its default values.
     */
    public int createParticle(World world, float xPos, float yPos, float speed, float direction,
                              float width, float height, float duration, TextureRegion texture,
                              boolean useAlpha, Color color, ParticlesSpawnInfo.ParticleType particleType){
        int particle = world.create();

        Transform t = mTransform.create(particle);
        t.setPosition(xPos, yPos);

        Velocity v = mVelocity.create(particle);

        Size s = mSize.create(particle);
        s.setHeight(height);
        s.setWidth(width);

        Spatial sp = mSpatial.create(particle);
        // Integer division counts how many width-by-height cells fit in the texture region; for
        // example a 64 by 32 region with an 8 by 8 particle gives 8 by 4 cells. Width and height
        // must be at least 1, because casting a smaller value to int gives 0 and the division then
        // throws.
        int xLength = texture.getRegionWidth()/(int)width;
        int yLength = texture.getRegionHeight()/(int)height;
        // Math.random() is below 1, so x lands in 0 to xLength - 1; if the region is smaller than
        // the particle, xLength is 0 and x is always 0.
        int x = (int) (Math.random() * xLength);
        int y = (int) (Math.random() * yLength);

        // The chosen cell indices pick which part of the texture becomes this particle's sprite.
        Sprite particleSprite = assets.getParticleSprite(texture, x, y, particleType);
        // The origin is set to the centre of the particle's size, so rotation and scaling act
        // around the middle of the particle.
        particleSprite.setOrigin(s.getWidth() / 2, s.getHeight() / 2);
        // Only a non-null color tints the sprite; otherwise it keeps the color Assets gave it.
        if (color != null) {
            particleSprite.setColor(color);
        }
        sp.setSprite(particleSprite);
        sp.setUsesAlpha(useAlpha);

        // Particles remove themselves: the timer is flagged to delete the entity after the given
        // duration.
        Timer timer = mTime.create(particle);
        timer.setDuration(duration);
        timer.setDeleteWhenTimeIsUp(true);

        // The Particle component is added with defaults and marks the entity as a particle.
        mParticle.create(particle);

        return particle;
    }


    /**
     * The background has no Transform or Size, only a sprite made from the whole background
     * texture.
     */
    public int createBackground(World world) {
        int background = world.create();

        Spatial s = mSpatial.create(background);
        Sprite sprite = new Sprite(assets.backgroundTexture);
        s.setSprite(sprite);

        // The world must have a TagManager, and registering the tag again moves it to the newer
        // entity, so only the latest background is found under BACKGROUND.
        world.getSystem(TagManager.class).register("BACKGROUND", background);

        return background;
    }


    /**
     * The text entity gets a font, a glyph layout and a color but no text and no position.
     */
    public int createScoreText(World world) {
        int scoretext = world.create();

        TextRender tr = mTextRender.create(scoretext);
        tr.setFont(assets.ingameFont);
        tr.setGlyphLayout(assets.ingameGlyphLayout);
        tr.setColor(Constants.FONT_COLOR_INGAME);

        world.getSystem(TagManager.class).register("SCORE_TEXT", scoretext);

        return scoretext;
    }

    /**
     * Built the same way as the score text but tagged HIGH_SCORE_TEXT, so the two are told apart
     * only by their tag.
     */
    public int createHighScoreText(World world) {
        int highscoretext = world.create();

        TextRender tr = mTextRender.create(highscoretext);
        tr.setFont(assets.ingameFont);
        tr.setGlyphLayout(assets.ingameGlyphLayout);
        tr.setColor(Constants.FONT_COLOR_INGAME);

        world.getSystem(TagManager.class).register("HIGH_SCORE_TEXT", highscoretext);

        return highscoretext;
    }


    /**
     * Create an event entity.
     *
     * @param world   the world to create the entity in
     * @param message the message of the event
     * @param values  optional values of the event; an empty list is used when null
     * @return the id of the newly created event entity
     */
    public int createEvent(World world, String message, List values) {
        // The event entity has no other components and holds only the message and values.
        int event = world.create();

        Event eventComponent = mEvent.create(event);
        eventComponent.setMessage(message);
        if (values == null) {
            values = new ArrayList();
        }
        eventComponent.setValues(values);

        return event;
    }

}
