package stub;

import com.quasarix.otoreport.library.CryptoHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the operator's API server, which is not to be had here:
 * it reads its members, products, sliders, minimum app version and first schedules from the seed
 * file, keeps the schedules in memory and computes every reply from the request and that state.
 * It listens on loopback only, at the port and path of the app's api_url setting, and serves the
 * slide images of stubs/slides under /slides/.
 */
public class OperatorServer {
    private static final int PAGE = 20;
    private static final String[] WEEKDAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    private final HttpServer http;
    private final CryptoHelper crypto = new CryptoHelper();
    private final Map<String, JSONObject> members = new HashMap<>();
    private final Map<String, JSONObject> products = new HashMap<>();
    private final JSONArray sliders;
    private final File slideFolder;
    private final List<JSONObject> schedules = new ArrayList<>();
    private String minimumVersion;
    private int nextId = 1;

    private OperatorServer(URI apiUrl, File seed) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        JSONArray list = data.getJSONArray("members");
        for (int i = 0; i < list.length(); i++) {
            members.put(list.getJSONObject(i).getString("idmember"), list.getJSONObject(i));
        }
        list = data.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            products.put(list.getJSONObject(i).getString("kode"), list.getJSONObject(i));
        }
        sliders = data.getJSONArray("sliders");
        minimumVersion = data.getString("minVersion");
        list = data.getJSONArray("schedules");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            save(s.getString("kode_reseller"), null, s.getString("kodeproduk"), s.getString("tujuan"), s.optString("enduser"), s.optString("qty"),
                    s.getString("jenis"), s.getString("tanggal"), s.optString("frekuensi"), s.optString("hari"), s.optString("tgl"),
                    s.optString("descnotujuan", "Nomor Tujuan:"), s.optString("textnoenduser"), s.optString("textqty")).put("status", s.getString("status"));
        }
        slideFolder = new File(seed.getParentFile(), "slides");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", apiUrl.getPort()), 0);
        http.createContext(apiUrl.getPath(), this::handleApi);
        http.createContext("/slides/", this::handleSlide);
    }

    /**
     * Starts the server at the port and path of apiUrl, with the state of the seed file.
     */
    public static OperatorServer start(String apiUrl, File seed) throws IOException, JSONException {
        OperatorServer server = new OperatorServer(URI.create(apiUrl), seed);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The lowest app version ("11.17.1") that is served; older apps are told to update.
     */
    public synchronized void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    private void handleSlide(HttpExchange exchange) throws IOException {
        File image = new File(slideFolder, new File(exchange.getRequestURI().getPath()).getName());
        byte[] body = image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, image.isFile() ? 200 : 404, body);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        try {
            synchronized (this) {
                reply = reply(fields, "http://127.0.0.1:" + http.getAddress().getPort() + "/slides/").toString();
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject reply(Map<String, String> f, String slideBase) throws Exception {
        String action = f.getOrDefault("D0001", "");
        if (olderThanMinimum(f.get("V1001") + "." + f.get("V1002") + "." + f.get("V1003"))) {
            return new JSONObject().put("0001", "03").put("0101", enc("Versi aplikasi", ""))
                    .put("0102", enc("Versi aplikasi ini sudah tidak didukung, silakan perbarui.", "")).put("0103", enc("Perbarui", ""));
        }
        String idMember = dec(f.get("1001"), "");
        JSONObject member = idMember == null ? null : members.get(idMember);
        String secret = member == null ? null : member.getString("sessionsecret");
        if (member == null || ((action.equals("1001s") || action.equals("1001j"))
                && !(idMember.equals(dec(f.get("1011"), secret)) && member.getString("sessionkey").equals(dec(f.get("1110"), secret))))) {
            return new JSONObject().put("0001", "04").put("0101", enc("Sesi berakhir", ""))
                    .put("0102", enc("Sesi Anda tidak berlaku lagi, silakan login kembali.", ""));
        }
        switch (action) {
            case "sldr2":
                return sliders(orEmpty(dec(f.get("p003"), "")), slideBase);
            case "jdwl":
                return list(member, orEmpty(dec(f.get("p001"), "")), orEmpty(dec(f.get("p002"), "")));
            case "1001s":
                return act(member, dec(f.get("0101"), secret), dec(f.get("k001"), secret));
            case "1001j":
                return saveRequest(member, f, secret);
            default:
                return refuse(member, "Permintaan tidak dikenal");
        }
    }

    private JSONObject sliders(String set, String slideBase) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = 0; i < sliders.length(); i++) {
            JSONObject s = sliders.getJSONObject(i);
            if (s.getString("set").equals(set)) {
                page.put(new JSONObject().put("gambar", slideBase + s.getString("gambar")).put("jenis", s.getString("jenis")).put("linkweb", s.getString("linkweb")));
            }
        }
        return new JSONObject().put("0001", "00").put("0101", page).put("1001", page.length());
    }

    private JSONObject list(JSONObject member, String offsetText, String filter) throws Exception {
        String wanted = filter.startsWith("tujuan=") ? filter.substring("tujuan=".length()) : "";
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject s : schedules) {
            if (s.getString("kode_reseller").equals(member.getString("idmember")) && s.getString("tujuan").contains(wanted)) {
                matches.add(s);
            }
        }
        int offset = offsetText.isEmpty() ? 0 : Integer.parseInt(offsetText);
        JSONArray page = new JSONArray();
        for (int i = offset; i < matches.size() && i < offset + PAGE; i++) {
            page.put(matches.get(i));
        }
        return envelope(member, "00").put("0101", matches.isEmpty() ? "" : page).put("1001", matches.size())
                .put("0110", offset + page.length()).put("0111", "Jadwal Transaksi (" + matches.size() + ")");
    }

    private JSONObject act(JSONObject member, String action, String id) throws Exception {
        JSONObject schedule = find(member, id);
        if (schedule == null) {
            return refuse(member, "Jadwal tidak ditemukan");
        }
        String message;
        if ("D".equals(action)) {
            schedules.remove(schedule);
            message = "Jadwal " + id + " dihapus";
        } else if ("N".equals(action)) {
            schedule.put("status", "9");
            message = "Jadwal " + id + " dihentikan";
        } else if ("A".equals(action)) {
            schedule.put("status", "1");
            message = "Jadwal " + id + " dijalankan kembali";
        } else {
            return refuse(member, "Aksi tidak dikenal");
        }
        return envelope(member, "00").put("0101", enc(message, "")).put("1001", enc("Berhasil", ""));
    }

    private JSONObject saveRequest(JSONObject member, Map<String, String> f, String secret) throws Exception {
        String product = dec(f.get("1101"), secret);
        String destination = dec(f.get("0101"), secret);
        if (product == null || !products.containsKey(product) || destination == null || destination.isEmpty()) {
            return refuse(member, "Produk dan tujuan harus diisi");
        }
        JSONObject existing = null;
        if ("E".equals(f.get("j101"))) {
            existing = find(member, dec(f.get("k001"), secret));
            if (existing == null) {
                return refuse(member, "Jadwal tidak ditemukan");
            }
        }
        String start = dec(f.get("3110"), secret) + " " + dec(f.get("3011"), secret);
        String tanggal;
        try {
            tanggal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new SimpleDateFormat("d MMM yyyy H:m", Locale.US).parse(start));
        } catch (ParseException e) {
            return refuse(member, "Tanggal atau jam tidak valid");
        }
        String mode = "2".equals(f.get("3010")) ? "2" : "1";
        save(member.getString("idmember"), existing, product, destination, orEmpty(dec(f.get("1010"), secret)), orEmpty(dec(f.get("0100"), secret)), mode, tanggal,
                mode.equals("2") ? orEmpty(dec(f.get("3101"), secret)) : "", orEmpty(dec(f.get("3001"), secret)), orEmpty(dec(f.get("3111"), secret)),
                orEmpty(dec(f.get("4001"), secret)), orEmpty(dec(f.get("4010"), secret)), orEmpty(dec(f.get("4110"), secret)));
        return envelope(member, "00").put("0101", enc("Jadwal " + destination + " disimpan", "")).put("1001", enc("Berhasil", ""));
    }

    /**
     * Writes a new schedule (existing null) or rewrites one, with the texts the list shows.
     */
    private JSONObject save(String idMember, JSONObject existing, String product, String destination, String endUser, String qty, String mode,
                            String tanggal, String frequency, String weekday, String monthDay, String destinationLabel, String endUserLabel, String qtyLabel) throws JSONException {
        JSONObject s = existing;
        if (s == null) {
            s = new JSONObject().put("id", String.valueOf(nextId++)).put("status", "1");
            schedules.add(s);
        }
        JSONObject p = products.get(product);
        String time = tanggal.substring(11, 16);
        String when;
        String kind;
        if (!mode.equals("2")) {
            kind = "Sekali";
            when = tanggal.substring(0, 16);
        } else if (frequency.equals("1")) {
            kind = "Mingguan";
            when = "Setiap " + WEEKDAYS[Integer.parseInt(weekday) - 1] + " " + time;
        } else if (frequency.equals("2")) {
            kind = "Bulanan";
            when = "Setiap tanggal " + monthDay + " " + time;
        } else {
            kind = "Harian";
            when = "Setiap hari " + time;
        }
        return s.put("kode_reseller", idMember).put("kodeproduk", product).put("namaproduk", p.getString("nama")).put("namaprovider", p.getString("provider"))
                .put("tujuan", destination).put("enduser", endUser).put("qty", qty).put("jenis", mode).put("frekuensi", mode.equals("2") ? frequency : "")
                .put("tanggal", tanggal).put("hari", weekday).put("tgl", monthDay).put("descnotujuan", destinationLabel).put("textnoenduser", endUserLabel)
                .put("textqty", qtyLabel).put("jenistxt", kind).put("infowaktu", when).put("infotujuan", p.getString("nama") + " ke " + destination);
    }

    private JSONObject find(JSONObject member, String id) throws JSONException {
        for (JSONObject s : schedules) {
            if (s.getString("id").equals(id) && s.getString("kode_reseller").equals(member.getString("idmember"))) {
                return s;
            }
        }
        return null;
    }

    private JSONObject refuse(JSONObject member, String reason) throws Exception {
        return envelope(member, "01").put("0101", enc(reason, ""));
    }

    private static JSONObject envelope(JSONObject member, String code) throws JSONException {
        JSONObject reply = new JSONObject().put("0001", code);
        for (String key : new String[]{"saldo", "level", "komisi", "poin", "nama", "flashnews"}) {
            reply.put(key, member.getString(key));
        }
        return reply;
    }

    private boolean olderThanMinimum(String version) {
        String[] have = version.split("\\.");
        String[] need = minimumVersion.split("\\.");
        for (int i = 0; i < need.length; i++) {
            int h = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
            int n = Integer.parseInt(need[i]);
            if (h != n) {
                return h < n;
            }
        }
        return false;
    }

    private String enc(String text, String key) throws Exception {
        return CryptoHelper.encode(crypto.encrypt(text, key));
    }

    /**
     * The field decrypted, or null when it is missing or not encrypted under this key.
     */
    private String dec(String field, String key) {
        if (field == null || field.isEmpty()) {
            return null;
        }
        try {
            return new String(crypto.decrypt(field, key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
