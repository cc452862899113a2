// Stand-in for the Google Drive v3 server (an outside service): a small HTTP server on 127.0.0.1 that
// keeps files in a folder (<id> = content, <id>.json = metadata) and answers the calls the app's Drive
// client makes: files.list with its q filters, in pages, files.create (folder metadata, or a resumable
// upload of content) and files.get with alt=media (a download). Requests need a Bearer token (see the
// GoogleAuthUtil stand-in).
// The app's Drive client talks to it when the system property drive.root.url is http://127.0.0.1:<port>/.
// Runs: java -cp <class path> standin.DriveServer <folder> <port>; tests: new DriveServer(folder, 0).
package standin;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Handles each request under one lock, and files() reads the folder again on every list, so list
 * results always follow what store has written; Drive's token checks, most of its query operators
 * and its opaque page tokens are not imitated.
 */
public class DriveServer {
    private static final Pattern FIELD_EQUALS = Pattern.compile("(\\w+) = (?:'(.*)'|(true|false))");
    private static final Pattern IN_PARENTS = Pattern.compile("'(.*)' in parents");

    private final java.io.File folder;
    private final HttpServer server;
    private final JsonFactory json = GsonFactory.getDefaultInstance();
    /** Resumable uploads by upload id: the metadata sent first and the bytes received so far. */
    private final Map<String, File> uploads = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> received = new HashMap<>();

    public DriveServer(java.io.File folder, int port) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new DriveServer(new java.io.File(args[0]), Integer.parseInt(args[1]));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The metadata of every stored file and folder. */
    public synchronized List<File> files() throws IOException {
        List<File> files = new ArrayList<>();
        for (java.io.File f : folder.listFiles((d, name) -> name.endsWith(".json"))) {
            files.add(json.fromString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), File.class));
        }
        return files;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            if (ex.getRequestURI().getRawQuery() != null) {
                for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String method = ex.getRequestMethod();
            // Any header that starts with "Bearer " passes here, unlike Drive, which checks that
            // the token is valid.
            if (auth == null || !auth.startsWith("Bearer ")) {
                send(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
            } else if (method.equals("GET") && path.equals("/drive/v3/files")) {
                // A page holds pageSize files (100 unless asked); nextPageToken is where the next starts.
                List<File> files = list(query.get("q"));
                // The page token is a plain offset into the matching list, unlike Drive's opaque
                // tokens; with 250 matches and pageSize 100, the tokens run 0, 100 and 200, and
                // the last page carries none.
                int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
                int to = Math.min(files.size(), from + Integer.parseInt(query.getOrDefault("pageSize", "100")));
                send(ex, 200, json.toString(new FileList().setFiles(files.subList(from, to))
                        .setNextPageToken(to < files.size() ? String.valueOf(to) : null)));
            } else if (method.equals("GET") && path.matches("(/download)?/drive/v3/files/\\w+") && "media".equals(query.get("alt"))) {
                java.io.File content = new java.io.File(folder, path.substring(path.lastIndexOf('/') + 1));
                if (!content.isFile()) {
                    send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
                    return;
                }
                byte[] bytes = Files.readAllBytes(content.toPath());
                ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            } else if (method.equals("POST") && path.equals("/drive/v3/files")) {
                send(ex, 200, json.toString(store(read(body(ex)), null)));
            } else if (method.equals("POST") && path.equals("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, read(body(ex)));
                received.put(uploadId, new ByteArrayOutputStream());
                ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + port()
                        + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                ex.sendResponseHeaders(200, -1);
                ex.close();
            } else if (method.equals("PUT") && path.equals("/upload/drive/v3/files") && uploads.containsKey(query.get("upload_id"))) {
                String uploadId = query.get("upload_id");
                ByteArrayOutputStream bytes = received.get(uploadId);
                body(ex).transferTo(bytes);
                // "bytes 0-99/100", "bytes 0-99/*" (length not known yet) or "bytes */100"
                String range = ex.getRequestHeaders().getFirst("Content-Range");
                String total = range == null ? String.valueOf(bytes.size()) : range.substring(range.indexOf('/') + 1);
                if (total.equals(String.valueOf(bytes.size()))) {
                    received.remove(uploadId);
                    send(ex, 200, json.toString(store(uploads.remove(uploadId), bytes.toByteArray())));
                } else {
                    if (bytes.size() > 0) {
                        ex.getResponseHeaders().add("Range", "bytes=0-" + (bytes.size() - 1));
                    }
                    ex.sendResponseHeaders(308, -1);
                    ex.close();
                }
            } else {
                send(ex, 400, "{\"error\":{\"code\":400,\"message\":\"Not supported: " + method + " " + path + "\"}}");
            }
        } catch (Exception e) {
            send(ex, 500, "{\"error\":{\"code\":500,\"message\":\"" + e.getMessage() + "\"}}");
        }
    }

    /** The files matching every clause of q (clauses joined by " and "). */
    private List<File> list(String q) throws IOException {
        List<File> matches = new ArrayList<>();
        for (File file : files()) {
            boolean match = true;
            // Only field = 'text', field = true/false and 'id' in parents, joined by " and ", are
            // understood; Drive's or, not, contains and its other operators make this throw, and
            // handle then answers 500 rather than Drive's 400.
            for (String clause : q == null ? new String[0] : q.split(" and ")) {
                Matcher equals = FIELD_EQUALS.matcher(clause.trim());
                Matcher parents = IN_PARENTS.matcher(clause.trim());
                if (equals.matches()) {
                    Object value = file.get(equals.group(1));
                    String wanted = equals.group(2) != null ? equals.group(2) : equals.group(3);
                    match &= String.valueOf(value == null && equals.group(3) != null ? false : value).equals(wanted);
                } else if (parents.matches()) {
                    match &= file.getParents() != null && file.getParents().contains(parents.group(1));
                } else {
                    throw new IOException("Invalid query: " + clause);
                }
            }
            if (match) {
                matches.add(file);
            }
        }
        return matches;
    }

    private File store(File metadata, byte[] content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        metadata.setId(id);
        if (metadata.getMimeType() == null) {
            metadata.setMimeType("application/octet-stream");
        }
        if (content != null) {
            Files.write(new java.io.File(folder, id).toPath(), content);
        }
        Files.write(new java.io.File(folder, id + ".json").toPath(), json.toString(metadata).getBytes(StandardCharsets.UTF_8));
        return metadata;
    }

    /** The request body; the Drive client gzips what it sends. */
    private static InputStream body(HttpExchange ex) throws IOException {
        boolean gzip = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"));
        return gzip ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
    }

    private File read(InputStream in) throws IOException {
        return json.fromInputStream(in, StandardCharsets.UTF_8, File.class);
    }

    private void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        ex.close();
    }
}
