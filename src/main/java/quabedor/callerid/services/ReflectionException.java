/*
 * Checked exception thrown when a reflected telephony call fails; its message is the method name.
 */
package quabedor.callerid.services;

class ReflectionException extends Exception {

    public ReflectionException(String cause) {
        super(cause);
    }

}
