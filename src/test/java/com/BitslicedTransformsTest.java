/*
 * Checks five block transforms that act on a shared CipherState whose declared fields are all read
 * and written as long words, each bit position treated as a separate lane. random fills every word
 * from a seeded Random, so the same seed gives the same start state. check first requires the
 * transform to change the state, and requires a second run from the same start, with null buffers
 * instead of 16-byte ones, to end in the same words. It then flips bit 13 of every word and
 * requires only bit 13 of the results to differ.
 */
package com;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class BitslicedTransformsTest {
    /**
     * Read once, so random, words and the per-index assertions all walk the fields in one order
     * and array positions line up.
     */
    private static final Field[] WORDS = CipherState.class.getDeclaredFields();

    private static CipherState random(long seed) throws IllegalAccessException {
        Random random = new Random(seed);
        CipherState state = new CipherState();
        for (Field word : WORDS) {
            word.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] words(CipherState state) throws IllegalAccessException {
        long[] values = new long[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            values[i] = WORDS[i].getLong(state);
        }
        return values;
    }

    /** The transform updates the shared state in place, the same way from the same start, lane by lane. */
    private static void check(Function<CipherState, BlockTransform> make) throws IllegalAccessException {
        CipherState first = random(7);
        CipherState second = random(7);
        long[] start = words(first);
        // The first run gets two zeroed 16-byte buffers and the second gets nulls; equal results
        // show the state does not depend on these arguments.
        make.apply(first).transform(new byte[16], new byte[16]);
        make.apply(second).transform(null, null);
        long[] result = words(first);
        // The string forms compare the whole word arrays by content.
        assertNotEquals(java.util.Arrays.toString(start), java.util.Arrays.toString(result));
        assertEquals(java.util.Arrays.toString(result), java.util.Arrays.toString(words(second)));

        // Flip lane 13 of every word: only lane 13 of the results may change.
        CipherState flipped = random(7);
        for (Field word : WORDS) {
            // XOR with 1L << 13 flips that one bit and leaves the other 63 lanes as in seed 7.
            word.setLong(flipped, word.getLong(flipped) ^ (1L << 13));
        }
        make.apply(flipped).transform(null, null);
        long[] other = words(flipped);
        for (int i = 0; i < result.length; i++) {
            // The mask clears lane 13, so any difference in another lane fails with the field's
            // name as the message.
            assertEquals(WORDS[i].getName(), 0L, (result[i] ^ other[i]) & ~(1L << 13));
        }
    }

    @Test
    public void eachTransformUpdatesTheSharedStateLaneByLane() throws IllegalAccessException {
        check(state -> new BitsliceMixer(state, (byte) 0));
        check(state -> new BitsliceTransform(state, (byte) 0));
        check(state -> new BitslicedBlockTransform(state, (byte) 0));
        check(state -> new StateTransformer(state, (byte) 0));
        // StateMixer takes the state alone, so its constructor reference fits the factory
        // directly.
        check(StateMixer::new);
    }
}
