// Stand-in for the Fragmentation library's SupportFragment, which is not served: only the members this app calls.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * A support fragment that knows when it is visible to the user: resumed, not hidden, the current
 * page of a pager, and its parent visible. The first time it becomes visible onLazyInitView runs,
 * then onSupportVisible on every visibility.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    private Bundle mSavedInstanceState;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInitDone = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateVisible();
            }
        }
    }

    /** Called the first time this fragment's view is visible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time this fragment becomes visible. */
    public void onSupportVisible() {
    }

    /** Back key: true when handled here; false passes it to the parent fragment, then pops. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Result of a fragment started for a result (none in this app). */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void start(ISupportFragment toFragment) {
        _mActivity.start(toFragment);
    }

    public void pop() {
        _mActivity.pop();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        _mActivity.popTo(targetFragmentClass, includeTargetFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, false, false);
    }

    /** Adds toFragment to containerId of the child fragment manager (no back stack, no animation here). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        Fragment f = (Fragment) toFragment;
        getChildFragmentManager().beginTransaction()
                .add(containerId, f, f.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Puts toFragment in this fragment's place, in the same container. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment f = (Fragment) toFragment;
        getFragmentManager().beginTransaction()
                .replace(getId(), f, f.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The child fragment of exactly this class, or null. */
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass, false);
    }

    /** The fragment of exactly this class anywhere in the activity (children included), or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(_mActivity.getSupportFragmentManager(), fragmentClass, true);
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass, boolean deep) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f.getClass() == fragmentClass) {
                return (T) f;
            }
        }
        if (deep) {
            for (Fragment f : fragments) {
                if (f.getHost() != null) {
                    T found = find(f.getChildFragmentManager(), fragmentClass, true);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
