/*
 * Builder collects the title, message, button texts and listeners, and create turns them into one
 * ReturnDialog laid out from dialog_return; DeleteRemindDialog reuses the same Builder by
 * subclassing it. Each create call inflates a new layout and returns a new dialog, so one Builder
 * can produce several dialogs with the same settings.
 */
package zalravia.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * Confirm dialog with a title, a message and up to two buttons, built through Builder. Either
 * button first calls its listener and then closes the dialog, so a listener does not have to
 * dismiss it.
 */
public class ReturnDialog extends Dialog {

    public ReturnDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Either listener may stay null; its button then only closes the dialog.
         */
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Setting the text, even to an empty string, is what makes the button appear; a listener
         * alone does not.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Builds the dialog; the caller shows it. A button whose text was never set is hidden,
         * and so is an unset title.
         */
        public ReturnDialog create() {
            // Declared final so the click handlers below can refer to it and dismiss the same
            // dialog they report.
            final ReturnDialog dialog = new ReturnDialog(context, R.style.dialog);
            // Inflated without a parent, so the root's own layout size is not applied; the size is
            // given later in setContentView.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_return, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.dialog_title);
            TextView messageTv = (TextView) layout.findViewById(R.id.dialog_message);
            TextView positiveTv = (TextView) layout.findViewById(R.id.dialog_positive);
            TextView negativeTv = (TextView) layout.findViewById(R.id.dialog_negative);

            // The title is hidden for both null and empty text, while the buttons below are hidden
            // only for null text, so an empty button text still shows an empty button.
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }
            // The message is set even when never given; its view stays visible.
            messageTv.setText(message);

            if (positiveButtonText != null) {
                positiveTv.setText(positiveButtonText);
                positiveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                positiveTv.setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                negativeTv.setText(negativeButtonText);
                negativeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                negativeTv.setVisibility(View.GONE);
            }

            // 80% of the display width, e.g. 1080 px gives 864 px.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            // The layout params passed here give the content its width and wrapped height, since
            // the inflated root had no parent to take them from.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The back key may close it too; that path calls neither button listener.
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
