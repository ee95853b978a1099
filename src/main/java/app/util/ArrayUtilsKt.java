/*
 * Provides array sizing helpers, binary searches over the sorted prefix of int and long arrays,
 * and null-safe equality.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class ArrayUtilsKt {
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];

    // Smallest size of the form 2^n - 12 that holds the given number of bytes
    public static final int idealByteArraySize(int need) {
        // Tries sizes from 2^4 - 12 = 4 upward, so a need of 10 gives 20. If no size fits, need is
        // returned unchanged.
        for (int i = 4; i < 32; i++) {
            int limit = (1 << i) - 12;
            if (need <= limit) {
                return limit;
            }
        }
        return need;
    }

    public static final int idealIntArraySize(int need) {
        // Scales to bytes and back: a need of 3 is 12 bytes, which rounds to 20, so the result is
        // 5 ints.
        return idealByteArraySize(need * 4) / 4;
    }

    public static final int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    public static final int binarySearchInt(int[] array, int size, int value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int lo = 0;
        // Only the first size elements are searched, and they must be sorted ascending.
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        // A miss returns the bitwise complement of the insertion point, which is always negative.
        // Searching for 4 in {1, 3, 5} ends with lo at 2 and returns -3.
        return ~lo;
    }

    public static final int binarySearchLong(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        return ~lo;
    }

    public static final boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
