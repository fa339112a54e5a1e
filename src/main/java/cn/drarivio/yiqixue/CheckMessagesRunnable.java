/*
 * Retry pass over the service's pending packets. Each entry's attempt counter is raised, and
 * entries at three attempts or fewer are resent to the handler as message 1. Entries past three
 * are dropped.
 */
package cn.drarivio.yiqixue;

class CheckMessagesRunnable implements Runnable {
    final ZenoService service;

    CheckMessagesRunnable(ZenoService zenoService) {
        service = zenoService;
    }

    public void run() {
        cn.drarivio.yiqixue.tool.AppUtils.logDebug("Shrek", "CheckRunnable=======================" + service.pendingPackets.size());
        for (int i = 0; i < service.pendingPackets.size(); i++) {

            service.pendingPackets.get(i).setIndex(service.pendingPackets.get(i).getIndex() + 1);
            // An entry whose counter was 2 becomes 3 and is sent again. One at 3 becomes 4 and is
            // removed.
            if (service.pendingPackets.get(i).getIndex() <= 3) {
                service.handler.sendMessage(service.handler.obtainMessage(1,service.pendingPackets.get(i)));
            } else {
                // Removing at i shifts the next element into slot i, so i steps back to check it.
                service.pendingPackets.remove(i);
                i--;
            }
            // This runs on every loop pass, so an empty list schedules no further check.
            service.scheduleRetry();
        }
    }
}
