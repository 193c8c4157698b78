// Stand-in for the movie site https://gomovies.sc/ and the settings file host
// https://drive.google.com/, which can't be reached here. One HTTPS server on 127.0.0.1:443 (the
// hosts file beside it maps both names there) computes its pages from catalogue.txt, in the shapes
// that the app's selectors read, and serves the settings files of settings/ by id.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Site {
    static final String HOST = "https://gomovies.sc";
    static final int PAGE_SIZE = 8;
    static final File DIR = new File("stubs/site");
    /** Folder of the settings files served by id; a test may point it elsewhere. */
    public static File settings = new File(DIR, "settings");
    static HttpsServer server;
    static List<Movie> movies;

    static class Movie {
        String slug, name, kind, server, overview, left, right;
        int year, episodes;
        double view, favorite, rating, imdb;
        List<String> genres, qualities;

        Movie(String[] f) {
            slug = f[0];
            name = f[1];
            year = Integer.parseInt(f[2]);
            genres = Arrays.asList(f[3].split(","));
            view = Double.parseDouble(f[4]);
            favorite = Double.parseDouble(f[5]);
            rating = Double.parseDouble(f[6]);
            imdb = Double.parseDouble(f[7]);
            kind = f[8];
            episodes = Integer.parseInt(f[9]);
            server = f[10];
            qualities = Arrays.asList(f[11].split(","));
            overview = f[12];
            left = f[13];
            right = f[14];
        }

        double figure(String sort) {
            switch (sort) {
                case "view": return view;
                case "favorite": return favorite;
                case "rating": return rating;
                case "imdb_mark": return imdb;
                default: return year;
            }
        }

        String page() {
            return HOST + "/film/" + slug + "/";
        }
    }

    /** Starts the server once per class loader. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        movies = Files.readAllLines(new File(DIR, "catalogue.txt").toPath()).stream()
                .filter(l -> !l.startsWith("#")).map(l -> new Movie(l.split("\\|"))).collect(Collectors.toList());
        // The client's trust store holds the server's own key and certificate.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        // Under Robolectric, Conscrypt comes first and SunJSSE's handshake then fails: make the
        // first engine without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        context.createSSLEngine();
        if (conscrypt != null) {
            Security.insertProviderAt(conscrypt, 1);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", Site::handle);
        server.start();
    }

    /** Stops the server, as a site that is down, until the next start. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    static void handle(HttpExchange exchange) throws IOException {
        // The app joins host and path with two slashes, which URI would read as a host: repeated
        // slashes count as one.
        String uri = exchange.getRequestURI().toString();
        String path = URLDecoder.decode(uri.replaceAll("\\?.*", "").replaceAll("/+", "/"), "UTF-8");
        String[] p = path.substring(1).split("/");
        String type = "text/html; charset=utf-8";
        byte[] body = null;
        if (path.equals("/uc")) {
            String id = uri.replaceAll(".*[?&]id=([^&]*).*", "$1");
            File file = new File(settings, id);
            type = "application/json";
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } else if (path.equals("/")) {
            body = listing(movies.stream());
        } else if (p[0].equals("movie") && p.length == 10) {
            Stream<Movie> all = movies.stream().filter(m -> p[2].equals("all") || m.kind.equals("tv"));
            body = listing(page(all.sorted(Comparator.comparingDouble(m -> -m.figure(p[3]))), p[9]));
        } else if (p[0].equals("genre") && p.length == 4) {
            body = listing(page(movies.stream().filter(m -> m.genres.contains(p[1])), p[3]));
        } else if (p[0].equals("search-query") && p.length == 2) {
            String query = p[1].toLowerCase();
            body = listing(movies.stream().filter(m -> m.name.toLowerCase().contains(query)));
        } else if (p[0].equals("film") && find(p[1]) != null) {
            Movie m = find(p[1]);
            String referer = exchange.getRequestHeaders().getFirst("Referer");
            String html = p.length == 2 ? moviePage(m) : p.length == 3 ? watchPage(m)
                    : p.length == 4 && p[2].equals("player") && (m.page() + "watching.html").equals(referer)
                    ? playerPage(m, p[3]) : null;
            body = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
        } else if (p[0].equals("poster") || p[0].equals("backdrop")) {
            type = "image/png";
            body = Files.readAllBytes(new File(DIR, p[0] + ".png").toPath());
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static Movie find(String slug) {
        return movies.stream().filter(m -> m.slug.equals(slug)).findFirst().orElse(null);
    }

    static Stream<Movie> page(Stream<Movie> movies, String page) {
        return movies.skip((Integer.parseInt(page) - 1L) * PAGE_SIZE).limit(PAGE_SIZE);
    }

    static byte[] listing(Stream<Movie> movies) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"movies-list\">\n");
        movies.forEach(m -> html.append("<div class=\"ml-item\"><a href=\"").append(m.page())
                .append("\" title=\"").append(m.name).append("\"><img src=\"").append(HOST).append("/poster/")
                .append(m.slug).append(".png\" alt=\"").append(m.name).append("\"></a></div>\n"));
        return html.append("</div></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String moviePage(Movie m) {
        return "<html><body><h3>" + m.name + "</h3><a class=\"thumb mvi-cover\" href=\"" + m.page()
                + "watching.html\"></a><div class=\"desc\">" + m.overview + "</div><div class=\"mvici-left\">"
                + m.left + "</div><div class=\"mvici-right\">" + m.right + "</div></body></html>";
    }

    /** Drive movies list their player pages in server-10, openload ones their embeds in server-1. */
    static String watchPage(Movie m) {
        boolean drive = m.server.equals("drive");
        StringBuilder html = new StringBuilder("<html><body><div id=\"").append(drive ? "server-10" : "server-1")
                .append("\" class=\"les-item\"><div class=\"les-content\">");
        for (int i = 1; i <= m.episodes; i++) {
            html.append("<a title=\"Episode ").append(i).append("\" ").append(drive ? "data-drive=\"" : "data-openload=\"")
                    .append(drive ? m.page() + "player/" : HOST + "/openload/" + m.slug + "/")
                    .append(i).append("\">Episode ").append(i).append("</a>");
        }
        return html.append("</div></div></body></html>").toString();
    }

    static String playerPage(Movie m, String episode) {
        StringBuilder sources = new StringBuilder();
        for (String quality : m.qualities) {
            sources.append("{file:\"").append(m.page()).append("stream/").append(episode).append("/").append(quality)
                    .append(".mp4\",label:\"").append(quality).append("\"},");
        }
        return "<html><body><center><script>jwplayer(\"player\").setup({sources: [" + sources
                + "],width: \"100%\"});</script></center></body></html>";
    }
}
