// Stands in for the app's REST server, which can't be had: the endpoints under <server>/s/
// (one per ApiService method), working on the in-memory Store.
package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every request first passes the User-Agent version check against store.minVersion, and names
 * listed in store.noData return an empty success at once. Login, sms, register and resetPassword
 * need no session; every other name first resolves the sid to a user, and a sid displaced by a
 * later login fails with REPLACED. A Fail thrown by any check becomes a failure Reply with its
 * code. Lists go through page, which is 1-based, with pageSize 10 by default. SMS codes are keyed
 * by phone and type, and each is taken once. A file must be created, then uploaded, before its id
 * can be attached.
 */
class Api {

    /** The BaseResponse envelope. */
    static class Reply {
        String code;
        boolean success;
        String msg;
        long response_time = System.currentTimeMillis();
        Object data;
        String jsessionid;
    }

    /** A raw body (file/download). */
    static class Raw {
        final String contentType, fileName;
        final byte[] bytes;

        Raw(String contentType, String fileName, byte[] bytes) {
            this.contentType = contentType;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** Thrown to answer with a failure code. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final String OK = "200", BAD = "1001", NOT_FOUND = "1003", NO_SESSION = "2000", REPLACED = "2012",
            UPDATE_NEEDED = "1007";
    static final long MAX_FILE_SIZE = 10L * 1024 * 1024;

    private final Store store;
    private final Gson gson;
    private final Random random = new Random();

    Api(Store store, Gson gson) {
        this.store = store;
        this.gson = gson;
    }

    static Reply ok(Object data) {
        Reply r = new Reply();
        r.code = OK;
        r.success = true;
        r.msg = "操作成功";
        r.data = data;
        return r;
    }

    static Reply fail(String code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        return r;
    }

    /** Answers one call; name is the path after /s/, p the form and query fields. */
    Object call(String name, Map<String, String> p, byte[] body, String contentType, String sid, String userAgent) {
        try {
            checkVersion(userAgent);
            if (store.noData.contains(name)) return ok(null);
            switch (name) {
                case "login":
                    return login(p);
                case "sms":
                    return sms(p);
                case "lawyer/register":
                    return register(p);
                case "resetPassword":
                    return resetPassword(p);
                default:
                    return userCall(name, p, body, contentType, sid, user(sid));
            }
        } catch (Fail f) {
            return fail(f.code, f.getMessage());
        }
    }

    private Object userCall(String name, Map<String, String> p, byte[] body, String contentType, String sid, Store.User me) {
        switch (name) {
            case "logout":
                store.sessions.remove(sid);
                return ok(null);
            case "getUserInfo":
                return ok(userInfo(me));
            case "changePassword":
                check(me.password.equals(p.get("oldPassword")), BAD, "原密码错误");
                me.password = required(p, "newPassword");
                return ok(null);
            case "changeTelephone": {
                String phone = required(p, "telephone");
                check(store.userByPhone(phone) == null, BAD, "该手机号已被使用");
                checkCode(phone, 2, p.get("code"));
                me.telephone = phone;
                return ok(null);
            }
            case "changeLawFirm":
                me.belongFirm = required(p, "lawyerFirm");
                return ok(null);
            case "caseInfo/list":
                return ok(page(searchCases(p), p));
            case "defend/add":
                return addDefend(me, p);
            case "defend/list":
                return ok(page(listDefends(me, p.get("keyword")), p));
            case "defend/detail":
                return ok(myDefend(me, num(p, "defendId", 0)));
            case "defend/queryProcessList": {
                List<Store.Step> steps = store.progress.get(p.get("caseNum"));
                return ok(steps == null ? new ArrayList<Store.Step>() : steps);
            }
            case "defend/confirm/upload":
                return confirm(me, p);
            case "reserve/review/get_days_remainder": {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("results", store.days);
                return ok(result);
            }
            case "reserve/review":
                return reserve(me, p);
            case "reserve/review/list": {
                List<Store.Defend> list = new ArrayList<>();
                int reserveStatus = num(p, "reserveStatus", 0);
                for (Store.Defend d : listDefends(me, null)) {
                    if (d.status == 1 && d.reserveStatus == reserveStatus) list.add(d);
                }
                return ok(page(list, p));
            }
            case "reserve/list": {
                List<Store.Reservation> list = new ArrayList<>();
                for (Store.Reservation r : store.reservations) if (r.lawyerId == me.id) list.add(r);
                list.sort(Comparator.comparingLong((Store.Reservation r) -> r.createTime).reversed());
                return ok(page(list, p));
            }
            case "msg/list":
                return ok(page(listMessages(me, num(p, "isRead", -1), p.get("keyword")), p));
            case "msg/detail":
                return ok(myMessage(me, num(p, "msgId", 0)));
            case "msg/updateMsgRead":
                myMessage(me, num(p, "msgId", 0)).isRead = 1;
                return ok(null);
            case "notice/list": {
                List<Store.Notice> list = new ArrayList<>();
                for (Store.Notice n : store.notices) if (n.status == 1) list.add(n);
                list.sort(Comparator.comparingLong((Store.Notice n) -> n.sendTime).reversed());
                return ok(page(list, p));
            }
            case "file/create":
                return ok(createFile(me, p));
            case "file/upload":
                return upload(me, p, body, contentType);
            case "file/download": {
                Store.StoredFile f = store.file(p.get("fileId"));
                check(f != null && f.bytes != null, NOT_FOUND, "文件不存在");
                return new Raw(f.fileContentType == null ? "application/octet-stream" : f.fileContentType, f.fileName, f.bytes);
            }
            case "feedback/list": {
                int replyStatus = num(p, "replyStatus", -1);
                List<Store.Feedback> list = new ArrayList<>();
                for (Store.Feedback f : store.feedbacks) {
                    if (f.lawyerUserId == me.id && (replyStatus == -1 || f.replyStatus == replyStatus)) list.add(f);
                }
                list.sort(Comparator.comparingLong((Store.Feedback f) -> f.createTime).reversed());
                return ok(page(list, p));
            }
            case "feedback/add":
                return addFeedback(me, p);
            case "feedback/record/list": {
                Store.Feedback f = myFeedback(me, num(p, "feedbackId", 0));
                List<Store.Reply> list = new ArrayList<>();
                for (Store.Reply r : store.replies) if (r.feedbackId == f.id) list.add(r);
                list.sort(Comparator.comparingLong((Store.Reply r) -> r.createTime));
                return ok(page(list, p));
            }
            case "feedback/record/add": {
                Store.Feedback f = myFeedback(me, num(p, "feedbackId", 0));
                Store.Reply r = new Store.Reply();
                r.id = store.newId();
                r.feedbackId = f.id;
                r.type = 1;
                r.creator = me.realName;
                r.content = required(p, "content");
                r.createTime = System.currentTimeMillis();
                store.replies.add(r);
                return ok(r);
            }
            case "sign":
                return sign(me, p);
            case "sign/list":
                return ok(signDays(me, num(p, "year", 0), num(p, "month", 0), num(p, "day", -1)));
            default:
                throw new Fail(NOT_FOUND, "接口不存在: " + name);
        }
    }

    // ---- sessions, codes, checks

    private void checkVersion(String userAgent) {
        if (store.minVersion == null) return;
        String version = userAgent == null ? "" : userAgent.substring(userAgent.indexOf('/') + 1);
        String[] have = version.split("\\."), need = store.minVersion.split("\\.");
        for (int i = 0; i < need.length; i++) {
            long h = i < have.length && have[i].matches("\\d+") ? Long.parseLong(have[i]) : 0;
            long n = Long.parseLong(need[i]);
            if (h != n) {
                check(h > n, UPDATE_NEEDED, "版本过低，请更新");
                return;
            }
        }
    }

    private Store.User user(String sid) {
        check(sid == null || !store.replacedSessions.contains(sid), REPLACED, "账号已在其他设备登录，请重新登录");
        Integer id = sid == null ? null : store.sessions.get(sid);
        check(id != null, NO_SESSION, "登录已失效，请重新登录");
        return store.user(id);
    }

    private static void check(boolean condition, String code, String msg) {
        if (!condition) throw new Fail(code, msg);
    }

    private static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        check(v != null && !v.trim().isEmpty(), BAD, "缺少参数: " + name);
        return v.trim();
    }

    private static int num(Map<String, String> p, String name, int def) {
        String v = p.get(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD, "参数错误: " + name);
        }
    }

    /** Accepts the last code sent to this phone for this type, once. */
    private void checkCode(String phone, int type, String code) {
        String key = phone + "/" + type;
        check(code != null && code.equals(store.smsCodes.get(key)), BAD, "验证码错误");
        store.smsCodes.remove(key);
    }

    private static <T> Map<String, Object> page(List<T> all, Map<String, String> p) {
        int pageNo = Math.max(1, num(p, "pageNo", 1));
        int pageSize = num(p, "pageSize", 10);
        if (pageSize <= 0) pageSize = 10;
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("results", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        m.put("pageNo", pageNo);
        m.put("pageSize", pageSize);
        m.put("totalCount", all.size());
        m.put("totalPage", (all.size() + pageSize - 1) / pageSize);
        return m;
    }

    private static boolean matches(String keyword, String... values) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        for (String v : values) if (v != null && v.contains(keyword.trim())) return true;
        return false;
    }

    // ---- accounts

    private Store.User userInfo(Store.User u) {
        u.msgNumber = 0;
        for (Store.Message m : store.messages) if (m.userId == u.id && m.isRead == 0) u.msgNumber++;
        return u;
    }

    private Reply login(Map<String, String> p) {
        String username = required(p, "username");
        Store.User u = null;
        for (Store.User x : store.users) if (username.equals(x.telephone) || username.equals(x.card)) u = x;
        check(u != null && u.password.equals(p.get("password")), BAD, "用户名或密码错误");
        u.registerId = p.get("registerId");
        if (u.status == 1) { // logins are counted from approval on: the first shows the approval
            u.firstLogin = u.loginTimes == 0;
            u.loginTimes++;
        }
        for (Iterator<Map.Entry<String, Integer>> it = store.sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> e = it.next();
            if (e.getValue() == u.id) {
                store.replacedSessions.add(e.getKey());
                it.remove();
            }
        }
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        store.sessions.put(sid, u.id);
        Reply r = ok(userInfo(u));
        r.jsessionid = sid;
        return r;
    }

    private Reply sms(Map<String, String> p) {
        String phone = required(p, "phone");
        int type = num(p, "type", 0);
        check(phone.matches("1\\d{10}"), BAD, "手机号格式不正确");
        Store.User owner = store.userByPhone(phone);
        check(type != 1 || owner == null || owner.status == 2, BAD, "该手机号已注册");
        check(type != 2 || owner == null, BAD, "该手机号已被使用");
        check(type != 3 || owner != null, BAD, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(phone + "/" + type, code);
        String line = "SMS to " + phone + ": " + code + " (type " + type + ")";
        ServerStandIn.SMS_LOG.add(line);
        System.err.println(line);
        return ok(null);
    }

    /** A new account waits for review (status 0); a refused one (status 2) may register again. */
    private Reply register(Map<String, String> p) {
        String phone = required(p, "telephone");
        Store.User u = store.userByPhone(phone);
        check(u == null || u.status == 2, BAD, "该手机号已注册");
        String realName = required(p, "realName"), password = required(p, "password");
        checkCode(phone, 1, p.get("smsCode"));
        if (u == null) {
            u = new Store.User();
            u.id = store.newId();
            u.telephone = phone;
            u.createTime = System.currentTimeMillis();
            u.firstLogin = true;
            store.users.add(u);
        }
        u.realName = realName;
        u.password = password;
        u.card = p.get("card");
        u.lawyerCert = p.get("lawyerCert");
        u.belongFirm = p.get("belongFirm");
        u.status = 0;
        u.remark = null;
        return ok(null);
    }

    private Reply resetPassword(Map<String, String> p) {
        String phone = required(p, "telephone");
        Store.User u = store.userByPhone(phone);
        check(u != null, BAD, "该手机号未注册");
        String password = required(p, "newPassword");
        checkCode(phone, 3, p.get("code"));
        u.password = password;
        return ok(null);
    }

    // ---- cases

    private List<Store.CaseRecord> searchCases(Map<String, String> p) {
        List<Store.CaseRecord> list = new ArrayList<>();
        int bound = num(p, "isBindLawyer", -1);
        for (Store.CaseRecord c : store.caseInfos) {
            if ((bound == -1 || c.isBindLawyer == bound) && matches(p.get("keyword"), c.depCaseNum, c.caseName)) list.add(c);
        }
        return list;
    }

    private List<Store.Defend> listDefends(Store.User me, String keyword) {
        List<Store.Defend> list = new ArrayList<>();
        for (Store.Defend d : store.defends) {
            if (d.lawyerUserId == me.id && matches(keyword, d.caseName, d.caseNum, d.caseSuspect)) list.add(d);
        }
        list.sort(Comparator.comparingLong((Store.Defend d) -> d.createTime).reversed());
        return list;
    }

    private Store.Defend myDefend(Store.User me, int id) {
        Store.Defend d = store.defend(id);
        check(d != null && d.lawyerUserId == me.id, NOT_FOUND, "案件不存在");
        return d;
    }

    /** Turns comma-joined file ids into the case's file list; each must be an uploaded file. */
    private List<Store.FileModel> relateFiles(Map<String, String> p, String... keys) {
        List<Store.FileModel> list = new ArrayList<>();
        for (String key : keys) {
            String ids = p.get(key);
            if (ids == null) continue;
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                Store.StoredFile f = store.file(id.trim());
                check(f != null && f.bytes != null, BAD, "文件未上传: " + id);
                Store.FileModel m = new Store.FileModel();
                m.id = f.id;
                m.fileName = f.fileName;
                m.fileType = f.fileType;
                m.fileContentType = f.fileContentType;
                m.module = f.moduleType;
                m.fileStatus = 0;
                list.add(m);
            }
        }
        return list;
    }

    private void addStep(String caseNum, int infoType, String sendType, String acceptName) {
        Store.Step s = new Store.Step();
        s.infoType = infoType;
        s.sendType = sendType;
        s.acceptName = acceptName;
        s.caseTime = System.currentTimeMillis();
        store.progress.computeIfAbsent(caseNum, k -> new ArrayList<>()).add(s);
    }

    /** Binds an unbound case to the lawyer; the record waits for review (status 0). */
    private Reply addDefend(Store.User me, Map<String, String> p) {
        Store.CaseRecord c = store.caseRecord(required(p, "caseNum"));
        check(c != null, NOT_FOUND, "案件不存在");
        check(c.isBindLawyer == 0, BAD, "该案件已绑定律师");
        List<Store.FileModel> files = relateFiles(p, "lawyerCertFid", "wtsFids", "shFids", "pcFids", "shipFids");
        Store.Defend d = new Store.Defend();
        d.id = store.newId();
        d.lawyerUserId = me.id;
        d.lawyerRealName = me.realName;
        d.lawyerCard = me.card;
        d.lawyerCert = me.lawyerCert;
        d.lawyerBelongFirm = me.belongFirm;
        d.telephone = me.telephone;
        d.caseNum = c.depCaseNum;
        d.caseName = p.containsKey("caseName") ? p.get("caseName") : c.caseName;
        d.caseCharge = c.caseType;
        d.caseSuspect = p.get("caseSuspect");
        d.bailorName = p.get("bailorName");
        d.bailorCard = p.get("bailorCard");
        d.bailorType = num(p, "bailorType", 0);
        d.bailorDetail = p.get("bailorDetail");
        d.wtsStatus = p.get("wtsFids") == null || p.get("wtsFids").isEmpty() ? -1 : 0;
        d.shStatus = p.get("shFids") == null || p.get("shFids").isEmpty() ? -1 : 0;
        d.ajclStatus = -1;
        d.status = 0;
        d.processStatus = 1;
        d.creator = me.realName;
        d.createTime = d.updateTime = System.currentTimeMillis();
        d.relateFiles = files;
        store.defends.add(d);
        c.isBindLawyer = 1;
        c.bindLawyerId = me.id;
        addStep(c.depCaseNum, 1, "律师提交绑定申请", c.handleUnit);
        return ok(null);
    }

    /** Adds the lawyer's further papers and his Base64 signature to an approved case. */
    private Reply confirm(Store.User me, Map<String, String> p) {
        Store.Defend d = myDefend(me, num(p, "defendId", 0));
        check(d.status == 1, BAD, "案件尚未审核通过");
        byte[] signature;
        try {
            signature = Base64.getMimeDecoder().decode(required(p, "img"));
        } catch (IllegalArgumentException e) {
            throw new Fail(BAD, "签名图片无效");
        }
        check(signature.length > 0, BAD, "签名图片无效");
        d.relateFiles.addAll(relateFiles(p, "laFileIds", "emFileIds", "oeFileIds", "ceFileIds"));
        d.ajclStatus = 0;
        d.updateTime = System.currentTimeMillis();
        Store.Confirmation c = new Store.Confirmation();
        c.defendId = d.id;
        c.laFileIds = p.get("laFileIds");
        c.emFileIds = p.get("emFileIds");
        c.oeFileIds = p.get("oeFileIds");
        c.ceFileIds = p.get("ceFileIds");
        c.signature = signature;
        c.time = d.updateTime;
        store.confirmations.add(c);
        addStep(d.caseNum, 2, "律师提交补充材料", me.realName);
        return ok(null);
    }

    /** Books a morning (1) or afternoon (2) place on a free day, taking the place off. */
    private Reply reserve(Store.User me, Map<String, String> p) {
        Store.Defend d = myDefend(me, num(p, "defendId", 0));
        check(d.status == 1, BAD, "案件尚未审核通过");
        long time;
        try {
            time = Long.parseLong(required(p, "reserveTime"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD, "参数错误: reserveTime");
        }
        int period = num(p, "reserveLimitTime", 0);
        check(period == 1 || period == 2, BAD, "请选择预约时段");
        Store.Day day = store.day(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
        check(day != null, BAD, "该日期不可预约");
        check((period == 1 ? day.period.morning : day.period.afternoon) > 0, BAD, "该时段已约满");
        if (period == 1) day.period.morning--;
        else day.period.afternoon--;
        Store.Reservation r = new Store.Reservation();
        r.id = store.newId();
        r.lawyerId = me.id;
        r.lawyerRealName = me.realName;
        r.defendId = d.id;
        r.caseName = d.caseName;
        r.caseNum = d.caseNum;
        r.caseCharge = d.caseCharge;
        r.caseSuspect = d.caseSuspect;
        r.reserveTime = time;
        r.reserveLimitTime = period;
        r.reserveType = period == 1 ? "上午" : "下午";
        r.receiveCode = String.format("%06d", random.nextInt(1000000));
        r.isReceive = 1;
        r.receiveTime = r.createTime = System.currentTimeMillis();
        store.reservations.add(r);
        return ok(null);
    }

    // ---- messages, feedback, files, signs

    private List<Store.Message> listMessages(Store.User me, int isRead, String keyword) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (m.userId == me.id && (isRead == -1 || m.isRead == isRead) && matches(keyword, m.title, m.content)) list.add(m);
        }
        list.sort(Comparator.comparingLong((Store.Message m) -> m.createTime).reversed());
        return list;
    }

    private Store.Message myMessage(Store.User me, int id) {
        Store.Message m = store.message(id);
        check(m != null && m.userId == me.id, NOT_FOUND, "消息不存在");
        return m;
    }

    private Store.Feedback myFeedback(Store.User me, int id) {
        Store.Feedback f = store.feedback(id);
        check(f != null && f.lawyerUserId == me.id, NOT_FOUND, "反馈不存在");
        return f;
    }

    private Reply addFeedback(Store.User me, Map<String, String> p) {
        Store.Feedback f = new Store.Feedback();
        f.id = store.newId();
        f.lawyerUserId = me.id;
        f.lawyerRealName = f.creator = me.realName;
        f.telephone = me.telephone;
        f.title = required(p, "title");
        f.content = required(p, "content");
        f.status = 1;
        f.createTime = System.currentTimeMillis();
        store.feedbacks.add(f);
        return ok(null);
    }

    private Store.StoredFile createFile(Store.User me, Map<String, String> p) {
        Store.StoredFile f = new Store.StoredFile();
        f.fileName = required(p, "fileName");
        try {
            f.fileSize = Long.parseLong(required(p, "fileSize"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD, "参数错误: fileSize");
        }
        check(f.fileSize > 0 && f.fileSize <= MAX_FILE_SIZE, BAD, "文件大小不能超过10M");
        f.id = "F" + store.newId();
        f.fileType = p.get("fileType");
        f.fileContentType = p.get("fileContentType");
        f.moduleType = p.get("moduleType");
        f.ownerId = me.id;
        f.createdTime = System.currentTimeMillis();
        store.files.add(f);
        return f;
    }

    /** Takes the file's bytes: a raw body, or the first part of a multipart body. */
    private Reply upload(Store.User me, Map<String, String> p, byte[] body, String contentType) {
        Store.StoredFile f = store.file(p.get("fileId"));
        check(f != null && f.ownerId == me.id, NOT_FOUND, "文件不存在");
        byte[] bytes = contentType != null && contentType.startsWith("multipart/") ? firstPart(body, contentType) : body;
        long startPos = Long.parseLong(p.containsKey("startPos") ? p.get("startPos") : "-1");
        if (startPos > 0 && f.bytes != null) {
            byte[] joined = java.util.Arrays.copyOf(f.bytes, (int) startPos + bytes.length);
            System.arraycopy(bytes, 0, joined, (int) startPos, bytes.length);
            bytes = joined;
        }
        check(bytes.length <= MAX_FILE_SIZE, BAD, "文件大小不能超过10M");
        f.bytes = bytes;
        return ok(null);
    }

    private static byte[] firstPart(byte[] body, String contentType) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        check(start >= 4 && end >= start, BAD, "上传内容无效");
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Records a sign at one of the user's sign points (within 1 km) and sends him a sign message. */
    private Reply sign(Store.User me, Map<String, String> p) {
        check(me.dutyFlag, BAD, "当前不在打卡时间段内");
        int type = num(p, "signType", 0);
        Store.SignPoint point = null;
        for (Store.SignPoint sp : me.signPointList) if (sp.type == type) point = sp;
        check(point != null, BAD, "打卡类型无效");
        String[] gps = required(p, "gps").split(",");
        try {
            check(gps.length == 2 && distance(point.point[0], point.point[1], Double.parseDouble(gps[0]),
                    Double.parseDouble(gps[1])) <= 1000, BAD, "不在打卡范围内");
        } catch (NumberFormatException e) {
            throw new Fail(BAD, "定位坐标无效");
        }
        Store.Sign s = new Store.Sign();
        s.id = store.newId();
        s.userId = me.id;
        s.signTime = System.currentTimeMillis();
        s.address = required(p, "address");
        s.gps = p.get("gps");
        s.signType = type;
        s.dataSource = num(p, "dataSource", 0);
        store.signs.add(s);
        Store.Message m = new Store.Message();
        m.id = store.newId();
        m.userId = me.id;
        m.title = "签到确认";
        m.module = "sign";
        m.relateId = s.id;
        m.content = gson.toJson(s);
        m.createTime = s.signTime;
        m.status = 1;
        store.messages.add(m);
        return ok(s);
    }

    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** One SignDayInfo for the given day, or one per day of the month when day is -1. */
    private List<Map<String, Object>> signDays(Store.User me, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        int first = day == -1 ? 1 : day, last = day == -1 ? cal.getActualMaximum(Calendar.DAY_OF_MONTH) : day;
        List<Map<String, Object>> result = new ArrayList<>();
        for (int d = first; d <= last; d++) {
            List<Store.Sign> list = new ArrayList<>();
            for (Store.Sign s : store.signs) {
                cal.setTimeInMillis(s.signTime);
                if (s.userId == me.id && cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month - 1
                        && cal.get(Calendar.DAY_OF_MONTH) == d) list.add(s);
            }
            list.sort(Comparator.comparingLong((Store.Sign s) -> s.signTime));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("dutyFlag", me.dutyFlag);
            info.put("signFlag", !list.isEmpty());
            info.put("signList", list);
            result.add(info);
        }
        return result;
    }
}
