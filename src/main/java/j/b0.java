/*
 * Abstract body of bytes with a media type (b), a length (a) and a writer (f). The static
 * factories wrap either an array slice or an okio ByteString in anonymous subclasses. These report
 * the exact length and write the data to a sink.
 */
package j;

import java.io.IOException;
import javax.annotation.Nullable;
import okhttp3.MediaType;

public abstract class b0 {
  public static b0 e(@Nullable final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
    if (content == null) throw new NullPointerException("content == null");

    // Throws if offset and byteCount fall outside the array, for example offset 4 with count 8 on
    // a 10-byte array, before any body is built.
    okhttp3.internal.Util.checkOffsetAndCount(content.length, offset, byteCount);
    return new b0() {
      @Nullable
      @Override
      public MediaType b() {
        return contentType;
      }

      @Override
      public long a() {
        return byteCount;
      }

      @Override
      public void f(okio.BufferedSink sink) throws IOException {
        sink.write(content, offset, byteCount);
      }
    };
  }

  public static b0 d(@Nullable final MediaType contentType, final byte[] content) {
    // Whole-array form with offset 0; a null array fails here on content.length, before the
    // explicit check in e.
    return e(contentType, content, 0, content.length);
  }

  public static b0 c(@Nullable final MediaType contentType, final okio.ByteString source) {
    return new b0() {
      @Nullable
      @Override
      public MediaType b() {
        return contentType;
      }

      @Override
      public long a() {
        return source.size();
      }

      @Override
      public void f(okio.BufferedSink sink) throws IOException {
        sink.write(source);
      }
    };
  }

  @Nullable
  public abstract MediaType b();

  /**提供数据的长度，默认负1  */
  public long a() {
    return -1L;
  }
  /**写入sink  */
  public abstract void f(okio.BufferedSink sink) throws IOException;
}
