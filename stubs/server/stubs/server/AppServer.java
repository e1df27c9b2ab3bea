// Stand-in for the app's server (RemoteHttpService, RemoteHttpServiceFrom under <base>/api/) and Qiniu's upload host: an in-memory HTTP server on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accounts, sessions, SMS codes, plans, orders, invitation codes, points, templates, summaries,
 * generated pages and files, Qiniu uploads and speaker-transcript jobs, all kept in memory.
 * Signed requests carry t and vt = md5(sessionid + userId + token + t); a session that is unknown or
 * signed wrongly gets "登录失败". Tests use the public settings and the hook methods at the end.
 */
public class AppServer {

    public static final String LOGIN_FAILED = "登录失败";
    public static final String NOT_ALLOWED = "user is not allow to summary due to vip or free allow";
    public static final String AD_LIMIT = "ad reward limit exceeded";
    private static final long DAY = 24L * 3600 * 1000;

    // ---- settings (tests may change them) ----
    /** mobile/update.htm: newest version (compared as a number with the app's 270) and its texts. */
    public String version = "270", desc = "修复已知问题，提升稳定性", descriptionEn = "Bug fixes and better stability";
    /** Download address of the newest version; null means <root>files/mindmeeting-<version>.apk. */
    public String downloadUrl;
    public String smsSalt = "YOUR_SMS_SALT", signKey = "YOUR_SIGN_KEY";
    /** Days of free trial after registering, and summaries a free user may make after the trial. */
    public int freeDays = 3, freeSummaries = 3;
    /** Points of a new install id, points per reward ad, ads per day and points one ai/summary costs. */
    public int initPoints = 10, addPoints = 10, adDayLimit = 5, subPoints = 5;
    /** Qiniu upload credentials and the lifetime of an upload token in seconds. */
    public String qiniuAccessKey = "local-access-key", qiniuSecretKey = "local-secret-key", qiniuBucket = "recordings";
    public int tokenSeconds = 3600;
    public final List<Plan> plans = new ArrayList<>(List.of(
            new Plan(101, 1, 18, 0, 1, "VIP月卡", "VIP Monthly", "", "无限次AI总结，录音不限时长", "Unlimited AI summaries and recording time"),
            new Plan(102, 1, 128, 1, 0, "VIP年卡", "VIP Yearly", "热门", "无限次AI总结，录音不限时长", "Unlimited AI summaries and recording time"),
            new Plan(103, 2, 38, 0, 1, "SVIP月卡", "SVIP Monthly", "", "VIP全部权益，另有发言人区分、思维导图、PPT和Excel", "All VIP benefits plus speakers, mind maps, PPT and Excel"),
            new Plan(104, 2, 298, 1, 0, "SVIP年卡", "SVIP Yearly", "", "VIP全部权益，另有发言人区分、思维导图、PPT和Excel", "All VIP benefits plus speakers, mind maps, PPT and Excel")));
    public final List<Template> templates = new ArrayList<>(List.of(
            new Template(1, 1, 0, "会议纪要", "Meeting minutes", "整理会议的主要内容", "The main content of the meeting",
                    "请把以下会议记录整理成会议纪要：", "Write meeting minutes for the following transcript: "),
            new Template(2, 2, 1, "要点总结", "Key points", "列出内容中的关键要点", "The key points of the text",
                    "请总结以下内容的要点：", "Summarize the key points of the following text: "),
            new Template(3, 3, 1, "待办事项", "Action items", "找出需要跟进的事项", "The tasks to follow up",
                    "请列出以下内容中的待办事项：", "List the action items in the following text: "),
            new Template(4, 4, 1, "访谈记录", "Interview notes", "整理访谈中的问答", "Questions and answers of an interview",
                    "请把以下访谈整理成访谈记录：", "Write interview notes for the following transcript: "),
            new Template(5, 5, 2, "课堂笔记", "Lecture notes", "整理课堂的知识点", "The lessons of a lecture",
                    "请把以下课堂内容整理成笔记：", "Write lecture notes for the following transcript: "),
            new Template(6, 6, 2, "演讲提纲", "Speech outline", "提炼演讲的结构", "The structure of a talk",
                    "请为以下演讲内容写一份提纲：", "Write an outline of the following talk: ")));

    // ---- state ----
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Integer> inviteCodes = new HashMap<>();
    private final List<Map<String, Object>> redemptions = new ArrayList<>();
    private final Map<String, int[]> points = new HashMap<>();
    private final Map<String, String> pointDays = new HashMap<>();
    private final Map<Integer, Map<String, String>> docs = new HashMap<>();
    private final Map<String, File> uploads = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private final Set<String> issuedTokens = new HashSet<>();
    private final Map<Integer, Job> jobs = new HashMap<>();
    private int nextUserId = 10001, seq;
    private HttpServer http;
    private ExecutorService workers;
    private String root;
    private File dir;

    // ---- start / stop ----

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the base URL http://127.0.0.1:<port>/api/. */
    public synchronized String start(int port) throws IOException {
        dir = Files.createTempDirectory("app-server").toFile();
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/", ex -> handle(ex, this::api));
        http.createContext("/files/", this::files);
        http.createContext("/", ex -> handle(ex, this::qiniu));
        http.setExecutor(workers);
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("started at " + root + "api/ (Qiniu upload host " + uploadHost() + ")");
        return root + "api/";
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (workers != null) workers.shutdownNow();
        http = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new AppServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }

    // ---- HTTP plumbing ----

    private interface Route {
        Object answer(String method, String path, Map<String, String> p, byte[] body, HttpExchange ex) throws Exception;
    }

    /** A reply object with an "http" entry sets that status code; everything else is sent as JSON. */
    private void handle(HttpExchange ex, Route route) throws IOException {
        int status = 200;
        Object out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = new HashMap<>(params(ex.getRequestURI().getRawQuery()));
            if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(params(new String(body, StandardCharsets.UTF_8)));
            if (type.startsWith("application/json")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            }
            out = route.answer(ex.getRequestMethod(), ex.getRequestURI().getPath(), p, body, ex);
            if (out instanceof Map && ((Map<?, ?>) out).containsKey("http")) status = (Integer) ((Map<?, ?>) out).remove("http");
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            status = 500;
            out = map("s", 0, "m", String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
        send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** Parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex, byte[] b) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        if (type == null || !type.contains("boundary=")) return parts;
        byte[] mark = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
        for (int i = indexOf(b, mark, 0); i >= 0 && i + mark.length + 2 <= b.length && b[i + mark.length] != '-'; ) {
            int head = i + mark.length + 2, data = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            int next = indexOf(b, mark, data);
            if (data < 4 || next < 0) break;
            Matcher m = name.matcher(new String(b, head, data - head, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), java.util.Arrays.copyOfRange(b, data, next - 2));
            i = next;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object r) {
        return map("s", 1, "m", "success", "r", r);
    }

    private static Map<String, Object> fail(String m) {
        return map("s", 0, "m", m);
    }

    private static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String time(long ms, String pattern) {
        return ms <= 0 ? "" : new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static void log(String s) {
        System.out.println("[AppServer] " + s);
    }

    // ---- API (<root>api/...) ----

    private synchronized Object api(String method, String fullPath, Map<String, String> p, byte[] body, HttpExchange ex) throws Exception {
        String path = fullPath.substring("/api/".length());
        if (path.startsWith("user-recordings/") && method.equals("GET")) return recording(num(path.substring(16)));
        boolean zh = "zh".equals(p.get("lang"));
        User u;
        switch (path) {
            case "mobile/update.htm":
                return ok(map("version", version, "desc", desc, "descriptionEn", descriptionEn,
                        "downloadUrl", downloadUrl != null ? downloadUrl : root + "files/mindmeeting-" + version + ".apk"));
            case "vcc/nsc": {
                String phone = p.get("eop");
                if (phone == null || phone.isEmpty() || !"phone_login".equals(p.get("vct")) || !md5(phone + smsSalt).equals(p.get("mpv"))) return fail("sign error");
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                log("SMS code for " + phone + ": " + code);
                return ok("sent");
            }
            case "user/mcodelogin.htm": {
                String phone = p.get("phone"), code = p.get("mobileCode");
                if (code == null || !code.equals(smsCodes.get(phone))) return fail("验证码错误");
                smsCodes.remove(phone);
                u = users.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElseGet(() -> newUser(1, p));
                u.phone = phone;
                return ok(login(u));
            }
            case "user/anonymousLogin.htm": {
                String device = p.get("u");
                if (device == null || device.isEmpty()) return fail("device id is empty");
                u = users.values().stream().filter(x -> x.registType == 2 && device.equals(x.uuid)).findFirst().orElseGet(() -> newUser(2, p));
                return ok(login(u));
            }
            case "user/googlePlayLogin.htm": {
                String google = p.get("googlePlayId");
                if (google == null || google.isEmpty()) return fail("google account id is empty");
                u = users.values().stream().filter(x -> google.equals(x.googleId)).findFirst().orElseGet(() -> newUser(3, p));
                u.googleId = google;
                return ok(login(u));
            }
            case "user/mlu.htm":
                return (u = auth(p)) == null ? fail(LOGIN_FAILED) : ok(userJson(u));
            case "user/mlogout.htm":
                if (auth(p) == null) return fail(LOGIN_FAILED);
                sessions.remove(p.get("sessionid"));
                return ok("");
            case "durationOfUse":
                if ((u = auth(p)) == null) return fail(LOGIN_FAILED);
                u.usage.add(new double[]{Double.parseDouble(p.get("secondsCount")), num(p.get("usageWay"))});
                return ok("");
            case "pay/items.htm": {
                if ((u = users.get(num(p.get("tttuid")))) == null) return fail(LOGIN_FAILED);
                u.lang = p.get("lang");
                List<Object> items = new ArrayList<>();
                for (Plan plan : plans) items.add(plan.json(zh));
                return ok(items);
            }
            case "pay/createOrder.htm": {
                if ((u = users.get(num(p.get("tttuid")))) == null) return fail(LOGIN_FAILED);
                Plan plan = plans.stream().filter(x -> x.id == num(p.get("itemId"))).findFirst().orElse(null);
                if (plan == null) return fail("item not found");
                Order o = new Order();
                o.id = orders.size() + 1;
                o.orderId = "MM" + time(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", o.id);
                o.userId = u.id;
                o.plan = plan;
                o.title = plan.title(!"en".equals(u.lang));
                o.created = System.currentTimeMillis();
                orders.add(o);
                log("order " + o.orderId + " created for user " + u.id + ", plan " + plan.id);
                return ok(o.json());
            }
            case "pay/checkPay.htm": {
                // The request names no order, so it is about the order created last.
                Order o = orders.isEmpty() ? null : orders.get(orders.size() - 1);
                return o != null && o.status == 2 ? ok(o.orderId) : fail("unpaid");
            }
            case "pay/orderList.htm": {
                if ((u = users.get(num(p.get("tttuid")))) == null) return fail(LOGIN_FAILED);
                int page = Math.max(1, num(p.get("pagenum"))), size = Math.max(1, num(p.get("pagesize")));
                List<Object> mine = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).userId == u.id) mine.add(orders.get(i).json());
                int from = Math.min(mine.size(), (page - 1) * size), to = Math.min(mine.size(), from + size);
                return ok(map("currentPage", page, "pageSize", size, "totalCount", mine.size(), "totalPageNumber", (mine.size() + size - 1) / size,
                        "queryFirstResult", from, "queryMaxResult", size, "loadTime", System.currentTimeMillis(), "listObjs", mine.subList(from, to)));
            }
            case "redemption-code/applyForInvitationCode": {
                if ((u = auth(p)) == null) return fail(LOGIN_FAILED);
                if (u.inviteCode == null) {
                    do u.inviteCode = hex(4).toUpperCase(); while (inviteCodes.containsKey(u.inviteCode));
                    inviteCodes.put(u.inviteCode, u.id);
                }
                return ok(u.inviteCode);
            }
            case "redemption-code/useRedemptionCode": {
                if ((u = users.get(num(p.get("uid")))) == null) return fail(LOGIN_FAILED);
                String code = String.valueOf(p.get("code")).trim().toUpperCase();
                Integer inviter = inviteCodes.get(code);
                if (inviter == null) return fail("invalid redemption code");
                if (inviter == u.id) return fail("cannot redeem your own code");
                int invitee = u.id;
                if (redemptions.stream().anyMatch(r -> code.equals(r.get("code")) && r.get("invitee").equals(invitee))) return fail("redemption code already used");
                redemptions.add(map("code", code, "inviter", inviter, "invitee", invitee, "usage", num(p.get("usage")), "time", System.currentTimeMillis()));
                log("user " + u.id + " redeemed code " + code + " of user " + inviter);
                return ok("ok");
            }
            case "redemptionCodeRecord/redemptionCodeRecordByUser": {
                if ((u = auth(p)) == null) return fail(LOGIN_FAILED);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : redemptions) {
                    if (!r.get("inviter").equals(u.id)) continue;
                    Map<String, Object> j = userJson(users.get((Integer) r.get("invitee")));
                    j.put("redemptionCode", r.get("code"));
                    j.put("redemptionCodeTime", time((Long) r.get("time"), "yyyy-MM-dd HH:mm:ss"));
                    list.add(j);
                }
                return ok(list);
            }
            case "point/get": {
                String id = p.get("installId");
                if (id == null) return fail("installId is empty");
                return ok(map("point", point(id), "config", map("id", 1L, "initPoints", initPoints, "triggerWords", 0, "adDayLimit", adDayLimit,
                        "addPoints", addPoints, "subPoints", subPoints, "segCount", 0, "updateTime", 0L, "createTime", 0L)));
            }
            case "point/ad/reward": {
                String id = p.get("installId"), t = p.get("t");
                if (id == null || !md5(id + "&" + t + signKey).equals(p.get("vt"))) return fail("sign error");
                int[] pt = pointsOf(id);
                String today = time(System.currentTimeMillis(), "yyyyMMdd");
                if (!today.equals(pointDays.put(id, today))) pt[1] = 0;
                if (pt[1] >= adDayLimit) return fail(AD_LIMIT);
                pt[0] += addPoints;
                pt[1]++;
                return ok(point(id));
            }
            case "ai/summary": {
                String id = p.get("installId"), content = String.valueOf(p.get("content"));
                if (id == null || !md5(id + "&" + content + "&" + p.get("lang") + "&" + p.get("t") + signKey).equals(p.get("vt"))) return fail("sign error");
                int[] pt = pointsOf(id);
                if (pt[0] < subPoints) return fail("not enough points");
                pt[0] -= subPoints;
                return ok(map("content", Documents.summary(content)));
            }
            case "ai/summary_no_point": {
                if ((u = auth(p)) == null) return fail(LOGIN_FAILED);
                Template tpl = templates.stream().filter(x -> x.id == num(p.get("extPromptId"))).findFirst().orElse(null);
                if (tpl == null) return fail("template not found");
                int level = vip(u);
                boolean free = level == 0 && System.currentTimeMillis() >= u.freeEnd;
                if (tpl.vip > level || free && u.freeUsed >= freeSummaries) return fail(NOT_ALLOWED);
                if (free) u.freeUsed++;
                String text = String.valueOf(p.get("content"));
                if (text.startsWith(tpl.promptZh)) text = text.substring(tpl.promptZh.length());
                else if (text.startsWith(tpl.promptEn)) text = text.substring(tpl.promptEn.length());
                return ok(map("content", Documents.summary(text)));
            }
            case "ai/generateBrainMaps":
            case "ai/generatePPT":
            case "ai/generateExcel": {
                if (auth(p) == null) return fail(LOGIN_FAILED);
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) return fail("content is empty");
                String kind = path.endsWith("Maps") ? "map" : path.endsWith("PPT") ? "ppt" : "excel";
                int id = ++seq;
                docs.put(id, Map.of("kind", kind, "content", content, "zh", String.valueOf(zh)));
                File page = new File(dir, "doc/" + id + ".html");
                page.getParentFile().mkdirs();
                Files.writeString(page.toPath(), Documents.page(kind, content, zh));
                return ok(root + "files/doc/" + id + ".html");
            }
            case "ai/downloadPPT":
            case "ai/downloadExcelFile": {
                if (auth(p) == null) return fail(LOGIN_FAILED);
                Matcher m = Pattern.compile("files/doc/(\\d+)\\.html").matcher(String.valueOf(p.get("objectStorageUrl")));
                Map<String, String> doc = m.find() ? docs.get(Integer.parseInt(m.group(1))) : null;
                if (doc == null) return fail("file not found");
                boolean ppt = path.endsWith("PPT");
                String name = "doc/" + m.group(1) + (ppt ? ".pptx" : ".xlsx");
                if (ppt) Documents.pptx(doc.get("content"), "true".equals(doc.get("zh")), new File(dir, name));
                else Documents.xlsx(doc.get("content"), "true".equals(doc.get("zh")), new File(dir, name));
                return ok(root + "files/" + name);
            }
            case "tool/issueAndUploadVouchers": {
                if ((u = auth(p)) == null) return fail(LOGIN_FAILED);
                String key = "rec-" + u.id + "-" + (++seq);
                return ok(map("key", key, "token", uploadToken(key), "uploadPath", root + "files/up/" + key));
            }
            case "user-recordings": {
                if ((u = users.get(num(p.get("uid")))) == null) return fail(LOGIN_FAILED);
                String filePath = String.valueOf(p.get("filePath"));
                File file = filePath.startsWith(root + "files/up/") ? uploads.get(filePath.substring((root + "files/up/").length())) : null;
                if (file == null) return fail("file not found");
                Job job = new Job();
                job.fileName = p.get("fileName");
                int id = ++seq;
                jobs.put(id, job);
                log("speaker transcript job " + id + " started on " + file.getName());
                workers.submit(() -> {
                    String text = null, error = null;
                    try {
                        text = Speech.transcribe(file);
                    } catch (Exception e) {
                        error = String.valueOf(e.getMessage());
                    }
                    synchronized (AppServer.this) {
                        job.text = text;
                        job.error = error;
                    }
                    log("speaker transcript job " + id + (error == null ? " done" : " failed: " + error));
                });
                return ok(String.valueOf(id));
            }
            case "tool/upload": {
                byte[] file = multipart(ex, body).get("file");
                if (file == null) return fail("no file");
                String name = "tool/" + (++seq) + "-file.zip";
                File f = new File(dir, name);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), file);
                return ok(root + "files/" + name);
            }
            case "prompts": {
                List<Template> sorted = new ArrayList<>(templates);
                sorted.sort((a, b) -> Integer.compare(a.sort, b.sort));
                int page = Math.max(1, num(p.get("pageNum"))), size = Math.max(1, num(p.get("pageSize")));
                int from = Math.min(sorted.size(), (page - 1) * size), to = Math.min(sorted.size(), from + size);
                List<Object> list = new ArrayList<>();
                for (Template t : sorted.subList(from, to)) list.add(t.json());
                return map("currentPage", page, "pageSize", size, "totalCount", sorted.size(), "totalPageNumber", (sorted.size() + size - 1) / size,
                        "queryFirstResult", from, "queryMaxResult", size, "loadTime", System.currentTimeMillis(), "listObjs", list);
            }
            default:
                return map("http", 404, "s", 0, "m", "no such endpoint: " + path);
        }
    }

    private Object recording(int id) {
        Job job = jobs.get(id);
        if (job == null) return fail("recording not found");
        if (job.error != null) return fail("recognition failed: " + job.error);
        if (job.text == null) return fail("not ready");
        return ok(map("id", id, "fileName", job.fileName, "status", 2, "text", job.text));
    }

    private User newUser(int registType, Map<String, String> p) {
        User u = new User();
        u.id = nextUserId++;
        u.registType = registType;
        u.uuid = p.get("u");
        u.channel = p.get("channel");
        u.regOs = p.get("os");
        u.created = System.currentTimeMillis();
        u.freeEnd = u.created + freeDays * DAY;
        users.put(u.id, u);
        log("new user " + u.id + " (register type " + registType + ")");
        return u;
    }

    private Map<String, Object> login(User u) {
        Session s = new Session();
        s.id = hex(16);
        s.token = hex(16);
        s.userId = u.id;
        sessions.put(s.id, s);
        return map("token", s.token, "userId", u.id, "sessionId", s.id);
    }

    /** The user of a session whose vt matches md5(sessionid + userId + token + t), else null. */
    private User auth(Map<String, String> p) {
        Session s = sessions.get(p.get("sessionid"));
        return s != null && md5(s.id + s.userId + s.token + p.get("t")).equals(p.get("vt")) ? users.get(s.userId) : null;
    }

    private int vip(User u) {
        if (u.vip > 0 && u.vipEnd < System.currentTimeMillis()) u.vip = 0;
        return u.vip;
    }

    private Map<String, Object> userJson(User u) {
        int vip = vip(u);
        long now = System.currentTimeMillis();
        return map("userId", u.id, "uuid", u.uuid, "phone", u.phone, "vip", vip, "vip_end_time", vip > 0 ? u.vipEnd : 0L,
                "vipEndTimeStr", vip > 0 ? time(u.vipEnd, "yyyy-MM-dd") : "", "freeEndTime", u.freeEnd, "freeEndTimeStr", time(u.freeEnd, "yyyy-MM-dd"),
                "inFree", vip == 0 && now < u.freeEnd, "freeAdvCount", 0, "freeSaveCount", Math.max(0, freeSummaries - u.freeUsed),
                "regOs", u.regOs, "channel", u.channel, "registType", u.registType, "gmtCreate", u.created, "gmtModified", now,
                "vipYongjiu", 0, "loopPay", 0);
    }

    private int[] pointsOf(String installId) {
        return points.computeIfAbsent(installId, k -> new int[]{initPoints, 0});
    }

    private Map<String, Object> point(String installId) {
        int[] pt = pointsOf(installId);
        return map("installId", installId, "totalPoint", pt[0], "adCount", pt[1], "adDayLimit", adDayLimit);
    }

    // ---- Qiniu (tokens, form upload at "/", resumable mkblk/bput/mkfile) ----

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(qiniuSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's form: accessKey:sign:policy, policy = base64url {"scope":"bucket:key","deadline":s}. */
    private String uploadToken(String key) throws Exception {
        String policy = b64(gson.toJson(map("scope", qiniuBucket + ":" + key, "deadline", System.currentTimeMillis() / 1000 + tokenSeconds)).getBytes(StandardCharsets.UTF_8));
        String token = qiniuAccessKey + ":" + sign(policy) + ":" + policy;
        issuedTokens.add(token);
        return token;
    }

    /** Null when the token is one this server issued, unexpired and (if key is given) for that key. */
    private String checkToken(String token, String key) throws Exception {
        String[] t = token == null ? new String[0] : token.split(":");
        // Only tokens issued by this server pass, so a token signed elsewhere with the same keys
        // is refused; Qiniu accepts any token whose HMAC-SHA1 signature matches the account's
        // secret key.
        if (t.length != 3 || !issuedTokens.contains(token) || !t[0].equals(qiniuAccessKey) || !t[1].equals(sign(t[2]))) return "bad token";
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
        if (key != null && !policy.get("scope").getAsString().equals(qiniuBucket + ":" + key)) return "key doesn't match with scope";
        return null;
    }

    private static long crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        return c.getValue();
    }

    /** Qiniu's etag: 0x16 + sha1 of a file up to 4 MB, else 0x96 + sha1 of the 4 MB blocks' sha1s. */
    private static String etag(byte[] b) throws Exception {
        int block = 4 << 20;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (b.length <= block) {
            out.write(0x16);
            out.write(MessageDigest.getInstance("SHA-1").digest(b));
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < b.length; i += block) {
                MessageDigest d = MessageDigest.getInstance("SHA-1");
                d.update(b, i, Math.min(block, b.length - i));
                all.write(d.digest());
            }
            out.write(0x96);
            out.write(MessageDigest.getInstance("SHA-1").digest(all.toByteArray()));
        }
        return b64(out.toByteArray());
    }

    private synchronized Object qiniu(String method, String path, Map<String, String> p, byte[] body, HttpExchange ex) throws Exception {
        if (!method.equals("POST")) return map("http", 404, "error", "no such entry");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
        String[] seg = path.substring(1).split("/");
        String error;
        if (path.equals("/")) {
            Map<String, byte[]> parts = multipart(ex, body);
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
            byte[] file = parts.get("file");
            if ((error = checkToken(parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null, key)) != null) return map("http", 401, "error", error);
            if (file == null) return map("http", 400, "error", "file is empty");
            if (parts.containsKey("crc32") && Long.parseLong(new String(parts.get("crc32"), StandardCharsets.UTF_8)) != crc(file)) return map("http", 406, "error", "crc32 not match");
            return store(key != null ? key : etag(file), file);
        }
        if ((error = checkToken(token, null)) != null) return map("http", 401, "error", error);
        switch (seg[0]) {
            case "mkblk":
            case "bput": {
                // The block size after mkblk and the chunk offset after the ctx in bput are not
                // read; Qiniu takes both from the path.
                String ctx = seg[0].equals("mkblk") ? "blk" + (++seq) : seg[1];
                if (seg[0].equals("mkblk")) blocks.put(ctx, new ByteArrayOutputStream());
                ByteArrayOutputStream blk = blocks.get(ctx);
                if (blk == null) return map("http", 701, "error", "no such block");
                blk.write(body);
                // The expired_at sent back is never enforced, so a ctx stays valid until mkfile
                // uses it; Qiniu rejects a ctx once that time has passed.
                return map("ctx", ctx, "checksum", etag(body), "crc32", crc(body), "offset", blk.size(), "host", root.substring(0, root.length() - 1),
                        "expired_at", System.currentTimeMillis() / 1000 + tokenSeconds);
            }
            case "mkfile": {
                String key = null;
                for (int i = 2; i + 1 < seg.length; i += 2) if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
                if (key != null && (error = checkToken(token, key)) != null) return map("http", 401, "error", error);
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                    if (!blocks.containsKey(ctx.trim())) return map("http", 701, "error", "no such block");
                    blocks.remove(ctx.trim()).writeTo(all);
                }
                if (all.size() != Long.parseLong(seg[1])) return map("http", 400, "error", "size not match");
                return store(key != null ? key : etag(all.toByteArray()), all.toByteArray());
            }
            default:
                return map("http", 404, "error", "no such entry");
        }
    }

    private Object store(String key, byte[] data) throws Exception {
        File f = new File(dir, "up/" + key.replaceAll("[^\\w.-]", "_"));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        uploads.put(key, f);
        log("upload " + key + " stored (" + data.length + " bytes)");
        return map("hash", etag(data), "key", key);
    }

    // ---- files (<root>files/...): generated pages and documents, uploads ----

    private void files(HttpExchange ex) throws IOException {
        String rel = ex.getRequestURI().getPath().substring("/files/".length());
        File f;
        synchronized (this) {
            f = rel.startsWith("up/") ? uploads.get(rel.substring(3)) : new File(dir, rel);
        }
        if (f == null || !f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName();
        send(ex, 200, name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".pptx") ? "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                : name.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    // ---- hooks for tests ----

    /** Base URL of the API, http://127.0.0.1:<port>/api/. */
    public String baseUrl() {
        return root + "api/";
    }

    /** Host for Qiniu's FixedZone (with https off): "127.0.0.1:<port>". */
    public String uploadHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** The unused SMS code last issued for this phone, or null. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sets a user's VIP level (0 free, 1 VIP, 2 SVIP) for a year from now. */
    public synchronized void setVip(int userId, int level) {
        User u = users.get(userId);
        u.vip = level;
        u.vipEnd = level > 0 ? System.currentTimeMillis() + 365 * DAY : 0;
    }

    /** The order id of the order created last, or null. */
    public synchronized String lastOrderId() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).orderId;
    }

    /** Marks an order paid; its user gets the plan's VIP level for the plan's period. */
    public synchronized boolean markOrderPaid(String orderId) {
        Order o = orders.stream().filter(x -> x.orderId.equals(orderId)).findFirst().orElse(null);
        if (o == null || o.status == 2) return false;
        o.status = 2;
        o.paid = System.currentTimeMillis();
        User u = users.get(o.userId);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(o.paid, vip(u) > 0 ? u.vipEnd : 0));
        c.add(Calendar.YEAR, o.plan.years);
        c.add(Calendar.MONTH, o.plan.months);
        u.vip = Math.max(u.vip, o.plan.level);
        u.vipEnd = c.getTimeInMillis();
        log("order " + orderId + " paid: user " + u.id + " now has vip " + u.vip);
        return true;
    }

    /** The durationOfUse reports of a user as {seconds, usageWay}. */
    public synchronized List<double[]> usage(int userId) {
        return new ArrayList<>(users.get(userId).usage);
    }

    /** Total points of an install id. */
    public synchronized int points(String installId) {
        return pointsOf(installId)[0];
    }

    // ---- data ----

    private static class User {
        int id, registType, vip, freeUsed;
        String uuid, phone, googleId, channel, regOs, lang, inviteCode;
        long created, freeEnd, vipEnd;
        final List<double[]> usage = new ArrayList<>();
    }

    private static class Session {
        String id, token;
        int userId;
    }

    private static class Job {
        String fileName, text, error;
    }

    private static class Order {
        int id, userId, status = 1;
        String orderId, title;
        Plan plan;
        long created, paid;

        Map<String, Object> json() {
            String link = "out_trade_no=" + orderId + "&total_amount=" + plan.price + "&subject=" + java.net.URLEncoder.encode(title, StandardCharsets.UTF_8);
            return map("id", id, "orderId", orderId, "userId", String.valueOf(userId), "itemId", String.valueOf(plan.id), "itemTitle", title,
                    "itemZqTitle", title, "itemPrice", plan.price, "amount", 1, "cash", plan.price, "cashYuan", (double) plan.price,
                    "status", status, "refundStatus", 0, "bizType", 1, "payChannelType", 1, "loopPay", 0, "os", "android",
                    "product", plan.level, "productStr", plan.level == 2 ? "SVIP" : "VIP", "vipYears", plan.years, "vipMonths", plan.months,
                    "vipDays", 0, "gmtCreate", created, "gmtCreateTime", created, "gmtModified", Math.max(created, paid),
                    "paySuccTimeStr", time(paid, "yyyy-MM-dd HH:mm:ss"), "appPayInvokeParam", map("payLinkInfo", link));
        }
    }

    /** A VIP plan: level 1 VIP or 2 SVIP, price in yuan, period in years and months. */
    public static class Plan {
        public int id, level, price, years, months;
        public String titleZh, titleEn, jiaobiao, descZh, descEn;

        public Plan(int id, int level, int price, int years, int months, String titleZh, String titleEn, String jiaobiao, String descZh, String descEn) {
            this.id = id;
            this.level = level;
            this.price = price;
            this.years = years;
            this.months = months;
            this.titleZh = titleZh;
            this.titleEn = titleEn;
            this.jiaobiao = jiaobiao;
            this.descZh = descZh;
            this.descEn = descEn;
        }

        String title(boolean zh) {
            return zh ? titleZh : titleEn;
        }

        Map<String, Object> json(boolean zh) {
            String per = years > 0 ? (zh ? "年" : "year") : (zh ? "月" : "month");
            return map("id", id, "itemTitle", title(zh), "itemZqTitle", title(zh), "price", price, "priceYuan", (double) price,
                    "priceDesc", zh ? "¥" + price + "/" + per : "¥" + price + " / " + per,
                    "promotionDesc", years > 0 ? String.format(zh ? "约¥%.1f/月" : "about ¥%.1f / month", price / (12.0 * years)) : "",
                    "jiaobiao", jiaobiao, "description", zh ? descZh : descEn, "years", years, "months", months, "days", 0,
                    "loopPay", 0, "status", 1, "payType", "alipay", "os", "android", "product", level, "yongjiuVip", 0);
        }
    }

    /** A summary template; vip is the level it needs, sort its place in the list. */
    public static class Template {
        public int id, sort, vip;
        public String titleZh, titleEn, descZh, descEn, promptZh, promptEn;

        public Template(int id, int sort, int vip, String titleZh, String titleEn, String descZh, String descEn, String promptZh, String promptEn) {
            this.id = id;
            this.sort = sort;
            this.vip = vip;
            this.titleZh = titleZh;
            this.titleEn = titleEn;
            this.descZh = descZh;
            this.descEn = descEn;
            this.promptZh = promptZh;
            this.promptEn = promptEn;
        }

        Map<String, Object> json() {
            return map("id", id, "titleZh", titleZh, "titleEn", titleEn, "descZh", descZh, "descEn", descEn, "promptZh", promptZh,
                    "promptEn", promptEn, "vip", vip, "sort", sort, "status", 1, "createTime", 0L, "updateTime", 0L);
        }
    }
}
