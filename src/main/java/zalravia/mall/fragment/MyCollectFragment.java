/*
 * Shows the signed-in member's saved goods in a paged list, with pull-to-refresh on two swipe
 * layouts and load-more at the list end. The first view setup and both gestures all call
 * getMemberCollectGoodsList, which sends a member id, an offset and a page size, then fills mList
 * through the shared adapter. The index field tracks the last page loaded, and mLoading keeps
 * load-more from starting while a refresh is running. delCollectGoods takes a row position and
 * removes that row once the server accepts it. After every reply, both network paths switch
 * between the list layout and the empty layout.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.Collect2Adapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Good;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class MyCollectFragment extends OrderBaseFragment {

	private Context context;
	private Collect2Adapter mAdapter;
	private SwipeRefreshLayout swipeLayout;
	private SwipeRefreshLayout emptyswipeLayout;
	private TextView tv_hint;
	private List<GoodInfo> mList;
	/**
	 * Page counter for load-more. The next offset is index times Constant.LoadNum; a successful
	 * refresh resets it to 0 and a failed load-more rolls it back.
	 */
	private int index;
	private LoadMoreListView mListView;
	/**
	 * Only pull-to-refresh sets this, and onAfter clears it. Load-more reads it but never sets it.
	 */
	private boolean mLoading; 
	/**
	 * Stores the given context on the new instance and attaches an empty argument bundle.
	 */
	public static MyCollectFragment newInstance(Context context) {
		MyCollectFragment fragment = new MyCollectFragment();
		fragment.context = context;
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_collect_res;
	}
	@Override
	public void onShow() {
		
	}

	@Override
	public void getData() {

	}

	/**
	 * Wires the list, the adapter and both swipe layouts to the same mList, then starts the first
	 * load with the spinner already showing.
	 */
	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		tv_hint = (TextView) onfindViewById(R.id.tv_hint);
		tv_hint.setText("您还沒有相关的收藏");
		mList = new ArrayList<GoodInfo>();
		mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
		mAdapter = new Collect2Adapter(mList, getActivity(),this);
		mListView.setAdapter(mAdapter);
	
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GoodDetailsActivity.class);
				// Passes the tapped row's rid and goods id to the detail screen; position indexes
				// mList directly.
				intent.putExtra("rid", mList.get(position).getRid());
				intent.putExtra("gid", mList.get(position).getGoods_id());
				startActivity(intent);
			}
		});

		// 设置加载更多监听器
		mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {

			@Override
			public void onLoadMore() {
	
				// 网络不可用，则不加载
				if (NetworkUtil.isNetworkAvailable(getContext())&& !mLoading) {
					
						// Asks for the next page only when there is network and no refresh is in
						// flight.
						getMemberCollectGoodsList(false);
				 }

			}
		});
		
		swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
		// The second layout is the one shown in place of the list when it is empty (see the
		// visibility switch in the callbacks), so it needs the same colors and refresh handler.
		emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);

		swipeLayout.setColorSchemeResources(R.color.title_bg);
		emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// 如果网络不可用，弹出提示
				if (!NetworkUtil.isNetworkAvailable(getContext())) {

					showToast(getResources().getString(R.string.net_err));
					// With no network no request runs and onAfter never fires, so the spinner must
					// be stopped here.
					swipeLayout.setRefreshing(false);
				} else {
					mLoading = true;
					getMemberCollectGoodsList(true);
				}
				
			}
		});
		emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// 如果网络不可用，弹出提示
				if (!NetworkUtil.isNetworkAvailable(getContext())) {

					showToast(getResources().getString(R.string.net_err));
					emptyswipeLayout.setRefreshing(false);
				} else {
					mLoading = true;
					getMemberCollectGoodsList(true);
				}
				
			}
		});

		// Calling setRefreshing does not fire onRefresh, so the spinner is shown by hand and the
		// first page is loaded directly.
		swipeLayout.setRefreshing(true);
		getMemberCollectGoodsList(true);
	}
	
	
	/**
	 * 获取商品收藏列表接口
	 * @param isRefresh 是否从头刷新
	 */
	private void getMemberCollectGoodsList(final boolean isRefresh) {
		// Parameters are sent in the order member id, offset, page size.
		List<String> params = new ArrayList<String>();
		params.add(Constant.account.getResult().getMid());
		if(isRefresh) {
			params.add("0");
		}else {
			// Example with LoadNum 10: after one page, index goes from 0 to 1 and offset 10 is
			// sent. If the list is still empty, index drops back to 0 and offset 0 is sent.
			index += 1;
			if(mList.size() <= 0) {
				index = 0;
			}
			params.add(Integer.toString(index * Constant.LoadNum));
		}
		params.add(Constant.LoadNum+"");

		MyHttpUtil.getInstance(getActivity()).getData(58, params,new ResultCallback<Good>() {

			@Override
			public void onError(Call request, Exception e) {
				// Undoes the increment from the failed load-more so the same page is requested
				// next time. A refresh never moved index.
				if(!isRefresh && index > 0) {
					index -= 1;
				}
				mListView.doneMore();
				showToast(activity.getResources().getString(R.string.net_err));
			}

			@Override
			public void onAfter() {
				// 重置加载状态
				mLoading = false;
				// 取消刷新状态
				swipeLayout.setRefreshing(false);
				emptyswipeLayout.setRefreshing(false);
			
			}

			@Override
			public void onResponse(Good response) {
		
				mListView.doneMore();
				if(response.getErr_code().equals(Constant.code)) {
					
					// A refresh clears the list and restarts paging only after a good reply, so a
					// failed refresh keeps the old rows.
					if(isRefresh) {
						mList.clear();
						index = 0;
					}

					if(response.getResult()!=null&&response.getResult().size()>0) {
						mList.addAll(response.getResult());

						// A short page, for example 4 rows when LoadNum is 10, marks the end of
						// data. An empty or null result does the same.
						if(response.getResult().size() < Constant.LoadNum) {
							mListView.noMoreDataEmty();
						}
					}else {
						mListView.noMoreDataEmty();
					}

					mAdapter.notifyDataSetChanged();
				}else if(response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity,LoginActivity.class);
					startActivity(intent);
				}
				// Runs for every reply whatever its code, so the visible layout follows the row
				// count. Fewer than two rows in the list view shows the empty layout.
				if (mListView.getCount() < 2) {
					swipeLayout.setVisibility(View.GONE);
					emptyswipeLayout.setVisibility(View.VISIBLE);
				} else {
					swipeLayout.setVisibility(View.VISIBLE);
					emptyswipeLayout.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	/**
	 * 取消收藏
	 * @param position 列表中的位置
	 */
	public void delCollectGoods(final int position) {
		List<String> params = new ArrayList<String>();
		params.add(Constant.account.getResult().getMid());
		// The same position is used to remove the row on success, so mList is expected to keep its
		// order until the reply arrives.
		params.add(mList.get(position).getId() + "");
		MyHttpUtil.getInstance(getActivity()).getData(59,params,  new ResultCallback<StringResultInfo>() {

			@Override
			public void onError(Call request, Exception e) {
				showToast(activity.getResources().getString(R.string.net_err));
			}

			@Override
			public void onResponse(StringResultInfo response) {
			
				if(response.getErr_code().equals(Constant.code)) {
					
					mList.remove(position);
					mAdapter.notifyDataSetChanged();
				}else if(response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity,LoginActivity.class);
					startActivity(intent);
				}else {
					// Any other code shows the server's message and keeps the row.
					showToast(response.getErr_msg());
				}
				if (mListView.getCount() < 2) {
					swipeLayout.setVisibility(View.GONE);
					emptyswipeLayout.setVisibility(View.VISIBLE);
				} else {
					swipeLayout.setVisibility(View.VISIBLE);
					emptyswipeLayout.setVisibility(View.GONE);
				}
			}
		});
	}

}
