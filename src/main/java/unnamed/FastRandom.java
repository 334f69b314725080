/*
 * Generates pseudo-random values from one 64-bit xorshift state; nextLong advances it, and every
 * other generating method derives its value from nextLong.
 */
package unnamed;

import java.util.Random;

public final class FastRandom extends Random
{

    private long seed;

    public FastRandom()
    {
        setSeed(System.currentTimeMillis());
    }

    public int next(int numberOfBits)
    {
        if (numberOfBits <= 0)
        {
            throw new IllegalArgumentException("FastRandom.nextInt() numberOfBits must be positive");
        }

        return (int) (nextLong() & ((1L << numberOfBits) - 1));
    }

    public int nextInt()
    {
        return (int) nextLong();
    }

    public long nextLong()
    {
        // Apply Xorshift / "Marsaglia" algorithm
        long s0 = seed;
        long s1 = s0;
        s1 ^= s1 << 21;
        s1 ^= s1 >>> 35;
        s1 ^= s1 << 4;
        // A zero state maps to zero, so seed 0 yields only zeros.
        seed = s1;
        return s1;
    }

    public void setSeed(long seed)
    {
        this.seed = seed;
    }

    public int nextInt(int bound)
    {
        // Abs of the signed remainder gives [0, bound): -7 % 5 = -2 becomes 2; a zero bound throws
        // ArithmeticException.
        return Math.abs(nextInt() % bound);
    }

    /**
     * Returns a double in [0, 1) built from 53 random bits.
     */
    public double nextDouble()
    {
        long x = next(26);
        long y = next(27);
        // 26 high bits over 27 low bits make a 53-bit integer below 2^53, the divisor.
        long lx = ((long) x) << 27;
        double n = lx + y;
        double d = 1L << 53;
        return n / d;
    }

    /**
     * Returns a float in [0, 1) built from 24 random bits.
     */
    public float nextFloat()
    {
        int i = next(24);
        float d = 1L << 24;
        return i / d;
    }
}
