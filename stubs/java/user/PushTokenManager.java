package user;

import androidx.appcompat.app.j_2;
import androidx.appcompat.widget.i0_2;

import java.util.HashMap;
import java.util.Map;

import dispatch.Dispatcher;
import support.tasks.ActionTask;

/**
 * Stand-in for an R8-merged class of the support SDK: its push token manager, which sends a
 * token's registration or removal to the route the web chat gave.
 */
public final class PushTokenManager {
    /** The SDK's store. */
    public final Object store;
    /** The events dispatcher that hears of auth errors. */
    public final Object events;
    public final j_2 client;
    public final Dispatcher dispatcher;

    public PushTokenManager(j_2 store, i0_2 events, j_2 client, Dispatcher dispatcher) {
        this.store = store;
        this.events = events;
        this.client = client;
        this.dispatcher = dispatcher;
    }

    /**
     * Posts the request for token with the user's params on the dispatcher; deregister marks a
     * removal, whose result leaves the sync flag alone. callback's user manager gets the flag.
     */
    public void syncPushToken(String token, Map params, boolean deregister, j_2 callback) {
        HashMap body = new HashMap<>(params);
        body.put("token", token);
        i0_2 request = new i0_2(1, ((j_2) store).getString("push_token_sync_route"), body);
        dispatcher.execute(new ActionTask(this, client, request, deregister, callback));
    }
}
