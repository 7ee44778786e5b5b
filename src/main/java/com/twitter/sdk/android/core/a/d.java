/*
 * Gson factory that, for every requested type, wraps the adapter Gson would otherwise use in an e
 * adapter, passing itself, the delegate and the type token.
 */
package com.twitter.sdk.android.core.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class d implements TypeAdapterFactory {

    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // getDelegateAdapter skips this factory when searching, so the delegate is the next
        // matching adapter and the wrapping does not repeat itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);

        return new e(this, delegate, typeToken);
    }
}
