/*
 * Builds and submits social posts, identified by type codes 1 to 10, through RequestController,
 * throttled by stored timestamps. sendPostIfAllowed checks the time limits and drops a repeat of
 * the last recorded type. It then calls sendPostOfType, which records the attempt time and
 * dispatches to a builder method. Each builder fills ContactDetails through PostBuilder and passes
 * a callback that, on success, stores its type code and calls startDefaultPostAlarm. State between
 * calls lives only in preferences, never in this object.
 */
package quabedor.callerid.social;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import quabedor.callerid.R;
import quabedor.callerid.android.receivers.FbPostDefaultAlarmService;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;

public class SocialPostMechanism {

    /**
     * Used for string resources and passed to every submitDetail call; held for this object's
     * whole lifetime.
     */
    private Context context;

    public SocialPostMechanism(Context context) {
        this.context = context;
    }

    public void sendPostIfAllowed(byte postType) {
		if (isPostingAllowed()) {
            // the default post types 9 and 10 may be sent again, the others only when they differ from the last one
            if(postType == 9 || postType == 10) {
                sendPostOfType(postType);
            } else {
                // A missing key reads as -1, which matches no type, so the first post of each type
                // goes out. Example: after a successful block post stores 1, a later request for 1
                // is dropped while 3 is sent. Only success callbacks write this key, so a failed
                // type can be retried once the ten-minute wait has passed.
                byte lastPostedType = (byte) PrefsHelper.getInt("last_fb_post_type", -1);
                boolean isTypeAlreadyPosted = (lastPostedType == postType);
				if (!isTypeAlreadyPosted) {
					sendPostOfType(postType);
				}
			}
        }
    }

	/**
	 * Public and unchecked: a direct call skips both time limits and the repeat check. The start
	 * time is written before the switch, so even an unknown code or a failed request restarts the
	 * ten-minute wait.
	 */
	public void sendPostOfType(byte postType) {
        PrefsHelper.putLong("last_social_post_start_time", System.currentTimeMillis());
	    switch (postType) {
		    case 1:
			    sendBlockPost();
			    break;
		    case 2: {
	            sendRegisterPost();
                break;
            }
		    case 3:
			    sendSearchPost();
			    break;
		    case 4:
			    sendUnknownCallPost();
			    break;
		    case 5:
			    sendHoodleSharePost();
			    break;
            case 6:
                sendNameSearchPost();
                break;
            case 7:
                sendSpamSuggestionPost();
                break;
            case 8:
                sendBlockCallPost();
                break;
		    case 9:
			    sendDefaultPost((byte) 9);
			    break;
		    case 10:
			    sendDefaultPost((byte) 10);
			    break;
		    default:
			    break;
	    }
    }

    /**
     * The two times come from different stores: the attempt time from PrefsHelper, and
     * "lastsocialpost" from the KnowCallerPrefs file. Absent keys read -1, so the difference is
     * now plus 1 and passes both checks. Example: an attempt 300000 ms ago makes this false,
     * whatever the day check says.
     */
    private boolean isPostingAllowed() {
        long currentTime = System.currentTimeMillis();
        // at least ten minutes since the last attempt and a day since the last post
        return (currentTime - PrefsHelper.getLong("last_social_post_start_time") >= 600000L
                && (currentTime - KnowCallerPrefs.getLong("lastsocialpost") >= 86400000L));
    }

    private void sendRegisterPost() {
        ContactDetails contactDetails = new PostBuilder(
                context.getString(R.string.register_post_title, User.getInstance().getFirstName()),
                context.getString(R.string.register_post_description))
                .setPicture(context.getString(R.string.post_caption))
                .setLink("https://link.example/callerid")
                .setMessage("http://static.example/callerid/registration2.jpg")
                .setSize(2)
                .build();
        // The 2 given to setSize matches the code RegistrationPostCallback stores on success;
        // every builder pairs its size code with its callback this same way.
        RequestController.getInstance().submitDetail(context, contactDetails, new RegistrationPostCallback(this));
    }

    private void sendSearchPost() {
	    ContactDetails contactDetails = new PostBuilder(
			    context.getString(R.string.search_post_title, User.getInstance().getFirstName()),
			    context.getString(R.string.search_post_description))
			    .setPicture(context.getString(R.string.post_caption))
			    .setLink("https://link.example/callerid")
			    .setMessage("http://static.example/callerid/search.jpg")
			    .setSize(3)
			    .build();
	    RequestController.getInstance().submitDetail(context, contactDetails, new SearchPostCallback(this));
    }

	private void sendUnknownCallPost() {
		ContactDetails contactDetails = new PostBuilder(
				context.getString(R.string.unknown_call_post_title, User.getInstance().getFirstName()),
				context.getString(R.string.unknown_call_post_description))
				.setPicture(context.getString(R.string.post_caption))
				.setLink("https://link.example/callerid")
				.setMessage("http://static.example/callerid/unknown_call.jpg")
				.setSize(4)
				.build();
		RequestController.getInstance().submitDetail(context, contactDetails, new UnknownCallPostCallback(this));
	}

	private void sendBlockPost() {
		ContactDetails contactDetails = new PostBuilder(
				context.getString(R.string.block_post_title, User.getInstance().getFirstName()),
				context.getString(R.string.block_post_description))
				.setPicture(context.getString(R.string.post_caption))
				.setLink("https://link.example/callerid")
				.setMessage("http://static.example/callerid/block.jpg")
				.setSize(1)
				.build();
		RequestController.getInstance().submitDetail(context, contactDetails, new BlockPostCallback(this));
	}

    /**
     * Public entry with no time check, no start-time record and the caller's own callback, so this
     * class never updates "last_fb_post_type" or the alarm for it. The message argument goes to
     * setPicture, and the user's first name is PostBuilder's second argument.
     */
    public void sendHoodlePost(Bitmap imageBitmap, ArrayList<String> tags, String message, Callback<?> callback) {
	    ContactDetails contactDetails = new PostBuilder(
			    context.getString(R.string.hoodle_post_title), User.getInstance().getFirstName())
			    .setImage(imageBitmap)
			    .setTags(tags)
			    .setPicture(message)
			    .build();
        RequestController.getInstance().submitDetail(context, contactDetails, callback);
    }

	private void sendHoodleSharePost() {
		ContactDetails contactDetails = new PostBuilder(
				context.getString(R.string.hoodle_share_post_title, User.getInstance().getFirstName()),
				context.getString(R.string.hoodle_post_description))
				.setPicture(context.getString(R.string.post_caption))
				.setLink("https://link.example/callerid")
				.setMessage("http://static.example/callerid/hoodle2.jpg")
				.setSize(5)
				.build();
		RequestController.getInstance().submitDetail(context, contactDetails, new HoodleSharePostCallback(this));
	}

    private void sendNameSearchPost() {
        ContactDetails contactDetails = new PostBuilder(
                context.getString(R.string.name_search_post_title, User.getInstance().getFirstName()),
                context.getString(R.string.name_search_post_description))
                .setPicture(context.getString(R.string.post_caption))
                .setLink("https://link.example/callerid")
                .setMessage("http://static.example/callerid/search.jpg")
                .setSize(6)
                .build();
        RequestController.getInstance().submitDetail(context, contactDetails, new PostTypeSixCallback(this));
    }

    private void sendSpamSuggestionPost() {
        ContactDetails contactDetails = new PostBuilder(
                context.getString(R.string.spam_suggestion_post_title, User.getInstance().getFirstName()),
                context.getString(R.string.spam_suggestion_post_description))
                .setPicture(context.getString(R.string.post_caption))
                .setLink("https://link.example/callerid")
                .setMessage("http://static.example/callerid/spam.jpg")
                .setSize(7)
                .build();
        RequestController.getInstance().submitDetail(context, contactDetails, new PostTypeSevenCallback(this));
    }

    private void sendBlockCallPost() {
        ContactDetails contactDetails = new PostBuilder(
                context.getString(R.string.block_call_post_title, User.getInstance().getFirstName()),
                context.getString(R.string.block_call_post_description))
                .setPicture(context.getString(R.string.post_caption))
                .setLink("https://link.example/callerid")
                .setMessage("http://static.example/callerid/block1.jpg")
                .setSize(8)
                .build();
        RequestController.getInstance().submitDetail(context, contactDetails, new PostTypeEightCallback(this));
    }

    private void sendDefaultPost(byte defaultPostType) {

        Logger.debug("SocialPostMechanism sendDefaultPost :defaultPostType: "+defaultPostType);

        // 9 selects the first title, description and image; any other value, in practice 10,
        // selects the second set.
        String postTitle = (defaultPostType == 9)
                ? context.getString(R.string.default1_post_title, User.getInstance().getFirstName())
                : context.getString(R.string.default2_post_title, User.getInstance().getFirstName());
        String postDescription = (defaultPostType == 9)
                ? context.getString(R.string.default1_post_description)
                : context.getString(R.string.default2_post_description);
        String imageUrl = (defaultPostType == 9)
                ? "http://static.example/callerid/hoodle.jpg"
                : "http://static.example/callerid/registration.jpg";
        ContactDetails contactDetails = new PostBuilder(postTitle, postDescription)
                .setPicture(context.getString(R.string.post_caption))
                .setLink("https://link.example/callerid")
                .setMessage(imageUrl)
                .setSize(defaultPostType)
                .build();
        RequestController.getInstance().submitDetail(context, contactDetails, new DefaultPostTypeCallback(this, defaultPostType));
    }

    /**
     * Package-private so the success callbacks can call it. Each call creates a new
     * FbPostDefaultAlarmService and cancels the default post before scheduling it again.
     */
    final void startDefaultPostAlarm() {
        FbPostDefaultAlarmService mFbPostDefaultAlarmService = new FbPostDefaultAlarmService();
        mFbPostDefaultAlarmService.cancelDefaultPost();
        mFbPostDefaultAlarmService.scheduleDefaultPost();
    }
}
