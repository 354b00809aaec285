// Stand-in for the API server the app talks to through "Api.Url" (requests to http://api.config/api/v1/...).
// It runs on the JDK's own HTTP server on 127.0.0.1 and keeps what it receives as files in a folder:
//   tokens.properties           token=rover UUID of every sign-in
//   rovers/{uuid}/info.pb       RoverInfo given at sign-in or PUT /api/v1/rovers/{uuid}
//   rovers/{uuid}/status.pb     the last RoverStatus
//   rovers/{uuid}/settings.pb   the last settings Struct
//   rovers/{uuid}/dumps/...     uploaded logs, NMEA recordings and database dumps, by the name they came with
//   tracks/{tag}/{n}.pb         each uploaded track Sample
//   apk/{name}-{version}.apk    releases it offers (put there by hand), with {name}-{version}.html/.txt changelogs
// Sign-in gives out a fresh token and rover UUID. The licence part always refuses.
// Usage: ApiServer <port> <folder>
package com.alririx.server;

import com.alririx.proto.messages.AuthenticationToken;
import com.alririx.proto.messages.RoverInfo;
import com.alririx.proto.nano.VersionInfo;
import com.alririx.telemetry.Sample;
import com.alririx.telemetry.Struct;
import com.alririx.telemetry.model.LocalizedText;
import com.alririx.telemetry.proto.RoverStatus;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.tukaani.xz.XZInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");
    private static final Pattern APK = Pattern.compile("(.*?-(\\d+(?:\\.\\d+)*))\\.apk");
    private static final Pattern VERSION = Pattern.compile("\\d+(?:\\.\\d+)*");
    private static final byte[] NONE = new byte[0];

    private final File folder;
    private final File tokenFile;
    private final Properties tokens = new Properties();
    private final SecureRandom random = new SecureRandom();

    ApiServer(File folder) throws IOException {
        this.folder = folder;
        this.tokenFile = new File(folder, "tokens.properties");
        folder.mkdirs();
        if (tokenFile.exists()) {
            try (FileInputStream in = new FileInputStream(tokenFile)) {
                tokens.load(in);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("API server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/, keeping data in " + args[1]);
    }

    /** Starts serving on 127.0.0.1:port (0 takes a free port); server.stop(0) ends it. */
    public static HttpServer start(int port, File folder) throws IOException {
        ApiServer api = new ApiServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange ex) throws IOException {
        int code;
        try {
            code = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath().split("/"));
        } catch (IOException e) {
            // unreadable body: not XZ as announced, or not the expected message
            System.out.println(e);
            code = send(ex, 400, NONE);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.close();
    }

    private int route(HttpExchange ex, String method, String[] s) throws IOException {
        boolean api = s.length >= 4 && s[1].equals("api") && s[2].equals("v1");
        String what = api ? s[3] : s.length > 1 ? s[1] : "";
        String id = api ? (s.length > 4 ? s[4] : null) : (s.length > 2 ? s[2] : null);
        String sub = api && s.length > 5 ? String.join("/", Arrays.copyOfRange(s, 5, s.length)) : "";
        if (id != null && !id.isEmpty() && !SAFE_NAME.matcher(id).matches()) {
            return send(ex, 400, NONE);
        }

        if (api && what.equals("rovers")) {
            if (id == null && method.equals("POST")) {
                return register(ex, readBody(ex));
            }
            if (sub.equals("credentials")) {
                return send(ex, 403, NONE);
            }
            if (sub.equals("license") || sub.equals("license/demo")) {
                LocalizedText refusal = new LocalizedText();
                refusal.defaultText = "This server grants no licence: the licence is refused.";
                return send(ex, 409, MessageNano.toByteArray(refusal));
            }
        }

        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String rover = auth == null ? null : tokens.getProperty(auth.substring(auth.indexOf(' ') + 1));
        if (rover == null) {
            return send(ex, 401, NONE);
        }

        if (api && what.equals("appversion") && id == null && method.equals("GET")) {
            return appVersion(ex);
        }
        if (!api && what.equals("apk") && id != null && method.equals("GET")) {
            File apk = new File(folder, "apk/" + id);
            if (!apk.isFile()) {
                return send(ex, 404, NONE);
            }
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(apk.toPath(), out);
            }
            return 200;
        }
        if (api && what.equals("tracks") && id != null && sub.isEmpty() && method.equals("POST")) {
            byte[] body = readBody(ex);
            MessageNano.mergeFrom(new Sample(), body);
            File dir = new File(folder, "tracks/" + id);
            String[] kept = dir.list();
            keep(new File(dir, String.format("%06d.pb", kept == null ? 1 : kept.length + 1)), body);
            return send(ex, 200, NONE);
        }
        if (!api || !what.equals("rovers") || id == null) {
            return send(ex, 404, NONE);
        }
        if (!id.equals(rover)) {
            return send(ex, 403, NONE);
        }

        File dir = new File(folder, "rovers/" + id);
        if (sub.isEmpty() && method.equals("PUT")) {
            byte[] body = readBody(ex);
            MessageNano.mergeFrom(new RoverInfo(), body);
            keep(new File(dir, "info.pb"), body);
            return send(ex, 200, NONE);
        }
        if (sub.equals("status") && (method.equals("PUT") || method.equals("POST"))) {
            byte[] body = readBody(ex);
            MessageNano.mergeFrom(new RoverStatus(), body);
            keep(new File(dir, "status.pb"), body);
            return send(ex, 200, NONE);
        }
        if (sub.equals("settings") && method.equals("PUT")) {
            byte[] body = readBody(ex);
            MessageNano.mergeFrom(new Struct(), body);
            keep(new File(dir, "settings.pb"), body);
            return send(ex, 200, NONE);
        }
        if (sub.equals("settings") && method.equals("GET")) {
            // none put yet: not modified (an empty 200 would be a Struct without fields)
            File settings = new File(dir, "settings.pb");
            return settings.exists() ? send(ex, 200, Files.readAllBytes(settings.toPath())) : send(ex, 304, NONE);
        }
        if (sub.startsWith("dumps/") && SAFE_NAME.matcher(sub.substring(6)).matches()
                && (method.equals("PUT") || method.equals("POST"))) {
            keep(new File(dir, sub), readBody(ex));
            return send(ex, 200, NONE);
        }
        return send(ex, 404, NONE);
    }

    /** Sign-in (a RegistrationRequest with a RoverInfo, field 1) or serial registration (field 2), which is refused. */
    private int register(HttpExchange ex, byte[] body) throws IOException {
        RoverInfo info = null;
        boolean serial = false;
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(body);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // tags 10 and 18: fields 1 and 2, length-delimited (field << 3 | 2)
            if (tag == 10) {
                info = new RoverInfo();
                in.readMessage(info);
            } else if (tag == 18) {
                in.readString();
                serial = true;
            } else {
                WireFormatNano.parseUnknownField(in, tag);
            }
        }
        if (serial) {
            return send(ex, 403, NONE);
        }
        if (info == null) {
            return send(ex, 400, NONE);
        }
        byte[] secret = new byte[24];
        random.nextBytes(secret);
        AuthenticationToken token = new AuthenticationToken();
        token.accessToken = HexFormat.of().formatHex(secret);
        token.tokenType = "Bearer";
        token.deviceId = UUID.randomUUID().toString();
        tokens.setProperty(token.accessToken, token.deviceId);
        try (FileOutputStream out = new FileOutputStream(tokenFile)) {
            tokens.store(out, "access token = rover UUID");
        }
        keep(new File(folder, "rovers/" + token.deviceId + "/info.pb"), MessageNano.toByteArray(info));
        return send(ex, 200, MessageNano.toByteArray(token));
    }

    /** The newest APK in apk/, when it is newer than the caller's current_version; 204 otherwise. */
    private int appVersion(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        Matcher current = Pattern.compile("current_version=(" + VERSION + ")").matcher(query == null ? "" : query);
        Matcher newest = null;
        String[] names = new File(folder, "apk").list();
        for (String name : names == null ? new String[0] : names) {
            Matcher m = APK.matcher(name);
            if (m.matches() && (newest == null || compare(m.group(2), newest.group(2)) > 0)) {
                newest = m;
            }
        }
        if (newest == null || (current.find() && compare(newest.group(2), current.group(1)) <= 0)) {
            return send(ex, 204, NONE);
        }
        VersionInfo release = new VersionInfo();
        release.version = newest.group(2);
        String host = ex.getRequestHeaders().getFirst("Host");
        release.url = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/apk/" + newest.group(0);
        File html = new File(folder, "apk/" + newest.group(1) + ".html");
        File text = new File(folder, "apk/" + newest.group(1) + ".txt");
        if (html.isFile()) {
            release.changelog = Files.readString(html.toPath());
        } else if (text.isFile()) {
            release.changelog = Files.readString(text.toPath()).replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
        }
        return send(ex, 200, MessageNano.toByteArray(release));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(i < x.length ? Long.parseLong(x[i]) : 0, i < y.length ? Long.parseLong(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** The request body, unpacked when the app sent it XZ-compressed. */
    private static byte[] readBody(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if ("xz".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new XZInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        return body;
    }

    private static void keep(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private static int send(HttpExchange ex, int code, byte[] body) throws IOException {
        if (body.length > 0) {
            ex.getResponseHeaders().set("Content-Type", PROTOBUF);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        return code;
    }
}
