/*
 * Runs one client request on a background thread through the owning Loader, then passes only its
 * status to an optional listener on the main thread.
 */
package update;

import android.os.AsyncTask;

final class LoadTask extends AsyncTask {
    final Loader owner;
    private ResponseListener callback;
    private ClientRequest request;

    public LoadTask(Loader owner, ClientRequest request, ResponseListener callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ClientResponse response = this.owner.execute(this.request, ClientResponse.class);
        // A null response becomes FAIL instead of being dereferenced.
        return response == null ? ClientResponse.Status.FAIL : response.status;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (this.callback != null) {
            this.callback.onResponse((ClientResponse.Status) result);
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
