package zalravia.mall.callback;

/**
 * Reports a tap on an image by its index in the list the view or adapter was given.
 */
public interface OnImagePostionClickListener {

    void clickImagePostion(int position);
}
