/*
 * Base for the app's dialogs: a DialogFragment that builds a shared frame of title, content area
 * and up to three buttons from serializable DialogArgs, and reports show, cancel, dismiss and
 * button events as synchronous local broadcasts. showDialog stamps the arguments with a fresh
 * request id, stores them in the fragment arguments and shows the fragment under a tag. onCreate
 * reads the arguments back, and onCreateView lays out the frame and asks the subclass for its
 * content view. Every broadcast uses an action ending in that request id, so receivers registered
 * through showDialog or attachReceiver hear only their own dialog; onDismiss unregisters them.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link android.support.v4.app.DialogFragment} with customizable view, button handling and
 * results broadcasting functionality.
 */
public abstract class CommonDialogFragment extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {
    public static final String EXTRA_DIALOG_ARGS = CommonDialogFragment.class + ".dialog_args";
    public static final String EXTRA_LISTENER_TYPE = CommonDialogFragment.class + ".listener_type";

    /**
     * Event names travel in the EXTRA_LISTENER_TYPE extra, not as the intent action; the action
     * only identifies the dialog instance.
     */
    public static final String ACTION_CANCEL =          CommonDialogFragment.class +    ".oncancel";
    public static final String ACTION_SHOW =            CommonDialogFragment.class +    ".onshow";
    public static final String ACTION_DISMISS =         CommonDialogFragment.class +    ".ondismiss";

    public static final String EXTRA_BUTTONS =          CommonDialogFragment.class +    ".buttons";
    public static final String EXTRA_SENDER_ARGS =      CommonDialogFragment.class +    ".sender_args";

    public static final String EXTRA_BUTTON_TYPE =      CommonDialogFragment.class +    ".button_type";

    /**
     * getName has no "class " prefix, unlike the other constants, so the action for request 7 is
     * the full class name followed by 7.
     */
    public final static String ACTION_PREFIX =          CommonDialogFragment.class.getName();

    /**
     * Shared by all dialogs in the process; incrementAndGet from 0 gives the first dialog request
     * id 1.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Set in showDialog before the fragment is shown and read back from the arguments in onCreate,
     * so later callbacks can rely on it.
     */
    public  DialogArgs dialogArgs;

    /**
     * Weak keys keep the set from holding a receiver alive; onDismiss unregisters whichever
     * receivers remain.
     */
    private Set<BroadcastReceiver> receivers = Collections.newSetFromMap(new WeakHashMap<BroadcastReceiver, Boolean>());

    private static String buildAction(int requestId) {
        return ACTION_PREFIX + requestId;
    }

    /**
     * Tags built from an argument hash are not enum names, so valueOf throws and such dialogs
     * report UNKNOWN.
     */
    private DialogTag getDialogTag() {
        try {
            return DialogTag.valueOf(getTag());
        } catch (IllegalArgumentException ignored) {
            return DialogTag.UNKNOWN;
        }
    }

    /**
     * Order matters: the subclass hook runs first, then the hosting activity if it implements
     * ResultListener, then a broadcast with EXTRA_BUTTONS as the event name and the button code as
     * an extra.
     */
    private void handleButton(final int buttonCode) {
        onButtonPressed(buttonCode);
        if(getActivity() instanceof ResultListener) {
            ((ResultListener) getActivity()).onResult(getDialogTag(), buttonCode, getArguments());
        }
        sendLocalBroadcast(buildIntent(EXTRA_BUTTONS).putExtra(EXTRA_BUTTON_TYPE, buttonCode));
    }

    public static CommonDialogFragment findDialog(FragmentActivity activity, DialogTag dialogType) {
        // UNKNOWN gives null because untagged dialogs are added under a hash, not under the enum
        // name.
        return DialogTag.UNKNOWN == dialogType ? null :
                (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogType.toString());
    }

    /**
     * Registers the receiver on an already shown dialog with the given tag.
     *
     * @return false if no such dialog is shown
     */
    public static boolean attachReceiver(FragmentActivity activity, DialogTag dialogTag, BroadcastReceiver receiver) {
        CommonDialogFragment dialog = findDialog(activity, dialogTag);
        if(dialog == null) {
            return false;
        }
        dialog.registerReceiver2(activity, receiver);
        return true;
    }

    protected final Intent buildIntent(String extraListenerType) {
        // Each intent carries this dialog's own action, the event name and the fragment's argument
        // bundle, so a receiver can tell which dialog and which arguments sent it.
        return new Intent().setAction(buildAction(dialogArgs.requestId)).putExtra(EXTRA_LISTENER_TYPE, extraListenerType).putExtra(EXTRA_SENDER_ARGS, getArguments());
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public static String getListenerType(Intent intent) {
        return intent.getStringExtra(EXTRA_LISTENER_TYPE);
    }

    public final  <T extends CommonDialogFragment> T showIn(FragmentActivity activity, DialogArgs dialogArgs) {
        // Untagged and without a receiver, so the tag comes from the arguments' hash.
        return showDialog(activity, dialogArgs, DialogTag.UNKNOWN, null);
    }

    /**
     * When a fragment with the same tag is already added, this new instance is left unused and the
     * existing one gets the receiver and is returned; otherwise this instance is set up and shown.
     */
    public final <T extends CommonDialogFragment> T showDialog(FragmentActivity activity, @NonNull DialogArgs dialogArgs, DialogTag dialogTag, @Nullable BroadcastReceiver receiver) {
        T result;

        String tag;

        //An UNKNOWN dialogTag falls back to a hash of the arguments, so untagged dialogs
        //with different arguments get different tags.
        if(DialogTag.UNKNOWN.equals(dialogTag)) {
            tag = String.valueOf(dialogArgs.computeHash());
        } else {
            tag = dialogTag.toString();
        }

        //noinspection unchecked
        result = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);

        if(result == null) {
            // The id must be set before registerReceiver2, because the receiver's filter action is
            // built from dialogArgs.requestId.
            dialogArgs.requestId = requestCounter.incrementAndGet();
            this.dialogArgs = dialogArgs;
            setArguments(dialogArgs.toBundle());
            //noinspection unchecked
            result = (T) this;
            result.registerReceiver2(activity, receiver);

            // Goes to the superclass directly because both show overloads of this class throw.
            super.show(activity.getSupportFragmentManager(), tag);
        } else {
            result.registerReceiver2(activity, receiver);
        }

        return result;
    }

    protected void onButtonPressed(int buttonCode) {

    }

    public final void registerReceiver2(FragmentActivity activity, BroadcastReceiver receiver){
        if(receiver != null) {
            // A null receiver is ignored; the filter matches only the action carrying this
            // dialog's request id.
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(buildAction(dialogArgs.requestId)));
            receivers.add(receiver);
        }
    }

    protected int getThemeResId() {
        return R.style.ContainerDialogTheme;
    }

    protected final void sendLocalBroadcast(Intent intent) {
        // sendBroadcastSync runs the matching receivers before it returns, so they have handled
        // the event before the caller continues.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
    }

    protected final void dismissIfRequired() {
        // The arguments' canceledOnTouchOutside flag acts here as dismiss-on-click, since
        // onCreateDialog turns outside-touch cancelling off on the real dialog.
        if(dialogArgs.canceledOnTouchOutside) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is also followed by onDismiss, which sends its own dismiss event afterwards.
        sendLocalBroadcast(buildIntent(ACTION_CANCEL));
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the button is handled, so onButtonPressed and the receivers run
        // while the dialog is already being dismissed.
        dismissIfRequired();

        // Clicks from views other than the three buttons do nothing beyond the optional dismiss.
        switch (v.getId()) {
            case R.id.common_dialog_btn_negative:
                handleButton(DialogInterface.BUTTON_NEGATIVE);
                break;

            case R.id.common_dialog_btn_neutral:
                handleButton(DialogInterface.BUTTON_NEUTRAL);
                break;

            case R.id.common_dialog_btn_positive:
                handleButton(DialogInterface.BUTTON_POSITIVE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects toBundle to have stored the arguments under EXTRA_DIALOG_ARGS; this also
        // restores them when the fragment is recreated.
        dialogArgs = (DialogArgs) getArguments().getSerializable(EXTRA_DIALOG_ARGS);
        setCancelable(dialogArgs.cancelable);
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeResId());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches never cancel the dialog; see dismissIfRequired for how the flag is used
        // instead.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_fragment, container, false);

        // BUTTONS
        LinearLayout buttonPanel = (LinearLayout) view.findViewById(R.id.cmn_dlg_btns_lnr_lt);

        // With no choices the whole button panel is hidden.
        if (dialogArgs.choices.size() == 0) {
            buttonPanel.setVisibility(View.GONE);
        } else {
            buttonPanel.setVisibility(View.VISIBLE);

            // Maps DialogInterface button codes to the three views; each configured choice is
            // removed from the map, so whatever is left after the loop is hidden.
            final SparseArray<TextView> buttons = new SparseArray<>(3);
            buttons.put(DialogInterface.BUTTON_POSITIVE, (TextView) buttonPanel.findViewById(R.id.common_dialog_btn_positive));
            buttons.put(DialogInterface.BUTTON_NEGATIVE, (TextView) buttonPanel.findViewById(R.id.common_dialog_btn_negative));
            buttons.put(DialogInterface.BUTTON_NEUTRAL,  (TextView) buttonPanel.findViewById(R.id.common_dialog_btn_neutral));

            for (DialogButton button : dialogArgs.choices) {
                TextView buttonView = buttons.get(button.code);
                // A nonzero string resource wins over the plain text.
                if (button.textRes != 0) {
                    buttonView.setText(button.textRes);
                } else {
                    buttonView.setText(button.text);
                }

                buttonView.setVisibility(View.VISIBLE);
                buttonView.setOnClickListener(this);

                // Style below 2 means a single line; for example, style 3 gives every button three
                // lines.
                if(dialogArgs.style < 2) {
                    buttonView.setSingleLine();
                } else {
                    buttonView.setLines(dialogArgs.style);
                }

                // A lone positive button gets weight 1 so it takes the free width of the row.
                if(dialogArgs.choices.size() == 1 && button.code == DialogInterface.BUTTON_POSITIVE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
                    layoutParams.weight = 1.0f;
                }

                buttons.remove(button.code);
            }

            for (int i = 0; i < buttons.size(); i++) {
                buttons.valueAt(i).setVisibility(View.GONE);
            }
        }

        // TITLE
        TextView titleView = (TextView) view.findViewById(R.id.common_dialog_title);
        // The title shows if either source is set, and messageRes takes precedence over the title
        // string.
        if(dialogArgs.title == null && dialogArgs.messageRes == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            if(dialogArgs.messageRes != 0) {
                titleView.setText(dialogArgs.messageRes);
            } else {
                titleView.setText(dialogArgs.title);
            }

            titleView.setVisibility(View.VISIBLE);
            BrandSpecs.getInstance();
            BrandSpecs.clearBlockCache();
        }

        // MAIN CONTENT
        FrameLayout contentFrame = (FrameLayout) view.findViewById(R.id.content_frame);
        // A subclass may return null to leave the content frame empty.
        View contentView = createContentView(inflater, contentFrame);
        if (contentView != null) {
            contentFrame.addView(contentView);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Sent before the receivers are unregistered, so they still hear the dismiss event.
        sendLocalBroadcast(buildIntent(ACTION_DISMISS));

        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Called through the OnShowListener set in onCreateDialog.
        sendLocalBroadcast(buildIntent(ACTION_SHOW));
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        // Blocking both public show overloads forces callers through showDialog or showIn, which
        // set the request id and arguments first.
        throw new UnsupportedOperationException("show(FragmentTransaction, String) is not supported in CommonDialogFragment");
    }

    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {
        throw new UnsupportedOperationException("show(FragmentManager, String) is not supported in CommonDialogFragment");
    }
}
