/*
 * Plain title header: the layout is inflated once, and each show makes it the only child of the
 * header container.
 */
package com.torbenix.ui.view.headview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;

public class Head_Text extends AbsHeadView
{
    private View view = null;

    public Head_Text()
    {

    }

    public Head_Text(String text)
    {
        super.setText(text);
    }

    @Override
    public void show()
    {
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
            // The title is set only at first inflate, so later setText calls do not reach the
            // shown view.
            TextView textview = (TextView) view.findViewById(R.id.textview);
            textview.setText(text);
        }
        ((RelativeLayout) headParentView).removeAllViews();
        ((RelativeLayout) headParentView).addView(view);
    }

    @Override
    public View getView()
    {
        return view;
    }
}
