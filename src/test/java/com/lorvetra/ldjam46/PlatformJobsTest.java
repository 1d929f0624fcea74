/*
 * Passes Event objects to the game's event handler and checks what reaches the mocked platform
 * handler. It also checks that preferences saved through FileUtils before a harness is built take
 * effect during create. The exit case lets the headless application stop, then sets its private
 * running flag back, so later tests in the same JVM still have a live application.
 */
package com.lorvetra.ldjam46;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.systems.RenderSystem;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.FileUtils;
import com.lorvetra.ldjam46.utils.UI.IUIObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

/**
 * Requests to the platform (job 13) and the saved preferences applied at start (job 14).
 */
class PlatformJobsTest {

    /**
     * Wraps the single value in an immutable list, the form in which request events carry their
     * argument.
     */
    private static Event event(String message, Object value) {
        Event event = new Event(message);
        event.setValues(List.of(value));
        return event;
    }

    @Test
    void requestEventsReachTheHandlerWithTheirValues() {
        // The score is saved before the harness is built, and passing false keeps it, so the
        // leaderboard request has this stored high score to submit.
        FileUtils.saveHighScore(1234);
        GameHarness h = new GameHarness(false);
        FileHandle screenshot = Gdx.files.local("target/share-test.png");
        // A real file is written so there is something for the share request to act on; the
        // assertion below expects it to be deleted afterwards.
        screenshot.writeString("png", false);

        h.game.handleEvent(event("SHARE_SCREENSHOT", "target/share-test.png"));
        h.game.handleEvent(new Event("SHOW_LEADERBOARD"));
        h.game.handleEvent(new Event("SHOW_ACHIEVEMENTS"));
        h.game.handleEvent(event("SUBMIT_HIGH_SCORE", 77));
        h.game.handleEvent(new Event("SWITCH_ORIENTATION"));

        verify(h.handler).shareScreenshot("target/share-test.png");
        assertFalse(screenshot.exists());
        // SHOW_LEADERBOARD first submits the saved high score and only then asks for the scores to
        // be shown.
        var order = inOrder(h.handler);
        order.verify(h.handler).submitScore(1234);
        order.verify(h.handler).showScore();
        verify(h.handler).showAchievements();
        verify(h.handler).submitScore(77);
        verify(h.handler).switchToPortrait();

        // Exit is posted as a runnable; executeRunnables runs it on the test thread, which clears
        // the application's running flag.
        h.game.handleEvent(new Event("EXIT_GAME"));
        ((HeadlessApplication) Gdx.app).executeRunnables();
        assertFalse((boolean) GameHarness.get(Gdx.app, "running"));
        // The flag is restored because every test in the JVM shares the one headless application.
        GameHarness.set(Gdx.app, "running", true);
    }

    @Test
    void nullAndUnknownEventsChangeNothing() {
        GameHarness h = new GameHarness();
        // A null event and an unrecognised message must both be ignored, without touching the
        // handler or switching screens.
        h.game.handleEvent(null);
        h.game.handleEvent(new Event("NO_SUCH_EVENT"));
        verifyNoInteractions(h.handler);
        assertSame(h.gameScreen(), h.game.getScreen());
    }

    @Test
    void savedPreferencesAreAppliedAtStart() {
        // Start from empty preferences, then save the settings that create must read back.
        GameHarness.clearPreferences();
        FileUtils.saveSoundVolume(0.3f);
        FileUtils.saveMusicVolume(0.2f);
        FileUtils.saveLeftHandMode(true);
        FileUtils.saveLandscapeMode(true);
        GameHarness h = new GameHarness(false);

        assertEquals(0.3f, Assets.SOUND_EFFECTS_VOLUME);
        assertEquals(0.2f, Assets.MUSIC_VOLUME);
        // During create, the saved music volume is also applied to the music already loaded.
        verify(GameHarness.<Assets>get(h.game, "assets").gameMusic).setVolume(0.2f);
        IUIObject inventory = GameHarness.get(h.gameScreen(), "inventoryFlowers");
        // Left-hand mode switches the flower inventory label to right alignment.
        assertEquals(IUIObject.HorizontalAlignment.Right, GameHarness.get(inventory, "xAlign"));

        // Landscape mode is requested from the platform only once a round starts, not during
        // create.
        verify(h.handler, never()).switchToLandscape();
        h.startRound();
        verify(h.handler).switchToLandscape();
        h.frame();
        int backgroundX = GameHarness.get(h.world().getSystem(RenderSystem.class), "backgroundXPos");
        // In landscape mode the background sits at its leftmost offset, with the part wider than
        // the game area lying off screen to the left.
        assertEquals(-(int) (Constants.BACKGROUND_WIDTH - Constants.GAME_AREA_WIDTH), backgroundX);
    }
}
