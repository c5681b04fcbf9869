package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

/**
 * Stand-in for Fragmentation's SupportActivity (not served by any registry): a back press goes to
 * the top SupportFragment first, then to onBackPressedSupport, which pops the fragment stack or
 * finishes the activity.
 */
public class SupportActivity extends AppCompatActivity {
    /**
     * With none set, fragments change unanimated here; Fragmentation would use its vertical
     * animator.
     */
    DefaultHorizontalAnimator fragmentAnimator;

    /** Animator for the fragments started from now on; without one they change at once. */
    public void setFragmentAnimator(DefaultHorizontalAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** Shows the first fragment of a container; it is the bottom entry of the fragment stack. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.push(getSupportFragmentManager(), containerId, null, toFragment);
    }

    @Override
    public void onBackPressed() {
        // Child fragments are never asked here, unlike in Fragmentation.
        SupportFragment top = SupportFragment.topOf(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Pops the top fragment when more than the root is stacked, else finishes the activity. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
