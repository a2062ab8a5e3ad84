/*
 * Header that shows only a title, from the head_right_button layout, with no click handling here.
 * The view is inflated once, and each show rewrites the title from the current text and makes it
 * the header container's only child.
 */
package com.torbenix.ui.view.headview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;

public class Head_RightButton extends AbsHeadView
{
    private View view = null;

    public Head_RightButton()
    {

    }

    public Head_RightButton(String text)
    {
        super.setText(text);
    }

    @Override
    public void show()
    {
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.head_right_button, null);

        }
        TextView textview = (TextView) view.findViewById(R.id.textview);
        textview.setText(text);
        ((RelativeLayout) headParentView).removeAllViews();
        ((RelativeLayout) headParentView).addView(view);
    }

    @Override
    public View getView()
    {
        return view;
    }
}
