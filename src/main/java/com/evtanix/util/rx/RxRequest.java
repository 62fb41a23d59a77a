/*
 * Bridges MiddlewareProxy's callback-style request into an RxJava Observable. Each subscription
 * sends a fresh request.
 */
package com.evtanix.util.rx;

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.RxObservable;
import unnamed.StuffBaseStruct;

/**
 * A request as an RxObservable: on subscription it sends frameId/pageId with the request text
 * under a client of its own and emits the reply struct, then ends. Disposing before the reply
 * drops the client.
 */
public final class RxRequest {

    private RxRequest() {
    }

    public static RxObservable<StuffBaseStruct> request(final int frameId, final int pageId, final String reqStruct) {
        return RxObservable.wrap(io.reactivex.Observable.<StuffBaseStruct>create(emitter -> {
            NetWorkClientTask task = MiddlewareProxy.request(frameId, pageId, -1, reqStruct,
                    (struct, client) -> {
                        // The client is removed before anything is emitted, even if the subscriber
                        // is gone, so a late reply still frees it.
                        client.onRemove();
                        // This check keeps a reply that arrives after dispose from reaching the
                        // downstream.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(struct);
                            emitter.onComplete();
                        }
                    });
            // The cancellable runs on dispose, and RxJava's create also disposes it after
            // onComplete, so task.onRemove runs after every reply as well.
            emitter.setCancellable(task::onRemove);
        }));
    }
}
