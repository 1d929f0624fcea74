/*
 * Moves each RainParticle entity by its velocity scaled by the world delta and deletes it once it
 * leaves a box twice the screen size.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.components.RainParticle;
import com.lorvetra.ldjam46.components.Spatial;
import com.lorvetra.ldjam46.components.Timer;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Velocity;
import com.lorvetra.ldjam46.utils.Utils;

public class RainParticleSystem extends BaseEntitySystem
{
    private ComponentMapper<Velocity> vm;
    private ComponentMapper<Transform> tm;
    private ComponentMapper<Spatial> sm;
    private ComponentMapper<Timer> timerMapper;

    public RainParticleSystem()
    {
        super(Aspect.all(RainParticle.class));
    }

    @Override
    protected void processSystem()
    {
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();
        for (int i = 0; i < entities.size(); i++)
        {
            int entity = ids[i];
            Velocity velocity = vm.get(entity);
            Transform transform = tm.get(entity);

            // These drops carry no fading here; in this system leaving the box is the only way a
            // drop is removed.
            float dx = world.delta * velocity.xVelocity;
            float dy = world.delta * velocity.yVelocity;
            transform.setPosition(transform.getX() + dx, transform.getY() + dy);

            if(outsideGameArea(transform))
                world.delete(entity);
        }
    }

    private boolean outsideGameArea(Transform transform)
    {
        float xPos = transform.getX();
        float yPos = transform.getY();

        // The box spans 0 to twice the screen width and height because RainSystem spawns drops
        // above the visible screen, at y between one and two screen heights and x up to 1.25
        // widths; a box the size of the screen would delete them on their first frame.
        float width = Utils.GetScreenWidth() * 2 ;
        float height = Utils.GetScreenHeight() * 2;

        return xPos < 0 || xPos > width || yPos < 0 || yPos > height;
    }
}
