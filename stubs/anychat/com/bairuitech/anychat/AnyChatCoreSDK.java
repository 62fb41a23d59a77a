package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AnyChat video SDK (a native client of a video server): it keeps the SDK
 * options and the users' camera/mic states, and answers as a server with one agent would:
 * Connect succeeds when a server address and port are given, Login gives the user id, EnterRoom
 * puts the user in the room and the agent (the room's other user, set with setAgent) enters
 * too. What the agent says arrives through agentSays (the agent's side: the agent is a person,
 * so only a test or the agent desk speaks for them). Events come on the main thread.
 */
public class AnyChatCoreSDK {

    private static AnyChatCoreSDK instance;
    private static final Map<Integer, Integer> intOptions = new HashMap<>();
    private static final Map<Integer, String> stringOptions = new HashMap<>();
    public static final CameraHelper mCameraHelper = new CameraHelper();

    public final SensorHelper mSensorHelper = new SensorHelper();
    public final VideoHelper mVideoHelper = new VideoHelper();

    private final Handler main = new Handler(Looper.getMainLooper());
    private AnyChatBaseEvent baseEvent;
    private AnyChatTextMsgEvent textEvent;
    private AnyChatTransDataEvent transEvent;
    private AnyChatStateChgEvent stateEvent;
    private int selfId = -1;
    private int roomId = -1;
    private int agentId = -1;
    private final Map<Integer, Integer> cameraState = new HashMap<>();
    private String curCapture = "Front";

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public static synchronized AnyChatCoreSDK getInstance() {
        return instance;
    }

    public static void SetSDKOptionInt(int option, int value) {
        intOptions.put(option, value);
    }

    public static int GetSDKOptionInt(int option) {
        Integer value = intOptions.get(option);
        return value == null ? 0 : value;
    }

    public static void SetSDKOptionString(int option, String value) {
        stringOptions.put(option, value);
    }

    public void SetBaseEvent(AnyChatBaseEvent e) {
        baseEvent = e;
    }

    public void SetTextMessageEvent(AnyChatTextMsgEvent e) {
        textEvent = e;
    }

    public void SetTransDataEvent(AnyChatTransDataEvent e) {
        transEvent = e;
    }

    public void SetStateChgEvent(AnyChatStateChgEvent e) {
        stateEvent = e;
    }

    public void InitSDK(int osVersion, int flags) {
    }

    /** The agent of the rooms this client enters (the video desk's user id). */
    public void setAgent(int agentUserId) {
        agentId = agentUserId;
    }

    public void Connect(final String server, final int port) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatConnectMessage(server != null && !server.isEmpty() && port > 0);
                }
            }
        });
    }

    public void Login(final String user, String password) {
        int parsed;
        // Accepts any password; the id is the user name's digits ("u12" gives 12, and no digits or
        // more than an int holds gives 0), where the SDK's server checks the login and assigns the
        // id.
        try {
            parsed = Integer.parseInt(user.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            parsed = 0;
        }
        final int id = parsed;
        selfId = id;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatLoginMessage(id, 0);
                }
            }
        });
    }

    public void EnterRoom(final int room, String password) {
        roomId = room;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent == null) {
                    return;
                }
                baseEvent.OnAnyChatEnterRoomMessage(room, 0);
                if (agentId >= 0) {
                    cameraState.put(agentId, 2);
                    baseEvent.OnAnyChatOnlineUserMessage(2, room);
                    baseEvent.OnAnyChatUserAtRoomMessage(agentId, true);
                }
            }
        });
    }

    /** The agent's text to this client, as the video desk sends it. */
    public void agentSays(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (textEvent != null && roomId >= 0) {
                    textEvent.OnAnyChatTextMessage(agentId, selfId, false, message);
                }
            }
        });
    }

    public int getRoomId() {
        return roomId;
    }

    public void LeaveRoom(int room) {
        roomId = -1;
    }

    public void Logout() {
        selfId = -1;
    }

    public void Release() {
        baseEvent = null;
        textEvent = null;
        transEvent = null;
        stateEvent = null;
        cameraState.clear();
    }

    public int SendTextMessage(int toUser, int secret, String message) {
        // Sends nothing and reports success (0), where the SDK sends the text to that user in the
        // room.
        return 0;
    }

    public void UserCameraControl(int userId, int open) {
        int id = userId == -1 ? selfId : userId;
        cameraState.put(id, open == 1 ? 2 : 1);
    }

    public void UserSpeakControl(int userId, int open) {
    }

    public int GetCameraState(int userId) {
        Integer state = cameraState.get(userId == -1 ? selfId : userId);
        return state == null ? 0 : state;
    }

    public int GetUserVideoWidth(int userId) {
        // A fixed 480 wide and 640 high while the camera state is 2, where the SDK gives the size
        // of the video actually received.
        return GetCameraState(userId) == 2 ? 480 : 0;
    }

    public int GetUserVideoHeight(int userId) {
        return GetCameraState(userId) == 2 ? 640 : 0;
    }

    /**
     * Draws nothing, where the SDK renders the user's video into this surface.
     */
    public void SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
    }

    public String[] EnumVideoCapture() {
        return new String[]{"Front", "Back"};
    }

    public void SelectVideoCapture(String capture) {
        curCapture = capture;
    }

    public String GetCurVideoCapture() {
        return curCapture;
    }

    /** The SDK's camera driver. */
    public static class CameraHelper implements SurfaceHolder.Callback {
        private Context context;
        private int camera = 1;

        public void SetContext(Context context) {
            this.context = context;
        }

        public int GetCameraNumber() {
            return Camera.getNumberOfCameras();
        }

        public void SelectCamera(int index) {
            camera = index;
        }

        public void SwitchCamera() {
            camera = camera == 1 ? 0 : 1;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /** The SDK's orientation sensor. */
    public static class SensorHelper {
        public void InitSensor(Context context) {
        }

        public void DestroySensor() {
        }
    }

    /** The SDK's video renderer: surfaces bound to users. */
    public static class VideoHelper {
        private final Map<Integer, SurfaceHolder> holders = new HashMap<>();
        private final Map<Integer, Integer> users = new HashMap<>();

        public int bindVideo(SurfaceHolder holder) {
            int index = holders.size();
            holders.put(index, holder);
            return index;
        }

        public void SetVideoUser(int index, int userId) {
            users.put(index, userId);
        }
    }
}
