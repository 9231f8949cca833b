package com.brisavik.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brisavik.app.R;

/**
 * A view for displaying many types of state like: loading, error, basic info
 */
public class InfoView extends LinearLayout {

    private ProgressBar mProgressBar;
    private Button btnAction;
    private KHTextView txtInfo;
    private ImageView imgIcon;
    private Context mContext;
    private LinearLayout mLayout;

    public InfoView(Context context) {
        super(context);
        init();
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every field comes from layout_info_view. If an id is missing there, the show methods throw
     * NullPointerException.
     */
    private void init() {
        //Reference the inflated layout
        inflate(getContext(), R.layout.layout_info_view, this);
        // Visibility is toggled on this inner layout, not on InfoView itself. hide() therefore
        // leaves InfoView visible but empty.
        mLayout = findViewById(R.id.layout);
        //Retrieve views
        mProgressBar = findViewById(R.id.progress_bar);
        txtInfo = findViewById(R.id.txt_message);
        btnAction = findViewById(R.id.btn_action);
        imgIcon = findViewById(R.id.icon_dissatisfied);
    }

    /**
     * Passing false hides the whole overlay, not just the spinner.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            //set Visibility of parent layout of this view
            mLayout.setVisibility(VISIBLE);
            // A clickable layout consumes touches, so views behind the overlay don't react while
            // it is shown.
            mLayout.setClickable(true);
            //set background of loading screen
            mLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
            //show progress spinner
            mProgressBar.setVisibility(VISIBLE);
            //hide unused items
            txtInfo.setVisibility(GONE);
            imgIcon.setVisibility(GONE);
            btnAction.setVisibility(GONE);
        } else {
            hide();
        }
    }

    /**
     * No other method resets the layout's click listener. It therefore keeps firing when the
     * overlay is later reused for loading or info.
     */
    public void showBackground(View.OnClickListener listener) {
        //set Visibility of parent layout of this view
        mLayout.setVisibility(VISIBLE);
        mLayout.setClickable(true);
        //set background of loading screen
        mLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        //hide unused items
        mProgressBar.setVisibility(GONE);
        txtInfo.setVisibility(GONE);
        imgIcon.setVisibility(GONE);
        btnAction.setVisibility(GONE);

        mLayout.setOnClickListener(listener);
    }

    /**
     * Behaves the same as showLoading(true).
     */
    public void showLoading() {
        //set Visibility of parent layout of this view
        mLayout.setVisibility(VISIBLE);
        mLayout.setClickable(true);
        //set background of loading screen
        mLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        //show progress spinner
        mProgressBar.setVisibility(VISIBLE);
        //hide unused items
        txtInfo.setVisibility(GONE);
        imgIcon.setVisibility(GONE);
        btnAction.setVisibility(GONE);
    }

    /**
     * Only the button's visibility changes, so its previous text and listener stay attached.
     */
    public void showInfo(String info) {
        //set Visibility of parent layout of this view
        mLayout.setVisibility(VISIBLE);
        mLayout.setClickable(true);
        //set background of info screen
        mLayout.setBackgroundColor(Color.WHITE);
        //hide unused items
        mProgressBar.setVisibility(GONE);
        btnAction.setVisibility(GONE);
        //show basic info
        txtInfo.setVisibility(VISIBLE);
        imgIcon.setVisibility(VISIBLE);
        //set basic info text
        txtInfo.setText(info);
    }

    public void showInfoWithAction(String info, String buttonText, View.OnClickListener listener) {
        //set Visibility of parent layout of this view
        mLayout.setVisibility(VISIBLE);
        // Set clickable true, so underlying views don't receive clicks
        mLayout.setClickable(true);
        //set background of info screen
        mLayout.setBackgroundColor(Color.WHITE);
        //hide unused items
        mProgressBar.setVisibility(GONE);
        //show basic info and button
        txtInfo.setVisibility(VISIBLE);
        btnAction.setVisibility(VISIBLE);
        // Unlike showInfo, the icon is hidden when a button is shown.
        imgIcon.setVisibility(GONE);
        //set basic info text
        txtInfo.setText(info);
        //set button text and listener
        btnAction.setText(buttonText);
        btnAction.setOnClickListener(listener);
    }

    /**
     * Children keep their last state, which is why each show method sets every child's visibility
     * itself.
     */
    public void hide() {
        //hide the parent layout of this view
        mLayout.setVisibility(GONE);
    }

    /**
     * Text set through this getter is overwritten by the next showInfo or showInfoWithAction call.
     */
    public TextView getTxtInfo() {
        return txtInfo;
    }

    public Button getBtnAction() {
        return btnAction;
    }
}
