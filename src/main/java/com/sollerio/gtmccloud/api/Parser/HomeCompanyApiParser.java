/*
 * Requests company info as soon as it is constructed, building the query from the device type,
 * language, stored user id and Firebase token. The result goes out only as a
 * HomeCompanyApiFinshEvent on EventBus. A transport failure posts app_allowable true, an error
 * response resets the stored userid to "-1" and posts app_allowable false, and a success copies
 * the body's fields into the event.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.app.Activity;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.HomeCompanyBean;
import com.sollerio.gtmccloud.api.Method.HomeCompanyAPI;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeCompanyApiParser {
    private Activity activity;

    public interface OnCallBackListener {
        void onApiCallBack(boolean appAllowable, boolean unitAllowable);
    }

    public void setCallBackListener(OnCallBackListener callback) {
    }

    public HomeCompanyApiParser(Activity activity) {
        this.activity = activity;
        requestCompanyInfo();
    }

    private void requestCompanyInfo() {

        String allURL = "";
        // Tablets send device=android_pad and other devices send device=android.
        if (StaticMethodPack.isPad(activity.getApplicationContext())) {
            allURL = "company/info/?" + "device=android_pad";
        } else {
            allURL = "company/info/?" + "device=android";
        }

        // The "null" default marks an unset language preference, and the system locale is used
        // instead: a language containing "zh" sends tw, "ja" sends jp and anything else sends en.
        // For example, on a zh locale with no stored user the URL is
        // "company/info/?device=android&lang=tw&user_id=-1".
        if (Hawk.get("now_unit_lang", "null").equals("null")) {
            if(Locale.getDefault().getLanguage().contains("zh")){
                allURL += "&lang=tw";
            }else if(Locale.getDefault().getLanguage().contains("ja") || Locale.getDefault().getLanguage().contains("JP")){
                allURL += "&lang=jp";
            }else{
                allURL += "&lang=en";
            }
        } else {
            allURL += "&lang=" + Hawk.get("now_unit_lang", "en");
        }

        if (Hawk.get("userid", "").equals("")) {
            allURL += "&user_id=-1";
        } else {
            allURL += "&user_id=" + Hawk.get("userid", "");
        }
        // The token parameter is left off entirely while the token is empty.
        if (!GtmcApplication.firebaseToken.isEmpty()) {
            allURL += "&firebase_token=" + GtmcApplication.firebaseToken;
        }

        HomeCompanyAPI service = RRetrofit.create(HomeCompanyAPI.class);
        Call<HomeCompanyBean> get = service.getAndroidInfo(allURL);
        get.enqueue(new Callback<HomeCompanyBean>() {

            @Override
            public void onFailure(Call<HomeCompanyBean> call, Throwable t) {
                HomeCompanyApiFinshEvent event = new HomeCompanyApiFinshEvent();
                event.setApp_allowable(true);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(Call<HomeCompanyBean> call, Response<HomeCompanyBean> response) {
                // isSuccessful accepts any 2xx status, so the extra code check also rejects
                // responses such as 204. Resetting userid to "-1" makes the next request send
                // user_id=-1.
                if (!response.isSuccessful() || response.body() == null || response.code() != 200) {
                    HomeCompanyApiFinshEvent event = new HomeCompanyApiFinshEvent();
                    Hawk.put("userid", "-1");
                    event.setApp_allowable(false);
                    EventBus.getDefault().post(event);
                } else {
                    HomeCompanyApiFinshEvent event = new HomeCompanyApiFinshEvent();
                    // These flags arrive as strings, and only the exact text "true" becomes true,
                    // so "True" gives false. A null field leaves the event's default value.
                    if(response.body().getAppAllowable() != null) {
                        event.setApp_allowable(response.body().getAppAllowable().equals("true"));
                    }
                    if(response.body().getUnitAllowable() != null) {
                        event.setUnit_allowable(response.body().getUnitAllowable().equals("true"));
                    }
                    event.setUpdated(response.body().getUpdated());
                    event.setUser_status(response.body().getUserStatus());
                    event.setId(response.body().getId());
                    event.setFirebase_token(response.body().getFirebaseToken());
                    event.setUser_id(response.body().getUserId());
                    event.setDevice_system(response.body().getDeviceSystem());
                    event.setHome_updated(response.body().getHomeUpdated());
                    event.setArchive_updated(response.body().getArchiveUpdated());
                    event.setLang(response.body().getLang());
                    event.setForce(response.body().getForce());
                    event.setUpdate(response.body().getUpdate());
                    // The public flag follows the same rule: it is set only when present, and it
                    // is true only for "true".
                    if(response.body().getJsonMemberPublic() != null) {
                        event.setPublicX(response.body().getJsonMemberPublic().equals("true"));
                    }
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}
