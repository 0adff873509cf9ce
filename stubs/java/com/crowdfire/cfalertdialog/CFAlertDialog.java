/*
 * Stand-in for CFAlertDialog (com.crowdfire.cfalertdialog, not served). Own code, written from how
 * this app's screens call it: a builder over the platform android.app.AlertDialog with the styles,
 * button styles and alignments the code names, title and message (text or resource), text
 * gravity, a header view, items with their listener, buttons that call their listeners, and
 * cancelable.
 */
package com.crowdfire.cfalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the builder and its option types; the dialog itself is the platform AlertDialog.
 */
public final class CFAlertDialog {

    /**
     * Where the dialog sits: ALERT in the middle, NOTIFICATION at the top, BOTTOM_SHEET at the
     * bottom of the screen.
     */
    public enum CFAlertStyle {
        ALERT,
        NOTIFICATION,
        BOTTOM_SHEET
    }

    /**
     * A button's role. The platform dialog has a positive, a negative and a neutral button:
     * POSITIVE takes the positive one, NEGATIVE the negative one, DEFAULT the first one still free
     * (positive, neutral, negative).
     */
    public enum CFAlertActionStyle {
        DEFAULT,
        POSITIVE,
        NEGATIVE
    }

    /**
     * A button's alignment. The platform dialog lays out its buttons itself, so this is ignored.
     */
    public enum CFAlertActionAlignment {
        END,
        CENTER,
        JUSTIFIED
    }

    public static class Builder {

        private static final int[] DEFAULT_SLOTS = {
                DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE
        };

        private final Context context;
        private CFAlertStyle dialogStyle = CFAlertStyle.ALERT;
        private CharSequence title;
        private CharSequence message;
        private int textGravity = -1;
        private int headerViewId;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private boolean cancelable = true;
        private final List<ButtonSpec> buttons = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            this.dialogStyle = style;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Gravity (android.view.Gravity) of the title and message text.
         */
        public Builder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        /**
         * A layout shown above the title.
         */
        public Builder setHeaderView(int layoutId) {
            this.headerViewId = layoutId;
            return this;
        }

        /**
         * A list of items; a tap calls the listener with the item's index.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        /**
         * Adds a button. A color of -1 keeps the platform's.
         */
        public Builder addButton(String buttonText, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            buttons.add(new ButtonSpec(buttonText, textColor, backgroundColor, style, listener));
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        private AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View header = headerViewId != 0 ? LayoutInflater.from(context).inflate(headerViewId, null) : null;
            if (header != null || textGravity != -1) {
                builder.setCustomTitle(titleView(header));
            } else if (title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            if (items != null) {
                builder.setItems(items, itemsListener);
            }
            boolean[] taken = new boolean[3];
            for (ButtonSpec button : buttons) {
                int which = slotFor(button.style, taken);
                button.which = which;
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        builder.setPositiveButton(button.text, button.listener);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        builder.setNegativeButton(button.text, button.listener);
                        break;
                    default:
                        builder.setNeutralButton(button.text, button.listener);
                        break;
                }
            }
            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.create();
            if (dialogStyle == CFAlertStyle.NOTIFICATION) {
                dialog.getWindow().setGravity(Gravity.TOP);
            } else if (dialogStyle == CFAlertStyle.BOTTOM_SHEET) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    styleShownDialog(dialog);
                }
            });
            return dialog;
        }

        /**
         * Builds the dialog, shows it and returns it.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private View titleView(View header) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (header != null) {
                layout.addView(header);
            }
            if (title != null) {
                int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
                TextView titleText = new TextView(context);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleText.setPadding(padding, padding, padding, 0);
                titleText.setText(title);
                if (textGravity != -1) {
                    titleText.setGravity(textGravity);
                }
                layout.addView(titleText, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            return layout;
        }

        private void styleShownDialog(AlertDialog dialog) {
            if (textGravity != -1) {
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setGravity(textGravity);
                }
            }
            for (ButtonSpec spec : buttons) {
                Button button = dialog.getButton(spec.which);
                if (spec.textColor != -1) {
                    button.setTextColor(spec.textColor);
                }
                if (spec.backgroundColor != -1) {
                    button.setBackgroundColor(spec.backgroundColor);
                }
            }
        }

        private static int slotFor(CFAlertActionStyle style, boolean[] taken) {
            int preferred = style == CFAlertActionStyle.POSITIVE ? DialogInterface.BUTTON_POSITIVE
                    : style == CFAlertActionStyle.NEGATIVE ? DialogInterface.BUTTON_NEGATIVE : 0;
            if (preferred != 0 && !taken[index(preferred)]) {
                taken[index(preferred)] = true;
                return preferred;
            }
            for (int slot : DEFAULT_SLOTS) {
                if (!taken[index(slot)]) {
                    taken[index(slot)] = true;
                    return slot;
                }
            }
            throw new IllegalStateException("The platform dialog holds at most three buttons");
        }

        // BUTTON_POSITIVE is -1, BUTTON_NEGATIVE -2, BUTTON_NEUTRAL -3.
        private static int index(int which) {
            return -which - 1;
        }
    }

    private static class ButtonSpec {
        final String text;
        final int textColor;
        final int backgroundColor;
        final CFAlertActionStyle style;
        final DialogInterface.OnClickListener listener;
        int which;

        ButtonSpec(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                   DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.style = style;
            this.listener = listener;
        }
    }
}
