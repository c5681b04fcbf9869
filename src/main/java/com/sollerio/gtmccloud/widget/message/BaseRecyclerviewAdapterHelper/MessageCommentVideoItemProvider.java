/*
 * Binds a comment row that carries a video attachment in a multi-type comment list, and handles
 * taps on it. convert fills in the author, body, formatted time and avatar, and sets up an inline
 * player for the first attached file. That player's fullscreen button opens a separate player
 * activity instead. A long press opens a bubble menu that either copies the row's text or, after
 * confirmation, deletes the comment through the API and removes the row from the shared adapter.
 * Events posted on the activity-scoped bus mark when the delete flow starts and ends.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessageTools;
import com.sollerio.gtmccloud.message.adapter.CommentMultipleAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentMessageApiParser;
import com.sollerio.gtmccloud.message.event.CommentLongClickEvent;
import com.sollerio.gtmccloud.message.event.CommentLongClickSuccessEvent;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptButton;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;
import com.sollerio.gtmccloud.message.ui.popView.CommentLongClickPopupView;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * Provider for video comments inside CommentMultipleAdapter. The activity supplies intents,
 * dialogs, system services and the event bus scope. The adapter is the list that a successful
 * delete removes rows from.
 */
public class MessageCommentVideoItemProvider extends BaseItemProvider<LatestItem, BaseViewHolder> {
    Activity activity;
    CommentMultipleAdapter adapter;

    public MessageCommentVideoItemProvider(Activity activity, CommentMultipleAdapter mAdapter) {
        this.activity = activity;
        this.adapter = mAdapter;
    }

    /**
     * Opens the activity named by ActivityTag.PlayActivityName and passes the same URL as both
     * "url" and "FilePath", with an empty file name. If that class cannot be found, the stack
     * trace is printed and nothing opens. The View argument is never read.
     */
    private void playVideo(final String url, View v) {
        final Intent intent_play = new Intent();
        Bundle bundle_play = new Bundle();
        bundle_play.putString("url", url);
        bundle_play.putString("FilePath", url);
        bundle_play.putString("FileName", "");
        intent_play.putExtra("isShare", true);//是否為分享頁面(小視窗)
        intent_play.putExtra("isDescription", false);//是否為描述播放
        try {
            // The class is resolved by name at run time, so the constant must hold a fully
            // qualified activity class that exists in the app.
            intent_play.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
            intent_play.putExtras(bundle_play);//傳資料出去
            activity.startActivity(intent_play);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int viewType() {
        // This must equal the type the adapter gives video comments, or this provider's layout and
        // binding are never chosen.
        return CommentMultipleAdapter.TYPE_VIDEO;
    }

    @Override
    public int layout() {
        return R.layout.item_message_comment_video;
    }

    @Override
    public void convert(BaseViewHolder helper, LatestItem data, int position) {
        // Any exception while binding is swallowed, so a row whose files list is empty keeps
        // whatever the recycled view last showed from that point on.
        try {
            DBManager dbManager = DBManager.getInstance(activity.getApplicationContext());
            dbManager.getMessageFileDao().queryBuilder().limit(1)
                    .where(Table_Message_FileDao.Properties.FileId.eq(data.getFiles().get(0).getId())).list();
            if (data.getUser() != null && data.getUser().getName() != null)
                helper.setText(R.id.tv_name, data.getUser().getName());
            if (data.getBody() != null)
                helper.setText(R.id.tv_content, data.getBody());
            // If the creation time is null or empty, tv_time is left as it was. The same happens
            // when formatDate returns null.
            if (data.getCreatedAt() != null && !data.getCreatedAt().equals("")) {
                String formatDate = MessageTools.formatDate(activity, data.getCreatedAt());
                if (formatDate != null)
                    helper.setText(R.id.tv_time, formatDate);
            }

            ImageView iv_avatar = helper.itemView.findViewById(R.id.iv_avatar);
            // The avatar loads only when the user has a file. Otherwise the recycled view keeps
            // its previous image.
            if (data.getUser() != null && data.getUser().getFile() != null)
                Glide.with(mContext.getApplicationContext()).load(data.getUser().getFile().getPublicUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_avatar);

            // Only the first attached file is shown. Any further entries in getFiles are ignored.
            String videoUrl = data.getFiles().get(0).getPublicUrl();
            SmartPickVideo smartVideo = helper.itemView.findViewById(R.id.video_player);
            smartVideo.getBackButton().setVisibility(View.INVISIBLE);
            smartVideo.setIsTouchWiget(false);
            smartVideo.setNeedShowWifiTip(false);

            // The player gets a one-entry source list, with the file's original name as the label
            // and its public URL as the source.
            SwitchVideoModel videoModel = new SwitchVideoModel(data.getFiles().get(0).getOriginalName(), videoUrl);
            List<SwitchVideoModel> urls = new ArrayList<>();
            urls.add(videoModel);
            smartVideo.setUp(urls, true, "");

            // Fullscreen launches the standalone player activity with the same URL instead of
            // expanding the inline player.
            smartVideo.getFullscreenButton().setOnClickListener(mView -> playVideo(videoUrl, mView));

            // The cover frame is taken from the video URL itself, and video_error_normal is shown
            // when it cannot be loaded.
            smartVideo.loadCoverImage(videoUrl, R.drawable.video_error_normal);
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, LatestItem data, int position) {

    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, LatestItem data, int position) {
        // The comment id and the adapter position at the moment of the press are captured here and
        // used later by the delete callback.
        showLongClickMenu(helper.itemView, data.getId(), position);
        return true;
    }

    //長按事件
    private void showLongClickMenu(View itemView, final int id, final int position) {
        final CommentLongClickPopupView pop = (CommentLongClickPopupView) new CommentLongClickPopupView(activity)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .setClickedView(itemView);
        pop.setClickListener(which -> {
            if (which == 0) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is whatever tv_content currently displays, which is what convert
                // last bound, rather than a value read from the data object.
                ClipData mClipData = ClipData.newPlainText(null, ((TextView) itemView.findViewById(R.id.tv_content)).getText().toString());
                cm.setPrimaryClip(mClipData);
            } else if (which == 1) {
                // This event is posted before the confirmation dialog appears. The matching
                // CommentLongClickSuccessEvent is posted on cancel, and on success or failure only
                // on pads.
                EventBusActivityScope.getDefault(activity).post(new CommentLongClickEvent());
                PromptButton mCommentMessageDelete  = new PromptButton(mContext.getResources().getString(R.string.message_delete), promptButton -> deleteComment(id, position, promptButton));
                PromptDialog dialog = new PromptDialog(activity);
                dialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
                mCommentMessageDelete.setTextColor(Color.parseColor("#CA202F"));
                mCommentMessageDelete.setFocusBacColor(Color.parseColor("#E5E5E5"));
                mCommentMessageDelete.setDelyClick(true);
                dialog.showWarnAlert(mContext.getResources().getString(R.string.message_sure_delete),
                        new PromptButton(mContext.getResources().getString(R.string.message_cancel), this::onDeleteCancelled), mCommentMessageDelete);

            }
            pop.dismiss();
        });
        // The bubble may be placed above or below the row, depending on where it fits.
        pop.autoPosition(Auto.UP_AND_DOWN);
        pop.calBar(true);
        pop.setThroughEvent(false, true);
        pop.show();
    }

    //執行刪除評論
    private void deleteComment(int id, final int position, PromptButton button) {
        final PromptDialog dialog = new PromptDialog(activity);
        dialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
        dialog.showLoading(mContext.getResources().getString(R.string.message_delete_loading));
        new DeleteCommentMessageApiParser(activity, id,
                new DeleteCommentMessageApiParser.RequestCallBack() {
                    @Override
                    public void success() {
                        if (StaticMethodPack.isNetworkConnecting(activity)) {
                            // The row is removed only if the device still reports a network
                            // connection. Without one, success is still shown but the list keeps
                            // the row.
                            adapter.remove(position);
                        }
                        dialog.showSuccess(mContext.getResources().getString(R.string.message_delete_success));
                        // Only on pads is the end event posted after success or failure. On other
                        // devices, nothing here follows the start event.
                        if (StaticMethodPack.isPad(activity))
                            EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
                    }

                    @Override
                    public void fail() {
                        dialog.showError(mContext.getResources().getString(R.string.message_delete_fail));
                        if (StaticMethodPack.isPad(activity))
                            EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
                    }
                }).run();
    }

    /**
     * Cancelling posts the end event on every device type, unlike the success and failure paths.
     */
    private void onDeleteCancelled(PromptButton button) {
        EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
    }
}
