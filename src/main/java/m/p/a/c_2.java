package m.p.a;

import e.a.d.t;
import e.a.d.y.d_2;

import j.d0;

import java.io.Reader;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import m.e_2;

final class c_2<T> implements e_2<d0, T> {
    private final e.a.d.e_2 gson;
    private final t<T> adapter;

    c_2(e.a.d.e_2 gson, t<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(d0 value) throws d_2, MalformedURLException, UnknownHostException {
        Reader reader = value.a();
        e.a.d.y.a jsonReader = gson.j(reader);
        // value is closed whether adapter.b returns or throws; reader, taken from value, is not
        // closed on its own.
        try {
            return adapter.b(jsonReader);
        } finally {
            value.close();
        }
    }
}
