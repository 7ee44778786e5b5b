/*
 * Result of a block lookup: the number is either blocked or not.
 */
package quabedor.callerid.controller;

public enum BlockStatus {
    NONE,
    BLOCKED
}
