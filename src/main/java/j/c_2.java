package j;

import java.io.Closeable;
import java.io.Flushable;

/**
 * This class is final, so it cannot be subclassed, and it is both Closeable and Flushable.
 */
public final class c_2 implements Closeable, Flushable {
  okhttp3.internal.cache.DiskLruCache h;

  /** Flushes the disk cache. */
  @Override public void flush() throws java.io.IOException {
    h.flush();
  }

  /** Closes the disk cache. */
  @Override public void close() throws java.io.IOException {
    h.close();
  }
}
