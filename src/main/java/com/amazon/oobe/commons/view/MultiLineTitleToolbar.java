package com.amazon.oobe.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toolbar;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.utils.DeviceUtils;

/**
 * Toolbar whose title is shown in its own TextView so that it can span multiple lines.
 */
public class MultiLineTitleToolbar extends Toolbar {
    private TextView mTextView;

    public MultiLineTitleToolbar(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(null);
        }
    }

    public MultiLineTitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor. mTextView then stays null and setTitle falls back to the
        // built-in toolbar title.
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public MultiLineTitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    /**
     * setTitle(int resId)
     * @param resId the resource id of the string resource to use as the title
     */
    @Override
    public void setTitle(int resId) {
        if (isInEditMode()) {
            super.setTitle(resId);
            return;
        }
        // Toolbar's own constructor can call setTitle before init() has created mTextView. Such
        // calls are dropped, and init() applies the title attribute again.
        if (mTextView == null) {
            return;
        }
        // Titles holding the "$(pn)" token go through DeviceUtils.productNameFormatedString.
        if (getContext().getString(resId).contains("$(pn)")) {
            //product name formatting handler
            mTextView.setText(DeviceUtils.productNameFormatedString(getResources(), resId));
        } else {
            mTextView.setText(resId);
        }
    }

    /**
     * setTitle(CharSequence title)
     * @param title the title to set
     */
    @Override
    public void setTitle(CharSequence title) {
        if (isInEditMode()) {
            super.setTitle(title);
            return;
        }
        if (mTextView == null) {
            return;
        }
        mTextView.setText(title);
    }

    public TextView getTitleTextView() {
        return mTextView;
    }

    private void init(AttributeSet attrs) {
        // Calls super so the built-in title is cleared and does not show next to mTextView.
        super.setTitle("");
        // Inflated against this toolbar but not attached, so it gets Toolbar layout params;
        // addView then attaches it.
        mTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.title_text_view, this, false);
        addView(mTextView);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.title});
            // Only a string-resource title is applied again; a literal title string gives -1 here.
            int resId = array.getResourceId(0, -1);
            if (resId != -1) {
                setTitle(resId);
            }
            array.recycle();
        }

        // The back navigation icon depends on the FOS version
        if (DeviceUtils.getFOSVersion() == DeviceUtils.FOSVersion.FOS8) {
            setNavigationIcon(R.drawable.ic_back_disabled_daynight_24dp);
        } else {
            setNavigationIcon(R.drawable.ic_back_disabled_dark_24dp);
        }
    }
}
