/*
 * Checks the first moments of a game. After create, the GameScreen is current but no round is
 * running; a centre click starts a round with a fixed opening population and music; and a creature
 * whose health runs out is removed. Each test builds its own harness, so no world state carries
 * over.
 */
package com.lorvetra.ldjam46;

import com.lorvetra.ldjam46.components.Bee;
import com.lorvetra.ldjam46.components.BeeHive;
import com.lorvetra.ldjam46.components.Bird;
import com.lorvetra.ldjam46.components.Caterpillar;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Health;
import com.lorvetra.ldjam46.components.Rain;
import com.lorvetra.ldjam46.components.Sun;
import com.lorvetra.ldjam46.components.Tree;
import com.lorvetra.ldjam46.components.Water;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

class GameStartTest {

    @Test
    void titleScreenThenAClickStartsARoundWithTheOpeningPopulation() {
        GameHarness h = new GameHarness();
        // A few frames in the title state must not spawn any flowers, because the round has not
        // begun.
        h.frames(3);
        assertSame(h.gameScreen(), h.game.getScreen());
        assertFalse((boolean) GameHarness.get(h.gameScreen(), "gameStarted"));
        assertEquals(0, h.count(Flower.class));

        Assets assets = GameHarness.get(h.game, "assets");
        // Earlier calls on the music mock are cleared, so the verify below sees only the play
        // triggered by starting the round.
        clearInvocations(assets.gameMusic);
        h.startRound();
        // One more frame lets the entities created by the start click be processed before they are
        // counted.
        h.frame();

        assertTrue((boolean) GameHarness.get(h.gameScreen(), "gameStarted"));
        assertEquals(7, h.count(Flower.class));
        assertEquals(4, h.count(Bee.class));
        assertEquals(3, h.count(Caterpillar.class));
        assertEquals(1, h.count(Bird.class));
        assertEquals(4, h.count(Tree.class));
        assertEquals(1, h.count(BeeHive.class));
        assertEquals(1, h.count(Sun.class));
        assertFalse(h.component(h.first(Rain.class), Rain.class).isRaining);
        assertTrue(h.component(h.first(Water.class), Water.class).groundWater > 1990);
        assertEquals(4, (int) GameHarness.get(h.gameScreen(), "storedBirds"));
        // The label shows a stock of 4 out of 8 while seven flowers stand in the world, so it
        // counts stock, not the field.
        assertEquals("Flowers: 4 of 8", GameHarness.get(GameHarness.get(h.gameScreen(), "inventoryFlowers"), "text"));
        assertEquals("Bees: 4", GameHarness.get(GameHarness.get(h.gameScreen(), "worldBees"), "text"));
        verify(assets.gameMusic).play();
    }

    @Test
    void aStarvingCreatureIsRemoved() {
        GameHarness h = new GameHarness();
        h.startRound();
        h.frame();
        int caterpillar = h.first(Caterpillar.class);
        // With energy emptied and health just above zero, a few frames are enough for health to
        // reach zero and for HealthSystem to delete the entity; two of the three caterpillars
        // remain.
        h.component(caterpillar, Energy.class).energy = 0;
        h.component(caterpillar, Health.class).currentHealth = 0.5f;

        h.frames(5);

        assertEquals(2, h.count(Caterpillar.class));
    }
}
