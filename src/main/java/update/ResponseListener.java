package update;

/**
 * Hears the status of a request that Loader ran in the background.
 */
public interface ResponseListener {
    void onResponse(ClientResponse.Status status);
}
