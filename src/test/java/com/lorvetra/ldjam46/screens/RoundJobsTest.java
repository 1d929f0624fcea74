/*
 * Plays rounds through the harness and checks their rules one at a time: breeding at the hive, a
 * flower dying without water, rain, releasing and capturing creatures, the hiding HUD panel,
 * winning, losing and restarting, and the debug toggle. Each test starts from round(), so it sees
 * the opening population one frame after the start click. State is read and changed through
 * components and through the GameScreen's private fields, looked up by name.
 */
package com.lorvetra.ldjam46.screens;

import com.artemis.Aspect;
import com.artemis.Component;
import com.artemis.utils.IntBag;
import com.badlogic.gdx.Input;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.GameHarness;
import com.lorvetra.ldjam46.components.Bee;
import com.lorvetra.ldjam46.components.BeeHive;
import com.lorvetra.ldjam46.components.Bird;
import com.lorvetra.ldjam46.components.Caterpillar;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Health;
import com.lorvetra.ldjam46.components.RainParticle;
import com.lorvetra.ldjam46.components.Sun;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Tree;
import com.lorvetra.ldjam46.components.Water;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.UI.AnimatedImage;
import com.lorvetra.ldjam46.utils.UI.IUIObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

/**
 * The jobs of a round, each through the game as DesktopLauncher joins it.
 */
class RoundJobsTest {

    /**
     * The extra frame after the start click lets the spawned entities be processed before tests
     * count or change them.
     */
    private static GameHarness round() {
        GameHarness h = new GameHarness();
        h.startRound();
        h.frame();
        return h;
    }

    private static IUIObject ui(GameHarness h, String name) {
        return GameHarness.get(h.gameScreen(), name);
    }

    private static String text(GameHarness h, String name) {
        return GameHarness.get(ui(h, name), "text");
    }

    /**
     * Stock counts are private int fields on the GameScreen, read by name.
     */
    private static int stock(GameHarness h, String name) {
        return GameHarness.get(h.gameScreen(), name);
    }

    /**
     * Looks for this exact Health instance among the entities that still have Health, rather than
     * relying on an entity id that can be handed out again after deletion.
     */
    private static boolean alive(GameHarness h, Health health) {
        IntBag ids = h.world().getAspectSubscriptionManager().get(Aspect.all(Health.class)).getEntities();
        for (int i = 0; i < ids.size(); i++) {
            if (h.component(ids.get(i), Health.class) == health) return true;
        }
        return false;
    }

    @Test
    void ecosystemBeesVisitingTheHiveBreedAndADryFlowerDies() {
        GameHarness h = round();
        Transform hive = h.component(h.first(BeeHive.class), Transform.class);
        IntBag bees = h.world().getAspectSubscriptionManager().get(Aspect.all(Bee.class)).getEntities();
        // Two bees are placed at the hive's x, at height 100 and on the hive's layer, each with
        // energy 95.
        for (int i = 0; i < 2; i++) {
            int bee = bees.get(i);
            h.component(bee, Transform.class).setPosition(hive.getX(), 100);
            h.component(bee, Transform.class).layer = hive.layer;
            h.component(bee, Energy.class).energy = 95;
        }
        int visitor = bees.get(0);

        h.frame();
        // After one frame the visiting bee's energy has dropped by about 50, from 95 to 45 within
        // 0.5.
        assertEquals(45, h.component(visitor, Energy.class).energy, 0.5f);
        h.frame();
        // A frame later one new bee has been born, making five.
        assertEquals(5, h.count(Bee.class));

        // With no ground water and no stored water, the flower has nothing left to drink.
        h.component(h.first(Water.class), Water.class).groundWater = 0;
        int flower = h.first(Flower.class);
        h.component(flower, Flower.class).storedWater = 0;
        Health health = h.component(flower, Health.class);
        // Larger steps let 25 seconds pass in 250 frames: after 5 seconds the flower is weakened
        // but still alive, and 20 seconds later it is gone.
        GameHarness.delta = 0.1f;
        h.seconds(5);
        assertTrue(health.currentHealth < 90);
        assertTrue(alive(h, health));
        h.seconds(20);
        assertFalse(alive(h, health));
    }

    @Test
    void rainRaisesGroundWaterDimsTheSunAndEnds() {
        GameHarness h = round();
        Water water = h.component(h.first(Water.class), Water.class);
        Sun sun = h.component(h.first(Sun.class), Sun.class);
        float before = water.groundWater;

        // One second of rain must add more than 50 ground water and drop the sunlight to the
        // raining level; with longer steps, the light is back to sunny within 15 seconds.
        h.click(ui(h, "rainButton"));
        h.seconds(1);

        assertTrue(water.groundWater > before + 50);
        assertEquals(Constants.SUNLIGHT_RAINING, sun.sunLightLevel);
        assertTrue(h.count(RainParticle.class) > 0);
        verify(GameHarness.<Assets>get(h.game, "assets").rainSound).play();

        GameHarness.delta = 0.1f;
        h.seconds(15);
        assertEquals(Constants.SUNLIGHT_SUNNY, sun.sunLightLevel);
    }

    @Test
    void releaseAddsOneOfEachSpeciesFromStockAndNothingAtZero() {
        GameHarness h = round();
        // Each row holds the button, the stock field, the inventory label field, and the label
        // expected once one creature is released from the opening stock of four.
        String[][] species = {
                {"flowerReleaseButton", "storedFlowers", "inventoryFlowers", "Flowers: 3 of 8"},
                {"beeReleaseButton", "storedBees", "inventoryBees", "Bees: 3 of 8"},
                {"caterpillarReleaseButton", "storedCaterpillars", "inventoryCaterpillars", "Caterpillars: 3 of 8"},
                {"birdReleaseButton", "storedBirds", "inventoryBirds", "Birds: 3 of 8"}};
        List<Class<? extends Component>> types = List.of(Flower.class, Bee.class, Caterpillar.class, Bird.class);
        for (int i = 0; i < species.length; i++) {
            Class<? extends Component> type = types.get(i);
            int before = h.count(type);
            h.click(ui(h, species[i][0]));
            // The extra frame lets the released entity be processed before it is counted.
            h.frame();
            assertEquals(before + 1, h.count(type), species[i][0]);
            assertEquals(3, stock(h, species[i][1]));
            assertEquals(species[i][3], text(h, species[i][2]));
        }

        // Three more releases take bird stock from 3 to 0; the fifth release then adds no bird and
        // leaves stock at 0.
        for (int i = 0; i < 3; i++) h.click(ui(h, "birdReleaseButton"));
        h.frame();
        int birds = h.count(Bird.class);
        h.click(ui(h, "birdReleaseButton"));
        h.frame();
        assertEquals(birds, h.count(Bird.class));
        assertEquals(0, stock(h, "storedBirds"));
    }

    @Test
    void captureTakesOneIntoStockButNotAboveEight() {
        GameHarness h = round();
        // Capturing a flower moves it from the field into stock: seven flowers become six, and a
        // stock of four becomes five.
        h.click(ui(h, "flowerCaptureButton"));
        h.frame();
        assertEquals(6, h.count(Flower.class));
        assertEquals(5, stock(h, "storedFlowers"));
        assertEquals("Flowers: 5 of 8", text(h, "inventoryFlowers"));

        // Stock is set to the maximum of eight, so the capture leaves all four bees in the world
        // and stock at eight.
        GameHarness.set(h.gameScreen(), "storedBees", 8);
        h.click(ui(h, "beeCaptureButton"));
        h.frame();
        assertEquals(4, h.count(Bee.class));
        assertEquals(8, stock(h, "storedBees"));
    }

    @Test
    void theHudPanelHidesOnItsEmptyPartAndComesBackFromTheTab() {
        GameHarness h = round();
        AnimatedImage frame = GameHarness.get(h.gameScreen(), "uiFrame");

        // Pixel (40, 120) lands on the panel's empty part, which hides it; the open tab shows it
        // again.
        h.click(40, 120);
        assertFalse(frame.isVisible());

        h.click(ui(h, "uiOpenButton"));
        assertTrue(frame.isVisible());
    }

    @Test
    void winningShowsTheOverlayThenTheSameWorldGoesOnWithoutEnding() {
        GameHarness h = round();
        int tree = h.first(Tree.class);
        // The timer is set just above zero, so the next frame runs it out and the round is won.
        GameHarness.set(h.gameScreen(), "timeLeft", 0.01f);
        h.frame();
        assertTrue((boolean) GameHarness.get(h.gameScreen(), "gameOver"));
        assertTrue(((String) GameHarness.get(h.gameScreen(), "gameOverText")).startsWith("Congratulations!"));

        // A touch after the win overlay clears gameOver but keeps the same world, as the unchanged
        // first tree id shows.
        h.click(10, 600);
        h.frame();
        assertFalse((boolean) GameHarness.get(h.gameScreen(), "gameOver"));
        assertEquals(tree, h.first(Tree.class));
        assertEquals("You won!", text(h, "winCountDown"));

        // After a win, losing every bird no longer ends the game.
        h.click(ui(h, "birdCaptureButton"));
        h.frames(3);
        assertEquals(0, h.count(Bird.class));
        assertFalse((boolean) GameHarness.get(h.gameScreen(), "gameOver"));

        // With no bird left, a further capture changes nothing: stock stays at five, the opening
        // four plus the one captured.
        h.click(ui(h, "birdCaptureButton"));
        assertEquals(5, stock(h, "storedBirds"));
    }

    /**
     * Capturing the only bird leaves none in the world, which loses the round with a message
     * naming the birds.
     */
    private static GameHarness roundLostByCapturingTheBird() {
        GameHarness h = round();
        h.click(ui(h, "birdCaptureButton"));
        h.frames(2);
        assertTrue((boolean) GameHarness.get(h.gameScreen(), "gameOver"));
        assertEquals("Game over. The birds went extinct. Click anywhere to try again",
                GameHarness.get(h.gameScreen(), "gameOverText"));
        return h;
    }

    /**
     * After a restart, the counts and the bird stock must match the opening of a fresh round.
     */
    private static void assertOpeningPopulation(GameHarness h) {
        h.frame();
        assertFalse((boolean) GameHarness.get(h.gameScreen(), "gameOver"));
        assertEquals(7, h.count(Flower.class));
        assertEquals(4, h.count(Bee.class));
        assertEquals(3, h.count(Caterpillar.class));
        assertEquals(1, h.count(Bird.class));
        assertEquals(4, stock(h, "storedBirds"));
    }

    @Test
    void gameOverNamesTheSpeciesAndATouchStartsANewRound() {
        GameHarness h = roundLostByCapturingTheBird();
        h.click(10, 600);
        assertOpeningPopulation(h);
    }

    @Test
    void gameOverSpaceStartsANewRound() {
        GameHarness h = roundLostByCapturingTheBird();
        // Space on the game-over screen starts a new round just as a touch does.
        h.key(Input.Keys.SPACE);
        assertOpeningPopulation(h);
    }

    @Test
    void keyDTogglesTheDebugText() {
        GameHarness h = round();
        // Each press of D flips the static debug flag, and the game screen stays in place; every
        // new harness resets the flag to false.
        h.key(Input.Keys.D);
        assertTrue(Constants.SHOW_DEBUG_TEXT);
        h.frames(3);
        h.key(Input.Keys.D);
        assertFalse(Constants.SHOW_DEBUG_TEXT);
        assertSame(h.gameScreen(), h.game.getScreen());
    }
}
