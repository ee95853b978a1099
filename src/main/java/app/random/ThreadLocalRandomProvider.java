package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.randombase.RandomProvider;

public final class ThreadLocalRandomProvider extends RandomProvider {
    @Override
    public Random createRandom() {
        // ThreadLocalRandom.current() returns the calling thread's own generator, so use the
        // result on that thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
