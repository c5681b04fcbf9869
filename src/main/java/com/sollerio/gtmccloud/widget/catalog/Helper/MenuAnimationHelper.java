/*
 * Animates a floating menu whose item views collapse onto a button and fan back out. The first
 * click records, for each item, the translation that moves it onto the button's center. Opening
 * then animates the translation to zero with a spin, and closing animates it back to the recorded
 * offsets; each runs as one AnimatorSet together with the button's own rotation. The button is
 * disabled while an animation runs and re-enabled when the shared listener sees it end. After a
 * close every item is invisible and disabled, and while open only the items whose ids are in
 * hideIds stay invisible.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MenuAnimationHelper {
    private boolean open = false;
    private boolean initialized = false;
    private View menuButton;

    /**
     * Length in milliseconds of both the open and the close animations.
     */
    private int duration=500;
    private int menuOpenRotation = 45;
    private int menuCloseRotation = 0;
    /**
     * Items end an opening at 720 degrees and a closing at -720. Both are absolute rotations, so
     * after the first open (0 to 720) each toggle spins an item 1440 degrees.
     */
    int spinDegrees = 360 * 2;
    int reverseSpinDegrees = -spinDegrees;
    private View[] items;
    /**
     * Ids of items kept invisible while the menu is open, compared against View.getId.
     */
    private ArrayList<Integer> hideIds = new ArrayList<Integer>();

    /**
     * 原始坐标X
     */
    int[] offsetX;
    /**
     * 原始坐标Y
     */
    int[] offsetY;

    /**
     * Pivots come from the layout params' width and height rather than measured sizes, so rotation
     * is centered only when the params hold fixed pixel sizes. offsetX and offsetY stay zero until
     * the first click measures them.
     */
    public MenuAnimationHelper(LinearLayout view, View menuButton, View... items) {
        this.menuButton = menuButton;
        this.items = items;


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuButton.getLayoutParams();
        this.menuButton.setPivotX(params.width / 2);
        this.menuButton.setPivotY(params.height / 2);


        for (View item : this.items) {
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            item.setPivotX(itemParams.width / 2);
            item.setPivotY(itemParams.height / 2);
        }

        offsetX = new int[this.items.length];
        offsetY = new int[this.items.length];
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuButton.setEnabled(false);
                // Measuring on the first click, after layout, gives getLocationOnScreen and
                // getWidth real values.
                if (!initialized) {
                    initialized = true;
                    moveItemsToMenu();
                }
                if (!open) {
                    openAnimator(null);
                } else {
                    closeAnimator(null);
                }
            }
        });
    }

    /**
     * Called after each state change so that enabled and visible states follow the open flag.
     */
    private void updateItemVisibility() {
        for (View item : this.items) {
            item.setEnabled(this.open);
            if (this.open) {
                boolean hidden = false;
                for (Integer hide_id : this.hideIds) {
                    if (item.getId() == hide_id) {
                        hidden = true;
                        break;
                    }
                }
                item.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
            } else {
                item.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Ignores duplicate ids, then reapplies visibility at once, so an item hidden while the menu
     * is open disappears immediately.
     */
    public void addHideId(Integer id) {
        int index = this.hideIds.indexOf(id);
        if (index == -1) {
            this.hideIds.add(id);
        }
        updateItemVisibility();
    }


    /**
     * Snaps to the closed state without animating. Before the first click the offsets are still
     * zero, so the items keep their layout positions but become invisible.
     */
    public void close() {
        this.open = false;
        menuButton.setRotation(menuCloseRotation);
        for (int i = 0; i < items.length; i++) {
            final View item = items[i];
            item.setTranslationX(offsetX[i]);
            item.setTranslationY(offsetY[i]);
        }
        updateItemVisibility();
        menuButton.setEnabled(true);
    }

    /**
     * Does nothing before the first click or when the menu is already closed. The optional
     * listener is added after the shared one.
     */
    public void closeAnimator(Animator.AnimatorListener animatorListener) {
        if (!initialized) {
            return;
        }

        if (!open) {
            return;
        }
        // Zero X and Y offsets on the last item are taken to mean the offsets have not been
        // measured, so they are measured again before animating. A measured item only sits level
        // with the button (Y zero) or in line with it (X zero), never on it.
        if (offsetX[offsetX.length-1] == 0 && offsetY[offsetY.length-1] == 0) {
            moveItemsToMenu();
        }
        this.open = false;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator[] animators = new ObjectAnimator[items.length + 1];
        PropertyValuesHolder menuRotate = PropertyValuesHolder.ofFloat(View.ROTATION, menuCloseRotation);
        animators[0] = ObjectAnimator.ofPropertyValuesHolder(menuButton, menuRotate);
        for (int i = 0; i < this.items.length; i++) {
            final View item = items[i];
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, offsetX[i]);
            PropertyValuesHolder y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, offsetY[i]);
            PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, reverseSpinDegrees);
            animators[i + 1] = ObjectAnimator.ofPropertyValuesHolder(item, x, y, rotate);
        }

        animatorSet.playTogether(animators);
        animatorSet.setDuration(this.duration);

        animatorSet.addListener(this.animatorListener);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }

    /**
     * Shared by both animations. At start every item not in hideIds is made visible, so items can
     * be seen while flying back on a close. At end, updateItemVisibility hides them if the menu is
     * now closed, and the button is re-enabled.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            for (View item : items) {
                boolean hidden = false;
                for (int hide_id : hideIds) {
                    if (item.getId() == hide_id) {
                        hidden = true;
                        break;
                    }
                }
                item.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            updateItemVisibility();
            menuButton.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public boolean isInit() {
        return this.initialized;
    }

    public boolean isOpen() {
        return this.open;
    }

    /**
     * Passing an Integer selects List.remove(Object), so this removes the id value rather than the
     * entry at that index; an id that is not in the list leaves it unchanged.
     */
    public void removeHideId(Integer id) {
        this.hideIds.remove(id);
        updateItemVisibility();
    }

    public void setMenuBtnOpenRoation(int degrees) {
        this.menuOpenRotation = degrees;
    }

    /**
     * Each offset is the button center minus the item's screen position minus half the item's
     * size. Example: a button centered at (500, 900) and a 100x100 item at (300, 400) give moveX
     * 500-300-50 = 150 and moveY 900-400-50 = 450.
     */
    private void moveItemsToMenu() {
        final int mid[] = new int[2];
        this.menuButton.getLocationOnScreen(mid);
        mid[0] += this.menuButton.getWidth() / 2;
        mid[1] += this.menuButton.getHeight() / 2;
        for (int i = 0; i < items.length; i++) {
            View item = items[i];
            int targetWidth = item.getWidth();
            int targetHeight = item.getHeight();
            final int targetLocation[] = new int[2]; // [x, y]
            item.getLocationOnScreen(targetLocation);
            int moveX = mid[0] - targetLocation[0] - targetWidth / 2;
            int moveY = mid[1] - targetLocation[1] - targetHeight / 2;
            item.setTranslationX(moveX);
            item.setTranslationY(moveY);
            item.setVisibility(View.VISIBLE);
            offsetX[i] = moveX;
            offsetY[i] = moveY;
        }
    }

    /**
     * Sets open before starting, so a repeated call during the animation returns early.
     */
    private void openAnimator(Animator.AnimatorListener animatorListener) {
        if (!initialized) {
            return;
        }

        if (open) {
            return;
        }
        this.open = true;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator[] array = new ObjectAnimator[this.items.length + 1];
        PropertyValuesHolder menuRotate = PropertyValuesHolder.ofFloat(View.ROTATION, menuOpenRotation);
        array[0] = ObjectAnimator.ofPropertyValuesHolder(menuButton, menuRotate);
        for (int i = 0; i < this.items.length; i++) {
            final View item = items[i];
            // Zero translation puts each item back at its laid-out position.
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
            PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, spinDegrees);
            array[i + 1] = ObjectAnimator.ofPropertyValuesHolder(item, x, y, rotate);
        }

        animatorSet.playTogether(array);
        animatorSet.setDuration(this.duration);

        animatorSet.addListener(this.animatorListener);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }
}
