// Stand-in of the app's presence server: the UDP service ZenoService sends its framed packets to
// (strings zeno_host and zeno_port: ws.learnhub.example, which stubs/hosts points at 127.0.0.1,
// port 9801). It reads each packet's 32-byte little-endian header (tool/Header's layout), keeps
// who is online from the login (type 8001) and logout (type 8002) packets, and acknowledges each
// packet by sending its header back, which takes it off the app's resend list.
// Plain JDK code: it runs in the test JVM beside Robolectric, on its own thread.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PresenceServer {

	public static final int PORT = 9801;
	private static final Set<Integer> online = new HashSet<Integer>();
	private static final Map<Integer, Integer> received = new HashMap<Integer, Integer>();
	private static volatile boolean acknowledge;
	private static DatagramSocket socket;

	private PresenceServer() {
	}

	/** Starts on 127.0.0.1:PORT with nobody online, acknowledging; does nothing when it already runs. */
	public static synchronized void start() {
		if (socket != null) {
			return;
		}
		online.clear();
		received.clear();
		acknowledge = true;
		try {
			socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
		} catch (IOException e) {
			throw new IllegalStateException("presence stand-in did not start", e);
		}
		final DatagramSocket s = socket;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve(s);
			}
		}, "presence stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public static synchronized void stop() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	/** The user ids logged in and not logged out. */
	public static synchronized Set<Integer> online() {
		return new HashSet<Integer>(online);
	}

	/** How many packets of this type (8001 login, 8002 logout, 8003 message, 8004 init) came in. */
	public static synchronized int received(int type) {
		Integer n = received.get(type);
		return n == null ? 0 : n;
	}

	/** false: take packets in without answering, so the app resends them. */
	public static void acknowledge(boolean on) {
		acknowledge = on;
	}

	private static void serve(DatagramSocket s) {
		byte[] data = new byte[2048];
		while (true) {
			DatagramPacket packet = new DatagramPacket(data, data.length);
			try {
				s.receive(packet);
			} catch (IOException e) {
				return; // closed by stop()
			}
			ByteBuffer header = ByteBuffer.wrap(data, 0, packet.getLength()).order(ByteOrder.LITTLE_ENDIAN);
			if (packet.getLength() < 32 || header.getShort(0) != 0x7878) {
				continue;
			}
			int type = header.getShort(12);
			int from = header.getInt(14);
			synchronized (PresenceServer.class) {
				received.put(type, received(type) + 1);
				if (type == 8001) {
					online.add(from);
				} else if (type == 8002) {
					online.remove(from);
				}
			}
			if (acknowledge) {
				try {
					s.send(new DatagramPacket(data, 32, packet.getSocketAddress()));
				} catch (IOException e) {
					return;
				}
			}
		}
	}
}
