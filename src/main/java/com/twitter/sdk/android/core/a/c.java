/*
 * Gson adapter built by b_2 that hands all reading and writing to the delegate adapter it was
 * given. It changes the result only when the requested type is a List or a subtype of List: a null
 * result becomes an empty list, and any other list is wrapped read-only. Writes pass through
 * unchanged.
 */
package com.twitter.sdk.android.core.a;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class c extends TypeAdapter {
    final TypeToken b;
    final TypeAdapter a;
    final b_2 c;

    c(b_2 factory, TypeAdapter delegate, TypeToken typeToken) {
        this.c = factory;
        this.a = delegate;
        this.b = typeToken;
    }

    // Replaces a missing list with an empty one and makes lists read-only
    @Override
    public Object read(JsonReader in) throws IOException {
        final Object value = a.read(in);
        // The check uses the declared raw type from the token, not the runtime value, so a field
        // declared as Object that holds a list is returned unchanged.
        if (List.class.isAssignableFrom(b.getRawType())) {
            if (value == null) {
                return Collections.emptyList();
            } else {
                return Collections.unmodifiableList((List) value);
            }
        }
        return value;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Writes go straight to the delegate with no list handling.
        a.write(out, value);
    }
}
