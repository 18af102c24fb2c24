/*
 * Builds the search entry screen, where the user types a keyword or taps a suggested or previous
 * one to open SeekResultActivity. initView focuses the keyword field, forces the soft keyboard
 * visible, and starts two asynchronous MyHttpUtil requests. Request 4 fills mFlowLayout with
 * keyword chips, and request 101 fills mFlowLayoutHos with the account's history. The history list
 * hotInfo is shared by the history response, its onAfter visibility check and clearHotKeyword
 * (request 102). Every chip and the search button start SeekResultActivity with the chosen text in
 * the "keyword" extra.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.HistoryInfo;
import zalravia.mall.model.Keyword;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.FlowLayout;

public class SeekActivity extends BZYBaseActivity implements HttpUrl, View.OnClickListener {

    private TextView search_key, cancel_hot;
    private EditText keyword_et;
    private FlowLayout mFlowLayout, mFlowLayoutHos;
    /**
     * History strings from the last history response; its size alone decides whether
     * history_record_ll is shown.
     */
    private List<String> hotInfo;
    /**
     * Copy of the last keyword response, cleared and refilled on each successful reply so it never
     * holds entries from two responses.
     */
    private List<Keyword.KeywordInfo> keywordList = new ArrayList<>();
    /**
     * Container for the whole history section, hidden when there is nothing to show or after the
     * history is cleared.
     */
    private LinearLayout history_record_ll;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_seek;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        search_key = (TextView) findViewById(R.id.search_key);
        cancel_hot=(TextView) findViewById(R.id.cancel_hot);
        cancel_hot.setOnClickListener(this);
        search_key.setOnClickListener(this);
        keyword_et = (EditText) findViewById(R.id.keyword_et);
        // Focus and the keyboard mode are set right away, so the keyboard opens with the screen
        // rather than after the requests return.
        ShowKeyboard(this, keyword_et);
        findViewById(R.id.title_back).setOnClickListener(this);
        history_record_ll = (LinearLayout) findViewById(R.id.history_record_ll);
        mFlowLayout = (FlowLayout) onfindViewById(R.id.mFlowLayout);
        mFlowLayout.setSpace(40, 30);
        mFlowLayoutHos = (FlowLayout) onfindViewById(R.id.mFlowLayoutHos);
        mFlowLayoutHos.setSpace(40, 30);
        // Created before the history request so onAfter can read its size even when onResponse
        // never replaced it.
        hotInfo=new ArrayList<>();
        // add data into list
        getKeywordList();
        getHistoryRecord();
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }

    }

    /**
     * Makes the field focusable in both touch and non-touch modes and takes focus, then sets the
     * window's soft input mode so the keyboard is shown.
     */
    public static void ShowKeyboard(Activity ativity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ativity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    protected void onPause() {
        // Hides the keyboard on leaving, then passes 0, 0 to overridePendingTransition so the
        // switch runs without transition animations.
        HideKeyboard(keyword_et);
        overridePendingTransition(0, 0);
        super.onPause();

    }

    /**
     * 历史记录
     */
    private void getHistoryRecord() {
        // Without a logged-in account no history request is made and onAfter never runs, so the
        // section keeps its layout visibility.
        if (null==Constant.account){
            return;
        }
        List<String> info = new ArrayList<>();
        // The account's member id is the only request parameter.
        info.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(101, info, new ResultCallback<HistoryInfo>() {

            @Override
            public void onError(Call request, Exception e) {

            }

            @Override
            public void onAfter() {
                // Hides the section when hotInfo is empty after the reply, for example when the
                // error code is not "10000" and hotInfo was cleared.
                if(hotInfo.size()<=0){
                    history_record_ll.setVisibility(View.GONE);
                }else{
                    history_record_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(HistoryInfo response) {
                // Cleared before the code check, so a reply with any other code leaves hotInfo
                // empty and onAfter hides the section.
                hotInfo.clear();
                if (response.getErr_code().equals("10000")) {

                    // hotInfo now refers to the response's own list rather than a copy.
                    hotInfo = response.getResult();
                    for (int i = 0; i < hotInfo.size(); i++) {
                        final String textString = hotInfo.get(i);
                        TextView textView = new TextView(SeekActivity.this);
                        textView.setText(textString);
                        textView.setGravity(Gravity.CENTER);
                        textView.setSingleLine();
                        // Keeps each history chip on one line and trims long entries in the
                        // middle, so both the start and the end of the query stay visible.
                        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        textView.setBackgroundResource(R.drawable.tv_bg);
                        textView.setPadding(40, 10, 40, 10);
                        textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SeekActivity.this, SeekResultActivity.class);
                                // The chip's displayed text becomes the search keyword, so the
                                // results screen repeats exactly the history entry.
                                intent.putExtra("keyword", textView.getText().toString());
                                startActivity(intent);
                            }
                        });
                        mFlowLayoutHos.addView(textView);
                    }
                }
            }
        });

    }

    /**
     * 清空热门搜索
     */
    public void clearHotKeyword(){
        // Sends request 102 with the member id. When the reply code is "10000", it empties hotInfo
        // and hides the history container. The chips already in mFlowLayoutHos are not removed;
        // they vanish with the container.
        List<String> info = new ArrayList<>();
        info.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(102, info, new ResultCallback<General>() {

            @Override
            public void onError(Call request, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals("10000")) {

                    hotInfo.clear();
                    history_record_ll.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Sends request 4 with an empty parameter list and shows one chip per returned entry, labelled
     * with its cat_name. Any other error code shows the server's err_msg as a toast.
     */
    private void getKeywordList() {
        List<String> info = new ArrayList<>();
        MyHttpUtil.getInstance(this).getData(4, info, new ResultCallback<Keyword>() {

            @Override
            public void onError(Call request, Exception e) {

            }

            @Override
            public void onResponse(Keyword response) {
                if (response.getErr_code().equals("10000")) {
                    final List<Keyword.KeywordInfo> list = response.getResult();
                    // A missing result list is treated as empty, so a "10000" reply with no result
                    // adds no chips and leaves keywordList empty.
                    List<Keyword.KeywordInfo> keywordInfos = list == null ? new ArrayList<Keyword.KeywordInfo>() : list;
                    keywordList.clear();
                    keywordList.addAll(keywordInfos);
                    for (int i = 0; i < keywordInfos.size(); i++) {
                        Keyword.KeywordInfo keywordInfo = keywordInfos.get(i);
                        TextView textView = new TextView(SeekActivity.this);
                        textView.setText(keywordInfo.getCat_name());
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundResource(R.drawable.tv_bg);
                        textView.setPadding(40, 10, 40, 10);
                        textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SeekActivity.this, SeekResultActivity.class);
                                intent.putExtra("keyword", textView.getText().toString());
                                startActivity(intent);
                            }
                        });
                        mFlowLayout.addView(textView);
                    }
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }

    @Override
    protected void onStop() {
        // Hides the keyboard again on stop, this time through the decor view's window token
        // instead of the keyword field.
        hideSoftInput();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses peekDecorView, which does not create the decor view, and hides the keyboard only when
     * the input manager reports itself active.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View view = getWindow().peekDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;

            case R.id.search_key:
                String keyword = keyword_et.getText().toString();
                // Only a zero-length text is refused and shows a toast. A text of " " has length
                // 1, so it passes and is sent as the keyword.
                if (!TextUtils.isEmpty(keyword)) {
                    Intent intent = new Intent(this, SeekResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                } else {
                    showToast("请输入搜索关键字");
                }
                break;

            case R.id.cancel_hot:
                // Clearing the history goes to the server first, and the section is hidden only
                // after a "10000" reply.
                clearHotKeyword();
                break;

            default:
                break;
        }
    }
}
