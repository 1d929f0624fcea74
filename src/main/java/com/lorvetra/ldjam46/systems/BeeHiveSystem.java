/*
 * Watches the hive's visit counter, filled by BeeControlSystem, and spawns a new bee at the hive's
 * x position and integer layer once the counter reaches the required number of visits, then resets
 * it. Only the first hive entity is used, so at least one must exist.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.BeeHive;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.utils.Constants;

public class BeeHiveSystem extends BaseEntitySystem {
    private ComponentMapper<BeeHive> beeHiveComponentMapper;
    private ComponentMapper<Transform> transformComponentMapper;

    private EntityFactory entityFactory;

    public BeeHiveSystem(EntityFactory entityFactory) {
        super(Aspect.all(BeeHive.class, Transform.class));
        this.entityFactory = entityFactory;
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void processSystem() {
        int beeHiveEntity = subscription.getEntities().get(0);
        BeeHive beeHive = beeHiveComponentMapper.get(beeHiveEntity);
        Transform transform = transformComponentMapper.get(beeHiveEntity);

        // Every two hive visits spawn a new bee
        if (beeHive.visitors >= Constants.NUMBER_REQUIRED_VISITORS_FOR_NEW_BEE) {
            // The new bee starts at y 100, with the hive's layer cut down to its integer part.
            entityFactory.createBee(world, transform.getX(), 100.0f, (int)transform.layer, Constants.BEE_SPEED);
            // Reset to zero, not reduced by the requirement, so visits beyond the threshold in the
            // same frame are dropped.
            beeHive.visitors = 0;
        }
    }
}
