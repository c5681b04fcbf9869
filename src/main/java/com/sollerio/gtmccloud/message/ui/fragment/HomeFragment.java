/*
 * A fragment that shows a paged, filterable list of message threads loaded from the listing API,
 * with pull-to-refresh, load-more, filter chips and upload progress. onCreateView binds the views,
 * prepares the list and requests the first unfiltered page through loadListing, which creates the
 * adapter on its first successful response and reuses it afterwards. The search dialog returns its
 * choices to applySearch, which stores them in the shared filter fields, rebuilds the query
 * through runListingAPI and redraws the chip row; closing a chip clears one of those fields and
 * reloads. Event-bus subscribers, registered in onCreateView and unregistered in onDestroyView,
 * update the upload banner and edit single rows in place.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessageServiceActivity;
import com.sollerio.gtmccloud.message.adapter.HomeAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Threads;
import com.sollerio.gtmccloud.message.api.Parser.GetListingApiParser;
import com.sollerio.gtmccloud.message.base.BaseMainFragment;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.event.HomeChangeStatusEvent;
import com.sollerio.gtmccloud.message.event.HomeDeletePostEvent;
import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadTask;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.CommentArticleDialogFragment;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.PostPageDialogFragment;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.SearchDialogFragment;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.orhanobut.hawk.Hawk;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseMainFragment{
    /**
     * Zero means no status filter; any other value is sent as the status parameter and shown on a
     * chip as message_status[status - 1].
     */
    int status = 0;
    /**
     * Holds only the latest request, because each loadListing call replaces it; onDestroyView
     * calls cancle on that latest one.
     */
    GetListingApiParser listingParser;
    public RelativeLayout topLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Copied from every successful response; when null, the load-more listener ends paging instead
     * of requesting another page.
     */
    String nextPageUrl;
    FloatingActionButton fab;
    LinearLayout bottomLayout;
    RelativeLayout uploadLayout;
    TextView progressText;
    NumberProgressBar progressBar;
    HorizontalScrollView filterScrollView;
    LinearLayoutManager layoutManager;
    ImageView backButton;
    ImageView searchButton;
    /**
     * Lists handed back by the search dialog; only entries whose isSelect is true act as filters,
     * and closing a chip clears isSelect on every entry whose name equals the chip text.
     */
    ArrayList<Permission> selectedGroups,selectedPeople;
    String searchSubject;
    HomeAdapter adapter;
    /**
     * Null or empty means that date bound is left out of the query and gets no chip.
     */
    String startDate, endDate;
    /**
     * Read from the "thread_id" argument; when present, onCreateView opens that thread right after
     * the list is set up.
     */
    String threadId;
    TextView noDataText;
    /**
     * Appends one removable card showing subtitle to filterLayout; its close icon clears the
     * filter named by type, removes the card, starts the spinner and reloads with what remains.
     * Only "subject", "group", "status", "people", "startDate" and "endDate" have handlers, so any
     * other type gives a card whose close icon does nothing.
     */
    private void addFilterChip(LinearLayout filterLayout,String subtitle, final String type) {
        //外圍卡片
        CardView card = new CardView(getActivity());
        // Card size is converted to dp through UtilTool.getDP, while the margins and the corner
        // radius are raw pixel values.
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(UtilTool.getDP(getActivity(), 160), UtilTool.getDP(getActivity(), 50));
        card.setMinimumWidth(UtilTool.getDP(getActivity(),100));
        cardLp.setMargins(8,4,8,4);
        card.setLayoutParams(cardLp);
        card.setCardElevation(12);
        card.setUseCompatPadding(true);
        card.setRadius(10);
        filterLayout.addView(card);

        //內部Layout
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        card.addView(relativeLayout);
        relativeLayout.setPadding(4,4,4,4);
        relativeLayout.setBackgroundColor(Color.WHITE);

        //關閉鈕
        ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(UtilTool.getDP(getActivity(), 30),UtilTool.getDP(getActivity(), 30));
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgLp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(imgLp);
        imageView.setImageResource(R.drawable.ic_message_close2);
        imageView.setPadding(14,14,14,14);
        relativeLayout.addView(imageView);

        //txt
        final TextView textView = new TextView(getActivity());
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        tvLp.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(tvLp);
        textView.setText(subtitle);
        textView.setTextSize(14);
        textView.setTextColor(0xff2B2B2B);
        textView.setGravity(Gravity.CENTER);
        // The 34dp right padding keeps the centred text clear of the 30dp close icon pinned to the
        // card's right edge.
        textView.setPadding(0,0,UtilTool.getDP(getActivity(),34),0);
        relativeLayout.addView(textView);
        // The listener captures this card and its layout, so each close removes exactly the card
        // it belongs to.
        imageView.setOnClickListener(v->{
            if (type.equals("subject")) {
                searchSubject = "";
                filterLayout.removeView(card);
                swipeRefreshLayout.setRefreshing(true);
                runListingAPI();
            }else if (type.equals("group")) {
                if (selectedGroups !=null) {
                    for (Permission permission : selectedGroups) {
                        // Matches on the displayed name rather than on the id, so two selected
                        // groups with the same name are both cleared by one chip.
                        if (permission.getName().equals(textView.getText().toString())) {
                            permission.setSelect(false);
                        }
                    }
                }
                filterLayout.removeView(card);
                swipeRefreshLayout.setRefreshing(true);
                runListingAPI();
            }else if (type.equals("status")) {
                // Resetting to 0 makes runListingAPI leave out the status parameter and keeps
                // refreshFilterChips from drawing a status chip.
                status = 0;
                filterLayout.removeView(card);
                swipeRefreshLayout.setRefreshing(true);
                runListingAPI();
            }else if (type.equals("people")) {
                if (selectedPeople !=null) {
                    for (Permission permission : selectedPeople) {
                        if (permission.getName().equals(textView.getText().toString())) {
                            permission.setSelect(false);
                        }
                    }
                }
                filterLayout.removeView(card);
                swipeRefreshLayout.setRefreshing(true);
                runListingAPI();
            }else if (type.equals("startDate")) {
                // An empty string, like null, makes runListingAPI skip the start parameter.
                startDate = "";
                filterLayout.removeView(card);
                swipeRefreshLayout.setRefreshing(true);
                runListingAPI();
            }else if (type.equals("endDate")) {
                endDate = "";
                filterLayout.removeView(card);
                swipeRefreshLayout.setRefreshing(true);
                runListingAPI();
            }
        });
    }

    /**
     * Rebuilds the chip row from the current filter fields and inserts it at index 0 of
     * bottomLayout. The previous row is dropped only when bottomLayout holds more than one child,
     * so after the first call exactly one chip row stays in front of the layout's other content.
     */
    private void refreshFilterChips() {
        filterScrollView = new HorizontalScrollView(getActivity());
        if (bottomLayout.getChildCount() > 1) bottomLayout.removeViewAt(0);
        bottomLayout.addView(filterScrollView,0);
        LinearLayout typeFilterLayout = new LinearLayout(getActivity());
        typeFilterLayout.setOrientation(LinearLayout.HORIZONTAL);
        typeFilterLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        filterScrollView.addView(typeFilterLayout);
        //搜尋標題
        if (searchSubject != null && !searchSubject.equals("")) {
            addFilterChip(typeFilterLayout, searchSubject, "subject");
        }

        //選取群組
        if (selectedGroups != null) {
            for (Permission permission : selectedGroups) {
                if (permission.isSelect()) {
                    addFilterChip(typeFilterLayout, permission.getName(), "group");
                }
            }
        }
        //選取Status Id
        if (status != 0) {
            // The array is indexed by status - 1, so status 3, for example, shows
            // message_status[2].
            addFilterChip(typeFilterLayout, getActivity().getResources().getStringArray(R.array.message_status)[status - 1], "status");
        }
        //選取作者
        if (selectedPeople != null) {
            for (Permission permission : selectedPeople) {
                if (permission.isSelect()) {
                    addFilterChip(typeFilterLayout, permission.getName(), "people");
                }
            }
        }
        //起始日期
        if (startDate != null && !startDate.equals("")) {
            addFilterChip(typeFilterLayout, startDate, "startDate");
        }
        if (endDate != null && !endDate.equals("")) {
            addFilterChip(typeFilterLayout, endDate, "endDate");
        }
    }

    private void onBackClick(View view) {
        _mActivity.onBackPressed();
    }

    public static HomeFragment newInstance() {
        return new  HomeFragment();
    }

    /**
     * A video playing in full-window mode takes the back press first and returns to its normal
     * view; only otherwise does the usual back handling run.
     */
    @Override
    public boolean onBackPressedSupport() {
        if(GSYVideoManager.backFromWindowFull(getActivity())){
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * On tablets the list is narrowed to 80% of the screen's short side and centred. For a
     * 2000x1200 landscape screen: short side 1200, padding 120, column 960, so each side gets
     * (2000 - 960) / 2 = 520; in portrait the padding is simply 120 on each side.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(StaticMethodPack.isPad(getActivity())){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int short_value = Math.min(dm.widthPixels, dm.heightPixels);
            int left_right_padding = short_value / 10;
            int real_value = short_value - left_right_padding * 2;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                recyclerView.setPadding((dm.widthPixels-real_value)/2,0,(dm.widthPixels-real_value)/2,0);
            }else{
                recyclerView.setPadding(left_right_padding,0,left_right_padding,0);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment came from newInstance(String).
        if (getArguments() != null) {
            threadId = getArguments().getString("thread_id");
        }
        // With no stored user id the fragment shows the no-permission message and closes the whole
        // activity before any view is built.
        if (Hawk.get("userid","").equals("")) {
            T.showLong(_mActivity, getString(R.string.message_no_permissions));
            _mActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_home, container, false);
        // Registered on the activity-scoped bus here and unregistered in onDestroyView, so
        // subscribers only run while this view exists.
        EventBusActivityScope.getDefault(_mActivity).register(this);
        ((MessageServiceActivity) _mActivity).setFragmentAnimator(new DefaultHorizontalAnimator());

        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        fab = view.findViewById(R.id.fab);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        topLayout = view.findViewById(R.id.title_layout);
        RelativeLayout main_layout = view.findViewById(R.id.main_layout);
        progressBar = view.findViewById(R.id.progress);
        uploadLayout = view.findViewById(R.id.upload_layout);
        progressText = view.findViewById(R.id.progress_text);
        backButton = view.findViewById(R.id.bt_back);
        searchButton = view.findViewById(R.id.ic_search);
        noDataText = view.findViewById(R.id.no_data_text);
        //設定參數值
        topLayout.setBackgroundResource(((MessageServiceActivity)getActivity()).title_res);
        setupRecyclerView();
        // First page, with no filters: the path starts with "tw" when now_unit_lang is "tw",
        // otherwise "en", and carries the stored token; passing true tells loadListing to replace
        // the list.
        loadListing((Hawk.get("now_unit_lang","").equals("tw") ? "tw" : "en")+"/threads?token="+ String.valueOf((Object) Hawk.get("token")),true);

        if(StaticMethodPack.isPad(getActivity())){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int short_value = Math.min(dm.widthPixels, dm.heightPixels);
            int left_right_padding = short_value / 10;
            int real_value = short_value - left_right_padding * 2;
            // Applies the landscape formula whatever the orientation; in portrait the width equals
            // the short side, so for a 1200-wide screen (1200 - 960) / 2 gives the same 120 as the
            // portrait branch.
            recyclerView.setPadding((dm.widthPixels-real_value)/2,0,(dm.widthPixels-real_value)/2,0);
        }
        // The linked thread opens as a dialog on tablets, after any existing "dialog" fragment is
        // removed in the same transaction, or as a pushed fragment on phones. A thread id that is
        // not numeric throws inside the try and nothing is opened.
        if (threadId != null) {
            try {
                if (StaticMethodPack.isPad(getActivity())) {
                    final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    new CommentArticleDialogFragment(Integer.parseInt(threadId)).show(ft, "dialog");
                } else {
                    start(CommentArticleFragment.newInstance(Integer.parseInt(threadId)));
                }
            }catch (Exception e){}
        }
        bindClickListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the last listing request so its callback does not act on a destroyed view.
        listingParser.cancle();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }
    /**
     * After a post is saved, the upload banner is replaced by the post button again and the list
     * reloads with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PostDataSuccessEvent event){
        fab.show();
        uploadLayout.setVisibility(View.INVISIBLE);
        T.showShort(getActivity(),getResources().getString(R.string.message_post_success));
        runListingAPI();
    }


    @Override
    public void onResume() {
        super.onResume();
        // UploadTask.upload_state_wait is a static flag; while it is set, the banner shows the
        // processing text without the progress bar, the same display used when progress reaches
        // 100.
        if (UploadTask.upload_state_wait) {
            fab.hide();
            uploadLayout.setVisibility(View.VISIBLE);
            progressText.setText(getResources().getString(R.string.message_post_process));
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            uploadLayout.setVisibility(View.INVISIBLE);
            fab.show();
        }
    }

    /**
     * Builds the filtered query on the same base path as the first load, adding one group or
     * author parameter per selected entry. With search "abc", groups 3 and 5 selected and status 2
     * it yields "en/threads?token=…&search=abc&group=3&group=5&status=2". The list is always
     * replaced, never appended.
     */
    public void runListingAPI() {
        String api = (Hawk.get("now_unit_lang","").equals("tw") ? "tw" : "en")+"/threads?token="+ String.valueOf((Object) Hawk.get("token"));
        if (searchSubject != null && !searchSubject.equals("")) {
            api = api + "&search="+searchSubject;
        }

        if (selectedGroups != null) {
            for (Permission permission : selectedGroups) {
                if (permission.isSelect()) {
                    api = api + "&group="+ permission.getId();
                }
            }
        }

        if (selectedPeople != null) {
            for (Permission permission : selectedPeople) {
                if (permission.isSelect()) {
                    api = api + "&author="+ permission.getId();
                }
            }
        }

        if (status != 0) {
            api = api + "&status="+status;
        }

        if (startDate != null && !startDate.equals("")) {
            api = api + "&start="+ startDate;
        }

        if (endDate != null && !endDate.equals("")) {
            api = api + "&end="+ endDate;
        }
        loadListing(api, true);
    }
    /**
     * Attaches the layout manager and a scroll listener, and starts the refresh spinner before the
     * first request goes out.
     */
    private void setupRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // A play position of 0 or more means a video is active; only players tagged
                // "FileViewPagerAdapter" are stopped when their row scrolls out of the visible
                // range, and never while full screen. Redrawing the adapter afterwards rebinds
                // rows so no stale player view remains.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //如果滾动的列表不是正在播放的则关闭
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if(GSYVideoManager.instance().getPlayTag().equals("FileViewPagerAdapter")) {
                        if ((position < firstVisibleItem || position > lastVisibleItem)) {
                            if (!GSYVideoManager.isFullState(getActivity())) {
                                GSYVideoManager.releaseAllVideos();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setRefreshing(true);
        // Pull-to-refresh reruns the query with the current filters, so the filters survive a
        // refresh.
        swipeRefreshLayout.setOnRefreshListener(this::runListingAPI);

    }


    /**
     * Same as newInstance() but carries a thread id that onCreateView opens once the list is
     * ready.
     */
    public static HomeFragment newInstance(String mThreadID) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("thread_id", mThreadID);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(UploadFileProcessEvent event){
        fab.hide();
        uploadLayout.setVisibility(View.VISIBLE);
        // At 100 the file transfer is done and the server-side step follows, so the bar hides and
        // the processing text shows; below 100 the bar shows the percentage.
        if (event.process == 100) {
            progressBar.setVisibility(View.INVISIBLE);
            progressText.setText(getResources().getString(R.string.message_post_process));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(event.process);
            progressText.setText(getResources().getString(R.string.message_post_upload));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeDeletePostEvent event) {
        // Removes only the first row with the matching id; if no page has loaded yet, adapter is
        // null and the exception is swallowed.
        try {
            List<DataItem> dataItems = adapter.getData();
            for (int i = 0; i < dataItems.size(); i++) {
                if (dataItems.get(i).getId() == event.thread_id) {
                    adapter.remove(i);
                    break;
                }
            }
        }catch (Exception e){}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeChangeStatusEvent event) {
        try {
            List<DataItem> dataItems = adapter.getData();
            for (int i = 0; i < dataItems.size(); i++) {
                // Changes the status on the stored item and redraws just that row instead of
                // reloading the list.
                if (dataItems.get(i).getId() == event.thread_id) {
                    dataItems.get(i).setStatusId(event.status_id);
                    adapter.setData(i,dataItems.get(i));
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Any earlier "search_dialog" is removed in the same transaction before the new one is shown.
     * The dialog is seeded with the current filters, and its result comes back through
     * applySearch.
     */
    private void onSearchClick(View view) {
        FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
        Fragment prev = _mActivity.getSupportFragmentManager().findFragmentByTag("search_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        SearchDialogFragment dialogFragment = new SearchDialogFragment(searchSubject,selectedGroups,selectedPeople,startDate,endDate,status);
        dialogFragment.setCancelable(true);
        dialogFragment.show(ft, "search_dialog");
        dialogFragment.setCallBackListener(this::applySearch);
    }

    private void bindClickListeners() {
        fab.setOnClickListener(this::onPostClick);
        searchButton.setOnClickListener(this::onSearchClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * Tablets get the post editor as a dialog, replacing any earlier "post_dialog"; phones push a
     * full fragment with an empty argument.
     */
    private void onPostClick(View view) {
        if (StaticMethodPack.isPad(getActivity())) {
            FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
            Fragment prev = _mActivity.getSupportFragmentManager().findFragmentByTag("post_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            new PostPageDialogFragment().show(ft, "post_dialog");
        }else{
            start(PostArticleFragment.newInstance(""));
        }
    }

    /**
     * The dialog hands back untyped lists, which are stored in the typed selection fields. The
     * query is rebuilt before the chip row, and both read the same fields just assigned.
     */
    private void applySearch(String searchText, ArrayList groups, ArrayList people, String selectStarDate, String selectEndDate, int statusId) {
        searchSubject = searchText;
        selectedGroups = groups;
        selectedPeople = people;
        status = statusId;
        startDate = selectStarDate;
        endDate = selectEndDate;
        swipeRefreshLayout.setRefreshing(true);
        runListingAPI();
        refreshFilterChips();
    }

    /**
     * Starts a new request whose callback fills the list: with needToLoadNow true the page
     * replaces the list, with false it is appended as the next page. The very first successful
     * response creates the adapter whatever the flag says.
     */
    private void loadListing(String api, boolean needToLoadNow) {
        listingParser = new GetListingApiParser(getActivity(), api, new GetListingApiParser.RequestCallBack() {
            @Override
            public void fail() {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                // Only a board without its first page closes; a failed refresh, search or next page
                // keeps what is shown.
                if (adapter != null) return;
                try {
                    T.showLong(_mActivity, getString(R.string.message_no_permissions));
                    _mActivity.finish();
                }catch (Exception e){}
            }

            @Override
            public void success(Threads threads) {
                // A response that arrives after the fragment has left its activity is ignored.
                if (getActivity() != null) {
                    nextPageUrl = threads.getNextPageUrl();
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                    if (threads.getData() == null || threads.getData().size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.INVISIBLE);
                    }
                    // The load-more listener reads the nextPageUrl field when it fires, so it
                    // always follows the most recent response.
                    if (adapter == null) {
                        adapter = new HomeAdapter(threads.getData(),HomeFragment.this,layoutManager);
                        if (recyclerView != null) recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(()-> {
                            if (nextPageUrl != null) {
                                loadListing(nextPageUrl, false);
                            } else {
                                recyclerView.post(()-> {
                                    adapter.loadMoreEnd();
                                });
                            }
                        });
                    }else{
                        // Refreshes and filter changes pass true and reset the list; only
                        // load-more passes false.
                        if (needToLoadNow) {
                            adapter.setNewData(threads.getData());
                        } else {
                            if (threads.getData() == null || threads.getData().size() == 0) {
                                noDataText.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.INVISIBLE);
                            }
                            adapter.addData(threads.getData());
                            // Paging is closed when the response has no next page and reopened
                            // otherwise; both calls go through recyclerView.post, so they run on a
                            // later turn of the main thread.
                            if (threads.getNextPageUrl() == null) {
                                recyclerView.post(()-> {
                                    adapter.loadMoreEnd();
                                });
                            } else {
                                recyclerView.post(()-> {adapter.loadMoreComplete();});
                            }
                        }
                    }
                }
            }
        });
        listingParser.run();
    }
}
