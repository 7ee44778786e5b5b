package quabedor.callerid.request;

import java.util.HashMap;

import quabedor.callerid.services.stats.StatLogger;

public class ContactSyncRequest extends Request2 {

	private Callback<Object> statCallback;
	private HashMap<String, String> params;
	private int mode;
	private String label;

	/**
	 * Each short constructor leaves either params or label null. The four-argument form can set
	 * both.
	 */
	public ContactSyncRequest(Callback<Object> callback, HashMap<String, String> params, int mode) {
		this(callback, params, null, mode);
	}

	public ContactSyncRequest(Callback<Object> callback, String label, int mode) {
		this(callback, null, label, mode);
	}

	public ContactSyncRequest(Callback<Object> callback, HashMap<String, String> params, String label, int mode) {
		super(callback);
		this.statCallback = callback;
		this.params = params;
		this.mode = mode;
		this.label = label;
	}

	@Override
	protected void execute() {
		// statCallback is the same callback given to the parent.
		new StatLogger().logStat(statCallback, params, mode, label);
	}
}
