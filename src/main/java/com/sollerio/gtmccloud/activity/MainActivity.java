/*
 * Shows a home board for one unit stored in a local database: a background image, toolbar icons
 * and tappable image buttons placed from stored fractional coordinates, plus a sliding side menu
 * that lists every unit and the member's account. updateUnitView is the centre of the class;
 * onCreate, HomeImageDownEvent, drawer picks and setShowView all reach it through showUnitView,
 * which runs it on the UI thread. Login, logout, the update icon and forced refreshes all go
 * through startGroupAPI, which shows a progress dialog fragment for the given action. Screens and
 * later resumes talk to each other through Hawk flags such as home_force, home_notification,
 * viewUpdate, current_unit_id and userid, which this class both reads and resets. A Firebase
 * Remote Config fetch compares the remote version with the installed one and can show a store
 * prompt that cannot be dismissed.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.florent37.glidepalette.GlidePalette;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_ButtonDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.sollerio.gtmccloud.api.Parser.LogParser;
import com.sollerio.gtmccloud.api.Parser.LoginParser;
import com.sollerio.gtmccloud.databinding.ActivityMainBinding;
import com.sollerio.gtmccloud.dialog.HomeProgressDialogFragment;
import com.sollerio.gtmccloud.event.HomeChangeUnitEvent;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.fragment.LoginPage;
import com.sollerio.gtmccloud.fragment.LogoutPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.CheckAppVersionUtil;
import com.sollerio.gtmccloud.widget.DialogFactory;
import com.sollerio.gtmccloud.widget.GlideTool;
import com.sollerio.gtmccloud.widget.NoDoubleClickListener;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurringView;
import com.sollerio.gtmccloud.widget.overscroll.OverScrollDecoratorHelper;
import com.sollerio.gtmccloud.widget.sliding_rootNav.DrawerAdapter;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;
import com.skydoves.elasticviews.ElasticAnimation;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

/**
 * Implements the drawer adapter's callback so that picking a unit or the logout row in the side
 * menu comes back to onEnterCallBack.
 */
public class MainActivity extends BaseActivity implements DrawerAdapter.OnEnterCallBackListener {

    /**
     * Static flag that onCreate sets to true, so other code can see that this screen has been
     * created.
     */
    public static boolean isAlive;
    /**
     * The unit whose board is on screen. updateUnitView sets it, and the login dialog, update
     * dialog and button clicks read its language and image paths; it stays null until the first
     * board is built.
     */
    public Table_Unit currentUnit;
    public GlideTool glideTool;
    /**
     * Screen size in pixels, filled in onCreate before the first board is built; button geometry,
     * icon sizes and background decode size are all scaled from these two values.
     */
    public int viewHeight;
    public int viewWidth;
    RelativeLayout drawerAccountLayout;

    /**
     * Version strings split on "." by checkAppVersion; a non-null remoteVersionParts also tells
     * onRestart that a remote check has already finished once.
     */
    String[] currentVersionParts;
    String[] remoteVersionParts;
    List<Table_Unit> units;
    AlertDialog.Builder updateDialogBuilder;
    /**
     * Set to true after a unit is picked in the drawer so that the next drag start hides the menu
     * content; onDragEnd puts it back to false.
     */
    boolean dragging = false;
    /**
     * Optional layout parameters for the three toolbar icons, set from outside through the
     * setText*Layout methods; when null, updateUnitView builds a default square layout.
     */
    RelativeLayout.LayoutParams textUpdateLayoutParams = null;
    RelativeLayout.LayoutParams textAccountLayoutParams = null;
    RelativeLayout.LayoutParams textUnitLayoutParams = null;
    /**
     * Device language reduced to one of "cn", "tw", "jp" or "en" in onCreate; used to pick a
     * default unit and as the login dialog's language before any unit is shown.
     */
    private String language = "en";
    ActivityMainBinding binding;

    SlidingRootNav slidingRootNav;
    ViewGroup mainMenuLayout;
    ImageView menuBackground;

    RecyclerView drawerList;
    DrawerAdapter drawerAdapter;

    ImageView menuMemberIcon;
    TextView menuMemberName;
    TextView menuMemberStatus;
    TextView menuMemberLogin;

    FirebaseRemoteConfig remoteConfig;

    private String userName;
    private String userEmail;
    private String userId;
    private String userRole;
    private String fileUrl;

    BasePopupView popupView;

    /**
     * Told when a board button that does not require login is tapped, just before its target is
     * opened.
     */
    private OnButtonClickListener buttonClickListener;

    public void setButtonClickkListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /**
     * Told when the user picks a unit row in the side menu, before the board is rebuilt.
     */
    private OnUnitClickListener unitClickListener;

    public void setUnitClickkListener(OnUnitClickListener unitClickListener) {
        this.unitClickListener = unitClickListener;
    }

    public interface OnUnitClickListener {
        void onUnitClick();
    }

    /**
     * Told at the end of every board rebuild that reaches the end of updateUnitView, after the
     * loading dialog is dismissed.
     */
    private OnShowViewCallBackListener showViewCallBackListener;

    public void setShowViewCallBackListener(OnShowViewCallBackListener showViewCallBackListener) {
        this.showViewCallBackListener = showViewCallBackListener;
    }

    public interface OnShowViewCallBackListener {
        void onShowViewCallBack();
    }

    /**
     * Back handling in two steps: an open advertising dialog is closed first and uses up the
     * press; otherwise the first press shows a hint and only a second press within 2000 ms leaves
     * the screen.
     */
    @Override
    public void onBackPressedSupport() {
        if (advertisingDialog != null) {
            advertisingDialog.dismiss();
            advertisingDialog = null;
            return;
        }

        // Example: a press at 10,000 ms shows the hint and records 10,000; a press at 11,500 gives
        // 1,500, which is not over 2000, so the screen closes; a press at 12,500 instead would
        // give 2,500, so the hint shows again and 12,500 becomes the new reference.
        backPressTime = System.currentTimeMillis();
        if (backPressTime - lastBackPressTime > 2000) {
            T.showShort(this, getResources().getString(R.string.Title_ask_for_again));
            lastBackPressTime = backPressTime;
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * Accessors that let other components reach the board container, background and toolbar icons,
     * for example to lay out or animate them.
     */
    public RelativeLayout getActivityLayoutMain() {
        return binding.activityLayoutMain;
    }

    public RelativeLayout getDrawerAccountLayout() {
        return drawerAccountLayout;
    }

    public ImageView getMainBackground() {
        return binding.MainBackground;
    }

    public ImageView getMainTextAccount() {
        return binding.MainTextAccount;
    }

    public ImageView getMainTextUepdate() {
        return binding.MainTextUpdate;
    }

    public ImageView getMainTextUnit() {
        return binding.MainTextUnit;
    }

    long backPressTime = 0;
    long lastBackPressTime = 0;
    /**
     * Setup order matters: the drawer views must exist before setShowView fills the drawer list,
     * and viewWidth/viewHeight must be measured before the board places its buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets use landscape unless the application is set to mobile mode; every other device
        // is fixed to portrait.
        if (StaticMethodPack.isPad(MainActivity.this) && !GtmcApplication.isMobileMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Inflates the data-bound layout; every binding.* reference below depends on this call.
        binding = DataBindingUtil.setContentView(MainActivity.this, R.layout.activity_main);

        // Starts the remote version check right away; checkAppVersion runs once the fetch
        // finishes.
        initRemoteConfig();

        isAlive = true;
        glideTool = new GlideTool();

        setupSlidingMenu(savedInstanceState);

        // Notification extras decide what happens. "ad" stores its data for later use. "home" and
        // "update" close this screen and restart at the welcome screen. Extras without a type open
        // the board as usual.
        if (this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            String messageType = bundle.getString("type", "");
            if (messageType.equals("ad")) {
                Hawk.put("notification_ad", true);
                Hawk.put("notification_url", bundle.getString("url"));
                Hawk.put("notification_id", bundle.getString("ad_schedule_id"));
            } else if (messageType.equals("home")) {
                finish();
                try {
                    startActivity(new Intent(MainActivity.this, Class.forName(ActivityTag.WelcomeActivityName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (messageType.equals("update")) {
                finish();
                try {
                    startActivity(new Intent(MainActivity.this, Class.forName(ActivityTag.WelcomeActivityName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // A fresh screen starts with both refresh flags off, so an onResume right after creation
        // does not trigger a reload or the update dialog from stale values.
        Boolean homeForce = false;
        Hawk.put("home_force", homeForce);
        Hawk.put("home_notification", homeForce);

        // Maps the locale onto the unit language codes: a display-country match gives "cn", any
        // other Chinese language "tw", Japanese "jp", and everything else "en".
        if (Locale.getDefault().getDisplayCountry().equals("中国")) {
            language = "cn";
        } else if (Locale.getDefault().getLanguage().contains("zh")) {
            language = "tw";
        } else if (Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage())) {
            language = "jp";
        } else {
            language = "en";
        }

        // Pixel size of the default display, used later as the base for every fraction-based
        // position on the board.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        viewHeight = displayMetrics.heightPixels;
        viewWidth = displayMetrics.widthPixels;

        // The board of the stored unit (or the default one) is built as the screen opens.
        setShowView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();

        Boolean isDisable = false;
        Hawk.put("setting_check", isDisable);
        Hawk.put("home_force", isDisable);
        Hawk.put("home_notification", isDisable);
        Hawk.put("app_disable", isDisable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // re-check the remote version once a check has already run
        if (remoteVersionParts != null) {
            initRemoteConfig();
        }
    }

    /**
     * Only the first set flag is handled on each resume, in this order: forced refresh,
     * file-change notice, update dialog from a notification, disabled-account notice with refresh.
     * Each handled flag is cleared so it fires once.
     */
    @Override
    protected void onResume() {
        if (Hawk.get("home_force", false)) {
            Hawk.put("home_force", false);
            reloadGroupApi();
        } else if (Hawk.get("file_force", false)) {
            Hawk.put("file_force", false);
            new XPopup.Builder(this)
                    .asConfirm(getString(R.string.Text_Archive_chage), getString(R.string.Text_Home_chage),
                            "", getString(R.string.okay), null, null, true)
                    .show();
        } else if (Hawk.get("home_notification", false)) {
            Hawk.put("home_notification", false);
            showUpdateDialog();
        } else if (Hawk.get("account_disable", false)) {
            reloadGroupApi();
            Hawk.put("account_disable", false);
            new XPopup.Builder(this)
                    .asConfirm(getString(R.string.Message_Update_Now), getString(R.string.Message_Login_Disable),
                            "", getString(R.string.okay), null, null, true)
                    .show();
        }
        // Restarts Glide image requests for the application context when the screen comes back.
        Glide.with(getApplicationContext()).resumeRequests();
        super.onResume();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSlidingMenu(Bundle savedInstanceState) {
        // Right-to-left languages ("ar", "iw") open the menu from the left edge; all others open
        // it from the right. The two builder chains differ only in gravity.
        if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")
        || Locale.getDefault().getLanguage().trim().equals("iw")) {
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withDragDistance(200)
                    .withRootViewScale(0.9f)
                    .withRootViewElevation(0)
                    .withRootViewYTranslation(0)
                    .withGravity(SlideGravity.LEFT)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_right_drawer)
                    .addDragStateListener(new DragStateListener() {
                        // Once a drag ends with the menu open, its content is shown again, and the
                        // hide-on-next-drag flag set after a unit pick is cleared.
                        @Override
                        public void onDragEnd(boolean isMenuOpened) {
                            if (slidingRootNav.isMenuOpened()) {
                                mainMenuLayout.setVisibility(View.VISIBLE);
                            }
                            dragging = false;
                        }

                        @Override
                        public void onDragStart() {
                            if (dragging) {
                                mainMenuLayout.setVisibility(View.INVISIBLE);
                            } else {
                                mainMenuLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }).inject();
        } else {
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withDragDistance(200)
                    .withRootViewScale(0.9f)
                    .withRootViewElevation(0)
                    .withRootViewYTranslation(0)
                    .withGravity(SlideGravity.RIGHT)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_right_drawer)
                    .addDragStateListener(new DragStateListener() {
                        @Override
                        public void onDragEnd(boolean isMenuOpened) {
                            if (slidingRootNav.isMenuOpened()) {
                                mainMenuLayout.setVisibility(View.VISIBLE);
                            }
                            dragging = false;
                        }

                        @Override
                        public void onDragStart() {
                            if (dragging) {
                                mainMenuLayout.setVisibility(View.INVISIBLE);
                            } else {
                                mainMenuLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }).inject();
        }

        // Menu views live in R.layout.menu_right_drawer, so they can only be found after inject()
        // above.
        mainMenuLayout = findViewById(R.id.main_menu_layout);

        menuBackground = findViewById(R.id.menu_imageview_bg);
        BlurringView blurringView = findViewById(R.id.blurring_view);
        blurringView.blurredView(menuBackground);

        drawerList = findViewById(R.id.list);
        drawerAccountLayout = findViewById(R.id.account_layout);

        menuMemberIcon = findViewById(R.id.menu_member_icon);
        menuMemberName = findViewById(R.id.menu_member_name);
        menuMemberStatus = findViewById(R.id.menu_member_status);
        menuMemberLogin = findViewById(R.id.menu_member_login);
        if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")
                || Locale.getDefault().getLanguage().trim().equals("iw")) {
            menuMemberName.setGravity(Gravity.END);
        } else {
            menuMemberName.setGravity(Gravity.START);
        }

        // Loads the cached member profile; a userId of "-1" stands for "no one logged in"
        // everywhere in this class.
        userName = Hawk.get("name", null);
        userEmail = Hawk.get("email", null);
        userId = Hawk.get("userid", "-1");
        userRole = Hawk.get("role", null);
        fileUrl = Hawk.get("file_url", null);

        // The menu's login row reuses the toolbar account listener, so both open the login or
        // logout dialog in the same way.
        binding.MainTextAccount.setOnTouchListener(accountTouchListener);
        binding.MainTextUpdate.setOnTouchListener(updateTouchListener);
        menuMemberLogin.setOnTouchListener(accountTouchListener);

        refreshSlideMenu();
    }

    /**
     * Fills the menu header from the cached profile fields; null name or icon URL leaves the view
     * as it was.
     */
    public void refreshSlideMenu() {
        String[] checkArray = {"系統管理者", "公司管理者", "單位管理者", "一般會員"};
        String[] roleArray;
        roleArray = getResources().getStringArray(R.array.member_status);

        if (userName != null) {
            menuMemberName.setText(userName);
        }

        // The stored role is one of four fixed names; its index in checkArray picks the label at
        // the same index of R.array.member_status, so the two arrays must stay in the same order.
        // A role that matches none leaves the status text unchanged.
        if (userRole != null) {
            for (int i = 0; i < checkArray.length; i++) {
                if (userRole.equals(checkArray[i])) {
                    menuMemberStatus.setText(roleArray[i]);
                }
            }
        }

        if (fileUrl != null) {
            glideTool.Glide(MainActivity.this, menuMemberIcon, fileUrl);
        }
    }

    /**
     * Acts only on ACTION_UP: a tap starts a plain group reload and logs an analytics event.
     * Returning true consumes every touch event on the icon.
     */
    private View.OnTouchListener updateTouchListener = (v, event) -> {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            reloadGroupApi();
            Bundle bundle = new Bundle();
            bundle.putString("名稱", "主畫面更新");
            getmFirebaseAnalytics().logEvent("主畫面更新", bundle);
        }

        return true;
    };

    /**
     * Chooses between the login and logout dialog from the current userId field, which
     * updateUnitView refreshes from Hawk on every rebuild.
     */
    private View.OnTouchListener accountTouchListener = new View.OnTouchListener() {
        @SuppressLint({"ApplySharedPref", "ClickableViewAccessibility"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (userId.equals("-1")) {
                    showLoginDialog("","");
                } else {
                    showLogoutDialog();
                }
            }

            return true;
        }
    };

    /**
     * Tapping the unit icon only opens the side menu; unit changes then come back through
     * onEnterCallBack.
     */
    private View.OnTouchListener unitTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                slidingRootNav.openMenu();
            }

            return true;
        }
    };

    /**
     * Any login dialog still registered under the same tag is removed in the same transaction, so
     * only one is shown. account and password prefill the fields when a failed attempt reopens the
     * dialog.
     */
    private void showLoginDialog(String account,String password) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        // The shown unit's language is passed to the dialog; before any unit is shown (none is
        // stored yet) the device's language is.
        LoginPage loginDialog = new LoginPage(account,password,currentUnit != null ? currentUnit.getLanguage() : language);
        loginDialog.setCancelable(true);
        // The dialog's submit passes the typed values to login, which sends them to the parser.
        loginDialog.setOnLoginSentListener((Account, Password) -> {
            login(Account, Password);
        });
        loginDialog.show(ft, "login_dialog");
    }

    /**
     * LoginParser reports its outcome through the callback, and onLoginResult handles it; typed
     * credentials go along so that a failure can refill the dialog.
     */
    private void login(String account, String password) {
        new LoginParser(account, password).setCallBackListener((result, token, UserEmail, UserName, userId, iconPath, role) -> {
            onLoginResult(account, password, result, token, UserEmail, UserName, userId, iconPath, role);
        });
    }

    /**
     * Account and Password are the values the user typed. They refill the login dialog on any
     * failure. token is the value returned by the parser.
     */
    private void onLoginResult(String Account, String Password, String result, String token, String UserEmail, String UserName, String userId, String iconPath, String role) {
        // On success the profile fields are updated in memory, analytics user properties are set,
        // a "login" group reload starts, and a login log entry is sent.
        if (result.equals("isSuccess")) {
            userEmail = UserEmail;
            userName = UserName;

            this.userId = userId;
            fileUrl = iconPath;
            userRole = role;

            Bundle bundle = new Bundle();
            bundle.putString("名稱", UserName);
            getmFirebaseAnalytics().setUserProperty("角色", userRole);
            getmFirebaseAnalytics().setUserProperty("姓名", userName);
            getmFirebaseAnalytics().logEvent("登入", bundle);

            startGroupAPI("login");

            new LogParser("login", userId);
        } else if (result.equals("password_error")) {
            Toasty.error(MainActivity.this, getText(R.string.Message_Login_Checking), Toast.LENGTH_SHORT, true).show();
            showLoginDialog(Account,Password);
            dismissLoading();
        } else if (result.equals("account_disabled")) {
            Toasty.error(MainActivity.this, getText(R.string.Message_Login_Disable), Toast.LENGTH_SHORT, true).show();
            showLoginDialog(Account,Password);
            dismissLoading();
        } else {
            Toasty.error(MainActivity.this, getText(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT, true).show();
            showLoginDialog(Account,Password);
            dismissLoading();
        }
    }

    private void reloadGroupApi() {
        startGroupAPI("");
    }

    /**
     * Shows the member's name, email and localized role; the raw stored role goes to logout so the
     * analytics event uses the same key as login.
     */
    private void showLogoutDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("logout_dialog");
        String[] checkArray = {"系統管理者", "公司管理者", "單位管理者", "一般會員"};
        String[] roleArray;
        String currentRole = userRole;

        roleArray = getResources().getStringArray(R.array.member_status);

        if (prev != null) {
            ft.remove(prev);
        }

        // Same index mapping as refreshSlideMenu: the matching fixed role name is replaced by the
        // localized label at the same index, otherwise the raw role is shown.
        for (int i = 0; i < checkArray.length; i++) {
            if (userRole.equals(checkArray[i])) {
                currentRole = roleArray[i];
            }
        }

        LogoutPage dialog = new LogoutPage(userName,userEmail,currentRole);
        dialog.setCancelable(true);
        // Captured before the dialog opens, so the logout callback sees the role as it was when
        // the dialog was shown.
        String finalCurrentRole = userRole;
        dialog.setOnLogoutSentListener(() -> {
            logout(finalCurrentRole);
        });
        dialog.show(ft, "logout_dialog");
    }

    /**
     * Logout runs only with a network connection: it starts a "logout" group reload, logs the
     * logout, and resets the analytics user properties to the visitor value; offline it only shows
     * a connection hint.
     */
    private void logout(String role) {
        if (StaticMethodPack.isNetworkConnecting(MainActivity.this)) {
            startGroupAPI("logout");

            new LogParser("logout", userId);

            Bundle bundle = new Bundle();
            bundle.putString("名稱", Hawk.get(userName, null));
            bundle.putString("角色", Hawk.get(role, null));
            getmFirebaseAnalytics().setUserProperty("角色", "訪客");
            getmFirebaseAnalytics().setUserProperty("姓名", "訪客");
            getmFirebaseAnalytics().logEvent("登出", bundle);
        } else {
            T.showShort(MainActivity.this, getString(R.string.Message_please_connect_to_internet));
        }
    }

    /**
     * Called from onCreate and from onRestart; each call applies the settings and defaults again
     * and starts a new fetch whose result goes to checkAppVersion.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Lets a fetch hit the server again 30 seconds after the previous one, so a quick restart
        // can see a new remote version.
        builder.setMinimumFetchIntervalInSeconds(30);

        remoteConfig.setConfigSettingsAsync(builder.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // fetchAndActivate makes fetched values live before the listener runs, so checkAppVersion
        // reads fresh values.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this::checkAppVersion);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeCompanyApiFinshEvent event) {

        boolean appAllowable = event.getApp_allowable();
        String updated = event.getUpdated();
        int Update = event.getUpdate();
        int Force = event.getForce();

        if (!appAllowable) {
            runOnUiThread(this::showAppUnusedDialog);
        }

        // Example: updated "2" opens the app-update dialog and skips the rest; with updated "1",
        // Force 0 and Update 1 the refresh dialog is shown instead.
        if (updated.equals("2")) {
            DialogFactory.openUpdateAppDialog(MainActivity.this);
        } else if (Force == 1) {
            Hawk.put("home_force", true);
            onResume();
        } else if (Update == 1) {
            showUpdateDialog();
        } else {
            // With no new update reported, a refresh that was pending from an earlier result still
            // shows the dialog.
            Boolean viewUpdate = Hawk.get("viewUpdate", false);
            if (viewUpdate) {
                showUpdateDialog();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeImageDownEvent event) {
        if (event.isFinsh) {
            long id = Hawk.get("current_unit_id", -1L);
            Hawk.put("viewUpdate", false);
            Hawk.put("home_notification", false);
            showUnitView(id);
        }
    }

    /**
     * Runs when the Remote Config fetch completes; a failed task skips the check. Both version
     * strings are split into dot-separated parts and compared as three integers.
     */
    private void checkAppVersion(Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            Log.d("tag", remoteConfig.getString("description"));
            Log.d("tag", task.getResult().toString());
            AppUpdateManagerFactory.create(this);
            // Example: an installed version "2.4.1" gives parts ["2","4","1"]; a remote "2.5.0"
            // gives ["2","5","0"], and both triples are passed to isGreaterVersion as current
            // first, remote second.
            currentVersionParts = new CheckAppVersionUtil(this).getNowVersion().split("\\.");
            remoteVersionParts = remoteConfig.getString(ActivityTag.version_name).split("\\.");
            // When the remote value's first part is empty no prompt is shown.
            if (!remoteVersionParts[0].equals("")) {
                // When isGreaterVersion returns true for these triples, the store prompt below is
                // shown.
                if (new CheckAppVersionUtil(this).isGreaterVersion(Integer.parseInt(currentVersionParts[0]), Integer.parseInt(currentVersionParts[1]), Integer.parseInt(currentVersionParts[2]),
                        Integer.parseInt(remoteVersionParts[0]), Integer.parseInt(remoteVersionParts[1]), Integer.parseInt(remoteVersionParts[2]))) {
                    String title = getResources().getString(R.string.update_title);
                    String body = getResources().getString(R.string.update_message);
                    String update = getResources().getString(R.string.update_button);
                    // The prompt cannot be closed by back or by touching outside; its only button
                    // opens the store. It is kept in popupView so that onPause and openAppStore
                    // can dismiss it.
                    popupView = new XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asConfirm(title, body,
                                    "", update,
                                    this::onUpdateConfirmed, null, true)
                            .show();
                }
            }
        }
    }

    private void onUpdateConfirmed() {
        openAppStore();
    }

    /**
     * Shows the refresh-confirmation dialog for the current unit; nothing happens before a unit is
     * on screen. A non-null builder marks a dialog as already open, and the two button handlers
     * set it back to null.
     */
    private void showUpdateDialog() {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (currentUnit == null) {
            return;
        }
        // The active update icon is shown, the pending flags are cleared and notification id 0 is
        // cancelled only on the call that opens the dialog.
        if (updateDialogBuilder == null) {
            String updateText = getString(R.string.now_refresh);

            updateDialogBuilder = new AlertDialog.Builder(this);
            updateDialogBuilder.setTitle(R.string.Title_ask_for_update);
            updateDialogBuilder.setMessage(R.string.Message_ask_for_update);
            updateDialogBuilder.setCancelable(false);
            updateDialogBuilder.setPositiveButton(updateText, this::onUpdateNow);
            updateDialogBuilder.setNegativeButton(R.string.cancel, this::onUpdateCancelled);
            updateDialogBuilder.show();

            // Unit images are stored as local files and loaded through a FileProvider content Uri
            // whose authority is the package name; without a custom active icon the default
            // drawable is used and marked selected.
            if (currentUnit.getTool_update_active_file_path() != null) {
                Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                        getApplicationContext(),
                        getPackageName(),
                        new File(currentUnit.getTool_update_active_file_path()));

                glideTool.Glide(MainActivity.this, binding.MainTextUpdate, contentUri);
            } else {
                glideTool.Glide(MainActivity.this, binding.MainTextUpdate, R.drawable.button_click_update);
                binding.MainTextUpdate.setSelected(true);
            }

            Boolean viewUpdate = false;
            Hawk.put("viewUpdate", viewUpdate);
            Hawk.put("home_notification", viewUpdate);
            mNotifyMgr.cancel(0);
        }
    }

    /**
     * Cancelling only clears the builder, so the next showUpdateDialog call can open a new dialog.
     */
    private void onUpdateCancelled(DialogInterface dialog, int which) {
        updateDialogBuilder = null;
    }

    /**
     * Confirming starts a plain group reload and lets a later dialog open again.
     */
    private void onUpdateNow(DialogInterface dialog, int which) {
        reloadGroupApi();
        updateDialogBuilder = null;
    }

    /**
     * Shown when the server does not allow the app; its only button records the disable state and
     * closes the screen.
     */
    private void showAppUnusedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.Title_App_unused).toString())
                .setPositiveButton(getString(R.string.okay), this::onDisableConfirmed).show();
    }

    /**
     * app_disable is left set for other screens to read; onDestroy clears it again when this
     * screen is destroyed.
     */
    private void onDisableConfirmed(DialogInterface dialog, int which) {
        Hawk.put("app_disable", true);
        finish();
    }

    /**
     * Dismisses the version prompt and tries the store's market: URI first; if no app can handle
     * it, the store web page is tried, and if neither resolves nothing is opened.
     */
    private void openAppStore() {
        popupView.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        Log.d("intent", "market://details?id=" + getPackageName());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }else { //沒用Google商店開啟
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Logs one analytics event for each board button tap, with the button's name and function type
     * as parameters.
     */
    private void logButtonEvent(String name, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("名稱", name);
        bundle.putString("類型", type);
        getmFirebaseAnalytics().logEvent("主畫面按鈕", bundle);
    }

    /**
     * Rebuilds the board for the stored unit id; -1 stands for "none stored" and becomes null,
     * which lets updateUnitView pick a default unit by language.
     */
    public void setShowView() {
        AbstractDao<Table_Unit, Long> unitDao = DBManager.getInstance(getApplicationContext()).getUnitDao();
        Long id = Hawk.get("current_unit_id", -1L);
        if (id == -1L) {
            id = null;
        }
        // a stored unit that no longer exists falls back to the default unit
        showUnitView(id == null || unitDao.load(id) != null ? id : null);
    }

    /**
     * Rebuild without the unit-switch analytics event.
     */
    public void showUnitView(Long id) {
        showUnitView(id,false);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void showUnitView(Long id,boolean clickUnit) {
        runOnUiThread(() -> updateUnitView(id,clickUnit));
    }

    /**
     * Rebuilds the whole board: choose the unit, switch the app locale to its language, fill the
     * drawer, load the background and toolbar icons, then create one ImageView per visible button.
     * It ends by storing the chosen unit and calling the show-view listener.
     */
    private void updateUnitView(Long id,boolean clickUnit) {
        // Clears the previous unit's buttons before new ones are added.
        binding.activityLayoutMain.removeAllViews();

        DBManager dbManager = DBManager.getInstance(getApplicationContext());
        AbstractDao<Table_Unit, Long> unitDao = dbManager.getUnitDao();

        // With no units downloaded there is nothing to show; the toast appears and the board stays
        // empty.
        if (unitDao.count() == 0) {
            Toast.makeText(getApplicationContext(),
                    R.string.Message_No_Unit, Toast.LENGTH_SHORT).show();
            return;
        }

        AbstractDao<Table_Button, Long> buttonDao = dbManager.getButtonDao();

        // No id given: pick the first unit in the device language. If there is none, Chinese
        // devices fall back to a "tw" unit, and "cn" devices then prefer a unit with a
        // simplified-Chinese tw_name; other devices fall back to "en".
        if (id == null) {
            if (unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq(language)).list().size() > 0) {
                currentUnit = unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq(language)).list().get(0);
            } else if (language.equals("cn") || language.contains("zh")) {
                if (unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("tw")).list().size() > 0) {
                    currentUnit = unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("tw")).list().get(0);
                }

                // Two spellings of the simplified-Chinese name are checked; if both exist, the
                // later check wins.
                if (language.equals("cn")) {
                    if (unitDao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.eq("简体中文")).list().size() > 0) {
                        currentUnit = unitDao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.like("简体中文")).list().get(0);
                    }

                    if (unitDao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.eq("簡體中文")).list().size() > 0) {
                        currentUnit = unitDao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.like("簡體中文")).list().get(0);
                    }
                }
            } else {
                if (unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().size() > 0) {
                    currentUnit = unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().get(0);
                }
            }
        } else {
            currentUnit = unitDao.load(id);
        }

        // A missing unit (deleted id or no language match) falls back to English when the device
        // is not English. currentUnit is a field, so if no query above matches it keeps the unit
        // from an earlier call.
        if (currentUnit == null) {
            if (!language.equals("en")) {
                if (unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().size() > 0) {
                    currentUnit = unitDao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().get(0);
                }
            }
        }

        // Last fallback is the first stored unit; count() above is greater than zero, so the list
        // is not empty.
        if (currentUnit == null) {
            currentUnit = unitDao.loadAll().get(0);
        }

        if (currentUnit == null) {
            Toast.makeText(getApplicationContext(),
                    R.string.Message_No_Unit, Toast.LENGTH_SHORT).show();
            return;
        }

        // units keeps the drawer order; onEnterCallBack indexes it with position - 1.
        units = unitDao.loadAll();
        List<String> unitNames = new ArrayList<>();
        String unitName = null;
        int clickPosition = 0;

        // Names are taken in the current unit's language (tw, jp or en). For any other language
        // unitName is not reassigned, so the previous entry's value (null at first) is added.
        for (int i = 0; i < units.size(); i++) {
            if (currentUnit.getLanguage().equals("tw")) {
                unitName = units.get(i).getTw_name();
            } else if (currentUnit.getLanguage().equals("jp")) {
                unitName = units.get(i).getJp_name();
            } else if (currentUnit.getLanguage().equals("en")) {
                unitName = units.get(i).getEn_name();
            }

            unitNames.add(unitName);

            // The drawer adapter counts from 1 for units. Example: the current unit at list index
            // 2 gives clickPosition 3, and tapping row 3 later loads units.get(2).
            if (units.get(i).getId() == currentUnit.getId()) {
                clickPosition = i + 1;
            }
        }

        // Logs a unit-switch event only when the rebuild came from a drawer pick.
        if (clickUnit) {
            Bundle bundle = new Bundle();
            bundle.putString("名稱", currentUnit.getTw_name());
            getmFirebaseAnalytics().logEvent("單位切換", bundle);
        }

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Switches the app resources to the unit's language so that later getString calls use it;
        // simplified-Chinese units are recognised by tw_name and get Locale.CHINA, the rest go by
        // language code with English as default. now_unit_lang records the choice.
        if (currentUnit.getTw_name().equals("简体中文") || currentUnit.getTw_name().equals("簡體中文")) {
            Hawk.put("now_unit_lang", "cn");
            configuration.locale = Locale.CHINA;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            switch (currentUnit.getLanguage()) {
                case "tw":
                    Hawk.put("now_unit_lang", "tw");
                    configuration.locale = Locale.TRADITIONAL_CHINESE;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    break;
                case "jp":
                    Hawk.put("now_unit_lang", "jp");
                    configuration.locale = Locale.JAPANESE;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    break;
                default:
                    Hawk.put("now_unit_lang", "en");
                    configuration.locale = Locale.ENGLISH;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    break;
            }
        }

        // Reads userid from Hawk again so that a login or logout finished elsewhere is reflected;
        // menuAccount tells the drawer whether to offer the logout row.
        Hawk.put("now_unit", currentUnit.getId());
        userId = Hawk.get("userid", "-1");
        Boolean menuAccount = !userId.equals("-1");
        drawerAdapter = new DrawerAdapter(this, unitNames, menuAccount, clickPosition);
        drawerAdapter.setEnterCallBackListener(this);
        drawerList.setNestedScrollingEnabled(false);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(drawerList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        binding.MainTextUnit.setOnTouchListener(unitTouchListener);

        // Only buttons of this unit that are marked visible are placed on the board.
        List<Table_Button> buttons = buttonDao.queryBuilder()
                .where(Table_ButtonDao.Properties.Unit_id.eq(currentUnit.getId())
                        , Table_ButtonDao.Properties.IsVisible.eq(true)).list();

        // The old background is cleared first, so a unit without a background image does not keep
        // the previous unit's image.
        binding.MainBackground.setImageDrawable(null);
        if (currentUnit.getBackground_path() != null) {
            RequestOptions options = new RequestOptions();
            options.format(DecodeFormat.PREFER_ARGB_8888);
            // ARGB_8888 without hardware bitmaps keeps the pixels readable, which the Palette
            // callback needs to pick the status bar style; decoding at half the screen size in
            // each dimension (e.g. 540×960 for 1080×1920) keeps memory down.
            options.disallowHardwareConfig();
            options.override(viewWidth / 2, viewHeight / 2);
            Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName(),
                    new File(currentUnit.getBackground_path()));

            if (!MainActivity.this.isFinishing()) {
                Glide.with(getApplicationContext())
                        .load(contentUri)
                        .listener(GlidePalette.with(contentUri.toString()).intoCallBack( //頂部狀態欄
                                this::applyStatusBarMode))
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.MainBackground);
                // The side menu uses the same image as its backdrop, which the BlurringView set up
                // in setupSlidingMenu blurs.
                glideTool.Glide(MainActivity.this, menuBackground, contentUri, options);
            }
        }

        // 24 dp in pixels, used as the top margin of the toolbar icons and as the height removed
        // when placing buttons on screens without a notch.
        int padding = UtilTool.getDP(this, 24);
        Boolean viewUpdate = Hawk.get("viewUpdate", false);
        // While a refresh is pending the active update icon (or the default drawable in selected
        // state) is shown; otherwise the normal icon is shown, or the default drawable unselected.
        if (viewUpdate) {
            if (currentUnit.getTool_update_active_file_path() != null) {
                Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                        getApplicationContext(),
                        getPackageName(),
                        new File(currentUnit.getTool_update_active_file_path()));

                glideTool.Glide(MainActivity.this, binding.MainTextUpdate, contentUri);
            } else {
                glideTool.Glide(MainActivity.this, binding.MainTextUpdate, R.drawable.button_click_update);
                binding.MainTextUpdate.setSelected(true);
            }
        } else {
            if (currentUnit.getTool_update_file_path() != null) {
                Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                        getApplicationContext(),
                        getPackageName(),
                        new File(currentUnit.getTool_update_file_path()));

                glideTool.Glide(MainActivity.this, binding.MainTextUpdate, contentUri);
            } else {
                glideTool.Glide(MainActivity.this, binding.MainTextUpdate, R.drawable.button_click_update);
                binding.MainTextUpdate.setSelected(false);
            }
        }

        // Toolbar icons form a row from the end edge: unit icon at the parent end, account icon
        // before it, update icon before the account icon. Default size is viewHeight / 16 square,
        // e.g. 120 px on a 1920 px tall screen.
        if (textUpdateLayoutParams != null) {
            binding.MainTextUpdate.setLayoutParams(textUpdateLayoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.Main_text_account);
            layoutParams.topMargin = padding;
            binding.MainTextUpdate.setLayoutParams(layoutParams);
        }

        // Logged in: account icon shows the logout image and the menu header shows the profile.
        // Visitor: login image, visitor name, login text and the default avatar.
        if (userId != null && !userId.equals("-1")) {
            if (currentUnit.getTool_member_logout_file_path() != null) {
                Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                        getApplicationContext(),
                        getPackageName(),
                        new File(currentUnit.getTool_member_logout_file_path()));

                glideTool.Glide(MainActivity.this, binding.MainTextAccount, contentUri);
            } else {
                glideTool.Glide(MainActivity.this, binding.MainTextAccount, R.drawable.ic_account_circle_black_24dp);
            }

            menuMemberLogin.setVisibility(View.INVISIBLE);
            menuMemberStatus.setVisibility(View.VISIBLE);
            refreshSlideMenu();

        } else {
            if (currentUnit.getTool_member_file_path() != null) {
                Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                        getApplicationContext(),
                        getPackageName(),
                        new File(currentUnit.getTool_member_file_path()));

                glideTool.Glide(MainActivity.this, binding.MainTextAccount, contentUri);
            } else {
                glideTool.Glide(MainActivity.this, binding.MainTextAccount, R.drawable.ic_account_circle_black_24dp);
            }

            menuMemberLogin.setVisibility(View.VISIBLE);
            menuMemberStatus.setVisibility(View.INVISIBLE);
            menuMemberName.setText(getString(R.string.Message_Visitor));
            menuMemberLogin.setText(getString(R.string.Text_Account_Login));
            glideTool.Glide(MainActivity.this, menuMemberIcon, R.drawable.ic_user_avatar);
        }

        if (textAccountLayoutParams != null) {
            binding.MainTextAccount.setLayoutParams(textAccountLayoutParams);
        } else {
            RelativeLayout.LayoutParams accountLayoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
            accountLayoutParams.addRule(RelativeLayout.START_OF, R.id.Main_text_unit);
            accountLayoutParams.topMargin = padding;
            binding.MainTextAccount.setLayoutParams(accountLayoutParams);
        }

        if (currentUnit.getTool_group_file_path() != null) {
            Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName(),
                    new File(currentUnit.getTool_group_file_path()));

            glideTool.Glide(MainActivity.this, binding.MainTextUnit, contentUri);
        } else {
            glideTool.Glide(MainActivity.this, binding.MainTextUnit, R.drawable.ic_public_black_24dp);
        }

        if (textUnitLayoutParams != null) {
            binding.MainTextUnit.setLayoutParams(textUnitLayoutParams);
        } else {
            RelativeLayout.LayoutParams unitLayoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
            unitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            unitLayoutParams.topMargin = padding;
            binding.MainTextUnit.setLayoutParams(unitLayoutParams);
        }

        // Buttons are placed from stored coordinates only when the customized main mode is off;
        // buttons without a thumbnail file are skipped.
        if (!GtmcApplication.isCustomizedMainMode) {
            for (Table_Button table_button : buttons) {
                if (table_button.getThumbnail_path() != null) {
                    // Stored coordinates are fractions of the screen. Example: left_x 0.1 and
                    // right_x 0.4 on a 1080 px wide screen give left 108 and right 432, so the
                    // view is 324 px wide with a 108 px start margin.
                    int buttonLeft = (int) (table_button.getOld_left_x() * viewWidth);
                    int buttonRight = (int) (table_button.getOld_right_x() * viewWidth);
                    int buttonTop = (int) (table_button.getOld_left_y() * viewHeight);
                    int buttonBottom = (int) (table_button.getOld_right_y() * viewHeight);

                    // On screens without a notch, and on one Build.BRAND with a notch, the
                    // vertical fractions use viewHeight minus the 24 dp padding. Example: 0.5 on a
                    // 1920 px screen with a 72 px padding gives 924 instead of 960.
                    if (!ImmersionBar.hasNotchScreen(this) ||
                            (ImmersionBar.hasNotchScreen(this) && Build.BRAND.equals("OPPO"))) {
                        buttonTop = (int) (table_button.getOld_left_y() * (viewHeight - padding));
                        buttonBottom = (int) (table_button.getOld_right_y() * (viewHeight - padding));
                    }

                    ImageView imageView = new ImageView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonRight - buttonLeft, buttonBottom - buttonTop);
                    // In right-to-left languages the horizontal offset becomes a right margin, so
                    // the layout is mirrored.
                    if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")
                            || Locale.getDefault().getLanguage().trim().equals("iw")) {
                        layoutParams.rightMargin = buttonLeft;
                        layoutParams.topMargin = buttonTop;
                    } else {
                        layoutParams.leftMargin = buttonLeft;
                        layoutParams.topMargin = buttonTop;
                    }

                    imageView.setLayoutParams(layoutParams);
                    // The view id is the button id narrowed to int.
                    imageView.setId(table_button.getButton_id().intValue());

                    Uri contentUri = androidx.core.content.FileProvider.getUriForFile(
                            getApplicationContext(),
                            getPackageName(),
                            new File(table_button.getThumbnail_path()));

                    glideTool.Glide(MainActivity.this, imageView, contentUri);

                    // The tag carries the Table_Button that the click handler reads to decide what
                    // to open.
                    imageView.setTag(table_button);

                    // Buttons of type "image" are decoration only and get no click listener.
                    if (!table_button.getFunction_type().equals("image")) {
                        imageView.setOnClickListener(this.onButtonClick);
                    }

                    binding.activityLayoutMain.addView(imageView);
                }
            }
        }

        // Stores the unit just shown, so that setShowView, HomeImageDownEvent and the next launch
        // rebuild the same unit and screens opened later know its language.
        Hawk.put("current_unit_id", currentUnit.getId());
        Hawk.put("lang", currentUnit.getLanguage());

        dismissLoading();

        // Called after each rebuild that reaches this point; the early returns above skip it.
        if (showViewCallBackListener != null) {
            showViewCallBackListener.onShowViewCallBack();
        }
    }

    /**
     * Picks the status bar style from the background's dominant colour: only when all three
     * channels are above 200 is the light mode used; otherwise, or with no dominant swatch, the
     * dark mode is used.
     */
    private void applyStatusBarMode(Palette palette) {
        if (palette.getDominantSwatch() != null) {
            int textColor = palette.getDominantSwatch().getRgb();
            // Example: 0xFFF0E8F5 gives red 240, green 232, blue 245, all above 200, so light
            // mode; 0xFF336699 gives 51, 102, 153, so dark mode.
            int textColorRed = (textColor & 0x00FF0000) >> 16;
            int textColorGreen = (textColor & 0x0000FF00) >> 8;
            int textColorBlue = (textColor & 0x000000FF);

            if (textColorRed > 200 && textColorGreen > 200 && textColorBlue > 200) {
                StatusBarUtil.setLightMode(MainActivity.this);
            } else {
                StatusBarUtil.setDarkMode(MainActivity.this);
            }
        } else {
            StatusBarUtil.setDarkMode(MainActivity.this);
        }
    }

    /**
     * These setters store layout parameters that take effect on the next updateUnitView; they do
     * not change the icons on screen right away.
     */
    public void setTextUnitLayout(RelativeLayout.LayoutParams layoutParams) {
        textUnitLayoutParams = layoutParams;
    }

    public void setTextAccountLayout(RelativeLayout.LayoutParams layoutParams) {
        textAccountLayoutParams = layoutParams;
    }

    public void setTextUrepdateLayout(RelativeLayout.LayoutParams layoutParams) {
        textUpdateLayoutParams = layoutParams;
    }

    /**
     * Any progress dialog still registered under the same tag is removed in the same transaction,
     * so only one is shown; action is passed to the new dialog fragment ("login", "logout", or
     * empty for a plain reload).
     */
    public void startGroupAPI(String action) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //設置移除標籤
        Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        //創建對話框
        DialogFragment dialog = new HomeProgressDialogFragment(action);

        dialog.setCancelable(true);
        dialog.show(ft, "progress_dialog");
    }

    @Override
    public void onEnterCallBack(int position, int count, boolean isLogout) {
        if (isLogout) {
            showLogoutDialog();
        } else if (position > 0 && position <= count) {
            if (unitClickListener !=null) {
                unitClickListener.onUnitClick();
            }
            slidingRootNav.closeMenu();
            // position is 1-based, so position - 1 indexes units in the same order the adapter was
            // given.
            showUnitView(units.get(position - 1).getId(),true);
            new HomeCompanyApiParser(this);
            // Hides the menu content so it stays hidden while the root view slides back; onDragEnd
            // clears the flag again.
            dragging = true;
            mainMenuLayout.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new HomeChangeUnitEvent());
        }
    }

    /**
     * Tap handler shared by all board buttons; NoDoubleClickListener filters repeated taps, and
     * the scale-down animation (0.87 for 200 ms) has to finish before the action runs.
     */
    public NoDoubleClickListener onButtonClick = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {

            // The action runs from the animation's finish listener, so it starts only after the
            // 200 ms bounce.
            new ElasticAnimation(v)
                    .setScaleX(0.87f)
                    .setScaleY(0.87f)
                    .setDuration(200)
                    .setOnFinishListener(() -> handleButtonClick(v))
                    .doAction();
        }

        // Resolves the tapped button from the view tag. Buttons that require login open the login
        // dialog for visitors and show a no-permission hint for logged-in members; all other
        // buttons open a target chosen by function type.
        private void handleButtonClick(View view) {
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null) {
                // mutate() gives this view its own drawable state, so clearing the colour filter
                // does not change other views that share the same image.
                if (imageView.getDrawable().mutate()!=null){
                    Drawable drawable_click = imageView.getDrawable().mutate();
                    drawable_click.clearColorFilter();
                    Table_Button button = (Table_Button) view.getTag();
                    // A button flagged for login is not opened here even after login; members only
                    // get the no-permission hint.
                    if (button.getIsLogin()){
                        if (Hawk.get("userid","-1").equals("-1")){
                            showLoginDialog("","");
                            T.showShort(MainActivity.this,getText(R.string.Message_private_app_need_login));
                        }else {
                            T.showShort(MainActivity.this,getText(R.string.Message_private_no_permission));
                        }
                    }else {
                        if (buttonClickListener != null){
                            buttonClickListener.onButtonClick();
                        }

                        // Every target gets the unit language and the button name as the title;
                        // each case adds its own extras.
                        Intent intent = new Intent();
                        intent.putExtra("lang", currentUnit.getLanguage());
                        intent.putExtra("title", button.getName());

                        // Supported types are tel, url, thread, archive and news; any other type
                        // does nothing after the listener call.
                        switch (button.getFunction_type()) {
                            case "tel":
                                logButtonEvent(button.getName(), button.getFunction_type());
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + button.getFunction_content()));
                                startActivity(intent);
                                break;
                            case "url":
                                logButtonEvent(button.getName(), button.getFunction_type());
                                if (button.getFunction_content() != null) {
                                    // Store app links are sent to the store app with only the
                                    // package id; any other URL opens in the in-app web screen,
                                    // whose class is found by name.
                                    if (button.getFunction_content().contains("https://play.google.com") && button.getFunction_content().contains("?id")) {
                                        // Takes everything after "?id=" (indexOf plus 4
                                        // characters). Example: ".../details?id=com.example.app"
                                        // gives "com.example.app".
                                        String prdId = button.getFunction_content().substring(button.getFunction_content().indexOf("?id") + 4, button.getFunction_content().length());
                                        // Without a store app the link opens as a web page.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + prdId)));
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.getFunction_content())));
                                        }
                                    }else {
                                        // The in-app web screen receives the URL as the "url"
                                        // extra besides lang and title.
                                        intent.putExtra("url", button.getFunction_content());
                                        try {
                                            intent.setClass(MainActivity.this, Class.forName(ActivityTag.WebActivityName));
                                            startActivity(intent);
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }else {
                                    // A url button with no content only shows a short toast.
                                    Toasty.success(MainActivity.this,"url error",Toast.LENGTH_SHORT,true).show();
                                }
                                break;
                            case "thread":
                                logButtonEvent(button.getName(), button.getFunction_type());

                                try {
                                    intent.setClass(MainActivity.this, Class.forName(ActivityTag.MessageServiceActivityName));
                                    startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "archive":
                                logButtonEvent(button.getName(), button.getFunction_type());
                                // The archive screen gets the button id, the current userId and
                                // the button name as its title.
                                intent.putExtra("button_id", button.getButton_id());
                                intent.putExtra("userid", userId);
                                intent.putExtra("archive_title", button.getName());
                                try {
                                    intent.setClass(MainActivity.this, Class.forName(ActivityTag.ArchiveActivityName));
                                    startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "news":
                                logButtonEvent(button.getName(), button.getFunction_type());
                                intent.setClass(MainActivity.this, NewsActivity.class);
                                intent.putExtra("lang", currentUnit.getLanguage());
                                intent.putExtra("name", button.getName());
                                startActivity(intent);
                                break;
                            // Unknown function types leave the tap without an action.
                            default:
                                break;
                        }
                    }
                }
            }
        }
    };
}
