/*
 * Shows the main menu, a background plus a centred column of five labelled buttons laid out on a
 * 1920x1080 design screen by a UIRenderer. Each frame it fires any deferred event, draws, feeds
 * touch input to the renderer and reacts to whichever button was released. Play and Settings first
 * start an exit animation and store their event in eventToFire; the event is only passed to the
 * EventHandler on a later frame, once the animation has stopped. Leaderboards and Achievements
 * fire immediately, and Rate opens a store page.
 */
package com.lorvetra.ldjam46.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.EventHandler;
import com.lorvetra.ldjam46.components.Event;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.UI.AnimatedImage;
import com.lorvetra.ldjam46.utils.UI.IUIObject;
import com.lorvetra.ldjam46.utils.UI.TextRenderObject;
import com.lorvetra.ldjam46.utils.UI.UIAnimatedObject;
import com.lorvetra.ldjam46.utils.UI.UIRenderer;
import com.lorvetra.ldjam46.utils.UI.UIScreen;
import com.lorvetra.ldjam46.utils.Utils;

public class MenuScreen implements Screen {
    private SpriteBatch batch;
    private Camera camera;

    private UIRenderer uiRenderer;

    private AnimatedImage playButton;
    private AnimatedImage settingsButton;
    private AnimatedImage leaderboardsButton;
    private AnimatedImage achievementsButton;
    private AnimatedImage rateButton;

    /**
     * Holds an event that waits for the exit animation to end; null means nothing is pending.
     */
    private String eventToFire;

    private Assets assets;
    private EventHandler eventHandler;

    private Sprite backgroundSprite;

    public MenuScreen(SpriteBatch batch, EventHandler eventHandler, Camera camera, Assets assets) {
        this.batch = batch;
        this.camera = camera;
        this.assets = assets;
        this.eventHandler = eventHandler;

        backgroundSprite = new Sprite(assets.backgroundTexture);
        initUIElements();
    }

    private void initUIElements() {
        uiRenderer = new UIRenderer(batch, false);
        UIScreen screen = new UIScreen(1920, 1080);
        // Positions are given in 1920x1080 design units and mapped to the real screen size passed
        // here.
        uiRenderer.setDesignScreen(screen, Utils.GetScreenWidth(), Utils.GetScreenHeight());

        // One centred column, Play on top, each button 120 design units below the previous one.
        playButton = createButton(screen, 240f, "Play");
        leaderboardsButton = createButton(screen, 120f, "Leaderboards");
        achievementsButton = createButton(screen, 0f, "Achievements");
        settingsButton = createButton(screen, -120f, "Settings");
        rateButton = createButton(screen, -240f, "Rate");
    }

    /**
     * A button on the button texture with its label, built like the game screen's HUD buttons. y
     * is measured upward from the centre of the design screen.
     */
    private AnimatedImage createButton(UIScreen screen, float y, String label) {
        float width = 500f;
        // Keeps the button's aspect ratio fixed; a width of 500 gives a height of about 82.4
        // design units.
        float height = width * 0.16478555f;
        AnimatedImage button = new AnimatedImage(0, y, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Center,
                screen, new Sprite(assets.uiButton), UIAnimatedObject.AnimationType.None, 0);
        uiRenderer.addRenderObject(button);
        uiRenderer.addButton(button);
        uiRenderer.addAnimatedObject(button);

        // The label is placed relative to the button and aligned to its top, offset 32 units, so
        // it moves with the button's animation.
        TextRenderObject text = new TextRenderObject(0, 32f, width, height, IUIObject.HorizontalAlignment.Center, IUIObject.VerticalAlignment.Top,
                button, label, assets.ingameFontBig, Constants.FONT_COLOR_INGAME, false, 1);
        uiRenderer.addRenderObject(text);
        return button;
    }

    @Override
    public void show() {
        uiRenderer.resetAnimation();
    }

    @Override
    public void render(float delta) {
        // Fire the pending event once the exit animation has finished
        if (!uiRenderer.isAnimating() && eventToFire != null) {
            eventHandler.handleEvent(new Event(eventToFire));
            eventToFire = null;
        }

        // Centres the camera on the screen so unprojected touch points and drawing share the same
        // pixel coordinates.
        camera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        // Shifts the oversized background 15% beyond the bottom-left corner; on a 1280x720 screen
        // that is (-192, -108).
        int xPos = (int)(Utils.GetScreenWidth() * -0.15);
        int yPos = (int)(Utils.GetScreenHeight() * -0.15);

        if (Assets.PORTRAIT_MODE) {
            // In portrait mode the background is drawn as a sprite rotated 90 degrees about its
            // origin instead of the plain texture.
            batch.draw(backgroundSprite, Constants.BACKGROUND_WIDTH / 2, (int)(Gdx.graphics.getWidth() * -0.15), 0, 0, Constants.BACKGROUND_WIDTH, Constants.BACKGROUND_HEIGHT, 1f, 1f, 90);
        } else {
            batch.draw(assets.backgroundTexture, xPos, yPos, Constants.BACKGROUND_WIDTH, Constants.BACKGROUND_HEIGHT);
        }

        uiRenderer.render(delta);

        batch.end();

        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            eventHandler.handleEvent(new Event("EXIT_GAME"));
        }

        // Touches are ignored during an animation, so a button cannot be pressed again while the
        // menu is sliding out.
        if (Gdx.input.isTouched() && !uiRenderer.isAnimating()) {
            Vector3 input = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0f);
            camera.unproject(input);
            uiRenderer.setInputPoint(input.x, input.y);
        }

        IUIObject pressedButton = uiRenderer.buttonReleased();

        // The main action key also starts the game, but only when no animation is running, so
        // repeated presses do not restart it.
        if (playButton.equals(pressedButton) || (Utils.mainActionJustPressed(false) && !uiRenderer.isAnimating())) {
            eventToFire = "START_GAME";
            uiRenderer.startAnimation(UIRenderer.AnimateTo.LEFT, 0.4f);
        }

        if (leaderboardsButton.equals(pressedButton)) {
            // Unlike Play and Settings, this and Achievements fire at once without an exit
            // animation.
            eventHandler.handleEvent(new Event("SHOW_LEADERBOARD"));
        }

        if (settingsButton.equals(pressedButton)) {
            eventToFire = "SHOW_SETTINGS";
            uiRenderer.startAnimation(UIRenderer.AnimateTo.BOTTOM, 0.25f);
        }

        if (achievementsButton.equals(pressedButton)) {
            eventHandler.handleEvent(new Event("SHOW_ACHIEVEMENTS"));
        }

        if (rateButton.equals(pressedButton)) {
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=org.example.app");
        }
    }

    @Override
    public void resize(int width, int height) {
        // Rebuilds the renderer and all five buttons for the new screen size, replacing the
        // previous button objects.
        initUIElements();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
