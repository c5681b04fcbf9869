/*
 * Base screen that other screens extend to share startup and account checks. It listens on the
 * default EventBus only between onStart and onStop, and reacts to the home-company API result,
 * pushed ads and force-update events. State passes between screens and across restarts through
 * Hawk keys: userid ("-1" when logged out), home_force, viewUpdate, app_disable, notification_ad,
 * and a per-class "<SimpleName>_onStop" flag. onStop sets that flag, and the next onResume sees it
 * and starts a HomeCompanyApiParser request; MainActivity starts one on every resume. The
 * HomeCompanyApiFinshEvent subscriber applies its checks in a fixed order: app disabled, version
 * update, disabled account, login required, then a forced or optional update.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.AdsReadedParser;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.sollerio.gtmccloud.api.Parser.LoginParser;
import com.sollerio.gtmccloud.dialog.AdvertisingDialog;
import com.sollerio.gtmccloud.event.ForceUpdateEvent;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.event.HomeUpdateEvent;
import com.sollerio.gtmccloud.event.PushAdEvent;
import com.sollerio.gtmccloud.fragment.LoginPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.CircleProgressDialog;
import com.sollerio.gtmccloud.widget.DialogFactory;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends SupportActivity {
    /**
     * Holds the default bus for subclasses; registration itself always goes through
     * EventBus.getDefault() in onStart and onStop.
     */
    public EventBus eventBus;


    /**
     * At most one loading dialog is tracked: showLoading dismisses the previous one before
     * replacing it, so repeated calls do not stack dialogs.
     */
    private CircleProgressDialog progressDialog;
    public AdvertisingDialog advertisingDialog;


    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalytics getmFirebaseAnalytics(){
        return firebaseAnalytics;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //取得 EventBus
        eventBus = EventBus.getDefault();
        //攤開狀態列&導覽列
        ImmersionBar.with(this)
                .init();

    }

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onDestroy() {
        // Clears this class's stop flag so a destroyed screen leaves no stale value that would
        // make the next instance of the same class refresh on its first resume.
        Hawk.delete(getClass().getSimpleName()+"_onStop");
        super.onDestroy();
    }
    /**
     * Hawk.put("home_force", true); 強制更新
     * Hawk.put("viewUpdate", true); 有更新但未強制更新
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeCompanyApiFinshEvent event) throws ClassNotFoundException {
        // Every flag is read up front. The disabled-app branch does not return, so the later
        // checks still run, while a required version update ("2") returns before the login and
        // update checks.
        boolean isPublic   = event.getPublicX();
        boolean appAllowable = event.getApp_allowable();
        boolean unitAllowable = event.getUnit_allowable();
        String updated = event.getUpdated();
        Object userId = event.getUser_id();
        int userStatus = event.getUser_status();
        int force = event.getForce();
        int update = event.getUpdate();
        if(!appAllowable){

            // The subscriber already runs on the main thread, so the dialog is shown at once
            // rather than queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAppDisabledDialog();
                }
            });

        }
        //e. 版本需更新
        if(updated.equals("2")){
                DialogFactory.openUpdateAppDialog(this);
            return;
        }
        //1. 已登入才要判斷
        if(!Hawk.get("userid","-1").equals("-1")){
            //a. 帳號已停用
            if(userStatus == 0){
                // The flag is kept for later screens, the user id is reset to "-1", and
                // MainActivity is brought forward. Because userid is now "-1", the next check
                // shows the login dialog when the company is not public.
                Hawk.put("account_disable", true);
                Hawk.put("userid","-1");
                startActivity(new Intent(getApplicationContext(),Class.forName(ActivityTag.MainActivityName)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
        if(isPublic==false && Hawk.get("userid","-1").equals("-1")){
            //b. 非公開且未登入 顯示登入画面
            showLoginDialog(event);
            return;
        }
        //c. 強制更新
        if(force == 1){
            // home_force persists, so redirectToMainIfForced sends later resumes of any screen
            // back to MainActivity. MainActivity re-runs its own resume steps instead of
            // restarting itself.
            Hawk.put("home_force", true);
            if(this.getClass().getSimpleName().equals("MainActivity")){
                onResume();
            }else{
                // CLEAR_TOP with NEW_TASK removes the screens above an existing MainActivity, and
                // finish closes this one.
                startActivity(new Intent(this, Class.forName(ActivityTag.MainActivityName)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        }else if(update == 1){
            //d. 未強制更新
            Hawk.put("viewUpdate", true);
        }

    }

    @Override
    protected void onResume() {
        // Pending notification ads come first; openAD does nothing unless notification_ad is set.
        openAD(Hawk.get("notification_url",""),Hawk.get("notification_id","-1"));
        try {
            redirectToMainIfForced();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // A screen returning from the stopped state refreshes the home-company data once and
        // clears its flag. Otherwise only MainActivity refreshes, and it does so on every resume.
        if(Hawk.get(this.getClass().getSimpleName()+"_onStop",false)){
            new HomeCompanyApiParser(this);
            Hawk.put(this.getClass().getSimpleName()+"_onStop",false);
        }else{
            if(this.getClass().getSimpleName().equals("MainActivity")){
                new HomeCompanyApiParser(this);
            }
        }
        //App 已被停用
        if(Hawk.get("app_disable",false)){
            this.finish();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop keeps the pair balanced; EventBus throws if
        // the same object is registered twice.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // Set after unregistering; onResume uses it to tell a return from the background apart
        // from a first resume.
        Hawk.put(this.getClass().getSimpleName()+"_onStop",true);
        super.onStop();
    }


    /**
     * Shows the popup only when notification_ad is true, then clears the flag so the same ad is
     * not shown on the next resume. The read report sends the stored notification_id; the id
     * argument only decides whether the report is sent.
     */
    public void openAD(String notification_url,String id) {
        if(Hawk.get("notification_ad",false)){
            new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(new AdvertisingDialog(this, notification_url))
                    .show();
            Hawk.put("notification_ad",false);
            //api Ads：readed
            if(id!=null){
                new AdsReadedParser(Hawk.get("userid","-1"),Hawk.get("notification_id","-1"));
            }
        }

    }


    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        dismissLoading();
        progressDialog = CircleProgressDialog.showDialog(getSupportFragmentManager());
    }



    /**
     * Does nothing unless home_force is set. MainActivity re-runs onResume, while any other screen
     * starts MainActivity and finishes.
     */
    private void redirectToMainIfForced() throws ClassNotFoundException {
        if(Hawk.get("home_force",false)){
            if(this.getClass().getSimpleName().equals("MainActivity")){
                onResume();
            }else{
                Intent intent = new Intent(this,Class.forName(ActivityTag.MainActivityName));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    private void showAppDisabledDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
        alertDialog.setTitle(getText(R.string.Title_App_unused).toString())
                .setPositiveButton(getString(R.string.okay), (dialog, id) -> exitOnDisabledConfirm(dialog, id)).show();
    }

    private void exitOnDisabledConfirm(DialogInterface dialog, int id) {
        // Stored before finishing so that later resumes of screens based on this class also
        // finish.
        Hawk.put("app_disable", true);
        BaseActivity.this.finish();
    }

    /**
     * Any fragment tagged "dialog" is removed in the same transaction, so a retry after a failed
     * login replaces the prompt instead of stacking a second one. A language containing "zh" gets
     * "tw" and all others get "en". The dialog cannot be cancelled.
     */
    private void showLoginDialog(HomeCompanyApiFinshEvent event) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        String lang = Locale.getDefault().getLanguage().contains("zh")?"tw":"en";
        LoginPage loginDataDialogFragment = new LoginPage(lang);
        loginDataDialogFragment.setCancelable(false);
        loginDataDialogFragment.setOnLoginSentListener((loginInfo, password) -> performLogin(event, loginInfo, password));
        loginDataDialogFragment.show(fragmentTransaction, "dialog");
    }

    /**
     * The original event is carried through the login callback so it can be posted again after a
     * success.
     */
    private void performLogin(HomeCompanyApiFinshEvent event, String loginInfo, String password) {
        LoginParser parser = new LoginParser(loginInfo, password);
        parser.setCallBackListener((resultCode, token, email, name, userId, fileUrl, role) -> {
            handleLoginResult(event, resultCode, token, email, name, userId, fileUrl, role);
        });
    }

    private void handleLoginResult(HomeCompanyApiFinshEvent event, String resultCode, String token,
                                   String email, String name, String userId, String fileUrl, String role) {
        // Success posts the same event again, so the subscriber runs its checks from the top.
        if (resultCode.equals("isSuccess")) {
            EventBus.getDefault().post(event);
        } else {
            // A wrong password or a disabled account shows the prompt again. Any other result code
            // only shows the connection message and leaves no login dialog open.
            if (resultCode.equals("password_error")) {
                Toasty.error(this, getText(R.string.Message_Login_Checking), Toast.LENGTH_SHORT, true).show();
                    showLoginDialog(event);
            } else if (resultCode.equals("account_disabled")) {
                Toasty.error(this, getText(R.string.Message_Login_Disable), Toast.LENGTH_SHORT, true).show();
                    showLoginDialog(event);
            } else {
                Toasty.error(this, getText(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT, true).show();
            }

        }
    }

    //======================================================================
    // 分割線
    // EventBusMethod
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PushAdEvent event) {
        openAD(event.getMessage(),event.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ForceUpdateEvent event) throws ClassNotFoundException {
        // Re-checks the stored home_force flag; the event's own content is not read.
        redirectToMainIfForced();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeUpdateEvent event){
        // Only MainActivity reacts, by re-running its resume steps, which refresh data and show
        // any pending ad.
        if (this.getClass().getSimpleName().equals("MainActivity")) onResume();
    }
}
