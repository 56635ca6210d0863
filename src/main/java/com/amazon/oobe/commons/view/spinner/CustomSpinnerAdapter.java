package com.amazon.oobe.commons.view.spinner;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.utils.LogUtils;

/**
 * Each call to getView or getDropDownView inflates a fresh custom_spinner row and ignores
 * convertView. The caret and tick icons are set per call.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    private static final String TAG = LogUtils.getTag(CustomSpinnerAdapter.class);
    private final LayoutInflater mInflater;
    private String[] spinnerValues;
    private OnSpinnerEventListener mOnSpinnerEventListener;
    /**
     * Set by the first click on any dropdown item and never cleared in this class. From then on,
     * every collapsed view shows the right caret.
     */
    private boolean isChecked;

    public CustomSpinnerAdapter(final Context context, final String[] spinnerValues) {
        super(context, 0, spinnerValues);
        this.mInflater = LayoutInflater.from(context);
        this.spinnerValues = spinnerValues;
    }

    /**
     * Must be called before any dropdown item can be clicked. Otherwise mOnSpinnerEventListener is
     * still null and the click handler throws.
     */
    public void setOnSpinnerEventListener(final CustomSpinner customSpinner) {
      /*
      * This is the event listener which will be called back when one of the dropdown items
      * will be clicked, this will be set in the parent component.
       */
        mOnSpinnerEventListener = new OnSpinnerEventListener() {
            @Override
            public void onEvent(int position) {
                // Selects the item first, then runs the spinner's detach handling, in that order.
                customSpinner.setSelection(position);
                customSpinner.onDetachedFromWindow();
            }
        };
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {

        final View view = layoutInflater(parent);
        final TextView textView = (TextView) view.findViewById(R.id.textView);
        // Positions past the array leave the inflated layout's own text in place instead of
        // throwing.
        if (position < spinnerValues.length) {
            textView.setText(spinnerValues[position]);
        }
        // The down caret is only needed when this view goes in non drop down
        final ImageView downCaret = (ImageView) view.findViewById(R.id.down_caret);
        // The caret belongs only to the collapsed view, so dropdown rows hide it.
        downCaret.setVisibility(View.GONE);
        /*
        * Since this view is being shown in the drop down, add the tick mark.
         */
        final ImageView tick = (ImageView) view.findViewById(R.id.tick);

        textView.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
              /*
               * Set the isChecked boolean to be true, so that the next click of the spinner
               * shows that this item was clicked (check mark).
               */
                isChecked = true;
                // The tick shows only on this inflated row instance. The next inflation of the
                // same position starts without it.
                tick.setVisibility(View.VISIBLE);
                Log.i(TAG, "inside getDropDownView, firing event with position: " + position);
                // position is the adapter index captured when this row was built.
                mOnSpinnerEventListener.onEvent(position);
            }
        });

        return view;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        Log.i(TAG, "inside getView");
        final View view = layoutInflater(parent);
        final TextView textView = (TextView) view.findViewById(R.id.textView);
        final ImageView downCaret = (ImageView) view.findViewById(R.id.down_caret);
        // The collapsed view always shows the down caret and never the tick.
        downCaret.setVisibility(View.VISIBLE);
        if (position < spinnerValues.length) {
            textView.setText(spinnerValues[position]);
        }
        final ImageView tick = (ImageView) view.findViewById(R.id.tick);
        tick.setVisibility(View.GONE);
        if (isChecked) {
            final ImageView rightCaret = (ImageView) view.findViewById(R.id.right_caret);
            rightCaret.setVisibility(View.VISIBLE);
        }
        return view;
    }

    // Inflate the custom_spinner.xml file.
    public View layoutInflater(ViewGroup parent) {

        return mInflater.inflate(R.layout.custom_spinner, parent, false);
    }
}
