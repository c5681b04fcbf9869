/*
 * Runs the launch gate that decides whether the app may open and what must happen first. onCreate
 * registers for EventBus and migrates old preferences into Hawk. It then either shows the privacy
 * policy on first launch or starts the company check. A HomeCompanyApiFinshEvent on the main
 * thread is tested in order for app availability, forced or suggested updates, suspended accounts
 * and required login; if all pass, the home group request reports to onHomeApiResult. That result
 * opens the main screen, asks before updating home content, or shows download progress from
 * HomeImageDownEvent until onFirstLaunch. goToMain is guarded so that the main screen is started
 * and this activity finished just once.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeGroupApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeUpdateViewRunnable;
import com.sollerio.gtmccloud.api.Parser.LoginParser;
import com.sollerio.gtmccloud.api.Parser.RegisterFCMParser;
import com.sollerio.gtmccloud.databinding.ActivityWelcomeBinding;
import com.sollerio.gtmccloud.event.ForceUpdateEvent;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.fragment.LoginPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.DialogFactory;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomActivity extends AppCompatActivity {
    ActivityWelcomeBinding binding;

    /**
     * Set from each company result. For a public app, having no stored user id does not by itself
     * force the login page.
     */
    boolean isPublicUser;
    /**
     * Limits the suggested-update dialog to the first company result this activity handles.
     */
    boolean isFirstUpdateCheck = true;
    /**
     * Cleared by the first goToMain, so later calls from timers, dialogs or error paths start
     * nothing.
     */
    boolean canNavigateToMain = true;

    SharedPreferences prefs;
    private HomeGroupApiParser homeGroupParser;
    /**
     * The last company result is kept so the suggested-update dialog can be reopened from
     * onActivityResult with request code 1.
     */
    HomeCompanyApiFinshEvent homeCompanyEvent;


    private void migratePrefsToHawk() {
        // The copy runs once per install because the isTransfer flag is set first. The source keys
        // Name and Token are stored under lowercase keys, and userid defaults to "-1", which the
        // rest of this class treats as not logged in.
        if (!Hawk.get("isTransfer", false)) {
            Hawk.put("isTransfer", true);
            Hawk.put("userid", prefs.getString("userid", "-1"));
            Hawk.put("now_unit_lang", prefs.getString("now_unit_lang", "null"));
            Hawk.put("name", prefs.getString("Name", ""));
            Hawk.put("email", prefs.getString("email", ""));
            Hawk.put("now_unit", prefs.getLong("now_unit", -1));
            Hawk.put("token", prefs.getString("Token", ""));
            Hawk.put("file_url", prefs.getString("file_url", ""));
            Hawk.put("role", prefs.getString("role", ""));
        }
        // The version name is refreshed on every launch; if reading it fails, the failure is
        // ignored and the previous value stays.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            Hawk.put("versionName", pInfo.versionName);
        } catch (Exception e) {
        }
    }


    private void onNoUnitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void showNoUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomActivity.this)
                .setTitle(R.string.Title_App_unused)
                .setMessage(R.string.Message_No_Unit)
                .setCancelable(false);
        builder.setPositiveButton(getString(R.string.okay), this::onNoUnitConfirmed);
        // Skips the dialog while the activity is finishing, so no window is shown for an activity
        // that is going away.
        if (!isFinishing()) {
            builder.show();
        }
    }


    private void onFirstLaunch() {
        // Push registration happens only while the first-launch flag is set, and then the flag is
        // cleared. A successful login sets the flag again, so registration repeats after each
        // login.
        if (Hawk.get("isFirstInApp", true)) {
            new RegisterFCMParser(this);
            Hawk.put("isFirstInApp", false);
        }
        goToMain();
    }

    private void showNoInternetDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(WelcomActivity.this)
                .setTitle(getText(R.string.Message_please_connect_to_internet))
                .setPositiveButton(this.getString(R.string.okay), this::onNetworkDialogConfirmed)
                .setCancelable(false)
                .show();
    }

    private void showLoadingState() {
        binding.ivLoading.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    private void showLoginDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        String language = Locale.getDefault().getLanguage();
        // Any language code containing "zh" maps to "tw", and every other language maps to "en"
        // for the login page.
        if (language.contains("zh")) language = "tw";
        else language = "en";

        LoginPage loginPage = new LoginPage(true, language);
        // Not cancelable: the launch only continues through the login result.
        loginPage.setCancelable(false);
        loginPage.setOnLoginSentListener(this::performLogin);
        loginPage.show(fragmentTransaction, "dialog");
    }

    private void checkNetworkThenFetch() {
        // Offline: the dialog is posted to the UI thread, and its button either opens Wi-Fi
        // settings or retries. Online: the company check starts.
        if (!StaticMethodPack.isNetworkConnecting(this)) {
            runOnUiThread(this::showNoInternetDialog);
        } else {
            fetchHomeCompany();
        }
    }

    private void showLoadingUi() {
        // Posted through runOnUiThread so callers on any thread can use it.
        runOnUiThread(this::showLoadingState);
    }

    private void fetchHomeCompany() {
        // Online, the company request starts. Offline on first launch, the no-internet dialog is
        // shown. Offline on later launches, the app goes straight to the main screen.
        if (StaticMethodPack.isNetworkConnecting(this)) {
            new HomeCompanyApiParser(WelcomActivity.this);
        } else if (Hawk.get("isFirstInApp", true)) {
            checkNetworkThenFetch();
        } else {
            goToMain();
        }
    }


    public SpinKitView getLoadingView() {
        return binding.ivLoading;
    }

    public ImageView getMainImgCustom() {
        return binding.topLogo;
    }

    public ImageView getMainImgVi() {
        return binding.bottomLogo;
    }

    public RelativeLayout getMainLayout() {
        return binding.mainLayout;
    }

    public TextView getTvLoading() {
        return binding.tvLoading;
    }

    public TextView getTvVersion() {
        return binding.tvVersion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 reopens the forced-update dialog, 1 reopens the suggested-update dialog
        // for the stored event, and 2 rechecks the network after Wi-Fi settings. Code 3 is the
        // privacy policy, which must return agreement true or the app closes.
        if (requestCode == 0) {
            DialogFactory.openUpdateAppDialog(this);
        } else if (requestCode == 1) {
            DialogFactory.openAppUpdateDialog(this, homeCompanyEvent);
        } else if (requestCode == 2) {
            checkNetworkThenFetch();
        } else if (requestCode == 3) {
            if (data != null && data.getBooleanExtra("agreement", false))
                fetchHomeCompany();
            else
                finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets run in landscape unless mobile mode is on; all other devices run in portrait.
        if (StaticMethodPack.isPad(this)&&!GtmcApplication.isMobileMode)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);

        FirebaseAnalytics.getInstance(this);
        FirebaseApp.initializeApp(this);

        // Registered before the company check is started and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        prefs = getSharedPreferences("GTCLOUD_Content", MODE_PRIVATE);
        migratePrefsToHawk();

        binding.ivLoading.setAlpha(0.0f);
        binding.ivLoading.animate().alpha(1.0f).setDuration(800);


        // The policy screen is shown only on first launch and only when enabled; its result
        // continues in onActivityResult with code 3.
        if (Hawk.get("isFirstInApp", true) && ActivityTag.showPolicy) {
            Intent intent = new Intent(this, PrivatePolicyActivity.class);
            startActivityForResult(intent, 3);
        } else {
            fetchHomeCompany();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeCompanyApiFinshEvent event) {
        // The checks below run in a fixed order, and each blocking case returns before the home
        // group request.
        homeCompanyEvent = event;
        isPublicUser = event.getPublicX();
        boolean isAppEnable = event.getApp_allowable();
        boolean isUnitEnable = event.getUnit_allowable();
        String updateStatus = event.getUpdated();
        Object serverUserId = event.getUser_id();
        int userStatus = event.getUser_status();

        //判斷是否無法使用APP
        if (!isAppEnable) {
            DialogFactory.openAllowFailDialog(this, getText(R.string.Title_App_unused).toString());
            return;
        }

        //判斷是否需要更新App
        if (updateStatus != null) {
            // "2" forces an update on every result. "1" suggests one only on the first result, and
            // any other value or null lets the checks continue.
            if (updateStatus.equals("2")) {
                //強制更新
                DialogFactory.openUpdateAppDialog(this);
                return;
            } else if (updateStatus.equals("1") && isFirstUpdateCheck) {
                //建議更新
                DialogFactory.openAppUpdateDialog(this, event);
                isFirstUpdateCheck = false;
                return;
            }
        }

        //判斷使用者帳號是否被停權
        if (!Hawk.get("userid", "-1").equals("-1") && userStatus == 0)
            Hawk.put("userid", "-1");

        //判斷是否需要登入
        if (!isPublicUser && Hawk.get("userid", "-1").equals("-1")) {
            showLoginDialog();
            return;
        } else if (!isUnitEnable && (serverUserId == null || serverUserId.toString().equals("-1"))) {
            // Otherwise, a disabled unit still requires login when the server reports no user,
            // either null or "-1".
            showLoginDialog();
            return;
        }

        //抓取HomeGroup API
        homeGroupParser = new HomeGroupApiParser(this);
        // The listener is set before run, so the result always reaches onHomeApiResult.
        homeGroupParser.setCallBackListener(this::onHomeApiResult);
        homeGroupParser.run();
    }

    public void setBackgroundColor(int color) {
        binding.mainLayout.setBackgroundColor(color);
    }

    public void setMainImgCustom(int resId) {
        binding.topLogo.setBackgroundResource(resId);
    }

    public void setMainImgVi(int resId) {
        binding.bottomLogo.setBackgroundResource(resId);
    }

    public void setProgressBarColor(int color) {
        binding.progressBar.setBackgroundColor(color);
    }

    public void setProgressBarFullColor(int color) {
        binding.progressBar.setFillColor(color);
    }

    private void goToMain() {
        if (!canNavigateToMain) return;
        canNavigateToMain = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out);
                // The main activity class is looked up by name, and the fade animation is used
                // from KitKat on.
                startActivity(new Intent(WelcomActivity.this, Class.forName(ActivityTag.MainActivityName)), options.toBundle());
            } else {
                startActivity(new Intent(WelcomActivity.this, Class.forName(ActivityTag.MainActivityName)));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The welcome screen closes even when the class lookup failed.
        finish();
    }

    private void onNetworkDialogConfirmed(DialogInterface dialog, int which) {
        // If still offline, Wi-Fi settings open and the flow resumes in onActivityResult with code
        // 2; if back online, the company check is retried.
        if (!StaticMethodPack.isNetworkConnecting(this))
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 2);
        else {
            fetchHomeCompany();
        }
    }

    private void onHomeApiResult(String status, List topList, List bottomList, boolean isUnitDeleted) {
        // On first launch, "isSuccess" always downloads the home content. Later launches download
        // only when a list is non-empty, and ask first when the viewUpdate flag is set.
        if (status.equals("isSuccess")) {
            if (Hawk.get("isFirstInApp", true)) {
                showLoadingUi();
                new HomeUpdateViewRunnable(this, topList, bottomList).run();
            } else {
                boolean isTopListEmpty = topList == null || topList.size() == 0;
                boolean isBottomListEmpty = bottomList == null || bottomList.size() == 0;

                //如果頂部與底部list都是空表示不需要更新首頁
                if (isTopListEmpty && isBottomListEmpty) {
                    goToMain();
                } else if (Hawk.get("viewUpdate", false)) {
                    runOnUiThread(() -> showUpdateDialog(topList, bottomList));
                    // The flags are cleared as soon as the dialog is posted, so the question is
                    // asked once per flagged update whatever the user answers.
                    Hawk.put("viewUpdate", false);
                    Hawk.put("home_notification", false);
                } else {
                    showLoadingUi();
                    new HomeUpdateViewRunnable(this, topList, bottomList).run();
                }
            }
        } else if (status.equals("disconnect")) {
            if (Hawk.get("isFirstInApp", true)) {
                //第一次安裝完成後，無法連接Server直接鎖住APP
                DialogFactory.openAllowFailDialog(this, getText(R.string.Title_App_unused).toString());
            } else {
                //非第一次安裝完成，跳出錯誤提示，並進入下一頁
                Toasty.error(WelcomActivity.this, getText(R.string.Message_data_loading_error), Toast.LENGTH_SHORT, true).show();
                goToMain();
            }
        } else if (status.equals("no_unit")) {
            // A logged-in user with no unit gets a dialog that closes the app; without a user id,
            // the login page is shown instead.
            if (!Hawk.get("userid", "-1").equals("-1")) {
                runOnUiThread(this::showNoUnitDialog);
            } else {
                //鎖住APP
                showLoginDialog();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void onEventAsync(HomeImageDownEvent homeImageDownEvent) {
        // Progress is current over total; for example, 3 of 12 images gives 0.25, shown as "25.00%
        // (speed)".
        float percent = homeImageDownEvent.currentCount / (float) homeImageDownEvent.totalCount;

        if (homeImageDownEvent.isFinsh) {
            binding.progressBar.setSmoothPercent(1.0f);
            binding.tvLoading.setText("100% (0MB/s)");
            // After the full bar has shown for one second, onFirstLaunch registers push if needed
            // and opens the main screen.
            new Handler().postDelayed(this::onFirstLaunch, 1000);
        } else {
            binding.tvLoading.setText(String.format("%.2f", percent * 100) + "%" + " (" + homeImageDownEvent.speed + ")");
            binding.progressBar.setSmoothPercent(homeImageDownEvent.currentCount / (float) homeImageDownEvent.totalCount);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ForceUpdateEvent event) {
        // A forced-update event restarts the company check, which runs all the gates again.
        new HomeCompanyApiParser(this);
    }


    private void showUpdateDialog(List topList, List bottomList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomActivity.this)
                .setTitle(R.string.Title_ask_for_update)
                .setMessage(R.string.Message_ask_for_update)
                .setCancelable(false);
        // Confirming downloads the new home content; cancelling skips it and opens the main
        // screen.
        builder.setPositiveButton(getString(R.string.now_refresh), (dialog, which) -> onUpdateConfirmed(topList, bottomList, dialog, which));
        builder.setNegativeButton(R.string.cancel, this::onUpdateCancelled);
        if (!isFinishing())
            builder.show();
    }


    private void onUpdateConfirmed(List topList, List bottomList, DialogInterface dialog, int which) {
        showLoadingUi();
        new HomeUpdateViewRunnable(this, topList, bottomList).run();
    }

    private void onUpdateCancelled(DialogInterface dialog, int which) {
        goToMain();
    }


    private void performLogin(String account, String password) {
        LoginParser loginApiParser = new LoginParser(account, password);
        loginApiParser.setCallBackListener(this::onLoginResult);
    }

    private void onLoginResult(String result, String token, String email, String name, String userId, String fileUrl, String role) {
        if (result.equals("isSuccess")) {
            // Success marks the install as first-launch again, so the full home download and push
            // registration run again, and then the company check restarts.
            Hawk.put("isFirstInApp", true);
            new HomeCompanyApiParser(this);
        } else if (result.equals("password_error")) {
            Toasty.error(this, getText(R.string.Message_Login_Checking), Toast.LENGTH_SHORT, true).show();
            showLoginDialog();
        } else if (result.equals("account_disabled")) {
            Toasty.error(this, getText(R.string.Message_Login_Disable), Toast.LENGTH_SHORT, true).show();
            showLoginDialog();
        } else {
            // Any other result only shows a connection error; the login page is not shown again.
            Toasty.error(this, getText(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT, true).show();
        }
    }


}
