// Stand-in for com.bvapp.arcmenulibrary.ArcMenu (a floating menu button library, not served
// here): a "Menu" button that opens and closes a column of added items, each with an optional
// tooltip label; tapping an item closes the menu and runs the item's listener.
package com.bvapp.arcmenulibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArcMenu extends LinearLayout {
    private final TextView menuButton;
    private final List<View> itemRows = new ArrayList<>();
    private final List<TextView> toolTips = new ArrayList<>();
    private boolean open;
    private boolean toolTipShown;
    private int toolTipBackColor = Color.BLACK;
    private int toolTipTextColor = Color.WHITE;
    private float toolTipCorner = 6F;
    private float toolTipPadding = 4F;
    private int toolTipTextSize = 14;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        menuButton = new TextView(context);
        menuButton.setText("Menu");
        menuButton.setTextColor(Color.WHITE);
        menuButton.setGravity(Gravity.CENTER);
        int padding = dp(12);
        menuButton.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x21, 0x96, 0xF3));
        background.setCornerRadius(dp(24));
        menuButton.setBackground(background);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    close();
                } else {
                    show();
                }
            }
        });
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds an item above the menu button, hidden until the menu opens; a tap on the item or its
     * tooltip closes the menu, then runs listener with the item view.
     */
    public void addItem(final View item, String toolTip, final OnClickListener listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setVisibility(open ? VISIBLE : GONE);

        TextView toolTipView = new TextView(getContext());
        toolTipView.setText(toolTip);
        styleToolTip(toolTipView);
        toolTips.add(toolTipView);

        OnClickListener itemClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        };
        item.setOnClickListener(itemClick);
        toolTipView.setOnClickListener(itemClick);

        LayoutParams toolTipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toolTipParams.rightMargin = dp(8);
        row.addView(toolTipView, toolTipParams);
        row.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = dp(8);
        addView(row, indexOfChild(menuButton), rowParams);
        itemRows.add(row);
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens the menu, showing every added item. */
    public void show() {
        open = true;
        for (View row : itemRows) {
            row.setVisibility(VISIBLE);
        }
    }

    private void close() {
        open = false;
        for (View row : itemRows) {
            row.setVisibility(GONE);
        }
    }

    public void showTooltip(boolean shown) {
        toolTipShown = shown;
        restyleToolTips();
    }

    public void setToolTipBackColor(int color) {
        toolTipBackColor = color;
        restyleToolTips();
    }

    /** Corner radius in dp. */
    public void setToolTipCorner(float corner) {
        toolTipCorner = corner;
        restyleToolTips();
    }

    /** Padding in dp. */
    public void setToolTipPadding(float padding) {
        toolTipPadding = padding;
        restyleToolTips();
    }

    /** Text size in sp. */
    public void setToolTipTextSize(int size) {
        toolTipTextSize = size;
        restyleToolTips();
    }

    public void setToolTipTextColor(int color) {
        toolTipTextColor = color;
        restyleToolTips();
    }

    private void restyleToolTips() {
        for (TextView toolTipView : toolTips) {
            styleToolTip(toolTipView);
        }
    }

    private void styleToolTip(TextView toolTipView) {
        toolTipView.setVisibility(toolTipShown ? VISIBLE : GONE);
        toolTipView.setTextColor(toolTipTextColor);
        toolTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, toolTipTextSize);
        int padding = dp(toolTipPadding);
        toolTipView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTipBackColor);
        background.setCornerRadius(dp(toolTipCorner));
        toolTipView.setBackground(background);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
