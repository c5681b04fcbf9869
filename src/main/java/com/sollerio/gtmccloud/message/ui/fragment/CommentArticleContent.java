/*
 * Shows one thread and its comments and lets the user comment on it and change, share or delete
 * it, on views the host has already inflated. The constructor finds the views, wires the back,
 * more and send buttons and starts load(), whose parser calls back onSuccess, failure or delete on
 * this object. onSuccess fills the header and the list and keeps the thread and the two id lists,
 * which sendComment and the more menu then need. Until the first onSuccess, thread stays null, so
 * sending and the more menu do nothing. Every successful comment runs load() again, which rebuilds
 * the list and resets the older-comments toggle.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.CommentMultipleAdapter;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.Thread;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.PostCommentApiParser;
import com.sollerio.gtmccloud.message.event.HomeChangeStatusEvent;
import com.sollerio.gtmccloud.message.event.HomeDeletePostEvent;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptButton;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;
import com.sollerio.gtmccloud.message.ui.dialog.ChangeStatusDialogFragment;
import com.sollerio.gtmccloud.message.ui.dialog.DeleteDialogFragment;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.ChangePermissionDialogFragment;
import com.sollerio.gtmccloud.message.ui.popView.MorePopupView;
import com.sollerio.gtmccloud.message.ui.popView.StatusPopupView;
import com.sollerio.gtmccloud.widget.HideUtil;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageCommentImageItemProvider;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageMainTextItemProvider;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * The thread screen's content, in layout fragment_message_comment: the thread (author, status,
 * subject, text and files), its latest comments with the older ones behind a toggle, a box to
 * comment, and the "more" menu (status, audience, e-mail, delete). The phone page
 * CommentArticleFragment and, through CommentArticleDialogContent, the tablet dialog show it.
 */
public class CommentArticleContent implements GetCommentApiParser.OnCallBackListener {
    final FragmentActivity activity;
    final int threadId;
    final Runnable close;
    final View article;
    final TextView title;
    final EditText commentEdit;
    final AppCompatTextView olderText;
    final RecyclerView recyclerView;
    final View loadingView;
    final LinearLayoutManager layoutManager;
    CommentMultipleAdapter adapter;
    GetCommentApiParser parser;
    Thread thread;
    /**
     * Start empty and are replaced on each successful load; null lists from the parser become
     * empty lists, so sendComment never passes null.
     */
    ArrayList<Integer> groupIds = new ArrayList<>();
    ArrayList<Integer> participantIds = new ArrayList<>();

    /**
     * close leaves the screen (pops the page or dismisses the dialog).
     */
    public CommentArticleContent(FragmentActivity activity, View root, int threadId, Runnable close) {
        this.activity = activity;
        this.threadId = threadId;
        this.close = close;
        article = root.findViewById(R.id.layout_article);
        title = root.findViewById(R.id.tv_title);
        commentEdit = root.findViewById(R.id.ed_comment);
        olderText = root.findViewById(R.id.tv_more);
        recyclerView = root.findViewById(R.id.recyclerview);
        loadingView = root.findViewById(R.id.iv_loading);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // close is the host's way out, so back, a deleted thread and a finished delete all leave
        // the screen the same way.
        root.findViewById(R.id.bt_back).setOnClickListener(v -> close.run());
        root.findViewById(R.id.iv_more).setOnClickListener(this::showMore);
        root.findViewById(R.id.tv_send).setOnClickListener(v -> sendComment());
        // The request starts before the host has the object, so its callbacks may arrive at any
        // later time.
        load();
    }

    /**
     * (Re)loads the thread and its comments.
     */
    public void load() {
        // A new parser per load replaces the field, so cancel() only stops the newest request.
        parser = new GetCommentApiParser(activity, threadId + "");
        parser.setCallBackListener(this);
        parser.run();
    }

    public void cancel() {
        if (parser != null) parser.cancel();
    }

    /**
     * The toggle below the thread: the owner's older comments are shown on top of the list, or
     * the first position rows (the older ones) removed again.
     */
    public static void onCommentClick(CommentArticleContent owner, int position, boolean[] checked, AppCompatTextView textView, Messages message, View v) {
        // checked is a one-element array held by the listener, so the shown or hidden state lasts
        // between clicks.
        checked[0] = !checked[0];
        if (checked[0]) {
            // Older comments are put before the latest ones. For example, with 3 older comments
            // and 5 latest, the list becomes 8 rows with the older 3 at the top.
            owner.adapter.getData().addAll(0, message.getOld());
            owner.adapter.notifyDataSetChanged();
            textView.setText(R.string.message_comment_hide_old);
        } else {
            // position is the count of older comments, so removing the first row that many times
            // takes back exactly what the other branch put in, and the 3 + 5 rows go back to 5.
            for (int i = 0; i < position; i++) owner.adapter.remove(0);
            textView.setText(owner.activity.getString(R.string.message_comment_show_old, position));
        }
    }

    /**
     * The toggle's listener; the tablet dialog has its own.
     */
    protected View.OnClickListener olderListener(int position, boolean[] checked, AppCompatTextView textView, Messages message) {
        return new CommentClickListener(this, position, checked, textView, message);
    }

    @Override
    public void onSuccess(CommentBean body, List<Integer> groupParticipantsIds, List<Integer> participantsIds) {
        // If the activity is closing or there is no thread, nothing changes and the loading view
        // stays up.
        if (activity.isFinishing() || body.getThread() == null) return;
        thread = body.getThread();
        groupIds = groupParticipantsIds == null ? new ArrayList<>() : new ArrayList<>(groupParticipantsIds);
        participantIds = participantsIds == null ? new ArrayList<>() : new ArrayList<>(participantsIds);
        loadingView.setVisibility(View.GONE);
        title.setText(thread.getSubject());
        MessageMainTextItemProvider.bindThread(activity, article, thread);
        // bindThread may show the count view; it is hidden again after each bind, here and after a
        // status change.
        article.findViewById(R.id.tv_count).setVisibility(View.GONE);
        ViewPager pager = article.findViewById(R.id.view_pager);
        List<FilesItem> files = thread.getMessage() == null ? null : thread.getMessage().getFiles();
        // The pager is hidden when the thread has no message or no files.
        pager.setVisibility(files == null || files.isEmpty() ? View.GONE : View.VISIBLE);
        if (files != null && !files.isEmpty()) {
            FileViewPagerAdapter filesAdapter = new FileViewPagerAdapter(activity, files);
            filesAdapter.setOpenListener((page, file) -> openFile(file));
            pager.setAdapter(filesAdapter);
        }
        // The thread's own text is shown above, so it is left out of the comments.
        int articleId = thread.getMessage() == null ? -1 : thread.getMessage().getId();
        Messages comments = new Messages();
        comments.setOld(withoutMessage(body.getMessages().getOld(), articleId));
        comments.setLatest(withoutMessage(body.getMessages().getLatest(), articleId));
        // The list starts with the latest comments only; the older ones wait for the toggle.
        adapter = new CommentMultipleAdapter(comments.getLatest(), activity, layoutManager);
        recyclerView.setAdapter(adapter);
        int older = comments.getOld().size();
        olderText.setVisibility(older > 0 ? View.VISIBLE : View.GONE);
        olderText.setText(activity.getString(R.string.message_comment_show_old, older));
        // A new boolean[1] on each load starts the toggle in the hidden state, matching the list
        // just built.
        olderText.setOnClickListener(olderListener(older, new boolean[1], olderText, comments));
    }

    /**
     * Returns a new list of the items whose id differs from messageId, and an empty list for null.
     * For example, ids [42, 43, 44] with messageId 42 give [43, 44].
     */
    private static List<LatestItem> withoutMessage(List<LatestItem> items, int messageId) {
        List<LatestItem> list = new ArrayList<>();
        if (items != null) {
            for (LatestItem item : items) {
                if (item.getId() != messageId) list.add(item);
            }
        }
        return list;
    }

    @Override
    public void failure() {
        if (activity.isFinishing()) return;
        loadingView.setVisibility(View.GONE);
        // The loading view is hidden; the list keeps whatever it showed before.
        T.showShort(activity, activity.getString(R.string.message_fail));
    }

    @Override
    public void delete() {
        if (activity.isFinishing()) return;
        T.showShort(activity, activity.getString(R.string.message_comment_alread_delete));
        close.run();
    }

    /**
     * A file of the thread opens as a file of a comment does: a picture in the preview, a PDF in
     * the viewer, other documents in another app or the web viewer.
     */
    private void openFile(FilesItem file) {
        // The comment row's click handling is reused by wrapping this one file in a throwaway
        // LatestItem that holds only it; -1 is passed as the position because the item is not a
        // row of the list.
        MessageCommentImageItemProvider opener = new MessageCommentImageItemProvider(activity, layoutManager, adapter);
        opener.mContext = activity;
        LatestItem item = new LatestItem();
        item.setFiles(Collections.singletonList(file));
        opener.onClick(null, item, -1);
    }

    private void sendComment() {
        String text = commentEdit.getText().toString().trim();
        // Empty or blank text sends nothing, and so does a tap before the thread has loaded.
        if (text.isEmpty() || thread == null) return;
        // The comment goes to the same groups and participants that the last load returned.
        PostCommentApiParser post = new PostCommentApiParser(activity, threadId + "", text, groupIds, participantIds);
        post.setCallBackListener(result -> {
            // a comment that did not go through stays in the box to be sent again
            if (!result.equals("isSuccess")) {
                T.showShort(activity, activity.getString(R.string.message_fail));
                return;
            }
            // Only after success is the box cleared and the keyboard hidden, and the whole thread
            // reloaded so the new comment shows.
            commentEdit.setText("");
            HideUtil.hideSoftKeyboard(activity);
            load();
        });
        post.run();
    }

    private void showMore(View anchor) {
        // The menu only opens once a thread has loaded, since every entry uses it.
        if (thread == null) return;
        MorePopupView more = (MorePopupView) new MorePopupView(activity).setPosition(BubbleDialog.Position.BOTTOM).setClickedView(anchor);
        more.setClickListener(index -> {
            more.dismiss();
            // Menu entries by index: 0 status, 1 audience, 2 e-mail, 3 delete.
            if (index == 0) {
                showStatus(anchor);
            } else if (index == 1) {
                new ChangePermissionDialogFragment(threadId).show(activity.getSupportFragmentManager(), "change_permission_dialog");
            } else if (index == 2) {
                // SENDTO with a bare mailto: URI and no address limits the choice to mail apps;
                // the user adds the recipients there.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, thread.getSubject());
                mail.putExtra(Intent.EXTRA_TEXT, thread.getMessage() == null ? "" : thread.getMessage().getBody());
                activity.startActivity(Intent.createChooser(mail, activity.getString(R.string.message_more_email)));
            } else if (index == 3) {
                confirmDelete();
            }
        });
        more.autoPosition(Auto.UP_AND_DOWN);
        more.calBar(true);
        more.setThroughEvent(false, true);
        more.show();
    }

    private void showStatus(View anchor) {
        StatusPopupView status = (StatusPopupView) new StatusPopupView(activity).setPosition(BubbleDialog.Position.BOTTOM).setClickedView(anchor);
        // The popup marks the current status, and the choice sent is the popup index plus one, so
        // index 0 asks for status 1.
        status.setState(thread.getStatusId());
        status.setClickListener(index -> new ChangeStatusDialogFragment(threadId, index + 1, new ChangeStatusDialogFragment.RequestCallBack() {
            @Override
            public void success() {
                // The status is only changed here, after the request has succeeded, and the header
                // is then rebound from the updated thread.
                thread.setStatusId(index + 1);
                MessageMainTextItemProvider.bindThread(activity, article, thread);
                article.findViewById(R.id.tv_count).setVisibility(View.GONE);
                // Posted on the activity-scoped bus so the board can update its row for this
                // thread.
                EventBusActivityScope.getDefault(activity).post(new HomeChangeStatusEvent(threadId, index + 1));
            }

            @Override
            public void fail() {
            }
        }).show(activity.getSupportFragmentManager(), "status_dialog"));
        status.autoPosition(Auto.UP_AND_DOWN);
        status.calBar(true);
        status.setThroughEvent(false, true);
        status.show();
    }

    private void confirmDelete() {
        // Deleting takes two steps: this warning, then DeleteDialogFragment, which sends the
        // request. The screen closes only on success.
        PromptButton delete = new PromptButton(activity.getString(R.string.message_delete), button ->
                new DeleteDialogFragment(threadId, new DeleteDialogFragment.RequestCallBack() {
                    @Override
                    public void success() {
                        // The board is told first so it can drop the thread's row, then the screen
                        // closes.
                        EventBusActivityScope.getDefault(activity).post(new HomeDeletePostEvent(threadId));
                        close.run();
                    }

                    @Override
                    public void fail() {
                    }
                }).show(activity.getSupportFragmentManager(), "delete_dialog"));
        delete.setTextColor(Color.parseColor("#CA202F"));
        delete.setDelyClick(true);
        PromptDialog prompt = new PromptDialog(activity);
        prompt.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
        prompt.showWarnAlert(activity.getString(R.string.message_sure_delete),
                new PromptButton(activity.getString(R.string.message_cancel), null), delete);
    }
}
