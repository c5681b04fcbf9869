/*
 * Binds threads without files into item_message_main and opens a thread on tap. bindThread and
 * openThread are static so the file provider binds and opens rows the same way. bindThread fills
 * every text field; the comment count is messagesCount minus one, floored at zero, so 5 gives 4
 * and 0 gives 0. openThread chooses a dialog or a pushed page by device type.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessageTools;
import com.sollerio.gtmccloud.message.adapter.HomeAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.ui.fragment.CommentArticleFragment;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.CommentArticleDialogFragment;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

/**
 * A thread of the board without files: author, time, status, subject, text and comment count. A
 * tap opens the thread.
 */
public class MessageMainTextItemProvider extends BaseItemProvider<DataItem, BaseViewHolder> {
    HomeFragment fragment;
    HomeAdapter adapter;

    public MessageMainTextItemProvider(HomeFragment fragment, HomeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public int viewType() {
        return HomeAdapter.TYPE_TEXT;
    }

    @Override
    public int layout() {
        return R.layout.item_message_main;
    }

    @Override
    public void convert(BaseViewHolder helper, DataItem item, int position) {
        bindThread(fragment.getActivity(), helper.itemView, item);
        // This layout also holds the file pager, which text threads do not use.
        helper.itemView.findViewById(R.id.view_pager).setVisibility(View.GONE);
    }

    @Override
    public void onClick(BaseViewHolder helper, DataItem item, int position) {
        openThread(fragment, item.getId());
    }

    /**
     * Shows a thread's author, time, status (1..6), subject, text and comment count in a row of
     * layout item_message_main.
     */
    public static void bindThread(Activity activity, View row, DataItem item) {
        ImageView avatar = row.findViewById(R.id.iv_avatar);
        // Without an author, the name is blank and no avatar load is made.
        String name = "";
        if (item.getAuthor() != null) {
            name = item.getAuthor().getName();
            if (item.getAuthor().getAvatar() != null) {
                Glide.with(activity.getApplicationContext()).load(item.getAuthor().getAvatar().getPublicUrl()).into(avatar);
            }
        }
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        // A missing creation time, or a null result from formatDate, shows as empty text.
        String time = item.getCreatedAt() == null ? null : MessageTools.formatDate(activity, item.getCreatedAt());
        ((TextView) row.findViewById(R.id.tv_time)).setText(time == null ? "" : time);
        String[] statuses = activity.getResources().getStringArray(R.array.message_status);
        TextView status = row.findViewById(R.id.tv_status);
        // statusId indexes the message_status array from 1, so id 3 shows statuses[2]. Ids outside
        // 1..length leave the text blank and INVISIBLE, so the row keeps its layout space.
        boolean known = item.getStatusId() >= 1 && item.getStatusId() <= statuses.length;
        status.setText(known ? statuses[item.getStatusId() - 1] : "");
        status.setVisibility(known ? View.VISIBLE : View.INVISIBLE);
        ((TextView) row.findViewById(R.id.tv_subject)).setText(item.getSubject());
        ((TextView) row.findViewById(R.id.tv_content)).setText(item.getMessage() == null ? "" : item.getMessage().getBody());
        ((TextView) row.findViewById(R.id.tv_count)).setText(activity.getString(R.string.message_comment_count, Math.max(0, item.getMessagesCount() - 1)));
    }

    /**
     * A thread opens as a page on a phone and as a dialog on a tablet.
     */
    public static void openThread(HomeFragment fragment, int threadId) {
        if (StaticMethodPack.isPad(fragment.getActivity())) {
            // On a tablet, any dialog already shown under the tag "dialog" is removed in the same
            // transaction, so only one thread dialog exists. addToBackStack lets Back undo it.
            FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // show commits the transaction itself.
            new CommentArticleDialogFragment(threadId).show(ft, "dialog");
        } else {
            // On a phone, the thread page is handed to fragment.start instead.
            fragment.start(CommentArticleFragment.newInstance(threadId));
        }
    }
}
