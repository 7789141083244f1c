/*
 * Stand-in for the wireless temperature sensor, a device that is not rebuilt here: a plain program
 * that lets the library run on this machine, playing the sensor over UDP on loopback.
 *
 * It sends each sensor message given on its command line, about once a second, to the library's
 * listener, prints each command that it receives, and answers "ScanAp=1&" with the access-point
 * strings that the setting "aps" gives, separated by ';'. The setting "host" names the listener's
 * host, loopback by default. It runs until it is stopped.
 *
 *   java -Daps="SSID=Home&Channel=6&Security=WPA2&RSSI=-40&" stubs/SensorStandIn.java "SensorID=A1&sensorType=100&battery=3712&temp1=27530"
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SensorStandIn {

	// Model.SEND_PORT, where the sensor takes commands, and Model.RECEIVE_PORT, where the library listens
	static final int COMMAND_PORT = 50001;
	static final int LISTENER_PORT = 54521;

	static DatagramSocket socket;
	static InetAddress listener;

	public static void main(String[] args) throws Exception {

		listener = InetAddress.getByName(System.getProperty("host", "127.0.0.1"));
		String[] accessPoints = System.getProperty("aps", "").split(";");

		// the library's sender binds the same port with reuse on this one machine
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), COMMAND_PORT));

		new Thread(new Runnable() {
			public void run() {
				while (args.length > 0) {
					for (String message : args) {
						send(message, 1000 / args.length);
					}
				}
			}
		}).start();

		byte[] recvBuf = new byte[2048];
		while (true) {
			DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
			socket.receive(packet);
			String command = new String(recvBuf, 0, packet.getLength());
			System.out.println(command);

			if (command.equals("ScanAp=1&")) {
				for (String accessPoint : accessPoints) {
					if (!accessPoint.isEmpty()) {
						// the listener opens a new socket after each packet
						send(accessPoint, 200);
					}
				}
			}
		}
	}

	// Sends one message to the listener, then pauses
	static void send(String message, int pauseMillis) {
		try {
			byte[] data = message.getBytes();
			socket.send(new DatagramPacket(data, data.length, listener, LISTENER_PORT));
			Thread.sleep(pauseMillis);
		} catch (Exception e) {
			System.err.println("not sent: " + e);
		}
	}

}
