/*
 * Tests the MenuScreen reached through a MAIN_MENU event. The play button runs a delayed exit
 * before the game screen returns, and the leaderboard and achievement buttons forward requests to
 * the platform handler. Clicks elsewhere are ignored, a resize rebuilds both the menu's renderer
 * and the GameScreen, and the back key exits the application.
 */
package com.lorvetra.ldjam46.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.lorvetra.ldjam46.GameHarness;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.utils.UI.IUIObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.never;

class MenuScreenTest {

    @Test
    void playSlidesTheMenuAwayAndLeadsBackToTheGameScreen() {
        GameHarness h = new GameHarness();
        h.game.handleEvent(new Event("MAIN_MENU"));
        h.frame();
        MenuScreen menu = assertInstanceOf(MenuScreen.class, h.game.getScreen());

        h.click(GameHarness.<IUIObject>get(menu, "playButton"));
        // Five frames after the click the menu is still current, so leaving is delayed; within
        // another half second the game screen is back.
        h.frames(5);
        assertSame(menu, h.game.getScreen());
        h.seconds(0.5f);

        assertSame(h.gameScreen(), h.game.getScreen());
    }

    @Test
    void leaderboardsReachesTheHandlerAndAClickOffTheButtonsDoesNothing() {
        GameHarness h = new GameHarness();
        h.game.handleEvent(new Event("MAIN_MENU"));
        MenuScreen menu = (MenuScreen) h.game.getScreen();

        // A click near the top-left corner hits no button: a second later the menu still shows and
        // no event is waiting to fire.
        h.click(10, 10);
        h.seconds(1);
        assertSame(menu, h.game.getScreen());
        assertNull(GameHarness.get(menu, "eventToFire"));
        verify(h.handler, never()).showScore();
        verify(h.handler, never()).showAchievements();

        h.click(GameHarness.<IUIObject>get(menu, "leaderboardsButton"));
        // Leaderboards first submits the stored high score, which is 0 on fresh preferences, and
        // then shows the scores.
        verify(h.handler).submitScore(0);
        verify(h.handler).showScore();

        h.click(GameHarness.<IUIObject>get(menu, "achievementsButton"));
        verify(h.handler).showAchievements();
    }

    @Test
    void aResizeLaysTheMenuOutAgainAndTheBackKeyExits() {
        GameHarness h = new GameHarness();
        h.game.handleEvent(new Event("MAIN_MENU"));
        MenuScreen menu = (MenuScreen) h.game.getScreen();
        GameScreen oldGameScreen = h.gameScreen();
        Object oldRenderer = GameHarness.get(menu, "uiRenderer");

        h.game.resize(1000, 600);

        // A resize replaces the menu's renderer and makes the game build a new GameScreen.
        assertNotSame(oldRenderer, GameHarness.get(menu, "uiRenderer"));
        assertNotSame(oldGameScreen, h.gameScreen());

        // BACK exits through a posted runnable, so the runnable is run, running is checked to be
        // false, and the flag is restored for later tests.
        h.key(Input.Keys.BACK);
        ((HeadlessApplication) Gdx.app).executeRunnables();
        assertFalse((boolean) GameHarness.get(Gdx.app, "running"));
        GameHarness.set(Gdx.app, "running", true);
    }
}
