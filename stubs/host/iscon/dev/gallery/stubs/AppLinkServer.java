/*
 * Stand-in for the maker's cross-promotion (app-link) server. An HttpServer on localhost answers
 * GET /app_link/iscon_splash/ and /app_link/iscon_exit/ with stubs/data/app_link/iscon_splash.json
 * and iscon_exit.json, and GET /dj/images/<name> (the splash slider's page images) with
 * stubs/data/dj/images/<name> as image/png, all read relative to the working directory, the project
 * dir; any other request, or a name it lacks, gets 404.
 * Use: AppLinkServer server = AppLinkServer.start(context.getString(R.string.app_link_base));
 * ... server.stop();
 */
package iscon.dev.gallery.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppLinkServer {
    private static final Pattern PATH = Pattern.compile("/app_link/(iscon_splash|iscon_exit)/");
    private static final Pattern IMAGE = Pattern.compile("/dj/images/([^/]+)");

    private final HttpServer server;

    private AppLinkServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts serving on localhost at the given port.
     */
    public static AppLinkServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Matcher matcher = PATH.matcher(path);
                Matcher image = IMAGE.matcher(path);
                File file = null;
                String type = null;
                if (matcher.matches()) {
                    file = new File("stubs/data/app_link", matcher.group(1) + ".json");
                    type = "application/json; charset=utf-8";
                } else if (image.matches()) {
                    file = new File("stubs/data/dj/images", image.group(1));
                    type = "image/png";
                }
                byte[] body;
                int status;
                if ("GET".equals(exchange.getRequestMethod()) && file != null && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    status = 200;
                    exchange.getResponseHeaders().set("Content-Type", type);
                } else {
                    body = "Not found".getBytes("UTF-8");
                    status = 404;
                }
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new AppLinkServer(server);
    }

    /**
     * Starts serving at the port of a base URL such as the app's R.string.app_link_base.
     */
    public static AppLinkServer start(String baseUrl) throws IOException {
        return start(URI.create(baseUrl).getPort());
    }

    public void stop() {
        server.stop(0);
    }
}
