/*
 * Runs on its own thread, started by MultipartUploadRequest.startUpload, and does the whole upload
 * with OkHttp in one blocking call. It builds a multipart body from the request's parameters and
 * files and wraps it so every write is counted. It reports progress, success or failure three
 * ways: app-wide EventBus events posted from this thread, delegate calls moved to the main thread,
 * and an optional notification. upload_state_wait is static, so all uploads share it.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends one MultipartUploadRequest. While the bytes go out it posts UploadFileProcessEvent with the
 * percentage on the app's EventBus; once all are sent it posts 100 and sets upload_state_wait
 * until the server answers; a successful answer posts PostDataSuccessEvent. The delegate and the
 * notification follow the same steps.
 */
public class UploadTask implements Runnable {
    /**
     * True while every byte is sent and the server has not answered yet.
     */
    public static boolean upload_state_wait = false;

    private final MultipartUploadRequest request;
    /**
     * Delegate calls are posted through this handler so they always reach the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NotificationCompat.Builder notification;
    private final int notificationId;

    UploadTask(MultipartUploadRequest request) {
        this.request = request;
        // Derived from the upload id so each upload updates its own notification; two ids with the
        // same hash would share one.
        this.notificationId = request.uploadId.hashCode();
        UploadNotificationConfig config = request.notificationConfig;
        // Without a notification config no channel or notification is made, and every notify call
        // returns at once.
        if (config == null) {
            notification = null;
            return;
        }
        // Channels exist from Android 8 on; creating one whose id already exists is allowed, so
        // each upload can do this again, and low importance shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) request.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(config.channelId, config.title, NotificationManager.IMPORTANCE_LOW));
        }
        // Alerting only once keeps the many progress updates from alerting again.
        notification = new NotificationCompat.Builder(request.context, config.channelId)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(config.title)
                .setOnlyAlertOnce(true);
    }

    @Override
    public void run() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] parameter : request.parameters) {
            // With the default US-ASCII, characters outside ASCII turn into '?'; setUtf8Charset
            // keeps them.
            builder.addFormDataPart(parameter[0], null, RequestBody.create(parameter[1].getBytes(request.charset), null));
        }
        for (String[] file : request.files) {
            File upload = new File(file[1]);
            // The part's type is guessed from the file name, e.g. photo.jpg gives image/jpeg; an
            // unknown extension falls back to application/octet-stream.
            String mime = URLConnection.guessContentTypeFromName(upload.getName());
            builder.addFormDataPart(file[0], upload.getName(),
                    RequestBody.create(upload, MediaType.parse(mime == null ? "application/octet-stream" : mime)));
        }
        MultipartBody body = builder.build();
        // The long write timeout allows slow uploads of large files; the read timeout bounds the
        // wait for the server's answer after the last byte.
        OkHttpClient client = new OkHttpClient.Builder().writeTimeout(5, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).build();
        // The counting wrapper is what drives progress; the plain body would send the same bytes
        // with no events.
        Request httpRequest = new Request.Builder().url(request.serverUrl).method(request.method, new CountingBody(body)).build();
        // Shows the bar at 0 before any byte goes out.
        notify(request.notificationConfig == null ? null : request.notificationConfig.progress, 0, false);
        // Blocks this thread until the server answers or the connection fails; the response is
        // closed when the block ends.
        try (Response response = client.newCall(httpRequest).execute()) {
            // The body is read in full here, and an absent body becomes an empty string.
            ServerResponse serverResponse = new ServerResponse(response.code(), response.body() == null ? "" : response.body().string());
            // Cleared as soon as any answer arrives, success or not.
            upload_state_wait = false;
            UploadInfo info = new UploadInfo(request.uploadId, total(body), total(body));
            // Only 2xx codes count as success; any other code goes to failed with the response and
            // no exception.
            if (response.isSuccessful()) {
                notify(request.notificationConfig == null ? null : request.notificationConfig.completed, -1, true);
                onMain(() -> {
                    if (request.delegate != null) request.delegate.onCompleted(request.context, info, serverResponse);
                });
                // Posted on the app-wide bus from this thread, after the delegate call has been
                // queued; MessageServiceActivity forwards it to the list.
                EventBus.getDefault().post(new PostDataSuccessEvent());
            } else {
                failed(info, serverResponse, null);
            }
        } catch (IOException e) {
            upload_state_wait = false;
            // A connection or write failure reports 0 bytes sent, no server response and the
            // exception.
            failed(new UploadInfo(request.uploadId, 0, total(body)), null, e);
        }
    }

    /**
     * Switches the notification to the failed text without a bar, then reports the error to the
     * delegate on the main thread.
     */
    private void failed(UploadInfo info, ServerResponse response, Exception e) {
        notify(request.notificationConfig == null ? null : request.notificationConfig.error, -1, true);
        onMain(() -> {
            if (request.delegate != null) request.delegate.onError(request.context, info, response, e);
        });
    }

    /**
     * Length of the whole multipart body, or -1 when it cannot be computed.
     */
    private static long total(RequestBody body) {
        try {
            return body.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    private void onMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Shows the notification text with a bar at percent, or without a bar when percent is below 0.
     */
    private void notify(String text, int percent, boolean done) {
        // Does nothing when the request had no notification config.
        if (notification == null) return;
        // An ongoing notification cannot be swiped away while the upload runs; done releases it.
        notification.setContentText(text).setOngoing(!done).setProgress(100, Math.max(percent, 0), false);
        // A negative percent, as passed on done or failure, then removes the bar and leaves only
        // the text.
        if (percent < 0) notification.setProgress(0, 0, false);
        NotificationManagerCompat.from(request.context).notify(notificationId, notification.build());
    }

    /**
     * Called from the counting sink each time the whole percent changes.
     */
    private void sent(long bytes, long all) {
        // E.g. 1,500,000 of 2,000,000 bytes gives 75; an unknown or zero total gives 0.
        int percent = all <= 0 ? 0 : (int) (bytes * 100 / all);
        // At 100 every byte has been written but the server has not answered yet; run clears the
        // flag when it does.
        if (percent >= 100) {
            upload_state_wait = true;
        }
        // Posted from the upload thread; subscribers with ThreadMode.MAIN receive it on the main
        // thread.
        EventBus.getDefault().post(new UploadFileProcessEvent(percent));
        notify(request.notificationConfig == null ? null : request.notificationConfig.progress, percent, false);
        UploadInfo info = new UploadInfo(request.uploadId, bytes, all);
        onMain(() -> {
            if (request.delegate != null) request.delegate.onProgress(request.context, info);
        });
    }

    /**
     * The request body, counting what is written to the connection.
     */
    private class CountingBody extends RequestBody {
        private final RequestBody body;

        CountingBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Unless fixed length was chosen this returns -1, so OkHttp sends the body in chunks
            // without a Content-Length.
            return request.fixedLength ? body.contentLength() : -1;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The inner body's real size is still used for the percent when sending in chunks.
            long all = body.contentLength();
            // Every write toward the connection passes through this sink, so bytes counts what has
            // been handed on so far.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long bytes;
                // Starts at -1 so the first write, even at 0 percent, is reported.
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytes += byteCount;
                    int percent = all <= 0 ? 0 : (int) (bytes * 100 / all);
                    // Reporting only on a change caps the events at about 101, however many writes
                    // there are.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        sent(bytes, all);
                    }
                }
            });
            body.writeTo(counting);
            // The flush pushes the last buffered bytes through the counter to the real sink, so
            // the final percent is counted.
            counting.flush();
        }
    }
}
