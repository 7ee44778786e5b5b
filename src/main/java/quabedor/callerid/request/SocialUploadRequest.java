package quabedor.callerid.request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.services.avatar2.AvatarUploader;
import quabedor.callerid.social.Contact;
import quabedor.callerid.ui.social.SocialAccountInfo;
import quabedor.callerid.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the user's number, the social tokens and one photo entry per valid number of each matched
 * contact, all in one JSON body.
 */
public class SocialUploadRequest extends Request2 {
	private Map<String, Contact> matchedContacts;
	private List<SocialAccountInfo> socialAccounts;
	private String phoneNumberKey = "phone_number";
	private String tokensKey = "tokens";
	private String valueKey = "value";
	private String sourceKey = "source";
	private String idKey = "id";
	private String imagesKey = "images";
	private String urlKey = "url";
	private String thumbnailKey = "thumbnail";

	public SocialUploadRequest(List<SocialAccountInfo> socialAccounts, Map<String, Contact> matchedContacts, Callback<?> callback) {
		super(callback);
		this.matchedContacts = matchedContacts;
		this.socialAccounts = socialAccounts;
	}

	@Override
	public void execute() {
		JSONObject data = buildUploadPayload();
		// A null payload means building failed, and then nothing is uploaded.
		if (data != null) {
			boolean uploaded = new AvatarUploader().uploadAvatar(data);
			Logger.debug("Social matched contacts uploaded : " + uploaded);
			if (callback != null) {
				if (uploaded) {
					callback.onSuccess(null);
				} else {
					callback.onFailure(null);
				}
			}
		}
	}

	/**
	 * Build photo upload request
	 *
	 * @return built request
	 */
	private JSONObject buildUploadPayload() {
		JSONObject requestObj = new JSONObject();
		try {
			// Numbers go out without their leading plus, here and for each contact.
			requestObj.put(phoneNumberKey, AppUtils.removePlus(User.getInstance().getPhoneNumber()));
			JSONArray tokens = new JSONArray();
			// One token entry per account: the value holds its state and the source holds its
			// provider.
			for (int i = 0; i < socialAccounts.size(); i++) {
				SocialAccountInfo cnt = socialAccounts.get(i);
				JSONObject tknObj = new JSONObject();
				tknObj.put(valueKey, cnt.state);
				tknObj.put(sourceKey, cnt.provider);
				tokens.put(tknObj);
			}
			requestObj.put(tokensKey, tokens);
			Iterator<Contact> i = matchedContacts.values().iterator();
			JSONArray images = new JSONArray();
			while (i.hasNext()) {
				Contact cnt = i.next();
				ArrayList<String> phones = cnt.getPhoneNumbers();
				// A contact with several valid numbers gives one image entry per number.
				for (int j = 0; j < phones.size(); j++) {
					String phone = phones.get(j);
					// Numbers that fail validation for the user's country code are left out.
					if (AppUtils.isValidNumber(phone, User.getInstance().getCountryCode())) {
						JSONObject contactObj = new JSONObject();
						contactObj.put(idKey, cnt.getFacebookId());
						contactObj.put(phoneNumberKey, AppUtils.removePlus(AppUtils.normalizeNumber(phone, User.getInstance().getCountryCode())));
						contactObj.put(sourceKey, cnt.getPictureUrl());
						if ("FACEBOOK_V2".equals(cnt.getPictureUrl())) {
							contactObj.put(urlKey, cnt.getPhone());
							contactObj.put(thumbnailKey, cnt.getThumbnailUrl());
						}
						images.put(contactObj);
					}
				}
			}
			requestObj.put(imagesKey, images);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return requestObj;
	}
}
