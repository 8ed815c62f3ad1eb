/*
 * Stand-in for the UI configuration of the NetEase YiDun one-click login SDK's authorisation page,
 * which no registry serves. The stand-in shows no page; QuickLogin keeps and logs what the SDK configured.
 */
package com.netease.nis.quicklogin;

import android.content.Context;

public class UnifyUiConfig {
    private final boolean dialogMode;
    private final String navigationTitle;
    private final String packageName;

    private UnifyUiConfig(Builder builder, Context context) {
        this.dialogMode = builder.dialogMode;
        this.navigationTitle = builder.navigationTitle;
        this.packageName = context.getPackageName();
    }

    @Override
    public String toString() {
        return "UnifyUiConfig{dialogMode=" + dialogMode + ", navigationTitle=" + navigationTitle + ", package=" + packageName + "}";
    }

    public static class Builder {
        private boolean dialogMode;
        private String navigationTitle = "";

        /** Show the authorisation page as a dialog over the game instead of a full screen. */
        public Builder setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public Builder setNavigationTitle(String title) {
            this.navigationTitle = title;
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this, context);
        }
    }
}
