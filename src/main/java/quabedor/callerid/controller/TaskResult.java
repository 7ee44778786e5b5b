/*
 * A status code plus a value carried down a callback chain; the no-argument constructor leaves the
 * code at 0 and the value null.
 */
package quabedor.callerid.controller;

public class TaskResult<T> {
    private int code;

    private T value;

    public TaskResult(int status) {
        code = status;
    }

    public TaskResult() {
    }

    public int getCode() {
        return code;
    }

    public void setValue(Object value) {
        this.value = (T) value;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return this.value;
    }
}
