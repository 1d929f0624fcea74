/*
 * Each frame, moves every entity that has a Velocity, except rain particles, by its velocity times
 * the frame time and writes the new position into its Transform.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.components.RainParticle;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Velocity;

public class VelocitySystem extends BaseEntitySystem {

    private ComponentMapper<Velocity> velocityComponentMapper;
    private ComponentMapper<Transform> transformComponentMapper;

    public VelocitySystem() {
        // The aspect does not require a Transform, so each matched entity must carry one for the
        // lookup below to return a component.
        super( Aspect.all( Velocity.class ).exclude(RainParticle.class) );
    }

    @Override
    protected void processSystem() {
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();

        for (int i=0;i<entities.size();i++) {

            int entity = ids[i];

            Velocity velocity = velocityComponentMapper.get(entity);
            Transform transform = transformComponentMapper.get(entity);

            // Scaling by delta makes the step independent of frame rate: at delta 0.016 and
            // xVelocity 216 the entity moves 3.456 units this frame.
            float dx = world.delta * velocity.xVelocity;
            float dy = world.delta * velocity.yVelocity;

            transform.setPosition(transform.getX()+dx, transform.getY()+dy);

        }
    }
}
