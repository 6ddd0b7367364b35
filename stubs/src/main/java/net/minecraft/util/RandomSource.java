package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource: only what Peldadex calls. */
public interface RandomSource {
    boolean m_188499_();

    /** Uniform in [0, 1). */
    double m_188500_();

    /** Uniform in [0, 1). */
    float m_188501_();

    /** Uniform in [0, bound). */
    int m_188503_(int bound);

    /** A source with the given seed. */
    static RandomSource m_216335_(long seed) {
        return of(new Random(seed));
    }

    /** A freshly seeded source (stand-in). */
    static RandomSource create() {
        return of(new Random());
    }

    private static RandomSource of(Random random) {
        return new RandomSource() {
            @Override
            public boolean m_188499_() {
                return random.nextBoolean();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
