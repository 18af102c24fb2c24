/*
 * Declares one no-argument callback, inputFinish, for an implementer to run when notified.
 */
package zalravia.mall.view;

public interface OnPasswordInputFinish {
    void inputFinish();
}
