/*
 * Shows the news items of one news type, picked from a spinner, with the language and the starting
 * type taken from the intent extras "lang" and "name". A background fetch downloads the news JSON,
 * replaces the type, item and content tables, and then posts a NewsViewUpdateEvent. The
 * main-thread subscriber reads the stored types for the language back, fills the spinner, and
 * reloads newsItems for the chosen type. The inner adapter reads the shared newsItems field
 * directly, so each reassignment is followed by a notify call. Tapping a row either opens an
 * external link or starts NewsContentActivity.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.Database.Table_News_ContentDao;
import com.sollerio.gtmccloud.Database.Table_News_Item;
import com.sollerio.gtmccloud.Database.Table_News_ItemDao;
import com.sollerio.gtmccloud.Database.Table_News_Type;
import com.sollerio.gtmccloud.Database.Table_News_TypeDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.ActivityNewsBinding;
import com.sollerio.gtmccloud.event.NewsViewUpdateEvent;
import com.sollerio.gtmccloud.widget.Connecter;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.jaeger.library.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity {

    ActivityNewsBinding binding;
    NewsListAdapter newsListAdapter;
    /**
     * Language code sent with the fetch, stored on each type row and used to filter types; "tw"
     * switches the month labels to the numeric form. onCreate replaces this "en" default with the
     * "lang" extra.
     */
    String language = "en";
    /**
     * Name of the type to preselect. onEventAsync compares it with every stored type name; when
     * none matches, index 0 is selected.
     */
    String typeName;
    /**
     * Items of the selected type in ascending sort order, read by the adapter on each call.
     * onCreate seeds it with every stored item of all types; the first update event replaces it
     * with the filtered list.
     */
    private List<Table_News_Item> newsItems;
    /**
     * ARGB text colours, one per month: index 0 is January and 11 is December. onBindViewHolder
     * indexes it with month-1.
     */
    private int [] monthColors = new int []
            {
                0xff0a235f, 0xff1368a2, 0xff0098a8, 0xff009680,
                0xff66b684, 0xffcade7c, 0xfffee102, 0xffda9815,
                0xffe47a25, 0xfff0522c, 0xff912d10, 0xff33014b
            };
    /**
     * Month labels for every language except "tw", indexed the same way as monthColors.
     */
    private String[] monthNames = new String[]
            {
                    "Jan.","Feb.","Mar.","Apr.","May.","Jun.",
                    "Jul.","Aug.","Sep.","Oct.","Nov.","Dec."
            };
    /**
     * Shared by onCreate and pull-to-refresh. It runs on a new thread because fetchNewsData does
     * network and database work, one fetch at a time across screens, so that two never clear and
     * fill the news tables together.
     */
    private Runnable fetchRunnable =()->{ synchronized (NewsActivity.class) { fetchNewsData(); } };
    private void onBackClicked(View view){
        finish();
    }

    /**
     * Pull-to-refresh handler. With a network connection the fetch runs on a new thread, and the
     * spinner stops when the resulting update event arrives. Without one, the spinner is stopped
     * here at once and a toast asks the user to connect.
     */
    private void refreshNews(){
        if (StaticMethodPack.isNetworkConnecting(this))
            new Thread(fetchRunnable).start();
        else {
            binding.swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs off the main thread. It downloads the JSON for the current language and walks three
     * levels: each type object holds an "item" array, and each item holds a "content" array. Items
     * take parent_id from the type's type_id, and contents take it from the item's news_id; those
     * keys link the tables for later queries. A missing required key ("name", "sort", the ids,
     * "date", "item" or "content") throws JSONException. Example: one type with two items of three
     * contents each yields 1, 2 and 6 rows.
     */
    private void fetchNewsData(){
        String newsJson = Connecter
                .getInstance()
                .getNewsJson(language);

        AbstractDao<Table_News_Type,Void> typeDao = DBManager.getInstance(getApplicationContext()).getNewsTypeDao();
        AbstractDao<Table_News_Item,Void> itemDao = DBManager.getInstance(getApplicationContext()).getNewsItemDao();
        AbstractDao<Table_News_Content,Void> contentDao = DBManager.getInstance(getApplicationContext()).getNewsContentDao();
        List<Table_News_Type> tableNewsTypes = new ArrayList<>();
        List<Table_News_Item> tableNewsItems = new ArrayList<>();
        List<Table_News_Content> tableNewsContents = new ArrayList<>();
        try {
            // Without a response the stored news stay, and the event still stops the refresh.
            if (newsJson == null) { EventBus.getDefault().post(new NewsViewUpdateEvent()); return; }
            // deleteAll removes every row, including those of other languages. It runs before
            // parsing, so from here on the tables hold only what this fetch inserts below.
            typeDao.deleteAll(); itemDao.deleteAll(); contentDao.deleteAll();
            JSONArray newsTypes = new JSONArray(newsJson);
            for (int i=0;i<newsTypes.length();i++){
                Table_News_Type tableNewsType = new Table_News_Type();
                JSONObject newsType = newsTypes.getJSONObject(i);
                tableNewsType.setName(newsType.getString("name"));
                tableNewsType.setType_id(newsType.getLong("type_id"));
                tableNewsType.setSort(newsType.getLong("sort"));
                tableNewsType.setLang(language);
                tableNewsTypes.add(tableNewsType);
                JSONArray newsItems = newsType.getJSONArray("item");
                for (int j=0;j<newsItems.length();j++){
                    JSONObject newsItem = newsItems.getJSONObject(j);
                    Table_News_Item tableNewsItem = new Table_News_Item();
                    tableNewsItem.setParent_id(newsType.getLong("type_id"));
                    tableNewsItem.setName(newsItem.getString("name"));
                    tableNewsItem.setSort(newsItem.getLong("sort"));
                    tableNewsItem.setNews_id(newsItem.getLong("news_id"));
                    tableNewsItem.setDate(newsItem.getString("date"));
                    // editor_web_page is optional and stays unset when absent; NewsContentActivity
                    // treats a null url as having no web page.
                    if (newsItem.has("editor_web_page"))
                        tableNewsItem.setEditor_web_page(newsItem.getString("editor_web_page"));
                    tableNewsItems.add(tableNewsItem);
                    JSONArray contents = newsItem.getJSONArray("content");
                    for (int k=0;k<contents.length();k++){
                        JSONObject content =contents.getJSONObject(k);
                        Table_News_Content tableNewsContent = new Table_News_Content();
                        Log.e("setParent_id",newsItem.getLong("news_id")+"");
                        tableNewsContent.setParent_id(newsItem.getLong("news_id"));
                        tableNewsContent.setContent_id(content.getLong("content_id"));
                        tableNewsContent.setSort(content.getLong("sort"));
                        if (content.has("content"))
                            tableNewsContent.setContent(content.getString("content"));
                        // An entry without "type" is skipped.
                        if (!content.has("type"))
                            continue;
                        tableNewsContent.setType(content.getString("type"));
                        if (content.has("extension"))
                            tableNewsContent.setExtension(content.getString("extension"));
                        if (content.has("file_url"))
                            tableNewsContent.setFile_url(content.getString("file_url"));
                        tableNewsContents.add(tableNewsContent);
                    }
                }
            }
        } catch (JSONException e) {
            // The error is only logged. Control falls through to the inserts and to the update
            // event.
            e.printStackTrace();
        }

        // whatever was parsed before a JSON error is still stored
        typeDao.insertInTx(tableNewsTypes);
        itemDao.insertInTx(tableNewsItems);
        contentDao.insertInTx(tableNewsContents);
        // Posted after the inserts so that the subscriber's queries see the new rows; it also
        // stops the refresh spinner.
        EventBus.getDefault().post(new NewsViewUpdateEvent());
    }

    /**
     * The list column is 600dp wide on tablets in landscape and 400dp otherwise. It is centred
     * under the top bar and fills the height.
     */
    private void initView(){
        int boxWidth;
        if (StaticMethodPack.isPad(this)){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                boxWidth = UtilTool.getDP(this, 600);
            else
                boxWidth = UtilTool.getDP(this, 400);
        }
        else boxWidth = UtilTool.getDP(this, 400);
        binding.newsBack.setOnClickListener(this::onBackClicked);
        binding.swipeRefreshLayout.setRefreshing(false);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshNews);
        RelativeLayout.LayoutParams llp_main = new RelativeLayout.LayoutParams(boxWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        llp_main.addRule(RelativeLayout.BELOW, binding.topLayout.getId());
        llp_main.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.swipeRefreshLayout.setLayoutParams(llp_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news);
        language = getIntent().getStringExtra("lang");
        typeName = getIntent().getStringExtra("name");
        newsItems = DBManager.getInstance(getApplicationContext()).getNewsItemDao().loadAll();
        // The fetch starts before initView runs. The update event is posted from that thread, so
        // it is queued for the main thread and can only be handled after onCreate has returned and
        // the views are set up.
        new Thread(fetchRunnable).start();
        initView();
    }

    /**
     * Runs on the main thread after each fetch. It loads the stored types for the current language
     * in sort order, collects their names for the spinner, and finds the index whose name equals
     * typeName. If names repeat, the last match wins; no match leaves index 0. It then loads that
     * type's items into newsItems, creates the adapter on the first call or notifies it on later
     * calls, and rebinds the spinner. Example: types sorted as A, B, C with typeName "B" give pos
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(NewsViewUpdateEvent event){
        final List<Table_News_Type> newsTypes = DBManager.getInstance(getApplicationContext()).getNewsTypeDao()
                .queryBuilder()
                .where(Table_News_TypeDao.Properties.Lang.eq(language))
                .orderAsc(Table_News_TypeDao.Properties.Sort)
                .list();
        final List<String> nameStrs = new LinkedList<>();
        int pos = 0;


        for (int i = 0; i < newsTypes.size(); i++) {
            nameStrs.add(newsTypes.get(i).getName());
            if (typeName.equals(newsTypes.get(i).getName())){
                pos = i;
            }
        }
        final Table_News_ItemDao itemDao = DBManager.getInstance(getApplicationContext()).getNewsItemDao();
        // The spinner stops before the empty check, so a fetch that stored nothing still ends the
        // refresh.
        binding.swipeRefreshLayout.setRefreshing(false);
        // When no types are stored, the list and spinner are left as they were.
        if (newsTypes.size() == 0) return;

        newsItems = itemDao.queryBuilder()
                .where(Table_News_ItemDao.Properties.Parent_id.eq(newsTypes.get(pos).getType_id()))
                .orderAsc(Table_News_ItemDao.Properties.Sort)
                .list();
        if (newsListAdapter == null){
            binding.recyclerView.setAdapter(newsListAdapter = new NewsListAdapter());
        }else newsListAdapter.notifyDataSetChanged();
        binding.typeSpinner.attachDataSource(nameStrs);
        // The listener is replaced on every event. It captures this call's newsTypes, so each
        // spinner position maps to the type at the same index as in nameStrs.
        binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final long typeId = newsTypes.get(position).getType_id();
                newsItems = itemDao.queryBuilder()
                        .where(Table_News_ItemDao.Properties.Parent_id.eq(typeId))
                        .orderAsc(Table_News_ItemDao.Properties.Sort)
                        .list();
                // The adapter exists by now, because it is created above before this listener is
                // attached.
                newsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Spinner picks never change typeName, so each refresh reselects the type named in the
        // intent.
        binding.typeSpinner.setSelectedIndex(pos);
    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this,color);
    }

    /**
     * The argument is a resource id, not a colour value, because setBackgroundResource resolves
     * it.
     */
    public void setTopLayoutColor(int color) {
        binding.topLayout.setBackgroundResource(color);
    }

    public void setLoadingToastColor(int color) {

    }

    /**
     * Binds newsItems to rows built from item_newslist. It reads the outer field on every call, so
     * reassigning newsItems and then calling notify is how the list changes.
     */
    private class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder>{

        @Override
        public int getItemCount() {
            return newsItems.size();
        }

        private View.OnClickListener onItemClickListener = this::onItemClick;
        /**
         * Each row view carries its ViewHolder as a tag, which gives the bound item. Only one
         * stored content row for the item's news_id is checked, with no sort order given. If its
         * type is "url", its content text is opened with ACTION_VIEW. Otherwise
         * NewsContentActivity starts with the date, title, id as a string, and editor_web_page as
         * "url".
         */
        private void onItemClick(View view){
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            List<Table_News_Content> contents = DBManager.
                    getInstance(getApplicationContext()).
                    getNewsContentDao().queryBuilder()
                    .where(Table_News_ContentDao.Properties.Parent_id.eq(viewHolder.item.getNews_id()))
                    .limit(1)
                    .list();
            // database content isn't empty and the type is url
            if (contents.size()>0 && contents.get(0).getType().equals("url")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(contents.get(0).getContent()));
                startActivity(intent);
            } else { // database contents data is empty or not a url.
                Intent intent = new Intent();
                intent.putExtra("date", viewHolder.item.getDate());
                intent.putExtra("title", viewHolder.item.getName());
                intent.putExtra("id", ""+viewHolder.item.getNews_id());
                intent.putExtra("url",viewHolder.item.getEditor_web_page());
                intent.setClass(NewsActivity.this, NewsContentActivity.class);
                startActivity(intent);
            }
        }
        @Override
        public void onBindViewHolder( ViewHolder holder, int position) {
            // holder.item is kept for the click handler.
            holder.item = newsItems.get(position);
            Table_News_Item model = newsItems.get(position);
            String date = model.getDate();
            // Calendar.MONTH counts from 0, so the +1 below gives 1 to 12. A month field of 03
            // gives 3, the label "Mar." and monthColors[2].
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            Calendar instance = Calendar.getInstance();
            int year = 0;
            int day = 0;
            int month = 0;
            try {
                instance.setTime(df.parse(date));
                day = instance.get(Calendar.DAY_OF_MONTH );
                month = instance.get(Calendar.MONTH) + 1 ;
                year = instance.get(Calendar.YEAR);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, all three values stay 0. The month label is then left as it was,
            // while day and year show "0".
            if(holder.monthView != null && month > 0){
                if (language.equals("tw")){
                    // For "tw" the month number is followed by the 月 character, so 3 becomes 3月.
                    holder.monthView.setText( month+"月");
                }else{
                    holder.monthView.setText(monthNames[ month-1 ]);
                }
                holder.monthView.setTextColor(monthColors[month-1]);
            }
            if(holder.dayView != null){
                holder.dayView.setText(day + "");
            }
            if(holder.yearView != null){
                holder.yearView.setText(year + "");
            }
            holder.nameView.setText(model.getName());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_newslist, parent, false);
            ViewHolder holder = new ViewHolder(parent, view);
            // The tag lets onItemClick recover the holder from the clicked view.
            view.setTag(holder);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView monthView;
            TextView dayView;
            TextView yearView;
            TextView nameView;
            Table_News_Item item;

            public ViewHolder(ViewGroup parent, View itemView) {
                super(itemView);
                monthView = itemView.findViewById(R.id.month);
                dayView = itemView.findViewById(R.id.day);
                yearView = itemView.findViewById(R.id.year);
                nameView = itemView.findViewById(R.id.mom_name);
                // The click listener is attached once per holder, not on each bind.
                itemView.setOnClickListener(onItemClickListener);
            }
        }

    }
}
