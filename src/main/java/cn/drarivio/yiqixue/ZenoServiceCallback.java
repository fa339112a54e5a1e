/*
 * Implements the ServiceControl binder stub on behalf of the service. invokeCommand builds a text
 * message from the logged-in user's ID, display name, avatar and type, addressed to the given
 * recipient, and sends it on a task whose callback receives the method and the recipient.
 * invokeService packs a little-endian header holding the service, sender and receiver IDs and the
 * service's send count, and posts it to the service handler as message 1.
 */
package cn.drarivio.yiqixue;

import android.os.Message;
import android.text.TextUtils;

import cn.drarivio.yiqixue.aidl.ServiceControl;
import cn.drarivio.yiqixue.medol.SendPack;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.Header;
import cn.drarivio.yiqixue.tool.MessageParser;
import cn.drarivio.yiqixue.tool.SendMessageTask;

import java.nio.ByteOrder;

class ZenoServiceCallback extends ServiceControl.Stub {
    final ZenoService service;

    ZenoServiceCallback(ZenoService service) {
        this.service = service;
    }

    @Override
    public void invokeCommand(String method, String to) {
        AppUtils.logDebug("notifyudp", "to=" + to);
        // A logged-in user is required, because every field is read through getLoginUser(). The
        // display name is the nickname when the teacher name is empty; otherwise it is the teacher
        // name followed by the teacher suffix string.
        MessageParser messageParser = new MessageParser(
                1.0F, "2013-07-08",
                "online", "text/text",
                "SSL",
                StudyApp.getInstance().getLoginUser().getUser()
                        .getUserId(),
                TextUtils.isEmpty(StudyApp.getInstance().getLoginUser().getUser()
                        .getTeacherName()) ? StudyApp.getInstance().getLoginUser().getUser()
                        .getNickName()
                        : StudyApp.getInstance().getLoginUser().getUser().getTeacherName()
                        + service.getString(R.string.teacher),
                StudyApp.getInstance().getLoginUser().getUser()
                        .getHeadUrl(), to, "",
                100,
                100, method,
                StudyApp.getInstance().getLoginUser().getUser()
                        .getUserType());
        SendMessageTask messageTask = new SendMessageTask();
        messageTask.setCallback(new SendPacketListener(
                ZenoServiceCallback.this, method, to));
        messageTask.execute(messageParser);
    }

    @Override
    public void invokeService(int serviceId, int fromId, int toId) {
        AppUtils.logDebug("sendheader", "from=" + fromId + "  to=" + toId);
        Message msg = service.handler.obtainMessage();
        // sendCount is only read here, never incremented.
        Header packetHeader = new Header((short) 1,
                32, service.sendCount, (short) serviceId,
                fromId, toId, (short) 0, 32, 0);
        msg.what = 1;
        try {
            // If packing throws, obj stays null and the message is still sent with what set to 1.
            msg.obj = new SendPack(0, struct.JavaStruct.pack(packetHeader,
                    ByteOrder.LITTLE_ENDIAN));
        } catch (struct.StructException e) {
            e.printStackTrace();
        }
        service.handler.sendMessage(msg);
    }
}
