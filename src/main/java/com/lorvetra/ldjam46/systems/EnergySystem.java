package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Health;
import com.lorvetra.ldjam46.utils.Constants;

/**
 * Drains energy every tick. At zero energy it costs health, and above 90% energy it turns extra
 * energy into health.
 */
public class EnergySystem extends BaseEntitySystem {

    private ComponentMapper<Health> healthComponentMapper;
    private ComponentMapper<Energy> energyComponentMapper;

    public EnergySystem() {
        // Mark the entity component as an entity that is being processed by the System
        super(Aspect.all(Energy.class, Health.class));
    }

    @Override
    protected void processSystem() {
        // This method is called by the world every game loop tick
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();

        for (int i = 0; i < entities.size(); i++) { // Looping through all of our game entities
            int entity = ids[i];

            // Get data from the current entity with the ids of the entity
            Health health = healthComponentMapper.get(entity);
            Energy energy = energyComponentMapper.get(entity);

            energy.energy -= energy.energyLossPerSecond * world.getDelta();
            if(energy.energy <= 0) {
                energy.energy = 0;
                // Once energy is clamped at zero, health falls by 15 per second.
                health.currentHealth -= Constants.HEALTH_LOSS_PER_SECOND * world.getDelta();
            }

            // Healing doubles the drain: with energyLossPerSecond 4 and delta 0.25, energy falls
            // by 2 that tick instead of 1, and health rises by 3.75.
            if(energy.energy > energy.maxEnergy*0.9f && health.currentHealth < health.maxHealth) {
                // Regain health from the energy if above 90% energy
                energy.energy -= energy.energyLossPerSecond * world.getDelta();
                health.currentHealth += 15 * world.getDelta();

                if(health.currentHealth > health.maxHealth) { // Do not allow overhealing of health
                    health.currentHealth = health.maxHealth;
                }
            }
        }
    }
}
