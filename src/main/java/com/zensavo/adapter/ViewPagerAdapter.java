/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. instantiateItem adds the view at the
 * index and returns that view as the page key. isViewFromObject can then match by identity, and
 * destroyItem removes the same view.
 */
package com.zensavo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    // 界面列表

    private List views;

    public ViewPagerAdapter(List list) {

        views = list;

    }

    // 销毁index位置的界面

    @Override

    public void destroyItem(View view, int index, Object object) {

        ((ViewPager) view).removeView((View) views.get(index));

    }

    // 获得当前界面数

    @Override

    public int getCount() {

        return views.size();

    }

    // 初始化index位置的界面

    @Override

    public Object instantiateItem(ViewGroup view, int index) {

        ((ViewPager) view).addView((View) views.get(index), 0);

        // Returning the view itself, not a wrapper, is what lets isViewFromObject compare with ==.
        return views.get(index);

    }

    @Override

    public CharSequence getPageTitle(int position) {

        return null;

    }

    // 判断是否由对象生成界面

    @Override

    public boolean isViewFromObject(View view, Object object) {

        return (view == object);

    }

}
