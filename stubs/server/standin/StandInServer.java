// Stand-in of the app's backend: the SOAP web service over HTTPS (127.0.0.1:443, host
// ws.learnhub.example, /API/<service>.asmx) and the pages and media files over HTTP
// (127.0.0.1:80, hosts ws.learnsite.example, ws.school-portal.example, static.example).
// Plain JDK code: it runs in the test JVM beside Robolectric, on the servers' own threads.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StandInServer {

	/** One SOAP call as received, with the answer text (RAW or DEC, before escaping; null = empty response). */
	public static final class Call {
		public final String service;
		public final String method;
		public final Map<String, String> params;
		/** The Authentication header's values, or null when the request had none. */
		public final Map<String, String> auth;
		public volatile String answer;

		Call(String service, String method, Map<String, String> params, Map<String, String> auth) {
			this.service = service;
			this.method = method;
			this.params = params;
			this.auth = auth;
		}

		/** A body parameter, "" when absent or nil. */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** A header value, "" when absent or when there was no header. */
		public String auth(String name) {
			String v = auth == null ? null : auth.get(name);
			return v == null ? "" : v;
		}

		@Override
		public String toString() {
			return service + ".asmx " + method + " " + params + " auth=" + auth;
		}
	}

	private static final int KEPT_CALLS = 100;
	private static final LinkedList<Call> calls = new LinkedList<Call>();
	private static HttpsServer https;
	private static HttpServer http;
	private static Backend backend;

	private StandInServer() {
	}

	/**
	 * Starts both servers with a fresh store from the data file (system property standin.data,
	 * default stubs/standin-data.xml); does nothing when they already run.
	 */
	public static synchronized void start() {
		if (https != null) {
			return;
		}
		try {
			backend = new Backend(new Store(new File(System.getProperty("standin.data", "stubs/standin-data.xml"))));
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
			https.createContext("/API/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					api(ex);
				}
			});
			http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					file(ex);
				}
			});
			https.start();
			http.start();
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public static synchronized void stop() {
		if (https != null) {
			https.stop(0);
		}
		if (http != null) {
			http.stop(0);
		}
		https = null;
		http = null;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("standin: https://127.0.0.1:443/API/ and http://127.0.0.1:80/ are up");
		Thread.currentThread().join();
	}

	/** The latest app version the service offers (the data file has "1.0"). Call after start(). */
	public static void setLatestVersion(String number) {
		backend.setLatestVersion(number);
	}

	/** The last calls, oldest first. */
	public static List<Call> calls() {
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}

	/** The last call of that method (any method when null), or null. */
	public static Call lastCall(String method) {
		synchronized (calls) {
			for (int i = calls.size() - 1; i >= 0; i--) {
				if (method == null || method.equals(calls.get(i).method)) {
					return calls.get(i);
				}
			}
			return null;
		}
	}

	public static void clearCalls() {
		synchronized (calls) {
			calls.clear();
		}
	}

	/** The key pair from the PKCS12 file that the JVM also trusts (javax.net.ssl.trustStore and its password). */
	private static SSLContext serverContext() throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		try {
			ks.load(in, pass);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void api(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		if (!"POST".equals(ex.getRequestMethod()) || !path.matches("/API/\\w+\\.asmx")) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			Call call = Soap.read(path.substring(5, path.length() - 5), body);
			call.answer = backend.handle(call);
			synchronized (calls) {
				calls.add(call);
				if (calls.size() > KEPT_CALLS) {
					calls.removeFirst();
				}
			}
			send(ex, 200, "text/xml; charset=utf-8", Soap.answer(call.method, call.answer).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + Soap.esc(e.toString())
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			send(ex, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Pages from the store; images, audio, video and apk files made from their names. */
	private static void file(HttpExchange ex) throws IOException {
		readAll(ex.getRequestBody());
		String path = ex.getRequestURI().getPath();
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		byte[] uploaded = upload(path);
		if (path.startsWith("/pages/")) {
			String html = backend.page(path, ex.getRequestURI().getQuery());
			if (html != null) {
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
		} else if (uploaded != null) {
			send(ex, 200, "image/" + ext, uploaded);
			return;
		} else if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif")) {
			send(ex, 200, "image/png", png(64, 64, 0x808080 | path.hashCode() & 0x7f7f7f));
			return;
		} else if (ext.equals("wav")) {
			send(ex, 200, "audio/wav", wav(8000));
			return;
		} else if (ext.equals("mp4")) {
			// just the file type box: an mp4 without tracks (nothing to play)
			send(ex, 200, "video/mp4", new byte[] { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm' });
			return;
		} else if (ext.equals("apk")) {
			send(ex, 200, "application/vnd.android.package-archive", apk());
			return;
		}
		send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	/** The bytes of a file the app uploaded (table "upload": path, base64 data), or null. */
	private static byte[] upload(String path) {
		synchronized (backend) {
			Map<String, String> file = backend.store.find("upload", "path", path);
			return file == null ? null : java.util.Base64.getDecoder().decode(file.get("data"));
		}
	}

	/** A one-colour RGB PNG. */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
		for (int y = 0; y < height; y++) {
			deflate.write(0);
			for (int x = 0; x < width; x++) {
				deflate.write(rgb >> 16);
				deflate.write(rgb >> 8);
				deflate.write(rgb);
			}
		}
		deflate.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** One second of silence: 8-bit mono PCM WAV. */
	static byte[] wav(int rate) {
		byte[] wav = new byte[44 + rate];
		int[] fields = { 0x46464952, 36 + rate, 0x45564157, 0x20746d66, 16, 0x00010001, rate, rate, 0x00080001, 0x61746164, rate };
		for (int i = 0; i < fields.length; i++) {
			for (int b = 0; b < 4; b++) {
				wav[i * 4 + b] = (byte) (fields[i] >> (8 * b));
			}
		}
		Arrays.fill(wav, 44, wav.length, (byte) 128);
		return wav;
	}

	/** A zip in place of the app's package (the app's install check turns it down). */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("standin.txt"));
		zip.write("stand-in of the app's update package".getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}
}
