/*
 * Turns a result string into an outgoing packet. The text is wrapped in a CharHolder and a header
 * is built for the logged-in user and module. Header and body are then joined and queued on the
 * service handler as message 1.
 */
package cn.drarivio.yiqixue;

import cn.drarivio.yiqixue.medol.StudyApp;

import java.nio.ByteOrder;

class SendPacketListener implements cn.drarivio.yiqixue.tool.SendMessageTask.ResultCallback {
    final ZenoServiceCallback owner;
    private final String requestType;
    private final String moduleId;

    SendPacketListener(ZenoServiceCallback zenoServiceCallback, String requestType, String moduleId) {
        owner = zenoServiceCallback;
        this.requestType = requestType;
        this.moduleId = moduleId;
    }

    @Override
    public void onResult(String result) {
        try {
            cn.drarivio.yiqixue.tool.CharHolder charHolder = new cn.drarivio.yiqixue.tool.CharHolder(result);
            // This packing is used only to measure the body length. The bytes actually sent are
            // packed big-endian below, while the header is little-endian.
            byte body[] = struct.JavaStruct.pack(charHolder,
                    ByteOrder.LITTLE_ENDIAN);
            // Request type "2" maps to header type 2, and any other value maps to 4.
            int type = requestType.equals("2")?2:4;
            // The length field is the body plus 32; for example, a 100-byte body gives 132. The
            // user id and module id must be numeric strings, or parseInt throws
            // NumberFormatException.
            cn.drarivio.yiqixue.tool.Header header = new cn.drarivio.yiqixue.tool.Header((short) type, body.length + 32,
                    owner.service.sendCount, (short) 0x1f43,
                    Integer.parseInt(StudyApp.getInstance().getLoginUser().getUser().getUserId()), Integer.parseInt(moduleId),
                    (short) 0, 32, 0);
            owner.service.handler.sendMessage(owner.service.handler.obtainMessage(1,
                    new cn.drarivio.yiqixue.medol.SendPack( 0, ZenoService.concat(struct.JavaStruct.pack(header, ByteOrder.LITTLE_ENDIAN), struct.JavaStruct
                            .pack(charHolder, ByteOrder.BIG_ENDIAN)))));
        } catch (struct.StructException e) {
            cn.drarivio.yiqixue.tool.AppUtils.logDebug("XmlCreatListener", "exception");
            e.printStackTrace();
        }
    }
}
