/*
 * Downloads the unit files and button thumbnails that a sync flagged, into an attachments folder
 * under the app's files directory, and stores the resulting local paths. run() deletes each
 * pending item's old file and counts the items. startDownload() then queues one OkDownload task
 * per item, tagged with its record and field, and runs them in parallel. The task listener fills
 * in paths and clears flags on the in-memory records. When the queue ends, both lists are written
 * in two transactions and a finished HomeImageDownEvent is posted, while progress goes to the
 * listener if one is set and otherwise to EventBus.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_ButtonDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeUpdateViewRunnable implements Runnable{
    Context context;
    /**
     * The lists passed in are used directly: taskEnd writes records back into them by index, and
     * queueEnd persists them.
     */
    List<Table_Unit> units;
    List<Table_Button> buttons;

    File attachmentDir;
    /**
     * Set in run() when the matching list has no records; both set means there is nothing to
     * download.
     */
    boolean unitListEmpty = false;
    boolean buttonListEmpty = false;

    /**
     * When set, progress goes here instead of to EventBus. The finished event is always posted to
     * EventBus either way.
     */
    private OnCallBackListener callBackListener;

    private Table_UnitDao unitDao;
    private Table_ButtonDao buttonDao;
    private SpeedCalculator speedCalculator;
    private DownloadContext downloadContext;
    /**
     * completedCount counts every task that ended, including failed or canceled ones. pendingCount
     * counts the queued tasks, and their ratio is the reported progress.
     */
    private int completedCount;
    private int pendingCount;

    /**
     * Shared by every task in the queue, so it tells unit files from thumbnails only by the tags
     * set in startDownload.
     */
    private DownloadListener1 downloadListener = new DownloadListener1() {
        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            if (callBackListener != null) {
                // pendingCount is above zero whenever downloads start, so this never divides by
                // zero. For example, with 3 of 8 tasks ended the ratio is 0.375, and it only moves
                // when a task ends.
                callBackListener.onApiCallBack((float) completedCount /pendingCount);
            }else {
                EventBus.getDefault().post(new HomeImageDownEvent(completedCount, pendingCount, computeSpeed(task, currentOffset), false));
            }
        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception exception, @NonNull Listener1Assist.Listener1Model model) {

            // Tag 0 marks the kind: 0 is a unit file and 1 is a button thumbnail.
            if((int)task.getTag(0) == 0){
                // Every task of one unit carries the same record object, so each ending task fills
                // a different field on that shared record.
                Table_Unit unit = (Table_Unit) task.getTag(3);
                // A unit path and flag change only when the file was downloaded. After an error or a
                // cancel the flag stays set, so the next sync queues the file again.
                if (cause == EndCause.COMPLETED && task.getFile() != null) {
                    // Tag 1 picks the field: 0 background, 1 update file, 2 update active file, 3
                    // member file, 4 member logout file, 5 group file.
                    if ((int)task.getTag(1) == 0) {
                        if(task.getFile().getPath() != null){
                            unit.setBackground_path(task.getFile().getPath());
                        }
                        unit.setBackground_need_download(false);
                    }else if((int)task.getTag(1) == 1){
                        if(task.getFile().getPath() != null){
                            unit.setTool_update_file_path(task.getFile().getPath());
                        }
                        unit.setTool_update_file_need_download(false);
                    }else if((int)task.getTag(1) == 2){
                        if(task.getFile().getPath() != null){
                            unit.setTool_update_active_file_path(task.getFile().getPath());
                        }
                        unit.setTool_update_active_need_download(false);
                    }else if((int)task.getTag(1) == 3){
                        if(task.getFile().getPath() != null){
                            unit.setTool_member_file_path(task.getFile().getPath());
                        }
                        unit.setTool_member_file_need_download(false);
                    }else if((int)task.getTag(1) == 4){
                        if(task.getFile().getPath() != null){
                            unit.setTool_member_logout_file_path(task.getFile().getPath());
                        }
                        unit.setTool_member_logout_file_need_download(false);
                    }else if((int)task.getTag(1) == 5){
                        if(task.getFile().getPath() != null){
                            unit.setTool_group_file_path(task.getFile().getPath());
                        }
                        unit.setTool_group_file_need_download(false);
                    }
                }
                // Puts the record back at its original index, keeping the list aligned with what
                // queueEnd writes.
                units.set((int)task.getTag(4), unit);
            }else if((int)task.getTag(0) == 1){
                Table_Button button = (Table_Button)task.getTag(3);
                button.setThumbnail_url(button.getThumbnail_url());
                // Path and flag change only when the file was downloaded, as for units.
                if (cause == EndCause.COMPLETED) {
                    if(task.getFile() != null && task.getFile().getPath() != null){
                        button.setThumbnail_path(task.getFile().getPath());
                    }
                    button.setNeed_download(false);
                }
                // The current position is saved as the old position whatever the end cause, using
                // the same limits as the sync step. A later sync therefore re-queues this button
                // only for a new move or a still-pending thumbnail.
                button.setOld_left_x((button.getLeft_x() < 0) ? 0 : button.getLeft_x());
                button.setOld_left_y((button.getLeft_y() < 0) ? 0 : button.getLeft_y());
                button.setOld_right_x((button.getRight_x() > 1) ? 1 : button.getRight_x());
                button.setOld_right_y((button.getRight_y() > 1) ? 1 : button.getRight_y());
                buttons.set((int)task.getTag(4), button);
            }
            // Counted for every end cause, so progress can reach 1 even when some downloads
            // failed.
            completedCount = completedCount + 1;
        }
    };

    public HomeUpdateViewRunnable(Context context, List<Table_Unit> units, List<Table_Button> buttons){
        this.context = context;
        this.units = units;
        this.buttons = buttons;
    }

    @Override
    public void run() {
        unitDao = DBManager.getInstance(context).getUnitDao();
        buttonDao = DBManager.getInstance(context).getButtonDao();

        // Downloads land in an "attachments" folder created under the app's private files
        // directory if it is not there yet.
        attachmentDir = new File(context.getFilesDir(), "attachments");
        if (!attachmentDir.exists()) {
            attachmentDir.mkdir();
        }
        if (units.size() == 0){
            unitListEmpty = true;
        }
        if (buttons.size() == 0){
            buttonListEmpty = true;
        }
        // No records means no downloads: the finished event is posted at once.
        if (unitListEmpty && buttonListEmpty){
            notifyFinished(false);
            return;
        }
        if (units != null){
            for (Table_Unit unit : units){
                // Each raised flag deletes the old file at its stored path and adds one pending
                // task. This matches the one binding per flag made in startDownload.
                if (unit.getBackground_need_download()) {
                    if ((unit.getBackground_path() != null) && !unit.getBackground_path().equals("")) {
                        File oldFile = new File(unit.getBackground_path());
                        oldFile.delete();
                    }
                    pendingCount = pendingCount + 1;
                }
                if (unit.getTool_update_file_need_download()) {
                    if ((unit.getTool_update_file_path() != null) && !unit.getTool_update_file_path().equals("")) {
                        File oldFile = new File(unit.getTool_update_file_path());
                        oldFile.delete();
                    }
                    pendingCount = pendingCount + 1;
                }
                if (unit.getTool_update_active_need_download()) {
                    if ((unit.getTool_update_active_file_path() != null) && !unit.getTool_update_active_file_path().equals("")) {
                        File oldFile = new File(unit.getTool_update_active_file_path());
                        oldFile.delete();
                    }
                    pendingCount = pendingCount + 1;
                }
                if (unit.getTool_member_file_need_download()) {
                    if ((unit.getTool_member_file_path() != null) && !unit.getTool_member_file_path().equals("")) {
                        File oldFile = new File(unit.getTool_member_file_path());
                        oldFile.delete();
                    }
                    pendingCount = pendingCount + 1;
                }
                if (unit.getTool_member_logout_file_need_download()) {
                    if ((unit.getTool_member_logout_file_path() != null) && !unit.getTool_member_logout_file_path().equals("")) {
                        File oldFile = new File(unit.getTool_member_logout_file_path());
                        oldFile.delete();
                    }
                    pendingCount = pendingCount + 1;
                }
                if (unit.getTool_group_file_need_download()) {
                    if ((unit.getTool_group_file_path() != null) && !unit.getTool_group_file_path().equals("")) {
                        File oldFile = new File(unit.getTool_group_file_path());
                        oldFile.delete();
                    }
                    pendingCount = pendingCount + 1;
                }
            }
        }
        if (buttons != null){
            // Every button in the list gets a thumbnail task, whether it was listed for a new
            // thumbnail or only for a move, so each is counted and its old file removed.
            for (Table_Button button : buttons){
                if ((button.getThumbnail_path() != null) && !button.getThumbnail_path().equals("")) {
                    File oldFile = new File(button.getThumbnail_path());
                    oldFile.delete();
                }
                pendingCount = pendingCount + 1;
            }
        }
        // Zero when none of the listed units has a flag raised and there are no buttons.
        if (pendingCount == 0) {
            notifyFinished(false);
        } else {
            startDownload();
        }
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.callBackListener = listener;
    }

    private void startDownload() {
        completedCount = 0;
        // This dispatcher setting is static, so the limit of 10 parallel tasks applies to all
        // OkDownload work in the process.
        DownloadDispatcher.setMaxParallelRunningCount(10);
        // Files are saved under attachmentDir, and progress callbacks for a task come at most once
        // every 30 ms.
        DownloadContext.Builder builder = new DownloadContext.QueueSet()
                .setParentPathFile(attachmentDir)
                .setMinIntervalMillisCallbackProcess(30)
                .commit();
        // Tag 0: 0 = unit file, 1 = button thumbnail; tag 1: unit file kind; tag 3: record; tag 4: list index
        // Only the unit files flagged for download are queued, the ones run() counted.
        for (int i=0; i<units.size(); i++) {
            Table_Unit unit = units.get(i);
            if (unit.getBackground_need_download()) {
                builder.bind(unit.getBackground_url()).addTag(0, 0).addTag(1, 0).addTag(3, unit).addTag(4, i);
            }
            if (unit.getTool_update_file_need_download()) {
                builder.bind(unit.getTool_update_file_url()).addTag(0, 0).addTag(1, 1).addTag(3, unit).addTag(4, i);
            }
            if (unit.getTool_update_active_need_download()) {
                builder.bind(unit.getTool_update_active_file_url()).addTag(0, 0).addTag(1, 2).addTag(3, unit).addTag(4, i);
            }
            if (unit.getTool_member_file_need_download()) {
                builder.bind(unit.getTool_member_file_url()).addTag(0, 0).addTag(1, 3).addTag(3, unit).addTag(4, i);
            }
            if (unit.getTool_member_logout_file_need_download()) {
                builder.bind(unit.getTool_member_logout_file_url()).addTag(0, 0).addTag(1, 4).addTag(3, unit).addTag(4, i);
            }
            if (unit.getTool_group_file_need_download()) {
                builder.bind(unit.getTool_group_file_url()).addTag(0, 0).addTag(1, 5).addTag(3, unit).addTag(4, i);
            }
        }
        // Buttons need no flag check because every listed button was counted in run().
        for (int i=0; i<buttons.size(); i++) {
            Table_Button button = buttons.get(i);
            builder.bind(button.getThumbnail_url()).addTag(0, 1).addTag(3, button).addTag(4, i);
        }
        // Per-task ends are handled by downloadListener. queueEnd fires once all tasks have ended,
        // and only then are the updated lists written and completion announced.
        downloadContext = builder.setListener(new DownloadContextListener() {
            @Override
            public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, int remainCount) {
            }

            @Override
            public void queueEnd(@NonNull DownloadContext context) {
                unitDao.updateInTx(units);
                buttonDao.updateInTx(buttons);
                notifyFinished(true);
            }
        }).build();
        // Created before the tasks start, so computeSpeed always has a calculator to feed.
        speedCalculator = new SpeedCalculator();
        downloadContext.startOnParallel(downloadListener);
    }

    private String computeSpeed(DownloadTask task, long currentOffset) {
        // A task without tag 2 counts as zero bytes, so the whole current offset is fed to the
        // calculator.
        Long lastCallbackIncreaseBytes = (Long)task.getTag(2);
        long lastIncreaseBytes = lastCallbackIncreaseBytes == null ? 0 : lastCallbackIncreaseBytes;
        speedCalculator.downloading(currentOffset - lastIncreaseBytes);
        return speedCalculator.speed();
    }

    /**
     * Clears the view-update and notification flags and posts a finished event carrying zero
     * counts and an empty speed.
     */
    private void notifyFinished(boolean isSuccess) {
        Hawk.put("viewUpdate", false);
        Hawk.put("home_notification", false);
        EventBus.getDefault().post(new HomeImageDownEvent(0, 0, "", true));
    }
    public interface OnCallBackListener {
        /**
         * Receives the fraction of queued tasks that have ended, from 0 to 1.
         */
        public void onApiCallBack(float progress);
    }
}
