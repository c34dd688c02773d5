/*
 * Plain message dialog whose content is one text view, filled from the arguments' text or text
 * resource. The static helpers build TextDialogBuilder arguments with OK or YES/NO buttons and an
 * optional title, then go through showDialog with no receiver. Results therefore reach only a
 * ResultListener activity, or receivers attached later through attachReceiver.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

public class CommonDialogText extends CommonDialogFragment {
        public static CommonDialogText showMessage(FragmentActivity activity, String message) {
            return showMessage(activity, message, DialogTag.UNKNOWN);
        }

        /**
         * A tag other than UNKNOWN makes a repeated call return the dialog already shown under
         * that tag instead of adding a new one.
         */
        public static CommonDialogText showMessage(FragmentActivity activity, String message, DialogTag tag) {
            return new CommonDialogText().showDialog(activity,
                    new TextDialogBuilder().setText(message).setButtons(DialogButton.OK), tag, null);
        }

        public static CommonDialogText showMessageWithTitle(FragmentActivity activity, String title, String message, DialogTag tag) {
            return (CommonDialogText) new CommonDialogText().showDialog(activity,
                    new TextDialogBuilder().setText(message).setButtons(DialogButton.OK).setTitle(title),
                    tag, null);
        }

        /**
         * Hidden when neither is set; the string wins over the resource when both are given, the
         * reverse of the title's order in the base frame.
         */
        protected static void setMessageText(TextView messageView, String messageText, @StringRes int messageRes) {
            if(messageText == null && messageRes == 0) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);

                if(messageText != null) {
                    messageView.setText(messageText);
                } else {
                    messageView.setText(messageRes);
                }
            }
        }

        /**
         * The choice arrives through onResult of a ResultListener activity or as a broadcast
         * carrying the button code.
         */
        public static CommonDialogText showWithButtons(FragmentActivity activity, String message, DialogTag tag) {
            return (CommonDialogText) new CommonDialogText().showDialog(activity,
                    new TextDialogBuilder().setText(message).setButtons(DialogButton.YES, DialogButton.NO),
                    tag, null);
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.common_dialog_text, container, false);
            setMessageView((TextView) view.findViewById(R.id.common_dialog_message));
            return view;
        }

        protected void setMessageView(TextView messageView) {
            // Casts the arguments to TextDialogBuilder, so any other DialogArgs type fails here.
            setMessageText(messageView, ((TextDialogBuilder) dialogArgs).text, ((TextDialogBuilder) dialogArgs).textResId);
        }
}
