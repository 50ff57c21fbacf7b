// Stand-in for the Fragmentation library's SupportActivity, which is not served: only the members this app calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a stack of fragments in one container: the root, then each started fragment on top of it;
 * only the top one is shown. Transactions are committed allowing state loss and run when the main
 * looper next runs; the stack itself changes at once.
 */
public class SupportActivity extends AppCompatActivity {
    private final List<Fragment> mStack = new ArrayList<>();
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ISupportFragment) {
                    mStack.add(f);
                    mContainerId = f.getId();
                }
            }
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        start(toFragment);
    }

    /** Adds toFragment on top of the stack and hides the one below. */
    public void start(ISupportFragment toFragment) {
        Fragment f = (Fragment) toFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .add(mContainerId, f, f.getClass().getName());
        if (!mStack.isEmpty()) {
            ft.hide(mStack.get(mStack.size() - 1));
        }
        mStack.add(f);
        ft.commitAllowingStateLoss();
    }

    /** Removes the top fragment and shows the one below; the root is never popped. */
    public void pop() {
        popDownTo(mStack.size() - 2);
    }

    /** Pops down to the topmost fragment of exactly that class (popping it too if includeTargetFragment). */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).getClass() == targetFragmentClass) {
                popDownTo(includeTargetFragment ? i - 1 : i);
                return;
            }
        }
    }

    private void popDownTo(int newTop) {
        if (newTop < 0 || newTop >= mStack.size() - 1) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        while (mStack.size() - 1 > newTop) {
            ft.remove(mStack.remove(mStack.size() - 1));
        }
        ft.show(mStack.get(newTop)).commitAllowingStateLoss();
    }

    public ISupportFragment getTopFragment() {
        return mStack.isEmpty() ? null : (ISupportFragment) mStack.get(mStack.size() - 1);
    }

    /**
     * Back goes first to the deepest shown child of the top fragment, then up through its parents;
     * if none handles it, the top fragment is popped, or the activity finishes when only the root
     * is left.
     */
    @Override
    public void onBackPressed() {
        Fragment active = (Fragment) getTopFragment();
        if (active == null) {
            finish();
            return;
        }
        Fragment child = active;
        while (child != null && child.isAdded()) {
            active = child;
            child = null;
            for (Fragment f : active.getChildFragmentManager().getFragments()) {
                if (f instanceof ISupportFragment && !f.isHidden() && f.getUserVisibleHint()) {
                    child = f;
                }
            }
        }
        for (Fragment f = active; f != null; f = f.getParentFragment()) {
            if (((ISupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        if (mStack.size() > 1) {
            pop();
        } else {
            finish();
        }
    }
}
