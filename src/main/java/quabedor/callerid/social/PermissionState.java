/*
 * Permission levels that FacebookSession.hasPermissions and login check: none, read, publish, or
 * both.
 */
package quabedor.callerid.social;

public enum PermissionState {
  STATE_BASIC, STATE_READ, STATE_WRITE, STATE_READ_WRITE
}
