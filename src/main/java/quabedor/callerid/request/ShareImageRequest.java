package quabedor.callerid.request;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import quabedor.callerid.social.SocialPostMechanism;

public class ShareImageRequest extends Request2 {
	private Bitmap bitmap;
	private ArrayList<String> names;
	private String message;

	public ShareImageRequest(Context context, Bitmap bitmap, ArrayList<String> names, String msg, Callback<?> callback) {
		super(callback);
		this.bitmap = bitmap;
		this.context = context;
		this.names = names;
		this.message = msg;
	}

	private Context context;

	@Override
	public void execute() {
		// Without a context nothing is posted and the callback is never called. Otherwise the
		// poster gets the callback.
		if (context != null) {
			SocialPostMechanism sharer = new SocialPostMechanism(context);
			sharer.sendHoodlePost(bitmap, names, message, callback);
		}
	}
}
