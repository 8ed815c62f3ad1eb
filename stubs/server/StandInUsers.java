/*
 * Part of the stand-in for the vendor's servers (see StandInServer): the user server's endpoints, for the tests
 * and the example only. Accounts live in memory: registered by account/password (/api/user/reg), phone + SMS
 * code (/api/user/phoneReg), quick key (guestReg proposes the account, reg registers it), guest per device
 * (/api/user/yk_register) or first YiDun one-click login. Logins hand out tokens; checkToken, boxLogin and the
 * account endpoints find the account by the X-Token header the SDK sends (or the uid/username it names).
 * SMS codes are "sent" by keeping them per phone (StandInServer.lastSmsCode) and must match, once.
 * Codes the SDK's own code reads: 20054 account being logged off (register), 20001 no such user and 20031 no
 * bound phone (forgot password), 5000x token errors (ResponseErrorCode); a login of an account in log-off state
 * answers 200 with user_cancel = 1 and no token until the SDK repeats it with is_cancel = 1 (which withdraws
 * the log-off). Other codes: 20002 wrong password, 20003 account exists, 20004 wrong SMS code, 20005 bad or
 * missing parameter, 20006 passwords differ, 20010 one-click token rejected, 20020 phone bound to another
 * account, 20032 phone is not the bound one, 20040/20041 security question, 20050 password token invalid,
 * 40001-40003 real-name check.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

class StandInUsers {

    static final class Account {
        String uid, username, password, mobile;
        String question, answer;
        String realName, idCard;
        int ageStatus;           // 1 verified adult, 0 not verified / minor
        int bindPhone;           // 0 none, 1 bound, 2 changed
        int userCancel;          // 0 normal, 1 log-off applied for
        String cancelTime;
        String deviceId;         // guest accounts
        int logins;
        final Set<String> tokens = new HashSet<>();
        final Set<String> games = new HashSet<>();
    }

    private static final class Sms {
        final String code;
        final long time;

        Sms(String code) {
            this.code = code;
            this.time = System.currentTimeMillis();
        }
    }

    private static final long SMS_VALID_MS = 10 * 60_000L;

    private final StandInServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> pwdTokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private int uidSeq = 100000;

    StandInUsers(StandInServer server) {
        this.server = server;
    }

    String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    void addRoutes(Map<String, StandInServer.Route> r) {
        r.put("/api/user/login", this::login);
        r.put("/api/user/phoneLogin", this::phoneLogin);
        r.put("/api/user/userYidunLogin", this::yidunLogin);
        r.put("/api/user/initYidun", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("switch", server.yidunLoginOn ? 1 : 0);
            m.put("businessId", server.yidunLoginOn ? businessId(c.p("appid")) : "");
            return m;
        });
        r.put("/api/user/checkToken", this::checkToken);
        r.put("/api/user/boxLogin", this::boxLogin);
        r.put("/api/user/reg", this::register);
        r.put("/api/user/phoneReg", this::phoneRegister);
        r.put("/api/user/guestReg", this::guestAccount);
        r.put("/api/user/yk_register", this::guestLogin);
        r.put("/api/user/sendSmsInId", this::sendSms);
        r.put("/api/user/sendSms", this::sendSms);
        r.put("/api/user/sendsms", this::sendSms);
        r.put("/api/user/bindPhone", this::bindPhone);
        r.put("/api/user/editBindingPhone", this::changePhone);
        r.put("/api/user/verifyCodeV2", this::verifyCode);
        r.put("/api/user/verifyCodeV3", this::verifyCode);
        r.put("/api/user/modifyPassword", this::modifyPassword);
        r.put("/api/user/changePwd", this::changePassword);
        r.put("/api/user/changePwdByPhone", this::changePasswordByPhone);
        r.put("/api/user/forgetPasswordV3", this::forgetPassword);
        r.put("/user/bindPhoneByMb", this::bindQuestion);
        r.put("/user/changePwdByMb", this::changePasswordByQuestion);
        r.put("/api/user/cheackAuthentication", this::realName);
        r.put("/api/user/userCancel", this::logOff);
        r.put("/api/user/user_play", this::play);
        r.put("/api/data/findAntiText", c -> {
            Account a = byToken(c, false);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("content", a != null && a.ageStatus == 1
                    ? "账号 " + a.username + " 已完成实名认证。"
                    : "根据国家防沉迷规定，游戏用户需使用有效身份证件进行实名认证，未成年用户游戏时间受到限制。");
            return m;
        });
    }

    // ------------------------------------------------------------------ login

    private Object login(Call c) throws ApiError {
        String name = c.need("username", "账号");
        String password = c.need("password", "密码");
        Account a = byName(name);
        if (a == null) a = byMobile(name);
        if (a == null) throw new ApiError(20001, "账号不存在");
        if (a.password == null || !a.password.equals(password)) throw new ApiError(20002, "账号或密码错误");
        return loginAnswer(c, a, 1);
    }

    private Object phoneLogin(Call c) throws ApiError {
        String phone = phone(c.need("phone", "手机号"));
        checkCode(phone, c.need("code", "验证码"), false);
        Account a = byMobile(phone);
        if (a == null) throw new ApiError(20001, "该手机号未注册");
        Map<?, ?> answer = (Map<?, ?>) loginAnswer(c, a, 2);
        // the code is used when the login is issued: "log-off pending" leaves it for the confirmed retry
        if (answer.get("token") != null) sms.remove(phone);
        return answer;
    }

    /** YiDun one-click: access_token is the number, yidun_token = sha256(businessId + ":" + access_token). */
    private Object yidunLogin(Call c) throws ApiError {
        String accessToken = c.need("access_token", "access_token");
        String token = c.need("yidun_token", "yidun_token");
        if (!server.yidunLoginOn || !token.equals(StandInServer.sha256(businessId(c.p("appid")) + ":" + accessToken))) {
            throw new ApiError(20010, "一键登录校验失败");
        }
        String phone = phone(accessToken.replaceAll("[^0-9]", "").replaceFirst("^86(?=1\\d{10}$)", ""));
        Account a = byMobile(phone);
        if (a == null) {
            a = newAccount(phone, null);
            a.mobile = phone;
            a.bindPhone = 1;
        }
        return loginAnswer(c, a, 4);
    }

    private Object checkToken(Call c) throws ApiError {
        Account a = byToken(c, true);
        if (!c.p("uid").isEmpty() && !c.p("uid").equals(a.uid)) throw new ApiError(50002, "token与用户不符");
        c.msg = "登录成功";
        return loginBean(a, c.header("X-Token"), 1, false);
    }

    /** The box's certificate: a fresh token of the logged-in account. */
    private Object boxLogin(Call c) throws ApiError {
        Account a = byToken(c, true);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("certificate", issueToken(a));
        m.put("certificateTime", System.currentTimeMillis() / 1000);
        return m;
    }

    private Object loginAnswer(Call c, Account a, int type) {
        if (a.userCancel == 1 && c.i("is_cancel") != 1) {
            c.msg = "账号正在注销中";
            return loginBean(a, null, type, false);
        }
        if (a.userCancel == 1) {
            a.userCancel = 0;
            a.cancelTime = null;
        }
        boolean first = a.logins++ == 0;
        c.msg = "登录成功";
        return loginBean(a, issueToken(a), type, first);
    }

    private Map<String, Object> loginBean(Account a, String token, int type, boolean first) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("token", token);
        m.put("user_auth", a.idCard == null ? "0" : "1");
        m.put("username", a.username);
        m.put("mobile", a.mobile == null ? "" : a.mobile);
        m.put("is_first_login", first);
        m.put("type", type);
        m.put("open_chat_service", 1);
        m.put("chat_service", "[{\"chat_service_type\":\"1\",\"chat_service_number\":\"" + (800000000L + Long.parseLong(a.uid)) + "\"}]");
        m.put("age_status", a.ageStatus);
        m.put("bind_phone", a.bindPhone);
        m.put("user_cancel", a.userCancel);
        return m;
    }

    // ------------------------------------------------------------------ registration

    private Object register(Call c) throws ApiError {
        String name = c.need("username", "账号");
        String password = c.need("password", "密码");
        if (!name.matches("[A-Za-z0-9_]{6,20}")) throw new ApiError(20005, "账号须为6-20位字母、数字或下划线");
        checkPassword(password);
        checkFree(byName(name), "账号已存在");
        Object bean = loginAnswer(c, newAccount(name, password), 1);
        c.msg = "注册成功";
        return bean;
    }

    private Object phoneRegister(Call c) throws ApiError {
        String phone = phone(c.need("phone", "手机号"));
        checkCode(phone, c.need("code", "验证码"));
        checkFree(byMobile(phone), "该手机号已注册");
        checkFree(byName(phone), "该手机号已注册");
        Account a = newAccount(phone, null);
        a.mobile = phone;
        a.bindPhone = 1;
        Object bean = loginAnswer(c, a, 2);
        c.msg = "注册成功";
        return bean;
    }

    /** Quick key register: proposes a free account name and a password; /api/user/reg registers them. */
    private Object guestAccount(Call c) {
        String name;
        do {
            name = "gm" + (10000000 + StandInServer.randomInt(90000000));
        } while (byName(name) != null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account", name);
        m.put("password", StandInServer.randomHex(4));
        return m;
    }

    /** Guest login: one account per device (device_id, else oaid, else imei). */
    private Object guestLogin(Call c) throws ApiError {
        String device = c.device();
        Account a = null;
        for (Account x : accounts) if (device.equals(x.deviceId)) a = x;
        if (a == null) {
            a = newAccount("yk" + (uidSeq + 1), null);
            a.deviceId = device;
        }
        return loginAnswer(c, a, 5);
    }

    private void checkFree(Account existing, String msg) throws ApiError {
        if (existing == null) return;
        if (existing.userCancel == 1) throw new ApiError(20054, "该账号正在注销中，无法注册");
        throw new ApiError(20003, msg);
    }

    private Account newAccount(String username, String password) {
        Account a = new Account();
        a.uid = String.valueOf(++uidSeq);
        a.username = username;
        a.password = password;
        accounts.add(a);
        return a;
    }

    // ------------------------------------------------------------------ SMS and phone

    /** sendSms / sendsms name the phone; sendSmsInId names it as "uid" (a phone, or an account with one). */
    private Object sendSms(Call c) throws ApiError {
        String target = c.p("phone").isEmpty() ? c.p("uid") : c.p("phone");
        Account owner = byUid(target);
        if (owner != null && owner.mobile != null) target = owner.mobile;
        String phone = phone(target);
        String code = String.format("%06d", StandInServer.randomInt(1000000));
        sms.put(phone, new Sms(code));
        lastSms.put(phone, code);
        c.msg = "验证码已发送";
        return null;
    }

    private void checkCode(String phone, String code) throws ApiError {
        checkCode(phone, code, true);
    }

    private void checkCode(String phone, String code, boolean use) throws ApiError {
        Sms s = sms.get(phone);
        if (s == null || System.currentTimeMillis() - s.time > SMS_VALID_MS || !s.code.equals(code)) {
            throw new ApiError(20004, "验证码错误或已过期");
        }
        if (use) sms.remove(phone);
    }

    private Object bindPhone(Call c) throws ApiError {
        Account a = byUid(c.p("uid"));
        if (a == null) a = byToken(c, true);
        if (!c.p("token").isEmpty() && !a.tokens.contains(c.p("token"))) throw new ApiError(50002, "token错误");
        String phone = phone(c.need("phone", "手机号"));
        Account other = byMobile(phone);
        if (other != null && other != a) throw new ApiError(20020, "该手机号已绑定其他账号");
        checkCode(phone, c.need("code", "验证码"));
        a.bindPhone = a.mobile == null ? 1 : 2;
        a.mobile = phone;
        c.msg = "绑定成功";
        return null;
    }

    private Object changePhone(Call c) throws ApiError {
        String oldPhone = phone(c.need("old_phone", "原手机号"));
        String newPhone = phone(c.need("new_phone", "新手机号"));
        Account a = byMobile(oldPhone);
        if (a == null) throw new ApiError(20031, "该手机号未绑定账号");
        Account caller = byToken(c, false);
        if (caller != null && caller != a) throw new ApiError(20032, "原手机号不是当前账号绑定的手机号");
        Account other = byMobile(newPhone);
        if (other != null) throw new ApiError(20020, "该手机号已绑定其他账号");
        checkCode(newPhone, c.need("code", "验证码"));
        a.mobile = newPhone;
        a.bindPhone = 2;
        c.msg = "更换成功";
        return null;
    }

    /** Checks the code sent to the account's bound phone; answers the token that modifyPassword takes. */
    private Object verifyCode(Call c) throws ApiError {
        Account a = byUid(c.p("uid"));
        if (a == null) a = byToken(c, false);
        if (a == null) throw new ApiError(20001, "用户不存在");
        String phone = phone(c.need("phone", "手机号"));
        if (a.mobile == null) throw new ApiError(20031, "当前账户未绑定手机号");
        if (!a.mobile.equals(phone)) throw new ApiError(20032, "手机号与账号绑定的手机号不一致");
        checkCode(phone, c.need("code", "验证码"));
        String pwdToken = StandInServer.randomHex(16);
        pwdTokens.put(pwdToken, a);
        c.msg = "验证成功";
        return pwdToken;
    }

    // ------------------------------------------------------------------ passwords and security question

    private Object modifyPassword(Call c) throws ApiError {
        String password = c.need("password", "新密码");
        if (!password.equals(c.p("newpassword"))) throw new ApiError(20006, "两次输入的密码不一致");
        checkPassword(password);
        Account a = pwdTokens.remove(c.p("pwdToken"));
        if (a == null) throw new ApiError(20050, "验证已失效，请重新验证");
        a.password = password;
        c.msg = "密码修改成功";
        return null;
    }

    private Object changePassword(Call c) throws ApiError {
        Account a = byUid(c.p("uid"));
        if (a == null) a = byName(c.p("username"));
        if (a == null) throw new ApiError(20001, "用户不存在");
        String newPassword = c.need("newpassword", "新密码");
        if (a.password != null && !a.password.equals(c.p("password"))) throw new ApiError(20002, "原密码错误");
        checkPassword(newPassword);
        a.password = newPassword;
        c.msg = "密码修改成功";
        return null;
    }

    private Object changePasswordByPhone(Call c) throws ApiError {
        String phone = phone(c.need("phone", "手机号"));
        Account a = c.p("username").isEmpty() ? byMobile(phone) : byName(c.p("username"));
        if (a == null) throw new ApiError(20001, "用户不存在");
        if (a.mobile == null) throw new ApiError(20031, "当前账户未绑定手机号，请联系客服");
        if (!a.mobile.equals(phone)) throw new ApiError(20032, "手机号与账号绑定的手机号不一致");
        String newPassword = c.need("newpassword", "新密码");
        checkPassword(newPassword);
        checkCode(phone, c.need("code", "验证码"));
        a.password = newPassword;
        c.msg = "密码修改成功";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", a.username);
        return m;
    }

    /** Forgot password, step 1: the account's uid, name and bound phone (ChangePhoneBean). */
    private Object forgetPassword(Call c) throws ApiError {
        String name = c.need("username", "账号");
        Account a = byName(name);
        if (a == null) a = byMobile(name);
        if (a == null) throw new ApiError(20001, "用户不存在", name);
        if (a.mobile == null) throw new ApiError(20031, "当前账户未绑定手机号，请联系客服", name);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("username", a.username);
        m.put("mobile", a.mobile);
        return m;
    }

    private Object bindQuestion(Call c) throws ApiError {
        Account a = byName(c.p("username"));
        if (a == null) a = byToken(c, true);
        String question = c.need("question", "密保问题");
        String answer = c.need("answer", "密保答案");
        if (a.mobile == null) throw new ApiError(20031, "当前账户未绑定手机号");
        if (!a.mobile.equals(c.p("phone"))) throw new ApiError(20032, "手机号与账号绑定的手机号不一致");
        checkCode(a.mobile, c.need("code", "验证码"));
        a.question = question;
        a.answer = answer;
        c.msg = "密保问题设置成功";
        return null;
    }

    private Object changePasswordByQuestion(Call c) throws ApiError {
        Account a = byName(c.need("username", "账号"));
        if (a == null) throw new ApiError(20001, "用户不存在");
        if (a.question == null) throw new ApiError(20040, "该账号未设置密保问题");
        if (!a.question.equals(c.p("question")) || !a.answer.equals(c.p("answer"))) throw new ApiError(20041, "密保问题或答案错误");
        String newPassword = c.need("newpassword", "新密码");
        checkPassword(newPassword);
        a.password = newPassword;
        c.msg = "密码修改成功";
        return null;
    }

    private static void checkPassword(String password) throws ApiError {
        if (password.length() < 6 || password.length() > 20) throw new ApiError(20005, "密码须为6-20位");
    }

    // ------------------------------------------------------------------ real name, log-off, game

    /** Real-name check: the first one stores name + ID number (age_status 1 if adult); later ones must match. */
    private Object realName(Call c) throws ApiError {
        Account a = byUid(c.p("uid"));
        if (a == null) a = byToken(c, true);
        String name = c.need("name", "姓名");
        String idCard = c.need("idcard", "身份证号").toUpperCase(Locale.ROOT);
        Date birth = birthOf(idCard);
        if (birth == null || name.length() < 2) throw new ApiError(40001, "姓名或身份证号不正确");
        if (a.idCard != null) {
            if (!a.idCard.equals(idCard) || !a.realName.equals(name)) throw new ApiError(40002, "身份信息与账号实名信息不一致");
        } else {
            Calendar adult = Calendar.getInstance();
            adult.setTime(birth);
            adult.add(Calendar.YEAR, 18);
            a.realName = name;
            a.idCard = idCard;
            a.ageStatus = adult.getTime().after(new Date()) ? 0 : 1;
        }
        c.msg = "实名认证成功";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("age_status", a.ageStatus);
        return m;
    }

    /** 18-character resident ID: valid check digit and birth date, else null. */
    private static Date birthOf(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            f.setLenient(false);
            Date birth = f.parse(id.substring(6, 14));
            return birth.after(new Date()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    /** Log-off application: the account is marked, the log-off completes 15 days later. */
    private Object logOff(Call c) throws ApiError {
        Account a = byToken(c, true);
        if (a.idCard == null) throw new ApiError(40003, "请先完成实名认证");
        Calendar done = Calendar.getInstance();
        done.add(Calendar.DAY_OF_MONTH, 15);
        a.userCancel = 1;
        a.cancelTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(done.getTime());
        c.msg = "注销申请已提交";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cancel_time", a.cancelTime);
        return m;
    }

    private Object play(Call c) throws ApiError {
        Account a = byUid(c.need("user_id", "用户id"));
        if (a == null) throw new ApiError(20001, "用户不存在");
        String game = c.need("game_id", "游戏id");
        boolean first = a.games.add(game);
        c.msg = first ? "首次进入游戏" : "切换游戏成功";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", a.uid);
        m.put("game_id", game);
        m.put("promote_id", c.p("promote_id"));
        return m;
    }

    // ------------------------------------------------------------------ lookups

    private String issueToken(Account a) {
        String token = StandInServer.randomHex(16);
        a.tokens.add(token);
        tokens.put(token, a);
        return token;
    }

    /** The account of the X-Token header; required: 50001 without one, 50002 for an unknown one. */
    private Account byToken(Call c, boolean required) throws ApiError {
        String token = c.header("X-Token");
        Account a = token.isEmpty() ? null : tokens.get(token);
        if (a == null && required) throw token.isEmpty() ? new ApiError(50001, "未登录") : new ApiError(50002, "token无效，请重新登录");
        return a;
    }

    private Account byUid(String uid) {
        for (Account a : accounts) if (a.uid.equals(uid)) return a;
        return null;
    }

    private Account byName(String name) {
        for (Account a : accounts) if (a.username.equals(name)) return a;
        return null;
    }

    private Account byMobile(String phone) {
        for (Account a : accounts) if (phone.equals(a.mobile)) return a;
        return null;
    }

    private static String phone(String s) throws ApiError {
        if (!s.matches("1\\d{10}")) throw new ApiError(20005, "手机号格式不正确");
        return s;
    }

    static String businessId(String appid) {
        return "yd-" + StandInServer.sha256("quicklogin:" + appid).substring(0, 24);
    }
}
