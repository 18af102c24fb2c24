/*
 * Abstract base for order fragments: it requires a getData reload hook and fixes the title string
 * to "1".
 */
package zalravia.mall.fragment;

import com.privomex.framework.base.BaseFragment;

public abstract class OrderBaseFragment extends BaseFragment {
    public abstract void getData();
    @Override
    public String setTitleString() {
        return "1";
    }
}
