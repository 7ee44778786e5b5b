/*
 * Display modes, each carrying a fixed int code from getValue, from 0 for MODE_NONE up to 2 for
 * MODE_FULL. App starts in MODE_NONE.
 */
package quabedor.callerid;

public enum DisplayMode {
    MODE_NONE(0),
    MODE_LIGHT(1),
    MODE_FULL(2);
    private final int value;

    private DisplayMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
