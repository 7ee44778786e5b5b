/*
 * A no-op that AvatarCallback posts on failure, so the avatar views stay unchanged.
 */
package quabedor.callerid.ui.misscall;

class EmptyRunnable implements Runnable {

	final AvatarCallback owner;
	
	EmptyRunnable(AvatarCallback callback){
		owner = callback;
	}
	
	@Override
	public void run() {
		// do nothing
	}
}
