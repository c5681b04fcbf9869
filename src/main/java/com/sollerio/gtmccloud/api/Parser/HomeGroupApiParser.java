/*
 * Fetches the home group layout from the server and mirrors it into the local unit and button
 * tables. run() builds a query path from device type, screen shape, push token, user id and
 * language, then enqueues a Retrofit call. A failed or non-200 reply is reported as "disconnect",
 * and an empty group list as "no_unit". Otherwise FilesTask, off the UI thread, first marks every
 * stored unit and button as not alive. It then revives and updates those in the reply, flags
 * changed files and deletes what stayed dead. Finally it reports "isSuccess" with the records
 * still needing downloads or repositioning.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_ButtonDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.GroupApi.App;
import com.sollerio.gtmccloud.api.Bean.GroupApi.ButtonItem;
import com.sollerio.gtmccloud.api.Bean.GroupApi.GroupsItem;
import com.sollerio.gtmccloud.api.Bean.GroupApi.HomeGroupsBean;
import com.sollerio.gtmccloud.api.Method.HomeGroupAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * run() only reads the display and enqueues the request, so it returns at once. Every result
 * arrives later through the listener.
 */
public class HomeGroupApiParser implements Runnable {
    /**
     * Used for the window metrics, the pad check and the application context behind both DAOs, and
     * held until the reply is handled.
     */
    private Activity activity;
    /**
     * Read when each reply arrives rather than when run() is called, so it must be set before the
     * reply returns. While it is null, every result is dropped.
     */
    private OnCallBackListener callBackListener;
    /**
     * "logout" sends user_id=-1 and clears the stored identity after a good reply. "login" resets
     * the two view flags. Any other value, including the default empty string, does neither.
     */
    private String action = "";

    /**
     * Leaves action as the empty string, so neither the login nor the logout branch runs.
     */
    public HomeGroupApiParser(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width over height in pixels: a 1200x1920 portrait screen gives 0.625, and a 2560x1600
        // landscape screen gives 1.6.
        float screenRatio = ((float) displayMetrics.widthPixels) / ((float) displayMetrics.heightPixels);
        String url_path = "";
        // The phone endpoint is used on any non-pad device, and also on a pad when mobile mode is
        // switched on.
        if (!StaticMethodPack.isPad(this.activity.getApplicationContext()) || GtmcApplication.isMobileMode) {
            url_path = url_path + "group/phone/info" + "?device=android";
        } else if (screenRatio < 1.5f) {
            url_path = url_path + "group/pad_ios/info" + "?device=android_pad";
        } else {
            url_path = url_path + "group/pad_android/info" + "?device=android_pad";
        }

        // Each branch above starts the query with "?device=", so every later parameter can safely
        // begin with "&".
        if(!(GtmcApplication.firebaseToken.isEmpty())) {
            url_path = url_path + "&firebase_token=" + GtmcApplication.firebaseToken;
        }

        if (this.action.equals("logout")) {
            url_path = url_path + "&user_id=-1";
        }else{
            // With no stored user the Hawk default "-1" is sent, the same value a logout sends.
            url_path = url_path + "&user_id=" + Hawk.get("userid", "-1");
        }

        // Only the language code is checked: any code containing "zh" maps to tw, one containing
        // "ja" maps to jp, and everything else falls back to en.
        if (Locale.getDefault().getLanguage().contains("zh")){
            url_path = url_path + "&lang=tw";
        }else if(Locale.getDefault().getLanguage().contains("ja") || Locale.getDefault().getLanguage().contains("JP")){
            url_path = url_path + "&lang=jp";
        }else{
            url_path = url_path + "&lang=en";
        }

        RRetrofit.create(HomeGroupAPI.class).getAndroidInfo(url_path).enqueue(new Callback<HomeGroupsBean>() {
            @Override
            public void onFailure(Call<HomeGroupsBean> call, Throwable t) {
                if (HomeGroupApiParser.this.callBackListener != null) {
                    // The lists are null and the deletion flag false on every failure report, so
                    // listeners must check the result string before using them.
                    HomeGroupApiParser.this.callBackListener.onApiCallBack("disconnect", null, null, false);
                }
            }

            @Override
            public void onResponse(@NonNull Call<HomeGroupsBean> call, Response<HomeGroupsBean> response) {
                // A body is required as well as a 200 status. A successful reply with no body is
                // treated like a network failure.
                if (response.body() == null || !response.isSuccessful() || response.code() != 200) {
                    if (HomeGroupApiParser.this.callBackListener != null) {
                        HomeGroupApiParser.this.callBackListener.onApiCallBack("disconnect", null, null, false);
                    }
                } else {
                    // The stored name, email and user id are removed only after the server
                    // accepted the logout request; on a failure they stay in place.
                    if (HomeGroupApiParser.this.action.equals("logout")) {
                        Log.e("logout", "logout");
                        Hawk.delete("name");
                        Hawk.delete("email");
                        Hawk.delete("userid");
                    }

                    // These flags are reset here, and FilesTask later overwrites viewUpdate with
                    // its own result.
                    if (HomeGroupApiParser.this.action.equals("login")) {
                        Hawk.put("viewUpdate", false);
                        Hawk.put("home_notification", false);
                    }

                    // An empty list prints as "[]", so this sends both a null and an empty group
                    // list to "no_unit".
                    if (response.body().getGroups() != null && !response.body().getGroups().toString().equals("[]")) {
                        // Runs with no parameters; the task reads the reply from its own field
                        // instead.
                        new FilesTask(response).execute();
                    } else if (HomeGroupApiParser.this.callBackListener != null) {
                        HomeGroupApiParser.this.callBackListener.onApiCallBack("no_unit", null, null, false);
                    }
                }
            }
        });
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.callBackListener = listener;
    }

    @SuppressLint("StaticFieldLeak")
    private class FilesTask extends AsyncTask<HomeGroupsBean, Integer, String> {
        private Response<HomeGroupsBean> response;

        FilesTask(Response<HomeGroupsBean> response) {
            this.response = response;
        }

        protected String doInBackground(HomeGroupsBean... params) {
            try {
                // Units and buttons that the download step must handle, passed to the listener on
                // success.
                List<Table_Unit> unitList = new ArrayList();
                List<Table_Button> buttonList = new ArrayList();
                Table_UnitDao unitDao = DBManager.getInstance(HomeGroupApiParser.this.activity.getApplicationContext()).getUnitDao();
                Table_ButtonDao buttonDao = DBManager.getInstance(HomeGroupApiParser.this.activity.getApplicationContext()).getButtonDao();
                // Mark-and-sweep start: every stored unit is marked dead in one transaction. Only
                // groups present in the reply are revived below, and the rest are deleted after
                // the loop.
                List<Table_Unit> allUnitList = unitDao.loadAll();
                List<Table_Unit> unitUpdateList = new ArrayList();
                for (Table_Unit table : allUnitList) {
                    table.setIsAlive(false);
                    unitUpdateList.add(table);
                }
                unitDao.updateInTx(unitUpdateList);
                unitUpdateList.clear();
                List<Table_Button> allButtonList = buttonDao.loadAll();
                List<Table_Button> buttonUpdateList = new ArrayList();
                // The update list and allButtonList hold the same record objects, so writing
                // allButtonList stores the cleared flags.
                for (Table_Button table : allButtonList) {
                    table.setIsAlive(false);
                    buttonUpdateList.add(table);
                }
                buttonDao.updateInTx(allButtonList);
                boolean needUpdateViewOrFileRecord = false;
                for (GroupsItem group : this.response.body().getGroups()) {
                    long unitId = group.getId();
                    Table_Unit unit = unitDao.load(unitId);
                    // A new unit is inserted first so that the update at the end of this loop body
                    // has a stored row to write to.
                    if (unit == null) {
                        unit = new Table_Unit();
                        unit.setId(unitId);
                        unit.setIsAlive(true);
                        unitDao.insert(unit);
                    } else {
                        unit.setIsAlive(true);
                    }

                    unit.setLanguage(group.getLangName());
                    unit.setTw_name(group.getTwName());
                    unit.setEn_name(group.getEnName());
                    unit.setJp_name(group.getJpName());
                    // Public only when the value is exactly 1; any other number counts as private.
                    unit.setIsPublic(group.getJsonMemberPublic() == 1);

                    App app = group.getApp();
                    unit.setUpdate_at(app.getAppUpdatedAt());
                    // A never-set or changed background URL stores the new URL and raises its
                    // download flag. For example, a stored null against any reply URL always
                    // triggers a download.
                    if (unit.getBackground_url() == null || !unit.getBackground_url().equals(app.getAppFileUrl())) {
                        unit.setBackground_url(app.getAppFileUrl());
                        unit.setBackground_need_download(true);
                        needUpdateViewOrFileRecord = true;
                    }

                    // One change marker per tool file. Each one is raised with its matching
                    // download flag when that stored URL is null or differs from the reply.
                    boolean updateFileChanged = false;
                    boolean updateActiveFileChanged = false;
                    boolean memberFileChanged = false;
                    boolean memberLogoutFileChanged = false;
                    boolean groupFileChanged = false;

                    if (unit.getTool_update_file_url() == null || ((unit.getTool_update_file_url() != null) && !unit.getTool_update_file_url().equals(app.getToolUpdateFileUrl()))) {
                        unit.setTool_update_file_url(app.getToolUpdateFileUrl());
                        unit.setTool_update_file_need_download(true);
                        updateFileChanged = true;
                    }
                    if (unit.getTool_update_active_file_url() == null || ((unit.getTool_update_active_file_url() != null) && !unit.getTool_update_active_file_url().equals(app.getToolUpdateActiveFileUrl()))) {
                        unit.setTool_update_active_file_url(app.getToolUpdateActiveFileUrl());
                        unit.setTool_update_active_need_download(true);
                        updateActiveFileChanged = true;
                    }
                    if (unit.getTool_member_file_url() == null || ((unit.getTool_member_file_url() != null) && !unit.getTool_member_file_url().equals(app.getToolMemberFileUrl()))) {
                        unit.setTool_member_file_url(app.getToolMemberFileUrl());
                        unit.setTool_member_file_need_download(true);
                        memberFileChanged = true;
                    }
                    if (unit.getTool_member_logout_file_url() == null || ((unit.getTool_member_logout_file_url() != null) && !unit.getTool_member_logout_file_url().equals(app.getToolMemberLogoutFileUrl()))) {
                        unit.setTool_member_logout_file_url(app.getToolMemberLogoutFileUrl());
                        unit.setTool_member_logout_file_need_download(true);
                        memberLogoutFileChanged = true;
                    }
                    if (unit.getTool_group_file_url() == null || ((unit.getTool_group_file_url() != null) && !unit.getTool_group_file_url().equals(app.getToolGroupFileUrl()))) {
                        unit.setTool_group_file_url(app.getToolGroupFileUrl());
                        unit.setTool_group_file_need_download(true);
                        groupFileChanged = true;
                    }
                    // This also catches flags left set by an earlier download that did not
                    // complete, so a unit keeps coming back until all of its files have been
                    // fetched.
                    if (unit.getBackground_need_download() || unit.getTool_update_file_need_download()
                            || unit.getTool_update_active_need_download() || unit.getTool_member_file_need_download()
                            || unit.getTool_member_logout_file_need_download() || unit.getTool_group_file_need_download()) {
                        unitList.add(unit);
                        needUpdateViewOrFileRecord = true;
                    }

                    if ((updateFileChanged) || (updateActiveFileChanged) || (memberFileChanged) || (memberLogoutFileChanged) || (groupFileChanged)) {
                        needUpdateViewOrFileRecord = true;
                    }
                    // Writes the revived flag, the names and any new URLs and download flags for
                    // this unit.
                    unitDao.update(unit);

                    for (ButtonItem bt : app.getButton()) {
                        Long buttonId = bt.getButtonId();
                        Table_Button button = buttonDao.load(buttonId);
                        // Buttons are keyed by button id, and the unit id is reassigned below, so
                        // a button that moves to another group follows it.
                        if (button == null) {
                            button = new Table_Button();
                            button.setButton_id(buttonId);
                            button.setIsAlive(true);
                            buttonDao.insert(button);
                        } else {
                            button.setIsAlive(true);
                        }

                        // Clamp the button's relative position into [0, 1]
                        Double leftX = (bt.getPositionLeftX() < 0) ? 0 : bt.getPositionLeftX();
                        Double leftY = (bt.getPositionLeftY() < 0) ? 0 : bt.getPositionLeftY();
                        // Only one side of each axis is limited. For example, a left x of -0.2
                        // becomes 0 and a right y of 1.3 becomes 1, while a left x of 1.2 stays as
                        // it is.
                        Double rightX = (bt.getPositionRightX() > 1) ? 1 : bt.getPositionRightX();
                        Double rightY = (bt.getPositionRightY() > 1) ? 1 : bt.getPositionRightY();

                        button.setUnit_id(unitId);
                        button.setName(bt.getName());
                        button.setUpdated_at(bt.getButtonUpdatedAt());
                        button.setFunction_type(bt.getButtonFunctionType());
                        button.setFunction_content(bt.getButtonFunctionContent());
                        button.setLeft_x(leftX);
                        button.setLeft_y(leftY);
                        button.setRight_x(rightX);
                        button.setRight_y(rightY);
                        // Login-only and visible each hold only for the value 1.
                        button.setIsLogin(bt.getIsLogin() == 1);
                        button.setIsVisible(bt.getIsVisible() == 1);

                        if (button.getThumbnail_url() == null || !button.getThumbnail_url().equals(bt.getButtonFileUrl())) {
                            button.setThumbnail_url(bt.getButtonFileUrl());
                            button.setNeed_download(true);
                            needUpdateViewOrFileRecord = true;
                        }
                        // Compares against the old_* coordinates saved from the last completed
                        // download. buttonList collects the buttons whose position changed and,
                        // as for units, those whose thumbnail still needs downloading (a changed
                        // one, or one whose download failed).
                        if (button.getNeed_download() || leftX.doubleValue() != button.getOld_left_x() || leftY.doubleValue() != button.getOld_left_y() || rightX.doubleValue() != button.getOld_right_x() || rightY.doubleValue() != button.getOld_right_y()) {
                            button.setOld_left_x(leftX);
                            button.setOld_left_y(leftY);
                            button.setOld_right_x(rightX);
                            button.setOld_right_y(rightY);
                            buttonList.add(button);
                            needUpdateViewOrFileRecord = true;
                        }
                        buttonDao.update(button);
                    }
                }
                // Tells the home view whether anything in this sync changed a file or a layout.
                Hawk.put("viewUpdate", needUpdateViewOrFileRecord);
                Hawk.put("home_notification", false);


                // Records still marked dead were absent from the reply. For example, a stored unit
                // 7 missing from the groups is deleted here along with its dead buttons.
                List<Table_Unit> unitDeleteList = unitDao.queryBuilder().where(Table_UnitDao.Properties.IsAlive.eq(false)).list();
                unitDao.deleteInTx(unitDeleteList);

                List<Table_Button> buttonDeleteList = buttonDao.queryBuilder().where(Table_ButtonDao.Properties.IsAlive.eq(false)).list();
                buttonDao.deleteInTx(buttonDeleteList);

                // With no saved current unit the default -1 is used, which loads nothing and so
                // counts as deleted.
                long unitId = Hawk.get("now_unit", Long.valueOf(-1));
                int nowUnitCount = unitDao.loadAll().size();
                boolean isDelete = unitDao.load(unitId) == null;

                // This callback runs on the AsyncTask's background thread, so a listener that
                // touches views must move that work to the UI thread itself.
                if (HomeGroupApiParser.this.callBackListener != null) {
                    // The flag is true only when the current unit is gone and another unit
                    // remains. If every unit was removed, it is false.
                    if (isDelete && nowUnitCount > 0) {      //  unit id 是否被刪除
                        HomeGroupApiParser.this.callBackListener.onApiCallBack("isSuccess", unitList, buttonList, true);
                    } else {
                        HomeGroupApiParser.this.callBackListener.onApiCallBack("isSuccess", unitList, buttonList, false);
                    }
                }
            } catch (Exception e) {
                // Any database or reply error is only logged, and the listener receives no
                // callback for this sync.
                e.printStackTrace();
            }
            return "ok";
        }

        protected void onProgressUpdate(Integer... progress) {
        }
    }

    /**
     * The action decides the user id sent and what is cleared or reset after a successful reply.
     */
    public HomeGroupApiParser(Activity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    public interface OnCallBackListener {
        /**
         * The result is "disconnect", "no_unit" or "isSuccess". The lists are non-null and the
         * flag meaningful only for "isSuccess".
         */
        public void onApiCallBack(String result, List<Table_Unit> unitList, List<Table_Button> buttonList, boolean isUnitDeleted);
    }
}
