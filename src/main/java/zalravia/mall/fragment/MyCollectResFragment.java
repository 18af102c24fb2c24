/*
 * Shows the signed-in member's saved stores in a paged list; tapping a row opens that store's
 * details. The first setup, both pull-to-refresh layouts and load-more all call setLoadData, which
 * sends a member id, an offset and a page size and fills mDatas through the shared adapter. index
 * holds the last page loaded, and mLoading blocks load-more during a refresh. cancelResCollect
 * takes a row position and removes that store once the server agrees. Each reply then switches
 * between the list layout and the empty layout by row count.
 */
package zalravia.mall.fragment;

import android.content.Intent;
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
import zalravia.mall.adapter.CollectResAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.ResCollect;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

/**
 * 我的收藏商家
 * 
 */
public class MyCollectResFragment extends OrderBaseFragment {
	private LoadMoreListView mListView;
	private CollectResAdapter adapter;
	private List<ResCollect.ResCollectInfo> mDatas;
	private SwipeRefreshLayout swipeLayout;
	private SwipeRefreshLayout emptyswipeLayout;
	private TextView tv_hint;
	/**
	 * True only from a pull-to-refresh until onAfter; load-more reads it but does not set it.
	 */
	private boolean mLoading;
	/**
	 * Zero-based number of the last page loaded. A successful refresh resets it and a failed
	 * load-more rolls it back.
	 */
	private int index;

	@Override
	protected int getFragmentLayout() {

		return R.layout.fragment_collect_res;
	}

	@Override
	public void initView() {
		setVisibleTitleLayout(true);

		tv_hint = (TextView) onfindViewById(R.id.tv_hint);
		tv_hint.setText("您还沒有相关的收藏");

		mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
		mDatas = new ArrayList<ResCollect.ResCollectInfo>();
		// The adapter gets this fragment as well as the list it renders, so changes to mDatas
		// appear after notifyDataSetChanged.
		adapter = new CollectResAdapter(mDatas, getContext(), this);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), StoreDetailsActivity.class);
				// Passes the store's rid and name from the tapped row; position indexes mDatas
				// directly.
				intent.putExtra("rid", mDatas.get(position).getRid());
				intent.putExtra("store_name", mDatas.get(position).getRestaurant_name());
				startActivity(intent);
			}
		});

		// 设置加载更多监听器
		mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {

			@Override
			public void onLoadMore() {

				// 网络不可用，则不加载
				if (NetworkUtil.isNetworkAvailable(getContext()) && !mLoading) {

					// Runs only with network and no refresh in flight.
					setLoadData(false);
				}

			}
		});
		swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
		emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);

		swipeLayout.setColorSchemeResources(R.color.title_bg);
		emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// 如果网络不可用，弹出提示
				if (!NetworkUtil.isNetworkAvailable(getContext())) {

					showToast(getResources().getString(R.string.net_err));
					// No request runs here, so onAfter would never reset the spinner; it is
					// cleared directly.
					swipeLayout.setRefreshing(false);
				} else {
					mLoading = true;
					setLoadData(true);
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
					setLoadData(true);
				}

			}
		});
		// setRefreshing does not call onRefresh, so the first page is loaded by hand.
		swipeLayout.setRefreshing(true);
		setLoadData(true);

	}

	@Override
	public void onShow() {

	}

	@Override
	public void getData() {

	}

	/**
	 * When isRefresh is true, loading restarts from offset 0; when false, it asks for the page
	 * after index.
	 */
	public void setLoadData(final boolean isRefresh) {
		List<String> params = new ArrayList<String>();
		params.add(Constant.account.getResult().getMid());
		if (isRefresh) {
			params.add("0");
		} else {
			// Example with LoadNum 20: index 2 becomes 3 and offset 60 is sent. With no rows yet,
			// index falls back to 0 and offset 0 is sent.
			index += 1;
			if (mDatas.size() <= 0) {
				index = 0;
			}
			params.add(Integer.toString(index * Constant.LoadNum));
		}
		params.add(Constant.LoadNum + "");
		MyHttpUtil.getInstance(getContext()).getData(104, params, new ResultCallback<ResCollect>() {

			@Override
			public void onError(Call request, Exception e) {
				// Takes back the increment so a retry asks for the same page.
				if (!isRefresh && index > 0) {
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
			public void onResponse(ResCollect response) {
				mListView.doneMore();
				if (response.getErr_code().equals(Constant.code)) {

					// Clearing only after a good reply keeps the old rows visible if the refresh
					// fails.
					if (isRefresh) {
						mDatas.clear();
						index = 0;
					}

					if (response.getResult() != null && response.getResult().size() > 0) {
						mDatas.addAll(response.getResult());

						// Fewer rows than the page size, or none at all, marks the end of data.
						if (response.getResult().size() < Constant.LoadNum) {
							mListView.noMoreDataEmty();
						}
					} else {
						mListView.noMoreDataEmty();
					}

					adapter.notifyDataSetChanged();
				} else if (response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}

				// Checked after every reply; fewer than two rows in the list view shows the empty
				// layout.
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
	 * 取消商家收藏
	 */
	public void cancelResCollect(final int postion) {
		List<String> params = new ArrayList<String>();
		params.add(Constant.account.getResult().getMid());
		// The same position is reused to remove the row on success, so mDatas is expected to keep
		// its order until the reply arrives.
		params.add(mDatas.get(postion).getId());
		MyHttpUtil.getInstance(getContext()).getData(105, params, new ResultCallback<General>() {
			@Override
			public void onError(Call request, Exception e) {
				showToast(activity.getResources().getString(R.string.net_err));
			}

			@Override
			public void onResponse(General response) {
				// Success is tested against the literal code 10000 here. Code 10032 opens login,
				// and any other code shows the server message and keeps the row.
				if (response.getErr_code().equals("10000")) {
					mDatas.remove(postion);
					adapter.notifyDataSetChanged();
				} else if (response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				} else {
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
