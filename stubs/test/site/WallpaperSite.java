// Stand-in for the wallpaper site that ana_ekran browses, which can't be had here; on the test
// class path only. It serves a folder: index.php?btn=ayar answers its settings file ayar.json,
// index.php links a page N.php to each image N.ext, N.php shows it, N.php?img=phn answers the
// image's URL, and other names are the folder's files. Alone: java WallpaperSite.java FOLDER [PORT]
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperSite {
	private final File folder;
	private final HttpServer server;

	public WallpaperSite(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new WallpaperSite(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
		String dir = path.substring(0, path.lastIndexOf('/') + 1), name = path.substring(dir.length());
		String page = null;
		File file = new File(folder, name);
		if (name.equals("index.php") && "btn=ayar".equals(query)) {
			file = new File(folder, "ayar.json");
		} else if (name.equals("index.php")) {
			page = "";
			for (File image : images("")) {
				page += "<a href=\"" + stem(image) + ".php\"><img src=\"" + image.getName() + "\"></a>\n";
			}
		} else if (name.endsWith(".php")) {
			for (File image : images(stem(file))) {
				page = "img=phn".equals(query) ? "http://" + exchange.getRequestHeaders().getFirst("Host") + dir + image.getName()
						: "<img src=\"" + image.getName() + "\">";
			}
		}
		byte[] body = page != null ? page.getBytes(StandardCharsets.UTF_8) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** The wallpapers: each file of the folder but the settings, by name; only those named stem.ext when a stem is given. */
	private File[] images(String stem) {
		File[] images = folder.listFiles(f -> !f.getName().equals("ayar.json") && (stem.isEmpty() || stem(f).equals(stem)));
		Arrays.sort(images);
		return images;
	}

	private static String stem(File file) {
		String name = file.getName();
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}
}
