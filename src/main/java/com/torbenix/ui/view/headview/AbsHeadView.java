/*
 * Base for header views, holding the title text that subclasses show.
 */
package com.torbenix.ui.view.headview;

import com.torbenix.ui.view.AbsView;

public abstract class AbsHeadView extends AbsView
{
    public String text = null;

    public void setText(String text)
    {
        this.text = text;
    }
}
