/*
 * Shows a paged list of orders from the fabuList endpoint, requested with userType xiake for the
 * current member. The screen is titled by the intent's title extra or a default string. The list
 * field is both the adapter's backing store and the paging cursor: getList sends its size as
 * start. Clearing it first therefore reloads from the beginning, while leaving it appends the next
 * page. onResume, pull-down and the empty-layout retry all clear and reload; pull-up appends.
 * Tapping a row opens FaBuDetailActivity with that Order in the bundle.
 */
package com.belriria.yunbang.djy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.utils.adapter.ListViewAdapter;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.interfaces.InitAdapterView;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Order;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.enums.OrderStatus;
import com.belriria.yunbang.djy.holder.OrderHolder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//我的帮助 ---- 我的接单
@ContentView(R.layout.my_bangzushi_layout)
public class MyBangZuShiActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    private PullToRefreshListView listview;
    private ListViewAdapter adapter;
    /**
     * Holds only Order objects, because the row builder and the click handler both cast every
     * element to Order.
     */
    private List<Object> list = new ArrayList<>();
    private String title;

    @Override
    protected void initHead() {

        title = getIntent().getStringExtra("title");
        // A null or empty title extra falls back to the my_bangzushi string.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.my_bangzushi) : title);
        setLeftBack();
    }

    @Override
    protected void initView() {
        // Tapping the empty layout shows loading and reloads from start 0.
        initEmptyLayout(listview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                list.clear();
                getList();
            }
        });

        // Builds each row from yunbang_item and caches its five child views in an OrderHolder tag.
        // A recycled view reuses that holder instead of calling findViewById again.
        adapter = new ListViewAdapter(list, new InitAdapterView() {
            @Override
            public View init(View view, Object o, int position) {
                Order order = (Order) o;
                OrderHolder holder;
                if (view == null) {

                    holder = new OrderHolder();
                    view = LayoutInflater.from(MyBangZuShiActivity.this).inflate(R.layout.yunbang_item, null);
                    holder.memberHead = (CircleImageView) view.findViewById(R.id.iv_image);
                    holder.helpTitle = (TextView) view.findViewById(R.id.how_to_how);
                    holder.helpContent = (TextView) view.findViewById(R.id.promulgate_descript);
                    holder.rewardPrice = (TextView) view.findViewById(R.id.send_date);
                    holder.distance = (TextView) view.findViewById(R.id.promulgate_star);
                    view.setTag(holder);
                } else {
                    holder = (OrderHolder) view.getTag();
                }
                // Only the order state picks the status label: taken, completed, or one shared
                // cancelled label for the three cancel states. Any other value, including null,
                // falls through to waiting.
                if (OrderStatus.gainOrder.equals(order.getOrderState())) {
                    holder.distance.setText("已被接单");
                } else if (OrderStatus.complete.equals(order.getOrderState())) {
                    holder.distance.setText("交易完成");
                } else if (OrderStatus.memberCancelOrder.equals(order.getOrderState())) {
                    holder.distance.setText("已被取消");
                } else if (OrderStatus.xiakeCancelOrder.equals(order.getOrderState())) {
                    holder.distance.setText("已被取消");
                } else if (OrderStatus.adminCancelOrder.equals(order.getOrderState())) {
                    holder.distance.setText("已被取消");
                } else {
                    holder.distance.setText("等待接单");
                }
                // An empty head URL sets the default photo directly; otherwise the loader is also
                // given the default drawable.
                if (TextUtils.isEmpty(order.getMemberHead())) {
                    holder.memberHead.setImageResource(R.drawable.default_member_photo);
                } else {
                    ImageLoaderUtils.getInstance().display(holder.memberHead, order.getMemberHead(), R.drawable.default_member_photo);
                }
                holder.helpTitle.setText(order.getHelpTitle());
                holder.helpContent.setText(order.getHelpContent());
                // A null reward shows ￥0.00. Otherwise the value is concatenated into a string for
                // fenToYuan; for example, a reward of 1500 passes "1500".
                if (order.getRewardPrice() == null) {
                    holder.rewardPrice.setText("￥0.00");
                } else {
                    holder.rewardPrice.setText("￥" + AppCommon.getInstance().fenToYuan(order.getRewardPrice() + ""));
                }
                return view;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The clicked position is shifted down by one to index the backing list, so
                // position 1 opens list element 0.
                Order order = (Order) list.get(position - 1);
                bundle.putSerializable("order", order);
                AppCore.getInstance_2().openActivity(FaBuDetailActivity.class, bundle);
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down empties the list first so that start goes out as 0.
                list.clear();
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is kept, so start equals the number of rows already loaded; with 20
                // rows present, the request asks from start 20.
                getList();
            }
        });
        listview.setAdapter(adapter);
    }

    @Override
    protected void apiMessage(int type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the request removes old rows at once and makes this reload
        // begin at start 0. The adapter is created in initView, which must already have run.
        list.clear();
        adapter.notifyDataSetChanged();
        getList();
    }

    /**
     * Sends token, userType, start, limit and memberNo. The callback appends on status 1, sends
     * the user to login on status 2, and otherwise toasts the server message.
     */
    private void getList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", Application.getInstance().getToken());
        params.addQueryStringParameter("userType", "xiake");
        params.addQueryStringParameter("start", list.size() + "");
        params.addQueryStringParameter("limit", Constant.LIMIT);
        params.addQueryStringParameter("memberNo", Application.getInstance().getMember().getMemberNo());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.50:8080/hubangpai/api/order/fabuList", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse response) {
                dismissProgressDialog();
                if (response.getStatus() == 1) {
                    try {
                        // The data payload must be a JSON object with a rows array. A missing key
                        // or bad JSON throws here and is only logged, leaving the list as it was.
                        JSONObject js = new JSONObject(response.getData());
                        List<Order> itemList = GsonUtils.getInstance().fromJson(js.getJSONArray("rows").toString(), new TypeToken<List<Order>>() {
                        }.getType());
                        if (itemList.size() > 0) {
                            for (Order order : itemList) {
                                // Each fetched order is flagged with setMyOrder(false) before
                                // being appended; MyFaBuActivity sets true instead.
                                order.setMyOrder(false);
                                list.add(order);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The empty layout appears only when nothing is loaded at all, so an empty
                        // later page leaves earlier rows visible.
                        if (list.size() <= 0) {
                            emptyLayout.showEmpty();
                        }
                        dismissProgressDialog();
                        adapter.notifyDataSetChanged();
                        listview.onRefreshComplete();
                    }
                } else if (response.getStatus() == 2) {
                    goToLoginByInvalid();
                } else {
                    AppCommon.getInstance().toast(response.getMsg());
                }

                listview.onRefreshComplete();
            }
        });
        // The dialog is shown after the request is issued and dismissed in the callback.
        showProgressDialog();
    }
}
