// Stand-in servers for the app, written from the app's own calls (app/api/WsClient, LoginService,
// PortalDataService, MailService, NotificationDataService, CoronaApiClient and the tasks that use them):
//  - the portal web service  https://ws.university.example/acadRest/...   (HTTPS, 127.0.0.1:443)
//  - the card-check service   https://api.mohe.ps/coronacheck/...         (HTTPS, 127.0.0.1:443)
//                             https://vst.eapp.gov.ps/c_api/...           (HTTPS, 127.0.0.1:443)
// Plain JDK only. Run from the project root:  java stubs/server/StandIns.java [key-store folder]
// Data: stubs/server/data.txt (or -Dstandins.data=...); state is kept in memory and is fresh on each start.
// TLS: a self-signed certificate is made by keytool in the folder (-Dstandins.dir, the argument, or
// target/standins/) and exported to truststore.p12 (PKCS12, password changeit) and standins.crt (PEM).
// Point the app's JVM here with -Djdk.net.hosts.file=stubs/hosts and that trust store.

import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.*;

public class StandIns {

    // ---- data (stubs/server/data.txt): one record type per line kind, all fields text ----
    record User(String id, String pwd, String name, String code, String role, String centre, String card, String phone) {}
    record Student(String id, String area, String program, String spec, String plan, String conc) {}
    record Course(String user, String no, String seq, String name, String hours,
                  String hw1, String mid, String hw2, String fin, String prac) {
        boolean done() { return !fin.isEmpty(); }
        int mark() { return Stream.of(hw1, mid, hw2, fin, prac).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).sum(); }
        String status() { return !done() ? "مسجل" : mark() >= 60 ? "ناجح" : "راسب"; }
    }
    record Meeting(String user, String crsNo, String classNo, String day, String time, String building, String room, String tutor) {}
    record Exam(String user, String crsNo, String date, String session, String classNo, String tutor, String time,
                String building, String room, String col, String row, String day) {}
    record Msg(String id, String from, String to, String cc, String date, String term, String attach, String viewedBy,
               String title, String body) {}
    record News(String kind, String centre, String date, String link, String label) {}
    record Notif(String user, String cat, String date, String delivered, String arg0, String arg1, String arg2) {}
    record Coordinator(String centre, String user, String card, String pwd, String name) {}
    record Person(String card, String status, String date) {}

    static final Map<String, Class<? extends Record>> KINDS = Map.of("user", User.class, "student", Student.class,
            "course", Course.class, "meeting", Meeting.class, "exam", Exam.class, "msg", Msg.class, "news", News.class,
            "notif", Notif.class, "coordinator", Coordinator.class, "person", Person.class);
    static final Map<Class<?>, List<Object>> DATA = new HashMap<>();

    // ---- state changed by calls ----
    static final Set<String> viewed = new HashSet<>();       // "msgId/userId"
    static final Set<Notif> delivered = Collections.newSetFromMap(new IdentityHashMap<>());
    static final List<String> feedback = new ArrayList<>();  // review texts
    static final Map<String, Coordinator> tokens = new HashMap<>();
    static final Set<String> attendance = new HashSet<>();   // "personId/date"

    static final Set<String> PORTAL = Set.of("review", "student/info", "student/marks", "student/meeting_schedule",
            "student/exam_schedule", "student/cum_avg", "student/cum_hrs_passed", "student/cum_hrs_reg",
            "student/news_uni", "student/adv_uni", "student/adv_center", "mailbox/messages_list", "mailbox/sent_msg_list",
            "mailbox/inbox_message_info", "mailbox/sent_message_info", "mailbox/send_reply_message",
            "notifications/latest_notifications", "notifications/check_new_notifications");  // besides login, contact_info
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static void main(String[] args) throws Exception {
        load(Path.of(System.getProperty("standins.data", "stubs/server/data.txt")));
        Path dir = Path.of(System.getProperty("standins.dir", args.length > 0 ? args[0] : "target/standins"));

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(dir)));
        https.createContext("/", StandIns::serve);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        System.out.println("StandIns up: https://127.0.0.1:443 (ws.university.example, api.mohe.ps, vst.eapp.gov.ps); "
                + "trust store " + dir.resolve("truststore.p12").toAbsolutePath());
    }

    static void load(Path file) throws Exception {
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            Class<? extends Record> type = KINDS.get(f[0]);
            int fields = type == null ? -1 : type.getRecordComponents().length;
            if (f.length - 1 != fields) throw new IllegalArgumentException(file + ":" + n + ": bad record: " + line);
            Object[] values = Arrays.copyOfRange(f, 1, f.length);
            DATA.computeIfAbsent(type, k -> new ArrayList<>()).add(type.getDeclaredConstructors()[0].newInstance(values));
        }
        for (Notif x : all(Notif.class)) if (x.delivered().equals("Y")) delivered.add(x);
        for (Msg m : all(Msg.class))
            for (String u : m.viewedBy().split(",")) if (!u.isEmpty()) viewed.add(m.id() + "/" + u);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> all(Class<T> type) { return (List<T>) DATA.computeIfAbsent(type, k -> new ArrayList<>()); }

    static <T> Stream<T> where(Class<T> type, Predicate<T> p) { return all(type).stream().filter(p); }

    // ---- HTTP: route by host name and path ----
    static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            synchronized (StandIns.class) {
                if (host.equals("ws.university.example") && path.startsWith("/acadRest/")) {
                    String ep = path.substring("/acadRest/".length()).replaceFirst("\\.json$", "");
                    boolean post = ep.equals("review") || ep.equals("mailbox/send_reply_message");
                    if (!method.equals(post ? "POST" : "GET")) { status = 405; body = "[]"; }
                    else if ((body = portal(ep, q)) == null) { status = 404; body = "[]"; }
                } else if (host.equals("api.mohe.ps") && path.startsWith("/coronacheck/")) {
                    String[] r = cardCheck(path.substring("/coronacheck/".length()), method, q,
                            ex.getRequestHeaders().getFirst("Authorization"));
                    status = Integer.parseInt(r[0]);
                    body = r[1];
                } else if (host.equals("vst.eapp.gov.ps") && path.startsWith("/c_api/addCitizenAttendance/")
                        && method.equals("GET")) {
                    body = attendance(path.substring("/c_api/addCitizenAttendance/".length()).split("/"));
                } else {
                    status = 404;
                    body = obj("error", "no such service: " + method + " " + host + path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = obj("error", String.valueOf(e));
        }
        System.out.println(method + " " + host + path + " -> " + status); // the query may hold passwords
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- portal web service: one method per WsClient.Endpoint path; null = unknown path ----
    static String portal(String ep, Map<String, String> q) {
        if (ep.equals("login")) return login(q.get("userId"), q.get("userPassword"));
        if (ep.equals("student/contact_info")) return contactInfo(q.getOrDefault("userId", ""));
        User u = where(User.class, x -> x.id().equals(q.get("userId")) && x.code().equals(q.get("userCode"))
                && x.role().equals(q.get("userRoleId"))).findFirst().orElse(null);
        boolean student = u != null && u.role().equals("1");
        if (!PORTAL.contains(ep)) return null;
        if (u == null || (ep.startsWith("student/") && !ep.matches("student/(news_uni|adv_uni|adv_center)") && !student))
            return "[]";                        // unknown caller, or student data asked by another role: no data
        String me = u.id();
        List<Course> courses = where(Course.class, c -> c.user().equals(me)).collect(Collectors.toList());
        switch (ep) {
            case "review": {
                String text = q.getOrDefault("msgTxt", "").trim();
                if (!text.isEmpty()) feedback.add(me + " " + now() + " " + text);
                if (!text.isEmpty()) System.out.println("review #" + feedback.size() + " from " + me + ": " + text);
                return obj("label", text.isEmpty() ? "fail" : "success");
            }
            case "student/info":
                return arr(where(Student.class, s -> s.id().equals(me)).map(s -> obj("studInfoId", me,
                        "studInfoName", u.name(), "studInfoCenterName", u.centre(), "studInfoArea", s.area(),
                        "studInfoProgram", s.program(), "studInfoSpec", s.spec(), "studInfoMajorSheet", s.plan(),
                        "studInfoConc", s.conc())));
            case "student/marks":
                return arr(courses.stream().map(c -> obj("crsNo", c.no(), "crsSeq", c.seq(), "crsAName", c.name(),
                        "hw1", c.hw1(), "mid", c.mid(), "hw2", c.hw2(), "finalExam", c.fin(), "finalPrac", c.prac(),
                        "mark", c.done() ? String.valueOf(c.mark()) : "", "status", c.status())));
            case "student/cum_avg": {
                List<Course> done = courses.stream().filter(Course::done).collect(Collectors.toList());
                int hours = done.stream().mapToInt(c -> Integer.parseInt(c.hours())).sum();
                double points = done.stream().mapToDouble(c -> c.mark() * Integer.parseInt(c.hours())).sum();
                return arr(Stream.of(obj("value", String.format(Locale.ROOT, "%.2f", hours == 0 ? 0 : points / hours))));
            }
            case "student/cum_hrs_passed":
                return arr(Stream.of(obj("value", String.valueOf(courses.stream().filter(c -> c.status().equals("ناجح"))
                        .mapToInt(c -> Integer.parseInt(c.hours())).sum()))));
            case "student/cum_hrs_reg":          // every course the student has registered, this term included
                return arr(Stream.of(obj("value", String.valueOf(courses.stream()
                        .mapToInt(c -> Integer.parseInt(c.hours())).sum()))));
            case "student/meeting_schedule":
                return arr(where(Meeting.class, m -> m.user().equals(me)).map(m -> obj("crsNo", m.crsNo(),
                        "crsAName", courseName(courses, m.crsNo()), "classNo", m.classNo(), "dayAName", m.day(),
                        "time", m.time(), "buildingAName", m.building(), "roomAName", m.room(), "tutorAName", m.tutor())));
            case "student/exam_schedule":
                return arr(where(Exam.class, e -> e.user().equals(me)).map(e -> obj("crsNo", e.crsNo(),
                        "sessionDate", e.date(), "sessionNo", e.session(), "crsAName", courseName(courses, e.crsNo()),
                        "classNo", e.classNo(), "tutorAName", e.tutor(), "begTime", e.time(), "bldngAName", e.building(),
                        "roomNo", e.room(), "colNo", e.col(), "rowNo", e.row(), "examDay", e.day())));
            case "student/news_uni": case "student/adv_uni": case "student/adv_center": {
                String kind = ep.substring("student/".length());
                return arr(where(News.class, n -> n.kind().equals(kind) && (!kind.equals("adv_center") || n.centre().equals(u.centre())))
                        .sorted(Comparator.comparing(News::date).reversed())
                        .map(n -> obj("label", n.label(), "link", n.link(), "publishDate", n.date())));
            }
            case "mailbox/messages_list":
                return arr(inbox(me).map(m -> obj("msgId", m.id(), "msgTitle", m.title(), "attachment", m.attach(),
                        "inseartionDateStr", m.date(), "viewed", viewed.contains(m.id() + "/" + me) ? "T" : "F",
                        "senderAName", name(m.from()), "termNo", m.term(), "isCcMsgYn", m.to().equals(me) ? "N" : "Y")));
            case "mailbox/sent_msg_list":
                return arr(sent(me).map(m -> obj("msgId", m.id(), "msgTitle", m.title(), "attachment", m.attach(),
                        "inseartionDateStr", m.date(), "viewed", viewed.contains(m.id() + "/" + m.to()) ? "T" : "F",
                        "senderAName", u.name(), "termNo", m.term())));
            case "mailbox/inbox_message_info": case "mailbox/sent_message_info": {
                boolean in = ep.endsWith("inbox_message_info");
                String id = q.getOrDefault("msgId", "");
                return arr((in ? inbox(me) : sent(me)).filter(m -> m.id().equals(id)).peek(m -> {
                    if (in) viewed.add(m.id() + "/" + me);
                }).map(m -> obj("msgId", m.id(), "msgTitle", m.title(), "attachment", m.attach(),
                        "inseartionDateStr", m.date(), "senderAName", name(m.from()), "msgBody", m.body(),
                        "sender", m.from(), "isCcMsgYn", in && !m.to().equals(me) ? "Y" : "N")));
            }
            case "mailbox/send_reply_message": {
                String id = q.getOrDefault("msgId", ""), text = q.getOrDefault("msgReply", "").trim();
                Msg orig = inbox(me).filter(m -> m.id().equals(id)).findFirst().orElse(null);
                if (orig == null || text.isEmpty()) return obj("label", "fail");
                String newId = String.valueOf(all(Msg.class).stream().mapToInt(m -> Integer.parseInt(m.id())).max().orElse(1000) + 1);
                String title = "رد: " + orig.title();
                all(Msg.class).add(new Msg(newId, me, orig.from(), "", now(), orig.term(), "N", "", title,
                        "<p>" + html(text).replace("\n", "<br>") + "</p>"));
                all(Notif.class).add(new Notif(orig.from(), "0", now(), "N", newId, "رسالة جديدة", title));
                return obj("label", "success");
            }
            case "notifications/latest_notifications":
                return arr(notifs(me).map(StandIns::notifJson));
            case "notifications/check_new_notifications": {
                List<String> flags = List.of("activeMsg", "activeAdvCenter", "activeAdvUni", "activeNewsUni"); // category 0..3
                List<Notif> fresh = notifs(me).filter(n -> !delivered.contains(n)
                        && "true".equals(q.get(flags.get(Integer.parseInt(n.cat()))))).collect(Collectors.toList());
                delivered.addAll(fresh);
                return arr(fresh.stream().map(StandIns::notifJson));
            }
        }
        return null;
    }

    static String login(String id, String pwd) {
        return where(User.class, u -> u.id().equals(id) && u.pwd().equals(pwd)).findFirst()
                .map(u -> obj("result", "success", "loginMsg", "", "userName", u.name(), "userCode", u.code(),
                        "userRoleId", u.role()))
                .orElse(obj("result", "fail", "loginMsg", "رقم المستخدم أو كلمة المرور غير صحيحة"));
    }

    // The scanned card: a student's user id or card id. Gives the centre coordinator's check-service account.
    static String contactInfo(String scanned) {
        return arr(where(User.class, u -> u.role().equals("1") && (u.id().equals(scanned) || u.card().equals(scanned)))
                .map(u -> {
                    Coordinator c = where(Coordinator.class, x -> x.centre().equals(u.centre())).findFirst()
                            .orElse(new Coordinator(u.centre(), "", "", "", ""));
                    LocalDateTime t = LocalDateTime.now();
                    return obj("idcardNo", u.card(), "userName", u.name(), "userTel", u.phone(),
                            "coordinatorUserId", c.user(), "coordinatorIdCard", c.card(), "coordinatorPwd", c.pwd(),
                            "dayDateWs", t.toLocalDate().toString(), "timeWs", t.format(DateTimeFormatter.ofPattern("HH:mm")));
                }));
    }

    static Stream<Msg> inbox(String me) {
        return where(Msg.class, m -> m.to().equals(me) || m.cc().equals(me)).sorted(Comparator.comparing(Msg::date).reversed());
    }

    static Stream<Msg> sent(String me) {
        return where(Msg.class, m -> m.from().equals(me)).sorted(Comparator.comparing(Msg::date).reversed());
    }

    static Stream<Notif> notifs(String me) {
        return where(Notif.class, n -> n.user().equals(me)).sorted(Comparator.comparing(Notif::date).reversed());
    }

    static String notifJson(Notif n) {
        return obj("notificationDateStr", n.date(), "category", Integer.parseInt(n.cat()), "arg0", n.arg0(),
                "arg1", n.arg1(), "arg2", n.arg2());
    }

    static String name(String userId) {
        return where(User.class, u -> u.id().equals(userId)).map(User::name).findFirst().orElse("");
    }

    static String courseName(List<Course> courses, String no) {
        return courses.stream().filter(c -> c.no().equals(no)).map(Course::name).findFirst().orElse("");
    }

    // ---- card-check service (api.mohe.ps/coronacheck): returns {http status, body} ----
    static String[] cardCheck(String ep, String method, Map<String, String> q, String auth) {
        if (ep.equals("auth/login") && method.equals("POST")) {
            Coordinator c = where(Coordinator.class, x -> x.user().equals(q.get("username")) && x.pwd().equals(q.get("password")))
                    .findFirst().orElse(null);
            if (c == null)  // HTTP 200: the app reads status.code / status.massage only from a 200 reply
                return new String[] {"200", obj("status", raw(obj("code", 401, "massage", "Invalid username or password")))};
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, c);
            return new String[] {"200", obj("status", raw(obj("code", 200, "massage", "OK")), "token", token)};
        }
        if (ep.equals("check/student") && method.equals("GET")) {
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            if (!tokens.containsKey(token))
                return new String[] {"403", obj("status", raw(obj("code", 403, "massage", "forbidden")))};
            String id = q.getOrDefault("person_id", "");
            return where(Person.class, p -> p.card().equals(id)).findFirst()
                    .map(p -> new String[] {"200", obj("status", raw(obj("code", 200, "massage", "OK")),
                            "person_id", p.card(), "crona_status", p.status(), "diagnostic_date", p.date())})
                    .orElse(new String[] {"404", obj("status", raw(obj("code", 404, "massage", "person not found")))});
        }
        return new String[] {"404", obj("status", raw(obj("code", 404, "massage", "no such service")))};
    }

    // vst.eapp.gov.ps/c_api/addCitizenAttendance/<person>/<a>/<b>/<c>/<user>: <user> is the coordinator's id card.
    static String attendance(String[] p) {
        if (p.length != 5) return obj("message", "طلب غير صحيح");
        if (where(Coordinator.class, c -> c.card().equals(p[4])).findFirst().isEmpty()) return obj("message", "مستخدم غير معروف");
        if (where(Person.class, x -> x.card().equals(p[0])).findFirst().isEmpty()) return obj("message", "رقم الهوية غير معروف");
        boolean first = attendance.add(p[0] + "/" + LocalDate.now());
        return obj("message", first ? "تم تسجيل الحضور" : "تم تسجيل الحضور مسبقا اليوم");
    }

    // ---- JSON writing (flat objects; raw(...) embeds an already written object) ----
    record Raw(String json) {}

    static Raw raw(String json) { return new Raw(json); }

    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            b.append(i == 0 ? "" : ",").append(str(kv[i].toString())).append(':')
             .append(v instanceof Number ? v.toString() : v instanceof Raw r ? r.json() : str(String.valueOf(v)));
        }
        return b.append('}').toString();
    }

    static String arr(Stream<String> objects) { return objects.collect(Collectors.joining(",", "[", "]")); }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String now() { return LocalDateTime.now().format(DATE_TIME); }

    // ---- TLS: keytool makes the key on first start; the certificate is exported for clients ----
    static SSLContext tls(Path dir) throws Exception {
        Files.createDirectories(dir);
        Path keys = dir.resolve("server.p12");
        char[] pw = "changeit".toCharArray();
        if (!Files.exists(keys)) {
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standins", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=ws.university.example, O=Stand-ins", "-ext", "SAN=dns:ws.university.example,dns:api.mohe.ps,dns:vst.eapp.gov.ps",
                    "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) { ks.load(in, pw); }
        Certificate cert = ks.getCertificate("standins");
        exportTrust(cert, dir);
        Thread watcher = new Thread(() -> {     // e.g. after "mvn clean" while running: write the trust store again
            while (true) try { Thread.sleep(2000); if (!Files.exists(dir.resolve("truststore.p12"))) exportTrust(cert, dir); }
            catch (Exception e) { e.printStackTrace(); }
        });
        watcher.setDaemon(true);
        watcher.start();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // truststore.p12 (PKCS12, password changeit) and standins.crt (PEM), each written whole then moved in place.
    static void exportTrust(Certificate cert, Path dir) throws Exception {
        Files.createDirectories(dir);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standins", cert);
        Path tmp = Files.createTempFile(dir, "trust", ".tmp");
        try (OutputStream out = Files.newOutputStream(tmp)) { trust.store(out, "changeit".toCharArray()); }
        tmp.toFile().setReadable(true, false);
        Files.move(tmp, dir.resolve("truststore.p12"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        tmp = Files.createTempFile(dir, "cert", ".tmp");
        Files.writeString(tmp, pem);
        tmp.toFile().setReadable(true, false);
        Files.move(tmp, dir.resolve("standins.crt"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
