/*
 * Computes exponential retry delays: each nextDelay call returns initialDelay times multiplier
 * raised to the attempt count, then advances the count until reset. Optional jitter shifts the
 * delay up or down, and the result is clamped between initialDelay and maxDelay.
 */
package retry;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BackoffPolicy {
    private long initialDelay = 100L;
    private long maxDelay = 10000L;
    private int multiplier = 2;
    private double jitter;
    private int attempt;

    public long nextDelay() {
        // BigInteger keeps large powers from overflowing; with defaults, attempts 0, 1, 2 give
        // 100, 200, 400.
        BigInteger delay = BigInteger.valueOf(this.initialDelay).multiply(BigInteger.valueOf((long)this.multiplier).pow(this.attempt++));
        if (this.jitter != 0.0D) {
            double rand = Math.random();
            BigInteger amount = BigDecimal.valueOf(rand).multiply(BigDecimal.valueOf(this.jitter)).multiply(new BigDecimal(delay)).toBigInteger();
            // The first decimal digit of the same random value picks the direction: for rand 0.25,
            // jitter 0.5 and delay 400, the digit 2 is even, so 400 minus 50 gives 350.
            if ((int)Math.floor(rand * 10.0D) % 2 == 0) {
                delay = delay.subtract(amount);
            } else {
                delay = delay.add(amount);
            }
        }

        // Attempt 7 gives 12800, capped to 10000; because the floor is applied last, initialDelay
        // wins if maxDelay is set below it.
        return delay.min(BigInteger.valueOf(this.maxDelay)).max(BigInteger.valueOf(this.initialDelay)).longValue();
    }

    public int getAttempt() {
        return this.attempt;
    }

    public void reset() {
        this.attempt = 0;
    }

    public BackoffPolicy setMultiplier(int multiplier) {
        this.multiplier = multiplier;
        return this;
    }

    public BackoffPolicy setJitter(double jitter) {
        if (jitter >= 0.0D && jitter < 1.0D) {
            this.jitter = jitter;
            return this;
        } else {
            throw new IllegalArgumentException("jitter must be between 0 and 1");
        }
    }

    public BackoffPolicy setMaxDelay(long maxDelay) {
        this.maxDelay = maxDelay;
        return this;
    }

    public BackoffPolicy setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
        return this;
    }
}
