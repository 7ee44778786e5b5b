package quabedor.callerid.services;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.services.network.http.SslHttpStack;
import quabedor.callerid.services.network.http.VolleyHttpStack;
import quabedor.callerid.util.AppUtils;

public class RequestManager {

    private static RequestManager instance;
    private RequestQueue defaultQueue;
    private RequestQueue sslQueue;

    private ImageLoader imageLoader;
    private Runnable noNetworkRunnable = new NoNetworkNotifier(this);

    private static String HTTPS_PREFIX = "https://";

    private RequestManager() {

    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestQueue getQueue(boolean https) {
        RequestQueue requestQueue;

        if (https) {
            if (sslQueue == null) {
                // Runs only once, when the first HTTPS request arrives. The raw resource stream is
                // handed to SslHttpStack.
                InputStream inputStream = App.getInstance().getResources().openRawResource(R.raw.hellow);
                sslQueue = Volley.newRequestQueue(App.getInstance().getApplicationContext(), new VolleyHttpStack(new SslHttpStack(inputStream,
                        "changeit")));
            }
            requestQueue = sslQueue;
        } else {
            if (defaultQueue == null) {
                defaultQueue = Volley.newRequestQueue(App.getInstance().getApplicationContext());
            }
            requestQueue = defaultQueue;
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag becomes VolleyTag, so every queued request carries a tag.
        req.setTag(TextUtils.isEmpty(tag) ? "VolleyTag" : tag);
        boolean https = req.getUrl().contains(HTTPS_PREFIX);
        if (https) {
            getQueue(true).add(req);
        } else {
            getQueue(false).add(req);
        }
    }

    public void clearCache() {
        // Calling this builds any queue that does not exist yet, including the SSL one, before
        // clearing it.
        getQueue(true).getCache().clear();
        getQueue(false).getCache().clear();
    }

    public <T> boolean addRequest(Request<T> req) {
        if (AppUtils.isNetworkConnected()) {
            addToRequestQueue(req, "VolleyTag");
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // When offline the request is not queued, and no listener of the request is called
            // from here.
            handler.post(noNetworkRunnable);
        }
        // The result is true in both branches.
        return true;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Image requests always use the plain queue, never the SSL stack.
            imageLoader = new ImageLoader(getQueue(false), new ImageCache());
        }
        return imageLoader;
    }
}
