package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.EntitySubscription;
import com.artemis.utils.IntBag;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.Bird;
import com.lorvetra.ldjam46.components.BirdFood;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.Sound;
import com.lorvetra.ldjam46.components.Spatial;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Tree;
import com.lorvetra.ldjam46.components.Velocity;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.LayerUtils;
import com.lorvetra.ldjam46.utils.Utils;

import java.util.Random;

/**
 * Drives every entity with Bird, Transform, Velocity and Energy. Below half energy it hunts the
 * nearest bird food and keeps hunting until it is above 90%. Otherwise it flies to one tree and
 * rests there. Spatial and Size are also read and written, so each bird needs them too.
 */
public class BirdControlSystem extends BaseEntitySystem {

    private ComponentMapper<Velocity> velocityComponentMapper;
    private ComponentMapper<Transform> transformComponentMapper;
    private ComponentMapper<Energy> energyComponentMapper;
    private ComponentMapper<Size> sizeComponentMapper;
    private ComponentMapper<Bird> birdComponentMapper;
    private ComponentMapper<BirdFood> birdFoodComponentMapper;
    private ComponentMapper<Tree> treeComponentMapper;
    private ComponentMapper<Spatial> spatialComponentMapper;

    private EntitySubscription birdFoodSubscription;
    private EntitySubscription treeSubscription;

    private Random random;

    private Assets assets;
    private EntityFactory entityFactory;

    public BirdControlSystem(Assets assets, EntityFactory entityFactory) {
        // Mark the entity component as an entity that is being processed by the System
        super(Aspect.all(Bird.class, Transform.class, Velocity.class, Energy.class));
        this.assets = assets;
        this.entityFactory = entityFactory;
    }

    @Override
    protected void initialize() {
        // Subscriptions are read again each tick, so food and trees added or removed later are
        // seen without querying again.
        birdFoodSubscription = world.getAspectSubscriptionManager().get(Aspect.all(BirdFood.class));
        treeSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Tree.class));

        random = new Random();
    }

    @Override
    protected void processSystem() {
        // This method is called by the world every game loop tick
        IntBag entities = subscription.getEntities();
        // The backing array can be longer than the bag, so the loop is bounded by size(), not by
        // ids.length.
        int[] ids = entities.getData();

        for (int i = 0; i < entities.size(); i++) { // Looping through all of our game entities
            int entity = ids[i];

            // Get data from the current entity with the ids of the entity
            Energy birdEnergy = energyComponentMapper.get(entity);
            Transform birdTransform = transformComponentMapper.get(entity);
            Velocity birdVelocity = velocityComponentMapper.get(entity);
            Bird bird = birdComponentMapper.get(entity);
            Spatial birdSpatial = spatialComponentMapper.get(entity);
            Size birdSize = sizeComponentMapper.get(entity);

            // Stop hunting once we are above 90% of max energy
            if(birdEnergy.energy > birdEnergy.maxEnergy*0.9f) bird.hunting = false;

            // If we are very hungry or hunting for food go get some
            if (birdEnergy.energy < birdEnergy.maxEnergy/2 || bird.hunting) {

                // Make sure the bird is moving
                if (birdVelocity.xVelocity == 0) birdVelocity.xVelocity = Constants.BIRD_SPEED;

                // Sprite and size switch to flying only on the tick hunting starts, not on every
                // tick while hunting.
                if(bird.hunting == false) {
                    birdSpatial.setSprite(new Sprite(assets.birdFlyingRegion));
                    birdSize.setWidth(Constants.BIRD_FLYING_WIDTH);
                    birdSize.setHeight(Constants.BIRD_FLYING_HEIGHT);
                }

                bird.hunting = true;

                IntBag birdFoodEntities = birdFoodSubscription.getEntities();
                int[] birdFoodEntitiesIds = birdFoodEntities.getData();
                float lowestDistance = Float.MAX_VALUE; // Start with a very big number
                // -1 means no food was found; with an empty food bag the bird keeps its current
                // course.
                int lowestDistanceBirdFoodEntity = -1;
                for (int b = 0; b < birdFoodEntities.size(); b++) // Looping through all of the bird food entities
                {
                    int birdFoodEntity = birdFoodEntitiesIds[b];

                    Transform birdFoodTransform = transformComponentMapper.get(birdFoodEntity);

                    // The ranking adds horizontal distance to the layer distance; the strict <
                    // keeps the first of two equally near foods.
                    float distance = Math.abs(birdFoodTransform.getX() - birdTransform.getX()) +
                            LayerUtils.getLayerDistance(birdFoodTransform.layer, birdTransform.layer);

                    if (distance < lowestDistance) {
                        lowestDistance = distance;
                        lowestDistanceBirdFoodEntity = birdFoodEntity;
                    }
                }

                if (birdTransform.getY() > 100) {
                    // Fly up in the sky
                    birdVelocity.yVelocity = Constants.BIRD_SPEED * -1;

                    // If we are outside the sky, move the position to inside
                    if(birdTransform.getY() < 100) {
                        birdTransform.setPosition(birdTransform.getX(), 100);
                    }
                } else {
                    birdVelocity.yVelocity = 0;
                }

                if (lowestDistanceBirdFoodEntity != -1) { // If we have found some food
                    Transform birdFoodTransform = transformComponentMapper.get(lowestDistanceBirdFoodEntity);

                    float xDistance = Math.abs(birdFoodTransform.getX() - birdTransform.getX());
                    if (xDistance > Constants.BEE_EATING_DISTANCE) { // If we are too far away from bird food fly towards it
                        float xDirection = Math.signum(birdFoodTransform.getX() - birdTransform.getX()); // value is 1 if number is positive and -1 if negative
                        // Only the sign changes; the speed keeps its magnitude, which the hunting
                        // branch has already made nonzero.
                        birdVelocity.xVelocity = Math.abs(birdVelocity.xVelocity) * xDirection;
                    }

                    // Same layer needs equal integer parts and a gap under 0.1: 3.05 vs 3.0
                    // matches, but 2.95 vs 3.0 does not, despite the 0.05 gap.
                    boolean sameLayer = (int) birdTransform.layer == (int) birdFoodTransform.layer &&
                            Math.abs(birdTransform.layer - birdFoodTransform.layer) < 0.1f;

                    if (!sameLayer) { // Move lower / higher
                        float layerDiff = birdFoodTransform.layer - birdTransform.layer;
                        // Dividing by DISTANCE_BETWEEN_LAYERS turns a speed into layers per
                        // second; times delta it is this tick's step toward the food's layer.
                        birdTransform.layer += (Math.signum(layerDiff) * Constants.BIRD_SPEED / Constants.DISTANCE_BETWEEN_LAYERS * world.getDelta());

                        if (birdTransform.layer >= 10) { // Bird can not be on the 10th layer
                            birdTransform.layer = 9;
                        }
                    }

                    // Checked again after the step so pickup can happen on the same tick the layer
                    // is reached.
                    sameLayer = (int) birdTransform.layer == (int) birdFoodTransform.layer &&
                            Math.abs(birdTransform.layer - birdFoodTransform.layer) < 0.1f;

                    // If the food is very close and we are on the same layer, pick it up
                    if (xDistance < Constants.BEE_EATING_DISTANCE && sameLayer) {
                        BirdFood birdFood = birdFoodComponentMapper.get(lowestDistanceBirdFoodEntity);
                        birdEnergy.energy += birdFood.energyValue;

                        if (birdEnergy.energy > birdEnergy.maxEnergy) { // The bird should not have higher energy than it's max energy
                            birdEnergy.energy = birdEnergy.maxEnergy;
                        }

                        // Deleting the eaten food lets the next search move on to other food.
                        world.delete(lowestDistanceBirdFoodEntity);
                    }
                }
            } else { // Go to a tree for rest

                // Needs at least one tree: with none, size() is 0 and the modulo throws
                // ArithmeticException. Example: entity 7 with 3 trees picks index 1; the choice
                // shifts if the set of trees changes.
                int treeIndex = entity % treeSubscription.getEntities().size(); // Pick a tree based on the bird entity id
                int treeEntity = treeSubscription.getEntities().get(treeIndex);

                Transform treeTransform = transformComponentMapper.get(treeEntity);
                Size treeSize = sizeComponentMapper.get(treeEntity);
                Tree tree = treeComponentMapper.get(treeEntity);

                float xDistance = Math.abs(treeTransform.getX() - birdTransform.getX());
                if (xDistance > Constants.BIRD_EATING_DISTANCE) { // If we are too far away from the tree fly towards it
                    float xDirection = Math.signum(treeTransform.getX() - birdTransform.getX()); // value is 1 if number is positive and -1 if negative
                    // Keeps the magnitude, so a bird stopped at rest with velocity 0 stays put
                    // here until hunting restarts it.
                    birdVelocity.xVelocity = Math.abs(birdVelocity.xVelocity) * xDirection;
                }

                boolean sameLayer = (int) birdTransform.layer == (int) treeTransform.layer &&
                        Math.abs(birdTransform.layer - treeTransform.layer) < 0.1f;

                if (!sameLayer) { // Move lower / higher
                    float layerDiff = treeTransform.layer - birdTransform.layer;
                    birdTransform.layer += (Math.signum(layerDiff) * Constants.BIRD_SPEED / Constants.DISTANCE_BETWEEN_LAYERS * world.getDelta());

                    if (birdTransform.layer >= 10) { // Bird can not be on the 10th layer
                        birdTransform.layer = 9;
                    }
                }

                sameLayer = (int) birdTransform.layer == (int) treeTransform.layer &&
                        Math.abs(birdTransform.layer - treeTransform.layer) < 0.1f;

                if(xDistance < Constants.BIRD_EATING_DISTANCE && sameLayer) {
                    // The target is the tree's y minus its layer offset, plus half its
                    // layer-scaled height.
                    float yTarget = treeTransform.getY() - LayerUtils.getYPosDiffFromLayer(treeTransform.layer) +
                            (LayerUtils.getScaleFactorFromLayer(treeTransform.layer) * treeSize.getHeight()) / 2;

                    // Both sides have their own layer's y offset removed before they are compared.
                    float yDistance = Math.abs(yTarget - birdTransform.getY()+LayerUtils.getYPosDiffFromLayer(birdTransform.layer));
                    if (yDistance > Constants.BIRD_EATING_DISTANCE / 2) { // If we are too far away from the tree fly towards it
                        float yDirection = Math.signum(yTarget - birdTransform.getY()+LayerUtils.getYPosDiffFromLayer(birdTransform.layer)); // value is 1 if number is positive and -1 if negative
                        birdVelocity.yVelocity = Constants.BIRD_SPEED * yDirection * LayerUtils.getScaleFactorFromLayer(birdTransform.layer);
                    }

                    // Both comparisons are strict: a distance of exactly half BIRD_EATING_DISTANCE
                    // neither moves nor rests, and falls to the flying branch.
                    if (yDistance < Constants.BIRD_EATING_DISTANCE / 2) {
                        birdVelocity.xVelocity = 0;
                        birdVelocity.yVelocity = 0;

                        if (bird.resting == false) {
                            // Make sure that we are subtracting energy only once at start of rest
                            tree.birdVisitors++;
                            birdEnergy.energy -= Constants.NEW_BIRD_ENERGY_COST;

                            bird.resting = true;
                            birdSpatial.setSprite(new Sprite(assets.birdRegion));
                            birdSize.setWidth(Constants.BIRD_RESTING_WIDTH);
                            birdSize.setHeight(Constants.BIRD_RESTING_HEIGHT);

                            entityFactory.createSound(world, Sound.SoundType.Bird, Constants.BIRD_SOUND_DURATION);
                        }
                    } else {
                        // Runs on every tick while the bird is still closing in vertically,
                        // creating a new flying Sprite each time. It clears resting so the next
                        // arrival costs energy and counts a visitor again.
                        bird.resting = false;
                        birdSpatial.setSprite(new Sprite(assets.birdFlyingRegion));
                        birdSize.setWidth(Constants.BIRD_FLYING_WIDTH);
                        birdSize.setHeight(Constants.BIRD_FLYING_HEIGHT);
                    }
                }
            }

            // If the bird comes out of screen bounds, correct it
            if (birdTransform.getX() < 0) {
                birdTransform.setPosition(0, birdTransform.getY());
                birdVelocity.xVelocity = Math.abs(birdVelocity.xVelocity); // Set velocity to positive
            } else if (birdTransform.getX() > Utils.GetScreenWidth()) {
                birdTransform.setPosition(Utils.GetScreenWidth(), birdTransform.getY());
                birdVelocity.xVelocity = Math.abs(birdVelocity.xVelocity) * -1; // Set velocity to negative
            }
        }
    }
}
