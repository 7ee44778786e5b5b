package quabedor.callerid.services.avatar;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.util.Map;

import quabedor.callerid.App;

/**
 * Builder class for {@link com.android.volley.toolbox.ImageRequest}
 */
public class ImageRequestBuilder {

    String url;
    Response.Listener<Bitmap> listener;
    Response.ErrorListener errorListener;
    Map<String, String> headers;
    int priority;

    /**
     * A value of 0 leaves that dimension unscaled when the bitmap is decoded.
     */
    int maxWidth = 0;
    int maxHeight = 0;
    Bitmap.Config decodeConfig;
    /**
     * Initial timeout per attempt, in milliseconds; 180000 ms is three minutes.
     */
    int timeoutMs = 180000;

    public ImageRequestBuilder(String pathParam) {
        // pathParam is appended as is, so it must bring its own leading separator if the base URL
        // has none.
        this.url = App.getInstance().getAvatarUrl() + pathParam;
    }

    public ImageRequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ImageRequestBuilder setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageRequestBuilder setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageRequestBuilder setListener(Response.Listener<Bitmap> listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public ImageRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Each call creates a new request from the current field values.
     */
    public AvatarImageRequest build() {
        return new AvatarImageRequest(this);
    }

}
