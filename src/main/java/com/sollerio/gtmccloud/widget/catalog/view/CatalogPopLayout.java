/*
 * Builds a draggable floating card that previews one file chosen by extension: mp4/mov in a video
 * player, pdf in PDFLayout, common image types in an ImageView. The constructor sizes and centers
 * the card, inflates the frame with back and full buttons, then adds the content view below the
 * frame's top bar. Touches on the card move it by rewriting its margins. Back removes the layout
 * from its parent and releases all GSY videos, and full opens a fullscreen view for the same
 * extension, using the player or image view created during load.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.databinding.CatalogPopLayoutBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.DataBinding;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

public class CatalogPopLayout extends RelativeLayout implements View.OnTouchListener {
	CatalogPopLayoutBinding binding;
	/**
	 * Card size in pixels set by setupLayout, reused by each content view and by drags to pin the
	 * width.
	 */
	int contentWidth,contentHeight;
	StandardGSYVideoPlayer videoPlayer;
	ImageView imageView;
	String extension;
	String filePath;
	String backgroundColor;


	public CatalogPopLayout(Context context, String filePath, String backgroundColor) {
		super(context);
		this.filePath = filePath;
		this.backgroundColor = backgroundColor;
		loadContent();
	}

	private void loadContent() {
		setupLayout();
		try{
			// Takes the text after the last dot, or the whole path when there is none. The
			// matching below is case-sensitive, so "MP4" or an unlisted type falls through and
			// only the empty frame shows. Exceptions here, such as from a null path, are logged
			// rather than thrown, but setupLayout runs before the try and is not covered.
			extension = filePath.substring(filePath.lastIndexOf(".")+1);
			if (extension.equals("mp4") || extension.equals("mov")) {
				playVideo(filePath);
			}else if (extension.equals("pdf")){
				showPdf(filePath);
			}else if(extension.equals("jpg") || extension.equals("png") || extension.equals("jpeg") || extension.equals("gif")){
				showImage(filePath);
			}
		}catch (Exception e){
			Log.e("CatalogPopLayout", "cannot show " + filePath, e);
		}

	}

	private void setupLayout() {
		// Example: a tablet 2000 px wide gives width 1200 and height 600 plus 42dp; a landscape
		// phone 1000 px high gives height 600 and width 1200 minus 42dp; a portrait phone 1000 px
		// wide gives width 800 and height 400 plus 42dp.
		if (StaticMethodPack.isPad(getContext())){
			contentWidth = (int) (DataBinding.getScreenWidth()*0.6);
			contentHeight = (int)((contentWidth*2)/4f)+UtilTool.getDP(getContext(),42);
		}else{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				contentHeight = (int) (DataBinding.getScreenHeight()*0.6);
				contentWidth = (contentHeight*2)-UtilTool.getDP(getContext(),42);
			}else{
				contentWidth = (int) (DataBinding.getScreenWidth()*0.8);
				contentHeight = (int)((contentWidth*2)/4f)+UtilTool.getDP(getContext(),42);
			}
		}


		binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.catalog_pop_layout,(ViewGroup) getParent() , true);
		LayoutParams params = new LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
		// Centers the card by margins, e.g. screen 1000 wide and card 800 gives a left margin of
		// 100; onTouch later moves these same margins.
		params.leftMargin = DataBinding.getScreenWidth()/2 - contentWidth/2;
		params.topMargin = DataBinding.getScreenHeight()/2 - contentHeight/2;
		binding.contentLayout.setLayoutParams(params);
		addView(binding.getRoot());

		int radius = UtilTool.getDP(getContext(),6);
		binding.contentLayout.setPadding(0,0,0, radius);
		GradientDrawable radiusDrawable = new GradientDrawable();
		// backgroundColor is a hex string without the leading "#"; Color.parseColor throws
		// IllegalArgumentException on anything else.
		radiusDrawable.setColor(Color.parseColor("#"+backgroundColor));
		radiusDrawable.setCornerRadius(radius);
		binding.contentLayout.setBackground(radiusDrawable);

		binding.contentLayout.setOnTouchListener(this);

		binding.back.setOnClickListener(this::onBackClick);
		binding.full.setOnClickListener(this::onFullClick);
	}

	/**
	 * 播放影片
	 */
	private void playVideo(String path) {
		// The context must be a CatalogReaderActivity for the cast below; otherwise the player is
		// already added but never set up, and loadContent logs the ClassCastException.
		Log.e("url",path);
		videoPlayer = new NormalGSYVideoPlayer(getContext());
		LayoutParams videoParams = new LayoutParams(contentWidth, contentHeight);
		// Stacks the player under the frame's top bar inside contentLayout.
		videoParams.addRule(RelativeLayout.BELOW,findViewById(R.id.top_layout).getId());
		binding.contentLayout.addView(videoPlayer,videoParams);

		//外部辅助的旋转，帮助全屏
		OrientationUtils orientationUtils = new OrientationUtils((CatalogReaderActivity) getContext(), videoPlayer);
		//设置播放url
		videoPlayer.setUp(path, true, "");
		// The player's own fullscreen, back and title controls are hidden; the card's frame has
		// its own back and full buttons.
		videoPlayer.getFullscreenButton().setVisibility(GONE);
		videoPlayer.getBackButton().setVisibility(INVISIBLE);
		videoPlayer.getTitleTextView().setVisibility(INVISIBLE);

		//设置旋转
		videoPlayer.setShowFullAnimation(true);
		videoPlayer.setRotateWithSystem(true);
		videoPlayer.setNeedShowWifiTip(false);

		videoPlayer.setIsTouchWiget(false);
		videoPlayer.setHideKey(false);
		videoPlayer.setDialogProgressColor(Color.LTGRAY, Color.LTGRAY);
		// Playback starts as soon as the card is built.
		videoPlayer.startPlayLogic();
	}

	/**
	 * 顯示PDF
	 */
	private void showPdf(String path) {
		PDFLayout pdfLayout = new PDFLayout(getContext(),null);
		LayoutParams pdfParams = new LayoutParams(contentWidth, contentHeight);
		pdfParams.addRule(RelativeLayout.BELOW,findViewById(R.id.top_layout).getId());;
		binding.contentLayout.addView(pdfLayout,pdfParams);
		pdfLayout.setPdfScrollHandle(null);
		pdfLayout.into(path);
	}

	/**
	 * 顯示圖片
	 */
	private void showImage(String path) {
		imageView = new ImageView(getContext());
		imageView.setBackgroundColor(Color.BLACK);
		LayoutParams imageParams = new LayoutParams(contentWidth, contentHeight);
		imageParams.addRule(RelativeLayout.BELOW,findViewById(R.id.top_layout).getId());
		binding.contentLayout.addView(imageView,imageParams);
		DataBinding.loadImage(imageView,path);
	}

	/**
	 * Raw screen coordinates of the previous touch event, so each MOVE applies only the delta
	 * since then.
	 */
	private int lastTouchX,lastTouchY;
	/**
	 * 點擊移動
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			//获取手指第一次接触屏幕
			case MotionEvent.ACTION_DOWN:
				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();
				break;
			//手指在屏幕上移动对应的事件
			case MotionEvent.ACTION_MOVE:
				//获取手指移动的距离
				int dx = (int) event.getRawX() - lastTouchX;
				int dy = (int) event.getRawY() - lastTouchY;
				//得到view最后一次放置的位置
				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				//更新view在屏幕的位置
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				// Width is reset to contentWidth on every move so the card keeps its size while
				// only the margins change.
				layoutParams.width = contentWidth;
				layoutParams.leftMargin = left;
				layoutParams.topMargin = top;
				v.setLayoutParams(layoutParams);

				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();

				break;
			default:
				break;
		}
		binding.contentLayout.invalidate();
		// Consumes every event, including DOWN, so the card keeps getting the MOVE events of the
		// drag.
		return true;
	}

	private void onBackClick(View view) {
		((ViewGroup)getParent()).removeView(this);
		// Releases every GSY player, not only this card's, after the card is detached.
		GSYVideoManager.releaseAllVideos();
	}

	/**
	 * 全屏顯示
	 */
	private void onFullClick(View view) {
		// For an extension that loadContent showed nothing for, none of the branches runs.
		if (extension.equals("mp4") || extension.equals("mov")) {
			videoPlayer.startWindowFullscreen (getContext(),false,true);
		}else if (extension.equals("pdf")){
			try {
				Intent intent = new Intent();
				// The PDF activity is looked up by class name; if it cannot be loaded, the error
				// is printed and nothing opens.
				intent.setClass(getContext(),Class.forName(ActivityTag.PdfActivityName));
				intent.putExtra("pdfpath",filePath);
				getContext().startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}else if (extension.equals("jpg") || extension.equals("png") || extension.equals("jpeg") || extension.equals("gif")){
			ArrayList<UserViewInfo> userViewInfos = new ArrayList<>();
			Rect bounds = new Rect();
			// Start rectangle for the preview transition: the image's on-screen bounds shifted up
			// by 52dp. The builder needs the context to be a BaseActivity.
			imageView.getGlobalVisibleRect(bounds,new Point(0,-UtilTool.dp2px(getContext(),52.0F)));
			bounds.offset(0,-UtilTool.dp2px(getContext(),52.0F));
			userViewInfos.add(new UserViewInfo(bounds,filePath,"",false,false,""));
			GPreviewBuilder.from((BaseActivity)getContext())
					.setData(userViewInfos)
					.setCurrentIndex(0)
					.setSingleFling(true)
					.setType(GPreviewBuilder.IndicatorType.Number)
					.start();
		}
	}
}
