/*
 * Returns the calling thread's ThreadLocalRandom, typed as plain Random.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider {
    public Random createRandom() {
        return ThreadLocalRandom.current();
    }
}
