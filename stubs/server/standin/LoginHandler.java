package server.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * The login frame 2054 (LoginAuthNetWorkClientTask): page 1810 a login with phone number and
 * password (or the last code), page 1811 a request for a password (a code "by SMS"; the number
 * becomes a user), page 1812 a login with the carrier's token for the device's number, page 1813
 * a login with a WeChat sign-in code (weixin.csv: the bound account, or a new one). A login
 * is answered as a session open for the user (a new passport naming the user, the number or
 * WeChat nickname as display name, the user's reminder as message); the session then belongs to the user. A refused login gets a message (text
 * 3005).
 */
public final class LoginHandler implements Handler {

    public static final int FRAME_LOGIN = 2054;
    public static final int PAGE_LOGIN = 1810;
    public static final int PAGE_CODE = 1811;
    public static final int PAGE_ONE_KEY = 1812;
    public static final int PAGE_WEIXIN = 1813;

    /** The controls of the answer to a request for a code. */
    public static final int CTRL_RESULT = 36800;
    public static final int CTRL_MESSAGE = 36803;

    /** The carrier's token: this prefix and the number (carrier.auth.CarrierAuthHelper). */
    public static final String CARRIER_TOKEN_PREFIX = "carrier-token:";

    private static final Charset GBK = Charset.forName("GBK");

    @Override
    public Reply handle(Request request, Session session) {
        Users users = Users.of(session.market);
        switch (request.pageId) {
            case PAGE_CODE: {
                String phone = trim(request.get("username"));
                if (!Users.isPhone(phone)) {
                    return Reply.ctrls().put(CTRL_RESULT, "-5").put(CTRL_MESSAGE, "手机号码格式不正确").reply();
                }
                Users.User user = users.findOrAdd(phone, session.server.newUserId());
                String code = users.issueCode(user);
                // The code only goes to the server log and no SMS is sent, though the answer below
                // tells the user it went by SMS to the masked number; a real SMS login delivers
                // the code to the phone.
                session.server.log("sms to " + phone + ": " + code);
                return Reply.ctrls().put(CTRL_RESULT, "0")
                        .put(CTRL_MESSAGE, "密码已通过短信发送至" + mask(phone) + "，请查收").reply();
            }
            case PAGE_LOGIN: {
                String phone = trim(request.get("username"));
                Users.User user = users.find(phone);
                if (user == null) {
                    return Reply.text(3005, null, "该手机号尚未注册，请先获取密码");
                }
                if (!user.accepts(trim(request.get("password")))) {
                    return Reply.text(3005, null, "手机号或密码错误，请重新输入");
                }
                return login(session, user, user.phone);
            }
            case PAGE_ONE_KEY: {
                String token = trim(request.get("token"));
                // The number is read straight from the token after the prefix and nothing is
                // verified, whereas a carrier's one-key login service checks the token itself
                // before it names the device's number.
                String phone = token != null && token.startsWith(CARRIER_TOKEN_PREFIX)
                        ? token.substring(CARRIER_TOKEN_PREFIX.length()) : null;
                if (!Users.isPhone(phone)) {
                    return Reply.text(3005, null, "本机号码认证失败，请使用其他手机号登录");
                }
                return login(session, users.findOrAdd(phone, session.server.newUserId()), phone);
            }
            case PAGE_WEIXIN: {
                // The sign-in code is only looked up in weixin.csv, and an unknown code gives
                // null; WeChat's own sign-in instead exchanges such a code with WeChat's servers
                // for the user's openid and profile.
                Map<String, String> wx = weixinUser(session.market, trim(request.get("wxcode")));
                if (wx == null) {
                    return Reply.text(3005, null, "微信授权已失效，请重新登录");
                }
                String phone = wx.get("phone");
                Users.User user = phone == null || phone.isEmpty()
                        ? users.findOrAdd("wx:" + wx.get("openid"), session.server.newUserId())
                        : users.findOrAdd(phone, session.server.newUserId());
                return login(session, user, wx.get("nickname"));
            }
            default:
                return Reply.text(3005, null, "stand-in: no login page " + request.pageId);
        }
    }

    /** The WeChat user of a sign-in code (weixin.csv), or null. */
    private static Map<String, String> weixinUser(Market market, String code) {
        if (code == null) {
            return null;
        }
        try {
            for (Map<String, String> row : Market.readCsv(new File(market.dir, "weixin.csv"))) {
                if (code.equals(row.get("code"))) {
                    return row;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("weixin.csv: " + e.getMessage(), e);
        }
        return null;
    }

    /** The session answer for the user, named displayName; the session is the user's from now on. */
    private static Reply login(Session session, Users.User user, String displayName) {
        Ledger.of(session.market).moveLogin(session.userId, user.userId);
        session.userId = user.userId;
        session.server.log("login of " + user.phone + " as user " + user.userId);
        try {
            byte[] passport = ("signauthver=1\r\naccount=" + user.phone + "\r\nuserid=" + user.userId + "\r\n")
                    .getBytes(GBK);
            byte[] name = displayName.getBytes(GBK);
            byte[] uid = user.userId.getBytes(GBK);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream answer = new DataOutputStream(bytes);
            answer.writeByte(0x80);                       // valid, with a display name
            answer.writeShort(session.server.random());   // random value of the session
            answer.writeShort(passport.length);
            answer.write(passport);
            answer.writeShort(name.length);
            answer.write(name);
            byte[] notice = user.notice == null ? new byte[0] : user.notice.getBytes(GBK);
            answer.writeShort(notice.length);             // the user's reminder (温馨提示), if any
            answer.write(notice);
            answer.writeShort(0);                         // no compress info
            answer.writeByte(0);                          // account status
            answer.writeShort(0);                         // no real name
            answer.writeShort(uid.length);
            answer.write(uid);
            answer.writeShort(0);                         // no trade account
            answer.writeShort(0);                         // no CBAS extension
            answer.writeInt(0);                           // no master server list
            answer.writeInt(0);                           // no extra info
            answer.flush();
            return Reply.resource(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }
}
