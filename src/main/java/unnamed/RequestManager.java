package unnamed;

import android.util.SparseArray;

import com.evtanix.exception.QueueFullException;

/**
 * The registry of request clients. A client is registered before it sends a request and gets an
 * instance id that travels with the request; the reply that comes back under that id is handed to
 * the client's {@link ComponentLifecycle#receive(StuffBaseStruct)}. A client unregisters once it
 * needs no more replies.
 */
public class RequestManager {

    /** First instance id handed out; ids below it are left to fixed system clients. */
    public static final int FIRST_INSTANCE_ID = 10000;

    private static final SparseArray<ComponentLifecycle> sClients = new SparseArray<ComponentLifecycle>();
    private static int sNextId = FIRST_INSTANCE_ID;

    /**
     * Registers a client and returns its instance id. A client that is already registered keeps
     * its id, so several requests in flight share one registration. Throws when every id is in
     * use.
     */
    public static synchronized int register(ComponentLifecycle client) throws QueueFullException {
        if (client == null) {
            return -1;
        }
        int index = sClients.indexOfValue(client);
        if (index >= 0) {
            return sClients.keyAt(index);
        }
        if (sClients.size() >= Integer.MAX_VALUE - FIRST_INSTANCE_ID) {
            throw new QueueFullException("request clients full");
        }
        int id = sNextId;
        // Ids wrap before they overflow; an id still in use is skipped.
        do {
            id = id >= Integer.MAX_VALUE - 1 ? FIRST_INSTANCE_ID : id + 1;
        } while (sClients.get(id) != null);
        sNextId = id;
        sClients.put(id, client);
        return id;
    }

    /** Removes a client; replies that arrive for its id afterwards are dropped. */
    public static synchronized void unregister(ComponentLifecycle client) {
        if (client == null) {
            return;
        }
        int index = sClients.indexOfValue(client);
        if (index >= 0) {
            sClients.removeAt(index);
        }
    }

    public static int getInstanceId(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static void removeClient(ComponentLifecycle client) {
        unregister(client);
    }

    public static void remove(ComponentLifecycle client) {
        unregister(client);
    }

    public static void cancel(ComponentLifecycle client) {
        unregister(client);
    }

    /** The client registered under an instance id, or null. */
    public static synchronized ComponentLifecycle getClient(int instanceId) {
        return sClients.get(instanceId);
    }

    /**
     * Hands a reply to the client registered under its instance id. Returns false when no client
     * is registered there. The client is called outside the registry lock, so it may unregister
     * itself or send the next request from receive().
     */
    public static boolean dispatch(int instanceId, StuffBaseStruct struct) {
        ComponentLifecycle client = getClient(instanceId);
        if (client == null) {
            return false;
        }
        client.receive(struct);
        return true;
    }
}
