/*
 * Callback contract that passes the index of the selected wheel item.
 */
package zalravia.mall.view.wheelview.TimerWheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);

}
