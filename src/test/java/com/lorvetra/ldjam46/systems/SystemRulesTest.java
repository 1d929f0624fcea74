/*
 * Checks the ecosystem systems' rules by building a fresh artemis World for each scenario, holding
 * only the systems under test plus a tag and a group manager. Entities come from the game's
 * EntityFactory, the world is stepped with chosen deltas, and components are read back through
 * mappers. Assets are loaded once, before all tests, from a game started by GameHarness. Several
 * scenarios follow a step with process(0), a further pass with no time passing, before counting
 * entities.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseSystem;
import com.artemis.Component;
import com.artemis.World;
import com.artemis.WorldConfigurationBuilder;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.EventHandler;
import com.lorvetra.ldjam46.GameHarness;
import com.lorvetra.ldjam46.components.Bee;
import com.lorvetra.ldjam46.components.BeeHive;
import com.lorvetra.ldjam46.components.Bird;
import com.lorvetra.ldjam46.components.Caterpillar;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Health;
import com.lorvetra.ldjam46.components.Particle;
import com.lorvetra.ldjam46.components.ParticlesSpawnInfo;
import com.lorvetra.ldjam46.components.Rain;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.Sound;
import com.lorvetra.ldjam46.components.Sun;
import com.lorvetra.ldjam46.components.Timer;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Tree;
import com.lorvetra.ldjam46.components.Velocity;
import com.lorvetra.ldjam46.components.Water;
import com.lorvetra.ldjam46.utils.Constants;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

/**
 * The rules of the ecosystem's systems, each run in a world of its own with the game's entity
 * factory and assets.
 */
class SystemRulesTest {
    private static Assets assets;
    /**
     * Built when each test instance is created, which is after startGame, so the assets it
     * receives are already loaded.
     */
    private final EntityFactory factory = new EntityFactory(assets);
    /**
     * Replaced by every world(...) call, so a test that calls world twice leaves its first world
     * behind.
     */
    private World world;

    @BeforeAll
    static void startGame() {
        // Reads the game's assets field through the harness rather than loading them separately.
        assets = GameHarness.get(new GameHarness().game, "assets");
    }

    private void world(BaseSystem... systems) {
        // Only the given systems run, so each scenario isolates one rule; the tag and group
        // managers are always present for the factory's entities.
        world = new World(new WorldConfigurationBuilder().with(new TagManager(), new GroupManager()).with(systems).build());
        // Must follow every new world so the factory's mappers point at the current world and not
        // an earlier one.
        factory.initializeMappers(world);
    }

    private void process(float delta) {
        // The delta is set before processing because the systems scale their changes by the
        // world's delta.
        world.setDelta(delta);
        world.process();
    }

    private <T extends Component> T get(int entity, Class<T> type) {
        return world.getMapper(type).get(entity);
    }

    private int count(Class<? extends Component> type) {
        // Counts entities carrying the component, as seen by the aspect subscription.
        return world.getAspectSubscriptionManager().get(Aspect.all(type)).getEntities().size();
    }

    /**
     * Creates a bare entity with only Energy and Health, enough for the energy system, which needs
     * no position.
     */
    private int living(float energy, float maxEnergy, float loss, float health, float maxHealth) {
        int entity = world.create();
        Energy e = world.getMapper(Energy.class).create(entity);
        e.energy = energy;
        e.maxEnergy = maxEnergy;
        e.energyLossPerSecond = loss;
        Health h = world.getMapper(Health.class).create(entity);
        h.currentHealth = health;
        h.maxHealth = maxHealth;
        return entity;
    }

    /**
     * Only works on factory-made entities, since bare entities from living have no Transform.
     */
    private void place(int entity, float x, float y, float layer) {
        get(entity, Transform.class).setPosition(x, y);
        get(entity, Transform.class).layer = layer;
    }

    @Test
    void energyDrainsCostsHealthAtZeroAndHealsAboveNinetyPercentUpToTheMaximum() {
        world(new EnergySystem());
        int draining = living(50, 100, 10, 100, 100);
        int starving = living(2, 100, 10, 50, 100);
        int healing = living(100, 100, 10, 95, 100);

        // Draining: 50 − 10 × 0.5 = 45, health untouched. Starving: 2 − 5 stops at 0, and health
        // drops from 50 to 42.5. Healing: energy starts at the maximum, above 90% of it, ends at
        // 90 rather than 95, and health rises from 95 to the cap of 100.
        process(0.5f);

        assertEquals(45, get(draining, Energy.class).energy, 1e-4);
        assertEquals(100, get(draining, Health.class).currentHealth, 1e-4);
        assertEquals(0, get(starving, Energy.class).energy);
        assertEquals(42.5f, get(starving, Health.class).currentHealth, 1e-4);
        assertEquals(90, get(healing, Energy.class).energy, 1e-4);
        assertEquals(100, get(healing, Health.class).currentHealth);
    }

    @Test
    void flowersGainSunByLightMakeNutritionAndDrawGroundWater() {
        world(new FlowerSystem(factory));
        get(factory.createSun(world), Sun.class).sunLightLevel = 0.5f;
        int water = factory.createWater(world);
        int hungry = factory.createFlower(world, 100, 9);
        int full = factory.createFlower(world, 300, 9);
        get(hungry, Energy.class).energy = 20;
        get(full, Energy.class).energy = 80;

        // The hungry flower (energy 20) ends at 25 and stores 50 nutrition. The full one (energy
        // 80) ends at 82.5 and stores 53.75. Drawing water leaves 1990 in the ground.
        process(0.5f);

        assertEquals(25, get(hungry, Energy.class).energy, 1e-4);
        assertEquals(50, get(hungry, Flower.class).storedNutrition, 1e-4);
        assertEquals(82.5f, get(full, Energy.class).energy, 1e-4);
        assertEquals(53.75f, get(full, Flower.class).storedNutrition, 1e-4);
        assertEquals(63.75f, get(hungry, Flower.class).storedWater, 1e-4);
        assertEquals(1990, get(water, Water.class).groundWater, 1e-3);
    }

    @Test
    void aDryFlowerLosesHealthAndTwoVisitsSeedANewFlowerAtItsCost() {
        world(new FlowerSystem(factory));
        factory.createSun(world);
        int water = factory.createWater(world);
        int dry = factory.createFlower(world, 100, 9);
        get(water, Water.class).groundWater = 0;
        get(dry, Flower.class).storedWater = 1;

        // With no ground water, the single stored unit is used up and health reads 92.5.
        process(0.5f);

        assertEquals(0, get(dry, Flower.class).storedWater);
        assertEquals(92.5f, get(dry, Health.class).currentHealth, 1e-4);

        // Second scenario in a new world: two visitors are the seeding threshold.
        world(new FlowerSystem(factory));
        factory.createSun(world);
        factory.createWater(world);
        int visited = factory.createFlower(world, 100, 9);
        get(visited, Flower.class).visitors = 2;
        get(visited, Flower.class).storedWater = 100;

        process(0.5f);
        // The extra pass lets the new flower show in the count.
        process(0);

        // Seeding resets visitors to 0, takes the flower's stored water from 100 to 53.75, and
        // adds one flower.
        assertEquals(0, get(visited, Flower.class).visitors);
        assertEquals(53.75f, get(visited, Flower.class).storedWater, 1e-4);
        assertEquals(2, count(Flower.class));
    }

    @Test
    void aHungryBeeFliesToTheNearestFullFlowerEatsThereAndStops() {
        world(new BeeControlSystem(factory));
        factory.createBeeHive(world, 1000, 2);
        // The bee starts at x 500 heading left, with energy 40. The flower at 450 is nearer but
        // holds only 40 nutrition, so the bee should turn right toward the one at 800 holding 60.
        int bee = factory.createBee(world, 500, 100, 5, -Constants.BEE_SPEED);
        int near = factory.createFlower(world, 450, 5);
        int full = factory.createFlower(world, 800, 5);
        get(bee, Energy.class).energy = 40;
        get(near, Flower.class).storedNutrition = 40;
        get(full, Flower.class).storedNutrition = 60;

        process(0.1f);
        assertEquals(Constants.BEE_SPEED, get(bee, Velocity.class).xVelocity);

        float flowerHeight = get(full, Size.class).getHeight();
        // Puts the bee at the top of the full flower on the same layer, so it can feed there.
        place(bee, 800, flowerHeight, 9);
        place(full, 800, flowerHeight / 2, 9);
        process(0.5f);

        // Ten units pass in half a second: bee energy 40 → 50, flower nutrition 60 → 50. The bee
        // eats and stands still.
        assertEquals(50, get(bee, Energy.class).energy, 1e-3);
        assertEquals(50, get(full, Flower.class).storedNutrition, 1e-3);
        assertTrue(get(bee, Bee.class).eating);
        assertEquals(0, get(bee, Velocity.class).xVelocity);
    }

    @Test
    void aFedBeeVisitsTheHive() {
        world(new BeeControlSystem(factory));
        int hive = factory.createBeeHive(world, 600, 4);
        // Starts on the hive with energy 95, heading right.
        int visitor = factory.createBee(world, 600, 100, 4, Constants.BEE_SPEED);
        get(visitor, Energy.class).energy = 95;

        process(0.01f);

        // The visit counts once, costs 50 energy (95 → 45) and turns the bee back left.
        assertEquals(1, get(hive, BeeHive.class).visitors);
        assertEquals(45, get(visitor, Energy.class).energy, 1e-4);
        assertEquals(-Constants.BEE_SPEED, get(visitor, Velocity.class).xVelocity);
    }

    @Test
    void aHungryCaterpillarCrawlsToTheNearestFlowerWithNectarAndEatsItUntilItIsEmpty() {
        world(new CaterpillarControlSystem(factory));
        factory.createBigTree(world, 1000, 3);
        // The caterpillar at 250 heads left. The flower at 200 has only 20 energy, so it should
        // turn right toward the flower at 600.
        int caterpillar = factory.createCaterpillar(world, 250, 0, 5, -Constants.CATERPILLAR_SPEED);
        int empty = factory.createFlower(world, 200, 5);
        int full = factory.createFlower(world, 600, 5);
        get(caterpillar, Energy.class).energy = 50;
        get(empty, Energy.class).energy = 20;

        process(0.1f);
        assertEquals(Constants.CATERPILLAR_SPEED, get(caterpillar, Velocity.class).xVelocity);

        place(caterpillar, 600, 0, 9);
        place(full, 600, get(full, Size.class).getHeight() / 2, 9);
        // Over half a second the flower goes from its starting energy to 82.5 and the caterpillar
        // from 50 to 67.5.
        process(0.5f);

        assertEquals(82.5f, get(full, Energy.class).energy, 1e-3);
        assertEquals(67.5f, get(caterpillar, Energy.class).energy, 1e-3);
        assertTrue(get(caterpillar, Caterpillar.class).eating);
        assertEquals(0, get(caterpillar, Velocity.class).xVelocity);

        get(full, Energy.class).energy = 0;
        // Two steps are taken after the flower is emptied, before checking that the caterpillar
        // stops eating and crawls right again.
        process(0.1f);
        process(0.1f);
        assertFalse(get(caterpillar, Caterpillar.class).eating);
        assertEquals(Constants.CATERPILLAR_SPEED, get(caterpillar, Velocity.class).xVelocity);
    }

    @Test
    void aFedCaterpillarVisitsTheTree() {
        world(new CaterpillarControlSystem(factory));
        int tree = factory.createBigTree(world, 700, 3);
        int caterpillar = factory.createCaterpillar(world, 700, 0, 3, Constants.CATERPILLAR_SPEED);
        get(caterpillar, Energy.class).energy = 150;

        // A visit counts once and costs 60 energy (150 → 90), then the caterpillar turns back
        // left.
        process(0.01f);

        assertEquals(1, get(tree, Tree.class).caterpillarVisitors);
        assertEquals(90, get(caterpillar, Energy.class).energy, 1e-4);
        assertEquals(-Constants.CATERPILLAR_SPEED, get(caterpillar, Velocity.class).xVelocity);
    }

    @Test
    void aHungryBirdHuntsTheNearestFoodAndEatsIt() {
        world(new BirdControlSystem(assets, factory));
        factory.createBigTree(world, 1000, 3);
        // Heading left from 500, the bird has the bee 200 away and the caterpillar 100 away. It
        // should hunt to the right, toward the caterpillar.
        int bird = factory.createBird(world, 500, 100, 5, -Constants.BIRD_SPEED);
        factory.createBee(world, 300, 100, 5, 0);
        int caterpillar = factory.createCaterpillar(world, 600, 0, 5, 0);
        get(bird, Energy.class).energy = 100;

        process(0.01f);
        assertTrue(get(bird, Bird.class).hunting);
        assertEquals(Constants.BIRD_SPEED, get(bird, Velocity.class).xVelocity);

        place(bird, 600, 100, 5);
        // Placed on the caterpillar, the bird eats it and gains 70 energy (100 → 170). The extra
        // pass lets the removal show in the count, while the bee remains.
        process(0.01f);
        process(0);

        assertEquals(170, get(bird, Energy.class).energy, 1e-3);
        assertEquals(0, count(Caterpillar.class));
        assertEquals(1, count(Bee.class));
    }

    @Test
    void aFedBirdRestsInTheTree() {
        world(new BirdControlSystem(assets, factory));
        int tree = factory.createBigTree(world, 900, 9);
        // Starts at the tree's x and at the big-tree height, with energy 400.
        int bird = factory.createBird(world, 900, Constants.BIG_TREE_HEIGHT, 9, Constants.BIRD_SPEED);
        get(bird, Energy.class).energy = 400;

        // Resting costs 50 energy (400 → 350), counts one bird visit, stops the bird and switches
        // its width to the resting width.
        process(0.01f);

        assertTrue(get(bird, Bird.class).resting);
        assertEquals(1, get(tree, Tree.class).birdVisitors);
        assertEquals(350, get(bird, Energy.class).energy, 1e-3);
        assertEquals(0, get(bird, Velocity.class).xVelocity);
        assertEquals(Constants.BIRD_RESTING_WIDTH, get(bird, Size.class).getWidth());
    }

    @Test
    void creaturesTurnBackAtTheScreenEdges() {
        // Each row holds the start x, the x of the hive and tree, the expected x after the step,
        // and the expected heading sign. The left row starts at −5 moving left and expects x 0
        // heading right; the right row starts at 1290 moving right and expects x 1280 heading
        // left.
        float[][] sides = {{-5, 10, 0, 1}, {1290, 1270, 1280, -1}};
        for (float[] side : sides) {
            world(new BeeControlSystem(factory), new CaterpillarControlSystem(factory),
                    new BirdControlSystem(assets, factory));
            factory.createBeeHive(world, side[1], 2);
            factory.createBigTree(world, side[1], 2);
            // Each creature is created heading outward, the opposite of the expected sign.
            int[] creatures = {
                    factory.createBee(world, side[0], 100, 6, -side[3] * Constants.BEE_SPEED),
                    factory.createCaterpillar(world, side[0], 0, 6, -side[3] * Constants.CATERPILLAR_SPEED),
                    factory.createBird(world, side[0], 100, 6, -side[3] * Constants.BIRD_SPEED)};

            process(0.01f);

            for (int creature : creatures) {
                assertEquals(side[2], get(creature, Transform.class).getX());
                assertEquals(side[3], Math.signum(get(creature, Velocity.class).xVelocity));
            }
        }
    }

    @Test
    void hiveAndTreesBreedAtTheirThresholdsAndStartCountingAgain() {
        world(new BeeHiveSystem(factory), new TreeSystem(factory));
        int hive = factory.createBeeHive(world, 300, 4);
        int tree = factory.createBigTree(world, 700, 3);
        get(hive, BeeHive.class).visitors = 1;
        get(tree, Tree.class).birdVisitors = 2;
        get(tree, Tree.class).caterpillarVisitors = 2;
        // One hive visitor and two of each tree visitor are below the thresholds, so nothing is
        // born.
        process(0.01f);
        process(0);
        assertEquals(0, count(Bee.class) + count(Bird.class) + count(Caterpillar.class));

        get(hive, BeeHive.class).visitors = 2;
        get(tree, Tree.class).birdVisitors = 3;
        get(tree, Tree.class).caterpillarVisitors = 3;
        // Two hive visitors and three of each tree visitor reach the thresholds. Exactly one bee,
        // bird and caterpillar appear, and every counter restarts at 0.
        process(0.01f);
        process(0);

        assertEquals(1, count(Bee.class));
        assertEquals(1, count(Bird.class));
        assertEquals(1, count(Caterpillar.class));
        assertEquals(0, get(hive, BeeHive.class).visitors);
        assertEquals(0, get(tree, Tree.class).birdVisitors);
        assertEquals(0, get(tree, Tree.class).caterpillarVisitors);
    }

    @Test
    void rainEndsWhenItsDurationRunsOutAndTheSunComesBack() {
        world(new RainSystem(factory));
        int sun = factory.createSun(world);
        int water = factory.createWater(world);
        int rain = factory.createRain(world, true);
        get(rain, Rain.class).duration = 0.05f;

        // The 0.05 s duration runs out within this 0.1 s step: rain stops, ground water reads
        // 2015, the sun still shows rain light, and one sound entity exists.
        process(0.1f);
        assertFalse(get(rain, Rain.class).isRaining);
        assertEquals(2015, get(water, Water.class).groundWater, 1e-3);
        assertEquals(Constants.SUNLIGHT_RAINING, get(sun, Sun.class).sunLightLevel);
        assertEquals(1, count(Sound.class));

        // The sun returns to full light only on a later step, and the sound entity is gone by
        // then.
        process(0.1f);
        process(0);
        assertEquals(Constants.SUNLIGHT_SUNNY, get(sun, Sun.class).sunLightLevel);
        assertEquals(0, count(Sound.class));
    }

    @Test
    void timersDeleteTheirEntityOrOnlyThemselvesWhenTimeIsUp() {
        world(new TimerSystem());
        // The factory gives the sound entity a 1 s timer. The plain entity gets a 1 s timer of its
        // own and nothing else.
        int sound = factory.createSound(world, Sound.SoundType.Bee, 1f);
        int kept = world.create();
        world.getMapper(Timer.class).create(kept).setDuration(1f);

        // 0.6 s is below both durations, so nothing is removed yet.
        process(0.6f);
        process(0);
        assertEquals(1, count(Sound.class));

        // At 1.2 s both timers have run out. The sound entity is deleted, while the plain entity
        // loses only its Timer and stays active.
        process(0.6f);
        process(0);
        assertEquals(0, count(Sound.class));
        assertFalse(world.getMapper(Timer.class).has(kept));
        assertTrue(world.getEntityManager().isActive(kept));
    }

    @Test
    void aSpawnerSendsOutItsParticlesCutFromItsSprite() {
        world(new ParticleSpawnSystem(factory));
        int cell = (int) Constants.PARTICLE_WIDTH;
        // A strip two particle cells wide and one tall cut from the bee texture.
        Sprite strip = new Sprite(assets.bee, 0, 0, 2 * cell, cell);
        factory.createParticleSpawn(world, 100, 100, 1f, 0f, strip, Color.WHITE, 20, 1f, ParticlesSpawnInfo.ParticleType.Spike);

        // A spawner asking for 20 particles produces all of them in one 0.1 s step.
        process(0.1f);

        assertEquals(20, count(Particle.class));
    }

    @Test
    void eachEventIsHandedOverOnce() {
        EventHandler handler = mock(EventHandler.class);
        world(new EventSystem(handler));
        // The event is created with null values, yet the handler sees an empty list.
        factory.createEvent(world, "START_GAME", null);

        process(0.1f);
        process(0.1f);

        // Mockito's default verify demands exactly one call, so the second step must not hand the
        // event over again. The event entity itself is removed.
        verify(handler).handleEvent(argThat(e -> e.getMessage().equals("START_GAME") && e.getValues().isEmpty()));
        assertEquals(0, count(Event.class));
    }
}
