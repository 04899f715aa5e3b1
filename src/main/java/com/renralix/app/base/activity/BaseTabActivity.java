/*
 * Tab screen built on a ViewPager. Subclasses supply TabInfo entries (key, name, fragment class)
 * through supplyTabs and the pager id through getViewPagerId. initView, which runs inside
 * BaseActivity.onCreate, wraps those entries in a BaseFragmentPagerAdapter. Each TabInfo creates
 * its fragment lazily by reflection. The current tab index is tracked through page callbacks and
 * saved to and restored from the instance state, and navigate switches tabs by key rather than by
 * position. onDestroy releases the tab list, adapter and pager before the base cleanup runs.
 */
package com.renralix.app.base.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.renralix.app.base.adapter.BaseFragmentPagerAdapter;
import com.renralix.app.base.fragment.BaseFragment;
import com.renralix.app.base.utils.LogUtil;
import com.renralix.app.base.view.CustomViewPager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    /**
     * Bundle key for mCurrentTab, read in onCreate and onRestoreInstanceState.
     */
    public final static String EXTRA_TAB_INDEX = "tabIndex";
    /**
     * Bundle key under which mLastTab is saved.
     */
    public final static String EXTRA_QUIT = "extra.quit";
    private static final String TAG = BaseTabActivity.class.getSimpleName();
    protected BaseFragmentPagerAdapter mFragmentPagerAdapter;
    protected FragmentManager manager;
    protected ViewPager mPager;
    /**
     * This initializer calls an overridable method while the object is still being built, before
     * subclass field initializers run. An override that reads its own fields therefore sees their
     * default values.
     */
    public int mCurrentTab = getDefaultCurrentTab();
    /**
     * -1 means no tab has been shown yet. initView sets it to the first tab shown, and it is
     * updated again each time scrolling comes to rest.
     */
    protected int mLastTab = -1;
    protected ArrayList<TabInfo> mTabs = new ArrayList<>();

    /**
     * An inner, non-static class, so each TabInfo holds a reference to its activity. Only tabKey,
     * name and notifyChange go into a Parcel. A TabInfo read back from a Parcel therefore has a
     * null fragmentClass, and its newInstance returns null.
     */
    public class TabInfo implements Parcelable {

        private int tabKey = 0;
        private String name = null;
        public BaseFragment fragment = null;
        public boolean notifyChange = false;
        public Class<?> fragmentClass = null;

        public TabInfo(int tabKey, String name, Class<?> fragmentClass) {
            this.name = name;
            this.tabKey = tabKey;
            this.fragmentClass = fragmentClass;
        }

        public TabInfo(Parcel p) {
            tabKey = p.readInt();
            name = p.readString();
            // Reads the fields in the same order writeToParcel writes them: int, string, then the
            // 1/0 flag.
            notifyChange = p.readInt() == 1;
        }

        public int getTabKey() {
            return tabKey;
        }

        public void setTabKey(int tabKey) {
            this.tabKey = tabKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        // Creates the fragment once through its no-arg constructor and passes the tab key as argument
        public Fragment newInstance() {
            if (fragment == null) {
                // The class must have a public no-argument constructor and extend BaseFragment. If
                // either requirement fails, the exception is printed, fragment stays null and null
                // is returned; the next call tries again.
                try {
                    Constructor<?> constructor = fragmentClass
                            .getConstructor();
                    fragment = (BaseFragment) constructor
                            .newInstance();

                    Bundle bundle = new Bundle();
                    bundle.putInt("tabKey", tabKey);
                    fragment.setArguments(bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel p, int flags) {
            p.writeInt(tabKey);
            p.writeString(name);
            // The boolean is stored as 1 or 0, and the Parcel constructor turns it back with == 1.
            p.writeInt(notifyChange ? 1 : 0);
        }

        public final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {

            @Override
            public TabInfo createFromParcel(Parcel p) {
                return new TabInfo(p);
            }

            @Override
            public TabInfo[] newArray(int size) {
                return new TabInfo[size];
            }

        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved index is restored before super.onCreate because initView runs inside it and
        // positions the pager on mCurrentTab. If the key is missing, the index is 0.
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getInt(EXTRA_TAB_INDEX, 0);
        }
        super.onCreate(savedInstanceState);

    }

    protected int getDefaultCurrentTab() {
        return 0;
    }


    protected abstract int getViewPagerId();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TAB_INDEX, mCurrentTab);
        outState.putInt(EXTRA_QUIT, mLastTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate has already positioned the pager, so the values it reads only
        // update the fields and do not move the pager.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            mCurrentTab = savedInstanceState.getInt(
                    EXTRA_TAB_INDEX, mCurrentTab);
            mLastTab = savedInstanceState.getInt(EXTRA_QUIT, -1);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Replaces the initial list; by default the result is an empty list.
        mTabs = supplyTabs();
        final int tabsSize = mTabs.size();
        LogUtil.d(TAG, "mTabs.size() == " + tabsSize
                + ", mCurrentTab: " + mCurrentTab);

        manager = getSupportFragmentManager();
        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(
                manager, mTabs);
        mPager = (ViewPager) findViewById(getViewPagerId());
        mPager.setOnPageChangeListener(this);

        if (mPager instanceof CustomViewPager) {
            CustomViewPager customViewPager = (CustomViewPager) mPager;
            // Only a CustomViewPager can have swiping turned off, which happens when
            // isTabScrollable returns false.
            customViewPager.setNoScroll(!isTabScrollable());
        }

        mPager.setAdapter(mFragmentPagerAdapter);
        // Setting the limit to the tab count keeps every tab's page alive; for example, 4 tabs
        // give a limit of 4. ViewPager raises any value below 1 to 1.
        mPager.setOffscreenPageLimit(tabsSize);
        // ViewPager clamps an index past the last page to the last page. mLastTab starts equal to
        // the first tab shown.
        mPager.setCurrentItem(mCurrentTab);
        mLastTab = mCurrentTab;
        mPager.setPageMargin(0);
    }


    protected ArrayList<TabInfo> supplyTabs() {
        return new ArrayList<TabInfo>();
    }


    protected boolean isTabScrollable() {
        return true;
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    @Override
    protected void onDestroy() {
        // The tab list, adapter and pager are released before super.onDestroy. After this, calls
        // such as addTabInfo or navigate would reach null fields.
        mTabs.clear();
        mTabs = null;
        mFragmentPagerAdapter.notifyDataSetChanged();
        mFragmentPagerAdapter = null;
        mPager.setAdapter(null);
        mPager = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updated as soon as a page is selected, while mLastTab changes only when scrolling stops.
        // For example, during a swipe from 0 to 1, mCurrentTab becomes 1 while mLastTab stays 0
        // until the pager is idle.
        mCurrentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLastTab = mCurrentTab;
        }
    }


    public void addTabInfo(TabInfo tab) {
        mTabs.add(tab);
        // The adapter is notified so the pager picks up the new page, and the offscreen limit
        // grows with the list so every page stays alive.
        mFragmentPagerAdapter.notifyDataSetChanged();
        mPager.setOffscreenPageLimit(mTabs.size());
    }


    public void addTabInfos(ArrayList<TabInfo> tabs) {
        // Works like addTabInfo for several tabs at once, with a single notify call.
        mTabs.addAll(tabs);
        mFragmentPagerAdapter.notifyDataSetChanged();
        mPager.setOffscreenPageLimit(mTabs.size());
    }


    /**
     * Linear search: with duplicate keys the first match is returned; if no key matches or the
     * list is null, null is returned.
     */
    protected TabInfo getTabInfoByKey(int tabKey) {
        if (mTabs != null) {
            final int count = mTabs.size();
            for (int i = 0; i < count; ++i) {
                TabInfo info = mTabs.get(i);
                if (info.getTabKey() == tabKey) {
                    return info;
                }
            }
        } else {
            return null;
        }
        return null;
    }


    public BaseFragment getFragmentByKey(int tabKey) {
        TabInfo tabInfo = getTabInfoByKey(tabKey);
        // Returns a fragment only if newInstance has already created it for that tab; otherwise
        // null.
        return tabInfo != null ? tabInfo.fragment : null;
    }


    /**
     * Jumps without animation to the first tab whose key matches; an unknown key leaves the pager
     * unchanged.
     */
    public void navigate(int tabKey) {
        final int count = mTabs.size();
        for (int i = 0; i < count; ++i) {
            if (mTabs.get(i).getTabKey() == tabKey) {
                mPager.setCurrentItem(i, false);
                break;
            }
        }
    }


}
