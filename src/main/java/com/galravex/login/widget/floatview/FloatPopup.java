/*
 * Shows a draggable floating icon as a PopupWindow over an Activity. On release the icon snaps to
 * the nearer side, it tucks half off-screen after two idle seconds, and a tap opens a
 * FloatPopupItem menu beside it. One shared instance is kept statically together with its
 * Activity; setContext switches Activity, releasing the old instance, and getInstance builds
 * lazily from the stored Activity. The position is held in mShowX and mShowY, measured from the
 * left or right edge according to mShowLeft. The touch interceptor, the delayed handler message,
 * the two slide animators and the orientation listener all read and update this shared position
 * and state flags.
 */
package com.galravex.login.widget.floatview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galravex.lib.SDKContextHolder;
import com.galravex.lib.util.ProxyUtils;
import com.galravex.lib.util.deviceutils.GMSizeUtils;
import com.galravex.login.SDKLoginManager;
import com.galravex.login.util.Alert;
import com.galravex.login.util.ScreenUtil;

public class FloatPopup extends PopupWindow {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * The Activity whose decor view anchors both popups and whose WindowManager supplies rotation;
     * also used by getInstance to construct the instance.
     */
    private static Activity mContext;
    /**
     * Enabled by show once the icon is on screen, disabled by release.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * The icon's minimum size in pixels; half of it is the distance the icon slides when tucking
     * and untucking.
     */
    private final int mFloatIconSize = GMSizeUtils.dp2px(48.0F);
    /**
     * A press whose movement stays under this distance on both axes counts as a tap, not a drag.
     */
    private final int mTouchSlop;
    /**
     * Milliseconds of idle time before the handler tucks the icon.
     */
    private final int mFloatPopDismissTime = 2000;
    private final int mAnimationTime = 200;
    private boolean mShowLeft = true;
    private int mDeviceRotation = 0;
    /**
     * Cutout inset captured in show (the left inset at ROTATION_90, otherwise the right inset).
     * The orientation listener adds or subtracts it from x when the screen turns.
     */
    private int mSafeAreaHeight = 0;
    /**
     * True once displayHalf starts; the next ACTION_DOWN then slides the icon back out instead of
     * acting on the menu.
     */
    private boolean mFloatPopDimiss = false;
    /**
     * Horizontal offset from whichever edge mShowLeft anchors to, so a larger value always moves
     * the icon inward.
     */
    private int mShowX;
    private int mShowY;
    /**
     * True only while displayAll runs; it keeps ACTION_UP from opening the menu directly, because
     * displayAll's end callback opens it instead.
     */
    private boolean mShowAnimationExecuting = false;
    /**
     * True while either slide animation runs; a drag that starts during one is ignored for the
     * rest of that gesture.
     */
    private boolean mAnimationExecuting = false;
    private static FloatPopup mFloatPop;
    /**
     * Screen size is captured once at construction.
     */
    private final int mScreenWidth;
    private final int mScreenHeight;
    private ImageView mIvFloatIcon;
    private FloatPopupItem mMenuItem;
    /**
     * Handles the single delayed message queued by sendMessage, tucking the icon unless the menu
     * is open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!mMenuItem.isShowing()) {
                displayHalf();
            }
        }
    };
    /**
     * Set on ACTION_UP when the press never moved past the touch slop; displayAll reads it at its
     * end to open the menu after untucking.
     */
    private boolean mClickEvent;

    /**
     * A null context falls back to SDKContextHolder's context. The context is cast to Activity, so
     * it must be one.
     */
    public FloatPopup(Context context) {
        if (context == null) {
            setContext((Activity) SDKContextHolder.getContext());
            context = SDKContextHolder.getContext();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mMenuItem = new FloatPopupItem(context);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = ScreenUtil.getScreenWidth(context);
        mContext = (Activity) context;
        mIvFloatIcon = new ImageView(context);
        mIvFloatIcon.setMinimumWidth(mFloatIconSize);
        mIvFloatIcon.setMinimumHeight(mFloatIconSize);
        mIvFloatIcon.setImageResource(ProxyUtils.getDrawable(context, "xqhy_game_sdk_logo"));

        setContentView(mIvFloatIcon);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        // A transparent background combined with outside touch enabled lets the interceptor
        // receive ACTION_OUTSIDE. Disabling clipping lets the icon be placed partly off-screen,
        // which tucking depends on.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setClippingEnabled(false);

        // The icon starts three quarters of the way down; for example, a height of 2400 gives y
        // 1800. x is recomputed in show.
        mShowY = mScreenHeight * 3 / 4;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs last because the listeners need mContext and mMenuItem, which are set above.
        setListener();

    }

    public static void setContext(Activity context) {
        //换了Activity时释放旧悬浮窗，不再持有已销毁的Activity
        if (mFloatPop != null && mContext != context) {
            mFloatPop.release();
            mFloatPop = null;
        }
        mContext = context;
    }


    public static FloatPopup getInstance() {
        if (mFloatPop == null) {
            mFloatPop = new FloatPopup(mContext);
        }
        return mFloatPop;
    }

    public void show() {
        try {
            if (!isShowing()) {
                View rootView = mContext.getWindow().getDecorView();
                // Posted to the decor view so rotation and root insets are read after it is
                // attached; getRootWindowInsets returns null before then.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {

                        mDeviceRotation = mContext.getWindowManager().getDefaultDisplay().getRotation();
                        if (mDeviceRotation == Surface.ROTATION_90) {
                            mSafeAreaHeight = getLeftSafeHeight();
                        } else {
                            mSafeAreaHeight = getRightSafeHeight();
                        }


                        // x starts at the anchored side's cutout inset, so the icon sits just
                        // clear of a notch on that edge.
                        if (mShowLeft) {
                            mShowX = getLeftSafeHeight();
                        } else {
                            mShowX = getRightSafeHeight();
                        }


                        mFloatPopDimiss = false;
                        // Resets the half-transparent alpha left behind by a tuck.
                        getContentView().setAlpha(1.0f);
                        try {
                            if (mShowLeft) {
                                showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, mShowX, mShowY);
                            } else {
                                showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, mShowX, mShowY);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "show: " + e.getMessage());
                            // Returning here skips both the idle timer and the orientation
                            // listener when the window could not be added.
                            return;
                        }
                        sendMessage();

                        if (mOrientationListener.canDetectOrientation()) {
                            mOrientationListener.enable();
                        }
                    }
                });

            }
        } catch (Exception e) {

        }
    }

    public void setServiceShow(Boolean isShow) {
        // Shows or hides the menu child with the fixed id 11111.
        mMenuItem.getContentView().findViewById(11111).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setListener() {
        setTouchInterceptor(new View.OnTouchListener() {
            float downX;
            float downY;
            float curX;
            float curY;
            float lastX;
            float lastY;
            int showX;
            int showY;
            boolean clickHandleFinish = false;//按下时是否因收起菜单而结束了这次点击
            boolean isBanSlide = false;//是否禁止滑动

            private boolean touchEvent = false;//当点击到屏幕并且移动过则判定为拖动标志

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Raw screen coordinates are used so that moving the popup under the finger does
                // not change the reference frame.
                curX = event.getRawX();
                curY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e(TAG, "action:ACTION_DOWN");
                        downX = event.getRawX();
                        downY = event.getRawY();
                        lastX = downX;
                        lastY = downY;
                        clickHandleFinish = false;
                        mClickEvent = false;
                        isBanSlide = false;
                        touchEvent = false;
                        // Any touch cancels a pending tuck. A tucked icon slides back out;
                        // otherwise, if the menu is open, this press only closes it.
                        removeAllMessages();
                        if (mFloatPopDimiss) {
                            displayAll();
                        } else {
                            if (mMenuItem.isShowing()) {
                                clickHandleFinish = true;
                                hideMenu();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP: {
                        Log.e(TAG, "action:ACTION_UP:" + curX + "," + curY);
                        if (!touchEvent) {
                            mClickEvent = true;
                        }
                        // If displayAll is still running at release, its end callback sees
                        // mClickEvent and opens the menu. If it has already finished, showMenu
                        // runs here instead, so the menu opens once either way.
                        if (mClickEvent) {
                            if (!clickHandleFinish) {
                                if (!mShowAnimationExecuting) {
                                    showMenu();
                                }
                            }
                            // When the press only closed the menu, the idle timer is restarted.
                            if (clickHandleFinish) {
                                sendMessage();
                            }

                        } else {
                            if (!isBanSlide) {
                                int scrollToX;
                                boolean leftScreen = false;
                                // The side is chosen by the release point. For example, with width
                                // 1080, a release at x 400 snaps left to the left cutout inset.
                                if (curX < (mScreenWidth / 2)) {
                                    //移动到左边
                                    scrollToX = getLeftSafeHeight();
                                    leftScreen = true;
                                } else {
                                    // 移动到右边
                                    scrollToX = getRightSafeHeight();
                                    leftScreen = false;

                                }
                                // Staying on the same side only moves the window. Switching sides
                                // goes through changeLocation, because the gravity fixed by
                                // showAtLocation cannot be changed by update.
                                if (leftScreen == mShowLeft) {
                                    updatePosition(scrollToX, mShowY);
                                } else {
                                    mShowLeft = leftScreen;
                                    changeLocation(leftScreen, scrollToX, mShowY);
                                }
                            }


                            // Restarted after every drag, including one that was ignored because
                            // of a running animation.
                            sendMessage();

                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        Log.e(TAG, "action:ACTION_MOVE:" + curX + "," + curY);
                        float deltaX = curX - downX;
                        float deltaY = curY - downY;
                        // Movement still inside the slop advances lastX and lastY, so the first
                        // real drag step is measured from the latest point and the icon does not
                        // jump by the slop distance.
                        if (Math.abs(deltaX) < mTouchSlop && Math.abs(deltaY) < mTouchSlop) {
                            lastX = curX;
                            lastY = curY;
                            return true;
                        }
                        // Per-event deltas, accumulated into mShowX and mShowY through
                        // updatePosition.
                        float scrollX = curX - lastX;
                        float scrollY = curY - lastY;
                        lastX = curX;
                        lastY = curY;
                        touchEvent = true;
                        if (mAnimationExecuting) {
                            isBanSlide = true;
                            return true;
                        }
                        if (isBanSlide) {
                            return true;
                        }
                        // For right anchoring, x is the distance from the right edge, so moving
                        // the finger right must reduce it.
                        if (mShowLeft) {
                            showX = (int) (mShowX + scrollX);
                        } else {
                            showX = (int) (mShowX - scrollX);
                        }


                        // y is clamped to the range 0 to screen height minus icon size. For
                        // example, with height 2400 and an icon of 144, the largest y is 2256.
                        if ((mShowY + scrollY) < 0) {
                            showY = 0;
                        } else if ((mShowY + scrollY) > (mScreenHeight - mFloatIconSize)) {
                            showY = mScreenHeight - mFloatIconSize;
                        } else {
                            showY = (int) (mShowY + scrollY);
                        }
                        updatePosition(showX, showY);

                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        // Outside touches arrive only because outside touch was enabled in the
                        // constructor. They close an open menu and restart the idle timer.
                        if (mMenuItem.isShowing()) {
                            hideMenu();
                            sendMessage();
                        }
                        break;
                }
                return true;
            }
        });
        mOrientationListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor fires often, so work happens only when the display rotation actually
                // changes to a landscape value. Portrait rotations leave mDeviceRotation
                // unchanged.
                int rotation = mContext.getWindowManager().getDefaultDisplay().getRotation();
                if (mDeviceRotation != rotation) {
                    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                        mDeviceRotation = rotation;

                        removeAllMessages();
                        hideMenu();

                        // Shifts x by the captured cutout inset. For example, left anchoring with
                        // mShowX 0, an inset of 80 and a turn to ROTATION_90 gives x 80; a turn to
                        // ROTATION_270 gives -80.
                        int x = mShowX;
                        if (rotation == Surface.ROTATION_90) {
                            Log.e("TOREATION", "safeHeight:" + mSafeAreaHeight);
                            if (mShowLeft) {
                                x = mShowX + mSafeAreaHeight;
                            } else {
                                x = mShowX - mSafeAreaHeight;
                            }
                        }
                        if (rotation == Surface.ROTATION_270) {
                            Log.e("TOREATION", "safeHeight:" + mSafeAreaHeight);
                            if (mShowLeft) {
                                x = mShowX - mSafeAreaHeight;
                            } else {
                                x = mShowX + mSafeAreaHeight;
                            }
                        }
                        Log.e("TOREATION", "rotation:" + rotation + ";showx:" + x);
                        updatePosition(x, mShowY);

                    }
                }
            }
        };
        mMenuItem.setOnItemClickListener(new FloatPopupItem.OnItemClickListener() {
            @Override
            public void onClickAccount() {
                hideMenu();
                SDKLoginManager.INSTANCE.gameAccount(mContext);
            }

            @Override
            public void onClickService() {
                hideMenu();
                SDKLoginManager.INSTANCE.gameService(mContext);
            }

            @Override
            public void onClickHide() {
                hideMenu();
                Alert.AlertHideOrShow(mContext);
            }
        });
    }

    /**
     * Shrinks the window to half the icon size in both dimensions. For right anchoring it adds
     * half the icon size to x. The parameters shadow the fields of the same name.
     */
    private void toSmallIcon(int mShowX, int mShowY) {
        if (mShowLeft) {
            update(mShowX, mShowY, mFloatIconSize / 2, mFloatIconSize / 2);
        } else {
            update(mShowX + mFloatIconSize / 2, mShowY, mFloatIconSize / 2, mFloatIconSize / 2);
        }
    }

    private void displayHalf() {
        // Each frame moves x by the change since the previous frame, so mShowX falls by exactly
        // half the icon size in total. For example, at 144 px it falls by 72, from 0 to -72,
        // pushing the icon past whichever edge it is anchored to.
        ValueAnimator animator = ValueAnimator.ofInt(0, mFloatIconSize / 2);
        animator.setDuration(mAnimationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int lastValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                int deltaX = animatedValue - lastValue;
                lastValue = animatedValue;
                updatePosition(mShowX - deltaX, mShowY);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set at start rather than end, so a press during the slide already counts as
                // touching a tucked icon.
                mFloatPopDimiss = true;
                mAnimationExecuting = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationExecuting = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        getContentView().animate().alpha(0.5f).setDuration(mAnimationTime).start();
    }

    private void displayAll() {
        // Reverse of displayHalf: mShowX rises by half the icon size over 200 ms while alpha
        // returns to 1.
        ValueAnimator animator = ValueAnimator.ofInt(0, mFloatIconSize / 2);
        animator.setDuration(mAnimationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int lastValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                int deltaX = animatedValue - lastValue;
                lastValue = animatedValue;
                updatePosition(mShowX + deltaX, mShowY);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFloatPopDimiss = false;
                mShowAnimationExecuting = true;
                mAnimationExecuting = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mShowAnimationExecuting = false;
                mAnimationExecuting = false;
                // Opens the menu when the press that triggered the untuck has already been
                // released as a tap.
                if (mClickEvent) {
                    showMenu();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        getContentView().animate().alpha(1.0f).setDuration(mAnimationTime).start();
    }

    /**
     * The menu is placed one icon width further in from the same edge and at the same top. For
     * example, mShowX 0 with a 144 px icon places it at x 144.
     */
    private void showMenu() {
        if (!mMenuItem.isShowing()) {
            if (mShowLeft) {
                mMenuItem.showAtLocation(mContext.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, mShowX + mFloatIconSize, mShowY);
            } else {
                mMenuItem.showAtLocation(mContext.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, mShowX + mFloatIconSize, mShowY);
            }
        }

    }

    private void hideMenu() {
        if (mMenuItem.isShowing()) {
            mMenuItem.dismiss();
        }
    }

    /**
     * Returns the left cutout inset from the decor view's root insets. It returns 0 below API 28,
     * when the view is unattached, or when there is no cutout.
     */
    private int getLeftSafeHeight() {
        View rootView = mContext.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = rootView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetLeft();
                }
            }
        }
        return 0;
    }

    /**
     * Same as getLeftSafeHeight, but for the right inset.
     */
    private int getRightSafeHeight() {
        View rootView = mContext.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = rootView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetRight();
                }
            }
        }
        return 0;
    }

    /**
     * The parameter shadows the field; the caller updates the field first. The window is dismissed
     * and shown again because only showAtLocation sets gravity.
     */
    public void changeLocation(boolean mShowLeft, int x, int y) {
        mShowX = x;
        mShowY = y;
        Log.e(TAG, "mShowX:" + mShowX);
        View rootView = mContext.getWindow().getDecorView();
        if (mShowLeft) {
            dismiss();
            showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, mShowX, mShowY);
        } else {
            dismiss();
            showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, mShowX, mShowY);
        }
    }

    /**
     * The single place drag, snap, tuck and rotation moves go through, so mShowX and mShowY always
     * hold the latest position. The size stays WRAP_CONTENT.
     */
    public void updatePosition(int x, int y) {
        mShowX = x;
        mShowY = y;
        Log.e(TAG, "mShowX:" + mShowX);
        update(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Clearing any pending message first leaves at most one idle timer, restarted from zero at
     * each call.
     */
    private void sendMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
            Message message = mHandler.obtainMessage();
            message.what = 0;
            message.arg1 = mShowX;
            message.arg2 = mShowY;
            mHandler.sendMessageDelayed(message, mFloatPopDismissTime);
        }
    }

    public void removeAllMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Called by setContext when the Activity changes. It closes both windows, cancels the idle
     * timer and stops the orientation sensor.
     */
    public void release() {
        dismiss();
        hideMenu();
        mHandler.removeMessages(0);
        mOrientationListener.disable();
    }


}
