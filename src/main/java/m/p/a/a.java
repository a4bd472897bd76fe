package m.p.a;

import e.a.d.t;

import j.b0;
import j.d0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.e_2;
import m.m_2;

public final class a extends e_2.a {
    /**
     * Creates an instance backed by a new default {@code e.a.d.e_2} instance.
     */
    public static a d() {
        return e(new e.a.d.e_2());
    }

    /**
     * Creates an instance using {@code gson} for conversion.
     */
    public static a e(e.a.d.e_2 gson) {
        // Rejects null up front so every converter built later holds a usable gson.
        if (gson == null) throw new NullPointerException("gson == null");
        return new a(gson);
    }

    private final e.a.d.e_2 gson;

    private a(e.a.d.e_2 gson) {
        this.gson = gson;
    }

    @Override
    public e_2<?, b0> a(Type type,
                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m_2 retrofit) {
        // Only the declared type picks the adapter; both annotation arrays and the m_2 argument
        // are ignored.
        t<?> adapter = gson.f(e.a.d.x.a.b(type));
        return new b<>(gson, adapter);
    }
    @Override
    public e_2<d0, ?> b(Type type, Annotation[] annotations,
                        m_2 retrofit) {
        // Same lookup as a(); c_2 reads with the adapter where b writes with it.
        t<?> adapter = gson.f(e.a.d.x.a.b(type));
        return new c_2<>(gson, adapter);
    }
}
