package com.obrito.module.anychat.bean;

/** Stand-in for the AnyChat module's witness request from a page (or the router). */
public class AnyChatModel {
    private int videoPort;
    private int empNo;
    private int roomId;
    private int userId;
    private int uiType;
    private String videoServer;
    private String appGuid;
    private String callback;

    public int getVideoPort() { return videoPort; }
    public void setVideoPort(int videoPort) { this.videoPort = videoPort; }
    public int getEmpNo() { return empNo; }
    public void setEmpNo(int empNo) { this.empNo = empNo; }
    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getUiType() { return uiType; }
    public void setUiType(int uiType) { this.uiType = uiType; }
    public String getVideoServer() { return videoServer; }
    public void setVideoServer(String videoServer) { this.videoServer = videoServer; }
    public String getAppGuid() { return appGuid; }
    public void setAppGuid(String appGuid) { this.appGuid = appGuid; }
    public String getCallback() { return callback; }
    public void setCallback(String callback) { this.callback = callback; }
}
