package j;

import java.io.Closeable;
import java.io.Flushable;

/**
 * This class is final, so it cannot be subclassed, and it is both Closeable and Flushable.
 */
public final class c_2 implements Closeable, Flushable {
  j.g0.e.d_2 h;
}
