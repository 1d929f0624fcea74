/*
 * Turns spawner entities into bursts of particles: each entity with a Transform,
 * ParticlesSpawnInfo and Spatial emits particles that copy its sprite and colour, start at its
 * position and head in random directions around the reverse of its facing. The per-frame cap is
 * shared by all spawners, and a spawner is deleted only when its remaining count reaches zero, so
 * a large burst is spread over several frames.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.ParticlesSpawnInfo;
import com.lorvetra.ldjam46.components.Spatial;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.Utils;

public class ParticleSpawnSystem extends BaseEntitySystem
{

    public ParticleSpawnSystem(EntityFactory entityFactory)
    {
        super(Aspect.all(Transform.class, ParticlesSpawnInfo.class, Spatial.class));
        this.entityFactory = entityFactory;
    }

    private ComponentMapper<Transform> transformComponentMapper;
    private ComponentMapper<ParticlesSpawnInfo> particlesSpawnInfoComponentMapper;
    private ComponentMapper<Spatial> spatialComponentMapper;
    private EntityFactory entityFactory;

    @Override
    protected void processSystem()
    {
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();

        // Counted across the whole loop rather than per entity, so once the cap is reached later
        // spawners emit nothing this frame and keep their counts for the next.
        int spawnedParticles = 0;

        for (int i = 0; i < entities.size(); i++)
        {
            int entity = ids[i];
            ParticlesSpawnInfo spawnInfo = particlesSpawnInfoComponentMapper.get(entity);
            Transform transform = transformComponentMapper.get(entity);
            Spatial spatial = spatialComponentMapper.get(entity);

            // Particles spread over a 270 degree arc centred on the reversed direction
            float directionFactor = (float) Math.PI * 3f / 2f;
            // Example: directionFactor is about 4.71 rad, so after subtracting 2.36 the random
            // offset lies in [-2.36, 2.36) around the reversed direction.
            float directionDiff = directionFactor / 2f;

            // At most 20 particles are spawned per frame
            while (spawnInfo.getNumberOfParticles() > 0 && spawnedParticles < Constants.NUMBER_OF_PARTICLES_SPAWNED_PER_FRAME)
            {
                // Speed is uniform in [0, speedFactor), so some particles barely move.
                float speed = (float) Math.random() * spawnInfo.getSpeedFactor();
                float direction = (float) Math.random() * directionFactor;
                direction -= directionDiff;
                direction += Utils.reverseAngle(transform.getDirection());

                entityFactory.createParticle(world,  transform.getX(), transform.getY(), speed, direction,
                        Constants.PARTICLE_WIDTH, Constants.PARTICLE_HEIGHT, spawnInfo.getDuration(),
                        spatial.getSprite(), true, spatial.getColor(), spawnInfo.getParticleType());

                spawnedParticles += 1;
                spawnInfo.setNumberOfParticles(spawnInfo.getNumberOfParticles() - 1);
            }

            if(spawnInfo.getNumberOfParticles() == 0)
                world.delete(entity);
        }
    }
}
