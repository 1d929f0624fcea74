package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.Button;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.utils.Utils;

/**
 * Fires the event message of every button in the GAMESCREEN_BUTTONS group under a new touch.
 * Buttons outside that group are never checked, even though the aspect matches them.
 */
public class ButtonSystem extends BaseEntitySystem {

    private GroupManager groupManager;
    private Camera camera;
    private ComponentMapper<Transform> tm;
    private ComponentMapper<Size> sm;
    private ComponentMapper<Button> bm;
    private EntityFactory entityFactory;

    public ButtonSystem(Camera camera, EntityFactory entityFactory) {
        super(Aspect.all(Button.class));

        this.camera = camera;
        this.entityFactory = entityFactory;
    }

    @Override
    protected void initialize() {
        groupManager = world.getSystem(GroupManager.class);
        tm = world.getMapper(Transform.class);
        sm = world.getMapper(Size.class);
        bm = world.getMapper(Button.class);
    }

    @Override
    protected void processSystem() {
        // This method is called by the world every game loop tick
        if(Gdx.input.justTouched()) { // Check if the screen was just touched
            Vector3 input = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0); // Get mouse position
            // unproject turns screen pixels, whose y grows downward, into the camera's world
            // coordinates used by button transforms.
            camera.unproject(input); // Get world coordinates by unprojecting the mouse coordinates

            float touchX = input.x;
            float touchY = input.y;

            ImmutableBag<Entity> buttons = groupManager.getEntities("GAMESCREEN_BUTTONS");
            for(Entity button : buttons) { // Check for all the buttons if the mouse touches it
                Transform t = tm.get(button);
                Size s = sm.get(button);

                // Check if the pointer pressed the button
                if(Utils.buttonPressed(t.getX(), t.getY() + s.getHeight(), s.getWidth(), s.getHeight(), touchX, touchY)) {
                    // A button was pressed
                    Button b = bm.get(button);

                    // Create an event to notify the subscribing systems
                    entityFactory.createEvent(world, b.getEventMessage(), null);
                }
            }
        }
    }
}
