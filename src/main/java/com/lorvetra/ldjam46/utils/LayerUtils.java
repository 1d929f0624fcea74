/*
 * Converts a layer index into a vertical offset, a scale factor and a horizontal spacing, all from
 * the layer constants.
 */
package com.lorvetra.ldjam46.utils;

public class LayerUtils {

    public static float getYPosDiffFromLayer(float layer){
        // Layer 9 gets an offset of 0, and layer 0 gets 9 × YPOS_DIFF_PER_LAYER.
        return Constants.YPOS_DIFF_PER_LAYER * (Constants.TOTAL_NUMBER_OF_LAYERS - (layer + 1));
    }

    public static float getScaleFactorFromLayer(float layer){
        // Layer 9 scales to 1.0 and layer 0 to 0.1; layer -1 reaches 0, and lower layers go
        // negative.
        float scaleFactor = 1 - (Constants.SCALE_DIFF_PER_LAYER * (Constants.TOTAL_NUMBER_OF_LAYERS - (layer + 1)));
        return scaleFactor;
    }

    public static float getLayerDistance(float layer1, float layer2){
        return Math.abs(layer1 - layer2) * Constants.DISTANCE_BETWEEN_LAYERS;
    }
}
