/*
 * Single-method callback that receives a time value expressed in whole seconds.
 */
package quabedor.callerid.ui.hoodle;

public interface SecondsCallback {

    public abstract void onSecondsSet(int seconds);
}
