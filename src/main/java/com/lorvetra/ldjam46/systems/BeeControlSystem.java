/*
 * Steers every bee entity each frame between feeding at flowers and returning to the single hive.
 * A bee with at least half of its maximum energy that is not eating flies to the hive; on arrival
 * it turns around, adds a hive visit and pays an energy cost. Otherwise it picks the nearest
 * flower with enough nutrition, moves along x and across layers toward it, then vertically until
 * close, and eats until it passes 90% energy. The flower and hive subscriptions are fetched in
 * initialize, and the hive's visit counter is read elsewhere to spawn bees.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.EntitySubscription;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.EntityFactory;
import com.lorvetra.ldjam46.components.Bee;
import com.lorvetra.ldjam46.components.BeeHive;
import com.lorvetra.ldjam46.components.Energy;
import com.lorvetra.ldjam46.components.Flower;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.Sound;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Velocity;

import static com.lorvetra.ldjam46.utils.Constants.BEE_EATING_DISTANCE;
import static com.lorvetra.ldjam46.utils.Constants.BEE_EATING_PER_SECOND;
import static com.lorvetra.ldjam46.utils.Constants.BEE_SOUND_DURATION;
import static com.lorvetra.ldjam46.utils.Constants.BEE_SPEED;
import static com.lorvetra.ldjam46.utils.Constants.DISTANCE_BETWEEN_LAYERS;
import static com.lorvetra.ldjam46.utils.Constants.NEW_BEE_ENERGY_COST;
import static com.lorvetra.ldjam46.utils.LayerUtils.getLayerDistance;
import static com.lorvetra.ldjam46.utils.LayerUtils.getScaleFactorFromLayer;
import static com.lorvetra.ldjam46.utils.LayerUtils.getYPosDiffFromLayer;
import static com.lorvetra.ldjam46.utils.Utils.GetScreenWidth;
import static java.lang.Math.abs;
import static java.lang.Math.signum;

public class BeeControlSystem extends BaseEntitySystem {
    private ComponentMapper<Velocity> velocityComponentMapper;
    private ComponentMapper<Transform> transformComponentMapper;
    private ComponentMapper<Energy> energyComponentMapper;
    private ComponentMapper<Flower> flowerComponentMapper;
    private ComponentMapper<Bee> beeComponentMapper;
    private ComponentMapper<Size> sizeComponentMapper;
    private ComponentMapper<BeeHive> beeHiveComponentMapper;

    private EntitySubscription flowerSubscription;
    private EntitySubscription beeHiveSubscription;

    private EntityFactory entityFactory;

    public BeeControlSystem(EntityFactory entityFactory) {
        // Only entities that have all four components are processed; flowers and hives come from
        // the separate subscriptions.
        super(Aspect.all(Bee.class, Transform.class, Velocity.class, Energy.class));
        this.entityFactory = entityFactory;
    }

    @Override
    protected void initialize() {
        flowerSubscription = world.getAspectSubscriptionManager().get(Aspect.all(Flower.class));
        beeHiveSubscription = world.getAspectSubscriptionManager().get(Aspect.all(BeeHive.class));
    }

    @Override
    protected void processSystem() {
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();
        for (int i = 0; i < entities.size(); i++) {
            int entity = ids[i];

            Energy beeEnergy = energyComponentMapper.get(entity);
            Transform beeTransform = transformComponentMapper.get(entity);
            Velocity beeVelocity = velocityComponentMapper.get(entity);
            Bee bee = beeComponentMapper.get(entity);

            // Vertical speed is cleared every frame and only set again while lining up with a
            // flower, so bees do not keep drifting up or down.
            beeVelocity.yVelocity = 0.0f;

            // Eating ends above 90% of maximum energy; with maxEnergy 100 that is any energy over
            // 90.
            if (beeEnergy.energy > beeEnergy.maxEnergy * 0.9f) {
                bee.eating = false;
            }

            // A bee that stopped to eat and is now done starts flying again at BEE_SPEED and
            // buzzes once.
            if (!bee.eating && beeVelocity.xVelocity == 0.0f) {
                beeVelocity.xVelocity = BEE_SPEED;
                entityFactory.createSound(world, Sound.SoundType.Bee, BEE_SOUND_DURATION);
            }
            // With at least half energy the bee flies to the hive, otherwise it looks for the nearest flower
            if (!(beeEnergy.energy < beeEnergy.maxEnergy / 2.0f) && !bee.eating) {
                IntBag beeHiveEntities = beeHiveSubscription.getEntities();
                // Assumes at least one hive exists and always uses the first one.
                int beeHiveEntity = beeHiveEntities.get(0);
                Transform beeHiveTransform = transformComponentMapper.get(beeHiveEntity);
                BeeHive beeHive = beeHiveComponentMapper.get(beeHiveEntity);

                // Measured before this frame's movement, so the arrival test below uses the same
                // distance as the steering test.
                float xDistance = Math.abs(beeHiveTransform.getX() - beeTransform.getX());

                if (xDistance > BEE_EATING_DISTANCE) {
                    float xDirection = signum(beeHiveTransform.getX() - beeTransform.getX());
                    beeVelocity.xVelocity = xDirection * BEE_SPEED;
                }

                // Layers match only if their integer parts agree and they differ by under 0.1;
                // 2.95 and 3.0 do not match, because the integer parts are 2 and 3.
                boolean sameLayer = ((int)beeTransform.layer == (int)beeHiveTransform.layer) && abs(beeTransform.layer - beeHiveTransform.layer) < 0.1f;
                if (!sameLayer) {
                    float layerDiff = beeHiveTransform.layer - beeTransform.layer;
                    // Moves the bee across layers at BEE_SPEED converted to layers per second via
                    // DISTANCE_BETWEEN_LAYERS, scaled by the frame time.
                    beeTransform.layer += signum(layerDiff) * BEE_SPEED / DISTANCE_BETWEEN_LAYERS * world.getDelta();

                    // Any layer reaching 10 is pulled back to 9.
                    if (beeTransform.layer >= 10.0f) {
                        beeTransform.layer = 9.0f;
                    }
                }

                // Rechecked after the layer step, so arrival can happen in the same frame the bee
                // reaches the hive's layer.
                sameLayer = ((int)beeTransform.layer == (int)beeHiveTransform.layer) && abs(beeTransform.layer - beeHiveTransform.layer) < 0.1f;

                // On arrival the bee reverses its x direction and spends NEW_BEE_ENERGY_COST. This
                // visit is counted each frame it stays within range on the same layer.
                if (xDistance < BEE_EATING_DISTANCE && sameLayer) {
                    beeVelocity.xVelocity *= -1.0f;
                    beeHive.visitors++;
                    beeEnergy.energy -= NEW_BEE_ENERGY_COST;

                    entityFactory.createSound(world, Sound.SoundType.Bee, BEE_SOUND_DURATION);
                }
            } else {
                IntBag flowerEntities = flowerSubscription.getEntities();
                int[] flowerEntitiesIds = flowerEntities.getData();

                // Float.MAX_VALUE and -1 mean no flower chosen yet; the first qualifying flower
                // always replaces them.
                float lowestDistance = Float.MAX_VALUE;
                int lowestDistanceFlowerEntity = -1;
                for (int f = 0; f < flowerEntities.size(); f++) {
                    int flowerEntity = flowerEntitiesIds[f];

                    Flower flower = flowerComponentMapper.get(flowerEntity);
                    // Flowers with 50 or less stored nutrition are skipped unless the bee is
                    // already eating, so a feeding bee is not pulled away.
                    if (flower.storedNutrition > 50.0f || bee.eating) {
                        Transform flowerTransform = transformComponentMapper.get(flowerEntity);
                        // The distance is the x gap plus the layer distance; on ties the earlier
                        // flower in the subscription is kept.
                        float distance = abs(flowerTransform.getX() - beeTransform.getX()) + getLayerDistance(flowerTransform.layer, beeTransform.layer);
                        if (distance < lowestDistance) {
                            lowestDistance = distance;
                            lowestDistanceFlowerEntity = flowerEntity;
                        }
                    }
                }

                // When no flower qualifies the bee keeps its current x velocity and layer.
                if (lowestDistanceFlowerEntity != -1) {
                    Transform flowerTransform = transformComponentMapper.get(lowestDistanceFlowerEntity);
                    Size flowerSize = sizeComponentMapper.get(lowestDistanceFlowerEntity);

                    float xDistance = Math.abs(flowerTransform.getX() - beeTransform.getX());

                    if (xDistance > BEE_EATING_DISTANCE) {
                        float xDirection = signum(flowerTransform.getX() - beeTransform.getX());
                        beeVelocity.xVelocity = xDirection * BEE_SPEED;
                    }

                    boolean sameLayer = ((int)beeTransform.layer == (int)flowerTransform.layer) && abs(beeTransform.layer - flowerTransform.layer) < 0.1f;
                    if (!sameLayer) {
                        float layerDiff = flowerTransform.layer - beeTransform.layer;
                        beeTransform.layer += signum(layerDiff) * BEE_SPEED / DISTANCE_BETWEEN_LAYERS * world.getDelta();

                        if (beeTransform.layer >= 10.0f) {
                            beeTransform.layer = 9.0f;
                        }
                    }

                    sameLayer = ((int)beeTransform.layer == (int)flowerTransform.layer) && abs(beeTransform.layer - flowerTransform.layer) < 0.1f;
                    if (xDistance < BEE_EATING_DISTANCE && sameLayer) {
                        // Target height is the flower's y with its layer offset removed plus half
                        // of its height scaled for its layer, compared with the bee's y also freed
                        // of its own layer offset.
                        float signedYDistance = flowerTransform.getY() - getYPosDiffFromLayer(flowerTransform.layer) + (getScaleFactorFromLayer(flowerTransform.layer) * flowerSize.getHeight() / 2.0f) - beeTransform.getY() + getYPosDiffFromLayer(beeTransform.layer);
                        float yDistance = abs(signedYDistance);

                        if (yDistance > BEE_EATING_DISTANCE / 2.0f) {
                            float yDirection = signum(signedYDistance);
                            // Vertical speed is scaled by the bee's layer, matching how that layer
                            // scales sizes.
                            beeVelocity.yVelocity = yDirection * BEE_SPEED * getScaleFactorFromLayer(beeTransform.layer);
                        }

                        // A distance exactly equal to half of BEE_EATING_DISTANCE neither moves
                        // the bee nor lets it eat, and falls to the else branch.
                        if (yDistance < BEE_EATING_DISTANCE / 2.0f) {
                            Flower flower = flowerComponentMapper.get(lowestDistanceFlowerEntity);

                            // Eating moves BEE_EATING_PER_SECOND times the frame time from flower
                            // to bee, and only if the flower holds more than that amount.
                            if (flower.storedNutrition > BEE_EATING_PER_SECOND * world.getDelta()) {
                                flower.storedNutrition -= BEE_EATING_PER_SECOND * world.getDelta();
                                beeEnergy.energy += BEE_EATING_PER_SECOND * world.getDelta();

                                if (beeEnergy.energy > beeEnergy.maxEnergy) {
                                    beeEnergy.energy = beeEnergy.maxEnergy;
                                }

                                // The flower's visit counter rises on every eating frame while the
                                // bee is above 90% energy, not once per visit.
                                if (beeEnergy.energy > beeEnergy.maxEnergy * 0.9f) {
                                    flower.visitors++;
                                }

                                bee.eating = true;
                                // Stopping the bee here lets the earlier xVelocity == 0 check
                                // restart it once eating ends.
                                beeVelocity.xVelocity = 0.0f;
                                beeVelocity.yVelocity = 0.0f;
                            }
                        } else {
                            bee.eating = false;
                        }
                    }
                }
            }

            // Keeps bees within the screen: at either edge the position is clamped and the x
            // velocity turned to point back inward.
            if (beeTransform.getX() < 0) {
                beeTransform.setPosition(0.0f, beeTransform.getY());
                beeVelocity.xVelocity = abs(beeVelocity.xVelocity);
            } else if (beeTransform.getX() > GetScreenWidth()) {
                beeTransform.setPosition(GetScreenWidth(), beeTransform.getY());
                beeVelocity.xVelocity = abs(beeVelocity.xVelocity) * -1.0f;
            }
        }
    }
}
