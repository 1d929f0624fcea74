package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.components.Health;

/**
 * Removes every entity whose health has fallen to zero or below.
 */
public class HealthSystem extends BaseEntitySystem {

    private ComponentMapper<Health> healthComponentMapper;

    public HealthSystem() {
        super(Aspect.all(Health.class));
    }

    @Override
    protected void processSystem() {
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();

        for (int i = 0; i < entities.size(); i++) {
            int entity = ids[i];

            // Artemis applies the deletion after this system has finished, so the loop stays valid.
            if (healthComponentMapper.get(entity).currentHealth <= 0) {
                world.delete(entity);
            }
        }
    }
}
