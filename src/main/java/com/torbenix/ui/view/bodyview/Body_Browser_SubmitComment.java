/*
 * Extends the browser body so the user can both reply to comments and post a new one. show()
 * registers a JavaScript object named "comment" whose clickMethod queues SendComment with state 0,
 * a reply to the clicked comment id, and it also reveals the header's comment button, whose click
 * calls SendComment with the inherited dataId and state 1, a new comment. SendComment asks a
 * logged-in user for text and sends the matching request with this object as callback, or opens
 * another page when no user is logged in. NetResultInterface hands non-error results to the
 * inherited handle and closes the progress dialog opened when sending.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * 浏览之后，提交评论
 */
public class Body_Browser_SubmitComment extends Body_Browser implements
        NetResultInterface, View.OnClickListener
{
    //商户不是连锁
    public static final String NoneChainMode = "0";
    //商户是连锁
    public static final String ChainMode = "1";

    /**
     * This value starts equal to NoneChainMode and is sent only with new comments (state 1), so
     * setIs_chainStore has to run before the comment button is used for the chain flag to count.
     */
    private String is_chainStore = "0";

    public void setIs_chainStore(String is_chainStore)
    {
        this.is_chainStore = is_chainStore;
    }

    @Override
    public void NetResultInterface(NetTask netTask)
    {
        // Null and ErrorCode results skip handle, but the progress dialog below is closed in every
        // case.
        Object obj = netTask.getResult();
        if (obj != null && !(obj instanceof ErrorCode))
        {
            BaseEntity baseEntity = (BaseEntity) obj;
            handle(baseEntity);
        }

        MyProgressDialog.closeProgressDialog();
    }

    @Override
    public void show()
    {
        super.show();
        // The script calls clickMethod off the UI thread; the post runs SendComment on the UI
        // thread, and state 0 marks it as a reply.
        mWebView.addJavascriptInterface(new Object()
        {
            @SuppressWarnings("unused")
            public void clickMethod(final String commentId)
            {
                mWebView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SendComment(commentId, 0);
                    }
                });
            }
        }, "comment");

        // The header view must already hold a Button with id comment, or the lookup returns null
        // and the next line fails.
        Button comment = (Button) headParentView.findViewById(R.id.comment);
        comment.setVisibility(View.VISIBLE);
        comment.setOnClickListener(this);
    }

    /**
     * The Id meaning depends on state: with 0 it is the comment being replied to, and with any
     * other value it is the item being commented on, sent together with is_chainStore.
     */
    private void SendComment(final String Id, final int state)
    {
        if (GlobalAttribute.isLoginSuccess)
        {
            final EditText inputSendComment = new EditText(activity);

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.PleaseInput)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(inputSendComment)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,
                                        int which)
                                {
                                    String content = inputSendComment.getText()
                                            .toString().trim();
                                    // Trimming first means input of only spaces counts as empty
                                    // and shows a notice instead of sending.
                                    if (Tool.isNull(content))
                                    {
                                        CommonDialog.CommonDialog(activity,
                                                activity.getString(R.string.inputContent));
                                    }
                                    else
                                    {
                                        if (state == 0)// 回复
                                        {
                                            SendXml.sendReplayCommentXml(
                                                    Body_Browser_SubmitComment.this,
                                                    activity, Id, content);
                                        }
                                        else
                                        // 评论
                                        {
                                            SendXml.sendSubmitCommentXml(
                                                    Body_Browser_SubmitComment.this,
                                                    activity, Id, content,
                                                    is_chainStore);
                                        }
                                        // The progress dialog opens only after a request goes out;
                                        // NetResultInterface closes it when the result arrives.
                                        MyProgressDialog.showProgressDialog(
                                                activity, R.string.sending);
                                    }
                                    // The dialog is cancelled on both branches, so empty input
                                    // ends the dialog rather than letting the user correct it.
                                    dialog.cancel();
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
        }
        else
        {
            // A user who is not logged in gets another page built from this style id, titled with
            // the register string, and no input dialog.
            createOtherPage("49",
                    activity.getString(R.string.register));
        }
    }

    /**
     * <p>
     * 方法名称noOtherPageStyle
     * </p>
     * <p>
     * 功能描述：无法创建页面时，在头部显示标题
     * </p>
     */
    private void noOtherPageStyle(String headTitle)
    {
        super.removeAllView_Map();
        LayoutInflater mInflater = activity.getLayoutInflater();
        View view = mInflater.inflate(R.layout.head_text, null);
        TextView textview = (TextView) view.findViewById(R.id.textview);
        textview.setText(headTitle);
        ((RelativeLayout) headParentView).removeAllViews();
        ((RelativeLayout) headParentView).addView(view);
    }

    private void createOtherPage(String style_id, String headTitle)
    {
        AbsPage page_other = null;

        // Solid style ids need no head; any other id gets a Head_Text carrying headTitle.
        if (Factory_Page.isSolid(style_id))
        {
            page_other = Factory_Page.createPage_Solid(style_id);
        }
        else
        {
            AbsHeadView head = new Head_Text(headTitle);
            page_other = Factory_Page.createPage_UnSolid(head, style_id);
        }

        // A missing page or body view puts a plain title in the header and shows the unknown-style
        // dialog instead of the page.
        if (page_other == null || page_other.getAbsBodyView() == null)
        {
            // 处理，无法取得页面，或无法取得Tag类型
            noOtherPageStyle(headTitle);
            CommonDialog.UnknowStyleDialog(activity, tagGroup);
        }
        else
        {
            // 正常显示该页面
            page_other.setActivity(activity);
            page_other.setParentView(headParentView, bodyParentView);
            page_other.setTagButtonGroup(tagGroup);
            page_other.show();
        }
        // The page is added to tagGroup on both branches, including the fallback.
        tagGroup.addPage(page_other);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.comment:
                // The inherited dataId is the target, and state 1 makes SendComment submit a new
                // comment rather than a reply.
                SendComment(dataId, 1);
                break;
            default:
                break;
        }
    }
}
