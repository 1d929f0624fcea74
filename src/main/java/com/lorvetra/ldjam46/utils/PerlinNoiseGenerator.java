package com.lorvetra.ldjam46.utils;

import java.util.Random;

/**
 * Seeded one-dimensional gradient noise. Each integer point gets a gradient from a shuffled
 * table, so the noise is 0 at whole numbers and varies smoothly between them, within about -0.5
 * to 0.5. The same seed always gives the same values.
 */
public class PerlinNoiseGenerator {
    private final int[] permutation = new int[512];

    public PerlinNoiseGenerator(int seed) {
        Random random = new Random(seed);
        for (int i = 0; i < 256; i++) {
            permutation[i] = i;
        }
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = tmp;
        }
        for (int i = 0; i < 256; i++) {
            permutation[256 + i] = permutation[i];
        }
    }

    public float noise1(float x) {
        int floor = (int) Math.floor(x);
        int cell = floor & 255;
        float t = x - floor;
        float fade = t * t * t * (t * (t * 6f - 15f) + 10f);
        float left = gradient(permutation[cell], t);
        float right = gradient(permutation[cell + 1], t - 1f);
        return left + fade * (right - left);
    }

    // Turns a table entry into a gradient between -1 and 1 and applies it to the distance d.
    private float gradient(int hash, float d) {
        return (hash / 127.5f - 1f) * d;
    }
}
