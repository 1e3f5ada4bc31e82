/*
 * Acts both as the WeChat pay-result receiver and as a paged list of consumption records. A launch
 * without the "ispay" extra is handed to the WeChat API, which calls back onResp. A launch through
 * start() skips that and refreshes the list instead. A successful payment is reported to the
 * presenter p, which answers through loadSucceed or loadError. Pull-to-refresh and load-more
 * events also go to p, which delivers pages back through loadRefresh and loadRecord.
 */
package com.brilevia.study.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.ConsumerRecordDataItem;
import com.brilevia.study.mvp.p.ConsumerRecordPresenter;
import com.brilevia.study.mvp.v.ConsumerRecordView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.mToast;
import com.brilevia.study.window.MyDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.List;

public class WXPayEntryActivity 
extends BaseActivity<ConsumerRecordPresenter>
implements IWXAPIEventHandler, OnRefreshLoadMoreListener, ConsumerRecordView {

	/**
	 * Shared WeChat API handle from WxUtil, used in bindView and onNewIntent to dispatch results
	 * to this handler.
	 */
	private IWXAPI api = WxUtil.getInstance().getApi();

    public static final String NO_IS_PAY="ispay";

    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private  MyBaseRecyclerAdapter<ConsumerRecordDataItem> adapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_consumer_record;
	}

	@Override
	public void bindView() {
        // A missing extra reads as false, so any launch without it is treated as a pay callback;
        // only start() sets it to true.
        if (!getIntent().getBooleanExtra(NO_IS_PAY,false)){
            try {
                // handleIntent parses the WeChat result and routes it to onReq or onResp;
                // exceptions are only printed, so the list setup below still runs.
                api.handleIntent(getIntent(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Starts the refresh animation, which fires onRefresh and asks the presenter for the
            // first page.
            srl.autoRefresh();
        }
        adapter=new MyBaseRecyclerAdapter<ConsumerRecordDataItem>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_consumer_record;
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, ConsumerRecordDataItem item) {
                // The price is divided by 100, so 1990 shows as ¥19.9. Status 1 shows as awaiting
                // payment, and any other value shows as paid.
                holder.text(R.id.tvClassName,item.getGoodsInfo().getGoods_name())
                        .text(R.id.tvMoney,"¥"+(item.getPrice()/100.0f))
                        .text(R.id.tvDate,item.getCrreate_time())
                        .text(R.id.tvOrderId,"订单编号:"+item.getOrder_sn())
                        .text(R.id.tvPayState,item.getStatus()==1?"待支付":"支付完成")
                        .image(R.id.ivCover,item.getGoodsInfo().getThumb());
            }
        };
        srl.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
	}

	@Override
	public void updateData() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see this result rather than the
		// original launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay-command responses are handled; other response types are ignored.
		if (resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            PayResp payResp=(PayResp)resp;
            if(resp.errCode==0){//支付成功
                Log.v("onResp",payResp.prepayId);
                // errCode 0 means success. WxUtil maps the prepayId back to the order number that
                // the presenter submits.
                p.commitPayState(WxUtil.getInstance().gerOrderSn(payResp.prepayId));
            }else {//支付失败
                mToast.makeText("支付失败");
            }
        }
	}

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        p.load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        p.refresh();
    }

    @Override
    public void loadRecord(List data) {
        adapter.loadMore(data);
        // Ends the load-more spinner after the adapter appends the page.
        srl.finishLoadMore();
    }

    @Override
    public void loadRefresh(List data) {
        adapter.refresh(data);
        srl.finishRefresh();
    }

    @Override
    public void loadSucceed(String orderSn) {
	    mToast.makeText("购买成功");
        Log.v("loadSucceed",orderSn);
        // Refreshing reloads the list so the newly paid order shows its updated status.
        srl.autoRefresh();
    }

    @Override
    public void loadError(final String orderSn) {

        Phone.copy(orderSn);
        MyDialog.create(-1,"支付提交失败","您的支付数据提交至后台失败\r支付订单号:"+orderSn)
                .setAffirm("重试", new MyDialog.OnClickListener() {
                    @Override
                    public void onClick(MyDialog dialog) {
                        // Retry resubmits the same order number, whose outcome again arrives
                        // through loadSucceed or loadError.
                        p.commitPayState(orderSn);
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void start(){
        // The foreground activity from AppManager serves as the launch context, and the extra
        // makes bindView show the record list.
        Activity activity= AppManager.getAppManager().currentActivity();
        Intent intent=new Intent(activity,WXPayEntryActivity.class);
        intent.putExtra(NO_IS_PAY,true);
        activity.startActivity(intent);
    }


}
