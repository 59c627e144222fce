// Stand-in for the maker's utility library class (not available); holds only what this project calls.
package org.daltenia.util.valuemgmt;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates unique ids of letters and digits only (starting with a letter, 16 characters),
 * so they fit the 16 character image key column and can serve as XML ids.
 */
public class UniqueIdCreator
{
    static final AtomicLong s_counter = new AtomicLong();

    static final SecureRandom s_random = new SecureRandom();

    public static String createId()
    {
        long counter = s_counter.getAndIncrement() % (36L * 36 * 36);
        long random = (s_random.nextLong() >>> 1) % (36L * 36 * 36 * 36);
        return "c" + Long.toString(System.currentTimeMillis(), 36) + pad(Long.toString(counter, 36), 3)
                + pad(Long.toString(random, 36), 4);
    }

    private static String pad(String s, int length)
    {
        return "0000".substring(0, length - s.length()) + s;
    }
}
