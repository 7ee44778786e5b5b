/*
 * Call phases that CallManager uses to tell incoming from outgoing calls and to ignore repeated
 * broadcasts.
 */
package quabedor.callerid.controller.call;

public enum CallState {
    NONE, RINGING, OUTGOING, OUTGOING_RINGING
}
