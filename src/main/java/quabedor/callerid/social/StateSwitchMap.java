/*
 * Has no fields or methods, only an empty package-private constructor.
 */
package quabedor.callerid.social;

class StateSwitchMap {
    StateSwitchMap() {
    }
}
