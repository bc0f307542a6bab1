/*
 * Footer made of one inflated container whose bottom margin can be read and set. It has no states
 * of its own.
 */
package com.zensavo.ListView;


import com.zensavo.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class XListViewSimpleFooter extends LinearLayout {
    private Context context;
    private View container;

    public XListViewSimpleFooter(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context)
    {
        this.context=context;
        // The layout is inflated with a null root, so the full-width, wrap-content params are
        // applied explicitly after addView.
        LinearLayout moreView= (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_simple_foder,null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Both margin methods cast the container's params to LinearLayout.LayoutParams, so its
        // parent in the XML must be a LinearLayout.
        container=moreView.findViewById(R.id.listview_foot_more);
    }

    /**
     * 获取foot的底部外边距
     * @return 底部外边距
     */
    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 设置foot的底部外边距
     * @param height 底部外边距
     */
    public void setBottomMargin(int height) {
        // A negative value is ignored and the previous margin is kept, while 0 is accepted.
        if (height < 0)
            return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        lp.bottomMargin = height;
        container.setLayoutParams(lp);
    }

}
