/*
 * Background job that backs up UInfoProcessor stats, syncs an optional crash under its id, syncs
 * the current session only when both its start and end times are non-zero, and then clears session
 * state. Any exception is logged, and the remaining steps are skipped.
 */
package com.zoho.zanalytics;

class AppBgJobThread extends Thread {

    private Crash crash;
    private int crashId;

    /**
     * Leaves crash null, so run skips the crash sync step.
     */
    AppBgJobThread() {
    }

    AppBgJobThread(Crash crash, int crashId) {
        this.crash = crash;
        this.crashId = crashId;
    }

    @Override
    public void run() {
        try {
            UInfoProcessor.backupStats();

            if (crash != null) {
                SyncManager.syncCrash(crash, String.valueOf(crashId));
            }

            Session session = SessionProcessor.getCurrentSession();

            if (session.getStartTime() != 0 && session.getEndTime() != 0) {
                SyncManager.syncLiveSession(session);
            }
            SessionProcessor.clear();
        } catch (Exception e) {
            Utils.printErrorLog(e);
        }
    }
}
