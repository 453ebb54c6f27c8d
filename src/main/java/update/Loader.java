/*
 * Starts one LoadTask per request; if launching it throws, the error is logged and any listener
 * gets FAIL directly.
 */
package update;

public class Loader extends RequestClient {
    private static final String tag = Loader.class.getName();

    public void start(ClientRequest request, ResponseListener callback) {
        try {
            new LoadTask(this, request, callback).execute(new Integer[]{});
        } catch (Exception exception) {
            Logger.error(tag, "", exception);
            if (callback != null) {
                callback.onResponse(ClientResponse.Status.FAIL);
            }
        }
    }
}
