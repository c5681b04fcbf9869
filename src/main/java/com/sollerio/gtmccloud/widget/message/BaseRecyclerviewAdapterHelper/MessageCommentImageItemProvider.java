/*
 * Renders one comment that carries an attachment in the comment list, and handles taps and long
 * presses on it. convert fills in the name, body, date and avatar, then passes the first attached
 * file to bindAttachment, which shows either a rounded image thumbnail or a coloured file-type
 * badge. A tap looks up the first file in the local message file table and opens it in an image
 * preview, a PDF screen or a web viewer. It uses the stored local path when a record exists and
 * the public URL otherwise. A long press opens a copy/delete bubble; delete asks for confirmation,
 * calls the delete API and removes the row, posting scoped events that mark where the menu flow
 * starts and ends.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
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
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentMessageApiParser;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.event.CommentLongClickEvent;
import com.sollerio.gtmccloud.message.event.CommentLongClickSuccessEvent;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptButton;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.CommentArticleDialogFragment;
import com.sollerio.gtmccloud.message.ui.popView.CommentLongClickPopupView;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public class MessageCommentImageItemProvider extends BaseItemProvider<LatestItem, BaseViewHolder> {
    /**
     * Shared by every method: it starts screens, looks up system services, creates the bubble and
     * dialogs, and scopes event posts.
     */
    Activity activity;
    /**
     * Used only to find the row view on screen, so the image preview can start from where the
     * thumbnail sits.
     */
    LinearLayoutManager layoutManager;
    /**
     * Owning adapter; the row is removed from it after a successful delete.
     */
    CommentMultipleAdapter adapter;

    public MessageCommentImageItemProvider(Activity activity, LinearLayoutManager layoutManager, CommentMultipleAdapter adapter){
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    /**
     * Builds the single preview entry for an image, whose rectangle marks where the thumbnail sits
     * on screen. The row is looked up at position + 1 in the layout manager. If that row or its
     * ic_image view is not laid out, the rectangle stays empty and is still offset. On a pad the
     * rectangle moves right by half the gap between the screen side and the dialog width, and up
     * by state_hight. For example, with max 1000 and width 600 in landscape it moves 200 right. On
     * a phone it only moves up by 52 dp.
     */
    private UserViewInfo buildPreviewInfo(int position, LatestItem item, String fileUrl){
        View viewByPosition = layoutManager.findViewByPosition(position + 1);
        Rect testRect = new Rect();
        if (viewByPosition != null) {
            ImageView imageView = viewByPosition.findViewById(R.id.ic_image);
            if (imageView != null) imageView.getGlobalVisibleRect(testRect);
        }
        if(StaticMethodPack.isPad(mContext)){
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                testRect.offset((CommentArticleDialogFragment.max - CommentArticleDialogFragment.width) / 2, -CommentArticleDialogFragment.state_hight);
            }else {
                testRect.offset((CommentArticleDialogFragment.min - CommentArticleDialogFragment.width) / 2, -CommentArticleDialogFragment.state_hight);
            }
        }else{
            testRect.offset(0, -UtilTool.getDP(mContext, 52));
        }
        return new UserViewInfo(testRect, fileUrl, "", true, false, "");
    }

    @Override
    public int viewType() {
        return CommentMultipleAdapter.TYPE_FILE;
    }

    @Override
    public int layout() {
        return R.layout.item_message_comment_image;
    }

    /**
     * Binds a recycled row. Views not set here keep whatever the previously bound item left in
     * them. This covers the time when createdAt is null or empty, the avatar when the user has no
     * file, and the attachment views when there are no files.
     */
    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder helper, LatestItem item, int position) {
        helper.setText(R.id.tv_name, item.getUser() != null ? item.getUser().getName() : "");
        helper.setText(R.id.tv_content, item.getBody());
        if(item.getCreatedAt()!=null && !item.getCreatedAt().equals("")) {
            String formatted_date = MessageTools.formatDate(activity, item.getCreatedAt());
            if (formatted_date != null) helper.setText(R.id.tv_time, formatted_date);
        }
        ImageView iv_avatar = helper.itemView.findViewById(R.id.iv_avatar);

        if(item.getUser()!=null) {
            if(item.getUser().getFile()!=null) {
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                // Loads through the application context, so the request is not tied to the
                // activity lifecycle; AUTOMATIC lets Glide choose what to keep in its disk cache.
                Glide.with(mContext.getApplicationContext())
                        .load(item.getUser().getFile().getPublicUrl())
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iv_avatar);
            }
        }
        RelativeLayout layout_content = helper.itemView.findViewById(R.id.layout_content);
        ImageView ic_image = helper.itemView.findViewById(R.id.ic_image);
        TextView tv_text = helper.itemView.findViewById(R.id.text);
        // Only the first file is shown, even if the comment has several.
        if(item.getFiles()!=null && item.getFiles().size()>0){
            bindAttachment(layout_content, ic_image, tv_text, item.getFiles().get(0).getPublicUrl(), item.getFiles().get(0).getMimeType());
        }
    }

    /**
     * Picks the display by MIME type: any type containing "image" gets a thumbnail, everything
     * else hides the image and shows a text badge. The badge is chosen by substring checks on the
     * URL, tried in order. So "report.docx" is caught by the shorter ".doc" test and "a.xlsx" by
     * ".xls", and a URL containing ".pdf" wins over the rest. If no extension matches, the badge
     * text and colour are left as they were.
     */
    private void bindAttachment(RelativeLayout layout_content, ImageView ic_image, TextView tv_text, String url, String mime){
        if(mime.contains("image")) {
            ic_image.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
            tv_text.setVisibility(View.INVISIBLE);
            // Crop runs first so the corners are rounded on the final thumbnail shape; the
            // rounding uses radius 10 and margin 3.
            MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(10, 3));
            RequestOptions requestOptions = RequestOptions.bitmapTransform(multi);
            Glide.with(mContext).load(url).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(ic_image);
        }else{
            ic_image.setVisibility(View.INVISIBLE);
            tv_text.setVisibility(View.VISIBLE);
            if (url.contains(".pdf")) {
                tv_text.setTextColor(0xFFD64123);
                tv_text.setText("PDF");
            }else if (url.contains(".doc") || url.contains(".docx") || url.contains(".dot") || url.contains(".dotx")) {
                tv_text.setTextColor(0xFF3471CD);
                tv_text.setText("WORD");
            }else if (url.contains(".ppt") || url.contains(".pptx")) {
                tv_text.setTextColor(0xFFFE7819);
                tv_text.setText("PPT");
            }else if (url.contains(".xls") || url.contains(".xlsx")) {
                tv_text.setTextColor(0xFF1E7146);
                tv_text.setText("EXECL");
            }
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, LatestItem item, int position) {
        // Falls back to -1 when there is no attachment, so the query below can still run; every
        // branch after it requires a first file anyway.
        int file_id = item.getFiles() != null && item.getFiles().size() > 0 ? item.getFiles().get(0).getId() : -1;
        // Looks for a downloaded copy of the first file; a non-empty result means a local path
        // exists, and every branch prefers it over the public URL.
        List<Table_Message_File> file = DBManager.getInstance(mContext.getApplicationContext()).getMessageFileDao().queryBuilder().limit(1).where(Table_Message_FileDao.Properties.FileId.eq(file_id)).list();

        if(item.getFiles()!=null && item.getFiles().size()>0){
            if(item.getFiles().get(0).getMimeType().contains("image")){
                ArrayList<UserViewInfo> mUrlList = new ArrayList<UserViewInfo>();
                ArrayList<Integer> fileIdList = new ArrayList<Integer>();
                ArrayList<String> urlList = new ArrayList<String>();
                // Any exception while building or starting the preview is swallowed, so the tap
                // then does nothing.
                try {
                    if(file.size()>0){
                        mUrlList.add(buildPreviewInfo(position, item, file.get(0).getPath()));
                    }else{
                        mUrlList.add(buildPreviewInfo(position, item,item.getFiles().get(0).getPublicUrl()));
                    }
                    // The id and URL lists hold one entry each, parallel to mUrlList, and pass the
                    // same file's id and public URL to the preview screen.
                    fileIdList.add(item.getFiles().get(0).getId());
                    urlList.add(item.getFiles().get(0).getPublicUrl());
                    GPreviewBuilder.from(activity)
                            .setData(mUrlList)
                            .setCurrentIndex(0)
                            .setFileIdArray(fileIdList)
                            .setUrlArray(urlList)
                            .setMessageMode(true)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                } catch (Exception e) {
                }
            }else if(item.getFiles().get(0).getMimeType().contains("pdf")) {
                // The PDF screen is started by class name. type tells it whether pdfpath is a
                // local path or a URL, and isDownload mirrors whether a local record was found.
                // url and download_file_id are sent in both cases.
                Intent intent = new Intent();
                if(file.size()>0){
                    intent.putExtra("pdfpath", file.get(0).getPath());
                    intent.putExtra("type", "path");
                    intent.putExtra("isDownload", true);
                }else{
                    intent.putExtra("type", "url");
                    intent.putExtra("pdfpath", item.getFiles().get(0).getPublicUrl());
                    intent.putExtra("isDownload", false);
                }
                intent.putExtra("isMessageMode", true);
                intent.putExtra("url", item.getFiles().get(0).getPublicUrl());
                intent.putExtra("isShare", true);
                intent.putExtra("isDescription",0);
                intent.putExtra("download_file_id", item.getFiles().get(0).getId());
                try {
                    // If the class named by ActivityTag cannot be loaded, only the stack trace is
                    // printed and nothing opens.
                    intent.setClass(activity, Class.forName(ActivityTag.PdfActivityName));
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                // For other file types, a downloaded copy is handed to an external app; otherwise
                // the public URL is shown through the Google Docs viewer in the in-app web screen.
                if(file.size()>0){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file_local = new File(file.get(0).getPath());
                    // The authority passed to FileProvider is the package name, so the manifest's
                    // provider must be declared with that authority or this call throws.
                    Uri file_uri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getPackageName(), file_local);
                    String mime = file.get(0).getMine();
                    // When the stored MIME type is empty, no intent is sent and the tap does
                    // nothing.
                    if(!mime.equals("")) {
                        try{
                            intent.setDataAndType(file_uri, mime);
                            // Grants the receiving app read access to the content URI for this one
                            // intent.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(intent);
                        }catch (Exception e){
                            // If no installed app handles the type, the same intent is redirected
                            // to the web screen with a viewer URL. It still carries ACTION_VIEW
                            // and the data. Other failures are ignored while online; offline, the
                            // user only sees a toast.
                            if(StaticMethodPack.isNetworkConnecting(mContext)){
                                if(e.toString().contains("No Activity found to handle Intent")) {
                                    intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url="+item.getFiles().get(0).getPublicUrl());
                                    try {
                                        intent.setClass(mContext, Class.forName(ActivityTag.WebActivityName));
                                        mContext.startActivity(intent);
                                    } catch (ClassNotFoundException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }else{
                                Toast.makeText(mContext.getApplicationContext(), R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else{
                    // Creates the download directory under internal storage if it is missing;
                    // mkdir makes only the last level, whose parent is the app's files directory.
                    String dirPath = activity.getFilesDir() + "/message_download/";
                    File childFileDir = new File(dirPath);
                    if (!childFileDir.isDirectory()) {
                        childFileDir.mkdir();
                    }
                    String url = "https://docs.google.com/gview?embedded=true&url="+item.getFiles().get(0).getPublicUrl();
                    Intent intent = new Intent();
                    intent.putExtra("title", "");
                    intent.putExtra("isShare", true);
                    intent.putExtra("isFileMode", true);
                    intent.putExtra("isMessage", true);
                    intent.putExtra("download_file_id", item.getFiles().get(0).getId());
                    intent.putExtra("url", url);
                    // type "doc" and mine describe the file to the web screen, and
                    // download_file_id identifies the attachment to it.
                    intent.putExtra("type", "doc");
                    intent.putExtra("mine", item.getFiles().get(0).getMimeType());
                    try {
                        intent.setClass(activity, Class.forName(ActivityTag.WebActivityName));
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, LatestItem item, int position) {
        // Passes the whole row view, so the bubble anchors to it and the copy action can read
        // tv_content from it; returning true marks the long press as handled.
        showLongClickMenu(helper.itemView, item.getId(), position);
        return true;
    }

    /**
     * Shows a bubble menu below the pressed row, which may flip above or below to fit. Choice 0
     * copies the comment text; choice 1 posts CommentLongClickEvent and opens a delete
     * confirmation. Its buttons lead to deleteComment or onCancelDelete. The bubble is dismissed
     * after any choice.
     */
    private void showLongClickMenu(View view, int id, int position) {
        CommentLongClickPopupView commentLongClickPopupView = (CommentLongClickPopupView) new CommentLongClickPopupView(activity)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .setClickedView(view);
        commentLongClickPopupView.setClickListener((int which) -> {
            if(which==0){
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in tv_content, not the model body, as plain text with no
                // label.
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
        commentLongClickPopupView.autoPosition(Auto.UP_AND_DOWN);
        commentLongClickPopupView.calBar(true);
        commentLongClickPopupView.setThroughEvent(false, true);
        commentLongClickPopupView.show();
    }

    /**
     * Shows a loading dialog, then runs the delete request for the comment id. Success and failure
     * both post CommentLongClickSuccessEvent, so every confirmed delete ends with that event after
     * the CommentLongClickEvent posted when the confirmation opened. The row is removed only on
     * success and only if the device is online at that moment. position is the value captured when
     * the menu opened.
     */
    private void deleteComment(int id, int position, PromptButton promptButton){
        PromptDialog dialog = new PromptDialog(activity);
        dialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
        dialog.showLoading(mContext.getResources().getString(R.string.message_delete_loading));

        DeleteCommentMessageApiParser deleteCommentMessageApiParser = new DeleteCommentMessageApiParser(activity, id, new DeleteCommentMessageApiParser.RequestCallBack() {
            @Override
            public void success() {
                if(StaticMethodPack.isNetworkConnecting(mContext)){
                    adapter.remove(position);
                }
                dialog.showSuccess(mContext.getResources().getString(R.string.message_delete_success));
                EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
            }

            @Override
            public void fail() {
                dialog.showError(mContext.getResources().getString(R.string.message_delete_fail));
                EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
            }
        });
        deleteCommentMessageApiParser.run();
    }

    /**
     * Cancel also ends the flow with CommentLongClickSuccessEvent.
     */
    private void onCancelDelete(PromptButton promptButton){
        EventBusActivityScope.getDefault(activity).post(new CommentLongClickSuccessEvent());
    }
}
