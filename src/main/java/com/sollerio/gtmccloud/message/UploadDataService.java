/*
 * Turns each UploadFileEvent posted on EventBus into one multipart POST to the server's threads
 * endpoint, carrying the subject, the message, the picked files and the chosen group and recipient
 * ids. onCreate marks the service as running, registers it with EventBus and starts a background
 * HandlerThread. Each event calls startService on this same class, so onStartCommand runs and
 * posts the start id to that thread's handler, which does nothing with it. onDestroy clears the
 * running flag and unregisters from EventBus. The result of an upload comes back through the
 * request's delegate, and only the completed case reads the server's reply.
 */
package com.sollerio.gtmccloud.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.PostArticle.PostArticleBean;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.module.UploadService.NotificationConfig;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.MultipartUploadRequest;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.ServerResponse;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadInfo;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadStatusDelegate;
import com.sollerio.gtmccloud.widget.T;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadDataService extends Service {

    /**
     * Static and public, so other classes can read it: true from onCreate until onDestroy.
     */
    public static boolean isRunning = false;

    /**
     * Created in onCreate; onStartCommand depends on it, and Android always calls onCreate before
     * the first onStartCommand.
     */
    private ServiceHandler serviceHandler;
    private Looper looper;


    /**
     * Bound to the background looper; handleMessage is empty, so the start messages it receives
     * have no effect.
     */
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    @Override
    public void onCreate() {
        isRunning = true;
        //注册订阅者
        EventBus.getDefault().register(this);

        // getLooper needs the thread to have been started, and it waits until that thread's looper
        // exists.
        HandlerThread thread = new HandlerThread("MessageService", Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        this.looper = thread.getLooper();
        this.serviceHandler = new ServiceHandler(this.looper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Unregistering here stops EventBus from delivering further events to a destroyed
        // instance.
        EventBus.getDefault().unregister(this);

    }

    /**
     * ThreadMode.MAIN makes this run on the main thread, whatever the method name suggests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(UploadFileEvent event) {
        String now_unit_lang = Hawk.get("now_unit_lang", "");
        // Any stored value other than "tw" selects "en", and that includes the empty default.
        String lang = now_unit_lang.equals("tw") ? "tw" : "en";

        // Starting the service on itself marks it as started and not just created, and it triggers
        // onStartCommand once for each event.
        startService(new Intent(UploadDataService.this, UploadDataService.class));

        // A random UUID followed by the Date's text; it names both the upload and its
        // notification.
        String uploadId = UUID.randomUUID().toString() + new Date();
        // Example: with lang "en" and token "abc", the URL becomes baseurl +
        // "en/threads?token=abc".
        String url = GtmcApplication.baseurl + lang + "/threads" + "?token=" + Hawk.get("token");

        try {
            // POST in UTF-8 with an upload notification, this delegate and fixed-length streaming;
            // the fields and files are added below before the upload starts.
            MultipartUploadRequest request = new MultipartUploadRequest(this, uploadId, url)
                    .setMethod("POST")
                    .setUtf8Charset()
                    .setNotificationConfig(new NotificationConfig().getNotificationConfig(UploadDataService.this, uploadId, R.string.multipart_upload))
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            Log.e("onProgress","onProgress");
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {

                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            Log.e("onCompleted","onCompleted");
                            // Jackson maps the response body text onto PostArticleBean.
                            ObjectMapper mapper = new ObjectMapper();
                            PostArticleBean bean=null;
                            try {
                                // A body that fails to parse leaves bean null, so the block below is
                                // skipped.
                                bean = mapper.readValue(serverResponse.getBodyAsString(),PostArticleBean.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (bean!=null){
                                bean.getData();

                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                        }
                    }).setUsesFixedLengthStreamingMode(true);

            // Subject and message are always sent, even when there are no files or recipients.
            request.addParameter("subject", event.subject);
            request.addParameter("message", event.message);
            //上传檔案
            ArrayList<String> file_path = event.file_path;
            // A null list adds no files; every path goes under the same "message_files[]" name, so
            // the server receives them as an array.
            if (file_path != null) {
                for (String s : file_path) {
                    request.addFileToUpload(s, "message_files[]");
                }
            }
            //上傳群組
            if (event.isPublic) {
                // For a public post, every group and every recipient in the lists is sent, whether
                // selected or not; ids are sent as text, and the repeated "[]" names form arrays.
                if (event.group_recipients != null && event.group_recipients.size() > 0)
                    for (Permission group : event.group_recipients)
                        request.addParameter("group_recipients[]", group.getId() + "");
                if (event.recipients != null && event.recipients.size() > 0)
                    for (Permission reci : event.recipients)
                        request.addParameter("recipients[]", reci.getId() + "");

            } else {
                // For a non-public post, only entries whose isSelect() is true are sent; a null or
                // empty list adds nothing.
                if (event.group_recipients != null && event.group_recipients.size() > 0)
                    for (Permission group : event.group_recipients)
                        if (group.isSelect())
                            request.addParameter("group_recipients[]", group.getId() + "");
                if (event.recipients != null && event.recipients.size() > 0)
                    for (Permission reci : event.recipients)
                        if (reci.isSelect())
                            request.addParameter("recipients[]", reci.getId() + "");

            }

            //上传信息
            request.startUpload();
        } catch (Exception e) {
            // A file or field that cannot be added (a file gone since it was picked): nothing is
            // uploaded, and the user is told it failed.
            T.showShort(this, getResources().getString(R.string.message_fail));
            return;
        }

        // Reached only when building the request and startUpload threw nothing; the delegate
        // callbacks report the outcome of the upload separately.
        T.showShort(this, getResources().getString(R.string.message_post_upload));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request, each of them triggered by an event, passes its startId to the
        // background handler.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        serviceHandler.sendMessage(msg);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }
}
