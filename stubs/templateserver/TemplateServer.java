/*
 * Stand-in for the app's template server (its real address is hidden behind
 * Activity_Creation.decrypt()), which can't be had: a small HTTPS file server on this machine.
 * It makes a few templates of its own with Debian's ffmpeg (a thumbnail, a short preview video and a
 * template zip each; the zip holds the system_log.json that Activity_Video_Maker turns into an
 * ffmpeg command, and the files that command names), and serves them with the category feeds:
 * every "<Folder>/<name>.json" path answers {"Applications":[...]} with absolute URLs to its files.
 * Its certificate is made on this machine with the JDK's keytool; sslContext() trusts it.
 */
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * start() runs make() first because the PKCS12 keystore that both the HTTPS server and
 * sslContext() load is created there by keytool; it then binds to an ephemeral loopback port, so
 * baseUrl() and feed() work only after start(). Each keystore, thumbnail, preview and zip is made
 * only when its file is missing, so files left in dir are reused on later runs, and a failing
 * keytool or ffmpeg run ends start() with an IOException carrying the tool's output. Each zip is
 * written under a .tmp name and then renamed, so an interrupted run leaves no partial zip to be
 * reused. Odd-numbered templates get three photos and no texts, while even-numbered ones get two
 * photos, two text fields and the font. handle() answers the feed for any .json path below the
 * root and serves only flat files under /files/, never the .p12 keystore.
 */
public final class TemplateServer {
    public static final int TEMPLATES = 12;
    private static final String PASSWORD = "template-server";
    private static final String[] COLORS = {"0xE91E63", "0x3F51B5", "0x009688", "0xFF9800", "0x9C27B0", "0x4CAF50"};
    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    private final File dir;
    private final File keyStore;
    private HttpsServer server;

    private TemplateServer(File dir) {
        this.dir = dir;
        this.keyStore = new File(dir, "server.p12");
    }

    /** Makes the files once (kept in dir) and serves them on a free port of 127.0.0.1. */
    public static TemplateServer start(File dir) throws Exception {
        TemplateServer templates = new TemplateServer(dir);
        templates.make();
        SSLContext context = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(templates.loadKeyStore(), PASSWORD.toCharArray());
        context.init(keys.getKeyManagers(), null, null);
        templates.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        templates.server.setHttpsConfigurator(new HttpsConfigurator(context));
        templates.server.createContext("/", templates::handle);
        // a thread a connection: the app opens connections it sends no request on (connect() alone),
        // and each holds its thread
        templates.server.setExecutor(Executors.newCachedThreadPool());
        templates.server.start();
        return templates;
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext sslContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(loadKeyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    public void stop() {
        server.stop(0);
    }

    private KeyStore loadKeyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    private void make() throws Exception {
        dir.mkdirs();
        if (!keyStore.exists()) {
            run(Arrays.asList(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                    "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                    "-storepass", PASSWORD, "-keypass", PASSWORD));
        }
        for (int i = 1; i <= TEMPLATES; i++) {
            String color = COLORS[i % COLORS.length];
            File thumb = new File(dir, "thumb_" + i + ".png");
            if (!thumb.exists()) {
                ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=180x320", "-frames:v", "1", thumb.getPath());
            }
            File preview = new File(dir, "preview_" + i + ".mp4");
            if (!preview.exists()) {
                ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=180x320:d=2:r=10", "-c:v", "libx264",
                        "-pix_fmt", "yuv420p", preview.getPath());
            }
            File zip = new File(dir, "template_" + i + ".zip");
            if (!zip.exists()) {
                makeZip(i, color, zip);
            }
        }
    }

    private static int photos(int template) {
        return 2 + template % 2;
    }

    private static boolean hasTexts(int template) {
        return template % 2 == 0;
    }

    /**
     * The template's config as Activity_Video_Maker reads it: per-image inputs, initial inputs
     * from the zip, then a (filter option), b (filter graph), c (maps and codecs, where entry 3 is
     * replaced by entry 4 when music is added) and d (the duration, entry 1, in seconds).
     */
    static JSONObject config(int template) throws JSONException {
        int photos = photos(template);
        int seconds = 2 * photos;
        JSONObject config = new JSONObject();
        JSONArray images = new JSONArray();
        StringBuilder graph = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int p = 0; p < photos; p++) {
            images.put(new JSONObject().put("w", "360").put("h", "640")
                    .put("prefix", new JSONArray().put("-loop").put("1").put("-t").put("2").put("-i"))
                    .put("postfix", new JSONArray()));
            graph.append("[").append(p).append(":v]scale=360:640,{sarlog}=1,fps=25[v").append(p).append("];");
            concat.append("[v").append(p).append("]");
        }
        config.put("images", images);
        config.put("initial_inputs", new JSONArray().put(new JSONObject().put("name", "frame.png")
                .put("prefix", new JSONArray().put("-loop").put("1").put("-t").put(String.valueOf(seconds)).put("-i"))
                .put("postfix", new JSONArray())));
        graph.append(concat).append("{syscon}=n=").append(photos).append(":v=1:a=0[base];");
        graph.append("[base][").append(photos).append(":v]{logdash}=0:H-h");
        if (hasTexts(template)) {
            graph.append("[ov];[ov]drawtext=fontfile={folder_path}font.ttf:text=replace_key_1:fontsize=36:"
                    + "fontcolor=white:x=(w-tw)/2:y=40,drawtext=fontfile={folder_path}font.ttf:text=replace_key_2:"
                    + "fontsize=28:fontcolor=white:x=(w-tw)/2:y=90");
            config.put("texts", new JSONArray()
                    .put(new JSONObject().put("label", "Your Name").put("value", "Happy.Day"))
                    .put(new JSONObject().put("label", "Wish").put("value", "With.Love")));
        } else {
            config.put("texts", new JSONArray());
        }
        graph.append("[v]");
        config.put("a", new JSONArray().put("{system}"));
        config.put("b", new JSONArray().put(graph.toString()));
        config.put("c", new JSONArray().put("{dashcode}").put("[v]").put("-y").put("-an")
                .put("{dashcode} " + (photos + 1) + ":a").put("-c:v").put("libx264").put("-preset").put("ultrafast")
                .put("-pix_fmt").put("yuv420p"));
        config.put("d", new JSONArray().put("-t").put(String.valueOf(seconds)));
        return config;
    }

    private void makeZip(int template, String color, File zip) throws Exception {
        File frame = new File(dir, "frame_" + template + ".png");
        ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=360x48", "-frames:v", "1", frame.getPath());
        File tmp = new File(dir, zip.getName() + ".tmp");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
            put(out, "system_log.json", config(template).toString(2).getBytes(StandardCharsets.UTF_8));
            put(out, "frame.png", Files.readAllBytes(frame.toPath()));
            if (hasTexts(template)) {
                put(out, "font.ttf", Files.readAllBytes(new File(FONT).toPath()));
            }
        }
        frame.delete();
        if (!tmp.renameTo(zip)) {
            throw new IOException("can't write " + zip);
        }
    }

    private static void put(ZipOutputStream out, String name, byte[] data) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    private static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        run(Arrays.asList(command));
    }

    private static void run(List<String> command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException(command.get(0) + " failed: " + new String(output, StandardCharsets.UTF_8));
        }
    }

    /** The feed: every template it holds, in order, with absolute URLs to its files. */
    String feed() throws JSONException {
        JSONArray applications = new JSONArray();
        for (int i = 1; i <= TEMPLATES; i++) {
            String files = baseUrl() + "files/";
            applications.put(new JSONObject()
                    .put("Show_Image", files + "thumb_" + i + ".png")
                    .put("Filter_Name", "Template " + i)
                    .put("Filter_Zip", files + "template_" + i + ".zip")
                    .put("VideoLink", files + "preview_" + i + ".mp4")
                    .put("PhotoNumber", String.valueOf(photos(i)))
                    .put("Size", String.valueOf(new File(dir, "template_" + i + ".zip").length()))
                    .put("Song", "Song " + i)
                    .put("Artist", "Artist " + i)
                    .put("Album", "Album " + i)
                    .put("Creditby", "Credit " + i)
                    .put("Uploadby", "Uploader " + i)
                    .put("Description", "A lyrical status template with " + photos(i) + " photos."));
        }
        return new JSONObject().put("Applications", applications).toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            String type = "application/octet-stream";
            if (path.endsWith(".json") && path.indexOf('/', 1) > 0) {
                body = feed().getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (path.startsWith("/files/") && path.indexOf('/', 7) < 0) {
                File file = new File(dir, path.substring(7));
                if (file.isFile() && !file.getName().endsWith(".p12")) {
                    body = Files.readAllBytes(file.toPath());
                    type = file.getName().endsWith(".png") ? "image/png"
                            : file.getName().endsWith(".mp4") ? "video/mp4" : "application/zip";
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
