package quabedor.callerid.request;

import java.util.HashMap;

import quabedor.callerid.services.stats.StatLogger;

public class ContactSyncRequest extends Request2 {

	private Callback<Object> callback3;
	private HashMap<String, String> params;
	private int mode;
	private String label;

	/**
	 * Each short constructor leaves either params or label null. The four-argument form can set
	 * both.
	 */
	public ContactSyncRequest(Callback<Object> callback22, HashMap<String, String> params, int mode) {
		this(callback22, params, null, mode);
	}

	public ContactSyncRequest(Callback<Object> callback, String label, int mode) {
		this(callback, null, label, mode);
	}

	public ContactSyncRequest(Callback<Object> callback22, HashMap<String, String> params, String label, int mode) {
		super(callback22);
		this.callback3 = callback22;
		this.params = params;
		this.mode = mode;
		this.label = label;
	}

	@Override
	protected void execute() {
		// callback3 is the same callback given to the parent.
		new StatLogger().logStat(callback3, params, mode, label);
	}
}
