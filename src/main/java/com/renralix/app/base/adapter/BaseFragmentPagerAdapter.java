/*
 * Shows one fragment per tab entry as a ViewPager adapter and keeps the FragmentManager in step
 * with the pager. instantiateItem and destroyItem add, show, hide or detach fragments in one
 * pending transaction, and finishUpdate commits it at the end of each pager update. Each fragment
 * is tagged from the container id and item id, so a fragment that is still in the manager is found
 * and reused instead of being created again. setPrimaryItem tracks the page in front and moves the
 * menu-visibility and user-visible flags to it.
 */
package com.renralix.app.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.renralix.app.base.activity.BaseTabActivity;
import com.renralix.app.base.fragment.BaseFragment;
import com.renralix.app.base.utils.LogUtil;

import java.util.ArrayList;

@SuppressWarnings("all")
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept here because the superclass's copy is private; every lookup and transaction in this
     * adapter goes through it.
     */
    private FragmentManager fragmentManager;
    private ArrayList<BaseTabActivity.TabInfo> mTabsInfo = null;
    /**
     * Pending transaction shared by instantiateItem and destroyItem during one pager update; it is
     * opened on first need and finishUpdate commits it and sets it back to null.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Fragment most recently made primary by setPrimaryItem; instantiateItem hides it when it
     * shows a fragment it found by tag.
     */
    private Fragment mCurrentPrimaryItem;
    // 构造函数
    public BaseFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseTabActivity.TabInfo> tabsInfo) {
        super(fm);
        fragmentManager = fm;
        this.mTabsInfo = tabsInfo;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            if(this.mTabsInfo != null && position < this.mTabsInfo.size()){
                BaseTabActivity.TabInfo tab = mTabsInfo.get(position);
                if (tab == null) {
                    return null;
                }
                fragment = tab.newInstance();
            }
            fragmentManager.beginTransaction().commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.e("BottomFragmentPagerAdapter---getItem() Fragment=null Exception");
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // An adapter built with a null tab list reports zero pages.
        return this.mTabsInfo == null ? 0 : this.mTabsInfo.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment =null;
        try {
            if (fragmentTransaction == null) {
                fragmentTransaction = fragmentManager.beginTransaction();
            }

            // With the default item id (the position), container id 100 and position 2 give the
            // tag "android:switcher:100:2", which is also the tag used when the fragment is added
            // below.
            final long itemId = getItemId(position);
            // Do we already have this fragment?
            String name = makeFragmentName(container.getId(), itemId);
            fragment = fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                // A fragment restored after recreation becomes the tab's fragment again.
                mTabsInfo.get(position).fragment = (BaseFragment) fragment;
                if (mCurrentPrimaryItem != null) {
                    fragmentTransaction.hide(mCurrentPrimaryItem).show(fragment);
                } else {
                    fragmentTransaction.show(fragment);
                }
            } else {
                // No fragment carries this tag yet, so one is created and added under the same
                // tag, which lets a later call find it. If getItem returns null, the calls that
                // follow throw, the catch logs it and null is returned.
                fragment = getItem(position);
                fragmentTransaction.add(container.getId(), fragment,
                        makeFragmentName(container.getId(), itemId));
            }
            // Only the primary page reports itself visible; setPrimaryItem turns these flags on
            // when this page comes to the front.
            if (fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LogUtil.e("BottomFragmentPagerAdapter---instantiateItem() fragment=null Exception");
            e.printStackTrace();
        }
        return fragment;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        try {
            if (object != null) {
                Fragment fragment = (Fragment)object;
                // Moves the menu and visibility flags from the old primary fragment to the new
                // one, and does nothing when the same fragment is passed again.
                if (fragment != null && fragment != mCurrentPrimaryItem) {
                    if (mCurrentPrimaryItem != null) {
                        mCurrentPrimaryItem.setMenuVisibility(false);
                        mCurrentPrimaryItem.setUserVisibleHint(false);
                    }
                    if (fragment != null) {
                        fragment.setMenuVisibility(true);
                        fragment.setUserVisibleHint(true);
                    }
                    mCurrentPrimaryItem = fragment;
                }
            }
        } catch (Exception e) {
            LogUtil.e("BottomFragmentPagerAdapter---setPrimaryItem()  Exception");
            e.printStackTrace();
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (fragmentTransaction != null) {
                // The state-loss variant does not throw when the activity has already saved its
                // state, but a change committed then may be missing after a restore.
                fragmentTransaction.commitAllowingStateLoss();
                fragmentTransaction = null;
            }
        } catch (Exception e) {
            LogUtil.e("BottomFragmentPagerAdapter---finishUpdate()  Exception"+e.getMessage());
            e.printStackTrace();
            LogUtil.e("BottomFragmentPagerAdapter---finishUpdate()  Exception"+e.getMessage());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (object != null) {
                if (fragmentTransaction == null) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                }
                Fragment fragment = (Fragment)object;
                if(fragment != null && fragmentTransaction != null) {
                    // Detach keeps the fragment in the FragmentManager under its tag, so
                    // instantiateItem can find it again for the same position.
                    fragmentTransaction.detach(fragment);
                }
            }
        } catch (Exception e) {
            LogUtil.e("BottomFragmentPagerAdapter---destroyItem()  Exception");
            e.printStackTrace();
        }
    }

}
