/*
 * Shows the signed-in member's total balance and withdrawable balance, and lets the user into the
 * withdrawal screen only when there is something to withdraw. Each onResume posts a member-info
 * request with the session token. Its callback replaces the Member held by Application, or stores
 * a fresh Member if parsing throws. It then calls setData, which draws both figures from that
 * shared Member. The withdraw click checks the same Member and the text setData last wrote, so the
 * button's decision follows the latest completed fetch.
 */
package com.belriria.yunbang.djy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Member;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.my_yue_layout)
public class MyBalanceActivity extends BaseActivity {
    @ViewInject(R.id.tv_balance)
    private TextView tvBalance;
    @ViewInject(R.id.tv_leftbalance)
    private TextView tvLeftBalance;

    /**
     * Withdrawal opens only when two checks pass: the stored available balance is non-empty, and
     * the displayed withdrawable text differs from the literal zero string. Otherwise a toast says
     * the withdrawable amount is zero.
     */
    @OnClick({R.id.btn_yue_tixian})
    private void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yue_tixian:
                if (TextUtils.isEmpty(Application.getInstance().getMember().getAvailableBalance())) {
                    AppCommon.getInstance().toast("可提现金额为零，无法提现");
                } else {
                    // This matches the exact text setData writes for an empty value, parentheses
                    // and suffix included. A formatted zero is blocked only if fenToYuan yields
                    // exactly 0.00.
                    if ("(0.00元)".equals(tvLeftBalance.getText().toString())) {
                        AppCommon.getInstance().toast("可提现金额为零，无法提现");
                    } else {
                        AppCore.getInstance_2().openActivity(MyMoneyWithDrawActivity.class);
                    }
                }
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.zhanghu_yue);
        setLeftBack();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void apiMessage(int type) {

    }

    /**
     * Reads the shared Member instead of the response, so it also runs after a status-2 or other
     * non-success reply and then shows whatever Member was stored before.
     */
    private void setData() {
        if (TextUtils.isEmpty(Application.getInstance().getMember().getBalance())) {
            tvBalance.setText("0.00");
        } else {
            tvBalance.setText(AppCommon.getInstance().fenToYuan(Application.getInstance().getMember().getBalance()));
        }

        if (TextUtils.isEmpty(Application.getInstance().getMember().getAvailableBalance())) {
            tvLeftBalance.setText("(0.00元)");
        } else {
            // A non-empty value goes through fenToYuan and is wrapped as "(" + result + "元)". This
            // keeps the format comparable with the zero check in mainOnClick.
            tvLeftBalance.setText("(" + AppCommon.getInstance().fenToYuan(Application.getInstance().getMember().getAvailableBalance()) + "元)");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMemberInfo();
    }

    /**
     * The callback dismisses the progress dialog, stores the member on status 1, sends the user to
     * login on status 2, and calls setData in every case.
     */
    private void getMemberInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", Application.getInstance().getToken());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.50:8080/hubangpai/api/member/info", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse response) {
                dismissProgressDialog();
                if (response.getStatus() == 1) {
                    try {
                        Application.getInstance().setMember(GsonUtils.getInstance().fromJson(response.getData(), Member.class));
                    } catch (Exception e) {
                        // A parse failure swaps in a new Member, so setData renders that object
                        // instead of the previous member's figures.
                        Application.getInstance().setMember(new Member());
                    }
                } else if (response.getStatus() == 2) {
                    goToLoginByInvalid();
                }
                setData();

            }
        });
        // The dialog is shown after doPost is issued; the callback is what dismisses it.
        showProgressDialog();

    }
}
