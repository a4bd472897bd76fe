package m.p.a;

import e.a.d.t;

import j.b0;
import j.v;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import m.e_2;

final class b<T> implements e_2<T, b0> {
    private static final v MEDIA_TYPE = v.b("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final e.a.d.e_2 gson;
    private final t<T> adapter;

    b(e.a.d.e_2 gson, t<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public b0 a(T value) throws IOException {
        k.c_2 buffer = new k.c_2();
        // Encodes as UTF-8, matching the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.E0(), UTF_8);
        e.a.d.y.c_2 jsonWriter = gson.k(writer);
        adapter.d(jsonWriter, value);
        // Must come before the buffer is read, since the OutputStreamWriter can hold encoded bytes
        // until it is flushed or closed.
        jsonWriter.close();
        return b0.c(MEDIA_TYPE, buffer.I0());
    }
}
