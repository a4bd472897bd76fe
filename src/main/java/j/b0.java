package j;

import javax.annotation.Nullable;

public abstract class b0 {
  /**
   * Only the given slice is written. For example, offset 2 and byteCount 3 write content[2..4],
   * and a() returns 3.
   */
  public static b0 e(@Nullable final v contentType, final byte[] content, final int offset, final int byteCount) {
    if (content == null) throw new NullPointerException("content == null");

    j.g0.c_2.e(content.length, offset, byteCount);
    return new b0() {
      @Nullable
      @Override
      public v b() {
        return contentType;
      }

      @Override
      public long a() {
        return byteCount;
      }

      @Override
      public void f(k.d_2 sink) {
        // The array is not copied, so changes made to it before writing affect what goes to the
        // sink.
        sink.U(content, offset, byteCount);
      }
    };
  }

  public static b0 d(@Nullable final v contentType, final byte[] content) {
    return e(contentType, content, 0, content.length);
  }

  public static b0 c(@Nullable final v contentType, final k.f_2 source) {
    return new b0() {
      @Nullable
      @Override
      public v b() {
        return contentType;
      }

      @Override
      public long a() {
        // The length is read from source each time a() is called.
        return source.F();
      }

      @Override
      public void f(k.d_2 sink) {
        sink.l0(source);
      }
    };
  }

  @Nullable
  public abstract v b();

  /**提供数据的长度，默认负1  */
  public long a() {
    return -1L;
  }
  /**写入sink  */
  public abstract void f(k.d_2 sink);
}
