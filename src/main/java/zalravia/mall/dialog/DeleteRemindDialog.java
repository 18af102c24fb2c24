package zalravia.mall.dialog;

import android.content.Context;

/**
 * Delete confirmation ("温馨提示"): the same title, message and two buttons as ReturnDialog, built
 * through its Builder.
 */
public class DeleteRemindDialog extends ReturnDialog {

    public DeleteRemindDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends ReturnDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
