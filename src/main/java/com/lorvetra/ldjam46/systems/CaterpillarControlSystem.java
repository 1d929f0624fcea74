package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.EntitySubscription;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.BeeHive;
import com.lorvetra.ldjam46.components.Caterpillar;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.Sound;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Tree;
import com.lorvetra.ldjam46.components.Velocity;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.LayerUtils;
import com.lorvetra.ldjam46.utils.Utils;

/**
 * Drives each caterpillar. Below half energy, or while already eating, it crawls to the nearest
 * flower with enough nectar and eats. Otherwise it walks to one tree, where it turns round and
 * spends energy.
 */
public class CaterpillarControlSystem extends BaseEntitySystem {

    private ComponentMapper<Velocity> velocityComponentMapper;
    private ComponentMapper<Transform> transformComponentMapper;
    private ComponentMapper<Energy> energyComponentMapper;
    private ComponentMapper<Flower> flowerComponentMapper;
    private ComponentMapper<Caterpillar> caterpillarComponentMapper;
    private ComponentMapper<Size> sizeComponentMapper;
    private ComponentMapper<BeeHive> beeHiveComponentMapper;
    private ComponentMapper<Tree> treeComponentMapper;

    private EntitySubscription flowerSubscription;
    private EntitySubscription beeHiveSubscription;
    private EntitySubscription treeSubscription;

    private EntityFactory entityFactory;

    public CaterpillarControlSystem(EntityFactory entityFactory) {
        // Mark the entity component as an entity that is being processed by the System
        super(Aspect.all(Caterpillar.class, Transform.class, Velocity.class, Energy.class));
        this.entityFactory = entityFactory;
    }

    @Override
    protected void initialize() {
        flowerSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Flower.class));
        beeHiveSubscription = world.getAspectSubscriptionManager().get(Aspect.all(BeeHive.class));
        treeSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Tree.class));
    }

    @Override
    protected void processSystem() {
        // This method is called by the world every game loop tick
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();

        for (int i = 0; i < entities.size(); i++) {
            // Looping through all of our game entities
            int entity = ids[i];

            // Get data from the current entity with the ids of the entity
            Energy caterpillarEnergy = energyComponentMapper.get(entity);
            Transform caterpillarTransform = transformComponentMapper.get(entity);
            Velocity caterpillarVelocity = velocityComponentMapper.get(entity);
            Caterpillar caterpillar = caterpillarComponentMapper.get(entity);

            // Vertical speed is cleared every tick, so the caterpillar only moves vertically on
            // ticks that set it below.
            caterpillarVelocity.yVelocity = 0;

            // Stop eating once above 90% of max energy
            if (caterpillarEnergy.energy > caterpillarEnergy.maxEnergy * 0.9f) caterpillar.eating = false;

            // A caterpillar that is not eating and has stopped is set walking again.
            if (caterpillar.eating == false && caterpillarVelocity.xVelocity == 0)
                caterpillarVelocity.xVelocity = Constants.CATERPILLAR_SPEED; // Default velocity

            // If we are very hungry or already eating, go to the closest flower
            if (caterpillarEnergy.energy < caterpillarEnergy.maxEnergy / 2 || caterpillar.eating) {


                IntBag flowerEntities = flowerSubscription.getEntities();
                int[] flowerEntitiesIds = flowerEntities.getData();
                float lowestDistance = Float.MAX_VALUE; // Start with a very big number
                int lowestDistanceFlowerEntity = -1;
                for (int f = 0; f < flowerEntities.size(); f++) // Looping through all of the flower entities
                {
                    int flowerEntity = flowerEntitiesIds[f];

                    Energy flowerEnergy = energyComponentMapper.get(flowerEntity);
                    // A flower has too little nectar to interest the caterpillar
                    if (flowerEnergy.energy <= 30 && !caterpillar.eating) continue;

                    Transform flowerTransform = transformComponentMapper.get(flowerEntity);

                    // Same ranking as for birds: horizontal distance plus layer distance, and the
                    // strict < keeps the first of equal candidates.
                    float distance = Math.abs(flowerTransform.getX() - caterpillarTransform.getX())
                            + LayerUtils.getLayerDistance(flowerTransform.layer, caterpillarTransform.layer);

                    if (distance < lowestDistance) { // Get the closest flower
                        lowestDistance = distance;
                        lowestDistanceFlowerEntity = flowerEntity;
                    }
                }

                if (lowestDistanceFlowerEntity != -1) {
                    Transform flowerTransform = transformComponentMapper.get(lowestDistanceFlowerEntity);
                    Size flowerSize = sizeComponentMapper.get(lowestDistanceFlowerEntity);
                    Energy flowerEnergy = energyComponentMapper.get(lowestDistanceFlowerEntity);

                    float xDistance = Math.abs(flowerTransform.getX() - caterpillarTransform.getX());
                    if (xDistance > Constants.CATERPILLAR_EATING_DISTANCE) { // If we are too far away from flower move towards it
                        float xDirection = Math.signum(flowerTransform.getX() - caterpillarTransform.getX()); // value is 1 if number is positive and -1 if negative
                        // Speed is reset to the full constant in the flower's direction on each
                        // tick it is too far away.
                        caterpillarVelocity.xVelocity = Constants.CATERPILLAR_SPEED * xDirection;
                    }

                    // Same layer needs equal integer parts and a gap under 0.1.
                    boolean sameLayer = (int) caterpillarTransform.layer == (int) flowerTransform.layer &&
                            Math.abs(caterpillarTransform.layer - flowerTransform.layer) < 0.1f;

                    if (!sameLayer) { // Move lower / higher
                        float layerDiff = flowerTransform.layer - caterpillarTransform.layer;
                        // Dividing by DISTANCE_BETWEEN_LAYERS turns speed into layers per second;
                        // times delta it is this tick's step.
                        caterpillarTransform.layer += (Math.signum(layerDiff) * Constants.CATERPILLAR_SPEED / Constants.DISTANCE_BETWEEN_LAYERS * world.getDelta());

                        if (caterpillarTransform.layer >= 10) { // Caterpillar can not be on the 10th layer
                            caterpillarTransform.layer = 9;
                        }
                    }

                    // Checked again after the step so eating can start on the tick the layer is
                    // reached.
                    sameLayer = (int) caterpillarTransform.layer == (int) flowerTransform.layer &&
                            Math.abs(caterpillarTransform.layer - flowerTransform.layer) < 0.1f;

                    if (xDistance < Constants.CATERPILLAR_EATING_DISTANCE && sameLayer) {
                        // The target is half the layer-scaled flower height below the flower's y,
                        // minus its layer offset.
                        float yTarget = flowerTransform.getY() - LayerUtils.getYPosDiffFromLayer(flowerTransform.layer) -
                                (LayerUtils.getScaleFactorFromLayer(flowerTransform.layer) * flowerSize.getHeight()) / 2;
                        // Both sides have their own layer's y offset removed before they are
                        // compared.
                        float yDistance = Math.abs(yTarget - caterpillarTransform.getY() + LayerUtils.getYPosDiffFromLayer(caterpillarTransform.layer));
                        if (yDistance > Constants.CATERPILLAR_EATING_DISTANCE / 2) { // If we are too far away from flower move towards it
                            float yDirection = Math.signum(yTarget - caterpillarTransform.getY() + LayerUtils.getYPosDiffFromLayer(caterpillarTransform.layer)); // value is 1 if number is positive and -1 if negative
                            caterpillarVelocity.yVelocity = Constants.CATERPILLAR_SPEED * yDirection * LayerUtils.getScaleFactorFromLayer(caterpillarTransform.layer);
                        }

                        if (yDistance < Constants.CATERPILLAR_EATING_DISTANCE / 2) { // If we are close enough to start eating the flower
                            Flower flower = flowerComponentMapper.get(lowestDistanceFlowerEntity);
                            // Nectar moves at 35 per second, so at delta 0.02 that is 0.7 per
                            // tick. The check comes before the subtraction, so a flower can end a
                            // little below zero, after which eating stops.
                            if (flowerEnergy.energy > 0) {
                                flowerEnergy.energy -= Constants.CATERPILLAR_EATING_PER_SECOND * world.getDelta();
                                caterpillarEnergy.energy += Constants.CATERPILLAR_EATING_PER_SECOND * world.getDelta();

                                if (caterpillarEnergy.energy > caterpillarEnergy.maxEnergy) { // The caterpillar should not have higher caterpillarEnergy than it's max energy
                                    caterpillarEnergy.energy = caterpillarEnergy.maxEnergy;
                                }

                                // The sound plays only on the first eating tick, while eating is
                                // still false.
                                if (!caterpillar.eating) {
                                    // Play a sound when starting to eat
                                    entityFactory.createSound(world, Sound.SoundType.Caterpillar, Constants.CATERPILLAR_SOUND_DURATION);
                                }

                                caterpillar.eating = true;
                                // Movement stops while eating; the yVelocity reset at the top of
                                // the loop also keeps it still vertically.
                                caterpillarVelocity.xVelocity = 0;
                                caterpillarVelocity.yVelocity = 0;
                            } else {
                                caterpillar.eating = false;
                            }
                        } else {
                            // Leaving vertical reach ends eating, so the 30-nectar filter applies
                            // again on the next search.
                            caterpillar.eating = false;
                        }
                    }
                } else {
                    // With no flower found, a stopped caterpillar starts walking at default speed.
                    if (caterpillarVelocity.xVelocity == 0) caterpillarVelocity.xVelocity = Constants.CATERPILLAR_SPEED;
                }
            } else { // Go to a tree

                // Needs at least one tree: with none, the modulo throws ArithmeticException.
                // Example: entity 7 with 3 trees picks index 1.
                int treeIndex = entity % treeSubscription.getEntities().size(); // Pick a tree based on the caterpillar entity id
                int treeEntity = treeSubscription.getEntities().get(treeIndex);

                Transform treeTransform = transformComponentMapper.get(treeEntity);
                Size treeSize = sizeComponentMapper.get(treeEntity);
                Tree tree = treeComponentMapper.get(treeEntity);

                float xDistance = Math.abs(treeTransform.getX() - caterpillarTransform.getX());
                if (xDistance > Constants.CATERPILLAR_EATING_DISTANCE) { // If we are too far away from tree move towards it
                    float xDirection = Math.signum(treeTransform.getX() - caterpillarTransform.getX()); // value is 1 if number is positive and -1 if negative
                    caterpillarVelocity.xVelocity = Constants.CATERPILLAR_SPEED * xDirection;
                }

                boolean sameLayer = (int) caterpillarTransform.layer == (int) treeTransform.layer &&
                        Math.abs(caterpillarTransform.layer - treeTransform.layer) < 0.1f;


                if (!sameLayer) { // Move lower / higher
                    float layerDiff = treeTransform.layer - caterpillarTransform.layer;
                    caterpillarTransform.layer += (Math.signum(layerDiff) * Constants.CATERPILLAR_SPEED / Constants.DISTANCE_BETWEEN_LAYERS * world.getDelta());

                    if (caterpillarTransform.layer >= 10) { // Caterpillar can not be on the 10th layer
                        caterpillarTransform.layer = 9;
                    }
                }

                sameLayer = (int) caterpillarTransform.layer == (int) treeTransform.layer &&
                        Math.abs(caterpillarTransform.layer - treeTransform.layer) < 0.1f;

                // Runs on every tick this holds, with no once-only flag. Each tick counts a
                // visitor, takes 60 energy and reverses the direction again.
                if (xDistance < Constants.CATERPILLAR_EATING_DISTANCE && sameLayer) {
                    caterpillarVelocity.xVelocity *= -1;
                    tree.caterpillarVisitors++;
                    caterpillarEnergy.energy -= Constants.NEW_CATERPILLAR_ENERGY_COST;
                }
            }

            // If the caterpillar comes out of screen bounds, correct it
            if (caterpillarTransform.getX() < 0) {
                caterpillarTransform.setPosition(0, caterpillarTransform.getY());
                caterpillarVelocity.xVelocity = Math.abs(caterpillarVelocity.xVelocity); // Set velocity to positive
            } else if (caterpillarTransform.getX() > Utils.GetScreenWidth()) {
                caterpillarTransform.setPosition(Utils.GetScreenWidth(), caterpillarTransform.getY());
                caterpillarVelocity.xVelocity = Math.abs(caterpillarVelocity.xVelocity) * -1; // Set velocity to negative
            }
        }
    }
}
