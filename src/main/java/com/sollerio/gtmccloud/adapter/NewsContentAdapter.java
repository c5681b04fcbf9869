/*
 * Shows the rows of a news article in a RecyclerView, each as a text, image or video item.
 * getItemViewType turns each row into one of the ItemTpye values, onCreateViewHolder inflates the
 * layout for that value, and onBindViewHolder casts the holder back by the same value and fills it
 * from the row. The width given to the constructor is shared state: it sizes the Glide image
 * request and sets the 16:9 height of the video player. The video fullscreen button does not
 * enlarge the inline player; it starts a separate play activity found by class name.
 */
package com.sollerio.gtmccloud.adapter;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class NewsContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Maps each layout kind to the int view type that RecyclerView passes between its callbacks.
     * The three values must stay distinct, because creation and binding both tell holders apart
     * only by comparing against them.
     */
    private enum ItemTpye
    {
        TEXT(0), IMAGE(1), VIDEO(2);

        private final int value;

        ItemTpye(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int width;
    private RequestOptions requestOptions;
    private Activity activity;
    private List<Table_News_Content> contents;

    public NewsContentAdapter(Activity activity, List<Table_News_Content> contents, int width)
    {
        this.activity = activity;
        this.contents=contents;
        this.width=width;
        // Built once and shared by every image bind: the width is fixed to the adapter width, the
        // height is passed as SIZE_ORIGINAL, and the priority is HIGH.
        requestOptions = new RequestOptions().override(width, SIZE_ORIGINAL).priority(Priority.HIGH);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Rows typed "text" are checked first. Every other row is classified by extension, and an
        // unknown or missing extension falls back to TEXT, which binds getContent. getType must
        // not return null here.
        if(contents.get(position).getType().equals("text"))
        {
            return ItemTpye.TEXT.getValue();
        }
        else
        {
            if("jpg".equals(contents.get(position).getExtension())||"png".equals(contents.get(position).getExtension()))
            {
                return ItemTpye.IMAGE.getValue();
            }
            else if("mp4".equals(contents.get(position).getExtension()))
            {
                return ItemTpye.VIDEO.getValue();
            }
            else
            {
                return ItemTpye.TEXT.getValue();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The row is captured by the fullscreen click lambda below, so a click opens the row this
        // holder was last bound to.
        Table_News_Content model = contents.get(position);
        if(holder.getItemViewType()==ItemTpye.TEXT.getValue())
        {
            ViewHolder_Text viewHolder_text = (ViewHolder_Text) holder;
            // A null content still sets an empty string, so a recycled text holder never keeps the
            // text of an earlier row.
            if(model.getContent()!=null)
            {
                viewHolder_text.text.setText(model.getContent());
            }
            else
            {
                viewHolder_text.text.setText("");
            }
        }
        else if(holder.getItemViewType()==ItemTpye.IMAGE.getValue())
        {
            ViewHolder_Image viewHolder_image = (ViewHolder_Image) holder;
            // With no activity or no file URL the load is skipped and the ImageView is left as it
            // is.
            if(activity!=null&&model.getFile_url()!=null)
            {
                // The application context is used instead of the activity, and the loading GIF is
                // shown as a thumbnail until the full image arrives.
                Glide.with(activity.getApplicationContext()).load(model.getFile_url())
                        .thumbnail(Glide.with(activity.getApplicationContext()).load(R.drawable.gif_image_loading))
                        .apply(requestOptions).into(viewHolder_image.image);
            }
        }
        else if(holder.getItemViewType()==ItemTpye.VIDEO.getValue())
        {
            ViewHolder_Video viewHolder_video = (ViewHolder_Video) holder;
            // Player settings are applied on every bind, since a recycled holder reaches this
            // point again for each new video row.
            viewHolder_video.player.getBackButton().setVisibility(View.INVISIBLE);
            viewHolder_video.player.setIsTouchWiget(false);
            viewHolder_video.player.setNeedShowWifiTip(false);

            // The player takes a list of sources, so the single file URL is wrapped in a
            // one-element list with an empty name.
            List<SwitchVideoModel> models=new ArrayList<>();
            models.add(new SwitchVideoModel("",model.getFile_url()));
            viewHolder_video.player.setUp(models,true,"");
            // Replaces the fullscreen button's click handling, so a tap opens the play activity
            // for this row.
            viewHolder_video.player.getFullscreenButton().setOnClickListener(v -> startPlayActivity(model, v));
            // The cover is loaded from the same file URL as the video, with video_error_normal
            // passed as the second argument.
            viewHolder_video.player.loadCoverImage(model.getFile_url(), R.drawable.video_error_normal);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Any view type other than IMAGE or VIDEO gets the text layout, which matches the TEXT
        // fallback in getItemViewType.
        if(viewType==ItemTpye.IMAGE.getValue())
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_content_image, parent, false);
            ViewHolder_Image viewHolder = new ViewHolder_Image(parent, view);
            // The tag on the RecyclerView is overwritten on every creation, so it holds only the
            // holder created most recently, of whatever type.
            parent.setTag(viewHolder);
            return viewHolder;

        }
        else if(viewType==ItemTpye.VIDEO.getValue())
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_content_video, parent, false);
            ViewHolder_Video viewHolder = new ViewHolder_Video(view);
            parent.setTag(viewHolder);
            return viewHolder;
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_content_text, parent, false);
            ViewHolder_Text viewHolder = new ViewHolder_Text(parent, view);
            parent.setTag(viewHolder);
            return viewHolder;
        }
    }


    public class ViewHolder_Text extends RecyclerView.ViewHolder
    {
        public TextView text;
        private ViewHolder_Text(ViewGroup parent, View view)
        {
            super(view);
            text = view.findViewById(R.id.text);
            // setTextSize(float) takes scaled pixels, so text is 18sp on a pad and 16sp otherwise.
            text.setTextSize(StaticMethodPack.isPad(activity)?18:16);
        }
    }
    public class ViewHolder_Image extends RecyclerView.ViewHolder
    {
        public ImageView image;
        private ViewHolder_Image(ViewGroup parent, View view)
        {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
    /**
     * Sends the file URL under both "url" and "FilePath", with an empty "FileName". If the class
     * named by ActivityTag.PlayActivityName cannot be found, the stack trace is printed and no
     * activity starts.
     */
    private void startPlayActivity(Table_News_Content item, View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", item.getFile_url());
        bundle.putString("FilePath", item.getFile_url());
        bundle.putString("FileName", "");

        // This flag goes straight onto the intent; putExtras then merges the bundle in, so the
        // target sees all four extras together.
        intent.putExtra("isDescription", false);
        try
        {
            intent.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
    public class ViewHolder_Video extends RecyclerView.ViewHolder
    {
        SmartPickVideo player;
        public ViewHolder_Video(View view)
        {
            super(view);
            RelativeLayout.LayoutParams params;
            // On a pad the player is 32dp narrower than the adapter width. The height uses integer
            // division: width 1600 gives 1600/16*9 = 900, and width 1080 gives 67*9 = 603, not
            // 607.5.
            if(StaticMethodPack.isPad(activity))
            {
                params = new RelativeLayout.LayoutParams(width - UtilTool.getDP(activity,32), width / 16 * 9);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(UtilTool.getDP(activity,12),UtilTool.getDP(activity,16), UtilTool.getDP(activity,16),UtilTool.getDP(activity,16));
            }
            else
            {
                // On a phone the player fills the parent's width, has the same 16:9 height from
                // the adapter width, and uses smaller margins.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 16 * 9);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(UtilTool.getDP(activity,6),UtilTool.getDP(activity,12), UtilTool.getDP(activity,8),UtilTool.getDP(activity,12));
            }
            view.setLayoutParams(params);

            player = view.findViewById(R.id.video_player);
        }
    }
}
