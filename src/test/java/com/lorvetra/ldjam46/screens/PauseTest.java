/*
 * Checks that a round stops advancing while paused, whether the application loses focus and comes
 * back or a PAUSE_GAME event arrives, and that the continue button starts it again.
 */
package com.lorvetra.ldjam46.screens;

import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.GameHarness;
import com.lorvetra.ldjam46.components.Bird;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.utils.UI.IUIObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

class PauseTest {

    private float birdX(GameHarness h) {
        return h.component(h.first(Bird.class), Transform.class).getX();
    }

    /**
     * Neither the bird's position nor the remaining time may change over 20 frames; after
     * continue, the bird moves again and the game music plays.
     */
    private void assertFrozenUntilContinue(GameHarness h) {
        h.frame();
        float x = birdX(h);
        float timeLeft = GameHarness.get(h.gameScreen(), "timeLeft");
        h.frames(20);
        assertEquals(x, birdX(h));
        assertEquals(timeLeft, (float) GameHarness.get(h.gameScreen(), "timeLeft"));

        Assets assets = GameHarness.get(h.game, "assets");
        clearInvocations(assets.gameMusic);
        h.click(GameHarness.<IUIObject>get(h.gameScreen(), "continueButton"));
        h.frames(20);
        assertNotEquals(x, birdX(h));
        verify(assets.gameMusic).play();
    }

    @Test
    void minimisedAndRestoredTheRoundStaysPausedUntilContinue() {
        GameHarness h = new GameHarness();
        h.startRound();
        h.frames(2);

        // Pause and resume come back to back with no frame between, as when the window is
        // minimised and restored.
        h.game.pause();
        h.game.resume();

        assertFrozenUntilContinue(h);
    }

    @Test
    void thePauseEventPausesTheRound() {
        GameHarness h = new GameHarness();
        h.startRound();
        h.frames(2);

        h.game.handleEvent(new Event("PAUSE_GAME"));

        assertFrozenUntilContinue(h);
    }
}
