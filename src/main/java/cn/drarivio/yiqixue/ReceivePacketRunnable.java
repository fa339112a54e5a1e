/*
 * Endless receive loop for the service's datagram socket, meant for a background thread. While the
 * socket is connected, each received buffer is posted to the handler as message 2. Otherwise,
 * message 0 is posted on every pass. Each pass then sleeps 100 ms.
 */
package cn.drarivio.yiqixue;

import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;

class ReceivePacketRunnable implements Runnable {
    final ZenoService service;

    ReceivePacketRunnable(ZenoService zenoService) {
        service = zenoService;
    }

    public void run() {
        while (true) {

            if (service.socket != null && service.socket.isConnected()) {
                // A fresh buffer per pass stops the next receive from overwriting an array the
                // handler still holds. The posted array keeps its full 2048 length, not the
                // packet's length.
                byte data[] = new byte[2048];
                DatagramPacket pack = new DatagramPacket(data, data.length);
                try {
                    service.socket.receive(pack);
                    if (pack.getLength() > 0) {
                        Message m = service.handler.obtainMessage();
                        m.what = 2;
                        m.obj = data;
                        service.handler.sendMessage(m);
                    }
                } catch (IOException e) {
                    // receive errors are ignored; the loop retries after the pause
                }
            } else {
                // While the socket is missing or unconnected, message 0 repeats every 100 ms.
                service.handler.sendMessage(service.handler.obtainMessage(0));
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
