package server.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The push server's and the message box's HTTP side (/push/...), on the PushCenter:
 * <ul>
 * <li>connection: the long connection's address {"host", "port"};</li>
 * <li>register: a device's push code for a user (userid, pushCode, status 1/0);</li>
 * <li>send: a new message for a user (userid, title, content, intro, forum, type pt|hl), sent on
 *     the push link: how the stand-in is asked to push;</li>
 * <li>messages: a page of the user's messages (phone, page.page, page.size, fid, readstatus -1|0,
 *     searchtext) {"flag": 0, "data": {"total", "page", "list": [...]}};</li>
 * <li>content: one message (phone, msgid) {"data": {...}};</li>
 * <li>yd / ydjs: read receipt and read (arrival) confirmation (phone, msgid) {"r": 1|-1, "msg"};</li>
 * <li>setting, setting/update: the user's reminder switches per forum (phone[, fid, shielded]).</li>
 * </ul>
 */
public final class PushRoute implements Route {

    @Override
    public HttpReply handle(HttpCall call) {
        PushCenter push = call.server.push;
        String what = call.path.substring("/push/".length());
        String user = call.param("phone", call.param("userid", ""));
        if (what.equals("connection")) {
            return HttpReply.json(Json.object().put("host", "127.0.0.1").put("port", push.getPort()));
        }
        if (what.equals("register")) {
            push.register(call.param("userid"), call.param("pushCode"), call.param("status", "1"));
            return HttpReply.json(Json.object().put("code", 0).put("msg", "ok"));
        }
        if (what.equals("send")) {
            PushCenter.Message message = push.send(call.param("userid", ""), call.param("forum", "1"),
                    call.param("title", ""), call.param("intro", ""), call.param("content", ""), call.param("type", "pt"));
            return HttpReply.json(Json.object().put("code", 0).put("msgid", message.msgId));
        }
        if (what.equals("messages")) {
            return messages(call, push, user);
        }
        if (what.equals("content")) {
            PushCenter.Message message = push.find(user, call.param("msgid", ""));
            return HttpReply.json(Json.object().put("data", message == null ? null : item(push, message)));
        }
        if (what.equals("yd") || what.equals("ydjs")) {
            PushCenter.Message message = push.find(user, call.param("msgid", ""));
            if (message == null) {
                return HttpReply.json(Json.object().put("r", -1).put("msg", "no such message"));
            }
            if (what.equals("yd")) {
                message.read = true;
            } else {
                message.received = true;
            }
            return HttpReply.json(Json.object().put("r", 1).put("msg", ""));
        }
        if (what.equals("setting")) {
            Json list = Json.array();
            for (PushCenter.Forum forum : push.forums) {
                list.add(Json.object().put("fid", forum.fid).put("fname", forum.name).put("desc", forum.desc)
                        .put("shielded", push.isOn(user, forum.fid) ? 1 : 0));
            }
            return HttpReply.json(Json.object().put("data", list));
        }
        if (what.equals("setting/update")) {
            String fid = call.param("fid", "");
            boolean on = call.intParam("shielded", 1) == 1;
            if (fid.isEmpty()) {
                for (PushCenter.Forum forum : push.forums) {
                    push.setOn(user, forum.fid, on);
                }
            } else if (push.forum(fid) == null) {
                return HttpReply.json(Json.object().put("code", -1).put("msg", "没有这个栏目"));
            } else {
                push.setOn(user, fid, on);
            }
            return HttpReply.json(Json.object().put("code", 0));
        }
        return HttpReply.status(404, "no such push call");
    }

    private static HttpReply messages(HttpCall call, PushCenter push, String user) {
        int page = Math.max(1, call.intParam("page.page", 1));
        int size = Math.max(1, call.intParam("page.size", 20));
        String fid = call.param("fid", "");
        boolean unreadOnly = "0".equals(call.param("readstatus", "-1"));
        String text = call.param("searchtext", "");
        List<PushCenter.Message> chosen = new ArrayList<PushCenter.Message>();
        for (PushCenter.Message message : push.messagesOf(user)) {
            if ((fid.isEmpty() || fid.equals(message.forum)) && !(unreadOnly && message.read)
                    && (text.isEmpty() || message.title.contains(text) || message.content.contains(text))) {
                chosen.add(message);
            }
        }
        Json list = Json.array();
        for (int i = (page - 1) * size; i < chosen.size() && i < page * size; i++) {
            list.add(item(push, chosen.get(i)));
        }
        return HttpReply.json(Json.object().put("flag", 0).put("data",
                Json.object().put("total", chosen.size()).put("page", page).put("list", list)));
    }

    private static Json item(PushCenter push, PushCenter.Message message) {
        PushCenter.Forum forum = push.forum(message.forum);
        return Json.object().put("msgid", message.msgId).put("title", message.title).put("intro", message.intro)
                .put("content", message.content).put("cv", message.type).put("createtime", message.createTime)
                .put("read", message.read ? 1 : 0).put("forum", message.forum)
                .put("pforum", forum == null ? "" : forum.pid).put("source", forum == null ? "" : forum.name)
                .put("author", "").put("annex", "").put("ext", "").put("level", 0).put("guid", message.msgId);
    }
}
