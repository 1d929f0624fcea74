/*
 * Runs each flower's per-frame economy: sunlight from the first Sun entity becomes energy, surplus
 * energy becomes nutrition, ground water from the first Water entity becomes stored water, and
 * enough visitors plus spare water and energy produce a new flower at a random spot. Every amount
 * is scaled by the world delta, so rates are per second. Ground water is shared and drawn down by
 * each flower in turn, and the sunlight level read here is set by RainSystem.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.EntitySubscription;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Health;
import com.lorvetra.ldjam46.components.Sun;
import com.lorvetra.ldjam46.components.Water;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.Utils;

import java.util.Random;

public class FlowerSystem extends BaseEntitySystem
{
    private EntitySubscription sunSubscription;
    private EntitySubscription waterSubscription;
    private ComponentMapper<Flower> flowerComponentMapper;
    private ComponentMapper<Sun> sunComponentMapper;
    private ComponentMapper<Energy> energyComponentMapper;
    private ComponentMapper<Water> waterComponentMapper;
    private ComponentMapper<Health> healthComponentMapper;

    private EntityFactory entityFactory;

    private Random random;

    public FlowerSystem(EntityFactory entityFactory)
    {
        super(Aspect.all(Flower.class));
        this.entityFactory = entityFactory;
    }

    @Override
    protected void initialize ()
    {
        sunSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Sun.class));
        waterSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Water.class));
        random = new Random();
    }

    @Override
    protected void processSystem()
    {
        // Only index 0 of each subscription is read, so the world is expected to hold at least one
        // Sun and one Water entity before this runs.
        int sunEntity = sunSubscription.getEntities().get(0);
        int waterEntity = waterSubscription.getEntities().get(0);

        Sun sun = sunComponentMapper.get(sunEntity);
        Water water = waterComponentMapper.get(waterEntity);

        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();
        for (int i = 0; i < entities.size(); i++)
        {
            int entity = ids[i];
            Flower flower = flowerComponentMapper.get(entity);
            Energy energy = energyComponentMapper.get(entity);
            // Example: 2 energy per second at sunlight level 1 over a 0.5 s delta adds 1 energy,
            // and the clamp below then caps it at maxEnergy.
            energy.energy += flower.energyFromSunPerSecond * sun.sunLightLevel * world.getDelta();

            if(energy.energy > energy.maxEnergy)
                energy.energy = energy.maxEnergy;

            // Above half energy, surplus energy is converted into stored nutrition
            if(energy.energy > energy.maxEnergy * 0.5f)
            {
                // Each unit of energy spent yields 1.5 units of nutrition: with nutritionPerSecond
                // 10 and a delta of 0.1, energy drops by 1 and nutrition rises by 1.5.
                float diff = flower.nutritionPerSecond * world.getDelta();
                flower.storedNutrition += diff * 1.5f;
                energy.energy -= diff;

                if(flower.storedNutrition > flower.maxStoredNutrition)
                    flower.storedNutrition = flower.maxStoredNutrition;
            }

            // The supply is checked before drawing, so ground water can end a frame slightly below
            // zero, by at most one flower's draw for that step.
            if(water.groundWater > 0 && flower.storedWater < flower.maxStoredWater)
            {
                flower.storedWater += flower.waterFromGroundPerSecond * world.getDelta();
                water.groundWater -= flower.waterFromGroundPerSecond * world.getDelta();

                if(flower.storedWater > flower.maxStoredWater)
                    flower.storedWater = flower.maxStoredWater;
            }

            // Loss applies every frame whether or not the flower drank, so once the ground runs
            // dry the flower empties and the health drain below starts.
            flower.storedWater -= Constants.FLOWER_WATER_LOSS_PER_SECOND * world.getDelta();

            if(flower.storedWater <= 0)
            {
                Health health = healthComponentMapper.get(entity);
                health.currentHealth -= Constants.HEALTH_LOSS_PER_SECOND * world.getDelta();
                flower.storedWater = 0;
            }

            // Costs are compared strictly, so after paying, water and energy both stay above zero;
            // resetting visitors means a fresh round of visits is needed for each new flower.
            if(flower.visitors >= Constants.NUMBER_REQUIRED_VISITORS_FOR_NEW_FLOWER && flower.storedWater > Constants.NEW_FLOWER_WATER_COST && energy.energy > Constants.NEW_FLOWER_ENERGY_COST)
            {
                flower.visitors = 0;
                energy.energy -= Constants.NEW_FLOWER_ENERGY_COST;
                flower.storedWater -= Constants.NEW_FLOWER_WATER_COST;
                spawnNewFlower();
            }
        }
    }

    private void spawnNewFlower()
    {
        int layer = random.nextInt(Constants.TOTAL_NUMBER_OF_LAYERS);
        // x falls in the middle 70% of the screen: with a width of 1000 it ranges from 150 up to
        // 850.
        float xPos = random.nextFloat() * Utils.GetScreenWidth() * 0.7f + Utils.GetScreenWidth() * 0.15f;
        entityFactory.createFlower(world, xPos, layer);
    }
}
