// Stand-in for the app's backend (the PHP service under index.php/phone/): HTTP plumbing, routing and image serving.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    static final String API = "/index.php/phone/";
    static final int[] COLORS = {0xE8534B, 0xF5A623, 0x4A90E2, 0x7ED321, 0x9B59B6, 0x50E3C2, 0xB8B8B8, 0xF8E71C};
    static final Map<Integer, byte[]> PNGS = new HashMap<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile Store store = new Store();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return server.getAddress().getPort(); }

    /** Drops all state and starts again from the seed (tests share one server). */
    public void reset() { store = new Store(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Countdown between a period filling up and its draw, for periods filled from now on (default 60 s). */
    public static void setOpenDelayMillis(long millis) { Store.openDelay = millis; }

    /** How long after its open time a period is still reported as counting down, as a backend drawing on a schedule (default 0). */
    public static void setAnnounceLagMillis(long millis) { Store.announceLag = millis; }

    /** The latest verification code made for phone (what the server logs in place of the SMS), or null. */
    public String lastVerifyCode(String phone) { return store.lastCode(phone); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] listening on http://0.0.0.0:" + s.getPort() + "/ (API " + API + ", open delay " + Store.openDelay + " ms)");
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "localhost:" + getPort() : host) + "/";
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, p, files);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), p);

        if (path.startsWith(API)) {
            String api = path.substring(API.length()).replaceAll("/+$", "");
            store.tick();
            Object r = route(api, p, files, base);
            if (r instanceof String) send(ex, 200, "text/plain; charset=utf-8", ((String) r).getBytes(StandardCharsets.UTF_8));
            else send(ex, r == null ? 404 : 200, "application/json; charset=utf-8",
                    gson.toJson(r == null ? Store.rd(0, "unknown api " + api) : r).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.replaceFirst("^/+", "");
        byte[] stored = store.file(name);
        String html = name.equals("invite.html") ? invitePage(p.get("uid")) : store.html(name);
        if (stored != null) send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".bmp") ? "image/bmp" : "image/jpeg", stored);
        else if (name.matches("(?i).+\\.(png|jpe?g|gif|bmp)")) send(ex, 200, "image/png", png(COLORS[(name.hashCode() & 0x7fffffff) % COLORS.length]));
        else if (html != null) send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        else if (name.isEmpty()) send(ex, 200, "text/plain; charset=utf-8", "stubserver: API under /index.php/phone/".getBytes(StandardCharsets.UTF_8));
        else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String api, Map<String, String> p, Map<String, byte[]> f, String base) {
        Store s = store;
        switch (api) {
            case "Getsliderpicture": return s.banners(base);
            case "Getrecord": return s.notices();
            case "Index": return s.index(p);
            case "Getnewgoods": return s.newGoods(p);
            case "Getlikecommed": return s.like();
            case "Gtypelist": return s.categories();
            case "Gglist": return s.classResult(p);
            case "Gethotlabel": return s.hotLabels();
            case "Gethotsearch": return s.search(p);
            case "Getgoodsdescr": return s.description(p.get("goodsid"));
            case "GetGlobals/getAQuestion": return s.faq();
            case "GetGlobals/getFriendsUrl":
                return Store.rd(1, base + "invite.html" + (p.get("userid") == null ? "" : "?uid=" + p.get("userid")));
            case "Getbroadtitle": return s.notifyList(p);
            case "Getbroadonlyone": return s.notifyOne(p.get("broadid"));
            case "Getgdbtimes": return s.detail(p);
            case "Getjoinrecord": return s.joinRecords(p);
            case "Getluckcode": return s.luckyCodes(p);
            case "Countogtimes": return s.pastTimes(p);
            case "Gtohclist": return s.computation(p);
            case "Latestannounce": return s.latest(p);
            case "Hadannounce": return s.hadAnnounced(p);
            case "Gtrolleylist": return s.cartList(p.get("userid"));
            case "Addgintotrolley": return s.cartAdd(p);
            case "Modifygnftrolley": return s.cartModify(p);
            case "Deletegftrolley": return s.cartDelete(p);
            case "Buygoods": return s.buy(p.get("userid"), p.get("goods"));
            case "Buygoods/alipay": return s.alipay(p, false, base);
            case "Buygoods/WxinPay": return s.wxpay(p, false);
            case "Topup": return s.alipay(p, true, base);
            case "Topup/WxinPay": return s.wxpay(p, true);
            case "Topupdeail": return s.recharges(p);
            case "Getmjrecord": return s.myRecords(p);
            case "Getmwinrecord": return s.winRecords(p);
            case "Getlogistics": return s.logistics(p);
            case "Confirmaddress": return s.confirmAddress(p);
            case "Confirmgood": return s.confirmGood(p);
            case "Uaddress": return s.addresses(p);
            case "Addaddress": return s.addressAdd(p);
            case "Modifyaddress": return s.addressModify(p);
            case "Deleteaddress": return s.addressDelete(p);
            case "Setdefaultaddress": return s.addressDefault(p);
            case "Getallshowlist": return s.shareList(p, null, null);
            case "Getshowlist": return s.shareList(p, p.get("goodsid"), null);
            case "Ushowlist": return s.shareList(p, null, p.get("userid"));
            case "Hadnotshow": return s.unshared(p.get("userid"));
            case "Getshowcontent": return s.shareDetail(p.get("showid"));
            case "Ishowcontent": return s.publish(p, f);
            case "Signin/getCode": return s.signinCode(p.get("tel"));
            case "Signin": return s.signin(p);
            case "Login": return s.login(p);
            case "Forgotpasswd/getCode": return s.forgotCode(p.get("tel"));
            case "Forgotpasswd": return s.forgot(p);
            case "Getuserinfo": return s.userInfo(p.get("userid"));
            case "Modifyuinfo": return s.modifyUser(p);
            case "Upuserimg": return s.avatar(p.get("userid"), p.get("userfile"), f.get("userfile"));
            case "Brate": return s.integration(p);
            case "Gethadinvite": return s.friends(p.get("userid"));
            default: return null;
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** multipart/form-data: text parts go to p; file parts go to files (bytes) and p (their file name). */
    static void multipart(byte[] b, String type, Map<String, String> p, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int s = i + delim.length;
            if (s + 1 >= b.length || (b[s] == '-' && b[s + 1] == '-')) break;
            int he = indexOf(b, crlf2, s);
            int next = he < 0 ? -1 : indexOf(b, delim, he + 4);
            if (next < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null && filename != null) {
                files.put(name, data);
                p.put(name, filename);
            } else if (name != null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    static int indexOf(byte[] b, byte[] t, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - t.length; i++) {
            for (int j = 0; j < t.length; j++) if (b[i + j] != t[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- generated content

    /** A 64×64 solid-colour PNG (made once per colour). */
    static synchronized byte[] png(int rgb) {
        byte[] cached = PNGS.get(rgb);
        if (cached != null) return cached;
        try {
            int w = 64, h = 64, row = 1 + w * 3;
            byte[] raw = new byte[h * row];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int o = y * row + 1 + x * 3;
                    raw[o] = (byte) (rgb >> 16); raw[o + 1] = (byte) (rgb >> 8); raw[o + 2] = (byte) rgb;
                }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            PNGS.put(rgb, out.toByteArray());
            return PNGS.get(rgb);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The page an invitation link opens: registration with the inviter filled in. */
    static String invitePage(String uid) {
        String inviter = uid == null ? "" : uid.replaceAll("[^0-9]", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请注册</title></head><body>"
                + "<h3>好友邀请你一起来夺宝</h3>"
                + "<form method=\"post\" action=\"" + API + "Signin/getCode\">手机号 <input name=\"tel\"> <button>获取验证码</button></form>"
                + "<form method=\"post\" action=\"" + API + "Signin\"><input type=\"hidden\" name=\"inviter\" value=\"" + inviter + "\">"
                + "手机号 <input name=\"tel\"><br>验证码 <input name=\"code\"><br>密码 <input type=\"password\" name=\"pw\"><br><button>注册</button></form>"
                + "</body></html>";
    }
}
