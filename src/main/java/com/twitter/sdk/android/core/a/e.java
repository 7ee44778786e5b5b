/*
 * Gson adapter built by d that hands all reading and writing to the delegate adapter it was given.
 * It changes the result only when the requested type is a Map or a subtype of Map: a null result
 * becomes an empty map, and any other map is wrapped read-only. Writes pass through unchanged.
 */
package com.twitter.sdk.android.core.a;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

class e extends TypeAdapter {
    final TypeToken b;
    final TypeAdapter a;
    final d c;

    e(d factory, TypeAdapter delegate, TypeToken typeToken) {
        this.c = factory;
        this.a = delegate;
        this.b = typeToken;
    }

    // Replaces a missing map with an empty one and makes maps read-only
    @Override
    public Object read(JsonReader in) throws IOException {
        final Object value = a.read(in);
        // The check uses the declared raw type from the token, so a field declared as Object that
        // holds a map is returned unchanged.
        if (Map.class.isAssignableFrom(b.getRawType())) {
            if (value == null) {
                return Collections.emptyMap();
            } else {
                return Collections.unmodifiableMap((Map) value);
            }
        }
        return value;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Writes go straight to the delegate with no map handling.
        a.write(out, value);
    }
}
