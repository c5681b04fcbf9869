package me.yokeyword.fragmentation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

/**
 * Stand-in for Fragmentation's SupportFragment (not served by any registry): a fragment stack in
 * one container (start adds on top and hides the current one, popTo pops down to a class),
 * results handed back to the starter when a fragment started for a result is popped, and
 * onEnterAnimationEnd once the fragment has come in.
 */
public class SupportFragment extends Fragment {
    /** Result code a started fragment hands back unless it sets another (Activity.RESULT_CANCELED). */
    public static final int RESULT_CANCELED = 0;
    private static final String ARG_REQUEST = "fragmentation_request_code";
    private static final String ARG_CALLER = "fragmentation_caller_tag";

    protected FragmentActivity _mActivity;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;
    private boolean animateEnter;
    private boolean entered;
    private boolean enterAnimating;
    private boolean enterNotified;

    static void push(FragmentManager fm, int containerId, @Nullable SupportFragment from, SupportFragment to) {
        String name = to.getClass().getName();
        to.animateEnter = from != null;
        FragmentTransaction ft = fm.beginTransaction();
        if (from != null) {
            ft.hide(from);
        }
        ft.add(containerId, to, name + "#" + fm.getBackStackEntryCount())
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    /** The visible SupportFragment added last, or null. */
    static SupportFragment topOf(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    /** Puts the fragment on top of this one in the same container. */
    public void start(SupportFragment toFragment) {
        push(getParentFragmentManager(), getId(), this, toFragment);
    }

    /** Like start; when toFragment is popped, this one gets onFragmentResult(requestCode, ...). */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        Bundle args = toFragment.getArguments() != null ? toFragment.getArguments() : new Bundle();
        args.putInt(ARG_REQUEST, requestCode);
        args.putString(ARG_CALLER, getTag());
        toFragment.setArguments(args);
        start(toFragment);
    }

    /** Pops every fragment above the top-most one of the given class (and that one if asked). */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getParentFragmentManager();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (targetFragmentClass.getName().equals(entry.getName())) {
                fm.popBackStack(entry.getId(), includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
    }

    /** The result handed to the starter when this fragment is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Return true to consume the back press; false lets the activity handle it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Called once the fragment's enter animation has ended (right after start-up without one). */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        enterNotified = false;
        // Runs after the transaction, when onCreateAnimator has told whether an animation runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!enterAnimating) {
                notifyEntered(savedInstanceState);
            }
        });
    }

    private void notifyEntered(Bundle savedInstanceState) {
        if (!enterNotified && isAdded()) {
            enterNotified = true;
            onEnterAnimationEnd(savedInstanceState);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        DefaultHorizontalAnimator animator = _mActivity instanceof SupportActivity
                ? ((SupportActivity) _mActivity).fragmentAnimator : null;
        boolean firstEnter = enter && !entered;
        if (enter) {
            entered = true;
        }
        if (animator == null || (firstEnter && !animateEnter)) {
            return null;
        }
        float width = getResources().getDisplayMetrics().widthPixels;
        Animator animation = animator.createAnimator(enter, enter ? !firstEnter : isRemoving(), width);
        if (firstEnter) {
            enterAnimating = true;
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    enterAnimating = false;
                    notifyEntered(null);
                }
            });
        }
        return animation;
    }

    @Override
    public void onDestroy() {
        Bundle args = getArguments();
        if (isRemoving() && args != null && args.containsKey(ARG_REQUEST)) {
            Fragment caller = getParentFragmentManager().findFragmentByTag(args.getString(ARG_CALLER));
            if (caller instanceof SupportFragment && caller.isAdded() && !caller.isRemoving()) {
                ((SupportFragment) caller).onFragmentResult(args.getInt(ARG_REQUEST), resultCode, resultData);
            }
        }
        super.onDestroy();
    }
}
