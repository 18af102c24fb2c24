package zalravia.mall.callback;

/**
 * Reports the share method picked in a share popup. The number is the button's place in the
 * popup, counted from 1 (for example 1 微信, 2 朋友圈, 3 QQ, 4 QQ空间 in ShareGoodsPopupWindow).
 */
public interface OnShareChoseMethodsListener {

    void onClick(int methods);
}
