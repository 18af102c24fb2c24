package zalravia.mall.PhotoView;

/**
 * @类名:OnRotateListener
 * @类功能描述:旋转监听
 */
interface OnRotateListener {
    /**
     *
     * @param deltaAngle 旋转角度
     * @param pivotX x坐标
     * @param pivotY y坐标
     */
    void onRotate(float deltaAngle, float pivotX, float pivotY);
}
