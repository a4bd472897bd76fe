/*
 * Turns an HTTP response body into a T by streaming its characters through a Gson JsonReader into
 * the adapter that GsonConverterFactory looked up for the declared type.
 */
package retrofit2.converter.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws MalformedJsonException, MalformedURLException, UnknownHostException, IOException {
        Reader reader = value.charStream();
        // newJsonReader applies this gson's settings, such as leniency, to the reader.
        JsonReader jsonReader = gson.newJsonReader(reader);
        // value is closed whether adapter.read returns or throws; reader, taken from value, is not
        // closed on its own.
        try {
            // The adapter reads one JSON value; nothing after it is examined here.
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
