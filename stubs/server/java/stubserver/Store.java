// Stands in for the app's REST server, which can't be had: its in-memory store, seeded from
// server-seed.json on the class path. Field names are the JSON names the app reads.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class SignPoint {
        public String name;
        public int type;
        public Double[] point; // {lng, lat}
    }

    public static class User {
        public int id;
        public String card, realName, telephone, lawyerCert, belongFirm, logo, remark;
        public int sfxmzczy, status, loginTimes, msgNumber;
        public long createTime;
        public boolean firstLogin, dutyFlag;
        public List<SignPoint> signPointList = new ArrayList<>();
        public String password, registerId; // never sent
    }

    public static class FileModel {
        public String id, fileName, fileType, fileContentType, module;
        public int fileStatus;
    }

    /** A defence record (CaseInfo). status: 0 waiting for review, 1 approved, 2 refused. */
    public static class Defend {
        public int id, lawyerUserId, bailorType, wtsStatus, shStatus, ajclStatus, status, reserveStatus, processStatus;
        public String lawyerRealName, lawyerCard, lawyerCert, lawyerBelongFirm, telephone, sex;
        public String caseNum, caseName, caseCharge, caseSuspect, bailorName, bailorCard, bailorDetail, reserveTime;
        public long createTime, updateTime;
        public String creator;
        public List<FileModel> relateFiles = new ArrayList<>();
    }

    /** A case known to the office (CaseSearchInfo), found by caseInfo/list. */
    public static class CaseRecord {
        public int id, isBindLawyer, bindLawyerId, isPush, infoType;
        public String depCaseNum, caseName, undertakePerson, undertakeDep, undertakePersonPhone, caseType, handleUnit;
        public long caseTime, createTime;
    }

    public static class Step {
        public int infoType;
        public String sendType, acceptName;
        public long caseTime;
    }

    public static class Message {
        public int id, userId, isRead, relateId, status;
        public String title, content, module, remark;
        public long createTime;
    }

    public static class Notice {
        public int id, status;
        public String title, infType, summary, creator, contentType, webUrl;
        public long sendTime, createTime;
    }

    public static class Feedback {
        public int id, lawyerUserId, processStatus, replyStatus, status;
        public String lawyerRealName, telephone, type, title, content, creator;
        public long createTime;
    }

    /** type 1: written by the lawyer; any other: an official reply. */
    public static class Reply {
        public int id, feedbackId, type;
        public String creator, content;
        public long createTime;
    }

    public static class Period {
        public int morning, afternoon;
    }

    /** A reservation day: inDays (days from today) in the seed, date (yyyy-MM-dd) once loaded. */
    public static class Day {
        public int inDays;
        public String date;
        public Period period;
    }

    public static class Reservation {
        public int id, lawyerId, reserveLimitTime, isReceive, defendId;
        public String caseName, lawyerRealName, receiveCode, reserveType, caseNum, caseCharge, caseSuspect;
        public long reserveTime, receiveTime, createTime;
    }

    public static class Sign {
        public int id, userId, signType, dataSource;
        public long signTime;
        public String address, gps;
    }

    public static class StoredFile {
        public String id, fileName, fileType, fileContentType, moduleType;
        public long fileSize, createdTime;
        public int ownerId;
        public String text;  // seed content
        public byte[] bytes; // never sent
    }

    public static class Confirmation {
        public int defendId;
        public String laFileIds, emFileIds, oeFileIds, ceFileIds;
        public byte[] signature; // the decoded Base64 image, never sent
        public long time;
    }

    /** The update file's values; appText is the app file's content. */
    public static class Update {
        public String version, versionLimit, expiredDate, appText;
    }

    public List<User> users = new ArrayList<>();
    public List<Defend> defends = new ArrayList<>();
    public List<CaseRecord> caseInfos = new ArrayList<>();
    public Map<String, List<Step>> progress = new HashMap<>();
    public List<Message> messages = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Reply> replies = new ArrayList<>();
    public List<Day> days = new ArrayList<>();
    public List<Reservation> reservations = new ArrayList<>();
    public List<Sign> signs = new ArrayList<>();
    public List<StoredFile> files = new ArrayList<>();
    public List<Confirmation> confirmations = new ArrayList<>();
    public Update update = new Update();
    /** When set, API calls from an app older than this (the version after the user-agent's "/") get code 1007. */
    public String minVersion;
    /** Calls (paths after /s/) answered as a success that carries no data. */
    public final Set<String> noData = new HashSet<>();

    /** "phone/type" to the last code sent. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** sid to user id. */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** sids replaced by a later login of the same user (code 2012). */
    public final Set<String> replacedSessions = new HashSet<>();
    private int nextId = 1000;

    static Store load(Gson gson) {
        Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server-seed.json"), StandardCharsets.UTF_8);
        Store s = gson.fromJson(in, Store.class);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        for (Day d : s.days) {
            d.date = fmt.format(new Date(System.currentTimeMillis() + d.inDays * 86400000L));
        }
        for (StoredFile f : s.files) {
            f.bytes = f.text.getBytes(StandardCharsets.UTF_8);
            f.fileSize = f.bytes.length;
        }
        for (Message m : s.messages) {
            if (m.content == null && "sign".equals(m.module)) {
                m.content = gson.toJson(s.sign(m.relateId));
            } else if (m.content == null && "smsFeedBack".equals(m.module)) {
                m.content = gson.toJson(s.feedback(m.relateId));
            }
        }
        return s;
    }

    int newId() {
        return ++nextId;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.telephone.equals(phone)) return u;
        return null;
    }

    public Defend defend(int id) {
        for (Defend d : defends) if (d.id == id) return d;
        return null;
    }

    public CaseRecord caseRecord(String depCaseNum) {
        for (CaseRecord c : caseInfos) if (c.depCaseNum.equals(depCaseNum)) return c;
        return null;
    }

    public Message message(int id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }

    public Notice notice(int id) {
        for (Notice n : notices) if (n.id == id) return n;
        return null;
    }

    public Feedback feedback(int id) {
        for (Feedback f : feedbacks) if (f.id == id) return f;
        return null;
    }

    public Sign sign(int id) {
        for (Sign s : signs) if (s.id == id) return s;
        return null;
    }

    public StoredFile file(String id) {
        for (StoredFile f : files) if (f.id.equals(id)) return f;
        return null;
    }

    public Day day(String date) {
        for (Day d : days) if (d.date.equals(date)) return d;
        return null;
    }
}
