/*
 * Single-method callback that hands one chosen byte value to whoever registered it.
 */
package quabedor.callerid.ui.hoodle;

public interface ByteCallback {

    public abstract void onByteSelected(byte value);
}
