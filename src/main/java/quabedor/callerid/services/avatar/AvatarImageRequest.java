package quabedor.callerid.services.avatar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageRequest;

/**
 * {@link com.android.volley.toolbox.ImageRequest} built from an {@link ImageRequestBuilder}, with its own retry policy.
 */
public class AvatarImageRequest extends ImageRequest {

    /**
     * Uses the builder's url, size limits, decode config and listeners; the builder's headers and
     * priority are not read here.
     */
    AvatarImageRequest(ImageRequestBuilder builder) {
        super(builder.url, builder.listener, builder.maxWidth, builder.maxHeight, builder.decodeConfig, builder.errorListener);
        // Allows one retry with backoff multiplier 1, so with the default 180000 ms the retry
        // waits up to 360000 ms.
        setRetryPolicy(new DefaultRetryPolicy(builder.timeoutMs, 1, (float) 1));
    }
}
