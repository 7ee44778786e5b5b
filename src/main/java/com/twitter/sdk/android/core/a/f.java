/*
 * Serializable holder whose single field a is filled by Gson from the JSON key "email".
 */
package com.twitter.sdk.android.core.a;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class f implements Serializable {
    @SerializedName("email")
    public String a;
}
