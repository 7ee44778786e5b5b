/*
 * Gathers the method, listeners and raw file bytes for one multipart upload and builds a
 * MultipartUploadRequest from them. The path is appended to the app's avatar URL rather than to
 * the API base URL.
 */
package quabedor.callerid.services.network;

import com.android.volley.Response;

import quabedor.callerid.App;

/**
 * Builder Class for building Multipart request.
 */

public class MultipartUploadBuilder {
    String url;
    int method;
    Response.Listener<String> listener;
    Response.ErrorListener errorListener;
    byte[] fileData;
    /**
     * Per-attempt timeout in milliseconds; MultipartUploadRequest retries twice and doubles the
     * wait each time.
     */
    int timeoutMs = 150000;

    public MultipartUploadBuilder(String url) {
        this.url = App.getInstance().getAvatarUrl() + url;
    }

    public MultipartUploadBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    public MultipartUploadBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public MultipartUploadBuilder setListener(Response.Listener<String> listener) {
        this.listener = listener;
        return this;
    }

    public MultipartUploadBuilder setFileData(byte[] fileData) {
        this.fileData = fileData;
        return this;
    }

    public MultipartUploadRequest build() {
        return new MultipartUploadRequest(this);
    }
}
