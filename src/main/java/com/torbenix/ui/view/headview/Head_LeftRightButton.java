/*
 * Header with a title and a back button; pressing back asks the tag group to show the previous
 * page. The layout is inflated and the listener attached only once, and each show then puts it in
 * as the sole child of the header container.
 */
package com.torbenix.ui.view.headview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;

public class Head_LeftRightButton extends AbsHeadView implements View.OnClickListener
{
    private View view = null;

    public Head_LeftRightButton()
    {

    }

    public Head_LeftRightButton(String text)
    {
        super.setText(text);
    }

    @Override
    public void show()
    {
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(
                    R.layout.head_leftright_button, null);
            Button back = (Button) view.findViewById(R.id.back);
            back.setOnClickListener(this);
        }
        // The title is refreshed on every show, so a setText between shows takes effect.
        TextView textview = (TextView) view.findViewById(R.id.textview);
        textview.setText(text);
        ((RelativeLayout) headParentView).removeAllViews();
        ((RelativeLayout) headParentView).addView(view);
    }

    @Override
    public void onClick(View v)
    {
        tagGroup.LastAbsPageShow(null);
    }

    @Override
    public View getView()
    {
        return view;
    }
}
