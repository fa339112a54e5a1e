/*
 * Builds the service's first, header-only packet and stores it as currentPacket. It queues the
 * packet to the handler as message 1 in little-endian form, then schedules the keep-alive.
 */
package cn.drarivio.yiqixue;

import java.nio.ByteOrder;

class SendInitPacketRunnable implements Runnable {
    final ZenoService service;

    SendInitPacketRunnable(ZenoService zenoService) {
        service = zenoService;
    }

    public void run() {
        // The second argument is the body length plus 32, as in the body-carrying packets, so 32
        // here means no body follows.
        service.currentPacket = new cn.drarivio.yiqixue.tool.Header((short) 0x01, 32, service.sendCount,
                (short) 0x1F44, 8, 801,
                (short) 0, 32, 0);
        try {
            service.handler.sendMessage(service.handler.obtainMessage(1,
                    new cn.drarivio.yiqixue.medol.SendPack(0, struct.JavaStruct
                            .pack(service.currentPacket, ByteOrder.LITTLE_ENDIAN))));
        } catch (struct.StructException e1) {
            e1.printStackTrace();
        }
        service.scheduleKeepAlive();
    }
}
