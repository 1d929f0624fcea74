/*
 * Drives the weather from the first Rain entity: while it rains, it counts down the rain's
 * duration, starts a rain sound when justStartedRaining is set, tops up the shared ground water,
 * keeps spawning drops and sets sunlight to the raining level; otherwise it removes rain sounds
 * and sets sunlight to sunny. Having no aspect, it runs every frame, and the sunlight and ground
 * water it writes are what FlowerSystem reads.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseSystem;
import com.artemis.ComponentMapper;
import com.artemis.EntitySubscription;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.Rain;
import com.lorvetra.ldjam46.components.RainParticle;
import com.lorvetra.ldjam46.components.Sound;
import com.lorvetra.ldjam46.components.Sun;
import com.lorvetra.ldjam46.components.Water;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.Utils;

import java.util.Random;

public class RainSystem extends BaseSystem
{
    private EntitySubscription sunSubscription;
    private EntitySubscription waterSubscription;
    private EntitySubscription rainParticleSubscription;
    private EntitySubscription rainSubscription;
    private EntitySubscription soundSubscription;
    private ComponentMapper<Sun> sunComponentMapper;
    private ComponentMapper<Water> waterComponentMapper;
    private ComponentMapper<Rain> rainComponentMapper;

    private ComponentMapper<Sound> soundComponentMapper;


    private Random random;
    private EntityFactory entityFactory;

    public RainSystem(EntityFactory entityFactory)
    {
        this.entityFactory = entityFactory;
    }

    @Override
    protected void initialize ()
    {
        sunSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Sun.class));
        waterSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Water.class));
        rainParticleSubscription = world.getAspectSubscriptionManager().get(Aspect.all(RainParticle.class));
        rainSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Rain.class));
        soundSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Sound.class));
        random = new Random();
    }

    @Override
    protected void processSystem()
    {
        // Sun, Water and Rain are each taken from index 0, so at least one of each is expected to
        // exist.
        int sunEntity = sunSubscription.getEntities().get(0);
        int waterEntity = waterSubscription.getEntities().get(0);
        int numberOfRainParticles = rainParticleSubscription.getEntities().size();
        int rainEntity = rainSubscription.getEntities().get(0);

        Rain rain = rainComponentMapper.get(rainEntity);
        Sun sun = sunComponentMapper.get(sunEntity);

        if(rain.isRaining)
        {
            if(rain.justStartedRaining)
                entityFactory.createSound(world, Sound.SoundType.Rain, 300f);

            rain.duration -= world.getDelta();

            // Clearing the flag does not leave the branch, so the last frame of rain still adds
            // water and may spawn a drop.
            if(rain.duration <= 0)
            {
                rain.isRaining = false;
            }

            Water water = waterComponentMapper.get(waterEntity);

            // At most one drop is added per frame while fewer than 100 exist, so the rain builds
            // up gradually rather than in one burst.
            if(numberOfRainParticles < 100)
            {
                // Drops start above the screen, with x in [0, 1.25 widths) and y in [1, 2
                // heights), inside the box that RainParticleSystem keeps alive.
                float xPos = random.nextFloat() * (Utils.GetScreenWidth() + Utils.GetScreenWidth()/4f);
                float yPos = random.nextFloat() * Utils.GetScreenHeight() + Utils.GetScreenHeight();
                entityFactory.createRainParticle(world, xPos, yPos, 9, Constants.RAIN_PARTICLE_SPEED);
            }

            // Rain is the only source of ground water in these systems; without it the level only
            // falls through the flowers' draw.
            water.groundWater += Constants.RAIN_PER_SECOND * world.getDelta();
            sun.sunLightLevel = Constants.SUNLIGHT_RAINING;
        }
        else
        {
            // Stop any rain sound once the rain is over
            IntBag entities = soundSubscription.getEntities();
            int[] ids = entities.getData();
            for (int i = 0; i < entities.size(); i++)
            {
                int entity = ids[i];
                Sound sound = soundComponentMapper.get(entity);
                if(sound.soundType == Sound.SoundType.Rain)
                    world.delete(entity);
            }

            sun.sunLightLevel = Constants.SUNLIGHT_SUNNY;
        }
    }
}
