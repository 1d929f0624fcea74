/*
 * Each frame, goes through every entity that has both a Tree and a Transform and turns its stored
 * visitor counts into new creatures. A bird spawns at the tree's x and height 100, and a
 * caterpillar at height 0, both on the tree's layer. EntityFactory creates them; this system only
 * reads the counters and resets them.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Tree;
import com.lorvetra.ldjam46.utils.Constants;

public class TreeSystem extends BaseEntitySystem {

    private ComponentMapper<Tree> treeComponentMapper;
    private ComponentMapper<Transform> transformComponentMapper;
    private EntityFactory entityFactory;

    public TreeSystem(EntityFactory entityFactory){
        // Only entities that carry both components match, so the two mapper lookups below always
        // find a component.
        super(Aspect.all(Tree.class, Transform.class));
        this.entityFactory = entityFactory;
    }


    @Override
    protected void initialize() {

    }

    @Override
    protected void processSystem() {

        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();


        // The loop is bounded by size(), not ids.length, because the backing array can be longer
        // than the number of live entities.
        for (int i=0;i<entities.size();i++) {

            int treeEntity = ids[i];

            Tree tree = treeComponentMapper.get(treeEntity);
            Transform transform = transformComponentMapper.get(treeEntity);

            // Spawn a new bird if enough visitors
            if( tree.birdVisitors >= Constants.NUMBER_REQUIRED_VISITORS_FOR_NEW_BIRD ){
                // (int) truncates the float layer, so 2.7 becomes 2; the y values 100 and 0 are
                // fixed and do not come from the tree.
                entityFactory.createBird(world, transform.getX(), 100, (int) transform.layer, Constants.BIRD_SPEED);
                // The count is set to zero rather than reduced by the threshold, so extra visits
                // are lost. With 4 bird visitors and a threshold of 3, one bird spawns and the
                // fourth visit is dropped, which allows at most one bird per tree per frame.
                tree.birdVisitors = 0;
            }

            // Spawn a new caterpillar if enough visitors
            if( tree.caterpillarVisitors >= Constants.NUMBER_REQUIRED_VISITORS_FOR_NEW_CATERPILLAR ){
                entityFactory.createCaterpillar(world, transform.getX(), 0, (int) transform.layer, Constants.CATERPILLAR_SPEED);
                tree.caterpillarVisitors = 0;
            }

        }
    }
}
