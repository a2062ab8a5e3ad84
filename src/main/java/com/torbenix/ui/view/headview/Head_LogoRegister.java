/*
 * Home header showing a logo or logo text, a register or my-center button, and an unread-message
 * badge. Each show resolves the login state, which may start an InstantMessage login with this
 * object as its callback. Message batches then arrive in getMessageInfo_GetMessage, which appends
 * them to GlobalAttribute.messages, stores them locally, updates the badge and counters, and plays
 * a sound.
 */
package com.torbenix.ui.view.headview;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.LoginManager;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.message.DatabaseManager;
import com.torbenix.message.GetMessageInfo;
import com.torbenix.message.InstantMessage;
import com.torbenix.message.contact.MessageInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.bodyview.BodyInfo_MyCenter;

import java.util.Vector;

public class Head_LogoRegister extends AbsHeadView implements View.OnClickListener,
        GetMessageInfo
{
    private View view = null;

    private MediaPlayer mplayer = null;

    private Button register_mycenter = null;

    private TextView msgNum = null;

    @Override
    public void show()
    {
        if (view == null)
        {
            // This block runs once; later shows reuse the inflated view and refresh only the login
            // state and the badge.
            mplayer = MediaPlayer.create(activity, R.raw.sping);
            view = activity.getLayoutInflater().inflate(R.layout.head_logo_register, null);
            msgNum = (TextView) view.findViewById(R.id.msgnum);

            register_mycenter = (Button) view.findViewById(R.id.register_center);

            register_mycenter.setOnClickListener(this);

            String imgtextFlag = activity.getString(R.string.LogoOrText);
            TextView logoTextImage = (TextView) view.findViewById(R.id.logoTextImage);
            // The LogoOrText string resource chooses the mode: "1" uses the logo image as the
            // background, and any other value shows the logo text.
            if (imgtextFlag.equals("1"))
            {
                logoTextImage.setBackgroundResource(R.drawable.headlogo);
            }
            else
            {
                logoTextImage.setText(R.string.logoText);
            }
        }
        // 登录
        adjustLoginOrCenter();
        ((RelativeLayout) headParentView).removeAllViews();
        ((RelativeLayout) headParentView).addView(view);
        if (msgNum != null)
        {
            // The badge is visible while GlobalAttribute.isReadMsg is false, and
            // getMessageInfo_GetMessage sets it false on each batch.
            if (!GlobalAttribute.isReadMsg)
            {
                msgNum.setVisibility(View.VISIBLE);
            }
            else
            {
                msgNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新消息数目
     * 
     * @param tmpMsgNum
     */
    private void updateMsgNum(String tmpMsgNum)
    {
        // Hides the badge for null, non-numeric or zero counts, while "2" shows 2. The my-center
        // label shows the whole list size, so a batch of 2 arriving when the list held 3 shows 2
        // and (5).
        if (Tool.isNull(tmpMsgNum) || !Tool.isNum(tmpMsgNum))
        {
            msgNum.setVisibility(View.GONE);
        }
        else
        {
            int msgNUM = Integer.parseInt(tmpMsgNum);
            if (msgNUM == 0)
            {
                msgNum.setVisibility(View.GONE);
            }
            else
            {
                msgNum.setVisibility(View.VISIBLE);
                msgNum.setText(tmpMsgNum);
                if (BodyInfo_MyCenter.msgNewNum != null)
                {
                    BodyInfo_MyCenter.msgNewNum.setVisibility(View.VISIBLE);
                    BodyInfo_MyCenter.msgNewNum.setText("("
                            + GlobalAttribute.messages.size() + ")");
                }
            }
        }
    }

    private void adjustLoginOrCenter()
    {
        // Saved credentials are read only while not logged in. A non-blank first entry counts as
        // logged in, and the phone is trimmed before use.
        if (!GlobalAttribute.isLoginSuccess)
        {
            String[] tel_code = new LoginManager(activity, 0).loadUserInfo();
            if (tel_code[0].trim().length() != 0)
            {
                GlobalAttribute.isLoginSuccess = true;
                // The message login starts only when no phone is set yet, so repeated shows create
                // no second InstantMessage. Its id joins the phone, infoId and appId without
                // separators.
                if (GlobalAttribute.tel == null)
                {
                    InstantMessage msg = new InstantMessage(this);
                    msg.LoginIn(tel_code[0].trim() + GlobalAttribute.infoId + GlobalAttribute.appId, "");
                    GlobalAttribute.msg = msg;
                }
                GlobalAttribute.tel = tel_code[0].trim();
            }
            else
            {
                GlobalAttribute.isLoginSuccess = false;
            }
        }
        if (!GlobalAttribute.isLoginSuccess)
        {
            setButtonText(R.string.register);
        }
        else
        {
            setButtonText(R.string.mycenter);
        }
    }

    public void setButtonText(int resid)
    {
        register_mycenter.setText(resid);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.register_center:
                // The action is chosen by comparing the visible label with the mycenter string: a
                // match opens style "2" titled my center, and anything else opens style "49"
                // titled register.
                String text = register_mycenter.getText().toString().trim();

                if (text.equals(activity.getString(R.string.mycenter)))
                {
                    createOtherPage("2", activity.getString(R.string.mycenter));

                }
                else
                {
                    createOtherPage("49", activity.getString(R.string.register));
                }

                break;
        }
    }

    /**
     * Solid styles build their own page, and other styles get a Head_Text header with the given
     * title. A missing page or one with no body brings up the unknown-style dialog instead of
     * being shown, and in every case the result is then added to the tag group.
     */
    private void createOtherPage(String style_id, String title)
    {
        AbsPage page_other = null;
        if (Factory_Page.isSolid(style_id))
        {
            page_other = Factory_Page.createPage_Solid(style_id);
        }
        else
        {
            AbsHeadView headView = new Head_Text(title);
            page_other = Factory_Page.createPage_UnSolid(headView, style_id);
        }

        if (page_other == null || page_other.getAbsBodyView() == null)
        {
            CommonDialog.UnknowStyleDialog(activity, tagGroup);
        }
        else
        {
            page_other.setActivity(activity);
            page_other.setParentView(headParentView, bodyParentView);
            page_other.setTagButtonGroup(tagGroup);
            page_other.show();
        }
        tagGroup.addPage(page_other);
    }

    @Override
    public void getMessageInfo_Login(String loginInfo)
    {
        if ("yes".equalsIgnoreCase(loginInfo))
        {
            Toast.makeText(activity, activity.getString(R.string.msgServerSuccess),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getMessageInfo_GetMessage(Vector messageVector)
    {
        GlobalAttribute.isReadMsg = false;
        // The batch is appended while holding the shared list's monitor, so code that synchronizes
        // on the same list does not see a half-added batch.
        synchronized (GlobalAttribute.messages)
        {
            for (int i = 0; i < messageVector.size(); i++)
            {
                GlobalAttribute.messages.add((String[]) messageVector.get(i));
            }
        }
        // 保存到本地数据库
        saveMessageToDB(messageVector);
        Log.v("msg", messageVector.size() + "");
        updateMsgNum(messageVector.size() + "");
        mplayer.start();
    }

    /**
     * 将消息保存到数据库
     * 
     * @param messages
     */
    private void saveMessageToDB(Vector messages)
    {
        for (int i = 0; i < messages.size(); i++)
        {
            String[] temp = (String[]) messages.get(i);
            String tempContext = temp[0];
            if (!"".equals(tempContext))
            {
                MessageInfo msg = new MessageInfo();
                String[] context = tempContext.split("###");
                if (context.length == 2)
                {
                    msg.setDatetime(context[1]);
                    msg.setContent(context[0]);
                    msg.setImgUrl(temp[1]);
                }
                else
                {
                    msg.setContent(tempContext);
                    msg.setImgUrl(temp[1]);
                }
                DatabaseManager msgDB = new DatabaseManager(activity);
                msgDB.saveMessage(msg);
                // After each save, the my-center total label, when present, is set to the number
                // of messages now in the database.
                if (BodyInfo_MyCenter.msgTotalNum != null)
                {
                    BodyInfo_MyCenter.msgTotalNum.setText(msgDB.getListMsg()
                            .size()
                            + "");
                }
            }
        }
    }

    @Override
    public View getView()
    {
        return view;
    }

}
