/*
 * Maps numeric instance ids to request clients so that replies, which arrive carrying only an id,
 * reach the object that asked. A client calls register (or any alias) before sending and puts the
 * returned id in the request; the network side then calls dispatch with the reply's id, and
 * unregister stops further delivery. All registry state is static and guarded by the class lock.
 * Ids come from a rising counter that wraps, so a freed id is not handed out again until the
 * counter comes round to it.
 */
package unnamed;

import android.util.SparseArray;

import com.evtanix.exception.QueueFullException;

/**
 * The registry of request clients. A client is registered before it sends a request and gets an
 * instance id that travels with the request; the reply that comes back under that id is handed to
 * the client's {@link ComponentLifecycle#receive(StuffBaseStruct)}. A client unregisters once it
 * needs no more replies. The registry holds at most {@link #MAX_CLIENTS} clients; registering one
 * more throws QueueFullException.
 * <p>
 * The tree calls the same two operations by many names: register, registerInstance,
 * registerClient, addTask, allocateId, createInstanceId, generateInstanceId, getInstanceId and
 * getRequestId register; unregister, unregisterInstance, remove, removeClient, removeInstance,
 * removeRequest, removeTask, cancel, cancelRequest and release unregister.
 */
public class RequestManager {

    /** First instance id handed out; ids below it are left to fixed system clients. */
    public static final int FIRST_INSTANCE_ID = 10000;
    /** Most clients registered at one time. */
    public static final int MAX_CLIENTS = 1024;

    /**
     * Keyed by instance id. Lookups by client go through indexOfValue, which compares by reference
     * and walks the whole array, so one object is one client however equals is defined.
     */
    private static final SparseArray<ComponentLifecycle> sClients = new SparseArray<ComponentLifecycle>();
    /**
     * The id handed out last (10000 before any); the search for a new id starts one past it.
     */
    private static int sNextId = FIRST_INSTANCE_ID;
    /**
     * Cleared when that client unregisters, so getLastRegistered never returns a removed client.
     */
    private static ComponentLifecycle sLastRegistered;

    /**
     * Registers a client and returns its instance id. A client that is already registered keeps
     * its id, so several requests in flight share one registration.
     */
    public static synchronized int register(ComponentLifecycle client) throws QueueFullException {
        // A null client gets -1 and nothing is stored; registerRequest also returns -1 when the
        // registry is full, so there -1 means either case.
        if (client == null) {
            return -1;
        }
        // Registering again returns the existing id and does not make the client the last
        // registered.
        int index = sClients.indexOfValue(client);
        if (index >= 0) {
            return sClients.keyAt(index);
        }
        // The size check comes before the id search: with at most 1023 ids taken, a free id always
        // turns up, so the loop below ends.
        if (sClients.size() >= MAX_CLIENTS) {
            throw new QueueFullException("request clients full: " + sClients.size());
        }
        int id = sNextId;
        // Ids wrap before they overflow; an id still in use is skipped.
        do {
            // Example: with sNextId 10000 and 10001 free, the new id is 10001; after
            // Integer.MAX_VALUE - 1 the next candidate is 10000 itself.
            id = id >= Integer.MAX_VALUE - 1 ? FIRST_INSTANCE_ID : id + 1;
        } while (sClients.get(id) != null);
        sNextId = id;
        sClients.put(id, client);
        sLastRegistered = client;
        return id;
    }

    public static int registerInstance(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static int registerClient(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static int addTask(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static int allocateId(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static int createInstanceId(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static int generateInstanceId(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static int getInstanceId(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    public static int getRequestId(ComponentLifecycle client) throws QueueFullException {
        return register(client);
    }

    /** Registers like register(); -1 when the registry is full. */
    public static int registerRequest(ComponentLifecycle client) {
        try {
            return register(client);
        } catch (QueueFullException e) {
            return -1;
        }
    }

    /** Removes a client; replies that arrive for its id afterwards are dropped. */
    public static synchronized void unregister(ComponentLifecycle client) {
        if (client == null) {
            return;
        }
        // Removes by reference; the freed id stays unused until the counter wraps back to it.
        int index = sClients.indexOfValue(client);
        if (index >= 0) {
            sClients.removeAt(index);
        }
        if (sLastRegistered == client) {
            sLastRegistered = null;
        }
    }

    /** Removes the client registered under an instance id, if any. */
    public static void unregister(int instanceId) {
        // An unknown id gives a null client, which the overload ignores.
        unregister(getClient(instanceId));
    }

    public static void unregisterInstance(ComponentLifecycle client) {
        unregister(client);
    }

    public static void remove(ComponentLifecycle client) {
        unregister(client);
    }

    public static void removeClient(ComponentLifecycle client) {
        unregister(client);
    }

    public static void removeInstance(ComponentLifecycle client) {
        unregister(client);
    }

    public static void removeRequest(ComponentLifecycle client) {
        unregister(client);
    }

    public static void removeTask(ComponentLifecycle client) {
        unregister(client);
    }

    public static void cancel(ComponentLifecycle client) {
        unregister(client);
    }

    public static void cancelRequest(ComponentLifecycle client) {
        unregister(client);
    }

    public static void release(ComponentLifecycle client) {
        unregister(client);
    }

    /** The client registered under an instance id, or null. */
    public static synchronized ComponentLifecycle getClient(int instanceId) {
        return sClients.get(instanceId);
    }

    /** The client registered last, while it is still registered; else null. */
    public static synchronized ComponentLifecycle getLastRegistered() {
        return sLastRegistered;
    }

    /** Number of clients registered now. */
    public static synchronized int size() {
        return sClients.size();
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
