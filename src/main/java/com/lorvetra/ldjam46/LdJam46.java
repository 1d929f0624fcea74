/*
 * Entry point of the libGDX application: create sizes two cameras to the window and loads every
 * asset synchronously. It then builds the entity factory and both screens, and shows the game
 * screen. Each frame, render passes control to the active screen and then calls the host handler's
 * update hook. Screens report user actions back through handleEvent as string messages, which
 * either switch screens or are forwarded to the handler given to the constructor.
 */
package com.lorvetra.ldjam46;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.screens.GameScreen;
import com.lorvetra.ldjam46.screens.MenuScreen;
import com.lorvetra.ldjam46.utils.FileUtils;

public class LdJam46 extends Game implements ApplicationListener, EventHandler {

    private OrthographicCamera gameCamera;
    private OrthographicCamera uiCamera;

    private SpriteBatch batch;

    private GameScreen gameScreen;
    private MenuScreen menuScreen;

	private IActivityRequestHandler handler;

	private Assets assets;

	private EntityFactory entityFactory;

	private int screenWidth;
    private int screenHeight;

    /**
     * Passed in by the launcher and only exposed through getTestScenario.
     */
    private int testScenario;

	public LdJam46(IActivityRequestHandler handler, int testScenario)
	{
		this.handler = handler;
		this.testScenario = testScenario;
	}
	
	@Override
	public void create ()
    {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        // True whenever the window is taller than wide, e.g. 720x1280 gives true; handleEvent
        // reads this static flag again when switching orientation.
        Assets.PORTRAIT_MODE = screenHeight > screenWidth;

	    // Both cameras get the same viewport, one world unit per pixel, with y pointing up because
	    // the first argument is false.
	    gameCamera = new OrthographicCamera();
	    gameCamera.setToOrtho(false, screenWidth, screenHeight);
        uiCamera = new OrthographicCamera();
        uiCamera.setToOrtho(false, screenWidth, screenHeight);

        batch = new SpriteBatch();

        assets = new Assets();
        assets.loadTextures();

        // Block until every queued asset has finished loading
        while(!assets.manager.update());

        // Reached only after manager.update() has returned true, so every queued asset is loaded
        // before textures are set up.
        assets.setTextures();
        entityFactory = new EntityFactory(assets);

        // Both screens share the one batch and the UI camera.
        gameScreen = new GameScreen(batch, this, gameCamera, uiCamera, entityFactory, assets);
        menuScreen = new MenuScreen(batch, this, uiCamera, assets);

        // The game screen is shown first; within this class the menu is reached only through the
        // MAIN_MENU event.
        setScreen(gameScreen);
	}
	
	@Override
	public void dispose () {
		batch.dispose();
		assets.dispose();
	}

	/**
	 * Lets render run the saved-orientation check on the first frame only, rather than in create.
	 */
	boolean firstUpdate = true;

	@Override
	public void render ()
    {
		if(firstUpdate) {
			// If the saved settings prefer landscape, the host is asked once to switch.
			if(FileUtils.getSavedLandscapeMode())
			{
				handler.switchToLandscape();
			}
			firstUpdate = false;
		}

        // Game.render forwards the frame to the current screen before the host hook runs.
        super.render();

		handler.GameHostUpdate();

    }

    @Override
    public void resize(int width, int height) {
        // Acts only on a real size change while the game screen is not showing. The game screen is
        // then replaced by a fresh one built on the resized cameras, and the old instance is
        // dropped.
        if((width != screenWidth || height != screenHeight) && getScreen() != gameScreen) {
            gameCamera.setToOrtho(false, width, height);
            uiCamera.setToOrtho(false, width, height);
            Assets.PORTRAIT_MODE = height > width;

            menuScreen.resize(width, height);

            gameScreen = new GameScreen(batch, this, gameCamera, uiCamera, entityFactory, assets);

            // Stored last so that the next resize compares against the new size.
            screenHeight = height;
            screenWidth = width;
        }
    }

    @Override
    public void pause() {
        super.pause();

        System.out.println("main pause");
    }

    @Override
    public void resume() {
        super.resume();

        System.out.println("main resume");
    }

	public void onSignedIn() {}

    public int getTestScenario() {
        return this.testScenario;
    }

    @Override
    public void handleEvent(Event evt) {

        // Each message is tested with its own if rather than else-if, so every case is checked. A
        // null event is ignored.
        if(evt != null) {

            if(evt.getMessage().equals("SHARE_SCREENSHOT")) {
                // The first value is a local file path; the file is deleted right after it is
                // handed to the host.
                handler.shareScreenshot((String)(evt.getValues().get(0)));
                Gdx.files.local((String)(evt.getValues().get(0))).delete();
            }
            if(evt.getMessage().equals("START_GAME")) {
                setScreen(gameScreen);
            }
            if(evt.getMessage().equals("SHOW_LEADERBOARD")) {
                // Submits the saved high score before opening the leaderboard.
                handler.submitScore(FileUtils.getSavedHighScore());
				handler.showScore();
            }
            if(evt.getMessage().equals("SHOW_ACHIEVEMENTS")) {
				handler.showAchievements();
            }
            if(evt.getMessage().equals("SUBMIT_HIGH_SCORE")) {
                // Expects an Integer as the first value, which the cast unboxes.
                int highscore = (int)evt.getValues().get(0);
				handler.submitScore(highscore);
            }
            if(evt.getMessage().equals("PAUSE_GAME")) {
                gameScreen.pauseGame();
            }
            if(evt.getMessage().equals("MAIN_MENU")) {
                setScreen(menuScreen);
            }
            if(evt.getMessage().equals("EXIT_GAME")) {
                Gdx.app.exit();
            }
            if(evt.getMessage().equals("SWITCH_ORIENTATION")) {

                // Asks the host for the opposite of the current orientation. PORTRAIT_MODE itself
                // changes in resize, and only while the game screen is not showing.
                if(Assets.PORTRAIT_MODE) {
                    handler.switchToLandscape();
                } else {
                    handler.switchToPortrait();
                }

            }
        }
    }
}
