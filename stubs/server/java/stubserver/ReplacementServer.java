// Replacement for the app's servers (IntelliAdmin, iSee, the app's own API, external survey, eprint,
// external voucher and parking), used for tests and local runs. One JDK HttpServer on a loopback port
// serves every API under its own path prefix; ReplacementState does the work and keeps the state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Paths (PORT from {@link #start(int)}):
 * <ul>
 * <li>IntelliAdmin: /intelliadmin/api/v1/ (point the app's IntelliAdmin base URL here)</li>
 * <li>iSee (IRestApi): /isee/ ; the app's API (INewRestApi): /enspectme/Api/ ; external survey: /survey/ ;
 *     eprint: /eprint/ (these four are handed out by GetWebAppInstanceList)</li>
 * <li>external voucher: /external/voucher/ and parking: /external/parking/ (handed out by GetGlobalConfiguration)</li>
 * <li>/FileUpload.ashx and /FileDownload.ashx at the root (and under each prefix); the iSee and INewRestApi names
 *     also at the root, for the Dagger stack whose interceptor keeps only the path.</li>
 * </ul>
 */
public final class ReplacementServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final ReplacementState state;
    private final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private final List<String> log = new ArrayList<>();

    /** Loads the world from the class path resource /replacement-data.json. */
    public ReplacementServer() {
        this(new ReplacementState());
    }

    public ReplacementServer(ReplacementState state) {
        this.state = state;
        ReplacementState s = state;
        // IntelliAdmin
        route("ia", "GET", "Client/GetDetails", s::clientGetDetails);
        route("ia", "GET", "ClientApp/GetWebAppInstanceList", s::webAppInstanceList);
        route("ia", "POST", "Device/Save", s::deviceSave);
        route("ia", "POST", "User/LoginUserByPin", s::loginUserByPin);
        // iSee
        route("is", "POST", "GetLocationList", s::getLocationList);
        route("is", "POST", "SaveHardware1", s::saveHardware);
        // the app's API
        route("em", "POST", "LoginUser", s::loginUser);
        route("em", "POST", "FinalizeLogin", s::finalizeLogin);
        route("em", "GET", "GetLanguageList", s::languageList);
        route("em", "GET", "GetGlobalConfiguration", s::globalConfiguration);
        route("em", "GET", "GetLoyaltyGuestData", s::loyaltyGuestData);
        route("em", "POST", "AddTransaction", s::addTransaction);
        route("em", "POST", "RedeemPoints", s::redeemPoints);
        route("em", "GET", "GetPrizeListVouchers", s::prizeListVouchers);
        route("em", "GET", "GetPrizeListForVoucher", s::prizeListForVoucher);
        route("em", "GET", "GetVoucherCouponList", s::voucherCouponList);
        route("em", "GET", "GetVoucherRedeemedList", s::voucherRedeemedList);
        route("em", "GET", "GetVoucherCouponGeneratedList", s::voucherGeneratedList);
        route("em", "GET", "GetVoucherDetails", s::voucherDetails);
        route("em", "POST", "CheckVoucherCoupon", s::checkVoucherCoupon);
        route("em", "POST", "RedeemVoucherCoupon", s::redeemVoucherCoupon);
        route("em", "POST", "ActivateVoucherItem", s::activateVoucherItem);
        route("em", "POST", "CreateVoucherCoupon", s::createVoucherCoupon);
        route("em", "POST", "AddVoucherCouponTransaction", s::addVoucherCouponTransaction);
        route("em", "GET", "GetNewsList", s::newsList);
        route("em", "GET", "GetAdditionalServiceList", s::additionalServiceList);
        route("em", "GET", "GetOrderList", s::orderList);
        route("em", "GET", "GetOrderDetails", s::orderDetails);
        route("em", "GET", "PrintQRCodes", s::printQrCodes);
        route("em", "GET", "GetChatThreadList", s::chatThreadList);
        route("em", "GET", "GetChatThreadGuestList", s::chatThreadGuestList);
        route("em", "GET", "GetUserChatMessageList", s::userChatMessageList);
        route("em", "GET", "GetUserChatMessageUnreadCount", s::userChatMessageUnreadCount);
        route("em", "POST", "SendUserChatMessage", s::sendUserChatMessage);
        route("em", "GET", "GetActiveSurveyList", s::activeSurveyList);
        route("em", "GET", "FileDownload", s::fileDownload);
        // external survey
        route("xs", "GET", "GetSurveyDefinition", s::surveyDefinition);
        route("xs", "POST", "Save", s::surveySave);
        // eprint
        route("ep", "GET", "Printer/GetPrinters", s::getPrinters);
        route("ep", "POST", "PrintJob/SavePrintJobs", s::savePrintJobs);
        // external voucher and parking
        route("xv", "POST", "scan", s::externalScan);
        route("xv", "POST", "redeem", s::externalRedeem);
        route("xp", "POST", "", s::parking);
        // files, served under every prefix
        route("*", "POST", "FileUpload.ashx", s::fileUpload);
        route("*", "GET", "FileDownload.ashx", s::fileDownload);
    }

    private void route(String family, String method, String name, Function<Req, Reply> handler) {
        routes.put(family + " " + method + " " + name, handler);
    }

    public ReplacementState state() { return state; }

    /** Binds 127.0.0.1 on the port (0 = a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.start();
        int bound = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + bound + "/";
        state.setBaseUrl(baseUrl);
        return bound;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return baseUrl; }
    public String intelliAdminUrl() { return baseUrl + "intelliadmin/api/v1/"; }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Every request seen, as "METHOD path?query -> code". */
    public List<String> requestLog() { synchronized (log) { return new ArrayList<>(log); } }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req req = new Req(ex);
            reply = dispatch(ex.getRequestMethod().toUpperCase(), path, req);
        } catch (RuntimeException e) {
            reply = Reply.json(500, ReplacementState.em(1000, "Replacement server error: " + e, null));
        }
        synchronized (log) { log.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code); }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
    }

    private Reply dispatch(String method, String path, Req req) {
        String[][] prefixes = {
                {"/intelliadmin/api/v1/", "ia"}, {"/isee/", "is"}, {"/enspectme/Api/", "em"}, {"/enspectme/", "em"},
                {"/survey/", "xs"}, {"/eprint/", "ep"}, {"/external/voucher/", "xv"}, {"/external/parking/", "xp"}, {"/", "root"}};
        String family = "root", name = path.substring(1);
        if (path.equals("/external/parking")) { family = "xp"; name = ""; }
        else for (String[] p : prefixes) {
            if (path.startsWith(p[0])) { family = p[1]; name = path.substring(p[0].length()); break; }
        }
        List<String> families = new ArrayList<>();
        families.add(family);
        if (family.equals("root")) { families.add("is"); families.add("em"); }
        families.add("*");
        for (String f : families) {
            Function<Req, Reply> h = routes.get(f + " " + method + " " + name);
            if (h != null) return h.apply(req);
        }
        return Reply.json(404, ReplacementState.em(1000, "No such endpoint: " + method + " " + path, null));
    }

    // ------------------------------------------------------------------ request and reply

    public static final class Req {
        private final Map<String, List<String>> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private final byte[] body;
        private final String contentType;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            parsePairs(ex.getRequestURI().getRawQuery(), query);
            ex.getRequestHeaders().forEach((k, v) -> { if (!v.isEmpty()) headers.put(k, v.get(0)); });
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            contentType = headers.getOrDefault("Content-Type", "");
        }

        /** First value of a query parameter (name ignoring case); null when absent, empty or "null". */
        public String q(String name) {
            List<String> v = query.get(name);
            if (v == null || v.isEmpty()) return null;
            String s = v.get(0);
            return s.isEmpty() || s.equals("null") ? null : s;
        }

        public Long ql(String name) {
            String v = q(name);
            if (v == null) return null;
            try { return (long) Double.parseDouble(v); } catch (NumberFormatException e) { return null; }
        }

        /** Every value of a repeated query parameter; comma-separated values are split too. */
        public List<String> qs(String name) {
            List<String> out = new ArrayList<>();
            for (String v : query.getOrDefault(name, List.of())) for (String p : v.split(",")) if (!p.isBlank()) out.add(p.trim());
            return out;
        }

        public String header(String name) { return headers.get(name); }

        public JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        public Map<String, String> form() {
            Map<String, List<String>> m = new LinkedHashMap<>();
            parsePairs(new String(body, StandardCharsets.ISO_8859_1), m);
            Map<String, String> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(k, v.get(0)));
            return out;
        }

        /** Parts of a multipart/form-data body by their form name. */
        public Map<String, Part> multipart() {
            Map<String, Part> parts = new LinkedHashMap<>();
            int bi = contentType.indexOf("boundary=");
            if (bi < 0) return parts;
            String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = chunk.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = chunk.substring(0, headEnd);
                String content = chunk.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Part p = new Part();
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = attr(line, "name");
                        p.fileName = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                p.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (p.name != null) parts.put(p.name, p);
            }
            return parts;
        }

        private static String attr(String line, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static void parsePairs(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    public static final class Part {
        public String name, fileName, contentType;
        public byte[] bytes;
        public String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    public static final class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        private Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int code, JsonElement body) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int code, String body) {
            return new Reply(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(int code, String contentType, byte[] body) {
            return new Reply(code, contentType, body);
        }
    }

    /** Runs the server alone: java -cp ... stubserver.ReplacementServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer s = new ReplacementServer();
        s.start(port);
        System.out.println("Replacement server on " + s.baseUrl());
        System.out.println("IntelliAdmin base URL: " + s.intelliAdminUrl());
        System.out.println("Client GUID DEMOCLNT, account GUID ACCOUNT1, PINs A1B2 (all permissions) and C3D4. Ctrl+C stops it.");
    }
}
