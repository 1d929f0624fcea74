/*
 * Sets up one static libGDX environment per JVM and lets each test build a fresh game on it, then
 * drive that game frame by frame. The mocked Input reads its answers from the static fields on
 * every call, so a test changes them and the next render sees the change; frame clears the
 * one-shot flags afterwards. Reflection helpers let tests read and write private fields of the
 * game, its screens, the world and its systems.
 */
package com.lorvetra.ldjam46;

import com.artemis.Aspect;
import com.artemis.Component;
import com.artemis.World;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.lorvetra.ldjam46.screens.GameScreen;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.UI.IUIObject;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Runs the game as DesktopLauncher joins it, on libGDX's headless backend with a mocked GL, a
 * 1280x720 Graphics and a scripted Input. Frames are driven by calling render. Preferences live
 * in a temporary folder.
 */
public class GameHarness {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    /**
     * Seconds per frame reported by getDeltaTime; tests raise it to cover long spans in few
     * frames, and each new harness sets it back to 1/60.
     */
    public static float delta = 1f / 60f;
    private static boolean touched, justTouched;
    /**
     * keyJustPressed is -1 whenever no key was pressed for the coming frame.
     */
    private static int touchX, touchY, keyJustPressed = -1;

    static {
        try {
            // This must run before the headless backend is created, because that backend fixes its
            // file roots when it starts.
            System.setProperty("user.home", Files.createTempDirectory("ldjam46-home").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The listener is an empty adapter and updates are switched off; the game under test is
        // never handed to the backend, so only the render calls made here advance it.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);

        // Shader status queries report success only for compile and link status, framebuffer
        // checks report complete, and methods named glCreate… or glGen… answer 1. This lets
        // shaders, batches and frame buffers be built without a GPU; every other call gets
        // Mockito's defaults.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = invocation.getArgument(1);
                boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                ((IntBuffer) invocation.getArgument(2)).put(0, ok ? 1 : 0);
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            if (name.startsWith("glCreate") || name.startsWith("glGen")) return 1;
            return RETURNS_DEFAULTS.answer(invocation);
        }));

        Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
        when(graphics.getWidth()).thenReturn(WIDTH);
        when(graphics.getHeight()).thenReturn(HEIGHT);
        when(graphics.getBackBufferWidth()).thenReturn(WIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(HEIGHT);
        // The answers are lambdas over the static fields, so later changes to delta and to the
        // input state take effect without restubbing.
        when(graphics.getDeltaTime()).thenAnswer(i -> delta);
        Gdx.graphics = graphics;

        Input input = mock(Input.class, withSettings().stubOnly());
        when(input.isTouched()).thenAnswer(i -> touched);
        when(input.justTouched()).thenAnswer(i -> justTouched);
        when(input.getX()).thenAnswer(i -> touchX);
        when(input.getY()).thenAnswer(i -> touchY);
        // Only the one key stored in keyJustPressed counts as just pressed.
        when(input.isKeyJustPressed(anyInt())).thenAnswer(i -> (int) i.getArgument(0) == keyJustPressed);
        Gdx.input = input;

        Audio audio = mock(Audio.class, withSettings().stubOnly());
        // Each loaded sound or music is its own mock, so tests can verify play and setVolume on
        // the asset fields.
        when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
        when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
        Gdx.audio = audio;
    }

    /**
     * Platform requests the game forwards land on this mock, where tests verify them.
     */
    public final IActivityRequestHandler handler = mock(IActivityRequestHandler.class);
    public final LdJam46 game = new LdJam46(handler, -1);

    /** Starts a game on empty preferences. */
    public GameHarness() {
        this(true);
    }

    /** Starts a game; with clearPreferences false, settings a test saved beforehand apply. */
    public GameHarness(boolean clearPreferences) {
        if (clearPreferences) clearPreferences();
        // Static state survives from earlier tests, so it is reset here; create runs last so the
        // new game sees the reset values.
        delta = 1f / 60f;
        touched = justTouched = false;
        keyJustPressed = -1;
        Constants.SHOW_DEBUG_TEXT = false;
        game.create();
    }

    public static void clearPreferences() {
        // The flush writes the emptied preferences to disk, not only to the cached copy.
        Gdx.app.getPreferences(Constants.PREFERENCES_NAME).clear();
        Gdx.app.getPreferences(Constants.PREFERENCES_NAME).flush();
    }

    public void frame() {
        game.render();
        // One-shot inputs last for exactly one rendered frame, while a held touch stays until
        // click or touch lifts it.
        justTouched = false;
        keyJustPressed = -1;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    public void seconds(float seconds) {
        // Rounds up: at the default delta, half a second is 30 frames, and with delta 0.1
        // seconds(5) renders 50 frames.
        frames((int) Math.ceil(seconds / delta));
    }

    /** A touch held for one frame at window pixel (x, y), y counted from the top, then released. */
    public void click(float x, float y) {
        // The press frame sets touched and justTouched together, and the second frame renders with
        // the touch lifted, so a click costs two frames.
        touched = justTouched = true;
        touchX = (int) x;
        touchY = (int) y;
        frame();
        touched = false;
        frame();
    }

    /** Clicks the centre of a UI element laid out on the 1920x1080 design screen. */
    public void click(IUIObject element) {
        // Scales design coordinates to the 1280x720 window and flips y, because design y grows
        // upward while input y grows downward; a centre at (960, 540) becomes pixel (640, 360).
        click(element.getXPos() * WIDTH / 1920f, HEIGHT - element.getYPos() * HEIGHT / 1080f);
    }

    /** Holds or lifts the touch without rendering a frame. */
    public static void touch(boolean down) {
        touched = down;
    }

    public void key(int keycode) {
        keyJustPressed = keycode;
        frame();
    }

    public void startRound() {
        // A touch at the window centre, which the tests use to leave the title state and begin a
        // round.
        click(WIDTH / 2f, HEIGHT / 2f);
    }

    public GameScreen gameScreen() {
        // The field is read afresh on each call, because the game can replace its GameScreen, for
        // example after a resize.
        return get(game, "gameScreen");
    }

    public World world() {
        return get(gameScreen(), "world");
    }

    public int count(Class<? extends Component> type) {
        // Uses the world's subscription for that aspect, which reflects only the changes the world
        // has already processed.
        return world().getAspectSubscriptionManager().get(Aspect.all(type)).getEntities().size();
    }

    public int first(Class<? extends Component> type) {
        return world().getAspectSubscriptionManager().get(Aspect.all(type)).getEntities().get(0);
    }

    public <T extends Component> T component(int entity, Class<T> type) {
        return world().getMapper(type).get(entity);
    }

    /** Reads a private field, declared on the object's class or one of its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // Walks from the runtime class up through its superclasses, so private fields of a parent
        // class are found; the first class that declares the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Making the field accessible on each lookup is what lets private fields be read
                // and written.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
