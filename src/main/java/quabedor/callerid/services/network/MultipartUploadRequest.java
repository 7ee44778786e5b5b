/*
 * Uploads one file as a multipart form. The constructor wraps the bytes in a part named "file",
 * whose filename comes from the user's phone number, and fixes the boundary used in both the
 * content type and the entity. getBody builds the entity from those parts on each call, and any
 * successful server reply is reported to the listener as the fixed string "Uploaded".
 */
package quabedor.callerid.services.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.model.User;
import quabedor.callerid.util.AppUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * To upload a file using a Multipart request.
 */

public class MultipartUploadRequest extends Request {
    private final Response.Listener<String> listener;
    private final ByteArrayBody fileBody;
    private final Map<String, String> textParams;
    HttpEntity entity;
    /**
     * Shared by getBodyContentType and the entity builder; both must use the same value, or the
     * server cannot split the parts.
     */
    private String boundary = "--" + System.currentTimeMillis();
    MultipartEntityBuilder builder = MultipartEntityBuilder.create();

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((String) response);

    }

    public MultipartUploadRequest(MultipartUploadBuilder builder) {

        super(builder.method, builder.url, builder.errorListener);

        this.listener = builder.listener;
        this.fileBody = new ByteArrayBody(builder.fileData, AppUtils.removePlus(User.getInstance().getPhoneNumber()));
        this.builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.builder.setBoundary(boundary);
        textParams = new HashMap<>();

        addParts();
        // Two retries with multiplier 2: the attempts wait 150000 ms, then 450000 ms, then 1350000
        // ms.
        setRetryPolicy(new DefaultRetryPolicy(builder.timeoutMs, 2, 2f));
    }


    private void addParts() {

        builder.addPart("file", fileBody);

        for (Map.Entry<String, String> entry : textParams.entrySet()) {
            builder.addTextBody(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity = builder.build();
            entity.writeTo(bos);

        } catch (IOException e) {
            // On failure only this log line is written, and whatever bytes were already written
            // are still returned as the body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The reply body is not read; every successful response yields "Uploaded".
        return Response.success("Uploaded", getCacheEntry());
    }

    protected void notifyListener(String response) {
        listener.onResponse(response);
    }


}
