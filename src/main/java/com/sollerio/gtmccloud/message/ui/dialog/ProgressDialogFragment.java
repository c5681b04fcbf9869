/*
 * Shows a non-cancelable dialog that downloads one file by URL with OkDownload and records the
 * result. onCreateView builds a one-task DownloadContext, and its listener drives the UI: on
 * connect a loading prompt gives way to a progress bar, progress updates the percent, and on end
 * it updates matching Table_File rows and posts a ProgressDownloadSuccessEvent. The fragment is an
 * EventBus subscriber from onCreateDialog to onDestroy and handles that event by inserting a
 * Table_Message_File row, passing the path to OnCallBackListener and dismissing. A null path in
 * the event stands for failure.
 */
package com.sollerio.gtmccloud.message.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.DialogProgressBinding;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.event.progress.ProgressConnectEvent;
import com.sollerio.gtmccloud.message.event.progress.ProgressDownloadSuccessEvent;
import com.sollerio.gtmccloud.message.event.progress.ProgressEvent;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

@SuppressLint("ValidFragment")
public class ProgressDialogFragment extends DialogFragment{

    DialogProgressBinding binding;

    private OnCallBackListener callBackListener;

    /**
     * Built in onCreateView only for http URLs; onDestroy stops it so the download does not
     * outlive the dialog.
     */
    DownloadContext downloadContext;
    /**
     * Stays null for non-http URLs, which is why every use checks it.
     */
    PromptDialog promptDialog;

    String url;
    /**
     * Both the Table_File rows to update and the new Table_Message_File row are keyed by this id.
     */
    int fileId;
    String mine;
    /**
     * True saves under filesDir/message_download, false under filesDir/attachments.
     */
    boolean downloadToMessageDir;
    private Table_FileDao fileDao;

    public ProgressDialogFragment(String url,int fileId,String mine,boolean downloadToMessageDir){

        this.url = url;
        this.fileId = fileId;
        this.mine = mine;
        this.downloadToMessageDir = downloadToMessageDir;
    }

    /**
     * The system recreates the dialog this way (rotation, restore) without its download or
     * listener; such a dialog closes itself in onCreateView.
     */
    public ProgressDialogFragment(){
    }

    /**
     * Shrinks a length above Integer.MAX_VALUE by divisors that grow fivefold (10, 50, 250, ...).
     * For example 30,000,000,000 becomes 3,000,000,000 after dividing by 10, which is still too
     * large, and then 60,000,000 after dividing by 50.
     */
    private int toIntScaled(long total) {
        if (total <= Integer.MAX_VALUE) {
            return (int) total;
        }
        int index = 10;
        while (total > Integer.MAX_VALUE) {
            total /= index;
            index *= 5;
        }
        return (int) total;
    }

    /**
     * Sets the bar to a fraction from 0 to 1 and the label to that fraction as a percent. For
     * totals up to Integer.MAX_VALUE the scale ratio is 1, so 250 of 1000 bytes gives 0.25 and
     * "25.00%".
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void calcProgressToViewAndMark(
            final long currentOffset, final long totalLength) {
        final int totalLengthInt = toIntScaled(totalLength);
        final float precent = currentOffset / (totalLengthInt == 0 ? 1 : (int) (totalLength / totalLengthInt));

        if (binding.demoMpc != null) binding.demoMpc.setPercent(precent / totalLength);
        if (binding.demoTv != null)
            binding.demoTv.setText(String.format("%.2f", precent / totalLength * 100f)+"%");
    }

    @Override
    public  void onCreate (@Nullable Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // The DAO is fetched once the fragment has its activity and reused by the download listener.
        this.fileDao = DBManager.getInstance(getActivity()).getFileDao();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
        setCancelable(false);

        // With no network the dialog closes at once. The fields are already set, but it never
        // shows.
        boolean isNetWorkConnected = StaticMethodPack.isNetworkConnecting(getContext());
        if (!isNetWorkConnected){
            Toast.makeText(getContext(),R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show();
            dismiss();
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Registration pairs with the unregister in onDestroy, so the subscriber methods below
        // only receive events while the fragment exists.
        EventBus.getDefault().register(this);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_progress, container,false);

        // A url of null marks the no-argument constructor used on recreation, so the dialog closes
        // without downloading.
        if (url == null){
            dismiss();
        }else if (url.startsWith("http")){//需要下載的

            // Removes the document viewer wrapper prefix, so only the wrapped file URL is
            // downloaded.
            url = url.replace("https://docs.google.com/gview?embedded=true&url=", "");

            binding.progressLayout.setVisibility(View.INVISIBLE);

            promptDialog = new PromptDialog(getActivity());

            promptDialog.getDefaultBuilder()
                    .touchAble(true)
                    .round(3f)
                    .loadingDuration(2000)
            ;

            promptDialog.showLoading(getActivity().getResources().getString(R.string.message_download));


            // mkdir creates one level, which is enough here because getFilesDir already exists.
            String downloadPath = downloadToMessageDir ? (getActivity().getFilesDir() + "/message_download") : (getActivity().getFilesDir() + "/attachments") ;

            File fileDestinationDir = new File(downloadPath);

            if (!fileDestinationDir.isDirectory()){
                fileDestinationDir.mkdir();
            }

            // Progress callbacks arrive at most every 100 ms. Every task bound to this builder
            // saves into the chosen directory.
            DownloadContext.QueueSet qs = new DownloadContext.QueueSet();
            DownloadContext.Builder builder = qs.setParentPathFile(fileDestinationDir)
                    .setMinIntervalMillisCallbackProcess(100)
                    .commit();


            builder.bind(url);


            // 最后执行上面的操作，开始任务
            downloadContext = builder.build();
            // The callbacks touch the UI directly, so they rely on OkDownload delivering them on
            // the main thread.
            DownloadListener1 listener1 = new DownloadListener1() {
                @Override
                public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

                }
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {


                    // This runs once per task whatever the end cause. Only a completed download
                    // marks the rows and posts its path; any other end posts a null path, which
                    // reports the failure.
                    if (cause != EndCause.COMPLETED){
                        EventBus.getDefault().post(new ProgressDownloadSuccessEvent(null));
                        return;
                    }
                    String fileName = task.getFile().getPath();
                    // Every File_id row for this file now points at the downloaded copy and no
                    // longer needs downloading; updateInTx writes them in one transaction.
                    if (fileName.contains("")){

                        List<Table_File> files =  fileDao.queryBuilder()
                                .where(Table_FileDao.Properties.File_id.eq(fileId))
                                .list();

                        for (int i = 0; i < files.size(); i++) {
                            files.get(i).setFile_path(task.getFile().getAbsolutePath());
                            files.get(i).setFile_needDownload(false);
                        }
                        fileDao.updateInTx(files);
                    }

                    EventBus.getDefault().post(new ProgressDownloadSuccessEvent(task.getFile().getPath()));
                }
                @Override
                public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                    // The first connection swaps the loading prompt for the progress bar and dims
                    // the background to 0.4.
                    if (promptDialog !=null){
                        promptDialog.dismissImmediately();
                    }
                    applyDim(false);
                    if (binding.progressLayout != null) binding.progressLayout.setVisibility(View.VISIBLE);
                }
                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                    calcProgressToViewAndMark(currentOffset, totalLength);
                }

                @Override
                public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

                }
            };


            // Only one task is bound, so running in parallel just starts that download.
            downloadContext.startOnParallel(listener1);
        }else {
            // A non-http url is taken as already local. Its empty path is not null, so it goes
            // through the success path, but with no prompt shown.
            EventBus.getDefault().post(new ProgressDownloadSuccessEvent(""));
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {


        if (downloadContext!= null){
            downloadContext.stop();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ProgressDownloadSuccessEvent event){

        // The handler is bound to the main looper, since MAIN mode delivers this event on the UI
        // thread. The delay gives the success prompt time to be seen.
        Handler handler = new Handler();

        handler.postDelayed(() -> handleDownloadSuccess(event),500);


    }

    @Override
    public void onStart() {

        super.onStart();

        // No dim while the loading prompt shows; connected raises the dim once the bar appears.
        applyDim(true);

    }

    /**
     * handleDownloadSuccess calls this listener on every success, so it has to be set before the
     * download ends.
     */
    public void  setCallBackListener(OnCallBackListener callBackListener){

        this.callBackListener = callBackListener;
    }

    /**
     * A true value clears the dim (0) and a false value sets it to 0.4. The name describes the
     * prompt phase, not the dim itself.
     */
    private void applyDim(boolean visible){
        Window window = getDialog().getWindow();
        assert(window != null);
        WindowManager.LayoutParams wlp = window.getAttributes();

        if (visible){

            wlp.dimAmount = 0f;
            window.setAttributes(wlp);
        }else {
            wlp.dimAmount = 0.4f;
            window.setAttributes(wlp);

        }
    }

    /**
     * Does the same swap as connected, for a connect reported through EventBus; the activity check
     * skips it once the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ProgressConnectEvent event){

        if(getActivity() != null){
            if (promptDialog!=null){
                promptDialog.dismissImmediately();
            }
            if (binding.progressLayout != null) binding.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onEventAsync(ProgressEvent event){

        if(getActivity() != null){
            if (binding.demoMpc != null) binding.demoMpc.setPercent(event.value);
            if (binding.demoTv != null)
                binding.demoTv.setText(String.format("%.2f", event.value * 100f)+"%");

        }
    }

    private void handleDownloadSuccess(ProgressDownloadSuccessEvent event){

        // Gone in the 500 ms before (a rotation destroys it): nothing left to update or dismiss.
        if (getDialog() == null) return;
        // The bar is hidden and the dim cleared on both success and failure before the dialog
        // closes.
        if (binding.progressLayout != null) binding.progressLayout.setVisibility(View.INVISIBLE);
        applyDim(true);

        if (event.path != null && getActivity() != null){

            // the prompt only exists when a download was started
            if (promptDialog != null) {
                promptDialog.showSuccess(getActivity().getResources().getString(R.string.message_success));
            }

            // 插入下载信息
            AbstractDao daoFile = DBManager.getInstance(getActivity().getApplicationContext()).getMessageFileDao();
            Table_Message_File file = new Table_Message_File();
            file.setPath(event.path);
            file.setMine(mine);
            file.setFileId(fileId);

            daoFile.insert(file);

            callBackListener.onCallBack(event.path);

        }else if (promptDialog != null && getActivity() != null) {
            promptDialog.showError(getActivity().getResources().getString(R.string.message_fail));
        }

        // The dialog is dismissed on every outcome, also when the app has gone to the background.
        dismissAllowingStateLoss();
    }

    /**
     * Receives the local path of the downloaded file, or an empty string for a non-http URL.
     */
    public interface OnCallBackListener {

        void onCallBack(String path);
    }
}
