// The page side of the app's JS bridge (WebviewJavaScriptBridgePlus). The page calls native
// handlers with WebViewJavascriptBridge.callHandler(name, data, callback); the app answers through
// _handleMessageFromObjC with {"responseId","responseData"}. The app calls the page's handlers
// (registerHandler) with {"handlerName","data","callbackId"}; the page answers through
// window.android.onActionEvent with [{"responseId","responseData"}].
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function send(messages) {
        window.android.onActionEvent(JSON.stringify(messages));
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = { handlerName: handlerName, data: data === undefined ? {} : data };
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        send([message]);
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function _handleMessageFromObjC(messageJSON) {
        var message = typeof messageJSON === 'string' ? JSON.parse(messageJSON) : messageJSON;
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete responseCallbacks[message.responseId];
            }
            return;
        }
        var handler = messageHandlers[message.handlerName];
        if (!handler) {
            return;
        }
        var respond = null;
        if (message.callbackId) {
            var callbackId = message.callbackId;
            respond = function (responseData) {
                send([{ responseId: callbackId, responseData: responseData }]);
            };
        }
        handler(message.responseData, respond);
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromObjC: _handleMessageFromObjC
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
