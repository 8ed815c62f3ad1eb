/*
 * Shows a popup holding a row of three fixed-size icon buttons, built in code inside a
 * RelativeLayout, and forwards each tap to one listener set through setOnItemClickListener. Each
 * icon is placed relative to the one before it by view id, so the order of the row depends on the
 * ids given in the constructor. Each time the popup is shown, showAtLocation rewrites these rules.
 * With top-left gravity the row grows rightward from the left edge, and with top-right gravity it
 * grows leftward from the right edge. Any other gravity keeps the rules left by the previous show.
 */
package com.galravex.login.widget.floatview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galravex.lib.util.ProxyUtils;
import com.galravex.lib.util.deviceutils.GMSizeUtils;

public class FloatPopupItem extends PopupWindow {

    private ImageView mIvAccount, mIvHide, mIvService;
    private RelativeLayout relativeLayout;
    /**
     * Each icon is 44dp square with 3dp margins on both sides, so the wrapped row is 3 × (44 + 3 +
     * 3) = 150dp wide.
     */
    private final int mMenuIconSize = GMSizeUtils.dp2px( 44);
    private final int mMenuIconSpace = GMSizeUtils.dp2px( 3);
    /**
     * Null until setOnItemClickListener is called, and every click handler checks it, so taps
     * before then are ignored.
     */
    private OnItemClickListener mClickListener;

    public FloatPopupItem(Context context) {
        //快捷菜单根布局
        relativeLayout = new RelativeLayout(context);
        //创建切换账户按钮
        mIvAccount = new ImageView(context);
        // The icon comes from a resource id looked up by name at runtime through ProxyUtils rather
        // than from a compiled R constant.
        mIvAccount.setImageResource(ProxyUtils.getDrawable(context, "xqhy_icon_account"));
        // Generates a valive ID that gurantees that the view has not yet been used

        mIvAccount.setId(View.generateViewId());

        //定义父布局的布局属性
        RelativeLayout.LayoutParams lpAccount = new RelativeLayout.LayoutParams(mMenuIconSize, mMenuIconSize);
        // Starts anchored to the left edge, the same as the top-left case in showAtLocation, and
        // stays that way if the popup is first shown with any other gravity.
        lpAccount.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpAccount.setMargins(mMenuIconSpace, 0, mMenuIconSpace, 0);
        mIvAccount.setLayoutParams(lpAccount);
        //将按钮添加到布局
        relativeLayout.addView(mIvAccount);

        //创建隐藏按钮
        mIvHide = new ImageView(context);
        mIvHide.setImageResource(ProxyUtils.getDrawable(context, "xqhy_icon_gamesdk_exit"));
        mIvHide.setId(View.generateViewId());

        RelativeLayout.LayoutParams lpHide = new RelativeLayout.LayoutParams(mMenuIconSize, mMenuIconSize);
        lpHide.setMargins(mMenuIconSpace, 0, mMenuIconSpace, 0);
        // RIGHT_OF needs the account icon's id, so that id must be set before this rule is built.
        lpHide.addRule(RelativeLayout.RIGHT_OF, mIvAccount.getId());
        mIvHide.setLayoutParams(lpHide);
        relativeLayout.addView(mIvHide);

        //创建专属客服按钮
        mIvService = new ImageView(context);
        mIvService.setImageResource(ProxyUtils.getDrawable(context, "xqhy_icon_gamesdkservice"));
        mIvService.setId(11111);

        RelativeLayout.LayoutParams lpService = new RelativeLayout.LayoutParams(mMenuIconSize, mMenuIconSize);
        lpService.setMargins(mMenuIconSpace, 0, mMenuIconSpace, 0);
        // Placed after the hide icon, which gives the order account, hide, service from left to
        // right.
        lpService.addRule(RelativeLayout.RIGHT_OF, mIvHide.getId());
        mIvService.setLayoutParams(lpService);
        relativeLayout.addView(mIvService);

        setContentView(relativeLayout);
        // WRAP_CONTENT lets the popup take the size of the icon row rather than a fixed size.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // All three handlers only forward to the listener, so what each tap does is decided
        // entirely by whoever sets it.
        mIvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClickAccount();
                }
            }
        });

        mIvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClickService();
                }
            }
        });

        mIvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClickHide();
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // PopupWindow ignores showAtLocation while it is already showing, so it is dismissed first
        // to let the new rules and position take effect.
        if (isShowing()) {
            dismiss();
        }
        // These are the same param objects already attached to the views, so changing them in
        // place changes the layout on the next pass without calling setLayoutParams again.
        RelativeLayout.LayoutParams lpAccount = (RelativeLayout.LayoutParams) mIvAccount.getLayoutParams();
        RelativeLayout.LayoutParams lpHide = (RelativeLayout.LayoutParams) mIvHide.getLayoutParams();
        RelativeLayout.LayoutParams lpService = (RelativeLayout.LayoutParams) mIvService.getLayoutParams();

        // The gravity is compared exactly. For example, Gravity.START | Gravity.TOP is not equal
        // to LEFT | TOP, so it falls through with no rule changes.
        if (gravity == (Gravity.LEFT | Gravity.TOP)) {
            // The opposite anchor is removed before the new one is added, so each icon keeps only
            // one horizontal anchor.
            lpAccount.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpAccount.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            lpHide.removeRule(RelativeLayout.LEFT_OF);
            lpHide.addRule(RelativeLayout.RIGHT_OF, mIvAccount.getId());

            lpService.removeRule(RelativeLayout.LEFT_OF);
            lpService.addRule(RelativeLayout.RIGHT_OF, mIvHide.getId());

        } else if (gravity == (Gravity.RIGHT | Gravity.TOP)) {
            // This mirrors the left case. The account icon sits at the right edge, and hide and
            // then service extend leftward, so the account icon stays nearest the anchored side.
            lpAccount.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpAccount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            lpHide.removeRule(RelativeLayout.RIGHT_OF);
            lpHide.addRule(RelativeLayout.LEFT_OF, mIvAccount.getId());

            lpService.removeRule(RelativeLayout.RIGHT_OF);
            lpService.addRule(RelativeLayout.LEFT_OF, mIvHide.getId());
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement the callbacks.
     */
    interface OnItemClickListener {

        void onClickAccount();

        void onClickService();

        void onClickHide();
    }
}
