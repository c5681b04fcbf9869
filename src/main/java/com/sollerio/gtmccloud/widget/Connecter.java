/*
 * Blocking HTTP helper, used as a lazily created singleton, that posts login credentials, fetches
 * JSON from API paths, posts a news request and downloads files into the app's attachments folder.
 * All request methods are synchronized on the one instance, so calls from different threads run
 * one at a time, and each call builds its own OkHttpClient. Each network call runs on the calling
 * thread, which must not be Android's main thread. Errors are printed and returned as null, and
 * download progress goes to an optional Handler as message 107.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sollerio.gtmccloud.GtmcApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class Connecter {
    private static Connecter instance = null;

    private Connecter(){}

    /**
     * Double-checked: the outer test skips the lock once the instance exists; the inner test stops
     * two threads that both saw null from each creating one.
     */
    public static Connecter getInstance(){
        if(instance==null) {
            synchronized (Connecter.class) {
                if (instance==null)
                    instance = new Connecter();
            }
        }
        return instance;
    }

    /**
     * Returns the raw response body whatever the HTTP status, or null on a JSON or I/O error.
     */
    public synchronized String Login(String account, String password){
        String json = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("account", account);
            jsonObj.put("password", password);
            // firebase_token is added only when a token is stored; firebaseToken must be non-null
            // here, or isEmpty throws.
            if (!GtmcApplication.firebaseToken.isEmpty())
                jsonObj.put("firebase_token", GtmcApplication.firebaseToken);

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS) //5 seconds for timeout
                    .writeTimeout(5, TimeUnit.SECONDS) //5 seconds for timeout
                    .readTimeout(5, TimeUnit.SECONDS) //5 seconds for timeout
                    .build();
            RequestBody body = RequestBody.create(mediaType, String.valueOf(jsonObj));
            Request request = new Request.Builder()
                    .url(GtmcApplication.baseurl +"auth/login")
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // Reads the whole body into memory as a string before the response is closed.
                json = response.body().string();
                Log.e("GTService", "Login ArchiveButtonBean Message :" + json);
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Saves downloadUrl to a file and returns its absolute path. It returns null on a bad URL, a
     * path outside the attachments folder, a non-2xx status or an I/O error. A filename that
     * contains files/attachments/ is used as a full path; any other name is resolved inside
     * filesDir/attachments.
     */
    public synchronized String getFile(Context context, String downloadUrl, String filename, Handler handler) {
        Log.v("GetFile", "Download Url: " + downloadUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS) //5 seconds for timeout
                .build();
        Request request;
        try {
            request = new Request.Builder()
                    .url(downloadUrl)
                    .build();
        }catch(IllegalArgumentException e){
            // Request.Builder.url throws this for a malformed URL; no progress message is sent in
            // this case.
            return null;
        }
        try {
            Response response = client.newCall(request).execute();
            BufferedInputStream inputStream = new BufferedInputStream(response.body().byteStream());
            File file;
            boolean inAttachments;
            // A full path is accepted only if its canonical form still contains the marker, so a
            // path whose '..' segments lead out of files/attachments/ canonicalizes without it and
            // is rejected.
            if(filename.contains("files/attachments/")) {
                file = new File(filename);
                inAttachments = file.getCanonicalPath().contains("files/attachments/");
            }
            else {
                // The mkdir result isn't checked; if the folder can't be created, opening the
                // output stream throws and the IOException branch returns null.
                File attachmentsDir = new File(context.getFilesDir(), "attachments");
                if(!attachmentsDir.exists())
                    attachmentsDir.mkdir();
                file = new File(attachmentsDir, filename);
                // Rejects names such as '../x' that resolve outside the attachments folder.
                inAttachments = isInsideDir(attachmentsDir, file);
            }
            if(!inAttachments){
                inputStream.close();
                response.close();
                return null;
            }

            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[1024];
            int len;
            while((len =inputStream.read(data)) != -1){
                outputStream.write(data,0,len);
                if(handler != null){
                    Message message = handler.obtainMessage(107);
                    Bundle bundle = new Bundle();
                    bundle.putString("url",downloadUrl);
                    // progress is the byte count of this chunk, not a running total or a
                    // percentage; reads of 1024, 1024 and 300 send those three values, so
                    // receivers must add them up.
                    bundle.putInt("progress",len);
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.v("GTService", "getFile ArchiveButtonBean Message :" + response.message());

            // The status is checked only after the body has been written, so an error body is
            // saved first and then deleted; 404 / 100 = 4, not 2, so the file is removed.
            if(response.code() / 100 != 2){
                file.delete();
                response.close();
                return null;
            }else{
                response.close();
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(handler != null){
                Message message = handler.obtainMessage(107);
                Bundle bundle = new Bundle();
                bundle.putString("url",downloadUrl);
                // A progress of -1 tells the receiver that this URL's download failed.
                bundle.putInt("progress",-1);
                message.setData(bundle);
                message.sendToTarget();
            }
            return null;
        }
    }

    /**
     * The trailing separator stops a sibling folder from matching: '/a/attachments/' is not a
     * prefix of '/a/attachments2/f'.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * api is appended directly to baseurl; returns the body for any status, or null on an I/O
     * error.
     */
    public synchronized String getJSONContent(String api){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS) //5 seconds for timeout
                .writeTimeout(5, TimeUnit.SECONDS) //5 seconds for timeout
                .readTimeout(5, TimeUnit.SECONDS) //5 seconds for timeout
                .build();
        Log.e("apiUrl", GtmcApplication.baseurl+api);
        Request request = new Request.Builder()
                .url(GtmcApplication.baseurl + api)
                .build();
        try {
            Response response = client.newCall(request).execute();
            String jsonString = response.body().string();
            Log.e("jsonString", jsonString + "");
            response.close();
            return jsonString;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same flow as Login: posts {"lang": language} to news/items and returns the raw body, or null
     * on a JSON or I/O error.
     */
    public synchronized String getNewsJson(String language) {
        String json = null;
        try {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs the full request and response bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("lang", language);

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
            RequestBody body = RequestBody.create(mediaType, String.valueOf(jsonObj));
            Request request = new Request.Builder()
                    .url(GtmcApplication.baseurl +"news/items")
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                json = response.body().string();
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
