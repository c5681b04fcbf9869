/*
 * Renders a plain text comment row and provides its long-press menu. convert fills in the name,
 * body, formatted date and avatar; taps do nothing. A long press opens a bubble with copy and
 * delete. Delete asks for confirmation, calls the delete API and, on success, removes the row from
 * the adapter. CommentLongClickEvent is posted when the confirmation opens, and
 * CommentLongClickSuccessEvent on cancel or, after the request, only on pad devices.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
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
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public class MessageCommentTextItemProvider extends BaseItemProvider<LatestItem, BaseViewHolder> {
    /**
     * Used to create the bubble and dialogs, reach the clipboard and scope event posts.
     */
    Activity activity;
    /**
     * The row is removed from this adapter after a successful delete.
     */
    CommentMultipleAdapter adapter;

    public MessageCommentTextItemProvider(Activity activity, CommentMultipleAdapter adapter){
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public int viewType() {
        return CommentMultipleAdapter.TYPE_TEXT;
    }

    /**
     * Choice 0 copies the visible tv_content text to the clipboard as plain text with no label.
     * Choice 1 posts CommentLongClickEvent and shows a confirmation. Its delete button calls
     * deleteComment with the id and position captured at long-press time, and its cancel button
     * calls onCancelDelete. The bubble closes after either choice.
     */
    private void showLongClickMenu(View view, int id, int position) {
        CommentLongClickPopupView commentLongClickPopupView = (CommentLongClickPopupView) new CommentLongClickPopupView(activity)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .setClickedView(view);
        commentLongClickPopupView.setClickListener((int which) -> {
            if(which==0){
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, ((TextView)view.findViewById(R.id.tv_content)).getText().toString());
                cmb.setPrimaryClip(clipData);
            }else if(which==1){
                EventBusActivityScope.getDefault(activity).post(new CommentLongClickEvent());
                PromptButton button = new PromptButton(mContext.getResources().getString(R.string.message_delete),
                        promptButton -> deleteComment(id, position,promptButton));
                PromptDialog dialog = new PromptDialog(activity);
                dialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
                button.setTextColor(Color.parseColor("#CA202F"));
                button.setFocusBacColor(Color.parseColor("#E5E5E5"));
                button.setDelyClick(true);
                dialog.showWarnAlert(mContext.getResources().getString(R.string.message_sure_delete),
                        new PromptButton(mContext.getResources().getString(R.string.message_cancel),
                                promptButton -> onCancelDelete(promptButton)), button );
            }
            commentLongClickPopupView.dismiss();
        });
        // The bubble flips above or below the row to fit on screen, and is shown only after all
        // options are set.
        commentLongClickPopupView.autoPosition(Auto.UP_AND_DOWN);
        commentLongClickPopupView.calBar(true);
        commentLongClickPopupView.setThroughEvent(false, true);
        commentLongClickPopupView.show();
    }

    @Override
    public int layout() {
        return R.layout.item_message_comment_text;
    }

    @Override
    public void convert(BaseViewHolder helper, LatestItem item, int position) {
        helper.setText(R.id.tv_name, item.getUser() != null ? item.getUser().getName() : "");
        helper.setText(R.id.tv_content, item.getBody());
        if(item.getCreatedAt()!=null && !item.getCreatedAt().equals("")) {
            String formatted_date = MessageTools.formatDate(activity, item.getCreatedAt());
            if (formatted_date != null) helper.setText(R.id.tv_time, formatted_date);
        }
        ImageView iv_avatar = helper.itemView.findViewById(R.id.iv_avatar);
        if(item.getUser()!=null && item.getUser().getFile()!=null) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // The application context keeps the load independent of the activity lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .load(item.getUser().getFile().getPublicUrl())
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_avatar);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, LatestItem item, int position) {

    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, LatestItem item, int position) {
        // Returning true marks the long press as handled.
        showLongClickMenu(helper.itemView, item.getId(), position);
        return true;
    }

    /**
     * Shows a loading dialog and runs the delete request. On success the row at the captured
     * position is removed and the whole list is refreshed, so the remaining rows rebind with their
     * new positions. The end event is posted after the request only on pad devices; on phones this
     * method posts no CommentLongClickSuccessEvent.
     */
    private void deleteComment(int id, int position, PromptButton promptButton){
        PromptDialog dialog = new PromptDialog(activity);
        dialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
        dialog.showLoading(mContext.getResources().getString(R.string.message_delete_loading));

        DeleteCommentMessageApiParser deleteCommentMessageApiParser = new DeleteCommentMessageApiParser(activity, id, new DeleteCommentMessageApiParser.RequestCallBack() {
            @Override
            public void success() {
                if(StaticMethodPack.isPad(activity)){
                    EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
                }

                adapter.remove(position);
                adapter.notifyDataSetChanged();
                dialog.showSuccess(mContext.getResources().getString(R.string.message_delete_success));
            }

            @Override
            public void fail() {
                if(StaticMethodPack.isPad(activity)){
                    EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
                }
                dialog.showError(mContext.getResources().getString(R.string.message_delete_fail));
            }
        });
        deleteCommentMessageApiParser.run();
    }

    /**
     * Cancel posts the end event on every device type.
     */
    private void onCancelDelete(PromptButton promptButton){
        EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
    }
}
