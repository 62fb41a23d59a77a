package server.standin;

import java.nio.charset.StandardCharsets;

/**
 * The account-opening page's recorded video (/crh/video/upload?accessToken&cuNo&taskId): a
 * multipart/form-data POST with the file in the part myFiles. Answers error_no 0 and the size
 * taken, or -1 and the reason.
 */
public final class CrhVideoRoute implements Route {

    @Override
    public HttpReply handle(HttpCall call) {
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        int size = at < 0 ? -1 : partSize(call.body, "--" + type.substring(at + "boundary=".length()), "myFiles");
        if (!"POST".equals(call.method) || size <= 0) {
            return reply(-1, "没有收到视频文件");
        }
        if (call.param("taskId", "").isEmpty()) {
            return reply(-1, "缺少任务号");
        }
        return reply(0, "视频已上传（" + size + "字节）");
    }

    private static HttpReply reply(int errorNo, String errorInfo) {
        return HttpReply.json(Json.object().put("error_no", errorNo).put("error_info", errorInfo));
    }

    /** The byte count of the named part's content, -1 when there is none. */
    private static int partSize(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"" + name + "\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
        return end < 0 ? -1 : end - (start + 4);
    }
}
