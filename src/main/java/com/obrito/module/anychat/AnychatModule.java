/*
 * A router module for the AnyChat module. onInit registers the video service, the JS API and the
 * URL-parameter provider. On an OPEN_ANYCHAT_PLUNGIN event it builds an AnyChatModel from a map of
 * strings and starts a call with the default UI version. When the call ends it reports the result
 * code to a page function.
 */
package com.obrito.module.anychat;

import com.obrito.lib.core.info.url.URLParamManager;
import com.obrito.lib.core.jsbridge.JsBridgeManager;
import com.obrito.lib.core.jsbridge.util.JSUtil;
import com.obrito.lib.core.route.RouteType;
import com.obrito.lib.core.route.inter.IRouteEvent;
import com.obrito.lib.core.route.inter.IRouter;
import com.obrito.lib.core.sdk.CRHServiceCore;
import com.obrito.lib.core.uti.ConvertUtil;
import com.obrito.module.anychat.bean.AnyChatModel;

import java.util.Locale;
import java.util.Map;

public class AnychatModule implements IRouter {
    @Override
    public com.obrito.lib.core.route.Module getModule() {
        return com.obrito.lib.core.route.Module.AnyChat;
    }

    @Override
    public boolean onEvent(IRouteEvent event) {
        if (event.getModule() != com.obrito.lib.core.route.Module.AnyChat) {
            return false;
        }

        if (event.getType() == RouteType.OPEN_ANYCHAT_PLUNGIN) {
            // Every value is cast to String, so a value of another type throws ClassCastException;
            // the numeric fields go through ConvertUtil.toInt.
            Map anyChatData = (Map) event.getData();
            final AnyChatModel anyChatModel = new AnyChatModel();
            anyChatModel.setVideoPort(ConvertUtil.toInt((String) anyChatData.get("videoPort")));
            anyChatModel.setVideoServer((String) anyChatData.get("videoServer"));
            anyChatModel.setEmpNo(ConvertUtil.toInt((String) anyChatData.get("empNo")));
            anyChatModel.setRoomId(ConvertUtil.toInt((String) anyChatData.get("roomId")));
            anyChatModel.setUserId(ConvertUtil.toInt((String) anyChatData.get("userId")));
            anyChatModel.setAppGuid((String) anyChatData.get("appGuid"));

            AnyChatManager.getInstance().start(event.getContext(), anyChatModel, new AnyChatManager.AnyChatCallBack() {
                @Override
                public void onCallBack(int code, String msg, String resson) {
                    // Only the code is used, so code 0 produces "APP_video.finishVideo(0)"; msg
                    // and resson are ignored.
                    JSUtil.callJSFunc(String.format(Locale.CHINESE, "APP_video.finishVideo(%d)", code));
                }
            }, CRHAnyChatService.DEFAULT_UI_VERSION);
        }

        // Returns false in every case, including after starting a call.
        return false;
    }

    @Override
    public void onInit() {
        CRHServiceCore.getInstance().registerCRHDVideoService(new CRHAnyChatService());
        JsBridgeManager.getInstance().registerJsApi(new CRHAnyChatApi());
        URLParamManager.getInstance().registerURLParam(new CRHAnyChatParam());
    }
}
