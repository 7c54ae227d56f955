package panelserver;

import com.galvadex.net.mpm.ResponseEntities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the panel's servers, which can't be had: the panel API (MPMApi: mpmauth.php,
 * mpm_operator_login_info.php, mpm_stat_get.php, mpm_message_read.php), the operator portal
 * (OperatorApi: api/user.php), the app's pages (app/*.html: licence, info, FAQ, agreement,
 * bonuses) and the library's upload and time URLs. It serves on 127.0.0.1 only, at the port it is
 * given (0 for a free one), and answers from one plain data file (stubs/panel-data.json: panel
 * members with their households, operators, messages, daily statistics and pages). Credentials
 * come RSA-encrypted by the app and are opened with the private half of the test key
 * (stubs/test_private_key.der). Answers are the app's own ResponseEntities, written by Gson.
 * Run alone: java -cp target/classes:GSON_JAR panelserver.PanelServer [port [data file]]
 */
public class PanelServer {
    public static final String DATA_FILE = "stubs/panel-data.json";
    public static final String KEY_FILE = "stubs/test_private_key.der";

    /** Keys of the encrypted credentials, as the app's AppConfig names them. */
    static final String CREDENTIAL_LOGIN = "login";
    static final String CREDENTIAL_HOUSEHOLD = "hh";

    static final int OK = 0;
    static final int REFUSED = 1;
    static final int BAD_REQUEST = 2;

    /** The data file's shape. */
    static class Data {
        String api_key;
        String client_key;
        List<Operator> operators = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        Map<String, String> pages = new HashMap<>();
    }

    static class Operator {
        String id, name, credentials, site, address, email, phone, about_project, hh_help, login_help;
    }

    static class Member {
        String login, household, operator, first_name, middle_name, city_id, city_name;
        int telefm_city_id, amount_50, amount_100, bonus_q1, bonus_q2, bonus_q3, bonus_q4;
        List<Day> days = new ArrayList<>();
        JsonObject settings;
    }

    /** A day's share of measured time (0..100) of the household (login) and of its device. */
    static class Day {
        String date;
        int login;
        int device;
    }

    /** A message to one member (login) or, without a login, to all. */
    static class Message {
        String id;
        String login;
        boolean read;
    }

    static class UploadAnswer {
        int status;
        int stored;
        JsonObject settings;
    }

    static class TimeAnswer {
        long time;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final PrivateKey privateKey;
    private final File uploadDir;
    private final HttpServer server;
    /** Device ids that logged in, and the login of their member. */
    private final Map<Long, String> devices = new HashMap<>();

    private PanelServer(Data data, PrivateKey privateKey, File uploadDir, int port) throws IOException {
        this.data = data;
        this.privateKey = privateKey;
        this.uploadDir = uploadDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0: a free one) with the data and key files in stubs/. */
    public static PanelServer start(int port) throws IOException {
        return start(port, new File(DATA_FILE), new File(KEY_FILE), Files.createTempDirectory("panel-uploads").toFile());
    }

    public static PanelServer start(int port, File dataFile, File keyFile, File uploadDir) throws IOException {
        Data data;
        try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        try {
            PrivateKey key = privateKey(Files.readAllBytes(keyFile.toPath()));
            uploadDir.mkdirs();
            return new PanelServer(data, key, uploadDir, port);
        } catch (GeneralSecurityException e) {
            throw new IOException("unreadable key " + keyFile, e);
        }
    }

    /** The key as PKCS#8. */
    private static PrivateKey privateKey(byte[] der) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : DATA_FILE);
        PanelServer server = start(port, dataFile, new File(KEY_FILE), new File("target/panel-uploads"));
        System.out.println("Panel stand-in at " + server.baseUrl() + " (data " + dataFile + ", uploads " + server.uploadDir + ")");
        System.out.println("Start the app with -D" + "panel.api.base=" + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The files received at the upload URL, oldest first. */
    public synchronized List<File> received() {
        File[] files = uploadDir.listFiles();
        List<File> list = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
        list.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return list;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/app/")) {
                page(ex, path.substring("/app/".length()), query);
                return;
            }
            if (path.startsWith("/received/")) {
                send(ex, 200, "application/json", open(new File(uploadDir, new File(path).getName())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            switch (path) {
                case "/mpmauth.php": answer = auth(form(ex)); break;
                case "/mpm_operator_login_info.php": answer = operatorInfo(form(ex)); break;
                case "/mpm_stat_get.php": answer = stats(form(ex)); break;
                case "/mpm_message_read.php": answer = messageRead(form(ex)); break;
                case "/api/user.php": answer = user(query.get("respondent")); break;
                case "/upload.php": answer = upload(ex); break;
                case "/time.php": answer = time(); break;
                default:
                    send(ex, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException | GeneralSecurityException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private ResponseEntities.LoginResponse auth(Map<String, String> form) throws GeneralSecurityException {
        ResponseEntities.LoginResponse answer = new ResponseEntities.LoginResponse();
        Member member = checkKey(form.get("key"), data.api_key, answer) ? member(form.get("credentials"), answer) : null;
        if (member == null) {
            return answer;
        }
        devices.put(Long.parseLong(form.get("id")), member.login);
        Operator op = operator(member);
        answer.upload_url = baseUrl() + "/upload.php";
        answer.time_url = baseUrl() + "/time.php";
        answer.license_url = baseUrl() + "/app/license.html";
        answer.city_id = member.city_id;
        answer.city_name = member.city_name;
        answer.telefm_city_id = member.telefm_city_id;
        ResponseEntities.Contact contact = new ResponseEntities.Contact();
        contact.phone = op.phone;
        contact.email = op.email;
        answer.contacts = List.of(contact);
        answer.operator = new ResponseEntities.Operator();
        answer.operator.name = op.name;
        answer.operator.credentials = op.credentials;
        answer.operator.site = op.site;
        answer.operator.address = op.address;
        return answer;
    }

    /** The operator of the device's member; a device that has not logged in gets the first. */
    private ResponseEntities.OperatorLoginInfo operatorInfo(Map<String, String> form) {
        ResponseEntities.OperatorLoginInfo answer = new ResponseEntities.OperatorLoginInfo();
        if (!checkKey(form.get("key"), data.api_key, answer)) {
            return answer;
        }
        Member member = memberByLogin(devices.get(Long.parseLong(form.get("id"))));
        Operator op = member != null ? operator(member) : data.operators.get(0);
        answer.about_project = op.about_project;
        answer.operator_email = op.email;
        answer.hh_help = op.hh_help;
        answer.operator_address = op.address;
        answer.login_help = op.login_help;
        answer.operator_phone = op.phone;
        return answer;
    }

    /** The days of the asked month: mode 0 the device's share (the device must be the member's), 1 the household's. */
    private ResponseEntities.GetStatsResponse stats(Map<String, String> form) throws GeneralSecurityException {
        ResponseEntities.GetStatsResponse answer = new ResponseEntities.GetStatsResponse();
        Member member = checkKey(form.get("key"), data.client_key, answer) ? member(form.get("credentials"), answer) : null;
        if (member == null) {
            return answer;
        }
        boolean device = "0".equals(form.get("mode"));
        if (device && !member.login.equals(devices.get(Long.parseLong(form.get("id"))))) {
            return refuse(answer, REFUSED, "unknown device");
        }
        String month = String.format("%04d-%02d-", Integer.parseInt(form.get("year")), Integer.parseInt(form.get("month")));
        answer.stat = new ArrayList<>();
        for (Day day : member.days) {
            if (day.date.startsWith(month)) {
                ResponseEntities.StatEntry entry = new ResponseEntities.StatEntry();
                entry.date = day.date;
                entry.percent = device ? day.device : day.login;
                answer.stat.add(entry);
            }
        }
        return answer;
    }

    /** Marks a message of the device's member (or one to all) read. */
    private ResponseEntities.MessageReadResponse messageRead(Map<String, String> form) {
        ResponseEntities.MessageReadResponse answer = new ResponseEntities.MessageReadResponse();
        if (!checkKey(form.get("key"), data.api_key, answer)) {
            return answer;
        }
        String login = devices.get(Long.parseLong(form.get("id")));
        for (Message message : data.messages) {
            if (message.id.equals(form.get("message_id")) && (message.login == null || message.login.equals(login))) {
                message.read = true;
                answer.read = true;
                return answer;
            }
        }
        return refuse(answer, REFUSED, "unknown message");
    }

    public synchronized boolean isRead(String messageId) {
        for (Message message : data.messages) {
            if (message.id.equals(messageId)) {
                return message.read;
            }
        }
        return false;
    }

    private ResponseEntities.OperatorLoginInfoResponse user(String login) {
        ResponseEntities.OperatorLoginInfoResponse answer = new ResponseEntities.OperatorLoginInfoResponse();
        Member member = memberByLogin(login);
        if (member == null) {
            return refuse(answer, REFUSED, "unknown login");
        }
        answer.first_name = member.first_name;
        answer.middle_name = member.middle_name;
        answer.city_name = member.city_name;
        answer.amount_50 = member.amount_50;
        answer.amount_100 = member.amount_100;
        answer.bonus_q1 = member.bonus_q1;
        answer.bonus_q2 = member.bonus_q2;
        answer.bonus_q3 = member.bonus_q3;
        answer.bonus_q4 = member.bonus_q4;
        return answer;
    }

    /** A page of the data; each ${name} in it takes the value of that query parameter. */
    private void page(HttpExchange ex, String name, Map<String, String> query) throws IOException {
        String page = data.pages.get(name);
        if (page == null) {
            send(ex, 404, "text/plain", ("no page " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            page = page.replace("${" + parameter.getKey() + "}", parameter.getValue().replace("&", "&amp;").replace("<", "&lt;"));
        }
        send(ex, 200, name.endsWith(".json") ? "application/json" : "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores every part named "file" of a multipart body; answers the settings of the device's member. */
    private UploadAnswer upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        UploadAnswer answer = new UploadAnswer();
        if (b < 0) {
            answer.status = BAD_REQUEST;
            return answer;
        }
        byte[] body = readAll(ex.getRequestBody());
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if ("file".equals(name) && filename != null) {
                Files.write(new File(uploadDir, new File(filename).getName()).toPath(), content);
                answer.stored++;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        String did = fields.get("did");
        Member member = did == null ? null : memberByLogin(devices.get(Long.parseLong(did.trim())));
        answer.settings = member != null ? member.settings : null;
        return answer;
    }

    private TimeAnswer time() {
        TimeAnswer answer = new TimeAnswer();
        answer.time = System.currentTimeMillis();
        return answer;
    }

    /**
     * Opens a received file: gunzips it and, if it is an encrypted envelope {format, did, guid,
     * algo, key, iv, dig, data}, unwraps key and iv with the private key, decrypts data
     * (algo/CBC/PKCS5Padding), takes the SHA-256 digest off its end, gunzips the rest and checks
     * the digest against the payload and against "dig". Answers the payload's JSON text.
     */
    public String open(File file) throws IOException, GeneralSecurityException {
        String text = new String(gunzip(Files.readAllBytes(file.toPath())), StandardCharsets.UTF_8);
        JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
        if (!envelope.has("data") || !envelope.has("key")) {
            return text;
        }
        String algo = envelope.get("algo").getAsString();
        byte[] key = rsa(envelope.get("key").getAsString());
        byte[] iv = rsa(envelope.get("iv").getAsString());
        Cipher cipher = Cipher.getInstance(algo + "/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algo), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(Base64.getDecoder().decode(envelope.get("data").getAsString()));
        byte[] digest = Arrays.copyOfRange(sealed, sealed.length - 32, sealed.length);
        byte[] payload = gunzip(Arrays.copyOf(sealed, sealed.length - 32));
        byte[] actual = MessageDigest.getInstance("SHA-256").digest(payload);
        if (!Arrays.equals(actual, digest) || !Arrays.equals(actual, rsa(envelope.get("dig").getAsString()))) {
            throw new GeneralSecurityException("digest mismatch in " + file.getName());
        }
        return new String(payload, StandardCharsets.UTF_8);
    }

    /** The member whose login and household the encrypted credentials name; else a refusal in the answer. */
    private Member member(String credentials, ResponseEntities.BaseResponse answer) throws GeneralSecurityException {
        if (credentials == null || credentials.isEmpty()) {
            refuse(answer, BAD_REQUEST, "no credentials");
            return null;
        }
        JsonObject plain = JsonParser.parseString(new String(rsa(credentials), StandardCharsets.UTF_8)).getAsJsonObject();
        Member member = memberByLogin(plain.has(CREDENTIAL_LOGIN) ? plain.get(CREDENTIAL_LOGIN).getAsString() : null);
        if (member == null) {
            refuse(answer, REFUSED, "unknown login");
            return null;
        }
        if (!plain.has(CREDENTIAL_HOUSEHOLD) || !member.household.equals(plain.get(CREDENTIAL_HOUSEHOLD).getAsString())) {
            refuse(answer, REFUSED, "wrong password");
            return null;
        }
        return member;
    }

    private Member memberByLogin(String login) {
        for (Member member : data.members) {
            if (member.login.equals(login)) {
                return member;
            }
        }
        return null;
    }

    private Operator operator(Member member) {
        for (Operator op : data.operators) {
            if (op.id.equals(member.operator)) {
                return op;
            }
        }
        return data.operators.get(0);
    }

    private static boolean checkKey(String key, String expected, ResponseEntities.BaseResponse answer) {
        if (expected.equals(key)) {
            return true;
        }
        refuse(answer, BAD_REQUEST, "unknown key");
        return false;
    }

    private static <T extends ResponseEntities.BaseResponse> T refuse(T answer, int status, String error) {
        answer.status = status;
        answer.error = error;
        return answer;
    }

    private byte[] rsa(String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(Base64.getMimeDecoder().decode(base64));
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
