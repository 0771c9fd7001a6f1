// Stand-in for material-dialogs' MaterialDialog (not served): the Builder calls the app makes, on
// the platform AlertDialog. Title and content sit above the items, in the colours given.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MaterialDialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final AlertDialog mDialog;

    private MaterialDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private final AlertDialog.Builder mBuilder;
        private final TextView mTitle;
        private final TextView mContent;
        private int mItemsColor;
        private List<? extends CharSequence> mItems;
        private ListCallback mItemsCallback;
        private int mPositiveText;
        private int mNegativeText;
        private SingleButtonCallback mOnPositive;
        private SingleButtonCallback mOnNegative;
        private MaterialDialog mMaterialDialog;

        public Builder(Context context) {
            mContext = context;
            mBuilder = new AlertDialog.Builder(context);
            mTitle = new TextView(context);
            mTitle.setTextAppearance(android.R.style.TextAppearance_Material_Title);
            mContent = new TextView(context);
            mItemsColor = context.getColor(android.R.color.black);
        }

        public Builder cancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            mTitle.setTextColor(mContext.getColor(colorRes));
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            mContent.setTextColor(mContext.getColor(colorRes));
            return this;
        }

        public Builder itemsColorRes(int colorRes) {
            mItemsColor = mContext.getColor(colorRes);
            return this;
        }

        public Builder title(int titleRes) {
            mTitle.setText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            mContent.setText(contentRes);
            return this;
        }

        public Builder items(List<? extends CharSequence> items) {
            mItems = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            mItemsCallback = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            mPositiveText = textRes;
            return this;
        }

        public Builder neutralText(int textRes) {
            mBuilder.setNeutralButton(textRes, null);
            return this;
        }

        public Builder negativeText(int textRes) {
            mNegativeText = textRes;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            mOnNegative = callback;
            return this;
        }

        private DialogInterface.OnClickListener buttonListener(final DialogAction action,
                                                               final SingleButtonCallback callback) {
            return callback == null ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onClick(mMaterialDialog, action);
                }
            };
        }

        public MaterialDialog show() {
            LinearLayout header = new LinearLayout(mContext);
            header.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, 0);
            header.addView(mTitle);
            header.addView(mContent);
            mBuilder.setCustomTitle(header);
            if (mItems != null) {
                mBuilder.setAdapter(new ArrayAdapter<CharSequence>(mContext,
                        android.R.layout.simple_list_item_1, mItems.toArray(new CharSequence[0])) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView row = (TextView) super.getView(position, convertView, parent);
                        row.setTextColor(mItemsColor);
                        return row;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mItemsCallback != null) {
                            // itemView is always null here, unlike the library, which passes the
                            // tapped row.
                            mItemsCallback.onSelection(mMaterialDialog, null, which, mItems.get(which));
                        }
                    }
                });
            }
            if (mPositiveText != 0) {
                mBuilder.setPositiveButton(mPositiveText, buttonListener(DialogAction.POSITIVE, mOnPositive));
            }
            if (mNegativeText != 0) {
                mBuilder.setNegativeButton(mNegativeText, buttonListener(DialogAction.NEGATIVE, mOnNegative));
            }
            AlertDialog dialog = mBuilder.create();
            mMaterialDialog = new MaterialDialog(dialog);
            dialog.show();
            return mMaterialDialog;
        }
    }
}
