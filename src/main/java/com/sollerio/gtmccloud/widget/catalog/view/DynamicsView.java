/*
 * Builds an overlay layer of interactive objects for one catalog page, positioned in page
 * coordinates and scaled to the view's width. addNewView clears the children and reads the page's
 * objects from CatlogReaderHelper.pageHashMap. For each object it creates a child: an image for
 * page, pop and photo types, a HorizontalAutoScrollView for collection, and a Surround360View for
 * cycle. Each child is placed through constrainView. Page and pop images report clicks to the
 * OnEventListener, and setScale writes this view's own zoom into a parent ConstraintSet.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatlogReaderHelper;

import java.util.List;

public class DynamicsView extends ConstraintLayout {
    /**
     * Read only while addNewView builds children, so it must be set before that call to reach the
     * click handlers.
     */
    private OnEventListener listener;

    public DynamicsView(Context context) {
        super(context);
        initView();
    }

    public DynamicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DynamicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    /**
     * Converts the object's box from page units to pixels by multiplying by pageScale and
     * truncating, then pins it to the parent's top-left corner. Example: pageScale 0.5 with x=100,
     * y=40, w=300, h=200 gives start margin 50, top margin 20 and size 150x100.
     */
    private void constrainView(int id, InfoBean.ObjectBean objectBean,float pageScale) {
        ConstraintSet set = new ConstraintSet();
        // clone copies the constraints of the children already added, so applying the set keeps
        // earlier children where they were.
        set.clone(this);
        set.constrainWidth(id, (int)((float)objectBean.getW()*pageScale));
        set.constrainHeight(id, (int)((float)objectBean.getH()*pageScale));
        set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int)((float)objectBean.getX()*pageScale));
        set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)((float)objectBean.getY()*pageScale));
        set.applyTo(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addNewView(int position, InfoBean data) {
        // The previous page's views are removed even when the method returns early below.
        removeAllViews();

        // Before the first layout the width is 0, so nothing is built. The caller has to call
        // again once the view has been measured.
        if(getWidth()==0){
            return;
        }
        // Example: width 1080, page width 2160 and scaleX 2 give 1080 / 2160 / 2 = 0.25. The float
        // cast keeps the division from truncating.
        float pageScale = (float) getWidth()/data.getWidth()/getScaleX();
        // Map keys are 1-based page numbers, while position is 0-based.
        List<InfoBean.ObjectBean> list = CatlogReaderHelper.pageHashMap.get(position+1);
        if (list == null)
            return;
        for (int i = 0; i < list.size(); i++) {

            InfoBean.ObjectBean objectBean = list.get(i);
            // Objects stored under this key but marked for another page are skipped.
            if (position+1!=objectBean.getPage()) continue;
            if (objectBean.getType().equals("page")
                    ||objectBean.getType().equals("pop")
                    ||objectBean.getType().equals("photo")) {
                ImageView imageView = new ImageView(getContext());
                int id = generateViewId();
                imageView.setId(id);
                // The child is added before constrainView, because the cloned ConstraintSet only
                // covers children that already exist.
                addView(imageView);
                // A load failure is swallowed, and the empty ImageView is still placed.
                try{
                    Glide.with(getContext())
                            .load(objectBean.getFile_url().getUrl())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                }catch (Exception e){
                }

                constrainView(id, objectBean,pageScale);
                // A page object links to its toPage; a pop object opens its file in a pop-up panel.
                if (listener != null && objectBean.getType().equals("page")) imageView.setOnClickListener(v -> listener.onJumpPage(v, objectBean.getToPage()));
                // Photo objects get no click handler. A pop passes its file URL to the listener.
                if (listener != null && objectBean.getType().equals("pop")) imageView.setOnClickListener(v -> listener.onPopEvent(v, objectBean.getFile_url().getUrl()));
            }
            if (objectBean.getType().equals("collection")) {
                List<InfoBean.ObjectBean.FileUrlBean> file_array= objectBean.getFile_array();
                // An empty collection is skipped; later objects in the list are still added.
                if(file_array==null || file_array.size()==0){
                    continue;
                }
                // Each entry is the URL object from one file in the array, in array order.
                Object[] imagePaths =new Object[file_array.size()];
                for(int n=0;n<file_array.size();n++){
                    imagePaths[n]=file_array.get(n).getUrl();
                }
                HorizontalAutoScrollView horizontalAutoScrollView= new HorizontalAutoScrollView(getContext());
                // Size, paths and division count must be set before addView, because
                // HorizontalAutoScrollView builds its content when attached.
                horizontalAutoScrollView.setSize((int)((float)objectBean.getW()*pageScale),(int)((float)objectBean.getH()*pageScale));
                horizontalAutoScrollView.setImagePaths(imagePaths);
                // getCount is truncated to an int and becomes the number of images that share the
                // visible width.
                horizontalAutoScrollView.setDivision_num((int)objectBean.getCount());
                int id = generateViewId();
                horizontalAutoScrollView.setId(id);
                addView(horizontalAutoScrollView);
                constrainView(id, objectBean,pageScale);
            }
            if (objectBean.getType().equals("cycle")) {
                List<InfoBean.ObjectBean.FileUrlBean> file_array= objectBean.getFile_array();
                // Same as collection: an empty cycle is skipped.
                if(file_array==null || file_array.size()==0){
                    continue;
                }
                Object[] imagePaths =new Object[file_array.size()];
                for(int n=0;n<file_array.size();n++){
                    imagePaths[n]=file_array.get(n).getUrl();
                }
                // This one-argument constructor posts the rotation task at once. The task runs
                // only after this method returns, and by then setImagePaths below has filled the
                // frames.
                Surround360View surround360View= new Surround360View(getContext());
                // Surround360View.setSize does nothing. The size comes from constrainView.
                surround360View.setSize((int)((float)objectBean.getW()*pageScale),(int)((float)objectBean.getH()*pageScale));
                surround360View.setImagePaths(imagePaths);
                int id = generateViewId();
                surround360View.setId(id);
                surround360View.setVisibility(VISIBLE);
                addView(surround360View);
                constrainView(id, objectBean,pageScale);
            }
        }
    }


    public void clear() {
        removeAllViews();
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }


    /**
     * Has no effect. Child sizes come from getWidth and pageScale in addNewView.
     */
    public void setSize(int imageWidth, int imageHeight) {
    }

    /**
     * Writes a zoom pivoted at this view's top-left into the caller's set. It takes effect when
     * the caller applies the set, and addNewView then reads it back through getScaleX.
     */
    public void setScale(ConstraintSet pageLayout, float scale) {
        pageLayout.setTransformPivotX(getId(), 0);
        pageLayout.setTransformPivotY(getId(), 0);
        pageLayout.setScaleX(getId(), scale);
        pageLayout.setScaleY(getId(), scale);
    }


    public interface OnEventListener {
        void onJumpPage(View v, int page);

        /**
         * Receives the pop object's file URL as action.
         */
        void onPopEvent(View v, String action);

    }
}
