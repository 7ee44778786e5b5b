package quabedor.callerid.model;

/**
 * Wraps one response string, which is null until it is set.
 */
public class ClearCalllogResponse {
    String response;

    /**
     * @return The response
     */
    public String getResponse() {
        return response;
    }

    /**
     * @param response The response
     */
    public void setResponse(String response) {
        this.response = response;
    }
}
