/*
 * Replaces a thread's audience. run() turns the group and people Permission entries into two lists
 * of text/plain ID parts and sends them, with the address {lang}/threads/{threadId}?token=...,
 * through PostChangePermissionAPI. The selectAll flag, fixed at construction, decides which
 * entries are included. The outcome reaches the RequestCallBack given to the constructor as
 * success() or fail(), after run() has already returned.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.PostComment.PostCommentBean;
import com.sollerio.gtmccloud.message.api.Method.PostChangePermissionAPI;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a thread's audience as two lists of IDs, its groups and its people.
 */
public class PostChangePermissionApiParser implements Runnable{
    private RequestCallBack callBack;
    private String threadId;
    /**
     * The constructor stores these lists without copying them, and run() reads them only then.
     * Changes made to the lists or to their isSelect() flags before run() are therefore what gets
     * sent.
     */
    ArrayList<Permission> groupPermissions;
    ArrayList<Permission> peoplePermissions;
    boolean selectAll =false;

    /**
     * The callback must be non-null, since both outcomes call it without a check.
     */
    public PostChangePermissionApiParser(String threadId, ArrayList<Permission> groupPermissions , ArrayList<Permission> peoplePermissions, boolean selectAll, final RequestCallBack callBack){

        this.threadId = threadId;
        this.groupPermissions = groupPermissions;
        this.peoplePermissions = peoplePermissions;
        this.selectAll = selectAll;
        this.callBack = callBack;

    }

    @Override
    public void run() {

        String API_URL;
        String now_lang = Hawk.get("now_unit_lang","");
        // Any stored language other than "tw", including the empty default, becomes "en".
        if(now_lang.equals("tw")){
            now_lang = "tw";
        }else {
            now_lang = "en";
        }
        API_URL = now_lang + "/threads/" + threadId + "?token=" + Hawk.get("token");
        //call

        Map<String, RequestBody> map = new HashMap<>();

        List<RequestBody> groupList = new LinkedList<>();
        List<RequestBody> peopleList = new LinkedList<>();

        // With selectAll every entry is sent whatever its isSelect(); otherwise only selected
        // entries are. E.g. three group entries with one selected send one ID unless selectAll is
        // set.
        if (selectAll){
            for(Permission permission : groupPermissions){
                // Each ID becomes its own text/plain part, so an ID of 7 is sent as the text "7".
                groupList.add(toTextBody(permission.getId() + ""));
            }
            for(Permission permission : peoplePermissions){
                peopleList.add(toTextBody(permission.getId() + ""));
            }
        }else {
            for(Permission permission : groupPermissions){
                if(permission.isSelect()){
                    groupList.add(toTextBody(permission.getId() + ""));
                }
            }

            for(Permission permission : peoplePermissions){
                if(permission.isSelect()){
                    peopleList.add(toTextBody(permission.getId() + ""));
                }
            }
        }

        PostChangePermissionAPI retrofitr = RRetrofit.create(PostChangePermissionAPI.class);
        // Both lists are passed even when empty, for example when nothing is selected and
        // selectAll is false.
        final Call<PostCommentBean> PostChangePermissionCall = retrofitr.PostAPI(API_URL, groupList, peopleList);

        PostChangePermissionCall.enqueue(new Callback<PostCommentBean>() {
            //Fail
            @Override
            public void onFailure(Call<PostCommentBean> call, Throwable t) {
                callBack.fail();
            }
            //Success
            @Override
            public void onResponse(@NonNull Call<PostCommentBean> call, Response<PostCommentBean> response) {

                // Only a 2xx answer means the server kept the change; an error status such as 401,
                // 403 or 500 gives fail(), as transport errors and cancellation do.
                if (response.isSuccessful()) {
                    callBack.success();
                } else {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * Wraps a string as a text/plain request body; every ID part is built this way.
     */
    private RequestBody toTextBody(String text) {

        return RequestBody.create(MediaType.parse("text/plain"), text);

    }

    public interface RequestCallBack{

        public void success();

        public void fail();

    }

}
