/*
 * Header with a title and a back button; a click on the button asks the tag group to show the
 * previous page. The layout is inflated once, and on each show it becomes the only child of the
 * header container.
 */
package com.torbenix.ui.view.headview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;

public class Head_LeftButton extends AbsHeadView implements View.OnClickListener
{
    private View view = null;

    public Head_LeftButton()
    {

    }

    public Head_LeftButton(String text)
    {
        super.setText(text);
    }

    @Override
    public void show()
    {
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(
                    R.layout.head_left_button, null);
            // The title is read only at first inflate, so a later setText does not change this
            // header.
            TextView title = (TextView) view.findViewById(R.id.textview);
            title.setText(text);
            Button back = (Button) view.findViewById(R.id.back);
            back.setOnClickListener(this);
        }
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
